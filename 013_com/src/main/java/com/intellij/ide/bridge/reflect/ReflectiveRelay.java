package com.intellij.ide.bridge.reflect;

import com.intellij.account.model.Node2;
import com.intellij.ide.bridge.Item2;
import com.intellij.ide.consent.EventSource;
import com.intellij.ide.dialogs.BaseComponent;
import com.intellij.ide.dialogs.Callback;
import com.intellij.ide.dialogs.CodeWithMeBridge;
import com.intellij.ide.dialogs.PathResolver;
import com.jetbrains.codeWithMe.model.k;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Sets up a session that builds a CodeWithMeBridge at construction, then invokes a Method resolved
 * by key with a split configuration key, and later sends an asynchronous request from flushPending
 * whose outcome is reported back. Nearly every step gets its target Method or value from a numeric
 * key plus a per-call code, invokes it, and turns an InvocationTargetException into its cause, so
 * one failure stops all later steps. The constructor's code seeds the superclass, the bridge key
 * and the configuration key by XOR. configure and the completion handler in flushPending both read
 * FeatureFlags.isToggled() to choose which steps run. A string table is unpacked once in the
 * static initializer, and single entries are decoded on demand by decodeString.
 */
public class ReflectiveRelay extends BaseSession implements PendingFlusher {
	private final @NotNull Executor executor;
	private @NotNull CodeWithMeBridge delegate;

	public ReflectiveRelay(
			final @NotNull Item2 item,
			final @NotNull Callback callback,
			final @NotNull EventSource eventSource,
			final @NotNull Executor executor,
			final @NotNull BaseComponent component,
			final long code
	) {
		// The superclass gets its own code, made by XOR of the caller's code with a fixed
		// constant, so it never equals the bridge or configuration key derived below with
		// different constants.
		super(item, callback, code ^ 0x5be12f8f6827L, eventSource, component);

		try {
			// Both keys are XOR-derived from code, and each is later split into a char holding
			// bits 48–63 and a long holding bits 0–47.
			final long bridgeKey = code ^ 0x1fa99f849963L;
			final long configureKey = code ^ 0x39fea4fbf8bcL;

			this.executor = executor;
			// The bridge receives bridgeKey split in two: (char)(bridgeKey >>> 48) keeps the top
			// 16 bits and bridgeKey << 16 >>> 16 clears them, so bridgeKey 0x0003_0000_0000_00FF
			// gives char 3 and long 0xFF.
			final CodeWithMeBridge bridge = new CodeWithMeBridge(
					eventSource,
					callback,
					item,
					(char) (bridgeKey >>> 48),
					bridgeKey << 16 >>> 16
			);

			// the bridge is stored through a field resolved by key
			k.c(1865871526680575683L, code).set(this, bridge);

			// The configuration key is split the same way, which is the form configure recombines
			// with (long) code1 << 48 | code << 16 >>> 16, and the resolved Method is invoked on
			// this with those two arguments.
			final Object[] args = k.a((char) (configureKey >>> 48), configureKey << 16 >>> 16);
			final Method method = k.d(1866731363927568969L, code);
			// Unwrapping the InvocationTargetException rethrows the invoked method's own
			// exception, so callers see the original failure rather than the reflection wrapper.
			try {
				method.invoke(this, args);
			} catch (final InvocationTargetException ex) {
				throw ex.getTargetException();
			}
		} catch (final Throwable thrown) {
			// Any throwable, checked or not, leaves the constructor unchanged through rethrow, so
			// a failed reflective step aborts construction.
			throw rethrow(thrown);
		}
	}

