package com.intellij.ide.remote;

import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import com.intellij.ide.remote.BuildInfoSource;
import com.intellij.ide.remote.Channel;
import com.intellij.ide.remote.RemoteHandle;
import com.intellij.ide.remote.ReplyHandler;
import com.intellij.session.event.SessionEvent;
import com.jetbrains.codeWithMe.model.ReflectiveAccess;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MessageDispatcher {
    private final FeatureFlags featureFlags;
    @NotNull
    private final BuildInfoSource buildInfo;
    @NotNull
    private final Collection<RemoteHandle<?>> handlers;
    @Nullable
    private volatile RemoteHandle<?> current;
    private static final String[] strings;
    private static final String[] decodedStrings;

    MessageDispatcher(@NotNull long key, @NotNull FeatureFlags featureFlags, BuildInfoSource buildInfo) {
        this(key ^ 0x48aa8392a7f7L, featureFlags, checkBuildInfo(buildInfo), List.of(
                new TicketClient((int) ((key ^ 0x6b74ad8055dcL) >>> 32), (short) ((key ^ 0x6b74ad8055dcL) << 32 >>> 48), (int) ((key ^ 0x6b74ad8055dcL) << 48 >>> 48), buildInfo, featureFlags),
                new PingHandler((int) ((key ^ 0x4439e1104ba9L) >>> 32), featureFlags, (short) ((key ^ 0x4439e1104ba9L) << 32 >>> 48), (int) ((key ^ 0x4439e1104ba9L) << 48 >>> 48), buildInfo),
                new RemoteSession(buildInfo, featureFlags, key ^ 0x4984435e083L),
                new ClientHandler((int) ((key ^ 0x3cecfb585827L) >>> 32), (short) ((key ^ 0x3cecfb585827L) << 32 >>> 48), buildInfo, (int) ((key ^ 0x3cecfb585827L) << 48 >>> 48))));
    }

    protected MessageDispatcher(@NotNull long key, @NotNull FeatureFlags featureFlags, @NotNull BuildInfoSource buildInfo, Collection collection) {
        try {
            long sourceKey = key ^ 0x3121f40c841dL;
            long firstCheckKey = key ^ 0x6599439613a6L;
            long secondCheckKey = key ^ 0x5a21bd5f6834L;
            long selectionKey = key ^ 0x3ac390c0917eL;
            int selectionHigh = (int) (selectionKey >>> 32);
            int selectionMiddle = (int) (selectionKey << 32 >>> 48);
            int selectionLow = (int) (selectionKey << 48 >>> 48);
            boolean strict = FeatureFlags.isStrictMode();
            if (buildInfo == null) {
                reportNull(1);
            }
            if (collection == null) {
                reportNull(2);
            }
            this.featureFlags = featureFlags;
            this.buildInfo = buildInfo;
            Object details = call(buildInfo, ReflectiveAccess.args(sourceKey), 2274619966851154985L, key);
            boolean enabled = (Boolean) call(details, ReflectiveAccess.args(firstCheckKey), 2247889363209665500L, key);
            if (!strict) {
                if (!enabled) {
                    Object stream = call(collection, ReflectiveAccess.noArgs(), 2248080642493214262L, key);
                    Object filtered = call(stream, ReflectiveAccess.args((Predicate<RemoteHandle>) MessageDispatcher::isTicketClient), 2247982899701111887L, key);
                    collection = (List) call(filtered, ReflectiveAccess.noArgs(), 2248033016152225782L, key);
                }
                details = call(buildInfo, ReflectiveAccess.args(sourceKey), 2274619966851154985L, key);
                enabled = (Boolean) call(details, ReflectiveAccess.args(secondCheckKey), 2248213717919623686L, key);
            }
            if (!enabled) {
                Object stream = call(collection, ReflectiveAccess.noArgs(), 2248080642493214262L, key);
                Object filtered = call(stream, ReflectiveAccess.args((Predicate<RemoteHandle>) MessageDispatcher::isPingHandler), 2247982899701111887L, key);
                collection = (List) call(filtered, ReflectiveAccess.noArgs(), 2248033016152225782L, key);
            }
            Collection selected;
            details = call(buildInfo, ReflectiveAccess.args(sourceKey), 2274619966851154985L, key);
            if ((Boolean) call(null, ReflectiveAccess.args(selectionHigh, (short) selectionMiddle, details, selectionLow), 2248145164889392713L, key)) {
                selected = (List) call(null, ReflectiveAccess.noArgs(), 2253988772007923444L, key);
            } else {
                selected = collection;
            }
            this.handlers = selected;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Channel findHandler(int high, short middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long lookupKey = key ^ 0x40306459a899L;
            Object source = ReflectiveAccess.field(3727119583721096009L, key).get(this);
            Channel channel = (Channel) call(source, ReflectiveAccess.args(lookupKey), 3680958081543022765L, key);
            if (low > 0 && channel == null) {
                call(null, ReflectiveAccess.args(3), 3726702521877535315L, key);
            }
            return channel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public String describe(long key) {
        try {
            long handlerKey = key ^ 0x4af0b1c57e9cL;
            int handlerHigh = (int) (handlerKey >>> 32);
            int handlerMiddle = (int) (handlerKey << 32 >>> 48);
            int handlerLow = (int) (handlerKey << 48 >>> 48);
            long textKey = key ^ 0x3a4ed561bc42L;
            int textHigh = (int) (textKey >>> 32);
            int textMiddle = (int) (textKey << 32 >>> 48);
            int textLow = (int) (textKey << 48 >>> 48);
            Object handler = call(this, ReflectiveAccess.args(handlerHigh, (short) handlerMiddle, handlerLow), 5577958298644610484L, key);
            String string = (String) call(handler, ReflectiveAccess.args(textHigh, (short) textMiddle, textLow), 5582315206350789413L, key);
            if (key >= 0L && string == null) {
                call(null, ReflectiveAccess.args(4), 5560717120399303887L, key);
            }
            return string;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public String getLabel() {
        try {
            long key = 29307475688645L;
            long handlerKey = key ^ 0x30fadfa24ea5L;
            int handlerHigh = (int) (handlerKey >>> 32);
            int handlerMiddle = (int) (handlerKey << 32 >>> 48);
            int handlerLow = (int) (handlerKey << 48 >>> 48);
            long labelKey = key ^ 0x16d2f0d75fdL;
            Object handler = call(this, ReflectiveAccess.args(handlerHigh, (short) handlerMiddle, handlerLow), 9030167565648809357L, key);
            String string = (String) call(handler, ReflectiveAccess.args(labelKey), 9057228633170953702L, key);
            if (string == null) {
                call(null, ReflectiveAccess.args(5), 9012504158895494390L, key);
            }
            return string;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Date getTimestamp(int high, short middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long handlerKey = key ^ 0x106cb7115193L;
            int handlerHigh = (int) (handlerKey >>> 32);
            int handlerMiddle = (int) (handlerKey << 32 >>> 48);
            int handlerLow = (int) (handlerKey << 48 >>> 48);
            long dateKey = key ^ 0x70b6b13fce7aL;
            Object handler = call(this, ReflectiveAccess.args(handlerHigh, (short) handlerMiddle, handlerLow), -8380752076881138815L, key);
            Date date = (Date) call(handler, ReflectiveAccess.args(dateKey), -8375578471486928297L, key);
            if (low > 0 && date == null) {
                call(null, ReflectiveAccess.args(6), -8375640260622573017L, key);
            }
            return date;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public BuildInfoSource getSession(int high, short middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            BuildInfoSource source = (BuildInfoSource) ReflectiveAccess.field(-2711689987078100306L, key).get(this);
            if (source == null) {
                call(null, ReflectiveAccess.args(7), -2715477182923082828L, key);
            }
            return source;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public SessionEvent resolveOwner(long key) {
        try {
            long handleKey = key ^ 0x3cec28818988L;
            boolean inverted = FeatureFlags.isInverted();
            RemoteHandle remoteHandle = (RemoteHandle) call(this, ReflectiveAccess.args(handleKey), -8026281702040480322L, key);
            Object owner = remoteHandle;
            if (key >= 0L) {
                if (inverted && remoteHandle == null) {
                    return null;
                }
                owner = call(remoteHandle, ReflectiveAccess.noArgs(), -8020333313766478761L, key);
            }
            return (SessionEvent) owner;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public RemoteHandle getCurrent(long key) {
        try {
            return (RemoteHandle) ReflectiveAccess.field(1832507482202000963L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void setCurrent(@Nullable RemoteHandle remoteHandle, long key, boolean notify) {
        try {
            long replyKey = key ^ 0xff90f51256L;
            long connectionKey = key ^ 0x2979167a456aL;
            long stateKey = key ^ 0x69de8e67cb53L;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMiddle = (int) (stateKey << 32 >>> 48);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long failureKey = key ^ 0x1237b7e4560eL;
            int failureHigh = (int) (failureKey >>> 32);
            int failureMiddle = (int) (failureKey << 32 >>> 48);
            int failureLow = (int) (failureKey << 48 >>> 48);
            long completeKey = key ^ 0x544f1a27d6b3L;
            int completeHigh = (int) (completeKey >>> 32);
            int completeMiddle = (int) (completeKey << 32 >>> 48);
            int completeLow = (int) (completeKey << 48 >>> 48);
            long disposeKey = key ^ 0x1c08adef2c77L;
            boolean strict = FeatureFlags.isStrictMode();
            RemoteHandle previous = (RemoteHandle) ReflectiveAccess.field(-510174481918677050L, key).get(this);
            ReflectiveAccess.field(-510174481918677050L, key).set(this, remoteHandle);
            if (!strict && notify && key < 0L) {
                return;
            }
            boolean reply = notify;
            if (!strict && notify) {
                reply = remoteHandle instanceof ReplyHandler;
            }
            if (reply) {
                SessionEvent sessionEvent = (SessionEvent) call(remoteHandle, ReflectiveAccess.noArgs(), -522679865475349414L, key);
                try {
                    ReplyHandler replyHandler = (ReplyHandler) remoteHandle;
                    call(replyHandler, ReflectiveAccess.args(sessionEvent, replyKey), -510267850971157686L, key);
                } catch (DispatchException failure) {
                    Logger logger = (Logger) ReflectiveAccess.field(-531344225089446830L, key).get(null);
                    String message = failure.getMessage();
                    if (!strict && message == null) {
                        message = decodeString(-60292200 - -(char) -2325, 60292200 - (char) -2525, (int) key);
                    }
                    logger.error(decodeString(-60292200 - -(char) -2326, -60292200 - -(char) -20562, (int) key) + message, failure);
                    Object connection = ReflectiveAccess.field(-510077234469156020L, key).get(this);
                    Object target = call(connection, ReflectiveAccess.args(connectionKey), -524891172465876517L, key);
                    Object state = call(this, ReflectiveAccess.args(stateHigh, (short) stateMiddle, stateLow), -529242591376062341L, key);
                    call(target, ReflectiveAccess.args(failureHigh, (short) failureMiddle, state, failure, failureLow), -510142692170919447L, key);
                }
            }
            if (key >= 0L && !strict && previous == remoteHandle) {
                return;
            }
            boolean matches = previous instanceof RequestHandler;
            if (key > 0L && !strict) {
                if (matches) {
                    call((RequestHandler) previous, ReflectiveAccess.args(completeHigh, (short) completeMiddle, completeLow), -510523271960173173L, key);
                    return;
                }
                matches = previous instanceof RemoteSession;
            }
            if (key >= 0L && !strict) {
                if (matches) {
                    call((RemoteSession) previous, ReflectiveAccess.args(disposeKey, null), -505477735775796378L, key);
                    return;
                }
                matches = previous instanceof PingHandler;
            }
            if (!strict) {
                if (matches) {
                    call((PingHandler) previous, ReflectiveAccess.args(disposeKey, null), -533681981968384465L, key);
                    return;
                }
                if (key < 0L) {
                    return;
                }
                matches = previous instanceof ClientHandler;
            }
            if (!matches) {
                return;
            }
            call((ClientHandler) previous, ReflectiveAccess.args(disposeKey, null), -533681981968384465L, key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Collection getHandlers(int high, short middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            Collection collection = (Collection) ReflectiveAccess.field(2079681694412374682L, key).get(this);
            if (collection == null) {
                call(null, ReflectiveAccess.args(8), 2076982992731780406L, key);
            }
            return collection;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public RemoteHandle findHandlerOfType(long key, Class type) {
        try {
            long handlersKey = key ^ 0x538c8a3384c1L;
            int handlersHigh = (int) (handlersKey >>> 32);
            int handlersMiddle = (int) (handlersKey << 32 >>> 48);
            int handlersLow = (int) (handlersKey << 48 >>> 48);
            boolean inverted = FeatureFlags.isInverted();
            Object source = call(this, ReflectiveAccess.args(handlersHigh, (short) handlersMiddle, handlersLow), -7472991723804308097L, key);
            Iterator iterator = (Iterator) call(source, ReflectiveAccess.noArgs(), -7450137827036625880L, key);
            while (true) {
                if (!(Boolean) call(iterator, ReflectiveAccess.noArgs(), -7453002206005551379L, key)) {
                    return null;
                }
                RemoteHandle candidate = (RemoteHandle) call(iterator, ReflectiveAccess.noArgs(), -7452799712370597023L, key);
                if (key < 0L) {
                    return (RemoteHandle) (Object) type;
                }
                if (inverted) {
                    boolean assignable = type.isAssignableFrom(candidate.getClass());
                    if (key == 0L) {
                        if (!assignable) {
                            return null;
                        }
                        continue;
                    }
                    if (!assignable) {
                        continue;
                    }
                }
                return (RemoteHandle) type.cast(candidate);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean isPingHandler(RemoteHandle remoteHandle) {
        boolean inverted = FeatureFlags.isInverted();
        return inverted ^ remoteHandle instanceof PingHandler;
    }

    private static boolean isTicketClient(RemoteHandle remoteHandle) {
        boolean inverted = FeatureFlags.isInverted();
        return inverted ^ remoteHandle instanceof TicketClient;
    }

    private static void reportNull(int id) {
        long key = 57166031592131L;
        boolean inverted = FeatureFlags.isInverted();
        String format;
        switch (id) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                format = decodeString(16908030 - 25998, 16908030 - 17127, (int) key);
                break;
            default:
                format = decodeString(16908030 - 25997, -16908030 - -21480, (int) key);
        }
        int size = id;
        if (inverted) {
            switch (id) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    size = 2;
                    break;
                default:
                    size = 3;
            }
        }
        Object[] arguments = new Object[size];
        if (inverted) {
            switch (id) {
                case 2:
                    arguments[0] = decodeString(16908030 - 25992, 16908030 + 216, (int) key);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    arguments[0] = decodeString(16908030 - 25993, -16908030 - -24093, (int) key);
                    break;
                default:
                    arguments[0] = decodeString(16908030 - 25991, 16908030 - 31722, (int) key);
            }
        }
        // Without the inverted flag each case falls through to the following ones
        switch (id) {
            default:
                arguments[1] = decodeString(16908030 - 25994, -16908030 - -23865, (int) key);
                if (inverted) break;
            case 3:
                arguments[1] = decodeString(16908030 - 25987, 16908030 - 25805, (int) key);
                if (inverted) break;
            case 4:
                arguments[1] = decodeString(16908030 - 25988, -16908030 - -30075, (int) key);
                if (inverted) break;
            case 5:
                arguments[1] = decodeString(16908030 - 25989, 16908030 - 14832, (int) key);
                if (inverted) break;
            case 6:
                arguments[1] = decodeString(16908030 - 25990, -16908030 - -19048, (int) key);
                if (inverted) break;
            case 7:
                arguments[1] = decodeString(16908030 - 25983, -16908030 - -19749, (int) key);
                if (inverted) break;
            case 8:
                arguments[1] = decodeString(16908030 - 25984, 16908030 - 31087, (int) key);
        }
        switch (id) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                arguments[2] = decodeString(16908030 - 25985, 16908030 - 25926, (int) key);
        }
        String message = String.format(format, arguments);
        RuntimeException exception;
        switch (id) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
        }
        throw exception;
    }

    // Unpacks the length-prefixed string table from two encoded blobs
    static {
        String[] stringArray = new String[15];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        int seed = 16;
        boolean lastBlob = false;
        while (true) {
            char[] chars = blob.substring(++position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask = switch (index % 7) {
                    case 0 -> 61;
                    case 1 -> 13;
                    case 2 -> 118;
                    case 3 -> 33;
                    case 4 -> 17;
                    case 5 -> 90;
                    default -> 112;
                };
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            stringArray[count++] = new String(chars).intern();
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            lastBlob = true;
            blob = "";
            blobLength = "".length();
            chunkLength = '\n';
            position = -1;
            seed = 53;
        }
        strings = stringArray;
        decodedStrings = new String[15];
    }

    // Methods are resolved through ReflectiveAccess by opaque keys
    private static Object call(Object target, Object[] arguments, long methodKey, long key) throws Throwable {
        Method method = ReflectiveAccess.method(methodKey, key);
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static String decodeString(int id, int salt, int key) {
        int slot = (id ^ key ^ 0x3B0) & 0xFFFF;
        if (decodedStrings[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int mask = switch (chars[0] & 0xFF) {
                case 0 -> 55;
                case 1 -> 85;
                case 2 -> 201;
                case 3 -> 140;
                case 4 -> 248;
                case 5 -> 64;
                case 6 -> 37;
                case 7 -> 188;
                case 8 -> 225;
                case 9 -> 177;
                case 10 -> 210;
                case 11 -> 194;
                case 12 -> 222;
                case 13 -> 178;
                case 14 -> 59;
                case 15 -> 203;
                case 16 -> 149;
                case 17 -> 34;
                case 18 -> 41;
                case 19 -> 230;
                case 20 -> 176;
                case 21 -> 96;
                case 22 -> 200;
                case 23 -> 100;
                case 24 -> 101;
                case 25 -> 49;
                case 26 -> 240;
                case 27 -> 111;
                case 28 -> 151;
                case 29 -> 114;
                case 30 -> 76;
                case 31 -> 40;
                case 32 -> 174;
                case 33 -> 209;
                case 34 -> 88;
                case 35 -> 0;
                case 36 -> 220;
                case 37 -> 169;
                case 38 -> 11;
                case 39 -> 120;
                case 40 -> 38;
                case 41 -> 130;
                case 42 -> 246;
                case 43 -> 28;
                case 44 -> 159;
                case 45 -> 168;
                case 46 -> 54;
                case 47 -> 87;
                case 48 -> 69;
                case 49 -> 135;
                case 50 -> 215;
                case 51 -> 160;
                case 52 -> 115;
                case 53 -> 25;
                case 54 -> 78;
                case 55 -> 13;
                case 56 -> 73;
                case 57 -> 164;
                case 58 -> 117;
                case 59 -> 191;
                case 60 -> 42;
                case 61 -> 182;
                case 62 -> 21;
                case 63 -> 95;
                case 64 -> 211;
                case 65 -> 231;
                case 66 -> 51;
                case 67 -> 123;
                case 68 -> 36;
                case 69 -> 14;
                case 70 -> 157;
                case 71 -> 81;
                case 72 -> 226;
                case 73 -> 254;
                case 74 -> 119;
                case 75 -> 180;
                case 76 -> 23;
                case 77 -> 165;
                case 78 -> 247;
                case 79 -> 143;
                case 80 -> 147;
                case 81 -> 8;
                case 82 -> 173;
                case 83 -> 136;
                case 84 -> 66;
                case 85 -> 18;
                case 86 -> 245;
                case 87 -> 48;
                case 88 -> 109;
                case 89 -> 12;
                case 90 -> 241;
                case 91 -> 228;
                case 92 -> 124;
                case 93 -> 217;
                case 94 -> 192;
                case 95 -> 250;
                case 96 -> 156;
                case 97 -> 163;
                case 98 -> 72;
                case 99 -> 219;
                case 100 -> 189;
                case 101 -> 214;
                case 102 -> 150;
                case 103 -> 53;
                case 104 -> 144;
                case 105 -> 218;
                case 106 -> 29;
                case 107 -> 233;
                case 108 -> 153;
                case 109 -> 20;
                case 110 -> 113;
                case 111 -> 251;
                case 112 -> 46;
                case 113 -> 129;
                case 114 -> 6;
                case 115 -> 237;
                case 116 -> 118;
                case 117 -> 65;
                case 118 -> 62;
                case 119 -> 103;
                case 120 -> 243;
                case 121 -> 152;
                case 122 -> 145;
                case 123 -> 175;
                case 124 -> 141;
                case 125 -> 221;
                case 126 -> 45;
                case 127 -> 16;
                case 128 -> 155;
                case 129 -> 19;
                case 130 -> 238;
                case 131 -> 186;
                case 132 -> 187;
                case 133 -> 239;
                case 134 -> 236;
                case 135 -> 133;
                case 136 -> 2;
                case 137 -> 142;
                case 138 -> 112;
                case 139 -> 122;
                case 140 -> 97;
                case 141 -> 242;
                case 142 -> 74;
                case 143 -> 235;
                case 144 -> 223;
                case 145 -> 121;
                case 146 -> 104;
                case 147 -> 229;
                case 148 -> 139;
                case 149 -> 146;
                case 150 -> 184;
                case 151 -> 71;
                case 152 -> 31;
                case 153 -> 183;
                case 154 -> 44;
                case 155 -> 172;
                case 156 -> 3;
                case 157 -> 154;
                case 158 -> 68;
                case 159 -> 98;
                case 160 -> 33;
                case 161 -> 7;
                case 162 -> 60;
                case 163 -> 166;
                case 164 -> 92;
                case 165 -> 252;
                case 166 -> 82;
                case 167 -> 91;
                case 168 -> 26;
                case 169 -> 171;
                case 170 -> 132;
                case 171 -> 52;
                case 172 -> 4;
                case 173 -> 125;
                case 174 -> 43;
                case 175 -> 107;
                case 176 -> 15;
                case 177 -> 24;
                case 178 -> 80;
                case 179 -> 94;
                case 180 -> 158;
                case 181 -> 67;
                case 182 -> 255;
                case 183 -> 244;
                case 184 -> 227;
                case 185 -> 253;
                case 186 -> 106;
                case 187 -> 137;
                case 188 -> 30;
                case 189 -> 208;
                case 190 -> 131;
                case 191 -> 204;
                case 192 -> 108;
                case 193 -> 148;
                case 194 -> 224;
                case 195 -> 32;
                case 196 -> 83;
                case 197 -> 110;
                case 198 -> 181;
                case 199 -> 116;
                case 200 -> 185;
                case 201 -> 39;
                case 202 -> 205;
                case 203 -> 195;
                case 204 -> 70;
                case 205 -> 17;
                case 206 -> 199;
                case 207 -> 27;
                case 208 -> 197;
                case 209 -> 162;
                case 210 -> 161;
                case 211 -> 75;
                case 212 -> 90;
                case 213 -> 61;
                case 214 -> 213;
                case 215 -> 126;
                case 216 -> 206;
                case 217 -> 167;
                case 218 -> 105;
                case 219 -> 134;
                case 220 -> 57;
                case 221 -> 93;
                case 222 -> 5;
                case 223 -> 50;
                case 224 -> 89;
                case 225 -> 35;
                case 226 -> 249;
                case 227 -> 77;
                case 228 -> 232;
                case 229 -> 196;
                case 230 -> 58;
                case 231 -> 202;
                case 232 -> 102;
                case 233 -> 86;
                case 234 -> 234;
                case 235 -> 84;
                case 236 -> 216;
                case 237 -> 138;
                case 238 -> 170;
                case 239 -> 193;
                case 240 -> 9;
                case 241 -> 1;
                case 242 -> 207;
                case 243 -> 79;
                case 244 -> 212;
                case 245 -> 127;
                case 246 -> 10;
                case 247 -> 47;
                case 248 -> 198;
                case 249 -> 56;
                case 250 -> 63;
                case 251 -> 190;
                case 252 -> 99;
                case 253 -> 128;
                case 254 -> 22;
                default -> 179;
            };
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xFF) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; ++index) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xFF;
                    continue;
                }
                chars[index] = (char) (chars[index] ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xFF;
            }
            MessageDispatcher.decodedStrings[slot] = new String(chars).intern();
        }
        return MessageDispatcher.decodedStrings[slot];
    }

    private static BuildInfoSource checkBuildInfo(BuildInfoSource buildInfo) {
        if (buildInfo == null) {
            reportNull(0);
        }
        return buildInfo;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
