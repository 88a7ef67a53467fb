/*
 * Walks a JSON document token by token with a Jackson streaming parser and reports what it meets
 * to a JsonBindingTarget, while three public helpers run reflected methods on argument arrays they
 * prepare. parseJson creates the parser, moves to the first token and passes parser and target to
 * a method that ReflectionSupport looks up. The visitors branch on the current token, call hooks
 * on the target that answer with a Boolean, step past an event the target accepted and skip the
 * children of one it refused. parseJson and each visitor act only while Guard.getSettings() is
 * non-null, and each derives its own keys by xoring the key it was given with fixed constants,
 * with the sign of a key choosing some branches. A refused end hook or scalar throws SkipSignal,
 * which parseJson catches so that it can return the payload as it stands.
 */
package com.intellij.ide.remote;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.intellij.ide.remote.ClientSettings;
import com.jetbrains.codeWithMe.model.ReflectionSupport;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Nothing in this class calls the private visitors by name. Every call here goes through a Method
 * that ReflectionSupport.findMethod returns for a numeric id and a key, with an argument array
 * built in a fixed order, so a parameter list changed on either side no longer matches the array
 * handed to invoke.
 */
@ApiStatus.Internal
public final class JsonTraverser {
	/**
	 * Entries unpacked by the static block and indexed by decryptString; it has exactly two slots.
	 */
	private static final String[] stringTable;
	/**
	 * Second-stage results of decryptString, indexed like stringTable. A null slot means the entry
	 * is not yet computed, so each entry is worked out once and then served from here.
	 */
	private static final String[] internCache;

