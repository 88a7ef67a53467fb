/*
 * Holds shared setup for components that belong to an Application2 and a Context. The constructor
 * checks its arguments, derives several keys from its key argument, and then, through
 * ReflectionHelper calls, registers merge functions, listeners and bindings that link static
 * channels to callbacks on this instance. The instance methods read and write those channels
 * through further reflective calls. Most branches depend on whether Cache.marker() returns null.
 * Failures come out of throwForCode as IllegalArgumentException, and its message parts are decoded
 * lazily from a static table and cached.
 */
package com.intellij.ide.actionsupport;

import com.intellij.common.model.Element2;
import com.intellij.ide.app.Application2;
import com.intellij.ide.app.ProductEntry;
import com.intellij.ide.app.ProductInfo;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.app.support.BannerPlacement;
import com.intellij.ide.app.support.Context;
import com.intellij.ide.statistics.logging.Dialog;

import java.lang.reflect.InvocationTargetException;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses inherit the owner and model set by the constructor and the registrations it makes.
 * Each method here routes its work through ReflectionHelper, and any exception thrown by a
 * reflective callee is rethrown unwrapped.
 */
public abstract class ComponentBase extends EventSubscriptionRegistry {
	@NotNull protected final Application2 owner;
	protected final Context model;
	private boolean initialized;

