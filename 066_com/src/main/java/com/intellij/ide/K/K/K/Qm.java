/*
 * Keeps entries of type c, their Qw handlers and a derived list in step, reaching almost every
 * member by reflection: r.c(constant, key) yields a field handle read with get, r.d(constant, key)
 * yields a Method, and r.a builds the argument array. Every invoke unwraps
 * InvocationTargetException and rethrows the cause unchecked. The constructor stores the host,
 * handler map, context and component, then runs two reflective setup calls. Q_3 does the main
 * refresh: it copies model values into properties, installs a handler factory, derives the list
 * and the chosen entry, subscribes listeners and notifies registered handlers. E, p, Z, w and l
 * are entry points, and w and l lead to opening a browser URL. Whether Qt.Q() returns null picks
 * the branch taken in Z, Q_3 and l.
 */
package com.intellij.ide.K.K.K;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.K.K.Qf;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.r;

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

public class Qm extends x implements Qi
{
	/**
	 * Assigned last in the static initializer, after the string table arrays, because the field is
	 * final and has no initializer of its own.
	 */
	private static final Logger T;
	@NotNull
	private final com.intellij.ide.K.B c;
	/**
	 * Maps each entry of type c to its Qw handler; the constructor stores the map it is given and
	 * makes no copy.
	 */
	private final Map<com.intellij.ide.K.c, Qw> G;
	private final com.intellij.ide.K.K.z a;
	private final com.intellij.ide.K.P.k i;
	/**
	 * Taken from the application's shared executor service when the instance is built.
	 */
	private final Executor V = AppExecutorUtil.getAppExecutorService();
	/**
	 * b holds the encoded string table and e caches decoded entries at the same index; both have
	 * twelve slots and are set in the static initializer.
	 */
	private static final String[] b;
	private static final String[] e;

