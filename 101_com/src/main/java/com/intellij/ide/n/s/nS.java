/*
 * Implements the k interface by forwarding each call through reflection to objects reached from
 * this instance. Most methods XOR the incoming id with a per-method constant, sometimes split the
 * result into a 16-bit, 32-bit and 16-bit part, call a looked-up method on this to get a delegate,
 * then call a second looked-up method on that delegate with the caller's arguments. The private
 * lookup walks the entries reachable from this object's fields and picks the holder whose
 * descriptor equals the given env, else a fallback object. Methods whose String result must not be
 * null call a static reporter, which builds its message from strings produced on demand by decrypt
 * and throws. Exceptions from reflective calls are unwrapped and rethrown unchanged.
 */
package com.intellij.ide.n.s;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instance fields are final and set once by the constructor; the only other state is the two
 * static string tables.
 */
class nS implements com.intellij.ide.n.k {

	final com.intellij.ide.n.P.n9 val$defaultMessages;
	final uc this$0;
	/**
	 * Eleven raw strings built by the static block and indexed by decrypt; no shown code writes to
	 * them after the static block.
	 */
	private static final String[] encodedStrings;
	/**
	 * Lazy cache parallel to encodedStrings: a slot stays null until decrypt first asks for that
	 * index, then holds the interned result for every later call.
	 */
	private static final String[] decodedStrings;

