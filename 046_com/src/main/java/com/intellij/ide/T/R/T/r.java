package com.intellij.ide.T.R.T;

import com.intellij.ide.T.R.TI;
import com.intellij.ide.T.e.om;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

class r extends X implements V {

    r(@NotNull int keyHigh, @NotNull com.intellij.ide.T.l owner, @NotNull int keyMiddle, @NotNull com.intellij.ide.T.L source,
            @NotNull com.intellij.ide.T.R.Tp tp, int keyLow) throws IllegalAccessException {
        super(owner, source, tp,
                ((long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x41f77f984afaL,
                (com.intellij.ide.T.R.T3) om.c(-7348193893814028714L,
                        (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(null));
        // the three key parts are packed into one long
        long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long checkKey = key ^ 0x27636a798699L;
        int checkKeyHigh = (int) (checkKey >>> 32);
        int checkKeyMiddle = (int) (checkKey << 32 >>> 48);
        int checkKeyLow = (int) (checkKey << 48 >>> 48);
        long applyKey = key ^ 0x4c678c852b42L;
        int applyKeyHigh = (int) (applyKey >>> 32);
        int applyKeyMiddle = (int) (applyKey << 32 >>> 48);
        int applyKeyLow = (int) (applyKey << 48 >>> 48);
        try {
            // fields and methods are looked up by key through om
            Object base = om.c(-7239717877943630020L, key).get(null);
            Object[] checkArgs = om.a(checkKeyHigh, source, checkKeyMiddle, tp, checkKeyLow);
            Method checkMethod = om.d(-7166934885019837970L, key);
            Object checkResult;
            try {
                checkResult = checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] applyArgs = om.a(applyKeyHigh, applyKeyMiddle, base, checkResult, applyKeyLow);
            Method applyMethod = om.d(-7281251072096765974L, key);
            try {
                applyMethod.invoke(this, applyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static TE T(@NotNull int keyHigh, @NotNull com.intellij.ide.T.L source, int keyMiddle, @NotNull com.intellij.ide.T.R.Tp tp,
            int keyLow) {
        try {
            // the three key parts are packed into one long
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long stateKey = key ^ 0x77e5cc2ac25eL;
            int stateKeyHigh = (int) (stateKey >>> 32);
            int stateKeyMiddle = (int) (stateKey << 32 >>> 48);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            long lookupKey = key ^ 0x78d5650d9aabL;
            long validKey = key ^ 0x330b6149aeaL;
            long detailsKey = key ^ 0x51774581f04fL;
            long flagKey = key ^ 0x5ebbc563f571L;
            int flagKeyHigh = (int) (flagKey >>> 32);
            int flagKeyMiddle = (int) (flagKey << 32 >>> 48);
            int flagKeyLow = (int) (flagKey << 48 >>> 48);
            long dateKey = key ^ 0xeacc2507dedL;
            long startKey = key ^ 0x52f378360a95L;
            String[] flags = v.T();

            // fields and methods are looked up by key through om
            Object[] lookupArgs = flags;
            if (keyLow > 0) {
                if (flags == null) {
                    Object[] stateArgs = om.a(stateKeyHigh, stateKeyMiddle, stateKeyLow);
                    Method stateMethod = om.d(2057657182346114329L, key);
                    TI state;
                    try {
                        state = (TI) stateMethod.invoke(tp, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (state == (TI) om.c(2290808165559724365L, key).get(null)) {
                        return new TT();
                    }
                }
                lookupArgs = om.a(lookupKey, source);
            }
            Method lookupMethod = om.d(2034362030343698047L, key);
            com.intellij.ide.T.O entry;
            try {
                entry = (com.intellij.ide.T.O) lookupMethod.invoke(tp, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (keyMiddle >= 0 && flags == null && entry == null) {
                return new Tu();
            }
            Object[] detailsArgs = flags;
            if (keyMiddle >= 0) {
                if (flags == null) {
                    Object[] validArgs = om.a(validKey);
                    Method validMethod = om.d(2042977217708899117L, key);
                    boolean valid;
                    try {
                        valid = (Boolean) validMethod.invoke(entry, validArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!valid) {
                        return new Tu();
                    }
                }
                detailsArgs = om.a(detailsKey);
            }
            Method detailsMethod = om.d(2301609861204925050L, key);
            com.intellij.T.n.G details;
            try {
                details = (com.intellij.T.n.G) detailsMethod.invoke(entry, detailsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (keyHigh >= 0 && flags == null && details == null) {
                return new TT();
            }
            Object[] dateArgs = flags;
            if (keyLow >= 0) {
                if (flags == null) {
                    Object[] flagArgs = om.a(flagKeyHigh, flagKeyMiddle, flagKeyLow);
                    Method flagMethod = om.d(2301068839405926049L, key);
                    boolean flagged;
                    try {
                        flagged = (Boolean) flagMethod.invoke(details, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flagged) {
                        return new TT();
                    }
                }
                dateArgs = om.a(dateKey);
            }
            Method dateMethod = om.d(2019847969058146897L, key);
            Date date;
            try {
                date = (Date) dateMethod.invoke(details, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] instantArgs = flags;
            if (keyHigh > 0) {
                if (flags == null && date == null) {
                    return new TT();
                }
                instantArgs = om.d();
            }
            Method instantMethod = om.d(2104788684987648400L, key);
            Instant instant;
            try {
                instant = (Instant) instantMethod.invoke(date, instantArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Instant end = instant.plus(1L, ChronoUnit.DAYS);
            Instant now = Instant.now();
            int daysLeft = now.isAfter(end) ? 1 : 0;
            if (flags == null) {
                if (daysLeft != 0) {
                    return new TT();
                }
                daysLeft = (int) ChronoUnit.DAYS.between(now, end);
            }

            ChronoUnit unit = ChronoUnit.DAYS;
            Object[] startArgs = om.a(startKey);
            Method startMethod = om.d(2303723604114416051L, key);
            Object start;
            try {
                start = startMethod.invoke(details, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] startInstantArgs = om.d();
            Method startInstantMethod = om.d(2104788684987648400L, key);
            Instant startInstant;
            try {
                startInstant = (Instant) startInstantMethod.invoke(start, startInstantArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int days = Math.min(Math.max((int) unit.between(startInstant, end), 0), daysLeft + 1);
            return new Tz(days);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
