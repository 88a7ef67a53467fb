/*
 * Runs a background task for a context and notifies listeners and callbacks about it. A Future is
 * held in a field: a still-running one can be cancelled before a new task is started or a
 * replacement is set, and the node's readiness decides whether callbacks are told it finished.
 * Nearly every member reaches its fields and methods through ReflectionHelper, which resolves them
 * from a numeric id and a long key. Each method derives further keys from its own by XOR and
 * passes them on. Message strings are stored encoded and decoded on first use by decodeString, and
 * each method rethrows any throwable unchecked.
 */
package com.intellij.ide.background;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.dialogs.AccountInfo;
import com.intellij.ide.license.Holder;
import com.intellij.ide.license.Node2;
import com.intellij.ide.license.ReflectionError;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.license.TaskResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Holds the {@link Future} of a started task and notifies its listeners and callbacks. */
public class BackgroundTaskHolder extends AbstractTask {
	/**
	 * The Holder passed to the constructor, fixed for the life of this object.
	 */
	private final @NotNull Holder<AccountInfo> provider;
	private final boolean visible;
	private final @Nullable String description;
	/**
	 * Not set by the constructor, so it starts false.
	 */
	private boolean done;
	private Future<?> pendingTask;
	/**
	 * Filled once by the static initializer; decodeString indexes it by slot.
	 */
	private static final String[] encodedStrings;
	/**
	 * Cache parallel to encodedStrings; a null entry means that slot has not been decoded yet.
	 */
	private static final String[] decodedStrings;

	/** Masks applied, by position, to the packed string segments. */
	private static final int[] SEGMENT_MASKS = { 25, 56, 27, 72, 19, 41, 34 };

	/** Start values of the string key, chosen by the first character of an encoded string. */
	private static final int[] SUBSTITUTION = {
		227, 46, 207, 198, 137, 201, 19, 147, 194, 107,
		200, 131, 243, 89, 97, 238, 195, 209, 124, 90,
		176, 138, 15, 11, 172, 37, 49, 177, 233, 160,
		104, 21, 54, 66, 225, 41, 112, 96, 246, 17,
		222, 162, 18, 5, 125, 133, 226, 50, 77, 252,
		216, 223, 188, 78, 156, 187, 175, 82, 26, 169,
		60, 192, 237, 92, 20, 85, 163, 150, 158, 255,
		113, 146, 62, 45, 53, 115, 64, 139, 127, 142,
		86, 180, 212, 213, 153, 141, 166, 10, 185, 28,
		248, 9, 199, 102, 228, 56, 61, 221, 23, 211,
		154, 229, 114, 134, 148, 179, 71, 130, 182, 241,
		135, 230, 8, 87, 196, 171, 81, 159, 3, 42,
		30, 119, 106, 136, 183, 202, 235, 14, 168, 132,
		67, 244, 217, 40, 214, 152, 65, 108, 203, 165,
		101, 12, 249, 57, 215, 13, 151, 240, 44, 63,
		236, 208, 75, 100, 110, 6, 24, 58, 38, 31,
		22, 170, 88, 218, 36, 145, 47, 117, 193, 161,
		105, 25, 191, 70, 1, 79, 39, 128, 33, 73,
		34, 254, 126, 69, 189, 72, 116, 52, 109, 251,
		94, 32, 121, 239, 59, 157, 204, 149, 206, 174,
		93, 205, 2, 164, 51, 129, 186, 43, 250, 95,
		173, 144, 178, 35, 224, 48, 76, 83, 242, 111,
		190, 231, 245, 167, 84, 123, 68, 7, 220, 91,
		29, 74, 219, 98, 55, 247, 253, 210, 234, 122,
		0, 4, 184, 197, 103, 120, 99, 181, 140, 80,
		232, 118, 155, 143, 16, 27
	};

