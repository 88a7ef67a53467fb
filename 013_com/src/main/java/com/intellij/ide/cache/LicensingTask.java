package com.intellij.ide.cache;

import com.intellij.ide.licensing.ActionResult;
import com.intellij.ide.licensing.Callback;
import com.intellij.ide.licensing.ClientContext;
import com.intellij.ide.licensing.ClientToken;
import com.intellij.ide.session.FeedbackItem;
import com.intellij.ide.licensing.FeedbackSource;
import com.intellij.ide.licensing.account.AccountEntry;
import com.intellij.ide.licensing.account.AccountRecord;
import com.intellij.ide.licensing.feedback.ApplicationTask;
import com.intellij.ide.session.FeedbackStore;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.jetbrains.codeWithMe.model.ReflectionIndex;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

public class LicensingTask extends LicenseUtils {
	private final FeedbackItem facadeHolder;
	private final ClientContext licenseState;
	private final FeedbackSource feedback;
	private final BiConsumer<? super Project, Boolean> licenseListener;
	private final BiConsumer<? super Project, ? super LicensingFacade> context;
	private final Future<? extends Project> projectFuture;
	private final ClientToken name;
	private final String licenseProvider;
	private final File file;
	private final Collection<AccountEntry> component;
	private final String scope;
	private volatile boolean initialized;
	private static final String[] encoded;
	private static final String[] decoded;

