package com.intellij.ide.guest.session;

import com.intellij.client.remote.EntityHandler;
import com.intellij.ide.guest.Descriptor;
import com.intellij.ide.guest.Entity;
import com.intellij.ide.guest.GuestTransport;
import com.intellij.ide.guest.HandlerAwareEntity;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through ReflectionHelper handles resolved from numeric ids and the caller's key.
public class GuestHandler {
    final GuestBootstrap bootstrap;
    @NotNull
    private final GuestTransport session;
    @Nullable
    private volatile Entity<?> cachedEntity;
    @NotNull
    private final Collection<Entity<?>> entities;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    @NotNull
    public Descriptor getSession(long key) {
        try {
            long descriptorKey = key ^ 0x4d009fe08cbaL;
            int keyHigh = (int) (descriptorKey >>> 32);
            int keyMid = (int) (descriptorKey << 32 >>> 48);
            int keyLow = (int) (descriptorKey << 48 >>> 48);
            Object transport = ReflectionHelper.field(-3674041213734909320L, key).get(this);
            Object[] arguments = ReflectionHelper.args(keyHigh, (char) keyMid, (short) keyLow);
            Method method = ReflectionHelper.method(-3615483536895918079L, key);
            try {
                return (Descriptor) method.invoke(transport, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public String getName(int keyHigh, char keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long sourceKey = key ^ 0x37cf878578c5L;
            long nameKey = key ^ 0x2525029febb6L;
            Object[] arguments = ReflectionHelper.args(sourceKey);
            Method method = ReflectionHelper.method(-5391873068380214463L, key);
            Object source;
            try {
                source = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArguments = ReflectionHelper.args(nameKey);
            Method nameMethod = ReflectionHelper.method(-5393709065034545110L, key);
            try {
                return (String) nameMethod.invoke(source, nameArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public String getTitle(long key) {
        try {
            long sourceKey = key ^ 0x7b5edfe872e5L;
            long titleKey = key ^ 0x34adeff5227L;
            int keyHigh = (int) (titleKey >>> 32);
            int keyMid = (int) (titleKey << 32 >>> 48);
            int keyLow = (int) (titleKey << 48 >>> 48);
            Object[] arguments = ReflectionHelper.args(sourceKey);
            Method method = ReflectionHelper.method(-4680237735261331103L, key);
            Object source;
            try {
                source = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] titleArguments = ReflectionHelper.args(keyHigh, (char) keyMid, (short) keyLow);
            Method titleMethod = ReflectionHelper.method(-4681697448845572697L, key);
            try {
                return (String) titleMethod.invoke(source, titleArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Date getTimestamp(long key) {
        try {
            long sourceKey = key ^ 0x3849861e75edL;
            long timestampKey = key ^ 0x66cb0a141a29L;
            Object[] arguments = ReflectionHelper.args(sourceKey);
            Method method = ReflectionHelper.method(-6374796392631287169L, key);
            Object source;
            try {
                source = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] timestampArguments = ReflectionHelper.args(timestampKey);
            Method timestampMethod = ReflectionHelper.method(-6392717101003060787L, key);
            try {
                return (Date) timestampMethod.invoke(source, timestampArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public GuestTransport getClient(long key) {
        try {
            return (GuestTransport) ReflectionHelper.field(-3281418841266547443L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public EntityHandler getHandler(int keyHigh, char keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long currentKey = key ^ 0x4cc7978a53e3L;
            CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
            Object[] arguments = ReflectionHelper.args(currentKey);
            Method method = ReflectionHelper.method(-4119610438063580442L, key);
            Entity current;
            try {
                current = (Entity) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] handlerArguments = bundles;
            if (keyLow < 0) {
                if (bundles == null && current == null) {
                    return null;
                }
                handlerArguments = ReflectionHelper.noArgs();
            }
            Method handlerMethod = ReflectionHelper.method(-4118779923209559235L, key);
            try {
                return (EntityHandler) handlerMethod.invoke(current, handlerArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public Entity getCurrent(long key) {
        try {
            return (Entity) ReflectionHelper.field(-7674070618211177615L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Collection getEntities(long key) {
        try {
            return (Collection) ReflectionHelper.field(9214383327699841291L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public Entity findOfType(long key, Class type) {
        try {
            long entitiesKey = key ^ 0x1d5c96e244adL;
            CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
            Object[] arguments = ReflectionHelper.args(entitiesKey);
            Method method = ReflectionHelper.method(4298169705523513209L, key);
            Object all;
            try {
                all = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArguments = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(4297313996258554178L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(all, iteratorArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object found;
            while (true) {
                Object[] hasNextArguments = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(4299873171959317155L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return null;
                }
                Object[] nextArguments = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.method(4300042042743511560L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Entity entity = (Entity) next;
                found = type;
                if (key < 0L) {
                    break;
                }
                if (bundles != null || type.isAssignableFrom(entity.getClass())) {
                    found = type.cast(entity);
                    break;
                }
            }
            return (Entity) found;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("SimplifiableIfStatement")
    private static boolean isGuestEntity(Entity<?> entity) {
        try {
            CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
            boolean matches = entity instanceof GuestRequest;
            if (bundles == null) {
                matches = !matches;
            }
            return matches;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean isLocalEntity(Entity<?> entity) {
        try {
            CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
            boolean matches = entity instanceof LocalEntity;
            if (bundles == null) {
                matches = !matches;
            }
            return matches;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    GuestHandler(@NotNull long key, @NotNull GuestBootstrap bootstrap, GuestTransport session) {
        try {
            long localKey = key ^ 0x4e551d4b610fL;
            long requestKey = key ^ 0x40694029f210L;
            int requestKeyHigh = (int) (requestKey >>> 32);
            int requestKeyMid = (int) (requestKey << 32 >>> 48);
            int requestKeyLow = (int) (requestKey << 48 >>> 48);
            long channelKey = key ^ 0x787ca3afaeb0L;
            long joinKey = key ^ 0x3fdb20df0f97L;
            int joinKeyHigh = (int) (joinKey >>> 32);
            int joinKeyMid = (int) (joinKey << 32 >>> 48);
            int joinKeyLow = (int) (joinKey << 48 >>> 48);
            long stateKey = key ^ 0x15bfed851aeaL;
            int stateKeyHigh = (int) (stateKey >>> 32);
            int stateKeyMid = (int) (stateKey << 32 >>> 48);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            long firstFlagKey = key ^ 0x6fec3dcc10fL;
            long secondFlagKey = key ^ 0x5965021603d8L;
            CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();

            this.bootstrap = bootstrap;
            this.session = session;
            Object[] arguments = ReflectionHelper.args(new LocalEntity(localKey, session, bootstrap),
                    new GuestRequest(requestKeyHigh, bootstrap, (char) requestKeyMid, session, (short) requestKeyLow),
                    new ChannelEvent(session, bootstrap, channelKey),
                    new JoinRequest(joinKeyHigh, (char) joinKeyMid, session, (short) joinKeyLow));
            Method method = ReflectionHelper.method(6579895373849132710L, key);
            List list;
            try {
                list = (List) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] stateArguments = ReflectionHelper.args(stateKeyHigh, (char) stateKeyMid, (short) stateKeyLow);
            Method stateMethod = ReflectionHelper.method(6594220242928293457L, key);
            Object state;
            try {
                state = stateMethod.invoke(session, stateArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flagArguments = ReflectionHelper.args(firstFlagKey);
            Method flagMethod = ReflectionHelper.method(6579815659850776587L, key);
            boolean flag;
            try {
                flag = (Boolean) flagMethod.invoke(state, flagArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (bundles == null) {
                if (!flag) {
                    // filter the list through isLocalEntity
                    Object[] sourceArguments = ReflectionHelper.noArgs();
                    Method sourceMethod = ReflectionHelper.method(6563428676074515774L, key);
                    Object source;
                    try {
                        source = sourceMethod.invoke(list, sourceArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] filterArguments = ReflectionHelper.args((Predicate<Entity>) GuestHandler::isLocalEntity);
                    Method filterMethod = ReflectionHelper.method(6563356738683761469L, key);
                    Object filtered;
                    try {
                        filtered = filterMethod.invoke(source, filterArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] collectArguments = ReflectionHelper.noArgs();
                    Method collectMethod = ReflectionHelper.method(6580002423027252384L, key);
                    try {
                        list = (List) collectMethod.invoke(filtered, collectArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] secondStateArguments = ReflectionHelper.args(stateKeyHigh, (char) stateKeyMid,
                        (short) stateKeyLow);
                Method secondStateMethod = ReflectionHelper.method(6594220242928293457L, key);
                try {
                    state = secondStateMethod.invoke(session, secondStateArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondFlagArguments = ReflectionHelper.args(secondFlagKey);
                Method secondFlagMethod = ReflectionHelper.method(6579921503672253486L, key);
                try {
                    flag = (Boolean) secondFlagMethod.invoke(state, secondFlagArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!flag) {
                // filter the list through isGuestEntity
                Object[] sourceArguments = ReflectionHelper.noArgs();
                Method sourceMethod = ReflectionHelper.method(6563428676074515774L, key);
                Object source;
                try {
                    source = sourceMethod.invoke(list, sourceArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] filterArguments = ReflectionHelper.args((Predicate<Entity>) GuestHandler::isGuestEntity);
                Method filterMethod = ReflectionHelper.method(6563356738683761469L, key);
                Object filtered;
                try {
                    filtered = filterMethod.invoke(source, filterArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] collectArguments = ReflectionHelper.noArgs();
                Method collectMethod = ReflectionHelper.method(6580002423027252384L, key);
                try {
                    list = (List) collectMethod.invoke(filtered, collectArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            entities = list;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void setCurrent(@Nullable long key, @Nullable Entity entity, boolean updateProjectId) {
        try {
            long handlerKey = key ^ 0x42fc7112128bL;
            long reporterKey = key ^ 0xed1cf2b672eL;
            long nameKey = key ^ 0x2d1ce9572ff0L;
            long reportKey = key ^ 0x5b25cd34e00fL;
            long assetKey = key ^ 0x44cf59f3fd02L;
            long channelKey = key ^ 0x3ad88492759fL;
            long requestKey = key ^ 0x3ad88492759fL;
            Entity previous = (Entity) ReflectionHelper.field(-2093883382183044096L, key).get(this);
            CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
            ReflectionHelper.field(-2093883382183044096L, key).set(this, entity);

            boolean applyHandler;
            if (bundles != null) {
                applyHandler = updateProjectId;
            } else if (!updateProjectId) {
                applyHandler = false;
            } else if (key >= 0L) {
                applyHandler = entity instanceof HandlerAwareEntity;
            } else {
                return;
            }

            if (applyHandler) {
                Object[] arguments = ReflectionHelper.noArgs();
                Method method = ReflectionHelper.method(-2142206017532901457L, key);
                EntityHandler handler;
                try {
                    handler = (EntityHandler) method.invoke(entity, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    HandlerAwareEntity target = (HandlerAwareEntity) entity;
                    Object[] handlerArguments = ReflectionHelper.args(handler, handlerKey);
                    Method handlerMethod = ReflectionHelper.method(-2093785905379578160L, key);
                    try {
                        handlerMethod.invoke(target, handlerArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (AssetException exception) {
                    Logger logger = (Logger) ReflectionHelper.field(-2143508834192697347L, key).get(null);
                    String message = exception.getMessage();
                    if (bundles == null) {
                        message = message != null
                                ? exception.getMessage()
                                : decode(2132639970 + (char) -8785, -2132639970 + -(char) -1577, (int) key);
                    }
                    logger.error(decode(2132639970 + (char) -8786, -2132639970 + -(char) -2079, (int) key) + message,
                            exception);
                    Object owner = ReflectionHelper.field(-2093687094649794893L, key).get(this);
                    Object[] reporterArguments = ReflectionHelper.args(reporterKey);
                    Method reporterMethod = ReflectionHelper.method(-2129853257071935867L, key);
                    Object reporter;
                    try {
                        reporter = reporterMethod.invoke(owner, reporterArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] nameArguments = ReflectionHelper.args(nameKey);
                    Method nameMethod = ReflectionHelper.method(-2154652663195501452L, key);
                    Object name;
                    try {
                        name = nameMethod.invoke(this, nameArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] reportArguments = ReflectionHelper.args(name, reportKey, exception);
                    Method reportMethod = ReflectionHelper.method(-2093642473147142461L, key);
                    try {
                        reportMethod.invoke(reporter, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            if (key > 0L && bundles == null && previous == entity) {
                return;
            }

            // release the previous entity according to its kind
            if (bundles == null && key > 0L) {
                if (previous instanceof AssetEvent) {
                    AssetEvent event = (AssetEvent) previous;
                    Object[] arguments = ReflectionHelper.args(assetKey);
                    Method method = ReflectionHelper.method(-2120605306519362249L, key);
                    try {
                        method.invoke(event, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                if (previous instanceof ChannelEvent) {
                    ChannelEvent channel = (ChannelEvent) previous;
                    Object[] arguments = ReflectionHelper.args(channelKey, null);
                    Method method = ReflectionHelper.method(-2149754629257394977L, key);
                    try {
                        method.invoke(channel, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                if (previous instanceof GuestRequest) {
                    GuestRequest request = (GuestRequest) previous;
                    Object[] arguments = ReflectionHelper.args(requestKey, null);
                    Method method = ReflectionHelper.method(-2139287407280076916L, key);
                    try {
                        method.invoke(request, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                if (previous instanceof JoinRequest) {
                    JoinRequest request = (JoinRequest) previous;
                    Object[] arguments = ReflectionHelper.args(requestKey, null);
                    Method method = ReflectionHelper.method(-2139287407280076916L, key);
                    try {
                        method.invoke(request, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            }

            boolean wasAssetEvent = previous instanceof AssetEvent;
            if (bundles == null) {
                if (wasAssetEvent) {
                    GuestRequest request = (GuestRequest) previous;
                    Object[] arguments = ReflectionHelper.args(requestKey, null);
                    Method method = ReflectionHelper.method(-2139287407280076916L, key);
                    try {
                        method.invoke(request, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            }
            if (wasAssetEvent) {
                JoinRequest request = (JoinRequest) previous;
                Object[] arguments = ReflectionHelper.args(requestKey, null);
                Method method = ReflectionHelper.method(-2139287407280076916L, key);
                try {
                    method.invoke(request, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static {
        // Unpacks the encrypted string table read by decode.
        String[] strings = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int offset = -1;
        int seed = 121;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 102;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 64;
                        break;
                    case 4:
                        mask = 28;
                        break;
                    case 5:
                        mask = 74;
                        break;
                    default:
                        mask = 114;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (seed ^ mask));
                position++;
            } while (position < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\n';
            offset = -1;
            seed = 11;
            lastPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[14];
    }

    private static String decode(int id, int seed, int key) {
        int index = (id ^ key ^ 0xffffbd94) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 226;
                    break;
                case 1:
                    base = 213;
                    break;
                case 2:
                    base = 121;
                    break;
                case 3:
                    base = 255;
                    break;
                case 4:
                    base = 84;
                    break;
                case 5:
                    base = 191;
                    break;
                case 6:
                    base = 19;
                    break;
                case 7:
                    base = 14;
                    break;
                case 8:
                    base = 189;
                    break;
                case 9:
                    base = 49;
                    break;
                case 10:
                    base = 186;
                    break;
                case 11:
                    base = 59;
                    break;
                case 12:
                    base = 63;
                    break;
                case 13:
                    base = 22;
                    break;
                case 14:
                    base = 1;
                    break;
                case 15:
                    base = 32;
                    break;
                case 16:
                    base = 108;
                    break;
                case 17:
                    base = 99;
                    break;
                case 18:
                    base = 164;
                    break;
                case 19:
                    base = 127;
                    break;
                case 20:
                    base = 148;
                    break;
                case 21:
                    base = 11;
                    break;
                case 22:
                    base = 15;
                    break;
                case 23:
                    base = 215;
                    break;
                case 24:
                    base = 75;
                    break;
                case 25:
                    base = 180;
                    break;
                case 26:
                    base = 69;
                    break;
                case 27:
                    base = 188;
                    break;
                case 28:
                    base = 44;
                    break;
                case 29:
                    base = 246;
                    break;
                case 30:
                    base = 190;
                    break;
                case 31:
                    base = 134;
                    break;
                case 32:
                    base = 9;
                    break;
                case 33:
                    base = 211;
                    break;
                case 34:
                    base = 167;
                    break;
                case 35:
                    base = 202;
                    break;
                case 36:
                    base = 159;
                    break;
                case 37:
                    base = 187;
                    break;
                case 38:
                    base = 40;
                    break;
                case 39:
                    base = 97;
                    break;
                case 40:
                    base = 154;
                    break;
                case 41:
                    base = 227;
                    break;
                case 42:
                    base = 193;
                    break;
                case 43:
                    base = 5;
                    break;
                case 44:
                    base = 89;
                    break;
                case 45:
                    base = 203;
                    break;
                case 46:
                    base = 253;
                    break;
                case 47:
                    base = 87;
                    break;
                case 48:
                    base = 207;
                    break;
                case 49:
                    base = 249;
                    break;
                case 50:
                    base = 85;
                    break;
                case 51:
                    base = 223;
                    break;
                case 52:
                    base = 28;
                    break;
                case 53:
                    base = 158;
                    break;
                case 54:
                    base = 221;
                    break;
                case 55:
                    base = 205;
                    break;
                case 56:
                    base = 209;
                    break;
                case 57:
                    base = 119;
                    break;
                case 58:
                    base = 201;
                    break;
                case 59:
                    base = 183;
                    break;
                case 60:
                    base = 16;
                    break;
                case 61:
                    base = 113;
                    break;
                case 62:
                    base = 195;
                    break;
                case 63:
                    base = 228;
                    break;
                case 64:
                    base = 39;
                    break;
                case 65:
                    base = 157;
                    break;
                case 66:
                    base = 247;
                    break;
                case 67:
                    base = 62;
                    break;
                case 68:
                    base = 107;
                    break;
                case 69:
                    base = 7;
                    break;
                case 70:
                    base = 94;
                    break;
                case 71:
                    base = 41;
                    break;
                case 72:
                    base = 239;
                    break;
                case 73:
                    base = 220;
                    break;
                case 74:
                    base = 67;
                    break;
                case 75:
                    base = 72;
                    break;
                case 76:
                    base = 33;
                    break;
                case 77:
                    base = 174;
                    break;
                case 78:
                    base = 252;
                    break;
                case 79:
                    base = 53;
                    break;
                case 80:
                    base = 104;
                    break;
                case 81:
                    base = 224;
                    break;
                case 82:
                    base = 110;
                    break;
                case 83:
                    base = 54;
                    break;
                case 84:
                    base = 80;
                    break;
                case 85:
                    base = 171;
                    break;
                case 86:
                    base = 160;
                    break;
                case 87:
                    base = 194;
                    break;
                case 88:
                    base = 20;
                    break;
                case 89:
                    base = 58;
                    break;
                case 90:
                    base = 105;
                    break;
                case 91:
                    base = 155;
                    break;
                case 92:
                    base = 70;
                    break;
                case 93:
                    base = 147;
                    break;
                case 94:
                    base = 48;
                    break;
                case 95:
                    base = 101;
                    break;
                case 96:
                    base = 37;
                    break;
                case 97:
                    base = 65;
                    break;
                case 98:
                    base = 141;
                    break;
                case 99:
                    base = 81;
                    break;
                case 100:
                    base = 106;
                    break;
                case 101:
                    base = 24;
                    break;
                case 102:
                    base = 116;
                    break;
                case 103:
                    base = 50;
                    break;
                case 104:
                    base = 217;
                    break;
                case 105:
                    base = 111;
                    break;
                case 106:
                    base = 214;
                    break;
                case 107:
                    base = 25;
                    break;
                case 108:
                    base = 241;
                    break;
                case 109:
                    base = 42;
                    break;
                case 110:
                    base = 17;
                    break;
                case 111:
                    base = 130;
                    break;
                case 112:
                    base = 182;
                    break;
                case 113:
                    base = 126;
                    break;
                case 114:
                    base = 112;
                    break;
                case 115:
                    base = 10;
                    break;
                case 116:
                    base = 232;
                    break;
                case 117:
                    base = 200;
                    break;
                case 118:
                    base = 27;
                    break;
                case 119:
                    base = 57;
                    break;
                case 120:
                    base = 76;
                    break;
                case 121:
                    base = 82;
                    break;
                case 122:
                    base = 129;
                    break;
                case 123:
                    base = 136;
                    break;
                case 124:
                    base = 103;
                    break;
                case 125:
                    base = 92;
                    break;
                case 126:
                    base = 204;
                    break;
                case 127:
                    base = 236;
                    break;
                case 128:
                    base = 140;
                    break;
                case 129:
                    base = 56;
                    break;
                case 130:
                    base = 173;
                    break;
                case 131:
                    base = 60;
                    break;
                case 132:
                    base = 36;
                    break;
                case 133:
                    base = 176;
                    break;
                case 134:
                    base = 93;
                    break;
                case 135:
                    base = 152;
                    break;
                case 136:
                    base = 234;
                    break;
                case 137:
                    base = 4;
                    break;
                case 138:
                    base = 26;
                    break;
                case 139:
                    base = 254;
                    break;
                case 140:
                    base = 21;
                    break;
                case 141:
                    base = 144;
                    break;
                case 142:
                    base = 153;
                    break;
                case 143:
                    base = 230;
                    break;
                case 144:
                    base = 109;
                    break;
                case 145:
                    base = 242;
                    break;
                case 146:
                    base = 156;
                    break;
                case 147:
                    base = 31;
                    break;
                case 148:
                    base = 245;
                    break;
                case 149:
                    base = 250;
                    break;
                case 150:
                    base = 120;
                    break;
                case 151:
                    base = 197;
                    break;
                case 152:
                    base = 237;
                    break;
                case 153:
                    base = 52;
                    break;
                case 154:
                    base = 199;
                    break;
                case 155:
                    base = 231;
                    break;
                case 156:
                    base = 145;
                    break;
                case 157:
                    base = 83;
                    break;
                case 158:
                    base = 233;
                    break;
                case 159:
                    base = 91;
                    break;
                case 160:
                    base = 74;
                    break;
                case 161:
                    base = 138;
                    break;
                case 162:
                    base = 149;
                    break;
                case 163:
                    base = 142;
                    break;
                case 164:
                    base = 178;
                    break;
                case 165:
                    base = 125;
                    break;
                case 166:
                    base = 47;
                    break;
                case 167:
                    base = 35;
                    break;
                case 168:
                    base = 169;
                    break;
                case 169:
                    base = 179;
                    break;
                case 170:
                    base = 55;
                    break;
                case 171:
                    base = 90;
                    break;
                case 172:
                    base = 139;
                    break;
                case 173:
                    base = 66;
                    break;
                case 174:
                    base = 170;
                    break;
                case 175:
                    base = 98;
                    break;
                case 176:
                    base = 51;
                    break;
                case 177:
                    base = 30;
                    break;
                case 178:
                    base = 212;
                    break;
                case 179:
                    base = 137;
                    break;
                case 180:
                    base = 132;
                    break;
                case 181:
                    base = 135;
                    break;
                case 182:
                    base = 175;
                    break;
                case 183:
                    base = 251;
                    break;
                case 184:
                    base = 86;
                    break;
                case 185:
                    base = 235;
                    break;
                case 186:
                    base = 18;
                    break;
                case 187:
                    base = 166;
                    break;
                case 188:
                    base = 172;
                    break;
                case 189:
                    base = 150;
                    break;
                case 190:
                    base = 88;
                    break;
                case 191:
                    base = 151;
                    break;
                case 192:
                    base = 192;
                    break;
                case 193:
                    base = 216;
                    break;
                case 194:
                    base = 0;
                    break;
                case 195:
                    base = 64;
                    break;
                case 196:
                    base = 34;
                    break;
                case 197:
                    base = 238;
                    break;
                case 198:
                    base = 243;
                    break;
                case 199:
                    base = 131;
                    break;
                case 200:
                    base = 244;
                    break;
                case 201:
                    base = 222;
                    break;
                case 202:
                    base = 46;
                    break;
                case 203:
                    base = 210;
                    break;
                case 204:
                    base = 219;
                    break;
                case 205:
                    base = 162;
                    break;
                case 206:
                    base = 79;
                    break;
                case 207:
                    base = 29;
                    break;
                case 208:
                    base = 6;
                    break;
                case 209:
                    base = 38;
                    break;
                case 210:
                    base = 122;
                    break;
                case 211:
                    base = 8;
                    break;
                case 212:
                    base = 117;
                    break;
                case 213:
                    base = 240;
                    break;
                case 214:
                    base = 43;
                    break;
                case 215:
                    base = 73;
                    break;
                case 216:
                    base = 165;
                    break;
                case 217:
                    base = 23;
                    break;
                case 218:
                    base = 143;
                    break;
                case 219:
                    base = 13;
                    break;
                case 220:
                    base = 168;
                    break;
                case 221:
                    base = 163;
                    break;
                case 222:
                    base = 128;
                    break;
                case 223:
                    base = 181;
                    break;
                case 224:
                    base = 184;
                    break;
                case 225:
                    base = 78;
                    break;
                case 226:
                    base = 123;
                    break;
                case 227:
                    base = 96;
                    break;
                case 228:
                    base = 3;
                    break;
                case 229:
                    base = 177;
                    break;
                case 230:
                    base = 2;
                    break;
                case 231:
                    base = 95;
                    break;
                case 232:
                    base = 133;
                    break;
                case 233:
                    base = 146;
                    break;
                case 234:
                    base = 115;
                    break;
                case 235:
                    base = 100;
                    break;
                case 236:
                    base = 218;
                    break;
                case 237:
                    base = 185;
                    break;
                case 238:
                    base = 71;
                    break;
                case 239:
                    base = 208;
                    break;
                case 240:
                    base = 68;
                    break;
                case 241:
                    base = 61;
                    break;
                case 242:
                    base = 124;
                    break;
                case 243:
                    base = 225;
                    break;
                case 244:
                    base = 196;
                    break;
                case 245:
                    base = 206;
                    break;
                case 246:
                    base = 45;
                    break;
                case 247:
                    base = 12;
                    break;
                case 248:
                    base = 102;
                    break;
                case 249:
                    base = 114;
                    break;
                case 250:
                    base = 118;
                    break;
                case 251:
                    base = 161;
                    break;
                case 252:
                    base = 198;
                    break;
                case 253:
                    base = 248;
                    break;
                case 254:
                    base = 77;
                    break;
                default:
                    base = 229;
                    break;
            }

            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }

            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
