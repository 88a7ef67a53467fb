package com.intellij.ide.H.W;

import com.intellij.ide.H.T;
import com.intellij.ide.H.d.f6;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class n
{
    private static final AtomicInteger U;
    private final long r;
    private final int d;
    private volatile E W;
    private volatile R H;
    private static final String[] a;
    private static final String[] b;
    
    n() {
        try {
            final long tmp = 99026174998622L;
            final Object[] timeParams = f6.d();
            final Method timeMethod = f6.d(-491175422322408107L, tmp);
            long time;
            try {
                time = (Long) timeMethod.invoke(null, timeParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            r = time;
            final Object holder = f6.c(-335990969646988013L, tmp).get(null);
            final Object[] levelParams = f6.d();
            final Method levelMethod = f6.d(-336018409299125645L, tmp);
            int level;
            try {
                level = (Integer) levelMethod.invoke(holder, levelParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            d = level;
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    private static void H(final VarargEventId id, final long tmp, final List list) {
        try {
            final Object[] params = f6.a(tmp ^ 0x7fba2163c80aL, (Runnable) () -> id.log(list));
            final Method method = f6.d(823325975894328658L, tmp);
            try {
                method.invoke(null, params);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @NotNull
    private r U(final long tmp) {
        try {
            final long fieldKey = tmp ^ 0x38c9e6b59064L;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            try {
                final r emptyBuilder = new r();
                final Object[] levelParams = f6.a(fieldHigh, (short) fieldMid, f6.c(2530659814409024353L, tmp).get(null),
                        Integer.valueOf(f6.c(2530788300743768104L, tmp).getInt(this)), fieldLow);
                final Method levelMethod = f6.d(2527640321560028469L, tmp);
                Object withLevel;
                try {
                    withLevel = levelMethod.invoke(emptyBuilder, levelParams);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                final short shortMid = (short) fieldMid;
                final EventField durationField = (EventField) f6.c(2530736233228429051L, tmp).get(null);
                final Object[] timeParams = f6.d();
                final Method timeMethod = f6.d(2406810769741569309L, tmp);
                long time;
                try {
                    time = (Long) timeMethod.invoke(null, timeParams);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                final Object[] durationParams = f6.a(fieldHigh, shortMid, durationField,
                        Long.valueOf(time - f6.c(2530816085626675219L, tmp).getLong(this)), fieldLow);
                final Method durationMethod = f6.d(2527640321560028469L, tmp);
                r builder;
                try {
                    builder = (r) durationMethod.invoke(withLevel, durationParams);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (tmp >= 0L && builder == null) {
                    final Object[] failParams = f6.a(0);
                    final Method failMethod = f6.d(2530924710088305874L, tmp);
                    try {
                        failMethod.invoke(null, failParams);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return builder;
            }
            catch (IllegalStateException e) {
                throw a(e);
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void W(final long tmp) {
        try {
            final Object[] params = f6.a(tmp ^ 0x2a9c371b4201L);
            final Method method = f6.d(7239148708986836085L, tmp);
            try {
                method.invoke(null, params);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void U(final boolean firstFlag, final boolean secondFlag, final long tmp, final boolean thirdFlag) {
        try {
            final long createKey = tmp ^ 0x3a6fb033c205L;
            final long fieldKey = tmp ^ 0x2a656865261L;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            final long buildKey = tmp ^ 0x3ddbbb3bbfe6L;
            final long logKey = tmp ^ 0x49efe10ce8b1L;
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(-2227847766867370165L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] firstParams = f6.a(fieldHigh, (short) fieldMid, f6.c(-2226196491415112350L, tmp).get(null), Boolean.valueOf(firstFlag), fieldLow);
            final Method firstMethod = f6.d(-2227380668428851408L, tmp);
            Object withFirst;
            try {
                withFirst = firstMethod.invoke(builder, firstParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] secondParams = f6.a(fieldHigh, (short) fieldMid, f6.c(-2226736506844090522L, tmp).get(null), Boolean.valueOf(secondFlag), fieldLow);
            final Method secondMethod = f6.d(-2227380668428851408L, tmp);
            Object withSecond;
            try {
                withSecond = secondMethod.invoke(withFirst, secondParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] thirdParams = f6.a(fieldHigh, (short) fieldMid, f6.c(-2226621567774506817L, tmp).get(null), Boolean.valueOf(thirdFlag), fieldLow);
            final Method thirdMethod = f6.d(-2227380668428851408L, tmp);
            Object withThird;
            try {
                withThird = thirdMethod.invoke(withSecond, thirdParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(-2227778153604594372L, tmp);
            List list;
            try {
                list = (List) buildMethod.invoke(withThird, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(f6.c(-2226561831428888943L, tmp).get(null), logKey, list);
            final Method logMethod = f6.d(-2227691112512103807L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void H(final boolean firstFlag, final boolean secondFlag, final int keyHigh, final short keyMid, final int keyLow) {
        try {
            final long tmp = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            final long createKey = tmp ^ 0x6ae8f695e2d1L;
            final long fieldKey = tmp ^ 0x5221102072b5L;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            final long buildKey = tmp ^ 0x6d5cfd9d9f32L;
            final long logKey = tmp ^ 0x1968a7aac865L;
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(-4485223741921476705L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] firstParams = f6.a(fieldHigh, (short) fieldMid, f6.c(-4482691138620431332L, tmp).get(null), Boolean.valueOf(firstFlag), fieldLow);
            final Method firstMethod = f6.d(-4484862222520039452L, tmp);
            Object withFirst;
            try {
                withFirst = firstMethod.invoke(builder, firstParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] secondParams = f6.a(fieldHigh, (short) fieldMid, f6.c(-4482720187251314597L, tmp).get(null), Boolean.valueOf(secondFlag), fieldLow);
            final Method secondMethod = f6.d(-4484862222520039452L, tmp);
            Object withSecond;
            try {
                withSecond = secondMethod.invoke(withFirst, secondParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(-4485295963574639128L, tmp);
            List list;
            try {
                list = (List) buildMethod.invoke(withSecond, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(f6.c(-4482507030148203604L, tmp).get(null), logKey, list);
            final Method logMethod = f6.d(-4485033019818771883L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void U(final int keyHigh, final short keyMid, final int keyLow) {
        try {
            final long tmp = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            final long createKey = tmp ^ 0x4c6d9213bdbL;
            final long buildKey = tmp ^ 0x372d2294638L;
            final long logKey = tmp ^ 0x7746881e116fL;
            final Object eventId = f6.c(1791323917601422112L, tmp).get(null);
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(1786564468263347861L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(1786637383552679138L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(builder, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(1786688893152207711L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void T(final long tmp) {
        try {
            final long createKey = tmp ^ 0x4d62b4439c9fL;
            final long buildKey = tmp ^ 0x4ad6bf4be17cL;
            final long logKey = tmp ^ 0x3ee2e57cb62bL;
            final Object eventId = f6.c(-4640907187180995274L, tmp).get(null);
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(-4643370303583862319L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(-4643456821100176474L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(builder, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(-4643262130825755621L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void m(final long tmp) {
        try {
            final long createKey = tmp ^ 0x37487752d589L;
            final long buildKey = tmp ^ 0x30fc7c5aa86aL;
            final long logKey = tmp ^ 0x44c8266dff3dL;
            final Object eventId = f6.c(-680401077295623001L, tmp).get(null);
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(-677486742230005561L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(-677410534107852112L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(builder, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(-677321583814324979L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void d(final long tmp) {
        try {
            final long createKey = tmp ^ 0xfd2591e9bfcL;
            final long buildKey = tmp ^ 0x8665216e61fL;
            final long logKey = tmp ^ 0x7c520821b148L;
            final Object eventId = f6.c(-5117260998311225106L, tmp).get(null);
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(-5121668100519606606L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(-5121610720124298043L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(builder, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(-5121557041570741384L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void U(final long tmp, final boolean firstFlag, final boolean secondFlag) {
        try {
            final Object[] params = f6.a(tmp ^ 0x6feda963c291L, firstFlag, secondFlag, null);
            final Method method = f6.d(6584859793417644140L, tmp);
            try {
                method.invoke(this, params);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void U(final long tmp, final boolean firstFlag, @Nullable final boolean secondFlag, @Nullable final Set set) {
        try {
            final long createKey = tmp ^ 0x31ca0412baf6L;
            final long fieldKey = tmp ^ 0x903e2a72a92L;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            final long buildKey = tmp ^ 0x367e0f1ac715L;
            final long logKey = tmp ^ 0x424a552d9042L;
            final T[] states = P.U();
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(-7357171054947047496L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] firstParams = f6.a(fieldHigh, (short) fieldMid, f6.c(-7357624308575312067L, tmp).get(null), Boolean.valueOf(firstFlag), fieldLow);
            final Method firstMethod = f6.d(-7357251554772475965L, tmp);
            Object withFirst;
            try {
                withFirst = firstMethod.invoke(builder, firstParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] secondParams = f6.a(fieldHigh, (short) fieldMid, f6.c(-7357577790104058560L, tmp).get(null), Boolean.valueOf(secondFlag), fieldLow);
            final Method secondMethod = f6.d(-7357251554772475965L, tmp);
            r withSecond;
            T[] currentStates;
            try {
                withSecond = (r) secondMethod.invoke(withFirst, secondParams);
                currentStates = states;
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object eventId;
            pickEventId: {
                skipSet: {
                    IllegalStateException failure;
                    try {
                        if (currentStates != null) {
                            return;
                        }
                        eventId = set;
                        if (tmp <= 0L) {
                            break pickEventId;
                        }
                        if (eventId == null) {
                            break skipSet;
                        }
                    }
                    catch (IllegalStateException ex) {
                        try {
                            throw a(ex);
                        }
                        catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    // Adds one flag per tracked set element, telling whether the set contains it.
                    try {
                        final short firstMid = (short) fieldMid;
                        final Object firstField = f6.c(-7357544078907642351L, tmp).get(null);
                        final Object[] firstElementParams = f6.a(f6.c(-7356935734163991972L, tmp).get(null));
                        final Method firstContainsMethod = f6.d(-7235589366955625614L, tmp);
                        boolean containsFirst;
                        try {
                            containsFirst = (Boolean) firstContainsMethod.invoke(set, firstElementParams);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Object[] firstFieldParams = f6.a(fieldHigh, firstMid, firstField, Boolean.valueOf(containsFirst), fieldLow);
                        final Method firstFieldMethod = f6.d(-7357251554772475965L, tmp);
                        try {
                            firstFieldMethod.invoke(withSecond, firstFieldParams);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final short secondMid = (short) fieldMid;
                        final Object secondField = f6.c(-7357444806187545530L, tmp).get(null);
                        final Object[] secondElementParams = f6.a(f6.c(-7356865597152765568L, tmp).get(null));
                        final Method secondContainsMethod = f6.d(-7235589366955625614L, tmp);
                        boolean containsSecond;
                        try {
                            containsSecond = (Boolean) secondContainsMethod.invoke(set, secondElementParams);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Object[] secondFieldParams = f6.a(fieldHigh, secondMid, secondField, Boolean.valueOf(containsSecond), fieldLow);
                        final Method secondFieldMethod = f6.d(-7357251554772475965L, tmp);
                        try {
                            secondFieldMethod.invoke(withSecond, secondFieldParams);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final short thirdMid = (short) fieldMid;
                        final Object thirdField = f6.c(-7357396073027731345L, tmp).get(null);
                        final Object[] thirdElementParams = f6.a(f6.c(-7356816088417133674L, tmp).get(null));
                        final Method thirdContainsMethod = f6.d(-7235589366955625614L, tmp);
                        boolean containsThird;
                        try {
                            containsThird = (Boolean) thirdContainsMethod.invoke(set, thirdElementParams);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Object[] thirdFieldParams = f6.a(fieldHigh, thirdMid, thirdField, Boolean.valueOf(containsThird), fieldLow);
                        final Method thirdFieldMethod = f6.d(-7357251554772475965L, tmp);
                        try {
                            thirdFieldMethod.invoke(withSecond, thirdFieldParams);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final short fourthMid = (short) fieldMid;
                        final Object fourthField = f6.c(-7357279942600921414L, tmp).get(null);
                        final Object[] fourthElementParams = f6.a(f6.c(-7356722037291010298L, tmp).get(null));
                        final Method fourthContainsMethod = f6.d(-7235589366955625614L, tmp);
                        boolean containsFourth;
                        try {
                            containsFourth = (Boolean) fourthContainsMethod.invoke(set, fourthElementParams);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Object[] fourthFieldParams = f6.a(fieldHigh, fourthMid, fourthField, Boolean.valueOf(containsFourth), fieldLow);
                        final Method fourthFieldMethod = f6.d(-7357251554772475965L, tmp);
                        try {
                            fourthFieldMethod.invoke(withSecond, fourthFieldParams);
                            break skipSet;
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    catch (IllegalStateException ex) {
                        failure = ex;
                    }
                    throw a(failure);
                }
                eventId = f6.c(-7356686923833107461L, tmp).get(null);
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(-7357091549430891057L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(withSecond, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(-7357002614664682894L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void H(final int keyHigh, final short keyMid, final boolean flag, final int keyLow) {
        try {
            final long tmp = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            final long createKey = tmp ^ 0x5a88253c9059L;
            final long fieldKey = tmp ^ 0x6241c389003dL;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            final long buildKey = tmp ^ 0x5d3c2e34edbaL;
            final long logKey = tmp ^ 0x29087403baedL;
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(-5527754413542322921L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] flagParams = f6.a(fieldHigh, (short) fieldMid, f6.c(-5528565528203598018L, tmp).get(null), Boolean.valueOf(flag), fieldLow);
            final Method flagMethod = f6.d(-5527427528203520660L, tmp);
            Object withFlag;
            try {
                withFlag = flagMethod.invoke(builder, flagParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(-5527826091952400544L, tmp);
            List list;
            try {
                list = (List) buildMethod.invoke(withFlag, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(f6.c(-5528862201022619135L, tmp).get(null), logKey, list);
            final Method logMethod = f6.d(-5527668969241802531L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void U(@NotNull final long tmp, @NotNull @Nullable final p eventContext, @Nullable final H component) {
        try {
            final long createKey = tmp ^ 0x57a80ac35f59L;
            final long fieldKey = tmp ^ 0x6f61ec76cf3dL;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            final long buildKey = tmp ^ 0x501c01cb22baL;
            final long logKey = tmp ^ 0x24285bfc75edL;
            try {
                if (eventContext == null) {
                    final Object[] failParams = f6.a(1);
                    final Method failMethod = f6.d(8955110120095822731L, tmp);
                    try {
                        failMethod.invoke(null, failParams);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalStateException e) {
                throw a(e);
            }
            final Object eventId = f6.c(8953917376971184544L, tmp).get(null);
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(8955818551328473623L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] contextParams = f6.a(fieldHigh, (short) fieldMid, f6.c(8954410645655417138L, tmp).get(null), eventContext, fieldLow);
            final Method contextMethod = f6.d(8956160831021218412L, tmp);
            Object withContext;
            try {
                withContext = contextMethod.invoke(builder, contextParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] componentParams = f6.a(fieldHigh, (short) fieldMid, f6.c(8954278352956995831L, tmp).get(null), component, fieldLow);
            final Method componentMethod = f6.d(8956160831021218412L, tmp);
            Object withComponent;
            try {
                withComponent = componentMethod.invoke(withContext, componentParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(8955753471537404000L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(withComponent, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(8955913066694526941L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void U(@NotNull final int keyHigh, @NotNull final p eventContext, final short keyMid, final int keyLow) {
        try {
            final long tmp = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            final long createKey = tmp ^ 0x442d39650be0L;
            final long fieldKey = tmp ^ 0x7ce4dfd09b84L;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            final long buildKey = tmp ^ 0x4399326d7603L;
            final long logKey = tmp ^ 0x37ad685a2154L;
            try {
                if (eventContext == null) {
                    final Object[] failParams = f6.a(2);
                    final Method failMethod = f6.d(2954329128057661234L, tmp);
                    try {
                        failMethod.invoke(null, failParams);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalStateException e) {
                throw a(e);
            }
            final Object eventId = f6.c(2952182082864146960L, tmp).get(null);
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(2949969910197900974L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] contextParams = f6.a(fieldHigh, (short) fieldMid, f6.c(2953629695408743819L, tmp).get(null), eventContext, fieldLow);
            final Method contextMethod = f6.d(2950912564595207893L, tmp);
            Object withContext;
            try {
                withContext = contextMethod.invoke(builder, contextParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(2949903729749593305L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(withContext, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(2950096345123066724L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void H(@NotNull final p eventContext, @Nullable final int keyHigh, final short keyMid, @Nullable final H component, final int keyLow) {
        try {
            final long tmp = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            final long createKey = tmp ^ 0x82743df3983L;
            final long fieldKey = tmp ^ 0x30eea56aa9e7L;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            final long buildKey = tmp ^ 0xf9348d74460L;
            final long logKey = tmp ^ 0x7ba712e01337L;
            try {
                if (eventContext == null) {
                    final Object[] failParams = f6.a(3);
                    final Method failMethod = f6.d(1917599655404590417L, tmp);
                    try {
                        failMethod.invoke(null, failParams);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalStateException e) {
                throw a(e);
            }
            final Object eventId = f6.c(1917242886378681082L, tmp).get(null);
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(1914920491313128653L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] contextParams = f6.a(fieldHigh, (short) fieldMid, f6.c(1918017243675367400L, tmp).get(null), eventContext, fieldLow);
            final Method contextMethod = f6.d(1914297425566440630L, tmp);
            Object withContext;
            try {
                withContext = contextMethod.invoke(builder, contextParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] componentParams = f6.a(fieldHigh, (short) fieldMid, f6.c(1916742573425483309L, tmp).get(null), component, fieldLow);
            final Method componentMethod = f6.d(1914297425566440630L, tmp);
            Object withComponent;
            try {
                withComponent = componentMethod.invoke(withContext, componentParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(1914986255283207866L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(withComponent, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(1915038044848070919L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void U(@Nullable final long tmp, @Nullable final FusInputEvent fusInputEvent, @Nullable @NotNull final H component, @NotNull final p eventContext) {
        try {
            final long createKey = tmp ^ 0x31b5be8d9c4L;
            final long fieldKey = tmp ^ 0x3bd2bd5d49a0L;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            final long buildKey = tmp ^ 0x4af50e0a427L;
            final long logKey = tmp ^ 0x709b0ad7f370L;
            try {
                if (eventContext == null) {
                    final Object[] failParams = f6.a(4);
                    final Method failMethod = f6.d(-370520549082090218L, tmp);
                    try {
                        failMethod.invoke(null, failParams);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalStateException e) {
                throw a(e);
            }
            final Object eventId = f6.c(-370143862594888571L, tmp).get(null);
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(-372636350905449334L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] inputParams = f6.a(fieldHigh, (short) fieldMid, f6.c(-370210373895931367L, tmp).get(null), fusInputEvent, fieldLow);
            final Method inputMethod = f6.d(-371555345964532495L, tmp);
            Object withInput;
            try {
                withInput = inputMethod.invoke(builder, inputParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] componentParams = f6.a(fieldHigh, (short) fieldMid, f6.c(-369673353950970262L, tmp).get(null), component, fieldLow);
            final Method componentMethod = f6.d(-371555345964532495L, tmp);
            Object withComponent;
            try {
                withComponent = componentMethod.invoke(withInput, componentParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] contextParams = f6.a(fieldHigh, (short) fieldMid, f6.c(-371228413774530641L, tmp).get(null), eventContext, fieldLow);
            final Method contextMethod = f6.d(-371555345964532495L, tmp);
            Object withContext;
            try {
                withContext = contextMethod.invoke(withComponent, contextParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(-372550932898062595L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(withContext, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(-372497185630011072L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void r(final long tmp) {
        try {
            final long disposeKey = tmp ^ 0x57bdaf9d2b8aL;
            final T[] states = P.U();
            E pending;
            readPending: {
                IllegalStateException failure;
                try {
                    pending = (E) f6.c(-4465031808995181381L, tmp).get(this);
                    if (states != null) {
                        break readPending;
                    }
                    if (pending == null) {
                        return;
                    }
                }
                catch (IllegalStateException ex) {
                    try {
                        throw a(ex);
                    }
                    catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    pending = (E) f6.c(-4465031808995181381L, tmp).get(this);
                    break readPending;
                }
                catch (IllegalStateException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            final Object[] params = f6.a(disposeKey);
            final Method method = f6.d(-4461438389208578388L, tmp);
            final E target = pending;
            try {
                method.invoke(target, params);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void U(@NotNull final p eventContext, @Nullable final H component, @Nullable final String text, @Nullable final long tmp, @Nullable final FusInputEvent fusInputEvent) {
        try {
            final long eventKey = tmp ^ 0x2c3dfaaa1221L;
            final long createKey = tmp ^ 0x2f7fcfdc7912L;
            final long fieldKey = tmp ^ 0x17b62969e976L;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            final long buildKey = tmp ^ 0x28cbc4d404f1L;
            final long logKey = tmp ^ 0x5cff9ee353a6L;
            P.U();
            try {
                if (eventContext == null) {
                    final Object[] failParams = f6.a(5);
                    final Method failMethod = f6.d(6488994244111242688L, tmp);
                    try {
                        failMethod.invoke(null, failParams);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalStateException e) {
                throw a(e);
            }
            final E pending = new E(this, eventContext, component, text, eventKey, fusInputEvent);
            f6.c(6488409838991713465L, tmp).set(this, pending);
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(6485761059303367772L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] componentParams = f6.a(fieldHigh, (short) fieldMid, f6.c(6487580878102306492L, tmp).get(null), component, fieldLow);
            final Method componentMethod = f6.d(6485698057157893159L, tmp);
            Object withComponent;
            try {
                withComponent = componentMethod.invoke(builder, componentParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] textParams = f6.a(fieldHigh, (short) fieldMid, f6.c(6488311795257784257L, tmp).get(null), text, fieldLow);
            final Method textMethod = f6.d(6485698057157893159L, tmp);
            Object withText;
            try {
                withText = textMethod.invoke(withComponent, textParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] inputParams = f6.a(fieldHigh, (short) fieldMid, f6.c(6488160686692113103L, tmp).get(null), fusInputEvent, fieldLow);
            final Method inputMethod = f6.d(6485698057157893159L, tmp);
            Object withInput;
            try {
                withInput = inputMethod.invoke(withText, inputParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] contextParams = f6.a(fieldHigh, (short) fieldMid, f6.c(6489420834902071161L, tmp).get(null), eventContext, fieldLow);
            final Method contextMethod = f6.d(6485698057157893159L, tmp);
            Object withContext;
            try {
                withContext = contextMethod.invoke(withInput, contextParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(6485819543438130731L, tmp);
            List list;
            try {
                list = (List) buildMethod.invoke(withContext, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                final Object[] logParams = f6.a(f6.c(6488461245710723321L, tmp).get(null), logKey, list);
                final Method logMethod = f6.d(6485943965060456854L, tmp);
                try {
                    logMethod.invoke(null, logParams);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (tmp >= 0L && T.U() == null) {
                    P.U(new T[4]);
                }
            }
            catch (IllegalStateException e) {
                throw a(e);
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void W(final boolean flag, final long tmp) {
        try {
            final long closeKey = tmp ^ 0x1f0ed6a7f636L;
            final T[] states = P.U();
            n owner;
            clearPending: {
                closePending: {
                    IllegalStateException failure;
                    try {
                        owner = this;
                        if (states != null) {
                            break clearPending;
                        }
                        if ((E) f6.c(-4435667832598053693L, tmp).get(owner) == null) {
                            break closePending;
                        }
                    }
                    catch (IllegalStateException ex) {
                        try {
                            throw a(ex);
                        }
                        catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        final Object pending = f6.c(-4435667832598053693L, tmp).get(this);
                        final Object[] params = f6.a(flag, closeKey);
                        final Method method = f6.d(-4436616387646917880L, tmp);
                        try {
                            method.invoke(pending, params);
                            break closePending;
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    catch (IllegalStateException ex) {
                        failure = ex;
                    }
                    throw a(failure);
                }
                owner = this;
            }
            f6.c(-4435667832598053693L, tmp).set(owner, null);
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void E(final long tmp) {
        try {
            final long recordKey = tmp ^ 0x69453d4d3f99L;
            final T[] states = P.U();
            R record;
            readRecord: {
                IllegalStateException failure;
                try {
                    record = (R) f6.c(-1710462659807664415L, tmp).get(this);
                    if (states != null) {
                        break readRecord;
                    }
                    if (record == null) {
                        return;
                    }
                }
                catch (IllegalStateException ex) {
                    try {
                        throw a(ex);
                    }
                    catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    record = (R) f6.c(-1710462659807664415L, tmp).get(this);
                    break readRecord;
                }
                catch (IllegalStateException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            final Object[] params = f6.a(recordKey);
            final Method method = f6.d(-1710418549262753183L, tmp);
            final R target = record;
            try {
                method.invoke(target, params);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void U(final int keyHigh, final boolean flag, final short keyMid, final int keyLow) {
        try {
            final long tmp = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            final long recordKey = tmp ^ 0x1f0fc078980fL;
            final int recordHigh = (int) (recordKey >>> 32);
            final int recordMid = (int) (recordKey << 32 >>> 48);
            final int recordLow = (int) (recordKey << 48 >>> 48);
            final T[] states = P.U();
            R record;
            readRecord: {
                IllegalStateException failure;
                try {
                    record = (R) f6.c(-3598882750578622292L, tmp).get(this);
                    if (states != null) {
                        break readRecord;
                    }
                    if (record == null) {
                        return;
                    }
                }
                catch (IllegalStateException ex) {
                    try {
                        throw a(ex);
                    }
                    catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    record = (R) f6.c(-3598882750578622292L, tmp).get(this);
                    break readRecord;
                }
                catch (IllegalStateException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            final Object[] params = f6.a(recordHigh, (short) recordMid, flag, recordLow);
            final Method method = f6.d(-3598784176064790653L, tmp);
            final R target = record;
            try {
                method.invoke(target, params);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void f(final long tmp) {
        try {
            final long recordKey = tmp ^ 0x6f5f97543bebL;
            final int recordHigh = (int) (recordKey >>> 32);
            final int recordMid = (int) (recordKey << 32 >>> 48);
            final int recordLow = (int) (recordKey << 48 >>> 48);
            final T[] states = P.U();
            R record;
            readRecord: {
                IllegalStateException failure;
                try {
                    record = (R) f6.c(2250985317015409055L, tmp).get(this);
                    if (states != null) {
                        break readRecord;
                    }
                    if (record == null) {
                        return;
                    }
                }
                catch (IllegalStateException ex) {
                    try {
                        throw a(ex);
                    }
                    catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    record = (R) f6.c(2250985317015409055L, tmp).get(this);
                    break readRecord;
                }
                catch (IllegalStateException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            final Object[] params = f6.a(recordHigh, (short) recordMid, recordLow);
            final Method method = f6.d(2251227716085964121L, tmp);
            final R target = record;
            try {
                method.invoke(target, params);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void Y(final long tmp) {
        try {
            final R record = new R(this, tmp ^ 0x6c20e3c35dd7L);
            f6.c(-1848633838605031174L, tmp).set(this, record);
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void r(final long tmp, final boolean flag) {
        try {
            final long closeKey = tmp ^ 0x7766fe9e1f11L;
            final T[] states = P.U();
            n owner;
            clearRecord: {
                closeRecord: {
                    IllegalStateException failure;
                    try {
                        owner = this;
                        if (states != null) {
                            break clearRecord;
                        }
                        if ((R) f6.c(-3829892718618016645L, tmp).get(owner) == null) {
                            break closeRecord;
                        }
                    }
                    catch (IllegalStateException ex) {
                        try {
                            throw a(ex);
                        }
                        catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        final Object record = f6.c(-3829892718618016645L, tmp).get(this);
                        final Object[] params = f6.a(closeKey, flag);
                        final Method method = f6.d(-3830195388765393950L, tmp);
                        try {
                            method.invoke(record, params);
                            break closeRecord;
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    catch (IllegalStateException ex) {
                        failure = ex;
                    }
                    throw a(failure);
                }
                owner = this;
            }
            f6.c(-3829892718618016645L, tmp).set(owner, null);
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void U(final boolean flag, @NotNull final long tmp, @NotNull final p eventContext, @NotNull @Nullable final m dialogModel, @Nullable final U dialogAction) {
        try {
            final long createKey = tmp ^ 0x764bb602297bL;
            final long fieldKey = tmp ^ 0x4e8250b7b91fL;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            final long buildKey = tmp ^ 0x71ffbd0a5498L;
            final long logKey = tmp ^ 0x5cbe73d03cfL;
            try {
                if (eventContext == null) {
                    final Object[] failParams = f6.a(6);
                    final Method failMethod = f6.d(748953059820848553L, tmp);
                    try {
                        failMethod.invoke(null, failParams);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalStateException e) {
                throw a(e);
            }
            Object eventId;
            pickEventId: {
                try {
                    eventId = dialogModel;
                    if (tmp < 0L) {
                        break pickEventId;
                    }
                    if (eventId == null) {
                        final Object[] failParams = f6.a(7);
                        final Method failMethod = f6.d(748953059820848553L, tmp);
                        try {
                            failMethod.invoke(null, failParams);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                catch (IllegalStateException e) {
                    throw a(e);
                }
                eventId = f6.c(749470007499264138L, tmp).get(null);
            }
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(750786562031678517L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] flagParams = f6.a(fieldHigh, (short) fieldMid, f6.c(748928162075434524L, tmp).get(null), Boolean.valueOf(flag), fieldLow);
            final Method flagMethod = f6.d(750004580766977102L, tmp);
            Object withFlag;
            try {
                withFlag = flagMethod.invoke(builder, flagParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] contextParams = f6.a(fieldHigh, (short) fieldMid, f6.c(749379750249957136L, tmp).get(null), eventContext, fieldLow);
            final Method contextMethod = f6.d(750004580766977102L, tmp);
            Object withContext;
            try {
                withContext = contextMethod.invoke(withFlag, contextParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] modelParams = f6.a(fieldHigh, (short) fieldMid, f6.c(749314430482151578L, tmp).get(null), dialogModel, fieldLow);
            final Method modelMethod = f6.d(750004580766977102L, tmp);
            Object withModel;
            try {
                withModel = modelMethod.invoke(withContext, modelParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] actionParams = f6.a(fieldHigh, (short) fieldMid, f6.c(749536522178467160L, tmp).get(null), dialogAction, fieldLow);
            final Method actionMethod = f6.d(750004580766977102L, tmp);
            Object withAction;
            try {
                withAction = actionMethod.invoke(withModel, actionParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(750724233838210626L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(withAction, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(750951703311430143L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void U(final boolean flag, @NotNull final int keyHigh, final short keyMid, final int keyLow, @NotNull final p eventContext) {
        try {
            final long tmp = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            final long createKey = tmp ^ 0x17aa161c5761L;
            final long fieldKey = tmp ^ 0x2f63f0a9c705L;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            final long buildKey = tmp ^ 0x101e1d142a82L;
            final long logKey = tmp ^ 0x642a47237dd5L;
            try {
                if (eventContext == null) {
                    final Object[] failParams = f6.a(8);
                    final Method failMethod = f6.d(8394341606790937523L, tmp);
                    try {
                        failMethod.invoke(null, failParams);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IllegalStateException e) {
                throw a(e);
            }
            final Object eventId = f6.c(8393357443163015939L, tmp).get(null);
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(8390546438397266479L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] flagParams = f6.a(fieldHigh, (short) fieldMid, f6.c(8394388457548718086L, tmp).get(null), Boolean.valueOf(flag), fieldLow);
            final Method flagMethod = f6.d(8391029437744181844L, tmp);
            Object withFlag;
            try {
                withFlag = flagMethod.invoke(builder, flagParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] contextParams = f6.a(fieldHigh, (short) fieldMid, f6.c(8393642114920708362L, tmp).get(null), eventContext, fieldLow);
            final Method contextMethod = f6.d(8391029437744181844L, tmp);
            Object withContext;
            try {
                withContext = contextMethod.invoke(withFlag, contextParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(8390622095690322008L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(withContext, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(8390640936052608997L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void U(final boolean flag, final m dialogModel, final long tmp) {
        try {
            final long createKey = tmp ^ 0x66c2c5f6060aL;
            final long fieldKey = tmp ^ 0x5e0b2343966eL;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            final long buildKey = tmp ^ 0x6176cefe7be9L;
            final long logKey = tmp ^ 0x154294c92cbeL;
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(2673525122353912644L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] flagParams = f6.a(fieldHigh, (short) fieldMid, f6.c(2672229676016922989L, tmp).get(null), Boolean.valueOf(flag), fieldLow);
            final Method flagMethod = f6.d(2673341268418634559L, tmp);
            Object withFlag;
            try {
                withFlag = flagMethod.invoke(builder, flagParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] modelParams = f6.a(fieldHigh, (short) fieldMid, f6.c(2672614835275061227L, tmp).get(null), dialogModel, fieldLow);
            final Method modelMethod = f6.d(2673341268418634559L, tmp);
            r withModel;
            try {
                withModel = (r) modelMethod.invoke(withFlag, modelParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final r completed = withModel;
            final Object eventId = f6.c(2670692539618028844L, tmp).get(null);
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(2673461697796112691L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(completed, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(2673724280200371854L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void U(final int keyHigh, final boolean flag, @Nullable final m dialogModel, final short keyMid, @Nullable final H component, final int keyLow) {
        try {
            final long tmp = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            final long createKey = tmp ^ 0x4141eb8187b1L;
            final long fieldKey = tmp ^ 0x79880d3417d5L;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            final long buildKey = tmp ^ 0x46f5e089fa52L;
            final long logKey = tmp ^ 0x32c1babead05L;
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(-6583871864168555777L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] flagParams = f6.a(fieldHigh, (short) fieldMid, f6.c(-6580166732352491306L, tmp).get(null), Boolean.valueOf(flag), fieldLow);
            final Method flagMethod = f6.d(-6583494942343323004L, tmp);
            Object withFlag;
            try {
                withFlag = flagMethod.invoke(builder, flagParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] modelParams = f6.a(fieldHigh, (short) fieldMid, f6.c(-6580833778938816944L, tmp).get(null), dialogModel, fieldLow);
            final Method modelMethod = f6.d(-6583494942343323004L, tmp);
            Object withModel;
            try {
                withModel = modelMethod.invoke(withFlag, modelParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] componentParams = f6.a(fieldHigh, (short) fieldMid, f6.c(-6580908793658712033L, tmp).get(null), component, fieldLow);
            final Method componentMethod = f6.d(-6583494942343323004L, tmp);
            r withComponent;
            try {
                withComponent = (r) componentMethod.invoke(withModel, componentParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final r completed = withComponent;
            final Object eventId = f6.c(-6580984934851770581L, tmp).get(null);
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(-6583931990788571000L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(completed, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(-6583737560250867915L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void p(final long tmp) {
        try {
            final long createKey = tmp ^ 0x1ca7f10c658L;
            final long buildKey = tmp ^ 0x67e7418bbbbL;
            final long logKey = tmp ^ 0x724a2e2fececL;
            final Object eventId = f6.c(-1919637634313104220L, tmp).get(null);
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(-1925249362618082538L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(-1925169855692619423L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(builder, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(-1925116107211350308L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void H(@Nullable final H component, final long tmp) {
        try {
            final long createKey = tmp ^ 0x7b36260212e5L;
            final long fieldKey = tmp ^ 0x43ffc0b78281L;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            final long buildKey = tmp ^ 0x7c822d0a6f06L;
            final long logKey = tmp ^ 0x8b6773d3851L;
            final Object eventId = f6.c(3601922489178006981L, tmp).get(null);
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(3599881453611569067L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] componentParams = f6.a(fieldHigh, (short) fieldMid, f6.c(3602827090480198987L, tmp).get(null), component, fieldLow);
            final Method componentMethod = f6.d(3600206019667965904L, tmp);
            Object withComponent;
            try {
                withComponent = componentMethod.invoke(builder, componentParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(3599808538323719644L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(withComponent, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(3600038452170197601L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void P(final long tmp) {
        try {
            final long createKey = tmp ^ 0x930d011e6aaL;
            final long buildKey = tmp ^ 0xe84db199b49L;
            final long logKey = tmp ^ 0x7ab0812ecc1eL;
            final Object eventId = f6.c(-4202301412624730785L, tmp).get(null);
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(-4198996298577527836L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(-4198932866842238573L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(builder, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(-4198878900223607250L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void n(final long tmp) {
        try {
            final long createKey = tmp ^ 0x36da1d035e8fL;
            final long buildKey = tmp ^ 0x316e160b236cL;
            final long logKey = tmp ^ 0x455a4c3c743bL;
            final Object eventId = f6.c(9046491410471314248L, tmp).get(null);
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(9051976830735188929L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(9052054000059636150L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(builder, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(9052140734963729931L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void R(final long tmp) {
        try {
            final long createKey = tmp ^ 0x21f8c9d5d063L;
            final long buildKey = tmp ^ 0x264cc2ddad80L;
            final long logKey = tmp ^ 0x527898eafad7L;
            final Object eventId = f6.c(-907490250818598817L, tmp).get(null);
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(-904374886743470803L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(-904295511821658278L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(builder, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(-904171107512366873L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void H(final long tmp) {
        try {
            final long createKey = tmp ^ 0x2bc27e208bc1L;
            final long buildKey = tmp ^ 0x2c767528f622L;
            final long logKey = tmp ^ 0x58422f1fa175L;
            final Object eventId = f6.c(-6285881521490155214L, tmp).get(null);
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(-6282229080080623985L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(-6282162767296819976L, tmp);
            Object events;
            try {
                events = buildMethod.invoke(builder, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(eventId, logKey, events);
            final Method logMethod = f6.d(-6282038718753107131L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void U(final long tmp, final Y y) {
        try {
            final long createKey = tmp ^ 0x292fd1082798L;
            final long fieldKey = tmp ^ 0x11e637bdb7fcL;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            final long buildKey = tmp ^ 0x2e9bda005a7bL;
            final long logKey = tmp ^ 0x5aaf80370d2cL;
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(326523076655381206L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] yParams = f6.a(fieldHigh, (short) fieldMid, f6.c(332788059844273926L, tmp).get(null), y, fieldLow);
            final Method yMethod = f6.d(327586661225595565L, tmp);
            Object withY;
            try {
                withY = yMethod.invoke(builder, yParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(326586645832671393L, tmp);
            List list;
            try {
                list = (List) buildMethod.invoke(withY, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(f6.c(332913075032033718L, tmp).get(null), logKey, list);
            final Method logMethod = f6.d(326711067060223772L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void U(@Nullable final int keyHigh, final short keyMid, final int keyLow, @Nullable final H component) {
        try {
            final long tmp = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            final long createKey = tmp ^ 0x7180c3a85296L;
            final long fieldKey = tmp ^ 0x4949251dc2f2L;
            final int fieldHigh = (int) (fieldKey >>> 32);
            final int fieldMid = (int) (fieldKey << 32 >>> 48);
            final int fieldLow = (int) (fieldKey << 48 >>> 48);
            final long buildKey = tmp ^ 0x7634c8a02f75L;
            final long logKey = tmp ^ 0x20092977822L;
            final Object[] createParams = f6.a(createKey);
            final Method createMethod = f6.d(8180317775821180888L, tmp);
            Object builder;
            try {
                builder = createMethod.invoke(this, createParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] componentParams = f6.a(fieldHigh, (short) fieldMid, f6.c(8182154937561756984L, tmp).get(null), component, fieldLow);
            final Method componentMethod = f6.d(8180097105560500131L, tmp);
            Object withComponent;
            try {
                withComponent = componentMethod.invoke(builder, componentParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] buildParams = f6.a(buildKey);
            final Method buildMethod = f6.d(8180257100247487919L, tmp);
            List list;
            try {
                list = (List) buildMethod.invoke(withComponent, buildParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] logParams = f6.a(f6.c(8183113042461450859L, tmp).get(null), logKey, list);
            final Method logMethod = f6.d(8180486714355108370L, tmp);
            try {
                logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    // Builds the failure message for the given check index and throws it.
    private static void U(final int index) {
        final long tmp = 99031966400683L;
        final T[] states = P.U();
        String format;
        pickFormat: {
            try {
                switch (index) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        break;
                    default:
                        format = a(1389473070 + (char) -16402, 1389473070 + 30194, (int) tmp);
                        break pickFormat;
                }
            }
            catch (IllegalStateException e) {
                throw a(e);
            }
            format = a(1389473070 + (char) -16401, 1389473070 + (char) -11599, (int) tmp);
        }
        int size;
        pickSize: {
            IllegalStateException failure;
            try {
                size = index;
                if (states != null) {
                    break pickSize;
                }
                switch (size) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        size = 3;
                        break pickSize;
                    default:
                        break;
                }
            }
            catch (IllegalStateException ex) {
                try {
                    throw a(ex);
                }
                catch (IllegalStateException rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                size = 2;
                break pickSize;
            }
            catch (IllegalStateException ex) {
                failure = ex;
            }
            throw a(failure);
        }
        Object[] args;
        firstArg: {
            IllegalStateException failure;
            firstArgForCase7: {
                IllegalStateException failureCase2;
                firstArgFailedCase2: {
                    firstArgForCase2: {
                        IllegalStateException failureCase1;
                        firstArgFailedCase1: {
                            firstArgForCase1: {
                                IllegalStateException failureDefault;
                                firstArgFailedDefault: {
                                    try {
                                        args = new Object[size];
                                        if (states != null) {
                                            break firstArg;
                                        }
                                        switch (index) {
                                            case 1:
                                            case 4:
                                            case 5:
                                            case 6:
                                            case 8:
                                                break firstArgForCase1;
                                            case 2:
                                            case 3:
                                                break firstArgForCase2;
                                            case 7:
                                                break firstArgForCase7;
                                            default:
                                                break;
                                        }
                                    }
                                    catch (IllegalStateException ex) {
                                        try {
                                            throw a(ex);
                                        }
                                        catch (IllegalStateException rethrown) {
                                            failureDefault = rethrown;
                                            break firstArgFailedDefault;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = a(1389473070 + (char) -16400, -1389473070 - 21624, (int) tmp);
                                            if (states != null) {
                                                break firstArgForCase1;
                                            }
                                            break firstArg;
                                        }
                                        catch (IllegalStateException ex) {
                                            failureDefault = ex;
                                        }
                                    }
                                    catch (IllegalStateException ex) {
                                        failureCase1 = ex;
                                        break firstArgFailedCase1;
                                    }
                                }
                                try {
                                    throw a(failureDefault);
                                }
                                catch (IllegalStateException ex) {
                                    failureCase1 = ex;
                                    break firstArgFailedCase1;
                                }
                            }
                            try {
                                try {
                                    args[0] = a(1389473070 + (char) -16399, 1389473070 + (char) -25992, (int) tmp);
                                    if (states != null) {
                                        break firstArgForCase2;
                                    }
                                    break firstArg;
                                }
                                catch (IllegalStateException ex) {
                                    failureCase1 = ex;
                                }
                            }
                            catch (IllegalStateException ex) {
                                failureCase2 = ex;
                                break firstArgFailedCase2;
                            }
                        }
                        try {
                            throw a(failureCase1);
                        }
                        catch (IllegalStateException ex) {
                            failureCase2 = ex;
                            break firstArgFailedCase2;
                        }
                    }
                    try {
                        try {
                            args[0] = a(1389473070 + (char) -16406, 1389473070 + (char) -28850, (int) tmp);
                            if (states != null) {
                                break firstArgForCase7;
                            }
                            break firstArg;
                        }
                        catch (IllegalStateException ex) {
                            failureCase2 = ex;
                        }
                    }
                    catch (IllegalStateException ex) {
                        failure = ex;
                        throw a(failure);
                    }
                }
                try {
                    throw a(failureCase2);
                }
                catch (IllegalStateException ex) {
                    failure = ex;
                    throw a(failure);
                }
            }
            try {
                args[0] = a(1389473070 + (char) -16405, 1389473070 + (char) -26889, (int) tmp);
                break firstArg;
            }
            catch (IllegalStateException ex) {
                failure = ex;
            }
            throw a(failure);
        }
        secondArg: {
            IllegalStateException failure;
            try {
                switch (index) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        break;
                    default:
                        args[1] = a(1389473070 + (char) -16404, 1389473070 + 24333, (int) tmp);
                        if (states != null) {
                            break;
                        }
                        break secondArg;
                }
            }
            catch (IllegalStateException ex) {
                try {
                    throw a(ex);
                }
                catch (IllegalStateException rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                args[1] = a(1389473070 + (char) -16403, 1389473070 + (char) -25477, (int) tmp);
                break secondArg;
            }
            catch (IllegalStateException ex) {
                failure = ex;
            }
            throw a(failure);
        }
        thirdArg: {
            IllegalStateException failure;
            thirdArgForCase8: {
                IllegalStateException failureCase6;
                thirdArgFailedCase6: {
                    thirdArgForCase6: {
                        IllegalStateException failureCase5;
                        thirdArgFailedCase5: {
                            thirdArgForCase5: {
                                IllegalStateException failureCase4;
                                thirdArgFailedCase4: {
                                    thirdArgForCase4: {
                                        IllegalStateException failureCase3;
                                        thirdArgFailedCase3: {
                                            thirdArgForCase3: {
                                                IllegalStateException failureCase2;
                                                thirdArgFailedCase2: {
                                                    thirdArgForCase2: {
                                                        IllegalStateException failureCase1;
                                                        thirdArgFailedCase1: {
                                                            try {
                                                                switch (index) {
                                                                    case 1:
                                                                        break;
                                                                    case 2:
                                                                        break thirdArgForCase2;
                                                                    case 3:
                                                                        break thirdArgForCase3;
                                                                    case 4:
                                                                        break thirdArgForCase4;
                                                                    case 5:
                                                                        break thirdArgForCase5;
                                                                    case 6:
                                                                    case 7:
                                                                        break thirdArgForCase6;
                                                                    case 8:
                                                                        break thirdArgForCase8;
                                                                    default:
                                                                        if (states != null) {
                                                                            break;
                                                                        }
                                                                        break thirdArg;
                                                                }
                                                            }
                                                            catch (IllegalStateException ex) {
                                                                try {
                                                                    throw a(ex);
                                                                }
                                                                catch (IllegalStateException rethrown) {
                                                                    failureCase1 = rethrown;
                                                                    break thirdArgFailedCase1;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    args[2] = a(1389473070 + (char) -16410,
                                                                            -1389473070 + -(char) -20900, (int) tmp);
                                                                    if (states != null) {
                                                                        break thirdArgForCase2;
                                                                    }
                                                                    break thirdArg;
                                                                }
                                                                catch (IllegalStateException ex) {
                                                                    failureCase1 = ex;
                                                                }
                                                            }
                                                            catch (IllegalStateException ex) {
                                                                failureCase2 = ex;
                                                                break thirdArgFailedCase2;
                                                            }
                                                        }
                                                        try {
                                                            throw a(failureCase1);
                                                        }
                                                        catch (IllegalStateException ex) {
                                                            failureCase2 = ex;
                                                            break thirdArgFailedCase2;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            args[2] = a(1389473070 + (char) -16409,
                                                                    -1389473070 + -(char) -12611, (int) tmp);
                                                            if (states != null) {
                                                                break thirdArgForCase3;
                                                            }
                                                            break thirdArg;
                                                        }
                                                        catch (IllegalStateException ex) {
                                                            failureCase2 = ex;
                                                        }
                                                    }
                                                    catch (IllegalStateException ex) {
                                                        failureCase3 = ex;
                                                        break thirdArgFailedCase3;
                                                    }
                                                }
                                                try {
                                                    throw a(failureCase2);
                                                }
                                                catch (IllegalStateException ex) {
                                                    failureCase3 = ex;
                                                    break thirdArgFailedCase3;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[2] = a(1389473070 + (char) -16408, 1389473070 + (char) -20521,
                                                            (int) tmp);
                                                    if (states != null) {
                                                        break thirdArgForCase4;
                                                    }
                                                    break thirdArg;
                                                }
                                                catch (IllegalStateException ex) {
                                                    failureCase3 = ex;
                                                }
                                            }
                                            catch (IllegalStateException ex) {
                                                failureCase4 = ex;
                                                break thirdArgFailedCase4;
                                            }
                                        }
                                        try {
                                            throw a(failureCase3);
                                        }
                                        catch (IllegalStateException ex) {
                                            failureCase4 = ex;
                                            break thirdArgFailedCase4;
                                        }
                                    }
                                    try {
                                        try {
                                            args[2] = a(1389473070 + (char) -16407, -1389473070 + -(char) -26577, (int) tmp);
                                            if (states != null) {
                                                break thirdArgForCase5;
                                            }
                                            break thirdArg;
                                        }
                                        catch (IllegalStateException ex) {
                                            failureCase4 = ex;
                                        }
                                    }
                                    catch (IllegalStateException ex) {
                                        failureCase5 = ex;
                                        break thirdArgFailedCase5;
                                    }
                                }
                                try {
                                    throw a(failureCase4);
                                }
                                catch (IllegalStateException ex) {
                                    failureCase5 = ex;
                                    break thirdArgFailedCase5;
                                }
                            }
                            try {
                                try {
                                    args[2] = a(1389473070 + (char) -16414, -1389473070 + -(char) -27869, (int) tmp);
                                    if (states != null) {
                                        break thirdArgForCase6;
                                    }
                                    break thirdArg;
                                }
                                catch (IllegalStateException ex) {
                                    failureCase5 = ex;
                                }
                            }
                            catch (IllegalStateException ex) {
                                failureCase6 = ex;
                                break thirdArgFailedCase6;
                            }
                        }
                        try {
                            throw a(failureCase5);
                        }
                        catch (IllegalStateException ex) {
                            failureCase6 = ex;
                            break thirdArgFailedCase6;
                        }
                    }
                    try {
                        try {
                            args[2] = a(1389473070 + (char) -16413, -1389473070 - 26207, (int) tmp);
                            if (states != null) {
                                break thirdArgForCase8;
                            }
                            break thirdArg;
                        }
                        catch (IllegalStateException ex) {
                            failureCase6 = ex;
                        }
                    }
                    catch (IllegalStateException ex) {
                        failure = ex;
                        throw a(failure);
                    }
                }
                try {
                    throw a(failureCase6);
                }
                catch (IllegalStateException ex) {
                    failure = ex;
                    throw a(failure);
                }
            }
            try {
                args[2] = a(1389473070 + (char) -16412, 1389473070 + (char) -14573, (int) tmp);
                break thirdArg;
            }
            catch (IllegalStateException ex) {
                failure = ex;
            }
            throw a(failure);
        }
        RuntimeException error;
        pickError: {
            String message;
            try {
                message = String.format(format, args);
                switch (index) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        break;
                    default:
                        error = new IllegalStateException(message);
                        break pickError;
                }
            }
            catch (IllegalStateException e) {
                throw a(e);
            }
            error = new IllegalArgumentException(message);
        }
        throw error;
    }
    
    private static IllegalStateException a(final IllegalStateException ex) {
        return ex;
    }
    
    // Decodes one entry of the string table on first use and caches it.
    private static String a(final int slot, final int mask, final int seed) {
        final int index = (slot ^ seed ^ 0xffffadb7) & 0xffff;
        if (b[index] == null) {
            final char[] chars = a[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 186; break;
                case 1: shift = 6; break;
                case 2: shift = 168; break;
                case 3: shift = 14; break;
                case 4: shift = 158; break;
                case 5: shift = 151; break;
                case 6: shift = 157; break;
                case 7: shift = 46; break;
                case 8: shift = 250; break;
                case 9: shift = 141; break;
                case 10: shift = 17; break;
                case 11: shift = 89; break;
                case 12: shift = 181; break;
                case 13: shift = 57; break;
                case 14: shift = 0; break;
                case 15: shift = 134; break;
                case 16: shift = 62; break;
                case 17: shift = 152; break;
                case 18: shift = 245; break;
                case 19: shift = 136; break;
                case 20: shift = 3; break;
                case 21: shift = 58; break;
                case 22: shift = 235; break;
                case 23: shift = 203; break;
                case 24: shift = 213; break;
                case 25: shift = 47; break;
                case 26: shift = 84; break;
                case 27: shift = 79; break;
                case 28: shift = 173; break;
                case 29: shift = 8; break;
                case 30: shift = 118; break;
                case 31: shift = 117; break;
                case 32: shift = 193; break;
                case 33: shift = 104; break;
                case 34: shift = 216; break;
                case 35: shift = 218; break;
                case 36: shift = 113; break;
                case 37: shift = 71; break;
                case 38: shift = 95; break;
                case 39: shift = 254; break;
                case 40: shift = 226; break;
                case 41: shift = 43; break;
                case 42: shift = 239; break;
                case 43: shift = 4; break;
                case 44: shift = 253; break;
                case 45: shift = 190; break;
                case 46: shift = 135; break;
                case 47: shift = 161; break;
                case 48: shift = 45; break;
                case 49: shift = 143; break;
                case 50: shift = 1; break;
                case 51: shift = 215; break;
                case 52: shift = 125; break;
                case 53: shift = 10; break;
                case 54: shift = 171; break;
                case 55: shift = 77; break;
                case 56: shift = 12; break;
                case 57: shift = 217; break;
                case 58: shift = 28; break;
                case 59: shift = 156; break;
                case 60: shift = 149; break;
                case 61: shift = 209; break;
                case 62: shift = 222; break;
                case 63: shift = 187; break;
                case 64: shift = 242; break;
                case 65: shift = 199; break;
                case 66: shift = 144; break;
                case 67: shift = 105; break;
                case 68: shift = 142; break;
                case 69: shift = 119; break;
                case 70: shift = 247; break;
                case 71: shift = 126; break;
                case 72: shift = 138; break;
                case 73: shift = 208; break;
                case 74: shift = 227; break;
                case 75: shift = 124; break;
                case 76: shift = 31; break;
                case 77: shift = 207; break;
                case 78: shift = 120; break;
                case 79: shift = 66; break;
                case 80: shift = 188; break;
                case 81: shift = 92; break;
                case 82: shift = 78; break;
                case 83: shift = 42; break;
                case 84: shift = 51; break;
                case 85: shift = 41; break;
                case 86: shift = 228; break;
                case 87: shift = 13; break;
                case 88: shift = 185; break;
                case 89: shift = 80; break;
                case 90: shift = 7; break;
                case 91: shift = 9; break;
                case 92: shift = 67; break;
                case 93: shift = 197; break;
                case 94: shift = 60; break;
                case 95: shift = 33; break;
                case 96: shift = 251; break;
                case 97: shift = 234; break;
                case 98: shift = 81; break;
                case 99: shift = 68; break;
                case 100: shift = 106; break;
                case 101: shift = 150; break;
                case 102: shift = 129; break;
                case 103: shift = 11; break;
                case 104: shift = 16; break;
                case 105: shift = 206; break;
                case 106: shift = 109; break;
                case 107: shift = 223; break;
                case 108: shift = 200; break;
                case 109: shift = 5; break;
                case 110: shift = 255; break;
                case 111: shift = 50; break;
                case 112: shift = 183; break;
                case 113: shift = 15; break;
                case 114: shift = 191; break;
                case 115: shift = 123; break;
                case 116: shift = 231; break;
                case 117: shift = 65; break;
                case 118: shift = 148; break;
                case 119: shift = 167; break;
                case 120: shift = 116; break;
                case 121: shift = 64; break;
                case 122: shift = 229; break;
                case 123: shift = 70; break;
                case 124: shift = 225; break;
                case 125: shift = 202; break;
                case 126: shift = 39; break;
                case 127: shift = 53; break;
                case 128: shift = 179; break;
                case 129: shift = 176; break;
                case 130: shift = 93; break;
                case 131: shift = 25; break;
                case 132: shift = 112; break;
                case 133: shift = 196; break;
                case 134: shift = 164; break;
                case 135: shift = 147; break;
                case 136: shift = 172; break;
                case 137: shift = 32; break;
                case 138: shift = 169; break;
                case 139: shift = 246; break;
                case 140: shift = 61; break;
                case 141: shift = 248; break;
                case 142: shift = 214; break;
                case 143: shift = 101; break;
                case 144: shift = 198; break;
                case 145: shift = 140; break;
                case 146: shift = 34; break;
                case 147: shift = 189; break;
                case 148: shift = 21; break;
                case 149: shift = 192; break;
                case 150: shift = 177; break;
                case 151: shift = 238; break;
                case 152: shift = 220; break;
                case 153: shift = 137; break;
                case 154: shift = 166; break;
                case 155: shift = 74; break;
                case 156: shift = 182; break;
                case 157: shift = 29; break;
                case 158: shift = 244; break;
                case 159: shift = 249; break;
                case 160: shift = 54; break;
                case 161: shift = 91; break;
                case 162: shift = 19; break;
                case 163: shift = 170; break;
                case 164: shift = 145; break;
                case 165: shift = 73; break;
                case 166: shift = 88; break;
                case 167: shift = 87; break;
                case 168: shift = 243; break;
                case 169: shift = 24; break;
                case 170: shift = 44; break;
                case 171: shift = 90; break;
                case 172: shift = 102; break;
                case 173: shift = 114; break;
                case 174: shift = 76; break;
                case 175: shift = 23; break;
                case 176: shift = 174; break;
                case 177: shift = 230; break;
                case 178: shift = 27; break;
                case 179: shift = 20; break;
                case 180: shift = 49; break;
                case 181: shift = 94; break;
                case 182: shift = 212; break;
                case 183: shift = 163; break;
                case 184: shift = 103; break;
                case 185: shift = 224; break;
                case 186: shift = 82; break;
                case 187: shift = 130; break;
                case 188: shift = 18; break;
                case 189: shift = 241; break;
                case 190: shift = 121; break;
                case 191: shift = 52; break;
                case 192: shift = 237; break;
                case 193: shift = 178; break;
                case 194: shift = 122; break;
                case 195: shift = 232; break;
                case 196: shift = 205; break;
                case 197: shift = 115; break;
                case 198: shift = 240; break;
                case 199: shift = 252; break;
                case 200: shift = 22; break;
                case 201: shift = 210; break;
                case 202: shift = 98; break;
                case 203: shift = 132; break;
                case 204: shift = 211; break;
                case 205: shift = 110; break;
                case 206: shift = 233; break;
                case 207: shift = 36; break;
                case 208: shift = 85; break;
                case 209: shift = 100; break;
                case 210: shift = 165; break;
                case 211: shift = 153; break;
                case 212: shift = 175; break;
                case 213: shift = 184; break;
                case 214: shift = 127; break;
                case 215: shift = 99; break;
                case 216: shift = 35; break;
                case 217: shift = 37; break;
                case 218: shift = 139; break;
                case 219: shift = 154; break;
                case 220: shift = 204; break;
                case 221: shift = 128; break;
                case 222: shift = 201; break;
                case 223: shift = 86; break;
                case 224: shift = 159; break;
                case 225: shift = 48; break;
                case 226: shift = 69; break;
                case 227: shift = 194; break;
                case 228: shift = 131; break;
                case 229: shift = 160; break;
                case 230: shift = 40; break;
                case 231: shift = 219; break;
                case 232: shift = 146; break;
                case 233: shift = 26; break;
                case 234: shift = 155; break;
                case 235: shift = 96; break;
                case 236: shift = 108; break;
                case 237: shift = 59; break;
                case 238: shift = 221; break;
                case 239: shift = 72; break;
                case 240: shift = 180; break;
                case 241: shift = 111; break;
                case 242: shift = 56; break;
                case 243: shift = 63; break;
                case 244: shift = 75; break;
                case 245: shift = 162; break;
                case 246: shift = 195; break;
                case 247: shift = 133; break;
                case 248: shift = 83; break;
                case 249: shift = 2; break;
                case 250: shift = 97; break;
                case 251: shift = 236; break;
                case 252: shift = 55; break;
                case 253: shift = 107; break;
                case 254: shift = 38; break;
                default: shift = 30; break;
            }
            final int offset = shift;
            int mixed;
            int evenKey = ((mixed = mask ^ seed) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                final int parity = pos % 2;
                final int at = pos;
                final char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                }
                else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            b[index] = new String(chars).intern();
        }
        return b[index];
    }
    
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
    
    // Unpacks the encoded string table.
    static {
        final String[] decoded = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '*';
        int pos = -1;
        chunks: while (true) {
            int salt = 28;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                final int currentMode = mode;
                final int modeCopy = mode;
                final char[] chars = chunk.toCharArray();
                final int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                final char[] buffer = chars;
                final int saltValue = salt;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                }
                else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        final int limitCopy = limit;
                        final char[] bufferCopy = buffer;
                        final int saltCopy = saltValue;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            final String text = new String(buffer).intern();
                            final int limitAtEnd = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = text;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        break;
                                    }
                                    a = decoded;
                                    b = new String[15];
                                    U = new AtomicInteger(0);
                                    break chunks;
                                default:
                                    decoded[count++] = text;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    pos = -1;
                                    break;
                            }
                            salt = 86;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int key = saltValue;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        final char[] out = target;
                        final int outIndex = targetIndex;
                        final int outKey = key;
                        final char ch = target[targetIndex];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 114;
                                break;
                            case 1:
                                mask = 79;
                                break;
                            case 2:
                                mask = 50;
                                break;
                            case 3:
                                mask = 112;
                                break;
                            case 4:
                                mask = 1;
                                break;
                            case 5:
                                mask = 46;
                                break;
                            default:
                                mask = 100;
                                break;
                        }
                        out[outIndex] = (char) (ch ^ (outKey ^ mask));
                        charIndex++;
                        if (saltValue != 0) {
                            decoding = 1;
                            break;
                        }
                        key = saltValue;
                        target = buffer;
                        targetIndex = saltValue;
                    }
                }
            }
        }
    }
}
