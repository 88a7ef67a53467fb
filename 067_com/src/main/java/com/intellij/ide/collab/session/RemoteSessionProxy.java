/*
 * Bridges an action context to a guest session client by resolving each target object, method and
 * argument array from long keys and calling them through reflection. Methods taking an int, a char
 * and a short pack them into one 64-bit key, others take the key directly, and further keys come
 * from XORing it with fixed constants. Both scheduleUpdate and attach may check an existing
 * checker and reset it when the check returns false, then build a new checker, bind two of its
 * parts, start it and store it in a field of this proxy. scheduleUpdate runs its remote request on
 * the application pool and builds its checker on the Swing event thread.
 */
package com.intellij.ide.collab.session;

import com.intellij.ide.about.ConsentStore;
import com.intellij.ide.guest.CallResult;
import com.intellij.ide.guest.ConnectionFuture;
import com.intellij.ide.guest.GuestSessionClient;
import com.intellij.ide.guest.ProgressListener;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.g;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through keyed reflective lookups (g.c for fields, g.d for methods, g.a for argument arrays).
public final class RemoteSessionProxy implements ActionContext {
	private final ProgressListener locator;
	private final GuestSessionClient connection;
	private ConsentChecker session;
	/**
	 * Both collections are final and created empty by the constructor.
	 */
	final Collection<ResultCallback2> callbacks;
	final Collection<SessionListener> listeners;