	// Unpacks the length-prefixed, xor-masked string table.
	static {
		// Room for two entries; a packed string with more chunks would run past the end of this
		// array.
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int total = encoded.length();
		// Only the first chunk takes its length from this constant; every later length is the char
		// just before its chunk.
		char chunkLength = '\u0011';
		int position = -1;
		while (true) {
			// Steps over the length char of the coming chunk, or from -1 to 0 on the first pass.
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mix;
				// The mask depends on the char's place in the chunk modulo 7, so places 0 and 7
				// share a mask, as do 1 and 8.
				switch (index % 7) {
					case 0:
						mix = 27;
						break;
					case 1:
						mix = 54;
						break;
					case 2:
						mix = 76;
						break;
					case 3:
						mix = 35;
						break;
					case 4:
						mix = 14;
						break;
					case 5:
						mix = 40;
						break;
					default:
						mix = 123;
						break;
				}
				chars[index] = (char) (chars[index] ^ (63 ^ mix));
				index++;
			} while (index < chars.length);
			// Interning makes equal entries share one instance.
			decoded[count++] = new String(chars).intern();
			// Worked through: position goes from -1 to 0 and the first chunk covers [0,17). Adding
			// 17 gives 17, the char there is the next length L, and the next pass's increment
			// moves to 18, so that chunk covers [18,18+L).
			if ((position += chunkLength) < total) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			break;
		}
		stringTable = decoded;
		internCache = new String[2];
	}
	
	/**
	 * Builds the argument array from the payload, the holder, a derived key and a trailing null,
	 * looks up a static method by id and the caller's own seed, and returns whatever that method
	 * returns.
	 */
	public static Object invokeStatic(byte[] guardPayload, long seed, ArgHolder targetHolder) throws Throwable {
		long outerSeed = seed ^ 0x5d0d58556ab0L;
		long invokeOuterSeed = seed;
		Object[] invokeArgs = ReflectionSupport.buildArgs(guardPayload, targetHolder, outerSeed, null);
		Method invokeMethod = ReflectionSupport.findMethod(-5460128419237591689L, invokeOuterSeed);
		try {
			return invokeMethod.invoke(null, invokeArgs);
		} catch (InvocationTargetException invocationTargetException) {
			// Unwrapping lets callers see the invoked method's own exception instead of the
			// reflection wrapper; every reflected call below repeats this pattern.
			throw invocationTargetException.getTargetException();
		}
	}
	
	/**
	 * Wraps text, holder and a derived key in a BoundValue and passes it to a reflected static
	 * method, which must return a BoundValue. One of that object's fields is then read
	 * reflectively and returned. A result of another type fails the cast with ClassCastException,
	 * as does a field value that is not a String.
	 */
	public static Object invokeForString(byte[] guardPayload, ArgHolder targetHolder, long seed, String text) throws Throwable {
		long outerSeed = seed ^ 0x2d30114de391L;
		long invokeOuterSeed = seed ^ 0x7859df7c8732L;
		Object[] invokeArgs = ReflectionSupport.buildArgs(guardPayload, new BoundValue(text, targetHolder, outerSeed), invokeOuterSeed);
		// The lookup uses the raw seed, while both argument keys are xored variants of it.
		Method invokeMethod = ReflectionSupport.findMethod(-2743915472390090078L, seed);
		Object boundValue;
		try {
			boundValue = invokeMethod.invoke(null, invokeArgs);
		} catch (InvocationTargetException invocationTargetException) {
			throw invocationTargetException.getTargetException();
		}
		BoundValue bound = (BoundValue) boundValue;
		Field textField = ReflectionSupport.findField(-2743867219864909509L, seed);
		return (String) textField.get(bound);
	}
	
	/**
	 * Makes two calls. A reflected static method receives a VarArgsBinding of the holders, the key
	 * holder and a derived key, and must return a VarArgsBinding. A second reflected method is
	 * then invoked on that returned instance with arguments built from a third derived key, and
	 * its result is returned.
	 */
	public static Object invokeWithVarargs(byte[] guardPayload, ArgHolder keyHolder, long seed, ArgHolder... argHolders) throws Throwable {
		long outerSeed = seed ^ 0x1c4c6f2fa235L;
		long invokeOuterSeed = seed ^ 0x5540e407e600L;
		long outerSeed2 = seed ^ 0x4a70843e35faL;
		Object[] invokeArgs = ReflectionSupport.buildArgs(guardPayload, new VarArgsBinding(argHolders, keyHolder, outerSeed), invokeOuterSeed);
		Method invokeMethod = ReflectionSupport.findMethod(-5126914472832207984L, seed);
		Object boundValue;
		try {
			boundValue = invokeMethod.invoke(null, invokeArgs);
		} catch (InvocationTargetException invocationTargetException) {
			throw invocationTargetException.getTargetException();
		}
		VarArgsBinding binding = (VarArgsBinding) boundValue;
		Object[] invokeArgs2 = ReflectionSupport.buildArgs(outerSeed2);
		Method invokeMethod2 = ReflectionSupport.findMethod(-5125647681377254940L, seed);
		try {
			// The binding is the receiver here, so the second method must belong to its class;
			// otherwise invoke throws IllegalArgumentException.
			return invokeMethod2.invoke(binding, invokeArgs2);
		} catch (InvocationTargetException invocationTargetException) {
			throw invocationTargetException.getTargetException();
		}
	}
	
	/**
	 * Returns the same payload object it was given, filled in by whatever the dispatched traversal
	 * passed to it. The lookup uses baseSeed, while the dispatched call gets the derived seed.
	 */
	public static JsonBindingTarget parseJson(byte[] jsonBytes, JsonBindingTarget payload, long baseSeed) throws Throwable {
		long seed = baseSeed ^ 0x4f6af19ac3fL;
		ClientSettings[] s = Guard.getSettings();

		try {
			JsonParser parser = new JsonFactory().createParser(jsonBytes);
			try {
				// On empty input nextToken returns null, so nothing is dispatched, the parser is
				// closed and the payload comes back untouched; null settings give the same result.
				if (s != null && parser.nextToken() != null) {
					Object[] invokeArgs = ReflectionSupport.buildArgs(null, seed, parser, payload);
					Method invokeMethod = ReflectionSupport.findMethod(6835927319640116188L, baseSeed);
					try {
						invokeMethod.invoke(null, invokeArgs);
					} catch (InvocationTargetException invocationTargetException) {
						throw invocationTargetException.getTargetException();
					}
				}
			} catch (Throwable failure) {
				// On failure the parser is closed only for a positive key.
				if (baseSeed > 0L) {
					try {
						parser.close();
					} catch (Throwable closeFailure) {
						// The close failure is attached to the original throwable, so the first
						// cause is the one that propagates.
						failure.addSuppressed(closeFailure);
					}
				}
				throw failure;
			}
			// On the normal path the parser is closed whatever the sign of the key, and an
			// IOException from close propagates.
			parser.close();
		} catch (SkipSignal ignored) {
		}
		// Reached normally or after a SkipSignal. Because that catch sits outside the failure
		// handler, a SkipSignal first passes through the handler, which closes the parser for a
		// positive key, and is then swallowed, so the caller gets the payload with whatever the
		// target took in up to that point.
		return payload;
	}
	
	/**
	 * Handles one object value. It calls the target's begin hook and, if accepted, passes the
	 * parser to a nested call; it then checks for the closing token and calls the end hook. A
	 * refused end hook throws SkipSignal.
	 */
	private static void visitObject(String fieldName, long flowKey, JsonParser parser, JsonBindingTarget target) throws IOException {
		try {
			long seedEnter = flowKey ^ 0x7b6ee056dce6L;
			long combined = flowKey ^ 0x65e0e1a07e36L;
			// Splits the combined key into its upper and lower 32 bits; for combined
			// 0x0000000100000002, high is 1 and low is 2. The lower half stays a non-negative
			// long.
			int high = (int) (combined >>> 32);
			long low = (combined << 32) >>> 32;
			long seedObject = flowKey ^ 0x4cc150904463L;
			long seedSkip = flowKey ^ 0x5231b4f55150L;
			ClientSettings[] s = Guard.getSettings();
			JsonToken token = parser.currentToken();

			if (s != null && token == JsonToken.START_OBJECT) {
				Object[] invokeArgs = ReflectionSupport.buildArgs(fieldName, seedEnter);
				Method invokeMethod = ReflectionSupport.findMethod(-945716363425907986L, flowKey);
				boolean accepted;
				try {
					// The hook runs on the target itself and must return a Boolean; a null result
					// fails on unboxing.
					accepted = (Boolean) invokeMethod.invoke(target, invokeArgs);
				} catch (InvocationTargetException invocationTargetException) {
					throw invocationTargetException.getTargetException();
				}
				if (accepted) {
					// Moves past START_OBJECT so that the nested call starts on the first
					// FIELD_NAME or, for {}, on END_OBJECT.
					parser.nextToken();
					Object[] invokeArgs2 = ReflectionSupport.buildArgs(parser, target, high, low);
					Method invokeMethod2 = ReflectionSupport.findMethod(-945497306194190162L, flowKey);
					try {
						invokeMethod2.invoke(null, invokeArgs2);
					} catch (InvocationTargetException invocationTargetException) {
						throw invocationTargetException.getTargetException();
					}
				} else {
					// skipChildren leaves the parser on the matching END_OBJECT, so the check
					// below sees the same closing token as the accepted path.
					parser.skipChildren();
				}
				token = parser.currentToken();
				// Only a strictly positive key gets end handling; for zero or negative keys the
				// method returns with the parser still on the closing token.
				if (flowKey > 0L) {
					if (token == JsonToken.END_OBJECT) {
						Object[] exitArgs = ReflectionSupport.buildArgs(fieldName, seedObject);
						Method exitMethod = ReflectionSupport.findMethod(-945582770807310807L, flowKey);
						boolean closed;
						try {
							closed = (Boolean) exitMethod.invoke(target, exitArgs);
						} catch (InvocationTargetException invocationTargetException) {
							throw invocationTargetException.getTargetException();
						}
						if (closed) {
							// Steps past END_OBJECT, so the caller's loop resumes on the next
							// sibling token.
							parser.nextToken();
							return;
						}
						// The refusal unwinds through every visitor to parseJson.
						throw new SkipSignal();
					}
					// Any token other than END_OBJECT after the body is passed on with a key and
					// the token, the same argument shape as reportToken's.
					Object[] invokeArgs3 = ReflectionSupport.buildArgs(seedSkip, token);
					Method invokeMethod3 = ReflectionSupport.findMethod(-944793909591144953L, flowKey);
					try {
						invokeMethod3.invoke(null, invokeArgs3);
					} catch (InvocationTargetException invocationTargetException) {
						throw invocationTargetException.getTargetException();
					}
				}
				return;
			}
			// Reached when the token is not START_OBJECT or when settings are null.
			Object[] invokeArgs3 = ReflectionSupport.buildArgs(seedSkip, token);
			Method invokeMethod3 = ReflectionSupport.findMethod(-944793909591144953L, flowKey);
			try {
				invokeMethod3.invoke(null, invokeArgs3);
			} catch (InvocationTargetException invocationTargetException) {
				throw invocationTargetException.getTargetException();
			}
		} catch (Throwable thrown) {
			// Checked causes pass out unchanged instead of being wrapped.
			throw rethrow(thrown);
		}
	}
	
	/**
	 * Loops over the members of an object. Each FIELD_NAME is dispatched with its name and the
	 * parser placed on the value, and an end token or an unexpected token stops the loop or is
	 * passed on.
	 */
	private static void visitFields(JsonParser parser, JsonBindingTarget target, int depth, long invocationKey) throws IOException {
		try {
			// Puts depth in the upper 32 bits and the lower 32 bits of the key below it; depth 2
			// with key 0x100000005 gives 0x200000005.
			long combined = ((long) depth << 32) | ((invocationKey << 32) >>> 32);
			long seedField = combined ^ 0x227bd7c72b4eL;
			long seedSkip = combined ^ 0x37d155552f66L;
			ClientSettings[] s = Guard.getSettings();
			do {
				JsonToken token = parser.currentToken();
				if (token == JsonToken.FIELD_NAME) {
					// The name is read while the parser is still on FIELD_NAME; nextToken then
					// places the callee on the value token.
					String name = parser.getCurrentName();
					parser.nextToken();
					Object[] invokeArgs = ReflectionSupport.buildArgs(name, seedField, parser, target);
					Method invokeMethod = ReflectionSupport.findMethod(-8298619537970268705L, combined);
					try {
						invokeMethod.invoke(null, invokeArgs);
					} catch (InvocationTargetException invocationTargetException) {
						throw invocationTargetException.getTargetException();
					}
					// In a do-while, continue goes straight to the s != null test. Since the
					// current token is read afresh each time, the loop relies on the dispatched
					// call moving the parser past the value.
					continue;
				}
				// With a non-negative key, END_OBJECT always ends the loop, and END_ARRAY ends it
				// only for a non-negative depth.
				if (invocationKey >= 0L && s != null) {
					if (token == JsonToken.END_OBJECT) {
						return;
					}
					if (depth < 0) {
						// With a negative depth, any token other than END_OBJECT goes back to the
						// loop test without being passed on.
						continue;
					}
					if (token == JsonToken.END_ARRAY) {
						return;
					}
				} else if (token == JsonToken.END_OBJECT && s != null) {
					// With a negative key or null settings, only END_OBJECT ends the loop, and
					// only while settings are present.
					return;
				}
				// Every token not handled above is passed on with a key and the token.
				Object[] invokeArgs2 = ReflectionSupport.buildArgs(seedSkip, token);
				Method invokeMethod2 = ReflectionSupport.findMethod(-8298710172512126927L, combined);
				try {
					invokeMethod2.invoke(null, invokeArgs2);
				} catch (InvocationTargetException invocationTargetException) {
					throw invocationTargetException.getTargetException();
				}
			} while (s != null);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	/**
	 * Dispatches one value by its token kind: a scalar goes to a target hook, and an object or
	 * array goes to a reflected container call. Anything left is turned into a text that names the
	 * token.
	 */
	private static void visitValue(String fieldName, long parseKey, JsonParser parser, JsonBindingTarget target) throws IOException {
		try {
			long seedScalar = parseKey ^ 0x226bc4e34847L;
			long seedObject = parseKey ^ 0x479b36675578L;
			long seedArray = parseKey ^ 0x6d3e211e7848L;
			ClientSettings[] s = Guard.getSettings();
			JsonToken token = parser.currentToken();
			// With null settings even a scalar skips this hook and moves on to the container
			// checks.
			if (s != null && token.isScalarValue()) {
				Object[] args = ReflectionSupport.buildArgs(fieldName, parser.getText(), seedScalar);
				Method invokeMethod = ReflectionSupport.findMethod(-6369901708047254136L, parseKey);
				boolean accepted;
				try {
					// The hook receives the field name, which is null for array items, along with
					// the value's text from getText.
					accepted = (Boolean) invokeMethod.invoke(target, args);
				} catch (InvocationTargetException invocationTargetException) {
					throw invocationTargetException.getTargetException();
				}
				if (accepted) {
					parser.nextToken();
					return;
				}
				// A refused scalar stops the whole traversal through parseJson's SkipSignal catch.
				throw new SkipSignal();
			}
			// Token that is handed to the array visitor; depends on the key check below.
			JsonToken containerToken = JsonToken.START_OBJECT;
			// With a non-negative key and settings present, objects go to the object call and
			// arrays to the array call. Otherwise containerToken stays START_OBJECT, so an object
			// goes to the array-shaped call and an array falls to the text path below.
			if (parseKey >= 0L && s != null) {
				if (token == JsonToken.START_OBJECT) {
					Object[] invokeArgs = ReflectionSupport.buildArgs(fieldName, seedObject, parser, target);
					Method invokeMethod2 = ReflectionSupport.findMethod(-6369967012902899045L, parseKey);
					try {
						invokeMethod2.invoke(null, invokeArgs);
					} catch (InvocationTargetException invocationTargetException) {
						throw invocationTargetException.getTargetException();
					}
					return;
				}
				containerToken = JsonToken.START_ARRAY;
			}
			if (token == containerToken) {
				// The order name, parser, target, key matches visitArray's parameter list.
				Object[] args = ReflectionSupport.buildArgs(fieldName, parser, target, seedArray);
				Method invokeMethod = ReflectionSupport.findMethod(-6369821589636879854L, parseKey);
				try {
					invokeMethod.invoke(null, args);
				} catch (InvocationTargetException invocationTargetException) {
					throw invocationTargetException.getTargetException();
				}
				// With null settings the method falls through to the text path even after the
				// container call.
				if (s != null) {
					return;
				}
			}
			// The text is a table entry, chosen from the fixed keys and the lower 32 bits of
			// parseKey, followed by the token name; it is passed as the single String argument,
			// the same shape as fail's.
			String tokenName = token.name();
			String decrypted = decryptString(1870046535, -1870039792, (int) parseKey);
			Object[] invokeArgs = ReflectionSupport.buildArgs(decrypted + tokenName);
			Method invokeMethod3 = ReflectionSupport.findMethod(-6370324962342335455L, parseKey);
			try {
				invokeMethod3.invoke(null, invokeArgs);
			} catch (InvocationTargetException invocationTargetException) {
				throw invocationTargetException.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	/**
	 * Handles one array value in the same way visitObject handles an object. Items are dispatched
	 * one by one until END_ARRAY, and then the end hook runs.
	 */
	private static void visitArray(String fieldName, JsonParser parser, JsonBindingTarget target, long parseKey) throws IOException {
		try {
			long seedArray = parseKey ^ 0x45418a278b88L;
			// Uses the same xor constant as visitValue's seedArray.
			long seedItem = parseKey ^ 0x6d3e211e7848L;
			long seedEndName = parseKey ^ 0x7aeb9345ac8fL;
			long seedEnd = parseKey ^ 0x7894a38c7c60L;
			ClientSettings[] s = Guard.getSettings();
			JsonToken token = parser.currentToken();
			if (s != null && token == JsonToken.START_ARRAY) {
				Object[] args = ReflectionSupport.buildArgs(fieldName, seedArray);
				Method invokeMethod = ReflectionSupport.findMethod(-2318246675749380680L, parseKey);
				boolean accepted;
				try {
					accepted = (Boolean) invokeMethod.invoke(target, args);
				} catch (InvocationTargetException invocationTargetException) {
					throw invocationTargetException.getTargetException();
				}

				if (accepted) {
					parser.nextToken();
					// Each item is dispatched with a null name, and the loop relies on every item
					// call leaving the parser past that item.
					while (parser.currentToken() != JsonToken.END_ARRAY) {
						Object[] invokeArgs = ReflectionSupport.buildArgs(null, seedItem, parser, target);
						Method invokeMethod2 = ReflectionSupport.findMethod(-2318458554376050983L, parseKey);
						try {
							invokeMethod2.invoke(null, invokeArgs);
						} catch (InvocationTargetException invocationTargetException) {
							throw invocationTargetException.getTargetException();
						}
					}
				} else {
					// skipChildren leaves the parser on the matching END_ARRAY.
					parser.skipChildren();
				}
				token = parser.currentToken();
				// This test is >= while visitObject's is >, so a zero key gets end handling for
				// arrays but not for objects.
				if (parseKey >= 0L) {
					if (token == JsonToken.END_ARRAY) {
						// Here the key comes before the name, the reverse of visitObject's end
						// hook arguments.
						Object[] endArgs = ReflectionSupport.buildArgs(seedEndName, fieldName);
						Method endMethod = ReflectionSupport.findMethod(-2318299039142205710L, parseKey);
						boolean closed;
						try {
							closed = (Boolean) endMethod.invoke(target, endArgs);
						} catch (InvocationTargetException invocationTargetException) {
							throw invocationTargetException.getTargetException();
						}
						if (closed) {
							// Steps past END_ARRAY so that the caller resumes on the following
							// token.
							parser.nextToken();
							return;
						}
						throw new SkipSignal();
					}
					Object[] invokeArgs = ReflectionSupport.buildArgs(seedEnd, token);
					Method invokeMethod3 = ReflectionSupport.findMethod(-2318438649355097289L, parseKey);
					try {
						invokeMethod3.invoke(null, invokeArgs);
					} catch (InvocationTargetException invocationTargetException) {
						throw invocationTargetException.getTargetException();
					}
				}
				return;
			}
			// Reached when the token is not START_ARRAY or when settings are null.
			Object[] invokeArgs = ReflectionSupport.buildArgs(seedEnd, token);
			Method invokeMethod3 = ReflectionSupport.findMethod(-2318438649355097289L, parseKey);
			try {
				invokeMethod3.invoke(null, invokeArgs);
			} catch (InvocationTargetException invocationTargetException) {
				throw invocationTargetException.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	/**
	 * Builds a text from a table entry, chosen by the fixed keys and the lower 32 bits of seedEnd,
	 * followed by the token's name, and passes it to a reflected static method.
	 */
	private static void reportToken(long seedEnd, JsonToken tokenName) throws IOException {
		try {
			String tokenName2 = tokenName.name();
			String decrypted = decryptString(-303783570, -303774423, (int) seedEnd);
			Object[] invokeArgs = ReflectionSupport.buildArgs(decrypted + tokenName2);
			Method invokeMethod = ReflectionSupport.findMethod(-6651787408526669815L, seedEnd);
			try {
				invokeMethod.invoke(null, invokeArgs);
			} catch (InvocationTargetException invocationTargetException) {
				throw invocationTargetException.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	/**
	 * Always throws, so a call to it never returns normally.
	 */
	private static void fail(String text) throws IOException {
		throw new TraversalException(text);
	}
	
	private static Throwable unwrap(Throwable throwable) {
		return throwable;
	}
	
	// Decodes one entry of the string table and caches the result.
	private static String decryptString(int key1, int key2, int mask) {
		// Takes the low 16 bits of key1 ^ mask ^ 0x68A; a value of 0x12340001 gives index 1. Only
		// 0 and 1 fit the two-slot tables, and any other index throws
		// ArrayIndexOutOfBoundsException.
		int idx = (key1 ^ mask ^ 0x68A) & 0xFFFF;
		// A filled slot is returned at once, so the keys given on later calls for the same index
		// have no effect.
		if (internCache[idx] == null) {
			char[] chars = stringTable[idx].toCharArray();
			int seed;
			// The low byte of the first char picks a base from a fixed 256-entry table; this char
			// is read before the loop below transforms it.
			switch (chars[0] & 0xFF) {
				case 0:
					seed = 104;
					break;
				case 1:
					seed = 248;
					break;
				case 2:
					seed = 162;
					break;
				case 3:
					seed = 237;
					break;
				case 4:
					seed = 27;
					break;
				case 5:
					seed = 185;
					break;
				case 6:
					seed = 127;
					break;
				case 7:
					seed = 70;
					break;
				case 8:
					seed = 251;
					break;
				case 9:
					seed = 188;
					break;
				case 10:
					seed = 48;
					break;
				case 11:
					seed = 63;
					break;
				case 12:
					seed = 130;
					break;
				case 13:
					seed = 12;
					break;
				case 14:
					seed = 96;
					break;
				case 15:
					seed = 45;
					break;
				case 16:
					seed = 222;
					break;
				case 17:
					seed = 2;
					break;
				case 18:
					seed = 119;
					break;
				case 19:
					seed = 102;
					break;
				case 20:
					seed = 174;
					break;
				case 21:
					seed = 118;
					break;
				case 22:
					seed = 156;
					break;
				case 23:
					seed = 211;
					break;
				case 24:
					seed = 40;
					break;
				case 25:
					seed = 33;
					break;
				case 26:
					seed = 29;
					break;
				case 27:
					seed = 213;
					break;
				case 28:
					seed = 74;
					break;
				case 29:
					seed = 157;
					break;
				case 30:
					seed = 50;
					break;
				case 31:
					seed = 234;
					break;
				case 32:
					seed = 22;
					break;
				case 33:
					seed = 233;
					break;
				case 34:
					seed = 113;
					break;
				case 35:
					seed = 49;
					break;
				case 36:
					seed = 229;
					break;
				case 37:
					seed = 98;
					break;
				case 38:
					seed = 255;
					break;
				case 39:
					seed = 168;
					break;
				case 40:
					seed = 180;
					break;
				case 41:
					seed = 52;
					break;
				case 42:
					seed = 224;
					break;
				case 43:
					seed = 146;
					break;
				case 44:
					seed = 76;
					break;
				case 45:
					seed = 158;
					break;
				case 46:
					seed = 11;
					break;
				case 47:
					seed = 78;
					break;
				case 48:
					seed = 216;
					break;
				case 49:
					seed = 81;
					break;
				case 50:
					seed = 39;
					break;
				case 51:
					seed = 84;
					break;
				case 52:
					seed = 169;
					break;
				case 53:
					seed = 99;
					break;
				case 54:
					seed = 15;
					break;
				case 55:
					seed = 147;
					break;
				case 56:
					seed = 30;
					break;
				case 57:
					seed = 209;
					break;
				case 58:
					seed = 245;
					break;
				case 59:
					seed = 5;
					break;
				case 60:
					seed = 250;
					break;
				case 61:
					seed = 23;
					break;
				case 62:
					seed = 140;
					break;
				case 63:
					seed = 246;
					break;
				case 64:
					seed = 160;
					break;
				case 65:
					seed = 154;
					break;
				case 66:
					seed = 244;
					break;
				case 67:
					seed = 1;
					break;
				case 68:
					seed = 21;
					break;
				case 69:
					seed = 231;
					break;
				case 70:
					seed = 126;
					break;
				case 71:
					seed = 242;
					break;
				case 72:
					seed = 227;
					break;
				case 73:
					seed = 153;
					break;
				case 74:
					seed = 85;
					break;
				case 75:
					seed = 163;
					break;
				case 76:
					seed = 0;
					break;
				case 77:
					seed = 77;
					break;
				case 78:
					seed = 128;
					break;
				case 79:
					seed = 92;
					break;
				case 80:
					seed = 239;
					break;
				case 81:
					seed = 14;
					break;
				case 82:
					seed = 90;
					break;
				case 83:
					seed = 139;
					break;
				case 84:
					seed = 208;
					break;
				case 85:
					seed = 73;
					break;
				case 86:
					seed = 132;
					break;
				case 87:
					seed = 207;
					break;
				case 88:
					seed = 172;
					break;
				case 89:
					seed = 100;
					break;
				case 90:
					seed = 10;
					break;
				case 91:
					seed = 179;
					break;
				case 92:
					seed = 232;
					break;
				case 93:
					seed = 69;
					break;
				case 94:
					seed = 196;
					break;
				case 95:
					seed = 109;
					break;
				case 96:
					seed = 121;
					break;
				case 97:
					seed = 243;
					break;
				case 98:
					seed = 203;
					break;
				case 99:
					seed = 247;
					break;
				case 100:
					seed = 123;
					break;
				case 101:
					seed = 152;
					break;
				case 102:
					seed = 151;
					break;
				case 103:
					seed = 254;
					break;
				case 104:
					seed = 198;
					break;
				case 105:
					seed = 9;
					break;
				case 106:
					seed = 82;
					break;
				case 107:
					seed = 110;
					break;
				case 108:
					seed = 165;
					break;
				case 109:
					seed = 86;
					break;
				case 110:
					seed = 175;
					break;
				case 111:
					seed = 83;
					break;
				case 112:
					seed = 182;
					break;
				case 113:
					seed = 46;
					break;
				case 114:
					seed = 131;
					break;
				case 115:
					seed = 43;
					break;
				case 116:
					seed = 129;
					break;
				case 117:
					seed = 142;
					break;
				case 118:
					seed = 133;
					break;
				case 119:
					seed = 171;
					break;
				case 120:
					seed = 183;
					break;
				case 121:
					seed = 210;
					break;
				case 122:
					seed = 3;
					break;
				case 123:
					seed = 111;
					break;
				case 124:
					seed = 42;
					break;
				case 125:
					seed = 189;
					break;
				case 126:
					seed = 134;
					break;
				case 127:
					seed = 18;
					break;
				case 128:
					seed = 91;
					break;
				case 129:
					seed = 138;
					break;
				case 130:
					seed = 201;
					break;
				case 131:
					seed = 38;
					break;
				case 132:
					seed = 200;
					break;
				case 133:
					seed = 24;
					break;
				case 134:
					seed = 97;
					break;
				case 135:
					seed = 191;
					break;
				case 136:
					seed = 155;
					break;
				case 137:
					seed = 62;
					break;
				case 138:
					seed = 194;
					break;
				case 139:
					seed = 186;
					break;
				case 140:
					seed = 66;
					break;
				case 141:
					seed = 238;
					break;
				case 142:
					seed = 125;
					break;
				case 143:
					seed = 37;
					break;
				case 144:
					seed = 204;
					break;
				case 145:
					seed = 57;
					break;
				case 146:
					seed = 149;
					break;
				case 147:
					seed = 235;
					break;
				case 148:
					seed = 166;
					break;
				case 149:
					seed = 170;
					break;
				case 150:
					seed = 8;
					break;
				case 151:
					seed = 223;
					break;
				case 152:
					seed = 122;
					break;
				case 153:
					seed = 47;
					break;
				case 154:
					seed = 220;
					break;
				case 155:
					seed = 32;
					break;
				case 156:
					seed = 197;
					break;
				case 157:
					seed = 193;
					break;
				case 158:
					seed = 87;
					break;
				case 159:
					seed = 199;
					break;
				case 160:
					seed = 218;
					break;
				case 161:
					seed = 136;
					break;
				case 162:
					seed = 120;
					break;
				case 163:
					seed = 236;
					break;
				case 164:
					seed = 55;
					break;
				case 165:
					seed = 6;
					break;
				case 166:
					seed = 214;
					break;
				case 167:
					seed = 93;
					break;
				case 168:
					seed = 34;
					break;
				case 169:
					seed = 94;
					break;
				case 170:
					seed = 230;
					break;
				case 171:
					seed = 241;
					break;
				case 172:
					seed = 167;
					break;
				case 173:
					seed = 145;
					break;
				case 174:
					seed = 117;
					break;
				case 175:
					seed = 212;
					break;
				case 176:
					seed = 253;
					break;
				case 177:
					seed = 26;
					break;
				case 178:
					seed = 53;
					break;
				case 179:
					seed = 13;
					break;
				case 180:
					seed = 61;
					break;
				case 181:
					seed = 173;
					break;
				case 182:
					seed = 58;
					break;
				case 183:
					seed = 89;
					break;
				case 184:
					seed = 181;
					break;
				case 185:
					seed = 240;
					break;
				case 186:
					seed = 252;
					break;
				case 187:
					seed = 54;
					break;
				case 188:
					seed = 20;
					break;
				case 189:
					seed = 72;
					break;
				case 190:
					seed = 71;
					break;
				case 191:
					seed = 35;
					break;
				case 192:
					seed = 19;
					break;
				case 193:
					seed = 178;
					break;
				case 194:
					seed = 184;
					break;
				case 195:
					seed = 108;
					break;
				case 196:
					seed = 67;
					break;
				case 197:
					seed = 25;
					break;
				case 198:
					seed = 206;
					break;
				case 199:
					seed = 148;
					break;
				case 200:
					seed = 161;
					break;
				case 201:
					seed = 144;
					break;
				case 202:
					seed = 112;
					break;
				case 203:
					seed = 187;
					break;
				case 204:
					seed = 106;
					break;
				case 205:
					seed = 103;
					break;
				case 206:
					seed = 150;
					break;
				case 207:
					seed = 143;
					break;
				case 208:
					seed = 7;
					break;
				case 209:
					seed = 88;
					break;
				case 210:
					seed = 105;
					break;
				case 211:
					seed = 219;
					break;
				case 212:
					seed = 176;
					break;
				case 213:
					seed = 16;
					break;
				case 214:
					seed = 159;
					break;
				case 215:
					seed = 59;
					break;
				case 216:
					seed = 4;
					break;
				case 217:
					seed = 114;
					break;
				case 218:
					seed = 135;
					break;
				case 219:
					seed = 56;
					break;
				case 220:
					seed = 31;
					break;
				case 221:
					seed = 192;
					break;
				case 222:
					seed = 190;
					break;
				case 223:
					seed = 217;
					break;
				case 224:
					seed = 215;
					break;
				case 225:
					seed = 36;
					break;
				case 226:
					seed = 195;
					break;
				case 227:
					seed = 60;
					break;
				case 228:
					seed = 80;
					break;
				case 229:
					seed = 225;
					break;
				case 230:
					seed = 79;
					break;
				case 231:
					seed = 164;
					break;
				case 232:
					seed = 141;
					break;
				case 233:
					seed = 17;
					break;
				case 234:
					seed = 75;
					break;
				case 235:
					seed = 116;
					break;
				case 236:
					seed = 51;
					break;
				case 237:
					seed = 205;
					break;
				case 238:
					seed = 107;
					break;
				case 239:
					seed = 64;
					break;
				case 240:
					seed = 221;
					break;
				case 241:
					seed = 249;
					break;
				case 242:
					seed = 137;
					break;
				case 243:
					seed = 65;
					break;
				case 244:
					seed = 226;
					break;
				case 245:
					seed = 41;
					break;
				case 246:
					seed = 68;
					break;
				case 247:
					seed = 28;
					break;
				case 248:
					seed = 44;
					break;
				case 249:
					seed = 124;
					break;
				case 250:
					seed = 115;
					break;
				case 251:
					seed = 95;
					break;
				case 252:
					seed = 228;
					break;
				case 253:
					seed = 177;
					break;
				case 254:
					seed = 202;
					break;
				default:
					seed = 101;
					break;
			}
			int base = seed & 0xFF;
			// The two masks are the low and the second byte of key2 ^ mask, each reduced by the
			// base modulo 256; a byte of 16 with base 32 gives -16, which wraps to 240.
			int f1 = ((key2 ^ mask) & 0xFF) - base;
			if (f1 < 0) f1 += 256;
			int f2 = (((key2 ^ mask) & 0xFFFF) >>> 8) - base;
			if (f2 < 0) f2 += 256;
			// Even places use the first mask and odd places the second, so the two halves of the
			// text evolve independently.
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char)(chars[i] ^ f1);
					// Rotates the 8-bit mask right by 3 and mixes in the decoded char; mask 0x09
					// rotates to 0x21 before the xor. Because the decoded char feeds back, one
					// wrong mask byte garbles every later char on that side.
					f1 = ((f1 >>> 3) | (f1 << 5)) ^ chars[i];
					f1 &= 0xFF;
				} else {
					chars[i] = (char)(chars[i] ^ f2);
					f2 = ((f2 >>> 3) | (f2 << 5)) ^ chars[i];
					f2 &= 0xFF;
				}
			}
			// Interned and cached, so every later call for this index returns the same instance.
			internCache[idx] = new String(chars).intern();
		}
		return internCache[idx];
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased and never checked, so a checked exception leaves even a method
		// that declares only IOException. The RuntimeException return type lets callers write
		// throw rethrow(...), so the compiler treats that path as ending.
		throw (T) thrown;
	}
}
