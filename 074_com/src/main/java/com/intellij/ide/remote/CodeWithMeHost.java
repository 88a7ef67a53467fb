package com.intellij.ide.remote;

import com.intellij.ide.remote.ClientFactory;
import com.intellij.ide.remote.ClientHandle;
import com.intellij.ide.remote.ClientInfo;
import com.intellij.ide.remote.ClientLink;
import com.intellij.ide.remote.LicenseSession;
import com.intellij.ide.remote.NodeConfig;
import com.intellij.ide.remote.connection.ConnectionParams;
import com.intellij.ide.thinclient.dialogs.ApplicationCallback;
import com.intellij.ide.thinclient.dialogs.ThinClientDialogs;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;
import com.jetbrains.codeWithMe.model.MemberAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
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

public class CodeWithMeHost extends ClientFactory {
    public static final Key<String> SESSION_KEY;
    private ClientHandle clientHandle;
    private ClientInfo clientInfo;
    private ThinClientDialogs channel;
    private final ConcurrentMap<String, AccessTokenProvider> subscriptions;
    private UserIdentityBridge state;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // per-string offset, selected by the first character of the encoded string
    private static final int[] CHAR_OFFSETS = {
            43, 103, 56, 161, 252, 126, 16, 61, 49, 232, 133, 142, 242, 238, 60, 144,
            169, 92, 2, 253, 138, 179, 20, 255, 249, 197, 250, 78, 95, 73, 131, 87,
            51, 159, 57, 181, 224, 36, 99, 212, 90, 8, 68, 18, 183, 117, 125, 94,
            160, 55, 211, 47, 175, 44, 105, 225, 186, 135, 40, 58, 204, 119, 33, 134,
            217, 164, 104, 130, 143, 167, 149, 184, 178, 52, 42, 214, 171, 200, 216, 243,
            93, 85, 81, 240, 45, 13, 26, 221, 198, 53, 170, 48, 106, 39, 0, 97,
            213, 23, 136, 208, 72, 67, 145, 193, 89, 54, 4, 219, 86, 41, 22, 188,
            176, 127, 172, 5, 189, 154, 101, 12, 236, 17, 246, 122, 147, 74, 6, 191,
            190, 28, 10, 64, 132, 29, 251, 228, 215, 177, 35, 91, 206, 165, 124, 66,
            148, 237, 27, 207, 158, 71, 162, 205, 218, 63, 82, 24, 185, 76, 25, 31,
            194, 139, 157, 187, 239, 210, 168, 173, 116, 146, 151, 84, 110, 7, 113, 80,
            223, 38, 115, 21, 180, 244, 37, 209, 96, 75, 233, 235, 182, 226, 83, 192,
            156, 34, 234, 88, 220, 152, 114, 50, 98, 46, 107, 201, 245, 15, 203, 123,
            1, 202, 196, 121, 153, 248, 254, 227, 109, 199, 155, 111, 247, 77, 118, 69,
            229, 141, 65, 3, 19, 112, 9, 30, 241, 222, 11, 137, 150, 174, 14, 128,
            79, 100, 102, 62, 230, 32, 59, 195, 70, 163, 108, 140, 231, 129, 120, 166
    };

