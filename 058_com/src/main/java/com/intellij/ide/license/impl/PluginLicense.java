package com.intellij.ide.license.impl;

import com.intellij.ide.license.LicenseContext;
import com.intellij.ide.license.LicenseFilter;
import com.intellij.ide.license.LicenseProvider;
import com.intellij.ide.licensing.AccessDeniedException;
import com.intellij.ide.licensing.BuildInfoRecord;
import com.intellij.ide.licensing.Container3;
import com.intellij.ide.license.core.DatedLicenseException;
import com.intellij.ide.licensing.EditionCheck;
import com.intellij.ide.licensing.ExcludedSubject;
import com.intellij.ide.licensing.FileStore;
import com.intellij.ide.licensing.LicenseException;
import com.intellij.ide.licensing.LicenseInfo;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.ResourceStore;
import com.intellij.ide.licensing.StringValue;
import com.intellij.ide.licensing.TextProcessor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.jba.model.LicenseEntry;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @noinspection ALL
 */
public final class PluginLicense implements LicenseProvider {
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    private final LicenseContext context;
    private final Date releaseDate;
    private final int buildNumber;
    private final FileStore fileStore;
    private final String formattedDate;
    private final boolean evaluation;
    private final boolean developedByJetBrains;

    public PluginLicense(@NotNull final SecurityGuard securityGuard,
                         @Nullable long keys,
                         @Nullable @NotNull String pluginPath,
                         @NotNull File licencesDir) {
        try {
            long firstPartKey = keys ^ 0x1babbaf5ec39L;
            long secondPartKey = keys ^ 0x31a7e68cb95eL;
            long contextKey = keys ^ 0x5866f5c1b6f7L;
            long dateKey = keys ^ 0x187300529588L;
            long evaluationKey = keys ^ 0x4a3d93ca9fe0L;
            int evaluationHigh = (int) (evaluationKey >>> 32);
            int evaluationMid = (int) (evaluationKey << 32 >>> 48);
            int evaluationLow = (int) (evaluationKey << 48 >>> 48);
            long vendorKey = keys ^ 0x3f28f9b086c0L;
            long buildKey = keys ^ 0x1cba297d8884L;
            long fallbackBuildKey = keys ^ 0x59dc9fabd735L;
            long nameKey = keys ^ 0x8d5cde68f31L;
            long storeKey = keys ^ 0x793c886b6d99L;
            final boolean flag = FlowFlags.primary();
            if (securityGuard == null) {
                throwError(0);
            }
            if (licencesDir == null) {
                throwError(1);
            }

            Object[] firstPartArgs = ReflectionHelper.args(firstPartKey);
            Method firstPartMethod = ReflectionHelper.method(-9116896639783560966L, keys);
            Object firstPart;
            try {
                firstPart = firstPartMethod.invoke(securityGuard, firstPartArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondPartArgs = ReflectionHelper.args(secondPartKey);
            Method secondPartMethod = ReflectionHelper.method(-8898177772760882834L, keys);
            Object secondPart;
            try {
                secondPart = secondPartMethod.invoke(securityGuard, secondPartArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = ReflectionHelper.args(firstPart, contextKey, secondPart);
            Method contextMethod = ReflectionHelper.method(-8978003008058815751L, keys);
            LicenseContext createdContext;
            try {
                createdContext = (LicenseContext) contextMethod.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.context = createdContext;

            Object[] dateArgs = ReflectionHelper.args(dateKey);
            Method dateMethod = ReflectionHelper.method(-8898207552979003702L, keys);
            Date date;
            try {
                date = (Date) dateMethod.invoke(securityGuard, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date releaseDate = date;
            if (!flag) {
                releaseDate = releaseDate != null ? date : new Date();
            }
            this.releaseDate = releaseDate;

            this.formattedDate = date != null
                    ? new SimpleDateFormat(decryptString(-1946258430 - 28602, 1946258430 + 18275, (int) keys), Locale.US).format(date)
                    : "";

            Object[] evaluationArgs = ReflectionHelper.args(evaluationHigh, (short) evaluationMid, evaluationLow);
            Method evaluationMethod = ReflectionHelper.method(-9115519869131921741L, keys);
            boolean evaluation;
            try {
                evaluation = (Boolean) evaluationMethod.invoke(securityGuard, evaluationArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.evaluation = evaluation;

            Object[] vendorArgs = ReflectionHelper.args(vendorKey);
            Method vendorMethod = ReflectionHelper.method(-8895240962453135857L, keys);
            String vendor;
            try {
                vendor = (String) vendorMethod.invoke(securityGuard, vendorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.developedByJetBrains = PluginManagerCore.isDevelopedByJetBrains(vendor);

            Object[] buildArgs = ReflectionHelper.args(buildKey);
            Method buildMethod = ReflectionHelper.method(-8898049101471203065L, keys);
            int build;
            try {
                build = (Integer) buildMethod.invoke(securityGuard, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (keys > 0L && flag) {
                this.buildNumber = 0;
            } else {
                if (!(keys > 0L ? build != 0 : flag)) {
                    // derive the build number from the stored release date
                    try {
                        Object[] fallbackArgs = ReflectionHelper.args(ReflectionHelper.field(-8898077454360263591L, keys).get(this), fallbackBuildKey);
                        Method fallbackMethod = ReflectionHelper.method(-9017001648971230698L, keys);
                        try {
                            build = (Integer) fallbackMethod.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable ignored) {
                        // the reported build number stays in use
                    }
                }
                this.buildNumber = build;
            }

            Object storeContext = ReflectionHelper.field(-8897732502412073727L, keys).get(this);
            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method nameMethod = ReflectionHelper.method(-9132532560414857731L, keys);
            String name;
            try {
                name = (String) nameMethod.invoke(storeContext, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String filePath = new File(licencesDir,
                    decryptString(-1946258430 - 28601, -1946258430 - 5539, (int) keys) + name
                    + decryptString(-1946258430 - 28600, -1946258430 - 9375, (int) keys)).getAbsolutePath();
            this.fileStore = new ResourceStore((LicenseContext) ReflectionHelper.field(-8897732502412073727L, keys).get(this),
                    (Date) ReflectionHelper.field(-8898077454360263591L, keys).get(this),
                    (Date) ReflectionHelper.field(-8898077454360263591L, keys).get(this), storeKey, pluginPath, filePath, filePath);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean hasFlag(int high, short middle, int low) {
        try {
            return ReflectionHelper.field(-4620585364221928098L, (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48).getBoolean(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean checkFlag(long keys) {
        try {
            return ReflectionHelper.field(-8243119393108185664L, keys).getBoolean(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public LicenseEntry createLicenseEntry(final int timeStamp,
                                           final short typeCode,
                                           final String pluginId,
                                           final int desktopCode) {
        long key = ((long) timeStamp) << 32 | ((long) typeCode) << 48 >>> 32 | ((long) desktopCode) << 48 >>> 48;
        long nameKey = key ^ 0x3587dd0d29fcL;
        long entryKey = key ^ 0x2b1b56e6a7e7L;
        try {
            Object licenseContext = ReflectionHelper.field(2470745823830098892L, key).get(this);
            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method nameMethod = ReflectionHelper.method(2850645900439782192L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(licenseContext, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new LicenseInfo(pluginId, name, entryKey,
                    (Date) ReflectionHelper.field(2472072541852295828L, key).get(this),
                    (Date) ReflectionHelper.field(2472072541852295828L, key).get(this));
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public BuildInfoRecord createDescriptor(final int i,
                                            final String pluginId,
                                            final long typeCode,
                                            final short desktopCode,
                                            final String licensee,
                                            final String productCode,
                                            final int stamp,
                                            final int checksum,
                                            final String buildVersion,
                                            final String edition,
                                            final String comment) {
        return new BuildInfoRecord(pluginId, typeCode, licensee, productCode, stamp, buildVersion,
                ((long) i << 32 | (long) desktopCode << 48 >>> 32 | (long) checksum << 48 >>> 48) ^ 0x48f430decaafL, edition, comment);
    }

    @Override
    public LicenseFilter createFilter() {
        return (endTime) -> {
            try {
                long id = 12330884552146L;
                long stateKey = id ^ 0x7fbb1c58a685L;
                long conditionsKey = id ^ 0x1a2361a2b7fbL;
                int conditionsHigh = (int) (conditionsKey >>> 32);
                int conditionsMid = (int) (conditionsKey << 32 >>> 48);
                int conditionsLow = (int) (conditionsKey << 48 >>> 48);
                long contextValueKey = id ^ 0x7e4bb8195a2cL;
                long matchKey = id ^ 0x2d7518e723b1L;
                long dateKey = id ^ 0x15813ee3bacdL;
                long failureKey = id ^ 0xde748da366fL;
                int failureHigh = (int) (failureKey >>> 32);
                int failureMid = (int) (failureKey << 32 >>> 48);
                int failureLow = (int) (failureKey << 48 >>> 48);
                long checkKey = id ^ 0x67f9b1b33d10L;
                long valueKey = id ^ 0x32c4bc45dee4L;
                long textKey = id ^ 0x1770b1165899L;
                long providerKey = id ^ 0x492f24a659b7L;
                long digestKey = id ^ 0x474536a36728L;
                final boolean isDeveloped = FlowFlags.primary();

                if (isDeveloped) {
                    return endTime instanceof ExcludedSubject;
                }

                if (endTime instanceof ExcludedSubject) {
                    Object[] stateArgs = ReflectionHelper.args(stateKey);
                    Method stateMethod = ReflectionHelper.method(6080576874725834526L, id);
                    boolean state;
                    try {
                        state = (Boolean) stateMethod.invoke(endTime, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!state) {
                        return true;
                    }
                    throw new AccessDeniedException();
                }

                if (endTime instanceof Container3) {
                    Container3 container = (Container3) endTime;
                    Object[] conditionsArgs = ReflectionHelper.args(conditionsHigh, (short) conditionsMid, conditionsLow);
                    Method conditionsMethod = ReflectionHelper.method(6084553789110003977L, id);
                    Object conditions;
                    try {
                        conditions = conditionsMethod.invoke(container, conditionsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object licenseContext = ReflectionHelper.field(5879891248801132572L, id).get(this);
                    Object[] contextValueArgs = ReflectionHelper.args(contextValueKey);
                    Method contextValueMethod = ReflectionHelper.method(6079802991038656736L, id);
                    String contextValue;
                    try {
                        contextValue = (String) contextValueMethod.invoke(licenseContext, contextValueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] matchArgs = ReflectionHelper.args(new StringValue(contextValue), matchKey);
                    Method matchMethod = ReflectionHelper.method(6084608500010514264L, id);
                    Object matched;
                    try {
                        matched = matchMethod.invoke(conditions, matchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!Boolean.TRUE.equals(matched)) {
                        throw new LicenseException(decryptString(-33422850 - 12456, -33422850 - 2260, (int) id));
                    }

                    Object[] stateArgs = ReflectionHelper.args(stateKey);
                    Method stateMethod = ReflectionHelper.method(6080576874725834526L, id);
                    boolean state;
                    try {
                        state = (Boolean) stateMethod.invoke(endTime, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!state) {
                        return true;
                    }

                    Object[] excludedConditionsArgs = ReflectionHelper.args(conditionsHigh, (short) conditionsMid, conditionsLow);
                    Method excludedConditionsMethod = ReflectionHelper.method(6084553789110003977L, id);
                    Object excludedConditions;
                    try {
                        excludedConditions = excludedConditionsMethod.invoke(container, excludedConditionsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] excludedArgs = ReflectionHelper.args(new EditionCheck(), matchKey);
                    Method excludedMethod = ReflectionHelper.method(6084608500010514264L, id);
                    Object excluded;
                    try {
                        excluded = excludedMethod.invoke(excludedConditions, excludedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (Boolean.TRUE.equals(excluded)) {
                        throw new AccessDeniedException();
                    }

                    Object[] dateArgs = ReflectionHelper.args(dateKey);
                    Method dateMethod = ReflectionHelper.method(6308137681541676585L, id);
                    Date date;
                    try {
                        date = (Date) dateMethod.invoke(endTime, dateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    throw new DatedLicenseException(failureHigh, date, (short) failureMid, failureLow);
                }

                if (!(endTime instanceof BuildInfoRecord)) {
                    return false;
                }
                BuildInfoRecord record = (BuildInfoRecord) endTime;
                Object[] checkArgs = ReflectionHelper.args(checkKey);
                Method checkMethod = ReflectionHelper.method(6073084020514238731L, id);
                boolean checked;
                try {
                    checked = (Boolean) checkMethod.invoke(record, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!checked) {
                    return false;
                }
                Object[] valueArgs = ReflectionHelper.args(valueKey);
                Method valueMethod = ReflectionHelper.method(6326699501057640938L, id);
                String value;
                try {
                    value = (String) valueMethod.invoke(record, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                TextProcessor processor = new TextProcessor(value);
                Object[] textArgs = ReflectionHelper.args(textKey);
                Method textMethod = ReflectionHelper.method(6214651827136483944L, id);
                String text;
                try {
                    text = (String) textMethod.invoke(processor, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (text != null) {
                    Object[] providerArgs = ReflectionHelper.args(providerKey);
                    Method providerMethod = ReflectionHelper.method(5879971928952537257L, id);
                    Object provider;
                    try {
                        provider = providerMethod.invoke(this, providerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] providerValueArgs = ReflectionHelper.args(contextValueKey);
                    Method providerValueMethod = ReflectionHelper.method(6079802991038656736L, id);
                    Object providerValue;
                    try {
                        providerValue = providerValueMethod.invoke(provider, providerValueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] digestArgs = ReflectionHelper.args(digestKey, providerValue);
                    Method digestMethod = ReflectionHelper.method(6309421702205352857L, id);
                    String expected;
                    try {
                        expected = (String) digestMethod.invoke(null, digestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (text.equals(expected)) {
                        return false;
                    }
                }
                throw new LicenseException(decryptString(-33422850 - 12461, 33422850 + 17949, (int) id));
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        };
    }

    @Override
    public FileStore getFileStore(final int timestamp,
                                  final short desktopCode,
                                  final int checksum) {
        try {
            return (FileStore) ReflectionHelper.field(-4304450560101540694L, (long) timestamp << 32 | (long) desktopCode << 48 >>> 32 | (long) checksum << 48 >>> 48).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int getBuildNumber(final long i) {
        try {
            return ReflectionHelper.field(-3621992280499851221L, i).getInt(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public LicenseContext getContext(final long i) {
        try {
            final LicenseContext value = (LicenseContext) ReflectionHelper.field(589647054429383083L, i).get(this);
            if (i > 0L && value == null) {
                Object[] reportArgs = ReflectionHelper.args(2);
                Method reportMethod = ReflectionHelper.method(587835551402254515L, i);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Date getReleaseDate(final long i) {
        try {
            final Date result = (Date) ReflectionHelper.field(-4328814200339856586L, i).get(this);
            if (i >= 0L && result == null) {
                Object[] reportArgs = ReflectionHelper.args(3);
                Method reportMethod = ReflectionHelper.method(-4328789128837158026L, i);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Throws the exception for the given null-check index: IllegalStateException for 2 and 3,
     * IllegalArgumentException otherwise.
     */
    private static void throwError(int index) {
        try {
            long key = 57150102115498L;
            final boolean flag = FlowFlags.secondary();
            String format;
            switch (index) {
                case 2:
                case 3:
                    format = decryptString(-1267315830 - -17569, -1267315830 - -19255, (int) key);
                    break;
                default:
                    format = decryptString(-1267315830 - -17566, -1267315830 - -(char) -21785, (int) key);
                    break;
            }
            int argCount = index;
            if (flag) {
                switch (index) {
                    case 2:
                    case 3:
                        argCount = 2;
                        break;
                    default:
                        argCount = 3;
                        break;
                }
            }
            Object[] args = new Object[argCount];
            if (flag) {
                switch (index) {
                    case 1:
                        args[0] = decryptString(-1267315830 - -17563, -1267315830 - -15253, (int) key);
                        break;
                    case 2:
                    case 3:
                        args[0] = decryptString(-1267315830 - -17562, -1267315830 - -(char) -22948, (int) key);
                        break;
                    default:
                        args[0] = decryptString(-1267315830 - -17568, -1267315830 - -31071, (int) key);
                        break;
                }
            }
            switch (index) {
                default:
                    args[1] = decryptString(-1267315830 - -17565, 1267315830 - 29110, (int) key);
                    if (flag) {
                        break;
                    }
                    // falls through
                case 2:
                    args[1] = decryptString(-1267315830 - -17564, 1267315830 - (char) -27321, (int) key);
                    if (flag) {
                        break;
                    }
                    // falls through
                case 3:
                    args[1] = decryptString(-1267315830 - -17559, -1267315830 - -23628, (int) key);
                    break;
            }
            switch (index) {
                case 2:
                case 3:
                    break;
                default:
                    args[2] = decryptString(-1267315830 - -17558, 1267315830 - 16986, (int) key);
                    break;
            }
            String message = String.format(format, args);
            RuntimeException exception;
            switch (index) {
                case 2:
                case 3:
                    exception = new IllegalStateException(message);
                    break;
                default:
                    exception = new IllegalArgumentException(message);
                    break;
            }
            throw exception;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes the packed string table; each part is xor-masked with a position-dependent key.
    static {
        String[] strings = new String[14];
        int count = 0;
        String data = "";
        int length = data.length();
        char partLength = '\b';
        int position = -1;
        outer:
        while (true) {
            int key = 84;
            position++;
            String part = data.substring(position, position + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int j = 0;
                do {
                    int mask;
                    switch (j % 7) {
                        case 0:
                            mask = 79;
                            break;
                        case 1:
                            mask = 1;
                            break;
                        case 2:
                            mask = 45;
                            break;
                        case 3:
                            mask = 10;
                            break;
                        case 4:
                            mask = 28;
                            break;
                        case 5:
                            mask = 104;
                            break;
                        default:
                            mask = 87;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (key ^ mask));
                    j++;
                } while (j < chars.length);
                String decoded = new String(chars).intern();
                switch (stage) {
                    case 0:
                        strings[count++] = decoded;
                        if ((position += partLength) < length) {
                            partLength = data.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        strings[count++] = decoded;
                        if ((position += partLength) < length) {
                            partLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        length = data.length();
                        partLength = '\u0015';
                        position = -1;
                        break;
                }
                key = 87;
                position++;
                part = data.substring(position, position + partLength);
                stage = 0;
            }
        }
        encodedStrings = strings;
        decodedStrings = new String[14];
    }

    /**
     * Decodes the table entry selected by the arguments and caches the result.
     */
    private static String decryptString(int indexPart, int keyPart, int salt) {
        int index = (indexPart ^ salt ^ 0xffff8487) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 36;
                    break;
                case 1:
                    seed = 63;
                    break;
                case 2:
                    seed = 67;
                    break;
                case 3:
                    seed = 161;
                    break;
                case 4:
                    seed = 118;
                    break;
                case 5:
                    seed = 180;
                    break;
                case 6:
                    seed = 132;
                    break;
                case 7:
                    seed = 92;
                    break;
                case 8:
                    seed = 130;
                    break;
                case 9:
                    seed = 225;
                    break;
                case 10:
                    seed = 28;
                    break;
                case 11:
                    seed = 117;
                    break;
                case 12:
                    seed = 223;
                    break;
                case 13:
                    seed = 79;
                    break;
                case 14:
                    seed = 246;
                    break;
                case 15:
                    seed = 131;
                    break;
                case 16:
                    seed = 172;
                    break;
                case 17:
                    seed = 30;
                    break;
                case 18:
                    seed = 158;
                    break;
                case 19:
                    seed = 138;
                    break;
                case 20:
                    seed = 144;
                    break;
                case 21:
                    seed = 211;
                    break;
                case 22:
                    seed = 251;
                    break;
                case 23:
                    seed = 65;
                    break;
                case 24:
                    seed = 215;
                    break;
                case 25:
                    seed = 80;
                    break;
                case 26:
                    seed = 75;
                    break;
                case 27:
                    seed = 16;
                    break;
                case 28:
                    seed = 93;
                    break;
                case 29:
                    seed = 239;
                    break;
                case 30:
                    seed = 14;
                    break;
                case 31:
                    seed = 188;
                    break;
                case 32:
                    seed = 68;
                    break;
                case 33:
                    seed = 123;
                    break;
                case 34:
                    seed = 1;
                    break;
                case 35:
                    seed = 43;
                    break;
                case 36:
                    seed = 124;
                    break;
                case 37:
                    seed = 3;
                    break;
                case 38:
                    seed = 212;
                    break;
                case 39:
                    seed = 84;
                    break;
                case 40:
                    seed = 74;
                    break;
                case 41:
                    seed = 122;
                    break;
                case 42:
                    seed = 146;
                    break;
                case 43:
                    seed = 178;
                    break;
                case 44:
                    seed = 25;
                    break;
                case 45:
                    seed = 11;
                    break;
                case 46:
                    seed = 94;
                    break;
                case 47:
                    seed = 233;
                    break;
                case 48:
                    seed = 154;
                    break;
                case 49:
                    seed = 115;
                    break;
                case 50:
                    seed = 15;
                    break;
                case 51:
                    seed = 98;
                    break;
                case 52:
                    seed = 41;
                    break;
                case 53:
                    seed = 168;
                    break;
                case 54:
                    seed = 125;
                    break;
                case 55:
                    seed = 204;
                    break;
                case 56:
                    seed = 64;
                    break;
                case 57:
                    seed = 201;
                    break;
                case 58:
                    seed = 220;
                    break;
                case 59:
                    seed = 73;
                    break;
                case 60:
                    seed = 214;
                    break;
                case 61:
                    seed = 106;
                    break;
                case 62:
                    seed = 252;
                    break;
                case 63:
                    seed = 152;
                    break;
                case 64:
                    seed = 160;
                    break;
                case 65:
                    seed = 184;
                    break;
                case 66:
                    seed = 46;
                    break;
                case 67:
                    seed = 6;
                    break;
                case 68:
                    seed = 163;
                    break;
                case 69:
                    seed = 20;
                    break;
                case 70:
                    seed = 114;
                    break;
                case 71:
                    seed = 121;
                    break;
                case 72:
                    seed = 213;
                    break;
                case 73:
                    seed = 141;
                    break;
                case 74:
                    seed = 238;
                    break;
                case 75:
                    seed = 48;
                    break;
                case 76:
                    seed = 51;
                    break;
                case 77:
                    seed = 91;
                    break;
                case 78:
                    seed = 253;
                    break;
                case 79:
                    seed = 0;
                    break;
                case 80:
                    seed = 164;
                    break;
                case 81:
                    seed = 137;
                    break;
                case 82:
                    seed = 216;
                    break;
                case 83:
                    seed = 255;
                    break;
                case 84:
                    seed = 55;
                    break;
                case 85:
                    seed = 24;
                    break;
                case 86:
                    seed = 70;
                    break;
                case 87:
                    seed = 185;
                    break;
                case 88:
                    seed = 150;
                    break;
                case 89:
                    seed = 226;
                    break;
                case 90:
                    seed = 53;
                    break;
                case 91:
                    seed = 179;
                    break;
                case 92:
                    seed = 113;
                    break;
                case 93:
                    seed = 60;
                    break;
                case 94:
                    seed = 38;
                    break;
                case 95:
                    seed = 235;
                    break;
                case 96:
                    seed = 2;
                    break;
                case 97:
                    seed = 176;
                    break;
                case 98:
                    seed = 44;
                    break;
                case 99:
                    seed = 231;
                    break;
                case 100:
                    seed = 196;
                    break;
                case 101:
                    seed = 219;
                    break;
                case 102:
                    seed = 236;
                    break;
                case 103:
                    seed = 49;
                    break;
                case 104:
                    seed = 47;
                    break;
                case 105:
                    seed = 34;
                    break;
                case 106:
                    seed = 66;
                    break;
                case 107:
                    seed = 110;
                    break;
                case 108:
                    seed = 162;
                    break;
                case 109:
                    seed = 108;
                    break;
                case 110:
                    seed = 174;
                    break;
                case 111:
                    seed = 247;
                    break;
                case 112:
                    seed = 167;
                    break;
                case 113:
                    seed = 19;
                    break;
                case 114:
                    seed = 222;
                    break;
                case 115:
                    seed = 135;
                    break;
                case 116:
                    seed = 95;
                    break;
                case 117:
                    seed = 240;
                    break;
                case 118:
                    seed = 234;
                    break;
                case 119:
                    seed = 86;
                    break;
                case 120:
                    seed = 8;
                    break;
                case 121:
                    seed = 175;
                    break;
                case 122:
                    seed = 140;
                    break;
                case 123:
                    seed = 165;
                    break;
                case 124:
                    seed = 200;
                    break;
                case 125:
                    seed = 139;
                    break;
                case 126:
                    seed = 237;
                    break;
                case 127:
                    seed = 54;
                    break;
                case 128:
                    seed = 12;
                    break;
                case 129:
                    seed = 82;
                    break;
                case 130:
                    seed = 210;
                    break;
                case 131:
                    seed = 157;
                    break;
                case 132:
                    seed = 42;
                    break;
                case 133:
                    seed = 126;
                    break;
                case 134:
                    seed = 102;
                    break;
                case 135:
                    seed = 136;
                    break;
                case 136:
                    seed = 96;
                    break;
                case 137:
                    seed = 31;
                    break;
                case 138:
                    seed = 194;
                    break;
                case 139:
                    seed = 100;
                    break;
                case 140:
                    seed = 186;
                    break;
                case 141:
                    seed = 10;
                    break;
                case 142:
                    seed = 76;
                    break;
                case 143:
                    seed = 4;
                    break;
                case 144:
                    seed = 241;
                    break;
                case 145:
                    seed = 45;
                    break;
                case 146:
                    seed = 57;
                    break;
                case 147:
                    seed = 5;
                    break;
                case 148:
                    seed = 149;
                    break;
                case 149:
                    seed = 120;
                    break;
                case 150:
                    seed = 78;
                    break;
                case 151:
                    seed = 155;
                    break;
                case 152:
                    seed = 88;
                    break;
                case 153:
                    seed = 77;
                    break;
                case 154:
                    seed = 134;
                    break;
                case 155:
                    seed = 170;
                    break;
                case 156:
                    seed = 197;
                    break;
                case 157:
                    seed = 109;
                    break;
                case 158:
                    seed = 218;
                    break;
                case 159:
                    seed = 199;
                    break;
                case 160:
                    seed = 18;
                    break;
                case 161:
                    seed = 156;
                    break;
                case 162:
                    seed = 142;
                    break;
                case 163:
                    seed = 27;
                    break;
                case 164:
                    seed = 202;
                    break;
                case 165:
                    seed = 59;
                    break;
                case 166:
                    seed = 17;
                    break;
                case 167:
                    seed = 195;
                    break;
                case 168:
                    seed = 111;
                    break;
                case 169:
                    seed = 83;
                    break;
                case 170:
                    seed = 61;
                    break;
                case 171:
                    seed = 190;
                    break;
                case 172:
                    seed = 217;
                    break;
                case 173:
                    seed = 127;
                    break;
                case 174:
                    seed = 248;
                    break;
                case 175:
                    seed = 232;
                    break;
                case 176:
                    seed = 129;
                    break;
                case 177:
                    seed = 26;
                    break;
                case 178:
                    seed = 29;
                    break;
                case 179:
                    seed = 181;
                    break;
                case 180:
                    seed = 69;
                    break;
                case 181:
                    seed = 107;
                    break;
                case 182:
                    seed = 203;
                    break;
                case 183:
                    seed = 229;
                    break;
                case 184:
                    seed = 33;
                    break;
                case 185:
                    seed = 177;
                    break;
                case 186:
                    seed = 244;
                    break;
                case 187:
                    seed = 198;
                    break;
                case 188:
                    seed = 209;
                    break;
                case 189:
                    seed = 52;
                    break;
                case 190:
                    seed = 116;
                    break;
                case 191:
                    seed = 40;
                    break;
                case 192:
                    seed = 22;
                    break;
                case 193:
                    seed = 7;
                    break;
                case 194:
                    seed = 85;
                    break;
                case 195:
                    seed = 128;
                    break;
                case 196:
                    seed = 192;
                    break;
                case 197:
                    seed = 39;
                    break;
                case 198:
                    seed = 35;
                    break;
                case 199:
                    seed = 13;
                    break;
                case 200:
                    seed = 182;
                    break;
                case 201:
                    seed = 227;
                    break;
                case 202:
                    seed = 224;
                    break;
                case 203:
                    seed = 99;
                    break;
                case 204:
                    seed = 145;
                    break;
                case 205:
                    seed = 191;
                    break;
                case 206:
                    seed = 173;
                    break;
                case 207:
                    seed = 133;
                    break;
                case 208:
                    seed = 151;
                    break;
                case 209:
                    seed = 193;
                    break;
                case 210:
                    seed = 245;
                    break;
                case 211:
                    seed = 90;
                    break;
                case 212:
                    seed = 171;
                    break;
                case 213:
                    seed = 189;
                    break;
                case 214:
                    seed = 119;
                    break;
                case 215:
                    seed = 56;
                    break;
                case 216:
                    seed = 37;
                    break;
                case 217:
                    seed = 249;
                    break;
                case 218:
                    seed = 153;
                    break;
                case 219:
                    seed = 221;
                    break;
                case 220:
                    seed = 187;
                    break;
                case 221:
                    seed = 228;
                    break;
                case 222:
                    seed = 112;
                    break;
                case 223:
                    seed = 242;
                    break;
                case 224:
                    seed = 81;
                    break;
                case 225:
                    seed = 205;
                    break;
                case 226:
                    seed = 71;
                    break;
                case 227:
                    seed = 72;
                    break;
                case 228:
                    seed = 101;
                    break;
                case 229:
                    seed = 169;
                    break;
                case 230:
                    seed = 250;
                    break;
                case 231:
                    seed = 58;
                    break;
                case 232:
                    seed = 243;
                    break;
                case 233:
                    seed = 159;
                    break;
                case 234:
                    seed = 183;
                    break;
                case 235:
                    seed = 23;
                    break;
                case 236:
                    seed = 97;
                    break;
                case 237:
                    seed = 148;
                    break;
                case 238:
                    seed = 32;
                    break;
                case 239:
                    seed = 89;
                    break;
                case 240:
                    seed = 143;
                    break;
                case 241:
                    seed = 50;
                    break;
                case 242:
                    seed = 105;
                    break;
                case 243:
                    seed = 254;
                    break;
                case 244:
                    seed = 230;
                    break;
                case 245:
                    seed = 9;
                    break;
                case 246:
                    seed = 104;
                    break;
                case 247:
                    seed = 62;
                    break;
                case 248:
                    seed = 21;
                    break;
                case 249:
                    seed = 208;
                    break;
                case 250:
                    seed = 147;
                    break;
                case 251:
                    seed = 87;
                    break;
                case 252:
                    seed = 166;
                    break;
                case 253:
                    seed = 103;
                    break;
                case 254:
                    seed = 206;
                    break;
                default:
                    seed = 207;
                    break;
            }
            int mixed = keyPart ^ salt;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
