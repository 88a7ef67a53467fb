/*
 * Passes plugin load and unload events through reflectively invoked methods into a batching path.
 * Each listener call hands the plugin id to a static method and passes the result to a handler,
 * which asks an owner object for a delay and then passes the set, the delay and a key on. That
 * step calls a method on a pending object and, depending on the Booleans returned, schedules
 * snapshotPluginSet after the delay. The snapshot copies a shared set under its monitor and hands
 * the copy on with a long key, matching unloadPlugins' parameters, which guards its work with a
 * busy flag and can pass the set back for a later attempt. Most calls here go through Methods and
 * Fields that Reflector returns for a numeric id and a long seed, and failures leave each method
 * unchecked through rethrow.
 */
package com.intellij.ide.reflect;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class DynamicPluginHandler implements DynamicPluginListener {

	/**
	 * Final and package-private, assigned once from the constructor argument.
	 */
	final ClassInfo classInfo;
	private final AtomicBoolean loaded;
	private final AtomicBoolean unloaded;
	/**
	 * Holds whatever the static call in the constructor returns for a fresh HashSet, so its
	 * runtime type is decided by that call.
	 */
	private final Set<PluginId> pluginSet;

	/**
	 * The seed is used only to look up the static method that receives the new HashSet. Any
	 * failure, including one thrown by that method, leaves the constructor unchecked through
	 * rethrow.
	 */
	protected DynamicPluginHandler(long seed, ClassInfo classInfo) {
		try {
			this.classInfo = classInfo;
			this.loaded = new AtomicBoolean(false);
			this.unloaded = new AtomicBoolean(false);

			// The empty HashSet is the sole argument, and the call's return value, not this local,
			// becomes pluginSet.
			Object[] wrapArgs = Reflector.args(new HashSet());
			Method wrapMethod = Reflector.method(567031854069886649L, seed);
			Set<PluginId> set;
			try {
				set = (Set<PluginId>) wrapMethod.invoke(null, wrapArgs);
			} catch (InvocationTargetException e) {
				// getTargetException yields the exception the invoked method itself threw, so
				// callers see it rather than the reflection wrapper; every invoke below unwraps
				// the same way.
				throw e.getTargetException();
			}
			this.pluginSet = set;
		} catch (Throwable thrown) {
			// rethrow never returns normally; the throw only lets the compiler accept that the
			// final fields are assigned on every normal path.
			throw rethrow(thrown);
		}
	}

	// ==================== Interface Implementation ====================

	@Override
	public void pluginLoaded(@NotNull IdeaPluginDescriptor plugin) {
		// Splits a fixed packed key into three parts, turns the plugin id into an object through a
		// static call, and invokes a handler on this with the parts and that object.
		try {
			long seed = 126005781938119L;
			// The packed key is split into its top 16 bits, the 32 bits below them and its low 16
			// bits, so a value 0x0001_0000_0002_0003 gives keyHigh 1, keyMiddle 2 and keyLow 3.
			long packedKey = seed ^ 0x30c2dcd3ada6L;
			int keyHigh = (int) (packedKey >>> 48);
			int keyMiddle = (int) (packedKey << 16 >>> 32);
			int keyLow = (int) (packedKey << 48 >>> 48);
			try {
				// A null plugin, although annotated NotNull, leads to a static call with code 0.
				// If that call returns normally, plugin.getPluginId() below throws
				// NullPointerException.
				if (plugin == null) {
					Object[] failArgs = Reflector.args(0);
					Method failMethod = Reflector.method(4327251310564996090L, seed);
					try {
						failMethod.invoke(null, failArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalArgumentException e) {
				// unwrapIllegalArgument returns its argument, so the same exception is rethrown
				// unchanged.
				throw unwrapIllegalArgument(e);
			}
			// The plugin id goes to a static method whose result is typed Object and is passed on
			// as the second handler argument.
			Object[] idArgs = Reflector.args(plugin.getPluginId());
			Method wrapMethod = Reflector.method(4469834644257860064L, seed);
			Object pluginIds;
			try {
				pluginIds = wrapMethod.invoke(null, idArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The argument order char, object, int, short matches the parameters of
			// handlePluginSet, and the casts restore the part types after the split above.
			Object[] handleArgs = Reflector.args((char) keyHigh, pluginIds, keyMiddle, (short) keyLow);
			Method handleMethod = Reflector.method(4323682144877930999L, seed);
			try {
				handleMethod.invoke(this, handleArgs);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Follows pluginLoaded step for step, differing only in its seed, the ids it looks up and the
	 * code 1 passed on a null plugin.
	 */
	@Override
	public void pluginUnloaded(@NotNull IdeaPluginDescriptor plugin, boolean isUpdate) {
		try {
			long seed = 54508452608536L;
			long packedKey = seed ^ 0x73cbe1f8e879L;
			int keyHigh = (int) (packedKey >>> 48);
			int keyMiddle = (int) (packedKey << 16 >>> 32);
			int keyLow = (int) (packedKey << 48 >>> 48);
			try {
				if (plugin == null) {
					Object[] failArgs = Reflector.args(1);
					Method failMethod = Reflector.method(8778148076964197925L, seed);
					try {
						failMethod.invoke(null, failArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalArgumentException e) {
				throw unwrapIllegalArgument(e);
			}
			Object[] idArgs = Reflector.args(plugin.getPluginId());
			Method wrapMethod = Reflector.method(8923682430302432319L, seed);
			Object pluginIds;
			try {
				pluginIds = wrapMethod.invoke(null, idArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] handleArgs = Reflector.args((char) keyHigh, pluginIds, keyMiddle, (short) keyLow);
			Method handleMethod = Reflector.method(8781892870371978280L, seed);
			try {
				handleMethod.invoke(this, handleArgs);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// ==================== Business Logic ====================

	void handlePluginSet(char keyHigh, Set<PluginId> snapshot, int keyMiddle, short keyLow) {
		// Rebuilds the long key from its three parts, asks an owner object for a delay in a Long,
		// and invokes a method on this with the set, the delay and a derived key.
		try {
			// the key is split over the three parameters and put back together here
			long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
			long notifyKey = key ^ 0x71fde1a895d5L;
			// The owner is read from a field of this found by id; the delay method is then invoked
			// on that object, not on this.
			Object owner = Reflector.field(-7951509783455271758L, key).get(this);
			Object[] delayArgs = Reflector.args(snapshot);
			Method delayMethod = Reflector.method(-7950258092900493106L, key);
			long delay;
			try {
				// The result is cast to Long and unboxed, so a null return throws
				// NullPointerException here.
				delay = (Long) delayMethod.invoke(owner, delayArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The argument order set, long, long matches notifyUnloadBefore, which receives the
			// delay as timeMs.
			Object[] notifyArgs = Reflector.args(snapshot, delay, notifyKey);
			Method notifyMethod = Reflector.method(-7805071218965077736L, key);
			try {
				notifyMethod.invoke(this, notifyArgs);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Passes allSet to a method on a pending object and decides from the Booleans returned whether
	 * to schedule snapshotPluginSet after timeMs.
	 */
	void notifyUnloadBefore(Set<PluginId> allSet, long timeMs, long seed) {
		try {
			long scheduleKey = seed ^ 0x1f147f129422L;
			String[] markers = ClassInfo.markers();
			boolean result;
			try {
				Object pending = Reflector.field(323341915450204328L, seed).get(this);
				Object[] addArgs = Reflector.args(allSet);
				Method addMethod = Reflector.method(323379351271062066L, seed);
				try {
					// The Boolean from this call alone decides scheduling when markers is null;
					// scheduling then happens only if it is false.
					result = (Boolean) addMethod.invoke(pending, addArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// With markers non-null, a false first result ends the method. Otherwise result is
				// replaced by the Boolean from a call with true on a second field. For example,
				// true then false schedules a flush, while true then true schedules nothing.
				if (markers != null) {
					if (!result) {
						return;
					}
					Object flag = Reflector.field(323457249474469244L, seed).get(this);
					Object[] flagArgs = Reflector.args(true);
					Method flagMethod = Reflector.method(437168344003917537L, seed);
					try {
						result = (Boolean) flagMethod.invoke(flag, flagArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalArgumentException e) {
				throw unwrapIllegalArgument(e);
			}
			try {
				// a flush is scheduled only when none is pending yet
				if (!result) {
					// snapshotPluginSet is bound to this as a Runnable and passed with the delay
					// and a derived key to a static method; nothing here runs it directly.
					Object[] scheduleArgs = Reflector.args(timeMs, scheduleKey, (Runnable) this::snapshotPluginSet);
					Method scheduleMethod = Reflector.method(465358851970390729L, seed);
					try {
						scheduleMethod.invoke(null, scheduleArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return;
			} catch (IllegalArgumentException e) {
				throw unwrapIllegalArgument(e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Processes a plugin set under a busy flag when a readiness check and a state check pass. In
	 * other cases it marks the set for a retry, which runs from the finally block.
	 */
	private void unloadPlugins(long key, Set<PluginId> plugins) {
		try {
			long checkKey = key ^ 0x164a2d71617L;
			long processKey = key ^ 0x61cda4f3a43bL;
			// The retry key is split into 16, 32 and 16 bit parts like the packed key in
			// pluginLoaded, ready for the same char, set, int, short argument shape.
			long retryKey = key ^ 0x9688156b3b6L;
			int retryHigh = (int) (retryKey >>> 48);
			int retryMiddle = (int) (retryKey << 16 >>> 32);
			int retryLow = (int) (retryKey << 48 >>> 48);
			String[] markers = ClassInfo.markers();
			boolean empty;
			try {
				Object[] emptyArgs = Reflector.noArgs();
				Method isEmptyMethod = Reflector.method(2313706047755587649L, key);
				try {
					// The no-arg Boolean call on plugins decides the early exit: with markers
					// non-null a true result returns before any flag is touched.
					empty = (Boolean) isEmptyMethod.invoke(plugins, emptyArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (markers != null) {
					if (empty) {
						return;
					}
					empty = false;
				}
			} catch (IllegalArgumentException e) {
				throw unwrapIllegalArgument(e);
			}
			// when set, the plugins are handed back for a later attempt
			boolean retry = empty;
			try {
				boolean busy;
				try {
					Object busyFlag = Reflector.field(2458811778119374040L, key).get(this);
					Object[] busyArgs = Reflector.args(true);
					Method acquireMethod = Reflector.method(2338031072724914306L, key);
					try {
						// The flag method is called with true and its Boolean result is taken as
						// busy. A true result means no processing happens on this call.
						busy = (Boolean) acquireMethod.invoke(busyFlag, busyArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (IllegalArgumentException e) {
					throw unwrapIllegalArgument(e);
				}
				// When markers is null, retry simply copies busy and no readiness check or
				// processing takes place.
				if (markers == null) {
					retry = busy;
				} else if (busy) {
					retry = true;
				} else {
					// Cleared only when processing succeeds with a key of zero or below, so in
					// that case the busy flag stays set after this method.
					boolean releaseBusy = true;
					try {
						boolean ready;
						Object[] readyArgs = Reflector.args(checkKey);
						Method readyMethod = Reflector.method(2517656903955494482L, key);
						try {
							// The readiness check is a static call with checkKey; a false answer
							// skips processing and sets retry.
							ready = (Boolean) readyMethod.invoke(null, readyArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (ready) {
							ClassInfo owner = (ClassInfo) Reflector.field(2454609765390370564L, key).get(this);
							Object[] processArgs = markers;
							boolean matches = true;
							// For a negative key the state check is skipped and processArgs stays
							// the markers array.
							if (key >= 0L) {
								Object source = Reflector.field(2340492450515199337L, key).get(owner);
								Object[] stateArgs = Reflector.noArgs();
								Method stateMethod = Reflector.method(2315054770242268124L, key);
								Object current;
								try {
									current = stateMethod.invoke(source, stateArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								// current is compared by reference with a static State field, not
								// with equals, and any other value counts as a mismatch that sets
								// retry.
								if (current != (State) Reflector.field(2340935015001372265L, key).get(null)) {
									matches = false;
								} else {
									owner = (ClassInfo) Reflector.field(2454609765390370564L, key).get(this);
									// On a state match, the owner is read again and the arguments
									// become processKey and the plugin set.
									processArgs = Reflector.args(processKey, plugins);
								}
							}
							if (matches) {
								Method processMethod = Reflector.method(2458726423019116784L, key);
								try {
									processMethod.invoke(owner, processArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								if (key <= 0L) {
									releaseBusy = false;
								}
							} else {
								retry = true;
							}
						} else {
							retry = true;
						}
					} catch (Throwable thrown) {
						Object busyFlag = Reflector.field(2458811778119374040L, key).get(this);
						Object[] releaseArgs = Reflector.args(false);
						Method releaseMethod = Reflector.method(2326498223025463095L, key);
						try {
							releaseMethod.invoke(busyFlag, releaseArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						throw thrown;
					}
					if (releaseBusy) {
						Object busyFlag = Reflector.field(2458811778119374040L, key).get(this);
						Object[] releaseArgs = Reflector.args(false);
						Method releaseMethod = Reflector.method(2326498223025463095L, key);
						try {
							releaseMethod.invoke(busyFlag, releaseArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				}
			} finally {
				try {
					// This block runs even when an exception is on its way out, so a set marked
					// for retry is passed back through a call on this with the char, set, int,
					// short shape of handlePluginSet. That happens only for a non-negative key.
					if (key >= 0L && retry) {
						Object[] retryArgs = Reflector.args((char) retryHigh, plugins, retryMiddle, (short) retryLow);
						Method retryMethod = Reflector.method(2454734110235621351L, key);
						try {
							retryMethod.invoke(this, retryArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				} catch (IllegalArgumentException e) {
					throw unwrapIllegalArgument(e);
				}
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// ==================== Utility Methods ====================

	private void snapshotPluginSet() {
		// Calls a flag method with false, copies the shared set and calls a no-arg method on it
		// while holding its monitor, then invokes a method on this with processKey and the copy.
		try {
			long seed = 48798629024574L;
			long processKey = seed ^ 0x67518ca8f2e9L;

			Object flag = Reflector.field(-3389177095150794250L, seed).get(this);
			Object[] resetArgs = Reflector.args(false);
			Method resetMethod = Reflector.method(-3269606048584274466L, seed);
			try {
				// This flag call runs before the copy is taken, and it runs outside the lock.
				resetMethod.invoke(flag, resetArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			HashSet<PluginId> snapshot;
			// The field is read three times with the same id and seed, and the lock only covers
			// the copy and the call if each read returns the same set.
			synchronized ((Set<?>) Reflector.field(-3389343520091163614L, seed).get(this)) {
				// The copy is taken inside the lock so that the no-arg call made next on the same
				// set runs with no other code synchronized on that set in between.
				snapshot = new HashSet<>((Set<PluginId>) Reflector.field(-3389343520091163614L, seed).get(this));

				Object pending = Reflector.field(-3389343520091163614L, seed).get(this);
				Object[] clearArgs = Reflector.noArgs();
				Method clearMethod = Reflector.method(-3389164635605606309L, seed);
				try {
					clearMethod.invoke(pending, clearArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			// The argument order long, set matches unloadPlugins, and the copy is passed rather
			// than the shared set.
			Object[] args = Reflector.args(processKey, snapshot);
			Method invokeMethod = Reflector.method(-3389091410325238260L, seed);
			try {
				invokeMethod.invoke(this, args);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Builds a message from decodeString results and always throws IllegalArgumentException; it
	 * never returns normally.
	 */
	private static void throwFormattedError(int code) {
		long initialSeed = 96491682158795L;
		String[] markers = ClassInfo.markers();
		String format;
		Object[] args;
		try {
			format = decodeString(-946849680 + -(char) -27575, 946849680 + 20071, (int) initialSeed);
			args = new Object[3];
			args[0] = decodeString(-946849680 + -(char) -27574, -946849680 - 20854, (int) initialSeed);
			args[1] = decodeString(-946849680 + -(char) -27573, 946849680 + 22145, (int) initialSeed);
			// The third argument is chosen only when markers is non-null, with code 1 taking one
			// string and any other code another. With null markers it stays null.
			if (markers != null) {
				switch (code) {
				case 1:
					args[2] = decodeString(-946849680 + -(char) -27571, -946849680 - 14718, (int) initialSeed);
					break;
				default:
					args[2] = decodeString(-946849680 + -(char) -27572, -946849680 - 27198, (int) initialSeed);
					break;
				}
			}
		} catch (IllegalArgumentException e) {
			throw unwrapIllegalArgument(e);
		}
		String message = String.format(format, args);
		// This throw sits outside the try, so the catch above does not see it.
		throw new IllegalArgumentException(message);
	}

	/**
	 * Returns the same instance, so each catch that calls it rethrows the exception unchanged.
	 */
	private static IllegalArgumentException unwrapIllegalArgument(IllegalArgumentException e) {
		return e;
	}

	/**
	 * Filled once by the static initializer with five interned strings, indexed the same way as
	 * decodedStrings.
	 */
	private static final String[] encodedStrings;
	/**
	 * Starts with five null slots, and decodeString fills each slot the first time its index is
	 * asked for.
	 */
	private static final String[] decodedStrings;

	static {
		// The two sources together may yield at most five chunks, the size of arr, or the store
		// below throws ArrayIndexOutOfBoundsException.
		String[] arr = new String[5];
		int index = 0;

		String encodedSource = "";
		int sourceLength = "".length();
		char currentChar = '>';
		int offset = -1;
		int mask = 27;
		boolean secondSource = false;
		while (true) {
			// currentChar holds the chunk length, and the pre-increment of offset steps past the
			// length character that precedes every chunk except the first.
			String encodedString = encodedSource.substring(++offset, offset + currentChar);
			char[] chars = encodedString.toCharArray();

			// the first character is decoded before the length is checked
			int i = 0;
			do {
				int step;
				switch (i % 7) {
				case 0:
					step = 109;
					break;
				case 1:
					step = 50;
					break;
				case 2:
					step = 82;
					break;
				case 3:
					step = 92;
					break;
				case 4:
					step = 108;
					break;
				case 5:
					step = 45;
					break;
				default:
					step = 120;
					break;
				}
				// Each character is XORed with mask XOR a step that cycles with position modulo 7,
				// so the same position in the seven-step cycle always gets the same step.
				chars[i] = (char) (chars[i] ^ (mask ^ step));
				i++;
			} while (i < chars.length);

			arr[index++] = new String(chars).intern();
			// offset moves to the end of the chunk, and the character found there gives the next
			// chunk's length.
			if ((offset += currentChar) < sourceLength) {
				currentChar = encodedSource.charAt(offset);
				continue;
			}
			// Set only after the first source is used up, so the loop ends once the second source
			// is finished.
			if (secondSource) {
				break;
			}

			// the second source uses another mask
			secondSource = true;
			// Resetting offset to -1 lets the pre-increment start the new source at index zero.
			encodedSource = "";
			sourceLength = "".length();
			currentChar = '\f';
			offset = -1;
			mask = 35;
		}

		encodedStrings = arr;
		decodedStrings = new String[5];
	}

	/**
	 * Decodes the stored string at an index derived from seed and offset, caching the result so
	 * each index is worked out only once.
	 */
	private static String decodeString(int seed, int key, int offset) {
		int index = seed ^ offset ^ -276;
		// The index is kept to 16 bits and must still fall in 0 to 4, or the array accesses below
		// throw ArrayIndexOutOfBoundsException.
		index &= '\uffff';
		if (decodedStrings[index] == null) {
			// The stored string must be non-empty, since its first character picks the table
			// entry.
			char[] chars = encodedStrings[index].toCharArray();
			int key1;
			// Only the low byte of the first character is used, so every value from 0 to 255 has
			// an entry, with 255 taking the default.
			switch (chars[0] & 255) {
			case 0:
				key1 = 247;
				break;
			case 1:
				key1 = 46;
				break;
			case 2:
				key1 = 40;
				break;
			case 3:
				key1 = 254;
				break;
			case 4:
				key1 = 224;
				break;
			case 5:
				key1 = 194;
				break;
			case 6:
				key1 = 255;
				break;
			case 7:
				key1 = 38;
				break;
			case 8:
				key1 = 142;
				break;
			case 9:
				key1 = 22;
				break;
			case 10:
				key1 = 177;
				break;
			case 11:
				key1 = 174;
				break;
			case 12:
				key1 = 133;
				break;
			case 13:
				key1 = 29;
				break;
			case 14:
				key1 = 20;
				break;
			case 15:
				key1 = 138;
				break;
			case 16:
				key1 = 71;
				break;
			case 17:
				key1 = 78;
				break;
			case 18:
				key1 = 207;
				break;
			case 19:
				key1 = 62;
				break;
			case 20:
				key1 = 112;
				break;
			case 21:
				key1 = 242;
				break;
			case 22:
				key1 = 27;
				break;
			case 23:
				key1 = 217;
				break;
			case 24:
				key1 = 162;
				break;
			case 25:
				key1 = 58;
				break;
			case 26:
				key1 = 95;
				break;
			case 27:
				key1 = 184;
				break;
			case 28:
				key1 = 164;
				break;
			case 29:
				key1 = 66;
				break;
			case 30:
				key1 = 182;
				break;
			case 31:
				key1 = 12;
				break;
			case 32:
				key1 = 221;
				break;
			case 33:
				key1 = 160;
				break;
			case 34:
				key1 = 67;
				break;
			case 35:
				key1 = 222;
				break;
			case 36:
				key1 = 93;
				break;
			case 37:
				key1 = 114;
				break;
			case 38:
				key1 = 100;
				break;
			case 39:
				key1 = 226;
				break;
			case 40:
				key1 = 15;
				break;
			case 41:
				key1 = 196;
				break;
			case 42:
				key1 = 49;
				break;
			case 43:
				key1 = 42;
				break;
			case 44:
				key1 = 63;
				break;
			case 45:
				key1 = 51;
				break;
			case 46:
				key1 = 124;
				break;
			case 47:
				key1 = 85;
				break;
			case 48:
				key1 = 106;
				break;
			case 49:
				key1 = 248;
				break;
			case 50:
				key1 = 157;
				break;
			case 51:
				key1 = 117;
				break;
			case 52:
				key1 = 233;
				break;
			case 53:
				key1 = 191;
				break;
			case 54:
				key1 = 178;
				break;
			case 55:
				key1 = 30;
				break;
			case 56:
				key1 = 201;
				break;
			case 57:
				key1 = 144;
				break;
			case 58:
				key1 = 10;
				break;
			case 59:
				key1 = 74;
				break;
			case 60:
				key1 = 32;
				break;
			case 61:
				key1 = 96;
				break;
			case 62:
				key1 = 122;
				break;
			case 63:
				key1 = 121;
				break;
			case 64:
				key1 = 166;
				break;
			case 65:
				key1 = 5;
				break;
			case 66:
				key1 = 94;
				break;
			case 67:
				key1 = 251;
				break;
			case 68:
				key1 = 16;
				break;
			case 69:
				key1 = 101;
				break;
			case 70:
				key1 = 31;
				break;
			case 71:
				key1 = 230;
				break;
			case 72:
				key1 = 108;
				break;
			case 73:
				key1 = 52;
				break;
			case 74:
				key1 = 188;
				break;
			case 75:
				key1 = 195;
				break;
			case 76:
				key1 = 72;
				break;
			case 77:
				key1 = 37;
				break;
			case 78:
				key1 = 77;
				break;
			case 79:
				key1 = 173;
				break;
			case 80:
				key1 = 169;
				break;
			case 81:
				key1 = 64;
				break;
			case 82:
				key1 = 83;
				break;
			case 83:
				key1 = 154;
				break;
			case 84:
				key1 = 104;
				break;
			case 85:
				key1 = 60;
				break;
			case 86:
				key1 = 115;
				break;
			case 87:
				key1 = 25;
				break;
			case 88:
				key1 = 148;
				break;
			case 89:
				key1 = 165;
				break;
			case 90:
				key1 = 209;
				break;
			case 91:
				key1 = 150;
				break;
			case 92:
				key1 = 35;
				break;
			case 93:
				key1 = 250;
				break;
			case 94:
				key1 = 13;
				break;
			case 95:
				key1 = 23;
				break;
			case 96:
				key1 = 128;
				break;
			case 97:
				key1 = 50;
				break;
			case 98:
				key1 = 158;
				break;
			case 99:
				key1 = 73;
				break;
			case 100:
				key1 = 57;
				break;
			case 101:
				key1 = 151;
				break;
			case 102:
				key1 = 111;
				break;
			case 103:
				key1 = 175;
				break;
			case 104:
				key1 = 232;
				break;
			case 105:
				key1 = 107;
				break;
			case 106:
				key1 = 179;
				break;
			case 107:
				key1 = 239;
				break;
			case 108:
				key1 = 220;
				break;
			case 109:
				key1 = 168;
				break;
			case 110:
				key1 = 227;
				break;
			case 111:
				key1 = 14;
				break;
			case 112:
				key1 = 245;
				break;
			case 113:
				key1 = 3;
				break;
			case 114:
				key1 = 231;
				break;
			case 115:
				key1 = 200;
				break;
			case 116:
				key1 = 237;
				break;
			case 117:
				key1 = 44;
				break;
			case 118:
				key1 = 172;
				break;
			case 119:
				key1 = 219;
				break;
			case 120:
				key1 = 79;
				break;
			case 121:
				key1 = 146;
				break;
			case 122:
				key1 = 70;
				break;
			case 123:
				key1 = 92;
				break;
			case 124:
				key1 = 213;
				break;
			case 125:
				key1 = 126;
				break;
			case 126:
				key1 = 235;
				break;
			case 127:
				key1 = 45;
				break;
			case 128:
				key1 = 203;
				break;
			case 129:
				key1 = 21;
				break;
			case 130:
				key1 = 137;
				break;
			case 131:
				key1 = 140;
				break;
			case 132:
				key1 = 155;
				break;
			case 133:
				key1 = 139;
				break;
			case 134:
				key1 = 82;
				break;
			case 135:
				key1 = 143;
				break;
			case 136:
				key1 = 19;
				break;
			case 137:
				key1 = 28;
				break;
			case 138:
				key1 = 193;
				break;
			case 139:
				key1 = 56;
				break;
			case 140:
				key1 = 211;
				break;
			case 141:
				key1 = 4;
				break;
			case 142:
				key1 = 205;
				break;
			case 143:
				key1 = 145;
				break;
			case 144:
				key1 = 243;
				break;
			case 145:
				key1 = 113;
				break;
			case 146:
				key1 = 130;
				break;
			case 147:
				key1 = 204;
				break;
			case 148:
				key1 = 123;
				break;
			case 149:
				key1 = 147;
				break;
			case 150:
				key1 = 159;
				break;
			case 151:
				key1 = 47;
				break;
			case 152:
				key1 = 0;
				break;
			case 153:
				key1 = 116;
				break;
			case 154:
				key1 = 210;
				break;
			case 155:
				key1 = 89;
				break;
			case 156:
				key1 = 84;
				break;
			case 157:
				key1 = 218;
				break;
			case 158:
				key1 = 190;
				break;
			case 159:
				key1 = 76;
				break;
			case 160:
				key1 = 102;
				break;
			case 161:
				key1 = 244;
				break;
			case 162:
				key1 = 11;
				break;
			case 163:
				key1 = 90;
				break;
			case 164:
				key1 = 131;
				break;
			case 165:
				key1 = 129;
				break;
			case 166:
				key1 = 68;
				break;
			case 167:
				key1 = 156;
				break;
			case 168:
				key1 = 120;
				break;
			case 169:
				key1 = 216;
				break;
			case 170:
				key1 = 61;
				break;
			case 171:
				key1 = 228;
				break;
			case 172:
				key1 = 6;
				break;
			case 173:
				key1 = 238;
				break;
			case 174:
				key1 = 229;
				break;
			case 175:
				key1 = 134;
				break;
			case 176:
				key1 = 48;
				break;
			case 177:
				key1 = 75;
				break;
			case 178:
				key1 = 225;
				break;
			case 179:
				key1 = 1;
				break;
			case 180:
				key1 = 236;
				break;
			case 181:
				key1 = 110;
				break;
			case 182:
				key1 = 176;
				break;
			case 183:
				key1 = 81;
				break;
			case 184:
				key1 = 223;
				break;
			case 185:
				key1 = 153;
				break;
			case 186:
				key1 = 198;
				break;
			case 187:
				key1 = 127;
				break;
			case 188:
				key1 = 141;
				break;
			case 189:
				key1 = 80;
				break;
			case 190:
				key1 = 215;
				break;
			case 191:
				key1 = 152;
				break;
			case 192:
				key1 = 86;
				break;
			case 193:
				key1 = 119;
				break;
			case 194:
				key1 = 253;
				break;
			case 195:
				key1 = 208;
				break;
			case 196:
				key1 = 214;
				break;
			case 197:
				key1 = 252;
				break;
			case 198:
				key1 = 2;
				break;
			case 199:
				key1 = 54;
				break;
			case 200:
				key1 = 53;
				break;
			case 201:
				key1 = 26;
				break;
			case 202:
				key1 = 192;
				break;
			case 203:
				key1 = 199;
				break;
			case 204:
				key1 = 202;
				break;
			case 205:
				key1 = 91;
				break;
			case 206:
				key1 = 132;
				break;
			case 207:
				key1 = 212;
				break;
			case 208:
				key1 = 187;
				break;
			case 209:
				key1 = 103;
				break;
			case 210:
				key1 = 197;
				break;
			case 211:
				key1 = 118;
				break;
			case 212:
				key1 = 105;
				break;
			case 213:
				key1 = 249;
				break;
			case 214:
				key1 = 17;
				break;
			case 215:
				key1 = 98;
				break;
			case 216:
				key1 = 39;
				break;
			case 217:
				key1 = 149;
				break;
			case 218:
				key1 = 69;
				break;
			case 219:
				key1 = 109;
				break;
			case 220:
				key1 = 18;
				break;
			case 221:
				key1 = 181;
				break;
			case 222:
				key1 = 125;
				break;
			case 223:
				key1 = 33;
				break;
			case 224:
				key1 = 246;
				break;
			case 225:
				key1 = 189;
				break;
			case 226:
				key1 = 171;
				break;
			case 227:
				key1 = 167;
				break;
			case 228:
				key1 = 240;
				break;
			case 229:
				key1 = 99;
				break;
			case 230:
				key1 = 34;
				break;
			case 231:
				key1 = 59;
				break;
			case 232:
				key1 = 170;
				break;
			case 233:
				key1 = 65;
				break;
			case 234:
				key1 = 41;
				break;
			case 235:
				key1 = 136;
				break;
			case 236:
				key1 = 36;
				break;
			case 237:
				key1 = 97;
				break;
			case 238:
				key1 = 163;
				break;
			case 239:
				key1 = 7;
				break;
			case 240:
				key1 = 206;
				break;
			case 241:
				key1 = 183;
				break;
			case 242:
				key1 = 234;
				break;
			case 243:
				key1 = 9;
				break;
			case 244:
				key1 = 161;
				break;
			case 245:
				key1 = 8;
				break;
			case 246:
				key1 = 241;
				break;
			case 247:
				key1 = 43;
				break;
			case 248:
				key1 = 135;
				break;
			case 249:
				key1 = 88;
				break;
			case 250:
				key1 = 55;
				break;
			case 251:
				key1 = 180;
				break;
			case 252:
				key1 = 186;
				break;
			case 253:
				key1 = 185;
				break;
			case 254:
				key1 = 87;
				break;
			default:
				key1 = 24;
			}

			// Low byte minus key1 gives the even key, wrapped into 0 to 255. For example, a low
			// byte of 16 with key1 20 gives -4, then 252.
			int mixed = key ^ offset;
			int evenKey = (mixed & 255) - key1;
			if (evenKey < 0) {
				evenKey += 256;
			}

			// The second byte of mixed, minus key1, gives the odd key with the same wrap into 0 to
			// 255.
			int oddKey = ((mixed & '\uffff') >>> 8) - key1;
			if (oddKey < 0) {
				oddKey += 256;
			}

			// even and odd positions each use their own rolling key
			for (int position = 0; position < chars.length; ++position) {
				switch (position % 2) {
				case 0:
					chars[position] = (char) (chars[position] ^ evenKey);
					// The key rotates right by three bits within a byte, so 1 becomes 32, and is
					// then XORed with the character just decoded. Each output therefore depends on
					// all earlier characters at the same parity.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
					break;
				default:
					chars[position] = (char) (chars[position] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
				}
			}

			// Stored interned in the cache, so later calls with the same index return the same
			// instance without decoding again.
			decodedStrings[index] = (new String(chars)).intern();
		}

		return decodedStrings[index];
	}

	// throws any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so any Throwable passes the compiler without a throws clause,
		// and the RuntimeException return type lets callers write throw rethrow(x) to end a path.
		throw (T) thrown;
	}
}
