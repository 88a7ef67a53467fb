package com.intellij.ide.remote.model;

import com.intellij.ide.remote.Marker;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EventLogProxy {
    private final static AtomicInteger callCounter;
    private final long sessionId;
    private final int version;
    private volatile EventRecord cachedRecord;
    private volatile StateHolder currentRecord;
    private static String[] keyStrings;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] decoded = new String[15];
        String[] keys = new String[2];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        setKeyStrings(keys);
        char chunkLength = '*';
        int position = -1;
        int key = 106;
        boolean secondBlock = false;
        // Each chunk is prefixed by its length; every character is XOR-ed with the block key and a 7-step mask
        while (true) {
            position++;
            String chunk = data.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 87;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 103;
                        break;
                    case 5:
                        mask = 16;
                        break;
                    default:
                        mask = 72;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u000f';
            position = -1;
            key = 39;
            secondBlock = true;
        }
        encodedStrings = decoded;
        decodedStrings = new String[15];
        callCounter = new AtomicInteger(0);
    }

    EventLogProxy() {
        try {
            long jdkPrivateModules = 49092480718336L;
            Object[] args = CodeWithMeReflection.noArgs();
            Method method = CodeWithMeReflection.method(-2894543509694333244L, jdkPrivateModules);
            long sessionValue;
            try {
                sessionValue = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            sessionId = sessionValue;
            Object domainInstance = CodeWithMeReflection.field(-3103694920377410096L, jdkPrivateModules).get(null);
            args = CodeWithMeReflection.noArgs();
            method = CodeWithMeReflection.method(-3103755034351107995L, jdkPrivateModules);
            int versionValue;
            try {
                versionValue = (Integer) method.invoke(domainInstance, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            version = versionValue;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void logVarargs(VarargEventId eventId, long jdkPrivateModules, List fields) {
        try {
            Object[] args = CodeWithMeReflection.args(jdkPrivateModules ^ 0x4b8709cf5762L, (Runnable) () -> eventId.log(fields));
            Method method = CodeWithMeReflection.method(7831933576704889541L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    private EventBuilder newEvent(long jdkPrivateModules) {
        try {
            long creationTime = jdkPrivateModules ^ 0x5095f372fd96L;
            EventBuilder builder = new EventBuilder();
            Object[] args = CodeWithMeReflection.args(CodeWithMeReflection.field(4926908058508751860L, jdkPrivateModules).get(null), creationTime,
                    Integer.valueOf(CodeWithMeReflection.field(4925884038294388015L, jdkPrivateModules).getInt(this)));
            Method method = CodeWithMeReflection.method(4924838316741114160L, jdkPrivateModules);
            Object withVersion;
            try {
                withVersion = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            EventField timeField = (EventField) CodeWithMeReflection.field(4926867139260048474L, jdkPrivateModules).get(null);
            args = CodeWithMeReflection.noArgs();
            method = CodeWithMeReflection.method(5145071948684668534L, jdkPrivateModules);
            long timeModel;
            try {
                timeModel = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(timeField, creationTime,
                    Long.valueOf(timeModel - CodeWithMeReflection.field(4925814807601344391L, jdkPrivateModules).getLong(this)));
            method = CodeWithMeReflection.method(4924838316741114160L, jdkPrivateModules);
            EventBuilder eventBuilder;
            try {
                eventBuilder = (EventBuilder) method.invoke(withVersion, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (jdkPrivateModules >= 0L && eventBuilder == null) {
                args = CodeWithMeReflection.args(0);
                method = CodeWithMeReflection.method(4926084575064831122L, jdkPrivateModules);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return eventBuilder;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void flush(long jdkPrivateModules) {
        try {
            Object[] args = CodeWithMeReflection.args(jdkPrivateModules ^ 0x1df7f6695fccL);
            Method method = CodeWithMeReflection.method(-2811149901135449629L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logThreeFlags(boolean flag1, boolean flag2, boolean flag3, long jdkPrivateModules) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x6105fb3351e7L;
            long pairKey = jdkPrivateModules ^ 0x31900841ac71L;
            long buildKey = jdkPrivateModules ^ 0x3bc84b99dc1fL;
            long logKey = jdkPrivateModules ^ 0x4bb1107979baL;
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(1566726283693090992L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(1566084600886010112L, jdkPrivateModules).get(null), pairKey, Boolean.valueOf(flag1));
            method = CodeWithMeReflection.method(1567229987908839639L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(1565616360017175469L, jdkPrivateModules).get(null), pairKey, Boolean.valueOf(flag2));
            method = CodeWithMeReflection.method(1567229987908839639L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(1565681128487800165L, jdkPrivateModules).get(null), pairKey, Boolean.valueOf(flag3));
            method = CodeWithMeReflection.method(1567229987908839639L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(1566804010859073460L, jdkPrivateModules);
            List pairs;
            try {
                pairs = (List) method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(1565735659408559160L, jdkPrivateModules).get(null), logKey, pairs);
            method = CodeWithMeReflection.method(1566856931932322040L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logMixedFlags(boolean flag1, char ch, int value, boolean flag2, int code) {
        try {
            long jdkPrivateModules = (long) ch << 48 | (long) value << 32 >>> 16 | (long) code << 48 >>> 48;
            long newEventKey = jdkPrivateModules ^ 0x3b9a88109219L;
            long pairKey = jdkPrivateModules ^ 0x6b0f7b626f8fL;
            long buildKey = jdkPrivateModules ^ 0x615738ba1fe1L;
            long logKey = jdkPrivateModules ^ 0x112e635aba44L;
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(-3008268355574912178L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(-3001243571482298277L, jdkPrivateModules).get(null), pairKey, Boolean.valueOf(flag1));
            method = CodeWithMeReflection.method(-3007927630842909911L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(-3001365233420290220L, jdkPrivateModules).get(null), pairKey, Boolean.valueOf(flag2));
            method = CodeWithMeReflection.method(-3007927630842909911L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(-3008337012172633014L, jdkPrivateModules);
            List pairs;
            try {
                pairs = (List) method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(-3001112071032589468L, jdkPrivateModules).get(null), logKey, pairs);
            method = CodeWithMeReflection.method(-3008190642207786234L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logAction(long jdkPrivateModules) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x69971ba70234L;
            long buildKey = jdkPrivateModules ^ 0x335aab0d8fccL;
            long logKey = jdkPrivateModules ^ 0x4323f0ed2a69L;
            Object eventId = CodeWithMeReflection.field(5075623353984791243L, jdkPrivateModules).get(null);
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(5074758345347251043L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(5074834816235330663L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(5074871239264922411L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logEvent(long jdkPrivateModules) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x46f43ea215aeL;
            long buildKey = jdkPrivateModules ^ 0x1c398e089856L;
            long logKey = jdkPrivateModules ^ 0x6c40d5e83df3L;
            Object eventId = CodeWithMeReflection.field(5902657427829277858L, jdkPrivateModules).get(null);
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(5906196792698612985L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(5906259820473273341L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(5906400414713937073L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logCount(long jdkPrivateModules) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x13a4616e94bdL;
            long buildKey = jdkPrivateModules ^ 0x4969d1c41945L;
            long logKey = jdkPrivateModules ^ 0x39108a24bce0L;
            Object eventId = CodeWithMeReflection.field(-3388449295382302356L, jdkPrivateModules).get(null);
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(-3394495995083051542L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(-3394564769520006418L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(-3394330167228564062L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logCustom(long jdkPrivateModules) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x24ede394646dL;
            long buildKey = jdkPrivateModules ^ 0x7e20533ee995L;
            long logKey = jdkPrivateModules ^ 0xe5908de4c30L;
            Object eventId = CodeWithMeReflection.field(2317538873307580587L, jdkPrivateModules).get(null);
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(2320590385407876410L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(2320517204330592830L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(2320723781884579186L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void reportFlags(boolean flag1, boolean flag2, long jdkPrivateModules) {
        try {
            Object[] args = CodeWithMeReflection.args(flag1, jdkPrivateModules ^ 0x6ca28fbd737eL, flag2, null);
            Method method = CodeWithMeReflection.method(-6859454281690491968L, jdkPrivateModules);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logSet(boolean flag1, long jdkPrivateModules, @Nullable boolean flag2, @Nullable Set set) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x1513b5e897faL;
            long pairKey = jdkPrivateModules ^ 0x4586469a6a6cL;
            long buildKey = jdkPrivateModules ^ 0x4fde05421a02L;
            long logKey = jdkPrivateModules ^ 0x3fa75ea2bfa7L;
            Marker[] markers = ContextStore.markers();
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(-3196617477260792147L, jdkPrivateModules);
            Object withFlags;
            try {
                withFlags = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(-3197210653754237916L, jdkPrivateModules).get(null), pairKey, Boolean.valueOf(flag1));
            method = CodeWithMeReflection.method(-3196817651334730038L, jdkPrivateModules);
            try {
                withFlags = method.invoke(withFlags, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(-3197048534393932736L, jdkPrivateModules).get(null), pairKey, Boolean.valueOf(flag2));
            method = CodeWithMeReflection.method(-3196817651334730038L, jdkPrivateModules);
            EventBuilder eventBuilder;
            try {
                eventBuilder = (EventBuilder) method.invoke(withFlags, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object eventId;
            resolveEventId:
            {
                addSetFields:
                {
                    if (markers != null) {
                        return;
                    }
                    eventId = set;
                    if (jdkPrivateModules <= 0L) {
                        break resolveEventId;
                    }
                    if (eventId == null) {
                        break addSetFields;
                    }
                    // One boolean pair per checked set element; results are added to the same builder
                    Object eventField = CodeWithMeReflection.field(-3197093254763936819L, jdkPrivateModules).get(null);
                    args = CodeWithMeReflection.args(CodeWithMeReflection.field(-3196532765324519647L, jdkPrivateModules).get(null));
                    method = CodeWithMeReflection.method(-3220650570458840994L, jdkPrivateModules);
                    boolean hasFirst;
                    try {
                        hasFirst = (Boolean) method.invoke(set, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    args = CodeWithMeReflection.args(eventField, pairKey, Boolean.valueOf(hasFirst));
                    method = CodeWithMeReflection.method(-3196817651334730038L, jdkPrivateModules);
                    try {
                        method.invoke(eventBuilder, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object eventField3 = CodeWithMeReflection.field(-3196875303646377519L, jdkPrivateModules).get(null);
                    args = CodeWithMeReflection.args(CodeWithMeReflection.field(-3196300642936647180L, jdkPrivateModules).get(null));
                    method = CodeWithMeReflection.method(-3220650570458840994L, jdkPrivateModules);
                    boolean hasSecond;
                    try {
                        hasSecond = (Boolean) method.invoke(set, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    args = CodeWithMeReflection.args(eventField3, pairKey, Boolean.valueOf(hasSecond));
                    method = CodeWithMeReflection.method(-3196817651334730038L, jdkPrivateModules);
                    try {
                        method.invoke(eventBuilder, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object eventField5 = CodeWithMeReflection.field(-3196930313290855562L, jdkPrivateModules).get(null);
                    args = CodeWithMeReflection.args(CodeWithMeReflection.field(-3196406080421757898L, jdkPrivateModules).get(null));
                    method = CodeWithMeReflection.method(-3220650570458840994L, jdkPrivateModules);
                    boolean hasThird;
                    try {
                        hasThird = (Boolean) method.invoke(set, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    args = CodeWithMeReflection.args(eventField5, pairKey, Boolean.valueOf(hasThird));
                    method = CodeWithMeReflection.method(-3196817651334730038L, jdkPrivateModules);
                    try {
                        method.invoke(eventBuilder, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object eventField7 = CodeWithMeReflection.field(-3196729161434039312L, jdkPrivateModules).get(null);
                    args = CodeWithMeReflection.args(CodeWithMeReflection.field(-3196183736443646945L, jdkPrivateModules).get(null));
                    method = CodeWithMeReflection.method(-3220650570458840994L, jdkPrivateModules);
                    boolean hasFourth;
                    try {
                        hasFourth = (Boolean) method.invoke(set, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    args = CodeWithMeReflection.args(eventField7, pairKey, Boolean.valueOf(hasFourth));
                    method = CodeWithMeReflection.method(-3196817651334730038L, jdkPrivateModules);
                    try {
                        method.invoke(eventBuilder, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                eventId = CodeWithMeReflection.field(-3196233972904812389L, jdkPrivateModules).get(null);
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(-3196689440039614039L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(-3196451801206030619L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logChar(char ch, int value, boolean flag, int code) {
        try {
            long jdkPrivateModules = (long) ch << 48 | (long) value << 32 >>> 16 | (long) code << 48 >>> 48;
            long newEventKey = jdkPrivateModules ^ 0x7a006a6383bL;
            long pairKey = jdkPrivateModules ^ 0x5735f5d4c5adL;
            long buildKey = jdkPrivateModules ^ 0x5d6db60cb5c3L;
            long logKey = jdkPrivateModules ^ 0x2d14edec1066L;
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(8962805257065070956L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(8964343591527794908L, jdkPrivateModules).get(null), pairKey, Boolean.valueOf(flag));
            method = CodeWithMeReflection.method(8963163793298293003L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(8962727684521911912L, jdkPrivateModules);
            List pairs;
            try {
                pairs = (List) method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(8964057065229571523L, jdkPrivateModules).get(null), logKey, pairs);
            method = CodeWithMeReflection.method(8963006266129142052L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logWithData(@NotNull RemoteState state, @Nullable long jdkPrivateModules, @Nullable RemoteHandle handle) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x718a734464e8L;
            long pairKey = jdkPrivateModules ^ 0x211f8036997eL;
            long buildKey = jdkPrivateModules ^ 0x2b47c3eee910L;
            long logKey = jdkPrivateModules ^ 0x5b3e980e4cb5L;
            if (state == null) {
                Object[] args = CodeWithMeReflection.args(1);
                Method method = CodeWithMeReflection.method(2356656218560352378L, jdkPrivateModules);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object eventId = CodeWithMeReflection.field(2353381358074884495L, jdkPrivateModules).get(null);
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(2355718843201772991L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(2353744314718955365L, jdkPrivateModules).get(null), pairKey, state);
            method = CodeWithMeReflection.method(2355659481772350936L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(2354181134827493452L, jdkPrivateModules).get(null), pairKey, handle);
            method = CodeWithMeReflection.method(2355659481772350936L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(2355795462530710203L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(2355814285597740535L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logWithGroup(@NotNull RemoteState state, long jdkPrivateModules) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x78dc620dafe6L;
            long pairKey = jdkPrivateModules ^ 0x2849917f5270L;
            long buildKey = jdkPrivateModules ^ 0x2211d2a7221eL;
            long logKey = jdkPrivateModules ^ 0x5268894787bbL;
            if (state == null) {
                Object[] args = CodeWithMeReflection.args(2);
                Method method = CodeWithMeReflection.method(-1460697838093034636L, jdkPrivateModules);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object eventId = CodeWithMeReflection.field(-1466196337970431183L, jdkPrivateModules).get(null);
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(-1459385526225889615L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(-1467007249483109269L, jdkPrivateModules).get(null), pairKey, state);
            method = CodeWithMeReflection.method(-1459462566251358506L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(-1459309027692940875L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(-1459305048041208071L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logWithGroupData(@NotNull long jdkPrivateModules, @NotNull @Nullable RemoteState state, @Nullable RemoteHandle handle) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x37806fd6d8e0L;
            long pairKey = jdkPrivateModules ^ 0x67159ca42576L;
            long buildKey = jdkPrivateModules ^ 0x6d4ddf7c5518L;
            long logKey = jdkPrivateModules ^ 0x1d34849cf0bdL;
            if (state == null) {
                Object[] args = CodeWithMeReflection.args(3);
                Method method = CodeWithMeReflection.method(-7152630649187996558L, jdkPrivateModules);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object eventId = CodeWithMeReflection.field(-7160440856192349802L, jdkPrivateModules).get(null);
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(-7153554846800485961L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(-7160041771136083091L, jdkPrivateModules).get(null), pairKey, state);
            method = CodeWithMeReflection.method(-7153759258670997040L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(-7159600466932587452L, jdkPrivateModules).get(null), pairKey, handle);
            method = CodeWithMeReflection.method(-7153759258670997040L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(-7153632142590998861L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(-7153459387627294209L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logInputEvent(@Nullable long jdkPrivateModules, @Nullable FusInputEvent inputEvent, @Nullable @NotNull RemoteHandle handle, @NotNull RemoteState state) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x7b1363c7d9b8L;
            long pairKey = jdkPrivateModules ^ 0x2b8690b5242eL;
            long buildKey = jdkPrivateModules ^ 0x21ded36d5440L;
            long logKey = jdkPrivateModules ^ 0x51a7888df1e5L;
            if (state == null) {
                Object[] args = CodeWithMeReflection.args(4);
                Method method = CodeWithMeReflection.method(-7069370753744704214L, jdkPrivateModules);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object eventId = CodeWithMeReflection.field(-7063351921519197518L, jdkPrivateModules).get(null);
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(-7070304692609228561L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(-7063444533315183784L, jdkPrivateModules).get(null), pairKey, inputEvent);
            method = CodeWithMeReflection.method(-7070386122117750648L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(-7062856023713635044L, jdkPrivateModules).get(null), pairKey, handle);
            method = CodeWithMeReflection.method(-7070386122117750648L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(-7063289760052635083L, jdkPrivateModules).get(null), pairKey, state);
            method = CodeWithMeReflection.method(-7070386122117750648L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(-7070231518381275157L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(-7070226980375121753L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void dispatch(long jdkPrivateModules) {
        try {
            long callKey = jdkPrivateModules ^ 0x5639fc1d398aL;
            Marker[] markers = ContextStore.markers();
            EventRecord record;
            readRecord:
            {
                record = (EventRecord) CodeWithMeReflection.field(-5356672868946285390L, jdkPrivateModules).get(this);
                if (markers != null) {
                    break readRecord;
                }
                if (record == null) {
                    return;
                }
                record = (EventRecord) CodeWithMeReflection.field(-5356672868946285390L, jdkPrivateModules).get(this);
            }
            Object[] args = CodeWithMeReflection.args(callKey);
            Method method = CodeWithMeReflection.method(-5357684511649954603L, jdkPrivateModules);
            try {
                method.invoke(record, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logFullEvent(@NotNull long jdkPrivateModules, @NotNull @Nullable RemoteState state, @Nullable RemoteHandle handle, @Nullable String stringValue, @Nullable FusInputEvent inputEvent) {
        try {
            // The record's constructor arguments are packed into a single long: char | int | short
            long recordKey = jdkPrivateModules ^ 0x6eb620968225L;
            int charPart = (int) (recordKey >>> 48);
            int intPart = (int) (recordKey << 16 >>> 32);
            int shortPart = (int) (recordKey << 48 >>> 48);
            long newEventKey = jdkPrivateModules ^ 0x3633f03c04a2L;
            long pairKey = jdkPrivateModules ^ 0x66a6034ef934L;
            long buildKey = jdkPrivateModules ^ 0x6cfe4096895aL;
            long logKey = jdkPrivateModules ^ 0x1c871b762cffL;

            ContextStore.markers();

            if (state == null) {
                Object[] args = CodeWithMeReflection.args(5);
                Method method = CodeWithMeReflection.method(4683393837819310128L, jdkPrivateModules);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            EventRecord newRecord = new EventRecord((char) charPart, this, state, intPart, handle, stringValue, inputEvent, shortPart);
            CodeWithMeReflection.field(4675878988641081855L, jdkPrivateModules).set(this, newRecord);

            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(4682466491134918133L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(4675296053441460230L, jdkPrivateModules).get(null), pairKey, handle);
            method = CodeWithMeReflection.method(4682261921186594194L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(4675997471818134684L, jdkPrivateModules).get(null), pairKey, stringValue);
            method = CodeWithMeReflection.method(4682261921186594194L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(4675818051179447874L, jdkPrivateModules).get(null), pairKey, inputEvent);
            method = CodeWithMeReflection.method(4682261921186594194L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(4674853246145349423L, jdkPrivateModules).get(null), pairKey, state);
            method = CodeWithMeReflection.method(4682261921186594194L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(4682389857445010161L, jdkPrivateModules);
            List pairs;
            try {
                pairs = (List) method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(4676113947150883410L, jdkPrivateModules).get(null), logKey, pairs);
            method = CodeWithMeReflection.method(4682563999473102269L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (jdkPrivateModules >= 0L && Marker.current() == null) {
                ContextStore.setMarkers(new Marker[1]);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void clearHandler(boolean value, long jdkPrivateModules) {
        try {
            long callKey = jdkPrivateModules ^ 0x1879d6bd906L;
            Marker[] markers = ContextStore.markers();
            notifyRecord:
            {
                if (markers != null) {
                    break notifyRecord;
                }
                if ((EventRecord) CodeWithMeReflection.field(-5602176069589079206L, jdkPrivateModules).get(this) == null) {
                    break notifyRecord;
                }
                Object record = CodeWithMeReflection.field(-5602176069589079206L, jdkPrivateModules).get(this);
                Object[] args = CodeWithMeReflection.args(value, callKey);
                Method method = CodeWithMeReflection.method(-5598654455767704564L, jdkPrivateModules);
                try {
                    method.invoke(record, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CodeWithMeReflection.field(-5602176069589079206L, jdkPrivateModules).set(this, null);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void resetState(long jdkPrivateModules) {
        try {
            long callKey = jdkPrivateModules ^ 0x59b9bc5a64daL;
            Marker[] markers = ContextStore.markers();
            StateHolder holder;
            readHolder:
            {
                holder = (StateHolder) CodeWithMeReflection.field(-5059985306576108942L, jdkPrivateModules).get(this);
                if (markers != null) {
                    break readHolder;
                }
                if (holder == null) {
                    return;
                }
                holder = (StateHolder) CodeWithMeReflection.field(-5059985306576108942L, jdkPrivateModules).get(this);
            }
            Object[] args = CodeWithMeReflection.args(callKey);
            Method method = CodeWithMeReflection.method(-5060055920992971377L, jdkPrivateModules);
            try {
                method.invoke(holder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void setTrackingEnabled(long jdkPrivateModules, boolean enabled) {
        try {
            long partsKey = jdkPrivateModules ^ 0xbfa2057e2ceL;
            int charPart = (int) (partsKey >>> 48);
            int intPart = (int) (partsKey << 16 >>> 32);
            int shortPart = (int) (partsKey << 48 >>> 48);
            Marker[] markers = ContextStore.markers();
            StateHolder holder;
            readHolder:
            {
                holder = (StateHolder) CodeWithMeReflection.field(-6632339288060143552L, jdkPrivateModules).get(this);
                if (markers != null) {
                    break readHolder;
                }
                if (holder == null) {
                    return;
                }
                holder = (StateHolder) CodeWithMeReflection.field(-6632339288060143552L, jdkPrivateModules).get(this);
            }
            Object[] args = CodeWithMeReflection.args((char) charPart, intPart, shortPart, enabled);
            Method method = CodeWithMeReflection.method(-6632238385192199647L, jdkPrivateModules);
            try {
                method.invoke(holder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void flushPending(long jdkPrivateModules) {
        try {
            long callKey = jdkPrivateModules ^ 0x7d083cf8fc7cL;
            Marker[] markers = ContextStore.markers();
            StateHolder holder;
            readHolder:
            {
                holder = (StateHolder) CodeWithMeReflection.field(4264358397879468187L, jdkPrivateModules).get(this);
                if (markers != null) {
                    break readHolder;
                }
                if (holder == null) {
                    return;
                }
                holder = (StateHolder) CodeWithMeReflection.field(4264358397879468187L, jdkPrivateModules).get(this);
            }
            Object[] args = CodeWithMeReflection.args(callKey);
            Method method = CodeWithMeReflection.method(4264581366333818984L, jdkPrivateModules);
            try {
                method.invoke(holder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void start(long jdkPrivateModules) {
        try {
            StateHolder holder = new StateHolder(jdkPrivateModules ^ 0x5857dcc774a8L, this);
            CodeWithMeReflection.field(-4334318964503234452L, jdkPrivateModules).set(this, holder);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void stopTracking(long jdkPrivateModules, boolean value) {
        try {
            long callKey = jdkPrivateModules ^ 0x35cbd2be0767L;
            Marker[] markers = ContextStore.markers();
            notifyHolder:
            {
                if (markers != null) {
                    break notifyHolder;
                }
                if ((StateHolder) CodeWithMeReflection.field(5697454201914471588L, jdkPrivateModules).get(this) == null) {
                    break notifyHolder;
                }
                Object holder = CodeWithMeReflection.field(5697454201914471588L, jdkPrivateModules).get(this);
                Object[] args = CodeWithMeReflection.args(callKey, value);
                Method method = CodeWithMeReflection.method(5697706566268840484L, jdkPrivateModules);
                try {
                    method.invoke(holder, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CodeWithMeReflection.field(5697454201914471588L, jdkPrivateModules).set(this, null);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logEventWithContext(boolean flag, @NotNull RemoteState state, @NotNull RemoteHost host, @Nullable long jdkPrivateModules, @Nullable AccessState accessState) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x3d7c0ccf005cL;
            long pairKey = jdkPrivateModules ^ 0x6de9ffbdfdcaL;
            long buildKey = jdkPrivateModules ^ 0x67b1bc658da4L;
            long logKey = jdkPrivateModules ^ 0x17c8e7852801L;
            if (state == null) {
                Object[] args = CodeWithMeReflection.args(6);
                Method method = CodeWithMeReflection.method(4900139244368573646L, jdkPrivateModules);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object eventId;
            resolveEventId:
            {
                eventId = host;
                if (jdkPrivateModules < 0L) {
                    break resolveEventId;
                }
                if (eventId == null) {
                    Object[] args = CodeWithMeReflection.args(7);
                    Method method = CodeWithMeReflection.method(4900139244368573646L, jdkPrivateModules);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                eventId = CodeWithMeReflection.field(4908503301213826847L, jdkPrivateModules).get(null);
            }
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(4901461453098662155L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(4900063575927255227L, jdkPrivateModules).get(null), pairKey, Boolean.valueOf(flag));
            method = CodeWithMeReflection.method(4901243673177045356L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(4908467355385873361L, jdkPrivateModules).get(null), pairKey, state);
            method = CodeWithMeReflection.method(4901243673177045356L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(4908411088817223143L, jdkPrivateModules).get(null), pairKey, host);
            method = CodeWithMeReflection.method(4901243673177045356L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(4908607559828900533L, jdkPrivateModules).get(null), pairKey, accessState);
            method = CodeWithMeReflection.method(4901243673177045356L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(4901389240402042383L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(4901539729248577859L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logTimed(boolean flag1, @NotNull RemoteState state, long jdkPrivateModules) {
        try {
            long newEventKey = jdkPrivateModules ^ 0xb2a9f975400L;
            long pairKey = jdkPrivateModules ^ 0x5bbf6ce5a996L;
            long buildKey = jdkPrivateModules ^ 0x51e72f3dd9f8L;
            long logKey = jdkPrivateModules ^ 0x219e74dd7c5dL;
            if (state == null) {
                Object[] args = CodeWithMeReflection.args(8);
                Method method = CodeWithMeReflection.method(1179095348066541714L, jdkPrivateModules);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object eventId = CodeWithMeReflection.field(1171883757036440662L, jdkPrivateModules).get(null);
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(1178055715155045719L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(1179014610982872295L, jdkPrivateModules).get(null), pairKey, Boolean.valueOf(flag1));
            method = CodeWithMeReflection.method(1177833627875110192L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(1171594902064600973L, jdkPrivateModules).get(null), pairKey, state);
            method = CodeWithMeReflection.method(1177833627875110192L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(1177988021300857427L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(1178239119680814367L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logWithSource(long jdkPrivateModules, boolean flag, RemoteHost host) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x7347613d66b1L;
            long pairKey = jdkPrivateModules ^ 0x23d2924f9b27L;
            long buildKey = jdkPrivateModules ^ 0x298ad197eb49L;
            long logKey = jdkPrivateModules ^ 0x59f38a774eecL;
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(2515316482377080806L, jdkPrivateModules);
            Object withFlag;
            try {
                withFlag = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(2516891960808773206L, jdkPrivateModules).get(null), pairKey, Boolean.valueOf(flag));
            method = CodeWithMeReflection.method(2515815766803832705L, jdkPrivateModules);
            try {
                withFlag = method.invoke(withFlag, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(2518466405884203786L, jdkPrivateModules).get(null), pairKey, host);
            method = CodeWithMeReflection.method(2515815766803832705L, jdkPrivateModules);
            EventBuilder eventBuilder;
            try {
                eventBuilder = (EventBuilder) method.invoke(withFlag, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object eventId = CodeWithMeReflection.field(2518202620789846665L, jdkPrivateModules).get(null);
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(2515389794048522466L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(2515412474054905774L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logSourceData(boolean flag, RemoteHost host, @Nullable long jdkPrivateModules, @Nullable RemoteHandle handle) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x5ade7ecd1578L;
            long pairKey = jdkPrivateModules ^ 0xa4b8dbfe8eeL;
            long buildKey = jdkPrivateModules ^ 0x13ce679880L;
            long logKey = jdkPrivateModules ^ 0x706a95873d25L;
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(5845983042349640751L, jdkPrivateModules);
            Object withFields;
            try {
                withFields = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(5847047247597626783L, jdkPrivateModules).get(null), pairKey, Boolean.valueOf(flag));
            method = CodeWithMeReflection.method(5845901587374615624L, jdkPrivateModules);
            try {
                withFields = method.invoke(withFields, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(5853072318729543875L, jdkPrivateModules).get(null), pairKey, host);
            method = CodeWithMeReflection.method(5845901587374615624L, jdkPrivateModules);
            try {
                withFields = method.invoke(withFields, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(5853430543048829404L, jdkPrivateModules).get(null), pairKey, handle);
            method = CodeWithMeReflection.method(5845901587374615624L, jdkPrivateModules);
            EventBuilder eventBuilder;
            try {
                eventBuilder = (EventBuilder) method.invoke(withFields, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object eventId = CodeWithMeReflection.field(5853526370796550799L, jdkPrivateModules).get(null);
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(5846055126058912555L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(5846133872778116199L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void finish(long jdkPrivateModules) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x535f14da7200L;
            long buildKey = jdkPrivateModules ^ 0x992a470fff8L;
            long logKey = jdkPrivateModules ^ 0x79ebff905a5dL;
            Object eventId = CodeWithMeReflection.field(3910576205189285989L, jdkPrivateModules).get(null);
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(3916182361420745559L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(3916255534172384339L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(3916348581858384671L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logPair(@Nullable char ch, int value, int code, @Nullable RemoteHandle handle) {
        try {
            long jdkPrivateModules = (long) ch << 48 | (long) value << 32 >>> 16 | (long) code << 48 >>> 48;
            long newEventKey = jdkPrivateModules ^ 0x67c438e839e7L;
            long pairKey = jdkPrivateModules ^ 0x3751cb9ac471L;
            long buildKey = jdkPrivateModules ^ 0x3d098842b41fL;
            long logKey = jdkPrivateModules ^ 0x4d70d3a211baL;
            Object eventId = CodeWithMeReflection.field(9052795242131021415L, jdkPrivateModules).get(null);
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(9060722934448914608L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(9053551412301907267L, jdkPrivateModules).get(null), pairKey, handle);
            method = CodeWithMeReflection.method(9061222242808889559L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(9060786374406498228L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(9060854126077038840L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logBegin(long jdkPrivateModules) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x5d894a157619L;
            long buildKey = jdkPrivateModules ^ 0x744fabffbe1L;
            long logKey = jdkPrivateModules ^ 0x773da15f5e44L;
            Object eventId = CodeWithMeReflection.field(3628867425223597644L, jdkPrivateModules).get(null);
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(3620926869914603342L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(3620994700935145546L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(3621075104429580038L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logStart(long jdkPrivateModules) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x7a7aef45863aL;
            long buildKey = jdkPrivateModules ^ 0x20b75fef0bc2L;
            long logKey = jdkPrivateModules ^ 0x50ce040fae67L;
            Object eventId = CodeWithMeReflection.field(-4431655536688161452L, jdkPrivateModules).get(null);
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(-4439640769229373587L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(-4439567861423318935L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(-4439560303786987739L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logStep(long jdkPrivateModules) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x6fbcab2a4f7bL;
            long buildKey = jdkPrivateModules ^ 0x35711b80c283L;
            long logKey = jdkPrivateModules ^ 0x450840606726L;
            Object eventId = CodeWithMeReflection.field(810316603944581720L, jdkPrivateModules).get(null);
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(802256427431392812L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(802319454534930728L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(802369343361263204L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logCoded(char ch, int value, int code) {
        try {
            long jdkPrivateModules = (long) ch << 48 | (long) value << 32 >>> 16 | (long) code << 48 >>> 48;
            long newEventKey = jdkPrivateModules ^ 0x5538150a10e6L;
            long buildKey = jdkPrivateModules ^ 0xff5a5a09d1eL;
            long logKey = jdkPrivateModules ^ 0x7f8cfe4038bbL;
            Object eventId = CodeWithMeReflection.field(6101296695061878380L, jdkPrivateModules).get(null);
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(6106623245848553905L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(6106691771445595829L, jdkPrivateModules);
            Object pairs;
            try {
                pairs = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(eventId, logKey, pairs);
            method = CodeWithMeReflection.method(6106788933701892601L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logList(long jdkPrivateModules, EventList eventList) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x7f81b18f8483L;
            long pairKey = jdkPrivateModules ^ 0x2f1442fd7915L;
            long buildKey = jdkPrivateModules ^ 0x254c0125097bL;
            long logKey = jdkPrivateModules ^ 0x55355ac5acdeL;
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(-4550254356997882412L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(-4556419110842980244L, jdkPrivateModules).get(null), pairKey, eventList);
            method = CodeWithMeReflection.method(-4549772679257145933L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(-4550190925366338864L, jdkPrivateModules);
            List pairs;
            try {
                pairs = (List) method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(-4556326152052076130L, jdkPrivateModules).get(null), logKey, pairs);
            method = CodeWithMeReflection.method(-4550176487401853540L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void logRaw(@Nullable RemoteHandle handle, long jdkPrivateModules) {
        try {
            long newEventKey = jdkPrivateModules ^ 0x57b58f854c66L;
            long pairKey = jdkPrivateModules ^ 0x7207cf7b1f0L;
            long buildKey = jdkPrivateModules ^ 0xd783f2fc19eL;
            long logKey = jdkPrivateModules ^ 0x7d0164cf643bL;
            Object[] args = CodeWithMeReflection.args(newEventKey);
            Method method = CodeWithMeReflection.method(594220001762571569L, jdkPrivateModules);
            Object eventBuilder;
            try {
                eventBuilder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(587048478493946050L, jdkPrivateModules).get(null), pairKey, handle);
            method = CodeWithMeReflection.method(594156217850623318L, jdkPrivateModules);
            try {
                eventBuilder = method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(buildKey);
            method = CodeWithMeReflection.method(594283020406460981L, jdkPrivateModules);
            List pairs;
            try {
                pairs = (List) method.invoke(eventBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = CodeWithMeReflection.args(CodeWithMeReflection.field(585770955125529802L, jdkPrivateModules).get(null), logKey, pairs);
            method = CodeWithMeReflection.method(594385693306332537L, jdkPrivateModules);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void formatMessage(int type) {
        long jdkPrivateModules = 84455529197877L;
        Marker[] markers = ContextStore.markers();

        String template = type != 1 && type != 2 && type != 3 && type != 4 && type != 5 && type != 6 && type != 7 && type != 8
                ? decode(707646930 + (char) -14873, 707646930 + (char) -967, (int) jdkPrivateModules)
                : decode(707646930 + (char) -14874, 707646930 + (char) -1597, (int) jdkPrivateModules);

        int valueCount = type;
        if (markers == null) {
            valueCount = type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 6 || type == 7 || type == 8
                    ? 3
                    : 2;
        }

        Object[] values = new Object[valueCount];

        if (markers == null) {
            switch (type) {
                case 1:
                case 4:
                case 5:
                case 6:
                case 8:
                    values[0] = decode(707646930 + (char) -14872, -707646930 + -(char) -15591, (int) jdkPrivateModules);
                    break;
                case 2:
                case 3:
                    values[0] = decode(707646930 + (char) -14869, 707778000 - (char) -8896, (int) jdkPrivateModules);
                    break;
                case 7:
                    values[0] = decode(707646930 + (char) -14870, 707646930 + (char) -2120, (int) jdkPrivateModules);
                    break;
                default:
                    values[0] = decode(707646930 + (char) -14871, 707778000 - (char) -10592, (int) jdkPrivateModules);
            }
        }

        secondValue:
        {
            switch (type) {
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
                    values[1] = decode(707646930 + (char) -14867, -707778000 - -(char) -9635, (int) jdkPrivateModules);
                    if (markers != null) {
                        break;
                    }
                    break secondValue;
            }
            values[1] = decode(707646930 + (char) -14868, -707646930 + -(char) -594, (int) jdkPrivateModules);
        }

        // While markers are set, each entry falls through to the following ones
        switch (type) {
            default:
                if (markers == null) {
                    break;
                }
            case 1:
                values[2] = decode(707646930 + (char) -14881, -707778000 - -(char) -4431, (int) jdkPrivateModules);
                if (markers == null) {
                    break;
                }
            case 2:
                values[2] = decode(707646930 + (char) -14882, 707778000 - (char) -303, (int) jdkPrivateModules);
                if (markers == null) {
                    break;
                }
            case 3:
                values[2] = decode(707646930 + (char) -14879, -707646930 + -(char) -16325, (int) jdkPrivateModules);
                if (markers == null) {
                    break;
                }
            case 4:
                values[2] = decode(707646930 + (char) -14880, -707646930 + -(char) -628, (int) jdkPrivateModules);
                if (markers == null) {
                    break;
                }
            case 5:
                values[2] = decode(707646930 + (char) -14877, 707646930 + (char) -7762, (int) jdkPrivateModules);
                if (markers == null) {
                    break;
                }
            case 6:
            case 7:
                values[2] = decode(707646930 + (char) -14878, 707646930 + (char) -13444, (int) jdkPrivateModules);
                if (markers == null) {
                    break;
                }
            case 8:
                values[2] = decode(707646930 + (char) -14875, 707646930 + (char) -3155, (int) jdkPrivateModules);
        }

        String message = String.format(template, values);

        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                throw new IllegalArgumentException(message);
        }

        throw new IllegalStateException(message);
    }

    public static void setKeyStrings(String[] keys) {
        keyStrings = keys;
    }

    public static String[] getKeyStrings() {
        return keyStrings;
    }

    private static IllegalStateException passThrough(IllegalStateException e) {
        return e;
    }

    private static String decode(int start, int value, int xorPart) {
        int index = (start ^ xorPart ^ 0xffffaa8c) & 0xFFFF;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();

            int firstByteMasked = chars[0] & 0xFF;

            int seedBase;
            switch (firstByteMasked) {
                case 0:  seedBase = 166; break;
                case 1:  seedBase = 224; break;
                case 2:  seedBase = 129; break;
                case 3:  seedBase = 143; break;
                case 4:  seedBase = 230; break;
                case 5:  seedBase = 18;  break;
                case 6:  seedBase = 169; break;
                case 7:  seedBase = 72;  break;
                case 8:  seedBase = 25;  break;
                case 9:  seedBase = 201; break;
                case 10: seedBase = 222; break;
                case 11: seedBase = 211; break;
                case 12: seedBase = 164; break;
                case 13: seedBase = 118; break;
                case 14: seedBase = 123; break;
                case 15: seedBase = 30;  break;
                case 16: seedBase = 57;  break;
                case 17: seedBase = 34;  break;
                case 18: seedBase = 111; break;
                case 19: seedBase = 163; break;
                case 20: seedBase = 119; break;
                case 21: seedBase = 6;   break;
                case 22: seedBase = 51;  break;
                case 23: seedBase = 52;  break;
                case 24: seedBase = 44;  break;
                case 25: seedBase = 254; break;
                case 26: seedBase = 107; break;
                case 27: seedBase = 210; break;
                case 28: seedBase = 133; break;
                case 29: seedBase = 175; break;
                case 30: seedBase = 165; break;
                case 31: seedBase = 126; break;
                case 32: seedBase = 180; break;
                case 33: seedBase = 161; break;
                case 34: seedBase = 227; break;
                case 35: seedBase = 223; break;
                case 36: seedBase = 212; break;
                case 37: seedBase = 108; break;
                case 38: seedBase = 97;  break;
                case 39: seedBase = 56;  break;
                case 40: seedBase = 41;  break;
                case 41: seedBase = 65;  break;
                case 42: seedBase = 202; break;
                case 43: seedBase = 20;  break;
                case 44: seedBase = 142; break;
                case 45: seedBase = 139; break;
                case 46: seedBase = 59;  break;
                case 47: seedBase = 100; break;
                case 48: seedBase = 183; break;
                case 49: seedBase = 226; break;
                case 50: seedBase = 63;  break;
                case 51: seedBase = 185; break;
                case 52: seedBase = 219; break;
                case 53: seedBase = 233; break;
                case 54: seedBase = 204; break;
                case 55: seedBase = 150; break;
                case 56: seedBase = 31;  break;
                case 57: seedBase = 58;  break;
                case 58: seedBase = 218; break;
                case 59: seedBase = 28;  break;
                case 60: seedBase = 98;  break;
                case 61: seedBase = 83;  break;
                case 62: seedBase = 103; break;
                case 63: seedBase = 168; break;
                case 64: seedBase = 146; break;
                case 65: seedBase = 191; break;
                case 66: seedBase = 21;  break;
                case 67: seedBase = 91;  break;
                case 68: seedBase = 148; break;
                case 69: seedBase = 176; break;
                case 70: seedBase = 127; break;
                case 71: seedBase = 242; break;
                case 72: seedBase = 178; break;
                case 73: seedBase = 75;  break;
                case 74: seedBase = 240; break;
                case 75: seedBase = 40;  break;
                case 76: seedBase = 128; break;
                case 77: seedBase = 101; break;
                case 78: seedBase = 248; break;
                case 79: seedBase = 177; break;
                case 80: seedBase = 79;  break;
                case 81: seedBase = 27;  break;
                case 82: seedBase = 159; break;
                case 83: seedBase = 217; break;
                case 84: seedBase = 252; break;
                case 85: seedBase = 106; break;
                case 86: seedBase = 141; break;
                case 87: seedBase = 90;  break;
                case 88: seedBase = 39;  break;
                case 89: seedBase = 62;  break;
                case 90: seedBase = 137; break;
                case 91: seedBase = 193; break;
                case 92: seedBase = 187; break;
                case 93: seedBase = 50;  break;
                case 94: seedBase = 24;  break;
                case 95: seedBase = 15;  break;
                case 96: seedBase = 46;  break;
                case 97: seedBase = 9;   break;
                case 98: seedBase = 249; break;
                case 99: seedBase = 125; break;
                case 100:seedBase = 152; break;
                case 101:seedBase = 245; break;
                case 102:seedBase = 179; break;
                case 103:seedBase = 55;  break;
                case 104:seedBase = 167; break;
                case 105:seedBase = 147; break;
                case 106:seedBase = 49;  break;
                case 107:seedBase = 144; break;
                case 108:seedBase = 174; break;
                case 109:seedBase = 16;  break;
                case 110:seedBase = 162; break;
                case 111:seedBase = 253; break;
                case 112:seedBase = 36;  break;
                case 113:seedBase = 117; break;
                case 114:seedBase = 76;  break;
                case 115:seedBase = 93;  break;
                case 116:seedBase = 220; break;
                case 117:seedBase = 86;  break;
                case 118:seedBase = 136; break;
                case 119:seedBase = 13;  break;
                case 120:seedBase = 45;  break;
                case 121:seedBase = 184; break;
                case 122:seedBase = 241; break;
                case 123:seedBase = 246; break;
                case 124:seedBase = 158; break;
                case 125:seedBase = 99;  break;
                case 126:seedBase = 197; break;
                case 127:seedBase = 112; break;
                case 128:seedBase = 192; break;
                case 129:seedBase = 122; break;
                case 130:seedBase = 48;  break;
                case 131:seedBase = 47;  break;
                case 132:seedBase = 188; break;
                case 133:seedBase = 114; break;
                case 134:seedBase = 88;  break;
                case 135:seedBase = 23;  break;
                case 136:seedBase = 209; break;
                case 137:seedBase = 132; break;
                case 138:seedBase = 213; break;
                case 139:seedBase = 37;  break;
                case 140:seedBase = 29;  break;
                case 141:seedBase = 255; break;
                case 142:seedBase = 182; break;
                case 143:seedBase = 200; break;
                case 144:seedBase = 2;    break;
                case 145:seedBase = 206; break;
                case 146:seedBase = 81;  break;
                case 147:seedBase = 186; break;
                case 148:seedBase = 216; break;
                case 149:seedBase = 74;  break;
                case 150:seedBase = 207; break;
                case 151:seedBase = 247; break;
                case 152:seedBase = 42;  break;
                case 153:seedBase = 73;  break;
                case 154:seedBase = 104; break;
                case 155:seedBase = 69;  break;
                case 156:seedBase = 19;  break;
                case 157:seedBase = 121; break;
                case 158:seedBase = 198; break;
                case 159:seedBase = 80;  break;
                case 160:seedBase = 243; break;
                case 161:seedBase = 160; break;
                case 162:seedBase = 26;  break;
                case 163:seedBase = 171; break;
                case 164:seedBase = 22;  break;
                case 165:seedBase = 94;  break;
                case 166:seedBase = 116; break;
                case 167:seedBase = 235; break;
                case 168:seedBase = 157; break;
                case 169:seedBase = 124; break;
                case 170:seedBase = 61;  break;
                case 171:seedBase = 145; break;
                case 172:seedBase = 67;  break;
                case 173:seedBase = 130; break;
                case 174:seedBase = 3;    break;
                case 175:seedBase = 149; break;
                case 176:seedBase = 78;  break;
                case 177:seedBase = 66;  break;
                case 178:seedBase = 236; break;
                case 179:seedBase = 96;  break;
                case 180:seedBase = 11;  break;
                case 181:seedBase = 138; break;
                case 182:seedBase = 0;   break;
                case 183:seedBase = 64;  break;
                case 184:seedBase = 190; break;
                case 185:seedBase = 110; break;
                case 186:seedBase = 109; break;
                case 187:seedBase = 14;  break;
                case 188:seedBase = 153; break;
                case 189:seedBase = 89;  break;
                case 190:seedBase = 17;  break;
                case 191:seedBase = 250; break;
                case 192:seedBase = 173; break;
                case 193:seedBase = 68;  break;
                case 194:seedBase = 95;  break;
                case 195:seedBase = 231; break;
                case 196:seedBase = 60;  break;
                case 197:seedBase = 172; break;
                case 198:seedBase = 229; break;
                case 199:seedBase = 196; break;
                case 200:seedBase = 238; break;
                case 201:seedBase = 199; break;
                case 202:seedBase = 120; break;
                case 203:seedBase = 10;  break;
                case 204:seedBase = 87;  break;
                case 205:seedBase = 208; break;
                case 206:seedBase = 203; break;
                case 207:seedBase = 71;  break;
                case 208:seedBase = 32;  break;
                case 209:seedBase = 151; break;
                case 210:seedBase = 239; break;
                case 211:seedBase = 4;    break;
                case 212:seedBase = 228; break;
                case 213:seedBase = 77;  break;
                case 214:seedBase = 225; break;
                case 215:seedBase = 70;  break;
                case 216:seedBase = 251; break;
                case 217:seedBase = 53;  break;
                case 218:seedBase = 181; break;
                case 219:seedBase = 194; break;
                case 220:seedBase = 221; break;
                case 221:seedBase = 82;  break;
                case 222:seedBase = 35;  break;
                case 223:seedBase = 155; break;
                case 224:seedBase = 38;  break;
                case 225:seedBase = 131; break;
                case 226:seedBase = 214; break;
                case 227:seedBase = 84;  break;
                case 228:seedBase = 154; break;
                case 229:seedBase = 43;  break;
                case 230:seedBase = 170; break;
                case 231:seedBase = 244; break;
                case 232:seedBase = 115; break;
                case 233:seedBase = 105; break;
                case 234:seedBase = 234; break;
                case 235:seedBase = 85;  break;
                case 236:seedBase = 140; break;
                case 237:seedBase = 156; break;
                case 238:seedBase = 237; break;
                case 239:seedBase = 102; break;
                case 240:seedBase = 92;  break;
                case 241:seedBase = 189; break;
                case 242:seedBase = 205; break;
                case 243:seedBase = 12;  break;
                case 244:seedBase = 113; break;
                case 245:seedBase = 215; break;
                case 246:seedBase = 7;    break;
                case 247:seedBase = 33;  break;
                case 248:seedBase = 232; break;
                case 249:seedBase = 135; break;
                case 250:seedBase = 134; break;
                case 251:seedBase = 1;    break;
                case 252:seedBase = 5;    break;
                case 253:seedBase = 195; break;
                case 254:seedBase = 54;  break;
                case 255:
                default: seedBase = 8; break;
            }

            int keyBytePart = (value ^ xorPart) & 0xFF;
            int key1 = keyBytePart - seedBase;
            if (key1 < 0) {
                key1 += 256;
            }

            int keyUpperPart = ((value ^ xorPart) & 0xFFFF) >>> 8;
            int key2 = keyUpperPart - seedBase;
            if (key2 < 0) {
                key2 += 256;
            }

            // Even and odd positions use separate keys, each rotated and mixed with the decoded character
            for (int idx = 0; idx < chars.length; idx++) {
                char prev;
                if (idx % 2 == 0) {
                    prev = chars[idx];
                    chars[idx] = (char) (prev ^ key1);
                    key1 = ((key1 >>> 3 | key1 << 5) ^ chars[idx]) & 0xFF;
                } else {
                    prev = chars[idx];
                    chars[idx] = (char) (prev ^ key2);
                    key2 = ((key2 >>> 3 | key2 << 5) ^ chars[idx]) & 0xFF;
                }
            }

            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
