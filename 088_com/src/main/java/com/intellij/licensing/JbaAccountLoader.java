package com.intellij.licensing;

import com.intellij.ide.licensing.AccountSettings;
import com.intellij.ide.async.AccountInfo;
import com.intellij.ide.licensing.core.AccountContext;
import com.intellij.ide.licensing.core.Asset;
import com.intellij.ide.licensing.core.DetailedAsset;
import com.intellij.ide.licensing.core.ReflectionHelper;
import com.intellij.ide.licensing.SignatureChecker;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.bean.util.ConfigItem;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountLoader {
    private static String[] decodedStrings = null;
    private static final String[] encodedStrings;
    private static final String[] stringCache;

    static {
        String[] enc = new String[23];
        int pos = 0;
        setDecodedStrings(null);

        String segment = "";
        int segLen = "".length();
        char strLen = '\u0006';
        int idx = -1;
        int shift = 41;
        boolean lastSegment = false;
        // the string table is stored as length-prefixed chunks in two segments with different keys
        while (true) {
            idx++;
            char[] chars = segment.substring(idx, idx + strLen).toCharArray();
            int i = 0;
            do {
                int key = switch (i % 7) {
                    case 0 -> 1;
                    case 1 -> 100;
                    case 2 -> 26;
                    case 3 -> 14;
                    case 4 -> 61;
                    case 5 -> 5;
                    default -> 24;
                };
                chars[i] = (char) (chars[i] ^ (shift ^ key));
                i++;
            } while (i < chars.length);
            enc[pos++] = new String(chars).intern();
            if ((idx += strLen) < segLen) {
                strLen = segment.charAt(idx);
                continue;
            }
            if (lastSegment) {
                break;
            }
            segment = "";
            segLen = "".length();
            strLen = '\u001e';
            idx = -1;
            shift = 84;
            lastSegment = true;
        }
        encodedStrings = enc;
        stringCache = new String[23];
    }

    @Nullable
    public static JBAccountInfoService.JBAData loadJbaData(@Nullable long sessionId, @Nullable AccountInfo accountInfo) {
        try {
            long id = sessionId ^ 0x2D127759C490L;
            long id2 = sessionId ^ 0x195E034F939L;
            int uuidMost = (int) (id2 >>> 48);
            int uuidLeast = (int) (id2 << 16 >>> 48);
            int shortsw = (int) (id2 << 32 >>> 32);
            long objectHash = sessionId ^ 0x9C7D7D430FBL;
            String[] strings = getDecodedStrings();

            if (strings == null && accountInfo == null) {
                return null;
            }

            Object[] args = ReflectionHelper.noArgs();
            Method loginName = ReflectionHelper.resolveMethod(-8265164558303093713L, sessionId);
            String loginNameStr;
            try {
                loginNameStr = (String) loginName.invoke(accountInfo, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (loginNameStr == null) {
                return null;
            }

            Object[] args2 = ReflectionHelper.args(id);
            Method idToken = ReflectionHelper.resolveMethod(-8158109797369219397L, sessionId);
            String idTokenStr;
            try {
                idTokenStr = (String) idToken.invoke(accountInfo, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] args3 = ReflectionHelper.args((char) uuidMost, (short) uuidLeast, shortsw);
            Method accessToken = ReflectionHelper.resolveMethod(-8157898703857616708L, sessionId);
            String accessTokenStr;
            try {
                accessTokenStr = (String) accessToken.invoke(accountInfo, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] args4 = ReflectionHelper.args(objectHash);
            Method refreshToken = ReflectionHelper.resolveMethod(-8252327579249132089L, sessionId);
            String refreshTokenStr;
            try {
                refreshTokenStr = (String) refreshToken.invoke(accountInfo, args4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return new JBAccountInfoService.JBAData(loginNameStr, idTokenStr, accessTokenStr, refreshTokenStr);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(@NotNull AccountContext accountContext, long timeoutMs) {
        try {
            String[] strings = getDecodedStrings();
            Object[] args = timeoutMs < 0L ? strings : ReflectionHelper.noArgs();
            Method accessTokenMethod = ReflectionHelper.resolveMethod(-8536995294763159270L, timeoutMs);
            List<Asset> assets;
            try {
                assets = (List<Asset>) accessTokenMethod.invoke(accountContext, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            List<JBAccountInfoService.JbaLicense> jbaLicenses = ContainerUtil.map(assets, asset -> {
                try {
                    long rhs = 99789418443098L;
                    Object[] args2 = ReflectionHelper.args(rhs ^ 0x2FC59D5D0777L, asset);
                    Method loadLicenseM = ReflectionHelper.resolveMethod(-5602251130779432382L, rhs);
                    try {
                        return (JBAccountInfoService.JbaLicense) loadLicenseM.invoke(null, args2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });

            return new JBAccountInfoService.LicenseListResult.LicenseList(jbaLicenses);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public static JBAccountInfoService.JbaLicense loadLicense(@NotNull long userId, @NotNull Asset asset) {
        try {
            long hash = userId ^ 0x56250F9FE89CL;
            long id2 = userId ^ 0x78EDC10AF77AL;
            long timeoutMs = userId ^ 0x68844F6B2FEBL;
            long objectHash = userId ^ 0x2172852B2FADL;
            long sessionToken = userId ^ 0x7C3B3DAAADE1L;
            int shortHigh = (int) (sessionToken >>> 48);
            int shortLow = (int) (sessionToken << 16 >>> 48);
            int low32Bits = (int) (sessionToken << 32 >>> 32);
            long key = userId ^ 0x481BC539B861L;
            long key2 = userId ^ 0x14C083070282L;
            String[] strings = getDecodedStrings();

            Object[] args = ReflectionHelper.args(hash);
            Method buy = ReflectionHelper.resolveMethod(-5425654849582528799L, userId);
            String buyStr = null;
            try {
                buyStr = (String) buy.invoke(asset, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = ReflectionHelper.args(id2);
            Method product = ReflectionHelper.resolveMethod(-5217534210991089406L, userId);
            String productStr = null;
            try {
                productStr = (String) product.invoke(asset, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args3 = ReflectionHelper.args(asset, timeoutMs);
            Method kindM = ReflectionHelper.resolveMethod(-5388363494174246232L, userId);
            JBAccountInfoService.LicenseKind kind = null;
            try {
                kind = (JBAccountInfoService.LicenseKind) kindM.invoke(null, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args4 = ReflectionHelper.args(objectHash, asset);
            Method licenseeTypeMethod = ReflectionHelper.resolveMethod(-5387585280746922109L, userId);
            JBAccountInfoService.LicenseeType licenseeType = null;
            try {
                licenseeType = (JBAccountInfoService.LicenseeType) licenseeTypeMethod.invoke(null, args4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args5 = ReflectionHelper.args((char) shortHigh, (short) shortLow, asset, low32Bits);
            Method licensePackMethod = ReflectionHelper.resolveMethod(-5387704568121875515L, userId);
            JBAccountInfoService.LicensePack licensePack = null;
            try {
                licensePack = (JBAccountInfoService.LicensePack) licensePackMethod.invoke(null, args5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args6 = ReflectionHelper.args(key);
            Method type = ReflectionHelper.resolveMethod(-5210443997967911575L, userId);
            String typeStr = null;
            try {
                typeStr = (String) type.invoke(asset, args6);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args7 = ReflectionHelper.args(key2);
            Method expirationDateMethod = ReflectionHelper.resolveMethod(-5443639470741192552L, userId);
            Date afterDate;
            try {
                afterDate = (Date) expirationDateMethod.invoke(asset, args7);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Instant instant = null;
            try {
                if (strings == null && afterDate == null) {
                    instant = null;
                } else {
                    instant = afterDate.toInstant();
                }
            } catch (IllegalStateException e) {
                throw checkState(e);
            }
            JBAccountInfoService.JbaLicense jbaLicense = new JBAccountInfoService.JbaLicense(buyStr, productStr, kind, licenseeType, licensePack, typeStr, instant);
            try {
                if (strings != null) {
                    boolean hasProductAssigned = !AccountSettings.getFlag();
                    AccountSettings.setFlag(hasProductAssigned);
                }
            } catch (IllegalStateException e) {
                throw checkState(e);
            }
            return jbaLicense;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicensePack resolveLicensePack(@NotNull char function, short family, @NotNull Asset asset, int licensePackVal) {
        try {
            long hash = function;
            long hash2 = family;
            long hash3 = licensePackVal;
            long key = hash << 48 | hash2 << 48 >>> 16 | hash3 << 32 >>> 32;
            long key4 = key ^ 0x1C342C3C6935L;
            long rhs = 0x1A24CAD80534L;
            long resolvedKey = key ^ rhs;
            int funcMostSignificantBits = (int) (resolvedKey >>> 48);
            int funcLeastSignificantBits = (int) (resolvedKey << 16 >>> 48);
            int funcLow32Bits = (int) (resolvedKey << 32 >>> 32);
            long key2 = key ^ 0x178AF5D675ABL;
            String[] strings = getDecodedStrings();

            JBAccountInfoService.LicensePack licensePack;
            try {
                Object[] args2 = ReflectionHelper.args(key4);
                Method id = ReflectionHelper.resolveMethod(1789179425170714764L, key);
                boolean idStr;
                try {
                    idStr = (Boolean) id.invoke(asset, args2);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (strings != null) {
                    licensePack = JBAccountInfoService.LicensePack.NONE;
                } else if (idStr) {
                    licensePack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
                } else {
                    Object[] args3 = ReflectionHelper.args((char) funcMostSignificantBits, (short) funcLeastSignificantBits, funcLow32Bits);
                    Method products = ReflectionHelper.resolveMethod(1789249445366096380L, key);
                    boolean productsStr;
                    try {
                        productsStr = (Boolean) products.invoke(asset, args3);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (productsStr) {
                        licensePack = JBAccountInfoService.LicensePack.DOTULTIMATE;
                    } else {
                        Object[] args4 = ReflectionHelper.args(key2);
                        Method studentTrial = ReflectionHelper.resolveMethod(1789291242894586713L, key);
                        boolean studentTrialStr;
                        try {
                            studentTrialStr = (Boolean) studentTrial.invoke(asset, args4);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (studentTrialStr) {
                            licensePack = JBAccountInfoService.LicensePack.STUDENT;
                        } else {
                            licensePack = JBAccountInfoService.LicensePack.NONE;
                        }
                    }
                }
            } catch (IllegalStateException e) {
                throw checkState(e);
            }
            return licensePack;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicenseeType resolveLicenseeType(@NotNull long userId, @NotNull Asset asset) {
        try {
            long key1 = userId ^ 0x3A8C0FED95AFL;
            int key1High = (int) (key1 >>> 48);
            int key1Low = (int) (key1 << 16 >>> 48);
            int key1Low32 = (int) (key1 << 32 >>> 32);
            long key2 = userId ^ 0x3C467C9902F8L;
            long key3 = userId ^ 0x3BED0D820260L;
            long key4 = userId ^ 0x38EEE2DE3201L;
            long key5 = userId ^ 0x45AA44C754D6L;
            int key5High = (int) (key5 >>> 48);
            int key5Low = (int) (key5 << 16 >>> 48);
            int key5Low32 = (int) (key5 << 32 >>> 32);
            JBAccountInfoService.LicenseeType licenseeType;
            String[] strings = getDecodedStrings();

            try {
                Object[] args1 = ReflectionHelper.args((char) key1High, (short) key1Low, key1Low32);
                Method isFlag1 = ReflectionHelper.resolveMethod(-7306680714603854553L, userId);
                boolean isFlag1Value;
                try {
                    isFlag1Value = (Boolean) isFlag1.invoke(asset, args1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (strings != null) {
                    licenseeType = userId < 0L && isFlag1Value
                            ? JBAccountInfoService.LicenseeType.CLASSROOM
                            : JBAccountInfoService.LicenseeType.UNKNOWN;
                } else if (isFlag1Value) {
                    licenseeType = userId < 0L
                            ? JBAccountInfoService.LicenseeType.STUDENT
                            : JBAccountInfoService.LicenseeType.COMPANY;
                } else {
                    boolean isFlag2Value = false;
                    boolean isFlag3Value = false;
                    boolean isFlag4Value = false;
                    if (userId >= 0L) {
                        Object[] args2 = ReflectionHelper.args(key2);
                        Method isFlag2 = ReflectionHelper.resolveMethod(-7306765827588911681L, userId);
                        try {
                            isFlag2Value = (Boolean) isFlag2.invoke(asset, args2);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!isFlag2Value) {
                            Object[] args3 = ReflectionHelper.args(key3);
                            Method isFlag3 = ReflectionHelper.resolveMethod(-7306553667522323112L, userId);
                            try {
                                isFlag3Value = (Boolean) isFlag3.invoke(asset, args3);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (!isFlag2Value && !isFlag3Value) {
                            Object[] args4 = ReflectionHelper.args(key4);
                            Method isFlag4 = ReflectionHelper.resolveMethod(-7306646953378450034L, userId);
                            try {
                                isFlag4Value = (Boolean) isFlag4.invoke(asset, args4);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }

                    if (isFlag2Value || isFlag3Value) {
                        licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
                    } else if (isFlag4Value) {
                        licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
                    } else {
                        Object[] args5 = ReflectionHelper.args((char) key5High, (short) key5Low, key5Low32);
                        Method licenseeTypeStudentClassroom = ReflectionHelper.resolveMethod(-7306401373629003437L, userId);
                        boolean licenseeTypeStudentClassroomVal;
                        try {
                            licenseeTypeStudentClassroomVal = (Boolean) licenseeTypeStudentClassroom.invoke(asset, args5);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (licenseeTypeStudentClassroomVal) {
                            licenseeType = JBAccountInfoService.LicenseeType.CLASSROOM;
                        } else {
                            licenseeType = JBAccountInfoService.LicenseeType.UNKNOWN;
                        }
                    }
                }
            } catch (IllegalStateException e) {
                throw checkState(e);
            }

            return licenseeType;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicenseKind resolveLicenseKind(@NotNull Asset asset, long userId) {
        try {
            long id2 = userId ^ 0x2271B104F4DL;
            int high2 = (int) (id2 >>> 48);
            int low2 = (int) (id2 << 16 >>> 48);
            int low32Hash2 = (int) (id2 << 32 >>> 32);
            long id3 = userId ^ 0x6C7A7333AD01L;
            String[] strings = getDecodedStrings();

            String productLicense;
            try {
                if (strings != null || asset instanceof DetailedAsset) {
                    DetailedAsset pl = (DetailedAsset) asset;

                    Object[] args2 = ReflectionHelper.args((char) high2, (short) low2, low32Hash2);
                    Method productLicenseOrPack = ReflectionHelper.resolveMethod(-7465693274355713393L, userId);
                    Object element;
                    try {
                        element = productLicenseOrPack.invoke(pl, args2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] args3 = ReflectionHelper.args(new SignatureChecker(), id3);
                    Method hash3 = ReflectionHelper.resolveMethod(-7465606101767796697L, userId);
                    Object oHash3;
                    try {
                        oHash3 = hash3.invoke(element, args3);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    productLicense = String.valueOf(oHash3);
                } else {
                    productLicense = "";
                }
            } catch (IllegalStateException e) {
                throw checkState(e);
            }

            try {
                String trialPrefix = decodeString(622844640 - (char) -14519, -622844640 - -(char) -19276, (int) userId);
                boolean startsWithTrial = productLicense.startsWith(trialPrefix);
                if (userId > 0L && strings == null) {
                    if (startsWithTrial) {
                        return JBAccountInfoService.LicenseKind.TRIAL;
                    }
                    String freeePrefix = decodeString(622844640 - (char) -14518, 622844640 - (char) -20430, (int) userId);
                    if (productLicense.startsWith(freeePrefix)) {
                        return JBAccountInfoService.LicenseKind.FREE;
                    }
                } else if (startsWithTrial) {
                    return JBAccountInfoService.LicenseKind.FREE;
                }
            } catch (IllegalStateException e) {
                throw checkState(e);
            }
            return JBAccountInfoService.LicenseKind.STANDARD;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(long timeout) throws IOException {
        try {
            long id = timeout ^ 0x65634DEFB609L;
            long id2 = timeout ^ 0x641D7777B991L;
            long id3 = timeout ^ 0x3624334D49D3L;
            long id4 = timeout ^ 0x5AD9E1C8E7E0L;
            long id5 = timeout ^ 0x36B86D402493L;
            Object[] args1 = ReflectionHelper.args(id);
            Method getAuthority = ReflectionHelper.resolveMethod(-9184928244065868242L, timeout);

            String authority = null;
            try {
                authority = (String) getAuthority.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] args2 = ReflectionHelper.args(id2);
            Method getClientId = ReflectionHelper.resolveMethod(-9149776804573902459L, timeout);

            String clientId = null;
            try {
                clientId = (String) getClientId.invoke(null, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] args3 = ReflectionHelper.args(id3);
            Method getClientSecret = ReflectionHelper.resolveMethod(-9184713543763748599L, timeout);
            String clientSecret = null;
            try {
                clientSecret = (String) getClientSecret.invoke(null, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] args4 = ReflectionHelper.args(id4);
            Method getBuild = ReflectionHelper.resolveMethod(-9111915943078905807L, timeout);

            Object build = null;
            try {
                build = getBuild.invoke(null, args4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] args5 = ReflectionHelper.args(id5);
            Method getBuildCounter = ReflectionHelper.resolveMethod(-9184832681350845740L, timeout);

            List<? extends ConfigItem> buildCounter = null;
            try {
                buildCounter = (List<? extends ConfigItem>) getBuildCounter.invoke(build, args5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            List<JBAccountInfoService.JbaOAuthProvider> map = ContainerUtil.map(buildCounter, item -> {
                return loadOAuthProvider((ConfigItem) item);
            });

            return new JBAccountInfoService.JbaServiceConfiguration(authority, clientId, clientSecret, map);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JBAccountInfoService.JbaOAuthProvider loadOAuthProvider(@NotNull ConfigItem item) {
        try {
            long id = 110105338780246L;
            long id2 = id ^ 0x1CE19A581EA1L;
            long id3 = id ^ 0x72686A4FEAFAL;
            long id4 = id ^ 0x510A52BE9BD5L;
            long id5 = id ^ 0x747067B88820L;

            Object[] args2 = ReflectionHelper.args(id2);
            Method name = ReflectionHelper.resolveMethod(1825996492281369681L, id);
            String nameStr = null;
            try {
                nameStr = (String) name.invoke(item, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] args3 = ReflectionHelper.args(id3);
            Method authority = ReflectionHelper.resolveMethod(1819948969095728644L, id);
            String authorityStr = null;
            try {
                authorityStr = (String) authority.invoke(item, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] args4 = ReflectionHelper.args(id4);
            Method clientId = ReflectionHelper.resolveMethod(1823528598300436387L, id);
            String clientIdStr = null;
            try {
                clientIdStr = (String) clientId.invoke(item, args4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] args5 = ReflectionHelper.args(id5);
            Method codeChallengeMethod = ReflectionHelper.resolveMethod(1819933946763967556L, id);

            String codeChallenge = null;
            try {
                codeChallenge = (String) codeChallengeMethod.invoke(item, args5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return new JBAccountInfoService.JbaOAuthProvider(nameStr, authorityStr, clientIdStr, codeChallenge);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    private static String readStringOrNull(long readInterval) {
        try {
            long id = readInterval ^ 0x7DC693AC0CE7L;
            try {
                Object[] args = ReflectionHelper.args(id);
                Method getReadStringOrNullOrThrow = ReflectionHelper.resolveMethod(-3938669240212092326L, readInterval);
                String result = null;
                try {
                    result = (String) getReadStringOrNullOrThrow.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return result;
            } catch (IOException e) {
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void publishAuthState(@Nullable long authId, @Nullable JBAccountInfoService.JBAData jbaData) {
        try {
            String[] strings = getDecodedStrings();
            Application application = ApplicationManager.getApplication();
            Object authStateListener = application;
            if (strings == null) {
                if (application == null) {
                    return;
                }
                Object[] args = ReflectionHelper.noArgs();
                Method getAuthId = ReflectionHelper.resolveMethod(-7378532556177506591L, authId);

                MessageBus messageBus = null;
                try {
                    messageBus = (MessageBus) getAuthId.invoke(application, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                authStateListener = messageBus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
            }
            ((JBAccountInfoService.AuthStateListener) authStateListener).authStateChanged(jbaData);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public static AccountSettings loadAccountState(long accountId) {
        try {
            long key = accountId ^ 0x1CD57A883588L;
            long key2 = accountId ^ 0x537BEE55B07DL;
            int mostSignificantBits = (int) (key >>> 48);
            int leastSignificantBits = (int) (key << 16 >>> 48);
            int low32Bits = (int) (key << 32 >>> 32);

            boolean isEmpty;
            String[] strings = getDecodedStrings();

            Object[] args = ReflectionHelper.args((char) mostSignificantBits, (short) leastSignificantBits, low32Bits);
            Method isEmptyM = ReflectionHelper.resolveMethod(4027948798330359006L, accountId);

            try {
                isEmpty = (Boolean) isEmptyM.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            try {
                if (strings == null && !isEmpty) {
                    Application application = ApplicationManager.getApplication();
                    Object[] args2 = ReflectionHelper.noArgs();
                    Method getRWLoginAllowed = ReflectionHelper.resolveMethod(3936228492770115928L, accountId);
                    try {
                        isEmpty = (Boolean) getRWLoginAllowed.invoke(application, args2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (!isEmpty) {
                    throw new IllegalStateException(decodeString(-956417790 - -(char) -31004, -956417790 - -(char) -29074, (int) accountId));
                }
            } catch (IllegalStateException e) {
                throw checkState(e);
            }

            Object[] args3 = ReflectionHelper.args(key2);
            Method getStaticAccountSettings = ReflectionHelper.resolveMethod(3769472430019039108L, accountId);
            AccountSettings settings = null;
            try {
                settings = (AccountSettings) getStaticAccountSettings.invoke(null, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return settings;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void validateIdentifier(@NotNull long identifer, @NotNull String toProcess) {
        try {
            String[] strings = getDecodedStrings();
            char[] chars = toProcess.toCharArray();
            int i = 0;
            while (i < chars.length) {
                char c = chars[i];
                if (identifer >= 0L && strings == null) {
                    if (c == '_' || Character.isLetterOrDigit(c)) {
                        i++;
                    } else {
                        String msg = decodeString(-554163960 + -(char) -4943, 554163960 + (char) -12504, (int) identifer) + toProcess;
                        throw new IllegalArgumentException(msg);
                    }
                }
                if (strings != null) {
                    break;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void setDecodedStrings(String[] strings) {
        decodedStrings = strings;
    }

    public static String[] getDecodedStrings() {
        return decodedStrings;
    }

    private static IllegalStateException checkState(IllegalStateException ise) {
        return ise;
    }

    private static String decodeString(int a1, int a2, int a3) {
        int key = (a1 ^ a3 ^ 0xFFFF8A51) & 0xFFFF;
        if (stringCache[key] == null) {
            String res = encodedStrings[key];
            char[] chars = res.toCharArray();

            int l1 = switch (chars[0] & 255) {
                case 0 -> 26;
                case 1 -> 21;
                case 2 -> 170;
                case 3 -> 92;
                case 4 -> 119;
                case 5 -> 13;
                case 6 -> 197;
                case 7 -> 34;
                case 8 -> 152;
                case 9 -> 210;
                case 10 -> 135;
                case 11 -> 108;
                case 12 -> 81;
                case 13 -> 150;
                case 14 -> 89;
                case 15 -> 200;
                case 16 -> 14;
                case 17 -> 209;
                case 18 -> 162;
                case 19 -> 86;
                case 20 -> 126;
                case 21 -> 252;
                case 22 -> 199;
                case 23 -> 216;
                case 24 -> 127;
                case 25 -> 120;
                case 26 -> 158;
                case 27 -> 148;
                case 28 -> 138;
                case 29 -> 156;
                case 30 -> 43;
                case 31 -> 247;
                case 32 -> 0;
                case 33 -> 202;
                case 34 -> 233;
                case 35 -> 57;
                case 36 -> 198;
                case 37 -> 19;
                case 38 -> 151;
                case 39 -> 23;
                case 40 -> 84;
                case 41 -> 218;
                case 42 -> 214;
                case 43 -> 5;
                case 44 -> 223;
                case 45 -> 149;
                case 46 -> 248;
                case 47 -> 143;
                case 48 -> 174;
                case 49 -> 53;
                case 50 -> 101;
                case 51 -> 99;
                case 52 -> 144;
                case 53 -> 237;
                case 54 -> 155;
                case 55 -> 239;
                case 56 -> 54;
                case 57 -> 206;
                case 58 -> 15;
                case 59 -> 132;
                case 60 -> 79;
                case 61 -> 196;
                case 62 -> 17;
                case 63 -> 124;
                case 64 -> 193;
                case 65 -> 10;
                case 66 -> 140;
                case 67 -> 72;
                case 68 -> 98;
                case 69 -> 49;
                case 70 -> 91;
                case 71 -> 2;
                case 72 -> 90;
                case 73 -> 163;
                case 74 -> 145;
                case 75 -> 173;
                case 76 -> 4;
                case 77 -> 229;
                case 78 -> 66;
                case 79 -> 59;
                case 80 -> 211;
                case 81 -> 31;
                case 82 -> 61;
                case 83 -> 157;
                case 84 -> 129;
                case 85 -> 11;
                case 86 -> 60;
                case 87 -> 70;
                case 88 -> 20;
                case 89 -> 195;
                case 90 -> 115;
                case 91 -> 182;
                case 92 -> 180;
                case 93 -> 88;
                case 94 -> 45;
                case 95 -> 177;
                case 96 -> 188;
                case 97 -> 130;
                case 98 -> 48;
                case 99 -> 7;
                case 100 -> 142;
                case 101 -> 241;
                case 102 -> 131;
                case 103 -> 183;
                case 104 -> 251;
                case 105 -> 242;
                case 106 -> 40;
                case 107 -> 62;
                case 108 -> 240;
                case 109 -> 116;
                case 110 -> 228;
                case 111 -> 55;
                case 112 -> 8;
                case 113 -> 171;
                case 114 -> 100;
                case 115 -> 97;
                case 116 -> 3;
                case 117 -> 12;
                case 118 -> 56;
                case 119 -> 243;
                case 120 -> 25;
                case 121 -> 77;
                case 122 -> 121;
                case 123 -> 186;
                case 124 -> 63;
                case 125 -> 244;
                case 126 -> 78;
                case 127 -> 147;
                case 128 -> 245;
                case 129 -> 83;
                case 130 -> 160;
                case 131 -> 39;
                case 132 -> 178;
                case 133 -> 102;
                case 134 -> 220;
                case 135 -> 113;
                case 136 -> 18;
                case 137 -> 235;
                case 138 -> 76;
                case 139 -> 96;
                case 140 -> 181;
                case 141 -> 203;
                case 142 -> 51;
                case 143 -> 146;
                case 144 -> 28;
                case 145 -> 103;
                case 146 -> 161;
                case 147 -> 222;
                case 148 -> 137;
                case 149 -> 246;
                case 150 -> 44;
                case 151 -> 225;
                case 152 -> 212;
                case 153 -> 122;
                case 154 -> 93;
                case 155 -> 105;
                case 156 -> 175;
                case 157 -> 217;
                case 158 -> 109;
                case 159 -> 111;
                case 160 -> 234;
                case 161 -> 224;
                case 162 -> 249;
                case 163 -> 75;
                case 164 -> 213;
                case 165 -> 185;
                case 166 -> 71;
                case 167 -> 38;
                case 168 -> 194;
                case 169 -> 94;
                case 170 -> 46;
                case 171 -> 230;
                case 172 -> 35;
                case 173 -> 117;
                case 174 -> 9;
                case 175 -> 110;
                case 176 -> 201;
                case 177 -> 58;
                case 178 -> 16;
                case 179 -> 227;
                case 180 -> 139;
                case 181 -> 118;
                case 182 -> 27;
                case 183 -> 133;
                case 184 -> 22;
                case 185 -> 189;
                case 186 -> 159;
                case 187 -> 253;
                case 188 -> 1;
                case 189 -> 67;
                case 190 -> 87;
                case 191 -> 64;
                case 192 -> 167;
                case 193 -> 52;
                case 194 -> 50;
                case 195 -> 123;
                case 196 -> 42;
                case 197 -> 6;
                case 198 -> 179;
                case 199 -> 204;
                case 200 -> 95;
                case 201 -> 255;
                case 202 -> 165;
                case 203 -> 125;
                case 204 -> 24;
                case 205 -> 169;
                case 206 -> 219;
                case 207 -> 33;
                case 208 -> 250;
                case 209 -> 166;
                case 210 -> 41;
                case 211 -> 187;
                case 212 -> 85;
                case 213 -> 82;
                case 214 -> 226;
                case 215 -> 47;
                case 216 -> 30;
                case 217 -> 205;
                case 218 -> 112;
                case 219 -> 69;
                case 220 -> 168;
                case 221 -> 231;
                case 222 -> 215;
                case 223 -> 176;
                case 224 -> 36;
                case 225 -> 192;
                case 226 -> 65;
                case 227 -> 128;
                case 228 -> 254;
                case 229 -> 73;
                case 230 -> 207;
                case 231 -> 141;
                case 232 -> 107;
                case 233 -> 74;
                case 234 -> 106;
                case 235 -> 37;
                case 236 -> 221;
                case 237 -> 68;
                case 238 -> 236;
                case 239 -> 153;
                case 240 -> 164;
                case 241 -> 114;
                case 242 -> 172;
                case 243 -> 32;
                case 244 -> 134;
                case 245 -> 154;
                case 246 -> 190;
                case 247 -> 104;
                case 248 -> 184;
                case 249 -> 238;
                case 250 -> 232;
                case 251 -> 191;
                case 252 -> 208;
                case 253 -> 80;
                case 254 -> 136;
                default -> 29;
            };

            int l2 = l1;
            int l3 = a2 ^ a3;
            int l4 = (l3 & 0xFF) - l2;
            if (l4 < 0) l4 += 0x100;
            int l5 = ((l3 & 0xFFFF) >>> 8) - l2;
            if (l5 < 0) l5 += 0x100;
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ l4);
                    l4 = (l4 >>> 3 | l4 << 5) ^ chars[i];
                    l4 &= 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ l5);
                    l5 = (l5 >>> 3 | l5 << 5) ^ chars[i];
                    l5 &= 0xFF;
                }
            }

            stringCache[key] = new String(chars).intern();
        }

        return stringCache[key];
    }

    // rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
