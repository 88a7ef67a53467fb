package com.intellij.account;

import com.intellij.ide.licensing.LicensingState;
import com.intellij.ide.licensing.account.AccountData;
import com.intellij.ide.licensing.model.AccountClient;
import com.intellij.ide.licensing.model.DetailedLicenseRecord;
import com.intellij.ide.licensing.model.LicenseListResponse;
import com.intellij.ide.licensing.model.LicenseRecord;
import com.intellij.ide.licensing.model.PrimaryLicensingState;
import com.intellij.ide.licensing.model.SecondaryLicensingState;
import com.intellij.ide.cache.StringVisitor;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.account.oauth.OAuthProviderInfo;
import com.jetbrains.codeWithMe.model.MethodLookup;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountInfoReader {
    private static String[] stringPool;
    private static final String[] encrypted;
    private static final String[] decrypted;

    // Unpacks the encrypted string table from its two chunked blobs.
    static {
        String[] strings = new String[22];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        char chunkLength = '\u0006';
        int offset = -1;
        setStringPool((String[]) null);
        int key = 88;
        boolean secondBlob = false;
        while (true) {
            offset++;
            char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 6;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 55;
                        break;
                    case 4:
                        mask = 114;
                        break;
                    case 5:
                        mask = 96;
                        break;
                    default:
                        mask = 60;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < blobLength) {
                chunkLength = blob.charAt(offset);
                continue;
            }
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = ""
                    .length();
            chunkLength = '\u001e';
            offset = -1;
            key = 83;
            secondBlob = true;
        }
        encrypted = strings;
        decrypted = new String[22];
    }

    @Nullable
    public static JBAccountInfoService.JBAData toJbaData(char c, long l, @Nullable AccountData accountData) {
        try {
            long key = (long) c << 48 | l << 16 >>> 16;
            long loginNameKey = key ^ 0x62e241c00466L;
            long emailKey = key ^ 0x400f656cf6c0L;
            long presentableNameKey = key ^ 0x321d125ef086L;
            String[] pool = getStringPool();
            if (pool == null && accountData == null) {
                return null;
            }
            Object[] idArgs = MethodLookup.noArgs();
            Method idMethod = MethodLookup.method(8342262507164375653L, key);
            String id;
            try {
                id = (String) idMethod.invoke(accountData, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (id == null) {
                return null;
            }
            Object[] loginNameArgs = MethodLookup.args(loginNameKey);
            Method loginNameMethod = MethodLookup.method(8343376285389444907L, key);
            String loginName;
            try {
                loginName = (String) loginNameMethod.invoke(accountData, loginNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] emailArgs = MethodLookup.args(emailKey);
            Method emailMethod = MethodLookup.method(8337688434788008410L, key);
            String email;
            try {
                email = (String) emailMethod.invoke(accountData, emailArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] presentableNameArgs = MethodLookup.args(presentableNameKey);
            Method presentableNameMethod = MethodLookup.method(8342296369420348352L, key);
            String presentableName;
            try {
                presentableName = (String) presentableNameMethod.invoke(accountData, presentableNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBAccountInfoService.JBAData(id, loginName, email, presentableName);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public static JBAccountInfoService.LicenseListResult.LicenseList toLicenseList(char c, long l,
            @NotNull LicenseListResponse response) {
        try {
            long key = (long) c << 48 | l << 16 >>> 16;
            String[] pool = getStringPool();
            if (pool == null && response == null) {
                Object[] nullArgs = MethodLookup.args(0);
                Method reportMethod = MethodLookup.method(-8789680798523037856L, key);
                try {
                    reportMethod.invoke(null, nullArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] listArgs = MethodLookup.noArgs();
            Method listMethod = MethodLookup.method(-8657087027995511435L, key);
            List<?> records;
            try {
                records = (List<?>) listMethod.invoke(response, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List<JBAccountInfoService.JbaLicense> licenses =
                    ContainerUtil.map(records, record -> licenseFromRecord((LicenseRecord) record));
            return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public static JBAccountInfoService.JbaLicense toJbaLicense(@NotNull LicenseRecord record, long l) {
        try {
            long licenseIdKey = l ^ 0x3718f64a8940L;
            int licenseIdId = (int) (licenseIdKey >>> 48);
            long licenseIdArg = licenseIdKey << 16 >>> 16;
            long planKey = l ^ 0xef25065c559L;
            long kindKey = l ^ 0x3365ad3a2338L;
            long licenseeTypeKey = l ^ 0x6ba1a9038702L;
            int licenseeTypeId = (int) (licenseeTypeKey >>> 48);
            long licenseeTypeArg = licenseeTypeKey << 16 >>> 16;
            long licensedToKey = l ^ 0x5028cb7354dbL;
            int licensedToId = (int) (licensedToKey >>> 48);
            long licensedToArg = licensedToKey << 16 >>> 16;
            long expiryKey = l ^ 0x3b2115ecd52cL;
            String[] pool = getStringPool();
            if (pool == null && record == null) {
                Object[] nullArgs = MethodLookup.args(1);
                Method reportMethod = MethodLookup.method(-5809679624109601221L, l);
                try {
                    reportMethod.invoke(null, nullArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] licenseIdArgs = MethodLookup.args((char) licenseIdId, licenseIdArg);
            Method licenseIdMethod = MethodLookup.method(-5853082944511975362L, l);
            String licenseId;
            try {
                licenseId = (String) licenseIdMethod.invoke(record, licenseIdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] planArgs = MethodLookup.args(planKey);
            Method planMethod = MethodLookup.method(-5958661451555796514L, l);
            String plan;
            try {
                plan = (String) planMethod.invoke(record, planArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] kindArgs = MethodLookup.args(kindKey, record);
            Method kindMethod = MethodLookup.method(-5810070365292079156L, l);
            JBAccountInfoService.LicenseKind kind;
            try {
                kind = (JBAccountInfoService.LicenseKind) kindMethod.invoke(null, kindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] licenseeTypeArgs = MethodLookup.args((char) licenseeTypeId, licenseeTypeArg);
            Method licenseeTypeMethod = MethodLookup.method(-5809771977298769200L, l);
            char licenseeCode;
            try {
                licenseeCode = (Character) licenseeTypeMethod.invoke(record, licenseeTypeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBAccountInfoService.LicenseeType licenseeType;
            switch (licenseeCode) {
                case 'C':
                    licenseeType = JBAccountInfoService.LicenseeType.COMPANY;
                    break;
                case 'E':
                    licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
                    break;
                case 'F':
                case 'P':
                    licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
                    break;
                case 'L':
                    licenseeType = JBAccountInfoService.LicenseeType.CLASSROOM;
                    break;
                case 'O':
                    licenseeType = JBAccountInfoService.LicenseeType.OPENSOURCE;
                    break;
                default:
                    licenseeType = JBAccountInfoService.LicenseeType.UNKNOWN;
                    break;
            }
            Object[] licensedToArgs = MethodLookup.args((char) licensedToId, licensedToArg);
            Method licensedToMethod = MethodLookup.method(-5951358160537572148L, l);
            String licensedTo;
            try {
                licensedTo = (String) licensedToMethod.invoke(record, licensedToArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] expiryArgs = MethodLookup.args(expiryKey);
            Method expiryMethod = MethodLookup.method(-5963567319024563646L, l);
            Date expiryDate;
            try {
                expiryDate = (Date) expiryMethod.invoke(record, expiryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A missing expiry date means the license does not expire
            Instant expiresOn = pool == null && expiryDate == null ? Instant.MAX : expiryDate.toInstant();
            JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(licenseId, plan, kind,
                    licenseeType, licensedTo, expiresOn);
            if (l > 0L && pool != null) {
                LicensingState.setStates(new LicensingState[5]);
            }
            return license;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicenseKind licenseKindOf(long l, @NotNull LicenseRecord record) {
        try {
            long detailKey = l ^ 0x2d4b2b3b2643L;
            long formatKey = l ^ 0x45393262d315L;
            int formatId = (int) (formatKey >>> 48);
            long formatArg = formatKey << 16 >>> 16;
            String[] pool = getStringPool();
            if (pool == null && record == null) {
                Object[] nullArgs = MethodLookup.args(2);
                Method reportMethod = MethodLookup.method(-8329429174114226941L, l);
                try {
                    reportMethod.invoke(null, nullArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text;
            if (pool == null && !(record instanceof DetailedLicenseRecord)) {
                text = "";
            } else {
                DetailedLicenseRecord detailed = (DetailedLicenseRecord) record;
                Object[] detailArgs = MethodLookup.args(detailKey);
                Method detailMethod = MethodLookup.method(-8166747824283981578L, l);
                Object detail;
                try {
                    detail = detailMethod.invoke(detailed, detailArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] formatArgs = MethodLookup.args((char) formatId, formatArg, new StringVisitor());
                Method formatMethod = MethodLookup.method(-8166814904520903654L, l);
                Object formatted;
                try {
                    formatted = formatMethod.invoke(detail, formatArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                text = String.valueOf(formatted);
            }
            boolean matches = text.startsWith(decryptString(1117502820 - (char) -7597, -1117371750 + -(char) -5563,
                    (int) l));
            if (l >= 0L && pool == null) {
                if (matches) {
                    JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.TRIAL;
                    if (kind == null) {
                        Object[] nullArgs = MethodLookup.args(3);
                        Method reportMethod = MethodLookup.method(-8329429174114226941L, l);
                        try {
                            reportMethod.invoke(null, nullArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return kind;
                }
                matches = text.startsWith(decryptString(1117502820 - (char) -7596, -1117371750 + -(char) -105,
                        (int) l));
            }
            if (matches) {
                JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.FREE;
                if (kind == null) {
                    Object[] nullArgs = MethodLookup.args(4);
                    Method reportMethod = MethodLookup.method(-8329429174114226941L, l);
                    try {
                        reportMethod.invoke(null, nullArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return kind;
            }
            JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.STANDARD;
            if (l >= 0L && kind == null) {
                Object[] nullArgs = MethodLookup.args(5);
                Method reportMethod = MethodLookup.method(-8329429174114226941L, l);
                try {
                    reportMethod.invoke(null, nullArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return kind;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(long l) throws IOException {
        try {
            long firstKey = l ^ 0x2c80318aaa99L;
            long secondKey = l ^ 0x1adde1b7e33L;
            long thirdKey = l ^ 0xf3636bbb4a7L;
            long providersSourceKey = l ^ 0x25b890c1fa41L;
            long providersKey = l ^ 0x604c9660589bL;
            Object[] firstArgs = MethodLookup.args(firstKey);
            Method firstMethod = MethodLookup.method(-967501710786440979L, l);
            String first;
            try {
                first = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = MethodLookup.args(secondKey);
            Method secondMethod = MethodLookup.method(-878148565875005942L, l);
            String second;
            try {
                second = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = MethodLookup.args(thirdKey);
            Method thirdMethod = MethodLookup.method(-989240858832843541L, l);
            String third;
            try {
                third = (String) thirdMethod.invoke(null, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] providersSourceArgs = MethodLookup.args(providersSourceKey);
            Method providersSourceMethod = MethodLookup.method(-939602523063603159L, l);
            Object providersSource;
            try {
                providersSource = providersSourceMethod.invoke(null, providersSourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] providersArgs = MethodLookup.args(providersKey);
            Method providersMethod = MethodLookup.method(-939645107388461747L, l);
            List<?> providerInfos;
            try {
                providerInfos = (List<?>) providersMethod.invoke(providersSource, providersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List<JBAccountInfoService.JbaOAuthProvider> providers =
                    ContainerUtil.map(providerInfos, info -> toOAuthProvider((OAuthProviderInfo) info));
            return new JBAccountInfoService.JbaServiceConfiguration(first, second, third, providers);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private static JBAccountInfoService.JbaOAuthProvider toOAuthProvider(@NotNull OAuthProviderInfo info) {
        try {
            long l = 67294853536460L;
            long firstKey = l ^ 0x3e2d93813437L;
            long secondKey = l ^ 0x1b5696d14c35L;
            long thirdKey = l ^ 0x280ecf3e9e76L;
            long fourthKey = l ^ 0x17427f03eb93L;
            String[] pool = getStringPool();
            if (pool == null && info == null) {
                Object[] nullArgs = MethodLookup.args(6);
                Method reportMethod = MethodLookup.method(1833117322385618964L, l);
                try {
                    reportMethod.invoke(null, nullArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] firstArgs = MethodLookup.args(firstKey);
            Method firstMethod = MethodLookup.method(1749669162316219914L, l);
            String first;
            try {
                first = (String) firstMethod.invoke(info, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = MethodLookup.args(secondKey);
            Method secondMethod = MethodLookup.method(1833528235236014452L, l);
            String second;
            try {
                second = (String) secondMethod.invoke(info, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = MethodLookup.args(thirdKey);
            Method thirdMethod = MethodLookup.method(1762350033938312191L, l);
            String third;
            try {
                third = (String) thirdMethod.invoke(info, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fourthArgs = MethodLookup.args(fourthKey);
            Method fourthMethod = MethodLookup.method(1762262512345135207L, l);
            String fourth;
            try {
                fourth = (String) fourthMethod.invoke(info, fourthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBAccountInfoService.JbaOAuthProvider(first, second, third, fourth);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    private static String readOptionalString(long l) {
        try {
            long argKey = l ^ 0x12cc3d3266f5L;
            try {
                Object[] args = MethodLookup.args(argKey);
                Method method = MethodLookup.method(5107421806515031811L, l);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                return null;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void fireAuthStateChanged(@Nullable JBAccountInfoService.JBAData data, char c, long l) {
        String[] pool = getStringPool();
        Application application = ApplicationManager.getApplication();
        Object listener = application;
        if (pool == null) {
            if (application == null) {
                return;
            }
            listener = application.getMessageBus().syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
        }
        ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
    }

    @NotNull
    public static AccountData getAccountData(char c, long l) {
        try {
            long key = (long) c << 48 | l << 16 >>> 16;
            long clientKey = key ^ 0x606d08e4954bL;
            long dataKey = key ^ 0x169e1f9a4b17L;
            String[] pool = getStringPool();
            Object[] clientArgs = MethodLookup.args(clientKey);
            Method clientMethod = MethodLookup.method(3195807624695914646L, key);
            AccountClient client;
            try {
                client = (AccountClient) clientMethod.invoke(null, clientArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dataArgs = pool;
            if (l >= 0L) {
                if (pool == null && client == null) {
                    AccountData cached = (AccountData) MethodLookup.field(3239965089579624440L, key).get(null);
                    if (cached == null) {
                        Object[] nullArgs = MethodLookup.args(7);
                        Method reportMethod = MethodLookup.method(3195522721981320508L, key);
                        try {
                            reportMethod.invoke(null, nullArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return cached;
                }
                dataArgs = MethodLookup.args(dataKey);
            }
            Method dataMethod = MethodLookup.method(3347616038163125538L, key);
            AccountData data;
            try {
                data = (AccountData) dataMethod.invoke(client, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (c >= '\0' && data == null) {
                Object[] nullArgs = MethodLookup.args(8);
                Method reportMethod = MethodLookup.method(3195522721981320508L, key);
                try {
                    reportMethod.invoke(null, nullArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return data;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public static AccountClient requireAccountClient(long l) {
        try {
            long prepareKey = l ^ 0x12fc8b67ae99L;
            long clientKey = l ^ 0x37f9b622768bL;
            Object[] prepareArgs = MethodLookup.args(prepareKey);
            Method prepareMethod = MethodLookup.method(-3488308882349192952L, l);
            try {
                prepareMethod.invoke(null, prepareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String[] pool = getStringPool();
            Object[] clientArgs = MethodLookup.args(clientKey);
            Method clientMethod = MethodLookup.method(-3487583198937169066L, l);
            AccountClient client;
            try {
                client = (AccountClient) clientMethod.invoke(null, clientArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (l >= 0L && pool == null && client == null) {
                throw new IllegalStateException(decryptString(-937674780 + -(char) -24840,
                        -937674780 + -(char) -22710, (int) l));
            }
            if (l >= 0L && client == null) {
                Object[] nullArgs = MethodLookup.args(9);
                Method reportMethod = MethodLookup.method(-3487878033025257732L, l);
                try {
                    reportMethod.invoke(null, nullArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return client;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public static AccountClient findAccountClient(long l) {
        try {
            long availableKey = l ^ 0x6202e6372875L;
            long stateKey = l ^ 0x6b5c34670b37L;
            int stateId = (int) (stateKey >>> 48);
            long stateArg = stateKey << 16 >>> 16;
            long primaryKey = l ^ 0x66523fbb63e5L;
            long secondaryKey = l ^ 0x69a275da31a4L;
            int secondaryId = (int) (secondaryKey >>> 48);
            long secondaryArg = secondaryKey << 16 >>> 16;
            String[] pool = getStringPool();
            Object[] availableArgs = MethodLookup.args(availableKey);
            Method availableMethod = MethodLookup.method(-4942293354165131938L, l);
            boolean available;
            try {
                available = (Boolean) availableMethod.invoke(null, availableArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicensingState state;
            if (available) {
                Object[] stateArgs = MethodLookup.args((char) stateId, stateArg);
                Method stateMethod = MethodLookup.method(-4913671588765194254L, l);
                try {
                    state = (LicensingState) stateMethod.invoke(null, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                state = null;
            }
            boolean matches = state instanceof PrimaryLicensingState;
            if (pool == null) {
                if (matches) {
                    PrimaryLicensingState primary = (PrimaryLicensingState) state;
                    Object[] primaryArgs = MethodLookup.args(primaryKey);
                    Method primaryMethod = MethodLookup.method(-4912324548854004926L, l);
                    try {
                        return (AccountClient) primaryMethod.invoke(primary, primaryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                matches = state instanceof SecondaryLicensingState;
            }
            if (!matches) {
                return null;
            }
            SecondaryLicensingState secondary = (SecondaryLicensingState) state;
            Object[] secondaryArgs = MethodLookup.args((char) secondaryId, secondaryArg);
            Method secondaryMethod = MethodLookup.method(-5110949350444006684L, l);
            try {
                return (AccountClient) secondaryMethod.invoke(secondary, secondaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public static LicensingState requireLicensingState(long l) {
        try {
            long availableKey = l ^ 0x4707db72f067L;
            long stateKey = l ^ 0x4e590922d325L;
            int stateId = (int) (stateKey >>> 48);
            long stateArg = stateKey << 16 >>> 16;
            Object[] availableArgs = MethodLookup.args(availableKey);
            Method availableMethod = MethodLookup.method(7168419318973300044L, l);
            boolean available;
            try {
                available = (Boolean) availableMethod.invoke(null, availableArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!available) {
                throw new IllegalStateException(decryptString(1132182660 + 31216, -1132182660 + -(char) -32131,
                        (int) l));
            }
            Object[] stateArgs = MethodLookup.args((char) stateId, stateArg);
            Method stateMethod = MethodLookup.method(7195912987087831008L, l);
            LicensingState state;
            try {
                state = (LicensingState) stateMethod.invoke(null, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (l >= 0L && state == null) {
                Object[] nullArgs = MethodLookup.args(10);
                Method reportMethod = MethodLookup.method(6990012768850247781L, l);
                try {
                    reportMethod.invoke(null, nullArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return state;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void checkIdentifier(@NotNull String s, long l) {
        try {
            String[] pool = getStringPool();
            if (pool == null && s == null) {
                Object[] nullArgs = MethodLookup.args(11);
                Method reportMethod = MethodLookup.method(755194904102955806L, l);
                try {
                    reportMethod.invoke(null, nullArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            char[] chars = s.toCharArray();
            int length = chars.length;
            int i = 0;
            while (i < length) {
                char c = chars[i];
                if (l > 0L && pool == null) {
                    // Only letters, digits and underscores are accepted
                    if (c != '_' && !Character.isLetterOrDigit(c)) {
                        throw new IllegalArgumentException(decryptString(-964544130 - -9098, 964544130 - 1446,
                                (int) l) + s);
                    }
                    i++;
                }
                if (pool != null) {
                    break;
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static JBAccountInfoService.JbaLicense licenseFromRecord(LicenseRecord record) {
        try {
            long l = 108258496640471L;
            Object[] args = MethodLookup.args(record, l ^ 0xa160a9cd934L);
            Method method = MethodLookup.method(8532603758670611193L, l);
            try {
                return (JBAccountInfoService.JbaLicense) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Builds and throws the error for a null argument or a null return value.
    private static void reportNull(int index) {
        long l = 116227442565596L;
        String[] pool = getStringPool();
        String format;
        switch (index) {
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                format = decryptString(1332588690 - 31618, 1332588690 - (char) -27320, (int) l);
                break;
            default:
                format = decryptString(1332588690 - 31615, 1332588690 - 21806, (int) l);
                break;
        }
        int size;
        if (pool != null) {
            size = index;
        } else {
            switch (index) {
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (pool == null) {
            switch (index) {
                case 1:
                case 2:
                    args[0] = decryptString(1332588690 - 31604, -1332588690 - -(char) -20980, (int) l);
                    break;
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                    args[0] = decryptString(1332588690 - 31603, 1332588690 - (char) -26346, (int) l);
                    break;
                case 6:
                    args[0] = decryptString(1332588690 - 31606, 1332588690 - 32530, (int) l);
                    break;
                case 11:
                    args[0] = decryptString(1332588690 - 31605, -1332588690 - -17092, (int) l);
                    break;
                default:
                    args[0] = decryptString(1332588690 - 31617, 1332588690 - (char) -21334, (int) l);
                    break;
            }
        }
        // With a string pool set, the following cases are run as well and overwrite the entry
        switch (index) {
            default:
                args[1] = decryptString(1332588690 - 31608, 1332588690 - 21607, (int) l);
                if (pool == null) {
                    break;
                }
            case 3:
            case 4:
            case 5:
                args[1] = decryptString(1332588690 - 31607, -1332588690 - -(char) -22935, (int) l);
                if (pool == null) {
                    break;
                }
            case 7:
            case 8:
                args[1] = decryptString(1332588690 - 31610, -1332588690 - -24118, (int) l);
                if (pool == null) {
                    break;
                }
            case 9:
                args[1] = decryptString(1332588690 - 31609, -1332588690 - -25931, (int) l);
                if (pool == null) {
                    break;
                }
            case 10:
                args[1] = decryptString(1332588690 - 31628, 1332588690 - (char) -22784, (int) l);
                break;
        }
        switch (index) {
            default:
                args[2] = decryptString(1332588690 - 31627, -1332588690 - -20090, (int) l);
                if (pool == null) {
                    break;
                }
            case 1:
                args[2] = decryptString(1332588690 - 31630, 1332588690 - (char) -26603, (int) l);
                if (pool == null) {
                    break;
                }
            case 2:
                args[2] = decryptString(1332588690 - 31629, -1332588690 - -(char) -24078, (int) l);
                if (pool == null) {
                    break;
                }
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                if (pool == null) {
                    break;
                }
            case 6:
                args[2] = decryptString(1332588690 - 31632, 1332588690 - (char) -27796, (int) l);
                if (pool == null) {
                    break;
                }
            case 11:
                args[2] = decryptString(1332588690 - 31631, -1332588690 - -19414, (int) l);
                break;
        }
        String message = String.format(format, args);
        RuntimeException error;
        switch (index) {
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                error = new IllegalStateException(message);
                break;
            default:
                error = new IllegalArgumentException(message);
                break;
        }
        throw error;
    }

    public static void setStringPool(final String[] stringPool) {
        com.intellij.account.AccountInfoReader.stringPool = stringPool;
    }

    public static String[] getStringPool() {
        return com.intellij.account.AccountInfoReader.stringPool;
    }

    // Decodes and caches an entry of the encrypted string table.
    private static final String decryptString(final int id, final int salt, final int key) {
        final int index = (id ^ key ^ 0x54CA) & 0xFFFF;
        if (com.intellij.account.AccountInfoReader.decrypted[index] == null) {
            final char[] charArray = com.intellij.account.AccountInfoReader.encrypted[index].toCharArray();
            final int seed;
            switch (charArray[0] & '\u00ff') {
                case 0: {
                    seed = 252;
                    break;
                }
                case 1: {
                    seed = 131;
                    break;
                }
                case 2: {
                    seed = 161;
                    break;
                }
                case 3: {
                    seed = 208;
                    break;
                }
                case 4: {
                    seed = 63;
                    break;
                }
                case 5: {
                    seed = 194;
                    break;
                }
                case 6: {
                    seed = 9;
                    break;
                }
                case 7: {
                    seed = 158;
                    break;
                }
                case 8: {
                    seed = 107;
                    break;
                }
                case 9: {
                    seed = 16;
                    break;
                }
                case 10: {
                    seed = 193;
                    break;
                }
                case 11: {
                    seed = 43;
                    break;
                }
                case 12: {
                    seed = 13;
                    break;
                }
                case 13: {
                    seed = 68;
                    break;
                }
                case 14: {
                    seed = 78;
                    break;
                }
                case 15: {
                    seed = 150;
                    break;
                }
                case 16: {
                    seed = 45;
                    break;
                }
                case 17: {
                    seed = 184;
                    break;
                }
                case 18: {
                    seed = 35;
                    break;
                }
                case 19: {
                    seed = 124;
                    break;
                }
                case 20: {
                    seed = 234;
                    break;
                }
                case 21: {
                    seed = 86;
                    break;
                }
                case 22: {
                    seed = 47;
                    break;
                }
                case 23: {
                    seed = 25;
                    break;
                }
                case 24: {
                    seed = 243;
                    break;
                }
                case 25: {
                    seed = 71;
                    break;
                }
                case 26: {
                    seed = 91;
                    break;
                }
                case 27: {
                    seed = 39;
                    break;
                }
                case 28: {
                    seed = 31;
                    break;
                }
                case 29: {
                    seed = 145;
                    break;
                }
                case 30: {
                    seed = 69;
                    break;
                }
                case 31: {
                    seed = 67;
                    break;
                }
                case 32: {
                    seed = 229;
                    break;
                }
                case 33: {
                    seed = 115;
                    break;
                }
                case 34: {
                    seed = 96;
                    break;
                }
                case 35: {
                    seed = 130;
                    break;
                }
                case 36: {
                    seed = 154;
                    break;
                }
                case 37: {
                    seed = 224;
                    break;
                }
                case 38: {
                    seed = 99;
                    break;
                }
                case 39: {
                    seed = 11;
                    break;
                }
                case 40: {
                    seed = 109;
                    break;
                }
                case 41: {
                    seed = 239;
                    break;
                }
                case 42: {
                    seed = 207;
                    break;
                }
                case 43: {
                    seed = 204;
                    break;
                }
                case 44: {
                    seed = 237;
                    break;
                }
                case 45: {
                    seed = 119;
                    break;
                }
                case 46: {
                    seed = 114;
                    break;
                }
                case 47: {
                    seed = 195;
                    break;
                }
                case 48: {
                    seed = 246;
                    break;
                }
                case 49: {
                    seed = 222;
                    break;
                }
                case 50: {
                    seed = 111;
                    break;
                }
                case 51: {
                    seed = 123;
                    break;
                }
                case 52: {
                    seed = 30;
                    break;
                }
                case 53: {
                    seed = 74;
                    break;
                }
                case 54: {
                    seed = 251;
                    break;
                }
                case 55: {
                    seed = 240;
                    break;
                }
                case 56: {
                    seed = 40;
                    break;
                }
                case 57: {
                    seed = 83;
                    break;
                }
                case 58: {
                    seed = 175;
                    break;
                }
                case 59: {
                    seed = 24;
                    break;
                }
                case 60: {
                    seed = 160;
                    break;
                }
                case 61: {
                    seed = 232;
                    break;
                }
                case 62: {
                    seed = 65;
                    break;
                }
                case 63: {
                    seed = 88;
                    break;
                }
                case 64: {
                    seed = 38;
                    break;
                }
                case 65: {
                    seed = 221;
                    break;
                }
                case 66: {
                    seed = 233;
                    break;
                }
                case 67: {
                    seed = 28;
                    break;
                }
                case 68: {
                    seed = 155;
                    break;
                }
                case 69: {
                    seed = 44;
                    break;
                }
                case 70: {
                    seed = 98;
                    break;
                }
                case 71: {
                    seed = 60;
                    break;
                }
                case 72: {
                    seed = 129;
                    break;
                }
                case 73: {
                    seed = 151;
                    break;
                }
                case 74: {
                    seed = 23;
                    break;
                }
                case 75: {
                    seed = 206;
                    break;
                }
                case 76: {
                    seed = 61;
                    break;
                }
                case 77: {
                    seed = 18;
                    break;
                }
                case 78: {
                    seed = 19;
                    break;
                }
                case 79: {
                    seed = 138;
                    break;
                }
                case 80: {
                    seed = 73;
                    break;
                }
                case 81: {
                    seed = 168;
                    break;
                }
                case 82: {
                    seed = 135;
                    break;
                }
                case 83: {
                    seed = 203;
                    break;
                }
                case 84: {
                    seed = 58;
                    break;
                }
                case 85: {
                    seed = 62;
                    break;
                }
                case 86: {
                    seed = 120;
                    break;
                }
                case 87: {
                    seed = 95;
                    break;
                }
                case 88: {
                    seed = 139;
                    break;
                }
                case 89: {
                    seed = 253;
                    break;
                }
                case 90: {
                    seed = 55;
                    break;
                }
                case 91: {
                    seed = 110;
                    break;
                }
                case 92: {
                    seed = 22;
                    break;
                }
                case 93: {
                    seed = 64;
                    break;
                }
                case 94: {
                    seed = 164;
                    break;
                }
                case 95: {
                    seed = 27;
                    break;
                }
                case 96: {
                    seed = 190;
                    break;
                }
                case 97: {
                    seed = 85;
                    break;
                }
                case 98: {
                    seed = 113;
                    break;
                }
                case 99: {
                    seed = 153;
                    break;
                }
                case 100: {
                    seed = 57;
                    break;
                }
                case 101: {
                    seed = 117;
                    break;
                }
                case 102: {
                    seed = 7;
                    break;
                }
                case 103: {
                    seed = 152;
                    break;
                }
                case 104: {
                    seed = 189;
                    break;
                }
                case 105: {
                    seed = 121;
                    break;
                }
                case 106: {
                    seed = 100;
                    break;
                }
                case 107: {
                    seed = 241;
                    break;
                }
                case 108: {
                    seed = 4;
                    break;
                }
                case 109: {
                    seed = 36;
                    break;
                }
                case 110: {
                    seed = 32;
                    break;
                }
                case 111: {
                    seed = 50;
                    break;
                }
                case 112: {
                    seed = 157;
                    break;
                }
                case 113: {
                    seed = 75;
                    break;
                }
                case 114: {
                    seed = 213;
                    break;
                }
                case 115: {
                    seed = 3;
                    break;
                }
                case 116: {
                    seed = 165;
                    break;
                }
                case 117: {
                    seed = 94;
                    break;
                }
                case 118: {
                    seed = 143;
                    break;
                }
                case 119: {
                    seed = 185;
                    break;
                }
                case 120: {
                    seed = 215;
                    break;
                }
                case 121: {
                    seed = 226;
                    break;
                }
                case 122: {
                    seed = 37;
                    break;
                }
                case 123: {
                    seed = 102;
                    break;
                }
                case 124: {
                    seed = 5;
                    break;
                }
                case 125: {
                    seed = 12;
                    break;
                }
                case 126: {
                    seed = 76;
                    break;
                }
                case 127: {
                    seed = 248;
                    break;
                }
                case 128: {
                    seed = 171;
                    break;
                }
                case 129: {
                    seed = 17;
                    break;
                }
                case 130: {
                    seed = 51;
                    break;
                }
                case 131: {
                    seed = 211;
                    break;
                }
                case 132: {
                    seed = 254;
                    break;
                }
                case 133: {
                    seed = 212;
                    break;
                }
                case 134: {
                    seed = 218;
                    break;
                }
                case 135: {
                    seed = 167;
                    break;
                }
                case 136: {
                    seed = 133;
                    break;
                }
                case 137: {
                    seed = 162;
                    break;
                }
                case 138: {
                    seed = 92;
                    break;
                }
                case 139: {
                    seed = 199;
                    break;
                }
                case 140: {
                    seed = 46;
                    break;
                }
                case 141: {
                    seed = 118;
                    break;
                }
                case 142: {
                    seed = 173;
                    break;
                }
                case 143: {
                    seed = 136;
                    break;
                }
                case 144: {
                    seed = 220;
                    break;
                }
                case 145: {
                    seed = 210;
                    break;
                }
                case 146: {
                    seed = 48;
                    break;
                }
                case 147: {
                    seed = 84;
                    break;
                }
                case 148: {
                    seed = 106;
                    break;
                }
                case 149: {
                    seed = 230;
                    break;
                }
                case 150: {
                    seed = 149;
                    break;
                }
                case 151: {
                    seed = 6;
                    break;
                }
                case 152: {
                    seed = 1;
                    break;
                }
                case 153: {
                    seed = 205;
                    break;
                }
                case 154: {
                    seed = 125;
                    break;
                }
                case 155: {
                    seed = 201;
                    break;
                }
                case 156: {
                    seed = 244;
                    break;
                }
                case 157: {
                    seed = 214;
                    break;
                }
                case 158: {
                    seed = 249;
                    break;
                }
                case 159: {
                    seed = 122;
                    break;
                }
                case 160: {
                    seed = 170;
                    break;
                }
                case 161: {
                    seed = 176;
                    break;
                }
                case 162: {
                    seed = 159;
                    break;
                }
                case 163: {
                    seed = 87;
                    break;
                }
                case 164: {
                    seed = 53;
                    break;
                }
                case 165: {
                    seed = 187;
                    break;
                }
                case 166: {
                    seed = 8;
                    break;
                }
                case 167: {
                    seed = 245;
                    break;
                }
                case 168: {
                    seed = 191;
                    break;
                }
                case 169: {
                    seed = 255;
                    break;
                }
                case 170: {
                    seed = 56;
                    break;
                }
                case 171: {
                    seed = 127;
                    break;
                }
                case 172: {
                    seed = 105;
                    break;
                }
                case 173: {
                    seed = 49;
                    break;
                }
                case 174: {
                    seed = 156;
                    break;
                }
                case 175: {
                    seed = 200;
                    break;
                }
                case 176: {
                    seed = 128;
                    break;
                }
                case 177: {
                    seed = 179;
                    break;
                }
                case 178: {
                    seed = 142;
                    break;
                }
                case 179: {
                    seed = 181;
                    break;
                }
                case 180: {
                    seed = 82;
                    break;
                }
                case 181: {
                    seed = 228;
                    break;
                }
                case 182: {
                    seed = 147;
                    break;
                }
                case 183: {
                    seed = 140;
                    break;
                }
                case 184: {
                    seed = 177;
                    break;
                }
                case 185: {
                    seed = 144;
                    break;
                }
                case 186: {
                    seed = 134;
                    break;
                }
                case 187: {
                    seed = 182;
                    break;
                }
                case 188: {
                    seed = 209;
                    break;
                }
                case 189: {
                    seed = 59;
                    break;
                }
                case 190: {
                    seed = 15;
                    break;
                }
                case 191: {
                    seed = 126;
                    break;
                }
                case 192: {
                    seed = 116;
                    break;
                }
                case 193: {
                    seed = 235;
                    break;
                }
                case 194: {
                    seed = 225;
                    break;
                }
                case 195: {
                    seed = 166;
                    break;
                }
                case 196: {
                    seed = 104;
                    break;
                }
                case 197: {
                    seed = 42;
                    break;
                }
                case 198: {
                    seed = 33;
                    break;
                }
                case 199: {
                    seed = 20;
                    break;
                }
                case 200: {
                    seed = 192;
                    break;
                }
                case 201: {
                    seed = 103;
                    break;
                }
                case 202: {
                    seed = 223;
                    break;
                }
                case 203: {
                    seed = 202;
                    break;
                }
                case 204: {
                    seed = 219;
                    break;
                }
                case 205: {
                    seed = 70;
                    break;
                }
                case 206: {
                    seed = 172;
                    break;
                }
                case 207: {
                    seed = 178;
                    break;
                }
                case 208: {
                    seed = 79;
                    break;
                }
                case 209: {
                    seed = 216;
                    break;
                }
                case 210: {
                    seed = 183;
                    break;
                }
                case 211: {
                    seed = 231;
                    break;
                }
                case 212: {
                    seed = 72;
                    break;
                }
                case 213: {
                    seed = 89;
                    break;
                }
                case 214: {
                    seed = 90;
                    break;
                }
                case 215: {
                    seed = 250;
                    break;
                }
                case 216: {
                    seed = 81;
                    break;
                }
                case 217: {
                    seed = 242;
                    break;
                }
                case 218: {
                    seed = 132;
                    break;
                }
                case 219: {
                    seed = 188;
                    break;
                }
                case 220: {
                    seed = 34;
                    break;
                }
                case 221: {
                    seed = 174;
                    break;
                }
                case 222: {
                    seed = 10;
                    break;
                }
                case 223: {
                    seed = 137;
                    break;
                }
                case 224: {
                    seed = 180;
                    break;
                }
                case 225: {
                    seed = 146;
                    break;
                }
                case 226: {
                    seed = 41;
                    break;
                }
                case 227: {
                    seed = 26;
                    break;
                }
                case 228: {
                    seed = 52;
                    break;
                }
                case 229: {
                    seed = 108;
                    break;
                }
                case 230: {
                    seed = 227;
                    break;
                }
                case 231: {
                    seed = 101;
                    break;
                }
                case 232: {
                    seed = 196;
                    break;
                }
                case 233: {
                    seed = 247;
                    break;
                }
                case 234: {
                    seed = 21;
                    break;
                }
                case 235: {
                    seed = 186;
                    break;
                }
                case 236: {
                    seed = 29;
                    break;
                }
                case 237: {
                    seed = 238;
                    break;
                }
                case 238: {
                    seed = 112;
                    break;
                }
                case 239: {
                    seed = 14;
                    break;
                }
                case 240: {
                    seed = 236;
                    break;
                }
                case 241: {
                    seed = 54;
                    break;
                }
                case 242: {
                    seed = 141;
                    break;
                }
                case 243: {
                    seed = 0;
                    break;
                }
                case 244: {
                    seed = 163;
                    break;
                }
                case 245: {
                    seed = 169;
                    break;
                }
                case 246: {
                    seed = 148;
                    break;
                }
                case 247: {
                    seed = 66;
                    break;
                }
                case 248: {
                    seed = 77;
                    break;
                }
                case 249: {
                    seed = 93;
                    break;
                }
                case 250: {
                    seed = 198;
                    break;
                }
                case 251: {
                    seed = 97;
                    break;
                }
                case 252: {
                    seed = 2;
                    break;
                }
                case 253: {
                    seed = 197;
                    break;
                }
                case 254: {
                    seed = 80;
                    break;
                }
                default: {
                    seed = 217;
                    break;
                }
            }
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xFF) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < charArray.length; ++i) {
                char c = charArray[i];
                if (i % 2 == 0) {
                    charArray[i] = (char)(c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
                }
                else {
                    charArray[i] = (char)(c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
                }
            }
            com.intellij.account.AccountInfoReader.decrypted[index] = new String(charArray).intern();
        }
        return com.intellij.account.AccountInfoReader.decrypted[index];
    }

    // Throws any exception, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
