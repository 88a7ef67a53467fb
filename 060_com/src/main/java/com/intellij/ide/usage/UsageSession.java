package com.intellij.ide.usage;

import com.intellij.ide.assets.StatsTracker;
import com.intellij.ide.assets.BuildInfoRecord;
import com.intellij.ide.assets.LicenseChecker;
import com.intellij.ide.assets.DateHolder;
import com.intellij.ide.assets.BuildMismatchException;
import com.intellij.ide.assets.SkipException;
import com.intellij.ide.assets.ActionEvent2;
import com.intellij.ide.assets.EmptyCriteria;
import com.intellij.ide.assets.StringCompare;
import com.intellij.ide.assets.DatedDescriptor;
import com.intellij.ide.assets.AssetRecord;
import com.intellij.ide.usage.assets.ReflectionHelper;
import com.intellij.ide.assets.StringResolver;
import com.intellij.ide.usage.RecordFilter;
import com.intellij.ide.usage.UsageContext;
import com.intellij.ide.usage.SessionSettings;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.records.snapshot.ActionResult;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UsageSession implements UsageContext {
    private final SessionSettings tracker;
    private final Date date;
    private final int limit;
    private final StatsTracker sink;
    private final String dateText;
    private final boolean enabled;
    private final boolean developedByJetBrains;
    private static final String[] encrypted;
    private static final String[] decrypted;

    // Decodes the encrypted string table used by decrypt()
    static {
        String[] table = new String[14];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\b';
        int offset = -1;
        int mask = 46;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int salt;
                switch (position % 7) {
                    case 0:
                        salt = 77;
                        break;
                    case 1:
                        salt = 45;
                        break;
                    case 2:
                        salt = 3;
                        break;
                    case 3:
                        salt = 6;
                        break;
                    case 4:
                        salt = 5;
                        break;
                    case 5:
                        salt = 24;
                        break;
                    default:
                        salt = 51;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (mask ^ salt));
                position++;
            } while (position < chars.length);
            table[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0015';
            offset = -1;
            mask = 53;
            lastPart = true;
        }
        encrypted = table;
        decrypted = new String[14];
    }

    public UsageSession(@NotNull PluginSource pluginDescriptor, @Nullable long objectId, @Nullable @NotNull String objectTypeName, @NotNull File recordsDir) {
        try {
            long firstValueKey = objectId ^ 0x494038a42e6L;
            long secondValueKey = objectId ^ 0x73421577749L;
            long settingsKey = objectId ^ 0x2a93119e1ccbL;
            int settingsKeyHigh = (int) (settingsKey >>> 32);
            int settingsKeyMid = (int) (settingsKey << 32 >>> 48);
            int settingsKeyLow = (int) (settingsKey << 48 >>> 48);
            long dateKey = objectId ^ 0xb932bab2645L;
            int dateKeyHigh = (int) (dateKey >>> 32);
            int dateKeyMid = (int) (dateKey << 32 >>> 48);
            int dateKeyLow = (int) (dateKey << 48 >>> 48);
            long enabledKey = objectId ^ 0x5f5c875e5d88L;
            int enabledKeyHigh = (int) (enabledKey >>> 32);
            int enabledKeyMid = (int) (enabledKey << 32 >>> 48);
            int enabledKeyLow = (int) (enabledKey << 48 >>> 48);
            long vendorKey = objectId ^ 0x93847a09534L;
            int vendorKeyHigh = (int) (vendorKey >>> 32);
            int vendorKeyMid = (int) (vendorKey << 32 >>> 48);
            int vendorKeyLow = (int) (vendorKey << 48 >>> 48);
            long countKey = objectId ^ 0x189d4c3aed3L;
            long defaultCountKey = objectId ^ 0x93a74312a3bL;
            int defaultCountKeyHigh = (int) (defaultCountKey >>> 32);
            int defaultCountKeyMid = (int) (defaultCountKey << 32 >>> 48);
            int defaultCountKeyLow = (int) (defaultCountKey << 48 >>> 48);
            long nameKey = objectId ^ 0x4cde9464b89L;
            long recordKey = objectId ^ 0xb3ef294007eL;
            String[] flags = FlowGuard.flags();
            if (pluginDescriptor == null) {
                reportNull(0);
            }
            if (recordsDir == null) {
                reportNull(1);
            }
            Object[] firstValueArgs = ReflectionHelper.args(firstValueKey);
            Method firstValueGetter = ReflectionHelper.method(5904186839325149481L, objectId);
            Object firstValue;
            try {
                firstValue = firstValueGetter.invoke(pluginDescriptor, firstValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondValueArgs = ReflectionHelper.args(secondValueKey);
            Method secondValueGetter = ReflectionHelper.method(6057455633254890656L, objectId);
            Object secondValue;
            try {
                secondValue = secondValueGetter.invoke(pluginDescriptor, secondValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] settingsArgs = ReflectionHelper.args(settingsKeyHigh, firstValue, secondValue, (char) settingsKeyMid, (char) settingsKeyLow);
            Method settingsFactory = ReflectionHelper.method(6049229552213988356L, objectId);
            SessionSettings settings;
            try {
                settings = (SessionSettings) settingsFactory.invoke(null, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            tracker = settings;
            Object[] dateArgs = ReflectionHelper.args(dateKeyHigh, (char) dateKeyMid, (char) dateKeyLow);
            Method dateGetter = ReflectionHelper.method(6057549706427322336L, objectId);
            Date zoneDate;
            try {
                zoneDate = (Date) dateGetter.invoke(pluginDescriptor, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date date = zoneDate;
            if (flags == null) {
                date = date != null ? zoneDate : new Date();
            }
            this.date = date;
            this.dateText = zoneDate != null
                    ? new SimpleDateFormat(decrypt(-1277539290 + -(char) -23696, -1277539290 + -(char) -31450, (int) objectId),
                    Locale.US).format(zoneDate) : "";
            Object[] enabledArgs = ReflectionHelper.args(enabledKeyHigh, (char) enabledKeyMid, (char) enabledKeyLow);
            Method enabledGetter = ReflectionHelper.method(5902861845702503409L, objectId);
            boolean enabledValue;
            try {
                enabledValue = (Boolean) enabledGetter.invoke(pluginDescriptor, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.enabled = enabledValue;
            Object[] vendorArgs = ReflectionHelper.args(vendorKeyHigh, (char) vendorKeyMid, (char) vendorKeyLow);
            Method vendorGetter = ReflectionHelper.method(6060421517900828236L, objectId);
            String vendor;
            try {
                vendor = (String) vendorGetter.invoke(pluginDescriptor, vendorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.developedByJetBrains = PluginManagerCore.isDevelopedByJetBrains(vendor);
            Object[] countArgs = ReflectionHelper.args(countKey);
            Method countGetter = ReflectionHelper.method(6057620229901224633L, objectId);
            int count;
            try {
                count = (Integer) countGetter.invoke(pluginDescriptor, countArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                if (count == 0) {
                    try {
                        Object[] defaultCountArgs = ReflectionHelper.args(defaultCountKeyHigh, (char) defaultCountKeyMid, (char) defaultCountKeyLow,
                                ReflectionHelper.field(6059313843019679001L, objectId).get(this));
                        Method defaultCountLookup = ReflectionHelper.method(5929783705790485876L, objectId);
                        try {
                            count = (Integer) defaultCountLookup.invoke(null, defaultCountArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable ignored) {
                    }
                }
                this.limit = count;
            } else {
                // the limit keeps its default value on this path
                this.limit = 0;
            }
            Object settingsObject = ReflectionHelper.field(6057876961846930712L, objectId).get(this);
            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method nameGetter = ReflectionHelper.method(5897101909102350054L, objectId);
            String settingsName;
            try {
                settingsName = (String) nameGetter.invoke(settingsObject, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String recordPath = new File(recordsDir,
                    decrypt(-1277539290 + -(char) -23697, 1277539290 + (char) -21969, (int) objectId) + settingsName
                    + decrypt(-1277539290 + -(char) -23694, 1277539290 + (char) -20327, (int) objectId)).getAbsolutePath();
            this.sink = new AssetRecord(
                    (SessionSettings) ReflectionHelper.field(6057876961846930712L, objectId).get(this),
                    (Date) ReflectionHelper.field(6059313843019679001L, objectId).get(this),
                    recordKey,
                    (Date) ReflectionHelper.field(6059313843019679001L, objectId).get(this),
                    objectTypeName,
                    recordPath, recordPath
            );
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean isFlagSet(int dialogId, char user, char label) {
        long key = 0L;
        key |= (long) dialogId << 32;
        key |= (long) user << 48 >>> 32;
        key |= (long) label << 48 >>> 48;
        try {
            return ReflectionHelper.field(-4602409835483659710L, key).getBoolean(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean isActive(long id) {
        try {
            return ReflectionHelper.field(3379849691642915146L, id).getBoolean(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public ActionResult createSnapshot(int nameStringId, String text, char x, char y) {
        long key = 0L;
        key |= (long) nameStringId << 32;
        key |= (long) x << 48 >>> 32;
        key |= (long) y << 48 >>> 48;
        long nameKey = key ^ 0x577a65fb2892L;
        long snapshotKey = key ^ 0x179d5f555c58L;
        int snapshotKeyHigh = (int) (snapshotKey >>> 32);
        int snapshotKeyMid = (int) (snapshotKey << 32 >>> 48);
        int snapshotKeyLow = (int) (snapshotKey << 48 >>> 48);
        try {
            Object settingsObject = ReflectionHelper.field(3966181123135229443L, key).get(this);
            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method nameGetter = ReflectionHelper.method(3660834164102376957L, key);
            String settingsName;
            try {
                settingsName = (String) nameGetter.invoke(settingsObject, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new LicenseChecker(text, settingsName, (Date) ReflectionHelper.field(3966635951181456898L, key).get(this), snapshotKeyHigh,
                    (Date) ReflectionHelper.field(3966635951181456898L, key).get(this), (char) snapshotKeyMid, (char) snapshotKeyLow);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public BuildInfoRecord createRecord(String user, long timestamp, String type, String content, int count, String elementName, long pluginId,
                                        String resolveComputable, String resolvePath) {
        return new BuildInfoRecord(user, timestamp, type, content, count, pluginId ^ 0x57d433ce4e95L, elementName,
                resolveComputable, resolvePath);
    }

    @Override
    public RecordFilter createFilter() {
        return descriptor -> {
            try {
                long key = 90089945771173L;
                long checkKey = key ^ 0x4e66caa9ee40L;
                int checkKeyHigh = (int) (checkKey >>> 32);
                int checkKeyMid = (int) (checkKey << 32 >>> 48);
                int checkKeyLow = (int) (checkKey << 48 >>> 48);
                long matcherKey = key ^ 0xa60171d5d38L;
                long nameKey = key ^ 0x765f16573777L;
                long matchKey = key ^ 0x34e637717450L;
                int matchKeyHigh = (int) (matchKey >>> 32);
                int matchKeyMid = (int) (matchKey << 32 >>> 48);
                int matchKeyLow = (int) (matchKey << 48 >>> 48);
                long dateKey = key ^ 0x1685752c7e0cL;
                int dateKeyHigh = (int) (dateKey >>> 32);
                int dateKeyMid = (int) (dateKey << 32 >>> 48);
                int dateKeyLow = (int) (dateKey << 48 >>> 48);
                long failureKey = key ^ 0x6ace3cf3fb1eL;
                long validKey = key ^ 0x6bcefe174923L;
                long valueKey = key ^ 0x753f44dd6918L;
                int valueKeyHigh = (int) (valueKey >>> 32);
                int valueKeyMid = (int) (valueKey << 32 >>> 48);
                int valueKeyLow = (int) (valueKey << 48 >>> 48);
                long resolvedKey = key ^ 0xf1533e0e0dcL;
                long settingsKey = key ^ 0x4d4d544df53aL;
                long encodeKey = key ^ 0x75ccb78377caL;
                String[] flags = FlowGuard.flags();
                boolean matches = descriptor instanceof DateHolder;
                if (flags == null) {
                    if (matches) {
                        Object[] checkArgs = ReflectionHelper.args(checkKeyHigh, (char) checkKeyMid, (char) checkKeyLow);
                        Method check = ReflectionHelper.method(3248511360194290235L, key);
                        boolean checked;
                        try {
                            checked = (Boolean) check.invoke(descriptor, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flags != null) {
                            return checked;
                        }
                        if (!checked) {
                            return true;
                        }
                        throw new SkipException();
                    }
                    matches = descriptor instanceof ActionEvent2;
                    if (matches) {
                        ActionEvent2 event = (ActionEvent2) descriptor;
                        Object[] matcherArgs = ReflectionHelper.args(matcherKey);
                        Method matcherGetter = ReflectionHelper.method(3244601050727041806L, key);
                        Object matcher;
                        try {
                            matcher = matcherGetter.invoke(event, matcherArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object settingsObject = ReflectionHelper.field(2949740738687652326L, key).get(this);
                        Object[] nameArgs = ReflectionHelper.args(nameKey);
                        Method nameGetter = ReflectionHelper.method(3254066663733309976L, key);
                        String settingsName;
                        try {
                            settingsName = (String) nameGetter.invoke(settingsObject, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] matchArgs = ReflectionHelper.args(new StringCompare(settingsName), matchKeyHigh, (char) matchKeyMid, (char) matchKeyLow);
                        Method match = ReflectionHelper.method(3244816491739042604L, key);
                        Object matchResult;
                        try {
                            matchResult = match.invoke(matcher, matchArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        boolean visible = Boolean.TRUE.equals(matchResult);
                        if (flags == null) {
                            if (!visible) {
                                throw new BuildMismatchException(decrypt(1288287030 - (char) -8469, 1288155960 + (char) -230, (int) key));
                            }
                            Object[] checkArgs = ReflectionHelper.args(checkKeyHigh, (char) checkKeyMid, (char) checkKeyLow);
                            Method check = ReflectionHelper.method(3248511360194290235L, key);
                            try {
                                visible = (Boolean) check.invoke(descriptor, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (flags != null) {
                            return visible;
                        }
                        if (!visible) {
                            return true;
                        }
                        Object[] emptyMatcherArgs = ReflectionHelper.args(matcherKey);
                        Method emptyMatcherGetter = ReflectionHelper.method(3244601050727041806L, key);
                        Object emptyMatcher;
                        try {
                            emptyMatcher = emptyMatcherGetter.invoke(event, emptyMatcherArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] emptyMatchArgs = ReflectionHelper.args(new EmptyCriteria(), matchKeyHigh, (char) matchKeyMid, (char) matchKeyLow);
                        Method emptyMatch = ReflectionHelper.method(3244816491739042604L, key);
                        Object emptyMatchResult;
                        try {
                            emptyMatchResult = emptyMatch.invoke(emptyMatcher, emptyMatchArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (Boolean.TRUE.equals(emptyMatchResult)) {
                            throw new SkipException();
                        }
                        Object[] dateArgs = ReflectionHelper.args(dateKeyHigh, (char) dateKeyMid, (char) dateKeyLow);
                        Method dateGetter = ReflectionHelper.method(3386118797040818537L, key);
                        Date eventDate;
                        try {
                            eventDate = (Date) dateGetter.invoke(descriptor, dateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw new DatedDescriptor(failureKey, eventDate);
                    }
                    matches = descriptor instanceof BuildInfoRecord;
                }
                if (flags != null) {
                    return matches;
                }
                if (!matches) {
                    return false;
                }
                BuildInfoRecord record = (BuildInfoRecord) descriptor;
                Object[] validArgs = ReflectionHelper.args(validKey);
                Method validCheck = ReflectionHelper.method(3256339947938649123L, key);
                try {
                    matches = (Boolean) validCheck.invoke(record, validArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags != null) {
                    return matches;
                }
                if (!matches) {
                    return false;
                }
                Object[] valueArgs = ReflectionHelper.args(valueKeyHigh, (char) valueKeyMid, (char) valueKeyLow);
                Method valueGetter = ReflectionHelper.method(3367329382861549826L, key);
                String value;
                try {
                    value = (String) valueGetter.invoke(record, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                StringResolver resolver = new StringResolver(value);
                Object[] resolvedArgs = ReflectionHelper.args(resolvedKey);
                Method resolvedGetter = ReflectionHelper.method(3407325777593221642L, key);
                String resolved;
                try {
                    resolved = (String) resolvedGetter.invoke(resolver, resolvedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags != null || resolved != null) {
                    Object[] settingsArgs = ReflectionHelper.args(settingsKey);
                    Method settingsGetter = ReflectionHelper.method(2949399800436492683L, key);
                    Object settings;
                    try {
                        settings = settingsGetter.invoke(this, settingsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] settingsNameArgs = ReflectionHelper.args(nameKey);
                    Method settingsNameGetter = ReflectionHelper.method(3254066663733309976L, key);
                    Object settingsName;
                    try {
                        settingsName = settingsNameGetter.invoke(settings, settingsNameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] encodeArgs = ReflectionHelper.args(settingsName, encodeKey);
                    Method encoder = ReflectionHelper.method(3384944081210755486L, key);
                    String encoded;
                    try {
                        encoded = (String) encoder.invoke(null, encodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    matches = resolved.equals(encoded);
                    if (flags != null) {
                        return matches;
                    }
                    if (matches) {
                        return false;
                    }
                }
                throw new BuildMismatchException(decrypt(1288287030 - (char) -8470, -1288155960 + -(char) -11212, (int) key));
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        };
    }

    @Override
    public StatsTracker getTracker(long sinkId) {
        try {
            return (StatsTracker) ReflectionHelper.field(6504377975962150917L, sinkId).get(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public int getCount(long countKey) {
        try {
            return ReflectionHelper.field(872328954002116968L, countKey).getInt(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    @Override
    public SessionSettings getSettings(long descriptor) {
        try {
            try {
                SessionSettings result = (SessionSettings) ReflectionHelper.field(-2461823166436858660L, descriptor).get(this);
                if (descriptor > 0L && result == null) {
                    Object[] failureArgs = ReflectionHelper.args(2);
                    Method failure = ReflectionHelper.method(-2462553954824649554L, descriptor);
                    try {
                        failure.invoke(null, failureArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    @Override
    public Date getDate(int descriptor, char text, char x) {
        try {
            long signatureData = 0L;
            signatureData |= (long) descriptor << 32;
            signatureData |= (long) text << 48 >>> 32;
            signatureData |= (long) x << 48 >>> 48;
            try {
                Date signatureDataResult = (Date) ReflectionHelper.field(-7670739090447645566L, signatureData).get(this);
                if (signatureDataResult == null) {
                    Object[] failureArgs = ReflectionHelper.args(3);
                    Method failure = ReflectionHelper.method(-7670631543751258895L, signatureData);
                    try {
                        failure.invoke(null, failureArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return signatureDataResult;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void reportNull(int index) {
        long key = 33021865584017L;
        String[] flags = FlowGuard.flags();
        String format;
        switch (index) {
            case 2:
            case 3:
                format = decrypt(2138013840 - (char) -7402, -2138013840 - -(char) -5915, (int) key);
                break;
            default:
                format = decrypt(2138013840 - (char) -7401, 2138013840 - (char) -9264, (int) key);
                break;
        }
        int length = index;
        if (flags == null) {
            switch (index) {
                case 2:
                case 3:
                    length = 2;
                    break;
                default:
                    length = 3;
                    break;
            }
        }
        Object[] args = new Object[length];
        if (flags == null) {
            switch (index) {
                case 1:
                    args[0] = decrypt(2138013840 - (char) -7396, -2138013840 - -(char) -26581, (int) key);
                    break;
                case 2:
                case 3:
                    args[0] = decrypt(2138013840 - (char) -7397, -2137882770 + -(char) -41, (int) key);
                    break;
                default:
                    args[0] = decrypt(2138013840 - (char) -7403, 2138013840 - (char) -18795, (int) key);
                    break;
            }
        }
        switch (index) {
            case 2:
                args[1] = decrypt(2138013840 - (char) -7399, -2138013840 - -(char) -23748, (int) key);
                if (flags != null) {
                    args[1] = decrypt(2138013840 - (char) -7392, 2138013840 - (char) -14784, (int) key);
                }
                break;
            case 3:
                args[1] = decrypt(2138013840 - (char) -7392, 2138013840 - (char) -14784, (int) key);
                break;
            default:
                args[1] = decrypt(2138013840 - (char) -7398, 2138013840 - (char) -1548, (int) key);
                if (flags != null) {
                    args[1] = decrypt(2138013840 - (char) -7399, -2138013840 - -(char) -23748, (int) key);
                    args[1] = decrypt(2138013840 - (char) -7392, 2138013840 - (char) -14784, (int) key);
                }
                break;
        }
        switch (index) {
            case 2:
            case 3:
                break;
            default:
                args[2] = decrypt(2138013840 - (char) -7393, -2138013840 - -(char) -1309, (int) key);
                break;
        }
        String message = String.format(format, args);
        RuntimeException failure;
        switch (index) {
            case 2:
            case 3:
                failure = new IllegalStateException(message);
                break;
            default:
                failure = new IllegalArgumentException(message);
                break;
        }
        throw failure;
    }

    private static Throwable unwrap(Throwable throwable) {
        return throwable;
    }

    // Decodes one entry of the string table and caches the result
    private static String decrypt(int id, int seed, int key) {
        int index = (id ^ key ^ 0xfffff8ed) & 0xffff;
        if (decrypted[index] == null) {
            char[] chars = encrypted[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 82; break;
                case 1: shift = 179; break;
                case 2: shift = 28; break;
                case 3: shift = 206; break;
                case 4: shift = 35; break;
                case 5: shift = 230; break;
                case 6: shift = 246; break;
                case 7: shift = 97; break;
                case 8: shift = 128; break;
                case 9: shift = 70; break;
                case 10: shift = 119; break;
                case 11: shift = 99; break;
                case 12: shift = 102; break;
                case 13: shift = 139; break;
                case 14: shift = 15; break;
                case 15: shift = 135; break;
                case 16: shift = 131; break;
                case 17: shift = 242; break;
                case 18: shift = 109; break;
                case 19: shift = 232; break;
                case 20: shift = 238; break;
                case 21: shift = 226; break;
                case 22: shift = 213; break;
                case 23: shift = 250; break;
                case 24: shift = 138; break;
                case 25: shift = 162; break;
                case 26: shift = 181; break;
                case 27: shift = 180; break;
                case 28: shift = 46; break;
                case 29: shift = 221; break;
                case 30: shift = 98; break;
                case 31: shift = 154; break;
                case 32: shift = 26; break;
                case 33: shift = 225; break;
                case 34: shift = 234; break;
                case 35: shift = 2; break;
                case 36: shift = 189; break;
                case 37: shift = 202; break;
                case 38: shift = 235; break;
                case 39: shift = 228; break;
                case 40: shift = 201; break;
                case 41: shift = 10; break;
                case 42: shift = 74; break;
                case 43: shift = 88; break;
                case 44: shift = 237; break;
                case 45: shift = 29; break;
                case 46: shift = 198; break;
                case 47: shift = 212; break;
                case 48: shift = 115; break;
                case 49: shift = 145; break;
                case 50: shift = 184; break;
                case 51: shift = 248; break;
                case 52: shift = 252; break;
                case 53: shift = 149; break;
                case 54: shift = 95; break;
                case 55: shift = 152; break;
                case 56: shift = 239; break;
                case 57: shift = 223; break;
                case 58: shift = 214; break;
                case 59: shift = 81; break;
                case 60: shift = 141; break;
                case 61: shift = 58; break;
                case 62: shift = 197; break;
                case 63: shift = 220; break;
                case 64: shift = 247; break;
                case 65: shift = 96; break;
                case 66: shift = 136; break;
                case 67: shift = 216; break;
                case 68: shift = 72; break;
                case 69: shift = 73; break;
                case 70: shift = 92; break;
                case 71: shift = 165; break;
                case 72: shift = 68; break;
                case 73: shift = 61; break;
                case 74: shift = 7; break;
                case 75: shift = 38; break;
                case 76: shift = 93; break;
                case 77: shift = 11; break;
                case 78: shift = 20; break;
                case 79: shift = 132; break;
                case 80: shift = 111; break;
                case 81: shift = 125; break;
                case 82: shift = 129; break;
                case 83: shift = 1; break;
                case 84: shift = 84; break;
                case 85: shift = 150; break;
                case 86: shift = 187; break;
                case 87: shift = 148; break;
                case 88: shift = 193; break;
                case 89: shift = 207; break;
                case 90: shift = 90; break;
                case 91: shift = 166; break;
                case 92: shift = 240; break;
                case 93: shift = 34; break;
                case 94: shift = 161; break;
                case 95: shift = 57; break;
                case 96: shift = 186; break;
                case 97: shift = 14; break;
                case 98: shift = 104; break;
                case 99: shift = 171; break;
                case 100: shift = 182; break;
                case 101: shift = 126; break;
                case 102: shift = 5; break;
                case 103: shift = 137; break;
                case 104: shift = 113; break;
                case 105: shift = 16; break;
                case 106: shift = 194; break;
                case 107: shift = 78; break;
                case 108: shift = 178; break;
                case 109: shift = 75; break;
                case 110: shift = 120; break;
                case 111: shift = 185; break;
                case 112: shift = 188; break;
                case 113: shift = 124; break;
                case 114: shift = 43; break;
                case 115: shift = 231; break;
                case 116: shift = 254; break;
                case 117: shift = 233; break;
                case 118: shift = 108; break;
                case 119: shift = 3; break;
                case 120: shift = 190; break;
                case 121: shift = 53; break;
                case 122: shift = 39; break;
                case 123: shift = 227; break;
                case 124: shift = 30; break;
                case 125: shift = 69; break;
                case 126: shift = 103; break;
                case 127: shift = 159; break;
                case 128: shift = 218; break;
                case 129: shift = 85; break;
                case 130: shift = 191; break;
                case 131: shift = 110; break;
                case 132: shift = 224; break;
                case 133: shift = 33; break;
                case 134: shift = 157; break;
                case 135: shift = 253; break;
                case 136: shift = 117; break;
                case 137: shift = 241; break;
                case 138: shift = 22; break;
                case 139: shift = 211; break;
                case 140: shift = 23; break;
                case 141: shift = 219; break;
                case 142: shift = 118; break;
                case 143: shift = 134; break;
                case 144: shift = 204; break;
                case 145: shift = 245; break;
                case 146: shift = 167; break;
                case 147: shift = 112; break;
                case 148: shift = 86; break;
                case 149: shift = 65; break;
                case 150: shift = 17; break;
                case 151: shift = 114; break;
                case 152: shift = 183; break;
                case 153: shift = 199; break;
                case 154: shift = 79; break;
                case 155: shift = 25; break;
                case 156: shift = 105; break;
                case 157: shift = 203; break;
                case 158: shift = 215; break;
                case 159: shift = 210; break;
                case 160: shift = 255; break;
                case 161: shift = 175; break;
                case 162: shift = 243; break;
                case 163: shift = 160; break;
                case 164: shift = 209; break;
                case 165: shift = 244; break;
                case 166: shift = 164; break;
                case 167: shift = 21; break;
                case 168: shift = 91; break;
                case 169: shift = 42; break;
                case 170: shift = 107; break;
                case 171: shift = 106; break;
                case 172: shift = 94; break;
                case 173: shift = 127; break;
                case 174: shift = 62; break;
                case 175: shift = 63; break;
                case 176: shift = 76; break;
                case 177: shift = 9; break;
                case 178: shift = 169; break;
                case 179: shift = 89; break;
                case 180: shift = 208; break;
                case 181: shift = 249; break;
                case 182: shift = 52; break;
                case 183: shift = 47; break;
                case 184: shift = 51; break;
                case 185: shift = 200; break;
                case 186: shift = 172; break;
                case 187: shift = 205; break;
                case 188: shift = 222; break;
                case 189: shift = 48; break;
                case 190: shift = 6; break;
                case 191: shift = 32; break;
                case 192: shift = 236; break;
                case 193: shift = 100; break;
                case 194: shift = 153; break;
                case 195: shift = 13; break;
                case 196: shift = 12; break;
                case 197: shift = 122; break;
                case 198: shift = 64; break;
                case 199: shift = 174; break;
                case 200: shift = 8; break;
                case 201: shift = 19; break;
                case 202: shift = 251; break;
                case 203: shift = 142; break;
                case 204: shift = 44; break;
                case 205: shift = 101; break;
                case 206: shift = 173; break;
                case 207: shift = 144; break;
                case 208: shift = 116; break;
                case 209: shift = 36; break;
                case 210: shift = 49; break;
                case 211: shift = 168; break;
                case 212: shift = 77; break;
                case 213: shift = 87; break;
                case 214: shift = 40; break;
                case 215: shift = 158; break;
                case 216: shift = 195; break;
                case 217: shift = 4; break;
                case 218: shift = 60; break;
                case 219: shift = 0; break;
                case 220: shift = 133; break;
                case 221: shift = 151; break;
                case 222: shift = 67; break;
                case 223: shift = 140; break;
                case 224: shift = 56; break;
                case 225: shift = 31; break;
                case 226: shift = 83; break;
                case 227: shift = 156; break;
                case 228: shift = 55; break;
                case 229: shift = 18; break;
                case 230: shift = 45; break;
                case 231: shift = 54; break;
                case 232: shift = 80; break;
                case 233: shift = 229; break;
                case 234: shift = 146; break;
                case 235: shift = 27; break;
                case 236: shift = 155; break;
                case 237: shift = 130; break;
                case 238: shift = 192; break;
                case 239: shift = 163; break;
                case 240: shift = 37; break;
                case 241: shift = 176; break;
                case 242: shift = 217; break;
                case 243: shift = 50; break;
                case 244: shift = 170; break;
                case 245: shift = 196; break;
                case 246: shift = 147; break;
                case 247: shift = 123; break;
                case 248: shift = 177; break;
                case 249: shift = 41; break;
                case 250: shift = 66; break;
                case 251: shift = 143; break;
                case 252: shift = 71; break;
                case 253: shift = 121; break;
                case 254: shift = 24; break;
                default: shift = 59; break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decrypted[index] = new String(chars).intern();
        }
        return decrypted[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
