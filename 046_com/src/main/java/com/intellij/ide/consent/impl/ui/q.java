/*
 * Connects an instance built on A and R to an owner, a tree, a model and a map from L to d, then
 * drives those objects almost entirely through java.lang.reflect: each step looks up a Method or
 * handle from a constant plus a long key, packs arguments with om.a, invokes, and unwraps
 * InvocationTargetException so the callee's own exception surfaces. Keys pass between methods
 * whole or split into three ints, and sub-keys come from XOR with constants. Branches hinge on
 * whether v.T() returns null and on the key's sign. Two paths open a built string with
 * BrowserUtil.browse.
 */
package com.intellij.ide.consent.impl.ui;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.T.R.TF;
import com.intellij.ide.T.T.T;
import com.intellij.ide.T.e.om;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * The overridden methods take nothing but keys, and K takes the same key in three parts. All other
 * input is either state stored on the instance by the constructor or objects reached by reading
 * handles with this as the receiver. The constructor must therefore finish before any of these
 * methods can do useful work.
 */
public class q extends A implements R {
	/**
	 * Assigned at the very end of the static initializer, after the string table has been
	 * unpacked. Any code that runs earlier in that block would still see it unset.
	 */
	private static final Logger p;
	@NotNull
	private final com.intellij.ide.T.l W;
	/**
	 * Map taken from the constructor's last argument and rejected through T(3) when null. The
	 * reference itself is assigned, so later changes the caller makes to that map are visible
	 * through this field.
	 */
	private final Map<com.intellij.ide.T.L, d> l;
	/**
	 * Model object from the constructor, rejected through T(2) when null.
	 */
	private final com.intellij.ide.T.R.Tp s;
	/**
	 * Tree object from the constructor, rejected through T(1) when null.
	 */
	private final T t;
	/**
	 * Pooled executor from AppExecutorUtil, fetched once per instance when the field initializer
	 * runs. No method body in this class names it directly.
	 */
	private final Executor b = AppExecutorUtil.getAppExecutorService();
	/**
	 * Encoded string table filled by the static initializer. Entries stay encoded here, and
	 * a(int,int,int) decodes them one index at a time into c.
	 */
	private static final String[] a;
	/**
	 * Cache of decoded strings, sized 12 to match a. A null slot means that entry has not been
	 * decoded yet, and a filled slot is returned as is on every later lookup.
	 */
	private static final String[] c;

	// Unpacks the encoded string table.
	static {
		// Holds the decoded chunks in the order they are read, and count is the next free slot.
		// The array has room for 12 chunks in total across both sources.
		String[] result = new String[12];
		int count = 0;
		String source = "";
		int sourceLen = ""
				.length();
		// step is the length of the next chunk. After the first chunk, each length is read as a
		// char from the source at the position just past the previous chunk.
		char step = '+';
		int pos = -1;
		block1:
		while (true) {
			// Chunks of the first source are decoded with seed 7 and mode -1. Chunks of the second
			// source use seed 33 and mode 0, which are set further down once the first source is
			// used up.
			int seed = 7;
			pos++;
			String chunk = source.substring(pos, pos + step);
			int mode = -1;
			while (true) {
				int mode1 = mode;
				int mode2 = mode;
				char[] chars = chunk.toCharArray();
				int len = chars.length;
				int idx = 0;
				int end = len;
				char[] chars1 = chars;
				int seed2 = seed;
				int cond;
				// cond decides the first move for a chunk. With more than one char, the loop
				// checks for the end first. With one char or fewer, it decodes a character
				// straight away.
				if (len <= 1) {
					cond = 0;
				} else {
					cond = 1;
				}
				while (true) {
					if (cond != 0) {
						int end2 = end;
						char[] chars2 = chars1;
						int idx2 = seed2;
						end = end2;
						// Once idx reaches end, every char of the chunk has been decoded. The
						// chunk is then interned and stored, and mode decides whether to keep
						// reading the same source or to move on to the next stage.
						if (end2 <= idx) {
							String decoded = new String(chars1).intern();
							int idx3 = end;
							switch (mode1) {
								// Second-source chunk. It either reads the next length and keeps
								// going, or, when the source is exhausted, publishes the table, an
								// empty cache and the logger, and then leaves the whole loader.
								case 0:
									result[count++] = decoded;
									if ((pos += step) < sourceLen) {
										step = source.charAt(pos);
										break;
									}
									a = result;
									c = new String[12];
									p = Logger.getInstance(q.class);
									break block1;
								// First-source chunk. It either continues with the next chunk, or
								// switches to the second source string with a chunk length of 16.
								// In that case pos restarts at -1, so the following increment
								// lands on 0.
								default:
									result[count++] = decoded;
									if ((pos += step) < sourceLen) {
										step = source.charAt(pos);
										continue block1;
									}
									source = "";
									sourceLen = ""
											.length();
									step = '\u0010';
									pos = -1;
									break;
							}
							// Sets up the first chunk of the second source. Breaking out of the
							// innermost loop returns to the chunk loop, which copies mode again
							// and now sees 0.
							seed = 33;
							pos++;
							chunk = source.substring(pos, pos + step);
							mode = 0;
							break;
						}
						cond = 0;
						continue;
					}
					int end3 = seed2;
					char[] chars3 = chars1;
					int idx4 = idx;
					while (true) {
						char[] chars4 = chars3;
						int idx5 = idx4;
						int seed3 = end3;
						char ch = chars3[idx4];
						int xorKey;
						// The per-position key cycles with a period of 7 over idx. For example,
						// idx 9 gives 9 % 7 = 2 and selects the third case, and idx 16 lands on
						// the same case.
						switch (idx % 7) {
							case 0:
								xorKey = 27;
								break;
							case 1:
								xorKey = 27;
								break;
							case 2:
								xorKey = 43;
								break;
							case 3:
								xorKey = 23;
								break;
							case 4:
								xorKey = 85;
								break;
							case 5:
								xorKey = 42;
								break;
							default:
								xorKey = 115;
								break;
						}
						// Each char is XORed with both the chunk seed and the position key.
						// Because XOR is its own inverse, applying the same seed and key a second
						// time gives back the input.
						chars4[idx5] = (char) (ch ^ (seed3 ^ xorKey));
						idx++;
						// The seed is non-zero for both stages (7 and 33), so control returns to
						// the end check after each single character.
						if (seed2 != 0) {
							cond = 1;
							break;
						}
						end3 = seed2;
						chars3 = chars1;
						idx4 = seed2;
					}
				}
			}
		}
	}

