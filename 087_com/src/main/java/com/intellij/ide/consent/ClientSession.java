/*
 * Runs a set of asynchronous session operations over a ConsentController, a ConsentState and a
 * Channel. The constructor asks the ConsentState for the session's components and keeps the first
 * PingHandler, RemoteSession, TicketClient and ClientHandler it finds; any of these can end up
 * null. Most public methods first check the component they need. If it is missing they log an
 * error and return a fallback future built from a new LicenseResult. Otherwise they wrap the work
 * in a ThrowableComputable and hand it to runComputable, which completes a CompletableFuture off
 * the calling thread. Each method turns its long key into derived keys by XOR with fixed
 * constants, and message text comes from decodeString's lazily filled cache.
 */
package com.intellij.ide.consent;

import com.intellij.account.events.SessionEvent;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.consent.Channel;
import com.intellij.ide.consent.EventSource;
import com.intellij.ide.consent.SessionAbortedException;
import com.intellij.ide.consent.SessionComponent;
import com.intellij.ide.consent.SessionException;
import com.intellij.ide.consent.SessionFailure;
import com.intellij.ide.consent.TicketException;
import com.intellij.ide.actions.ConsentController;
import com.intellij.ide.consent.actions.ConsentStatus;
import com.intellij.ide.remote.AssetResponse;
import com.intellij.ide.remote.Backup;
import com.intellij.ide.remote.ClientHandler;
import com.intellij.ide.remote.EqualsMatcher;
import com.intellij.ide.remote.PingHandler;
import com.intellij.ide.remote.RemoteSession;
import com.intellij.ide.remote.RequestKind;
import com.intellij.ide.remote.SessionRequest2;
import com.intellij.ide.remote.SettingsHolder;
import com.intellij.ide.remote.TicketClient;
import com.intellij.ide.consent.remote.TicketRequest;
import com.intellij.ide.consent.remote.TicketResult;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.g;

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

/**
 * Every member call below goes through a Method object and unwraps InvocationTargetException to
 * its target, so callers see the callee's own exception. Every method body ends in a catch that
 * passes any Throwable to sneakyThrow, which lets checked exceptions escape without a throws
 * clause.
 */
public class ClientSession {
	/**
	 * Assigned last in the static initializer, after both string arrays, so nothing in that block
	 * can log through it.
	 */
	private static final Logger LOG;
	/**
	 * Set once in the constructor from AppExecutorUtil's application-wide executor service and
	 * shared by all sessions; this class never shuts it down.
	 */
	@NotNull
	private final ExecutorService executor;
	@NotNull
	private final ConsentController owner;
	@NotNull
	private final ConsentState invoker;
	/**
	 * Passed, split into lookup keys, to the component lookup in the constructor.
	 */
	@NotNull
	private final Channel session;
	/**
	 * This and the three fields below are the first matching component from the constructor's
	 * lookup, or null when the collection held none of that type. Each public method checks its
	 * own component before it submits work.
	 */
	@Nullable
	private final RemoteSession listener;
	@Nullable
	private final PingHandler listenerFactory;
	@Nullable
	private final TicketClient provider;
	@Nullable
	private final ClientHandler handler;
	/**
	 * Holds the entries unpacked by the static initializer; decodeString reads from it by index
	 * and never changes it.
	 */
	private static final String[] stringTable;
	/**
	 * Lazily filled cache, parallel to stringTable, that holds each entry after decodeString has
	 * turned it into text. A null slot means that entry has not been decoded yet.
	 */
	private static final String[] internedStrings;

