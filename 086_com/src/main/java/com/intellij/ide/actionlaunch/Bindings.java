package com.intellij.ide.actionlaunch;

import com.intellij.ide.core.Project2;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.core.license.MemberLookup;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class Bindings implements Handler {
    @NotNull
    private final ActionContext owner;
    private final Map<Application2<?>, List<Consumer<?>>> listeners;
    private final Map<Application2<?>, Cell<?>> values;
    private static int[] initState;
    private static final String[] strings;
    private static final String[] stringCache;

    static {
        String[] decoded = new String[7];
        int[] state = new int[5];
        int count = 0;
        Bindings.setInitState(state);
        String data = "";
        int dataLength = "".length();
        char segmentLength = '>';
        int pos = -1;
        int key = 49;
        boolean lastGroup = false;
        // Two groups of masked segments; each following segment is preceded by its length.
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    default: {
                        mask = 50;
                        break;
                    }
                    case 0: {
                        mask = 80;
                        break;
                    }
                    case 1: {
                        mask = 20;
                        break;
                    }
                    case 2: {
                        mask = 66;
                        break;
                    }
                    case 3: {
                        mask = 63;
                        break;
                    }
                    case 4: {
                        mask = 107;
                        break;
                    }
                    case 5: {
                        mask = 63;
                    }
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (lastGroup) {
                break;
            }
            data = "";
            dataLength = "".length();
            segmentLength = '\t';
            pos = -1;
            key = 65;
            lastGroup = true;
        }
        strings = decoded;
        stringCache = new String[7];
    }

    // c, s and i only carry a lookup key and are not used here.
    public Bindings(char c, short s, @NotNull ActionContext owner, int i) {
        if (owner == null) {
            throwFormatted(0);
        }
        this.listeners = new HashMap<Application2<?>, List<Consumer<?>>>();
        this.values = new HashMap<Application2<?>, Cell<?>>();
        this.owner = owner;
    }

    @Override
    @NotNull
    public ActionContext resolve(char c, short s, int i) {
        try {
            long l = (long)c << 48 | ((long)s << 48 >>> 16) | ((long)i << 32 >>> 32);
            try {
                ActionContext actionContext = (ActionContext)MemberLookup.field(-3668539035097403285L, l).get(this);
                if (actionContext == null) {
                    Object[] args = MemberLookup.args(1);
                    Method method = MemberLookup.method(-3668472865532166626L, l);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return actionContext;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Mapping addListener(char c, short s, Application2 key, int i, Consumer consumer) {
        try {
            long l = (long)c << 48 | ((long)s << 48 >>> 16) | ((long)i << 32 >>> 32);
            Object listenerMap = MemberLookup.field(5281369770045707716L, l).get(this);
            Object[] listArgs = MemberLookup.args(key, (Function<Application2, List>) k -> new CopyOnWriteArrayList<>());
            Method listMethod = MemberLookup.method(5280484292056967774L, l);
            Object result;
            try {
                result = listMethod.invoke(listenerMap, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List list = (List) result;
            Object[] addArgs = MemberLookup.args(consumer);
            Method addMethod = MemberLookup.method(5474374822001888924L, l);
            try {
                addMethod.invoke(list, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object valueMap = MemberLookup.field(5281454078796683688L, l).get(this);
            Object[] getArgs = MemberLookup.args(key);
            Method getMethod = MemberLookup.method(5444293952852057479L, l);
            Object found;
            try {
                found = getMethod.invoke(valueMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Cell cell = (Cell) found;
            try {
                // a listener added for a key that already has a value gets that value at once
                if (c >= '\u0000' && cell != null) {
                    Object[] acceptArgs = MemberLookup.args(MemberLookup.field(5281457022948921328L, l).get(cell));
                    Method acceptMethod = MemberLookup.method(5452820188295090362L, l);
                    try {
                        acceptMethod.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            return () -> {
                try {
                    long lambdaKey = 79202449021988L;
                    Object[] removeArgs = MemberLookup.args(consumer);
                    Method removeMethod = MemberLookup.method(-2450559484375760379L, lambdaKey);
                    try {
                        removeMethod.invoke(list, removeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Mapping bindPair(long l, Application2 first, Application2 second, Consumer consumer) {
        try {
            long key = l ^ 0x75B033F637DEL;
            char c = (char)(key >>> 48);
            short s = (short)(key << 16 >>> 48);
            int n = (int)(key << 32 >>> 32);
            Consumer firstListener = value -> {
                try {
                    long lambdaKey = 92693488641709L;
                    Object[] fetchArgs = MemberLookup.args(lambdaKey ^ 0x7e0e23b963c7L, second);
                    Method fetchMethod = MemberLookup.method(-6611604819178626357L, lambdaKey);
                    Object other;
                    try {
                        other = fetchMethod.invoke(this, fetchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = MemberLookup.args(new Pair(value, other));
                    Method acceptMethod = MemberLookup.method(-6388629999776777151L, lambdaKey);
                    try {
                        acceptMethod.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
            Consumer secondListener = value -> {
                try {
                    long lambdaKey = 96394739426192L;
                    Object[] fetchArgs = MemberLookup.args(lambdaKey ^ 0x7de867fc66faL, first);
                    Method fetchMethod = MemberLookup.method(-6844381181490894858L, lambdaKey);
                    Object other;
                    try {
                        other = fetchMethod.invoke(this, fetchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = MemberLookup.args(new Pair(other, value));
                    Method acceptMethod = MemberLookup.method(-6743571739703002756L, lambdaKey);
                    try {
                        acceptMethod.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
            Object[] firstArgs = MemberLookup.args(c, s, first, n, firstListener);
            Method firstMethod = MemberLookup.method(9152658838886233336L, l);
            Mapping mapping;
            try {
                mapping = (Mapping) firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = MemberLookup.args(c, s, second, n, secondListener);
            Method secondMethod = MemberLookup.method(9152658838886233336L, l);
            Mapping mapping2;
            try {
                mapping2 = (Mapping) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return () -> {
                try {
                    long lambdaKey = 26772928429213L;
                    Object[] closeArgs = MemberLookup.noArgs();
                    Method closeMethod = MemberLookup.method(9187974523152519952L, lambdaKey);
                    try {
                        closeMethod.invoke(mapping, closeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] closeArgs2 = MemberLookup.noArgs();
                    Method closeMethod2 = MemberLookup.method(9187974523152519952L, lambdaKey);
                    try {
                        closeMethod2.invoke(mapping2, closeArgs2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void store(Application2 key, Object object, long l) {
        try {
            Project2[] flags = Application2.flags();
            Object valueMap = MemberLookup.field(-6166471945363899761L, l).get(this);
            Object[] putArgs = MemberLookup.args(key, new Cell(object));
            Method putMethod = MemberLookup.method(-6338716529425020961L, l);
            Object result;
            try {
                result = putMethod.invoke(valueMap, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Cell previous = (Cell) result;
            Object target;
            notify: {
                try {
                    target = previous;
                    if (flags != null) {
                        break notify;
                    }
                    if (target != null) {
                        target = MemberLookup.field(-6166353947393643305L, l).get(previous);
                        if (flags != null) {
                            break notify;
                        }
                        Object[] equalsArgs = MemberLookup.args(target, object);
                        Method equalsMethod = MemberLookup.method(-6279017877187586853L, l);
                        boolean unchanged;
                        try {
                            unchanged = (Boolean) equalsMethod.invoke(null, equalsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // an unchanged value notifies nobody
                        if (unchanged) {
                            return;
                        }
                    }
                    Object listenerMap = MemberLookup.field(-6166548027741473053L, l).get(this);
                    Object[] emptyArgs = MemberLookup.noArgs();
                    Method emptyMethod = MemberLookup.method(-6281768592456098266L, l);
                    Object empty;
                    try {
                        empty = emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] listArgs = MemberLookup.args(key, empty);
                    Method listMethod = MemberLookup.method(-6166330448556887688L, l);
                    try {
                        target = listMethod.invoke(listenerMap, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
            }
            ((List) target).forEach((Consumer<Consumer>) listener -> {
                try {
                    long lambdaKey = 136428124923630L;
                    Object[] acceptArgs = MemberLookup.args(object);
                    Method acceptMethod = MemberLookup.method(7427612831295241218L, lambdaKey);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Object fetch(long l, Application2 key) {
        try {
            Object valueMap = MemberLookup.field(-4145764386218092908L, l).get(this);
            Object[] getArgs = MemberLookup.args(key);
            Method getMethod = MemberLookup.method(-4273296745011981637L, l);
            Object found;
            try {
                found = getMethod.invoke(valueMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Cell<?> cell = (Cell<?>) found;
            Object[] wrapArgs = MemberLookup.args(cell);
            Method wrapMethod = MemberLookup.method(-4039321983047717865L, l);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = MemberLookup.args((Function<Cell<Object>, Object>) Cell::getValue);
            Method mapMethod = MemberLookup.method(-4039238026985369774L, l);
            Object mapped;
            try {
                mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fallbackArgs = MemberLookup.args(null);
            Method fallbackMethod = MemberLookup.method(-4057593045698173163L, l);
            try {
                return fallbackMethod.invoke(mapped, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Mapping mapValue(Application2 target, long l, Application2 source, Function function) {
        try {
            long key = l ^ 0x1B55754C63A0L;
            Object[] args = MemberLookup.args((char)(int)(key >>> 48), (short)(int)(key << 16 >>> 48), source, (int)(key << 32 >>> 32),
                    (Consumer<Object>) value -> {
                try {
                    long lambdaKey = 116265253098641L;
                    long storeKey = lambdaKey ^ 0x40d3bafefde0L;
                    Object[] applyArgs = MemberLookup.args(value);
                    Method applyMethod = MemberLookup.method(6192289267751219896L, lambdaKey);
                    Object mapped;
                    try {
                        mapped = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] storeArgs = MemberLookup.args(target, mapped, storeKey);
                    Method storeMethod = MemberLookup.method(6244098860752839691L, lambdaKey);
                    try {
                        storeMethod.invoke(this, storeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method method = MemberLookup.method(3133001611876327558L, l);
            try {
                return (Mapping) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Mapping combineValues(Application2 target, long l, Application2 first, Application2 second, BiFunction biFunction) {
        try {
            long key = l ^ 0x7E01CFDBFBFFL;
            char c = (char)(key >>> 48);
            short s = (short)(key << 16 >>> 48);
            int n = (int)(key << 32 >>> 32);
            Consumer firstListener = value -> {
                try {
                    long lambdaKey = 16322790725173L;
                    long fetchKey = lambdaKey ^ 0x249bb3eb535fL;
                    long storeKey = lambdaKey ^ 0x27b5d5c63f44L;
                    Object[] fetchArgs = MemberLookup.args(fetchKey, second);
                    Method fetchMethod = MemberLookup.method(-7735346979814059437L, lambdaKey);
                    Object other;
                    try {
                        other = fetchMethod.invoke(this, fetchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = MemberLookup.args(value, other);
                    Method applyMethod = MemberLookup.method(-7697941699467109206L, lambdaKey);
                    Object combined;
                    try {
                        combined = applyMethod.invoke(biFunction, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] storeArgs = MemberLookup.args(target, combined, storeKey);
                    Method storeMethod = MemberLookup.method(-7781347476075649361L, lambdaKey);
                    try {
                        storeMethod.invoke(this, storeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
            Consumer secondListener = value -> {
                try {
                    long lambdaKey = 128769332326988L;
                    long fetchKey = lambdaKey ^ 0x5f5eb3807726L;
                    long storeKey = lambdaKey ^ 0x5c70d5ad1b3dL;
                    Object[] fetchArgs = MemberLookup.args(fetchKey, first);
                    Method fetchMethod = MemberLookup.method(-5701560277307099606L, lambdaKey);
                    Object other;
                    try {
                        other = fetchMethod.invoke(this, fetchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = MemberLookup.args(other, value);
                    Method applyMethod = MemberLookup.method(-5669450244950869805L, lambdaKey);
                    Object combined;
                    try {
                        combined = applyMethod.invoke(biFunction, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] storeArgs = MemberLookup.args(target, combined, storeKey);
                    Method storeMethod = MemberLookup.method(-5730159309836533034L, lambdaKey);
                    try {
                        storeMethod.invoke(this, storeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
            Object[] firstArgs = MemberLookup.args(c, s, first, n, firstListener);
            Method firstMethod = MemberLookup.method(-5537794726531761959L, l);
            Mapping mapping;
            try {
                mapping = (Mapping) firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = MemberLookup.args(c, s, second, n, secondListener);
            Method secondMethod = MemberLookup.method(-5537794726531761959L, l);
            Mapping mapping2;
            try {
                mapping2 = (Mapping) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return () -> {
                try {
                    long lambdaKey = 91320836744964L;
                    Object[] closeArgs = MemberLookup.noArgs();
                    Method closeMethod = MemberLookup.method(-2009883676787881847L, lambdaKey);
                    try {
                        closeMethod.invoke(mapping, closeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] closeArgs2 = MemberLookup.noArgs();
                    Method closeMethod2 = MemberLookup.method(-2009883676787881847L, lambdaKey);
                    try {
                        closeMethod2.invoke(mapping2, closeArgs2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Formats decoded message parts; kind 1 throws IllegalStateException, any other kind IllegalArgumentException.
    private static void throwFormatted(int n) {
        long l = 9235515421818L;
        Project2[] flags = Application2.flags();
        String format;
        switch (n) {
            case 1: {
                format = decodeString(-1335734370 - 18479, -1335734370 - 5860, (int) l);
                break;
            }
            default: {
                format = decodeString(-1335734370 - 18480, 1335734370 + 11913, (int) l);
            }
        }
        int size = n;
        if (flags == null) {
            switch (n) {
                case 1: {
                    size = 2;
                    break;
                }
                default: {
                    size = 3;
                }
            }
        }
        Object[] formatArgs = new Object[size];
        if (flags == null) {
            switch (n) {
                case 1: {
                    formatArgs[0] = decodeString(-1335734370 - 18481, -1335734370 - 19916, (int) l);
                    break;
                }
                default: {
                    formatArgs[0] = decodeString(-1335734370 - 18482, -1335734370 - -8006, (int) l);
                }
            }
        }
        switch (n) {
            case 1: {
                formatArgs[1] = decodeString(-1335734370 - 18483, 1335734370 + 1693, (int) l);
                break;
            }
            default: {
                formatArgs[1] = decodeString(-1335734370 - 18484, 1335734370 + 11857, (int) l);
                if (flags != null) {
                    formatArgs[1] = decodeString(-1335734370 - 18483, 1335734370 + 1693, (int) l);
                }
            }
        }
        switch (n) {
            case 1: {
                break;
            }
            default: {
                formatArgs[2] = decodeString(-1335734370 - 18486, 1335734370 - 2916, (int) l);
            }
        }
        String message = String.format(format, formatArgs);
        RuntimeException exception;
        switch (n) {
            case 1: {
                exception = new IllegalStateException(message);
                break;
            }
            default: {
                exception = new IllegalArgumentException(message);
            }
        }
        throw exception;
    }

    public static void setInitState(int[] state) {
        initState = state;
    }

    public static int[] getInitState() {
        return initState;
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int secret, int first, int second) {
        int index = (secret ^ second ^ 0xffffb314) & 0xffff;
        if (stringCache[index] == null) {
            char[] charArray = strings[index].toCharArray();
            int offset;
            // the first character selects the offset applied to both keys
            switch (charArray[0] & 255) {
                default: {
                    offset = 48;
                    break;
                }
                case 0: {
                    offset = 21;
                    break;
                }
                case 1: {
                    offset = 13;
                    break;
                }
                case 2: {
                    offset = 123;
                    break;
                }
                case 3: {
                    offset = 28;
                    break;
                }
                case 4: {
                    offset = 26;
                    break;
                }
                case 5: {
                    offset = 130;
                    break;
                }
                case 6: {
                    offset = 119;
                    break;
                }
                case 7: {
                    offset = 125;
                    break;
                }
                case 8: {
                    offset = 63;
                    break;
                }
                case 9: {
                    offset = 3;
                    break;
                }
                case 10: {
                    offset = 78;
                    break;
                }
                case 11: {
                    offset = 227;
                    break;
                }
                case 12: {
                    offset = 163;
                    break;
                }
                case 13: {
                    offset = 199;
                    break;
                }
                case 14: {
                    offset = 252;
                    break;
                }
                case 15: {
                    offset = 240;
                    break;
                }
                case 16: {
                    offset = 254;
                    break;
                }
                case 17: {
                    offset = 54;
                    break;
                }
                case 18: {
                    offset = 247;
                    break;
                }
                case 19: {
                    offset = 244;
                    break;
                }
                case 20: {
                    offset = 200;
                    break;
                }
                case 21: {
                    offset = 65;
                    break;
                }
                case 22: {
                    offset = 246;
                    break;
                }
                case 23: {
                    offset = 71;
                    break;
                }
                case 24: {
                    offset = 1;
                    break;
                }
                case 25: {
                    offset = 64;
                    break;
                }
                case 26: {
                    offset = 144;
                    break;
                }
                case 27: {
                    offset = 5;
                    break;
                }
                case 28: {
                    offset = 238;
                    break;
                }
                case 29: {
                    offset = 177;
                    break;
                }
                case 30: {
                    offset = 18;
                    break;
                }
                case 31: {
                    offset = 53;
                    break;
                }
                case 32: {
                    offset = 138;
                    break;
                }
                case 33: {
                    offset = 221;
                    break;
                }
                case 34: {
                    offset = 90;
                    break;
                }
                case 35: {
                    offset = 122;
                    break;
                }
                case 36: {
                    offset = 139;
                    break;
                }
                case 37: {
                    offset = 212;
                    break;
                }
                case 38: {
                    offset = 8;
                    break;
                }
                case 39: {
                    offset = 82;
                    break;
                }
                case 40: {
                    offset = 47;
                    break;
                }
                case 41: {
                    offset = 114;
                    break;
                }
                case 42: {
                    offset = 196;
                    break;
                }
                case 43: {
                    offset = 88;
                    break;
                }
                case 44: {
                    offset = 182;
                    break;
                }
                case 45: {
                    offset = 242;
                    break;
                }
                case 46: {
                    offset = 94;
                    break;
                }
                case 47: {
                    offset = 115;
                    break;
                }
                case 48: {
                    offset = 87;
                    break;
                }
                case 49: {
                    offset = 106;
                    break;
                }
                case 50: {
                    offset = 213;
                    break;
                }
                case 51: {
                    offset = 195;
                    break;
                }
                case 52: {
                    offset = 136;
                    break;
                }
                case 53: {
                    offset = 134;
                    break;
                }
                case 54: {
                    offset = 179;
                    break;
                }
                case 55: {
                    offset = 9;
                    break;
                }
                case 56: {
                    offset = 131;
                    break;
                }
                case 57: {
                    offset = 193;
                    break;
                }
                case 58: {
                    offset = 55;
                    break;
                }
                case 59: {
                    offset = 203;
                    break;
                }
                case 60: {
                    offset = 30;
                    break;
                }
                case 61: {
                    offset = 124;
                    break;
                }
                case 62: {
                    offset = 2;
                    break;
                }
                case 63: {
                    offset = 95;
                    break;
                }
                case 64: {
                    offset = 215;
                    break;
                }
                case 65: {
                    offset = 235;
                    break;
                }
                case 66: {
                    offset = 58;
                    break;
                }
                case 67: {
                    offset = 156;
                    break;
                }
                case 68: {
                    offset = 81;
                    break;
                }
                case 69: {
                    offset = 46;
                    break;
                }
                case 70: {
                    offset = 245;
                    break;
                }
                case 71: {
                    offset = 75;
                    break;
                }
                case 72: {
                    offset = 237;
                    break;
                }
                case 73: {
                    offset = 255;
                    break;
                }
                case 74: {
                    offset = 74;
                    break;
                }
                case 75: {
                    offset = 152;
                    break;
                }
                case 76: {
                    offset = 171;
                    break;
                }
                case 77: {
                    offset = 167;
                    break;
                }
                case 78: {
                    offset = 222;
                    break;
                }
                case 79: {
                    offset = 186;
                    break;
                }
                case 80: {
                    offset = 73;
                    break;
                }
                case 81: {
                    offset = 38;
                    break;
                }
                case 82: {
                    offset = 170;
                    break;
                }
                case 83: {
                    offset = 229;
                    break;
                }
                case 84: {
                    offset = 189;
                    break;
                }
                case 85: {
                    offset = 98;
                    break;
                }
                case 86: {
                    offset = 205;
                    break;
                }
                case 87: {
                    offset = 15;
                    break;
                }
                case 88: {
                    offset = 92;
                    break;
                }
                case 89: {
                    offset = 51;
                    break;
                }
                case 90: {
                    offset = 225;
                    break;
                }
                case 91: {
                    offset = 96;
                    break;
                }
                case 92: {
                    offset = 109;
                    break;
                }
                case 93: {
                    offset = 17;
                    break;
                }
                case 94: {
                    offset = 49;
                    break;
                }
                case 95: {
                    offset = 142;
                    break;
                }
                case 96: {
                    offset = 102;
                    break;
                }
                case 97: {
                    offset = 214;
                    break;
                }
                case 98: {
                    offset = 241;
                    break;
                }
                case 99: {
                    offset = 121;
                    break;
                }
                case 100: {
                    offset = 230;
                    break;
                }
                case 101: {
                    offset = 158;
                    break;
                }
                case 102: {
                    offset = 112;
                    break;
                }
                case 103: {
                    offset = 29;
                    break;
                }
                case 104: {
                    offset = 243;
                    break;
                }
                case 105: {
                    offset = 236;
                    break;
                }
                case 106: {
                    offset = 45;
                    break;
                }
                case 107: {
                    offset = 208;
                    break;
                }
                case 108: {
                    offset = 249;
                    break;
                }
                case 109: {
                    offset = 129;
                    break;
                }
                case 110: {
                    offset = 24;
                    break;
                }
                case 111: {
                    offset = 204;
                    break;
                }
                case 112: {
                    offset = 206;
                    break;
                }
                case 113: {
                    offset = 160;
                    break;
                }
                case 114: {
                    offset = 19;
                    break;
                }
                case 115: {
                    offset = 89;
                    break;
                }
                case 116: {
                    offset = 66;
                    break;
                }
                case 117: {
                    offset = 99;
                    break;
                }
                case 118: {
                    offset = 151;
                    break;
                }
                case 119: {
                    offset = 137;
                    break;
                }
                case 120: {
                    offset = 31;
                    break;
                }
                case 121: {
                    offset = 56;
                    break;
                }
                case 122: {
                    offset = 211;
                    break;
                }
                case 123: {
                    offset = 35;
                    break;
                }
                case 124: {
                    offset = 232;
                    break;
                }
                case 125: {
                    offset = 197;
                    break;
                }
                case 126: {
                    offset = 145;
                    break;
                }
                case 127: {
                    offset = 173;
                    break;
                }
                case 128: {
                    offset = 228;
                    break;
                }
                case 129: {
                    offset = 70;
                    break;
                }
                case 130: {
                    offset = 132;
                    break;
                }
                case 131: {
                    offset = 159;
                    break;
                }
                case 132: {
                    offset = 226;
                    break;
                }
                case 133: {
                    offset = 113;
                    break;
                }
                case 134: {
                    offset = 162;
                    break;
                }
                case 135: {
                    offset = 190;
                    break;
                }
                case 136: {
                    offset = 104;
                    break;
                }
                case 137: {
                    offset = 34;
                    break;
                }
                case 138: {
                    offset = 248;
                    break;
                }
                case 139: {
                    offset = 110;
                    break;
                }
                case 140: {
                    offset = 79;
                    break;
                }
                case 141: {
                    offset = 202;
                    break;
                }
                case 142: {
                    offset = 33;
                    break;
                }
                case 143: {
                    offset = 37;
                    break;
                }
                case 144: {
                    offset = 10;
                    break;
                }
                case 145: {
                    offset = 155;
                    break;
                }
                case 146: {
                    offset = 210;
                    break;
                }
                case 147: {
                    offset = 140;
                    break;
                }
                case 148: {
                    offset = 198;
                    break;
                }
                case 149: {
                    offset = 176;
                    break;
                }
                case 150: {
                    offset = 146;
                    break;
                }
                case 151: {
                    offset = 153;
                    break;
                }
                case 152: {
                    offset = 128;
                    break;
                }
                case 153: {
                    offset = 14;
                    break;
                }
                case 154: {
                    offset = 6;
                    break;
                }
                case 155: {
                    offset = 23;
                    break;
                }
                case 156: {
                    offset = 100;
                    break;
                }
                case 157: {
                    offset = 11;
                    break;
                }
                case 158: {
                    offset = 62;
                    break;
                }
                case 159: {
                    offset = 223;
                    break;
                }
                case 160: {
                    offset = 22;
                    break;
                }
                case 161: {
                    offset = 44;
                    break;
                }
                case 162: {
                    offset = 16;
                    break;
                }
                case 163: {
                    offset = 149;
                    break;
                }
                case 164: {
                    offset = 192;
                    break;
                }
                case 165: {
                    offset = 27;
                    break;
                }
                case 166: {
                    offset = 239;
                    break;
                }
                case 167: {
                    offset = 209;
                    break;
                }
                case 168: {
                    offset = 207;
                    break;
                }
                case 169: {
                    offset = 161;
                    break;
                }
                case 170: {
                    offset = 101;
                    break;
                }
                case 171: {
                    offset = 41;
                    break;
                }
                case 172: {
                    offset = 181;
                    break;
                }
                case 173: {
                    offset = 0;
                    break;
                }
                case 174: {
                    offset = 180;
                    break;
                }
                case 175: {
                    offset = 233;
                    break;
                }
                case 176: {
                    offset = 107;
                    break;
                }
                case 177: {
                    offset = 86;
                    break;
                }
                case 178: {
                    offset = 52;
                    break;
                }
                case 179: {
                    offset = 69;
                    break;
                }
                case 180: {
                    offset = 57;
                    break;
                }
                case 181: {
                    offset = 83;
                    break;
                }
                case 182: {
                    offset = 20;
                    break;
                }
                case 183: {
                    offset = 175;
                    break;
                }
                case 184: {
                    offset = 154;
                    break;
                }
                case 185: {
                    offset = 4;
                    break;
                }
                case 186: {
                    offset = 111;
                    break;
                }
                case 187: {
                    offset = 72;
                    break;
                }
                case 188: {
                    offset = 80;
                    break;
                }
                case 189: {
                    offset = 217;
                    break;
                }
                case 190: {
                    offset = 105;
                    break;
                }
                case 191: {
                    offset = 60;
                    break;
                }
                case 192: {
                    offset = 61;
                    break;
                }
                case 193: {
                    offset = 150;
                    break;
                }
                case 194: {
                    offset = 126;
                    break;
                }
                case 195: {
                    offset = 168;
                    break;
                }
                case 196: {
                    offset = 32;
                    break;
                }
                case 197: {
                    offset = 118;
                    break;
                }
                case 198: {
                    offset = 191;
                    break;
                }
                case 199: {
                    offset = 42;
                    break;
                }
                case 200: {
                    offset = 103;
                    break;
                }
                case 201: {
                    offset = 224;
                    break;
                }
                case 202: {
                    offset = 43;
                    break;
                }
                case 203: {
                    offset = 67;
                    break;
                }
                case 204: {
                    offset = 36;
                    break;
                }
                case 205: {
                    offset = 253;
                    break;
                }
                case 206: {
                    offset = 220;
                    break;
                }
                case 207: {
                    offset = 141;
                    break;
                }
                case 208: {
                    offset = 133;
                    break;
                }
                case 209: {
                    offset = 178;
                    break;
                }
                case 210: {
                    offset = 25;
                    break;
                }
                case 211: {
                    offset = 40;
                    break;
                }
                case 212: {
                    offset = 184;
                    break;
                }
                case 213: {
                    offset = 148;
                    break;
                }
                case 214: {
                    offset = 250;
                    break;
                }
                case 215: {
                    offset = 201;
                    break;
                }
                case 216: {
                    offset = 135;
                    break;
                }
                case 217: {
                    offset = 116;
                    break;
                }
                case 218: {
                    offset = 188;
                    break;
                }
                case 219: {
                    offset = 93;
                    break;
                }
                case 220: {
                    offset = 7;
                    break;
                }
                case 221: {
                    offset = 234;
                    break;
                }
                case 222: {
                    offset = 251;
                    break;
                }
                case 223: {
                    offset = 165;
                    break;
                }
                case 224: {
                    offset = 143;
                    break;
                }
                case 225: {
                    offset = 12;
                    break;
                }
                case 226: {
                    offset = 50;
                    break;
                }
                case 227: {
                    offset = 85;
                    break;
                }
                case 228: {
                    offset = 97;
                    break;
                }
                case 229: {
                    offset = 172;
                    break;
                }
                case 230: {
                    offset = 185;
                    break;
                }
                case 231: {
                    offset = 216;
                    break;
                }
                case 232: {
                    offset = 59;
                    break;
                }
                case 233: {
                    offset = 164;
                    break;
                }
                case 234: {
                    offset = 39;
                    break;
                }
                case 235: {
                    offset = 91;
                    break;
                }
                case 236: {
                    offset = 157;
                    break;
                }
                case 237: {
                    offset = 117;
                    break;
                }
                case 238: {
                    offset = 108;
                    break;
                }
                case 239: {
                    offset = 77;
                    break;
                }
                case 240: {
                    offset = 187;
                    break;
                }
                case 241: {
                    offset = 231;
                    break;
                }
                case 242: {
                    offset = 166;
                    break;
                }
                case 243: {
                    offset = 76;
                    break;
                }
                case 244: {
                    offset = 194;
                    break;
                }
                case 245: {
                    offset = 127;
                    break;
                }
                case 246: {
                    offset = 183;
                    break;
                }
                case 247: {
                    offset = 120;
                    break;
                }
                case 248: {
                    offset = 218;
                    break;
                }
                case 249: {
                    offset = 174;
                    break;
                }
                case 250: {
                    offset = 169;
                    break;
                }
                case 251: {
                    offset = 219;
                    break;
                }
                case 252: {
                    offset = 147;
                    break;
                }
                case 253: {
                    offset = 68;
                    break;
                }
                case 254: {
                    offset = 84;
                }
            }
            int mixed = first ^ second;
            int evenKey = (mixed & 255) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 65535) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // even and odd positions use separate rolling keys fed by the decoded characters
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] = (char)(charArray[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 255;
                } else {
                    charArray[i] = (char)(charArray[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 255;
                }
            }
            Bindings.stringCache[index] = new String(charArray).intern();
        }
        return Bindings.stringCache[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
