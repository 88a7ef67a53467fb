/*
 * Declares channel, callback and session operations addressed either by a long key or by a short
 * index plus a long class id. The default invokeRemote chains three reflective calls for one id.
 * It derives two index/class-id pairs from the id, invokes a resolved method on this service with
 * the first pair and the callback, then another with the second pair. It then passes that second
 * result to a resolved method on the callback. Any exception from these steps is rethrown
 * unchecked.
 */
package com.intellij.ide.consent;

import com.intellij.ide.core.asset.ReflectionHelper;
import com.jetbrains.cipher.spi.Dependency;
import com.intellij.ide.bootstrap.AccountApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RemoteService
{
	void notifyListener(long key, Dependency dependency);

	void updateState(boolean first, @Nullable long second, @Nullable String otherSecond);

	void release(long key);

	@NotNull
	CompletableFuture requestAsync(short index, long classId);

	StringTable createSession(short index, long classId);

	void attach(Channel channel, long key);

	void dispatchTo(short index, long classId, Channel channel);

	void dispatch(short index, long classId, Callback callback);

	default void invokeRemote(long id, final Callback callback) {
		try {
			// Each key packs a 16-bit index in its top bits and a class id in the rest
			long firstKey = id ^ 0x7d20e953a0aL;
			// The unsigned shift keeps only the top 16 bits, giving 0 to 65535; the later short
			// cast turns values above 32767 negative.
			int firstIndex = (int) (firstKey >>> 48);
			// Shifting left then unsigned right by 16 clears the top 16 bits and keeps the low 48;
			// 0x000100000000002A gives index 1 and class id 42.
			long firstClassId = firstKey << 16 >>> 16;
			long secondKey = id ^ 0x3ac04cc0f8a7L;
			int secondIndex = (int) (secondKey >>> 48);
			long secondClassId = secondKey << 16 >>> 16;
			Object[] firstArguments = ReflectionHelper.toArguments((short) firstIndex, firstClassId, callback);
			// The lookup combines a fixed constant with id, so the resolved target can differ per
			// id.
			Method firstMethod = ReflectionHelper.resolveMethod(1234107959168141012L, id);
			try {
				firstMethod.invoke(this, firstArguments);
			} catch (InvocationTargetException invocationException) {
				// The reflective wrapper is unwrapped so the callee's own exception reaches the
				// caller.
				Throwable cause = invocationException.getTargetException();
				throw cause;
			}
			Object[] secondArguments = ReflectionHelper.toArguments((short) secondIndex, secondClassId);
			Method secondMethod = ReflectionHelper.resolveMethod(1283419554589248616L, id);
			Object result;
			try {
				// This return value is kept and becomes the sole argument to the callback step.
				result = secondMethod.invoke(this, secondArguments);
			} catch (InvocationTargetException invocationException) {
				Throwable cause = invocationException.getTargetException();
				throw cause;
			}
			Object[] callbackArguments = ReflectionHelper.toArguments(result);
			Method callbackMethod = ReflectionHelper.resolveMethod(1179693616487872059L, id);
			try {
				callbackMethod.invoke(callback, callbackArguments);
				return;
			} catch (InvocationTargetException invocationException) {
				Throwable cause = invocationException.getTargetException();
				throw cause;
			}
		} catch (Throwable thrown) {
			// Rethrows checked throwables without declaring them.
			throw sneakyThrow(thrown);
		}
	}

	void register(long key, Callback callback);

	@NotNull
	AccountApi getChannelInfo(short index, long classId);

	/**
	 * The cast to T is erased, so the original throwable is thrown unchanged; the RuntimeException
	 * return type lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