	static {
		// Room for the segments of both packs; count is the next free slot.
		String[] strings = new String[18];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Only the first segment's length is given here; each later length is read from the
		// character that follows the previous segment.
		int segmentLength = '$';
		// Starts at -1 because the loop increments before reading, so the first segment begins at
		// index 0 and each later increment steps over the length character.
		int position = -1;
		int key = 46;
		boolean lastPack = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				// The mask is picked by index % 7, so the mask sequence repeats every seven
				// characters within a segment.
				chars[index] = (char) (chars[index] ^ (key ^ SEGMENT_MASKS[index % 7]));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			// Moves past the segment just read; if data remains, the character there gives the
			// next segment's length.
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			// The flag is set only when the second pack begins, so the loop ends after that pack's
			// last segment.
			if (lastPack)
				break;
			// continue with the second pack of segments
			packed = "";
			// Position, length and key are all reset so the second pack is read from its start
			// with its own key.
			packedLength = packed.length();
			segmentLength = '\u0011';
			position = -1;
			key = 14;
			lastPack = true;
		}
		// Both arrays are assigned only after every segment of both packs is read.
		encodedStrings = strings;
		decodedStrings = new String[18];
	}
	
	/**
	 * Only holder, visible and description are stored; no task exists yet.
	 */
	public BackgroundTaskHolder(char keyHigh, @NotNull Context context, @NotNull Holder holder, @Nullable boolean visible, @Nullable String description, short keyMid, int keyLow) {
		super(context);
		provider = holder;
		this.visible = visible;
		this.description = description;
	}
	
	public @Nullable String computeLabel(long key) {
		try {
			// The called method receives a key of its own, derived from the caller's key by XOR.
			long argKey = key ^ 0x183e1acf1536L;
			Object source = ReflectionHelper.field(-9205713229466848934L, key).get(this);
			return (String) invoke(ReflectionHelper.method(-9185655773063710696L, key), source,
				ReflectionHelper.args(argKey));
		} catch(Throwable thrown) {
			// rethrowUnchecked never returns normally, and the throw statement lets the method
			// compile without a return.
			throw BackgroundTaskHolder.<RuntimeException>rethrowUnchecked(thrown);
		}
	}
	
	@Override
	protected void attachTo(char keyHigh, @NotNull Node2 node, short keyMid, int keyLow) {
		try {
			// keyHigh fills bits 48 to 63, keyMid fills bits 32 to 47 and keyLow fills the low 32
			// bits; the shift pairs drop sign extension. For example, keyHigh 1, keyMid -1 and
			// keyLow -1 give 0x0001FFFFFFFFFFFF.
			long key = ( long ) keyHigh << 48 | ( long ) keyMid << 48 >>> 16 | ( long ) keyLow << 32 >>> 32;
			long refreshKey = key ^ 0x66a7577d20dL;
			// Calls a resolved method on this holder with the node, a finished flag of false and
			// refreshKey.
			invoke(ReflectionHelper.method(5280548889436426103L, key), this,
				ReflectionHelper.args(node, false, refreshKey));
		} catch(Throwable thrown) {
			throw BackgroundTaskHolder.<RuntimeException>rethrowUnchecked(thrown);
		}
	}
	
	private void refreshChildren(@NotNull Node2 node, boolean finished, long key) {
		try {
			long checkKey = key ^ 0x5f85630344dcL;
			int[] flags = Guard.flags();
			// Readiness is read before any notification, so listeners are only called when the
			// node was not ready at the start.
			boolean ready = (Boolean) invoke(ReflectionHelper.method(-7008032644806298918L, key), node,
				ReflectionHelper.args(checkKey));
			Object callbacks = null;
			if (flags != null) {
				if (!ready)
					((Collection<Listener>) ReflectionHelper.field(-7151061698736806451L, key).get(this)).
						forEach(listener -> {
							try {
								// The lambdas use fixed keys rather than the caller's key.
								long lambdaKey = 81918715106278L;
								long argKey = lambdaKey ^ 0x69418299ef4eL;
								Object source = ReflectionHelper.field(1684354718190363880L, lambdaKey).get(this);
								Object value = invoke(ReflectionHelper.method(1257202707058532776L, lambdaKey), source,
									ReflectionHelper.args(argKey));
								invoke(ReflectionHelper.method(1217645408853888742L, lambdaKey), listener,
									ReflectionHelper.args(value));
							} catch(Throwable thrown) {
								throw BackgroundTaskHolder.<RuntimeException>rethrowUnchecked(thrown);
							}
						});
				((Collection<Callback>) ReflectionHelper.field(-7150727504113891745L, key).get(this)).
					forEach(callback -> {
						try {
							long lambdaKey = 61822480662871L;
							invoke(ReflectionHelper.method(-4188586297607899468L, lambdaKey), callback,
								ReflectionHelper.args(node, lambdaKey ^ 0x41528615582eL));
						} catch(Throwable thrown) {
							throw BackgroundTaskHolder.<RuntimeException>rethrowUnchecked(thrown);
						}
					});
				// a non-positive key leaves the guard array in place of the callbacks
				if (key <= 0L)
					callbacks = flags;
				else
					ready = (Boolean) invoke(ReflectionHelper.method(-7008032644806298918L, key), node,
						ReflectionHelper.args(checkKey));
			}
			// When the node is ready the method returns without setting the flag or notifying
			// callbacks again. Otherwise it sets a boolean field to true and then notifies every
			// callback.
			if (callbacks == null) {
				if (ready)
					return;
				ReflectionHelper.field(-7257903953649532007L, key).setBoolean(this, true);
				callbacks = ReflectionHelper.field(-7150727504113891745L, key).get(this);
			}
			((Collection<Callback>) callbacks).forEach(callback -> {
				try {
					long lambdaKey = 24887677397460L;
					long argKey = lambdaKey ^ 0xfd726ee42f3L;
					// argKey is split into char, short and int parts, the reverse of the assembly
					// in attachTo.
					invoke(ReflectionHelper.method(-5957193704077796945L, lambdaKey), callback,
						ReflectionHelper.args(finished, ( char ) ( int ) (argKey >>> 48),
							( short ) ( int ) (argKey << 16 >>> 48), ( int ) (argKey << 32 >>> 32)));
				} catch(Throwable thrown) {
					throw BackgroundTaskHolder.<RuntimeException>rethrowUnchecked(thrown);
				}
			});
		} catch(Throwable thrown) {
			throw BackgroundTaskHolder.<RuntimeException>rethrowUnchecked(thrown);
		}
	}
	
	public @NotNull @Nls String buildMessage(long key) {
		try {
			// labelKey is passed to the label method and checkKey to the condition method below.
			long labelKey = key ^ 0x79e136c291d8L;
			long checkKey = key ^ 0x7f3e8a0c4a67L;
			int[] flags = Guard.flags();
			String label = (String) invoke(ReflectionHelper.method(1289365894387481741L, key), this,
				ReflectionHelper.args(labelKey));
			// Enters this block when the key is negative, the guard flags are absent or no label
			// exists. For key >= 0 with flags present and a null label, the text comes from a
			// field or, if that field is null, from a default bundle message.
			if (key < 0L || flags == null || label == null) {
				String name = label;
				if (key >= 0L && flags != null)
					name = (String) ReflectionHelper.field(1289397996267353366L, key).get(this);
				String shown;
				// With no flags, the label itself is used as the bundle key.
				if (flags == null)
					shown = IdeBundle.message(name, new Object[0]);
				else if (name != null)
					shown = (String) ReflectionHelper.field(1289397996267353366L, key).get(this);
				else
					shown = IdeBundle.message(decodeString(2106294900 + (char) -6587,
						-2106294900 + -(char) -2663, (int) key), new Object[0]);
				String message = IdeBundle.message(decodeString(2106294900 + (char) -6588,
					2106294900 + (char) -15136, (int) key), new Object[] { shown,
					decodeString(2106294900 + (char) -6585, -2106294900 + -(char) -28245, (int) key),
					decodeString(2106294900 + (char) -6586, -2106294900 + -(char) -20493, (int) key) });
				// With key >= 0 and no flags, the message is not returned and the later checks
				// run.
				if (key < 0L || flags != null)
					return message;
			}
			// When the resolved condition holds, the label is formatted into a different bundle
			// message. Otherwise the final message below is used.
			if ((Boolean) invoke(ReflectionHelper.method(1289458267555961963L, key), this,
				ReflectionHelper.args(checkKey))) {
				String message = IdeBundle.message(decodeString(2106294900 + (char) -6583,
					-2106294900 + -(char) -13339, (int) key), new Object[] { label });
				if (key < 0L || flags != null)
					return message;
			}
			return IdeBundle.message(decodeString(2106294900 + (char) -6584, 2106294900 + (char) -2305,
				(int) key), new Object[] { label });
		} catch(Throwable thrown) {
			throw BackgroundTaskHolder.<RuntimeException>rethrowUnchecked(thrown);
		}
	}
	
	public boolean checkReady(char keyHigh, short keyMid, int keyLow) {
		try {
			long key = ( long ) keyHigh << 48 | ( long ) keyMid << 48 >>> 16 | ( long ) keyLow << 32 >>> 32;
			long argKey = key ^ 0x5d78a60f2411L;
			// Reads a field and asks the object it holds, via a resolved method, for a Boolean.
			Object source = ReflectionHelper.field(1106125378794700349L, key).get(this);
			return (Boolean) invoke(ReflectionHelper.method(646917012453027655L, key), source,
				ReflectionHelper.args(argKey));
		} catch(Throwable thrown) {
			throw BackgroundTaskHolder.<RuntimeException>rethrowUnchecked(thrown);
		}
	}
	
	/** Cancels a task that is still running, then creates and starts a new one; a failure is reported instead. */
	public void startTask(@NotNull String label, long key) {
		try {
			long createKey = key ^ 0x975da5670edL;
			long startKey = key ^ 0xa8d40435b22L;
			long failureKey = key ^ 0x10c3f5f16f83L;
			long reportKey = key ^ 0x25855b0a6455L;
			// reportKey is split into char, short and int parts, the same layout that attachTo
			// reassembles.
			int reportHigh = ( int ) (reportKey >>> 48);
			int reportMid = ( int ) (reportKey << 16 >>> 48);
			int reportLow = ( int ) (reportKey << 32 >>> 32);
			int[] flags = Guard.flags();
			Object task = null;
			// Only a positive key looks at the held Future and creates a task through the factory.
			if (key > 0L) {
				if (flags != null
					&& (Future<?>) ReflectionHelper.field(3251046339355282482L, key).get(this) != null) {
					Object running = ReflectionHelper.field(3251046339355282482L, key).get(this);
					// If the resolved query on the held Future returns false, a second method is
					// called on it with true.
					if (!(Boolean) invoke(ReflectionHelper.method(2890241219129363523L, key), running,
						ReflectionHelper.noArgs()))
						invoke(ReflectionHelper.method(2917157048869483167L, key),
							ReflectionHelper.field(3251046339355282482L, key).get(this), ReflectionHelper.args(true));
				}
			} else {
				// with a non-positive key the holder itself is taken as the task
				task = (Future<?>) this;
			}
			// Only a ReflectionError leads to the failure report; any other throwable goes to the
			// outer catch.
			ReflectionError failure;
			try {
				if (key > 0L) {
					Object factory = ReflectionHelper.field(3251502972136004731L, key).get(this);
					task = invoke(ReflectionHelper.method(2889904400242319061L, key), factory,
						ReflectionHelper.args(label, createKey));
				}
				Object started = invoke(ReflectionHelper.method(3251544459707724121L, key), this,
					ReflectionHelper.args((TaskResult) task, startKey));
				// The started value goes into the field read above, so the next call can find and
				// cancel it; the return skips the report.
				ReflectionHelper.field(3251046339355282482L, key).set(this, started);
				return;
			} catch(ReflectionError e) {
				failure = e;
			}
			// The null target means a static method turns failureKey and the error into a result,
			// which is then reported on this holder.
			Object result = invoke(ReflectionHelper.method(3080333413312972496L, key), null,
				ReflectionHelper.args(failureKey, failure));
			invoke(ReflectionHelper.method(3251302575141306046L, key), this,
				ReflectionHelper.args(( char ) reportHigh, result, ( short ) reportMid, reportLow));
		} catch(Throwable thrown) {
			throw BackgroundTaskHolder.<RuntimeException>rethrowUnchecked(thrown);
		}
	}
	
	public boolean isDone(long key) {
		try {
			// Reads a boolean field resolved from the key; no task state is computed here.
			return ReflectionHelper.field(6593901555737792060L, key).getBoolean(this);
		} catch(Throwable thrown) {
			throw BackgroundTaskHolder.<RuntimeException>rethrowUnchecked(thrown);
		}
	}
	
	@Override
	public boolean isVisible(long key) {
		try {
			return ReflectionHelper.field(-5799589679779989668L, key).getBoolean(this);
		} catch(Throwable thrown) {
			throw BackgroundTaskHolder.<RuntimeException>rethrowUnchecked(thrown);
		}
	}
	
	@Override
	public void cancel(char keyHigh, short keyMid, int keyLow) {
		try {
			// Same key layout as in attachTo.
			long key = ( long ) keyHigh << 48 | ( long ) keyMid << 48 >>> 16 | ( long ) keyLow << 32 >>> 32;
			long replaceKey = key ^ 0x46ddc413b346L;
			int[] flags = Guard.flags();
			Object replacement = null;
			if (flags != null && (Future<?>) ReflectionHelper.field(2882422892500683052L, key).get(this) != null) {
				if (keyHigh < '\0') {
					// never taken, a char is not negative
					replacement = flags;
				} else {
					Object running = ReflectionHelper.field(2882422892500683052L, key).get(this);
					// A running Future is queried and, on false, has a method called on it with
					// true, as in startTask.
					if (!(Boolean) invoke(ReflectionHelper.method(3243249384465090909L, key), running,
						ReflectionHelper.noArgs()))
						invoke(ReflectionHelper.method(3271222824333375361L, key),
							ReflectionHelper.field(2882422892500683052L, key).get(this), ReflectionHelper.args(true));
				}
			}
			// Without a held Future or guard flags, the replacement comes from a static
			// no-argument method.
			if (replacement == null)
				replacement = invoke(ReflectionHelper.method(3434898132344947859L, key), null,
					ReflectionHelper.noArgs());
			// The replacement, true and replaceKey are handed to a method on this holder.
			invoke(ReflectionHelper.method(2883156481985048124L, key), this,
				ReflectionHelper.args(replacement, true, replaceKey));
		} catch(Throwable thrown) {
			throw BackgroundTaskHolder.<RuntimeException>rethrowUnchecked(thrown);
		}
	}
	
	@Override
	void fireStateChanged(long key) {
		try {
			((Collection<Callback>) ReflectionHelper.field(249842287374932459L, key).get(this)).forEach(callback -> {
				try {
					long lambdaKey = 50138734180447L;
					long argKey = lambdaKey ^ 0x1d42d9cc92c7L;
					invoke(ReflectionHelper.method(-4838922613546375430L, lambdaKey), callback,
						ReflectionHelper.args(( char ) ( int ) (argKey >>> 48), this,
							( short ) ( int ) (argKey << 16 >>> 48), ( int ) (argKey << 32 >>> 32)));
				} catch(Throwable thrown) {
					throw BackgroundTaskHolder.<RuntimeException>rethrowUnchecked(thrown);
				}
			});
		} catch(Throwable thrown) {
			throw BackgroundTaskHolder.<RuntimeException>rethrowUnchecked(thrown);
		}
	}

	/** Invokes a reflectively resolved method, rethrowing what the target itself threw. */
	private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
		try {
			// Unwrapping InvocationTargetException lets callers, such as the ReflectionError catch
			// in startTask, see the target's own exception rather than the wrapper.
			return method.invoke(target, args);
		} catch(InvocationTargetException e) {
			throw e.getTargetException();
		}
	}

	/** Decodes one of the encoded string constants and caches the result. */
	private static String decodeString(int id, int seed, int key) {
		// Only the low 16 bits are kept, so the same slot results only when id, key and the
		// constant combine to an index within the 18-entry tables.
		int slot = (id ^ key ^ 0x7ddb) & 0xffff;
		if (decodedStrings[slot] == null) {
			char[] chars = encodedStrings[slot].toCharArray();
			// The low byte of the first encoded character selects the start value.
			int start = SUBSTITUTION[chars[0] & 0xff];
			int mixed = seed ^ key;
			// The low byte of seed ^ key drives even positions and the second byte drives odd
			// ones, each reduced by start and wrapped into 0..255. For example, a low byte of 10
			// with start 20 gives -10, then 246.
			int evenKey = (mixed & 0xff) - start;
			if (evenKey < 0)
				evenKey += 256;
			int oddKey = ((mixed & 0xffff) >>> 8) - start;
			if (oddKey < 0)
				oddKey += 256;
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					// The key is rotated right by three bits within eight, then XORed with the
					// decoded character. For example, key 1 becomes 32 before the XOR, so each key
					// depends on the text decoded before it.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}
			// Once cached, later calls for this slot return this value whatever seed and key they
			// pass.
			decodedStrings[slot] = new String(chars).intern();
		}
		return decodedStrings[slot];
	}

	/** Throws any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
		// the declared return type lets callers write throw.
		throw (T) thrown;
	}
}