	@SuppressWarnings("Duplicates")
	protected ComponentBase(@NotNull Application2 application, @NotNull ProductInfo productInfo, @NotNull long key, @NotNull Context context, @NotNull BannerPlacement placement) {
		// The superclass receives a key derived from the caller's key by a fixed XOR, not the raw
		// key, along with the placement.
		super(key ^ 0x2ddf821b372dL, placement);

		// The four null checks give throwForCode codes 0 to 3, and each code selects a different
		// first message argument. The checks run after super(...), so the superclass constructor
		// has already received the placement before it is checked.
		if(application == null) throwForCode(0);
		if(productInfo == null) throwForCode(1);
		if(context == null) throwForCode(2);
		if(placement == null) throwForCode(3);

		try {
			// Each registration below uses its own key, and each key is made by XOR-ing the
			// constructor key with a fixed constant.
			long argKey = key ^ 0x2903f50d300fL;
			// several reflective targets take this key split into a byte and two ints
			long packedKey = key ^ 0x3826711719caL;
			// The top 8 bits go to keyHigh, bits 24 to 55 go to keyMid, and the low 24 bits go to
			// keyLow. For packedKey 0x0102030405060708 this gives keyHigh 0x01, keyMid 0x02030405
			// and keyLow 0x060708, and writeRecord rebuilds the same long from these three parts.
			int keyHigh = (int) (packedKey >>> 56);
			int keyMid = (int) (packedKey << 8 >>> 32);
			int keyLow = (int) (packedKey << 40 >>> 40);
			long mergeKey = key ^ 0x3ffe7e25954dL;
			long listenerKey = key ^ 0x457a7333e147L;
			long bindKey = key ^ 0x2862f259147bL;

			// These two final fields are set before the first reflective call. Any of those calls
			// that reads them through this therefore finds them already set.
			this.owner = application;
			this.model = context;

			// The same reflective method runs twice on this with argKey, once for each of two
			// static field values. A third method then takes the packed key parts.
			ReflectionHelper.method(-4891462093131415472L, key).invoke(this, ReflectionHelper.args(ReflectionHelper.field(-4892589873900619507L, key).get(null), argKey, null));
			ReflectionHelper.method(-4891462093131415472L, key).invoke(this, ReflectionHelper.args(ReflectionHelper.field(-4868444769913156813L, key).get(null), argKey, null));
			ReflectionHelper.method(-4858028467222985257L, key).invoke(this, ReflectionHelper.args(ReflectionHelper.field(-4893847737995974624L, key).get(null), (byte) keyHigh, keyMid, keyLow, null));

			// Registers a BiFunction under mergeKey across three static channel fields, and it
			// decides which of two successive events survives.
			ReflectionHelper.method(-4865797277653196559L, key).invoke(this, ReflectionHelper.args(
					ReflectionHelper.field(-4871394309971683762L, key).get(null),
					mergeKey,
					ReflectionHelper.field(-4868444769913156813L, key).get(null),
					ReflectionHelper.field(-4892589873900619507L, key).get(null),
					(BiFunction<Event, Event, Event>) (previous, next) -> {
						try {
							// The lambda uses its own fixed key for the field lookup, independent
							// of the constructor key.
							long lambdaKey = 66261582503872L;
							String marker = Cache.marker();
							// When the marker is non-null, the newer event always wins and no flag
							// is touched.
							if(marker != null) return next;
							// A null newer event keeps the previous one and clears a boolean field
							// on this. A non-null event sets that field and replaces the previous
							// one. For example, merging A then null gives A with the flag false,
							// and merging A then B gives B with the flag true.
							if(next == null) {
								ReflectionHelper.field(6597376090535595251L, lambdaKey).setBoolean(this, false);
								return previous;
							}
							ReflectionHelper.field(6597376090535595251L, lambdaKey).setBoolean(this, true);
							return next;
						} catch(Throwable t) {
							throw sneakyThrow(t);
						}
					}
			));

			// Registers a Consumer under listenerKey on a static channel field.
			ReflectionHelper.method(-4887928412602968304L, key).invoke(this, ReflectionHelper.args(
					listenerKey,
					ReflectionHelper.field(-4871394309971683762L, key).get(null),
					(Consumer<Event>) event -> {
						try {
							long lambdaKey = 96093617205484L;
							long stateKey = lambdaKey ^ 0x3c5a6666be42L;
							// Only a null event gets past this check, and any non-null event is
							// ignored.
							if(event != null) return;
							// A boolean field of this picks one of two static Cache values. That
							// value is then passed, with a key derived from lambdaKey, to a
							// reflective method on this.
							Cache state = ReflectionHelper.field(3792872835764642783L, lambdaKey).getBoolean(this)
									? (Cache) ReflectionHelper.field(3627388052656191296L, lambdaKey).get(null)
									: (Cache) ReflectionHelper.field(3612689678653474174L, lambdaKey).get(null);
							ReflectionHelper.method(3626273451950902813L, lambdaKey).invoke(this, ReflectionHelper.args(state, stateKey, null));
						} catch(InvocationTargetException e) {
							throw sneakyThrow(e.getTargetException());
						} catch(Throwable t) {
							throw sneakyThrow(t);
						}
					}
			));

			// Binds createView as the function that maps values from a ProductInfo channel to a
			// view channel. The binding uses a method reference, so the registration holds a
			// reference to this.
			ReflectionHelper.method(-4866375046003042148L, key).invoke(this, ReflectionHelper.args(
					bindKey,
					ReflectionHelper.field(-4893880228233865103L, key).get(null),
					ReflectionHelper.field(-4891145588531454057L, key).get(null),
					(Function<ProductInfo, ComponentType>) this::createView
			));

			ReflectionHelper.method(-4858028467222985257L, key).invoke(this, ReflectionHelper.args(ReflectionHelper.field(-4890915413162567167L, key).get(null), (byte) keyHigh, keyMid, keyLow, null));

			// Listens on the view channel. Each view produced by the binding above reaches this
			// consumer.
			ReflectionHelper.method(-4887928412602968304L, key).invoke(this, ReflectionHelper.args(
					listenerKey,
					ReflectionHelper.field(-4893880228233865103L, key).get(null),
					(Consumer<ComponentType>) view -> {
						try {
							long lambdaKey = 17637297642723L;
							// Three separate keys are derived, one each for the check, the value
							// read and the update. Each one is split into a byte and two ints in
							// the same way as the constructor's packed key.
							long checkKey = lambdaKey ^ 0x4d338c6a53aeL;
							long valueKey = lambdaKey ^ 0x4242be17128bL;
							long updateKey = lambdaKey ^ 0x6a10eb4bfb88L;
							String marker = Cache.marker();
							Object value = view;
							// With a null marker, the view is first asked a boolean question. A
							// true answer stops here. Otherwise value becomes another property
							// read from the view, so a null property skips the update.
							if(marker == null) {
								if((Boolean) ReflectionHelper.method(6797346300050759566L, lambdaKey).invoke(view, ReflectionHelper.args((byte) (int) (checkKey >>> 56), (int) (checkKey << 8 >>> 32), (int) (checkKey << 40 >>> 40))))
									return;
								value = ReflectionHelper.method(6798014552353247104L, lambdaKey).invoke(view, ReflectionHelper.args((byte) (int) (valueKey >>> 56), (int) (valueKey << 8 >>> 32), (int) (valueKey << 40 >>> 40)));
							}
							// The update writes null to a static channel and only runs for a
							// non-null value. With a non-null marker, value is the view itself, so
							// every non-null view triggers the update.
							if(value != null)
								ReflectionHelper.method(6833793449941837717L, lambdaKey).invoke(this, ReflectionHelper.args(ReflectionHelper.field(6799776206316812355L, lambdaKey).get(null), (byte) (int) (updateKey >>> 56), (int) (updateKey << 8 >>> 32), (int) (updateKey << 40 >>> 40), null));
						} catch(InvocationTargetException e) {
							throw sneakyThrow(e.getTargetException());
						} catch(Throwable t) {
							throw sneakyThrow(t);
						}
					}
			));

			// Binds a function that maps Element2 values to Runnables. A null element maps to a
			// null Runnable, and a non-null element maps to one that calls a reflective method on
			// this with a packed key.
			ReflectionHelper.method(-4866375046003042148L, key).invoke(this, ReflectionHelper.args(
					bindKey,
					ReflectionHelper.field(-4995409076972913153L, key).get(null),
					ReflectionHelper.field(-4890915413162567167L, key).get(null),
					(Function<Element2, Runnable>) element -> element != null ? () -> {
						try {
							long runKey = 26803433491161L;
							// recordKey is fixed, because it comes from the constant runKey. Every
							// Runnable produced here therefore passes the same three key parts.
							long recordKey = runKey ^ 0x11a75e1f095L;
							ReflectionHelper.method(-3560625803071928784L, runKey).invoke(this, ReflectionHelper.args((byte) (int) (recordKey >>> 56), (int) (recordKey << 8 >>> 32), (int) (recordKey << 40 >>> 40)));
						} catch(InvocationTargetException e) {
							throw sneakyThrow(e.getTargetException());
						} catch(Throwable t) {
							throw sneakyThrow(t);
						}
					} : null
			));

			ReflectionHelper.method(-4858028467222985257L, key).invoke(this, ReflectionHelper.args(ReflectionHelper.field(-4891145588531454057L, key).get(null), (byte) keyHigh, keyMid, keyLow, productInfo));

			// Binds a ProductInfo to String function. The lambda captures the constructor's
			// context and passes it, with the info, to a static reflective method.
			ReflectionHelper.method(-4866375046003042148L, key).invoke(this, ReflectionHelper.args(
					bindKey,
					ReflectionHelper.field(-4865322238610280412L, key).get(null),
					ReflectionHelper.field(-4891145588531454057L, key).get(null),
					(Function<ProductInfo, String>) info -> {
						try {
							long lambdaKey = 53398476098913L;
							return (String) ReflectionHelper.method(661976640672423747L, lambdaKey).invoke(null, ReflectionHelper.args(lambdaKey ^ 0x65734021d1acL, info, context));
						} catch(InvocationTargetException e) {
							throw sneakyThrow(e.getTargetException());
						} catch(Throwable t) {
							throw sneakyThrow(t);
						}
					}
			));
		} catch(InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Builds a view for productInfo through two static reflective calls. The first takes
	 * productInfo, a field of this and a derived key. The second converts that result into the
	 * ComponentType that is returned.
	 */
	protected final ComponentType<Element2> createView(@NotNull ProductInfo productInfo) {
		try {
			long key = 74854032883058L;
			long viewKey = key ^ 0x571afd1dabe4L;
			String marker = Cache.marker();
			// The null check on productInfo only runs when the marker is null, and it reports code
			// 4 through a static reflective method.
			if(marker == null && productInfo == null)
				ReflectionHelper.method(4124176412579059106L, key).invoke(null, ReflectionHelper.args(4));
			Object view = ReflectionHelper.method(4509108066090457236L, key).invoke(null, ReflectionHelper.args(productInfo, ReflectionHelper.field(4595742356897409344L, key).get(this), viewKey));
			return (ComponentType) ReflectionHelper.method(4595670085444417726L, key).invoke(null, ReflectionHelper.args(view));
		} catch(InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Looks up an Element2 for productInfo in context. The result comes from a chain of reflective
	 * calls: an entry lookup on context keyed by productInfo, a static wrap of that entry, a map
	 * of the wrapped value through a ProductEntry to Element2 function, and a final call with a
	 * null argument.
	 */
	@Nullable public static Element2 findNode(@NotNull ProductInfo productInfo, @NotNull Context context, long key) {
		try {
			long lookupKey = key ^ 0x5bf571441e78L;
			String marker = Cache.marker();
			// The productInfo check runs whatever the marker is, but the context check below only
			// runs when the marker is null.
			if(productInfo == null)
				ReflectionHelper.method(-7865444929985806778L, key).invoke(null, ReflectionHelper.args(5));
			Object result = context;
			if(marker == null) {
				if(context == null)
					ReflectionHelper.method(-7865444929985806778L, key).invoke(null, ReflectionHelper.args(6));
				Object entry = ReflectionHelper.method(-7713874925033905899L, key).invoke(context, ReflectionHelper.args(productInfo, lookupKey));
				Object wrapped = ReflectionHelper.method(-7778680163660698920L, key).invoke(null, ReflectionHelper.args(entry));
				// The mapping lambda asks each ProductEntry for its Element2, using a key fixed
				// inside the lambda.
				Object mapped = ReflectionHelper.method(-7778617112814053082L, key).invoke(wrapped, ReflectionHelper.args((Function<ProductEntry, Element2>) productEntry -> {
					try {
						long lambdaKey = 78394328928963L;
						return (Element2) ReflectionHelper.method(-3211962511418982013L, lambdaKey).invoke(productEntry, ReflectionHelper.args(lambdaKey ^ 0x115f8fc5abdfL));
					} catch(InvocationTargetException e) {
						throw sneakyThrow(e.getTargetException());
					} catch(Throwable t) {
						throw sneakyThrow(t);
					}
				}));
				// The explicit Object cast makes null the single argument, rather than a null
				// argument array.
				result = ReflectionHelper.method(-7759727713102127605L, key).invoke(mapped, ReflectionHelper.args((Object) null));
			}
			return (Element2) result;
		} catch(InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Returns a String for productInfo from a reflective call on context. The call only happens
	 * for a key above zero.
	 */
	protected static String describeNode(long key, @NotNull ProductInfo productInfo, @NotNull Context context) {
		try {
			String marker = Cache.marker();
			Object result = context;
			if(key > 0L) {
				// Both conditions must hold before the check runs, so a non-null marker skips the
				// context check. Code 7 is reported through the same kind of static reflective
				// call that createView uses.
				if(marker == null && context == null)
					ReflectionHelper.method(-2845406971139902435L, key).invoke(null, ReflectionHelper.args(7));
				result = ReflectionHelper.method(-2397380833652021237L, key).invoke(context, ReflectionHelper.args(productInfo));
			}
			return (String) result;
		} catch(InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Takes its key as the three parts produced by the packed-key split and rebuilds the long from
	 * them.
	 */
	private void writeRecord(byte keyHigh, int keyMid, int keyLow) {
		try {
			// For keyHigh 0x01, keyMid 0x02030405 and keyLow 0x060708, the shifts give
			// 0x0100000000000000, 0x0002030405000000 and 0x060708, which together form
			// 0x0102030405060708. The shifts on keyMid and keyLow drop their sign-extended bits,
			// so negative parts rebuild correctly.
			long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
			long readKey = key ^ 0x52c700a71185L;
			long writeKey = key ^ 0x6360b7579d27L;
			int writeHigh = (int) (writeKey >>> 56);
			int writeMid = (int) (writeKey << 8 >>> 32);
			int writeLow = (int) (writeKey << 40 >>> 40);
			Object target = ReflectionHelper.field(4105077904358022300L, key).get(null);
			// Reads a value from one static channel through a method on this. That value is cast
			// to Element2 and wrapped.
			Object value = ReflectionHelper.method(4097956405852762366L, key).invoke(this, ReflectionHelper.args(readKey, ReflectionHelper.field(4103519363086606060L, key).get(null)));
			Object wrapped = ReflectionHelper.method(4105388361077211008L, key).invoke(null, ReflectionHelper.args((Element2) value));
			// The wrapped value is written to the target channel first. The channel the value came
			// from is then set to null with the same write key, so the value has already moved to
			// the target before the source is cleared.
			ReflectionHelper.method(4069437256814870842L, key).invoke(this, ReflectionHelper.args(target, (byte) writeHigh, writeMid, writeLow, wrapped));
			ReflectionHelper.method(4069437256814870842L, key).invoke(this, ReflectionHelper.args(ReflectionHelper.field(4103519363086606060L, key).get(null), (byte) writeHigh, writeMid, writeLow, null));
		} catch(InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Returns true when the ProductInfo read from a channel on this equals the one held by a field
	 * object of this. The comparison uses equals on the first value.
	 */
	boolean isSameOwner(long key) {
		try {
			long argKey = key ^ 0x71de42253cf0L;
			long ownerKey = key ^ 0x5dc1396ce996L;
			ProductInfo current = (ProductInfo) ReflectionHelper.method(1561621774412668299L, key).invoke(this, ReflectionHelper.args(argKey, ReflectionHelper.field(1551298069111223823L, key).get(null)));
			Object holder = ReflectionHelper.field(1552656811446633227L, key).get(this);
			ProductInfo other = (ProductInfo) ReflectionHelper.method(1538688184233745195L, key).invoke(holder, ReflectionHelper.args(ownerKey));
			return current.equals(other);
		} catch(InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Starts with a reflective answer from this. When the key is not negative and the marker is
	 * null, a false answer returns at once, and a true answer is replaced by the answer of a
	 * holder object stored in a field. For example, a negative key returns the first answer
	 * unchanged.
	 */
	public boolean checkEnabled(long key) {
		try {
			long argKey = key ^ 0x43d6759c4180L;
			String marker = Cache.marker();
			boolean enabled = (Boolean) ReflectionHelper.method(6056475070144479960L, key).invoke(this, ReflectionHelper.args(argKey));
			if(key >= 0L && marker == null) {
				if(!enabled) return false;
				Object holder = ReflectionHelper.field(6056380588108712221L, key).get(this);
				enabled = (Boolean) ReflectionHelper.method(6061819152712955744L, key).invoke(holder, ReflectionHelper.noArgs());
			}
			return enabled;
		} catch(InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Sends dialog through the packed-key method to a target that depends on the key and the
	 * marker. A null dialog gives code 8.
	 */
	void attachListener(@NotNull long key, @NotNull Dialog dialog) {
		try {
			long argKey = key ^ 0x1b8827541f4dL;
			long packedKey = key ^ 0x5bf1d281af1fL;
			int keyHigh = (int) (packedKey >>> 56);
			int keyMid = (int) (packedKey << 8 >>> 32);
			int keyLow = (int) (packedKey << 40 >>> 40);
			String marker = Cache.marker();
			if(dialog == null)
				ReflectionHelper.method(881123773318553764L, key).invoke(null, ReflectionHelper.args(8));
			// For a key of zero or below, the target stays the marker string itself.
			Object target = marker;
			if(key > 0L) {
				// With a null marker, a readiness query on this must answer true, or the method
				// returns without sending anything. When it answers true, the target becomes a
				// static channel field.
				if(marker == null) {
					boolean ready = (Boolean) ReflectionHelper.method(775098121535413269L, key).invoke(this, ReflectionHelper.args(argKey));
					if(!ready) return;
				}
				target = ReflectionHelper.field(783053181283592930L, key).get(null);
			}
			ReflectionHelper.method(739068689628197634L, key).invoke(this, ReflectionHelper.args(target, (byte) keyHigh, keyMid, keyLow, dialog));
		} catch(InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Always throws an IllegalArgumentException, whose message is a decoded format string filled
	 * with three decoded arguments.
	 */
	private static void throwForCode(int code) {
		long key = 123744784538285L;
		String marker = Cache.marker();
		// Every decodeString2 call here passes the same constant mask. Only the first two
		// arguments differ, and the first one selects the table slot.
		final String format = decodeString2(1813222380 - 30456, 1813222380 - 19488, (int) key);
		final Object[] args = new Object[3];
		// The first argument is picked by code only when the marker is null, otherwise it stays
		// null. Codes 4 and 5 share a text, as do 6 and 7. Code 0 and any unlisted code fall to
		// the default.
		if(marker == null) {
			switch(code) {
				case 1:
					args[0] = decodeString2(1813222380 - 30454, -1813222380 - -7967, (int) key);
					break;
				case 2:
					args[0] = decodeString2(1813222380 - 30453, 1813222380 - 15235, (int) key);
					break;
				case 3:
					args[0] = decodeString2(1813222380 - 30460, -1813222380 - -21696, (int) key);
					break;
				case 4:
				case 5:
					args[0] = decodeString2(1813222380 - 30459, 1813222380 - 24305, (int) key);
					break;
				case 6:
				case 7:
					args[0] = decodeString2(1813222380 - 30458, 1813222380 - 25084, (int) key);
					break;
				case 8:
					args[0] = decodeString2(1813222380 - 30457, -1813222380 - -11538, (int) key);
					break;
				default:
					args[0] = decodeString2(1813222380 - 30455, 1813222380 - 13564, (int) key);
					break;
			}
		}
		// The second argument is the same for every code.
		args[1] = decodeString2(1813222380 - 30448, 1813222380 - 23552, (int) key);
		if(marker == null) {
			// The third argument is also picked by code. Codes 5 and 6 share a text, and codes 0
			// to 3 use the default.
			switch(code) {
				case 4:
					args[2] = decodeString2(1813222380 - 30446, -1813222380 - -26800, (int) key);
					break;
				case 5:
				case 6:
					args[2] = decodeString2(1813222380 - 30445, 1813222380 - 27742, (int) key);
					break;
				case 7:
					args[2] = decodeString2(1813222380 - 30452, 1813222380 - (char) -28326, (int) key);
					break;
				case 8:
					args[2] = decodeString2(1813222380 - 30451, 1813222380 - 20676, (int) key);
					break;
				default:
					args[2] = decodeString2(1813222380 - 30447, 1813222380 - 7308, (int) key);
					break;
			}
		}
		// String.format receives all three slots, so null slots are formatted by the standard null
		// handling.
		final String message = String.format(format, args);
		throw new IllegalArgumentException(message);
	}

	/**
	 * Decodes and caches one entry of the encoded table. The first argument, XOR-ed with the mask
	 * and a constant, selects the slot. The second argument seeds the two running keys. Decoded
	 * strings are interned and kept, so later calls for the same slot skip the work.
	 */
	private static String decodeString2(int len, int xor, int mask) {
		// The & 0xffff limits the index to 16 bits. The table itself has 14 slots, so only
		// arguments that map into that range are valid.
		final int key = (len ^ mask ^ 0xffffc659) & 0xffff;
		if(decodedStrings2[key] == null) {
			final char[] chars = encodedStrings2[key].toCharArray();
			int key1 = 0;
			// The low byte of the entry's first character picks a seed from a fixed 256-way table.
			// The default case covers 255.
			switch(chars[0] & 255) {
				case 0:
					key1 = 220;
					break;
				case 1:
					key1 = 43;
					break;
				case 2:
					key1 = 81;
					break;
				case 3:
					key1 = 119;
					break;
				case 4:
					key1 = 96;
					break;
				case 5:
					key1 = 118;
					break;
				case 6:
					key1 = 156;
					break;
				case 7:
					key1 = 75;
					break;
				case 8:
					key1 = 68;
					break;
				case 9:
					key1 = 161;
					break;
				case 10:
					key1 = 63;
					break;
				case 11:
					key1 = 231;
					break;
				case 12:
					key1 = 100;
					break;
				case 13:
					key1 = 180;
					break;
				case 14:
					key1 = 230;
					break;
				case 15:
					key1 = 242;
					break;
				case 16:
					key1 = 245;
					break;
				case 17:
					key1 = 232;
					break;
				case 18:
					key1 = 138;
					break;
				case 19:
					key1 = 45;
					break;
				case 20:
					key1 = 129;
					break;
				case 21:
					key1 = 251;
					break;
				case 22:
					key1 = 204;
					break;
				case 23:
					key1 = 94;
					break;
				case 24:
					key1 = 143;
					break;
				case 25:
					key1 = 178;
					break;
				case 26:
					key1 = 27;
					break;
				case 27:
					key1 = 107;
					break;
				case 28:
					key1 = 196;
					break;
				case 29:
					key1 = 82;
					break;
				case 30:
					key1 = 56;
					break;
				case 31:
					key1 = 126;
					break;
				case 32:
					key1 = 66;
					break;
				case 33:
					key1 = 114;
					break;
				case 34:
					key1 = 130;
					break;
				case 35:
					key1 = 223;
					break;
				case 36:
					key1 = 200;
					break;
				case 37:
					key1 = 12;
					break;
				case 38:
					key1 = 219;
					break;
				case 39:
					key1 = 213;
					break;
				case 40:
					key1 = 246;
					break;
				case 41:
					key1 = 149;
					break;
				case 42:
					key1 = 87;
					break;
				case 43:
					key1 = 201;
					break;
				case 44:
					key1 = 157;
					break;
				case 45:
					key1 = 106;
					break;
				case 46:
					key1 = 20;
					break;
				case 47:
					key1 = 57;
					break;
				case 48:
					key1 = 170;
					break;
				case 49:
					key1 = 93;
					break;
				case 50:
					key1 = 234;
					break;
				case 51:
					key1 = 86;
					break;
				case 52:
					key1 = 210;
					break;
				case 53:
					key1 = 169;
					break;
				case 54:
					key1 = 54;
					break;
				case 55:
					key1 = 64;
					break;
				case 56:
					key1 = 44;
					break;
				case 57:
					key1 = 34;
					break;
				case 58:
					key1 = 2;
					break;
				case 59:
					key1 = 39;
					break;
				case 60:
					key1 = 31;
					break;
				case 61:
					key1 = 76;
					break;
				case 62:
					key1 = 111;
					break;
				case 63:
					key1 = 237;
					break;
				case 64:
					key1 = 49;
					break;
				case 65:
					key1 = 249;
					break;
				case 66:
					key1 = 19;
					break;
				case 67:
					key1 = 202;
					break;
				case 68:
					key1 = 182;
					break;
				case 69:
					key1 = 83;
					break;
				case 70:
					key1 = 214;
					break;
				case 71:
					key1 = 131;
					break;
				case 72:
					key1 = 124;
					break;
				case 73:
					key1 = 216;
					break;
				case 74:
					key1 = 15;
					break;
				case 75:
					key1 = 70;
					break;
				case 76:
					key1 = 46;
					break;
				case 77:
					key1 = 101;
					break;
				case 78:
					key1 = 134;
					break;
				case 79:
					key1 = 55;
					break;
				case 80:
					key1 = 98;
					break;
				case 81:
					key1 = 150;
					break;
				case 82:
					key1 = 115;
					break;
				case 83:
					key1 = 221;
					break;
				case 84:
					key1 = 224;
					break;
				case 85:
					key1 = 17;
					break;
				case 86:
					key1 = 173;
					break;
				case 87:
					key1 = 145;
					break;
				case 88:
					key1 = 21;
					break;
				case 89:
					key1 = 41;
					break;
				case 90:
					key1 = 144;
					break;
				case 91:
					key1 = 250;
					break;
				case 92:
					key1 = 103;
					break;
				case 93:
					key1 = 152;
					break;
				case 94:
					key1 = 78;
					break;
				case 95:
					key1 = 187;
					break;
				case 96:
					key1 = 190;
					break;
				case 97:
					key1 = 32;
					break;
				case 98:
					key1 = 24;
					break;
				case 99:
					key1 = 160;
					break;
				case 100:
					key1 = 239;
					break;
				case 101:
					key1 = 238;
					break;
				case 102:
					key1 = 3;
					break;
				case 103:
					key1 = 18;
					break;
				case 104:
					key1 = 205;
					break;
				case 105:
					key1 = 139;
					break;
				case 106:
					key1 = 236;
					break;
				case 107:
					key1 = 104;
					break;
				case 108:
					key1 = 60;
					break;
				case 109:
					key1 = 47;
					break;
				case 110:
					key1 = 61;
					break;
				case 111:
					key1 = 122;
					break;
				case 112:
					key1 = 128;
					break;
				case 113:
					key1 = 36;
					break;
				case 114:
					key1 = 172;
					break;
				case 115:
					key1 = 247;
					break;
				case 116:
					key1 = 121;
					break;
				case 117:
					key1 = 195;
					break;
				case 118:
					key1 = 109;
					break;
				case 119:
					key1 = 240;
					break;
				case 120:
					key1 = 132;
					break;
				case 121:
					key1 = 233;
					break;
				case 122:
					key1 = 120;
					break;
				case 123:
					key1 = 91;
					break;
				case 124:
					key1 = 243;
					break;
				case 125:
					key1 = 140;
					break;
				case 126:
					key1 = 155;
					break;
				case 127:
					key1 = 80;
					break;
				case 128:
					key1 = 186;
					break;
				case 129:
					key1 = 206;
					break;
				case 130:
					key1 = 226;
					break;
				case 131:
					key1 = 179;
					break;
				case 132:
					key1 = 148;
					break;
				case 133:
					key1 = 52;
					break;
				case 134:
					key1 = 183;
					break;
				case 135:
					key1 = 147;
					break;
				case 136:
					key1 = 163;
					break;
				case 137:
					key1 = 185;
					break;
				case 138:
					key1 = 30;
					break;
				case 139:
					key1 = 73;
					break;
				case 140:
					key1 = 9;
					break;
				case 141:
					key1 = 113;
					break;
				case 142:
					key1 = 193;
					break;
				case 143:
					key1 = 71;
					break;
				case 144:
					key1 = 0;
					break;
				case 145:
					key1 = 211;
					break;
				case 146:
					key1 = 137;
					break;
				case 147:
					key1 = 1;
					break;
				case 148:
					key1 = 212;
					break;
				case 149:
					key1 = 192;
					break;
				case 150:
					key1 = 4;
					break;
				case 151:
					key1 = 51;
					break;
				case 152:
					key1 = 65;
					break;
				case 153:
					key1 = 37;
					break;
				case 154:
					key1 = 92;
					break;
				case 155:
					key1 = 97;
					break;
				case 156:
					key1 = 58;
					break;
				case 157:
					key1 = 199;
					break;
				case 158:
					key1 = 181;
					break;
				case 159:
					key1 = 7;
					break;
				case 160:
					key1 = 102;
					break;
				case 161:
					key1 = 252;
					break;
				case 162:
					key1 = 117;
					break;
				case 163:
					key1 = 90;
					break;
				case 164:
					key1 = 127;
					break;
				case 165:
					key1 = 125;
					break;
				case 166:
					key1 = 255;
					break;
				case 167:
					key1 = 164;
					break;
				case 168:
					key1 = 105;
					break;
				case 169:
					key1 = 146;
					break;
				case 170:
					key1 = 209;
					break;
				case 171:
					key1 = 228;
					break;
				case 172:
					key1 = 33;
					break;
				case 173:
					key1 = 35;
					break;
				case 174:
					key1 = 176;
					break;
				case 175:
					key1 = 136;
					break;
				case 176:
					key1 = 241;
					break;
				case 177:
					key1 = 208;
					break;
				case 178:
					key1 = 171;
					break;
				case 179:
					key1 = 5;
					break;
				case 180:
					key1 = 197;
					break;
				case 181:
					key1 = 151;
					break;
				case 182:
					key1 = 25;
					break;
				case 183:
					key1 = 89;
					break;
				case 184:
					key1 = 167;
					break;
				case 185:
					key1 = 142;
					break;
				case 186:
					key1 = 14;
					break;
				case 187:
					key1 = 8;
					break;
				case 188:
					key1 = 22;
					break;
				case 189:
					key1 = 218;
					break;
				case 190:
					key1 = 177;
					break;
				case 191:
					key1 = 153;
					break;
				case 192:
					key1 = 133;
					break;
				case 193:
					key1 = 123;
					break;
				case 194:
					key1 = 67;
					break;
				case 195:
					key1 = 99;
					break;
				case 196:
					key1 = 84;
					break;
				case 197:
					key1 = 162;
					break;
				case 198:
					key1 = 175;
					break;
				case 199:
					key1 = 184;
					break;
				case 200:
					key1 = 174;
					break;
				case 201:
					key1 = 10;
					break;
				case 202:
					key1 = 229;
					break;
				case 203:
					key1 = 42;
					break;
				case 204:
					key1 = 166;
					break;
				case 205:
					key1 = 194;
					break;
				case 206:
					key1 = 48;
					break;
				case 207:
					key1 = 38;
					break;
				case 208:
					key1 = 116;
					break;
				case 209:
					key1 = 29;
					break;
				case 210:
					key1 = 74;
					break;
				case 211:
					key1 = 158;
					break;
				case 212:
					key1 = 191;
					break;
				case 213:
					key1 = 110;
					break;
				case 214:
					key1 = 227;
					break;
				case 215:
					key1 = 159;
					break;
				case 216:
					key1 = 253;
					break;
				case 217:
					key1 = 95;
					break;
				case 218:
					key1 = 141;
					break;
				case 219:
					key1 = 11;
					break;
				case 220:
					key1 = 112;
					break;
				case 221:
					key1 = 254;
					break;
				case 222:
					key1 = 88;
					break;
				case 223:
					key1 = 189;
					break;
				case 224:
					key1 = 248;
					break;
				case 225:
					key1 = 72;
					break;
				case 226:
					key1 = 23;
					break;
				case 227:
					key1 = 135;
					break;
				case 228:
					key1 = 222;
					break;
				case 229:
					key1 = 28;
					break;
				case 230:
					key1 = 165;
					break;
				case 231:
					key1 = 26;
					break;
				case 232:
					key1 = 235;
					break;
				case 233:
					key1 = 198;
					break;
				case 234:
					key1 = 50;
					break;
				case 235:
					key1 = 62;
					break;
				case 236:
					key1 = 77;
					break;
				case 237:
					key1 = 16;
					break;
				case 238:
					key1 = 13;
					break;
				case 239:
					key1 = 59;
					break;
				case 240:
					key1 = 225;
					break;
				case 241:
					key1 = 85;
					break;
				case 242:
					key1 = 188;
					break;
				case 243:
					key1 = 108;
					break;
				case 244:
					key1 = 168;
					break;
				case 245:
					key1 = 40;
					break;
				case 246:
					key1 = 207;
					break;
				case 247:
					key1 = 215;
					break;
				case 248:
					key1 = 154;
					break;
				case 249:
					key1 = 6;
					break;
				case 250:
					key1 = 244;
					break;
				case 251:
					key1 = 79;
					break;
				case 252:
					key1 = 217;
					break;
				case 253:
					key1 = 53;
					break;
				case 254:
					key1 = 203;
					break;
				default:
					key1 = 69;
					break;
			}
			// Two 8-bit running keys come from the low and high bytes of xor ^ mask, minus the
			// seed, wrapped into the range 0 to 255. For example, a low byte of 5 with seed 20
			// gives -15, which becomes 241.
			int y = ((xor ^ mask) & 255) - key1;
			if(y < 0) y += 256;
			int y1 = (((xor ^ mask) & 65535) >>> 8) - key1;
			if(y1 < 0) y1 += 256;

			// Even positions use one running key and odd positions use the other. After each
			// character is decoded, its key is rotated right by 3 within 8 bits and XOR-ed with
			// the decoded character. For example, 0x09 rotates to 0x21.
			for(int length = 0; length < chars.length; length++) {
				if(length % 2 == 0) {
					chars[length] ^= y;
					y = ((y >>> 3 | y << 5) ^ chars[length]) & 255;
				} else {
					chars[length] ^= y1;
					y1 = ((y1 >>> 3 | y1 << 5) ^ chars[length]) & 255;
				}
			}

			// The decoded string is stored in the same slot that was checked above, so each slot
			// is decoded at most once unless two threads both see it empty.
			decodedStrings2[key] = new String(chars).intern();
		}

		return decodedStrings2[key];
	}

	// lets reflective callee exceptions pass through without being declared
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to T is erased at runtime, so the original throwable is thrown
		// unwrapped. The RuntimeException return type lets callers write throw sneakyThrow(t) and
		// end the path for the compiler.
		throw (T) thrown;
	}

	/**
	 * Set once by the static initializer. decodeString2 reads its entries and never changes them.
	 */
	private static final String[] encodedStrings2;
	/**
	 * Lazily filled cache that parallels encodedStrings2 slot for slot. A null entry means the
	 * slot has not been decoded yet.
	 */
	private static final String[] decodedStrings2;

	static {
		// The array has 14 slots, and decodeString2 reads from it by index.
		String[] strings = new String[14];
		int index = 0;
		String string = "";
		int length = string.length();
		// The first chunk length is fixed here. Each later length is read from the character just
		// before its chunk.
		int chunk = '>';
		int offset = -1;
		int start = 115;
		boolean lastPart = false;

		while(true) {
			// Advancing past the length character means the substring starts at the chunk's first
			// character.
			offset++;
			char[] chars = string.substring(offset, offset + chunk).toCharArray();
			int k = 0;
			do {
				int mix;
				// Each character is XOR-ed with the block's start value combined with one of seven
				// values, chosen by position modulo 7.
				switch(k % 7) {
					case 0:
						mix = 83;
						break;
					case 1:
						mix = 3;
						break;
					case 2:
						mix = 104;
						break;
					case 3:
						mix = 2;
						break;
					case 4:
						mix = 120;
						break;
					case 5:
						mix = 49;
						break;
					default:
						mix = 108;
						break;
				}
				chars[k] ^= start ^ mix;
				k++;
			} while(k < chars.length);
			strings[index++] = new String(chars).intern();

			// After a chunk, offset points at the next length character, if one remains in the
			// block.
			offset += chunk;
			if(offset < length) {
				chunk = string.charAt(offset);
				continue;
			}
			// When the current block ends, the loop stops if the second block has already been
			// read. Otherwise it resets its state for the second block.
			if(lastPart) break;

			// the second block is read in chunks of 7 with a different xor
			lastPart = true;
			string = "";
			length = string.length();
			chunk = 7;
			offset = -1;
			start = 14;
		}

		encodedStrings2 = strings;
		decodedStrings2 = new String[14];
	}
}
