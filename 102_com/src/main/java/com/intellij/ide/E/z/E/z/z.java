/*
 * Wraps a target of type M and implements N by forwarding each call reflectively. A delegate is
 * read from this instance through n.c, using a per-method constant and the call's id, and a Method
 * is looked up through n.d the same way. The call's arguments are packed with n.a in the order
 * that Method takes them, and ids arriving as an int and a long are first packed into one long,
 * with the int in the high 32 bits and the long's low 32 bits below. A static flag steers z_6, the
 * static z(int, long, N) and E(int); the static initializer sets it to true and z(boolean) can
 * change it. Exceptions from invoked methods are unwrapped from InvocationTargetException and
 * rethrown unchanged through rethrow$, so callers see the original type.
 */
package com.intellij.ide.E.z.E.z;

import com.intellij.ide.E.z.E.B;
import com.intellij.ide.E.z.E.N;
import com.intellij.ide.E.z.E.d;
import com.intellij.ide.E.z.E.i;
import com.intellij.ide.E.z.E.k;
import com.intellij.ide.E.z.E.q;
import com.intellij.ide.E.z.E.y;
import com.intellij.ide.E.z.E.zt;
import com.intellij.ide.E.z.E.zy;
import com.intellij.ide.E.z.zI;
import com.jetbrains.codeWithMe.model.n;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class z<M extends N> implements N
{
	/**
	 * Target given to the constructor; final, so each instance keeps the same one for its whole
	 * life.
	 */
	protected final M z_2;

	protected z ( M target )
	{
		this.z_2 = target;
	}

	/**
	 * Returns as an N a value looked up for this instance under the packed id; a value of another
	 * type fails the cast with ClassCastException, which the catch passes on through rethrow$.
	 */
	public N z_5 ( int clientId, long rdObjectId )
	{
		try
		{
			// clientId fills the high 32 bits, and rdObjectId << 32 >>> 32 keeps only its low 32
			// bits with zeros above, so a negative rdObjectId cannot spill sign bits over the
			// client part; for clientId 2 and rdObjectId -1 the key is 0x00000002FFFFFFFF.
			return ( N ) n.c ( 1908572830991342816L, ( long ) clientId << 32 | rdObjectId << 32 >>> 32 ).get ( this );
		}
		catch ( Throwable thrown )
		{
			// rethrow$ always throws, so nothing is returned here; writing it as a throw statement
			// lets the method end without a return value on this path.
			throw rethrow$ ( thrown );
		}
	}

	@Nullable
	protected ActionEvent z_6 ( long objId )
	{
		// With the flag set, the method returns null whenever the event being dispatched by
		// EventQueue is not an ActionEvent, including when there is no current event.
		boolean localMode = E ();
		AWTEvent event = EventQueue.getCurrentEvent ();
		if ( localMode && !( event instanceof ActionEvent ) )
		{
			return null;
		}
		// When the check above does not apply and there is no current event, casting null yields
		// null, so the caller gets null.
		ActionEvent currentEvent = ( ActionEvent ) event;
		return currentEvent;
	}

	/**
	 * Forwards objId to a delegate read from this instance, returns the delegate's result, and
	 * checks that result for null afterward.
	 */
	@Override
	@NotNull
	public zI z ( long objId )
	{
		try
		{
			// XOR with 0 leaves the value unchanged, so the delegate receives objId itself; 42
			// stays 42.
			long derivedKey = objId ^ 0L;
			Object delegate = n.c ( -6848416737353734551L, objId ).get ( this );
			Object[] args = n.a ( derivedKey );
			Method method = n.d ( -6390125157391318593L, objId );
			zI mode;
			try
			{
				mode = ( zI ) method.invoke ( delegate, args );
			}
			catch ( InvocationTargetException ex )
			{
				// Rethrowing the target exception rather than the InvocationTargetException keeps
				// the delegate's own exception type visible to the outer catch and to callers.
				throw ex.getTargetException ();
			}
			// Only non-negative ids get this null check; when it applies, a static Method found
			// for objId is called with n.a(0), and the null is still returned if that call
			// completes without throwing.
			if ( objId >= 0L && mode == null )
			{
				Object[] failArgs = n.a ( 0 );
				Method failMethod = n.d ( -6894341853375318921L, objId );
				try
				{
					failMethod.invoke ( null, failArgs );
				}
				catch ( InvocationTargetException ex )
				{
					throw ex.getTargetException ();
				}
			}
			return mode;
		}
		catch ( Throwable thrown )
		{
			throw rethrow$ ( thrown );
		}
	}

	/**
	 * Asks a reflectively invoked method on this instance for a mode, then maps that mode to one
	 * of two statically read values.
	 */
	@NotNull
	protected com.intellij.ide.E.p.p z_7 ( long objId )
	{
		try
		{
			// XORing with the constant flips fixed bits of objId; applying the same XOR again
			// gives objId back.
			long derivedKey = objId ^ 0x190ee5851f87L;
			com.intellij.ide.E.p.p componentRef;
			// The int array is read with a null receiver and maps each mode's ordinal() to a case
			// number; for a mode with ordinal 0, modeSwitch[0] picks the branch.
			int[] modeSwitch = ( int[] ) n.c ( -4623765065387972469L, objId ).get ( null );
			Object[] args = n.a ( derivedKey );
			Method method = n.d ( -4623566828090980423L, objId );
			zI mode;
			try
			{
				mode = ( zI ) method.invoke ( this, args );
			}
			catch ( InvocationTargetException ex )
			{
				throw ex.getTargetException ();
			}
			// Cases 1 and 2 each read a different static value, and any other number in the table
			// ends in IncompatibleClassChangeError; a null mode fails before that with
			// NullPointerException from ordinal(). Both errors pass out through rethrow$.
			switch ( modeSwitch[mode.ordinal ()] )
			{
				case 1:
					componentRef = ( com.intellij.ide.E.p.p ) n.c ( -5156689113606305372L, objId ).get ( null );
					break;
				case 2:
					componentRef = ( com.intellij.ide.E.p.p ) n.c ( -4999855635612378394L, objId ).get ( null );
					break;
				default:
					throw new IncompatibleClassChangeError ();
			}
			// This check needs objId strictly above zero, unlike the >= 0 test in z(long), so an
			// id of zero skips it; the failure call here gets n.a(1) instead of n.a(0).
			if ( objId > 0L && componentRef == null )
			{
				Object[] failArgs = n.a ( 1 );
				Method failMethod = n.d ( -4623655773095744528L, objId );
				try
				{
					failMethod.invoke ( null, failArgs );
				}
				catch ( InvocationTargetException ex )
				{
					throw ex.getTargetException ();
				}
			}
			return componentRef;
		}
		catch ( Throwable thrown )
		{
			throw rethrow$ ( thrown );
		}
	}

	/**
	 * Builds a call from the split key plus a value read from this instance, invokes a static
	 * Method with a null receiver, and returns whatever it gives, possibly null.
	 */
	@Nullable
	public com.intellij.ide.E.p.X z_8 ( long objId )
	{
		try
		{
			long derivedKey = objId ^ 0x5dfb7aaea000L;
			// The high 32 bits go in as an int and the low 32 bits as a long with zeros above; for
			// derivedKey 0x0000000300000007 those are 3 and 7.
			Object[] args = n.a ( ( int ) ( derivedKey >>> 32 ), derivedKey << 32 >>> 32, n.c ( 5275084129769426856L, objId ).get ( this ) );
			Method method = n.d ( 5276067639470820629L, objId );
			try
			{
				return ( com.intellij.ide.E.p.X ) method.invoke ( null, args );
			}
			catch ( InvocationTargetException ex )
			{
				throw ex.getTargetException ();
			}
		}
		catch ( Throwable thrown )
		{
			throw rethrow$ ( thrown );
		}
	}

	// Picks the component for the handler's type; some types are resolved through a nested handler
	@Nullable
	protected static com.intellij.ide.E.p.X z ( @Nullable int clientId, long rdObjectId, @Nullable N handler )
	{
		try
		{
			// Uses the same packing as z_5: clientId in the high half, the low 32 bits of
			// rdObjectId in the low half.
			long id = ( long ) clientId << 32 | rdObjectId << 32 >>> 32;
			// childKey and nextKey are split into an int high half and a long low half once here,
			// because up to three branches below pass them on; nextKey equals id, since XOR with 0
			// changes nothing.
			long childKey = id ^ 0x27625e638b86L;
			int childKeyHigh = ( int ) ( childKey >>> 32 );
			long childKeyLow = childKey << 32 >>> 32;
			long nextKey = id ^ 0L;
			int nextKeyHigh = ( int ) ( nextKey >>> 32 );
			long nextKeyLow = nextKey << 32 >>> 32;

			// remoteMode is the negation of the static flag. When it is true, every guarded block
			// is skipped and matched keeps the first instanceof result, so a handler of type p
			// goes straight to the nested lookup at the end and any other handler gets null.
			boolean remoteMode = X_3 ();
			boolean matched = handler instanceof com.intellij.ide.E.z.E.p;
			// With the flag set and both ids positive, handlers of types p, k, d and q each return
			// a static value, while types zt, i and B each go through a nested lookup; each block
			// first answers for the type tested just before it, then tests the next type.
			if ( !remoteMode )
			{
				if ( matched )
					return ( com.intellij.ide.E.p.X ) n.c ( -1425115582133141091L, id ).get ( null );
				matched = handler instanceof k;
			}
			// When rdObjectId is zero or negative, this block is skipped and matched still holds
			// the k test, so a k handler is answered by the next block's lookup instead. The same
			// carry-over happens in the clientId blocks below when clientId is not positive.
			if ( rdObjectId > 0L && !remoteMode )
			{
				if ( matched )
					return ( com.intellij.ide.E.p.X ) n.c ( -1423305587238683134L, id ).get ( null );
				matched = handler instanceof d;
			}
			if ( clientId > 0 && !remoteMode )
			{
				if ( matched )
					return ( com.intellij.ide.E.p.X ) n.c ( -1425190468776038610L, id ).get ( null );
				matched = handler instanceof q;
			}
			if ( clientId > 0 && !remoteMode )
			{
				if ( matched )
					return ( com.intellij.ide.E.p.X ) n.c ( -1285450940634737775L, id ).get ( null );
				matched = handler instanceof zt;
			}
			if ( !remoteMode )
			{
				// checkNested starts true, so with a negative rdObjectId the i test is skipped but
				// the second nested branch still runs on the zt result. With rdObjectId zero it
				// becomes false, so an i handler bypasses the second branch, reaches the final
				// one, and B is never tested.
				boolean checkNested = true;
				if ( rdObjectId >= 0L )
				{
					if ( matched )
					{
						// Each nested branch calls a Method on the handler with a static value and
						// the child key halves, casts the result to N, and passes it with the next
						// key halves to a static Method. That Method's arguments have the same
						// int, long, handler shape as this method's parameters, and the three
						// branches differ only in the static value passed first.
						Object[] args = n.a ( n.c ( -1213536332741703373L, id ).get ( null ), childKeyHigh, childKeyLow );
						Method method = n.d ( -1221957659020315046L, id );
						Object child;
						try
						{
							child = method.invoke ( handler, args );
						}
						catch ( InvocationTargetException ex )
						{
							throw ex.getTargetException ();
						}
						Object[] resolveArgs = n.a ( nextKeyHigh, nextKeyLow, ( N ) child );
						Method resolveMethod = n.d ( -1641555007289873131L, id );
						try
						{
							return ( com.intellij.ide.E.p.X ) resolveMethod.invoke ( null, resolveArgs );
						}
						catch ( InvocationTargetException ex )
						{
							throw ex.getTargetException ();
						}
					}
					matched = handler instanceof i;
					checkNested = rdObjectId > 0L;
				}
				if ( checkNested )
				{
					if ( matched )
					{
						Object[] args = n.a ( n.c ( -1277281215269581034L, id ).get ( null ), childKeyHigh, childKeyLow );
						Method method = n.d ( -1221957659020315046L, id );
						Object child;
						try
						{
							child = method.invoke ( handler, args );
						}
						catch ( InvocationTargetException ex )
						{
							throw ex.getTargetException ();
						}
						Object[] resolveArgs = n.a ( nextKeyHigh, nextKeyLow, ( N ) child );
						Method resolveMethod = n.d ( -1641555007289873131L, id );
						try
						{
							return ( com.intellij.ide.E.p.X ) resolveMethod.invoke ( null, resolveArgs );
						}
						catch ( InvocationTargetException ex )
						{
							throw ex.getTargetException ();
						}
					}
					matched = handler instanceof B;
				}
			}
			// Reached when no earlier branch returned; a false match yields null, and that
			// includes a null handler, since instanceof is false for null.
			if ( !matched )
				return null;
			Object[] args = n.a ( n.c ( -1165560845089161896L, id ).get ( null ), childKeyHigh, childKeyLow );
			Method method = n.d ( -1221957659020315046L, id );
			Object child;
			try
			{
				child = method.invoke ( handler, args );
			}
			catch ( InvocationTargetException ex )
			{
				throw ex.getTargetException ();
			}
			// A child that is not an N fails here with ClassCastException, which is passed on
			// through rethrow$.
			N nested = ( N ) child;
			Object[] resolveArgs = n.a ( nextKeyHigh, nextKeyLow, nested );
			Method resolveMethod = n.d ( -1641555007289873131L, id );
			try
			{
				return ( com.intellij.ide.E.p.X ) resolveMethod.invoke ( null, resolveArgs );
			}
			catch ( InvocationTargetException ex )
			{
				throw ex.getTargetException ();
			}
		}
		catch ( Throwable thrown )
		{
			throw rethrow$ ( thrown );
		}
	}

	/**
	 * Forwards entityId, key and value to a delegate read from this instance; nothing is returned,
	 * and the delegate's exceptions reach the caller unchanged.
	 */
	@Override
	public void z ( long entityId, zy key, Object value )
	{
		try
		{
			long derivedKey = entityId ^ 0L;
			Object delegate = n.c ( -9132800806066468899L, entityId ).get ( this );
			Object[] args = n.a ( derivedKey, key, value );
			Method method = n.d ( -8684148946748258256L, entityId );
			try
			{
				method.invoke ( delegate, args );
			}
			catch ( InvocationTargetException ex )
			{
				throw ex.getTargetException ();
			}
		}
		catch ( Throwable thrown )
		{
			throw rethrow$ ( thrown );
		}
	}

	@Override
	public Object z ( zy key, int handlerId, long rdObjectId )
	{
		try
		{
			// The packed id is split back into an int high half and a long low half, which go
			// after the key in the order the looked-up Method takes them.
			long handlerRdObjectId = ( long ) handlerId << 32 | rdObjectId << 32 >>> 32;
			long derivedKey = handlerRdObjectId ^ 0L;
			int derivedKeyHigh = ( int ) ( derivedKey >>> 32 );
			// For handlerId 4 and rdObjectId 9 the packed id is 0x0000000400000009, so the
			// delegate receives 4 and 9; a negative rdObjectId arrives as its unsigned low 32
			// bits, so -1 arrives as 4294967295.
			long derivedKeyLow = derivedKey << 32 >>> 32;
			Object delegate = n.c ( 7111930965873140782L, handlerRdObjectId ).get ( this );
			Object[] args = n.a ( key, derivedKeyHigh, derivedKeyLow );
			Method method = n.d ( 7245338085333220828L, handlerRdObjectId );
			try
			{
				Object value = method.invoke ( delegate, args );
				return value;
			}
			catch ( InvocationTargetException ex )
			{
				throw ex.getTargetException ();
			}
		}
		catch ( Throwable thrown )
		{
			throw rethrow$ ( thrown );
		}
	}

	/**
	 * Passes the callback, the entity id and both key types to the delegate and returns the y it
	 * produces; a result of another type fails the cast with ClassCastException.
	 */
	@Override
	public y z ( long entityId, zy key, zy sourceValueType, final Function callback )
	{
		try
		{
			long derivedKey = entityId ^ 0L;
			Object delegate = n.c ( -358154399915262565L, entityId ).get ( this );
			Object[] args = n.a ( derivedKey, key, sourceValueType, callback );
			Method method = n.d ( -315091675421222123L, entityId );
			try
			{
				return ( y ) method.invoke ( delegate, args );
			}
			catch ( InvocationTargetException ex )
			{
				throw ex.getTargetException ();
			}
		}
		catch ( Throwable thrown )
		{
			throw rethrow$ ( thrown );
		}
	}

	@Override
	public y z ( zy key, int handlerId, zy sourceValueType, long rdObjectId, zy handlerBaseType, BiFunction handler )
	{
		try
		{
			long handlerRdObjectId = ( long ) handlerId << 32 | rdObjectId << 32 >>> 32;
			long derivedKey = handlerRdObjectId ^ 0L;
			int derivedKeyHigh = ( int ) ( derivedKey >>> 32 );
			long derivedKeyLow = derivedKey << 32 >>> 32;
			Object delegate = n.c ( 1351814082345849950L, handlerRdObjectId ).get ( this );
			// The array interleaves the split id with the other parameters (key, high half, source
			// type, low half, base type, handler); the looked-up Method receives them
			// positionally, so this order must match its signature.
			Object[] args = n.a ( key, derivedKeyHigh, sourceValueType, derivedKeyLow, handlerBaseType, handler );
			Method method = n.d ( 1325264266054841763L, handlerRdObjectId );
			try
			{
				return ( y ) method.invoke ( delegate, args );
			}
			catch ( InvocationTargetException ex )
			{
				throw ex.getTargetException ();
			}
		}
		catch ( Throwable thrown )
		{
			throw rethrow$ ( thrown );
		}
	}

	/**
	 * Follows the same forwarding pattern as the other entity-id overloads, with a Consumer as the
	 * only argument besides the id and the key.
	 */
	@Override
	public y z ( long entityId, zy key, Consumer handler )
	{
		try
		{
			long derivedKey = entityId ^ 0L;
			Object delegate = n.c ( 4916451678977458854L, entityId ).get ( this );
			Object[] args = n.a ( derivedKey, key, handler );
			Method method = n.d ( 4756182292329681333L, entityId );
			try
			{
				return ( y ) method.invoke ( delegate, args );
			}
			catch ( InvocationTargetException ex )
			{
				throw ex.getTargetException ();
			}
		}
		catch ( Throwable thrown )
		{
			throw rethrow$ ( thrown );
		}
	}

	/**
	 * The entity id comes last here, both in the signature and in the arguments handed on, unlike
	 * the overloads that take it first.
	 */
	@Override
	public y z ( zy valKey, zy propertyKey, Consumer handler, long entityId )
	{
		try
		{
			long derivedKey = entityId ^ 0L;
			Object delegate = n.c ( 2058096160811014675L, entityId ).get ( this );
			Object[] args = n.a ( valKey, propertyKey, handler, derivedKey );
			Method method = n.d ( 1904118024623296854L, entityId );
			try
			{
				return ( y ) method.invoke ( delegate, args );
			}
			catch ( InvocationTargetException ex )
			{
				throw ex.getTargetException ();
			}
		}
		catch ( Throwable thrown )
		{
			throw rethrow$ ( thrown );
		}
	}

	// Throws the failure for a missing result; the second message argument depends on the choice
	private static void E ( int choice )
	{
		// Only the low 32 bits of this key reach b, through the int cast, and b combines them with
		// each call's index to pick a slot.
		long key = 77347910151326L;
		boolean remoteMode = X_3 ();
		String format = b ( -155842230 + -( char ) -3315, -155973300 - -( char ) -2091, ( int ) key );
		Object[] args = new Object[2];
		args[0] = b ( -155842230 + -( char ) -3314, 155842230 + ( char ) -5689, ( int ) key );
		// In remote mode the second argument stays null and reaches the format as null; otherwise
		// choice 1 and any other value select different strings.
		if ( !remoteMode )
		{
			if ( choice == 1 )
			{
				args[1] = b ( -155842230 + -( char ) -3316, -155842230 + -( char ) -27126, ( int ) key );
			}
			else
			{
				args[1] = b ( -155842230 + -( char ) -3317, 155842230 + ( char ) -26426, ( int ) key );
			}
		}
		// The method never returns normally, because every path ends in this
		// IllegalStateException.
		throw new IllegalStateException ( String.format ( format, args ) );
	}

	/**
	 * Static, so one value is shared by all instances; the static initializer sets it to true
	 * during class initialization, and a later z(boolean) call changes it for every instance at
	 * once.
	 */
	private static boolean E;

	public static void z ( boolean value )
	{
		E = value;
	}

	public static boolean E()
	{
		return E;
	}

	/**
	 * The opposite of E(); the methods above store it in a local named remoteMode.
	 */
	public static boolean X_3()
	{
		return !E ();
	}

	/**
	 * Encoded strings produced by the static initializer and indexed by slot.
	 */
	private static final String[] d;
	/**
	 * Cache of decrypted strings with the same length as d; b fills each slot on first use and
	 * returns it unchanged afterward.
	 */
	private static final String[] e;

	// Decodes the packed string table read by b; the second block uses another key
	static
	{
		// The table holds at most four strings, and a fifth decoded chunk would fail with
		// ArrayIndexOutOfBoundsException.
		String[] strings = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length ();
		z ( true );
		char chunkLength = '*';
		// offset starts at -1 because each pass increments it before reading, so the first chunk
		// starts at index 0 and takes its length from chunkLength rather than from a length
		// character.
		int offset = -1;
		int key = 3;
		boolean secondBlock = false;
		while ( true )
		{
			offset++;
			char[] chars = packed.substring ( offset, offset + chunkLength ).toCharArray ();
			int pos = 0;
			do
			{
				int mask;
				// Each character is XORed with key ^ mask, with the mask repeating every seven
				// positions; XOR with the same value twice restores a character, so the same step
				// both encodes and decodes.
				switch ( pos % 7 )
				{
					case 0:
						mask = 3;
						break;
					case 1:
						mask = 8;
						break;
					case 2:
						mask = 92;
						break;
					case 3:
						mask = 67;
						break;
					case 4:
						mask = 53;
						break;
					case 5:
						mask = 127;
						break;
					default:
						mask = 35;
						break;
				}
				chars[pos] = ( char ) ( chars[pos] ^ ( key ^ mask ) );
				pos++;
			}
			while ( pos < chars.length );
			// Interning makes equal decoded strings share one instance.
			strings[count++] = new String ( chars ).intern ();
			// After a chunk, offset lands on the character that holds the next chunk's length, and
			// the loop's offset++ steps past it; chunks of lengths 3 and 2 therefore sit at
			// indices 0 to 2 and 4 to 5, with the length character at 3.
			offset += chunkLength;
			if ( offset < packedLength )
			{
				chunkLength = packed.charAt ( offset );
				continue;
			}
			// The first time the packed text runs out, a second block starts with its own text,
			// chunk length and key; the second time, decoding stops.
			if ( secondBlock )
			{
				break;
			}
			packed = "";
			packedLength = "".length ();
			chunkLength = '\t';
			offset = -1;
			key = 123;
			secondBlock = true;
		}
		// e gets the same length as d, so any slot that is valid for d is also valid for the
		// cache.
		d = strings;
		e = new String[4];
	}

	// Decrypts the string in the given slot once and caches it
	private static String b ( int index, int seed, int key )
	{
		// Masking with 0xffff keeps the slot in 0 to 65535, but only 0 through 3 index the
		// four-entry arrays.
		int slot = ( index ^ key ^ 0x7aa3 ) & 0xffff;
		if ( e[slot] == null )
		{
			char [] text = d[slot].toCharArray ();
			int initialValue;
			// The low byte of the first character selects a starting value from this table; all
			// byte values 0 to 255 are covered, with 255 falling to the default.
			switch ( text[0] & 0xff )
			{
				case 0: initialValue = 27; break;
				case 1: initialValue = 33; break;
				case 2: initialValue = 91; break;
				case 3: initialValue = 247; break;
				case 4: initialValue = 13; break;
				case 5: initialValue = 122; break;
				case 6: initialValue = 37; break;
				case 7: initialValue = 46; break;
				case 8: initialValue = 142; break;
				case 9: initialValue = 0; break;
				case 10: initialValue = 146; break;
				case 11: initialValue = 135; break;
				case 12: initialValue = 144; break;
				case 13: initialValue = 120; break;
				case 14: initialValue = 45; break;
				case 15: initialValue = 78; break;
				case 16: initialValue = 4; break;
				case 17: initialValue = 28; break;
				case 18: initialValue = 35; break;
				case 19: initialValue = 73; break;
				case 20: initialValue = 25; break;
				case 21: initialValue = 119; break;
				case 22: initialValue = 90; break;
				case 23: initialValue = 1; break;
				case 24: initialValue = 190; break;
				case 25: initialValue = 8; break;
				case 26: initialValue = 107; break;
				case 27: initialValue = 19; break;
				case 28: initialValue = 202; break;
				case 29: initialValue = 79; break;
				case 30: initialValue = 102; break;
				case 31: initialValue = 57; break;
				case 32: initialValue = 94; break;
				case 33: initialValue = 236; break;
				case 34: initialValue = 23; break;
				case 35: initialValue = 136; break;
				case 36: initialValue = 59; break;
				case 37: initialValue = 26; break;
				case 38: initialValue = 82; break;
				case 39: initialValue = 117; break;
				case 40: initialValue = 68; break;
				case 41: initialValue = 134; break;
				case 42: initialValue = 167; break;
				case 43: initialValue = 197; break;
				case 44: initialValue = 168; break;
				case 45: initialValue = 254; break;
				case 46: initialValue = 85; break;
				case 47: initialValue = 64; break;
				case 48: initialValue = 171; break;
				case 49: initialValue = 166; break;
				case 50: initialValue = 72; break;
				case 51: initialValue = 116; break;
				case 52: initialValue = 31; break;
				case 53: initialValue = 173; break;
				case 54: initialValue = 186; break;
				case 55: initialValue = 161; break;
				case 56: initialValue = 172; break;
				case 57: initialValue = 47; break;
				case 58: initialValue = 48; break;
				case 59: initialValue = 43; break;
				case 60: initialValue = 18; break;
				case 61: initialValue = 149; break;
				case 62: initialValue = 112; break;
				case 63: initialValue = 200; break;
				case 64: initialValue = 2; break;
				case 65: initialValue = 86; break;
				case 66: initialValue = 183; break;
				case 67: initialValue = 10; break;
				case 68: initialValue = 56; break;
				case 69: initialValue = 17; break;
				case 70: initialValue = 180; break;
				case 71: initialValue = 98; break;
				case 72: initialValue = 198; break;
				case 73: initialValue = 42; break;
				case 74: initialValue = 233; break;
				case 75: initialValue = 81; break;
				case 76: initialValue = 224; break;
				case 77: initialValue = 110; break;
				case 78: initialValue = 181; break;
				case 79: initialValue = 210; break;
				case 80: initialValue = 114; break;
				case 81: initialValue = 74; break;
				case 82: initialValue = 158; break;
				case 83: initialValue = 71; break;
				case 84: initialValue = 232; break;
				case 85: initialValue = 248; break;
				case 86: initialValue = 205; break;
				case 87: initialValue = 92; break;
				case 88: initialValue = 75; break;
				case 89: initialValue = 62; break;
				case 90: initialValue = 16; break;
				case 91: initialValue = 231; break;
				case 92: initialValue = 164; break;
				case 93: initialValue = 222; break;
				case 94: initialValue = 51; break;
				case 95: initialValue = 124; break;
				case 96: initialValue = 138; break;
				case 97: initialValue = 41; break;
				case 98: initialValue = 125; break;
				case 99: initialValue = 238; break;
				case 100: initialValue = 162; break;
				case 101: initialValue = 34; break;
				case 102: initialValue = 253; break;
				case 103: initialValue = 129; break;
				case 104: initialValue = 182; break;
				case 105: initialValue = 220; break;
				case 106: initialValue = 113; break;
				case 107: initialValue = 150; break;
				case 108: initialValue = 5; break;
				case 109: initialValue = 100; break;
				case 110: initialValue = 147; break;
				case 111: initialValue = 9; break;
				case 112: initialValue = 196; break;
				case 113: initialValue = 206; break;
				case 114: initialValue = 145; break;
				case 115: initialValue = 187; break;
				case 116: initialValue = 191; break;
				case 117: initialValue = 39; break;
				case 118: initialValue = 255; break;
				case 119: initialValue = 203; break;
				case 120: initialValue = 83; break;
				case 121: initialValue = 109; break;
				case 122: initialValue = 105; break;
				case 123: initialValue = 84; break;
				case 124: initialValue = 32; break;
				case 125: initialValue = 6; break;
				case 126: initialValue = 133; break;
				case 127: initialValue = 159; break;
				case 128: initialValue = 154; break;
				case 129: initialValue = 194; break;
				case 130: initialValue = 201; break;
				case 131: initialValue = 249; break;
				case 132: initialValue = 235; break;
				case 133: initialValue = 63; break;
				case 134: initialValue = 193; break;
				case 135: initialValue = 241; break;
				case 136: initialValue = 14; break;
				case 137: initialValue = 139; break;
				case 138: initialValue = 219; break;
				case 139: initialValue = 165; break;
				case 140: initialValue = 156; break;
				case 141: initialValue = 69; break;
				case 142: initialValue = 185; break;
				case 143: initialValue = 101; break;
				case 144: initialValue = 3; break;
				case 145: initialValue = 44; break;
				case 146: initialValue = 221; break;
				case 147: initialValue = 38; break;
				case 148: initialValue = 30; break;
				case 149: initialValue = 49; break;
				case 150: initialValue = 140; break;
				case 151: initialValue = 66; break;
				case 152: initialValue = 111; break;
				case 153: initialValue = 93; break;
				case 154: initialValue = 67; break;
				case 155: initialValue = 160; break;
				case 156: initialValue = 169; break;
				case 157: initialValue = 199; break;
				case 158: initialValue = 103; break;
				case 159: initialValue = 170; break;
				case 160: initialValue = 213; break;
				case 161: initialValue = 121; break;
				case 162: initialValue = 179; break;
				case 163: initialValue = 89; break;
				case 164: initialValue = 104; break;
				case 165: initialValue = 15; break;
				case 166: initialValue = 208; break;
				case 167: initialValue = 240; break;
				case 168: initialValue = 118; break;
				case 169: initialValue = 95; break;
				case 170: initialValue = 40; break;
				case 171: initialValue = 128; break;
				case 172: initialValue = 52; break;
				case 173: initialValue = 214; break;
				case 174: initialValue = 189; break;
				case 175: initialValue = 157; break;
				case 176: initialValue = 152; break;
				case 177: initialValue = 225; break;
				case 178: initialValue = 55; break;
				case 179: initialValue = 207; break;
				case 180: initialValue = 227; break;
				case 181: initialValue = 218; break;
				case 182: initialValue = 29; break;
				case 183: initialValue = 70; break;
				case 184: initialValue = 7; break;
				case 185: initialValue = 80; break;
				case 186: initialValue = 192; break;
				case 187: initialValue = 215; break;
				case 188: initialValue = 36; break;
				case 189: initialValue = 53; break;
				case 190: initialValue = 151; break;
				case 191: initialValue = 226; break;
				case 192: initialValue = 54; break;
				case 193: initialValue = 58; break;
				case 194: initialValue = 88; break;
				case 195: initialValue = 96; break;
				case 196: initialValue = 175; break;
				case 197: initialValue = 211; break;
				case 198: initialValue = 97; break;
				case 199: initialValue = 178; break;
				case 200: initialValue = 195; break;
				case 201: initialValue = 252; break;
				case 202: initialValue = 251; break;
				case 203: initialValue = 132; break;
				case 204: initialValue = 115; break;
				case 205: initialValue = 99; break;
				case 206: initialValue = 229; break;
				case 207: initialValue = 243; break;
				case 208: initialValue = 242; break;
				case 209: initialValue = 177; break;
				case 210: initialValue = 76; break;
				case 211: initialValue = 141; break;
				case 212: initialValue = 12; break;
				case 213: initialValue = 153; break;
				case 214: initialValue = 127; break;
				case 215: initialValue = 250; break;
				case 216: initialValue = 108; break;
				case 217: initialValue = 216; break;
				case 218: initialValue = 22; break;
				case 219: initialValue = 65; break;
				case 220: initialValue = 131; break;
				case 221: initialValue = 217; break;
				case 222: initialValue = 239; break;
				case 223: initialValue = 21; break;
				case 224: initialValue = 50; break;
				case 225: initialValue = 155; break;
				case 226: initialValue = 245; break;
				case 227: initialValue = 137; break;
				case 228: initialValue = 237; break;
				case 229: initialValue = 130; break;
				case 230: initialValue = 163; break;
				case 231: initialValue = 230; break;
				case 232: initialValue = 246; break;
				case 233: initialValue = 77; break;
				case 234: initialValue = 174; break;
				case 235: initialValue = 24; break;
				case 236: initialValue = 87; break;
				case 237: initialValue = 209; break;
				case 238: initialValue = 244; break;
				case 239: initialValue = 126; break;
				case 240: initialValue = 11; break;
				case 241: initialValue = 204; break;
				case 242: initialValue = 61; break;
				case 243: initialValue = 212; break;
				case 244: initialValue = 20; break;
				case 245: initialValue = 60; break;
				case 246: initialValue = 143; break;
				case 247: initialValue = 188; break;
				case 248: initialValue = 228; break;
				case 249: initialValue = 148; break;
				case 250: initialValue = 184; break;
				case 251: initialValue = 123; break;
				case 252: initialValue = 106; break;
				case 253: initialValue = 234; break;
				case 254: initialValue = 223; break;
				default: initialValue = 176; break;
			}
			// The low byte of seed ^ key minus the starting value gives the even-position key, and
			// the second byte gives the odd-position key; adding 256 wraps a negative difference
			// into 0 to 255, so a low byte of 10 with starting value 27 gives 239.
			int mixed = seed ^ key;
			int evenKey = ( mixed & 0xff ) - initialValue;
			if ( evenKey < 0 )
			{
				evenKey += 256;
			}
			int oddKey = ( ( mixed & 0xffff ) >>> 8 ) - initialValue;
			if ( oddKey < 0 )
			{
				oddKey += 256;
			}
			// Even and odd positions use separate running keys. After each character is XORed, its
			// key is rotated right three bits within a byte, XORed with the decoded character and
			// masked to eight bits, so each result depends on every earlier character of the same
			// parity; key 9 rotates to 0x21.
			for ( int pos = 0; pos < text.length; pos++ )
			{
				if ( pos % 2 == 0 )
				{
					text[pos] = ( char ) ( text[pos] ^ evenKey );
					evenKey = ( ( evenKey >>> 3 | evenKey << 5 ) ^ text[pos] ) & 0xff;
				}
				else
				{
					text[pos] = ( char ) ( text[pos] ^ oddKey );
					oddKey = ( ( oddKey >>> 3 | oddKey << 5 ) ^ text[pos] ) & 0xff;
				}
			}
			// Storing the result in the cache lets later calls with the same slot skip decryption.
			e[slot] = new String ( text ).intern ();
		}
		return e[slot];
	}

	/**
	 * The cast to T is unchecked and erased, so the Throwable is thrown as it is, checked or not,
	 * without the callers declaring it. The RuntimeException return type only lets callers write
	 * throw rethrow$(...); the method never actually returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow$ ( Throwable thrown ) throws T
	{
		throw ( T ) thrown;
	}
}