	/**
	 * Makes a fixed sequence of calls on this, each with setKey: a primary-path string, a false
	 * and a fixed-string value, an optional true, and a secondary-path string; the flag and a
	 * static check decide which of the last two run.
	 */
	private void configure(
			final char code1,
			final long code
	) {
		try {
			// Reassembles the 64-bit key, with the char in bits 48–63 and only the low 48 bits of
			// code kept; code1 = 2 and code = 0x7 give 0x0002_0000_0000_0007.
			final long key = (long) code1 << 48 | code << 16 >>> 16;
			// All three per-purpose keys come from the one reassembled key by XOR with fixed
			// constants, and setKey is the middle argument of each three-argument call on this.
			final long setKey = key ^ 0x67cc84d50793L;
			final long lookupKey = key ^ 0x57105aa0fc5cL;
			final long checkKey = key ^ 0x5efb00dc7b6fL;
			// The flag is read once into a local before any call, so every branch of this pass
			// sees the same value.
			final boolean toggled = FeatureFlags.isToggled();

			Object[] args;
			Method method;

			// This first call gets a statically read value, setKey and false, and comes before the
			// labelled block, so it runs whatever the flag is.
			args = k.a(k.c(-2230704790683994848L, key).get(null), setKey, Boolean.valueOf(false));
			method = k.d(-2262680848081995581L, key);
			try {
				method.invoke(this, args);
			} catch (final InvocationTargetException ex) {
				throw ex.getTargetException();
			}

			// The labelled block lets a set flag jump straight to the secondary step below,
			// skipping the call that passes true.
			block:
			{
				try {
					// target is read statically and source from this instance; source's lookup
					// result goes through a static call, then a call taking
					// PathResolver::getPrimary, then a call with a fixed string, and the outcome
					// is cast to String.
					final Object target = k.c(-2230928704507633568L, key).get(null);
					final Object source = k.c(-2246311124204256107L, key).get(this);

					args = k.a(lookupKey);
					method = k.d(-2208122354829548730L, key);
					Object lookedUp;
					try {
						lookedUp = method.invoke(source, args);
					} catch (final InvocationTargetException ex) {
						throw ex.getTargetException();
					}

					args = k.a(lookedUp);
					method = k.d(-2255809683570113286L, key);
					Object wrapped;
					try {
						wrapped = method.invoke(null, args);
					} catch (final InvocationTargetException ex) {
						throw ex.getTargetException();
					}

					// This primary chain mirrors the secondary chain below and differs only in the
					// target read and in using getPrimary instead of getSecondary.
					args = k.a((Function<PathResolver, String>) PathResolver::getPrimary);
					method = k.d(-2255858638787332179L, key);
					Object mapped;
					try {
						mapped = method.invoke(wrapped, args);
					} catch (final InvocationTargetException ex) {
						throw ex.getTargetException();
					}

					args = k.a("");
					method = k.d(-2288667997960524172L, key);
					Object text;
					try {
						text = method.invoke(mapped, args);
					} catch (final InvocationTargetException ex) {
						throw ex.getTargetException();
					}

					// The cast to String throws ClassCastException if the chain returned another
					// type, and the outer catch passes that on through rethrow.
					args = k.a(target, setKey, (String) text);
					method = k.d(-2262680848081995581L, key);
					try {
						method.invoke(this, args);
					} catch (final InvocationTargetException ex) {
						throw ex.getTargetException();
					}

					// The value read by this key gets false here and may get true at the end of
					// the block, so its final state depends on the flag decision.
					args = k.a(k.c(-2230806424318884475L, key).get(null), setKey, Boolean.valueOf(false));
					method = k.d(-2262680848081995581L, key);
					try {
						method.invoke(this, args);
					} catch (final InvocationTargetException ex) {
						throw ex.getTargetException();
					}

					args = k.a(k.c(-2230039014559812478L, key).get(null), setKey, "");
					method = k.d(-2262680848081995581L, key);
					try {
						method.invoke(this, args);
					} catch (final InvocationTargetException ex) {
						throw ex.getTargetException();
					}

					// A char is never negative, so this test always holds: a set flag breaks to
					// the secondary step with no true call; otherwise the static check with
					// checkKey decides, false returning before the secondary step and true falling
					// through to the true call.
					boolean enabled = toggled;
					if (code1 >= '\0') {
						if (enabled) {
							break block;
						}
						args = k.a(checkKey);
						method = k.d(-2268908486651065327L, key);
						try {
							// The cast unboxes the check's result, so a null return throws
							// NullPointerException here.
							enabled = (Boolean) method.invoke(null, args);
						} catch (final InvocationTargetException ex) {
							throw ex.getTargetException();
						}
					}
					if (!enabled) {
						return;
					}
				} catch (final IllegalArgumentException ex) {
					// unwrap hands back the same exception, so this rethrows it as is and the
					// outer catch forwards it through rethrow.
					throw unwrap(ex);
				}

				try {
					// Reached only when the flag is off and the check returned true, and it gives
					// true to the same statically read value that received false above.
					args = k.a(k.c(-2230806424318884475L, key).get(null), setKey, Boolean.valueOf(true));
					method = k.d(-2262680848081995581L, key);
					try {
						method.invoke(this, args);
					} catch (final InvocationTargetException ex) {
						throw ex.getTargetException();
					}
				} catch (final IllegalArgumentException ex) {
					throw unwrap(ex);
				}
			}

			// Runs both after the block ends normally and after the flag's break; only the early
			// return skips it.
			final Object target = k.c(-2230039014559812478L, key).get(null);
			final Object source = k.c(-2246311124204256107L, key).get(this);

			args = k.a(lookupKey);
			method = k.d(-2208122354829548730L, key);
			Object lookedUp;
			try {
				lookedUp = method.invoke(source, args);
			} catch (final InvocationTargetException ex) {
				throw ex.getTargetException();
			}

			args = k.a(lookedUp);
			method = k.d(-2255809683570113286L, key);
			Object wrapped;
			try {
				wrapped = method.invoke(null, args);
			} catch (final InvocationTargetException ex) {
				throw ex.getTargetException();
			}

			// getSecondary replaces getPrimary, and the result is applied with setKey to the value
			// read by the same key that earlier received a fixed string, so it replaces that
			// string.
			args = k.a((Function<PathResolver, String>) PathResolver::getSecondary);
			method = k.d(-2255858638787332179L, key);
			Object mapped;
			try {
				mapped = method.invoke(wrapped, args);
			} catch (final InvocationTargetException ex) {
				throw ex.getTargetException();
			}

			args = k.a("");
			method = k.d(-2288667997960524172L, key);
			Object text;
			try {
				text = method.invoke(mapped, args);
			} catch (final InvocationTargetException ex) {
				throw ex.getTargetException();
			}

			args = k.a(target, setKey, (String) text);
			method = k.d(-2262680848081995581L, key);
			try {
				method.invoke(this, args);
			} catch (final InvocationTargetException ex) {
				throw ex.getTargetException();
			}
		} catch (final Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Picks one of two node lists through a reflective query, applies a flag and a value to this,
	 * then sends a request for the list under the callback's lock and attaches a handler that
	 * reports the outcome.
	 */
	@Override
	public void flushPending() {
		try {
			// The code is a constant rather than a parameter, so the four keys derived from it by
			// XOR are the same on every call.
			final long code = 70898581545784L;
			final long selectKey = code ^ 0x662f3e91af3eL;
			final long flagKey = code ^ 0x3bd6b6aaa1f3L;
			final long setKey = code ^ 0x5a8ab6a84632L;
			final long requestKey = code ^ 0x1095dbfae2d5L;

			Object[] args;
			Method method;
			List nodes;

			// The select block assigns nodes on every path: a true first query breaks out after
			// the static call with the decoded string, and otherwise the call after the inner try
			// supplies the list.
			select:
			{
				try {
					// The query gets selectKey split into its top 16 bits as a char and its low 48
					// bits as a long, with a statically read value between them; the second query
					// reuses this split and Method.
					args = k.a(
							(char) (selectKey >>> 48),
							k.c(-6869171913630288767L, code).get(null),
							selectKey << 16 >>> 16
					);
					method = k.d(-6834316111151712504L, code);
					Object selected;
					try {
						selected = method.invoke(this, args);
					} catch (final InvocationTargetException ex) {
						throw ex.getTargetException();
					}
					// Casting to Boolean and unboxing means a null or non-Boolean result throws
					// rather than falling back to the other list.
					if ((Boolean) selected) {
						// The salt is the constant code's low 32 bits and the other arguments are
						// constants, so the same table slot is read on each call and its decoding
						// is cached after the first.
						args = k.a(decodeString(-1556456250 - -(char) -21968,
								-1556456250 - -(char) -14097, (int) code));
						method = k.d(-6832247684740882400L, code);
						try {
							nodes = (List) method.invoke(null, args);
							break select;
						} catch (final InvocationTargetException ex) {
							throw ex.getTargetException();
						}
					}
				} catch (final IllegalArgumentException ex) {
					throw unwrap(ex);
				}

				args = k.d();
				method = k.d(-6747060325642876048L, code);
				try {
					nodes = (List) method.invoke(null, args);
				} catch (final InvocationTargetException ex) {
					throw ex.getTargetException();
				}
			}

			// A second query with a different static value yields flag, which is passed with
			// flagKey to a static call before the request is sent.
			args = k.a(
					(char) (selectKey >>> 48),
					k.c(-6869211923688389596L, code).get(null),
					selectKey << 16 >>> 16
			);
			method = k.d(-6834316111151712504L, code);
			Object flag;
			try {
				flag = method.invoke(this, args);
			} catch (final InvocationTargetException ex) {
				throw ex.getTargetException();
			}

			args = k.a((Boolean) flag, flagKey);
			method = k.d(-6839478168234548077L, code);
			try {
				method.invoke(null, args);
			} catch (final InvocationTargetException ex) {
				throw ex.getTargetException();
			}

			// A value from a static no-argument call is applied to this with setKey before the
			// lock is taken.
			final Object target = k.c(-6843470412881908409L, code).get(null);
			args = k.d();
			method = k.d(-6809799035093261620L, code);
			Object value;
			try {
				value = method.invoke(null, args);
			} catch (final InvocationTargetException ex) {
				throw ex.getTargetException();
			}

			args = k.a(target, setKey, value);
			method = k.d(-6829591702768748190L, code);
			try {
				method.invoke(this, args);
			} catch (final InvocationTargetException ex) {
				throw ex.getTargetException();
			}

			// The monitor is the Callback read from this, so sending the request and registering
			// its handler happen as one step for other code that synchronizes on the same object;
			// a null field value throws NullPointerException.
			synchronized ((Callback) k.c(-6813309991958526668L, code).get(this)) {
				final Object source = k.c(-6847181190847723554L, code).get(this);
				// The request takes the list chosen above and requestKey, and it returns the
				// object on which the completion handler is registered.
				args = k.a(nodes, requestKey);
				method = k.d(-6847284177981953126L, code);
				Object future;
				try {
					future = method.invoke(source, args);
				} catch (final InvocationTargetException ex) {
					throw ex.getTargetException();
				}

				args = k.a((BiConsumer<Node2, Throwable>) (result, error) -> {
					try {
						final long callbackCode = 74865274687341L;
						final long reportKey = callbackCode ^ 0x5ee704766a67L;
						final long clearKey = callbackCode ^ 0x48d73c320870L;
						final long errorKey = callbackCode ^ 0x64c1adeb54c4L;
						// The flag is read when the handler runs, not when the request was sent,
						// so a change in between alters which reports are made.
						final boolean toggled = FeatureFlags.isToggled();

						Object[] callArgs;
						Method callMethod;

						try {
							// Outcomes: flag off and error null → the converted result is reported
							// with reportKey, a clear call follows, then return; flag off with an
							// error → a converted null is reported, then the error report below;
							// flag on → only the error report below runs, even when error is null.
							if (!toggled) {
								if (error == null) {
									final Object resultField = k.c(-8263507700456292078L, callbackCode).get(null);
									callArgs = k.a(result);
									callMethod = k.d(-8273914577695905288L, callbackCode);
									Object converted;
									try {
										converted = callMethod.invoke(null, callArgs);
									} catch (final InvocationTargetException ex) {
										throw ex.getTargetException();
									}

									callArgs = k.a(resultField, reportKey, converted);
									callMethod = k.d(-8255820589502212809L, callbackCode);
									try {
										callMethod.invoke(this, callArgs);
									} catch (final InvocationTargetException ex) {
										throw ex.getTargetException();
									}

									// The clear call passes null in the middle and clearKey last,
									// unlike the report calls, which put their key in the middle.
									callArgs = k.a(k.c(-8275305139843977563L, callbackCode).get(null), null, clearKey);
									callMethod = k.d(-8275927313735276076L, callbackCode);
									try {
										callMethod.invoke(this, callArgs);
									} catch (final InvocationTargetException ex) {
										throw ex.getTargetException();
									}

									// toggled was found false on entry and is a local, so this
									// return is always taken and keeps the success path from
									// reaching the failure reports.
									if (!toggled) {
										return;
									}
								}

								// Only an error with the flag off reaches here, and it makes the
								// same report as success but with a converted null instead of a
								// result.
								final Object resultField = k.c(-8263507700456292078L, callbackCode).get(null);
								callArgs = k.a(null);
								callMethod = k.d(-8273914577695905288L, callbackCode);
								Object converted;
								try {
									converted = callMethod.invoke(null, callArgs);
								} catch (final InvocationTargetException ex) {
									throw ex.getTargetException();
								}

								callArgs = k.a(resultField, reportKey, converted);
								callMethod = k.d(-8255820589502212809L, callbackCode);
								try {
									callMethod.invoke(this, callArgs);
								} catch (final InvocationTargetException ex) {
									throw ex.getTargetException();
								}
							}
						} catch (final IllegalArgumentException ex) {
							throw unwrap(ex);
						}

						// The error is described by a static call taking errorKey, and the
						// description is reported with reportKey against the value read by the
						// same key as the clear call's first argument.
						final Object errorField = k.c(-8275305139843977563L, callbackCode).get(null);
						callArgs = k.a(error, errorKey);
						callMethod = k.d(-8276143551297436456L, callbackCode);
						Object described;
						try {
							described = callMethod.invoke(null, callArgs);
						} catch (final InvocationTargetException ex) {
							throw ex.getTargetException();
						}

						callArgs = k.a(errorField, reportKey, described);
						callMethod = k.d(-8255820589502212809L, callbackCode);
						try {
							callMethod.invoke(this, callArgs);
						} catch (final InvocationTargetException ex) {
							throw ex.getTargetException();
						}
					} catch (final Throwable thrown) {
						// Failures inside the handler are rethrown unchanged, so they propagate to
						// whatever invokes the handler.
						throw rethrow(thrown);
					}
				}, k.c(-6847024117133806258L, code).get(this));
				// The handler and an object read from this instance are passed together to a
				// Method invoked on the object the request returned.
				method = k.d(-6809592122384222107L, code);
				try {
					method.invoke(future, args);
				} catch (final InvocationTargetException ex) {
					throw ex.getTargetException();
				}
			}
		} catch (final Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Holds the unpacked table entries; decodeString reads them as input and never writes to this
	 * array.
	 */
	private static final String[] decodedNames;
	/**
	 * Filled one slot at a time by decodeString, where a null entry means that slot hasn't been
	 * decoded yet.
	 */
	private static final String[] decodeCache;

	static {
		// The string table is packed as length-prefixed chunks: the first block is decoded with key 5,
		// the second block with key 34.
		final String[] names = new String[9];
		// count indexes names, so more than nine chunks across both blocks would overflow the
		// array.
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first chunk's length comes from this initial value, and each later length is the
		// char found right after the previous chunk.
		char chunkLength = '\u0011';
		// position starts one before the first chunk because each pass increments it first, which
		// also skips the length char that precedes every later chunk.
		int position = -1;
		int key = 5;
		boolean secondBlock = false;
		while (true) {
			position += 1;
			final char[] chunk = data.substring(position, position + chunkLength).toCharArray();
			int i = 0;
			// The do-while transforms at least one character, so a chunk of length zero would fail
			// on chunk[0].
			do {
				int mask;
				// The mask cycles with period 7 and is XORed with the block key; with key 5 the
				// character at i = 8 uses 8 % 7 = 1, mask 103, and XOR value 5 ^ 103 = 98.
				switch (i % 7) {
					case 0:
						mask = 115;
						break;
					case 1:
						mask = 103;
						break;
					case 2:
						mask = 36;
						break;
					case 3:
						mask = 71;
						break;
					case 4:
						mask = 99;
						break;
					case 5:
						mask = 56;
						break;
					default:
						mask = 27;
						break;
				}
				chunk[i] = (char) (chunk[i] ^ (key ^ mask));
				i += 1;
			} while (i < chunk.length);
			// Interning lets equal decoded entries share one String instance.
			names[count++] = new String(chunk).intern();
			// The position moves past the chunk, and if data remains, the char there is the next
			// chunk's length.
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// After the first block ends the loop resets to the second block with its own length,
			// key and start, and after the second block it stops.
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u0018';
			position = -1;
			key = 34;
			secondBlock = true;
		}
		decodedNames = names;
		// The cache has one slot per table entry, all null at first.
		decodeCache = new String[9];
	}

	// Decrypts the table entry selected by id and salt once and caches the result.
	private static String decodeString(
			final int id,
			final int seed,
			final int salt
	) {
		// The slot is the low 16 bits of id ^ salt ^ 0xffffa5ce; only results 0–8 index the
		// nine-entry arrays, and anything else throws ArrayIndexOutOfBoundsException.
		final int slot = (id ^ salt ^ 0xffffa5ce) & 0xffff;
		if (decodeCache[slot] == null) {
			final char[] chars = decodedNames[slot].toCharArray();
			final int rotation;
			// The low byte of the entry's first character picks a rotation from a 256-entry table:
			// cases 0–254 are listed and default covers 255.
			switch (chars[0] & 0xff) {
				case 0:
					rotation = 154;
					break;
				case 1:
					rotation = 12;
					break;
				case 2:
					rotation = 219;
					break;
				case 3:
					rotation = 204;
					break;
				case 4:
					rotation = 47;
					break;
				case 5:
					rotation = 170;
					break;
				case 6:
					rotation = 105;
					break;
				case 7:
					rotation = 243;
					break;
				case 8:
					rotation = 251;
					break;
				case 9:
					rotation = 102;
					break;
				case 10:
					rotation = 101;
					break;
				case 11:
					rotation = 30;
					break;
				case 12:
					rotation = 128;
					break;
				case 13:
					rotation = 164;
					break;
				case 14:
					rotation = 129;
					break;
				case 15:
					rotation = 200;
					break;
				case 16:
					rotation = 193;
					break;
				case 17:
					rotation = 136;
					break;
				case 18:
					rotation = 175;
					break;
				case 19:
					rotation = 107;
					break;
				case 20:
					rotation = 93;
					break;
				case 21:
					rotation = 64;
					break;
				case 22:
					rotation = 205;
					break;
				case 23:
					rotation = 96;
					break;
				case 24:
					rotation = 19;
					break;
				case 25:
					rotation = 81;
					break;
				case 26:
					rotation = 224;
					break;
				case 27:
					rotation = 242;
					break;
				case 28:
					rotation = 91;
					break;
				case 29:
					rotation = 248;
					break;
				case 30:
					rotation = 246;
					break;
				case 31:
					rotation = 235;
					break;
				case 32:
					rotation = 210;
					break;
				case 33:
					rotation = 59;
					break;
				case 34:
					rotation = 146;
					break;
				case 35:
					rotation = 21;
					break;
				case 36:
					rotation = 11;
					break;
				case 37:
					rotation = 191;
					break;
				case 38:
					rotation = 160;
					break;
				case 39:
					rotation = 184;
					break;
				case 40:
					rotation = 201;
					break;
				case 41:
					rotation = 158;
					break;
				case 42:
					rotation = 167;
					break;
				case 43:
					rotation = 147;
					break;
				case 44:
					rotation = 174;
					break;
				case 45:
					rotation = 42;
					break;
				case 46:
					rotation = 90;
					break;
				case 47:
					rotation = 27;
					break;
				case 48:
					rotation = 127;
					break;
				case 49:
					rotation = 209;
					break;
				case 50:
					rotation = 48;
					break;
				case 51:
					rotation = 177;
					break;
				case 52:
					rotation = 86;
					break;
				case 53:
					rotation = 226;
					break;
				case 54:
					rotation = 14;
					break;
				case 55:
					rotation = 173;
					break;
				case 56:
					rotation = 52;
					break;
				case 57:
					rotation = 98;
					break;
				case 58:
					rotation = 56;
					break;
				case 59:
					rotation = 0;
					break;
				case 60:
					rotation = 58;
					break;
				case 61:
					rotation = 181;
					break;
				case 62:
					rotation = 197;
					break;
				case 63:
					rotation = 13;
					break;
				case 64:
					rotation = 134;
					break;
				case 65:
					rotation = 144;
					break;
				case 66:
					rotation = 218;
					break;
				case 67:
					rotation = 188;
					break;
				case 68:
					rotation = 132;
					break;
				case 69:
					rotation = 141;
					break;
				case 70:
					rotation = 34;
					break;
				case 71:
					rotation = 239;
					break;
				case 72:
					rotation = 255;
					break;
				case 73:
					rotation = 124;
					break;
				case 74:
					rotation = 112;
					break;
				case 75:
					rotation = 33;
					break;
				case 76:
					rotation = 207;
					break;
				case 77:
					rotation = 8;
					break;
				case 78:
					rotation = 190;
					break;
				case 79:
					rotation = 152;
					break;
				case 80:
					rotation = 17;
					break;
				case 81:
					rotation = 122;
					break;
				case 82:
					rotation = 140;
					break;
				case 83:
					rotation = 247;
					break;
				case 84:
					rotation = 62;
					break;
				case 85:
					rotation = 189;
					break;
				case 86:
					rotation = 63;
					break;
				case 87:
					rotation = 32;
					break;
				case 88:
					rotation = 3;
					break;
				case 89:
					rotation = 82;
					break;
				case 90:
					rotation = 187;
					break;
				case 91:
					rotation = 252;
					break;
				case 92:
					rotation = 114;
					break;
				case 93:
					rotation = 28;
					break;
				case 94:
					rotation = 53;
					break;
				case 95:
					rotation = 230;
					break;
				case 96:
					rotation = 185;
					break;
				case 97:
					rotation = 216;
					break;
				case 98:
					rotation = 97;
					break;
				case 99:
					rotation = 172;
					break;
				case 100:
					rotation = 142;
					break;
				case 101:
					rotation = 6;
					break;
				case 102:
					rotation = 195;
					break;
				case 103:
					rotation = 213;
					break;
				case 104:
					rotation = 166;
					break;
				case 105:
					rotation = 41;
					break;
				case 106:
					rotation = 180;
					break;
				case 107:
					rotation = 46;
					break;
				case 108:
					rotation = 106;
					break;
				case 109:
					rotation = 223;
					break;
				case 110:
					rotation = 214;
					break;
				case 111:
					rotation = 10;
					break;
				case 112:
					rotation = 117;
					break;
				case 113:
					rotation = 35;
					break;
				case 114:
					rotation = 69;
					break;
				case 115:
					rotation = 108;
					break;
				case 116:
					rotation = 55;
					break;
				case 117:
					rotation = 115;
					break;
				case 118:
					rotation = 138;
					break;
				case 119:
					rotation = 104;
					break;
				case 120:
					rotation = 244;
					break;
				case 121:
					rotation = 225;
					break;
				case 122:
					rotation = 159;
					break;
				case 123:
					rotation = 198;
					break;
				case 124:
					rotation = 203;
					break;
				case 125:
					rotation = 88;
					break;
				case 126:
					rotation = 36;
					break;
				case 127:
					rotation = 7;
					break;
				case 128:
					rotation = 233;
					break;
				case 129:
					rotation = 111;
					break;
				case 130:
					rotation = 121;
					break;
				case 131:
					rotation = 16;
					break;
				case 132:
					rotation = 231;
					break;
				case 133:
					rotation = 143;
					break;
				case 134:
					rotation = 182;
					break;
				case 135:
					rotation = 156;
					break;
				case 136:
					rotation = 163;
					break;
				case 137:
					rotation = 249;
					break;
				case 138:
					rotation = 40;
					break;
				case 139:
					rotation = 20;
					break;
				case 140:
					rotation = 78;
					break;
				case 141:
					rotation = 237;
					break;
				case 142:
					rotation = 186;
					break;
				case 143:
					rotation = 139;
					break;
				case 144:
					rotation = 77;
					break;
				case 145:
					rotation = 2;
					break;
				case 146:
					rotation = 76;
					break;
				case 147:
					rotation = 179;
					break;
				case 148:
					rotation = 254;
					break;
				case 149:
					rotation = 236;
					break;
				case 150:
					rotation = 183;
					break;
				case 151:
					rotation = 162;
					break;
				case 152:
					rotation = 73;
					break;
				case 153:
					rotation = 4;
					break;
				case 154:
					rotation = 68;
					break;
				case 155:
					rotation = 215;
					break;
				case 156:
					rotation = 165;
					break;
				case 157:
					rotation = 43;
					break;
				case 158:
					rotation = 202;
					break;
				case 159:
					rotation = 57;
					break;
				case 160:
					rotation = 22;
					break;
				case 161:
					rotation = 54;
					break;
				case 162:
					rotation = 131;
					break;
				case 163:
					rotation = 199;
					break;
				case 164:
					rotation = 83;
					break;
				case 165:
					rotation = 60;
					break;
				case 166:
					rotation = 232;
					break;
				case 167:
					rotation = 133;
					break;
				case 168:
					rotation = 72;
					break;
				case 169:
					rotation = 229;
					break;
				case 170:
					rotation = 5;
					break;
				case 171:
					rotation = 89;
					break;
				case 172:
					rotation = 49;
					break;
				case 173:
					rotation = 15;
					break;
				case 174:
					rotation = 66;
					break;
				case 175:
					rotation = 245;
					break;
				case 176:
					rotation = 38;
					break;
				case 177:
					rotation = 149;
					break;
				case 178:
					rotation = 94;
					break;
				case 179:
					rotation = 23;
					break;
				case 180:
					rotation = 150;
					break;
				case 181:
					rotation = 151;
					break;
				case 182:
					rotation = 70;
					break;
				case 183:
					rotation = 227;
					break;
				case 184:
					rotation = 221;
					break;
				case 185:
					rotation = 130;
					break;
				case 186:
					rotation = 217;
					break;
				case 187:
					rotation = 145;
					break;
				case 188:
					rotation = 194;
					break;
				case 189:
					rotation = 113;
					break;
				case 190:
					rotation = 212;
					break;
				case 191:
					rotation = 168;
					break;
				case 192:
					rotation = 222;
					break;
				case 193:
					rotation = 31;
					break;
				case 194:
					rotation = 234;
					break;
				case 195:
					rotation = 176;
					break;
				case 196:
					rotation = 118;
					break;
				case 197:
					rotation = 116;
					break;
				case 198:
					rotation = 92;
					break;
				case 199:
					rotation = 253;
					break;
				case 200:
					rotation = 241;
					break;
				case 201:
					rotation = 100;
					break;
				case 202:
					rotation = 99;
					break;
				case 203:
					rotation = 120;
					break;
				case 204:
					rotation = 9;
					break;
				case 205:
					rotation = 137;
					break;
				case 206:
					rotation = 87;
					break;
				case 207:
					rotation = 123;
					break;
				case 208:
					rotation = 135;
					break;
				case 209:
					rotation = 37;
					break;
				case 210:
					rotation = 18;
					break;
				case 211:
					rotation = 169;
					break;
				case 212:
					rotation = 67;
					break;
				case 213:
					rotation = 126;
					break;
				case 214:
					rotation = 109;
					break;
				case 215:
					rotation = 192;
					break;
				case 216:
					rotation = 178;
					break;
				case 217:
					rotation = 238;
					break;
				case 218:
					rotation = 61;
					break;
				case 219:
					rotation = 45;
					break;
				case 220:
					rotation = 250;
					break;
				case 221:
					rotation = 157;
					break;
				case 222:
					rotation = 148;
					break;
				case 223:
					rotation = 196;
					break;
				case 224:
					rotation = 161;
					break;
				case 225:
					rotation = 51;
					break;
				case 226:
					rotation = 155;
					break;
				case 227:
					rotation = 44;
					break;
				case 228:
					rotation = 85;
					break;
				case 229:
					rotation = 65;
					break;
				case 230:
					rotation = 84;
					break;
				case 231:
					rotation = 71;
					break;
				case 232:
					rotation = 95;
					break;
				case 233:
					rotation = 25;
					break;
				case 234:
					rotation = 29;
					break;
				case 235:
					rotation = 110;
					break;
				case 236:
					rotation = 75;
					break;
				case 237:
					rotation = 206;
					break;
				case 238:
					rotation = 125;
					break;
				case 239:
					rotation = 211;
					break;
				case 240:
					rotation = 74;
					break;
				case 241:
					rotation = 228;
					break;
				case 242:
					rotation = 24;
					break;
				case 243:
					rotation = 79;
					break;
				case 244:
					rotation = 208;
					break;
				case 245:
					rotation = 119;
					break;
				case 246:
					rotation = 220;
					break;
				case 247:
					rotation = 26;
					break;
				case 248:
					rotation = 171;
					break;
				case 249:
					rotation = 39;
					break;
				case 250:
					rotation = 103;
					break;
				case 251:
					rotation = 50;
					break;
				case 252:
					rotation = 153;
					break;
				case 253:
					rotation = 240;
					break;
				case 254:
					rotation = 1;
					break;
				default:
					rotation = 80;
					break;
			}
			// Both starting keys are one byte of seed ^ salt minus the rotation, wrapped into
			// 0–255; with seed ^ salt = 0x1234 and rotation 154, the even key is 0x34 − 154 = −102
			// + 256 = 154 and the odd key is 0x12 − 154 = −136 + 256 = 120.
			int shift = rotation;
			int evenKey;
			evenKey = (seed ^ salt) & 0xff;
			evenKey -= shift;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey;
			oddKey = ((seed ^ salt) & 0xffff) >>> 8;
			oddKey -= shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Even and odd positions use separate key streams; after each character is XORed, its
			// key is rotated right by 3 within 8 bits and XORed with the new character, so each
			// output depends on all earlier ones of the same parity.
			for (int j = 0; j < chars.length; ++j) {
				if (j % 2 == 0) {
					chars[j] = (char) (chars[j] ^ evenKey);
					evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[j];
					evenKey &= 0xff;
				} else {
					chars[j] = (char) (chars[j] ^ oddKey);
					oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[j];
					oddKey &= 0xff;
				}
			}
			// Concurrent first calls for one slot may each decode it, and the later write replaces
			// the earlier one.
			decodeCache[slot] = new String(chars).intern();
		}
		return decodeCache[slot];
	}

	/**
	 * Returns its argument unchanged, and call sites throw the result, so the
	 * IllegalArgumentException leaves unaltered.
	 */
	private static IllegalArgumentException unwrap(final IllegalArgumentException ex) {
		return ex;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so no conversion happens; the RuntimeException
		// return type lets call sites write throw rethrow(x) so the compiler treats the path as
		// ending, though the method never returns normally.
		throw (T) thrown;
	}
}
