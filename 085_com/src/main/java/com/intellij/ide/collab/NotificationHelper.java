package com.intellij.ide.collab;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.collab.model.ActionLinkRef;
import com.intellij.ide.remote.proxy.NotificationCenter;
import com.intellij.ide.remote.proxy.NotificationRef;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsConfiguration;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.k;
import com.jetbrains.codec.KeyedHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

public final class NotificationHelper {

	private static String tag;
	private final static String[] encodedStrings;
	private final static String[] decodedStrings;

	// Unpacks the string table used by decryptString.
	static {
		String[] strings = new String[21];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000b';
		setTag(null);
		int position = -1;
		chunks:
		while (true) {
			int salt = 14;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int currentSalt = salt;
				boolean checkDone = charCount > 1;
				while (true) {
					if (checkDone) {
						if (charCount <= charIndex) {
							String value = new String(chars).intern();
							switch (currentStage) {
								case 0:
									strings[count++] = value;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										break;
									}
									encodedStrings = strings;
									decodedStrings = new String[21];
									break chunks;
								default:
									strings[count++] = value;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										continue chunks;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\'';
									position = -1;
									break;
							}
							salt = 100;
							position++;
							chunk = packed.substring(position, position + chunkLength);
							stage = 0;
							break;
						}
						checkDone = false;
						continue;
					}
					int xorSalt = currentSalt;
					char[] buffer = chars;
					int bufferIndex = charIndex;
					while (true) {
						char original = buffer[bufferIndex];
						int mask;
						switch (charIndex % 7) {
							case 0:
								mask = 107;
								break;
							case 1:
								mask = 116;
								break;
							case 2:
								mask = 77;
								break;
							case 3:
								mask = 115;
								break;
							case 4:
								mask = 125;
								break;
							case 5:
								mask = 91;
								break;
							default:
								mask = 30;
								break;
						}
						buffer[bufferIndex] = (char) (original ^ (xorSalt ^ mask));
						charIndex++;
						if (currentSalt != 0) {
							checkDone = true;
							break;
						}
						xorSalt = currentSalt;
						buffer = chars;
						bufferIndex = currentSalt;
					}
				}
			}
		}
	}

	/**
	 * Replaces the forward and backward focus traversal keys of the text area.
	 */
	public static void applyFocusTraversalKeys(byte keyPart, JTextArea textArea, long key) {
		try {
			long fullKey = (long) keyPart << 56 | key << 8 >>> 8;
			Object[] forwardArgs = k.a(KeyStroke.getKeyStroke(decryptString(-345107310 - -453,
					-345107310 - -1377, (int) fullKey)));
			Method forwardMethod = k.d(1530836885323942574L, fullKey);
			Set forwardKeys;
			try {
				forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			textArea.setFocusTraversalKeys(0, forwardKeys);
			Object[] backwardArgs = k.a(KeyStroke.getKeyStroke(decryptString(-345107310 - -452,
					345107310 - 13450, (int) fullKey)));
			Method backwardMethod = k.d(1530836885323942574L, fullKey);
			Set backwardKeys;
			try {
				backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			textArea.setFocusTraversalKeys(1, backwardKeys);
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Parses the content and shows it as a balloon notification together with its action links.
	 */
	public static void showNotification(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content, long key, NotificationType type) {
		try {
			long parseKey = key ^ 0x2f36ee292b4L;
			long balloonKey = key ^ 0x7225db1a6a08L;
			long levelKey = key ^ 0x1654cd581506L;
			long titleKey = key ^ 0x64bfbbdd5336L;
			long contentKey = key ^ 0x3929438f2efcL;
			long typeKey = key ^ 0x14da0ffde873L;
			String tag = getTag();
			Object[] parseArgs = k.a(title, parseKey, content);
			Method parseMethod = k.d(-2812038219745050347L, key);
			NotificationRef parsed;
			try {
				parsed = (NotificationRef) parseMethod.invoke(null, parseArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object levelValue = parsed;
			if (key > 0L) {
				if (tag == null && parsed == null) {
					// the content could not be parsed, so it is shown as it is
					Object[] plainArgs = k.a(balloonKey, title, content, type,
							(Function<Notification, Notification>) notification -> notification);
					Method plainShowMethod = k.d(-2811993229004684081L, key);
					try {
						plainShowMethod.invoke(null, plainArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					return;
				}
				Object[] levelArgs = k.a(levelKey);
				Method levelMethod = k.d(-2812125662658345330L, key);
				try {
					levelValue = levelMethod.invoke(parsed, levelArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			NotificationCenter level = (NotificationCenter) levelValue;

			Object[] titleArgs = k.a(titleKey);
			Method titleMethod = k.d(-2812249217232126395L, key);
			String notificationTitle;
			try {
				notificationTitle = (String) titleMethod.invoke(parsed, titleArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] contentArgs = k.a(contentKey);
			Method contentMethod = k.d(-2812294691236359827L, key);
			String notificationContent;
			try {
				notificationContent = (String) contentMethod.invoke(parsed, contentArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object typeValue = level;
			NotificationType notificationType;
			if (key >= 0L && tag == null && level == null) {
				notificationType = type;
			} else {
				if (key >= 0L) {
					Object[] typeArgs = k.a(typeKey);
					Method typeMethod = k.d(-2812156727403713860L, key);
					try {
						typeValue = typeMethod.invoke(level, typeArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				notificationType = (NotificationType) typeValue;
			}

			// adds one action per parsed link; each action opens its URL in the browser
			Function function = (Function<Notification, Notification>) notification -> {
				try {
					long actionsKey = 11742729799438L;
					long mixedKey = actionsKey ^ 0x4f156cd5ecaaL;
					int keyPart = (int) (mixedKey >>> 56);
					long keyRest = mixedKey << 8 >>> 8;
					String currentTag = getTag();
					Object[] actionsArgs = k.a((byte) keyPart, keyRest);
					Method actionsMethod = k.d(458765488073431570L, actionsKey);
					Object actions;
					try {
						actions = actionsMethod.invoke(parsed, actionsArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] iteratorArgs = k.c();
					Method iteratorMethod = k.d(440883139964055255L, actionsKey);
					Iterator iterator;
					try {
						iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					while (true) {
						Object[] hasNextArgs = k.c();
						Method hasNextMethod = k.d(432729304416259881L, actionsKey);
						boolean hasNext;
						try {
							hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (!hasNext) {
							break;
						}
						Object[] nextArgs = k.c();
						Method nextMethod = k.d(432831044263173676L, actionsKey);
						Object next;
						try {
							next = nextMethod.invoke(iterator, nextArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						ActionLinkRef link = (ActionLinkRef) next;
						Notification withAction = notification.addAction(NotificationAction.createSimple(() -> {
							try {
								long nameKey = 126368358842052L;
								Object[] nameArgs = k.a(nameKey ^ 0xda6f4af6465L);
								Method nameMethod = k.d(-4642588932539313853L, nameKey);
								try {
									return (String) nameMethod.invoke(link, nameArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
							} catch (Throwable thrown) {
								throw rethrowUnchecked(thrown);
							}
						}, () -> {
							try {
								long urlKey = 5346784821238L;
								Object[] urlArgs = k.a(urlKey ^ 0x2a8f4792e9bbL);
								Method urlMethod = k.d(-4710716553996276945L, urlKey);
								String url;
								try {
									url = (String) urlMethod.invoke(link, urlArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								BrowserUtil.browse(url);
							} catch (Throwable thrown) {
								throw rethrowUnchecked(thrown);
							}
						}));
						if (currentTag != null) {
							return withAction;
						}
					}
					return notification;
				} catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			};
			Object[] showArgs = k.a(balloonKey, notificationTitle, notificationContent, notificationType, function);
			Method showMethod = k.d(-2811993229004684081L, key);
			try {
				showMethod.invoke(null, showArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Returns the notification parsed from the XML content, or null if the content could not be parsed.
	 */
	private static NotificationRef parseNotification(@NlsContexts.NotificationTitle String title, long key, String content) {
		@NlsSafe String tag = getTag();
		try {
			@NlsSafe Element root = JDOMUtil.load(content);
			if (decryptString(-450749730 + -(char) -11846, 450749730 + (char) -3202, (int) key).equals(root.getName())) {
				Namespace namespace = root.getNamespace();
				String mainText = root.getChildText(decryptString(-450749730 + -(char) -11847, 450749730 + (char) -1175,
						(int) key), namespace);
				String displayText = mainText;
				if (tag == null) {
					if (mainText == null) {
						return null;
					}
					displayText = root.getChildText(decryptString(-450749730 + -(char) -11844, 450749730 + (char) -7725,
							(int) key), namespace);
				}
				String levelText = root.getChildText(decryptString(-450749730 + -(char) -11845, 450749730 + (char) -15567,
						(int) key), namespace);

				NotificationCenter level;
				resolveLevel:
				{
					boolean matches = decryptString(-450749730 + -(char) -11842, -450749730 + -(char) -969, (int) key)
							.equals(levelText);
					if (key > 0L && tag == null) {
						if (matches) {
							level = (NotificationCenter) k.c(5353618843668767851L, key).get(null);
							break resolveLevel;
						}
						matches = decryptString(-450749730 + -(char) -11843, -450749730 + -(char) -7972, (int) key)
								.equals(levelText);
					}
					if (tag == null) {
						String candidate;
						if (matches) {
							level = (NotificationCenter) k.c(5353411403685385675L, key).get(null);
							if (key > 0L) {
								break resolveLevel;
							}
							candidate = tag;
						} else {
							candidate = decryptString(-450749730 + -(char) -11856, -450749730 + -(char) -6493, (int) key);
						}
						matches = candidate.equals(levelText);
					}
					if (matches) {
						level = (NotificationCenter) k.c(5353509569913307993L, key).get(null);
						if (tag == null) {
							break resolveLevel;
						}
					}
					level = null;
				}

				Element actionsElement = root.getChild(decryptString(-450749730 + -(char) -11857, -450749730 + -(char) -2321,
						(int) key), namespace);
				List actions;
				collectActions:
				{
					if (key > 0L) {
						if (actionsElement != null) {
							actions = new ArrayList<>();
							List children = actionsElement.getChildren(decryptString(-450749730 + -(char) -11854,
									-450749730 + -(char) -22039, (int) key), namespace);
							Object[] iteratorArgs = k.c();
							Method iteratorMethod = k.d(5335864709159977768L, key);
							Iterator iterator;
							try {
								iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							while (true) {
								Object[] hasNextArgs = k.c();
								Method hasNextMethod = k.d(5338764335512437567L, key);
								boolean hasNext;
								try {
									hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								if (!hasNext) {
									break;
								}
								Object[] nextArgs = k.c();
								Method nextMethod = k.d(5339014507816358458L, key);
								Object next;
								try {
									next = nextMethod.invoke(iterator, nextArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								Element entry = (Element) next;
								String name = entry.getChildText(decryptString(-450749730 + -(char) -11855,
										450749730 + (char) -1916, (int) key), namespace);
								if (tag != null) {
									break collectActions;
								}
								if (name != null) {
									String url = entry.getChildText(decryptString(-450749730 + -(char) -11852,
											450749730 + (char) -20772, (int) key), namespace);
									if (url != null) {
										Object[] addArgs = k.a(new ChildEntry(name, url));
										Method addMethod = k.d(5340673381509171406L, key);
										try {
											addMethod.invoke(actions, addArgs);
										} catch (InvocationTargetException e) {
											throw e.getTargetException();
										}
									}
								}
							}
							if (tag == null) {
								break collectActions;
							}
						}
						Object[] emptyArgs = k.c();
						Method emptyMethod = k.d(5334594070453006004L, key);
						try {
							actions = (List) emptyMethod.invoke(null, emptyArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						break collectActions;
					}
					actions = (List) actionsElement;
				}
				return new ParsedNotification(level, displayText, title, mainText, actions);
			}
			return null;
		} catch (Throwable ignored) {
			return null;
		}
	}

	/**
	 * Registers the notification group and shows a sticky balloon built by the given function.
	 */
	public static void showBalloonNotification(@NlsContexts.NotificationTitle long key,
											   @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String title,
											   @NlsContexts.NotificationContent String htmlBody,
											   NotificationType type,
											   Function action) {
		try {
			Object[] args = k.a((ApplicationCallback) application -> {
				try {
					long callbackKey = 27458616069735L;
					String groupId = decryptString(890096370 + (char) -16030, 890096370 + (char) -6035, (int) callbackKey);
					NotificationsConfiguration.getNotificationsConfiguration()
							.register(decryptString(890096370 + (char) -16027, -890096370 + -(char) -12723, (int) callbackKey),
									NotificationDisplayType.STICKY_BALLOON);
					Object[] notificationArgs = k.a(new NotificationPayload(decryptString(890096370 + (char) -16027,
							-890096370 + -(char) -12723, (int) callbackKey), title, htmlBody, type, groupId));
					Method buildMethod = k.d(-8122476490483586055L, callbackKey);
					Object notification;
					try {
						notification = buildMethod.invoke(action, notificationArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Notifications.Bus.notify((Notification) notification);
				} catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}, key ^ 0x59c8b290b1a3L);
			Method method = k.d(-5577088857322133223L, key);
			try {
				method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	public static void invokeWithCallbacks(long key, Consumer consumer, Runnable runnable) {
		try {
			Object[] args = k.a(new ConsentTask(consumer, runnable), key ^ 0x48d64f8fa083L);
			Method method = k.d(-6648964355946088391L, key);
			try {
				method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Hands the application to the callback on the EDT; while the application is not ready yet,
	 * a delayed task is scheduled instead.
	 */
	public static void runWhenAppReady(@NotNull ApplicationCallback callback, long key) {
		try {
			String tag = getTag();
			if (key <= 0L) {
				return;
			}
			if (tag == null && callback == null) {
				Object[] errorArgs = k.a(0);
				Method errorMethod = k.d(239543429942628610L, key);
				try {
					errorMethod.invoke(null, errorArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			final ApplicationCallback target = callback;
			SwingUtilities.invokeLater(() -> {
				try {
					long invokeKey = 27064167565121L;
					long retryKey = invokeKey ^ 0x765be7f4dc3aL;
					long disposedKey = invokeKey ^ 0x64f53b051e03L;
					String currentTag = getTag();
					Application application = ApplicationManager.getApplication();
					if (currentTag == null && (application == null || !LoadingState.APP_READY.isOccurred())) {
						Object[] scheduleArgs = k.a(3000L, (Runnable) () -> {
							try {
								long rescheduleKey = 30413488581296L;
								Object[] retryArgs = k.a(target, rescheduleKey ^ 0x7cfbd367e8b7L);
								Method retryMethod = k.d(-1473215801209049075L, rescheduleKey);
								try {
									retryMethod.invoke(null, retryArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
							} catch (Throwable thrown) {
								throw rethrowUnchecked(thrown);
							}
						}, retryKey);
						Method scheduleMethod = k.d(438963441942354692L, invokeKey);
						try {
							scheduleMethod.invoke(null, scheduleArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						return;
					}
					if (application.isDisposed()) {
						Object[] disposedArgs = k.a(disposedKey);
						Method disposedMethod = k.d(438567498134682666L, invokeKey);
						try {
							disposedMethod.invoke(target, disposedArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (currentTag == null) {
							return;
						}
					}
					Object[] runArgs = k.a(application);
					Method runMethod = k.d(439058259665427864L, invokeKey);
					try {
						runMethod.invoke(target, runArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			});
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Submits the runnable to the application executor once the application is ready;
	 * until then a delayed task is scheduled on the scheduled executor.
	 */
	public static void runOnAppExecutor(@NotNull byte keyPart, long key, @NotNull Runnable runnable) {
		try {
			long fullKey = (long) keyPart << 56 | key << 8 >>> 8;
			String tag = getTag();
			if (runnable == null) {
				Object[] errorArgs = k.a(1);
				Method errorMethod = k.d(8294910439279042892L, fullKey);
				try {
					errorMethod.invoke(null, errorArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			submit:
			{
				if (keyPart >= 0) {
					if (LoadingState.APP_READY.isOccurred()) {
						Application application = ApplicationManager.getApplication();
						if (key < 0L) {
							return;
						}
						if (application != null) {
							break submit;
						}
					}
					ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
					Object[] scheduleArgs = k.a((Runnable) () -> {
						try {
							long retryKey = 120601481243875L;
							long mixedKey = retryKey ^ 0x7c9f00d19eaaL;
							Object[] retryArgs = k.a((byte) (int) (mixedKey >>> 56), mixedKey << 8 >>> 8, runnable);
							Method retryMethod = k.d(-1318426583262932552L, retryKey);
							try {
								retryMethod.invoke(null, retryArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						} catch (Throwable thrown) {
							throw rethrowUnchecked(thrown);
						}
					}, 3000L, TimeUnit.MILLISECONDS);
					Method scheduleMethod = k.d(8294839990810824032L, fullKey);
					try {
						scheduleMethod.invoke(scheduler, scheduleArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				if (tag == null) {
					return;
				}
			}
			ExecutorService executor = AppExecutorUtil.getAppExecutorService();
			Object[] executeArgs = k.a(runnable);
			Method executeMethod = k.d(8289528971682542477L, fullKey);
			try {
				executeMethod.invoke(executor, executeArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/** Invokes the {@link Runnable} on an application lifecycle event. */
	public static void runOnAppLifecycle(@NotNull long key, @NotNull Runnable runnable) {
		try {
			long retryKey = key ^ 0x750d5c965031L;
			String tag = getTag();
			if (runnable == null) {
				Object[] errorArgs = k.a(2);
				Method errorMethod = k.d(-8494215628038481841L, key);
				try {
					errorMethod.invoke(null, errorArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			if (key <= 0L) {
				return;
			}
			if (LoadingState.APP_READY.isOccurred()) {
				Application application = ApplicationManager.getApplication();
				if (tag != null || application != null) {
					if (tag == null) {
						application = ApplicationManager.getApplication();
						if (application.isDisposed()) {
							runnable.run();
							return;
						}
					}
					application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new RunnableLifecycleListener(runnable));
					return;
				}
			}
			Object[] scheduleArgs = k.a(3000L, (Runnable) () -> {
				try {
					long lifecycleKey = 19587296322641L;
					Object[] retryArgs = k.a(lifecycleKey ^ 0xa1b60ac6f1bL, runnable);
					Method retryMethod = k.d(-1924626853747262011L, lifecycleKey);
					try {
						retryMethod.invoke(null, retryArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			}, retryKey);
			Method scheduleMethod = k.d(-8494772161243130097L, key);
			try {
				scheduleMethod.invoke(null, scheduleArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Runs the runnable on the EDT and waits for it; returns false if it was skipped because a modal dialog is shown.
	 */
	public static boolean runOnEdtAndWait(long key, Runnable runnable) {
		try {
			long holderKey = key ^ 0x59d889f00c39L;
			int holderKeyPart = (int) (holderKey >>> 56);
			long holderKeyRest = holderKey << 8 >>> 8;
			long resultKey = key ^ 0x26477d58125aL;
			KeyedHolder holder = new KeyedHolder<>(Boolean.TRUE, (byte) holderKeyPart, holderKeyRest);
			EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
				try {
					long edtKey = 130859111993371L;
					long setKey = edtKey ^ 0x3eb478335373L;
					String tag = getTag();
					Application application = ApplicationManager.getApplication();
					if (application != null && ModalityState.current().dominates(ModalityState.nonModal())) {
						Object[] setArgs = k.a(Boolean.FALSE, setKey);
						Method setMethod = k.d(-3367728053610040010L, edtKey);
						try {
							setMethod.invoke(holder, setArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (tag == null) {
							return;
						}
					}
					runnable.run();
				} catch (Throwable thrown) {
					throw rethrowUnchecked(thrown);
				}
			});
			Object[] getArgs = k.a(resultKey);
			Method getMethod = k.d(6127630206240569625L, key);
			Object result;
			try {
				result = getMethod.invoke(holder, getArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return (Boolean) result;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	private static void throwFormattedError(int key) {
		long stringKey = 9909695838253L;
		String tag = getTag();

		String format = decryptString(1206237210 + (char) -15870, 1206237210 + 22777, (int) stringKey);
		Object[] placeholders = new Object[3];
		placeholders[0] = decryptString(1206237210 + (char) -15895, -1206237210 + -(char) -18852, (int) stringKey);
		placeholders[1] = decryptString(1206237210 + (char) -15896, 1206237210 + (char) -25314, (int) stringKey);
		if (tag == null) {
			switch (key) {
				case 1:
					placeholders[2] = decryptString(1206237210 + (char) -15898, 1206237210 + 22023, (int) stringKey);
					break;
				case 2:
					placeholders[2] = decryptString(1206237210 + (char) -15891, -1206237210 + -(char) -18145, (int) stringKey);
					break;
				default:
					placeholders[2] = decryptString(1206237210 + (char) -15897, 1206237210 + 22301, (int) stringKey);
					break;
			}
		}
		String errorMessage = String.format(format, placeholders);
		throw new IllegalArgumentException(errorMessage);
	}

	public static void setTag(String tag) {
		NotificationHelper.tag = tag;
	}

	public static String getTag() {
		return tag;
	}

	/**
	 * Decodes the string in the given table slot on first use and caches it.
	 */
	private static String decryptString(int selector, int seed, int key) {
		int keyIdx = (selector ^ key ^ 0x23e) & 0xffff;
		if (decodedStrings[keyIdx] == null) {
			char[] assembly = encodedStrings[keyIdx].toCharArray();
			int shift;
			switch (assembly[0] & 0xff) {
				case 0:
					shift = 169;
					break;
				case 1:
					shift = 52;
					break;
				case 2:
					shift = 42;
					break;
				case 3:
					shift = 11;
					break;
				case 4:
					shift = 91;
					break;
				case 5:
					shift = 118;
					break;
				case 6:
					shift = 17;
					break;
				case 7:
					shift = 167;
					break;
				case 8:
					shift = 244;
					break;
				case 9:
					shift = 206;
					break;
				case 10:
					shift = 30;
					break;
				case 11:
					shift = 85;
					break;
				case 12:
					shift = 214;
					break;
				case 13:
					shift = 130;
					break;
				case 14:
					shift = 122;
					break;
				case 15:
					shift = 23;
					break;
				case 16:
					shift = 216;
					break;
				case 17:
					shift = 194;
					break;
				case 18:
					shift = 243;
					break;
				case 19:
					shift = 63;
					break;
				case 20:
					shift = 184;
					break;
				case 21:
					shift = 154;
					break;
				case 22:
					shift = 128;
					break;
				case 23:
					shift = 124;
					break;
				case 24:
					shift = 195;
					break;
				case 25:
					shift = 58;
					break;
				case 26:
					shift = 183;
					break;
				case 27:
					shift = 25;
					break;
				case 28:
					shift = 165;
					break;
				case 29:
					shift = 53;
					break;
				case 30:
					shift = 147;
					break;
				case 31:
					shift = 204;
					break;
				case 32:
					shift = 233;
					break;
				case 33:
					shift = 224;
					break;
				case 34:
					shift = 103;
					break;
				case 35:
					shift = 20;
					break;
				case 36:
					shift = 226;
					break;
				case 37:
					shift = 65;
					break;
				case 38:
					shift = 44;
					break;
				case 39:
					shift = 93;
					break;
				case 40:
					shift = 84;
					break;
				case 41:
					shift = 205;
					break;
				case 42:
					shift = 209;
					break;
				case 43:
					shift = 163;
					break;
				case 44:
					shift = 238;
					break;
				case 45:
					shift = 222;
					break;
				case 46:
					shift = 162;
					break;
				case 47:
					shift = 4;
					break;
				case 48:
					shift = 148;
					break;
				case 49:
					shift = 126;
					break;
				case 50:
					shift = 179;
					break;
				case 51:
					shift = 38;
					break;
				case 52:
					shift = 231;
					break;
				case 53:
					shift = 252;
					break;
				case 54:
					shift = 134;
					break;
				case 55:
					shift = 160;
					break;
				case 56:
					shift = 166;
					break;
				case 57:
					shift = 241;
					break;
				case 58:
					shift = 239;
					break;
				case 59:
					shift = 248;
					break;
				case 60:
					shift = 10;
					break;
				case 61:
					shift = 150;
					break;
				case 62:
					shift = 230;
					break;
				case 63:
					shift = 32;
					break;
				case 64:
					shift = 95;
					break;
				case 65:
					shift = 193;
					break;
				case 66:
					shift = 219;
					break;
				case 67:
					shift = 157;
					break;
				case 68:
					shift = 26;
					break;
				case 69:
					shift = 39;
					break;
				case 70:
					shift = 236;
					break;
				case 71:
					shift = 64;
					break;
				case 72:
					shift = 79;
					break;
				case 73:
					shift = 161;
					break;
				case 74:
					shift = 49;
					break;
				case 75:
					shift = 67;
					break;
				case 76:
					shift = 36;
					break;
				case 77:
					shift = 18;
					break;
				case 78:
					shift = 29;
					break;
				case 79:
					shift = 119;
					break;
				case 80:
					shift = 35;
					break;
				case 81:
					shift = 106;
					break;
				case 82:
					shift = 127;
					break;
				case 83:
					shift = 27;
					break;
				case 84:
					shift = 116;
					break;
				case 85:
					shift = 213;
					break;
				case 86:
					shift = 66;
					break;
				case 87:
					shift = 245;
					break;
				case 88:
					shift = 198;
					break;
				case 89:
					shift = 187;
					break;
				case 90:
					shift = 133;
					break;
				case 91:
					shift = 144;
					break;
				case 92:
					shift = 180;
					break;
				case 93:
					shift = 123;
					break;
				case 94:
					shift = 176;
					break;
				case 95:
					shift = 97;
					break;
				case 96:
					shift = 223;
					break;
				case 97:
					shift = 156;
					break;
				case 98:
					shift = 164;
					break;
				case 99:
					shift = 108;
					break;
				case 100:
					shift = 255;
					break;
				case 101:
					shift = 146;
					break;
				case 102:
					shift = 86;
					break;
				case 103:
					shift = 172;
					break;
				case 104:
					shift = 120;
					break;
				case 105:
					shift = 94;
					break;
				case 106:
					shift = 181;
					break;
				case 107:
					shift = 8;
					break;
				case 108:
					shift = 112;
					break;
				case 109:
					shift = 220;
					break;
				case 110:
					shift = 31;
					break;
				case 111:
					shift = 153;
					break;
				case 112:
					shift = 191;
					break;
				case 113:
					shift = 12;
					break;
				case 114:
					shift = 168;
					break;
				case 115:
					shift = 202;
					break;
				case 116:
					shift = 70;
					break;
				case 117:
					shift = 50;
					break;
				case 118:
					shift = 47;
					break;
				case 119:
					shift = 149;
					break;
				case 120:
					shift = 188;
					break;
				case 121:
					shift = 90;
					break;
				case 122:
					shift = 87;
					break;
				case 123:
					shift = 141;
					break;
				case 124:
					shift = 62;
					break;
				case 125:
					shift = 100;
					break;
				case 126:
					shift = 240;
					break;
				case 127:
					shift = 208;
					break;
				case 128:
					shift = 201;
					break;
				case 129:
					shift = 152;
					break;
				case 130:
					shift = 111;
					break;
				case 131:
					shift = 15;
					break;
				case 132:
					shift = 7;
					break;
				case 133:
					shift = 207;
					break;
				case 134:
					shift = 159;
					break;
				case 135:
					shift = 98;
					break;
				case 136:
					shift = 33;
					break;
				case 137:
					shift = 186;
					break;
				case 138:
					shift = 135;
					break;
				case 139:
					shift = 221;
					break;
				case 140:
					shift = 178;
					break;
				case 141:
					shift = 125;
					break;
				case 142:
					shift = 217;
					break;
				case 143:
					shift = 142;
					break;
				case 144:
					shift = 19;
					break;
				case 145:
					shift = 102;
					break;
				case 146:
					shift = 229;
					break;
				case 147:
					shift = 199;
					break;
				case 148:
					shift = 203;
					break;
				case 149:
					shift = 212;
					break;
				case 150:
					shift = 254;
					break;
				case 151:
					shift = 175;
					break;
				case 152:
					shift = 182;
					break;
				case 153:
					shift = 158;
					break;
				case 154:
					shift = 88;
					break;
				case 155:
					shift = 104;
					break;
				case 156:
					shift = 48;
					break;
				case 157:
					shift = 14;
					break;
				case 158:
					shift = 197;
					break;
				case 159:
					shift = 174;
					break;
				case 160:
					shift = 101;
					break;
				case 161:
					shift = 132;
					break;
				case 162:
					shift = 225;
					break;
				case 163:
					shift = 114;
					break;
				case 164:
					shift = 173;
					break;
				case 165:
					shift = 57;
					break;
				case 166:
					shift = 131;
					break;
				case 167:
					shift = 200;
					break;
				case 168:
					shift = 76;
					break;
				case 169:
					shift = 45;
					break;
				case 170:
					shift = 253;
					break;
				case 171:
					shift = 55;
					break;
				case 172:
					shift = 246;
					break;
				case 173:
					shift = 171;
					break;
				case 174:
					shift = 60;
					break;
				case 175:
					shift = 61;
					break;
				case 176:
					shift = 13;
					break;
				case 177:
					shift = 80;
					break;
				case 178:
					shift = 34;
					break;
				case 179:
					shift = 137;
					break;
				case 180:
					shift = 37;
					break;
				case 181:
					shift = 28;
					break;
				case 182:
					shift = 83;
					break;
				case 183:
					shift = 69;
					break;
				case 184:
					shift = 41;
					break;
				case 185:
					shift = 24;
					break;
				case 186:
					shift = 251;
					break;
				case 187:
					shift = 115;
					break;
				case 188:
					shift = 210;
					break;
				case 189:
					shift = 228;
					break;
				case 190:
					shift = 215;
					break;
				case 191:
					shift = 105;
					break;
				case 192:
					shift = 234;
					break;
				case 193:
					shift = 59;
					break;
				case 194:
					shift = 113;
					break;
				case 195:
					shift = 247;
					break;
				case 196:
					shift = 190;
					break;
				case 197:
					shift = 242;
					break;
				case 198:
					shift = 78;
					break;
				case 199:
					shift = 81;
					break;
				case 200:
					shift = 43;
					break;
				case 201:
					shift = 68;
					break;
				case 202:
					shift = 196;
					break;
				case 203:
					shift = 109;
					break;
				case 204:
					shift = 121;
					break;
				case 205:
					shift = 129;
					break;
				case 206:
					shift = 155;
					break;
				case 207:
					shift = 56;
					break;
				case 208:
					shift = 110;
					break;
				case 209:
					shift = 136;
					break;
				case 210:
					shift = 71;
					break;
				case 211:
					shift = 170;
					break;
				case 212:
					shift = 92;
					break;
				case 213:
					shift = 5;
					break;
				case 214:
					shift = 40;
					break;
				case 215:
					shift = 0;
					break;
				case 216:
					shift = 54;
					break;
				case 217:
					shift = 189;
					break;
				case 218:
					shift = 73;
					break;
				case 219:
					shift = 77;
					break;
				case 220:
					shift = 143;
					break;
				case 221:
					shift = 21;
					break;
				case 222:
					shift = 218;
					break;
				case 223:
					shift = 1;
					break;
				case 224:
					shift = 138;
					break;
				case 225:
					shift = 6;
					break;
				case 226:
					shift = 227;
					break;
				case 227:
					shift = 117;
					break;
				case 228:
					shift = 46;
					break;
				case 229:
					shift = 235;
					break;
				case 230:
					shift = 99;
					break;
				case 231:
					shift = 249;
					break;
				case 232:
					shift = 82;
					break;
				case 233:
					shift = 74;
					break;
				case 234:
					shift = 232;
					break;
				case 235:
					shift = 250;
					break;
				case 236:
					shift = 145;
					break;
				case 237:
					shift = 192;
					break;
				case 238:
					shift = 185;
					break;
				case 239:
					shift = 107;
					break;
				case 240:
					shift = 211;
					break;
				case 241:
					shift = 75;
					break;
				case 242:
					shift = 16;
					break;
				case 243:
					shift = 2;
					break;
				case 244:
					shift = 3;
					break;
				case 245:
					shift = 22;
					break;
				case 246:
					shift = 140;
					break;
				case 247:
					shift = 51;
					break;
				case 248:
					shift = 139;
					break;
				case 249:
					shift = 9;
					break;
				case 250:
					shift = 89;
					break;
				case 251:
					shift = 177;
					break;
				case 252:
					shift = 151;
					break;
				case 253:
					shift = 72;
					break;
				case 254:
					shift = 96;
					break;
				default:
					shift = 237;
					break;
			}
			int mixed = seed ^ key;
			int evenKey = (mixed & 0xff) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xffff) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int i = 0; i < assembly.length; i++) {
				char c = assembly[i];
				if (i % 2 == 0) {
					assembly[i] = (char) (c ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ assembly[i]) & 0xff;
				} else {
					assembly[i] = (char) (c ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ assembly[i]) & 0xff;
				}
			}
			decodedStrings[keyIdx] = new String(assembly).intern();
		}
		return decodedStrings[keyIdx];
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
		throw (T) exception;
	}
}