	// Unpacks the string table read by decodeString.
	static {
		// Sized for 18 entries, the same size as the internedStrings cache created below, so the
		// two arrays line up index by index.
		String[] table = new String[18];
		int count = 0;
		// Decoder state: position walks the packed text, chunkLength is the size of the next entry
		// and key is mixed into every char. The first entry's length is the starting chunkLength
		// rather than a char read from the text.
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '0';
		int position = -1;
		int key = 98;
		boolean secondPass = false;
		// Makes two passes, one over each packed text, and appends one table entry per chunk;
		// secondPass decides when to stop.
		while (true) {
			// position points at a length char, or is -1 at the start, so the increment steps onto
			// the first char of the chunk. For example, a length char at 6 with value 5 gives a
			// chunk covering positions 7 to 11.
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int salt;
				// The salt cycles with period 7 over the char's position inside the chunk. For
				// example, index 9 gives 9 % 7 = 2 and salt 28; with key 98 the char is XORed with
				// 98 ^ 28 = 126.
				switch (index % 7) {
				case 0:
					salt = 26;
					break;
				case 1:
					salt = 95;
					break;
				case 2:
					salt = 28;
					break;
				case 3:
					salt = 23;
					break;
				case 4:
					salt = 113;
					break;
				case 5:
					salt = 28;
					break;
				default:
					salt = 113;
					break;
				}
				// XOR is its own inverse, so applying the same key ^ salt a second time would
				// restore the packed char.
				chars[index] = (char) (chars[index] ^ (key ^ salt));
				index++;
			} while (index < chars.length);
			// Interning makes equal entries share one String instance; count grows by one for each
			// chunk over both passes.
			table[count++] = new String(chars).intern();
			// Moves past the chunk just decoded. If text remains, the char found there is the next
			// chunk's length, and the increment at the top of the loop skips over it.
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			// Leaves the loop only after the second text is used up; when the first text ends, the
			// state is reset for the second pass instead.
			if (secondPass) {
				break;
			}
			packed = "";
			packedLength = "".length();
			// The second pass starts with a fixed chunk length of 16 and key 20, so its entries
			// are unmasked with different values from the first pass.
			chunkLength = '\u0010';
			position = -1;
			key = 20;
			secondPass = true;
		}
		// The array is published only after it is complete, so decodeString never sees a
		// half-filled table.
		stringTable = table;
		internedStrings = new String[18];
		LOG = Logger.getInstance(ClientSession.class);
	}

	/**
	 * Checks its three required arguments and stores them. It then fetches a collection of
	 * components through a call on the invoker and keeps the first component of each of four
	 * types. The long key is combined with a constant, and the result is split into the arguments
	 * that call takes.
	 */
	public ClientSession(@NotNull ConsentController owner, @NotNull ConsentState invoker, @NotNull Channel session,
			long key) {
		try {
			// Splits lookupKey into its high 32 bits, the 16 bits below them and its lowest 16
			// bits. For example, 0x000012345678ABCD gives high 0x1234, mid 0x5678 and low 0xABCD,
			// which the (high, mid, low) methods below put back together.
			long lookupKey = key ^ 0x4154c3a99c50L;
			int lookupHigh = (int) (lookupKey >>> 32);
			int lookupMid = (int) (lookupKey << 32 >>> 48);
			int lookupLow = (int) (lookupKey << 48 >>> 48);
			// Each check passes its own index (0 for owner, 1 for invoker, 2 for session) to
			// throwFormatted. That method always throws IllegalArgumentException, so a null
			// argument stops construction before any field is assigned.
			if (owner == null) {
				throwFormatted(0);
			}

			if (invoker == null) {
				throwFormatted(1);
			}

			if (session == null) {
				throwFormatted(2);
			}

			// The final fields are assigned only after all three checks pass.
			this.executor = AppExecutorUtil.getAppExecutorService();
			this.owner = owner;
			this.invoker = invoker;
			this.session = session;
			// Packs the session and the three key parts as arguments. The mid part is cast to
			// short so that it fits the parameter type the looked-up method expects.
			Object[] lookupArgs = g.a(session, lookupHigh, (short) lookupMid, lookupLow);
			Method lookupMethod = g.d(-8014828202391773299L, key);
			Collection<SessionComponent> known;
			// The call runs on the invoker. Its result is used as a collection of
			// SessionComponent, and a value of any other type would fail at the cast.
			try {
				known = (Collection<SessionComponent>) lookupMethod.invoke(invoker, lookupArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// ContainerUtil.find returns the first element that passes the instanceof test, or
			// null. With duplicates only the first of each type is kept, and one element could
			// fill two fields if it implements both types.
			listenerFactory = (PingHandler) ContainerUtil.find(known, component -> component instanceof PingHandler);
			listener = (RemoteSession) ContainerUtil.find(known, component -> component instanceof RemoteSession);
			provider = (TicketClient) ContainerUtil.find(known, component -> component instanceof TicketClient);
			handler = (ClientHandler) ContainerUtil.find(known, component -> component instanceof ClientHandler);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Sends list as a request once three conditions hold: the RemoteSession component is present,
	 * a check run on list returns true and the controller's status equals a fixed ConsentStatus
	 * constant. Any failed condition gives a failed or fallback future rather than an exception.
	 */
	public CompletableFuture invokeWithList(long key, List list) {
		try {
			// Each derived key is key XORed with its own constant, so one key argument feeds the
			// format, status, resolver, request and submit calls. The resolver and submit keys are
			// split into (high, mid, low) parts as in the constructor.
			long formatKey = key ^ 0x4452c2940bf1L;
			long statusKey = key ^ 0x716fd681385bL;
			long resolverKey = key ^ 0x71337625d8beL;
			int resolverHigh = (int) (resolverKey >>> 32);
			int resolverMid = (int) (resolverKey << 32 >>> 48);
			int resolverLow = (int) (resolverKey << 48 >>> 48);
			long requestKey = key ^ 0x5e3f7b707baL;
			long submitKey = key ^ 0x1ae7466337ccL;
			int submitHigh = (int) (submitKey >>> 32);
			int submitMid = (int) (submitKey << 32 >>> 48);
			int submitLow = (int) (submitKey << 48 >>> 48);
			int disabled = FlowFlags.disabled();
			// Breaking out of this labeled block skips the request path and falls through to the
			// LicenseResult fallback after it.
			unavailable:
			{
				if (disabled != 0) {
					break unavailable;
				}

				Object accepted = (RemoteSession) g.c(-4416063816992245608L, key).get(this);
				// Only a non-negative key runs the null check and the call on list; in that case
				// accepted is replaced by the Boolean that call returns.
				if (key >= 0L) {
					// A missing component is logged as an IllegalStateException rather than
					// thrown, and the caller gets the fallback future.
					if (accepted == null) {
						((Logger) g.c(-4417689078909459247L, key).get(null))
								.error(new IllegalStateException(decodeString(3014610 - (char) -22016,
										3014610 - (char) -1760, (int) key)));
						break unavailable;
					}

					Object[] acceptArgs = g.a(decodeString(3014610 - (char) -22017, 3014610 - (char) -133,
							(int) key));
					Method acceptMethod = g.d(-4463104407254844467L, key);
					try {
						accepted = acceptMethod.invoke(list, acceptArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				boolean acceptedValue = (Boolean) accepted;
				// A false answer from the call on list ends the request here. The message is built
				// from a decoded template with formatKey and an empty argument array, and it is
				// returned wrapped in an IllegalStateException.
				if (!acceptedValue) {
					Object[] formatArgs = g.a(decodeString(3014610 - (char) -22014, 3014610 - (char) -23580,
							(int) key), formatKey, new Object[0]);
					Method formatMethod = g.d(-4512186547857302137L, key);
					String message;
					try {
						message = (String) formatMethod.invoke(null, formatArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] failArgs = g.a(new IllegalStateException(message));
					Method failMethod = g.d(-4425313218479532589L, key);
					try {
						return (CompletableFuture) failMethod.invoke(null, failArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				Object holder = g.c(-4415970521920303398L, key).get(this);
				Object[] statusArgs = g.a(statusKey);
				Method statusMethod = g.d(-4446473251738779881L, key);
				ConsentStatus status;
				try {
					status = (ConsentStatus) statusMethod.invoke(holder, statusArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// Compares by reference with a static ConsentStatus constant, so only that exact
				// instance continues; any other status, null included, produces the same kind of
				// failed future as above.
				if (status != (ConsentStatus) g.c(-4449526650097338391L, key).get(null)) {
					Object[] formatArgs = g.a(decodeString(3014610 - (char) -22015, -3014610 - -(char) -23984,
							(int) key), formatKey, new Object[0]);
					Method formatMethod = g.d(-4512186547857302137L, key);
					String message;
					try {
						message = (String) formatMethod.invoke(null, formatArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] failArgs = g.a(new IllegalStateException(message));
					Method failMethod = g.d(-4425313218479532589L, key);
					try {
						return (CompletableFuture) failMethod.invoke(null, failArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				// The resolver, requestKey, a static RequestKind constant and the caller's list
				// form the SessionRequest2 that the background task sends.
				Object resolverHolder = g.c(-4415970521920303398L, key).get(this);
				Object[] resolverArgs = g.a(resolverHigh, (short) resolverMid, resolverLow);
				Method resolverMethod = g.d(-4455508311989868795L, key);
				StringResolver resolver;
				try {
					resolver = (StringResolver) resolverMethod.invoke(resolverHolder, resolverArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				SessionRequest2 request = new SessionRequest2(resolver, requestKey,
						(RequestKind) g.c(-4446688990356744978L, key).get(null), list);
				// Runs later, off the calling thread. It sends the request to a component read
				// from this instance, then builds a SessionEvent from that same component. Sending
				// first means the event reflects the state after the request.
				Object[] submitArgs = g.a(submitHigh, (ThrowableComputable<SessionEvent, Throwable>) () -> {
					// The lambda uses its own fixed key rather than one passed in, so its lookups
					// do not depend on the caller's key.
					long lambdaKey = 109383684414853L;
					long sendKey = lambdaKey ^ 0x4ae371fc5311L;
					long createKey = lambdaKey ^ 0x7588df469f65L;
					Object target = g.c(6860850836169106712L, lambdaKey).get(this);
					Object[] sendArgs = g.a(request, sendKey);
					Method sendMethod = g.d(6634960302042604117L, lambdaKey);
					try {
						sendMethod.invoke(target, sendArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] createArgs = g.a(createKey, g.c(6860850836169106712L, lambdaKey).get(this));
					Method createMethod = g.d(6860709095359915665L, lambdaKey);
					try {
						return (SessionEvent) createMethod.invoke(this, createArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}, (short) submitMid, submitLow);
				// submitArgs is in (high, computable, mid, low) order, the same order as
				// runComputable's parameters, and the future that call returns is handed back to
				// the caller.
				Method submitMethod = g.d(-4415799214609156009L, key);
				try {
					return (CompletableFuture) submitMethod.invoke(this, submitArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			// Reached when the flag check or the missing-component branch breaks out of the
			// labeled block. The future comes from a static call given a new LicenseResult.
			Object[] failArgs = g.a(new LicenseResult());
			Method failMethod = g.d(-4425313218479532589L, key);
			try {
				return (CompletableFuture) failMethod.invoke(null, failArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Submits a task that reads a value from a component, passes that value back to the same
	 * component, builds a SessionEvent and then makes one further call before returning the event.
	 * The PingHandler component is checked first.
	 */
	public CompletableFuture getFuture(long key) {
		try {
			long submitKey = key ^ 0x36c94d228b77L;
			int submitHigh = (int) (submitKey >>> 32);
			int submitMid = (int) (submitKey << 32 >>> 48);
			int submitLow = (int) (submitKey << 48 >>> 48);
			int enabled = FlowFlags.enabled();
			// The PingHandler check runs only when the flag is non-zero; with a zero flag the task
			// is submitted without checking.
			if (enabled != 0 && (PingHandler) g.c(9082917326162334699L, key).get(this) == null) {
				((Logger) g.c(9082101415286610026L, key).get(null))
						.error(new IllegalStateException(decodeString(191624340 + (char) -2855,
								191755410 - (char) -2489, (int) key)));
				Object[] failArgs = g.a(new LicenseResult());
				Method failMethod = g.d(9091937778172586344L, key);
				try {
					return (CompletableFuture) failMethod.invoke(null, failArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			Object[] submitArgs = g.a(submitHigh, (ThrowableComputable<SessionEvent, Throwable>) () -> {
				long lambdaKey = 133319988758420L;
				long readKey = lambdaKey ^ 0x58e7ce2271b7L;
				long updateKey = lambdaKey ^ 0x134c1655eb21L;
				long createKey = lambdaKey ^ 0x6fb3fa738574L;
				long followUpKey = lambdaKey ^ 0x65e8d6f16180L;
				// target and source come from the same read, so the update writes back into the
				// object the value was just read from.
				Object target = g.c(4983067087059855553L, lambdaKey).get(this);
				Object source = g.c(4983067087059855553L, lambdaKey).get(this);
				Object[] readArgs = g.a(readKey);
				Method readMethod = g.d(5050975482121631713L, lambdaKey);
				Object value;
				try {
					value = readMethod.invoke(source, readArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] updateArgs = g.a(updateKey, value);
				Method updateMethod = g.d(5051153973102857120L, lambdaKey);
				try {
					updateMethod.invoke(target, updateArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// The event is built before the follow-up call. If that call throws, the future
				// fails and the event is not delivered.
				Object[] createArgs = g.a(createKey, g.c(4983067087059855553L, lambdaKey).get(this));
				Method createMethod = g.d(4983013814381132928L, lambdaKey);
				SessionEvent event;
				try {
					event = (SessionEvent) createMethod.invoke(this, createArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] followUpArgs = g.a(followUpKey, g.c(4983067087059855553L, lambdaKey).get(this));
				Method followUpMethod = g.d(4981154298470773949L, lambdaKey);
				try {
					followUpMethod.invoke(this, followUpArgs);
					return event;
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}, (short) submitMid, submitLow);
			Method submitMethod = g.d(9082848045259031788L, key);
			try {
				return (CompletableFuture) submitMethod.invoke(this, submitArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Builds a chain from pingHandler: each element is mapped to a SessionEvent, only Backup
	 * events whose value matches an EqualsMatcher are kept, and a browser is opened for a URL
	 * built for each one kept. Nothing is returned; every failure is rethrown unchecked.
	 */
	private void browseResult(long key, PingHandler pingHandler) {
		try {
			Object[] streamArgs = g.a(pingHandler);
			Method streamMethod = g.d(2613064857800796123L, key);
			Object stream;
			try {
				stream = streamMethod.invoke(null, streamArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Maps each element to the SessionEvent that a no-argument call on it returns.
			Object[] mapArgs = g.a((Function<PingHandler, SessionEvent>) source -> {
				try {
					long lambdaKey = 132311243165702L;
					Object[] noArgs = g.d();
					Method eventMethod = g.d(1264034814446636397L, lambdaKey);
					try {
						return (SessionEvent) eventMethod.invoke(source, noArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			});
			Method mapMethod = g.d(2613096923841462281L, key);
			Object events;
			try {
				events = mapMethod.invoke(stream, mapArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Keeps an event only when the value read from it, checked against a fresh
			// EqualsMatcher, answers exactly Boolean.TRUE; null or any other answer drops the
			// event.
			Object[] filterArgs = g.a((Predicate<SessionEvent>) event -> {
				try {
					long lambdaKey = 9012289015964L;
					long valueKey = lambdaKey ^ 0xd1d0f387e5bL;
					int valueHigh = (int) (valueKey >>> 32);
					int valueMid = (int) (valueKey << 32 >>> 48);
					int valueLow = (int) (valueKey << 48 >>> 48);
					long matchKey = lambdaKey ^ 0x12b96ebd6a1fL;
					int disabled = FlowFlags.disabled();
					// With a zero flag, anything that is not a Backup is dropped before the cast
					// below.
					if (disabled == 0 && !(event instanceof Backup)) {
						return false;
					}

					Backup backup = (Backup) event;
					Object[] valueArgs = g.a(valueHigh, (short) valueMid, valueLow);
					Method valueMethod = g.d(1289817142595713623L, lambdaKey);
					Object value;
					try {
						value = valueMethod.invoke(backup, valueArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] matchArgs = g.a(matchKey, new EqualsMatcher());
					Method matchMethod = g.d(1289922761530609333L, lambdaKey);
					Object matched;
					try {
						matched = matchMethod.invoke(value, matchArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					return Boolean.TRUE.equals(matched);
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			});
			Method filterMethod = g.d(2615492245124738058L, key);
			Object matching;
			try {
				matching = filterMethod.invoke(events, filterArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// For each kept event it builds a URL. The number read from the handler's info becomes
			// decimal text, and a name comes from a component of this instance. A static factory,
			// a builder and a config object are made in turn, and the config builds the URL from
			// the name, the number text and null.
			Object[] forEachArgs = g.a((Consumer<SessionEvent>) event -> {
				try {
					long lambdaKey = 31939041856989L;
					long infoKey = lambdaKey ^ 0x7cde19d780deL;
					long numberKey = lambdaKey ^ 0x138bfeb5ffd8L;
					int numberHigh = (int) (numberKey >>> 32);
					int numberMid = (int) (numberKey << 32 >>> 48);
					int numberLow = (int) (numberKey << 48 >>> 48);
					long nameKey = lambdaKey ^ 0x6c6e19e84e5L;
					long factoryKey = lambdaKey ^ 0x14a83159736aL;
					long builderKey = lambdaKey ^ 0x77f6892c3184L;
					long configKey = lambdaKey ^ 0x682ef2e529ceL;
					long urlKey = lambdaKey ^ 0x34b63e1250b3L;
					int enabled = FlowFlags.enabled();
					Object[] infoArgs = g.a(infoKey);
					Method infoMethod = g.d(-8102658801299296144L, lambdaKey);
					Object info;
					try {
						info = infoMethod.invoke(pingHandler, infoArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] numberArgs = g.a(numberHigh, (short) numberMid, numberLow);
					Method numberMethod = g.d(-8324375930074873820L, lambdaKey);
					int number;
					try {
						number = (Integer) numberMethod.invoke(info, numberArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// Integer.toString gives plain decimal with a leading minus for negative
					// values, for example -7 becomes "-7".
					String numberText = Integer.toString(number);
					Object nameSource = g.c(-8112749958757873051L, lambdaKey).get(this);
					Object[] nameArgs = g.a(nameKey);
					Method nameMethod = g.d(-8310906167455566594L, lambdaKey);
					String name;
					try {
						name = (String) nameMethod.invoke(nameSource, nameArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] factoryArgs = g.a(factoryKey);
					Method factoryMethod = g.d(-8311337306630813640L, lambdaKey);
					Object factory;
					try {
						factory = factoryMethod.invoke(null, factoryArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] builderArgs = g.a(builderKey);
					Method builderMethod = g.d(-8333514401898785483L, lambdaKey);
					Object builder;
					try {
						builder = builderMethod.invoke(factory, builderArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] configArgs = g.a(configKey);
					Method configMethod = g.d(-8077327572843869212L, lambdaKey);
					Object config;
					try {
						config = configMethod.invoke(builder, configArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] urlArgs = g.a(name, numberText, null, urlKey);
					Method urlMethod = g.d(-8102594542659815354L, lambdaKey);
					String url;
					try {
						url = (String) urlMethod.invoke(config, urlArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// When the flag is non-zero, a null URL skips the browse call for that event.
					if (enabled != 0 && url == null) {
						return;
					}

					// BrowserUtil.browse opens the URL in the system browser.
					BrowserUtil.browse(url);
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			});
			Method forEachMethod = g.d(2613188360537074155L, key);
			try {
				forEachMethod.invoke(matching, forEachArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Takes its key as (high, mid, low) parts and sends list as a request, like the last stage of
	 * invokeWithList but without the call on list and the status check. It needs a non-zero flag
	 * and the RemoteSession component, and otherwise returns the LicenseResult fallback.
	 */
	public CompletableFuture createFuture(List list, int high, short mid, int low) {
		try {
			// Puts the 64-bit key back together: high fills the top 32 bits, and the shifts keep
			// only the low 16 bits of mid and low, so sign extension from the short or int has no
			// effect. For example, high 0x1234, mid 0x5678 and low 0xABCD give 0x000012345678ABCD.
			long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
			long resolverKey = key ^ 0x6fe2ddb9ca2cL;
			int resolverHigh = (int) (resolverKey >>> 32);
			int resolverMid = (int) (resolverKey << 32 >>> 48);
			int resolverLow = (int) (resolverKey << 48 >>> 48);
			long requestKey = key ^ 0x1b325c2b1528L;
			long submitKey = key ^ 0x436edff255eL;
			int submitHigh = (int) (submitKey >>> 32);
			int submitMid = (int) (submitKey << 32 >>> 48);
			int submitLow = (int) (submitKey << 48 >>> 48);
			int enabled = FlowFlags.enabled();
			unavailable:
			{
				// A zero flag skips straight to the fallback, without logging.
				if (enabled == 0) {
					break unavailable;
				}

				if ((RemoteSession) g.c(-3448381229707777526L, key).get(this) == null) {
					((Logger) g.c(-3448866839518071229L, key).get(null))
							.error(new IllegalStateException(decodeString(-1414507440 - -(char) -3340,
									-1414507440 - -(char) -1006, (int) key)));
					break unavailable;
				}

				Object holder = g.c(-3448265394630681528L, key).get(this);
				Object[] resolverArgs = g.a(resolverHigh, (short) resolverMid, resolverLow);
				Method resolverMethod = g.d(-3406757501057157737L, key);
				StringResolver resolver;
				try {
					resolver = (StringResolver) resolverMethod.invoke(holder, resolverArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				SessionRequest2 request = new SessionRequest2(resolver, requestKey,
						(RequestKind) g.c(-3240346246487887231L, key).get(null), list);
				// Same send-then-build order as in invokeWithList: the request goes out first, and
				// the SessionEvent is built from that same component afterwards.
				Object[] submitArgs = g.a(submitHigh, (ThrowableComputable<SessionEvent, Throwable>) () -> {
					long lambdaKey = 49349323260959L;
					long sendKey = lambdaKey ^ 0x57aa6b90a8bL;
					long createKey = lambdaKey ^ 0x3a110803c6ffL;
					Object target = g.c(481019732364393602L, lambdaKey).get(this);
					Object[] sendArgs = g.a(request, sendKey);
					Method sendMethod = g.d(400348282977795023L, lambdaKey);
					try {
						sendMethod.invoke(target, sendArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] createArgs = g.a(createKey, g.c(481019732364393602L, lambdaKey).get(this));
					Method createMethod = g.d(480879155567492875L, lambdaKey);
					try {
						return (SessionEvent) createMethod.invoke(this, createArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}, (short) submitMid, submitLow);
				Method submitMethod = g.d(-3448085149741634875L, key);
				try {
					return (CompletableFuture) submitMethod.invoke(this, submitArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			Object[] failArgs = g.a(new LicenseResult());
			Method failMethod = g.d(-3457568505766623423L, key);
			try {
				return (CompletableFuture) failMethod.invoke(null, failArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Sends response through a component in the background and returns what is built from that
	 * component afterwards, as an AssetResponse. A null response is reported with index 3.
	 */
	public CompletableFuture sendRequest(@NotNull long key, @NotNull AssetResponse response) {
		try {
			long submitKey = key ^ 0x5affa772055bL;
			int submitHigh = (int) (submitKey >>> 32);
			int submitMid = (int) (submitKey << 32 >>> 48);
			int submitLow = (int) (submitKey << 48 >>> 48);
			int enabled = FlowFlags.enabled();
			// The static method is given 3, the index that throwFormatted uses for this argument.
			// That method always throws, so execution does not go on with a null response.
			if (response == null) {
				Object[] nullCheckArgs = g.a(3);
				Method nullCheckMethod = g.d(-1141907570080952364L, key);
				try {
					nullCheckMethod.invoke(null, nullCheckArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			if (key < 0L) {
				return (CompletableFuture) (Object) this;
			}

			// Only a non-zero flag turns a missing RemoteSession into a logged error and the
			// fallback future.
			if (enabled != 0 && (RemoteSession) g.c(-1143424730826962417L, key).get(this) == null) {
				((Logger) g.c(-1142094438950267322L, key).get(null))
						.error(new IllegalStateException(decodeString(-516153660 - -18557, -516153660 - -20899,
								(int) key)));
				Object[] failArgs = g.a(new LicenseResult());
				Method failMethod = g.d(-1152533333620627644L, key);
				try {
					return (CompletableFuture) failMethod.invoke(null, failArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			// The task's declared result type is AssetResponse. The built value is cast to it, so
			// a value of another type fails the future with ClassCastException through
			// runComputable.
			Object[] submitArgs = g.a(submitHigh, (ThrowableComputable<AssetResponse, Throwable>) () -> {
				long lambdaKey = 99424366961379L;
				long sendKey = lambdaKey ^ 0x5e65b94f7a7L;
				long createKey = lambdaKey ^ 0x4c9e0af2e003L;
				Object target = g.c(2328530791291247230L, lambdaKey).get(this);
				Object[] sendArgs = g.a(sendKey, response);
				Method sendMethod = g.d(2534461453810587830L, lambdaKey);
				try {
					sendMethod.invoke(target, sendArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] createArgs = g.a(createKey, g.c(2328530791291247230L, lambdaKey).get(this));
				Method createMethod = g.d(2328391262401223159L, lambdaKey);
				Object created;
				try {
					created = createMethod.invoke(this, createArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				return (AssetResponse) created;
			}, (short) submitMid, submitLow);
			Method submitMethod = g.d(-1143722876565419328L, key);
			try {
				return (CompletableFuture) submitMethod.invoke(this, submitArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Passes the trimmed text to a component in the background, checks the session, and completes
	 * with a SessionEvent or fails with the SessionException found by the check. A null text is
	 * reported with index 4.
	 */
	public CompletableFuture runTrimmed(@NotNull String text, long key) {
		try {
			long submitKey = key ^ 0x1ce96bc8a476L;
			int submitHigh = (int) (submitKey >>> 32);
			int submitMid = (int) (submitKey << 32 >>> 48);
			int submitLow = (int) (submitKey << 48 >>> 48);
			int disabled = FlowFlags.disabled();
			// The static method is given 4, the index that throwFormatted uses for this argument.
			if (text == null) {
				Object[] nullCheckArgs = g.a(4);
				Method nullCheckMethod = g.d(5839593166906617593L, key);
				try {
					nullCheckMethod.invoke(null, nullCheckArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			if (key < 0L) {
				return (CompletableFuture) (Object) this;
			}

			// The PingHandler check runs when the flag returned by disabled() is zero.
			if (disabled == 0 && (PingHandler) g.c(5840090161975639274L, key).get(this) == null) {
				((Logger) g.c(5839815485898700651L, key).get(null))
						.error(new IllegalStateException(decodeString(763744890 + (char) -3086,
								763744890 + (char) -304, (int) key)));
				Object[] failArgs = g.a(new LicenseResult());
				Method failMethod = g.d(5849093020833826409L, key);
				try {
					return (CompletableFuture) failMethod.invoke(null, failArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			Object[] submitArgs = g.a(submitHigh, (ThrowableComputable<SessionEvent, Throwable>) () -> {
				long lambdaKey = 18623482613103L;
				long textKey = lambdaKey ^ 0x7afcf2d761daL;
				long valueKey = lambdaKey ^ 0x15df4761a3a8L;
				int valueHigh = (int) (valueKey >>> 32);
				int valueMid = (int) (valueKey << 32 >>> 48);
				int valueLow = (int) (valueKey << 48 >>> 48);
				long matchKey = lambdaKey ^ 0xa7b26e4b7ecL;
				long checkKey = lambdaKey ^ 0x374ba7a13aa6L;
				int checkHigh = (int) (checkKey >>> 32);
				int checkMid = (int) (checkKey << 32 >>> 48);
				int checkLow = (int) (checkKey << 48 >>> 48);
				long createKey = lambdaKey ^ 0x6031ef10f8fL;
				Object target = g.c(-3468896867190431174L, lambdaKey).get(this);
				// trim() removes leading and trailing chars up to U+0020, so "  abc " is sent as
				// "abc"; text that is all whitespace becomes "".
				Object[] textArgs = g.a(textKey, text.trim());
				Method textMethod = g.d(-3683341455405104805L, lambdaKey);
				try {
					textMethod.invoke(target, textArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				int enabled = FlowFlags.enabled();
				// failure stays null unless the check below finishes and returns a
				// SessionException.
				SessionException failure = null;
				validation:
				{
					try {
						Object source = g.c(-3468896867190431174L, lambdaKey).get(this);
						Object[] noArgs = g.d();
						Method eventMethod = g.d(-3682915002527297532L, lambdaKey);
						SessionEvent event;
						try {
							event = (SessionEvent) eventMethod.invoke(source, noArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object outcome = event;
						if (enabled != 0) {
							// A Backup whose value matches the EqualsMatcher counts as valid at
							// once; breaking out leaves failure null and skips the remote check.
							if (event instanceof Backup) {
								Backup backup = (Backup) event;
								Object[] valueArgs = g.a(valueHigh, (short) valueMid, valueLow);
								Method valueMethod = g.d(-3741012336442759260L, lambdaKey);
								Object value;
								try {
									value = valueMethod.invoke(backup, valueArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								Object[] matchArgs = g.a(matchKey, new EqualsMatcher());
								Method matchMethod = g.d(-3740906719658585274L, lambdaKey);
								Object matched;
								try {
									matched = matchMethod.invoke(value, matchArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								if (Boolean.TRUE.equals(matched)) {
									break validation;
								}
							}

							// The nested task turns a rejection into a return value: null when the
							// verify call completes, the SessionException when it throws one. The
							// waiting code can therefore tell the two apart without catching
							// anything. Any other exception still propagates.
							Object[] verifyTaskArgs = g.a(checkHigh,
									(ThrowableComputable<SessionException, Throwable>) () -> {
										long checkLambdaKey = 132367187692793L;
										long verifyKey = checkLambdaKey ^ 0x12d44980f5b1L;
										try {
											Object verifier = g.c(-3581935935546907732L, checkLambdaKey).get(this);
											Object[] verifyArgs = g.a(verifyKey);
											Method verifyMethod = g.d(-3581323559905489213L, checkLambdaKey);
											try {
												verifyMethod.invoke(verifier, verifyArgs);
												return null;
											} catch (InvocationTargetException e) {
												throw e.getTargetException();
											}
										} catch (SessionException rejected) {
											return rejected;
										}
									}, (short) checkMid, checkLow);
							// The verify task is submitted through the same (high, computable,
							// mid, low) path as every other task.
							Method verifyTaskMethod = g.d(-3468400983832808131L, lambdaKey);
							Object pending;
							try {
								pending = verifyTaskMethod.invoke(this, verifyTaskArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							// Waits at most 5000 ms. Anything thrown during the wait or by the
							// cast below is caught by the empty handler, which leaves failure
							// null.
							Object[] waitArgs = g.a(5000L, TimeUnit.MILLISECONDS);
							Method waitMethod = g.d(-3468424556656938174L, lambdaKey);
							try {
								outcome = waitMethod.invoke(pending, waitArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}
						// On the Backup-match path this line is skipped by the break; otherwise it
						// takes the verify result, either null or the rejection.
						failure = (SessionException) outcome;
					} catch (Throwable ignored) {
						// a check that cannot complete does not block the session
					}
				}

				// A non-null failure is thrown from inside the task, so runComputable turns it
				// into the exceptional result of the future.
				if (enabled == 0 || failure != null) {
					throw failure;
				}

				// Reached only when the check gave no failure; the SessionEvent is then built from
				// the same component that received the text.
				Object[] createArgs = g.a(createKey, g.c(-3468896867190431174L, lambdaKey).get(this));
				Method createMethod = g.d(-3468808443663501701L, lambdaKey);
				try {
					return (SessionEvent) createMethod.invoke(this, createArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}, (short) submitMid, submitLow);
			Method submitMethod = g.d(5840579432966663149L, key);
			try {
				return (CompletableFuture) submitMethod.invoke(this, submitArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Takes its key as (high, mid, low) parts and fetches a list from a component in the
	 * background. A SessionFailure gives a list from a no-argument static call instead, and the
	 * component's earlier AssetResponse is put back afterwards.
	 */
	public CompletableFuture fetchList(int high, short mid, int low) {
		try {
			long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
			long submitKey = key ^ 0x1d954939891fL;
			int submitHigh = (int) (submitKey >>> 32);
			int submitMid = (int) (submitKey << 32 >>> 48);
			int submitLow = (int) (submitKey << 48 >>> 48);
			int enabled = FlowFlags.enabled();
			// With a non-zero flag a missing RemoteSession is logged and the fallback future
			// returned; a zero flag submits without the check.
			if (enabled != 0 && (RemoteSession) g.c(8963845687852795467L, key).get(this) == null) {
				((Logger) g.c(8962779269589637634L, key).get(null))
						.error(new IllegalStateException(decodeString(259518600 - 1411, 259518600 + 2971, (int) key)));
				Object[] failArgs = g.a(new LicenseResult());
				Method failMethod = g.d(8954605632014871296L, key);
				try {
					return (CompletableFuture) failMethod.invoke(null, failArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			Object[] submitArgs = g.a(submitHigh, (ThrowableComputable<List, Throwable>) () -> {
				long lambdaKey = 41876201263160L;
				long snapshotKey = lambdaKey ^ 0x604c0c35ad8aL;
				int snapshotHigh = (int) (snapshotKey >>> 32);
				int snapshotMid = (int) (snapshotKey << 32 >>> 48);
				int snapshotLow = (int) (snapshotKey << 48 >>> 48);
				long resolverKey = lambdaKey ^ 0x6a7999eec883L;
				int resolverHigh = (int) (resolverKey >>> 32);
				int resolverMid = (int) (resolverKey << 32 >>> 48);
				int resolverLow = (int) (resolverKey << 48 >>> 48);
				long requestKey = lambdaKey ^ 0x5684e36ed388L;
				long sendKey = lambdaKey ^ 0xf8ebe42deacL;
				long listKey = lambdaKey ^ 0x37c83dd6c8e6L;
				long restoreKey = lambdaKey ^ 0x799d419e057cL;
				// The snapshot is taken before the try block, so the finally clause always has a
				// value to restore.
				Object target = g.c(-3275271339040855899L, lambdaKey).get(this);
				Object[] snapshotArgs = g.a(snapshotHigh, (short) snapshotMid, snapshotLow);
				Method snapshotMethod = g.d(-3338965202346239685L, lambdaKey);
				AssetResponse snapshot;
				try {
					snapshot = (AssetResponse) snapshotMethod.invoke(target, snapshotArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				List result;
				try {
					Object sender = g.c(-3275271339040855899L, lambdaKey).get(this);
					Object resolverHolder = g.c(-3275724965230207257L, lambdaKey).get(this);
					Object[] resolverArgs = g.a(resolverHigh, (short) resolverMid, resolverLow);
					Method resolverMethod = g.d(-3307962641388914888L, lambdaKey);
					StringResolver resolver;
					try {
						resolver = (StringResolver) resolverMethod.invoke(resolverHolder, resolverArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// This SessionRequest2 takes only requestKey and the resolver, unlike the
					// request in invokeWithList, which also carries a RequestKind and a list.
					Object[] sendArgs = g.a(new SessionRequest2(requestKey, resolver), sendKey);
					Method sendMethod = g.d(-3339040546190528536L, lambdaKey);
					try {
						sendMethod.invoke(sender, sendArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object source = g.c(-3275271339040855899L, lambdaKey).get(this);
					Object[] listArgs = g.a(listKey);
					Method listMethod = g.d(-3309400296887409336L, lambdaKey);
					try {
						result = (List) listMethod.invoke(source, listArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (SessionFailure failure) {
					Object[] noArgs = g.d();
					Method emptyMethod = g.d(-3342872129744699352L, lambdaKey);
					try {
						result = (List) emptyMethod.invoke(null, noArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} finally {
					Object restoreTarget = g.c(-3275271339040855899L, lambdaKey).get(this);
					Object[] restoreArgs = g.a(restoreKey, snapshot);
					Method restoreMethod = g.d(-3317099894475969939L, lambdaKey);
					try {
						restoreMethod.invoke(restoreTarget, restoreArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return result;
			}, (short) submitMid, submitLow);
			Method submitMethod = g.d(8963545828079634052L, key);
			try {
				return (CompletableFuture) submitMethod.invoke(this, submitArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Takes its key as (high, mid, low) parts, with the text between high and mid, and sends a
	 * TicketRequest for text through the TicketClient component in the background. A null text is
	 * reported with index 5, and callback may run when the request delivers settings.
	 */
	public CompletableFuture runAsync(@NotNull int high, @NotNull @Nullable String text, short mid, int low,
			@Nullable Runnable callback) {
		try {
			// Same reassembly as in createFuture; the text argument sits between high and mid but
			// does not take part.
			long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
			long submitKey = key ^ 0x27d932e23abcL;
			int submitHigh = (int) (submitKey >>> 32);
			int submitMid = (int) (submitKey << 32 >>> 48);
			int submitLow = (int) (submitKey << 48 >>> 48);
			int enabled = FlowFlags.enabled();
			if (text == null) {
				// The static method is given 5, the index that throwFormatted uses for this
				// argument.
				Object[] nullCheckArgs = g.a(5);
				Method nullCheckMethod = g.d(-3476677500041498573L, key);
				try {
					nullCheckMethod.invoke(null, nullCheckArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			if (low <= 0) {
				return (CompletableFuture) (Object) this;
			}

			// Only with a non-zero flag does a missing TicketClient produce the logged error and
			// the fallback future.
			if (enabled != 0 && (TicketClient) g.c(-3476739487824500220L, key).get(this) == null) {
				((Logger) g.c(-3476486381034034783L, key).get(null))
						.error(new IllegalStateException(decodeString(1957399380 + (char) -12974,
								1957399380 + (char) -15316, (int) key)));
				Object[] failArgs = g.a(new LicenseResult());
				Method failMethod = g.d(-3466051885558998877L, key);
				try {
					return (CompletableFuture) failMethod.invoke(null, failArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			Object[] submitArgs = g.a(submitHigh, (ThrowableComputable<TicketResult, Throwable>) () -> {
				long lambdaKey = 24320694673070L;
				long prepareKey = lambdaKey ^ 0x1d27c12f12eL;
				int prepareHigh = (int) (prepareKey >>> 32);
				int prepareMid = (int) (prepareKey << 32 >>> 48);
				int prepareLow = (int) (prepareKey << 48 >>> 48);
				long requestKey = lambdaKey ^ 0x17086760661fL;
				long sendKey = lambdaKey ^ 0x4322ea123d05L;
				long createKey = lambdaKey ^ 0xed9abc1c4eL;
				long handledKey = lambdaKey ^ 0x69d7e55cd4ccL;
				int handledHigh = (int) (handledKey >>> 32);
				int handledMid = (int) (handledKey << 32 >>> 48);
				int handledLow = (int) (handledKey << 48 >>> 48);
				long messageKey = lambdaKey ^ 0x1c818b4c9d47L;
				long releaseKey = lambdaKey ^ 0x4c99c3071692L;
				// Read once when the task runs; the catch branch below uses this value to decide
				// whether to look at the failure.
				int ticketEnabled = FlowFlags.enabled();
				try {
					Object client = g.c(-2586414568902510113L, lambdaKey).get(this);
					Object[] prepareArgs = g.a(prepareHigh, (short) prepareMid, prepareLow);
					Method prepareMethod = g.d(-2344382727412039146L, lambdaKey);
					try {
						// The prepare call runs before the send. If it throws a TicketException,
						// the catch branch below handles it just as it would a failure of the
						// send.
						prepareMethod.invoke(client, prepareArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object sender = g.c(-2586414568902510113L, lambdaKey).get(this);
					// The consumer given to the TicketRequest ignores null settings. Apart from
					// that, callback runs only when it is non-null or the flag is zero.
					Object[] sendArgs = g.a(sendKey, new TicketRequest(text, (Consumer<SettingsHolder>) settings -> {
						int callbackEnabled = FlowFlags.enabled();
						if (settings == null) {
							return;
						}

						if (callbackEnabled != 0 && callback == null) {
							return;
						}

						callback.run();
					}, requestKey));
					Method sendMethod = g.d(-2354016148889537360L, lambdaKey);
					try {
						sendMethod.invoke(sender, sendArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] createArgs = g.a(createKey, g.c(-2586414568902510113L, lambdaKey).get(this));
					Method createMethod = g.d(-2585813888951736902L, lambdaKey);
					Object created;
					try {
						created = createMethod.invoke(this, createArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					return (TicketResult) created;
				} catch (TicketException failure) {
					if (ticketEnabled != 0) {
						Object[] handledArgs = g.a(handledHigh, (short) handledMid, handledLow);
						Method handledMethod = g.d(-2530226608850984370L, lambdaKey);
						boolean handled;
						try {
							handled = (Boolean) handledMethod.invoke(failure, handledArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						boolean release = handled;
						if (!handled) {
							Object[] messageArgs = g.a(messageKey);
							Method messageMethod = g.d(-2530110617620918246L, lambdaKey);
							String message;
							try {
								message = (String) messageMethod.invoke(failure, messageArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							// Example: a failure that answers false and carries a message is
							// rethrown without release; the same failure with a null message is
							// released first.
							release = message == null;
						}
						if (release) {
							Object releaseTarget = g.c(-2586414568902510113L, lambdaKey).get(this);
							Object[] releaseArgs = g.a(releaseKey);
							Method releaseMethod = g.d(-2530090351835586013L, lambdaKey);
							try {
								releaseMethod.invoke(releaseTarget, releaseArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}
					}
					// A throw from a catch clause is not caught by the sibling catch that follows.
					// So a TicketException is released at most once, here, and never again by the
					// general handler.
					throw failure;
				} catch (Throwable thrown) {
					Object releaseTarget = g.c(-2586414568902510113L, lambdaKey).get(this);
					Object[] releaseArgs = g.a(releaseKey);
					Method releaseMethod = g.d(-2530090351835586013L, lambdaKey);
					try {
						releaseMethod.invoke(releaseTarget, releaseArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					throw thrown;
				}
			}, (short) submitMid, submitLow);
			Method submitMethod = g.d(-3474576328927955673L, key);
			try {
				return (CompletableFuture) submitMethod.invoke(this, submitArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Builds a SessionEvent from a component in the background. The ClientHandler component is
	 * checked first, only when the disabled() flag is zero.
	 */
	public CompletableFuture getState(long key) {
		try {
			long submitKey = key ^ 0x2d165790d044L;
			int submitHigh = (int) (submitKey >>> 32);
			int submitMid = (int) (submitKey << 32 >>> 48);
			int submitLow = (int) (submitKey << 48 >>> 48);
			int disabled = FlowFlags.disabled();
			if (disabled == 0 && (ClientHandler) g.c(2682094897706150093L, key).get(this) == null) {
				((Logger) g.c(2682175883523474265L, key).get(null))
						.error(new IllegalStateException(decodeString(299757090 + (char) -15299,
								299757090 + (char) -12346, (int) key)));
				Object[] failArgs = g.a(new LicenseResult());
				Method failMethod = g.d(2674600396833174107L, key);
				try {
					return (CompletableFuture) failMethod.invoke(null, failArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			// This task only builds a SessionEvent; it sends nothing beforehand.
			Object[] submitArgs = g.a(submitHigh, (ThrowableComputable<SessionEvent, Throwable>) () -> {
				long lambdaKey = 50219700541148L;
				Object[] createArgs = g.a(lambdaKey ^ 0x3b5faf88943cL,
						g.c(6082551205012298140L, lambdaKey).get(this));
				Method createMethod = g.d(6084200669117820360L, lambdaKey);
				try {
					return (SessionEvent) createMethod.invoke(this, createArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}, (short) submitMid, submitLow);
			Method submitMethod = g.d(2684103542988759007L, key);
			try {
				return (CompletableFuture) submitMethod.invoke(this, submitArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Registers component together with a value read from this instance, then gets an EventSource
	 * for that same value and asks it for a SessionEvent. The registry, the value and the method
	 * are all looked up through key, and the key decides which high part the final call gets.
	 */
	@Nullable
	private SessionEvent createFrom(long key, SessionComponent component) throws Exception {
		try {
			long registerKey = key ^ 0x44c0c6f7ada4L;
			int registerHigh = (int) (registerKey >>> 32);
			int registerMid = (int) (registerKey << 32 >>> 48);
			int registerLow = (int) (registerKey << 48 >>> 48);
			long sourceKey = key ^ 0x123638321ad1L;
			int sourceHigh = (int) (sourceKey >>> 32);
			int sourceMid = (int) (sourceKey << 32 >>> 48);
			int sourceLow = (int) (sourceKey << 48 >>> 48);
			long eventKey = key ^ 0x5145e5534c90L;
			int eventHigh = (int) (eventKey >>> 32);
			int eventMid = (int) (eventKey << 32 >>> 48);
			int eventLow = (int) (eventKey << 48 >>> 48);
			int enabled = FlowFlags.enabled();
			Object registry = g.c(-4587969622835329239L, key).get(this);
			// Registration comes first, so the source lookup that follows can find what was just
			// registered.
			Object[] registerArgs = g.a(registerHigh, g.c(-4587845195337087656L, key).get(this), component,
					(short) registerMid, registerLow);
			Method registerMethod = g.d(-4382464095197993403L, key);
			try {
				registerMethod.invoke(registry, registerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object sourceRegistry = g.c(-4587969622835329239L, key).get(this);
			Object[] sourceArgs = g.a(sourceHigh, g.c(-4587845195337087656L, key).get(this), (short) sourceMid,
					sourceLow);
			Method sourceMethod = g.d(-4541201866703431235L, key);
			EventSource source;
			try {
				source = (EventSource) sourceMethod.invoke(sourceRegistry, sourceArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// For a key of zero or below, the flag value itself becomes the high part of the final
			// call; for a positive key, the derived eventHigh is used.
			int selectedHigh = enabled;
			if (key > 0L) {
				// With a positive key and a non-zero flag, a missing source gives null without any
				// call; in the other cases a null source reaches the final call.
				if (enabled != 0 && source == null) {
					return null;
				}

				selectedHigh = eventHigh;
			}
			Object[] eventArgs = g.a(selectedHigh, (short) eventMid, eventLow);
			Method eventMethod = g.d(-4352136938139619013L, key);
			try {
				return (SessionEvent) eventMethod.invoke(source, eventArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Puts the key back together from its parts and creates a new future. A Runnable that runs
	 * computable and settles that future is passed to an object read from this instance, and the
	 * future is returned at once without waiting for it.
	 */
	private CompletableFuture runComputable(int high, ThrowableComputable computable, short mid, int low) {
		try {
			long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
			CompletableFuture future = new CompletableFuture<>();
			Object runner = g.c(-758130354412202187L, key).get(this);
			Object[] taskArgs = g.a((Runnable) () -> {
				try {
					long lambdaKey = 48896463776693L;
					long abortKey = lambdaKey ^ 0x305dc7018871L;
					try {
						// On success the computed value, null included, is given to the future
						// through the complete call.
						Object[] completeArgs = g.a(computable.compute());
						Method completeMethod = g.d(-6132948669129757170L, lambdaKey);
						try {
							completeMethod.invoke(future, completeArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (SessionAbortedException aborted) {
						Object target = g.c(-6266966614528203414L, lambdaKey).get(this);
						Object[] abortArgs = g.a(abortKey);
						Method abortMethod = g.d(-6203783717731933110L, lambdaKey);
						try {
							abortMethod.invoke(target, abortArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] failArgs = g.a(aborted);
						Method failMethod = g.d(-6267788684914585953L, lambdaKey);
						try {
							failMethod.invoke(future, failArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (Throwable failure) {
						Object[] failArgs = g.a(failure);
						Method failMethod = g.d(-6267788684914585953L, lambdaKey);
						try {
							failMethod.invoke(future, failArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			});
			Method executeMethod = g.d(-717093636157339829L, key);
			try {
				executeMethod.invoke(runner, taskArgs);
				return future;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Builds the text of a null-argument error and always throws it as IllegalArgumentException.
	 * index picks the entries used: 0 to 2 are the constructor arguments, 3 to 5 the checks in
	 * sendRequest, runTrimmed and runAsync.
	 */
	private static void throwFormatted(int index) {
		long key = 40667502661272L;
		int enabled = FlowFlags.enabled();
		String format = decodeString(1542693900 - 18627, 1542693900 - 26123, (int) key);
		Object[] args = new Object[3];
		// Only a non-zero flag fills the first and third format arguments; otherwise they stay
		// null and String.format prints them as "null".
		if (enabled != 0) {
			// Index 0 and any value not listed fall to the default entry.
			switch (index) {
			case 1:
				args[0] = decodeString(1542693900 - 18629, 1542693900 - (char) -27851, (int) key);
				break;
			case 2:
				args[0] = decodeString(1542693900 - 18630, 1542693900 - 12097, (int) key);
				break;
			case 3:
				args[0] = decodeString(1542693900 - 18631, -1542693900 - -27313, (int) key);
				break;
			case 4:
				args[0] = decodeString(1542693900 - 18632, -1542693900 - -18881, (int) key);
				break;
			case 5:
				args[0] = decodeString(1542693900 - 18633, -1542693900 - -27726, (int) key);
				break;
			default:
				args[0] = decodeString(1542693900 - 18628, 1542693900 - (char) -30480, (int) key);
				break;
			}
		}

		// The middle argument is the same for every index.
		args[1] = decodeString(1542693900 - 18634, 1542693900 - 10963, (int) key);
		if (enabled != 0) {
			// Indices 0, 1 and 2 share the default entry for the third argument.
			switch (index) {
			case 3:
				args[2] = decodeString(1542693900 - 18636, -1542693900 - -17223, (int) key);
				break;
			case 4:
				args[2] = decodeString(1542693900 - 18605, -1542693900 - -16313, (int) key);
				break;
			case 5:
				args[2] = decodeString(1542693900 - 18606, -1542693900 - -23424, (int) key);
				break;
			default:
				args[2] = decodeString(1542693900 - 18635, 1542693900 - 21437, (int) key);
				break;
			}
		}

		String message = String.format(format, args);
		throw new IllegalArgumentException(message);
	}

	/**
	 * Returns cached text for a table entry, decoding it on first use. The index is the low 16
	 * bits of indexKey ^ mask ^ 0xFFFF95D7; for example, when indexKey ^ mask equals 0xFFFF95D7 ^
	 * 5, the index is 5. Callers pass their own key truncated to int as mask, so each call site
	 * picks the intended entry only with the key its callers pass.
	 */
	private static String decodeString(int indexKey, int cipherKey, int mask) {
		int index = 0xFFFF95D7 ^ indexKey;
		index = index ^ mask;
		index = index & 0xFFFF;
		// Decoding happens once per slot; later calls return the interned result. The check and
		// the store are not synchronized, so two threads can both decode a slot, each producing
		// the same text.
		if (internedStrings[index] == null) {
			char[] chars = stringTable[index].toCharArray();
			int seed = 0;
			// The seed comes from the low byte of the entry's first char, through a fixed table of
			// 255 cases plus a default for 255. Case 115 sets nothing and leaves the seed at 0.
			switch (chars[0] & 0xFF) {
			case 0: {
				seed = 0x31;
				break;
			}

			case 1: {
				seed = 0xBA;
				break;
			}

			case 2: {
				seed = 0xB2;
				break;
			}

			case 3: {
				seed = 0x81;
				break;
			}

			case 4: {
				seed = 0xB1;
				break;
			}

			case 5: {
				seed = 0xEF;
				break;
			}

			case 6: {
				seed = 0x48;
				break;
			}

			case 7: {
				seed = 0xD7;
				break;
			}

			case 8: {
				seed = 17;
				break;
			}

			case 9: {
				seed = 0xCE;
				break;
			}

			case 10: {
				seed = 0x71;
				break;
			}

			case 11: {
				seed = 0x42;
				break;
			}

			case 12: {
				seed = 0xDE;
				break;
			}

			case 13: {
				seed = 0x43;
				break;
			}

			case 14: {
				seed = 0x63;
				break;
			}

			case 15: {
				seed = 0xC6;
				break;
			}

			case 16: {
				seed = 0xE8;
				break;
			}

			case 17: {
				seed = 0xBB;
				break;
			}

			case 18: {
				seed = 0x65;
				break;
			}

			case 19: {
				seed = 0x8B;
				break;
			}

			case 20: {
				seed = 0xF9;
				break;
			}

			case 21: {
				seed = 0x78;
				break;
			}

			case 22: {
				seed = 0xC9;
				break;
			}

			case 23: {
				seed = 39;
				break;
			}

			case 24: {
				seed = 0xA6;
				break;
			}

			case 25: {
				seed = 48;
				break;
			}

			case 26: {
				seed = 0x23;
				break;
			}

			case 27: {
				seed = 229;
				break;
			}

			case 28: {
				seed = 119;
				break;
			}

			case 29: {
				seed = 0xA2;
				break;
			}

			case 30: {
				seed = 0x3B;
				break;
			}

			case 31: {
				seed = 6;
				break;
			}

			case 32: {
				seed = 0xB6;
				break;
			}

			case 33: {
				seed = 0x8F;
				break;
			}

			case 34: {
				seed = 0xCB;
				break;
			}

			case 35: {
				seed = 27;
				break;
			}

			case 36: {
				seed = 4;
				break;
			}

			case 37: {
				seed = 34;
				break;
			}

			case 38: {
				seed = 18;
				break;
			}

			case 39: {
				seed = 0x66;
				break;
			}

			case 40: {
				seed = 41;
				break;
			}

			case 41: {
				seed = 44;
				break;
			}

			case 42: {
				seed = 46;
				break;
			}

			case 43: {
				seed = 33;
				break;
			}

			case 44: {
				seed = 190;
				break;
			}

			case 45: {
				seed = 0xA7;
				break;
			}

			case 46: {
				seed = 0x85;
				break;
			}

			case 47: {
				seed = 40;
				break;
			}

			case 48: {
				seed = 0x7C;
				break;
			}

			case 49: {
				seed = 37;
				break;
			}

			case 50: {
				seed = 25;
				break;
			}

			case 51: {
				seed = 0xB7;
				break;
			}

			case 52: {
				seed = 0xFF;
				break;
			}

			case 53: {
				seed = 0x9D;
				break;
			}

			case 54: {
				seed = 0xA5;
				break;
			}

			case 55: {
				seed = 0xCF;
				break;
			}

			case 56: {
				seed = 93;
				break;
			}

			case 57: {
				seed = 0xBD;
				break;
			}

			case 58: {
				seed = 0x86;
				break;
			}

			case 59: {
				seed = 0xD2;
				break;
			}

			case 60: {
				seed = 0xE0;
				break;
			}

			case 61: {
				seed = 127;
				break;
			}

			case 62: {
				seed = 30;
				break;
			}

			case 63: {
				seed = 76;
				break;
			}

			case 64: {
				seed = 64;
				break;
			}

			case 65: {
				seed = 0xAB;
				break;
			}

			case 66: {
				seed = 0x8C;
				break;
			}

			case 67: {
				seed = 0xD4;
				break;
			}

			case 68: {
				seed = 97;
				break;
			}

			case 69: {
				seed = 14;
				break;
			}

			case 70: {
				seed = 0xF6;
				break;
			}

			case 71: {
				seed = 0xEE;
				break;
			}

			case 72: {
				seed = 0xBF;
				break;
			}

			case 73: {
				seed = 0xC2;
				break;
			}

			case 74: {
				seed = 0x82;
				break;
			}

			case 75: {
				seed = 91;
				break;
			}

			case 76: {
				seed = 0xD0;
				break;
			}

			case 77: {
				seed = 11;
				break;
			}

			case 78: {
				seed = 0xF1;
				break;
			}

			case 79: {
				seed = 0x8D;
				break;
			}

			case 80: {
				seed = 0xE1;
				break;
			}

			case 81: {
				seed = 78;
				break;
			}

			case 82: {
				seed = 0x9E;
				break;
			}

			case 83: {
				seed = 28;
				break;
			}

			case 84: {
				seed = 0x6B;
				break;
			}

			case 85: {
				seed = 69;
				break;
			}

			case 86: {
				seed = 0xAE;
				break;
			}

			case 87: {
				seed = 151;
				break;
			}

			case 88: {
				seed = 0x7A;
				break;
			}

			case 89: {
				seed = 0xFB;
				break;
			}

			case 90: {
				seed = 110;
				break;
			}

			case 91: {
				seed = 0xD9;
				break;
			}

			case 92: {
				seed = 145;
				break;
			}

			case 93: {
				seed = 0xAA;
				break;
			}

			case 94: {
				seed = 173;
				break;
			}

			case 95: {
				seed = 0x56;
				break;
			}

			case 96: {
				seed = 52;
				break;
			}

			case 97: {
				seed = 0x8E;
				break;
			}

			case 98: {
				seed = 0xBC;
				break;
			}

			case 99: {
				seed = 0xD8;
				break;
			}

			case 100: {
				seed = 70;
				break;
			}

			case 101: {
				seed = 26;
				break;
			}

			case 102: {
				seed = 0xB5;
				break;
			}

			case 103: {
				seed = 36;
				break;
			}

			case 104: {
				seed = 0x8A;
				break;
			}

			case 105: {
				seed = 0x70;
				break;
			}

			case 106: {
				seed = 7;
				break;
			}

			case 107: {
				seed = 0xEB;
				break;
			}

			case 108: {
				seed = 0xD3;
				break;
			}

			case 109: {
				seed = 65;
				break;
			}

			case 110: {
				seed = 0x4D;
				break;
			}

			case 111: {
				seed = 54;
				break;
			}

			case 112: {
				seed = 68;
				break;
			}

			case 113: {
				seed = 0xA8;
				break;
			}

			case 114: {
				seed = 0xC0;
				break;
			}

			case 115: {
				break;
			}

			case 116: {
				seed = 0xC8;
				break;
			}

			case 117: {
				seed = 0xB3;
				break;
			}

			case 118: {
				seed = 0x7E;
				break;
			}

			case 119: {
				seed = 0xEC;
				break;
			}

			case 120: {
				seed = 0x4F;
				break;
			}

			case 121: {
				seed = 47;
				break;
			}

			case 122: {
				seed = 0x9C;
				break;
			}

			case 123: {
				seed = 0xD1;
				break;
			}

			case 124: {
				seed = 0xCA;
				break;
			}

			case 125: {
				seed = 50;
				break;
			}

			case 126: {
				seed = 0xE6;
				break;
			}

			case 127: {
				seed = 0xCD;
				break;
			}

			case 128: {
				seed = 24;
				break;
			}

			case 129: {
				seed = 0xE4;
				break;
			}

			case 130: {
				seed = 105;
				break;
			}

			case 131: {
				seed = 0xC3;
				break;
			}

			case 132: {
				seed = 10;
				break;
			}

			case 133: {
				seed = 43;
				break;
			}

			case 134: {
				seed = 0x80;
				break;
			}

			case 135: {
				seed = 0x55;
				break;
			}

			case 136: {
				seed = 60;
				break;
			}

			case 137: {
				seed = 0xF5;
				break;
			}

			case 138: {
				seed = 38;
				break;
			}

			case 139: {
				seed = 0xF7;
				break;
			}

			case 140: {
				seed = 9;
				break;
			}

			case 141: {
				seed = 98;
				break;
			}

			case 142: {
				seed = 0x54;
				break;
			}

			case 143: {
				seed = 0xA1;
				break;
			}

			case 144: {
				seed = 0xED;
				break;
			}

			case 145: {
				seed = 8;
				break;
			}

			case 146: {
				seed = 95;
				break;
			}

			case 147: {
				seed = 0xFC;
				break;
			}

			case 148: {
				seed = 82;
				break;
			}

			case 149: {
				seed = 19;
				break;
			}

			case 150: {
				seed = 0xAC;
				break;
			}

			case 151: {
				seed = 0xB9;
				break;
			}

			case 152: {
				seed = 2;
				break;
			}

			case 153: {
				seed = 32;
				break;
			}

			case 154: {
				seed = 0x74;
				break;
			}

			case 155: {
				seed = 0x79;
				break;
			}

			case 156: {
				seed = 42;
				break;
			}

			case 157: {
				seed = 1;
				break;
			}

			case 158: {
				seed = 0xE7;
				break;
			}

			case 159: {
				seed = 88;
				break;
			}

			case 160: {
				seed = 0x7D;
				break;
			}

			case 161: {
				seed = 83;
				break;
			}

			case 162: {
				seed = 12;
				break;
			}

			case 163: {
				seed = 13;
				break;
			}

			case 164: {
				seed = 51;
				break;
			}

			case 165: {
				seed = 0xC5;
				break;
			}

			case 166: {
				seed = 0xDC;
				break;
			}

			case 167: {
				seed = 3;
				break;
			}

			case 168: {
				seed = 0xDA;
				break;
			}

			case 169: {
				seed = 0xF2;
				break;
			}

			case 170: {
				seed = 61;
				break;
			}

			case 171: {
				seed = 45;
				break;
			}

			case 172: {
				seed = 29;
				break;
			}

			case 173: {
				seed = 0x93;
				break;
			}

			case 174: {
				seed = 0x87;
				break;
			}

			case 175: {
				seed = 53;
				break;
			}

			case 176: {
				seed = 0xA9;
				break;
			}

			case 177: {
				seed = 0x6C;
				break;
			}

			case 178: {
				seed = 0x60;
				break;
			}

			case 179: {
				seed = 0xD6;
				break;
			}

			case 180: {
				seed = 58;
				break;
			}

			case 181: {
				seed = 81;
				break;
			}

			case 182: {
				seed = 16;
				break;
			}

			case 183: {
				seed = 0x76;
				break;
			}

			case 184: {
				seed = 0xE9;
				break;
			}

			case 185: {
				seed = 0x6F;
				break;
			}

			case 186: {
				seed = 0xD5;
				break;
			}

			case 187: {
				seed = 74;
				break;
			}

			case 188: {
				seed = 0x6D;
				break;
			}

			case 189: {
				seed = 100;
				break;
			}

			case 190: {
				seed = 20;
				break;
			}

			case 191: {
				seed = 0xAF;
				break;
			}

			case 192: {
				seed = 0x92;
				break;
			}

			case 193: {
				seed = 0x89;
				break;
			}

			case 194: {
				seed = 0xB4;
				break;
			}

			case 195: {
				seed = 0x6A;
				break;
			}

			case 196: {
				seed = 55;
				break;
			}

			case 197: {
				seed = 0xDD;
				break;
			}

			case 198: {
				seed = 89;
				break;
			}

			case 199: {
				seed = 75;
				break;
			}

			case 200: {
				seed = 0x99;
				break;
			}

			case 201: {
				seed = 0x98;
				break;
			}

			case 202: {
				seed = 94;
				break;
			}

			case 203: {
				seed = 0xEA;
				break;
			}

			case 204: {
				seed = 0xE3;
				break;
			}

			case 205: {
				seed = 0xA3;
				break;
			}

			case 206: {
				seed = 71;
				break;
			}

			case 207: {
				seed = 0xB8;
				break;
			}

			case 208: {
				seed = 0x88;
				break;
			}

			case 209: {
				seed = 0x84;
				break;
			}

			case 210: {
				seed = 0xB0;
				break;
			}

			case 211: {
				seed = 92;
				break;
			}

			case 212: {
				seed = 23;
				break;
			}

			case 213: {
				seed = 0x9B;
				break;
			}

			case 214: {
				seed = 0xDF;
				break;
			}

			case 215: {
				seed = 0x75;
				break;
			}

			case 216: {
				seed = 0xCC;
				break;
			}

			case 217: {
				seed = 0x83;
				break;
			}

			case 218: {
				seed = 63;
				break;
			}

			case 219: {
				seed = 0x7B;
				break;
			}

			case 220: {
				seed = 62;
				break;
			}

			case 221: {
				seed = 31;
				break;
			}

			case 222: {
				seed = 0xF8;
				break;
			}

			case 223: {
				seed = 0xA4;
				break;
			}

			case 224: {
				seed = 0xC4;
				break;
			}

			case 225: {
				seed = 90;
				break;
			}

			case 226: {
				seed = 0xF4;
				break;
			}

			case 227: {
				seed = 0x94;
				break;
			}

			case 228: {
				seed = 22;
				break;
			}

			case 229: {
				seed = 0xF3;
				break;
			}

			case 230: {
				seed = 0x9A;
				break;
			}

			case 231: {
				seed = 57;
				break;
			}

			case 232: {
				seed = 80;
				break;
			}

			case 233: {
				seed = 0x96;
				break;
			}

			case 234: {
				seed = 0xDB;
				break;
			}

			case 235: {
				seed = 73;
				break;
			}

			case 236: {
				seed = 0x73;
				break;
			}

			case 237: {
				seed = 0xFD;
				break;
			}

			case 238: {
				seed = 5;
				break;
			}

			case 239: {
				seed = 0xC7;
				break;
			}

			case 240: {
				seed = 0xC1;
				break;
			}

			case 241: {
				seed = 0x90;
				break;
			}

			case 242: {
				seed = 0xFA;
				break;
			}

			case 243: {
				seed = 21;
				break;
			}

			case 244: {
				seed = 56;
				break;
			}

			case 245: {
				seed = 0x67;
				break;
			}

			case 246: {
				seed = 0x72;
				break;
			}

			case 247: {
				seed = 0xA0;
				break;
			}

			case 248: {
				seed = 0x68;
				break;
			}

			case 249: {
				seed = 0xFE;
				break;
			}

			case 250: {
				seed = 87;
				break;
			}

			case 251: {
				seed = 0xE2;
				break;
			}

			case 252: {
				seed = 0x9F;
				break;
			}

			case 253: {
				seed = 0x95;
				break;
			}

			case 254: {
				seed = 15;
				break;
			}

			default: {
				seed = 0xF0;
			}
			}

			// The even and odd starting keys are the low and high bytes of cipherKey ^ mask, each
			// minus the seed and wrapped into 0 to 255. For example, a low byte of 16 with seed 49
			// gives -33, and adding 256 makes 223.
			int evenKey = ((cipherKey ^ mask) & 0xFF) - seed;
			if (evenKey < 0) {
				evenKey += 256;
			}

			int oddKey = (((cipherKey ^ mask) & 0xFFFF) >>> 8) - seed;
			if (oddKey < 0) {
				oddKey += 256;
			}

			int position = 0;
			while (position < chars.length) {
				// Even and odd positions use separate running keys. After each char is unmasked,
				// its key is rotated right by three bits within a byte and XORed with the unmasked
				// char; for example, key 0x01 rotates to 0x20.
				if (position % 2 == 0) {
					chars[position] ^= evenKey;
					// Each later char depends on every earlier one at the same parity, so the
					// entry can only be decoded front to back and in full.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
				} else {
					chars[position] ^= oddKey;
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
				}

				++position;
			}

			// Stored interned, so the same table entry yields the same String instance on every
			// call.
			internedStrings[index] = new String(chars).intern();
		}

		return internedStrings[index];
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so a checked exception passes
		// through without a throws clause. The method never returns; its RuntimeException return
		// type lets callers write throw sneakyThrow(x), so the compiler sees that path end.
		throw (T) thrown;
	}
}
