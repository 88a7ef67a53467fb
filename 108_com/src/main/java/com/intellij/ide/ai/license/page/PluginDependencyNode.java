package com.intellij.ide.ai.license.page;

import com.intellij.ide.ai.AccountConfig;
import com.intellij.ide.ai.ActionTarget;
import com.intellij.ide.eventlog.ComponentInfo;
import com.intellij.ide.dialogs.Descriptor;
import com.intellij.ide.ai.license.NodeKind;
import com.intellij.ide.ai.license.StateChange;
import com.intellij.ide.dialogs.SurveyContext;
import com.intellij.ide.ai.reflect.ReflectionHelper;
import com.intellij.ide.ai.state.PageStatus;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class PluginDependencyNode
		extends ReflectiveBase
		implements Dispatcher {
	private final Map<Descriptor, Page> pages;
	@NotNull
	private final Presenter root;
	private boolean initialized;
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	static {
		// Unpacks the two encoded string tables; each chunk is xor-ed with its table's mask.
		String[] decoded = new String[22];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0012';
		int position = -1;
		int mask = 108;
		boolean lastTable = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int salt;
				switch (index % 7) {
					case 0:
						salt = 31;
						break;
					case 1:
						salt = 104;
						break;
					case 2:
						salt = 11;
						break;
					case 3:
						salt = 61;
						break;
					case 4:
						salt = 54;
						break;
					case 5:
						salt = 35;
						break;
					default:
						salt = 62;
						break;
				}
				chars[index] = (char) (chars[index] ^ (mask ^ salt));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastTable) {
				break;
			}
			lastTable = true;
			packed = "";
			packedLength = ""
					.length();
			chunkLength = '\n';
			position = -1;
			mask = 14;
		}
		encodedStrings = decoded;
		decodedStrings = new String[22];
	}

	public PluginDependencyNode(@NotNull AccountConfig config,
								@NotNull ActionTarget target,
								@NotNull SurveyContext context, @NotNull long key,
								@NotNull List list)
			throws IllegalAccessException {
		super(config, target, key ^ 0x3c146a2995d1L, context,
				(NodeKind) ReflectionHelper.field(-5878357256125899237L, key).get(null));
		// Keys for the reflective lookups are derived from the key argument.
		long validateKey = key ^ 0x2fa8811a0d74L;
		int validateHigh = (int) (validateKey >>> 48);
		int validateMiddle = (int) (validateKey << 16 >>> 32);
		int validateLow = (int) (validateKey << 48 >>> 48);
		long mapKey = key ^ 0x4ed84af9ee11L;
		long findKey = key ^ 0x390a79579a89L;
		long loadKey = key ^ 0x316765f8a16cL;
		long handlerKey = key ^ 0x732654916a5dL;
		long pageHandlerKey = key ^ 0x732654916a5dL;
		int[] flags = FlagHelper.flags();
		try {
			ReflectionHelper.field(-5869357464172788691L, key).setBoolean(this, false);
			Object[] validateArgs = ReflectionHelper.args(list, (char) validateHigh, validateMiddle, (short) validateLow);
			Method validateMethod = ReflectionHelper.method(-5869815707183411414L, key);
			try {
				validateMethod.invoke(this, validateArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] mapArgs = ReflectionHelper.args(mapKey, list);
			Method mapMethod = ReflectionHelper.method(-5869758164685985264L, key);
			Map map;
			try {
				map = (Map) mapMethod.invoke(null, mapArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			pages = map;
			Object[] findArgs = ReflectionHelper.args(list, Presenter.class, findKey);
			Method findMethod = ReflectionHelper.method(-5869727351779862243L, key);
			Object found;
			try {
				found = findMethod.invoke(null, findArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] missingRootArgs = ReflectionHelper.args((Supplier<IllegalStateException>) () -> {
				long stringKey = 88673077861578L;
				String targetText = String.valueOf(target);
				return new IllegalStateException(decode(-816959310 - -(char) -20571, 816959310 - 28718, (int) stringKey)
						+ targetText + decode(-816959310 - -(char) -20573, 816959310 - (char) -27953, (int) stringKey));
			});
			Method orElseThrowMethod = ReflectionHelper.method(-5869627344680664395L, key);
			Object rootValue;
			try {
				rootValue = orElseThrowMethod.invoke(found, missingRootArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			root = (Presenter) rootValue;
			Object[] loadArgs = ReflectionHelper.args(target, loadKey, context);
			Method loadMethod = ReflectionHelper.method(-5871236713316465813L, key);
			try {
				loadMethod.invoke(this, loadArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] handlerArgs = ReflectionHelper.args(
					ReflectionHelper.field(-5871213468998124717L, key).get(null), handlerKey, (Consumer<Page>) page -> {
						try {
							long lambdaKey = 110621561141306L;
							Object[] lambdaArgs = ReflectionHelper.args(lambdaKey ^ 0x73db99507867L, page);
							Method lambdaMethod = ReflectionHelper.method(4242913706843784231L, lambdaKey);
							try {
								lambdaMethod.invoke(this, lambdaArgs);
								return;
							} catch (InvocationTargetException failure) {
								throw failure.getTargetException();
							}
						} catch (Throwable thrown) {
							throw rethrow(thrown);
						}
					});
			Method registerMethod = ReflectionHelper.method(-5849839562266361525L, key);
			try {
				registerMethod.invoke(this, handlerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] iteratorArgs = ReflectionHelper.noArgs();
			Method iteratorMethod = ReflectionHelper.method(-5968773499884168628L, key);
			Iterator iterator;
			try {
				iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			while (true) {
				Object[] hasNextArgs = ReflectionHelper.noArgs();
				Method hasNextMethod = ReflectionHelper.method(-5965530106457142908L, key);
				boolean hasNext;
				try {
					hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (!hasNext) {
					break;
				}
				Object[] nextArgs = ReflectionHelper.noArgs();
				Method nextMethod = ReflectionHelper.method(-5965479904590877243L, key);
				Object next;
				try {
					next = nextMethod.invoke(iterator, nextArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Page current = (Page) next;
				try {
					Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(-5839140084723496138L, key).get(null),
							pageHandlerKey, (Consumer<ComponentInfo>) info -> {
								try {
									long lambdaKey = 53291981918724L;
									Object[] lambdaArgs = ReflectionHelper.args(
											ReflectionHelper.field(-3409757245784017553L, lambdaKey).get(null), info,
											lambdaKey ^ 0xa1e2f9ba934L);
									Method lambdaMethod = ReflectionHelper.method(-3444714451683382579L, lambdaKey);
									try {
										lambdaMethod.invoke(this, lambdaArgs);
										return;
									} catch (InvocationTargetException failure) {
										throw failure.getTargetException();
									}
								} catch (Throwable thrown) {
									throw rethrow(thrown);
								}
							});
					Method eventMethod = ReflectionHelper.method(-5839259920033204951L, key);
					try {
						eventMethod.invoke(current, eventArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					int[] currentFlags = flags;
					if (key >= 0L) {
						if (currentFlags == null) {
							return;
						}
						currentFlags = flags;
					}
					if (currentFlags != null) {
						continue;
					}
				} catch (IllegalStateException e) {
					throw unwrap(e);
				}
				break;
			}
			Object[] changeArgs = ReflectionHelper.args(ReflectionHelper.field(-5839010935688530024L, key).get(null),
					handlerKey, (Consumer<StateChange>) change -> list.forEach((Consumer<Page>) item -> {
						try {
							long lambdaKey = 110905706081676L;
							Object[] lambdaArgs = ReflectionHelper.args(
									ReflectionHelper.field(-1214054326301051319L, lambdaKey).get(null), change,
									lambdaKey ^ 0x5eb8110b96bcL);
							Method lambdaMethod = ReflectionHelper.method(-1215667471834608141L, lambdaKey);
							try {
								lambdaMethod.invoke(item, lambdaArgs);
								return;
							} catch (InvocationTargetException failure) {
								throw failure.getTargetException();
							}
						} catch (Throwable thrown) {
							throw rethrow(thrown);
						}
					}));
			Method changeMethod = ReflectionHelper.method(-5849839562266361525L, key);
			try {
				changeMethod.invoke(this, changeArgs);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private void validateEntries(@NotNull List list, char high, int middle,
								 short low) {
		try {
			long key = (long) high << 48 | (long) middle << 32 >>> 16 |
					(long) low << 48 >>> 48;
			long rootKey = key ^ 0x4ba162035ac3L;
			int rootHigh = (int) (rootKey >>> 48);
			int rootMiddle = (int) (rootKey << 16 >>> 32);
			int rootLow = (int) (rootKey << 48 >>> 48);
			int[] flags = FlagHelper.flags();
			Object targetValue;
			lookup: {
				check: {
					try {
						targetValue = list;
						if (flags == null) {
							break lookup;
						}
						if (targetValue != null) {
							break check;
						}
					} catch (IllegalStateException e) {
						throw unwrap(e);
					}
					Object[] nullArgs = ReflectionHelper.args(4);
					Method reportMethod = ReflectionHelper.method(-6633297029446645253L, key);
					try {
						reportMethod.invoke(null, nullArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				Object[] targetArgs = ReflectionHelper.args((char) rootHigh, rootMiddle,
						ReflectionHelper.field(-6658708676451565064L, key).get(null), (short) rootLow);
				Method targetMethod = ReflectionHelper.method(-6648983772834848505L, key);
				try {
					targetValue = targetMethod.invoke(this, targetArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			ActionTarget target = (ActionTarget) targetValue;
			boolean result;
			checks: {
				int[] currentFlags;
				noticeCheck: {
					rootCheck: {
						Object[] emptyArgs = ReflectionHelper.noArgs();
						Method isEmptyMethod = ReflectionHelper.method(-6877644507072096016L, key);
						try {
							result = (Boolean) isEmptyMethod.invoke(list, emptyArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						currentFlags = flags;
						if (high < '\0') {
							break noticeCheck;
						}
						if (currentFlags == null) {
							break rootCheck;
						}
						if (result) {
							String targetText = String.valueOf(target);
							throw new IllegalStateException(decode(-230027850 - 12294, -230027850 - 25569, (int) key)
									+ targetText + decode(-230027850 - 12293, -230027850 + -(char) -32007, (int) key));
						}
						result = ContainerUtil.exists(list, item -> isPresenter((Page) item));
					}
					if (middle < 0) {
						break checks;
					}
					currentFlags = flags;
				}
				if (currentFlags == null) {
					break checks;
				}
				if (!result) {
					String targetText = String.valueOf(target);
					throw new IllegalStateException(decode(-230027850 - 12292, -230027850 - 6813, (int) key) + targetText
							+ decode(-230027850 - 12291, 230027850 + 9751, (int) key));
				}
				result = ContainerUtil.exists(list, item -> isNotice((Page) item));
			}
			try {
				if (!result) {
					String targetText = String.valueOf(target);
					throw new IllegalStateException(decode(-230027850 - 12290, 230027850 + 28793, (int) key) + targetText
							+ decode(-230027850 - 12289, 230027850 + 29213, (int) key));
				}
				return;
			} catch (IllegalStateException e) {
				throw unwrap(e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private void loadPage(@NotNull ActionTarget target, @NotNull long key,
						  @NotNull SurveyContext context) {
		try {
			long factoryKey = key ^ 0x32a70ae93533L;
			long registerKey = key ^ 0x15a738967601L;
			long targetKey = key ^ 0x49aabd5d2cd1L;
			long nameKey = key ^ 0x6345972ff6f1L;
			long addKey = key ^ 0x463d5b6e6227L;
			long itemsKey = key ^ 0x6b85e28c5fa6L;
			long clickKey = key ^ 0x42413169cb31L;
			long itemClickKey = key ^ 0x42413169cb31L;
			int[] flags = FlagHelper.flags();
			try {
				if (target == null) {
					Object[] nullArgs = ReflectionHelper.args(5);
					Method reportMethod = ReflectionHelper.method(1146682536107140579L, key);
					try {
						reportMethod.invoke(null, nullArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalStateException e) {
				throw unwrap(e);
			}
			factory: {
				try {
					if (key < 0L) {
						break factory;
					}
					if (context == null) {
						Object[] nullArgs = ReflectionHelper.args(6);
						Method reportMethod = ReflectionHelper.method(1146682536107140579L, key);
						try {
							reportMethod.invoke(null, nullArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				} catch (IllegalStateException e) {
					throw unwrap(e);
				}
				Object[] factoryArgs = ReflectionHelper.args(ReflectionHelper.field(1146574108236454463L, key).get(null),
						factoryKey, ReflectionHelper.field(1118423121907721579L, key).get(null),
						ReflectionHelper.field(1146208598011177281L, key).get(null),
						(BiFunction<PageState, Descriptor, Page>) (state, descriptor) -> {
							try {
								long lambdaKey = 35975741396067L;
								long stateKey = lambdaKey ^ 0x1eb6b86da97aL;
								int[] lambdaFlags = FlagHelper.flags();
								Object lookedUp;
								pageLookup: {
									rootFallback: {
										Object[] stateArgs = ReflectionHelper.args(stateKey);
										Method stateMethod = ReflectionHelper.method(6257676809993695317L, lambdaKey);
										try {
											lookedUp = stateMethod.invoke(state, stateArgs);
										} catch (InvocationTargetException failure) {
											throw failure.getTargetException();
										}
										if (lambdaFlags == null) {
											break pageLookup;
										}
										if (lookedUp == null) {
											break rootFallback;
										}
										return (Presenter) ReflectionHelper.field(6249122607220937868L, lambdaKey).get(this);
									}
									Object storedPages = ReflectionHelper.field(6249456265127735087L, lambdaKey).get(this);
									Object[] getArgs = ReflectionHelper.args(descriptor);
									Method getMethod = ReflectionHelper.method(6175827821076212486L, lambdaKey);
									try {
										lookedUp = getMethod.invoke(storedPages, getArgs);
									} catch (InvocationTargetException failure) {
										throw failure.getTargetException();
									}
								}
								Page mapped = (Page) lookedUp;
								Page result;
								resolve: {
									firstPage: {
										result = mapped;
										if (lambdaFlags == null) {
											break resolve;
										}
										if (result == null) {
											break firstPage;
										}
										return mapped;
									}
									// Falls back to the first stored page.
									Object storedPages = ReflectionHelper.field(6249456265127735087L, lambdaKey).get(this);
									Object[] valuesArgs = ReflectionHelper.noArgs();
									Method valuesMethod = ReflectionHelper.method(6161649156581257059L, lambdaKey);
									Object values;
									try {
										values = valuesMethod.invoke(storedPages, valuesArgs);
									} catch (InvocationTargetException failure) {
										throw failure.getTargetException();
									}
									Object[] streamArgs = ReflectionHelper.noArgs();
									Method streamMethod = ReflectionHelper.method(6210319328694119668L, lambdaKey);
									Object stream;
									try {
										stream = streamMethod.invoke(values, streamArgs);
									} catch (InvocationTargetException failure) {
										throw failure.getTargetException();
									}
									Object[] firstArgs = ReflectionHelper.noArgs();
									Method firstMethod = ReflectionHelper.method(6249166903133246450L, lambdaKey);
									Object first;
									try {
										first = firstMethod.invoke(stream, firstArgs);
									} catch (InvocationTargetException failure) {
										throw failure.getTargetException();
									}
									Object[] orElseArgs = ReflectionHelper.args(null);
									Method orElseMethod = ReflectionHelper.method(6249091412897606451L, lambdaKey);
									Object fallback;
									try {
										fallback = orElseMethod.invoke(first, orElseArgs);
									} catch (InvocationTargetException failure) {
										throw failure.getTargetException();
									}
									result = (Page) fallback;
								}
								try {
									if (lambdaFlags == null) {
										return result;
									}
									if (result != null) {
										return result;
									}
								} catch (IllegalStateException failure) {
									throw unwrap(failure);
								}
								return (Presenter) ReflectionHelper.field(6249122607220937868L, lambdaKey).get(this);
							} catch (Throwable thrown) {
								throw rethrow(thrown);
							}
						});
				Method factoryMethod = ReflectionHelper.method(1146598762942909077L, key);
				try {
					factoryMethod.invoke(this, factoryArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Object defaultKind = ReflectionHelper.field(1146242682131291625L, key).get(null);
			Object pageMap = ReflectionHelper.field(1146315801513784957L, key).get(this);
			Object[] keySetArgs = ReflectionHelper.noArgs();
			Method keySetMethod = ReflectionHelper.method(930216651625031016L, key);
			Set keys;
			try {
				keys = (Set) keySetMethod.invoke(pageMap, keySetArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] registerArgs = ReflectionHelper.args(defaultKind, new ArrayList(keys), registerKey);
			Method registerMethod = ReflectionHelper.method(1082260067363599864L, key);
			try {
				registerMethod.invoke(this, registerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] extraArgs = ReflectionHelper.args(ReflectionHelper.field(1146208598011177281L, key).get(null),
					ReflectionHelper.field(911904684390110539L, key).get(null), registerKey);
			Method extraMethod = ReflectionHelper.method(1082260067363599864L, key);
			try {
				extraMethod.invoke(this, extraArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] targetArgs = ReflectionHelper.args(targetKey);
			Method targetMethod = ReflectionHelper.method(1106569473660491307L, key);
			ActionTarget current;
			try {
				current = (ActionTarget) targetMethod.invoke(context, targetArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (target == current) {
				Object[] nameArgs = ReflectionHelper.args(nameKey);
				Method nameMethod = ReflectionHelper.method(1106265844817144978L, key);
				String name;
				try {
					name = (String) nameMethod.invoke(context, nameArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object items;
				itemsLookup: {
					try {
						items = name;
						if (key <= 0L) {
							break itemsLookup;
						}
						if (items != null) {
							Object[] addArgs = ReflectionHelper.args(addKey,
									ReflectionHelper.field(1152876643828607102L, key).get(null), name, new MenuItem[0]);
							Method addMethod = ReflectionHelper.method(1120676243198245342L, key);
							try {
								addMethod.invoke(this, addArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}
					} catch (IllegalStateException e) {
						throw unwrap(e);
					}
					Object[] itemsArgs = ReflectionHelper.args(itemsKey);
					Method itemsMethod = ReflectionHelper.method(1146381108630869443L, key);
					try {
						items = itemsMethod.invoke(this, itemsArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				Object[] iteratorArgs = ReflectionHelper.noArgs();
				Method iteratorMethod = ReflectionHelper.method(884562908512205600L, key);
				Iterator iterator;
				try {
					iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				do {
					Object[] hasNextArgs = ReflectionHelper.noArgs();
					Method hasNextMethod = ReflectionHelper.method(890055345421019368L, key);
					boolean hasNext;
					try {
						hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (!hasNext) {
						return;
					}
					Object[] nextArgs = ReflectionHelper.noArgs();
					Method nextMethod = ReflectionHelper.method(890141272744496297L, key);
					Object next;
					try {
						next = nextMethod.invoke(iterator, nextArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Page page = (Page) next;
					Object[] clickArgs = ReflectionHelper.args(ReflectionHelper.field(1152876643828607102L, key).get(null),
							clickKey, (Consumer<ClickEvent>) event -> {
								try {
									long lambdaKey = 15986005640552L;
									Object[] lambdaArgs = ReflectionHelper.args(
											ReflectionHelper.field(551399000052637735L, lambdaKey).get(null), event,
											lambdaKey ^ 0x34ec260d7e58L);
									Method lambdaMethod = ReflectionHelper.method(559993040895993111L, lambdaKey);
									try {
										lambdaMethod.invoke(page, lambdaArgs);
										return;
									} catch (InvocationTargetException failure) {
										throw failure.getTargetException();
									}
								} catch (Throwable thrown) {
									throw rethrow(thrown);
								}
							});
					Method clickMethod = ReflectionHelper.method(1134063291454119975L, key);
					try {
						clickMethod.invoke(this, clickArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] pageClickArgs = ReflectionHelper.args(
							ReflectionHelper.field(1152876643828607102L, key).get(null), itemClickKey,
							(Consumer<ClickEvent>) event -> {
								try {
									long lambdaKey = 125305011132389L;
									Object[] lambdaArgs = ReflectionHelper.args(
											ReflectionHelper.field(6137149570837770922L, lambdaKey).get(null), event,
											lambdaKey ^ 0x4b90f6902cd5L);
									Method lambdaMethod = ReflectionHelper.method(6183631386592309036L, lambdaKey);
									try {
										lambdaMethod.invoke(this, lambdaArgs);
										return;
									} catch (InvocationTargetException failure) {
										throw failure.getTargetException();
									}
								} catch (Throwable thrown) {
									throw rethrow(thrown);
								}
							});
					Method pageClickMethod = ReflectionHelper.method(1124485304582280261L, key);
					try {
						pageClickMethod.invoke(page, pageClickArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} while (flags != null);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@NotNull
	private List collectItems(long key) {
		try {
			Object pageMap = ReflectionHelper.field(5786812847672076763L, key).get(this);
			Object[] sizeArgs = ReflectionHelper.noArgs();
			Method sizeMethod = ReflectionHelper.method(5825485549326026252L, key);
			int size;
			try {
				size = (Integer) sizeMethod.invoke(pageMap, sizeArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			ArrayList list = new ArrayList<>(size + 1);
			try {
				Object[] addArgs = ReflectionHelper.args(ReflectionHelper.field(5786337284549399160L, key).get(this));
				Method addMethod = ReflectionHelper.method(5835470937583792824L, key);
				try {
					addMethod.invoke(list, addArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object currentPages = ReflectionHelper.field(5786812847672076763L, key).get(this);
				Object[] valuesArgs = ReflectionHelper.noArgs();
				Method valuesMethod = ReflectionHelper.method(6014266755029035415L, key);
				Object values;
				try {
					values = valuesMethod.invoke(currentPages, valuesArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] addAllArgs = ReflectionHelper.args(values);
				Method addAllMethod = ReflectionHelper.method(5786484977426857853L, key);
				try {
					addAllMethod.invoke(list, addAllArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (key > 0L && list == null) {
					Object[] nullArgs = ReflectionHelper.args(7);
					Method reportMethod = ReflectionHelper.method(5787053181309762117L, key);
					try {
						reportMethod.invoke(null, nullArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return list;
			} catch (IllegalStateException e) {
				throw unwrap(e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public void refresh(long key) {
		try {
			long targetKey = key ^ 0xbb4e12fc884L;
			int targetHigh = (int) (targetKey >>> 48);
			int targetMiddle = (int) (targetKey << 16 >>> 32);
			int targetLow = (int) (targetKey << 48 >>> 48);
			long updateKey = key ^ 0x4b7d5f58485eL;
			int[] flags = FlagHelper.flags();
			Object[] targetArgs = ReflectionHelper.args((char) targetHigh, targetMiddle,
					ReflectionHelper.field(3589584035617674175L, key).get(null), (short) targetLow);
			Method targetMethod = ReflectionHelper.method(3602123688968401728L, key);
			Object targetValue;
			try {
				targetValue = targetMethod.invoke(this, targetArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			ActionTarget target = (ActionTarget) targetValue;
			if (flags == null) {
				return;
			}
			if (target == null) {
				return;
			}
			Object updateKind = ReflectionHelper.field(3592237791887137588L, key).get(null);
			Object[] itemsArgs = ReflectionHelper.args(target);
			Method itemsMethod = ReflectionHelper.method(3581775543121611099L, key);
			Object items;
			try {
				items = itemsMethod.invoke(this, itemsArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] updateArgs = ReflectionHelper.args(updateKind, items, updateKey);
			Method updateMethod = ReflectionHelper.method(3556624443629505447L, key);
			try {
				updateMethod.invoke(this, updateArgs);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private void resolvePage(long key, Page page) {
		try {
			long pageKey = key ^ 0x6de81fc1bbb7L;
			int pageHigh = (int) (pageKey >>> 48);
			int pageMiddle = (int) (pageKey << 16 >>> 32);
			int pageLow = (int) (pageKey << 48 >>> 48);
			long matchKey = key ^ 0x767f3e613a50L;
			int matchHigh = (int) (matchKey >>> 48);
			int matchMiddle = (int) (matchKey << 16 >>> 32);
			int matchLow = (int) (matchKey << 48 >>> 48);
			long skipKey = key ^ 0x35ce7ceadfe2L;
			long itemsKey = key ^ 0x294976afbd44L;
			long markKey = key ^ 0x34bd6be7bab1L;
			int markHigh = (int) (markKey >>> 48);
			int markMiddle = (int) (markKey << 16 >>> 32);
			int markLow = (int) (markKey << 48 >>> 48);
			int[] flags = FlagHelper.flags();
			Page candidate;
			noticeCheck: {
				boolean proceed;
				stateCheck: {
					try {
						proceed = ReflectionHelper.field(4795158887532161069L, key).getBoolean(this);
						if (flags == null) {
							break stateCheck;
						}
						if (proceed) {
							return;
						}
					} catch (IllegalStateException e) {
						throw unwrap(e);
					}
					try {
						candidate = page;
						if (flags == null) {
							break noticeCheck;
						}
						proceed = candidate instanceof SurveyNotice;
					} catch (IllegalStateException e) {
						throw unwrap(e);
					}
				}
				if (!proceed) {
					return;
				}
				candidate = page;
			}
			SurveyNotice notice = (SurveyNotice) candidate;
			Object stateValue;
			stateLookup: {
				try {
					Object[] modeArgs = ReflectionHelper.args((char) pageHigh, pageMiddle,
							ReflectionHelper.field(4820199977144075378L, key).get(null), (short) pageLow);
					Method modeMethod = ReflectionHelper.method(4824580567990754598L, key);
					Object mode;
					try {
						mode = modeMethod.invoke(page, modeArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (mode != (PageMode) ReflectionHelper.field(4822131673001722752L, key).get(null)) {
						return;
					}
					stateValue = notice;
					if (flags == null) {
						break stateLookup;
					}
				} catch (IllegalStateException e) {
					throw unwrap(e);
				}
				try {
					Object[] matchArgs = ReflectionHelper.args((char) matchHigh, matchMiddle, (short) matchLow, stateValue);
					Method matchMethod = ReflectionHelper.method(4793527782170414725L, key);
					boolean matches;
					try {
						matches = (Boolean) matchMethod.invoke(null, matchArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (!matches) {
						return;
					}
					Object[] stateArgs = ReflectionHelper.args((char) pageHigh, pageMiddle,
							ReflectionHelper.field(4820862806575970577L, key).get(null), (short) pageLow);
					Method stateMethod = ReflectionHelper.method(4824580567990754598L, key);
					try {
						stateValue = stateMethod.invoke(page, stateArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (IllegalStateException e) {
					throw unwrap(e);
				}
			}
			PageState state = (PageState) stateValue;
			// Marks the notice only when the state has no items.
			act: {
				Object value;
				emptyCheck: {
					int[] currentFlags;
					nullCheck: {
						skipCheck: {
							value = state;
							currentFlags = flags;
							if (key <= 0L) {
								break nullCheck;
							}
							if (currentFlags == null) {
								break skipCheck;
							}
							Object[] skipArgs = ReflectionHelper.args(skipKey);
							Method skipMethod = ReflectionHelper.method(4822036865489812789L, key);
							boolean skip;
							try {
								skip = (Boolean) skipMethod.invoke(value, skipArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							if (skip) {
								return;
							}
							Object[] itemsArgs = ReflectionHelper.args(itemsKey);
							Method itemsMethod = ReflectionHelper.method(4821538913939989611L, key);
							try {
								value = itemsMethod.invoke(state, itemsArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}
						if (key <= 0L) {
							break emptyCheck;
						}
						currentFlags = flags;
					}
					fetchItems: {
						if (currentFlags == null) {
							break fetchItems;
						}
						if (value == null) {
							break act;
						}
						Object[] itemsArgs = ReflectionHelper.args(itemsKey);
						Method itemsMethod = ReflectionHelper.method(4821538913939989611L, key);
						try {
							value = itemsMethod.invoke(state, itemsArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					List items = (List) value;
					Object[] emptyArgs = ReflectionHelper.noArgs();
					Method isEmptyMethod = ReflectionHelper.method(4753994210234857860L, key);
					try {
						value = isEmptyMethod.invoke(items, emptyArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				boolean empty = (Boolean) value;
				if (empty) {
					break act;
				}
				return;
			}
			try {
				Object[] markArgs = ReflectionHelper.args((char) markHigh, markMiddle, (short) markLow);
				Method markMethod = ReflectionHelper.method(4797492617560093741L, key);
				try {
					markMethod.invoke(notice, markArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				ReflectionHelper.field(4795158887532161069L, key).setBoolean(this, true);
			} catch (IllegalStateException e) {
				throw unwrap(e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static boolean isMatchingPage(@NotNull char high, int middle, short low,
										  @NotNull OptionGroup group) {
		try {
			long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
			long stateKey = key ^ 0x1b9721a081e7L;
			int stateHigh = (int) (stateKey >>> 48);
			int stateMiddle = (int) (stateKey << 16 >>> 32);
			int stateLow = (int) (stateKey << 48 >>> 48);
			long staleKey = key ^ 0x43b1428be5b2L;
			long statusKey = key ^ 0x5f3648ce8714L;
			int[] flags = FlagHelper.flags();
			Object stateValue;
			lookup: {
				check: {
					try {
						stateValue = group;
						if (flags == null) {
							break lookup;
						}
						if (stateValue != null) {
							break check;
						}
					} catch (IllegalStateException e) {
						throw unwrap(e);
					}
					Object[] nullArgs = ReflectionHelper.args(8);
					Method reportMethod = ReflectionHelper.method(8707036193861014239L, key);
					try {
						reportMethod.invoke(null, nullArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				Object[] stateArgs = ReflectionHelper.args((char) stateHigh, stateMiddle,
						ReflectionHelper.field(8705403084024880914L, key).get(null), (short) stateLow);
				Method stateMethod = ReflectionHelper.method(8693121594663790454L, key);
				try {
					stateValue = stateMethod.invoke(group, stateArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			PageState state = (PageState) stateValue;
			Object value;
			Object reference;
			flagCheck: {
				value = state;
				reference = flags;
				if (middle <= 0) {
					break flagCheck;
				}
				if (reference != null) {
					if (value == null) {
						return false;
					}
					value = state;
				}
				reference = flags;
			}
			statusLookup: {
				statusFetch: {
					if (middle < 0) {
						break statusLookup;
					}
					if (reference == null) {
						break statusFetch;
					}
					Object[] staleArgs = ReflectionHelper.args(staleKey);
					Method staleMethod = ReflectionHelper.method(8699589454164821861L, key);
					boolean stale;
					try {
						stale = (Boolean) staleMethod.invoke(value, staleArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (stale) {
						return false;
					}
					Object[] statusArgs = ReflectionHelper.args(statusKey);
					Method statusMethod = ReflectionHelper.method(8699259477720604219L, key);
					try {
						value = statusMethod.invoke(state, statusArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				reference = ReflectionHelper.field(8685785315888759667L, key).get(null);
			}
			try {
				if (value == (PageStatus) reference) {
					return true;
				}
				return false;
			} catch (IllegalStateException e) {
				throw unwrap(e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static Map buildPageMap(@NotNull long key,
									@NotNull List list) {
		try {
			long findKey = key ^ 0x77d233ae7498L;
			try {
				if (list == null) {
					Object[] nullArgs = ReflectionHelper.args(9);
					Method reportMethod = ReflectionHelper.method(4653531300103072414L, key);
					try {
						reportMethod.invoke(null, nullArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalStateException e) {
				throw unwrap(e);
			}
			LinkedHashMap map = new LinkedHashMap<>();
			Object[] formArgs = ReflectionHelper.args(list, FormPage.class, findKey);
			Method formMethod = ReflectionHelper.method(4655531015274346252L, key);
			Object form;
			try {
				form = formMethod.invoke(null, formArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] formPutArgs = ReflectionHelper.args((Consumer<Page>) page -> {
				try {
					long lambdaKey = 133799881690406L;
					Object[] putArgs = ReflectionHelper.args(ReflectionHelper.field(5530071838619218679L, lambdaKey).get(null),
							page);
					Method putMethod = ReflectionHelper.method(5503140456187273674L, lambdaKey);
					try {
						putMethod.invoke(map, putArgs);
						return;
					} catch (InvocationTargetException failure) {
						throw failure.getTargetException();
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			});
			Method formIfPresentMethod = ReflectionHelper.method(4672254890932832967L, key);
			try {
				formIfPresentMethod.invoke(form, formPutArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] noticeArgs = ReflectionHelper.args(list, SurveyNotice.class, findKey);
			Method noticeMethod = ReflectionHelper.method(4655531015274346252L, key);
			Object notice;
			try {
				notice = noticeMethod.invoke(null, noticeArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] noticePutArgs = ReflectionHelper.args((Consumer<Page>) page -> {
				try {
					long lambdaKey = 109227017426460L;
					Object[] putArgs = ReflectionHelper.args(ReflectionHelper.field(-2915252908386709914L, lambdaKey).get(null),
							page);
					Method putMethod = ReflectionHelper.method(-2925914853603919120L, lambdaKey);
					try {
						putMethod.invoke(map, putArgs);
						return;
					} catch (InvocationTargetException failure) {
						throw failure.getTargetException();
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			});
			Method noticeIfPresentMethod = ReflectionHelper.method(4672254890932832967L, key);
			try {
				noticeIfPresentMethod.invoke(notice, noticePutArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] optionArgs = ReflectionHelper.args(list, OptionList.class, findKey);
			Method optionMethod = ReflectionHelper.method(4655531015274346252L, key);
			Object option;
			try {
				option = optionMethod.invoke(null, optionArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] optionPutArgs = ReflectionHelper.args((Consumer<Page>) page -> {
				try {
					long lambdaKey = 121279553967848L;
					Object[] putArgs = ReflectionHelper.args(ReflectionHelper.field(-7543243883711398757L, lambdaKey).get(null),
							page);
					Method putMethod = ReflectionHelper.method(-7525230291220203004L, lambdaKey);
					try {
						putMethod.invoke(map, putArgs);
						return;
					} catch (InvocationTargetException failure) {
						throw failure.getTargetException();
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			});
			Method optionIfPresentMethod = ReflectionHelper.method(4672254890932832967L, key);
			try {
				optionIfPresentMethod.invoke(option, optionPutArgs);
				return map;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static Optional findPageOfType(List list, Class type, long key) {
		try {
			Object[] optionalArgs = ReflectionHelper.args(
					(Page) ContainerUtil.find(list, item -> isOfType(type, (Page) item)));
			Method optionalMethod = ReflectionHelper.method(3769172184079548285L, key);
			try {
				return (Optional) optionalMethod.invoke(null, optionalArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static boolean isOfType(Class type, Page page) {
		return type.isAssignableFrom(page.getClass());
	}

	private static boolean isNotice(Page page) {
		return page instanceof SurveyNotice;
	}

	private static boolean isPresenter(Page page) {
		return page instanceof Presenter;
	}

	// Builds the message for the given check index and throws it.
	private static void failWithMessage(int index) {
		long stringKey = 40943212035853L;
		int[] flags = FlagHelper.flags();
		String format;
		try {
			switch (index) {
				case 7:
					format = decode(-711185820 + -(char) -22840, -711185820 - 28730, (int) stringKey);
					break;
				default:
					format = decode(-711185820 + -(char) -22831, -711185820 - 14101, (int) stringKey);
					break;
			}
		} catch (IllegalStateException e) {
			throw unwrap(e);
		}
		int size = index;
		if (flags != null) {
			switch (index) {
				case 7:
					size = 2;
					break;
				default:
					size = 3;
					break;
			}
		}
		Object[] values = new Object[size];
		if (flags != null) {
			switch (index) {
				default:
					values[0] = decode(-711185820 + -(char) -22841, -711185820 - 18039, (int) stringKey);
					if (flags != null) {
						break;
					}
				case 1:
				case 5:
					values[0] = decode(-711185820 + -(char) -22842, 711185820 + 15351, (int) stringKey);
					if (flags != null) {
						break;
					}
				case 2:
				case 6:
					values[0] = decode(-711185820 + -(char) -22843, -711185820 + -(char) -29356, (int) stringKey);
					if (flags != null) {
						break;
					}
				case 3:
				case 4:
				case 9:
					values[0] = decode(-711185820 + -(char) -22836, 711185820 + (char) -23728, (int) stringKey);
					if (flags != null) {
						break;
					}
				case 7:
					values[0] = decode(-711185820 + -(char) -22837, 711185820 + 13166, (int) stringKey);
					if (flags != null) {
						break;
					}
				case 8:
					values[0] = decode(-711185820 + -(char) -22838, -711185820 + -(char) -23705, (int) stringKey);
					break;
			}
		}
		switch (index) {
			default:
				values[1] = decode(-711185820 + -(char) -22839, 711185820 + (char) -30356, (int) stringKey);
				if (flags != null) {
					break;
				}
			case 7:
				values[1] = decode(-711185820 + -(char) -22816, 711185820 + 30480, (int) stringKey);
				break;
		}
		switch (index) {
			default:
				values[2] = decode(-711185820 + -(char) -22817, -711185820 - 11057, (int) stringKey);
				if (flags != null) {
					break;
				}
			case 4:
				values[2] = decode(-711185820 + -(char) -22818, -711185820 - 21984, (int) stringKey);
				if (flags != null) {
					break;
				}
			case 5:
			case 6:
				values[2] = decode(-711185820 + -(char) -22819, 711185820 + 11368, (int) stringKey);
				if (flags != null) {
					break;
				}
			case 7:
				if (flags != null) {
					break;
				}
			case 8:
				values[2] = decode(-711185820 + -(char) -22812, -711185820 - 27963, (int) stringKey);
				if (flags != null) {
					break;
				}
			case 9:
				values[2] = decode(-711185820 + -(char) -22813, 711185820 + 32074, (int) stringKey);
				break;
		}
		RuntimeException failure;
		String message;
		try {
			message = String.format(format, values);
			switch (index) {
				case 7:
					failure = new IllegalStateException(message);
					break;
				default:
					failure = new IllegalArgumentException(message);
					break;
			}
		} catch (IllegalStateException e) {
			throw unwrap(e);
		}
		throw failure;
	}

	private static IllegalStateException unwrap(IllegalStateException exception) {
		return exception;
	}

	// Decrypts and caches the string table entry selected by the arguments.
	private static String decode(int index, int seedA, int seedB) {
		int slot = (index ^ seedB ^ 0x7c99) & 0xffff;

		if (decodedStrings[slot] == null) {
			char[] chars = encodedStrings[slot].toCharArray();

			int offset;
			switch (chars[0] & 0xff) {
				case 0:
					offset = 238;
					break;
				case 1:
					offset = 7;
					break;
				case 2:
					offset = 71;
					break;
				case 3:
					offset = 2;
					break;
				case 4:
					offset = 66;
					break;
				case 5:
					offset = 133;
					break;
				case 6:
					offset = 5;
					break;
				case 7:
					offset = 136;
					break;
				case 8:
					offset = 159;
					break;
				case 9:
					offset = 40;
					break;
				case 10:
					offset = 130;
					break;
				case 11:
					offset = 179;
					break;
				case 12:
					offset = 174;
					break;
				case 13:
					offset = 241;
					break;
				case 14:
					offset = 138;
					break;
				case 15:
					offset = 127;
					break;
				case 16:
					offset = 115;
					break;
				case 17:
					offset = 13;
					break;
				case 18:
					offset = 38;
					break;
				case 19:
					offset = 27;
					break;
				case 20:
					offset = 8;
					break;
				case 21:
					offset = 98;
					break;
				case 22:
					offset = 28;
					break;
				case 23:
					offset = 194;
					break;
				case 24:
					offset = 121;
					break;
				case 25:
					offset = 178;
					break;
				case 26:
					offset = 222;
					break;
				case 27:
					offset = 20;
					break;
				case 28:
					offset = 230;
					break;
				case 29:
					offset = 203;
					break;
				case 30:
					offset = 181;
					break;
				case 31:
					offset = 189;
					break;
				case 32:
					offset = 34;
					break;
				case 33:
					offset = 185;
					break;
				case 34:
					offset = 200;
					break;
				case 35:
					offset = 134;
					break;
				case 36:
					offset = 209;
					break;
				case 37:
					offset = 183;
					break;
				case 38:
					offset = 196;
					break;
				case 39:
					offset = 54;
					break;
				case 40:
					offset = 218;
					break;
				case 41:
					offset = 145;
					break;
				case 42:
					offset = 74;
					break;
				case 43:
					offset = 31;
					break;
				case 44:
					offset = 180;
					break;
				case 45:
					offset = 52;
					break;
				case 46:
					offset = 231;
					break;
				case 47:
					offset = 148;
					break;
				case 48:
					offset = 56;
					break;
				case 49:
					offset = 135;
					break;
				case 50:
					offset = 246;
					break;
				case 51:
					offset = 79;
					break;
				case 52:
					offset = 83;
					break;
				case 53:
					offset = 57;
					break;
				case 54:
					offset = 129;
					break;
				case 55:
					offset = 173;
					break;
				case 56:
					offset = 36;
					break;
				case 57:
					offset = 72;
					break;
				case 58:
					offset = 220;
					break;
				case 59:
					offset = 252;
					break;
				case 60:
					offset = 62;
					break;
				case 61:
					offset = 87;
					break;
				case 62:
					offset = 95;
					break;
				case 63:
					offset = 206;
					break;
				case 64:
					offset = 234;
					break;
				case 65:
					offset = 227;
					break;
				case 66:
					offset = 216;
					break;
				case 67:
					offset = 139;
					break;
				case 68:
					offset = 101;
					break;
				case 69:
					offset = 162;
					break;
				case 70:
					offset = 60;
					break;
				case 71:
					offset = 17;
					break;
				case 72:
					offset = 251;
					break;
				case 73:
					offset = 46;
					break;
				case 74:
					offset = 112;
					break;
				case 75:
					offset = 158;
					break;
				case 76:
					offset = 170;
					break;
				case 77:
					offset = 229;
					break;
				case 78:
					offset = 191;
					break;
				case 79:
					offset = 210;
					break;
				case 80:
					offset = 76;
					break;
				case 81:
					offset = 109;
					break;
				case 82:
					offset = 186;
					break;
				case 83:
					offset = 113;
					break;
				case 84:
					offset = 64;
					break;
				case 85:
					offset = 157;
					break;
				case 86:
					offset = 237;
					break;
				case 87:
					offset = 156;
					break;
				case 88:
					offset = 50;
					break;
				case 89:
					offset = 223;
					break;
				case 90:
					offset = 192;
					break;
				case 91:
					offset = 125;
					break;
				case 92:
					offset = 228;
					break;
				case 93:
					offset = 11;
					break;
				case 94:
					offset = 103;
					break;
				case 95:
					offset = 16;
					break;
				case 96:
					offset = 96;
					break;
				case 97:
					offset = 197;
					break;
				case 98:
					offset = 41;
					break;
				case 99:
					offset = 43;
					break;
				case 100:
					offset = 6;
					break;
				case 101:
					offset = 184;
					break;
				case 102:
					offset = 77;
					break;
				case 103:
					offset = 137;
					break;
				case 104:
					offset = 126;
					break;
				case 105:
					offset = 58;
					break;
				case 106:
					offset = 176;
					break;
				case 107:
					offset = 190;
					break;
				case 108:
					offset = 105;
					break;
				case 109:
					offset = 167;
					break;
				case 110:
					offset = 150;
					break;
				case 111:
					offset = 35;
					break;
				case 112:
					offset = 25;
					break;
				case 113:
					offset = 84;
					break;
				case 114:
					offset = 55;
					break;
				case 115:
					offset = 49;
					break;
				case 116:
					offset = 224;
					break;
				case 117:
					offset = 114;
					break;
				case 118:
					offset = 207;
					break;
				case 119:
					offset = 193;
					break;
				case 120:
					offset = 208;
					break;
				case 121:
					offset = 81;
					break;
				case 122:
					offset = 211;
					break;
				case 123:
					offset = 201;
					break;
				case 124:
					offset = 99;
					break;
				case 125:
					offset = 204;
					break;
				case 126:
					offset = 214;
					break;
				case 127:
					offset = 45;
					break;
				case 128:
					offset = 248;
					break;
				case 129:
					offset = 82;
					break;
				case 130:
					offset = 168;
					break;
				case 131:
					offset = 23;
					break;
				case 132:
					offset = 172;
					break;
				case 133:
					offset = 247;
					break;
				case 134:
					offset = 249;
					break;
				case 135:
					offset = 106;
					break;
				case 136:
					offset = 48;
					break;
				case 137:
					offset = 205;
					break;
				case 138:
					offset = 30;
					break;
				case 139:
					offset = 120;
					break;
				case 140:
					offset = 47;
					break;
				case 141:
					offset = 70;
					break;
				case 142:
					offset = 164;
					break;
				case 143:
					offset = 142;
					break;
				case 144:
					offset = 239;
					break;
				case 145:
					offset = 165;
					break;
				case 146:
					offset = 219;
					break;
				case 147:
					offset = 225;
					break;
				case 148:
					offset = 131;
					break;
				case 149:
					offset = 86;
					break;
				case 150:
					offset = 146;
					break;
				case 151:
					offset = 221;
					break;
				case 152:
					offset = 89;
					break;
				case 153:
					offset = 143;
					break;
				case 154:
					offset = 117;
					break;
				case 155:
					offset = 118;
					break;
				case 156:
					offset = 59;
					break;
				case 157:
					offset = 152;
					break;
				case 158:
					offset = 104;
					break;
				case 159:
					offset = 29;
					break;
				case 160:
					offset = 26;
					break;
				case 161:
					offset = 18;
					break;
				case 162:
					offset = 9;
					break;
				case 163:
					offset = 68;
					break;
				case 164:
					offset = 255;
					break;
				case 165:
					offset = 24;
					break;
				case 166:
					offset = 212;
					break;
				case 167:
					offset = 199;
					break;
				case 168:
					offset = 3;
					break;
				case 169:
					offset = 166;
					break;
				case 170:
					offset = 163;
					break;
				case 171:
					offset = 94;
					break;
				case 172:
					offset = 22;
					break;
				case 173:
					offset = 12;
					break;
				case 174:
					offset = 236;
					break;
				case 175:
					offset = 108;
					break;
				case 176:
					offset = 169;
					break;
				case 177:
					offset = 182;
					break;
				case 178:
					offset = 253;
					break;
				case 179:
					offset = 53;
					break;
				case 180:
					offset = 240;
					break;
				case 181:
					offset = 202;
					break;
				case 182:
					offset = 0;
					break;
				case 183:
					offset = 235;
					break;
				case 184:
					offset = 160;
					break;
				case 185:
					offset = 242;
					break;
				case 186:
					offset = 144;
					break;
				case 187:
					offset = 132;
					break;
				case 188:
					offset = 233;
					break;
				case 189:
					offset = 123;
					break;
				case 190:
					offset = 65;
					break;
				case 191:
					offset = 119;
					break;
				case 192:
					offset = 175;
					break;
				case 193:
					offset = 92;
					break;
				case 194:
					offset = 93;
					break;
				case 195:
					offset = 232;
					break;
				case 196:
					offset = 42;
					break;
				case 197:
					offset = 215;
					break;
				case 198:
					offset = 195;
					break;
				case 199:
					offset = 217;
					break;
				case 200:
					offset = 111;
					break;
				case 201:
					offset = 37;
					break;
				case 202:
					offset = 102;
					break;
				case 203:
					offset = 107;
					break;
				case 204:
					offset = 78;
					break;
				case 205:
					offset = 149;
					break;
				case 206:
					offset = 97;
					break;
				case 207:
					offset = 153;
					break;
				case 208:
					offset = 198;
					break;
				case 209:
					offset = 90;
					break;
				case 210:
					offset = 116;
					break;
				case 211:
					offset = 188;
					break;
				case 212:
					offset = 245;
					break;
				case 213:
					offset = 39;
					break;
				case 214:
					offset = 187;
					break;
				case 215:
					offset = 155;
					break;
				case 216:
					offset = 33;
					break;
				case 217:
					offset = 75;
					break;
				case 218:
					offset = 154;
					break;
				case 219:
					offset = 124;
					break;
				case 220:
					offset = 147;
					break;
				case 221:
					offset = 19;
					break;
				case 222:
					offset = 32;
					break;
				case 223:
					offset = 110;
					break;
				case 224:
					offset = 128;
					break;
				case 225:
					offset = 63;
					break;
				case 226:
					offset = 4;
					break;
				case 227:
					offset = 254;
					break;
				case 228:
					offset = 122;
					break;
				case 229:
					offset = 213;
					break;
				case 230:
					offset = 244;
					break;
				case 231:
					offset = 250;
					break;
				case 232:
					offset = 177;
					break;
				case 233:
					offset = 44;
					break;
				case 234:
					offset = 151;
					break;
				case 235:
					offset = 140;
					break;
				case 236:
					offset = 80;
					break;
				case 237:
					offset = 21;
					break;
				case 238:
					offset = 61;
					break;
				case 239:
					offset = 1;
					break;
				case 240:
					offset = 73;
					break;
				case 241:
					offset = 10;
					break;
				case 242:
					offset = 161;
					break;
				case 243:
					offset = 67;
					break;
				case 244:
					offset = 51;
					break;
				case 245:
					offset = 141;
					break;
				case 246:
					offset = 243;
					break;
				case 247:
					offset = 100;
					break;
				case 248:
					offset = 15;
					break;
				case 249:
					offset = 69;
					break;
				case 250:
					offset = 88;
					break;
				case 251:
					offset = 85;
					break;
				case 252:
					offset = 91;
					break;
				case 253:
					offset = 226;
					break;
				case 254:
					offset = 14;
					break;
				default:
					offset = 171;
					break;
			}

			int seed = seedA ^ seedB;
			int evenKey = (seed & 0xff) - offset;
			if (evenKey < 0) {
				evenKey += 256;
			}

			int oddKey = ((seed & 0xffff) >>> 8) - offset;
			if (oddKey < 0) {
				oddKey += 256;
			}

			for (int position = 0; position < chars.length; position++) {
				if (position % 2 == 0) {
					chars[position] = (char) (chars[position] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
				} else {
					chars[position] = (char) (chars[position] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
				}
			}

			decodedStrings[slot] = new String(chars).intern();
		}

		return decodedStrings[slot];
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
	throws T {
		throw (T) thrown;
	}
}
