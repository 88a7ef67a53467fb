package com.intellij.ide.licensing;

import com.intellij.ide.licensing.Description;
import com.intellij.ide.licensing.Element;
import com.intellij.ide.licensing.EntryState;
import com.intellij.ide.licensing.ItemKey;
import com.intellij.ide.consent.trace.Engine;
import com.intellij.ide.consent.trace.SettingsStore;
import com.intellij.licensing.model.Node2;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

final class ReflectiveCache extends AbstractPluginHandler implements SettingsStore {
	private final ItemKey key;
	@NotNull
	private final Engine owner;
	private final Description description;
	private final Map<ItemKey, Entry2> entries = new HashMap<>();
	final Environment environment;
	private static final String[] stringTable;
	private static final String[] internTable;

	// Decodes the encoded string table that decodeString reads from.
	static {
		String[] src = new String[8];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '>';
		int position = -1;
		int seed = 86;
		boolean lastBlock = false;
		while (true)
		{
			position++;
			char[] ch = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 82;
						break;
					case 1:
						mask = 6;
						break;
					case 2:
						mask = 17;
						break;
					case 3:
						mask = 121;
						break;
					case 4:
						mask = 115;
						break;
					case 5:
						mask = 48;
						break;
					default:
						mask = 53;
						break;
				}
				ch[index] = (char) (ch[index] ^ (seed ^ mask));
				index++;
			} while (index < ch.length);
			src[count++] = new String(ch).intern();
			if ((position += chunkLength) < dataLength)
			{
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock)
			{
				break;
			}
			data = "";
			dataLength = ""
					.length();
			chunkLength = '\u001a';
			position = -1;
			seed = 116;
			lastBlock = true;
		}
		stringTable = src;
		internTable = new String[8];
	}

	ReflectiveCache(Environment environment, @NotNull ItemKey key, Engine owner, @NlsContexts.DetailedDescription Description description,
			long mnumber, String query) {
		super(environment, query);
		long xseed = mnumber ^ 0x580ce65dc8b5L;
		int xi = (int) (xseed >>> 32);
		int xk = (int) (xseed << 32 >>> 32);
		String vendor = Environment.marker();
		if (owner == null)
		{
			reportNull(0);
		}

		this.environment = environment;
		this.key = key;
		this.owner = owner;
		this.description = description;
		try
		{
			Object source = ReflectionHelper.field(6019804799456992631L, mnumber).get(environment);
			Method iteratorMethod = ReflectionHelper.method(6015172667279751572L, mnumber);
			Iterator iterator;
			try
			{
				iterator = (Iterator) iteratorMethod.invoke(source, ReflectionHelper.noArgs());
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}

			do
			{
				Method hasNextMethod = ReflectionHelper.method(6009934131231193868L, mnumber);
				boolean hasNext;
				try
				{
					hasNext = (Boolean) hasNextMethod.invoke(iterator, ReflectionHelper.noArgs());
				} catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
				if (!hasNext)
				{
					return;
				}

				Method nextMethod = ReflectionHelper.method(6009595212892367538L, mnumber);
				Object next;
				try
				{
					next = nextMethod.invoke(iterator, ReflectionHelper.noArgs());
				} catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
				Entry2 entry = (Entry2) next;
				Object entryMap = ReflectionHelper.field(5784060775206263608L, mnumber).get(this);
				Method keyMethod = ReflectionHelper.method(6019569022561010902L, mnumber);
				Object entryKey;
				try
				{
					entryKey = keyMethod.invoke(entry, ReflectionHelper.args(xi, xk));
				} catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
				Method putMethod = ReflectionHelper.method(6013570350863976038L, mnumber);
				try
				{
					putMethod.invoke(entryMap, ReflectionHelper.args(entryKey, entry));
				} catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
			} while (vendor == null);
		} catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public ItemKey lookupItem(int i, int j) {
		try
		{
			long mnumber = (long) i << 32 | (long) j << 32 >>> 32;
			long xseed = mnumber ^ 0x8048d419ed8L;
			int xi = (int) (xseed >>> 32);
			int xk = (int) (xseed << 32 >>> 32);
			String vendor = Environment.marker();
			ItemKey oobj = (ItemKey) ReflectionHelper.field(-5221852777525106147L, mnumber).get(this);
			if (vendor != null)
			{
				return oobj;
			} else if (oobj != null)
			{
				return oobj;
			} else
			{
				Method method = ReflectionHelper.method(-5221893591059161869L, mnumber);
				try
				{
					oobj = (ItemKey) method.invoke(this, ReflectionHelper.args(xi, xk));
				} catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
				return oobj;
			}
		} catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	@Override
	@NotNull
	public Engine getOwner(int i, int j) {
		try
		{
			long mnumber = (long) i << 32 | (long) j << 32 >>> 32;
			Engine obj2 = (Engine) ReflectionHelper.field(-4957619321642382747L, mnumber).get(this);
			if (obj2 == null)
			{
				Method method = ReflectionHelper.method(-4958179630092358669L, mnumber);
				try
				{
					method.invoke(null, ReflectionHelper.args(1));
				} catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
			}

			return obj2;
		} catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public ItemKey findParent(int i, int j) {
		return null;
	}

	@Override
	public Collection collectValues(int i, int j) {
		try
		{
			long mnumber = (long) i << 32 | (long) j << 32 >>> 32;
			Object source = ReflectionHelper.field(-6454364771719877360L, mnumber).get(this);
			Method valuesMethod = ReflectionHelper.method(-6486095580169437534L, mnumber);
			Object values;
			try
			{
				values = valuesMethod.invoke(source, ReflectionHelper.noArgs());
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}
			Method wrapMethod = ReflectionHelper.method(-6511300041548727778L, mnumber);
			try
			{
				return (Collection) wrapMethod.invoke(null, ReflectionHelper.args(values));
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}
		} catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public EntryState createEntry(ItemKey k, long j) {
		try
		{
			long xseed01 = j ^ 0xfa2901ee65cL;
			long xseed02 = j ^ 0x3f3e6c42409eL;
			long xseed03 = j ^ 0x3116b90ddad1L;
			long xseed04 = j ^ 0x11044317b5f3L;
			Object source = ReflectionHelper.field(6314060943377669341L, j).get(this);
			Method getMethod = ReflectionHelper.method(6070726130375972159L, j);
			Object found;
			try
			{
				found = getMethod.invoke(source, ReflectionHelper.args(k));
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}
			Entry2 entry = (Entry2) found;
			if (entry != null)
			{
				Method elementMethod = ReflectionHelper.method(6073594524840764645L, j);
				Element element;
				try
				{
					element = (Element) elementMethod.invoke(entry, ReflectionHelper.args(xseed01));
				} catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
				Method stateMethod = ReflectionHelper.method(6072617243456015759L, j);
				Object state;
				try
				{
					state = stateMethod.invoke(entry, ReflectionHelper.args(xseed02));
				} catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
				Method flagMethod = ReflectionHelper.method(6077706170744675066L, j);
				boolean flag;
				try
				{
					flag = (Boolean) flagMethod.invoke(state, ReflectionHelper.args(xseed03));
				} catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
				return new EntryState(k, element, true, xseed04, flag);
			}
			return null;
		} catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public boolean hasEntry(ItemKey k, int i, int j) {
		try
		{
			long mnumber = (long) i << 32 | (long) j << 32 >>> 32;
			long xseed = mnumber ^ 0x54cfef0a6c63L;
			int xi = (int) (xseed >>> 32);
			int xk = (int) (xseed << 32 >>> 32);
			String vendor = Environment.marker();
			Object source = ReflectionHelper.field(5292426880161972751L, mnumber).get(this);
			Method getMethod = ReflectionHelper.method(5399248111736769517L, mnumber);
			Object found;
			try
			{
				found = getMethod.invoke(source, ReflectionHelper.args(k));
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}
			Entry2 obj0 = (Entry2) found;
			Object result = obj0;
			if (j < 0)
			{
				if (vendor == null && result == null)
				{
					return false;
				}
				Method checkMethod = ReflectionHelper.method(5370037829035358900L, mnumber);
				try
				{
					result = checkMethod.invoke(result, ReflectionHelper.args(xi, xk));
				} catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
			}
			return (Boolean) result;
		} catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	@Override
	@NotNull
	public Collection listChildren(ItemKey k, long j) {
		try
		{
			long xseed01 = j ^ 0xe2471c9af0fL;
			int xi = (int) (xseed01 >>> 32);
			int xk = (int) (xseed01 << 32 >>> 32);
			String vendor = Environment.marker();
			Object source = ReflectionHelper.field(1498312189845364662L, j).get(this);
			Method getMethod = ReflectionHelper.method(1681130491581994580L, j);
			Object found;
			try
			{
				found = getMethod.invoke(source, ReflectionHelper.args(k));
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}
			ReflectiveDispatcher cobj1 = (ReflectiveDispatcher) found;
			Object result = cobj1;
			Collection collection;
			if (j > 0L && vendor == null && result == null)
			{
				Method emptyMethod = ReflectionHelper.method(1666385968454501467L, j);
				try
				{
					collection = (List) emptyMethod.invoke(null, ReflectionHelper.noArgs());
				} catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
			} else
			{
				if (j > 0L)
				{
					Method childrenMethod = ReflectionHelper.method(1662673553827274502L, j);
					try
					{
						result = childrenMethod.invoke(result, ReflectionHelper.args(xi, xk));
					} catch (InvocationTargetException e)
					{
						throw e.getTargetException();
					}
				}
				collection = (Collection) result;
			}

			if (j >= 0L && collection == null)
			{
				Method method = ReflectionHelper.method(1498075107521905672L, j);
				try
				{
					method.invoke(null, ReflectionHelper.args(2));
				} catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
			}
			return collection;
		} catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public String describe(ItemKey k) {
		try
		{
			long mnumber = 104604949127913L;
			long xseed01 = mnumber ^ 0x16669afbb79fL;
			long xseed02 = mnumber ^ 0x6baa32d90ba2L;
			long xseed03 = mnumber ^ 0x180d88d43a99L;
			int xi = (int) (xseed03 >>> 32);
			int xk = (int) (xseed03 << 32 >>> 32);
			String vendor = Environment.marker();
			String dobj2 = null;
			Object source = ReflectionHelper.field(-6872170181049160740L, mnumber).get(this);
			Method getMethod = ReflectionHelper.method(-6683724371451436482L, mnumber);
			Object found;
			try
			{
				found = getMethod.invoke(source, ReflectionHelper.args(k));
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}
			Entry2 obj0 = (Entry2) found;
			if (vendor != null || obj0 != null)
			{
				Method holderMethod = ReflectionHelper.method(-6681252304565142898L, mnumber);
				Object obj1;
				try
				{
					obj1 = holderMethod.invoke(obj0, ReflectionHelper.args(xseed01));
				} catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
				Method nameMethod = ReflectionHelper.method(-6674975076113258185L, mnumber);
				try
				{
					dobj2 = (String) nameMethod.invoke(obj1, ReflectionHelper.args(xseed02));
				} catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
			}

			if (vendor != null)
			{
				return dobj2;
			}
			if (dobj2 != null)
			{
				return dobj2;
			}
			Method fallbackMethod = ReflectionHelper.method(-6670741070076152569L, mnumber);
			try
			{
				return (String) fallbackMethod.invoke(k, ReflectionHelper.args(xi, xk));
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}
		} catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public EntryState attach(int i, int j, ItemKey k, Element element) {
		try
		{
			long mnumber = (long) i << 32 | (long) j << 32 >>> 32;
			long xseed01 = mnumber ^ 0x3cd79da1d648L;
			long xseed02 = mnumber ^ 0x51e0e13d8485L;
			long xseed03 = mnumber ^ 0x412cbaa5848dL;
			long xseed04 = mnumber ^ 0x1e03ed5e1014L;
			long xseed05 = mnumber ^ 0xb55980ff8ceL;
			long xseed06 = mnumber ^ 0x6917e3c63539L;
			String vendor = Environment.marker();
			Object source = ReflectionHelper.field(7104821961774574052L, mnumber).get(this);
			Method getMethod = ReflectionHelper.method(6991526536041717766L, mnumber);
			Object found;
			try
			{
				found = getMethod.invoke(source, ReflectionHelper.args(k));
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}
			Entry2 obj0 = (Entry2) found;
			Object result = this;
			if (obj0 != null)
			{
				if (i <= 0)
				{
					return (EntryState) result;
				}
				if (vendor == null)
				{
					Object context = ReflectionHelper.field(7104917985878030447L, mnumber).get(this);
					Method contextMethod = ReflectionHelper.method(7017053579640522731L, mnumber);
					ActionContext c0def1;
					try
					{
						c0def1 = (ActionContext) contextMethod.invoke(context, ReflectionHelper.args(xseed01, obj0, element, null));
					} catch (InvocationTargetException e)
					{
						throw e.getTargetException();
					}
					Method newerMethod = ReflectionHelper.method(7015141987964144539L, mnumber);
					boolean newerEntry;
					try
					{
						newerEntry = (Boolean) newerMethod.invoke(c0def1, ReflectionHelper.args(xseed02));
					} catch (InvocationTargetException e)
					{
						throw e.getTargetException();
					}
					if (newerEntry)
					{
						Method updateMethod = ReflectionHelper.method(7025600391734782326L, mnumber);
						try
						{
							updateMethod.invoke(obj0, ReflectionHelper.args(element, xseed03, true));
						} catch (InvocationTargetException e)
						{
							throw e.getTargetException();
						}
						Object notifyTarget = ReflectionHelper.field(7104917985878030447L, mnumber).get(this);
						Method notifyMethod = ReflectionHelper.method(7012732954332633618L, mnumber);
						try
						{
							notifyMethod.invoke(notifyTarget, ReflectionHelper.args(true, xseed04, null));
						} catch (InvocationTargetException e)
						{
							throw e.getTargetException();
						}
						Object finishTarget = ReflectionHelper.field(7104917985878030447L, mnumber).get(this);
						Method finishMethod = ReflectionHelper.method(7016674806160935354L, mnumber);
						try
						{
							finishMethod.invoke(finishTarget, ReflectionHelper.args(xseed05));
						} catch (InvocationTargetException e)
						{
							throw e.getTargetException();
						}
					}
				}
			}

			Method createMethod = ReflectionHelper.method(7104592558368625364L, mnumber);
			try
			{
				result = createMethod.invoke(result, ReflectionHelper.args(k, xseed06));
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}
			return (EntryState) result;
		} catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void refreshAll(int i, ItemKey k, int j) {
		try
		{
			long mnumber = (long) i << 32 | (long) j << 32 >>> 32;
			long xseed01 = mnumber ^ 0xfb61831b423L;
			long xseed02 = mnumber ^ 0x1b832548c777L;
			long xseed03 = mnumber ^ 0x611e5d0abfc5L;
			long xseed04 = mnumber ^ 0x1ffb0cb7992dL;
			long xseed05 = mnumber ^ 0x78a7f198c271L;
			int xi = (int) (xseed05 >>> 32);
			int xk = (int) (xseed05 << 32 >>> 32);
			long xseed06 = mnumber ^ 0x73f269973abfL;
			String vendor = Environment.marker();
			Method childrenMethod = ReflectionHelper.method(-6852069036301332864L, mnumber);
			Collection entry0;
			try
			{
				entry0 = (Collection) childrenMethod.invoke(this, ReflectionHelper.args(k, xseed01));
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}
			String vendor2 = vendor;

			try
			{
				Method iteratorMethod = ReflectionHelper.method(-6691703774182130763L, mnumber);
				Object entry1;
				try
				{
					entry1 = (Iterator) iteratorMethod.invoke(entry0, ReflectionHelper.noArgs());
				} catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}

				// First pass resets every element and ignores failures, second pass attaches the first element whose node allows it.
				outer:
				while (true)
				{
					Method hasNextMethod = ReflectionHelper.method(-6644337046882612319L, mnumber);
					boolean hasNext;
					try
					{
						hasNext = (Boolean) hasNextMethod.invoke(entry1, ReflectionHelper.noArgs());
					} catch (InvocationTargetException e)
					{
						throw e.getTargetException();
					}
					Object current = null;
					boolean exhausted;
					if (hasNext)
					{
						Method nextMethod = ReflectionHelper.method(-6644112469708400097L, mnumber);
						try
						{
							current = nextMethod.invoke(entry1, ReflectionHelper.noArgs());
						} catch (InvocationTargetException e)
						{
							throw e.getTargetException();
						}
						exhausted = false;
					} else
					{
						exhausted = true;
					}

					while (true)
					{
						Object hasMore = null;
						boolean probed;
						probe:
						{
							if (!exhausted)
							{
								Element entry2 = (Element) current;
								reset:
								{
									try
									{
										Method resetMethod = ReflectionHelper.method(-6668268277902020384L, mnumber);
										try
										{
											resetMethod.invoke(entry2, ReflectionHelper.args(xseed02));
										} catch (InvocationTargetException e)
										{
											throw e.getTargetException();
										}
									} catch (Throwable ignored)
									{
										break reset;
									}
									hasMore = vendor2;
									if (j >= 0)
									{
										probed = true;
										break probe;
									}
									if (hasMore != null)
									{
										probed = false;
										break probe;
									}
								}
								if (vendor2 != null)
								{
									exhausted = true;
									continue;
								}
								break;
							}

							Method restartMethod = ReflectionHelper.method(-6691703774182130763L, mnumber);
							try
							{
								current = (Iterator) restartMethod.invoke(entry0, ReflectionHelper.noArgs());
							} catch (InvocationTargetException e)
							{
								throw e.getTargetException();
							}
							if (i < 0)
							{
								exhausted = false;
								continue;
							}
							entry1 = current;
							probed = false;
						}

						while (true)
						{
							if (probed)
							{
								if ((Boolean) hasMore)
								{
									Method nextMethod = ReflectionHelper.method(-6644112469708400097L, mnumber);
									Object next;
									try
									{
										next = nextMethod.invoke(entry1, ReflectionHelper.noArgs());
									} catch (InvocationTargetException e)
									{
										throw e.getTargetException();
									}
									Element entry2 = (Element) next;
									Method prepareMethod = ReflectionHelper.method(-6687564757268728195L, mnumber);
									try
									{
										prepareMethod.invoke(entry2, ReflectionHelper.args(xseed03));
									} catch (InvocationTargetException e)
									{
										throw e.getTargetException();
									}
									Method nodeMethod = ReflectionHelper.method(-6688681202911066065L, mnumber);
									Node2 node;
									try
									{
										node = (Node2) nodeMethod.invoke(entry2, ReflectionHelper.noArgs());
									} catch (InvocationTargetException e)
									{
										throw e.getTargetException();
									}
									if (vendor2 != null)
									{
										return;
									}

									Object state = node;
									if (i >= 0)
									{
										if (state == null)
										{
											probed = false;
											continue;
										}
										Method stateMethod = ReflectionHelper.method(-6696810204722768419L, mnumber);
										try
										{
											state = stateMethod.invoke(state, ReflectionHelper.args(xseed04));
										} catch (InvocationTargetException e)
										{
											throw e.getTargetException();
										}
									}
									if (!((Boolean) state))
									{
										Method attachMethod = ReflectionHelper.method(-6851852486392874194L, mnumber);
										try
										{
											attachMethod.invoke(this, ReflectionHelper.args(xi, xk, k, entry2));
										} catch (InvocationTargetException e)
										{
											throw e.getTargetException();
										}
										if (j >= 0)
										{
											return;
										}
										break;
									}
									probed = false;
									continue;
								}
								break;
							}

							Method hasMoreMethod = ReflectionHelper.method(-6644337046882612319L, mnumber);
							try
							{
								hasMore = hasMoreMethod.invoke(entry1, ReflectionHelper.noArgs());
							} catch (InvocationTargetException e)
							{
								throw e.getTargetException();
							}
							probed = true;
						}
						break outer;
					}
				}
			} catch (Throwable e)
			{
				Object doneTarget = ReflectionHelper.field(-6852009249144047074L, mnumber).get(this);
				Method doneMethod = ReflectionHelper.method(-6696496229712458805L, mnumber);
				try
				{
					doneMethod.invoke(doneTarget, ReflectionHelper.args(xseed06));
				} catch (InvocationTargetException ex)
				{
					throw ex.getTargetException();
				}
				throw e;
			}

			Object doneTarget = ReflectionHelper.field(-6852009249144047074L, mnumber).get(this);
			Method doneMethod = ReflectionHelper.method(-6696496229712458805L, mnumber);
			try
			{
				doneMethod.invoke(doneTarget, ReflectionHelper.args(xseed06));
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}
		} catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void scheduleRefresh(long mnumber, boolean skipCheck) {
		try
		{
			ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
			Object[] arguments = ReflectionHelper.args((Runnable) () -> refreshNow(skipCheck));
			Method method = ReflectionHelper.method(-7090753058801804696L, mnumber);
			try
			{
				method.invoke(appExecutorService, arguments);
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}
		} catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	private void refreshNow(boolean skipCheck) {
		try
		{
			long mnumber = 14921663136037L;
			long xseed01 = mnumber ^ 0xde901aa13ecL;
			long xseed02 = mnumber ^ 0x24b0893e9d54L;
			long xseed03 = mnumber ^ 0x2614a38df151L;
			long xseed04 = mnumber ^ 0xcfdfc9a31e0L;
			long xseed05 = mnumber ^ 0x28680f050762L;
			int xi = (int) (xseed05 >>> 32);
			int xk = (int) (xseed05 << 32 >>> 32);
			long xseed06 = mnumber ^ 0x77c66b7ad4f0L;
			long xseed07 = mnumber ^ 0x1548deb0dacfL;
			String vendor = Environment.marker();
			Object environmentRef = ReflectionHelper.field(4858732802831489435L, mnumber).get(this);
			Method statusMethod = ReflectionHelper.method(4654589850337012605L, mnumber);
			Object status;
			try
			{
				status = statusMethod.invoke(environmentRef, ReflectionHelper.args(xseed01));
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}
			Method startMethod = ReflectionHelper.method(4654654890319872593L, mnumber);
			try
			{
				startMethod.invoke(status, ReflectionHelper.args(xseed02));
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}

			boolean subscribed = skipCheck;
			if (vendor == null && subscribed)
			{
				Object skipTarget = ReflectionHelper.field(4858732802831489435L, mnumber).get(this);
				Method skipMethod = ReflectionHelper.method(4663683184029864404L, mnumber);
				try
				{
					skipMethod.invoke(skipTarget, ReflectionHelper.args(xseed03));
				} catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
				return;
			}

			try
			{
				if (vendor == null)
				{
					Environment env = (Environment) ReflectionHelper.field(4858732802831489435L, mnumber).get(this);
					Object filterTarget = ReflectionHelper.field(4858732802831489435L, mnumber).get(this);
					Method filterMethod = ReflectionHelper.method(4658456535472028646L, mnumber);
					Object filtered;
					try
					{
						filtered = filterMethod.invoke(filterTarget,
								ReflectionHelper.args(false, xseed04, (Predicate<Node2>) ReflectiveCache::isApplicableNode));
					} catch (InvocationTargetException e)
					{
						throw e.getTargetException();
					}
					Method checkMethod = ReflectionHelper.method(4649161101269514361L, mnumber);
					Object checkResult;
					try
					{
						checkResult = checkMethod.invoke(env, ReflectionHelper.args(xi, filtered, xk));
					} catch (InvocationTargetException e)
					{
						throw e.getTargetException();
					}
					Method valueMethod = ReflectionHelper.method(4677413991448349725L, mnumber);
					try
					{
						subscribed = (Boolean) valueMethod.invoke(checkResult, ReflectionHelper.noArgs());
					} catch (InvocationTargetException e)
					{
						throw e.getTargetException();
					}
				}

				if (!subscribed)
				{
					Object failTarget = ReflectionHelper.field(4858732802831489435L, mnumber).get(this);
					Method failMethod = ReflectionHelper.method(4677537784686731296L, mnumber);
					try
					{
						failMethod.invoke(failTarget, ReflectionHelper.args(xseed06));
					} catch (InvocationTargetException e)
					{
						throw e.getTargetException();
					}
				}
			} catch (Throwable e)
			{
				Object finishTarget = ReflectionHelper.field(4858732802831489435L, mnumber).get(this);
				Object[] finishArgs = ReflectionHelper.args(ReflectionHelper.field(4858486478013988615L, mnumber).get(this), xseed07);
				Method finishMethod = ReflectionHelper.method(4658595403682821972L, mnumber);
				try
				{
					finishMethod.invoke(finishTarget, finishArgs);
				} catch (InvocationTargetException ex)
				{
					throw ex.getTargetException();
				}
				throw e;
			}

			Environment env = (Environment) ReflectionHelper.field(4858732802831489435L, mnumber).get(this);
			Object[] finishArgs = ReflectionHelper.args(ReflectionHelper.field(4858486478013988615L, mnumber).get(this), xseed07);
			Method finishMethod = ReflectionHelper.method(4658595403682821972L, mnumber);
			try
			{
				finishMethod.invoke(env, finishArgs);
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}
		} catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	private static boolean isApplicableNode(Node2 node3) {
		try
		{
			long mnumber = 116812967301256L;
			long xseed01 = mnumber ^ 0x1b8a2a5cab2eL;
			String vendor = Environment.marker();
			boolean b0 = node3 instanceof BuildInfo;
			if (vendor != null)
			{
				return b0;
			}
			if (!b0)
			{
				return true;
			}

			BuildInfo buildInfo = (BuildInfo) node3;
			Method method = ReflectionHelper.method(-3378325650658649011L, mnumber);
			try
			{
				b0 = (Boolean) method.invoke(buildInfo, ReflectionHelper.args(xseed01));
			} catch (InvocationTargetException e)
			{
				throw e.getTargetException();
			}
			return b0;
		} catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	// Throws the error for a null argument (index 0) or a null return value (1, 2), with a message from the string table.
	private static void reportNull(int i) {
		long mnumber = 63157868884722L;
		String vendor = Environment.marker();
		String t1;
		switch (i)
		{
			case 1:
			case 2:
				t1 = decodeString(-374729130 + -(char) -8482, -374729130 + -(char) -21985, (int) mnumber);
				break;
			default:
				t1 = decodeString(-374729130 + -(char) -8483, -374729130 + -(char) -22729, (int) mnumber);
				break;
		}

		int size;
		if (vendor != null)
		{
			size = i;
		} else
		{
			switch (i)
			{
				case 1:
				case 2:
					size = 2;
					break;
				default:
					size = 3;
					break;
			}
		}

		Object[] arr5 = new Object[size];
		if (vendor == null)
		{
			switch (i)
			{
				case 1:
				case 2:
					arr5[0] = decodeString(-374729130 + -(char) -8484, 374729130 + (char) -24524, (int) mnumber);
					break;
				default:
					arr5[0] = decodeString(-374729130 + -(char) -8485, -374729130 + -(char) -4653, (int) mnumber);
					break;
			}
		}

		switch (i)
		{
			default:
				arr5[1] = decodeString(-374729130 + -(char) -8487, -374729130 + -(char) -20143, (int) mnumber);
				if (vendor == null)
				{
					break;
				}
			case 1:
				arr5[1] = decodeString(-374729130 + -(char) -8486, -374729130 + -(char) -15916, (int) mnumber);
				if (vendor == null)
				{
					break;
				}
			case 2:
				arr5[1] = decodeString(-374729130 + -(char) -8489, 374729130 + (char) -20491, (int) mnumber);
				break;
		}

		switch (i)
		{
			case 1:
			case 2:
				break;
			default:
				arr5[2] = decodeString(-374729130 + -(char) -8488, -374729130 + -(char) -18456, (int) mnumber);
				break;
		}

		String message = String.format(t1, arr5);
		switch (i)
		{
			case 1:
			case 2:
				throw new IllegalStateException(message);
			default:
				throw new IllegalArgumentException(message);
		}
	}

	private static String decodeString(int id, int key, int seed) {
		int slot = (id ^ seed ^ 0xffffc58b) & 0xffff;
		if (internTable[slot] == null)
		{
			char[] arr = stringTable[slot].toCharArray();
			int shift;
			switch (arr[0] & 0xff)
			{
				case 0:
					shift = 42;
					break;
				case 1:
					shift = 67;
					break;
				case 2:
					shift = 47;
					break;
				case 3:
					shift = 214;
					break;
				case 4:
					shift = 192;
					break;
				case 5:
					shift = 125;
					break;
				case 6:
					shift = 136;
					break;
				case 7:
					shift = 255;
					break;
				case 8:
					shift = 160;
					break;
				case 9:
					shift = 33;
					break;
				case 10:
					shift = 245;
					break;
				case 11:
					shift = 189;
					break;
				case 12:
					shift = 139;
					break;
				case 13:
					shift = 59;
					break;
				case 14:
					shift = 226;
					break;
				case 15:
					shift = 151;
					break;
				case 16:
					shift = 143;
					break;
				case 17:
					shift = 77;
					break;
				case 18:
					shift = 209;
					break;
				case 19:
					shift = 225;
					break;
				case 20:
					shift = 38;
					break;
				case 21:
					shift = 194;
					break;
				case 22:
					shift = 9;
					break;
				case 23:
					shift = 16;
					break;
				case 24:
					shift = 53;
					break;
				case 25:
					shift = 138;
					break;
				case 26:
					shift = 93;
					break;
				case 27:
					shift = 83;
					break;
				case 28:
					shift = 91;
					break;
				case 29:
					shift = 203;
					break;
				case 30:
					shift = 129;
					break;
				case 31:
					shift = 43;
					break;
				case 32:
					shift = 252;
					break;
				case 33:
					shift = 32;
					break;
				case 34:
					shift = 124;
					break;
				case 35:
					shift = 7;
					break;
				case 36:
					shift = 235;
					break;
				case 37:
					shift = 183;
					break;
				case 38:
					shift = 3;
					break;
				case 39:
					shift = 175;
					break;
				case 40:
					shift = 98;
					break;
				case 41:
					shift = 118;
					break;
				case 42:
					shift = 158;
					break;
				case 43:
					shift = 90;
					break;
				case 44:
					shift = 134;
					break;
				case 45:
					shift = 230;
					break;
				case 46:
					shift = 100;
					break;
				case 47:
					shift = 6;
					break;
				case 48:
					shift = 204;
					break;
				case 49:
					shift = 205;
					break;
				case 50:
					shift = 148;
					break;
				case 51:
					shift = 197;
					break;
				case 52:
					shift = 84;
					break;
				case 53:
					shift = 39;
					break;
				case 54:
					shift = 135;
					break;
				case 55:
					shift = 92;
					break;
				case 56:
					shift = 186;
					break;
				case 57:
					shift = 96;
					break;
				case 58:
					shift = 130;
					break;
				case 59:
					shift = 23;
					break;
				case 60:
					shift = 236;
					break;
				case 61:
					shift = 8;
					break;
				case 62:
					shift = 253;
					break;
				case 63:
					shift = 52;
					break;
				case 64:
					shift = 228;
					break;
				case 65:
					shift = 208;
					break;
				case 66:
					shift = 254;
					break;
				case 67:
					shift = 68;
					break;
				case 68:
					shift = 219;
					break;
				case 69:
					shift = 75;
					break;
				case 70:
					shift = 114;
					break;
				case 71:
					shift = 179;
					break;
				case 72:
					shift = 166;
					break;
				case 73:
					shift = 188;
					break;
				case 74:
					shift = 193;
					break;
				case 75:
					shift = 227;
					break;
				case 76:
					shift = 154;
					break;
				case 77:
					shift = 115;
					break;
				case 78:
					shift = 121;
					break;
				case 79:
					shift = 95;
					break;
				case 80:
					shift = 103;
					break;
				case 81:
					shift = 137;
					break;
				case 82:
					shift = 231;
					break;
				case 83:
					shift = 237;
					break;
				case 84:
					shift = 176;
					break;
				case 85:
					shift = 250;
					break;
				case 86:
					shift = 1;
					break;
				case 87:
					shift = 207;
					break;
				case 88:
					shift = 217;
					break;
				case 89:
					shift = 146;
					break;
				case 90:
					shift = 48;
					break;
				case 91:
					shift = 249;
					break;
				case 92:
					shift = 17;
					break;
				case 93:
					shift = 164;
					break;
				case 94:
					shift = 120;
					break;
				case 95:
					shift = 218;
					break;
				case 96:
					shift = 220;
					break;
				case 97:
					shift = 190;
					break;
				case 98:
					shift = 86;
					break;
				case 99:
					shift = 107;
					break;
				case 100:
					shift = 0;
					break;
				case 101:
					shift = 79;
					break;
				case 102:
					shift = 141;
					break;
				case 103:
					shift = 73;
					break;
				case 104:
					shift = 182;
					break;
				case 105:
					shift = 80;
					break;
				case 106:
					shift = 123;
					break;
				case 107:
					shift = 159;
					break;
				case 108:
					shift = 72;
					break;
				case 109:
					shift = 152;
					break;
				case 110:
					shift = 20;
					break;
				case 111:
					shift = 177;
					break;
				case 112:
					shift = 234;
					break;
				case 113:
					shift = 251;
					break;
				case 114:
					shift = 12;
					break;
				case 115:
					shift = 26;
					break;
				case 116:
					shift = 201;
					break;
				case 117:
					shift = 85;
					break;
				case 118:
					shift = 82;
					break;
				case 119:
					shift = 2;
					break;
				case 120:
					shift = 71;
					break;
				case 121:
					shift = 184;
					break;
				case 122:
					shift = 81;
					break;
				case 123:
					shift = 206;
					break;
				case 124:
					shift = 122;
					break;
				case 125:
					shift = 64;
					break;
				case 126:
					shift = 87;
					break;
				case 127:
					shift = 117;
					break;
				case 128:
					shift = 216;
					break;
				case 129:
					shift = 180;
					break;
				case 130:
					shift = 58;
					break;
				case 131:
					shift = 76;
					break;
				case 132:
					shift = 10;
					break;
				case 133:
					shift = 223;
					break;
				case 134:
					shift = 172;
					break;
				case 135:
					shift = 99;
					break;
				case 136:
					shift = 128;
					break;
				case 137:
					shift = 28;
					break;
				case 138:
					shift = 155;
					break;
				case 139:
					shift = 161;
					break;
				case 140:
					shift = 239;
					break;
				case 141:
					shift = 156;
					break;
				case 142:
					shift = 97;
					break;
				case 143:
					shift = 171;
					break;
				case 144:
					shift = 196;
					break;
				case 145:
					shift = 169;
					break;
				case 146:
					shift = 163;
					break;
				case 147:
					shift = 19;
					break;
				case 148:
					shift = 30;
					break;
				case 149:
					shift = 126;
					break;
				case 150:
					shift = 106;
					break;
				case 151:
					shift = 145;
					break;
				case 152:
					shift = 119;
					break;
				case 153:
					shift = 74;
					break;
				case 154:
					shift = 4;
					break;
				case 155:
					shift = 132;
					break;
				case 156:
					shift = 51;
					break;
				case 157:
					shift = 101;
					break;
				case 158:
					shift = 46;
					break;
				case 159:
					shift = 69;
					break;
				case 160:
					shift = 241;
					break;
				case 161:
					shift = 13;
					break;
				case 162:
					shift = 44;
					break;
				case 163:
					shift = 14;
					break;
				case 164:
					shift = 22;
					break;
				case 165:
					shift = 181;
					break;
				case 166:
					shift = 243;
					break;
				case 167:
					shift = 173;
					break;
				case 168:
					shift = 244;
					break;
				case 169:
					shift = 233;
					break;
				case 170:
					shift = 49;
					break;
				case 171:
					shift = 222;
					break;
				case 172:
					shift = 191;
					break;
				case 173:
					shift = 15;
					break;
				case 174:
					shift = 108;
					break;
				case 175:
					shift = 102;
					break;
				case 176:
					shift = 40;
					break;
				case 177:
					shift = 37;
					break;
				case 178:
					shift = 170;
					break;
				case 179:
					shift = 202;
					break;
				case 180:
					shift = 242;
					break;
				case 181:
					shift = 215;
					break;
				case 182:
					shift = 199;
					break;
				case 183:
					shift = 232;
					break;
				case 184:
					shift = 212;
					break;
				case 185:
					shift = 57;
					break;
				case 186:
					shift = 246;
					break;
				case 187:
					shift = 168;
					break;
				case 188:
					shift = 200;
					break;
				case 189:
					shift = 157;
					break;
				case 190:
					shift = 213;
					break;
				case 191:
					shift = 210;
					break;
				case 192:
					shift = 35;
					break;
				case 193:
					shift = 54;
					break;
				case 194:
					shift = 105;
					break;
				case 195:
					shift = 240;
					break;
				case 196:
					shift = 187;
					break;
				case 197:
					shift = 63;
					break;
				case 198:
					shift = 62;
					break;
				case 199:
					shift = 153;
					break;
				case 200:
					shift = 131;
					break;
				case 201:
					shift = 61;
					break;
				case 202:
					shift = 60;
					break;
				case 203:
					shift = 127;
					break;
				case 204:
					shift = 165;
					break;
				case 205:
					shift = 66;
					break;
				case 206:
					shift = 162;
					break;
				case 207:
					shift = 238;
					break;
				case 208:
					shift = 113;
					break;
				case 209:
					shift = 149;
					break;
				case 210:
					shift = 56;
					break;
				case 211:
					shift = 248;
					break;
				case 212:
					shift = 21;
					break;
				case 213:
					shift = 41;
					break;
				case 214:
					shift = 29;
					break;
				case 215:
					shift = 211;
					break;
				case 216:
					shift = 27;
					break;
				case 217:
					shift = 34;
					break;
				case 218:
					shift = 5;
					break;
				case 219:
					shift = 174;
					break;
				case 220:
					shift = 50;
					break;
				case 221:
					shift = 110;
					break;
				case 222:
					shift = 224;
					break;
				case 223:
					shift = 229;
					break;
				case 224:
					shift = 65;
					break;
				case 225:
					shift = 11;
					break;
				case 226:
					shift = 133;
					break;
				case 227:
					shift = 144;
					break;
				case 228:
					shift = 140;
					break;
				case 229:
					shift = 94;
					break;
				case 230:
					shift = 147;
					break;
				case 231:
					shift = 36;
					break;
				case 232:
					shift = 104;
					break;
				case 233:
					shift = 88;
					break;
				case 234:
					shift = 195;
					break;
				case 235:
					shift = 18;
					break;
				case 236:
					shift = 221;
					break;
				case 237:
					shift = 116;
					break;
				case 238:
					shift = 111;
					break;
				case 239:
					shift = 25;
					break;
				case 240:
					shift = 150;
					break;
				case 241:
					shift = 185;
					break;
				case 242:
					shift = 45;
					break;
				case 243:
					shift = 31;
					break;
				case 244:
					shift = 167;
					break;
				case 245:
					shift = 55;
					break;
				case 246:
					shift = 109;
					break;
				case 247:
					shift = 142;
					break;
				case 248:
					shift = 178;
					break;
				case 249:
					shift = 70;
					break;
				case 250:
					shift = 89;
					break;
				case 251:
					shift = 24;
					break;
				case 252:
					shift = 198;
					break;
				case 253:
					shift = 78;
					break;
				case 254:
					shift = 247;
					break;
				default:
					shift = 112;
					break;
			}

			int mixed = key ^ seed;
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
			for (int index = 0; index < arr.length; index++)
			{
				if (index % 2 == 0)
				{
					arr[index] = (char) (arr[index] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ arr[index]) & 0xff;
				} else
				{
					arr[index] = (char) (arr[index] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ arr[index]) & 0xff;
				}
			}

			internTable[slot] = new String(arr).intern();
		}

		return internTable[slot];
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
