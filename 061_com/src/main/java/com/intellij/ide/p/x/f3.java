/*
 * Runs a modal flow for an object of type a: a dialog of type d is built, a Boolean check picks
 * between a frame of type fr and a model-based path, and the flow ends by invoking an action on
 * the dialog. Nearly every step gets a Method from vi.d using a long constant plus the caller's
 * KeyArg, calls Method.invoke, rethrows the target of any InvocationTargetException, and lets
 * every Throwable escape unchecked through sneakyThrow. Per-call keys come from XORing KeyArg with
 * constants and, where needed, splitting the result into a char, int and short that callees join
 * back into one value. Titles, labels and error messages come from decode, which reads the static
 * string table and caches each entry on first use. Several branches also depend on whether fW.f()
 * returned null and on the sign of KeyArg.
 */
package com.intellij.ide.p.x;

import com.intellij.ide.p.vi;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Deprecated and marked for removal; it implements fJ through the instance method f(a, long), and
 * its static members hold the dialog, frame, confirmation and string helpers that method and the
 * rest of the class use.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class f3 implements fJ {

	/**
	 * Table of entries filled once by the static initializer; decode reads an entry by slot and
	 * never writes to this array.
	 */
	private static final String[] encodedStrings;
	/**
	 * Cache parallel to encodedStrings with nine slots; a null slot means that entry has not been
	 * decoded yet, and decode fills it with the interned result.
	 */
	private static final String[] decodedStrings;

	// Builds the string table from the packed chunks; the second group uses another key.
	static {
		// Holds the table entries in the order they are produced; count is the next free index, so
		// a tenth entry would throw ArrayIndexOutOfBoundsException.
		String[] strings = new String[9];
		int count = 0;
		String data = "";
		int length = ""
				.length();
		// chunkLength is the length of the chunk to read next; after each chunk, the char stored
		// right after it gives the following length, so lengths and payloads alternate in the
		// packed data.
		char chunkLength = '\u0015';
		int position = -1;
		nextChunk: while (true) {
			// The first group is XORed with key 91; the second group switches to 92 just before it
			// starts.
			int xorKey = 91;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int remaining = charCount;
				char[] target = chars;
				int key = xorKey;
				int decoding;
				if (charCount <= 1) {
					decoding = 0;
				} else {
					decoding = 1;
				}
				while (true) {
					if (decoding != 0) {
						if (remaining <= index) {
							// Once every char of the chunk has been XORed, the chunk is interned
							// and stored; the stage then decides whether to keep reading the
							// current group, move on to the second group, or finish.
							String decoded = new String(target).intern();
							switch (currentStage) {
								case 0:
									strings[count++] = decoded;
									if ((position += chunkLength) < length) {
										chunkLength = data.charAt(position);
										break;
									}
									// After the last chunk of the second group, the filled array
									// becomes the table and an empty cache of the same size is
									// allocated.
									encodedStrings = strings;
									decodedStrings = new String[9];
									break nextChunk;
								default:
									strings[count++] = decoded;
									if ((position += chunkLength) < length) {
										chunkLength = data.charAt(position);
										continue nextChunk;
									}
									data = "";
									length = ""
											.length();
									chunkLength = '\u0013';
									position = -1;
									break;
							}
							xorKey = 92;
							position++;
							chunk = data.substring(position, position + chunkLength);
							stage = 0;
							break;
						}
						decoding = 0;
						continue;
					}
					int mask = key;
					char[] buffer = target;
					int cursor = index;
					while (true) {
						char[] out = buffer;
						int at = cursor;
						int currentMask = mask;
						char original = buffer[cursor];
						int salt;
						// The salt cycles through seven values by position modulo 7; for example
						// the char at position 8 uses the salt for position 1, which is 98.
						switch (index % 7) {
							case 0:
								salt = 110;
								break;
							case 1:
								salt = 98;
								break;
							case 2:
								salt = 96;
								break;
							case 3:
								salt = 60;
								break;
							case 4:
								salt = 116;
								break;
							case 5:
								salt = 28;
								break;
							default:
								salt = 123;
								break;
						}
						// Each char is XORed with the group key combined with its salt; with key
						// 91 and salt 98 that is 91 ^ 98, which is 57.
						out[at] = (char) (original ^ (currentMask ^ salt));
						index++;
						if (key != 0) {
							decoding = 1;
							break;
						}
						mask = key;
						buffer = target;
						cursor = key;
					}
				}
			}
		}
	}

	/**
	 * Drives the flow for thisPlugin: it builds the dialog, uses a Boolean check to choose between
	 * the frame branch and the model branch, and ends by invoking the dialog action unless a
	 * branch returns earlier.
	 */
	@Override
	public void f(a thisPlugin, long KeyArg) {
		try {
			// Each derived key is KeyArg XORed with its own constant, so one KeyArg fixes every
			// argument below. The three-part split puts bits 48 to 63 in the char, bits 16 to 47
			// in the int and bits 0 to 15 in the short; for example 0x0001000000020003 splits into
			// 1, 2 and 3.
			long markerKey = KeyArg ^ 0x1746243f5bf8L;
			int markerKeyHigh = (int) (markerKey >>> 48);
			int markerKeyMid = (int) (markerKey << 16 >>> 32);
			int markerKeyLow = (int) (markerKey << 48 >>> 48);
			long dialogKey = KeyArg ^ 0x3c6f9ff55ef3L;
			long enabledKey = KeyArg ^ 0x57c28d66cc09L;
			long dialogActionKey = KeyArg ^ 0x24ffbff45b69L;
			long fallbackKey = KeyArg ^ 0x74009f4f0eadL;
			int fallbackKeyHigh = (int) (fallbackKey >>> 48);
			int fallbackKeyMid = (int) (fallbackKey << 16 >>> 32);
			int fallbackKeyLow = (int) (fallbackKey << 48 >>> 48);
			long frameKey = KeyArg ^ 0x34bc65743650L;
			int frameKeyHigh = (int) (frameKey >>> 48);
			int frameKeyMid = (int) (frameKey << 16 >>> 32);
			int frameKeyLow = (int) (frameKey << 48 >>> 48);
			long frameSetupKey = KeyArg ^ 0x436f253f402fL;
			long checkKey = KeyArg ^ 0x3dda630e93ecL;
			long frameResultKey = KeyArg ^ 0x7fb25e84d7b6L;
			long modelKey = KeyArg ^ 0x7aeb5ea37945L;
			long acceptKey = KeyArg ^ 0x2031281ed8d3L;
			long messageKey = KeyArg ^ 0x490ff5d1cb3aL;
			int messageKeyHigh = (int) (messageKey >>> 48);
			int messageKeyMid = (int) (messageKey << 16 >>> 32);
			int messageKeyLow = (int) (messageKey << 48 >>> 48);
			// flags is read once and kept as markers; later branches test markers against null
			// instead of calling fW.f() again.
			com.intellij.ide.p.e[] flags = fW.f();
			Object[] markerArgs = vi.a((char) markerKeyHigh, markerKeyMid, (short) markerKeyLow);
			// Each vi.d call takes a fixed long constant and KeyArg, and the Method it returns is
			// invoked with the Object[] that vi.a returned for the listed values.
			Method markerMethod = vi.d(4244040583292407340L, KeyArg);
			com.intellij.ide.p.e markerResult;
			try {
				// Static invocations pass null as the receiver. An InvocationTargetException is
				// unwrapped so the callee's own exception, not the wrapper, reaches the outer
				// catch.
				markerResult = (com.intellij.ide.p.e) markerMethod.invoke(null, markerArgs);
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			com.intellij.ide.p.e marker = markerResult;
			// The dialog is created before any check, so every later use of the dialog, including
			// the mapping lambda further down, works on this one instance.
			Object[] dialogArgs = vi.a(thisPlugin, dialogKey);
			Method dialogMethod = vi.d(4101838171916737294L, KeyArg);
			d dialog;
			com.intellij.ide.p.e[] markers;
			try {
				dialog = (d) dialogMethod.invoke(null, dialogArgs);
				markers = flags;
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			boolean enabled;
			// Decides enabled. When markers is non-null and the call on marker returns true, the
			// dialog action runs and the method returns at once. When it returns false, enabled is
			// taken from the fallback static call instead. When markers is null, the first answer
			// is kept as it is.
			enabledChecked: {
				IllegalStateException failure;
				fallback: {
					IllegalStateException rethrown;
					checkFailed: {
						try {
							Object[] enabledArgs = vi.a(enabledKey);
							Method enabledMethod = vi.d(4221115265389666999L, KeyArg);
							try {
								// The Boolean is unboxed into enabled, so a null return would
								// throw NullPointerException here.
								enabled = (Boolean) enabledMethod.invoke(marker, enabledArgs);
							} catch (InvocationTargetException ex) {
								throw ex.getTargetException();
							}
							if (markers == null) {
								break enabledChecked;
							}
							if (!enabled) {
								break fallback;
							}
						} catch (IllegalStateException ex) {
							// unwrap returns its argument unchanged, so the same
							// IllegalStateException instance is rethrown after the nested catches.
							try {
								throw unwrap(ex);
							} catch (IllegalStateException ex2) {
								rethrown = ex2;
								break checkFailed;
							}
						}
						try {
							try {
								Object[] actionArgs = vi.a(dialogActionKey);
								Method actionMethod = vi.d(4101442963156487391L, KeyArg);
								try {
									// Runs the dialog action; with markers non-null the method
									// then returns, skipping both the frame branch and the model
									// branch.
									actionMethod.invoke(dialog, actionArgs);
								} catch (InvocationTargetException ex) {
									throw ex.getTargetException();
								}
								if (markers == null) {
									break fallback;
								}
								return;
							} catch (IllegalStateException ex) {
								rethrown = ex;
							}
						} catch (IllegalStateException ex) {
							failure = ex;
							throw unwrap(failure);
						}
					}
					try {
						throw unwrap(rethrown);
					} catch (IllegalStateException ex) {
						failure = ex;
						throw unwrap(failure);
					}
				}
				// Fallback path, reached when the first check returned false: its Boolean replaces
				// enabled before control moves on to the frame or model branch.
				try {
					Object[] fallbackArgs = vi.a((char) fallbackKeyHigh, fallbackKeyMid, (short) fallbackKeyLow);
					Method fallbackMethod = vi.d(4240856584978776514L, KeyArg);
					try {
						// The break sits inside the try, so control leaves the fallback block with
						// enabled set from this call.
						enabled = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
						break enabledChecked;
					} catch (InvocationTargetException ex) {
						throw ex.getTargetException();
					}
				} catch (IllegalStateException ex) {
					failure = ex;
				}
				throw unwrap(failure);
			}
			Object resolved;
			InvocationTargetException invocationFailure;
			modelResolved: {
				// enabled true leads to the frame branch; enabled false skips to the model lookup
				// that follows this block.
				if (enabled) {
					// The frame comes from a static call given thisPlugin and the split frame key;
					// setup, the check and the exit code all act on this one frame.
					Object[] frameArgs = vi.a(thisPlugin, (char) frameKeyHigh, frameKeyMid, (short) frameKeyLow);
					Method frameMethod = vi.d(4101423004192067336L, KeyArg);
					fr frame;
					try {
						frame = (fr) frameMethod.invoke(null, frameArgs);
					} catch (InvocationTargetException ex) {
						throw ex.getTargetException();
					}
					fr exitFrame;
					Object[] exitArgs;
					exitArgsReady: {
						exitCodeChecked: {
							IllegalStateException exitFailure;
							cancelled: {
								int status;
								statusRead: {
									IllegalStateException setupFailure;
									IllegalStateException setupRethrown;
									setupFailed: {
										try {
											Object[] setupArgs = vi.a(frameSetupKey);
											Method setupMethod = vi.d(4101591022411340114L, KeyArg);
											try {
												// Setup always runs on the frame first; a true check
												// afterwards ends the method without reading the
												// exit code.
												setupMethod.invoke(frame, setupArgs);
											} catch (InvocationTargetException ex) {
												throw ex.getTargetException();
											}
											Object[] checkArgs = vi.a(checkKey, thisPlugin);
											Method checkMethod = vi.d(4101555103783755695L, KeyArg);
											try {
												// status is 1 or 0 from the Boolean. With markers
												// non-null, 1 leads to the cancelled block and an
												// immediate return, and 0 goes on to read the
												// frame's exit code.
												status = ((Boolean) checkMethod.invoke(null, checkArgs)).booleanValue() ? 1
														: 0;
											} catch (InvocationTargetException ex) {
												throw ex.getTargetException();
											}
											if (markers == null) {
												break statusRead;
											}
											if (status != 0) {
												break cancelled;
											}
										} catch (IllegalStateException ex) {
											try {
												throw unwrap(ex);
											} catch (IllegalStateException ex2) {
												setupFailure = ex2;
												break setupFailed;
											}
										}
										try {
											try {
												exitFrame = frame;
												exitArgs = markers;
												if (KeyArg <= 0L) {
													break exitArgsReady;
												}
												if (exitArgs == null) {
													break exitCodeChecked;
												}
											} catch (IllegalStateException ex) {
												setupFailure = ex;
												break setupFailed;
											}
											// status now holds the frame's exit code, replacing
											// the 0 from the check.
											status = exitFrame.getExitCode();
											break statusRead;
										} catch (IllegalStateException ex) {
											setupRethrown = ex;
											throw unwrap(setupRethrown);
										}
									}
									try {
										throw unwrap(setupFailure);
									} catch (IllegalStateException ex) {
										setupRethrown = ex;
									}
									throw unwrap(setupRethrown);
								}
								try {
									// Exit code 3 leaves the method without fetching a selection;
									// any other code, for example 0 or 1, goes on to fetch the
									// selection from the same frame.
									if (status != 3) {
										exitFrame = frame;
										break exitCodeChecked;
									}
								} catch (IllegalStateException ex) {
									exitFailure = ex;
									throw unwrap(exitFailure);
								}
							}
							try {
								return;
							} catch (IllegalStateException ex) {
								exitFailure = ex;
							}
							throw unwrap(exitFailure);
						}
						// On the normal path, where the exit code was read, the selection call
						// gets fresh arguments built from frameResultKey.
						exitArgs = vi.a(frameResultKey);
					}
					Method frameResultMethod = vi.d(4101174319194454760L, KeyArg);
					fr resultFrame = exitFrame;
					Object[] resultArgs = exitArgs;
					fM selection;
					try {
						selection = (fM) frameResultMethod.invoke(resultFrame, resultArgs);
					} catch (InvocationTargetException ex) {
						throw ex.getTargetException();
					}
					afterSelection: {
						finished: {
							selectionApplied: {
								IllegalStateException selectionFailure;
								try {
									resolved = markers;
									if (KeyArg < 0L) {
										break afterSelection;
									}
									if (resolved == null || KeyArg < 0L) {
										break finished;
									}
									// A null selection skips the mapping and goes straight to the
									// dialog action, so that action runs whether or not there is a
									// selection.
									if (selection == null) {
										break selectionApplied;
									}
								} catch (IllegalStateException ex) {
									try {
										throw unwrap(ex);
									} catch (IllegalStateException ex2) {
										selectionFailure = ex2;
										throw unwrap(selectionFailure);
									}
								}
								// With a selection, the model is read from thisPlugin and turned
								// into a stream-like object by a static call. Each element is
								// mapped through the dialog, and each mapped entry then receives
								// the selection.
								try {
									Object[] modelArgs = vi.a(modelKey);
									Method modelMethod = vi.d(4142368701398598420L, KeyArg);
									Object contextModel;
									try {
										contextModel = modelMethod.invoke(thisPlugin, modelArgs);
									} catch (InvocationTargetException ex) {
										throw ex.getTargetException();
									}
									Object[] streamArgs = vi.a(contextModel);
									Method streamMethod = vi.d(4144921752807314068L, KeyArg);
									Object stream;
									try {
										stream = streamMethod.invoke(null, streamArgs);
									} catch (InvocationTargetException ex) {
										throw ex.getTargetException();
									}
									// The lambda ignores KeyArg and uses its own fixed lambdaKey,
									// so every element gets the same key. Any Throwable, checked
									// or not, leaves through sneakyThrow, because a Function
									// cannot declare checked exceptions.
									Object[] mapArgs = vi.a((Function<com.intellij.ide.p.M, m>) item -> {
										try {
											long lambdaKey = 122008688351673L;
											Object[] lambdaArgs = vi.a(item, lambdaKey ^ 0x74eac3303806L);
											Method lambdaMethod = vi.d(6506831884219466408L, lambdaKey);
											try {
												return (m) lambdaMethod.invoke(dialog, lambdaArgs);
											} catch (InvocationTargetException ex) {
												throw ex.getTargetException();
											}
										} catch (Throwable thrown) {
											throw sneakyThrow(thrown);
										}
									});
									Method mapMethod = vi.d(4144548235207254610L, KeyArg);
									Object mapped;
									try {
										mapped = mapMethod.invoke(stream, mapArgs);
									} catch (InvocationTargetException ex) {
										throw ex.getTargetException();
									}
									// Same pattern as the map step: the consumer passes a fixed
									// key and the captured selection to a method invoked on each
									// entry.
									Object[] eachArgs = vi.a((Consumer<m>) entry -> {
										try {
											long lambdaKey = 123668600574917L;
											Object[] lambdaArgs = vi.a(lambdaKey ^ 0x3c5ad111bd61L, selection);
											Method lambdaMethod = vi.d(-3445229356144102349L, lambdaKey);
											try {
												lambdaMethod.invoke(entry, lambdaArgs);
												return;
											} catch (InvocationTargetException ex) {
												throw ex.getTargetException();
											}
										} catch (Throwable thrown) {
											throw sneakyThrow(thrown);
										}
									});
									Method eachMethod = vi.d(4144494065457104153L, KeyArg);
									try {
										eachMethod.invoke(mapped, eachArgs);
										break selectionApplied;
									} catch (InvocationTargetException ex) {
										throw ex.getTargetException();
									}
								} catch (IllegalStateException ex) {
									selectionFailure = ex;
								}
								throw unwrap(selectionFailure);
							}
							// The dialog action runs after the selection is applied or skipped.
							// With markers non-null the method then returns, because resolved
							// holds that non-null array.
							Object[] actionArgs = vi.a(dialogActionKey);
							Method actionMethod = vi.d(4101442963156487391L, KeyArg);
							try {
								actionMethod.invoke(dialog, actionArgs);
							} catch (InvocationTargetException ex) {
								throw ex.getTargetException();
							}
						}
						resolved = markers;
					}
					// With KeyArg non-negative and markers non-null, the frame branch returns here
					// and never falls into the model path below.
					if (KeyArg < 0L) {
						break modelResolved;
					}
					if (resolved != null) {
						return;
					}
				}
				// Model path, reached when enabled is false: resolved becomes the model object
				// read from thisPlugin and is cast to the M type below.
				Object[] modelArgs = vi.a(modelKey);
				Method modelMethod = vi.d(4142368701398598420L, KeyArg);
				try {
					resolved = modelMethod.invoke(thisPlugin, modelArgs);
				} catch (InvocationTargetException ex) {
					invocationFailure = ex;
					throw invocationFailure.getTargetException();
				}
			}
			com.intellij.ide.p.M model;
			try {
				if (false) {
					throw (InvocationTargetException) null;
				}
				// If the returned object is not of type M, the cast throws ClassCastException,
				// which leaves through the outer catch unchanged.
				model = (com.intellij.ide.p.M) resolved;
			} catch (InvocationTargetException ex) {
				invocationFailure = ex;
				throw invocationFailure.getTargetException();
			}
			// Decides whether a message is shown. With markers non-null, a true check on
			// thisPlugin skips the message. A false check asks a second static call whether the
			// model is accepted, and only a true answer shows the message.
			messageShown: {
				boolean applicable;
				applicableChecked: {
					IllegalStateException checkFailure;
					try {
						// Same static check as in the frame branch, again given checkKey and
						// thisPlugin.
						Object[] checkArgs = vi.a(checkKey, thisPlugin);
						Method checkMethod = vi.d(4101555103783755695L, KeyArg);
						try {
							applicable = (Boolean) checkMethod.invoke(null, checkArgs);
						} catch (InvocationTargetException ex) {
							throw ex.getTargetException();
						}
						if (markers == null) {
							break applicableChecked;
						}
						if (applicable) {
							break messageShown;
						}
					} catch (IllegalStateException ex) {
						try {
							throw unwrap(ex);
						} catch (IllegalStateException ex2) {
							checkFailure = ex2;
							throw unwrap(checkFailure);
						}
					}
					try {
						// The acceptance call receives acceptKey and the model resolved above.
						Object[] acceptArgs = vi.a(acceptKey, model);
						Method acceptMethod = vi.d(4089435513215127589L, KeyArg);
						Boolean accepted;
						try {
							accepted = (Boolean) acceptMethod.invoke(null, acceptArgs);
						} catch (InvocationTargetException ex) {
							throw ex.getTargetException();
						}
						applicable = accepted;
						break applicableChecked;
					} catch (IllegalStateException ex) {
						checkFailure = ex;
					}
					throw unwrap(checkFailure);
				}
				if (applicable) {
					Object[] textArgs = vi.a(model);
					Method textMethod = vi.d(4136723851462050022L, KeyArg);
					String text;
					try {
						text = (String) textMethod.invoke(thisPlugin, textArgs);
					} catch (InvocationTargetException ex) {
						throw ex.getTargetException();
					}
					// The message is built from the split message key and the text fetched for the
					// model, and it is shown before the final dialog action.
					new fd((char) messageKeyHigh, messageKeyMid, (short) messageKeyLow, text).show();
				}
			}
			// Every path that reaches this point invokes the dialog action once and then returns.
			Object[] actionArgs = vi.a(dialogActionKey);
			Method actionMethod = vi.d(4101442963156487391L, KeyArg);
			try {
				actionMethod.invoke(dialog, actionArgs);
				return;
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Computes a Boolean for product through a chain of calls. A source read from product becomes
	 * a stream-like object; it is mapped to k values through product, then to q values, then to
	 * Boolean flags, and a last call given false produces the result. All three mapping steps use
	 * the same vi.d constant and KeyArg.
	 */
	private static boolean f(long KeyArg, a product) {
		try {
			// The source comes from an instance call on product, given a key derived from KeyArg.
			Object[] sourceArgs = vi.a(KeyArg ^ 0x47313dadeaa9L);
			Method sourceMethod = vi.d(-6156249473413426952L, KeyArg);
			Object source;
			try {
				source = sourceMethod.invoke(product, sourceArgs);
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			Object[] streamArgs = vi.a(source);
			Method streamMethod = vi.d(-6167251404222103176L, KeyArg);
			Object stream;
			try {
				stream = streamMethod.invoke(null, streamArgs);
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			Object[] infoArgs = vi.a((Function<com.intellij.ide.p.M, com.intellij.ide.p.k>) item -> {
				try {
					long lambdaKey = 69310469237558L;
					Object[] lambdaArgs = vi.a(item, lambdaKey ^ 0x74480b2e2debL);
					Method lambdaMethod = vi.d(-1633904329599632234L, lambdaKey);
					try {
						return (com.intellij.ide.p.k) lambdaMethod.invoke(product, lambdaArgs);
					} catch (InvocationTargetException ex) {
						throw ex.getTargetException();
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			});
			Method infoMethod = vi.d(-6167581338673172034L, KeyArg);
			Object infos;
			try {
				infos = infoMethod.invoke(stream, infoArgs);
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			// Each k value is turned into a q by an instance call whose three-part argument comes
			// from a fixed key, so every element receives the same arguments.
			Object[] nodeArgs = vi.a((Function<com.intellij.ide.p.k, com.intellij.f.x.q>) info -> {
				try {
					long lambdaKey = 34751147560582L;
					long partKey = lambdaKey ^ 0x7779eb420f27L;
					Object[] lambdaArgs = vi.a((char) (int) (partKey >>> 48), (int) (partKey << 16 >>> 32),
							(short) (int) (partKey << 48 >>> 48));
					Method lambdaMethod = vi.d(5704359026966322101L, lambdaKey);
					try {
						return (com.intellij.f.x.q) lambdaMethod.invoke(info, lambdaArgs);
					} catch (InvocationTargetException ex) {
						throw ex.getTargetException();
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			});
			Method nodeMethod = vi.d(-6167581338673172034L, KeyArg);
			Object nodes;
			try {
				nodes = nodeMethod.invoke(infos, nodeArgs);
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			// When fW.f() returns non-null, the lambda returns the opposite of the Boolean read
			// from the node; for example, true from the node becomes false. The flags are read
			// again for each element rather than captured.
			Object[] flagArgs = vi.a((Function<com.intellij.f.x.q, Boolean>) node -> {
				try {
					long lambdaKey = 114126748322574L;
					long partKey = lambdaKey ^ 0x75674b8dec9fL;
					com.intellij.ide.p.e[] flags = fW.f();
					boolean result;
					try {
						Object[] lambdaArgs = vi.a(partKey);
						Method lambdaMethod = vi.d(774304137891078053L, lambdaKey);
						try {
							result = (Boolean) lambdaMethod.invoke(node, lambdaArgs);
						} catch (InvocationTargetException ex) {
							throw ex.getTargetException();
						}
						if (flags != null) {
							result = !result;
						}
					} catch (IllegalStateException ex) {
						throw unwrap(ex);
					}
					return result;
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			});
			Method flagMethod = vi.d(-6167581338673172034L, KeyArg);
			Object flagged;
			try {
				flagged = flagMethod.invoke(nodes, flagArgs);
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			// The last call receives Boolean false; whatever Boolean it returns becomes the
			// method's result.
			Object[] defaultArgs = vi.a(Boolean.valueOf(false));
			Method resultMethod = vi.d(-6185325183269008654L, KeyArg);
			Object result;
			try {
				result = resultMethod.invoke(flagged, defaultArgs);
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			// The Boolean is auto-unboxed on return, so a null result would throw
			// NullPointerException.
			return (Boolean) result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Joins the three parts back into one key, XORs it with a constant, splits it again for the fr
	 * constructor, then packs the frame and fixes its size.
	 */
	private static fr f(a context, char keyHigh, int keyMid, short keyLow) {
		// The shifts strip sign extension. keyMid << 32 >>> 16 keeps its 32 bits at positions 16
		// to 47, and keyLow << 48 >>> 48 keeps only its 16 bits, so a short of -1 contributes
		// 0xFFFF rather than all ones. Parts 1, 2 and 3 join to 0x0001000000020003.
		long key = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x49ea3e11ac2aL;
		fr frame = new fr((char) (int) (key >>> 48), (int) (key << 16 >>> 32), context, (short) (int) (key << 48 >>> 48));
		frame.pack();
		Dimension size = frame.getSize();
		// Width is raised to at least 670 while the packed height stays: a frame packed at 500 by
		// 300 becomes 670 by 300, and one packed 800 wide keeps 800.
		frame.setSize(Math.max(size.width, 670), size.height);
		// The frame is made modal and not resizable, so the width set here stays fixed while it is
		// shown.
		frame.setModal(true);
		frame.setResizable(false);
		return frame;
	}

	/**
	 * Builds the modal dialog for config with a localized title and floors its size at 800 by 540
	 * scaled units. With a negative KeyArg it returns right after the floors are computed, without
	 * applying them.
	 */
	@NotNull
	private static d createDialog(a config, long KeyArg) {
		try {
			long location = KeyArg ^ 0x168257724e69L;
			long request = KeyArg ^ 0x7f93382b6b48L;
			com.intellij.ide.p.e[] flags = fW.f();
			// location is the XOR-derived key passed to the d constructor together with config.
			d dialog = new d(config, location);
			com.intellij.ide.p.e[] markers = flags;
			dialog.setModal(true);
			// The title comes from a static call given a table string, the request key and an
			// empty format-argument array.
			Object[] titleArgs = vi.a(decode(2123727210 - (char) -22227, 2123727210 - (char) -17946, (int) KeyArg), request, new Object[0]);
			Method titleMethod = vi.d(7235382530530300010L, KeyArg);
			String title;
			try {
				title = (String) titleMethod.invoke(null, titleArgs);
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			dialog.setTitle(title);
			dialog.pack();
			// The preferred size is read after pack, so it reflects the laid-out content; each
			// side is then floored to the scaled minimum.
			Dimension preferredSize = dialog.getPreferredSize();
			d result;
			int width;
			sizeApplied: {
				IllegalStateException failure;
				try {
					// JBUI.scale multiplies by the current UI scale. At scale 1.0 a preferred size
					// of 600 by 700 becomes 800 by 700; at scale 2.0 the floors become 1600 by
					// 1080.
					preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
					preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
					result = dialog;
					// With a negative KeyArg the dialog is returned before setSize, so only the
					// size from pack applies.
					if (KeyArg < 0L) {
						return result;
					}
					width = preferredSize.width;
					if (markers == null) {
						break sizeApplied;
					}
					// The floored width and height become the dialog's size, so it opens at no
					// less than 800 by 540 scaled units.
					result.setSize(width, preferredSize.height);
					// The minimum window size uses JBDimension, which applies the same UI scaling,
					// so the window cannot be shrunk below the floors used above.
					dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
					result = dialog;
					if (result != null) {
						return result;
					}
				} catch (IllegalStateException ex) {
					try {
						throw unwrap(ex);
					} catch (IllegalStateException ex2) {
						failure = ex2;
						throw unwrap(failure);
					}
				}
				try {
					width = 0;
					break sizeApplied;
				} catch (IllegalStateException ex) {
					failure = ex;
				}
				throw unwrap(failure);
			}
			Object[] reportArgs = vi.a(width);
			Method reportMethod = vi.d(7358821753929308243L, KeyArg);
			try {
				reportMethod.invoke(null, reportArgs);
				return result;
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Returns text for model from a static call keyed by the joined three-part key XORed with a
	 * constant. When that text is null, a further static call with argument 1 is made before
	 * returning.
	 */
	@Nls
	@NotNull
	static String f(char keyHigh, int keyMid, short keyLow, a model) {
		try {
			// Joins the three parts into one value as the frame helper does; for example 1, 2 and
			// 3 give 0x0001000000020003.
			long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
			long textKey = key ^ 0x6f689ccccdc3L;
			try {
				Object[] textArgs = vi.a(textKey, model);
				Method textMethod = vi.d(-3907594619513911772L, key);
				String text;
				try {
					text = (String) textMethod.invoke(null, textArgs);
				} catch (InvocationTargetException ex) {
					throw ex.getTargetException();
				}
				// keyHigh is a char and so is never below zero, which leaves the null test alone
				// deciding whether the extra call runs.
				if (keyHigh >= '\0' && text == null) {
					Object[] reportArgs = vi.a(1);
					Method reportMethod = vi.d(-3994256305048701219L, key);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException ex) {
						throw ex.getTargetException();
					}
				}
				return text;
			} catch (IllegalStateException ex) {
				throw unwrap(ex);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Shows a two-button confirmation with the product name in the title and returns true only
	 * when the confirm button is chosen.
	 */
	private static boolean f(long KeyArg, Component parent) {
		try {
			long bundleKey = KeyArg ^ 0x5105bb19336eL;
			// The full product name is the only format argument, and it goes to the title; the
			// message, confirm and cancel texts get an empty argument array.
			String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
			Object[] messageArgs = vi.a(decode(-39452070 - -32192, 39452070 - (char) -28169, (int) KeyArg), bundleKey, new Object[0]);
			Method messageMethod = vi.d(4345710329546737740L, KeyArg);
			String messageText;
			try {
				messageText = (String) messageMethod.invoke(null, messageArgs);
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			String message = messageText;
			Object[] titleArgs = vi.a(decode(-39452070 - -32191, -39452070 - -(char) -2809, (int) KeyArg), bundleKey,
					new Object[]{fullProductName});
			Method titleMethod = vi.d(4345710329546737740L, KeyArg);
			String titleText;
			try {
				titleText = (String) titleMethod.invoke(null, titleArgs);
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			String title = titleText;
			Object[] confirmArgs = vi.a(decode(-39452070 - -32190, -39452070 - -(char) -13057, (int) KeyArg), bundleKey, new Object[0]);
			Method confirmMethod = vi.d(4345710329546737740L, KeyArg);
			String confirmText;
			try {
				confirmText = (String) confirmMethod.invoke(null, confirmArgs);
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			String confirmButton = confirmText;
			Object[] cancelArgs = vi.a(decode(-39452070 - -32197, 39452070 - (char) -8820, (int) KeyArg), bundleKey, new Object[0]);
			Method cancelMethod = vi.d(4345710329546737740L, KeyArg);
			String cancelButton;
			try {
				cancelButton = (String) cancelMethod.invoke(null, cancelArgs);
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			// Buttons are passed cancel first, then confirm. The returned label is compared with
			// the confirm text, so any other outcome, including a null result, gives false; if
			// both labels are equal, either button gives true.
			return confirmButton.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{cancelButton, confirmButton})
					.show(null, parent));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Joins the key, XORs it with a constant and splits the result again, passing calculation
	 * between the int and short parts, then returns what the static call produces.
	 */
	static com.intellij.ide.p.B.x createStartupStep(char keyHigh, int keyMid, short keyLow, a calculation) {
		try {
			// Same join as above: bits of a negative short or int beyond its own width are shifted
			// out.
			long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
			long stepKey = key ^ 0x141c3ef91397L;
			Object[] stepArgs = vi.a((char) (int) (stepKey >>> 48), (int) (stepKey << 16 >>> 32), calculation, (short) (int) (stepKey << 48 >>> 48));
			Method stepMethod = vi.d(8890523349553032209L, key);
			try {
				return (com.intellij.ide.p.B.x) stepMethod.invoke(null, stepArgs);
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Forwards context to a static call together with runKey split into char, int and short; the
	 * call's return value, if any, is ignored.
	 */
	static void p(a context, long KeyArg) {
		try {
			long runKey = KeyArg ^ 0x4f6a0eb65eebL;
			Object[] runArgs = vi.a((char) (int) (runKey >>> 48), (int) (runKey << 16 >>> 32), (short) (int) (runKey << 48 >>> 48), context);
			Method runMethod = vi.d(2366682937389272199L, KeyArg);
			try {
				runMethod.invoke(null, runArgs);
				return;
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Forwards context to a static call together with one XOR-derived key; the call's return
	 * value, if any, is ignored.
	 */
	static void x(long KeyArg, a context) {
		try {
			Object[] launchArgs = vi.a(KeyArg ^ 0x6be032f8d4edL, context);
			Method launchMethod = vi.d(-8438423432601216255L, KeyArg);
			try {
				launchMethod.invoke(null, launchArgs);
				return;
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Throws the IllegalStateException for a null result; msgId selects the second message part.
	private static void f(int msgId) {
		// The key is fixed, so the decoded format string and arguments never depend on a caller
		// value.
		long key = 122545167326592L;
		com.intellij.ide.p.e[] flags = fW.f();
		String messageKey;
		Object[] args;
		formatted: {
			IllegalStateException failure;
			secondArgument: {
				IllegalStateException rethrown;
				checkFailed: {
					try {
						// args has two slots, and the first is filled before any branch, so only
						// the second depends on flags and msgId.
						messageKey = decode(-1160362710 + -(char) -6954, -1160362710 + -(char) -1044, (int) key);
						args = new Object[2];
						args[0] = decode(-1160362710 + -(char) -6957, -1160493780 - -(char) -14418, (int) key);
						// When fW.f() returns null, the second argument stays null and formatting
						// happens right away.
						if (flags == null) {
							break formatted;
						}
						// With flags non-null, msgId 1 takes the entry decoded in the
						// secondArgument tail below, and any other value, such as 0 or 2, takes
						// the entry decoded just after this switch.
						switch (msgId) {
							case 1:
								break secondArgument;
							default:
								break;
						}
					} catch (IllegalStateException ex) {
						try {
							throw unwrap(ex);
						} catch (IllegalStateException ex2) {
							rethrown = ex2;
							break checkFailed;
						}
					}
					try {
						try {
							// Second argument for every msgId other than 1.
							args[1] = decode(-1160362710 + -(char) -6956, 1160493780 - (char) -8495, (int) key);
							if (flags == null) {
								break secondArgument;
							}
							break formatted;
						} catch (IllegalStateException ex) {
							rethrown = ex;
						}
					} catch (IllegalStateException ex) {
						failure = ex;
						throw unwrap(failure);
					}
				}
				try {
					throw unwrap(rethrown);
				} catch (IllegalStateException ex) {
					failure = ex;
					throw unwrap(failure);
				}
			}
			try {
				// Second argument for msgId 1.
				args[1] = decode(-1160362710 + -(char) -6959, -1160493780 - -(char) -16371, (int) key);
				break formatted;
			} catch (IllegalStateException ex) {
				failure = ex;
			}
			throw unwrap(failure);
		}
		// Formatting waits until both arguments are settled; the resulting text becomes the
		// exception message, so this method never returns normally.
		String expression = String.format(messageKey, args);
		throw new IllegalStateException(expression);
	}

	/**
	 * Returns its argument unchanged, so throw unwrap(ex) rethrows the same instance with its
	 * original stack trace.
	 */
	private static IllegalStateException unwrap(IllegalStateException detail) {
		return detail;
	}

	// Decodes the table entry selected by index and key once and caches it.
	private static String decode(int index, int seed, int key) {
		// Only the low 16 bits of index ^ key ^ 0xffffbdd1 choose the slot, and the table has nine
		// entries, so any slot of nine or more throws ArrayIndexOutOfBoundsException.
		int slot = (index ^ key ^ 0xffffbdd1) & 0xffff;
		// Each slot is decoded once; later calls return the cached interned string even when seed
		// or key differ.
		if (decodedStrings[slot] == null) {
			char[] chars = encodedStrings[slot].toCharArray();
			int shift;
			// The low byte of the entry's first char picks the offset from this 256-case table; an
			// empty entry would throw ArrayIndexOutOfBoundsException here.
			switch (chars[0] & 0xff) {
				case 0:
					shift = 55;
					break;
				case 1:
					shift = 32;
					break;
				case 2:
					shift = 127;
					break;
				case 3:
					shift = 99;
					break;
				case 4:
					shift = 175;
					break;
				case 5:
					shift = 217;
					break;
				case 6:
					shift = 187;
					break;
				case 7:
					shift = 10;
					break;
				case 8:
					shift = 41;
					break;
				case 9:
					shift = 111;
					break;
				case 10:
					shift = 126;
					break;
				case 11:
					shift = 7;
					break;
				case 12:
					shift = 3;
					break;
				case 13:
					shift = 132;
					break;
				case 14:
					shift = 235;
					break;
				case 15:
					shift = 70;
					break;
				case 16:
					shift = 30;
					break;
				case 17:
					shift = 247;
					break;
				case 18:
					shift = 123;
					break;
				case 19:
					shift = 157;
					break;
				case 20:
					shift = 59;
					break;
				case 21:
					shift = 194;
					break;
				case 22:
					shift = 82;
					break;
				case 23:
					shift = 151;
					break;
				case 24:
					shift = 153;
					break;
				case 25:
					shift = 62;
					break;
				case 26:
					shift = 23;
					break;
				case 27:
					shift = 118;
					break;
				case 28:
					shift = 110;
					break;
				case 29:
					shift = 181;
					break;
				case 30:
					shift = 234;
					break;
				case 31:
					shift = 17;
					break;
				case 32:
					shift = 172;
					break;
				case 33:
					shift = 105;
					break;
				case 34:
					shift = 75;
					break;
				case 35:
					shift = 122;
					break;
				case 36:
					shift = 133;
					break;
				case 37:
					shift = 89;
					break;
				case 38:
					shift = 158;
					break;
				case 39:
					shift = 184;
					break;
				case 40:
					shift = 81;
					break;
				case 41:
					shift = 64;
					break;
				case 42:
					shift = 237;
					break;
				case 43:
					shift = 80;
					break;
				case 44:
					shift = 201;
					break;
				case 45:
					shift = 90;
					break;
				case 46:
					shift = 2;
					break;
				case 47:
					shift = 15;
					break;
				case 48:
					shift = 147;
					break;
				case 49:
					shift = 0;
					break;
				case 50:
					shift = 208;
					break;
				case 51:
					shift = 255;
					break;
				case 52:
					shift = 160;
					break;
				case 53:
					shift = 191;
					break;
				case 54:
					shift = 225;
					break;
				case 55:
					shift = 13;
					break;
				case 56:
					shift = 214;
					break;
				case 57:
					shift = 228;
					break;
				case 58:
					shift = 31;
					break;
				case 59:
					shift = 182;
					break;
				case 60:
					shift = 116;
					break;
				case 61:
					shift = 29;
					break;
				case 62:
					shift = 21;
					break;
				case 63:
					shift = 166;
					break;
				case 64:
					shift = 37;
					break;
				case 65:
					shift = 119;
					break;
				case 66:
					shift = 120;
					break;
				case 67:
					shift = 36;
					break;
				case 68:
					shift = 143;
					break;
				case 69:
					shift = 173;
					break;
				case 70:
					shift = 204;
					break;
				case 71:
					shift = 209;
					break;
				case 72:
					shift = 86;
					break;
				case 73:
					shift = 155;
					break;
				case 74:
					shift = 101;
					break;
				case 75:
					shift = 174;
					break;
				case 76:
					shift = 164;
					break;
				case 77:
					shift = 250;
					break;
				case 78:
					shift = 43;
					break;
				case 79:
					shift = 94;
					break;
				case 80:
					shift = 146;
					break;
				case 81:
					shift = 159;
					break;
				case 82:
					shift = 85;
					break;
				case 83:
					shift = 77;
					break;
				case 84:
					shift = 245;
					break;
				case 85:
					shift = 207;
					break;
				case 86:
					shift = 121;
					break;
				case 87:
					shift = 114;
					break;
				case 88:
					shift = 44;
					break;
				case 89:
					shift = 40;
					break;
				case 90:
					shift = 170;
					break;
				case 91:
					shift = 134;
					break;
				case 92:
					shift = 117;
					break;
				case 93:
					shift = 176;
					break;
				case 94:
					shift = 171;
					break;
				case 95:
					shift = 144;
					break;
				case 96:
					shift = 54;
					break;
				case 97:
					shift = 4;
					break;
				case 98:
					shift = 215;
					break;
				case 99:
					shift = 97;
					break;
				case 100:
					shift = 83;
					break;
				case 101:
					shift = 152;
					break;
				case 102:
					shift = 76;
					break;
				case 103:
					shift = 58;
					break;
				case 104:
					shift = 18;
					break;
				case 105:
					shift = 115;
					break;
				case 106:
					shift = 19;
					break;
				case 107:
					shift = 1;
					break;
				case 108:
					shift = 71;
					break;
				case 109:
					shift = 92;
					break;
				case 110:
					shift = 9;
					break;
				case 111:
					shift = 212;
					break;
				case 112:
					shift = 240;
					break;
				case 113:
					shift = 93;
					break;
				case 114:
					shift = 53;
					break;
				case 115:
					shift = 103;
					break;
				case 116:
					shift = 107;
					break;
				case 117:
					shift = 124;
					break;
				case 118:
					shift = 254;
					break;
				case 119:
					shift = 231;
					break;
				case 120:
					shift = 188;
					break;
				case 121:
					shift = 186;
					break;
				case 122:
					shift = 211;
					break;
				case 123:
					shift = 129;
					break;
				case 124:
					shift = 136;
					break;
				case 125:
					shift = 68;
					break;
				case 126:
					shift = 253;
					break;
				case 127:
					shift = 78;
					break;
				case 128:
					shift = 48;
					break;
				case 129:
					shift = 196;
					break;
				case 130:
					shift = 162;
					break;
				case 131:
					shift = 167;
					break;
				case 132:
					shift = 216;
					break;
				case 133:
					shift = 51;
					break;
				case 134:
					shift = 238;
					break;
				case 135:
					shift = 139;
					break;
				case 136:
					shift = 163;
					break;
				case 137:
					shift = 108;
					break;
				case 138:
					shift = 148;
					break;
				case 139:
					shift = 154;
					break;
				case 140:
					shift = 27;
					break;
				case 141:
					shift = 206;
					break;
				case 142:
					shift = 47;
					break;
				case 143:
					shift = 137;
					break;
				case 144:
					shift = 88;
					break;
				case 145:
					shift = 22;
					break;
				case 146:
					shift = 189;
					break;
				case 147:
					shift = 224;
					break;
				case 148:
					shift = 45;
					break;
				case 149:
					shift = 69;
					break;
				case 150:
					shift = 106;
					break;
				case 151:
					shift = 199;
					break;
				case 152:
					shift = 142;
					break;
				case 153:
					shift = 96;
					break;
				case 154:
					shift = 246;
					break;
				case 155:
					shift = 197;
					break;
				case 156:
					shift = 5;
					break;
				case 157:
					shift = 130;
					break;
				case 158:
					shift = 145;
					break;
				case 159:
					shift = 149;
					break;
				case 160:
					shift = 28;
					break;
				case 161:
					shift = 63;
					break;
				case 162:
					shift = 100;
					break;
				case 163:
					shift = 222;
					break;
				case 164:
					shift = 72;
					break;
				case 165:
					shift = 219;
					break;
				case 166:
					shift = 161;
					break;
				case 167:
					shift = 56;
					break;
				case 168:
					shift = 52;
					break;
				case 169:
					shift = 125;
					break;
				case 170:
					shift = 203;
					break;
				case 171:
					shift = 198;
					break;
				case 172:
					shift = 57;
					break;
				case 173:
					shift = 102;
					break;
				case 174:
					shift = 39;
					break;
				case 175:
					shift = 73;
					break;
				case 176:
					shift = 79;
					break;
				case 177:
					shift = 218;
					break;
				case 178:
					shift = 24;
					break;
				case 179:
					shift = 232;
					break;
				case 180:
					shift = 34;
					break;
				case 181:
					shift = 50;
					break;
				case 182:
					shift = 49;
					break;
				case 183:
					shift = 131;
					break;
				case 184:
					shift = 202;
					break;
				case 185:
					shift = 140;
					break;
				case 186:
					shift = 46;
					break;
				case 187:
					shift = 67;
					break;
				case 188:
					shift = 14;
					break;
				case 189:
					shift = 104;
					break;
				case 190:
					shift = 84;
					break;
				case 191:
					shift = 20;
					break;
				case 192:
					shift = 205;
					break;
				case 193:
					shift = 229;
					break;
				case 194:
					shift = 33;
					break;
				case 195:
					shift = 169;
					break;
				case 196:
					shift = 87;
					break;
				case 197:
					shift = 242;
					break;
				case 198:
					shift = 190;
					break;
				case 199:
					shift = 178;
					break;
				case 200:
					shift = 236;
					break;
				case 201:
					shift = 35;
					break;
				case 202:
					shift = 223;
					break;
				case 203:
					shift = 66;
					break;
				case 204:
					shift = 8;
					break;
				case 205:
					shift = 25;
					break;
				case 206:
					shift = 185;
					break;
				case 207:
					shift = 230;
					break;
				case 208:
					shift = 135;
					break;
				case 209:
					shift = 244;
					break;
				case 210:
					shift = 26;
					break;
				case 211:
					shift = 220;
					break;
				case 212:
					shift = 150;
					break;
				case 213:
					shift = 249;
					break;
				case 214:
					shift = 213;
					break;
				case 215:
					shift = 241;
					break;
				case 216:
					shift = 243;
					break;
				case 217:
					shift = 227;
					break;
				case 218:
					shift = 210;
					break;
				case 219:
					shift = 16;
					break;
				case 220:
					shift = 156;
					break;
				case 221:
					shift = 112;
					break;
				case 222:
					shift = 248;
					break;
				case 223:
					shift = 141;
					break;
				case 224:
					shift = 180;
					break;
				case 225:
					shift = 226;
					break;
				case 226:
					shift = 233;
					break;
				case 227:
					shift = 95;
					break;
				case 228:
					shift = 221;
					break;
				case 229:
					shift = 11;
					break;
				case 230:
					shift = 6;
					break;
				case 231:
					shift = 61;
					break;
				case 232:
					shift = 192;
					break;
				case 233:
					shift = 168;
					break;
				case 234:
					shift = 138;
					break;
				case 235:
					shift = 109;
					break;
				case 236:
					shift = 183;
					break;
				case 237:
					shift = 193;
					break;
				case 238:
					shift = 252;
					break;
				case 239:
					shift = 91;
					break;
				case 240:
					shift = 251;
					break;
				case 241:
					shift = 98;
					break;
				case 242:
					shift = 42;
					break;
				case 243:
					shift = 60;
					break;
				case 244:
					shift = 38;
					break;
				case 245:
					shift = 128;
					break;
				case 246:
					shift = 12;
					break;
				case 247:
					shift = 177;
					break;
				case 248:
					shift = 179;
					break;
				case 249:
					shift = 74;
					break;
				case 250:
					shift = 113;
					break;
				case 251:
					shift = 200;
					break;
				case 252:
					shift = 165;
					break;
				case 253:
					shift = 65;
					break;
				case 254:
					shift = 239;
					break;
				default:
					shift = 195;
					break;
			}
			int offset = shift;
			int mixed;
			// mixed is seed ^ key. Its low byte minus the offset, wrapped into 0 to 255, seeds the
			// even positions; for example a low byte of 16 with offset 55 gives -39, and adding
			// 256 gives 217.
			int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
			if (evenKey < 0) {
				evenKey += 256;
			}
			// Bits 8 to 15 of mixed, minus the same offset and wrapped the same way, seed the odd
			// positions; for example mixed 0x1234 yields 0x12, which is 18, before the
			// subtraction.
			int oddKey = ((mixed & 0xffff) >>> 8) - offset;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Even and odd positions run two separate key streams, and the first char is decoded
			// along with the rest.
			for (int pos = 0; pos < chars.length; pos++) {
				int parity = pos % 2;
				char ch = chars[pos];
				if (parity == 0) {
					chars[pos] = (char) (ch ^ evenKey);
					// After each char, its key is rotated right by three within eight bits and
					// XORed with the char just decoded, so every output char changes the key for
					// the next char of the same parity; for example, key 1 rotates to 32 before
					// that XOR.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
				} else {
					chars[pos] = (char) (ch ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
				}
			}
			// Interning makes equal decoded strings share one instance, and the cache keeps it for
			// all later calls.
			decodedStrings[slot] = new String(chars).intern();
		}
		return decodedStrings[slot];
	}

	/**
	 * Rethrows any Throwable without wrapping it. Because T appears only in the throws clause, the
	 * compiler infers an unchecked type at each call, and the erased cast does no runtime check.
	 * The RuntimeException return type lets callers write throw sneakyThrow(x), though the method
	 * never returns normally.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
