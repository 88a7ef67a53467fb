package com.intellij.ide.H.z.H;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.H.x._m;
import com.intellij.ide.H.z.H0;
import com.intellij.ide.H.z.Hb;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class r extends l implements U {
    private static final Logger s;
    @NotNull
    private final com.intellij.ide.H.a n;
    private final Map<com.intellij.ide.H.v, HT> A;
    private final H0 w;
    private final com.intellij.ide.H.l.Q i;
    private final Executor k = AppExecutorUtil.getAppExecutorService();
    private static final String[] a;
    private static final String[] b;

    // Decodes the packed string table that a(int, int, int) decrypts on demand.
    static {
        String[] table = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '+';
        int offset = -1;
        decode: while (true) {
            int salt = 97;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int end = charCount;
                char[] buffer = chars;
                int chunkSalt = salt;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (end <= index) {
                            String value = new String(buffer).intern();
                            switch (currentPass) {
                                case 0:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    a = table;
                                    b = new String[12];
                                    s = Logger.getInstance(r.class);
                                    break decode;
                                default:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            salt = 85;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int xorSalt = chunkSalt;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char current = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 67;
                                break;
                            case 1:
                                mask = 50;
                                break;
                            case 2:
                                mask = 74;
                                break;
                            case 3:
                                mask = 116;
                                break;
                            case 4:
                                mask = 77;
                                break;
                            case 5:
                                mask = 80;
                                break;
                            default:
                                mask = 29;
                                break;
                        }
                        target[position] = (char) (current ^ (xorSalt ^ mask));
                        index++;
                        if (chunkSalt != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorSalt = chunkSalt;
                        target = buffer;
                        position = chunkSalt;
                    }
                }
            }
        }
    }

    r(@NotNull long key, @NotNull com.intellij.ide.H.a context, @NotNull com.intellij.ide.H.l.Q state,
            @NotNull H0 settings, @NotNull Map handlersByProduct) throws IllegalAccessException {
        long parentKey = key ^ 0x7e17f0bbf4edL;
        long firstInitKey = key ^ 0x4a9077b8e4e0L;
        long secondInitKey = key ^ 0x4a2e7563017bL;
        if (context == null) {
            H(0);
        }
        if (state == null) {
            H(1);
        }
        if (settings == null) {
            H(2);
        }
        if (handlersByProduct == null) {
            H(3);
        }
        super((com.intellij.ide.H.z.M) _m.c(-2917799037210749803L, key).get(null), parentKey);
        try {
            this.n = context;
            A = handlersByProduct;
            this.w = settings;
            i = state;
            Object[] firstArgs = _m.a(firstInitKey);
            Method firstMethod = _m.d(-2987439109935837672L, key);
            try {
                firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = _m.a(secondInitKey);
            Method secondMethod = _m.d(-2987529211476015476L, key);
            try {
                secondMethod.invoke(this, secondArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void b(long key) {
        try {
            long packedKey = key ^ 0x43901fa37866L;
            int high = (int) (packedKey >>> 32);
            int middle = (int) (packedKey << 32 >>> 56);
            int low = (int) (packedKey << 40 >>> 40);
            Object target = _m.c(-2020566012491696476L, key).get(this);
            Object[] args = _m.a(high, null, (byte) middle, low);
            Method method = _m.d(-2136249670340393029L, key);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void d(int high, byte middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
            Object[] args = _m.a(_m.c(7312660802671944L, key).get(this), true, key ^ 0x5d415088c0f0L, null);
            Method method = _m.d(123857482360641763L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void B(long key) {
        try {
            long checkKey = key ^ 0x5a2baa6e1f03L;
            long refreshKey = key ^ 0x400fb81a5efbL;
            long applyKey = key ^ 0x573f063e7f55L;
            String marker = Ha.H();
            H0 settings;
            block1: {
                IllegalStateException e;
                try {
                    settings = (H0) _m.c(-7379542084400415995L, key).get(this);
                    if (marker != null) {
                        break block1;
                    }
                    Object[] checkArgs = _m.a(checkKey);
                    Method checkMethod = _m.d(-7380613109418072211L, key);
                    H0 checkTarget = settings;
                    boolean enabled;
                    try {
                        enabled = (Boolean) checkMethod.invoke(checkTarget, checkArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    if (!enabled) {
                        return;
                    }
                } catch (IllegalStateException e1) {
                    try {
                        throw a(e1);
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    Object refreshTarget = _m.c(-7379429551493870393L, key).get(this);
                    Object[] refreshArgs = _m.a(refreshKey);
                    Method refreshMethod = _m.d(-7477387092133591460L, key);
                    try {
                        refreshMethod.invoke(refreshTarget, refreshArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    settings = (H0) _m.c(-7379542084400415995L, key).get(this);
                    break block1;
                } catch (IllegalStateException e1) {
                    e = e1;
                }
                throw a(e);
            }
            Object[] applyArgs = _m.a(applyKey);
            Method applyMethod = _m.d(-7380631204262784373L, key);
            H0 applyTarget = settings;
            try {
                applyMethod.invoke(applyTarget, applyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void q(long key) {
        try {
            Object target = _m.c(5847683826336761921L, key).get(this);
            Object[] args = _m.a((Runnable) () -> {
                try {
                    long helpKey = 88914311343108L;
                    long urlKey = helpKey ^ 0x167ac2c11646L;
                    try {
                        Object[] urlArgs = _m.a(urlKey);
                        Method urlMethod = _m.d(7970811627900043568L, helpKey);
                        String url;
                        try {
                            url = (String) urlMethod.invoke(null, urlArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        BrowserUtil.browse(url);
                    } catch (Exception e1) {
                        ((Logger) _m.c(8014376008940295570L, helpKey).get(null)).error(e1);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method method = _m.d(5826002684535458248L, key);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void l(long key) {
        try {
            long productKey = key ^ 0x2b3e1583a3a9L;
            Object source = _m.c(3634103059737006333L, key).get(this);
            Object[] args = _m.a(productKey);
            Method method = _m.d(3689731972437503969L, key);
            com.intellij.ide.H.v product;
            try {
                product = (com.intellij.ide.H.v) method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalStateException e;
            try {
                Object result = product;
                InvocationTargetException e1;
                if (key >= 0L) {
                    if (result == null) {
                        return;
                    }
                    Object checker = _m.c(3633577560341519057L, key).get(this);
                    Object[] checkArgs = _m.a(product);
                    Method checkMethod = _m.d(3698473612835595524L, key);
                    try {
                        result = checkMethod.invoke(checker, checkArgs);
                    } catch (InvocationTargetException e2) {
                        e1 = e2;
                        throw e1.getTargetException();
                    }
                }
                boolean supported;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    supported = (Boolean) result;
                } catch (InvocationTargetException e2) {
                    e1 = e2;
                    throw e1.getTargetException();
                }
                if (supported) {
                    return;
                }
            } catch (IllegalStateException e1) {
                try {
                    throw a(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                throw new IllegalStateException(a(-1398516900 - -(char) -7972, -1398385830 + -(char) -1075, (int) key));
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw a(e);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void H_3(long key) {
        try {
            long firstLookupKey = key ^ 0x51f75c3ee953L;
            long propertyKey = key ^ 0x401570a5228dL;
            long secondLookupPacked = key ^ 0x9cbfb54659L;
            int secondLookupHigh = (int) (secondLookupPacked >>> 32);
            int secondLookupMiddle = (int) (secondLookupPacked << 32 >>> 56);
            int secondLookupLow = (int) (secondLookupPacked << 40 >>> 40);
            long handlersKey = key ^ 0x4d93ffdad421L;
            long currentProductKey = key ^ 0x2b8017584632L;
            long listenerPacked = key ^ 0xf4544611eL;
            int listenerHigh = (int) (listenerPacked >>> 32);
            int listenerMiddle = (int) (listenerPacked << 32 >>> 56);
            int listenerLow = (int) (listenerPacked << 40 >>> 40);
            long eventKey = key ^ 0x2ad908920deaL;
            long selectedProductKey = key ^ 0xb83c760bec6L;
            long installedKey = key ^ 0x13dfb47d2edaL;
            long statusKey = key ^ 0x4846faf21478L;
            long handlerKey = key ^ 0x5a5561e7931fL;
            long statusPropertyKey = key ^ 0x401570a5228dL;
            long subscribeKey = key ^ 0x2ad908920deaL;
            long finishKey = key ^ 0x75c5d1117bf2L;
            String marker = Ha.H();
            Object firstProperty = _m.c(-3022388153240348745L, key).get(null);
            Object source = _m.c(-2885246339604069724L, key).get(this);
            Object[] firstArgs = _m.a(firstLookupKey);
            Method firstMethod = _m.d(-2999601261041408035L, key);
            Object firstValue;
            try {
                firstValue = firstMethod.invoke(source, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstWrapArgs = _m.a(firstValue);
            Method firstWrapMethod = _m.d(-2992285755794310666L, key);
            Object firstWrapped;
            try {
                firstWrapped = firstWrapMethod.invoke(null, firstWrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstPutArgs = _m.a(propertyKey, firstProperty, firstWrapped);
            Method firstPutMethod = _m.d(-2956156351260662363L, key);
            try {
                firstPutMethod.invoke(this, firstPutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String markerCopy = marker;
            Object secondProperty = _m.c(-2992494325373055100L, key).get(null);
            Object secondSource = _m.c(-2885246339604069724L, key).get(this);
            Object[] secondArgs = _m.a(secondLookupHigh, (byte) secondLookupMiddle, secondLookupLow);
            Method secondMethod = _m.d(-2974183128732052912L, key);
            Object secondValue;
            try {
                secondValue = secondMethod.invoke(secondSource, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondWrapArgs = _m.a(secondValue);
            Method secondWrapMethod = _m.d(-2992285755794310666L, key);
            Object secondWrapped;
            try {
                secondWrapped = secondWrapMethod.invoke(null, secondWrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondPutArgs = _m.a(propertyKey, secondProperty, secondWrapped);
            Method secondPutMethod = _m.d(-2956156351260662363L, key);
            try {
                secondPutMethod.invoke(this, secondPutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] handlersArgs = _m.a(handlersKey, _m.c(-2885043302687710435L, key).get(null),
                    _m.c(-2884942115407815281L, key).get(null), (Function<com.intellij.ide.H.v, HT>) product -> {
                try {
                    long mapKey = 123816781739293L;
                    long setupKey = mapKey ^ 0x70855eef96f6L;
                    String mapMarker = Ha.H();
                    Object mapSource = _m.c(-709465492014539109L, mapKey).get(this);
                    Object[] mapArgs = _m.a(product);
                    Method mapMethod = _m.d(-807552481538994341L, mapKey);
                    Object mapped;
                    try {
                        mapped = mapMethod.invoke(mapSource, mapArgs);
                    } catch (InvocationTargetException e9) {
                        throw e9.getTargetException();
                    }
                    HT found = (HT) mapped;
                    String mapMarkerCopy = mapMarker;
                    HT result;
                    configured: {
                        try {
                            result = found;
                            if (mapMarkerCopy != null) {
                                return result;
                            }
                            if (!(result instanceof Hz)) {
                                break configured;
                            }
                        } catch (IllegalStateException e9) {
                            throw a(e9);
                        }
                        Hz setupTarget = (Hz) found;
                        Object[] setupArgs = _m.a(setupKey);
                        Method setupMethod = _m.d(-709698031612237743L, mapKey);
                        try {
                            setupMethod.invoke(setupTarget, setupArgs);
                        } catch (InvocationTargetException e9) {
                            throw e9.getTargetException();
                        }
                    }
                    result = found;
                    return result;
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method handlersMethod = _m.d(-3018983901717098115L, key);
            try {
                handlersMethod.invoke(this, handlersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object productSource = _m.c(-2885138558009264794L, key).get(this);
            Object[] productArgs = _m.a(currentProductKey);
            Method productMethod = _m.d(-2977003529529324934L, key);
            com.intellij.ide.H.v currentProduct;
            try {
                currentProduct = (com.intellij.ide.H.v) productMethod.invoke(productSource, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object listSource;
            block1: {
                block2: {
                    IllegalStateException e;
                    block3: {
                        Object handlerValue;
                        block4: {
                            IllegalStateException e1;
                            try {
                                handlerValue = currentProduct;
                                if (markerCopy != null) {
                                    break block4;
                                }
                                if (handlerValue == null) {
                                    break block3;
                                }
                            } catch (IllegalStateException e2) {
                                try {
                                    throw a(e2);
                                } catch (IllegalStateException e3) {
                                    e1 = e3;
                                    throw a(e1);
                                }
                            }
                            try {
                                Object handlerSource = _m.c(-2885101794715271350L, key).get(this);
                                Object[] handlerLookupArgs = _m.a(currentProduct);
                                Method handlerLookupMethod = _m.d(-3090726519801762166L, key);
                                try {
                                    handlerValue = handlerLookupMethod.invoke(handlerSource, handlerLookupArgs);
                                    break block4;
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                            } catch (IllegalStateException e2) {
                                e1 = e2;
                            }
                            throw a(e1);
                        }
                        Hz listenerTarget = (Hz) handlerValue;
                        try {
                            Object[] listenerArgs = _m.a(listenerHigh, _m.c(-2992631403445802555L, key).get(null),
                                    (byte) listenerMiddle, _m.c(-2994177943748355581L, key).get(null), listenerLow,
                                    (Consumer<Pair>) pair -> {
                                try {
                                    long pairKey = 44158143645377L;
                                    long firstCheckPacked = pairKey ^ 0x9b1a8f97191L;
                                    int firstCheckHigh = (int) (firstCheckPacked >>> 32);
                                    int firstCheckMiddle = (int) (firstCheckPacked << 32 >>> 56);
                                    int firstCheckLow = (int) (firstCheckPacked << 40 >>> 40);
                                    long secondCheckPacked = pairKey ^ 0x708b06e15fb3L;
                                    int secondCheckHigh = (int) (secondCheckPacked >>> 32);
                                    int secondCheckMiddle = (int) (secondCheckPacked << 32 >>> 56);
                                    int secondCheckLow = (int) (secondCheckPacked << 40 >>> 40);
                                    long reportKey = pairKey ^ 0x6f7080acb080L;
                                    Z first = (Z) pair.first;
                                    String pairMarker = Ha.H();
                                    com.intellij.H.E.E second = (com.intellij.H.E.E) pair.second;
                                    String pairMarkerCopy = pairMarker;
                                    Ha statusValue;
                                    boolean available;
                                    block21: {
                                        IllegalStateException e9;
                                        block22: {
                                            IllegalStateException e10;
                                            block23: {
                                                block24: {
                                                    Object checked;
                                                    block25: {
                                                        IllegalStateException e11;
                                                        try {
                                                            statusValue = (Ha) _m.c(4929359597093270438L, pairKey).get(null);
                                                            checked = first;
                                                            if (pairMarkerCopy != null) {
                                                                break block25;
                                                            }
                                                            Object[] checkArgs = _m.a(firstCheckHigh, (byte) firstCheckMiddle,
                                                                    firstCheckLow);
                                                            Method checkMethod = _m.d(4933437548822139854L, pairKey);
                                                            Object checkTarget = checked;
                                                            boolean matched;
                                                            try {
                                                                matched = (Boolean) checkMethod.invoke(checkTarget, checkArgs);
                                                            } catch (InvocationTargetException e12) {
                                                                throw e12.getTargetException();
                                                            }
                                                            if (matched) {
                                                                break block24;
                                                            }
                                                        } catch (IllegalStateException e12) {
                                                            try {
                                                                throw a(e12);
                                                            } catch (IllegalStateException e13) {
                                                                e11 = e13;
                                                                throw a(e11);
                                                            }
                                                        }
                                                        try {
                                                            Object[] valueArgs = _m.a(secondCheckHigh, (byte) secondCheckMiddle,
                                                                    secondCheckLow);
                                                            Method valueMethod = _m.d(4932950421302952435L, pairKey);
                                                            try {
                                                                checked = valueMethod.invoke(first, valueArgs);
                                                                break block25;
                                                            } catch (InvocationTargetException e12) {
                                                                throw e12.getTargetException();
                                                            }
                                                        } catch (IllegalStateException e12) {
                                                            e11 = e12;
                                                        }
                                                        throw a(e11);
                                                    }
                                                    try {
                                                        if (checked != null) {
                                                            break block22;
                                                        }
                                                    } catch (IllegalStateException e11) {
                                                        e10 = e11;
                                                        break block23;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        if (second != null) {
                                                            break block22;
                                                        }
                                                        available = false;
                                                        break block21;
                                                    } catch (IllegalStateException e11) {
                                                        e10 = e11;
                                                    }
                                                } catch (IllegalStateException e11) {
                                                    e9 = e11;
                                                    throw a(e9);
                                                }
                                            }
                                            try {
                                                throw a(e10);
                                            } catch (IllegalStateException e11) {
                                                e9 = e11;
                                                throw a(e9);
                                            }
                                        }
                                        try {
                                            available = true;
                                            break block21;
                                        } catch (IllegalStateException e10) {
                                            e9 = e10;
                                        }
                                        throw a(e9);
                                    }
                                    Object[] reportArgs = _m.a(reportKey, statusValue, Boolean.valueOf(available));
                                    Method reportMethod = _m.d(4968789871907731368L, pairKey);
                                    try {
                                        reportMethod.invoke(this, reportArgs);
                                        return;
                                    } catch (InvocationTargetException e9) {
                                        throw e9.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw rethrow$(thrown);
                                }
                            });
                            Method listenerMethod = _m.d(-3019666646474403836L, key);
                            try {
                                listenerMethod.invoke(listenerTarget, listenerArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] eventArgs = _m.a(_m.c(-2997753828040084913L, key).get(null),
                                    (Consumer<com.intellij.ide.H.E.i>) event -> {
                                try {
                                    long forwardKey = 71077449613230L;
                                    Object[] forwardArgs = _m.a(forwardKey ^ 0x7fcdcf949efL,
                                            _m.c(-4825728844121630419L, forwardKey).get(null), event);
                                    Method forwardMethod = _m.d(-4783992013235450169L, forwardKey);
                                    try {
                                        forwardMethod.invoke(this, forwardArgs);
                                        return;
                                    } catch (InvocationTargetException e9) {
                                        throw e9.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw rethrow$(thrown);
                                }
                            }, eventKey);
                            Method eventMethod = _m.d(-2997233208459006885L, key);
                            try {
                                eventMethod.invoke(listenerTarget, eventArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            listSource = markerCopy;
                            if (key <= 0L) {
                                break block1;
                            }
                            if (listSource == null) {
                                break block2;
                            }
                        } catch (IllegalStateException e1) {
                            e = e1;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] flagArgs = _m.a(propertyKey, _m.c(-2997790921403031125L, key).get(null),
                                Boolean.valueOf(true));
                        Method flagMethod = _m.d(-2956156351260662363L, key);
                        try {
                            flagMethod.invoke(this, flagArgs);
                            break block2;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalStateException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                Object handlersHolder = _m.c(-2885101794715271350L, key).get(this);
                Object[] allArgs = _m.d();
                Method allMethod = _m.d(-3092422589283095456L, key);
                try {
                    listSource = allMethod.invoke(handlersHolder, allArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] listArgs = _m.a(listSource);
            Method listMethod = _m.d(-2884895954995284363L, key);
            List loaded;
            try {
                loaded = (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List products = loaded;
            Object[] listPutArgs = _m.a(propertyKey, _m.c(-2884821772696446189L, key).get(null), products);
            Method listPutMethod = _m.d(-2956156351260662363L, key);
            try {
                listPutMethod.invoke(this, listPutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object selectedSource = _m.c(-2885138558009264794L, key).get(this);
            Object[] selectedArgs = _m.a(selectedProductKey);
            Method selectedMethod = _m.d(-2979653818617361329L, key);
            com.intellij.ide.H.v selected;
            try {
                selected = (com.intellij.ide.H.v) selectedMethod.invoke(selectedSource, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            block5: {
                block6: {
                    IllegalStateException e;
                    IllegalStateException e1;
                    block7: {
                        IllegalStateException e2;
                        block8: {
                            IllegalStateException e3;
                            block9: {
                                block10: {
                                    com.intellij.ide.H.v candidate;
                                    String candidateMarker;
                                    IllegalStateException e4;
                                    block11: {
                                        try {
                                            candidate = selected;
                                            candidateMarker = markerCopy;
                                            if (key < 0L) {
                                                break block11;
                                            }
                                            if (candidateMarker == null) {
                                                if (candidate != null) {
                                                    break block10;
                                                }
                                                candidate = currentProduct;
                                            }
                                        } catch (IllegalStateException e5) {
                                            throw a(e5);
                                        }
                                        try {
                                            candidateMarker = markerCopy;
                                        } catch (IllegalStateException e5) {
                                            e4 = e5;
                                            throw a(e4);
                                        }
                                    }
                                    IllegalStateException e5;
                                    IllegalStateException e6;
                                    block12: {
                                        IllegalStateException e7;
                                        block13: {
                                            block14: {
                                                try {
                                                    if (candidateMarker == null) {
                                                        if (candidate == null) {
                                                            break block14;
                                                        }
                                                        candidate = currentProduct;
                                                    }
                                                } catch (IllegalStateException e8) {
                                                    e4 = e8;
                                                    throw a(e4);
                                                }
                                                selected = candidate;
                                                try {
                                                    if (key <= 0L) {
                                                        break block5;
                                                    }
                                                    if (markerCopy == null) {
                                                        break block6;
                                                    }
                                                } catch (IllegalStateException e8) {
                                                    e7 = e8;
                                                    break block13;
                                                }
                                            }
                                            block15: {
                                                Object firstEntry;
                                                block16: {
                                                    try {
                                                        try {
                                                            if (key <= 0L) {
                                                                break block15;
                                                            }
                                                            firstEntry = products;
                                                            if (markerCopy != null) {
                                                                break block16;
                                                            }
                                                        } catch (IllegalStateException e8) {
                                                            e7 = e8;
                                                            break block13;
                                                        }
                                                        Object[] emptyCheckArgs = _m.d();
                                                        Method emptyCheckMethod = _m.d(-3069087324783953082L, key);
                                                        Object emptyCheckTarget = firstEntry;
                                                        boolean empty;
                                                        try {
                                                            empty = (Boolean) emptyCheckMethod.invoke(emptyCheckTarget,
                                                                    emptyCheckArgs);
                                                        } catch (InvocationTargetException e8) {
                                                            throw e8.getTargetException();
                                                        }
                                                        if (empty) {
                                                            break block6;
                                                        }
                                                    } catch (IllegalStateException e8) {
                                                        e5 = e8;
                                                        break block12;
                                                    }
                                                    try {
                                                        Object[] firstEntryArgs = _m.a(0);
                                                        Method firstEntryMethod = _m.d(-3052949498515616113L, key);
                                                        try {
                                                            firstEntry = firstEntryMethod.invoke(products, firstEntryArgs);
                                                        } catch (InvocationTargetException e8) {
                                                            throw e8.getTargetException();
                                                        }
                                                    } catch (IllegalStateException e8) {
                                                        e6 = e8;
                                                        throw a(e6);
                                                    }
                                                }
                                                selected = (com.intellij.ide.H.v) firstEntry;
                                            }
                                            try {
                                                if (key >= 0L) {
                                                    if (markerCopy != null) {
                                                        break block10;
                                                    }
                                                    break block6;
                                                }
                                                break block5;
                                            } catch (IllegalStateException e8) {
                                                e3 = e8;
                                                break block9;
                                            }
                                        }
                                        try {
                                            throw a(e7);
                                        } catch (IllegalStateException e8) {
                                            e5 = e8;
                                        }
                                    }
                                    try {
                                        throw a(e5);
                                    } catch (IllegalStateException e7) {
                                        e6 = e7;
                                    }
                                    throw a(e6);
                                }
                                com.intellij.ide.H.v fallback;
                                block17: {
                                    boolean matched;
                                    block18: {
                                        try {
                                            try {
                                                Object[] containsArgs = _m.a(selected);
                                                Method containsMethod = _m.d(-3092656765631510569L, key);
                                                try {
                                                    matched = (Boolean) containsMethod.invoke(products, containsArgs);
                                                } catch (InvocationTargetException e4) {
                                                    throw e4.getTargetException();
                                                }
                                                if (markerCopy != null) {
                                                    break block18;
                                                }
                                            } catch (IllegalStateException e4) {
                                                e3 = e4;
                                                break block9;
                                            }
                                            if (matched) {
                                                break block6;
                                            }
                                        } catch (IllegalStateException e4) {
                                            e2 = e4;
                                            break block8;
                                        }
                                        try {
                                            try {
                                                fallback = selected;
                                                if (markerCopy != null) {
                                                    break block17;
                                                }
                                            } catch (IllegalStateException e4) {
                                                e = e4;
                                                break block7;
                                            }
                                            Object[] installedArgs = _m.a(fallback, installedKey);
                                            Method installedMethod = _m.d(-2884706190170094143L, key);
                                            try {
                                                matched = (Boolean) installedMethod.invoke(null, installedArgs);
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                        } catch (IllegalStateException e4) {
                                            e1 = e4;
                                            throw a(e1);
                                        }
                                    }
                                    if (!matched) {
                                        break block6;
                                    }
                                    fallback = (com.intellij.ide.H.v) _m.c(-2980076360244357783L, key).get(null);
                                }
                                selected = fallback;
                                break block6;
                            }
                            try {
                                throw a(e3);
                            } catch (IllegalStateException e4) {
                                e2 = e4;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalStateException e3) {
                            e = e3;
                        }
                    }
                    try {
                        throw a(e);
                    } catch (IllegalStateException e2) {
                        e1 = e2;
                    }
                    throw a(e1);
                }
                Object[] selectedPutArgs = _m.a(propertyKey, _m.c(-2884942115407815281L, key).get(null), selected);
                Method selectedPutMethod = _m.d(-2956156351260662363L, key);
                try {
                    selectedPutMethod.invoke(this, selectedPutArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object statusSource = _m.c(-2885138558009264794L, key).get(this);
            Object[] statusArgs = _m.a(statusKey);
            Method statusMethod = _m.d(-2884659968371079910L, key);
            Hb statusResult;
            try {
                statusResult = (Hb) statusMethod.invoke(statusSource, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Hb status = statusResult;
            Object[] currentHandlerArgs = _m.a(_m.c(-2885043302687710435L, key).get(null), handlerKey);
            Method currentHandlerMethod = _m.d(-2999741357261915338L, key);
            Object handlerResult;
            try {
                handlerResult = currentHandlerMethod.invoke(this, currentHandlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HT handler = (HT) handlerResult;
            block19: {
                block20: {
                    try {
                        if (markerCopy != null) {
                            return;
                        }
                        if (key < 0L) {
                            break block19;
                        }
                        if (!(handler instanceof Hz)) {
                            break block20;
                        }
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                    Hz configurable = (Hz) handler;
                    Object[] configureArgs = _m.a(statusPropertyKey, _m.c(-3020529030028545325L, key).get(null), status);
                    Method configureMethod = _m.d(-2999064326878804053L, key);
                    try {
                        configureMethod.invoke(configurable, configureArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] subscribeArgs = _m.a(_m.c(-2997590806313584666L, key).get(null),
                        (Consumer<com.intellij.ide.H.z.a>) update -> {
                    try {
                        long updateKey = 36053444826225L;
                        Object[] updateArgs = _m.a(_m.c(-7585312684685285041L, updateKey).get(null),
                                (Supplier<com.intellij.ide.H.z.M>) () -> {
                            try {
                                return (com.intellij.ide.H.z.M) _m.c(2296725553283423435L, 57063338876393L).get(null);
                            } catch (Throwable thrown) {
                                throw rethrow$(thrown);
                            }
                        }, updateKey ^ 0x423cb1e80ed6L);
                        Method updateMethod = _m.d(-7576213185328241379L, updateKey);
                        try {
                            updateMethod.invoke(update, updateArgs);
                        } catch (InvocationTargetException e9) {
                            throw e9.getTargetException();
                        }
                        Object handlersSource = _m.c(-7544892002142502921L, updateKey).get(this);
                        Object[] valuesArgs = _m.d();
                        Method valuesMethod = _m.d(-7669540248765110404L, updateKey);
                        Collection handlers;
                        try {
                            handlers = (Collection) valuesMethod.invoke(handlersSource, valuesArgs);
                        } catch (InvocationTargetException e9) {
                            throw e9.getTargetException();
                        }
                        handlers.forEach((Consumer<HT>) each -> {
                            try {
                                long eachKey = 28288602166651L;
                                Object[] eachArgs = _m.a(eachKey ^ 0x5ee3aacea33aL, _m.c(6327968685178238545L, eachKey).get(null),
                                        update);
                                Method eachMethod = _m.d(6329299191788750364L, eachKey);
                                try {
                                    eachMethod.invoke(each, eachArgs);
                                    return;
                                } catch (InvocationTargetException e10) {
                                    throw e10.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow$(thrown);
                            }
                        });
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                }, subscribeKey);
                Method subscribeMethod = _m.d(-3006214670661054291L, key);
                try {
                    subscribeMethod.invoke(this, subscribeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] finishArgs = _m.a(this, finishKey, _m.c(-2885246339604069724L, key).get(this));
            Method finishMethod = _m.d(-2885322925531379569L, key);
            try {
                finishMethod.invoke(null, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static boolean V(@NotNull com.intellij.ide.H.v product, long key) {
        try {
            long pluginsKey = key ^ 0x54a8c0afa452L;
            try {
                if (product == null) {
                    Object[] failArgs = _m.a(4);
                    Method failMethod = _m.d(-492310731520584486L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object[] pluginsArgs = _m.a(pluginsKey);
            Method pluginsMethod = _m.d(-544522143260594647L, key);
            List plugins;
            try {
                plugins = (List) pluginsMethod.invoke(null, pluginsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return ContainerUtil.exists(plugins, descriptor -> lambda$made$0(product, (IdeaPluginDescriptor) descriptor));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void p(long key) {
        try {
            long linksKey = key ^ 0x60668b1c1211L;
            long productKey = key ^ 0x2c3ee2c7a8e9L;
            long matchKey = key ^ 0x2b9dc98aa2d0L;
            long urlKey = key ^ 0x74007ff0eb29L;
            Object source = _m.c(-1439328015823792339L, key).get(this);
            Object[] linksArgs = _m.a(linksKey);
            Method linksMethod = _m.d(-1251469411244175201L, key);
            com.intellij.ide.H.r links;
            try {
                links = (com.intellij.ide.H.r) linksMethod.invoke(source, linksArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.H.r urls = links;
            String marker = Ha.H();
            Object[] productArgs = _m.a(_m.c(-1440916560059455879L, key).get(null), productKey);
            Method productMethod = _m.d(-1321611552847380288L, key);
            Object productResult;
            try {
                productResult = productMethod.invoke(this, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.H.v product = (com.intellij.ide.H.v) productResult;
            String markerCopy = marker;
            boolean otherProduct;
            try {
                Object[] matchArgs = _m.a(product, matchKey);
                Method matchMethod = _m.d(-1439420470121233871L, key);
                try {
                    otherProduct = (Boolean) matchMethod.invoke(this, matchArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (markerCopy == null) {
                    otherProduct = !otherProduct;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object[] urlArgs = _m.a(product, urlKey, otherProduct);
            Method urlMethod = _m.d(-1352102837734928985L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(urls, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private boolean H(@NotNull com.intellij.ide.H.v product, long key) {
        try {
            long currentKey = key ^ 0x76765df2df14L;
            String marker = Ha.H();
            com.intellij.ide.H.v checked;
            block1: {
                block2: {
                    IllegalStateException e;
                    try {
                        checked = product;
                        if (marker != null) {
                            break block1;
                        }
                        if (checked != null) {
                            break block2;
                        }
                    } catch (IllegalStateException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalStateException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] failArgs = _m.a(5);
                        Method failMethod = _m.d(5680934509890888486L, key);
                        try {
                            failMethod.invoke(null, failArgs);
                            break block2;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalStateException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                checked = product;
            }
            Object source = _m.c(5680077287206792256L, key).get(this);
            Object[] currentArgs = _m.a(currentKey);
            Method currentMethod = _m.d(5731343887263896412L, key);
            com.intellij.ide.H.v current;
            try {
                current = (com.intellij.ide.H.v) currentMethod.invoke(source, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return checked.equals(current);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static boolean lambda$made$0(com.intellij.ide.H.v product, IdeaPluginDescriptor descriptor) {
        try {
            long key = 106344459358978L;
            long codePacked = key ^ 0x6e44617924fbL;
            int codeHigh = (int) (codePacked >>> 32);
            int codeMiddle = (int) (codePacked << 32 >>> 56);
            int codeLow = (int) (codePacked << 40 >>> 40);
            String productCode = descriptor.getProductCode();
            Object[] codeArgs = _m.a(codeHigh, (byte) codeMiddle, codeLow);
            Method codeMethod = _m.d(5949214782473811040L, key);
            Object code;
            try {
                code = codeMethod.invoke(product, codeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] compareArgs = _m.a(productCode, code);
            Method compareMethod = _m.d(5958107331718055043L, key);
            try {
                return (Boolean) compareMethod.invoke(null, compareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Reports a null passed to a @NotNull parameter, selected by its index.
    private static void H(int index) {
        long key = 4314675884966L;
        String marker = Ha.H();
        String format;
        Object[] args;
        block1: {
            IllegalStateException e;
            block2: {
                IllegalStateException e1;
                block3: {
                    block4: {
                        IllegalStateException e2;
                        block5: {
                            block6: {
                                IllegalStateException e3;
                                block7: {
                                    block8: {
                                        IllegalStateException e4;
                                        block9: {
                                            block10: {
                                                IllegalStateException e5;
                                                block11: {
                                                    try {
                                                        format = a(-1766299320 - -(char) -12928, 1766299320 - (char) -2289,
                                                                (int) key);
                                                        args = new Object[3];
                                                        if (marker != null) {
                                                            break block1;
                                                        }
                                                        switch (index) {
                                                            case 1:
                                                                break block10;
                                                            case 2:
                                                                break block8;
                                                            case 3:
                                                                break block6;
                                                            case 4:
                                                                break block4;
                                                            case 5:
                                                                break block2;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalStateException e6) {
                                                        try {
                                                            throw a(e6);
                                                        } catch (IllegalStateException e7) {
                                                            e5 = e7;
                                                            break block11;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            args[0] = a(-1766299320 - -(char) -12925,
                                                                    1766168250 + (char) -5339, (int) key);
                                                            if (marker != null) {
                                                                break block10;
                                                            }
                                                            break block1;
                                                        } catch (IllegalStateException e6) {
                                                            e5 = e6;
                                                        }
                                                    } catch (IllegalStateException e6) {
                                                        e4 = e6;
                                                        break block9;
                                                    }
                                                }
                                                try {
                                                    throw a(e5);
                                                } catch (IllegalStateException e6) {
                                                    e4 = e6;
                                                    break block9;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[0] = a(-1766299320 - -(char) -12926, 1766299320 - (char) -13161,
                                                            (int) key);
                                                    if (marker != null) {
                                                        break block8;
                                                    }
                                                    break block1;
                                                } catch (IllegalStateException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalStateException e5) {
                                                e3 = e5;
                                                break block7;
                                            }
                                        }
                                        try {
                                            throw a(e4);
                                        } catch (IllegalStateException e5) {
                                            e3 = e5;
                                            break block7;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = a(-1766299320 - -(char) -12923, 1766299320 - (char) -16347,
                                                    (int) key);
                                            if (marker != null) {
                                                break block6;
                                            }
                                            break block1;
                                        } catch (IllegalStateException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalStateException e4) {
                                        e2 = e4;
                                        break block5;
                                    }
                                }
                                try {
                                    throw a(e3);
                                } catch (IllegalStateException e4) {
                                    e2 = e4;
                                    break block5;
                                }
                            }
                            try {
                                try {
                                    args[0] = a(-1766299320 - -(char) -12924, -1766299320 - -(char) -18012, (int) key);
                                    if (marker != null) {
                                        break block4;
                                    }
                                    break block1;
                                } catch (IllegalStateException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalStateException e3) {
                                e1 = e3;
                                break block3;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            break block3;
                        }
                    }
                    try {
                        try {
                            args[0] = a(-1766299320 - -(char) -12921, 1766299320 - (char) -23613, (int) key);
                            if (marker != null) {
                                break block2;
                            }
                            break block1;
                        } catch (IllegalStateException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[0] = a(-1766299320 - -(char) -12922, -1766299320 - -(char) -10118, (int) key);
                break block1;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw a(e);
        }
        block13: {
            IllegalStateException e;
            block14: {
                IllegalStateException e1;
                block15: {
                    block16: {
                        IllegalStateException e2;
                        block17: {
                            try {
                                args[1] = a(-1766299320 - -(char) -12935, -1766299320 - -(char) -1981, (int) key);
                                if (marker != null) {
                                    break block13;
                                }
                                switch (index) {
                                    case 4:
                                        break block16;
                                    case 5:
                                        break block14;
                                    default:
                                        break;
                                }
                            } catch (IllegalStateException e3) {
                                try {
                                    throw a(e3);
                                } catch (IllegalStateException e4) {
                                    e2 = e4;
                                    break block17;
                                }
                            }
                            try {
                                try {
                                    args[2] = a(-1766299320 - -(char) -12936, -1766299320 - -(char) -21047, (int) key);
                                    if (marker != null) {
                                        break block16;
                                    }
                                    break block13;
                                } catch (IllegalStateException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalStateException e3) {
                                e1 = e3;
                                break block15;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            break block15;
                        }
                    }
                    try {
                        try {
                            args[2] = a(-1766299320 - -(char) -12933, 1766299320 - (char) -8068, (int) key);
                            if (marker != null) {
                                break block14;
                            }
                            break block13;
                        } catch (IllegalStateException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[2] = a(-1766299320 - -(char) -12934, 1766299320 - (char) -16734, (int) key);
                break block13;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw a(e);
        }
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decrypts an entry of the string table on first use and caches it.
    private static String a(int encodedIndex, int encodedKey, int salt) {
        int index = (encodedIndex ^ salt ^ 0x56f) & 0xffff;
        if (b[index] == null) {
            char[] chars = a[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 51;
                    break;
                case 1:
                    shift = 99;
                    break;
                case 2:
                    shift = 227;
                    break;
                case 3:
                    shift = 41;
                    break;
                case 4:
                    shift = 199;
                    break;
                case 5:
                    shift = 214;
                    break;
                case 6:
                    shift = 59;
                    break;
                case 7:
                    shift = 48;
                    break;
                case 8:
                    shift = 142;
                    break;
                case 9:
                    shift = 10;
                    break;
                case 10:
                    shift = 249;
                    break;
                case 11:
                    shift = 24;
                    break;
                case 12:
                    shift = 194;
                    break;
                case 13:
                    shift = 77;
                    break;
                case 14:
                    shift = 92;
                    break;
                case 15:
                    shift = 60;
                    break;
                case 16:
                    shift = 252;
                    break;
                case 17:
                    shift = 3;
                    break;
                case 18:
                    shift = 95;
                    break;
                case 19:
                    shift = 53;
                    break;
                case 20:
                    shift = 31;
                    break;
                case 21:
                    shift = 150;
                    break;
                case 22:
                    shift = 89;
                    break;
                case 23:
                    shift = 118;
                    break;
                case 24:
                    shift = 137;
                    break;
                case 25:
                    shift = 115;
                    break;
                case 26:
                    shift = 206;
                    break;
                case 27:
                    shift = 94;
                    break;
                case 28:
                    shift = 243;
                    break;
                case 29:
                    shift = 238;
                    break;
                case 30:
                    shift = 125;
                    break;
                case 31:
                    shift = 203;
                    break;
                case 32:
                    shift = 105;
                    break;
                case 33:
                    shift = 209;
                    break;
                case 34:
                    shift = 165;
                    break;
                case 35:
                    shift = 22;
                    break;
                case 36:
                    shift = 143;
                    break;
                case 37:
                    shift = 117;
                    break;
                case 38:
                    shift = 81;
                    break;
                case 39:
                    shift = 239;
                    break;
                case 40:
                    shift = 218;
                    break;
                case 41:
                    shift = 226;
                    break;
                case 42:
                    shift = 184;
                    break;
                case 43:
                    shift = 83;
                    break;
                case 44:
                    shift = 45;
                    break;
                case 45:
                    shift = 202;
                    break;
                case 46:
                    shift = 93;
                    break;
                case 47:
                    shift = 242;
                    break;
                case 48:
                    shift = 187;
                    break;
                case 49:
                    shift = 191;
                    break;
                case 50:
                    shift = 146;
                    break;
                case 51:
                    shift = 1;
                    break;
                case 52:
                    shift = 248;
                    break;
                case 53:
                    shift = 110;
                    break;
                case 54:
                    shift = 103;
                    break;
                case 55:
                    shift = 112;
                    break;
                case 56:
                    shift = 245;
                    break;
                case 57:
                    shift = 193;
                    break;
                case 58:
                    shift = 109;
                    break;
                case 59:
                    shift = 151;
                    break;
                case 60:
                    shift = 232;
                    break;
                case 61:
                    shift = 139;
                    break;
                case 62:
                    shift = 157;
                    break;
                case 63:
                    shift = 173;
                    break;
                case 64:
                    shift = 136;
                    break;
                case 65:
                    shift = 68;
                    break;
                case 66:
                    shift = 87;
                    break;
                case 67:
                    shift = 190;
                    break;
                case 68:
                    shift = 80;
                    break;
                case 69:
                    shift = 196;
                    break;
                case 70:
                    shift = 98;
                    break;
                case 71:
                    shift = 240;
                    break;
                case 72:
                    shift = 208;
                    break;
                case 73:
                    shift = 225;
                    break;
                case 74:
                    shift = 133;
                    break;
                case 75:
                    shift = 69;
                    break;
                case 76:
                    shift = 180;
                    break;
                case 77:
                    shift = 13;
                    break;
                case 78:
                    shift = 130;
                    break;
                case 79:
                    shift = 61;
                    break;
                case 80:
                    shift = 228;
                    break;
                case 81:
                    shift = 192;
                    break;
                case 82:
                    shift = 159;
                    break;
                case 83:
                    shift = 176;
                    break;
                case 84:
                    shift = 162;
                    break;
                case 85:
                    shift = 71;
                    break;
                case 86:
                    shift = 223;
                    break;
                case 87:
                    shift = 108;
                    break;
                case 88:
                    shift = 255;
                    break;
                case 89:
                    shift = 221;
                    break;
                case 90:
                    shift = 46;
                    break;
                case 91:
                    shift = 28;
                    break;
                case 92:
                    shift = 90;
                    break;
                case 93:
                    shift = 88;
                    break;
                case 94:
                    shift = 155;
                    break;
                case 95:
                    shift = 111;
                    break;
                case 96:
                    shift = 171;
                    break;
                case 97:
                    shift = 168;
                    break;
                case 98:
                    shift = 102;
                    break;
                case 99:
                    shift = 107;
                    break;
                case 100:
                    shift = 163;
                    break;
                case 101:
                    shift = 67;
                    break;
                case 102:
                    shift = 29;
                    break;
                case 103:
                    shift = 32;
                    break;
                case 104:
                    shift = 19;
                    break;
                case 105:
                    shift = 23;
                    break;
                case 106:
                    shift = 220;
                    break;
                case 107:
                    shift = 205;
                    break;
                case 108:
                    shift = 100;
                    break;
                case 109:
                    shift = 158;
                    break;
                case 110:
                    shift = 33;
                    break;
                case 111:
                    shift = 114;
                    break;
                case 112:
                    shift = 34;
                    break;
                case 113:
                    shift = 58;
                    break;
                case 114:
                    shift = 246;
                    break;
                case 115:
                    shift = 122;
                    break;
                case 116:
                    shift = 62;
                    break;
                case 117:
                    shift = 204;
                    break;
                case 118:
                    shift = 241;
                    break;
                case 119:
                    shift = 82;
                    break;
                case 120:
                    shift = 4;
                    break;
                case 121:
                    shift = 65;
                    break;
                case 122:
                    shift = 66;
                    break;
                case 123:
                    shift = 54;
                    break;
                case 124:
                    shift = 0;
                    break;
                case 125:
                    shift = 113;
                    break;
                case 126:
                    shift = 36;
                    break;
                case 127:
                    shift = 124;
                    break;
                case 128:
                    shift = 7;
                    break;
                case 129:
                    shift = 149;
                    break;
                case 130:
                    shift = 8;
                    break;
                case 131:
                    shift = 201;
                    break;
                case 132:
                    shift = 236;
                    break;
                case 133:
                    shift = 26;
                    break;
                case 134:
                    shift = 25;
                    break;
                case 135:
                    shift = 212;
                    break;
                case 136:
                    shift = 244;
                    break;
                case 137:
                    shift = 141;
                    break;
                case 138:
                    shift = 50;
                    break;
                case 139:
                    shift = 217;
                    break;
                case 140:
                    shift = 237;
                    break;
                case 141:
                    shift = 96;
                    break;
                case 142:
                    shift = 37;
                    break;
                case 143:
                    shift = 161;
                    break;
                case 144:
                    shift = 224;
                    break;
                case 145:
                    shift = 251;
                    break;
                case 146:
                    shift = 170;
                    break;
                case 147:
                    shift = 166;
                    break;
                case 148:
                    shift = 213;
                    break;
                case 149:
                    shift = 97;
                    break;
                case 150:
                    shift = 210;
                    break;
                case 151:
                    shift = 120;
                    break;
                case 152:
                    shift = 75;
                    break;
                case 153:
                    shift = 63;
                    break;
                case 154:
                    shift = 121;
                    break;
                case 155:
                    shift = 178;
                    break;
                case 156:
                    shift = 64;
                    break;
                case 157:
                    shift = 85;
                    break;
                case 158:
                    shift = 55;
                    break;
                case 159:
                    shift = 11;
                    break;
                case 160:
                    shift = 164;
                    break;
                case 161:
                    shift = 49;
                    break;
                case 162:
                    shift = 211;
                    break;
                case 163:
                    shift = 79;
                    break;
                case 164:
                    shift = 156;
                    break;
                case 165:
                    shift = 132;
                    break;
                case 166:
                    shift = 134;
                    break;
                case 167:
                    shift = 138;
                    break;
                case 168:
                    shift = 39;
                    break;
                case 169:
                    shift = 126;
                    break;
                case 170:
                    shift = 12;
                    break;
                case 171:
                    shift = 188;
                    break;
                case 172:
                    shift = 129;
                    break;
                case 173:
                    shift = 231;
                    break;
                case 174:
                    shift = 9;
                    break;
                case 175:
                    shift = 172;
                    break;
                case 176:
                    shift = 40;
                    break;
                case 177:
                    shift = 222;
                    break;
                case 178:
                    shift = 14;
                    break;
                case 179:
                    shift = 253;
                    break;
                case 180:
                    shift = 250;
                    break;
                case 181:
                    shift = 148;
                    break;
                case 182:
                    shift = 235;
                    break;
                case 183:
                    shift = 140;
                    break;
                case 184:
                    shift = 144;
                    break;
                case 185:
                    shift = 104;
                    break;
                case 186:
                    shift = 119;
                    break;
                case 187:
                    shift = 131;
                    break;
                case 188:
                    shift = 234;
                    break;
                case 189:
                    shift = 73;
                    break;
                case 190:
                    shift = 167;
                    break;
                case 191:
                    shift = 91;
                    break;
                case 192:
                    shift = 195;
                    break;
                case 193:
                    shift = 153;
                    break;
                case 194:
                    shift = 20;
                    break;
                case 195:
                    shift = 30;
                    break;
                case 196:
                    shift = 16;
                    break;
                case 197:
                    shift = 145;
                    break;
                case 198:
                    shift = 135;
                    break;
                case 199:
                    shift = 52;
                    break;
                case 200:
                    shift = 174;
                    break;
                case 201:
                    shift = 56;
                    break;
                case 202:
                    shift = 76;
                    break;
                case 203:
                    shift = 86;
                    break;
                case 204:
                    shift = 189;
                    break;
                case 205:
                    shift = 128;
                    break;
                case 206:
                    shift = 169;
                    break;
                case 207:
                    shift = 2;
                    break;
                case 208:
                    shift = 230;
                    break;
                case 209:
                    shift = 57;
                    break;
                case 210:
                    shift = 17;
                    break;
                case 211:
                    shift = 200;
                    break;
                case 212:
                    shift = 177;
                    break;
                case 213:
                    shift = 181;
                    break;
                case 214:
                    shift = 72;
                    break;
                case 215:
                    shift = 42;
                    break;
                case 216:
                    shift = 197;
                    break;
                case 217:
                    shift = 84;
                    break;
                case 218:
                    shift = 116;
                    break;
                case 219:
                    shift = 198;
                    break;
                case 220:
                    shift = 183;
                    break;
                case 221:
                    shift = 179;
                    break;
                case 222:
                    shift = 21;
                    break;
                case 223:
                    shift = 70;
                    break;
                case 224:
                    shift = 147;
                    break;
                case 225:
                    shift = 186;
                    break;
                case 226:
                    shift = 247;
                    break;
                case 227:
                    shift = 78;
                    break;
                case 228:
                    shift = 18;
                    break;
                case 229:
                    shift = 44;
                    break;
                case 230:
                    shift = 254;
                    break;
                case 231:
                    shift = 38;
                    break;
                case 232:
                    shift = 43;
                    break;
                case 233:
                    shift = 74;
                    break;
                case 234:
                    shift = 216;
                    break;
                case 235:
                    shift = 35;
                    break;
                case 236:
                    shift = 160;
                    break;
                case 237:
                    shift = 175;
                    break;
                case 238:
                    shift = 154;
                    break;
                case 239:
                    shift = 15;
                    break;
                case 240:
                    shift = 106;
                    break;
                case 241:
                    shift = 123;
                    break;
                case 242:
                    shift = 229;
                    break;
                case 243:
                    shift = 185;
                    break;
                case 244:
                    shift = 215;
                    break;
                case 245:
                    shift = 233;
                    break;
                case 246:
                    shift = 5;
                    break;
                case 247:
                    shift = 127;
                    break;
                case 248:
                    shift = 219;
                    break;
                case 249:
                    shift = 182;
                    break;
                case 250:
                    shift = 207;
                    break;
                case 251:
                    shift = 47;
                    break;
                case 252:
                    shift = 152;
                    break;
                case 253:
                    shift = 6;
                    break;
                case 254:
                    shift = 27;
                    break;
                default:
                    shift = 101;
                    break;
            }
            int offset = shift;
            int mixedKey;
            int evenKey = ((mixedKey = encodedKey ^ salt) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixedKey & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int current = position;
                char c = chars[current];
                if (parity == 0) {
                    chars[current] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[current] = (char) (c ^ oddKey);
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