	q(@NotNull int keyHigh, @NotNull com.intellij.ide.T.l owner, @NotNull int keyMid,
			@NotNull int keyLow, @NotNull T tree,
			@NotNull com.intellij.ide.T.R.Tp model, @NotNull Map nodes) throws IllegalAccessException {
		// Packs three ints into one long. keyHigh fills bits 32 to 63, the low 16 bits of keyMid
		// fill bits 16 to 31, and the low 16 bits of keyLow fill bits 0 to 15. For example,
		// keyHigh 1, keyMid 2 and keyLow 3 give 0x100020003.
		long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		// Derives three sub-keys by XOR. keyA goes to the superclass constructor. keyB and keyC
		// become the only arguments of the two reflective calls made after the fields are set.
		long keyA = key ^ 0x4feb07b37b5bL;
		long keyB = key ^ 0x46d3db4709f7L;
		long keyC = key ^ 0x1793756ee7c6L;
		// The null checks run before super, so a null argument fails with the
		// IllegalArgumentException built by T(int) and never reaches the superclass. The indexes 0
		// to 3 follow the parameter order owner, tree, model, nodes.
		if (owner == null) {
			T(0);
		}
		if (tree == null) {
			T(1);
		}
		if (model == null) {
			T(2);
		}
		if (nodes == null) {
			T(3);
		}
		// The superclass receives keyA and a T3 read statically, with get(null), from a handle
		// looked up with the full key.
		super(keyA, (com.intellij.ide.T.R.T3) om.c(-7594584585599042016L, key).get(null));
		// The fields are assigned first, so they already hold the constructor's arguments when the
		// two calls below run with this as the receiver.
		try {
			W = owner;
			l = nodes;
			this.s = model;
			t = tree;
			Object[] os = om.a(keyB);
			Method method = om.d(-7525186254547723192L, key);
			try {
				// Unwrapping InvocationTargetException makes the invoked method's own exception
				// the one that leaves the constructor. The outer catch then passes it through
				// rethrow unchanged.
				method.invoke(this, os);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] os1 = om.a(keyC);
			Method method1 = om.d(-7525126777621021960L, key);
			try {
				method1.invoke(this, os1);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable error) {
			// rethrow never returns normally. The throw in front of it only satisfies the
			// compiler's check that the constructor cannot complete without assigning its final
			// fields.
			throw rethrow(error);
		}
	}

	@Override
	public void A(long key) {
		try {
			// The key serves twice. It is the lookup key for both the handle and the Method, and
			// XORed with a constant it gives keyA, which is passed together with null as the
			// call's arguments.
			long keyA = key ^ 0x45c6cec7fda6L;
			// The receiver is read from this through a handle, so the call goes to an object held
			// by this instance rather than to this itself.
			Object target = om.c(-6444479910655612212L, key).get(this);
			Object[] os = om.a(keyA, null);
			Method method = om.d(-6395225893531635343L, key);
			try {
				method.invoke(target, os);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	@Override
	public void J(long key) {
		try {
			// A static call, with a null receiver, whose arguments are, in order: a value read
			// from this, the constant true, null, and the key XORed with a constant.
			Object[] os = om.a(om.c(4282276451711694641L, key).get(this), true, null, key ^ 0x197dd4f3630dL);
			Method method = om.d(4236883219462558635L, key);
			try {
				method.invoke(null, os);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	@Override
	public void L(long key) {
		try {
			// keyA is split for a boolean query, keyB is passed whole to an intermediate call, and
			// keyC is split for the final call. The split takes bits 32 to 63, 16 to 31 and 0 to
			// 15, which reverses the packing in the constructor.
			long keyA = key ^ 0x77c31614cc87L;
			int hiA = (int) (keyA >>> 32);
			int midA = (int) (keyA << 32 >>> 48);
			int loA = (int) (keyA << 48 >>> 48);
			long keyB = key ^ 0x66207934a7L;
			long keyC = key ^ 0x373eee83a60cL;
			int hiB = (int) (keyC >>> 32);
			int midB = (int) (keyC << 32 >>> 48);
			int loB = (int) (keyC << 48 >>> 48);
			String[] strings = v.T();
			com.intellij.ide.T.R.Tp consent;
			block1:
			{
				IllegalStateException ex;
				try {
					// The Tp is read through a handle on this. When v.T() returned non-null, both
					// the query and the intermediate call are skipped, and the final call runs
					// directly on this first value.
					consent = (com.intellij.ide.T.R.Tp) om.c(-4001020198336216908L, key).get(this);
					if (strings != null) {
						break block1;
					}
					Object[] os = om.a(hiA, midA, loA);
					Method method = om.d(-3999825754887596050L, key);
					com.intellij.ide.T.R.Tp consent1 = consent;
					boolean booleanValue;
					try {
						booleanValue = (Boolean) method.invoke(consent1, os);
					} catch (InvocationTargetException ex1) {
						throw ex1.getTargetException();
					}
					// A false answer from the query ends the method without any further calls.
					if (!booleanValue) {
						return;
					}
				} catch (IllegalStateException ex1) {
					try {
						// a(e) returns its argument unchanged, so both throws here raise the same
						// IllegalStateException that was caught.
						throw a(ex1);
					} catch (IllegalStateException ex2) {
						ex = ex2;
						throw a(ex);
					}
				}
				try {
					// Runs the intermediate call on another object read from this. It then reads
					// the Tp handle again, so the final call uses whatever value the handle yields
					// after that call.
					Object target = om.c(-4000952638054120411L, key).get(this);
					Object[] os = om.a(keyB);
					Method method = om.d(-3902994631346216484L, key);
					try {
						method.invoke(target, os);
					} catch (InvocationTargetException ex1) {
						throw ex1.getTargetException();
					}
					consent = (com.intellij.ide.T.R.Tp) om.c(-4001020198336216908L, key).get(this);
					break block1;
				} catch (IllegalStateException ex1) {
					ex = ex1;
				}
				throw a(ex);
			}
			// Final step: one call on the Tp with keyC split into three ints.
			Object[] os = om.a(hiB, midB, loB);
			Method method = om.d(-3999831773494048451L, key);
			com.intellij.ide.T.R.Tp consent1 = consent;
			try {
				method.invoke(consent1, os);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	@Override
	public void X(long key) {
		try {
			Object o = om.c(-8918726737217116876L, key).get(this);
			// The Runnable is not run here. It is handed over as the only argument to a method
			// invoked on an object read from this.
			Object[] os = om.a((Runnable) () -> {
				try {
					// The lambda uses its own fixed key rather than the key X received, so the
					// handles and Methods it looks up do not depend on the caller's key.
					long helpKey = 94842948770244L;
					long helpKeyA = helpKey ^ 0x588b7e57b9dbL;
					try {
						Object[] os1 = om.a(helpKeyA);
						Method method1 = om.d(6583732160956666808L, helpKey);
						String s;
						try {
							s = (String) method1.invoke(null, os1);
						} catch (InvocationTargetException e1) {
							throw e1.getTargetException();
						}
						// The string returned by the static call is opened with
						// BrowserUtil.browse. Any Exception thrown by the lookup or by the browse
						// is logged at error level through a Logger read from a static handle, so
						// it does not propagate out of run.
						BrowserUtil.browse(s);
					} catch (Exception e1) {
						((Logger) om.c(6555259006326866657L, helpKey).get(null)).error(e1);
					}
				} catch (Throwable error) {
					// Reached only by Throwables that are not Exceptions, or by a failure inside
					// the logging catch itself. Exceptions from the lookup and the browse were
					// already logged.
					throw rethrow(error);
				}
			});
			Method method = om.d(-8806965297206329512L, key);
			try {
				method.invoke(o, os);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	/**
	 * Returns quietly when the sink obtained from an object on this is null, or when a follow-up
	 * check on it returns true. Otherwise it throws an IllegalStateException whose message comes
	 * from the string table.
	 */
	private void n(long key) {
		try {
			// keyA is split into three ints for the call that produces the sink.
			long keyA = key ^ 0x6f7255fd7de1L;
			int hiA = (int) (keyA >>> 32);
			int midA = (int) (keyA << 32 >>> 48);
			int loA = (int) (keyA << 48 >>> 48);
			Object o = om.c(-7033859381762615633L, key).get(this);
			Object[] os = om.a(hiA, midA, loA);
			Method method = om.d(-6973559465359338755L, key);
			com.intellij.ide.T.L sink;
			try {
				sink = (com.intellij.ide.T.L) method.invoke(o, os);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			IllegalStateException ex;
			try {
				Object o1 = sink;
				InvocationTargetException ex1;
				// For a non-negative key, the sink is first tested for null. It is then passed to
				// a method on a second object from this, and that method's result is read as a
				// Boolean.
				if (key >= 0L) {
					if (o1 == null) {
						return;
					}
					Object o2 = om.c(-7034231940809438036L, key).get(this);
					Object[] os1 = om.a(sink);
					Method method1 = om.d(-6962587415634319829L, key);
					try {
						o1 = method1.invoke(o2, os1);
					} catch (InvocationTargetException ex2) {
						ex1 = ex2;
						throw ex1.getTargetException();
					}
				}
				boolean booleanValue;
				try {
					if (false) {
						throw (InvocationTargetException) null;
					}
					booleanValue = (Boolean) o1;
				} catch (InvocationTargetException ex2) {
					ex1 = ex2;
					throw ex1.getTargetException();
				}
				// A true result is the only exit, apart from the null sink, that does not end in
				// an exception.
				if (booleanValue) {
					return;
				}
			} catch (IllegalStateException ex1) {
				try {
					throw a(ex1);
				} catch (IllegalStateException ex2) {
					ex = ex2;
					throw a(ex);
				}
			}
			try {
				// The message is looked up in the string table. The first and third arguments
				// select the index, and the second and third set the decoding keys.
				throw new IllegalStateException(a(985122120 + (char) -22052, -985122120 + -(char) -28053, (int) key));
			} catch (IllegalStateException ex1) {
				ex = ex1;
			}
			throw a(ex);
		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	private void T_3(long key) {
		try {
			// Sub-keys for the steps below. keyL uses the same constant as keyB and keyM the same
			// as keyG, so hiF, midF and loF equal hiB, midB and loB, and keyM equals keyG.
			long keyA = key ^ 0x18cb995d7808L;
			int hiA = (int) (keyA >>> 32);
			int midA = (int) (keyA << 32 >>> 48);
			int loA = (int) (keyA << 48 >>> 48);
			long keyB = key ^ 0xbc12f06c0eeL;
			int hiB = (int) (keyB >>> 32);
			int midB = (int) (keyB << 32 >>> 48);
			int loB = (int) (keyB << 48 >>> 48);
			long keyC = key ^ 0x5877dd2e7903L;
			long keyD = key ^ 0x782d81fd3c07L;
			long keyE = key ^ 0x3e32fbd493d0L;
			int hiC = (int) (keyE >>> 32);
			int midC = (int) (keyE << 32 >>> 48);
			int loC = (int) (keyE << 48 >>> 48);
			long keyF = key ^ 0x4a6bb448ee28L;
			int hiD = (int) (keyF >>> 32);
			int midD = (int) (keyF << 32 >>> 48);
			int loD = (int) (keyF << 48 >>> 48);
			long keyG = key ^ 0x249d64a348b8L;
			long keyH = key ^ 0x1e93a698b6aL;
			long keyI = key ^ 0x3a4b6aeec332L;
			int hiE = (int) (keyI >>> 32);
			int midE = (int) (keyI << 32 >>> 48);
			int loE = (int) (keyI << 48 >>> 48);
			long keyJ = key ^ 0x4cfc693f1810L;
			long keyK = key ^ 0x64798cc5e1ecL;
			long keyL = key ^ 0xbc12f06c0eeL;
			int hiF = (int) (keyL >>> 32);
			int midF = (int) (keyL << 32 >>> 48);
			int loF = (int) (keyL << 48 >>> 48);
			long keyM = key ^ 0x249d64a348b8L;
			long keyN = key ^ 0x2e456609c3beL;
			// First pair. A value from a static handle and a value derived in two steps from an
			// object on this are passed, together with hiB, midB and loB, to one method on this.
			// The two steps are a call with keyA split, then a static conversion.
			Object o = om.c(8189885365291735042L, key).get(null);
			Object o1 = om.c(8093989966306802703L, key).get(this);
			Object[] os = om.a(hiA, midA, loA);
			Method method = om.d(8212710166358185805L, key);
			Object o2;
			try {
				o2 = method.invoke(o1, os);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] os1 = om.a(o2);
			Method method1 = om.d(8205375200259160724L, key);
			Object o3;
			try {
				o3 = method1.invoke(null, os1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// This same method, looked up with the same constant, receives every pair of a handle
			// value and a computed value in this method. keyB's split parts wrap each pair.
			Object[] os2 = om.a(hiB, midB, o, o3, loB);
			Method method2 = om.d(8169401205286411334L, key);
			try {
				method2.invoke(this, os2);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// v.T() is sampled once here, and the result, strings1, steers every later branch in
			// this method. The lambdas below take their own samples when they run.
			String[] strings = v.T();
			// The second pair follows the same two-step pattern, except that keyC is passed whole
			// instead of split.
			Object o4 = om.c(8205163183074155374L, key).get(null);
			Object o5 = om.c(8093989966306802703L, key).get(this);
			Object[] os3 = om.a(keyC);
			Method method3 = om.d(8151418582207111812L, key);
			Object o6;
			try {
				o6 = method3.invoke(o5, os3);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] os4 = om.a(o6);
			Method method4 = om.d(8205375200259160724L, key);
			Object o7;
			try {
				o7 = method4.invoke(null, os4);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] os5 = om.a(hiB, midB, o4, o7, loB);
			Method method5 = om.d(8169401205286411334L, key);
			try {
				method5.invoke(this, os5);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			String[] strings1 = strings;
			// Registers a Function from L to d through a method on this, together with two static
			// handle values and keyD.
			Object[] os6 = om.a(om.c(8093056227759208231L, key).get(null), om.c(8093117855150107852L, key).get(null),
					(Function<com.intellij.ide.T.L, d>) sinkArg -> {
						try {
							// Fixed key for the lambda. fnKeyA is split into three ints for the
							// extra call made on a t result.
							long fnKey = 74470266096870L;
							long fnKeyA = fnKey ^ 0x2e7c0422acffL;
							int fnHi = (int) (fnKeyA >>> 32);
							int fnMid = (int) (fnKeyA << 32 >>> 48);
							int fnLo = (int) (fnKeyA << 48 >>> 48);
							String[] strings3 = v.T();
							// Looks up the d for the given L by calling a method with sinkArg on
							// an object read from this.
							Object o14 = om.c(-3468774159836865263L, fnKey).get(this);
							Object[] os14 = om.a(sinkArg);
							Method method14 = om.d(-3660878109689643087L, fnKey);
							Object o15;
							try {
								o15 = method14.invoke(o14, os14);
							} catch (InvocationTargetException e8) {
								throw e8.getTargetException();
							}
							d bus = (d) o15;
							String[] strings4 = strings3;
							d bus1;
							block2:
							{
								try {
									bus1 = bus;
									// When v.T() returned non-null, the d is returned untouched.
									// Otherwise a t result first receives one extra call with
									// fnKeyA's parts. A null d is returned as null, because
									// instanceof is false for null.
									if (strings4 != null) {
										return bus1;
									}
									if (!(bus1 instanceof t)) {
										break block2;
									}
								} catch (IllegalStateException e8) {
									throw a(e8);
								}
								t token = (t) bus;
								Object[] os15 = om.a(fnHi, fnMid, fnLo);
								Method method15 = om.d(-3468443379716837082L, fnKey);
								try {
									method15.invoke(token, os15);
								} catch (InvocationTargetException e8) {
									throw e8.getTargetException();
								}
							}
							bus1 = bus;
							return bus1;
						} catch (Throwable error) {
							throw rethrow(error);
						}
					}, keyD);
			Method method6 = om.d(8195555767663240412L, key);
			try {
				method6.invoke(this, os6);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Obtains a sink from an object on this using keyE split. The branches below decide
			// how it becomes token1.
			Object o8 = om.c(8094067390986614942L, key).get(this);
			Object[] os7 = om.a(hiC, midC, loC);
			Method method7 = om.d(8145219374607269068L, key);
			com.intellij.ide.T.L sink;
			try {
				sink = (com.intellij.ide.T.L) method7.invoke(o8, os7);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object o9;
			block1:
			{
				block2:
				{
					IllegalStateException ex;
					block3:
					{
						Object o10;
						block4:
						{
							IllegalStateException ex1;
							try {
								// With strings1 non-null, the sink itself is cast to t. With a
								// null sink, token registration is skipped entirely. Otherwise a
								// method on another object from this maps the sink to the token.
								o10 = sink;
								if (strings1 != null) {
									break block4;
								}
								if (o10 == null) {
									break block3;
								}
							} catch (IllegalStateException ex2) {
								try {
									throw a(ex2);
								} catch (IllegalStateException ex3) {
									ex1 = ex3;
									throw a(ex1);
								}
							}
							try {
								Object o11 = om.c(8093023579826889373L, key).get(this);
								Object[] os8 = om.a(sink);
								Method method8 = om.d(8267958657793015869L, key);
								try {
									o10 = (Object) method8.invoke(o11, os8);
									break block4;
								} catch (InvocationTargetException e2) {
									throw e2.getTargetException();
								}
							} catch (IllegalStateException ex2) {
								ex1 = ex2;
							}
							throw a(ex1);
						}
						t token1 = (t) o10;
						try {
							// Registers a Consumer of Pair on token1. The arguments are two static
							// values, hiD, midD, and loD placed after the consumer.
							Object[] os8 = om.a(om.c(8205032012494229802L, key).get(null), hiD,
									om.c(8202372655233333885L, key).get(null), midD, (Consumer<Pair>) pair -> {
										try {
											long pairKey = 17862100387250L;
											long pairKeyA = pairKey ^ 0x3e1b27134e79L;
											long pairKeyB = pairKey ^ 0x2326727f0c47L;
											long pairKeyC = pairKey ^ 0x1a139c4eb636L;
											int pairHi = (int) (pairKeyC >>> 32);
											int pairMid = (int) (pairKeyC << 32 >>> 48);
											int pairLo = (int) (pairKeyC << 48 >>> 48);
											String[] strings3 = v.T();
											// pair.first is cast to TL and pair.second to G. A
											// Pair that holds other types fails here with
											// ClassCastException.
											TL first = (TL) pair.first;
											String[] strings4 = strings3;
											com.intellij.T.n.G second = (com.intellij.T.n.G) pair.second;
											v table;
											// z is true when the check on first returns false and
											// a value derived from first is non-null. Otherwise z
											// is true exactly when second is non-null. With v.T()
											// non-null, the check is skipped and first itself
											// stands in for the derived value.
											boolean z;
											block20:
											{
												IllegalStateException ex8;
												block21:
												{
													IllegalStateException ex9;
													block22:
													{
														block23:
														{
															Object o14;
															block24:
															{
																IllegalStateException ex10;
																try {
																	table = (v) om.c(512181346986540205L,
																			pairKey).get(null);
																	o14 = first;
																	if (strings4 != null) {
																		break block24;
																	}
																	Object[] os14 = om.a(pairKeyA);
																	Method method14 = om.d(505544933924857945L,
																			pairKey);
																	Object o15 = o14;
																	boolean booleanValue1;
																	try {
																		booleanValue1 = (Boolean) method14.invoke(o15, os14);
																	} catch (InvocationTargetException e11) {
																		throw e11.getTargetException();
																	}
																	if (booleanValue1) {
																		break block23;
																	}
																} catch (IllegalStateException e11) {
																	try {
																		throw a(e11);
																	} catch (IllegalStateException e12) {
																		ex10 = e12;
																		throw a(ex10);
																	}
																}
																try {
																	Object[] os14 = om.a(pairKeyB);
																	Method method14 = om.d(506164649805308537L,
																			pairKey);
																	try {
																		o14 = (Object) method14.invoke(first, os14);
																		break block24;
																	} catch (InvocationTargetException e11) {
																		throw e11.getTargetException();
																	}
																} catch (IllegalStateException e11) {
																	ex10 = e11;
																}
																throw a(ex10);
															}
															try {
																if (o14 != null) {
																	break block21;
																}
															} catch (IllegalStateException e10) {
																ex9 = e10;
																break block22;
															}
														}
														try {
															try {
																if (second != null) {
																	break block21;
																}
																z = false;
																break block20;
															} catch (IllegalStateException e10) {
																ex9 = e10;
															}
														} catch (IllegalStateException e10) {
															ex8 = e10;
															throw a(ex8);
														}
													}
													try {
														throw a(ex9);
													} catch (IllegalStateException e10) {
														ex8 = e10;
														throw a(ex8);
													}
												}
												try {
													z = true;
													break block20;
												} catch (IllegalStateException ex9b) {
													ex8 = ex9b;
												}
												throw a(ex8);
											}
											// z travels boxed to a method on this, together with
											// the static table value and pairKeyC's split parts.
											Object[] os14 = om.a(pairHi, pairMid, table, Boolean.valueOf(z), pairLo);
											Method method14 = om.d(542572491151174302L, pairKey);
											try {
												method14.invoke(this, os14);
												return;
											} catch (InvocationTargetException e8) {
												throw e8.getTargetException();
											}
										} catch (Throwable error) {
											throw rethrow(error);
										}
									}, loD);
							Method method8 = om.d(8192581575214648315L, key);
							try {
								method8.invoke(token1, os8);
							} catch (InvocationTargetException e1) {
								throw e1.getTargetException();
							}
							// Registers a Consumer of Q on token1. Each Q it receives is forwarded
							// to a method on this, together with a static value and targetKeyA's
							// split parts.
							Object[] os9 = om.a(keyG, om.c(8197623968770047726L, key).get(null),
									(Consumer<com.intellij.ide.T.w.Q>) target -> {
										try {
											long targetKey = 111735557632731L;
											long targetKeyA = targetKey ^ 0x6fb23250015fL;
											Object[] os14 = om.a((int) (targetKeyA >>> 32), (int) (targetKeyA << 32 >>> 48),
													om.c(-5732330388377632929L, targetKey).get(null), target, (int) (targetKeyA << 48 >>> 48));
											Method method14 = om.d(-5697353214363935241L, targetKey);
											try {
												method14.invoke(this, os14);
												return;
											} catch (InvocationTargetException e8) {
												throw e8.getTargetException();
											}
										} catch (Throwable error) {
											throw rethrow(error);
										}
									});
							Method method9 = om.d(8197028406680370938L, key);
							try {
								method9.invoke(token1, os9);
							} catch (InvocationTargetException e1) {
								throw e1.getTargetException();
							}
							// For a negative key and a non-null sink, o9 stays strings1. When the
							// sink was null, or the key is non-negative and strings1 non-null, a
							// pair with Boolean true is passed first. In every case except the
							// first, o9 is then fetched from an object on this.
							o9 = strings1;
							if (key < 0L) {
								break block1;
							}
							if (o9 == null) {
								break block2;
							}
						} catch (IllegalStateException e1) {
							ex = e1;
							throw a(ex);
						}
					}
					try {
						Object[] os8 = om.a(hiB, midB, om.c(8197593564834613877L, key).get(null), Boolean.valueOf(true), loB);
						Method method8 = om.d(8169401205286411334L, key);
						try {
							method8.invoke(this, os8);
							break block2;
						} catch (InvocationTargetException e1) {
							throw e1.getTargetException();
						}
					} catch (IllegalStateException e1) {
						ex = e1;
					}
					throw a(ex);
				}
				Object o10 = om.c(8093023579826889373L, key).get(this);
				Object[] os8 = om.d();
				Method method8 = om.d(8265141626245066113L, key);
				try {
					o9 = method8.invoke(o10, os8);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Object[] os8 = om.a(o9);
			Method method8 = om.d(8093226584199349922L, key);
			List list;
			try {
				// A static call turns o9 into a List. The list is passed on as a pair and kept as
				// list1 for choosing sink1.
				list = (List) method8.invoke(null, os8);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			List list1 = list;
			Object[] os9 = om.a(hiB, midB, om.c(8093299754043994280L, key).get(null), list1, loB);
			Method method9 = om.d(8169401205286411334L, key);
			try {
				method9.invoke(this, os9);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// In the usual case of a positive key and a null v.T(), a non-null sink1 is kept when
			// a check against list1 is true. Otherwise a static check decides whether a static
			// handle value replaces it. A null sink1 falls back to the earlier sink, and if that
			// is null too, to list1's element fetched with argument 0, unless a no-argument check
			// on list1 is true.
			Object o10 = om.c(8094067390986614942L, key).get(this);
			Object[] os10 = om.a(keyH);
			Method method10 = om.d(8142551619261152758L, key);
			com.intellij.ide.T.L sink1;
			try {
				sink1 = (com.intellij.ide.T.L) method10.invoke(o10, os10);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			block5:
			{
				block6:
				{
					IllegalStateException ex;
					IllegalStateException ex1;
					block7:
					{
						IllegalStateException ex2;
						block8:
						{
							block9:
							{
								com.intellij.ide.T.L sink2;
								String[] strings2;
								IllegalStateException ex3;
								block10:
								{
									try {
										sink2 = sink1;
										strings2 = strings1;
										if (key <= 0L) {
											break block10;
										}
										if (strings2 == null) {
											if (sink2 != null) {
												break block9;
											}
											sink2 = sink;
										}
									} catch (IllegalStateException e4) {
										throw a(e4);
									}
									try {
										strings2 = strings1;
									} catch (IllegalStateException e4) {
										ex3 = e4;
										throw a(ex3);
									}
								}
								IllegalStateException ex4;
								IllegalStateException ex5;
								block11:
								{
									IllegalStateException ex6;
									block12:
									{
										block13:
										{
											try {
												if (strings2 == null) {
													if (sink2 == null) {
														break block13;
													}
													sink2 = sink;
												}
											} catch (IllegalStateException e7) {
												ex3 = e7;
												throw a(ex3);
											}
											sink1 = sink2;
											try {
												if (key < 0L) {
													break block5;
												}
												if (strings1 == null) {
													break block6;
												}
											} catch (IllegalStateException e7) {
												ex6 = e7;
												break block12;
											}
										}
										block14:
										{
											Object o11;
											block15:
											{
												try {
													try {
														if (key < 0L) {
															break block14;
														}
														o11 = list1;
														if (strings1 != null) {
															break block15;
														}
													} catch (IllegalStateException e7) {
														ex6 = e7;
														break block12;
													}
													Object[] os11 = om.d();
													Method method11 = om.d(8272660237763766042L, key);
													Object o12 = o11;
													boolean booleanValue;
													try {
														booleanValue = (Boolean) method11.invoke(o12, os11);
													} catch (InvocationTargetException e7) {
														throw e7.getTargetException();
													}
													if (booleanValue) {
														break block6;
													}
												} catch (IllegalStateException e7) {
													ex4 = e7;
													break block11;
												}
												try {
													Object[] os11 = om.a(0);
													Method method11 = om.d(8216705516352606112L, key);
													try {
														o11 = (Object) method11.invoke(list1, os11);
													} catch (InvocationTargetException e7) {
														throw e7.getTargetException();
													}
												} catch (IllegalStateException e7) {
													ex5 = e7;
													throw a(ex5);
												}
											}
											sink1 = (com.intellij.ide.T.L) o11;
										}
										try {
											if (key > 0L) {
												if (strings1 != null) {
													break block9;
												}
												break block6;
											}
											break block5;
										} catch (IllegalStateException e7) {
											ex2 = e7;
											break block8;
										}
									}
									try {
										throw a(ex6);
									} catch (IllegalStateException e7) {
										ex4 = e7;
									}
								}
								try {
									throw a(ex4);
								} catch (IllegalStateException e6) {
									ex5 = e6;
								}
								throw a(ex5);
							}
							com.intellij.ide.T.L sink3;
							block16:
							{
								boolean booleanValue;
								block17:
								{
									try {
										try {
											Object[] os11 = om.a(sink1);
											Method method11 = om.d(8264834385130752830L, key);
											try {
												booleanValue = (Boolean) method11.invoke(list1, os11);
											} catch (InvocationTargetException e3) {
												throw e3.getTargetException();
											}
											if (strings1 != null) {
												break block17;
											}
										} catch (IllegalStateException e3) {
											ex2 = e3;
											break block8;
										}
										if (booleanValue) {
											break block6;
										}
									} catch (IllegalStateException e3) {
										ex = e3;
										break block7;
									}
									try {
										sink3 = sink1;
										if (strings1 != null) {
											break block16;
										}
									} catch (IllegalStateException e3) {
										ex1 = e3;
										throw a(ex1);
									}
									com.intellij.ide.T.L sink4 = sink3;
									Object[] os11 = om.a(hiE, midE, loE, sink4);
									Method method11 = om.d(8093377807931784411L, key);
									try {
										booleanValue = (Boolean) method11.invoke(null, os11);
									} catch (InvocationTargetException e3) {
										throw e3.getTargetException();
									}
								}
								if (!booleanValue) {
									break block6;
								}
								sink3 = (com.intellij.ide.T.L) om.c(8143281680519800919L, key).get(null);
							}
							sink1 = sink3;
							break block6;
						}
						try {
							throw a(ex2);
						} catch (IllegalStateException e3) {
							ex = e3;
						}
					}
					try {
						throw a(ex);
					} catch (IllegalStateException e2) {
						ex1 = e2;
					}
					throw a(ex1);
				}
				// The chosen sink1, possibly null, is passed paired with the same static value
				// that was the second argument of the Function registration. Routes that break out
				// of block5 skip this call.
				Object[] os11 = om.a(hiB, midB, om.c(8093117855150107852L, key).get(null), sink1, loB);
				Method method11 = om.d(8169401205286411334L, key);
				try {
					method11.invoke(this, os11);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Object o11 = om.c(8094067390986614942L, key).get(this);
			Object[] os11 = om.a(keyJ);
			Method method11 = om.d(8093428479982485880L, key);
			// Reads a TF from an object on this with keyJ passed whole. It is handed to the t
			// result below.
			TF exitState;
			try {
				exitState = (TF) method11.invoke(o11, os11);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			TF exitState1 = exitState;
			// Looks up a d through a method on this, using keyK and the same static value that was
			// first in the Function registration.
			Object[] os12 = om.a(om.c(8093056227759208231L, key).get(null), keyK);
			Method method12 = om.d(8212540911442116243L, key);
			Object o12;
			try {
				o12 = method12.invoke(this, os12);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			d bus2 = (d) o12;
			block18:
			{
				block19:
				{
					try {
						// A non-null v.T() sample ends the method here and skips everything that
						// follows. A negative key skips only the t call and the TW registration,
						// and still makes the final static call.
						if (strings1 != null) {
							return;
						}
						if (key < 0L) {
							break block18;
						}
						if (!(bus2 instanceof t)) {
							break block19;
						}
					} catch (IllegalStateException e) {
						throw a(e);
					}
					t token2 = (t) bus2;
					// hiF, midF and loF equal hiB, midB and loB, because keyL and keyB use one
					// constant.
					Object[] os13 = om.a(hiF, midF, om.c(8192848599573903000L, key).get(null), exitState1, loF);
					Method method13 = om.d(8198581686497796149L, key);
					try {
						method13.invoke(token2, os13);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				// Registers a Consumer of TW through a method on this, with keyM, which equals
				// keyG, and a static value.
				Object[] os13 = om.a(keyM, om.c(8196629897994528696L, key).get(null),
						(Consumer<com.intellij.ide.T.R.TW>) colorScheme -> {
							try {
								// For each TW, one call goes to the TW itself. It carries a static
								// value, schemeKey XORed with a constant, and a Supplier that
								// reads a T3 from a static handle on every get. Afterwards each d
								// in a collection read from this gets a call carrying the TW.
								long schemeKey = 20901180535220L;
								Object[] os14 = om.a(om.c(-901121733901430789L, schemeKey).get(null), schemeKey ^ 0x1a344fec0355L,
										(Supplier<com.intellij.ide.T.R.T3>) () -> {
									try {
										return (com.intellij.ide.T.R.T3) om.c(-3048969756959015659L, 116379541493657L).get(null);
									} catch (Throwable error) {
										throw rethrow(error);
									}
								});
								Method method14 = om.d(-928044861087821919L, schemeKey);
								try {
									method14.invoke(colorScheme, os14);
								} catch (InvocationTargetException e8) {
									throw e8.getTargetException();
								}
								Object o14 = om.c(-968800589336043453L, schemeKey).get(this);
								Object[] os15 = om.d();
								Method method15 = om.d(-1128880136873638502L, schemeKey);
								Collection collection;
								try {
									collection = (Collection) method15.invoke(o14, os15);
								} catch (InvocationTargetException e8) {
									throw e8.getTargetException();
								}
								// forEach calls the d objects one at a time. An exception from one
								// of them stops the loop, so the remaining ones receive no call.
								collection.forEach((Consumer<d>) bus3 -> {
									try {
										long busKey = 63432726670410L;
										long busKeyA = busKey ^ 0x339c514b5fceL;
										Object[] os16 = om.a((int) (busKeyA >>> 32), (int) (busKeyA << 32 >>> 48),
												om.c(-1233846472839858024L, busKey).get(null), colorScheme, (int) (busKeyA << 48 >>> 48));
										Method method16 = om.d(-1231999727819227371L, busKey);
										try {
											method16.invoke(bus3, os16);
											return;
										} catch (InvocationTargetException e9) {
											throw e9.getTargetException();
										}
									} catch (Throwable error) {
										throw rethrow(error);
									}
								});
							} catch (Throwable error) {
								throw rethrow(error);
							}
						});
				Method method13 = om.d(8206086607057247354L, key);
				try {
					method13.invoke(this, os13);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			// Last step: a static call with keyN, this, and a value read from this.
			Object[] os13 = om.a(keyN, this, om.c(8093989966306802703L, key).get(this));
			Method method13 = om.d(8093909435547321667L, key);
			try {
				method13.invoke(null, os13);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	private static boolean R(@NotNull int keyHigh, int keyMid, int keyLow, @NotNull com.intellij.ide.T.L sink) {
		try {
			// Same packing as in the constructor. keyA is then split back into three ints for the
			// call that fetches the list.
			long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			long keyA = key ^ 0x37108e4a3a43L;
			int hiA = (int) (keyA >>> 32);
			int midA = (int) (keyA << 32 >>> 48);
			int loA = (int) (keyA << 48 >>> 48);
			try {
				// A null sink triggers a static call with argument 4 before anything else happens.
				if (sink == null) {
					Object[] os = om.a(4);
					Method method = om.d(-5520023982846177770L, key);
					try {
						method.invoke(null, os);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalStateException e) {
				throw a(e);
			}
			// The list comes from a static call. The predicate below casts its elements to
			// IdeaPluginDescriptor, so any other element type fails with ClassCastException.
			Object[] os = om.a(hiA, midA, loA);
			Method method = om.d(-5602646852420964544L, key);
			List list;
			try {
				list = (List) method.invoke(null, os);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// True when some plugin descriptor in the list carries the product code of the given entry.
			return ContainerUtil.exists(list, descriptor -> {
				try {
					long descKey = 18166859100711L;
					long descKeyA = descKey ^ 0x52a72987f8e8L;
					int descHi = (int) (descKeyA >>> 32);
					int descMid = (int) (descKeyA << 32 >>> 48);
					int descLo = (int) (descKeyA << 48 >>> 48);
					// Each product code is compared with a value read from the sink, and the
					// Boolean from a static two-argument call decides the match.
					// ContainerUtil.exists stops at the first true and gives false for an empty
					// list.
					String productCode = ((IdeaPluginDescriptor) descriptor).getProductCode();
					Object[] os2 = om.a(descHi, descMid, descLo);
					Method method2 = om.d(-888689119310379501L, descKey);
					Object o;
					try {
						o = method2.invoke(sink, os2);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] os3 = om.a(productCode, o);
					Method method3 = om.d(-897837735873533419L, descKey);
					try {
						return (Boolean) method3.invoke(null, os3);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable error) {
					throw rethrow(error);
				}
			});
		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	@Override
	public void K(int keyHigh, int keyMid, int keyLow) {
		try {
			// Packs the three ints as in the constructor. keyA, keyB, keyC and keyD then feed the
			// four calls in order.
			long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			long keyA = key ^ 0x4bbb17744f94L;
			long keyB = key ^ 0x136b751400a9L;
			long keyC = key ^ 0x62c1bcf5cf55L;
			long keyD = key ^ 0x274ca956cb77L;
			String[] strings = v.T();
			Object o = om.c(-7992948698412800307L, key).get(this);
			Object[] os = om.a(keyA);
			Method method = om.d(-7803361985750000949L, key);
			com.intellij.ide.T.K errorUi;
			try {
				errorUi = (com.intellij.ide.T.K) method.invoke(o, os);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			com.intellij.ide.T.K errorUi1 = errorUi;
			String[] strings1 = strings;
			Object[] os1 = om.a(om.c(-7992217129165910647L, key).get(null), keyB);
			Method method1 = om.d(-8017047937398906922L, key);
			Object o1;
			try {
				o1 = method1.invoke(this, os1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The sink comes from a method on this, called with a static value and keyB.
			com.intellij.ide.T.L sink = (com.intellij.ide.T.L) o1;
			boolean booleanValue;
			try {
				// A Boolean for the sink comes from a method on this called with keyC. When v.T()
				// returned null, the value is negated, so the flag passed on is the opposite of
				// that method's answer.
				Object[] os2 = om.a(sink, keyC);
				Method method2 = om.d(-7993015532962120562L, key);
				try {
					booleanValue = (Boolean) method2.invoke(this, os2);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (strings1 == null) {
					booleanValue = !booleanValue;
				}
			} catch (IllegalStateException e) {
				throw a(e);
			}
			// The object read from this builds a string from keyD, the sink and the flag. Any
			// failure while building it propagates before BrowserUtil.browse is reached.
			Object[] os2 = om.a(keyD, sink, booleanValue);
			Method method2 = om.d(-8058799064783915166L, key);
			String s;
			try {
				s = (String) method2.invoke(errorUi1, os2);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			BrowserUtil.browse(s);
		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	private boolean T(@NotNull com.intellij.ide.T.L sink, long key) {
		try {
			// keyA is split into hi, mid and lo for the lookup that produces the value compared
			// against.
			long keyA = key ^ 0x2be1bef0bdc0L;
			int hi = (int) (keyA >>> 32);
			int mid = (int) (keyA << 32 >>> 48);
			int lo = (int) (keyA << 48 >>> 48);
			String[] strings = v.T();
			com.intellij.ide.T.L sink1;
			block1:
			{
				block2:
				{
					IllegalStateException ex;
					try {
						sink1 = sink;
						// When v.T() returned non-null, the null check is skipped. Otherwise a
						// null sink leads to a static call with argument 5.
						if (strings != null) {
							break block1;
						}
						if (sink1 != null) {
							break block2;
						}
					} catch (IllegalStateException e1) {
						try {
							throw a(e1);
						} catch (IllegalStateException e2) {
							ex = e2;
							throw a(ex);
						}
					}
					try {
						Object[] os = om.a(5);
						Method method = om.d(6793329255982555956L, key);
						try {
							method.invoke(null, os);
							break block2;
						} catch (InvocationTargetException e1) {
							throw e1.getTargetException();
						}
					} catch (IllegalStateException e1) {
						ex = e1;
					}
					throw a(ex);
				}
				sink1 = sink;
			}
			Object o = om.c(6792539548765148814L, key).get(this);
			Object[] os = om.a(hi, mid, lo);
			Method method = om.d(6852706284341056220L, key);
			com.intellij.ide.T.L sink2;
			try {
				sink2 = (com.intellij.ide.T.L) method.invoke(o, os);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The result is sink.equals applied to the value that a method on an object from this
			// returns. A null returned value gives false under the Object.equals contract.
			return sink1.equals(sink2);
		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	// Builds the message for a null argument at the given parameter index and throws it.
	private static void T(int argIndex) {
		// A fixed key used only to select and decode string-table entries for this message.
		long key = 60156027916468L;
		String[] strings = v.T();
		String s;
		Object[] os;
		block1:
		{
			IllegalStateException ex;
			block2:
			{
				IllegalStateException ex1;
				block3:
				{
					block4:
					{
						IllegalStateException ex2;
						block5:
						{
							block6:
							{
								IllegalStateException ex3;
								block7:
								{
									block8:
									{
										IllegalStateException ex4;
										block9:
										{
											block10:
											{
												IllegalStateException ex5;
												block11:
												{
													try {
														// s is the format pattern, and os holds its three
														// arguments.
														s = a(-716035410 - -(char) -2020, 715904340 + (char) -11460,
																(int) key);
														os = new Object[3];
														// With a non-null v.T() sample, the switch and every
														// os[0] assignment are bypassed, so os[0] stays
														// null.
														if (strings != null) {
															break block1;
														}
														// argIndex picks the entry for os[0]. Zero or any
														// unmatched value takes the first assignment below,
														// while 1 to 5 skip blocks to reach later ones. For
														// example, argIndex 2 breaks out of block8 and lands
														// on the third assignment.
														switch (argIndex) {
															case 1:
																break block10;
															case 2:
																break block8;
															case 3:
																break block6;
															case 4:
																break block4;
															case 5:
																break block2;
															default:
																break;
														}
													} catch (IllegalStateException e6) {
														try {
															throw a(e6);
														} catch (IllegalStateException e7) {
															ex5 = e7;
															break block11;
														}
													}
													try {
														try {
															os[0] = a(-716035410 - -(char) -2021,
																	715904340 + (char) -14732, (int) key);
															if (strings != null) {
																break block10;
															}
															break block1;
														} catch (IllegalStateException e6) {
															ex5 = e6;
														}
													} catch (IllegalStateException e6) {
														ex4 = e6;
														break block9;
													}
												}
												try {
													throw a(ex5);
												} catch (IllegalStateException e6) {
													ex4 = e6;
													break block9;
												}
											}
											try {
												try {
													os[0] = a(-716035410 - -(char) -2022, -716035410 - -(char) -737,
															(int) key);
													if (strings != null) {
														break block8;
													}
													break block1;
												} catch (IllegalStateException e5) {
													ex4 = e5;
												}
											} catch (IllegalStateException e5) {
												ex3 = e5;
												break block7;
											}
										}
										try {
											throw a(ex4);
										} catch (IllegalStateException e5) {
											ex3 = e5;
											break block7;
										}
									}
									try {
										try {
											os[0] = a(-716035410 - -(char) -2015, -715904340 + -(char) -7910, (int) key);
											if (strings != null) {
												break block6;
											}
											break block1;
										} catch (IllegalStateException e4) {
											ex3 = e4;
										}
									} catch (IllegalStateException e4) {
										ex2 = e4;
										break block5;
									}
								}
								try {
									throw a(ex3);
								} catch (IllegalStateException e4) {
									ex2 = e4;
									break block5;
								}
							}
							try {
								try {
									os[0] = a(-716035410 - -(char) -2016, -715904340 + -(char) -14499, (int) key);
									if (strings != null) {
										break block4;
									}
									break block1;
								} catch (IllegalStateException e3) {
									ex2 = e3;
								}
							} catch (IllegalStateException e3) {
								ex1 = e3;
								break block3;
							}
						}
						try {
							throw a(ex2);
						} catch (IllegalStateException e3) {
							ex1 = e3;
							break block3;
						}
					}
					try {
						try {
							os[0] = a(-716035410 - -(char) -2017, -716035410 - -(char) -1928, (int) key);
							if (strings != null) {
								break block2;
							}
							break block1;
						} catch (IllegalStateException e2) {
							ex1 = e2;
						}
					} catch (IllegalStateException e2) {
						ex = e2;
						throw a(ex);
					}
				}
				try {
					throw a(ex1);
				} catch (IllegalStateException e2) {
					ex = e2;
					throw a(ex);
				}
			}
			try {
				os[0] = a(-716035410 - -(char) -2018, -716035410 - -(char) -8596, (int) key);
				break block1;
			} catch (IllegalStateException e1) {
				ex = e1;
			}
			throw a(ex);
		}
		block13:
		{
			IllegalStateException ex;
			block14:
			{
				IllegalStateException ex1;
				block15:
				{
					block16:
					{
						IllegalStateException ex2;
						block17:
						{
							try {
								// os[1] is the same entry for every argIndex.
								os[1] = a(-716035410 - -(char) -2027, 715904340 + (char) -19077, (int) key);
								if (strings != null) {
									break block13;
								}
								// os[2] has three variants. argIndex 4 and argIndex 5 each get
								// their own entry, and every other index shares one.
								switch (argIndex) {
									case 4:
										break block16;
									case 5:
										break block14;
									default:
										break;
								}
							} catch (IllegalStateException e3) {
								try {
									throw a(e3);
								} catch (IllegalStateException e4) {
									ex2 = e4;
									break block17;
								}
							}
							try {
								try {
									os[2] = a(-716035410 - -(char) -2028, 716035410 - (char) -246, (int) key);
									if (strings != null) {
										break block16;
									}
									break block13;
								} catch (IllegalStateException e3) {
									ex2 = e3;
								}
							} catch (IllegalStateException e3) {
								ex1 = e3;
								break block15;
							}
						}
						try {
							throw a(ex2);
						} catch (IllegalStateException e3) {
							ex1 = e3;
							break block15;
						}
					}
					try {
						try {
							os[2] = a(-716035410 - -(char) -2029, -715904340 + -(char) -9703, (int) key);
							if (strings != null) {
								break block14;
							}
							break block13;
						} catch (IllegalStateException e2) {
							ex1 = e2;
						}
					} catch (IllegalStateException e2) {
						ex = e2;
						throw a(ex);
					}
				}
				try {
					throw a(ex1);
				} catch (IllegalStateException e2) {
					ex = e2;
					throw a(ex);
				}
			}
			try {
				os[2] = a(-716035410 - -(char) -2030, 716035410 - (char) -1983, (int) key);
				break block13;
			} catch (IllegalStateException e1) {
				ex = e1;
			}
			throw a(ex);
		}
		// Formats the decoded pattern with its arguments. The method ends by throwing in every
		// case, either this IllegalArgumentException or an exception raised on the way.
		String message = String.format(s, os);
		throw new IllegalArgumentException(message);
	}

	/**
	 * Identity helper that returns the exception it is given. throw a(e) therefore rethrows e
	 * itself with its stack trace unchanged.
	 */
	private static IllegalStateException a(IllegalStateException e) {
		return e;
	}

	// Decodes an entry of the string table on first use and caches it.
	private static String a(int first, int second, int third) {
		// The index depends only on first and third: (first ^ third ^ 0xfffff27f) & 0xffff. It has
		// to land in 0 to 11 to fit the 12-entry tables.
		int index = (first ^ third ^ 0xfffff27f) & 0xffff;
		// Each index is decoded once, and later calls return the cached string. Interning lets
		// equal strings share a single instance.
		if (q.c[index] == null) {
			char[] chars = a[index].toCharArray();
			int shift;
			// The low byte of the entry's first char selects a base value from a fixed 256-way
			// table. Byte 255, which has no case of its own, takes the default.
			switch (chars[0] & 0xff) {
				case 0:
					shift = 132;
					break;
				case 1:
					shift = 51;
					break;
				case 2:
					shift = 170;
					break;
				case 3:
					shift = 220;
					break;
				case 4:
					shift = 125;
					break;
				case 5:
					shift = 127;
					break;
				case 6:
					shift = 118;
					break;
				case 7:
					shift = 251;
					break;
				case 8:
					shift = 64;
					break;
				case 9:
					shift = 240;
					break;
				case 10:
					shift = 44;
					break;
				case 11:
					shift = 165;
					break;
				case 12:
					shift = 174;
					break;
				case 13:
					shift = 38;
					break;
				case 14:
					shift = 89;
					break;
				case 15:
					shift = 188;
					break;
				case 16:
					shift = 153;
					break;
				case 17:
					shift = 120;
					break;
				case 18:
					shift = 185;
					break;
				case 19:
					shift = 200;
					break;
				case 20:
					shift = 140;
					break;
				case 21:
					shift = 199;
					break;
				case 22:
					shift = 79;
					break;
				case 23:
					shift = 60;
					break;
				case 24:
					shift = 241;
					break;
				case 25:
					shift = 112;
					break;
				case 26:
					shift = 212;
					break;
				case 27:
					shift = 75;
					break;
				case 28:
					shift = 224;
					break;
				case 29:
					shift = 155;
					break;
				case 30:
					shift = 195;
					break;
				case 31:
					shift = 160;
					break;
				case 32:
					shift = 54;
					break;
				case 33:
					shift = 207;
					break;
				case 34:
					shift = 133;
					break;
				case 35:
					shift = 8;
					break;
				case 36:
					shift = 80;
					break;
				case 37:
					shift = 103;
					break;
				case 38:
					shift = 252;
					break;
				case 39:
					shift = 253;
					break;
				case 40:
					shift = 86;
					break;
				case 41:
					shift = 113;
					break;
				case 42:
					shift = 230;
					break;
				case 43:
					shift = 223;
					break;
				case 44:
					shift = 164;
					break;
				case 45:
					shift = 66;
					break;
				case 46:
					shift = 77;
					break;
				case 47:
					shift = 69;
					break;
				case 48:
					shift = 107;
					break;
				case 49:
					shift = 181;
					break;
				case 50:
					shift = 134;
					break;
				case 51:
					shift = 47;
					break;
				case 52:
					shift = 214;
					break;
				case 53:
					shift = 90;
					break;
				case 54:
					shift = 204;
					break;
				case 55:
					shift = 254;
					break;
				case 56:
					shift = 145;
					break;
				case 57:
					shift = 39;
					break;
				case 58:
					shift = 20;
					break;
				case 59:
					shift = 149;
					break;
				case 60:
					shift = 211;
					break;
				case 61:
					shift = 139;
					break;
				case 62:
					shift = 175;
					break;
				case 63:
					shift = 128;
					break;
				case 64:
					shift = 250;
					break;
				case 65:
					shift = 26;
					break;
				case 66:
					shift = 187;
					break;
				case 67:
					shift = 35;
					break;
				case 68:
					shift = 178;
					break;
				case 69:
					shift = 29;
					break;
				case 70:
					shift = 194;
					break;
				case 71:
					shift = 167;
					break;
				case 72:
					shift = 169;
					break;
				case 73:
					shift = 205;
					break;
				case 74:
					shift = 236;
					break;
				case 75:
					shift = 115;
					break;
				case 76:
					shift = 24;
					break;
				case 77:
					shift = 111;
					break;
				case 78:
					shift = 206;
					break;
				case 79:
					shift = 78;
					break;
				case 80:
					shift = 201;
					break;
				case 81:
					shift = 36;
					break;
				case 82:
					shift = 17;
					break;
				case 83:
					shift = 102;
					break;
				case 84:
					shift = 249;
					break;
				case 85:
					shift = 34;
					break;
				case 86:
					shift = 81;
					break;
				case 87:
					shift = 130;
					break;
				case 88:
					shift = 144;
					break;
				case 89:
					shift = 150;
					break;
				case 90:
					shift = 70;
					break;
				case 91:
					shift = 191;
					break;
				case 92:
					shift = 116;
					break;
				case 93:
					shift = 129;
					break;
				case 94:
					shift = 40;
					break;
				case 95:
					shift = 148;
					break;
				case 96:
					shift = 33;
					break;
				case 97:
					shift = 65;
					break;
				case 98:
					shift = 124;
					break;
				case 99:
					shift = 46;
					break;
				case 100:
					shift = 27;
					break;
				case 101:
					shift = 163;
					break;
				case 102:
					shift = 245;
					break;
				case 103:
					shift = 142;
					break;
				case 104:
					shift = 50;
					break;
				case 105:
					shift = 71;
					break;
				case 106:
					shift = 87;
					break;
				case 107:
					shift = 229;
					break;
				case 108:
					shift = 209;
					break;
				case 109:
					shift = 117;
					break;
				case 110:
					shift = 3;
					break;
				case 111:
					shift = 184;
					break;
				case 112:
					shift = 238;
					break;
				case 113:
					shift = 73;
					break;
				case 114:
					shift = 244;
					break;
				case 115:
					shift = 0;
					break;
				case 116:
					shift = 114;
					break;
				case 117:
					shift = 62;
					break;
				case 118:
					shift = 48;
					break;
				case 119:
					shift = 225;
					break;
				case 120:
					shift = 121;
					break;
				case 121:
					shift = 179;
					break;
				case 122:
					shift = 183;
					break;
				case 123:
					shift = 173;
					break;
				case 124:
					shift = 30;
					break;
				case 125:
					shift = 83;
					break;
				case 126:
					shift = 105;
					break;
				case 127:
					shift = 58;
					break;
				case 128:
					shift = 57;
					break;
				case 129:
					shift = 151;
					break;
				case 130:
					shift = 228;
					break;
				case 131:
					shift = 97;
					break;
				case 132:
					shift = 84;
					break;
				case 133:
					shift = 218;
					break;
				case 134:
					shift = 56;
					break;
				case 135:
					shift = 157;
					break;
				case 136:
					shift = 135;
					break;
				case 137:
					shift = 176;
					break;
				case 138:
					shift = 4;
					break;
				case 139:
					shift = 61;
					break;
				case 140:
					shift = 1;
					break;
				case 141:
					shift = 138;
					break;
				case 142:
					shift = 233;
					break;
				case 143:
					shift = 219;
					break;
				case 144:
					shift = 45;
					break;
				case 145:
					shift = 136;
					break;
				case 146:
					shift = 110;
					break;
				case 147:
					shift = 6;
					break;
				case 148:
					shift = 108;
					break;
				case 149:
					shift = 93;
					break;
				case 150:
					shift = 231;
					break;
				case 151:
					shift = 92;
					break;
				case 152:
					shift = 248;
					break;
				case 153:
					shift = 152;
					break;
				case 154:
					shift = 55;
					break;
				case 155:
					shift = 217;
					break;
				case 156:
					shift = 19;
					break;
				case 157:
					shift = 177;
					break;
				case 158:
					shift = 190;
					break;
				case 159:
					shift = 222;
					break;
				case 160:
					shift = 18;
					break;
				case 161:
					shift = 146;
					break;
				case 162:
					shift = 197;
					break;
				case 163:
					shift = 237;
					break;
				case 164:
					shift = 122;
					break;
				case 165:
					shift = 193;
					break;
				case 166:
					shift = 216;
					break;
				case 167:
					shift = 137;
					break;
				case 168:
					shift = 59;
					break;
				case 169:
					shift = 42;
					break;
				case 170:
					shift = 95;
					break;
				case 171:
					shift = 210;
					break;
				case 172:
					shift = 63;
					break;
				case 173:
					shift = 41;
					break;
				case 174:
					shift = 162;
					break;
				case 175:
					shift = 131;
					break;
				case 176:
					shift = 156;
					break;
				case 177:
					shift = 72;
					break;
				case 178:
					shift = 28;
					break;
				case 179:
					shift = 94;
					break;
				case 180:
					shift = 239;
					break;
				case 181:
					shift = 14;
					break;
				case 182:
					shift = 13;
					break;
				case 183:
					shift = 32;
					break;
				case 184:
					shift = 23;
					break;
				case 185:
					shift = 37;
					break;
				case 186:
					shift = 74;
					break;
				case 187:
					shift = 171;
					break;
				case 188:
					shift = 166;
					break;
				case 189:
					shift = 25;
					break;
				case 190:
					shift = 208;
					break;
				case 191:
					shift = 180;
					break;
				case 192:
					shift = 31;
					break;
				case 193:
					shift = 198;
					break;
				case 194:
					shift = 15;
					break;
				case 195:
					shift = 227;
					break;
				case 196:
					shift = 88;
					break;
				case 197:
					shift = 49;
					break;
				case 198:
					shift = 101;
					break;
				case 199:
					shift = 215;
					break;
				case 200:
					shift = 213;
					break;
				case 201:
					shift = 186;
					break;
				case 202:
					shift = 99;
					break;
				case 203:
					shift = 235;
					break;
				case 204:
					shift = 143;
					break;
				case 205:
					shift = 5;
					break;
				case 206:
					shift = 159;
					break;
				case 207:
					shift = 126;
					break;
				case 208:
					shift = 189;
					break;
				case 209:
					shift = 43;
					break;
				case 210:
					shift = 234;
					break;
				case 211:
					shift = 7;
					break;
				case 212:
					shift = 109;
					break;
				case 213:
					shift = 141;
					break;
				case 214:
					shift = 221;
					break;
				case 215:
					shift = 172;
					break;
				case 216:
					shift = 154;
					break;
				case 217:
					shift = 158;
					break;
				case 218:
					shift = 196;
					break;
				case 219:
					shift = 53;
					break;
				case 220:
					shift = 202;
					break;
				case 221:
					shift = 10;
					break;
				case 222:
					shift = 9;
					break;
				case 223:
					shift = 98;
					break;
				case 224:
					shift = 2;
					break;
				case 225:
					shift = 91;
					break;
				case 226:
					shift = 255;
					break;
				case 227:
					shift = 147;
					break;
				case 228:
					shift = 104;
					break;
				case 229:
					shift = 226;
					break;
				case 230:
					shift = 16;
					break;
				case 231:
					shift = 247;
					break;
				case 232:
					shift = 182;
					break;
				case 233:
					shift = 100;
					break;
				case 234:
					shift = 242;
					break;
				case 235:
					shift = 243;
					break;
				case 236:
					shift = 119;
					break;
				case 237:
					shift = 96;
					break;
				case 238:
					shift = 22;
					break;
				case 239:
					shift = 82;
					break;
				case 240:
					shift = 106;
					break;
				case 241:
					shift = 11;
					break;
				case 242:
					shift = 168;
					break;
				case 243:
					shift = 232;
					break;
				case 244:
					shift = 21;
					break;
				case 245:
					shift = 123;
					break;
				case 246:
					shift = 161;
					break;
				case 247:
					shift = 12;
					break;
				case 248:
					shift = 246;
					break;
				case 249:
					shift = 68;
					break;
				case 250:
					shift = 52;
					break;
				case 251:
					shift = 76;
					break;
				case 252:
					shift = 67;
					break;
				case 253:
					shift = 192;
					break;
				case 254:
					shift = 203;
					break;
				default:
					shift = 85;
					break;
			}
			int base = shift;
			int mixed;
			// k1 and k2 are the low and high bytes of second ^ third, each minus the base and
			// wrapped into 0 to 255. For example, a low byte of 10 with base 132 gives 10 - 132 =
			// -122, and adding 256 makes 134.
			int k1 = ((mixed = second ^ third) & 0xff) - base;
			if (k1 < 0) {
				k1 += 256;
			}
			int k2 = ((mixed & 0xffff) >>> 8) - base;
			if (k2 < 0) {
				k2 += 256;
			}
			// Even positions use k1 and odd positions k2. After each char, its key is rotated
			// right by 3 within 8 bits and XORed with the char just produced. For example, k1 = 1
			// becomes 32 before that XOR.
			for (int j = 0; j < chars.length; j++) {
				int parity = j % 2;
				int pos = j;
				char c = chars[pos];
				if (parity == 0) {
					chars[pos] = (char) (c ^ k1);
					k1 = ((k1 >>> 3 | k1 << 5) ^ chars[j]) & 0xff;
				} else {
					chars[pos] = (char) (c ^ k2);
					k2 = ((k2 >>> 3 | k2 << 5) ^ chars[j]) & 0xff;
				}
			}
			q.c[index] = new String(chars).intern();
		}
		return q.c[index];
	}

	/**
	 * The cast to the type variable is unchecked and erased, so the compiler lets a checked
	 * Throwable leave methods that do not declare it. The RuntimeException return type allows
	 * callers to write throw rethrow(e). The method never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
