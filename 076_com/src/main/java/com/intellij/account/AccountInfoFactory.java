package com.intellij.account;

import com.intellij.ide.licensing.Context;
import com.intellij.ide.dialogs.AccountSession;
import com.intellij.ide.license.ContentHolder;
import com.intellij.ide.licensing.license.LicenseListResponse;
import com.intellij.ide.license.LicensedAssetResponse;
import com.intellij.ide.license.NullCheck;
import com.intellij.ide.licensing.license.ReflectionHelper;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.beaninfo.Dependency;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountInfoFactory {
    private static Context[] states;
    private static final String[] encoded;
    private static final String[] decoded;

    static {
        // Builds the table of encoded strings that decodeString reads from.
        String[] strings = new String[23];
        int count = 0;
        Context[] initialStates = new Context[4];
        String data = "";
        int dataLength = "".length();
        setStates(initialStates);
        char chunkLength = '\u0006';
        int position = -1;
        int key = 36;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 71;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    case 4:
                        mask = 74;
                        break;
                    case 5:
                        mask = 3;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u001e';
            position = -1;
            key = 53;
            lastBlock = true;
        }
        encoded = strings;
        decoded = new String[23];
    }

    @Nullable
    public static JBAccountInfoService.JBAData buildJbaData(@Nullable long key8, @Nullable AccountSession session, byte key) {
        try {
            long le = key8 << 8 | (long) key << 56 >>> 56;
            long key4 = le ^ 0x7658cf879dd9L;
            long key3 = le ^ 0xf748a20b148L;
            long key2 = le ^ 0x73ffc60b939cL;
            Context[] currentStates = getStates();
            if (currentStates != null && session == null) {
                return null;
            }

            Object[] args = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.findMethod(-2274640734024364309L, le);
            String userId;
            try {
                userId = (String) method.invoke(session, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (userId == null) {
                return null;
            }

            args = ReflectionHelper.args(key4);
            method = ReflectionHelper.findMethod(-2024065879230611407L, le);
            String loginName;
            try {
                loginName = (String) method.invoke(session, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(key3);
            method = ReflectionHelper.findMethod(-2023840517424429401L, le);
            String email;
            try {
                email = (String) method.invoke(session, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(key2);
            method = ReflectionHelper.findMethod(-2280926583596623300L, le);
            String presentableName;
            try {
                presentableName = (String) method.invoke(session, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBAccountInfoService.JBAData(userId, loginName, email, presentableName);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public static JBAccountInfoService.LicenseListResult.LicenseList buildLicenseList(@NotNull long key, @NotNull LicenseListResponse response) {
        try {
            Context[] currentStates = getStates();
            Object[] args = currentStates;
            if (key >= 0L) {
                if (currentStates != null && response == null) {
                    Object[] errorArgs = ReflectionHelper.args(0);
                    Method errorMethod = ReflectionHelper.findMethod(-8405253986746594306L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                args = ReflectionHelper.noArgs();
            }
            Method method = ReflectionHelper.findMethod(-8474318416862351663L, key);
            List list;
            try {
                list = (List) method.invoke(response, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List licenses = ContainerUtil.map(list, item -> toJbaLicense((LicensedAssetResponse) item));
            return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public static JBAccountInfoService.JbaLicense parseLicense(@NotNull LicensedAssetResponse licensedAssetResponse, long id) {
        try {
            long licenseIdKey = id ^ 0x7177cfea5a46L;
            long productCodeKey = id ^ 0x1ca49df55031L;
            long productCodeKeyHigh = productCodeKey >>> 8;
            int productCodeKeyLow = (int) (productCodeKey << 56 >>> 56);
            long kindKey = id ^ 0x40cc095d7254L;
            long licenseeTypeKey = id ^ 0x677f4df5dd1aL;
            long licenseeTypeKeyHigh = licenseeTypeKey >>> 8;
            int licenseeTypeKeyLow = (int) (licenseeTypeKey << 56 >>> 56);
            long packKey = id ^ 0x8ff0b605284L;
            long licensedToKey = id ^ 0x700d35d69270L;
            long dateKey = id ^ 0x57102ec95a47L;
            long dateKeyHigh = dateKey >>> 8;
            int dateKeyLow = (int) (dateKey << 56 >>> 56);
            Context[] currentStates = getStates();
            if (currentStates != null && licensedAssetResponse == null) {
                Object[] errorArgs = ReflectionHelper.args(1);
                Method errorMethod = ReflectionHelper.findMethod(-4735254264495227156L, id);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] args = ReflectionHelper.args(licenseIdKey);
            Method method = ReflectionHelper.findMethod(-4628383887227467934L, id);
            String licenseId;
            try {
                licenseId = (String) method.invoke(licensedAssetResponse, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(productCodeKeyHigh, (byte) productCodeKeyLow);
            method = ReflectionHelper.findMethod(-4834995760267891214L, id);
            String productCode;
            try {
                productCode = (String) method.invoke(licensedAssetResponse, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(kindKey, licensedAssetResponse);
            method = ReflectionHelper.findMethod(-4735207435161904224L, id);
            JBAccountInfoService.LicenseKind kind;
            try {
                kind = (JBAccountInfoService.LicenseKind) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(licenseeTypeKeyHigh, (byte) licenseeTypeKeyLow, licensedAssetResponse);
            method = ReflectionHelper.findMethod(-4735113999422133016L, id);
            JBAccountInfoService.LicenseeType licenseeType;
            try {
                licenseeType = (JBAccountInfoService.LicenseeType) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(licensedAssetResponse, packKey);
            method = ReflectionHelper.findMethod(-4735048410993160255L, id);
            JBAccountInfoService.LicensePack pack;
            try {
                pack = (JBAccountInfoService.LicensePack) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(licensedToKey);
            method = ReflectionHelper.findMethod(-4845504259256464834L, id);
            String licensedTo;
            try {
                licensedTo = (String) method.invoke(licensedAssetResponse, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(dateKeyHigh, (byte) dateKeyLow);
            method = ReflectionHelper.findMethod(-4682429000033626657L, id);
            Date date;
            try {
                date = (Date) method.invoke(licensedAssetResponse, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Instant expiresAt;
            if (currentStates != null && date == null) {
                expiresAt = null;
            } else {
                expiresAt = date.toInstant();
            }
            JBAccountInfoService.JbaLicense jbaLicense = new JBAccountInfoService.JbaLicense(licenseId, productCode, kind,
                    licenseeType, pack, licensedTo, expiresAt);
            if (id >= 0L && currentStates == null) {
                Context.throwError(new int[4]);
            }
            return jbaLicense;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicensePack parseLicensePack(@NotNull LicensedAssetResponse licensedAssetResponse, long id) {
        try {
            long allProductsKey = id ^ 0x65dd3d857d69L;
            long dotUltimateKey = id ^ 0x77442a99e85cL;
            long studentKey = id ^ 0x241a6584a07bL;
            Context[] currentStates = getStates();
            if (currentStates != null && licensedAssetResponse == null) {
                Object[] errorArgs = ReflectionHelper.args(2);
                Method errorMethod = ReflectionHelper.findMethod(-1383458673023783832L, id);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            JBAccountInfoService.LicensePack pack;
            resolve: {
                Object[] args = ReflectionHelper.args(allProductsKey);
                Method method = ReflectionHelper.findMethod(-1382742570032327434L, id);
                boolean matches;
                try {
                    matches = (Boolean) method.invoke(licensedAssetResponse, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (id >= 0L && currentStates != null) {
                    if (matches) {
                        pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
                        if (id <= 0L || currentStates != null) {
                            break resolve;
                        }
                    }
                    args = ReflectionHelper.args(dotUltimateKey);
                    method = ReflectionHelper.findMethod(-1382664241927313436L, id);
                    try {
                        matches = (Boolean) method.invoke(licensedAssetResponse, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (currentStates != null) {
                    if (matches) {
                        pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
                        if (id <= 0L || currentStates != null) {
                            break resolve;
                        }
                    }
                    args = ReflectionHelper.args(studentKey);
                    method = ReflectionHelper.findMethod(-1387093205326775663L, id);
                    try {
                        matches = (Boolean) method.invoke(licensedAssetResponse, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (matches) {
                    pack = JBAccountInfoService.LicensePack.STUDENT;
                    if (id < 0L || currentStates != null) {
                        break resolve;
                    }
                }
                pack = JBAccountInfoService.LicensePack.NONE;
            }

            if (id >= 0L && pack == null) {
                Object[] errorArgs = ReflectionHelper.args(3);
                Method errorMethod = ReflectionHelper.findMethod(-1383458673023783832L, id);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return pack;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicenseeType parseLicenseeType(@NotNull long id, byte by, @NotNull LicensedAssetResponse licensedAssetResponse) {
        try {
            long le = id << 8 | (long) by << 56 >>> 56;
            long companyKey = le ^ 0x303eff0b15ccL;
            long companyKeyHigh = companyKey >>> 8;
            int companyKeyLow = (int) (companyKey << 56 >>> 56);
            long individualKey = le ^ 0x199abe6e97baL;
            long individualFallbackKey = le ^ 0x7cc9f3f13bf5L;
            long studentKey = le ^ 0x38a8d71b522fL;
            long studentKeyHigh = studentKey >>> 8;
            int studentKeyLow = (int) (studentKey << 56 >>> 56);
            long classroomKey = le ^ 0x2c265e189fceL;
            long classroomKeyHigh = classroomKey >>> 8;
            int classroomKeyLow = (int) (classroomKey << 56 >>> 56);
            Context[] currentStates = getStates();
            if (currentStates != null && licensedAssetResponse == null) {
                Object[] errorArgs = ReflectionHelper.args(4);
                Method errorMethod = ReflectionHelper.findMethod(7156950068135617526L, le);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            JBAccountInfoService.LicenseeType type;
            resolve: {
                Object[] args = ReflectionHelper.args(companyKeyHigh, (byte) companyKeyLow);
                Method method = ReflectionHelper.findMethod(7160209554245212078L, le);
                boolean matches;
                try {
                    matches = (Boolean) method.invoke(licensedAssetResponse, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (id >= 0L && currentStates != null) {
                    if (matches) {
                        type = JBAccountInfoService.LicenseeType.COMPANY;
                        if (id <= 0L || currentStates != null) {
                            break resolve;
                        }
                    }
                    args = ReflectionHelper.args(individualKey);
                    method = ReflectionHelper.findMethod(7160439714100256211L, le);
                    try {
                        matches = (Boolean) method.invoke(licensedAssetResponse, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                individualStage: {
                    loadStudent: {
                        individual: {
                            if (id >= 0L && currentStates != null) {
                                if (matches) {
                                    break individual;
                                }
                                args = ReflectionHelper.args(individualFallbackKey);
                                method = ReflectionHelper.findMethod(7160322989323992480L, le);
                                try {
                                    matches = (Boolean) method.invoke(licensedAssetResponse, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            if (by <= 0 || currentStates == null) {
                                break individualStage;
                            }
                            if (!matches) {
                                break loadStudent;
                            }
                        }
                        type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
                        if (by < 0 || currentStates != null) {
                            break resolve;
                        }
                    }
                    args = ReflectionHelper.args(studentKeyHigh, (byte) studentKeyLow);
                    method = ReflectionHelper.findMethod(7160575775337583714L, le);
                    try {
                        matches = (Boolean) method.invoke(licensedAssetResponse, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (currentStates != null) {
                    if (matches) {
                        type = JBAccountInfoService.LicenseeType.STUDENT;
                        if (by <= 0 || currentStates != null) {
                            break resolve;
                        }
                    }
                    args = ReflectionHelper.args(classroomKeyHigh, (byte) classroomKeyLow);
                    method = ReflectionHelper.findMethod(7160472901117844927L, le);
                    try {
                        matches = (Boolean) method.invoke(licensedAssetResponse, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (matches) {
                    type = JBAccountInfoService.LicenseeType.CLASSROOM;
                    if (by < 0 || currentStates != null) {
                        break resolve;
                    }
                }
                type = JBAccountInfoService.LicenseeType.UNKNOWN;
            }

            if (id > 0L && type == null) {
                Object[] errorArgs = ReflectionHelper.args(5);
                Method errorMethod = ReflectionHelper.findMethod(7156950068135617526L, le);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return type;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicenseKind parseLicenseKind(@NotNull long id, @NotNull LicensedAssetResponse licensedAssetResponse) {
        try {
            long contentKey = id ^ 0x590bdc4625baL;
            long contentKeyHigh = contentKey >>> 8;
            int contentKeyLow = (int) (contentKey << 56 >>> 56);
            long valueKey = id ^ 0x2a55e3156ef6L;
            Context[] currentStates = getStates();
            if (currentStates != null && licensedAssetResponse == null) {
                Object[] errorArgs = ReflectionHelper.args(6);
                Method errorMethod = ReflectionHelper.findMethod(-3738902923774079816L, id);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            String text;
            if (currentStates != null && !(licensedAssetResponse instanceof ContentHolder)) {
                text = "";
            } else {
                ContentHolder holder = (ContentHolder) licensedAssetResponse;
                Object[] args = ReflectionHelper.args(contentKeyHigh, (byte) contentKeyLow);
                Method method = ReflectionHelper.findMethod(-3555020113757758992L, id);
                Object content;
                try {
                    content = method.invoke(holder, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = ReflectionHelper.args(valueKey, new NullCheck());
                method = ReflectionHelper.findMethod(-3554815996155496034L, id);
                Object value;
                try {
                    value = method.invoke(content, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                text = String.valueOf(value);
            }

            boolean startsWith;
            prefixCheck: {
                startsWith = text.startsWith(decodeString(-1228125900 - -(char) -13190, -1228125900 - -(char) -12476,
                        (int) id));
                if (id <= 0L || currentStates == null) {
                    break prefixCheck;
                }
                if (startsWith) {
                    JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.TRIAL;
                    if (kind != null) {
                        return kind;
                    }
                    Object[] errorArgs = ReflectionHelper.args(7);
                    Method errorMethod = ReflectionHelper.findMethod(-3738902923774079816L, id);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return kind;
                }
                startsWith = text.startsWith(decodeString(-1228125900 - -(char) -13189, 1227994830 + (char) -5437,
                        (int) id));
            }

            if (startsWith) {
                JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.FREE;
                if (kind != null) {
                    return kind;
                }
                Object[] errorArgs = ReflectionHelper.args(8);
                Method errorMethod = ReflectionHelper.findMethod(-3738902923774079816L, id);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return kind;
            }

            JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.STANDARD;
            if (id >= 0L && kind == null) {
                Object[] errorArgs = ReflectionHelper.args(9);
                Method errorMethod = ReflectionHelper.findMethod(-3738902923774079816L, id);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return kind;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(long id, byte by) throws IOException {
        try {
            long le = id << 8 | (long) by << 56 >>> 56;
            long firstKey = le ^ 0x4f6d16e0050aL;
            long secondKey = le ^ 0x52ba9781161cL;
            long secondKeyHigh = secondKey >>> 8;
            int secondKeyLow = (int) (secondKey << 56 >>> 56);
            long thirdKey = le ^ 0x3ac462ec9bb0L;
            long thirdKeyHigh = thirdKey >>> 8;
            int thirdKeyLow = (int) (thirdKey << 56 >>> 56);
            long providersSourceKey = le ^ 0x30c2c635cac7L;
            long providersKey = le ^ 0x6e92267e11ddL;

            Object[] args = ReflectionHelper.args(firstKey);
            Method method = ReflectionHelper.findMethod(4618731724154708948L, le);
            String firstValue;
            try {
                firstValue = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(secondKeyHigh, (byte) secondKeyLow);
            method = ReflectionHelper.findMethod(4725766709055771044L, le);
            String secondValue;
            try {
                secondValue = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(thirdKeyHigh, (byte) thirdKeyLow);
            method = ReflectionHelper.findMethod(4618862525151298838L, le);
            String thirdValue;
            try {
                thirdValue = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(providersSourceKey);
            method = ReflectionHelper.findMethod(4691103497085134519L, le);
            Object providersSource;
            try {
                providersSource = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(providersKey);
            method = ReflectionHelper.findMethod(4619259663982344507L, le);
            List providers;
            try {
                providers = (List) method.invoke(providersSource, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            List oauthProviders = ContainerUtil.map(providers, item -> toOAuthProvider((Dependency) item));
            return new JBAccountInfoService.JbaServiceConfiguration(firstValue, secondValue, thirdValue, oauthProviders);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JBAccountInfoService.JbaOAuthProvider toOAuthProvider(@NotNull Dependency dependency) {
        try {
            long key = 80976970882348L;
            long firstKey = key ^ 0x10cef8249719L;
            long secondKey = key ^ 0x68d0a85ded57L;
            long thirdKey = key ^ 0x7194c7b7b05cL;
            long thirdKeyHigh = thirdKey >>> 8;
            int thirdKeyLow = (int) (thirdKey << 56 >>> 56);
            long fourthKey = key ^ 0x297bec830613L;
            Context[] currentStates = getStates();
            if (currentStates != null && dependency == null) {
                Object[] errorArgs = ReflectionHelper.args(10);
                Method errorMethod = ReflectionHelper.findMethod(-7045720357904212324L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] args = ReflectionHelper.args(firstKey);
            Method method = ReflectionHelper.findMethod(-7049047201255832809L, key);
            String firstValue;
            try {
                firstValue = (String) method.invoke(dependency, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(secondKey);
            method = ReflectionHelper.findMethod(-7045152920602966246L, key);
            String secondValue;
            try {
                secondValue = (String) method.invoke(dependency, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(thirdKeyHigh, (byte) thirdKeyLow);
            method = ReflectionHelper.findMethod(-7045000019194759077L, key);
            String thirdValue;
            try {
                thirdValue = (String) method.invoke(dependency, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(fourthKey);
            method = ReflectionHelper.findMethod(-7044947482578396304L, key);
            String fourthValue;
            try {
                fourthValue = (String) method.invoke(dependency, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBAccountInfoService.JbaOAuthProvider(firstValue, secondValue, thirdValue, fourthValue);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private static String readOptionalString(long l, byte by) {
        try {
            long le = l << 8 | (long) by << 56 >>> 56;
            long argKey = le ^ 0x76c0f51c9d9cL;
            try {
                Object[] args = ReflectionHelper.args(argKey);
                Method method = ReflectionHelper.findMethod(-2619239453494003073L, le);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void publishAuthState(@Nullable JBAccountInfoService.JBAData data, long l) {
        try {
            Context[] currentStates = getStates();
            Application application = ApplicationManager.getApplication();
            Object listener = application;
            if (currentStates != null) {
                if (listener == null) {
                    return;
                }
                Object[] args = ReflectionHelper.noArgs();
                Method method = ReflectionHelper.findMethod(-5595517452224660859L, l);
                MessageBus messageBus;
                try {
                    messageBus = (MessageBus) method.invoke(application, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                listener = messageBus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
            }
            ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public static Context loadStateArray(long l) {
        try {
            long checkKey = l ^ 0x75fe7f97ab4fL;
            long checkKeyHigh = checkKey >>> 8;
            int checkKeyLow = (int) (checkKey << 56 >>> 56);
            long contextKey = l ^ 0x7898a24a9019L;
            Context[] currentStates = getStates();
            availabilityCheck: {
                Object[] args = ReflectionHelper.args(checkKeyHigh, (byte) checkKeyLow);
                Method method = ReflectionHelper.findMethod(1511453712489496546L, l);
                boolean available;
                try {
                    available = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (currentStates != null) {
                    if (available) {
                        break availabilityCheck;
                    }
                    Application application = ApplicationManager.getApplication();
                    args = ReflectionHelper.noArgs();
                    method = ReflectionHelper.findMethod(1567246196157990766L, l);
                    try {
                        available = (Boolean) method.invoke(application, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (!available) {
                    throw new IllegalStateException(decodeString(-857984220 - -(char) -26389, 857984220 - (char) -23407,
                            (int) l));
                }
            }

            Object[] args = ReflectionHelper.args(contextKey);
            Method method = ReflectionHelper.findMethod(1680166001101636063L, l);
            Context context;
            try {
                context = (Context) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (l >= 0L && context == null) {
                Object[] errorArgs = ReflectionHelper.args(11);
                Method errorMethod = ReflectionHelper.findMethod(1567182219050947867L, l);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return context;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void validateIdentifier(@NotNull String text, long id) {
        try {
            Context[] currentStates = getStates();
            if (currentStates != null && text == null) {
                Object[] errorArgs = ReflectionHelper.args(12);
                Method errorMethod = ReflectionHelper.findMethod(-8784001769974626628L, id);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            char[] chars = text.toCharArray();
            int length = chars.length;
            int i = 0;
            while (i < length) {
                char c = chars[i];
                if (id > 0L && currentStates != null) {
                    if (c != '_' && !Character.isLetterOrDigit(c)) {
                        throw new IllegalArgumentException(decodeString(239727030 - (char) -28147, -239727030 - -31576,
                                (int) id) + text);
                    }
                    i++;
                }
                if (currentStates == null) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static JBAccountInfoService.JbaLicense toJbaLicense(LicensedAssetResponse licensedAssetResponse) {
        try {
            long key = 104020999770346L;
            Object[] args = ReflectionHelper.args(licensedAssetResponse, key ^ 0x7ac106d22db6L);
            Method method = ReflectionHelper.findMethod(-7785695580742225476L, key);
            try {
                return (JBAccountInfoService.JbaLicense) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Formats and throws the error reported for the given check index.
    private static void throwError(int check) {
        long l = 81902483381935L;
        Context[] currentStates = getStates();
        String format;
        switch (check) {
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                format = decodeString(-1752012690 - 9314, -1752012690 - 20548, (int) l);
                break;
            default:
                format = decodeString(-1752012690 - 9313, -1752012690 - -5149, (int) l);
                break;
        }

        int argCount = check;
        if (currentStates != null) {
            switch (check) {
                case 3:
                case 5:
                case 7:
                case 8:
                case 9:
                case 11:
                    argCount = 2;
                    break;
                default:
                    argCount = 3;
                    break;
            }
        }

        Object[] formatArgs = new Object[argCount];
        if (currentStates != null) {
            switch (check) {
                default:
                    formatArgs[0] = decodeString(-1752012690 - 9311, -1752012690 - 19854, (int) l);
                    if (currentStates != null) {
                        break;
                    }
                case 1:
                case 2:
                case 4:
                case 6:
                    formatArgs[0] = decodeString(-1752012690 - 9312, -1752012690 - 21619, (int) l);
                    if (currentStates != null) {
                        break;
                    }
                case 3:
                case 5:
                case 7:
                case 8:
                case 9:
                case 11:
                    formatArgs[0] = decodeString(-1752012690 - 9325, 1752012690 - 5917, (int) l);
                    if (currentStates != null) {
                        break;
                    }
                case 10:
                    formatArgs[0] = decodeString(-1752012690 - 9326, -1752012690 - 20443, (int) l);
                    if (currentStates != null) {
                        break;
                    }
                case 12:
                    formatArgs[0] = decodeString(-1752012690 - 9323, 1752012690 + 24805, (int) l);
            }
        }

        switch (check) {
            default:
                formatArgs[1] = decodeString(-1752012690 - 9324, 1752012690 + 4494, (int) l);
                if (currentStates != null) {
                    break;
                }
            case 3:
                formatArgs[1] = decodeString(-1752012690 - 9321, 1752012690 + 18933, (int) l);
                if (currentStates != null) {
                    break;
                }
            case 5:
                formatArgs[1] = decodeString(-1752012690 - 9322, 1752012690 + 451, (int) l);
                if (currentStates != null) {
                    break;
                }
            case 7:
            case 8:
            case 9:
                formatArgs[1] = decodeString(-1752012690 - 9319, 1752012690 + 15229, (int) l);
                if (currentStates != null) {
                    break;
                }
            case 11:
                formatArgs[1] = decodeString(-1752012690 - 9320, -1752012690 - 9869, (int) l);
        }

        switch (check) {
            default:
                formatArgs[2] = decodeString(-1752012690 - 9301, 1752012690 + 17651, (int) l);
                if (currentStates != null) {
                    break;
                }
            case 1:
                formatArgs[2] = decodeString(-1752012690 - 9302, 1752012690 + 24516, (int) l);
                if (currentStates != null) {
                    break;
                }
            case 2:
                formatArgs[2] = decodeString(-1752012690 - 9299, 1752012690 + 7158, (int) l);
                if (currentStates != null) {
                    break;
                }
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                if (currentStates != null) {
                    break;
                }
            case 4:
                formatArgs[2] = decodeString(-1752012690 - 9300, 1752012690 + 6786, (int) l);
                if (currentStates != null) {
                    break;
                }
            case 6:
                formatArgs[2] = decodeString(-1752012690 - 9297, 1752012690 - 2870, (int) l);
                if (currentStates != null) {
                    break;
                }
            case 10:
                formatArgs[2] = decodeString(-1752012690 - 9298, -1752012690 - 3816, (int) l);
                if (currentStates != null) {
                    break;
                }
            case 12:
                formatArgs[2] = decodeString(-1752012690 - 9295, 1752012690 - 444, (int) l);
        }

        String message = String.format(format, formatArgs);
        RuntimeException error;
        switch (check) {
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                error = new IllegalStateException(message);
                break;
            default:
                error = new IllegalArgumentException(message);
                break;
        }
        throw error;
    }

    public static void setStates(Context[] newStates) {
        AccountInfoFactory.states = newStates;
    }

    public static Context[] getStates() {
        return states;
    }

    private static String decodeString(int param1, int param2, int param3) {
        int slot = (param1 ^ param3 ^ 0xFFFFDAA6) & 65535;

        if (decoded[slot] == null) {
            char[] encChars = encoded[slot].toCharArray();
            int seed = (encChars[0]) & 255;

            switch (seed) {
                case 0:
                    seed = 105;
                    break;
                case 1:
                    seed = 66;
                    break;
                case 2:
                    seed = 224;
                    break;
                case 3:
                    seed = 67;
                    break;
                case 4:
                    seed = 125;
                    break;
                case 5:
                    seed = 52;
                    break;
                case 6:
                    seed = 17;
                    break;
                case 7:
                    seed = 189;
                    break;
                case 8:
                    seed = 111;
                    break;
                case 9:
                    seed = 44;
                    break;
                case 10:
                    seed = 215;
                    break;
                case 11:
                    seed = 55;
                    break;
                case 12:
                    seed = 220;
                    break;
                case 13:
                    seed = 54;
                    break;
                case 14:
                    seed = 158;
                    break;
                case 15:
                    seed = 56;
                    break;
                case 16:
                    seed = 74;
                    break;
                case 17:
                    seed = 237;
                    break;
                case 18:
                    seed = 181;
                    break;
                case 19:
                    seed = 30;
                    break;
                case 20:
                    seed = 146;
                    break;
                case 21:
                    seed = 201;
                    break;
                case 22:
                    seed = 1;
                    break;
                case 23:
                    seed = 236;
                    break;
                case 24:
                    seed = 183;
                    break;
                case 25:
                    seed = 94;
                    break;
                case 26:
                    seed = 134;
                    break;
                case 27:
                    seed = 5;
                    break;
                case 28:
                    seed = 41;
                    break;
                case 29:
                    seed = 62;
                    break;
                case 30:
                    seed = 71;
                    break;
                case 31:
                    seed = 47;
                    break;
                case 32:
                    seed = 168;
                    break;
                case 33:
                    seed = 190;
                    break;
                case 34:
                    seed = 32;
                    break;
                case 35:
                    seed = 23;
                    break;
                case 36:
                    seed = 233;
                    break;
                case 37:
                    seed = 243;
                    break;
                case 38:
                    seed = 173;
                    break;
                case 39:
                    seed = 253;
                    break;
                case 40:
                    seed = 131;
                    break;
                case 41:
                    seed = 248;
                    break;
                case 42:
                    seed = 203;
                    break;
                case 43:
                    seed = 101;
                    break;
                case 44:
                    seed = 118;
                    break;
                case 45:
                    seed = 235;
                    break;
                case 46:
                    seed = 57;
                    break;
                case 47:
                    seed = 64;
                    break;
                case 48:
                    seed = 207;
                    break;
                case 49:
                    seed = 83;
                    break;
                case 50:
                    seed = 219;
                    break;
                case 51:
                    seed = 167;
                    break;
                case 52:
                    seed = 213;
                    break;
                case 53:
                    seed = 88;
                    break;
                case 54:
                    seed = 114;
                    break;
                case 55:
                    seed = 205;
                    break;
                case 56:
                    seed = 40;
                    break;
                case 57:
                    seed = 63;
                    break;
                case 58:
                    seed = 166;
                    break;
                case 59:
                    seed = 75;
                    break;
                case 60:
                    seed = 6;
                    break;
                case 61:
                    seed = 61;
                    break;
                case 62:
                    seed = 98;
                    break;
                case 63:
                    seed = 116;
                    break;
                case 64:
                    seed = 81;
                    break;
                case 65:
                    seed = 43;
                    break;
                case 66:
                    seed = 241;
                    break;
                case 67:
                    seed = 239;
                    break;
                case 68:
                    seed = 186;
                    break;
                case 69:
                    seed = 159;
                    break;
                case 70:
                    seed = 160;
                    break;
                case 71:
                    seed = 139;
                    break;
                case 72:
                    seed = 38;
                    break;
                case 73:
                    seed = 212;
                    break;
                case 74:
                    seed = 112;
                    break;
                case 75:
                    seed = 142;
                    break;
                case 76:
                    seed = 20;
                    break;
                case 77:
                    seed = 208;
                    break;
                case 78:
                    seed = 185;
                    break;
                case 79:
                    seed = 15;
                    break;
                case 80:
                    seed = 108;
                    break;
                case 81:
                    seed = 162;
                    break;
                case 82:
                    seed = 91;
                    break;
                case 83:
                    seed = 147;
                    break;
                case 84:
                    seed = 21;
                    break;
                case 85:
                    seed = 245;
                    break;
                case 86:
                    seed = 73;
                    break;
                case 87:
                    seed = 209;
                    break;
                case 88:
                    seed = 143;
                    break;
                case 89:
                    seed = 156;
                    break;
                case 90:
                    seed = 26;
                    break;
                case 91:
                    seed = 85;
                    break;
                case 92:
                    seed = 19;
                    break;
                case 93:
                    seed = 161;
                    break;
                case 94:
                    seed = 193;
                    break;
                case 95:
                    seed = 126;
                    break;
                case 96:
                    seed = 152;
                    break;
                case 97:
                    seed = 163;
                    break;
                case 98:
                    seed = 218;
                    break;
                case 99:
                    seed = 2;
                    break;
                case 100:
                    seed = 95;
                    break;
                case 101:
                    seed = 65;
                    break;
                case 102:
                    seed = 214;
                    break;
                case 103:
                    seed = 97;
                    break;
                case 104:
                    seed = 35;
                    break;
                case 105:
                    seed = 109;
                    break;
                case 106:
                    seed = 34;
                    break;
                case 107:
                    seed = 231;
                    break;
                case 108:
                    seed = 136;
                    break;
                case 109:
                    seed = 102;
                    break;
                case 110:
                    seed = 216;
                    break;
                case 111:
                    seed = 27;
                    break;
                case 112:
                    seed = 0;
                    break;
                case 113:
                    seed = 187;
                    break;
                case 114:
                    seed = 69;
                    break;
                case 115:
                    seed = 206;
                    break;
                case 116:
                    seed = 92;
                    break;
                case 117:
                    seed = 78;
                    break;
                case 118:
                    seed = 37;
                    break;
                case 119:
                    seed = 148;
                    break;
                case 120:
                    seed = 68;
                    break;
                case 121:
                    seed = 228;
                    break;
                case 122:
                    seed = 80;
                    break;
                case 123:
                    seed = 24;
                    break;
                case 124:
                    seed = 84;
                    break;
                case 125:
                    seed = 180;
                    break;
                case 126:
                    seed = 234;
                    break;
                case 127:
                    seed = 117;
                    break;
                case 128:
                    seed = 70;
                    break;
                case 129:
                    seed = 192;
                    break;
                case 130:
                    seed = 165;
                    break;
                case 131:
                    seed = 86;
                    break;
                case 132:
                    seed = 140;
                    break;
                case 133:
                    seed = 222;
                    break;
                case 134:
                    seed = 48;
                    break;
                case 135:
                    seed = 135;
                    break;
                case 136:
                    seed = 59;
                    break;
                case 137:
                    seed = 106;
                    break;
                case 138:
                    seed = 9;
                    break;
                case 139:
                    seed = 22;
                    break;
                case 140:
                    seed = 246;
                    break;
                case 141:
                    seed = 25;
                    break;
                case 142:
                    seed = 129;
                    break;
                case 143:
                    seed = 164;
                    break;
                case 144:
                    seed = 138;
                    break;
                case 145:
                    seed = 128;
                    break;
                case 146:
                    seed = 195;
                    break;
                case 147:
                    seed = 133;
                    break;
                case 148:
                    seed = 229;
                    break;
                case 149:
                    seed = 104;
                    break;
                case 150:
                    seed = 89;
                    break;
                case 151:
                    seed = 223;
                    break;
                case 152:
                    seed = 130;
                    break;
                case 153:
                    seed = 51;
                    break;
                case 154:
                    seed = 232;
                    break;
                case 155:
                    seed = 170;
                    break;
                case 156:
                    seed = 107;
                    break;
                case 157:
                    seed = 202;
                    break;
                case 158:
                    seed = 247;
                    break;
                case 159:
                    seed = 119;
                    break;
                case 160:
                    seed = 144;
                    break;
                case 161:
                    seed = 200;
                    break;
                case 162:
                    seed = 12;
                    break;
                case 163:
                    seed = 60;
                    break;
                case 164:
                    seed = 110;
                    break;
                case 165:
                    seed = 197;
                    break;
                case 166:
                    seed = 172;
                    break;
                case 167:
                    seed = 177;
                    break;
                case 168:
                    seed = 184;
                    break;
                case 169:
                    seed = 141;
                    break;
                case 170:
                    seed = 50;
                    break;
                case 171:
                    seed = 176;
                    break;
                case 172:
                    seed = 155;
                    break;
                case 173:
                    seed = 18;
                    break;
                case 174:
                    seed = 87;
                    break;
                case 175:
                    seed = 99;
                    break;
                case 176:
                    seed = 96;
                    break;
                case 177:
                    seed = 132;
                    break;
                case 178:
                    seed = 122;
                    break;
                case 179:
                    seed = 16;
                    break;
                case 180:
                    seed = 82;
                    break;
                case 181:
                    seed = 226;
                    break;
                case 182:
                    seed = 238;
                    break;
                case 183:
                    seed = 154;
                    break;
                case 184:
                    seed = 198;
                    break;
                case 185:
                    seed = 251;
                    break;
                case 186:
                    seed = 169;
                    break;
                case 187:
                    seed = 151;
                    break;
                case 188:
                    seed = 227;
                    break;
                case 189:
                    seed = 221;
                    break;
                case 190:
                    seed = 72;
                    break;
                case 191:
                    seed = 58;
                    break;
                case 192:
                    seed = 36;
                    break;
                case 193:
                    seed = 153;
                    break;
                case 194:
                    seed = 210;
                    break;
                case 195:
                    seed = 123;
                    break;
                case 196:
                    seed = 137;
                    break;
                case 197:
                    seed = 79;
                    break;
                case 198:
                    seed = 178;
                    break;
                case 199:
                    seed = 149;
                    break;
                case 200:
                    seed = 7;
                    break;
                case 201:
                    seed = 174;
                    break;
                case 202:
                    seed = 255;
                    break;
                case 203:
                    seed = 42;
                    break;
                case 204:
                    seed = 191;
                    break;
                case 205:
                    seed = 76;
                    break;
                case 206:
                    seed = 250;
                    break;
                case 207:
                    seed = 150;
                    break;
                case 208:
                    seed = 39;
                    break;
                case 209:
                    seed = 90;
                    break;
                case 210:
                    seed = 10;
                    break;
                case 211:
                    seed = 179;
                    break;
                case 212:
                    seed = 225;
                    break;
                case 213:
                    seed = 211;
                    break;
                case 214:
                    seed = 31;
                    break;
                case 215:
                    seed = 252;
                    break;
                case 216:
                    seed = 194;
                    break;
                case 217:
                    seed = 120;
                    break;
                case 218:
                    seed = 230;
                    break;
                case 219:
                    seed = 103;
                    break;
                case 220:
                    seed = 171;
                    break;
                case 221:
                    seed = 115;
                    break;
                case 222:
                    seed = 175;
                    break;
                case 223:
                    seed = 240;
                    break;
                case 224:
                    seed = 254;
                    break;
                case 225:
                    seed = 13;
                    break;
                case 226:
                    seed = 14;
                    break;
                case 227:
                    seed = 4;
                    break;
                case 228:
                    seed = 199;
                    break;
                case 229:
                    seed = 242;
                    break;
                case 230:
                    seed = 113;
                    break;
                case 231:
                    seed = 188;
                    break;
                case 232:
                    seed = 157;
                    break;
                case 233:
                    seed = 217;
                    break;
                case 234:
                    seed = 100;
                    break;
                case 235:
                    seed = 182;
                    break;
                case 236:
                    seed = 28;
                    break;
                case 237:
                    seed = 93;
                    break;
                case 238:
                    seed = 8;
                    break;
                case 239:
                    seed = 3;
                    break;
                case 240:
                    seed = 145;
                    break;
                case 241:
                    seed = 11;
                    break;
                case 242:
                    seed = 127;
                    break;
                case 243:
                    seed = 53;
                    break;
                case 244:
                    seed = 121;
                    break;
                case 245:
                    seed = 33;
                    break;
                case 246:
                    seed = 124;
                    break;
                case 247:
                    seed = 204;
                    break;
                case 248:
                    seed = 244;
                    break;
                case 249:
                    seed = 29;
                    break;
                case 250:
                    seed = 49;
                    break;
                case 251:
                    seed = 249;
                    break;
                case 252:
                    seed = 77;
                    break;
                case 253:
                    seed = 196;
                    break;
                case 254:
                    seed = 46;
                    break;
                case 255:
                    seed = 45;
                    break;
            }

            int finalSeed = seed;
            seed = param2 ^ param3;
            int keyA = seed & 0xFF;
            keyA = (keyA - finalSeed);

            if (keyA < 0) {
                keyA += 256;
            }

            seed = seed & 0xFFFF;
            int keyB = seed >>> 8;
            keyB -= finalSeed;

            if (keyB < 0) {
                keyB += 256;
            }

            for (int i = 0; i < encChars.length; i++) {
                int depth = i % 2;
                if (depth == 0) {
                    encChars[i] = (char) (encChars[i] ^ keyA);
                    keyA = ((keyA << 5) | (keyA >>> 3)) ^ encChars[i];
                    keyA = keyA & 0xFF;
                } else {
                    encChars[i] = (char) (encChars[i] ^ keyB);
                    keyB = ((keyB << 5) | (keyB >>> 3)) ^ encChars[i];
                    keyB = keyB & 0xFF;
                }
            }

            decoded[slot] = new String(encChars).intern();
        }

        return decoded[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