	/**
	 * Invokes a keyed method on a keyed field of this proxy and returns its result as the future;
	 * the three parameters serve only as the packed key.
	 */
	@java.lang.Override
	@NotNull
	public ConnectionFuture fetchResult(int keyHigh, char keyMid, short keyLow) {
		try {
			// keyHigh fills the top 32 bits, keyMid bits 16 to 31 and keyLow the low 16; the shift
			// pairs drop sign extension, so keyHigh 1, keyMid 2, keyLow 3 give 0x0000000100020003,
			// and keyLow -1 still gives only 0xFFFF in the low bits.
			long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			long resultKey = key ^ 0x37469473e424L;
			Object target = g.c(1210837691022400550L, key).get(this);
			Object[] args = g.a(resultKey);
			Method method = g.d(1220935467987823853L, key);
			try {
				return (ConnectionFuture) method.invoke(target, args);
			} catch (InvocationTargetException e) {
				// Unwrapping InvocationTargetException lets the invoked method's own exception
				// reach the caller, and the outer catch then rethrows it unchecked through
				// sneakyThrow.
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * The session field is not set here, so it starts null.
	 */
	public RemoteSessionProxy(final GuestSessionClient connection, final ProgressListener locator) {
		this.callbacks = new ArrayList<ResultCallback2>();
		this.listeners = new ArrayList<SessionListener>();
		this.connection = connection;
		this.locator = locator;
	}

	@java.lang.Override
	public void scheduleUpdate(final boolean force, @Nullable final String message, final long key) {
		try {
			long checkKey = key ^ 0x6abec895a4faL;
			long resetKey = key ^ 0x37dd886f914cL;
			// A nonzero state makes the whole call a no-op: no check, no reset and no request.
			int state = ControlFlags.state();
			if (state != 0) {
				return;
			}
			ConsentChecker current = (ConsentChecker) g.c(7838345365397409229L, key).get(this);
			// A non-positive key returns after the field read but before any check or scheduling.
			if (key <= 0L) {
				return;
			}
			// With no current checker the check and reset are skipped and the request is scheduled
			// directly.
			if (current != null) {
				current = (ConsentChecker) g.c(7838345365397409229L, key).get(this);
				Object[] checkArgs = g.a(checkKey);
				Method check = g.d(7838241352681979167L, key);
				boolean done;
				try {
					done = (Boolean) check.invoke(current, checkArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// Reset runs only when the check returned false.
				if (!done) {
					current = (ConsentChecker) g.c(7838345365397409229L, key).get(this);
					Object[] resetArgs = g.a(resetKey);
					Method reset = g.d(7838505106141315570L, key);
					try {
						reset.invoke(current, resetArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			}
			// The runnable is passed as the single argument of the submit method invoked on the
			// executor, so the request runs on a pool thread rather than the caller's.
			ExecutorService executor = AppExecutorUtil.getAppExecutorService();
			Object[] taskArgs = g.a((Runnable) () -> {
				try {
					// The task uses a fixed key of its own, not the key passed to scheduleUpdate.
					long lookupKey = 28337233598617L;
					long requestKey = lookupKey ^ 0x6b34c67e12e5L;
					Object source = g.c(1911455270428694125L, lookupKey).get(this);
					Object[] requestArgs = g.a(null, requestKey, g.c(1925634863174412344L, lookupKey).get(this));
					Method request = g.d(1925706091197427895L, lookupKey);
					ConnectionFuture future;
					try {
						future = (ConnectionFuture) request.invoke(source, requestArgs);
					} catch (InvocationTargetException requestFailure) {
						throw requestFailure.getTargetException();
					}
					// The future's await method gets 1000 and MILLISECONDS; its result is then
					// cast to CallResult, so a non-null value of another type fails here.
					Object[] waitArgs = g.a(1000L, TimeUnit.MILLISECONDS);
					Method await = g.d(1825574027303931403L, lookupKey);
					Object value;
					try {
						value = await.invoke(future, waitArgs);
					} catch (InvocationTargetException waitFailure) {
						throw waitFailure.getTargetException();
					}
					CallResult callResult = (CallResult) value;
					// Checker creation, binding, start and show are queued with invokeLater, so
					// they run on the Swing event thread after the request has returned.
					SwingUtilities.invokeLater(() -> {
						try {
							long uiKey = 5089578837497L;
							long checkerKey = uiKey ^ 0x100bd5abc1b7L;
							long startKey = uiKey ^ 0x25b52ecde843L;
							long showKey = uiKey ^ 0x58efd6f143fL;
							// Splits showKey back into 32, 16 and 16 bits, the inverse of the
							// packing in fetchResult, so 0x0000000100020003 yields 1, 2 and 3.
							int showHigh = (int) (showKey >>> 32);
							int showMid = (int) (showKey << 32 >>> 48);
							int showLow = (int) (showKey << 48 >>> 48);
							UpdatingConsentChecker checker = new UpdatingConsentChecker(this, callResult, force, checkerKey, message);
							Object firstPart = g.c(-1740480092182906158L, uiKey).get(checker);
							Object[] firstArgs = g.a(g.c(-1736198583399236655L, uiKey).get(this));
							Method bindFirst = g.d(-1739783585425785511L, uiKey);
							try {
								bindFirst.invoke(firstPart, firstArgs);
							} catch (InvocationTargetException uiFailure) {
								throw uiFailure.getTargetException();
							}
							Object secondPart = g.c(-1740548098965916587L, uiKey).get(checker);
							Object[] secondArgs = g.a(g.c(-1736249497633227824L, uiKey).get(this));
							Method bindSecond = g.d(-1739783585425785511L, uiKey);
							try {
								bindSecond.invoke(secondPart, secondArgs);
							} catch (InvocationTargetException uiFailure) {
								throw uiFailure.getTargetException();
							}
							Object[] startArgs = g.a(startKey);
							Method start = g.d(-1739613731040448419L, uiKey);
							try {
								start.invoke(checker, startArgs);
							} catch (InvocationTargetException uiFailure) {
								throw uiFailure.getTargetException();
							}
							Object[] showArgs = g.a(showHigh, (char) showMid, (short) showLow);
							Method show = g.d(-1739558600498307654L, uiKey);
							try {
								show.invoke(checker, showArgs);
							} catch (InvocationTargetException uiFailure) {
								throw uiFailure.getTargetException();
							}
							// The checker is stored only after start and show both succeeded; a
							// failure in any earlier step leaves the field unchanged.
							g.c(-1736693540784175380L, uiKey).set(this, checker);
						} catch (Throwable uiThrown) {
							throw sneakyThrow(uiThrown);
						}
					});
				} catch (Throwable taskThrown) {
					// Failures in the task surface on the pool thread, not in scheduleUpdate's
					// caller.
					throw sneakyThrow(taskThrown);
				}
			});
			Method submit = g.d(8040218602930431859L, key);
			try {
				submit.invoke(executor, taskArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Connects with the given config, wraps the resulting future in a new checker, stores it,
	 * binds two of its parts and starts it.
	 */
	@java.lang.Override
	public void attach(final com.jetbrains.C.C.q config, final long key) {
		try {
			long checkKey = key ^ 0x3f5e3081c86aL;
			long resetKey = key ^ 0x623d707bfddcL;
			long connectKey = key ^ 0x25d03eafedd3L;
			long startKey = key ^ 0x13ac5c560ff2L;
			int mode = ControlFlags.mode();
			Object result = this;
			boolean connect = true;
			// A mode of zero skips the check on the existing checker, but the connect call still
			// runs.
			if (mode != 0 && (ConsentChecker) g.c(24541599413559645L, key).get(this) != null) {
				// With an existing checker and a non-positive key the connect call is skipped, so
				// result keeps its initial value.
				if (key <= 0L) {
					connect = false;
				} else {
					Object current = g.c(24541599413559645L, key).get(this);
					Object[] checkArgs = g.a(checkKey);
					Method check = g.d(24579701531382159L, key);
					boolean done;
					try {
						done = (Boolean) check.invoke(current, checkArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (!done) {
						Object active = g.c(24541599413559645L, key).get(this);
						Object[] resetArgs = g.a(resetKey);
						Method reset = g.d(24667809081978210L, key);
						try {
							reset.invoke(active, resetArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				}
			}
			if (connect) {
				Object client = g.c(24753362643668156L, key).get(this);
				// The connect method receives the derived key, the config and the value of another
				// field of this proxy.
				Object[] connectArgs = g.a(connectKey, config, g.c(29292952902857449L, key).get(this));
				Method connectMethod = g.d(29814367195493220L, key);
				try {
					result = connectMethod.invoke(client, connectArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			ConnectionFuture future = (ConnectionFuture) result;
			AttachedConsentChecker attached = new AttachedConsentChecker(this, future);
			// The new checker is stored first because each following step reads it back from the
			// field.
			g.c(24541599413559645L, key).set(this, attached);
			Object sessionForFirst = g.c(24541599413559645L, key).get(this);
			Object firstPart = g.c(29735788058484067L, key).get(sessionForFirst);
			Object[] firstArgs = g.a(g.c(24486738708159584L, key).get(this));
			Method bindFirst = g.d(29900198901193448L, key);
			try {
				bindFirst.invoke(firstPart, firstArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object sessionForSecond = g.c(24541599413559645L, key).get(this);
			Object secondPart = g.c(29663315046978532L, key).get(sessionForSecond);
			Object[] secondArgs = g.a(g.c(24396370383543393L, key).get(this));
			Method bindSecond = g.d(29900198901193448L, key);
			try {
				bindSecond.invoke(secondPart, secondArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object sessionToStart = g.c(24541599413559645L, key).get(this);
			Object[] startArgs = g.a(startKey);
			// Start runs last, after both parts have been bound.
			Method start = g.d(29927913105623377L, key);
			try {
				start.invoke(sessionToStart, startArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Passes the listener as the only argument to a keyed method invoked on a keyed field of this
	 * proxy.
	 */
	@java.lang.Override
	public void addListener(final SessionListener listener, final long key) {
		try {
			Object target = g.c(1257271546890571076L, key).get(this);
			Object[] args = g.a(listener);
			Method method = g.d(1305015931669811600L, key);
			try {
				method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@java.lang.Override
	public ConsentPage resolveCurrent(final long key) {
		try {
			long currentKey = key ^ 0x7a11b2383762L;
			long labelKey = key ^ 0x27a5623936e8L;
			Object[] currentArgs = g.a(currentKey);
			Method currentMethod = g.d(828584422526348198L, key);
			Object current;
			try {
				current = currentMethod.invoke(this, currentArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] labelArgs = g.a(labelKey);
			Method labelMethod = g.d(608453532455171132L, key);
			String label;
			try {
				label = (String) labelMethod.invoke(current, labelArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (label == null) {
				// get(null) reads a static field; a null label selects this page, any other label
				// the one below.
				return (ConsentPage) g.c(639360533626439604L, key).get(null);
			}
			return (ConsentPage) g.c(639279783837119595L, key).get(null);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@java.lang.Override
	@NotNull
	public ConsentStore getValue(final long key) {
		try {
			long storeKey = key ^ 0x6c66b2dc042dL;
			Object target = g.c(4333254413806039241L, key).get(this);
			Object[] args = g.a(storeKey);
			Method method = g.d(4545129362788137742L, key);
			try {
				return (ConsentStore) method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@java.lang.Override
	public void broadcast(final int keyHigh, final char keyMid, final short keyLow) {
		try {
			long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			long sendKey = key ^ 0xd7241a56ecaL;
			Object target = g.c(6343834800551630050L, key).get(this);
			Object[] args = g.a(sendKey);
			Method method = g.d(6356557468303465379L, key);
			try {
				method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			((Collection<SessionListener>) g.c(6343561562398327870L, key).get(this)).forEach(listener -> {
				try {
					long listenerKey = 52004096799908L;
					Object[] valueArgs = g.a(listenerKey ^ 0x5906f48f7dfbL);
					Method valueMethod = g.d(8540890046504981437L, listenerKey);
					Object value;
					try {
						value = valueMethod.invoke(this, valueArgs);
					} catch (InvocationTargetException valueFailure) {
						throw valueFailure.getTargetException();
					}
					Object[] notifyArgs = g.a(value);
					Method notifyMethod = g.d(8540798910001321147L, listenerKey);
					try {
						notifyMethod.invoke(listener, notifyArgs);
					} catch (InvocationTargetException notifyFailure) {
						throw notifyFailure.getTargetException();
					}
				} catch (Throwable listenerThrown) {
					throw sneakyThrow(listenerThrown);
				}
			});
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@java.lang.Override
	public void addCallback(final long key, final ResultCallback2 resultCallback2) {
		try {
			Object target = g.c(6727479950768685419L, key).get(this);
			Object[] args = g.a(resultCallback2);
			Method method = g.d(6787625381625454014L, key);
			try {
				method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable unchecked, so checked exceptions pass through methods without a throws clause.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is erased, so the cast is unchecked and does nothing at runtime, and the original
		// throwable is thrown as is; the RuntimeException return type lets callers write throw
		// sneakyThrow(...) so the compiler sees the branch end.
		throw (T) thrown;
	}
}
