package com.intellij.ide.P.d;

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

// Fields and methods are reached through reflective lookups resolved by ii from keyed constants.
public class PO extends com.intellij.ide.P.n {
    public static final Key<String> R;
    private com.intellij.ide.P.H d;
    private com.intellij.ide.P.Y z;
    private com.intellij.ide.P.S.M C;
    private final ConcurrentMap<String, Pu> l;
    private static final String[] a;
    private static final String[] c;

    // Builds the encoded string table read by b(int, int, int).
    static {
        long key = 113996939970547L;
        String[] decoded = new String[16];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0005';
        int pos = -1;
        decode: while (true) {
            int salt = 84;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int xorSalt = salt;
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
                        int saltCopy = xorSalt;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitValue = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        continue decode;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u001c';
                                    pos = -1;
                                    break;
                            }
                            salt = 15;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorValue = xorSalt;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outSalt = xorValue;
                        char ch = target[targetIndex];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 51;
                                break;
                            case 1:
                                mask = 30;
                                break;
                            case 2:
                                mask = 85;
                                break;
                            case 3:
                                mask = 93;
                                break;
                            case 4:
                                mask = 95;
                                break;
                            case 5:
                                mask = 31;
                                break;
                            default:
                                mask = 60;
                                break;
                        }
                        out[outIndex] = (char) (ch ^ (outSalt ^ mask));
                        index++;
                        if (xorSalt != 0) {
                            pending = 1;
                            break;
                        }
                        xorValue = xorSalt;
                        target = buffer;
                        targetIndex = xorSalt;
                    }
                }
            }
        }
        a = decoded;
        c = new String[16];
        R = Key.create(b(-82049820 - -(char) -6508, 82049820 - 32756, (int) key));
    }

    public PO() {
        long key = 10765559138885L;
        long productKey = key ^ 0x55d9afe0bdcfL;
        long uLKey = key ^ 0x55baa98752b3L;
        long hKey = key ^ 0x4869c18979a3L;
        int hKeyHigh = (int) (hKey >>> 32);
        int hKeyMid = (int) (hKey << 32 >>> 48);
        int hKeyLow = (int) (hKey << 48 >>> 48);
        long textKey = key ^ 0x13910845612L;
        int textKeyHigh = (int) (textKey >>> 32);
        int textKeyMid = (int) (textKey << 32 >>> 48);
        int textKeyLow = (int) (textKey << 48 >>> 48);
        long cKey = key ^ 0xfbeb1648ae6L;
        long mKey = key ^ 0x3574f5909a3bL;
        int mKeyHigh = (int) (mKey >>> 32);
        int mKeyMid = (int) (mKey << 32 >>> 48);
        int mKeyLow = (int) (mKey << 48 >>> 48);
        int[] guard = Pu.S_20();
        try {
            int[] guardCopy = guard;
            this.l = new ConcurrentHashMap<>();
            u0 component = new u0();
            ii.c(859433706947745413L, key).set(null, component);
            Object[] lookupArgs = ii.a(productKey, ApplicationNamesInfo.getInstance().getLowercaseProductName());
            Method lookupMethod = ii.d(582960813021754020L, key);
            com.intellij.ide.P.R provider;
            try {
                provider = (com.intellij.ide.P.R) lookupMethod.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            resolve: {
                try {
                    if (guardCopy == null) {
                        return;
                    }
                    if (provider != null) {
                        break resolve;
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                provider = (com.intellij.ide.P.R) ii.c(583052216136324632L, key).get(null);
            }
            z = new uL(uLKey, provider);
            d = new com.intellij.ide.P.H(hKeyHigh, provider, (short) hKeyMid, hKeyLow);
            com.intellij.ide.P.R source = provider;
            Object[] textArgs = ii.a(textKeyHigh, (short) textKeyMid, textKeyLow);
            Method textMethod = ii.d(846948248771182990L, key);
            String text;
            try {
                text = (String) textMethod.invoke(source, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            C = new com.intellij.ide.P.S.M(mKeyHigh, (short) mKeyMid, mKeyLow, new com.intellij.ide.P.u.C(cKey, text));
            ii.c(848688670562792795L, key).setBoolean(this, true);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static synchronized PO S_11(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long checkKey = key ^ 0x6720fd83e3eL;
            int checkKeyHigh = (int) (checkKey >>> 32);
            int checkKeyMid = (int) (checkKey << 32 >>> 48);
            int checkKeyLow = (int) (checkKey << 48 >>> 48);
            long existingKey = key ^ 0x4a0e160af24fL;
            long registerKey = key ^ 0x3684d974201eL;
            int[] guard = Pu.S_20();
            com.intellij.ide.P.n found;
            lookup: {
                try {
                    Object[] checkArgs = ii.a(checkKeyHigh, (short) checkKeyMid, checkKeyLow);
                    Method checkMethod = ii.d(-2293286860669063690L, key);
                    boolean registered;
                    try {
                        registered = (Boolean) checkMethod.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (registered) {
                        Object[] existingArgs = ii.a(existingKey);
                        Method existingMethod = ii.d(-2052289731975352247L, key);
                        try {
                            found = (com.intellij.ide.P.n) existingMethod.invoke(null, existingArgs);
                            break lookup;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                Object[] registerArgs = ii.a(registerKey, new PO());
                Method registerMethod = ii.d(-2293191246163427881L, key);
                try {
                    found = (com.intellij.ide.P.n) registerMethod.invoke(null, registerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.P.n candidate = found;
            com.intellij.ide.P.n result;
            check: {
                IllegalStateException e;
                try {
                    result = candidate;
                    if (guard == null) {
                        break check;
                    }
                    if (!(result instanceof PO)) {
                        return null;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalStateException wrapped) {
                        e = wrapped;
                        throw a(e);
                    }
                }
                try {
                    result = candidate;
                    break check;
                } catch (IllegalStateException caught) {
                    e = caught;
                }
                throw a(e);
            }
            return (PO) result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public Pu S(int keyHigh, String pluginId, short keyMid, Function pluginResolver, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object target = ii.c(2323229102275882539L, key).get(this);
            Object[] args = ii.a(pluginId, pluginResolver);
            Method method = ii.d(2323528197071467256L, key);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Pu) result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public Pu S_12(long key, String name) {
        try {
            Object target = ii.c(3615751665719114811L, key).get(this);
            Object[] args = ii.a(name);
            Method method = ii.d(3616062526272421481L, key);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Pu) result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public Pu P(String pluginId, long key) {
        try {
            long activateKey = key ^ 0x621b66d152cL;
            int[] guard = Pu.S_20();
            Object target = ii.c(-2167154906320588806L, key).get(this);
            Object[] args = ii.a(pluginId);
            Method method = ii.d(-2168457921251526898L, key);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Pu found = (Pu) result;
            int[] guardCopy = guard;
            Pu returned;
            IllegalStateException e;
            try {
                returned = found;
                if (guardCopy == null) {
                    return returned;
                }
                if (returned == null) {
                    returned = found;
                    return returned;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw a(caught);
                } catch (IllegalStateException wrapped) {
                    e = wrapped;
                    throw a(e);
                }
            }
            try {
                Object[] activateArgs = ii.a(activateKey);
                Method activateMethod = ii.d(-2168388133910809572L, key);
                try {
                    activateMethod.invoke(found, activateArgs);
                    returned = found;
                    return returned;
                } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                }
            } catch (IllegalStateException caught) {
                e = caught;
            }
            throw a(e);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public Iterable S_9(long key) {
        try {
            try {
                Object[] args = ii.d();
                Method method = ii.d(7364678382397523513L, key);
                List plugins;
                try {
                    plugins = (List) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && plugins == null) {
                    Object[] reportArgs = ii.a(0);
                    Method reportMethod = ii.d(7334101935285446230L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return plugins;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean S_5(long key) {
        try {
            int[] guard = Pu.S_20();
            try {
                Object target = ii.c(-7791923741186892341L, key).get(this);
                Object[] args = ii.d();
                Method method = ii.d(-7793031054853111041L, key);
                boolean result;
                try {
                    result = (Boolean) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (guard != null) {
                    result = !result;
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void S(@Nullable long key, @Nullable String first, @Nullable String second, com.intellij.ide.P.h listener) {}

    @Override
    public void S(@NotNull com.intellij.ide.P.I callback, long key) {
        try {
            try {
                if (key > 0L && callback == null) {
                    Object[] reportArgs = ii.a(1);
                    Method reportMethod = ii.d(-3094379116959164769L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public com.intellij.ide.P.V S_3(long key) {
        try {
            Object[] args = ii.a(ii.c(8040228496893669136L, key).get(this));
            Method method = ii.d(8040410948381756841L, key);
            try {
                return (com.intellij.ide.P.V) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private com.intellij.ide.P.V S(com.intellij.ide.P.S.M model) {
        return new uH(this, model);
    }

    @Override
    @NotNull
    public com.intellij.ide.P.H S_4(long key) {
        try {
            long entryKey = key ^ 0L;
            int[] guard = Pu.S_20();
            Object cache = ii.c(-8185583155396919184L, key).get(this);
            Object[] valuesArgs = ii.d();
            Method valuesMethod = ii.d(-8185473904897670464L, key);
            Object values;
            try {
                values = valuesMethod.invoke(cache, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = ii.d();
            Method iteratorMethod = ii.d(-8235943206755875169L, key);
            Iterator iterator;
            int[] guardCopy;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                guardCopy = guard;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current;
            found: {
                fallback: {
                    IllegalStateException e;
                    try {
                        current = iterator;
                        InvocationTargetException caught;
                        if (key > 0L) {
                            if (guardCopy == null) {
                                break found;
                            }
                            Object[] hasNextArgs = ii.d();
                            Method hasNextMethod = ii.d(-8260317490581951110L, key);
                            Object receiver = current;
                            try {
                                current = hasNextMethod.invoke(receiver, hasNextArgs);
                            } catch (InvocationTargetException wrapped) {
                                caught = wrapped;
                                throw caught.getTargetException();
                            }
                        }
                        boolean hasNext;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            hasNext = (Boolean) current;
                        } catch (InvocationTargetException wrapped) {
                            caught = wrapped;
                            throw caught.getTargetException();
                        }
                        if (!hasNext) {
                            break fallback;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException wrapped) {
                            e = wrapped;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] nextArgs = ii.d();
                        Method nextMethod = ii.d(-8260378835088766858L, key);
                        try {
                            current = nextMethod.invoke(iterator, nextArgs);
                            break found;
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        e = caught;
                    }
                    throw a(e);
                }
                try {
                    com.intellij.ide.P.H holder = (com.intellij.ide.P.H) ii.c(-8185526180350484390L, key).get(this);
                    if (key > 0L && holder == null) {
                        Object[] reportArgs = ii.a(3);
                        Method reportMethod = ii.d(-8185687035044147721L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return holder;
                } catch (IllegalStateException e) {
                    throw a(e);
                }
            }
            Pu entry = (Pu) current;
            try {
                Object[] holderArgs = ii.a(entryKey);
                Method holderMethod = ii.d(-8248783187702807677L, key);
                com.intellij.ide.P.H holder;
                try {
                    holder = (com.intellij.ide.P.H) holderMethod.invoke(entry, holderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && holder == null) {
                    Object[] reportArgs = ii.a(2);
                    Method reportMethod = ii.d(-8185687035044147721L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return holder;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public String S_6(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long adapterKey = key ^ 0x48c2cc8c0457L;
            long dataKey = key ^ 0x4aa04e5f5415L;
            long textKey = key ^ 0x405ff2ea9e7cL;
            int textKeyHigh = (int) (textKey >>> 32);
            int textKeyMid = (int) (textKey << 32 >>> 48);
            int textKeyLow = (int) (textKey << 48 >>> 48);
            Object[] adapterArgs = ii.a(adapterKey);
            Method adapterMethod = ii.d(-4577886339882752467L, key);
            Object adapter;
            try {
                adapter = adapterMethod.invoke(this, adapterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dataArgs = ii.a(dataKey);
            Method dataMethod = ii.d(-4348993893551653744L, key);
            Object data;
            try {
                data = dataMethod.invoke(adapter, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] textArgs = ii.a(textKeyHigh, (short) textKeyMid, textKeyLow);
            Method textMethod = ii.d(-4346334731109168672L, key);
            String text;
            try {
                text = (String) textMethod.invoke(data, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return text + b(1866174660 - (char) -24029, -1866043590 + -(char) -3548, (int) key);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.P.Y S_8(long key) {
        try {
            long entryKey = key ^ 0L;
            int[] guard = Pu.S_20();
            Object cache = ii.c(-4310915481058670022L, key).get(this);
            Object[] valuesArgs = ii.d();
            Method valuesMethod = ii.d(-4310753452898056054L, key);
            Object values;
            try {
                values = valuesMethod.invoke(cache, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = ii.d();
            Method iteratorMethod = ii.d(-4035657361796952875L, key);
            Iterator iterator;
            int[] guardCopy;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                guardCopy = guard;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current;
            found: {
                fallback: {
                    IllegalStateException e;
                    try {
                        current = iterator;
                        InvocationTargetException caught;
                        if (key >= 0L) {
                            if (guardCopy == null) {
                                break found;
                            }
                            Object[] hasNextArgs = ii.d();
                            Method hasNextMethod = ii.d(-4100792129221302480L, key);
                            Object receiver = current;
                            try {
                                current = hasNextMethod.invoke(receiver, hasNextArgs);
                            } catch (InvocationTargetException wrapped) {
                                caught = wrapped;
                                throw caught.getTargetException();
                            }
                        }
                        boolean hasNext;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            hasNext = (Boolean) current;
                        } catch (InvocationTargetException wrapped) {
                            caught = wrapped;
                            throw caught.getTargetException();
                        }
                        if (!hasNext) {
                            break fallback;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException wrapped) {
                            e = wrapped;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] nextArgs = ii.d();
                        Method nextMethod = ii.d(-4100730320859413956L, key);
                        try {
                            current = nextMethod.invoke(iterator, nextArgs);
                            break found;
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        e = caught;
                    }
                    throw a(e);
                }
                try {
                    com.intellij.ide.P.Y config = (com.intellij.ide.P.Y) ii.c(-4310599904615238112L, key).get(this);
                    if (key > 0L && config == null) {
                        Object[] reportArgs = ii.a(5);
                        Method reportMethod = ii.d(-4310820836059838531L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return config;
                } catch (IllegalStateException e) {
                    throw a(e);
                }
            }
            Pu entry = (Pu) current;
            try {
                Object[] configArgs = ii.a(entryKey);
                Method configMethod = ii.d(-4069490992302604739L, key);
                com.intellij.ide.P.Y config;
                try {
                    config = (com.intellij.ide.P.Y) configMethod.invoke(entry, configArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && config == null) {
                    Object[] reportArgs = ii.a(4);
                    Method reportMethod = ii.d(-4310820836059838531L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return config;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public Deferred S_10(long key) {
        try {
            long asyncKey = key ^ 0x6119e1633698L;
            try {
                Object[] asyncArgs = ii.a(asyncKey, GlobalScope.INSTANCE, (Supplier<List>) () -> {
                    try {
                        long lambdaKey = 46670681825404L;
                        long deferredKey = lambdaKey ^ 0x20695f1f16dL;
                        long awaitKey = lambdaKey ^ 0x684345db2d56L;
                        int[] guard = Pu.S_20();
                        SmartList results = new SmartList();
                        Object cache = ii.c(7074212910034824250L, lambdaKey).get(this);
                        Object[] valuesArgs = ii.d();
                        Method valuesMethod = ii.d(7074322194996047498L, lambdaKey);
                        Object values;
                        try {
                            values = valuesMethod.invoke(cache, valuesArgs);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                        Object[] iteratorArgs = ii.d();
                        Method iteratorMethod = ii.d(7061183649667394261L, lambdaKey);
                        Iterator iterator;
                        int[] guardCopy;
                        try {
                            iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                            guardCopy = guard;
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                        SmartList returned;
                        while (true) {
                            Object[] hasNextArgs = ii.d();
                            Method hasNextMethod = ii.d(6996101597152690480L, lambdaKey);
                            boolean hasNext;
                            try {
                                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            if (!hasNext) {
                                break;
                            }
                            Object[] nextArgs = ii.d();
                            Method nextMethod = ii.d(6996180818370487356L, lambdaKey);
                            Object next;
                            try {
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            Pu entry = (Pu) next;
                            Object[] deferredArgs = ii.a(deferredKey);
                            Method deferredMethod = ii.d(7047411355755839689L, lambdaKey);
                            Deferred entryDeferred;
                            try {
                                entryDeferred = (Deferred) deferredMethod.invoke(entry, deferredArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            try {
                                Object[] awaitArgs = ii.a(entryDeferred, awaitKey);
                                Method awaitMethod = ii.d(7047484681975133324L, lambdaKey);
                                try {
                                    awaitMethod.invoke(null, awaitArgs);
                                } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                }
                                returned = results;
                                if (guardCopy == null) {
                                    return returned;
                                }
                                Object[] addArgs = ii.a(entryDeferred.getCompleted());
                                Method addMethod = ii.d(7048933806821334564L, lambdaKey);
                                SmartList target = returned;
                                try {
                                    addMethod.invoke(target, addArgs);
                                } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                }
                                if (guardCopy != null) {
                                    continue;
                                }
                            } catch (IllegalStateException caught) {
                                throw a(caught);
                            }
                            break;
                        }
                        returned = results;
                        return returned;
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                });
                Method asyncMethod = ii.d(-7835646923052886195L, key);
                Deferred deferred;
                try {
                    deferred = (Deferred) asyncMethod.invoke(null, asyncArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && deferred == null) {
                    Object[] reportArgs = ii.a(6);
                    Method reportMethod = ii.d(-7835758330120023856L, key);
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
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void S(Future future, @NotNull long key, @NotNull com.intellij.ide.P.S.O callback) {
        try {
            try {
                if (key <= 0L) {
                    return;
                }
                if (callback == null) {
                    Object[] reportArgs = ii.a(7);
                    Method reportMethod = ii.d(-1579380727291106939L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            SwingUtilities.invokeLater(new D(future, callback));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    static Iterator S(@NotNull Collection collection, long key) {
        try {
            int[] guard = Pu.S_20();
            Object loaded;
            load: {
                check: {
                    IllegalStateException e;
                    try {
                        loaded = collection;
                        if (guard == null) {
                            break load;
                        }
                        if (loaded != null) {
                            break check;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException wrapped) {
                            e = wrapped;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] reportArgs = ii.a(8);
                        Method reportMethod = ii.d(75970158528545436L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                            break check;
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        e = caught;
                    }
                    throw a(e);
                }
                CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
                Object[] joinArgs = ii.d();
                Method joinMethod = ii.d(207505933492849222L, key);
                try {
                    loaded = joinMethod.invoke(enabledPluginRawList, joinArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List enabledPlugins = (List) loaded;
            Object[] streamArgs = ii.d();
            Method streamMethod = ii.d(76957513826694454L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(collection, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ii.a((Function<com.intellij.ide.P.u.z, PluginId>) item -> {
                try {
                    long lambdaKey = 126670351524554L;
                    Object[] idArgs = ii.a(lambdaKey ^ 0x3b510abd0238L);
                    Method idMethod = ii.d(7162073321389646670L, lambdaKey);
                    try {
                        return (PluginId) idMethod.invoke(item, idArgs);
                    } catch (InvocationTargetException nested) {
                        throw nested.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            });
            Method mapMethod = ii.d(209797811868190151L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(stream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectorArgs = ii.d();
            Method collectorMethod = ii.d(75714518690280461L, key);
            Object collector;
            try {
                collector = collectorMethod.invoke(null, collectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectArgs = ii.a(collector);
            Method collectMethod = ii.d(209918604585146808L, key);
            Object collected;
            try {
                collected = collectMethod.invoke(mapped, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Set knownIds = (Set) collected;
            ArrayList result = new ArrayList<>(collection);
            Object[] iteratorArgs = ii.d();
            Method iteratorMethod = ii.d(156143867447671183L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(enabledPlugins, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ii.d();
                Method hasNextMethod = ii.d(159326346942161425L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Iterator current = null;
                int done;
                if (hasNext) {
                    current = iterator;
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        Object[] resultIteratorArgs = ii.d();
                        Method resultIteratorMethod = ii.d(156143867447671183L, key);
                        try {
                            current = (Iterator) resultIteratorMethod.invoke(result, resultIteratorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (key <= 0L) {
                            done = 0;
                            continue;
                        }
                    } else if (key > 0L && guard != null) {
                        Object[] nextArgs = ii.d();
                        Method nextMethod = ii.d(159387683914942237L, key);
                        Iterator source = current;
                        Object next;
                        try {
                            next = nextMethod.invoke(source, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
                        Object[] containsArgs = ii.a(descriptor.getPluginId());
                        Method containsMethod = ii.d(156272203661649795L, key);
                        boolean known;
                        try {
                            known = (Boolean) containsMethod.invoke(knownIds, containsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!known) {
                            String productCode = descriptor.getProductCode();
                            try {
                                if (productCode != null) {
                                    Object[] convertArgs = ii.a(descriptor);
                                    Method convertMethod = ii.d(210404030334285008L, key);
                                    Object converted;
                                    try {
                                        converted = convertMethod.invoke(null, convertArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] addArgs = ii.a(converted);
                                    Method addMethod = ii.d(212787185405836549L, key);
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
                        if (guard == null) {
                            done = 1;
                            continue;
                        }
                        break;
                    }
                    try {
                        if (key >= 0L && current == null) {
                            Object[] reportArgs = ii.a(9);
                            Method reportMethod = ii.d(75970158528545436L, key);
                            try {
                                reportMethod.invoke(null, reportArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return current;
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Throws a formatted IllegalArgumentException for indices 1, 7 and 8 and an IllegalStateException otherwise.
    private static void P(int index) {
        long key = 86148312114956L;
        int[] guard = Pu.S_20();
        String format;
        pickFormat: {
            try {
                switch (index) {
                    case 1:
                    case 7:
                    case 8:
                        break;
                    default:
                        format = b(-141948810 - -(char) -31986, -141948810 - -(char) -11386, (int) key);
                        break pickFormat;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            format = b(-141948810 - -(char) -31985, 141948810 - (char) -13037, (int) key);
        }
        int argCount;
        pickCount: {
            IllegalStateException e;
            try {
                argCount = index;
                if (guard == null) {
                    break pickCount;
                }
                switch (argCount) {
                    case 1:
                    case 7:
                    case 8:
                        argCount = 3;
                        break pickCount;
                    default:
                        break;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw a(caught);
                } catch (IllegalStateException wrapped) {
                    e = wrapped;
                    throw a(e);
                }
            }
            try {
                argCount = 2;
                break pickCount;
            } catch (IllegalStateException caught) {
                e = caught;
            }
            throw a(e);
        }
        Object[] args;
        fillFirst: {
            IllegalStateException e;
            firstThird: {
                IllegalStateException caught;
                firstFailed: {
                    firstSecond: {
                        IllegalStateException wrapped;
                        firstRethrow: {
                            try {
                                args = new Object[argCount];
                                if (guard == null) {
                                    break fillFirst;
                                }
                                switch (index) {
                                    case 1:
                                    case 7:
                                        break firstSecond;
                                    case 8:
                                        break firstThird;
                                    default:
                                        break;
                                }
                            } catch (IllegalStateException nested) {
                                try {
                                    throw a(nested);
                                } catch (IllegalStateException deeper) {
                                    wrapped = deeper;
                                    break firstRethrow;
                                }
                            }
                            try {
                                try {
                                    args[0] = b(-141948810 - -(char) -31988, 141948810 - 31525, (int) key);
                                    if (guard == null) {
                                        break firstSecond;
                                    }
                                    break fillFirst;
                                } catch (IllegalStateException nested) {
                                    wrapped = nested;
                                }
                            } catch (IllegalStateException nested) {
                                caught = nested;
                                break firstFailed;
                            }
                        }
                        try {
                            throw a(wrapped);
                        } catch (IllegalStateException nested) {
                            caught = nested;
                            break firstFailed;
                        }
                    }
                    try {
                        try {
                            args[0] = b(-141948810 - -(char) -31987, 141948810 - (char) -10435, (int) key);
                            if (guard == null) {
                                break firstThird;
                            }
                            break fillFirst;
                        } catch (IllegalStateException wrapped) {
                            caught = wrapped;
                        }
                    } catch (IllegalStateException wrapped) {
                        e = wrapped;
                        throw a(e);
                    }
                }
                try {
                    throw a(caught);
                } catch (IllegalStateException wrapped) {
                    e = wrapped;
                    throw a(e);
                }
            }
            try {
                args[0] = b(-141948810 - -(char) -31990, 141948810 - (char) -8481, (int) key);
                break fillFirst;
            } catch (IllegalStateException caught) {
                e = caught;
            }
            throw a(e);
        }
        fillSecond: {
            IllegalStateException e;
            secondCase9: {
                IllegalStateException caught;
                secondFailedC: {
                    secondCase6: {
                        IllegalStateException wrapped;
                        secondFailedB: {
                            secondCase45: {
                                IllegalStateException nested;
                                secondFailedA: {
                                    secondCase23: {
                                        IllegalStateException deeper;
                                        secondRethrow: {
                                            try {
                                                switch (index) {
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
                                                        args[1] = b(-141948810 - -(char) -31989, 141948810 - (char) -6779,
                                                                (int) key);
                                                        if (guard == null) {
                                                            break;
                                                        }
                                                        break fillSecond;
                                                }
                                            } catch (IllegalStateException inner) {
                                                try {
                                                    throw a(inner);
                                                } catch (IllegalStateException innermost) {
                                                    deeper = innermost;
                                                    break secondRethrow;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[1] = b(-141948810 - -(char) -31976, 141948810 - (char) -22455,
                                                            (int) key);
                                                    if (guard == null) {
                                                        break secondCase23;
                                                    }
                                                    break fillSecond;
                                                } catch (IllegalStateException inner) {
                                                    deeper = inner;
                                                }
                                            } catch (IllegalStateException inner) {
                                                nested = inner;
                                                break secondFailedA;
                                            }
                                        }
                                        try {
                                            throw a(deeper);
                                        } catch (IllegalStateException inner) {
                                            nested = inner;
                                            break secondFailedA;
                                        }
                                    }
                                    try {
                                        try {
                                            args[1] = b(-141948810 - -(char) -31975, -141948810 - -(char) -20330, (int) key);
                                            if (guard == null) {
                                                break secondCase45;
                                            }
                                            break fillSecond;
                                        } catch (IllegalStateException deeper) {
                                            nested = deeper;
                                        }
                                    } catch (IllegalStateException deeper) {
                                        wrapped = deeper;
                                        break secondFailedB;
                                    }
                                }
                                try {
                                    throw a(nested);
                                } catch (IllegalStateException deeper) {
                                    wrapped = deeper;
                                    break secondFailedB;
                                }
                            }
                            try {
                                try {
                                    args[1] = b(-141948810 - -(char) -31978, -141948810 - -(char) -19126, (int) key);
                                    if (guard == null) {
                                        break secondCase6;
                                    }
                                    break fillSecond;
                                } catch (IllegalStateException nested) {
                                    wrapped = nested;
                                }
                            } catch (IllegalStateException nested) {
                                caught = nested;
                                break secondFailedC;
                            }
                        }
                        try {
                            throw a(wrapped);
                        } catch (IllegalStateException nested) {
                            caught = nested;
                            break secondFailedC;
                        }
                    }
                    try {
                        try {
                            args[1] = b(-141948810 - -(char) -31977, -141948810 - -(char) -26554, (int) key);
                            if (guard == null) {
                                break secondCase9;
                            }
                            break fillSecond;
                        } catch (IllegalStateException wrapped) {
                            caught = wrapped;
                        }
                    } catch (IllegalStateException wrapped) {
                        e = wrapped;
                        throw a(e);
                    }
                }
                try {
                    throw a(caught);
                } catch (IllegalStateException wrapped) {
                    e = wrapped;
                    throw a(e);
                }
            }
            try {
                args[1] = b(-141948810 - -(char) -31980, -141948810 - -(char) -7849, (int) key);
                break fillSecond;
            } catch (IllegalStateException caught) {
                e = caught;
            }
            throw a(e);
        }
        fillThird: {
            IllegalStateException e;
            thirdCase8: {
                IllegalStateException caught;
                thirdFailed: {
                    thirdCase7: {
                        IllegalStateException wrapped;
                        thirdRethrow: {
                            try {
                                switch (index) {
                                    case 1:
                                        break;
                                    case 7:
                                        break thirdCase7;
                                    case 8:
                                        break thirdCase8;
                                    default:
                                        if (guard == null) {
                                            break;
                                        }
                                        break fillThird;
                                }
                            } catch (IllegalStateException nested) {
                                try {
                                    throw a(nested);
                                } catch (IllegalStateException deeper) {
                                    wrapped = deeper;
                                    break thirdRethrow;
                                }
                            }
                            try {
                                try {
                                    args[2] = b(-141948810 - -(char) -31979, -141948810 - -(char) -17780, (int) key);
                                    if (guard == null) {
                                        break thirdCase7;
                                    }
                                    break fillThird;
                                } catch (IllegalStateException nested) {
                                    wrapped = nested;
                                }
                            } catch (IllegalStateException nested) {
                                caught = nested;
                                break thirdFailed;
                            }
                        }
                        try {
                            throw a(wrapped);
                        } catch (IllegalStateException nested) {
                            caught = nested;
                            break thirdFailed;
                        }
                    }
                    try {
                        try {
                            args[2] = b(-141948810 - -(char) -31982, -141948810 - -(char) -21631, (int) key);
                            if (guard == null) {
                                break thirdCase8;
                            }
                            break fillThird;
                        } catch (IllegalStateException wrapped) {
                            caught = wrapped;
                        }
                    } catch (IllegalStateException wrapped) {
                        e = wrapped;
                        throw a(e);
                    }
                }
                try {
                    throw a(caught);
                } catch (IllegalStateException wrapped) {
                    e = wrapped;
                    throw a(e);
                }
            }
            try {
                args[2] = b(-141948810 - -(char) -31981, -141948810 - -(char) -25911, (int) key);
                break fillThird;
            } catch (IllegalStateException caught) {
                e = caught;
            }
            throw a(e);
        }
        RuntimeException exception;
        pickException: {
            String message;
            try {
                message = String.format(format, args);
                switch (index) {
                    case 1:
                    case 7:
                    case 8:
                        break;
                    default:
                        exception = new IllegalStateException(message);
                        break pickException;
                }
            } catch (IllegalStateException caught) {
                throw a(caught);
            }
            exception = new IllegalArgumentException(message);
        }
        throw exception;
    }

    // Returns the given exception unchanged.
    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decodes the table entry selected by index and key, caching the result.
    private static String b(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x2c8a) & 0xffff;
        if (PO.c[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 213;
                    break;
                case 1:
                    shift = 142;
                    break;
                case 2:
                    shift = 195;
                    break;
                case 3:
                    shift = 93;
                    break;
                case 4:
                    shift = 113;
                    break;
                case 5:
                    shift = 8;
                    break;
                case 6:
                    shift = 196;
                    break;
                case 7:
                    shift = 145;
                    break;
                case 8:
                    shift = 105;
                    break;
                case 9:
                    shift = 115;
                    break;
                case 10:
                    shift = 219;
                    break;
                case 11:
                    shift = 98;
                    break;
                case 12:
                    shift = 87;
                    break;
                case 13:
                    shift = 92;
                    break;
                case 14:
                    shift = 99;
                    break;
                case 15:
                    shift = 189;
                    break;
                case 16:
                    shift = 95;
                    break;
                case 17:
                    shift = 138;
                    break;
                case 18:
                    shift = 106;
                    break;
                case 19:
                    shift = 76;
                    break;
                case 20:
                    shift = 175;
                    break;
                case 21:
                    shift = 245;
                    break;
                case 22:
                    shift = 124;
                    break;
                case 23:
                    shift = 201;
                    break;
                case 24:
                    shift = 156;
                    break;
                case 25:
                    shift = 30;
                    break;
                case 26:
                    shift = 225;
                    break;
                case 27:
                    shift = 231;
                    break;
                case 28:
                    shift = 150;
                    break;
                case 29:
                    shift = 139;
                    break;
                case 30:
                    shift = 236;
                    break;
                case 31:
                    shift = 117;
                    break;
                case 32:
                    shift = 18;
                    break;
                case 33:
                    shift = 210;
                    break;
                case 34:
                    shift = 223;
                    break;
                case 35:
                    shift = 218;
                    break;
                case 36:
                    shift = 207;
                    break;
                case 37:
                    shift = 224;
                    break;
                case 38:
                    shift = 209;
                    break;
                case 39:
                    shift = 176;
                    break;
                case 40:
                    shift = 37;
                    break;
                case 41:
                    shift = 7;
                    break;
                case 42:
                    shift = 3;
                    break;
                case 43:
                    shift = 41;
                    break;
                case 44:
                    shift = 4;
                    break;
                case 45:
                    shift = 122;
                    break;
                case 46:
                    shift = 64;
                    break;
                case 47:
                    shift = 179;
                    break;
                case 48:
                    shift = 149;
                    break;
                case 49:
                    shift = 141;
                    break;
                case 50:
                    shift = 234;
                    break;
                case 51:
                    shift = 169;
                    break;
                case 52:
                    shift = 35;
                    break;
                case 53:
                    shift = 194;
                    break;
                case 54:
                    shift = 74;
                    break;
                case 55:
                    shift = 129;
                    break;
                case 56:
                    shift = 246;
                    break;
                case 57:
                    shift = 151;
                    break;
                case 58:
                    shift = 178;
                    break;
                case 59:
                    shift = 5;
                    break;
                case 60:
                    shift = 206;
                    break;
                case 61:
                    shift = 28;
                    break;
                case 62:
                    shift = 53;
                    break;
                case 63:
                    shift = 216;
                    break;
                case 64:
                    shift = 88;
                    break;
                case 65:
                    shift = 84;
                    break;
                case 66:
                    shift = 44;
                    break;
                case 67:
                    shift = 183;
                    break;
                case 68:
                    shift = 108;
                    break;
                case 69:
                    shift = 17;
                    break;
                case 70:
                    shift = 187;
                    break;
                case 71:
                    shift = 31;
                    break;
                case 72:
                    shift = 148;
                    break;
                case 73:
                    shift = 220;
                    break;
                case 74:
                    shift = 198;
                    break;
                case 75:
                    shift = 65;
                    break;
                case 76:
                    shift = 140;
                    break;
                case 77:
                    shift = 101;
                    break;
                case 78:
                    shift = 127;
                    break;
                case 79:
                    shift = 11;
                    break;
                case 80:
                    shift = 45;
                    break;
                case 81:
                    shift = 82;
                    break;
                case 82:
                    shift = 1;
                    break;
                case 83:
                    shift = 52;
                    break;
                case 84:
                    shift = 104;
                    break;
                case 85:
                    shift = 167;
                    break;
                case 86:
                    shift = 38;
                    break;
                case 87:
                    shift = 160;
                    break;
                case 88:
                    shift = 86;
                    break;
                case 89:
                    shift = 184;
                    break;
                case 90:
                    shift = 19;
                    break;
                case 91:
                    shift = 244;
                    break;
                case 92:
                    shift = 166;
                    break;
                case 93:
                    shift = 162;
                    break;
                case 94:
                    shift = 155;
                    break;
                case 95:
                    shift = 20;
                    break;
                case 96:
                    shift = 29;
                    break;
                case 97:
                    shift = 67;
                    break;
                case 98:
                    shift = 6;
                    break;
                case 99:
                    shift = 61;
                    break;
                case 100:
                    shift = 222;
                    break;
                case 101:
                    shift = 59;
                    break;
                case 102:
                    shift = 247;
                    break;
                case 103:
                    shift = 94;
                    break;
                case 104:
                    shift = 112;
                    break;
                case 105:
                    shift = 243;
                    break;
                case 106:
                    shift = 158;
                    break;
                case 107:
                    shift = 121;
                    break;
                case 108:
                    shift = 34;
                    break;
                case 109:
                    shift = 174;
                    break;
                case 110:
                    shift = 211;
                    break;
                case 111:
                    shift = 249;
                    break;
                case 112:
                    shift = 214;
                    break;
                case 113:
                    shift = 181;
                    break;
                case 114:
                    shift = 23;
                    break;
                case 115:
                    shift = 16;
                    break;
                case 116:
                    shift = 14;
                    break;
                case 117:
                    shift = 26;
                    break;
                case 118:
                    shift = 42;
                    break;
                case 119:
                    shift = 241;
                    break;
                case 120:
                    shift = 165;
                    break;
                case 121:
                    shift = 134;
                    break;
                case 122:
                    shift = 168;
                    break;
                case 123:
                    shift = 137;
                    break;
                case 124:
                    shift = 51;
                    break;
                case 125:
                    shift = 24;
                    break;
                case 126:
                    shift = 212;
                    break;
                case 127:
                    shift = 43;
                    break;
                case 128:
                    shift = 197;
                    break;
                case 129:
                    shift = 188;
                    break;
                case 130:
                    shift = 177;
                    break;
                case 131:
                    shift = 111;
                    break;
                case 132:
                    shift = 100;
                    break;
                case 133:
                    shift = 128;
                    break;
                case 134:
                    shift = 227;
                    break;
                case 135:
                    shift = 131;
                    break;
                case 136:
                    shift = 54;
                    break;
                case 137:
                    shift = 70;
                    break;
                case 138:
                    shift = 15;
                    break;
                case 139:
                    shift = 186;
                    break;
                case 140:
                    shift = 71;
                    break;
                case 141:
                    shift = 170;
                    break;
                case 142:
                    shift = 116;
                    break;
                case 143:
                    shift = 242;
                    break;
                case 144:
                    shift = 255;
                    break;
                case 145:
                    shift = 22;
                    break;
                case 146:
                    shift = 66;
                    break;
                case 147:
                    shift = 12;
                    break;
                case 148:
                    shift = 254;
                    break;
                case 149:
                    shift = 157;
                    break;
                case 150:
                    shift = 80;
                    break;
                case 151:
                    shift = 146;
                    break;
                case 152:
                    shift = 192;
                    break;
                case 153:
                    shift = 133;
                    break;
                case 154:
                    shift = 114;
                    break;
                case 155:
                    shift = 235;
                    break;
                case 156:
                    shift = 191;
                    break;
                case 157:
                    shift = 132;
                    break;
                case 158:
                    shift = 90;
                    break;
                case 159:
                    shift = 25;
                    break;
                case 160:
                    shift = 200;
                    break;
                case 161:
                    shift = 230;
                    break;
                case 162:
                    shift = 68;
                    break;
                case 163:
                    shift = 32;
                    break;
                case 164:
                    shift = 81;
                    break;
                case 165:
                    shift = 215;
                    break;
                case 166:
                    shift = 85;
                    break;
                case 167:
                    shift = 250;
                    break;
                case 168:
                    shift = 229;
                    break;
                case 169:
                    shift = 153;
                    break;
                case 170:
                    shift = 136;
                    break;
                case 171:
                    shift = 48;
                    break;
                case 172:
                    shift = 107;
                    break;
                case 173:
                    shift = 248;
                    break;
                case 174:
                    shift = 27;
                    break;
                case 175:
                    shift = 163;
                    break;
                case 176:
                    shift = 33;
                    break;
                case 177:
                    shift = 135;
                    break;
                case 178:
                    shift = 161;
                    break;
                case 179:
                    shift = 159;
                    break;
                case 180:
                    shift = 208;
                    break;
                case 181:
                    shift = 233;
                    break;
                case 182:
                    shift = 75;
                    break;
                case 183:
                    shift = 180;
                    break;
                case 184:
                    shift = 47;
                    break;
                case 185:
                    shift = 49;
                    break;
                case 186:
                    shift = 253;
                    break;
                case 187:
                    shift = 103;
                    break;
                case 188:
                    shift = 251;
                    break;
                case 189:
                    shift = 126;
                    break;
                case 190:
                    shift = 2;
                    break;
                case 191:
                    shift = 143;
                    break;
                case 192:
                    shift = 96;
                    break;
                case 193:
                    shift = 50;
                    break;
                case 194:
                    shift = 130;
                    break;
                case 195:
                    shift = 102;
                    break;
                case 196:
                    shift = 237;
                    break;
                case 197:
                    shift = 172;
                    break;
                case 198:
                    shift = 238;
                    break;
                case 199:
                    shift = 182;
                    break;
                case 200:
                    shift = 91;
                    break;
                case 201:
                    shift = 55;
                    break;
                case 202:
                    shift = 109;
                    break;
                case 203:
                    shift = 144;
                    break;
                case 204:
                    shift = 69;
                    break;
                case 205:
                    shift = 221;
                    break;
                case 206:
                    shift = 190;
                    break;
                case 207:
                    shift = 232;
                    break;
                case 208:
                    shift = 9;
                    break;
                case 209:
                    shift = 240;
                    break;
                case 210:
                    shift = 217;
                    break;
                case 211:
                    shift = 123;
                    break;
                case 212:
                    shift = 40;
                    break;
                case 213:
                    shift = 252;
                    break;
                case 214:
                    shift = 164;
                    break;
                case 215:
                    shift = 185;
                    break;
                case 216:
                    shift = 152;
                    break;
                case 217:
                    shift = 97;
                    break;
                case 218:
                    shift = 205;
                    break;
                case 219:
                    shift = 0;
                    break;
                case 220:
                    shift = 21;
                    break;
                case 221:
                    shift = 83;
                    break;
                case 222:
                    shift = 63;
                    break;
                case 223:
                    shift = 228;
                    break;
                case 224:
                    shift = 58;
                    break;
                case 225:
                    shift = 13;
                    break;
                case 226:
                    shift = 125;
                    break;
                case 227:
                    shift = 110;
                    break;
                case 228:
                    shift = 119;
                    break;
                case 229:
                    shift = 89;
                    break;
                case 230:
                    shift = 73;
                    break;
                case 231:
                    shift = 239;
                    break;
                case 232:
                    shift = 79;
                    break;
                case 233:
                    shift = 72;
                    break;
                case 234:
                    shift = 78;
                    break;
                case 235:
                    shift = 57;
                    break;
                case 236:
                    shift = 147;
                    break;
                case 237:
                    shift = 118;
                    break;
                case 238:
                    shift = 39;
                    break;
                case 239:
                    shift = 203;
                    break;
                case 240:
                    shift = 62;
                    break;
                case 241:
                    shift = 56;
                    break;
                case 242:
                    shift = 60;
                    break;
                case 243:
                    shift = 199;
                    break;
                case 244:
                    shift = 10;
                    break;
                case 245:
                    shift = 204;
                    break;
                case 246:
                    shift = 226;
                    break;
                case 247:
                    shift = 46;
                    break;
                case 248:
                    shift = 154;
                    break;
                case 249:
                    shift = 77;
                    break;
                case 250:
                    shift = 173;
                    break;
                case 251:
                    shift = 193;
                    break;
                case 252:
                    shift = 202;
                    break;
                case 253:
                    shift = 171;
                    break;
                case 254:
                    shift = 120;
                    break;
                default:
                    shift = 36;
                    break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            PO.c[slot] = new String(chars).intern();
        }
        return PO.c[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
