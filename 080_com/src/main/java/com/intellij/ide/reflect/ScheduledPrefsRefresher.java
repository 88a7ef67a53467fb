package com.intellij.ide.reflect;

import com.intellij.account.common.BuildContext;
import com.intellij.ide.Prefs;
import com.intellij.ide.common.BuildInfoSource;
import com.intellij.ide.common.Cancelled;
import com.intellij.ide.common.Context;
import com.intellij.ide.common.Host;
import com.intellij.ide.common.Missing;
import com.intellij.ide.common.model.Profile;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.beans.ContentException;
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

// Methods and fields reached through ReflectionHelper are resolved from the numeric ids passed to it.
public class ScheduledPrefsRefresher extends AbstractStore implements Host {

    private static final Logger LOG;
    private static final long hourInterval;
    private static final long dayInterval;
    private final AtomicReference<LicensedAsset> pendingEntry = new AtomicReference<>(null);
    private final long sourceId;
    private final StringTable scope;
    private final AssetStore settings;
    private final AtomicBoolean disabled;
    @NotNull
    private final Dispatcher dispatcher;
    private volatile ScheduledFuture<?> refreshTask;
    private final AtomicBoolean running;
    private volatile List<LicensedAsset> entries;
    private volatile boolean refreshing;
    private volatile long lastUpdate;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        try {
            long key = 132446256712457L;
            String[] table = new String[28];
            int count = 0;
            String data = "";
            int length = ""
                    .length();
            char chunkLength = '7';
            int offset = -1;
            chunks: while (true) {
                int mask = 106;
                offset++;
                String chunk = data.substring(offset, offset + chunkLength);
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    int previousStage = stage;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int index = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int salt = mask;
                    int pending;
                    if (charCount <= 1) {
                        pending = 0;
                    } else {
                        pending = 1;
                    }
                    while (true) {
                        if (pending != 0) {
                            int bound = limit;
                            char[] boundChars = buffer;
                            int boundSalt = salt;
                            limit = bound;
                            if (bound <= index) {
                                String value = new String(buffer).intern();
                                int valueLimit = limit;
                                switch (currentStage) {
                                    case 0:
                                        {
                                            table[count++] = value;
                                            if ((offset += chunkLength) < length) {
                                                chunkLength = data.charAt(offset);
                                                break;
                                            }
                                            encodedStrings = table;
                                            decodedStrings = new String[28];
                                            LOG = Logger.getInstance(decodeString(1944816660 - (char) -10763,
                                                    -1944816660 - -(char) -2665, (int) key));
                                            TimeUnit hours = TimeUnit.HOURS;
                                            Object[] hourArgs = ReflectionHelper.args(1L);
                                            Method hourMethod = ReflectionHelper.method(5263477570862444411L, key);
                                            long hour;
                                            try {
                                                hour = (Long) hourMethod.invoke(hours, hourArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            hourInterval = hour;
                                            TimeUnit days = TimeUnit.DAYS;
                                            Object[] dayArgs = ReflectionHelper.args(2L);
                                            Method dayMethod = ReflectionHelper.method(5263477570862444411L, key);
                                            long twoDays;
                                            try {
                                                twoDays = (Long) dayMethod.invoke(days, dayArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            dayInterval = twoDays;
                                            break chunks;
                                        }
                                    default:
                                        table[count++] = value;
                                        if ((offset += chunkLength) < length) {
                                            chunkLength = data.charAt(offset);
                                            continue chunks;
                                        }
                                        data = "";
                                        length = ""
                                                .length();
                                        chunkLength = '\u0006';
                                        offset = -1;
                                        break;
                                }
                                mask = 8;
                                offset++;
                                chunk = data.substring(offset, offset + chunkLength);
                                stage = 0;
                                break;
                            }
                            pending = 0;
                            continue;
                        }
                        int saltValue = salt;
                        char[] target = buffer;
                        int position = index;
                        while (true) {
                            char[] targetChars = target;
                            int targetIndex = position;
                            int targetSalt = saltValue;
                            char current = target[position];
                            int shift;
                            switch (index % 7) {
                                case 0:
                                    shift = 102;
                                    break;
                                case 1:
                                    shift = 18;
                                    break;
                                case 2:
                                    shift = 2;
                                    break;
                                case 3:
                                    shift = 95;
                                    break;
                                case 4:
                                    shift = 106;
                                    break;
                                case 5:
                                    shift = 121;
                                    break;
                                default:
                                    shift = 61;
                                    break;
                            }
                            targetChars[targetIndex] = (char) (current ^ (targetSalt ^ shift));
                            index++;
                            if (salt != 0) {
                                pending = 1;
                                break;
                            }
                            saltValue = salt;
                            target = buffer;
                            position = salt;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public ScheduledPrefsRefresher(@NotNull BuildInfoSource source, StringTable table, long key) {
        long superKey = key ^ 0x6acd89b6e96fL;
        int superKeyHigh = (int) (superKey >>> 32);
        int superKeyMid = (int) (superKey << 32 >>> 48);
        int superKeyLow = (int) (superKey << 48 >>> 48);
        long enabledKey = key ^ 0x6e0f02b0fac2L;
        long sourceKey = key ^ 0x2b468ba51a4eL;
        long idKey = key ^ 0x526b00072474L;
        int idKeyHigh = (int) (idKey >>> 32);
        int idKeyMid = (int) (idKey << 32 >>> 48);
        int idKeyLow = (int) (idKey << 48 >>> 48);
        long storeKey = key ^ 0x569c8c5c9814L;
        long dispatcherKey = key ^ 0xcdf523eeb52L;
        if (source == null) {
            throwFormatted(0);
        }
        super(source, superKeyHigh, (short) superKeyMid, (short) superKeyLow);
        try {
            Object[] enabledArgs = ReflectionHelper.args(enabledKey);
            Method enabledMethod = ReflectionHelper.method(8448972446339034251L, key);
            boolean isDisabled;
            try {
                isDisabled = !(Boolean) enabledMethod.invoke(null, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.disabled = new AtomicBoolean(isDisabled);
            running = new AtomicBoolean(false);
            Object[] entriesArgs = ReflectionHelper.noArgs();
            Method entriesMethod = ReflectionHelper.method(8465337146307604932L, key);
            Object initialEntries;
            try {
                initialEntries = entriesMethod.invoke(null, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionHelper.field(8571408365856369528L, key).set(this, initialEntries);
            ReflectionHelper.field(8572313388036939362L, key).setBoolean(this, false);
            ReflectionHelper.field(8568567641488989141L, key).setLong(this, -1L);
            scope = table;
            Object[] sourceArgs = ReflectionHelper.args(sourceKey);
            Method sourceMethod = ReflectionHelper.method(8565748787512977947L, key);
            Object sourceValue;
            try {
                sourceValue = sourceMethod.invoke(source, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] idArgs = ReflectionHelper.args(idKeyHigh, (short) idKeyMid, (short) idKeyLow, sourceValue);
            Method idMethod = ReflectionHelper.method(8560068383175375679L, key);
            int id;
            try {
                id = (Integer) idMethod.invoke(null, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            sourceId = id;
            Object[] storeArgs = ReflectionHelper.args(storeKey);
            Method storeMethod = ReflectionHelper.method(8559983640000885288L, key);
            AssetStore store;
            try {
                store = (AssetStore) storeMethod.invoke(source, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            settings = store;
            dispatcher = new Dispatcher(table, source, dispatcherKey);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private String lookupName(int keyHigh, short keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long holderKey = key ^ 0x4bfd18ca5cc7L;
            long nameKey = key ^ 0x2717ec8b72d7L;
            try {
                Object owner = ReflectionHelper.field(-4506678260665418078L, key).get(this);
                Object[] holderArgs = ReflectionHelper.args(holderKey);
                Method holderMethod = ReflectionHelper.method(-4396531982448653823L, key);
                Object holder;
                try {
                    holder = holderMethod.invoke(owner, holderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nameArgs = ReflectionHelper.args(nameKey);
                Method nameMethod = ReflectionHelper.method(-4395594054311000719L, key);
                String name;
                try {
                    name = (String) nameMethod.invoke(holder, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (keyLow < 0 && name == null) {
                    Object[] failArgs = ReflectionHelper.args(1);
                    Method failMethod = ReflectionHelper.method(-4514697933741124276L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return name;
            } catch (MatchException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void putHandler(int keyHigh, short keyMid, BuildContext handler, short keyLow) throws ErrorDetails {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long handlerKey = key ^ 0x1c8f5e64fb6dL;
            Object target = ReflectionHelper.field(4282763299207072308L, key).get(this);
            Object[] handlerArgs = ReflectionHelper.args(handlerKey, handler);
            Method handlerMethod = ReflectionHelper.method(4274410585012819875L, key);
            try {
                handlerMethod.invoke(target, handlerArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void updateHandler(long key, ActionRequest request) throws Cancelled {
        try {
            long findKey = key ^ 0x7a0fdd9253b4L;
            long applyKey = key ^ 0x472a37349b85L;
            BuildContext handler = null;
            try {
                Object[] findArgs = ReflectionHelper.args(findKey, request);
                Method findMethod = ReflectionHelper.method(-8409739548326650166L, key);
                try {
                    handler = (BuildContext) findMethod.invoke(this, findArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable e) {
                Object[] applyArgs = ReflectionHelper.args(applyKey, handler);
                Method applyMethod = ReflectionHelper.method(-8591836763758893787L, key);
                try {
                    applyMethod.invoke(this, applyArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                throw e;
            }
            Object[] applyArgs = ReflectionHelper.args(applyKey, handler);
            Method applyMethod = ReflectionHelper.method(-8591836763758893787L, key);
            try {
                applyMethod.invoke(this, applyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private BuildContext findHandler(@NotNull long key, @NotNull ActionRequest request) throws Cancelled {
        try {
            long sessionKey = key ^ 0x43a962e7c2e3L;
            long placeKey = key ^ 0x508b23e8f379L;
            long formatKey = key ^ 0x24f41f4c3e5L;
            long productKey = key ^ 0x73822767b56fL;
            long productNameKey = key ^ 0x3a3e59e75153L;
            long missingKey = key ^ 0x394bbe62fa2eL;
            long registerKey = key ^ 0x79ad8babe714L;
            long versionKey = key ^ 0x339ee3c46057L;
            String[] markers = StringTable.markers();
            try {
                if (request == null) {
                    Object[] failArgs = ReflectionHelper.args(2);
                    Method failMethod = ReflectionHelper.method(-2817126991430841101L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (Cancelled e) {
                throw unwrap(e);
            }
            Object[] resetArgs = ReflectionHelper.noArgs();
            Method resetMethod = ReflectionHelper.method(-2634936868378779696L, key);
            Object emptyEntries;
            try {
                emptyEntries = resetMethod.invoke(null, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionHelper.field(-2817006142662081172L, key).set(this, emptyEntries);
            Object store = ReflectionHelper.field(-2817468250589448839L, key).get(this);
            Object[] sessionArgs = ReflectionHelper.args(sessionKey, request);
            Method sessionMethod = ReflectionHelper.method(-2817502912511555064L, key);
            Session session;
            try {
                session = (Session) sessionMethod.invoke(store, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Session activeSession = session;
            Object[] candidatesArgs = ReflectionHelper.noArgs();
            Method candidatesMethod = ReflectionHelper.method(-2817287213174868102L, key);
            List candidates;
            try {
                candidates = (List) candidatesMethod.invoke(activeSession, candidatesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result;
            found: {
                int state;
                single: {
                    populated: {
                        Cancelled failure;
                        Cancelled rethrown;
                        failed: {
                            try {
                                Object[] emptyArgs = ReflectionHelper.noArgs();
                                Method emptyMethod = ReflectionHelper.method(-2636363324144602281L, key);
                                try {
                                    state = ((Boolean) emptyMethod.invoke(candidates, emptyArgs)).booleanValue() ? 1 : 0;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (markers == null) {
                                    break single;
                                }
                                if (state == 0) {
                                    break populated;
                                }
                            } catch (Cancelled e) {
                                try {
                                    throw unwrap(e);
                                } catch (Cancelled ex) {
                                    failure = ex;
                                    break failed;
                                }
                            }
                            String message;
                            chosen: {
                                int messageIndex;
                                byIndex: {
                                    caseOne: {
                                        caseTwo: {
                                            try {
                                                try {
                                                    int[] placeMap = (int[]) ReflectionHelper.field(-2817402880810243651L, key).get(null);
                                                    Object[] placeArgs = ReflectionHelper.args(placeKey);
                                                    Method placeMethod = ReflectionHelper.method(-2817920328259485357L, key);
                                                    Place place;
                                                    try {
                                                        place = (Place) placeMethod.invoke(request, placeArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    messageIndex = placeMap[place.ordinal()];
                                                    if (key <= 0L) {
                                                        break byIndex;
                                                    }
                                                    switch (messageIndex) {
                                                        case 1:
                                                            break caseOne;
                                                        case 2:
                                                            break caseTwo;
                                                        case 3:
                                                            messageIndex = 771609090 - (char) -21961;
                                                            break byIndex;
                                                        default:
                                                            break;
                                                    }
                                                } catch (Cancelled e) {
                                                    failure = e;
                                                    break failed;
                                                }
                                                throw new MatchException(null, null);
                                            } catch (Cancelled e) {
                                                rethrown = e;
                                                throw unwrap(rethrown);
                                            }
                                        }
                                        message = decodeString(771609090 - (char) -21958, 771609090 - 27729, (int) key);
                                        break chosen;
                                    }
                                    message = decodeString(771609090 - (char) -21959, 771609090 - 31795, (int) key);
                                    break chosen;
                                }
                                message = decodeString(messageIndex, -771609090 - -31073, (int) key);
                            }
                            String format = message;
                            Object[] titleArgs = ReflectionHelper.args(formatKey,
                                    decodeString(771609090 - (char) -21960, 771609090 - (char) -20671, (int) key),
                                    new Object[0]);
                            Method titleMethod = ReflectionHelper.method(-2645813963702243086L, key);
                            String title;
                            try {
                                title = (String) titleMethod.invoke(null, titleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] formatValues = new Object[1];
                            Object[] productArgs = ReflectionHelper.args(productKey);
                            Method productMethod = ReflectionHelper.method(-2817154444765302142L, key);
                            Object product;
                            try {
                                product = productMethod.invoke(request, productArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] productNameArgs = ReflectionHelper.args(productNameKey);
                            Method productNameMethod = ReflectionHelper.method(-2820598355572390395L, key);
                            String productName;
                            try {
                                productName = (String) productNameMethod.invoke(product, productNameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            formatValues[0] = productName;
                            Object[] detailArgs = ReflectionHelper.args(formatKey, format, formatValues);
                            Method detailMethod = ReflectionHelper.method(-2645813963702243086L, key);
                            String detail;
                            try {
                                detail = (String) detailMethod.invoke(null, detailArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new Missing(title, missingKey, detail);
                        }
                        try {
                            throw unwrap(failure);
                        } catch (Cancelled e) {
                            rethrown = e;
                        }
                        throw unwrap(rethrown);
                    }
                    try {
                        Object[] copyArgs = ReflectionHelper.args(candidates);
                        Method copyMethod = ReflectionHelper.method(-2817216385643206073L, key);
                        Object copied;
                        try {
                            copied = copyMethod.invoke(null, copyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ReflectionHelper.field(-2817006142662081172L, key).set(this, copied);
                        Object[] updatedArgs = ReflectionHelper.noArgs();
                        Method updatedMethod = ReflectionHelper.method(-2818838346587287138L, key);
                        long updated;
                        try {
                            updated = (Long) updatedMethod.invoke(activeSession, updatedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] registerArgs = ReflectionHelper.longArgs(updated, registerKey);
                        Method registerMethod = ReflectionHelper.method(-2818960714837649175L, key);
                        try {
                            registerMethod.invoke(this, registerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] dateArgs = ReflectionHelper.noArgs();
                        Method dateMethod = ReflectionHelper.method(-2818752970660363018L, key);
                        long date;
                        try {
                            date = (Long) dateMethod.invoke(activeSession, dateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] timeArgs = ReflectionHelper.noArgs();
                        Method timeMethod = ReflectionHelper.method(-2818792024977016005L, key);
                        long time;
                        try {
                            time = (Long) timeMethod.invoke(activeSession, timeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] versionArgs = ReflectionHelper.args(date, time, versionKey);
                        Method versionMethod = ReflectionHelper.method(-2819172670964110949L, key);
                        try {
                            versionMethod.invoke(this, versionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        result = candidates;
                        Object[] sizeArgs = markers;
                        if (key > 0L) {
                            if (sizeArgs == null) {
                                break found;
                            }
                            sizeArgs = ReflectionHelper.noArgs();
                        }
                        Method sizeMethod = ReflectionHelper.method(-2620226480885935491L, key);
                        Object sizeTarget = result;
                        Object[] sizeCallArgs = sizeArgs;
                        try {
                            state = (Integer) sizeMethod.invoke(sizeTarget, sizeCallArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Cancelled e) {
                        throw unwrap(e);
                    }
                }
                try {
                    if (state != 1) {
                        return null;
                    }
                    Object[] firstArgs = ReflectionHelper.args(0);
                    Method firstMethod = ReflectionHelper.method(-2620928255574501369L, key);
                    try {
                        result = firstMethod.invoke(candidates, firstArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Cancelled e) {
                    throw unwrap(e);
                }
            }
            return (BuildContext) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static LicensedAsset createAsset(String primary, String secondary, Context context, Date start, Date end, long key,
            EncodedAsset asset) throws Cancelled, ContentException {
        try {
            long nameKey = key ^ 0x5275dd4ded3L;
            long createKey = key ^ 0x1124be6b7dbdL;
            int createKeyHigh = (int) (createKey >>> 32);
            int createKeyMid = (int) (createKey << 32 >>> 48);
            int createKeyLow = (int) (createKey << 48 >>> 48);
            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method nameMethod = ReflectionHelper.method(7997148633145731445L, key);
            Object name;
            try {
                name = nameMethod.invoke(context, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] createArgs = ReflectionHelper.args(primary, createKeyHigh, secondary, name, (short) createKeyMid, start,
                    end, (short) createKeyLow, asset);
            Method createMethod = ReflectionHelper.method(7874382160855748653L, key);
            try {
                return (LicensedAsset) createMethod.invoke(null, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void reconcile(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long currentKey = key ^ 0x10b052dbae98L;
            long enabledKey = key ^ 0x413f612fbdd7L;
            int enabledHigh = (int) (enabledKey >>> 32);
            int enabledMid = (int) (enabledKey << 32 >>> 48);
            int enabledLow = (int) (enabledKey << 48 >>> 48);
            long accountKey = key ^ 0x4a53a3d8b489L;
            long activeKey = key ^ 0x11032bb6f23cL;
            long defaultNameKey = key ^ 0x4a743bc8510L;
            long defaultDataKey = key ^ 0x427fdc477432L;
            long defaultStampKey = key ^ 0x13dd3fba6794L;
            int defaultStampHigh = (int) (defaultStampKey >>> 32);
            int defaultStampMid = (int) (defaultStampKey << 32 >>> 48);
            int defaultStampLow = (int) (defaultStampKey << 48 >>> 48);
            long defaultCreateKey = key ^ 0x968f1dca5b4L;
            long profileKey = key ^ 0x5bc10d7bddbdL;
            long flagKey = key ^ 0x4ec4afec2091L;
            long assetDataKey = key ^ 0x67498618bc6bL;
            long tagKey = key ^ 0x1c2ab68fde17L;
            long tagReadKey = key ^ 0x72277bd24969L;
            int tagReadHigh = (int) (tagReadKey >>> 32);
            int tagReadMid = (int) (tagReadKey << 32 >>> 48);
            int tagReadLow = (int) (tagReadKey << 48 >>> 48);
            long lookupKey = key ^ 0x6aaf7923913bL;
            long searchKey = key ^ 0x1d9323313894L;
            long applyKey = key ^ 0x1c67b8da23e7L;
            int applyHigh = (int) (applyKey >>> 32);
            int applyMid = (int) (applyKey << 32 >>> 48);
            int applyLow = (int) (applyKey << 48 >>> 48);
            long finishKey = key ^ 0x6db4ca620859L;
            String[] markers = StringTable.markers();
            Object holder = ReflectionHelper.field(1767789160854940115L, key).get(this);
            Object[] currentArgs = ReflectionHelper.args(currentKey);
            Method currentMethod = ReflectionHelper.method(1780740082199636800L, key);
            BuildContext current;
            String[] guard;
            try {
                current = (BuildContext) currentMethod.invoke(holder, currentArgs);
                guard = markers;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Throwable failure;
            outer: {
                Throwable pendingFailure;
                finish: {
                    boolean accepted;
                    String[] activeGuard;
                    checkActive: {
                        afterEnabled: {
                            Throwable enabledFailure;
                            enabledFailed: {
                                checkEnabled: {
                                    BuildContext candidate;
                                    try {
                                        candidate = current;
                                        if (keyHigh > 0 && guard != null) {
                                            if (candidate == null) {
                                                break checkEnabled;
                                            }
                                            candidate = current;
                                        }
                                    } catch (Throwable e) {
                                        throw unwrap(e);
                                    }
                                    try {
                                        accepted = candidate instanceof LicensedAsset;
                                        activeGuard = guard;
                                        if (keyLow > 0) {
                                            break checkActive;
                                        }
                                        if (activeGuard == null) {
                                            break afterEnabled;
                                        }
                                        try {
                                            if (!accepted) {
                                                return;
                                            }
                                        } catch (Throwable e) {
                                            enabledFailure = e;
                                            break enabledFailed;
                                        }
                                    } catch (Throwable e) {
                                        try {
                                            throw unwrap(e);
                                        } catch (Throwable ex) {
                                            enabledFailure = ex;
                                            break enabledFailed;
                                        }
                                    }
                                }
                                try {
                                    Object enabledHolder = ReflectionHelper.field(1767866409258439284L, key).get(this);
                                    Object[] enabledArgs = ReflectionHelper.args(enabledHigh, (short) enabledMid, (short) enabledLow);
                                    Method enabledMethod = ReflectionHelper.method(1958513749608668631L, key);
                                    try {
                                        accepted = (Boolean) enabledMethod.invoke(enabledHolder, enabledArgs);
                                        break afterEnabled;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable e) {
                                    enabledFailure = e;
                                }
                            }
                            throw unwrap(enabledFailure);
                        }
                        try {
                            activeGuard = guard;
                        } catch (Throwable e) {
                            pendingFailure = e;
                            break finish;
                        }
                    }
                    activeCheck: {
                        try {
                            if (activeGuard != null) {
                                try {
                                    if (!accepted) {
                                        break activeCheck;
                                    }
                                    Object accountHolder = ReflectionHelper.field(1767866409258439284L, key).get(this);
                                    Object[] accountArgs = ReflectionHelper.args(accountKey);
                                    Method accountMethod = ReflectionHelper.method(1957185369983731426L, key);
                                    Object account;
                                    try {
                                        account = accountMethod.invoke(accountHolder, accountArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] activeArgs = ReflectionHelper.args(activeKey);
                                    Method activeMethod = ReflectionHelper.method(1957244009451746374L, key);
                                    try {
                                        accepted = (Boolean) activeMethod.invoke(account, activeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable e) {
                                    failure = e;
                                    break outer;
                                }
                            }
                        } catch (Throwable e) {
                            pendingFailure = e;
                            break finish;
                        }
                        if (!accepted) {
                            return;
                        }
                    }
                    LicensedAsset asset = (LicensedAsset) current;
                    resolved: {
                        LicensedAsset fallback;
                        created: {
                            Throwable createFailure;
                            try {
                                fallback = asset;
                                if (guard == null) {
                                    break created;
                                }
                                try {
                                    if (fallback == null) {
                                        Object nameHolder = ReflectionHelper.field(1775052282958260085L, key).get(this);
                                        Object[] nameArgs = ReflectionHelper.args(defaultNameKey);
                                        Method nameMethod = ReflectionHelper.method(1957709242252645334L, key);
                                        Object name;
                                        try {
                                            name = nameMethod.invoke(nameHolder, nameArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object dataHolder = ReflectionHelper.field(1775052282958260085L, key).get(this);
                                        Object[] dataArgs = ReflectionHelper.args(defaultDataKey);
                                        Method dataMethod = ReflectionHelper.method(1775489292484985959L, key);
                                        Object data;
                                        try {
                                            data = dataMethod.invoke(dataHolder, dataArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object stampHolder = ReflectionHelper.field(1775052282958260085L, key).get(this);
                                        Object[] stampArgs = ReflectionHelper.args(defaultStampHigh, (short) defaultStampMid,
                                                (short) defaultStampLow);
                                        Method stampMethod = ReflectionHelper.method(1777153772316006728L, key);
                                        Object stamp;
                                        try {
                                            stamp = stampMethod.invoke(stampHolder, stampArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] createArgs = ReflectionHelper.args(name, defaultCreateKey, data, stamp);
                                        Method createMethod = ReflectionHelper.method(1767941649902885746L, key);
                                        try {
                                            fallback = (LicensedAsset) createMethod.invoke(null, createArgs);
                                            break created;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    break resolved;
                                } catch (Throwable e) {
                                    createFailure = e;
                                }
                            } catch (Throwable e) {
                                try {
                                    throw unwrap(e);
                                } catch (Throwable ex) {
                                    createFailure = ex;
                                }
                            }
                            throw unwrap(createFailure);
                        }
                        asset = fallback;
                    }
                    ScheduledPrefsRefresher owner;
                    Object[] finishArgs;
                    finished: {
                        notApplied: {
                            applied: {
                                try {
                                    owner = this;
                                    finishArgs = guard;
                                    if (keyLow > 0) {
                                        break finished;
                                    }
                                    if (finishArgs == null) {
                                        break notApplied;
                                    }
                                    Object runningFlag = ReflectionHelper.field(1768522895403509581L, key).get(owner);
                                    Object[] runningArgs = ReflectionHelper.args(false);
                                    Method runningMethod = ReflectionHelper.method(1945586160532934805L, key);
                                    boolean wasSet;
                                    try {
                                        wasSet = (Boolean) runningMethod.invoke(runningFlag, runningArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!wasSet) {
                                        break applied;
                                    }
                                } catch (Throwable e) {
                                    throw unwrap(e);
                                }
                                Object profileHolder = ReflectionHelper.field(1767866409258439284L, key).get(this);
                                Object[] profileAccountArgs = ReflectionHelper.args(accountKey);
                                Method profileAccountMethod = ReflectionHelper.method(1957185369983731426L, key);
                                Object profileAccount;
                                try {
                                    profileAccount = profileAccountMethod.invoke(profileHolder, profileAccountArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] profileArgs = ReflectionHelper.args(profileKey);
                                Method profileMethod = ReflectionHelper.method(1960461563000156274L, key);
                                Profile profile;
                                try {
                                    profile = (Profile) profileMethod.invoke(profileAccount, profileArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Profile activeProfile = profile;
                                Object[] idArgs = ReflectionHelper.noArgs();
                                Method idMethod = ReflectionHelper.method(1961067325518288919L, key);
                                String profileId;
                                try {
                                    profileId = (String) idMethod.invoke(activeProfile, idArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Throwable lookupFailure;
                                logged: {
                                    String tag;
                                    tagged: {
                                        LicensedAsset tagSource;
                                        readTag: {
                                            boolean matches;
                                            decided: {
                                                Throwable typeFailure;
                                                typeFailed: {
                                                    String[] typeGuard;
                                                    typeCheck: {
                                                        guardChecked: {
                                                            notFlagged: {
                                                                Throwable checkFailure;
                                                                checkFailed: {
                                                                    Throwable outerFailure;
                                                                    outerFailed: {
                                                                        Throwable middleFailure;
                                                                        middleFailed: {
                                                                            Throwable innerFailure;
                                                                            try {
                                                                                tagSource = asset;
                                                                                typeGuard = guard;
                                                                                if (keyHigh <= 0) {
                                                                                    break typeCheck;
                                                                                }
                                                                                if (typeGuard == null) {
                                                                                    break guardChecked;
                                                                                }
                                                                                try {
                                                                                    if (tagSource != null) {
                                                                                        try {
                                                                                            LicensedAsset flagSubject = asset;
                                                                                            Object[] flagArgs = ReflectionHelper.args(flagKey, false);
                                                                                            Method flagMethod = ReflectionHelper.method(1768593476241959894L, key);
                                                                                            try {
                                                                                                matches = (Boolean) flagMethod.invoke(flagSubject, flagArgs);
                                                                                            } catch (InvocationTargetException e) {
                                                                                                throw e.getTargetException();
                                                                                            }
                                                                                            if (guard != null) {
                                                                                                try {
                                                                                                    if (!matches) {
                                                                                                        try {
                                                                                                            LicensedAsset dataSource = asset;
                                                                                                            Object[] dataArgs = ReflectionHelper.args(assetDataKey);
                                                                                                            Method dataMethod = ReflectionHelper.method(1954534308864600208L, key);
                                                                                                            Object data;
                                                                                                            try {
                                                                                                                data = dataMethod.invoke(dataSource, dataArgs);
                                                                                                            } catch (InvocationTargetException e) {
                                                                                                                throw e.getTargetException();
                                                                                                            }
                                                                                                            Object[] compareArgs = ReflectionHelper.args(data, profileId);
                                                                                                            Method compareMethod = ReflectionHelper.method(1947928241173652289L, key);
                                                                                                            try {
                                                                                                                matches = (Boolean) compareMethod.invoke(null,
                                                                                                                        compareArgs);
                                                                                                            } catch (InvocationTargetException e) {
                                                                                                                throw e.getTargetException();
                                                                                                            }
                                                                                                            if (guard != null) {
                                                                                                                if (!matches) {
                                                                                                                    break notFlagged;
                                                                                                                }
                                                                                                                break applied;
                                                                                                            }
                                                                                                            break decided;
                                                                                                        } catch (Throwable e) {
                                                                                                            checkFailure = e;
                                                                                                            break checkFailed;
                                                                                                        }
                                                                                                    }
                                                                                                    break notFlagged;
                                                                                                } catch (Throwable e) {
                                                                                                    outerFailure = e;
                                                                                                    break outerFailed;
                                                                                                }
                                                                                            }
                                                                                            break decided;
                                                                                        } catch (Throwable e) {
                                                                                            middleFailure = e;
                                                                                            break middleFailed;
                                                                                        }
                                                                                    }
                                                                                    break notFlagged;
                                                                                } catch (Throwable e) {
                                                                                    innerFailure = e;
                                                                                }
                                                                            } catch (Throwable e) {
                                                                                try {
                                                                                    throw unwrap(e);
                                                                                } catch (Throwable ex) {
                                                                                    innerFailure = ex;
                                                                                }
                                                                            }
                                                                            try {
                                                                                throw unwrap(innerFailure);
                                                                            } catch (Throwable e) {
                                                                                middleFailure = e;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw unwrap(middleFailure);
                                                                        } catch (Throwable e) {
                                                                            outerFailure = e;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw unwrap(outerFailure);
                                                                    } catch (Throwable e) {
                                                                        checkFailure = e;
                                                                    }
                                                                }
                                                                throw unwrap(checkFailure);
                                                            }
                                                            try {
                                                                tagSource = asset;
                                                            } catch (Throwable e) {
                                                                lookupFailure = e;
                                                                break logged;
                                                            }
                                                        }
                                                        try {
                                                            try {
                                                                typeGuard = guard;
                                                            } catch (Throwable e) {
                                                                typeFailure = e;
                                                                break typeFailed;
                                                            }
                                                        } catch (Throwable e) {
                                                            lookupFailure = e;
                                                            break logged;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            if (typeGuard != null) {
                                                                matches = tagSource instanceof TaggedAsset;
                                                                break decided;
                                                            }
                                                            break readTag;
                                                        } catch (Throwable e) {
                                                            typeFailure = e;
                                                        }
                                                    } catch (Throwable e) {
                                                        lookupFailure = e;
                                                        break logged;
                                                    }
                                                }
                                                try {
                                                    throw unwrap(typeFailure);
                                                } catch (Throwable e) {
                                                    lookupFailure = e;
                                                    break logged;
                                                }
                                            }
                                            try {
                                                if (!matches) {
                                                    tag = null;
                                                    break tagged;
                                                }
                                                tagSource = asset;
                                            } catch (Throwable e) {
                                                lookupFailure = e;
                                                break logged;
                                            }
                                        }
                                        try {
                                            TaggedAsset taggedAsset = (TaggedAsset) tagSource;
                                            Object[] tagsArgs = ReflectionHelper.args(tagKey);
                                            Method tagsMethod = ReflectionHelper.method(1947678526982023252L, key);
                                            Object tags;
                                            try {
                                                tags = tagsMethod.invoke(taggedAsset, tagsArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] tagReadArgs = ReflectionHelper.args(tagReadHigh, (short) tagReadMid, new TagReader(),
                                                    (short) tagReadLow);
                                            Method tagReadMethod = ReflectionHelper.method(1947797096650868607L, key);
                                            Object tagValue;
                                            try {
                                                tagValue = tagReadMethod.invoke(tags, tagReadArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            tag = (String) tagValue;
                                        } catch (Throwable e) {
                                            lookupFailure = e;
                                            break logged;
                                        }
                                    }
                                    Predicate predicate;
                                    predicateBuilt: {
                                        Throwable predicateFailure;
                                        predicateFailed: {
                                            matchAll: {
                                                Throwable emptyFailure;
                                                emptyFailed: {
                                                    String normalizedTag;
                                                    String candidateTag;
                                                    String[] tagGuard;
                                                    tagChecked: {
                                                        try {
                                                            String rawTag = tag;
                                                            String trimmed;
                                                            trimmedTag: {
                                                                Throwable trimFailure;
                                                                try {
                                                                    trimmed = rawTag;
                                                                    if (guard == null) {
                                                                        break trimmedTag;
                                                                    }
                                                                } catch (Throwable e) {
                                                                    try {
                                                                        throw unwrap(e);
                                                                    } catch (Throwable ex) {
                                                                        trimFailure = ex;
                                                                        throw unwrap(trimFailure);
                                                                    }
                                                                }
                                                                try {
                                                                    trimmed = trimmed != null ? rawTag.trim() : null;
                                                                    break trimmedTag;
                                                                } catch (Throwable e) {
                                                                    trimFailure = e;
                                                                }
                                                                throw unwrap(trimFailure);
                                                            }
                                                            normalizedTag = trimmed;
                                                            try {
                                                                candidateTag = normalizedTag;
                                                                tagGuard = guard;
                                                                if (keyLow > 0) {
                                                                    break tagChecked;
                                                                }
                                                                if (tagGuard != null) {
                                                                    if (candidateTag == null) {
                                                                        break matchAll;
                                                                    }
                                                                    candidateTag = normalizedTag;
                                                                }
                                                            } catch (Throwable e) {
                                                                throw unwrap(e);
                                                            }
                                                        } catch (Throwable e) {
                                                            lookupFailure = e;
                                                            break logged;
                                                        }
                                                        try {
                                                            try {
                                                                tagGuard = guard;
                                                            } catch (Throwable e) {
                                                                emptyFailure = e;
                                                                break emptyFailed;
                                                            }
                                                        } catch (Throwable e) {
                                                            lookupFailure = e;
                                                            break logged;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            if (tagGuard != null) {
                                                                try {
                                                                    if (candidateTag.isEmpty()) {
                                                                        break matchAll;
                                                                    }
                                                                } catch (Throwable e) {
                                                                    predicateFailure = e;
                                                                    break predicateFailed;
                                                                }
                                                                candidateTag = normalizedTag;
                                                            }
                                                        } catch (Throwable e) {
                                                            emptyFailure = e;
                                                            break emptyFailed;
                                                        }
                                                        final String expectedTag = candidateTag;
                                                        // keeps only tagged assets whose tag equals the profile tag
                                                        predicate = (Predicate<LicensedAsset>) item -> {
                                                            try {
                                                                long itemKey = 136951671233170L;
                                                                long itemTagsKey = itemKey ^ 0x4fcccffede20L;
                                                                long itemReadKey = itemKey ^ 0x21c102a3495eL;
                                                                int itemReadHigh = (int) (itemReadKey >>> 32);
                                                                int itemReadMid = (int) (itemReadKey << 32 >>> 48);
                                                                int itemReadLow = (int) (itemReadKey << 48 >>> 48);
                                                                String[] itemMarkers = StringTable.markers();
                                                                boolean itemMatches;
                                                                itemChecked: {
                                                                    try {
                                                                        itemMatches = item instanceof TaggedAsset;
                                                                        if (itemMarkers == null) {
                                                                            return itemMatches;
                                                                        }
                                                                        if (!itemMatches) {
                                                                            break itemChecked;
                                                                        }
                                                                    } catch (MatchException e) {
                                                                        throw unwrap(e);
                                                                    }
                                                                    TaggedAsset itemAsset = (TaggedAsset) item;
                                                                    Object[] itemTagsArgs = ReflectionHelper.args(itemTagsKey);
                                                                    Method itemTagsMethod = ReflectionHelper.method(1959304068603734115L, itemKey);
                                                                    Object itemTags;
                                                                    try {
                                                                        itemTags = itemTagsMethod.invoke(itemAsset, itemTagsArgs);
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                    TagReader itemReader = new TagReader();
                                                                    try {
                                                                        Object[] itemReadArgs = ReflectionHelper.args(itemReadHigh, (short) itemReadMid,
                                                                                itemReader, (short) itemReadLow);
                                                                        Method itemReadMethod = ReflectionHelper.method(1959247007161288520L, itemKey);
                                                                        Object itemTag;
                                                                        try {
                                                                            itemTag = itemReadMethod.invoke(itemTags, itemReadArgs);
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        itemMatches = expectedTag.equalsIgnoreCase(String.valueOf(itemTag)
                                                                                .trim());
                                                                        if (itemMarkers == null) {
                                                                            return itemMatches;
                                                                        }
                                                                        if (!itemMatches) {
                                                                            return false;
                                                                        }
                                                                    } catch (MatchException e) {
                                                                        throw unwrap(e);
                                                                    }
                                                                }
                                                                itemMatches = true;
                                                                return itemMatches;
                                                            } catch (Throwable thrown) {
                                                                throw rethrow(thrown);
                                                            }
                                                        };
                                                        break predicateBuilt;
                                                    } catch (Throwable e) {
                                                        lookupFailure = e;
                                                        break logged;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        throw unwrap(emptyFailure);
                                                    } catch (Throwable e) {
                                                        predicateFailure = e;
                                                        break predicateFailed;
                                                    }
                                                } catch (Throwable e) {
                                                    lookupFailure = e;
                                                    break logged;
                                                }
                                            }
                                            try {
                                                try {
                                                    predicate = (Predicate<LicensedAsset>) item -> true;
                                                    break predicateBuilt;
                                                } catch (Throwable e) {
                                                    predicateFailure = e;
                                                }
                                            } catch (Throwable e) {
                                                lookupFailure = e;
                                                break logged;
                                            }
                                        }
                                        try {
                                            throw unwrap(predicateFailure);
                                        } catch (Throwable e) {
                                            lookupFailure = e;
                                            break logged;
                                        }
                                    }
                                    Predicate basePredicate;
                                    List found;
                                    listed: {
                                        try {
                                            basePredicate = predicate;
                                            Object source;
                                            sourceChosen: {
                                                try {
                                                    source = profileId;
                                                    if (keyLow > 0) {
                                                        break sourceChosen;
                                                    }
                                                    if (source == null) {
                                                        Object[] emptyArgs = ReflectionHelper.noArgs();
                                                        Method emptyMethod = ReflectionHelper.method(1947387314258255800L, key);
                                                        try {
                                                            found = (List) emptyMethod.invoke(null, emptyArgs);
                                                            break listed;
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                } catch (Throwable e) {
                                                    throw unwrap(e);
                                                }
                                                source = ReflectionHelper.field(1769359523084530961L, key).get(this);
                                            }
                                            Object[] lookupArgs = ReflectionHelper.args(lookupKey);
                                            Method lookupMethod = ReflectionHelper.method(1779880817049880173L, key);
                                            Object lookedUp;
                                            try {
                                                lookedUp = lookupMethod.invoke(activeProfile, lookupArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object filterKind = ReflectionHelper.field(1953864885573494861L, key).get(null);
                                            Object[] emptyListArgs = ReflectionHelper.noArgs();
                                            Method emptyListMethod = ReflectionHelper.method(1947387314258255800L, key);
                                            Object emptyList;
                                            try {
                                                emptyList = emptyListMethod.invoke(null, emptyListArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] searchArgs = ReflectionHelper.args(searchKey, lookedUp, profileId, filterKind, emptyList);
                                            Method searchMethod = ReflectionHelper.method(1768652580757788458L, key);
                                            Object searchTarget = source;
                                            Object searchResult;
                                            try {
                                                searchResult = searchMethod.invoke(searchTarget, searchArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] resultArgs = ReflectionHelper.noArgs();
                                            Method resultMethod = ReflectionHelper.method(1769541532243916562L, key);
                                            try {
                                                found = (List) resultMethod.invoke(searchResult, resultArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable e) {
                                            lookupFailure = e;
                                            break logged;
                                        }
                                    }
                                    List candidates;
                                    Predicate effectivePredicate;
                                    predicateChosen: {
                                        Throwable flagFailure;
                                        flagFailed: {
                                            useBase: {
                                                LicensedAsset flagTarget;
                                                Object[] flagCallArgs;
                                                flagArgsReady: {
                                                    try {
                                                        candidates = found;
                                                        try {
                                                            flagTarget = asset;
                                                            flagCallArgs = guard;
                                                            if (keyHigh <= 0) {
                                                                break flagArgsReady;
                                                            }
                                                            if (flagCallArgs != null) {
                                                                if (flagTarget == null) {
                                                                    break useBase;
                                                                }
                                                                flagTarget = asset;
                                                            }
                                                        } catch (Throwable e) {
                                                            throw unwrap(e);
                                                        }
                                                    } catch (Throwable e) {
                                                        lookupFailure = e;
                                                        break logged;
                                                    }
                                                    try {
                                                        try {
                                                            flagCallArgs = ReflectionHelper.args(flagKey, true);
                                                        } catch (Throwable e) {
                                                            flagFailure = e;
                                                            break flagFailed;
                                                        }
                                                    } catch (Throwable e) {
                                                        lookupFailure = e;
                                                        break logged;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        Method flaggedMethod = ReflectionHelper.method(1768593476241959894L, key);
                                                        LicensedAsset flagSubject = flagTarget;
                                                        Object[] flagSubjectArgs = flagCallArgs;
                                                        boolean flagged;
                                                        try {
                                                            flagged = (Boolean) flaggedMethod.invoke(flagSubject, flagSubjectArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        if (flagged) {
                                                            break useBase;
                                                        }
                                                    } catch (Throwable e) {
                                                        flagFailure = e;
                                                        break flagFailed;
                                                    }
                                                    // also drops assets whose flag is set
                                                    effectivePredicate = (Predicate<LicensedAsset>) item -> {
                                                        try {
                                                            long stateKey = 127431150061590L;
                                                            long stateFlagKey = stateKey ^ 0x1249bd44f222L;
                                                            String[] stateMarkers = StringTable.markers();
                                                            boolean passes;
                                                            stateDecided: {
                                                                stateRead: {
                                                                    MatchException stateFailure;
                                                                    try {
                                                                        Object[] stateArgs = ReflectionHelper.args(stateFlagKey, false);
                                                                        Method stateMethod = ReflectionHelper.method(-3875326689599719067L,
                                                                                stateKey);
                                                                        try {
                                                                            passes = (Boolean) stateMethod.invoke(item,
                                                                                    stateArgs);
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        if (stateMarkers == null) {
                                                                            break stateRead;
                                                                        }
                                                                        if (passes) {
                                                                            break stateDecided;
                                                                        }
                                                                    } catch (MatchException e) {
                                                                        try {
                                                                            throw unwrap(e);
                                                                        } catch (MatchException ex) {
                                                                            stateFailure = ex;
                                                                            throw unwrap(stateFailure);
                                                                        }
                                                                    }
                                                                    try {
                                                                        Object[] testArgs = ReflectionHelper.args(item);
                                                                        Method testMethod = ReflectionHelper.method(-3913697916219035052L,
                                                                                stateKey);
                                                                        try {
                                                                            passes = (Boolean) testMethod.invoke(basePredicate,
                                                                                    testArgs);
                                                                            break stateRead;
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                    } catch (MatchException e) {
                                                                        stateFailure = e;
                                                                    }
                                                                    throw unwrap(stateFailure);
                                                                }
                                                                try {
                                                                    if (stateMarkers == null) {
                                                                        return passes;
                                                                    }
                                                                    if (passes) {
                                                                        return true;
                                                                    }
                                                                } catch (MatchException e) {
                                                                    throw unwrap(e);
                                                                }
                                                            }
                                                            passes = false;
                                                            return passes;
                                                        } catch (Throwable thrown) {
                                                            throw rethrow(thrown);
                                                        }
                                                    };
                                                    break predicateChosen;
                                                } catch (Throwable e) {
                                                    lookupFailure = e;
                                                    break logged;
                                                }
                                            }
                                            try {
                                                try {
                                                    effectivePredicate = basePredicate;
                                                    break predicateChosen;
                                                } catch (Throwable e) {
                                                    flagFailure = e;
                                                }
                                            } catch (Throwable e) {
                                                lookupFailure = e;
                                                break logged;
                                            }
                                        }
                                        try {
                                            throw unwrap(flagFailure);
                                        } catch (Throwable e) {
                                            lookupFailure = e;
                                            break logged;
                                        }
                                    }
                                    Throwable applyFailure;
                                    selectionApplied: {
                                        try {
                                            Predicate finalPredicate = effectivePredicate;
                                            Object[] checkArgs = ReflectionHelper.args(finalPredicate);
                                            Method checkMethod = ReflectionHelper.method(1768777481203281821L, key);
                                            try {
                                                checkMethod.invoke(null, checkArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            List matching = ContainerUtil.filter(candidates, element -> finalPredicate.test(element));
                                            LicensedAsset chosen;
                                            chosenResolved: {
                                                Object selection;
                                                singleMatch: {
                                                    try {
                                                        selection = matching;
                                                        Object[] sizeArgs = guard;
                                                        if (keyLow < 0) {
                                                            if (sizeArgs == null) {
                                                                break singleMatch;
                                                            }
                                                            try {
                                                                sizeArgs = ReflectionHelper.noArgs();
                                                            } catch (Throwable e) {
                                                                applyFailure = e;
                                                                break selectionApplied;
                                                            }
                                                        }
                                                        try {
                                                            Method sizeMethod = ReflectionHelper.method(2002770827295855125L, key);
                                                            Object sizeTarget = selection;
                                                            Object[] sizeCallArgs = sizeArgs;
                                                            int size;
                                                            try {
                                                                size = (Integer) sizeMethod.invoke(sizeTarget, sizeCallArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            if (size != 1) {
                                                                chosen = null;
                                                                break chosenResolved;
                                                            }
                                                            Object[] firstArgs = ReflectionHelper.args(0);
                                                            Method firstMethod = ReflectionHelper.method(2002069053681064047L, key);
                                                            try {
                                                                selection = firstMethod.invoke(matching, firstArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (Throwable e) {
                                                            applyFailure = e;
                                                            break selectionApplied;
                                                        }
                                                    } catch (Throwable e) {
                                                        try {
                                                            throw unwrap(e);
                                                        } catch (Throwable ex) {
                                                            applyFailure = ex;
                                                            break selectionApplied;
                                                        }
                                                    }
                                                }
                                                chosen = (LicensedAsset) selection;
                                            }
                                            LicensedAsset selected = chosen;
                                            if (selected != null) {
                                                asset = selected;
                                                Object[] applyArgs = ReflectionHelper.args(applyHigh, (short) applyMid, selected, (short) applyLow);
                                                Method applyMethod = ReflectionHelper.method(1768245569463012983L, key);
                                                try {
                                                    applyMethod.invoke(this, applyArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            break applied;
                                        } catch (Throwable e) {
                                            lookupFailure = e;
                                            break logged;
                                        }
                                    }
                                    try {
                                        throw unwrap(applyFailure);
                                    } catch (Throwable e) {
                                        lookupFailure = e;
                                    }
                                }
                                ((Logger) ReflectionHelper.field(1768360531998785016L, key).get(null)).info(lookupFailure.getMessage());
                            }
                            owner = this;
                        }
                        finishArgs = ReflectionHelper.args(finishKey, asset);
                    }
                    Method finishMethod = ReflectionHelper.method(1954425223945451257L, key);
                    ScheduledPrefsRefresher finishTarget = owner;
                    Object[] finishCallArgs = finishArgs;
                    try {
                        finishMethod.invoke(finishTarget, finishCallArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                try {
                    throw unwrap(pendingFailure);
                } catch (Throwable e) {
                    failure = e;
                }
            }
            throw unwrap(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void resetState(int keyHigh, short keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long storeKey = key ^ 0x9e8f9806a38L;
            long applyKey = key ^ 0x6650559c39f3L;
            long clearKey = key ^ 0x60fb705ee771L;
            Object flag = ReflectionHelper.field(-602634095241525147L, key).get(this);
            Object[] flagArgs = ReflectionHelper.args(false);
            Method flagMethod = ReflectionHelper.method(-859337433070003911L, key);
            try {
                flagMethod.invoke(flag, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object store = ReflectionHelper.field(-609589131243829155L, key).get(this);
            Object[] storeArgs = ReflectionHelper.args(storeKey);
            Method storeMethod = ReflectionHelper.method(-863807802667483906L, key);
            Object stored;
            try {
                stored = storeMethod.invoke(store, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] applyArgs = ReflectionHelper.args(applyKey, stored);
            Method applyMethod = ReflectionHelper.method(-594686205371821245L, key);
            try {
                applyMethod.invoke(this, applyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] clearArgs = ReflectionHelper.args(clearKey, null);
            Method clearMethod = ReflectionHelper.method(-849053679076501039L, key);
            try {
                clearMethod.invoke(this, clearArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Nullable
    public static LicensedAsset loadFromPrefs(Context context, long key, Date start, Date end) {
        try {
            long prefKey = key ^ 0x4012bf46e79dL;
            long nameKey = key ^ 0x612546210eb4L;
            long createKey = key ^ 0x64021bf5d067L;
            String[] markers = StringTable.markers();
            try {
                Object[] prefArgs = ReflectionHelper.args(prefKey, context);
                Method prefMethod = ReflectionHelper.method(-4818776262820365001L, key);
                String prefName;
                try {
                    prefName = (String) prefMethod.invoke(null, prefArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                byte[] stored = Prefs.getByteArray(prefName, null);
                if (stored != null) {
                    Properties properties = new Properties();
                    Object[] loadArgs = ReflectionHelper.args(new InflaterInputStream(new ByteArrayInputStream(stored)));
                    Method loadMethod = ReflectionHelper.method(-4818702887589635896L, key);
                    try {
                        loadMethod.invoke(properties, loadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondaryArgs = ReflectionHelper.args(
                            decodeString(-52034790 + -(char) -16119, -52034790 + -(char) -9989, (int) key), null);
                    Method secondaryMethod = ReflectionHelper.method(-4818613272430245428L, key);
                    String secondary;
                    try {
                        secondary = (String) secondaryMethod.invoke(properties, secondaryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String value;
                    readEncoded: {
                        present: {
                            try {
                                value = secondary;
                                if (markers == null) {
                                    break readEncoded;
                                }
                                if (value != null) {
                                    break present;
                                }
                            } catch (Throwable e) {
                                throw unwrap(e);
                            }
                            Logger logger = (Logger) ReflectionHelper.field(-4810279945785370548L, key).get(null);
                            Object[] nameArgs = ReflectionHelper.args(nameKey);
                            Method nameMethod = ReflectionHelper.method(-4711626893456885486L, key);
                            String name;
                            try {
                                name = (String) nameMethod.invoke(context, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            logger.info(decodeString(-52034790 + -(char) -16118, 52034790 + (char) -10994, (int) key) + name
                                    + decodeString(-52034790 + -(char) -16121, 52034790 + (char) -20281, (int) key));
                            return null;
                        }
                        Object[] encodedArgs = ReflectionHelper.args(
                                decodeString(-52034790 + -(char) -16120, 52034790 + (char) -9273, (int) key), null);
                        Method encodedMethod = ReflectionHelper.method(-4818613272430245428L, key);
                        try {
                            value = (String) encodedMethod.invoke(properties, encodedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    String encoded = value;
                    Object loaded;
                    InvocationTargetException failure;
                    created: {
                        readPrimary: {
                            primaryPresent: {
                                try {
                                    loaded = encoded;
                                    if (key < 0L) {
                                        break created;
                                    }
                                    if (markers == null) {
                                        break readPrimary;
                                    }
                                    if (loaded != null) {
                                        break primaryPresent;
                                    }
                                } catch (Throwable e) {
                                    throw unwrap(e);
                                }
                                Logger logger = (Logger) ReflectionHelper.field(-4810279945785370548L, key).get(null);
                                Object[] nameArgs = ReflectionHelper.args(nameKey);
                                Method nameMethod = ReflectionHelper.method(-4711626893456885486L, key);
                                String name;
                                try {
                                    name = (String) nameMethod.invoke(context, nameArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                logger.info(decodeString(-52034790 + -(char) -16131, 52034790 + (char) -1911, (int) key) + name
                                        + decodeString(-52034790 + -(char) -16130, 52034790 + (char) -30853, (int) key));
                                return null;
                            }
                            Object[] primaryArgs = ReflectionHelper.args(
                                    decodeString(-52034790 + -(char) -16133, -52034790 + -(char) -4231, (int) key), null);
                            Method primaryMethod = ReflectionHelper.method(-4818613272430245428L, key);
                            try {
                                loaded = (String) primaryMethod.invoke(properties, primaryArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] createArgs = ReflectionHelper.args(loaded, secondary, context, start, end, createKey,
                                new EncodedAsset(encoded));
                        Method createMethod = ReflectionHelper.method(-4817968532665057759L, key);
                        try {
                            loaded = createMethod.invoke(null, createArgs);
                        } catch (InvocationTargetException e) {
                            failure = e;
                            throw failure.getTargetException();
                        }
                    }
                    return (LicensedAsset) loaded;
                }
                return null;
            } catch (Throwable e) {
                Logger logger = (Logger) ReflectionHelper.field(-4810279945785370548L, key).get(null);
                Object[] nameArgs = ReflectionHelper.args(nameKey);
                Method nameMethod = ReflectionHelper.method(-4711626893456885486L, key);
                String name;
                try {
                    name = (String) nameMethod.invoke(context, nameArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                String message = e.getMessage();
                logger.info(decodeString(-52034790 + -(char) -16132, 52034790 + (char) -25977, (int) key) + name
                        + decodeString(-52034790 + -(char) -16127, 52034790 + (char) -24197, (int) key) + message);
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private synchronized long readTimestamp(long key) {
        try {
            long storeKey = key ^ 0x88fe31fb981L;
            long prefKey = key ^ 0x6620937fc494L;
            int prefKeyHigh = (int) (prefKey >>> 32);
            int prefKeyMid = (int) (prefKey << 32 >>> 48);
            int prefKeyLow = (int) (prefKey << 48 >>> 48);
            Object store = ReflectionHelper.field(2608512778454572004L, key).get(this);
            Object[] storeArgs = ReflectionHelper.args(storeKey);
            Method storeMethod = ReflectionHelper.method(2862637923744149319L, key);
            Object context;
            try {
                context = storeMethod.invoke(store, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] prefArgs = ReflectionHelper.args(prefKeyHigh, (short) prefKeyMid, context, (short) prefKeyLow);
            Method prefMethod = ReflectionHelper.method(2595941191771697748L, key);
            String prefName;
            try {
                prefName = (String) prefMethod.invoke(null, prefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Prefs.getLong(prefName, 0L);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private synchronized long readDefaultTimestamp(long key) {
        try {
            long storeKey = key ^ 0x745fd02e268dL;
            long prefKey = key ^ 0x2f77104e8e09L;
            Object store = ReflectionHelper.field(-4954187888608967448L, key).get(this);
            Object[] storeArgs = ReflectionHelper.args(storeKey);
            Method storeMethod = ReflectionHelper.method(-5136814050035535797L, key);
            Object context;
            try {
                context = storeMethod.invoke(store, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] prefArgs = ReflectionHelper.args(context, prefKey);
            Method prefMethod = ReflectionHelper.method(-4968998085581314822L, key);
            String prefName;
            try {
                prefName = (String) prefMethod.invoke(null, prefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Prefs.getLong(prefName, ReflectionHelper.field(-4965310537816117796L, key).getLong(null));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private synchronized long readStoredTime(long key) {
        try {
            long storeKey = key ^ 0x6e50636d9840L;
            long prefKey = key ^ 0x21a306f4be71L;
            Object store = ReflectionHelper.field(428451449176341029L, key).get(this);
            Object[] storeArgs = ReflectionHelper.args(storeKey);
            Method storeMethod = ReflectionHelper.method(467042688737660550L, key);
            Object context;
            try {
                context = storeMethod.invoke(store, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] prefArgs = ReflectionHelper.args(prefKey, context);
            Method prefMethod = ReflectionHelper.method(416121385485540792L, key);
            String prefName;
            try {
                prefName = (String) prefMethod.invoke(null, prefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Prefs.getLong(prefName, -1L);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private synchronized void updateStoredTime(long value, long time, long key) {
        try {
            long storeKey = key ^ 0x67a880bc252fL;
            long prefKey = key ^ 0x3c8040dc8dabL;
            long timeKey = key ^ 0x285be525031eL;
            String[] markers = StringTable.markers();
            Object prefName;
            remove: {
                long storeArgument;
                MatchException failure;
                timePref: {
                    storeTime: {
                        MatchException pending;
                        failed: {
                            try {
                                Object store = ReflectionHelper.field(-5143915985052793014L, key).get(this);
                                Object[] storeArgs = ReflectionHelper.args(storeKey);
                                Method storeMethod = ReflectionHelper.method(-4966259684031368215L, key);
                                Object context;
                                try {
                                    context = storeMethod.invoke(store, storeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] prefArgs = ReflectionHelper.args(context, prefKey);
                                Method prefMethod = ReflectionHelper.method(-5140716698553915560L, key);
                                try {
                                    prefName = (String) prefMethod.invoke(null, prefArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (markers == null) {
                                    break remove;
                                }
                                storeArgument = value;
                                if (key < 0L) {
                                    break timePref;
                                }
                                Prefs.putLong((String) prefName, storeArgument);
                                if (time <= 0L) {
                                    break storeTime;
                                }
                            } catch (MatchException e) {
                                try {
                                    throw unwrap(e);
                                } catch (MatchException ex) {
                                    pending = ex;
                                    break failed;
                                }
                            }
                            try {
                                try {
                                    Object store = ReflectionHelper.field(-5143915985052793014L, key).get(this);
                                    Object[] storeArgs = ReflectionHelper.args(storeKey);
                                    Method storeMethod = ReflectionHelper.method(-4966259684031368215L, key);
                                    Object context;
                                    try {
                                        context = storeMethod.invoke(store, storeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] timeArgs = ReflectionHelper.args(timeKey, context);
                                    Method timeMethod = ReflectionHelper.method(-5140483169725800233L, key);
                                    String timePrefName;
                                    try {
                                        timePrefName = (String) timeMethod.invoke(null, timeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Prefs.putLong(timePrefName, time);
                                    if (markers == null) {
                                        break storeTime;
                                    }
                                    return;
                                } catch (MatchException e) {
                                    pending = e;
                                }
                            } catch (MatchException e) {
                                failure = e;
                                throw unwrap(failure);
                            }
                        }
                        try {
                            throw unwrap(pending);
                        } catch (MatchException e) {
                            failure = e;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        prefName = ReflectionHelper.field(-5143915985052793014L, key).get(this);
                        storeArgument = storeKey;
                    } catch (MatchException e) {
                        failure = e;
                        throw unwrap(failure);
                    }
                }
                try {
                    Object[] storeArgs = ReflectionHelper.args(storeArgument);
                    Method storeMethod = ReflectionHelper.method(-4966259684031368215L, key);
                    Object storeTarget = prefName;
                    Object context;
                    try {
                        context = storeMethod.invoke(storeTarget, storeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] timeArgs = ReflectionHelper.args(timeKey, context);
                    Method timeMethod = ReflectionHelper.method(-5140483169725800233L, key);
                    try {
                        prefName = (String) timeMethod.invoke(null, timeArgs);
                        break remove;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (MatchException e) {
                    failure = e;
                }
                throw unwrap(failure);
            }
            Prefs.remove((String) prefName);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private synchronized void storeTimestamp(long value, long key) {
        try {
            long storeKey = key ^ 0x2d9be8d3a26cL;
            long prefKey = key ^ 0x433498b3df79L;
            int prefKeyHigh = (int) (prefKey >>> 32);
            int prefKeyMid = (int) (prefKey << 32 >>> 48);
            int prefKeyLow = (int) (prefKey << 48 >>> 48);
            Object store = ReflectionHelper.field(4602231975675559945L, key).get(this);
            Object[] storeArgs = ReflectionHelper.args(storeKey);
            Method storeMethod = ReflectionHelper.method(4347951740727391402L, key);
            Object context;
            try {
                context = storeMethod.invoke(store, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] prefArgs = ReflectionHelper.args(prefKeyHigh, (short) prefKeyMid, context, (short) prefKeyLow);
            Method prefMethod = ReflectionHelper.method(4605924399702813113L, key);
            String prefName;
            try {
                prefName = (String) prefMethod.invoke(null, prefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.putLong(prefName, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void clearPrefs(long key, Context context) {
        try {
            long firstKey = key ^ 0x117dc7c2edeL;
            int firstKeyHigh = (int) (firstKey >>> 32);
            int firstKeyMid = (int) (firstKey << 32 >>> 48);
            int firstKeyLow = (int) (firstKey << 48 >>> 48);
            long secondKey = key ^ 0x2265a13a94f2L;
            long thirdKey = key ^ 0x34906c7cfb4fL;
            long resetKey = key ^ 0x20d7bfb54edbL;
            Object[] firstArgs = ReflectionHelper.args(firstKeyHigh, (short) firstKeyMid, context, (short) firstKeyLow);
            Method firstMethod = ReflectionHelper.method(-3581269943878363106L, key);
            String firstName;
            try {
                firstName = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(firstName);
            Object[] secondArgs = ReflectionHelper.args(secondKey, context);
            Method secondMethod = ReflectionHelper.method(-3580600357828587944L, key);
            String secondName;
            try {
                secondName = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(secondName);
            Object[] thirdArgs = ReflectionHelper.args(context, thirdKey);
            Method thirdMethod = ReflectionHelper.method(-3581336463374675524L, key);
            String thirdName;
            try {
                thirdName = (String) thirdMethod.invoke(null, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(thirdName);
            Object store = ReflectionHelper.field(-3579488692514078968L, key).get(this);
            Object[] resetArgs = ReflectionHelper.args(resetKey);
            Method resetMethod = ReflectionHelper.method(-3571978606226542174L, key);
            try {
                resetMethod.invoke(store, resetArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String prefixKey(long key, Context context) {
        try {
            Object[] nameArgs = ReflectionHelper.args(key ^ 0x2137f967e929L);
            Method nameMethod = ReflectionHelper.method(6413601266455666319L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(context, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return decodeString(1134804060 - 5847, 1134804060 - 8960, (int) key) + name;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String buildKey(int keyHigh, short keyMid, Context context, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object[] prefixArgs = ReflectionHelper.args(key ^ 0x23727d46ba2cL, context);
            Method prefixMethod = ReflectionHelper.method(-2264985269457280890L, key);
            String prefix;
            try {
                prefix = (String) prefixMethod.invoke(null, prefixArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return prefix + decodeString(1055244570 - (char) -24208, 1055244570 - (char) -28725, (int) key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String buildPrefName(Context context, long key) {
        try {
            Object[] prefixArgs = ReflectionHelper.args(key ^ 0x16f5cd466fbdL, context);
            Method prefixMethod = ReflectionHelper.method(3819072697879590167L, key);
            String prefix;
            try {
                prefix = (String) prefixMethod.invoke(null, prefixArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return prefix + decodeString(-1897500390 + -(char) -22816, -1897500390 + -(char) -4272, (int) key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String buildSuffixKey(long key, Context context) {
        try {
            Object[] prefixArgs = ReflectionHelper.args(key ^ 0x22e68bfe108L, context);
            Method prefixMethod = ReflectionHelper.method(-4921019622746424414L, key);
            String prefix;
            try {
                prefix = (String) prefixMethod.invoke(null, prefixArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return prefix + decodeString(723244260 + 28588, -723244260 + -(char) -27386, (int) key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public LicensedAsset getEntry(long key) {
        try {
            Object pending = ReflectionHelper.field(1656086934059258626L, key).get(this);
            Object[] getArgs = ReflectionHelper.noArgs();
            Method getMethod = ReflectionHelper.method(1530369134392537231L, key);
            Object entry;
            try {
                entry = getMethod.invoke(pending, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (LicensedAsset) entry;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void setHandler(long key, BuildContext handler) {
        try {
            long resetKey = key ^ 0x42a73ff5467L;
            String[] markers = StringTable.markers();
            ScheduledPrefsRefresher owner;
            reset: {
                MatchException failure;
                try {
                    owner = this;
                    if (markers == null) {
                        break reset;
                    }
                    Object pending = ReflectionHelper.field(1210598541407065397L, key).get(owner);
                    Object[] setArgs = ReflectionHelper.args((LicensedAsset) handler);
                    Method setMethod = ReflectionHelper.method(1390454984312761028L, key);
                    try {
                        setMethod.invoke(pending, setArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (handler != null) {
                        return;
                    }
                } catch (MatchException e) {
                    try {
                        throw unwrap(e);
                    } catch (MatchException ex) {
                        failure = ex;
                        throw unwrap(failure);
                    }
                }
                try {
                    owner = this;
                    break reset;
                } catch (MatchException e) {
                    failure = e;
                }
                throw unwrap(failure);
            }
            Object[] resetArgs = ReflectionHelper.args(resetKey);
            Method resetMethod = ReflectionHelper.method(1211350896857577727L, key);
            ScheduledPrefsRefresher target = owner;
            try {
                resetMethod.invoke(target, resetArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public List getEntries(long key) {
        try {
            return (List) ReflectionHelper.field(-3296995782401486923L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onStop(long key) {
        try {
            Object[] stopArgs = ReflectionHelper.args(key ^ 0x56edd7257b82L);
            Method stopMethod = ReflectionHelper.method(4551670269920532250L, key);
            try {
                stopMethod.invoke(this, stopArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void cancelFuture(long key) {
        try {
            String[] markers = StringTable.markers();
            ScheduledFuture future = (ScheduledFuture) ReflectionHelper.field(4950238443621944585L, key).get(this);
            String[] guard = markers;
            ScheduledFuture target;
            Object[] cancelArgs;
            cancel: {
                cleared: {
                    MatchException failure;
                    try {
                        target = future;
                        cancelArgs = guard;
                        if (key <= 0L) {
                            break cancel;
                        }
                        if (cancelArgs == null) {
                            break cleared;
                        }
                        if (target == null) {
                            return;
                        }
                    } catch (MatchException e) {
                        try {
                            throw unwrap(e);
                        } catch (MatchException ex) {
                            failure = ex;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        ReflectionHelper.field(4950238443621944585L, key).set(this, null);
                        target = future;
                        break cleared;
                    } catch (MatchException e) {
                        failure = e;
                    }
                    throw unwrap(failure);
                }
                cancelArgs = ReflectionHelper.args(true);
            }
            Method cancelMethod = ReflectionHelper.method(5183585233666860756L, key);
            ScheduledFuture cancelTarget = target;
            Object[] cancelCallArgs = cancelArgs;
            try {
                cancelMethod.invoke(cancelTarget, cancelCallArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void scheduleNext(boolean immediate, long key) {
        try {
            long delayKey = key ^ 0x1b23d595ffddL;
            long startKey = key ^ 0x49c725ac5125L;
            int startKeyHigh = (int) (startKey >>> 32);
            int startKeyMid = (int) (startKey << 32 >>> 48);
            int startKeyLow = (int) (startKey << 48 >>> 48);
            long restartKey = key ^ 0x644458ff1dc9L;
            String[] markers = StringTable.markers();
            MatchException failure;
            restart: {
                started: {
                    MatchException pending;
                    try {
                        if (markers == null) {
                            break started;
                        }
                        if (!immediate) {
                            break restart;
                        }
                    } catch (MatchException e) {
                        try {
                            throw unwrap(e);
                        } catch (MatchException ex) {
                            pending = ex;
                            throw unwrap(pending);
                        }
                    }
                    try {
                        short startMid = (short) startKeyMid;
                        Object[] delayArgs = ReflectionHelper.args(delayKey);
                        Method delayMethod = ReflectionHelper.method(4960153292923146116L, key);
                        long delay;
                        try {
                            delay = (Long) delayMethod.invoke(this, delayArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] startArgs = ReflectionHelper.args(startKeyHigh, startMid, 1L, (short) startKeyLow, delay);
                        Method startMethod = ReflectionHelper.method(4959989018399008429L, key);
                        try {
                            startMethod.invoke(this, startArgs);
                            break started;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (MatchException e) {
                        pending = e;
                    }
                    throw unwrap(pending);
                }
                try {
                    if (markers != null) {
                        return;
                    }
                } catch (MatchException e) {
                    failure = e;
                    throw unwrap(failure);
                }
            }
            try {
                Object[] delayArgs = ReflectionHelper.args(delayKey);
                Method delayMethod = ReflectionHelper.method(4960153292923146116L, key);
                long delay;
                try {
                    delay = (Long) delayMethod.invoke(this, delayArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] restartArgs = ReflectionHelper.longArgs(delay, restartKey);
                Method restartMethod = ReflectionHelper.method(4959898165326050284L, key);
                try {
                    restartMethod.invoke(this, restartArgs);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (MatchException e) {
                failure = e;
            }
            throw unwrap(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void computeDelay(long delay, long key) {
        try {
            long startKey = key ^ 0x2d837d534cecL;
            int startKeyHigh = (int) (startKey >>> 32);
            int startKeyMid = (int) (startKey << 32 >>> 48);
            int startKeyLow = (int) (startKey << 48 >>> 48);
            String[] markers = StringTable.markers();
            long period;
            schedule: {
                useLimit: {
                    long chosen;
                    picked: {
                        int sign;
                        compared: {
                            Throwable failure;
                            failed: {
                                Throwable pending;
                                try {
                                    sign = ReflectionHelper.field(6414145382747369879L, key).getBoolean(this) ? 1 : 0;
                                    if (markers == null) {
                                        break compared;
                                    }
                                    try {
                                        if (sign != 0) {
                                            try {
                                                chosen = delay;
                                                if (markers != null) {
                                                    sign = chosen < 0L ? -1 : chosen == 0L ? 0 : 1;
                                                    break compared;
                                                }
                                                break picked;
                                            } catch (Throwable e) {
                                                failure = e;
                                                break failed;
                                            }
                                        }
                                        break useLimit;
                                    } catch (Throwable e) {
                                        pending = e;
                                    }
                                } catch (Throwable e) {
                                    try {
                                        throw unwrap(e);
                                    } catch (Throwable ex) {
                                        pending = ex;
                                    }
                                }
                                try {
                                    throw unwrap(pending);
                                } catch (Throwable e) {
                                    failure = e;
                                }
                            }
                            throw unwrap(failure);
                        }
                        chosen = sign <= 0 ? ReflectionHelper.field(6414202531854782408L, key).getLong(null) : delay;
                    }
                    period = chosen;
                    if (key <= 0L) {
                        return;
                    }
                    if (markers != null) {
                        break schedule;
                    }
                }
                TimeUnit unit = TimeUnit.MINUTES;
                Object[] minutesArgs = ReflectionHelper.args(5L);
                Method minutesMethod = ReflectionHelper.method(6426346898865979230L, key);
                long limit;
                try {
                    limit = (Long) minutesMethod.invoke(unit, minutesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    Object[] propertyArgs = ReflectionHelper.args(decodeString(331476030 - 17925, 331476030 - 5958, (int) key));
                    Method propertyMethod = ReflectionHelper.method(6511554683488563380L, key);
                    String property;
                    try {
                        property = (String) propertyMethod.invoke(null, propertyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    limit = Math.min(Long.parseLong(property), limit);
                } catch (Throwable e) {
                    // a missing or invalid override keeps the default limit
                }
                period = limit;
            }
            Object[] startArgs = ReflectionHelper.args(startKeyHigh, (short) startKeyMid, period, (short) startKeyLow, delay);
            Method startMethod = ReflectionHelper.method(6421024760699681636L, key);
            try {
                startMethod.invoke(this, startArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void startRefreshTask(int keyHigh, short keyMid, long initialDelay, short keyLow, long period) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long cancelKey = key ^ 0x4b82da36515bL;
            String[] markers = StringTable.markers();
            Object[] cancelArgs = ReflectionHelper.args(cancelKey);
            Method cancelMethod = ReflectionHelper.method(1581848213265251779L, key);
            String[] guard;
            try {
                cancelMethod.invoke(this, cancelArgs);
                guard = markers;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ScheduledExecutorService executor;
            Runnable task;
            long interval;
            intervalChosen: {
                MatchException failure;
                try {
                    executor = AppExecutorUtil.getAppScheduledExecutorService();
                    task = () -> {
                        long taskKey = 86998123320603L;
                        long entryKey = taskKey ^ 0x7f7cbb7081d0L;
                        long fallbackKey = taskKey ^ 0x6fe83802ce37L;
                        String[] taskMarkers = StringTable.markers();
                        try {
                            Object[] entryArgs = ReflectionHelper.args(entryKey);
                            Method entryMethod = ReflectionHelper.method(-7743919693396757259L, taskKey);
                            LicensedAsset entry;
                            try {
                                entry = (LicensedAsset) entryMethod.invoke(this, entryArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            LicensedAsset currentEntry = entry;
                            if (currentEntry != null) {
                                Application application = ApplicationManager.getApplication();
                                Throwable taskFailure;
                                noApplication: {
                                    Application target;
                                    try {
                                        target = application;
                                        if (taskMarkers != null) {
                                            if (target == null) {
                                                break noApplication;
                                            }
                                            target = application;
                                        }
                                    } catch (Throwable e) {
                                        throw unwrap(e);
                                    }
                                    try {
                                        Object[] runArgs = ReflectionHelper.args((Runnable) () -> {
                                            try {
                                                long hookKey = 81115810750133L;
                                                long hookCreateKey = hookKey ^ 0x7f4679bd3809L;
                                                long hookRunKey = hookKey ^ 0x34209ad7e1a9L;
                                                LicenseHook hook = new LicenseHook(this, currentEntry, period, hookCreateKey);
                                                Object[] hookArgs = ReflectionHelper.args(hookRunKey);
                                                Method hookMethod = ReflectionHelper.method(-2557634726913479407L, hookKey);
                                                try {
                                                    hookMethod.invoke(hook, hookArgs);
                                                    return;
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            } catch (Throwable thrown) {
                                                throw rethrow(thrown);
                                            }
                                        });
                                        Method runMethod = ReflectionHelper.method(-7755132220649178144L, taskKey);
                                        Application runTarget = target;
                                        try {
                                            runMethod.invoke(runTarget, runArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (taskMarkers != null) {
                                            return;
                                        }
                                    } catch (Throwable e) {
                                        taskFailure = e;
                                        throw unwrap(taskFailure);
                                    }
                                }
                                try {
                                    Object[] fallbackArgs = ReflectionHelper.longArgs(period, fallbackKey);
                                    Method fallbackMethod = ReflectionHelper.method(-7553923376375193582L, taskKey);
                                    try {
                                        fallbackMethod.invoke(this, fallbackArgs);
                                        return;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable e) {
                                    taskFailure = e;
                                }
                                throw unwrap(taskFailure);
                            }
                        } catch (Throwable e) {
                            // a failed run is dropped so the schedule keeps going
                        }
                    };
                    interval = period;
                    if (guard == null) {
                        break intervalChosen;
                    }
                } catch (MatchException e) {
                    try {
                        throw unwrap(e);
                    } catch (MatchException ex) {
                        failure = ex;
                        throw unwrap(failure);
                    }
                }
                try {
                    interval = interval <= 0L ? ReflectionHelper.field(1580762075386266404L, key).getLong(null) : period;
                    break intervalChosen;
                } catch (MatchException e) {
                    failure = e;
                }
                throw unwrap(failure);
            }
            Object[] scheduleArgs = ReflectionHelper.args(task, initialDelay, interval, TimeUnit.MILLISECONDS);
            Method scheduleMethod = ReflectionHelper.method(1577658206411856362L, key);
            Object scheduled;
            try {
                scheduled = scheduleMethod.invoke(executor, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionHelper.field(1578947221148654674L, key).set(this, scheduled);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private boolean refreshEntry(int keyHigh, short keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long accountKey = key ^ 0x34d1c953609cL;
            long profileKey = key ^ 0x254367f009a8L;
            long requestKey = key ^ 0x20a9a333b15L;
            int requestKeyHigh = (int) (requestKey >>> 32);
            int requestKeyMid = (int) (requestKey << 32 >>> 48);
            int requestKeyLow = (int) (requestKey << 48 >>> 48);
            long updateKey = key ^ 0x541c97dd47c9L;
            long entryKey = key ^ 0x6189f701da7bL;
            long applyKey = key ^ 0x62e5d251f7f2L;
            int applyKeyHigh = (int) (applyKey >>> 32);
            int applyKeyMid = (int) (applyKey << 32 >>> 48);
            int applyKeyLow = (int) (applyKey << 48 >>> 48);
            long delayKey = key ^ 0xe7af9197788L;
            long restartKey = key ^ 0x711d7473959cL;
            String[] markers = StringTable.markers();
            try {
                Object store = ReflectionHelper.field(-3702583813105645983L, key).get(this);
                Object[] accountArgs = ReflectionHelper.args(accountKey);
                Method accountMethod = ReflectionHelper.method(-3513881678337338633L, key);
                Object account;
                try {
                    account = accountMethod.invoke(store, accountArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] profileArgs = ReflectionHelper.args(profileKey);
                Method profileMethod = ReflectionHelper.method(-3521379613787446169L, key);
                Profile profile;
                try {
                    profile = (Profile) profileMethod.invoke(account, profileArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object loaded;
                InvocationTargetException failure;
                fetched: {
                    requested: {
                        Cancelled cancelled;
                        try {
                            loaded = markers;
                            if (keyLow >= 0) {
                                break fetched;
                            }
                            if (loaded == null) {
                                break requested;
                            }
                            try {
                                Object[] idArgs = ReflectionHelper.noArgs();
                                Method idMethod = ReflectionHelper.method(-3521143288248710142L, key);
                                String id;
                                try {
                                    id = (String) idMethod.invoke(profile, idArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (id != null) {
                                    short requestMid = (short) requestKeyMid;
                                    Place place = (Place) ReflectionHelper.field(-3521029888835333534L, key).get(null);
                                    Object[] tagsArgs = ReflectionHelper.noArgs();
                                    Method tagsMethod = ReflectionHelper.method(-3521042047998460940L, key);
                                    List tags;
                                    try {
                                        tags = (List) tagsMethod.invoke(null, tagsArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] updateArgs = ReflectionHelper.args(updateKey,
                                            new ActionRequest(profile, requestKeyHigh, requestMid, place, (short) requestKeyLow, tags));
                                    Method updateMethod = ReflectionHelper.method(-3520848426114863459L, key);
                                    try {
                                        updateMethod.invoke(this, updateArgs);
                                        break requested;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                return false;
                            } catch (Cancelled e) {
                                cancelled = e;
                            }
                        } catch (Cancelled e) {
                            try {
                                throw unwrap(e);
                            } catch (Cancelled ex) {
                                cancelled = ex;
                            }
                        }
                        throw unwrap(cancelled);
                    }
                    Object[] entryArgs = ReflectionHelper.args(entryKey);
                    Method entryMethod = ReflectionHelper.method(-3520956309516161186L, key);
                    try {
                        loaded = entryMethod.invoke(this, entryArgs);
                    } catch (InvocationTargetException e) {
                        failure = e;
                        throw failure.getTargetException();
                    }
                }
                LicensedAsset entry = (LicensedAsset) loaded;
                Cancelled cancelled;
                try {
                    if (markers == null) {
                        return true;
                    }
                    try {
                        if (entry != null) {
                            Object[] applyArgs = ReflectionHelper.args(applyKeyHigh, (short) applyKeyMid, entry, (short) applyKeyLow);
                            Method applyMethod = ReflectionHelper.method(-3702117805457696158L, key);
                            try {
                                applyMethod.invoke(this, applyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] delayArgs = ReflectionHelper.args(delayKey);
                            Method delayMethod = ReflectionHelper.method(-3710099149565753391L, key);
                            long delay;
                            try {
                                delay = (Long) delayMethod.invoke(this, delayArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] restartArgs = ReflectionHelper.longArgs(delay, restartKey);
                            Method restartMethod = ReflectionHelper.method(-3710952609325876295L, key);
                            try {
                                restartMethod.invoke(this, restartArgs);
                                return true;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return false;
                    } catch (Cancelled e) {
                        cancelled = e;
                    }
                } catch (Cancelled e) {
                    try {
                        throw unwrap(e);
                    } catch (Cancelled ex) {
                        cancelled = ex;
                    }
                }
                throw unwrap(cancelled);
            } catch (Cancelled | ErrorDetails e) {
                return false;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public BuildContext createHandler() {
        try {
            long key = 23012444520608L;
            Object[] entryArgs = ReflectionHelper.args(key ^ 0x248d6fd8d46bL);
            Method entryMethod = ReflectionHelper.method(-4525191971114360498L, key);
            try {
                return (LicensedAsset) entryMethod.invoke(this, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void accept(Object request) throws Cancelled {
        try {
            long key = 58514721082930L;
            Object[] updateArgs = ReflectionHelper.args(key ^ 0x30ce0aba874bL, (ActionRequest) request);
            Method updateMethod = ReflectionHelper.method(1126194370337959455L, key);
            try {
                updateMethod.invoke(this, updateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void throwFormatted(int kind) {
        try {
            long key = 92131231953114L;
            String[] markers = StringTable.markers();
            String template;
            templateChosen: {
                try {
                    switch (kind) {
                        case 1:
                            break;
                        default:
                            template = decodeString(111540570 - 27533, -111540570 - -8423, (int) key);
                            break templateChosen;
                    }
                } catch (MatchException e) {
                    throw unwrap(e);
                }
                template = decodeString(111540570 - 27536, 111540570 - 26979, (int) key);
            }
            int size;
            sized: {
                MatchException failure;
                try {
                    size = kind;
                    if (markers == null) {
                        break sized;
                    }
                    switch (size) {
                        case 1:
                            size = 2;
                            break sized;
                        default:
                            break;
                    }
                } catch (MatchException e) {
                    try {
                        throw unwrap(e);
                    } catch (MatchException ex) {
                        failure = ex;
                        throw unwrap(failure);
                    }
                }
                try {
                    size = 3;
                    break sized;
                } catch (MatchException e) {
                    failure = e;
                }
                throw unwrap(failure);
            }
            Object[] formatArgs;
            filled: {
                MatchException failure;
                secondKind: {
                    MatchException pending;
                    pendingFailed: {
                        firstKind: {
                            MatchException caught;
                            caughtFailed: {
                                try {
                                    formatArgs = new Object[size];
                                    if (markers == null) {
                                        break filled;
                                    }
                                    switch (kind) {
                                        case 1:
                                            break firstKind;
                                        case 2:
                                            break secondKind;
                                        default:
                                            break;
                                    }
                                } catch (MatchException e) {
                                    try {
                                        throw unwrap(e);
                                    } catch (MatchException ex) {
                                        caught = ex;
                                        break caughtFailed;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[0] = decodeString(111540570 - 27535, -111540570 - -28317, (int) key);
                                        if (markers == null) {
                                            break firstKind;
                                        }
                                        break filled;
                                    } catch (MatchException e) {
                                        caught = e;
                                    }
                                } catch (MatchException e) {
                                    pending = e;
                                    break pendingFailed;
                                }
                            }
                            try {
                                throw unwrap(caught);
                            } catch (MatchException e) {
                                pending = e;
                                break pendingFailed;
                            }
                        }
                        try {
                            try {
                                formatArgs[0] = decodeString(111540570 - 27538, -111540570 - -15314, (int) key);
                                if (markers == null) {
                                    break secondKind;
                                }
                                break filled;
                            } catch (MatchException e) {
                                pending = e;
                            }
                        } catch (MatchException e) {
                            failure = e;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        throw unwrap(pending);
                    } catch (MatchException e) {
                        failure = e;
                        throw unwrap(failure);
                    }
                }
                try {
                    formatArgs[0] = decodeString(111540570 - 27537, -111540570 - -21824, (int) key);
                    break filled;
                } catch (MatchException e) {
                    failure = e;
                }
                throw unwrap(failure);
            }
            secondSet: {
                MatchException failure;
                try {
                    switch (kind) {
                        case 1:
                            break;
                        default:
                            formatArgs[1] = decodeString(111540570 - 27540, -111540570 - -4618, (int) key);
                            if (markers == null) {
                                break;
                            }
                            break secondSet;
                    }
                } catch (MatchException e) {
                    try {
                        throw unwrap(e);
                    } catch (MatchException ex) {
                        failure = ex;
                        throw unwrap(failure);
                    }
                }
                try {
                    formatArgs[1] = decodeString(111540570 - 27539, 111540570 - 26053, (int) key);
                    break secondSet;
                } catch (MatchException e) {
                    failure = e;
                }
                throw unwrap(failure);
            }
            thirdSet: {
                MatchException failure;
                thirdSecond: {
                    MatchException pending;
                    thirdFailed: {
                        try {
                            switch (kind) {
                                case 1:
                                    break;
                                case 2:
                                    break thirdSecond;
                                default:
                                    formatArgs[2] = decodeString(111540570 - 27542, -111540570 - -19252, (int) key);
                                    if (markers == null) {
                                        break;
                                    }
                                    break thirdSet;
                            }
                        } catch (MatchException e) {
                            try {
                                throw unwrap(e);
                            } catch (MatchException ex) {
                                pending = ex;
                                break thirdFailed;
                            }
                        }
                        try {
                            try {
                                if (markers == null) {
                                    break thirdSecond;
                                }
                                break thirdSet;
                            } catch (MatchException e) {
                                pending = e;
                            }
                        } catch (MatchException e) {
                            failure = e;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        throw unwrap(pending);
                    } catch (MatchException e) {
                        failure = e;
                        throw unwrap(failure);
                    }
                }
                try {
                    formatArgs[2] = decodeString(111540570 - 27541, -111540570 - -6876, (int) key);
                    break thirdSet;
                } catch (MatchException e) {
                    failure = e;
                }
                throw unwrap(failure);
            }
            RuntimeException error;
            built: {
                String message;
                try {
                    message = String.format(template, formatArgs);
                    switch (kind) {
                        case 1:
                            break;
                        default:
                            error = new IllegalArgumentException(message);
                            break built;
                    }
                } catch (MatchException e) {
                    throw unwrap(e);
                }
                error = new IllegalStateException(message);
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Throwable unwrap(Throwable e) {
        return e;
    }

    private static String decodeString(int code, int seed, int key) {
        int index = (code ^ key ^ 0xfffffd04) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift = switch (chars[0] & 0xff) {
                case 0 -> 110;
                case 1 -> 222;
                case 2 -> 169;
                case 3 -> 229;
                case 4 -> 6;
                case 5 -> 103;
                case 6 -> 173;
                case 7 -> 43;
                case 8 -> 41;
                case 9 -> 122;
                case 10 -> 55;
                case 11 -> 87;
                case 12 -> 234;
                case 13 -> 17;
                case 14 -> 246;
                case 15 -> 171;
                case 16 -> 135;
                case 17 -> 32;
                case 18 -> 191;
                case 19 -> 144;
                case 20 -> 151;
                case 21 -> 216;
                case 22 -> 224;
                case 23 -> 243;
                case 24 -> 99;
                case 25 -> 183;
                case 26 -> 58;
                case 27 -> 164;
                case 28 -> 235;
                case 29 -> 125;
                case 30 -> 141;
                case 31 -> 14;
                case 32 -> 160;
                case 33 -> 132;
                case 34 -> 237;
                case 35 -> 28;
                case 36 -> 95;
                case 37 -> 37;
                case 38 -> 21;
                case 39 -> 242;
                case 40 -> 220;
                case 41 -> 230;
                case 42 -> 19;
                case 43 -> 119;
                case 44 -> 56;
                case 45 -> 189;
                case 46 -> 210;
                case 47 -> 36;
                case 48 -> 207;
                case 49 -> 76;
                case 50 -> 124;
                case 51 -> 218;
                case 52 -> 206;
                case 53 -> 178;
                case 54 -> 1;
                case 55 -> 64;
                case 56 -> 174;
                case 57 -> 225;
                case 58 -> 47;
                case 59 -> 248;
                case 60 -> 27;
                case 61 -> 198;
                case 62 -> 217;
                case 63 -> 209;
                case 64 -> 250;
                case 65 -> 40;
                case 66 -> 114;
                case 67 -> 134;
                case 68 -> 61;
                case 69 -> 57;
                case 70 -> 79;
                case 71 -> 185;
                case 72 -> 226;
                case 73 -> 213;
                case 74 -> 161;
                case 75 -> 157;
                case 76 -> 142;
                case 77 -> 10;
                case 78 -> 48;
                case 79 -> 199;
                case 80 -> 244;
                case 81 -> 31;
                case 82 -> 148;
                case 83 -> 51;
                case 84 -> 104;
                case 85 -> 69;
                case 86 -> 80;
                case 87 -> 131;
                case 88 -> 197;
                case 89 -> 167;
                case 90 -> 211;
                case 91 -> 145;
                case 92 -> 214;
                case 93 -> 60;
                case 94 -> 239;
                case 95 -> 102;
                case 96 -> 96;
                case 97 -> 120;
                case 98 -> 129;
                case 99 -> 63;
                case 100 -> 108;
                case 101 -> 89;
                case 102 -> 49;
                case 103 -> 254;
                case 104 -> 2;
                case 105 -> 143;
                case 106 -> 118;
                case 107 -> 113;
                case 108 -> 221;
                case 109 -> 92;
                case 110 -> 193;
                case 111 -> 82;
                case 112 -> 231;
                case 113 -> 194;
                case 114 -> 33;
                case 115 -> 75;
                case 116 -> 85;
                case 117 -> 20;
                case 118 -> 133;
                case 119 -> 116;
                case 120 -> 163;
                case 121 -> 190;
                case 122 -> 204;
                case 123 -> 140;
                case 124 -> 29;
                case 125 -> 117;
                case 126 -> 241;
                case 127 -> 236;
                case 128 -> 152;
                case 129 -> 205;
                case 130 -> 45;
                case 131 -> 101;
                case 132 -> 126;
                case 133 -> 54;
                case 134 -> 112;
                case 135 -> 175;
                case 136 -> 176;
                case 137 -> 201;
                case 138 -> 208;
                case 139 -> 86;
                case 140 -> 138;
                case 141 -> 23;
                case 142 -> 121;
                case 143 -> 137;
                case 144 -> 215;
                case 145 -> 232;
                case 146 -> 200;
                case 147 -> 91;
                case 148 -> 245;
                case 149 -> 71;
                case 150 -> 154;
                case 151 -> 25;
                case 152 -> 166;
                case 153 -> 202;
                case 154 -> 223;
                case 155 -> 170;
                case 156 -> 100;
                case 157 -> 68;
                case 158 -> 7;
                case 159 -> 9;
                case 160 -> 162;
                case 161 -> 172;
                case 162 -> 228;
                case 163 -> 192;
                case 164 -> 5;
                case 165 -> 181;
                case 166 -> 70;
                case 167 -> 127;
                case 168 -> 26;
                case 169 -> 94;
                case 170 -> 158;
                case 171 -> 147;
                case 172 -> 81;
                case 173 -> 106;
                case 174 -> 53;
                case 175 -> 153;
                case 176 -> 123;
                case 177 -> 65;
                case 178 -> 196;
                case 179 -> 115;
                case 180 -> 186;
                case 181 -> 184;
                case 182 -> 238;
                case 183 -> 155;
                case 184 -> 111;
                case 185 -> 77;
                case 186 -> 90;
                case 187 -> 4;
                case 188 -> 251;
                case 189 -> 13;
                case 190 -> 67;
                case 191 -> 159;
                case 192 -> 30;
                case 193 -> 66;
                case 194 -> 46;
                case 195 -> 88;
                case 196 -> 247;
                case 197 -> 50;
                case 198 -> 78;
                case 199 -> 188;
                case 200 -> 12;
                case 201 -> 109;
                case 202 -> 146;
                case 203 -> 84;
                case 204 -> 180;
                case 205 -> 212;
                case 206 -> 150;
                case 207 -> 177;
                case 208 -> 187;
                case 209 -> 156;
                case 210 -> 72;
                case 211 -> 34;
                case 212 -> 98;
                case 213 -> 105;
                case 214 -> 3;
                case 215 -> 233;
                case 216 -> 62;
                case 217 -> 136;
                case 218 -> 83;
                case 219 -> 165;
                case 220 -> 35;
                case 221 -> 139;
                case 222 -> 255;
                case 223 -> 130;
                case 224 -> 42;
                case 225 -> 149;
                case 226 -> 38;
                case 227 -> 24;
                case 228 -> 8;
                case 229 -> 44;
                case 230 -> 93;
                case 231 -> 73;
                case 232 -> 0;
                case 233 -> 15;
                case 234 -> 11;
                case 235 -> 253;
                case 236 -> 227;
                case 237 -> 179;
                case 238 -> 22;
                case 239 -> 74;
                case 240 -> 219;
                case 241 -> 52;
                case 242 -> 203;
                case 243 -> 182;
                case 244 -> 18;
                case 245 -> 252;
                case 246 -> 97;
                case 247 -> 128;
                case 248 -> 59;
                case 249 -> 240;
                case 250 -> 195;
                case 251 -> 168;
                case 252 -> 107;
                case 253 -> 39;
                case 254 -> 249;
                default -> 16;
            };
            int mixed;
            int even = ((mixed = seed ^ key) & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (chars[pos] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
