package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ConfirmModel;
import com.intellij.ide.licensing.ConsentResult;
import com.intellij.ide.licensing.FeedbackAttachment;
import com.intellij.ide.licensing.FeedbackStateInput;
import com.intellij.ide.licensing.Item;
import com.intellij.ide.licensing.Listener;
import com.intellij.ide.licensing.ProjectContext;
import com.intellij.ide.browser.ApplicationListener;
import com.intellij.ide.browser.ErrorReporter;
import com.intellij.ide.license.Config;
import com.intellij.ide.licensing.license.Descriptor;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PluginRegistry extends ProjectContext {
	public static final Key<String> key;

	private ConsentResult context;

	private FeedbackStateInput provider;

	private ErrorReporter reporter;

	private final ConcurrentMap<String, StringTable> pluginCache;

	public PluginRegistry() {
		super();
		long classSeed = 87955715175848L;
		long classMask1 = classSeed ^ 0x1058200c0e44L;
		long classMask2 = classSeed ^ 0x159446660f87L;
		long classMask3 = classSeed ^ 0x52de06000d4cL;
		long classMask4 = classSeed ^ 0x4380b360947fL;
		long classMask5 = classSeed ^ 0x4be546b6427aL;
		long classMask6 = classSeed ^ 0x7453135afd9bL;
		int port = (int) (classMask6 >>> 32);
		int timeHigh = (int) (classMask6 << 32 >>> 48);
		int timeLow = (int) (classMask6 << 48 >>> 48);
		String[] state = StringTable.flags();
		try {
			this.pluginCache = new ConcurrentHashMap<String, StringTable>();
			ServiceHolder holder = new ServiceHolder();
			ReflectionHelper.field(-5476367940935944156L, classSeed).set(null, holder);
			Object[] lookupArgs = ReflectionHelper.args(ApplicationNamesInfo.getInstance().getLowercaseProductName(), classMask1);
			Method lookupMethod = ReflectionHelper.method(-5189703552787364778L, classSeed);
			Item app;
			try {
				app = (Item) lookupMethod.invoke(null, lookupArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				if (state != null) {
					return;
				}
			} catch (IllegalStateException exception) {
				throw unwrap(exception);
			}
			if (app == null) {
				app = (Item) ReflectionHelper.field(-5189765688692732217L, classSeed).get(null);
			}
			this.provider = new Delegate(app, classMask2);
			this.context = new ConsentResult(classMask3, app);
			Item application = app;
			Object[] nameArgs = ReflectionHelper.args(classMask4);
			Method nameMethod = ReflectionHelper.method(-5463522408393455678L, classSeed);
			String name;
			try {
				name = (String) nameMethod.invoke(application, nameArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			this.reporter = new ErrorReporter(
					port,
					new Config(classMask5, name),
					(short) timeHigh,
					timeLow);
			ReflectionHelper.field(-5464423185272057840L, classSeed).setBoolean(this, true);
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static synchronized PluginRegistry getInstance(int initSeed1, short delta, int initSeed2) {
		try {
			long threadSeed = ((long) initSeed1 << 32 | (long) delta << 48 >>> 32 | (long) initSeed2 << 48 >>> 48);
			long thread1 = threadSeed ^ 0x3783ac4011a3L;
			long thread2 = threadSeed ^ 0x51b21e0ee476L;
			long thread3 = threadSeed ^ 0x2e821b56eec8L;
			int timestamp = (int) (thread3 >>> 32);
			int delayHigh = (int) (thread3 << 32 >>> 48);
			int delayLow = (int) (thread3 << 48 >>> 48);
			String[] state = StringTable.flags();
			ProjectContext context;
			lookup:
			{
				try {
					Object[] loadedArgs = ReflectionHelper.args(thread1);
					Method loadedMethod = ReflectionHelper.method(7330695858481944185L, threadSeed);
					boolean alreadyLoaded;
					try {
						alreadyLoaded = (Boolean) loadedMethod.invoke(null, loadedArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (alreadyLoaded) {
						Object[] existingArgs = ReflectionHelper.args(thread2);
						Method existingMethod = ReflectionHelper.method(7355372990034598290L, threadSeed);
						try {
							context = (ProjectContext) existingMethod.invoke(null, existingArgs);
							break lookup;
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				} catch (IllegalStateException exception) {
					throw unwrap(exception);
				}

				Object[] registerArgs = ReflectionHelper.args(
						timestamp,
						new PluginRegistry(),
						(short) delayHigh,
						delayLow);
				Method registerMethod = ReflectionHelper.method(7330649368530113240L, threadSeed);
				try {
					context = (ProjectContext) registerMethod.invoke(null, registerArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			try {
				if (state == null && !(context instanceof PluginRegistry)) {
					return null;
				}
			} catch (IllegalStateException exception) {
				throw unwrap(exception);
			}
			return (PluginRegistry) context;
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public StringTable callWithFunction(String payload, Function function, int seed, short delta, int offset) {
		try {
			long mixedSeed = ((long) seed << 32 | (long) delta << 48 >>> 32 | (long) offset << 48 >>> 48);
			Object providerObj = ReflectionHelper.field(787199459897473063L, mixedSeed).get(this);
			Object[] callArgs = ReflectionHelper.args(payload, function);
			Method callMethod = ReflectionHelper.method(787989403210588770L, mixedSeed);
			Object result;
			try {
				result = callMethod.invoke(providerObj, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return (StringTable) result;
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public StringTable callWithString(int seed, String payload, short delta, int offset) {
		try {
			long methodSeed = ((long) seed << 32 | (long) delta << 48 >>> 32 | (long) offset << 48 >>> 48);
			Object providerObj = ReflectionHelper.field(-4441762086124670832L, methodSeed).get(this);
			Object[] callArgs = ReflectionHelper.args(payload);
			Method callMethod = ReflectionHelper.method(-4442556875869124303L, methodSeed);
			Object result;
			try {
				result = callMethod.invoke(providerObj, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return (StringTable) result;
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public StringTable lookupValue(long cacheSeed, String key) {
		try {
			long rawSeed = cacheSeed ^ 0x4522d7205e88L;
			int value = (int) (rawSeed >>> 32);
			int seedHigh = (int) (rawSeed << 32 >>> 48);
			int seedLow = (int) (rawSeed << 48 >>> 48);
			String[] state = StringTable.flags();
			Object providerObj = ReflectionHelper.field(-7778655320133736761L, cacheSeed).get(this);
			Object[] lookupArgs = ReflectionHelper.args(key);
			Method lookupMethod = ReflectionHelper.method(-7779952502535155177L, cacheSeed);
			Object found;
			try {
				found = lookupMethod.invoke(providerObj, lookupArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			StringTable cached = (StringTable) found;
			try {
				if (state != null || cached == null) {
					return cached;
				}
			} catch (IllegalStateException exception) {
				throw unwrap(exception);
			}
			Object[] touchArgs = ReflectionHelper.args(value, (short) seedHigh, seedLow);
			Method touchMethod = ReflectionHelper.method(-7779840252097790986L, cacheSeed);
			try {
				touchMethod.invoke(cached, touchArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return cached;
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	@Override
	@NotNull
	public Iterable getPlugins(long token) {
		try {
			try {
				Object[] listArgs = ReflectionHelper.noArgs();
				Method listMethod = ReflectionHelper.method(-2347351878486964978L, token);
				List plugins;
				try {
					plugins = (List) listMethod.invoke(null, listArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (token >= 0L && plugins == null) {
					Object[] reportArgs = ReflectionHelper.args(0);
					Method reportMethod = ReflectionHelper.method(-2549048817704211517L, token);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return plugins;
			} catch (IllegalStateException exception) {
				throw unwrap(exception);
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	@Override
	public boolean isEnabled(int salt, short shift, int variant) {
		try {
			long methodSeed = ((long) salt << 32 | (long) shift << 48 >>> 32 | (long) variant << 48 >>> 48);
			String[] state = StringTable.flags();
			try {
				Object providerObj = ReflectionHelper.field(-4605219239551782179L, methodSeed).get(this);
				Object[] emptyArgs = ReflectionHelper.noArgs();
				Method emptyMethod = ReflectionHelper.method(-4606346675536345919L, methodSeed);
				boolean empty;
				try {
					empty = (Boolean) emptyMethod.invoke(providerObj, emptyArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (state == null) {
					empty = !empty;
				}
				return empty;
			} catch (IllegalStateException exception) {
				throw unwrap(exception);
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	@Override
	public void onEvent(@Nullable String restoreSeed, @Nullable long seed, @Nullable String eventType,
			Listener listener) {
	}

	@Override
	public void setup(@NotNull FeedbackAttachment attachment, long bootstrapSeed) {
		try {
			try {
				if (bootstrapSeed > 0L && attachment == null) {
					Object[] reportArgs = ReflectionHelper.args(1);
					Method reportMethod = ReflectionHelper.method(7126607135340090810L, bootstrapSeed);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalStateException exception) {
				throw unwrap(exception);
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	@Override
	public ConfirmModel createSession(int nonceSeed, short step, int hashCount) {
		try {
			long loopSeed = ((long) nonceSeed << 32 | (long) step << 48 >>> 32 | (long) hashCount << 48 >>> 48);
			Object[] delegateArgs = ReflectionHelper.args(ReflectionHelper.field(5758107375385980092L, loopSeed).get(this));
			Method delegateMethod = ReflectionHelper.method(5758141457078220643L, loopSeed);
			try {
				return (ConfirmModel) delegateMethod.invoke(this, delegateArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	private ConfirmModel createDelegate(ErrorReporter errorReporter) {
		return new ReflectiveMessageDelegate(this, errorReporter);
	}

	@Override
	@NotNull
	public ConsentResult resolveContext(int loopSeed, short counter, int sequence) {
		try {
			long finalSeed = ((long) loopSeed << 32 | (long) counter << 48 >>> 32 | (long) sequence << 48 >>> 48);
			long entrySeed = finalSeed ^ 0x0L;
			int guess = (int) (entrySeed >>> 32);
			int perturbation = (int) (entrySeed << 32 >>> 48);
			int threshold = (int) (entrySeed << 48 >>> 48);
			String[] state = StringTable.flags();
			Object providerObj = ReflectionHelper.field(3489630392197399206L, finalSeed).get(this);
			Object[] valuesArgs = ReflectionHelper.noArgs();
			Method valuesMethod = ReflectionHelper.method(3489205859433961384L, finalSeed);
			Object values;
			try {
				values = valuesMethod.invoke(providerObj, valuesArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] iteratorArgs = ReflectionHelper.noArgs();
			Method iteratorMethod = ReflectionHelper.method(3728816586709300908L, finalSeed);
			Iterator pluginIterator;
			try {
				pluginIterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object entry = pluginIterator;
			lookup:
			{
				try {
					Object[] hasNextArgs = state;
					if (sequence > 0) {
						if (hasNextArgs != null) {
							break lookup;
						}
						hasNextArgs = ReflectionHelper.noArgs();
					}
					Method hasNextMethod = ReflectionHelper.method(3699205639795650283L, finalSeed);
					boolean hasNext;
					try {
						hasNext = (Boolean) hasNextMethod.invoke(entry, hasNextArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (hasNext) {
						Object[] nextArgs = ReflectionHelper.noArgs();
						Method nextMethod = ReflectionHelper.method(3699244959820317464L, finalSeed);
						try {
							entry = nextMethod.invoke(pluginIterator, nextArgs);
							break lookup;
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				} catch (IllegalStateException exception) {
					throw unwrap(exception);
				}

				// no entry: fall back to the stored value
				try {
					ConsentResult consent = (ConsentResult) ReflectionHelper.field(3489268478151389847L, finalSeed).get(this);
					if (loopSeed > 0 && consent == null) {
						Object[] reportArgs = ReflectionHelper.args(3);
						Method reportMethod = ReflectionHelper.method(3489718034334910257L, finalSeed);
						try {
							reportMethod.invoke(null, reportArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					return consent;
				} catch (IllegalStateException exception) {
					throw unwrap(exception);
				}
			}
			StringTable table = (StringTable) entry;
			try {
				Object[] resultArgs = ReflectionHelper.args(guess, (short) perturbation, threshold);
				Method resultMethod = ReflectionHelper.method(3714644914426375742L, finalSeed);
				ConsentResult context;
				try {
					context = (ConsentResult) resultMethod.invoke(table, resultArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (counter > 0 && context == null) {
					Object[] reportArgs = ReflectionHelper.args(2);
					Method reportMethod = ReflectionHelper.method(3489718034334910257L, finalSeed);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return context;
			} catch (IllegalStateException exception) {
				throw unwrap(exception);
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	@Override
	public String describe(long randomSeed) {
		try {
			long mixed1 = randomSeed ^ 0xcdcb9bfc97aL;
			long mixed2 = randomSeed ^ 0x374637a69316L;
			long mixed3 = randomSeed ^ 0x6739abf0d2e5L;
			Object providerObj;
			Object[] firstArgs = ReflectionHelper.args(mixed1);
			Method firstMethod = ReflectionHelper.method(-1053505129155839055L, randomSeed);
			try {
				providerObj = firstMethod.invoke(this, firstArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] secondArgs = ReflectionHelper.args(mixed2);
			Method secondMethod = ReflectionHelper.method(-955797021804937543L, randomSeed);
			try {
				providerObj = secondMethod.invoke(providerObj, secondArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] nameArgs = ReflectionHelper.args(mixed3);
			Method nameMethod = ReflectionHelper.method(-957138168899829416L, randomSeed);
			try {
				providerObj = (String) nameMethod.invoke(providerObj, nameArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return (String) providerObj + decodeString(776458680 - (char) -28140, 776458680 - (char) -21549,
					(int) randomSeed);
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	@Override
	@NotNull
	public FeedbackStateInput resolveProvider(long seed) {
		try {
			long providerSeed = seed ^ 0x0L;
			String[] state = StringTable.flags();
			Object recordAccessor = ReflectionHelper.field(4042209286813534931L, seed).get(this);
			Object[] valuesArgs = ReflectionHelper.noArgs();
			Method valuesMethod = ReflectionHelper.method(4042334202775920605L, seed);
			try {
				recordAccessor = valuesMethod.invoke(recordAccessor, valuesArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] iteratorArgs = ReflectionHelper.noArgs();
			Method iteratorMethod = ReflectionHelper.method(4308270672380919513L, seed);
			Iterator recordIterator;
			try {
				recordIterator = (Iterator) iteratorMethod.invoke(recordAccessor, iteratorArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object entry = recordIterator;
			lookup:
			{
				try {
					Object[] hasNextArgs = state;
					if (seed >= 0L) {
						if (hasNextArgs != null) {
							break lookup;
						}
						hasNextArgs = ReflectionHelper.noArgs();
					}
					Method hasNextMethod = ReflectionHelper.method(4261338021028112030L, seed);
					boolean hasNext;
					try {
						hasNext = (Boolean) hasNextMethod.invoke(entry, hasNextArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (hasNext) {
						Object[] nextArgs = ReflectionHelper.noArgs();
						Method nextMethod = ReflectionHelper.method(4261315666124311405L, seed);
						try {
							entry = nextMethod.invoke(recordIterator, nextArgs);
							break lookup;
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				} catch (IllegalStateException exception) {
					throw unwrap(exception);
				}

				// no entry: fall back to the stored value
				try {
					FeedbackStateInput resolved = (FeedbackStateInput) ReflectionHelper.field(4042516625214209458L, seed).get(this);
					if (seed > 0L && resolved == null) {
						Object[] reportArgs = ReflectionHelper.args(5);
						Method reportMethod = ReflectionHelper.method(4042156193476874052L, seed);
						try {
							reportMethod.invoke(null, reportArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					return resolved;
				} catch (IllegalStateException exception) {
					throw unwrap(exception);
				}
			}
			StringTable table = (StringTable) entry;
			try {
				Object[] resultArgs = ReflectionHelper.args(providerSeed);
				Method resultMethod = ReflectionHelper.method(4301550634625340944L, seed);
				FeedbackStateInput result;
				try {
					result = (FeedbackStateInput) resultMethod.invoke(table, resultArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (seed >= 0L && result == null) {
					Object[] reportArgs = ReflectionHelper.args(4);
					Method reportMethod = ReflectionHelper.method(4042156193476874052L, seed);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return result;
			} catch (IllegalStateException exception) {
				throw unwrap(exception);
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	@Override
	@NotNull
	public Deferred loadAllAsync(long timeoutSeed) {
		try {
			long timeoutMask = timeoutSeed ^ 0x56c1a5ce7575L;
			int strategy = (int) (timeoutMask >>> 32);
			int delayHigh = (int) (timeoutMask << 32 >>> 48);
			int delayLow = (int) (timeoutMask << 48 >>> 48);
			try {
				Object[] asyncArgs = ReflectionHelper.args(strategy, GlobalScope.INSTANCE, (Supplier<List>) () -> {
					try {
						long supplySeed = 115992427754584L;
						long mask1 = supplySeed ^ 0x52662e5c5becL;
						long mask2 = supplySeed ^ 0x5bc97d90aa74L;
						String[] state = StringTable.flags();
						SmartList deferredList = new SmartList();
						Object providerObj = ReflectionHelper.field(-718111883428985661L, supplySeed).get(this);
						Object[] valuesArgs = ReflectionHelper.noArgs();
						Method valuesMethod = ReflectionHelper.method(-717955324397874739L, supplySeed);
						Object values;
						try {
							values = valuesMethod.invoke(providerObj, valuesArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] iteratorArgs = ReflectionHelper.noArgs();
						Method iteratorMethod = ReflectionHelper.method(-731267882162605879L, supplySeed);
						Iterator tableIterator;
						try {
							tableIterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						while (true) {
							Object[] hasNextArgs = ReflectionHelper.noArgs();
							Method hasNextMethod = ReflectionHelper.method(-778174133014108018L, supplySeed);
							boolean hasNext;
							try {
								hasNext = (Boolean) hasNextMethod.invoke(tableIterator, hasNextArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							if (!hasNext) {
								break;
							}
							Object[] nextArgs = ReflectionHelper.noArgs();
							Method nextMethod = ReflectionHelper.method(-778222370194111107L, supplySeed);
							Object next;
							try {
								next = nextMethod.invoke(tableIterator, nextArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							StringTable table = (StringTable) next;
							Object[] loadArgs = ReflectionHelper.args(mask1);
							Method loadMethod = ReflectionHelper.method(-727043654662031349L, supplySeed);
							Deferred loading;
							try {
								loading = (Deferred) loadMethod.invoke(table, loadArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							try {
								Object[] awaitArgs = ReflectionHelper.args(mask2, loading);
								Method awaitMethod = ReflectionHelper.method(-726793509798985611L, supplySeed);
								try {
									awaitMethod.invoke(null, awaitArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								if (state != null) {
									return deferredList;
								}
								Object[] addArgs = ReflectionHelper.args(loading.getCompleted());
								Method addMethod = ReflectionHelper.method(-723235976588326293L, supplySeed);
								try {
									addMethod.invoke(deferredList, addArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
							} catch (IllegalStateException exception) {
								throw unwrap(exception);
							}
						}
						return deferredList;
					} catch (final Throwable throwable) {
						throw rethrow(throwable);
					}
				}, (short) delayHigh, delayLow);
				Method asyncMethod = ReflectionHelper.method(-5915689995737708102L, timeoutSeed);
				Deferred deferred;
				try {
					deferred = (Deferred) asyncMethod.invoke(null, asyncArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (timeoutSeed > 0L && deferred == null) {
					Object[] reportArgs = ReflectionHelper.args(6);
					Method reportMethod = ReflectionHelper.method(-5916389435636901192L, timeoutSeed);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return deferred;
			} catch (IllegalStateException exception) {
				throw unwrap(exception);
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static void runOnEdt(int fetchSeed, @NotNull Future future, short delta, int loopCount, @NotNull ApplicationListener listener) {
		try {
			long appSeed = ((long) fetchSeed << 32 | (long) delta << 48 >>> 32 | (long) loopCount << 48 >>> 48);
			try {
				if (listener == null) {
					Object[] reportArgs = ReflectionHelper.args(7);
					Method reportMethod = ReflectionHelper.method(4883826071578735770L, appSeed);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalStateException exception) {
				throw unwrap(exception);
			}
			SwingUtilities.invokeLater(new EdtTask(future, listener));
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	@NotNull
	static Iterator filterEnabledPlugins(@NotNull Collection plugins, long allowSeed) {
		try {
			String[] state = StringTable.flags();
			Object rawPlugins = plugins;
			if (state == null) {
				try {
					if (rawPlugins == null) {
						Object[] reportArgs = ReflectionHelper.args(8);
						Method reportMethod = ReflectionHelper.method(6792490170488711455L, allowSeed);
						try {
							reportMethod.invoke(null, reportArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				} catch (IllegalStateException exception) {
					throw unwrap(exception);
				}
				CompletableFuture enabledPluginsFuture = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
				Object[] joinArgs = ReflectionHelper.noArgs();
				Method joinMethod = ReflectionHelper.method(6750651870538592356L, allowSeed);
				try {
					rawPlugins = joinMethod.invoke(enabledPluginsFuture, joinArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			List rawList = (List) rawPlugins;
			Object[] streamArgs = ReflectionHelper.noArgs();
			Method streamMethod = ReflectionHelper.method(6800259076715011274L, allowSeed);
			Object stream;
			try {
				stream = streamMethod.invoke(plugins, streamArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] mapArgs = ReflectionHelper.args((Function<Descriptor, PluginId>) plugin -> {
				try {
					long disableSeed = 36835140043040L;
					Object[] idArgs = ReflectionHelper.args(disableSeed ^ 0x647b3cda6c9eL);
					Method idMethod = ReflectionHelper.method(40122393376479849L, disableSeed);
					try {
						return (PluginId) idMethod.invoke(plugin, idArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (final Throwable throwable) {
					throw rethrow(throwable);
				}
			});
			Method mapMethod = ReflectionHelper.method(6748486326269323787L, allowSeed);
			Object ids;
			try {
				ids = mapMethod.invoke(stream, mapArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] collectorArgs = ReflectionHelper.noArgs();
			Method collectorMethod = ReflectionHelper.method(6792252130231357400L, allowSeed);
			Object collector;
			try {
				collector = collectorMethod.invoke(null, collectorArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] collectArgs = ReflectionHelper.args(collector);
			Method collectMethod = ReflectionHelper.method(6748621897686399062L, allowSeed);
			Object collected;
			try {
				collected = collectMethod.invoke(ids, collectArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			final Set enabledIds = (Set) collected;
			List result = new ArrayList(plugins);
			Object[] iteratorArgs = ReflectionHelper.noArgs();
			Method iteratorMethod = ReflectionHelper.method(6729709096290178580L, allowSeed);
			Iterator rawIterator;
			try {
				rawIterator = (Iterator) iteratorMethod.invoke(rawList, iteratorArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			while (true) {
				Object[] hasNextArgs = ReflectionHelper.noArgs();
				Method hasNextMethod = ReflectionHelper.method(6735144428666962117L, allowSeed);
				boolean hasNext;
				try {
					hasNext = (Boolean) hasNextMethod.invoke(rawIterator, hasNextArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Iterator resultIterator;
				if (hasNext) {
					resultIterator = rawIterator;
					if (allowSeed > 0L && state == null) {
						Object[] nextArgs = ReflectionHelper.noArgs();
						Method nextMethod = ReflectionHelper.method(6735245888815361334L, allowSeed);
						Object next;
						try {
							next = nextMethod.invoke(rawIterator, nextArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
						Object[] containsArgs = ReflectionHelper.args(descriptor.getPluginId());
						Method containsMethod = ReflectionHelper.method(6729836731987898163L, allowSeed);
						boolean known;
						try {
							known = (Boolean) containsMethod.invoke(enabledIds, containsArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						// adds enabled plugins with a product code that the collection lacks
						if (!known) {
							String productCode = descriptor.getProductCode();
							try {
								if (productCode != null) {
									Object[] convertArgs = ReflectionHelper.args(descriptor);
									Method convertMethod = ReflectionHelper.method(6747948151651814342L, allowSeed);
									Object converted;
									try {
										converted = convertMethod.invoke(null, convertArgs);
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
									Object[] addArgs = ReflectionHelper.args(converted);
									Method addMethod = ReflectionHelper.method(6754792673296851488L, allowSeed);
									try {
										addMethod.invoke(result, addArgs);
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
								}
							} catch (IllegalStateException exception) {
								throw unwrap(exception);
							}
						}
						continue;
					}
				} else {
					Object[] resultArgs = ReflectionHelper.noArgs();
					Method resultMethod = ReflectionHelper.method(6729709096290178580L, allowSeed);
					try {
						resultIterator = (Iterator) resultMethod.invoke(result, resultArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				try {
					if (allowSeed >= 0L && resultIterator == null) {
						Object[] reportArgs = ReflectionHelper.args(9);
						Method reportMethod = ReflectionHelper.method(6792490170488711455L, allowSeed);
						try {
							reportMethod.invoke(null, reportArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					return resultIterator;
				} catch (IllegalStateException exception) {
					throw unwrap(exception);
				}
			}
		} catch (final Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// throws the exception for a null argument or a null result
	private static void reportError(int paramIndex) {
		long arrayIndex = 75474117990094L;
		String[] state = StringTable.flags();
		String format;
		try {
			switch (paramIndex) {
				case 1:
				case 7:
				case 8:
					format = decodeString(1342287870 + 10845, -1342287870 - 5066, (int) arrayIndex);
					break;
				default:
					format = decodeString(1342287870 + 10844, -1342287870 - 4170, (int) arrayIndex);
					break;
			}
		} catch (IllegalStateException exception) {
			throw unwrap(exception);
		}
		int arrayLength;
		if (state != null) {
			arrayLength = paramIndex;
		} else {
			switch (paramIndex) {
				case 1:
				case 7:
				case 8:
					arrayLength = 3;
					break;
				default:
					arrayLength = 2;
					break;
			}
		}
		Object[] args = new Object[arrayLength];
		if (state == null) {
			switch (paramIndex) {
				case 1:
				case 7:
					args[0] = decodeString(1342287870 + 10847, -1342287870 - 18638, (int) arrayIndex);
					break;
				case 8:
					args[0] = decodeString(1342287870 + 10848, -1342287870 - -1316, (int) arrayIndex);
					break;
				default:
					args[0] = decodeString(1342287870 + 10846, -1342287870 - 9895, (int) arrayIndex);
					break;
			}
		}
		switch (paramIndex) {
			default:
				args[1] = decodeString(1342287870 + 10849, -1342287870 - 15384, (int) arrayIndex);
				if (state == null)
					break;
			case 1:
			case 7:
			case 8:
				args[1] = decodeString(1342287870 + 10834, -1342287870 - -6449, (int) arrayIndex);
				if (state == null)
					break;
			case 2:
			case 3:
				args[1] = decodeString(1342287870 + 10835, 1342287870 - 259, (int) arrayIndex);
				if (state == null)
					break;
			case 4:
			case 5:
				args[1] = decodeString(1342287870 + 10836, 1342287870 + 10347, (int) arrayIndex);
				if (state == null)
					break;
			case 6:
				args[1] = decodeString(1342287870 + 10837, 1342287870 + 7911, (int) arrayIndex);
				if (state == null)
					break;
			case 9:
				args[1] = decodeString(1342287870 + 10838, 1342287870 - 10715, (int) arrayIndex);
		}
		switch (paramIndex) {
			default:
				if (state == null)
					break;
			case 1:
				args[2] = decodeString(1342287870 + 10839, 1342287870 + 14414, (int) arrayIndex);
				if (state == null)
					break;
			case 7:
				args[2] = decodeString(1342287870 + 10840, -1342287870 - 2256, (int) arrayIndex);
				if (state == null)
					break;
			case 8:
				args[2] = decodeString(1342287870 + 10841, 1342287870 + 11399, (int) arrayIndex);
		}
		String message = String.format(format, args);
		RuntimeException exception;
		switch (paramIndex) {
			case 1:
			case 7:
			case 8:
				exception = new IllegalArgumentException(message);
				break;
			default:
				exception = new IllegalStateException(message);
				break;
		}
		throw exception;
	}

	private static IllegalStateException unwrap(IllegalStateException exception) {
		return exception;
	}

	// decrypts one string table entry and caches it
	private static String decodeString(int keySeed1, int keySeed2, int hashKey) {
		int cacheIndex = ((keySeed1 ^ hashKey) ^ 0xFFFFCC96) & 0xFFFF;
		if (decodedCache[cacheIndex] == null) {
			char[] payload = stringTable[cacheIndex].toCharArray();
			int keyA;
			switch ((int) payload[0] & 0xFF) {
				case 0: {
					keyA = 0x3B;
					break;
				}
				case 1: {
					keyA = 0xB6;
					break;
				}
				case 2: {
					keyA = 0x2E;
					break;
				}
				case 3: {
					keyA = 0x60;
					break;
				}
				case 4: {
					keyA = 0xB;
					break;
				}
				case 5: {
					keyA = 0xE3;
					break;
				}
				case 6: {
					keyA = 0xE7;
					break;
				}
				case 7: {
					keyA = 0xF6;
					break;
				}
				case 8: {
					keyA = 0xBE;
					break;
				}
				case 9: {
					keyA = 0x9C;
					break;
				}
				case 10: {
					keyA = 0x3;
					break;
				}
				case 11: {
					keyA = 0x40;
					break;
				}
				case 12: {
					keyA = 0xB8;
					break;
				}
				case 13: {
					keyA = 0xEE;
					break;
				}
				case 14: {
					keyA = 0x32;
					break;
				}
				case 15: {
					keyA = 0xDC;
					break;
				}
				case 16: {
					keyA = 0x53;
					break;
				}
				case 17: {
					keyA = 0xD;
					break;
				}
				case 18: {
					keyA = 0x0;
					break;
				}
				case 19: {
					keyA = 0xBD;
					break;
				}
				case 20: {
					keyA = 0x75;
					break;
				}
				case 21: {
					keyA = 0x28;
					break;
				}
				case 22: {
					keyA = 0x44;
					break;
				}
				case 23: {
					keyA = 0xA0;
					break;
				}
				case 24: {
					keyA = 0x3E;
					break;
				}
				case 25: {
					keyA = 0x62;
					break;
				}
				case 26: {
					keyA = 0x3A;
					break;
				}
				case 27: {
					keyA = 0x8F;
					break;
				}
				case 28: {
					keyA = 0x66;
					break;
				}
				case 29: {
					keyA = 0xC8;
					break;
				}
				case 30: {
					keyA = 0x84;
					break;
				}
				case 31: {
					keyA = 0xC7;
					break;
				}
				case 32: {
					keyA = 0xC2;
					break;
				}
				case 33: {
					keyA = 0x5F;
					break;
				}
				case 34: {
					keyA = 0xE9;
					break;
				}
				case 35: {
					keyA = 0x67;
					break;
				}
				case 36: {
					keyA = 0xEF;
					break;
				}
				case 37: {
					keyA = 0x89;
					break;
				}
				case 38: {
					keyA = 0x7A;
					break;
				}
				case 39: {
					keyA = 0x37;
					break;
				}
				case 40: {
					keyA = 0xA6;
					break;
				}
				case 41: {
					keyA = 0x57;
					break;
				}
				case 42: {
					keyA = 0x3D;
					break;
				}
				case 43: {
					keyA = 0x69;
					break;
				}
				case 44: {
					keyA = 0x6D;
					break;
				}
				case 45: {
					keyA = 0x3F;
					break;
				}
				case 46: {
					keyA = 0xDB;
					break;
				}
				case 47: {
					keyA = 0x9;
					break;
				}
				case 48: {
					keyA = 0x87;
					break;
				}
				case 49: {
					keyA = 0xE;
					break;
				}
				case 50: {
					keyA = 0xAC;
					break;
				}
				case 51: {
					keyA = 0x25;
					break;
				}
				case 52: {
					keyA = 0xA7;
					break;
				}
				case 53: {
					keyA = 0x5;
					break;
				}
				case 54: {
					keyA = 0x18;
					break;
				}
				case 55: {
					keyA = 0xC4;
					break;
				}
				case 56: {
					keyA = 0xBC;
					break;
				}
				case 57: {
					keyA = 0x8D;
					break;
				}
				case 58: {
					keyA = 0xA1;
					break;
				}
				case 59: {
					keyA = 0x29;
					break;
				}
				case 60: {
					keyA = 0xD5;
					break;
				}
				case 61: {
					keyA = 0xAB;
					break;
				}
				case 62: {
					keyA = 0x7;
					break;
				}
				case 63: {
					keyA = 0x4D;
					break;
				}
				case 64: {
					keyA = 0x68;
					break;
				}
				case 65: {
					keyA = 0x4B;
					break;
				}
				case 66: {
					keyA = 0xEB;
					break;
				}
				case 67: {
					keyA = 0xCB;
					break;
				}
				case 68: {
					keyA = 0x77;
					break;
				}
				case 69: {
					keyA = 0xD6;
					break;
				}
				case 70: {
					keyA = 0x90;
					break;
				}
				case 71: {
					keyA = 0x23;
					break;
				}
				case 72: {
					keyA = 0xFB;
					break;
				}
				case 73: {
					keyA = 0x6B;
					break;
				}
				case 74: {
					keyA = 0xF8;
					break;
				}
				case 75: {
					keyA = 0xAF;
					break;
				}
				case 76: {
					keyA = 0x88;
					break;
				}
				case 77: {
					keyA = 0xA3;
					break;
				}
				case 78: {
					keyA = 0x8C;
					break;
				}
				case 79: {
					keyA = 0x96;
					break;
				}
				case 80: {
					keyA = 0x7F;
					break;
				}
				case 81: {
					keyA = 0xB5;
					break;
				}
				case 82: {
					keyA = 0xE6;
					break;
				}
				case 83: {
					keyA = 0xB3;
					break;
				}
				case 84: {
					keyA = 0xD8;
					break;
				}
				case 85: {
					keyA = 0x61;
					break;
				}
				case 86: {
					keyA = 0xDE;
					break;
				}
				case 87: {
					keyA = 0x83;
					break;
				}
				case 88: {
					keyA = 0x92;
					break;
				}
				case 89: {
					keyA = 0x46;
					break;
				}
				case 90: {
					keyA = 0xB4;
					break;
				}
				case 91: {
					keyA = 0x1C;
					break;
				}
				case 92: {
					keyA = 0xF4;
					break;
				}
				case 93: {
					keyA = 0x86;
					break;
				}
				case 94: {
					keyA = 0xAE;
					break;
				}
				case 95: {
					keyA = 0x1B;
					break;
				}
				case 96: {
					keyA = 0xDA;
					break;
				}
				case 97: {
					keyA = 0x1A;
					break;
				}
				case 98: {
					keyA = 0x97;
					break;
				}
				case 99: {
					keyA = 0xAA;
					break;
				}
				case 100: {
					keyA = 0x70;
					break;
				}
				case 101: {
					keyA = 0x1F;
					break;
				}
				case 102: {
					keyA = 0x21;
					break;
				}
				case 103: {
					keyA = 0x1D;
					break;
				}
				case 104: {
					keyA = 0x4E;
					break;
				}
				case 105: {
					keyA = 0x6A;
					break;
				}
				case 106: {
					keyA = 0xB1;
					break;
				}
				case 107: {
					keyA = 0x98;
					break;
				}
				case 108: {
					keyA = 0x58;
					break;
				}
				case 109: {
					keyA = 0x2;
					break;
				}
				case 110: {
					keyA = 0x72;
					break;
				}
				case 111: {
					keyA = 0xEA;
					break;
				}
				case 112: {
					keyA = 0xD7;
					break;
				}
				case 113: {
					keyA = 0xA2;
					break;
				}
				case 114: {
					keyA = 0x17;
					break;
				}
				case 115: {
					keyA = 0xBA;
					break;
				}
				case 116: {
					keyA = 0x20;
					break;
				}
				case 117: {
					keyA = 0x48;
					break;
				}
				case 118: {
					keyA = 0x41;
					break;
				}
				case 119: {
					keyA = 0x8E;
					break;
				}
				case 120: {
					keyA = 0x9A;
					break;
				}
				case 121: {
					keyA = 0x6;
					break;
				}
				case 122: {
					keyA = 0x55;
					break;
				}
				case 123: {
					keyA = 0xBB;
					break;
				}
				case 124: {
					keyA = 0x59;
					break;
				}
				case 125: {
					keyA = 0x5B;
					break;
				}
				case 126: {
					keyA = 0x7C;
					break;
				}
				case 127: {
					keyA = 0xE8;
					break;
				}
				case 128: {
					keyA = 0x34;
					break;
				}
				case 129: {
					keyA = 0x99;
					break;
				}
				case 130: {
					keyA = 0x82;
					break;
				}
				case 131: {
					keyA = 0xFC;
					break;
				}
				case 132: {
					keyA = 0x1E;
					break;
				}
				case 133: {
					keyA = 0xC3;
					break;
				}
				case 134: {
					keyA = 0x47;
					break;
				}
				case 135: {
					keyA = 0x50;
					break;
				}
				case 136: {
					keyA = 0x74;
					break;
				}
				case 137: {
					keyA = 0x52;
					break;
				}
				case 138: {
					keyA = 0xB7;
					break;
				}
				case 139: {
					keyA = 0xE4;
					break;
				}
				case 140: {
					keyA = 0x2B;
					break;
				}
				case 141: {
					keyA = 0x91;
					break;
				}
				case 142: {
					keyA = 0x19;
					break;
				}
				case 143: {
					keyA = 0x45;
					break;
				}
				case 144: {
					keyA = 0x63;
					break;
				}
				case 145: {
					keyA = 0xCA;
					break;
				}
				case 146: {
					keyA = 0x94;
					break;
				}
				case 147: {
					keyA = 0x5E;
					break;
				}
				case 148: {
					keyA = 0x6E;
					break;
				}
				case 149: {
					keyA = 0x31;
					break;
				}
				case 150: {
					keyA = 0x64;
					break;
				}
				case 151: {
					keyA = 0xD1;
					break;
				}
				case 152: {
					keyA = 0xD4;
					break;
				}
				case 153: {
					keyA = 0x16;
					break;
				}
				case 154: {
					keyA = 0x8B;
					break;
				}
				case 155: {
					keyA = 0x73;
					break;
				}
				case 156: {
					keyA = 0x1;
					break;
				}
				case 157: {
					keyA = 0xED;
					break;
				}
				case 158: {
					keyA = 0xCC;
					break;
				}
				case 159: {
					keyA = 0xF3;
					break;
				}
				case 160: {
					keyA = 0x9D;
					break;
				}
				case 161: {
					keyA = 0xE1;
					break;
				}
				case 162: {
					keyA = 0x2A;
					break;
				}
				case 163: {
					keyA = 0x12;
					break;
				}
				case 164: {
					keyA = 0xFA;
					break;
				}
				case 165: {
					keyA = 0x6F;
					break;
				}
				case 166: {
					keyA = 0x26;
					break;
				}
				case 167: {
					keyA = 0x8A;
					break;
				}
				case 168: {
					keyA = 0x2C;
					break;
				}
				case 169: {
					keyA = 0x49;
					break;
				}
				case 170: {
					keyA = 0x76;
					break;
				}
				case 171: {
					keyA = 0xCD;
					break;
				}
				case 172: {
					keyA = 0x4;
					break;
				}
				case 173: {
					keyA = 0xA4;
					break;
				}
				case 174: {
					keyA = 0xD2;
					break;
				}
				case 175: {
					keyA = 0xF9;
					break;
				}
				case 176: {
					keyA = 0xD0;
					break;
				}
				case 177: {
					keyA = 0x4A;
					break;
				}
				case 178: {
					keyA = 0x65;
					break;
				}
				case 179: {
					keyA = 0xA5;
					break;
				}
				case 180: {
					keyA = 0xFF;
					break;
				}
				case 181: {
					keyA = 0x5C;
					break;
				}
				case 182: {
					keyA = 0x79;
					break;
				}
				case 183: {
					keyA = 0xD9;
					break;
				}
				case 184: {
					keyA = 0x85;
					break;
				}
				case 185: {
					keyA = 0xF1;
					break;
				}
				case 186: {
					keyA = 0x7D;
					break;
				}
				case 187: {
					keyA = 0x93;
					break;
				}
				case 188: {
					keyA = 0xF0;
					break;
				}
				case 189: {
					keyA = 0xCE;
					break;
				}
				case 190: {
					keyA = 0x2F;
					break;
				}
				case 191: {
					keyA = 0x14;
					break;
				}
				case 192: {
					keyA = 0x22;
					break;
				}
				case 193: {
					keyA = 0xF;
					break;
				}
				case 194: {
					keyA = 0xAD;
					break;
				}
				case 195: {
					keyA = 0x9E;
					break;
				}
				case 196: {
					keyA = 0x81;
					break;
				}
				case 197: {
					keyA = 0x7B;
					break;
				}
				case 198: {
					keyA = 0xC1;
					break;
				}
				case 199: {
					keyA = 0x54;
					break;
				}
				case 200: {
					keyA = 0xDF;
					break;
				}
				case 201: {
					keyA = 0xE2;
					break;
				}
				case 202: {
					keyA = 0xC6;
					break;
				}
				case 203: {
					keyA = 0xF5;
					break;
				}
				case 204: {
					keyA = 0x71;
					break;
				}
				case 205: {
					keyA = 0xC9;
					break;
				}
				case 206: {
					keyA = 0x36;
					break;
				}
				case 207: {
					keyA = 0x9F;
					break;
				}
				case 208: {
					keyA = 0x7E;
					break;
				}
				case 209: {
					keyA = 0x10;
					break;
				}
				case 210: {
					keyA = 0x4F;
					break;
				}
				case 211: {
					keyA = 0x3C;
					break;
				}
				case 212: {
					keyA = 0xEC;
					break;
				}
				case 213: {
					keyA = 0xE0;
					break;
				}
				case 214: {
					keyA = 0xC5;
					break;
				}
				case 215: {
					keyA = 0xC;
					break;
				}
				case 216: {
					keyA = 0x6C;
					break;
				}
				case 217: {
					keyA = 0xB2;
					break;
				}
				case 218: {
					keyA = 0xCF;
					break;
				}
				case 219: {
					keyA = 0x33;
					break;
				}
				case 220: {
					keyA = 0xC0;
					break;
				}
				case 221: {
					keyA = 0x9B;
					break;
				}
				case 222: {
					keyA = 0x51;
					break;
				}
				case 223: {
					keyA = 0x95;
					break;
				}
				case 224: {
					keyA = 0x8;
					break;
				}
				case 225: {
					keyA = 0x56;
					break;
				}
				case 226: {
					keyA = 0x43;
					break;
				}
				case 227: {
					keyA = 0xFD;
					break;
				}
				case 228: {
					keyA = 0xA8;
					break;
				}
				case 229: {
					keyA = 0xBF;
					break;
				}
				case 230: {
					keyA = 0x38;
					break;
				}
				case 231: {
					keyA = 0x24;
					break;
				}
				case 232: {
					keyA = 0x30;
					break;
				}
				case 233: {
					keyA = 0xDD;
					break;
				}
				case 234: {
					keyA = 0x4C;
					break;
				}
				case 235: {
					keyA = 0x15;
					break;
				}
				case 236: {
					keyA = 0x42;
					break;
				}
				case 237: {
					keyA = 0xB0;
					break;
				}
				case 238: {
					keyA = 0xD3;
					break;
				}
				case 239: {
					keyA = 0xB9;
					break;
				}
				case 240: {
					keyA = 0x39;
					break;
				}
				case 241: {
					keyA = 0xF2;
					break;
				}
				case 242: {
					keyA = 0x78;
					break;
				}
				case 243: {
					keyA = 0x13;
					break;
				}
				case 244: {
					keyA = 0x2D;
					break;
				}
				case 245: {
					keyA = 0xFE;
					break;
				}
				case 246: {
					keyA = 0xA;
					break;
				}
				case 247: {
					keyA = 0xA9;
					break;
				}
				case 248: {
					keyA = 0xE5;
					break;
				}
				case 249: {
					keyA = 0x11;
					break;
				}
				case 250: {
					keyA = 0x5D;
					break;
				}
				case 251: {
					keyA = 0x35;
					break;
				}
				case 252: {
					keyA = 0xF7;
					break;
				}
				case 253: {
					keyA = 0x27;
					break;
				}
				case 254: {
					keyA = 0x80;
					break;
				}
				default: {
					keyA = 0x5A;
					break;
				}
			}
			int keyMask = keySeed2 ^ hashKey;
			int keyA_0 = (keyMask & 0xFF) - keyA;
			if (keyA_0 < 0)
				keyA_0 += 256;
			int keyB = (((keyMask & 0xFFFF) >>> 8) - keyA);
			if (keyB < 0)
				keyB += 256;
			for (int decodeIndex = 0; decodeIndex < payload.length; decodeIndex++) {
				if (decodeIndex % 2 == 0) {
					payload[decodeIndex] = (char) ((int) payload[decodeIndex] ^ keyA_0);
					keyA_0 = ((keyA_0 >>> 0x3 | keyA_0 << 0x5) ^ (int) payload[decodeIndex]) & 0xFF;
				} else {
					payload[decodeIndex] = (char) ((int) payload[decodeIndex] ^ keyB);
					keyB = ((keyB >>> 0x3 | keyB << 0x5) ^ (int) payload[decodeIndex]) & 0xFF;
				}
			}
			decodedCache[cacheIndex] = new String(payload).intern();
		}
		return decodedCache[cacheIndex];
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable t)
			throws T {
		throw (T) t;
	}

	// decrypts the packed string table in two passes with different keys
	static {
		long stringSeed = 111659392627849L;
		String[] cache = new String[16];
		int used = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = 5;
		int start = -1;
		int xorKey = 62;
		boolean secondPass = false;
		while (true) {
			start++;
			char[] chars = source.substring(start, start + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 39;
						break;
					case 1:
						mask = 61;
						break;
					case 2:
						mask = 83;
						break;
					case 3:
						mask = 82;
						break;
					case 4:
						mask = 84;
						break;
					case 5:
						mask = 116;
						break;
					default:
						mask = 121;
						break;
				}
				chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
				index++;
			} while (index < chars.length);
			cache[used++] = new String(chars).intern();
			if ((start += chunkLength) < sourceLength) {
				chunkLength = source.charAt(start);
				continue;
			}
			if (secondPass) {
				break;
			}
			source = "";
			sourceLength = "".length();
			chunkLength = 28;
			start = -1;
			xorKey = 101;
			secondPass = true;
		}
		stringTable = cache;
		decodedCache = new String[16];
		key = Key.create(decodeString(
				1167178350 - (char) -32176,
				1167178350 - (char) -32544,
				(int) stringSeed));
	}

	private static final String[] stringTable;

	private static final String[] decodedCache;
}
