package com.intellij.ide.license;

import com.intellij.core.state.Value;
import com.intellij.ide.Prefs;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.BuildInfoSource;
import com.intellij.ide.license.ItemWithValue;
import com.intellij.ide.license.LicenseFormatException;
import com.intellij.ide.license.SessionException;
import com.intellij.ide.license.session.ActionSession;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.license.errors.BeanInfoException;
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

public class LicenseManager extends ReflectiveTask implements ItemWithValue {
    private static final Logger LOG;
    private static final long HOUR_SPAN;
    private static final long TWO_DAY_SPAN;
    private final AtomicReference<LicensedAssetResponse> licenseRef = new AtomicReference<>(null);
    private final long statusCode;
    private final StringTable settings;
    private final TicketSession host;
    private final AtomicBoolean pending;
    @NotNull
    private final LicenseStorage storage;
    private volatile ScheduledFuture<?> refreshTask;
    private final AtomicBoolean refreshing;
    private volatile List<LicensedAssetResponse> licenses;
    private volatile boolean loaded;
    private volatile long lastCheckTime;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Decodes the string table, then resolves the logger and the time spans.
    static {
        try {
            long seed = 110464290158355L;
            String[] decoded = new String[28];
            int count = 0;
            String blob = "";
            int blobLength = ""
                    .length();
            char chunkLength = '7';
            int position = -1;
            chunks: while (true) {
                int salt = 75;
                position++;
                String chunk = blob.substring(position, position + chunkLength);
                int stage = -1;
                while (true) {
                    int mode = stage;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int index = 0;
                    int limit = charCount;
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
                            if (limit <= index) {
                                String value = new String(buffer).intern();
                                switch (mode) {
                                    case 0:
                                        {
                                            decoded[count++] = value;
                                            if ((position += chunkLength) < blobLength) {
                                                chunkLength = blob.charAt(position);
                                                break;
                                            }
                                            encodedStrings = decoded;
                                            decodedStrings = new String[28];
                                            LOG = Logger.getInstance(lookupString(-2026211130 + -(char) -12087,
                                                    2026211130 + 32759, (int) seed));
                                            TimeUnit hours = TimeUnit.HOURS;
                                            Object[] hourArgs = MemberTable.pack(1L);
                                            Method hourConverter = MemberTable.method(8435760106566637252L, seed);
                                            long hourSpan;
                                            try {
                                                hourSpan = (Long) hourConverter.invoke(hours, hourArgs);
                                            } catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                            }
                                            HOUR_SPAN = hourSpan;
                                            TimeUnit days = TimeUnit.DAYS;
                                            Object[] dayArgs = MemberTable.pack(2L);
                                            Method dayConverter = MemberTable.method(8435760106566637252L, seed);
                                            long daySpan;
                                            try {
                                                daySpan = (Long) dayConverter.invoke(days, dayArgs);
                                            } catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                            }
                                            TWO_DAY_SPAN = daySpan;
                                            break chunks;
                                        }
                                    default:
                                        decoded[count++] = value;
                                        if ((position += chunkLength) < blobLength) {
                                            chunkLength = blob.charAt(position);
                                            continue chunks;
                                        }
                                        blob = "";
                                        blobLength = ""
                                                .length();
                                        chunkLength = '\u0006';
                                        position = -1;
                                        break;
                                }
                                salt = 95;
                                position++;
                                chunk = blob.substring(position, position + chunkLength);
                                stage = 0;
                                break;
                            }
                            checkDone = 0;
                            continue;
                        }
                        int xorSalt = saltValue;
                        char[] target = buffer;
                        int at = index;
                        while (true) {
                            char current = target[at];
                            int mask;
                            switch (index % 7) {
                                case 0:
                                    mask = 77;
                                    break;
                                case 1:
                                    mask = 11;
                                    break;
                                case 2:
                                    mask = 117;
                                    break;
                                case 3:
                                    mask = 113;
                                    break;
                                case 4:
                                    mask = 85;
                                    break;
                                case 5:
                                    mask = 106;
                                    break;
                                default:
                                    mask = 38;
                                    break;
                            }
                            target[at] = (char) (current ^ (xorSalt ^ mask));
                            index++;
                            if (saltValue != 0) {
                                checkDone = 1;
                                break;
                            }
                            xorSalt = saltValue;
                            target = buffer;
                            at = saltValue;
                        }
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public LicenseManager(@NotNull long key, @NotNull BuildInfoSource buildInfo, byte keyTail, StringTable stringTable) {
        long mixedKey = key << 8 | (long) keyTail << 56 >>> 56;
        long superKey = mixedKey ^ 0xf43f91ebd87L;
        long flagKey = mixedKey ^ 0x2ee391c8e879L;
        long flagKeyHigh = flagKey >>> 8;
        int flagKeyTail = (int) (flagKey << 56 >>> 56);
        long statusKey = mixedKey ^ 0x2c585f4d9c9cL;
        long statusParseKey = mixedKey ^ 0x697474d479d8L;
        long hostKey = mixedKey ^ 0x2268fb79370eL;
        long storageKey = mixedKey ^ 0x1301bd73556bL;
        if (buildInfo == null) {
            reportNull(0);
        }
        super(superKey, buildInfo);
        try {
            Object[] flagArgs = MemberTable.pack(flagKeyHigh, (byte) flagKeyTail);
            Method flagCheck = MemberTable.method(-7131964443127482702L, mixedKey);
            boolean startPending;
            try {
                startPending = !(Boolean) flagCheck.invoke(null, flagArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            pending = new AtomicBoolean(startPending);
            refreshing = new AtomicBoolean(false);
            Object[] listArgs = MemberTable.noArgs();
            Method listFactory = MemberTable.method(-7116753391604139424L, mixedKey);
            Object initialList;
            try {
                initialList = listFactory.invoke(null, listArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            MemberTable.field(-7010678084697917482L, mixedKey).set(this, initialList);
            MemberTable.field(-7012087597527330908L, mixedKey).setBoolean(this, false);
            MemberTable.field(-7012163849373987993L, mixedKey).setLong(this, -1L);
            settings = stringTable;
            Object[] statusArgs = MemberTable.pack(statusKey);
            Method statusGetter = MemberTable.method(-7018346095759610098L, mixedKey);
            Object statusSource;
            try {
                statusSource = statusGetter.invoke(buildInfo, statusArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] parseArgs = MemberTable.pack(statusSource, statusParseKey);
            Method statusParser = MemberTable.method(-7021485648193152347L, mixedKey);
            int status;
            try {
                status = (Integer) statusParser.invoke(null, parseArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            statusCode = status;
            Object[] hostArgs = MemberTable.pack(hostKey);
            Method hostGetter = MemberTable.method(-7021840754765880675L, mixedKey);
            TicketSession session;
            try {
                session = (TicketSession) hostGetter.invoke(buildInfo, hostArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            host = session;
            storage = new LicenseStorage(stringTable, storageKey, buildInfo);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    private String readLicenseKey(long key, byte keyTail) {
        try {
            long mixedKey = key << 8 | (long) keyTail << 56 >>> 56;
            long stateKey = mixedKey ^ 0x85e0d8b691aL;
            long valueKey = mixedKey ^ 0x2e2af3b95bb4L;
            try {
                Object holder = MemberTable.field(-8383409796193450095L, mixedKey).get(this);
                Object[] stateArgs = MemberTable.pack(stateKey);
                Method stateGetter = MemberTable.method(-8637105594933159123L, mixedKey);
                Object state;
                try {
                    state = stateGetter.invoke(holder, stateArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object[] valueArgs = MemberTable.pack(valueKey);
                Method valueGetter = MemberTable.method(-8637144535317425767L, mixedKey);
                String value;
                try {
                    value = (String) valueGetter.invoke(state, valueArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                if (keyTail <= 0 && value == null) {
                    Object[] reportArgs = MemberTable.pack(1);
                    Method reporter = MemberTable.method(-8393153889300974113L, mixedKey);
                    try {
                        reporter.invoke(null, reportArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                return value;
            } catch (MatchException error) {
                throw passThrough(error);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void applyState(long key, Value value) throws ReflectionError {
        try {
            long storeKey = key ^ 0x57d4eb43ff3eL;
            Object target = MemberTable.field(-1697852578386330975L, key).get(this);
            Object[] args = MemberTable.pack(storeKey, value);
            Method method = MemberTable.method(-1707286042472882362L, key);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public void refreshWith(LicenseRequest request, long key, byte keyTail) throws SessionException {
        try {
            long mixedKey = key << 8 | (long) keyTail << 56 >>> 56;
            long resolveKey = mixedKey ^ 0x5fa94a22193bL;
            long applyKey = mixedKey ^ 0x6df440bcb4c7L;
            Value resolved = null;
            try {
                Object[] resolveArgs = MemberTable.pack(resolveKey, request);
                Method resolver = MemberTable.method(7846713311049708856L, mixedKey);
                try {
                    resolved = (Value) resolver.invoke(this, resolveArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            } catch (Throwable error) {
                Object[] applyArgs = MemberTable.pack(applyKey, resolved);
                Method applier = MemberTable.method(8028804186355958674L, mixedKey);
                try {
                    applier.invoke(this, applyArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                throw error;
            }
            Object[] applyArgs = MemberTable.pack(applyKey, resolved);
            Method applier = MemberTable.method(8028804186355958674L, mixedKey);
            try {
                applier.invoke(this, applyArgs);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Nullable
    private Value resolveLicense(@NotNull long key, @NotNull LicenseRequest request) throws SessionException {
        try {
            long ticketsKey = key ^ 0xeabc6b7147eL;
            long typeKey = key ^ 0x5673ef8108cL;
            long formatKey = key ^ 0x2bef0e589257L;
            long detailKey = key ^ 0x77818407d813L;
            long detailNameKey = key ^ 0x468e3f920bcbL;
            long errorKey = key ^ 0x35a1025831aL;
            long writeKey = key ^ 0x958a466bdb8L;
            long writeKeyHigh = writeKey >>> 8;
            int writeKeyTail = (int) (writeKey << 56 >>> 56);
            long timesKey = key ^ 0x31c10a2ed036L;
            String[] guard = StringTable.guardArray();
            try {
                if (request == null) {
                    Object[] reportArgs = MemberTable.pack(2);
                    Method reporter = MemberTable.method(8486913818041650077L, key);
                    try {
                        reporter.invoke(null, reportArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
            } catch (SessionException failure) {
                throw passThrough(failure);
            }
            Object[] listArgs = MemberTable.noArgs();
            Method listFactory = MemberTable.method(8524883421493137682L, key);
            Object emptyList;
            try {
                emptyList = listFactory.invoke(null, listArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            MemberTable.field(8486856871882333348L, key).set(this, emptyList);
            Object ticketHost = MemberTable.field(8487019685307942478L, key).get(this);
            Object[] ticketArgs = MemberTable.pack(ticketsKey, request);
            Method ticketRequest = MemberTable.method(8486490115473905277L, key);
            LicenseSource source;
            try {
                source = (LicenseSource) ticketRequest.invoke(ticketHost, ticketArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] infoArgs = MemberTable.noArgs();
            Method infoGetter = MemberTable.method(8486559465947304306L, key);
            List licenses;
            try {
                licenses = (List) infoGetter.invoke(source, infoArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object result;
            done: {
                int flag;
                checkSize: {
                    store: {
                        SessionException failure;
                        SessionException rethrown;
                        fail: {
                            try {
                                Object[] emptyArgs = MemberTable.noArgs();
                                Method emptyCheck = MemberTable.method(8523476849896685967L, key);
                                try {
                                    flag = ((Boolean) emptyCheck.invoke(licenses, emptyArgs)).booleanValue() ? 1 : 0;
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                if (guard != null) {
                                    break checkSize;
                                }
                                if (flag == 0) {
                                    break store;
                                }
                            } catch (SessionException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (SessionException again) {
                                    failure = again;
                                    break fail;
                                }
                            }
                            String typeMessage;
                            chosen: {
                                int typeIndex;
                                byIndex: {
                                    caseOne: {
                                        caseTwo: {
                                            try {
                                                try {
                                                    int[] ordinalMap = (int[]) MemberTable.field(8486670464474682211L, key).get(null);
                                                    Object[] typeArgs = MemberTable.pack(typeKey);
                                                    Method typeGetter = MemberTable.method(8486081795391343236L, key);
                                                    LicenseType type;
                                                    try {
                                                        type = (LicenseType) typeGetter.invoke(request, typeArgs);
                                                    } catch (InvocationTargetException invocation) {
                                                        throw invocation.getTargetException();
                                                    }
                                                    typeIndex = ordinalMap[type.ordinal()];
                                                    if (key < 0L) {
                                                        break byIndex;
                                                    }
                                                    switch (typeIndex) {
                                                        case 1:
                                                            break caseOne;
                                                        case 2:
                                                            break caseTwo;
                                                        case 3:
                                                            typeIndex = -1856344410 + -(char) -14445;
                                                            break byIndex;
                                                        default:
                                                            break;
                                                    }
                                                } catch (SessionException caught) {
                                                    failure = caught;
                                                    break fail;
                                                }
                                                throw new MatchException(null, null);
                                            } catch (SessionException caught) {
                                                rethrown = caught;
                                                throw passThrough(rethrown);
                                            }
                                        }
                                        typeMessage = lookupString(-1856344410 + -(char) -14442, -1856344410 - 30471, (int) key);
                                        break chosen;
                                    }
                                    typeMessage = lookupString(-1856344410 + -(char) -14443, 1856344410 + (char) -14666, (int) key);
                                    break chosen;
                                }
                                typeMessage = lookupString(typeIndex, -1856344410 + -(char) -22563, (int) key);
                            }
                            Object[] titleArgs = MemberTable.pack(formatKey,
                                    lookupString(-1856344410 + -(char) -14444, -1856344410 + -(char) -25326, (int) key),
                                    new Object[0]);
                            Method titleFormatter = MemberTable.method(8532137883817678706L, key);
                            String title;
                            try {
                                title = (String) titleFormatter.invoke(null, titleArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] detailValues = new Object[1];
                            Object[] detailArgs = MemberTable.pack(detailKey);
                            Method detailGetter = MemberTable.method(8486138465884746352L, key);
                            Object detail;
                            try {
                                detail = detailGetter.invoke(request, detailArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] nameArgs = MemberTable.pack(detailNameKey);
                            Method nameGetter = MemberTable.method(8501426210120472099L, key);
                            String detailName;
                            try {
                                detailName = (String) nameGetter.invoke(detail, nameArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            detailValues[0] = detailName;
                            Object[] messageArgs = MemberTable.pack(formatKey, typeMessage, detailValues);
                            Method messageFormatter = MemberTable.method(8532137883817678706L, key);
                            String message;
                            try {
                                message = (String) messageFormatter.invoke(null, messageArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            throw new LicenseFormatException(title, message, errorKey);
                        }
                        try {
                            throw passThrough(failure);
                        } catch (SessionException caught) {
                            rethrown = caught;
                        }
                        throw passThrough(rethrown);
                    }
                    try {
                        Object[] copyArgs = MemberTable.pack(licenses);
                        Method copier = MemberTable.method(8486792090066148385L, key);
                        Object copy;
                        try {
                            copy = copier.invoke(null, copyArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        MemberTable.field(8486856871882333348L, key).set(this, copy);
                        Object[] countArgs = MemberTable.noArgs();
                        Method countGetter = MemberTable.method(8486703340668646888L, key);
                        long count;
                        try {
                            count = (Long) countGetter.invoke(source, countArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] counterArgs = MemberTable.pack(count, writeKeyHigh, (byte) writeKeyTail);
                        Method counterWriter = MemberTable.method(8485105128548219893L, key);
                        try {
                            counterWriter.invoke(this, counterArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] firstArgs = MemberTable.noArgs();
                        Method firstGetter = MemberTable.method(8485161115094712387L, key);
                        long firstTime;
                        try {
                            firstTime = (Long) firstGetter.invoke(source, firstArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] secondArgs = MemberTable.noArgs();
                        Method secondGetter = MemberTable.method(8485211368858598211L, key);
                        long secondTime;
                        try {
                            secondTime = (Long) secondGetter.invoke(source, secondArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] timesArgs = MemberTable.pack(firstTime, secondTime, timesKey);
                        Method timesWriter = MemberTable.method(8485302226204759124L, key);
                        try {
                            timesWriter.invoke(this, timesArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        result = licenses;
                        Object[] sizeArgs = guard;
                        if (key > 0L) {
                            if (sizeArgs != null) {
                                break done;
                            }
                            sizeArgs = MemberTable.noArgs();
                        }
                        Method sizeGetter = MemberTable.method(8539690623905331751L, key);
                        try {
                            flag = (Integer) sizeGetter.invoke(result, sizeArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (SessionException failure) {
                        throw passThrough(failure);
                    }
                }
                try {
                    if (flag != 1) {
                        return null;
                    }
                    Object[] elementArgs = MemberTable.pack(0);
                    Method elementGetter = MemberTable.method(8538985686135338705L, key);
                    try {
                        result = (Object) elementGetter.invoke(licenses, elementArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } catch (SessionException failure) {
                    throw passThrough(failure);
                }
            }
            return (Value) result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    static LicensedAssetResponse createLicense(String primaryValue, String secondaryValue, ActionContext context, Date start,
            Date end, long key, EncodedAsset asset) throws SessionException, BeanInfoException {
        try {
            long contextKey = key ^ 0x6815028efd06L;
            long createKey = key ^ 0x3db408ef3926L;
            Object[] contextArgs = MemberTable.pack(contextKey);
            Method contextGetter = MemberTable.method(3355451040253441835L, key);
            Object contextValue;
            try {
                contextValue = contextGetter.invoke(context, contextArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] createArgs = MemberTable.pack(primaryValue, secondaryValue, contextValue, start, createKey, end, asset);
            Method factory = MemberTable.method(3255465015934259052L, key);
            try {
                return (LicensedAssetResponse) factory.invoke(null, createArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void verifyLicense(long key, byte keyTail) {
        try {
            long mixedKey = key << 8 | (long) keyTail << 56 >>> 56;
            long currentKey = mixedKey ^ 0x58adf0a25a71L;
            long currentKeyHigh = currentKey >>> 8;
            int currentKeyTail = (int) (currentKey << 56 >>> 56);
            long pendingKey = mixedKey ^ 0x37f0502e8429L;
            long pendingKeyHigh = pendingKey >>> 8;
            int pendingKeyTail = (int) (pendingKey << 56 >>> 56);
            long sessionKey = mixedKey ^ 0x18a927c4ebadL;
            long sessionKeyHigh = sessionKey >>> 8;
            int sessionKeyTail = (int) (sessionKey << 56 >>> 56);
            long sessionFlagKey = mixedKey ^ 0x79d52810759fL;
            long contextKey = mixedKey ^ 0x7efe7401bb51L;
            long startKey = mixedKey ^ 0xee6cac5be7L;
            long endKey = mixedKey ^ 0x546fb47fb7c9L;
            long endKeyHigh = endKey >>> 8;
            int endKeyTail = (int) (endKey << 56 >>> 56);
            long loadKey = mixedKey ^ 0x4656527a23a5L;
            long loadKeyHigh = loadKey >>> 8;
            int loadKeyTail = (int) (loadKey << 56 >>> 56);
            long stateKey = mixedKey ^ 0xa7d95b6caddL;
            long expiryKey = mixedKey ^ 0x4377313c38a4L;
            long codeKey = mixedKey ^ 0x77ec820ab689L;
            long codeKeyHigh = codeKey >>> 8;
            int codeKeyTail = (int) (codeKey << 56 >>> 56);
            long contentKey = mixedKey ^ 0x728fcae4b156L;
            long contentKeyHigh = contentKey >>> 8;
            int contentKeyTail = (int) (contentKey << 56 >>> 56);
            long contentValueKey = mixedKey ^ 0x1d1f5b7fa1aL;
            long hostNameKey = mixedKey ^ 0x24090ea427c2L;
            long fetchKey = mixedKey ^ 0x2fa59f62dda5L;
            long selectKey = mixedKey ^ 0x7c77735eb1b9L;
            long applyKey = mixedKey ^ 0x50da3ba881f5L;
            String[] guard = StringTable.guardArray();
            Object currentHolder = MemberTable.field(6469834711309191960L, mixedKey).get(this);
            Object[] currentArgs = MemberTable.pack(currentKeyHigh, (byte) currentKeyTail);
            Method currentGetter = MemberTable.method(6482723326392626624L, mixedKey);
            Value current;
            String[] guardCopy;
            try {
                current = (Value) currentGetter.invoke(currentHolder, currentArgs);
                guardCopy = guard;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Throwable error;
            fatal: {
                Throwable issue;
                failed: {
                    boolean valid;
                    String[] guardCheck;
                    typeKnown: {
                        checked: {
                            Throwable problem;
                            typeFailed: {
                                noCurrent: {
                                    Value candidate;
                                    try {
                                        candidate = current;
                                        if (key > 0L && guardCopy == null) {
                                            if (candidate == null) {
                                                break noCurrent;
                                            }
                                            candidate = current;
                                        }
                                    } catch (Throwable fault) {
                                        throw passThrough(fault);
                                    }
                                    try {
                                        valid = candidate instanceof LicensedAssetResponse;
                                        guardCheck = guardCopy;
                                        if (keyTail > 0) {
                                            break typeKnown;
                                        }
                                        if (guardCheck != null) {
                                            break checked;
                                        }
                                        try {
                                            if (!valid) {
                                                return;
                                            }
                                        } catch (Throwable fault) {
                                            problem = fault;
                                            break typeFailed;
                                        }
                                    } catch (Throwable fault) {
                                        try {
                                            throw passThrough(fault);
                                        } catch (Throwable failure) {
                                            problem = failure;
                                            break typeFailed;
                                        }
                                    }
                                }
                                try {
                                    Object pendingHolder = MemberTable.field(6469747823548196432L, mixedKey).get(this);
                                    Object[] pendingArgs = MemberTable.pack(pendingKeyHigh, (byte) pendingKeyTail);
                                    Method pendingCheck = MemberTable.method(6516287108746129165L, mixedKey);
                                    try {
                                        valid = (Boolean) pendingCheck.invoke(pendingHolder, pendingArgs);
                                        break checked;
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                } catch (Throwable fault) {
                                    problem = fault;
                                }
                            }
                            throw passThrough(problem);
                        }
                        try {
                            guardCheck = guardCopy;
                        } catch (Throwable problem) {
                            issue = problem;
                            break failed;
                        }
                    }
                    confirmed: {
                        try {
                            if (guardCheck == null) {
                                try {
                                    if (!valid) {
                                        break confirmed;
                                    }
                                    Object pendingHolder = MemberTable.field(6469747823548196432L, mixedKey).get(this);
                                    Object[] sessionArgs = MemberTable.pack(sessionKeyHigh, (byte) sessionKeyTail);
                                    Method sessionGetter = MemberTable.method(6514586203016230212L, mixedKey);
                                    Object sessionHolder;
                                    try {
                                        sessionHolder = sessionGetter.invoke(pendingHolder, sessionArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    Object[] flagArgs = MemberTable.pack(sessionFlagKey);
                                    Method flagGetter = MemberTable.method(6514489922991159315L, mixedKey);
                                    try {
                                        valid = (Boolean) flagGetter.invoke(sessionHolder, flagArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                } catch (Throwable problem) {
                                    error = problem;
                                    break fatal;
                                }
                            }
                        } catch (Throwable problem) {
                            issue = problem;
                            break failed;
                        }
                        if (!valid) {
                            return;
                        }
                    }
                    LicensedAssetResponse license = (LicensedAssetResponse) current;
                    resolved: {
                        LicensedAssetResponse candidateLicense;
                        loaded: {
                            Throwable problem;
                            try {
                                candidateLicense = license;
                                if (guardCopy != null) {
                                    break loaded;
                                }
                                try {
                                    if (candidateLicense == null) {
                                        Object contextHolder = MemberTable.field(6477112590028166618L, mixedKey).get(this);
                                        Object[] contextArgs = MemberTable.pack(contextKey);
                                        Method contextGetter = MemberTable.method(6514914917105174886L, mixedKey);
                                        Object storedContext;
                                        try {
                                            storedContext = contextGetter.invoke(contextHolder, contextArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        Object startHolder = MemberTable.field(6477112590028166618L, mixedKey).get(this);
                                        Object[] startArgs = MemberTable.pack(startKey);
                                        Method startGetter = MemberTable.method(6477020547633801333L, mixedKey);
                                        Object storedStart;
                                        try {
                                            storedStart = startGetter.invoke(startHolder, startArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        Object endHolder = MemberTable.field(6477112590028166618L, mixedKey).get(this);
                                        Object[] endArgs = MemberTable.pack(endKeyHigh, (byte) endKeyTail);
                                        Method endGetter = MemberTable.method(6478460574120903801L, mixedKey);
                                        Object storedEnd;
                                        try {
                                            storedEnd = endGetter.invoke(endHolder, endArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        Object[] loadArgs = MemberTable.pack(loadKeyHigh, storedContext, storedStart, storedEnd,
                                                (byte) loadKeyTail);
                                        Method loader = MemberTable.method(6469980905487558889L, mixedKey);
                                        try {
                                            candidateLicense = (LicensedAssetResponse) loader.invoke(null, loadArgs);
                                            break loaded;
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                    }
                                    break resolved;
                                } catch (Throwable fault) {
                                    problem = fault;
                                }
                            } catch (Throwable fault) {
                                try {
                                    throw passThrough(fault);
                                } catch (Throwable failure) {
                                    problem = failure;
                                }
                            }
                            throw passThrough(problem);
                        }
                        license = candidateLicense;
                    }
                    LicenseManager owner;
                    Object[] finalArgs;
                    finish: {
                        finishWithGuard: {
                            update: {
                                try {
                                    owner = this;
                                    finalArgs = guardCopy;
                                    if (key < 0L) {
                                        break finish;
                                    }
                                    if (finalArgs != null) {
                                        break finishWithGuard;
                                    }
                                    Object flagHolder = MemberTable.field(6469872425498267111L, mixedKey).get(owner);
                                    Object[] flagArgs = MemberTable.pack(false);
                                    Method flagReset = MemberTable.method(6503384130033103509L, mixedKey);
                                    boolean wasSet;
                                    try {
                                        wasSet = (Boolean) flagReset.invoke(flagHolder, flagArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    if (!wasSet) {
                                        break update;
                                    }
                                } catch (Throwable problem) {
                                    throw passThrough(problem);
                                }
                                Object pendingHolder = MemberTable.field(6469747823548196432L, mixedKey).get(this);
                                Object[] sessionArgs = MemberTable.pack(sessionKeyHigh, (byte) sessionKeyTail);
                                Method sessionGetter = MemberTable.method(6514586203016230212L, mixedKey);
                                Object sessionHolder;
                                try {
                                    sessionHolder = sessionGetter.invoke(pendingHolder, sessionArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                Object[] stateArgs = MemberTable.pack(stateKey);
                                Method stateGetter = MemberTable.method(6518362196858910855L, mixedKey);
                                ActionSession session;
                                try {
                                    session = (ActionSession) stateGetter.invoke(sessionHolder, stateArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                Object[] valueArgs = MemberTable.noArgs();
                                Method valueGetter = MemberTable.method(6518265689830831344L, mixedKey);
                                String sessionValue;
                                try {
                                    sessionValue = (String) valueGetter.invoke(session, valueArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                Throwable problem;
                                logFailure: {
                                    String contentValue;
                                    contentRead: {
                                        LicensedAssetResponse candidateLicense;
                                        readContent: {
                                            boolean matches;
                                            haveMatch: {
                                                Throwable fault;
                                                matchFailed: {
                                                    String[] guardState;
                                                    testHolder: {
                                                        guarded: {
                                                            checkHolder: {
                                                                Throwable failure;
                                                                codeFailed: {
                                                                    Throwable cause;
                                                                    expiryFailed: {
                                                                        Throwable trouble;
                                                                        lookupFailed: {
                                                                            Throwable defect;
                                                                            try {
                                                                                candidateLicense = license;
                                                                                guardState = guardCopy;
                                                                                if (keyTail > 0) {
                                                                                    break testHolder;
                                                                                }
                                                                                if (guardState != null) {
                                                                                    break guarded;
                                                                                }
                                                                                try {
                                                                                    if (candidateLicense != null) {
                                                                                        try {
                                                                                            LicensedAssetResponse checkedLicense = license;
                                                                                            Object[] expiryArgs = MemberTable.pack(false, expiryKey);
                                                                                            Method expiryCheck = MemberTable.method(6470060783338463600L, mixedKey);
                                                                                            try {
                                                                                                matches = (Boolean) expiryCheck.invoke(checkedLicense,
                                                                                                        expiryArgs);
                                                                                            } catch (InvocationTargetException invocation) {
                                                                                                throw invocation.getTargetException();
                                                                                            }
                                                                                            if (guardCopy == null) {
                                                                                                try {
                                                                                                    if (!matches) {
                                                                                                        try {
                                                                                                            LicensedAssetResponse codeLicense = license;
                                                                                                            Object[] codeArgs = MemberTable.pack(codeKeyHigh, (byte) codeKeyTail);
                                                                                                            Method codeGetter = MemberTable.method(6511870470563400522L, mixedKey);
                                                                                                            Object code;
                                                                                                            try {
                                                                                                                code = codeGetter.invoke(codeLicense, codeArgs);
                                                                                                            } catch (InvocationTargetException invocation) {
                                                                                                                throw invocation.getTargetException();
                                                                                                            }
                                                                                                            Object[] compareArgs = MemberTable.pack(code, sessionValue);
                                                                                                            Method comparer = MemberTable.method(6505826514851495959L, mixedKey);
                                                                                                            try {
                                                                                                                matches = (Boolean) comparer.invoke(null,
                                                                                                                        compareArgs);
                                                                                                            } catch (InvocationTargetException invocation) {
                                                                                                                throw invocation.getTargetException();
                                                                                                            }
                                                                                                            if (guardCopy == null) {
                                                                                                                if (!matches) {
                                                                                                                    break checkHolder;
                                                                                                                }
                                                                                                                break update;
                                                                                                            }
                                                                                                            break haveMatch;
                                                                                                        } catch (Throwable thrown) {
                                                                                                            failure = thrown;
                                                                                                            break codeFailed;
                                                                                                        }
                                                                                                    }
                                                                                                    break checkHolder;
                                                                                                } catch (Throwable thrown) {
                                                                                                    cause = thrown;
                                                                                                    break expiryFailed;
                                                                                                }
                                                                                            }
                                                                                            break haveMatch;
                                                                                        } catch (Throwable thrown) {
                                                                                            trouble = thrown;
                                                                                            break lookupFailed;
                                                                                        }
                                                                                    }
                                                                                    break checkHolder;
                                                                                } catch (Throwable thrown) {
                                                                                    defect = thrown;
                                                                                }
                                                                            } catch (Throwable thrown) {
                                                                                try {
                                                                                    throw passThrough(thrown);
                                                                                } catch (Throwable rethrown) {
                                                                                    defect = rethrown;
                                                                                }
                                                                            }
                                                                            try {
                                                                                throw passThrough(defect);
                                                                            } catch (Throwable thrown) {
                                                                                trouble = thrown;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw passThrough(trouble);
                                                                        } catch (Throwable defect) {
                                                                            cause = defect;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw passThrough(cause);
                                                                    } catch (Throwable trouble) {
                                                                        failure = trouble;
                                                                    }
                                                                }
                                                                throw passThrough(failure);
                                                            }
                                                            try {
                                                                candidateLicense = license;
                                                            } catch (Throwable failure) {
                                                                problem = failure;
                                                                break logFailure;
                                                            }
                                                        }
                                                        try {
                                                            try {
                                                                guardState = guardCopy;
                                                            } catch (Throwable failure) {
                                                                fault = failure;
                                                                break matchFailed;
                                                            }
                                                        } catch (Throwable failure) {
                                                            problem = failure;
                                                            break logFailure;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            if (guardState == null) {
                                                                matches = candidateLicense instanceof ContentHolder;
                                                                break haveMatch;
                                                            }
                                                            break readContent;
                                                        } catch (Throwable failure) {
                                                            fault = failure;
                                                        }
                                                    } catch (Throwable failure) {
                                                        problem = failure;
                                                        break logFailure;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(fault);
                                                } catch (Throwable failure) {
                                                    problem = failure;
                                                    break logFailure;
                                                }
                                            }
                                            try {
                                                if (!matches) {
                                                    contentValue = null;
                                                    break contentRead;
                                                }
                                                candidateLicense = license;
                                            } catch (Throwable fault) {
                                                problem = fault;
                                                break logFailure;
                                            }
                                        }
                                        try {
                                            ContentHolder holder = (ContentHolder) candidateLicense;
                                            Object[] contentArgs = MemberTable.pack(contentKeyHigh, (byte) contentKeyTail);
                                            Method contentGetter = MemberTable.method(6504925807272201500L, mixedKey);
                                            Object content;
                                            try {
                                                content = contentGetter.invoke(holder, contentArgs);
                                            } catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                            }
                                            Object[] optionArgs = MemberTable.pack(contentValueKey, new LicenseOptions());
                                            Method optionReader = MemberTable.method(6505144184836779378L, mixedKey);
                                            Object option;
                                            try {
                                                option = optionReader.invoke(content, optionArgs);
                                            } catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                            }
                                            contentValue = (String) option;
                                        } catch (Throwable fault) {
                                            problem = fault;
                                            break logFailure;
                                        }
                                    }
                                    Predicate contentFilter;
                                    filterReady: {
                                        Throwable fault;
                                        filterFailed: {
                                            acceptAll: {
                                                Throwable failure;
                                                valueFailed: {
                                                    String trimmedValue;
                                                    String filterValue;
                                                    String[] guardState;
                                                    valueChecked: {
                                                        try {
                                                            String rawValue = contentValue;
                                                            String trimmedCandidate;
                                                            trimmed: {
                                                                Throwable cause;
                                                                try {
                                                                    trimmedCandidate = rawValue;
                                                                    if (guardCopy != null) {
                                                                        break trimmed;
                                                                    }
                                                                } catch (Throwable trouble) {
                                                                    try {
                                                                        throw passThrough(trouble);
                                                                    } catch (Throwable defect) {
                                                                        cause = defect;
                                                                        throw passThrough(cause);
                                                                    }
                                                                }
                                                                try {
                                                                    trimmedCandidate = trimmedCandidate != null ? rawValue.trim() : null;
                                                                    break trimmed;
                                                                } catch (Throwable trouble) {
                                                                    cause = trouble;
                                                                }
                                                                throw passThrough(cause);
                                                            }
                                                            trimmedValue = trimmedCandidate;
                                                            try {
                                                                filterValue = trimmedValue;
                                                                guardState = guardCopy;
                                                                if (key <= 0L) {
                                                                    break valueChecked;
                                                                }
                                                                if (guardState == null) {
                                                                    if (filterValue == null) {
                                                                        break acceptAll;
                                                                    }
                                                                    filterValue = trimmedValue;
                                                                }
                                                            } catch (Throwable cause) {
                                                                throw passThrough(cause);
                                                            }
                                                        } catch (Throwable cause) {
                                                            problem = cause;
                                                            break logFailure;
                                                        }
                                                        try {
                                                            try {
                                                                guardState = guardCopy;
                                                            } catch (Throwable cause) {
                                                                failure = cause;
                                                                break valueFailed;
                                                            }
                                                        } catch (Throwable cause) {
                                                            problem = cause;
                                                            break logFailure;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            if (guardState == null) {
                                                                try {
                                                                    if (filterValue.isEmpty()) {
                                                                        break acceptAll;
                                                                    }
                                                                } catch (Throwable cause) {
                                                                    fault = cause;
                                                                    break filterFailed;
                                                                }
                                                                filterValue = trimmedValue;
                                                            }
                                                        } catch (Throwable cause) {
                                                            failure = cause;
                                                            break valueFailed;
                                                        }
                                                        final String matchValue = filterValue;
                                                        // Accepts responses without content, or whose content matches the value.
                                                        contentFilter = (Predicate<LicensedAssetResponse>) response -> {
                                                            try {
                                                                long lambdaSeed = 103282256436226L;
                                                                long lambdaContentKey = lambdaSeed ^ 0x6072d34036b0L;
                                                                long lambdaContentHigh = lambdaContentKey >>> 8;
                                                                int lambdaContentTail = (int) (lambdaContentKey << 56 >>> 56);
                                                                long lambdaValueKey = lambdaSeed ^ 0x132cec137dfcL;
                                                                String[] lambdaGuard = StringTable.guardArray();
                                                                MatchException mismatch;
                                                                MatchException conflict;
                                                                failedMatch: {
                                                                    boolean accepted;
                                                                    try {
                                                                        accepted = response instanceof ContentHolder;
                                                                        if (lambdaGuard != null) {
                                                                            return accepted;
                                                                        }
                                                                        if (!accepted) {
                                                                            accepted = true;
                                                                            return accepted;
                                                                        }
                                                                    } catch (MatchException clash) {
                                                                        try {
                                                                            throw passThrough(clash);
                                                                        } catch (MatchException slip) {
                                                                            mismatch = slip;
                                                                            break failedMatch;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            ContentHolder lambdaHolder = (ContentHolder) response;
                                                                            Object[] lambdaContentArgs = MemberTable.pack(lambdaContentHigh,
                                                                                    (byte) lambdaContentTail);
                                                                            Method lambdaContentGetter = MemberTable.method(-2476925421956920582L,
                                                                                    lambdaSeed);
                                                                            Object lambdaContent;
                                                                            try {
                                                                                lambdaContent = lambdaContentGetter.invoke(lambdaHolder,
                                                                                        lambdaContentArgs);
                                                                            } catch (InvocationTargetException invocation) {
                                                                                throw invocation.getTargetException();
                                                                            }
                                                                            Object[] lambdaValueArgs = MemberTable.pack(lambdaValueKey,
                                                                                    new LicenseOptions());
                                                                            Method lambdaValueReader = MemberTable.method(-2476706194828268908L,
                                                                                    lambdaSeed);
                                                                            Object lambdaValue;
                                                                            try {
                                                                                lambdaValue = lambdaValueReader.invoke(lambdaContent,
                                                                                        lambdaValueArgs);
                                                                            } catch (InvocationTargetException invocation) {
                                                                                throw invocation.getTargetException();
                                                                            }
                                                                            accepted = matchValue.equalsIgnoreCase(String.valueOf(lambdaValue)
                                                                                    .trim());
                                                                            if (lambdaGuard != null) {
                                                                                return accepted;
                                                                            }
                                                                        } catch (MatchException clash) {
                                                                            mismatch = clash;
                                                                            break failedMatch;
                                                                        }
                                                                        if (accepted) {
                                                                            accepted = true;
                                                                            return accepted;
                                                                        }
                                                                        return false;
                                                                    } catch (MatchException clash) {
                                                                        conflict = clash;
                                                                        throw passThrough(conflict);
                                                                    }
                                                                }
                                                                try {
                                                                    throw passThrough(mismatch);
                                                                } catch (MatchException clash) {
                                                                    conflict = clash;
                                                                }
                                                                throw passThrough(conflict);
                                                            } catch (Throwable undeclared) {
                                                                throw sneakyThrow(undeclared);
                                                            }
                                                        };
                                                        break filterReady;
                                                    } catch (Throwable cause) {
                                                        problem = cause;
                                                        break logFailure;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        throw passThrough(failure);
                                                    } catch (Throwable cause) {
                                                        fault = cause;
                                                        break filterFailed;
                                                    }
                                                } catch (Throwable cause) {
                                                    problem = cause;
                                                    break logFailure;
                                                }
                                            }
                                            try {
                                                try {
                                                    contentFilter = (Predicate<LicensedAssetResponse>) response -> true;
                                                    break filterReady;
                                                } catch (Throwable failure) {
                                                    fault = failure;
                                                }
                                            } catch (Throwable failure) {
                                                problem = failure;
                                                break logFailure;
                                            }
                                        }
                                        try {
                                            throw passThrough(fault);
                                        } catch (Throwable failure) {
                                            problem = failure;
                                            break logFailure;
                                        }
                                    }
                                    Predicate baseFilter;
                                    List fetched;
                                    listReady: {
                                        try {
                                            baseFilter = contentFilter;
                                            Object fetchSource;
                                            useSessionValue: {
                                                try {
                                                    fetchSource = sessionValue;
                                                    if (keyTail >= 0) {
                                                        break useSessionValue;
                                                    }
                                                    if (fetchSource == null) {
                                                        Object[] emptyArgs = MemberTable.noArgs();
                                                        Method emptyListFactory = MemberTable.method(6505197638030277915L, mixedKey);
                                                        try {
                                                            fetched = (List) emptyListFactory.invoke(null, emptyArgs);
                                                            break listReady;
                                                        } catch (InvocationTargetException invocation) {
                                                            throw invocation.getTargetException();
                                                        }
                                                    }
                                                } catch (Throwable fault) {
                                                    throw passThrough(fault);
                                                }
                                                fetchSource = MemberTable.field(6471270205588843079L, mixedKey).get(this);
                                            }
                                            Object[] hostArgs = MemberTable.pack(hostNameKey);
                                            Method hostGetter = MemberTable.method(6481313866647812650L, mixedKey);
                                            Object hostName;
                                            try {
                                                hostName = hostGetter.invoke(session, hostArgs);
                                            } catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                            }
                                            Object sharedValue = MemberTable.field(6511104000889190009L, mixedKey).get(null);
                                            Object[] listArgs = MemberTable.noArgs();
                                            Method listFactory = MemberTable.method(6505197638030277915L, mixedKey);
                                            Object emptyList;
                                            try {
                                                emptyList = listFactory.invoke(null, listArgs);
                                            } catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                            }
                                            Object[] fetchArgs = MemberTable.pack(hostName, sessionValue, sharedValue, fetchKey, emptyList);
                                            Method fetcher = MemberTable.method(6469986996102861965L, mixedKey);
                                            Object query;
                                            try {
                                                query = fetcher.invoke(fetchSource, fetchArgs);
                                            } catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                            }
                                            Object[] resultArgs = MemberTable.noArgs();
                                            Method resultGetter = MemberTable.method(6471446551350918523L, mixedKey);
                                            try {
                                                fetched = (List) resultGetter.invoke(query, resultArgs);
                                            } catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                            }
                                        } catch (Throwable fault) {
                                            problem = fault;
                                            break logFailure;
                                        }
                                    }
                                    List candidates;
                                    Predicate combinedFilter;
                                    filterChosen: {
                                        Throwable fault;
                                        combineFailed: {
                                            keepBase: {
                                                LicensedAssetResponse candidateLicense;
                                                Object[] expiryArgs;
                                                expiryReady: {
                                                    try {
                                                        candidates = fetched;
                                                        try {
                                                            candidateLicense = license;
                                                            expiryArgs = guardCopy;
                                                            if (keyTail >= 0) {
                                                                break expiryReady;
                                                            }
                                                            if (expiryArgs == null) {
                                                                if (candidateLicense == null) {
                                                                    break keepBase;
                                                                }
                                                                candidateLicense = license;
                                                            }
                                                        } catch (Throwable failure) {
                                                            throw passThrough(failure);
                                                        }
                                                    } catch (Throwable failure) {
                                                        problem = failure;
                                                        break logFailure;
                                                    }
                                                    try {
                                                        try {
                                                            expiryArgs = MemberTable.pack(true, expiryKey);
                                                        } catch (Throwable failure) {
                                                            fault = failure;
                                                            break combineFailed;
                                                        }
                                                    } catch (Throwable failure) {
                                                        problem = failure;
                                                        break logFailure;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        Method expiryCheck = MemberTable.method(6470060783338463600L, mixedKey);
                                                        boolean expired;
                                                        try {
                                                            expired = (Boolean) expiryCheck.invoke(candidateLicense, expiryArgs);
                                                        } catch (InvocationTargetException invocation) {
                                                            throw invocation.getTargetException();
                                                        }
                                                        if (expired) {
                                                            break keepBase;
                                                        }
                                                    } catch (Throwable failure) {
                                                        fault = failure;
                                                        break combineFailed;
                                                    }
                                                    // Rejects responses that fail the check before applying the base filter.
                                                    combinedFilter = (Predicate<LicensedAssetResponse>) response -> {
                                                        try {
                                                            long filterSeed = 105070989096718L;
                                                            long filterExpiryKey = filterSeed ^ 0x53ead057544eL;
                                                            String[] filterGuard = StringTable.guardArray();
                                                            boolean keep;
                                                            rejected: {
                                                                evaluated: {
                                                                    MatchException mismatch;
                                                                    try {
                                                                        Object[] filterArgs = MemberTable.pack(false, filterExpiryKey);
                                                                        Method filterCheck = MemberTable.method(3828154916840951194L, filterSeed);
                                                                        try {
                                                                            keep = (Boolean) filterCheck.invoke(response,
                                                                                    filterArgs);
                                                                        } catch (InvocationTargetException invocation) {
                                                                            throw invocation.getTargetException();
                                                                        }
                                                                        if (filterGuard != null) {
                                                                            break evaluated;
                                                                        }
                                                                        if (keep) {
                                                                            break rejected;
                                                                        }
                                                                    } catch (MatchException conflict) {
                                                                        try {
                                                                            throw passThrough(conflict);
                                                                        } catch (MatchException clash) {
                                                                            mismatch = clash;
                                                                            throw passThrough(mismatch);
                                                                        }
                                                                    }
                                                                    try {
                                                                        Object[] filterArgs = MemberTable.pack(response);
                                                                        Method filterCheck = MemberTable.method(3942677029182638489L, filterSeed);
                                                                        try {
                                                                            keep = (Boolean) filterCheck.invoke(baseFilter,
                                                                                    filterArgs);
                                                                            break evaluated;
                                                                        } catch (InvocationTargetException invocation) {
                                                                            throw invocation.getTargetException();
                                                                        }
                                                                    } catch (MatchException conflict) {
                                                                        mismatch = conflict;
                                                                    }
                                                                    throw passThrough(mismatch);
                                                                }
                                                                try {
                                                                    if (filterGuard != null) {
                                                                        return keep;
                                                                    }
                                                                    if (keep) {
                                                                        return true;
                                                                    }
                                                                } catch (MatchException mismatch) {
                                                                    throw passThrough(mismatch);
                                                                }
                                                            }
                                                            keep = false;
                                                            return keep;
                                                        } catch (Throwable undeclared) {
                                                            throw sneakyThrow(undeclared);
                                                        }
                                                    };
                                                    break filterChosen;
                                                } catch (Throwable failure) {
                                                    problem = failure;
                                                    break logFailure;
                                                }
                                            }
                                            try {
                                                try {
                                                    combinedFilter = baseFilter;
                                                    break filterChosen;
                                                } catch (Throwable failure) {
                                                    fault = failure;
                                                }
                                            } catch (Throwable failure) {
                                                problem = failure;
                                                break logFailure;
                                            }
                                        }
                                        try {
                                            throw passThrough(fault);
                                        } catch (Throwable failure) {
                                            problem = failure;
                                            break logFailure;
                                        }
                                    }
                                    Throwable fault;
                                    selectFailed: {
                                        try {
                                            Predicate activeFilter = combinedFilter;
                                            Object[] checkArgs = MemberTable.pack(activeFilter);
                                            Method nullCheck = MemberTable.method(6470254202338975164L, mixedKey);
                                            try {
                                                nullCheck.invoke(null, checkArgs);
                                            } catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                            }
                                            List matching = ContainerUtil.filter(candidates, entry -> activeFilter.test(entry));
                                            LicensedAssetResponse selected;
                                            picked: {
                                                Object first;
                                                single: {
                                                    try {
                                                        first = matching;
                                                        Object[] sizeArgs = guardCopy;
                                                        if (keyTail <= 0) {
                                                            if (sizeArgs != null) {
                                                                break single;
                                                            }
                                                            try {
                                                                sizeArgs = MemberTable.noArgs();
                                                            } catch (Throwable failure) {
                                                                fault = failure;
                                                                break selectFailed;
                                                            }
                                                        }
                                                        try {
                                                            Method sizeGetter = MemberTable.method(6524152249846486574L, mixedKey);
                                                            int matchCount;
                                                            try {
                                                                matchCount = (Integer) sizeGetter.invoke(first, sizeArgs);
                                                            } catch (InvocationTargetException invocation) {
                                                                throw invocation.getTargetException();
                                                            }
                                                            if (matchCount != 1) {
                                                                selected = null;
                                                                break picked;
                                                            }
                                                            Object[] elementArgs = MemberTable.pack(0);
                                                            Method elementGetter = MemberTable.method(6524010218035862232L, mixedKey);
                                                            try {
                                                                first = (Object) elementGetter.invoke(matching, elementArgs);
                                                            } catch (InvocationTargetException invocation) {
                                                                throw invocation.getTargetException();
                                                            }
                                                        } catch (Throwable failure) {
                                                            fault = failure;
                                                            break selectFailed;
                                                        }
                                                    } catch (Throwable failure) {
                                                        try {
                                                            throw passThrough(failure);
                                                        } catch (Throwable cause) {
                                                            fault = cause;
                                                            break selectFailed;
                                                        }
                                                    }
                                                }
                                                selected = (LicensedAssetResponse) first;
                                            }
                                            LicensedAssetResponse chosen = selected;
                                            if (key > 0L && chosen != null) {
                                                license = chosen;
                                                Object[] selectArgs = MemberTable.pack(selectKey, chosen);
                                                Method selector = MemberTable.method(6470174656534631850L, mixedKey);
                                                try {
                                                    selector.invoke(this, selectArgs);
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                            }
                                            break update;
                                        } catch (Throwable failure) {
                                            problem = failure;
                                            break logFailure;
                                        }
                                    }
                                    try {
                                        throw passThrough(fault);
                                    } catch (Throwable failure) {
                                        problem = failure;
                                    }
                                }
                                ((Logger) MemberTable.field(6470375769047301034L, mixedKey).get(null)).info(problem.getMessage());
                            }
                            owner = this;
                        }
                        finalArgs = MemberTable.pack(applyKey, license);
                    }
                    Method applier = MemberTable.method(6511703615189464736L, mixedKey);
                    LicenseManager receiver = owner;
                    Object[] applyArgs = finalArgs;
                    try {
                        applier.invoke(receiver, applyArgs);
                        return;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                try {
                    throw passThrough(issue);
                } catch (Throwable problem) {
                    error = problem;
                }
            }
            throw passThrough(error);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void resetState(long key) {
        try {
            long contextKey = key ^ 0x684ed0942e72L;
            long clearKey = key ^ 0x74a2d77b628dL;
            long stateKey = key ^ 0x466a9f3d14d6L;
            Object flagHolder = MemberTable.field(-3680975807158757180L, key).get(this);
            Object[] flagArgs = MemberTable.pack(false);
            Method flagSetter = MemberTable.method(-3505294450553546620L, key);
            try {
                flagSetter.invoke(flagHolder, flagArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object contextHolder = MemberTable.field(-3692875664961879815L, key).get(this);
            Object[] contextArgs = MemberTable.pack(contextKey);
            Method contextGetter = MemberTable.method(-3509792668690998203L, key);
            Object context;
            try {
                context = contextGetter.invoke(contextHolder, contextArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] clearArgs = MemberTable.pack(context, clearKey);
            Method clearer = MemberTable.method(-3677927328734223819L, key);
            try {
                clearer.invoke(this, clearArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] stateArgs = MemberTable.pack(stateKey, null);
            Method stateSetter = MemberTable.method(-3495601174232751229L, key);
            try {
                stateSetter.invoke(this, stateArgs);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Nullable
    public static LicensedAssetResponse loadLicenseFromPrefs(long key, ActionContext context, Date start, Date end, byte keyTail) {
        try {
            long mixedKey = key << 8 | (long) keyTail << 56 >>> 56;
            long prefKeyArg = mixedKey ^ 0x57d8efb0eb7aL;
            long nameKey = mixedKey ^ 0x1edcd849aa5aL;
            long createKey = mixedKey ^ 0x76c9dac7575cL;
            String[] guard = StringTable.guardArray();
            try {
                Object[] prefArgs = MemberTable.pack(context, prefKeyArg);
                Method prefKeyBuilder = MemberTable.method(8822575470033994981L, mixedKey);
                String prefKey;
                try {
                    prefKey = (String) prefKeyBuilder.invoke(null, prefArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                byte[] byteArray = Prefs.getByteArray(prefKey, null);
                if (byteArray != null) {
                    Properties properties = new Properties();
                    Object[] loadArgs = MemberTable.pack(new InflaterInputStream(new ByteArrayInputStream(byteArray)));
                    Method loader = MemberTable.method(8822650827289956068L, mixedKey);
                    try {
                        loader.invoke(properties, loadArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    Object[] firstArgs = MemberTable.pack(lookupString(-233435670 - 25905, 233435670 + 9961, (int) mixedKey), null);
                    Method firstReader = MemberTable.method(8822734903903945795L, mixedKey);
                    String firstValue;
                    try {
                        firstValue = (String) firstReader.invoke(properties, firstArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    String secondValue;
                    secondRead: {
                        firstPresent: {
                            try {
                                secondValue = firstValue;
                                if (guard != null) {
                                    break secondRead;
                                }
                                if (secondValue != null) {
                                    break firstPresent;
                                }
                            } catch (Throwable error) {
                                throw passThrough(error);
                            }
                            Logger logger = (Logger) MemberTable.field(8822026295377516559L, mixedKey).get(null);
                            Object[] nameArgs = MemberTable.pack(nameKey);
                            Method nameGetter = MemberTable.method(8776532953707716727L, mixedKey);
                            String contextName;
                            try {
                                contextName = (String) nameGetter.invoke(context, nameArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            logger.info(lookupString(-233435670 - 25906, -233435670 - 8122, (int) mixedKey) + contextName
                                    + lookupString(-233435670 - 25903, 233435670 + 31425, (int) mixedKey));
                            return null;
                        }
                        Object[] secondArgs = MemberTable.pack(lookupString(-233435670 - 25904, 233435670 + 18584, (int) mixedKey), null);
                        Method secondReader = MemberTable.method(8822734903903945795L, mixedKey);
                        try {
                            secondValue = (String) secondReader.invoke(properties, secondArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                    String encoded = secondValue;
                    Object created;
                    InvocationTargetException failedCall;
                    createdBlock: {
                        thirdRead: {
                            secondPresent: {
                                try {
                                    created = encoded;
                                    if (keyTail <= 0) {
                                        break createdBlock;
                                    }
                                    if (guard != null) {
                                        break thirdRead;
                                    }
                                    if (created != null) {
                                        break secondPresent;
                                    }
                                } catch (Throwable issue) {
                                    throw passThrough(issue);
                                }
                                Logger logger = (Logger) MemberTable.field(8822026295377516559L, mixedKey).get(null);
                                Object[] nameArgs = MemberTable.pack(nameKey);
                                Method nameGetter = MemberTable.method(8776532953707716727L, mixedKey);
                                String contextName;
                                try {
                                    contextName = (String) nameGetter.invoke(context, nameArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                logger.info(lookupString(-233435670 - 25909, 233435670 + 22482, (int) mixedKey) + contextName
                                        + lookupString(-233435670 - 25910, 233435670 + 26182, (int) mixedKey));
                                return null;
                            }
                            Object[] thirdArgs = MemberTable.pack(lookupString(-233435670 - 25907, -233435670 - 20052, (int) mixedKey), null);
                            Method thirdReader = MemberTable.method(8822734903903945795L, mixedKey);
                            try {
                                created = (String) thirdReader.invoke(properties, thirdArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        }
                        Object[] createArgs = MemberTable.pack(created, firstValue, context, start, end, createKey, new EncodedAsset(encoded));
                        Method factory = MemberTable.method(8822809259535494474L, mixedKey);
                        try {
                            created = factory.invoke(null, createArgs);
                        } catch (InvocationTargetException invocation) {
                            failedCall = invocation;
                            throw failedCall.getTargetException();
                        }
                    }
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        return (LicensedAssetResponse) created;
                    } catch (InvocationTargetException invocation) {
                        failedCall = invocation;
                    }
                    throw failedCall.getTargetException();
                }
                return null;
            } catch (Throwable error) {
                Logger logger = (Logger) MemberTable.field(8822026295377516559L, mixedKey).get(null);
                Object[] nameArgs = MemberTable.pack(nameKey);
                Method nameGetter = MemberTable.method(8776532953707716727L, mixedKey);
                String contextName;
                try {
                    contextName = (String) nameGetter.invoke(context, nameArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                String message = error.getMessage();
                logger.info(lookupString(-233435670 - 25908, 233435670 + 19721, (int) mixedKey) + contextName
                        + lookupString(-233435670 - 25913, -233435670 - 24281, (int) mixedKey) + message);
                return null;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private synchronized long readCounter(long key) {
        try {
            long contextKey = key ^ 0x71a24da9e7f5L;
            long prefKeyArg = key ^ 0x2eba4111c7c1L;
            long prefKeyHigh = prefKeyArg >>> 8;
            int prefKeyTail = (int) (prefKeyArg << 56 >>> 56);
            Object holder = MemberTable.field(380374713563515262L, key).get(this);
            Object[] contextArgs = MemberTable.pack(contextKey);
            Method contextGetter = MemberTable.method(490241196277028290L, key);
            Object context;
            try {
                context = contextGetter.invoke(holder, contextArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] prefArgs = MemberTable.pack(context, prefKeyHigh, (byte) prefKeyTail);
            Method prefKeyBuilder = MemberTable.method(392412815488242206L, key);
            String prefKey;
            try {
                prefKey = (String) prefKeyBuilder.invoke(null, prefArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            return Prefs.getLong(prefKey, 0L);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private synchronized long readInterval(long key) {
        try {
            long contextKey = key ^ 0x2dbd5f91b01cL;
            long prefKeyArg = key ^ 0x6cadb89a02d9L;
            Object holder = MemberTable.field(5957700278081216151L, key).get(this);
            Object[] contextArgs = MemberTable.pack(contextKey);
            Method contextGetter = MemberTable.method(5847066335277908523L, key);
            Object context;
            try {
                context = contextGetter.invoke(holder, contextArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] prefArgs = MemberTable.pack(prefKeyArg, context);
            Method prefKeyBuilder = MemberTable.method(5952517458314917956L, key);
            String prefKey;
            try {
                prefKey = (String) prefKeyBuilder.invoke(null, prefArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            return Prefs.getLong(prefKey, MemberTable.field(5946618009103486569L, key).getLong(null));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private synchronized long readCheckTime(long key) {
        try {
            long contextKey = key ^ 0x1ff63ffdf69bL;
            long prefKeyArg = key ^ 0x4a3db068aa4bL;
            Object holder = MemberTable.field(1452748004982954000L, key).get(this);
            Object[] contextArgs = MemberTable.pack(contextKey);
            Method contextGetter = MemberTable.method(1703417913463981228L, key);
            Object context;
            try {
                context = contextGetter.invoke(holder, contextArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] prefArgs = MemberTable.pack(prefKeyArg, context);
            Method prefKeyBuilder = MemberTable.method(1449299435674105565L, key);
            String prefKey;
            try {
                prefKey = (String) prefKeyBuilder.invoke(null, prefArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            return Prefs.getLong(prefKey, -1L);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private synchronized void writeTimes(long firstValue, long secondValue, long key) {
        try {
            long contextKey = key ^ 0x2db84f19476eL;
            long firstPrefKey = key ^ 0x6ca8a812f5abL;
            long secondPrefKey = key ^ 0x7873c08c1bbeL;
            String[] guard = StringTable.guardArray();
            Object prefKey;
            removal: {
                long contextArg;
                MatchException error;
                lookup: {
                    secondUnset: {
                        MatchException issue;
                        writeFailed: {
                            try {
                                Object holder = MemberTable.field(-6495315654696097307L, key).get(this);
                                Object[] contextArgs = MemberTable.pack(contextKey);
                                Method contextGetter = MemberTable.method(-6460708475156925095L, key);
                                Object context;
                                try {
                                    context = contextGetter.invoke(holder, contextArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                Object[] prefArgs = MemberTable.pack(firstPrefKey, context);
                                Method prefKeyBuilder = MemberTable.method(-6491491283261780170L, key);
                                try {
                                    prefKey = (String) prefKeyBuilder.invoke(null, prefArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                if (guard != null) {
                                    break removal;
                                }
                                contextArg = firstValue;
                                if (key <= 0L) {
                                    break lookup;
                                }
                                Prefs.putLong((String) prefKey, contextArg);
                                if (secondValue <= 0L) {
                                    break secondUnset;
                                }
                            } catch (MatchException problem) {
                                try {
                                    throw passThrough(problem);
                                } catch (MatchException fault) {
                                    issue = fault;
                                    break writeFailed;
                                }
                            }
                            try {
                                try {
                                    Object holder = MemberTable.field(-6495315654696097307L, key).get(this);
                                    Object[] contextArgs = MemberTable.pack(contextKey);
                                    Method contextGetter = MemberTable.method(-6460708475156925095L, key);
                                    Object context;
                                    try {
                                        context = contextGetter.invoke(holder, contextArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    Object[] prefArgs = MemberTable.pack(secondPrefKey, context);
                                    Method prefKeyBuilder = MemberTable.method(-6491445843485014232L, key);
                                    String secondKey;
                                    try {
                                        secondKey = (String) prefKeyBuilder.invoke(null, prefArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    Prefs.putLong(secondKey, secondValue);
                                    if (guard != null) {
                                        break secondUnset;
                                    }
                                    return;
                                } catch (MatchException problem) {
                                    issue = problem;
                                }
                            } catch (MatchException problem) {
                                error = problem;
                                throw passThrough(error);
                            }
                        }
                        try {
                            throw passThrough(issue);
                        } catch (MatchException problem) {
                            error = problem;
                            throw passThrough(error);
                        }
                    }
                    try {
                        prefKey = MemberTable.field(-6495315654696097307L, key).get(this);
                        contextArg = contextKey;
                    } catch (MatchException issue) {
                        error = issue;
                        throw passThrough(error);
                    }
                }
                try {
                    Object[] contextArgs = MemberTable.pack(contextArg);
                    Method contextGetter = MemberTable.method(-6460708475156925095L, key);
                    Object holder = prefKey;
                    Object context;
                    try {
                        context = contextGetter.invoke(holder, contextArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    Object[] prefArgs = MemberTable.pack(secondPrefKey, context);
                    Method prefKeyBuilder = MemberTable.method(-6491445843485014232L, key);
                    try {
                        prefKey = (String) prefKeyBuilder.invoke(null, prefArgs);
                        break removal;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } catch (MatchException issue) {
                    error = issue;
                }
                throw passThrough(error);
            }
            Prefs.remove((String) prefKey);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private synchronized void writeCounter(long value, long key, byte keyTail) {
        try {
            long mixedKey = key << 8 | (long) keyTail << 56 >>> 56;
            long contextKey = mixedKey ^ 0x1521e1512ae0L;
            long prefKeyArg = mixedKey ^ 0x4a39ede90ad4L;
            long prefKeyHigh = prefKeyArg >>> 8;
            int prefKeyTail = (int) (prefKeyArg << 56 >>> 56);
            Object holder = MemberTable.field(-4012082424073272213L, mixedKey).get(this);
            Object[] contextArgs = MemberTable.pack(contextKey);
            Method contextGetter = MemberTable.method(-3758030383596037929L, mixedKey);
            Object context;
            try {
                context = contextGetter.invoke(holder, contextArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] prefArgs = MemberTable.pack(context, prefKeyHigh, (byte) prefKeyTail);
            Method prefKeyBuilder = MemberTable.method(-4006156498965881077L, mixedKey);
            String prefKey;
            try {
                prefKey = (String) prefKeyBuilder.invoke(null, prefArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Prefs.putLong(prefKey, value);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private void clearStored(ActionContext context, long key) {
        try {
            long counterArg = key ^ 0x43f40b576ccbL;
            long counterArgHigh = counterArg >>> 8;
            int counterArgTail = (int) (counterArg << 56 >>> 56);
            long dataArg = key ^ 0x739cce243f71L;
            long otherArg = key ^ 0x5dfce0e4fe3aL;
            long storageArg = key ^ 0x6edbbfe27d95L;
            Object[] counterArgs = MemberTable.pack(context, counterArgHigh, (byte) counterArgTail);
            Method counterKeyBuilder = MemberTable.method(-5874861952878348012L, key);
            String counterPrefKey;
            try {
                counterPrefKey = (String) counterKeyBuilder.invoke(null, counterArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Prefs.remove(counterPrefKey);
            Object[] dataArgs = MemberTable.pack(context, dataArg);
            Method dataKeyBuilder = MemberTable.method(-5874046444408188690L, key);
            String dataPrefKey;
            try {
                dataPrefKey = (String) dataKeyBuilder.invoke(null, dataArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Prefs.remove(dataPrefKey);
            Object[] otherArgs = MemberTable.pack(otherArg, context);
            Method otherKeyBuilder = MemberTable.method(-5874762892341607257L, key);
            String otherPrefKey;
            try {
                otherPrefKey = (String) otherKeyBuilder.invoke(null, otherArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Prefs.remove(otherPrefKey);
            Object storageHolder = MemberTable.field(-5879701692907422538L, key).get(this);
            Object[] storageArgs = MemberTable.pack(storageArg);
            Method storageClearer = MemberTable.method(-5883599233712108827L, key);
            try {
                storageClearer.invoke(storageHolder, storageArgs);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static String dataKey(ActionContext context, long key) {
        try {
            Object[] nameArgs = MemberTable.pack(key ^ 0x490437f94120L);
            Method nameGetter = MemberTable.method(-7874871739171026163L, key);
            String name;
            try {
                name = (String) nameGetter.invoke(context, nameArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            return lookupString(497410650 - (char) -24944, -497410650 - -(char) -8531, (int) key) + name;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static String counterKey(ActionContext context, long key, byte keyTail) {
        try {
            long mixedKey = key << 8 | (long) keyTail << 56 >>> 56;
            Object[] baseArgs = MemberTable.pack(context, mixedKey ^ 0x3068c57353baL);
            Method baseBuilder = MemberTable.method(-4417905797956092891L, mixedKey);
            String base;
            try {
                base = (String) baseBuilder.invoke(null, baseArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            return base + lookupString(-657053910 - 5815, -657053910 - -10864, (int) mixedKey);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static String intervalKey(long key, ActionContext context) {
        try {
            Object[] baseArgs = MemberTable.pack(context, key ^ 0x2e602ec0c14bL);
            Method baseBuilder = MemberTable.method(5783022270981320404L, key);
            String base;
            try {
                base = (String) baseBuilder.invoke(null, baseArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            return base + lookupString(862309530 - 18967, 862309530 + 4869, (int) key);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static String checkedKey(long key, ActionContext context) {
        try {
            Object[] baseArgs = MemberTable.pack(context, key ^ 0x3abb465e2f5eL);
            Method baseBuilder = MemberTable.method(-4732024512523190079L, key);
            String base;
            try {
                base = (String) baseBuilder.invoke(null, baseArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            return base + lookupString(1543218180 - 14203, -1543218180 - -26171, (int) key);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public LicensedAssetResponse getCurrentLicense(long key) {
        try {
            Object holder = MemberTable.field(1178879278110794967L, key).get(this);
            Object[] args = MemberTable.noArgs();
            Method getter = MemberTable.method(1412961943850541796L, key);
            Object value;
            try {
                value = getter.invoke(holder, args);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            return (LicensedAssetResponse) value;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void setCurrentState(long key, Value value) {
        try {
            long notifyKey = key ^ 0x18e0af621bbdL;
            String[] guard = StringTable.guardArray();
            LicenseManager owner;
            notify: {
                MatchException error;
                try {
                    owner = this;
                    if (guard != null) {
                        break notify;
                    }
                    Object holder = MemberTable.field(-2872929513703658326L, key).get(owner);
                    Object[] setArgs = MemberTable.pack((LicensedAssetResponse) value);
                    Method setter = MemberTable.method(-2619280364445164601L, key);
                    try {
                        setter.invoke(holder, setArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    if (value != null) {
                        return;
                    }
                } catch (MatchException issue) {
                    try {
                        throw passThrough(issue);
                    } catch (MatchException problem) {
                        error = problem;
                        throw passThrough(error);
                    }
                }
                try {
                    owner = this;
                    break notify;
                } catch (MatchException issue) {
                    error = issue;
                }
                throw passThrough(error);
            }
            Object[] notifyArgs = MemberTable.pack(notifyKey);
            Method notifier = MemberTable.method(-2872526406241044727L, key);
            LicenseManager receiver = owner;
            try {
                notifier.invoke(receiver, notifyArgs);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public List getLicenses(long key) {
        try {
            return (List) MemberTable.field(-1286565148175005882L, key).get(this);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void refreshLicense(long key, byte keyTail) {
        try {
            long mixedKey = key << 8 | (long) keyTail << 56 >>> 56;
            Object[] args = MemberTable.pack(mixedKey ^ 0x300882e3b9b5L);
            Method method = MemberTable.method(8803011818337539329L, mixedKey);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private void cancelRefresh(long key) {
        try {
            String[] guard = StringTable.guardArray();
            ScheduledFuture future = (ScheduledFuture) MemberTable.field(-4357992090528489791L, key).get(this);
            String[] guardCopy = guard;
            ScheduledFuture pendingFuture;
            Object[] cancelArgs;
            withArgs: {
                cleared: {
                    MatchException error;
                    try {
                        pendingFuture = future;
                        cancelArgs = guardCopy;
                        if (key <= 0L) {
                            break withArgs;
                        }
                        if (cancelArgs != null) {
                            break cleared;
                        }
                        if (pendingFuture == null) {
                            return;
                        }
                    } catch (MatchException issue) {
                        try {
                            throw passThrough(issue);
                        } catch (MatchException problem) {
                            error = problem;
                            throw passThrough(error);
                        }
                    }
                    try {
                        MemberTable.field(-4357992090528489791L, key).set(this, null);
                        pendingFuture = future;
                        break cleared;
                    } catch (MatchException issue) {
                        error = issue;
                    }
                    throw passThrough(error);
                }
                cancelArgs = MemberTable.pack(true);
            }
            Method canceller = MemberTable.method(-4550757696669289102L, key);
            ScheduledFuture target = pendingFuture;
            Object[] args = cancelArgs;
            try {
                canceller.invoke(target, args);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void updateSchedule(boolean reset, long key) {
        try {
            long checkTimeKey = key ^ 0x662ca0b452a6L;
            long writeKey = key ^ 0x34c2c2ad93f6L;
            long scheduleKey = key ^ 0x196511af084aL;
            String[] guard = StringTable.guardArray();
            MatchException error;
            schedule: {
                written: {
                    MatchException issue;
                    try {
                        if (guard != null) {
                            break written;
                        }
                        if (!reset) {
                            break schedule;
                        }
                    } catch (MatchException problem) {
                        try {
                            throw passThrough(problem);
                        } catch (MatchException fault) {
                            issue = fault;
                            throw passThrough(issue);
                        }
                    }
                    try {
                        Object[] readArgs = MemberTable.pack(checkTimeKey);
                        Method reader = MemberTable.method(16981017776016482L, key);
                        long checkTime;
                        try {
                            checkTime = (Long) reader.invoke(this, readArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] writeArgs = MemberTable.pack(1L, checkTime, writeKey);
                        Method writer = MemberTable.method(9151401658114225L, key);
                        try {
                            writer.invoke(this, writeArgs);
                            break written;
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (MatchException problem) {
                        issue = problem;
                    }
                    throw passThrough(issue);
                }
                try {
                    if (guard == null) {
                        return;
                    }
                } catch (MatchException issue) {
                    error = issue;
                    throw passThrough(error);
                }
            }
            try {
                Object[] readArgs = MemberTable.pack(checkTimeKey);
                Method reader = MemberTable.method(16981017776016482L, key);
                long checkTime;
                try {
                    checkTime = (Long) reader.invoke(this, readArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object[] scheduleArgs = MemberTable.packLongs(checkTime, scheduleKey);
                Method scheduler = MemberTable.method(17810424677378942L, key);
                try {
                    scheduler.invoke(this, scheduleArgs);
                    return;
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            } catch (MatchException issue) {
                error = issue;
            }
            throw passThrough(error);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private void scheduleRefreshTask(long interval, long key) {
        try {
            long scheduleKey = key ^ 0x2da7d3029bbcL;
            String[] guard = StringTable.guardArray();
            long delay;
            chosen: {
                fallback: {
                    long candidate;
                    resolved: {
                        int state;
                        compared: {
                            Throwable error;
                            failed: {
                                Throwable issue;
                                try {
                                    state = MemberTable.field(606314451068295550L, key).getBoolean(this) ? 1 : 0;
                                    if (guard != null) {
                                        break compared;
                                    }
                                    try {
                                        if (state != 0) {
                                            try {
                                                candidate = interval;
                                                if (guard == null) {
                                                    state = candidate < 0L ? -1 : candidate == 0L ? 0 : 1;
                                                    break compared;
                                                }
                                                break resolved;
                                            } catch (Throwable problem) {
                                                error = problem;
                                                break failed;
                                            }
                                        }
                                        break fallback;
                                    } catch (Throwable problem) {
                                        issue = problem;
                                    }
                                } catch (Throwable problem) {
                                    try {
                                        throw passThrough(problem);
                                    } catch (Throwable fault) {
                                        issue = fault;
                                    }
                                }
                                try {
                                    throw passThrough(issue);
                                } catch (Throwable problem) {
                                    error = problem;
                                }
                            }
                            throw passThrough(error);
                        }
                        candidate = state <= 0 ? MemberTable.field(606542132795577477L, key).getLong(null) : interval;
                    }
                    delay = candidate;
                    if (key < 0L) {
                        return;
                    }
                    if (guard == null) {
                        break chosen;
                    }
                }
                TimeUnit unit = TimeUnit.MINUTES;
                Object[] minuteArgs = MemberTable.pack(5L);
                Method minuteConverter = MemberTable.method(596674659123833746L, key);
                long minuteSpan;
                try {
                    minuteSpan = (Long) minuteConverter.invoke(unit, minuteArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                try {
                    Object[] propertyArgs = MemberTable.pack(lookupString(988136730 - (char) -5518,
                            -988136730 - -(char) -4673, (int) key));
                    Method propertyReader = MemberTable.method(807314119364872656L, key);
                    String override;
                    try {
                        override = (String) propertyReader.invoke(null, propertyArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    minuteSpan = Math.min(Long.parseLong(override), minuteSpan);
                } catch (Throwable ignored) {
                    // A missing or malformed override keeps the default span.
                }
                delay = minuteSpan;
            }
            Object[] scheduleArgs = MemberTable.pack(delay, interval, scheduleKey);
            Method scheduler = MemberTable.method(606466715284957435L, key);
            try {
                scheduler.invoke(this, scheduleArgs);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private void scheduleRefresh(long initialDelay, long period, long key) {
        try {
            long cancelKey = key ^ 0x4997dd435055L;
            String[] guard = StringTable.guardArray();
            Object[] cancelArgs = MemberTable.pack(cancelKey);
            Method canceller = MemberTable.method(-7797159200748733215L, key);
            String[] guardCopy;
            try {
                canceller.invoke(this, cancelArgs);
                guardCopy = guard;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            ScheduledExecutorService appScheduledExecutorService;
            Runnable runnable;
            long delay;
            scheduled: {
                MatchException error;
                try {
                    appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
                    runnable = () -> {
                        long refreshSeed = 28821800216913L;
                        long currentKey = refreshSeed ^ 0x705fc738fb3dL;
                        long rescheduleKey = refreshSeed ^ 0x792e5c32e314L;
                        String[] refreshGuard = StringTable.guardArray();
                        try {
                            Object[] currentArgs = MemberTable.pack(currentKey);
                            Method currentGetter = MemberTable.method(-1674752369320922416L, refreshSeed);
                            LicensedAssetResponse license;
                            try {
                                license = (LicensedAssetResponse) currentGetter.invoke(this, currentArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            LicensedAssetResponse refreshed = license;
                            if (refreshed != null) {
                                Application application = ApplicationManager.getApplication();
                                Throwable fault;
                                noApplication: {
                                    Application target;
                                    try {
                                        target = application;
                                        if (refreshGuard == null) {
                                            if (target == null) {
                                                break noApplication;
                                            }
                                            target = application;
                                        }
                                    } catch (Throwable failure) {
                                        throw passThrough(failure);
                                    }
                                    try {
                                        Object[] dispatchArgs = MemberTable.pack((Runnable) () -> {
                                            try {
                                                long actionSeed = 109158598518421L;
                                                long actionKey = actionSeed ^ 0x1ecf0f1bb350L;
                                                long actionKeyHigh = actionKey >>> 8;
                                                int actionKeyTail = (int) (actionKey << 56 >>> 56);
                                                long runKey = actionSeed ^ 0x1730bffe4ca6L;
                                                long runKeyHigh = runKey >>> 8;
                                                int runKeyTail = (int) (runKey << 56 >>> 56);
                                                RefreshAction action = new RefreshAction(actionKeyHigh, this, (byte) actionKeyTail,
                                                        refreshed, period);
                                                Object[] runArgs = MemberTable.pack(runKeyHigh, (byte) runKeyTail);
                                                Method runner = MemberTable.method(2640997755054648134L, actionSeed);
                                                try {
                                                    runner.invoke(action, runArgs);
                                                    return;
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                            } catch (Throwable undeclared) {
                                                throw sneakyThrow(undeclared);
                                            }
                                        });
                                        Method dispatcher = MemberTable.method(-1717552767923035970L, refreshSeed);
                                        Application receiver = target;
                                        try {
                                            dispatcher.invoke(receiver, dispatchArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        if (refreshGuard == null) {
                                            return;
                                        }
                                    } catch (Throwable failure) {
                                        fault = failure;
                                        throw passThrough(fault);
                                    }
                                }
                                try {
                                    Object[] rescheduleArgs = MemberTable.packLongs(period, rescheduleKey);
                                    Method rescheduler = MemberTable.method(-1485864380470116320L, refreshSeed);
                                    try {
                                        rescheduler.invoke(this, rescheduleArgs);
                                        return;
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                } catch (Throwable failure) {
                                    fault = failure;
                                }
                                throw passThrough(fault);
                            }
                        } catch (Throwable ignored) {
                            // Failures of a scheduled refresh are dropped; the next run retries.
                        }
                    };
                    delay = period;
                    if (guardCopy != null) {
                        break scheduled;
                    }
                } catch (MatchException issue) {
                    try {
                        throw passThrough(issue);
                    } catch (MatchException problem) {
                        error = problem;
                        throw passThrough(error);
                    }
                }
                try {
                    delay = delay <= 0L ? MemberTable.field(-7793774386962231495L, key).getLong(null) : period;
                    break scheduled;
                } catch (MatchException issue) {
                    error = issue;
                }
                throw passThrough(error);
            }
            Object[] scheduleArgs = MemberTable.pack(runnable, initialDelay, delay, TimeUnit.MILLISECONDS);
            Method scheduler = MemberTable.method(-7791826466163499633L, key);
            Object future;
            try {
                future = scheduler.invoke(appScheduledExecutorService, scheduleArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            MemberTable.field(-7795725597621809516L, key).set(this, future);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private boolean tryRefreshLicense(long key) {
        try {
            long sessionKey = key ^ 0x5d17867ed5c7L;
            long sessionKeyHigh = sessionKey >>> 8;
            int sessionKeyTail = (int) (sessionKey << 56 >>> 56);
            long stateKey = key ^ 0x4fc3340cf4b7L;
            long requestKey = key ^ 0x55f362d6eeaeL;
            long refreshKey = key ^ 0x7890daae0b58L;
            long refreshKeyHigh = refreshKey >>> 8;
            int refreshKeyTail = (int) (refreshKey << 56 >>> 56);
            long currentKey = key ^ 0x60c5a03b77e2L;
            long selectKey = key ^ 0x39c9d2e48fd3L;
            long checkTimeKey = key ^ 0x16fd8a2a3527L;
            long scheduleKey = key ^ 0x69b43b316fcbL;
            String[] guard = StringTable.guardArray();
            try {
                Object pendingHolder = MemberTable.field(7467932319278979130L, key).get(this);
                Object[] sessionArgs = MemberTable.pack(sessionKeyHigh, (byte) sessionKeyTail);
                Method sessionGetter = MemberTable.method(7206375252321585966L, key);
                Object sessionHolder;
                try {
                    sessionHolder = sessionGetter.invoke(pendingHolder, sessionArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object[] stateArgs = MemberTable.pack(stateKey);
                Method stateGetter = MemberTable.method(7214654862974650093L, key);
                ActionSession session;
                try {
                    session = (ActionSession) stateGetter.invoke(sessionHolder, stateArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object fetched;
                InvocationTargetException failedCall;
                currentRead: {
                    refreshed: {
                        SessionException failure;
                        try {
                            fetched = guard;
                            if (key <= 0L) {
                                break currentRead;
                            }
                            if (fetched != null) {
                                break refreshed;
                            }
                            try {
                                Object[] valueArgs = MemberTable.noArgs();
                                Method valueGetter = MemberTable.method(7214711226696305306L, key);
                                String sessionValue;
                                try {
                                    sessionValue = (String) valueGetter.invoke(session, valueArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                if (sessionValue != null) {
                                    LicenseType type = (LicenseType) MemberTable.field(7213750557263516151L, key).get(null);
                                    Object[] listArgs = MemberTable.noArgs();
                                    Method listFactory = MemberTable.method(7213805667985228644L, key);
                                    List list;
                                    try {
                                        list = (List) listFactory.invoke(null, listArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    Object[] refreshArgs = MemberTable.pack(new LicenseRequest(session, requestKey, type, list),
                                            refreshKeyHigh, (byte) refreshKeyTail);
                                    Method refresher = MemberTable.method(7213875970648318683L, key);
                                    try {
                                        refresher.invoke(this, refreshArgs);
                                        break refreshed;
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                }
                                return false;
                            } catch (SessionException caught) {
                                failure = caught;
                            }
                        } catch (SessionException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (SessionException again) {
                                failure = again;
                            }
                        }
                        throw passThrough(failure);
                    }
                    Object[] currentArgs = MemberTable.pack(currentKey);
                    Method currentGetter = MemberTable.method(7213927733739552271L, key);
                    try {
                        fetched = currentGetter.invoke(this, currentArgs);
                    } catch (InvocationTargetException invocation) {
                        failedCall = invocation;
                        throw failedCall.getTargetException();
                    }
                }
                LicensedAssetResponse license;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    license = (LicensedAssetResponse) fetched;
                } catch (InvocationTargetException invocation) {
                    failedCall = invocation;
                    throw failedCall.getTargetException();
                }
                SessionException failure;
                try {
                    if (guard != null) {
                        return true;
                    }
                    try {
                        if (license != null) {
                            Object[] selectArgs = MemberTable.pack(selectKey, license);
                            Method selector = MemberTable.method(7467223472700222400L, key);
                            try {
                                selector.invoke(this, selectArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] readArgs = MemberTable.pack(checkTimeKey);
                            Method reader = MemberTable.method(7475171588622035939L, key);
                            long checkTime;
                            try {
                                checkTime = (Long) reader.invoke(this, readArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] scheduleArgs = MemberTable.packLongs(checkTime, scheduleKey);
                            Method scheduler = MemberTable.method(7475472550532730111L, key);
                            try {
                                scheduler.invoke(this, scheduleArgs);
                                return true;
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        }
                        return false;
                    } catch (SessionException caught) {
                        failure = caught;
                    }
                } catch (SessionException caught) {
                    try {
                        throw passThrough(caught);
                    } catch (SessionException again) {
                        failure = again;
                    }
                }
                throw passThrough(failure);
            } catch (SessionException | ReflectionError error) {
                return false;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public Value getLicense() {
        try {
            long key = 76622790264860L;
            Object[] args = MemberTable.pack(key ^ 0x2fd97c231a70L);
            Method method = MemberTable.method(688850706378658717L, key);
            try {
                return (LicensedAssetResponse) method.invoke(this, args);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void applyLicense(Object request) throws SessionException {
        try {
            long key = 1096555982430L;
            long refreshKey = key ^ 0x72c36b500088L;
            Object[] args = MemberTable.pack((LicenseRequest) request, refreshKey >>> 8, (byte) (int) (refreshKey << 56 >>> 56));
            Method method = MemberTable.method(8056059758148725003L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds and throws the exception for a null argument or a null result.
    private static void reportNull(int index) {
        try {
            long seed = 137797470083252L;
            String[] guard = StringTable.guardArray();
            String format;
            formatChosen: {
                try {
                    switch (index) {
                        case 1:
                            break;
                        default:
                            format = lookupString(-2034337470 - -3865, -2034337470 - -27542, (int) seed);
                            break formatChosen;
                    }
                } catch (MatchException error) {
                    throw passThrough(error);
                }
                format = lookupString(-2034337470 - -3866, 2034337470 - 22412, (int) seed);
            }
            int size;
            sizeChosen: {
                MatchException error;
                try {
                    size = index;
                    if (guard != null) {
                        break sizeChosen;
                    }
                    switch (size) {
                        case 1:
                            size = 2;
                            break sizeChosen;
                        default:
                            break;
                    }
                } catch (MatchException issue) {
                    try {
                        throw passThrough(issue);
                    } catch (MatchException problem) {
                        error = problem;
                        throw passThrough(error);
                    }
                }
                try {
                    size = 3;
                    break sizeChosen;
                } catch (MatchException issue) {
                    error = issue;
                }
                throw passThrough(error);
            }
            Object[] formatArgs;
            firstFilled: {
                MatchException error;
                thirdCase: {
                    MatchException issue;
                    firstFailed: {
                        secondCase: {
                            MatchException problem;
                            defaultFailed: {
                                try {
                                    formatArgs = new Object[size];
                                    if (guard != null) {
                                        break firstFilled;
                                    }
                                    switch (index) {
                                        case 1:
                                            break secondCase;
                                        case 2:
                                            break thirdCase;
                                        default:
                                            break;
                                    }
                                } catch (MatchException fault) {
                                    try {
                                        throw passThrough(fault);
                                    } catch (MatchException failure) {
                                        problem = failure;
                                        break defaultFailed;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[0] = lookupString(-2034337470 - -3867, -2034337470 - -16346, (int) seed);
                                        if (guard != null) {
                                            break secondCase;
                                        }
                                        break firstFilled;
                                    } catch (MatchException fault) {
                                        problem = fault;
                                    }
                                } catch (MatchException fault) {
                                    issue = fault;
                                    break firstFailed;
                                }
                            }
                            try {
                                throw passThrough(problem);
                            } catch (MatchException fault) {
                                issue = fault;
                                break firstFailed;
                            }
                        }
                        try {
                            try {
                                formatArgs[0] = lookupString(-2034337470 - -3868, -2034337470 - -32000, (int) seed);
                                if (guard != null) {
                                    break thirdCase;
                                }
                                break firstFilled;
                            } catch (MatchException problem) {
                                issue = problem;
                            }
                        } catch (MatchException problem) {
                            error = problem;
                            throw passThrough(error);
                        }
                    }
                    try {
                        throw passThrough(issue);
                    } catch (MatchException problem) {
                        error = problem;
                        throw passThrough(error);
                    }
                }
                try {
                    formatArgs[0] = lookupString(-2034337470 - -3869, 2034337470 - 24000, (int) seed);
                    break firstFilled;
                } catch (MatchException issue) {
                    error = issue;
                }
                throw passThrough(error);
            }
            secondFilled: {
                MatchException error;
                try {
                    switch (index) {
                        case 1:
                            break;
                        default:
                            formatArgs[1] = lookupString(-2034337470 - -3854, -2034337470 - -8205, (int) seed);
                            if (guard != null) {
                                break;
                            }
                            break secondFilled;
                    }
                } catch (MatchException issue) {
                    try {
                        throw passThrough(issue);
                    } catch (MatchException problem) {
                        error = problem;
                        throw passThrough(error);
                    }
                }
                try {
                    formatArgs[1] = lookupString(-2034337470 - -3855, 2034337470 - (char) -32453, (int) seed);
                    break secondFilled;
                } catch (MatchException issue) {
                    error = issue;
                }
                throw passThrough(error);
            }
            thirdFilled: {
                MatchException error;
                lastCase: {
                    MatchException issue;
                    lastFailed: {
                        try {
                            switch (index) {
                                case 1:
                                    break;
                                case 2:
                                    break lastCase;
                                default:
                                    formatArgs[2] = lookupString(-2034337470 - -3856, 2034337470 - 11237, (int) seed);
                                    if (guard != null) {
                                        break;
                                    }
                                    break thirdFilled;
                            }
                        } catch (MatchException problem) {
                            try {
                                throw passThrough(problem);
                            } catch (MatchException fault) {
                                issue = fault;
                                break lastFailed;
                            }
                        }
                        try {
                            try {
                                if (guard != null) {
                                    break lastCase;
                                }
                                break thirdFilled;
                            } catch (MatchException problem) {
                                issue = problem;
                            }
                        } catch (MatchException problem) {
                            error = problem;
                            throw passThrough(error);
                        }
                    }
                    try {
                        throw passThrough(issue);
                    } catch (MatchException problem) {
                        error = problem;
                        throw passThrough(error);
                    }
                }
                try {
                    formatArgs[2] = lookupString(-2034337470 - -3857, 2034337470 - 27809, (int) seed);
                    break thirdFilled;
                } catch (MatchException issue) {
                    error = issue;
                }
                throw passThrough(error);
            }
            RuntimeException exception;
            built: {
                String message;
                try {
                    message = String.format(format, formatArgs);
                    switch (index) {
                        case 1:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break built;
                    }
                } catch (MatchException issue) {
                    throw passThrough(issue);
                }
                exception = new IllegalStateException(message);
            }
            throw exception;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static Throwable passThrough(Throwable error) {
        return error;
    }

    // Decodes an entry of the string table once and caches it.
    private static String lookupString(int id, int mask, int seed) {
        int slot = (id ^ seed ^ 0xffffd0fc) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 234; break;
                case 1: shift = 225; break;
                case 2: shift = 119; break;
                case 3: shift = 247; break;
                case 4: shift = 63; break;
                case 5: shift = 92; break;
                case 6: shift = 136; break;
                case 7: shift = 128; break;
                case 8: shift = 79; break;
                case 9: shift = 72; break;
                case 10: shift = 60; break;
                case 11: shift = 80; break;
                case 12: shift = 37; break;
                case 13: shift = 96; break;
                case 14: shift = 124; break;
                case 15: shift = 159; break;
                case 16: shift = 113; break;
                case 17: shift = 70; break;
                case 18: shift = 98; break;
                case 19: shift = 43; break;
                case 20: shift = 109; break;
                case 21: shift = 89; break;
                case 22: shift = 183; break;
                case 23: shift = 0; break;
                case 24: shift = 224; break;
                case 25: shift = 30; break;
                case 26: shift = 115; break;
                case 27: shift = 25; break;
                case 28: shift = 231; break;
                case 29: shift = 61; break;
                case 30: shift = 191; break;
                case 31: shift = 245; break;
                case 32: shift = 42; break;
                case 33: shift = 138; break;
                case 34: shift = 163; break;
                case 35: shift = 221; break;
                case 36: shift = 118; break;
                case 37: shift = 145; break;
                case 38: shift = 155; break;
                case 39: shift = 78; break;
                case 40: shift = 141; break;
                case 41: shift = 73; break;
                case 42: shift = 100; break;
                case 43: shift = 210; break;
                case 44: shift = 198; break;
                case 45: shift = 3; break;
                case 46: shift = 239; break;
                case 47: shift = 240; break;
                case 48: shift = 200; break;
                case 49: shift = 252; break;
                case 50: shift = 19; break;
                case 51: shift = 157; break;
                case 52: shift = 189; break;
                case 53: shift = 204; break;
                case 54: shift = 127; break;
                case 55: shift = 195; break;
                case 56: shift = 216; break;
                case 57: shift = 47; break;
                case 58: shift = 174; break;
                case 59: shift = 168; break;
                case 60: shift = 230; break;
                case 61: shift = 97; break;
                case 62: shift = 158; break;
                case 63: shift = 169; break;
                case 64: shift = 23; break;
                case 65: shift = 40; break;
                case 66: shift = 122; break;
                case 67: shift = 161; break;
                case 68: shift = 146; break;
                case 69: shift = 90; break;
                case 70: shift = 41; break;
                case 71: shift = 2; break;
                case 72: shift = 249; break;
                case 73: shift = 201; break;
                case 74: shift = 56; break;
                case 75: shift = 20; break;
                case 76: shift = 137; break;
                case 77: shift = 117; break;
                case 78: shift = 167; break;
                case 79: shift = 116; break;
                case 80: shift = 237; break;
                case 81: shift = 180; break;
                case 82: shift = 34; break;
                case 83: shift = 241; break;
                case 84: shift = 151; break;
                case 85: shift = 6; break;
                case 86: shift = 112; break;
                case 87: shift = 64; break;
                case 88: shift = 75; break;
                case 89: shift = 177; break;
                case 90: shift = 18; break;
                case 91: shift = 57; break;
                case 92: shift = 38; break;
                case 93: shift = 214; break;
                case 94: shift = 11; break;
                case 95: shift = 148; break;
                case 96: shift = 29; break;
                case 97: shift = 251; break;
                case 98: shift = 232; break;
                case 99: shift = 68; break;
                case 100: shift = 52; break;
                case 101: shift = 172; break;
                case 102: shift = 129; break;
                case 103: shift = 233; break;
                case 104: shift = 203; break;
                case 105: shift = 15; break;
                case 106: shift = 193; break;
                case 107: shift = 1; break;
                case 108: shift = 66; break;
                case 109: shift = 50; break;
                case 110: shift = 35; break;
                case 111: shift = 111; break;
                case 112: shift = 85; break;
                case 113: shift = 213; break;
                case 114: shift = 12; break;
                case 115: shift = 28; break;
                case 116: shift = 62; break;
                case 117: shift = 4; break;
                case 118: shift = 181; break;
                case 119: shift = 103; break;
                case 120: shift = 139; break;
                case 121: shift = 248; break;
                case 122: shift = 58; break;
                case 123: shift = 101; break;
                case 124: shift = 223; break;
                case 125: shift = 227; break;
                case 126: shift = 152; break;
                case 127: shift = 186; break;
                case 128: shift = 171; break;
                case 129: shift = 44; break;
                case 130: shift = 166; break;
                case 131: shift = 107; break;
                case 132: shift = 51; break;
                case 133: shift = 212; break;
                case 134: shift = 53; break;
                case 135: shift = 39; break;
                case 136: shift = 206; break;
                case 137: shift = 173; break;
                case 138: shift = 199; break;
                case 139: shift = 165; break;
                case 140: shift = 76; break;
                case 141: shift = 67; break;
                case 142: shift = 142; break;
                case 143: shift = 16; break;
                case 144: shift = 179; break;
                case 145: shift = 144; break;
                case 146: shift = 215; break;
                case 147: shift = 190; break;
                case 148: shift = 46; break;
                case 149: shift = 126; break;
                case 150: shift = 45; break;
                case 151: shift = 192; break;
                case 152: shift = 196; break;
                case 153: shift = 22; break;
                case 154: shift = 24; break;
                case 155: shift = 202; break;
                case 156: shift = 175; break;
                case 157: shift = 134; break;
                case 158: shift = 105; break;
                case 159: shift = 95; break;
                case 160: shift = 82; break;
                case 161: shift = 71; break;
                case 162: shift = 243; break;
                case 163: shift = 132; break;
                case 164: shift = 102; break;
                case 165: shift = 31; break;
                case 166: shift = 197; break;
                case 167: shift = 131; break;
                case 168: shift = 55; break;
                case 169: shift = 211; break;
                case 170: shift = 207; break;
                case 171: shift = 170; break;
                case 172: shift = 77; break;
                case 173: shift = 254; break;
                case 174: shift = 149; break;
                case 175: shift = 13; break;
                case 176: shift = 120; break;
                case 177: shift = 229; break;
                case 178: shift = 218; break;
                case 179: shift = 121; break;
                case 180: shift = 253; break;
                case 181: shift = 33; break;
                case 182: shift = 10; break;
                case 183: shift = 87; break;
                case 184: shift = 187; break;
                case 185: shift = 104; break;
                case 186: shift = 123; break;
                case 187: shift = 21; break;
                case 188: shift = 94; break;
                case 189: shift = 154; break;
                case 190: shift = 250; break;
                case 191: shift = 81; break;
                case 192: shift = 86; break;
                case 193: shift = 9; break;
                case 194: shift = 178; break;
                case 195: shift = 147; break;
                case 196: shift = 5; break;
                case 197: shift = 125; break;
                case 198: shift = 153; break;
                case 199: shift = 17; break;
                case 200: shift = 91; break;
                case 201: shift = 176; break;
                case 202: shift = 246; break;
                case 203: shift = 110; break;
                case 204: shift = 219; break;
                case 205: shift = 236; break;
                case 206: shift = 48; break;
                case 207: shift = 162; break;
                case 208: shift = 208; break;
                case 209: shift = 188; break;
                case 210: shift = 36; break;
                case 211: shift = 185; break;
                case 212: shift = 205; break;
                case 213: shift = 84; break;
                case 214: shift = 164; break;
                case 215: shift = 160; break;
                case 216: shift = 150; break;
                case 217: shift = 65; break;
                case 218: shift = 238; break;
                case 219: shift = 228; break;
                case 220: shift = 7; break;
                case 221: shift = 130; break;
                case 222: shift = 255; break;
                case 223: shift = 242; break;
                case 224: shift = 26; break;
                case 225: shift = 143; break;
                case 226: shift = 184; break;
                case 227: shift = 27; break;
                case 228: shift = 182; break;
                case 229: shift = 194; break;
                case 230: shift = 135; break;
                case 231: shift = 140; break;
                case 232: shift = 14; break;
                case 233: shift = 32; break;
                case 234: shift = 106; break;
                case 235: shift = 74; break;
                case 236: shift = 220; break;
                case 237: shift = 59; break;
                case 238: shift = 54; break;
                case 239: shift = 156; break;
                case 240: shift = 99; break;
                case 241: shift = 133; break;
                case 242: shift = 217; break;
                case 243: shift = 49; break;
                case 244: shift = 108; break;
                case 245: shift = 83; break;
                case 246: shift = 8; break;
                case 247: shift = 244; break;
                case 248: shift = 93; break;
                case 249: shift = 88; break;
                case 250: shift = 226; break;
                case 251: shift = 69; break;
                case 252: shift = 114; break;
                case 253: shift = 209; break;
                case 254: shift = 235; break;
                default: shift = 222; break;
            }
            int base = shift;
            int mixed;
            int evenKey = ((mixed = mask ^ seed) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int at = index;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
