package com.intellij.ide.proxy.config;

import com.intellij.ide.proxy.ActionItem;
import com.intellij.ide.proxy.reflect.ReflectionHelper;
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

public class FusEventLogProxy {

    private final long groupKey;

    private final int version;
    private volatile EventSession activeEvent;
    private volatile StateSession activeState;

    private static final AtomicInteger sequence;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[15];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '*';
        int offset = -1;
        // each chunk is prefixed by its length; the first blob uses seed 21
        while (true) {
            offset++;
            strings[count++] = decodeChunk(blob.substring(offset, offset + chunkLength), 21);
            offset += chunkLength;
            if (offset >= blobLength) {
                break;
            }
            chunkLength = blob.charAt(offset);
        }
        blob = "";
        blobLength = "".length();
        chunkLength = '\u000f';
        offset = -1;
        // the second blob uses seed 77
        while (true) {
            offset++;
            strings[count++] = decodeChunk(blob.substring(offset, offset + chunkLength), 77);
            offset += chunkLength;
            if (offset >= blobLength) {
                break;
            }
            chunkLength = blob.charAt(offset);
        }
        encodedStrings = strings;
        decodedStrings = new String[15];
        sequence = new AtomicInteger(0);
    }

    private static String decodeChunk(String chunk, int seed) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 48;
                    break;
                case 4:
                    mask = 126;
                    break;
                case 5:
                    mask = 76;
                    break;
                default:
                    mask = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    FusEventLogProxy() {
        try {
            long key = 92589141682449L;
            groupKey = (Long) call(7521302663222475616L, key, null, ReflectionHelper.noArgs());
            Object holder = ReflectionHelper.field(7644351172846643771L, key).get(null);
            version = (Integer) call(7644518802077721483L, key, holder, ReflectionHelper.noArgs());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void logDeferred(long key, VarargEventId id, List list) {
        try {
            call(4803034056500888800L, key, null,
                    ReflectionHelper.args((Runnable) () -> id.log(list), key ^ 0x383116bf3db7L));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private EventDataBuilder createEventData(long key) {
        try {
            long pairKey = key ^ 0x689fd4bca74aL;
            EventDataBuilder builder = new EventDataBuilder();
            Object withVersion = call(955905715702586182L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(956698500652257702L, key).get(null),
                    Integer.valueOf(ReflectionHelper.field(957422915226082181L, key).getInt(this))));
            EventField field = (EventField) ReflectionHelper.field(957357208402249783L, key).get(null);
            long now = (Long) call(1094780542861401136L, key, null, ReflectionHelper.noArgs());
            EventDataBuilder data = (EventDataBuilder) call(955905715702586182L, key, withVersion,
                    ReflectionHelper.args(pairKey, field,
                            Long.valueOf(now - ReflectionHelper.field(957486083733364590L, key).getLong(this))));
            if (key > 0L && data == null) {
                call(957552578214661477L, key, null, ReflectionHelper.args(0));
            }
            return data;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // the three parts are packed into one key: 8 high bits, 32 middle bits, 24 low bits
    public void logSimpleEvent(byte keyHigh, int keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            call(-7197182995909399707L, key, null, ReflectionHelper.args(key ^ 0x6a50b2c14f9eL));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void setFlags(boolean state, boolean enabledByDefault, boolean propagateStats, long key) {
        try {
            long builderKey = key ^ 0x19ab468b91f0L;
            long pairKey = key ^ 0x7134923736baL;
            long buildKey = key ^ 0x12758024b39aL;
            long logKey = key ^ 0x1f8b3184dcd8L;
            Object builder = call(-7154959490368435042L, key, this, ReflectionHelper.args(builderKey));
            Object withState = call(-7155069150556304714L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(-7153900356011682465L, key).get(null), Boolean.valueOf(state)));
            Object withDefault = call(-7155069150556304714L, key, withState, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(-7153853399557629063L, key).get(null), Boolean.valueOf(enabledByDefault)));
            Object withPropagate = call(-7155069150556304714L, key, withDefault, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(-7153810919973917137L, key).get(null), Boolean.valueOf(propagateStats)));
            List list = (List) call(-7154893914762655844L, key, withPropagate, ReflectionHelper.args(buildKey));
            call(-7154816546453671043L, key, null, ReflectionHelper.args(logKey,
                    ReflectionHelper.field(-7153721512829614706L, key).get(null), list));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void setFlagPair(boolean state, boolean enabledByDefault, long key) {
        try {
            long builderKey = key ^ 0x1551da56889fL;
            long pairKey = key ^ 0x7dce0eea2fd5L;
            long buildKey = key ^ 0x1e8f1cf9aaf5L;
            long logKey = key ^ 0x1371ad59c5b7L;
            Object builder = call(-8801310505150278159L, key, this, ReflectionHelper.args(builderKey));
            Object withState = call(-8801411914717375527L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(-8803855765613053582L, key).get(null), Boolean.valueOf(state)));
            Object withDefault = call(-8801411914717375527L, key, withState, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(-8803796666165774381L, key).get(null), Boolean.valueOf(enabledByDefault)));
            List list = (List) call(-8801237507994099981L, key, withDefault, ReflectionHelper.args(buildKey));
            call(-8801176369953789422L, key, null, ReflectionHelper.args(logKey,
                    ReflectionHelper.field(-8803752056127139434L, key).get(null), list));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logBoolean(byte keyHigh, int keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long builderKey = key ^ 0x38a89df1841bL;
            long buildKey = key ^ 0x33765b5ea671L;
            long logKey = key ^ 0x3e88eafec933L;
            Object eventId = ReflectionHelper.field(-8553942219114348878L, key).get(null);
            Object builder = call(-8548013223041984139L, key, this, ReflectionHelper.args(builderKey));
            Object data = call(-8547949846398643593L, key, builder, ReflectionHelper.args(buildKey));
            call(-8547870293917391210L, key, null, ReflectionHelper.args(logKey, eventId, data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logSwitch(long key) {
        try {
            long builderKey = key ^ 0x4091d00c9894L;
            long buildKey = key ^ 0x4b4f16a3bafeL;
            long logKey = key ^ 0x46b1a703d5bcL;
            Object eventId = ReflectionHelper.field(-7654459054761122300L, key).get(null);
            Object builder = call(-7651576759527111174L, key, this, ReflectionHelper.args(builderKey));
            Object data = call(-7651355328231977224L, key, builder, ReflectionHelper.args(buildKey));
            call(-7651433828513367527L, key, null, ReflectionHelper.args(logKey, eventId, data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logToggle(long key) {
        try {
            long builderKey = key ^ 0x13f086e9f78bL;
            long buildKey = key ^ 0x182e4046d5e1L;
            long logKey = key ^ 0x15d0f1e6baa3L;
            Object eventId = ReflectionHelper.field(-370722092526996653L, key).get(null);
            Object builder = call(-373956981538034971L, key, this, ReflectionHelper.args(builderKey));
            Object data = call(-373869415703928345L, key, builder, ReflectionHelper.args(buildKey));
            call(-373809654600772346L, key, null, ReflectionHelper.args(logKey, eventId, data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logState(long key) {
        try {
            long builderKey = key ^ 0x165ade47c82cL;
            long buildKey = key ^ 0x1d8418e8ea46L;
            long logKey = key ^ 0x107aa9488504L;
            Object eventId = ReflectionHelper.field(-4216469953884501494L, key).get(null);
            Object builder = call(-4221995247279024830L, key, this, ReflectionHelper.args(builderKey));
            Object data = call(-4221920050963308992L, key, builder, ReflectionHelper.args(buildKey));
            call(-4221856696856286559L, key, null, ReflectionHelper.args(logKey, eventId, data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logSetFlags(boolean forLogging, boolean skip, long key) {
        try {
            call(-2819262962646557733L, key, this,
                    ReflectionHelper.args(forLogging, skip, key ^ 0x498a13bc358cL, null));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logSetFlags(boolean forLogging, boolean skip, long key, @Nullable Set applied) {
        try {
            long builderKey = key ^ 0x30f5ec5fe000L;
            long pairKey = key ^ 0x586a38e3474aL;
            long buildKey = key ^ 0x3b2b2af0c26aL;
            long logKey = key ^ 0x36d59b50ad28L;
            boolean flag = ControlFlags.flag();
            Object builder = call(-1349862599443612306L, key, this, ReflectionHelper.args(builderKey));
            Object withLogging = call(-1349883778953626810L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(-1350369176601434472L, key).get(null), Boolean.valueOf(forLogging)));
            EventDataBuilder data = (EventDataBuilder) call(-1349883778953626810L, key, withLogging,
                    ReflectionHelper.args(pairKey, ReflectionHelper.field(-1350236745819163294L, key).get(null),
                            Boolean.valueOf(skip)));
            if (flag) {
                return;
            }
            if (applied != null) {
                // one pair per known entry, telling whether the set contains it
                Object firstField = ReflectionHelper.field(-1349651674297798352L, key).get(null);
                boolean hasFirst = (Boolean) call(-1210065332153853013L, key, applied,
                        ReflectionHelper.args(ReflectionHelper.field(-1349109516077130378L, key).get(null)));
                call(-1349883778953626810L, key, data,
                        ReflectionHelper.args(pairKey, firstField, Boolean.valueOf(hasFirst)));
                Object secondField = ReflectionHelper.field(-1349564578134899590L, key).get(null);
                boolean hasSecond = (Boolean) call(-1210065332153853013L, key, applied,
                        ReflectionHelper.args(ReflectionHelper.field(-1349022715122696824L, key).get(null)));
                call(-1349883778953626810L, key, data,
                        ReflectionHelper.args(pairKey, secondField, Boolean.valueOf(hasSecond)));
                Object thirdField = ReflectionHelper.field(-1349528079089600487L, key).get(null);
                boolean hasThird = (Boolean) call(-1210065332153853013L, key, applied,
                        ReflectionHelper.args(ReflectionHelper.field(-1348936475550828486L, key).get(null)));
                call(-1349883778953626810L, key, data,
                        ReflectionHelper.args(pairKey, thirdField, Boolean.valueOf(hasThird)));
                Object fourthField = ReflectionHelper.field(-1349418421878430769L, key).get(null);
                boolean hasFourth = (Boolean) call(-1210065332153853013L, key, applied,
                        ReflectionHelper.args(ReflectionHelper.field(-1348850518183730492L, key).get(null)));
                call(-1349883778953626810L, key, data,
                        ReflectionHelper.args(pairKey, fourthField, Boolean.valueOf(hasFourth)));
            }
            Object eventId = ReflectionHelper.field(-1349351181111095809L, key).get(null);
            Object built = call(-1349781664986581396L, key, data, ReflectionHelper.args(buildKey));
            call(-1349719668153204083L, key, null, ReflectionHelper.args(logKey, eventId, built));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void setFlag(byte keyHigh, int keyMiddle, boolean state, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long builderKey = key ^ 0x36fe1f9f8e7eL;
            long pairKey = key ^ 0x5e61cb232934L;
            long buildKey = key ^ 0x3d20d930ac14L;
            long logKey = key ^ 0x30de6890c356L;
            Object builder = call(-8990780153863630064L, key, this, ReflectionHelper.args(builderKey));
            Object withState = call(-8990810136001358536L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(-8991978912301577519L, key).get(null), Boolean.valueOf(state)));
            List list = (List) call(-8990703617503406062L, key, withState, ReflectionHelper.args(buildKey));
            call(-8990641609907458829L, key, null, ReflectionHelper.args(logKey,
                    ReflectionHelper.field(-8992268391349433714L, key).get(null), list));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logKindWithPlace(long key, @NotNull ActionKind kind, @Nullable ActionPlace place) {
        try {
            long builderKey = key ^ 0x14472d6ce9f4L;
            long pairKey = key ^ 0x7cd8f9d04ebeL;
            long buildKey = key ^ 0x1f99ebc3cb9eL;
            long logKey = key ^ 0x12675a63a4dcL;
            if (kind == null) {
                call(-1964135994398448495L, key, null, ReflectionHelper.args(1));
            }
            Object eventId = ReflectionHelper.field(-1965815238550951907L, key).get(null);
            Object builder = call(-1967941452757404518L, key, this, ReflectionHelper.args(builderKey));
            Object withKind = call(-1968042903093955918L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(-1963748289125197289L, key).get(null), kind));
            Object withPlace = call(-1968042903093955918L, key, withKind, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(-1963912309189501778L, key).get(null), place));
            Object data = call(-1967870688785023080L, key, withPlace, ReflectionHelper.args(buildKey));
            call(-1967807306856019079L, key, null, ReflectionHelper.args(logKey, eventId, data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logKind(long key, @NotNull ActionKind kind) {
        try {
            long builderKey = key ^ 0x3724f527ddccL;
            long pairKey = key ^ 0x5fbb219b7a86L;
            long buildKey = key ^ 0x3cfa3388ffa6L;
            long logKey = key ^ 0x3104822890e4L;
            if (kind == null) {
                call(-3421082206282886999L, key, null, ReflectionHelper.args(2));
            }
            Object eventId = ReflectionHelper.field(-3422627682837813758L, key).get(null);
            Object builder = call(-3420390667981176670L, key, this, ReflectionHelper.args(builderKey));
            Object withKind = call(-3420422292896741750L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(-3420626621468348881L, key).get(null), kind));
            Object data = call(-3420313032061121632L, key, withKind, ReflectionHelper.args(buildKey));
            call(-3420252135048675519L, key, null, ReflectionHelper.args(logKey, eventId, data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logPlacedKind(@NotNull ActionKind kind, long key, @Nullable ActionPlace place) {
        try {
            long builderKey = key ^ 0x7687117429eaL;
            long pairKey = key ^ 0x1e18c5c88ea0L;
            long buildKey = key ^ 0x7d59d7db0b80L;
            long logKey = key ^ 0x70a7667b64c2L;
            if (kind == null) {
                call(2640128045059056783L, key, null, ReflectionHelper.args(3));
            }
            Object eventId = ReflectionHelper.field(2641077695475165757L, key).get(null);
            Object builder = call(2643073588633547908L, key, this, ReflectionHelper.args(builderKey));
            Object withKind = call(2643183794282295980L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(2639460769597594121L, key).get(null), kind));
            Object withPlace = call(2643183794282295980L, key, withKind, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(2639297298347515056L, key).get(null), place));
            Object data = call(2643290587516141446L, key, withPlace, ReflectionHelper.args(buildKey));
            call(2643212132311960423L, key, null, ReflectionHelper.args(logKey, eventId, data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logInputEvent(@Nullable FusInputEvent event, byte keyHigh, int keyMiddle,
            @Nullable ActionPlace place, int keyLow, @NotNull ActionKind kind) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long builderKey = key ^ 0x738409e7295L;
            long pairKey = key ^ 0x6fa79422d5dfL;
            long buildKey = key ^ 0xce6863150ffL;
            long logKey = key ^ 0x11837913fbdL;
            if (kind == null) {
                call(9213502577258332144L, key, null, ReflectionHelper.args(4));
            }
            Object eventId = ReflectionHelper.field(9212705038616852527L, key).get(null);
            Object builder = call(9210253572704464891L, key, this, ReflectionHelper.args(builderKey));
            Object withEvent = call(9210151609163164115L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(9212672538038225344L, key).get(null), event));
            Object withPlace = call(9210151609163164115L, key, withEvent, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(9214324531836782543L, key).get(null), place));
            Object withKind = call(9210151609163164115L, key, withPlace, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(9213887832955535734L, key).get(null), kind));
            Object data = call(9210331242868909305L, key, withKind, ReflectionHelper.args(buildKey));
            call(9210392101393485848L, key, null, ReflectionHelper.args(logKey, eventId, data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void updateActiveEvent(long key) {
        try {
            long innerKey = key ^ 0x580c0f4830baL;
            int high = (int) (innerKey >>> 56);
            int middle = (int) (innerKey << 8 >>> 32);
            int low = (int) (innerKey << 40 >>> 40);
            boolean flag = ControlFlags.flag();
            EventSession session = (EventSession) ReflectionHelper.field(1564428797397493623L, key).get(this);
            if (!flag) {
                if (session == null) {
                    return;
                }
                session = (EventSession) ReflectionHelper.field(1564428797397493623L, key).get(this);
            }
            call(1560961402951055618L, key, session, ReflectionHelper.args((byte) high, middle, low));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // events API

    public void beginEvent(@NotNull ActionKind kind, @Nullable ActionPlace place, @Nullable String name,
            @Nullable FusInputEvent event, long key) {
        try {
            long sessionKey = key ^ 0x4e9247ac20afL;
            long builderKey = key ^ 0x6b47ba88558cL;
            long pairKey = key ^ 0x3d86e34f2c6L;
            long buildKey = key ^ 0x60997c2777e6L;
            long logKey = key ^ 0x6d67cd8718a4L;
            boolean flag = ControlFlags.flag();
            if (kind == null) {
                call(6396663674810325225L, key, null, ReflectionHelper.args(5));
            }
            EventSession session = new EventSession(this, kind, place, name, sessionKey, event);
            ReflectionHelper.field(6396194198257117697L, key).set(this, session);
            Object builder = call(6397372807491373282L, key, this, ReflectionHelper.args(builderKey));
            Object withPlace = call(6397473671568395978L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(6397001705021153494L, key).get(null), place));
            Object withName = call(6397473671568395978L, key, withPlace, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(6396014762315474250L, key).get(null), name));
            Object withEvent = call(6397473671568395978L, key, withName, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(6395270501556940505L, key).get(null), event));
            Object withKind = call(6397473671568395978L, key, withEvent, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(6397119545404679791L, key).get(null), kind));
            List list = (List) call(6397582109748495328L, key, withKind, ReflectionHelper.args(buildKey));
            call(6397520151868700417L, key, null, ReflectionHelper.args(logKey,
                    ReflectionHelper.field(6396148950070368772L, key).get(null), list));
            if (ActionItem.current() != null) {
                return;
            }
            ControlFlags.setFlag(!flag);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void endEvent(long key, boolean state) {
        try {
            long innerKey = key ^ 0x10a550a2131L;
            boolean flag = ControlFlags.flag();
            if (!flag) {
                if ((EventSession) ReflectionHelper.field(8901631781367810378L, key).get(this) != null) {
                    Object session = ReflectionHelper.field(8901631781367810378L, key).get(this);
                    call(8905110037281633300L, key, session, ReflectionHelper.args(state, innerKey));
                }
            }
            ReflectionHelper.field(8901631781367810378L, key).set(this, null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // states API

    public void resetState(byte keyHigh, int keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long innerKey = key ^ 0x4db47062fda6L;
            boolean flag = ControlFlags.flag();
            StateSession state = (StateSession) ReflectionHelper.field(6622924812151470958L, key).get(this);
            if (!flag) {
                if (state == null) {
                    return;
                }
                state = (StateSession) ReflectionHelper.field(6622924812151470958L, key).get(this);
            }
            call(6623004397131764527L, key, state, ReflectionHelper.args(innerKey));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void updateState(long key, boolean value) {
        try {
            long innerKey = key ^ 0x68f4ff5928e3L;
            int high = (int) (innerKey >>> 56);
            int middle = (int) (innerKey << 8 >>> 32);
            int low = (int) (innerKey << 40 >>> 40);
            boolean flag = ControlFlags.flag();
            StateSession state = (StateSession) ReflectionHelper.field(-8390678003199743223L, key).get(this);
            if (!flag) {
                if (state == null) {
                    return;
                }
                state = (StateSession) ReflectionHelper.field(-8390678003199743223L, key).get(this);
            }
            call(-8390499691917114936L, key, state, ReflectionHelper.args((byte) high, middle, low, value));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void clearState(long key) {
        try {
            long innerKey = key ^ 0x6d9c0a9511a7L;
            boolean check = ControlFlags.check();
            StateSession state = (StateSession) ReflectionHelper.field(3896286926592530069L, key).get(this);
            if (check) {
                if (state == null) {
                    return;
                }
                state = (StateSession) ReflectionHelper.field(3896286926592530069L, key).get(this);
            }
            call(3897063164174696752L, key, state, ReflectionHelper.args(innerKey));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void initState(long key) {
        try {
            long innerKey = key ^ 0x7b0b279c195cL;
            StateSession state = new StateSession(this, (byte) (int) (innerKey >>> 56),
                    (int) (innerKey << 8 >>> 32), (int) (innerKey << 40 >>> 40));
            ReflectionHelper.field(2891146517573716120L, key).set(this, state);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void finishState(boolean value, long key) {
        try {
            long innerKey = key ^ 0x559708dd8b0L;
            boolean flag = ControlFlags.flag();
            if (!flag) {
                if ((StateSession) ReflectionHelper.field(-2000722133718006597L, key).get(this) != null) {
                    Object state = ReflectionHelper.field(-2000722133718006597L, key).get(this);
                    call(-2000977075645717027L, key, state, ReflectionHelper.args(innerKey, value));
                }
            }
            ReflectionHelper.field(-2000722133718006597L, key).set(this, null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // result API

    public void logActionResult(boolean state, @NotNull ActionKind kind, @NotNull ActionOrigin origin, long key,
            @Nullable ActionDetails details) {
        try {
            long builderKey = key ^ 0x4a1063394264L;
            long pairKey = key ^ 0x228fb785e52eL;
            long buildKey = key ^ 0x41cea596600eL;
            long logKey = key ^ 0x4c3014360f4cL;
            if (kind == null) {
                call(5705395452426833665L, key, null, ReflectionHelper.args(6));
            }
            if (key > 0L && origin == null) {
                call(5705395452426833665L, key, null, ReflectionHelper.args(7));
            }
            Object eventId = ReflectionHelper.field(5705605600255386427L, key).get(null);
            Object builder = call(5701603289216671498L, key, this, ReflectionHelper.args(builderKey));
            Object withState = call(5701633266949200162L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(5705056033505855179L, key).get(null), Boolean.valueOf(state)));
            Object withKind = call(5701633266949200162L, key, withState, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(5705782562446438791L, key).get(null), kind));
            Object withOrigin = call(5701633266949200162L, key, withKind, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(5706014638972922326L, key).get(null), origin));
            Object withDetails = call(5701633266949200162L, key, withOrigin, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(5705933305713417095L, key).get(null), details));
            Object data = call(5701810426787206152L, key, withDetails, ReflectionHelper.args(buildKey));
            call(5701750613947736297L, key, null, ReflectionHelper.args(logKey, eventId, data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logKindToggled(long key, boolean state, @NotNull ActionKind kind) {
        try {
            long builderKey = key ^ 0x2b2906a0ffeaL;
            long pairKey = key ^ 0x43b6d21c58a0L;
            long buildKey = key ^ 0x20f7c00fdd80L;
            long logKey = key ^ 0x2d0971afb2c2L;
            if (kind == null) {
                call(-962710571023699313L, key, null, ReflectionHelper.args(8));
            }
            Object eventId = ReflectionHelper.field(-963692737699900420L, key).get(null);
            Object builder = call(-959749669126348156L, key, this, ReflectionHelper.args(builderKey));
            Object withState = call(-959790062234032980L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(-963190855193494715L, key).get(null), Boolean.valueOf(state)));
            Object withKind = call(-959790062234032980L, key, withState, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(-963380835616732151L, key).get(null), kind));
            Object data = call(-959680794989909626L, key, withKind, ReflectionHelper.args(buildKey));
            call(-959602346493354649L, key, null, ReflectionHelper.args(logKey, eventId, data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logOrigin(boolean state, long key, ActionOrigin origin) {
        try {
            long builderKey = key ^ 0x1032cba63cf1L;
            long pairKey = key ^ 0x78ad1f1a9bbbL;
            long buildKey = key ^ 0x1bec0d091e9bL;
            long logKey = key ^ 0x1612bca971d9L;
            Object builder = call(3581896454612591007L, key, this, ReflectionHelper.args(builderKey));
            Object withState = call(3581803291355506615L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(3582952286102468702L, key).get(null), Boolean.valueOf(state)));
            EventDataBuilder data = (EventDataBuilder) call(3581803291355506615L, key, withState,
                    ReflectionHelper.args(pairKey, ReflectionHelper.field(3583330624594220867L, key).get(null), origin));
            Object eventId = ReflectionHelper.field(3583608746367878195L, key).get(null);
            Object built = call(3581976323731122845L, key, data, ReflectionHelper.args(buildKey));
            call(3582039403056799356L, key, null, ReflectionHelper.args(logKey, eventId, built));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logOriginAt(boolean state, @Nullable ActionOrigin origin, long key, @Nullable ActionPlace place) {
        try {
            long builderKey = key ^ 0x50dc780b6946L;
            long pairKey = key ^ 0x3843acb7ce0cL;
            long buildKey = key ^ 0x5b02bea44b2cL;
            long logKey = key ^ 0x56fc0f04246eL;
            Object builder = call(7206378668095403048L, key, this, ReflectionHelper.args(builderKey));
            Object withState = call(7206427853028372992L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(7209828628813770217L, key).get(null), Boolean.valueOf(state)));
            Object withOrigin = call(7206427853028372992L, key, withState, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(7209643811073082100L, key).get(null), origin));
            EventDataBuilder data = (EventDataBuilder) call(7206427853028372992L, key, withOrigin,
                    ReflectionHelper.args(pairKey, ReflectionHelper.field(7209291806857075740L, key).get(null), place));
            Object eventId = ReflectionHelper.field(7208994140930325097L, key).get(null);
            Object built = call(7206600065030766378L, key, data, ReflectionHelper.args(buildKey));
            call(7206521595081935819L, key, null, ReflectionHelper.args(logKey, eventId, built));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logLevel(long key) {
        try {
            long builderKey = key ^ 0x69b916a61345L;
            long buildKey = key ^ 0x6267d009312fL;
            long logKey = key ^ 0x6f9961a95e6dL;
            Object eventId = ReflectionHelper.field(2167689022302447902L, key).get(null);
            Object builder = call(2162020647082528299L, key, this, ReflectionHelper.args(builderKey));
            Object data = call(2162226960172467497L, key, builder, ReflectionHelper.args(buildKey));
            call(2162163571669545416L, key, null, ReflectionHelper.args(logKey, eventId, data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logPlace(@Nullable ActionPlace place, long key) {
        try {
            long builderKey = key ^ 0x17affb5cbffcL;
            long pairKey = key ^ 0x7f302fe018b6L;
            long buildKey = key ^ 0x1c713df39d96L;
            long logKey = key ^ 0x118f8c53f2d4L;
            Object eventId = ReflectionHelper.field(-5570364941734387723L, key).get(null);
            Object builder = call(-5568573102904794478L, key, this, ReflectionHelper.args(builderKey));
            Object withPlace = call(-5568673997108058950L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(-5569039862921803098L, key).get(null), place));
            Object data = call(-5568494367672309360L, key, withPlace, ReflectionHelper.args(buildKey));
            call(-5568434552514437775L, key, null, ReflectionHelper.args(logKey, eventId, data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logCounted(long key) {
        try {
            long builderKey = key ^ 0x4002e378bc45L;
            long buildKey = key ^ 0x4bdc25d79e2fL;
            long logKey = key ^ 0x46229477f16dL;
            Object eventId = ReflectionHelper.field(-5686410203399197775L, key).get(null);
            Object builder = call(-5692228969584877269L, key, this, ReflectionHelper.args(builderKey));
            Object data = call(-5692008637874771415L, key, builder, ReflectionHelper.args(buildKey));
            call(-5692086021416968504L, key, null, ReflectionHelper.args(logKey, eventId, data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logValue(long key) {
        try {
            long builderKey = key ^ 0x574ee5629308L;
            long buildKey = key ^ 0x5c9023cdb162L;
            long logKey = key ^ 0x516e926dde20L;
            Object eventId = ReflectionHelper.field(-7036686795069669166L, key).get(null);
            Object builder = call(-7040194233513374106L, key, this, ReflectionHelper.args(builderKey));
            Object data = call(-7039976134982843036L, key, builder, ReflectionHelper.args(buildKey));
            call(-7040055683393015419L, key, null, ReflectionHelper.args(logKey, eventId, data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logFlag(long key) {
        try {
            long builderKey = key ^ 0x75b6420c919cL;
            long buildKey = key ^ 0x7e6884a3b3f6L;
            long logKey = key ^ 0x73963503dcb4L;
            Object eventId = ReflectionHelper.field(-7147376943413435871L, key).get(null);
            Object builder = call(-7144936217740538638L, key, this, ReflectionHelper.args(builderKey));
            Object data = call(-7144721143064115216L, key, builder, ReflectionHelper.args(buildKey));
            call(-7144802069934918895L, key, null, ReflectionHelper.args(logKey, eventId, data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logTimed(long key) {
        try {
            long builderKey = key ^ 0x20e51cee8bd0L;
            long buildKey = key ^ 0x2b3bda41a9baL;
            long logKey = key ^ 0x26c56be1c6f8L;
            Object eventId = ReflectionHelper.field(-8754072296229949834L, key).get(null);
            Object builder = call(-8749294445173500226L, key, this, ReflectionHelper.args(builderKey));
            Object data = call(-8749213510701752900L, key, builder, ReflectionHelper.args(buildKey));
            call(-8749151520308614819L, key, null, ReflectionHelper.args(logKey, eventId, data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logCategory(long key, EventCategory category) {
        try {
            long builderKey = key ^ 0x737c42122386L;
            long pairKey = key ^ 0x1be396ae84ccL;
            long buildKey = key ^ 0x78a284bd01ecL;
            long logKey = key ^ 0x755c351d6eaeL;
            Object builder = call(3369273714349588200L, key, this, ReflectionHelper.args(builderKey));
            Object withCategory = call(3369392168445016256L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(3371218881606548057L, key).get(null), category));
            List list = (List) call(3369500883651818986L, key, withCategory, ReflectionHelper.args(buildKey));
            call(3369421039113273611L, key, null, ReflectionHelper.args(logKey,
                    ReflectionHelper.field(3371117438301985348L, key).get(null), list));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logPlaceData(@Nullable ActionPlace place, long key) {
        try {
            long builderKey = key ^ 0x15eaf54268bdL;
            long pairKey = key ^ 0x7d7521fecff7L;
            long buildKey = key ^ 0x1e3433ed4ad7L;
            long logKey = key ^ 0x13ca824d2595L;
            Object builder = call(7348034014664357331L, key, this, ReflectionHelper.args(builderKey));
            Object withPlace = call(7347933704644572155L, key, builder, ReflectionHelper.args(pairKey,
                    ReflectionHelper.field(7347562890692435431L, key).get(null), place));
            List list = (List) call(7348108386413461201L, key, withPlace, ReflectionHelper.args(buildKey));
            call(7348168166738184752L, key, null, ReflectionHelper.args(logKey,
                    ReflectionHelper.field(7346352933102591657L, key).get(null), list));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // throws the parameter or return value error for the given code; codes 1 to 8 are arguments
    private static void fail(int code) {
        long key = 126647272518735L;
        boolean check = ControlFlags.check();
        String format;
        switch (code) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                format = decodeString(1571922510 - (char) -7124, -1571922510 - -(char) -2618, (int) key);
                break;
            default:
                format = decodeString(1571922510 - (char) -7125, 1571791440 + (char) -8567, (int) key);
                break;
        }
        int size;
        if (!check) {
            size = code;
        } else {
            switch (code) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    size = 3;
                    break;
                default:
                    size = 2;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (check) {
            switch (code) {
                case 1:
                case 4:
                case 5:
                case 6:
                case 8:
                    args[0] = decodeString(1571922510 - (char) -7122, -1571791440 + -(char) -6930, (int) key);
                    break;
                case 2:
                case 3:
                    args[0] = decodeString(1571922510 - (char) -7129, 1571922510 - (char) -21638, (int) key);
                    break;
                case 7:
                    args[0] = decodeString(1571922510 - (char) -7128, -1571922510 - -(char) -8114, (int) key);
                    break;
                default:
                    args[0] = decodeString(1571922510 - (char) -7123, 1571922510 - (char) -19336, (int) key);
                    break;
            }
        }
        switch (code) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                args[1] = decodeString(1571922510 - (char) -7126, 1571922510 - (char) -251, (int) key);
                break;
            default:
                args[1] = decodeString(1571922510 - (char) -7127, -1571922510 - -(char) -2935, (int) key);
                if (!check) {
                    args[1] = decodeString(1571922510 - (char) -7126, 1571922510 - (char) -251, (int) key);
                }
                break;
        }
        // without the check every later case is applied in turn
        switch (code) {
            default:
                if (check) {
                    break;
                }
            case 1:
                args[2] = decodeString(1571922510 - (char) -7133, -1571922510 - -(char) -13024, (int) key);
                if (check) {
                    break;
                }
            case 2:
                args[2] = decodeString(1571922510 - (char) -7132, 1571791440 + (char) -7390, (int) key);
                if (check) {
                    break;
                }
            case 3:
                args[2] = decodeString(1571922510 - (char) -7131, 1571791440 + (char) -7146, (int) key);
                if (check) {
                    break;
                }
            case 4:
                args[2] = decodeString(1571922510 - (char) -7130, 1571922510 - (char) -395, (int) key);
                if (check) {
                    break;
                }
            case 5:
                args[2] = decodeString(1571922510 - (char) -7137, -1571922510 - -(char) -8022, (int) key);
                if (check) {
                    break;
                }
            case 6:
            case 7:
                args[2] = decodeString(1571922510 - (char) -7136, -1571922510 - -(char) -15898, (int) key);
                if (check) {
                    break;
                }
            case 8:
                args[2] = decodeString(1571922510 - (char) -7135, 1571922510 - (char) -10009, (int) key);
                break;
        }
        String message = String.format(format, args);
        RuntimeException e;
        switch (code) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                e = new IllegalArgumentException(message);
                break;
            default:
                e = new IllegalStateException(message);
                break;
        }
        throw e;
    }

    private static String decodeString(int idPart, int keyPart, int seed) {
        int slot = (idPart ^ seed ^ 0xa6c) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 132; break;
                case 1: shift = 183; break;
                case 2: shift = 165; break;
                case 3: shift = 217; break;
                case 4: shift = 144; break;
                case 5: shift = 48; break;
                case 6: shift = 239; break;
                case 7: shift = 185; break;
                case 8: shift = 179; break;
                case 9: shift = 4; break;
                case 10: shift = 46; break;
                case 11: shift = 96; break;
                case 12: shift = 98; break;
                case 13: shift = 241; break;
                case 14: shift = 190; break;
                case 15: shift = 176; break;
                case 16: shift = 199; break;
                case 17: shift = 136; break;
                case 18: shift = 1; break;
                case 19: shift = 231; break;
                case 20: shift = 71; break;
                case 21: shift = 173; break;
                case 22: shift = 77; break;
                case 23: shift = 92; break;
                case 24: shift = 192; break;
                case 25: shift = 205; break;
                case 26: shift = 83; break;
                case 27: shift = 97; break;
                case 28: shift = 219; break;
                case 29: shift = 101; break;
                case 30: shift = 54; break;
                case 31: shift = 240; break;
                case 32: shift = 135; break;
                case 33: shift = 94; break;
                case 34: shift = 166; break;
                case 35: shift = 201; break;
                case 36: shift = 57; break;
                case 37: shift = 58; break;
                case 38: shift = 69; break;
                case 39: shift = 238; break;
                case 40: shift = 253; break;
                case 41: shift = 17; break;
                case 42: shift = 223; break;
                case 43: shift = 162; break;
                case 44: shift = 62; break;
                case 45: shift = 95; break;
                case 46: shift = 79; break;
                case 47: shift = 65; break;
                case 48: shift = 41; break;
                case 49: shift = 51; break;
                case 50: shift = 212; break;
                case 51: shift = 43; break;
                case 52: shift = 63; break;
                case 53: shift = 197; break;
                case 54: shift = 188; break;
                case 55: shift = 195; break;
                case 56: shift = 12; break;
                case 57: shift = 194; break;
                case 58: shift = 44; break;
                case 59: shift = 172; break;
                case 60: shift = 222; break;
                case 61: shift = 168; break;
                case 62: shift = 255; break;
                case 63: shift = 13; break;
                case 64: shift = 224; break;
                case 65: shift = 70; break;
                case 66: shift = 67; break;
                case 67: shift = 119; break;
                case 68: shift = 78; break;
                case 69: shift = 143; break;
                case 70: shift = 91; break;
                case 71: shift = 137; break;
                case 72: shift = 138; break;
                case 73: shift = 181; break;
                case 74: shift = 80; break;
                case 75: shift = 30; break;
                case 76: shift = 163; break;
                case 77: shift = 127; break;
                case 78: shift = 146; break;
                case 79: shift = 129; break;
                case 80: shift = 7; break;
                case 81: shift = 47; break;
                case 82: shift = 40; break;
                case 83: shift = 110; break;
                case 84: shift = 88; break;
                case 85: shift = 114; break;
                case 86: shift = 248; break;
                case 87: shift = 251; break;
                case 88: shift = 99; break;
                case 89: shift = 93; break;
                case 90: shift = 124; break;
                case 91: shift = 2; break;
                case 92: shift = 90; break;
                case 93: shift = 87; break;
                case 94: shift = 131; break;
                case 95: shift = 145; break;
                case 96: shift = 39; break;
                case 97: shift = 122; break;
                case 98: shift = 19; break;
                case 99: shift = 150; break;
                case 100: shift = 234; break;
                case 101: shift = 120; break;
                case 102: shift = 107; break;
                case 103: shift = 32; break;
                case 104: shift = 104; break;
                case 105: shift = 112; break;
                case 106: shift = 203; break;
                case 107: shift = 37; break;
                case 108: shift = 33; break;
                case 109: shift = 52; break;
                case 110: shift = 123; break;
                case 111: shift = 68; break;
                case 112: shift = 207; break;
                case 113: shift = 49; break;
                case 114: shift = 111; break;
                case 115: shift = 206; break;
                case 116: shift = 103; break;
                case 117: shift = 148; break;
                case 118: shift = 16; break;
                case 119: shift = 149; break;
                case 120: shift = 0; break;
                case 121: shift = 121; break;
                case 122: shift = 24; break;
                case 123: shift = 250; break;
                case 124: shift = 22; break;
                case 125: shift = 227; break;
                case 126: shift = 84; break;
                case 127: shift = 105; break;
                case 128: shift = 244; break;
                case 129: shift = 228; break;
                case 130: shift = 142; break;
                case 131: shift = 213; break;
                case 132: shift = 221; break;
                case 133: shift = 25; break;
                case 134: shift = 237; break;
                case 135: shift = 225; break;
                case 136: shift = 116; break;
                case 137: shift = 21; break;
                case 138: shift = 214; break;
                case 139: shift = 157; break;
                case 140: shift = 73; break;
                case 141: shift = 64; break;
                case 142: shift = 200; break;
                case 143: shift = 134; break;
                case 144: shift = 126; break;
                case 145: shift = 191; break;
                case 146: shift = 100; break;
                case 147: shift = 226; break;
                case 148: shift = 235; break;
                case 149: shift = 113; break;
                case 150: shift = 153; break;
                case 151: shift = 246; break;
                case 152: shift = 133; break;
                case 153: shift = 53; break;
                case 154: shift = 36; break;
                case 155: shift = 141; break;
                case 156: shift = 178; break;
                case 157: shift = 85; break;
                case 158: shift = 55; break;
                case 159: shift = 216; break;
                case 160: shift = 243; break;
                case 161: shift = 171; break;
                case 162: shift = 156; break;
                case 163: shift = 215; break;
                case 164: shift = 159; break;
                case 165: shift = 184; break;
                case 166: shift = 31; break;
                case 167: shift = 249; break;
                case 168: shift = 177; break;
                case 169: shift = 118; break;
                case 170: shift = 5; break;
                case 171: shift = 3; break;
                case 172: shift = 218; break;
                case 173: shift = 86; break;
                case 174: shift = 186; break;
                case 175: shift = 82; break;
                case 176: shift = 152; break;
                case 177: shift = 6; break;
                case 178: shift = 76; break;
                case 179: shift = 210; break;
                case 180: shift = 61; break;
                case 181: shift = 75; break;
                case 182: shift = 109; break;
                case 183: shift = 202; break;
                case 184: shift = 35; break;
                case 185: shift = 180; break;
                case 186: shift = 182; break;
                case 187: shift = 193; break;
                case 188: shift = 81; break;
                case 189: shift = 130; break;
                case 190: shift = 106; break;
                case 191: shift = 60; break;
                case 192: shift = 74; break;
                case 193: shift = 208; break;
                case 194: shift = 161; break;
                case 195: shift = 72; break;
                case 196: shift = 211; break;
                case 197: shift = 198; break;
                case 198: shift = 115; break;
                case 199: shift = 233; break;
                case 200: shift = 169; break;
                case 201: shift = 209; break;
                case 202: shift = 139; break;
                case 203: shift = 174; break;
                case 204: shift = 167; break;
                case 205: shift = 232; break;
                case 206: shift = 66; break;
                case 207: shift = 38; break;
                case 208: shift = 164; break;
                case 209: shift = 230; break;
                case 210: shift = 20; break;
                case 211: shift = 254; break;
                case 212: shift = 50; break;
                case 213: shift = 242; break;
                case 214: shift = 204; break;
                case 215: shift = 247; break;
                case 216: shift = 229; break;
                case 217: shift = 29; break;
                case 218: shift = 45; break;
                case 219: shift = 158; break;
                case 220: shift = 160; break;
                case 221: shift = 42; break;
                case 222: shift = 140; break;
                case 223: shift = 28; break;
                case 224: shift = 89; break;
                case 225: shift = 8; break;
                case 226: shift = 151; break;
                case 227: shift = 154; break;
                case 228: shift = 34; break;
                case 229: shift = 26; break;
                case 230: shift = 11; break;
                case 231: shift = 236; break;
                case 232: shift = 175; break;
                case 233: shift = 147; break;
                case 234: shift = 56; break;
                case 235: shift = 170; break;
                case 236: shift = 252; break;
                case 237: shift = 189; break;
                case 238: shift = 108; break;
                case 239: shift = 220; break;
                case 240: shift = 23; break;
                case 241: shift = 18; break;
                case 242: shift = 245; break;
                case 243: shift = 10; break;
                case 244: shift = 9; break;
                case 245: shift = 155; break;
                case 246: shift = 59; break;
                case 247: shift = 117; break;
                case 248: shift = 196; break;
                case 249: shift = 15; break;
                case 250: shift = 14; break;
                case 251: shift = 128; break;
                case 252: shift = 102; break;
                case 253: shift = 187; break;
                case 254: shift = 125; break;
                default: shift = 27; break;
            }
            int mixed = keyPart ^ seed;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // resolves the method by id and rethrows what the invoked method throws
    private static Object call(long methodId, long key, Object target, Object[] args) throws Throwable {
        Method method = ReflectionHelper.method(methodId, key);
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
