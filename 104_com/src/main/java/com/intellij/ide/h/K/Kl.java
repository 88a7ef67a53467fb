package com.intellij.ide.h.K;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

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

import com.intellij.ide.h.k;
import com.intellij.ide.h.y;
import com.intellij.ide.h.o;
import com.intellij.ide.h.D;
import com.intellij.ide.h.a;

public class Kl extends KL {
	private final k s;
	private final y F;
	private final o Y;
	private final BiConsumer<? super Project, Boolean> I;
	private final BiConsumer<? super Project, ? super LicensingFacade> t;
	private final Future<? extends Project> v;
	private final D z;
	private final String Q;
	private final File H;
	private final Collection<com.intellij.ide.h.A.G> D;
	private final String q;
	private volatile boolean T;
	private static final String[] f;
	private static final String[] j;

	// decodes the packed string table into f
	static {
		String[] decoded = new String[13];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0015';
		int position = -1;
		outer: while (true) {
			int xorKey = 103;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				int passCopy = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = xorKey;
				int decoding;
				if (charCount <= 1) {
					decoding = 0;
				} else {
					decoding = 1;
				}
				while (true) {
					if (decoding != 0) {
						int currentLimit = limit;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						limit = currentLimit;
						if (currentLimit <= index) {
							String text = new String(buffer).intern();
							int limitCopy = limit;
							switch (currentPass) {
								case 0:
									decoded[count++] = text;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										break;
									}
									f = decoded;
									j = new String[13];
									break outer;
								default:
									decoded[count++] = text;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										continue outer;
									}
									packed = "";
									packedLength = ""
											.length();
									chunkLength = '\u0006';
									position = -1;
									break;
							}
							xorKey = 78;
							position++;
							chunk = packed.substring(position, position + chunkLength);
							pass = 0;
							break;
						}
						decoding = 0;
						continue;
					}
					int mixKey = key;
					char[] target = buffer;
					int slot = index;
					while (true) {
						char[] out = target;
						int outIndex = slot;
						int outKey = mixKey;
						char ch = target[slot];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 9;
								break;
							case 1:
								salt = 64;
								break;
							case 2:
								salt = 115;
								break;
							case 3:
								salt = 5;
								break;
							case 4:
								salt = 29;
								break;
							case 5:
								salt = 4;
								break;
							default:
								salt = 53;
								break;
						}
						out[outIndex] = (char) (ch ^ (outKey ^ salt));
						index++;
						if (key != 0) {
							decoding = 1;
							break;
						}
						mixKey = key;
						target = buffer;
						slot = key;
					}
				}
			}
		}
	}

	public Kl(
			D productInfo,
			int gracePeriodDays,
			String productCode,
			Collection licenseEntries,
			String serverUrl,
			Future projectFuture,
			BiConsumer onComplete,
			long flagSeed,
			@NotNull BiConsumer onLicensed,
			@NotNull File licenseFile
	) {
		long labelMask = flagSeed ^ 0x4c1859c9faacL;
		int labelHigh = (int)(labelMask >>> 48);
		int labelMiddle = (int)(labelMask << 16 >>> 32);
		int labelLow = (int)(labelMask << 48 >>> 48);
		long keyMask = flagSeed ^ 0x3c9ccdc99300L;
		long handlerMask = flagSeed ^ 0x76a50db6f392L;
		int handlerHigh = (int)(handlerMask >>> 48);
		int handlerMiddle = (int)(handlerMask << 16 >>> 32);
		int handlerLow = (int)(handlerMask << 48 >>> 48);
		if (licenseFile == null) {
			O(0);
		}
		super(new KE(() -> {
			return null;
		}), flagSeed ^ 0x76bbae6cf1bbL);

		try {
			jl.c(-8456657435176071466L, flagSeed).setBoolean(this, true);
			this.z = productInfo;
			this.q = serverUrl;
			Object[] entriesArgs = jl.a(licenseEntries);
			Method copyMethod = jl.d(-8457733798858417481L, flagSeed);
			Collection entries;
			try {
				entries = (Collection) copyMethod.invoke(null, entriesArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			this.D = entries;
			this.v = projectFuture;
			this.Q = productCode;
			this.H = licenseFile;
			this.F = new hE(productInfo, flagSeed ^ 0x620e736b9ec4L, productCode, gracePeriodDays);
			this.s = new k(productInfo, flagSeed ^ 0x7c57f8e7109L);
			Object[] labelArgs = jl.a((char) labelHigh, labelMiddle, (char) labelLow);
			Method labelMethod = jl.d(-8456714097528620773L, flagSeed);
			String label;
			try {
				label = (String) labelMethod.invoke(productInfo, labelArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			this.Y = new com.intellij.ide.h.V.a((char) handlerHigh, new com.intellij.ide.h.A.b(label, keyMask), handlerMiddle, (char) handlerLow);
			this.I = onComplete;
			this.t = onLicensed;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	@Override
	protected boolean U(long mask) {
		try {
			return jl.c(8908110833342545898L, mask).getBoolean(this);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	@Override
	public o K_5(char flags, int type, char resource) {
		try {
			long mask = (long) flags << 48 | (long) type << 32 >>> 16 | (long) resource << 48 >>> 48;
			return (o) jl.c(-1620903873812661280L, mask).get(this);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	@Override
	@NotNull
	public k K_3(long mask) {
		try {
			try {
				k state = (k) jl.c(5983276199079348375L, mask).get(this);
				if (mask > 0L && state == null) {
					Object[] args = jl.a(1);
					Method method = jl.d(5981408703575501659L, mask);

					try {
						method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				return state;
			} catch (IllegalArgumentException e) {
				throw b(e);
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	@Override
	public String K_6(long mask) {
		try {
			Object[] args = jl.a(
					mask ^ 0x4ab4e9ed4600L,
					c(1057079550 - (char) -23173, -1057079550 - -(char) -29952, (int) mask),
					new Object[] {
							(String) jl.c(2031435359369856590L, mask).get(this)
									+ c(1057079550 - (char) -23172, -1057079550 - -(char) -32744, (int) mask)
					});
			Method method = jl.d(2031498914760844934L, mask);

			try {
				return (String) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	@Override
	@NotNull
	public y K_8(char flags, int type, char resource) {
		try {
			long mask = (long) flags << 48 | (long) type << 32 >>> 16 | (long) resource << 48 >>> 48;
			y status = (y) jl.c(-2519796656830560872L, mask).get(this);
			if (status == null) {
				Object[] args = jl.a(2);
				Method method = jl.d(-2518218333079034540L, mask);

				try {
					method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			return status;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	@Override
	protected final boolean X(char flags, int type, char resource) {
		return false;
	}

	@Override
	public void K(@NotNull char flags, int type, char resource, @NotNull a callback) {
		try {
			long mask = (long) flags << 48 | (long) type << 32 >>> 16 | (long) resource << 48 >>> 48;
			long callMask = mask ^ 0x5aa2d48c6452L;
			int callHigh = (int)(callMask >>> 48);
			int callMiddle = (int)(callMask << 16 >>> 32);
			int callLow = (int)(callMask << 48 >>> 48);
			long refreshMask = mask ^ 0x5290fd3875baL;
			long collectMask = mask ^ 0x1a17c1f6bb43L;
			long timeoutMask = mask ^ 0x69aac71d044bL;
			long cacheMask = mask ^ 0x7db055278308L;
			long appMask = mask ^ 0x2a817eada96bL;
			long versionMask = mask ^ 0x789301d03a61L;
			long callbackMask = mask ^ 0x1b572c0efba6L;
			boolean bypass = KL.a();

			if (!bypass && callback == null) {
				Object[] errorArgs = jl.a(3);
				Method errorMethod = jl.d(-5265168855794856265L, mask);

				try {
					errorMethod.invoke(null, errorArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			try {
				Object[] callArgs = jl.a((char) callHigh, callMiddle, (char) callLow);
				Method callMethod = jl.d(-5265088432595794710L, mask);

				try {
					callMethod.invoke(callback, callArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			} finally {
				// runs whether or not the callback failed; a failure is rethrown afterwards
				Object[] refreshArgs = jl.a((Iterable<Object>) () -> {
					try {
						long sourceMask = 9720652137581L;
						Object[] sourceArgs = jl.a(
								jl.c(-8798753609512820230L, sourceMask).get(this),
								sourceMask ^ 0x79b52f78c83eL
						);
						Method sourceMethod = jl.d(-8798668426098351654L, sourceMask);

						Object source;
						try {
							source = sourceMethod.invoke(null, sourceArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}

						Object[] mapArgs = jl.a(source, (Function<com.intellij.ide.h.A.G, hJ>) entry -> {
							try {
								long entryMask = 40609655071794L;
								long infoMask = entryMask ^ 0x603b1b5a3b00L;
								int infoHigh = (int)(infoMask >>> 48);
								int infoMiddle = (int)(infoMask << 16 >>> 32);
								int infoLow = (int)(infoMask << 48 >>> 48);
								long elementMask = entryMask ^ 0x2a3cf9f4ba0L;
								return new hJ(
										this,
										(char)(int)(elementMask >>> 48),
										entry,
										(int)(elementMask << 16 >>> 32),
										new com.intellij.ide.h.A.K(
												(char) infoHigh,
												infoMiddle,
												entry,
												(String) jl.c(-6505368219673784431L, entryMask).get(this),
												(char) infoLow,
												(File) jl.c(-6505262745189002319L, entryMask).get(this)
										),
										(char)(int)(elementMask << 48 >>> 48)
								);
							} catch (Throwable undeclared$) {
								throw rethrow$(undeclared$);
							}
						});
						Method mapMethod = jl.d(-8798055660110201927L, sourceMask);

						try {
							return (Iterator) mapMethod.invoke(null, mapArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (Throwable undeclared$) {
						throw rethrow$(undeclared$);
					}
				}, refreshMask);
				Method refreshMethod = jl.d(-5265000933260783363L, mask);

				try {
					refreshMethod.invoke(this, refreshArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}

				Object[] collectArgs = jl.a(collectMask, true, null);
				Method collectMethod = jl.d(-5264953625816505866L, mask);
				Collection collection;

				try {
					collection = (Collection) collectMethod.invoke(this, collectArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}

				dispatch: {
					jl.c(-5265340978199810211L, mask).setBoolean(this, true);
					Object result = collection;
					if (flags >= '\0') {
						if (!bypass) {
							Object[] emptyArgs = jl.d();
							Method emptyMethod = jl.d(-5265374575526812522L, mask);

							boolean empty;
							try {
								empty = (Boolean) emptyMethod.invoke(result, emptyArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}

							if (empty) {
								Object[] noticeArgs = jl.a(jl.c(-5264870611295960283L, mask).get(null), timeoutMask);
								Method noticeMethod = jl.d(-5264792612586729071L, mask);

								try {
									noticeMethod.invoke(this, noticeArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}

								break dispatch;
							}

							Object scheduler = jl.c(-5264724771106425191L, mask).get(this);
							Object[] delayArgs = jl.a(cacheMask);
							Method delayMethod = jl.d(-5266938167274363345L, mask);

							long delay;
							try {
								delay = (Long) delayMethod.invoke(null, delayArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}

							Object[] scheduleArgs = jl.a(
									Math.min(Math.max(5000L, delay), 900000L),
									this,
									appMask
							);
							Method scheduleMethod = jl.d(-5266825758845223064L, mask);

							try {
								scheduleMethod.invoke(scheduler, scheduleArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}

							Object[] iteratorArgs = jl.d();
							Method iteratorMethod = jl.d(-5265268846482327652L, mask);

							Object iterator;
							try {
								iterator = iteratorMethod.invoke(collection, iteratorArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}

							Object[] nextArgs = jl.d();
							Method nextMethod = jl.d(-5330268161676189752L, mask);

							try {
								result = nextMethod.invoke(iterator, nextArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}

						hJ element = (hJ) result;
						Object[] productArgs = jl.a(versionMask);
						Method productMethod = jl.d(-5266784303980547197L, mask);

						try {
							result = productMethod.invoke(element, productArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}

					D product = (D) result;
					Object[] dispatchArgs = jl.a(
							jl.c(-5265596695383576136L, mask).get(this),
							callbackMask,
							(com.intellij.ide.h.V.g) application -> {
								try {
									long applyMask = 111428030523352L;
									Object[] applyArgs = jl.a(
											applyMask ^ 0x2ce7d091a4c3L,
											application,
											product,
											null
									);
									Method applyMethod = jl.d(7372737044605758195L, applyMask);

									try {
										applyMethod.invoke(this, applyArgs);
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
								} catch (Throwable undeclared$) {
									throw rethrow$(undeclared$);
								}
							}
					);
					Method dispatchMethod = jl.d(-5266723142021499470L, mask);

					try {
						dispatchMethod.invoke(null, dispatchArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	@Override
	protected final void A(long mask) {
		try {
			Object[] args = jl.a(mask ^ 0x2f8e5bd2cb58L, false);
			Method method = jl.d(2157309951323996469L, mask);

			try {
				method.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	@Override
	protected final void h(char flags, int type, char resource) {
		try {
			long mask = (long) flags << 48 | (long) type << 32 >>> 16 | (long) resource << 48 >>> 48;
			Object[] args = jl.a(
					mask ^ 0x339486ccf690L,
					true
			);
			Method method = jl.d(2321695640524635389L, mask);

			try {
				method.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	private void K(long mask, boolean shouldDispose) {
		boolean checkNulls = KL.n();

		try {
			Object future = jl.c(-2980893757265309195L, mask).get(this);
			Object[] getArgs = jl.a(10L, TimeUnit.MILLISECONDS);
			Method getMethod = jl.d(-2981265139707974321L, mask);

			Object resolved;
			try {
				resolved = getMethod.invoke(future, getArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			Project project = (Project) resolved;
			if (checkNulls && project == null) {
				return;
			}

			if (!project.isDisposed()) {
				Application application = ApplicationManager.getApplication();
				if (mask <= 0L) {
					return;
				}
				if (checkNulls && application == null) {
					return;
				}

				Object[] laterArgs = jl.a(
						(Runnable) () -> {
							try {
								long lambdaMask = 38537898960615L;
								if (!project.isDisposed()) {
									Object consumer = jl.c(2837810648169409020L, lambdaMask).get(this);
									Object[] acceptArgs = jl.a(project, Boolean.valueOf(shouldDispose));
									Method acceptMethod = jl.d(2837633235821600236L, lambdaMask);

									try {
										acceptMethod.invoke(consumer, acceptArgs);
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
								}
							} catch (Throwable undeclared$) {
								throw rethrow$(undeclared$);
							}
						},
						ModalityState.nonModal()
				);
				Method laterMethod = jl.d(-3005883967744922254L, mask);

				try {
					laterMethod.invoke(application, laterArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
		} catch (Throwable ignored) {
		}
	}

	@Override
	@NotNull
	public Deferred K_9(long mask) {
		try {
			long superMask = mask ^ 0L;
			long wrapMask = mask ^ 0x73d28100bcfbL;
			int wrapHigh = (int)(wrapMask >>> 48);
			int wrapMiddle = (int)(wrapMask << 16 >>> 32);
			int wrapLow = (int)(wrapMask << 48 >>> 48);
			boolean bypass = KL.a();
			Deferred deferred = super.K_9(superMask);

			keepOriginal: {
				// holds a flag first, then the key char passed on to the wrapper
				int state;
				Object component = jl.c(3769416014750774043L, mask).get(this);
				Object[] firstArgs = jl.d();
				Method firstMethod = jl.d(3767366926678896849L, mask);

				try {
					state = ((Boolean) firstMethod.invoke(component, firstArgs)).booleanValue() ? 1 : 0;
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}

				if (!bypass) {
					if (state == 0) {
						break keepOriginal;
					}

					Object secondComponent = jl.c(3769416014750774043L, mask).get(this);
					Object[] secondArgs = jl.d();
					Method secondMethod = jl.d(3767315525546426916L, mask);

					try {
						state = ((Boolean) secondMethod.invoke(secondComponent, secondArgs)).booleanValue() ? 1 : 0;
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				if (mask > 0L) {
					if (state != 0) {
						break keepOriginal;
					}
					state = (char) wrapHigh;
				}

				Object[] wrapArgs = jl.a(
						(char) state,
						wrapMiddle,
						GlobalScope.INSTANCE,
						deferred,
						(Function<Object, Object>) value -> {
							try {
								long lambdaMask = 37642900330751L;
								boolean skip = KL.a();
								if (skip) {
									return value;
								}

								if (value instanceof LicensingFacade) {
									try {
										Object future = jl.c(-2774252691098526165L, lambdaMask).get(this);
										Object[] getArgs = jl.d();
										Method getMethod = jl.d(-2774677035192249859L, lambdaMask);

										Object resolved;
										try {
											resolved = getMethod.invoke(future, getArgs);
										} catch (InvocationTargetException e) {
											throw e.getTargetException();
										}

										Project project = (Project) resolved;
										Application application = ApplicationManager.getApplication();
										Object[] laterArgs = jl.a(
												(Runnable) () -> {
													try {
														long callbackMask = 78081736244380L;
														Object consumer = jl.c(-208604252583166698L, callbackMask).get(this);
														Object[] acceptArgs = jl.a(project, (LicensingFacade) value);
														Method acceptMethod = jl.d(-208809990006454377L, callbackMask);

														try {
															acceptMethod.invoke(consumer, acceptArgs);
														} catch (InvocationTargetException e) {
															throw e.getTargetException();
														}
													} catch (Throwable undeclared$) {
														throw rethrow$(undeclared$);
													}
												},
												ModalityState.any()
										);
										Method laterMethod = jl.d(-2767858350960500052L, lambdaMask);

										try {
											laterMethod.invoke(application, laterArgs);
										} catch (InvocationTargetException e) {
											throw e.getTargetException();
										}
									} catch (Throwable ignored) {
									}
								}

								return value;
							} catch (Throwable undeclared$) {
								throw rethrow$(undeclared$);
							}
						},
						(char) wrapLow
				);
				Method wrapMethod = jl.d(3767540598756339759L, mask);

				Deferred wrapped;
				try {
					wrapped = (Deferred) wrapMethod.invoke(null, wrapArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}

				if (mask >= 0L && wrapped == null) {
					Object[] errorArgs = jl.a(5);
					Method errorMethod = jl.d(3768717402237717524L, mask);

					try {
						errorMethod.invoke(null, errorArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				return wrapped;
			}

			if (deferred == null) {
				Object[] errorArgs = jl.a(4);
				Method errorMethod = jl.d(3768717402237717524L, mask);

				try {
					errorMethod.invoke(null, errorArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			return deferred;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	@Override
	protected void O(long mask) {
		try {
			long releaseMask = mask ^ 0x5537cbbc79e8L;
			long superMask = mask ^ 0L;

			try {
				jl.c(-7370255079872258622L, mask).setBoolean(this, false);
				Object[] args = jl.a(
						jl.c(-7370793780729853492L, mask).get(this),
						releaseMask
				);
				Method method = jl.d(-7369486963710405316L, mask);

				try {
					method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			} finally {
				super.O(superMask);
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	private static void O(int errorCode) {
		try {
			long errorMask = 80693947892881L;
			boolean checkNulls = KL.n();

			String format;
			switch (errorCode) {
				case 1:
				case 2:
				case 4:
				case 5:
					format = c(102365670 - 30529, 102365670 - 13067, (int) errorMask);
					break;
				default:
					format = c(102365670 - 30530, 102365670 - 29469, (int) errorMask);
					break;
			}

			int size = errorCode;
			if (checkNulls) {
				switch (errorCode) {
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

			Object[] formatArgs = new Object[size];
			if (checkNulls) {
				switch (errorCode) {
					case 1:
					case 2:
					case 4:
					case 5:
						formatArgs[0] = c(102365670 - 30531, -102365670 - -14807, (int) errorMask);
						break;
					case 3:
						formatArgs[0] = c(102365670 - 30534, 102365670 - 30195, (int) errorMask);
						break;
					default:
						formatArgs[0] = c(102365670 - 30532, 102365670 - 27359, (int) errorMask);
						break;
				}
			}

			// without null checks each case falls through to the next one
			switch (errorCode) {
				default:
					formatArgs[1] = c(102365670 - 30533, -102365670 - -7459, (int) errorMask);
					if (checkNulls) {
						break;
					}
				case 1:
					formatArgs[1] = c(102365670 - 30520, -102365670 - -8198, (int) errorMask);
					if (checkNulls) {
						break;
					}
				case 2:
					formatArgs[1] = c(102365670 - 30519, 102365670 - 123, (int) errorMask);
					if (checkNulls) {
						break;
					}
				case 4:
				case 5:
					formatArgs[1] = c(102365670 - 30522, 102365670 - 8437, (int) errorMask);
			}

			switch (errorCode) {
				default:
					formatArgs[2] = c(102365670 - 30521, 102365670 - 2305, (int) errorMask);
					if (checkNulls) {
						break;
					}
				case 1:
				case 2:
				case 4:
				case 5:
					if (checkNulls) {
						break;
					}
				case 3:
					formatArgs[2] = c(102365670 - 30524, 102365670 - 29355, (int) errorMask);
			}

			String message = String.format(format, formatArgs);
			RuntimeException error;
			switch (errorCode) {
				case 1:
				case 2:
				case 4:
				case 5:
					error = new IllegalStateException(message);
					break;
				default:
					error = new IllegalArgumentException(message);
					break;
			}
			throw error;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	private static Throwable b(Throwable throwable) {
		return throwable;
	}

	// decodes the string at the index derived from the keys and caches it in j
	private static String c(int keyA, int keyB, int seed) {
		int index = keyA ^ (seed ^ 1591);
		index &= '\uffff';
		if (j[index] == null) {
			char[] encoded = f[index].toCharArray();
			char base = (char)(encoded[0] & 255);
			int shift;
			switch(base) {
				case 0 -> shift = 212;
				case 1 -> shift = 94;
				case 2 -> shift = 96;
				case 3 -> shift = 65;
				case 4 -> shift = 127;
				case 5 -> shift = 252;
				case 6 -> shift = 196;
				case 7 -> shift = 42;
				case 8 -> shift = 123;
				case 9 -> shift = 152;
				case 10 -> shift = 101;
				case 11 -> shift = 140;
				case 12 -> shift = 215;
				case 13 -> shift = 231;
				case 14 -> shift = 27;
				case 15 -> shift = 190;
				case 16 -> shift = 162;
				case 17 -> shift = 113;
				case 18 -> shift = 68;
				case 19 -> shift = 238;
				case 20 -> shift = 221;
				case 21 -> shift = 254;
				case 22 -> shift = 167;
				case 23 -> shift = 220;
				case 24 -> shift = 10;
				case 25 -> shift = 0;
				case 26 -> shift = 69;
				case 27 -> shift = 243;
				case 28 -> shift = 250;
				case 29 -> shift = 64;
				case 30 -> shift = 9;
				case 31 -> shift = 159;
				case 32 -> shift = 151;
				case 33 -> shift = 125;
				case 34 -> shift = 37;
				case 35 -> shift = 59;
				case 36 -> shift = 58;
				case 37 -> shift = 16;
				case 38 -> shift = 4;
				case 39 -> shift = 28;
				case 40 -> shift = 63;
				case 41 -> shift = 200;
				case 42 -> shift = 132;
				case 43 -> shift = 14;
				case 44 -> shift = 48;
				case 45 -> shift = 78;
				case 46 -> shift = 157;
				case 47 -> shift = 222;
				case 48 -> shift = 216;
				case 49 -> shift = 217;
				case 50 -> shift = 121;
				case 51 -> shift = 145;
				case 52 -> shift = 34;
				case 53 -> shift = 47;
				case 54 -> shift = 36;
				case 55 -> shift = 247;
				case 56 -> shift = 205;
				case 57 -> shift = 211;
				case 58 -> shift = 182;
				case 59 -> shift = 241;
				case 60 -> shift = 147;
				case 61 -> shift = 175;
				case 62 -> shift = 201;
				case 63 -> shift = 255;
				case 64 -> shift = 77;
				case 65 -> shift = 148;
				case 66 -> shift = 164;
				case 67 -> shift = 116;
				case 68 -> shift = 207;
				case 69 -> shift = 153;
				case 70 -> shift = 70;
				case 71 -> shift = 137;
				case 72 -> shift = 138;
				case 73 -> shift = 114;
				case 74 -> shift = 242;
				case 75 -> shift = 23;
				case 76 -> shift = 75;
				case 77 -> shift = 57;
				case 78 -> shift = 67;
				case 79 -> shift = 171;
				case 80 -> shift = 174;
				case 81 -> shift = 198;
				case 82 -> shift = 139;
				case 83 -> shift = 39;
				case 84 -> shift = 50;
				case 85 -> shift = 143;
				case 86 -> shift = 21;
				case 87 -> shift = 188;
				case 88 -> shift = 111;
				case 89 -> shift = 87;
				case 90 -> shift = 185;
				case 91 -> shift = 44;
				case 92 -> shift = 214;
				case 93 -> shift = 230;
				case 94 -> shift = 18;
				case 95 -> shift = 89;
				case 96 -> shift = 110;
				case 97 -> shift = 74;
				case 98 -> shift = 156;
				case 99 -> shift = 32;
				case 100 -> shift = 131;
				case 101 -> shift = 2;
				case 102 -> shift = 249;
				case 103 -> shift = 173;
				case 104 -> shift = 108;
				case 105 -> shift = 51;
				case 106 -> shift = 11;
				case 107 -> shift = 126;
				case 108 -> shift = 119;
				case 109 -> shift = 163;
				case 110 -> shift = 105;
				case 111 -> shift = 79;
				case 112 -> shift = 46;
				case 113 -> shift = 115;
				case 114 -> shift = 158;
				case 115 -> shift = 203;
				case 116 -> shift = 208;
				case 117 -> shift = 43;
				case 118 -> shift = 71;
				case 119 -> shift = 29;
				case 120 -> shift = 233;
				case 121 -> shift = 226;
				case 122 -> shift = 107;
				case 123 -> shift = 60;
				case 124 -> shift = 225;
				case 125 -> shift = 7;
				case 126 -> shift = 213;
				case 127 -> shift = 187;
				case 128 -> shift = 166;
				case 129 -> shift = 26;
				case 130 -> shift = 55;
				case 131 -> shift = 155;
				case 132 -> shift = 218;
				case 133 -> shift = 76;
				case 134 -> shift = 6;
				case 135 -> shift = 66;
				case 136 -> shift = 104;
				case 137 -> shift = 130;
				case 138 -> shift = 210;
				case 139 -> shift = 8;
				case 140 -> shift = 206;
				case 141 -> shift = 235;
				case 142 -> shift = 199;
				case 143 -> shift = 161;
				case 144 -> shift = 192;
				case 145 -> shift = 85;
				case 146 -> shift = 172;
				case 147 -> shift = 186;
				case 148 -> shift = 22;
				case 149 -> shift = 178;
				case 150 -> shift = 197;
				case 151 -> shift = 223;
				case 152 -> shift = 92;
				case 153 -> shift = 90;
				case 154 -> shift = 62;
				case 155 -> shift = 83;
				case 156 -> shift = 234;
				case 157 -> shift = 189;
				case 158 -> shift = 84;
				case 159 -> shift = 134;
				case 160 -> shift = 122;
				case 161 -> shift = 72;
				case 162 -> shift = 244;
				case 163 -> shift = 150;
				case 164 -> shift = 146;
				case 165 -> shift = 144;
				case 166 -> shift = 253;
				case 167 -> shift = 136;
				case 168 -> shift = 40;
				case 169 -> shift = 176;
				case 170 -> shift = 224;
				case 171 -> shift = 141;
				case 172 -> shift = 38;
				case 173 -> shift = 80;
				case 174 -> shift = 237;
				case 175 -> shift = 129;
				case 176 -> shift = 1;
				case 177 -> shift = 248;
				case 178 -> shift = 168;
				case 179 -> shift = 5;
				case 180 -> shift = 97;
				case 181 -> shift = 102;
				case 182 -> shift = 169;
				case 183 -> shift = 133;
				case 184 -> shift = 120;
				case 185 -> shift = 24;
				case 186 -> shift = 100;
				case 187 -> shift = 15;
				case 188 -> shift = 239;
				case 189 -> shift = 81;
				case 190 -> shift = 160;
				case 191 -> shift = 103;
				case 192 -> shift = 117;
				case 193 -> shift = 17;
				case 194 -> shift = 228;
				case 195 -> shift = 128;
				case 196 -> shift = 246;
				case 197 -> shift = 93;
				case 198 -> shift = 12;
				case 199 -> shift = 88;
				case 200 -> shift = 240;
				case 201 -> shift = 170;
				case 202 -> shift = 227;
				case 203 -> shift = 195;
				case 204 -> shift = 53;
				case 205 -> shift = 236;
				case 206 -> shift = 82;
				case 207 -> shift = 165;
				case 208 -> shift = 109;
				case 209 -> shift = 251;
				case 210 -> shift = 219;
				case 211 -> shift = 31;
				case 212 -> shift = 118;
				case 213 -> shift = 3;
				case 214 -> shift = 112;
				case 215 -> shift = 86;
				case 216 -> shift = 194;
				case 217 -> shift = 191;
				case 218 -> shift = 91;
				case 219 -> shift = 183;
				case 220 -> shift = 181;
				case 221 -> shift = 45;
				case 222 -> shift = 30;
				case 223 -> shift = 202;
				case 224 -> shift = 184;
				case 225 -> shift = 142;
				case 226 -> shift = 229;
				case 227 -> shift = 177;
				case 228 -> shift = 245;
				case 229 -> shift = 73;
				case 230 -> shift = 193;
				case 231 -> shift = 52;
				case 232 -> shift = 56;
				case 233 -> shift = 99;
				case 234 -> shift = 204;
				case 235 -> shift = 180;
				case 236 -> shift = 232;
				case 237 -> shift = 35;
				case 238 -> shift = 49;
				case 239 -> shift = 98;
				case 240 -> shift = 41;
				case 241 -> shift = 135;
				case 242 -> shift = 149;
				case 243 -> shift = 19;
				case 244 -> shift = 54;
				case 245 -> shift = 95;
				case 246 -> shift = 61;
				case 247 -> shift = 33;
				case 248 -> shift = 209;
				case 249 -> shift = 106;
				case 250 -> shift = 20;
				case 251 -> shift = 124;
				case 252 -> shift = 13;
				case 253 -> shift = 179;
				case 254 -> shift = 154;
				default -> shift = 25;
			}

			int mixed = keyB ^ seed;
			int evenKey = (mixed & 255) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}

			int oddKey = ((mixed & '\uffff') >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}

			for (int i = 0; i < encoded.length; i++) {
				char current = encoded[i];
				if (i % 2 == 0) {
					encoded[i] = (char)(current ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encoded[i]) & 255;
				} else {
					encoded[i] = (char)(current ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encoded[i]) & 255;
				}
			}

			j[index] = new String(encoded).intern();
		}

		return j[index];
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
