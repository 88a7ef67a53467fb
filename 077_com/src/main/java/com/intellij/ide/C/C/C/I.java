package com.intellij.ide.C.C.C;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class I extends Y implements Fb {
    @NotNull
    private static final Fs<@NotNull Boolean> v;
    @NotNull
    private static final Fs<@NotNull Boolean> d;
    @Nullable
    private z k;
    // Encrypted string table and its lazily decrypted copies.
    private static final String[] a;
    private static final String[] b;

    // Decodes the string table.
    static {
        String[] decoded = new String[11];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '\u0019';
        int position = -1;
        outer: while (true) {
            int seed = 93;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedCopy = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String text = new String(buffer).intern();
                            switch (modeCopy) {
                                case 0:
                                    decoded[count++] = text;
                                    if ((position += chunkLength) < length) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    a = decoded;
                                    b = new String[11];
                                    v = new Fs<>();
                                    d = new Fs<>();
                                    break outer;
                                default:
                                    decoded[count++] = text;
                                    if ((position += chunkLength) < length) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    length = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            seed = 20;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorSeed = seedCopy;
                    char[] target = buffer;
                    int offset = index;
                    while (true) {
                        char[] output = target;
                        int slot = offset;
                        int seedValue = xorSeed;
                        char ch = target[offset];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 103;
                                break;
                            case 1:
                                salt = 117;
                                break;
                            case 2:
                                salt = 65;
                                break;
                            case 3:
                                salt = 41;
                                break;
                            case 4:
                                salt = 84;
                                break;
                            case 5:
                                salt = 106;
                                break;
                            default:
                                salt = 9;
                                break;
                        }
                        output[slot] = (char) (ch ^ (seedValue ^ salt));
                        index++;
                        if (seedCopy != 0) {
                            pending = 1;
                            break;
                        }
                        xorSeed = seedCopy;
                        target = buffer;
                        offset = seedCopy;
                    }
                }
            }
        }
    }

    I(@NotNull com.intellij.ide.C.B service, @NotNull com.intellij.ide.C.N guestAccessKey, @NotNull long keyReflect,
            @NotNull com.intellij.ide.C.C.r backendConnectionState, @NotNull com.intellij.ide.C.S.z telemetryConsentState,
            @NotNull com.intellij.ide.C.C.L clientStateProvider) {
        super(service, guestAccessKey, backendConnectionState, telemetryConsentState, keyReflect ^ 0x6aa588ff4e0dL,
                clientStateProvider);
        long initKey = keyReflect ^ 0x491354a925d7L;
        try {
            Object[] parameters = com.jetbrains.codeWithMe.model.i.a(initKey);
            Method method = com.jetbrains.codeWithMe.model.i.d(-1617991581490481251L, keyReflect);
            try {
                method.invoke(this, parameters);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Sets up the initial values and listeners.
    private void n(long keyReflect) {
        try {
            long setKey = keyReflect ^ 0x1aacd1afc801L;
            long lookupKey = keyReflect ^ 0x5f1ace059065L;
            long messageKey = keyReflect ^ 0x3d8239df4f58L;
            long actionKey = keyReflect ^ 0x7de8f2421721L;
            long predicateKey = keyReflect ^ 0x30d7e85283acL;
            int predicateKeyHigh = (int) (predicateKey >>> 48);
            int predicateKeyMid = (int) (predicateKey << 16 >>> 32);
            int predicateKeyLow = (int) (predicateKey << 48 >>> 48);
            long conditionKey = keyReflect ^ 0x374ede531861L;
            int conditionKeyHigh = (int) (conditionKey >>> 48);
            int conditionKeyMid = (int) (conditionKey << 16 >>> 32);
            int conditionKeyLow = (int) (conditionKey << 48 >>> 48);
            long listenerKey = keyReflect ^ 0x8906e09561aL;
            int listenerKeyHigh = (int) (listenerKey >>> 48);
            int listenerKeyMid = (int) (listenerKey << 16 >>> 32);
            int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
            long pairKey = keyReflect ^ 0x5c2627ec3a9eL;
            Object[] parameters = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-3669729039174506802L,
                    keyReflect).get(null), setKey, Boolean.valueOf(false));
            Method method = com.jetbrains.codeWithMe.model.i.d(-3543617609718732209L, keyReflect);
            try {
                method.invoke(this, parameters);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parameters1 = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-3723892008268106226L,
                    keyReflect).get(null), setKey, Boolean.valueOf(false));
            Method method1 = com.jetbrains.codeWithMe.model.i.d(-3543617609718732209L, keyReflect);
            try {
                method1.invoke(this, parameters1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parameters2 = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-3723638256997611676L,
                    keyReflect).get(null), setKey, Boolean.valueOf(false));
            Method method2 = com.jetbrains.codeWithMe.model.i.d(-3543617609718732209L, keyReflect);
            try {
                method2.invoke(this, parameters2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object optionKey = com.jetbrains.codeWithMe.model.i.c(-3669789328854617420L, keyReflect).get(null);
            Object[] parameters3 = com.jetbrains.codeWithMe.model.i.d();
            Method method3 = com.jetbrains.codeWithMe.model.i.d(-3621984783879432379L, keyReflect);
            Object defaultValue;
            try {
                defaultValue = method3.invoke(null, parameters3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parameters4 = com.jetbrains.codeWithMe.model.i.a(optionKey, setKey, defaultValue);
            Method method4 = com.jetbrains.codeWithMe.model.i.d(-3543617609718732209L, keyReflect);
            try {
                method4.invoke(this, parameters4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object source = com.jetbrains.codeWithMe.model.i.c(-3619497590001203766L, keyReflect).get(this);
            Object[] parameters5 = com.jetbrains.codeWithMe.model.i.a(lookupKey);
            Method method5 = com.jetbrains.codeWithMe.model.i.d(-3722697086226252010L, keyReflect);
            Object items;
            try {
                items = method5.invoke(source, parameters5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parameters6 = com.jetbrains.codeWithMe.model.i.a(items);
            Method method6 = com.jetbrains.codeWithMe.model.i.d(-3589520960465434182L, keyReflect);
            Object sequence;
            try {
                sequence = method6.invoke(null, parameters6);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parameters7 = com.jetbrains.codeWithMe.model.i.a((Function<com.intellij.ide.C.C.Fu, String>) com.intellij.ide.C.C.Fu::F);
            Method method7 = com.jetbrains.codeWithMe.model.i.d(-3589618359978951001L, keyReflect);
            Object mapped;
            try {
                mapped = method7.invoke(sequence, parameters7);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parameters8 = com.jetbrains.codeWithMe.model.i.a("");
            Method method8 = com.jetbrains.codeWithMe.model.i.d(-3694163430023456251L, keyReflect);
            Object joined;
            try {
                joined = method8.invoke(mapped, parameters8);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title = (String) joined;
            Object linkKey = com.jetbrains.codeWithMe.model.i.c(-3666985677348333406L, keyReflect).get(null);
            Object[] parameters9 = com.jetbrains.codeWithMe.model.i.a(a(1328525520 - (char) -22102, 1328525520 - 17407, (int) keyReflect),
                    messageKey, new Object[0]);
            Method method9 = com.jetbrains.codeWithMe.model.i.d(-3542380779311237841L, keyReflect);
            String link;
            try {
                link = (String) method9.invoke(null, parameters9);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parameters10 = com.jetbrains.codeWithMe.model.i.a(linkKey, setKey,
                    new v(actionKey, link, AllIcons.Ide.External_link_arrow, title));
            Method method10 = com.jetbrains.codeWithMe.model.i.d(-3543617609718732209L, keyReflect);
            try {
                method10.invoke(this, parameters10);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object groupKey = com.jetbrains.codeWithMe.model.i.c(-3669367306848760413L, keyReflect).get(null);
            Object[] parameters11 = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-3648326421331031588L,
                    keyReflect).get(null), com.jetbrains.codeWithMe.model.i.c(-3649783295033241847L, keyReflect).get(null),
                    com.jetbrains.codeWithMe.model.i.c(-3649818355050421557L, keyReflect).get(null),
                    com.jetbrains.codeWithMe.model.i.c(-3649613607484894494L, keyReflect).get(null));
            Method method11 = com.jetbrains.codeWithMe.model.i.d(-3741182615397827338L, keyReflect);
            Object options;
            try {
                options = method11.invoke(null, parameters11);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parameters12 = com.jetbrains.codeWithMe.model.i.a(groupKey, setKey, options);
            Method method12 = com.jetbrains.codeWithMe.model.i.d(-3543617609718732209L, keyReflect);
            try {
                method12.invoke(this, parameters12);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parameters13 = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-3666699726308834999L,
                    keyReflect).get(null), (char) predicateKeyHigh, com.jetbrains.codeWithMe.model.i.c(-3669789328854617420L, keyReflect).get(null),
                    (Function<Set, Boolean>) set -> {
                try {
                    long lambdaKey = 117455183134396L;
                    int[] flags = Fs.F();
                    boolean result;
                    try {
                        Object[] arguments = com.jetbrains.codeWithMe.model.i.d();
                        Method call = com.jetbrains.codeWithMe.model.i.d(-4651759429612021633L, lambdaKey);
                        try {
                            result = (Boolean) call.invoke(set, arguments);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (flags == null) {
                            result = !result;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw c(e1);
                    }
                    return result;
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            }, predicateKeyMid, predicateKeyLow);
            Method method13 = com.jetbrains.codeWithMe.model.i.d(-3665377141570700733L, keyReflect);
            try {
                method13.invoke(this, parameters13);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parameters14 = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-3669729039174506802L,
                    keyReflect).get(null), com.jetbrains.codeWithMe.model.i.c(-3617601210660137576L, keyReflect).get(null),
                    com.jetbrains.codeWithMe.model.i.c(-3669789328854617420L, keyReflect).get(null), (char) conditionKeyHigh,
                    (BiFunction<FG, Set, Boolean>) (settingsFlag, set) -> {
                try {
                    long lambdaKey = 124912895938127L;
                    long checkKey = lambdaKey ^ 0x5c9576f3cc5aL;
                    long stateKey = lambdaKey ^ 0x794ff8e13d48L;
                    int stateKeyHigh = (int) (stateKey >>> 48);
                    int stateKeyMid = (int) (stateKey << 16 >>> 32);
                    int stateKeyLow = (int) (stateKey << 48 >>> 48);
                    int[] flags = Fs.F();
                    boolean result;
                    done: {
                        notMatched: {
                            Object current;
                            try {
                                current = settingsFlag;
                                if (flags == null) {
                                    if (current == null) {
                                        break notMatched;
                                    }
                                    current = settingsFlag;
                                }
                            } catch (IllegalArgumentException e1) {
                                throw c(e1);
                            }
                            resolved: {
                                IllegalArgumentException e1;
                                try {
                                    if (flags != null) {
                                        break resolved;
                                    }
                                    Object[] arguments = com.jetbrains.codeWithMe.model.i.a(checkKey);
                                    Method call = com.jetbrains.codeWithMe.model.i.d(5493824345621244307L, lambdaKey);
                                    Object receiver = current;
                                    boolean matches;
                                    try {
                                        matches = (Boolean) call.invoke(receiver, arguments);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    if (matches) {
                                        break notMatched;
                                    }
                                } catch (IllegalArgumentException e2) {
                                    try {
                                        throw c(e2);
                                    } catch (IllegalArgumentException e3) {
                                        e1 = e3;
                                        throw c(e1);
                                    }
                                }
                                try {
                                    Object[] arguments = com.jetbrains.codeWithMe.model.i.a((char) stateKeyHigh, stateKeyMid, stateKeyLow);
                                    Method call = com.jetbrains.codeWithMe.model.i.d(5494263110819441694L, lambdaKey);
                                    try {
                                        current = (Object) call.invoke(settingsFlag, arguments);
                                        break resolved;
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                } catch (IllegalArgumentException e2) {
                                    e1 = e2;
                                }
                                throw c(e1);
                            }
                            IllegalArgumentException e1;
                            try {
                                if (current != (com.intellij.ide.C.S.s) com.jetbrains.codeWithMe.model.i.c(5699504398178703202L,
                                        lambdaKey).get(null)) {
                                    break notMatched;
                                }
                                Object[] arguments = com.jetbrains.codeWithMe.model.i.d();
                                Method call = com.jetbrains.codeWithMe.model.i.d(5729346431150139532L, lambdaKey);
                                try {
                                    result = (Boolean) call.invoke(set, arguments);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                if (flags != null) {
                                    break done;
                                }
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw c(e2);
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    throw c(e1);
                                }
                            }
                            try {
                                if (result) {
                                    break notMatched;
                                }
                                result = true;
                                break done;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                            throw c(e1);
                        }
                        result = false;
                    }
                    return result;
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            }, conditionKeyMid, conditionKeyLow);
            Method method14 = com.jetbrains.codeWithMe.model.i.d(-3664852074058354199L, keyReflect);
            try {
                method14.invoke(this, parameters14);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parameters15 = com.jetbrains.codeWithMe.model.i.a((char) listenerKeyHigh,
                    com.jetbrains.codeWithMe.model.i.c(-3656986938624006844L, keyReflect).get(null), listenerKeyMid, listenerKeyLow,
                    (Consumer<FJ>) taskListener -> {
                try {
                    long lambdaKey = 4293275973219L;
                    long entryKey = lambdaKey ^ 0x697d45e9efccL;
                    int entryKeyHigh = (int) (entryKey >>> 48);
                    int entryKeyMid = (int) (entryKey << 16 >>> 32);
                    int entryKeyLow = (int) (entryKey << 48 >>> 48);
                    int[] flags = Fs.F();
                    FJ listener;
                    try {
                        listener = taskListener;
                        if (flags == null) {
                            if (listener == null) {
                                return;
                            }
                            listener = taskListener;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw c(e1);
                    }
                    Object[] arguments = com.jetbrains.codeWithMe.model.i.a((char) entryKeyHigh,
                            com.jetbrains.codeWithMe.model.i.c(8421767742246032495L, lambdaKey).get(null), entryKeyMid, entryKeyLow,
                            (Consumer<z>) entry -> {
                        try {
                            long entryLambdaKey = 9359857425560L;
                            long resetKey = entryLambdaKey ^ 0x1072b75e4d0fL;
                            long refreshKey = entryLambdaKey ^ 0x7dde3961b6cL;
                            int refreshKeyHigh = (int) (refreshKey >>> 48);
                            int refreshKeyMid = (int) (refreshKey << 16 >>> 32);
                            int refreshKeyLow = (int) (refreshKey << 48 >>> 48);
                            int[] entryFlags = Fs.F();
                            applied: {
                                IllegalArgumentException e2;
                                fallback: {
                                    checked: {
                                        IllegalArgumentException e3;
                                        try {
                                            if (entryFlags != null) {
                                                break checked;
                                            }
                                            if (!(entry instanceof Fb)) {
                                                break fallback;
                                            }
                                        } catch (IllegalArgumentException e4) {
                                            try {
                                                throw c(e4);
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                throw c(e3);
                                            }
                                        }
                                        try {
                                            Object[] entryArguments = com.jetbrains.codeWithMe.model.i.a(resetKey);
                                            Method entryCall = com.jetbrains.codeWithMe.model.i.d(2265816996225402434L,
                                                    entryLambdaKey);
                                            try {
                                                entryCall.invoke(this, entryArguments);
                                                break checked;
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                        throw c(e3);
                                    }
                                    try {
                                        if (entryFlags == null) {
                                            break applied;
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                        throw c(e2);
                                    }
                                }
                                try {
                                    Object[] entryArguments = com.jetbrains.codeWithMe.model.i.a((char) refreshKeyHigh, refreshKeyMid, refreshKeyLow);
                                    Method entryCall = com.jetbrains.codeWithMe.model.i.d(2265920467239731274L, entryLambdaKey);
                                    try {
                                        entryCall.invoke(this, entryArguments);
                                        break applied;
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                                throw c(e2);
                            }
                            com.jetbrains.codeWithMe.model.i.c(2269758548115617960L, entryLambdaKey).set(this, entry);
                        } catch (Throwable t) {
                            throw rethrow$(t);
                        }
                    });
                    Method call = com.jetbrains.codeWithMe.model.i.d(8361819647260281097L, lambdaKey);
                    FJ receiver = listener;
                    try {
                        call.invoke(receiver, arguments);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            });
            Method method15 = com.jetbrains.codeWithMe.model.i.d(-3589008249747904243L, keyReflect);
            try {
                method15.invoke(this, parameters15);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parameters16 = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-3669729039174506802L,
                    keyReflect).get(null), com.jetbrains.codeWithMe.model.i.c(-3723892008268106226L, keyReflect).get(null), pairKey,
                    (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 105083117464334L;
                    long readyKey = lambdaKey ^ 0x3e56127ab827L;
                    long applyKey = lambdaKey ^ 0x1be856774f9fL;
                    int applyKeyHigh = (int) (applyKey >>> 48);
                    int applyKeyMid = (int) (applyKey << 16 >>> 32);
                    int applyKeyLow = (int) (applyKey << 48 >>> 48);
                    int[] flags = Fs.F();
                    boolean state;
                    first: {
                        IllegalArgumentException e1;
                        try {
                            state = (Boolean) pair.getFirst();
                            if (flags != null) {
                                break first;
                            }
                            if (!state) {
                                return;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw c(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                throw c(e1);
                            }
                        }
                        try {
                            state = (Boolean) pair.getSecond();
                            break first;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw c(e1);
                    }
                    I panel;
                    chosen: {
                        checked: {
                            IllegalArgumentException e1;
                            IllegalArgumentException e2;
                            failed: {
                                try {
                                    if (flags != null) {
                                        break checked;
                                    }
                                    if (!state) {
                                        return;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw c(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e1 = e4;
                                        break failed;
                                    }
                                }
                                try {
                                    try {
                                        panel = this;
                                        if (flags != null) {
                                            break chosen;
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        e1 = e3;
                                        break failed;
                                    }
                                    Object[] arguments = com.jetbrains.codeWithMe.model.i.a(readyKey,
                                            com.jetbrains.codeWithMe.model.i.c(7559792405921784799L, lambdaKey).get(null));
                                    Method call = com.jetbrains.codeWithMe.model.i.d(7675016495071963330L, lambdaKey);
                                    I receiver = panel;
                                    Object value;
                                    try {
                                        value = call.invoke(receiver, arguments);
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                    state = (Boolean) value;
                                    break checked;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                    throw c(e2);
                                }
                            }
                            try {
                                throw c(e1);
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                            throw c(e2);
                        }
                        if (!state) {
                            return;
                        }
                        panel = this;
                    }
                    Object[] arguments = com.jetbrains.codeWithMe.model.i.a((char) applyKeyHigh, applyKeyMid, applyKeyLow);
                    Method call = com.jetbrains.codeWithMe.model.i.d(7558924925294701163L, lambdaKey);
                    I receiver = panel;
                    try {
                        call.invoke(receiver, arguments);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            });
            Method method16 = com.jetbrains.codeWithMe.model.i.d(-3597196643863414231L, keyReflect);
            try {
                method16.invoke(this, parameters16);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Recomputes the state flags from the current settings.
    private void Z(long keyReflect) {
        try {
            long setKey = keyReflect ^ 0x605794db5623L;
            long lookupKey = keyReflect ^ 0x7935763d82beL;
            long stateKey = keyReflect ^ 0x1025818f2290L;
            int stateKeyHigh = (int) (stateKey >>> 48);
            int stateKeyMid = (int) (stateKey << 16 >>> 32);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            int[] flags = Fs.F();
            boolean fxSource = com.jetbrains.codeWithMe.model.i.c(5940491093929375143L, keyReflect).get(this) instanceof Fx;
            int[] flagsCopy = flags;
            I target;
            Fs flag;
            selected: {
                updated: {
                    IllegalArgumentException e;
                    try {
                        target = this;
                        flag = (Fs) com.jetbrains.codeWithMe.model.i.c(5940388923668617542L, keyReflect).get(null);
                        if (flagsCopy != null) {
                            break selected;
                        }
                        Object[] parameters = com.jetbrains.codeWithMe.model.i.a(flag, setKey, Boolean.valueOf(true));
                        Method method = com.jetbrains.codeWithMe.model.i.d(5832425899887293549L, keyReflect);
                        I receiver = target;
                        try {
                            method.invoke(receiver, parameters);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (fxSource) {
                            break updated;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw c(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw c(e);
                        }
                    }
                    try {
                        Object optionKey = com.jetbrains.codeWithMe.model.i.c(5994344942391880854L, keyReflect).get(null);
                        Object[] parameters = com.jetbrains.codeWithMe.model.i.d();
                        Method method = com.jetbrains.codeWithMe.model.i.d(6025353390711343463L, keyReflect);
                        Object defaultValue;
                        try {
                            defaultValue = method.invoke(null, parameters);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] parameters1 = com.jetbrains.codeWithMe.model.i.a(optionKey, setKey, defaultValue);
                        Method method1 = com.jetbrains.codeWithMe.model.i.d(5832425899887293549L, keyReflect);
                        try {
                            method1.invoke(this, parameters1);
                            break updated;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw c(e);
                }
                target = this;
                flag = (Fs) com.jetbrains.codeWithMe.model.i.c(6046584044129405882L, keyReflect).get(null);
            }
            Object[] parameters = com.jetbrains.codeWithMe.model.i.a(lookupKey, flag);
            Method method = com.jetbrains.codeWithMe.model.i.d(5772037704757809755L, keyReflect);
            I receiver = target;
            Object result;
            try {
                result = method.invoke(receiver, parameters);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            FG settingsFlag2 = (FG) result;
            boolean matches;
            evaluated: {
                unmatched: {
                    Object current;
                    Object expected;
                    IllegalArgumentException e;
                    compare: {
                        resolved: {
                            IllegalArgumentException e1;
                            try {
                                current = settingsFlag2;
                                expected = flagsCopy;
                                if (keyReflect < 0L) {
                                    break compare;
                                }
                                if (expected != null) {
                                    break resolved;
                                }
                                if (current == null) {
                                    break unmatched;
                                }
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw c(e2);
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    throw c(e1);
                                }
                            }
                            try {
                                Object[] parameters1 = com.jetbrains.codeWithMe.model.i.a((char) stateKeyHigh, stateKeyMid, stateKeyLow);
                                Method method1 = com.jetbrains.codeWithMe.model.i.d(6046049901069136838L, keyReflect);
                                try {
                                    current = (Object) method1.invoke(settingsFlag2, parameters1);
                                    break resolved;
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                            throw c(e1);
                        }
                        try {
                            expected = com.jetbrains.codeWithMe.model.i.c(5818893057534838970L, keyReflect).get(null);
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                            throw c(e);
                        }
                    }
                    try {
                        if (current == (com.intellij.ide.C.S.s) expected) {
                            matches = true;
                            break evaluated;
                        }
                        break unmatched;
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw c(e);
                }
                matches = false;
            }
            boolean matched = matches;
            Fs flag2;
            boolean enabled;
            try {
                flag2 = (Fs) com.jetbrains.codeWithMe.model.i.c(5940363398363998252L, keyReflect).get(null);
                enabled = matched;
                if (flagsCopy == null) {
                    enabled = !enabled;
                }
            } catch (IllegalArgumentException e) {
                throw c(e);
            }
            Object[] parameters1 = com.jetbrains.codeWithMe.model.i.a(flag2, setKey, Boolean.valueOf(enabled));
            Method method1 = com.jetbrains.codeWithMe.model.i.d(5832425899887293549L, keyReflect);
            try {
                method1.invoke(this, parameters1);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    private void p(char keyHigh, int keyMid, int keyLow) {
        try {
            long keyReflect = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            Object[] parameters = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(293745457524805413L, keyReflect)
                    .get(null), keyReflect ^ 0x77f8c0130040L, Boolean.valueOf(false));
            Method method = com.jetbrains.codeWithMe.model.i.d(473977313610539534L, keyReflect);
            try {
                method.invoke(this, parameters);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    public void F(@NotNull char keyHigh, @NotNull A eventGroup, int keyMid, int keyLow, boolean enabled) {
        try {
            long keyReflect = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long readKey = keyReflect ^ 0x2909081ebbc6L;
            long writeKey = keyReflect ^ 0x306beaf86f5bL;
            int[] flags = Fs.F();
            Object[] parameters = com.jetbrains.codeWithMe.model.i.a(readKey,
                    com.jetbrains.codeWithMe.model.i.c(7658477592517694958L, keyReflect).get(null));
            Method method = com.jetbrains.codeWithMe.model.i.d(7593690786380852003L, keyReflect);
            Object result;
            try {
                result = method.invoke(this, parameters);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HashSet set = new HashSet<>((Collection) result);
            updated: {
                IllegalArgumentException e;
                removed: {
                    IllegalArgumentException e1;
                    failed: {
                        try {
                            if (flags != null) {
                                break updated;
                            }
                            if (!enabled) {
                                break removed;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw c(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break failed;
                            }
                        }
                        try {
                            try {
                                Object[] parameters1 = com.jetbrains.codeWithMe.model.i.a(eventGroup);
                                Method method1 = com.jetbrains.codeWithMe.model.i.d(7712186943830199716L, keyReflect);
                                try {
                                    method1.invoke(set, parameters1);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                if (keyHigh >= '\0') {
                                    if (flags != null) {
                                        break removed;
                                    }
                                    break updated;
                                }
                                return;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw c(e);
                        }
                    }
                    try {
                        throw c(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw c(e);
                    }
                }
                try {
                    Object[] parameters1 = com.jetbrains.codeWithMe.model.i.a(eventGroup);
                    Method method1 = com.jetbrains.codeWithMe.model.i.d(7712393055912448697L, keyReflect);
                    try {
                        ((Boolean) method1.invoke(set, parameters1)).booleanValue();
                        break updated;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw c(e);
            }
            Object[] parameters1 = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(7658477592517694958L,
                    keyReflect).get(null), writeKey, set);
            Method method1 = com.jetbrains.codeWithMe.model.i.d(7604504202646310165L, keyReflect);
            try {
                method1.invoke(this, parameters1);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    public void u(char keyHigh, int keyMid, int keyLow) {
        try {
            long keyReflect = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long lookupKey = keyReflect ^ 0x33e65c37681fL;
            long actionKey = keyReflect ^ 0x172da3c54b6fL;
            int actionKeyHigh = (int) (actionKey >>> 48);
            int actionKeyMid = (int) (actionKey << 16 >>> 32);
            int actionKeyLow = (int) (actionKey << 48 >>> 48);
            int[] flags = Fs.F();
            Object[] parameters = com.jetbrains.codeWithMe.model.i.a(lookupKey, this);
            Method method = com.jetbrains.codeWithMe.model.i.d(2844103832405387296L, keyReflect);
            FJ listener;
            int[] flagsCopy;
            try {
                listener = (FJ) method.invoke(null, parameters);
                flagsCopy = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            FJ target;
            try {
                target = listener;
                if (keyLow <= 0) {
                    return;
                }
                if (flagsCopy == null) {
                    if (target == null) {
                        return;
                    }
                    target = listener;
                }
            } catch (IllegalArgumentException e) {
                throw c(e);
            }
            Object[] parameters1 = com.jetbrains.codeWithMe.model.i.a((char) actionKeyHigh, actionKeyMid, actionKeyLow);
            Method method1 = com.jetbrains.codeWithMe.model.i.d(2844029394649088269L, keyReflect);
            FJ receiver = target;
            try {
                method1.invoke(receiver, parameters1);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Returns the given exception unchanged.
    private static IllegalArgumentException c(IllegalArgumentException e) {
        return e;
    }

    // Decrypts and caches the string at the index derived from the keys.
    private static String a(int indexKey, int cipherKey, int seedKey) {
        int index = (indexKey ^ seedKey ^ 0xffffc893) & 0xffff;
        if (b[index] == null) {
            char[] chars = a[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 166; break;
                case 1: shift = 121; break;
                case 2: shift = 170; break;
                case 3: shift = 145; break;
                case 4: shift = 92; break;
                case 5: shift = 185; break;
                case 6: shift = 149; break;
                case 7: shift = 240; break;
                case 8: shift = 59; break;
                case 9: shift = 39; break;
                case 10: shift = 1; break;
                case 11: shift = 26; break;
                case 12: shift = 254; break;
                case 13: shift = 71; break;
                case 14: shift = 138; break;
                case 15: shift = 252; break;
                case 16: shift = 136; break;
                case 17: shift = 107; break;
                case 18: shift = 131; break;
                case 19: shift = 103; break;
                case 20: shift = 22; break;
                case 21: shift = 42; break;
                case 22: shift = 79; break;
                case 23: shift = 29; break;
                case 24: shift = 229; break;
                case 25: shift = 33; break;
                case 26: shift = 248; break;
                case 27: shift = 118; break;
                case 28: shift = 207; break;
                case 29: shift = 244; break;
                case 30: shift = 30; break;
                case 31: shift = 155; break;
                case 32: shift = 99; break;
                case 33: shift = 151; break;
                case 34: shift = 89; break;
                case 35: shift = 126; break;
                case 36: shift = 80; break;
                case 37: shift = 148; break;
                case 38: shift = 10; break;
                case 39: shift = 176; break;
                case 40: shift = 97; break;
                case 41: shift = 96; break;
                case 42: shift = 105; break;
                case 43: shift = 175; break;
                case 44: shift = 157; break;
                case 45: shift = 212; break;
                case 46: shift = 57; break;
                case 47: shift = 211; break;
                case 48: shift = 127; break;
                case 49: shift = 76; break;
                case 50: shift = 209; break;
                case 51: shift = 51; break;
                case 52: shift = 25; break;
                case 53: shift = 94; break;
                case 54: shift = 214; break;
                case 55: shift = 141; break;
                case 56: shift = 87; break;
                case 57: shift = 62; break;
                case 58: shift = 156; break;
                case 59: shift = 154; break;
                case 60: shift = 219; break;
                case 61: shift = 86; break;
                case 62: shift = 172; break;
                case 63: shift = 58; break;
                case 64: shift = 162; break;
                case 65: shift = 253; break;
                case 66: shift = 56; break;
                case 67: shift = 114; break;
                case 68: shift = 134; break;
                case 69: shift = 147; break;
                case 70: shift = 36; break;
                case 71: shift = 69; break;
                case 72: shift = 88; break;
                case 73: shift = 200; break;
                case 74: shift = 165; break;
                case 75: shift = 190; break;
                case 76: shift = 232; break;
                case 77: shift = 230; break;
                case 78: shift = 206; break;
                case 79: shift = 218; break;
                case 80: shift = 52; break;
                case 81: shift = 236; break;
                case 82: shift = 124; break;
                case 83: shift = 213; break;
                case 84: shift = 191; break;
                case 85: shift = 73; break;
                case 86: shift = 91; break;
                case 87: shift = 31; break;
                case 88: shift = 228; break;
                case 89: shift = 231; break;
                case 90: shift = 12; break;
                case 91: shift = 196; break;
                case 92: shift = 77; break;
                case 93: shift = 135; break;
                case 94: shift = 222; break;
                case 95: shift = 8; break;
                case 96: shift = 186; break;
                case 97: shift = 70; break;
                case 98: shift = 5; break;
                case 99: shift = 47; break;
                case 100: shift = 53; break;
                case 101: shift = 195; break;
                case 102: shift = 142; break;
                case 103: shift = 65; break;
                case 104: shift = 246; break;
                case 105: shift = 210; break;
                case 106: shift = 132; break;
                case 107: shift = 158; break;
                case 108: shift = 251; break;
                case 109: shift = 161; break;
                case 110: shift = 98; break;
                case 111: shift = 216; break;
                case 112: shift = 255; break;
                case 113: shift = 78; break;
                case 114: shift = 66; break;
                case 115: shift = 143; break;
                case 116: shift = 144; break;
                case 117: shift = 119; break;
                case 118: shift = 106; break;
                case 119: shift = 116; break;
                case 120: shift = 152; break;
                case 121: shift = 168; break;
                case 122: shift = 220; break;
                case 123: shift = 113; break;
                case 124: shift = 83; break;
                case 125: shift = 75; break;
                case 126: shift = 205; break;
                case 127: shift = 109; break;
                case 128: shift = 215; break;
                case 129: shift = 250; break;
                case 130: shift = 189; break;
                case 131: shift = 100; break;
                case 132: shift = 102; break;
                case 133: shift = 54; break;
                case 134: shift = 164; break;
                case 135: shift = 171; break;
                case 136: shift = 133; break;
                case 137: shift = 101; break;
                case 138: shift = 173; break;
                case 139: shift = 110; break;
                case 140: shift = 221; break;
                case 141: shift = 169; break;
                case 142: shift = 139; break;
                case 143: shift = 21; break;
                case 144: shift = 4; break;
                case 145: shift = 123; break;
                case 146: shift = 182; break;
                case 147: shift = 68; break;
                case 148: shift = 194; break;
                case 149: shift = 117; break;
                case 150: shift = 223; break;
                case 151: shift = 27; break;
                case 152: shift = 28; break;
                case 153: shift = 111; break;
                case 154: shift = 34; break;
                case 155: shift = 234; break;
                case 156: shift = 122; break;
                case 157: shift = 167; break;
                case 158: shift = 224; break;
                case 159: shift = 44; break;
                case 160: shift = 55; break;
                case 161: shift = 159; break;
                case 162: shift = 174; break;
                case 163: shift = 137; break;
                case 164: shift = 81; break;
                case 165: shift = 187; break;
                case 166: shift = 108; break;
                case 167: shift = 13; break;
                case 168: shift = 203; break;
                case 169: shift = 38; break;
                case 170: shift = 50; break;
                case 171: shift = 16; break;
                case 172: shift = 40; break;
                case 173: shift = 129; break;
                case 174: shift = 192; break;
                case 175: shift = 150; break;
                case 176: shift = 93; break;
                case 177: shift = 45; break;
                case 178: shift = 235; break;
                case 179: shift = 61; break;
                case 180: shift = 199; break;
                case 181: shift = 2; break;
                case 182: shift = 41; break;
                case 183: shift = 198; break;
                case 184: shift = 179; break;
                case 185: shift = 188; break;
                case 186: shift = 23; break;
                case 187: shift = 177; break;
                case 188: shift = 9; break;
                case 189: shift = 120; break;
                case 190: shift = 249; break;
                case 191: shift = 226; break;
                case 192: shift = 225; break;
                case 193: shift = 201; break;
                case 194: shift = 37; break;
                case 195: shift = 128; break;
                case 196: shift = 3; break;
                case 197: shift = 239; break;
                case 198: shift = 14; break;
                case 199: shift = 238; break;
                case 200: shift = 82; break;
                case 201: shift = 32; break;
                case 202: shift = 163; break;
                case 203: shift = 181; break;
                case 204: shift = 84; break;
                case 205: shift = 7; break;
                case 206: shift = 64; break;
                case 207: shift = 217; break;
                case 208: shift = 85; break;
                case 209: shift = 49; break;
                case 210: shift = 104; break;
                case 211: shift = 6; break;
                case 212: shift = 46; break;
                case 213: shift = 242; break;
                case 214: shift = 197; break;
                case 215: shift = 90; break;
                case 216: shift = 18; break;
                case 217: shift = 241; break;
                case 218: shift = 243; break;
                case 219: shift = 183; break;
                case 220: shift = 237; break;
                case 221: shift = 24; break;
                case 222: shift = 0; break;
                case 223: shift = 233; break;
                case 224: shift = 245; break;
                case 225: shift = 15; break;
                case 226: shift = 178; break;
                case 227: shift = 63; break;
                case 228: shift = 193; break;
                case 229: shift = 204; break;
                case 230: shift = 74; break;
                case 231: shift = 20; break;
                case 232: shift = 72; break;
                case 233: shift = 227; break;
                case 234: shift = 67; break;
                case 235: shift = 180; break;
                case 236: shift = 35; break;
                case 237: shift = 202; break;
                case 238: shift = 125; break;
                case 239: shift = 112; break;
                case 240: shift = 95; break;
                case 241: shift = 160; break;
                case 242: shift = 247; break;
                case 243: shift = 153; break;
                case 244: shift = 60; break;
                case 245: shift = 184; break;
                case 246: shift = 208; break;
                case 247: shift = 19; break;
                case 248: shift = 11; break;
                case 249: shift = 140; break;
                case 250: shift = 17; break;
                case 251: shift = 146; break;
                case 252: shift = 115; break;
                case 253: shift = 43; break;
                case 254: shift = 48; break;
                default: shift = 130; break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = cipherKey ^ seedKey) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int slot = position;
                char ch = chars[slot];
                if (parity == 0) {
                    chars[slot] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[slot] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
