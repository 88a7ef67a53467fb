/*
 * Drives the setup and acceptance of the non-commercial AI terms. t() fills a fixed sequence of
 * keyed entries made of links with an external-link icon, Boolean flags and a null entry. E()
 * reads two Boolean choices, stores the second through LicenseAiNonCommercialUtil and hands the
 * chosen item list to a keyed call along with a completion callback that updates entries on
 * success or error. Almost every field access and method call goes through vp by numeric key, and
 * the methods that use vp rethrow any Throwable unchecked through sneakyThrow. The constructor
 * checks its arguments with n, passes derived values and the services to nW, keeps the executor,
 * installs an nL model and then invokes a keyed method. Text comes from encoded tables built in
 * the static block and decoded on first use by a(...).
 */
package com.intellij.ide.M.c.M;

import com.intellij.icons.AllIcons;
import com.intellij.ide.M.C.vp;
import com.intellij.ide.M.c.nL;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.jbaccount.C.n;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Handles acceptance of the non-commercial AI license terms.
 */
public final class nH extends nW implements b {
	
	/**
	 * Executor given by the caller; final, so it is assigned once, in the constructor, and never
	 * replaced.
	 */
	@NotNull
	private final Executor N;
	@NotNull
	private nL V;
	
	public nH(@NotNull com.intellij.ide.M.d accountInfoService,
	          @NotNull long lifetime,
	          @NotNull com.intellij.ide.M.X baseLicenseContext,
	          @NotNull com.intellij.ide.M.c.d baseLicenseActionHandler,
	          @NotNull com.intellij.ide.M.n.r registry,
	          @NotNull Executor executor,
	          @NotNull com.intellij.ide.M.c.G licenseContext) {
		
		// Every derived value below is lifetime XORed with a fixed constant, so a different
		// lifetime changes all of them at once.
		long mask = lifetime ^ 0x246de07b0f09L;
		int secondByte;
		int fifthByte;
		int thirdByte;
		long seed;
		long seed1;
		
		// Splits mask into bits 48 to 63, bits 16 to 47 and bits 0 to 15. For mask
		// 0x0001_0000_0002_0003 this gives 1, 2 and 3.
		thirdByte = (int) (mask >>> 48);
		fifthByte = (int) (mask << 16 >>> 32);
		secondByte = (int) (mask << 48 >>> 48);
		// seed goes to the nL model and seed1 to the keyed call after it.
		seed = lifetime ^ 0x6bd98fe8fbd9L;
		seed1 = lifetime ^ 0x2918b8c210c6L;
		
		// Each check reports its parameter's index to n, which always throws
		// IllegalArgumentException, so a null argument stops construction here; index 0 is
		// accountInfoService and 5 is licenseContext.
		if (accountInfoService == null) {
			n(0);
		}
		if (baseLicenseContext == null) {
			n(1);
		}
		if (baseLicenseActionHandler == null) {
			n(2);
		}
		if (registry == null) {
			n(3);
		}
		if (executor == null) {
			n(4);
		}
		if (licenseContext == null) {
			n(5);
		}
		// The two shorts and the int from the mask split go to nW with the services, in the order
		// short, int, services, short.
		super((short) thirdByte, fifthByte, accountInfoService, baseLicenseContext, baseLicenseActionHandler, registry, licenseContext, (short) secondByte);
		this.N = executor;
		
		try {
			// fields and methods are reached reflectively through vp by key
			nL model = new nL(registry, baseLicenseActionHandler, seed, baseLicenseContext);
			vp.c(-1795444484436798487L, lifetime).set(this, model);
			
			// vp.a builds the argument array for the reflective call; here it holds only seed1.
			Object[] args1 = vp.a(seed1);
			Method method1 = vp.d(-1795271620101753145L, lifetime);
			
			try {
				method1.invoke(this, args1);
			} catch (InvocationTargetException e) {
				// Unwraps the reflective wrapper so the caller sees the exception thrown inside
				// the invoked method rather than InvocationTargetException.
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			// Any Throwable, checked or not, leaves the constructor unchanged through sneakyThrow.
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * Sends entries in a fixed order through one keyed method invoked on this: first link, false
	 * flag, second link, false flag, null entry, an optional true flag and the last link. Each
	 * call passes a static value read by key, seed1 and the entry. The second and last link
	 * targets are computed at run time from a field of this object.
	 */
	private void t(long lifetime) {
		try {
			long mask;
			int thirdByte;
			int fifthByte;
			int secondByte;
			long seed;
			long seed1;
			// mask supplies the short, int and short for the text lookups; seed2 is split the same
			// way for the target lookups further down.
			mask = lifetime ^ 0x2e65c65f91f8L;
			thirdByte = (int) (mask >>> 48);
			fifthByte = (int) (mask << 16 >>> 32);
			secondByte = (int) (mask << 48 >>> 48);
			seed = lifetime ^ 0x31ad50aadbd1L;
			seed1 = lifetime ^ 0x1d292289bba0L;
			long seed2 = lifetime ^ 0xf3a995697e0L;
			int thirdByte1;
			int fifthByte1;
			int secondByte1;
			thirdByte1 = (int) (seed2 >>> 48);
			fifthByte1 = (int) (seed2 << 16 >>> 32);
			secondByte1 = (int) (seed2 << 48 >>> 48);
			// A non-null table enables the final flag step; when it is null that step is skipped
			// and control goes straight to the last link.
			int[] table = E.n();
			
			Object value1 = vp.c(-588372590425731950L, lifetime).get(null);
			// Arguments for the static text lookup: the mask pieces, a string decoded by a and an
			// empty varargs array; the returned String becomes the link text.
			Object[] args = vp.a((short) thirdByte, a(-392292510 - 25932, 392292510 + (char) -28440, (int) lifetime), fifthByte, (short) secondByte, new Object[0]);
			Method method = vp.d(-985697767506858503L, lifetime);
			String string;
			try {
				string = (String) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The first link's target is a fixed decoded string, unlike the second and last links,
			// whose targets are looked up at run time.
			L firstLink = new L(string, AllIcons.Ide.External_link_arrow, a(-392292510 - 25931, -392292510 - 14517, (int) lifetime), seed);
			// The method key stays -1017438593352077585 for every entry; only the static key value
			// and the entry differ between calls.
			Object[] args3 = vp.a(value1, seed1, firstLink);
			Method method3 = vp.d(-1017438593352077585L, lifetime);
			try {
				method3.invoke(this, args3);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			
			Object value2 = vp.c(-588720418549722999L, lifetime).get(null);
			// Same keyed method, this time with false as the entry.
			Object[] args2 = vp.a(value2, seed1, false);
			Method method2 = vp.d(-1017438593352077585L, lifetime);
			try {
				method2.invoke(this, args2);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			
			// Builds the second link's target: a keyed field of this is queried with the seed2
			// pieces, the result goes to a static method, is mapped through i::c, and a last call
			// with an empty string yields the String cast below.
			Object value = vp.c(-1053088926798288305L, lifetime).get(this);
			args = vp.a((short) thirdByte1, fifthByte1, (short) secondByte1);
			method = vp.d(-587985120338335255L, lifetime);
			try {
				value = method.invoke(value, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = vp.a(value);
			method = vp.d(-1059446745989092365L, lifetime);
			try {
				value = method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = vp.a((Function<com.intellij.ide.M.c.i, String>) com.intellij.ide.M.c.i::c);
			method = vp.d(-1059211084670786206L, lifetime);
			try {
				value = method.invoke(value, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = vp.a("");
			method = vp.d(-1076945268481489681L, lifetime);
			try {
				value = method.invoke(value, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			String target = (String) value;
			
			// An IllegalArgumentException from this block is passed through c, which returns it
			// unchanged, and rethrown.
			try {
				Object value3 = vp.c(-588802005514272067L, lifetime).get(null);
				Object[] args5 = vp.a((short) thirdByte, a(-392292510 - 25934, -392292510 - 13273, (int) lifetime), fifthByte, (short) secondByte, new Object[0]);
				Method method5 = vp.d(-985697767506858503L, lifetime);
				String string1;
				try {
					string1 = (String) method5.invoke(null, args5);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// Same icon and seed as the first link, but with the target computed above.
				L secondLink = new L(string1, AllIcons.Ide.External_link_arrow, target, seed);
				
				Object[] args6 = vp.a(value3, seed1, secondLink);
				Method method6 = vp.d(-1017438593352077585L, lifetime);
				
				try {
					method6.invoke(this, args6);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				
				// A false flag and then a null entry follow; the null entry uses the same static
				// key value as the last link sent at the end of the method.
				Object value5 = vp.c(-588599633389338671L, lifetime).get(null);
				Object[] args8 = vp.a(value5, seed1, false);
				Method method8 = vp.d(-1017438593352077585L, lifetime);
				try {
					method8.invoke(this, args8);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				
				Object value6 = vp.c(-588674420683046371L, lifetime).get(null);
				Object[] args9 = vp.a(value6, seed1, null);
				Method method9 = vp.d(-1017438593352077585L, lifetime);
				try {
					method9.invoke(this, args9);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				
				// With a table present, the flag set to false above is sent again as true only if
				// the non-commercial AI license is available; otherwise the method returns here
				// and the last link is never sent.
				if (table != null) {
					if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
						return;
					}
					Object value7 = vp.c(-588599633389338671L, lifetime).get(null);
					Object[] args10 = vp.a(value7, seed1, true);
					Method method10 = vp.d(-1017438593352077585L, lifetime);
					try {
						method10.invoke(this, args10);
					} catch (InvocationTargetException e1) {
						throw e1.getTargetException();
					}
				}
			} catch (IllegalArgumentException e) {
				throw c(e);
			}
			
			// The last link is sent under the same static key value as the earlier null entry,
			// after it in call order.
			Object value4 = vp.c(-588674420683046371L, lifetime).get(null);
			Object[] args4 = vp.a((short) thirdByte, a(-392292510 - 25933, -392292510 - 20593, (int) lifetime), fifthByte, (short) secondByte, new Object[0]);
			Method method4 = vp.d(-985697767506858503L, lifetime);
			try {
				string = (String) method4.invoke(null, args4);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Icon icon = AllIcons.Ide.External_link_arrow;
			// Repeats the target chain used for the second link, with i::n instead of i::c as the
			// mapping function.
			Object value7 = vp.c(-1053088926798288305L, lifetime).get(this);
			Object[] args11 = vp.a((short) thirdByte1, fifthByte1, (short) secondByte1);
			Method method11 = vp.d(-587985120338335255L, lifetime);
			
			Object value8;
			try {
				value8 = method11.invoke(value7, args11);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] args12 = vp.a(value8);
			Method method12 = vp.d(-1059446745989092365L, lifetime);
			Object value9;
			try {
				value9 = method12.invoke(null, args12);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] args13 = vp.a((Function<com.intellij.ide.M.c.i, String>) com.intellij.ide.M.c.i::n);
			Method method13 = vp.d(-1059211084670786206L, lifetime);
			Object value10;
			try {
				value10 = method13.invoke(value9, args13);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] args14 = vp.a("");
			Method method14 = vp.d(-1076945268481489681L, lifetime);
			Object value11;
			try {
				value11 = method14.invoke(value10, args14);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			L lastLink = new L(string, icon, (String) value11, seed);
			
			Object[] args15 = vp.a(value4, seed1, lastLink);
			Method method15 = vp.d(-1017438593352077585L, lifetime);
			try {
				method15.invoke(this, args15);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * Reads two Boolean choices with one keyed method and picks the item list from the first
	 * choice. It stores the second choice as the accepted state of the non-commercial AI terms and
	 * sets one more entry. Then, under a lock, it creates a request from the items and attaches a
	 * callback that updates entries when the request completes.
	 */
	@Override
	public void E() {
		try {
			// The mask here is a fixed constant rather than a parameter; the seeds for the keyed
			// calls are derived from it by XOR.
			long mask = 9058574776994L;
			long seed = mask ^ 0x68cc4aca017cL;
			long seed1 = mask ^ 0x476cd735f2d5L;
			long seed2 = mask ^ 0x6e3d84d1cf4cL;
			
			List<?> items;
			boolean checked;
			
			try {
				Object value3 = vp.c(-4710435752114169348L, mask).get(null);
				Object[] args4 = vp.a(seed, value3);
				Method method4 = vp.d(-5174154773111337559L, mask);
				Object value1;
				try {
					value1 = method4.invoke(this, args4);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// The first choice selects the list: true fetches it with a decoded string
				// argument, false fetches it from a no-argument static method.
				checked = (Boolean) value1;
				
				if (checked) {
					Object[] args = vp.a(a(488760030 + 6281, -488760030 - -15580, (int) mask));
					Method method = vp.d(-5176152439437226295L, mask);
					try {
						items = (List<?>) method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} else {
					// This null is always replaced by the check just below, which runs in the same
					// false case.
					items = null;
				}
			} catch (IllegalArgumentException e) {
				throw c(e);
			}
			if (!checked) {
				// vp.d() with no arguments gives the empty argument array for a no-argument call.
				Object[] args1 = vp.d();
				Method method1 = vp.d(-4971539691374434931L, mask);
				try {
					items = (List<?>) method1.invoke(null, args1);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			
			// The second choice is read with the same keyed method under a different static key
			// and becomes the stored accepted state.
			Object value = vp.c(-4710336927006755164L, mask).get(null);
			Object[] args3 = vp.a(seed, value);
			Method method3 = vp.d(-5174154773111337559L, mask);
			Object value2;
			try {
				value2 = method3.invoke(this, args3);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			
			// The stored state depends only on the second choice, whatever the first one was.
			LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) value2);
			// Sets one more entry of this object through a keyed method to the result of a
			// no-argument static call.
			Object value4 = vp.c(-5181675336244440888L, mask).get(null);
			Object[] args5 = vp.d();
			Method method5 = vp.d(-5179216800542831346L, mask);
			Object value5;
			try {
				value5 = method5.invoke(null, args5);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] args6 = vp.a(value4, seed1, value5);
			Method method6 = vp.d(-5146472288127440998L, mask);
			try {
				method6.invoke(this, args6);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			
			// Creating the request and attaching the callback both happen while holding the
			// monitor of a com.intellij.ide.M.c.d field of this object, so other code locking that
			// object cannot run between the two steps.
			synchronized ((com.intellij.ide.M.c.d) vp.c(-5181400757186452678L, mask).get(this)) {
				Object value6 = vp.c(-4709006419942471078L, mask).get(this);
				// The chosen items and seed2 go to a keyed method on another field of this object;
				// its result is the object the callback is attached to.
				Object[] args7 = vp.a(items, seed2);
				Method method7 = vp.d(-4709682826773363638L, mask);
				Object value7;
				try {
					value7 = method7.invoke(value6, args7);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// Runs when the request finishes with a result or an error. With a table and no
				// error it runs a static step, invokes a keyed method with seed11, stores a value
				// derived from result, clears another entry to null and returns. With a table and
				// an error it stores the value derived from a null result, then records a value
				// derived from the error. Without a table only the error-derived value is
				// recorded, even when error is null.
				BiConsumer<n, Throwable> callback = (result, error) -> {
					try {
						// The callback derives its own constants, so it does not depend on the
						// enclosing method's mask.
						long mask1 = 68414567242741L;
						long mixed1 = mask1 ^ 0x3b33b1a2213L;
						int thirdByte1 = (int) (mixed1 >>> 48);
						int fifthByte1 = (int) (mixed1 << 16 >>> 32);
						int secondByte1 = (int) (mixed1 << 48 >>> 48);
						long seed11 = mask1 ^ 0x219ceafa65efL;
						long seed21 = mask1 ^ 0x7168cbee1382L;
						long seed3 = mask1 ^ 0x51f8e6918379L;
						long seed4 = mask1 ^ 0x42c09a4865ebL;
						int[] table = E.n();
						
						try {
							if (table != null) {
								if (error == null) {
									Object[] args13 = vp.a((short) thirdByte1, fifthByte1, (short) secondByte1);
									Method method13 = vp.d(6915072893940079539L, mask1);
									try {
										method13.invoke(null, args13);
									} catch (InvocationTargetException e1) {
										throw e1.getTargetException();
									}
									
									Object value13 = vp.c(6427843758851258911L, mask1).get(null);
									Object[] args14 = vp.a(seed11, value13);
									Method method14 = vp.d(6434110729010941188L, mask1);
									try {
										method14.invoke(this, args14);
									} catch (InvocationTargetException e1) {
										throw e1.getTargetException();
									}
									
									Object value8 = vp.c(6431645735563080095L, mask1).get(null);
									Object[] args8 = vp.a(result);
									Method method8 = vp.d(6431994541587400220L, mask1);
									Object value9;
									try {
										value9 = method8.invoke(null, args8);
									} catch (InvocationTargetException e1) {
										throw e1.getTargetException();
									}
									Object[] args9 = vp.a(value8, seed21, value9);
									Method method9 = vp.d(6468075872206079693L, mask1);
									try {
										method9.invoke(this, args9);
									} catch (InvocationTargetException e1) {
										throw e1.getTargetException();
									}
									
									Object value10 = vp.c(6433688274164569439L, mask1).get(null);
									Object[] args10 = vp.a(value10, seed3, null);
									Method method10 = vp.d(6428082745309823075L, mask1);
									try {
										method10.invoke(this, args10);
									} catch (InvocationTargetException e1) {
										throw e1.getTargetException();
									}
									// table is already known to be non-null here, so the success
									// path always ends at this return.
									if (table != null) {
										return;
									}
								}
								
								// Error path: the entry holding the derived result is reset with
								// the value computed for a null result.
								Object value15 = vp.c(6431645735563080095L, mask1).get(null);
								Object[] args15 = vp.a(null);
								Method method15 = vp.d(6431994541587400220L, mask1);
								Object value16;
								try {
									value16 = method15.invoke(null, args15);
								} catch (InvocationTargetException e1) {
									throw e1.getTargetException();
								}
								Object[] args16 = vp.a(value15, seed21, value16);
								Method method16 = vp.d(6468075872206079693L, mask1);
								try {
									method16.invoke(this, args16);
								} catch (InvocationTargetException e1) {
									throw e1.getTargetException();
								}
							}
						} catch (IllegalArgumentException e1) {
							throw c(e1);
						}
						
						// Records the value derived from error and seed4 under the same static key
						// value that the success path sets to null.
						Object value11 = vp.c(6433688274164569439L, mask1).get(null);
						Object[] args11 = vp.a(error, seed4);
						Method method11 = vp.d(6434166883366377216L, mask1);
						Object value12;
						try {
							value12 = method11.invoke(null, args11);
						} catch (InvocationTargetException e1) {
							throw e1.getTargetException();
						}
						Object[] args12 = vp.a(value11, seed21, value12);
						Method method12 = vp.d(6468075872206079693L, mask1);
						try {
							method12.invoke(this, args12);
						} catch (InvocationTargetException e1) {
							throw e1.getTargetException();
						}
					} catch (Throwable thrown) {
						throw sneakyThrow(thrown);
					}
				};
				// The callback and another field of this object are passed to a keyed method on
				// the request; any exception inside the callback leaves it through sneakyThrow.
				Object[] args8 = vp.a(callback, vp.c(-4708989531743475203L, mask).get(this));
				Method method8 = vp.d(-5180239490844212495L, mask);
				try {
					method8.invoke(value7, args8);
				} catch (InvocationTargetException e1) {
					throw e1.getTargetException();
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * Returns its argument unchanged; callers write throw c(e), so the original
	 * IllegalArgumentException is rethrown as is.
	 */
	private static IllegalArgumentException c(IllegalArgumentException e) {
		return e;
	}
	
	// reports a null argument passed to a @NotNull parameter
	private static void n(int parameterIndex) {
		
		// The message is a decoded format string filled with three arguments: one chosen by
		// parameterIndex and two fixed ones.
		long lifetime = 37184395050846L;
		int[] table = E.n();
		String message;
		Object[] arguments;
		
		try {
			message = a(-1431808680 - 5822, 1431808680 + 5237, (int) lifetime);
			arguments = new Object[3];
			// Index 0 and any index outside 1 to 5 take the default branch.
			if (table != null) {
				// without the table each case falls through to the next one
				switch (parameterIndex) {
					default:
						arguments[0] = a(-1431808680 - 5823, -1431808680 - -9746, (int) lifetime);
						if (table != null) {
							break;
						}
					case 1:
						arguments[0] = a(-1431808680 - 5824, 1431808680 + 10773, (int) lifetime);
						if (table != null) {
							break;
						}
					case 2:
						arguments[0] = a(-1431808680 - 5825, -1431808680 - -200, (int) lifetime);
						if (table != null) {
							break;
						}
					case 3:
						arguments[0] = a(-1431808680 - 5826, -1431808680 - -2651, (int) lifetime);
						if (table != null) {
							break;
						}
					case 4:
						arguments[0] = a(-1431808680 - 5827, -1431808680 - 11481, (int) lifetime);
						if (table != null) {
							break;
						}
					case 5:
						arguments[0] = a(-1431808680 - 5828, 1431808680 + 4341, (int) lifetime);
						break;
				}
			}
		} catch (IllegalArgumentException e) {
			throw c(e);
		}
		
		// arguments[1] and arguments[2] are the same for every index; when table is null the
		// switch is skipped and arguments[0] stays null.
		arguments[1] = a(-1431808680 - 5829, -1431808680 - -1785, (int) lifetime);
		arguments[2] = a(-1431808680 - 5830, 1431808680 + 19478, (int) lifetime);
		
		// The method always ends by throwing and never returns normally.
		message = String.format(message, arguments);
		throw new IllegalArgumentException(message);
	}
	
	/**
	 * a holds the raw table entries; b caches decoded strings under the same slot index and starts
	 * with every slot null.
	 */
	private static final String[] a;
	private static final String[] b;
	
	static {
		// One 14-slot array is filled across two passes over two encoded sources; index keeps
		// counting across both, so the second pass continues after the first pass's last slot.
		String[] TRANSLATION_TABLE = new String[14];
		int index = 0;
		String ENCRYPTED_TABLE = "";
		// Each pass starts with index1 at -1 so that ++index1 reads the first chunk from position
		// 0; chunkSize is the first chunk's length and xorKey the pass key.
		int tableLength = "".length();
		char chunkSize = '%';
		int index1 = -1;
		int xorKey = 17;
		boolean secondTable = false;
		// each chunk is xored with the key and a seven-step salt; the next chunk's length follows it
		while (true) {
			// Takes chunkSize chars starting just after the previous chunk's length char.
			String chunk = ENCRYPTED_TABLE.substring(++index1, index1 + chunkSize);
			char[] chars = chunk.toCharArray();
			int position = 0;
			do {
				// Example: at position 8 the salt is the position % 7 == 1 value 0x4f, so with
				// xorKey 17 (0x11) the char is XORed with 0x11 ^ 0x4f = 0x5e.
				chars[position] ^= (xorKey ^ (position % 7 == 0 ? 0x18 :
						position % 7 == 1 ? 0x4f :
								position % 7 == 2 ? 0x65 :
										position % 7 == 3 ? 0x5e :
												position % 7 == 4 ? 0x25 :
														position % 7 == 5 ? 0x57 :
																0x4c));
				position++;
			} while (position < chars.length);
			// Interning makes equal decoded strings share one instance.
			TRANSLATION_TABLE[index++] = new String(chars).intern();
			// index1 now points at the next chunk's length char; the loop reads it only while that
			// position lies inside the source.
			if ((index1 += chunkSize) < tableLength) {
				chunkSize = ENCRYPTED_TABLE.charAt(index1);
				continue;
			}
			// After the second pass the filled array becomes a and the empty cache b is created.
			if (secondTable) {
				a = TRANSLATION_TABLE;
				b = new String[14];
				break;
			}
			// Switches to the second source with its own first chunk length and key, then loops
			// again.
			ENCRYPTED_TABLE = "";
			tableLength = "".length();
			chunkSize = '\u0019';
			index1 = -1;
			xorKey = 112;
			secondTable = true;
		}
	}
	
	// decodes an entry of the string table once and caches it
	private static String a(int slotKey, int charKey, int sharedKey) {
		
		// Slot example: if slotKey ^ sharedKey is 0x41c3, the slot is 0x41c3 ^ 0x41c1 = 2; only
		// results from 0 to 13 address the 14 slots, and any other result throws
		// ArrayIndexOutOfBoundsException.
		int slot = (slotKey ^ sharedKey ^ 0x41c1) & 0xFFFF;
		// Each slot is decoded once; later calls return the cached string.
		if (b[slot] == null) {
			char[] chars = a[slot].toCharArray();
			
			int shift;
			
			// The low byte of the first stored char picks a shift from a table of 255 listed cases
			// plus the default for 255; the shift lowers both starting keys.
			switch (chars[0] & 0xFF) {
				case 0:
					shift = 0xa8;
					break;
				case 1:
					shift = 0xde;
					break;
				case 2:
					shift = 0x0a;
					break;
				case 3:
					shift = 0xb7;
					break;
				case 4:
					shift = 0xe3;
					break;
				case 5:
					shift = 0x19;
					break;
				case 6:
					shift = 0x9b;
					break;
				case 7:
					shift = 0xef;
					break;
				case 8:
					shift = 0x34;
					break;
				case 9:
					shift = 0x6a;
					break;
				case 10:
					shift = 0x3b;
					break;
				case 11:
					shift = 0xbc;
					break;
				case 12:
					shift = 0x97;
					break;
				case 13:
					shift = 0x83;
					break;
				case 14:
					shift = 0xf4;
					break;
				case 15:
					shift = 0xf6;
					break;
				case 16:
					shift = 0x8d;
					break;
				case 17:
					shift = 0x0c;
					break;
				case 18:
					shift = 0x2d;
					break;
				case 19:
					shift = 0x2a;
					break;
				case 20:
					shift = 0xae;
					break;
				case 21:
					shift = 0x78;
					break;
				case 22:
					shift = 0x56;
					break;
				case 23:
					shift = 0xbb;
					break;
				case 24:
					shift = 0x77;
					break;
				case 25:
					shift = 0x73;
					break;
				case 26:
					shift = 0x14;
					break;
				case 27:
					shift = 0xa5;
					break;
				case 28:
					shift = 0x7c;
					break;
				case 29:
					shift = 0x22;
					break;
				case 30:
					shift = 0xd5;
					break;
				case 31:
					shift = 0x89;
					break;
				case 32:
					shift = 0xfb;
					break;
				case 33:
					shift = 0xbe;
					break;
				case 34:
					shift = 0xf1;
					break;
				case 35:
					shift = 0xec;
					break;
				case 36:
					shift = 0x5a;
					break;
				case 37:
					shift = 0x3f;
					break;
				case 38:
					shift = 0x04;
					break;
				case 39:
					shift = 0x6f;
					break;
				case 40:
					shift = 0xb4;
					break;
				case 41:
					shift = 0x5d;
					break;
				case 42:
					shift = 0xa9;
					break;
				case 43:
					shift = 0x86;
					break;
				case 44:
					shift = 0x1e;
					break;
				case 45:
					shift = 0x4d;
					break;
				case 46:
					shift = 0x09;
					break;
				case 47:
					shift = 0x10;
					break;
				case 48:
					shift = 0xf2;
					break;
				case 49:
					shift = 0x18;
					break;
				case 50:
					shift = 0x37;
					break;
				case 51:
					shift = 0x21;
					break;
				case 52:
					shift = 0xb8;
					break;
				case 53:
					shift = 0x30;
					break;
				case 54:
					shift = 0xa4;
					break;
				case 55:
					shift = 0xe6;
					break;
				case 56:
					shift = 0xbf;
					break;
				case 57:
					shift = 0xee;
					break;
				case 58:
					shift = 0xd1;
					break;
				case 59:
					shift = 0x6c;
					break;
				case 60:
					shift = 0x55;
					break;
				case 61:
					shift = 0x13;
					break;
				case 62:
					shift = 0x2e;
					break;
				case 63:
					shift = 0x7f;
					break;
				case 64:
					shift = 0xcf;
					break;
				case 65:
					shift = 0x11;
					break;
				case 66:
					shift = 0x71;
					break;
				case 67:
					shift = 0xc6;
					break;
				case 68:
					shift = 0x16;
					break;
				case 69:
					shift = 0xc1;
					break;
				case 70:
					shift = 0x5b;
					break;
				case 71:
					shift = 0x58;
					break;
				case 72:
					shift = 0xf5;
					break;
				case 73:
					shift = 0xc8;
					break;
				case 74:
					shift = 0xc2;
					break;
				case 75:
					shift = 0x2f;
					break;
				case 76:
					shift = 0x33;
					break;
				case 77:
					shift = 0x00;
					break;
				case 78:
					shift = 0x41;
					break;
				case 79:
					shift = 0xfa;
					break;
				case 80:
					shift = 0x76;
					break;
				case 81:
					shift = 0xba;
					break;
				case 82:
					shift = 0xe8;
					break;
				case 83:
					shift = 0xc3;
					break;
				case 84:
					shift = 0x43;
					break;
				case 85:
					shift = 0xf3;
					break;
				case 86:
					shift = 0x2c;
					break;
				case 87:
					shift = 0xd4;
					break;
				case 88:
					shift = 0x0e;
					break;
				case 89:
					shift = 0xe7;
					break;
				case 90:
					shift = 0x31;
					break;
				case 91:
					shift = 0x36;
					break;
				case 92:
					shift = 0x1f;
					break;
				case 93:
					shift = 0xc0;
					break;
				case 94:
					shift = 0xb3;
					break;
				case 95:
					shift = 0xb2;
					break;
				case 96:
					shift = 0x0b;
					break;
				case 97:
					shift = 0xa2;
					break;
				case 98:
					shift = 0x20;
					break;
				case 99:
					shift = 0xe2;
					break;
				case 100:
					shift = 0xfc;
					break;
				case 101:
					shift = 0xc4;
					break;
				case 102:
					shift = 0x5e;
					break;
				case 103:
					shift = 0xff;
					break;
				case 104:
					shift = 0xd3;
					break;
				case 105:
					shift = 0xd8;
					break;
				case 106:
					shift = 0x51;
					break;
				case 107:
					shift = 0xcc;
					break;
				case 108:
					shift = 0xc5;
					break;
				case 109:
					shift = 0x79;
					break;
				case 110:
					shift = 0x1b;
					break;
				case 111:
					shift = 0xac;
					break;
				case 112:
					shift = 0xd9;
					break;
				case 113:
					shift = 0x17;
					break;
				case 114:
					shift = 0x4c;
					break;
				case 115:
					shift = 0xaf;
					break;
				case 116:
					shift = 0x24;
					break;
				case 117:
					shift = 0x94;
					break;
				case 118:
					shift = 0xe5;
					break;
				case 119:
					shift = 0xf9;
					break;
				case 120:
					shift = 0x3e;
					break;
				case 121:
					shift = 0x8f;
					break;
				case 122:
					shift = 0x5f;
					break;
				case 123:
					shift = 0x82;
					break;
				case 124:
					shift = 0x50;
					break;
				case 125:
					shift = 0x8a;
					break;
				case 126:
					shift = 0xcb;
					break;
				case 127:
					shift = 0x9f;
					break;
				case 128:
					shift = 0x26;
					break;
				case 129:
					shift = 0x25;
					break;
				case 130:
					shift = 0x7d;
					break;
				case 131:
					shift = 0x46;
					break;
				case 132:
					shift = 0x28;
					break;
				case 133:
					shift = 0x95;
					break;
				case 134:
					shift = 0xea;
					break;
				case 135:
					shift = 0x9c;
					break;
				case 136:
					shift = 0xab;
					break;
				case 137:
					shift = 0x27;
					break;
				case 138:
					shift = 0xd2;
					break;
				case 139:
					shift = 0x63;
					break;
				case 140:
					shift = 0x4a;
					break;
				case 141:
					shift = 0x61;
					break;
				case 142:
					shift = 0xc7;
					break;
				case 143:
					shift = 0x85;
					break;
				case 144:
					shift = 0x05;
					break;
				case 145:
					shift = 0x81;
					break;
				case 146:
					shift = 0x72;
					break;
				case 147:
					shift = 0x02;
					break;
				case 148:
					shift = 0x45;
					break;
				case 149:
					shift = 0x92;
					break;
				case 150:
					shift = 0x99;
					break;
				case 151:
					shift = 0xa1;
					break;
				case 152:
					shift = 0x47;
					break;
				case 153:
					shift = 0xbd;
					break;
				case 154:
					shift = 0x4f;
					break;
				case 155:
					shift = 0x39;
					break;
				case 156:
					shift = 0x90;
					break;
				case 157:
					shift = 0x65;
					break;
				case 158:
					shift = 0x53;
					break;
				case 159:
					shift = 0x4e;
					break;
				case 160:
					shift = 0x7b;
					break;
				case 161:
					shift = 0x68;
					break;
				case 162:
					shift = 0x62;
					break;
				case 163:
					shift = 0x67;
					break;
				case 164:
					shift = 0x2b;
					break;
				case 165:
					shift = 0xed;
					break;
				case 166:
					shift = 0x0d;
					break;
				case 167:
					shift = 0x57;
					break;
				case 168:
					shift = 0x75;
					break;
				case 169:
					shift = 0x1a;
					break;
				case 170:
					shift = 0x80;
					break;
				case 171:
					shift = 0xdc;
					break;
				case 172:
					shift = 0xf8;
					break;
				case 173:
					shift = 0x93;
					break;
				case 174:
					shift = 0x40;
					break;
				case 175:
					shift = 0xe4;
					break;
				case 176:
					shift = 0x9a;
					break;
				case 177:
					shift = 0x8c;
					break;
				case 178:
					shift = 0xdf;
					break;
				case 179:
					shift = 0xd6;
					break;
				case 180:
					shift = 0x12;
					break;
				case 181:
					shift = 0x54;
					break;
				case 182:
					shift = 0x3a;
					break;
				case 183:
					shift = 0xb6;
					break;
				case 184:
					shift = 0xd0;
					break;
				case 185:
					shift = 0xb9;
					break;
				case 186:
					shift = 0x59;
					break;
				case 187:
					shift = 0x1c;
					break;
				case 188:
					shift = 0x84;
					break;
				case 189:
					shift = 0x35;
					break;
				case 190:
					shift = 0xf0;
					break;
				case 191:
					shift = 0xb0;
					break;
				case 192:
					shift = 0x9e;
					break;
				case 193:
					shift = 0x32;
					break;
				case 194:
					shift = 0x52;
					break;
				case 195:
					shift = 0x1d;
					break;
				case 196:
					shift = 0x01;
					break;
				case 197:
					shift = 0xa7;
					break;
				case 198:
					shift = 0x91;
					break;
				case 199:
					shift = 0x23;
					break;
				case 200:
					shift = 0xe1;
					break;
				case 201:
					shift = 0xe0;
					break;
				case 202:
					shift = 0xfe;
					break;
				case 203:
					shift = 0x29;
					break;
				case 204:
					shift = 0x6b;
					break;
				case 205:
					shift = 0x3d;
					break;
				case 206:
					shift = 0x66;
					break;
				case 207:
					shift = 0xa3;
					break;
				case 208:
					shift = 0x49;
					break;
				case 209:
					shift = 0x03;
					break;
				case 210:
					shift = 0x0f;
					break;
				case 211:
					shift = 0x64;
					break;
				case 212:
					shift = 0xd7;
					break;
				case 213:
					shift = 0x8e;
					break;
				case 214:
					shift = 0xaa;
					break;
				case 215:
					shift = 0x3c;
					break;
				case 216:
					shift = 0xe9;
					break;
				case 217:
					shift = 0x70;
					break;
				case 218:
					shift = 0x4b;
					break;
				case 219:
					shift = 0x15;
					break;
				case 220:
					shift = 0xce;
					break;
				case 221:
					shift = 0xa0;
					break;
				case 222:
					shift = 0xca;
					break;
				case 223:
					shift = 0x74;
					break;
				case 224:
					shift = 0x6e;
					break;
				case 225:
					shift = 0x60;
					break;
				case 226:
					shift = 0x7e;
					break;
				case 227:
					shift = 0x07;
					break;
				case 228:
					shift = 0xf7;
					break;
				case 229:
					shift = 0x08;
					break;
				case 230:
					shift = 0x98;
					break;
				case 231:
					shift = 0xb5;
					break;
				case 232:
					shift = 0xad;
					break;
				case 233:
					shift = 0x48;
					break;
				case 234:
					shift = 0x06;
					break;
				case 235:
					shift = 0x87;
					break;
				case 236:
					shift = 0x96;
					break;
				case 237:
					shift = 0xeb;
					break;
				case 238:
					shift = 0xcd;
					break;
				case 239:
					shift = 0x42;
					break;
				case 240:
					shift = 0xfd;
					break;
				case 241:
					shift = 0x8b;
					break;
				case 242:
					shift = 0xa6;
					break;
				case 243:
					shift = 0xdd;
					break;
				case 244:
					shift = 0x5c;
					break;
				case 245:
					shift = 0xda;
					break;
				case 246:
					shift = 0x44;
					break;
				case 247:
					shift = 0x9d;
					break;
				case 248:
					shift = 0x6d;
					break;
				case 249:
					shift = 0xc9;
					break;
				case 250:
					shift = 0xb1;
					break;
				case 251:
					shift = 0xdb;
					break;
				case 252:
					shift = 0x7a;
					break;
				case 253:
					shift = 0x69;
					break;
				case 254:
					shift = 0x88;
					break;
				default:
					shift = 0x38;
					break;
			}
			
			// The starting keys are the low and second bytes of charKey ^ sharedKey, each reduced
			// by shift modulo 256. Example: low byte 0x10 with shift 0x20 gives -16, corrected to
			// 240.
			int mixed = charKey ^ sharedKey;
			int evenKey = (mixed & 0xFF) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Even and odd positions use separate running keys. After each char is decoded, its
			// key is rotated right by three bits within a byte and XORed with the decoded char; a
			// key of 0x0B rotates to 0x61 before that XOR. Since each key depends on earlier
			// output, decoding must go from the start in order.
			for (int position = 0; position < chars.length; position++) {
				char current = chars[position];
				if (position % 2 == 0) {
					chars[position] = (char) (current ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
				} else {
					chars[position] = (char) (current ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
				}
			}
			// Storing the interned result in b lets later calls for this slot skip decoding.
			b[slot] = new String(chars).intern();
		}
		return b[slot];
	}
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The cast to T is unchecked at run time because of erasure, so t is thrown as is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(x).
		throw (T) t;
	}
}
