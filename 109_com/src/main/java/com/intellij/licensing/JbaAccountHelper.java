package com.intellij.licensing;

import com.intellij.ide.licensing.Context;
import com.intellij.ide.consent.trace.AccountState;
import com.intellij.ide.licensing.AbstractLicensedAsset;
import com.intellij.ide.licensing.ErrorContext;
import com.intellij.ide.licensing.PageIndex;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.Resolver;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.beans.XmlItem;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountHelper {
    private static int mode;

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    // Unpacks the encoded string table from two packed blocks and sets the initial mode.
    static {
        String[] strings = new String[23];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int pos = -1;
        setMode(86);
        int xorKey = 69;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] temp = packed.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                int mask = switch (k % 7) {
                    case 0 -> 20;
                    case 1 -> 28;
                    case 2 -> 123;
                    case 3 -> 17;
                    case 4 -> 23;
                    case 5 -> 41;
                    default -> 126;
                };
                temp[k] = (char) (temp[k] ^ (xorKey ^ mask));
                k++;
            } while (k < temp.length);
            strings[count++] = new String(temp).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u001e';
            pos = -1;
            xorKey = 120;
            lastBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[23];
    }

    /**
     * Tries to get JBA authentication data.
     *
     * @param acc an account state object
     * @param key key for the reflective lookups
     * @return an accessible JBA data holder in case of success, null otherwise
     */
    @Nullable
    public static JBAccountInfoService.JBAData getAccountInfo(final @Nullable AccountState acc, final long key) {
        try {
            final long idKey = key ^ 0x3a828ebfeeb8L;
            final long tokenKey = key ^ 0x3d3e75ef563eL;
            final long refreshTokenKey = key ^ 0x45819a48b4d4L;
            if (getMode() != 0 && acc == null) {
                return null;
            }
            Object[] nameArgs = ReflectionHelper.emptyArgs();
            Method nameMethod = ReflectionHelper.findMethod(-5372334003348465002L, key);
            String jbadName;
            try {
                jbadName = (String) nameMethod.invoke(acc, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (jbadName == null) {
                return null;
            }
            Object[] idArgs = ReflectionHelper.args(idKey);
            Method idMethod = ReflectionHelper.findMethod(-5263017342911652049L, key);
            String jbadId;
            try {
                jbadId = (String) idMethod.invoke(acc, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] tokenArgs = ReflectionHelper.args(tokenKey);
            Method tokenMethod = ReflectionHelper.findMethod(-5262654890267057415L, key);
            String jbaToken;
            try {
                jbaToken = (String) tokenMethod.invoke(acc, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] refreshTokenArgs = ReflectionHelper.args(refreshTokenKey);
            Method refreshTokenMethod = ReflectionHelper.findMethod(-5384056322981394542L, key);
            String jbaRToken;
            try {
                jbaRToken = (String) refreshTokenMethod.invoke(acc, refreshTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return new JBAccountInfoService.JBAData(jbadName, jbadId, jbaToken, jbaRToken);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Retrieves the list of licenses.
     *
     * @param pageInfo page index object
     * @param key      key for the reflective lookups
     * @return license list
     */
    @NotNull
    public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(final @NotNull PageIndex pageInfo, final long key) {
        try {
            final int statusCode = computeStatusCode();
            Object result = pageInfo;
            // with a negative key the page index itself is treated as the list
            if (key >= 0L) {
                if (statusCode == 0 && pageInfo == null) {
                    Object[] args = ReflectionHelper.args(0);
                    Method method = ReflectionHelper.findMethod(-7066315065670443913L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] args = ReflectionHelper.emptyArgs();
                Method method = ReflectionHelper.findMethod(-7146757032454693191L, key);
                try {
                    result = method.invoke(pageInfo, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List<?> licenseList = (List<?>) result;

            final List<JBAccountInfoService.JbaLicense> list = ContainerUtil.map(licenseList, licensedAsset -> {
                try {
                    final long seed = 136976800952161L;
                    final long packedKey = seed ^ 0x22796d5c29efL;
                    Object[] args = ReflectionHelper.args((int) (packedKey >>> 32), (int) (packedKey << 32 >>> 32),
                            (AbstractLicensedAsset) licensedAsset);
                    Method method = ReflectionHelper.findMethod(3205205853460373173L, seed);
                    try {
                        return (JBAccountInfoService.JbaLicense) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            final JBAccountInfoService.LicenseListResult.LicenseList ret = new JBAccountInfoService.LicenseListResult.LicenseList(list);
            return ret;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }


    @NotNull
    public static JBAccountInfoService.JbaLicense createLicense(@NotNull int hiKey, int loKey, final @NotNull AbstractLicensedAsset asset) {
        try {
            final long key = (long) hiKey << 32 | (long) loKey << 32 >>> 32;
            final long userIdKey = key ^ 0x6128d1e2f8b5L;
            final long licenseIdKey = key ^ 0xa063e2907d9L;
            final long kindKey = key ^ 0x59b8b08cb7e7L;
            final long licenseeTypeKey = key ^ 0x658d28910149L;
            final long packKey = key ^ 0x66dc94ccea98L;
            final long productKey = key ^ 0x669967807220L;
            final long expireKey = key ^ 0x1bda9bbe59a6L;
            final int statusCode = computeStatusCode();
            if (statusCode == 0 && asset == null) {
                Object[] args = ReflectionHelper.args(1);
                Method method = ReflectionHelper.findMethod(403931464815428611L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] userIdArgs = ReflectionHelper.args(userIdKey);
            Method userIdMethod = ReflectionHelper.findMethod(294823148647570417L, key);
            final String userId;
            try {
                userId = (String) userIdMethod.invoke(asset, userIdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] licenseIdArgs = ReflectionHelper.args(licenseIdKey);
            Method licenseIdMethod = ReflectionHelper.findMethod(519321225863578323L, key);
            final String licenseId;
            try {
                licenseId = (String) licenseIdMethod.invoke(asset, licenseIdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] kindArgs = ReflectionHelper.args(kindKey, asset);
            Method kindMethod = ReflectionHelper.findMethod(404163640529294802L, key);
            final JBAccountInfoService.LicenseKind licenseKind;
            try {
                licenseKind = (JBAccountInfoService.LicenseKind) kindMethod.invoke(null, kindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] licenseeTypeArgs = ReflectionHelper.args(asset, licenseeTypeKey);
            Method licenseeTypeMethod = ReflectionHelper.findMethod(404114913860534699L, key);
            final JBAccountInfoService.LicenseeType licenseeType;
            try {
                licenseeType = (JBAccountInfoService.LicenseeType) licenseeTypeMethod.invoke(null, licenseeTypeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] packArgs = ReflectionHelper.args(asset, packKey);
            Method packMethod = ReflectionHelper.findMethod(403186690149372426L, key);
            final JBAccountInfoService.LicensePack licensePack;
            try {
                licensePack = (JBAccountInfoService.LicensePack) packMethod.invoke(null, packArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] productArgs = ReflectionHelper.args(productKey);
            Method productMethod = ReflectionHelper.findMethod(509758031414030895L, key);
            final String product;
            try {
                product = (String) productMethod.invoke(asset, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] expireArgs = ReflectionHelper.args(expireKey);
            Method expireMethod = ReflectionHelper.findMethod(348650453739645111L, key);
            final Date sexpire;
            try {
                sexpire = (Date) expireMethod.invoke(asset, expireArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Instant expire = statusCode == 0 && sexpire == null ? null : sexpire.toInstant();

            final JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(userId, licenseId, licenseKind, licenseeType, licensePack, product, expire);

            int flagCount = statusCode;
            if (hiKey >= 0) {
                if (flagCount == 0) {
                    return license;
                }
                flagCount = 5;
            }
            Context.setFlags(new int[flagCount]);
            return license;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }


    @NotNull
    private static JBAccountInfoService.LicensePack getLicensePack(final @NotNull AbstractLicensedAsset ali, final long key) {
        try {
            final long allProductsKey = key ^ 0x271843583972L;
            final long dotUltimateKey = key ^ 0x722ca785e8e3L;
            final int dotUltimateHiKey = (int) (dotUltimateKey >>> 32);
            final int dotUltimateLoKey = (int) (dotUltimateKey << 32 >>> 32);
            final long studentKey = key ^ 0x224a320a464dL;
            final int statusCode = computeStatusCode();
            if (statusCode == 0 && ali == null) {
                Object[] args = ReflectionHelper.args(2);
                Method method = ReflectionHelper.findMethod(-1224016637726708069L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBAccountInfoService.LicensePack pack;
            resolve:
            {
                boolean is2021Pack;
                Object[] allProductsArgs = ReflectionHelper.args(allProductsKey);
                Method allProductsMethod = ReflectionHelper.findMethod(-1221035132142385029L, key);
                try {
                    is2021Pack = (Boolean) allProductsMethod.invoke(ali, allProductsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && statusCode == 0) {
                    if (is2021Pack) {
                        pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
                        break resolve;
                    }
                    Object[] dotUltimateArgs = ReflectionHelper.args(dotUltimateHiKey, dotUltimateLoKey);
                    Method dotUltimateMethod = ReflectionHelper.findMethod(-1220961270367912985L, key);
                    try {
                        is2021Pack = (Boolean) dotUltimateMethod.invoke(ali, dotUltimateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (statusCode == 0) {
                    if (is2021Pack) {
                        pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
                        break resolve;
                    }
                    Object[] studentArgs = ReflectionHelper.args(studentKey);
                    Method studentMethod = ReflectionHelper.findMethod(-1220895411283229192L, key);
                    try {
                        is2021Pack = (Boolean) studentMethod.invoke(ali, studentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (is2021Pack) {
                    pack = JBAccountInfoService.LicensePack.STUDENT;
                    if (key <= 0L || statusCode == 0) {
                        break resolve;
                    }
                }
                pack = JBAccountInfoService.LicensePack.NONE;
            }
            if (key > 0L && pack == null) {
                Object[] args = ReflectionHelper.args(3);
                Method method = ReflectionHelper.findMethod(-1224016637726708069L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return pack;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Resolves the licensee type: company, individual, student or classroom.
     *
     * @param ali abstract licensed asset object
     * @param key key for the reflective lookups
     * @return the licensee type
     */
    @NotNull
    private static JBAccountInfoService.LicenseeType getLicenseeType(final @NotNull AbstractLicensedAsset ali, final long key) {
        try {
            final long companyKey = key ^ 0x28633a5bf37bL;
            final long individualKey = key ^ 0x5ce1b7ac4b4fL;
            final long personalKey = key ^ 0xe8ee2b28161L;
            final long studentKey = key ^ 0x8994965dc8eL;
            final long classroomKey = key ^ 0x3c0f4ae94a37L;
            final int currentMode = getMode();
            if (currentMode != 0 && ali == null) {
                Object[] args = ReflectionHelper.args(4);
                Method method = ReflectionHelper.findMethod(347454521363678538L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBAccountInfoService.LicenseeType licenseeType;
            resolve:
            {
                boolean is2021Licensee;
                Object[] companyArgs = ReflectionHelper.args(companyKey);
                Method companyMethod = ReflectionHelper.findMethod(351275894076637959L, key);
                try {
                    is2021Licensee = (Boolean) companyMethod.invoke(ali, companyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && currentMode != 0) {
                    if (is2021Licensee) {
                        licenseeType = JBAccountInfoService.LicenseeType.COMPANY;
                        break resolve;
                    }
                    Object[] individualArgs = ReflectionHelper.args(individualKey);
                    Method individualMethod = ReflectionHelper.findMethod(350733956647239316L, key);
                    try {
                        is2021Licensee = (Boolean) individualMethod.invoke(ali, individualArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (key >= 0L && currentMode != 0) {
                    if (!is2021Licensee) {
                        Object[] personalArgs = ReflectionHelper.args(personalKey);
                        Method personalMethod = ReflectionHelper.findMethod(350827311712229145L, key);
                        try {
                            is2021Licensee = (Boolean) personalMethod.invoke(ali, personalArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (is2021Licensee) {
                        licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
                        break resolve;
                    }
                    Object[] studentArgs = ReflectionHelper.args(studentKey);
                    Method studentMethod = ReflectionHelper.findMethod(350914667321718966L, key);
                    try {
                        is2021Licensee = (Boolean) studentMethod.invoke(ali, studentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (currentMode != 0) {
                    if (is2021Licensee) {
                        licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
                        break resolve;
                    }
                    Object[] classroomArgs = ReflectionHelper.args(classroomKey);
                    Method classroomMethod = ReflectionHelper.findMethod(350978378919638063L, key);
                    try {
                        is2021Licensee = (Boolean) classroomMethod.invoke(ali, classroomArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (is2021Licensee) {
                    licenseeType = JBAccountInfoService.LicenseeType.CLASSROOM;
                    if (key < 0L || currentMode != 0) {
                        break resolve;
                    }
                }
                licenseeType = JBAccountInfoService.LicenseeType.UNKNOWN;
            }
            if (key > 0L && licenseeType == null) {
                Object[] args = ReflectionHelper.args(5);
                Method method = ReflectionHelper.findMethod(347454521363678538L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return licenseeType;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Resolves the license kind: trial, free or standard.
     *
     * @param key   key for the reflective lookups
     * @param asset abstract licensed asset object
     * @return the license kind
     */
    @NotNull
    private static JBAccountInfoService.LicenseKind getLicenseKind(final @NotNull long key, final @NotNull AbstractLicensedAsset asset) {
        try {
            final long detailsKey = key ^ 0x113933e78b4bL;
            final long resolveKey = key ^ 0xd8e808753f2L;
            final int currentMode = getMode();
            if (currentMode != 0 && asset == null) {
                Object[] args = ReflectionHelper.args(6);
                Method method = ReflectionHelper.findMethod(-5585496811484613660L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String resolved2021LicenseId;
            if (currentMode != 0 && !(asset instanceof ErrorContext)) {
                resolved2021LicenseId = "";
            } else {
                ErrorContext errorContext = (ErrorContext) asset;
                Object[] detailsArgs = ReflectionHelper.args(detailsKey);
                Method detailsMethod = ReflectionHelper.findMethod(-5707361480056318719L, key);
                Object details;
                try {
                    details = detailsMethod.invoke(errorContext, detailsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] resolveArgs = ReflectionHelper.args(new Resolver(), resolveKey);
                Method resolveMethod = ReflectionHelper.findMethod(-5707312559870892205L, key);
                Object resolved;
                try {
                    resolved = resolveMethod.invoke(details, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                resolved2021LicenseId = String.valueOf(resolved);
            }
            boolean is2021Kind = resolved2021LicenseId.startsWith(decodeString(1203746880 - (char) -30693, 1203746880 - 28974, (int) key));
            if (key >= 0L && currentMode != 0) {
                if (is2021Kind) {
                    JBAccountInfoService.LicenseKind licenseKind = JBAccountInfoService.LicenseKind.TRIAL;
                    if (licenseKind == null) {
                        Object[] args = ReflectionHelper.args(7);
                        Method method = ReflectionHelper.findMethod(-5585496811484613660L, key);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return licenseKind;
                }
                is2021Kind = resolved2021LicenseId.startsWith(decodeString(1203746880 - (char) -30692, -1203746880 - -28637, (int) key));
            }
            if (is2021Kind) {
                JBAccountInfoService.LicenseKind licenseKind = JBAccountInfoService.LicenseKind.FREE;
                if (licenseKind == null) {
                    Object[] args = ReflectionHelper.args(8);
                    Method method = ReflectionHelper.findMethod(-5585496811484613660L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return licenseKind;
            }
            JBAccountInfoService.LicenseKind licenseKind = JBAccountInfoService.LicenseKind.STANDARD;
            if (key > 0L && licenseKind == null) {
                Object[] args = ReflectionHelper.args(9);
                Method method = ReflectionHelper.findMethod(-5585496811484613660L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return licenseKind;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Requests a JBA server configuration.
     *
     * @throws IOException I/O exception
     */
    @NotNull
    public static JBAccountInfoService.JbaServiceConfiguration getServiceConfiguration(final long key) throws IOException {
        try {
            final long idKey = key ^ 0x6797c4958754L;
            final int jbajhh0 = (int) (idKey >>> 32);
            final int jbajhl0 = (int) (idKey << 32 >>> 32);
            final long authUrlKey = key ^ 0x2412d113e7b7L;
            final long cancelAuthUrlKey = key ^ 0x74acea3449eeL;
            final long sourceKey = key ^ 0x3a918be5eb4dL;
            final long queueKey = key ^ 0x71e1d9dc782eL;
            final int jbajh0 = (int) (queueKey >>> 32);
            final int jbajl0 = (int) (queueKey << 32 >>> 32);

            Object[] idArgs = ReflectionHelper.args(jbajhh0, jbajhl0);
            Method idMethod = ReflectionHelper.findMethod(5201087385503528476L, key);
            String jbadId;
            try {
                jbadId = (String) idMethod.invoke(null, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] authUrlArgs = ReflectionHelper.args(authUrlKey);
            Method authUrlMethod = ReflectionHelper.findMethod(5305718053037107484L, key);
            String authUrl;
            try {
                authUrl = (String) authUrlMethod.invoke(null, authUrlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] cancelAuthUrlArgs = ReflectionHelper.args(cancelAuthUrlKey);
            Method cancelAuthUrlMethod = ReflectionHelper.findMethod(5200985491051130258L, key);
            String cancelAuthUrl;
            try {
                cancelAuthUrl = (String) cancelAuthUrlMethod.invoke(null, cancelAuthUrlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = ReflectionHelper.args(sourceKey);
            Method sourceMethod = ReflectionHelper.findMethod(5273194313117491101L, key);
            Object source;
            try {
                source = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] queueArgs = ReflectionHelper.args(jbajh0, jbajl0);
            Method queueMethod = ReflectionHelper.findMethod(5200833086269762282L, key);
            final List<?> queue;
            try {
                queue = (List<?>) queueMethod.invoke(source, queueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            final List<JBAccountInfoService.JbaOAuthProvider> providers = ContainerUtil.map(queue,
                    provider -> createOAuthProvider((XmlItem) provider));
            final JBAccountInfoService.JbaServiceConfiguration serviceConfig = new JBAccountInfoService.JbaServiceConfiguration(jbadId, authUrl, cancelAuthUrl, providers);
            return serviceConfig;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JBAccountInfoService.JbaOAuthProvider createOAuthProvider(final @NotNull XmlItem node) {
        try {
            final long key = 119272732353935L;
            final long providerIdKey = key ^ 0xa09b9871a5dL;
            final long providerNameKey = key ^ 0x3b088757a92dL;
            final long authUrlKey = key ^ 0x1453a8a65f48L;
            final long iconUrlKey = key ^ 0x379915d16869L;
            if (getMode() != 0 && node == null) {
                Object[] args = ReflectionHelper.args(10);
                Method method = ReflectionHelper.findMethod(-1830080953608395006L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] providerIdArgs = ReflectionHelper.args(providerIdKey);
            Method providerIdMethod = ReflectionHelper.findMethod(-1833394857933701751L, key);
            String providerId;
            try {
                providerId = (String) providerIdMethod.invoke(node, providerIdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] providerNameArgs = ReflectionHelper.args(providerNameKey);
            Method providerNameMethod = ReflectionHelper.findMethod(-1830674618617551266L, key);
            String providerName;
            try {
                providerName = (String) providerNameMethod.invoke(node, providerNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] authUrlArgs = ReflectionHelper.args(authUrlKey);
            Method authUrlMethod = ReflectionHelper.findMethod(-1830515120567192927L, key);
            String authUrl;
            try {
                authUrl = (String) authUrlMethod.invoke(node, authUrlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iconUrlArgs = ReflectionHelper.args(iconUrlKey);
            Method iconUrlMethod = ReflectionHelper.findMethod(-1830438166731311759L, key);
            String iconUrl;
            try {
                iconUrl = (String) iconUrlMethod.invoke(node, iconUrlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBAccountInfoService.JbaOAuthProvider(providerId, providerName, authUrl, iconUrl);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    private static String loadResourceString(final long key) {
        try {
            final long resourceKey = key ^ 0x7daebac28259L;
            try {
                Object[] args = ReflectionHelper.args(resourceKey);
                Method method = ReflectionHelper.findMethod(130366343133957313L, key);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The mechanism to inform listeners about authentication state changes.
     *
     * @param key   key for the reflective lookups
     * @param state new state
     */
    public static void publishAuthState(@Nullable long key, @Nullable JBAccountInfoService.JBAData state) {
        try {
            final int statusCode = computeStatusCode();
            Application application = ApplicationManager.getApplication();
            Object listener = application;
            if (statusCode == 0) {
                if (listener == null) {
                    return;
                }
                Object[] args = ReflectionHelper.emptyArgs();
                Method method = ReflectionHelper.findMethod(-4917265326718040900L, key);
                MessageBus messageBus;
                try {
                    messageBus = (MessageBus) method.invoke(application, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                listener = messageBus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
            }
            ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(state);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public static Context resolveService(final long key) {
        try {
            final long availabilityKey = key ^ 0x5f15662f690aL;
            final long serviceKey = key ^ 0x14838814adbL;
            final int serviceHiKey = (int) (serviceKey >>> 32);
            final int serviceLoKey = (int) (serviceKey << 32 >>> 32);
            final int currentMode = getMode();
            // holds the availability flag until it is replaced by the high half of the service key
            int selector;
            check:
            {
                Object[] availabilityArgs = ReflectionHelper.args(availabilityKey);
                Method availabilityMethod = ReflectionHelper.findMethod(-8178565147068179201L, key);
                try {
                    selector = ((Boolean) availabilityMethod.invoke(null, availabilityArgs)) ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (currentMode != 0) {
                    if (selector != 0) {
                        selector = serviceHiKey;
                        break check;
                    }
                    Application application = ApplicationManager.getApplication();
                    Object[] applicationArgs = ReflectionHelper.emptyArgs();
                    Method applicationMethod = ReflectionHelper.findMethod(-8126721225302958490L, key);
                    try {
                        selector = ((Boolean) applicationMethod.invoke(application, applicationArgs)) ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (key <= 0L) {
                    break check;
                }
                if (selector == 0) {
                    throw new IllegalStateException(decodeString(-1183168890 - 14627, 1183168890 - 6615, (int) key));
                }
                selector = serviceHiKey;
            }
            Object[] args = ReflectionHelper.args(selector, serviceLoKey);
            Method method = ReflectionHelper.findMethod(-8225936741216850306L, key);
            Context context;
            try {
                context = (Context) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key > 0L && context == null) {
                Object[] errorArgs = ReflectionHelper.args(11);
                Method errorMethod = ReflectionHelper.findMethod(-8126607685989380448L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return context;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void checkIdentifier(final @NotNull String value, final long key) {
        try {
            final int statusCode = computeStatusCode();
            if (statusCode == 0 && value == null) {
                Object[] args = ReflectionHelper.args(12);
                Method method = ReflectionHelper.findMethod(-5539022759876758855L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            char[] chars = value.toCharArray();
            int length = chars.length;
            int index = 0;
            while (index < length) {
                char c = chars[index];
                if (key >= 0L && statusCode == 0) {
                    if (c != '_' && !Character.isLetterOrDigit(c)) {
                        throw new IllegalArgumentException(decodeString(-1671273570 - -(char) -12835, 1671273570 - (char) -16133, (int) key) + value);
                    }
                    index++;
                }
                if (statusCode != 0) {
                    break;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void throwFormattedError(int code) {
        final long key = 123125576988821L;
        final int statusCode = computeStatusCode();
        final String base;
        switch (code) {
            case 3, 5, 7, 8, 9, 11 -> base = decodeString(-1749522360 - -(char) -28268, -1749522360 - -26447, (int) key);
            default -> base = decodeString(-1749522360 - -(char) -28267, -1749522360 - -22280, (int) key);
        }
        final String errorMessage = base;

        final int argCount;
        if (statusCode != 0) {
            argCount = code;
        } else {
            switch (code) {
                case 3, 5, 7, 8, 9, 11 -> argCount = 2;
                default -> argCount = 3;
            }
        }

        final Object[] args = new Object[argCount];

        if (statusCode == 0) {
            switch (code) {
                case 1, 2, 4, 6 -> args[0] = decodeString(-1749522360 - -(char) -28266, 1749522360 - 6376, (int) key);
                case 3, 5, 7, 8, 9, 11 -> args[0] = decodeString(-1749522360 - -(char) -28279, 1749522360 - 25224, (int) key);
                case 10 -> args[0] = decodeString(-1749522360 - -(char) -28280, 1749522360 - 31777, (int) key);
                case 12 -> args[0] = decodeString(-1749522360 - -(char) -28277, -1749522360 - -(char) -31291, (int) key);
                default -> args[0] = decodeString(-1749522360 - -(char) -28265, 1749522360 - 14965, (int) key);
            }
        }
        // with a non-zero status code every case falls through to the following ones
        switch (code) {
            default:
                args[1] = decodeString(-1749522360 - -(char) -28278, -1749522360 - -(char) -29182, (int) key);
                if (statusCode == 0) {
                    break;
                }
            case 3:
                args[1] = decodeString(-1749522360 - -(char) -28275, -1749522360 - -10298, (int) key);
                if (statusCode == 0) {
                    break;
                }
            case 5:
                args[1] = decodeString(-1749522360 - -(char) -28276, 1749522360 - 11369, (int) key);
                if (statusCode == 0) {
                    break;
                }
            case 7:
            case 8:
            case 9:
                args[1] = decodeString(-1749522360 - -(char) -28273, -1749522360 - -15620, (int) key);
                if (statusCode == 0) {
                    break;
                }
            case 11:
                args[1] = decodeString(-1749522360 - -(char) -28274, -1749522360 - -12775, (int) key);
        }
        switch (code) {
            default:
                args[2] = decodeString(-1749522360 - -(char) -28287, 1749522360 - (char) -31331, (int) key);
                if (statusCode == 0) {
                    break;
                }
            case 1:
                args[2] = decodeString(-1749522360 - -(char) -28288, -1749522360 - -32562, (int) key);
                if (statusCode == 0) {
                    break;
                }
            case 2:
                args[2] = decodeString(-1749522360 - -(char) -28285, 1749522360 - 28547, (int) key);
                if (statusCode == 0) {
                    break;
                }
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                if (statusCode == 0) {
                    break;
                }
            case 4:
                args[2] = decodeString(-1749522360 - -(char) -28286, -1749522360 - -24731, (int) key);
                if (statusCode == 0) {
                    break;
                }
            case 6:
                args[2] = decodeString(-1749522360 - -(char) -28283, 1749522360 - (char) -29057, (int) key);
                if (statusCode == 0) {
                    break;
                }
            case 10:
                args[2] = decodeString(-1749522360 - -(char) -28284, -1749522360 - -27924, (int) key);
                if (statusCode == 0) {
                    break;
                }
            case 12:
                args[2] = decodeString(-1749522360 - -(char) -28281, -1749522360 - -6746, (int) key);
        }

        final String finalMessage = String.format(errorMessage, args);

        switch (code) {
            case 3, 5, 7, 8, 9, 11 -> throw new IllegalStateException(finalMessage);
            default -> throw new IllegalArgumentException(finalMessage);
        }
    }

    public static void setMode(final int m) {
        mode = m;
    }

    public static int getMode() {
        return mode;
    }

    public static int computeStatusCode() {
        final int currentMode = getMode();
        if (currentMode == 0) {
            return 114;
        }
        return 0;
    }

    private static IllegalStateException passThrough(final IllegalStateException ignored) { return ignored ; }

    // Decodes the string whose table index is derived from k1 and caches the result.
    private static String decodeString(int k1, int k2, int salt) {
        int shift = (k1 ^ salt ^ 0xffff814c) & 0xFFFF;
        if (decodedStrings[shift] == null) {
            char[] cache = encodedStrings[shift].toCharArray();
            int magicNumber = cache[0] & 0xFF;
            switch (magicNumber) {
                case 0 -> magicNumber = 66;
                case 1 -> magicNumber = 21;
                case 2 -> magicNumber = 157;
                case 3 -> magicNumber = 83;
                case 4 -> magicNumber = 161;
                case 5 -> magicNumber = 128;
                case 6 -> magicNumber = 144;
                case 7 -> magicNumber = 76;
                case 8 -> magicNumber = 7;
                case 9 -> magicNumber = 191;
                case 10 -> magicNumber = 88;
                case 11 -> magicNumber = 26;
                case 12 -> magicNumber = 33;
                case 13 -> magicNumber = 216;
                case 14 -> magicNumber = 3;
                case 15 -> magicNumber = 231;
                case 16 -> magicNumber = 52;
                case 17 -> magicNumber = 68;
                case 18 -> magicNumber = 0;
                case 19 -> magicNumber = 59;
                case 20 -> magicNumber = 104;
                case 21 -> magicNumber = 194;
                case 22 -> magicNumber = 192;
                case 23 -> magicNumber = 8;
                case 24 -> magicNumber = 186;
                case 25 -> magicNumber = 63;
                case 26 -> magicNumber = 40;
                case 27 -> magicNumber = 79;
                case 28 -> magicNumber = 45;
                case 29 -> magicNumber = 103;
                case 30 -> magicNumber = 247;
                case 31 -> magicNumber = 41;
                case 32 -> magicNumber = 15;
                case 33 -> magicNumber = 177;
                case 34 -> magicNumber = 17;
                case 35 -> magicNumber = 210;
                case 36 -> magicNumber = 184;
                case 37 -> magicNumber = 153;
                case 38 -> magicNumber = 162;
                case 39 -> magicNumber = 125;
                case 40 -> magicNumber = 180;
                case 41 -> magicNumber = 227;
                case 42 -> magicNumber = 250;
                case 43 -> magicNumber = 133;
                case 44 -> magicNumber = 102;
                case 45 -> magicNumber = 239;
                case 46 -> magicNumber = 244;
                case 47 -> magicNumber = 28;
                case 48 -> magicNumber = 129;
                case 49 -> magicNumber = 1;
                case 50 -> magicNumber = 156;
                case 51 -> magicNumber = 205;
                case 52 -> magicNumber = 9;
                case 53 -> magicNumber = 255;
                case 54 -> magicNumber = 89;
                case 55 -> magicNumber = 234;
                case 56 -> magicNumber = 233;
                case 57 -> magicNumber = 218;
                case 58 -> magicNumber = 139;
                case 59 -> magicNumber = 253;
                case 60 -> magicNumber = 86;
                case 61 -> magicNumber = 238;
                case 62 -> magicNumber = 252;
                case 63 -> magicNumber = 64;
                case 64 -> magicNumber = 70;
                case 65 -> magicNumber = 203;
                case 66 -> magicNumber = 251;
                case 67 -> magicNumber = 85;
                case 68 -> magicNumber = 115;
                case 69 -> magicNumber = 47;
                case 70 -> magicNumber = 119;
                case 71 -> magicNumber = 100;
                case 72 -> magicNumber = 154;
                case 73 -> magicNumber = 75;
                case 74 -> magicNumber = 242;
                case 75 -> magicNumber = 105;
                case 76 -> magicNumber = 160;
                case 77 -> magicNumber = 175;
                case 78 -> magicNumber = 109;
                case 79 -> magicNumber = 93;
                case 80 -> magicNumber = 4;
                case 81 -> magicNumber = 165;
                case 82 -> magicNumber = 27;
                case 83 -> magicNumber = 195;
                case 84 -> magicNumber = 228;
                case 85 -> magicNumber = 122;
                case 86 -> magicNumber = 181;
                case 87 -> magicNumber = 120;
                case 88 -> magicNumber = 174;
                case 89 -> magicNumber = 221;
                case 90 -> magicNumber = 142;
                case 91 -> magicNumber = 254;
                case 92 -> magicNumber = 246;
                case 93 -> magicNumber = 110;
                case 94 -> magicNumber = 56;
                case 95 -> magicNumber = 224;
                case 96 -> magicNumber = 131;
                case 97 -> magicNumber = 118;
                case 98 -> magicNumber = 107;
                case 99 -> magicNumber = 182;
                case 100 -> magicNumber = 71;
                case 101 -> magicNumber = 35;
                case 102 -> magicNumber = 72;
                case 103 -> magicNumber = 185;
                case 104 -> magicNumber = 171;
                case 105 -> magicNumber = 214;
                case 106 -> magicNumber = 215;
                case 107 -> magicNumber = 243;
                case 108 -> magicNumber = 225;
                case 109 -> magicNumber = 74;
                case 110 -> magicNumber = 94;
                case 111 -> magicNumber = 116;
                case 112 -> magicNumber = 208;
                case 113 -> magicNumber = 232;
                case 114 -> magicNumber = 190;
                case 115 -> magicNumber = 38;
                case 116 -> magicNumber = 189;
                case 117 -> magicNumber = 134;
                case 118 -> magicNumber = 29;
                case 119 -> magicNumber = 99;
                case 120 -> magicNumber = 167;
                case 121 -> magicNumber = 124;
                case 122 -> magicNumber = 111;
                case 123 -> magicNumber = 245;
                case 124 -> magicNumber = 217;
                case 125 -> magicNumber = 114;
                case 126 -> magicNumber = 96;
                case 127 -> magicNumber = 36;
                case 128 -> magicNumber = 197;
                case 129 -> magicNumber = 249;
                case 130 -> magicNumber = 25;
                case 131 -> magicNumber = 50;
                case 132 -> magicNumber = 148;
                case 133 -> magicNumber = 49;
                case 134 -> magicNumber = 69;
                case 135 -> magicNumber = 6;
                case 136 -> magicNumber = 230;
                case 137 -> magicNumber = 46;
                case 138 -> magicNumber = 202;
                case 139 -> magicNumber = 61;
                case 140 -> magicNumber = 150;
                case 141 -> magicNumber = 240;
                case 142 -> magicNumber = 42;
                case 143 -> magicNumber = 90;
                case 144 -> magicNumber = 236;
                case 145 -> magicNumber = 206;
                case 146 -> magicNumber = 141;
                case 147 -> magicNumber = 179;
                case 148 -> magicNumber = 57;
                case 149 -> magicNumber = 169;
                case 150 -> magicNumber = 147;
                case 151 -> magicNumber = 193;
                case 152 -> magicNumber = 81;
                case 153 -> magicNumber = 113;
                case 154 -> magicNumber = 117;
                case 155 -> magicNumber = 39;
                case 156 -> magicNumber = 60;
                case 157 -> magicNumber = 145;
                case 158 -> magicNumber = 5;
                case 159 -> magicNumber = 126;
                case 160 -> magicNumber = 127;
                case 161 -> magicNumber = 32;
                case 162 -> magicNumber = 101;
                case 163 -> magicNumber = 31;
                case 164 -> magicNumber = 178;
                case 165 -> magicNumber = 149;
                case 166 -> magicNumber = 91;
                case 167 -> magicNumber = 130;
                case 168 -> magicNumber = 209;
                case 169 -> magicNumber = 146;
                case 170 -> magicNumber = 30;
                case 171 -> magicNumber = 226;
                case 172 -> magicNumber = 213;
                case 173 -> magicNumber = 132;
                case 174 -> magicNumber = 152;
                case 175 -> magicNumber = 24;
                case 176 -> magicNumber = 34;
                case 177 -> magicNumber = 229;
                case 178 -> magicNumber = 2;
                case 179 -> magicNumber = 80;
                case 180 -> magicNumber = 211;
                case 181 -> magicNumber = 84;
                case 182 -> magicNumber = 163;
                case 183 -> magicNumber = 198;
                case 184 -> magicNumber = 14;
                case 185 -> magicNumber = 22;
                case 186 -> magicNumber = 207;
                case 187 -> magicNumber = 95;
                case 188 -> magicNumber = 151;
                case 189 -> magicNumber = 223;
                case 190 -> magicNumber = 219;
                case 191 -> magicNumber = 48;
                case 192 -> magicNumber = 54;
                case 193 -> magicNumber = 173;
                case 194 -> magicNumber = 138;
                case 195 -> magicNumber = 140;
                case 196 -> magicNumber = 97;
                case 197 -> magicNumber = 78;
                case 198 -> magicNumber = 204;
                case 199 -> magicNumber = 135;
                case 200 -> magicNumber = 98;
                case 201 -> magicNumber = 176;
                case 202 -> magicNumber = 43;
                case 203 -> magicNumber = 158;
                case 204 -> magicNumber = 199;
                case 205 -> magicNumber = 121;
                case 206 -> magicNumber = 65;
                case 207 -> magicNumber = 248;
                case 208 -> magicNumber = 183;
                case 209 -> magicNumber = 37;
                case 210 -> magicNumber = 137;
                case 211 -> magicNumber = 73;
                case 212 -> magicNumber = 196;
                case 213 -> magicNumber = 220;
                case 214 -> magicNumber = 53;
                case 215 -> magicNumber = 136;
                case 216 -> magicNumber = 170;
                case 217 -> magicNumber = 23;
                case 218 -> magicNumber = 123;
                case 219 -> magicNumber = 241;
                case 220 -> magicNumber = 51;
                case 221 -> magicNumber = 82;
                case 222 -> magicNumber = 62;
                case 223 -> magicNumber = 172;
                case 224 -> magicNumber = 168;
                case 225 -> magicNumber = 112;
                case 226 -> magicNumber = 19;
                case 227 -> magicNumber = 188;
                case 228 -> magicNumber = 108;
                case 229 -> magicNumber = 201;
                case 230 -> magicNumber = 11;
                case 231 -> magicNumber = 16;
                case 232 -> magicNumber = 166;
                case 233 -> magicNumber = 67;
                case 234 -> magicNumber = 164;
                case 235 -> magicNumber = 159;
                case 236 -> magicNumber = 212;
                case 237 -> magicNumber = 20;
                case 238 -> magicNumber = 237;
                case 239 -> magicNumber = 155;
                case 240 -> magicNumber = 235;
                case 241 -> magicNumber = 200;
                case 242 -> magicNumber = 92;
                case 243 -> magicNumber = 58;
                case 244 -> magicNumber = 55;
                case 245 -> magicNumber = 222;
                case 246 -> magicNumber = 143;
                case 247 -> magicNumber = 12;
                case 248 -> magicNumber = 106;
                case 249 -> magicNumber = 18;
                case 250 -> magicNumber = 10;
                case 251 -> magicNumber = 13;
                case 252 -> magicNumber = 44;
                case 253 -> magicNumber = 77;
                case 254 -> magicNumber = 187;
                default -> magicNumber = 87;
            }
            int mixedKey = k2 ^ salt;
            int backMagic = (mixedKey & 0xFF) - magicNumber;
            if (backMagic < 0) {
                backMagic += 256;
            }
            int frontMagic = ((mixedKey & 0xFFFF) >>> 8) - magicNumber;
            if (frontMagic < 0) {
                frontMagic += 256;
            }

            for (int i = 0; i < cache.length; i++) {
                if ((i % 2) == 0) {
                    cache[i] ^= backMagic;
                    backMagic = ((((backMagic >>> 3) | (backMagic << 5)) ^ cache[i]) & 0xFF);
                } else {
                    cache[i] ^= frontMagic;
                    frontMagic = ((((frontMagic >>> 3) | (frontMagic << 5)) ^ cache[i]) & 0xFF);
                }
            }

            decodedStrings[shift] = new String(cache).intern();
        }
        return decodedStrings[shift];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable th ) throws T { throw (T) th ; }

}
