package com.app.vfs.core;

import com.intellij.ide.Prefs;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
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

import com.app.license.model.Asset;
import com.app.license.util.Hasher;
import com.app.vfs.api.AssetContext;
import com.app.vfs.api.AssetLookupException;
import com.app.vfs.api.AssetSource;
import com.app.vfs.api.Environment;
import com.app.vfs.api.Messages;
import com.app.vfs.api.MissingException;
import com.app.vfs.api.Session;
import com.C.z.C.remote.Descriptor2;
import com.jetbrains.F.F.w;

public class AssetCache extends BaseLoader<LicenseRequest> implements AssetSource {
    static final Logger LOG;
    @NotNull
    private final LicenseClient resolver;
    static final long defaultTtl;
    static final long maxAge;
    private final LicenseHolder store;
    final CachedFile holder;
    final AtomicReference<LicenseFeature> current = new AtomicReference<>(null);
    volatile boolean dirty;
    final long updateStamp;
    private final AtomicBoolean refreshing;
    private volatile ScheduledFuture<?> refreshTask;
    final AtomicBoolean started;
    volatile long lastLoad;
    private volatile List<LicenseFeature> entries;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    public AssetCache(@NotNull Environment env, CachedFile holder) {
        super(env);
        try {
            long seed = 138884147352029L;
            long sessionSeed = seed ^ 0x2e8299c271d9L;
            long hashSeed = seed ^ 0x55ff2b5302fbL;

            this.refreshing = new AtomicBoolean(!Session.isEnabled(sessionSeed));
            this.started = new AtomicBoolean(false);
            Object[] args = Invoker.noArgs();
            Method method = Invoker.method(-7954165351832698619L, seed);
            List<LicenseFeature> created;
            try {
                created = (List<LicenseFeature>) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.entries = created;
            this.dirty = false;
            this.lastLoad = -1L;

            this.holder = holder;
            this.updateStamp = Hasher.hash(env.getId(), hashSeed);
            this.store = env.getHolder();
            this.resolver = new LicenseClient(holder, env);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    final String getBaseKey() {
        String code = Settings.context().getCode();
        return code;
    }

    @Override
    public void accept(Asset ep) throws AssetException {
        this.store.put(ep);
    }

    @Override
    public void load(LicenseRequest details) throws AssetLookupException {
        Asset current = null;

        try {
            current = this.loadEntry(details);
        } finally {
            this.setCurrent(current);
        }
    }

    @Nullable
    private Asset loadEntry(@NotNull LicenseRequest details) throws AssetLookupException {
        try {
            long seed = 26741122010673L;

            Object[] resetArgs = Invoker.noArgs();
            Method resetMethod = Invoker.method(1040690793240223465L, seed);
            try {
                this.entries = (List<LicenseFeature>) resetMethod.invoke(null, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Resolution response = this.resolver.resolve(details);
            List<Asset> successful = response.getFeatures();

            Object[] emptyArgs = Invoker.noArgs();
            Method emptyMethod = Invoker.method(1040555409105517331L, seed);
            boolean empty;
            try {
                empty = (Boolean) emptyMethod.invoke(successful, emptyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (empty) {
                String prefix;
                switch (KindSwitchMap.byKind[details.getKind().ordinal()]) {
                    case 1:
                        prefix = decrypt(-655612140 - 23195, -655612140 - 32604, (int) seed);
                        break;
                    case 2:
                        prefix = decrypt(-655612140 - 23196, -655612140 + -(char) -24792, (int) seed);
                        break;
                    case 3:
                        prefix = decrypt(-655612140 - 23193, -655612140 - 31677, (int) seed);
                        break;
                    default:
                        throw new IncompatibleClassChangeError();
                }

                throw new MissingException(Messages.message(decrypt(-655612140 - 23194, -655612140 - 21568, (int) seed)),
                        Messages.message(prefix, details.getProduct().getName()));
            } else {
                Object[] copyArgs = Invoker.args(successful);
                Method copyMethod = Invoker.method(1033203939144845906L, seed);
                try {
                    this.entries = (List<LicenseFeature>) copyMethod.invoke(null, copyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                this.evict(response.getContext());
                this.saveTimes(response.getTtl(), response.getLastTime());

                Object[] sizeArgs = Invoker.noArgs();
                Method sizeMethod = Invoker.method(1038289354889944647L, seed);
                int size;
                try {
                    size = (Integer) sizeMethod.invoke(successful, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (size != 1) {
                    return null;
                }

                Object[] firstArgs = Invoker.args(0);
                Method firstMethod = Invoker.method(1038329358511345337L, seed);
                Object first;
                try {
                    first = firstMethod.invoke(successful, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return (Asset) first;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static LicenseFeature createAsset(String licenseRecord, String licenseId, AssetContext context, Date lastCheck, Date expiry, EncodedAsset fallback) throws AssetLookupException, w {
        LicenseFeature fresh = LicenseClient.create(licenseRecord, licenseId, context.getCode(), lastCheck, expiry, fallback);
        return fresh;
    }

    @Override
    public void refresh() {
        try {
            long seed = 78373277669854L;
            long holderSeed = seed ^ 0x6f09647d0a76L;

            Asset current = this.store.get();
            if (current != null && !(current instanceof LicenseFeature)) {
                return;
            }

            if (this.holder.needsCheck(holderSeed) && !this.holder.getStatus().isAvailable()) {
                return;
            }

            LicenseFeature asset = (LicenseFeature) current;
            if (asset == null) {
                asset = restore(Settings.context(), Settings.lastCheck(), Settings.nextCheck());
            }

            Object[] flagArgs = Invoker.args(false);
            Method flagMethod = Invoker.method(1865419637750881627L, seed);
            boolean pending;
            try {
                pending = (Boolean) flagMethod.invoke(this.refreshing, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (pending) {
                Descriptor2 desc = this.holder.getStatus().getDescriptor();
                String key = desc.getKey();

                // a valid cached license whose key still matches needs no reload
                boolean reuse = false;
                if (asset != null && !asset.isExpired(false)) {
                    Object[] sameArgs = Invoker.args(asset.getLicenseKey(), key);
                    Method sameMethod = Invoker.method(1845144479798896169L, seed);
                    try {
                        reuse = (Boolean) sameMethod.invoke(null, sameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                if (!reuse) {
                    try {
                        boolean persistent = asset instanceof AssetRecord;
                        String id = persistent ? (String) ((AssetRecord) asset).getMetadata().get(new ItemMarker()) : null;
                        final String recordId = id != null ? id.trim() : null;
                        Predicate<LicenseFeature> keyValidator;
                        if (recordId != null && !recordId.isEmpty()) {
                            keyValidator = (s) -> {
                                return !(s instanceof AssetRecord) || recordId.equalsIgnoreCase(String.valueOf(((AssetRecord) s).getMetadata().get(new ItemMarker())).trim());
                            };
                        } else {
                            keyValidator = (s) -> {
                                return true;
                            };
                        }

                        List entries;
                        if (key == null) {
                            Object[] listArgs = Invoker.noArgs();
                            Method listMethod = Invoker.method(1845941307007977734L, seed);
                            try {
                                entries = (List) listMethod.invoke(null, listArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } else {
                            LicenseClient resolver = this.resolver;
                            String login = desc.getLogin();
                            LicenseMode mode = LicenseMode.STANDARD;
                            Object[] listArgs = Invoker.noArgs();
                            Method listMethod = Invoker.method(1845941307007977734L, seed);
                            List known;
                            try {
                                known = (List) listMethod.invoke(null, listArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            entries = resolver.resolveFor(login, key, mode, known).getFeatures();
                        }

                        List<LicenseFeature> assets = entries;
                        final Predicate<LicenseFeature> activeMatcher;
                        if (asset != null && !asset.isExpired(true)) {
                            activeMatcher = (s) -> {
                                try {
                                    long matchSeed = 71596306951774L;
                                    if (s.isExpired(false)) {
                                        return false;
                                    }
                                    Object[] testArgs = Invoker.args(s);
                                    Method testMethod = Invoker.method(7934491364292020223L, matchSeed);
                                    try {
                                        return (Boolean) testMethod.invoke(keyValidator, testArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable t) {
                                    throw sneakyThrow(t);
                                }
                            };
                        } else {
                            activeMatcher = keyValidator;
                        }

                        Predicate<LicenseFeature> condition = activeMatcher;
                        Object[] checkArgs = Invoker.args(condition);
                        Method checkMethod = Invoker.method(1855179171716778157L, seed);
                        try {
                            checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        assets = ContainerUtil.filter(assets, (feature) -> {
                            return condition.test(feature);
                        });

                        Object[] countArgs = Invoker.noArgs();
                        Method countMethod = Invoker.method(1839687184739518888L, seed);
                        int count;
                        try {
                            count = (Integer) countMethod.invoke(assets, countArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        LicenseFeature fresh = null;
                        if (count == 1) {
                            Object[] getArgs = Invoker.args(0);
                            Method getMethod = Invoker.method(1839645789599144278L, seed);
                            try {
                                fresh = (LicenseFeature) getMethod.invoke(assets, getArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (fresh != null) {
                            asset = fresh;
                            this.accept(fresh);
                        }
                    } catch (Throwable e) {
                        LOG.info(e.getMessage());
                    }
                }
            }

            this.setCurrent(asset);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void clear() {
        try {
            long seed = 3381328444565L;
            Object[] args = Invoker.args(false);
            Method method = Invoker.method(8983058901599036824L, seed);
            try {
                method.invoke(this.refreshing, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.evict(Settings.context());
            this.setCurrent((Asset) null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    final synchronized long readStamp() {
        return Prefs.getLong(stampKey(Settings.context()), 0L);
    }

    private synchronized long readTtl() {
        return Prefs.getLong(ttlKey(Settings.context()), defaultTtl);
    }

    final synchronized long readLast() {
        return Prefs.getLong(lastKey(Settings.context()), -1L);
    }

    final synchronized void saveTimes(long ttl, long last) {
        Prefs.putLong(ttlKey(Settings.context()), ttl);
        if (last > 0L) {
            Prefs.putLong(lastKey(Settings.context()), last);
        } else {
            Prefs.remove(lastKey(Settings.context()));
        }
    }

    private synchronized void saveStamp(long stamp) {
        Prefs.putLong(stampKey(Settings.context()), stamp);
    }

    private void evict(AssetContext asset) {
        Prefs.remove(stampKey(asset));
        Prefs.remove(keyFor(asset));
        Prefs.remove(ttlKey(asset));
        this.store.clear();
    }

    private static String keyFor(AssetContext asset) {
        long seed = 19378008587624L;
        String id = asset.getCode();
        return decrypt(883805010 + (char) -3109, -883936080 - -(char) -163, (int) seed) + id;
    }

    private static String stampKey(AssetContext asset) {
        return keyFor(asset) + decrypt(596761710 - 19326, 596761710 + 6158, (int) 87311793410742L);
    }

    private static String ttlKey(AssetContext asset) {
        return keyFor(asset) + decrypt(-449963310 + -(char) -7476, -449963310 + -(char) -12143, (int) 77889681947201L);
    }

    private static String lastKey(AssetContext asset) {
        return keyFor(asset) + decrypt(1633001130 - 25459, -1633001130 - -21603, (int) 65539567974767L);
    }

    @Nullable
    public static LicenseFeature restore(AssetContext asset, Date lastCheck, Date nextCheck) {
        long seed = 92755253214160L;
        try {
            byte[] bytes = Prefs.getByteArray(keyFor(asset), (byte[]) null);
            if (bytes == null) {
                return null;
            }

            Properties props = new Properties();
            Object[] loadArgs = Invoker.args(new InflaterInputStream(new ByteArrayInputStream(bytes)));
            Method loadMethod = Invoker.method(4303063190272139284L, seed);
            try {
                loadMethod.invoke(props, loadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] freshArgs = Invoker.args(decrypt(-1139522580 - -(char) -19024, 1139522580 - (char) -31731, (int) seed), null);
            Method freshMethod = Invoker.method(4303265550270806763L, seed);
            String fresh;
            try {
                fresh = (String) freshMethod.invoke(props, freshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (fresh == null) {
                String productCode = asset.getCode();
                LOG.info(decrypt(-1139522580 - -(char) -19023, -1139522580 - -(char) -21383, (int) seed) + productCode
                        + decrypt(-1139522580 - -(char) -19022, 1139522580 - (char) -25101, (int) seed));
                return null;
            }

            Object[] expiryArgs = Invoker.args(decrypt(-1139522580 - -(char) -19021, 1139522580 - 26493, (int) seed), null);
            Method expiryMethod = Invoker.method(4303265550270806763L, seed);
            String willExpireWhen;
            try {
                willExpireWhen = (String) expiryMethod.invoke(props, expiryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (willExpireWhen == null) {
                String productCode = asset.getCode();
                LOG.info(decrypt(-1139522580 - -(char) -19036, 1139522580 - 24215, (int) seed) + productCode
                        + decrypt(-1139522580 - -(char) -19035, -1139522580 - -17834, (int) seed));
                return null;
            }

            Object[] idArgs = Invoker.args(decrypt(-1139522580 - -(char) -19034, 1139522580 - (char) -30364, (int) seed), null);
            Method idMethod = Invoker.method(4303265550270806763L, seed);
            String id;
            try {
                id = (String) idMethod.invoke(props, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            EncodedAsset encoded = new EncodedAsset(willExpireWhen);
            return createAsset(id, fresh, asset, lastCheck, nextCheck, encoded);
        } catch (Throwable e) {
            String productCode = asset.getCode();
            String message = e.getMessage();
            LOG.info(decrypt(-1139522580 - -(char) -19033, -1139522580 - -17140, (int) seed) + productCode
                    + decrypt(-1139522580 - -(char) -19032, -1139522580 - -31250, (int) seed) + message);
            return null;
        }
    }

    @Override
    public LicenseFeature getCurrent() {
        try {
            long seed = 17460677413701L;
            Object[] args = Invoker.noArgs();
            Method method = Invoker.method(-8395001129967874289L, seed);
            Object current;
            try {
                current = method.invoke(this.current, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (LicenseFeature) current;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void setCurrent(Asset current) {
        try {
            long seed = 26659314251456L;
            Object[] args = Invoker.args((LicenseFeature) current);
            Method method = Invoker.method(-5292203586937561088L, seed);
            try {
                method.invoke(this.current, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (current == null) {
                this.cancelRefresh();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public List<LicenseFeature> getEntries() {
        return this.entries;
    }

    @Override
    public void stop() {
        this.cancelRefresh();
    }

    final void cancelRefresh() {
        try {
            long seed = 51747178858226L;
            ScheduledFuture<?> taken = this.refreshTask;
            if (taken == null) {
                return;
            }
            this.refreshTask = null;
            Object[] args = Invoker.args(true);
            Method method = Invoker.method(-4121650244792978625L, seed);
            try {
                method.invoke(taken, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void setActive(boolean active) {
        if (active) {
            this.schedule(1L, this.readTtl());
        } else {
            this.scheduleDelayed(this.readTtl());
        }

    }

    private void scheduleDelayed(long ttl) {
        try {
            long seed = 31633528612896L;
            long delay;
            if (this.dirty) {
                delay = ttl <= 0L ? defaultTtl : ttl;
            } else {
                Object[] args = Invoker.args(5L);
                Method method = Invoker.method(7502565396070447581L, seed);
                long max;
                try {
                    max = (Long) method.invoke(TimeUnit.MINUTES, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // a system property may shorten the delay
                try {
                    max = Math.min(Long.parseLong(System.getProperty(decrypt(-1094434500 + -(char) -26941,
                            -1094434500 - 29671, (int) seed))), max);
                } catch (Throwable ignored) {
                }
                delay = max;
            }

            this.schedule(delay, ttl);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void schedule(long delay, long ttl) {
        try {
            long seed = 133161207067135L;
            this.cancelRefresh();

            ScheduledExecutorService executor = AppExecutorUtil.getAppScheduledExecutorService();
            Runnable poll = () -> {
                long pollSeed = 46390558318188L;
                try {
                    LicenseFeature current = this.getCurrent();
                    if (current != null) {
                        Application application = ApplicationManager.getApplication();
                        if (application != null) {
                            Object[] args = Invoker.args((Runnable) () -> new Task(this, current, ttl).execute());
                            Method method = Invoker.method(-2448699809731632830L, pollSeed);
                            try {
                                method.invoke(application, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } else {
                            this.scheduleDelayed(ttl);
                        }
                    }
                } catch (Throwable ignored) {
                }
            };
            long period = ttl <= 0L ? defaultTtl : ttl;

            Object[] args = Invoker.args(poll, delay, period, TimeUnit.MILLISECONDS);
            Method method = Invoker.method(-1032620927278795047L, seed);
            ScheduledFuture<?> future;
            try {
                future = (ScheduledFuture<?>) method.invoke(executor, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.refreshTask = future;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Decodes an entry of the encrypted string table and caches the result.
    private static String decrypt(int id, int mixer, int seed) {
        int slot = (id ^ seed ^ 0xffffc248) & 0xffff;
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int mask;
            switch (chars[0] & 0xff) {
                case 0: mask = 118; break;
                case 1: mask = 213; break;
                case 2: mask = 252; break;
                case 3: mask = 164; break;
                case 4: mask = 73; break;
                case 5: mask = 41; break;
                case 6: mask = 133; break;
                case 7: mask = 106; break;
                case 8: mask = 232; break;
                case 9: mask = 159; break;
                case 10: mask = 112; break;
                case 11: mask = 27; break;
                case 12: mask = 203; break;
                case 13: mask = 76; break;
                case 14: mask = 92; break;
                case 15: mask = 230; break;
                case 16: mask = 72; break;
                case 17: mask = 11; break;
                case 18: mask = 145; break;
                case 19: mask = 113; break;
                case 20: mask = 231; break;
                case 21: mask = 49; break;
                case 22: mask = 69; break;
                case 23: mask = 128; break;
                case 24: mask = 120; break;
                case 25: mask = 255; break;
                case 26: mask = 83; break;
                case 27: mask = 13; break;
                case 28: mask = 225; break;
                case 29: mask = 253; break;
                case 30: mask = 181; break;
                case 31: mask = 107; break;
                case 32: mask = 219; break;
                case 33: mask = 21; break;
                case 34: mask = 66; break;
                case 35: mask = 188; break;
                case 36: mask = 53; break;
                case 37: mask = 160; break;
                case 38: mask = 173; break;
                case 39: mask = 209; break;
                case 40: mask = 157; break;
                case 41: mask = 56; break;
                case 42: mask = 95; break;
                case 43: mask = 236; break;
                case 44: mask = 105; break;
                case 45: mask = 1; break;
                case 46: mask = 37; break;
                case 47: mask = 123; break;
                case 48: mask = 132; break;
                case 49: mask = 254; break;
                case 50: mask = 245; break;
                case 51: mask = 249; break;
                case 52: mask = 126; break;
                case 53: mask = 194; break;
                case 54: mask = 183; break;
                case 55: mask = 4; break;
                case 56: mask = 57; break;
                case 57: mask = 238; break;
                case 58: mask = 155; break;
                case 59: mask = 88; break;
                case 60: mask = 202; break;
                case 61: mask = 125; break;
                case 62: mask = 212; break;
                case 63: mask = 246; break;
                case 64: mask = 104; break;
                case 65: mask = 177; break;
                case 66: mask = 137; break;
                case 67: mask = 206; break;
                case 68: mask = 59; break;
                case 69: mask = 247; break;
                case 70: mask = 166; break;
                case 71: mask = 55; break;
                case 72: mask = 5; break;
                case 73: mask = 18; break;
                case 74: mask = 198; break;
                case 75: mask = 12; break;
                case 76: mask = 237; break;
                case 77: mask = 44; break;
                case 78: mask = 241; break;
                case 79: mask = 17; break;
                case 80: mask = 153; break;
                case 81: mask = 119; break;
                case 82: mask = 167; break;
                case 83: mask = 42; break;
                case 84: mask = 200; break;
                case 85: mask = 221; break;
                case 86: mask = 15; break;
                case 87: mask = 204; break;
                case 88: mask = 31; break;
                case 89: mask = 165; break;
                case 90: mask = 172; break;
                case 91: mask = 223; break;
                case 92: mask = 242; break;
                case 93: mask = 251; break;
                case 94: mask = 170; break;
                case 95: mask = 174; break;
                case 96: mask = 189; break;
                case 97: mask = 169; break;
                case 98: mask = 117; break;
                case 99: mask = 248; break;
                case 100: mask = 35; break;
                case 101: mask = 229; break;
                case 102: mask = 136; break;
                case 103: mask = 68; break;
                case 104: mask = 19; break;
                case 105: mask = 25; break;
                case 106: mask = 162; break;
                case 107: mask = 182; break;
                case 108: mask = 190; break;
                case 109: mask = 67; break;
                case 110: mask = 143; break;
                case 111: mask = 38; break;
                case 112: mask = 2; break;
                case 113: mask = 134; break;
                case 114: mask = 94; break;
                case 115: mask = 90; break;
                case 116: mask = 30; break;
                case 117: mask = 131; break;
                case 118: mask = 71; break;
                case 119: mask = 16; break;
                case 120: mask = 150; break;
                case 121: mask = 228; break;
                case 122: mask = 86; break;
                case 123: mask = 23; break;
                case 124: mask = 89; break;
                case 125: mask = 146; break;
                case 126: mask = 79; break;
                case 127: mask = 138; break;
                case 128: mask = 214; break;
                case 129: mask = 201; break;
                case 130: mask = 127; break;
                case 131: mask = 46; break;
                case 132: mask = 168; break;
                case 133: mask = 54; break;
                case 134: mask = 197; break;
                case 135: mask = 233; break;
                case 136: mask = 205; break;
                case 137: mask = 139; break;
                case 138: mask = 156; break;
                case 139: mask = 148; break;
                case 140: mask = 97; break;
                case 141: mask = 26; break;
                case 142: mask = 87; break;
                case 143: mask = 34; break;
                case 144: mask = 211; break;
                case 145: mask = 40; break;
                case 146: mask = 61; break;
                case 147: mask = 70; break;
                case 148: mask = 135; break;
                case 149: mask = 52; break;
                case 150: mask = 60; break;
                case 151: mask = 110; break;
                case 152: mask = 22; break;
                case 153: mask = 218; break;
                case 154: mask = 39; break;
                case 155: mask = 93; break;
                case 156: mask = 96; break;
                case 157: mask = 192; break;
                case 158: mask = 149; break;
                case 159: mask = 115; break;
                case 160: mask = 29; break;
                case 161: mask = 77; break;
                case 162: mask = 158; break;
                case 163: mask = 151; break;
                case 164: mask = 210; break;
                case 165: mask = 227; break;
                case 166: mask = 234; break;
                case 167: mask = 116; break;
                case 168: mask = 208; break;
                case 169: mask = 8; break;
                case 170: mask = 6; break;
                case 171: mask = 130; break;
                case 172: mask = 109; break;
                case 173: mask = 48; break;
                case 174: mask = 171; break;
                case 175: mask = 65; break;
                case 176: mask = 50; break;
                case 177: mask = 103; break;
                case 178: mask = 196; break;
                case 179: mask = 58; break;
                case 180: mask = 14; break;
                case 181: mask = 180; break;
                case 182: mask = 81; break;
                case 183: mask = 91; break;
                case 184: mask = 176; break;
                case 185: mask = 186; break;
                case 186: mask = 75; break;
                case 187: mask = 85; break;
                case 188: mask = 179; break;
                case 189: mask = 102; break;
                case 190: mask = 121; break;
                case 191: mask = 124; break;
                case 192: mask = 187; break;
                case 193: mask = 244; break;
                case 194: mask = 178; break;
                case 195: mask = 82; break;
                case 196: mask = 199; break;
                case 197: mask = 163; break;
                case 198: mask = 114; break;
                case 199: mask = 32; break;
                case 200: mask = 207; break;
                case 201: mask = 3; break;
                case 202: mask = 220; break;
                case 203: mask = 99; break;
                case 204: mask = 129; break;
                case 205: mask = 63; break;
                case 206: mask = 161; break;
                case 207: mask = 47; break;
                case 208: mask = 122; break;
                case 209: mask = 101; break;
                case 210: mask = 154; break;
                case 211: mask = 216; break;
                case 212: mask = 84; break;
                case 213: mask = 142; break;
                case 214: mask = 7; break;
                case 215: mask = 98; break;
                case 216: mask = 51; break;
                case 217: mask = 217; break;
                case 218: mask = 28; break;
                case 219: mask = 185; break;
                case 220: mask = 36; break;
                case 221: mask = 74; break;
                case 222: mask = 45; break;
                case 223: mask = 10; break;
                case 224: mask = 152; break;
                case 225: mask = 175; break;
                case 226: mask = 243; break;
                case 227: mask = 20; break;
                case 228: mask = 235; break;
                case 229: mask = 100; break;
                case 230: mask = 140; break;
                case 231: mask = 108; break;
                case 232: mask = 195; break;
                case 233: mask = 191; break;
                case 234: mask = 62; break;
                case 235: mask = 141; break;
                case 236: mask = 78; break;
                case 237: mask = 111; break;
                case 238: mask = 144; break;
                case 239: mask = 184; break;
                case 240: mask = 215; break;
                case 241: mask = 9; break;
                case 242: mask = 80; break;
                case 243: mask = 193; break;
                case 244: mask = 0; break;
                case 245: mask = 64; break;
                case 246: mask = 24; break;
                case 247: mask = 222; break;
                case 248: mask = 226; break;
                case 249: mask = 147; break;
                case 250: mask = 33; break;
                case 251: mask = 224; break;
                case 252: mask = 43; break;
                case 253: mask = 239; break;
                case 254: mask = 250; break;
                default: mask = 240; break;
            }
            int mixed = mixer ^ seed;
            int evenKey = (mixed & 0xff) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                char ch = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        try {
            long seed = 125231759155403L;
            String[] table = new String[28];
            int count = 0;
            String data = "";
            int dataLength = "".length();
            char chunkLength = '7';
            int position = -1;
            int salt = 52;
            boolean secondPart = false;
            // the table is stored as length-prefixed chunks in two parts, each with its own salt
            while (true) {
                position++;
                char[] chars = data.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 37;
                            break;
                        case 1:
                            mask = 110;
                            break;
                        case 2:
                            mask = 31;
                            break;
                        case 3:
                            mask = 62;
                            break;
                        case 4:
                            mask = 71;
                            break;
                        case 5:
                            mask = 86;
                            break;
                        default:
                            mask = 54;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (salt ^ mask));
                    index++;
                } while (index < chars.length);
                table[count++] = new String(chars).intern();
                if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue;
                }
                if (secondPart) {
                    break;
                }
                data = "";
                dataLength = "".length();
                chunkLength = '\u0006';
                position = -1;
                salt = 41;
                secondPart = true;
            }
            encryptedStrings = table;
            decryptedStrings = new String[28];
            LOG = Logger.getInstance(decrypt(897305220 - (char) -22541, 897305220 - (char) -17986, (int) seed));

            Object[] hoursArgs = Invoker.args(1L);
            Method hoursMethod = Invoker.method(-2236852663061696202L, seed);
            long hours;
            try {
                hours = (Long) hoursMethod.invoke(TimeUnit.HOURS, hoursArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            defaultTtl = hours;

            Object[] daysArgs = Invoker.args(2L);
            Method daysMethod = Invoker.method(-2236852663061696202L, seed);
            long days;
            try {
                days = (Long) daysMethod.invoke(TimeUnit.DAYS, daysArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            maxAge = days;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
}
