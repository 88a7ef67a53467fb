/*
 * Builds a fresh Object array from each call's arguments, one element per parameter in parameter
 * order, with every primitive argument autoboxed to its wrapper type. The overloads differ only in
 * the count (two to eleven) and order of their int, long, byte, boolean, char and Object
 * parameters. The static types at a call site therefore decide which overload the compiler binds,
 * and so which wrapper class lands in each slot. Each call allocates and returns its own array,
 * which the caller then owns.
 */
package com.intellij.ide.reflect;

/**
 * Static helpers that pack their arguments into a new Object array.
 */
public class StringTable
{
	private static Object[] args;

	/**
	 * Index i of the result holds argi, so the array has five elements here. The ints become
	 * Integer and the byte becomes Byte. arg1 and arg3 are stored as the same references passed
	 * in, null included, and the objects they refer to are not copied.
	 */
	public static Object[] packArgs(int arg0, Object arg1, int arg2, Object arg3, byte arg4)
	{
		// Boxing goes through the wrapper valueOf methods, so Integer values from -128 to 127 and
		// every Byte come from shared caches. For example, two calls passing 5 yield elements that
		// are identical under ==, while 500 may give distinct Integer objects, so compare elements
		// with equals.
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	/**
	 * Overloads of equal arity are told apart only by their parameter types, and several
	 * six-argument forms start with int and Object. Moving an argument to a different position can
	 * therefore bind a different overload or stop the call from compiling.
	 */
	public static Object[] packArgs(int arg0, Object arg1, Object arg2, int arg3, byte arg4, int arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(Object arg0, long arg1, Object arg2, Object arg3, Object arg4, int arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	/**
	 * Widening makes some calls depend on finding the most specific overload. packArgs(obj, 1, 2)
	 * fits this (Object, long, int) form, the (Object, int, long) form and the (Object, int, int)
	 * form, and the compiler picks (Object, int, int) because int widens to long. Without that
	 * form the other two would remain, neither more specific, and the call would not compile.
	 */
	public static Object[] packArgs(Object arg0, long arg1, int arg2)
	{
		return new Object[]{arg0, arg1, arg2};
	}

	public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, long arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(Object arg0, Object arg1, int arg2, Object arg3, int arg4, long arg5, int arg6, int arg7, byte arg8)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
	}

	public static Object[] packArgs(Object arg0, Object arg1, int arg2, Object arg3, long arg4, long arg5, Object arg6)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
	}

	public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(int arg0, Object arg1, int arg2, boolean arg3, byte arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(Object arg0, long arg1, Object arg2, Object arg3, Object arg4, Object arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(Object arg0, Object arg1, boolean arg2, Object arg3, Object arg4, long arg5, Object arg6)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
	}

	/**
	 * A boolean parameter accepts only boolean or Boolean arguments, never 0 or 1. arg1 accepts
	 * any integral value up to long through widening and is always stored as a Long.
	 */
	public static Object[] packArgs(boolean arg0, long arg1, Object arg2)
	{
		return new Object[]{arg0, arg1, arg2};
	}

	public static Object[] packArgs(long arg0, Object arg1, boolean arg2, Object arg3, Object arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(int arg0, int arg1, byte arg2, boolean arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	/**
	 * With two int arguments, packArgs(1, 2) matches this (long, int) form and the (int, long)
	 * form, and neither is more specific, so the call does not compile. A caller must write 1L or
	 * add a cast to choose one, which also fixes whether slot 0 holds a Long or an Integer.
	 */
	public static Object[] packArgs(long arg0, int arg1)
	{
		return new Object[]{arg0, arg1};
	}

	public static Object[] packArgs(Object arg0, Object arg1, int arg2, int arg3, int arg4, boolean arg5, boolean arg6, byte arg7)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7};
	}

	/**
	 * A Long object passed as the second argument binds here rather than to the (int, long) form,
	 * because reaching that form would need unboxing, which strict invocation does not allow. The
	 * Long then sits in slot 1 unchanged.
	 */
	public static Object[] packArgs(int arg0, Object arg1)
	{
		return new Object[]{arg0, arg1};
	}

	public static Object[] packArgs(int arg0, int arg1, Object arg2, Object arg3, byte arg4, boolean arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(int arg0, Object arg1, Object arg2, Object arg3, int arg4, byte arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	/**
	 * Boolean.valueOf returns the shared Boolean.TRUE or Boolean.FALSE, so both elements are
	 * always one of those two instances.
	 */
	public static Object[] packArgs(boolean arg0, boolean arg1)
	{
		return new Object[]{arg0, arg1};
	}

	public static Object[] packArgs(Object arg0, Object arg1, long arg2, Object arg3, Object arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(Object arg0, Object arg1, Object arg2, long arg3, Object arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(Object arg0, long arg1, Object arg2, Object arg3, long arg4, boolean arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(boolean arg0, boolean arg1, long arg2)
	{
		return new Object[]{arg0, arg1, arg2};
	}

	public static Object[] packArgs(Object arg0, boolean arg1, Object arg2, long arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(int arg0, long arg1)
	{
		return new Object[]{arg0, arg1};
	}

	public static Object[] packArgs(int arg0, int arg1, Object arg2, byte arg3, boolean arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(Object arg0, Object arg1, Object arg2, boolean arg3, long arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(Object arg0, Object arg1, int arg2, Object arg3, int arg4, Object arg5, byte arg6)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
	}

	public static Object[] packArgs(Object arg0, Object arg1, int arg2, int arg3, Object arg4, byte arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(Object arg0, Object arg1, int arg2, Object arg3, int arg4, byte arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	/**
	 * A call whose sequence of primitive and Object parameters matches no listed form needs a new
	 * overload with exactly that sequence. The compiler rejects a second overload with a parameter
	 * list identical to an existing one.
	 */
	public static Object[] packArgs(Object arg0, Object arg1, Object arg2, boolean arg3, Object arg4, boolean arg5, Object arg6, int arg7, int arg8, byte arg9, boolean arg10)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10};
	}

	public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, int arg4, boolean arg5, Object arg6)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
	}

	public static Object[] packArgs(Object arg0, int arg1, int arg2, Object arg3, byte arg4, Object arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(boolean arg0, boolean arg1, Object arg2, long arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	/**
	 * arg10 is the only primitive here and is boxed to Long. If a caller passes an int for one of
	 * the ten Object parameters, it arrives boxed as an Integer at the call site and is not
	 * widened to Long.
	 */
	public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, long arg10)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10};
	}

	public static Object[] packArgs(Object arg0, Object arg1, Object arg2, long arg3, Object arg4, boolean arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(Object arg0, boolean arg1, int arg2, int arg3, byte arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(Object arg0, Object arg1, int arg2, int arg3, boolean arg4, byte arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(Object arg0, Object arg1, int arg2, int arg3, byte arg4, Object arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(Object arg0, Object arg1, long arg2, boolean arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	/**
	 * Slot 2 always holds a Long, even when the caller passed an int, because widening to long
	 * happens before boxing. Code that reads the array back must cast element 2 to Long, not
	 * Integer, or it throws ClassCastException.
	 */
	public static Object[] packArgs(Object arg0, int arg1, long arg2)
	{
		return new Object[]{arg0, arg1, arg2};
	}

	public static Object[] packArgs(Object arg0, int arg1, int arg2)
	{
		return new Object[]{arg0, arg1, arg2};
	}

	public static Object[] packArgs(Object arg0, Object arg1, Object arg2, boolean arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	/**
	 * Both long parameters sit after the int, so in packArgs(a, b, c, d, 1, e, 2, 3) slot 4 holds
	 * Integer 1 while slots 6 and 7 hold Long 2 and Long 3.
	 */
	public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, int arg4, Object arg5, long arg6, long arg7)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7};
	}

	public static Object[] packArgs(Object arg0, Object arg1, boolean arg2, long arg3, Object arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(Object arg0, int arg1, Object arg2, int arg3, Object arg4, byte arg5, boolean arg6)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
	}

	public static Object[] packArgs(int arg0, Object arg1, int arg2, Object arg3, byte arg4, Object arg5, Object arg6)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
	}

	public static Object[] packArgs(Object arg0, Object arg1, boolean arg2, Object arg3, Object arg4, long arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(Object arg0, boolean arg1, Object arg2, boolean arg3, Object arg4, long arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(Object arg0, boolean arg1, long arg2, Object arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(Object arg0, boolean arg1, Object arg2, int arg3, int arg4, Object arg5, byte arg6, boolean arg7, Object arg8)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
	}

	public static Object[] packArgs(boolean arg0, int arg1, int arg2, byte arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(boolean arg0, boolean arg1, boolean arg2, long arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(boolean arg0, int arg1, int arg2, byte arg3, Object arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(boolean arg0, Object arg1, long arg2, Object arg3, Object arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(boolean arg0, Object arg1, Object arg2, long arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(Object arg0, Object arg1, boolean arg2, Object arg3, long arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(long arg0, Object arg1, Object arg2, boolean arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(long arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, boolean arg7)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7};
	}

	public static Object[] packArgs(int arg0, Object arg1, Object arg2, Object arg3, Object arg4, int arg5, byte arg6)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
	}

	public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, long arg4, Object arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(int arg0, Object arg1, Object arg2, Object arg3, int arg4, Object arg5, byte arg6, Object arg7)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7};
	}

	public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, boolean arg4, long arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(Object arg0, long arg1, Object arg2, int arg3, int arg4, boolean arg5, Object arg6)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
	}

	public static Object[] packArgs(int arg0, int arg1, byte arg2, Object arg3, Object arg4, Object arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, long arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	/**
	 * A char parameter takes a char-typed argument but not an int literal such as 65, since method
	 * invocation performs no narrowing. packArgs(obj, 1L, 65) therefore binds to the (Object,
	 * long, int) form and stores an Integer, not a Character.
	 */
	public static Object[] packArgs(Object arg0, long arg1, char arg2)
	{
		return new Object[]{arg0, arg1, arg2};
	}

	public static Object[] packArgs(Object arg0, int arg1, long arg2, int arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(Object arg0, int arg1, int arg2, long arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(long arg0, char arg1)
	{
		return new Object[]{arg0, arg1};
	}

	public static Object[] packArgs(Object arg0, int arg1, Object arg2, int arg3, int arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(long arg0, Object arg1, int arg2)
	{
		return new Object[]{arg0, arg1, arg2};
	}

	/**
	 * The byte parameter needs a byte-typed argument. With obj declared as Object, packArgs(obj,
	 * 1) matches no two-argument form and does not compile, while packArgs(obj, (byte) 1) binds
	 * here and stores a Byte.
	 */
	public static Object[] packArgs(Object arg0, byte arg1)
	{
		return new Object[]{arg0, arg1};
	}

	public static Object[] packArgs(int arg0, int arg1, Object arg2, int arg3, int arg4, byte arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(long arg0, Object arg1, int arg2, int arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(int arg0, int arg1, Object arg2, int arg3, byte arg4, int arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(int arg0, int arg1, byte arg2, int arg3, Object arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(long arg0, int arg1, Object arg2)
	{
		return new Object[]{arg0, arg1, arg2};
	}

	public static Object[] packArgs(int arg0, long arg1, Object arg2)
	{
		return new Object[]{arg0, arg1, arg2};
	}

	public static Object[] packArgs(int arg0, int arg1, Object arg2, byte arg3, int arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(Object arg0, int arg1, Object arg2, int arg3, Object arg4, byte arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(int arg0, Object arg1, Object arg2)
	{
		return new Object[]{arg0, arg1, arg2};
	}

	public static Object[] packArgs(int arg0, int arg1, byte arg2, int arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(int arg0, int arg1, Object arg2, int arg3, byte arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(Object arg0, int arg1, int arg2, byte arg3, int arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(int arg0, int arg1, int arg2, byte arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(boolean arg0, boolean arg1, int arg2, int arg3, byte arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(int arg0, Object arg1, int arg2, int arg3, byte arg4, Object arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(long arg0, int arg1, int arg2, int arg3, Object arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(int arg0, long arg1, Object arg2, Object arg3, Object arg4, int arg5, Object arg6)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
	}

	public static Object[] packArgs(int arg0, Object arg1, long arg2, Object arg3, Object arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(int arg0, int arg1, int arg2, byte arg3, int arg4, Object arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(int arg0, int arg1, Object arg2, long arg3, Object arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(int arg0, Object arg1, Object arg2, long arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(int arg0, Object arg1, int arg2, long arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(int arg0, Object arg1, long arg2)
	{
		return new Object[]{arg0, arg1, arg2};
	}

	public static Object[] packArgs(int arg0, long arg1, Object arg2, int arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(int arg0, Object arg1, long arg2, Object arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	/**
	 * An all-int call such as packArgs(1, 2, 3, 4) binds here, because it is the only
	 * four-argument form reachable without boxing: the Object and byte forms need boxing or
	 * narrowing. Slot 0 then holds Long 1, not Integer 1.
	 */
	public static Object[] packArgs(long arg0, int arg1, int arg2, int arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(int arg0, int arg1, int arg2, Object arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(int arg0, Object arg1, int arg2, Object arg3, byte arg4, Object arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(Object arg0, int arg1, Object arg2, int arg3, byte arg4, Object arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	/**
	 * packArgs('a', 'b') does not compile. It fits this form, the (long, char) form and both the
	 * (int, long) and (long, int) forms through widening, and none of them is most specific. A
	 * cast on one argument settles it.
	 */
	public static Object[] packArgs(char arg0, long arg1)
	{
		return new Object[]{arg0, arg1};
	}

	/**
	 * packArgs(1, 2, 3) binds here, since the other three-argument forms whose leading parameter
	 * accepts an int require boxing or take no long or int in the later positions. Slot 1 is then
	 * a Long and slots 0 and 2 are Integers.
	 */
	public static Object[] packArgs(int arg0, long arg1, int arg2)
	{
		return new Object[]{arg0, arg1, arg2};
	}

	public static Object[] packArgs(boolean arg0, Object arg1, long arg2)
	{
		return new Object[]{arg0, arg1, arg2};
	}

	public static Object[] packArgs(int arg0, int arg1, boolean arg2, int arg3, byte arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(boolean arg0, int arg1, long arg2, Object arg3)
	{
		return new Object[]{arg0, arg1, arg2, arg3};
	}

	public static Object[] packArgs(int arg0, Object arg1, int arg2)
	{
		return new Object[]{arg0, arg1, arg2};
	}

	public static Object[] packArgs(Object arg0, int arg1, Object arg2, int arg3, int arg4, byte arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(int arg0, int arg1, byte arg2, Object arg3, boolean arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(int arg0, Object arg1, int arg2, byte arg3, int arg4)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4};
	}

	public static Object[] packArgs(Object arg0, Object arg1, int arg2, int arg3, byte arg4, int arg5)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
	}

	public static Object[] packArgs(Object arg0, long arg1, byte arg2)
	{
		return new Object[]{arg0, arg1, arg2};
	}

	/**
	 * For example, packArgs(true, 7, 1, null, 2, 3, (byte) 0) yields Boolean.TRUE, Long 7, Integer
	 * 1, null, Integer 2, Integer 3 and Byte 0 in that order. The null Object argument stays null,
	 * and the int 7 is widened to long before boxing.
	 */
	public static Object[] packArgs(boolean arg0, long arg1, int arg2, Object arg3, int arg4, int arg5, byte arg6)
	{
		return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
	}
}
