package com.intellij.ide.l.b;

import com.intellij.ide.l.O.t;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

public final class i {

    @NotNull
    public static final com.intellij.ide.l.G l;
    private static final String[] a;
    private static final String[] b;

    static {
        try {
            long seed = 70445564038643L;
            long argumentKey = seed ^ 0x5cf98901e1f8L;
            // Decodes the string table read by a(int, int, int).
            String[] decoded = new String[25];
            int count = 0;
            String data = "";
            int dataLength = "".length();
            char chunkLength = '\u0004';
            int position = -1;
            int chunkKey = 96;
            boolean lastPart = false;
            while (true) {
                position++;
                char[] chars = data.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 32;
                            break;
                        case 1:
                            mask = 37;
                            break;
                        case 2:
                            mask = 41;
                            break;
                        case 3:
                            mask = 96;
                            break;
                        case 4:
                            mask = 104;
                            break;
                        case 5:
                            mask = 11;
                            break;
                        default:
                            mask = 20;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                position += chunkLength;
                if (position < dataLength) {
                    chunkLength = data.charAt(position);
                    continue;
                }
                if (lastPart) {
                    break;
                }
                data = "";
                dataLength = "".length();
                chunkLength = '\u0015';
                position = -1;
                chunkKey = 54;
                lastPart = true;
            }
            a = decoded;
            b = new String[25];
            Object[] arguments = com.jetbrains.codeWithMe.model.p.a(a(489546450 - 4439,
                    -489546450 - -22648, (int) seed), argumentKey,
                    a(489546450 - 4440, 489546450 + 5664, (int) seed));
            Method method = com.jetbrains.codeWithMe.model.p.d(1048801681533441529L, seed);
            com.intellij.ide.l.G value;
            try {
                value = (com.intellij.ide.l.G) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            l = value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void l(long key, _h context, char keyPart) {
        try {
            long mixedKey = key << 16 | (long) keyPart << 48 >>> 48;
            long lookupKey = mixedKey ^ 0x1de2f67d12faL;
            long runKey = mixedKey ^ 0x4f2c65a3b530L;
            long releaseKey = mixedKey ^ 0x13b7e42613a0L;
            Object[] arguments = com.jetbrains.codeWithMe.model.p.a(lookupKey);
            Method method = com.jetbrains.codeWithMe.model.p.d(-2883392630021807552L, mixedKey);
            try {
                method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                String expected = a(1052492100 - (char) -18865, 1052492100 - (char) -31922, (int) mixedKey);
                Object[] propertyArguments = com.jetbrains.codeWithMe.model.p.a(a(1052492100 - (char) -18864,
                        1052492100 - 30132, (int) mixedKey));
                Method propertyMethod = com.jetbrains.codeWithMe.model.p.d(-2915104832275825118L, mixedKey);
                String actual;
                try {
                    actual = (String) propertyMethod.invoke(null, propertyArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object runner = expected.equalsIgnoreCase(actual) ? new B() : new R();
                Object[] runArguments = com.jetbrains.codeWithMe.model.p.a(context, runKey);
                Method runMethod = com.jetbrains.codeWithMe.model.p.d(-3093999726727613467L, mixedKey);
                try {
                    runMethod.invoke(runner, runArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                Object[] instanceArguments = com.jetbrains.codeWithMe.model.p.a(lookupKey);
                Method instanceMethod = com.jetbrains.codeWithMe.model.p.d(-2883392630021807552L, mixedKey);
                Object instance;
                try {
                    instance = instanceMethod.invoke(null, instanceArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] releaseArguments = com.jetbrains.codeWithMe.model.p.a(releaseKey);
                Method releaseMethod = com.jetbrains.codeWithMe.model.p.d(-2906290810270385518L, mixedKey);
                try {
                    releaseMethod.invoke(instance, releaseArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean t(long key) {
        Window[] windows = Window.getWindows();
        int length = windows.length;
        boolean flag = s.l();
        int index = 0;
        while (index < length) {
            Window window = windows[index];
            if (key >= 0L && flag) {
                if (window instanceof Frame && window.isVisible()) {
                    return true;
                }
            }
            index++;
            if (!flag) {
                break;
            }
        }
        return false;
    }

    public static boolean l(long key) {
        boolean flag = s.l();
        CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
        if (key >= 0L && flag && isInitialStart == null) {
            return false;
        }
        boolean completed = isInitialStart.isCompleted();
        if (!flag) {
            return completed;
        }
        return !completed;
    }

    public static boolean l(@NotNull com.intellij.ide.l.G target, long key) {
        try {
            boolean flag = s.t();
            if (key >= 0L && !flag && target == null) {
                Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(0);
                Method reportMethod = com.jetbrains.codeWithMe.model.p.d(8465895139730531816L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return target
                    == (com.intellij.ide.l.G) com.jetbrains.codeWithMe.model.p.c(8465514101565306007L, key).get(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean O(@NotNull com.intellij.ide.l.G target, @NotNull _h context, long key) {
        try {
            long checkKey = key ^ 0x78e23da75cbdL;
            boolean flag = s.t();
            if (target == null) {
                Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(1);
                Method reportMethod = com.jetbrains.codeWithMe.model.p.d(4195563737836317357L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key > 0L && context == null) {
                Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(2);
                Method reportMethod = com.jetbrains.codeWithMe.model.p.d(4195563737836317357L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String expected = a(1687526250 - (char) -19031, -1687526250 - -(char) -19876, (int) key);
            Object[] propertyArguments = com.jetbrains.codeWithMe.model.p.a(a(1687526250 - (char) -19030,
                    1687526250 - (char) -24255, (int) key));
            Method propertyMethod = com.jetbrains.codeWithMe.model.p.d(4088535026445275412L, key);
            String actual;
            try {
                actual = (String) propertyMethod.invoke(null, propertyArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean matches = expected.equalsIgnoreCase(actual);
            if (flag) {
                return matches;
            }
            if (matches) {
                return true;
            }
            Object[] checkArguments = com.jetbrains.codeWithMe.model.p.a(checkKey, target, context);
            Method checkMethod = com.jetbrains.codeWithMe.model.p.d(4090927126759706962L, key);
            try {
                return (Boolean) checkMethod.invoke(null, checkArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean l(@NotNull long key, @NotNull com.intellij.ide.l.G target, @NotNull _h context) {
        try {
            long lookupKey = key ^ 0x3e5efee0a1e4L;
            long lookupKeyHigh = lookupKey >>> 16;
            int lookupKeyLow = (int) (lookupKey << 48 >>> 48);
            long compareKey = key ^ 0x2d1c8b5ab44L;
            boolean flag = s.l();
            if (target == null) {
                Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(3);
                Method reportMethod = com.jetbrains.codeWithMe.model.p.d(7387269118419351056L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && context == null) {
                Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(4);
                Method reportMethod = com.jetbrains.codeWithMe.model.p.d(7387269118419351056L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] lookupArguments = com.jetbrains.codeWithMe.model.p.a(lookupKeyHigh, (char) lookupKeyLow);
            Method lookupMethod = com.jetbrains.codeWithMe.model.p.d(7246959399667272119L, key);
            com.intellij.ide.l.G current;
            try {
                current = (com.intellij.ide.l.G) lookupMethod.invoke(context, lookupArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean equals = target.equals(current);
            if (key > 0L && flag) {
                if (equals) {
                    return false;
                }
                Object[] compareArguments = com.jetbrains.codeWithMe.model.p.a(compareKey, target);
                Method compareMethod = com.jetbrains.codeWithMe.model.p.d(7449683983978553994L, key);
                try {
                    equals = (Boolean) compareMethod.invoke(context, compareArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!flag) {
                return equals;
            }
            if (equals) {
                return false;
            }
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean t(@NotNull com.intellij.ide.l.G target, @NotNull long key, @NotNull _h context) {
        try {
            long resolveKey = key ^ 0x286116024e10L;
            long resolveKeyHigh = resolveKey >>> 16;
            int resolveKeyLow = (int) (resolveKey << 48 >>> 48);
            long checkKey = key ^ 0x1c6eb2409856L;
            boolean flag = s.l();
            if (target == null) {
                Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(5);
                Method reportMethod = com.jetbrains.codeWithMe.model.p.d(-1431115725817135945L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object resolved = context;
            if (key >= 0L) {
                if (flag && context == null) {
                    Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(6);
                    Method reportMethod = com.jetbrains.codeWithMe.model.p.d(-1431115725817135945L, key);
                    try {
                        reportMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] resolveArguments = com.jetbrains.codeWithMe.model.p.a(resolveKeyHigh, (char) resolveKeyLow,
                        target);
                Method resolveMethod = com.jetbrains.codeWithMe.model.p.d(-1286169965045181697L, key);
                try {
                    resolved = resolveMethod.invoke(context, resolveArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.l.B entry = (com.intellij.ide.l.B) resolved;
            Object checked = entry;
            if (key >= 0L) {
                if (flag && entry == null) {
                    return false;
                }
                Object[] checkArguments = com.jetbrains.codeWithMe.model.p.a(checkKey);
                Method checkMethod = com.jetbrains.codeWithMe.model.p.d(-1232165059811090800L, key);
                try {
                    checked = checkMethod.invoke(entry, checkArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean result = (Boolean) checked;
            if (!flag) {
                return result;
            }
            if (!result) {
                return false;
            }
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    static t l(@NotNull long key, @NotNull _h context) {
        try {
            long targetKey = key ^ 0x59ff79f1a8fdL;
            long targetKeyHigh = targetKey >>> 16;
            int targetKeyLow = (int) (targetKey << 48 >>> 48);
            long resolveKey = key ^ 0x320b54bbcdaeL;
            long resolveKeyHigh = resolveKey >>> 16;
            int resolveKeyLow = (int) (resolveKey << 48 >>> 48);
            long firstCheckKey = key ^ 0x47d2a18039c0L;
            long optionsKey = key ^ 0x4c3d421c1984L;
            long stateKey = key ^ 0x7f16d860169fL;
            long secondCheckKey = key ^ 0x19b37e99d5b9L;
            long secondCheckKeyHigh = secondCheckKey >>> 16;
            int secondCheckKeyLow = (int) (secondCheckKey << 48 >>> 48);
            long thirdCheckKey = key ^ 0x4f312a5e46e7L;
            long fourthCheckKey = key ^ 0x1eb92c712fa5L;
            long fifthCheckKey = key ^ 0x71e2c5ee983bL;
            boolean flag = s.t();
            if (!flag && context == null) {
                Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(7);
                Method reportMethod = com.jetbrains.codeWithMe.model.p.d(8042793133975027465L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] targetArguments = com.jetbrains.codeWithMe.model.p.a(targetKeyHigh, (char) targetKeyLow);
            Method targetMethod = com.jetbrains.codeWithMe.model.p.d(7893464946007703726L, key);
            com.intellij.ide.l.G target;
            try {
                target = (com.intellij.ide.l.G) targetMethod.invoke(context, targetArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object resolved = target;
            if (key > 0L) {
                if (target == null) {
                    t result = (t) com.jetbrains.codeWithMe.model.p.c(8042350604179487280L, key).get(null);
                    if (result != null) {
                        return result;
                    }
                    Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(8);
                    Method reportMethod = com.jetbrains.codeWithMe.model.p.d(8042793133975027465L, key);
                    try {
                        reportMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return result;
                }
                Object[] resolveArguments = com.jetbrains.codeWithMe.model.p.a(resolveKeyHigh, (char) resolveKeyLow,
                        target);
                Method resolveMethod = com.jetbrains.codeWithMe.model.p.d(7897204133399957825L, key);
                try {
                    resolved = resolveMethod.invoke(context, resolveArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.l.B entry = (com.intellij.ide.l.B) resolved;
            if (key > 0L && !flag && entry == null) {
                t result = (t) com.jetbrains.codeWithMe.model.p.c(8042350604179487280L, key).get(null);
                if (result != null) {
                    return result;
                }
                Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(9);
                Method reportMethod = com.jetbrains.codeWithMe.model.p.d(8042793133975027465L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return result;
            }
            if (!flag) {
                Object[] checkArguments = com.jetbrains.codeWithMe.model.p.a(firstCheckKey);
                Method checkMethod = com.jetbrains.codeWithMe.model.p.d(7864037673798005129L, key);
                boolean matched;
                try {
                    matched = (Boolean) checkMethod.invoke(entry, checkArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (matched) {
                    t result = (t) com.jetbrains.codeWithMe.model.p.c(8042576096766080205L, key).get(null);
                    if (result != null) {
                        return result;
                    }
                    Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(10);
                    Method reportMethod = com.jetbrains.codeWithMe.model.p.d(8042793133975027465L, key);
                    try {
                        reportMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return result;
                }
            }
            Object[] optionsArguments = com.jetbrains.codeWithMe.model.p.a(optionsKey);
            Method optionsMethod = com.jetbrains.codeWithMe.model.p.d(7883056069057379824L, key);
            Object optionsValue;
            try {
                optionsValue = optionsMethod.invoke(entry, optionsArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.jbaccount.F.O options = (com.intellij.jbaccount.F.O) optionsValue;
            Object state = options;
            if (key > 0L) {
                if (!flag && options == null) {
                    t result = (t) com.jetbrains.codeWithMe.model.p.c(8042350604179487280L, key).get(null);
                    if (result != null) {
                        return result;
                    }
                    Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(11);
                    Method reportMethod = com.jetbrains.codeWithMe.model.p.d(8042793133975027465L, key);
                    try {
                        reportMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return result;
                }
                Object[] stateArguments = com.jetbrains.codeWithMe.model.p.a(stateKey);
                Method stateMethod = com.jetbrains.codeWithMe.model.p.d(7989103120463504701L, key);
                try {
                    state = stateMethod.invoke(options, stateArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean active = (Boolean) state;
            if (!flag) {
                if (active) {
                    t result = (t) com.jetbrains.codeWithMe.model.p.c(8042499428436826730L, key).get(null);
                    if (result != null) {
                        return result;
                    }
                    Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(12);
                    Method reportMethod = com.jetbrains.codeWithMe.model.p.d(8042793133975027465L, key);
                    try {
                        reportMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return result;
                }
                Object[] secondArguments = com.jetbrains.codeWithMe.model.p.a(secondCheckKeyHigh,
                        (char) secondCheckKeyLow);
                Method secondMethod = com.jetbrains.codeWithMe.model.p.d(7988947575005172266L, key);
                try {
                    active = (Boolean) secondMethod.invoke(options, secondArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (active) {
                    t result = (t) com.jetbrains.codeWithMe.model.p.c(8042274623595302233L, key).get(null);
                    if (result != null) {
                        return result;
                    }
                    Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(13);
                    Method reportMethod = com.jetbrains.codeWithMe.model.p.d(8042793133975027465L, key);
                    try {
                        reportMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return result;
                }
                Object[] thirdArguments = com.jetbrains.codeWithMe.model.p.a(thirdCheckKey);
                Method thirdMethod = com.jetbrains.codeWithMe.model.p.d(7988863417305997773L, key);
                try {
                    active = (Boolean) thirdMethod.invoke(options, thirdArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (active) {
                    t result = (t) com.jetbrains.codeWithMe.model.p.c(8042026200385746963L, key).get(null);
                    if (result != null) {
                        return result;
                    }
                    Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(14);
                    Method reportMethod = com.jetbrains.codeWithMe.model.p.d(8042793133975027465L, key);
                    try {
                        reportMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return result;
                }
                Object[] fourthArguments = com.jetbrains.codeWithMe.model.p.a(fourthCheckKey);
                Method fourthMethod = com.jetbrains.codeWithMe.model.p.d(7984901221280506274L, key);
                try {
                    active = (Boolean) fourthMethod.invoke(options, fourthArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (active) {
                    t result = (t) com.jetbrains.codeWithMe.model.p.c(8042171909632655176L, key).get(null);
                    if (result != null) {
                        return result;
                    }
                    Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(15);
                    Method reportMethod = com.jetbrains.codeWithMe.model.p.d(8042793133975027465L, key);
                    try {
                        reportMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return result;
                }
                Object[] fifthArguments = com.jetbrains.codeWithMe.model.p.a(fifthCheckKey);
                Method fifthMethod = com.jetbrains.codeWithMe.model.p.d(7988968354874814397L, key);
                try {
                    active = (Boolean) fifthMethod.invoke(options, fifthArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (active) {
                t result = (t) com.jetbrains.codeWithMe.model.p.c(8041865272405021241L, key).get(null);
                if (result != null) {
                    return result;
                }
                Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(16);
                Method reportMethod = com.jetbrains.codeWithMe.model.p.d(8042793133975027465L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return result;
            }
            t result = (t) com.jetbrains.codeWithMe.model.p.c(8042143346490765165L, key).get(null);
            if (key > 0L && result == null) {
                Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(17);
                Method reportMethod = com.jetbrains.codeWithMe.model.p.d(8042793133975027465L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nls
    @NotNull
    static String l(@NotNull _h context, long key) {
        try {
            long messageKey = key ^ 0x6773219f2172L;
            long targetKey = key ^ 0x38d55d505a2aL;
            long targetKeyHigh = targetKey >>> 16;
            int targetKeyLow = (int) (targetKey << 48 >>> 48);
            boolean flag = s.t();
            if (!flag && context == null) {
                Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(18);
                Method reportMethod = com.jetbrains.codeWithMe.model.p.d(-7112630133060940322L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object value = context;
            if (key <= 0L || !flag) {
                if (key > 0L) {
                    Object[] stateArguments = com.jetbrains.codeWithMe.model.p.d();
                    Method stateMethod = com.jetbrains.codeWithMe.model.p.d(-7169911352670293688L, key);
                    try {
                        value = stateMethod.invoke(context, stateArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if ((Boolean) value) {
                    String message = a(-92011140 + -(char) -15672, -92011140 + -(char) -15298, (int) key);
                    Object[] messageArguments = com.jetbrains.codeWithMe.model.p.a(message, messageKey, new Object[0]);
                    Method messageMethod = com.jetbrains.codeWithMe.model.p.d(-6960026521812737323L, key);
                    try {
                        message = (String) messageMethod.invoke(null, messageArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (message != null) {
                        return message;
                    }
                    Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(19);
                    Method reportMethod = com.jetbrains.codeWithMe.model.p.d(-7112630133060940322L, key);
                    try {
                        reportMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return message;
                }
                Object[] targetArguments = com.jetbrains.codeWithMe.model.p.a(targetKeyHigh, (char) targetKeyLow);
                Method targetMethod = com.jetbrains.codeWithMe.model.p.d(-6963592353560366471L, key);
                Object target;
                try {
                    target = targetMethod.invoke(context, targetArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] wrapArguments = com.jetbrains.codeWithMe.model.p.a(target);
                Method wrapMethod = com.jetbrains.codeWithMe.model.p.d(-6935613686098340684L, key);
                Object wrapped;
                try {
                    wrapped = wrapMethod.invoke(null, wrapArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] mapArguments = com.jetbrains.codeWithMe.model.p.a((Function<com.intellij.ide.l.G, String>) item -> {
                    try {
                        long lambdaKey = 72611765018724L;
                        Object[] nameArguments = com.jetbrains.codeWithMe.model.p.a(item);
                        Method nameMethod = com.jetbrains.codeWithMe.model.p.d(-2147258931882450429L, lambdaKey);
                        try {
                            return (String) nameMethod.invoke(context, nameArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method mapMethod = com.jetbrains.codeWithMe.model.p.d(-6944533280069800002L, key);
                Object mapped;
                try {
                    mapped = mapMethod.invoke(wrapped, mapArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] fallbackArguments = com.jetbrains.codeWithMe.model.p.a((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance()
                        .getVersionName());
                Method fallbackMethod = com.jetbrains.codeWithMe.model.p.d(-7112578353706219675L, key);
                try {
                    value = fallbackMethod.invoke(mapped, fallbackArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) value;
            if (!flag) {
                if (StringUtil.isEmptyOrSpaces(text)) {
                    String message = a(-92011140 + -(char) -15673, 92011140 + (char) -6079, (int) key);
                    Object[] messageArguments = com.jetbrains.codeWithMe.model.p.a(message, messageKey, new Object[0]);
                    Method messageMethod = com.jetbrains.codeWithMe.model.p.d(-6960026521812737323L, key);
                    try {
                        message = (String) messageMethod.invoke(null, messageArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (message != null) {
                        return message;
                    }
                    Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(20);
                    Method reportMethod = com.jetbrains.codeWithMe.model.p.d(-7112630133060940322L, key);
                    try {
                        reportMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return message;
                }
                if (text.length() > 25) {
                    text = text.substring(0, 24) + a(-92011140 + -(char) -15674, 92011140 + (char) -12915, (int) key);
                }
            }
            String result = a(-92011140 + -(char) -15675, -92011140 + -(char) -20608, (int) key);
            if (!flag) {
                Object[] resultArguments = com.jetbrains.codeWithMe.model.p.a(result, messageKey, new Object[]{text});
                Method resultMethod = com.jetbrains.codeWithMe.model.p.d(-6960026521812737323L, key);
                try {
                    result = (String) resultMethod.invoke(null, resultArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (result != null) {
                    return result;
                }
                Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(21);
                Method reportMethod = com.jetbrains.codeWithMe.model.p.d(-7112630133060940322L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return result;
            }
            Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(1);
            Method reportMethod = com.jetbrains.codeWithMe.model.p.d(-7112630133060940322L, key);
            try {
                reportMethod.invoke(null, reportArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public static @Unmodifiable List l(long key, char keyPart) {
        try {
            long mixedKey = key << 16 | (long) keyPart << 48 >>> 48;
            List list = ContainerUtil.filter(PluginManager.getPlugins(), (IdeaPluginDescriptor descriptor) -> {
                try {
                    long lambdaKey = 35365535269474L;
                    boolean flag = s.t();
                    if (!flag && descriptor.isEnabled()) {
                        return false;
                    }
                    if (descriptor.getProductCode() != null) {
                        return true;
                    }
                    return ((PluginId) com.jetbrains.codeWithMe.model.p.c(-4592189563955888989L, lambdaKey).get(null))
                            .equals(descriptor.getPluginId());
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            if (list == null) {
                Object[] reportArguments = com.jetbrains.codeWithMe.model.p.a(22);
                Method reportMethod = com.jetbrains.codeWithMe.model.p.d(-1827428666808224201L, mixedKey);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return list;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Formats and throws the error for the failed check with the given index.
    private static void l(int index) {
        long key = 126852173354680L;
        boolean flag = s.t();
        String format;
        switch (index) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 21:
            case 22:
                format = a(-314305860 - -30583, -314305860 - -(char) -5567, (int) key);
                break;
            default:
                format = a(-314305860 - -30582, 314305860 - (char) -8120, (int) key);
                break;
        }
        int size = index;
        if (!flag) {
            switch (index) {
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 19:
                case 20:
                case 21:
                case 22:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] arguments = new Object[size];
        if (!flag) {
            switch (index) {
                case 2:
                case 4:
                case 6:
                case 7:
                case 18:
                    arguments[0] = a(-314305860 - -30585, -314305860 - -(char) -13544, (int) key);
                    break;
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 19:
                case 20:
                case 21:
                case 22:
                    arguments[0] = a(-314305860 - -30586, -314305860 - -(char) -25039, (int) key);
                    break;
                default:
                    arguments[0] = a(-314305860 - -30584, -314305860 - -28619, (int) key);
                    break;
            }
        }
        switch (index) {
            default:
                arguments[1] = a(-314305860 - -30587, 314305860 - (char) -32346, (int) key);
                if (!flag) {
                    break;
                }
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                arguments[1] = a(-314305860 - -30572, -314305860 - -30485, (int) key);
                if (!flag) {
                    break;
                }
            case 19:
            case 20:
            case 21:
                arguments[1] = a(-314305860 - -30573, 314305860 - (char) -19356, (int) key);
                if (!flag) {
                    break;
                }
            case 22:
                arguments[1] = a(-314305860 - -30574, -314305860 - -(char) -19230, (int) key);
                break;
        }
        switch (index) {
            default:
                arguments[2] = a(-314305860 - -30575, 314305860 - (char) -12521, (int) key);
                if (!flag) {
                    break;
                }
            case 1:
            case 2:
                arguments[2] = a(-314305860 - -30576, 314305860 - 31447, (int) key);
                if (!flag) {
                    break;
                }
            case 3:
            case 4:
                arguments[2] = a(-314305860 - -30577, 314305860 - 29993, (int) key);
                if (!flag) {
                    break;
                }
            case 5:
            case 6:
                arguments[2] = a(-314305860 - -30578, -314305860 - -(char) -7351, (int) key);
                if (!flag) {
                    break;
                }
            case 7:
                arguments[2] = a(-314305860 - -30579, 314305860 - (char) -10264, (int) key);
                if (!flag) {
                    break;
                }
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 21:
            case 22:
                if (!flag) {
                    break;
                }
            case 18:
                arguments[2] = a(-314305860 - -30564, -314305860 - -(char) -31200, (int) key);
                break;
        }
        String message = String.format(format, arguments);
        RuntimeException exception;
        switch (index) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 21:
            case 22:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    private static String a(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffffdc80) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 244;
                    break;
                case 1:
                    shift = 55;
                    break;
                case 2:
                    shift = 172;
                    break;
                case 3:
                    shift = 14;
                    break;
                case 4:
                    shift = 145;
                    break;
                case 5:
                    shift = 217;
                    break;
                case 6:
                    shift = 103;
                    break;
                case 7:
                    shift = 2;
                    break;
                case 8:
                    shift = 47;
                    break;
                case 9:
                    shift = 250;
                    break;
                case 10:
                    shift = 216;
                    break;
                case 11:
                    shift = 161;
                    break;
                case 12:
                    shift = 91;
                    break;
                case 13:
                    shift = 255;
                    break;
                case 14:
                    shift = 128;
                    break;
                case 15:
                    shift = 10;
                    break;
                case 16:
                    shift = 213;
                    break;
                case 17:
                    shift = 180;
                    break;
                case 18:
                    shift = 100;
                    break;
                case 19:
                    shift = 93;
                    break;
                case 20:
                    shift = 29;
                    break;
                case 21:
                    shift = 21;
                    break;
                case 22:
                    shift = 79;
                    break;
                case 23:
                    shift = 149;
                    break;
                case 24:
                    shift = 58;
                    break;
                case 25:
                    shift = 209;
                    break;
                case 26:
                    shift = 114;
                    break;
                case 27:
                    shift = 174;
                    break;
                case 28:
                    shift = 155;
                    break;
                case 29:
                    shift = 173;
                    break;
                case 30:
                    shift = 206;
                    break;
                case 31:
                    shift = 184;
                    break;
                case 32:
                    shift = 98;
                    break;
                case 33:
                    shift = 175;
                    break;
                case 34:
                    shift = 116;
                    break;
                case 35:
                    shift = 69;
                    break;
                case 36:
                    shift = 97;
                    break;
                case 37:
                    shift = 35;
                    break;
                case 38:
                    shift = 160;
                    break;
                case 39:
                    shift = 90;
                    break;
                case 40:
                    shift = 142;
                    break;
                case 41:
                    shift = 188;
                    break;
                case 42:
                    shift = 37;
                    break;
                case 43:
                    shift = 158;
                    break;
                case 44:
                    shift = 96;
                    break;
                case 45:
                    shift = 30;
                    break;
                case 46:
                    shift = 46;
                    break;
                case 47:
                    shift = 248;
                    break;
                case 48:
                    shift = 178;
                    break;
                case 49:
                    shift = 201;
                    break;
                case 50:
                    shift = 214;
                    break;
                case 51:
                    shift = 162;
                    break;
                case 52:
                    shift = 39;
                    break;
                case 53:
                    shift = 64;
                    break;
                case 54:
                    shift = 239;
                    break;
                case 55:
                    shift = 122;
                    break;
                case 56:
                    shift = 221;
                    break;
                case 57:
                    shift = 143;
                    break;
                case 58:
                    shift = 66;
                    break;
                case 59:
                    shift = 212;
                    break;
                case 60:
                    shift = 59;
                    break;
                case 61:
                    shift = 200;
                    break;
                case 62:
                    shift = 190;
                    break;
                case 63:
                    shift = 4;
                    break;
                case 64:
                    shift = 61;
                    break;
                case 65:
                    shift = 211;
                    break;
                case 66:
                    shift = 254;
                    break;
                case 67:
                    shift = 80;
                    break;
                case 68:
                    shift = 210;
                    break;
                case 69:
                    shift = 16;
                    break;
                case 70:
                    shift = 99;
                    break;
                case 71:
                    shift = 136;
                    break;
                case 72:
                    shift = 148;
                    break;
                case 73:
                    shift = 196;
                    break;
                case 74:
                    shift = 19;
                    break;
                case 75:
                    shift = 51;
                    break;
                case 76:
                    shift = 11;
                    break;
                case 77:
                    shift = 135;
                    break;
                case 78:
                    shift = 74;
                    break;
                case 79:
                    shift = 28;
                    break;
                case 80:
                    shift = 249;
                    break;
                case 81:
                    shift = 134;
                    break;
                case 82:
                    shift = 89;
                    break;
                case 83:
                    shift = 240;
                    break;
                case 84:
                    shift = 130;
                    break;
                case 85:
                    shift = 195;
                    break;
                case 86:
                    shift = 179;
                    break;
                case 87:
                    shift = 84;
                    break;
                case 88:
                    shift = 73;
                    break;
                case 89:
                    shift = 50;
                    break;
                case 90:
                    shift = 237;
                    break;
                case 91:
                    shift = 40;
                    break;
                case 92:
                    shift = 144;
                    break;
                case 93:
                    shift = 198;
                    break;
                case 94:
                    shift = 34;
                    break;
                case 95:
                    shift = 7;
                    break;
                case 96:
                    shift = 140;
                    break;
                case 97:
                    shift = 13;
                    break;
                case 98:
                    shift = 49;
                    break;
                case 99:
                    shift = 247;
                    break;
                case 100:
                    shift = 253;
                    break;
                case 101:
                    shift = 75;
                    break;
                case 102:
                    shift = 153;
                    break;
                case 103:
                    shift = 191;
                    break;
                case 104:
                    shift = 124;
                    break;
                case 105:
                    shift = 123;
                    break;
                case 106:
                    shift = 215;
                    break;
                case 107:
                    shift = 243;
                    break;
                case 108:
                    shift = 0;
                    break;
                case 109:
                    shift = 147;
                    break;
                case 110:
                    shift = 232;
                    break;
                case 111:
                    shift = 189;
                    break;
                case 112:
                    shift = 236;
                    break;
                case 113:
                    shift = 107;
                    break;
                case 114:
                    shift = 26;
                    break;
                case 115:
                    shift = 86;
                    break;
                case 116:
                    shift = 43;
                    break;
                case 117:
                    shift = 81;
                    break;
                case 118:
                    shift = 12;
                    break;
                case 119:
                    shift = 156;
                    break;
                case 120:
                    shift = 235;
                    break;
                case 121:
                    shift = 42;
                    break;
                case 122:
                    shift = 101;
                    break;
                case 123:
                    shift = 72;
                    break;
                case 124:
                    shift = 120;
                    break;
                case 125:
                    shift = 68;
                    break;
                case 126:
                    shift = 9;
                    break;
                case 127:
                    shift = 223;
                    break;
                case 128:
                    shift = 22;
                    break;
                case 129:
                    shift = 115;
                    break;
                case 130:
                    shift = 177;
                    break;
                case 131:
                    shift = 129;
                    break;
                case 132:
                    shift = 182;
                    break;
                case 133:
                    shift = 192;
                    break;
                case 134:
                    shift = 33;
                    break;
                case 135:
                    shift = 118;
                    break;
                case 136:
                    shift = 187;
                    break;
                case 137:
                    shift = 246;
                    break;
                case 138:
                    shift = 218;
                    break;
                case 139:
                    shift = 154;
                    break;
                case 140:
                    shift = 233;
                    break;
                case 141:
                    shift = 71;
                    break;
                case 142:
                    shift = 106;
                    break;
                case 143:
                    shift = 44;
                    break;
                case 144:
                    shift = 57;
                    break;
                case 145:
                    shift = 138;
                    break;
                case 146:
                    shift = 105;
                    break;
                case 147:
                    shift = 227;
                    break;
                case 148:
                    shift = 41;
                    break;
                case 149:
                    shift = 238;
                    break;
                case 150:
                    shift = 152;
                    break;
                case 151:
                    shift = 110;
                    break;
                case 152:
                    shift = 5;
                    break;
                case 153:
                    shift = 234;
                    break;
                case 154:
                    shift = 133;
                    break;
                case 155:
                    shift = 150;
                    break;
                case 156:
                    shift = 199;
                    break;
                case 157:
                    shift = 104;
                    break;
                case 158:
                    shift = 224;
                    break;
                case 159:
                    shift = 20;
                    break;
                case 160:
                    shift = 229;
                    break;
                case 161:
                    shift = 139;
                    break;
                case 162:
                    shift = 109;
                    break;
                case 163:
                    shift = 159;
                    break;
                case 164:
                    shift = 87;
                    break;
                case 165:
                    shift = 94;
                    break;
                case 166:
                    shift = 17;
                    break;
                case 167:
                    shift = 88;
                    break;
                case 168:
                    shift = 132;
                    break;
                case 169:
                    shift = 18;
                    break;
                case 170:
                    shift = 78;
                    break;
                case 171:
                    shift = 8;
                    break;
                case 172:
                    shift = 102;
                    break;
                case 173:
                    shift = 220;
                    break;
                case 174:
                    shift = 85;
                    break;
                case 175:
                    shift = 15;
                    break;
                case 176:
                    shift = 193;
                    break;
                case 177:
                    shift = 60;
                    break;
                case 178:
                    shift = 113;
                    break;
                case 179:
                    shift = 82;
                    break;
                case 180:
                    shift = 70;
                    break;
                case 181:
                    shift = 137;
                    break;
                case 182:
                    shift = 112;
                    break;
                case 183:
                    shift = 225;
                    break;
                case 184:
                    shift = 185;
                    break;
                case 185:
                    shift = 241;
                    break;
                case 186:
                    shift = 245;
                    break;
                case 187:
                    shift = 186;
                    break;
                case 188:
                    shift = 67;
                    break;
                case 189:
                    shift = 202;
                    break;
                case 190:
                    shift = 32;
                    break;
                case 191:
                    shift = 119;
                    break;
                case 192:
                    shift = 83;
                    break;
                case 193:
                    shift = 197;
                    break;
                case 194:
                    shift = 164;
                    break;
                case 195:
                    shift = 176;
                    break;
                case 196:
                    shift = 38;
                    break;
                case 197:
                    shift = 151;
                    break;
                case 198:
                    shift = 36;
                    break;
                case 199:
                    shift = 194;
                    break;
                case 200:
                    shift = 127;
                    break;
                case 201:
                    shift = 76;
                    break;
                case 202:
                    shift = 183;
                    break;
                case 203:
                    shift = 157;
                    break;
                case 204:
                    shift = 121;
                    break;
                case 205:
                    shift = 171;
                    break;
                case 206:
                    shift = 203;
                    break;
                case 207:
                    shift = 53;
                    break;
                case 208:
                    shift = 25;
                    break;
                case 209:
                    shift = 167;
                    break;
                case 210:
                    shift = 208;
                    break;
                case 211:
                    shift = 95;
                    break;
                case 212:
                    shift = 108;
                    break;
                case 213:
                    shift = 56;
                    break;
                case 214:
                    shift = 62;
                    break;
                case 215:
                    shift = 52;
                    break;
                case 216:
                    shift = 230;
                    break;
                case 217:
                    shift = 77;
                    break;
                case 218:
                    shift = 3;
                    break;
                case 219:
                    shift = 65;
                    break;
                case 220:
                    shift = 48;
                    break;
                case 221:
                    shift = 126;
                    break;
                case 222:
                    shift = 226;
                    break;
                case 223:
                    shift = 146;
                    break;
                case 224:
                    shift = 1;
                    break;
                case 225:
                    shift = 31;
                    break;
                case 226:
                    shift = 251;
                    break;
                case 227:
                    shift = 205;
                    break;
                case 228:
                    shift = 92;
                    break;
                case 229:
                    shift = 141;
                    break;
                case 230:
                    shift = 170;
                    break;
                case 231:
                    shift = 231;
                    break;
                case 232:
                    shift = 169;
                    break;
                case 233:
                    shift = 125;
                    break;
                case 234:
                    shift = 168;
                    break;
                case 235:
                    shift = 222;
                    break;
                case 236:
                    shift = 242;
                    break;
                case 237:
                    shift = 117;
                    break;
                case 238:
                    shift = 207;
                    break;
                case 239:
                    shift = 252;
                    break;
                case 240:
                    shift = 111;
                    break;
                case 241:
                    shift = 54;
                    break;
                case 242:
                    shift = 131;
                    break;
                case 243:
                    shift = 204;
                    break;
                case 244:
                    shift = 181;
                    break;
                case 245:
                    shift = 6;
                    break;
                case 246:
                    shift = 165;
                    break;
                case 247:
                    shift = 163;
                    break;
                case 248:
                    shift = 219;
                    break;
                case 249:
                    shift = 45;
                    break;
                case 250:
                    shift = 228;
                    break;
                case 251:
                    shift = 23;
                    break;
                case 252:
                    shift = 24;
                    break;
                case 253:
                    shift = 166;
                    break;
                case 254:
                    shift = 63;
                    break;
                default:
                    shift = 27;
                    break;
            }
            int mixed = seed ^ key;
            int evenMask = (mixed & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