	// Builds the encoded string table read by decrypt.
	static {
		// Room for exactly eleven results; count advances once per chunk across both passes.
		String[] strings = new String[11];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		// Length of the first chunk; after each chunk the character just past it gives the next
		// length, and the increment at the top of the loop steps over that length character.
		char chunkLength = '*';
		int position = -1;
		// Base key for the first pass; the second pass switches to 64.
		int key = 113;
		boolean secondBlob = false;
		while (true) {
			position++;
			char[] chars = blob.substring(position, position + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// The mask cycles through seven values by character index, so in the first pass
				// the character at index 9 falls in case 2 and is XORed with 113 ^ 20, which is
				// 101.
				switch (j % 7) {
					case 0:
						mask = 50;
						break;
					case 1:
						mask = 25;
						break;
					case 2:
						mask = 20;
						break;
					case 3:
						mask = 34;
						break;
					case 4:
						mask = 9;
						break;
					case 5:
						mask = 97;
						break;
					default:
						mask = 121;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			// Interning lets equal results share one instance.
			strings[count++] = new String(chars).intern();
			// Data remains in the current pass, so read the next length and continue.
			if ((position += chunkLength) < blobLength) {
				chunkLength = blob.charAt(position);
				continue;
			}
			// Both passes are done, so the table is complete.
			if (secondBlob) {
				break;
			}
			// Reset for the second pass: new data, first length 20, position back to -1 so the
			// increment lands on 0, and a new key.
			blob = "";
			blobLength = blob.length();
			chunkLength = '\u0014';
			position = -1;
			key = 64;
			secondBlob = true;
		}
		encodedStrings = strings;
		decodedStrings = new String[11];
	}

	/**
	 * Stores the outer uc instance and the n9 value given by the creator; both fields are final,
	 * so every later call sees the same pair.
	 */
	nS(uc registry, com.intellij.ide.n.P.n9 defaultMessages) {
		super();
		this.this$0 = registry;
		this.val$defaultMessages = defaultMessages;
	}

	/**
	 * Two-step forward: the first reflective call on this receives env, the three parts of the
	 * XORed key and the first flag and returns a delegate; the second call on that delegate gets
	 * the unchanged id and both flags, and its result is cast to Z.
	 */
	@Override
	public com.intellij.ide.n.Z n_3(
		com.intellij.ide.n.b env,
		long dialogId,
		boolean allowsMessageInvocations,
		boolean delegateMessages) {
		try {
			long lookupKey = dialogId ^ 0x1f061189b873L;
			// Top 16 bits become a short; for a lookupKey of 0x0001000000020003 the three parts
			// come out as 1, 2 and 3.
			short ref = (short) (lookupKey >>> 48);
			// The left shift by 16 drops the top part, then the unsigned shift by 32 drops the low
			// part, leaving bits 16 to 47 as the int.
			int ref1 = (int) (lookupKey << 16 >>> 32);
			short ref2 = (short) (lookupKey << 48 >>> 48);
			// XOR with zero leaves the value unchanged, so branchZoomId equals dialogId.
			long branchZoomId = dialogId ^ 0;
			// The five arguments follow the parameter order of the private n(b, short, int, short,
			// boolean) lookup further down.
			final Object[] args = ji.a(env, ref, ref1, ref2, allowsMessageInvocations);
			Method m = ji.d(3507744773380235314L, dialogId);
			Object delegate;
			try {
				delegate = m.invoke(this, args);
			} catch (InvocationTargetException e) {
				// Unwrapping lets the caller see the exception the target threw rather than the
				// reflection wrapper.
				throw e.getTargetException();
			}
			final Object[] args1 = ji.a(env, branchZoomId, allowsMessageInvocations, delegateMessages);
			Method method = ji.d(3703322872348010937L, dialogId);
			try {
				return (com.intellij.ide.n.Z) method.invoke(delegate, args1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			// Every throwable, checked or not, passes through rethrow unchanged, so this method
			// needs no throws clause.
			throw rethrow(thrown);
		}
	}

	/**
	 * Same two-step forward as n_3 with its own constant, but the second call gets the arguments
	 * in this method's order and its Boolean is unboxed, so a null return raises
	 * NullPointerException.
	 */
	@Override
	public boolean n(
		com.intellij.ide.n.b env,
		boolean allowsMessageInvocations,
		long dialogId,
		boolean delegateMessages) {
		try {
			long lookupKey = dialogId ^ 0x2b9f66c01f2aL;
			short ref2 = (short) (lookupKey >>> 48);
			int ref3 = (int) (lookupKey << 16 >>> 32);
			short ref4 = (short) (lookupKey << 48 >>> 48);
			long branchZoomId = dialogId ^ 0;
			final Object[] args = ji.a(env, ref2, ref3, ref4, allowsMessageInvocations);
			Method m = ji.d(-7496461687516149909L, dialogId);
			Object delegate;
			try {
				delegate = m.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			final Object[] args2 = ji.a(env, allowsMessageInvocations, branchZoomId, delegateMessages);
			Method method = ji.d(-7518982448965103206L, dialogId);
			try {
				return ((Boolean) method.invoke(delegate, args2)).booleanValue();
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same forward again; whatever the second call returns is discarded.
	 */
	@Override
	public void n(
		com.intellij.ide.n.b env,
		long dialogId,
		boolean allowsMessageInvocations,
		boolean delegateMessages) {
		try {
			long lookupKey = dialogId ^ 0x37ccd996586L;
			short ref9 = (short) (lookupKey >>> 48);
			int ref10 = (int) (lookupKey << 16 >>> 32);
			short ref11 = (short) (lookupKey << 48 >>> 48);
			long branchZoomId = dialogId ^ 0;
			final Object[] args = ji.a(env, ref9, ref10, ref11, allowsMessageInvocations);
			Method m = ji.d(-1343445757786636857L, dialogId);
			Object delegate;
			try {
				delegate = m.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			final Object[] args1 = ji.a(env, branchZoomId, allowsMessageInvocations, delegateMessages);
			Method method = ji.d(-1239778691466878987L, dialogId);
			try {
				method.invoke(delegate, args1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Rebuilds the 64-bit id from three parts, then reverses the usual arrangement: the first call
	 * receives the whole XORed key, the second receives the three parts of the id.
	 */
	@Override
	public void n(short ref, int ref1, short ref2, com.intellij.ide.n.b filesystem) {
		try {
			// The int is shifted left 32 then unsigned right 16, so its sign extension is dropped
			// and it lands in bits 16 to 47; the low short is treated the same way into bits 0 to
			// 15. Parts 1, 2, 3 give 0x0001000000020003, the inverse of the split used elsewhere.
			long dialogId = (long) ref << 48 | (long) ref1 << 32 >>> 16 | (long) ref2 << 48 >>> 48;
			long lookupKey = dialogId ^ 0x5eae891e79bfL;
			long branchZoomId = dialogId ^ 0;
			short ref14 = (short) (branchZoomId >>> 48);
			int ref15 = (int) (branchZoomId << 16 >>> 32);
			short ref16 = (short) (branchZoomId << 48 >>> 48);
			// A long followed by a b matches the private n(long, b) lookup defined below.
			final Object[] args = ji.a(lookupKey, filesystem);
			Method m = ji.d(2037986487634910021L, dialogId);
			Object delegate;
			try {
				delegate = m.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			final Object[] args1 = ji.a(ref14, ref15, ref16, filesystem);
			Method method = ji.d(2270503213697756061L, dialogId);
			try {
				method.invoke(delegate, args1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The key goes whole to the first call; the second call gets the id, dsl and container in that
	 * order and returns nothing.
	 */
	@Override
	public void n(long dialogId, com.intellij.ide.n.b dsl, uv container) {
		try {
			long lookupKey = dialogId ^ 0x470633fc9419L;
			long branchZoomId = dialogId ^ 0;
			final Object[] args = ji.a(lookupKey, dsl);
			Method m = ji.d(-1013740645167876381L, dialogId);
			Object delegate;
			try {
				delegate = m.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			final Object[] args1 = ji.a(branchZoomId, dsl, container);
			Method method = ji.d(-1012157668964737115L, dialogId);
			try {
				method.invoke(delegate, args1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same as the method above, but the second call's result is passed back as a raw List without
	 * checking its elements.
	 */
	@Override
	public List n(long dialogId, com.intellij.ide.n.b container, com.intellij.n.u.P z) {
		try {
			long lookupKey = dialogId ^ 0x16cfd0c7ce4L;
			long branchZoomId = dialogId ^ 0;
			final Object[] args = ji.a(lookupKey, container);
			Method m = ji.d(1806856233543818782L, dialogId);
			Object delegate;
			try {
				delegate = m.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			final Object[] args1 = ji.a(branchZoomId, container, z);
			Method method = ji.d(1938396406442377107L, dialogId);
			try {
				return (List) method.invoke(delegate, args1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Here the second call receives env and the flag ahead of the id, following this method's own
	 * parameter order.
	 */
	@Override
	public String P(com.intellij.ide.n.b env, boolean repeatable, long dialogId) {
		try {
			long lookupKey = dialogId ^ 0x5a297e9bdee4L;
			long descriptor = dialogId ^ 0;
			final Object[] args = ji.a(lookupKey, env);
			Method m = ji.d(-4966514439411729378L, dialogId);
			Object delegate;
			try {
				delegate = m.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			final Object[] args1 = ji.a(env, repeatable, descriptor);
			Method method = ji.d(-5127309729074826303L, dialogId);
			try {
				return (String) method.invoke(delegate, args1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The first call gets the b argument first, then the three parts, then the flag.
	 */
	@Override
	public String u(long dialogId, com.intellij.ide.n.b repeatable, boolean flag) {
		try {
			long lookupKey = dialogId ^ 0x6be209e366eaL;
			short ref25 = (short) (lookupKey >>> 48);
			int ref26 = (int) (lookupKey << 16 >>> 32);
			short ref27 = (short) (lookupKey << 48 >>> 48);
			long branchZoomId = dialogId ^ 0;
			final Object[] args = ji.a(repeatable, ref25, ref26, ref27, flag);
			Method m = ji.d(-1281423982903083349L, dialogId);
			Object delegate;
			try {
				delegate = m.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			final Object[] args1 = ji.a(branchZoomId, repeatable, flag);
			Method method = ji.d(-1267808727243569739L, dialogId);
			try {
				return (String) method.invoke(delegate, args1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public String i(com.intellij.ide.n.b env, boolean repeatable, long dialogId) {
		try {
			long lookupKey = dialogId ^ 0x141a18f7b7adL;
			short ref32 = (short) (lookupKey >>> 48);
			int ref33 = (int) (lookupKey << 16 >>> 32);
			short ref34 = (short) (lookupKey << 48 >>> 48);
			long descriptor = dialogId ^ 0;
			final Object[] args = ji.a(env, ref32, ref33, ref34, repeatable);
			Method m = ji.d(4571162784379826156L, dialogId);
			Object delegate;
			try {
				delegate = m.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			final Object[] args1 = ji.a(env, repeatable, descriptor);
			Method method = ji.d(4571310076463785312L, dialogId);
			try {
				return (String) method.invoke(delegate, args1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * No lookup step: the target is read from a field of this through reflection, and a single
	 * call on it returns the String.
	 */
	@Override
	public String n(long dialogId, com.intellij.ide.n.b env, boolean evaluated) {
		try {
			long branchZoomId = dialogId ^ 0;
			// Field.get(this) throws IllegalArgumentException unless the field belongs to this
			// object's class hierarchy; that and any access failure reach rethrow.
			Object target = ji.c(-8714862044260665209L, dialogId).get(this);
			final Object[] args = ji.a(branchZoomId, env, evaluated);
			Method method = ji.d(-8718104300002707978L, dialogId);
			try {
				return (String) method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public String s(com.intellij.ide.n.b env, boolean repeatable, long dialogId) {
		try {
			long branchZoomId = dialogId ^ 0;
			Object target = ji.c(-3002873775667107366L, dialogId).get(this);
			final Object[] args = ji.a(env, repeatable, branchZoomId);
			Method method = ji.d(-2999860071491494021L, dialogId);
			try {
				return (String) method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * A single reflective call on a field-held target, passing only the id and returning a P.r.
	 */
	@Override
	public com.intellij.ide.n.P.r n(long dialogId) {
		try {
			long branchZoomId = dialogId ^ 0;
			Object target = ji.c(8271637049444470083L, dialogId).get(this);
			final Object[] args = ji.a(branchZoomId);
			Method method = ji.d(8270809106320319581L, dialogId);
			try {
				return (com.intellij.ide.n.P.r) method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Declared non-null, but a null from the delegate is reported only when clientId is positive;
	 * for zero or a negative id the null goes back to the caller.
	 */
	@Override
	@NotNull
	public
		String
		s(@Nullable com.intellij.ide.n.b env, long clientId) {
		try {
			long lookupKey = clientId ^ 0x31f9a6439b4dL;
			long branchZoomId = clientId ^ 0;
			final Object[] args = ji.a(lookupKey, env);
			Method m = ji.d(-91744630988883529L, clientId);
			Object delegate;
			try {
				delegate = m.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			final Object[] args1 = ji.a(env, branchZoomId);
			Method method = ji.d(-91595673632206181L, clientId);
			String result;
			try {
				result = (String) method.invoke(delegate, args1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Reaching the report needs both a positive id and a null result; everything else
			// returns here.
			if ( !(clientId > 0 && result == null)) {
				return result;
			}
			// The report is invoked statically, with a null target, and only the int code; codes 0
			// to 5 used across this class line up with the cases of the static n(int).
			final Object[] reportArgs = ji.a(0);
			Method report = ji.d(-91378026609572302L, clientId);
			try {
				report.invoke(null, reportArgs);
				// Reached only if the report call returns normally.
				return result;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Unlike s and P, this check uses dialogId >= 0, so an id of zero with a null result is
	 * reported too, with code 1.
	 */
	@Override
	@NotNull
	public
		String
		u(@Nullable long dialogId, @Nullable com.intellij.ide.n.b env) {
		try {
			long lookupKey = dialogId ^ 0x5aae428f4ad9L;
			long branchZoomId = dialogId ^ 0;
			final Object[] args = ji.a(lookupKey, env);
			Method m = ji.d(3399766821842675747L, dialogId);
			Object delegate;
			try {
				delegate = m.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			final Object[] args1 = ji.a(branchZoomId, env);
			Method method = ji.d(3400032997127901236L, dialogId);
			String result;
			try {
				result = (String) method.invoke(delegate, args1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if ( !(dialogId >= 0 && result == null)) {
				return result;
			}
			final Object[] reportArgs = ji.a(1);
			Method report = ji.d(3399997253084370854L, dialogId);
			try {
				report.invoke(null, reportArgs);
				return result;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same null handling as s(b, long), with code 2 and a strictly positive id.
	 */
	@Override
	@NotNull
	public
		String
		P(@Nullable com.intellij.ide.n.b env, long dialogId) {
		try {
			long lookupKey = dialogId ^ 0x580f94ec2952L;
			long branchZoomId = dialogId ^ 0;
			final Object[] args = ji.a(lookupKey, env);
			Method m = ji.d(5522934079952260008L, dialogId);
			Object delegate;
			try {
				delegate = m.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			final Object[] args1 = ji.a(env, branchZoomId);
			Method method = ji.d(5522700222097501182L, dialogId);
			String result;
			try {
				result = (String) method.invoke(delegate, args1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if ( !(dialogId > 0 && result == null)) {
				return result;
			}
			final Object[] reportArgs = ji.a(2);
			Method report = ji.d(5522598266585658413L, dialogId);
			try {
				report.invoke(null, reportArgs);
				return result;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The flags array from uW.u() decides the path. When it is null, no reflective call happens
	 * and the input string is kept, subject to the final null check. When it is present, a null
	 * input is reported with code 3 and then the lookup and forward run.
	 */
	@Override
	@NotNull
	public
		String
		n(@Nullable com.intellij.ide.n.b env, @NotNull long clientId, @NotNull String string) {
		try {
			long lookupKey = clientId ^ 0x17c789ba3614L;
			long branchZoomId = clientId ^ 0;
			int[] flags = uW.u();
			String result = string;
			if (flags != null) {
				// Code 3 marks the argument case; if the report returns normally, the forward
				// still runs with the null string.
				if (string == null) {
					final Object[] reportArgs = ji.a(3);
					Method report = ji.d(6044527880771251051L, clientId);
					try {
						report.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				final Object[] args = ji.a(lookupKey, env);
				Method m = ji.d(6044719657970177262L, clientId);
				Object delegate;
				try {
					delegate = m.invoke(this, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				final Object[] args1 = ji.a(env, branchZoomId, string);
				Method method = ji.d(6044561961489287717L, clientId);
				try {
					result = (String) method.invoke(delegate, args1);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			// Checked even when flags is null, so a null input with clientId >= 0 reaches this
			// report as code 4 rather than 3.
			if (clientId >= 0 && result == null) {
				final Object[] reportArgs = ji.a(4);
				// Same method constant as the code 3 report above; only the code differs.
				Method report = ji.d(6044527880771251051L, clientId);
				try {
					report.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			return result;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Field-read target as in the methods above, with null reported as code 5 and only for a
	 * strictly positive id.
	 */
	@Override
	@NotNull
	public
		String
		n(long dialogId, String args) {
		try {
			long branchZoomId = dialogId ^ 0;
			Object target = ji.c(-7541641220236580641L, dialogId).get(this);
			final Object[] args2 = ji.a(branchZoomId, args);
			Method m = ji.d(-7540207717712864437L, dialogId);
			String result;
			try {
				result = (String) m.invoke(target, args2);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if ( !(dialogId > 0 && result == null)) {
				return result;
			}
			final Object[] reportArgs = ji.a(5);
			Method report = ji.d(-7542389891823013923L, dialogId);
			try {
				report.invoke(null, reportArgs);
				return result;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Resolves the k for env: splits the XORed key into three parts, runs the lookup with the any
	 * flag false, and repeats it with true only when the first answer is the very object used for
	 * comparison.
	 */
	private com.intellij.ide.n.k n(long dialogId, com.intellij.ide.n.b env) {
		try {
			long lookupKey = dialogId ^ 0x711d9826ed2aL;
			short ref3 = (short) (lookupKey >>> 48);
			int ref4 = (int) (lookupKey << 16 >>> 32);
			short ref5 = (short) (lookupKey << 48 >>> 48);
			int[] flags = uW.u();
			final Object[] args = ji.a(env, ref3, ref4, ref5, false);
			Method m = ji.d(7347461519617078635L, dialogId);
			com.intellij.ide.n.k match;
			try {
				match = (com.intellij.ide.n.k) m.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// For a negative id the comparison value stays the flags array itself; for a
			// non-negative id a null flags array returns at once, otherwise a field read through
			// reflection supplies the value.
			Object defaults = flags;
			if (dialogId >= 0) {
				if (defaults == null) {
					return match;
				}
				defaults = ji.c(7346730865488304765L, dialogId).get(this);
			}
			// Identity comparison, not equals, so only that exact instance triggers the retry.
			if (match != (com.intellij.ide.n.P.n9) defaults) {
				return match;
			}
			// The first lookup only found the default messages; look again with the flag set.
			final Object[] retryArgs = ji.a(env, ref3, ref4, ref5, true);
			Method retry = ji.d(7347461519617078635L, dialogId);
			try {
				return (com.intellij.ide.n.k) retry.invoke(this, retryArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * A field of this yields an owner, a field of the owner yields a registry, and a call on the
	 * registry gives a collection whose iterator is walked through the reflective calls held in
	 * hasNext and next.
	 */
	private com.intellij.ide.n.k n(
		com.intellij.ide.n.b env,
		short ref,
		int ref1,
		short ref2,
		boolean any) {
		try {
			// Rebuilds the id from its parts as in n(short, int, short, b); each derived key is
			// the only argument of one reflective call on a holder or item.
			long dialogId = (long) ref << 48 | (long) ref1 << 32 >>> 16 | (long) ref2 << 48 >>> 48;
			long itemsKey = dialogId ^ 0x2608c12fb301L;
			long descriptorKey = dialogId ^ 0x3d961f377145L;
			long handlerKey = dialogId ^ 0x4dcec006434aL;
			long primaryKey = dialogId ^ 0x269464a991bL;
			int[] flags = uW.u();
			// A null env skips the search and returns the fallback object, the same one returned
			// when the entries run out.
			if (env == null) {
				return (com.intellij.ide.n.P.n9) ji.c(-8584241519669348521L, dialogId).get(this);
			}
			Object owner = ji.c(-8584161795073414093L, dialogId).get(this);
			Object registry = ji.c(-8585040967804507598L, dialogId).get(owner);
			final Object[] valuesArgs = ji.d();
			Method m = ji.d(-8585412565744406338L, dialogId);
			Object entries;
			try {
				entries = m.invoke(registry, valuesArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			final Object[] iteratorArgs = ji.d();
			Method iteratorMethod = ji.d(-8428122465415028767L, dialogId);
			Iterator entryIterator;
			try {
				entryIterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			nextEntry:
			while (true) {
				final Object[] hasNextArgs = ji.d();
				Method hasNext = ji.d(-8367638934346174925L, dialogId);
				boolean found;
				try {
					found = (Boolean) hasNext.invoke(entryIterator, hasNextArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				recheck:
				while (true) {
					Object entry = null;
					boolean exhausted;
					if (found) {
						final Object[] nextArgs = ji.d();
						Method next = ji.d(-8367611157711469350L, dialogId);
						try {
							entry = next.invoke(entryIterator, nextArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						exhausted = false;
					} else {
						exhausted = true;
					}
					select:
					while (true) {
						// Entries exhausted: take the fallback object, which is the result when
						// ref2 is zero or negative.
						if (exhausted) {
							entry = (com.intellij.ide.n.P.n9) ji.c(-8584241519669348521L, dialogId).get(this);
							if (ref2 <= 0) {
								return (com.intellij.ide.n.k) entry;
							}
							exhausted = false;
							continue;
						}
						// Each entry is cast to a uW holder; found starts as the any flag and
						// chooses which test runs.
						uW holder = (uW) entry;
						found = any;
						compare:
						while (true) {
							Object item = null;
							advance: {
								scanned: {
									checked: {
										primary: {
											// ref2 above zero or a null flags array skips both
											// item tests, leaving found equal to any for the
											// handler check below.
											if (ref2 > 0 || flags == null) {
												break checked;
											}
											// With any false, only the holder's primary item is
											// tested.
											if ( !found) {
												break primary;
											}
											// With any true, every item the holder returns is
											// scanned.
											final Object[] itemsArgs = ji.a(itemsKey);
											Method itemsMethod = ji.d(-8420038994466691699L, dialogId);
											Iterable iterable;
											try {
												iterable = (Iterable) itemsMethod.invoke(holder, itemsArgs);
											} catch (InvocationTargetException e) {
												throw e.getTargetException();
											}
											Iterator itemIterator = iterable.iterator();
											items:
											while (true) {
												final Object[] hasItemArgs = ji.d();
												Method hasItemMethod = ji.d(-8367638934346174925L, dialogId);
												boolean hasItem;
												try {
													hasItem = (Boolean) hasItemMethod.invoke(itemIterator, hasItemArgs);
												} catch (InvocationTargetException e) {
													throw e.getTargetException();
												}
												boolean itemsExhausted;
												if (hasItem) {
													final Object[] nextItemArgs = ji.d();
													Method nextItem = ji.d(-8367611157711469350L, dialogId);
													try {
														item = nextItem.invoke(itemIterator, nextItemArgs);
													} catch (InvocationTargetException e) {
														throw e.getTargetException();
													}
													itemsExhausted = false;
												} else {
													itemsExhausted = true;
												}
												while (true) {
													// Items ran out without a match; with flags present
													// and ref2 zero or negative, control moves on to the
													// next registry entry.
													if (itemsExhausted) {
														item = flags;
														if (ref2 <= 0) {
															if (ref2 < 0) {
																if (item == null) {
																	break items;
																}
																break scanned;
															}
															break advance;
														}
														itemsExhausted = false;
														continue;
													}
													com.intellij.ide.n.d descriptor = (com.intellij.ide.n.d) item;
													final Object[] descriptorArgs = ji.a(descriptorKey);
													Method descriptorMethod = ji.d(-8418353630717156911L, dialogId);
													com.intellij.ide.n.b candidate;
													try {
														candidate = (com.intellij.ide.n.b) descriptorMethod.invoke(descriptor, descriptorArgs);
													} catch (InvocationTargetException e) {
														throw e.getTargetException();
													}
													// Matching uses env.equals on the candidate, so b's
													// equals decides which env counts as the same.
													found = env.equals(candidate);
													if (flags == null) {
														continue recheck;
													}
													if (ref1 <= 0) {
														continue compare;
													}
													// The first matching item wins: the holder's
													// handler, fetched by one more reflective call, is
													// returned at once.
													if (found) {
														final Object[] handlerArgs = ji.a(handlerKey);
														Method handlerMethod = ji.d(-8425957944967127970L, dialogId);
														try {
															return (com.intellij.ide.n.k) handlerMethod.invoke(holder, handlerArgs);
														} catch (InvocationTargetException e) {
															throw e.getTargetException();
														}
													}
													if (flags != null) {
														break;
													}
													itemsExhausted = true;
												}
											}
										}
										// Primary test: the holder's primary item yields a
										// candidate through the same descriptor call used in the
										// scan.
										final Object[] primaryArgs = ji.a(primaryKey);
										Method primaryMethod = ji.d(-8414105404963103835L, dialogId);
										Object primaryItem;
										try {
											primaryItem = primaryMethod.invoke(holder, primaryArgs);
										} catch (InvocationTargetException e) {
											throw e.getTargetException();
										}
										final Object[] descriptorArgs = ji.a(descriptorKey);
										Method descriptorMethod = ji.d(-8418353630717156911L, dialogId);
										com.intellij.ide.n.b primaryCandidate;
										try {
											primaryCandidate = (com.intellij.ide.n.b) descriptorMethod.invoke(primaryItem, descriptorArgs);
										} catch (InvocationTargetException e) {
											throw e.getTargetException();
										}
										found = env.equals(primaryCandidate);
									}
									// A match from either test, or any set on the bypass path,
									// returns the holder's handler.
									if (found) {
										final Object[] handlerArgs = ji.a(handlerKey);
										Method handlerMethod = ji.d(-8425957944967127970L, dialogId);
										try {
											return (com.intellij.ide.n.k) handlerMethod.invoke(holder, handlerArgs);
										} catch (InvocationTargetException e) {
											throw e.getTargetException();
										}
									}
								}
								item = flags;
							}
							// A null flags array falls back to the exhausted case; otherwise the
							// walk continues with the next registry entry.
							if (item == null) {
								exhausted = true;
								continue select;
							}
							continue nextEntry;
						}
					}
				}
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Throws the exception for a null argument (3) or a null result (other values).
	private static void n(int badMethod) {
		// Fixed id whose low 32 bits become the third argument of every decrypt call in this
		// method.
		long dialogId = 6411316894815L;
		int brzId = (int) dialogId;
		int[] flags = uW.u();
		String template;
		// Code 3 and all other codes use different templates and different first arguments.
		if (badMethod == 3) {
			template = decrypt(1069269060 + 7355, 1069269060 + 9771, brzId);
		} else {
			template = decrypt(1069269060 + 7354, 1069269060 - 12234, brzId);
		}
		// When flags exist, the array holds three entries for code 3 and two otherwise, matching
		// the slot 2 write below, which only code 3 gets in that case.
		int size = badMethod;
		if (flags != null) {
			size = badMethod == 3 ? 3 : 2;
		}
		Object[] ansMessages = new Object[size];
		if (flags != null) {
			if (badMethod == 3) {
				ansMessages[0] = decrypt(1069269060 + 7353, 1069269060 + 8521, brzId);
			} else {
				ansMessages[0] = decrypt(1069269060 + 7352, 1069269060 - 3070, brzId);
			}
		}
		// Without flags each case falls through to the next one.
		switch (badMethod) {
			// With flags present, exactly one case writes slot 1, chosen by the code; default
			// covers codes outside 1 to 5, including 0.
			default:
				ansMessages[1] = decrypt(1069269060 + 7350, -1069269060 - -12656, brzId);
				if (flags != null) {
					break;
				}
			case 1:
				ansMessages[1] = decrypt(1069269060 + 7351, -1069269060 - -14749, brzId);
				if (flags != null) {
					break;
				}
			case 2:
				ansMessages[1] = decrypt(1069269060 + 7348, -1069269060 - -4153, brzId);
				if (flags != null) {
					break;
				}
			case 3:
				ansMessages[1] = decrypt(1069269060 + 7349, -1069269060 - -12913, brzId);
				if (flags != null) {
					break;
				}
			case 4:
				ansMessages[1] = decrypt(1069269060 + 7346, 1069269060 - 11823, brzId);
				if (flags != null) {
					break;
				}
			case 5:
				ansMessages[1] = decrypt(1069269060 + 7347, -1069269060 - 5955, brzId);
		}
		if (badMethod == 3 || flags == null) {
			ansMessages[2] = decrypt(1069269060 + 7344, 1069269060 + 9732, brzId);
		}
		// String.format fills the template's specifiers from the array in order and ignores extra
		// entries.
		String message = String.format(template, ansMessages);
		RuntimeException ans;
		// A null argument gives IllegalArgumentException; every other code means a null result and
		// gives IllegalStateException.
		if (badMethod == 3) {
			ans = new IllegalArgumentException(message);
		} else {
			ans = new IllegalStateException(message);
		}
		throw ans;
	}

	/**
	 * Returns the string for a slot computed from ref and encryption, decoding it from
	 * encodedStrings on first use and caching it so later calls read the cache.
	 */
	private static String decrypt(int ref, int step, int encryption) {
		// Only the low 16 bits are kept: if ref ^ encryption ends in 0xc0a3, XOR with the low bits
		// 0xc0a1 gives index 2.
		int i = (ref ^ encryption ^ 0xffffc0a1) & 0xffff;
		if (decodedStrings[i] == null) {
			char[] cs = encodedStrings[i].toCharArray();
			int[] shifts = {
				244, 72, 58, 183, 18, 156, 74, 126, 36, 181, 211, 222, 94, 127, 180, 89,
				61, 230, 200, 172, 120, 190, 173, 10, 210, 185, 69, 8, 3, 54, 52, 124,
				214, 238, 253, 152, 110, 83, 161, 138, 21, 22, 68, 103, 0, 203, 17, 19,
				77, 51, 115, 44, 25, 27, 42, 90, 237, 250, 47, 163, 31, 197, 112, 70,
				246, 59, 243, 85, 26, 4, 97, 133, 149, 151, 224, 71, 212, 175, 96, 130,
				199, 223, 91, 195, 116, 234, 15, 101, 55, 104, 75, 236, 166, 32, 53, 121,
				204, 132, 142, 37, 165, 171, 20, 202, 182, 78, 148, 220, 207, 177, 28, 65,
				84, 184, 64, 225, 56, 188, 239, 226, 189, 123, 221, 153, 5, 29, 66, 113,
				60, 174, 164, 134, 160, 107, 176, 232, 186, 191, 2, 43, 213, 128, 38, 155,
				9, 81, 13, 254, 82, 208, 219, 179, 241, 157, 35, 145, 193, 168, 76, 178,
				227, 209, 141, 99, 11, 140, 30, 105, 218, 109, 57, 24, 48, 39, 248, 206,
				187, 196, 34, 146, 6, 122, 73, 118, 16, 86, 23, 129, 231, 205, 252, 108,
				245, 1, 14, 158, 143, 216, 159, 235, 119, 88, 201, 169, 125, 192, 7, 111,
				41, 194, 63, 144, 33, 217, 50, 251, 170, 215, 40, 162, 135, 93, 46, 45,
				49, 100, 240, 242, 79, 95, 92, 150, 67, 106, 154, 198, 249, 233, 147, 228,
				136, 255, 98, 247, 62, 117, 229, 137, 102, 167, 139, 87, 12, 80, 131, 114
			};
			// The low byte of the first character picks one entry of the 256-entry table, which
			// offsets both keys.
			int shift = shifts[cs[0] & 0xff];
			// The low byte of step ^ encryption seeds the even key and the next byte seeds the odd
			// key.
			int second = step ^ encryption;
			int evenKey = (second & 0xff) - shift;
			// Adding 256 wraps a negative difference into 0 to 255; a low byte of 10 with shift 20
			// gives -10, then 246.
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((second & 0xffff) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Characters at even and odd indices use separate running keys.
			for (int j = 0; j < cs.length; j++) {
				int sndNext = j % 2;
				if (sndNext == 0) {
					cs[j] = (char) (cs[j] ^ evenKey);
					// The key is rotated right by three bits within a byte and mixed with the
					// character just produced, so each output depends on earlier ones of the same
					// parity; key 1 rotates to 32 before the XOR.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cs[j]) & 0xff;
				} else {
					cs[j] = (char) (cs[j] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cs[j]) & 0xff;
				}
			}
			// Interned and stored, so later calls for this slot return the same instance.
			decodedStrings[i] = new String(cs).intern();
		}
		return decodedStrings[i];
	}

	/**
	 * The cast to T is unchecked and erased at run time, so the original Throwable, checked or
	 * not, is thrown without wrapping; the RuntimeException return type only lets callers write
	 * throw rethrow(...) so every path ends in a throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
