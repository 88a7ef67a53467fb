package com.intellij.ide.remote;

import com.intellij.ide.remote.ClientSession2;
import com.intellij.ide.remote.ManagedComponent;
import com.intellij.ide.remote.ProxyComponent;
import com.intellij.ide.remote.RemoteContext;
import com.intellij.jba.activity.ActivityEntry;
import com.intellij.openapi.diagnostic.Logger;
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

// Member access goes through ReflectionBridge, which resolves fields and methods from encoded ids.
public class ComponentRegistry {
    @NotNull
    private final ClientSession2 session;
    @NotNull
    private final Collection<ManagedComponent<?>> components;
    @Nullable
    private volatile ManagedComponent<?> cachedComponent;
    final RuntimeFlags flags;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0003';
        int position = -1;
        outer:
        while (true) {
            int xorSeed = 91;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int seed = xorSeed;
                boolean ready = charCount > 1;
                while (true) {
                    if (ready) {
                        if (charCount <= index) {
                            String decoded = new String(chars).intern();
                            switch (currentPass) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[14];
                                    break outer;
                                default:
                                    strings[count++] = decoded;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\n';
                                    position = -1;
                                    break;
                            }
                            xorSeed = 12;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        ready = false;
                        continue;
                    }
                    int mask = seed;
                    int target = index;
                    while (true) {
                        char c = chars[target];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 63;
                                break;
                            case 1:
                                salt = 25;
                                break;
                            case 2:
                                salt = 93;
                                break;
                            case 3:
                                salt = 1;
                                break;
                            case 4:
                                salt = 108;
                                break;
                            case 5:
                                salt = 30;
                                break;
                            default:
                                salt = 108;
                                break;
                        }
                        chars[target] = (char) (c ^ (mask ^ salt));
                        index++;
                        if (seed != 0) {
                            ready = true;
                            break;
                        }
                        mask = seed;
                        target = seed;
                    }
                }
            }
        }
    }

    ComponentRegistry(@NotNull RuntimeFlags flags, ClientSession2 session, long key) {
        try {
            long editorKey = key ^ 0x3dced3eeac40L;
            long modelKey = key ^ 0x5a35d11e179bL;
            int modelHigh = (int) (modelKey >>> 56);
            int modelMid = (int) (modelKey << 8 >>> 32);
            int modelLow = (int) (modelKey << 40 >>> 40);
            long syncKey = key ^ 0x60c480d66dc5L;
            int syncHigh = (int) (syncKey >>> 56);
            int syncMid = (int) (syncKey << 8 >>> 32);
            int syncLow = (int) (syncKey << 40 >>> 40);
            long documentKey = key ^ 0x5e978e3b0adaL;
            long contextKey = key ^ 0x790b401cade4L;
            long primaryCheckKey = key ^ 0x336dd49d2d50L;
            long secondaryCheckKey = key ^ 0x44698b541f6aL;
            long overrideKey = key ^ 0x51148ac9248aL;
            boolean primary = RuntimeFlags.primaryFlag();
            if (session == null) {
                reportNull(0);
            }
            this.flags = flags;
            this.session = session;
            Object[] componentArgs = ReflectionBridge.args(new EditorService(session, editorKey, flags),
                    new ModelComponent((byte) modelHigh, modelMid, flags, session, modelLow),
                    new SyncSession((byte) syncHigh, session, syncMid, flags, syncLow),
                    new DocumentService(documentKey, session));
            Method listFactory = ReflectionBridge.method(-3988941299982376509L, key);
            List list;
            try {
                list = (List) listFactory.invoke(null, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = ReflectionBridge.args(contextKey);
            Method contextGetter = ReflectionBridge.method(-3812993011273829852L, key);
            Object context;
            try {
                context = contextGetter.invoke(session, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] primaryCheckArgs = ReflectionBridge.args(primaryCheckKey);
            Method primaryCheck = ReflectionBridge.method(-3989023166510353649L, key);
            boolean enabled;
            try {
                enabled = (Boolean) primaryCheck.invoke(context, primaryCheckArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!primary) {
                if (!enabled) {
                    Object[] streamArgs = ReflectionBridge.noArgs();
                    Method streamMethod = ReflectionBridge.method(-3988820735002749887L, key);
                    Object stream;
                    try {
                        stream = streamMethod.invoke(list, streamArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] filterArgs = ReflectionBridge.args(
                            (Predicate<ManagedComponent>) ComponentRegistry::isServiceComponent);
                    Method filterMethod = ReflectionBridge.method(-3988065517354979036L, key);
                    Object filtered;
                    try {
                        filtered = filterMethod.invoke(stream, filterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] toListArgs = ReflectionBridge.noArgs();
                    Method toListMethod = ReflectionBridge.method(-3988866545930971754L, key);
                    try {
                        list = (List) toListMethod.invoke(filtered, toListArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                contextArgs = ReflectionBridge.args(contextKey);
                contextGetter = ReflectionBridge.method(-3812993011273829852L, key);
                try {
                    context = contextGetter.invoke(session, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondaryCheckArgs = ReflectionBridge.args(secondaryCheckKey);
                Method secondaryCheck = ReflectionBridge.method(-3988707236436403873L, key);
                try {
                    enabled = (Boolean) secondaryCheck.invoke(context, secondaryCheckArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!enabled) {
                Object[] streamArgs = ReflectionBridge.noArgs();
                Method streamMethod = ReflectionBridge.method(-3988820735002749887L, key);
                Object stream;
                try {
                    stream = streamMethod.invoke(list, streamArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] filterArgs = ReflectionBridge.args(
                        (Predicate<ManagedComponent>) ComponentRegistry::isModelComponent);
                Method filterMethod = ReflectionBridge.method(-3988065517354979036L, key);
                Object filtered;
                try {
                    filtered = filterMethod.invoke(stream, filterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] toListArgs = ReflectionBridge.noArgs();
                Method toListMethod = ReflectionBridge.method(-3988866545930971754L, key);
                try {
                    list = (List) toListMethod.invoke(filtered, toListArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List result;
            contextArgs = ReflectionBridge.args(contextKey);
            contextGetter = ReflectionBridge.method(-3812993011273829852L, key);
            try {
                context = contextGetter.invoke(session, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] overrideArgs = ReflectionBridge.args(context, overrideKey);
            Method overrideCheck = ReflectionBridge.method(-3988779843980264246L, key);
            boolean overridden;
            try {
                overridden = (Boolean) overrideCheck.invoke(null, overrideArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (overridden) {
                Object[] emptyArgs = ReflectionBridge.noArgs();
                Method emptyFactory = ReflectionBridge.method(-3808960000930850230L, key);
                try {
                    result = (List) emptyFactory.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                result = list;
            }
            this.components = result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public RemoteContext getInfo(long key) {
        try {
            long contextKey = key ^ 0x32ec6b4ec8edL;
            try {
                Object sessionValue = ReflectionBridge.field(-5935133939331035898L, key).get(this);
                Object[] contextArgs = ReflectionBridge.args(contextKey);
                Method contextGetter = ReflectionBridge.method(-5900616107363166419L, key);
                RemoteContext context;
                try {
                    context = (RemoteContext) contextGetter.invoke(sessionValue, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && context == null) {
                    Object[] reportArgs = ReflectionBridge.args(1);
                    Method reportMethod = ReflectionBridge.method(-5932109903705572418L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return context;
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public String getKey(long key) {
        try {
            long infoKey = key ^ 0x6f6b6aebbeccL;
            long valueKey = key ^ 0x25fcb418312fL;
            try {
                Object[] infoArgs = ReflectionBridge.args(infoKey);
                Method infoGetter = ReflectionBridge.method(1200473773053567499L, key);
                Object info;
                try {
                    info = infoGetter.invoke(this, infoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] valueArgs = ReflectionBridge.args(valueKey);
                Method valueGetter = ReflectionBridge.method(1160628889723600810L, key);
                String value;
                try {
                    value = (String) valueGetter.invoke(info, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && value == null) {
                    Object[] reportArgs = ReflectionBridge.args(2);
                    Method reportMethod = ReflectionBridge.method(1396263303061620082L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public String getTitle() {
        try {
            long key = 7674523499458L;
            long infoKey = key ^ 0x38b18b739469L;
            long valueKey = key ^ 0xeede378d559L;
            try {
                Object[] infoArgs = ReflectionBridge.args(infoKey);
                Method infoGetter = ReflectionBridge.method(4183183606583117998L, key);
                Object info;
                try {
                    info = infoGetter.invoke(this, infoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] valueArgs = ReflectionBridge.args(valueKey);
                Method valueGetter = ReflectionBridge.method(4199193462903153325L, key);
                String value;
                try {
                    value = (String) valueGetter.invoke(info, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (value == null) {
                    Object[] reportArgs = ReflectionBridge.args(3);
                    Method reportMethod = ReflectionBridge.method(4162964093646335959L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public Date getTimestamp(byte high, int mid, int low) {
        try {
            long key = (long) high << 56 | (long) mid << 32 >>> 8 | (long) low << 40 >>> 40;
            long infoKey = key ^ 0x438dda30ccf6L;
            long dateKey = key ^ 0x40daa0f20159L;
            int dateHigh = (int) (dateKey >>> 56);
            int dateMid = (int) (dateKey << 8 >>> 32);
            int dateLow = (int) (dateKey << 40 >>> 40);
            try {
                Object[] infoArgs = ReflectionBridge.args(infoKey);
                Method infoGetter = ReflectionBridge.method(-2679540403029720210L, key);
                Object info;
                try {
                    info = infoGetter.invoke(this, infoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] dateArgs = ReflectionBridge.args((byte) dateHigh, dateMid, dateLow);
                Method dateGetter = ReflectionBridge.method(-2807454492345717894L, key);
                Date date;
                try {
                    date = (Date) dateGetter.invoke(info, dateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (mid >= 0 && date == null) {
                    Object[] reportArgs = ReflectionBridge.args(4);
                    Method reportMethod = ReflectionBridge.method(-2807514026871877861L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return date;
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public ClientSession2 getSession(long key) {
        try {
            try {
                ClientSession2 value = (ClientSession2) ReflectionBridge.field(1581103267869537621L,
                        key).get(this);
                if (key > 0L && value == null) {
                    Object[] reportArgs = ReflectionBridge.args(5);
                    Method reportMethod = ReflectionBridge.method(1585257533274113005L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    public ActivityEntry findDescriptor(long key) {
        try {
            long componentKey = key ^ 0x5b3115d37fe8L;
            int componentHigh = (int) (componentKey >>> 56);
            int componentMid = (int) (componentKey << 8 >>> 32);
            int componentLow = (int) (componentKey << 40 >>> 40);
            boolean primary = RuntimeFlags.primaryFlag();
            Object[] componentArgs = ReflectionBridge.args((byte) componentHigh, componentMid, componentLow);
            Method componentGetter = ReflectionBridge.method(-92713242397877725L, key);
            ManagedComponent component;
            try {
                component = (ManagedComponent) componentGetter.invoke(this, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = component;
            if (key >= 0L) {
                if (!primary && result == null) {
                    return null;
                }
                Object[] activityArgs = ReflectionBridge.noArgs();
                Method activityGetter = ReflectionBridge.method(-126556784415012715L, key);
                try {
                    result = activityGetter.invoke(result, activityArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (ActivityEntry) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    public ManagedComponent getComponent(byte high, int mid, int low) {
        try {
            return (ManagedComponent) ReflectionBridge.field(-9039499434616340446L,
                    (long) high << 56 | (long) mid << 32 >>> 8 | (long) low << 40 >>> 40).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void setComponent(@Nullable ManagedComponent component, boolean notify, long key) {
        try {
            long activityKey = key ^ 0x348aaac49facL;
            long reporterKey = key ^ 0x516c772ccfbaL;
            long descriptionKey = key ^ 0x5524a3854d66L;
            long reportKey = key ^ 0x54fe2b7fad7aL;
            long trackKey = key ^ 0x150fef579617L;
            int trackHigh = (int) (trackKey >>> 56);
            int trackMid = (int) (trackKey << 8 >>> 32);
            int trackLow = (int) (trackKey << 40 >>> 40);
            long syncResetKey = key ^ 0x1da375a4069dL;
            long resetKey = key ^ 0x1da375a4069dL;
            boolean secondary = RuntimeFlags.secondaryFlag();
            ManagedComponent previous = (ManagedComponent) ReflectionBridge.field(-2250295493512519062L,
                    key).get(this);
            ReflectionBridge.field(-2250295493512519062L, key).set(this, component);
            boolean applyActivity = notify;
            if (secondary && notify) {
                if (key <= 0L) {
                    return;
                }
                applyActivity = component instanceof ProxyComponent;
            }
            if (applyActivity) {
                Object[] activityArgs = ReflectionBridge.noArgs();
                Method activityGetter = ReflectionBridge.method(-2045094423803783883L, key);
                ActivityEntry activity;
                try {
                    activity = (ActivityEntry) activityGetter.invoke(component, activityArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    ProxyComponent proxy = (ProxyComponent) component;
                    Object[] setterArgs = ReflectionBridge.args(activity, activityKey);
                    Method activitySetter = ReflectionBridge.method(-2250360691124555419L, key);
                    try {
                        activitySetter.invoke(proxy, setterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (ProxyException failure) {
                    Logger logger = (Logger) ReflectionBridge.field(-2088719111220468424L, key).get(null);
                    String message = failure.getMessage();
                    if (secondary) {
                        if (message == null) {
                            message = decodeString(171308490 + 6407, 171308490 + 7275, (int) key);
                        } else {
                            message = failure.getMessage();
                        }
                    }
                    logger.error(decodeString(171308490 + 6406, 171308490 + 17745, (int) key) + message, failure);
                    Object owner = ReflectionBridge.field(-2250170419081103670L, key).get(this);
                    Object[] reporterArgs = ReflectionBridge.args(reporterKey);
                    Method reporterGetter = ReflectionBridge.method(-2042388670398921528L, key);
                    Object reporter;
                    try {
                        reporter = reporterGetter.invoke(owner, reporterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] descriptionArgs = ReflectionBridge.args(descriptionKey);
                    Method descriptionGetter = ReflectionBridge.method(-2088884323038457439L, key);
                    Object description;
                    try {
                        description = descriptionGetter.invoke(this, descriptionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] reportArgs = ReflectionBridge.args(description, reportKey, failure);
                    Method reportMethod = ReflectionBridge.method(-2250250676226674342L, key);
                    try {
                        reportMethod.invoke(reporter, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (secondary && key >= 0L && previous == component) {
                return;
            }
            if (secondary) {
                if (key >= 0L) {
                    if (previous instanceof TrackedComponent) {
                        TrackedComponent tracked = (TrackedComponent) previous;
                        Object[] trackArgs = ReflectionBridge.args((byte) trackHigh, trackMid, trackLow);
                        Method trackMethod = ReflectionBridge.method(-2071574703562965053L, key);
                        try {
                            trackMethod.invoke(tracked, trackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }
                    if (previous instanceof SyncSession) {
                        SyncSession sync = (SyncSession) previous;
                        Object[] syncArgs = ReflectionBridge.args(syncResetKey, null);
                        Method syncMethod = ReflectionBridge.method(-2048665792764170991L, key);
                        try {
                            syncMethod.invoke(sync, syncArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }
                    if (previous instanceof ModelComponent) {
                        ModelComponent model = (ModelComponent) previous;
                        Object[] modelArgs = ReflectionBridge.args(resetKey, null);
                        Method modelMethod = ReflectionBridge.method(-2067949194825870068L, key);
                        try {
                            modelMethod.invoke(model, modelArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }
                    if (!(previous instanceof DocumentService)) {
                        return;
                    }
                } else {
                    if (previous instanceof TrackedComponent) {
                        ModelComponent model = (ModelComponent) previous;
                        Object[] modelArgs = ReflectionBridge.args(resetKey, null);
                        Method modelMethod = ReflectionBridge.method(-2067949194825870068L, key);
                        try {
                            modelMethod.invoke(model, modelArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return;
                }
            } else if (!(previous instanceof TrackedComponent)) {
                return;
            }
            DocumentService document = (DocumentService) previous;
            Object[] documentArgs = ReflectionBridge.args(resetKey, null);
            Method documentMethod = ReflectionBridge.method(-2067949194825870068L, key);
            try {
                documentMethod.invoke(document, documentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public Collection getComponents(long key) {
        try {
            try {
                Collection collection = (Collection) ReflectionBridge.field(-4801553477705984613L, key)
                        .get(this);
                if (key > 0L && collection == null) {
                    Object[] reportArgs = ReflectionBridge.args(6);
                    Method reportMethod = ReflectionBridge.method(-4804253115701367999L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return collection;
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public ManagedComponent findComponentByType(long key, Class type) {
        try {
            long componentsKey = key ^ 0x2bf245d94529L;
            boolean secondary = RuntimeFlags.secondaryFlag();
            Object[] componentsArgs = ReflectionBridge.args(componentsKey);
            Method componentsGetter = ReflectionBridge.method(-308938447679911764L, key);
            Object componentCollection;
            try {
                componentCollection = componentsGetter.invoke(this, componentsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorGetter = ReflectionBridge.method(-346818295119326660L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorGetter.invoke(componentCollection, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result;
            while (true) {
                Object[] hasNextArgs = ReflectionBridge.noArgs();
                Method hasNextMethod = ReflectionBridge.method(-347035181763222041L, key);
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
                Method nextMethod = ReflectionBridge.method(-346967744622588364L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ManagedComponent candidate = (ManagedComponent) next;
                if (key <= 0L) {
                    result = type;
                    break;
                }
                if (secondary && !type.isAssignableFrom(candidate.getClass())) {
                    continue;
                }
                result = type.cast(candidate);
                break;
            }
            return (ManagedComponent) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static boolean isModelComponent(ManagedComponent component) {
        try {
            long key = 10197777157872L;
            boolean primary = RuntimeFlags.primaryFlag();
            try {
                boolean matches = component instanceof ModelComponent;
                if (!primary) {
                    matches = !matches;
                }
                return matches;
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static boolean isServiceComponent(ManagedComponent component) {
        try {
            long key = 46367704705641L;
            boolean primary = RuntimeFlags.primaryFlag();
            try {
                boolean matches = component instanceof EditorService;
                if (!primary) {
                    matches = !matches;
                }
                return matches;
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds and throws the exception for a null argument or a null @NotNull result.
    private static void reportNull(int index) {
        try {
            long key = 88285832293906L;
            boolean primary = RuntimeFlags.primaryFlag();
            String format;
            switch (index) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    format = decodeString(1515431340 + 7265, 1515431340 + 3511, (int) key);
                    break;
                default:
                    format = decodeString(1515431340 + 7264, -1515431340 - -1228, (int) key);
                    break;
            }
            int size;
            if (primary) {
                size = index;
            } else {
                switch (index) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        size = 2;
                        break;
                    default:
                        size = 3;
                        break;
                }
            }
            Object[] formatArgs = new Object[size];
            if (!primary) {
                switch (index) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        formatArgs[0] = decodeString(1515431340 + 7263, -1515431340 - 11513, (int) key);
                        break;
                    default:
                        formatArgs[0] = decodeString(1515431340 + 7262, 1515431340 + 12360, (int) key);
                        break;
                }
            }
            switch (index) {
                default:
                    formatArgs[1] = decodeString(1515431340 + 7260, 1515431340 + 13539, (int) key);
                    if (!primary) {
                        break;
                    }
                case 1:
                    formatArgs[1] = decodeString(1515431340 + 7261, -1515431340 - -103, (int) key);
                    if (!primary) {
                        break;
                    }
                case 2:
                    formatArgs[1] = decodeString(1515431340 + 7258, -1515431340 - 4721, (int) key);
                    if (!primary) {
                        break;
                    }
                case 3:
                    formatArgs[1] = decodeString(1515431340 + 7259, -1515431340 - 13634, (int) key);
                    if (!primary) {
                        break;
                    }
                case 4:
                    formatArgs[1] = decodeString(1515431340 + 7256, 1515431340 + 13509, (int) key);
                    if (!primary) {
                        break;
                    }
                case 5:
                    formatArgs[1] = decodeString(1515431340 + 7257, 1515431340 + 7797, (int) key);
                    if (!primary) {
                        break;
                    }
                case 6:
                    formatArgs[1] = decodeString(1515431340 + 7254, 1515431340 + 1079, (int) key);
                    break;
            }
            switch (index) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                default:
                    formatArgs[2] = decodeString(1515431340 + 7255, 1515431340 + 4412, (int) key);
                    break;
            }
            String message = String.format(format, formatArgs);
            RuntimeException exception;
            switch (index) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    exception = new IllegalStateException(message);
                    break;
                default:
                    exception = new IllegalArgumentException(message);
                    break;
            }
            throw exception;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Exception wrapException(Exception e) {
        return e;
    }

    private static String decodeString(int id, int seed, int key) {
        int slot = (id ^ key ^ 0xffffec1c) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0: base = 196; break;
                case 1: base = 181; break;
                case 2: base = 144; break;
                case 3: base = 28; break;
                case 4: base = 226; break;
                case 5: base = 96; break;
                case 6: base = 52; break;
                case 7: base = 67; break;
                case 8: base = 89; break;
                case 9: base = 6; break;
                case 10: base = 9; break;
                case 11: base = 77; break;
                case 12: base = 12; break;
                case 13: base = 17; break;
                case 14: base = 99; break;
                case 15: base = 19; break;
                case 16: base = 70; break;
                case 17: base = 216; break;
                case 18: base = 124; break;
                case 19: base = 113; break;
                case 20: base = 156; break;
                case 21: base = 41; break;
                case 22: base = 51; break;
                case 23: base = 183; break;
                case 24: base = 140; break;
                case 25: base = 26; break;
                case 26: base = 21; break;
                case 27: base = 93; break;
                case 28: base = 50; break;
                case 29: base = 35; break;
                case 30: base = 169; break;
                case 31: base = 178; break;
                case 32: base = 152; break;
                case 33: base = 31; break;
                case 34: base = 30; break;
                case 35: base = 103; break;
                case 36: base = 13; break;
                case 37: base = 85; break;
                case 38: base = 112; break;
                case 39: base = 16; break;
                case 40: base = 197; break;
                case 41: base = 65; break;
                case 42: base = 128; break;
                case 43: base = 7; break;
                case 44: base = 176; break;
                case 45: base = 211; break;
                case 46: base = 213; break;
                case 47: base = 162; break;
                case 48: base = 61; break;
                case 49: base = 14; break;
                case 50: base = 250; break;
                case 51: base = 42; break;
                case 52: base = 55; break;
                case 53: base = 198; break;
                case 54: base = 188; break;
                case 55: base = 245; break;
                case 56: base = 206; break;
                case 57: base = 46; break;
                case 58: base = 199; break;
                case 59: base = 107; break;
                case 60: base = 29; break;
                case 61: base = 38; break;
                case 62: base = 104; break;
                case 63: base = 27; break;
                case 64: base = 39; break;
                case 65: base = 1; break;
                case 66: base = 109; break;
                case 67: base = 11; break;
                case 68: base = 172; break;
                case 69: base = 215; break;
                case 70: base = 243; break;
                case 71: base = 135; break;
                case 72: base = 247; break;
                case 73: base = 209; break;
                case 74: base = 235; break;
                case 75: base = 0; break;
                case 76: base = 132; break;
                case 77: base = 239; break;
                case 78: base = 133; break;
                case 79: base = 217; break;
                case 80: base = 125; break;
                case 81: base = 192; break;
                case 82: base = 4; break;
                case 83: base = 164; break;
                case 84: base = 186; break;
                case 85: base = 34; break;
                case 86: base = 130; break;
                case 87: base = 3; break;
                case 88: base = 94; break;
                case 89: base = 36; break;
                case 90: base = 194; break;
                case 91: base = 252; break;
                case 92: base = 154; break;
                case 93: base = 184; break;
                case 94: base = 141; break;
                case 95: base = 122; break;
                case 96: base = 106; break;
                case 97: base = 98; break;
                case 98: base = 185; break;
                case 99: base = 155; break;
                case 100: base = 148; break;
                case 101: base = 114; break;
                case 102: base = 40; break;
                case 103: base = 225; break;
                case 104: base = 64; break;
                case 105: base = 118; break;
                case 106: base = 71; break;
                case 107: base = 87; break;
                case 108: base = 171; break;
                case 109: base = 207; break;
                case 110: base = 137; break;
                case 111: base = 157; break;
                case 112: base = 48; break;
                case 113: base = 82; break;
                case 114: base = 241; break;
                case 115: base = 212; break;
                case 116: base = 117; break;
                case 117: base = 195; break;
                case 118: base = 54; break;
                case 119: base = 219; break;
                case 120: base = 160; break;
                case 121: base = 10; break;
                case 122: base = 84; break;
                case 123: base = 25; break;
                case 124: base = 101; break;
                case 125: base = 210; break;
                case 126: base = 187; break;
                case 127: base = 221; break;
                case 128: base = 79; break;
                case 129: base = 120; break;
                case 130: base = 110; break;
                case 131: base = 59; break;
                case 132: base = 205; break;
                case 133: base = 170; break;
                case 134: base = 180; break;
                case 135: base = 163; break;
                case 136: base = 18; break;
                case 137: base = 91; break;
                case 138: base = 5; break;
                case 139: base = 224; break;
                case 140: base = 131; break;
                case 141: base = 75; break;
                case 142: base = 146; break;
                case 143: base = 237; break;
                case 144: base = 20; break;
                case 145: base = 73; break;
                case 146: base = 105; break;
                case 147: base = 223; break;
                case 148: base = 175; break;
                case 149: base = 190; break;
                case 150: base = 168; break;
                case 151: base = 97; break;
                case 152: base = 57; break;
                case 153: base = 22; break;
                case 154: base = 233; break;
                case 155: base = 200; break;
                case 156: base = 58; break;
                case 157: base = 127; break;
                case 158: base = 236; break;
                case 159: base = 68; break;
                case 160: base = 218; break;
                case 161: base = 232; break;
                case 162: base = 126; break;
                case 163: base = 234; break;
                case 164: base = 33; break;
                case 165: base = 251; break;
                case 166: base = 149; break;
                case 167: base = 208; break;
                case 168: base = 32; break;
                case 169: base = 66; break;
                case 170: base = 220; break;
                case 171: base = 69; break;
                case 172: base = 174; break;
                case 173: base = 151; break;
                case 174: base = 138; break;
                case 175: base = 23; break;
                case 176: base = 145; break;
                case 177: base = 254; break;
                case 178: base = 182; break;
                case 179: base = 81; break;
                case 180: base = 189; break;
                case 181: base = 88; break;
                case 182: base = 204; break;
                case 183: base = 8; break;
                case 184: base = 203; break;
                case 185: base = 173; break;
                case 186: base = 158; break;
                case 187: base = 56; break;
                case 188: base = 44; break;
                case 189: base = 242; break;
                case 190: base = 121; break;
                case 191: base = 231; break;
                case 192: base = 161; break;
                case 193: base = 43; break;
                case 194: base = 166; break;
                case 195: base = 80; break;
                case 196: base = 119; break;
                case 197: base = 249; break;
                case 198: base = 253; break;
                case 199: base = 86; break;
                case 200: base = 248; break;
                case 201: base = 60; break;
                case 202: base = 76; break;
                case 203: base = 63; break;
                case 204: base = 116; break;
                case 205: base = 201; break;
                case 206: base = 102; break;
                case 207: base = 95; break;
                case 208: base = 49; break;
                case 209: base = 53; break;
                case 210: base = 244; break;
                case 211: base = 202; break;
                case 212: base = 142; break;
                case 213: base = 139; break;
                case 214: base = 246; break;
                case 215: base = 115; break;
                case 216: base = 78; break;
                case 217: base = 240; break;
                case 218: base = 143; break;
                case 219: base = 214; break;
                case 220: base = 72; break;
                case 221: base = 229; break;
                case 222: base = 167; break;
                case 223: base = 83; break;
                case 224: base = 129; break;
                case 225: base = 238; break;
                case 226: base = 37; break;
                case 227: base = 228; break;
                case 228: base = 111; break;
                case 229: base = 165; break;
                case 230: base = 153; break;
                case 231: base = 134; break;
                case 232: base = 227; break;
                case 233: base = 230; break;
                case 234: base = 136; break;
                case 235: base = 147; break;
                case 236: base = 90; break;
                case 237: base = 45; break;
                case 238: base = 47; break;
                case 239: base = 255; break;
                case 240: base = 222; break;
                case 241: base = 92; break;
                case 242: base = 191; break;
                case 243: base = 123; break;
                case 244: base = 74; break;
                case 245: base = 193; break;
                case 246: base = 108; break;
                case 247: base = 150; break;
                case 248: base = 2; break;
                case 249: base = 159; break;
                case 250: base = 62; break;
                case 251: base = 100; break;
                case 252: base = 24; break;
                case 253: base = 179; break;
                case 254: base = 15; break;
                default: base = 177; break;
            }
            int mixed = seed ^ key;
            int key0 = (mixed & 0xff) - base;
            if (key0 < 0) {
                key0 += 256;
            }
            int key1 = ((mixed & 0xffff) >>> 8) - base;
            if (key1 < 0) {
                key1 += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ key0);
                    key0 = ((key0 >>> 3 | key0 << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ key1);
                    key1 = ((key1 >>> 3 | key1 << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