	/**
	 * The int, short and int parts form one key: (long) sortValue << 32 puts sortValue in bits 32
	 * and up, realActionId << 48 >>> 32 keeps its low 16 bits in bits 16–31, and skipInitialEvents
	 * << 48 >>> 48 keeps its low 16 bits in bits 0–15. For example 1, 2 and 3 give 0x000100020003.
	 * A sortValue that is negative or wider than 16 bits spills into the top 16 bits.
	 */
	Qm(@NotNull com.intellij.ide.K.B host, @NotNull int sortValue, @NotNull com.intellij.ide.K.P.k component, @NotNull short realActionId, int skipInitialEvents, @NotNull com.intellij.ide.K.K.z context, @NotNull Map handlers) throws IllegalAccessException
	{
		// The super call reads its m argument from a static field chosen by the packed key, and
		// passes that key XORed with a constant as its second argument.
		super((com.intellij.ide.K.K.m) r.c(-934412331156038599L, (long) sortValue << 32 | (long) realActionId << 48 >>> 32 | (long) skipInitialEvents << 48 >>> 48).get(null), ((long) sortValue << 32 | (long) realActionId << 48 >>> 32 | (long) skipInitialEvents << 48 >>> 48) ^ 0x2bfd605f617cL);
		// the three key parts are packed into one 48-bit key
		long key = (long) sortValue << 32 | (long) realActionId << 48 >>> 32 | (long) skipInitialEvents << 48 >>> 48;
		try
		{
			// All four fields are set before the two reflective calls on this, so those calls
			// already see them.
			c = host;
			G = handlers;
			this.a = context;
			this.i = component;
			// Each argument array and Method here is derived from the packed key, so changing how
			// the key is packed changes which members and arguments are resolved.
			Object[] args = r.a(key ^ 0x45a8fcd977b0L);
			Method method = r.d(-956109525258635196L, key);
			try
			{
				method.invoke(this, args);
			}
			catch (InvocationTargetException ex)
			{
				// Unwrapping lets the outer catch rethrow the callee's own exception rather than
				// InvocationTargetException; the same pattern follows every invoke in this class.
				throw ex.getTargetException();
			}
			args = r.a(key ^ 0x2252c512f4f7L);
			method = r.d(-955906068948477714L, key);
			try
			{
				method.invoke(this, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
		}
		catch (Throwable thrown)
		{
			// rethrowUnchecked never returns; the throw in front only tells the compiler that the
			// path ends here.
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Splits key XORed with a constant into three parts, reversing the constructor's layout: high
	 * is bits 32–63, middle is bits 16–31 and low is bits 0–15. A derived value of 0x000100020003
	 * gives 1, 2 and 3. They are passed as high, null, middle as a short, and low to a method on
	 * an object read from a field of this.
	 */
	@Override
	public void E(long key)
	{
		try
		{
			long derived = key ^ 0x6c560d82f9caL;
			int high = (int) (derived >>> 32);
			int middle = (int) (derived << 32 >>> 48);
			int low = (int) (derived << 48 >>> 48);
			Object target = r.c(-3036633559301276233L, key).get(this);
			Object[] args = r.a(high, null, (short) middle, low);
			Method method = r.d(-3116553388493272593L, key);
			try
			{
				method.invoke(target, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
		}
		catch (Throwable thrown)
		{
			throw rethrowUnchecked(thrown);
		}
	}

	@Override
	public void p(long key)
	{
		try
		{
			// Calls a static method with a value read from this, the key XORed with a constant,
			// true and null.
			Object[] args = r.a(r.c(-3663813736106744501L, key).get(this), key ^ 0x2e16dea69f8bL, true, null);
			Method method = r.d(-3727561254829097241L, key);
			try
			{
				method.invoke(null, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
		}
		catch (Throwable thrown)
		{
			throw rethrowUnchecked(thrown);
		}
	}

	@Override
	public void Z(long key)
	{
		try
		{
			// A non-null flag array adds a confirm-and-prepare step before the final call; with
			// null flags only the final call on the callback runs.
			String[] flags = Qt.Q();
			com.intellij.ide.K.K.z callback = (com.intellij.ide.K.K.z) r.c(-2400847901396441145L, key).get(this);
			if (flags != null)
			{
				Object[] args = r.a(key ^ 0x1622fcd2c2e3L);
				Method method = r.d(-2401085150203248195L, key);
				boolean accepted;
				try
				{
					// The reflective result is unboxed, so a null return would throw
					// NullPointerException; false ends Z without the final call.
					accepted = (Boolean) method.invoke(callback, args);
				}
				catch (InvocationTargetException ex)
				{
					throw ex.getTargetException();
				}
				if (!accepted)
				{
					return;
				}
				Object target = r.c(-2404447589412489523L, key).get(this);
				args = r.a(key ^ 0x1db4fc9fb3d3L);
				method = r.d(-2322515165613720882L, key);
				try
				{
					method.invoke(target, args);
				}
				catch (InvocationTargetException ex)
				{
					throw ex.getTargetException();
				}
				// The callback field is read again after the preparing call, so the final call
				// goes to whatever object the field holds now, not the one fetched at the start.
				callback = (com.intellij.ide.K.K.z) r.c(-2400847901396441145L, key).get(this);
			}
			Object[] args = r.a(key ^ 0x5386a4558613L);
			Method method = r.d(-2401992191809335533L, key);
			try
			{
				method.invoke(callback, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
		}
		catch (Throwable thrown)
		{
			throw rethrowUnchecked(thrown);
		}
	}

	@Override
	public void w(long key)
	{
		try
		{
			// The Runnable is handed to a method on a field value, which decides when it runs;
			// inside, it uses its own fixed key, not the key given to w.
			Object target = r.c(-1901346426468829329L, key).get(this);
			Object[] args = r.a((Runnable) () ->
			{
				try
				{
					long urlKey = 132753659219273L;
					long urlDerived = urlKey ^ 0x7174aa1ac37dL;
					int urlHigh = (int) (urlDerived >>> 32);
					int urlMiddle = (int) (urlDerived << 32 >>> 48);
					int urlLow = (int) (urlDerived << 48 >>> 48);
					try
					{
						Object[] urlArgs = r.a(urlHigh, (short) urlMiddle, urlLow);
						Method urlMethod = r.d(5701119293744218096L, urlKey);
						String url;
						try
						{
							url = (String) urlMethod.invoke(null, urlArgs);
						}
						catch (InvocationTargetException inner)
						{
							throw inner.getTargetException();
						}
						// The URL comes from a static method resolved reflectively and is opened
						// in the system browser.
						BrowserUtil.browse(url);
					}
					catch (Exception failure)
					{
						((Logger) r.c(5653047458030746444L, urlKey).get(null)).error(failure);
					}
				}
				catch (Throwable urlThrown)
				{
					// Any Exception from building or opening the URL is logged through the Logger
					// read from a static field and swallowed; only other Throwables, such as
					// Errors, reach this rethrow.
					throw rethrowUnchecked(urlThrown);
				}
			});
			Method method = r.d(-1954687625694480293L, key);
			try
			{
				method.invoke(target, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
		}
		catch (Throwable thrown)
		{
			throw rethrowUnchecked(thrown);
		}
	}

	@SuppressWarnings("unused")
	private void K(long key)
	{
		try
		{
			// For a non-negative key, returns quietly when there is no current entry or when the
			// handler object's lookup for it returns true, and otherwise throws
			// IllegalStateException.
			Object source = r.c(-8860822558334927775L, key).get(this);
			Object[] args = r.a(key ^ 0x418370e93eb3L);
			Method method = r.d(-8923544817903457136L, key);
			com.intellij.ide.K.c current;
			try
			{
				current = (com.intellij.ide.K.c) method.invoke(source, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			Object known = current;
			if (key >= 0L)
			{
				if (known == null)
				{
					return;
				}
				Object handlers = r.c(-8860709529842236892L, key).get(this);
				args = r.a(current);
				method = r.d(-8668356772584021610L, key);
				try
				{
					known = method.invoke(handlers, args);
				}
				catch (InvocationTargetException ex)
				{
					throw ex.getTargetException();
				}
			}
			if ((Boolean) known)
			{
				return;
			}
			// The message comes from the string table: a() picks slot (arena ^ cmdId ^ 0x358b) &
			// 0xffff, so the two constants and the low 16 bits of the key must together select one
			// of the twelve slots.
			throw new IllegalStateException(a(1161935550 - 1795, 1161935550 + 15023, (int) key));
		}
		catch (Throwable thrown)
		{
			throw rethrowUnchecked(thrown);
		}
	}

	@SuppressWarnings("unused")
	private void Q_3(long key)
	{
		try
		{
			// Uses the same three-part split as E; splitHigh, splitMiddle and splitLow go into the
			// first subscription below.
			long derived = key ^ 0x590a0ba022edL;
			int splitHigh = (int) (derived >>> 32);
			int splitMiddle = (int) (derived << 32 >>> 48);
			int splitLow = (int) (derived << 48 >>> 48);
			// flags is read once here and later decides whether the selection is looked up in the
			// handlers, whether the list is looked up, how the preferred entry is chosen and
			// whether the final notifications run.
			String[] flags = Qt.Q();

			// Two properties are filled the same way: read a value from the model field, pass it
			// through the same static converter, then store it through the same setter on this,
			// which in each use here takes the key XORed with 0x3cc56b356c45.
			Object primaryProperty = r.c(507060745553651547L, key).get(null);
			Object model = r.c(450563422399360556L, key).get(this);
			Object[] args = r.a(key ^ 0x5cfbbfa2dd69L);
			Method method = r.d(520345514717681749L, key);
			Object primaryValue;
			try
			{
				primaryValue = method.invoke(model, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			args = r.a(primaryValue);
			method = r.d(506162597965655631L, key);
			Object primaryConverted;
			try
			{
				primaryConverted = method.invoke(null, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			args = r.a(primaryProperty, primaryConverted, key ^ 0x3cc56b356c45L);
			method = r.d(524650968074961516L, key);
			try
			{
				method.invoke(this, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}

			Object secondaryProperty = r.c(506441017165560670L, key).get(null);
			model = r.c(450563422399360556L, key).get(this);
			args = r.a(key ^ 0x352f182cfe60L);
			method = r.d(529381164830297789L, key);
			Object secondaryValue;
			try
			{
				secondaryValue = method.invoke(model, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			args = r.a(secondaryValue);
			method = r.d(506162597965655631L, key);
			Object secondaryConverted;
			try
			{
				secondaryConverted = method.invoke(null, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			args = r.a(secondaryProperty, secondaryConverted, key ^ 0x3cc56b356c45L);
			method = r.d(524650968074961516L, key);
			try
			{
				method.invoke(this, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}

			// The function handed over builds a Qw for an entry of type c through a factory read
			// from this; when its own Qt.Q() is non-null and the handler is a QQ, one more
			// reflective call runs on it before it is returned. The second static value passed
			// here is the same property later used to store the chosen entry.
			args = r.a(key ^ 0x43b21dafd7b7L, r.c(454803240371017837L, key).get(null), r.c(454748462599300641L, key).get(null), (Function<com.intellij.ide.K.c, Qw>) clientKey ->
			{
				try
				{
					long handlerKey = 129154623542307L;
					String[] handlerFlags = Qt.Q();
					Object factory = r.c(1664974573237522487L, handlerKey).get(this);
					Object[] createArgs = r.a(clientKey);
					Method create = r.d(1531251896078315843L, handlerKey);
					Object created;
					try
					{
						created = create.invoke(factory, createArgs);
					}
					catch (InvocationTargetException inner)
					{
						throw inner.getTargetException();
					}
					Qw createdHandler = (Qw) created;
					if (handlerFlags == null)
					{
						return createdHandler;
					}
					if (createdHandler instanceof QQ)
					{
						QQ createdTarget = (QQ) createdHandler;
						Object[] initArgs = r.a(handlerKey ^ 0x1feec1e7b2aeL);
						Method init = r.d(1664485277922776265L, handlerKey);
						try
						{
							init.invoke(createdTarget, initArgs);
						}
						catch (InvocationTargetException inner)
						{
							throw inner.getTargetException();
						}
					}
					return createdHandler;
				}
				catch (Throwable handlerThrown)
				{
					throw rethrowUnchecked(handlerThrown);
				}
			});
			method = r.d(568722728674476926L, key);
			try
			{
				method.invoke(this, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}

			Object selectionModel = r.c(454704331978325798L, key).get(this);
			args = r.a(key ^ 0x26794922bdf4L);
			method = r.d(535458582441603031L, key);
			com.intellij.ide.K.c selected;
			try
			{
				selected = (com.intellij.ide.K.c) method.invoke(selectionModel, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}

			Object listSource = null;
			boolean lookUpList = true;
			boolean markEmpty = false;
			// value starts as the selected entry; with non-null flags it becomes the object the
			// handlers field returns for that entry, while a null selection sets markEmpty and
			// skips both subscriptions.
			Object value = selected;
			if (flags != null)
			{
				if (value == null)
				{
					markEmpty = true;
				}
				else
				{
					Object handlers = r.c(454591273620095331L, key).get(this);
					args = r.a(selected);
					method = r.d(293926584389935127L, key);
					try
					{
						value = method.invoke(handlers, args);
					}
					catch (InvocationTargetException ex)
					{
						throw ex.getTargetException();
					}
				}
			}
			if (!markEmpty)
			{
				QQ target = (QQ) value;
				// Subscribes a pair consumer on target: each pair's first item is the candidate
				// and its second is the info, and the computed flag is stored on a state object
				// read from a static field.
				args = r.a(r.c(511329142904020072L, key).get(null), splitHigh, (short) splitMiddle, r.c(508075427703298526L, key).get(null), (Consumer<Pair>) pair ->
				{
					try
					{
						long pairKey = 20085874133101L;
						long pairDerived = pairKey ^ 0x5caa899c6393L;
						int pairHigh = (int) (pairDerived >>> 32);
						int pairMiddle = (int) (pairDerived << 32 >>> 48);
						int pairLow = (int) (pairDerived << 48 >>> 48);
						P candidate = (P) pair.first;
						String[] pairFlags = Qt.Q();
						com.intellij.Q.k.K info = (com.intellij.Q.k.K) pair.second;
						Qt state = (Qt) r.c(-8500406433386770916L, pairKey).get(null);
						Object resolved = candidate;
						boolean checkInfo;
						if (pairFlags == null)
						{
							checkInfo = resolved == null;
						}
						else
						{
							Object[] checkArgs = r.a(pairHigh, (short) pairMiddle, pairLow);
							Method check = r.d(-8494643181978294108L, pairKey);
							boolean ready;
							try
							{
								ready = (Boolean) check.invoke(resolved, checkArgs);
							}
							catch (InvocationTargetException inner)
							{
								throw inner.getTargetException();
							}
							if (ready)
							{
								checkInfo = true;
							}
							else
							{
								Object[] resolveArgs = r.a(pairKey ^ 0x775a7eb20714L);
								Method resolve = r.d(-8494614633957251170L, pairKey);
								try
								{
									resolved = resolve.invoke(candidate, resolveArgs);
								}
								catch (InvocationTargetException inner)
								{
									throw inner.getTargetException();
								}
								checkInfo = resolved == null;
							}
						}
						// checkInfo is true when the candidate is null under null flags, when the
						// readiness check passes, or when resolving gives null, and only then does
						// info matter. A ready candidate with null info gives false, while an
						// unready candidate that resolves to an object gives true whatever info
						// is.
						boolean enabled = !checkInfo || info != null;
						Object[] applyArgs = r.a(state, Boolean.valueOf(enabled), pairKey ^ 0x7e218cdbe15fL);
						Method apply = r.d(-8476428010453282954L, pairKey);
						try
						{
							apply.invoke(this, applyArgs);
						}
						catch (InvocationTargetException inner)
						{
							throw inner.getTargetException();
						}
					}
					catch (Throwable pairThrown)
					{
						throw rethrowUnchecked(pairThrown);
					}
				}, splitLow);
				method = r.d(571198801018733370L, key);
				try
				{
					method.invoke(target, args);
				}
				catch (InvocationTargetException ex)
				{
					throw ex.getTargetException();
				}
				// The second subscription forwards each update of type V to a method on this, with
				// a static value and its own key XORed with a constant.
				args = r.a(key ^ 0x52b184eb5b5cL, r.c(509718190005438623L, key).get(null), (Consumer<com.intellij.ide.K.R.V>) update ->
				{
					try
					{
						long updateKey = 4365589672648L;
						Object[] updateArgs = r.a(r.c(-1104029906272665824L, updateKey).get(null), update, updateKey ^ 0x6f9d66d49bfaL);
						Method updateMethod = r.d(-1082908870750390829L, updateKey);
						try
						{
							updateMethod.invoke(this, updateArgs);
						}
						catch (InvocationTargetException inner)
						{
							throw inner.getTargetException();
						}
					}
					catch (Throwable updateThrown)
					{
						throw rethrowUnchecked(updateThrown);
					}
				});
				method = r.d(508928965289844358L, key);
				try
				{
					method.invoke(target, args);
				}
				catch (InvocationTargetException ex)
				{
					throw ex.getTargetException();
				}
				// listSource takes the flags array. A key of zero or less turns off the handler
				// lookup, so that array is converted directly, while a positive key with null
				// flags marks the state empty instead.
				listSource = flags;
				if (key <= 0L)
				{
					lookUpList = false;
				}
				else if (listSource == null)
				{
					markEmpty = true;
				}
			}
			if (markEmpty)
			{
				// An empty state is stored as Boolean true under its own static property, through
				// the same setter as above.
				args = r.a(r.c(509539553349452550L, key).get(null), Boolean.valueOf(true), key ^ 0x3cc56b356c45L);
				method = r.d(524650968074961516L, key);
				try
				{
					method.invoke(this, args);
				}
				catch (InvocationTargetException ex)
				{
					throw ex.getTargetException();
				}
			}
			if (lookUpList)
			{
				// The lookup takes no arguments, and its result replaces listSource before
				// conversion.
				Object handlers = r.c(454591273620095331L, key).get(this);
				args = r.d();
				method = r.d(349884075879389786L, key);
				try
				{
					listSource = method.invoke(handlers, args);
				}
				catch (InvocationTargetException ex)
				{
					throw ex.getTargetException();
				}
			}

			// A static converter turns listSource into the List stored under a static property;
			// the same list is then searched for the preferred entry.
			args = r.a(listSource);
			method = r.d(454432955451998733L, key);
			List list;
			try
			{
				list = (List) method.invoke(null, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			args = r.a(r.c(454349825744647013L, key).get(null), list, key ^ 0x3cc56b356c45L);
			method = r.d(524650968074961516L, key);
			try
			{
				method.invoke(this, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}

			selectionModel = r.c(454704331978325798L, key).get(this);
			args = r.a(key ^ 0x12623e8ab133L);
			method = r.d(534154422124867093L, key);
			com.intellij.ide.K.c preferred;
			try
			{
				preferred = (com.intellij.ide.K.c) method.invoke(selectionModel, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}

			boolean applySelection = false;
			// Only a positive key recomputes the preferred entry. A key of zero stores null, and
			// only when flags are non-null and no preferred entry exists. A negative key leaves
			// the entry unchanged.
			if (key > 0L)
			{
				boolean verify = false;
				if (flags == null)
				{
					preferred = (com.intellij.ide.K.c) (Object) list;
					verify = true;
				}
				else if (preferred != null)
				{
					verify = true;
				}
				else if (selected != null)
				{
					preferred = selected;
				}
				else
				{
					// With non-null flags the choice falls through: an existing preferred entry is
					// kept and checked, else the selected entry is used, else the first list
					// element when the list is not empty. For example, no preferred and no
					// selected entry with a list [A, B] stores A, and an empty list stores null.
					args = r.d();
					method = r.d(354563768530143482L, key);
					boolean empty;
					try
					{
						empty = (Boolean) method.invoke(list, args);
					}
					catch (InvocationTargetException ex)
					{
						throw ex.getTargetException();
					}
					if (!empty)
					{
						args = r.a(0);
						method = r.d(527306259297249430L, key);
						try
						{
							preferred = (com.intellij.ide.K.c) method.invoke(list, args);
						}
						catch (InvocationTargetException ex)
						{
							throw ex.getTargetException();
						}
					}
				}
				if (verify)
				{
					args = r.a(preferred);
					method = r.d(539741208522580976L, key);
					boolean contained;
					try
					{
						contained = (Boolean) method.invoke(list, args);
					}
					catch (InvocationTargetException ex)
					{
						throw ex.getTargetException();
					}
					if (flags == null)
					{
						if (contained)
						{
							preferred = (com.intellij.ide.K.c) r.c(534257673069071616L, key).get(null);
						}
					}
					else if (!contained)
					{
						// When an existing preferred entry is not in the list, a static check
						// decides whether to swap it for the default read from a static field;
						// when the check is false, the missing entry is stored as it is.
						args = r.a(key ^ 0x2efc7b9357cfL, preferred);
						method = r.d(454545005566192365L, key);
						boolean fallback;
						try
						{
							fallback = (Boolean) method.invoke(null, args);
						}
						catch (InvocationTargetException ex)
						{
							throw ex.getTargetException();
						}
						if (fallback)
						{
							preferred = (com.intellij.ide.K.c) r.c(534257673069071616L, key).get(null);
						}
					}
				}
				applySelection = true;
			}
			else if (key == 0L && flags != null && preferred == null)
			{
				applySelection = true;
			}
			if (applySelection)
			{
				args = r.a(r.c(454748462599300641L, key).get(null), preferred, key ^ 0x3cc56b356c45L);
				method = r.d(524650968074961516L, key);
				try
				{
					method.invoke(this, args);
				}
				catch (InvocationTargetException ex)
				{
					throw ex.getTargetException();
				}
			}

			selectionModel = r.c(454704331978325798L, key).get(this);
			args = r.a(key ^ 0x7d07bdce636bL);
			method = r.d(454445053253763861L, key);
			com.intellij.ide.K.K.QR result;
			try
			{
				result = (com.intellij.ide.K.K.QR) method.invoke(selectionModel, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			// The handler is looked up through a method on this with the same static value that
			// was given to the factory registration above.
			args = r.a(r.c(454803240371017837L, key).get(null), key ^ 0x7f7464877bcbL);
			method = r.d(520217536369678834L, key);
			Qw handler;
			try
			{
				handler = (Qw) method.invoke(this, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			// With null flags Q_3 stops here, skipping the handler update, the banner subscription
			// and the final static call.
			if (flags == null)
			{
				return;
			}
			if (key >= 0L)
			{
				// Only a handler that is a QQ receives result; any other Qw is left untouched.
				if (handler instanceof QQ)
				{
					QQ target = (QQ) handler;
					args = r.a(r.c(567792817047640856L, key).get(null), result, key ^ 0x3cc56b356c45L);
					method = r.d(513295933120422940L, key);
					try
					{
						method.invoke(target, args);
					}
					catch (InvocationTargetException ex)
					{
						throw ex.getTargetException();
					}
				}
				// The banner consumer first configures the banner with a supplier of a static m,
				// then lists the handlers from a registry field and passes the same banner to each
				// of them in the collection's iteration order.
				args = r.a(key ^ 0x52b184eb5b5cL, r.c(509303683015595304L, key).get(null), (Consumer<Qf>) banner ->
				{
					try
					{
						long bannerKey = 129083090328476L;
						Object[] bannerArgs = r.a(bannerKey ^ 0xd2e60445cb8L, r.c(-2802701984871206345L, bannerKey).get(null), (Supplier<com.intellij.ide.K.K.m>) () ->
						{
							try
							{
								return (com.intellij.ide.K.K.m) r.c(6922090665392508705L, 11909070807704L).get(null);
							}
							catch (Throwable supplierThrown)
							{
								throw rethrowUnchecked(supplierThrown);
							}
						});
						Method bannerMethod = r.d(-2739636627302894656L, bannerKey);
						try
						{
							bannerMethod.invoke(banner, bannerArgs);
						}
						catch (InvocationTargetException inner)
						{
							throw inner.getTargetException();
						}
						Object registry = r.c(-2836091713722081400L, bannerKey).get(this);
						Object[] listArgs = r.d();
						Method listMethod = r.d(-2667175777435156588L, bannerKey);
						Collection registeredHandlers;
						try
						{
							registeredHandlers = (Collection) listMethod.invoke(registry, listArgs);
						}
						catch (InvocationTargetException inner)
						{
							throw inner.getTargetException();
						}
						registeredHandlers.forEach((Consumer<Qw>) registered ->
						{
							try
							{
								long notifyKey = 14433016281199L;
								Object[] notifyArgs = r.a(r.c(-429754563554858960L, notifyKey).get(null), banner, notifyKey ^ 0x61456571915dL);
								Method notifyMethod = r.d(-430152663715325692L, notifyKey);
								try
								{
									notifyMethod.invoke(registered, notifyArgs);
								}
								catch (InvocationTargetException inner)
								{
									throw inner.getTargetException();
								}
							}
							catch (Throwable notifyThrown)
							{
								throw rethrowUnchecked(notifyThrown);
							}
						});
					}
					catch (Throwable bannerThrown)
					{
						throw rethrowUnchecked(bannerThrown);
					}
				});
				method = r.d(522289418383937050L, key);
				try
				{
					method.invoke(this, args);
				}
				catch (InvocationTargetException ex)
				{
					throw ex.getTargetException();
				}
			}
			// Ends with a static call given this and the current model field value; it runs
			// whenever flags are non-null, whatever the key.
			args = r.a(this, r.c(450563422399360556L, key).get(this), key ^ 0x682857379d6cL);
			method = r.d(450614958938690914L, key);
			try
			{
				method.invoke(null, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
		}
		catch (Throwable thrown)
		{
			throw rethrowUnchecked(thrown);
		}
	}

	private static boolean Q(@NotNull long key, @NotNull com.intellij.ide.K.c target)
	{
		try
		{
			// Returns true as soon as one descriptor from the list returned by a static method has
			// a product code that matches the target's code under a static comparison;
			// ContainerUtil.exists stops at the first match and gives false for an empty list.
			Object[] args = r.a(key ^ 0x2497fb239819L);
			Method method = r.d(5811166636861340800L, key);
			List<IdeaPluginDescriptor> plugins;
			try
			{
				plugins = (List<IdeaPluginDescriptor>) method.invoke(null, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			return ContainerUtil.exists(plugins, descriptor ->
			{
				try
				{
					long codeKey = 75902780560161L;
					long codeDerived = codeKey ^ 0x50daeeb8207fL;
					int codeHigh = (int) (codeDerived >>> 32);
					int codeMiddle = (int) (codeDerived << 32 >>> 48);
					int codeLow = (int) (codeDerived << 48 >>> 48);
					// getProductCode may be null for descriptors that have none, and the
					// comparison receives it unchanged.
					String productCode = descriptor.getProductCode();
					Object[] codeArgs = r.a(codeHigh, (short) codeMiddle, codeLow);
					Method codeMethod = r.d(-3290469996848800863L, codeKey);
					Object targetCode;
					try
					{
						targetCode = codeMethod.invoke(target, codeArgs);
					}
					catch (InvocationTargetException inner)
					{
						throw inner.getTargetException();
					}
					Object[] compareArgs = r.a(productCode, targetCode);
					Method compare = r.d(-3272507758594121270L, codeKey);
					try
					{
						return (Boolean) compare.invoke(null, compareArgs);
					}
					catch (InvocationTargetException inner)
					{
						throw inner.getTargetException();
					}
				}
				catch (Throwable codeThrown)
				{
					throw rethrowUnchecked(codeThrown);
				}
			});
		}
		catch (Throwable thrown)
		{
			throw rethrowUnchecked(thrown);
		}
	}

	@Override
	public void l(long explicitIndex)
	{
		try
		{
			// Builds a link from a builder obtained through a field value, for the target entry
			// that a method on this returns; the match result is inverted when Qt.Q() is non-null,
			// so in that case the builder receives the opposite flag.
			String[] flags = Qt.Q();
			Object source = r.c(-5829600439358819697L, explicitIndex).get(this);
			Object[] args = r.a(explicitIndex ^ 0x97bd0969a81L);
			Method method = r.d(-5933723246557184835L, explicitIndex);
			com.intellij.ide.K.L linkBuilder;
			try
			{
				linkBuilder = (com.intellij.ide.K.L) method.invoke(source, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			args = r.a(r.c(-5828862619049177227L, explicitIndex).get(null), explicitIndex ^ 0x5071f8e0d29fL);
			method = r.d(-5878323335085297498L, explicitIndex);
			Object value;
			try
			{
				value = method.invoke(this, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			com.intellij.ide.K.c target = (com.intellij.ide.K.c) value;
			args = r.a(target, explicitIndex ^ 0x47577c239a95L);
			method = r.d(-5829380217126913147L, explicitIndex);
			boolean matches;
			try
			{
				matches = (Boolean) method.invoke(this, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			if (flags != null)
			{
				matches = !matches;
			}
			args = r.a(explicitIndex ^ 0x372e438220f6L, target, matches);
			method = r.d(-5934543230319378594L, explicitIndex);
			String url;
			try
			{
				url = (String) method.invoke(linkBuilder, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			// The finished URL opens in the system browser; any failure propagates unchecked,
			// unlike in w, which logs it.
			BrowserUtil.browse(url);
		}
		catch (Throwable thrown)
		{
			throw rethrowUnchecked(thrown);
		}
	}

	private boolean K(@NotNull com.intellij.ide.K.c clientId, long reqClientId)
	{
		try
		{
			// Returns true only when clientId equals the entry read from the source field; equals
			// is called on clientId, so clientId must not be null.
			Object source = r.c(3859030162698013927L, reqClientId).get(this);
			Object[] args = r.a(reqClientId ^ 0x4e2ba9668e35L);
			Method method = r.d(3796319997456391190L, reqClientId);
			com.intellij.ide.K.c current;
			try
			{
				current = (com.intellij.ide.K.c) method.invoke(source, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			return clientId.equals(current);
		}
		catch (Throwable thrown)
		{
			throw rethrowUnchecked(thrown);
		}
	}

	// decodes one entry of the string table on first use and caches it
	private static String a(int arena, int seed, int cmdId)
	{
		// The index is masked to 16 bits, but only 0 to 11 exist in b and e, so any other value
		// throws ArrayIndexOutOfBoundsException. For example, arena 5 and cmdId 0x358e give 5 ^
		// 0x358e ^ 0x358b = 0.
		int index = (arena ^ cmdId ^ 0x358b) & 0xffff;
		if (e[index] == null)
		{
			char[] buffer = b[index].toCharArray();
			// The low byte of the first character picks a shift from STRING_TABLE_KEY_CODES, which
			// has 256 entries, so every byte value has one.
			int shift = STRING_TABLE_KEY_CODES[buffer[0] & 0xff];
			int mixed = seed ^ cmdId;
			// Even positions start from the low byte and odd positions from the second byte of
			// seed ^ cmdId, each minus shift and wrapped into 0 to 255; a low byte of 10 and a
			// shift of 20 give 246.
			int evenKey = (mixed & 0xff) - shift;
			if (evenKey < 0)
			{
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xffff) >>> 8) - shift;
			if (oddKey < 0)
			{
				oddKey += 256;
			}
			for (int position = 0; position < buffer.length; position++)
			{
				if (position % 2 == 0)
				{
					buffer[position] = (char) (buffer[position] ^ evenKey);
					// Each key is rotated right by 3 within a byte and XORed with the character
					// just decoded, so every character depends on all earlier ones of the same
					// parity; for example a key of 1 rotates to 32.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ buffer[position]) & 0xff;
				}
				else
				{
					buffer[position] = (char) (buffer[position] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ buffer[position]) & 0xff;
				}
			}
			// Interning and caching in e mean later calls for the same slot return the same String
			// without decoding again.
			e[index] = new String(buffer).intern();
		}
		return e[index];
	}

	// decrypts the two packed parts of the string table; each chunk is prefixed by its length
	static
	{
		// Static fields initialize in textual order, so STRING_TABLE_KEY_CODES, declared after
		// this block, is still null while the block runs, and a() must not be called from here.
		String[] table = new String[12];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		// chunkLength holds the first chunk's length as a char, here 43; each later length is read
		// from the character just before its chunk.
		char chunkLength = '+';
		int position = -1;
		int key = 38;
		boolean secondPart = false;
		while (true)
		{
			// position starts at -1 so that the first chunk begins at 0. After each chunk,
			// position += chunkLength lands on the next length character, which this increment
			// steps over; a first chunk of 43 characters spans 0 to 42, and the next length sits
			// at 43.
			position++;
			char[] chunk = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// The do-while touches chunk[0] before testing the length, so every chunk length must
			// be at least one.
			do
			{
				int salt;
				// The XOR mask is key ^ salt, with salt cycling through seven values by position
				// within the chunk, so character 7 reuses the mask of character 0.
				switch (index % 7)
				{
					case 0:
						salt = 44;
						break;
					case 1:
						salt = 100;
						break;
					case 2:
						salt = 33;
						break;
					case 3:
						salt = 97;
						break;
					case 4:
						salt = 12;
						break;
					case 5:
						salt = 19;
						break;
					default:
						salt = 83;
						break;
				}
				chunk[index] = (char) (chunk[index] ^ (key ^ salt));
				index++;
			}
			while (index < chunk.length);
			// table has twelve slots, so the two parts together must hold at most twelve chunks.
			table[count++] = new String(chunk).intern();
			if ((position += chunkLength) < dataLength)
			{
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart)
			{
				break;
			}
			// The second part restarts with its own first length of 16 and key 72; finishing it
			// ends the loop.
			data = "";
			dataLength = ""
					.length();
			chunkLength = '\u0010';
			position = -1;
			key = 72;
			secondPart = true;
		}
		// b and e are assigned only after every chunk is decoded, and T is assigned last.
		b = table;
		e = new String[12];
		T = Logger.getInstance(Qm.class);
	}

	/**
	 * Indexed by the low byte of an encoded string's first character to give the shift used in
	 * a().
	 */
	private static final int[] STRING_TABLE_KEY_CODES = {
			215, 31, 156, 240, 220, 151, 15, 219, 121, 30,
			160, 226, 130, 3, 255, 43, 157, 110, 229, 119,
			177, 33, 234, 18, 170, 108, 136, 54, 223, 227,
			105, 192, 36, 155, 140, 10, 83, 195, 19, 69,
			246, 50, 95, 80, 72, 179, 37, 218, 158, 49,
			12, 168, 207, 216, 238, 190, 133, 4, 53, 116,
			123, 47, 22, 84, 149, 125, 73, 63, 78, 209,
			106, 103, 165, 79, 39, 52, 199, 148, 56, 59,
			17, 232, 174, 88, 27, 126, 57, 26, 144, 249,
			166, 89, 46, 211, 208, 183, 141, 115, 198, 142,
			217, 139, 193, 176, 62, 243, 94, 113, 101, 71,
			11, 152, 114, 222, 41, 23, 21, 180, 236, 86,
			32, 44, 244, 118, 250, 102, 143, 98, 167, 241,
			1, 58, 96, 0, 6, 200, 128, 191, 51, 178,
			138, 8, 122, 185, 247, 60, 187, 111, 90, 66,
			251, 146, 175, 159, 212, 150, 67, 42, 14, 124,
			237, 137, 74, 93, 221, 97, 55, 197, 112, 38,
			203, 239, 202, 34, 13, 29, 82, 120, 35, 253,
			9, 206, 205, 210, 164, 242, 25, 87, 64, 85,
			81, 129, 76, 163, 127, 48, 231, 117, 2, 45,
			213, 184, 134, 91, 20, 173, 75, 214, 172, 254,
			248, 201, 135, 24, 99, 28, 5, 100, 194, 235,
			68, 145, 132, 154, 131, 189, 245, 204, 70, 169,
			16, 186, 182, 61, 65, 181, 196, 77, 7, 161,
			40, 188, 225, 252, 107, 230, 92, 233, 224, 109,
			228, 153, 162, 147, 104, 171};

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		// At call sites T is inferred as RuntimeException and the cast is erased, so checked
		// exceptions leave without being declared or wrapped; the method never returns, and its
		// return type only lets callers write throw in front of the call.
		throw (T) thrown;
	}
}
