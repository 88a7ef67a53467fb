package com.intellij.ide.session;

import com.intellij.ide.license.Predicate2;
import com.intellij.ide.license.RemoteContext;
import com.intellij.ide.license.SessionProvider;
import com.intellij.ide.remote.Callback;
import com.intellij.ide.remote.CheckedException;
import com.intellij.ide.remote.Checker;
import com.intellij.ide.remote.ConfigRecord;
import com.intellij.ide.remote.DatedResult;
import com.intellij.ide.remote.DisabledMarker;
import com.intellij.ide.remote.LicenseValidator;
import com.intellij.ide.remote.NameHolder;
import com.intellij.ide.remote.RemoteFileAccessor;
import com.intellij.ide.remote.RemoteFileService;
import com.intellij.ide.remote.SkipException;
import com.intellij.ide.remote.TokenParser;
import com.intellij.ide.remote.ValidationException;
import com.intellij.jba.activity.ActivityEntry;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionInfo implements SessionProvider {

    // Not final: one constructor path leaves it at its default value.
    private int level;

    @Override
    public ActivityEntry createEntry(byte keyHigh, int keyMid, String text, int keyLow) {
        long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
        long nameKey = key ^ 0x3c103feea80aL;
        long entryKey = key ^ 0x4992f9126ca6L;
        try {
            Object context = ReflectionBridge.field(5007233727943513474L, key).get(this);
            Object[] nameArgs = ReflectionBridge.args(nameKey);
            Method nameMethod = ReflectionBridge.method(5122205524056236030L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(context, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new LicenseValidator(entryKey, text, name, (Date) ReflectionBridge.field(5007020074635044687L, key).get(this),
                    (Date) ReflectionBridge.field(5007020074635044687L, key).get(this));
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public ConfigRecord createRecord(String name, long bits, String cardNumber, long dateNumber, String version, int branch, String description, String key, String userId) {
        long recordKey = dateNumber ^ 0x237f424c53b9L;
        return new ConfigRecord((byte) (int) (recordKey >>> 56), name, bits, cardNumber, version, branch, description, key,
                (int) (recordKey << 8 >>> 32), (int) (recordKey << 40 >>> 40), userId);
    }

    @Override
    public RemoteFileService getStore(byte keyHigh, int keyMid, int keyLow) {
        try {
            return (RemoteFileService) ReflectionBridge.field(-8402480264620328504L, (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40)
                    .get(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public int getLevel(long key) {
        try {
            return ReflectionBridge.field(-8309790724012552759L, key).getInt(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private final boolean enabled;
    private final RemoteContext settings;
    private final Date timestamp;

    private final String formattedDate;

    private final RemoteFileService store;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the table of encoded strings read by decode.
    static {
        String[] values = new String[14];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\b';
        int offset = -1;
        outer: while (true) {
            int seed = 43;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int mode = pass;
                int modeCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedValue = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = seedValue;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (mode) {
                                case 0:
                                    values[count++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = values;
                                    decodedStrings = new String[14];
                                    break outer;
                                default:
                                    values[count++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            seed = 68;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mask = seedValue;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] out = target;
                        int slot = index;
                        int xorSeed = mask;
                        char original = target[index];
                        int key;
                        switch (position % 7) {
                            case 0:
                                key = 63;
                                break;
                            case 1:
                                key = 104;
                                break;
                            case 2:
                                key = 30;
                                break;
                            case 3:
                                key = 93;
                                break;
                            case 4:
                                key = 126;
                                break;
                            case 5:
                                key = 24;
                                break;
                            default:
                                key = 108;
                                break;
                        }
                        out[slot] = (char) (original ^ (xorSeed ^ key));
                        position++;
                        if (seedValue != 0) {
                            pending = 1;
                            break;
                        }
                        mask = seedValue;
                        target = buffer;
                        index = seedValue;
                    }
                }
            }
        }
    }

    @Override
    public Predicate2 createPredicate() {
        return object -> {
            try {
                long key = 139826551584641L;
                long validKey = key ^ 0x2f5eac6b9529L;
                long checksKey = key ^ 0x31ca9a5247b1L;
                long nameKey = key ^ 0x773cd9a8191aL;
                long checkKey = key ^ 0x487eaf89deefL;
                int checkHigh = (int) (checkKey >>> 56);
                int checkMid = (int) (checkKey << 8 >>> 32);
                int checkLow = (int) (checkKey << 40 >>> 40);
                long expiryKey = key ^ 0x24a78d6efcc3L;
                long resultKey = key ^ 0xd545f058967L;
                long activeKey = key ^ 0x601ec63e7b5aL;
                long tokenKey = key ^ 0x5fd5adf96033L;
                long userKey = key ^ 0x6b6857a098caL;
                long settingsKey = key ^ 0x738cdaed90c7L;
                long hashKey = key ^ 0x6c2f179f2354L;
                int flag = SessionFlags.secondaryFlag();
                boolean matches;
                markerDone: {
                    notMarker: {
                        CheckedException failure;
                        CheckedException rethrown;
                        markerFailure: {
                            CheckedException caught;
                            markerRethrow: {
                                try {
                                    if (false) {
                                        throw (CheckedException) null;
                                    }
                                    matches = object instanceof DisabledMarker;
                                    if (flag != 0) {
                                        break markerDone;
                                    }
                                    if (!matches) {
                                        break notMarker;
                                    }
                                } catch (CheckedException error) {
                                    try {
                                        throw passThrough(error);
                                    } catch (CheckedException inner) {
                                        caught = inner;
                                        break markerRethrow;
                                    }
                                }
                                try {
                                    boolean valid;
                                    try {
                                        Object[] validArgs = ReflectionBridge.args(validKey);
                                        Method validMethod = ReflectionBridge.method(-649308842826423431L, key);
                                        try {
                                            valid = (Boolean) validMethod.invoke(object, validArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (flag != 0) {
                                            return valid;
                                        }
                                    } catch (CheckedException error) {
                                        caught = error;
                                        break markerRethrow;
                                    }
                                    if (!valid) {
                                        valid = true;
                                        return valid;
                                    }
                                } catch (CheckedException error) {
                                    failure = error;
                                    break markerFailure;
                                }
                                try {
                                    throw new SkipException();
                                } catch (CheckedException error) {
                                    rethrown = error;
                                    throw passThrough(rethrown);
                                }
                            }
                            try {
                                throw passThrough(caught);
                            } catch (CheckedException error) {
                                failure = error;
                            }
                        }
                        try {
                            throw passThrough(failure);
                        } catch (CheckedException error) {
                            rethrown = error;
                        }
                        throw passThrough(rethrown);
                    }
                    matches = object instanceof Callback;
                }
                callbackDone: {
                    notCallback: {
                        try {
                            if (false) {
                                throw (CheckedException) null;
                            }
                            if (flag != 0) {
                                break callbackDone;
                            }
                            if (!matches) {
                                break notCallback;
                            }
                        } catch (CheckedException error) {
                            throw passThrough(error);
                        }
                        Callback callback = (Callback) object;
                        Boolean expected = Boolean.TRUE;
                        Object[] checksArgs = ReflectionBridge.args(checksKey);
                        Method checksMethod = ReflectionBridge.method(-657261076971678542L, key);
                        Object checks;
                        try {
                            checks = checksMethod.invoke(callback, checksArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object context = ReflectionBridge.field(-833993145335470958L, key).get(this);
                        Object[] nameArgs = ReflectionBridge.args(nameKey);
                        Method nameMethod = ReflectionBridge.method(-718902595591278866L, key);
                        String name;
                        try {
                            name = (String) nameMethod.invoke(context, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        NameHolder nameHolder = new NameHolder(name);
                        boolean accepted;
                        acceptedDone: {
                            nameAccepted: {
                                CheckedException failure;
                                try {
                                    Object[] checkArgs = ReflectionBridge.args((byte) checkHigh, checkMid, checkLow, nameHolder);
                                    Method checkMethod = ReflectionBridge.method(-657336771135482560L, key);
                                    Object checkResult;
                                    try {
                                        checkResult = checkMethod.invoke(checks, checkArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    accepted = expected.equals(checkResult);
                                    if (flag != 0) {
                                        break acceptedDone;
                                    }
                                    if (accepted) {
                                        break nameAccepted;
                                    }
                                } catch (CheckedException error) {
                                    try {
                                        throw passThrough(error);
                                    } catch (CheckedException inner) {
                                        failure = inner;
                                        throw passThrough(failure);
                                    }
                                }
                                try {
                                    throw new ValidationException(decode(403695600 + 28834, 403695600 + 14208, (int) key));
                                } catch (CheckedException error) {
                                    failure = error;
                                }
                                throw passThrough(failure);
                            }
                            Object[] validArgs = ReflectionBridge.args(validKey);
                            Method validMethod = ReflectionBridge.method(-649308842826423431L, key);
                            try {
                                accepted = (Boolean) validMethod.invoke(object, validArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        try {
                            if (false) {
                                throw (CheckedException) null;
                            }
                            if (flag != 0) {
                                return accepted;
                            }
                            if (!accepted) {
                                accepted = true;
                                return accepted;
                            }
                        } catch (CheckedException error) {
                            throw passThrough(error);
                        }
                        Boolean blocked = Boolean.TRUE;
                        Object[] restrictionArgs = ReflectionBridge.args(checksKey);
                        Method restrictionMethod = ReflectionBridge.method(-657261076971678542L, key);
                        Object restrictions;
                        try {
                            restrictions = restrictionMethod.invoke(callback, restrictionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Checker checker = new Checker();
                        try {
                            Object[] checkerArgs = ReflectionBridge.args((byte) checkHigh, checkMid, checkLow, checker);
                            Method checkerMethod = ReflectionBridge.method(-657336771135482560L, key);
                            Object checkerResult;
                            try {
                                checkerResult = checkerMethod.invoke(restrictions, checkerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (blocked.equals(checkerResult)) {
                                throw new SkipException();
                            }
                        } catch (CheckedException error) {
                            throw passThrough(error);
                        }
                        Object[] expiryArgs = ReflectionBridge.args(expiryKey);
                        Method expiryMethod = ReflectionBridge.method(-656604580752540822L, key);
                        Date expiry;
                        try {
                            expiry = (Date) expiryMethod.invoke(object, expiryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new DatedResult(resultKey, expiry);
                    }
                    matches = object instanceof ConfigRecord;
                }
                try {
                    if (false) {
                        throw (CheckedException) null;
                    }
                    if (flag != 0) {
                        return matches;
                    }
                    if (!matches) {
                        matches = false;
                        return matches;
                    }
                } catch (CheckedException error) {
                    throw passThrough(error);
                }
                ConfigRecord record = (ConfigRecord) object;
                try {
                    Object[] activeArgs = ReflectionBridge.args(activeKey);
                    Method activeMethod = ReflectionBridge.method(-698481075906082613L, key);
                    try {
                        matches = (Boolean) activeMethod.invoke(record, activeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flag != 0) {
                        return matches;
                    }
                    if (!matches) {
                        matches = false;
                        return matches;
                    }
                } catch (CheckedException error) {
                    throw passThrough(error);
                }
                Object[] tokenArgs = ReflectionBridge.args(tokenKey);
                Method tokenMethod = ReflectionBridge.method(-747972749659630821L, key);
                String token;
                try {
                    token = (String) tokenMethod.invoke(record, tokenArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                TokenParser parser = new TokenParser(token);
                Object[] userArgs = ReflectionBridge.args(userKey);
                Method userMethod = ReflectionBridge.method(-855786786706118646L, key);
                String userName;
                try {
                    userName = (String) userMethod.invoke(parser, userArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                CheckedException failure;
                userDone: {
                    String user;
                    try {
                        if (false) {
                            throw (CheckedException) null;
                        }
                        user = userName;
                        if (flag == 0) {
                            if (user == null) {
                                break userDone;
                            }
                            user = userName;
                        }
                    } catch (CheckedException error) {
                        throw passThrough(error);
                    }
                    try {
                        Object[] settingsArgs = ReflectionBridge.args(settingsKey);
                        Method settingsMethod = ReflectionBridge.method(-833798554739382796L, key);
                        Object settingsValue;
                        try {
                            settingsValue = settingsMethod.invoke(this, settingsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] nameArgs = ReflectionBridge.args(nameKey);
                        Method nameMethod = ReflectionBridge.method(-718902595591278866L, key);
                        Object name;
                        try {
                            name = nameMethod.invoke(settingsValue, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] hashArgs = ReflectionBridge.args(hashKey, name);
                        Method hashMethod = ReflectionBridge.method(-741210231761700701L, key);
                        String expectedUser;
                        try {
                            expectedUser = (String) hashMethod.invoke(null, hashArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        matches = user.equals(expectedUser);
                        if (flag != 0) {
                            return matches;
                        }
                        if (matches) {
                            matches = false;
                            return matches;
                        }
                    } catch (CheckedException error) {
                        try {
                            throw passThrough(error);
                        } catch (CheckedException inner) {
                            failure = inner;
                            throw passThrough(failure);
                        }
                    }
                }
                try {
                    throw new ValidationException(decode(403695600 + 28837, -403695600 - 23435, (int) key));
                } catch (CheckedException error) {
                    failure = error;
                }
                throw passThrough(failure);
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        };
    }

    @Override
    @NotNull
    public Date getTimestamp(byte keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            try {
                Date result = (Date) ReflectionBridge.field(-2757727947876615287L, key).get(this);
                if (result == null) {
                    Object[] reportArgs = ReflectionBridge.args(3);
                    Method reportMethod = ReflectionBridge.method(-2757680204167137661L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public RemoteContext getSettings(long key) {
        try {
            try {
                RemoteContext remoteContext = (RemoteContext) ReflectionBridge.field(7253746678015374421L, key).get(this);
                if (key > 0L && remoteContext == null) {
                    Object[] reportArgs = ReflectionBridge.args(2);
                    Method reportMethod = ReflectionBridge.method(7254155401076935570L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return remoteContext;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean isEnabled(byte keyHigh, int keyMid, int keyLow) {
        try {
            return ReflectionBridge.field(-1998131193142018413L, (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40)
                    .getBoolean(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public SessionInfo(@NotNull PluginDescriptor pluginDescriptor, @Nullable long productVersion, @Nullable @NotNull String application, @NotNull File store) {
        try {
            long sourceKey = productVersion ^ 0x65fc1b2122d5L;
            long versionKey = productVersion ^ 0x220f94474186L;
            long lookupKey = productVersion ^ 0x34d765d72f33L;
            int lookupHigh = (int) (lookupKey >>> 56);
            int lookupMid = (int) (lookupKey << 8 >>> 32);
            int lookupLow = (int) (lookupKey << 40 >>> 40);
            long dateKey = productVersion ^ 0x6e6aa2fde30bL;
            long enabledKey = productVersion ^ 0x2735dea5ca8bL;
            long levelKey = productVersion ^ 0xff82862ed05L;
            int levelHigh = (int) (levelKey >>> 56);
            int levelMid = (int) (levelKey << 8 >>> 32);
            int levelLow = (int) (levelKey << 40 >>> 40);
            long fallbackKey = productVersion ^ 0x361d48caed0bL;
            long nameKey = productVersion ^ 0x15de5df0ec74L;
            long storeKey = productVersion ^ 0x1ccf8ac47550L;
            int flag = SessionFlags.primaryFlag();
            if (pluginDescriptor == null) {
                reportNull(0);
            }
            if (store == null) {
                reportNull(1);
            }
            Object[] sourceArgs = ReflectionBridge.args(sourceKey);
            Method sourceMethod = ReflectionBridge.method(219827193863801484L, productVersion);
            Object source;
            try {
                source = sourceMethod.invoke(pluginDescriptor, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] versionArgs = ReflectionBridge.args(versionKey);
            Method versionMethod = ReflectionBridge.method(73145697964586852L, productVersion);
            Object versionValue;
            try {
                versionValue = versionMethod.invoke(pluginDescriptor, versionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = ReflectionBridge.args(source, (byte) lookupHigh, versionValue, lookupMid, lookupLow);
            Method contextMethod = ReflectionBridge.method(113247698676587624L, productVersion);
            RemoteContext context;
            try {
                context = (RemoteContext) contextMethod.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            settings = context;
            Object[] dateArgs = ReflectionBridge.args(dateKey);
            Method dateMethod = ReflectionBridge.method(72637388023377101L, productVersion);
            Date date;
            try {
                date = (Date) dateMethod.invoke(pluginDescriptor, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date effectiveDate;
            dateChosen: {
                try {
                    effectiveDate = date;
                    if (flag == 0) {
                        break dateChosen;
                    }
                } catch (Throwable e) {
                    throw passThrough(e);
                }
                effectiveDate = effectiveDate != null ? date : new Date();
            }
            String formatted;
            try {
                timestamp = effectiveDate;
                formatted = date != null
                        ? new SimpleDateFormat(decode(-1672977480 - -19015, 1672977480 - 17057, (int) productVersion), Locale.US)
                        .format(date) : "";
            } catch (Throwable e) {
                throw passThrough(e);
            }
            formattedDate = formatted;
            Object[] enabledArgs = ReflectionBridge.args(enabledKey);
            Method enabledMethod = ReflectionBridge.method(219899591097160112L, productVersion);
            boolean enabledValue;
            try {
                enabledValue = (Boolean) enabledMethod.invoke(pluginDescriptor, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            enabled = enabledValue;
            Object[] levelArgs = ReflectionBridge.args((byte) levelHigh, levelMid, levelLow);
            Method levelMethod = ReflectionBridge.method(72707670986049748L, productVersion);
            int levelValue;
            try {
                levelValue = (Integer) levelMethod.invoke(pluginDescriptor, levelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            levelAssigned: {
                levelKnown: {
                    try {
                        int check = flag;
                        if (productVersion >= 0L) {
                            if (check == 0) {
                                break levelAssigned;
                            }
                            check = levelValue;
                        }
                        if (check != 0) {
                            break levelKnown;
                        }
                    } catch (Throwable e) {
                        throw passThrough(e);
                    }
                    try {
                        Object[] fallbackArgs = ReflectionBridge.args(fallbackKey, ReflectionBridge.field(72809611165524785L, productVersion).get(this));
                        Method fallbackMethod = ReflectionBridge.method(216457377286553725L, productVersion);
                        try {
                            levelValue = (Integer) fallbackMethod.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable e) {
                        // a failed fallback keeps the level read from the descriptor
                    }
                }
                level = levelValue;
            }
            Object contextValue = ReflectionBridge.field(73022165031834108L, productVersion).get(this);
            Object[] nameArgs = ReflectionBridge.args(nameKey);
            Method nameMethod = ReflectionBridge.method(246452264874810240L, productVersion);
            String name;
            try {
                name = (String) nameMethod.invoke(contextValue, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String absolutePath = new File(store,
                    decode(-1672977480 - -19014, 1672977480 - 13596, (int) productVersion) + name
                    + decode(-1672977480 - -19013, -1672977480 - -32265, (int) productVersion)).getAbsolutePath();
            this.store = new RemoteFileAccessor((RemoteContext) ReflectionBridge.field(73022165031834108L, productVersion).get(this),
                    (Date) ReflectionBridge.field(72809611165524785L, productVersion).get(this), storeKey,
                    (Date) ReflectionBridge.field(72809611165524785L, productVersion).get(this), application, absolutePath, absolutePath);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Builds and throws the exception for a null argument or null result in the given slot.
    private static void reportNull(int index) {
        try {
            long key = 140468280339776L;
            int flag = SessionFlags.secondaryFlag();
            String format;
            formatChosen: {
                try {
                    switch (index) {
                        case 2:
                        case 3:
                            break;
                        default:
                            format = decode(-1374924300 - 20383, 1374924300 - 7607, (int) key);
                            break formatChosen;
                    }
                } catch (IllegalArgumentException error) {
                    throw passThrough(error);
                }
                format = decode(-1374924300 - 20382, 1374924300 - 4613, (int) key);
            }
            int size;
            sizeChosen: {
                IllegalArgumentException failure;
                try {
                    size = index;
                    if (flag != 0) {
                        break sizeChosen;
                    }
                    switch (size) {
                        case 2:
                        case 3:
                            size = 2;
                            break sizeChosen;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException error) {
                    try {
                        throw passThrough(error);
                    } catch (IllegalArgumentException inner) {
                        failure = inner;
                        throw passThrough(failure);
                    }
                }
                try {
                    size = 3;
                    break sizeChosen;
                } catch (IllegalArgumentException error) {
                    failure = error;
                }
                throw passThrough(failure);
            }
            Object[] formatArgs;
            firstDone: {
                IllegalArgumentException failure;
                stateFirst: {
                    IllegalArgumentException pending;
                    pendingFirst: {
                        parameterFirst: {
                            IllegalArgumentException caught;
                            caughtFirst: {
                                try {
                                    formatArgs = new Object[size];
                                    if (flag != 0) {
                                        break firstDone;
                                    }
                                    switch (index) {
                                        case 1:
                                            break parameterFirst;
                                        case 2:
                                        case 3:
                                            break stateFirst;
                                        default:
                                            break;
                                    }
                                } catch (IllegalArgumentException error) {
                                    try {
                                        throw passThrough(error);
                                    } catch (IllegalArgumentException inner) {
                                        caught = inner;
                                        break caughtFirst;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[0] = decode(-1374924300 - 20381, 1374924300 - 3964, (int) key);
                                        if (flag != 0) {
                                            break parameterFirst;
                                        }
                                        break firstDone;
                                    } catch (IllegalArgumentException error) {
                                        caught = error;
                                    }
                                } catch (IllegalArgumentException error) {
                                    pending = error;
                                    break pendingFirst;
                                }
                            }
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException error) {
                                pending = error;
                                break pendingFirst;
                            }
                        }
                        try {
                            try {
                                formatArgs[0] = decode(-1374924300 - 20380, -1374924300 - 8211, (int) key);
                                if (flag != 0) {
                                    break stateFirst;
                                }
                                break firstDone;
                            } catch (IllegalArgumentException error) {
                                pending = error;
                            }
                        } catch (IllegalArgumentException error) {
                            failure = error;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        throw passThrough(pending);
                    } catch (IllegalArgumentException error) {
                        failure = error;
                        throw passThrough(failure);
                    }
                }
                try {
                    formatArgs[0] = decode(-1374924300 - 20379, -1374924300 - 7707, (int) key);
                    break firstDone;
                } catch (IllegalArgumentException error) {
                    failure = error;
                }
                throw passThrough(failure);
            }
            secondDone: {
                IllegalArgumentException failure;
                stateSecond: {
                    IllegalArgumentException pending;
                    pendingSecond: {
                        try {
                            switch (index) {
                                case 2:
                                    break;
                                case 3:
                                    break stateSecond;
                                default:
                                    formatArgs[1] = decode(-1374924300 - 20378, -1374924300 - 8093, (int) key);
                                    if (flag != 0) {
                                        break;
                                    }
                                    break secondDone;
                            }
                        } catch (IllegalArgumentException error) {
                            try {
                                throw passThrough(error);
                            } catch (IllegalArgumentException inner) {
                                pending = inner;
                                break pendingSecond;
                            }
                        }
                        try {
                            try {
                                formatArgs[1] = decode(-1374924300 - 20377, -1374924300 - 13851, (int) key);
                                if (flag != 0) {
                                    break stateSecond;
                                }
                                break secondDone;
                            } catch (IllegalArgumentException error) {
                                pending = error;
                            }
                        } catch (IllegalArgumentException error) {
                            failure = error;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        throw passThrough(pending);
                    } catch (IllegalArgumentException error) {
                        failure = error;
                        throw passThrough(failure);
                    }
                }
                try {
                    formatArgs[1] = decode(-1374924300 - 20376, 1374924300 + 18062, (int) key);
                    break secondDone;
                } catch (IllegalArgumentException error) {
                    failure = error;
                }
                throw passThrough(failure);
            }
            try {
                switch (index) {
                    case 2:
                    case 3:
                        break;
                    default:
                        formatArgs[2] = decode(-1374924300 - 20375, -1374924300 - -11389, (int) key);
                        break;
                }
            } catch (IllegalArgumentException error) {
                try {
                    throw passThrough(error);
                } catch (IllegalArgumentException inner) {
                    throw passThrough(inner);
                }
            }
            RuntimeException exception;
            exceptionBuilt: {
                String message;
                try {
                    message = String.format(format, formatArgs);
                    switch (index) {
                        case 2:
                        case 3:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break exceptionBuilt;
                    }
                } catch (IllegalArgumentException error) {
                    throw passThrough(error);
                }
                exception = new IllegalStateException(message);
            }
            throw exception;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static Throwable passThrough(Throwable e) {
        return e;
    }

    // Decodes the string selected by id and key once and caches the result.
    private static String decode(int id, int salt, int key) {
        int index = (id ^ key ^ 0xffffaf10) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 96;
                    break;
                case 1:
                    shift = 175;
                    break;
                case 2:
                    shift = 159;
                    break;
                case 3:
                    shift = 45;
                    break;
                case 4:
                    shift = 55;
                    break;
                case 5:
                    shift = 198;
                    break;
                case 6:
                    shift = 22;
                    break;
                case 7:
                    shift = 115;
                    break;
                case 8:
                    shift = 27;
                    break;
                case 9:
                    shift = 226;
                    break;
                case 10:
                    shift = 60;
                    break;
                case 11:
                    shift = 93;
                    break;
                case 12:
                    shift = 208;
                    break;
                case 13:
                    shift = 149;
                    break;
                case 14:
                    shift = 48;
                    break;
                case 15:
                    shift = 20;
                    break;
                case 16:
                    shift = 79;
                    break;
                case 17:
                    shift = 223;
                    break;
                case 18:
                    shift = 92;
                    break;
                case 19:
                    shift = 23;
                    break;
                case 20:
                    shift = 244;
                    break;
                case 21:
                    shift = 210;
                    break;
                case 22:
                    shift = 203;
                    break;
                case 23:
                    shift = 225;
                    break;
                case 24:
                    shift = 240;
                    break;
                case 25:
                    shift = 112;
                    break;
                case 26:
                    shift = 167;
                    break;
                case 27:
                    shift = 84;
                    break;
                case 28:
                    shift = 151;
                    break;
                case 29:
                    shift = 72;
                    break;
                case 30:
                    shift = 246;
                    break;
                case 31:
                    shift = 227;
                    break;
                case 32:
                    shift = 78;
                    break;
                case 33:
                    shift = 176;
                    break;
                case 34:
                    shift = 220;
                    break;
                case 35:
                    shift = 46;
                    break;
                case 36:
                    shift = 49;
                    break;
                case 37:
                    shift = 205;
                    break;
                case 38:
                    shift = 183;
                    break;
                case 39:
                    shift = 142;
                    break;
                case 40:
                    shift = 164;
                    break;
                case 41:
                    shift = 222;
                    break;
                case 42:
                    shift = 245;
                    break;
                case 43:
                    shift = 82;
                    break;
                case 44:
                    shift = 47;
                    break;
                case 45:
                    shift = 24;
                    break;
                case 46:
                    shift = 243;
                    break;
                case 47:
                    shift = 54;
                    break;
                case 48:
                    shift = 158;
                    break;
                case 49:
                    shift = 189;
                    break;
                case 50:
                    shift = 56;
                    break;
                case 51:
                    shift = 213;
                    break;
                case 52:
                    shift = 188;
                    break;
                case 53:
                    shift = 101;
                    break;
                case 54:
                    shift = 165;
                    break;
                case 55:
                    shift = 160;
                    break;
                case 56:
                    shift = 137;
                    break;
                case 57:
                    shift = 13;
                    break;
                case 58:
                    shift = 113;
                    break;
                case 59:
                    shift = 111;
                    break;
                case 60:
                    shift = 102;
                    break;
                case 61:
                    shift = 0;
                    break;
                case 62:
                    shift = 252;
                    break;
                case 63:
                    shift = 215;
                    break;
                case 64:
                    shift = 238;
                    break;
                case 65:
                    shift = 234;
                    break;
                case 66:
                    shift = 18;
                    break;
                case 67:
                    shift = 250;
                    break;
                case 68:
                    shift = 217;
                    break;
                case 69:
                    shift = 83;
                    break;
                case 70:
                    shift = 229;
                    break;
                case 71:
                    shift = 187;
                    break;
                case 72:
                    shift = 41;
                    break;
                case 73:
                    shift = 73;
                    break;
                case 74:
                    shift = 61;
                    break;
                case 75:
                    shift = 219;
                    break;
                case 76:
                    shift = 193;
                    break;
                case 77:
                    shift = 108;
                    break;
                case 78:
                    shift = 120;
                    break;
                case 79:
                    shift = 254;
                    break;
                case 80:
                    shift = 10;
                    break;
                case 81:
                    shift = 21;
                    break;
                case 82:
                    shift = 119;
                    break;
                case 83:
                    shift = 109;
                    break;
                case 84:
                    shift = 212;
                    break;
                case 85:
                    shift = 64;
                    break;
                case 86:
                    shift = 144;
                    break;
                case 87:
                    shift = 170;
                    break;
                case 88:
                    shift = 39;
                    break;
                case 89:
                    shift = 185;
                    break;
                case 90:
                    shift = 33;
                    break;
                case 91:
                    shift = 192;
                    break;
                case 92:
                    shift = 35;
                    break;
                case 93:
                    shift = 174;
                    break;
                case 94:
                    shift = 231;
                    break;
                case 95:
                    shift = 90;
                    break;
                case 96:
                    shift = 86;
                    break;
                case 97:
                    shift = 197;
                    break;
                case 98:
                    shift = 97;
                    break;
                case 99:
                    shift = 121;
                    break;
                case 100:
                    shift = 57;
                    break;
                case 101:
                    shift = 147;
                    break;
                case 102:
                    shift = 161;
                    break;
                case 103:
                    shift = 156;
                    break;
                case 104:
                    shift = 138;
                    break;
                case 105:
                    shift = 199;
                    break;
                case 106:
                    shift = 77;
                    break;
                case 107:
                    shift = 153;
                    break;
                case 108:
                    shift = 201;
                    break;
                case 109:
                    shift = 69;
                    break;
                case 110:
                    shift = 11;
                    break;
                case 111:
                    shift = 241;
                    break;
                case 112:
                    shift = 247;
                    break;
                case 113:
                    shift = 184;
                    break;
                case 114:
                    shift = 131;
                    break;
                case 115:
                    shift = 34;
                    break;
                case 116:
                    shift = 52;
                    break;
                case 117:
                    shift = 44;
                    break;
                case 118:
                    shift = 110;
                    break;
                case 119:
                    shift = 124;
                    break;
                case 120:
                    shift = 51;
                    break;
                case 121:
                    shift = 19;
                    break;
                case 122:
                    shift = 25;
                    break;
                case 123:
                    shift = 253;
                    break;
                case 124:
                    shift = 196;
                    break;
                case 125:
                    shift = 2;
                    break;
                case 126:
                    shift = 28;
                    break;
                case 127:
                    shift = 134;
                    break;
                case 128:
                    shift = 127;
                    break;
                case 129:
                    shift = 180;
                    break;
                case 130:
                    shift = 235;
                    break;
                case 131:
                    shift = 150;
                    break;
                case 132:
                    shift = 91;
                    break;
                case 133:
                    shift = 132;
                    break;
                case 134:
                    shift = 68;
                    break;
                case 135:
                    shift = 118;
                    break;
                case 136:
                    shift = 146;
                    break;
                case 137:
                    shift = 135;
                    break;
                case 138:
                    shift = 94;
                    break;
                case 139:
                    shift = 12;
                    break;
                case 140:
                    shift = 99;
                    break;
                case 141:
                    shift = 214;
                    break;
                case 142:
                    shift = 59;
                    break;
                case 143:
                    shift = 179;
                    break;
                case 144:
                    shift = 141;
                    break;
                case 145:
                    shift = 202;
                    break;
                case 146:
                    shift = 62;
                    break;
                case 147:
                    shift = 155;
                    break;
                case 148:
                    shift = 43;
                    break;
                case 149:
                    shift = 32;
                    break;
                case 150:
                    shift = 211;
                    break;
                case 151:
                    shift = 249;
                    break;
                case 152:
                    shift = 232;
                    break;
                case 153:
                    shift = 228;
                    break;
                case 154:
                    shift = 221;
                    break;
                case 155:
                    shift = 139;
                    break;
                case 156:
                    shift = 154;
                    break;
                case 157:
                    shift = 117;
                    break;
                case 158:
                    shift = 88;
                    break;
                case 159:
                    shift = 106;
                    break;
                case 160:
                    shift = 157;
                    break;
                case 161:
                    shift = 128;
                    break;
                case 162:
                    shift = 42;
                    break;
                case 163:
                    shift = 136;
                    break;
                case 164:
                    shift = 145;
                    break;
                case 165:
                    shift = 1;
                    break;
                case 166:
                    shift = 125;
                    break;
                case 167:
                    shift = 148;
                    break;
                case 168:
                    shift = 133;
                    break;
                case 169:
                    shift = 191;
                    break;
                case 170:
                    shift = 66;
                    break;
                case 171:
                    shift = 114;
                    break;
                case 172:
                    shift = 63;
                    break;
                case 173:
                    shift = 95;
                    break;
                case 174:
                    shift = 17;
                    break;
                case 175:
                    shift = 216;
                    break;
                case 176:
                    shift = 207;
                    break;
                case 177:
                    shift = 236;
                    break;
                case 178:
                    shift = 200;
                    break;
                case 179:
                    shift = 71;
                    break;
                case 180:
                    shift = 70;
                    break;
                case 181:
                    shift = 251;
                    break;
                case 182:
                    shift = 81;
                    break;
                case 183:
                    shift = 209;
                    break;
                case 184:
                    shift = 6;
                    break;
                case 185:
                    shift = 80;
                    break;
                case 186:
                    shift = 7;
                    break;
                case 187:
                    shift = 5;
                    break;
                case 188:
                    shift = 4;
                    break;
                case 189:
                    shift = 162;
                    break;
                case 190:
                    shift = 143;
                    break;
                case 191:
                    shift = 75;
                    break;
                case 192:
                    shift = 195;
                    break;
                case 193:
                    shift = 171;
                    break;
                case 194:
                    shift = 163;
                    break;
                case 195:
                    shift = 186;
                    break;
                case 196:
                    shift = 100;
                    break;
                case 197:
                    shift = 14;
                    break;
                case 198:
                    shift = 126;
                    break;
                case 199:
                    shift = 123;
                    break;
                case 200:
                    shift = 53;
                    break;
                case 201:
                    shift = 242;
                    break;
                case 202:
                    shift = 178;
                    break;
                case 203:
                    shift = 181;
                    break;
                case 204:
                    shift = 107;
                    break;
                case 205:
                    shift = 67;
                    break;
                case 206:
                    shift = 85;
                    break;
                case 207:
                    shift = 8;
                    break;
                case 208:
                    shift = 36;
                    break;
                case 209:
                    shift = 166;
                    break;
                case 210:
                    shift = 89;
                    break;
                case 211:
                    shift = 3;
                    break;
                case 212:
                    shift = 104;
                    break;
                case 213:
                    shift = 105;
                    break;
                case 214:
                    shift = 65;
                    break;
                case 215:
                    shift = 16;
                    break;
                case 216:
                    shift = 172;
                    break;
                case 217:
                    shift = 116;
                    break;
                case 218:
                    shift = 30;
                    break;
                case 219:
                    shift = 248;
                    break;
                case 220:
                    shift = 130;
                    break;
                case 221:
                    shift = 233;
                    break;
                case 222:
                    shift = 169;
                    break;
                case 223:
                    shift = 98;
                    break;
                case 224:
                    shift = 37;
                    break;
                case 225:
                    shift = 177;
                    break;
                case 226:
                    shift = 31;
                    break;
                case 227:
                    shift = 26;
                    break;
                case 228:
                    shift = 206;
                    break;
                case 229:
                    shift = 194;
                    break;
                case 230:
                    shift = 218;
                    break;
                case 231:
                    shift = 190;
                    break;
                case 232:
                    shift = 38;
                    break;
                case 233:
                    shift = 255;
                    break;
                case 234:
                    shift = 122;
                    break;
                case 235:
                    shift = 129;
                    break;
                case 236:
                    shift = 239;
                    break;
                case 237:
                    shift = 230;
                    break;
                case 238:
                    shift = 87;
                    break;
                case 239:
                    shift = 40;
                    break;
                case 240:
                    shift = 237;
                    break;
                case 241:
                    shift = 173;
                    break;
                case 242:
                    shift = 9;
                    break;
                case 243:
                    shift = 50;
                    break;
                case 244:
                    shift = 224;
                    break;
                case 245:
                    shift = 15;
                    break;
                case 246:
                    shift = 74;
                    break;
                case 247:
                    shift = 204;
                    break;
                case 248:
                    shift = 168;
                    break;
                case 249:
                    shift = 140;
                    break;
                case 250:
                    shift = 182;
                    break;
                case 251:
                    shift = 58;
                    break;
                case 252:
                    shift = 103;
                    break;
                case 253:
                    shift = 76;
                    break;
                case 254:
                    shift = 152;
                    break;
                default:
                    shift = 29;
                    break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int slot = position;
                char original = chars[slot];
                if (parity == 0) {
                    chars[slot] = (char) (original ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[slot] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
