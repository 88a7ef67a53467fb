package com.intellij.ide.J.f;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class J2 extends com.intellij.ide.J.U {
    public static final Key<String> j;
    private com.intellij.ide.J.E d;
    private com.intellij.ide.J.l l;
    private com.intellij.ide.J.w.JV w;
    private final ConcurrentMap<String, JE> f;
    private static final String[] a;
    private static final String[] c;

    static {
        // Unpacks the string table from chunked, xor-encoded data.
        long key = 87263058012074L;
        String[] table = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0005';
        int pos = -1;
        chunks: while (true) {
            int salt = 99;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentSalt = salt;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int saltCopy = currentSalt;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String decoded = new String(buffer).intern();
                            int limitValue = limit;
                            switch (currentMode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        break;
                                    }
                                    break chunks;
                                default:
                                    table[count++] = decoded;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001c';
                                    pos = -1;
                                    break;
                            }
                            salt = 125;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int saltValue = currentSalt;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int mask = saltValue;
                        char ch = target[targetIndex];
                        int step;
                        switch (index % 7) {
                            case 0:
                                step = 73;
                                break;
                            case 1:
                                step = 108;
                                break;
                            case 2:
                                step = 64;
                                break;
                            case 3:
                                step = 75;
                                break;
                            case 4:
                                step = 3;
                                break;
                            case 5:
                                step = 8;
                                break;
                            default:
                                step = 35;
                                break;
                        }
                        output[outputIndex] = (char) (ch ^ (mask ^ step));
                        index++;
                        if (currentSalt != 0) {
                            pending = 1;
                            break;
                        }
                        saltValue = currentSalt;
                        target = buffer;
                        targetIndex = currentSalt;
                    }
                }
            }
        }
        a = table;
        c = new String[16];
        j = Key.create(b(-2087551890 - -(char) -7348, -2087551890 - -(char) -7818, (int) key));
    }

    public J2() {
        super();
        long key = 126994461457073L;
        long productKey = key ^ 0x12eab0b731f0L;
        long lKey = key ^ 0x77497c946478L;
        long dKey = key ^ 0x4780c84a97a5L;
        long nameKey = key ^ 0x2784a863411eL;
        long innerKey = key ^ 0xb1e9c88877fL;
        long wKey = key ^ 0x5c7c56c8cc98L;
        boolean predicate = JE.N();
        try {
            boolean predicateCopy = predicate;
            f = new ConcurrentHashMap<>();
            HA instance = new HA();
            y7.c(8870218545372437271L, key).set(null, instance);
            Object[] args = y7.a(ApplicationNamesInfo.getInstance().getLowercaseProductName(), productKey);
            Method method = y7.d(8710917053980821876L, key);
            com.intellij.ide.J.T target;
            try {
                target = (com.intellij.ide.J.T) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            resolve: {
                try {
                    if (predicateCopy) {
                        return;
                    }
                    if (target != null) {
                        break resolve;
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                target = (com.intellij.ide.J.T) y7.c(8710824755046801460L, key).get(null);
            }
            l = new Jt(lKey, target);
            d = new com.intellij.ide.J.E(target, dKey);
            com.intellij.ide.J.T receiver = target;
            Object[] nameArgs = y7.a(nameKey);
            Method nameMethod = y7.d(8877956604936122019L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(receiver, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            w = new com.intellij.ide.J.w.JV(new com.intellij.ide.J.k.k(name, innerKey), wKey);
            y7.c(8876790772357291859L, key).setBoolean(this, true);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static synchronized J2 J(long key) {
        try {
            long checkKey = key ^ 0x4b85619ad916L;
            long existingKey = key ^ 0x28d00a260731L;
            long registerKey = key ^ 0x440380872295L;
            boolean predicate = JE.r();
            com.intellij.ide.J.U instance;
            obtain: {
                try {
                    Object[] args = y7.a(checkKey);
                    Method method = y7.d(-1074456868912461244L, key);
                    boolean exists;
                    try {
                        exists = (Boolean) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (exists) {
                        Object[] existingArgs = y7.a(existingKey);
                        Method existingMethod = y7.d(-955133019555333665L, key);
                        try {
                            instance = (com.intellij.ide.J.U) existingMethod.invoke(null, existingArgs);
                            break obtain;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                Object[] args = y7.a(new J2(), registerKey);
                Method method = y7.d(-1074515210851208160L, key);
                try {
                    instance = (com.intellij.ide.J.U) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.J.U result = instance;
            com.intellij.ide.J.U candidate;
            check: {
                IllegalStateException e;
                try {
                    candidate = result;
                    if (!predicate) {
                        break check;
                    }
                    if (!(candidate instanceof J2)) {
                        return null;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalStateException rethrown) {
                        e = rethrown;
                        throw a(e);
                    }
                }
                try {
                    candidate = result;
                    break check;
                } catch (IllegalStateException caught) {
                    e = caught;
                }
                throw a(e);
            }
            return (J2) candidate;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public JE J(long key, String name, Function function) {
        try {
            Object entries = y7.c(5727069210918698571L, key).get(this);
            Object[] args = y7.a(name, function);
            Method method = y7.d(5726780841478440613L, key);
            Object result;
            try {
                result = method.invoke(entries, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (JE) result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public JE J(long key, String name) {
        try {
            Object entries = y7.c(3057650040889465695L, key).get(this);
            Object[] args = y7.a(name);
            Method method = y7.d(3057289251891120895L, key);
            Object result;
            try {
                result = method.invoke(entries, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (JE) result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public JE H(long key, String name) {
        try {
            long initKey = key ^ 0x5102c2d0d076L;
            boolean predicate = JE.N();
            Object entries = y7.c(-41178636106854820L, key).get(this);
            Object[] args = y7.a(name);
            Method method = y7.d(-42478977785836035L, key);
            Object result;
            try {
                result = method.invoke(entries, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JE entry = (JE) result;
            boolean predicateCopy = predicate;
            JE returned;
            IllegalStateException e;
            try {
                returned = entry;
                if (predicateCopy) {
                    return returned;
                }
                if (returned == null) {
                    returned = entry;
                    return returned;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw a(caught);
                } catch (IllegalStateException rethrown) {
                    e = rethrown;
                    throw a(e);
                }
            }
            try {
                Object[] initArgs = y7.a(initKey);
                Method initMethod = y7.d(-42382082820029301L, key);
                try {
                    initMethod.invoke(entry, initArgs);
                    returned = entry;
                    return returned;
                } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                }
            } catch (IllegalStateException caught) {
                e = caught;
            }
            throw a(e);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @NotNull
    public Iterable J_4(long key) {
        try {
            try {
                Object[] args = y7.d();
                Method method = y7.d(2133947488898841000L, key);
                List list;
                try {
                    list = (List) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && list == null) {
                    Object[] reportArgs = y7.a(0);
                    Method reportMethod = y7.d(2192968492451944382L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return list;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public boolean j(long key) {
        try {
            boolean predicate = JE.N();
            try {
                Object target = y7.c(-1716196014116693729L, key).get(this);
                Object[] args = y7.d();
                Method method = y7.d(-1717292653711358439L, key);
                boolean value;
                try {
                    value = (Boolean) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!predicate) {
                    value = !value;
                }
                return value;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void J(@Nullable String name, @Nullable String value, long key, com.intellij.ide.J.x handler) {}

    @Override
    public void J(@NotNull com.intellij.ide.J.z target, char keyHigh, int keyMiddle, char keyLow) {
        try {
            // Reassembles the call key from its three parts.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            try {
                if (target == null) {
                    Object[] args = y7.a(1);
                    Method method = y7.d(7156477413796784768L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public com.intellij.ide.J.V J_5(long key) {
        try {
            Object[] args = y7.a(y7.c(-4000621328488545894L, key).get(this));
            Method method = y7.d(-4000569590698402681L, key);
            try {
                return (com.intellij.ide.J.V) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private com.intellij.ide.J.V J(com.intellij.ide.J.w.JV source) {
        return new J3(this, source);
    }

    @Override
    @NotNull
    public com.intellij.ide.J.E J_3(long key) {
        try {
            long entryKey = key ^ 0L;
            boolean predicate = JE.r();
            Object entries = y7.c(-1879226443407813414L, key).get(this);
            Object[] args = y7.d();
            Method method = y7.d(-1879672634398201232L, key);
            Object values;
            try {
                values = method.invoke(entries, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = y7.d();
            Method iteratorMethod = y7.d(-1857437174497829012L, key);
            Iterator iterator;
            boolean predicateCopy;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                predicateCopy = predicate;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current;
            found: {
                fallback: {
                    IllegalStateException e;
                    try {
                        current = iterator;
                        InvocationTargetException invocationError;
                        if (key > 0L) {
                            if (!predicateCopy) {
                                break found;
                            }
                            Object[] hasNextArgs = y7.d();
                            Method hasNextMethod = y7.d(-1814433385952919426L, key);
                            Object receiver = current;
                            try {
                                current = hasNextMethod.invoke(receiver, hasNextArgs);
                            } catch (InvocationTargetException caught) {
                                invocationError = caught;
                                throw invocationError.getTargetException();
                            }
                        }
                        boolean hasNext;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            hasNext = (Boolean) current;
                        } catch (InvocationTargetException caught) {
                            invocationError = caught;
                            throw invocationError.getTargetException();
                        }
                        if (!hasNext) {
                            break fallback;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException rethrown) {
                            e = rethrown;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] nextArgs = y7.d();
                        Method nextMethod = y7.d(-1814917853610246231L, key);
                        try {
                            current = (Object) nextMethod.invoke(iterator, nextArgs);
                            break found;
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        e = caught;
                    }
                    throw a(e);
                }
                try {
                    com.intellij.ide.J.E stored = (com.intellij.ide.J.E) y7.c(-1879597954416121118L, key).get(this);
                    if (key >= 0L && stored == null) {
                        Object[] reportArgs = y7.a(3);
                        Method reportMethod = y7.d(-1879184284332118981L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    }
                    return stored;
                } catch (IllegalStateException e) {
                    throw a(e);
                }
            }
            JE entry = (JE) current;
            try {
                Object[] entryArgs = y7.a(entryKey);
                Method entryMethod = y7.d(-1867614107721973926L, key);
                com.intellij.ide.J.E result;
                try {
                    result = (com.intellij.ide.J.E) entryMethod.invoke(entry, entryArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] reportArgs = y7.a(2);
                    Method reportMethod = y7.d(-1879184284332118981L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public String J_6(long key) {
        try {
            long firstKey = key ^ 0x62888ab1d902L;
            long secondKey = key ^ 0x6d309fc38a7eL;
            long thirdKey = key ^ 0x62bda4f09ebaL;
            Object[] args = y7.a(firstKey);
            Method method = y7.d(-6393334685548834162L, key);
            Object first;
            try {
                first = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = y7.a(secondKey);
            Method secondMethod = y7.d(-6586245186522344518L, key);
            Object second;
            try {
                second = secondMethod.invoke(first, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = y7.a(thirdKey);
            Method thirdMethod = y7.d(-6588604318937566969L, key);
            String text;
            try {
                text = (String) thirdMethod.invoke(second, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return text + b(1062322350 - (char) -7254, 1062322350 - (char) -4318, (int) key);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.J.l J_8(long key) {
        try {
            long entryKey = key ^ 0L;
            boolean predicate = JE.N();
            Object entries = y7.c(9099512233909718902L, key).get(this);
            Object[] args = y7.d();
            Method method = y7.d(9099061361388204508L, key);
            Object values;
            try {
                values = method.invoke(entries, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = y7.d();
            Method iteratorMethod = y7.d(9049241353243395264L, key);
            Iterator iterator;
            boolean predicateCopy;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                predicateCopy = predicate;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current;
            found: {
                fallback: {
                    IllegalStateException e;
                    try {
                        current = iterator;
                        InvocationTargetException invocationError;
                        if (key > 0L) {
                            if (predicateCopy) {
                                break found;
                            }
                            Object[] hasNextArgs = y7.d();
                            Method hasNextMethod = y7.d(9042530794521779154L, key);
                            Object receiver = current;
                            try {
                                current = hasNextMethod.invoke(receiver, hasNextArgs);
                            } catch (InvocationTargetException caught) {
                                invocationError = caught;
                                throw invocationError.getTargetException();
                            }
                        }
                        boolean hasNext;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            hasNext = (Boolean) current;
                        } catch (InvocationTargetException caught) {
                            invocationError = caught;
                            throw invocationError.getTargetException();
                        }
                        if (!hasNext) {
                            break fallback;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException rethrown) {
                            e = rethrown;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] nextArgs = y7.d();
                        Method nextMethod = y7.d(9042188429972038661L, key);
                        try {
                            current = (Object) nextMethod.invoke(iterator, nextArgs);
                            break found;
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        e = caught;
                    }
                    throw a(e);
                }
                try {
                    com.intellij.ide.J.l stored = (com.intellij.ide.J.l) y7.c(9099193657359441281L, key).get(this);
                    if (key >= 0L && stored == null) {
                        Object[] reportArgs = y7.a(5);
                        Method reportMethod = y7.d(9099409188849301399L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return stored;
                } catch (IllegalStateException e) {
                    throw a(e);
                }
            }
            JE entry = (JE) current;
            try {
                Object[] entryArgs = y7.a(entryKey);
                Method entryMethod = y7.d(9073947913861776320L, key);
                com.intellij.ide.J.l result;
                try {
                    result = (com.intellij.ide.J.l) entryMethod.invoke(entry, entryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] reportArgs = y7.a(4);
                    Method reportMethod = y7.d(9099409188849301399L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @NotNull
    public Deferred J_9(long key) {
        try {
            long asyncKey = key ^ 0x4e6d70ef1ab6L;
            try {
                Object[] args = y7.a(GlobalScope.INSTANCE, asyncKey, (Supplier<List>) () -> {
                    try {
                        long innerKey = 5193571333883L;
                        long deferKey = innerKey ^ 0x40fe655a03efL;
                        long awaitKey = innerKey ^ 0x135ee07a969L;
                        SmartList results = new SmartList();
                        boolean predicate = JE.r();
                        Object entries = y7.c(8406996347732526490L, innerKey).get(this);
                        Object[] valuesArgs = y7.d();
                        Method valuesMethod = y7.d(8406545475211017008L, innerKey);
                        Object values;
                        try {
                            values = valuesMethod.invoke(entries, valuesArgs);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                        Object[] iteratorArgs = y7.d();
                        Method iteratorMethod = y7.d(8608927110653873708L, innerKey);
                        Iterator iterator;
                        boolean predicateCopy;
                        try {
                            iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                            predicateCopy = predicate;
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                        SmartList returned;
                        while (true) {
                            Object[] hasNextArgs = y7.d();
                            Method hasNextMethod = y7.d(8615902108876034366L, innerKey);
                            boolean hasNext;
                            try {
                                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            if (!hasNext) {
                                break;
                            }
                            Object[] nextArgs = y7.d();
                            Method nextMethod = y7.d(8615420106483789545L, innerKey);
                            Object next;
                            try {
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            JE entry = (JE) next;
                            Object[] deferArgs = y7.a(deferKey);
                            Method deferMethod = y7.d(8595699914813527364L, innerKey);
                            Deferred pending;
                            try {
                                pending = (Deferred) deferMethod.invoke(entry, deferArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            try {
                                Object[] awaitArgs = y7.a(pending, awaitKey);
                                Method awaitMethod = y7.d(8595773899332328457L, innerKey);
                                try {
                                    awaitMethod.invoke(null, awaitArgs);
                                } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                }
                                returned = results;
                                if (!predicateCopy) {
                                    return returned;
                                }
                                Object[] addArgs = y7.a(pending.getCompleted());
                                Method addMethod = y7.d(8598965302094318189L, innerKey);
                                SmartList receiver = returned;
                                try {
                                    addMethod.invoke(receiver, addArgs);
                                } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                }
                                if (predicateCopy) {
                                    continue;
                                }
                            } catch (IllegalStateException caught) {
                                throw a(caught);
                            }
                            break;
                        }
                        returned = results;
                        return returned;
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                Method method = y7.d(8594932554911189053L, key);
                Deferred deferred;
                try {
                    deferred = (Deferred) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && deferred == null) {
                    Object[] reportArgs = y7.a(6);
                    Method reportMethod = y7.d(8594143542493560468L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return deferred;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static void J(Future future, @NotNull com.intellij.ide.J.w.k callback, long key) {
        try {
            try {
                if (key <= 0L) {
                    return;
                }
                if (callback == null) {
                    Object[] args = y7.a(7);
                    Method method = y7.d(7129939258452781858L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            SwingUtilities.invokeLater(new R(future, callback));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @NotNull
    static Iterator J(@NotNull Collection collection, long key) {
        try {
            boolean predicate = JE.N();
            Object current;
            loaded: {
                checked: {
                    IllegalStateException e;
                    try {
                        current = collection;
                        if (predicate) {
                            break loaded;
                        }
                        if (current != null) {
                            break checked;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException rethrown) {
                            e = rethrown;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] reportArgs = y7.a(8);
                        Method reportMethod = y7.d(7651546778922689535L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                            break checked;
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        e = caught;
                    }
                    throw a(e);
                }
                CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
                Object[] resultArgs = y7.d();
                Method resultMethod = y7.d(7621471907903745275L, key);
                try {
                    current = (Object) resultMethod.invoke(enabledPluginRawList, resultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List plugins = (List) current;
            Object[] streamArgs = y7.d();
            Method streamMethod = y7.d(7652542895119565193L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(collection, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = y7.a((Function<com.intellij.ide.J.k.l, PluginId>) entry -> {
                try {
                    long entryKey = 76692056962160L;
                    Object[] idArgs = y7.a(entryKey ^ 0x50ced9a65dd2L);
                    Method idMethod = y7.d(-730102637041136782L, entryKey);
                    try {
                        return (PluginId) idMethod.invoke(entry, idArgs);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            Method mapMethod = y7.d(7623196922368249011L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(stream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectorArgs = y7.d();
            Method collectorMethod = y7.d(7651321251411629574L, key);
            Object collector;
            try {
                collector = collectorMethod.invoke(null, collectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectArgs = y7.a(collector);
            Method collectMethod = y7.d(7623368731109986774L, key);
            Object collected;
            try {
                collected = collectMethod.invoke(mapped, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Set pluginIds = (Set) collected;
            ArrayList result = new ArrayList<>(collection);
            Object[] iteratorArgs = y7.d();
            Method iteratorMethod = y7.d(7568419997830191609L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(plugins, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = y7.d();
                Method hasNextMethod = y7.d(7572201246387425210L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Iterator resultIterator = null;
                int done;
                if (hasNext) {
                    resultIterator = iterator;
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        Object[] listIteratorArgs = y7.d();
                        Method listIteratorMethod = y7.d(7568419997830191609L, key);
                        try {
                            resultIterator = (Iterator) listIteratorMethod.invoke(result, listIteratorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (key <= 0L) {
                            done = 0;
                            continue;
                        }
                    } else if (key > 0L && !predicate) {
                        Object[] nextArgs = y7.d();
                        Method nextMethod = y7.d(7571702484474818669L, key);
                        Iterator receiver = resultIterator;
                        Object next;
                        try {
                            next = nextMethod.invoke(receiver, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
                        Object[] containsArgs = y7.a(descriptor.getPluginId());
                        Method containsMethod = y7.d(7569088867411887949L, key);
                        boolean contained;
                        try {
                            contained = (Boolean) containsMethod.invoke(pluginIds, containsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!contained) {
                            String productCode = descriptor.getProductCode();
                            try {
                                if (productCode != null) {
                                    Object[] wrapArgs = y7.a(descriptor);
                                    Method wrapMethod = y7.d(7622752633386167292L, key);
                                    Object wrapped;
                                    try {
                                        wrapped = wrapMethod.invoke(null, wrapArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] addArgs = y7.a(wrapped);
                                    Method addMethod = y7.d(7625052500979406057L, key);
                                    try {
                                        addMethod.invoke(result, addArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            } catch (IllegalStateException e) {
                                throw a(e);
                            }
                        }
                        if (predicate) {
                            done = 1;
                            continue;
                        }
                        break;
                    }
                    try {
                        if (key >= 0L && resultIterator == null) {
                            Object[] reportArgs = y7.a(9);
                            Method reportMethod = y7.d(7651546778922689535L, key);
                            try {
                                reportMethod.invoke(null, reportArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return resultIterator;
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static void H(int code) {
        long key = 135021707436617L;
        boolean predicate = JE.N();
        String format;
        chooseFormat: {
            try {
                switch (code) {
                    case 1:
                    case 7:
                    case 8:
                        break;
                    default:
                        format = b(820629270 - (char) -2884, -820629270 - -(char) -10543, (int) key);
                        break chooseFormat;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            format = b(820629270 - (char) -2885, -820498200 + -(char) -9464, (int) key);
        }
        int size;
        chooseSize: {
            IllegalStateException error;
            try {
                size = code;
                if (predicate) {
                    break chooseSize;
                }
                switch (size) {
                    case 1:
                    case 7:
                    case 8:
                        size = 3;
                        break chooseSize;
                    default:
                        break;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw a(caught);
                } catch (IllegalStateException rethrown) {
                    error = rethrown;
                    throw a(error);
                }
            }
            try {
                size = 2;
                break chooseSize;
            } catch (IllegalStateException caught) {
                error = caught;
            }
            throw a(error);
        }
        Object[] args;
        first: {
            IllegalStateException error;
            firstCase8: {
                IllegalStateException case17Error;
                firstCase17Failed: {
                    firstCase17: {
                        IllegalStateException defaultError;
                        firstDefaultFailed: {
                            try {
                                args = new Object[size];
                                if (predicate) {
                                    break first;
                                }
                                switch (code) {
                                    case 1:
                                    case 7:
                                        break firstCase17;
                                    case 8:
                                        break firstCase8;
                                    default:
                                        break;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw a(caught);
                                } catch (IllegalStateException rethrown) {
                                    defaultError = rethrown;
                                    break firstDefaultFailed;
                                }
                            }
                            try {
                                try {
                                    args[0] = b(820629270 - (char) -2886, 820629270 - (char) -4746, (int) key);
                                    if (predicate) {
                                        break firstCase17;
                                    }
                                    break first;
                                } catch (IllegalStateException caught) {
                                    defaultError = caught;
                                }
                            } catch (IllegalStateException caught) {
                                case17Error = caught;
                                break firstCase17Failed;
                            }
                        }
                        try {
                            throw a(defaultError);
                        } catch (IllegalStateException caught) {
                            case17Error = caught;
                            break firstCase17Failed;
                        }
                    }
                    try {
                        try {
                            args[0] = b(820629270 - (char) -2887, -820498200 + -(char) -8732, (int) key);
                            if (predicate) {
                                break firstCase8;
                            }
                            break first;
                        } catch (IllegalStateException caught) {
                            case17Error = caught;
                        }
                    } catch (IllegalStateException caught) {
                        error = caught;
                        throw a(error);
                    }
                }
                try {
                    throw a(case17Error);
                } catch (IllegalStateException caught) {
                    error = caught;
                    throw a(error);
                }
            }
            try {
                args[0] = b(820629270 - (char) -2888, -820498200 + -(char) -8339, (int) key);
                break first;
            } catch (IllegalStateException caught) {
                error = caught;
            }
            throw a(error);
        }
        second: {
            IllegalStateException error;
            secondCase9: {
                IllegalStateException case6Error;
                secondCase6Failed: {
                    secondCase6: {
                        IllegalStateException case45Error;
                        secondCase45Failed: {
                            secondCase45: {
                                IllegalStateException case23Error;
                                secondCase23Failed: {
                                    secondCase23: {
                                        IllegalStateException paramError;
                                        secondParamFailed: {
                                            try {
                                                switch (code) {
                                                    case 1:
                                                    case 7:
                                                    case 8:
                                                        break;
                                                    case 2:
                                                    case 3:
                                                        break secondCase23;
                                                    case 4:
                                                    case 5:
                                                        break secondCase45;
                                                    case 6:
                                                        break secondCase6;
                                                    case 9:
                                                        break secondCase9;
                                                    default:
                                                        args[1] = b(820629270 - (char) -2889, 820629270 - (char) -3546,
                                                                (int) key);
                                                        if (predicate) {
                                                            break;
                                                        }
                                                        break second;
                                                }
                                            } catch (IllegalStateException caught) {
                                                try {
                                                    throw a(caught);
                                                } catch (IllegalStateException rethrown) {
                                                    paramError = rethrown;
                                                    break secondParamFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[1] = b(820629270 - (char) -2874, -820629270 - -(char) -12061,
                                                            (int) key);
                                                    if (predicate) {
                                                        break secondCase23;
                                                    }
                                                    break second;
                                                } catch (IllegalStateException caught) {
                                                    paramError = caught;
                                                }
                                            } catch (IllegalStateException caught) {
                                                case23Error = caught;
                                                break secondCase23Failed;
                                            }
                                        }
                                        try {
                                            throw a(paramError);
                                        } catch (IllegalStateException caught) {
                                            case23Error = caught;
                                            break secondCase23Failed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[1] = b(820629270 - (char) -2875, -820498200 + -(char) -9527, (int) key);
                                            if (predicate) {
                                                break secondCase45;
                                            }
                                            break second;
                                        } catch (IllegalStateException caught) {
                                            case23Error = caught;
                                        }
                                    } catch (IllegalStateException caught) {
                                        case45Error = caught;
                                        break secondCase45Failed;
                                    }
                                }
                                try {
                                    throw a(case23Error);
                                } catch (IllegalStateException caught) {
                                    case45Error = caught;
                                    break secondCase45Failed;
                                }
                            }
                            try {
                                try {
                                    args[1] = b(820629270 - (char) -2876, -820629270 - -(char) -9514, (int) key);
                                    if (predicate) {
                                        break secondCase6;
                                    }
                                    break second;
                                } catch (IllegalStateException caught) {
                                    case45Error = caught;
                                }
                            } catch (IllegalStateException caught) {
                                case6Error = caught;
                                break secondCase6Failed;
                            }
                        }
                        try {
                            throw a(case45Error);
                        } catch (IllegalStateException caught) {
                            case6Error = caught;
                            break secondCase6Failed;
                        }
                    }
                    try {
                        try {
                            args[1] = b(820629270 - (char) -2877, 820498200 + (char) -18056, (int) key);
                            if (predicate) {
                                break secondCase9;
                            }
                            break second;
                        } catch (IllegalStateException caught) {
                            case6Error = caught;
                        }
                    } catch (IllegalStateException caught) {
                        error = caught;
                        throw a(error);
                    }
                }
                try {
                    throw a(case6Error);
                } catch (IllegalStateException caught) {
                    error = caught;
                    throw a(error);
                }
            }
            try {
                args[1] = b(820629270 - (char) -2878, -820498200 + -(char) -11482, (int) key);
                break second;
            } catch (IllegalStateException caught) {
                error = caught;
            }
            throw a(error);
        }
        third: {
            IllegalStateException error;
            thirdCase8: {
                IllegalStateException case7Error;
                thirdCase7Failed: {
                    thirdCase7: {
                        IllegalStateException case1Error;
                        thirdCase1Failed: {
                            try {
                                switch (code) {
                                    case 1:
                                        break;
                                    case 7:
                                        break thirdCase7;
                                    case 8:
                                        break thirdCase8;
                                    default:
                                        if (predicate) {
                                            break;
                                        }
                                        break third;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw a(caught);
                                } catch (IllegalStateException rethrown) {
                                    case1Error = rethrown;
                                    break thirdCase1Failed;
                                }
                            }
                            try {
                                try {
                                    args[2] = b(820629270 - (char) -2879, -820629270 - -(char) -11606, (int) key);
                                    if (predicate) {
                                        break thirdCase7;
                                    }
                                    break third;
                                } catch (IllegalStateException caught) {
                                    case1Error = caught;
                                }
                            } catch (IllegalStateException caught) {
                                case7Error = caught;
                                break thirdCase7Failed;
                            }
                        }
                        try {
                            throw a(case1Error);
                        } catch (IllegalStateException caught) {
                            case7Error = caught;
                            break thirdCase7Failed;
                        }
                    }
                    try {
                        try {
                            args[2] = b(820629270 - (char) -2880, -820498200 + -(char) -16539, (int) key);
                            if (predicate) {
                                break thirdCase8;
                            }
                            break third;
                        } catch (IllegalStateException caught) {
                            case7Error = caught;
                        }
                    } catch (IllegalStateException caught) {
                        error = caught;
                        throw a(error);
                    }
                }
                try {
                    throw a(case7Error);
                } catch (IllegalStateException caught) {
                    error = caught;
                    throw a(error);
                }
            }
            try {
                args[2] = b(820629270 - (char) -2881, 820498200 + (char) -14198, (int) key);
                break third;
            } catch (IllegalStateException caught) {
                error = caught;
            }
            throw a(error);
        }
        RuntimeException exception;
        build: {
            String message;
            try {
                message = String.format(format, args);
                switch (code) {
                    case 1:
                    case 7:
                    case 8:
                        break;
                    default:
                        exception = new IllegalStateException(message);
                        break build;
                }
            } catch (IllegalStateException caught) {
                throw a(caught);
            }
            exception = new IllegalArgumentException(message);
        }
        throw exception;
    }

    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decodes and caches an entry of the string table.
    private static String b(int id, int seed, int key) {
        int slot = (id ^ key ^ 0x7811) & 0xffff;
        if (J2.c[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int layerKey;
            switch (chars[0] & 0xff) {
                case 0: layerKey = 119; break;
                case 1: layerKey = 19; break;
                case 2: layerKey = 20; break;
                case 3: layerKey = 141; break;
                case 4: layerKey = 200; break;
                case 5: layerKey = 22; break;
                case 6: layerKey = 214; break;
                case 7: layerKey = 255; break;
                case 8: layerKey = 163; break;
                case 9: layerKey = 26; break;
                case 10: layerKey = 175; break;
                case 11: layerKey = 131; break;
                case 12: layerKey = 18; break;
                case 13: layerKey = 122; break;
                case 14: layerKey = 71; break;
                case 15: layerKey = 205; break;
                case 16: layerKey = 179; break;
                case 17: layerKey = 144; break;
                case 18: layerKey = 38; break;
                case 19: layerKey = 116; break;
                case 20: layerKey = 238; break;
                case 21: layerKey = 115; break;
                case 22: layerKey = 74; break;
                case 23: layerKey = 11; break;
                case 24: layerKey = 92; break;
                case 25: layerKey = 49; break;
                case 26: layerKey = 230; break;
                case 27: layerKey = 27; break;
                case 28: layerKey = 215; break;
                case 29: layerKey = 54; break;
                case 30: layerKey = 78; break;
                case 31: layerKey = 120; break;
                case 32: layerKey = 244; break;
                case 33: layerKey = 177; break;
                case 34: layerKey = 195; break;
                case 35: layerKey = 70; break;
                case 36: layerKey = 223; break;
                case 37: layerKey = 183; break;
                case 38: layerKey = 112; break;
                case 39: layerKey = 81; break;
                case 40: layerKey = 41; break;
                case 41: layerKey = 247; break;
                case 42: layerKey = 127; break;
                case 43: layerKey = 30; break;
                case 44: layerKey = 3; break;
                case 45: layerKey = 206; break;
                case 46: layerKey = 251; break;
                case 47: layerKey = 174; break;
                case 48: layerKey = 75; break;
                case 49: layerKey = 145; break;
                case 50: layerKey = 73; break;
                case 51: layerKey = 187; break;
                case 52: layerKey = 103; break;
                case 53: layerKey = 33; break;
                case 54: layerKey = 87; break;
                case 55: layerKey = 233; break;
                case 56: layerKey = 198; break;
                case 57: layerKey = 232; break;
                case 58: layerKey = 182; break;
                case 59: layerKey = 9; break;
                case 60: layerKey = 24; break;
                case 61: layerKey = 237; break;
                case 62: layerKey = 110; break;
                case 63: layerKey = 143; break;
                case 64: layerKey = 128; break;
                case 65: layerKey = 208; break;
                case 66: layerKey = 69; break;
                case 67: layerKey = 32; break;
                case 68: layerKey = 48; break;
                case 69: layerKey = 5; break;
                case 70: layerKey = 250; break;
                case 71: layerKey = 105; break;
                case 72: layerKey = 254; break;
                case 73: layerKey = 77; break;
                case 74: layerKey = 212; break;
                case 75: layerKey = 45; break;
                case 76: layerKey = 13; break;
                case 77: layerKey = 23; break;
                case 78: layerKey = 248; break;
                case 79: layerKey = 53; break;
                case 80: layerKey = 229; break;
                case 81: layerKey = 106; break;
                case 82: layerKey = 227; break;
                case 83: layerKey = 162; break;
                case 84: layerKey = 155; break;
                case 85: layerKey = 21; break;
                case 86: layerKey = 125; break;
                case 87: layerKey = 43; break;
                case 88: layerKey = 161; break;
                case 89: layerKey = 137; break;
                case 90: layerKey = 83; break;
                case 91: layerKey = 99; break;
                case 92: layerKey = 68; break;
                case 93: layerKey = 213; break;
                case 94: layerKey = 231; break;
                case 95: layerKey = 39; break;
                case 96: layerKey = 129; break;
                case 97: layerKey = 109; break;
                case 98: layerKey = 191; break;
                case 99: layerKey = 173; break;
                case 100: layerKey = 188; break;
                case 101: layerKey = 224; break;
                case 102: layerKey = 190; break;
                case 103: layerKey = 94; break;
                case 104: layerKey = 156; break;
                case 105: layerKey = 65; break;
                case 106: layerKey = 235; break;
                case 107: layerKey = 97; break;
                case 108: layerKey = 225; break;
                case 109: layerKey = 107; break;
                case 110: layerKey = 62; break;
                case 111: layerKey = 146; break;
                case 112: layerKey = 35; break;
                case 113: layerKey = 170; break;
                case 114: layerKey = 133; break;
                case 115: layerKey = 61; break;
                case 116: layerKey = 159; break;
                case 117: layerKey = 14; break;
                case 118: layerKey = 36; break;
                case 119: layerKey = 79; break;
                case 120: layerKey = 167; break;
                case 121: layerKey = 93; break;
                case 122: layerKey = 67; break;
                case 123: layerKey = 249; break;
                case 124: layerKey = 84; break;
                case 125: layerKey = 226; break;
                case 126: layerKey = 37; break;
                case 127: layerKey = 184; break;
                case 128: layerKey = 10; break;
                case 129: layerKey = 52; break;
                case 130: layerKey = 171; break;
                case 131: layerKey = 189; break;
                case 132: layerKey = 17; break;
                case 133: layerKey = 8; break;
                case 134: layerKey = 114; break;
                case 135: layerKey = 216; break;
                case 136: layerKey = 204; break;
                case 137: layerKey = 164; break;
                case 138: layerKey = 157; break;
                case 139: layerKey = 42; break;
                case 140: layerKey = 12; break;
                case 141: layerKey = 57; break;
                case 142: layerKey = 220; break;
                case 143: layerKey = 221; break;
                case 144: layerKey = 160; break;
                case 145: layerKey = 2; break;
                case 146: layerKey = 181; break;
                case 147: layerKey = 176; break;
                case 148: layerKey = 242; break;
                case 149: layerKey = 88; break;
                case 150: layerKey = 7; break;
                case 151: layerKey = 151; break;
                case 152: layerKey = 152; break;
                case 153: layerKey = 196; break;
                case 154: layerKey = 203; break;
                case 155: layerKey = 1; break;
                case 156: layerKey = 82; break;
                case 157: layerKey = 121; break;
                case 158: layerKey = 108; break;
                case 159: layerKey = 64; break;
                case 160: layerKey = 193; break;
                case 161: layerKey = 219; break;
                case 162: layerKey = 89; break;
                case 163: layerKey = 130; break;
                case 164: layerKey = 59; break;
                case 165: layerKey = 34; break;
                case 166: layerKey = 29; break;
                case 167: layerKey = 138; break;
                case 168: layerKey = 202; break;
                case 169: layerKey = 201; break;
                case 170: layerKey = 147; break;
                case 171: layerKey = 228; break;
                case 172: layerKey = 100; break;
                case 173: layerKey = 166; break;
                case 174: layerKey = 236; break;
                case 175: layerKey = 142; break;
                case 176: layerKey = 111; break;
                case 177: layerKey = 245; break;
                case 178: layerKey = 28; break;
                case 179: layerKey = 222; break;
                case 180: layerKey = 96; break;
                case 181: layerKey = 209; break;
                case 182: layerKey = 6; break;
                case 183: layerKey = 56; break;
                case 184: layerKey = 185; break;
                case 185: layerKey = 180; break;
                case 186: layerKey = 86; break;
                case 187: layerKey = 76; break;
                case 188: layerKey = 186; break;
                case 189: layerKey = 150; break;
                case 190: layerKey = 31; break;
                case 191: layerKey = 172; break;
                case 192: layerKey = 40; break;
                case 193: layerKey = 16; break;
                case 194: layerKey = 140; break;
                case 195: layerKey = 135; break;
                case 196: layerKey = 153; break;
                case 197: layerKey = 139; break;
                case 198: layerKey = 44; break;
                case 199: layerKey = 80; break;
                case 200: layerKey = 218; break;
                case 201: layerKey = 194; break;
                case 202: layerKey = 47; break;
                case 203: layerKey = 0; break;
                case 204: layerKey = 101; break;
                case 205: layerKey = 148; break;
                case 206: layerKey = 239; break;
                case 207: layerKey = 85; break;
                case 208: layerKey = 169; break;
                case 209: layerKey = 51; break;
                case 210: layerKey = 50; break;
                case 211: layerKey = 199; break;
                case 212: layerKey = 234; break;
                case 213: layerKey = 104; break;
                case 214: layerKey = 158; break;
                case 215: layerKey = 102; break;
                case 216: layerKey = 90; break;
                case 217: layerKey = 4; break;
                case 218: layerKey = 154; break;
                case 219: layerKey = 253; break;
                case 220: layerKey = 192; break;
                case 221: layerKey = 165; break;
                case 222: layerKey = 240; break;
                case 223: layerKey = 72; break;
                case 224: layerKey = 132; break;
                case 225: layerKey = 60; break;
                case 226: layerKey = 149; break;
                case 227: layerKey = 98; break;
                case 228: layerKey = 91; break;
                case 229: layerKey = 168; break;
                case 230: layerKey = 136; break;
                case 231: layerKey = 217; break;
                case 232: layerKey = 197; break;
                case 233: layerKey = 25; break;
                case 234: layerKey = 124; break;
                case 235: layerKey = 117; break;
                case 236: layerKey = 46; break;
                case 237: layerKey = 15; break;
                case 238: layerKey = 123; break;
                case 239: layerKey = 66; break;
                case 240: layerKey = 241; break;
                case 241: layerKey = 63; break;
                case 242: layerKey = 252; break;
                case 243: layerKey = 95; break;
                case 244: layerKey = 55; break;
                case 245: layerKey = 113; break;
                case 246: layerKey = 207; break;
                case 247: layerKey = 118; break;
                case 248: layerKey = 211; break;
                case 249: layerKey = 178; break;
                case 250: layerKey = 246; break;
                case 251: layerKey = 210; break;
                case 252: layerKey = 243; break;
                case 253: layerKey = 58; break;
                case 254: layerKey = 134; break;
                default: layerKey = 126; break;
            }
            int base = layerKey;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int n = 0; n < chars.length; n++) {
                int parity = n % 2;
                int pos = n;
                char ch = chars[pos];
                if (parity == 0) {
                    chars[pos] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
                } else {
                    chars[pos] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
                }
            }
            J2.c[slot] = new String(chars).intern();
        }
        return J2.c[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
