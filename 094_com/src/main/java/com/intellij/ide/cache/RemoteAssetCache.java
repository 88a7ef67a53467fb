package com.intellij.ide.cache;

import com.intellij.ide.Prefs;
import com.intellij.ide.licensing.BuildInfoSource;
import com.intellij.ide.licensing.ClientException;
import com.intellij.ide.licensing.ComponentContext;
import com.intellij.ide.licensing.RequestFailedException;
import com.intellij.ide.licensing.TicketService;
import com.intellij.ide.licensing.account.Credentials;
import com.intellij.licensing.model.Ticket;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.licensing.asset.AssetException;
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

public class RemoteAssetCache extends AbstractCache implements TicketService {
    private static final Logger LOG;
    private static final long ONE_HOUR;
    private static final long TWO_DAYS;
    private final AtomicReference<AbstractLicensedAsset> assetRef = new AtomicReference<>(null);
    private final long threshold;
    private final Delegate context;
    private final EventListener listener;
    private final AtomicBoolean enabled;
    @NotNull
    private final Fetcher fetcher;
    private volatile ScheduledFuture<?> refreshTask;
    private final AtomicBoolean refreshing;
    private volatile List<AbstractLicensedAsset> entries;
    private volatile boolean fixedDelay;
    private volatile long lastRefresh;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Decrypts the string table, then initialises the logger and the time constants.
    static {
        try {
            long key = 135178647814551L;
            String[] decoded = new String[28];
            int count = 0;
            String source = "";
            int sourceLength = "".length();
            char chunkLength = '7';
            int offset = -1;
            chunks:
            while (true) {
                int salt = 51;
                offset++;
                String chunk = source.substring(offset, offset + chunkLength);
                int stage = -1;
                while (true) {
                    char[] chars = chunk.toCharArray();
                    int index = 0;
                    do {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 60;
                                break;
                            case 1:
                                mask = 43;
                                break;
                            case 2:
                                mask = 58;
                                break;
                            case 3:
                                mask = 11;
                                break;
                            case 4:
                                mask = 56;
                                break;
                            case 5:
                                mask = 21;
                                break;
                            default:
                                mask = 79;
                                break;
                        }
                        chars[index] = (char) (chars[index] ^ (salt ^ mask));
                        index++;
                    } while (chars.length > index);
                    String value = new String(chars).intern();
                    if (stage == 0) {
                        decoded[count++] = value;
                        offset += chunkLength;
                        if (offset >= sourceLength) {
                            break chunks;
                        }
                        chunkLength = source.charAt(offset);
                    } else {
                        decoded[count++] = value;
                        offset += chunkLength;
                        if (offset < sourceLength) {
                            chunkLength = source.charAt(offset);
                            continue chunks;
                        }
                        source = "";
                        sourceLength = "".length();
                        chunkLength = '\u0006';
                        offset = -1;
                    }
                    salt = 98;
                    offset++;
                    chunk = source.substring(offset, offset + chunkLength);
                    stage = 0;
                }
            }
            encodedStrings = decoded;
            decodedStrings = new String[28];
            LOG = Logger.getInstance(decodeString(-1152891720 - -(char) -18504,
                    -1152891720 - -(char) -28419, (int) key));
            TimeUnit hours = TimeUnit.HOURS;
            Object[] hourArgs = Members.pack(1L);
            Method hourConversion = Members.method(-4353391042999976406L, key);
            long hour;
            try {
                hour = (Long) hourConversion.invoke(hours, hourArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ONE_HOUR = hour;
            TimeUnit days = TimeUnit.DAYS;
            Object[] dayArgs = Members.pack(2L);
            Method dayConversion = Members.method(-4353391042999976406L, key);
            long twoDays;
            try {
                twoDays = (Long) dayConversion.invoke(days, dayArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            TWO_DAYS = twoDays;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public RemoteAssetCache(@NotNull BuildInfoSource buildInfo, int keyHigh, char keyMid, Delegate context, int keyLow) {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long superKey = key ^ 0x40972e300e58L;
        super((int) (superKey >>> 32), (char) (superKey << 32 >>> 48), buildInfo, (int) (superKey << 48 >>> 48));
        try {
            Object[] modeArgs = Members.pack(key ^ 0x391345335eacL);
            Method modeCheck = Members.method(-7538451138920802652L, key);
            boolean active;
            try {
                active = !(Boolean) modeCheck.invoke(null, modeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            enabled = new AtomicBoolean(active);
            refreshing = new AtomicBoolean(false);
            Object[] listArgs = Members.noArgs();
            Method listFactory = Members.method(-7541223091104899621L, key);
            Object initialEntries;
            try {
                initialEntries = listFactory.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Members.field(-7723121319139706295L, key).set(this, initialEntries);
            Members.field(-7722309923661891870L, key).setBoolean(this, false);
            Members.field(-7724928825740003890L, key).setLong(this, -1L);
            this.context = context;
            Object[] settingArgs = Members.pack(key ^ 0x43c878c5a4L);
            Method settingMethod = Members.method(-7710854058234164257L, key);
            Object setting;
            try {
                setting = settingMethod.invoke(buildInfo, settingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = Members.pack(setting, key ^ 0x245380e8f90eL);
            Method valueMethod = Members.method(-7716562673543672708L, key);
            int value;
            try {
                value = (Integer) valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            threshold = value;
            Object[] listenerArgs = Members.pack(key ^ 0x43c95e9e2057L);
            Method listenerMethod = Members.method(-7716611398829959445L, key);
            EventListener createdListener;
            try {
                createdListener = (EventListener) listenerMethod.invoke(buildInfo, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            listener = createdListener;
            fetcher = new Fetcher(context, key ^ 0x3e1fe96eac73L, buildInfo);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private String resolveName(int keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object owner = Members.field(-1204936649861170027L, key).get(this);
            Object[] holderArgs = Members.pack(key ^ 0x5ce9578d2549L);
            Method holderMethod = Members.method(-1383287341393422569L, key);
            Object holder;
            try {
                holder = holderMethod.invoke(owner, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArgs = Members.pack(key ^ 0x168abf7f1bd9L);
            Method nameMethod = Members.method(-1383211758370017708L, key);
            try {
                return (String) nameMethod.invoke(holder, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void submit(long key, Ticket ticket) throws Reporter {
        try {
            Object target = Members.field(1419277875803030735L, key).get(this);
            Object[] args = Members.pack(key ^ 0x226f4c0adae5L, ticket);
            Method method = Members.method(1408763984096776243L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void reload(long key, FeedbackRequest request) throws ClientException {
        try {
            long updateKey = key ^ 0x1f1dfd6d96aL;
            Ticket ticket = null;
            try {
                Object[] fetchArgs = Members.pack(key ^ 0x19847f249baeL, request);
                Method fetch = Members.method(-3230222036955329447L, key);
                try {
                    ticket = (Ticket) fetch.invoke(this, fetchArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                Object[] updateArgs = Members.pack((int) (updateKey >>> 32), (char) (updateKey << 32 >>> 48), ticket,
                        (int) (updateKey << 48 >>> 48));
                Method update = Members.method(-3413134187503007458L, key);
                try {
                    update.invoke(this, updateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private Ticket fetch(@NotNull long key, @NotNull FeedbackRequest request) throws ClientException {
        try {
            int[] snapshot = Delegate.snapshot();
            Object[] emptyArgs = Members.noArgs();
            Method emptyList = Members.method(5410239273493643670L, key);
            Object empty;
            try {
                empty = emptyList.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Members.field(5232268444226987524L, key).set(this, empty);
            Object fetcherObject = Members.field(5232441100773225956L, key).get(this);
            long fetchKey = key ^ 0x13b2cbe790b2L;
            Object[] fetchArgs = Members.pack((int) (fetchKey >>> 32), (char) (fetchKey << 32 >>> 48),
                    (int) (fetchKey << 48 >>> 48), request);
            Method fetchMethod = Members.method(5232359421066115119L, key);
            FetchResult result;
            try {
                result = (FetchResult) fetchMethod.invoke(fetcherObject, fetchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listArgs = Members.noArgs();
            Method listMethod = Members.method(5232615740643861476L, key);
            List received;
            try {
                received = (List) listMethod.invoke(result, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] isEmptyArgs = Members.noArgs();
            Method isEmpty = Members.method(5409411115239656371L, key);
            int count;
            try {
                count = ((Boolean) isEmpty.invoke(received, isEmptyArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (snapshot == null) {
                if (count != 0) {
                    int[] typeMapping = (int[]) Members.field(5232496153645361656L, key).get(null);
                    Object[] typeArgs = Members.pack(key ^ 0x1011da1114eL);
                    Method typeMethod = Members.method(5233078364816954362L, key);
                    RequestType type;
                    try {
                        type = (RequestType) typeMethod.invoke(request, typeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    int typeIndex = typeMapping[type.ordinal()];
                    String template;
                    if (key <= 0L) {
                        template = decodeString(typeIndex, 1610588160 - 32081, (int) key);
                    } else {
                        switch (typeIndex) {
                            case 1:
                                template = decodeString(1610588160 - 10429, 1610588160 - (char) -25305, (int) key);
                                break;
                            case 2:
                                template = decodeString(1610588160 - 10430, 1610588160 - 28632, (int) key);
                                break;
                            case 3:
                                template = decodeString(1610588160 - 10431, 1610588160 - 32081, (int) key);
                                break;
                            default:
                                throw new MatchException(null, null);
                        }
                    }
                    Object[] titleArgs = Members.pack(key ^ 0x29a02e3ee723L,
                            decodeString(1610588160 - 10432, -1610588160 - -(char) -30957, (int) key), new Object[0]);
                    Method titleFormat = Members.method(5418758660893718429L, key);
                    String title;
                    try {
                        title = (String) titleFormat.invoke(null, titleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] messageValues = new Object[1];
                    Object[] credentialsArgs = Members.pack(key ^ 0x4166821fec0dL);
                    Method credentialsMethod = Members.method(5232130434090519333L, key);
                    Object credentials;
                    try {
                        credentials = credentialsMethod.invoke(request, credentialsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    long nameKey = key ^ 0x6d93cadb5e65L;
                    Object[] nameArgs = Members.pack((int) (nameKey >>> 32), (char) (nameKey << 32 >>> 48),
                            (int) (nameKey << 48 >>> 48));
                    Method nameMethod = Members.method(5233245013113778455L, key);
                    String name;
                    try {
                        name = (String) nameMethod.invoke(credentials, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    messageValues[0] = name;
                    Object[] messageArgs = Members.pack(key ^ 0x29a02e3ee723L, template, messageValues);
                    Method messageFormat = Members.method(5418758660893718429L, key);
                    String message;
                    try {
                        message = (String) messageFormat.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    throw new RequestFailedException(title, key ^ 0x4e4a5111f7c8L, message);
                }
                Object[] copyArgs = Members.pack(received);
                Method copy = Members.method(5232073410462001493L, key);
                Object copied;
                try {
                    copied = copy.invoke(null, copyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Members.field(5232268444226987524L, key).set(this, copied);
                Object[] stampArgs = Members.noArgs();
                Method stampMethod = Members.method(5231572314483313934L, key);
                long stamp;
                try {
                    stamp = (Long) stampMethod.invoke(result, stampArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] storeArgs = Members.packLongs(stamp, key ^ 0x70d4de69cf0aL);
                Method store = Members.method(5231540481135169316L, key);
                try {
                    store.invoke(this, storeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] fromArgs = Members.noArgs();
                Method fromMethod = Members.method(5231745484250717203L, key);
                long from;
                try {
                    from = (Long) fromMethod.invoke(result, fromArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] untilArgs = Members.noArgs();
                Method untilMethod = Members.method(5231676588006715722L, key);
                long until;
                try {
                    until = (Long) untilMethod.invoke(result, untilArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] rangeArgs = Members.pack(from, until, key ^ 0x24483eac5e3L);
                Method storeRange = Members.method(5231848962615208990L, key);
                try {
                    storeRange.invoke(this, rangeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object size = received;
                if (key >= 0L) {
                    Object[] sizeArgs = Members.noArgs();
                    Method sizeMethod = Members.method(5465202674203899084L, key);
                    try {
                        size = sizeMethod.invoke(received, sizeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                count = (Integer) size;
            }
            if (count != 1) {
                return null;
            }
            Object[] firstArgs = Members.pack(0);
            Method first = Members.method(5466210324768201625L, key);
            try {
                return (Ticket) first.invoke(received, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static AbstractLicensedAsset createEntry(String label, long key, String version, ComponentContext component,
            Date start, Date end, EncodedAsset asset) throws ClientException, AssetException {
        try {
            Object[] valueArgs = Members.pack(key ^ 0x762fc937525L);
            Method valueMethod = Members.method(-9065242663642840920L, key);
            Object componentValue;
            try {
                componentValue = valueMethod.invoke(component, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] createArgs = Members.pack(key ^ 0x707c67db7747L, label, version, componentValue, start, end, asset);
            Method factory = Members.method(-9111500126007950750L, key);
            try {
                return (AbstractLicensedAsset) factory.invoke(null, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void restore(long key) {
        try {
            int[] snapshot = Delegate.snapshot();
            Object ticketSource = Members.field(1249752659890570789L, key).get(this);
            long currentKey = key ^ 0x6a4057520617L;
            Object[] currentArgs = Members.pack((int) (currentKey >>> 32), (char) (currentKey << 32 >>> 48),
                    (int) (currentKey << 48 >>> 48));
            Method currentMethod = Members.method(1253704566904281743L, key);
            Ticket current;
            try {
                current = (Ticket) currentMethod.invoke(ticketSource, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean applicable;
            if (key > 0L && snapshot == null) {
                if (current != null && !(current instanceof AbstractLicensedAsset)) {
                    return;
                }
                Object listenerObject = Members.field(1249977287848436855L, key).get(this);
                long availabilityKey = key ^ 0x5e1905d41c34L;
                Object[] availabilityArgs = Members.pack((int) (availabilityKey >>> 32),
                        (char) (availabilityKey << 32 >>> 48), (int) (availabilityKey << 48 >>> 48));
                Method availability = Members.method(1369021156077664342L, key);
                try {
                    applicable = (Boolean) availability.invoke(listenerObject, availabilityArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                applicable = current instanceof AbstractLicensedAsset;
            }
            if (snapshot == null) {
                if (applicable) {
                    Object listenerObject = Members.field(1249977287848436855L, key).get(this);
                    Object[] holderArgs = Members.pack(key ^ 0x58891cad680eL);
                    Method holderMethod = Members.method(1367228453993792122L, key);
                    Object holder;
                    try {
                        holder = holderMethod.invoke(listenerObject, holderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] checkArgs = Members.pack(key ^ 0x6fcd3e35838L);
                    Method checkMethod = Members.method(1367165132170891842L, key);
                    try {
                        applicable = (Boolean) checkMethod.invoke(holder, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!applicable) {
                        return;
                    }
                }
            } else if (!applicable) {
                return;
            }
            AbstractLicensedAsset asset = (AbstractLicensedAsset) current;
            if (snapshot == null && asset == null) {
                Object componentSource = Members.field(1257081893680382624L, key).get(this);
                Object[] componentArgs = Members.pack(key ^ 0x653b79c4db7cL);
                Method componentMethod = Members.method(1367030159256496418L, key);
                Object component;
                try {
                    component = componentMethod.invoke(componentSource, componentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object startSource = Members.field(1257081893680382624L, key).get(this);
                Object[] startArgs = Members.pack(key ^ 0x3452dd4a402aL);
                Method startMethod = Members.method(1257558760254099025L, key);
                Object start;
                try {
                    start = startMethod.invoke(startSource, startArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object endSource = Members.field(1257081893680382624L, key).get(this);
                Object[] endArgs = Members.pack(key ^ 0x43a0133ee0a9L);
                Method endMethod = Members.method(1259288249742238702L, key);
                Object end;
                try {
                    end = endMethod.invoke(endSource, endArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] loadArgs = Members.pack(component, start, end, key ^ 0x56d49b5310eL);
                Method load = Members.method(1249893506791114699L, key);
                try {
                    asset = (AbstractLicensedAsset) load.invoke(null, loadArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key <= 0L) {
                return;
            }
            if (snapshot == null) {
                Object refreshFlag = Members.field(1250706985654207114L, key).get(this);
                Object[] flagArgs = Members.pack(false);
                Method flagMethod = Members.method(1356020615305700093L, key);
                boolean pending;
                try {
                    pending = (Boolean) flagMethod.invoke(refreshFlag, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (pending) {
                    refresh:
                    {
                        Object listenerObject = Members.field(1249977287848436855L, key).get(this);
                        Object[] holderArgs = Members.pack(key ^ 0x58891cad680eL);
                        Method holderMethod = Members.method(1367228453993792122L, key);
                        Object holder;
                        try {
                            holder = holderMethod.invoke(listenerObject, holderArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        long credentialsKey = key ^ 0x51677c8117cdL;
                        Object[] credentialsArgs = Members.pack((int) (credentialsKey >>> 32),
                                (char) (credentialsKey << 32 >>> 48), (int) (credentialsKey << 48 >>> 48));
                        Method credentialsMethod = Members.method(1361472521945320431L, key);
                        Credentials credentials;
                        try {
                            credentials = (Credentials) credentialsMethod.invoke(holder, credentialsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] accountArgs = Members.noArgs();
                        Method accountMethod = Members.method(1361393994334723854L, key);
                        String account;
                        try {
                            account = (String) accountMethod.invoke(credentials, accountArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (asset != null) {
                            Object[] stateArgs = Members.pack(key ^ 0x788a5d05b2b4L, false);
                            Method stateMethod = Members.method(1250619890442187640L, key);
                            boolean state;
                            try {
                                state = (Boolean) stateMethod.invoke(asset, stateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!state) {
                                Object[] ownerArgs = Members.pack(key ^ 0x32e2a008c4cbL);
                                Method ownerMethod = Members.method(1355534874182029879L, key);
                                Object owner;
                                try {
                                    owner = ownerMethod.invoke(asset, ownerArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] compareArgs = Members.pack(owner, account);
                                Method compare = Members.method(1357941965013818562L, key);
                                boolean same;
                                try {
                                    same = (Boolean) compare.invoke(null, compareArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (same) {
                                    break refresh;
                                }
                            }
                        }
                        try {
                            String code;
                            if (asset instanceof IdentifiedAsset) {
                                IdentifiedAsset identified = (IdentifiedAsset) asset;
                                Object[] valueArgs = Members.pack(key ^ 0x569470feab79L);
                                Method valueMethod = Members.method(1357598131426272126L, key);
                                Object value;
                                try {
                                    value = valueMethod.invoke(identified, valueArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] textArgs = Members.pack(new TextExtractor(), key ^ 0x423a5c5d1cdeL);
                                Method textMethod = Members.method(1357781097906805081L, key);
                                Object text;
                                try {
                                    text = textMethod.invoke(value, textArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                code = (String) text;
                            } else {
                                code = null;
                            }
                            String wanted = code != null ? code.trim() : null;
                            Predicate filter;
                            if (wanted == null || wanted.isEmpty()) {
                                filter = (Predicate<AbstractLicensedAsset>) candidate -> true;
                            } else {
                                filter = (Predicate<AbstractLicensedAsset>) candidate -> {
                                    try {
                                        long lambdaKey = 120682398191629L;
                                        int[] lambdaSnapshot = Delegate.snapshot();
                                        boolean matches = candidate instanceof IdentifiedAsset;
                                        if (lambdaSnapshot != null) {
                                            return matches;
                                        }
                                        if (!matches) {
                                            return true;
                                        }
                                        IdentifiedAsset identified = (IdentifiedAsset) candidate;
                                        Object[] valueArgs = Members.pack(lambdaKey ^ 0x42a229862801L);
                                        Method valueMethod = Members.method(-7949068328606294010L, lambdaKey);
                                        Object value;
                                        try {
                                            value = valueMethod.invoke(identified, valueArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] textArgs = Members.pack(new TextExtractor(), lambdaKey ^ 0x560c05259fa6L);
                                        Method textMethod = Members.method(-7948894571075659231L, lambdaKey);
                                        Object text;
                                        try {
                                            text = textMethod.invoke(value, textArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        return wanted.equalsIgnoreCase(String.valueOf(text).trim());
                                    } catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                    }
                                };
                            }
                            List available;
                            if (account == null) {
                                Object[] emptyArgs = Members.noArgs();
                                Method emptyList = Members.method(1357278508888004693L, key);
                                try {
                                    available = (List) emptyList.invoke(null, emptyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } else {
                                Object provider = Members.field(1251542328209026087L, key).get(this);
                                long detailKey = key ^ 0x6ffb432507a6L;
                                Object[] detailArgs = Members.pack((int) (detailKey >>> 32),
                                        (char) (detailKey << 32 >>> 48), (int) (detailKey << 48 >>> 48));
                                Method detailMethod = Members.method(1252909942139349204L, key);
                                Object detail;
                                try {
                                    detail = detailMethod.invoke(credentials, detailArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object requestType = Members.field(1354787970156088881L, key).get(null);
                                Object[] emptyArgs = Members.noArgs();
                                Method emptyList = Members.method(1357278508888004693L, key);
                                Object none;
                                try {
                                    none = emptyList.invoke(null, emptyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] queryArgs = Members.pack(detail, account, requestType, key ^ 0x8d411c07106L, none);
                                Method query = Members.method(1250842251507870081L, key);
                                Object response;
                                try {
                                    response = query.invoke(provider, queryArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] itemsArgs = Members.noArgs();
                                Method itemsMethod = Members.method(1251717170229918247L, key);
                                try {
                                    available = (List) itemsMethod.invoke(response, itemsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            Predicate combined;
                            if (asset == null) {
                                combined = filter;
                            } else {
                                Object[] stateArgs = Members.pack(key ^ 0x788a5d05b2b4L, true);
                                Method stateMethod = Members.method(1250619890442187640L, key);
                                boolean state;
                                try {
                                    state = (Boolean) stateMethod.invoke(asset, stateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (state) {
                                    combined = filter;
                                } else {
                                    combined = (Predicate<AbstractLicensedAsset>) candidate -> {
                                        try {
                                            long lambdaKey = 107045738667481L;
                                            int[] lambdaSnapshot = Delegate.snapshot();
                                            Object[] candidateStateArgs = Members.pack(lambdaKey ^ 0x60250c3efc18L, false);
                                            Method candidateState = Members.method(6914996325690080724L, lambdaKey);
                                            boolean accepted;
                                            try {
                                                accepted = (Boolean) candidateState.invoke(candidate, candidateStateArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (lambdaSnapshot == null) {
                                                if (accepted) {
                                                    return false;
                                                }
                                                Object[] testArgs = Members.pack(candidate);
                                                Method test = Members.method(6656363859282127829L, lambdaKey);
                                                try {
                                                    accepted = (Boolean) test.invoke(filter, testArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            return accepted;
                                        } catch (Throwable thrown) {
                                            throw sneakyThrow(thrown);
                                        }
                                    };
                                }
                            }
                            Object[] requireArgs = Members.pack(combined);
                            Method require = Members.method(1250755709917398220L, key);
                            try {
                                require.invoke(null, requireArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            List matching = ContainerUtil.filter(available, candidate -> combined.test(candidate));
                            Object[] sizeArgs = Members.noArgs();
                            Method sizeMethod = Members.method(1304722866776730895L, key);
                            int size;
                            try {
                                size = (Integer) sizeMethod.invoke(matching, sizeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            AbstractLicensedAsset selected;
                            if (size == 1) {
                                Object[] firstArgs = Members.pack(0);
                                Method first = Members.method(1304041942360769114L, key);
                                try {
                                    selected = (AbstractLicensedAsset) first.invoke(matching, firstArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } else {
                                selected = null;
                            }
                            if (selected != null) {
                                asset = selected;
                                Object[] assignArgs = Members.pack(key ^ 0x4ad96d2f02eaL, selected);
                                Method assign = Members.method(1250401337402375574L, key);
                                try {
                                    assign.invoke(this, assignArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (Throwable error) {
                            ((Logger) Members.field(1250317669296958660L, key).get(null)).info(error.getMessage());
                        }
                    }
                }
            }
            long updateKey = key ^ 0x1a1d290c1b07L;
            Object[] updateArgs = Members.pack((int) (updateKey >>> 32), (char) (updateKey << 32 >>> 48), asset,
                    (int) (updateKey << 48 >>> 48));
            Method update = Members.method(1355310150918769523L, key);
            try {
                update.invoke(this, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void scheduleCleanup(int keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object flag = Members.field(-798771505043200197L, key).get(this);
            Object[] flagArgs = Members.pack(false);
            Method flagMethod = Members.method(-623207501731458842L, key);
            try {
                flagMethod.invoke(flag, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object componentSource = Members.field(-809702635164408047L, key).get(this);
            Object[] componentArgs = Members.pack(key ^ 0x33d75ef23ecdL);
            Method componentMethod = Members.method(-627693304178520941L, key);
            Object component;
            try {
                component = componentMethod.invoke(componentSource, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] clearArgs = Members.pack(component, key ^ 0x5d95a971bf77L);
            Method clear = Members.method(-795376678577052288L, key);
            try {
                clear.invoke(this, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            long updateKey = key ^ 0x4cf10e3afeb6L;
            Object[] updateArgs = Members.pack((int) (updateKey >>> 32), (char) (updateKey << 32 >>> 48), null,
                    (int) (updateKey << 48 >>> 48));
            Method update = Members.method(-612962842122359102L, key);
            try {
                update.invoke(this, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isDrawable() {
        return true;
    }

    @Nullable
    public static AbstractLicensedAsset loadFromPrefs(ComponentContext component, Date start, Date end, long key) {
        try {
            int[] snapshot = Delegate.snapshot();
            try {
                Object[] storageArgs = Members.pack(component, key ^ 0xf4a2877e0b3L);
                Method storageKeyBuilder = Members.method(2326689855396600318L, key);
                String storageKey;
                try {
                    storageKey = (String) storageKeyBuilder.invoke(null, storageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                byte[] bytes = Prefs.getByteArray(storageKey, null);
                if (bytes != null) {
                    Properties properties = new Properties();
                    Object[] loadArgs = Members.pack(new InflaterInputStream(new ByteArrayInputStream(bytes)));
                    Method load = Members.method(2326921666299154067L, key);
                    try {
                        load.invoke(properties, loadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] versionArgs = Members.pack(decodeString(-1615568820 - 16578, 1615568820 + 14096, (int) key), null);
                    Method versionProperty = Members.method(2326862460139899756L, key);
                    String version;
                    try {
                        version = (String) versionProperty.invoke(properties, versionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String encoded = version;
                    if (snapshot == null) {
                        if (version == null) {
                            Logger logger = (Logger) Members.field(2329487074750881226L, key).get(null);
                            Object[] nameArgs = Members.pack(key ^ 0x2a35d883d4e2L);
                            Method nameMethod = Members.method(2591509893782102383L, key);
                            String name;
                            try {
                                name = (String) nameMethod.invoke(component, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            logger.info(decodeString(-1615568820 - 16577, -1615568820 - 12060, (int) key) + name
                                    + decodeString(-1615568820 - 16580, 1615568820 + 14293, (int) key));
                            return null;
                        }
                        Object[] encodedArgs = Members.pack(decodeString(-1615568820 - 16579, -1615568820 - 21982, (int) key), null);
                        Method encodedProperty = Members.method(2326862460139899756L, key);
                        try {
                            encoded = (String) encodedProperty.invoke(properties, encodedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object label = encoded;
                    if (key >= 0L) {
                        if (snapshot == null) {
                            if (encoded == null) {
                                Logger logger = (Logger) Members.field(2329487074750881226L, key).get(null);
                                Object[] nameArgs = Members.pack(key ^ 0x2a35d883d4e2L);
                                Method nameMethod = Members.method(2591509893782102383L, key);
                                String name;
                                try {
                                    name = (String) nameMethod.invoke(component, nameArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                logger.info(decodeString(-1615568820 - 16582, -1615568820 - -2564, (int) key) + name
                                        + decodeString(-1615568820 - 16581, 1615568820 + 19049, (int) key));
                                return null;
                            }
                            Object[] labelArgs = Members.pack(decodeString(-1615568820 - 16584, 1615568820 - 7006, (int) key), null);
                            Method labelProperty = Members.method(2326862460139899756L, key);
                            try {
                                label = (String) labelProperty.invoke(properties, labelArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] createArgs = Members.pack(label, key ^ 0x2d572410a1c7L, version, component, start, end,
                                new EncodedAsset(encoded));
                        Method create = Members.method(2326464866542935325L, key);
                        try {
                            label = create.invoke(null, createArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return (AbstractLicensedAsset) label;
                }
                return null;
            } catch (Throwable error) {
                Logger logger = (Logger) Members.field(2329487074750881226L, key).get(null);
                Object[] nameArgs = Members.pack(key ^ 0x2a35d883d4e2L);
                Method nameMethod = Members.method(2591509893782102383L, key);
                String name;
                try {
                    name = (String) nameMethod.invoke(component, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                String message = error.getMessage();
                logger.info(decodeString(-1615568820 - 16583, 1615568820 + 4620, (int) key) + name
                        + decodeString(-1615568820 - 16586, 1615568820 + 16379, (int) key) + message);
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private synchronized long readTimestamp(long key) {
        try {
            Object componentSource = Members.field(7045396663321129492L, key).get(this);
            Object[] componentArgs = Members.pack(key ^ 0x2e86fd5babc8L);
            Method componentMethod = Members.method(7083283782901815702L, key);
            Object component;
            try {
                component = componentMethod.invoke(componentSource, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] prefArgs = Members.pack(component, key ^ 0x58ff7874c5c6L);
            Method prefKeyBuilder = Members.method(7058132761163088251L, key);
            String prefKey;
            try {
                prefKey = (String) prefKeyBuilder.invoke(null, prefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Prefs.getLong(prefKey, 0L);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private synchronized long readInterval(long key) {
        try {
            Object componentSource = Members.field(-1146344200603180091L, key).get(this);
            Object[] componentArgs = Members.pack(key ^ 0x366cfb163a19L);
            Method componentMethod = Members.method(-892282306035169209L, key);
            Object component;
            try {
                component = componentMethod.invoke(componentSource, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] prefArgs = Members.pack(component, key ^ 0x7096410be0d8L);
            Method prefKeyBuilder = Members.method(-1143103215506317233L, key);
            String prefKey;
            try {
                prefKey = (String) prefKeyBuilder.invoke(null, prefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Prefs.getLong(prefKey, Members.field(-1134953696916164052L, key).getLong(null));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private synchronized long readExpiry(long key) {
        try {
            Object componentSource = Members.field(8363273081069004738L, key).get(this);
            Object[] componentArgs = Members.pack(key ^ 0x38e79315be1eL);
            Method componentMethod = Members.method(8618472911116422208L, key);
            Object component;
            try {
                component = componentMethod.invoke(componentSource, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] prefArgs = Members.pack(component, key ^ 0x6823e4902453L);
            Method prefKeyBuilder = Members.method(8368827423993868647L, key);
            String prefKey;
            try {
                prefKey = (String) prefKeyBuilder.invoke(null, prefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Prefs.getLong(prefKey, -1L);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private synchronized void storeValue(long primary, long secondary, long key) {
        try {
            int[] snapshot = Delegate.snapshot();
            Object componentSource = Members.field(-8263527529769230720L, key).get(this);
            Object[] componentArgs = Members.pack(key ^ 0x651773d0475cL);
            Method componentMethod = Members.method(-8153579642151881470L, key);
            Object component;
            try {
                component = componentMethod.invoke(componentSource, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] primaryKeyArgs = Members.pack(component, key ^ 0x23edc9cd9d9dL);
            Method primaryKeyBuilder = Members.method(-8257434763411464950L, key);
            String primaryKey;
            try {
                primaryKey = (String) primaryKeyBuilder.invoke(null, primaryKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (snapshot != null) {
                Prefs.remove(primaryKey);
                return;
            }
            Object target;
            long lookupKey;
            if (key < 0L) {
                target = primaryKey;
                lookupKey = primary;
            } else {
                Prefs.putLong(primaryKey, primary);
                if (secondary > 0L) {
                    Object secondarySource = Members.field(-8263527529769230720L, key).get(this);
                    Object[] secondaryArgs = Members.pack(key ^ 0x651773d0475cL);
                    Method secondaryMethod = Members.method(-8153579642151881470L, key);
                    Object secondaryComponent;
                    try {
                        secondaryComponent = secondaryMethod.invoke(secondarySource, secondaryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondaryKeyArgs = Members.pack(secondaryComponent, key ^ 0x35d30455dd11L);
                    Method secondaryKeyBuilder = Members.method(-8257822968215353307L, key);
                    String secondaryKey;
                    try {
                        secondaryKey = (String) secondaryKeyBuilder.invoke(null, secondaryKeyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Prefs.putLong(secondaryKey, secondary);
                    return;
                }
                target = Members.field(-8263527529769230720L, key).get(this);
                lookupKey = key ^ 0x651773d0475cL;
            }
            Object[] lookupArgs = Members.pack(lookupKey);
            Method lookup = Members.method(-8153579642151881470L, key);
            Object lookupValue;
            try {
                lookupValue = lookup.invoke(target, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] removeKeyArgs = Members.pack(lookupValue, key ^ 0x35d30455dd11L);
            Method removeKeyBuilder = Members.method(-8257822968215353307L, key);
            String removeKey;
            try {
                removeKey = (String) removeKeyBuilder.invoke(null, removeKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(removeKey);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private synchronized void storeInterval(long value, long key) {
        try {
            Object componentSource = Members.field(-8666192396793244567L, key).get(this);
            Object[] componentArgs = Members.pack(key ^ 0x17872e534db5L);
            Method componentMethod = Members.method(-8921111808443596821L, key);
            Object component;
            try {
                component = componentMethod.invoke(componentSource, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] prefArgs = Members.pack(component, key ^ 0x61feab7c23bbL);
            Method prefKeyBuilder = Members.method(-8678789046855227642L, key);
            String prefKey;
            try {
                prefKey = (String) prefKeyBuilder.invoke(null, prefArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.putLong(prefKey, value);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void clearPrefs(ComponentContext component, long key) {
        try {
            Object[] firstArgs = Members.pack(component, key ^ 0x183b72acefb4L);
            Method firstKeyBuilder = Members.method(5440848205882616585L, key);
            String firstKey;
            try {
                firstKey = (String) firstKeyBuilder.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(firstKey);
            Object[] secondArgs = Members.pack(component, key ^ 0x15eef858b7bL);
            Method secondKeyBuilder = Members.method(5440944338225410614L, key);
            String secondKey;
            try {
                secondKey = (String) secondKeyBuilder.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(secondKey);
            Object[] thirdArgs = Members.pack(component, key ^ 0x28b84d9e5b7bL);
            Method thirdKeyBuilder = Members.method(5440833786909957100L, key);
            String thirdKey;
            try {
                thirdKey = (String) thirdKeyBuilder.invoke(null, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(thirdKey);
            Object target = Members.field(5448801488600554723L, key).get(this);
            Object[] notifyArgs = Members.pack(key ^ 0x5e79427ac662L);
            Method notify = Members.method(5449626902608792984L, key);
            try {
                notify.invoke(target, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String prefixedKey(ComponentContext component, long key) {
        try {
            Object[] args = Members.pack(key ^ 0x257ff0f43451L);
            Method method = Members.method(-4375832189926047268L, key);
            String name;
            try {
                name = (String) method.invoke(component, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return decodeString(-1211873220 - 18700, 1211873220 + 24278, (int) key) + name;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String suffixedKey(ComponentContext component, long key) {
        try {
            Object[] args = Members.pack(component, key ^ 0x19659d2964cfL);
            Method method = Members.method(-6614092168779407998L, key);
            String base;
            try {
                base = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return base + decodeString(719967510 + (char) -14618, 719967510 + (char) -7914, (int) key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String namespacedKey(ComponentContext component, long key) {
        try {
            Object[] args = Members.pack(component, key ^ 0x29e6a21bd000L);
            Method method = Members.method(1223068920916175181L, key);
            String base;
            try {
                base = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return base + decodeString(366471720 + 17674, 366471720 + 14461, (int) key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String tailedKey(ComponentContext component, long key) {
        try {
            Object[] args = Members.pack(component, key ^ 0x3fd86f83908cL);
            Method method = Members.method(5797575876054821313L, key);
            String base;
            try {
                base = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return base + decodeString(-666884160 - -18401, -666884160 - -16549, (int) key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public AbstractLicensedAsset getCurrentAsset(long key) {
        try {
            Object holder = Members.field(-950842403424425863L, key).get(this);
            Object[] args = Members.noArgs();
            Method method = Members.method(-1077887704784808905L, key);
            Object value;
            try {
                value = method.invoke(holder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (AbstractLicensedAsset) value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void addEntry(int keyHigh, char keyMid, Ticket ticket, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            int[] snapshot = Delegate.snapshot();
            if (snapshot == null) {
                Object holder = Members.field(739410158828310774L, key).get(this);
                Object[] setArgs = Members.pack((AbstractLicensedAsset) ticket);
                Method set = Members.method(703997762532173943L, key);
                try {
                    set.invoke(holder, setArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (ticket != null) {
                    return;
                }
            }
            Object[] clearArgs = Members.pack(key ^ 0x22f1e53c69d5L);
            Method clear = Members.method(739061297265100163L, key);
            try {
                clear.invoke(this, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public List getEntries(long key) {
        try {
            return (List) Members.field(7608742135419209487L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void stop(long key) {
        try {
            Object[] args = Members.pack(key ^ 0x1c31138a41a8L);
            Method method = Members.method(2467007866621390334L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void cancelRefresh(long key) {
        try {
            int[] snapshot = Delegate.snapshot();
            ScheduledFuture future = (ScheduledFuture) Members.field(7173917093724891207L, key).get(this);
            if (key < 0L) {
                return;
            }
            if (snapshot == null) {
                if (future == null) {
                    return;
                }
                Members.field(7173917093724891207L, key).set(this, null);
            }
            Object[] cancelArgs = Members.pack(true);
            Method cancel = Members.method(6976989685212027095L, key);
            try {
                cancel.invoke(future, cancelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void scheduleRefresh(long key, boolean reset) {
        try {
            int[] snapshot = Delegate.snapshot();
            Object[] intervalArgs = Members.pack(key ^ 0x43ccaa7cc887L);
            Method intervalMethod = Members.method(4081448806179304116L, key);
            long interval;
            try {
                interval = (Long) intervalMethod.invoke(this, intervalArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (snapshot == null && reset) {
                Object[] immediateArgs = Members.pack(1L, interval, key ^ 0x39c8165ba591L);
                Method immediate = Members.method(4082352128910231508L, key);
                try {
                    immediate.invoke(this, immediateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            Object[] delayedArgs = Members.packLongs(interval, key ^ 0x160b1abeaf49L);
            Method delayed = Members.method(4082300440296547707L, key);
            try {
                delayed.invoke(this, delayedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void scheduleDelayed(long period, long key) {
        try {
            int[] snapshot = Delegate.snapshot();
            int indicator = Members.field(-7497954031041858105L, key).getBoolean(this) ? 1 : 0;
            boolean compute;
            long initialDelay = 0L;
            if (snapshot == null && indicator == 0) {
                compute = true;
            } else {
                if (snapshot == null) {
                    indicator = period < 0L ? -1 : period == 0L ? 0 : 1;
                }
                initialDelay = indicator <= 0 ? Members.field(-7498070722409277982L, key).getLong(null) : period;
                if (key <= 0L) {
                    return;
                }
                compute = snapshot != null;
            }
            if (compute) {
                TimeUnit minutes = TimeUnit.MINUTES;
                Object[] minutesArgs = Members.pack(5L);
                Method conversion = Members.method(-7503946423616460189L, key);
                long delay;
                try {
                    delay = (Long) conversion.invoke(minutes, minutesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    Object[] propertyArgs = Members.pack(decodeString(-468575250 - 29620, -468575250 - 28706, (int) key));
                    Method propertyLookup = Members.method(-7732948885567666881L, key);
                    String configured;
                    try {
                        configured = (String) propertyLookup.invoke(null, propertyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    delay = Math.min(Long.parseLong(configured), delay);
                } catch (Throwable ignored) {
                }
                initialDelay = delay;
            }
            Object[] scheduleArgs = Members.pack(initialDelay, period, key ^ 0x2fc30ce50ad8L);
            Method schedule = Members.method(-7498920355935836003L, key);
            try {
                schedule.invoke(this, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void scheduleTask(long initialDelay, long period, long key) {
        try {
            int[] snapshot = Delegate.snapshot();
            Object[] cancelArgs = Members.pack(key ^ 0x11bff2c5fea1L);
            Method cancel = Members.method(-7118608695038029065L, key);
            try {
                cancel.invoke(this, cancelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ScheduledExecutorService executor = AppExecutorUtil.getAppScheduledExecutorService();
            Runnable refresh = () -> {
                long taskKey = 28389798841834L;
                int[] taskSnapshot = Delegate.snapshot();
                try {
                    Object[] refreshArgs = Members.pack(taskKey ^ 0x7e7bfa29fd17L);
                    Method refreshMethod = Members.method(898783167333215654L, taskKey);
                    AbstractLicensedAsset refreshed;
                    try {
                        refreshed = (AbstractLicensedAsset) refreshMethod.invoke(this, refreshArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (refreshed != null) {
                        Application application = ApplicationManager.getApplication();
                        if (taskSnapshot != null || application != null) {
                            Object[] laterArgs = Members.pack((Runnable) () -> {
                                try {
                                    long notifyKey = 90679678946622L;
                                    long notifierKey = notifyKey ^ 0x171914c8857fL;
                                    RefreshNotifier notifier = new RefreshNotifier(this, (int) (notifierKey >>> 32), refreshed,
                                            period, (char) (notifierKey << 32 >>> 48), (int) (notifierKey << 48 >>> 48));
                                    Object[] runArgs = Members.pack(notifyKey ^ 0x621792bcb31fL);
                                    Method run = Members.method(5695500091886940306L, notifyKey);
                                    try {
                                        run.invoke(notifier, runArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            });
                            Method later = Members.method(905550324111893791L, taskKey);
                            try {
                                later.invoke(application, laterArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (taskSnapshot == null) {
                                return;
                            }
                        }
                        Object[] retryArgs = Members.packLongs(period, taskKey ^ 0x66b6e7f19834L);
                        Method retry = Members.method(1142311367303549446L, taskKey);
                        try {
                            retry.invoke(this, retryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable ignored) {
                }
            };
            long repeatDelay = period;
            if (snapshot == null) {
                repeatDelay = repeatDelay <= 0L ? Members.field(-7121968214536560838L, key).getLong(null) : period;
            }
            Object[] scheduleArgs = Members.pack(refresh, initialDelay, repeatDelay, TimeUnit.MILLISECONDS);
            Method schedule = Members.method(-7123972214981647086L, key);
            Object future;
            try {
                future = schedule.invoke(executor, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Members.field(-7120245808190531866L, key).set(this, future);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private boolean refreshEntry(long key) {
        try {
            int[] snapshot = Delegate.snapshot();
            try {
                Object holderSource = Members.field(-4043475082016918835L, key).get(this);
                Object[] holderArgs = Members.pack(key ^ 0x27e76912beb4L);
                Method holderMethod = Members.method(-4304561194185485120L, key);
                Object holder;
                try {
                    holder = holderMethod.invoke(holderSource, holderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                long credentialsKey = key ^ 0x2e09093ec177L;
                Object[] credentialsArgs = Members.pack((int) (credentialsKey >>> 32), (char) (credentialsKey << 32 >>> 48),
                        (int) (credentialsKey << 48 >>> 48));
                Method credentialsMethod = Members.method(-4296834928441664171L, key);
                Credentials credentials;
                try {
                    credentials = (Credentials) credentialsMethod.invoke(holder, credentialsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object found = snapshot;
                if (key > 0L) {
                    if (snapshot == null) {
                        Object[] accountArgs = Members.noArgs();
                        Method accountMethod = Members.method(-4296755164148921932L, key);
                        String account;
                        try {
                            account = (String) accountMethod.invoke(credentials, accountArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (account == null) {
                            return false;
                        }
                        RequestType type = (RequestType) Members.field(-4297190178930611283L, key).get(null);
                        Object[] serversArgs = Members.noArgs();
                        Method serversMethod = Members.method(-4297084763048516661L, key);
                        List servers;
                        try {
                            servers = (List) serversMethod.invoke(null, serversArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] reloadArgs = Members.pack(key ^ 0x6482836514d7L,
                                new FeedbackRequest(credentials, type, key ^ 0x534e6b4c8b45L, servers));
                        Method reload = Members.method(-4297053105965953627L, key);
                        try {
                            reload.invoke(this, reloadArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] currentArgs = Members.pack(key ^ 0x61335a773532L);
                    Method currentMethod = Members.method(-4297557951643523709L, key);
                    try {
                        found = currentMethod.invoke(this, currentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                AbstractLicensedAsset asset = (AbstractLicensedAsset) found;
                if (snapshot != null) {
                    return true;
                }
                if (asset != null) {
                    Object[] assignArgs = Members.pack(key ^ 0x35b71890d450L, asset);
                    Method assign = Members.method(-4044181843766580436L, key);
                    try {
                        assign.invoke(this, assignArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] intervalArgs = Members.pack(key ^ 0x2c39f76d37dfL);
                    Method intervalMethod = Members.method(-4036254521610760724L, key);
                    long interval;
                    try {
                        interval = (Long) intervalMethod.invoke(this, intervalArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] scheduleArgs = Members.packLongs(interval, key ^ 0x79fe47af5011L);
                    Method schedule = Members.method(-4035417224195204573L, key);
                    try {
                        schedule.invoke(this, scheduleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return true;
                }
                return false;
            } catch (ClientException | Reporter e) {
                return false;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Ticket getFallback() {
        try {
            long key = 138377603994769L;
            Object[] args = Members.pack(key ^ 0x1a737227a46cL);
            Method method = Members.method(6125593201315247325L, key);
            try {
                return (AbstractLicensedAsset) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void applyRequest(Object request) throws ClientException {
        try {
            long key = 55077799067276L;
            Object[] args = Members.pack(key ^ 0x500fec7e2f94L, (FeedbackRequest) request);
            Method method = Members.method(-63340137925167386L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes one entry of the encrypted string table and caches the result.
    private static String decodeString(int index, int mask, int key) {
        int slot = (index ^ key ^ 0x3df5) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0: seed = 22; break;
                case 1: seed = 223; break;
                case 2: seed = 105; break;
                case 3: seed = 43; break;
                case 4: seed = 122; break;
                case 5: seed = 236; break;
                case 6: seed = 115; break;
                case 7: seed = 135; break;
                case 8: seed = 219; break;
                case 9: seed = 25; break;
                case 10: seed = 199; break;
                case 11: seed = 138; break;
                case 12: seed = 245; break;
                case 13: seed = 224; break;
                case 14: seed = 39; break;
                case 15: seed = 83; break;
                case 16: seed = 91; break;
                case 17: seed = 226; break;
                case 18: seed = 63; break;
                case 19: seed = 80; break;
                case 20: seed = 161; break;
                case 21: seed = 157; break;
                case 22: seed = 209; break;
                case 23: seed = 66; break;
                case 24: seed = 50; break;
                case 25: seed = 127; break;
                case 26: seed = 194; break;
                case 27: seed = 114; break;
                case 28: seed = 28; break;
                case 29: seed = 255; break;
                case 30: seed = 205; break;
                case 31: seed = 93; break;
                case 32: seed = 211; break;
                case 33: seed = 9; break;
                case 34: seed = 27; break;
                case 35: seed = 56; break;
                case 36: seed = 186; break;
                case 37: seed = 227; break;
                case 38: seed = 33; break;
                case 39: seed = 144; break;
                case 40: seed = 24; break;
                case 41: seed = 3; break;
                case 42: seed = 217; break;
                case 43: seed = 104; break;
                case 44: seed = 2; break;
                case 45: seed = 123; break;
                case 46: seed = 85; break;
                case 47: seed = 55; break;
                case 48: seed = 232; break;
                case 49: seed = 49; break;
                case 50: seed = 139; break;
                case 51: seed = 41; break;
                case 52: seed = 179; break;
                case 53: seed = 196; break;
                case 54: seed = 188; break;
                case 55: seed = 58; break;
                case 56: seed = 193; break;
                case 57: seed = 71; break;
                case 58: seed = 21; break;
                case 59: seed = 54; break;
                case 60: seed = 111; break;
                case 61: seed = 241; break;
                case 62: seed = 146; break;
                case 63: seed = 126; break;
                case 64: seed = 173; break;
                case 65: seed = 10; break;
                case 66: seed = 207; break;
                case 67: seed = 128; break;
                case 68: seed = 191; break;
                case 69: seed = 246; break;
                case 70: seed = 72; break;
                case 71: seed = 222; break;
                case 72: seed = 145; break;
                case 73: seed = 97; break;
                case 74: seed = 187; break;
                case 75: seed = 129; break;
                case 76: seed = 134; break;
                case 77: seed = 247; break;
                case 78: seed = 203; break;
                case 79: seed = 148; break;
                case 80: seed = 18; break;
                case 81: seed = 215; break;
                case 82: seed = 36; break;
                case 83: seed = 75; break;
                case 84: seed = 182; break;
                case 85: seed = 44; break;
                case 86: seed = 65; break;
                case 87: seed = 208; break;
                case 88: seed = 237; break;
                case 89: seed = 153; break;
                case 90: seed = 95; break;
                case 91: seed = 46; break;
                case 92: seed = 149; break;
                case 93: seed = 198; break;
                case 94: seed = 233; break;
                case 95: seed = 167; break;
                case 96: seed = 183; break;
                case 97: seed = 78; break;
                case 98: seed = 42; break;
                case 99: seed = 68; break;
                case 100: seed = 248; break;
                case 101: seed = 168; break;
                case 102: seed = 14; break;
                case 103: seed = 218; break;
                case 104: seed = 89; break;
                case 105: seed = 204; break;
                case 106: seed = 117; break;
                case 107: seed = 69; break;
                case 108: seed = 113; break;
                case 109: seed = 238; break;
                case 110: seed = 87; break;
                case 111: seed = 234; break;
                case 112: seed = 201; break;
                case 113: seed = 133; break;
                case 114: seed = 62; break;
                case 115: seed = 5; break;
                case 116: seed = 30; break;
                case 117: seed = 120; break;
                case 118: seed = 225; break;
                case 119: seed = 116; break;
                case 120: seed = 73; break;
                case 121: seed = 45; break;
                case 122: seed = 26; break;
                case 123: seed = 125; break;
                case 124: seed = 175; break;
                case 125: seed = 98; break;
                case 126: seed = 13; break;
                case 127: seed = 243; break;
                case 128: seed = 184; break;
                case 129: seed = 158; break;
                case 130: seed = 102; break;
                case 131: seed = 253; break;
                case 132: seed = 152; break;
                case 133: seed = 81; break;
                case 134: seed = 88; break;
                case 135: seed = 37; break;
                case 136: seed = 252; break;
                case 137: seed = 189; break;
                case 138: seed = 12; break;
                case 139: seed = 16; break;
                case 140: seed = 202; break;
                case 141: seed = 213; break;
                case 142: seed = 53; break;
                case 143: seed = 181; break;
                case 144: seed = 197; break;
                case 145: seed = 79; break;
                case 146: seed = 190; break;
                case 147: seed = 35; break;
                case 148: seed = 103; break;
                case 149: seed = 77; break;
                case 150: seed = 150; break;
                case 151: seed = 76; break;
                case 152: seed = 170; break;
                case 153: seed = 108; break;
                case 154: seed = 206; break;
                case 155: seed = 40; break;
                case 156: seed = 151; break;
                case 157: seed = 82; break;
                case 158: seed = 7; break;
                case 159: seed = 163; break;
                case 160: seed = 137; break;
                case 161: seed = 254; break;
                case 162: seed = 0; break;
                case 163: seed = 70; break;
                case 164: seed = 160; break;
                case 165: seed = 230; break;
                case 166: seed = 59; break;
                case 167: seed = 51; break;
                case 168: seed = 229; break;
                case 169: seed = 171; break;
                case 170: seed = 172; break;
                case 171: seed = 178; break;
                case 172: seed = 60; break;
                case 173: seed = 11; break;
                case 174: seed = 34; break;
                case 175: seed = 132; break;
                case 176: seed = 240; break;
                case 177: seed = 169; break;
                case 178: seed = 156; break;
                case 179: seed = 136; break;
                case 180: seed = 143; break;
                case 181: seed = 249; break;
                case 182: seed = 176; break;
                case 183: seed = 119; break;
                case 184: seed = 23; break;
                case 185: seed = 86; break;
                case 186: seed = 239; break;
                case 187: seed = 216; break;
                case 188: seed = 244; break;
                case 189: seed = 92; break;
                case 190: seed = 210; break;
                case 191: seed = 112; break;
                case 192: seed = 118; break;
                case 193: seed = 106; break;
                case 194: seed = 251; break;
                case 195: seed = 124; break;
                case 196: seed = 164; break;
                case 197: seed = 174; break;
                case 198: seed = 130; break;
                case 199: seed = 154; break;
                case 200: seed = 140; break;
                case 201: seed = 94; break;
                case 202: seed = 195; break;
                case 203: seed = 32; break;
                case 204: seed = 131; break;
                case 205: seed = 61; break;
                case 206: seed = 165; break;
                case 207: seed = 220; break;
                case 208: seed = 90; break;
                case 209: seed = 48; break;
                case 210: seed = 64; break;
                case 211: seed = 109; break;
                case 212: seed = 110; break;
                case 213: seed = 15; break;
                case 214: seed = 242; break;
                case 215: seed = 57; break;
                case 216: seed = 52; break;
                case 217: seed = 192; break;
                case 218: seed = 84; break;
                case 219: seed = 67; break;
                case 220: seed = 101; break;
                case 221: seed = 221; break;
                case 222: seed = 228; break;
                case 223: seed = 96; break;
                case 224: seed = 1; break;
                case 225: seed = 121; break;
                case 226: seed = 235; break;
                case 227: seed = 162; break;
                case 228: seed = 177; break;
                case 229: seed = 142; break;
                case 230: seed = 155; break;
                case 231: seed = 31; break;
                case 232: seed = 147; break;
                case 233: seed = 99; break;
                case 234: seed = 200; break;
                case 235: seed = 185; break;
                case 236: seed = 19; break;
                case 237: seed = 180; break;
                case 238: seed = 47; break;
                case 239: seed = 107; break;
                case 240: seed = 100; break;
                case 241: seed = 4; break;
                case 242: seed = 20; break;
                case 243: seed = 29; break;
                case 244: seed = 6; break;
                case 245: seed = 231; break;
                case 246: seed = 17; break;
                case 247: seed = 166; break;
                case 248: seed = 141; break;
                case 249: seed = 74; break;
                case 250: seed = 38; break;
                case 251: seed = 212; break;
                case 252: seed = 214; break;
                case 253: seed = 159; break;
                case 254: seed = 250; break;
                default: seed = 8; break;
            }
            int combined = mask ^ key;
            int evenKey = (combined & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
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
