package com.intellij.ide.actionlauncher;

import com.intellij.shared.model.ServiceResponse;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.startup.ActionCallback2;
import com.intellij.ide.startup.AsyncServiceClient;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class TrialSurveyController extends BasePanel implements TrialActions {
	private static final Logger LOGGER;
	private final List<ActionItem> entries;
	private final AsyncServiceClient manager;
	private final Executor executor;
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	// Fills the encoded string table read by decodeString
	static {
		String[] ss = new String[22];
		int i = 0;
		String s = "";
		int length = "".length();
		char c = '\u001b';
		int i1 = -1;
		l1:
		while (true) {
			int i2 = 11;
			i1++;
			String s1 = s.substring(i1, i1 + c);
			int i3 = -1;
			while (true) {
				int i4 = i3;
				int i5 = i3;
				char[] cs = s1.toCharArray();
				int length1 = cs.length;
				int i6 = 0;
				int i7 = length1;
				char[] cs1 = cs;
				int i8 = i2;
				int i9;
				if (length1 <= 1) {
					i9 = 0;
				} else {
					i9 = 1;
				}
				while (true) {
					if (i9 != 0) {
						int i10 = i7;
						char[] cs2 = cs1;
						int i11 = i8;
						i7 = i10;
						if (i10 <= i6) {
							String s2 = new String(cs1).intern();
							int i12 = i7;
							switch (i4) {
								case 0:
									ss[i++] = s2;
									if ((i1 += c) < length) {
										c = s.charAt(i1);
										break;
									}
									encodedStrings = ss;
									decodedStrings = new String[22];
									LOGGER = Logger.getInstance(TrialSurveyController.class);
									break l1;
								default:
									ss[i++] = s2;
									if ((i1 += c) < length) {
										c = s.charAt(i1);
										continue l1;
									}
									s = "";
									length = "".length();
									c = '\u0006';
									i1 = -1;
									break;
							}
							i2 = 97;
							i1++;
							s1 = s.substring(i1, i1 + c);
							i3 = 0;
							break;
						}
						i9 = 0;
						continue;
					}
					int i10 = i8;
					char[] cs2 = cs1;
					int i11 = i6;
					while (true) {
						char[] cs3 = cs2;
						int i12 = i11;
						int i13 = i10;
						char c1 = cs2[i11];
						int i14;
						switch (i6 % 7) {
							case 0:
								i14 = 51;
								break;
							case 1:
								i14 = 55;
								break;
							case 2:
								i14 = 79;
								break;
							case 3:
								i14 = 125;
								break;
							case 4:
								i14 = 63;
								break;
							case 5:
								i14 = 115;
								break;
							default:
								i14 = 28;
								break;
						}
						cs3[i12] = (char) (c1 ^ (i13 ^ i14));
						i6++;
						if (i8 != 0) {
							i9 = 1;
							break;
						}
						i10 = i8;
						cs2 = cs1;
						i11 = i8;
					}
				}
			}
		}
	}

	public TrialSurveyController(@NotNull com.intellij.ide.licensing.ActionContext context, @NotNull com.intellij.ide.licensing.ActionRequest request, @NotNull long id, @NotNull int flags, @NotNull ActionCallback2 callback, @NotNull com.intellij.ide.consent.RemoteEndpoint endpoint, @NotNull NamedText namedText, @NotNull List list, @NotNull Executor executor) throws IllegalAccessException {
		long l2 = id << 32 | (long) flags << 32 >>> 32;
		long l3 = l2 ^ 0x57fe29c1f3aaL;
		long l4 = l2 ^ 0x6d30fac30c17L;
		long l5 = l2 ^ 0x1ff354b40506L;
		long l6 = l2 ^ 0x1ff354b40506L;
		long l7 = l2 ^ 0x39af02fc149cL;
		long l8 = l2 ^ 0x36adc3c24610L;
		int z1 = ReportFlags.primary();
		if (context == null) {
			throwForCode(0);
		}
		if (request == null) {
			throwForCode(1);
		}
		if (callback == null) {
			throwForCode(2);
		}
		if (endpoint == null) {
			throwForCode(3);
		}
		if (namedText == null) {
			throwForCode(4);
		}
		if (list == null) {
			throwForCode(5);
		}
		if (executor == null) {
			throwForCode(6);
		}
		super(context, request, callback, endpoint, (com.intellij.ide.licensing.startup.ActionMode) ReflectionHelper.field(-4568020680860009713L, l2).get(null), l3);
		try {
			this.executor = executor;
			Object[] os = ReflectionHelper.args(list, l4);
			Method method = ReflectionHelper.method(-4572359550322811550L, l2);
			try {
				method.invoke(null, os);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			entries = new ArrayList<>();
			Object[] os1 = ReflectionHelper.args(l5, ReflectionHelper.field(-4567876611909801113L, l2).get(null), (Consumer<ActionEvent>) z2 -> {
				try {
					long l9 = 65786538225322L;
					Object[] os12 = ReflectionHelper.args(ReflectionHelper.field(-1410002064339105902L, l9).get(null), l9 ^ 0x60171abdea82L, z2);
					Method method12 = ReflectionHelper.method(-1439017227744743419L, l9);
					try {
						method12.invoke(namedText, os12);
						return;
					} catch (InvocationTargetException e1) {
						throw e1.getTargetException();
					}
				} catch (Throwable undeclared$) {
					throw rethrowUnchecked(undeclared$);
				}
			});
			Method method1 = ReflectionHelper.method(-4552205550906584459L, l2);
			try {
				method1.invoke(this, os1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] os2 = ReflectionHelper.args(l6, ReflectionHelper.field(-4567876611909801113L, l2).get(null), (Consumer<ActionEvent>) z2 -> {
				try {
					long l9 = 85888284652942L;
					Object[] os12 = ReflectionHelper.args(ReflectionHelper.field(8595928441076817078L, l9).get(null), l9 ^ 0x15df693271a6L, z2);
					Method method12 = ReflectionHelper.method(8627688571380813435L, l9);
					try {
						method12.invoke(this, os12);
						return;
					} catch (InvocationTargetException e1) {
						throw e1.getTargetException();
					}
				} catch (Throwable undeclared$) {
					throw rethrowUnchecked(undeclared$);
				}
			});
			Method method2 = ReflectionHelper.method(-4543261202121210367L, l2);
			try {
				method2.invoke(namedText, os2);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object o1 = ReflectionHelper.field(-4572308354442303741L, l2).get(this);
			Object[] os3 = ReflectionHelper.args(namedText);
			Method method3 = ReflectionHelper.method(-4327505983366041412L, l2);
			try {
				method3.invoke(o1, os3);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object o2 = ReflectionHelper.field(-4572308354442303741L, l2).get(this);
			Object[] os4 = ReflectionHelper.args(list);
			Method method4 = ReflectionHelper.method(-4351506279340173812L, l2);
			try {
				method4.invoke(o2, os4);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			manager = new AsyncServiceClient(endpoint, l7, callback, request);
			Object[] os5 = ReflectionHelper.args(request, l8);
			Method method5 = ReflectionHelper.method(-4572799862840113193L, l2);
			try {
				method5.invoke(this, os5);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] os6 = ReflectionHelper.noArgs();
			Method method6 = ReflectionHelper.method(-4384138928520518901L, l2);
			Iterator iterator;
			try {
				iterator = (Iterator) method6.invoke(list, os6);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			while (true) {
				Object[] os7 = ReflectionHelper.noArgs();
				Method method7 = ReflectionHelper.method(-4380340158093413655L, l2);
				boolean booleanValue;
				try {
					booleanValue = (Boolean) method7.invoke(iterator, os7);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (!booleanValue) {
					break;
				}
				Object[] os8 = ReflectionHelper.noArgs();
				Method method8 = ReflectionHelper.method(-4380856398862012092L, l2);
				Object o3;
				try {
					o3 = method8.invoke(iterator, os8);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				ActionItem o4 = (ActionItem) o3;
				try {
					Object[] os9 = ReflectionHelper.args(l6, ReflectionHelper.field(-4545343543023447888L, l2).get(null), (Consumer<ActionFeature>) zf -> {
						try {
							long l9 = 85322732804807L;
							Object[] os12 = ReflectionHelper.args(ReflectionHelper.field(1761974624828393512L, l9).get(null), l9 ^ 0x165bbaae1eefL, zf);
							Method method12 = ReflectionHelper.method(1797699928756429106L, l9);
							try {
								method12.invoke(this, os12);
								return;
							} catch (InvocationTargetException e1) {
								throw e1.getTargetException();
							}
						} catch (Throwable undeclared$) {
							throw rethrowUnchecked(undeclared$);
						}
					});
					Method method9 = ReflectionHelper.method(-4543261202121210367L, l2);
					try {
						method9.invoke(o4, os9);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] os10 = ReflectionHelper.args(l6, ReflectionHelper.field(-4567876611909801113L, l2).get(null), (Consumer<ActionEvent>) z2 -> {
						try {
							long l9 = 123374941952496L;
							Object[] os12 = ReflectionHelper.args(ReflectionHelper.field(-2651246376609173304L, l9).get(null), l9 ^ 0x2bf77216ddd8L, z2);
							Method method12 = ReflectionHelper.method(-2610527425293098491L, l9);
							try {
								method12.invoke(this, os12);
								return;
							} catch (InvocationTargetException e1) {
								throw e1.getTargetException();
							}
						} catch (Throwable undeclared$) {
							throw rethrowUnchecked(undeclared$);
						}
					});
					Method method10 = ReflectionHelper.method(-4543261202121210367L, l2);
					try {
						method10.invoke(o4, os10);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] os11 = ReflectionHelper.args(l6, ReflectionHelper.field(-4542599293632958128L, l2).get(null), (Consumer<com.intellij.ide.licensing.events.ActionState>) i2 -> {
						try {
							long l9 = 34826782956492L;
							Object[] os12 = ReflectionHelper.args(ReflectionHelper.field(-2781438410309031741L, l9).get(null), l9 ^ 0x446ebb86dfe4L, i2);
							Method method12 = ReflectionHelper.method(-2739907408558202823L, l9);
							try {
								method12.invoke(this, os12);
								return;
							} catch (InvocationTargetException e1) {
								throw e1.getTargetException();
							}
						} catch (Throwable undeclared$) {
							throw rethrowUnchecked(undeclared$);
						}
					});
					Method method11 = ReflectionHelper.method(-4543261202121210367L, l2);
					try {
						method11.invoke(o4, os11);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					int i1 = z1;
					if (flags <= 0) {
						if (i1 == 0) {
							return;
						}
						i1 = z1;
					}
					if (i1 != 0) {
						continue;
					}
				} catch (IllegalArgumentException e) {
					throw unwrap(e);
				}
				break;
			}
			Object[] os7 = ReflectionHelper.args(l5, ReflectionHelper.field(-4542477626977594814L, l2).get(null), (Consumer<com.intellij.ide.startup.ActionVisitor>) o6 -> {
				try {
					long l9 = 110655926495943L;
					long l10 = l9 ^ 0x3050d8c9aa72L;
					long l11 = l9 ^ 0x3f6612b0eeefL;
					Object[] os12 = ReflectionHelper.args(ReflectionHelper.field(-1725889349756131572L, l9).get(null), l10, (Supplier<com.intellij.ide.licensing.startup.ActionMode>) () -> {
						try {
							return (com.intellij.ide.licensing.startup.ActionMode) ReflectionHelper.field(-2919916609888031506L, 82576846869950L).get(null);
						} catch (Throwable undeclared$) {
							throw rethrowUnchecked(undeclared$);
						}
					});
					Method method12 = ReflectionHelper.method(-1698960319601434422L, l9);
					try {
						method12.invoke(o6, os12);
					} catch (InvocationTargetException e1) {
						throw e1.getTargetException();
					}
					Object[] os13 = ReflectionHelper.args(ReflectionHelper.field(-1698506730161866022L, l9).get(null), l11, o6);
					Method method13 = ReflectionHelper.method(-1699323783693306776L, l9);
					try {
						method13.invoke(namedText, os13);
					} catch (InvocationTargetException e1) {
						throw e1.getTargetException();
					}
					list.forEach((Consumer<ActionItem>) o9 -> {
						try {
							long l12 = 63670272426567L;
							Object[] os14 = ReflectionHelper.args(ReflectionHelper.field(-9156402515806317990L, l12).get(null), l12 ^ 0x622a6678866fL, o6);
							Method method14 = ReflectionHelper.method(-9157340548785365784L, l12);
							try {
								method14.invoke(o9, os14);
								return;
							} catch (InvocationTargetException e2) {
								throw e2.getTargetException();
							}
						} catch (Throwable undeclared$) {
							throw rethrowUnchecked(undeclared$);
						}
					});
				} catch (Throwable undeclared$) {
					throw rethrowUnchecked(undeclared$);
				}
			});
			Method method7 = ReflectionHelper.method(-4552205550906584459L, l2);
			try {
				method7.invoke(this, os7);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	private static void checkRequiredEntries(List list, long l) {
		try {
			int z1 = ReportFlags.primary();
			boolean booleanValue;
			l1:
			{
				l2:
				{
					IllegalArgumentException e;
					try {
						Object[] os = ReflectionHelper.noArgs();
						Method method = ReflectionHelper.method(-3464323702307858718L, l);
						try {
							booleanValue = (Boolean) method.invoke(list, os);
						} catch (InvocationTargetException e1) {
							throw e1.getTargetException();
						}
						if (z1 == 0) {
							break l1;
						}
						if (!booleanValue) {
							break l2;
						}
					} catch (IllegalArgumentException e1) {
						try {
							throw unwrap(e1);
						} catch (IllegalArgumentException e2) {
							e = e2;
							throw unwrap(e);
						}
					}
					try {
						throw new IllegalArgumentException(decodeString(2050196940 + 4428, -2050196940 - 9868, (int) l));
					} catch (IllegalArgumentException e1) {
						e = e1;
					}
					throw unwrap(e);
				}
				booleanValue = ContainerUtil.exists(list, given0 -> isRequiredNotification((ActionItem) given0));
			}
			try {
				if (!booleanValue) {
					throw new IllegalStateException(decodeString(2050196940 + 4429, 2050196940 + 20268, (int) l));
				}
				return;
			} catch (IllegalArgumentException e) {
				throw unwrap(e);
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	private void bindActions(com.intellij.ide.licensing.ActionRequest request, long l1) {
		try {
			long l2 = l1 ^ 0x49f6ac63d1ceL;
			long l3 = l2 >>> 32;
			int i = (int) (l2 << 32 >>> 32);
			long l4 = l1 ^ 0x584146b28067L;
			Object[] os = ReflectionHelper.args(ReflectionHelper.field(-8753483017041421518L, l1).get(null), l3, ReflectionHelper.field(-8752230595153204492L, l1).get(null), (Function<ActionItem, Runnable>) o2 -> {
				long l5 = 15954030964025L;
				try {
					if (o2 instanceof NamedText) {
						return null;
					}
				} catch (IllegalArgumentException e1) {
					throw unwrap(e1);
				}
				return () -> {
					try {
						long l6 = 30214065893374L;
						Object[] os3 = ReflectionHelper.args(ReflectionHelper.field(3258579028563378501L, l6).get(null), l6 ^ 0x40b8c72a2bd6L, (ActionItem) ContainerUtil.find((List) ReflectionHelper.field(3254637511266306722L, l6).get(this), given0 -> isNamedTextItem((ActionItem) given0)));
						Method method3 = ReflectionHelper.method(3299977910730986507L, l6);
						try {
							method3.invoke(this, os3);
							return;
						} catch (InvocationTargetException e2) {
							throw e2.getTargetException();
						}
					} catch (Throwable undeclared$) {
						throw rethrowUnchecked(undeclared$);
					}
				};
			}, i);
			Method method = ReflectionHelper.method(-8747679582747351183L, l1);
			try {
				method.invoke(this, os);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] os1 = ReflectionHelper.args(ReflectionHelper.field(-8722978257567985519L, l1).get(null), l4, request);
			Method method1 = ReflectionHelper.method(-8756413204514914374L, l1);
			try {
				method1.invoke(this, os1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] os2 = ReflectionHelper.args(ReflectionHelper.field(-8752230595153204492L, l1).get(null), l4, (ActionItem) ContainerUtil.find((List) ReflectionHelper.field(-8747165394283257581L, l1).get(this), given0 -> isNamedText((ActionItem) given0)));
			Method method2 = ReflectionHelper.method(-8756413204514914374L, l1);
			try {
				method2.invoke(this, os2);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	static List collectFutures(@NotNull long l, @NotNull TrialActions v1, List list) {
		try {
			long l1 = l ^ 0x72fd9ed1c3d5L;
			long l2 = l1 >>> 32;
			int i = (int) (l1 << 32 >>> 32);
			long l3 = l ^ 0x77c85e700daL;
			int z1 = ReportFlags.primary();
			try {
				if (v1 == null) {
					Object[] os = ReflectionHelper.args(7);
					Method method = ReflectionHelper.method(4029665088854427412L, l);
					try {
						method.invoke(null, os);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalArgumentException e) {
				throw unwrap(e);
			}
			ArrayList list1 = new ArrayList<>();
			Object[] os = ReflectionHelper.noArgs();
			Method method = ReflectionHelper.method(3768963887350699117L, l);
			Iterator iterator;
			try {
				iterator = (Iterator) method.invoke(list, os);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			while (true) {
				Object[] os1 = ReflectionHelper.noArgs();
				Method method1 = ReflectionHelper.method(3770502058708583823L, l);
				boolean booleanValue;
				try {
					booleanValue = (Boolean) method1.invoke(iterator, os1);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object o1 = null;
				int i1;
				if (booleanValue) {
					Object[] os2 = ReflectionHelper.noArgs();
					Method method2 = ReflectionHelper.method(3770205719192127010L, l);
					try {
						o1 = method2.invoke(iterator, os2);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					i1 = 0;
				} else {
					i1 = 1;
				}
				while (true) {
					if (i1 != 0) {
						o1 = list1;
						if (l > 0L) {
							return (List) o1;
						}
						i1 = 0;
						continue;
					}
					ActionItem o2 = (ActionItem) o1;
					IllegalArgumentException e;
					IllegalArgumentException e1;
					l2:
					{
						boolean z2;
						int i2;
						l3:
						{
							l4:
							{
								l5:
								{
									IllegalArgumentException e2;
									try {
										z2 = o2 instanceof GroupItem;
										i2 = z1;
										if (l < 0L) {
											break l3;
										}
										if (i2 == 0) {
											break l4;
										}
										if (!z2) {
											break l5;
										}
									} catch (IllegalArgumentException e3) {
										try {
											throw unwrap(e3);
										} catch (IllegalArgumentException e4) {
											e2 = e4;
											throw unwrap(e2);
										}
									}
									try {
										Object[] os2 = ReflectionHelper.args(l2, decodeString(733074510 + (char) -26595, -733074510 - 30527, (int) l), i, new Object[0]);
										Method method2 = ReflectionHelper.method(3800007690610838824L, l);
										Object o3;
										try {
											o3 = method2.invoke(null, os2);
										} catch (InvocationTargetException e3) {
											throw e3.getTargetException();
										}
										Object[] os3 = ReflectionHelper.args(v1);
										Method method3 = ReflectionHelper.method(3969800471017539480L, l);
										try {
											method3.invoke(null, os3);
										} catch (InvocationTargetException e3) {
											throw e3.getTargetException();
										}
										Object[] os4 = ReflectionHelper.args(o3, l3, (Supplier<CompletionStage>) () -> v1.requireGroup());
										Method method4 = ReflectionHelper.method(4029828907378693420L, l);
										Object o4;
										try {
											o4 = method4.invoke(null, os4);
										} catch (InvocationTargetException e3) {
											throw e3.getTargetException();
										}
										Object[] os5 = ReflectionHelper.args(o4);
										Method method5 = ReflectionHelper.method(3789770620268709850L, l);
										try {
											method5.invoke(list1, os5);
											break l5;
										} catch (InvocationTargetException e3) {
											throw e3.getTargetException();
										}
									} catch (IllegalArgumentException e3) {
										e2 = e3;
									}
									throw unwrap(e2);
								}
								z2 = o2 instanceof OptionsModel;
							}
							try {
								i2 = z1;
							} catch (IllegalArgumentException e2) {
								e = e2;
								break l2;
							}
						}
						IllegalArgumentException e2;
						IllegalArgumentException e3;
						l6:
						{
							l7:
							{
								l8:
								{
									l9:
									{
										try {
											if (l < 0L) {
												break l7;
											}
											if (i2 == 0) {
												break l8;
											}
											if (!z2) {
												break l9;
											}
										} catch (IllegalArgumentException e4) {
											e = e4;
											break l2;
										}
										try {
											Object[] os2 = ReflectionHelper.args(l2, decodeString(733074510 + (char) -26596, 733074510 + (char) -31428, (int) l), i, new Object[0]);
											Method method2 = ReflectionHelper.method(3800007690610838824L, l);
											Object o3;
											try {
												o3 = method2.invoke(null, os2);
											} catch (InvocationTargetException e4) {
												throw e4.getTargetException();
											}
											Object[] os3 = ReflectionHelper.args(l2, decodeString(733074510 + (char) -26593, -733074510 - 30224, (int) l), i, new Object[0]);
											Method method3 = ReflectionHelper.method(3800007690610838824L, l);
											Object o4;
											try {
												o4 = method3.invoke(null, os3);
											} catch (InvocationTargetException e4) {
												throw e4.getTargetException();
											}
											Object[] os4 = ReflectionHelper.args(v1);
											Method method4 = ReflectionHelper.method(3969800471017539480L, l);
											try {
												method4.invoke(null, os4);
											} catch (InvocationTargetException e4) {
												throw e4.getTargetException();
											}
											Object[] os5 = ReflectionHelper.args(o3, o4, (Supplier<CompletionStage>) () -> v1.checkTrialSurvey());
											Method method5 = ReflectionHelper.method(4029803114430932073L, l);
											Object o5;
											try {
												o5 = method5.invoke(null, os5);
											} catch (InvocationTargetException e4) {
												throw e4.getTargetException();
											}
											Object[] os6 = ReflectionHelper.args(o5);
											Method method6 = ReflectionHelper.method(3789770620268709850L, l);
											try {
												method6.invoke(list1, os6);
											} catch (InvocationTargetException e4) {
												throw e4.getTargetException();
											}
										} catch (IllegalArgumentException e4) {
											e1 = e4;
											throw unwrap(e1);
										}
									}
									z2 = o2 instanceof NotificationItem;
								}
								try {
									i2 = z1;
								} catch (IllegalArgumentException e4) {
									e2 = e4;
									break l6;
								}
							}
							l10:
							{
								try {
									try {
										if (i2 == 0 || !z2) {
											break l10;
										}
									} catch (IllegalArgumentException e4) {
										e2 = e4;
										break l6;
									}
									Object[] os2 = ReflectionHelper.args(l2, decodeString(733074510 + (char) -26594, -733074510 + -(char) -30014, (int) l), i, new Object[0]);
									Method method2 = ReflectionHelper.method(3800007690610838824L, l);
									Object o3;
									try {
										o3 = method2.invoke(null, os2);
									} catch (InvocationTargetException e4) {
										throw e4.getTargetException();
									}
									Object[] os3 = ReflectionHelper.args(v1);
									Method method3 = ReflectionHelper.method(3969800471017539480L, l);
									try {
										method3.invoke(null, os3);
									} catch (InvocationTargetException e4) {
										throw e4.getTargetException();
									}
									Object[] os4 = ReflectionHelper.args(o3, l3, (Supplier<CompletionStage>) () -> v1.scheduleNotifications());
									Method method4 = ReflectionHelper.method(4029828907378693420L, l);
									Object o4;
									try {
										o4 = method4.invoke(null, os4);
									} catch (InvocationTargetException e4) {
										throw e4.getTargetException();
									}
									Object[] os5 = ReflectionHelper.args(o4);
									Method method5 = ReflectionHelper.method(3789770620268709850L, l);
									try {
										((Boolean) method5.invoke(list1, os5)).booleanValue();
									} catch (InvocationTargetException e4) {
										throw e4.getTargetException();
									}
								} catch (IllegalArgumentException e4) {
									e3 = e4;
									throw unwrap(e3);
								}
							}
							if (z1 == 0) {
								i1 = 1;
								continue;
							}
							break;
						}
						try {
							throw unwrap(e2);
						} catch (IllegalArgumentException e4) {
							e3 = e4;
						}
						throw unwrap(e3);
					}
					try {
						throw unwrap(e);
					} catch (IllegalArgumentException e2) {
						e1 = e2;
					}
					throw unwrap(e1);
				}
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	@Override
	public CompletionStage<Void> scheduleNotifications() {
		try {
			long l = 65521931083928L;
			long l1 = l ^ 0x605586ed64b0L;
			long l2 = l ^ 0xd340cd43673L;
			long l3 = l ^ 0x17406e069af3L;
			long l4 = l ^ 0x3b30e87bd999L;
			NotificationItem zz = (NotificationItem) ContainerUtil.find((List) ReflectionHelper.field(7083295248305604036L, l).get(this), given0 -> isNotificationItem((ActionItem) given0));
			int z1 = ReportFlags.primary();
			Object[] os = ReflectionHelper.args(ReflectionHelper.field(7088363112235634211L, l).get(null), l1, zz);
			Method method = ReflectionHelper.method(7110551050159315821L, l);
			int i;
			try {
				method.invoke(this, os);
				i = z1;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			l1:
			{
				NotificationItem zz1;
				l2:
				{
					IllegalArgumentException e;
					try {
						zz1 = zz;
						if (i == 0) {
							break l2;
						}
						Object[] os1 = ReflectionHelper.args(l2, ReflectionHelper.field(7087200405044898439L, l).get(null));
						Method method1 = ReflectionHelper.method(7075639450795616556L, l);
						NotificationItem zz2 = zz1;
						Object o1;
						try {
							o1 = method1.invoke(zz2, os1);
						} catch (InvocationTargetException e1) {
							throw e1.getTargetException();
						}
						ActionFeature zf = (ActionFeature) o1;
						Object[] os2 = ReflectionHelper.args(l3);
						Method method2 = ReflectionHelper.method(7074247192931202322L, l);
						Object o2;
						try {
							o2 = (Object) method2.invoke(zf, os2);
						} catch (InvocationTargetException e1) {
							throw e1.getTargetException();
						}
						if (o2 != (com.intellij.ide.consent.Config) ReflectionHelper.field(7070580987800865407L, l).get(null)) {
							break l1;
						}
					} catch (IllegalArgumentException e1) {
						try {
							throw unwrap(e1);
						} catch (IllegalArgumentException e2) {
							e = e2;
							throw unwrap(e);
						}
					}
					try {
						zz1 = zz;
						break l2;
					} catch (IllegalArgumentException e1) {
						e = e1;
					}
					throw unwrap(e);
				}
				Object[] os1 = ReflectionHelper.args(l4);
				Method method1 = ReflectionHelper.method(7084525117235376398L, l);
				NotificationItem zz2 = zz1;
				try {
					method1.invoke(zz2, os1);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Object[] os1 = ReflectionHelper.args(null);
			Method method1 = ReflectionHelper.method(7101874275349036390L, l);
			try {
				return (CompletableFuture) method1.invoke(null, os1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	@Override
	public CompletionStage<Void> requireGroup() {
		try {
			long l = 131799439379801L;
			long l1 = l ^ 0x547d47a7fbb5L;
			long l2 = l1 >>> 32;
			int i = (int) (l1 << 32 >>> 32);
			long l3 = l ^ 0x7c08a9603c60L;
			long l4 = l3 >>> 32;
			int i1 = (int) (l3 << 32 >>> 32);
			long l5 = l ^ 0x2c1cf7440971L;
			int z1 = ReportFlags.primary();
			ActionItem o1 = (ActionItem) ContainerUtil.find((List) ReflectionHelper.field(1120735735538690053L, l).get(this), given0 -> isGroupItem((ActionItem) given0));
			int i2 = z1;
			l1:
			{
				l2:
				{
					try {
						if (i2 == 0) {
							break l1;
						}
						if (o1 != null) {
							break l2;
						}
					} catch (IllegalArgumentException e) {
						throw unwrap(e);
					}
					Object[] os = ReflectionHelper.args(l2, decodeString(-222032580 - -18131, 222032580 - 736, (int) l), i, new Object[0]);
					Method method = ReflectionHelper.method(926739166587958600L, l);
					String s;
					try {
						s = (String) method.invoke(null, os);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					String s1 = s;
					Object[] os1 = ReflectionHelper.args(ReflectionHelper.field(1144666967534888345L, l).get(null), l4, i1, s1, new ReportAttachment[0]);
					Method method1 = ReflectionHelper.method(1145553131032628283L, l);
					try {
						method1.invoke(this, os1);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] os2 = ReflectionHelper.args(new IllegalArgumentException(s1));
					Method method2 = ReflectionHelper.method(1121217158392525223L, l);
					try {
						return (CompletableFuture) method2.invoke(null, os2);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				Object[] os = ReflectionHelper.args(ReflectionHelper.field(1125795421803832290L, l).get(null), l5, o1);
				Method method = ReflectionHelper.method(1111418002159417004L, l);
				try {
					method.invoke(this, os);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Object[] os = ReflectionHelper.args(null);
			Method method = ReflectionHelper.method(1103277798094573735L, l);
			try {
				return (CompletableFuture) method.invoke(null, os);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	@Override
	public CompletionStage<Void> checkTrialSurvey() {
		try {
			long l = 15892079634480L;
			long l1 = l ^ 0x17bb19699578L;
			long l2 = l ^ 0x55b62c42ec18L;
			long l3 = l ^ 0x38d7a67bbedbL;
			long l4 = l ^ 0x22a3c4a9125bL;
			long l5 = l ^ 0x3a5d5387d8b0L;
			long l6 = l ^ 0x7da6a591fdb7L;
			int i = ReportFlags.secondary();
			Object o1;
			l1:
			{
				l2:
				{
					IllegalArgumentException e;
					try {
						if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
							break l2;
						}
						Object[] os = ReflectionHelper.args(l1);
						Method method = ReflectionHelper.method(-1515731735856249369L, l);
						try {
							o1 = (com.intellij.ide.licensing.startup.ActionMode) method.invoke(this, os);
						} catch (InvocationTargetException e1) {
							throw e1.getTargetException();
						}
						if (i != 0) {
							break l1;
						}
					} catch (IllegalArgumentException e1) {
						try {
							throw unwrap(e1);
						} catch (IllegalArgumentException e2) {
							e = e2;
							throw unwrap(e);
						}
					}
					try {
						if (o1 != (com.intellij.ide.licensing.startup.ActionMode) ReflectionHelper.field(-1516558320666586784L, l).get(null)) {
							break l2;
						}
					} catch (IllegalArgumentException e1) {
						e = e1;
						throw unwrap(e);
					}
					OptionsModel zn = (OptionsModel) ContainerUtil.find((List) ReflectionHelper.field(-1520846010654896788L, l).get(this), given0 -> isOptionsModel((ActionItem) given0));
					Object[] os = ReflectionHelper.args(ReflectionHelper.field(-1515785276383426933L, l).get(null), l2, zn);
					Method method = ReflectionHelper.method(-1583589892348619835L, l);
					try {
						method.invoke(this, os);
					} catch (InvocationTargetException e1) {
						throw e1.getTargetException();
					}
					Object[] os1 = ReflectionHelper.args(null);
					Method method1 = ReflectionHelper.method(-1574332541542435378L, l);
					try {
						return (CompletableFuture) method1.invoke(null, os1);
					} catch (InvocationTargetException e1) {
						throw e1.getTargetException();
					}
				}
				Object[] os = ReflectionHelper.args(l3, ReflectionHelper.field(-1516869905098792401L, l).get(null));
				Method method = ReflectionHelper.method(-1539257298117649259L, l);
				Object o2;
				try {
					o2 = method.invoke(this, os);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				ActionFeature zf = (ActionFeature) o2;
				Object[] os1 = ReflectionHelper.args(l4);
				Method method1 = ReflectionHelper.method(-1547844413708272198L, l);
				try {
					o1 = (Object) method1.invoke(zf, os1);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			boolean z1;
			try {
				z1 = o1 == (com.intellij.ide.consent.Config) ReflectionHelper.field(-1533605339001273641L, l).get(null);
			} catch (IllegalArgumentException e) {
				throw unwrap(e);
			}
			CompletableFuture future;
			l3:
			{
				TrialSurveyController u1;
				l4:
				{
					l5:
					{
						IllegalArgumentException e;
						try {
							u1 = this;
							if (i != 0) {
								break l4;
							}
							Object o2 = ReflectionHelper.field(-1547961208004740385L, l).get(null);
							Object[] os = ReflectionHelper.noArgs();
							Method method = ReflectionHelper.method(-1545491679201267805L, l);
							Object o3;
							try {
								o3 = method.invoke(null, os);
							} catch (InvocationTargetException e1) {
								throw e1.getTargetException();
							}
							Object[] os1 = ReflectionHelper.args(o2, l2, o3);
							Method method1 = ReflectionHelper.method(-1583589892348619835L, l);
							TrialSurveyController u2 = u1;
							try {
								method1.invoke(u2, os1);
							} catch (InvocationTargetException e1) {
								throw e1.getTargetException();
							}
							if (!z1) {
								break l5;
							}
						} catch (IllegalArgumentException e1) {
							try {
								throw unwrap(e1);
							} catch (IllegalArgumentException e2) {
								e = e2;
								throw unwrap(e);
							}
						}
						try {
							Object o2 = ReflectionHelper.field(-1520457073731988480L, l).get(this);
							Object[] os = ReflectionHelper.noArgs();
							Method method = ReflectionHelper.method(-1615845661573922861L, l);
							Object o3;
							try {
								o3 = method.invoke(null, os);
							} catch (InvocationTargetException e1) {
								throw e1.getTargetException();
							}
							Object[] os1 = ReflectionHelper.args(o3, l5);
							Method method1 = ReflectionHelper.method(-1515589851103313415L, l);
							try {
								future = (CompletableFuture) method1.invoke(o2, os1);
								break l3;
							} catch (InvocationTargetException e1) {
								throw e1.getTargetException();
							}
						} catch (IllegalArgumentException e1) {
							e = e1;
						}
						throw unwrap(e);
					}
					u1 = this;
				}
				Object o2 = ReflectionHelper.field(-1520457073731988480L, l).get(u1);
				Object[] os = ReflectionHelper.args(l6);
				Method method = ReflectionHelper.method(-1515492448117075305L, l);
				try {
					future = (CompletableFuture) method.invoke(o2, os);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			CompletableFuture future1 = future;
			Object[] os = ReflectionHelper.args((BiFunction<ServiceResponse, Throwable, Void>) (v1, e3) -> {
				try {
					long l7 = 111487787797455L;
					long l8 = l7 ^ 0x1363c54c1567L;
					long l9 = l7 ^ 0x3ea7c07d0fe7L;
					long l10 = l7 ^ 0x1fb0ed95148dL;
					long l11 = l7 ^ 0x2139d7153e90L;
					int i1 = ReportFlags.secondary();
					l6:
					{
						IllegalArgumentException e4;
						l7:
						{
							IllegalArgumentException e5;
							IllegalArgumentException e6;
							l8:
							{
								try {
									if (i1 != 0) {
										break l6;
									}
									if (e3 != null) {
										break l7;
									}
								} catch (IllegalArgumentException e7) {
									try {
										throw unwrap(e7);
									} catch (IllegalArgumentException e8) {
										e5 = e8;
										break l8;
									}
								}
								com.intellij.ide.licensing.events.ActionState i2;
								l9:
								{
									l10:
									{
										try {
											try {
												if (!z1) {
													break l10;
												}
											} catch (IllegalArgumentException e7) {
												e5 = e7;
												break l8;
											}
											i2 = (com.intellij.ide.licensing.events.ActionState) ReflectionHelper.field(652553725913426023L, l7).get(null);
											break l9;
										} catch (IllegalArgumentException e7) {
											e6 = e7;
											throw unwrap(e6);
										}
									}
									i2 = (com.intellij.ide.licensing.events.ActionState) ReflectionHelper.field(650429353134983020L, l7).get(null);
								}
								try {
									Object[] os2 = ReflectionHelper.args(i2, l8);
									Method method2 = ReflectionHelper.method(680100842196522456L, l7);
									try {
										method2.invoke(this, os2);
									} catch (InvocationTargetException e7) {
										throw e7.getTargetException();
									}
									Object o5 = ReflectionHelper.field(683388715434055968L, l7).get(null);
									Object[] os3 = ReflectionHelper.args(v1);
									Method method3 = ReflectionHelper.method(683030536336611440L, l7);
									Object o6;
									try {
										o6 = method3.invoke(null, os3);
									} catch (InvocationTargetException e7) {
										throw e7.getTargetException();
									}
									Object[] os4 = ReflectionHelper.args(o5, l9, o6);
									Method method4 = ReflectionHelper.method(719061311448068154L, l7);
									try {
										method4.invoke(this, os4);
									} catch (InvocationTargetException e7) {
										throw e7.getTargetException();
									}
									Object[] os5 = ReflectionHelper.args(l10, ReflectionHelper.field(681378565147812623L, l7).get(null), null);
									Method method5 = ReflectionHelper.method(680245208762202248L, l7);
									try {
										method5.invoke(this, os5);
									} catch (InvocationTargetException e7) {
										throw e7.getTargetException();
									}
									if (i1 != 0) {
										break l7;
									}
									return null;
								} catch (IllegalArgumentException e7) {
									e4 = e7;
									throw unwrap(e4);
								}
							}
							try {
								throw unwrap(e5);
							} catch (IllegalArgumentException e7) {
								e6 = e7;
							}
							throw unwrap(e6);
						}
						try {
							Object o5 = ReflectionHelper.field(683388715434055968L, l7).get(null);
							Object[] os2 = ReflectionHelper.args(null);
							Method method2 = ReflectionHelper.method(683030536336611440L, l7);
							Object o6;
							try {
								o6 = method2.invoke(null, os2);
							} catch (InvocationTargetException e5) {
								throw e5.getTargetException();
							}
							Object[] os3 = ReflectionHelper.args(o5, l9, o6);
							Method method3 = ReflectionHelper.method(719061311448068154L, l7);
							try {
								method3.invoke(this, os3);
								break l6;
							} catch (InvocationTargetException e5) {
								throw e5.getTargetException();
							}
						} catch (IllegalArgumentException e5) {
							e4 = e5;
						}
						throw unwrap(e4);
					}
					Object o5 = ReflectionHelper.field(681378565147812623L, l7).get(null);
					Object[] os2 = ReflectionHelper.args(l11, e3);
					Method method2 = ReflectionHelper.method(680322585000991025L, l7);
					Object o6;
					try {
						o6 = method2.invoke(null, os2);
					} catch (InvocationTargetException e4) {
						throw e4.getTargetException();
					}
					Object[] os3 = ReflectionHelper.args(o5, l9, o6);
					Method method3 = ReflectionHelper.method(719061311448068154L, l7);
					try {
						method3.invoke(this, os3);
						return null;
					} catch (InvocationTargetException e4) {
						throw e4.getTargetException();
					}
				} catch (Throwable undeclared$) {
					throw rethrowUnchecked(undeclared$);
				}
			}, ReflectionHelper.field(-1520343697805273567L, l).get(this));
			Method method = ReflectionHelper.method(-1545555316712991099L, l);
			try {
				return (CompletableFuture) method.invoke(future1, os);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	@NotNull
	private static ActionEntry createItem(String s, long l, Supplier supplier) {
		try {
			try {
				Object[] os = ReflectionHelper.args(s, s, supplier);
				Method method = ReflectionHelper.method(3978573927739565235L, l);
				ActionEntry m;
				try {
					m = (ActionEntry) method.invoke(null, os);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (l > 0L && m == null) {
					Object[] os1 = ReflectionHelper.args(8);
					Method method1 = ReflectionHelper.method(3978429378224785358L, l);
					try {
						method1.invoke(null, os1);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return m;
			} catch (IllegalArgumentException e) {
				throw unwrap(e);
			}
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	private static ActionEntry createEntry(String s, String s1, Supplier<CompletionStage<Void>> supplier) {
		return new CallbackEntry(supplier, s, s1);
	}

	@Override
	public void openBrowser(long l) {
		try {
			long l1 = l ^ 0x569c88babe6dL;
			long l2 = l1 >>> 32;
			int i = (int) (l1 << 32 >>> 32);
			long l3 = l ^ 0x5ca56126b969L;
			long l4 = l ^ 0x653bcbca756bL;
			long l5 = l4 >>> 32;
			int i1 = (int) (l4 << 32 >>> 32);
			Object o1 = ReflectionHelper.field(-1354430073897996364L, l).get(this);
			Object[] os = ReflectionHelper.args(l2, i);
			Method method = ReflectionHelper.method(-1289762174931653056L, l);
			com.intellij.ide.licensing.ContextHandle x1;
			try {
				x1 = (com.intellij.ide.licensing.ContextHandle) method.invoke(o1, os);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			com.intellij.ide.licensing.ContextHandle x2 = x1;
			Object[] os1 = ReflectionHelper.args(l3, ReflectionHelper.field(-1352020004549608612L, l).get(null));
			Method method1 = ReflectionHelper.method(-1364289600212165849L, l);
			Object o2;
			try {
				o2 = method1.invoke(this, os1);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] os2 = ReflectionHelper.args((com.intellij.ide.licensing.ActionRequest) o2, l5, false, i1);
			Method method2 = ReflectionHelper.method(-1331892106418994073L, l);
			String s;
			try {
				s = (String) method2.invoke(x2, os2);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			BrowserUtil.browse(s);
		} catch (Throwable undeclared$) {
			throw rethrowUnchecked(undeclared$);
		}
	}

	private static boolean isOptionsModel(ActionItem o1) {
		return o1 instanceof OptionsModel;
	}

	private static boolean isGroupItem(ActionItem o1) {
		return o1 instanceof GroupItem;
	}

	private static boolean isNotificationItem(ActionItem o1) {
		return o1 instanceof NotificationItem;
	}

	private static boolean isNamedText(ActionItem o1) {
		return o1 instanceof NamedText;
	}

	private static boolean isNamedTextItem(ActionItem o1) {
		return o1 instanceof NamedText;
	}

	private static boolean isRequiredNotification(ActionItem o1) {
		return o1 instanceof NotificationItem;
	}

	private static void throwForCode(int i) {
		long l = 21601091398149L;
		int z1 = ReportFlags.primary();
		String s;
		l1:
		{
			try {
				switch (i) {
					case 8:
						break;
					default:
						s = decodeString(1700895390 - 10060, 1700895390 - 16072, (int) l);
						break l1;
				}
			} catch (IllegalArgumentException e) {
				throw unwrap(e);
			}
			s = decodeString(1700895390 - 10049, -1700895390 - -(char) -25979, (int) l);
		}
		int i1;
		l3:
		{
			IllegalArgumentException e;
			try {
				i1 = i;
				if (z1 == 0) {
					break l3;
				}
				switch (i1) {
					case 8:
						i1 = 2;
						break l3;
					default:
						break;
				}
			} catch (IllegalArgumentException e1) {
				try {
					throw unwrap(e1);
				} catch (IllegalArgumentException e2) {
					e = e2;
					throw unwrap(e);
				}
			}
			try {
				i1 = 3;
				break l3;
			} catch (IllegalArgumentException e1) {
				e = e1;
			}
			throw unwrap(e);
		}
		Object[] os;
		l5:
		{
			IllegalArgumentException e;
			l6:
			{
				IllegalArgumentException e1;
				l7:
				{
					l8:
					{
						IllegalArgumentException e2;
						l9:
						{
							l10:
							{
								IllegalArgumentException e3;
								l11:
								{
									l12:
									{
										IllegalArgumentException e4;
										l13:
										{
											l14:
											{
												IllegalArgumentException e5;
												l15:
												{
													l16:
													{
														IllegalArgumentException e6;
														l17:
														{
															l18:
															{
																IllegalArgumentException e7;
																l19:
																{
																	l20:
																	{
																		IllegalArgumentException e8;
																		l21:
																		{
																			try {
																				os = new Object[i1];
																				if (z1 == 0) {
																					break l5;
																				}
																				switch (i) {
																					case 1:
																						break l20;
																					case 2:
																						break l18;
																					case 3:
																						break l16;
																					case 4:
																						break l14;
																					case 5:
																						break l12;
																					case 6:
																						break l10;
																					case 7:
																						break l8;
																					case 8:
																						break l6;
																					default:
																						break;
																				}
																			} catch (IllegalArgumentException e9) {
																				try {
																					throw unwrap(e9);
																				} catch (IllegalArgumentException e10) {
																					e8 = e10;
																					break l21;
																				}
																			}
																			try {
																				try {
																					os[0] = decodeString(1700895390 - 10050, 1700895390 - 26325, (int) l);
																					if (z1 == 0) {
																						break l20;
																					}
																					break l5;
																				} catch (IllegalArgumentException e9) {
																					e8 = e9;
																				}
																			} catch (IllegalArgumentException e9) {
																				e7 = e9;
																				break l19;
																			}
																		}
																		try {
																			throw unwrap(e8);
																		} catch (IllegalArgumentException e9) {
																			e7 = e9;
																			break l19;
																		}
																	}
																	try {
																		try {
																			os[0] = decodeString(1700895390 - 10047, 1700895390 - 8710, (int) l);
																			if (z1 == 0) {
																				break l18;
																			}
																			break l5;
																		} catch (IllegalArgumentException e8) {
																			e7 = e8;
																		}
																	} catch (IllegalArgumentException e8) {
																		e6 = e8;
																		break l17;
																	}
																}
																try {
																	throw unwrap(e7);
																} catch (IllegalArgumentException e8) {
																	e6 = e8;
																	break l17;
																}
															}
															try {
																try {
																	os[0] = decodeString(1700895390 - 10048, -1700895390 - -26639, (int) l);
																	if (z1 == 0) {
																		break l16;
																	}
																	break l5;
																} catch (IllegalArgumentException e7) {
																	e6 = e7;
																}
															} catch (IllegalArgumentException e7) {
																e5 = e7;
																break l15;
															}
														}
														try {
															throw unwrap(e6);
														} catch (IllegalArgumentException e7) {
															e5 = e7;
															break l15;
														}
													}
													try {
														try {
															os[0] = decodeString(1700895390 - 10053, -1700895390 - -20822, (int) l);
															if (z1 == 0) {
																break l14;
															}
															break l5;
														} catch (IllegalArgumentException e6) {
															e5 = e6;
														}
													} catch (IllegalArgumentException e6) {
														e4 = e6;
														break l13;
													}
												}
												try {
													throw unwrap(e5);
												} catch (IllegalArgumentException e6) {
													e4 = e6;
													break l13;
												}
											}
											try {
												try {
													os[0] = decodeString(1700895390 - 10054, 1700895390 - 18521, (int) l);
													if (z1 == 0) {
														break l12;
													}
													break l5;
												} catch (IllegalArgumentException e5) {
													e4 = e5;
												}
											} catch (IllegalArgumentException e5) {
												e3 = e5;
												break l11;
											}
										}
										try {
											throw unwrap(e4);
										} catch (IllegalArgumentException e5) {
											e3 = e5;
											break l11;
										}
									}
									try {
										try {
											os[0] = decodeString(1700895390 - 10051, -1700895390 - -11584, (int) l);
											if (z1 == 0) {
												break l10;
											}
											break l5;
										} catch (IllegalArgumentException e4) {
											e3 = e4;
										}
									} catch (IllegalArgumentException e4) {
										e2 = e4;
										break l9;
									}
								}
								try {
									throw unwrap(e3);
								} catch (IllegalArgumentException e4) {
									e2 = e4;
									break l9;
								}
							}
							try {
								try {
									os[0] = decodeString(1700895390 - 10052, 1700895390 - 11371, (int) l);
									if (z1 == 0) {
										break l8;
									}
									break l5;
								} catch (IllegalArgumentException e3) {
									e2 = e3;
								}
							} catch (IllegalArgumentException e3) {
								e1 = e3;
								break l7;
							}
						}
						try {
							throw unwrap(e2);
						} catch (IllegalArgumentException e3) {
							e1 = e3;
							break l7;
						}
					}
					try {
						try {
							os[0] = decodeString(1700895390 - 10073, -1700895390 - -11177, (int) l);
							if (z1 == 0) {
								break l6;
							}
							break l5;
						} catch (IllegalArgumentException e2) {
							e1 = e2;
						}
					} catch (IllegalArgumentException e2) {
						e = e2;
						throw unwrap(e);
					}
				}
				try {
					throw unwrap(e1);
				} catch (IllegalArgumentException e2) {
					e = e2;
					throw unwrap(e);
				}
			}
			try {
				os[0] = decodeString(1700895390 - 10074, -1700895390 - -19846, (int) l);
				break l5;
			} catch (IllegalArgumentException e1) {
				e = e1;
			}
			throw unwrap(e);
		}
		l23:
		{
			IllegalArgumentException e;
			try {
				switch (i) {
					case 8:
						break;
					default:
						os[1] = decodeString(1700895390 - 10071, 1700895390 - 13418, (int) l);
						if (z1 == 0) {
							break;
						}
						break l23;
				}
			} catch (IllegalArgumentException e1) {
				try {
					throw unwrap(e1);
				} catch (IllegalArgumentException e2) {
					e = e2;
					throw unwrap(e);
				}
			}
			try {
				os[1] = decodeString(1700895390 - 10072, -1700895390 - -13764, (int) l);
				break l23;
			} catch (IllegalArgumentException e1) {
				e = e1;
			}
			throw unwrap(e);
		}
		l25:
		{
			IllegalArgumentException e;
			IllegalArgumentException e1;
			l26:
			{
				try {
					switch (i) {
						case 7:
							break;
						case 8:
							break l25;
						default:
							os[2] = decodeString(1700895390 - 10077, -1700895390 - -26376, (int) l);
							if (z1 == 0) {
								break;
							}
							break l25;
					}
				} catch (IllegalArgumentException e2) {
					try {
						throw unwrap(e2);
					} catch (IllegalArgumentException e3) {
						e = e3;
						break l26;
					}
				}
				try {
					try {
						os[2] = decodeString(1700895390 - 10078, 1700895390 - 18156, (int) l);
						break l25;
					} catch (IllegalArgumentException e2) {
						e = e2;
					}
				} catch (IllegalArgumentException e2) {
					e1 = e2;
					throw unwrap(e1);
				}
			}
			try {
				throw unwrap(e);
			} catch (IllegalArgumentException e2) {
				e1 = e2;
			}
			throw unwrap(e1);
		}
		RuntimeException e;
		l28:
		{
			String s1;
			try {
				s1 = String.format(s, os);
				switch (i) {
					case 8:
						break;
					default:
						e = new IllegalArgumentException(s1);
						break l28;
				}
			} catch (IllegalArgumentException e1) {
				throw unwrap(e1);
			}
			e = new IllegalStateException(s1);
		}
		throw e;
	}

	// Returns the exception unchanged
	private static IllegalArgumentException unwrap(IllegalArgumentException e) {
		return e;
	}

	// Decodes the table entry selected by the keys and caches the result
	private static String decodeString(int i, int i1, int i2) {
		int i3 = (i ^ i2 ^ 0x5950) & 0xffff;
		if (decodedStrings[i3] == null) {
			char[] cs = encodedStrings[i3].toCharArray();
			int i4;
			switch (cs[0] & 0xff) {
				case 0:
					i4 = 65;
					break;
				case 1:
					i4 = 154;
					break;
				case 2:
					i4 = 49;
					break;
				case 3:
					i4 = 231;
					break;
				case 4:
					i4 = 64;
					break;
				case 5:
					i4 = 143;
					break;
				case 6:
					i4 = 240;
					break;
				case 7:
					i4 = 221;
					break;
				case 8:
					i4 = 184;
					break;
				case 9:
					i4 = 226;
					break;
				case 10:
					i4 = 153;
					break;
				case 11:
					i4 = 197;
					break;
				case 12:
					i4 = 72;
					break;
				case 13:
					i4 = 160;
					break;
				case 14:
					i4 = 79;
					break;
				case 15:
					i4 = 87;
					break;
				case 16:
					i4 = 203;
					break;
				case 17:
					i4 = 106;
					break;
				case 18:
					i4 = 26;
					break;
				case 19:
					i4 = 111;
					break;
				case 20:
					i4 = 126;
					break;
				case 21:
					i4 = 99;
					break;
				case 22:
					i4 = 127;
					break;
				case 23:
					i4 = 237;
					break;
				case 24:
					i4 = 63;
					break;
				case 25:
					i4 = 165;
					break;
				case 26:
					i4 = 1;
					break;
				case 27:
					i4 = 244;
					break;
				case 28:
					i4 = 122;
					break;
				case 29:
					i4 = 218;
					break;
				case 30:
					i4 = 45;
					break;
				case 31:
					i4 = 23;
					break;
				case 32:
					i4 = 132;
					break;
				case 33:
					i4 = 94;
					break;
				case 34:
					i4 = 163;
					break;
				case 35:
					i4 = 183;
					break;
				case 36:
					i4 = 3;
					break;
				case 37:
					i4 = 53;
					break;
				case 38:
					i4 = 84;
					break;
				case 39:
					i4 = 42;
					break;
				case 40:
					i4 = 71;
					break;
				case 41:
					i4 = 178;
					break;
				case 42:
					i4 = 247;
					break;
				case 43:
					i4 = 101;
					break;
				case 44:
					i4 = 158;
					break;
				case 45:
					i4 = 141;
					break;
				case 46:
					i4 = 194;
					break;
				case 47:
					i4 = 189;
					break;
				case 48:
					i4 = 112;
					break;
				case 49:
					i4 = 91;
					break;
				case 50:
					i4 = 102;
					break;
				case 51:
					i4 = 174;
					break;
				case 52:
					i4 = 241;
					break;
				case 53:
					i4 = 36;
					break;
				case 54:
					i4 = 35;
					break;
				case 55:
					i4 = 117;
					break;
				case 56:
					i4 = 123;
					break;
				case 57:
					i4 = 144;
					break;
				case 58:
					i4 = 207;
					break;
				case 59:
					i4 = 166;
					break;
				case 60:
					i4 = 104;
					break;
				case 61:
					i4 = 250;
					break;
				case 62:
					i4 = 59;
					break;
				case 63:
					i4 = 213;
					break;
				case 64:
					i4 = 251;
					break;
				case 65:
					i4 = 152;
					break;
				case 66:
					i4 = 214;
					break;
				case 67:
					i4 = 230;
					break;
				case 68:
					i4 = 92;
					break;
				case 69:
					i4 = 109;
					break;
				case 70:
					i4 = 199;
					break;
				case 71:
					i4 = 208;
					break;
				case 72:
					i4 = 228;
					break;
				case 73:
					i4 = 21;
					break;
				case 74:
					i4 = 136;
					break;
				case 75:
					i4 = 78;
					break;
				case 76:
					i4 = 116;
					break;
				case 77:
					i4 = 235;
					break;
				case 78:
					i4 = 44;
					break;
				case 79:
					i4 = 5;
					break;
				case 80:
					i4 = 161;
					break;
				case 81:
					i4 = 2;
					break;
				case 82:
					i4 = 211;
					break;
				case 83:
					i4 = 188;
					break;
				case 84:
					i4 = 170;
					break;
				case 85:
					i4 = 76;
					break;
				case 86:
					i4 = 151;
					break;
				case 87:
					i4 = 171;
					break;
				case 88:
					i4 = 56;
					break;
				case 89:
					i4 = 52;
					break;
				case 90:
					i4 = 6;
					break;
				case 91:
					i4 = 19;
					break;
				case 92:
					i4 = 135;
					break;
				case 93:
					i4 = 75;
					break;
				case 94:
					i4 = 11;
					break;
				case 95:
					i4 = 55;
					break;
				case 96:
					i4 = 200;
					break;
				case 97:
					i4 = 128;
					break;
				case 98:
					i4 = 61;
					break;
				case 99:
					i4 = 85;
					break;
				case 100:
					i4 = 43;
					break;
				case 101:
					i4 = 215;
					break;
				case 102:
					i4 = 255;
					break;
				case 103:
					i4 = 67;
					break;
				case 104:
					i4 = 137;
					break;
				case 105:
					i4 = 54;
					break;
				case 106:
					i4 = 177;
					break;
				case 107:
					i4 = 9;
					break;
				case 108:
					i4 = 224;
					break;
				case 109:
					i4 = 219;
					break;
				case 110:
					i4 = 185;
					break;
				case 111:
					i4 = 176;
					break;
				case 112:
					i4 = 80;
					break;
				case 113:
					i4 = 108;
					break;
				case 114:
					i4 = 239;
					break;
				case 115:
					i4 = 175;
					break;
				case 116:
					i4 = 131;
					break;
				case 117:
					i4 = 191;
					break;
				case 118:
					i4 = 182;
					break;
				case 119:
					i4 = 95;
					break;
				case 120:
					i4 = 169;
					break;
				case 121:
					i4 = 133;
					break;
				case 122:
					i4 = 105;
					break;
				case 123:
					i4 = 34;
					break;
				case 124:
					i4 = 73;
					break;
				case 125:
					i4 = 22;
					break;
				case 126:
					i4 = 225;
					break;
				case 127:
					i4 = 125;
					break;
				case 128:
					i4 = 201;
					break;
				case 129:
					i4 = 134;
					break;
				case 130:
					i4 = 222;
					break;
				case 131:
					i4 = 150;
					break;
				case 132:
					i4 = 27;
					break;
				case 133:
					i4 = 69;
					break;
				case 134:
					i4 = 24;
					break;
				case 135:
					i4 = 138;
					break;
				case 136:
					i4 = 223;
					break;
				case 137:
					i4 = 74;
					break;
				case 138:
					i4 = 243;
					break;
				case 139:
					i4 = 13;
					break;
				case 140:
					i4 = 236;
					break;
				case 141:
					i4 = 81;
					break;
				case 142:
					i4 = 32;
					break;
				case 143:
					i4 = 47;
					break;
				case 144:
					i4 = 120;
					break;
				case 145:
					i4 = 210;
					break;
				case 146:
					i4 = 8;
					break;
				case 147:
					i4 = 245;
					break;
				case 148:
					i4 = 254;
					break;
				case 149:
					i4 = 155;
					break;
				case 150:
					i4 = 212;
					break;
				case 151:
					i4 = 83;
					break;
				case 152:
					i4 = 179;
					break;
				case 153:
					i4 = 39;
					break;
				case 154:
					i4 = 41;
					break;
				case 155:
					i4 = 114;
					break;
				case 156:
					i4 = 33;
					break;
				case 157:
					i4 = 234;
					break;
				case 158:
					i4 = 30;
					break;
				case 159:
					i4 = 252;
					break;
				case 160:
					i4 = 242;
					break;
				case 161:
					i4 = 216;
					break;
				case 162:
					i4 = 227;
					break;
				case 163:
					i4 = 113;
					break;
				case 164:
					i4 = 204;
					break;
				case 165:
					i4 = 249;
					break;
				case 166:
					i4 = 233;
					break;
				case 167:
					i4 = 38;
					break;
				case 168:
					i4 = 157;
					break;
				case 169:
					i4 = 7;
					break;
				case 170:
					i4 = 110;
					break;
				case 171:
					i4 = 167;
					break;
				case 172:
					i4 = 187;
					break;
				case 173:
					i4 = 156;
					break;
				case 174:
					i4 = 48;
					break;
				case 175:
					i4 = 4;
					break;
				case 176:
					i4 = 14;
					break;
				case 177:
					i4 = 180;
					break;
				case 178:
					i4 = 46;
					break;
				case 179:
					i4 = 146;
					break;
				case 180:
					i4 = 93;
					break;
				case 181:
					i4 = 209;
					break;
				case 182:
					i4 = 198;
					break;
				case 183:
					i4 = 118;
					break;
				case 184:
					i4 = 121;
					break;
				case 185:
					i4 = 253;
					break;
				case 186:
					i4 = 196;
					break;
				case 187:
					i4 = 70;
					break;
				case 188:
					i4 = 86;
					break;
				case 189:
					i4 = 130;
					break;
				case 190:
					i4 = 68;
					break;
				case 191:
					i4 = 28;
					break;
				case 192:
					i4 = 232;
					break;
				case 193:
					i4 = 12;
					break;
				case 194:
					i4 = 96;
					break;
				case 195:
					i4 = 31;
					break;
				case 196:
					i4 = 190;
					break;
				case 197:
					i4 = 50;
					break;
				case 198:
					i4 = 159;
					break;
				case 199:
					i4 = 97;
					break;
				case 200:
					i4 = 88;
					break;
				case 201:
					i4 = 140;
					break;
				case 202:
					i4 = 119;
					break;
				case 203:
					i4 = 15;
					break;
				case 204:
					i4 = 100;
					break;
				case 205:
					i4 = 220;
					break;
				case 206:
					i4 = 246;
					break;
				case 207:
					i4 = 217;
					break;
				case 208:
					i4 = 164;
					break;
				case 209:
					i4 = 103;
					break;
				case 210:
					i4 = 16;
					break;
				case 211:
					i4 = 107;
					break;
				case 212:
					i4 = 77;
					break;
				case 213:
					i4 = 181;
					break;
				case 214:
					i4 = 129;
					break;
				case 215:
					i4 = 124;
					break;
				case 216:
					i4 = 162;
					break;
				case 217:
					i4 = 57;
					break;
				case 218:
					i4 = 17;
					break;
				case 219:
					i4 = 202;
					break;
				case 220:
					i4 = 206;
					break;
				case 221:
					i4 = 115;
					break;
				case 222:
					i4 = 40;
					break;
				case 223:
					i4 = 89;
					break;
				case 224:
					i4 = 192;
					break;
				case 225:
					i4 = 238;
					break;
				case 226:
					i4 = 186;
					break;
				case 227:
					i4 = 10;
					break;
				case 228:
					i4 = 147;
					break;
				case 229:
					i4 = 51;
					break;
				case 230:
					i4 = 25;
					break;
				case 231:
					i4 = 148;
					break;
				case 232:
					i4 = 229;
					break;
				case 233:
					i4 = 172;
					break;
				case 234:
					i4 = 193;
					break;
				case 235:
					i4 = 66;
					break;
				case 236:
					i4 = 173;
					break;
				case 237:
					i4 = 139;
					break;
				case 238:
					i4 = 60;
					break;
				case 239:
					i4 = 58;
					break;
				case 240:
					i4 = 149;
					break;
				case 241:
					i4 = 90;
					break;
				case 242:
					i4 = 142;
					break;
				case 243:
					i4 = 145;
					break;
				case 244:
					i4 = 195;
					break;
				case 245:
					i4 = 98;
					break;
				case 246:
					i4 = 62;
					break;
				case 247:
					i4 = 168;
					break;
				case 248:
					i4 = 248;
					break;
				case 249:
					i4 = 18;
					break;
				case 250:
					i4 = 29;
					break;
				case 251:
					i4 = 82;
					break;
				case 252:
					i4 = 20;
					break;
				case 253:
					i4 = 37;
					break;
				case 254:
					i4 = 205;
					break;
				default:
					i4 = 0;
					break;
			}
			int i5 = i4;
			int i6;
			int i7 = ((i6 = i1 ^ i2) & 0xff) - i5;
			if (i7 < 0) {
				i7 += 256;
			}
			int i8 = ((i6 & 0xffff) >>> 8) - i5;
			if (i8 < 0) {
				i8 += 256;
			}
			for (int i9 = 0; i9 < cs.length; i9++) {
				int i10 = i9 % 2;
				int i11 = i9;
				char c = cs[i11];
				if (i10 == 0) {
					cs[i11] = (char) (c ^ i7);
					i7 = ((i7 >>> 3 | i7 << 5) ^ cs[i9]) & 0xff;
				} else {
					cs[i11] = (char) (c ^ i8);
					i8 = ((i8 >>> 3 | i8 << 5) ^ cs[i9]) & 0xff;
				}
			}
			decodedStrings[i3] = new String(cs).intern();
		}
		return decodedStrings[i3];
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
