/*
 * Wraps a target element of type T, kept in V, and implements HT mostly by forwarding through
 * reflection. Each forwarding method reads a receiver from this instance through the object _m.c
 * returns for a key, builds an argument array with _m.a and looks up a Method with _m.d. It then
 * invokes that method, unwraps InvocationTargetException and rethrows any Throwable unchecked
 * through rethrow$. The static H(long, HT) picks a result by the element's runtime type, and every
 * static check reads the shared hooks array. The string tables d and f are filled once by the
 * static initializer and read by c, which l uses to build its exception message.
 */
package com.intellij.ide.H.z.H.H;

import com.intellij.ide.H.a;
import com.intellij.ide.H.x._m;
import com.intellij.ide.H.z.H.F;
import com.intellij.ide.H.z.H.H1;
import com.intellij.ide.H.z.H.HI;
import com.intellij.ide.H.z.H.HP;
import com.intellij.ide.H.z.H.HT;
import com.intellij.ide.H.z.H.HU;
import com.intellij.ide.H.z.H.Ha;
import com.intellij.ide.H.z.H.Hc;
import com.intellij.ide.H.z.H.Ht;
import com.intellij.ide.H.z.H.Hz;
import com.intellij.ide.H.z.H.L;
import com.intellij.ide.H.z.H.O;
import com.intellij.ide.H.z.H.U;
import com.intellij.ide.H.z.H.h;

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

 /**
  * Abstract, so it is only ever created through a subclass that passes the element to wrap to the
  * constructor.
  */
 public abstract class E<T extends HT> implements HT {

	/**
	 * Set once by the constructor and never reassigned here.
	 */
	protected final T V;

	protected E(T target) {
		V = target;
	}

	/**
	 * Reads a value from this instance through the object _m.c returns for the key and casts it to
	 * HT, so a value of another type fails with ClassCastException, which is rethrown unchanged.
	 */
	public HT H_6(long key) {
		try {
			return (HT) _m.c(-2405707274716255625L, key).get(this);
		}
		catch (Throwable e) {
			throw rethrow$(e);
		}
	}

	/**
	 * Reads a receiver from this instance, then invokes the method _m.d returns on it with
	 * arguments built from the key.
	 */
	@Override
	@NotNull
	public com.intellij.ide.H.z.M H(long key) {
		try {
			long argKey = key ^ 0L;
			Object receiver = _m.c(4044370613132463306L, key).get(this);
			Object[] args = _m.a(argKey);
			Method method = _m.d(4077255880530961079L, key);
			com.intellij.ide.H.z.M result;
			try {
				result = (com.intellij.ide.H.z.M) method.invoke(receiver, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// Only a positive key with a null result triggers this extra static call, whose
			// arguments are built from 0; the result returned below is the one already computed.
			if (key > 0L && result == null) {
				Object[] args3 = _m.a(0);
				Method method2 = _m.d(4143402739205665898L, key);
				try {
					method2.invoke(null, args3);
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			return result;
		}
		catch (Throwable e) {
			throw rethrow$(e);
		}
	}

	/**
	 * Invokes a method on this instance to get an M value, maps its ordinal through a static int
	 * table and returns one of two static holders. The table's entry 1 selects the first holder
	 * and entry 2 the second.
	 */
	@NotNull
	protected com.intellij.ide.H.E.x H_8(long key) {
		try {
			long argKey = key ^ 0x47fa4aa6d6b3L;
			// The table is read statically and indexed by ordinal, so it must have an entry for
			// every constant of M that can come back.
			int[] table = (int[]) _m.c(-1210506671251321193L, key).get(null);
			Object[] args = _m.a(argKey);
			Method method = _m.d(-1210431631732675641L, key);
			com.intellij.ide.H.z.M slot;
			try {
				slot = (com.intellij.ide.H.z.M) method.invoke(this, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			com.intellij.ide.H.E.x holder;
			// For example, if the M value has ordinal 3 and table[3] is 2, the second holder is
			// read; any table value other than 1 or 2, including 0, falls to the default branch.
			switch (table[slot.ordinal()]) {
			case 1:
				holder = (com.intellij.ide.H.E.x) _m.c(-1590905907842003728L, key).get(null);
				break;
			case 2:
				holder = (com.intellij.ide.H.E.x) _m.c(-1675913993080073149L, key).get(null);
				break;
			default:
				// MatchException is the Java class for a switch with no matching case; both null
				// arguments leave it without a message or cause.
				throw new MatchException(null, null);
			}

			// As in H(long), a positive key and a null holder trigger a static call, here with
			// arguments built from 1, and the holder is returned unchanged.
			if (key > 0L && holder == null) {
				Object[] args2 = _m.a(1);
				Method method2 = _m.d(-1210600592265895207L, key);
				try {
					method2.invoke(null, args2);
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			return holder;
		}
		catch (Throwable e) {
			throw rethrow$(e);
		}
	}

	/**
	 * Reads a receiver from this instance and hands it to a static method as an argument; nothing
	 * is invoked on the receiver itself, and the static method's result may be null.
	 */
	@Nullable
	public com.intellij.ide.H.E.R H_9(long key) {
		try {
			Object receiver = _m.c(9099818808158735011L, key).get(this);
			Object[] args = _m.a(key ^ 0x8b60d36b55eL, receiver);
			Method method = _m.d(9101114051985432578L, key);
			try {
				return (com.intellij.ide.H.E.R) method.invoke(null, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw rethrow$(e);
		}
	}

	// Picks the result by the runtime type of the element; the checks run only while the key and hooks allow them.
	@Nullable
	protected static com.intellij.ide.H.E.R H(@Nullable long key, @Nullable HT target) {
		try {
			// Both derived keys are used only by the three unwrap-and-resolve paths below.
			long methodKey = key ^ 0x6a136dab887fL;
			long resolveKey = key ^ 0L;
			// With hooks set, every guarded block is skipped, so only the HI test counts: an HI
			// element goes straight to the final unwrap step and anything else returns null.
			a[] hooks = H();
			boolean matches = target instanceof HI;
			if (hooks == null) {
				// Each block returns the result for the type tested in the block before it and
				// then tests the next type. For example, an O target with a positive key and no
				// hooks fails HI and L, matches O in the second block and returns in the third.
				if (matches) {
					return (com.intellij.ide.H.E.R) _m.c(-3838786832431241459L, key).get(null);
				}
				matches = target instanceof L;
			}

			if (key > 0L && hooks == null) {
				if (matches) {
					return (com.intellij.ide.H.E.R) _m.c(-3616250258944120068L, key).get(null);
				}
				matches = target instanceof O;
			}

			if (key >= 0L && hooks == null) {
				if (matches) {
					return (com.intellij.ide.H.E.R) _m.c(-3616111694378321817L, key).get(null);
				}
				matches = target instanceof H1;
			}

			if (key > 0L && hooks == null) {
				if (matches) {
					// H1 shares its result with O; HP and M likewise share one result below.
					return (com.intellij.ide.H.E.R) _m.c(-3616111694378321817L, key).get(null);
				}
				matches = target instanceof Hc;
			}

			if (key > 0L && hooks == null) {
				if (matches) {
					return (com.intellij.ide.H.E.R) _m.c(-3838835158877659386L, key).get(null);
				}
				matches = target instanceof F;
			}

			if (key >= 0L && hooks == null) {
				if (matches) {
					return (com.intellij.ide.H.E.R) _m.c(-3616186093738173368L, key).get(null);
				}
				matches = target instanceof h;
			}

			if (key > 0L && hooks == null) {
				if (matches) {
					return (com.intellij.ide.H.E.R) _m.c(-3838747122922630042L, key).get(null);
				}
				matches = target instanceof HP;
			}

			if (key >= 0L && hooks == null) {
				if (matches) {
					return (com.intellij.ide.H.E.R) _m.c(-3715559553748514158L, key).get(null);
				}
				matches = target instanceof com.intellij.ide.H.z.H.M;
			}

			if (key > 0L && hooks == null) {
				if (matches) {
					return (com.intellij.ide.H.E.R) _m.c(-3715559553748514158L, key).get(null);
				}
				matches = target instanceof HU;
			}

			if (key >= 0L && hooks == null) {
				// HU, U and the final Hz case do not return a stored value: they invoke a method
				// on the element with a receiver and methodKey, then pass the unwrapped element to
				// a static resolver.
				if (matches) {
					Object receiver = _m.c(-3644963586546557674L, key).get(null);
					Object[] args = _m.a(receiver, methodKey);
					Method method = _m.d(-3673517049457058986L, key);
					Object unwrapped;
					try {
						unwrapped = method.invoke(target, args);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}

					Object[] args2 = _m.a(resolveKey, (HT) unwrapped);
					Method method2 = _m.d(-3813511268638206628L, key);
					try {
						return (com.intellij.ide.H.E.R) method2.invoke(null, args2);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				matches = target instanceof U;
			}

			// This guard needs only a nonzero key, unlike the sign tests above.
			if (key != 0L && hooks == null) {
				if (matches) {
					Object receiver = _m.c(-3704645959156631427L, key).get(null);
					Object[] args = _m.a(receiver, methodKey);
					Method method = _m.d(-3673517049457058986L, key);
					Object unwrapped;
					try {
						unwrapped = method.invoke(target, args);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}

					Object[] args2 = _m.a(resolveKey, (HT) unwrapped);
					Method method2 = _m.d(-3813511268638206628L, key);
					try {
						return (com.intellij.ide.H.E.R) method2.invoke(null, args2);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				if (key < 0L) {
					return (com.intellij.ide.H.E.R) (Object) target;
				}
				matches = target instanceof Hz;
			}

			// A null target fails every instanceof test, so it never reaches an unwrap call.
			if (!matches) {
				return null;
			}

			// Reached for an Hz element, or for an HI element when hooks are set.
			Object receiver = _m.c(-3642271622656938122L, key).get(null);
			Object[] args = _m.a(receiver, methodKey);
			Method method = _m.d(-3673517049457058986L, key);
			Object unwrapped;
			try {
				unwrapped = (HT) method.invoke(target, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			Object[] args2 = _m.a(resolveKey, unwrapped);
			Method method2 = _m.d(-3813511268638206628L, key);
			try {
				return (com.intellij.ide.H.E.R) method2.invoke(null, args2);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw rethrow$(e);
		}
	}

	/**
	 * Forwards the target and message to a receiver read from this instance; nothing is returned.
	 */
	@Override
	public void H(long key, Ha target, Object message) {
		try {
			Object receiver = _m.c(-938309911741741552L, key).get(this);
			Object[] args = _m.a(key ^ 0L, target, message);
			Method method = _m.d(-798141026388482778L, key);
			try {
				method.invoke(receiver, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw rethrow$(e);
		}
	}

	/**
	 * Forwards the target to a receiver read from this instance and returns whatever the invoked
	 * method gives, with no cast.
	 */
	@Override
	public Object H(Ha target, long key) {
		try {
			Object receiver = _m.c(4857253536786118530L, key).get(this);
			Object[] args = _m.a(target, key ^ 0L);
			Method method = _m.d(5006421308002456361L, key);
			try {
				return method.invoke(receiver, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw rethrow$(e);
		}
	}

	/**
	 * Forwards the target, source and mapper to the receiver's method and casts the result to Ht.
	 */
	@Override
	public Ht H(long key, Ha target, Ha source, Function mapper) {
		try {
			Object receiver = _m.c(312570942622019772L, key).get(this);
			Object[] args = _m.a(key ^ 0L, target, source, mapper);
			Method method = _m.d(429680503144778119L, key);
			try {
				return (Ht) method.invoke(receiver, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw rethrow$(e);
		}
	}

	/**
	 * Forwards both sources and the combiner, in that order, to the receiver's method and casts
	 * the result to Ht.
	 */
	@Override
	public Ht H(long key, Ha target, Ha first, Ha second, BiFunction combiner) {
		try {
			Object receiver = _m.c(1628354086537732723L, key).get(this);
			Object[] args = _m.a(key ^ 0L, target, first, second, combiner);
			Method method = _m.d(1674841039374870200L, key);
			try {
				return (Ht) method.invoke(receiver, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw rethrow$(e);
		}
	}

	/**
	 * Forwards the target and consumer, with the key last as in the caller's own order, and casts
	 * the result to Ht.
	 */
	@Override
	public Ht H(Ha target, Consumer consumer, long key) {
		try {
			Object receiver = _m.c(-2477790310322607753L, key).get(this);
			Object[] args = _m.a(target, consumer, key ^ 0L);
			Method method = _m.d(-2626272996031340111L, key);
			try {
				return (Ht) method.invoke(receiver, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw rethrow$(e);
		}
	}

	@Override
	public Ht H(int keyHigh, Ha target, byte keyMiddle, Ha source, int keyLow, Consumer consumer) {
		try {
			// The key arrives split over the int, byte and int arguments.
			long packed = ((long) keyHigh << 32) | (((long) keyMiddle << 56) >>> 32) | (((long) keyLow << 40) >>> 40);
			long key = packed ^ 0L;
			// Splitting reverses the packing: keyHigh 1, keyMiddle 2 and keyLow 3 pack to
			// 0x0000000102000003 and come back as 1, 2 and 3. A keyMiddle of -1 unpacks to 255 and
			// the byte cast below restores -1, while the top 8 bits of keyLow are lost.
			int high = (int) (key >>> 32);
			int middle = (int) ((key << 32) >>> 56);
			int low = (int) ((key << 40) >>> 40);

			// The receiver and method are looked up with the packed key, while the invoked method
			// gets the three split parts.
			Object receiver = _m.c(-5662937875519994493L, packed).get(this);
			Object[] args = _m.a(high, target, (byte) middle, source, low, consumer);
			Method method = _m.d(-5257392774729682662L, packed);
			try {
				return (Ht) method.invoke(receiver, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw rethrow$(e);
		}
	}

	/**
	 * Builds a formatted message from strings decoded by c and always throws
	 * IllegalStateException.
	 */
	private static void l(int code) {
		long key = 126893466334279L;
		a[] hooks = H();
		// The seed is the low 32 bits of the long key. With it, the offsets -2005, -2006, -2007
		// and -2008 select table slots 0, 1, 2 and 3 in c.
		String msg = c(1342418940 - 2005, 1342418940 + 18591, (int) key);
		Object[] args = new Object[2];
		args[0] = c(1342418940 - 2006, 1342418940 + 18295, (int) key);
		// The second format argument is chosen only when hooks are null: code 1 selects one string
		// and any other code another. With hooks set it stays null.
		if (hooks == null) {
			switch (code) {
			case 1:
				args[1] = c(1342418940 - 2008, 1342418940 + 7180, (int) key);
				break;
			default:
				args[1] = c(1342418940 - 2007, -1342418940 - 2380, (int) key);
			}
		}

		String formatted = String.format(msg, args);
		throw new IllegalStateException(formatted);
	}

	/**
	 * Holds the encoded strings produced by the static initializer; c indexes it.
	 */
	private static final String[] d;
	/**
	 * Holds one lazily decoded string per slot of d, so each entry is decoded at most once.
	 */
	private static final String[] f;

	// Decodes the string table used by c.
	static {
		String[] table = new String[4];
		int count = 0;
		String source = "";
		int sourceLength = ""
				.length();
		// The first chunk's length is held as a char; later lengths are read from the source text.
		char chunkLength = '*';
		// Leaves the shared hooks field null.
		H(null);
		int salt = 1;
		int i = -1;
		while (true) {
			i++;
			char[] chars = source.substring(i, i + chunkLength).toCharArray();
			int charIndex = 0;
			do {
				int keyByte;
				// The XOR byte cycles through seven fixed values by character position and is
				// combined with the current salt.
				switch (charIndex % 7) {
				case 0:
					keyByte = 106;
					break;
				case 1:
					keyByte = 89;
					break;
				case 2:
					keyByte = 4;
					break;
				case 3:
					keyByte = 56;
					break;
				case 4:
					keyByte = 99;
					break;
				case 5:
					keyByte = 51;
					break;
				default:
					keyByte = 84;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (salt ^ keyByte));
				charIndex++;
			} while (charIndex < chars.length);

			// The chunk index keeps rising across both passes, so the passes together fill the
			// four-entry table.
			table[count++] = new String(chars).intern();
			// The character right after a chunk gives the next chunk's length.
			if ((i += chunkLength) < sourceLength) {
				chunkLength = source.charAt(i);
				continue;
			}
			// The first pass uses salt 1 and the second salt 69; only the end of the second pass
			// publishes d and creates f.
			if (salt == 69) {
				d = table;
				f = new String[4];
				break;
			}
			source = "";
			sourceLength = ""
					.length();
			chunkLength = '\t';
			i = -1;
			salt = 69;
		}
	}

	/**
	 * The hooks array is static, so setting it changes the type checks for every instance and
	 * every static call.
	 */
	public static void H(a[] hooks) {
		H = hooks;
	}

	public static a[] H() {
		return H;
	}

	private static a[] H;

	/**
	 * EventQueue.getCurrentEvent gives the event being dispatched on the calling thread, or null
	 * off the event dispatch thread. With no hooks, any non-ActionEvent, including null, yields
	 * null.
	 */
	@Nullable
	protected ActionEvent H_7(long key) {
		a[] hooks = H();
		AWTEvent event = EventQueue.getCurrentEvent();
		if (hooks == null && !(event instanceof ActionEvent)) {
			return null;
		}
		return (ActionEvent) event;
	}

	/**
	 * The unchecked cast to X lets a checked Throwable leave without a throws clause. The declared
	 * RuntimeException return lets callers write throw rethrow$(e), but the method never returns
	 * normally.
	 */
	private static <X extends Throwable> RuntimeException rethrow$(Throwable t) throws X {
		throw (X) t;
	}

	// Decodes the table entry picked by xorKey and seed, caching the result.
	private static String c(int xorKey, int cipherKey, int seed) {
		// The mask allows 0 to 65535, but d and f hold four entries, so callers must pass values
		// that land in 0 to 3. With l's seed, xorKey 1342418940 - 2005 gives 0xA827 ^ 0x3447 ^
		// 0x9C60 = 0.
		int effectiveIndex = (xorKey ^ seed ^ 0xffff9c60) & 0xffff;
		if (f[effectiveIndex] == null) {
			String encoded = d[effectiveIndex];
			char[] chars = encoded.toCharArray();
			char firstChar = chars[0];
			int keyA;
			// The low byte of the first encoded character picks keyA from a 256-case table.
			switch (firstChar & 0xff) {
			case 0:
				keyA = 31;
				break;
			case 1:
				keyA = 140;
				break;
			case 2:
				keyA = 111;
				break;
			case 3:
				keyA = 142;
				break;
			case 4:
				keyA = 80;
				break;
			case 5:
				keyA = 151;
				break;
			case 6:
				keyA = 72;
				break;
			case 7:
				keyA = 233;
				break;
			case 8:
				keyA = 225;
				break;
			case 9:
				keyA = 55;
				break;
			case 10:
				keyA = 239;
				break;
			case 11:
				keyA = 145;
				break;
			case 12:
				keyA = 122;
				break;
			case 13:
				keyA = 241;
				break;
			case 14:
				keyA = 24;
				break;
			case 15:
				keyA = 244;
				break;
			case 16:
				keyA = 152;
				break;
			case 17:
				keyA = 21;
				break;
			case 18:
				keyA = 85;
				break;
			case 19:
				keyA = 65;
				break;
			case 20:
				keyA = 97;
				break;
			case 21:
				keyA = 249;
				break;
			case 22:
				keyA = 191;
				break;
			case 23:
				keyA = 161;
				break;
			case 24:
				keyA = 162;
				break;
			case 25:
				keyA = 40;
				break;
			case 26:
				keyA = 16;
				break;
			case 27:
				keyA = 114;
				break;
			case 28:
				keyA = 155;
				break;
			case 29:
				keyA = 196;
				break;
			case 30:
				keyA = 12;
				break;
			case 31:
				keyA = 215;
				break;
			case 32:
				keyA = 15;
				break;
			case 33:
				keyA = 222;
				break;
			case 34:
				keyA = 169;
				break;
			case 35:
				keyA = 192;
				break;
			case 36:
				keyA = 133;
				break;
			case 37:
				keyA = 227;
				break;
			case 38:
				keyA = 58;
				break;
			case 39:
				keyA = 90;
				break;
			case 40:
				keyA = 157;
				break;
			case 41:
				keyA = 139;
				break;
			case 42:
				keyA = 0;
				break;
			case 43:
				keyA = 107;
				break;
			case 44:
				keyA = 204;
				break;
			case 45:
				keyA = 178;
				break;
			case 46:
				keyA = 3;
				break;
			case 47:
				keyA = 219;
				break;
			case 48:
				keyA = 44;
				break;
			case 49:
				keyA = 71;
				break;
			case 50:
				keyA = 130;
				break;
			case 51:
				keyA = 171;
				break;
			case 52:
				keyA = 124;
				break;
			case 53:
				keyA = 69;
				break;
			case 54:
				keyA = 134;
				break;
			case 55:
				keyA = 194;
				break;
			case 56:
				keyA = 94;
				break;
			case 57:
				keyA = 237;
				break;
			case 58:
				keyA = 160;
				break;
			case 59:
				keyA = 235;
				break;
			case 60:
				keyA = 180;
				break;
			case 61:
				keyA = 38;
				break;
			case 62:
				keyA = 59;
				break;
			case 63:
				keyA = 26;
				break;
			case 64:
				keyA = 193;
				break;
			case 65:
				keyA = 96;
				break;
			case 66:
				keyA = 123;
				break;
			case 67:
				keyA = 250;
				break;
			case 68:
				keyA = 109;
				break;
			case 69:
				keyA = 33;
				break;
			case 70:
				keyA = 238;
				break;
			case 71:
				keyA = 246;
				break;
			case 72:
				keyA = 98;
				break;
			case 73:
				keyA = 110;
				break;
			case 74:
				keyA = 247;
				break;
			case 75:
				keyA = 112;
				break;
			case 76:
				keyA = 66;
				break;
			case 77:
				keyA = 88;
				break;
			case 78:
				keyA = 149;
				break;
			case 79:
				keyA = 230;
				break;
			case 80:
				keyA = 229;
				break;
			case 81:
				keyA = 56;
				break;
			case 82:
				keyA = 148;
				break;
			case 83:
				keyA = 173;
				break;
			case 84:
				keyA = 50;
				break;
			case 85:
				keyA = 168;
				break;
			case 86:
				keyA = 164;
				break;
			case 87:
				keyA = 113;
				break;
			case 88:
				keyA = 216;
				break;
			case 89:
				keyA = 185;
				break;
			case 90:
				keyA = 103;
				break;
			case 91:
				keyA = 141;
				break;
			case 92:
				keyA = 179;
				break;
			case 93:
				keyA = 221;
				break;
			case 94:
				keyA = 213;
				break;
			case 95:
				keyA = 39;
				break;
			case 96:
				keyA = 106;
				break;
			case 97:
				keyA = 86;
				break;
			case 98:
				keyA = 23;
				break;
			case 99:
				keyA = 34;
				break;
			case 100:
				keyA = 226;
				break;
			case 101:
				keyA = 70;
				break;
			case 102:
				keyA = 22;
				break;
			case 103:
				keyA = 135;
				break;
			case 104:
				keyA = 41;
				break;
			case 105:
				keyA = 211;
				break;
			case 106:
				keyA = 255;
				break;
			case 107:
				keyA = 177;
				break;
			case 108:
				keyA = 181;
				break;
			case 109:
				keyA = 47;
				break;
			case 110:
				keyA = 8;
				break;
			case 111:
				keyA = 51;
				break;
			case 112:
				keyA = 102;
				break;
			case 113:
				keyA = 205;
				break;
			case 114:
				keyA = 200;
				break;
			case 115:
				keyA = 131;
				break;
			case 116:
				keyA = 187;
				break;
			case 117:
				keyA = 224;
				break;
			case 118:
				keyA = 49;
				break;
			case 119:
				keyA = 108;
				break;
			case 120:
				keyA = 183;
				break;
			case 121:
				keyA = 197;
				break;
			case 122:
				keyA = 232;
				break;
			case 123:
				keyA = 159;
				break;
			case 124:
				keyA = 146;
				break;
			case 125:
				keyA = 117;
				break;
			case 126:
				keyA = 20;
				break;
			case 127:
				keyA = 7;
				break;
			case 128:
				keyA = 9;
				break;
			case 129:
				keyA = 243;
				break;
			case 130:
				keyA = 75;
				break;
			case 131:
				keyA = 63;
				break;
			case 132:
				keyA = 126;
				break;
			case 133:
				keyA = 129;
				break;
			case 134:
				keyA = 42;
				break;
			case 135:
				keyA = 43;
				break;
			case 136:
				keyA = 45;
				break;
			case 137:
				keyA = 128;
				break;
			case 138:
				keyA = 87;
				break;
			case 139:
				keyA = 252;
				break;
			case 140:
				keyA = 137;
				break;
			case 141:
				keyA = 74;
				break;
			case 142:
				keyA = 138;
				break;
			case 143:
				keyA = 163;
				break;
			case 144:
				keyA = 61;
				break;
			case 145:
				keyA = 172;
				break;
			case 146:
				keyA = 93;
				break;
			case 147:
				keyA = 84;
				break;
			case 148:
				keyA = 165;
				break;
			case 149:
				keyA = 99;
				break;
			case 150:
				keyA = 62;
				break;
			case 151:
				keyA = 212;
				break;
			case 152:
				keyA = 127;
				break;
			case 153:
				keyA = 2;
				break;
			case 154:
				keyA = 199;
				break;
			case 155:
				keyA = 6;
				break;
			case 156:
				keyA = 35;
				break;
			case 157:
				keyA = 81;
				break;
			case 158:
				keyA = 228;
				break;
			case 159:
				keyA = 214;
				break;
			case 160:
				keyA = 78;
				break;
			case 161:
				keyA = 104;
				break;
			case 162:
				keyA = 92;
				break;
			case 163:
				keyA = 195;
				break;
			case 164:
				keyA = 190;
				break;
			case 165:
				keyA = 234;
				break;
			case 166:
				keyA = 248;
				break;
			case 167:
				keyA = 154;
				break;
			case 168:
				keyA = 136;
				break;
			case 169:
				keyA = 209;
				break;
			case 170:
				keyA = 144;
				break;
			case 171:
				keyA = 210;
				break;
			case 172:
				keyA = 189;
				break;
			case 173:
				keyA = 79;
				break;
			case 174:
				keyA = 240;
				break;
			case 175:
				keyA = 83;
				break;
			case 176:
				keyA = 184;
				break;
			case 177:
				keyA = 73;
				break;
			case 178:
				keyA = 5;
				break;
			case 179:
				keyA = 27;
				break;
			case 180:
				keyA = 245;
				break;
			case 181:
				keyA = 14;
				break;
			case 182:
				keyA = 166;
				break;
			case 183:
				keyA = 1;
				break;
			case 184:
				keyA = 206;
				break;
			case 185:
				keyA = 231;
				break;
			case 186:
				keyA = 208;
				break;
			case 187:
				keyA = 100;
				break;
			case 188:
				keyA = 218;
				break;
			case 189:
				keyA = 201;
				break;
			case 190:
				keyA = 203;
				break;
			case 191:
				keyA = 254;
				break;
			case 192:
				keyA = 121;
				break;
			case 193:
				keyA = 220;
				break;
			case 194:
				keyA = 116;
				break;
			case 195:
				keyA = 217;
				break;
			case 196:
				keyA = 89;
				break;
			case 197:
				keyA = 242;
				break;
			case 198:
				keyA = 76;
				break;
			case 199:
				keyA = 68;
				break;
			case 200:
				keyA = 4;
				break;
			case 201:
				keyA = 17;
				break;
			case 202:
				keyA = 223;
				break;
			case 203:
				keyA = 188;
				break;
			case 204:
				keyA = 46;
				break;
			case 205:
				keyA = 170;
				break;
			case 206:
				keyA = 91;
				break;
			case 207:
				keyA = 29;
				break;
			case 208:
				keyA = 28;
				break;
			case 209:
				keyA = 176;
				break;
			case 210:
				keyA = 77;
				break;
			case 211:
				keyA = 147;
				break;
			case 212:
				keyA = 60;
				break;
			case 213:
				keyA = 54;
				break;
			case 214:
				keyA = 182;
				break;
			case 215:
				keyA = 95;
				break;
			case 216:
				keyA = 67;
				break;
			case 217:
				keyA = 36;
				break;
			case 218:
				keyA = 132;
				break;
			case 219:
				keyA = 11;
				break;
			case 220:
				keyA = 174;
				break;
			case 221:
				keyA = 37;
				break;
			case 222:
				keyA = 13;
				break;
			case 223:
				keyA = 202;
				break;
			case 224:
				keyA = 119;
				break;
			case 225:
				keyA = 18;
				break;
			case 226:
				keyA = 19;
				break;
			case 227:
				keyA = 64;
				break;
			case 228:
				keyA = 30;
				break;
			case 229:
				keyA = 207;
				break;
			case 230:
				keyA = 167;
				break;
			case 231:
				keyA = 53;
				break;
			case 232:
				keyA = 57;
				break;
			case 233:
				keyA = 150;
				break;
			case 234:
				keyA = 105;
				break;
			case 235:
				keyA = 118;
				break;
			case 236:
				keyA = 120;
				break;
			case 237:
				keyA = 186;
				break;
			case 238:
				keyA = 125;
				break;
			case 239:
				keyA = 156;
				break;
			case 240:
				keyA = 253;
				break;
			case 241:
				keyA = 48;
				break;
			case 242:
				keyA = 175;
				break;
			case 243:
				keyA = 153;
				break;
			case 244:
				keyA = 52;
				break;
			case 245:
				keyA = 101;
				break;
			case 246:
				keyA = 158;
				break;
			case 247:
				keyA = 82;
				break;
			case 248:
				keyA = 32;
				break;
			case 249:
				keyA = 198;
				break;
			case 250:
				keyA = 236;
				break;
			case 251:
				keyA = 143;
				break;
			case 252:
				keyA = 251;
				break;
			case 253:
				keyA = 10;
				break;
			case 254:
				keyA = 25;
				break;
			default:
				keyA = 115;
			}

			// cipherKey and seed are combined, and the low byte and second byte of the result
			// start the two running keys.
			int mix = cipherKey ^ seed;
			// Subtraction wraps modulo 256: a low byte of 10 with keyA 31 gives -21, which becomes
			// 235.
			int keyPrimary = (mix & 0xff) - keyA;
			if (keyPrimary < 0) {
				keyPrimary += 256;
			}

			int keySecondary = ((mix & 0xffff) >>> 8) - keyA;
			if (keySecondary < 0) {
				keySecondary += 256;
			}

			// Even positions use keyPrimary and odd positions keySecondary, including the first
			// character that chose keyA.
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ keyPrimary);
					// Each key is rotated right by 3 within 8 bits and then mixed with the
					// just-decoded character, so every output depends on all earlier ones in its
					// lane. For example, 9 rotates to 33 before the XOR.
					keyPrimary = ((keyPrimary >>> 3 | keyPrimary << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ keySecondary);
					keySecondary = ((keySecondary >>> 3 | keySecondary << 5) ^ chars[i]) & 0xff;
				}
			}

			// The decoded string is interned and cached, so later calls with the same index skip
			// decoding.
			f[effectiveIndex] = new String(chars).intern();
		}
		return f[effectiveIndex];
	}
}