	public LicensingTask(ClientToken scope, int intellijAccountManager, String licenseProvider, Collection name, AccountInfoStore items, String licenseState, Future projectFuture, BiConsumer license, long key, @NotNull BiConsumer context, @NotNull File file) {
		super(key ^ 0x1716895a4a54L, new LicenseSupplier(() -> null), items);
		long sessionKey = key ^ 0xf5937512d13L;
		long itemKey = key ^ 0x65683bdd2112L;
		long lookupKey = key ^ 0x5ff2f23d9085L;
		long recordKey = key ^ 0x268bfd9d8fdcL;
		long storeKey = key ^ 0x26b5a2b81a58L;
		if (file == null) {
			reportNull(0);
		}
		try {
			ReflectionIndex.field(259365330135744601L, key).setBoolean(this, true);
			this.name = scope;
			this.scope = licenseState;
			Object[] copyArgs = ReflectionIndex.args(name);
			Method copy = ReflectionIndex.method(259388318620337786L, key);
			Collection entries;
			try {
				entries = (Collection) copy.invoke(null, copyArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			this.component = entries;
			this.projectFuture = projectFuture;
			this.licenseProvider = licenseProvider;
			this.file = file;
			this.licenseState = new LicenseSession(sessionKey, scope, licenseProvider, intellijAccountManager);
			this.facadeHolder = new FeedbackItem(scope, itemKey);
			Object[] lookupArgs = ReflectionIndex.args(lookupKey);
			Method lookup = ReflectionIndex.method(259303622721469112L, key);
			String tokenText;
			try {
				tokenText = (String) lookup.invoke(scope, lookupArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			this.feedback = new FeedbackStore(new AccountRecord(recordKey, tokenText), storeKey);
			this.licenseListener = license;
			this.context = context;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	protected boolean isInitialized(long key) {
		try {
			return ReflectionIndex.field(-4649635628053250887L, key).getBoolean(this);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public FeedbackSource getFeedbackSource(long key) {
		try {
			return (FeedbackSource) ReflectionIndex.field(-2943051240787946195L, key).get(this);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	@NotNull
	public FeedbackItem getFeedbackItem(long key) {
		try {
			try {
				FeedbackItem item = (FeedbackItem) ReflectionIndex.field(2925720615313171752L, key).get(this);
				if (key > 0L && item == null) {
					Object[] reportArgs = ReflectionIndex.args(1);
					Method report = ReflectionIndex.method(2923191634326998154L, key);
					try {
						report.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return item;
			} catch (IllegalArgumentException e) {
				throw unwrap(e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public String getText(long key) {
		try {
			Object[] textArgs = ReflectionIndex.args(decrypt(-1847169510 - -(char) -11407, 1847169510 - (char) -6277,
					(int) key), key ^ 0x6c5fbb5e86aeL,
					new Object[]{});
			Method text = ReflectionIndex.method(5962773170842183342L, key);
			try {
				return (String) text.invoke(null, textArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	@NotNull
	public ClientContext getComponent(long key) {
		try {
			try {
				ClientContext clientContext = (ClientContext) ReflectionIndex.field(-4890738156962474077L, key).get(this);
				if (key >= 0L && clientContext == null) {
					Object[] reportArgs = ReflectionIndex.args(2);
					Method report = ReflectionIndex.method(-4887767692924364752L, key);
					try {
						report.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return clientContext;
			} catch (IllegalArgumentException e) {
				throw unwrap(e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void run(@NotNull char high, long low, @NotNull Callback callback) {
		try {
			long key = (long) high << 48 | low << 16 >>> 16;
			long stepKey = key ^ 0x1fc2e6f9f2e0L;
			long recordKey = key ^ 0x18ae0fe7d838L;
			long collectPacked = key ^ 0x2a6beda76f27L;
			int collectHigh = (int) (collectPacked >>> 48);
			long collectKey = collectPacked << 16 >>> 16;
			long emptyKey = key ^ 0xba1ca8da6bfL;
			long intervalKey = key ^ 0x42fc23b939e4L;
			long scheduleKey = key ^ 0xd0de611d015L;
			long resolvePacked = key ^ 0x34089ddf7b15L;
			int resolveHigh = (int) (resolvePacked >>> 48);
			long resolveKey = resolvePacked << 16 >>> 16;
			long publishKey = key ^ 0x4bd3ba63452dL;
			ActionResult[] results = LicenseUtils.currentResults();
			try {
				if (callback == null) {
					Object[] reportArgs = ReflectionIndex.args(3);
					Method report = ReflectionIndex.method(-6153316619979338112L, key);
					try {
						report.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalArgumentException e) {
				throw unwrap(e);
			}
			Object entries = ReflectionIndex.field(-6153236230913891587L, key).get(this);
			Object[] iteratorArgs = ReflectionIndex.noArgs();
			Method iteratorMethod = ReflectionIndex.method(-6143561193595485509L, key);
			Iterator iterator;
			try {
				iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object collected;
			collect: {
				callbackStep: {
					// Queue a step for every account entry.
					while (true) {
						Object[] hasNextArgs = ReflectionIndex.noArgs();
						Method hasNextMethod = ReflectionIndex.method(-6143718465459060806L, key);
						boolean hasNext;
						try {
							hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (!hasNext) {
							break;
						}
						Object[] nextArgs = ReflectionIndex.noArgs();
						Method nextMethod = ReflectionIndex.method(-6143662379592281166L, key);
						Object next;
						try {
							next = nextMethod.invoke(iterator, nextArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						AccountEntry entry = (AccountEntry) next;
						try {
							Object steps = ReflectionIndex.field(-6153116355557082867L, key).get(this);
							Object[] addArgs = ReflectionIndex.args(new LicenseStep(this, entry, stepKey,
									(String) ReflectionIndex.field(-6153091013726266406L, key).get(this),
									(File) ReflectionIndex.field(-6153585355366581965L, key).get(this)));
							Method add = ReflectionIndex.method(-6154159908017156470L, key);
							try {
								add.invoke(steps, addArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							if (low <= 0L) {
								collected = results;
								break collect;
							}
							if (results == null) {
								break callbackStep;
							}
						} catch (IllegalArgumentException e) {
							throw unwrap(e);
						}
					}
					try {
						Object[] callArgs = ReflectionIndex.noArgs();
						Method call = ReflectionIndex.method(-6153521647173062668L, key);
						try {
							call.invoke(callback, callArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (Throwable failure) {
						// Finish the run even when the callback fails, then rethrow.
						Object[] failedTimeArgs = ReflectionIndex.noArgs();
						Method failedTime = ReflectionIndex.method(-6153943287985290315L, key);
						Object failedAt;
						try {
							failedAt = failedTime.invoke(null, failedTimeArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] failedRecordArgs = ReflectionIndex.args(recordKey, failedAt);
						Method failedRecord = ReflectionIndex.method(-6153464712845191557L, key);
						try {
							failedRecord.invoke(this, failedRecordArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] pendingArgs = ReflectionIndex.args(true, (char) collectHigh, collectKey, null);
						Method pendingMethod = ReflectionIndex.method(-6153361054849473916L, key);
						Collection pending;
						try {
							pending = (Collection) pendingMethod.invoke(this, pendingArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object pendingCurrent;
						failedResolve: {
							failedSelect: {
								try {
									ReflectionIndex.field(-6153961226083151942L, key).setBoolean(this, true);
									pendingCurrent = pending;
									if (high < '\0') {
										break failedResolve;
									}
									if (results == null) {
										break failedSelect;
									}
									Object[] pendingEmptyArgs = ReflectionIndex.noArgs();
									Method pendingIsEmpty = ReflectionIndex.method(-6154037683337568949L, key);
									boolean pendingEmpty;
									try {
										pendingEmpty = (Boolean) pendingIsEmpty.invoke(pendingCurrent, pendingEmptyArgs);
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
									if (pendingEmpty) {
										Object[] pendingEmptyCallArgs = ReflectionIndex.args(
												ReflectionIndex.field(-6154944558471378619L, key).get(null), emptyKey);
										Method pendingOnEmpty = ReflectionIndex.method(-6154928006584233092L, key);
										try {
											pendingOnEmpty.invoke(this, pendingEmptyCallArgs);
										} catch (InvocationTargetException e) {
											throw e.getTargetException();
										}
										if (results != null) {
											throw failure;
										}
									}
									Object pendingScheduler = ReflectionIndex.field(-6154864493501129207L, key).get(this);
									Object[] pendingIntervalArgs = ReflectionIndex.args(intervalKey);
									Method pendingIntervalMethod = ReflectionIndex.method(-6154759197616362988L, key);
									long pendingInterval;
									try {
										pendingInterval = (Long) pendingIntervalMethod.invoke(null, pendingIntervalArgs);
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
									Object[] pendingScheduleArgs = ReflectionIndex.args(Math.min(Math.max(5000L,
											pendingInterval), 900000L), this, scheduleKey);
									Method pendingSchedule = ReflectionIndex.method(-6155231401484294407L, key);
									try {
										pendingSchedule.invoke(pendingScheduler, pendingScheduleArgs);
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
									Object[] pendingIteratorArgs = ReflectionIndex.noArgs();
									Method pendingIteratorMethod = ReflectionIndex.method(-6143561193595485509L, key);
									Object pendingIterator;
									try {
										pendingIterator = pendingIteratorMethod.invoke(pending, pendingIteratorArgs);
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
									Object[] pendingFirstArgs = ReflectionIndex.noArgs();
									Method pendingFirst = ReflectionIndex.method(-6143662379592281166L, key);
									try {
										pendingCurrent = pendingFirst.invoke(pendingIterator, pendingFirstArgs);
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
								} catch (IllegalArgumentException e) {
									throw unwrap(e);
								}
							}
							LicenseStep pendingStep = (LicenseStep) pendingCurrent;
							Object[] pendingResolveArgs = ReflectionIndex.args((char) resolveHigh, resolveKey);
							Method pendingResolve = ReflectionIndex.method(-6155203500968069727L, key);
							try {
								pendingCurrent = pendingResolve.invoke(pendingStep, pendingResolveArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}
						ClientToken pendingToken = (ClientToken) pendingCurrent;
						Object[] failedPublishArgs = ReflectionIndex.args(publishKey,
								ReflectionIndex.field(-6155149514835048631L, key).get(this),
								(ApplicationTask) application -> {
							try {
								long taskKey = 99932057585959L;
								Object[] taskArgs = ReflectionIndex.args(application, pendingToken,
										taskKey ^ 0x16d3dd02df7dL, null);
								Method task = ReflectionIndex.method(5208817102374671450L, taskKey);
								try {
									task.invoke(this, taskArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
							} catch (Throwable thrown) {
								throw sneakyThrow(thrown);
							}
						});
						Method failedPublish = ReflectionIndex.method(-6155076962948971463L, key);
						try {
							failedPublish.invoke(null, failedPublishArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						throw failure;
					}
					Object[] timeArgs = ReflectionIndex.noArgs();
					Method time = ReflectionIndex.method(-6153943287985290315L, key);
					Object now;
					try {
						now = time.invoke(null, timeArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] recordArgs = ReflectionIndex.args(recordKey, now);
					Method record = ReflectionIndex.method(-6153464712845191557L, key);
					try {
						record.invoke(this, recordArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				Object[] collectArgs = ReflectionIndex.args(true, (char) collectHigh, collectKey, null);
				Method collectMethod = ReflectionIndex.method(-6153361054849473916L, key);
				try {
					collected = collectMethod.invoke(this, collectArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Collection collection = (Collection) collected;
			Object current;
			resolve: {
				select: {
					try {
						ReflectionIndex.field(-6153961226083151942L, key).setBoolean(this, true);
						current = collection;
						if (low <= 0L) {
							break resolve;
						}
						if (results == null) {
							break select;
						}
						Object[] isEmptyArgs = ReflectionIndex.noArgs();
						Method isEmpty = ReflectionIndex.method(-6154037683337568949L, key);
						boolean empty;
						try {
							empty = (Boolean) isEmpty.invoke(current, isEmptyArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (empty) {
							Object[] emptyArgs = ReflectionIndex.args(
									ReflectionIndex.field(-6154944558471378619L, key).get(null), emptyKey);
							Method onEmpty = ReflectionIndex.method(-6154928006584233092L, key);
							try {
								onEmpty.invoke(this, emptyArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							if (results != null) {
								return;
							}
						}
						// The delay before the next run is kept between 5 seconds and 15 minutes.
						Object scheduler = ReflectionIndex.field(-6154864493501129207L, key).get(this);
						Object[] intervalArgs = ReflectionIndex.args(intervalKey);
						Method intervalMethod = ReflectionIndex.method(-6154759197616362988L, key);
						long interval;
						try {
							interval = (Long) intervalMethod.invoke(null, intervalArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] scheduleArgs = ReflectionIndex.args(Math.min(Math.max(5000L, interval),
								900000L), this, scheduleKey);
						Method schedule = ReflectionIndex.method(-6155231401484294407L, key);
						try {
							schedule.invoke(scheduler, scheduleArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] firstIteratorArgs = ReflectionIndex.noArgs();
						Method firstIteratorMethod = ReflectionIndex.method(-6143561193595485509L, key);
						Object firstIterator;
						try {
							firstIterator = firstIteratorMethod.invoke(collection, firstIteratorArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] firstArgs = ReflectionIndex.noArgs();
						Method first = ReflectionIndex.method(-6143662379592281166L, key);
						try {
							current = first.invoke(firstIterator, firstArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (IllegalArgumentException e) {
						throw unwrap(e);
					}
				}
				LicenseStep step = (LicenseStep) current;
				Object[] resolveArgs = ReflectionIndex.args((char) resolveHigh, resolveKey);
				Method resolveMethod = ReflectionIndex.method(-6155203500968069727L, key);
				try {
					current = resolveMethod.invoke(step, resolveArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			ClientToken token = (ClientToken) current;
			Object[] publishArgs = ReflectionIndex.args(publishKey,
					ReflectionIndex.field(-6155149514835048631L, key).get(this),
					(ApplicationTask) application -> {
				try {
					long taskKey = 99932057585959L;
					Object[] taskArgs = ReflectionIndex.args(application, token, taskKey ^ 0x16d3dd02df7dL, null);
					Method task = ReflectionIndex.method(5208817102374671450L, taskKey);
					try {
						task.invoke(this, taskArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			});
			Method publish = ReflectionIndex.method(-6155076962948971463L, key);
			try {
				publish.invoke(null, publishArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	protected final void reportInactive(long key) {
		try {
			Object[] notifyArgs = ReflectionIndex.args(key ^ 0x4b3e3b2078fL, false);
			Method notifyMethod = ReflectionIndex.method(-1431601142832833079L, key);
			try {
				notifyMethod.invoke(this, notifyArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	protected final void reportActive(long key) {
		try {
			Object[] notifyArgs = ReflectionIndex.args(key ^ 0xce9641347e9L, true);
			Method notifyMethod = ReflectionIndex.method(-6032600275502064209L, key);
			try {
				notifyMethod.invoke(this, notifyArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Waits briefly for the project and hands the state to the listener on the UI thread; failures are ignored.
	private void notifyProject(long key, boolean enabled) {
		ActionResult[] results = LicenseUtils.currentResults();
		try {
			Object future = ReflectionIndex.field(-1465173250754836873L, key).get(this);
			Object[] getArgs = ReflectionIndex.args(10L, TimeUnit.MILLISECONDS);
			Method get = ReflectionIndex.method(-1465522912694598930L, key);
			Object value;
			try {
				value = get.invoke(future, getArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Project project = (Project) value;
			Project target = project;
			if (results != null) {
				if (target == null) {
					return;
				}
				target = project;
			}
			if (!target.isDisposed()) {
				Application application = ApplicationManager.getApplication();
				Application receiver;
				Object[] laterArgs;
				prepare: {
					receiver = application;
					laterArgs = results;
					if (key < 0L) {
						break prepare;
					}
					if (laterArgs != null) {
						if (receiver == null) {
							return;
						}
						receiver = application;
					}
					laterArgs = ReflectionIndex.args((Runnable) () -> {
						try {
							long listenerKey = 35410067580697L;
							try {
								if (!project.isDisposed()) {
									Object listener = ReflectionIndex.field(-1840544078577358451L, listenerKey).get(this);
									Object[] acceptArgs = ReflectionIndex.args(project, Boolean.valueOf(enabled));
									Method accept = ReflectionIndex.method(-1852250645756852066L, listenerKey);
									try {
										accept.invoke(listener, acceptArgs);
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
								}
							} catch (IllegalArgumentException e) {
								throw unwrap(e);
							}
						} catch (Throwable thrown) {
							throw sneakyThrow(thrown);
						}
					}, ModalityState.nonModal());
				}
				Method dispatch = ReflectionIndex.method(-1465609220486897140L, key);
				try {
					dispatch.invoke(receiver, laterArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
		} catch (Throwable ignored) {
		}
	}

	@Override
	@NotNull
	public Deferred loadLicenseAsync(long key) {
		try {
			long parentKey = key ^ 0L;
			long mapKey = key ^ 0x63ab7e49234dL;
			ActionResult[] results = LicenseUtils.currentResults();
			Deferred deferred = super.loadLicenseAsync(parentKey);
			keep: {
				boolean state;
				check: {
					Object future = ReflectionIndex.field(-2898453501053650405L, key).get(this);
					Object[] firstArgs = ReflectionIndex.noArgs();
					Method firstCheck = ReflectionIndex.method(-2891065998553978852L, key);
					try {
						state = (Boolean) firstCheck.invoke(future, firstArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (results == null) {
						break check;
					}
					if (!state) {
						break keep;
					}
					Object sameFuture = ReflectionIndex.field(-2898453501053650405L, key).get(this);
					Object[] secondArgs = ReflectionIndex.noArgs();
					Method secondCheck = ReflectionIndex.method(-2899384577762994191L, key);
					try {
						state = (Boolean) secondCheck.invoke(sameFuture, secondArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				if (state) {
					break keep;
				}
				Object[] mapArgs = ReflectionIndex.args(GlobalScope.INSTANCE, mapKey, deferred,
						(Function<Object, Object>) value -> {
					try {
						long facadeKey = 15433370464936L;
						ActionResult[] current = LicenseUtils.currentResults();
						Object result = value;
						if (current == null) {
							return result;
						}
						if (result instanceof LicensingFacade) {
							try {
								Object pending = ReflectionIndex.field(8341131723715780124L, facadeKey).get(this);
								Object[] projectArgs = ReflectionIndex.noArgs();
								Method projectMethod = ReflectionIndex.method(8341390857778277103L, facadeKey);
								Object projectValue;
								try {
									projectValue = projectMethod.invoke(pending, projectArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								Project project = (Project) projectValue;
								Application application = ApplicationManager.getApplication();
								Object[] laterArgs = ReflectionIndex.args((Runnable) () -> {
									try {
										long contextKey = 48773394480414L;
										Object consumer = ReflectionIndex.field(4356651416115974554L, contextKey).get(this);
										Object[] acceptArgs = ReflectionIndex.args(project, (LicensingFacade) value);
										Method accept = ReflectionIndex.method(4344979366422844057L, contextKey);
										try {
											accept.invoke(consumer, acceptArgs);
										} catch (InvocationTargetException e) {
											throw e.getTargetException();
										}
									} catch (Throwable thrown) {
										throw sneakyThrow(thrown);
									}
								}, ModalityState.any());
								Method dispatch = ReflectionIndex.method(8341250905284278887L, facadeKey);
								try {
									dispatch.invoke(application, laterArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
							} catch (Throwable ignored) {
							}
						}
						return value;
					} catch (Throwable thrown) {
						throw sneakyThrow(thrown);
					}
				});
				Method map = ReflectionIndex.method(-2899297558375851060L, key);
				Deferred mapped;
				try {
					mapped = (Deferred) map.invoke(null, mapArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (key >= 0L && mapped == null) {
					Object[] reportArgs = ReflectionIndex.args(5);
					Method report = ReflectionIndex.method(-2897753103266958382L, key);
					try {
						report.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return mapped;
			}
			if (deferred != null) {
				return deferred;
			}
			Object[] reportArgs = ReflectionIndex.args(4);
			Method report = ReflectionIndex.method(-2897753103266958382L, key);
			try {
				report.invoke(null, reportArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return deferred;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	protected void dispose(long key) {
		try {
			long releaseKey = key ^ 0xba3a607a277L;
			long parentKey = key ^ 0L;
			try {
				ReflectionIndex.field(5028902856909735434L, key).setBoolean(this, false);
				Object[] releaseArgs = ReflectionIndex.args(releaseKey,
						ReflectionIndex.field(5028173979378931281L, key).get(this));
				Method release = ReflectionIndex.method(5029917107441425775L, key);
				try {
					release.invoke(null, releaseArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			} finally {
				super.dispose(parentKey);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Throws an IllegalStateException for indices 1, 2, 4 and 5 and an IllegalArgumentException otherwise.
	private static void reportNull(int index) {
		try {
			long key = 27172889479945L;
			ActionResult[] results = LicenseUtils.currentResults();
			String format;
			switch (index) {
				case 1:
				case 2:
				case 4:
				case 5:
					format = decrypt(-1368632940 - -(char) -30851, -1368632940 - -(char) -22074, (int) key);
					break;
				default:
					format = decrypt(-1368632940 - -(char) -30852, -1368632940 - -(char) -21233, (int) key);
					break;
			}
			int size = index;
			if (results != null) {
				switch (index) {
					case 1:
					case 2:
					case 4:
					case 5:
						size = 2;
						break;
					default:
						size = 3;
						break;
				}
			}
			Object[] params = new Object[size];
			if (results != null) {
				switch (index) {
					default:
						params[0] = decrypt(-1368632940 - -(char) -30846, -1368632940 - -15460, (int) key);
						if (results != null) {
							break;
						}
					case 1:
					case 2:
					case 4:
					case 5:
						params[0] = decrypt(-1368632940 - -(char) -30845, 1368632940 - 29623, (int) key);
						if (results != null) {
							break;
						}
					case 3:
						params[0] = decrypt(-1368632940 - -(char) -30848, 1368632940 - 15035, (int) key);
				}
			}
			switch (index) {
				default:
					params[1] = decrypt(-1368632940 - -(char) -30847, -1368632940 - -32144, (int) key);
					if (results != null) {
						break;
					}
				case 1:
					params[1] = decrypt(-1368632940 - -(char) -30842, 1368632940 - 23255, (int) key);
					if (results != null) {
						break;
					}
				case 2:
					params[1] = decrypt(-1368632940 - -(char) -30841, 1368632940 - 15682, (int) key);
					if (results != null) {
						break;
					}
				case 4:
				case 5:
					params[1] = decrypt(-1368632940 - -(char) -30844, 1368632940 - (char) -28614, (int) key);
			}
			switch (index) {
				default:
					params[2] = decrypt(-1368632940 - -(char) -30843, 1368632940 - 21471, (int) key);
					if (results != null) {
						break;
					}
				case 1:
				case 2:
				case 4:
				case 5:
					if (results != null) {
						break;
					}
				case 3:
					params[2] = decrypt(-1368632940 - -(char) -30838, -1368632940 - -(char) -32691, (int) key);
			}
			String message = String.format(format, params);
			RuntimeException failure;
			switch (index) {
				case 1:
				case 2:
				case 4:
				case 5:
					failure = new IllegalStateException(message);
					break;
				default:
					failure = new IllegalArgumentException(message);
					break;
			}
			throw failure;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Returns the throwable unchanged.
	private static Throwable unwrap(Throwable throwable) {
		return throwable;
	}

	private static String decrypt(int id, int seed, int key) {
		int index = (id ^ key ^ 0x121b) & 0xffff;
		if (decoded[index] == null) {
			char[] chars = encoded[index].toCharArray();
			int shift;
			switch (chars[0] & 0xff) {
				case 0:
					shift = 83;
					break;
				case 1:
					shift = 106;
					break;
				case 2:
					shift = 115;
					break;
				case 3:
					shift = 33;
					break;
				case 4:
					shift = 226;
					break;
				case 5:
					shift = 80;
					break;
				case 6:
					shift = 35;
					break;
				case 7:
					shift = 30;
					break;
				case 8:
					shift = 109;
					break;
				case 9:
					shift = 60;
					break;
				case 10:
					shift = 129;
					break;
				case 11:
					shift = 47;
					break;
				case 12:
					shift = 99;
					break;
				case 13:
					shift = 7;
					break;
				case 14:
					shift = 153;
					break;
				case 15:
					shift = 14;
					break;
				case 16:
					shift = 180;
					break;
				case 17:
					shift = 218;
					break;
				case 18:
					shift = 18;
					break;
				case 19:
					shift = 167;
					break;
				case 20:
					shift = 192;
					break;
				case 21:
					shift = 142;
					break;
				case 22:
					shift = 8;
					break;
				case 23:
					shift = 37;
					break;
				case 24:
					shift = 141;
					break;
				case 25:
					shift = 56;
					break;
				case 26:
					shift = 101;
					break;
				case 27:
					shift = 179;
					break;
				case 28:
					shift = 4;
					break;
				case 29:
					shift = 46;
					break;
				case 30:
					shift = 136;
					break;
				case 31:
					shift = 85;
					break;
				case 32:
					shift = 130;
					break;
				case 33:
					shift = 252;
					break;
				case 34:
					shift = 100;
					break;
				case 35:
					shift = 212;
					break;
				case 36:
					shift = 198;
					break;
				case 37:
					shift = 172;
					break;
				case 38:
					shift = 73;
					break;
				case 39:
					shift = 39;
					break;
				case 40:
					shift = 54;
					break;
				case 41:
					shift = 133;
					break;
				case 42:
					shift = 186;
					break;
				case 43:
					shift = 189;
					break;
				case 44:
					shift = 116;
					break;
				case 45:
					shift = 248;
					break;
				case 46:
					shift = 11;
					break;
				case 47:
					shift = 13;
					break;
				case 48:
					shift = 246;
					break;
				case 49:
					shift = 70;
					break;
				case 50:
					shift = 48;
					break;
				case 51:
					shift = 134;
					break;
				case 52:
					shift = 233;
					break;
				case 53:
					shift = 171;
					break;
				case 54:
					shift = 123;
					break;
				case 55:
					shift = 67;
					break;
				case 56:
					shift = 89;
					break;
				case 57:
					shift = 128;
					break;
				case 58:
					shift = 165;
					break;
				case 59:
					shift = 72;
					break;
				case 60:
					shift = 22;
					break;
				case 61:
					shift = 241;
					break;
				case 62:
					shift = 146;
					break;
				case 63:
					shift = 52;
					break;
				case 64:
					shift = 40;
					break;
				case 65:
					shift = 253;
					break;
				case 66:
					shift = 58;
					break;
				case 67:
					shift = 92;
					break;
				case 68:
					shift = 31;
					break;
				case 69:
					shift = 118;
					break;
				case 70:
					shift = 231;
					break;
				case 71:
					shift = 34;
					break;
				case 72:
					shift = 145;
					break;
				case 73:
					shift = 15;
					break;
				case 74:
					shift = 63;
					break;
				case 75:
					shift = 105;
					break;
				case 76:
					shift = 114;
					break;
				case 77:
					shift = 169;
					break;
				case 78:
					shift = 156;
					break;
				case 79:
					shift = 78;
					break;
				case 80:
					shift = 225;
					break;
				case 81:
					shift = 41;
					break;
				case 82:
					shift = 90;
					break;
				case 83:
					shift = 174;
					break;
				case 84:
					shift = 251;
					break;
				case 85:
					shift = 93;
					break;
				case 86:
					shift = 16;
					break;
				case 87:
					shift = 157;
					break;
				case 88:
					shift = 177;
					break;
				case 89:
					shift = 49;
					break;
				case 90:
					shift = 57;
					break;
				case 91:
					shift = 95;
					break;
				case 92:
					shift = 36;
					break;
				case 93:
					shift = 75;
					break;
				case 94:
					shift = 51;
					break;
				case 95:
					shift = 76;
					break;
				case 96:
					shift = 240;
					break;
				case 97:
					shift = 77;
					break;
				case 98:
					shift = 3;
					break;
				case 99:
					shift = 206;
					break;
				case 100:
					shift = 87;
					break;
				case 101:
					shift = 126;
					break;
				case 102:
					shift = 152;
					break;
				case 103:
					shift = 224;
					break;
				case 104:
					shift = 127;
					break;
				case 105:
					shift = 42;
					break;
				case 106:
					shift = 97;
					break;
				case 107:
					shift = 23;
					break;
				case 108:
					shift = 235;
					break;
				case 109:
					shift = 53;
					break;
				case 110:
					shift = 131;
					break;
				case 111:
					shift = 91;
					break;
				case 112:
					shift = 199;
					break;
				case 113:
					shift = 10;
					break;
				case 114:
					shift = 219;
					break;
				case 115:
					shift = 61;
					break;
				case 116:
					shift = 196;
					break;
				case 117:
					shift = 137;
					break;
				case 118:
					shift = 161;
					break;
				case 119:
					shift = 244;
					break;
				case 120:
					shift = 147;
					break;
				case 121:
					shift = 50;
					break;
				case 122:
					shift = 28;
					break;
				case 123:
					shift = 178;
					break;
				case 124:
					shift = 254;
					break;
				case 125:
					shift = 202;
					break;
				case 126:
					shift = 185;
					break;
				case 127:
					shift = 205;
					break;
				case 128:
					shift = 27;
					break;
				case 129:
					shift = 20;
					break;
				case 130:
					shift = 25;
					break;
				case 131:
					shift = 151;
					break;
				case 132:
					shift = 84;
					break;
				case 133:
					shift = 64;
					break;
				case 134:
					shift = 6;
					break;
				case 135:
					shift = 203;
					break;
				case 136:
					shift = 160;
					break;
				case 137:
					shift = 12;
					break;
				case 138:
					shift = 188;
					break;
				case 139:
					shift = 19;
					break;
				case 140:
					shift = 9;
					break;
				case 141:
					shift = 173;
					break;
				case 142:
					shift = 176;
					break;
				case 143:
					shift = 195;
					break;
				case 144:
					shift = 249;
					break;
				case 145:
					shift = 138;
					break;
				case 146:
					shift = 217;
					break;
				case 147:
					shift = 71;
					break;
				case 148:
					shift = 82;
					break;
				case 149:
					shift = 214;
					break;
				case 150:
					shift = 223;
					break;
				case 151:
					shift = 107;
					break;
				case 152:
					shift = 222;
					break;
				case 153:
					shift = 86;
					break;
				case 154:
					shift = 113;
					break;
				case 155:
					shift = 207;
					break;
				case 156:
					shift = 139;
					break;
				case 157:
					shift = 255;
					break;
				case 158:
					shift = 200;
					break;
				case 159:
					shift = 213;
					break;
				case 160:
					shift = 229;
					break;
				case 161:
					shift = 104;
					break;
				case 162:
					shift = 32;
					break;
				case 163:
					shift = 17;
					break;
				case 164:
					shift = 144;
					break;
				case 165:
					shift = 166;
					break;
				case 166:
					shift = 132;
					break;
				case 167:
					shift = 38;
					break;
				case 168:
					shift = 79;
					break;
				case 169:
					shift = 250;
					break;
				case 170:
					shift = 125;
					break;
				case 171:
					shift = 211;
					break;
				case 172:
					shift = 1;
					break;
				case 173:
					shift = 236;
					break;
				case 174:
					shift = 122;
					break;
				case 175:
					shift = 140;
					break;
				case 176:
					shift = 234;
					break;
				case 177:
					shift = 68;
					break;
				case 178:
					shift = 65;
					break;
				case 179:
					shift = 182;
					break;
				case 180:
					shift = 201;
					break;
				case 181:
					shift = 112;
					break;
				case 182:
					shift = 108;
					break;
				case 183:
					shift = 191;
					break;
				case 184:
					shift = 2;
					break;
				case 185:
					shift = 181;
					break;
				case 186:
					shift = 187;
					break;
				case 187:
					shift = 45;
					break;
				case 188:
					shift = 238;
					break;
				case 189:
					shift = 121;
					break;
				case 190:
					shift = 62;
					break;
				case 191:
					shift = 21;
					break;
				case 192:
					shift = 220;
					break;
				case 193:
					shift = 175;
					break;
				case 194:
					shift = 170;
					break;
				case 195:
					shift = 163;
					break;
				case 196:
					shift = 88;
					break;
				case 197:
					shift = 135;
					break;
				case 198:
					shift = 210;
					break;
				case 199:
					shift = 96;
					break;
				case 200:
					shift = 193;
					break;
				case 201:
					shift = 150;
					break;
				case 202:
					shift = 216;
					break;
				case 203:
					shift = 148;
					break;
				case 204:
					shift = 124;
					break;
				case 205:
					shift = 215;
					break;
				case 206:
					shift = 232;
					break;
				case 207:
					shift = 103;
					break;
				case 208:
					shift = 111;
					break;
				case 209:
					shift = 120;
					break;
				case 210:
					shift = 44;
					break;
				case 211:
					shift = 26;
					break;
				case 212:
					shift = 119;
					break;
				case 213:
					shift = 59;
					break;
				case 214:
					shift = 245;
					break;
				case 215:
					shift = 74;
					break;
				case 216:
					shift = 221;
					break;
				case 217:
					shift = 24;
					break;
				case 218:
					shift = 81;
					break;
				case 219:
					shift = 98;
					break;
				case 220:
					shift = 164;
					break;
				case 221:
					shift = 102;
					break;
				case 222:
					shift = 5;
					break;
				case 223:
					shift = 117;
					break;
				case 224:
					shift = 230;
					break;
				case 225:
					shift = 208;
					break;
				case 226:
					shift = 69;
					break;
				case 227:
					shift = 190;
					break;
				case 228:
					shift = 159;
					break;
				case 229:
					shift = 228;
					break;
				case 230:
					shift = 155;
					break;
				case 231:
					shift = 204;
					break;
				case 232:
					shift = 66;
					break;
				case 233:
					shift = 0;
					break;
				case 234:
					shift = 162;
					break;
				case 235:
					shift = 209;
					break;
				case 236:
					shift = 158;
					break;
				case 237:
					shift = 168;
					break;
				case 238:
					shift = 149;
					break;
				case 239:
					shift = 247;
					break;
				case 240:
					shift = 243;
					break;
				case 241:
					shift = 237;
					break;
				case 242:
					shift = 110;
					break;
				case 243:
					shift = 55;
					break;
				case 244:
					shift = 154;
					break;
				case 245:
					shift = 194;
					break;
				case 246:
					shift = 183;
					break;
				case 247:
					shift = 143;
					break;
				case 248:
					shift = 242;
					break;
				case 249:
					shift = 29;
					break;
				case 250:
					shift = 197;
					break;
				case 251:
					shift = 227;
					break;
				case 252:
					shift = 43;
					break;
				case 253:
					shift = 239;
					break;
				case 254:
					shift = 184;
					break;
				default:
					shift = 94;
					break;
			}
			int mask = seed ^ key;
			int even = (mask & 0xff) - shift;
			if (even < 0) {
				even += 256;
			}
			int odd = ((mask & 0xffff) >>> 8) - shift;
			if (odd < 0) {
				odd += 256;
			}
			for (int position = 0; position < chars.length; position++) {
				char current = chars[position];
				if (position % 2 == 0) {
					chars[position] = (char) (current ^ even);
					even = ((even >>> 3 | even << 5) ^ chars[position]) & 0xff;
				} else {
					chars[position] = (char) (current ^ odd);
					odd = ((odd >>> 3 | odd << 5) ^ chars[position]) & 0xff;
				}
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded[index];
	}

	// Rethrows a checked throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// Decodes the string table read by decrypt(int, int, int).
	static {
		String[] strings = new String[13];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0015';
		int position = -1;
		int seed = 4;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int salt;
				switch (index % 7) {
					case 0:
						salt = 29;
						break;
					case 1:
						salt = 71;
						break;
					case 2:
						salt = 46;
						break;
					case 3:
						salt = 102;
						break;
					case 4:
						salt = 109;
						break;
					case 5:
						salt = 93;
						break;
					default:
						salt = 48;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ salt));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0006';
			position = -1;
			seed = 70;
			lastPart = true;
		}
		encoded = strings;
		decoded = new String[13];
	}
}
