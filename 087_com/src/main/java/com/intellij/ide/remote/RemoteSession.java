package com.intellij.ide.remote;

import com.intellij.account.event.SessionEvent;
import com.intellij.ide.Prefs;
import com.intellij.ide.session.BuildInfo;
import com.intellij.ide.session.Channel;
import com.intellij.ide.session.SessionException;
import com.intellij.ide.session.SessionHandler;
import com.intellij.ide.session.SessionRejectedException;
import com.intellij.ide.session.product.ProductInfo;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.asset.codec.AssetFormatException;
import com.jetbrains.codeWithMe.model.ReflectiveCalls;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.zip.InflaterInputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteSession extends AbstractSession implements SessionHandler {
    private static final Logger LOG;
    private static final long hourTimeout;
    private static final long dayTimeout;
    private final AtomicReference<AssetResponse> current = new AtomicReference<>(null);
    private final long lastCheck;
    private final FeatureFlags context;
    private final AssetSource factory;
    private final AtomicBoolean enabled;
    @NotNull
    private final SessionConnection connection;
    private volatile ScheduledFuture<?> scheduledTask;
    private final AtomicBoolean started;
    private volatile List<AssetResponse> items;
    private volatile boolean pending;
    private volatile long slot;
    private static final String[] stringTable;
    private static final String[] decodeCache;

    // Unpacks the string table, then sets up the logger and the time constants.
    static {
        try {
            long seed = 8226559107880L;
            String[] unpacked = new String[28];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '7';
            int position = -1;
            unpack: while (true) {
                int salt = 121;
                position++;
                String chunk = packed.substring(position, position + chunkLength);
                int stage = -1;
                while (true) {
                    int mode = stage;
                    int unusedStage = stage;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int index = 0;
                    int remaining = charCount;
                    char[] buffer = chars;
                    int saltValue = salt;
                    int checkDone;
                    if (charCount <= 1) {
                        checkDone = 0;
                    } else {
                        checkDone = 1;
                    }
                    while (true) {
                        if (checkDone != 0) {
                            int limit = remaining;
                            char[] unusedBuffer = buffer;
                            int unusedSalt = saltValue;
                            remaining = limit;
                            if (limit <= index) {
                                String value = new String(buffer).intern();
                                int unusedRemaining = remaining;
                                switch (mode) {
                                    case 0:
                                        {
                                            unpacked[count++] = value;
                                            if ((position += chunkLength) < packedLength) {
                                                chunkLength = packed.charAt(position);
                                                break;
                                            }
                                            stringTable = unpacked;
                                            decodeCache = new String[28];
                                            LOG = Logger.getInstance(decode(-1696701150 + -(char) -31884,
                                                    1696701150 + 29812, (int) seed));
                                            TimeUnit unit = TimeUnit.HOURS;
                                            Object[] hourArgs = ReflectiveCalls.args(1L);
                                            Method convertHours = ReflectiveCalls.method(2473823764847184352L, seed);
                                            long hours;
                                            try {
                                                hours = (Long) convertHours.invoke(unit, hourArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            hourTimeout = hours;
                                            TimeUnit dayUnit = TimeUnit.DAYS;
                                            Object[] dayArgs = ReflectiveCalls.args(2L);
                                            Method convertDays = ReflectiveCalls.method(2473823764847184352L,
                                                    seed);
                                            long days;
                                            try {
                                                days = (Long) convertDays.invoke(dayUnit, dayArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            dayTimeout = days;
                                            break unpack;
                                        }
                                    default:
                                        unpacked[count++] = value;
                                        if ((position += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(position);
                                            continue unpack;
                                        }
                                        packed = "";
                                        packedLength = ""
                                                .length();
                                        chunkLength = '\u0006';
                                        position = -1;
                                        break;
                                }
                                salt = 63;
                                position++;
                                chunk = packed.substring(position, position + chunkLength);
                                stage = 0;
                                break;
                            }
                            checkDone = 0;
                            continue;
                        }
                        int xorSalt = saltValue;
                        char[] target = buffer;
                        int targetIndex = index;
                        while (true) {
                            char[] output = target;
                            int outputIndex = targetIndex;
                            int outputSalt = xorSalt;
                            char ch = target[targetIndex];
                            int mask;
                            switch (index % 7) {
                                case 0:
                                    mask = 53;
                                    break;
                                case 1:
                                    mask = 95;
                                    break;
                                case 2:
                                    mask = 122;
                                    break;
                                case 3:
                                    mask = 52;
                                    break;
                                case 4:
                                    mask = 37;
                                    break;
                                case 5:
                                    mask = 61;
                                    break;
                                default:
                                    mask = 44;
                                    break;
                            }
                            output[outputIndex] = (char) (ch ^ (outputSalt ^ mask));
                            index++;
                            if (saltValue != 0) {
                                checkDone = 1;
                                break;
                            }
                            xorSalt = saltValue;
                            target = buffer;
                            targetIndex = saltValue;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public RemoteSession(@NotNull BuildInfo buildInfo, FeatureFlags context, long seed) {
        long superKey = seed ^ 0x47751b24b049L;
        long checkKey = seed ^ 0x14b17cf6ba69L;
        int checkHigh = (int) (checkKey >>> 32);
        int checkMid = (int) (checkKey << 32 >>> 48);
        int checkLow = (int) (checkKey << 48 >>> 48);
        long settingKey = seed ^ 0x1a281dfc1dfeL;
        long parseKey = seed ^ 0x152d7cb6bd52L;
        long sourceKey = seed ^ 0x325b7c0cf46bL;
        long connectionKey = seed ^ 0x22a0bee718a4L;
        if (buildInfo == null) {
            throwFormatted(0);
        }
        super(superKey, buildInfo);
        try {
            Object[] checkArgs = ReflectiveCalls.args(checkHigh, (short) checkMid, checkLow);
            Method check = ReflectiveCalls.method(6344174328506157250L, seed);
            boolean initial;
            try {
                initial = !(Boolean) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            enabled = new AtomicBoolean(initial);
            this.started = new AtomicBoolean(false);
            Object[] itemsArgs = ReflectiveCalls.noArgs();
            Method createItems = ReflectiveCalls.method(6355576238201309568L, seed);
            Object initialItems;
            try {
                initialItems = createItems.invoke(null, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectiveCalls.field(6569320111968602893L, seed).set(this, initialItems);
            ReflectiveCalls.field(6568786185392574478L, seed).setBoolean(this, false);
            ReflectiveCalls.field(6570416005364996096L, seed).setLong(this, -1L);
            this.context = context;
            Object[] settingArgs = ReflectiveCalls.args(settingKey);
            Method readSetting = ReflectiveCalls.method(6361226030809553363L, seed);
            Object setting;
            try {
                setting = readSetting.invoke(buildInfo, settingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = ReflectiveCalls.args(setting, parseKey);
            Method parse = ReflectiveCalls.method(6352708062802932370L, seed);
            int parsed;
            try {
                parsed = (Integer) parse.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            lastCheck = parsed;
            Object[] sourceArgs = ReflectiveCalls.args(sourceKey);
            Method readSource = ReflectiveCalls.method(6570335585056967056L, seed);
            AssetSource source;
            try {
                source = (AssetSource) readSource.invoke(buildInfo, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            factory = source;
            connection = new SessionConnection(context, connectionKey, buildInfo);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private String readStoredKey(long seed) {
        try {
            long ownerKey = seed ^ 0x61b0316ddb44L;
            long valueKey = seed ^ 0x1017a59b4885L;
            try {
                Object holder = ReflectiveCalls.field(4635997830312543596L, seed).get(this);
                Object[] ownerArgs = ReflectiveCalls.args(ownerKey);
                Method readOwner = ReflectiveCalls.method(4668053990469917552L, seed);
                Object owner;
                try {
                    owner = readOwner.invoke(holder, ownerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] valueArgs = ReflectiveCalls.args(valueKey);
                Method readValue = ReflectiveCalls.method(4668451668821604510L, seed);
                String value;
                try {
                    value = (String) readValue.invoke(owner, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (seed >= 0L && value == null) {
                    Object[] reportArgs = ReflectiveCalls.args(1);
                    Method report = ReflectiveCalls.method(4829573547863251558L, seed);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (MatchException error) {
                throw wrapThrowable(error);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void submit(SessionEvent event, long seed) throws SubmitException {
        try {
            long submitKey = seed ^ 0x65cffc0aff92L;
            Object target = ReflectiveCalls.field(-1597675346608246038L, seed).get(this);
            Object[] submitArgs = ReflectiveCalls.args(submitKey, event);
            Method submitCall = ReflectiveCalls.method(-1610841629750153942L, seed);
            try {
                submitCall.invoke(target, submitArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void processRequest(SessionRequest request, long seed) throws SessionException {
        try {
            long resolveKey = seed ^ 0x443bf3123434L;
            long publishKey = seed ^ 0x7613ffdcdbd0L;
            SessionEvent event = null;
            try {
                Object[] resolveArgs = ReflectiveCalls.args(request, resolveKey);
                Method resolve = ReflectiveCalls.method(888556792285118006L, seed);
                try {
                    event = (SessionEvent) resolve.invoke(this, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable error) {
                Object[] publishArgs = ReflectiveCalls.args(publishKey, event);
                Method publish = ReflectiveCalls.method(1106553682981614785L, seed);
                try {
                    publish.invoke(this, publishArgs);
                } catch (InvocationTargetException publishError) {
                    throw publishError.getTargetException();
                }
                throw error;
            }
            Object[] publishArgs = ReflectiveCalls.args(publishKey, event);
            Method publish = ReflectiveCalls.method(1106553682981614785L, seed);
            try {
                publish.invoke(this, publishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private SessionEvent resolveResponse(@NotNull SessionRequest request, long seed) throws SessionException {
        try {
            long sourceKey = seed ^ 0x6161d50cf0cdL;
            long kindKey = seed ^ 0x9bd3fc9d02bL;
            int kindHigh = (int) (kindKey >>> 32);
            int kindMid = (int) (kindKey << 32 >>> 48);
            int kindLow = (int) (kindKey << 48 >>> 48);
            long formatKey = seed ^ 0x14ad600ff154L;
            long productKey = seed ^ 0x3bc3613751f0L;
            int productHigh = (int) (productKey >>> 32);
            int productMid = (int) (productKey << 32 >>> 48);
            int productLow = (int) (productKey << 48 >>> 48);
            long nameKey = seed ^ 0x670d87c267e5L;
            long rejectKey = seed ^ 0x2051b29eaba2L;
            long checkKey = seed ^ 0x25b478302e0bL;
            long rangeKey = seed ^ 0x5b970c3ec681L;
            int rangeHigh = (int) (rangeKey >>> 32);
            int rangeMid = (int) (rangeKey << 32 >>> 48);
            int rangeLow = (int) (rangeKey << 48 >>> 48);
            int flag = FeatureFlags.isOn() ? 1 : 0;
            try {
                if (request == null) {
                    Object[] reportArgs = ReflectiveCalls.args(2);
                    Method report = ReflectiveCalls.method(4042950382265131387L, seed);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (SessionException error) {
                throw wrapThrowable(error);
            }
            Object[] resetArgs = ReflectiveCalls.noArgs();
            Method createItems = ReflectiveCalls.method(4252506592925412016L, seed);
            Object emptyItems;
            try {
                emptyItems = createItems.invoke(null, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectiveCalls.field(4042705292868429885L, seed).set(this, emptyItems);
            Object provider = ReflectiveCalls.field(4041591932201397726L, seed).get(this);
            Object[] sourceArgs = ReflectiveCalls.args(request, sourceKey);
            Method openSource = ReflectiveCalls.method(4042827326988500827L, seed);
            RecordSource source;
            try {
                source = (RecordSource) openSource.invoke(provider, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            RecordSource recordSource = source;
            Object[] collectArgs = ReflectiveCalls.noArgs();
            Method collect = ReflectiveCalls.method(4041802021362418075L, seed);
            List list;
            try {
                list = (List) collect.invoke(recordSource, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result;
            done: {
                int checked;
                int expected;
                SessionException failure;
                compare: {
                    checkSize: {
                        store: {
                            SessionException caught;
                            SessionException rethrown;
                            report: {
                                try {
                                    Object[] emptyArgs = ReflectiveCalls.noArgs();
                                    Method isEmpty = ReflectiveCalls.method(4268469666828972244L, seed);
                                    try {
                                        checked = ((Boolean) isEmpty.invoke(list, emptyArgs)).booleanValue() ? 1 : 0;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    expected = flag;
                                    if (seed < 0L) {
                                        break compare;
                                    }
                                    if (expected == 0) {
                                        break checkSize;
                                    }
                                    if (checked == 0) {
                                        break store;
                                    }
                                } catch (SessionException error) {
                                    try {
                                        throw wrapThrowable(error);
                                    } catch (SessionException wrapped) {
                                        caught = wrapped;
                                        break report;
                                    }
                                }
                                String pattern;
                                message: {
                                    int index;
                                    byLookup: {
                                        first: {
                                            second: {
                                                try {
                                                    try {
                                                        int[] ordinals = (int[]) ReflectiveCalls.field(4043077006606341603L,
                                                                seed).get(null);
                                                        Object[] kindArgs = ReflectiveCalls.args(kindHigh,
                                                                (short) kindMid, kindLow);
                                                        Method readKind = ReflectiveCalls.method(4260344352097528917L,
                                                                seed);
                                                        RequestKind kind;
                                                        try {
                                                            kind = (RequestKind) readKind.invoke(request, kindArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        index = ordinals[kind.ordinal()];
                                                        if (seed < 0L) {
                                                            break byLookup;
                                                        }
                                                        switch (index) {
                                                            case 1:
                                                                break first;
                                                            case 2:
                                                                break second;
                                                            case 3:
                                                                index = -1565106870 - -(char) -25876;
                                                                break byLookup;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (SessionException error) {
                                                        caught = error;
                                                        break report;
                                                    }
                                                    throw new MatchException(null, null);
                                                } catch (SessionException error) {
                                                    rethrown = error;
                                                    throw wrapThrowable(rethrown);
                                                }
                                            }
                                            pattern = decode(-1565106870 - -(char) -25877, 1565106870 - 23772, (int) seed);
                                            break message;
                                        }
                                        pattern = decode(-1565106870 - -(char) -25878, 1565106870 - 15974, (int) seed);
                                        break message;
                                    }
                                    pattern = decode(index, 1565106870 - 8966, (int) seed);
                                }
                                String messagePattern = pattern;
                                Object[] titleArgs = ReflectiveCalls.args(decode(-1565106870 - -(char) -25875,
                                        -1565106870 - -27315, (int) seed), formatKey, new Object[0]);
                                Method formatTitle = ReflectiveCalls.method(4306618556112480034L, seed);
                                String title;
                                try {
                                    title = (String) formatTitle.invoke(null, titleArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] detailParams = new Object[1];
                                Object[] productArgs = ReflectiveCalls.args(productHigh, (short) productMid, productLow);
                                Method readProduct = ReflectiveCalls.method(4260275562820689469L, seed);
                                Object product;
                                try {
                                    product = readProduct.invoke(request, productArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] nameArgs = ReflectiveCalls.args(nameKey);
                                Method readName = ReflectiveCalls.method(4257384670942272732L, seed);
                                String productName;
                                try {
                                    productName = (String) readName.invoke(product, nameArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                detailParams[0] = productName;
                                Object[] detailArgs = ReflectiveCalls.args(messagePattern, formatKey, detailParams);
                                Method formatDetail = ReflectiveCalls.method(4306618556112480034L, seed);
                                String detail;
                                try {
                                    detail = (String) formatDetail.invoke(null, detailArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                throw new SessionRejectedException(title, detail, rejectKey);
                            }
                            try {
                                throw wrapThrowable(caught);
                            } catch (SessionException error) {
                                rethrown = error;
                            }
                            throw wrapThrowable(rethrown);
                        }
                        try {
                            Object[] freezeArgs = ReflectiveCalls.args(list);
                            Method freeze = ReflectiveCalls.method(4042810255875092107L, seed);
                            Object frozen;
                            try {
                                frozen = freeze.invoke(null, freezeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            ReflectiveCalls.field(4042705292868429885L, seed).set(this, frozen);
                            Object[] startArgs = ReflectiveCalls.noArgs();
                            Method readStart = ReflectiveCalls.method(4042994112871018679L, seed);
                            long start;
                            try {
                                start = (Long) readStart.invoke(recordSource, startArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] saveArgs = ReflectiveCalls.pairArgs(start, checkKey);
                            Method save = ReflectiveCalls.method(4043179410871936703L, seed);
                            try {
                                save.invoke(this, saveArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] fromArgs = ReflectiveCalls.noArgs();
                            Method readFrom = ReflectiveCalls.method(4043110730141452084L, seed);
                            long from;
                            try {
                                from = (Long) readFrom.invoke(recordSource, fromArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] untilArgs = ReflectiveCalls.noArgs();
                            Method readUntil = ReflectiveCalls.method(4043379213333472461L, seed);
                            long until;
                            try {
                                until = (Long) readUntil.invoke(recordSource, untilArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] rangeArgs = ReflectiveCalls.args(rangeHigh, from, (short) rangeMid, until,
                                    rangeLow);
                            Method saveRange = ReflectiveCalls.method(4043289468969401994L, seed);
                            try {
                                saveRange.invoke(this, rangeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            result = list;
                            InvocationTargetException invokeFailure;
                            if (seed >= 0L) {
                                if (flag == 0) {
                                    break done;
                                }
                                Object[] sizeArgs = ReflectiveCalls.noArgs();
                                Method size = ReflectiveCalls.method(4072959671475981677L, seed);
                                Object sizeTarget = result;
                                try {
                                    result = size.invoke(sizeTarget, sizeArgs);
                                } catch (InvocationTargetException e) {
                                    invokeFailure = e;
                                    throw invokeFailure.getTargetException();
                                }
                            }
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                checked = (Integer) result;
                                break checkSize;
                            } catch (InvocationTargetException e) {
                                invokeFailure = e;
                            }
                            throw invokeFailure.getTargetException();
                        } catch (SessionException error) {
                            throw wrapThrowable(error);
                        }
                    }
                    try {
                        if (false) {
                            throw (SessionException) null;
                        }
                        expected = 1;
                    } catch (SessionException error) {
                        failure = error;
                        throw wrapThrowable(failure);
                    }
                }
                try {
                    if (checked == expected) {
                        Object[] firstArgs = ReflectiveCalls.args(0);
                        Method get = ReflectiveCalls.method(4073055905462350792L, seed);
                        try {
                            result = get.invoke(list, firstArgs);
                            break done;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return null;
                } catch (SessionException error) {
                    failure = error;
                }
                throw wrapThrowable(failure);
            }
            return (SessionEvent) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static AssetResponse create(String name, String title, Channel channel, Date start, Date end, long seed,
                                EncodedAsset asset) throws SessionException, AssetFormatException {
        try {
            long channelKey = seed ^ 0x24427414e40bL;
            long createKey = seed ^ 0x7481edda1726L;
            int createHigh = (int) (createKey >>> 32);
            int createMid = (int) (createKey << 32 >>> 48);
            int createLow = (int) (createKey << 48 >>> 48);
            Object[] channelArgs = ReflectiveCalls.args(channelKey);
            Method readChannel = ReflectiveCalls.method(-1420999639817038832L, seed);
            Object channelValue;
            try {
                channelValue = readChannel.invoke(channel, channelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] createArgs = ReflectiveCalls.args(name, createHigh, title, channelValue, start, (short) createMid,
                    createLow, end, asset);
            Method build = ReflectiveCalls.method(-1402437248816007019L, seed);
            try {
                return (AssetResponse) build.invoke(null, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void refreshState(long seed) {
        try {
            long recordKey = seed ^ 0x583b3b32abf6L;
            long backupKey = seed ^ 0x6c2f8a398d98L;
            long productKey = seed ^ 0x49a24ccae122L;
            int productHigh = (int) (productKey >>> 32);
            int productMid = (int) (productKey << 32 >>> 48);
            int productLow = (int) (productKey << 48 >>> 48);
            long enabledKey = seed ^ 0x2eddbf8792eaL;
            long leadKey = seed ^ 0x30ea4f0c52c5L;
            long middleKey = seed ^ 0x57d1615b8c52L;
            long tailKey = seed ^ 0x612beda5ff0eL;
            long fallbackKey = seed ^ 0xcddc17bf225L;
            int fallbackHigh = (int) (fallbackKey >>> 32);
            int fallbackMid = (int) (fallbackKey << 32 >>> 48);
            int fallbackLow = (int) (fallbackKey << 48 >>> 48);
            long infoKey = seed ^ 0x23b4e416a9a1L;
            long stateKey = seed ^ 0x2d9206990a5bL;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMid = (int) (stateKey << 32 >>> 48);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long idKey = seed ^ 0x4895d338324eL;
            long toggleKey = seed ^ 0x5fa8002ba6fbL;
            int toggleHigh = (int) (toggleKey >>> 32);
            int toggleMid = (int) (toggleKey << 32 >>> 48);
            int toggleLow = (int) (toggleKey << 48 >>> 48);
            long valueKey = seed ^ 0x400c61aeb2bfL;
            long codeKey = seed ^ 0x502983d19579L;
            long queryKey = seed ^ 0x6d78b1de0424L;
            long selectKey = seed ^ 0x19fb35c72359L;
            long applyKey = seed ^ 0x50c08dd1d78L;
            int flag = FeatureFlags.isOn() ? 1 : 0;
            Object recordHolder = ReflectiveCalls.field(-3851999042732879437L, seed).get(this);
            Object[] recordArgs = ReflectiveCalls.args(recordKey);
            Method readRecord = ReflectiveCalls.method(-3852181986298030852L, seed);
            SessionEvent record;
            int active;
            try {
                record = (SessionEvent) readRecord.invoke(recordHolder, recordArgs);
                active = flag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Throwable failure;
            fail: {
                Throwable nested;
                failNested: {
                    boolean matches;
                    int check;
                    decide: {
                        verify: {
                            Throwable checkFailure;
                            checkFailed: {
                                noRecord: {
                                    SessionEvent candidate;
                                    try {
                                        candidate = record;
                                        if (seed > 0L && active != 0) {
                                            if (candidate == null) {
                                                break noRecord;
                                            }
                                            candidate = record;
                                        }
                                    } catch (Throwable error) {
                                        throw wrapThrowable(error);
                                    }
                                    try {
                                        matches = candidate instanceof AssetResponse;
                                        check = active;
                                        if (seed < 0L) {
                                            break decide;
                                        }
                                        if (check == 0) {
                                            break verify;
                                        }
                                        try {
                                            if (!matches) {
                                                return;
                                            }
                                        } catch (Throwable error) {
                                            checkFailure = error;
                                            break checkFailed;
                                        }
                                    } catch (Throwable error) {
                                        try {
                                            throw wrapThrowable(error);
                                        } catch (Throwable wrapped) {
                                            checkFailure = wrapped;
                                            break checkFailed;
                                        }
                                    }
                                }
                                try {
                                    Object backupHolder = ReflectiveCalls.field(-3851939554450234737L, seed).get(this);
                                    Object[] backupArgs = ReflectiveCalls.args(backupKey);
                                    Method useBackup = ReflectiveCalls.method(-3911983326833620930L, seed);
                                    try {
                                        matches = (Boolean) useBackup.invoke(backupHolder, backupArgs);
                                        break verify;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable error) {
                                    checkFailure = error;
                                }
                            }
                            throw wrapThrowable(checkFailure);
                        }
                        try {
                            check = active;
                        } catch (Throwable error) {
                            nested = error;
                            break failNested;
                        }
                    }
                    skipCheck: {
                        try {
                            if (check != 0) {
                                try {
                                    if (!matches) {
                                        break skipCheck;
                                    }
                                    Object backupHolder = ReflectiveCalls.field(-3851939554450234737L, seed).get(this);
                                    Object[] productArgs = ReflectiveCalls.args(productHigh, (short) productMid,
                                            productLow);
                                    Method readProduct = ReflectiveCalls.method(-3911741890690358566L, seed);
                                    Object product;
                                    try {
                                        product = readProduct.invoke(backupHolder, productArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] enabledArgs = ReflectiveCalls.args(enabledKey);
                                    Method isEnabled = ReflectiveCalls.method(-3911565444807111428L, seed);
                                    try {
                                        matches = (Boolean) isEnabled.invoke(product, enabledArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable error) {
                                    failure = error;
                                    break fail;
                                }
                            }
                        } catch (Throwable error) {
                            nested = error;
                            break failNested;
                        }
                        if (!matches) {
                            return;
                        }
                    }
                    AssetResponse response = (AssetResponse) record;
                    resolved: {
                        AssetResponse fallback;
                        fallbackReady: {
                            Throwable fallbackFailure;
                            try {
                                fallback = response;
                                if (active == 0) {
                                    break fallbackReady;
                                }
                                try {
                                    if (fallback == null) {
                                        Object leadHolder = ReflectiveCalls.field(-3902634966980014867L, seed)
                                                .get(this);
                                        Object[] leadArgs = ReflectiveCalls.args(leadKey);
                                        Method readLead = ReflectiveCalls.method(-3942599085379529999L, seed);
                                        Object lead;
                                        try {
                                            lead = readLead.invoke(leadHolder, leadArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object middleHolder = ReflectiveCalls.field(-3902634966980014867L, seed)
                                                .get(this);
                                        Object[] middleArgs = ReflectiveCalls.args(middleKey);
                                        Method readMiddle = ReflectiveCalls.method(-3896791639783864193L, seed);
                                        Object middle;
                                        try {
                                            middle = readMiddle.invoke(middleHolder, middleArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        short fallbackMidValue = (short) fallbackMid;
                                        Object tailHolder = ReflectiveCalls.field(-3902634966980014867L, seed)
                                                .get(this);
                                        Object[] tailArgs = ReflectiveCalls.args(tailKey);
                                        Method readTail = ReflectiveCalls.method(-3852266167940178266L, seed);
                                        Object tail;
                                        try {
                                            tail = readTail.invoke(tailHolder, tailArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] fallbackArgs = ReflectiveCalls.args(lead, fallbackHigh,
                                                fallbackMidValue, fallbackLow, middle, tail);
                                        Method buildFallback = ReflectiveCalls.method(-3851741479621151630L, seed);
                                        try {
                                            fallback = (AssetResponse) buildFallback.invoke(null, fallbackArgs);
                                            break fallbackReady;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    break resolved;
                                } catch (Throwable error) {
                                    fallbackFailure = error;
                                }
                            } catch (Throwable error) {
                                try {
                                    throw wrapThrowable(error);
                                } catch (Throwable wrapped) {
                                    fallbackFailure = wrapped;
                                }
                            }
                            throw wrapThrowable(fallbackFailure);
                        }
                        response = fallback;
                    }
                    RemoteSession session;
                    apply: {
                        finish: {
                            try {
                                session = this;
                                if (seed < 0L) {
                                    return;
                                }
                                if (active == 0) {
                                    break apply;
                                }
                                Object startedHolder = ReflectiveCalls.field(-3851822295666461971L, seed).get(session);
                                Object[] startArgs = ReflectiveCalls.args(false);
                                Method compareStart = ReflectiveCalls.method(-3938750474338837560L, seed);
                                boolean first;
                                try {
                                    first = (Boolean) compareStart.invoke(startedHolder, startArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!first) {
                                    break finish;
                                }
                            } catch (Throwable error) {
                                throw wrapThrowable(error);
                            }
                            Object backupHolder = ReflectiveCalls.field(-3851939554450234737L, seed).get(this);
                            Object[] productArgs = ReflectiveCalls.args(productHigh, (short) productMid, productLow);
                            Method readProduct = ReflectiveCalls.method(-3911741890690358566L, seed);
                            Object product;
                            try {
                                product = readProduct.invoke(backupHolder, productArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] infoArgs = ReflectiveCalls.args(infoKey);
                            Method readInfo = ReflectiveCalls.method(-3914636646221232090L, seed);
                            ProductInfo info;
                            try {
                                info = (ProductInfo) readInfo.invoke(product, infoArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            ProductInfo productInfo = info;
                            Object[] codeArgs = ReflectiveCalls.noArgs();
                            Method readCode = ReflectiveCalls.method(-3914728691591234132L, seed);
                            String code;
                            try {
                                code = (String) readCode.invoke(productInfo, codeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Throwable lookupFailure;
                            lookup: {
                                String toggleValue;
                                toggleRead: {
                                    AssetResponse selected;
                                    castToggle: {
                                        boolean isToggle;
                                        toggleChecked: {
                                            Throwable toggleFailure;
                                            toggleFailed: {
                                                int toggleFlag;
                                                typeCheck: {
                                                    reuse: {
                                                        sameRecord: {
                                                            Throwable sameFailure;
                                                            sameFailed: {
                                                                Throwable stateFailure;
                                                                stateFailed: {
                                                                    Throwable recordFailure;
                                                                    recordFailed: {
                                                                        Throwable probeFailure;
                                                                        try {
                                                                            selected = response;
                                                                            toggleFlag = active;
                                                                            if (seed < 0L) {
                                                                                break typeCheck;
                                                                            }
                                                                            if (toggleFlag == 0) {
                                                                                break reuse;
                                                                            }
                                                                            try {
                                                                                if (selected != null) {
                                                                                    try {
                                                                                        AssetResponse stateOwner = response;
                                                                                        Object[] stateArgs = ReflectiveCalls.args(stateHigh,
                                                                                                (short) stateMid, false, stateLow);
                                                                                        Method readState = ReflectiveCalls.method(-3853833171966721295L,
                                                                                                seed);
                                                                                        try {
                                                                                            isToggle = (Boolean) readState.invoke(stateOwner,
                                                                                                    stateArgs);
                                                                                        } catch (InvocationTargetException e) {
                                                                                            throw e.getTargetException();
                                                                                        }
                                                                                        if (active != 0) {
                                                                                            try {
                                                                                                if (!isToggle) {
                                                                                                    try {
                                                                                                        AssetResponse idOwner = response;
                                                                                                        Object[] idArgs = ReflectiveCalls.args(idKey);
                                                                                                        Method readId = ReflectiveCalls.method(-3894531214308855784L,
                                                                                                                seed);
                                                                                                        Object id;
                                                                                                        try {
                                                                                                            id = readId.invoke(idOwner, idArgs);
                                                                                                        } catch (InvocationTargetException e) {
                                                                                                            throw e.getTargetException();
                                                                                                        }
                                                                                                        Object[] compareArgs = ReflectiveCalls.args(id,
                                                                                                                code);
                                                                                                        Method compareCall = ReflectiveCalls.method(-3924726200250697360L,
                                                                                                                seed);
                                                                                                        try {
                                                                                                            isToggle = (Boolean) compareCall.invoke(null,
                                                                                                                    compareArgs);
                                                                                                        } catch (InvocationTargetException e) {
                                                                                                            throw e.getTargetException();
                                                                                                        }
                                                                                                        if (active != 0) {
                                                                                                            if (!isToggle) {
                                                                                                                break sameRecord;
                                                                                                            }
                                                                                                            break finish;
                                                                                                        }
                                                                                                        break toggleChecked;
                                                                                                    } catch (Throwable error) {
                                                                                                        sameFailure = error;
                                                                                                        break sameFailed;
                                                                                                    }
                                                                                                }
                                                                                                break sameRecord;
                                                                                            } catch (Throwable error) {
                                                                                                stateFailure = error;
                                                                                                break stateFailed;
                                                                                            }
                                                                                        }
                                                                                        break toggleChecked;
                                                                                    } catch (Throwable error) {
                                                                                        recordFailure = error;
                                                                                        break recordFailed;
                                                                                    }
                                                                                }
                                                                                break sameRecord;
                                                                            } catch (Throwable error) {
                                                                                probeFailure = error;
                                                                            }
                                                                        } catch (Throwable error) {
                                                                            try {
                                                                                throw wrapThrowable(error);
                                                                            } catch (Throwable wrapped) {
                                                                                probeFailure = wrapped;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw wrapThrowable(probeFailure);
                                                                        } catch (Throwable error) {
                                                                            recordFailure = error;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw wrapThrowable(recordFailure);
                                                                    } catch (Throwable error) {
                                                                        stateFailure = error;
                                                                    }
                                                                }
                                                                try {
                                                                    throw wrapThrowable(stateFailure);
                                                                } catch (Throwable error) {
                                                                    sameFailure = error;
                                                                }
                                                            }
                                                            throw wrapThrowable(sameFailure);
                                                        }
                                                        try {
                                                            selected = response;
                                                        } catch (Throwable error) {
                                                            lookupFailure = error;
                                                            break lookup;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            toggleFlag = active;
                                                        } catch (Throwable error) {
                                                            toggleFailure = error;
                                                            break toggleFailed;
                                                        }
                                                    } catch (Throwable error) {
                                                        lookupFailure = error;
                                                        break lookup;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        if (toggleFlag != 0) {
                                                            isToggle = selected instanceof ConsentToggle;
                                                            break toggleChecked;
                                                        }
                                                        break castToggle;
                                                    } catch (Throwable error) {
                                                        toggleFailure = error;
                                                    }
                                                } catch (Throwable error) {
                                                    lookupFailure = error;
                                                    break lookup;
                                                }
                                            }
                                            try {
                                                throw wrapThrowable(toggleFailure);
                                            } catch (Throwable error) {
                                                lookupFailure = error;
                                                break lookup;
                                            }
                                        }
                                        try {
                                            if (!isToggle) {
                                                toggleValue = null;
                                                break toggleRead;
                                            }
                                            selected = response;
                                        } catch (Throwable error) {
                                            lookupFailure = error;
                                            break lookup;
                                        }
                                    }
                                    try {
                                        ConsentToggle toggle = (ConsentToggle) selected;
                                        Object[] toggleArgs = ReflectiveCalls.args(toggleHigh, (short) toggleMid, toggleLow);
                                        Method readToggle = ReflectiveCalls.method(-3943451854247845129L, seed);
                                        Object toggleSource;
                                        try {
                                            toggleSource = readToggle.invoke(toggle, toggleArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] valueArgs = ReflectiveCalls.args(valueKey, new NoOpListener());
                                        Method readValue = ReflectiveCalls.method(-3943205626776463851L, seed);
                                        Object value;
                                        try {
                                            value = readValue.invoke(toggleSource, valueArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        toggleValue = (String) value;
                                    } catch (Throwable error) {
                                        lookupFailure = error;
                                        break lookup;
                                    }
                                }
                                Predicate filter;
                                filterReady: {
                                    Throwable filterFailure;
                                    filterFailed: {
                                        acceptAll: {
                                            Throwable trimError;
                                            trimFailed: {
                                                String trimmed;
                                                String candidateValue;
                                                int trimFlag;
                                                trimChecked: {
                                                    try {
                                                        String raw = toggleValue;
                                                        String trimmedValue;
                                                        trimDone: {
                                                            Throwable trimFailure;
                                                            try {
                                                                trimmedValue = raw;
                                                                if (active == 0) {
                                                                    break trimDone;
                                                                }
                                                            } catch (Throwable error) {
                                                                try {
                                                                    throw wrapThrowable(error);
                                                                } catch (Throwable wrapped) {
                                                                    trimFailure = wrapped;
                                                                    throw wrapThrowable(trimFailure);
                                                                }
                                                            }
                                                            try {
                                                                trimmedValue = trimmedValue != null ? raw.trim() : null;
                                                                break trimDone;
                                                            } catch (Throwable error) {
                                                                trimFailure = error;
                                                            }
                                                            throw wrapThrowable(trimFailure);
                                                        }
                                                        trimmed = trimmedValue;
                                                        try {
                                                            candidateValue = trimmed;
                                                            trimFlag = active;
                                                            if (seed < 0L) {
                                                                break trimChecked;
                                                            }
                                                            if (trimFlag != 0) {
                                                                if (candidateValue == null) {
                                                                    break acceptAll;
                                                                }
                                                                candidateValue = trimmed;
                                                            }
                                                        } catch (Throwable error) {
                                                            throw wrapThrowable(error);
                                                        }
                                                    } catch (Throwable error) {
                                                        lookupFailure = error;
                                                        break lookup;
                                                    }
                                                    try {
                                                        try {
                                                            trimFlag = active;
                                                        } catch (Throwable error) {
                                                            trimError = error;
                                                            break trimFailed;
                                                        }
                                                    } catch (Throwable error) {
                                                        lookupFailure = error;
                                                        break lookup;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        if (trimFlag != 0) {
                                                            try {
                                                                if (candidateValue.isEmpty()) {
                                                                    break acceptAll;
                                                                }
                                                            } catch (Throwable error) {
                                                                filterFailure = error;
                                                                break filterFailed;
                                                            }
                                                            candidateValue = trimmed;
                                                        }
                                                    } catch (Throwable error) {
                                                        trimError = error;
                                                        break trimFailed;
                                                    }
                                                    final String expectedValue = candidateValue;
                                                    // Keeps items that are not toggles and toggles whose value matches.
                                                    filter = (Predicate<AssetResponse>) item -> {
                                                        try {
                                                            long lambdaSeed = 97871568371797L;
                                                            long itemKey = lambdaSeed ^ 0x5c2cd9606e92L;
                                                            int itemHigh = (int) (itemKey >>> 32);
                                                            int itemMid = (int) (itemKey << 32 >>> 48);
                                                            int itemLow = (int) (itemKey << 48 >>> 48);
                                                            long itemValueKey = lambdaSeed ^ 0x4388b8e57ad6L;
                                                            boolean on = FeatureFlags.isOn();
                                                            MatchException caughtMatch;
                                                            MatchException rethrownMatch;
                                                            verifyItem: {
                                                                boolean accepted;
                                                                try {
                                                                    accepted = item instanceof ConsentToggle;
                                                                    if (!on) {
                                                                        return accepted;
                                                                    }
                                                                    if (!accepted) {
                                                                        accepted = true;
                                                                        return accepted;
                                                                    }
                                                                } catch (MatchException matchError) {
                                                                    try {
                                                                        throw wrapThrowable(matchError);
                                                                    } catch (MatchException wrappedMatch) {
                                                                        caughtMatch = wrappedMatch;
                                                                        break verifyItem;
                                                                    }
                                                                }
                                                                try {
                                                                    try {
                                                                        ConsentToggle itemToggle = (ConsentToggle) item;
                                                                        Object[] itemArgs = ReflectiveCalls.args(itemHigh,
                                                                                (short) itemMid, itemLow);
                                                                        Method readItemToggle = ReflectiveCalls.method(85296720534596254L,
                                                                                lambdaSeed);
                                                                        Object itemSource;
                                                                        try {
                                                                            itemSource = readItemToggle.invoke(itemToggle, itemArgs);
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        Object[] itemValueArgs = ReflectiveCalls.args(itemValueKey,
                                                                                new NoOpListener());
                                                                        Method readItemValue = ReflectiveCalls.method(85542945287118460L,
                                                                                lambdaSeed);
                                                                        Object itemValue;
                                                                        try {
                                                                            itemValue = readItemValue.invoke(itemSource, itemValueArgs);
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        accepted = expectedValue.equalsIgnoreCase(String.valueOf(itemValue)
                                                                                .trim());
                                                                        if (!on) {
                                                                            return accepted;
                                                                        }
                                                                    } catch (MatchException matchError) {
                                                                        caughtMatch = matchError;
                                                                        break verifyItem;
                                                                    }
                                                                    if (accepted) {
                                                                        accepted = true;
                                                                        return accepted;
                                                                    }
                                                                    return false;
                                                                } catch (MatchException matchError) {
                                                                    rethrownMatch = matchError;
                                                                    throw wrapThrowable(rethrownMatch);
                                                                }
                                                            }
                                                            try {
                                                                throw wrapThrowable(caughtMatch);
                                                            } catch (MatchException matchError) {
                                                                rethrownMatch = matchError;
                                                            }
                                                            throw wrapThrowable(rethrownMatch);
                                                        } catch (Throwable thrown) {
                                                            throw rethrow(thrown);
                                                        }
                                                    };
                                                    break filterReady;
                                                } catch (Throwable error) {
                                                    lookupFailure = error;
                                                    break lookup;
                                                }
                                            }
                                            try {
                                                try {
                                                    throw wrapThrowable(trimError);
                                                } catch (Throwable error) {
                                                    filterFailure = error;
                                                    break filterFailed;
                                                }
                                            } catch (Throwable error) {
                                                lookupFailure = error;
                                                break lookup;
                                            }
                                        }
                                        try {
                                            try {
                                                filter = (Predicate<AssetResponse>) item -> true;
                                                break filterReady;
                                            } catch (Throwable error) {
                                                filterFailure = error;
                                            }
                                        } catch (Throwable error) {
                                            lookupFailure = error;
                                            break lookup;
                                        }
                                    }
                                    try {
                                        throw wrapThrowable(filterFailure);
                                    } catch (Throwable error) {
                                        lookupFailure = error;
                                        break lookup;
                                    }
                                }
                                Predicate baseFilter;
                                List candidates;
                                loaded: {
                                    try {
                                        baseFilter = filter;
                                        Object source;
                                        sourceReady: {
                                            try {
                                                source = code;
                                                if (seed < 0L) {
                                                    break sourceReady;
                                                }
                                                if (source == null) {
                                                    Object[] emptyArgs = ReflectiveCalls.noArgs();
                                                    Method emptyListCall = ReflectiveCalls.method(-3918194265695414228L,
                                                            seed);
                                                    try {
                                                        candidates = (List) emptyListCall.invoke(null, emptyArgs);
                                                        break loaded;
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                }
                                            } catch (Throwable error) {
                                                throw wrapThrowable(error);
                                            }
                                            source = ReflectiveCalls.field(-3852080340371693758L, seed).get(this);
                                        }
                                        Object[] codeValueArgs = ReflectiveCalls.args(codeKey);
                                        Method readCodeValue = ReflectiveCalls.method(-3924478154845524416L, seed);
                                        Object codeValue;
                                        try {
                                            codeValue = readCodeValue.invoke(productInfo, codeValueArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object defaults = ReflectiveCalls.field(-3924026067225856386L, seed)
                                                .get(null);
                                        Object[] listArgs = ReflectiveCalls.noArgs();
                                        Method emptyCall = ReflectiveCalls.method(-3918194265695414228L, seed);
                                        Object empty;
                                        try {
                                            empty = emptyCall.invoke(null, listArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] queryArgs = ReflectiveCalls.args(codeValue, code, queryKey, defaults, empty);
                                        Method query = ReflectiveCalls.method(-3853943869637622225L, seed);
                                        Object queryTarget = source;
                                        Object queryResult;
                                        try {
                                            queryResult = query.invoke(queryTarget, queryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] resultArgs = ReflectiveCalls.noArgs();
                                        Method collectResult = ReflectiveCalls.method(-3851867811667201273L, seed);
                                        try {
                                            candidates = (List) collectResult.invoke(queryResult, resultArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable error) {
                                        lookupFailure = error;
                                        break lookup;
                                    }
                                }
                                List loadedItems;
                                Predicate activeFilter;
                                filterChosen: {
                                    Throwable chooseFailure;
                                    chooseFailed: {
                                        useBase: {
                                            AssetResponse stateTarget;
                                            int stateFlag;
                                            stateChecked: {
                                                try {
                                                    loadedItems = candidates;
                                                    try {
                                                        stateTarget = response;
                                                        stateFlag = active;
                                                        if (seed <= 0L) {
                                                            break stateChecked;
                                                        }
                                                        if (stateFlag != 0) {
                                                            if (stateTarget == null) {
                                                                break useBase;
                                                            }
                                                            stateTarget = response;
                                                        }
                                                    } catch (Throwable error) {
                                                        throw wrapThrowable(error);
                                                    }
                                                } catch (Throwable error) {
                                                    lookupFailure = error;
                                                    break lookup;
                                                }
                                                try {
                                                    try {
                                                        stateFlag = stateHigh;
                                                    } catch (Throwable error) {
                                                        chooseFailure = error;
                                                        break chooseFailed;
                                                    }
                                                } catch (Throwable error) {
                                                    lookupFailure = error;
                                                    break lookup;
                                                }
                                            }
                                            try {
                                                try {
                                                    Object[] stateArgs = ReflectiveCalls.args(stateFlag, (short) stateMid,
                                                            true, stateLow);
                                                    Method readState = ReflectiveCalls.method(-3853833171966721295L,
                                                            seed);
                                                    AssetResponse stateOwner = stateTarget;
                                                    boolean state;
                                                    try {
                                                        state = (Boolean) readState.invoke(stateOwner, stateArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    if (state) {
                                                        break useBase;
                                                    }
                                                } catch (Throwable error) {
                                                    chooseFailure = error;
                                                    break chooseFailed;
                                                }
                                                // Keeps items whose state check passes, otherwise defers to the base filter.
                                                activeFilter = (Predicate<AssetResponse>) item -> {
                                                    try {
                                                        long lambdaSeed = 28397412889152L;
                                                        long itemStateKey = lambdaSeed ^ 0x6ec69676f027L;
                                                        int itemStateHigh = (int) (itemStateKey >>> 32);
                                                        int itemStateMid = (int) (itemStateKey << 32 >>> 48);
                                                        int itemStateLow = (int) (itemStateKey << 48 >>> 48);
                                                        boolean on = FeatureFlags.isOn();
                                                        boolean passed;
                                                        accept: {
                                                            combine: {
                                                                MatchException caughtMatch;
                                                                try {
                                                                    Object[] itemStateArgs = ReflectiveCalls.args(itemStateHigh,
                                                                            (short) itemStateMid, false, itemStateLow);
                                                                    Method readItemState = ReflectiveCalls.method(3528619178760173709L,
                                                                            lambdaSeed);
                                                                    try {
                                                                        passed = (Boolean) readItemState.invoke(item,
                                                                                itemStateArgs);
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                    if (!on) {
                                                                        break combine;
                                                                    }
                                                                    if (passed) {
                                                                        break accept;
                                                                    }
                                                                } catch (MatchException matchError) {
                                                                    try {
                                                                        throw wrapThrowable(matchError);
                                                                    } catch (MatchException wrappedMatch) {
                                                                        caughtMatch = wrappedMatch;
                                                                        throw wrapThrowable(caughtMatch);
                                                                    }
                                                                }
                                                                try {
                                                                    Object[] testArgs = ReflectiveCalls.args(item);
                                                                    Method test = ReflectiveCalls.method(3741617821455170519L,
                                                                            lambdaSeed);
                                                                    try {
                                                                        passed = (Boolean) test.invoke(baseFilter,
                                                                                testArgs);
                                                                        break combine;
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                } catch (MatchException matchError) {
                                                                    caughtMatch = matchError;
                                                                }
                                                                throw wrapThrowable(caughtMatch);
                                                            }
                                                            try {
                                                                if (!on) {
                                                                    return passed;
                                                                }
                                                                if (passed) {
                                                                    return true;
                                                                }
                                                            } catch (MatchException matchError) {
                                                                throw wrapThrowable(matchError);
                                                            }
                                                        }
                                                        passed = false;
                                                        return passed;
                                                    } catch (Throwable thrown) {
                                                        throw rethrow(thrown);
                                                    }
                                                };
                                                break filterChosen;
                                            } catch (Throwable error) {
                                                lookupFailure = error;
                                                break lookup;
                                            }
                                        }
                                        try {
                                            try {
                                                activeFilter = baseFilter;
                                                break filterChosen;
                                            } catch (Throwable error) {
                                                chooseFailure = error;
                                            }
                                        } catch (Throwable error) {
                                            lookupFailure = error;
                                            break lookup;
                                        }
                                    }
                                    try {
                                        throw wrapThrowable(chooseFailure);
                                    } catch (Throwable error) {
                                        lookupFailure = error;
                                        break lookup;
                                    }
                                }
                                Throwable pickFailure;
                                picked: {
                                    try {
                                        Predicate chosenFilter = activeFilter;
                                        Object[] checkArgs = ReflectiveCalls.args(chosenFilter);
                                        Method checkNotNull = ReflectiveCalls.method(-3838002751760491237L, seed);
                                        try {
                                            checkNotNull.invoke(null, checkArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        List matching = ContainerUtil.filter(loadedItems, candidate -> chosenFilter.test(candidate));
                                        AssetResponse chosen;
                                        chosenReady: {
                                            Object selection;
                                            single: {
                                                try {
                                                    selection = matching;
                                                    InvocationTargetException invokeFailure;
                                                    invokeFailed: {
                                                        if (seed >= 0L) {
                                                            if (active == 0) {
                                                                break single;
                                                            }
                                                            try {
                                                                Object[] sizeArgs = ReflectiveCalls.noArgs();
                                                                Method size = ReflectiveCalls.method(-3883730044756770831L,
                                                                        seed);
                                                                Object sizeTarget = selection;
                                                                try {
                                                                    selection = size.invoke(sizeTarget, sizeArgs);
                                                                } catch (InvocationTargetException e) {
                                                                    invokeFailure = e;
                                                                    break invokeFailed;
                                                                }
                                                            } catch (Throwable error) {
                                                                pickFailure = error;
                                                                break picked;
                                                            }
                                                        }
                                                        try {
                                                            int count;
                                                            try {
                                                                if (false) {
                                                                    throw (InvocationTargetException) null;
                                                                }
                                                                count = (Integer) selection;
                                                            } catch (InvocationTargetException e) {
                                                                invokeFailure = e;
                                                                break invokeFailed;
                                                            }
                                                            if (count == 1) {
                                                                Object[] firstArgs = ReflectiveCalls.args(0);
                                                                Method get = ReflectiveCalls.method(-3883701705611673260L,
                                                                        seed);
                                                                try {
                                                                    selection = get.invoke(matching, firstArgs);
                                                                    break single;
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                            }
                                                            chosen = null;
                                                            break chosenReady;
                                                        } catch (Throwable error) {
                                                            pickFailure = error;
                                                            break picked;
                                                        }
                                                    }
                                                    try {
                                                        throw invokeFailure.getTargetException();
                                                    } catch (Throwable error) {
                                                        pickFailure = error;
                                                        break picked;
                                                    }
                                                } catch (Throwable error) {
                                                    try {
                                                        throw wrapThrowable(error);
                                                    } catch (Throwable wrapped) {
                                                        pickFailure = wrapped;
                                                        break picked;
                                                    }
                                                }
                                            }
                                            chosen = (AssetResponse) selection;
                                        }
                                        AssetResponse selectedResponse = chosen;
                                        if (seed >= 0L && selectedResponse != null) {
                                            response = selectedResponse;
                                            Object[] selectArgs = ReflectiveCalls.args(selectedResponse, selectKey);
                                            Method select = ReflectiveCalls.method(-3853734143849848863L,
                                                    seed);
                                            try {
                                                select.invoke(this, selectArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                        break finish;
                                    } catch (Throwable error) {
                                        lookupFailure = error;
                                        break lookup;
                                    }
                                }
                                try {
                                    throw wrapThrowable(pickFailure);
                                } catch (Throwable error) {
                                    lookupFailure = error;
                                }
                            }
                            ((Logger) ReflectiveCalls.field(-3853792213904491109L, seed).get(null))
                                    .info(lookupFailure.getMessage());
                        }
                        session = this;
                    }
                    Object[] applyArgs = ReflectiveCalls.args(applyKey, response);
                    Method applyRecord = ReflectiveCalls.method(-3894708050400562583L, seed);
                    RemoteSession target = session;
                    try {
                        applyRecord.invoke(target, applyArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                try {
                    throw wrapThrowable(nested);
                } catch (Throwable error) {
                    failure = error;
                }
            }
            throw wrapThrowable(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void resetSlot(int high, int low) {
        try {
            long key = (long) high << 32 | (long) low << 32 >>> 32;
            long infoKey = key ^ 0x16a54b109f15L;
            long linkKey = key ^ 0x57227721f8a6L;
            long clearKey = key ^ 0x23430cc1d0a8L;
            Object flagHolder = ReflectiveCalls.field(530213406351966013L, key).get(this);
            Object[] flagArgs = ReflectiveCalls.args(false);
            Method setFlag = ReflectiveCalls.method(319470883465764876L, key);
            try {
                setFlag.invoke(flagHolder, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object configHolder = ReflectiveCalls.field(290245109696397629L, key).get(this);
            Object[] infoArgs = ReflectiveCalls.args(infoKey);
            Method readInfo = ReflectiveCalls.method(331354640810549025L, key);
            Object info;
            try {
                info = readInfo.invoke(configHolder, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = ReflectiveCalls.args(linkKey, info);
            Method link = ReflectiveCalls.method(527839546953592207L, key);
            try {
                link.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] clearArgs = ReflectiveCalls.args(clearKey, null);
            Method clear = ReflectiveCalls.method(298101683300990905L, key);
            try {
                clear.invoke(this, clearArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Nullable
    public static AssetResponse fetchRecord(Channel channel, int high, short mid, int low, Date start, Date end) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long prefKey = key ^ 0x8c28f5886efL;
            int prefHigh = (int) (prefKey >>> 32);
            int prefMid = (int) (prefKey << 32 >>> 48);
            int prefLow = (int) (prefKey << 48 >>> 48);
            long nameKey = key ^ 0x4d901a813321L;
            long createKey = key ^ 0x69d26e95d72aL;
            boolean on = FeatureFlags.isOn();
            try {
                Object[] prefArgs = ReflectiveCalls.args(prefHigh, channel, (short) prefMid, prefLow);
                Method buildPrefName = ReflectiveCalls.method(4081548985554268978L, key);
                String prefName;
                try {
                    prefName = (String) buildPrefName.invoke(null, prefArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                byte[] byteArray = Prefs.getByteArray(prefName, null);
                if (byteArray != null) {
                    Properties properties = new Properties();
                    Object[] loadArgs = ReflectiveCalls.args(new InflaterInputStream(new ByteArrayInputStream(byteArray)));
                    Method load = ReflectiveCalls.method(4082350396057696999L, key);
                    try {
                        load.invoke(properties, loadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] titleArgs = ReflectiveCalls.args(decode(1742706720 - (char) -24681,
                            1742706720 - (char) -177, (int) key), null);
                    Method getTitle = ReflectiveCalls.method(4081618925040233098L, key);
                    String title;
                    try {
                        title = (String) getTitle.invoke(properties, titleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String encoded;
                    encodedRead: {
                        titlePresent: {
                            try {
                                encoded = title;
                                if (!on) {
                                    break encodedRead;
                                }
                                if (encoded != null) {
                                    break titlePresent;
                                }
                            } catch (Throwable error) {
                                throw wrapThrowable(error);
                            }
                            Logger logger = (Logger) ReflectiveCalls.field(4080710668808196030L, key)
                                    .get(null);
                            Object[] channelArgs = ReflectiveCalls.args(nameKey);
                            Method readName = ReflectiveCalls.method(4282344392824095546L, key);
                            String channelName;
                            try {
                                channelName = (String) readName.invoke(channel, channelArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            logger.info(decode(1742706720 - (char) -24680, -1742706720 - -(char) -18594, (int) key) + channelName
                                    + decode(1742706720 - (char) -24683, 1742706720 - (char) -5121, (int) key));
                            return null;
                        }
                        Object[] encodedArgs = ReflectiveCalls.args(decode(1742706720 - (char) -24682,
                                1742706720 - (char) -25083, (int) key), null);
                        Method getEncoded = ReflectiveCalls.method(4081618925040233098L, key);
                        try {
                            encoded = (String) getEncoded.invoke(properties, encodedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    String asset = encoded;
                    Object value;
                    InvocationTargetException failure;
                    created: {
                        nameRead: {
                            assetPresent: {
                                try {
                                    value = asset;
                                    if (high < 0) {
                                        break created;
                                    }
                                    if (!on) {
                                        break nameRead;
                                    }
                                    if (value != null) {
                                        break assetPresent;
                                    }
                                } catch (Throwable error) {
                                    throw wrapThrowable(error);
                                }
                                Logger logger = (Logger) ReflectiveCalls.field(4080710668808196030L, key)
                                        .get(null);
                                Object[] channelArgs = ReflectiveCalls.args(nameKey);
                                Method readName = ReflectiveCalls.method(4282344392824095546L, key);
                                String channelName;
                                try {
                                    channelName = (String) readName.invoke(channel, channelArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                logger.info(decode(1742706720 - (char) -24677, -1742706720 - -(char) -18188, (int) key) + channelName
                                        + decode(1742706720 - (char) -24676, 1742706720 - (char) -2875, (int) key));
                                return null;
                            }
                            Object[] nameArgs = ReflectiveCalls.args(decode(1742706720 - (char) -24679,
                                    1742706720 - (char) -681, (int) key), null);
                            Method getName = ReflectiveCalls.method(4081618925040233098L, key);
                            try {
                                value = (String) getName.invoke(properties, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] createArgs = ReflectiveCalls.args(value, title, channel, start, end, createKey,
                                new EncodedAsset(asset));
                        Method createCall = ReflectiveCalls.method(4082275191491202943L, key);
                        try {
                            value = createCall.invoke(null, createArgs);
                        } catch (InvocationTargetException e) {
                            failure = e;
                            throw failure.getTargetException();
                        }
                    }
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        return (AssetResponse) value;
                    } catch (InvocationTargetException e) {
                        failure = e;
                    }
                    throw failure.getTargetException();
                }
                return null;
            } catch (Throwable error) {
                Logger logger = (Logger) ReflectiveCalls.field(4080710668808196030L, key).get(null);
                Object[] channelArgs = ReflectiveCalls.args(nameKey);
                Method readName = ReflectiveCalls.method(4282344392824095546L, key);
                String channelName;
                try {
                    channelName = (String) readName.invoke(channel, channelArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                String message = error.getMessage();
                logger.info(decode(1742706720 - (char) -24678, 1742575650 + (char) -5372, (int) key) + channelName
                        + decode(1742706720 - (char) -24673, 1742706720 - (char) -6306, (int) key) + message);
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private synchronized long readLongPref(long seed) {
        try {
            long ownerKey = seed ^ 0x990aaeed479L;
            long prefKey = seed ^ 0x3c6c88c8df1bL;
            Object holder = ReflectiveCalls.field(5722728595433048657L, seed).get(this);
            Object[] ownerArgs = ReflectiveCalls.args(ownerKey);
            Method readOwner = ReflectiveCalls.method(5761558026155643981L, seed);
            Object owner;
            try {
                owner = readOwner.invoke(holder, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArgs = ReflectiveCalls.args(prefKey, owner);
            Method buildName = ReflectiveCalls.method(5494137262443616809L, seed);
            String prefName;
            try {
                prefName = (String) buildName.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Prefs.getLong(prefName, 0L);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private synchronized long readLongOrDefault(int high, short mid, int low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long ownerKey = key ^ 0x123ca5fd150fL;
            long prefKey = key ^ 0xfbfb85540b0L;
            Object holder = ReflectiveCalls.field(-8206353492205237465L, key).get(this);
            Object[] ownerArgs = ReflectiveCalls.args(ownerKey);
            Method readOwner = ReflectiveCalls.method(-8177637713334430405L, key);
            Object owner;
            try {
                owner = readOwner.invoke(holder, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArgs = ReflectiveCalls.args(owner, prefKey);
            Method buildName = ReflectiveCalls.method(-8265845950807557285L, key);
            String prefName;
            try {
                prefName = (String) buildName.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Prefs.getLong(prefName, ReflectiveCalls.field(-8264358934103114423L, key).getLong(null));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private synchronized long readOptionalLong(long seed) {
        try {
            long ownerKey = seed ^ 0x50b6ee08b69dL;
            long prefKey = seed ^ 0x61a5a34c55baL;
            Object holder = ReflectiveCalls.field(3282964080962807989L, seed).get(this);
            Object[] ownerArgs = ReflectiveCalls.args(ownerKey);
            Method readOwner = ReflectiveCalls.method(3247503636311881385L, seed);
            Object owner;
            try {
                owner = readOwner.invoke(holder, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArgs = ReflectiveCalls.args(owner, prefKey);
            Method buildName = ReflectiveCalls.method(3376559637197257794L, seed);
            String prefName;
            try {
                prefName = (String) buildName.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Prefs.getLong(prefName, -1L);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private synchronized void storeLong(int high, long first, short mid, long second, int low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long ownerKey = key ^ 0x5c59472166d8L;
            long firstKey = key ^ 0x41da5a893367L;
            long secondKey = key ^ 0x6d4a0a6585ffL;
            boolean off = FeatureFlags.isOff();
            Object prefName;
            remove: {
                long lookupKey;
                MatchException failure;
                resolveSecond: {
                    storeSecond: {
                        MatchException caught;
                        storeFailed: {
                            try {
                                Object holder = ReflectiveCalls.field(-159206398674175760L, key).get(this);
                                Object[] ownerArgs = ReflectiveCalls.args(ownerKey);
                                Method readOwner = ReflectiveCalls.method(-192388463335479572L, key);
                                Object owner;
                                try {
                                    owner = readOwner.invoke(holder, ownerArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] nameArgs = ReflectiveCalls.args(owner, firstKey);
                                Method buildName = ReflectiveCalls.method(-99467856061675380L, key);
                                try {
                                    prefName = (String) buildName.invoke(null, nameArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (off) {
                                    break remove;
                                }
                                lookupKey = first;
                                if (mid <= 0) {
                                    break resolveSecond;
                                }
                                Prefs.putLong((String) prefName, lookupKey);
                                if (second <= 0L) {
                                    break storeSecond;
                                }
                            } catch (MatchException error) {
                                try {
                                    throw wrapThrowable(error);
                                } catch (MatchException wrapped) {
                                    caught = wrapped;
                                    break storeFailed;
                                }
                            }
                            try {
                                try {
                                    Object holder = ReflectiveCalls.field(-159206398674175760L, key).get(this);
                                    Object[] ownerArgs = ReflectiveCalls.args(ownerKey);
                                    Method readOwner = ReflectiveCalls.method(-192388463335479572L, key);
                                    Object owner;
                                    try {
                                        owner = readOwner.invoke(holder, ownerArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] nameArgs = ReflectiveCalls.args(owner, secondKey);
                                    Method buildName = ReflectiveCalls.method(-99360709674423289L, key);
                                    String secondName;
                                    try {
                                        secondName = (String) buildName.invoke(null, nameArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Prefs.putLong(secondName, second);
                                    if (off) {
                                        break storeSecond;
                                    }
                                    return;
                                } catch (MatchException error) {
                                    caught = error;
                                }
                            } catch (MatchException error) {
                                failure = error;
                                throw wrapThrowable(failure);
                            }
                        }
                        try {
                            throw wrapThrowable(caught);
                        } catch (MatchException error) {
                            failure = error;
                            throw wrapThrowable(failure);
                        }
                    }
                    try {
                        prefName = ReflectiveCalls.field(-159206398674175760L, key).get(this);
                        lookupKey = ownerKey;
                    } catch (MatchException error) {
                        failure = error;
                        throw wrapThrowable(failure);
                    }
                }
                try {
                    Object[] ownerArgs = ReflectiveCalls.args(lookupKey);
                    Method readOwner = ReflectiveCalls.method(-192388463335479572L, key);
                    Object holder = prefName;
                    Object owner;
                    try {
                        owner = readOwner.invoke(holder, ownerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] nameArgs = ReflectiveCalls.args(owner, secondKey);
                    Method buildName = ReflectiveCalls.method(-99360709674423289L, key);
                    try {
                        prefName = (String) buildName.invoke(null, nameArgs);
                        break remove;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (MatchException error) {
                    failure = error;
                }
                throw wrapThrowable(failure);
            }
            Prefs.remove((String) prefName);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private synchronized void saveLong(long value, long seed) {
        try {
            long ownerKey = seed ^ 0x227a332f8e52L;
            long prefKey = seed ^ 0x178611098530L;
            Object holder = ReflectiveCalls.field(1531255470524764282L, seed).get(this);
            Object[] ownerArgs = ReflectiveCalls.args(ownerKey);
            Method readOwner = ReflectiveCalls.method(1575698659961441894L, seed);
            Object owner;
            try {
                owner = readOwner.invoke(holder, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArgs = ReflectiveCalls.args(prefKey, owner);
            Method buildName = ReflectiveCalls.method(1590952994490351618L, seed);
            String prefName;
            try {
                prefName = (String) buildName.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.putLong(prefName, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void clearPrefs(long seed, Channel channel) {
        try {
            long primaryKey = seed ^ 0x747b1e176cd1L;
            long secondaryKey = seed ^ 0x75723d1e41bcL;
            int secondaryHigh = (int) (secondaryKey >>> 32);
            int secondaryMid = (int) (secondaryKey << 32 >>> 48);
            int secondaryLow = (int) (secondaryKey << 48 >>> 48);
            long tertiaryKey = seed ^ 0x5c042199320cL;
            long resetKey = seed ^ 0x247296390e5L;
            Object[] primaryArgs = ReflectiveCalls.args(primaryKey, channel);
            Method primaryName = ReflectiveCalls.method(-3007522026821149L, seed);
            String primary;
            try {
                primary = (String) primaryName.invoke(null, primaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(primary);
            Object[] secondaryArgs = ReflectiveCalls.args(secondaryHigh, channel, (short) secondaryMid, secondaryLow);
            Method secondaryName = ReflectiveCalls.method(-2270913037355935L, seed);
            String secondary;
            try {
                secondary = (String) secondaryName.invoke(null, secondaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(secondary);
            Object[] tertiaryArgs = ReflectiveCalls.args(channel, tertiaryKey);
            Method tertiaryName = ReflectiveCalls.method(-2951787278513689L, seed);
            String tertiary;
            try {
                tertiary = (String) tertiaryName.invoke(null, tertiaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(tertiary);
            Object holder = ReflectiveCalls.field(-982778879531835L, seed).get(this);
            Object[] resetArgs = ReflectiveCalls.args(resetKey);
            Method reset = ReflectiveCalls.method(-33159474811089021L, seed);
            try {
                reset.invoke(holder, resetArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String buildPrimaryKey(int high, Channel channel, short mid, int low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            Object[] nameArgs = ReflectiveCalls.args(key ^ 0x455295d9b5ceL);
            Method readName = ReflectiveCalls.method(-4790992949369240107L, key);
            String name;
            try {
                name = (String) readName.invoke(channel, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return decode(-393865350 - -26357, 393865350 + 2605, (int) key) + name;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String buildSuffixKey(long seed, Channel channel) {
        try {
            long prefixKey = seed ^ 0x10923092d6dL;
            Object[] prefixArgs = ReflectiveCalls.args((int) (prefixKey >>> 32), channel, (short) (int) (prefixKey << 32 >>> 48),
                    (int) (prefixKey << 48 >>> 48));
            Method buildPrefix = ReflectiveCalls.method(-7843411385080817488L, seed);
            String prefix;
            try {
                prefix = (String) buildPrefix.invoke(null, prefixArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return prefix + decode(-879741840 + -(char) -7825, 879741840 + (char) -15824, (int) seed);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String buildSecondaryKey(Channel channel, long seed) {
        try {
            long prefixKey = seed ^ 0x29761c8773b0L;
            Object[] prefixArgs = ReflectiveCalls.args((int) (prefixKey >>> 32), channel, (short) (int) (prefixKey << 32 >>> 48),
                    (int) (prefixKey << 48 >>> 48));
            Method buildPrefix = ReflectiveCalls.method(-3604090702376565139L, seed);
            String prefix;
            try {
                prefix = (String) buildPrefix.invoke(null, prefixArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return prefix + decode(-201192450 + -(char) -479, 201192450 + (char) -3814, (int) seed);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String buildTertiaryKey(Channel channel, long seed) {
        try {
            long prefixKey = seed ^ 0x5e64c6bc528L;
            Object[] prefixArgs = ReflectiveCalls.args((int) (prefixKey >>> 32), channel, (short) (int) (prefixKey << 32 >>> 48),
                    (int) (prefixKey << 48 >>> 48));
            Method buildPrefix = ReflectiveCalls.method(8891123853709947125L, seed);
            String prefix;
            try {
                prefix = (String) buildPrefix.invoke(null, prefixArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return prefix + decode(-1527882990 + -(char) -24648, -1527882990 + -(char) -29078, (int) seed);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public AssetResponse getItem(int high, short mid, int low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            Object holder = ReflectiveCalls.field(9154605312774099808L, key).get(this);
            Object[] readArgs = ReflectiveCalls.noArgs();
            Method read = ReflectiveCalls.method(8997713286672887164L, key);
            Object item;
            try {
                item = read.invoke(holder, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (AssetResponse) item;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void updateCurrent(long seed, SessionEvent event) {
        try {
            long refreshKey = seed ^ 0x344553eda321L;
            boolean on = FeatureFlags.isOn();
            RemoteSession session;
            ready: {
                MatchException failure;
                try {
                    session = this;
                    if (!on) {
                        break ready;
                    }
                    Object holder = ReflectiveCalls.field(-2882962549045298282L, seed).get(session);
                    Object[] setArgs = ReflectiveCalls.args((AssetResponse) event);
                    Method set = ReflectiveCalls.method(-3130361123125429460L, seed);
                    try {
                        set.invoke(holder, setArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (event != null) {
                        return;
                    }
                } catch (MatchException error) {
                    try {
                        throw wrapThrowable(error);
                    } catch (MatchException wrapped) {
                        failure = wrapped;
                        throw wrapThrowable(failure);
                    }
                }
                try {
                    session = this;
                    break ready;
                } catch (MatchException error) {
                    failure = error;
                }
                throw wrapThrowable(failure);
            }
            Object[] refreshArgs = ReflectiveCalls.args(refreshKey);
            Method refresh = ReflectiveCalls.method(-2882769169456134902L, seed);
            RemoteSession target = session;
            try {
                refresh.invoke(target, refreshArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public List getItems(long seed) {
        try {
            return (List) ReflectiveCalls.field(1901908232767900227L, seed).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void handleUpdate(long seed) {
        try {
            Object[] scheduleArgs = ReflectiveCalls.args(seed ^ 0x2dd1711945a6L);
            Method schedule = ReflectiveCalls.method(3564952198216049549L, seed);
            try {
                schedule.invoke(this, scheduleArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void cancelScheduled(long seed) {
        try {
            boolean off = FeatureFlags.isOff();
            ScheduledFuture future = (ScheduledFuture) ReflectiveCalls.field(8421452797812764390L, seed)
                    .get(this);
            boolean skip = off;
            ScheduledFuture target;
            boolean interrupt;
            cancel: {
                clear: {
                    MatchException failure;
                    try {
                        target = future;
                        interrupt = skip;
                        if (seed <= 0L) {
                            break cancel;
                        }
                        if (interrupt) {
                            break clear;
                        }
                        if (target == null) {
                            return;
                        }
                    } catch (MatchException error) {
                        try {
                            throw wrapThrowable(error);
                        } catch (MatchException wrapped) {
                            failure = wrapped;
                            throw wrapThrowable(failure);
                        }
                    }
                    try {
                        ReflectiveCalls.field(8421452797812764390L, seed).set(this, null);
                        target = future;
                        break clear;
                    } catch (MatchException error) {
                        failure = error;
                    }
                    throw wrapThrowable(failure);
                }
                interrupt = true;
            }
            Object[] cancelArgs = ReflectiveCalls.args(interrupt);
            Method cancelCall = ReflectiveCalls.method(8640081128578953409L, seed);
            ScheduledFuture cancelTarget = target;
            try {
                cancelCall.invoke(cancelTarget, cancelArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void setActive(boolean active, long seed) {
        try {
            long readKey = seed ^ 0x54984c999608L;
            int readHigh = (int) (readKey >>> 32);
            int readMid = (int) (readKey << 32 >>> 48);
            int readLow = (int) (readKey << 48 >>> 48);
            long storeKey = seed ^ 0x20842bcc7140L;
            long scheduleKey = seed ^ 0x7989d5db9c67L;
            boolean on = FeatureFlags.isOn();
            MatchException failure;
            schedule: {
                stored: {
                    MatchException caught;
                    try {
                        if (!on) {
                            break stored;
                        }
                        if (!active) {
                            break schedule;
                        }
                    } catch (MatchException error) {
                        try {
                            throw wrapThrowable(error);
                        } catch (MatchException wrapped) {
                            caught = wrapped;
                            throw wrapThrowable(caught);
                        }
                    }
                    try {
                        Object[] readArgs = ReflectiveCalls.args(readHigh, (short) readMid, readLow);
                        Method read = ReflectiveCalls.method(1963207707614055768L, seed);
                        long value;
                        try {
                            value = (Long) read.invoke(this, readArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] storeArgs = ReflectiveCalls.args(1L, value, storeKey);
                        Method store = ReflectiveCalls.method(1965699496841090209L, seed);
                        try {
                            store.invoke(this, storeArgs);
                            break stored;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (MatchException error) {
                        caught = error;
                    }
                    throw wrapThrowable(caught);
                }
                try {
                    if (on) {
                        return;
                    }
                } catch (MatchException error) {
                    failure = error;
                    throw wrapThrowable(failure);
                }
            }
            try {
                Object[] readArgs = ReflectiveCalls.args(readHigh, (short) readMid, readLow);
                Method read = ReflectiveCalls.method(1963207707614055768L, seed);
                long value;
                try {
                    value = (Long) read.invoke(this, readArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] scheduleArgs = ReflectiveCalls.pairArgs(value, scheduleKey);
                Method scheduleCall = ReflectiveCalls.method(1964496234044809103L, seed);
                try {
                    scheduleCall.invoke(this, scheduleArgs);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (MatchException error) {
                failure = error;
            }
            throw wrapThrowable(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void updateDeadline(long delay, long seed) {
        try {
            long scheduleKey = seed ^ 0x590dfe17ed27L;
            boolean on = FeatureFlags.isOn();
            long period;
            chosen: {
                fallback: {
                    long candidate;
                    computed: {
                        int sign;
                        signed: {
                            Throwable failure;
                            failed: {
                                Throwable caught;
                                try {
                                    sign = ReflectiveCalls.field(-8709884689382011897L, seed).getBoolean(this)
                                            ? 1 : 0;
                                    if (!on) {
                                        break signed;
                                    }
                                    try {
                                        if (sign != 0) {
                                            try {
                                                candidate = delay;
                                                if (on) {
                                                    sign = candidate < 0L ? -1 : candidate == 0L ? 0 : 1;
                                                    break signed;
                                                }
                                                break computed;
                                            } catch (Throwable error) {
                                                failure = error;
                                                break failed;
                                            }
                                        }
                                        break fallback;
                                    } catch (Throwable error) {
                                        caught = error;
                                    }
                                } catch (Throwable error) {
                                    try {
                                        throw wrapThrowable(error);
                                    } catch (Throwable wrapped) {
                                        caught = wrapped;
                                    }
                                }
                                try {
                                    throw wrapThrowable(caught);
                                } catch (Throwable error) {
                                    failure = error;
                                }
                            }
                            throw wrapThrowable(failure);
                        }
                        candidate = sign <= 0 ? ReflectiveCalls.field(-8709904210974001370L, seed).getLong(null) : delay;
                    }
                    period = candidate;
                    if (seed < 0L) {
                        return;
                    }
                    if (on) {
                        break chosen;
                    }
                }
                TimeUnit unit = TimeUnit.MINUTES;
                Object[] unitArgs = ReflectiveCalls.args(5L);
                Method convert = ReflectiveCalls.method(-8870512778542485679L, seed);
                long limit;
                try {
                    limit = (Long) convert.invoke(unit, unitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    Object[] propertyArgs = ReflectiveCalls.args(decode(-719967510 - -7218, -719967510 - -10253,
                            (int) seed));
                    Method readProperty = ReflectiveCalls.method(-8912622769221027244L, seed);
                    String property;
                    try {
                        property = (String) readProperty.invoke(null, propertyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    limit = Math.min(Long.parseLong(property), limit);
                } catch (Throwable ignored) {}
                period = limit;
            }
            Object[] scheduleArgs = ReflectiveCalls.args(period, delay, scheduleKey);
            Method schedule = ReflectiveCalls.method(-8709705704623372090L, seed);
            try {
                schedule.invoke(this, scheduleArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void scheduleCheck(long initialDelay, long period, long seed) {
        try {
            long prepareKey = seed ^ 0x6783d6941edbL;
            boolean on = FeatureFlags.isOn();
            Object[] prepareArgs = ReflectiveCalls.args(prepareKey);
            Method prepare = ReflectiveCalls.method(7639243444671953136L, seed);
            boolean checked;
            try {
                prepare.invoke(this, prepareArgs);
                checked = on;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ScheduledExecutorService appScheduledExecutorService;
            Runnable runnable;
            long effectivePeriod;
            ready: {
                MatchException failure;
                try {
                    appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
                    runnable = () -> {
                        long taskSeed = 72732077218505L;
                        long itemKey = taskSeed ^ 0x47c5d8c277bL;
                        int itemHigh = (int) (itemKey >>> 32);
                        int itemMid = (int) (itemKey << 32 >>> 48);
                        int itemLow = (int) (itemKey << 48 >>> 48);
                        long retryKey = taskSeed ^ 0x17666b49df50L;
                        boolean off = FeatureFlags.isOff();
                        try {
                            Object[] itemArgs = ReflectiveCalls.args(itemHigh, (short) itemMid, itemLow);
                            Method readItem = ReflectiveCalls.method(6582284524770202570L, taskSeed);
                            AssetResponse item;
                            try {
                                item = (AssetResponse) readItem.invoke(this, itemArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            AssetResponse found = item;
                            if (found != null) {
                                Application application = ApplicationManager.getApplication();
                                Throwable dispatchFailure;
                                dispatched: {
                                    Application app;
                                    try {
                                        app = application;
                                        if (!off) {
                                            if (app == null) {
                                                break dispatched;
                                            }
                                            app = application;
                                        }
                                    } catch (Throwable error) {
                                        throw wrapThrowable(error);
                                    }
                                    try {
                                        Object[] dispatchArgs = ReflectiveCalls.args((Runnable) () -> {
                                            try {
                                                long innerSeed = 120907807554224L;
                                                long taskKey = innerSeed ^ 0x654a736a6b3dL;
                                                long runKey = innerSeed ^ 0x2bae780a437L;
                                                RefreshTask task = new RefreshTask(taskKey, this, found, period);
                                                Object[] runArgs = ReflectiveCalls.args(runKey);
                                                Method run = ReflectiveCalls.method(8678835437630938421L,
                                                        innerSeed);
                                                try {
                                                    run.invoke(task, runArgs);
                                                    return;
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            } catch (Throwable thrown) {
                                                throw rethrow(thrown);
                                            }
                                        });
                                        Method dispatch = ReflectiveCalls.method(6373838612768727904L, taskSeed);
                                        Application targetApp = app;
                                        try {
                                            dispatch.invoke(targetApp, dispatchArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (!off) {
                                            return;
                                        }
                                    } catch (Throwable error) {
                                        dispatchFailure = error;
                                        throw wrapThrowable(dispatchFailure);
                                    }
                                }
                                try {
                                    Object[] retryArgs = ReflectiveCalls.pairArgs(period, retryKey);
                                    Method retry = ReflectiveCalls.method(6373758977037507768L, taskSeed);
                                    try {
                                        retry.invoke(this, retryArgs);
                                        return;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable error) {
                                    dispatchFailure = error;
                                }
                                throw wrapThrowable(dispatchFailure);
                            }
                        } catch (Throwable ignored) {}
                    };
                    effectivePeriod = period;
                    if (!checked) {
                        break ready;
                    }
                } catch (MatchException error) {
                    try {
                        throw wrapThrowable(error);
                    } catch (MatchException wrapped) {
                        failure = wrapped;
                        throw wrapThrowable(failure);
                    }
                }
                try {
                    effectivePeriod = effectivePeriod <= 0L ? ReflectiveCalls.field(7640195455759997441L, seed).getLong(null) : period;
                    break ready;
                } catch (MatchException error) {
                    failure = error;
                }
                throw wrapThrowable(failure);
            }
            Object[] scheduleArgs = ReflectiveCalls.args(runnable, initialDelay, effectivePeriod, TimeUnit.MILLISECONDS);
            Method schedule = ReflectiveCalls.method(7585933565679772962L, seed);
            Object future;
            try {
                future = schedule.invoke(appScheduledExecutorService, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectiveCalls.field(7639342127927619645L, seed).set(this, future);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private boolean trySubmit(long seed) {
        try {
            long productKey = seed ^ 0x260726a9b5faL;
            int productHigh = (int) (productKey >>> 32);
            int productMid = (int) (productKey << 32 >>> 48);
            int productLow = (int) (productKey << 48 >>> 48);
            long infoKey = seed ^ 0x4c118e75fd79L;
            long requestKey = seed ^ 0xd9d3b5c5b5bL;
            long processKey = seed ^ 0x1cba9d629270L;
            long itemKey = seed ^ 0x73782f15e156L;
            int itemHigh = (int) (itemKey >>> 32);
            int itemMid = (int) (itemKey << 32 >>> 48);
            int itemLow = (int) (itemKey << 48 >>> 48);
            long selectKey = seed ^ 0x765e5fa47781L;
            long readKey = seed ^ 0x4d7380921312L;
            int readHigh = (int) (readKey >>> 32);
            int readMid = (int) (readKey << 32 >>> 48);
            int readLow = (int) (readKey << 48 >>> 48);
            long scheduleKey = seed ^ 0x606219d0197dL;
            boolean off = FeatureFlags.isOff();
            try {
                Object backupHolder = ReflectiveCalls.field(-7038203970747828649L, seed).get(this);
                Object[] productArgs = ReflectiveCalls.args(productHigh, (short) productMid, productLow);
                Method readProduct = ReflectiveCalls.method(-7102496722147756542L, seed);
                Object product;
                try {
                    product = readProduct.invoke(backupHolder, productArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] infoArgs = ReflectiveCalls.args(infoKey);
                Method readInfo = ReflectiveCalls.method(-7101045143643185922L, seed);
                ProductInfo info;
                try {
                    info = (ProductInfo) readInfo.invoke(product, infoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                submitted: {
                    SessionException failure;
                    try {
                        if (off) {
                            break submitted;
                        }
                        try {
                            Object[] codeArgs = ReflectiveCalls.noArgs();
                            Method readCode = ReflectiveCalls.method(-7100917283193624204L, seed);
                            String code;
                            try {
                                code = (String) readCode.invoke(info, codeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (code != null) {
                                RequestKind kind = (RequestKind) ReflectiveCalls.field(-7100790202764428046L, seed).get(null);
                                Object[] listArgs = ReflectiveCalls.noArgs();
                                Method emptyList = ReflectiveCalls.method(-7100756618122465880L, seed);
                                List list;
                                try {
                                    list = (List) emptyList.invoke(null, listArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] processArgs = ReflectiveCalls.args(new SessionRequest(info, requestKey, kind, list), processKey);
                                Method process = ReflectiveCalls.method(-7100686343225760972L, seed);
                                try {
                                    process.invoke(this, processArgs);
                                    break submitted;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            return false;
                        } catch (SessionException error) {
                            failure = error;
                        }
                    } catch (SessionException error) {
                        try {
                            throw wrapThrowable(error);
                        } catch (SessionException wrapped) {
                            failure = wrapped;
                        }
                    }
                    throw wrapThrowable(failure);
                }
                Object[] itemArgs = ReflectiveCalls.args(itemHigh, (short) itemMid, itemLow);
                Method readItem = ReflectiveCalls.method(-7100611032629684761L, seed);
                AssetResponse item;
                try {
                    item = (AssetResponse) readItem.invoke(this, itemArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                SessionException failure;
                try {
                    boolean skip = off;
                    if (seed < 0L) {
                        return skip;
                    }
                    if (skip) {
                        return true;
                    }
                    try {
                        if (item != null) {
                            Object[] selectArgs = ReflectiveCalls.args(item, selectKey);
                            Method select = ReflectiveCalls.method(-7035565364424848583L, seed);
                            try {
                                select.invoke(this, selectArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] readArgs = ReflectiveCalls.args(readHigh, (short) readMid, readLow);
                            Method read = ReflectiveCalls.method(-7051318796565444542L, seed);
                            long value;
                            try {
                                value = (Long) read.invoke(this, readArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] scheduleArgs = ReflectiveCalls.pairArgs(value, scheduleKey);
                            Method schedule = ReflectiveCalls.method(-7036501677203072363L, seed);
                            try {
                                schedule.invoke(this, scheduleArgs);
                                return true;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return false;
                    } catch (SessionException error) {
                        failure = error;
                    }
                } catch (SessionException error) {
                    try {
                        throw wrapThrowable(error);
                    } catch (SessionException wrapped) {
                        failure = wrapped;
                    }
                }
                throw wrapThrowable(failure);
            } catch (SessionException | SubmitException ignored) {}
            return false;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public SessionEvent getCurrentRecord() {
        try {
            long seed = 98151303614427L;
            long itemKey = seed ^ 0x1f1ebdba7269L;
            Object[] itemArgs = ReflectiveCalls.args((int) (itemKey >>> 32), (short) (int) (itemKey << 32 >>> 48),
                    (int) (itemKey << 48 >>> 48));
            Method readItem = ReflectiveCalls.method(1029885622984951512L, seed);
            try {
                return (AssetResponse) readItem.invoke(this, itemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void accept(Object request) throws SessionException {
        try {
            long seed = 24867154073629L;
            Object[] requestArgs = ReflectiveCalls.args((SessionRequest) request, seed ^ 0x3f057bb99689L);
            Method process = ReflectiveCalls.method(-7382410396334512179L, seed);
            try {
                process.invoke(this, requestArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void throwFormatted(int index) {
        try {
            long seed = 78227784312759L;
            boolean on = FeatureFlags.isOn();
            String pattern;
            patternChosen: {
                try {
                    switch (index) {
                        case 1:
                            break;
                        default:
                            pattern = decode(749982540 + (char) -28188, -749982540 - 15975, (int) seed);
                            break patternChosen;
                    }
                } catch (MatchException error) {
                    throw wrapThrowable(error);
                }
                pattern = decode(749982540 + (char) -28181, -749982540 - 32482, (int) seed);
            }
            int size;
            sized: {
                MatchException failure;
                try {
                    size = index;
                    if (!on) {
                        break sized;
                    }
                    switch (size) {
                        case 1:
                            size = 2;
                            break sized;
                        default:
                            break;
                    }
                } catch (MatchException error) {
                    try {
                        throw wrapThrowable(error);
                    } catch (MatchException wrapped) {
                        failure = wrapped;
                        throw wrapThrowable(failure);
                    }
                }
                try {
                    size = 3;
                    break sized;
                } catch (MatchException error) {
                    failure = error;
                }
                throw wrapThrowable(failure);
            }
            Object[] params;
            firstSet: {
                MatchException failure;
                secondCase: {
                    MatchException caught;
                    caughtBlock: {
                        firstCase: {
                            MatchException inner;
                            innerBlock: {
                                try {
                                    params = new Object[size];
                                    if (!on) {
                                        break firstSet;
                                    }
                                    switch (index) {
                                        case 1:
                                            break firstCase;
                                        case 2:
                                            break secondCase;
                                        default:
                                            break;
                                    }
                                } catch (MatchException error) {
                                    try {
                                        throw wrapThrowable(error);
                                    } catch (MatchException wrapped) {
                                        inner = wrapped;
                                        break innerBlock;
                                    }
                                }
                                try {
                                    try {
                                        params[0] = decode(749982540 + (char) -28182, -749982540 + -(char) -28957, (int) seed);
                                        if (!on) {
                                            break firstCase;
                                        }
                                        break firstSet;
                                    } catch (MatchException error) {
                                        inner = error;
                                    }
                                } catch (MatchException error) {
                                    caught = error;
                                    break caughtBlock;
                                }
                            }
                            try {
                                throw wrapThrowable(inner);
                            } catch (MatchException error) {
                                caught = error;
                                break caughtBlock;
                            }
                        }
                        try {
                            try {
                                params[0] = decode(749982540 + (char) -28183, 749982540 + 14412, (int) seed);
                                if (!on) {
                                    break secondCase;
                                }
                                break firstSet;
                            } catch (MatchException error) {
                                caught = error;
                            }
                        } catch (MatchException error) {
                            failure = error;
                            throw wrapThrowable(failure);
                        }
                    }
                    try {
                        throw wrapThrowable(caught);
                    } catch (MatchException error) {
                        failure = error;
                        throw wrapThrowable(failure);
                    }
                }
                try {
                    params[0] = decode(749982540 + (char) -28184, 749982540 + 25749, (int) seed);
                    break firstSet;
                } catch (MatchException error) {
                    failure = error;
                }
                throw wrapThrowable(failure);
            }
            secondSet: {
                MatchException failure;
                try {
                    switch (index) {
                        case 1:
                            break;
                        default:
                            params[1] = decode(749982540 + (char) -28177, -749982540 - 29434, (int) seed);
                            if (!on) {
                                break;
                            }
                            break secondSet;
                    }
                } catch (MatchException error) {
                    try {
                        throw wrapThrowable(error);
                    } catch (MatchException wrapped) {
                        failure = wrapped;
                        throw wrapThrowable(failure);
                    }
                }
                try {
                    params[1] = decode(749982540 + (char) -28178, 749982540 + 22650, (int) seed);
                    break secondSet;
                } catch (MatchException error) {
                    failure = error;
                }
                throw wrapThrowable(failure);
            }
            thirdSet: {
                MatchException failure;
                thirdCase: {
                    MatchException caught;
                    thirdFailed: {
                        try {
                            switch (index) {
                                case 1:
                                    break;
                                case 2:
                                    break thirdCase;
                                default:
                                    params[2] = decode(749982540 + (char) -28179, -749982540 + -(char) -27723, (int) seed);
                                    if (!on) {
                                        break;
                                    }
                                    break thirdSet;
                            }
                        } catch (MatchException error) {
                            try {
                                throw wrapThrowable(error);
                            } catch (MatchException wrapped) {
                                caught = wrapped;
                                break thirdFailed;
                            }
                        }
                        try {
                            try {
                                if (!on) {
                                    break thirdCase;
                                }
                                break thirdSet;
                            } catch (MatchException error) {
                                caught = error;
                            }
                        } catch (MatchException error) {
                            failure = error;
                            throw wrapThrowable(failure);
                        }
                    }
                    try {
                        throw wrapThrowable(caught);
                    } catch (MatchException error) {
                        failure = error;
                        throw wrapThrowable(failure);
                    }
                }
                try {
                    params[2] = decode(749982540 + (char) -28180, 749982540 + 32039, (int) seed);
                    break thirdSet;
                } catch (MatchException error) {
                    failure = error;
                }
                throw wrapThrowable(failure);
            }
            RuntimeException exception;
            created: {
                String message;
                try {
                    message = String.format(pattern, params);
                    switch (index) {
                        case 1:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break created;
                    }
                } catch (MatchException error) {
                    throw wrapThrowable(error);
                }
                exception = new IllegalStateException(message);
            }
            throw exception;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Throwable wrapThrowable(Throwable throwable) {
        return throwable;
    }

    // Decodes one entry of the string table and caches the result.
    private static String decode(int index, int key, int seed) {
        int slot = (index ^ seed ^ 0xffffc294) & 0xffff;
        if (decodeCache[slot] == null) {
            char[] chars = stringTable[slot].toCharArray();
            int offsetA;
            switch (chars[0] & 0xff) {
                case 0:
                    offsetA = 244;
                    break;
                case 1:
                    offsetA = 188;
                    break;
                case 2:
                    offsetA = 68;
                    break;
                case 3:
                    offsetA = 243;
                    break;
                case 4:
                    offsetA = 73;
                    break;
                case 5:
                    offsetA = 70;
                    break;
                case 6:
                    offsetA = 252;
                    break;
                case 7:
                    offsetA = 20;
                    break;
                case 8:
                    offsetA = 31;
                    break;
                case 9:
                    offsetA = 169;
                    break;
                case 10:
                    offsetA = 5;
                    break;
                case 11:
                    offsetA = 71;
                    break;
                case 12:
                    offsetA = 180;
                    break;
                case 13:
                    offsetA = 3;
                    break;
                case 14:
                    offsetA = 38;
                    break;
                case 15:
                    offsetA = 197;
                    break;
                case 16:
                    offsetA = 142;
                    break;
                case 17:
                    offsetA = 235;
                    break;
                case 18:
                    offsetA = 228;
                    break;
                case 19:
                    offsetA = 164;
                    break;
                case 20:
                    offsetA = 216;
                    break;
                case 21:
                    offsetA = 138;
                    break;
                case 22:
                    offsetA = 34;
                    break;
                case 23:
                    offsetA = 146;
                    break;
                case 24:
                    offsetA = 215;
                    break;
                case 25:
                    offsetA = 147;
                    break;
                case 26:
                    offsetA = 76;
                    break;
                case 27:
                    offsetA = 92;
                    break;
                case 28:
                    offsetA = 45;
                    break;
                case 29:
                    offsetA = 193;
                    break;
                case 30:
                    offsetA = 196;
                    break;
                case 31:
                    offsetA = 55;
                    break;
                case 32:
                    offsetA = 80;
                    break;
                case 33:
                    offsetA = 239;
                    break;
                case 34:
                    offsetA = 143;
                    break;
                case 35:
                    offsetA = 15;
                    break;
                case 36:
                    offsetA = 88;
                    break;
                case 37:
                    offsetA = 218;
                    break;
                case 38:
                    offsetA = 52;
                    break;
                case 39:
                    offsetA = 77;
                    break;
                case 40:
                    offsetA = 104;
                    break;
                case 41:
                    offsetA = 35;
                    break;
                case 42:
                    offsetA = 63;
                    break;
                case 43:
                    offsetA = 172;
                    break;
                case 44:
                    offsetA = 226;
                    break;
                case 45:
                    offsetA = 91;
                    break;
                case 46:
                    offsetA = 186;
                    break;
                case 47:
                    offsetA = 210;
                    break;
                case 48:
                    offsetA = 154;
                    break;
                case 49:
                    offsetA = 253;
                    break;
                case 50:
                    offsetA = 175;
                    break;
                case 51:
                    offsetA = 219;
                    break;
                case 52:
                    offsetA = 205;
                    break;
                case 53:
                    offsetA = 72;
                    break;
                case 54:
                    offsetA = 22;
                    break;
                case 55:
                    offsetA = 133;
                    break;
                case 56:
                    offsetA = 87;
                    break;
                case 57:
                    offsetA = 93;
                    break;
                case 58:
                    offsetA = 250;
                    break;
                case 59:
                    offsetA = 155;
                    break;
                case 60:
                    offsetA = 178;
                    break;
                case 61:
                    offsetA = 82;
                    break;
                case 62:
                    offsetA = 94;
                    break;
                case 63:
                    offsetA = 254;
                    break;
                case 64:
                    offsetA = 106;
                    break;
                case 65:
                    offsetA = 12;
                    break;
                case 66:
                    offsetA = 18;
                    break;
                case 67:
                    offsetA = 123;
                    break;
                case 68:
                    offsetA = 32;
                    break;
                case 69:
                    offsetA = 249;
                    break;
                case 70:
                    offsetA = 95;
                    break;
                case 71:
                    offsetA = 152;
                    break;
                case 72:
                    offsetA = 6;
                    break;
                case 73:
                    offsetA = 148;
                    break;
                case 74:
                    offsetA = 97;
                    break;
                case 75:
                    offsetA = 101;
                    break;
                case 76:
                    offsetA = 124;
                    break;
                case 77:
                    offsetA = 246;
                    break;
                case 78:
                    offsetA = 23;
                    break;
                case 79:
                    offsetA = 81;
                    break;
                case 80:
                    offsetA = 121;
                    break;
                case 81:
                    offsetA = 234;
                    break;
                case 82:
                    offsetA = 217;
                    break;
                case 83:
                    offsetA = 207;
                    break;
                case 84:
                    offsetA = 136;
                    break;
                case 85:
                    offsetA = 223;
                    break;
                case 86:
                    offsetA = 41;
                    break;
                case 87:
                    offsetA = 168;
                    break;
                case 88:
                    offsetA = 102;
                    break;
                case 89:
                    offsetA = 13;
                    break;
                case 90:
                    offsetA = 165;
                    break;
                case 91:
                    offsetA = 96;
                    break;
                case 92:
                    offsetA = 40;
                    break;
                case 93:
                    offsetA = 129;
                    break;
                case 94:
                    offsetA = 160;
                    break;
                case 95:
                    offsetA = 57;
                    break;
                case 96:
                    offsetA = 119;
                    break;
                case 97:
                    offsetA = 127;
                    break;
                case 98:
                    offsetA = 43;
                    break;
                case 99:
                    offsetA = 171;
                    break;
                case 100:
                    offsetA = 247;
                    break;
                case 101:
                    offsetA = 153;
                    break;
                case 102:
                    offsetA = 8;
                    break;
                case 103:
                    offsetA = 224;
                    break;
                case 104:
                    offsetA = 240;
                    break;
                case 105:
                    offsetA = 163;
                    break;
                case 106:
                    offsetA = 78;
                    break;
                case 107:
                    offsetA = 21;
                    break;
                case 108:
                    offsetA = 130;
                    break;
                case 109:
                    offsetA = 110;
                    break;
                case 110:
                    offsetA = 140;
                    break;
                case 111:
                    offsetA = 232;
                    break;
                case 112:
                    offsetA = 64;
                    break;
                case 113:
                    offsetA = 47;
                    break;
                case 114:
                    offsetA = 181;
                    break;
                case 115:
                    offsetA = 90;
                    break;
                case 116:
                    offsetA = 220;
                    break;
                case 117:
                    offsetA = 177;
                    break;
                case 118:
                    offsetA = 2;
                    break;
                case 119:
                    offsetA = 159;
                    break;
                case 120:
                    offsetA = 201;
                    break;
                case 121:
                    offsetA = 209;
                    break;
                case 122:
                    offsetA = 100;
                    break;
                case 123:
                    offsetA = 58;
                    break;
                case 124:
                    offsetA = 170;
                    break;
                case 125:
                    offsetA = 120;
                    break;
                case 126:
                    offsetA = 98;
                    break;
                case 127:
                    offsetA = 231;
                    break;
                case 128:
                    offsetA = 139;
                    break;
                case 129:
                    offsetA = 48;
                    break;
                case 130:
                    offsetA = 221;
                    break;
                case 131:
                    offsetA = 42;
                    break;
                case 132:
                    offsetA = 149;
                    break;
                case 133:
                    offsetA = 89;
                    break;
                case 134:
                    offsetA = 105;
                    break;
                case 135:
                    offsetA = 229;
                    break;
                case 136:
                    offsetA = 62;
                    break;
                case 137:
                    offsetA = 245;
                    break;
                case 138:
                    offsetA = 182;
                    break;
                case 139:
                    offsetA = 10;
                    break;
                case 140:
                    offsetA = 185;
                    break;
                case 141:
                    offsetA = 83;
                    break;
                case 142:
                    offsetA = 17;
                    break;
                case 143:
                    offsetA = 53;
                    break;
                case 144:
                    offsetA = 145;
                    break;
                case 145:
                    offsetA = 198;
                    break;
                case 146:
                    offsetA = 99;
                    break;
                case 147:
                    offsetA = 25;
                    break;
                case 148:
                    offsetA = 51;
                    break;
                case 149:
                    offsetA = 29;
                    break;
                case 150:
                    offsetA = 166;
                    break;
                case 151:
                    offsetA = 255;
                    break;
                case 152:
                    offsetA = 107;
                    break;
                case 153:
                    offsetA = 113;
                    break;
                case 154:
                    offsetA = 194;
                    break;
                case 155:
                    offsetA = 251;
                    break;
                case 156:
                    offsetA = 158;
                    break;
                case 157:
                    offsetA = 144;
                    break;
                case 158:
                    offsetA = 179;
                    break;
                case 159:
                    offsetA = 56;
                    break;
                case 160:
                    offsetA = 114;
                    break;
                case 161:
                    offsetA = 109;
                    break;
                case 162:
                    offsetA = 117;
                    break;
                case 163:
                    offsetA = 50;
                    break;
                case 164:
                    offsetA = 36;
                    break;
                case 165:
                    offsetA = 187;
                    break;
                case 166:
                    offsetA = 190;
                    break;
                case 167:
                    offsetA = 46;
                    break;
                case 168:
                    offsetA = 233;
                    break;
                case 169:
                    offsetA = 128;
                    break;
                case 170:
                    offsetA = 33;
                    break;
                case 171:
                    offsetA = 131;
                    break;
                case 172:
                    offsetA = 150;
                    break;
                case 173:
                    offsetA = 108;
                    break;
                case 174:
                    offsetA = 167;
                    break;
                case 175:
                    offsetA = 60;
                    break;
                case 176:
                    offsetA = 225;
                    break;
                case 177:
                    offsetA = 67;
                    break;
                case 178:
                    offsetA = 126;
                    break;
                case 179:
                    offsetA = 236;
                    break;
                case 180:
                    offsetA = 227;
                    break;
                case 181:
                    offsetA = 135;
                    break;
                case 182:
                    offsetA = 74;
                    break;
                case 183:
                    offsetA = 122;
                    break;
                case 184:
                    offsetA = 151;
                    break;
                case 185:
                    offsetA = 189;
                    break;
                case 186:
                    offsetA = 1;
                    break;
                case 187:
                    offsetA = 162;
                    break;
                case 188:
                    offsetA = 204;
                    break;
                case 189:
                    offsetA = 111;
                    break;
                case 190:
                    offsetA = 24;
                    break;
                case 191:
                    offsetA = 49;
                    break;
                case 192:
                    offsetA = 208;
                    break;
                case 193:
                    offsetA = 115;
                    break;
                case 194:
                    offsetA = 132;
                    break;
                case 195:
                    offsetA = 75;
                    break;
                case 196:
                    offsetA = 39;
                    break;
                case 197:
                    offsetA = 103;
                    break;
                case 198:
                    offsetA = 213;
                    break;
                case 199:
                    offsetA = 195;
                    break;
                case 200:
                    offsetA = 161;
                    break;
                case 201:
                    offsetA = 26;
                    break;
                case 202:
                    offsetA = 242;
                    break;
                case 203:
                    offsetA = 7;
                    break;
                case 204:
                    offsetA = 191;
                    break;
                case 205:
                    offsetA = 214;
                    break;
                case 206:
                    offsetA = 37;
                    break;
                case 207:
                    offsetA = 134;
                    break;
                case 208:
                    offsetA = 206;
                    break;
                case 209:
                    offsetA = 238;
                    break;
                case 210:
                    offsetA = 125;
                    break;
                case 211:
                    offsetA = 248;
                    break;
                case 212:
                    offsetA = 4;
                    break;
                case 213:
                    offsetA = 174;
                    break;
                case 214:
                    offsetA = 211;
                    break;
                case 215:
                    offsetA = 200;
                    break;
                case 216:
                    offsetA = 44;
                    break;
                case 217:
                    offsetA = 65;
                    break;
                case 218:
                    offsetA = 157;
                    break;
                case 219:
                    offsetA = 16;
                    break;
                case 220:
                    offsetA = 19;
                    break;
                case 221:
                    offsetA = 230;
                    break;
                case 222:
                    offsetA = 27;
                    break;
                case 223:
                    offsetA = 202;
                    break;
                case 224:
                    offsetA = 11;
                    break;
                case 225:
                    offsetA = 118;
                    break;
                case 226:
                    offsetA = 59;
                    break;
                case 227:
                    offsetA = 28;
                    break;
                case 228:
                    offsetA = 79;
                    break;
                case 229:
                    offsetA = 212;
                    break;
                case 230:
                    offsetA = 237;
                    break;
                case 231:
                    offsetA = 241;
                    break;
                case 232:
                    offsetA = 69;
                    break;
                case 233:
                    offsetA = 137;
                    break;
                case 234:
                    offsetA = 112;
                    break;
                case 235:
                    offsetA = 54;
                    break;
                case 236:
                    offsetA = 183;
                    break;
                case 237:
                    offsetA = 9;
                    break;
                case 238:
                    offsetA = 141;
                    break;
                case 239:
                    offsetA = 222;
                    break;
                case 240:
                    offsetA = 86;
                    break;
                case 241:
                    offsetA = 0;
                    break;
                case 242:
                    offsetA = 192;
                    break;
                case 243:
                    offsetA = 66;
                    break;
                case 244:
                    offsetA = 116;
                    break;
                case 245:
                    offsetA = 84;
                    break;
                case 246:
                    offsetA = 30;
                    break;
                case 247:
                    offsetA = 203;
                    break;
                case 248:
                    offsetA = 173;
                    break;
                case 249:
                    offsetA = 176;
                    break;
                case 250:
                    offsetA = 199;
                    break;
                case 251:
                    offsetA = 156;
                    break;
                case 252:
                    offsetA = 184;
                    break;
                case 253:
                    offsetA = 61;
                    break;
                case 254:
                    offsetA = 85;
                    break;
                default:
                    offsetA = 14;
                    break;
            }
            int offsetB = offsetA;
            int mixed;
            int keyA = ((mixed = key ^ seed) & 0xff) - offsetB;
            if (keyA < 0) {
                keyA += 256;
            }
            int keyB = ((mixed & 0xffff) >>> 8) - offsetB;
            if (keyB < 0) {
                keyB += 256;
            }
            for (int idx = 0; idx < chars.length; idx++) {
                int parity = idx % 2;
                int position = idx;
                char c = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (c ^ keyA);
                    keyA = ((keyA >>> 3 | keyA << 5) ^ chars[idx]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ keyB);
                    keyB = ((keyB >>> 3 | keyB << 5) ^ chars[idx]) & 0xff;
                }
            }
            decodeCache[slot] = new String(chars).intern();
        }
        return decodeCache[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