    static {
        long seed = 39874242999484L;
        String[] decoded = new String[12];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u0005';
        int position = -1;
        outer:
        while (true) {
            int mask = 43;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                int currentMask = mask;
                boolean checkDone = length > 1;
                while (true) {
                    if (checkDone) {
                        if (length <= index) {
                            String value = new String(chars).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    encodedStrings = decoded;
                                    decodedStrings = new String[12];
                                    SESSION_KEY = Key.create(decodeString(-233435670 - -(char) -23350,
                                            233435670 - (char) -25089, (int) seed));
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = "".length();
                                    chunkLength = '\u0007';
                                    position = -1;
                                    break;
                            }
                            mask = 110;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int xorMask = currentMask;
                    int target = index;
                    while (true) {
                        char current = chars[target];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 127;
                                break;
                            case 1:
                                salt = 1;
                                break;
                            case 2:
                                salt = 67;
                                break;
                            case 3:
                                salt = 72;
                                break;
                            case 4:
                                salt = 79;
                                break;
                            case 5:
                                salt = 112;
                                break;
                            default:
                                salt = 89;
                                break;
                        }
                        chars[target] = (char) (current ^ (xorMask ^ salt));
                        index++;
                        if (currentMask != 0) {
                            checkDone = true;
                            break;
                        }
                        xorMask = currentMask;
                        target = currentMask;
                    }
                }
            }
        }
    }

    public CodeWithMeHost() {
        long seed = 57760769469934L;
        long sessionSeed = seed ^ 0x6d65b7da1f7eL;
        long delegateSeed = seed ^ 0x454e20bf6469L;
        long handleSeed = seed ^ 0x49acbb969174L;
        long nameKey = seed ^ 0x40b2d1191325L;
        int nameKeyHigh = (int) (nameKey >>> 48);
        int nameKeyMid = (int) (nameKey << 16 >>> 48);
        int nameKeyLow = (int) (nameKey << 32 >>> 32);
        long paramsKey = seed ^ 0x4a937458bd8eL;
        int paramsKeyHigh = (int) (paramsKey >>> 48);
        int paramsKeyMid = (int) (paramsKey << 16 >>> 48);
        int paramsKeyLow = (int) (paramsKey << 32 >>> 32);
        long dialogsSeed = seed ^ 0x6872830cae86L;
        long bridgeSeed = seed ^ 0x407aba97def4L;
        String[] flow = StringTable.get();

        try {
            this.subscriptions = new ConcurrentHashMap<>();
            ModelLoader loader = new ModelLoader();
            MemberAccess.field(7829000611752538812L, seed).set(null, loader);
            Object[] sessionArgs = MemberAccess.args(sessionSeed,
                    ApplicationNamesInfo.getInstance().getLowercaseProductName());
            Method sessionMethod = MemberAccess.method(7829040415402574133L, seed);

            LicenseSession session;
            try {
                session = (LicenseSession) sessionMethod.invoke(null, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            resolve:
            {
                try {
                    if (flow == null) {
                        return;
                    }
                    if (session != null) {
                        break resolve;
                    }
                } catch (IllegalStateException e) {
                    throw passThrough(e);
                }
                session = (LicenseSession) MemberAccess.field(7829133872577034843L, seed).get(null);
            }

            this.clientInfo = new SessionDelegate(delegateSeed, session);
            this.clientHandle = new ClientHandle(handleSeed, session);
            Object[] nameArgs = MemberAccess.args((short) nameKeyHigh, (short) nameKeyMid, nameKeyLow);
            Method nameMethod = MemberAccess.method(7846365441448159096L, seed);

            String name;
            try {
                name = (String) nameMethod.invoke(session, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            this.channel = new ThinClientDialogs(dialogsSeed,
                    new ConnectionParams((short) paramsKeyHigh, (short) paramsKeyMid, paramsKeyLow, name));
            this.state = new UserIdentityBridge(bridgeSeed, new NoOpHandler());
            MemberAccess.field(7853779105606162573L, seed).setBoolean(this, true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public UserIdentityBridge getState(short keyHigh, short keyMid, int keyLow) {
        try {
            return (UserIdentityBridge) MemberAccess.field(5877800804732548146L,
                    (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static synchronized CodeWithMeHost getInstance(short keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long presenceKey = key ^ 0x6887093319d3L;
            int presenceHigh = (int) (presenceKey >>> 48);
            int presenceMid = (int) (presenceKey << 16 >>> 48);
            int presenceLow = (int) (presenceKey << 32 >>> 32);
            long existingKey = key ^ 0x7ecde5d86e78L;
            int existingHigh = (int) (existingKey >>> 48);
            int existingMid = (int) (existingKey << 16 >>> 48);
            int existingLow = (int) (existingKey << 32 >>> 32);
            long registerSeed = key ^ 0x6089e21e33d2L;
            String[] flow = StringTable.get();

            ClientFactory factory;
            lookup:
            {
                try {
                    Object[] presenceArgs = MemberAccess.args((short) presenceHigh, (short) presenceMid, presenceLow);
                    Method presenceMethod = MemberAccess.method(-8560768469403998768L, key);

                    boolean present;
                    try {
                        present = (Boolean) presenceMethod.invoke(null, presenceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if (present) {
                        Object[] existingArgs = MemberAccess.args((short) existingHigh, (short) existingMid, existingLow);
                        Method existingMethod = MemberAccess.method(-8560668509167222340L, key);

                        try {
                            factory = (ClientFactory) existingMethod.invoke(null, existingArgs);
                            break lookup;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw passThrough(e);
                }

                Object[] registerArgs = MemberAccess.args(new CodeWithMeHost(), registerSeed);
                Method registerMethod = MemberAccess.method(-8560349193038235414L, key);

                try {
                    factory = (ClientFactory) registerMethod.invoke(null, registerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            ClientFactory result = factory;

            try {
                if (flow == null || result instanceof CodeWithMeHost) {
                    return (CodeWithMeHost) result;
                } else {
                    return null;
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public AccessTokenProvider register(String name, Function factory, long seed) {
        try {
            Object target = MemberAccess.field(4829820229428569150L, seed).get(this);
            Object[] args = MemberAccess.args(name, factory);
            Method method = MemberAccess.method(4831236346390420455L, seed);

            try {
                return (AccessTokenProvider) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public AccessTokenProvider findByName(long seed, String name) {
        try {
            Object target = MemberAccess.field(1880468015073901856L, seed).get(this);
            Object[] args = MemberAccess.args(name);
            Method method = MemberAccess.method(1879610567234823328L, seed);

            try {
                return (AccessTokenProvider) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public AccessTokenProvider getOrCreate(long seed, String name) {
        try {
            long initSeed = seed ^ 0x5d0304760b2bL;
            String[] flow = StringTable.get();
            Object target = MemberAccess.field(1009368647582263609L, seed).get(this);
            Object[] lookupArgs = MemberAccess.args(name);
            Method lookupMethod = MemberAccess.method(1012540241749431728L, seed);

            Object found;
            try {
                found = lookupMethod.invoke(target, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            AccessTokenProvider provider = (AccessTokenProvider) found;

            try {
                if (flow == null) {
                    return provider;
                }

                if (provider == null) {
                    return provider;
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }

            Object[] initArgs = MemberAccess.args(initSeed);
            Method initMethod = MemberAccess.method(1012529780395804597L, seed);

            try {
                initMethod.invoke(provider, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return provider;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Iterable getEntries(short keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;

            try {
                Object[] args = MemberAccess.noArgs();
                Method method = MemberAccess.method(7822323787530127135L, key);

                List entries;
                try {
                    entries = (List) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (keyHigh >= 0 && entries == null) {
                    Object[] reportArgs = MemberAccess.args(0);
                    Method reportMethod = MemberAccess.method(7842930833997194341L, key);

                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                return entries;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isIdle(short keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            String[] flow = StringTable.get();

            try {
                Object target = MemberAccess.field(-2652979515552924650L, key).get(this);
                Object[] args = MemberAccess.noArgs();
                Method method = MemberAccess.method(-2656393751029321026L, key);

                boolean result;
                try {
                    result = (Boolean) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (flow != null) {
                    result = !result;
                }

                return result;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void notifyStateChange(@Nullable String first, @Nullable String second, boolean firstFlag, boolean secondFlag, long seed) {
    }

    @Override
    public void setHandler(@NotNull long seed, @NotNull NodeConfig config) {
        try {
            try {
                if (seed > 0L && config == null) {
                    Object[] args = MemberAccess.args(1);
                    Method method = MemberAccess.method(5652258916678387394L, seed);

                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ClientLink wrap(short keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            Object[] args = MemberAccess.args(MemberAccess.field(-5928382611946954721L, key).get(this));
            Method method = MemberAccess.method(-5928321851372963981L, key);

            try {
                return (ClientLink) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private ClientLink createAdapter(ThinClientDialogs dialogs) {
        return new Presenter(this, dialogs);
    }

    @Override
    @NotNull
    public ClientHandle getClient(long seed) {
        try {
            try {
                ClientHandle handle = (ClientHandle) MemberAccess.field(4537253104512068780L, seed).get(this);
                if (seed > 0L && handle == null) {
                    Object[] args = MemberAccess.args(2);
                    Method method = MemberAccess.method(4536807017625695815L, seed);

                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                return handle;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getDisplayName(long seed) {
        try {
            long sourceKey = seed ^ 0x3e169caf9e79L;
            int sourceHigh = (int) (sourceKey >>> 48);
            int sourceMid = (int) (sourceKey << 16 >>> 48);
            int sourceLow = (int) (sourceKey << 32 >>> 32);
            long lookupSeed = seed ^ 0x1cff254f90e1L;
            long nameKey = seed ^ 0x72be99c4d9acL;
            int nameHigh = (int) (nameKey >>> 48);
            int nameMid = (int) (nameKey << 16 >>> 48);
            int nameLow = (int) (nameKey << 32 >>> 32);
            Object[] sourceArgs = MemberAccess.args((short) sourceHigh, (short) sourceMid, sourceLow);
            Method sourceMethod = MemberAccess.method(-6472471642671264244L, seed);

            Object source;
            try {
                source = sourceMethod.invoke(this, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] lookupArgs = MemberAccess.args(lookupSeed);
            Method lookupMethod = MemberAccess.method(-6451098016946316479L, seed);

            Object entry;
            try {
                entry = lookupMethod.invoke(source, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] nameArgs = MemberAccess.args((short) nameHigh, (short) nameMid, nameLow);
            Method nameMethod = MemberAccess.method(-6455116491779543567L, seed);

            String name;
            try {
                name = (String) nameMethod.invoke(entry, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return name + decodeString(855231750 - (char) -5224, 855231750 - (char) -8213, (int) seed);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ClientInfo getCache(short keyHigh, short keyMid, int keyLow) {
        try {
            return (ClientInfo) MemberAccess.field(4058502343892538081L,
                    (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Deferred collectCompletedAsync(short keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long launchKey = key ^ 0x2b9e4e1e9e01L;
            int launchHigh = (int) (launchKey >>> 48);
            int launchMid = (int) (launchKey << 16 >>> 48);
            int launchLow = (int) (launchKey << 32 >>> 32);

            try {
                Object[] args = MemberAccess.args((short) launchHigh, (short) launchMid, GlobalScope.INSTANCE,
                        (Supplier<List>) () -> {
                    try {
                        long seed = 41337632960387L;
                        long awaitKey = seed ^ 0x77c2510edb74L;
                        int awaitHigh = (int) (awaitKey >>> 48);
                        int awaitMid = (int) (awaitKey << 16 >>> 48);
                        int awaitLow = (int) (awaitKey << 32 >>> 32);
                        long joinSeed = seed ^ 0x7de4fca52682L;
                        String[] flow = StringTable.get();
                        SmartList results = new SmartList();
                        Object providers = MemberAccess.field(-5853355069899011588L, seed).get(this);
                        Object[] valuesArgs = MemberAccess.noArgs();
                        Method valuesMethod = MemberAccess.method(-5853325663049685332L, seed);

                        Object values;
                        try {
                            values = valuesMethod.invoke(providers, valuesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        Object[] iteratorArgs = MemberAccess.noArgs();
                        Method iteratorMethod = MemberAccess.method(-5867198169100130462L, seed);

                        Iterator iterator;
                        try {
                            iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        SmartList collected;
                        while (true) {
                            Object[] hasNextArgs = MemberAccess.noArgs();
                            Method hasNextMethod = MemberAccess.method(-5869167683039329739L, seed);

                            boolean hasNext;
                            try {
                                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            if (!hasNext) {
                                break;
                            }

                            Object[] nextArgs = MemberAccess.noArgs();
                            Method nextMethod = MemberAccess.method(-5869038993388536989L, seed);

                            Object next;
                            try {
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            AccessTokenProvider provider = (AccessTokenProvider) next;
                            Object[] awaitArgs = MemberAccess.args((short) awaitHigh, (short) awaitMid, awaitLow);
                            Method awaitMethod = MemberAccess.method(-5856684187502938568L, seed);

                            Deferred pending;
                            try {
                                pending = (Deferred) awaitMethod.invoke(provider, awaitArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            try {
                                Object[] joinArgs = MemberAccess.args(pending, joinSeed);
                                Method joinMethod = MemberAccess.method(-5855217724689427061L, seed);

                                try {
                                    joinMethod.invoke(null, joinArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                collected = results;
                                if (flow == null) {
                                    return collected;
                                }

                                Object[] addArgs = MemberAccess.args(pending.getCompleted());
                                Method addMethod = MemberAccess.method(-5870762695296609525L, seed);

                                try {
                                    addMethod.invoke(collected, addArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                if (flow != null) {
                                    continue;
                                }
                            } catch (IllegalStateException e) {
                                throw passThrough(e);
                            }
                            break;
                        }

                        collected = results;
                        return collected;
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, launchLow);
                Method method = MemberAccess.method(8484425327368638334L, key);

                Deferred deferred;
                try {
                    deferred = (Deferred) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (keyLow < 0 && deferred == null) {
                    Object[] reportArgs = MemberAccess.args(3);
                    Method reportMethod = MemberAccess.method(8484473854930287884L, key);

                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                return deferred;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void invokeLaterWith(long seed, @NotNull Future future, @NotNull ApplicationCallback callback) {
        try {
            try {
                if (seed <= 0L) {
                    return;
                }

                if (callback == null) {
                    Object[] args = MemberAccess.args(4);
                    Method method = MemberAccess.method(155933423403666075L, seed);

                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }

            SwingUtilities.invokeLater(new FutureRunnable(future, callback));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void throwFormatted(int kind) {
        long seed = 39011594659333L;
        String[] flow = StringTable.get();

        String format;
        switch (kind) {
            case 1:
            case 4:
                format = decodeString(406710210 - 18355, 406710210 - 18189, (int) seed);
                break;
            default:
                format = decodeString(406710210 - 18356, -406710210 - -23773, (int) seed);
                break;
        }

        int size;
        if (flow == null) {
            size = kind;
        } else {
            switch (kind) {
                case 1:
                case 4:
                    size = 3;
                    break;
                default:
                    size = 2;
                    break;
            }
        }

        Object[] args = new Object[size];
        if (flow != null) {
            switch (kind) {
                case 1:
                case 4:
                    args[0] = decodeString(406710210 - 18361, -406710210 - -22806, (int) seed);
                    break;
                default:
                    args[0] = decodeString(406710210 - 18362, 406710210 + 3064, (int) seed);
                    break;
            }
        }

        if (flow == null) {
            args[1] = decodeString(406710210 - 18365, -406710210 - -14652, (int) seed);
        } else {
            switch (kind) {
                case 1:
                case 4:
                    args[1] = decodeString(406710210 - 18359, -406710210 - -15920, (int) seed);
                    break;
                case 2:
                    args[1] = decodeString(406710210 - 18366, 406710210 - 8530, (int) seed);
                    break;
                case 3:
                    args[1] = decodeString(406710210 - 18365, -406710210 - -14652, (int) seed);
                    break;
                default:
                    args[1] = decodeString(406710210 - 18360, -406710210 - -22139, (int) seed);
                    break;
            }
        }

        if (flow == null) {
            args[2] = decodeString(406710210 - 18363, 406710210 - 11595, (int) seed);
        } else {
            switch (kind) {
                case 1:
                    args[2] = decodeString(406710210 - 18364, 406710210 - 17572, (int) seed);
                    break;
                case 4:
                    args[2] = decodeString(406710210 - 18363, 406710210 - 11595, (int) seed);
                    break;
                default:
                    break;
            }
        }

        String message = String.format(format, args);
        switch (kind) {
            case 1:
            case 4:
                throw new IllegalArgumentException(message);
            default:
                throw new IllegalStateException(message);
        }
    }

    private static IllegalStateException passThrough(IllegalStateException exception) {
        return exception;
    }

    private static String decodeString(int seedA, int seedB, int seedC) {
        int index = (seedA ^ seedC ^ 0x4609) & 0xffff;
        String cached = decodedStrings[index];
        if (cached != null) {
            return cached;
        }
        char[] chars = encodedStrings[index].toCharArray();
        int offset = CHAR_OFFSETS[chars[0] & 0xff];
        int xorValue = seedB ^ seedC;
        int lowKey = (xorValue & 0xff) - offset;
        if (lowKey < 0) {
            lowKey += 256;
        }

        int highKey = ((xorValue & 0xffff) >>> 8) - offset;
        if (highKey < 0) {
            highKey += 256;
        }

        for (int j = 0; j < chars.length; j++) {
            if (j % 2 == 0) {
                chars[j] = (char) (chars[j] ^ lowKey);
                lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[j]) & 0xff;
            } else {
                chars[j] = (char) (chars[j] ^ highKey);
                highKey = ((highKey >>> 3 | highKey << 5) ^ chars[j]) & 0xff;
            }
        }
        cached = new String(chars).intern();
        decodedStrings[index] = cached;
        return cached;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
