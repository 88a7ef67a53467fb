/*
 * Builds an object whose constructor fetches a method through q1, calls it with the action and
 * resolver, and feeds the result into a second method invoked on itself. The static helper j runs
 * a chain of reflective lookups on the resolver and returns a jg, a jT or a jc carrying a day
 * count. Every lookup uses one 64-bit key packed from three ints, and each step's key is that key
 * XORed with its own constant. Any failure is unwrapped to the underlying throwable and rethrown
 * unchecked.
 */
package com.intellij.ide.U.n.U;

import com.intellij.ide.U.L;
import com.intellij.ide.U.W;
import com.intellij.ide.U.e;
import com.intellij.ide.U.U.q1;
import com.intellij.ide.U.n.f;
import com.intellij.ide.U.n.jl;
import com.intellij.ide.U.n.s;
import com.intellij.j.n.U;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

class T extends m implements k
{
	/**
	 * The three int parts are packed before anything else, and the superclass key and every lookup
	 * below derive from that one key, so callers must pass the parts consistently.
	 */
	T(@NotNull e context, @NotNull int keyHigh, @NotNull L action, int keyMiddle, int keyLow, @NotNull f resolver) throws IllegalAccessException
	{
		super(context, action, packKey(keyHigh, keyMiddle, keyLow) ^ 0x55665a0d1eebL, resolver,
				(s) q1.c(-5255511064006886902L, packKey(keyHigh, keyMiddle, keyLow)).get(null));

		long key = packKey(keyHigh, keyMiddle, keyLow);
		long statusKey = key ^ 0x3edaefc38a8cL;
		long applyKey = key ^ 0x68bf82e18142L;
		try
		{
			Object target = q1.c(-5291154133168231066L, key).get(null);
			Object[] statusArgs = q1.a(action, resolver, statusKey);
			Method statusMethod = q1.d(-5648474718166381113L, key);
			Object status;
			try
			{
				// The receiver is null, so the looked-up method must be static; its result then
				// goes with target into a method invoked on this, which runs only after super has
				// completed.
				status = statusMethod.invoke(null, statusArgs);
			}
			catch(InvocationTargetException ex)
			{
				// Unwrapping lets the reflected method's own exception reach the caller instead of
				// the reflection wrapper.
				throw ex.getTargetException();
			}
			Object[] applyArgs = q1.a(target, status, applyKey);
			Method applyMethod = q1.d(-5195269939374956714L, key);
			try
			{
				applyMethod.invoke(this, applyArgs);
			}
			catch(InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
		}
		catch(Throwable thrown)
		{
			// Checked and unchecked throwables alike leave the constructor unchanged through
			// sneakyThrow.
			throw sneakyThrow(thrown);
		}
	}

	// Joins the three key parts passed by the caller into one 64-bit lookup key.
	private static long packKey(int high, int middle, int low)
	{
		// Only the low 16 bits of middle and low survive, landing in bits 16 to 31 and 0 to 15;
		// for example high 1, middle 2 and low 3 give 0x0000000100020003.
		return (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
	}

	/**
	 * Each check uses the previous step's result as its receiver, and the first deciding case
	 * returns at once, so only a value that passes every check reaches the day count.
	 */
	private static jj j(@NotNull L action, @NotNull f resolver, long key)
	{
		try
		{
			long typeKey = key ^ 0x5cd05895081dL;
			long entryKey = key ^ 0x3d0e269f87dbL;
			// Splits entryKey back into the three parts packKey joins, for a call that takes them
			// separately.
			int entryHigh = (int) (entryKey >>> 32);
			int entryMiddle = (int) (entryKey << 32 >>> 48);
			int entryLow = (int) (entryKey << 48 >>> 48);
			long validKey = key ^ 0xa3f93bace11L;
			long agreementKey = key ^ 0x228fdfe0960eL;
			long checkKey = key ^ 0x7298fc229274L;
			int checkHigh = (int) (checkKey >>> 32);
			int checkMiddle = (int) (checkKey << 32 >>> 48);
			int checkLow = (int) (checkKey << 48 >>> 48);
			long endKey = key ^ 0x34d59729ead0L;
			int endHigh = (int) (endKey >>> 32);
			int endMiddle = (int) (endKey << 32 >>> 48);
			int endLow = (int) (endKey << 48 >>> 48);
			long startKey = key ^ 0x1ba1f7848033L;

			Object[] typeArgs = q1.a(typeKey);
			Method typeMethod = q1.d(4435493274070876662L, key);
			jl type;
			try
			{
				type = (jl) typeMethod.invoke(resolver, typeArgs);
			}
			catch(InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			// A reference comparison: only the identical object returned by q1.c ends the chain
			// early with jg.
			if(type == (jl) q1.c(4524683304841593464L, key).get(null)) { return new jg(); }

			Object[] entryArgs = q1.a(entryHigh, entryMiddle, entryLow, action);
			Method entryMethod = q1.d(4412370795303979986L, key);
			W entry;
			try
			{
				entry = (W) entryMethod.invoke(resolver, entryArgs);
			}
			catch(InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			if(entry == null) { return new jT(); }

			Object[] validArgs = q1.a(validKey);
			Method validMethod = q1.d(4420966701402465539L, key);
			boolean valid;
			try
			{
				valid = (Boolean) validMethod.invoke(entry, validArgs);
			}
			catch(InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			// A null entry and an entry reported not valid both give jT.
			if(!valid) { return new jT(); }

			Object[] agreementArgs = q1.a(agreementKey);
			Method agreementMethod = q1.d(4535288221115295633L, key);
			U agreement;
			try
			{
				agreement = (U) agreementMethod.invoke(entry, agreementArgs);
			}
			catch(InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			if(agreement == null) { return new jg(); }

			Object[] checkArgs = q1.a(checkHigh, checkMiddle, checkLow);
			Method checkMethod = q1.d(4534970717958234700L, key);
			boolean checked;
			try
			{
				checked = (Boolean) checkMethod.invoke(agreement, checkArgs);
			}
			catch(InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			// A missing agreement, a true check or a missing end value each end the chain with jg.
			if(checked) { return new jg(); }

			Object[] endArgs = q1.a(endHigh, endMiddle, endLow);
			Method endMethod = q1.d(4397662959830784395L, key);
			Date trialEnd;
			try
			{
				trialEnd = (Date) endMethod.invoke(agreement, endArgs);
			}
			catch(InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			if(trialEnd == null) { return new jg(); }

			Object[] noArgs = q1.d();
			Method instantMethod = q1.d(4338643692154378503L, key);
			Instant endDate;
			try
			{
				endDate = (Instant) instantMethod.invoke(trialEnd, noArgs);
			}
			catch(InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			// The cut-off is one day after the end value, and any time after it gives jg.
			Instant freezeDate = endDate.plus(1L, ChronoUnit.DAYS);
			Instant now = Instant.now();
			if(now.isAfter(freezeDate)) { return new jg(); }
			// DAYS.between truncates, so 36 hours before the cut-off counts as 1.
			int leftDays = (int) ChronoUnit.DAYS.between(now, freezeDate);

			ChronoUnit unit = ChronoUnit.DAYS;
			Object[] startArgs = q1.a(startKey);
			Method startMethod = q1.d(4537446394481827904L, key);
			Object trialStart;
			try
			{
				trialStart = startMethod.invoke(agreement, startArgs);
			}
			catch(InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			Object[] noStartArgs = q1.d();
			// Uses the same lookup arguments as the end-value conversion to turn the start value
			// into an Instant.
			Method startInstantMethod = q1.d(4338643692154378503L, key);
			Instant startDate;
			try
			{
				startDate = (Instant) startInstantMethod.invoke(trialStart, noStartArgs);
			}
			catch(InvocationTargetException ex)
			{
				throw ex.getTargetException();
			}
			// Clamped to between 0 and leftDays plus 1; a start 30 days before the cut-off with
			// leftDays 10 gives min(30, 11) = 11, and a start after the cut-off gives 0.
			int days = Math.min(Math.max((int) unit.between(startDate, freezeDate), 0), leftDays + 1);
			return new jc(days);
		}
		catch(Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast is unchecked and erased, so the original throwable is thrown as is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
