/*
 * Runs a set of asynchronous operations over source objects that the constructor takes from a
 * plugin, calling nearly all of the work through reflection with keys derived from a long
 * argument. The constructor keeps the first source of each kind DH, DS, D3 and Dr in a nullable
 * field. When Di.D() returns null, the public methods first check that a value of their kind is
 * present. If it is missing they log an error and return a future failed with a new DC; otherwise
 * they wrap their work in a ThrowableComputable and pass it to a reflective run call together with
 * a key split into (int, int, byte). Reflective failures are unwrapped and rethrown unchecked
 * through sneakyThrow, and message text comes from a string table that is decoded on first use and
 * cached.
 */
package com.intellij.ide.D.D;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.D.C.A0;
import com.intellij.ide.D.C.bo;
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

/**
 * The raw CompletableFuture, List and ThrowableComputable types and the unchecked casts of
 * reflective results are the reason both warnings are suppressed. Callers get untyped futures, and
 * the value type inside each future depends on which method produced it.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class Dj {

	// Logger for this class. It is created at the very end of the static initializer, after
	// STRINGS and CACHE exist.
	private static final Logger I;
	@NotNull
	private final ExecutorService K;
	@NotNull
	private final com.intellij.ide.D.W.p X;
	// Plugin object that the constructor queries once for its sources; a null value stops
	// construction with index 1.
	@NotNull
	private final U A;
	// Third constructor argument. Besides being stored, it is passed together with the derived
	// sourcesKey as the argument list of the source lookup on the plugin.
	@NotNull
	private final com.intellij.ide.D.c z;
	// First DS among the plugin's sources, or null when the collection holds none. Code that reads
	// a DS-typed value checks it for null before scheduling work.
	@Nullable
	private final com.intellij.ide.D.C.DS D;
	// First DH among the plugin's sources, or null when there is none; A(long) and D(String, long)
	// guard on a DH-typed value.
	@Nullable
	private final com.intellij.ide.D.C.DH W;
	// First D3 among the plugin's sources, or null; D(String, Runnable, long) guards on a D3-typed
	// value.
	@Nullable
	private final com.intellij.ide.D.C.D3 C;
	// First Dr among the plugin's sources, or null; K(int, int, byte) guards on a Dr-typed value.
	@Nullable
	private final com.intellij.ide.D.C.Dr v;
	// Eighteen encoded strings built by the static initializer. Each entry is decoded at most
	// once, into CACHE at the same index.
	private static final String[] STRINGS;
	// Decoded, interned strings. An entry stays null until sDecodeString first asks for that
	// index, and keeps its value after that.
	private static final String[] CACHE;

	// The group argument is only a key. XORed with a constant it becomes sourcesKey, and it is
	// also passed to bo.d to pick the reflective method used for the source lookup.
	public Dj(@NotNull com.intellij.ide.D.W.p action, @NotNull U plugin, @NotNull long group, @NotNull com.intellij.ide.D.c oExecutor) {
		try {
			long sourcesKey = group ^ 0x42f95c52f72fL;
			// Each null argument is reported through D(int), which ends by throwing
			// IllegalArgumentException. Construction therefore stops at the first null, and the
			// index 0, 1 or 2 tells which argument it was.
			if (action == null) {
				D(0);
			}
			if (plugin == null) {
				D(1);
			}
			if (oExecutor == null) {
				D(2);
			}
			K = AppExecutorUtil.getAppExecutorService();
			X = action;
			A = plugin;
			z = oExecutor;
			// The lookup arguments are the derived key followed by the third constructor argument,
			// in that order.
			Object[] addition = bo.a(sourcesKey, oExecutor);
			Method getSources = bo.d(-7548440746349687619L, group);
			Collection<com.intellij.ide.D.Q> helpSources;
			try {
				// The lookup is invoked on the plugin, and its result is cast unchecked to a
				// Collection of Q. The instanceof filters below pick typed elements out of it.
				helpSources = (Collection<com.intellij.ide.D.Q>) getSources.invoke(plugin, addition);
			}
			catch (InvocationTargetException e) {
				// Unwrapping InvocationTargetException rethrows what the invoked method itself
				// threw, so the outer catch passes on the real cause instead of the reflective
				// wrapper. The same pattern follows every reflective invoke in this class.
				throw e.getTargetException();
			}
			// ContainerUtil.find returns the first element that matches the predicate, or null.
			// With two DH sources only the first one is kept, and with none W stays null; the same
			// holds for D, C and v below.
			W = (com.intellij.ide.D.C.DH) ContainerUtil.find(helpSources, o -> o instanceof com.intellij.ide.D.C.DH);
			D = (com.intellij.ide.D.C.DS) ContainerUtil.find(helpSources, o -> o instanceof com.intellij.ide.D.C.DS);
			C = (com.intellij.ide.D.C.D3) ContainerUtil.find(helpSources, o -> o instanceof com.intellij.ide.D.C.D3);
			v = (com.intellij.ide.D.C.Dr) ContainerUtil.find(helpSources, o -> o instanceof com.intellij.ide.D.C.Dr);
		}
		catch (Throwable e) {
			// Rethrows any Throwable unchanged, checked or not, without the constructor having to
			// declare it.
			throw sneakyThrow(e);
		}
	}

	// Validates the descriptor list and the model state, then schedules a task that adds a new X
	// built from the list to the object read as session and returns a context. A rejected list, an
	// unexpected state and a missing DS value each produce a failed future; none of them throws to
	// the caller.
	public CompletableFuture A(List proposalDescriptors, long group) {
		try {
			long messageKey = group ^ 0x2a5336b991c1L;
			// The key is split into three parts: bits 32 to 63 as an int, bits 8 to 31 as a 24-bit
			// int, and bits 0 to 7 as a byte. This reverses the packing used by the (int, int,
			// byte) methods; for 0x100000203 the parts are 1, 2 and 3.
			int pRequestSource = (int) (messageKey >>> 32);
			int request = (int) (messageKey << 32 >>> 40);
			int pDescriptor = (int) (messageKey << 56 >>> 56);
			long stateKey = group ^ 0x3870500a55faL;
			long modelKey = group ^ 0x65950f456b4bL;
			long entryKey = group ^ 0x57b71bd6d47aL;
			long taskKey = group ^ 0x6a58d3dc690aL;
			int taskHigh = (int) (taskKey >>> 32);
			int taskMid = (int) (taskKey << 32 >>> 40);
			int taskLow = (int) (taskKey << 56 >>> 56);
			// Work is attempted only when Di.D() returns null. With a non-null array, execution
			// skips straight to the DC failure at the end of the method.
			com.intellij.ide.D.J[] flags = Di.D();
			if (flags == null) {
				Object checked = (com.intellij.ide.D.C.DS) bo.c(4652237694393263042L, group).get(this);
				// The block is entered when group is negative or the DS-typed value is present. A
				// non-negative group with no value falls through to the error log below.
				if (group < 0L || checked != null) {
					// For a non-negative group, checked is replaced by the result of the match
					// call. That call is invoked on the descriptor list itself with a decoded
					// string as its argument, and its result must be a Boolean.
					if (group >= 0L) {
						Object[] matchArgs = bo.a(sDecodeString(-1484367750 + -(char) -14347, -1484367750 + -(char) -27366, (int) group));
						Method match = bo.d(4789819776170767236L, group);
						try {
							checked = match.invoke(proposalDescriptors, matchArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					// A false result becomes a failed future that carries an
					// IllegalStateException, so callers see the rejection through the future and
					// never as a thrown exception.
					boolean valid = (Boolean) checked;
					if (!valid) {
						// The message comes from a static format call. It receives the three key
						// parts, a decoded template and an empty argument array.
						Object[] formatArgs = bo.a(pRequestSource, request, (byte) pDescriptor,
								sDecodeString(-1484367750 + -(char) -14348, -1484367750 + -(char) -14741, (int) group), new Object[0]);
						Method format = bo.d(4766322963498974987L, group);
						String message;
						try {
							message = (String) format.invoke(null, formatArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] failArgs = bo.a(new IllegalStateException(message));
						Method failed = bo.d(4716927737186794726L, group);
						try {
							return (CompletableFuture) failed.invoke(null, failArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					Object model = bo.c(4652406534395218233L, group).get(this);
					Object[] stateArgs = bo.a(stateKey);
					Method getState = bo.d(4698122286278829010L, group);
					com.intellij.ide.D.W.j state;
					try {
						state = (com.intellij.ide.D.W.j) getState.invoke(model, stateArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// The state read from the model is compared by reference with a static value
					// read via bo.c. Any other state fails the future in the same way as a
					// rejected list, before any task is scheduled.
					if (state != (com.intellij.ide.D.W.j) bo.c(4694828097522538915L, group).get(null)) {
						Object[] formatArgs = bo.a(pRequestSource, request, (byte) pDescriptor,
								sDecodeString(-1484367750 + -(char) -14349, 1484367750 + (char) -21039, (int) group), new Object[0]);
						Method format = bo.d(4766322963498974987L, group);
						String message;
						try {
							message = (String) format.invoke(null, formatArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] failArgs = bo.a(new IllegalStateException(message));
						Method failed = bo.d(4716927737186794726L, group);
						try {
							return (CompletableFuture) failed.invoke(null, failArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					Object modelOwner = bo.c(4652406534395218233L, group).get(this);
					Object[] requestArgs = bo.a(modelKey);
					Method getRequest = bo.d(4743971981735898908L, group);
					R requestModel;
					try {
						requestModel = (R) getRequest.invoke(modelOwner, requestArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// The X is created on the calling thread, so its request model, key, A0 and
					// list are fixed before the task runs. The task itself only adds the X and
					// reads back the result.
					com.intellij.ide.D.C.X column = new com.intellij.ide.D.C.X(requestModel, entryKey,
							(A0) bo.c(4698057086509808888L, group).get(null), proposalDescriptors);
					// Inside the task the seed is a fixed constant, so the keys derived in the
					// lambda never depend on group.
					Object[] taskArgs = bo.a(taskHigh, taskMid, (byte) taskLow, (ThrowableComputable) () -> {
						long columnSeed = 60724366237154L;
						long addKey = columnSeed ^ 0x1635735272baL;
						long contextKey = columnSeed ^ 0x6543f471c731L;
						Object session = bo.c(6832644891575795072L, columnSeed).get(this);
						Object[] addArgs = bo.a(column, addKey);
						Method add = bo.d(6661088562792458082L, columnSeed);
						try {
							// The add must come first, because the context call afterwards is
							// given the same field value read again after the X was added.
							add.invoke(session, addArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] contextArgs = bo.a(contextKey, bo.c(6832644891575795072L, columnSeed).get(this));
						Method context = bo.d(6831382466420172267L, columnSeed);
						try {
							return (com.intellij.D.X.C) context.invoke(this, contextArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					});
					Method run = bo.d(4651948529085983008L, group);
					try {
						// The run call receives the three key parts and the task, and its return
						// value is the future handed back to the caller.
						return (CompletableFuture) run.invoke(this, taskArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				((Logger) bo.c(4652460758578660911L, group).get(null))
						.error(new IllegalStateException(sDecodeString(-1484367750 + -(char) -14346, -1484367750 + -(char) -32489, (int) group)));
			}
			// Reached when Di.D() is non-null, or after the error has been logged for a missing
			// value. In both cases the future fails with a fresh DC.
			Object[] failArgs = bo.a(new DC());
			Method failed = bo.d(4716927737186794726L, group);
			try {
				return (CompletableFuture) failed.invoke(null, failArgs);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Schedules a task that takes a topic from the DH-typed value, opens that topic on the same
	// object, reads a context and then calls browse with the value. The future completes with the
	// context. When Di.D() is null and no DH value is present, the method logs an error and fails
	// with DC instead.
	public CompletableFuture A(long group) {
		try {
			long taskKey = group ^ 0x5748c325b299L;
			int pRequestSource = (int) (taskKey >>> 32);
			int request = (int) (taskKey << 32 >>> 40);
			int pDescriptor = (int) (taskKey << 56 >>> 56);
			com.intellij.ide.D.J[] flags = Di.D();
			// With Di.D() non-null the DH check is skipped and the task is scheduled without it.
			if (flags == null && (com.intellij.ide.D.C.DH) bo.c(-7269682992468590977L, group).get(this) == null) {
				((Logger) bo.c(-7276724663386939972L, group).get(null))
						.error(new IllegalStateException(sDecodeString(-1216591740 - -655, 1216591740 + 5837, (int) group)));
				Object[] failArgs = bo.a(new DC());
				Method failed = bo.d(-7284895820945725579L, group);
				try {
					return (CompletableFuture) failed.invoke(null, failArgs);
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Object[] args = bo.a(pRequestSource, request, (byte) pDescriptor, (ThrowableComputable) () -> {
				long helpSeed = 121417041826843L;
				long topicKey = helpSeed ^ 0x78c900ee6d18L;
				long openKey = helpSeed ^ 0x45fc9c74782bL;
				long contextKey = helpSeed ^ 0x3c1411934ec8L;
				long browseKey = helpSeed ^ 0x41a88d7295ebL;
				int browseHigh = (int) (browseKey >>> 32);
				int browseMid = (int) (browseKey << 32 >>> 40);
				int browseLow = (int) (browseKey << 56 >>> 56);
				// target and source read the same field, so the topic is taken from, and opened
				// on, one object.
				Object target = bo.c(-2939445065550679465L, helpSeed).get(this);
				Object source = bo.c(-2939445065550679465L, helpSeed).get(this);
				Object[] topicArgs = bo.a(topicKey);
				Method getTopic = bo.d(-3056467965877575893L, helpSeed);
				Object topic;
				try {
					topic = getTopic.invoke(source, topicArgs);
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// The open arguments put the derived key before the topic.
				Object[] openArgs = bo.a(openKey, topic);
				Method open = bo.d(-3056256530187341841L, helpSeed);
				try {
					open.invoke(target, openArgs);
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// The context is captured after open but before browse. It is returned only if
				// browse finishes without throwing; otherwise browse's exception fails the task.
				Object[] contextArgs = bo.a(contextKey, bo.c(-2939445065550679465L, helpSeed).get(this));
				Method getContext = bo.d(-2939536093371110382L, helpSeed);
				com.intellij.D.X.C context;
				try {
					context = (com.intellij.D.X.C) getContext.invoke(this, contextArgs);
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// browse gets the key split into (int, int, byte) plus the source, which is the
				// argument shape of the private D(int, int, byte, DH) below.
				Object[] browseArgs = bo.a(browseHigh, browseMid, (byte) browseLow, bo.c(-2939445065550679465L, helpSeed).get(this));
				Method browse = bo.d(-2942349958229861899L, helpSeed);
				try {
					browse.invoke(this, browseArgs);
					return context;
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			});
			Method run = bo.d(-7269874562485194061L, group);
			try {
				return (CompletableFuture) run.invoke(this, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Opens a link for the provider's current entry when that entry is a Dp whose state flag is
	// Boolean.TRUE. The provider is wrapped by a static call, and the wrapper is then given a
	// mapping Function, a filtering Predicate and a Consumer, in that order, each through
	// reflection.
	private void D(int step, int version, byte type, com.intellij.ide.D.C.DH provider) {
		try {
			// Rebuilds a long from the three parts: step in bits 32 to 63, the low 24 bits of
			// version in bits 8 to 31, and the low byte of type, read unsigned, in bits 0 to 7.
			// For example, step 1, version 2 and type (byte) 0xC8 give 0x1000002C8.
			long group = (long) step << 32 | (long) version << 40 >>> 32 | (long) type << 56 >>> 56;
			Object[] sourceArgs = bo.a(provider);
			Method wrap = bo.d(4857836964624115205L, group);
			Object appList;
			try {
				appList = wrap.invoke(null, sourceArgs);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The mapping reads the item's current C through a no-argument call, using a fixed
			// seed that is independent of group.
			Object[] mapArgs = bo.a((Function<com.intellij.ide.D.C.DH, com.intellij.D.X.C>) item -> {
				try {
					long itemSeed = 91585808654148L;
					Object[] noArgs = bo.d();
					Method current = bo.d(6830400196219523929L, itemSeed);
					try {
						return (com.intellij.D.X.C) current.invoke(item, noArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				catch (Throwable e) {
					throw sneakyThrow(e);
				}
			});
			Method map = bo.d(4857921978495444963L, group);
			Object samples;
			try {
				samples = map.invoke(appList, mapArgs);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The predicate accepts only a Dp whose state flag is Boolean.TRUE.
			// Boolean.TRUE.equals rejects both null and Boolean.FALSE, and while Di.D() is null
			// any non-Dp is rejected before the cast.
			Object[] filterArgs = bo.a((Predicate<com.intellij.D.X.C>) dp -> {
				try {
					long checkSeed = 47607580281791L;
					long stateKey = checkSeed ^ 0xf5bf732a727L;
					long flagKey = checkSeed ^ 0x45755d2b36L;
					com.intellij.ide.D.J[] flags = Di.D();
					if (flags == null && !(dp instanceof com.intellij.ide.D.C.Dp)) {
						return false;
					}
					com.intellij.ide.D.C.Dp entry = (com.intellij.ide.D.C.Dp) dp;
					Boolean expected = Boolean.TRUE;
					Object[] stateArgs = bo.a(stateKey);
					Method getState = bo.d(5340506599899836835L, checkSeed);
					Object state;
					try {
						state = getState.invoke(entry, stateArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// A new instance of the Dj class from package C, which is a different class
					// from this one, is passed together with the key to read the flag.
					Object[] flagArgs = bo.a(new com.intellij.ide.D.C.Dj(), flagKey);
					Method getFlag = bo.d(5340575924837849019L, checkSeed);
					Object flag;
					try {
						flag = getFlag.invoke(state, flagArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					return expected.equals(flag);
				}
				catch (Throwable e) {
					throw sneakyThrow(e);
				}
			});
			Method filter = bo.d(4858113505758753941L, group);
			Object matching;
			try {
				matching = filter.invoke(samples, filterArgs);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The consumer turns the owner's numeric id into text and reads a name from a field.
			// It then resolves a link through a chain of three lookups starting from a static
			// holder, and finally opens the link.
			Object[] actionArgs = bo.a((Consumer<com.intellij.D.X.C>) context -> {
				try {
					long linkSeed = 63808508094042L;
					long ownerKey = linkSeed ^ 0x21c72ff91755L;
					long idKey = linkSeed ^ 0xa063fa53ffdL;
					long nameKey = linkSeed ^ 0x40a85b384e8fL;
					int nameHigh = (int) (nameKey >>> 32);
					int nameMid = (int) (nameKey << 32 >>> 40);
					int nameLow = (int) (nameKey << 56 >>> 56);
					long holderKey = linkSeed ^ 0x338c1afd0ddL;
					long serviceKey = linkSeed ^ 0x5235bb26ebfL;
					long resolverKey = linkSeed ^ 0x7d86d17a5411L;
					long linkKey = linkSeed ^ 0x53e682fbc3c3L;
					Object[] ownerArgs = bo.a(ownerKey);
					Method getOwner = bo.d(7229558917642449758L, linkSeed);
					Object owner;
					try {
						owner = getOwner.invoke(provider, ownerArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] idArgs = bo.a(idKey);
					Method getId = bo.d(7493140828751510905L, linkSeed);
					int id;
					try {
						id = (Integer) getId.invoke(owner, idArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// Integer.toString gives plain decimal text: 42 becomes "42", and negative ids
					// get a leading minus.
					String idText = Integer.toString(id);
					Object nameSource = bo.c(7308063350913224507L, linkSeed).get(this);
					Object[] nameArgs = bo.a(nameHigh, nameMid, (byte) nameLow);
					Method getName = bo.d(7482594435499484801L, linkSeed);
					String name;
					try {
						name = (String) getName.invoke(nameSource, nameArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					com.intellij.ide.D.J[] linkFlags = Di.D();
					Object[] holderArgs = bo.a(holderKey);
					Method getHolder = bo.d(7467039639836644098L, linkSeed);
					Object holder;
					try {
						// The holder comes from a static call with a null target, so it does not
						// depend on the provider.
						holder = getHolder.invoke(null, holderArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] serviceArgs = bo.a(serviceKey);
					Method getService = bo.d(7476442609233584279L, linkSeed);
					Object service;
					try {
						service = getService.invoke(holder, serviceArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] resolverArgs = bo.a(resolverKey);
					Method getResolver = bo.d(7215302790088835680L, linkSeed);
					Object resolver;
					try {
						resolver = getResolver.invoke(service, resolverArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// The link arguments are the name first, then the id text, the key, and an
					// explicit null as the last argument.
					Object[] linkArgs = bo.a(name, idText, linkKey, null);
					Method getLink = bo.d(7263760612276778545L, linkSeed);
					String link;
					try {
						link = (String) getLink.invoke(resolver, linkArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// While Di.D() is null, a null link ends the consumer without opening
					// anything.
					if (linkFlags == null && link == null) {
						return;
					}
					// BrowserUtil.browse opens the resolved link in the system's default browser.
					BrowserUtil.browse(link);
				}
				catch (Throwable e) {
					throw sneakyThrow(e);
				}
			});
			Method ifPresent = bo.d(4857997642518033477L, group);
			try {
				ifPresent.invoke(matching, actionArgs);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Schedules a task that adds a new X built from the descriptors to the object read as session
	// and returns the resulting context. Unlike A(List, long), it makes no descriptor or state
	// check. It fails with DC when Di.D() is non-null, or after logging when the DS-typed value is
	// missing.
	public CompletableFuture D(long group, List proposalDescriptors) {
		try {
			long modelKey = group ^ 0x7519d5ef0a96L;
			long entryKey = group ^ 0x473bc17cb5a7L;
			long taskKey = group ^ 0x7ad4097608d7L;
			int pRequestSource = (int) (taskKey >>> 32);
			int request = (int) (taskKey << 32 >>> 40);
			int pDescriptor = (int) (taskKey << 56 >>> 56);
			com.intellij.ide.D.J[] flags = Di.D();
			if (flags == null) {
				if ((com.intellij.ide.D.C.DS) bo.c(2399575293323133471L, group).get(this) != null) {
					Object modelOwner = bo.c(2399780451590809828L, group).get(this);
					Object[] requestArgs = bo.a(modelKey);
					Method getRequest = bo.d(2308352013704646337L, group);
					R requestModel;
					try {
						requestModel = (R) getRequest.invoke(modelOwner, requestArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// The X is built on the calling thread from the request model, a derived key,
					// a static A0 and the descriptor list.
					com.intellij.ide.D.C.X host = new com.intellij.ide.D.C.X(requestModel, entryKey,
							(A0) bo.c(2589328364172958626L, group).get(null), proposalDescriptors);
					Object[] taskArgs = bo.a(pRequestSource, request, (byte) pDescriptor, (ThrowableComputable) () -> {
						// The fixed seed makes the add and context keys independent of group.
						long hostSeed = 31872810509262L;
						long addKey = hostSeed ^ 0x3df3fa994c96L;
						long contextKey = hostSeed ^ 0x4e857dbaf91dL;
						Object session = bo.c(6989100180109263788L, hostSeed).get(this);
						Object[] addArgs = bo.a(host, addKey);
						Method add = bo.d(7087780736876566862L, hostSeed);
						try {
							add.invoke(session, addArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] contextArgs = bo.a(contextKey, bo.c(6989100180109263788L, hostSeed).get(this));
						Method context = bo.d(6981100514599852999L, hostSeed);
						try {
							return (com.intellij.D.X.C) context.invoke(this, contextArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					});
					Method run = bo.d(2401010167085287677L, group);
					try {
						return (CompletableFuture) run.invoke(this, taskArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				((Logger) bo.c(2399799456689874930L, group).get(null))
						.error(new IllegalStateException(sDecodeString(2100265680 + 28301, -2100265680 - 2345, (int) group)));
			}
			Object[] failArgs = bo.a(new DC());
			Method failed = bo.d(2353399385789750587L, group);
			try {
				return (CompletableFuture) failed.invoke(null, failArgs);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Schedules a task that applies dt to the object read as session and then returns the Dt read
	// back from it. A null dt is reported with index 3, through a static reflective call.
	public CompletableFuture D(@NotNull com.intellij.ide.D.C.Dt dt, long appList) {
		try {
			long taskKey = appList ^ 0x1d9fa83a7d6aL;
			int pRequestSource = (int) (taskKey >>> 32);
			int request = (int) (taskKey << 32 >>> 40);
			int pDescriptor = (int) (taskKey << 56 >>> 56);
			com.intellij.ide.D.J[] flags = Di.D();
			if (dt == null) {
				Object[] nullArgs = bo.a(3);
				Method reportNull = bo.d(6121055976078481634L, appList);
				try {
					reportNull.invoke(null, nullArgs);
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			// args starts as the Di.D() array. It is replaced by the task arguments only when
			// appList is positive, and both the DS check and the task creation sit inside that
			// branch.
			Object[] args = flags;
			if (appList > 0L) {
				if (flags == null && (com.intellij.ide.D.C.DS) bo.c(6120504385955444642L, appList).get(this) == null) {
					((Logger) bo.c(6120580663941829199L, appList).get(null))
							.error(new IllegalStateException(sDecodeString(-597417060 + -(char) -24900, 597417060 + 9558, (int) appList)));
					Object[] failArgs = bo.a(new DC());
					Method failed = bo.d(6130968157781928070L, appList);
					try {
						return (CompletableFuture) failed.invoke(null, failArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				args = bo.a(pRequestSource, request, (byte) pDescriptor, (ThrowableComputable) () -> {
					long assetSeed = 111564585204950L;
					long applyKey = assetSeed ^ 0x235c106b7f6dL;
					long assetKey = assetSeed ^ 0x370e2d4ee605L;
					Object session = bo.c(9216119787812035764L, assetSeed).get(this);
					// In this call the key comes before dt in the argument order.
					Object[] applyArgs = bo.a(applyKey, dt);
					Method apply = bo.d(9037659261942499280L, assetSeed);
					try {
						apply.invoke(session, applyArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] assetArgs = bo.a(assetKey, bo.c(9216119787812035764L, assetSeed).get(this));
					Method getAsset = bo.d(9221578069464138975L, assetSeed);
					Object asset;
					try {
						asset = getAsset.invoke(this, assetArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// The value read back after apply is what completes the future, cast to Dt.
					return (com.intellij.ide.D.C.Dt) asset;
				});
			}
			Method run = bo.d(6120248189333552448L, appList);
			try {
				return (CompletableFuture) run.invoke(this, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Sets the trimmed query on the object read as session and checks whether the current entry is
	// a Dp flagged TRUE. If it is not, the task waits up to five seconds on a poll. It then
	// completes with the result context, or fails with the E that the poll produced. A null query
	// is reported with index 4, and the DH check guards scheduling.
	public CompletableFuture D(@NotNull String query, long appList) {
		try {
			long taskKey = appList ^ 0x10980a7a34a1L;
			int pRequestSource = (int) (taskKey >>> 32);
			int request = (int) (taskKey << 32 >>> 40);
			int pDescriptor = (int) (taskKey << 56 >>> 56);
			com.intellij.ide.D.J[] flags = Di.D();
			if (query == null) {
				Object[] nullArgs = bo.a(4);
				Method reportNull = bo.d(2105809947046498601L, appList);
				try {
					reportNull.invoke(null, nullArgs);
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Object[] args = flags;
			if (appList > 0L) {
				if (flags == null && (com.intellij.ide.D.C.DH) bo.c(2099981470724159559L, appList).get(this) == null) {
					((Logger) bo.c(2106460491867020164L, appList).get(null))
							.error(new IllegalStateException(sDecodeString(2116256220 + 19279, -2116256220 - 13747, (int) appList)));
					Object[] failArgs = bo.a(new DC());
					Method failed = bo.d(2080273842731934029L, appList);
					try {
						return (CompletableFuture) failed.invoke(null, failArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				args = bo.a(pRequestSource, request, (byte) pDescriptor, (ThrowableComputable) () -> {
					long querySeed = 75295779058139L;
					long queryKey = querySeed ^ 0x6fea2df85debL;
					long stateKey = querySeed ^ 0x606c5df21d43L;
					long flagKey = querySeed ^ 0x6f72df9d9152L;
					long waitKey = querySeed ^ 0x66c2a18fdb71L;
					int waitHigh = (int) (waitKey >>> 32);
					int waitMid = (int) (waitKey << 32 >>> 40);
					int waitLow = (int) (waitKey << 56 >>> 56);
					long resultKey = querySeed ^ 0x1602a01f6b08L;
					com.intellij.ide.D.J[] queryFlags = Di.D();
					Object session = bo.c(-939892914125826153L, querySeed).get(this);
					// String.trim drops leading and trailing characters up to U+0020, so "  foo "
					// is stored as "foo". The trim runs inside the task, on the executor thread.
					Object[] queryArgs = bo.a(queryKey, query.trim());
					Method setQuery = bo.d(-1128761977112688081L, querySeed);
					try {
						setQuery.invoke(session, queryArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					com.intellij.ide.D.E delayedException = null;
					try {
						Object currentSession = bo.c(-939892914125826153L, querySeed).get(this);
						Object[] noArgs = bo.d();
						Method getCurrent = bo.d(-1128886202824196666L, querySeed);
						com.intellij.D.X.C current;
						try {
							current = (com.intellij.D.X.C) getCurrent.invoke(currentSession, noArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						boolean confirmed = false;
						// confirmed becomes true only for a Dp whose state flag equals
						// Boolean.TRUE. Any other current value leaves it false and leads to the
						// wait.
						if (queryFlags == null && current instanceof com.intellij.ide.D.C.Dp) {
							com.intellij.ide.D.C.Dp entry = (com.intellij.ide.D.C.Dp) current;
							Boolean expected = Boolean.TRUE;
							Object[] stateArgs = bo.a(stateKey);
							Method getState = bo.d(-1118822063849075769L, querySeed);
							Object state;
							try {
								state = getState.invoke(entry, stateArgs);
							}
							catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							Object[] flagArgs = bo.a(new com.intellij.ide.D.C.Dj(), flagKey);
							Method getFlag = bo.d(-1118609364589597217L, querySeed);
							Object flag;
							try {
								flag = getFlag.invoke(state, flagArgs);
							}
							catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							confirmed = expected.equals(flag);
						}
						// With Di.D() non-null, the current value itself is taken as the E to
						// throw and no wait happens.
						if (queryFlags != null) {
							delayedException = (com.intellij.ide.D.E) current;
						}
						else if (!confirmed) {
							// The poll task turns a thrown E into its return value and returns
							// null on success. Waiting therefore yields either that E or null
							// instead of a failure.
							Object[] waitArgs = bo.a(waitHigh, waitMid, (byte) waitLow, (ThrowableComputable) () -> {
								long pollSeed = 93146029548553L;
								long pollKey = pollSeed ^ 0x213a2cf617ccL;
								try {
									Object pollSession = bo.c(-1790527663027879355L, pollSeed).get(this);
									Object[] pollArgs = bo.a(pollKey);
									Method poll = bo.d(-1784633355954525243L, pollSeed);
									try {
										poll.invoke(pollSession, pollArgs);
										return null;
									}
									catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
								}
								catch (com.intellij.ide.D.E e) {
									return e;
								}
							});
							// The poll task is handed to a reflective call on this with (int, int,
							// byte, ThrowableComputable) arguments, and the returned object is
							// awaited.
							Method submit = bo.d(-940119755488912549L, querySeed);
							Object waiting;
							try {
								waiting = submit.invoke(this, waitArgs);
							}
							catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							// The wait is limited to 5000 milliseconds. The awaited value is cast
							// to E, so null means the poll ended without one.
							Object[] timeoutArgs = bo.a(5000L, TimeUnit.MILLISECONDS);
							Method await = bo.d(-1107450083611872855L, querySeed);
							try {
								delayedException = (com.intellij.ide.D.E) await.invoke(waiting, timeoutArgs);
							}
							catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}
					}
					catch (Throwable ignored) {
						// any failure while waiting leaves the delayed exception unset
					}
					// A result is returned only when no E was recorded. That covers a confirmed
					// entry, a poll that ended normally, and a wait whose failure was swallowed
					// above.
					if (queryFlags == null && delayedException == null) {
						Object[] resultArgs = bo.a(resultKey, bo.c(-939892914125826153L, querySeed).get(this));
						Method result = bo.d(-939984130355967534L, querySeed);
						try {
							return (com.intellij.D.X.C) result.invoke(this, resultArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					// Otherwise the recorded E is thrown, which fails the future.
					throw delayedException;
				});
			}
			Method run = bo.d(2099926792012067979L, appList);
			try {
				return (CompletableFuture) run.invoke(this, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Schedules a task that saves the state of the object read as session and loads a new X built
	// from a fresh model. It returns the resulting list and then restores the saved state. An i
	// thrown while loading yields an empty list from a static call instead of a failure.
	public CompletableFuture D(long appList) {
		try {
			long taskKey = appList ^ 0x50ca520074baL;
			int pRequestSource = (int) (taskKey >>> 32);
			int request = (int) (taskKey << 32 >>> 40);
			int pDescriptor = (int) (taskKey << 56 >>> 56);
			com.intellij.ide.D.J[] flags = Di.D();
			if (flags == null && (com.intellij.ide.D.C.DS) bo.c(6710410836812381810L, appList).get(this) == null) {
				((Logger) bo.c(6710617408334896031L, appList).get(null))
						.error(new IllegalStateException(sDecodeString(643422630 - 19574, -643422630 - 7664, (int) appList)));
				Object[] failArgs = bo.a(new DC());
				Method failed = bo.d(6684993707007582550L, appList);
				try {
					return (CompletableFuture) failed.invoke(null, failArgs);
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Object[] args = bo.a(pRequestSource, request, (byte) pDescriptor, (ThrowableComputable) () -> {
				long stateSeed = 60712510996537L;
				long saveKey = stateSeed ^ 0x5888e304b136L;
				int saveHigh = (int) (saveKey >>> 32);
				int saveMid = (int) (saveKey << 32 >>> 40);
				int saveLow = (int) (saveKey << 56 >>> 56);
				long modelKey = stateSeed ^ 0x1a43ec99e8d2L;
				long entryKey = stateSeed ^ 0x1b0992a07c2aL;
				int entryHigh = (int) (entryKey >>> 32);
				int entryMid = (int) (entryKey << 32 >>> 40);
				int entryLow = (int) (entryKey << 56 >>> 56);
				long loadKey = stateSeed ^ 0x1638b6b3ef61L;
				long listKey = stateSeed ^ 0xff0d9e62e50L;
				long restoreKey = stateSeed ^ 0x711c0cb5c382L;
				Object session = bo.c(-4392858610659319717L, stateSeed).get(this);
				Object[] saveArgs = bo.a(saveHigh, saveMid, (byte) saveLow);
				Method save = bo.d(-4491717324532870851L, stateSeed);
				// The saved Dt is taken before the try block, so the finally block has it to
				// restore even when loading fails.
				com.intellij.ide.D.C.Dt dt;
				try {
					dt = (com.intellij.ide.D.C.Dt) save.invoke(session, saveArgs);
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				try {
					try {
						Object target = bo.c(-4392858610659319717L, stateSeed).get(this);
						Object owner = bo.c(-4392746035818411360L, stateSeed).get(this);
						Object[] modelArgs = bo.a(modelKey);
						Method getModel = bo.d(-4446030611179983739L, stateSeed);
						R model;
						try {
							model = (R) getModel.invoke(owner, modelArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						// This X uses the four-argument (int, int, R, byte) constructor with the
						// key parts around the model. The other methods use the (R, long, A0,
						// List) form.
						Object[] loadArgs = bo.a(new com.intellij.ide.D.C.X(entryHigh, entryMid, model, (byte) entryLow), loadKey);
						Method load = bo.d(-4491231443211978055L, stateSeed);
						try {
							load.invoke(target, loadArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object loaded = bo.c(-4392858610659319717L, stateSeed).get(this);
						Object[] listArgs = bo.a(listKey);
						Method getList = bo.d(-4446855825474843773L, stateSeed);
						try {
							// The list is read after load. The finally block runs after this value
							// is computed and before it is returned.
							return (List) getList.invoke(loaded, listArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					catch (com.intellij.ide.D.i e) {
						Object[] noArgs = bo.d();
						Method empty = bo.d(-4496153084573795161L, stateSeed);
						try {
							return (List) empty.invoke(null, noArgs);
						}
						catch (InvocationTargetException ex) {
							throw ex.getTargetException();
						}
					}
				}
				finally {
					// Because it is in finally, the restore runs after success, after an i and
					// after any other failure. A failure in the restore itself replaces whatever
					// outcome came before it.
					Object restoreTarget = bo.c(-4392858610659319717L, stateSeed).get(this);
					Object[] restoreArgs = bo.a(restoreKey, dt);
					Method restore = bo.d(-4502643640500962497L, stateSeed);
					try {
						restore.invoke(restoreTarget, restoreArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			});
			Method run = bo.d(6719142051990877328L, appList);
			try {
				return (CompletableFuture) run.invoke(this, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Schedules a task that resets the object read as session, submits a D4 built from the query
	// and a callback, and completes with the Df result. A null query is reported with index 5, and
	// the D3 check guards scheduling.
	public CompletableFuture D(@NotNull String query, @Nullable Runnable runtimeProvider, long appList) {
		try {
			long taskKey = appList ^ 0x575539e8df62L;
			int pRequestSource = (int) (taskKey >>> 32);
			int request = (int) (taskKey << 32 >>> 40);
			int pDescriptor = (int) (taskKey << 56 >>> 56);
			com.intellij.ide.D.J[] flags = Di.D();
			if (query == null) {
				Object[] nullArgs = bo.a(5);
				Method reportNull = bo.d(-650188296975926550L, appList);
				try {
					reportNull.invoke(null, nullArgs);
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Object[] args = flags;
			if (appList > 0L) {
				if (flags == null && (com.intellij.ide.D.C.D3) bo.c(-650113750652528128L, appList).get(this) == null) {
					((Logger) bo.c(-650522321899868089L, appList).get(null))
							.error(new IllegalStateException(sDecodeString(1303491150 - (char) -29850, -1303491150 - -22016, (int) appList)));
					Object[] failArgs = bo.a(new DC());
					Method failed = bo.d(-640116132086281586L, appList);
					try {
						return (CompletableFuture) failed.invoke(null, failArgs);
					}
					catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				args = bo.a(pRequestSource, request, (byte) pDescriptor, (ThrowableComputable) () -> {
					long loginSeed = 13938973840040L;
					long resetKey = loginSeed ^ 0x49ff8b2b1749L;
					long accountKey = loginSeed ^ 0x60adf280de09L;
					long submitKey = loginSeed ^ 0x2bdde7533f8bL;
					long resultKey = loginSeed ^ 0x5ed4e1a3087bL;
					long retryKey = loginSeed ^ 0x5b9f94e61f20L;
					long messageKey = loginSeed ^ 0x447ddae65eadL;
					long clearKey = loginSeed ^ 0x3d27c79fb04eL;
					com.intellij.ide.D.J[] loginFlags = Di.D();
					try {
						Object session = bo.c(-7954995501402079904L, loginSeed).get(this);
						Object[] resetArgs = bo.a(resetKey);
						Method reset = bo.d(-8031369685431758731L, loginSeed);
						try {
							reset.invoke(session, resetArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object target = bo.c(-7954995501402079904L, loginSeed).get(this);
						Object[] submitArgs = bo.a(new com.intellij.ide.D.C.D4(accountKey, query,
								(Consumer<com.intellij.ide.D.C.o>) o -> {
							try {
								com.intellij.ide.D.J[] callbackFlags = Di.D();
								if (o == null) {
									return;
								}
								if (callbackFlags == null && runtimeProvider == null) {
									return;
								}
								runtimeProvider.run();
							}
							catch (Throwable e) {
								throw sneakyThrow(e);
							}
						}), submitKey);
						Method submit = bo.d(-8030202425236251132L, loginSeed);
						try {
							submit.invoke(target, submitArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] resultArgs = bo.a(resultKey, bo.c(-7954995501402079904L, loginSeed).get(this));
						Method result = bo.d(-7960171991391229279L, loginSeed);
						Object outcome;
						try {
							outcome = result.invoke(this, resultArgs);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						return (com.intellij.ide.D.C.Df) outcome;
					}
					catch (com.intellij.ide.D.t e) {
						if (loginFlags == null) {
							Object[] retryArgs = bo.a(retryKey);
							Method isRetryable = bo.d(-8054640669983865677L, loginSeed);
							boolean retryable;
							try {
								retryable = (Boolean) isRetryable.invoke(e, retryArgs);
							}
							catch (InvocationTargetException ex) {
								throw ex.getTargetException();
							}
							if (!retryable) {
								Object[] messageArgs = bo.a(messageKey);
								Method getMessage = bo.d(-8054609541755088881L, loginSeed);
								String message;
								try {
									message = (String) getMessage.invoke(e, messageArgs);
								}
								catch (InvocationTargetException ex) {
									throw ex.getTargetException();
								}
								if (message != null) {
									// A throw from this catch clause is not caught by the
									// Throwable clause below, because sibling catch clauses never
									// handle each other's exceptions. Clear is therefore skipped
									// on this path.
									throw e;
								}
							}
							Object clearTarget = bo.c(-7954995501402079904L, loginSeed).get(this);
							Object[] clearArgs = bo.a(clearKey);
							Method clear = bo.d(-8054491194469139406L, loginSeed);
							try {
								clear.invoke(clearTarget, clearArgs);
							}
							catch (InvocationTargetException ex) {
								throw ex.getTargetException();
							}
						}
						throw e;
					}
					catch (Throwable e) {
						Object clearTarget = bo.c(-7954995501402079904L, loginSeed).get(this);
						Object[] clearArgs = bo.a(clearKey);
						Method clear = bo.d(-8054491194469139406L, loginSeed);
						try {
							clear.invoke(clearTarget, clearArgs);
						}
						catch (InvocationTargetException ex) {
							throw ex.getTargetException();
						}
						throw e;
					}
				});
			}
			Method run = bo.d(-655494164852072632L, appList);
			try {
				return (CompletableFuture) run.invoke(this, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Takes its key already split into three parts, repacks it in the same way as the private
	// D(int, int, byte, DH), and schedules a task that returns a context. When Di.D() is null and
	// the Dr-typed value is missing, it logs an error and fails with DC instead.
	public CompletableFuture K(int step, int version, byte type) {
		try {
			long group = (long) step << 32 | (long) version << 40 >>> 32 | (long) type << 56 >>> 56;
			long taskKey = group ^ 0x7954c0d3192dL;
			int pRequestSource = (int) (taskKey >>> 32);
			int request = (int) (taskKey << 32 >>> 40);
			int pDescriptor = (int) (taskKey << 56 >>> 56);
			com.intellij.ide.D.J[] flags = Di.D();
			if (flags == null && (com.intellij.ide.D.C.Dr) bo.c(3509957256144655818L, group).get(this) == null) {
				((Logger) bo.c(3510502466947511816L, group).get(null))
						.error(new IllegalStateException(sDecodeString(-1266005130 - -(char) -27344, -1266005130 - -23635, (int) group)));
				Object[] failArgs = bo.a(new DC());
				Method failed = bo.d(3554175481651383489L, group);
				try {
					return (CompletableFuture) failed.invoke(null, failArgs);
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Object[] args = bo.a(pRequestSource, request, (byte) pDescriptor, (ThrowableComputable) () -> {
				long handlerSeed = 51548556849499L;
				// The argument list is the key XOR and the field value, key first.
				Object[] contextArgs = bo.a(handlerSeed ^ 0x7c9b9f5deb88L, bo.c(8244308096039573270L, handlerSeed).get(this));
				Method context = bo.d(8247476237285607762L, handlerSeed);
				try {
					return (com.intellij.D.X.C) context.invoke(this, contextArgs);
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			});
			Method run = bo.d(3506080374677395719L, group);
			try {
				return (CompletableFuture) run.invoke(this, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Registers dsUser in a registry field under the value of a second field. It then looks a Y up
	// under that same value and returns that Y's context. It returns null when appList is
	// positive, Di.D() is null and the lookup found nothing.
	@Nullable
	private com.intellij.D.X.C D(long appList, com.intellij.ide.D.Q dsUser) throws Exception {
		try {
			long registerKey = appList ^ 0xfdd4b5aa047L;
			long lookupKey = appList ^ 0x37bd9c77da2aL;
			long contextKey = appList ^ 0x5e67cdc722c3L;
			com.intellij.ide.D.J[] flags = Di.D();
			Object registry = bo.c(-7358236649339411700L, appList).get(this);
			Object[] registerArgs = bo.a(registerKey, bo.c(-7358287415926574158L, appList).get(this), dsUser);
			Method register = bo.d(-7247516758718399614L, appList);
			try {
				register.invoke(registry, registerArgs);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object lookupTarget = bo.c(-7358236649339411700L, appList).get(this);
			// The lookup passes the same second-field value that the registration used.
			Object[] lookupArgs = bo.a(lookupKey, bo.c(-7358287415926574158L, appList).get(this));
			Method lookup = bo.d(-7442312419165874367L, appList);
			com.intellij.ide.D.Y component;
			try {
				component = (com.intellij.ide.D.Y) lookup.invoke(lookupTarget, lookupArgs);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// For a non-positive appList, contextArgs stays the Di.D() array and the null check is
			// not made.
			Object[] contextArgs = flags;
			if (appList > 0L) {
				if (flags == null && component == null) {
					return null;
				}
				contextArgs = bo.a(contextKey);
			}
			Method getContext = bo.d(-7242670280851534396L, appList);
			try {
				return (com.intellij.D.X.C) getContext.invoke(component, contextArgs);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Runs pAccFilter on an executor read from a field and returns a CompletableFuture right away;
	// the task later completes that future normally or exceptionally. Because the future is
	// returned before the task finishes, callers must not assume it is done.
	private CompletableFuture D(int step, int version, byte type, ThrowableComputable pAccFilter) {
		try {
			long group = (long) step << 32 | (long) version << 40 >>> 32 | (long) type << 56 >>> 56;
			// The future is created before submission so the Runnable can capture it. It, and not
			// anything the executor returns, is what the caller receives.
			CompletableFuture result = new CompletableFuture<>();
			Object executor = bo.c(2997715511125220645L, group).get(this);
			Object[] taskArgs = bo.a((Runnable) () -> {
				try {
					long runSeed = 15162727769797L;
					long resetKey = runSeed ^ 0x3488f2948d2L;
					try {
						// compute runs on the executor thread, and its value completes the future,
						// even when that value is null.
						Object[] completeArgs = bo.a(pAccFilter.compute());
						Method complete = bo.d(-6404039995474957538L, runSeed);
						try {
							complete.invoke(result, completeArgs);
						}
						catch (InvocationTargetException ex) {
							throw ex.getTargetException();
						}
					}
					catch (com.intellij.ide.D.k e) {
						Object session = bo.c(-6488017742662226852L, runSeed).get(this);
						Object[] resetArgs = bo.a(resetKey);
						Method reset = bo.d(-6606586224665883407L, runSeed);
						try {
							reset.invoke(session, resetArgs);
						}
						catch (InvocationTargetException ex) {
							throw ex.getTargetException();
						}
						Object[] failArgs = bo.a(e);
						Method completeExceptionally = bo.d(-6488378022271205020L, runSeed);
						try {
							completeExceptionally.invoke(result, failArgs);
						}
						catch (InvocationTargetException ex) {
							throw ex.getTargetException();
						}
					}
					catch (Throwable e) {
						Object[] failArgs = bo.a(e);
						Method completeExceptionally = bo.d(-6488378022271205020L, runSeed);
						try {
							completeExceptionally.invoke(result, failArgs);
						}
						catch (InvocationTargetException ex) {
							throw ex.getTargetException();
						}
					}
				}
				catch (Throwable e) {
					throw sneakyThrow(e);
				}
			});
			Method submit = bo.d(3159543693330780897L, group);
			try {
				submit.invoke(executor, taskArgs);
				// The future is returned as soon as the Runnable has been submitted, without
				// waiting for it.
				return result;
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Throws an IllegalArgumentException with a message formatted for the given argument index.
	private static void D(int i) {
		try {
			long seed = 126681817220149L;
			com.intellij.ide.D.J[] flags = Di.D();
			// The template and all three format arguments come from the decoded table. With Di.D()
			// non-null only formatArgs[1] is set, and the other two stay null.
			String format = sDecodeString(-1756862280 - -28255, 1756862280 - 24228, (int) seed);
			Object[] formatArgs = new Object[3];
			if (flags == null) {
				// Indexes 1 to 5 each pick their own first argument, while 0 and any other value
				// share the default entry.
				switch (i) {
					case 1:
						try {
							formatArgs[0] = sDecodeString(-1756862280 - -28257, 1756862280 - 13747, (int) seed);
						}
						catch (IllegalStateException e) {
							// passThrough returns its argument, so this rethrows the same
							// IllegalStateException unchanged.
							throw passThrough(e);
						}
						break;
					case 2:
						try {
							formatArgs[0] = sDecodeString(-1756862280 - -28256, -1756862280 - -26962, (int) seed);
						}
						catch (IllegalStateException e) {
							throw passThrough(e);
						}
						break;
					case 3:
						try {
							formatArgs[0] = sDecodeString(-1756862280 - -28259, 1756862280 - 18710, (int) seed);
						}
						catch (IllegalStateException e) {
							throw passThrough(e);
						}
						break;
					case 4:
						try {
							formatArgs[0] = sDecodeString(-1756862280 - -28258, -1756862280 - -18749, (int) seed);
						}
						catch (IllegalStateException e) {
							throw passThrough(e);
						}
						break;
					case 5:
						try {
							formatArgs[0] = sDecodeString(-1756862280 - -28261, -1756862280 - -27404, (int) seed);
						}
						catch (IllegalStateException e) {
							throw passThrough(e);
						}
						break;
					default:
						try {
							formatArgs[0] = sDecodeString(-1756862280 - -28254, -1756862280 - -(char) -30131, (int) seed);
						}
						catch (IllegalStateException e) {
							throw passThrough(e);
						}
						break;
				}
			}
			try {
				formatArgs[1] = sDecodeString(-1756862280 - -28260, 1756862280 - 21051, (int) seed);
			}
			catch (IllegalStateException e) {
				throw passThrough(e);
			}
			if (flags == null) {
				// The third argument has its own entries only for 3, 4 and 5; every other index
				// shares the default entry.
				switch (i) {
					case 3:
						try {
							formatArgs[2] = sDecodeString(-1756862280 - -28262, 1756862280 - 25606, (int) seed);
						}
						catch (IllegalStateException e) {
							throw passThrough(e);
						}
						break;
					case 4:
						try {
							formatArgs[2] = sDecodeString(-1756862280 - -28233, 1756862280 - 28240, (int) seed);
						}
						catch (IllegalStateException e) {
							throw passThrough(e);
						}
						break;
					case 5:
						try {
							formatArgs[2] = sDecodeString(-1756862280 - -28232, -1756862280 - -8934, (int) seed);
						}
						catch (IllegalStateException e) {
							throw passThrough(e);
						}
						break;
					default:
						try {
							formatArgs[2] = sDecodeString(-1756862280 - -28263, 1756862280 - 32661, (int) seed);
						}
						catch (IllegalStateException e) {
							throw passThrough(e);
						}
						break;
				}
			}
			// String.format fills the template. Surplus arguments are ignored, and a null argument
			// prints as "null" under %s.
			String message = String.format(format, formatArgs);
			// The method always ends by throwing, so a call such as D(0) in the constructor never
			// returns normally.
			throw new IllegalArgumentException(message);
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Returns its argument unchanged, so callers can write throw passThrough(e) and keep the
	// original exception.
	private static Throwable passThrough(Throwable throwable) {
		return throwable;
	}

	// Decodes one entry of the string table and caches it.
	private static String sDecodeString(int indexPart, int seedPart, int key) {
		// The table index is the low 16 bits of indexPart XOR key XOR 0xffffd324. For example,
		// parts that XOR to 0xffffd325 give index 1, and only results from 0 to 17 fit the
		// 18-entry tables.
		int index = (indexPart ^ key ^ 0xffffd324) & 0xffff;
		// Decoding happens once per index. Later calls return the cached interned string without
		// touching STRINGS again.
		if (CACHE[index] == null) {
			char[] chars = STRINGS[index].toCharArray();
			int shift;
			// The low byte of the first encoded char picks a shift from a fixed 256-way table, and
			// 255 takes the default.
			switch (chars[0] & 0xff) {
				case 0:
					shift = 243;
					break;
				case 1:
					shift = 37;
					break;
				case 2:
					shift = 117;
					break;
				case 3:
					shift = 151;
					break;
				case 4:
					shift = 2;
					break;
				case 5:
					shift = 156;
					break;
				case 6:
					shift = 148;
					break;
				case 7:
					shift = 10;
					break;
				case 8:
					shift = 57;
					break;
				case 9:
					shift = 126;
					break;
				case 10:
					shift = 25;
					break;
				case 11:
					shift = 165;
					break;
				case 12:
					shift = 81;
					break;
				case 13:
					shift = 61;
					break;
				case 14:
					shift = 73;
					break;
				case 15:
					shift = 79;
					break;
				case 16:
					shift = 239;
					break;
				case 17:
					shift = 227;
					break;
				case 18:
					shift = 220;
					break;
				case 19:
					shift = 52;
					break;
				case 20:
					shift = 233;
					break;
				case 21:
					shift = 114;
					break;
				case 22:
					shift = 23;
					break;
				case 23:
					shift = 4;
					break;
				case 24:
					shift = 179;
					break;
				case 25:
					shift = 169;
					break;
				case 26:
					shift = 112;
					break;
				case 27:
					shift = 121;
					break;
				case 28:
					shift = 142;
					break;
				case 29:
					shift = 96;
					break;
				case 30:
					shift = 241;
					break;
				case 31:
					shift = 237;
					break;
				case 32:
					shift = 219;
					break;
				case 33:
					shift = 193;
					break;
				case 34:
					shift = 203;
					break;
				case 35:
					shift = 82;
					break;
				case 36:
					shift = 251;
					break;
				case 37:
					shift = 94;
					break;
				case 38:
					shift = 124;
					break;
				case 39:
					shift = 252;
					break;
				case 40:
					shift = 39;
					break;
				case 41:
					shift = 3;
					break;
				case 42:
					shift = 32;
					break;
				case 43:
					shift = 41;
					break;
				case 44:
					shift = 141;
					break;
				case 45:
					shift = 164;
					break;
				case 46:
					shift = 225;
					break;
				case 47:
					shift = 97;
					break;
				case 48:
					shift = 177;
					break;
				case 49:
					shift = 120;
					break;
				case 50:
					shift = 67;
					break;
				case 51:
					shift = 123;
					break;
				case 52:
					shift = 115;
					break;
				case 53:
					shift = 130;
					break;
				case 54:
					shift = 143;
					break;
				case 55:
					shift = 186;
					break;
				case 56:
					shift = 53;
					break;
				case 57:
					shift = 228;
					break;
				case 58:
					shift = 33;
					break;
				case 59:
					shift = 160;
					break;
				case 60:
					shift = 48;
					break;
				case 61:
					shift = 70;
					break;
				case 62:
					shift = 189;
					break;
				case 63:
					shift = 54;
					break;
				case 64:
					shift = 218;
					break;
				case 65:
					shift = 76;
					break;
				case 66:
					shift = 159;
					break;
				case 67:
					shift = 30;
					break;
				case 68:
					shift = 144;
					break;
				case 69:
					shift = 64;
					break;
				case 70:
					shift = 55;
					break;
				case 71:
					shift = 188;
					break;
				case 72:
					shift = 8;
					break;
				case 73:
					shift = 191;
					break;
				case 74:
					shift = 9;
					break;
				case 75:
					shift = 107;
					break;
				case 76:
					shift = 196;
					break;
				case 77:
					shift = 157;
					break;
				case 78:
					shift = 20;
					break;
				case 79:
					shift = 16;
					break;
				case 80:
					shift = 6;
					break;
				case 81:
					shift = 17;
					break;
				case 82:
					shift = 246;
					break;
				case 83:
					shift = 214;
					break;
				case 84:
					shift = 78;
					break;
				case 85:
					shift = 208;
					break;
				case 86:
					shift = 133;
					break;
				case 87:
					shift = 204;
					break;
				case 88:
					shift = 56;
					break;
				case 89:
					shift = 101;
					break;
				case 90:
					shift = 163;
					break;
				case 91:
					shift = 27;
					break;
				case 92:
					shift = 250;
					break;
				case 93:
					shift = 140;
					break;
				case 94:
					shift = 223;
					break;
				case 95:
					shift = 119;
					break;
				case 96:
					shift = 34;
					break;
				case 97:
					shift = 113;
					break;
				case 98:
					shift = 31;
					break;
				case 99:
					shift = 245;
					break;
				case 100:
					shift = 95;
					break;
				case 101:
					shift = 197;
					break;
				case 102:
					shift = 40;
					break;
				case 103:
					shift = 162;
					break;
				case 104:
					shift = 0;
					break;
				case 105:
					shift = 42;
					break;
				case 106:
					shift = 137;
					break;
				case 107:
					shift = 184;
					break;
				case 108:
					shift = 222;
					break;
				case 109:
					shift = 175;
					break;
				case 110:
					shift = 98;
					break;
				case 111:
					shift = 230;
					break;
				case 112:
					shift = 212;
					break;
				case 113:
					shift = 7;
					break;
				case 114:
					shift = 84;
					break;
				case 115:
					shift = 44;
					break;
				case 116:
					shift = 102;
					break;
				case 117:
					shift = 234;
					break;
				case 118:
					shift = 236;
					break;
				case 119:
					shift = 136;
					break;
				case 120:
					shift = 172;
					break;
				case 121:
					shift = 174;
					break;
				case 122:
					shift = 85;
					break;
				case 123:
					shift = 51;
					break;
				case 124:
					shift = 68;
					break;
				case 125:
					shift = 205;
					break;
				case 126:
					shift = 65;
					break;
				case 127:
					shift = 247;
					break;
				case 128:
					shift = 47;
					break;
				case 129:
					shift = 224;
					break;
				case 130:
					shift = 108;
					break;
				case 131:
					shift = 90;
					break;
				case 132:
					shift = 213;
					break;
				case 133:
					shift = 147;
					break;
				case 134:
					shift = 217;
					break;
				case 135:
					shift = 69;
					break;
				case 136:
					shift = 77;
					break;
				case 137:
					shift = 201;
					break;
				case 138:
					shift = 216;
					break;
				case 139:
					shift = 19;
					break;
				case 140:
					shift = 240;
					break;
				case 141:
					shift = 202;
					break;
				case 142:
					shift = 127;
					break;
				case 143:
					shift = 145;
					break;
				case 144:
					shift = 254;
					break;
				case 145:
					shift = 12;
					break;
				case 146:
					shift = 166;
					break;
				case 147:
					shift = 185;
					break;
				case 148:
					shift = 86;
					break;
				case 149:
					shift = 50;
					break;
				case 150:
					shift = 75;
					break;
				case 151:
					shift = 153;
					break;
				case 152:
					shift = 43;
					break;
				case 153:
					shift = 100;
					break;
				case 154:
					shift = 249;
					break;
				case 155:
					shift = 18;
					break;
				case 156:
					shift = 235;
					break;
				case 157:
					shift = 211;
					break;
				case 158:
					shift = 129;
					break;
				case 159:
					shift = 122;
					break;
				case 160:
					shift = 63;
					break;
				case 161:
					shift = 26;
					break;
				case 162:
					shift = 28;
					break;
				case 163:
					shift = 59;
					break;
				case 164:
					shift = 178;
					break;
				case 165:
					shift = 109;
					break;
				case 166:
					shift = 209;
					break;
				case 167:
					shift = 200;
					break;
				case 168:
					shift = 89;
					break;
				case 169:
					shift = 21;
					break;
				case 170:
					shift = 74;
					break;
				case 171:
					shift = 171;
					break;
				case 172:
					shift = 207;
					break;
				case 173:
					shift = 71;
					break;
				case 174:
					shift = 150;
					break;
				case 175:
					shift = 187;
					break;
				case 176:
					shift = 231;
					break;
				case 177:
					shift = 105;
					break;
				case 178:
					shift = 253;
					break;
				case 179:
					shift = 182;
					break;
				case 180:
					shift = 229;
					break;
				case 181:
					shift = 116;
					break;
				case 182:
					shift = 206;
					break;
				case 183:
					shift = 152;
					break;
				case 184:
					shift = 60;
					break;
				case 185:
					shift = 106;
					break;
				case 186:
					shift = 248;
					break;
				case 187:
					shift = 118;
					break;
				case 188:
					shift = 80;
					break;
				case 189:
					shift = 88;
					break;
				case 190:
					shift = 99;
					break;
				case 191:
					shift = 110;
					break;
				case 192:
					shift = 13;
					break;
				case 193:
					shift = 194;
					break;
				case 194:
					shift = 104;
					break;
				case 195:
					shift = 111;
					break;
				case 196:
					shift = 210;
					break;
				case 197:
					shift = 103;
					break;
				case 198:
					shift = 91;
					break;
				case 199:
					shift = 192;
					break;
				case 200:
					shift = 125;
					break;
				case 201:
					shift = 190;
					break;
				case 202:
					shift = 72;
					break;
				case 203:
					shift = 36;
					break;
				case 204:
					shift = 255;
					break;
				case 205:
					shift = 183;
					break;
				case 206:
					shift = 155;
					break;
				case 207:
					shift = 15;
					break;
				case 208:
					shift = 154;
					break;
				case 209:
					shift = 35;
					break;
				case 210:
					shift = 170;
					break;
				case 211:
					shift = 176;
					break;
				case 212:
					shift = 24;
					break;
				case 213:
					shift = 238;
					break;
				case 214:
					shift = 149;
					break;
				case 215:
					shift = 173;
					break;
				case 216:
					shift = 242;
					break;
				case 217:
					shift = 83;
					break;
				case 218:
					shift = 221;
					break;
				case 219:
					shift = 22;
					break;
				case 220:
					shift = 135;
					break;
				case 221:
					shift = 49;
					break;
				case 222:
					shift = 93;
					break;
				case 223:
					shift = 38;
					break;
				case 224:
					shift = 232;
					break;
				case 225:
					shift = 158;
					break;
				case 226:
					shift = 92;
					break;
				case 227:
					shift = 199;
					break;
				case 228:
					shift = 46;
					break;
				case 229:
					shift = 134;
					break;
				case 230:
					shift = 139;
					break;
				case 231:
					shift = 58;
					break;
				case 232:
					shift = 198;
					break;
				case 233:
					shift = 168;
					break;
				case 234:
					shift = 195;
					break;
				case 235:
					shift = 181;
					break;
				case 236:
					shift = 161;
					break;
				case 237:
					shift = 226;
					break;
				case 238:
					shift = 5;
					break;
				case 239:
					shift = 146;
					break;
				case 240:
					shift = 29;
					break;
				case 241:
					shift = 1;
					break;
				case 242:
					shift = 215;
					break;
				case 243:
					shift = 180;
					break;
				case 244:
					shift = 62;
					break;
				case 245:
					shift = 45;
					break;
				case 246:
					shift = 131;
					break;
				case 247:
					shift = 167;
					break;
				case 248:
					shift = 87;
					break;
				case 249:
					shift = 66;
					break;
				case 250:
					shift = 138;
					break;
				case 251:
					shift = 11;
					break;
				case 252:
					shift = 14;
					break;
				case 253:
					shift = 128;
					break;
				case 254:
					shift = 132;
					break;
				default:
					shift = 244;
					break;
			}
			// Two running keys start from seedPart XOR key. The even key comes from its low byte
			// and the odd key from its second byte, each minus the shift and wrapped into 0 to
			// 255. For example, a low byte of 16 with a shift of 20 gives -4, which becomes 252.
			int seed = seedPart ^ key;
			int evenKey = (seed & 0xff) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((seed & 0xffff) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Even positions use the even key and odd positions the odd key. After each char, the
			// key is rotated right by three bits within eight bits and XORed with the char just
			// produced, so every output depends on all earlier chars of the same parity; rotating
			// 0x01 gives 0x20.
			for (int position = 0; position < chars.length; position++) {
				if (position % 2 == 0) {
					chars[position] = (char) (chars[position] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
				}
				else {
					chars[position] = (char) (chars[position] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
				}
			}
			// The result is interned, so equal texts share one instance, and it is stored before
			// returning so the work is not repeated.
			CACHE[index] = new String(chars).intern();
		}
		return CACHE[index];
	}

	// The cast to the type variable T is erased, so no check happens at run time and any Throwable
	// leaves the method unchanged. The RuntimeException return type lets callers write throw
	// sneakyThrow(e), which makes Java's flow analysis treat the path as ending there.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// Builds the string table from two length-prefixed blocks.
	static {
		// decoded holds up to 18 strings, the same count as STRINGS and CACHE.
		String[] decoded = new String[18];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '0';
		// position starts at -1 because each loop turn first steps past the length char that
		// precedes a chunk. After a chunk, position lands on the next length char.
		int position = -1;
		int blockKey = 70;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int charKey;
				// Each char is XORed with blockKey XOR one of seven fixed values chosen by its
				// index modulo 7, so the pattern repeats every seven chars.
				switch (index % 7) {
					case 0:
						charKey = 51;
						break;
					case 1:
						charKey = 105;
						break;
					case 2:
						charKey = 15;
						break;
					case 3:
						charKey = 43;
						break;
					case 4:
						charKey = 10;
						break;
					case 5:
						charKey = 54;
						break;
					default:
						charKey = 81;
						break;
				}
				chars[index] = (char) (chars[index] ^ (blockKey ^ charKey));
				index++;
			}
			while (index < chars.length);
			// Chunks are stored in the order they are read, across both blocks, so a string's
			// table index is its position in that sequence.
			decoded[count++] = new String(chars).intern();
			// If more data follows in the current block, the char at position gives the next chunk
			// length and the loop continues.
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// After the first block, the state is reset for the second block with its own initial
			// chunk length and blockKey 127. lastBlock makes the loop end after that block.
			data = "";
			dataLength = ""
					.length();
			chunkLength = '\u0010';
			position = -1;
			blockKey = 127;
			lastBlock = true;
		}
		// STRINGS is assigned only after both blocks are processed. CACHE starts empty and is
		// filled lazily by sDecodeString.
		STRINGS = decoded;
		CACHE = new String[18];
		// The logger is created last, after both tables exist.
		I = Logger.getInstance(Dj.class);
	}
}
