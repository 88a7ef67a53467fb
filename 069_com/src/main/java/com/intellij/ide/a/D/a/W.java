package com.intellij.ide.a.D.a;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dynamicplugins.sa;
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

final class W extends i implements t {
    @NotNull
    private static final a8<@NotNull Boolean> q;
    @NotNull
    private static final a8<@NotNull Boolean> d;
    @Nullable
    private aD n;
    // Encoded string table and the lazily decoded copies of its entries.
    private static final String[] b;
    private static final String[] c;

    // Unpacks the encoded string table before the remaining static fields are set.
    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0019';
        int position = -1;
        chunks: while (true) {
            int key = 99;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int chunkKey = key;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    b = decoded;
                                    c = new String[11];
                                    q = new a8<>();
                                    d = new a8<>();
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            key = 55;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int maskKey = chunkKey;
                    int target = index;
                    while (true) {
                        char original = chars[target];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 50;
                                break;
                            case 1:
                                mask = 40;
                                break;
                            case 2:
                                mask = 7;
                                break;
                            case 3:
                                mask = 58;
                                break;
                            case 4:
                                mask = 6;
                                break;
                            case 5:
                                mask = 47;
                                break;
                            default:
                                mask = 119;
                                break;
                        }
                        chars[target] = (char) (original ^ (maskKey ^ mask));
                        index++;
                        if (chunkKey != 0) {
                            checkEnd = 1;
                            break;
                        }
                        maskKey = chunkKey;
                        target = chunkKey;
                    }
                }
            }
        }
    }

    W(@NotNull com.intellij.ide.a.f parent, @NotNull com.intellij.ide.a.U application, @NotNull com.intellij.ide.a.D.M model,
            @NotNull com.intellij.ide.a.B.d data, @NotNull char keyHigh, short keyMiddle, int keyLow,
            @NotNull com.intellij.ide.a.D.av settings) {
        super(parent, application, model, data,
                ((long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x284015b6927eL,
                settings);
        long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long setUpKey = key ^ 0x3afdbfe5de95L;
        try {
            Object[] setUpArgs = sa.a(setUpKey);
            Method setUp = sa.d(3115136023218293842L, key);
            try {
                setUp.invoke(this, setUpArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void i(long key) {
        try {
            long propertyKey = key ^ 0x56080554f858L;
            long textKey = key ^ 0x351bfc91cca1L;
            int textHigh = (int) (textKey >>> 48);
            int textMiddle = (int) (textKey << 16 >>> 48);
            int textLow = (int) (textKey << 32 >>> 32);
            long messageKey = key ^ 0x55cbefab0908L;
            int messageHigh = (int) (messageKey >>> 48);
            int messageMiddle = (int) (messageKey << 16 >>> 48);
            int messageLow = (int) (messageKey << 32 >>> 32);
            long linkKey = key ^ 0x3f2585901c4dL;
            int linkHigh = (int) (linkKey >>> 48);
            int linkMiddle = (int) (linkKey << 16 >>> 48);
            int linkLow = (int) (linkKey << 32 >>> 32);
            long filterKey = key ^ 0x2e1b0eaf1edL;
            int filterHigh = (int) (filterKey >>> 48);
            int filterMiddle = (int) (filterKey << 16 >>> 48);
            int filterLow = (int) (filterKey << 32 >>> 32);
            long predicateKey = key ^ 0x138a76e94874L;
            long consumerKey = key ^ 0x8128f191005L;
            long listenerKey = key ^ 0x39a9ac49a3b3L;
            Object[] firstArgs = sa.a(sa.c(-917642204295124452L, key).get(null), propertyKey, Boolean.valueOf(false));
            Method firstSetter = sa.d(-891975234426088479L, key);
            try {
                firstSetter.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = sa.a(sa.c(-743710350307425807L, key).get(null), propertyKey, Boolean.valueOf(false));
            Method secondSetter = sa.d(-891975234426088479L, key);
            try {
                secondSetter.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = sa.a(sa.c(-744150367872207773L, key).get(null), propertyKey, Boolean.valueOf(false));
            Method thirdSetter = sa.d(-891975234426088479L, key);
            try {
                thirdSetter.invoke(this, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object defaultProperty = sa.c(-917887003910404038L, key).get(null);
            Object[] noArgs = sa.d();
            Method defaultGetter = sa.d(-1145415816589547524L, key);
            Object defaultValue;
            try {
                defaultValue = defaultGetter.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] defaultArgs = sa.a(defaultProperty, propertyKey, defaultValue);
            Method defaultSetter = sa.d(-891975234426088479L, key);
            try {
                defaultSetter.invoke(this, defaultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object textSource = sa.c(-928637457390180074L, key).get(this);
            Object[] textArgs = sa.a((char) textHigh, (short) textMiddle, textLow);
            Method textGetter = sa.d(-744964107216646473L, key);
            Object items;
            try {
                items = textGetter.invoke(textSource, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = sa.a(items);
            Method streamFactory = sa.d(-922550358053937201L, key);
            Object stream;
            try {
                stream = streamFactory.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = sa.a((Function<com.intellij.ide.a.D.I, String>) com.intellij.ide.a.D.I::s);
            Method mapper = sa.d(-922470675369177575L, key);
            Object mapped;
            try {
                mapped = mapper.invoke(stream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] joinArgs = sa.a("");
            Method joiner = sa.d(-904218857542257168L, key);
            Object joined;
            try {
                joined = joiner.invoke(mapped, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String joinedText = (String) joined;
            Object linkProperty = sa.c(-917255517391200228L, key).get(null);
            Object[] messageArgs = sa.a((char) messageHigh, (short) messageMiddle,
                    a(2130542850 + 10154, 2130542850 + 18723, (int) key), messageLow, new Object[0]);
            Method messageLookup = sa.d(-1140452522270476935L, key);
            String linkText;
            try {
                linkText = (String) messageLookup.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = sa.a(linkProperty, propertyKey,
                    new as((char) linkHigh, linkText, AllIcons.Ide.External_link_arrow, (short) linkMiddle, joinedText,
                            linkLow));
            Method linkSetter = sa.d(-891975234426088479L, key);
            try {
                linkSetter.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object optionsProperty = sa.c(-918530806912812562L, key).get(null);
            Object[] optionsArgs = sa.a(sa.c(-959288899319753090L, key).get(null),
                    sa.c(-959824606663253336L, key).get(null), sa.c(-959701591652561262L, key).get(null),
                    sa.c(-959623851810389670L, key).get(null));
            Method optionsFactory = sa.d(-980478090413239750L, key);
            Object options;
            try {
                options = optionsFactory.invoke(null, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] optionsSetterArgs = sa.a(optionsProperty, propertyKey, options);
            Method optionsSetter = sa.d(-891975234426088479L, key);
            try {
                optionsSetter.invoke(this, optionsSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] emptyCheckArgs = sa.a(sa.c(-918148839132870153L, key).get(null), (char) filterHigh,
                    (short) filterMiddle, sa.c(-917887003910404038L, key).get(null), filterLow,
                    (Function<Set, Boolean>) set -> {
                try {
                    long lambdaKey = 116105798261815L;
                    com.intellij.ide.a.f[] flags = a8.B();
                    boolean result;
                    try {
                        Object[] sizeArgs = sa.d();
                        Method isEmpty = sa.d(-7062900225360640426L, lambdaKey);
                        try {
                            result = (Boolean) isEmpty.invoke(set, sizeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flags == null) {
                            result = !result;
                        }
                    } catch (IllegalArgumentException e) {
                        throw c(e);
                    }
                    return result;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method emptyCheck = sa.d(-901228738375548548L, key);
            try {
                emptyCheck.invoke(this, emptyCheckArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] kindCheckArgs = sa.a(sa.c(-917642204295124452L, key).get(null),
                    sa.c(-906869430267040631L, key).get(null), sa.c(-917887003910404038L, key).get(null),
                    predicateKey, (BiFunction<f, Set, Boolean>) (entry, set) -> {
                try {
                    long lambdaKey = 99750285655826L;
                    long checkKey = lambdaKey ^ 0x5862d2fb51e5L;
                    long kindKey = lambdaKey ^ 0x6c165d1f4bcdL;
                    com.intellij.ide.a.f[] flags = a8.B();
                    boolean result;
                    decided: {
                        rejected: {
                            Object current;
                            try {
                                current = entry;
                                if (flags == null) {
                                    if (current == null) {
                                        break rejected;
                                    }
                                    current = entry;
                                }
                            } catch (IllegalArgumentException e) {
                                throw c(e);
                            }
                            resolved: {
                                IllegalArgumentException failure;
                                try {
                                    if (flags != null) {
                                        break resolved;
                                    }
                                    Object[] checkArgs = sa.a(checkKey);
                                    Method check = sa.d(-4781542547511395110L, lambdaKey);
                                    boolean checked;
                                    try {
                                        checked = (Boolean) check.invoke(current, checkArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (checked) {
                                        break rejected;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw c(e);
                                    } catch (IllegalArgumentException nested) {
                                        failure = nested;
                                        throw c(failure);
                                    }
                                }
                                try {
                                    Object[] kindArgs = sa.a(kindKey);
                                    Method kindGetter = sa.d(-4780723423264610064L, lambdaKey);
                                    try {
                                        current = kindGetter.invoke(entry, kindArgs);
                                        break resolved;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (IllegalArgumentException e) {
                                    failure = e;
                                }
                                throw c(failure);
                            }
                            IllegalArgumentException failure;
                            try {
                                if (current != (com.intellij.ide.a.B.E) sa.c(-4785737388996966474L, lambdaKey).get(null)) {
                                    break rejected;
                                }
                                Object[] emptyArgs = sa.d();
                                Method isEmpty = sa.d(-4693108658063448717L, lambdaKey);
                                try {
                                    result = (Boolean) isEmpty.invoke(set, emptyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (flags != null) {
                                    break decided;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw c(e);
                                } catch (IllegalArgumentException nested) {
                                    failure = nested;
                                    throw c(failure);
                                }
                            }
                            try {
                                if (result) {
                                    break rejected;
                                }
                                result = true;
                                break decided;
                            } catch (IllegalArgumentException e) {
                                failure = e;
                            }
                            throw c(failure);
                        }
                        result = false;
                    }
                    return result;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method kindCheck = sa.d(-905217575382799956L, key);
            try {
                kindCheck.invoke(this, kindCheckArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] bindArgs = sa.a(sa.c(-908538681303610804L, key).get(null), (Consumer<n>) value -> {
                try {
                    long lambdaKey = 106304662970241L;
                    long registerKey = lambdaKey ^ 0x48d40a487e2dL;
                    com.intellij.ide.a.f[] flags = a8.B();
                    n target;
                    try {
                        target = value;
                        if (flags == null) {
                            if (target == null) {
                                return;
                            }
                            target = value;
                        }
                    } catch (IllegalArgumentException e) {
                        throw c(e);
                    }
                    Object[] registerArgs = sa.a(sa.c(-7113865123954902520L, lambdaKey).get(null), (Consumer<aD>) binding -> {
                        try {
                            long innerKey = 131005096546103L;
                            long attachKey = innerKey ^ 0x6e67a363c543L;
                            long detachKey = innerKey ^ 0x78e3cb82cc9bL;
                            com.intellij.ide.a.f[] innerFlags = a8.B();
                            store: {
                                IllegalArgumentException failure;
                                detached: {
                                    attached: {
                                        IllegalArgumentException pending;
                                        try {
                                            if (innerFlags != null) {
                                                break attached;
                                            }
                                            if (!(binding instanceof t)) {
                                                break detached;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            try {
                                                throw c(e);
                                            } catch (IllegalArgumentException nested) {
                                                pending = nested;
                                                throw c(pending);
                                            }
                                        }
                                        try {
                                            Object[] attachArgs = sa.a(attachKey);
                                            Method attach = sa.d(5417898771421048005L, innerKey);
                                            try {
                                                attach.invoke(this, attachArgs);
                                                break attached;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (IllegalArgumentException e) {
                                            pending = e;
                                        }
                                        throw c(pending);
                                    }
                                    try {
                                        if (innerFlags == null) {
                                            break store;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        failure = e;
                                        throw c(failure);
                                    }
                                }
                                try {
                                    Object[] detachArgs = sa.a(detachKey);
                                    Method detach = sa.d(5418085966895290079L, innerKey);
                                    try {
                                        detach.invoke(this, detachArgs);
                                        break store;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (IllegalArgumentException e) {
                                    failure = e;
                                }
                                throw c(failure);
                            }
                            sa.c(5418396391630060682L, innerKey).set(this, binding);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, registerKey);
                    Method register = sa.d(-7121008679130439228L, lambdaKey);
                    try {
                        register.invoke(target, registerArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, consumerKey);
            Method bindSetter = sa.d(-926167902965337522L, key);
            try {
                bindSetter.invoke(this, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listenerArgs = sa.a(sa.c(-917642204295124452L, key).get(null), sa.c(-743710350307425807L, key).get(null),
                    listenerKey, (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 92887646023877L;
                    long checkKey = lambdaKey ^ 0x1528bafc45b9L;
                    long refreshKey = lambdaKey ^ 0x624daf780897L;
                    com.intellij.ide.a.f[] flags = a8.B();
                    boolean value;
                    readPair: {
                        IllegalArgumentException failure;
                        try {
                            value = (Boolean) pair.getFirst();
                            if (flags != null) {
                                break readPair;
                            }
                            if (!value) {
                                return;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw c(e);
                            } catch (IllegalArgumentException nested) {
                                failure = nested;
                                throw c(failure);
                            }
                        }
                        try {
                            value = (Boolean) pair.getSecond();
                            break readPair;
                        } catch (IllegalArgumentException e) {
                            failure = e;
                        }
                        throw c(failure);
                    }
                    W receiver;
                    call: {
                        evaluate: {
                            IllegalArgumentException failure;
                            IllegalArgumentException pending;
                            rethrow: {
                                try {
                                    if (flags != null) {
                                        break evaluate;
                                    }
                                    if (!value) {
                                        return;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw c(e);
                                    } catch (IllegalArgumentException nested) {
                                        failure = nested;
                                        break rethrow;
                                    }
                                }
                                try {
                                    try {
                                        receiver = this;
                                        if (flags != null) {
                                            break call;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        failure = e;
                                        break rethrow;
                                    }
                                    Object[] checkArgs = sa.a(sa.c(3801120813925070095L, lambdaKey).get(null), checkKey);
                                    Method check = sa.d(3627365785605897316L, lambdaKey);
                                    Object checked;
                                    try {
                                        checked = check.invoke(receiver, checkArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    value = (Boolean) checked;
                                    break evaluate;
                                } catch (IllegalArgumentException e) {
                                    pending = e;
                                    throw c(pending);
                                }
                            }
                            try {
                                throw c(failure);
                            } catch (IllegalArgumentException e) {
                                pending = e;
                            }
                            throw c(pending);
                        }
                        if (!value) {
                            return;
                        }
                        receiver = this;
                    }
                    Object[] refreshArgs = sa.a(refreshKey);
                    Method refresh = sa.d(3801929540016541577L, lambdaKey);
                    try {
                        refresh.invoke(receiver, refreshArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method listenerSetter = sa.d(-933844904557598795L, key);
            try {
                listenerSetter.invoke(this, listenerArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void I(long key) {
        try {
            long propertyKey = key ^ 0x6f21d8f48385L;
            long lookupKey = key ^ 0x58120e84ff08L;
            long kindKey = key ^ 0x2fef12157eabL;
            com.intellij.ide.a.f[] flags = a8.B();
            boolean grouped = sa.c(-8182639575718561335L, key).get(this) instanceof Z;
            com.intellij.ide.a.f[] guard = flags;
            W target;
            a8 property;
            resolved: {
                fallback: {
                    IllegalArgumentException failure;
                    try {
                        target = this;
                        property = (a8) sa.c(-8182752420785270850L, key).get(null);
                        if (guard != null) {
                            break resolved;
                        }
                        Object[] enableArgs = sa.a(property, propertyKey, Boolean.valueOf(true));
                        Method setter = sa.d(-8628289501057898436L, key);
                        try {
                            setter.invoke(target, enableArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (grouped) {
                            break fallback;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw c(e);
                        } catch (IllegalArgumentException nested) {
                            failure = nested;
                            throw c(failure);
                        }
                    }
                    try {
                        Object defaultProperty = sa.c(-8602372766582606873L, key).get(null);
                        Object[] noArgs = sa.d();
                        Method defaultGetter = sa.d(-8374563027685434335L, key);
                        Object defaultValue;
                        try {
                            defaultValue = defaultGetter.invoke(null, noArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] defaultArgs = sa.a(defaultProperty, propertyKey, defaultValue);
                        Method defaultSetter = sa.d(-8628289501057898436L, key);
                        try {
                            defaultSetter.invoke(this, defaultArgs);
                            break fallback;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                    }
                    throw c(failure);
                }
                target = this;
                property = (a8) sa.c(-8595368210777909420L, key).get(null);
            }
            Object[] lookupArgs = sa.a(property, lookupKey);
            Method lookup = sa.d(-8581696174358444331L, key);
            Object found;
            try {
                found = lookup.invoke(target, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            f entry = (f) found;
            boolean matches;
            decided: {
                mismatch: {
                    Object kind;
                    Object expected;
                    IllegalArgumentException failure;
                    compare: {
                        resolveExpected: {
                            IllegalArgumentException pending;
                            try {
                                kind = entry;
                                expected = guard;
                                if (key <= 0L) {
                                    break compare;
                                }
                                if (expected != null) {
                                    break resolveExpected;
                                }
                                if (kind == null) {
                                    break mismatch;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw c(e);
                                } catch (IllegalArgumentException nested) {
                                    pending = nested;
                                    throw c(pending);
                                }
                            }
                            try {
                                Object[] kindArgs = sa.a(kindKey);
                                Method kindGetter = sa.d(-8592526581310268010L, key);
                                try {
                                    kind = kindGetter.invoke(entry, kindArgs);
                                    break resolveExpected;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                pending = e;
                            }
                            throw c(pending);
                        }
                        try {
                            expected = sa.c(-8578259109624810800L, key).get(null);
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            throw c(failure);
                        }
                    }
                    try {
                        if (kind == (com.intellij.ide.a.B.E) expected) {
                            matches = true;
                            break decided;
                        }
                        break mismatch;
                    } catch (IllegalArgumentException e) {
                        failure = e;
                    }
                    throw c(failure);
                }
                matches = false;
            }
            a8 targetProperty;
            boolean value;
            try {
                targetProperty = (a8) sa.c(-8182769726594385364L, key).get(null);
                value = matches;
                if (guard == null) {
                    value = !value;
                }
            } catch (IllegalArgumentException e) {
                throw c(e);
            }
            Object[] targetArgs = sa.a(targetProperty, propertyKey, Boolean.valueOf(value));
            Method targetSetter = sa.d(-8628289501057898436L, key);
            try {
                targetSetter.invoke(this, targetArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void g(long key) {
        try {
            Object[] resetArgs = sa.a(sa.c(-8671381450907367834L, key).get(null), key ^ 0x79a5b0158a5dL, Boolean.valueOf(false));
            Method setter = sa.d(-9107898105573465628L, key);
            try {
                setter.invoke(this, resetArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void a(@NotNull ap item, long key, boolean selected) {
        try {
            long getKey = key ^ 0x72b82d46a9b6L;
            long setKey = key ^ 0x458bfb36d53bL;
            com.intellij.ide.a.f[] flags = a8.B();
            Object[] getArgs = sa.a(sa.c(-2440932160616848039L, key).get(null), getKey);
            Method getter = sa.d(-2424737160565682069L, key);
            Object current;
            try {
                current = getter.invoke(this, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HashSet set = new HashSet<>((Collection) current);
            store: {
                IllegalArgumentException failure;
                remove: {
                    IllegalArgumentException pending;
                    rethrow: {
                        try {
                            if (flags != null) {
                                break store;
                            }
                            if (!selected) {
                                break remove;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw c(e);
                            } catch (IllegalArgumentException nested) {
                                pending = nested;
                                break rethrow;
                            }
                        }
                        try {
                            try {
                                Object[] addArgs = sa.a(item);
                                Method adder = sa.d(-2823783313808561936L, key);
                                try {
                                    adder.invoke(set, addArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (key >= 0L) {
                                    if (flags != null) {
                                        break remove;
                                    }
                                    break store;
                                }
                                return;
                            } catch (IllegalArgumentException e) {
                                pending = e;
                            }
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            throw c(failure);
                        }
                    }
                    try {
                        throw c(pending);
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw c(failure);
                    }
                }
                try {
                    Object[] removeArgs = sa.a(item);
                    Method remover = sa.d(-2824854364126932489L, key);
                    try {
                        ((Boolean) remover.invoke(set, removeArgs)).booleanValue();
                        break store;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    failure = e;
                }
                throw c(failure);
            }
            Object[] setArgs = sa.a(sa.c(-2440932160616848039L, key).get(null), setKey, set);
            Method setter = sa.d(-2379023462490145150L, key);
            try {
                setter.invoke(this, setArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void J(long key) {
        try {
            long lookupKey = key ^ 0xdb2641f54b2L;
            long callKey = key ^ 0x31b107b707faL;
            com.intellij.ide.a.f[] flags = a8.B();
            Object[] lookupArgs = sa.a(this, lookupKey);
            Method lookup = sa.d(4347247638256640798L, key);
            n found;
            com.intellij.ide.a.f[] guard;
            try {
                found = (n) lookup.invoke(null, lookupArgs);
                guard = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            n receiver;
            Object[] callArgs;
            prepare: {
                try {
                    receiver = found;
                    callArgs = guard;
                    if (key <= 0L) {
                        break prepare;
                    }
                    if (callArgs == null) {
                        if (receiver == null) {
                            return;
                        }
                        receiver = found;
                    }
                } catch (IllegalArgumentException e) {
                    throw c(e);
                }
                callArgs = sa.a(callKey);
            }
            Method call = sa.d(4347349164015796057L, key);
            try {
                call.invoke(receiver, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Hands the exception back unchanged so that callers can rethrow it.
    private static IllegalArgumentException c(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String a(int id, int salt, int seed) {
        int slot = (id ^ seed ^ 0x5905) & 0xffff;
        if (W.c[slot] == null) {
            char[] chars = b[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 163;
                    break;
                case 1:
                    shift = 235;
                    break;
                case 2:
                    shift = 133;
                    break;
                case 3:
                    shift = 50;
                    break;
                case 4:
                    shift = 162;
                    break;
                case 5:
                    shift = 200;
                    break;
                case 6:
                    shift = 219;
                    break;
                case 7:
                    shift = 245;
                    break;
                case 8:
                    shift = 185;
                    break;
                case 9:
                    shift = 120;
                    break;
                case 10:
                    shift = 4;
                    break;
                case 11:
                    shift = 166;
                    break;
                case 12:
                    shift = 107;
                    break;
                case 13:
                    shift = 243;
                    break;
                case 14:
                    shift = 129;
                    break;
                case 15:
                    shift = 222;
                    break;
                case 16:
                    shift = 42;
                    break;
                case 17:
                    shift = 118;
                    break;
                case 18:
                    shift = 111;
                    break;
                case 19:
                    shift = 174;
                    break;
                case 20:
                    shift = 102;
                    break;
                case 21:
                    shift = 64;
                    break;
                case 22:
                    shift = 188;
                    break;
                case 23:
                    shift = 140;
                    break;
                case 24:
                    shift = 212;
                    break;
                case 25:
                    shift = 93;
                    break;
                case 26:
                    shift = 62;
                    break;
                case 27:
                    shift = 33;
                    break;
                case 28:
                    shift = 175;
                    break;
                case 29:
                    shift = 195;
                    break;
                case 30:
                    shift = 192;
                    break;
                case 31:
                    shift = 131;
                    break;
                case 32:
                    shift = 82;
                    break;
                case 33:
                    shift = 171;
                    break;
                case 34:
                    shift = 96;
                    break;
                case 35:
                    shift = 69;
                    break;
                case 36:
                    shift = 8;
                    break;
                case 37:
                    shift = 16;
                    break;
                case 38:
                    shift = 228;
                    break;
                case 39:
                    shift = 97;
                    break;
                case 40:
                    shift = 180;
                    break;
                case 41:
                    shift = 23;
                    break;
                case 42:
                    shift = 70;
                    break;
                case 43:
                    shift = 184;
                    break;
                case 44:
                    shift = 202;
                    break;
                case 45:
                    shift = 208;
                    break;
                case 46:
                    shift = 7;
                    break;
                case 47:
                    shift = 179;
                    break;
                case 48:
                    shift = 230;
                    break;
                case 49:
                    shift = 206;
                    break;
                case 50:
                    shift = 1;
                    break;
                case 51:
                    shift = 18;
                    break;
                case 52:
                    shift = 121;
                    break;
                case 53:
                    shift = 17;
                    break;
                case 54:
                    shift = 58;
                    break;
                case 55:
                    shift = 134;
                    break;
                case 56:
                    shift = 207;
                    break;
                case 57:
                    shift = 115;
                    break;
                case 58:
                    shift = 146;
                    break;
                case 59:
                    shift = 153;
                    break;
                case 60:
                    shift = 177;
                    break;
                case 61:
                    shift = 147;
                    break;
                case 62:
                    shift = 38;
                    break;
                case 63:
                    shift = 101;
                    break;
                case 64:
                    shift = 214;
                    break;
                case 65:
                    shift = 106;
                    break;
                case 66:
                    shift = 209;
                    break;
                case 67:
                    shift = 78;
                    break;
                case 68:
                    shift = 45;
                    break;
                case 69:
                    shift = 194;
                    break;
                case 70:
                    shift = 215;
                    break;
                case 71:
                    shift = 0;
                    break;
                case 72:
                    shift = 241;
                    break;
                case 73:
                    shift = 167;
                    break;
                case 74:
                    shift = 246;
                    break;
                case 75:
                    shift = 203;
                    break;
                case 76:
                    shift = 116;
                    break;
                case 77:
                    shift = 122;
                    break;
                case 78:
                    shift = 237;
                    break;
                case 79:
                    shift = 165;
                    break;
                case 80:
                    shift = 189;
                    break;
                case 81:
                    shift = 52;
                    break;
                case 82:
                    shift = 95;
                    break;
                case 83:
                    shift = 138;
                    break;
                case 84:
                    shift = 81;
                    break;
                case 85:
                    shift = 37;
                    break;
                case 86:
                    shift = 59;
                    break;
                case 87:
                    shift = 55;
                    break;
                case 88:
                    shift = 27;
                    break;
                case 89:
                    shift = 240;
                    break;
                case 90:
                    shift = 198;
                    break;
                case 91:
                    shift = 229;
                    break;
                case 92:
                    shift = 56;
                    break;
                case 93:
                    shift = 223;
                    break;
                case 94:
                    shift = 43;
                    break;
                case 95:
                    shift = 3;
                    break;
                case 96:
                    shift = 227;
                    break;
                case 97:
                    shift = 119;
                    break;
                case 98:
                    shift = 155;
                    break;
                case 99:
                    shift = 170;
                    break;
                case 100:
                    shift = 67;
                    break;
                case 101:
                    shift = 112;
                    break;
                case 102:
                    shift = 225;
                    break;
                case 103:
                    shift = 156;
                    break;
                case 104:
                    shift = 29;
                    break;
                case 105:
                    shift = 176;
                    break;
                case 106:
                    shift = 109;
                    break;
                case 107:
                    shift = 221;
                    break;
                case 108:
                    shift = 54;
                    break;
                case 109:
                    shift = 169;
                    break;
                case 110:
                    shift = 139;
                    break;
                case 111:
                    shift = 132;
                    break;
                case 112:
                    shift = 47;
                    break;
                case 113:
                    shift = 204;
                    break;
                case 114:
                    shift = 199;
                    break;
                case 115:
                    shift = 75;
                    break;
                case 116:
                    shift = 216;
                    break;
                case 117:
                    shift = 72;
                    break;
                case 118:
                    shift = 28;
                    break;
                case 119:
                    shift = 191;
                    break;
                case 120:
                    shift = 15;
                    break;
                case 121:
                    shift = 40;
                    break;
                case 122:
                    shift = 20;
                    break;
                case 123:
                    shift = 88;
                    break;
                case 124:
                    shift = 99;
                    break;
                case 125:
                    shift = 238;
                    break;
                case 126:
                    shift = 249;
                    break;
                case 127:
                    shift = 136;
                    break;
                case 128:
                    shift = 85;
                    break;
                case 129:
                    shift = 76;
                    break;
                case 130:
                    shift = 22;
                    break;
                case 131:
                    shift = 71;
                    break;
                case 132:
                    shift = 86;
                    break;
                case 133:
                    shift = 13;
                    break;
                case 134:
                    shift = 159;
                    break;
                case 135:
                    shift = 113;
                    break;
                case 136:
                    shift = 9;
                    break;
                case 137:
                    shift = 6;
                    break;
                case 138:
                    shift = 145;
                    break;
                case 139:
                    shift = 90;
                    break;
                case 140:
                    shift = 105;
                    break;
                case 141:
                    shift = 253;
                    break;
                case 142:
                    shift = 251;
                    break;
                case 143:
                    shift = 114;
                    break;
                case 144:
                    shift = 220;
                    break;
                case 145:
                    shift = 233;
                    break;
                case 146:
                    shift = 53;
                    break;
                case 147:
                    shift = 250;
                    break;
                case 148:
                    shift = 248;
                    break;
                case 149:
                    shift = 103;
                    break;
                case 150:
                    shift = 187;
                    break;
                case 151:
                    shift = 36;
                    break;
                case 152:
                    shift = 126;
                    break;
                case 153:
                    shift = 94;
                    break;
                case 154:
                    shift = 164;
                    break;
                case 155:
                    shift = 10;
                    break;
                case 156:
                    shift = 48;
                    break;
                case 157:
                    shift = 41;
                    break;
                case 158:
                    shift = 190;
                    break;
                case 159:
                    shift = 61;
                    break;
                case 160:
                    shift = 124;
                    break;
                case 161:
                    shift = 14;
                    break;
                case 162:
                    shift = 183;
                    break;
                case 163:
                    shift = 108;
                    break;
                case 164:
                    shift = 161;
                    break;
                case 165:
                    shift = 31;
                    break;
                case 166:
                    shift = 68;
                    break;
                case 167:
                    shift = 160;
                    break;
                case 168:
                    shift = 168;
                    break;
                case 169:
                    shift = 65;
                    break;
                case 170:
                    shift = 30;
                    break;
                case 171:
                    shift = 83;
                    break;
                case 172:
                    shift = 157;
                    break;
                case 173:
                    shift = 80;
                    break;
                case 174:
                    shift = 247;
                    break;
                case 175:
                    shift = 217;
                    break;
                case 176:
                    shift = 148;
                    break;
                case 177:
                    shift = 201;
                    break;
                case 178:
                    shift = 254;
                    break;
                case 179:
                    shift = 32;
                    break;
                case 180:
                    shift = 218;
                    break;
                case 181:
                    shift = 197;
                    break;
                case 182:
                    shift = 34;
                    break;
                case 183:
                    shift = 186;
                    break;
                case 184:
                    shift = 226;
                    break;
                case 185:
                    shift = 35;
                    break;
                case 186:
                    shift = 39;
                    break;
                case 187:
                    shift = 137;
                    break;
                case 188:
                    shift = 196;
                    break;
                case 189:
                    shift = 236;
                    break;
                case 190:
                    shift = 210;
                    break;
                case 191:
                    shift = 232;
                    break;
                case 192:
                    shift = 89;
                    break;
                case 193:
                    shift = 144;
                    break;
                case 194:
                    shift = 12;
                    break;
                case 195:
                    shift = 5;
                    break;
                case 196:
                    shift = 125;
                    break;
                case 197:
                    shift = 205;
                    break;
                case 198:
                    shift = 46;
                    break;
                case 199:
                    shift = 25;
                    break;
                case 200:
                    shift = 92;
                    break;
                case 201:
                    shift = 127;
                    break;
                case 202:
                    shift = 135;
                    break;
                case 203:
                    shift = 172;
                    break;
                case 204:
                    shift = 252;
                    break;
                case 205:
                    shift = 152;
                    break;
                case 206:
                    shift = 98;
                    break;
                case 207:
                    shift = 87;
                    break;
                case 208:
                    shift = 84;
                    break;
                case 209:
                    shift = 142;
                    break;
                case 210:
                    shift = 213;
                    break;
                case 211:
                    shift = 128;
                    break;
                case 212:
                    shift = 100;
                    break;
                case 213:
                    shift = 143;
                    break;
                case 214:
                    shift = 154;
                    break;
                case 215:
                    shift = 73;
                    break;
                case 216:
                    shift = 234;
                    break;
                case 217:
                    shift = 110;
                    break;
                case 218:
                    shift = 19;
                    break;
                case 219:
                    shift = 77;
                    break;
                case 220:
                    shift = 242;
                    break;
                case 221:
                    shift = 44;
                    break;
                case 222:
                    shift = 158;
                    break;
                case 223:
                    shift = 178;
                    break;
                case 224:
                    shift = 51;
                    break;
                case 225:
                    shift = 117;
                    break;
                case 226:
                    shift = 130;
                    break;
                case 227:
                    shift = 79;
                    break;
                case 228:
                    shift = 244;
                    break;
                case 229:
                    shift = 63;
                    break;
                case 230:
                    shift = 182;
                    break;
                case 231:
                    shift = 104;
                    break;
                case 232:
                    shift = 150;
                    break;
                case 233:
                    shift = 211;
                    break;
                case 234:
                    shift = 224;
                    break;
                case 235:
                    shift = 11;
                    break;
                case 236:
                    shift = 141;
                    break;
                case 237:
                    shift = 239;
                    break;
                case 238:
                    shift = 60;
                    break;
                case 239:
                    shift = 57;
                    break;
                case 240:
                    shift = 151;
                    break;
                case 241:
                    shift = 255;
                    break;
                case 242:
                    shift = 24;
                    break;
                case 243:
                    shift = 74;
                    break;
                case 244:
                    shift = 21;
                    break;
                case 245:
                    shift = 2;
                    break;
                case 246:
                    shift = 173;
                    break;
                case 247:
                    shift = 231;
                    break;
                case 248:
                    shift = 193;
                    break;
                case 249:
                    shift = 26;
                    break;
                case 250:
                    shift = 66;
                    break;
                case 251:
                    shift = 123;
                    break;
                case 252:
                    shift = 181;
                    break;
                case 253:
                    shift = 49;
                    break;
                case 254:
                    shift = 149;
                    break;
                default:
                    shift = 91;
                    break;
            }
            int mixed;
            int evenKey = ((mixed = salt ^ seed) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                char original = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (original ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            W.c[slot] = new String(chars).intern();
        }
        return W.c[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
