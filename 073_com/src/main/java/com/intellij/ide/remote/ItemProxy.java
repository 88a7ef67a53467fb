package com.intellij.ide.remote;

import com.intellij.ide.session.CacheListener;
import com.intellij.ide.session.ChannelHandle;
import com.intellij.ide.session.Connection;
import com.intellij.ide.session.Session;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.consent.ConsentHandle;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemProxy {
    @NotNull
    private final Connection session;
    @NotNull
    private final Collection<ChannelHandle<?>> items;
    @Nullable
    private volatile ChannelHandle<?> current;
    final Flags owner;
    private static final String[] stringTable;
    private static final String[] stringCache;

    // Decodes the packed string table; strings are decoded lazily by decodeString.
    static {
        String[] decoded = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0003';
        int offset = -1;
        outer:
        while (true) {
            int key = 15;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 122;
                            break;
                        case 1:
                            mask = 34;
                            break;
                        case 2:
                            mask = 21;
                            break;
                        case 3:
                            mask = 56;
                            break;
                        case 4:
                            mask = 43;
                            break;
                        case 5:
                            mask = 59;
                            break;
                        default:
                            mask = 98;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (phase) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        stringTable = decoded;
                        stringCache = new String[15];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        chunkLength = '\n';
                        offset = -1;
                        break;
                }
                key = 117;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                phase = 0;
            }
        }
    }

    ItemProxy(@NotNull int n, @NotNull Flags prox, byte col, Connection ses, int i) {
        this(
                prox,
                (int) ((packKey(n, col, i) ^ 0x23098d6f14b3L) >>> 32),
                requireSession(ses),
                List.of(new TicketService(ses, prox, packKey(n, col, i) ^ 0x709ea1cff4aeL),
                        new AttachableItem(packKey(n, col, i) ^ 0x28b60ae69b67L, prox, ses),
                        new PreferencesPageCache(packKey(n, col, i) ^ 0x1e736954a04cL, ses, prox),
                        new RemoteFrontendTarget(ses, packKey(n, col, i) ^ 0x414d042ff1cfL)),
                (byte) ((packKey(n, col, i) ^ 0x23098d6f14b3L) << 32 >>> 56),
                (int) ((packKey(n, col, i) ^ 0x23098d6f14b3L) << 40 >>> 40));
    }

    // Packs the three key parts into one lookup key.
    private static long packKey(int n, byte col, int i) {
        return (long) n << 32 | (long) col << 56 >>> 32 | (long) i << 40 >>> 40;
    }

    private static Connection requireSession(Connection ses) {
        if (ses == null) {
            validateKind(0);
        }
        return ses;
    }

    protected ItemProxy(@NotNull Flags pr, @NotNull int num, @NotNull Connection sess, Collection coll, byte b, int i) {
        try {
            long key = packKey(num, b, i);
            long stateKey = key ^ 0x57869d643000L;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMid = (int) (stateKey << 32 >>> 56);
            int stateLow = (int) (stateKey << 40 >>> 40);
            long ticketKey = key ^ 0x734c7c90bac6L;
            long attachKey = key ^ 0x7662d46ea91aL;
            long fallbackKey = key ^ 0x472ef3f78aa8L;
            int[] flags = Flags.currentFlags();
            if (sess == null) {
                validateKind(1);
            }
            if (coll == null) {
                validateKind(2);
            }
            this.owner = pr;
            this.session = sess;
            Object[] stateArgs = ReflectionBridge.args(stateHigh, (byte) stateMid, stateLow);
            Method stateMethod = ReflectionBridge.linkMethod(8681650479180743546L, key);
            Object sessionState;
            try {
                sessionState = stateMethod.invoke(sess, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] ticketArgs = ReflectionBridge.args(ticketKey);
            Method ticketMethod = ReflectionBridge.linkMethod(8707811468004027472L, key);
            boolean enabled;
            try {
                enabled = (Boolean) ticketMethod.invoke(sessionState, ticketArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                if (!enabled) {
                    Collection source = coll;
                    Object[] streamArgs = ReflectionBridge.noArgs();
                    Method streamMethod = ReflectionBridge.linkMethod(8707766000552045237L, key);
                    Object stream;
                    try {
                        stream = streamMethod.invoke(source, streamArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] filterArgs = ReflectionBridge.args((Predicate<ChannelHandle>) ItemProxy::isRootItem);
                    Method filterMethod = ReflectionBridge.linkMethod(8708712598937593427L, key);
                    Object filtered;
                    try {
                        filtered = filterMethod.invoke(stream, filterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] listArgs = ReflectionBridge.noArgs();
                    Method listMethod = ReflectionBridge.linkMethod(8707948634197103025L, key);
                    try {
                        coll = (List) listMethod.invoke(filtered, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] refreshedArgs = ReflectionBridge.args(stateHigh, (byte) stateMid, stateLow);
                Method refreshedMethod = ReflectionBridge.linkMethod(8681650479180743546L, key);
                Object refreshedState;
                try {
                    refreshedState = refreshedMethod.invoke(sess, refreshedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] attachArgs = ReflectionBridge.args(attachKey);
                Method attachMethod = ReflectionBridge.linkMethod(8707907527377197144L, key);
                try {
                    enabled = (Boolean) attachMethod.invoke(refreshedState, attachArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!enabled) {
                Collection source = coll;
                Object[] streamArgs = ReflectionBridge.noArgs();
                Method streamMethod = ReflectionBridge.linkMethod(8707766000552045237L, key);
                Object stream;
                try {
                    stream = streamMethod.invoke(source, streamArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] filterArgs = ReflectionBridge.args((Predicate<ChannelHandle>) ItemProxy::isAttachableItem);
                Method filterMethod = ReflectionBridge.linkMethod(8708712598937593427L, key);
                Object filtered;
                try {
                    filtered = filterMethod.invoke(stream, filterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] listArgs = ReflectionBridge.noArgs();
                Method listMethod = ReflectionBridge.linkMethod(8707948634197103025L, key);
                try {
                    coll = (List) listMethod.invoke(filtered, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Collection effectiveItems;
            try {
                Object[] currentArgs = ReflectionBridge.args(stateHigh, (byte) stateMid, stateLow);
                Method currentMethod = ReflectionBridge.linkMethod(8681650479180743546L, key);
                Object currentState;
                try {
                    currentState = currentMethod.invoke(sess, currentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] fallbackArgs = ReflectionBridge.args(currentState, fallbackKey);
                Method fallbackMethod = ReflectionBridge.linkMethod(8708078471579587011L, key);
                boolean useFallback;
                try {
                    useFallback = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (useFallback) {
                    Object[] emptyArgs = ReflectionBridge.noArgs();
                    Method emptyMethod = ReflectionBridge.linkMethod(8695621380409458552L, key);
                    try {
                        effectiveItems = (List) emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    effectiveItems = coll;
                }
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
            this.items = effectiveItems;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Session getState(long key) {
        try {
            long stateKey = key ^ 0x52422bc4e828L;
            int high = (int) (stateKey >>> 32);
            int mid = (int) (stateKey << 32 >>> 56);
            int low = (int) (stateKey << 40 >>> 40);
            try {
                Object value = ReflectionBridge.linkField(-6845662134712210297L, key).get(this);
                Object[] stateArgs = ReflectionBridge.args(high, (byte) mid, low);
                Method stateMethod = ReflectionBridge.linkMethod(-6894044723115467950L, key);
                Session sess;
                try {
                    sess = (Session) stateMethod.invoke(value, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && sess == null) {
                    Object[] reportArgs = ReflectionBridge.args(3);
                    Method reportMethod = ReflectionBridge.linkMethod(-6849430337606332914L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return sess;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public String getLabel(int a, byte d, int n) {
        try {
            long key = packKey(a, d, n);
            long stateKey = key ^ 0x3d32fd0a6107L;
            long labelKey = key ^ 0x66dfae4b20e7L;
            int high = (int) (labelKey >>> 32);
            int mid = (int) (labelKey << 32 >>> 56);
            int low = (int) (labelKey << 40 >>> 40);
            try {
                Object[] stateArgs = ReflectionBridge.args(stateKey);
                Method stateMethod = ReflectionBridge.linkMethod(-4488643778407745840L, key);
                Object state;
                try {
                    state = stateMethod.invoke(this, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] labelArgs = ReflectionBridge.args(high, (byte) mid, low);
                Method labelMethod = ReflectionBridge.linkMethod(-4493888250341013496L, key);
                String label;
                try {
                    label = (String) labelMethod.invoke(state, labelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (n >= 0 && label == null) {
                    Object[] reportArgs = ReflectionBridge.args(4);
                    Method reportMethod = ReflectionBridge.linkMethod(-4470154308339716343L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return label;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public String getDescription() {
        try {
            long key = 118597904808824L;
            long stateKey = key ^ 0x27b93f291a5eL;
            long descriptionKey = key ^ 0x77eccf8c741L;
            int high = (int) (descriptionKey >>> 32);
            int mid = (int) (descriptionKey << 32 >>> 56);
            int low = (int) (descriptionKey << 40 >>> 40);
            try {
                Object[] stateArgs = ReflectionBridge.args(stateKey);
                Method stateMethod = ReflectionBridge.linkMethod(-4977541055657390711L, key);
                Object state;
                try {
                    state = stateMethod.invoke(this, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] descriptionArgs = ReflectionBridge.args(high, (byte) mid, low);
                Method descriptionMethod = ReflectionBridge.linkMethod(-5040634797383338232L, key);
                String result;
                try {
                    result = (String) descriptionMethod.invoke(state, descriptionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (result == null) {
                    Object[] reportArgs = ReflectionBridge.args(5);
                    Method reportMethod = ReflectionBridge.linkMethod(-4994552610584669104L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Date getTimestamp(int n, byte x, int c) {
        try {
            long key = packKey(n, x, c);
            long stateKey = key ^ 0x100816530bb1L;
            long timestampKey = key ^ 0x55f135002a23L;
            try {
                Object[] stateArgs = ReflectionBridge.args(stateKey);
                Method stateMethod = ReflectionBridge.linkMethod(3183393037725107524L, key);
                Object state;
                try {
                    state = stateMethod.invoke(this, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] timestampArgs = ReflectionBridge.args(timestampKey);
                Method timestampMethod = ReflectionBridge.linkMethod(3197390288252131009L, key);
                Date date;
                try {
                    date = (Date) timestampMethod.invoke(state, timestampArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (n >= 0 && date == null) {
                    Object[] reportArgs = ReflectionBridge.args(6);
                    Method reportMethod = ReflectionBridge.linkMethod(3197439386451919520L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return date;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Connection getSession(long h) {
        try {
            try {
                Connection result = (Connection) ReflectionBridge.linkField(2873362315377273752L,
                        h).get(this);
                if (h > 0L && result == null) {
                    Object[] reportArgs = ReflectionBridge.args(7);
                    Method reportMethod = ReflectionBridge.linkMethod(2877384711617661201L, h);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public ConsentHandle resolveSettings(int j, byte d, int jj) {
        try {
            long key = packKey(j, d, jj);
            long currentKey = key ^ 0x25cec3c03909L;
            int[] flags = Flags.currentFlags();
            Object[] currentArgs = ReflectionBridge.args(currentKey);
            Method currentMethod = ReflectionBridge.linkMethod(5229539285082729630L, key);
            ChannelHandle handle;
            try {
                handle = (ChannelHandle) currentMethod.invoke(this, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object settings = handle;
            if (d >= 0) {
                try {
                    if (flags == null && settings == null) {
                        return null;
                    }
                } catch (IllegalArgumentException e) {
                    throw wrap(e);
                }
                Object[] settingsArgs = ReflectionBridge.noArgs();
                Method settingsMethod = ReflectionBridge.linkMethod(5241478475562138382L, key);
                try {
                    settings = settingsMethod.invoke(settings, settingsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (ConsentHandle) settings;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public ChannelHandle getCurrent(long i) {
        try {
            return (ChannelHandle) ReflectionBridge.linkField(8209943414362274809L, i).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void setCurrent(@Nullable long key, @Nullable ChannelHandle handle, boolean notify) {
        try {
            long listenerKey = key ^ 0x24e115f3a87aL;
            long sessionKey = key ^ 0x1439a31eecb4L;
            int sessionHigh = (int) (sessionKey >>> 32);
            int sessionMid = (int) (sessionKey << 32 >>> 56);
            int sessionLow = (int) (sessionKey << 40 >>> 40);
            long stateKey = key ^ 0x31b5eaf9fe59L;
            long reportKey = key ^ 0x37049c926ba0L;
            int reportHigh = (int) (reportKey >>> 32);
            int reportMid = (int) (reportKey << 32 >>> 56);
            int reportLow = (int) (reportKey << 40 >>> 40);
            long releaseKey = key ^ 0xb9cd66ebcf5L;
            long cacheKey = key ^ 0x7a8c9e75a3adL;
            int cacheHigh = (int) (cacheKey >>> 32);
            int cacheMid = (int) (cacheKey << 32 >>> 56);
            int cacheLow = (int) (cacheKey << 40 >>> 40);
            long detachKey = key ^ 0x7a8c9e75a3adL;
            int detachHigh = (int) (detachKey >>> 32);
            int detachMid = (int) (detachKey << 32 >>> 56);
            int detachLow = (int) (detachKey << 40 >>> 40);
            int[] flags = Flags.currentFlags();
            ChannelHandle previous = (ChannelHandle) ReflectionBridge.linkField(6820851323034457278L, key)
                    .get(this);
            ReflectionBridge.linkField(6820851323034457278L, key).set(this, handle);
            boolean shouldNotify;
            if (flags != null) {
                shouldNotify = notify;
            } else if (!notify) {
                shouldNotify = false;
            } else if (key < 0L) {
                return;
            } else {
                shouldNotify = handle instanceof CacheListener;
            }
            if (shouldNotify) {
                Object[] consentArgs = ReflectionBridge.noArgs();
                Method consentMethod = ReflectionBridge.linkMethod(6841883742770474304L, key);
                ConsentHandle consent;
                try {
                    consent = (ConsentHandle) consentMethod.invoke(handle, consentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    CacheListener listener = (CacheListener) handle;
                    Object[] listenerArgs = ReflectionBridge.args(listenerKey, consent);
                    Method listenerMethod = ReflectionBridge.linkMethod(6820547286854911196L, key);
                    try {
                        listenerMethod.invoke(listener, listenerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (ItemException failure) {
                    Logger logger = (Logger) ReflectionBridge.linkField(6840304662118526774L, key).get(null);
                    String message = failure.getMessage();
                    if (flags == null) {
                        if (message == null) {
                            message = decodeString(-332655660 - 1726, -332655660 - -13676, (int) key);
                        } else {
                            message = failure.getMessage();
                        }
                    }
                    logger.error(decodeString(-332655660 - 1725, -332655660 - -22099, (int) key) + message, failure);
                    Object sessionValue = ReflectionBridge.linkField(6820450523322496298L, key).get(this);
                    Object[] sessionArgs = ReflectionBridge.args(sessionHigh, (byte) sessionMid, sessionLow);
                    Method sessionMethod = ReflectionBridge.linkMethod(6844191089963121333L, key);
                    Object target;
                    try {
                        target = sessionMethod.invoke(sessionValue, sessionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] stateArgs = ReflectionBridge.args(stateKey);
                    Method stateMethod = ReflectionBridge.linkMethod(6839611882321389966L, key);
                    Object state;
                    try {
                        state = stateMethod.invoke(this, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] reportArgs = ReflectionBridge.args(reportHigh, state, (byte) reportMid, reportLow, failure);
                    Method reportMethod = ReflectionBridge.linkMethod(6820637900852307923L, key);
                    try {
                        reportMethod.invoke(target, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (key >= 0L && flags == null && previous == handle) {
                return;
            }
            boolean matches = previous instanceof ReleasableItem;
            if (key >= 0L && flags == null) {
                if (matches) {
                    ReleasableItem releasable = (ReleasableItem) previous;
                    Object[] releaseArgs = ReflectionBridge.args(releaseKey);
                    Method releaseMethod = ReflectionBridge.linkMethod(6820585328188963664L, key);
                    try {
                        releaseMethod.invoke(releasable, releaseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                matches = previous instanceof PreferencesPageCache;
            }
            if (key >= 0L && flags == null) {
                if (matches) {
                    PreferencesPageCache cache = (PreferencesPageCache) previous;
                    Object[] cacheArgs = ReflectionBridge.args(cacheHigh, null,
                            (byte) cacheMid, cacheLow);
                    Method cacheMethod = ReflectionBridge.linkMethod(6823073435311151422L,
                            key);
                    try {
                        cacheMethod.invoke(cache, cacheArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                matches = previous instanceof AttachableItem;
            }
            if (flags == null) {
                if (matches) {
                    AttachableItem attachable = (AttachableItem) previous;
                    Object[] detachArgs = ReflectionBridge.args(detachHigh, null,
                            (byte) detachMid, detachLow);
                    Method detachMethod = ReflectionBridge.linkMethod(6835065057969795956L,
                            key);
                    try {
                        detachMethod.invoke(attachable, detachArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                if (key <= 0L) {
                    return;
                }
                matches = previous instanceof RemoteFrontendTarget;
            }
            if (!matches) {
                return;
            }
            RemoteFrontendTarget frontendTarget = (RemoteFrontendTarget) previous;
            Object[] detachArgs = ReflectionBridge.args(detachHigh, null, (byte) detachMid, detachLow);
            Method detachMethod = ReflectionBridge.linkMethod(6835065057969795956L, key);
            try {
                detachMethod.invoke(frontendTarget, detachArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Collection getItems(int i, byte p, int i2) {
        try {
            long key = packKey(i, p, i2);
            try {
                Collection obj = (Collection) ReflectionBridge.linkField(632849547933333816L, key)
                        .get(this);
                if (obj == null) {
                    Object[] reportArgs = ReflectionBridge.args(8);
                    Method reportMethod = ReflectionBridge.linkMethod(632333873604879929L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return obj;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public ChannelHandle findItem(Class cls, long ss) {
        try {
            long itemsKey = ss ^ 0x1a3b61f2b018L;
            int high = (int) (itemsKey >>> 32);
            int mid = (int) (itemsKey << 32 >>> 56);
            int low = (int) (itemsKey << 40 >>> 40);
            int[] flags = Flags.currentFlags();
            Object[] itemsArgs = ReflectionBridge.args(high, (byte) mid, low);
            Method itemsMethod = ReflectionBridge.linkMethod(-5149937889419632976L, ss);
            Object itemsValue;
            try {
                itemsValue = itemsMethod.invoke(this, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.linkMethod(-5163814743024344369L, ss);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(itemsValue, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result;
            while (true) {
                Object[] hasNextArgs = ReflectionBridge.noArgs();
                Method hasNextMethod = ReflectionBridge.linkMethod(-5162074893275042074L, ss);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return null;
                }
                Object[] nextArgs = ReflectionBridge.noArgs();
                Method nextMethod = ReflectionBridge.linkMethod(-5162031981080994004L, ss);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ChannelHandle item = (ChannelHandle) next;
                result = cls;
                if (ss <= 0L) {
                    break;
                }
                if (flags == null && !cls.isAssignableFrom(item.getClass())) {
                    continue;
                }
                result = cls.cast(item);
                break;
            }
            return (ChannelHandle) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean isAttachableItem(ChannelHandle cch) {
        try {
            long key = 138941728802624L;
            int[] flags = Flags.currentFlags();
            try {
                boolean result = cch instanceof AttachableItem;
                if (flags == null) {
                    result = !result;
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean isRootItem(ChannelHandle cch) {
        try {
            long key = 75203712882491L;
            int[] flags = Flags.currentFlags();
            try {
                boolean result = cch instanceof TicketService;
                if (flags == null) {
                    result = !result;
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reports a null value where a non-null one was required.
    private static void validateKind(int a) {
        long key = 132909680679062L;
        int[] flags = Flags.currentFlags();
        String format;
        switch (a) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                format = decodeString(1917685170 - 694, 1917685170 + 8291, (int) key);
                break;
            default:
                format = decodeString(1917685170 - 693, 1917685170 + 22753, (int) key);
                break;
        }
        int length;
        if (flags != null) {
            length = a;
        } else {
            switch (a) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    length = 2;
                    break;
                default:
                    length = 3;
                    break;
            }
        }
        Object[] array = new Object[length];
        if (flags == null) {
            switch (a) {
                case 2:
                    array[0] = decodeString(1917685170 - 696, -1917685170 - -1564, (int) key);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    array[0] = decodeString(1917685170 - 697, 1917685170 + 29175, (int) key);
                    break;
                default:
                    array[0] = decodeString(1917685170 - 695, 1917685170 + 13582, (int) key);
                    break;
            }
        }
        // Without flags each case falls through to the next one.
        switch (a) {
            default:
                array[1] = decodeString(1917685170 - 698, 1917685170 + 22426, (int) key);
                if (flags == null) {
                    break;
                }
            case 3:
                array[1] = decodeString(1917685170 - 699, -1917685170 - 13624, (int) key);
                if (flags == null) {
                    break;
                }
            case 4:
                array[1] = decodeString(1917685170 - 700, 1917685170 + 206, (int) key);
                if (flags == null) {
                    break;
                }
            case 5:
                array[1] = decodeString(1917685170 - 701, 1917685170 + 858, (int) key);
                if (flags == null) {
                    break;
                }
            case 6:
                array[1] = decodeString(1917685170 - 702, 1917685170 - 2920, (int) key);
                if (flags == null) {
                    break;
                }
            case 7:
                array[1] = decodeString(1917685170 - 703, -1917685170 - 17517, (int) key);
                if (flags == null) {
                    break;
                }
            case 8:
                array[1] = decodeString(1917685170 - 704, 1917685170 + 15670, (int) key);
                break;
        }
        switch (a) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                array[2] = decodeString(1917685170 - 705, 1917685170 + 9807, (int) key);
                break;
        }
        String str = String.format(format, array);
        RuntimeException failure;
        switch (a) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                failure = new IllegalStateException(str);
                break;
            default:
                failure = new IllegalArgumentException(str);
                break;
        }
        throw failure;
    }

    private static Exception wrap(Exception exc) {
        return exc;
    }

    // Decodes and caches an entry of the string table.
    private static String decodeString(int id, int salt, int key) {
        int index = (id ^ key ^ 0x5269) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = stringTable[index].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0: seed = 21; break;
                case 1: seed = 51; break;
                case 2: seed = 18; break;
                case 3: seed = 186; break;
                case 4: seed = 147; break;
                case 5: seed = 109; break;
                case 6: seed = 5; break;
                case 7: seed = 70; break;
                case 8: seed = 131; break;
                case 9: seed = 111; break;
                case 10: seed = 182; break;
                case 11: seed = 235; break;
                case 12: seed = 62; break;
                case 13: seed = 6; break;
                case 14: seed = 53; break;
                case 15: seed = 216; break;
                case 16: seed = 180; break;
                case 17: seed = 121; break;
                case 18: seed = 184; break;
                case 19: seed = 35; break;
                case 20: seed = 212; break;
                case 21: seed = 100; break;
                case 22: seed = 196; break;
                case 23: seed = 73; break;
                case 24: seed = 164; break;
                case 25: seed = 232; break;
                case 26: seed = 84; break;
                case 27: seed = 71; break;
                case 28: seed = 128; break;
                case 29: seed = 139; break;
                case 30: seed = 56; break;
                case 31: seed = 116; break;
                case 32: seed = 162; break;
                case 33: seed = 94; break;
                case 34: seed = 222; break;
                case 35: seed = 205; break;
                case 36: seed = 20; break;
                case 37: seed = 46; break;
                case 38: seed = 250; break;
                case 39: seed = 23; break;
                case 40: seed = 166; break;
                case 41: seed = 150; break;
                case 42: seed = 247; break;
                case 43: seed = 54; break;
                case 44: seed = 52; break;
                case 45: seed = 76; break;
                case 46: seed = 22; break;
                case 47: seed = 248; break;
                case 48: seed = 185; break;
                case 49: seed = 13; break;
                case 50: seed = 181; break;
                case 51: seed = 17; break;
                case 52: seed = 210; break;
                case 53: seed = 89; break;
                case 54: seed = 159; break;
                case 55: seed = 19; break;
                case 56: seed = 237; break;
                case 57: seed = 79; break;
                case 58: seed = 203; break;
                case 59: seed = 242; break;
                case 60: seed = 86; break;
                case 61: seed = 34; break;
                case 62: seed = 174; break;
                case 63: seed = 241; break;
                case 64: seed = 127; break;
                case 65: seed = 173; break;
                case 66: seed = 10; break;
                case 67: seed = 217; break;
                case 68: seed = 103; break;
                case 69: seed = 168; break;
                case 70: seed = 78; break;
                case 71: seed = 195; break;
                case 72: seed = 98; break;
                case 73: seed = 90; break;
                case 74: seed = 85; break;
                case 75: seed = 192; break;
                case 76: seed = 224; break;
                case 77: seed = 107; break;
                case 78: seed = 108; break;
                case 79: seed = 157; break;
                case 80: seed = 106; break;
                case 81: seed = 141; break;
                case 82: seed = 177; break;
                case 83: seed = 189; break;
                case 84: seed = 8; break;
                case 85: seed = 251; break;
                case 86: seed = 114; break;
                case 87: seed = 29; break;
                case 88: seed = 138; break;
                case 89: seed = 9; break;
                case 90: seed = 194; break;
                case 91: seed = 211; break;
                case 92: seed = 129; break;
                case 93: seed = 130; break;
                case 94: seed = 37; break;
                case 95: seed = 243; break;
                case 96: seed = 3; break;
                case 97: seed = 16; break;
                case 98: seed = 36; break;
                case 99: seed = 99; break;
                case 100: seed = 115; break;
                case 101: seed = 136; break;
                case 102: seed = 190; break;
                case 103: seed = 220; break;
                case 104: seed = 154; break;
                case 105: seed = 170; break;
                case 106: seed = 40; break;
                case 107: seed = 204; break;
                case 108: seed = 245; break;
                case 109: seed = 88; break;
                case 110: seed = 155; break;
                case 111: seed = 124; break;
                case 112: seed = 179; break;
                case 113: seed = 200; break;
                case 114: seed = 230; break;
                case 115: seed = 11; break;
                case 116: seed = 146; break;
                case 117: seed = 183; break;
                case 118: seed = 233; break;
                case 119: seed = 0; break;
                case 120: seed = 112; break;
                case 121: seed = 31; break;
                case 122: seed = 213; break;
                case 123: seed = 67; break;
                case 124: seed = 198; break;
                case 125: seed = 55; break;
                case 126: seed = 38; break;
                case 127: seed = 48; break;
                case 128: seed = 188; break;
                case 129: seed = 50; break;
                case 130: seed = 140; break;
                case 131: seed = 219; break;
                case 132: seed = 117; break;
                case 133: seed = 66; break;
                case 134: seed = 137; break;
                case 135: seed = 26; break;
                case 136: seed = 60; break;
                case 137: seed = 238; break;
                case 138: seed = 161; break;
                case 139: seed = 59; break;
                case 140: seed = 1; break;
                case 141: seed = 246; break;
                case 142: seed = 33; break;
                case 143: seed = 24; break;
                case 144: seed = 148; break;
                case 145: seed = 39; break;
                case 146: seed = 145; break;
                case 147: seed = 142; break;
                case 148: seed = 119; break;
                case 149: seed = 27; break;
                case 150: seed = 68; break;
                case 151: seed = 231; break;
                case 152: seed = 93; break;
                case 153: seed = 199; break;
                case 154: seed = 123; break;
                case 155: seed = 82; break;
                case 156: seed = 149; break;
                case 157: seed = 110; break;
                case 158: seed = 92; break;
                case 159: seed = 87; break;
                case 160: seed = 132; break;
                case 161: seed = 201; break;
                case 162: seed = 171; break;
                case 163: seed = 120; break;
                case 164: seed = 133; break;
                case 165: seed = 249; break;
                case 166: seed = 12; break;
                case 167: seed = 81; break;
                case 168: seed = 32; break;
                case 169: seed = 14; break;
                case 170: seed = 223; break;
                case 171: seed = 206; break;
                case 172: seed = 240; break;
                case 173: seed = 158; break;
                case 174: seed = 63; break;
                case 175: seed = 175; break;
                case 176: seed = 225; break;
                case 177: seed = 229; break;
                case 178: seed = 102; break;
                case 179: seed = 101; break;
                case 180: seed = 221; break;
                case 181: seed = 105; break;
                case 182: seed = 172; break;
                case 183: seed = 226; break;
                case 184: seed = 255; break;
                case 185: seed = 239; break;
                case 186: seed = 97; break;
                case 187: seed = 227; break;
                case 188: seed = 207; break;
                case 189: seed = 44; break;
                case 190: seed = 187; break;
                case 191: seed = 118; break;
                case 192: seed = 215; break;
                case 193: seed = 95; break;
                case 194: seed = 113; break;
                case 195: seed = 75; break;
                case 196: seed = 254; break;
                case 197: seed = 30; break;
                case 198: seed = 193; break;
                case 199: seed = 104; break;
                case 200: seed = 244; break;
                case 201: seed = 96; break;
                case 202: seed = 151; break;
                case 203: seed = 218; break;
                case 204: seed = 228; break;
                case 205: seed = 160; break;
                case 206: seed = 191; break;
                case 207: seed = 65; break;
                case 208: seed = 57; break;
                case 209: seed = 208; break;
                case 210: seed = 61; break;
                case 211: seed = 143; break;
                case 212: seed = 125; break;
                case 213: seed = 156; break;
                case 214: seed = 169; break;
                case 215: seed = 49; break;
                case 216: seed = 178; break;
                case 217: seed = 236; break;
                case 218: seed = 153; break;
                case 219: seed = 176; break;
                case 220: seed = 197; break;
                case 221: seed = 80; break;
                case 222: seed = 25; break;
                case 223: seed = 69; break;
                case 224: seed = 135; break;
                case 225: seed = 214; break;
                case 226: seed = 252; break;
                case 227: seed = 28; break;
                case 228: seed = 209; break;
                case 229: seed = 72; break;
                case 230: seed = 43; break;
                case 231: seed = 163; break;
                case 232: seed = 144; break;
                case 233: seed = 77; break;
                case 234: seed = 83; break;
                case 235: seed = 42; break;
                case 236: seed = 134; break;
                case 237: seed = 45; break;
                case 238: seed = 126; break;
                case 239: seed = 41; break;
                case 240: seed = 152; break;
                case 241: seed = 47; break;
                case 242: seed = 74; break;
                case 243: seed = 253; break;
                case 244: seed = 7; break;
                case 245: seed = 64; break;
                case 246: seed = 4; break;
                case 247: seed = 202; break;
                case 248: seed = 165; break;
                case 249: seed = 91; break;
                case 250: seed = 234; break;
                case 251: seed = 15; break;
                case 252: seed = 2; break;
                case 253: seed = 58; break;
                case 254: seed = 167; break;
                default: seed = 122; break;
            }
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
