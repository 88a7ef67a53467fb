/*
 * Runs a set of asynchronous operations through collaborators chosen once, at construction. The
 * constructor asks the gateway for a collection of items and keeps the first Candidate, Provider,
 * TicketClient and Fallback it finds; any of these may be absent. On its usual path, each public
 * operation first checks that the collaborator it needs is present. If it is missing, the
 * operation logs an error and returns a future failed with UnsupportedFeatureException. Otherwise
 * it packs a ThrowableComputable in runAsync's (int, computable, int, short) shape, and runAsync
 * returns a CompletableFuture at once and completes it from a submitted task. Calls to
 * collaborators go through Method and Field objects that ReflectionHelper looks up from a numeric
 * id and a long key, and literal text comes from decodeString, which decodes and caches entries of
 * a table built by the static initializer.
 */
package com.intellij.ide.dialogs;

import com.intellij.dates.DateProvider;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.activation.ActionHandler;
import com.intellij.ide.activation.ActivationClient;
import com.intellij.ide.activation.ActivationException;
import com.intellij.ide.activation.ConsentState;
import com.intellij.ide.activation.FlowMarker;
import com.intellij.ide.activation.Item;
import com.intellij.ide.activation.RecordFormatException;
import com.intellij.ide.activation.ResolveException;
import com.intellij.ide.consent.ConsentDialogHost;
import com.intellij.ide.activation.consent.ConsentStatus;
import com.intellij.ide.activation.reflect.BuildRecord;
import com.intellij.ide.activation.reflect.Candidate;
import com.intellij.ide.activation.reflect.ClassMarker;
import com.intellij.ide.reflect.ConsumerRequest;
import com.intellij.ide.reflect.Event;
import com.intellij.ide.reflect.Fallback;
import com.intellij.ide.activation.reflect.FlagKey;
import com.intellij.ide.reflect.Job;
import com.intellij.ide.reflect.LicensedAsset;
import com.intellij.ide.reflect.Provider;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.activation.reflect.RequestKind;
import com.intellij.ide.reflect.TicketClient;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConsentMessages {
	/**
	 * Static, and assigned only after both string tables exist. The methods log missing
	 * collaborators through a Logger read from a static field via ReflectionHelper before they
	 * fail the returned future.
	 */
	private static final Logger logger;
	/**
	 * Set in the constructor to the application-wide executor service from AppExecutorUtil, so
	 * this object shares that executor rather than owning it.
	 */
	private final @NotNull ExecutorService executor;
	/**
	 * The dialogHost passed to the constructor, which null-checks it first.
	 */
	private final @NotNull ConsentDialogHost sessionStore;
	/**
	 * The gateway passed in as box. The constructor queries it once for the items that fill the
	 * four nullable collaborator fields, and this object keeps no other copy of that collection.
	 */
	private final @NotNull Gateway gateway;
	/**
	 * The client passed in as en. Besides being kept, it is handed to the gateway query that
	 * produces the items.
	 */
	private final @NotNull ActivationClient environment;
	/**
	 * The first item that is a Provider, or null when none was returned. callWithArgs,
	 * fetchOutcomeWithList, runRequest and collectList check a Provider-typed field for null
	 * before they do any work.
	 */
	private final @Nullable Provider provider;
	/**
	 * The first item that is a Candidate, or null. fetchOutcome and resolveTrimmed check a
	 * Candidate-typed field and fail with UnsupportedFeatureException when it is null.
	 */
	private final @Nullable Candidate handler;
	/**
	 * The first item that is a TicketClient, or null. openAndRun refuses to run without a
	 * TicketClient-typed field.
	 */
	private final @Nullable TicketClient handlersByKey;
	/**
	 * The first item that is a Fallback, or null. fetchFallback checks a Fallback-typed field
	 * before it schedules its work.
	 */
	private final @Nullable Fallback fallback;
	/**
	 * Holds the 18 entries the static initializer produces. decodeString reads entry slot and
	 * never writes this array.
	 */
	private static final String[] encodedStrings;
	/**
	 * A lazily filled cache that runs parallel to encodedStrings. A null entry means that slot has
	 * not been decoded yet, so each slot is decoded at most once per class load, unless two
	 * threads race on the same empty slot.
	 */
	private static final String[] decodedStrings;

	// Builds the encoded string table, then initialises the logger.
	static {
		// The array has exactly 18 slots. decodeString indexes both this table and the 18-entry
		// decodedStrings cache by the same slot, so an id that maps outside 0 to 17 would throw
		// ArrayIndexOutOfBoundsException.
		String[] strings = new String[18];
		int count = 0;
		String data = "";
		int length = ""
				.length();
		// Each chunk is preceded by a character that holds its length. chunkLength is therefore a
		// char used as a count, and after a chunk is stored the offset advances past it and reads
		// the next length character.
		char chunkLength = '0';
		int offset = -1;
		outer: while (true) {
			// The table is built in two passes over two data strings with different seeds, 91 and
			// then 98. stage is -1 during the first pass and 0 during the second, and the switch
			// below uses it to decide whether to load the second data string or to finish.
			int seed = 91;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int mask = seed;
				int pending;
				// A chunk of zero or one character skips the XOR loop entirely. Its chars are
				// interned as they stand, while longer chunks are transformed in place first.
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						if (limit <= index) {
							String decoded = new String(buffer).intern();
							// On the first pass, the default branch stores each decoded chunk and
							// loops while data remains, then swaps in the second data string. On
							// the second pass, case 0 stores chunks until the data is used up,
							// then publishes the tables.
							switch (currentStage) {
								case 0:
									strings[count++] = decoded;
									if ((offset += chunkLength) < length) {
										chunkLength = data.charAt(offset);
										break;
									}
									// The order matters: both arrays are assigned before the
									// logger and before the labelled loop exits, so any code that
									// runs once the class is initialised sees fully built tables.
									encodedStrings = strings;
									decodedStrings = new String[18];
									logger = Logger.getInstance(ConsentMessages.class);
									break outer;
								default:
									strings[count++] = decoded;
									if ((offset += chunkLength) < length) {
										chunkLength = data.charAt(offset);
										continue outer;
									}
									data = "";
									length = ""
											.length();
									chunkLength = '\u0010';
									offset = -1;
									break;
							}
							seed = 98;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							stage = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int mixMask = mask;
					char[] target = buffer;
					int charIndex = index;
					while (true) {
						char current = target[charIndex];
						int salt;
						// The salt cycles through seven values by character position, so positions
						// 0, 7 and 14 share a salt. Each char is XORed with the pass seed XORed
						// with that salt, an operation that undoes itself if applied again.
						switch (index % 7) {
							case 0:
								salt = 24;
								break;
							case 1:
								salt = 57;
								break;
							case 2:
								salt = 7;
								break;
							case 3:
								salt = 81;
								break;
							case 4:
								salt = 5;
								break;
							case 5:
								salt = 69;
								break;
							default:
								salt = 16;
								break;
						}
						target[charIndex] = (char) (current ^ (mixMask ^ salt));
						index++;
						if (mask != 0) {
							pending = 1;
							break;
						}
						mixMask = mask;
						target = buffer;
						charIndex = mask;
					}
				}
			}
		}
	}

	/**
	 * Null-checks its three object arguments, stores them with the shared executor, and then picks
	 * the collaborators out of the items the gateway returns. Any exception, checked or not,
	 * leaves the constructor unchecked through rethrowUnchecked.
	 */
	public ConsentMessages(@NotNull long key, @NotNull ConsentDialogHost dialogHost, @NotNull Gateway box, @NotNull ActivationClient en) {
		try {
			// The key for the gateway query is the caller's key XORed with a fixed constant. The
			// unaltered key, by contrast, is what ReflectionHelper uses to resolve the method.
			long itemsKey = key ^ 0x6522dbf8b27aL;
			// invalidArgument always throws IllegalArgumentException, so each failed check here
			// ends construction before any field is assigned. The constructor passes 0, 1 and 2
			// for the three checks.
			if (dialogHost == null) {
				invalidArgument(0);
			}

			if (box == null) {
				invalidArgument(1);
			}

			if (en == null) {
				invalidArgument(2);
			}

			this.executor = AppExecutorUtil.getAppExecutorService();
			this.sessionStore = dialogHost;
			this.gateway = box;
			this.environment = en;
			// Packs the derived key and en as the arguments, then invokes the looked-up method on
			// box. If that method throws, the InvocationTargetException is unwrapped, so the
			// gateway's own exception is what leaves the constructor.
			Object[] itemsArgs = ReflectionHelper.pack(itemsKey, en);
			Method itemsMethod = ReflectionHelper.method(6181930752816322972L, key);
			Collection items;
			try {
				items = (Collection) itemsMethod.invoke(box, itemsArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// ContainerUtil.find returns the first element the predicate accepts, or null when
			// there is none. The iteration order of the collection therefore decides which item
			// wins when several share a type, and an item of two types can fill two fields.
			this.handler = (Candidate) ContainerUtil.find(items, item -> isCandidate((Item) item));
			this.provider = (Provider) ContainerUtil.find(items, item -> isProvider((Item) item));
			this.handlersByKey = (TicketClient) ContainerUtil.find(items, item -> isTicketClient((Item) item));
			this.fallback = (Fallback) ContainerUtil.find(items, item -> isFallback((Item) item));
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	/**
	 * Checks a Provider-typed field, asks args for a Boolean, and compares a consent status
	 * against a reference value. It returns a failed future when any of these checks fails;
	 * otherwise it schedules a Job built from a request and args.
	 */
	public CompletableFuture callWithArgs(long key, List args) {
		try {
			// Each derived key is the caller's key XORed with a constant. Where a callee takes a
			// key in parts, it is split into the top 32 bits, bits 16 to 31 and the low 16 bits:
			// for 0x123456789ABC the parts are 0x1234, 0x5678 and the short 0x9ABC (-25924), which
			// runAsync's reassembly turns back into 0x123456789ABC.
			long messageKey = key ^ 0x6a9fe6ac16efL;
			long stateKey = key ^ 0x66cbe4c2d9adL;
			long requestKey = key ^ 0x51e1a3b375c5L;
			int requestKeyHigh = (int) (requestKey >>> 32);
			int requestKeyMid = (int) (requestKey << 32 >>> 48);
			int requestKeyLow = (int) (requestKey << 48 >>> 48);
			long jobKey = key ^ 0x28e9b4d00c6dL;
			long asyncKey = key ^ 0x5d0447992ebfL;
			int asyncKeyHigh = (int) (asyncKey >>> 32);
			int asyncKeyMid = (int) (asyncKey << 32 >>> 48);
			int asyncKeyLow = (int) (asyncKey << 48 >>> 48);
			// When FlowState.markers() returns non-null, control jumps straight to the unsupported
			// path at the end of the method. The same value is consulted again at later branch
			// points throughout this class.
			FlowMarker[] markers = FlowState.markers();
			// The labelled blocks stand in for ordinary branches. Breaking unsupported reaches the
			// UnsupportedFeatureException future, breaking invocationFailed rethrows a reflective
			// failure, breaking checkResult goes to the Boolean test, and breaking checkArgs goes
			// to the args lookup.
			unsupported: {
				InvocationTargetException invocationError;
				IllegalStateException stateError;
				invocationFailed: {
					Object value;
					checkResult: {
						checkArgs: {
							IllegalStateException guardError;
							try {
								if (markers != null) {
									break unsupported;
								}
								// Reads a Provider-typed instance field through ReflectionHelper.
								// A null value falls through to the logging step and then to the
								// unsupported future, so no work is done without a Provider.
								value = (Provider) ReflectionHelper.field(3964203013117237741L, key).get(this);
								if (key <= 0L) {
									break checkResult;
								}
								if (value != null) {
									break checkArgs;
								}
							} catch (IllegalStateException e) {
								try {
									throw passThrough(e);
								} catch (IllegalStateException rethrown) {
									guardError = rethrown;
									throw passThrough(guardError);
								}
							}
							// Logs an IllegalStateException with decoded text. It is created but
							// never thrown, and the method then breaks to the unsupported path, so
							// the caller receives a failed future instead of an exception.
							try {
								((Logger) ReflectionHelper.field(3964261262836163287L, key).get(null))
										.error(new IllegalStateException(decodeString(578280840 - (char) -4208,
												578149770 + (char) -19539, (int) key)));
								break unsupported;
							} catch (IllegalStateException e) {
								guardError = e;
							}
							throw passThrough(guardError);
						}
						try {
							// Invokes a looked-up method on args with one decoded string argument.
							// Its result is then treated as a Boolean, so args must yield a
							// Boolean for that lookup.
							Object[] lookupArgs = ReflectionHelper.pack(decodeString(578280840 - (char) -4209, -578280840 - -(char) -209, (int) key));
							Method lookupMethod = ReflectionHelper.method(3885453559625444556L, key);
							try {
								value = lookupMethod.invoke(args, lookupArgs);
							} catch (InvocationTargetException e) {
								invocationError = e;
								break invocationFailed;
							}
						} catch (IllegalStateException e) {
							stateError = e;
							throw passThrough(stateError);
						}
					}
					try {
						boolean accepted;
						try {
							if (false) {
								throw (InvocationTargetException) null;
							}
							// Unboxing a null result throws NullPointerException here. That
							// exception leaves through the outer rethrowUnchecked rather than as a
							// failed future.
							accepted = (Boolean) value;
						} catch (InvocationTargetException e) {
							invocationError = e;
							break invocationFailed;
						}
						// A false answer yields a future failed with IllegalStateException. Its
						// message comes from a static reflected call given messageKey, a decoded
						// string and an empty argument array; the failed future itself comes from
						// a second static reflected call.
						if (!accepted) {
							Object[] messageArgs = ReflectionHelper.pack(messageKey, decodeString(578280840 - (char) -4210, -578149770 + -(char) -1657, (int) key),
									new Object[0]);
							Method messageMethod = ReflectionHelper.method(3870355962610047834L, key);
							String message;
							try {
								message = (String) messageMethod.invoke(null, messageArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							Object[] failArgs = ReflectionHelper.pack(new IllegalStateException(message));
							Method failMethod = ReflectionHelper.method(3956097578393220709L, key);
							try {
								return (CompletableFuture) failMethod.invoke(null, failArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}
					} catch (IllegalStateException e) {
						stateError = e;
						throw passThrough(stateError);
					}
					try {
						// Asks an instance field for a ConsentStatus using stateKey. Any value
						// other than the one held in a static ConsentStatus field fails the future
						// with an IllegalStateException, so the Job is built only after both
						// checks pass.
						Object stateSource = ReflectionHelper.field(3963749164027505433L, key).get(this);
						Object[] stateArgs = ReflectionHelper.pack(stateKey);
						Method stateMethod = ReflectionHelper.method(3936290436085060150L, key);
						ConsentStatus status;
						try {
							status = (ConsentStatus) stateMethod.invoke(stateSource, stateArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (status != (ConsentStatus) ReflectionHelper.field(3941859772548777402L, key).get(null)) {
							Object[] messageArgs = ReflectionHelper.pack(messageKey, decodeString(578280840 - (char) -4211, 578149770 + (char) -14088, (int) key),
									new Object[0]);
							Method messageMethod = ReflectionHelper.method(3870355962610047834L, key);
							String message;
							try {
								message = (String) messageMethod.invoke(null, messageArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							Object[] failArgs = ReflectionHelper.pack(new IllegalStateException(message));
							Method failMethod = ReflectionHelper.method(3956097578393220709L, key);
							try {
								return (CompletableFuture) failMethod.invoke(null, failArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}
					} catch (IllegalStateException e) {
						throw passThrough(e);
					}
					// Builds a RequestInfo from an instance field using the three-part request
					// key. It then wraps that request, a RequestKind read from a static field and
					// the caller's args into a Job under jobKey.
					Object store = ReflectionHelper.field(3963749164027505433L, key).get(this);
					Object[] requestArgs = ReflectionHelper.pack(requestKeyHigh, requestKeyMid, (short) requestKeyLow);
					Method requestMethod = ReflectionHelper.method(3911076681484652571L, key);
					RequestInfo request;
					try {
						request = (RequestInfo) requestMethod.invoke(store, requestArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Job job = new Job(jobKey, request,
							(RequestKind) ReflectionHelper.field(3936685929350968132L, key).get(null), args);
					// The computable uses a fixed local key rather than the caller's key. Once it
					// runs, it submits the Job to an instance field, then resolves with that same
					// field in the (long, Item) shape of resolveCandidate and returns the
					// DateProvider as the future's value.
					Object[] asyncArgs = ReflectionHelper.pack(asyncKeyHigh, (ThrowableComputable) () -> {
						long lambdaKey = 111315240508944L;
						long submitKey = lambdaKey ^ 0x433b3c7d417fL;
						long resolveKey = lambdaKey ^ 0x65ee2f53ba49L;
						Object target = ReflectionHelper.field(6710581510383449038L, lambdaKey).get(this);
						Object[] submitArgs = ReflectionHelper.pack(submitKey, job);
						Method submitMethod = ReflectionHelper.method(6882437134425491018L, lambdaKey);
						try {
							submitMethod.invoke(target, submitArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] resolveArgs = ReflectionHelper.pack(resolveKey, ReflectionHelper.field(6710581510383449038L, lambdaKey).get(this));
						Method resolveMethod = ReflectionHelper.method(6710500847037184194L, lambdaKey);
						try {
							return (DateProvider) resolveMethod.invoke(this, resolveArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}, asyncKeyMid, (short) asyncKeyLow);
					// Invoked on this with runAsync's argument shape, so the returned future is
					// produced before the Job is submitted. Failures inside the computable surface
					// through the future, not from this call.
					Method asyncMethod = ReflectionHelper.method(3971234729740261131L, key);
					try {
						return (CompletableFuture) asyncMethod.invoke(this, asyncArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				// Rethrows the cause of a reflective failure caught in the args lookup or the
				// Boolean step. It leaves the method through rethrowUnchecked whatever its type.
				try {
					throw invocationError.getTargetException();
				} catch (IllegalStateException e) {
					stateError = e;
				}
				throw passThrough(stateError);
			}
			// Reached when FlowState.markers() is non-null or the Provider field is null. The
			// future is failed with a new UnsupportedFeatureException through a static reflected
			// call.
			Object[] failArgs = ReflectionHelper.pack(new UnsupportedFeatureException());
			Method failMethod = ReflectionHelper.method(3956097578393220709L, key);
			try {
				return (CompletableFuture) failMethod.invoke(null, failArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	/**
	 * Needs a Candidate-typed field. It schedules a computable that lists from a collaborator
	 * field, applies that listing back to the same field, resolves a DateProvider, runs a
	 * finishing step and then yields the resolved value.
	 */
	public CompletableFuture fetchOutcome(long key) {
		try {
			// Only the async key is derived here. The computable below carries its own fixed key
			// for every reflected call it makes.
			long asyncKey = key ^ 0x569e8035c653L;
			int asyncKeyHigh = (int) (asyncKey >>> 32);
			int asyncKeyMid = (int) (asyncKey << 32 >>> 48);
			int asyncKeyLow = (int) (asyncKey << 48 >>> 48);
			FlowMarker[] markers = FlowState.markers();
			ConsentMessages owner;
			ready: {
				available: {
					IllegalStateException guardError;
					try {
						owner = this;
						if (markers != null) {
							break ready;
						}
						// With a non-null Candidate field the method schedules the computable.
						// Otherwise it logs, and unlike callWithArgs it returns the
						// UnsupportedFeatureException future directly from inside the check.
						if ((Candidate) ReflectionHelper.field(-2310127742716032523L, key).get(owner) != null) {
							break available;
						}
					} catch (IllegalStateException e) {
						try {
							throw passThrough(e);
						} catch (IllegalStateException rethrown) {
							guardError = rethrown;
							throw passThrough(guardError);
						}
					}
					try {
						((Logger) ReflectionHelper.field(-2310371864463275461L, key).get(null))
								.error(new IllegalStateException(decodeString(-438691290 - 5398, -438691290 - -2791, (int) key)));
						Object[] failArgs = ReflectionHelper.pack(new UnsupportedFeatureException());
						Method failMethod = ReflectionHelper.method(-2446885803989279095L, key);
						try {
							return (CompletableFuture) failMethod.invoke(null, failArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (IllegalStateException e) {
						guardError = e;
					}
					throw passThrough(guardError);
				}
				owner = this;
			}
			// The steps run in a fixed order: list, apply the listing, resolve, then finish, with
			// the resolved DateProvider returned only after finish completes. If finish throws,
			// the resolved value is discarded and the future fails.
			Object[] asyncArgs = ReflectionHelper.pack(asyncKeyHigh, (ThrowableComputable) () -> {
				long lambdaKey = 53273268322852L;
				long listKey = lambdaKey ^ 0x218056707087L;
				long applyKey = lambdaKey ^ 0x7b6128b81142L;
				int applyKeyHigh = (int) (applyKey >>> 32);
				int applyKeyMid = (int) (applyKey << 32 >>> 48);
				int applyKeyLow = (int) (applyKey << 48 >>> 48);
				long resolveKey = lambdaKey ^ 0x30a01031e67dL;
				long finishKey = lambdaKey ^ 0x59591bfee69dL;
				// target and source are read from the same field id, so listing and applying
				// address one collaborator. The resolve and finish steps read that field again.
				Object target = ReflectionHelper.field(75420093898233614L, lambdaKey).get(this);
				Object source = ReflectionHelper.field(75420093898233614L, lambdaKey).get(this);
				Object[] listArgs = ReflectionHelper.pack(listKey);
				Method listMethod = ReflectionHelper.method(264216159118365925L, lambdaKey);
				Object listed;
				try {
					listed = listMethod.invoke(source, listArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] applyArgs = ReflectionHelper.pack(applyKeyHigh, listed, applyKeyMid, (short) applyKeyLow);
				Method applyMethod = ReflectionHelper.method(264268998142340214L, lambdaKey);
				try {
					applyMethod.invoke(target, applyArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] resolveArgs = ReflectionHelper.pack(resolveKey, ReflectionHelper.field(75420093898233614L, lambdaKey).get(this));
				Method resolveMethod = ReflectionHelper.method(77732969392481526L, lambdaKey);
				DateProvider resolved;
				try {
					resolved = (DateProvider) resolveMethod.invoke(this, resolveArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] finishArgs = ReflectionHelper.pack(finishKey, ReflectionHelper.field(75420093898233614L, lambdaKey).get(this));
				Method finishMethod = ReflectionHelper.method(78260142112515082L, lambdaKey);
				try {
					finishMethod.invoke(this, finishArgs);
					return resolved;
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}, asyncKeyMid, (short) asyncKeyLow);
			Method asyncMethod = ReflectionHelper.method(-2310166937500368921L, key);
			try {
				return (CompletableFuture) asyncMethod.invoke(owner, asyncArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	/**
	 * Maps the candidates reachable from response to DateProviders and keeps only ClassMarkers
	 * whose flag is Boolean.TRUE. For each one it builds a URL from response's version and a
	 * client address, then opens it with BrowserUtil.
	 */
	private void openBrowser(long key, Candidate response) {
		try {
			// A static reflected call turns response into a stream-like object. Each stage after
			// it is a reflected call on the previous result, taking a Function, then a Predicate,
			// then a Consumer.
			Object[] streamArgs = ReflectionHelper.pack(response);
			Method streamMethod = ReflectionHelper.method(-1863489953431236374L, key);
			Object stream;
			try {
				stream = streamMethod.invoke(null, streamArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The Function maps each Candidate to a DateProvider through a no-argument reflected
			// call. Its checked exceptions leave through rethrowUnchecked, because Function cannot
			// declare them.
			Object[] mapArgs = ReflectionHelper.pack((Function<Candidate, DateProvider>) candidate -> {
				try {
					long lambdaKey = 28137982890112L;
					Object[] noArgs = ReflectionHelper.noArgs();
					Method stateMethod = ReflectionHelper.method(-7994356497953201909L, lambdaKey);
					try {
						return (DateProvider) stateMethod.invoke(candidate, noArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable undeclared$) {
					throw rethrowUnchecked(undeclared$);
				}
			});
			Method mapMethod = ReflectionHelper.method(-1863827782264726075L, key);
			Object mapped;
			try {
				mapped = mapMethod.invoke(stream, mapArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The Predicate keeps an element only if it is a ClassMarker whose data, queried with
			// a new FlagKey, yields a value equal to Boolean.TRUE. Non-markers and nulls are
			// dropped.
			Object[] filterArgs = ReflectionHelper.pack((Predicate<DateProvider>) provided -> {
				try {
					long lambdaKey = 127404055553666L;
					long dataKey = lambdaKey ^ 0x4f0337e151bcL;
					long flagKey = lambdaKey ^ 0x7a863f862e2bL;
					FlowMarker[] markers = FlowState.markers();
					boolean equals;
					notMarked: {
						DateProvider checked;
						marked: {
							IllegalStateException guardError;
							try {
								checked = provided;
								if (markers != null) {
									break marked;
								}
								if (!(checked instanceof ClassMarker)) {
									break notMarked;
								}
							} catch (IllegalStateException e) {
								try {
									throw passThrough(e);
								} catch (IllegalStateException rethrown) {
									guardError = rethrown;
									throw passThrough(guardError);
								}
							}
							try {
								checked = provided;
								break marked;
							} catch (IllegalStateException e) {
								guardError = e;
							}
							throw passThrough(guardError);
						}
						ClassMarker marker = (ClassMarker) checked;
						try {
							Boolean expected = Boolean.TRUE;
							Object[] dataArgs = ReflectionHelper.pack(dataKey);
							Method dataMethod = ReflectionHelper.method(7431219148553333138L, lambdaKey);
							Object data;
							try {
								data = dataMethod.invoke(marker, dataArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							Object[] flagArgs = ReflectionHelper.pack(flagKey, new FlagKey());
							Method flagMethod = ReflectionHelper.method(7431139730481215393L, lambdaKey);
							Object flag;
							try {
								flag = flagMethod.invoke(data, flagArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							// Calling equals on Boolean.TRUE treats a null flag as false instead
							// of throwing, so a marker without that flag is filtered out.
							equals = expected.equals(flag);
							if (markers != null) {
								return equals;
							}
							if (equals) {
								return true;
							}
						} catch (IllegalStateException e) {
							throw passThrough(e);
						}
					}
					// Reached for anything that is not a ClassMarker, including null, because
					// instanceof is false for null.
					equals = false;
					return equals;
				} catch (Throwable undeclared$) {
					throw rethrowUnchecked(undeclared$);
				}
			});
			Method filterMethod = ReflectionHelper.method(-1863658547772656924L, key);
			Object filtered;
			try {
				filtered = filterMethod.invoke(mapped, filterArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The Consumer ignores its element and reads everything it needs from the captured
			// response and from instance fields. It fetches the details, a version number, a
			// client address and a three-step holder, helper and builder chain before it builds
			// the URL.
			Object[] actionArgs = ReflectionHelper.pack((Consumer<DateProvider>) provided -> {
				try {
					long lambdaKey = 49319693724891L;
					long detailsKey = lambdaKey ^ 0x20bd519dba55L;
					long versionKey = lambdaKey ^ 0x24c9959f58a3L;
					long addressKey = lambdaKey ^ 0x77b21b307807L;
					long holderKey = lambdaKey ^ 0x4de7fdf7c88L;
					long helperKey = lambdaKey ^ 0x5eb329a6c668L;
					long builderKey = lambdaKey ^ 0x634ffb250ceeL;
					long urlKey = lambdaKey ^ 0x19c91ed22cf1L;
					Object[] detailsArgs = ReflectionHelper.pack(detailsKey);
					Method detailsMethod = ReflectionHelper.method(3374877820348941588L, lambdaKey);
					Object details;
					try {
						details = detailsMethod.invoke(response, detailsArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] versionArgs = ReflectionHelper.pack(versionKey);
					Method versionMethod = ReflectionHelper.method(3277523418810820294L, lambdaKey);
					int version;
					try {
						version = (Integer) versionMethod.invoke(details, versionArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// The version is turned into decimal text before it is passed to the URL
					// builder. For example, version 12 is sent as "12".
					String versionText = Integer.toString(version);
					Object client = ReflectionHelper.field(3452759339437982230L, lambdaKey).get(this);
					Object[] addressArgs = ReflectionHelper.pack(addressKey);
					Method addressMethod = ReflectionHelper.method(3267018720880169477L, lambdaKey);
					String address;
					try {
						address = (String) addressMethod.invoke(client, addressArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					FlowMarker[] markers = FlowState.markers();
					Object[] holderArgs = ReflectionHelper.pack(holderKey);
					Method holderMethod = ReflectionHelper.method(3252024940122559627L, lambdaKey);
					Object holder;
					try {
						holder = holderMethod.invoke(null, holderArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] helperArgs = ReflectionHelper.pack(helperKey);
					Method helperMethod = ReflectionHelper.method(3260822549891350837L, lambdaKey);
					Object helper;
					try {
						helper = helperMethod.invoke(holder, helperArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] builderArgs = ReflectionHelper.pack(builderKey);
					Method builderMethod = ReflectionHelper.method(3361693820262267520L, lambdaKey);
					Object builder;
					try {
						builder = builderMethod.invoke(helper, builderArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// The builder gets the client address, a derived key, the version text and an
					// explicit null as a fourth argument.
					Object[] urlArgs = ReflectionHelper.pack(address, urlKey, versionText, null);
					Method urlMethod = ReflectionHelper.method(3336977409763950290L, lambdaKey);
					String url;
					FlowMarker[] currentMarkers;
					try {
						url = (String) urlMethod.invoke(builder, urlArgs);
						currentMarkers = markers;
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					String target;
					try {
						target = url;
						if (currentMarkers == null) {
							// A null URL ends this element's action without opening anything. When
							// FlowState.markers() is non-null, this check is skipped.
							if (target == null) {
								return;
							}
							target = url;
						}
					} catch (IllegalStateException e) {
						throw passThrough(e);
					}
					// BrowserUtil.browse opens the address in the system browser, once for each
					// element that passes the filter.
					BrowserUtil.browse(target);
				} catch (Throwable undeclared$) {
					throw rethrowUnchecked(undeclared$);
				}
			});
			Method actionMethod = ReflectionHelper.method(-1863900295073914610L, key);
			try {
				// This terminal call is what makes the map, filter and action stages run. The
				// method returns nothing once it completes.
				actionMethod.invoke(filtered, actionArgs);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	/**
	 * Like callWithArgs without the args and consent checks. With a Provider-typed field present,
	 * it builds a request and a Job from args and schedules their submission and resolution.
	 */
	public CompletableFuture fetchOutcomeWithList(long key, List args) {
		try {
			long requestKey = key ^ 0xc2d074c222eL;
			int requestKeyHigh = (int) (requestKey >>> 32);
			int requestKeyMid = (int) (requestKey << 32 >>> 48);
			int requestKeyLow = (int) (requestKey << 48 >>> 48);
			long jobKey = key ^ 0x7525102f5b86L;
			long asyncKey = key ^ 0xc8e3667954L;
			int asyncKeyHigh = (int) (asyncKey >>> 32);
			int asyncKeyMid = (int) (asyncKey << 32 >>> 48);
			int asyncKeyLow = (int) (asyncKey << 48 >>> 48);
			FlowMarker[] markers = FlowState.markers();
			unsupported: {
				available: {
					IllegalStateException guardError;
					try {
						if (markers != null) {
							break unsupported;
						}
						// A null Provider field leads to a logged error and the
						// UnsupportedFeatureException future, which is returned after the labelled
						// block rather than from inside it.
						if ((Provider) ReflectionHelper.field(6983095584900877830L, key).get(this) != null) {
							break available;
						}
					} catch (IllegalStateException e) {
						try {
							throw passThrough(e);
						} catch (IllegalStateException rethrown) {
							guardError = rethrown;
							throw passThrough(guardError);
						}
					}
					try {
						((Logger) ReflectionHelper.field(6983041580421592380L, key).get(null))
								.error(new IllegalStateException(decodeString(-2037745290 + -(char) -16545,
										-2037745290 + -(char) -8340, (int) key)));
						break unsupported;
					} catch (IllegalStateException e) {
						guardError = e;
					}
					throw passThrough(guardError);
				}
				// The RequestInfo is built synchronously on the caller's thread, before
				// scheduling. An error from the store therefore escapes this call instead of
				// failing the future.
				Object store = ReflectionHelper.field(6983197434778434802L, key).get(this);
				Object[] requestArgs = ReflectionHelper.pack(requestKeyHigh, requestKeyMid, (short) requestKeyLow);
				Method requestMethod = ReflectionHelper.method(7038477821497018352L, key);
				RequestInfo request;
				try {
					request = (RequestInfo) requestMethod.invoke(store, requestArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Job job = new Job(jobKey, request,
						(RequestKind) ReflectionHelper.field(7082722272754324617L, key).get(null), args);
				// Submits the Job to an instance field, then resolves with that field in
				// resolveCandidate's shape. Each step runs only when the task runs.
				Object[] asyncArgs = ReflectionHelper.pack(asyncKeyHigh, (ThrowableComputable) () -> {
					long lambdaKey = 86284630654489L;
					long submitKey = lambdaKey ^ 0x687f11e16176L;
					long resolveKey = lambdaKey ^ 0x4eaa02cf9a40L;
					Object target = ReflectionHelper.field(9019000383760602055L, lambdaKey).get(this);
					Object[] submitArgs = ReflectionHelper.pack(submitKey, job);
					Method submitMethod = ReflectionHelper.method(9190298038956959299L, lambdaKey);
					try {
						submitMethod.invoke(target, submitArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] resolveArgs = ReflectionHelper.pack(resolveKey, ReflectionHelper.field(9019000383760602055L, lambdaKey).get(this));
					Method resolveMethod = ReflectionHelper.method(9018836156590577867L, lambdaKey);
					try {
						return (DateProvider) resolveMethod.invoke(this, resolveArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}, asyncKeyMid, (short) asyncKeyLow);
				Method asyncMethod = ReflectionHelper.method(6987322996161741024L, key);
				try {
					return (CompletableFuture) asyncMethod.invoke(this, asyncArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			// Fails the future through a static reflected call with a new
			// UnsupportedFeatureException. It is reached from the missing-Provider and
			// FlowState.markers() branches.
			Object[] failArgs = ReflectionHelper.pack(new UnsupportedFeatureException());
			Method failMethod = ReflectionHelper.method(6993452526776770958L, key);
			try {
				return (CompletableFuture) failMethod.invoke(null, failArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	/**
	 * Requires a non-null asset and a Provider-typed field. It schedules a computable that submits
	 * the asset to a collaborator field and returns the resolved result cast to LicensedAsset.
	 */
	public CompletableFuture runRequest(@NotNull long key, @NotNull LicensedAsset asset) {
		try {
			long asyncKey = key ^ 0x703aa5862b77L;
			int asyncKeyHigh = (int) (asyncKey >>> 32);
			int asyncKeyMid = (int) (asyncKey << 32 >>> 48);
			int asyncKeyLow = (int) (asyncKey << 48 >>> 48);
			FlowMarker[] markers = FlowState.markers();
			try {
				// A null asset triggers a static reflected call with the argument 3, in
				// invalidArgument's (int) shape. Only an IllegalStateException is routed through
				// passThrough, and it is rethrown unchanged.
				if (asset == null) {
					Object[] errorArgs = ReflectionHelper.pack(3);
					Method errorMethod = ReflectionHelper.method(3659660468015983123L, key);
					try {
						errorMethod.invoke(null, errorArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalStateException e) {
				throw passThrough(e);
			}
			ConsentMessages owner;
			Object[] asyncArgs;
			ready: {
				prepared: {
					available: {
						IllegalStateException guardError;
						try {
							owner = this;
							asyncArgs = markers;
							if (key < 0L) {
								break ready;
							}
							if (asyncArgs != null) {
								break prepared;
							}
							// A null Provider field is logged and answered with the
							// UnsupportedFeatureException future returned from inside the check.
							if ((Provider) ReflectionHelper.field(3660160538202987557L, key).get(owner) != null) {
								break available;
							}
						} catch (IllegalStateException e) {
							try {
								throw passThrough(e);
							} catch (IllegalStateException rethrown) {
								guardError = rethrown;
								throw passThrough(guardError);
							}
						}
						try {
							((Logger) ReflectionHelper.field(3660247423607891743L, key).get(null))
									.error(new IllegalStateException(decodeString(-1066778730 - 22370, -1066778730 - 30573,
											(int) key)));
							Object[] failArgs = ReflectionHelper.pack(new UnsupportedFeatureException());
							Method failMethod = ReflectionHelper.method(3688110507886523309L, key);
							try {
								return (CompletableFuture) failMethod.invoke(null, failArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						} catch (IllegalStateException e) {
							guardError = e;
						}
						throw passThrough(guardError);
					}
					owner = this;
				}
				// The asset is captured by the computable, so the caller must not change it before
				// the task runs. The resolved object is cast to LicensedAsset, and a mismatched
				// type fails the future with ClassCastException.
				asyncArgs = ReflectionHelper.pack(asyncKeyHigh, (ThrowableComputable) () -> {
					long lambdaKey = 65107750151678L;
					long submitKey = lambdaKey ^ 0x11c110fc60d6L;
					long resolveKey = lambdaKey ^ 0x3be4a25c01a7L;
					Object target = ReflectionHelper.field(-1815346066670090208L, lambdaKey).get(this);
					Object[] submitArgs = ReflectionHelper.pack(submitKey, asset);
					Method submitMethod = ReflectionHelper.method(-1998275175782249526L, lambdaKey);
					try {
						submitMethod.invoke(target, submitArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] resolveArgs = ReflectionHelper.pack(resolveKey, ReflectionHelper.field(-1815346066670090208L, lambdaKey).get(this));
					Method resolveMethod = ReflectionHelper.method(-1815475125574417620L, lambdaKey);
					Object resolved;
					try {
						resolved = resolveMethod.invoke(this, resolveArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					return (LicensedAsset) resolved;
				}, asyncKeyMid, (short) asyncKeyLow);
			}
			Method asyncMethod = ReflectionHelper.method(3662699511865922243L, key);
			try {
				return (CompletableFuture) asyncMethod.invoke(owner, asyncArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	/**
	 * The long key arrives split into keyHigh, keyMid and keyLow around the string. The method
	 * trims s, submits it, optionally verifies the result with a 5-second bounded check, then
	 * resolves.
	 */
	public CompletableFuture resolveTrimmed(@NotNull int keyHigh, int keyMid, @NotNull String s, short keyLow) {
		try {
			// Rebuilds the 64-bit key from its parts. keyMid is shifted left 48 and then right 32
			// unsigned, keeping only its low 16 bits in bits 16 to 31, and keyLow is shifted left
			// 48 and then right 48 unsigned, dropping the short's sign extension: parts 0x1234,
			// 0x5678 and (short)0x9ABC give 0x123456789ABC.
			long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			long asyncKey = key ^ 0x5f0f6a341bc7L;
			int asyncKeyHigh = (int) (asyncKey >>> 32);
			int asyncKeyMid = (int) (asyncKey << 32 >>> 48);
			int asyncKeyLow = (int) (asyncKey << 48 >>> 48);
			FlowMarker[] markers = FlowState.markers();
			try {
				// A null s triggers a reflected (int) call with 4 before any other work is done.
				if (s == null) {
					Object[] errorArgs = ReflectionHelper.pack(4);
					Method errorMethod = ReflectionHelper.method(178339667674127011L, key);
					try {
						errorMethod.invoke(null, errorArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalStateException e) {
				throw passThrough(e);
			}
			ConsentMessages owner;
			Object[] asyncArgs;
			ready: {
				prepared: {
					available: {
						IllegalStateException guardError;
						try {
							owner = this;
							asyncArgs = markers;
							// A keyHigh of zero or less skips both the FlowState branch and the
							// Candidate check and goes straight to scheduling.
							if (keyHigh <= 0) {
								break ready;
							}
							if (asyncArgs != null) {
								break prepared;
							}
							// A Candidate-typed field must be present, or the method logs and
							// returns the UnsupportedFeatureException future.
							if ((Candidate) ReflectionHelper.field(172489869512348769L, key).get(owner) != null) {
								break available;
							}
						} catch (IllegalStateException e) {
							try {
								throw passThrough(e);
							} catch (IllegalStateException rethrown) {
								guardError = rethrown;
								throw passThrough(guardError);
							}
						}
						try {
							((Logger) ReflectionHelper.field(178983546631608239L, key).get(null))
									.error(new IllegalStateException(decodeString(266072100 - 6048, 266072100 + 2165, (int) key)));
							Object[] failArgs = ReflectionHelper.pack(new UnsupportedFeatureException());
							Method failMethod = ReflectionHelper.method(260896253569925917L, key);
							try {
								return (CompletableFuture) failMethod.invoke(null, failArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						} catch (IllegalStateException e) {
							guardError = e;
						}
						throw passThrough(guardError);
					}
					owner = this;
				}
				// Inside the task, the whitespace-trimmed string is submitted to a collaborator
				// field. The current DateProvider is then read from that field, and it decides
				// whether the extra verification runs.
				asyncArgs = ReflectionHelper.pack(asyncKeyHigh, (ThrowableComputable) () -> {
					long lambdaKey = 49999466917276L;
					long submitKey = lambdaKey ^ 0x666be6f2fefaL;
					int submitKeyHigh = (int) (submitKey >>> 32);
					int submitKeyMid = (int) (submitKey << 32 >>> 48);
					int submitKeyLow = (int) (submitKey << 48 >>> 48);
					long dataKey = lambdaKey ^ 0x11a5ceeedaa2L;
					long flagKey = lambdaKey ^ 0x2420c689a535L;
					long checkKey = lambdaKey ^ 0x7eb7f266f710L;
					int checkKeyHigh = (int) (checkKey >>> 32);
					int checkKeyMid = (int) (checkKey << 32 >>> 48);
					int checkKeyLow = (int) (checkKey << 48 >>> 48);
					long resolveKey = lambdaKey ^ 0x2daade7b09c5L;
					Object target = ReflectionHelper.field(-1246389717579990858L, lambdaKey).get(this);
					// s.trim() runs inside the task, so only the trimmed text is submitted; for
					// example, "  abc " is sent as "abc".
					Object[] submitArgs = ReflectionHelper.pack(submitKeyHigh, s.trim(), submitKeyMid, (short) submitKeyLow);
					Method submitMethod = ReflectionHelper.method(-1435871707538209842L, lambdaKey);
					try {
						submitMethod.invoke(target, submitArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					FlowMarker[] currentMarkers = FlowState.markers();
					ActivationException failure = null;
					checked: {
						try {
							Object source = ReflectionHelper.field(-1246389717579990858L, lambdaKey).get(this);
							Object[] noArgs = ReflectionHelper.noArgs();
							Method currentMethod = ReflectionHelper.method(-1435975444680238057L, lambdaKey);
							DateProvider current;
							try {
								current = (DateProvider) currentMethod.invoke(source, noArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							Object outcome;
							resolved: {
								Throwable error;
								failed: {
									verify: {
										try {
											outcome = current;
											if (currentMarkers != null) {
												break resolved;
											}
											// A current value that is a ClassMarker with a TRUE
											// flag breaks out of checked with failure still null,
											// so verification is skipped. Any other value,
											// including null, goes to the bounded check.
											if (!(outcome instanceof ClassMarker)) {
												break verify;
											}
										} catch (Throwable e) {
											throw passThrough(e);
										}
										ClassMarker marker = (ClassMarker) current;
										try {
											outcome = Boolean.TRUE;
											if (currentMarkers != null) {
												break resolved;
											}
											try {
												Object[] dataArgs = ReflectionHelper.pack(dataKey);
												Method dataMethod = ReflectionHelper.method(-1423523584699686260L, lambdaKey);
												Object data;
												try {
													data = dataMethod.invoke(marker, dataArgs);
												} catch (InvocationTargetException e) {
													throw e.getTargetException();
												}
												Object[] flagArgs = ReflectionHelper.pack(flagKey, new FlagKey());
												Method flagMethod = ReflectionHelper.method(-1423444724906165057L, lambdaKey);
												Object flag;
												try {
													flag = flagMethod.invoke(data, flagArgs);
												} catch (InvocationTargetException e) {
													throw e.getTargetException();
												}
												if (((Boolean) outcome).equals(flag)) {
													break checked;
												}
											} catch (Throwable e) {
												error = e;
												break failed;
											}
										} catch (Throwable e) {
											try {
												throw passThrough(e);
											} catch (Throwable rethrown) {
												error = rethrown;
												break failed;
											}
										}
									}
									try {
										// The inner computable returns a caught
										// ActivationException as an ordinary value, not by
										// throwing it. The future it feeds therefore completes
										// normally, and the exception is read back as the outcome.
										Object[] checkArgs = ReflectionHelper.pack(checkKeyHigh, (ThrowableComputable) () -> {
											long innerKey = 18834271427492L;
											long verifyKey = innerKey ^ 0x1606564fc97cL;
											try {
												Object checker = ReflectionHelper.field(-2842946194831192434L, innerKey).get(this);
												Object[] verifyArgs = ReflectionHelper.pack(verifyKey);
												Method verifyMethod = ReflectionHelper.method(-2839784508618742383L, innerKey);
												try {
													verifyMethod.invoke(checker, verifyArgs);
													return null;
												} catch (InvocationTargetException e) {
													throw e.getTargetException();
												}
											} catch (ActivationException caught) {
												return caught;
											}
										}, checkKeyMid, (short) checkKeyLow);
										Method checkMethod = ReflectionHelper.method(-1246499558211252572L, lambdaKey);
										Object pendingCheck;
										try {
											pendingCheck = checkMethod.invoke(this, checkArgs);
										} catch (InvocationTargetException e) {
											throw e.getTargetException();
										}
										// The wait on the check's future is capped at 5000
										// milliseconds, about 5 seconds, so a slow verification
										// cannot hold the task forever.
										Object[] waitArgs = ReflectionHelper.pack(5000L, TimeUnit.MILLISECONDS);
										Method waitMethod = ReflectionHelper.method(-1376102497406598010L, lambdaKey);
										try {
											outcome = waitMethod.invoke(pendingCheck, waitArgs);
											break resolved;
										} catch (InvocationTargetException e) {
											throw e.getTargetException();
										}
									} catch (Throwable e) {
										error = e;
									}
								}
								throw passThrough(error);
							}
							// The outcome is cast to ActivationException, with null meaning the
							// check passed. When FlowState.markers() is non-null the outcome may
							// instead be the current value or Boolean.TRUE; the cast then throws,
							// and the empty catch below leaves failure null.
							failure = (ActivationException) outcome;
						} catch (Throwable ignored) {
						}
					}
					ActivationException thrown;
					rethrow: {
						try {
							thrown = failure;
							if (currentMarkers != null) {
								break rethrow;
							}
							// A non-null failure is thrown from the task, which makes runAsync
							// fail the future with it. Only a null failure reaches the resolve
							// step.
							if (thrown != null) {
								thrown = failure;
								break rethrow;
							}
						} catch (Throwable e) {
							throw passThrough(e);
						}
						// Resolution uses the same collaborator field as the submission and
						// returns a DateProvider as the future's value.
						Object[] resolveArgs = ReflectionHelper.pack(resolveKey, ReflectionHelper.field(-1246389717579990858L, lambdaKey).get(this));
						Method resolveMethod = ReflectionHelper.method(-1248565051041559730L, lambdaKey);
						try {
							return (DateProvider) resolveMethod.invoke(this, resolveArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					throw thrown;
				}, asyncKeyMid, (short) asyncKeyLow);
			}
			Method asyncMethod = ReflectionHelper.method(172450672513507955L, key);
			try {
				return (CompletableFuture) asyncMethod.invoke(owner, asyncArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	/**
	 * The key arrives in the same three-part form as resolveTrimmed's. The method schedules a
	 * computable that acquires an asset, submits a Job, reads back a list and releases the asset
	 * on every path.
	 */
	public CompletableFuture collectList(int keyHigh, int keyMid, short keyLow) {
		try {
			long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			long asyncKey = key ^ 0x412ddee0c831L;
			int asyncKeyHigh = (int) (asyncKey >>> 32);
			int asyncKeyMid = (int) (asyncKey << 32 >>> 48);
			int asyncKeyLow = (int) (asyncKey << 48 >>> 48);
			FlowMarker[] markers = FlowState.markers();
			ConsentMessages owner;
			ready: {
				available: {
					IllegalStateException guardError;
					try {
						owner = this;
						if (markers != null) {
							break ready;
						}
						// Requires a Provider-typed field. Without it, the method logs and returns
						// the UnsupportedFeatureException future.
						if ((Provider) ReflectionHelper.field(-3346823739536097437L, key).get(owner) != null) {
							break available;
						}
					} catch (IllegalStateException e) {
						try {
							throw passThrough(e);
						} catch (IllegalStateException rethrown) {
							guardError = rethrown;
							throw passThrough(guardError);
						}
					}
					try {
						((Logger) ReflectionHelper.field(-3346738895104965543L, key).get(null))
								.error(new IllegalStateException(decodeString(-1156692750 - -(char) -14720,
										-1156692750 - -(char) -6531, (int) key)));
						Object[] failArgs = ReflectionHelper.pack(new UnsupportedFeatureException());
						Method failMethod = ReflectionHelper.method(-3429211977433427733L, key);
						try {
							return (CompletableFuture) failMethod.invoke(null, failArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (IllegalStateException e) {
						guardError = e;
					}
					throw passThrough(guardError);
				}
				owner = this;
			}
			// The asset is acquired before the inner try, so a failure to acquire it means nothing
			// is released. Once acquired, the asset is released on the success, fallback and error
			// paths alike, much as a finally block would.
			Object[] asyncArgs = ReflectionHelper.pack(asyncKeyHigh, (ThrowableComputable) () -> {
				long lambdaKey = 11989747164281L;
				long assetKey = lambdaKey ^ 0x2c95a431514L;
				int assetKeyHigh = (int) (assetKey >>> 32);
				int assetKeyMid = (int) (assetKey << 32 >>> 48);
				int assetKeyLow = (int) (assetKey << 48 >>> 48);
				long requestKey = lambdaKey ^ 0x55cceaa4a58fL;
				int requestKeyHigh = (int) (requestKey >>> 32);
				int requestKeyMid = (int) (requestKey << 32 >>> 48);
				int requestKeyLow = (int) (requestKey << 48 >>> 48);
				long jobKey = lambdaKey ^ 0x777887a69240L;
				long submitKey = lambdaKey ^ 0x2ce131bdfb16L;
				long listKey = lambdaKey ^ 0x41dc2182bf72L;
				long releaseKey = lambdaKey ^ 0x201190336151L;
				Object target = ReflectionHelper.field(-1780705748830582361L, lambdaKey).get(this);
				Object[] assetArgs = ReflectionHelper.pack(assetKeyHigh, assetKeyMid, (short) assetKeyLow);
				Method assetMethod = ReflectionHelper.method(-1879554935055682643L, lambdaKey);
				LicensedAsset asset;
				try {
					asset = (LicensedAsset) assetMethod.invoke(target, assetArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				List list;
				listed: {
					List fallbackList;
					try {
						try {
							Object client = ReflectionHelper.field(-1780705748830582361L, lambdaKey).get(this);
							Object store = ReflectionHelper.field(-1781150629762450605L, lambdaKey).get(this);
							Object[] requestArgs = ReflectionHelper.pack(requestKeyHigh, requestKeyMid, (short) requestKeyLow);
							Method requestMethod = ReflectionHelper.method(-1869860636731441071L, lambdaKey);
							RequestInfo request;
							try {
								request = (RequestInfo) requestMethod.invoke(store, requestArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							// This Job is built with the two-argument constructor, with the
							// request first and the key second, and carries no args.
							Object[] submitArgs = ReflectionHelper.pack(submitKey, new Job(request, jobKey));
							Method submitMethod = ReflectionHelper.method(-1879624190472799197L, lambdaKey);
							try {
								submitMethod.invoke(client, submitArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							Object source = ReflectionHelper.field(-1780705748830582361L, lambdaKey).get(this);
							Object[] listArgs = ReflectionHelper.pack(listKey);
							Method listMethod = ReflectionHelper.method(-1870732141833134396L, lambdaKey);
							try {
								list = (List) listMethod.invoke(source, listArgs);
								break listed;
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						} catch (RecordFormatException formatError) {
							Object[] noArgs = ReflectionHelper.noArgs();
							Method emptyMethod = ReflectionHelper.method(-1883983516062703525L, lambdaKey);
							try {
								fallbackList = (List) emptyMethod.invoke(null, noArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}
					} catch (Throwable e) {
						Object releaseTarget = ReflectionHelper.field(-1780705748830582361L, lambdaKey).get(this);
						Object[] releaseArgs = ReflectionHelper.pack(releaseKey, asset);
						Method releaseMethod = ReflectionHelper.method(-1890523931747841459L, lambdaKey);
						try {
							releaseMethod.invoke(releaseTarget, releaseArgs);
						} catch (InvocationTargetException invocation) {
							throw invocation.getTargetException();
						}
						throw e;
					}
					// Release on the RecordFormatException path, which is followed by returning
					// the substitute list.
					Object releaseTarget = ReflectionHelper.field(-1780705748830582361L, lambdaKey).get(this);
					Object[] releaseArgs = ReflectionHelper.pack(releaseKey, asset);
					Method releaseMethod = ReflectionHelper.method(-1890523931747841459L, lambdaKey);
					try {
						releaseMethod.invoke(releaseTarget, releaseArgs);
						return fallbackList;
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				// Release on the success path, which happens before the listed result is returned.
				Object releaseTarget = ReflectionHelper.field(-1780705748830582361L, lambdaKey).get(this);
				Object[] releaseArgs = ReflectionHelper.pack(releaseKey, asset);
				Method releaseMethod = ReflectionHelper.method(-1890523931747841459L, lambdaKey);
				try {
					releaseMethod.invoke(releaseTarget, releaseArgs);
					return list;
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}, asyncKeyMid, (short) asyncKeyLow);
			Method asyncMethod = ReflectionHelper.method(-3345412717796839035L, key);
			try {
				return (CompletableFuture) asyncMethod.invoke(owner, asyncArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	/**
	 * Requires a non-null s and a TicketClient-typed field. It schedules a computable that opens a
	 * collaborator, submits a ConsumerRequest for s whose callback may run r, and resolves a
	 * BuildRecord, closing the collaborator when a failure calls for it.
	 */
	public CompletableFuture openAndRun(@NotNull long key, @NotNull @Nullable String s, @Nullable Runnable r) {
		try {
			long asyncKey = key ^ 0x628a7699237bL;
			int asyncKeyHigh = (int) (asyncKey >>> 32);
			int asyncKeyMid = (int) (asyncKey << 32 >>> 48);
			int asyncKeyLow = (int) (asyncKey << 48 >>> 48);
			FlowMarker[] markers = FlowState.markers();
			try {
				// A null s triggers a reflected (int) call with 5, while a null r is allowed and
				// simply means nothing runs on events.
				if (s == null) {
					Object[] errorArgs = ReflectionHelper.pack(5);
					Method errorMethod = ReflectionHelper.method(4234979584442819103L, key);
					try {
						errorMethod.invoke(null, errorArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalStateException e) {
				throw passThrough(e);
			}
			ConsentMessages owner;
			Object[] asyncArgs;
			ready: {
				prepared: {
					available: {
						IllegalStateException guardError;
						try {
							owner = this;
							asyncArgs = markers;
							// A key of zero or less skips both the FlowState branch and the
							// TicketClient check.
							if (key <= 0L) {
								break ready;
							}
							if (asyncArgs != null) {
								break prepared;
							}
							// A null TicketClient field is logged and answered with the
							// UnsupportedFeatureException future.
							if ((TicketClient) ReflectionHelper.field(4234906872615633851L, key).get(owner) != null) {
								break available;
							}
						} catch (IllegalStateException e) {
							try {
								throw passThrough(e);
							} catch (IllegalStateException rethrown) {
								guardError = rethrown;
								throw passThrough(guardError);
							}
						}
						try {
							((Logger) ReflectionHelper.field(4235597049333083923L, key).get(null))
									.error(new IllegalStateException(decodeString(326495370 + (char) -3154,
											326495370 + (char) -11365, (int) key)));
							Object[] failArgs = ReflectionHelper.pack(new UnsupportedFeatureException());
							Method failMethod = ReflectionHelper.method(4261212597089024929L, key);
							try {
								return (CompletableFuture) failMethod.invoke(null, failArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						} catch (IllegalStateException e) {
							guardError = e;
						}
						throw passThrough(guardError);
					}
					owner = this;
				}
				asyncArgs = ReflectionHelper.pack(asyncKeyHigh, (ThrowableComputable) () -> {
					long lambdaKey = 101236600490809L;
					long openKey = lambdaKey ^ 0x77716a92899aL;
					long requestKey = lambdaKey ^ 0x7a5618558b0bL;
					long submitKey = lambdaKey ^ 0x15352e93c88aL;
					long resolveKey = lambdaKey ^ 0x5cc14d91af60L;
					long matchKey = lambdaKey ^ 0x51064c0f45acL;
					int matchKeyHigh = (int) (matchKey >>> 32);
					int matchKeyMid = (int) (matchKey << 32 >>> 48);
					int matchKeyLow = (int) (matchKey << 48 >>> 48);
					long messageKey = lambdaKey ^ 0x55a2246a21aL;
					long closeKey = lambdaKey ^ 0x799c6fbf03d8L;
					int closeKeyHigh = (int) (closeKey >>> 32);
					int closeKeyMid = (int) (closeKey << 32 >>> 48);
					int closeKeyLow = (int) (closeKey << 48 >>> 48);
					FlowMarker[] lambdaMarkers = FlowState.markers();
					try {
						// The open step runs before the request is submitted, and failures after
						// it lead to the close handling below.
						Object target = ReflectionHelper.field(5191247440229495157L, lambdaKey).get(this);
						Object[] openArgs = ReflectionHelper.pack(openKey);
						Method openMethod = ReflectionHelper.method(5267627070298676151L, lambdaKey);
						try {
							openMethod.invoke(target, openArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object client = ReflectionHelper.field(5191247440229495157L, lambdaKey).get(this);
						// The ConsumerRequest carries s and a callback. The callback ignores null
						// events and otherwise runs r when r is not null, on whatever thread
						// delivers the event.
						Object[] submitArgs = ReflectionHelper.pack(new ConsumerRequest(requestKey, s, (Consumer<Event>) event -> {
							try {
								long callbackKey = 51953027546230L;
								FlowMarker[] callbackMarkers = FlowState.markers();
								Runnable callback;
								run: {
									IllegalStateException guardError;
									try {
										if (event == null) {
											return;
										}
										callback = r;
										if (callbackMarkers != null) {
											break run;
										}
									} catch (IllegalStateException e) {
										try {
											throw passThrough(e);
										} catch (IllegalStateException rethrown) {
											guardError = rethrown;
											throw passThrough(guardError);
										}
									}
									try {
										if (callback == null) {
											return;
										}
										callback = r;
										break run;
									} catch (IllegalStateException e) {
										guardError = e;
									}
									throw passThrough(guardError);
								}
								callback.run();
							} catch (Throwable undeclared$) {
								throw rethrowUnchecked(undeclared$);
							}
						}), submitKey);
						Method submitMethod = ReflectionHelper.method(5268748165517226574L, lambdaKey);
						try {
							submitMethod.invoke(client, submitArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						// Resolves with the collaborator field, and the result is cast to
						// BuildRecord to become the future's value.
						Object[] resolveArgs = ReflectionHelper.pack(resolveKey, ReflectionHelper.field(5191247440229495157L, lambdaKey).get(this));
						Method resolveMethod = ReflectionHelper.method(5190756839911452139L, lambdaKey);
						Object resolved;
						try {
							resolved = resolveMethod.invoke(this, resolveArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						return (BuildRecord) resolved;
					} catch (ResolveException failure) {
						ResolveException toThrow;
						done: {
							closed: {
								ResolveException closeError;
								closing: {
									matching: {
										ResolveException matchError;
										try {
											toThrow = failure;
											if (lambdaMarkers != null) {
												break matching;
											}
											// The match query is a reflected call on the exception
											// itself, given the three-part match key, and it must
											// return a Boolean.
											Object[] matchArgs = ReflectionHelper.pack(matchKeyHigh, matchKeyMid, (short) matchKeyLow);
											Method matchMethod = ReflectionHelper.method(5307789187157659785L, lambdaKey);
											ResolveException matchTarget = toThrow;
											boolean matched;
											try {
												matched = (Boolean) matchMethod.invoke(matchTarget, matchArgs);
											} catch (InvocationTargetException e) {
												throw e.getTargetException();
											}
											if (matched) {
												break closing;
											}
										} catch (ResolveException e) {
											try {
												throw passThrough(e);
											} catch (ResolveException rethrown) {
												matchError = rethrown;
												throw passThrough(matchError);
											}
										}
										try {
											if (false) {
												throw (ResolveException) null;
											}
											toThrow = failure;
											break matching;
										} catch (ResolveException e) {
											matchError = e;
										}
										throw passThrough(matchError);
									}
									try {
										if (lambdaMarkers != null) {
											break done;
										}
										// A non-null message from the exception skips the close. A
										// null message falls through to the close call.
										Object[] messageArgs = ReflectionHelper.pack(messageKey);
										Method messageMethod = ReflectionHelper.method(5308033407946176518L, lambdaKey);
										ResolveException messageSource = toThrow;
										String message;
										try {
											message = (String) messageMethod.invoke(messageSource, messageArgs);
										} catch (InvocationTargetException e) {
											throw e.getTargetException();
										}
										if (message != null) {
											break closed;
										}
									} catch (ResolveException e) {
										try {
											throw passThrough(e);
										} catch (ResolveException rethrown) {
											closeError = rethrown;
											throw passThrough(closeError);
										}
									}
								}
								try {
									Object closeTarget = ReflectionHelper.field(5191247440229495157L, lambdaKey).get(this);
									Object[] closeArgs = ReflectionHelper.pack(closeKeyHigh, closeKeyMid, (short) closeKeyLow);
									Method closeMethod = ReflectionHelper.method(5307982506608789632L, lambdaKey);
									try {
										closeMethod.invoke(closeTarget, closeArgs);
										break closed;
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
								} catch (ResolveException e) {
									closeError = e;
								}
								throw passThrough(closeError);
							}
							toThrow = failure;
						}
						// This throw comes from inside the ResolveException handler, so the
						// sibling Throwable handler below does not catch it and close is never
						// called twice.
						throw toThrow;
					} catch (Throwable e) {
						Object closeTarget = ReflectionHelper.field(5191247440229495157L, lambdaKey).get(this);
						Object[] closeArgs = ReflectionHelper.pack(closeKeyHigh, closeKeyMid, (short) closeKeyLow);
						Method closeMethod = ReflectionHelper.method(5307982506608789632L, lambdaKey);
						try {
							closeMethod.invoke(closeTarget, closeArgs);
						} catch (InvocationTargetException invocation) {
							throw invocation.getTargetException();
						}
						throw e;
					}
				}, asyncKeyMid, (short) asyncKeyLow);
			}
			Method asyncMethod = ReflectionHelper.method(4240305608149752527L, key);
			try {
				return (CompletableFuture) asyncMethod.invoke(owner, asyncArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	/**
	 * Requires a Fallback-typed field and schedules only a resolve step that yields a
	 * DateProvider.
	 */
	public CompletableFuture fetchFallback(long key) {
		try {
			long asyncKey = key ^ 0x53b69fe5e36cL;
			int asyncKeyHigh = (int) (asyncKey >>> 32);
			int asyncKeyMid = (int) (asyncKey << 32 >>> 48);
			int asyncKeyLow = (int) (asyncKey << 48 >>> 48);
			FlowMarker[] markers = FlowState.markers();
			ConsentMessages owner;
			ready: {
				available: {
					IllegalStateException guardError;
					try {
						owner = this;
						if (markers != null) {
							break ready;
						}
						// A null Fallback field is logged and answered with the
						// UnsupportedFeatureException future.
						if ((Fallback) ReflectionHelper.field(-373007560930470034L, key).get(owner) != null) {
							break available;
						}
					} catch (IllegalStateException e) {
						try {
							throw passThrough(e);
						} catch (IllegalStateException rethrown) {
							guardError = rethrown;
							throw passThrough(guardError);
						}
					}
					try {
						((Logger) ReflectionHelper.field(-373539079640568060L, key).get(null))
								.error(new IllegalStateException(decodeString(-100006410 - -6712, 100006410 - 18574, (int) key)));
						Object[] failArgs = ReflectionHelper.pack(new UnsupportedFeatureException());
						Method failMethod = ReflectionHelper.method(-345106483511952458L, key);
						try {
							return (CompletableFuture) failMethod.invoke(null, failArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (IllegalStateException e) {
						guardError = e;
					}
					throw passThrough(guardError);
				}
				owner = this;
			}
			// The computable's single step resolves with a collaborator field in
			// resolveCandidate's shape. No submission happens first, so it resolves whatever state
			// that collaborator already holds.
			Object[] asyncArgs = ReflectionHelper.pack(asyncKeyHigh, (ThrowableComputable) () -> {
				long lambdaKey = 68474806420980L;
				Object[] resolveArgs = ReflectionHelper.pack(lambdaKey ^ 0x3e94be8ea1adL, ReflectionHelper.field(5100029325680503674L, lambdaKey).get(this));
				Method resolveMethod = ReflectionHelper.method(5099244168480744230L, lambdaKey);
				try {
					return (DateProvider) resolveMethod.invoke(this, resolveArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}, asyncKeyMid, (short) asyncKeyLow);
			Method asyncMethod = ReflectionHelper.method(-373897446454977832L, key);
			try {
				return (CompletableFuture) asyncMethod.invoke(owner, asyncArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	/**
	 * Registers item together with an instance field on a collaborator, asks that collaborator for
	 * the ConsentState belonging to the same field, and returns null when there is none. Otherwise
	 * it returns the DateProvider that the state yields for resultKey.
	 */
	@Nullable
	private DateProvider resolveCandidate(long key, Item item) throws Exception {
		try {
			long registerKey = key ^ 0x705e5a757747L;
			long stateKey = key ^ 0x1c21f59afeadL;
			int stateKeyHigh = (int) (stateKey >>> 32);
			int stateKeyMid = (int) (stateKey << 32 >>> 48);
			int stateKeyLow = (int) (stateKey << 48 >>> 48);
			long resultKey = key ^ 0x5a67f30cc323L;
			FlowMarker[] markers = FlowState.markers();
			// Registration has to happen before the state query below, since both calls pass the
			// same field and the query reads what was just registered.
			Object target = ReflectionHelper.field(-1772052791624253378L, key).get(this);
			Object[] registerArgs = ReflectionHelper.pack(registerKey, ReflectionHelper.field(-1772018723830117740L, key).get(this), item);
			Method registerMethod = ReflectionHelper.method(-1882482562859517012L, key);
			try {
				registerMethod.invoke(target, registerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object source = ReflectionHelper.field(-1772052791624253378L, key).get(this);
			Object[] stateArgs = ReflectionHelper.pack(stateKeyHigh, stateKeyMid, (short) stateKeyLow, ReflectionHelper.field(-1772018723830117740L, key).get(this));
			Method stateMethod = ReflectionHelper.method(-1856570038249027090L, key);
			ConsentState state;
			try {
				state = (ConsentState) stateMethod.invoke(source, stateArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			ConsentState current;
			Object[] resultArgs;
			ready: {
				prepared: {
					present: {
						Exception guardError;
						try {
							current = state;
							resultArgs = markers;
							if (key <= 0L) {
								break ready;
							}
							if (resultArgs != null) {
								break prepared;
							}
							// A null ConsentState ends the method with null, which is why the
							// result is marked @Nullable.
							if (current != null) {
								break present;
							}
						} catch (Exception e) {
							try {
								throw passThrough(e);
							} catch (Exception rethrown) {
								guardError = rethrown;
								throw passThrough(guardError);
							}
						}
						try {
							return null;
						} catch (Exception e) {
							guardError = e;
						}
						throw passThrough(guardError);
					}
					current = state;
				}
				resultArgs = ReflectionHelper.pack(resultKey);
			}
			Method resultMethod = ReflectionHelper.method(-1876032157316368687L, key);
			try {
				// The final reflected call is made on the state itself with resultKey, and its
				// result is cast to DateProvider.
				return (DateProvider) resultMethod.invoke(current, resultArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	// Wraps the computation in a task whose outcome completes the returned future.
	private CompletableFuture runAsync(int keyHigh, ThrowableComputable computable, int keyMid, short keyLow) {
		try {
			// Reassembles the 64-bit key from its three parts, in the same way resolveTrimmed
			// does, before it is used to look up the runner field and submit method.
			long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			// A fresh future is created for every call. Only the submitted task completes it,
			// never the caller's thread.
			CompletableFuture future = new CompletableFuture<>();
			Object runner = ReflectionHelper.field(1854392687848638009L, key).get(this);
			// The task computes, then completes the future with the value. A failure in the
			// computation fails the future instead of escaping the task.
			Object[] taskArgs = ReflectionHelper.pack((Runnable) () -> {
				try {
					long taskKey = 58512893548417L;
					long resetKey = taskKey ^ 0x547cddc470bL;
					try {
						Object[] completeArgs = ReflectionHelper.pack(computable.compute());
						Method completeMethod = ReflectionHelper.method(1613594369060660463L, taskKey);
						try {
							completeMethod.invoke(future, completeArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (ActionHandler failure) {
						Object target = ReflectionHelper.field(1490738894728677547L, taskKey).get(this);
						Object[] resetArgs = ReflectionHelper.pack(resetKey);
						Method resetMethod = ReflectionHelper.method(1519082640327141748L, taskKey);
						try {
							resetMethod.invoke(target, resetArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] failArgs = ReflectionHelper.pack(failure);
						Method failMethod = ReflectionHelper.method(1490944256994929620L, taskKey);
						try {
							failMethod.invoke(future, failArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (Throwable e) {
						Object[] failArgs = ReflectionHelper.pack(e);
						Method failMethod = ReflectionHelper.method(1490944256994929620L, taskKey);
						try {
							failMethod.invoke(future, failArgs);
						} catch (InvocationTargetException invocation) {
							throw invocation.getTargetException();
						}
					}
				} catch (Throwable undeclared$) {
					throw rethrowUnchecked(undeclared$);
				}
			});
			Method submitMethod = ReflectionHelper.method(2017407197098965283L, key);
			try {
				submitMethod.invoke(runner, taskArgs);
				// The future is returned right after submission, usually before the computation
				// has run.
				return future;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	/**
	 * These four helpers serve as ContainerUtil.find predicates in the constructor. instanceof is
	 * false for null, so null items never match.
	 */
	private static boolean isFallback(Item item) {
		return item instanceof Fallback;
	}

	private static boolean isTicketClient(Item item) {
		return item instanceof TicketClient;
	}

	private static boolean isProvider(Item item) {
		return item instanceof Provider;
	}

	private static boolean isCandidate(Item item) {
		return item instanceof Candidate;
	}

	/**
	 * Always ends by throwing IllegalArgumentException, whose message is built by String.format
	 * from a decoded format string and three decoded arguments chosen by argIdx.
	 */
	private static void invalidArgument(int argIdx) {
		try {
			long key = 68117469157302L;
			FlowMarker[] markers = FlowState.markers();
			String format;
			Object[] formatArgs;
			formatted: {
				IllegalStateException case5Error;
				case5: {
					IllegalStateException case4Error;
					case4Failed: {
						case4: {
							IllegalStateException case3Error;
							case3Failed: {
								case3: {
									IllegalStateException case2Error;
									case2Failed: {
										case2: {
											IllegalStateException case1Error;
											case1Failed: {
												case1: {
													IllegalStateException case0Error;
													case0Failed: {
														try {
															// The format string is the same for every argIdx,
															// while formatArgs[0] depends on argIdx. Values 1 to
															// 5 each pick their own text, and 0 and any other
															// value share the default one.
															format = decodeString(712103310 + (char) -18195, 712103310 + (char) -12385,
																	(int) key);
															formatArgs = new Object[3];
															if (markers != null) {
																break formatted;
															}
															// Each break jumps to the labelled block that
															// assigns that case's formatArgs[0], and the default
															// falls through to the text shared by 0 and other
															// values.
															switch (argIdx) {
																case 1:
																	break case1;
																case 2:
																	break case2;
																case 3:
																	break case3;
																case 4:
																	break case4;
																case 5:
																	break case5;
																default:
																	break;
															}
														} catch (IllegalStateException e) {
															try {
																throw passThrough(e);
															} catch (IllegalStateException rethrown) {
																case0Error = rethrown;
																break case0Failed;
															}
														}
														try {
															try {
																formatArgs[0] = decodeString(712103310 + (char) -18196,
																		-712234380 - -(char) -9081, (int) key);
																if (markers != null) {
																	break case1;
																}
																break formatted;
															} catch (IllegalStateException e) {
																case0Error = e;
															}
														} catch (IllegalStateException e) {
															case1Error = e;
															break case1Failed;
														}
													}
													try {
														throw passThrough(case0Error);
													} catch (IllegalStateException e) {
														case1Error = e;
														break case1Failed;
													}
												}
												try {
													try {
														formatArgs[0] = decodeString(712103310 + (char) -18201,
																-712103310 + -(char) -19041, (int) key);
														if (markers != null) {
															break case2;
														}
														break formatted;
													} catch (IllegalStateException e) {
														case1Error = e;
													}
												} catch (IllegalStateException e) {
													case2Error = e;
													break case2Failed;
												}
											}
											try {
												throw passThrough(case1Error);
											} catch (IllegalStateException e) {
												case2Error = e;
												break case2Failed;
											}
										}
										try {
											try {
												formatArgs[0] = decodeString(712103310 + (char) -18202, 712103310 + (char) -6176, (int) key);
												if (markers != null) {
													break case3;
												}
												break formatted;
											} catch (IllegalStateException e) {
												case2Error = e;
											}
										} catch (IllegalStateException e) {
											case3Error = e;
											break case3Failed;
										}
									}
									try {
										throw passThrough(case2Error);
									} catch (IllegalStateException e) {
										case3Error = e;
										break case3Failed;
									}
								}
								try {
									try {
										formatArgs[0] = decodeString(712103310 + (char) -18199, 712234380 - (char) -5417, (int) key);
										if (markers != null) {
											break case4;
										}
										break formatted;
									} catch (IllegalStateException e) {
										case3Error = e;
									}
								} catch (IllegalStateException e) {
									case4Error = e;
									break case4Failed;
								}
							}
							try {
								throw passThrough(case3Error);
							} catch (IllegalStateException e) {
								case4Error = e;
								break case4Failed;
							}
						}
						try {
							try {
								formatArgs[0] = decodeString(712103310 + (char) -18200, -712103310 + -(char) -21808, (int) key);
								if (markers != null) {
									break case5;
								}
								break formatted;
							} catch (IllegalStateException e) {
								case4Error = e;
							}
						} catch (IllegalStateException e) {
							case5Error = e;
							throw passThrough(case5Error);
						}
					}
					try {
						throw passThrough(case4Error);
					} catch (IllegalStateException e) {
						case5Error = e;
						throw passThrough(case5Error);
					}
				}
				try {
					formatArgs[0] = decodeString(712103310 + (char) -18205, 712103310 + (char) -16896, (int) key);
					break formatted;
				} catch (IllegalStateException e) {
					case5Error = e;
				}
				throw passThrough(case5Error);
			}
			described: {
				IllegalStateException detail5Error;
				detail5: {
					IllegalStateException detail4Error;
					detail4Failed: {
						detail4: {
							IllegalStateException detail3Error;
							detail3Failed: {
								detail3: {
									IllegalStateException detailDefaultError;
									detailDefaultFailed: {
										try {
											// formatArgs[1] is fixed. formatArgs[2] is chosen by
											// the next switch, where 3, 4 and 5 get their own text
											// and every other value gets a shared one.
											formatArgs[1] = decodeString(712103310 + (char) -18206, 712103310 + (char) -13134, (int) key);
											if (markers != null) {
												break described;
											}
											switch (argIdx) {
												case 3:
													break detail3;
												case 4:
													break detail4;
												case 5:
													break detail5;
												default:
													break;
											}
										} catch (IllegalStateException e) {
											try {
												throw passThrough(e);
											} catch (IllegalStateException rethrown) {
												detailDefaultError = rethrown;
												break detailDefaultFailed;
											}
										}
										try {
											try {
												formatArgs[2] = decodeString(712103310 + (char) -18203, 712103310 + (char) -18204, (int) key);
												if (markers != null) {
													break detail3;
												}
												break described;
											} catch (IllegalStateException e) {
												detailDefaultError = e;
											}
										} catch (IllegalStateException e) {
											detail3Error = e;
											break detail3Failed;
										}
									}
									try {
										throw passThrough(detailDefaultError);
									} catch (IllegalStateException e) {
										detail3Error = e;
										break detail3Failed;
									}
								}
								try {
									try {
										formatArgs[2] = decodeString(712103310 + (char) -18204, 712103310 + (char) -21094, (int) key);
										if (markers != null) {
											break detail4;
										}
										break described;
									} catch (IllegalStateException e) {
										detail3Error = e;
									}
								} catch (IllegalStateException e) {
									detail4Error = e;
									break detail4Failed;
								}
							}
							try {
								throw passThrough(detail3Error);
							} catch (IllegalStateException e) {
								detail4Error = e;
								break detail4Failed;
							}
						}
						try {
							try {
								formatArgs[2] = decodeString(712103310 + (char) -18209, -712103310 + -(char) -20561, (int) key);
								if (markers != null) {
									break detail5;
								}
								break described;
							} catch (IllegalStateException e) {
								detail4Error = e;
							}
						} catch (IllegalStateException e) {
							detail5Error = e;
							throw passThrough(detail5Error);
						}
					}
					try {
						throw passThrough(detail4Error);
					} catch (IllegalStateException e) {
						detail5Error = e;
						throw passThrough(detail5Error);
					}
				}
				try {
					formatArgs[2] = decodeString(712103310 + (char) -18210, 712234380 - (char) -1092, (int) key);
					break described;
				} catch (IllegalStateException e) {
					detail5Error = e;
				}
				throw passThrough(detail5Error);
			}
			// With formatArgs filled, the message is formatted and thrown. The outer catch
			// rethrows the same IllegalArgumentException unchanged.
			String message = String.format(format, formatArgs);
			throw new IllegalArgumentException(message);
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	/**
	 * Returns its argument unchanged, so throw passThrough(e) rethrows e with its type and stack
	 * trace intact.
	 */
	private static Throwable passThrough(Throwable ex) {
		return ex;
	}

	// Decodes an entry of the string table once and caches the result.
	private static String decodeString(int id, int mix, int key) {
		// The slot is the low 16 bits of id XOR key XOR a constant. It must land in 0 to 17 to
		// index the two 18-entry tables.
		int slot = (id ^ key ^ 0xffffd9cb) & 0xffff;
		if (decodedStrings[slot] == null) {
			char[] chars = encodedStrings[slot].toCharArray();
			int shift;
			// The low byte of the entry's first char selects one of 256 shift values from this
			// table. That first char is also decoded along with the rest.
			switch (chars[0] & 0xff) {
				case 0: shift = 190; break;
				case 1: shift = 103; break;
				case 2: shift = 110; break;
				case 3: shift = 189; break;
				case 4: shift = 202; break;
				case 5: shift = 51; break;
				case 6: shift = 36; break;
				case 7: shift = 113; break;
				case 8: shift = 44; break;
				case 9: shift = 53; break;
				case 10: shift = 140; break;
				case 11: shift = 52; break;
				case 12: shift = 106; break;
				case 13: shift = 219; break;
				case 14: shift = 59; break;
				case 15: shift = 61; break;
				case 16: shift = 245; break;
				case 17: shift = 143; break;
				case 18: shift = 206; break;
				case 19: shift = 26; break;
				case 20: shift = 165; break;
				case 21: shift = 83; break;
				case 22: shift = 112; break;
				case 23: shift = 34; break;
				case 24: shift = 129; break;
				case 25: shift = 31; break;
				case 26: shift = 170; break;
				case 27: shift = 223; break;
				case 28: shift = 198; break;
				case 29: shift = 239; break;
				case 30: shift = 174; break;
				case 31: shift = 55; break;
				case 32: shift = 136; break;
				case 33: shift = 151; break;
				case 34: shift = 115; break;
				case 35: shift = 38; break;
				case 36: shift = 146; break;
				case 37: shift = 213; break;
				case 38: shift = 81; break;
				case 39: shift = 122; break;
				case 40: shift = 248; break;
				case 41: shift = 101; break;
				case 42: shift = 234; break;
				case 43: shift = 147; break;
				case 44: shift = 45; break;
				case 45: shift = 144; break;
				case 46: shift = 184; break;
				case 47: shift = 11; break;
				case 48: shift = 121; break;
				case 49: shift = 39; break;
				case 50: shift = 78; break;
				case 51: shift = 25; break;
				case 52: shift = 159; break;
				case 53: shift = 139; break;
				case 54: shift = 209; break;
				case 55: shift = 60; break;
				case 56: shift = 125; break;
				case 57: shift = 109; break;
				case 58: shift = 162; break;
				case 59: shift = 108; break;
				case 60: shift = 250; break;
				case 61: shift = 111; break;
				case 62: shift = 64; break;
				case 63: shift = 118; break;
				case 64: shift = 104; break;
				case 65: shift = 164; break;
				case 66: shift = 48; break;
				case 67: shift = 27; break;
				case 68: shift = 244; break;
				case 69: shift = 22; break;
				case 70: shift = 117; break;
				case 71: shift = 210; break;
				case 72: shift = 72; break;
				case 73: shift = 183; break;
				case 74: shift = 181; break;
				case 75: shift = 182; break;
				case 76: shift = 154; break;
				case 77: shift = 247; break;
				case 78: shift = 76; break;
				case 79: shift = 23; break;
				case 80: shift = 107; break;
				case 81: shift = 138; break;
				case 82: shift = 229; break;
				case 83: shift = 77; break;
				case 84: shift = 160; break;
				case 85: shift = 238; break;
				case 86: shift = 95; break;
				case 87: shift = 69; break;
				case 88: shift = 126; break;
				case 89: shift = 155; break;
				case 90: shift = 119; break;
				case 91: shift = 156; break;
				case 92: shift = 163; break;
				case 93: shift = 90; break;
				case 94: shift = 123; break;
				case 95: shift = 86; break;
				case 96: shift = 235; break;
				case 97: shift = 224; break;
				case 98: shift = 176; break;
				case 99: shift = 203; break;
				case 100: shift = 130; break;
				case 101: shift = 197; break;
				case 102: shift = 161; break;
				case 103: shift = 168; break;
				case 104: shift = 0; break;
				case 105: shift = 40; break;
				case 106: shift = 150; break;
				case 107: shift = 32; break;
				case 108: shift = 100; break;
				case 109: shift = 208; break;
				case 110: shift = 102; break;
				case 111: shift = 8; break;
				case 112: shift = 172; break;
				case 113: shift = 227; break;
				case 114: shift = 131; break;
				case 115: shift = 255; break;
				case 116: shift = 17; break;
				case 117: shift = 105; break;
				case 118: shift = 180; break;
				case 119: shift = 29; break;
				case 120: shift = 212; break;
				case 121: shift = 173; break;
				case 122: shift = 178; break;
				case 123: shift = 236; break;
				case 124: shift = 145; break;
				case 125: shift = 87; break;
				case 126: shift = 28; break;
				case 127: shift = 205; break;
				case 128: shift = 231; break;
				case 129: shift = 33; break;
				case 130: shift = 65; break;
				case 131: shift = 226; break;
				case 132: shift = 37; break;
				case 133: shift = 200; break;
				case 134: shift = 221; break;
				case 135: shift = 194; break;
				case 136: shift = 98; break;
				case 137: shift = 15; break;
				case 138: shift = 79; break;
				case 139: shift = 216; break;
				case 140: shift = 171; break;
				case 141: shift = 141; break;
				case 142: shift = 199; break;
				case 143: shift = 179; break;
				case 144: shift = 241; break;
				case 145: shift = 169; break;
				case 146: shift = 24; break;
				case 147: shift = 246; break;
				case 148: shift = 211; break;
				case 149: shift = 43; break;
				case 150: shift = 185; break;
				case 151: shift = 94; break;
				case 152: shift = 68; break;
				case 153: shift = 195; break;
				case 154: shift = 47; break;
				case 155: shift = 253; break;
				case 156: shift = 9; break;
				case 157: shift = 63; break;
				case 158: shift = 240; break;
				case 159: shift = 228; break;
				case 160: shift = 192; break;
				case 161: shift = 232; break;
				case 162: shift = 56; break;
				case 163: shift = 204; break;
				case 164: shift = 99; break;
				case 165: shift = 13; break;
				case 166: shift = 67; break;
				case 167: shift = 16; break;
				case 168: shift = 57; break;
				case 169: shift = 120; break;
				case 170: shift = 251; break;
				case 171: shift = 252; break;
				case 172: shift = 142; break;
				case 173: shift = 70; break;
				case 174: shift = 207; break;
				case 175: shift = 116; break;
				case 176: shift = 41; break;
				case 177: shift = 128; break;
				case 178: shift = 220; break;
				case 179: shift = 191; break;
				case 180: shift = 97; break;
				case 181: shift = 157; break;
				case 182: shift = 49; break;
				case 183: shift = 7; break;
				case 184: shift = 85; break;
				case 185: shift = 74; break;
				case 186: shift = 82; break;
				case 187: shift = 148; break;
				case 188: shift = 96; break;
				case 189: shift = 50; break;
				case 190: shift = 2; break;
				case 191: shift = 230; break;
				case 192: shift = 127; break;
				case 193: shift = 14; break;
				case 194: shift = 167; break;
				case 195: shift = 233; break;
				case 196: shift = 89; break;
				case 197: shift = 1; break;
				case 198: shift = 114; break;
				case 199: shift = 4; break;
				case 200: shift = 218; break;
				case 201: shift = 12; break;
				case 202: shift = 152; break;
				case 203: shift = 133; break;
				case 204: shift = 46; break;
				case 205: shift = 62; break;
				case 206: shift = 215; break;
				case 207: shift = 135; break;
				case 208: shift = 84; break;
				case 209: shift = 225; break;
				case 210: shift = 137; break;
				case 211: shift = 21; break;
				case 212: shift = 66; break;
				case 213: shift = 242; break;
				case 214: shift = 6; break;
				case 215: shift = 18; break;
				case 216: shift = 42; break;
				case 217: shift = 92; break;
				case 218: shift = 249; break;
				case 219: shift = 196; break;
				case 220: shift = 187; break;
				case 221: shift = 149; break;
				case 222: shift = 88; break;
				case 223: shift = 3; break;
				case 224: shift = 54; break;
				case 225: shift = 134; break;
				case 226: shift = 177; break;
				case 227: shift = 186; break;
				case 228: shift = 58; break;
				case 229: shift = 93; break;
				case 230: shift = 222; break;
				case 231: shift = 217; break;
				case 232: shift = 243; break;
				case 233: shift = 166; break;
				case 234: shift = 91; break;
				case 235: shift = 193; break;
				case 236: shift = 80; break;
				case 237: shift = 201; break;
				case 238: shift = 153; break;
				case 239: shift = 158; break;
				case 240: shift = 237; break;
				case 241: shift = 214; break;
				case 242: shift = 30; break;
				case 243: shift = 175; break;
				case 244: shift = 124; break;
				case 245: shift = 75; break;
				case 246: shift = 73; break;
				case 247: shift = 132; break;
				case 248: shift = 19; break;
				case 249: shift = 10; break;
				case 250: shift = 254; break;
				case 251: shift = 188; break;
				case 252: shift = 35; break;
				case 253: shift = 20; break;
				case 254: shift = 5; break;
				default: shift = 71; break;
			}
			int mixed;
			// The even-position start value is the low byte of mix XOR key minus shift, wrapped
			// into 0 to 255: a low byte of 0x34 with shift 0x40 gives -12 + 256 = 244.
			int even = ((mixed = mix ^ key) & 0xff) - shift;
			if (even < 0) {
				even += 256;
			}
			// The odd-position start value uses bits 8 to 15 of the same XOR in the same way:
			// 0x1234 with shift 0x10 gives 0x12 - 0x10 = 0x02.
			int odd = ((mixed & 0xffff) >>> 8) - shift;
			if (odd < 0) {
				odd += 256;
			}
			// Even and odd positions use separate running values, each XORed into its own
			// positions. Each running value is updated from the char just decoded, so every char
			// depends on the ones before it at the same parity.
			for (int pos = 0; pos < chars.length; pos++) {
				int parity = pos % 2;
				char current = chars[pos];
				if (parity == 0) {
					chars[pos] = (char) (current ^ even);
					// The update rotates the 8-bit value right by 3, then XORs in the decoded
					// char: 0x24 rotates to 0x84 before that XOR, and the result is masked back to
					// 8 bits.
					even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
				} else {
					chars[pos] = (char) (current ^ odd);
					odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
				}
			}
			// The decoded string is interned and cached, so later calls for the same slot return
			// the same instance without decoding again.
			decodedStrings[slot] = new String(chars).intern();
		}
		return decodedStrings[slot];
	}

	/**
	 * The unchecked cast to T is erased to Throwable, so any Throwable is thrown without a throws
	 * clause. The RuntimeException return type lets callers write throw rethrowUnchecked(e),
	 * although the method never returns.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
		throw (T) e;
	}
}
