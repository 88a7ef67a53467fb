package com.intellij.ide.license;

import com.intellij.ide.license.LicenseHandler;
import com.intellij.ide.license.LicenseHost;
import com.intellij.ide.license.LicenseState;
import com.intellij.ide.license.LicenseStore;
import com.intellij.ide.license.StartRequest;
import com.intellij.ide.license.entry.EntryContext;
import com.intellij.ide.license.entry.EntrySource;
import com.intellij.ide.pluginInfo.LicenseEntry;
import com.intellij.ide.license.support.ApplicationCallback;
import com.intellij.ide.license.support.StoreAdapter;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

public class ProjectLicenseChecker extends Guard {

    private final LicenseHandler handler;

    private final LicenseState state;

    private final LicenseStore store;

    private final BiConsumer<? super Project, Boolean> projectCallback;

    private final BiConsumer<? super Project, ? super LicensingFacade> licenseCallback;

    private final Future<? extends Project> projectFuture;

    private final LicenseHost host;

    private final String productCode;

    private final File licenseFile;

    private final Collection<LicenseEntry> entries;

    private final String name;

    private volatile boolean started;

    private static final String[] encoded;

    private static final String[] decoded;

    // Builds the encrypted string table used by decode.
    static {
        String[] table = new String[13];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u0015';
        int offset = -1;
        outer:
        while (true) {
            int key = 76;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            int segment = -1;
            while (true) {
                int currentSegment = segment;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                int mixKey = key;
                boolean checkEnd = length > 1;
                while (true) {
                    if (checkEnd) {
                        if (length <= index) {
                            String value = new String(chars).intern();
                            switch (currentSegment) {
                                case 0:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    encoded = table;
                                    decoded = new String[13];
                                    break outer;
                                default:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            key = 34;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            segment = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 68;
                            break;
                        case 1:
                            mask = 60;
                            break;
                        case 2:
                            mask = 41;
                            break;
                        case 3:
                            mask = 23;
                            break;
                        case 4:
                            mask = 55;
                            break;
                        case 5:
                            mask = 48;
                            break;
                        default:
                            mask = 32;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (mixKey ^ mask));
                    index++;
                    checkEnd = true;
                }
            }
        }
    }

    public ProjectLicenseChecker(long key, LicenseHost host, int type, String productCode, Collection entries, String name,
            Future projectFuture, BiConsumer projectCallback, @NotNull BiConsumer licenseCallback, @NotNull File licenseFile) {
        long superKey = key ^ 0x7b6f1569a617L;
        long loaderKey = key ^ 0xa8236852c2dL;
        long stateKey = key ^ 0x6aae02ba8001L;
        int stateByte = (int) (stateKey >>> 56);
        long stateLow = stateKey << 8 >>> 8;
        long storeNameKey = key ^ 0x7cea9175814cL;
        int storeNameByte = (int) (storeNameKey >>> 56);
        long storeNameLow = storeNameKey << 8 >>> 8;
        long sourceKey = key ^ 0x27d76f6a748cL;
        long adapterKey = key ^ 0x395f034a133dL;
        if (licenseFile == null) {
            fail(0);
        }
        super(superKey, new ValueHolder(() -> null));
        try {
            ReflectionHelper.field(-9031492532925932443L, key).setBoolean(this, true);
            this.host = host;
            this.name = name;
            Object[] args = ReflectionHelper.args(entries);
            Method method = ReflectionHelper.method(-9031286564539418683L, key);
            Collection entryCollection;
            try {
                entryCollection = (Collection) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.entries = entryCollection;
            this.projectFuture = projectFuture;
            this.productCode = productCode;
            this.licenseFile = licenseFile;
            this.handler = new LicenseLoader(loaderKey, host, productCode, type);
            this.state = new LicenseState((byte) stateByte, stateLow, host);
            Object[] nameArgs = ReflectionHelper.args((byte) storeNameByte, storeNameLow);
            Method nameMethod = ReflectionHelper.method(-9031436662704569913L, key);
            String storeName;
            try {
                storeName = (String) nameMethod.invoke(host, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.store = new StoreAdapter(new EntrySource(sourceKey, storeName), adapterKey);
            this.projectCallback = projectCallback;
            this.licenseCallback = licenseCallback;
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    @Override
    protected boolean isStarted(long key) {
        try {
            return ReflectionHelper.field(7107728925682941039L, key).getBoolean(this);
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    @Override
    public LicenseStore getStore(byte keyByte, long key) {
        try {
            return (LicenseStore) ReflectionHelper.field(-910167101243923107L, (long) keyByte << 56 | key << 8 >>> 8).get(this);
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    @Override
    @NotNull
    public LicenseState getDescriptor(long key) {
        try {
            try {
                LicenseState descriptor = (LicenseState) ReflectionHelper.field(2156887484650762898L, key).get(this);
                if (key >= 0L && descriptor == null) {
                    Object[] args = ReflectionHelper.args(1);
                    Method method = ReflectionHelper.method(2153871433995538380L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return descriptor;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    @Override
    public String formatCode(long key) {
        try {
            Object[] args = ReflectionHelper.args(decode(-319155450 - -(char) -26591, 319155450 - (char) -5866, (int) key), key ^ 0x3a721977ff84L,
                    new Object[]{(String) ReflectionHelper.field(-6483945456003331389L, key).get(this)
                    + decode(-319155450 - -(char) -26592, 319155450 - 30718, (int) key)});
            Method method = ReflectionHelper.method(-6484009564348114020L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    @Override
    @NotNull
    public LicenseHandler getHandler(long key) {
        try {
            try {
                LicenseHandler currentHandler = (LicenseHandler) ReflectionHelper.field(-5982471547916334190L, key).get(this);
                if (key >= 0L && currentHandler == null) {
                    Object[] args = ReflectionHelper.args(2);
                    Method method = ReflectionHelper.method(-5984326477475021093L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return currentHandler;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    @Override
    protected final boolean canStart(byte keyByte, long key) {
        return false;
    }

    @Override
    public void startLicensing(@NotNull byte keyByte, @NotNull StartRequest request, long key) {
        try {
            long fullKey = (long) keyByte << 56 | key << 8 >>> 8;
            long requestKey = fullKey ^ 0x6f584fc1849L;
            long sessionKey = fullKey ^ 0x1541a4a632e2L;
            long collectKey = fullKey ^ 0x3b3fe59eb8a0L;
            long emptyKey = fullKey ^ 0x105f72d169c7L;
            long delayKey = fullKey ^ 0x3feb5b8e0f55L;
            long scheduleKey = fullKey ^ 0x2de9da0678b7L;
            long hostKey = fullKey ^ 0x59e0981d5c2L;
            long notifyKey = fullKey ^ 0x41028cdb0741L;
            int[] flags = Guard.controlFlags();
            Throwable failure;
            failed: {
                StartRequest checkedRequest;
                requestChecked: {
                    nullChecked: {
                        IllegalArgumentException error;
                        try {
                            checkedRequest = request;
                            if (flags != null) {
                                break requestChecked;
                            }
                            try {
                                if (checkedRequest == null) {
                                    Object[] args = ReflectionHelper.args(3);
                                    Method method = ReflectionHelper.method(-8092658448379224679L, fullKey);
                                    try {
                                        method.invoke(null, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                break nullChecked;
                            } catch (IllegalArgumentException e) {
                                error = e;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw passThrough(e);
                            } catch (IllegalArgumentException rethrown) {
                                error = rethrown;
                            }
                        }
                        throw passThrough(error);
                    }
                    try {
                        checkedRequest = request;
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                }
                try {
                    Object[] args = ReflectionHelper.args(requestKey);
                    Method method = ReflectionHelper.method(-8092407470948167632L, fullKey);
                    StartRequest target = checkedRequest;
                    try {
                        method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
                Object[] args = ReflectionHelper.args((Iterable<Object>) () -> {
                    try {
                        long iterKey = 115199629432685L;
                        long sourceKey = iterKey ^ 0x33619e0cfd06L;
                        Object[] sourceArgs = ReflectionHelper.args((byte) (int) (sourceKey >>> 56),
                                ReflectionHelper.field(-7573667052208102352L, iterKey).get(this), sourceKey << 8 >>> 8);
                        Method sourceMethod = ReflectionHelper.method(-7573742091014589445L, iterKey);
                        Object source;
                        try {
                            source = sourceMethod.invoke(null, sourceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] mapArgs = ReflectionHelper.args(source, (Function<LicenseEntry, LicenseSession>) entry -> {
                            try {
                                long sessionBase = 102457965679807L;
                                long contextKey = sessionBase ^ 0x7cf11715af01L;
                                int contextByte = (int) (contextKey >>> 56);
                                long contextLow = contextKey << 8 >>> 8;
                                long ownerKey = sessionBase ^ 0x275beb7b2ab0L;
                                return new LicenseSession((byte) (int) (ownerKey >>> 56), this, entry,
                                        new EntryContext((byte) contextByte, entry,
                                        (String) ReflectionHelper.field(1528159748695047967L, sessionBase).get(this), contextLow,
                                        (File) ReflectionHelper.field(1528340130284759495L, sessionBase).get(this)), ownerKey << 8 >>> 8);
                            } catch (Throwable cause) {
                                throw rethrow(cause);
                            }
                        });
                        Method mapMethod = ReflectionHelper.method(-7572944513745818054L, iterKey);
                        try {
                            return (Iterator) mapMethod.invoke(null, mapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable cause) {
                        throw rethrow(cause);
                    }
                }, sessionKey);
                Method method = ReflectionHelper.method(-8092527685077799893L, fullKey);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] collectArgs = ReflectionHelper.args(collectKey, true, null);
                Method collectMethod = ReflectionHelper.method(-8092874413732958694L, fullKey);
                Collection sessions;
                try {
                    sessions = (Collection) collectMethod.invoke(this, collectArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object result;
                hostResolved: {
                    sessionChosen: {
                        IllegalArgumentException error;
                        rethrowError: {
                            scheduled: {
                                IllegalArgumentException firstError;
                                try {
                                    ReflectionHelper.field(-8092258863393579012L, fullKey).setBoolean(this, true);
                                    result = sessions;
                                    if (key <= 0L) {
                                        break hostResolved;
                                    }
                                    if (flags != null) {
                                        break sessionChosen;
                                    }
                                    try {
                                        Object[] checkArgs = ReflectionHelper.noArgs();
                                        Method checkMethod = ReflectionHelper.method(-8092175150728597614L, fullKey);
                                        Object target = result;
                                        boolean noSessions;
                                        try {
                                            noSessions = (Boolean) checkMethod.invoke(target, checkArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (noSessions) {
                                            try {
                                                Object[] reportArgs = ReflectionHelper.args(ReflectionHelper.field(-8092952241655510979L, fullKey).get(null), emptyKey);
                                                Method reportMethod = ReflectionHelper.method(-8092732314202692868L, fullKey);
                                                try {
                                                    reportMethod.invoke(this, reportArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                if (flags == null) {
                                                    return;
                                                }
                                            } catch (IllegalArgumentException e) {
                                                error = e;
                                                break rethrowError;
                                            }
                                        }
                                        break scheduled;
                                    } catch (IllegalArgumentException e) {
                                        firstError = e;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw passThrough(e);
                                    } catch (IllegalArgumentException rethrown) {
                                        firstError = rethrown;
                                    }
                                }
                                try {
                                    throw passThrough(firstError);
                                } catch (IllegalArgumentException e) {
                                    error = e;
                                    break rethrowError;
                                }
                            }
                            try {
                                Object scheduler = ReflectionHelper.field(-8092806201524319360L, fullKey).get(this);
                                Object[] delayArgs = ReflectionHelper.args(delayKey);
                                Method delayMethod = ReflectionHelper.method(-8090862950624425524L, fullKey);
                                long delay;
                                try {
                                    delay = (Long) delayMethod.invoke(null, delayArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] scheduleArgs = ReflectionHelper.args(Math.min(Math.max(5000L, delay), 900000L), scheduleKey, this);
                                Method scheduleMethod = ReflectionHelper.method(-8090977272485085566L, fullKey);
                                try {
                                    scheduleMethod.invoke(scheduler, scheduleArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] iteratorArgs = ReflectionHelper.noArgs();
                                Method iteratorMethod = ReflectionHelper.method(-8092589548876508503L, fullKey);
                                Object iterator;
                                try {
                                    iterator = iteratorMethod.invoke(sessions, iteratorArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] nextArgs = ReflectionHelper.noArgs();
                                Method nextMethod = ReflectionHelper.method(-8117641415503440202L, fullKey);
                                try {
                                    result = nextMethod.invoke(iterator, nextArgs);
                                    break sessionChosen;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                error = e;
                            }
                        }
                        throw passThrough(error);
                    }
                    LicenseSession session = (LicenseSession) result;
                    Object[] hostArgs = ReflectionHelper.args(hostKey);
                    Method hostMethod = ReflectionHelper.method(-8090778259193523797L, fullKey);
                    try {
                        result = hostMethod.invoke(session, hostArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                LicenseHost resolvedHost = (LicenseHost) result;
                Object[] notifyArgs = ReflectionHelper.args(ReflectionHelper.field(-8091962601513726541L, fullKey).get(this),
                        (ApplicationCallback) application -> {
                    try {
                        long callbackKey = 72999632458025L;
                        Object[] callbackArgs = ReflectionHelper.args(application, resolvedHost, callbackKey ^ 0x8ed0463a5baL, null);
                        Method callbackMethod = ReflectionHelper.method(5809693441568568760L, callbackKey);
                        try {
                            callbackMethod.invoke(this, callbackArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable cause) {
                        throw rethrow(cause);
                    }
                }, notifyKey);
                Method notifyMethod = ReflectionHelper.method(-8090847090617960728L, fullKey);
                try {
                    notifyMethod.invoke(null, notifyArgs);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = ReflectionHelper.args((Iterable<Object>) () -> {
                try {
                    long iterKey = 115199629432685L;
                    long sourceKey = iterKey ^ 0x33619e0cfd06L;
                    Object[] sourceArgs = ReflectionHelper.args((byte) (int) (sourceKey >>> 56),
                            ReflectionHelper.field(-7573667052208102352L, iterKey).get(this), sourceKey << 8 >>> 8);
                    Method sourceMethod = ReflectionHelper.method(-7573742091014589445L, iterKey);
                    Object source;
                    try {
                        source = sourceMethod.invoke(null, sourceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] mapArgs = ReflectionHelper.args(source, (Function<LicenseEntry, LicenseSession>) entry -> {
                        try {
                            long sessionBase = 102457965679807L;
                            long contextKey = sessionBase ^ 0x7cf11715af01L;
                            int contextByte = (int) (contextKey >>> 56);
                            long contextLow = contextKey << 8 >>> 8;
                            long ownerKey = sessionBase ^ 0x275beb7b2ab0L;
                            return new LicenseSession((byte) (int) (ownerKey >>> 56), this, entry,
                                    new EntryContext((byte) contextByte, entry,
                                    (String) ReflectionHelper.field(1528159748695047967L, sessionBase).get(this), contextLow,
                                    (File) ReflectionHelper.field(1528340130284759495L, sessionBase).get(this)), ownerKey << 8 >>> 8);
                        } catch (Throwable cause) {
                            throw rethrow(cause);
                        }
                    });
                    Method mapMethod = ReflectionHelper.method(-7572944513745818054L, iterKey);
                    try {
                        return (Iterator) mapMethod.invoke(null, mapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable cause) {
                    throw rethrow(cause);
                }
            }, sessionKey);
            Method method = ReflectionHelper.method(-8092527685077799893L, fullKey);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectArgs = ReflectionHelper.args(collectKey, true, null);
            Method collectMethod = ReflectionHelper.method(-8092874413732958694L, fullKey);
            Collection sessions;
            try {
                sessions = (Collection) collectMethod.invoke(this, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            notified: {
                Object result;
                hostResolved: {
                    sessionChosen: {
                        IllegalArgumentException error;
                        scheduled: {
                            IllegalArgumentException firstError;
                            rethrowFirst: {
                                try {
                                    ReflectionHelper.field(-8092258863393579012L, fullKey).setBoolean(this, true);
                                    result = sessions;
                                    if (keyByte < 0) {
                                        break hostResolved;
                                    }
                                    if (flags != null) {
                                        break sessionChosen;
                                    }
                                    Object[] checkArgs = ReflectionHelper.noArgs();
                                    Method checkMethod = ReflectionHelper.method(-8092175150728597614L, fullKey);
                                    Object target = result;
                                    boolean noSessions;
                                    try {
                                        noSessions = (Boolean) checkMethod.invoke(target, checkArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!noSessions) {
                                        break scheduled;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw passThrough(e);
                                    } catch (IllegalArgumentException rethrown) {
                                        firstError = rethrown;
                                        break rethrowFirst;
                                    }
                                }
                                try {
                                    try {
                                        Object[] reportArgs = ReflectionHelper.args(ReflectionHelper.field(-8092952241655510979L, fullKey).get(null), emptyKey);
                                        Method reportMethod = ReflectionHelper.method(-8092732314202692868L, fullKey);
                                        try {
                                            reportMethod.invoke(this, reportArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (flags != null) {
                                            break scheduled;
                                        }
                                        break notified;
                                    } catch (IllegalArgumentException e) {
                                        firstError = e;
                                    }
                                } catch (IllegalArgumentException e) {
                                    throw passThrough(e);
                                }
                            }
                            try {
                                throw passThrough(firstError);
                            } catch (IllegalArgumentException e) {
                                throw passThrough(e);
                            }
                        }
                        try {
                            Object scheduler = ReflectionHelper.field(-8092806201524319360L, fullKey).get(this);
                            Object[] delayArgs = ReflectionHelper.args(delayKey);
                            Method delayMethod = ReflectionHelper.method(-8090862950624425524L, fullKey);
                            long delay;
                            try {
                                delay = (Long) delayMethod.invoke(null, delayArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] scheduleArgs = ReflectionHelper.args(Math.min(Math.max(5000L, delay), 900000L), scheduleKey, this);
                            Method scheduleMethod = ReflectionHelper.method(-8090977272485085566L, fullKey);
                            try {
                                scheduleMethod.invoke(scheduler, scheduleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] iteratorArgs = ReflectionHelper.noArgs();
                            Method iteratorMethod = ReflectionHelper.method(-8092589548876508503L, fullKey);
                            Object iterator;
                            try {
                                iterator = iteratorMethod.invoke(sessions, iteratorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] nextArgs = ReflectionHelper.noArgs();
                            Method nextMethod = ReflectionHelper.method(-8117641415503440202L, fullKey);
                            try {
                                result = nextMethod.invoke(iterator, nextArgs);
                                break sessionChosen;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException e) {
                            error = e;
                        }
                        throw passThrough(error);
                    }
                    LicenseSession session = (LicenseSession) result;
                    Object[] hostArgs = ReflectionHelper.args(hostKey);
                    Method hostMethod = ReflectionHelper.method(-8090778259193523797L, fullKey);
                    try {
                        result = hostMethod.invoke(session, hostArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                LicenseHost resolvedHost = (LicenseHost) result;
                Object[] notifyArgs = ReflectionHelper.args(ReflectionHelper.field(-8091962601513726541L, fullKey).get(this),
                        (ApplicationCallback) application -> {
                    try {
                        long callbackKey = 72999632458025L;
                        Object[] callbackArgs = ReflectionHelper.args(application, resolvedHost, callbackKey ^ 0x8ed0463a5baL, null);
                        Method callbackMethod = ReflectionHelper.method(5809693441568568760L, callbackKey);
                        try {
                            callbackMethod.invoke(this, callbackArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable cause) {
                        throw rethrow(cause);
                    }
                }, notifyKey);
                Method notifyMethod = ReflectionHelper.method(-8090847090617960728L, fullKey);
                try {
                    notifyMethod.invoke(null, notifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            throw failure;
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    @Override
    protected final void deactivate(byte keyByte, long key) {
        try {
            long fullKey = (long) keyByte << 56 | key << 8 >>> 8;
            long notifyKey = fullKey ^ 0x6cbd42903ab9L;
            Object[] args = ReflectionHelper.args((byte) (int) (notifyKey >>> 56), notifyKey << 8 >>> 8, false);
            Method method = ReflectionHelper.method(-4194180456902582687L, fullKey);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    @Override
    protected final void activate(long key) {
        try {
            long notifyKey = key ^ 0x2b3e7ba29bb7L;
            Object[] args = ReflectionHelper.args((byte) (int) (notifyKey >>> 56), notifyKey << 8 >>> 8, true);
            Method method = ReflectionHelper.method(7261210642732629871L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    private void notifyProject(byte keyByte, long key, boolean active) {
        long fullKey = (long) keyByte << 56 | key << 8 >>> 8;
        int[] flags = Guard.controlFlags();
        try {
            Object futureObject = ReflectionHelper.field(-37154719772689029L, fullKey).get(this);
            Object[] getArgs = ReflectionHelper.args(10L, TimeUnit.MILLISECONDS);
            Method getMethod = ReflectionHelper.method(-37647437341301874L, fullKey);
            Object value;
            try {
                value = getMethod.invoke(futureObject, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Project project = (Project) value;
            Project checkedProject;
            try {
                checkedProject = project;
                if (flags == null) {
                    if (checkedProject == null) {
                        return;
                    }
                    checkedProject = project;
                }
            } catch (Throwable e) {
                throw passThrough(e);
            }
            if (!checkedProject.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                Application checkedApplication;
                try {
                    checkedApplication = application;
                    if (keyByte < 0) {
                        return;
                    }
                    if (flags == null) {
                        if (checkedApplication == null) {
                            return;
                        }
                        checkedApplication = application;
                    }
                } catch (Throwable e) {
                    throw passThrough(e);
                }
                Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
                    try {
                        long callbackKey = 62708926870140L;
                        try {
                            if (!project.isDisposed()) {
                                Object callback = ReflectionHelper.field(8357266631756720562L, callbackKey).get(this);
                                Object[] callbackArgs = ReflectionHelper.args(project, Boolean.valueOf(active));
                                Method acceptMethod = ReflectionHelper.method(8357110925902868211L, callbackKey);
                                try {
                                    acceptMethod.invoke(callback, callbackArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            return;
                        } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                        }
                    } catch (Throwable cause) {
                        throw rethrow(cause);
                    }
                }, ModalityState.nonModal());
                Method laterMethod = ReflectionHelper.method(-30774962023159169L, fullKey);
                Application target = checkedApplication;
                try {
                    laterMethod.invoke(target, laterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable e) {
            // Failures while notifying are ignored.
        }
    }

    @Override
    @NotNull
    public Deferred loadAsync(long key) {
        try {
            long superKey = key ^ 0L;
            long mapKey = key ^ 0x37a68354c7e3L;
            int[] flags = Guard.controlFlags();
            Deferred deferred = super.loadAsync(superKey);
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            failed: {
                unchanged: {
                    boolean enabled;
                    checked: {
                        IllegalArgumentException error;
                        try {
                            Object stateObject = ReflectionHelper.field(-834955941633509783L, key).get(this);
                            Object[] checkArgs = ReflectionHelper.noArgs();
                            Method checkMethod = ReflectionHelper.method(-833646190871785444L, key);
                            try {
                                enabled = (Boolean) checkMethod.invoke(stateObject, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (flags != null) {
                                break checked;
                            }
                            if (!enabled) {
                                break unchanged;
                            }
                        } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                        }
                        try {
                            Object stateObject = ReflectionHelper.field(-834955941633509783L, key).get(this);
                            Object[] checkArgs = ReflectionHelper.noArgs();
                            Method checkMethod = ReflectionHelper.method(-833661951143765352L, key);
                            try {
                                enabled = (Boolean) checkMethod.invoke(stateObject, checkArgs);
                                break checked;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException e) {
                            error = e;
                        }
                        throw passThrough(error);
                    }
                    try {
                        if (enabled) {
                            break unchanged;
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        break failed;
                    }
                    try {
                        Object[] mapArgs = ReflectionHelper.args(GlobalScope.INSTANCE, deferred, (Function<Object, Object>) value -> {
                            try {
                                long mapBase = 84437506277497L;
                                int[] lambdaFlags = Guard.controlFlags();
                                Object passed;
                                handled: {
                                    try {
                                        passed = value;
                                        if (lambdaFlags != null) {
                                            return passed;
                                        }
                                        if (!(passed instanceof LicensingFacade)) {
                                            break handled;
                                        }
                                    } catch (Throwable e) {
                                        throw passThrough(e);
                                    }
                                    try {
                                        Object projectSource = ReflectionHelper.field(4753982547576718329L, mapBase).get(this);
                                        Object[] getArgs = ReflectionHelper.noArgs();
                                        Method getMethod = ReflectionHelper.method(4753606980081653810L, mapBase);
                                        Object projectValue;
                                        try {
                                            projectValue = getMethod.invoke(projectSource, getArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Project project = (Project) projectValue;
                                        Application application = ApplicationManager.getApplication();
                                        Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
                                            try {
                                                long callbackKey = 118543071214752L;
                                                Object callback = ReflectionHelper.field(9018146402164844530L, callbackKey).get(this);
                                                Object[] callbackArgs = ReflectionHelper.args(project, (LicensingFacade) value);
                                                Method acceptMethod = ReflectionHelper.method(9017964311297974319L, callbackKey);
                                                try {
                                                    acceptMethod.invoke(callback, callbackArgs);
                                                    return;
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            } catch (Throwable cause) {
                                                throw rethrow(cause);
                                            }
                                        }, ModalityState.any());
                                        Method laterMethod = ReflectionHelper.method(4688489513178993917L, mapBase);
                                        try {
                                            laterMethod.invoke(application, laterArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable e) {
                                        // The license callback is skipped on failure.
                                    }
                                }
                                passed = value;
                                return passed;
                            } catch (Throwable cause) {
                                throw rethrow(cause);
                            }
                        }, mapKey);
                        Method mapMethod = ReflectionHelper.method(-833500191278917707L, key);
                        Deferred mapped;
                        try {
                            mapped = (Deferred) mapMethod.invoke(null, mapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (key > 0L && mapped == null) {
                            Object[] failArgs = ReflectionHelper.args(5);
                            Method failMethod = ReflectionHelper.method(-834525918883436989L, key);
                            try {
                                failMethod.invoke(null, failArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return mapped;
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                }
                try {
                    try {
                        if (deferred != null) {
                            return deferred;
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        break failed;
                    }
                    Object[] failArgs = ReflectionHelper.args(4);
                    Method failMethod = ReflectionHelper.method(-834525918883436989L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                        return deferred;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
            }
            try {
                throw passThrough(failure);
            } catch (IllegalArgumentException e) {
                rethrown = e;
            }
            throw passThrough(rethrown);
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    @Override
    protected void dispose(long key) {
        try {
            long releaseKey = key ^ 0x4bc48a514c46L;
            long superKey = key ^ 0L;
            try {
                ReflectionHelper.field(6400929950001169944L, key).setBoolean(this, false);
                Object[] args = ReflectionHelper.args(releaseKey, ReflectionHelper.field(6401454141375797553L, key).get(this));
                Method method = ReflectionHelper.method(6402224144677214952L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                super.dispose(superKey);
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    // Throws the state or argument exception that belongs to the given check code.
    private static void fail(int code) {
        try {
            long key = 137571040303344L;
            int[] flags = Guard.controlFlags();
            String format;
            formatChosen: {
                try {
                    switch (code) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            break;
                        default:
                            format = decode(-1057210620 - -(char) -10928, -1057210620 - -(char) -6991, (int) key);
                            break formatChosen;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                format = decode(-1057210620 - -(char) -10927, -1057079550 + -(char) -845, (int) key);
            }
            int size;
            sizeChosen: {
                IllegalArgumentException error;
                try {
                    size = code;
                    if (flags != null) {
                        break sizeChosen;
                    }
                    switch (size) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            size = 2;
                            break sizeChosen;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                try {
                    size = 3;
                    break sizeChosen;
                } catch (IllegalArgumentException e) {
                    error = e;
                }
                throw passThrough(error);
            }
            Object[] args;
            firstDone: {
                IllegalArgumentException error;
                firstCaseThree: {
                    IllegalArgumentException nestedError;
                    firstRethrow: {
                        firstNotNull: {
                            IllegalArgumentException switchError;
                            firstSwitchRethrow: {
                                try {
                                    args = new Object[size];
                                    if (flags != null) {
                                        break firstDone;
                                    }
                                    switch (code) {
                                        case 1:
                                        case 2:
                                        case 4:
                                        case 5:
                                            break firstNotNull;
                                        case 3:
                                            break firstCaseThree;
                                        default:
                                            break;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw passThrough(e);
                                    } catch (IllegalArgumentException rethrown) {
                                        switchError = rethrown;
                                        break firstSwitchRethrow;
                                    }
                                }
                                try {
                                    try {
                                        args[0] = decode(-1057210620 - -(char) -10930, -1057210620 - -(char) -13410, (int) key);
                                        if (flags != null) {
                                            break firstNotNull;
                                        }
                                        break firstDone;
                                    } catch (IllegalArgumentException e) {
                                        switchError = e;
                                    }
                                } catch (IllegalArgumentException e) {
                                    nestedError = e;
                                    break firstRethrow;
                                }
                            }
                            try {
                                throw passThrough(switchError);
                            } catch (IllegalArgumentException e) {
                                nestedError = e;
                                break firstRethrow;
                            }
                        }
                        try {
                            try {
                                args[0] = decode(-1057210620 - -(char) -10929, -1057210620 - -(char) -5554, (int) key);
                                if (flags != null) {
                                    break firstCaseThree;
                                }
                                break firstDone;
                            } catch (IllegalArgumentException e) {
                                nestedError = e;
                            }
                        } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                        }
                    }
                    try {
                        throw passThrough(nestedError);
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                }
                try {
                    args[0] = decode(-1057210620 - -(char) -10932, -1057079550 + -(char) -6939, (int) key);
                    break firstDone;
                } catch (IllegalArgumentException e) {
                    error = e;
                }
                throw passThrough(error);
            }
            secondDone: {
                IllegalArgumentException error;
                secondFourOrFive: {
                    IllegalArgumentException nestedError;
                    secondRethrow: {
                        secondCaseTwo: {
                            IllegalArgumentException switchError;
                            secondSwitchRethrow: {
                                try {
                                    switch (code) {
                                        case 1:
                                            break;
                                        case 2:
                                            break secondCaseTwo;
                                        case 4:
                                        case 5:
                                            break secondFourOrFive;
                                        default:
                                            args[1] = decode(-1057210620 - -(char) -10931, -1057079550 + -(char) -630, (int) key);
                                            if (flags != null) {
                                                break;
                                            }
                                            break secondDone;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw passThrough(e);
                                    } catch (IllegalArgumentException rethrown) {
                                        switchError = rethrown;
                                        break secondSwitchRethrow;
                                    }
                                }
                                try {
                                    try {
                                        args[1] = decode(-1057210620 - -(char) -10918, -1057079550 + -(char) -5209, (int) key);
                                        if (flags != null) {
                                            break secondCaseTwo;
                                        }
                                        break secondDone;
                                    } catch (IllegalArgumentException e) {
                                        switchError = e;
                                    }
                                } catch (IllegalArgumentException e) {
                                    nestedError = e;
                                    break secondRethrow;
                                }
                            }
                            try {
                                throw passThrough(switchError);
                            } catch (IllegalArgumentException e) {
                                nestedError = e;
                                break secondRethrow;
                            }
                        }
                        try {
                            try {
                                args[1] = decode(-1057210620 - -(char) -10917, 1057079550 + (char) -1154, (int) key);
                                if (flags != null) {
                                    break secondFourOrFive;
                                }
                                break secondDone;
                            } catch (IllegalArgumentException e) {
                                nestedError = e;
                            }
                        } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                        }
                    }
                    try {
                        throw passThrough(nestedError);
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                }
                try {
                    args[1] = decode(-1057210620 - -(char) -10920, 1057079550 + (char) -12977, (int) key);
                    break secondDone;
                } catch (IllegalArgumentException e) {
                    error = e;
                }
                throw passThrough(error);
            }
            thirdDone: {
                IllegalArgumentException error;
                thirdCaseThree: {
                    IllegalArgumentException nestedError;
                    thirdRethrow: {
                        try {
                            switch (code) {
                                case 1:
                                case 2:
                                case 4:
                                case 5:
                                    break;
                                case 3:
                                    break thirdCaseThree;
                                default:
                                    args[2] = decode(-1057210620 - -(char) -10919, 1057210620 - (char) -16097, (int) key);
                                    if (flags != null) {
                                        break;
                                    }
                                    break thirdDone;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw passThrough(e);
                            } catch (IllegalArgumentException rethrown) {
                                nestedError = rethrown;
                                break thirdRethrow;
                            }
                        }
                        try {
                            try {
                                if (flags != null) {
                                    break thirdCaseThree;
                                }
                                break thirdDone;
                            } catch (IllegalArgumentException e) {
                                nestedError = e;
                            }
                        } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                        }
                    }
                    try {
                        throw passThrough(nestedError);
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                }
                try {
                    args[2] = decode(-1057210620 - -(char) -10922, 1057210620 - (char) -7057, (int) key);
                    break thirdDone;
                } catch (IllegalArgumentException e) {
                    error = e;
                }
                throw passThrough(error);
            }
            RuntimeException exception;
            built: {
                String message;
                try {
                    message = String.format(format, args);
                    switch (code) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break built;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                exception = new IllegalStateException(message);
            }
            throw exception;
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    private static Throwable passThrough(Throwable e) {
        return e;
    }

    private static String decode(int arg1, int arg2, int qualified) {
        final int POS = ((arg1 ^ qualified ^ 0xca6) & 0xFFFF);

        if (decoded[POS] != null) return decoded[POS];

        final char[] _decoded_ = encoded[POS].toCharArray();

        final int seed;

        switch(_decoded_[0] & 0xFF) {

            case   0: seed = 214; break;
            case   1: seed = 149; break;
            case   2: seed = 123; break;
            case   3: seed = 170; break;
            case   4: seed = 0;   break;
            case   5: seed = 165; break;
            case   6: seed = 161; break;
            case   7: seed = 183; break;
            case   8: seed = 180; break;
            case   9: seed = 118; break;
            case  10: seed = 24;  break;
            case  11: seed = 61;  break;
            case  12: seed = 175; break;
            case  13: seed = 111; break;
            case  14: seed = 27;  break;
            case  15: seed = 230; break;
            case  16: seed = 248; break;
            case  17: seed = 217; break;
            case  18: seed = 75;  break;
            case  19: seed = 44;  break;
            case  20: seed = 237; break;
            case  21: seed = 81;  break;
            case  22: seed = 194; break;
            case  23: seed = 139; break;
            case  24: seed = 156; break;
            case  25: seed = 42;  break;
            case  26: seed = 71;  break;
            case  27: seed = 154; break;
            case  28: seed = 241; break;
            case  29: seed = 236; break;
            case  30: seed = 132; break;
            case  31: seed = 19;  break;
            case  32: seed = 146; break;
            case  33: seed = 224; break;
            case  34: seed = 140; break;
            case  35: seed = 6;   break;
            case  36: seed = 95;  break;
            case  37: seed = 122; break;
            case  38: seed = 145; break;
            case  39: seed = 129; break;
            case  40: seed = 57;  break;
            case  41: seed = 240; break;
            case  42: seed = 83;  break;
            case  43: seed = 48;  break;
            case  44: seed = 178; break;
            case  45: seed = 249; break;
            case  46: seed = 107; break;
            case  47: seed = 11;  break;
            case  48: seed = 87;  break;
            case  49: seed = 160; break;
            case  50: seed = 203; break;
            case  51: seed = 62;  break;
            case  52: seed = 10;  break;
            case  53: seed = 23;  break;
            case  54: seed = 181; break;
            case  55: seed = 222; break;
            case  56: seed = 234; break;
            case  57: seed = 80;  break;
            case  58: seed = 1;   break;
            case  59: seed = 231; break;
            case  60: seed = 211; break;
            case  61: seed = 28;  break;
            case  62: seed = 228; break;
            case  63: seed = 69;  break;
            case  64: seed = 232; break;
            case  65: seed = 31;  break;
            case  66: seed = 103; break;
            case  67: seed = 77;  break;
            case  68: seed = 244; break;
            case  69: seed = 124; break;
            case  70: seed = 168; break;
            case  71: seed = 74;  break;
            case  72: seed = 70;  break;
            case  73: seed = 101; break;
            case  74: seed = 245; break;
            case  75: seed = 186; break;
            case  76: seed = 221; break;
            case  77: seed = 105; break;
            case  78: seed = 247; break;
            case  79: seed = 112; break;
            case  80: seed = 72;  break;
            case  81: seed = 68;  break;
            case  82: seed = 8;   break;
            case  83: seed = 99;  break;
            case  84: seed = 78;  break;
            case  85: seed = 51;  break;
            case  86: seed = 18;  break;
            case  87: seed = 92;  break;
            case  88: seed = 20;  break;
            case  89: seed = 104; break;
            case  90: seed = 41;  break;
            case  91: seed = 96;  break;
            case  92: seed = 64;  break;
            case  93: seed = 46;  break;
            case  94: seed = 53;  break;
            case  95: seed = 193; break;
            case  96: seed = 148; break;
            case  97: seed = 49;  break;
            case  98: seed = 205; break;
            case  99: seed = 121; break;
            case 100: seed = 126; break;
            case 101: seed = 117; break;
            case 102: seed = 120; break;
            case 103: seed = 30;  break;
            case 104: seed = 226; break;
            case 105: seed = 67;  break;
            case 106: seed = 189; break;
            case 107: seed = 159; break;
            case 108: seed = 82;  break;
            case 109: seed = 212; break;
            case 110: seed = 235; break;
            case 111: seed = 246; break;
            case 112: seed = 150; break;
            case 113: seed = 115; break;
            case 114: seed = 201; break;
            case 115: seed = 2;   break;
            case 116: seed = 185; break;
            case 117: seed = 34;  break;
            case 118: seed = 227; break;
            case 119: seed = 215; break;
            case 120: seed = 190; break;
            case 121: seed = 188; break;
            case 122: seed = 15;  break;
            case 123: seed = 251; break;
            case 124: seed = 176; break;
            case 125: seed = 93;  break;
            case 126: seed = 152; break;
            case 127: seed = 109; break;
            case 128: seed = 242; break;
            case 129: seed = 155; break;
            case 130: seed = 36;  break;
            case 131: seed = 192; break;
            case 132: seed = 173; break;
            case 133: seed = 43;  break;
            case 134: seed = 97;  break;
            case 135: seed = 191; break;
            case 136: seed = 38;  break;
            case 137: seed = 200; break;
            case 138: seed = 243; break;
            case 139: seed = 187; break;
            case 140: seed = 58;  break;
            case 141: seed = 223; break;
            case 142: seed = 52;  break;
            case 143: seed = 66;  break;
            case 144: seed = 218; break;
            case 145: seed = 9;   break;
            case 146: seed = 85;  break;
            case 147: seed = 130; break;
            case 148: seed = 142; break;
            case 149: seed = 233; break;
            case 150: seed = 204; break;
            case 151: seed = 169; break;
            case 152: seed = 125; break;
            case 153: seed = 136; break;
            case 154: seed = 209; break;
            case 155: seed = 25;  break;
            case 156: seed = 13;  break;
            case 157: seed = 12;  break;
            case 158: seed = 207; break;
            case 159: seed = 157; break;
            case 160: seed = 102; break;
            case 161: seed = 252; break;
            case 162: seed = 137; break;
            case 163: seed = 197; break;
            case 164: seed = 166; break;
            case 165: seed = 32;  break;
            case 166: seed = 76;  break;
            case 167: seed = 26;  break;
            case 168: seed = 131; break;
            case 169: seed = 3;   break;
            case 170: seed = 110; break;
            case 171: seed = 45;  break;
            case 172: seed = 17;  break;
            case 173: seed = 98;  break;
            case 174: seed = 106; break;
            case 175: seed = 135; break;
            case 176: seed = 79;  break;
            case 177: seed = 147; break;
            case 178: seed = 84;  break;
            case 179: seed = 116; break;
            case 180: seed = 206; break;
            case 181: seed = 195; break;
            case 182: seed = 163; break;
            case 183: seed = 4;   break;
            case 184: seed = 39;  break;
            case 185: seed = 225; break;
            case 186: seed = 213; break;
            case 187: seed = 29;  break;
            case 188: seed = 88;  break;
            case 189: seed = 220; break;
            case 190: seed = 208; break;
            case 191: seed = 128; break;
            case 192: seed = 229; break;
            case 193: seed = 119; break;
            case 194: seed = 37;  break;
            case 195: seed = 196; break;
            case 196: seed = 65;  break;
            case 197: seed = 7;   break;
            case 198: seed = 179; break;
            case 199: seed = 238; break;
            case 200: seed = 73;  break;
            case 201: seed = 202; break;
            case 202: seed = 35;  break;
            case 203: seed = 253; break;
            case 204: seed = 108; break;
            case 205: seed = 127; break;
            case 206: seed = 90;  break;
            case 207: seed = 184; break;
            case 208: seed = 91;  break;
            case 209: seed = 63;  break;
            case 210: seed = 141; break;
            case 211: seed = 177; break;
            case 212: seed = 162; break;
            case 213: seed = 14;  break;
            case 214: seed = 50;  break;
            case 215: seed = 134; break;
            case 216: seed = 59;  break;
            case 217: seed = 114; break;
            case 218: seed = 182; break;
            case 219: seed = 219; break;
            case 220: seed = 33;  break;
            case 221: seed = 158; break;
            case 222: seed = 21;  break;
            case 223: seed = 60;  break;
            case 224: seed = 255; break;
            case 225: seed = 239; break;
            case 226: seed = 254; break;
            case 227: seed = 172; break;
            case 228: seed = 16;  break;
            case 229: seed = 5;   break;
            case 230: seed = 86;  break;
            case 231: seed = 198; break;
            case 232: seed = 40;  break;
            case 233: seed = 22;  break;
            case 234: seed = 143; break;
            case 235: seed = 199; break;
            case 236: seed = 89;  break;
            case 237: seed = 167; break;
            case 238: seed = 144; break;
            case 239: seed = 47;  break;
            case 240: seed = 113; break;
            case 241: seed = 171; break;
            case 242: seed = 56;  break;
            case 243: seed = 216; break;
            case 244: seed = 100; break;
            case 245: seed = 55;  break;
            case 246: seed = 210; break;
            case 247: seed = 54;  break;
            case 248: seed = 151; break;
            case 249: seed = 174; break;
            case 250: seed = 94;  break;
            case 251: seed = 250; break;
            case 252: seed = 138; break;
            case 253: seed = 133; break;
            case 254: seed = 164; break;
            default:  seed = 153; break;
        }

        int seed0 = seed;
        int seed1 = seed;
        seed0 = ((arg2 ^ qualified) & 0xFF) - seed0;
        if (seed0 < 0) seed0 += 256;
        seed1 = (((arg2 ^ qualified) & 0xFFFF) >>> 8) - seed1;
        if (seed1 < 0) seed1 += 256;

        for(int i0 = 0; i0 < _decoded_.length; i0++) {
          if (i0 % 2 == 0) {
            _decoded_[i0] = ((char)(_decoded_[i0] ^ seed0));
            seed0 = ((seed0 >>> 3 | seed0 << 5) ^ _decoded_[i0]) & 0xFF;
          } else {
            _decoded_[i0] = (char)(_decoded_[i0] ^ seed1);
            seed1 = ((seed1 >>> 3 | seed1 << 5) ^ _decoded_[i0]) & 0xFF;
          }
        }
        return decoded[POS] = new String(_decoded_).intern();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
