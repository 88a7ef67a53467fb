package com.intellij.ide.C.C.C;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class c extends u {
    @NotNull
    protected final com.intellij.ide.C.B G;
    protected final com.intellij.ide.C.C.r g;
    private boolean W;
    private static final String[] i_2;
    private static final String[] j;

    // Decodes the packed string table; entries are decrypted lazily by d().
    static {
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '>';
        int offset = -1;
        l1: while (true) {
            int seed = 96;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                int phaseCopy = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int end = charCount;
                char[] buffer = chars;
                int currentSeed = seed;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int endCopy = end;
                        char[] bufferAlias = buffer;
                        int seedCopy = currentSeed;
                        end = endCopy;
                        if (endCopy <= position) {
                            String value = new String(buffer).intern();
                            int endAgain = end;
                            switch (currentPhase) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    i_2 = decoded;
                                    j = new String[14];
                                    break l1;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue l1;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0007';
                                    offset = -1;
                                    break;
                            }
                            seed = 34;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            phase = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int mixSeed = currentSeed;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int mixKey = mixSeed;
                        char original = target[targetIndex];
                        int rotation;
                        switch (position % 7) {
                            case 0:
                                rotation = 48;
                                break;
                            case 1:
                                rotation = 19;
                                break;
                            case 2:
                                rotation = 103;
                                break;
                            case 3:
                                rotation = 5;
                                break;
                            case 4:
                                rotation = 98;
                                break;
                            case 5:
                                rotation = 122;
                                break;
                            default:
                                rotation = 125;
                                break;
                        }
                        output[outputIndex] = (char) (original ^ (mixKey ^ rotation));
                        position++;
                        if (currentSeed != 0) {
                            checkEnd = 1;
                            break;
                        }
                        mixSeed = currentSeed;
                        target = buffer;
                        targetIndex = currentSeed;
                    }
                }
            }
        }
    }

    protected c(@NotNull com.intellij.ide.C.B host, @NotNull com.intellij.ide.C.N key, @NotNull com.intellij.ide.C.C.r source,
            @NotNull com.intellij.ide.C.C.L config, long token) {
        long superToken = token ^ 0x545040fed832L;
        long bindToken = token ^ 0x79686717e923L;
        int bindHigh = (int) (bindToken >>> 48);
        int bindMid = (int) (bindToken << 16 >>> 32);
        int bindLow = (int) (bindToken << 48 >>> 48);
        long setToken = token ^ 0x2f79c46fa9ebL;
        long mapToken = token ^ 0x29bcb93798bL;
        int mapHigh = (int) (mapToken >>> 48);
        int mapMid = (int) (mapToken << 16 >>> 32);
        int mapLow = (int) (mapToken << 48 >>> 48);
        long listenToken = token ^ 0x3d457bc937f0L;
        int listenHigh = (int) (listenToken >>> 48);
        int listenMid = (int) (listenToken << 16 >>> 32);
        int listenLow = (int) (listenToken << 48 >>> 48);
        long deriveToken = token ^ 0x502fd92e246L;
        int deriveHigh = (int) (deriveToken >>> 48);
        int deriveMid = (int) (deriveToken << 16 >>> 32);
        int deriveLow = (int) (deriveToken << 48 >>> 48);
        if (host == null) {
            g(0);
        }
        if (key == null) {
            g(1);
        }
        if (source == null) {
            g(2);
        }
        if (config == null) {
            g(3);
        }
        super(config, superToken);
        try {
            G = host;
            this.g = source;
            Object[] firstArgs = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-6041435577134189872L,
                    token).get(null), (char) bindHigh, bindMid, null, bindLow);
            Method firstCall = com.jetbrains.codeWithMe.model.i.d(-6042514083659611264L, token);
            try {
                firstCall.invoke(this, firstArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] secondArgs = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-5993286549207213851L,
                    token).get(null), (char) bindHigh, bindMid, null, bindLow);
            Method secondCall = com.jetbrains.codeWithMe.model.i.d(-6042514083659611264L, token);
            try {
                secondCall.invoke(this, secondArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] thirdArgs = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-6039839814644528393L,
                    token).get(null), setToken, null);
            Method thirdCall = com.jetbrains.codeWithMe.model.i.d(-5820692125022090331L, token);
            try {
                thirdCall.invoke(this, thirdArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] fourthArgs = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-5989856085101611388L,
                    token).get(null), com.jetbrains.codeWithMe.model.i.c(-5993286549207213851L, token).get(null),
                    com.jetbrains.codeWithMe.model.i.c(-6041435577134189872L, token).get(null), (char) mapHigh,
                    (BiFunction<f, f, f>) (previous, next) -> {
                try {
                    long fieldToken = 76678506269833L;
                    int[] guard = Fs.F();
                    f result;
                    l1: {
                        IllegalArgumentException e2;
                        try {
                            result = next;
                            if (guard != null) {
                                return result;
                            }
                            if (result == null) {
                                break l1;
                            }
                        } catch (IllegalArgumentException e3) {
                            try {
                                throw a(e3);
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                throw a(e2);
                            }
                        }
                        try {
                            com.jetbrains.codeWithMe.model.i.c(-3989343330339552810L, fieldToken).setBoolean(this, true);
                            return next;
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                        throw a(e2);
                    }
                    com.jetbrains.codeWithMe.model.i.c(-3989343330339552810L, fieldToken).setBoolean(this, false);
                    result = previous;
                    return result;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, mapMid, mapLow);
            Method fourthCall = com.jetbrains.codeWithMe.model.i.d(-5996013344465252349L, token);
            try {
                fourthCall.invoke(this, fourthArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] fifthArgs = com.jetbrains.codeWithMe.model.i.a((char) listenHigh,
                    com.jetbrains.codeWithMe.model.i.c(-5989856085101611388L, token).get(null), listenMid, listenLow,
                    (Consumer<f>) value -> {
                try {
                    long fieldToken = 79953898649437L;
                    long callToken = fieldToken ^ 0x660075bd7021L;
                    int callHigh = (int) (callToken >>> 48);
                    int callMid = (int) (callToken << 16 >>> 32);
                    int callLow = (int) (callToken << 48 >>> 48);
                    Fs state;
                    l1: {
                        l2: {
                            IllegalArgumentException e2;
                            try {
                                if (value != null) {
                                    return;
                                }
                                if (!com.jetbrains.codeWithMe.model.i.c(3708446467712842242L, fieldToken).getBoolean(this)) {
                                    break l2;
                                }
                            } catch (IllegalArgumentException e3) {
                                try {
                                    throw a(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    throw a(e2);
                                }
                            }
                            try {
                                state = (Fs) com.jetbrains.codeWithMe.model.i.c(3831047270722759634L, fieldToken).get(null);
                                break l1;
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                            throw a(e2);
                        }
                        state = (Fs) com.jetbrains.codeWithMe.model.i.c(3878037757608198631L, fieldToken).get(null);
                    }
                    Object[] innerArgs = com.jetbrains.codeWithMe.model.i.a(state, (char) callHigh, callMid, null, callLow);
                    Method innerCall = com.jetbrains.codeWithMe.model.i.d(3829944368861944450L, fieldToken);
                    try {
                        innerCall.invoke(this, innerArgs);
                        return;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            Method fifthCall = com.jetbrains.codeWithMe.model.i.d(-5774883738222327577L, token);
            try {
                fifthCall.invoke(this, fifthArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] sixthArgs = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-6039394049365193645L,
                    token).get(null), (char) deriveHigh, com.jetbrains.codeWithMe.model.i.c(-6042262299512314582L, token).get(null),
                    (Function<com.intellij.ide.C.N, FG>) this::F, deriveMid, deriveLow);
            Method sixthCall = com.jetbrains.codeWithMe.model.i.d(-5995483808108438615L, token);
            try {
                sixthCall.invoke(this, sixthArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] seventhArgs = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-6042569398076084033L,
                    token).get(null), setToken, null);
            Method seventhCall = com.jetbrains.codeWithMe.model.i.d(-5820692125022090331L, token);
            try {
                seventhCall.invoke(this, seventhArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] eighthArgs = com.jetbrains.codeWithMe.model.i.a((char) listenHigh,
                    com.jetbrains.codeWithMe.model.i.c(-6039394049365193645L, token).get(null), listenMid, listenLow,
                    (Consumer<FG>) handle -> {
                try {
                    long fieldToken = 63324468500168L;
                    long checkToken = fieldToken ^ 0x14991a4ad4ddL;
                    long callToken = fieldToken ^ 0x3143945825cfL;
                    int callHigh = (int) (callToken >>> 48);
                    int callMid = (int) (callToken << 16 >>> 32);
                    int callLow = (int) (callToken << 48 >>> 48);
                    long assignToken = fieldToken ^ 0x4131810c517cL;
                    int[] guard = Fs.F();
                    Object current;
                    l1: {
                        IllegalArgumentException e2;
                        try {
                            current = handle;
                            if (guard != null) {
                                break l1;
                            }
                            Object[] innerArgs = com.jetbrains.codeWithMe.model.i.a(checkToken);
                            Method innerCall = com.jetbrains.codeWithMe.model.i.d(6105390358535647508L, fieldToken);
                            Object receiver = current;
                            boolean matches;
                            try {
                                matches = (Boolean) innerCall.invoke(receiver, innerArgs);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            if (matches) {
                                return;
                            }
                        } catch (IllegalArgumentException e3) {
                            try {
                                throw a(e3);
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                throw a(e2);
                            }
                        }
                        try {
                            Object[] innerArgs = com.jetbrains.codeWithMe.model.i.a((char) callHigh, callMid, callLow);
                            Method innerCall = com.jetbrains.codeWithMe.model.i.d(6104843957673784473L, fieldToken);
                            try {
                                current = (Object) innerCall.invoke(handle, innerArgs);
                                break l1;
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                        throw a(e2);
                    }
                    try {
                        if (current != null) {
                            Object[] innerArgs = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(6103245482147219496L,
                                    fieldToken).get(null), assignToken, null);
                            Method innerCall = com.jetbrains.codeWithMe.model.i.d(6318498678542103346L, fieldToken);
                            try {
                                innerCall.invoke(this, innerArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        }
                        return;
                    } catch (IllegalArgumentException e2) {
                        throw a(e2);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            Method eighthCall = com.jetbrains.codeWithMe.model.i.d(-5774883738222327577L, token);
            try {
                eighthCall.invoke(this, eighthArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] ninthArgs = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-5931062298580724547L,
                    token).get(null), (char) deriveHigh, com.jetbrains.codeWithMe.model.i.c(-6042569398076084033L, token).get(null),
                    (Function<com.intellij.F.g.z, Runnable>) target -> {
                long fieldToken = 49561063427074L;
                try {
                    return target != null ? (() -> {
                        try {
                            long callToken = 117220326496897L;
                            Object[] innerArgs = com.jetbrains.codeWithMe.model.i.a(callToken ^ 0x7377123c287eL);
                            Method innerCall = com.jetbrains.codeWithMe.model.i.d(-2401619841901747270L, callToken);
                            try {
                                innerCall.invoke(this, innerArgs);
                                return;
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    }) : null;
                } catch (IllegalArgumentException e2) {
                    throw a(e2);
                }
            }, deriveMid, deriveLow);
            Method ninthCall = com.jetbrains.codeWithMe.model.i.d(-5995483808108438615L, token);
            try {
                ninthCall.invoke(this, ninthArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] tenthArgs = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-6042262299512314582L,
                    token).get(null), setToken, key);
            Method tenthCall = com.jetbrains.codeWithMe.model.i.d(-5820692125022090331L, token);
            try {
                tenthCall.invoke(this, tenthArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] eleventhArgs = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-5997163420922243136L,
                    token).get(null), (char) deriveHigh, com.jetbrains.codeWithMe.model.i.c(-6042262299512314582L, token).get(null),
                    (Function<com.intellij.ide.C.N, String>) node -> {
                try {
                    long fieldToken = 36149805671876L;
                    long callToken = fieldToken ^ 0x1991d485a60bL;
                    Object[] innerArgs = com.jetbrains.codeWithMe.model.i.a((char) (int) (callToken >>> 48), node,
                            (int) (callToken << 16 >>> 32), source, (int) (callToken << 48 >>> 48));
                    Method innerCall = com.jetbrains.codeWithMe.model.i.d(7056771035419971227L, fieldToken);
                    try {
                        return (String) innerCall.invoke(null, innerArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, deriveMid, deriveLow);
            Method eleventhCall = com.jetbrains.codeWithMe.model.i.d(-5995483808108438615L, token);
            try {
                eleventhCall.invoke(this, eleventhArgs);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    protected final FG<com.intellij.F.g.z> F(@NotNull com.intellij.ide.C.N key) {
        try {
            long token = 111929910336042L;
            long callToken = token ^ 0x63e9e7be3885L;
            int callHigh = (int) (callToken >>> 48);
            int callMid = (int) (callToken << 16 >>> 32);
            int callLow = (int) (callToken << 48 >>> 48);
            int[] guard = Fs.F();
            com.intellij.ide.C.N checked;
            l1: {
                l2: {
                    IllegalArgumentException e1;
                    try {
                        checked = key;
                        if (guard != null) {
                            break l1;
                        }
                        if (checked != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw a(e1);
                        }
                    }
                    try {
                        Object[] args = com.jetbrains.codeWithMe.model.i.a(4);
                        Method call = com.jetbrains.codeWithMe.model.i.d(-7061542834311051979L, token);
                        try {
                            call.invoke(null, args);
                            break l2;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw a(e1);
                }
                checked = key;
            }
            com.intellij.ide.C.C.r sessionSource = (com.intellij.ide.C.C.r) com.jetbrains.codeWithMe.model.i.c(-7468109645223833515L,
                    token).get(this);
            com.intellij.ide.C.N target = checked;
            Object[] args = com.jetbrains.codeWithMe.model.i.a((char) callHigh, target, callMid, callLow, sessionSource);
            Method call = com.jetbrains.codeWithMe.model.i.d(-7377705685274849813L, token);
            Object resolved;
            try {
                resolved = call.invoke(null, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] wrapArgs = com.jetbrains.codeWithMe.model.i.a(resolved);
            Method wrapCall = com.jetbrains.codeWithMe.model.i.d(-7468233765583920036L, token);
            try {
                return (FG) wrapCall.invoke(null, wrapArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Nullable
    public static com.intellij.F.g.z F(@NotNull char tokenHigh, @NotNull com.intellij.ide.C.N key, int tokenMid, int tokenLow,
            @NotNull com.intellij.ide.C.C.r source) {
        try {
            long token = (long) tokenHigh << 48 | (long) tokenMid << 32 >>> 16 | (long) tokenLow << 48 >>> 48;
            long lookupToken = token ^ 0x7b6d327c5af4L;
            int[] guard = Fs.F();
            try {
                if (key == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.i.a(5);
                    Method call = com.jetbrains.codeWithMe.model.i.d(-6447677071663465040L, token);
                    try {
                        call.invoke(null, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e1) {
                throw a(e1);
            }
            Object result;
            l1: {
                l2: {
                    IllegalArgumentException e1;
                    try {
                        result = source;
                        if (guard != null) {
                            break l1;
                        }
                        if (result != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw a(e1);
                        }
                    }
                    try {
                        Object[] args = com.jetbrains.codeWithMe.model.i.a(6);
                        Method call = com.jetbrains.codeWithMe.model.i.d(-6447677071663465040L, token);
                        try {
                            call.invoke(null, args);
                            break l2;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw a(e1);
                }
                Object[] args = com.jetbrains.codeWithMe.model.i.a(lookupToken, key);
                Method call = com.jetbrains.codeWithMe.model.i.d(-6690804778866812507L, token);
                Object nodes;
                try {
                    nodes = call.invoke(source, args);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] wrapArgs = com.jetbrains.codeWithMe.model.i.a(nodes);
                Method wrapCall = com.jetbrains.codeWithMe.model.i.d(-6686418711185267552L, token);
                Object wrapped;
                try {
                    wrapped = wrapCall.invoke(null, wrapArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] mapArgs = com.jetbrains.codeWithMe.model.i.a((Function<com.intellij.ide.C.E, com.intellij.F.g.z>) entry -> {
                    try {
                        long entryToken = 96208812343999L;
                        long callToken = entryToken ^ 0x25d9e843c830L;
                        Object[] entryArgs = com.jetbrains.codeWithMe.model.i.a((char) (int) (callToken >>> 48),
                                (int) (callToken << 16 >>> 32), (int) (callToken << 48 >>> 48));
                        Method entryCall = com.jetbrains.codeWithMe.model.i.d(-8992393495690909266L, entryToken);
                        try {
                            return (com.intellij.F.g.z) entryCall.invoke(entry, entryArgs);
                        } catch (InvocationTargetException e5) {
                            throw e5.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                Method mapCall = com.jetbrains.codeWithMe.model.i.d(-6686304819732376643L, token);
                Object mapped;
                try {
                    mapped = mapCall.invoke(wrapped, mapArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] finishArgs = com.jetbrains.codeWithMe.model.i.a(null);
                Method finishCall = com.jetbrains.codeWithMe.model.i.d(-6799918936594581729L, token);
                try {
                    result = (Object) finishCall.invoke(mapped, finishArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            }
            return (com.intellij.F.g.z) result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    protected static String F(char tokenHigh, com.intellij.ide.C.@NotNull N key, int tokenMid, @NotNull com.intellij.ide.C.C.r source,
            int tokenLow) {
        try {
            long token = (long) tokenHigh << 48 | (long) tokenMid << 32 >>> 16 | (long) tokenLow << 48 >>> 48;
            int[] guard = Fs.F();
            com.intellij.ide.C.C.r checked;
            l1: {
                l2: {
                    IllegalArgumentException e1;
                    try {
                        checked = source;
                        if (guard != null) {
                            break l1;
                        }
                        if (checked != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw a(e1);
                        }
                    }
                    try {
                        Object[] args = com.jetbrains.codeWithMe.model.i.a(7);
                        Method call = com.jetbrains.codeWithMe.model.i.d(-4042824501666112304L, token);
                        try {
                            call.invoke(null, args);
                            break l2;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw a(e1);
                }
                checked = source;
            }
            Object[] args = com.jetbrains.codeWithMe.model.i.a(key);
            Method call = com.jetbrains.codeWithMe.model.i.d(-4420886907444622941L, token);
            com.intellij.ide.C.C.r receiver = checked;
            try {
                return (String) call.invoke(receiver, args);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void Y(long delay) {
        try {
            long lookupToken = delay ^ 0x782fea4e21d6L;
            long assignToken = delay ^ 0x614d08a8f54bL;
            Object target = com.jetbrains.codeWithMe.model.i.c(-1112515375834230541L, delay).get(null);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.i.a(lookupToken,
                    com.jetbrains.codeWithMe.model.i.c(-1115708458574795745L, delay).get(null));
            Method lookupCall = com.jetbrains.codeWithMe.model.i.d(-904549870718439117L, delay);
            Object found;
            try {
                found = lookupCall.invoke(this, lookupArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] wrapArgs = com.jetbrains.codeWithMe.model.i.a((com.intellij.F.g.z) found);
            Method wrapCall = com.jetbrains.codeWithMe.model.i.d(-1112674075926950775L, delay);
            Object wrapped;
            try {
                wrapped = wrapCall.invoke(null, wrapArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] assignArgs = com.jetbrains.codeWithMe.model.i.a(target, assignToken, wrapped);
            Method assignCall = com.jetbrains.codeWithMe.model.i.d(-893699067897293051L, delay);
            try {
                assignCall.invoke(this, assignArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] clearArgs = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-1115708458574795745L,
                    delay).get(null), assignToken, null);
            Method clearCall = com.jetbrains.codeWithMe.model.i.d(-893699067897293051L, delay);
            try {
                clearCall.invoke(this, clearArgs);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    boolean S_3(long delay) {
        try {
            long lookupToken = delay ^ 0x7829c949e92dL;
            long readToken = delay ^ 0x1a22f5940aecL;
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.i.a(lookupToken,
                    com.jetbrains.codeWithMe.model.i.c(4070933286029226353L, delay).get(null));
            Method lookupCall = com.jetbrains.codeWithMe.model.i.d(4290070798153316808L, delay);
            Object found;
            try {
                found = lookupCall.invoke(this, lookupArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            com.intellij.ide.C.N current = (com.intellij.ide.C.N) found;
            Object holder = com.jetbrains.codeWithMe.model.i.c(4068313941411393659L, delay).get(this);
            Object[] readArgs = com.jetbrains.codeWithMe.model.i.a(readToken);
            Method readCall = com.jetbrains.codeWithMe.model.i.d(4283719356574038955L, delay);
            com.intellij.ide.C.N stored;
            try {
                stored = (com.intellij.ide.C.N) readCall.invoke(holder, readArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            return current.equals(stored);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public boolean C_4(long delay) {
        try {
            long checkToken = delay ^ 0x6ba637822ebaL;
            int[] guard = Fs.F();
            boolean ready;
            int[] guardCopy;
            IllegalArgumentException e1;
            l1: {
                l2: {
                    IllegalArgumentException e2;
                    try {
                        Object[] args = com.jetbrains.codeWithMe.model.i.a(checkToken);
                        Method call = com.jetbrains.codeWithMe.model.i.d(1642814967420555311L, delay);
                        try {
                            ready = (Boolean) call.invoke(this, args);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        guardCopy = guard;
                        if (delay < 0L) {
                            break l1;
                        }
                        if (guardCopy != null) {
                            break l2;
                        }
                        if (!ready) {
                            ready = false;
                            return ready;
                        }
                    } catch (IllegalArgumentException e3) {
                        try {
                            throw a(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            throw a(e2);
                        }
                    }
                    try {
                        Object handler = com.jetbrains.codeWithMe.model.i.c(1642690013122562640L, delay).get(this);
                        Object[] args = com.jetbrains.codeWithMe.model.i.d();
                        Method call = com.jetbrains.codeWithMe.model.i.d(1647585694242563681L, delay);
                        try {
                            ready = (Boolean) call.invoke(handler, args);
                            break l2;
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                    } catch (IllegalArgumentException e3) {
                        e2 = e3;
                    }
                    throw a(e2);
                }
                try {
                    guardCopy = guard;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw a(e1);
                }
            }
            try {
                if (guardCopy != null) {
                    return ready;
                }
                if (!ready) {
                    ready = false;
                    return ready;
                }
                return true;
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw a(e1);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    void F(@NotNull char tokenHigh, int tokenMid, @NotNull com.intellij.ide.C.F.B state, int tokenLow) {
        try {
            long token = (long) tokenHigh << 48 | (long) tokenMid << 32 >>> 16 | (long) tokenLow << 48 >>> 48;
            long checkToken = token ^ 0x4fe0539996e4L;
            long assignToken = token ^ 0x2eab7836ab54L;
            int[] guard = Fs.F();
            try {
                if (state == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.i.a(8);
                    Method call = com.jetbrains.codeWithMe.model.i.d(-6284087231490722817L, token);
                    try {
                        call.invoke(null, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e1) {
                throw a(e1);
            }
            c self;
            Object target;
            l1: {
                l2: {
                    IllegalArgumentException e1;
                    try {
                        self = this;
                        target = guard;
                        if (tokenLow <= 0) {
                            break l1;
                        }
                        if (target != null) {
                            break l2;
                        }
                        Object[] args = com.jetbrains.codeWithMe.model.i.a(checkToken);
                        Method call = com.jetbrains.codeWithMe.model.i.d(-5867530864634124175L, token);
                        c receiver = self;
                        boolean same;
                        try {
                            same = (Boolean) call.invoke(receiver, args);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        if (!same) {
                            return;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw a(e1);
                        }
                    }
                    try {
                        self = this;
                        break l2;
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw a(e1);
                }
                target = com.jetbrains.codeWithMe.model.i.c(-5870969889859657471L, token).get(null);
            }
            Object[] args = com.jetbrains.codeWithMe.model.i.a(target, assignToken, state);
            Method call = com.jetbrains.codeWithMe.model.i.d(-5942571688855336678L, token);
            c receiver = self;
            try {
                call.invoke(receiver, args);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Throws the argument error that belongs to the given null-check index.
    private static void g(int index) {
        long token = 112994897461200L;
        int[] guard = Fs.F();
        String format;
        Object[] args;
        l1: {
            IllegalArgumentException e1;
            l2: {
                IllegalArgumentException e2;
                l3: {
                    l4: {
                        IllegalArgumentException e3;
                        l5: {
                            l6: {
                                IllegalArgumentException e4;
                                l7: {
                                    l8: {
                                        IllegalArgumentException e5;
                                        l9: {
                                            l10: {
                                                IllegalArgumentException e6;
                                                l11: {
                                                    l12: {
                                                        IllegalArgumentException e7;
                                                        l13: {
                                                            try {
                                                                format = d(1397075130 + (char) -2297,
                                                                        1397206200 - (char) -17819, (int) token);
                                                                args = new Object[3];
                                                                if (guard != null) {
                                                                    break l1;
                                                                }
                                                                switch (index) {
                                                                    case 1:
                                                                        break l12;
                                                                    case 2:
                                                                        break l10;
                                                                    case 3:
                                                                        break l8;
                                                                    case 4:
                                                                    case 5:
                                                                        break l6;
                                                                    case 6:
                                                                    case 7:
                                                                        break l4;
                                                                    case 8:
                                                                        break l2;
                                                                    default:
                                                                        break;
                                                                }
                                                            } catch (IllegalArgumentException e8) {
                                                                try {
                                                                    throw a(e8);
                                                                } catch (IllegalArgumentException e9) {
                                                                    e7 = e9;
                                                                    break l13;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    args[0] = d(1397075130 + (char) -2298,
                                                                            1397075130 + (char) -2439, (int) token);
                                                                    if (guard != null) {
                                                                        break l12;
                                                                    }
                                                                    break l1;
                                                                } catch (IllegalArgumentException e8) {
                                                                    e7 = e8;
                                                                }
                                                            } catch (IllegalArgumentException e8) {
                                                                e6 = e8;
                                                                break l11;
                                                            }
                                                        }
                                                        try {
                                                            throw a(e7);
                                                        } catch (IllegalArgumentException e8) {
                                                            e6 = e8;
                                                            break l11;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            args[0] = d(1397075130 + (char) -2295,
                                                                    -1397206200 - -(char) -5344, (int) token);
                                                            if (guard != null) {
                                                                break l10;
                                                            }
                                                            break l1;
                                                        } catch (IllegalArgumentException e7) {
                                                            e6 = e7;
                                                        }
                                                    } catch (IllegalArgumentException e7) {
                                                        e5 = e7;
                                                        break l9;
                                                    }
                                                }
                                                try {
                                                    throw a(e6);
                                                } catch (IllegalArgumentException e7) {
                                                    e5 = e7;
                                                    break l9;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[0] = d(1397075130 + (char) -2296, 1397206200 - (char) -7717,
                                                            (int) token);
                                                    if (guard != null) {
                                                        break l8;
                                                    }
                                                    break l1;
                                                } catch (IllegalArgumentException e6) {
                                                    e5 = e6;
                                                }
                                            } catch (IllegalArgumentException e6) {
                                                e4 = e6;
                                                break l7;
                                            }
                                        }
                                        try {
                                            throw a(e5);
                                        } catch (IllegalArgumentException e6) {
                                            e4 = e6;
                                            break l7;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = d(1397075130 + (char) -2293, 1397206200 - (char) -7475, (int) token);
                                            if (guard != null) {
                                                break l6;
                                            }
                                            break l1;
                                        } catch (IllegalArgumentException e5) {
                                            e4 = e5;
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break l5;
                                    }
                                }
                                try {
                                    throw a(e4);
                                } catch (IllegalArgumentException e5) {
                                    e3 = e5;
                                    break l5;
                                }
                            }
                            try {
                                try {
                                    args[0] = d(1397075130 + (char) -2294, 1397206200 - (char) -16768, (int) token);
                                    if (guard != null) {
                                        break l4;
                                    }
                                    break l1;
                                } catch (IllegalArgumentException e4) {
                                    e3 = e4;
                                }
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                break l3;
                            }
                        }
                        try {
                            throw a(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            break l3;
                        }
                    }
                    try {
                        try {
                            args[0] = d(1397075130 + (char) -2291, 1397206200 - (char) -13879, (int) token);
                            if (guard != null) {
                                break l2;
                            }
                            break l1;
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw a(e1);
                    }
                }
                try {
                    throw a(e2);
                } catch (IllegalArgumentException e3) {
                    e1 = e3;
                    throw a(e1);
                }
            }
            try {
                args[0] = d(1397075130 + (char) -2292, -1397206200 - -(char) -13992, (int) token);
                break l1;
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw a(e1);
        }
        l15: {
            IllegalArgumentException e1;
            l16: {
                IllegalArgumentException e2;
                l17: {
                    l18: {
                        IllegalArgumentException e3;
                        l19: {
                            l20: {
                                IllegalArgumentException e4;
                                l21: {
                                    l22: {
                                        IllegalArgumentException e5;
                                        l23: {
                                            try {
                                                args[1] = d(1397075130 + (char) -2289, -1397075130 + -(char) -10272,
                                                        (int) token);
                                                if (guard != null) {
                                                    break l15;
                                                }
                                                switch (index) {
                                                    case 4:
                                                        break l22;
                                                    case 5:
                                                    case 6:
                                                        break l20;
                                                    case 7:
                                                        break l18;
                                                    case 8:
                                                        break l16;
                                                    default:
                                                        break;
                                                }
                                            } catch (IllegalArgumentException e6) {
                                                try {
                                                    throw a(e6);
                                                } catch (IllegalArgumentException e7) {
                                                    e5 = e7;
                                                    break l23;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[2] = d(1397075130 + (char) -2290, -1397206200 - -(char) -1962,
                                                            (int) token);
                                                    if (guard != null) {
                                                        break l22;
                                                    }
                                                    break l15;
                                                } catch (IllegalArgumentException e6) {
                                                    e5 = e6;
                                                }
                                            } catch (IllegalArgumentException e6) {
                                                e4 = e6;
                                                break l21;
                                            }
                                        }
                                        try {
                                            throw a(e5);
                                        } catch (IllegalArgumentException e6) {
                                            e4 = e6;
                                            break l21;
                                        }
                                    }
                                    try {
                                        try {
                                            args[2] = d(1397075130 + (char) -2287, -1397206200 - -(char) -13604, (int) token);
                                            if (guard != null) {
                                                break l20;
                                            }
                                            break l15;
                                        } catch (IllegalArgumentException e5) {
                                            e4 = e5;
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break l19;
                                    }
                                }
                                try {
                                    throw a(e4);
                                } catch (IllegalArgumentException e5) {
                                    e3 = e5;
                                    break l19;
                                }
                            }
                            try {
                                try {
                                    args[2] = d(1397075130 + (char) -2288, -1397206200 - -(char) -12702, (int) token);
                                    if (guard != null) {
                                        break l18;
                                    }
                                    break l15;
                                } catch (IllegalArgumentException e4) {
                                    e3 = e4;
                                }
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                break l17;
                            }
                        }
                        try {
                            throw a(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            break l17;
                        }
                    }
                    try {
                        try {
                            args[2] = d(1397075130 + (char) -2285, -1397206200 - -(char) -9974, (int) token);
                            if (guard != null) {
                                break l16;
                            }
                            break l15;
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw a(e1);
                    }
                }
                try {
                    throw a(e2);
                } catch (IllegalArgumentException e3) {
                    e1 = e3;
                    throw a(e1);
                }
            }
            try {
                args[2] = d(1397075130 + (char) -2286, 1397206200 - (char) -14445, (int) token);
                break l15;
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw a(e1);
        }
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // Decrypts and caches the string table entry selected by the arguments.
    private static String d(int id, int keyBits, int seed) {
        int slot = (id ^ seed ^ 0xffffdc11) & 0xffff;
        if (j[slot] == null) {
            char[] chars = i_2[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 195;
                    break;
                case 1:
                    shift = 194;
                    break;
                case 2:
                    shift = 162;
                    break;
                case 3:
                    shift = 82;
                    break;
                case 4:
                    shift = 123;
                    break;
                case 5:
                    shift = 54;
                    break;
                case 6:
                    shift = 147;
                    break;
                case 7:
                    shift = 76;
                    break;
                case 8:
                    shift = 9;
                    break;
                case 9:
                    shift = 83;
                    break;
                case 10:
                    shift = 163;
                    break;
                case 11:
                    shift = 224;
                    break;
                case 12:
                    shift = 251;
                    break;
                case 13:
                    shift = 211;
                    break;
                case 14:
                    shift = 45;
                    break;
                case 15:
                    shift = 204;
                    break;
                case 16:
                    shift = 232;
                    break;
                case 17:
                    shift = 198;
                    break;
                case 18:
                    shift = 166;
                    break;
                case 19:
                    shift = 185;
                    break;
                case 20:
                    shift = 81;
                    break;
                case 21:
                    shift = 30;
                    break;
                case 22:
                    shift = 214;
                    break;
                case 23:
                    shift = 187;
                    break;
                case 24:
                    shift = 85;
                    break;
                case 25:
                    shift = 74;
                    break;
                case 26:
                    shift = 69;
                    break;
                case 27:
                    shift = 178;
                    break;
                case 28:
                    shift = 94;
                    break;
                case 29:
                    shift = 65;
                    break;
                case 30:
                    shift = 175;
                    break;
                case 31:
                    shift = 146;
                    break;
                case 32:
                    shift = 193;
                    break;
                case 33:
                    shift = 17;
                    break;
                case 34:
                    shift = 90;
                    break;
                case 35:
                    shift = 131;
                    break;
                case 36:
                    shift = 109;
                    break;
                case 37:
                    shift = 70;
                    break;
                case 38:
                    shift = 105;
                    break;
                case 39:
                    shift = 112;
                    break;
                case 40:
                    shift = 209;
                    break;
                case 41:
                    shift = 237;
                    break;
                case 42:
                    shift = 118;
                    break;
                case 43:
                    shift = 38;
                    break;
                case 44:
                    shift = 188;
                    break;
                case 45:
                    shift = 161;
                    break;
                case 46:
                    shift = 253;
                    break;
                case 47:
                    shift = 127;
                    break;
                case 48:
                    shift = 46;
                    break;
                case 49:
                    shift = 206;
                    break;
                case 50:
                    shift = 144;
                    break;
                case 51:
                    shift = 119;
                    break;
                case 52:
                    shift = 62;
                    break;
                case 53:
                    shift = 91;
                    break;
                case 54:
                    shift = 238;
                    break;
                case 55:
                    shift = 196;
                    break;
                case 56:
                    shift = 43;
                    break;
                case 57:
                    shift = 44;
                    break;
                case 58:
                    shift = 169;
                    break;
                case 59:
                    shift = 141;
                    break;
                case 60:
                    shift = 115;
                    break;
                case 61:
                    shift = 96;
                    break;
                case 62:
                    shift = 154;
                    break;
                case 63:
                    shift = 5;
                    break;
                case 64:
                    shift = 18;
                    break;
                case 65:
                    shift = 142;
                    break;
                case 66:
                    shift = 228;
                    break;
                case 67:
                    shift = 249;
                    break;
                case 68:
                    shift = 129;
                    break;
                case 69:
                    shift = 113;
                    break;
                case 70:
                    shift = 73;
                    break;
                case 71:
                    shift = 24;
                    break;
                case 72:
                    shift = 56;
                    break;
                case 73:
                    shift = 239;
                    break;
                case 74:
                    shift = 104;
                    break;
                case 75:
                    shift = 165;
                    break;
                case 76:
                    shift = 173;
                    break;
                case 77:
                    shift = 191;
                    break;
                case 78:
                    shift = 234;
                    break;
                case 79:
                    shift = 183;
                    break;
                case 80:
                    shift = 97;
                    break;
                case 81:
                    shift = 248;
                    break;
                case 82:
                    shift = 152;
                    break;
                case 83:
                    shift = 213;
                    break;
                case 84:
                    shift = 244;
                    break;
                case 85:
                    shift = 140;
                    break;
                case 86:
                    shift = 98;
                    break;
                case 87:
                    shift = 0;
                    break;
                case 88:
                    shift = 202;
                    break;
                case 89:
                    shift = 10;
                    break;
                case 90:
                    shift = 130;
                    break;
                case 91:
                    shift = 199;
                    break;
                case 92:
                    shift = 63;
                    break;
                case 93:
                    shift = 243;
                    break;
                case 94:
                    shift = 137;
                    break;
                case 95:
                    shift = 158;
                    break;
                case 96:
                    shift = 13;
                    break;
                case 97:
                    shift = 151;
                    break;
                case 98:
                    shift = 72;
                    break;
                case 99:
                    shift = 1;
                    break;
                case 100:
                    shift = 134;
                    break;
                case 101:
                    shift = 50;
                    break;
                case 102:
                    shift = 21;
                    break;
                case 103:
                    shift = 246;
                    break;
                case 104:
                    shift = 100;
                    break;
                case 105:
                    shift = 143;
                    break;
                case 106:
                    shift = 245;
                    break;
                case 107:
                    shift = 114;
                    break;
                case 108:
                    shift = 88;
                    break;
                case 109:
                    shift = 148;
                    break;
                case 110:
                    shift = 157;
                    break;
                case 111:
                    shift = 170;
                    break;
                case 112:
                    shift = 19;
                    break;
                case 113:
                    shift = 53;
                    break;
                case 114:
                    shift = 102;
                    break;
                case 115:
                    shift = 110;
                    break;
                case 116:
                    shift = 14;
                    break;
                case 117:
                    shift = 132;
                    break;
                case 118:
                    shift = 99;
                    break;
                case 119:
                    shift = 103;
                    break;
                case 120:
                    shift = 159;
                    break;
                case 121:
                    shift = 150;
                    break;
                case 122:
                    shift = 174;
                    break;
                case 123:
                    shift = 230;
                    break;
                case 124:
                    shift = 242;
                    break;
                case 125:
                    shift = 192;
                    break;
                case 126:
                    shift = 61;
                    break;
                case 127:
                    shift = 171;
                    break;
                case 128:
                    shift = 221;
                    break;
                case 129:
                    shift = 138;
                    break;
                case 130:
                    shift = 92;
                    break;
                case 131:
                    shift = 47;
                    break;
                case 132:
                    shift = 64;
                    break;
                case 133:
                    shift = 145;
                    break;
                case 134:
                    shift = 229;
                    break;
                case 135:
                    shift = 126;
                    break;
                case 136:
                    shift = 203;
                    break;
                case 137:
                    shift = 108;
                    break;
                case 138:
                    shift = 226;
                    break;
                case 139:
                    shift = 205;
                    break;
                case 140:
                    shift = 153;
                    break;
                case 141:
                    shift = 222;
                    break;
                case 142:
                    shift = 160;
                    break;
                case 143:
                    shift = 215;
                    break;
                case 144:
                    shift = 52;
                    break;
                case 145:
                    shift = 34;
                    break;
                case 146:
                    shift = 235;
                    break;
                case 147:
                    shift = 3;
                    break;
                case 148:
                    shift = 60;
                    break;
                case 149:
                    shift = 66;
                    break;
                case 150:
                    shift = 164;
                    break;
                case 151:
                    shift = 218;
                    break;
                case 152:
                    shift = 58;
                    break;
                case 153:
                    shift = 77;
                    break;
                case 154:
                    shift = 40;
                    break;
                case 155:
                    shift = 139;
                    break;
                case 156:
                    shift = 31;
                    break;
                case 157:
                    shift = 121;
                    break;
                case 158:
                    shift = 37;
                    break;
                case 159:
                    shift = 128;
                    break;
                case 160:
                    shift = 86;
                    break;
                case 161:
                    shift = 116;
                    break;
                case 162:
                    shift = 57;
                    break;
                case 163:
                    shift = 8;
                    break;
                case 164:
                    shift = 28;
                    break;
                case 165:
                    shift = 39;
                    break;
                case 166:
                    shift = 48;
                    break;
                case 167:
                    shift = 16;
                    break;
                case 168:
                    shift = 186;
                    break;
                case 169:
                    shift = 22;
                    break;
                case 170:
                    shift = 95;
                    break;
                case 171:
                    shift = 2;
                    break;
                case 172:
                    shift = 231;
                    break;
                case 173:
                    shift = 219;
                    break;
                case 174:
                    shift = 117;
                    break;
                case 175:
                    shift = 80;
                    break;
                case 176:
                    shift = 167;
                    break;
                case 177:
                    shift = 250;
                    break;
                case 178:
                    shift = 27;
                    break;
                case 179:
                    shift = 254;
                    break;
                case 180:
                    shift = 107;
                    break;
                case 181:
                    shift = 197;
                    break;
                case 182:
                    shift = 29;
                    break;
                case 183:
                    shift = 42;
                    break;
                case 184:
                    shift = 200;
                    break;
                case 185:
                    shift = 177;
                    break;
                case 186:
                    shift = 101;
                    break;
                case 187:
                    shift = 23;
                    break;
                case 188:
                    shift = 87;
                    break;
                case 189:
                    shift = 55;
                    break;
                case 190:
                    shift = 32;
                    break;
                case 191:
                    shift = 156;
                    break;
                case 192:
                    shift = 208;
                    break;
                case 193:
                    shift = 212;
                    break;
                case 194:
                    shift = 84;
                    break;
                case 195:
                    shift = 220;
                    break;
                case 196:
                    shift = 120;
                    break;
                case 197:
                    shift = 210;
                    break;
                case 198:
                    shift = 233;
                    break;
                case 199:
                    shift = 201;
                    break;
                case 200:
                    shift = 168;
                    break;
                case 201:
                    shift = 227;
                    break;
                case 202:
                    shift = 176;
                    break;
                case 203:
                    shift = 33;
                    break;
                case 204:
                    shift = 106;
                    break;
                case 205:
                    shift = 25;
                    break;
                case 206:
                    shift = 179;
                    break;
                case 207:
                    shift = 240;
                    break;
                case 208:
                    shift = 247;
                    break;
                case 209:
                    shift = 207;
                    break;
                case 210:
                    shift = 223;
                    break;
                case 211:
                    shift = 20;
                    break;
                case 212:
                    shift = 135;
                    break;
                case 213:
                    shift = 89;
                    break;
                case 214:
                    shift = 111;
                    break;
                case 215:
                    shift = 182;
                    break;
                case 216:
                    shift = 217;
                    break;
                case 217:
                    shift = 35;
                    break;
                case 218:
                    shift = 189;
                    break;
                case 219:
                    shift = 78;
                    break;
                case 220:
                    shift = 75;
                    break;
                case 221:
                    shift = 12;
                    break;
                case 222:
                    shift = 79;
                    break;
                case 223:
                    shift = 71;
                    break;
                case 224:
                    shift = 136;
                    break;
                case 225:
                    shift = 124;
                    break;
                case 226:
                    shift = 51;
                    break;
                case 227:
                    shift = 225;
                    break;
                case 228:
                    shift = 216;
                    break;
                case 229:
                    shift = 122;
                    break;
                case 230:
                    shift = 149;
                    break;
                case 231:
                    shift = 6;
                    break;
                case 232:
                    shift = 181;
                    break;
                case 233:
                    shift = 93;
                    break;
                case 234:
                    shift = 155;
                    break;
                case 235:
                    shift = 36;
                    break;
                case 236:
                    shift = 7;
                    break;
                case 237:
                    shift = 184;
                    break;
                case 238:
                    shift = 15;
                    break;
                case 239:
                    shift = 68;
                    break;
                case 240:
                    shift = 180;
                    break;
                case 241:
                    shift = 172;
                    break;
                case 242:
                    shift = 41;
                    break;
                case 243:
                    shift = 241;
                    break;
                case 244:
                    shift = 49;
                    break;
                case 245:
                    shift = 190;
                    break;
                case 246:
                    shift = 26;
                    break;
                case 247:
                    shift = 4;
                    break;
                case 248:
                    shift = 255;
                    break;
                case 249:
                    shift = 252;
                    break;
                case 250:
                    shift = 236;
                    break;
                case 251:
                    shift = 133;
                    break;
                case 252:
                    shift = 125;
                    break;
                case 253:
                    shift = 67;
                    break;
                case 254:
                    shift = 11;
                    break;
                default:
                    shift = 59;
                    break;
            }
            int base = shift;
            int mixed;
            int evenKey = ((mixed = keyBits ^ seed) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            j[slot] = new String(chars).intern();
        }
        return j[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
