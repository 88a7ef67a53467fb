package com.intellij.jba;

import com.intellij.ide.security.SecurityGuard;
import com.intellij.ide.async.ConsentText;
import com.intellij.ide.licensing.Container3;
import com.intellij.ide.licensing.EntryIndex;
import com.intellij.ide.licensing.LicensedAsset;
import com.intellij.ide.licensing.OwnerCheck;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.beans.cache.Entry;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountHelper {
    @Nullable
    public static JBAccountInfoService.JBAData readAccountInfo(@Nullable long key, @Nullable ConsentText account) {
        try {
            long secondKey = key ^ 0x2f5d1fd56b7fL;
            long thirdKey = key ^ 0x677b12370443L;
            long fourthKey = key ^ 0x7556df4a04e0L;
            // A derived key is passed on split into int, short and int parts
            int high = (int) (fourthKey >>> 32);
            int middle = (int) (fourthKey << 32 >>> 48);
            int low = (int) (fourthKey << 48 >>> 48);
            if (getSessionState() == 0 && account == null) {
                return null;
            }
            Object[] args;
            Method method;

            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.getMethodByPositionAndClassName(-2851202751891402845L, key);
            String first;
            try {
                first = (String) method.invoke(account, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (first == null) {
                return null;
            }

            args = ReflectionHelper.args(secondKey);
            method = ReflectionHelper.getMethodByPositionAndClassName(-2599994639082723205L, key);
            String second;
            try {
                second = (String) method.invoke(account, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(thirdKey);
            method = ReflectionHelper.getMethodByPositionAndClassName(-2599922082254299800L, key);
            String third;
            try {
                third = (String) method.invoke(account, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(high, (short) middle, low);
            method = ReflectionHelper.getMethodByPositionAndClassName(-2856532015261190792L, key);
            String fourth;
            try {
                fourth = (String) method.invoke(account, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBAccountInfoService.JBAData(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public static JBAccountInfoService.LicenseListResult.LicenseList readLicenseList(@NotNull long key, @NotNull EntryIndex entryIndex) {
        try {
            Object result = entryIndex;
            if (key > 0L) {
                Object[] args = ReflectionHelper.noArgs();
                Method method = ReflectionHelper.getMethodByPositionAndClassName(5236162685055962665L, key);
                try {
                    result = method.invoke(entryIndex, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List list = (List) result;
            List licenses = ContainerUtil.map(list, item -> toLicense((LicensedAsset) item));
            return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public static JBAccountInfoService.JbaLicense readLicense(@NotNull LicensedAsset asset, long key) {
        try {
            long firstKey = key ^ 0x1438d99736ecL;
            long secondKey = key ^ 0x26d9150569b8L;
            long kindKey = key ^ 0x498aedc8349eL;
            long typeKey = key ^ 0x5f15883fc6b1L;
            long packKey = key ^ 0x91220e4d7ecL;
            long thirdKey = key ^ 0x2d42842b6a19L;
            long dateKey = key ^ 0x55ff2040a123L;
            int checkCode = getCheckCode();
            Object[] args;
            Method method;

            args = ReflectionHelper.args(firstKey);
            method = ReflectionHelper.getMethodByPositionAndClassName(5522889610852790845L, key);
            String firstText;
            try {
                firstText = (String) method.invoke(asset, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(secondKey);
            method = ReflectionHelper.getMethodByPositionAndClassName(5730473003971960736L, key);
            String secondText;
            try {
                secondText = (String) method.invoke(asset, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(asset, kindKey);
            method = ReflectionHelper.getMethodByPositionAndClassName(5560132441187755087L, key);
            JBAccountInfoService.LicenseKind kind;
            try {
                kind = (JBAccountInfoService.LicenseKind) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(typeKey, asset);
            method = ReflectionHelper.getMethodByPositionAndClassName(5560394813507663776L, key);
            JBAccountInfoService.LicenseeType type;
            try {
                type = (JBAccountInfoService.LicenseeType) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(asset, packKey);
            method = ReflectionHelper.getMethodByPositionAndClassName(5560319732391509552L, key);
            JBAccountInfoService.LicensePack pack;
            try {
                pack = (JBAccountInfoService.LicensePack) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(thirdKey);
            method = ReflectionHelper.getMethodByPositionAndClassName(5738110208695901721L, key);
            String thirdText;
            try {
                thirdText = (String) method.invoke(asset, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(dateKey);
            method = ReflectionHelper.getMethodByPositionAndClassName(5504878355380381127L, key);
            Date date;
            try {
                date = (Date) method.invoke(asset, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Instant instant;
            if (checkCode != 0 && date == null) {
                instant = null;
            } else {
                instant = date.toInstant();
            }

            JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(firstText, secondText, kind,
                    type, pack, thirdText, instant);
            int size = checkCode;
            if (key > 0L) {
                if (size != 0) {
                    return license;
                }
                size = 2;
            }
            SecurityGuard.touch(new int[size]);
            return license;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicensePack readLicensePack(@NotNull LicensedAsset asset, long key) {
        try {
            long firstKey = key ^ 0x76f8a8c134bL;
            long secondKey = key ^ 0x571c36c4eeddL;
            long thirdKey = key ^ 0xe7a36fa5a3L;
            int checkCode = getCheckCode();
            JBAccountInfoService.LicensePack pack;
            decide:
            {
                Object[] args;
                Method method;
                boolean flag;

                args = ReflectionHelper.args(firstKey);
                method = ReflectionHelper.getMethodByPositionAndClassName(-7293532612395083592L, key);
                try {
                    flag = (Boolean) method.invoke(asset, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (key >= 0L && checkCode != 0) {
                    if (flag) {
                        pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
                        if (key < 0L || checkCode != 0) {
                            break decide;
                        }
                    }
                    args = ReflectionHelper.args(secondKey);
                    method = ReflectionHelper.getMethodByPositionAndClassName(-7293360354131108438L, key);
                    try {
                        flag = (Boolean) method.invoke(asset, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                if (checkCode != 0) {
                    if (flag) {
                        pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
                        if (key <= 0L || checkCode != 0) {
                            break decide;
                        }
                    }
                    args = ReflectionHelper.args(thirdKey);
                    method = ReflectionHelper.getMethodByPositionAndClassName(-7293433944769383837L, key);
                    try {
                        flag = (Boolean) method.invoke(asset, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                if (flag) {
                    pack = JBAccountInfoService.LicensePack.STUDENT;
                    if (key < 0L || checkCode != 0) {
                        break decide;
                    }
                }
                pack = JBAccountInfoService.LicensePack.NONE;
            }
            return pack;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicenseeType readLicenseeType(@NotNull long key, @NotNull LicensedAsset asset) {
        try {
            long firstKey = key ^ 0x7983695420aL;
            long secondKey = key ^ 0x1c95bb2b8cfeL;
            long thirdKey = key ^ 0x776e344cb8d8L;
            long fourthKey = key ^ 0x61273634f3c2L;
            long fifthKey = key ^ 0x283df542c4faL;
            int state = getSessionState();
            JBAccountInfoService.LicenseeType type;
            decide:
            {
                Object[] args;
                Method method;
                boolean flag;

                args = ReflectionHelper.args(firstKey);
                method = ReflectionHelper.getMethodByPositionAndClassName(-8389057552150762242L, key);
                try {
                    flag = (Boolean) method.invoke(asset, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (key >= 0L && state == 0) {
                    if (flag) {
                        type = JBAccountInfoService.LicenseeType.COMPANY;
                        if (key <= 0L || state == 0) {
                            break decide;
                        }
                    }
                    args = ReflectionHelper.args(secondKey);
                    method = ReflectionHelper.getMethodByPositionAndClassName(-8388967884385442417L, key);
                    try {
                        flag = (Boolean) method.invoke(asset, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                if (key >= 0L && state == 0) {
                    if (!flag) {
                        args = ReflectionHelper.args(thirdKey);
                        method = ReflectionHelper.getMethodByPositionAndClassName(-8388877979000002247L, key);
                        try {
                            flag = (Boolean) method.invoke(asset, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (flag) {
                        type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
                        if (key < 0L || state == 0) {
                            break decide;
                        }
                    }
                    args = ReflectionHelper.args(fourthKey);
                    method = ReflectionHelper.getMethodByPositionAndClassName(-8388803580403310101L, key);
                    try {
                        flag = (Boolean) method.invoke(asset, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                if (state == 0) {
                    if (flag) {
                        type = JBAccountInfoService.LicenseeType.STUDENT;
                        if (key < 0L || state == 0) {
                            break decide;
                        }
                    }
                    args = ReflectionHelper.args(fifthKey);
                    method = ReflectionHelper.getMethodByPositionAndClassName(-8388220824054654043L, key);
                    try {
                        flag = (Boolean) method.invoke(asset, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                if (flag) {
                    type = JBAccountInfoService.LicenseeType.CLASSROOM;
                    if (key < 0L || state == 0) {
                        break decide;
                    }
                }
                type = JBAccountInfoService.LicenseeType.UNKNOWN;
            }
            return type;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicenseKind readLicenseKind(@NotNull LicensedAsset licensedAsset, long key) {
        try {
            long partsKey = key ^ 0x13d792c9988bL;
            int high = (int) (partsKey >>> 32);
            int middle = (int) (partsKey << 32 >>> 48);
            int low = (int) (partsKey << 48 >>> 48);
            long ownerKey = key ^ 0x2481eb8c0cc1L;
            int state = getSessionState();

            String keyValue;
            if (state == 0 && !(licensedAsset instanceof Container3)) {
                keyValue = "";
            } else {
                Container3 container = (Container3) licensedAsset;
                Object[] args = ReflectionHelper.args(high, (short) middle, low);
                Method method = ReflectionHelper.getMethodByPositionAndClassName(8863265056113264249L, key);
                Object source;
                try {
                    source = method.invoke(container, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] ownerArgs = ReflectionHelper.args(new OwnerCheck(), ownerKey);
                Method ownerMethod = ReflectionHelper.getMethodByPositionAndClassName(8863320210461546536L, key);
                Object value;
                try {
                    value = ownerMethod.invoke(source, ownerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                keyValue = String.valueOf(value);
            }

            boolean matches = keyValue.startsWith(decodeString(225047190 + (char) -27721,
                    -225047190 + -(char) -17522, (int) key));
            if (key > 0L && state == 0) {
                if (matches) {
                    return JBAccountInfoService.LicenseKind.TRIAL;
                }
                matches = keyValue.startsWith(decodeString(225047190 + (char) -27722, 225047190 + (char) -8487,
                        (int) key));
            }

            if (matches) {
                return JBAccountInfoService.LicenseKind.FREE;
            }

            return JBAccountInfoService.LicenseKind.STANDARD;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public static JBAccountInfoService.JbaServiceConfiguration readServiceConfiguration(int high, short middle, int low) throws IOException {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long firstKey = key ^ 0x53fca1bb36d5L;
            long secondKey = key ^ 0x644853e6679L;
            int secondHigh = (int) (secondKey >>> 32);
            int secondMiddle = (int) (secondKey << 32 >>> 48);
            int secondLow = (int) (secondKey << 48 >>> 48);
            long thirdKey = key ^ 0x6b78dad445ddL;
            long sourceKey = key ^ 0x3f4bf93b7fcdL;
            long listKey = key ^ 0x3181afdc1dc5L;
            int listHigh = (int) (listKey >>> 32);
            int listMiddle = (int) (listKey << 32 >>> 48);
            int listLow = (int) (listKey << 48 >>> 48);
            Object[] args;
            Method method;

            args = ReflectionHelper.args(firstKey);
            method = ReflectionHelper.getMethodByPositionAndClassName(-9132461051927913438L, key);
            String first;
            try {
                first = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(secondHigh, (short) secondMiddle, secondLow);
            method = ReflectionHelper.getMethodByPositionAndClassName(-9165040559272113014L, key);
            String second;
            try {
                second = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(thirdKey);
            method = ReflectionHelper.getMethodByPositionAndClassName(-9132417409832342289L, key);
            String third;
            try {
                third = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(sourceKey);
            method = ReflectionHelper.getMethodByPositionAndClassName(-9204894382198187820L, key);
            Object source;
            try {
                source = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(listHigh, (short) listMiddle, listLow);
            method = ReflectionHelper.getMethodByPositionAndClassName(-9132590626051843196L, key);
            List list;
            try {
                list = (List) method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            List providers = ContainerUtil.map(list, item -> readOAuthProvider((Entry) item));
            return new JBAccountInfoService.JbaServiceConfiguration(first, second, third, providers);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JBAccountInfoService.JbaOAuthProvider readOAuthProvider(@NotNull Entry entry) {
        try {
            long key = 91519782811877L;
            long partsKey = key ^ 0x1dabd3018191L;
            int high = (int) (partsKey >>> 32);
            int middle = (int) (partsKey << 32 >>> 48);
            int low = (int) (partsKey << 48 >>> 48);
            long secondKey = key ^ 0x3a69e9a74a55L;
            long thirdKey = key ^ 0xed4ce0b780bL;
            long fourthKey = key ^ 0x7d841975794cL;
            Object[] args;
            Method method;

            args = ReflectionHelper.args(high, (short) middle, low);
            method = ReflectionHelper.getMethodByPositionAndClassName(-296104016263252142L, key);
            String first;
            try {
                first = (String) method.invoke(entry, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(secondKey);
            method = ReflectionHelper.getMethodByPositionAndClassName(-291910527517579956L, key);
            String second;
            try {
                second = (String) method.invoke(entry, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(thirdKey);
            method = ReflectionHelper.getMethodByPositionAndClassName(-288988960520773463L, key);
            String third;
            try {
                third = (String) method.invoke(entry, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(fourthKey);
            method = ReflectionHelper.getMethodByPositionAndClassName(-291983774824025543L, key);
            String fourth;
            try {
                fourth = (String) method.invoke(entry, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return new JBAccountInfoService.JbaOAuthProvider(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private static String readRawString(long key) {
        try {
            long rawKey = key ^ 0xf9c92d057a7L;
            try {
                Object[] args = ReflectionHelper.args(rawKey);
                Method method = ReflectionHelper.getMethodByPositionAndClassName(-4282019483040566941L, key);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void notifyAuthStateChanged(@Nullable long key, @Nullable JBAccountInfoService.JBAData jbaData) {
        try {
            int state = getSessionState();
            Application application = ApplicationManager.getApplication();
            Object listener = application;
            if (state == 0) {
                if (application == null) {
                    return;
                }
                Object[] args = ReflectionHelper.noArgs();
                Method method = ReflectionHelper.getMethodByPositionAndClassName(-3381586029978156739L, key);
                MessageBus messageBus;
                try {
                    messageBus = (MessageBus) method.invoke(application, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                listener = messageBus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
            }
            ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(jbaData);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public static SecurityGuard getSettings(long key) {
        try {
            long partsKey = key ^ 0x2a13332b2905L;
            int high = (int) (partsKey >>> 32);
            int middle = (int) (partsKey << 32 >>> 48);
            int low = (int) (partsKey << 48 >>> 48);
            long settingsKey = key ^ 0x462ac605157bL;
            int state = getSessionState();

            Object[] args = ReflectionHelper.args(high, (short) middle, low);
            Method method = ReflectionHelper.getMethodByPositionAndClassName(7004082552743364132L, key);
            boolean ready;
            try {
                ready = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (state != 0 || !ready) {
                if (state == 0) {
                    Application application = ApplicationManager.getApplication();
                    Object[] applicationArgs = ReflectionHelper.noArgs();
                    Method applicationMethod = ReflectionHelper.getMethodByPositionAndClassName(6950524954293906347L, key);
                    try {
                        ready = (Boolean) applicationMethod.invoke(application, applicationArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (!ready) {
                    throw new IllegalStateException(decodeString(472638420 + (char) -17479, 472638420 + (char) -4554,
                            (int) key));
                }
            }

            Object[] settingsArgs = ReflectionHelper.args(settingsKey);
            Method settingsMethod = ReflectionHelper.getMethodByPositionAndClassName(7105168526886168226L, key);
            SecurityGuard settings;
            try {
                settings = (SecurityGuard) settingsMethod.invoke(null, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return settings;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void checkIdentifier(@NotNull int a, short b, @NotNull String name, int c) {
        try {
            long key = (long) a << 32 | (long) b << 48 >>> 32 | (long) c << 48 >>> 48;
            int checkCode = getCheckCode();
            char[] chars = name.toCharArray();
            int length = chars.length;
            int index = 0;
            while (index < length) {
                char code = chars[index];
                if (b < 0 && checkCode != 0) {
                    if (code == '_' || Character.isLetterOrDigit(code)) {
                        index++;
                    } else {
                        throw new IllegalArgumentException(decodeString(495444600 - 2228, 495444600 - 399, (int) key)
                                + name);
                    }
                }
                if (checkCode == 0) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static JBAccountInfoService.JbaLicense toLicense(LicensedAsset asset) {
        try {
            long key = 138564813007524L;
            Object[] args = ReflectionHelper.args(asset, key ^ 0x354f3d286498L);
            Method method = ReflectionHelper.getMethodByPositionAndClassName(3008114588686212101L, key);
            try {
                return (JBAccountInfoService.JbaLicense) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static int sessionState;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] array = new String[23];
        int index = 0;
        setSessionState(0);

        String source = "";
        int sourceLength = "".length();
        char shift = '\u0006';
        int pos = -1;
        int mode = 1;
        boolean lastSource = false;

        // Each chunk is prefixed by its length; the second source is decoded with another mode
        while (true) {
            pos++;
            String chunk = source.substring(pos, pos + shift);
            char[] chars = chunk.toCharArray();
            int charIndex = 0;
            do {
                int charValue;
                switch (charIndex % 7) {
                    case 0:
                        charValue = 61;
                        break;
                    case 1:
                        charValue = 126;
                        break;
                    case 2:
                        charValue = 8;
                        break;
                    case 3:
                        charValue = 105;
                        break;
                    case 4:
                        charValue = 126;
                        break;
                    case 5:
                        charValue = 96;
                        break;
                    default:
                        charValue = 13;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (mode ^ charValue));
                charIndex++;
            } while (charIndex < chars.length);

            array[index++] = new String(chars).intern();
            if ((pos += shift) < sourceLength) {
                shift = source.charAt(pos);
                continue;
            }
            if (lastSource) {
                break;
            }
            source = "";
            sourceLength = "".length();
            shift = '\u001e';
            pos = -1;
            mode = 53;
            lastSource = true;
        }
        encodedStrings = array;
        decodedStrings = new String[23];
    }

    public static void setSessionState(int newState) {
        sessionState = newState;
    }

    public static int getSessionState() {
        return sessionState;
    }

    public static int getCheckCode() {
        if (getSessionState() == 0) {
            return 97;
        }
        return 0;
    }

    // Decodes an entry of the string table once and caches the result
    private static String decodeString(int base, int index, int traceId) {
        int key = (base ^ traceId ^ 0xfffffcef) & 0xffff;

        if (decodedStrings[key] == null) {
            char[] chars = encodedStrings[key].toCharArray();
            int shift;

            switch (chars[0] & 0xff) {
                case 0:
                    shift = 184;
                    break;
                case 1:
                    shift = 229;
                    break;
                case 2:
                    shift = 52;
                    break;
                case 3:
                    shift = 49;
                    break;
                case 4:
                    shift = 242;
                    break;
                case 5:
                    shift = 246;
                    break;
                case 6:
                    shift = 120;
                    break;
                case 7:
                    shift = 39;
                    break;
                case 8:
                    shift = 9;
                    break;
                case 9:
                    shift = 98;
                    break;
                case 10:
                    shift = 119;
                    break;
                case 11:
                    shift = 197;
                    break;
                case 12:
                    shift = 225;
                    break;
                case 13:
                    shift = 248;
                    break;
                case 14:
                    shift = 144;
                    break;
                case 15:
                    shift = 51;
                    break;
                case 16:
                    shift = 7;
                    break;
                case 17:
                    shift = 208;
                    break;
                case 18:
                    shift = 192;
                    break;
                case 19:
                    shift = 30;
                    break;
                case 20:
                    shift = 128;
                    break;
                case 21:
                    shift = 200;
                    break;
                case 22:
                    shift = 55;
                    break;
                case 23:
                    shift = 82;
                    break;
                case 24:
                    shift = 22;
                    break;
                case 25:
                    shift = 75;
                    break;
                case 26:
                    shift = 47;
                    break;
                case 27:
                    shift = 4;
                    break;
                case 28:
                    shift = 209;
                    break;
                case 29:
                    shift = 97;
                    break;
                case 30:
                    shift = 29;
                    break;
                case 31:
                    shift = 139;
                    break;
                case 32:
                    shift = 6;
                    break;
                case 33:
                    shift = 36;
                    break;
                case 34:
                    shift = 11;
                    break;
                case 35:
                    shift = 46;
                    break;
                case 36:
                    shift = 245;
                    break;
                case 37:
                    shift = 40;
                    break;
                case 38:
                    shift = 84;
                    break;
                case 39:
                    shift = 71;
                    break;
                case 40:
                    shift = 126;
                    break;
                case 41:
                    shift = 224;
                    break;
                case 42:
                    shift = 0;
                    break;
                case 43:
                    shift = 203;
                    break;
                case 44:
                    shift = 167;
                    break;
                case 45:
                    shift = 199;
                    break;
                case 46:
                    shift = 161;
                    break;
                case 47:
                    shift = 108;
                    break;
                case 48:
                    shift = 158;
                    break;
                case 49:
                    shift = 190;
                    break;
                case 50:
                    shift = 25;
                    break;
                case 51:
                    shift = 213;
                    break;
                case 52:
                    shift = 88;
                    break;
                case 53:
                    shift = 170;
                    break;
                case 54:
                    shift = 168;
                    break;
                case 55:
                    shift = 69;
                    break;
                case 56:
                    shift = 212;
                    break;
                case 57:
                    shift = 172;
                    break;
                case 58:
                    shift = 194;
                    break;
                case 59:
                    shift = 239;
                    break;
                case 60:
                    shift = 138;
                    break;
                case 61:
                    shift = 93;
                    break;
                case 62:
                    shift = 74;
                    break;
                case 63:
                    shift = 143;
                    break;
                case 64:
                    shift = 94;
                    break;
                case 65:
                    shift = 147;
                    break;
                case 66:
                    shift = 183;
                    break;
                case 67:
                    shift = 21;
                    break;
                case 68:
                    shift = 255;
                    break;
                case 69:
                    shift = 66;
                    break;
                case 70:
                    shift = 73;
                    break;
                case 71:
                    shift = 223;
                    break;
                case 72:
                    shift = 125;
                    break;
                case 73:
                    shift = 160;
                    break;
                case 74:
                    shift = 96;
                    break;
                case 75:
                    shift = 10;
                    break;
                case 76:
                    shift = 136;
                    break;
                case 77:
                    shift = 23;
                    break;
                case 78:
                    shift = 141;
                    break;
                case 79:
                    shift = 162;
                    break;
                case 80:
                    shift = 41;
                    break;
                case 81:
                    shift = 152;
                    break;
                case 82:
                    shift = 134;
                    break;
                case 83:
                    shift = 204;
                    break;
                case 84:
                    shift = 17;
                    break;
                case 85:
                    shift = 15;
                    break;
                case 86:
                    shift = 16;
                    break;
                case 87:
                    shift = 127;
                    break;
                case 88:
                    shift = 251;
                    break;
                case 89:
                    shift = 72;
                    break;
                case 90:
                    shift = 76;
                    break;
                case 91:
                    shift = 130;
                    break;
                case 92:
                    shift = 35;
                    break;
                case 93:
                    shift = 33;
                    break;
                case 94:
                    shift = 63;
                    break;
                case 95:
                    shift = 137;
                    break;
                case 96:
                    shift = 124;
                    break;
                case 97:
                    shift = 233;
                    break;
                case 98:
                    shift = 91;
                    break;
                case 99:
                    shift = 13;
                    break;
                case 100:
                    shift = 132;
                    break;
                case 101:
                    shift = 48;
                    break;
                case 102:
                    shift = 181;
                    break;
                case 103:
                    shift = 153;
                    break;
                case 104:
                    shift = 129;
                    break;
                case 105:
                    shift = 92;
                    break;
                case 106:
                    shift = 148;
                    break;
                case 107:
                    shift = 56;
                    break;
                case 108:
                    shift = 65;
                    break;
                case 109:
                    shift = 61;
                    break;
                case 110:
                    shift = 78;
                    break;
                case 111:
                    shift = 95;
                    break;
                case 112:
                    shift = 64;
                    break;
                case 113:
                    shift = 189;
                    break;
                case 114:
                    shift = 100;
                    break;
                case 115:
                    shift = 140;
                    break;
                case 116:
                    shift = 14;
                    break;
                case 117:
                    shift = 187;
                    break;
                case 118:
                    shift = 19;
                    break;
                case 119:
                    shift = 105;
                    break;
                case 120:
                    shift = 231;
                    break;
                case 121:
                    shift = 173;
                    break;
                case 122:
                    shift = 232;
                    break;
                case 123:
                    shift = 133;
                    break;
                case 124:
                    shift = 18;
                    break;
                case 125:
                    shift = 205;
                    break;
                case 126:
                    shift = 185;
                    break;
                case 127:
                    shift = 214;
                    break;
                case 128:
                    shift = 156;
                    break;
                case 129:
                    shift = 211;
                    break;
                case 130:
                    shift = 207;
                    break;
                case 131:
                    shift = 217;
                    break;
                case 132:
                    shift = 149;
                    break;
                case 133:
                    shift = 166;
                    break;
                case 134:
                    shift = 103;
                    break;
                case 135:
                    shift = 176;
                    break;
                case 136:
                    shift = 177;
                    break;
                case 137:
                    shift = 188;
                    break;
                case 138:
                    shift = 27;
                    break;
                case 139:
                    shift = 54;
                    break;
                case 140:
                    shift = 114;
                    break;
                case 141:
                    shift = 3;
                    break;
                case 142:
                    shift = 26;
                    break;
                case 143:
                    shift = 68;
                    break;
                case 144:
                    shift = 142;
                    break;
                case 145:
                    shift = 253;
                    break;
                case 146:
                    shift = 174;
                    break;
                case 147:
                    shift = 53;
                    break;
                case 148:
                    shift = 5;
                    break;
                case 149:
                    shift = 113;
                    break;
                case 150:
                    shift = 87;
                    break;
                case 151:
                    shift = 106;
                    break;
                case 152:
                    shift = 86;
                    break;
                case 153:
                    shift = 215;
                    break;
                case 154:
                    shift = 235;
                    break;
                case 155:
                    shift = 154;
                    break;
                case 156:
                    shift = 58;
                    break;
                case 157:
                    shift = 62;
                    break;
                case 158:
                    shift = 201;
                    break;
                case 159:
                    shift = 85;
                    break;
                case 160:
                    shift = 102;
                    break;
                case 161:
                    shift = 159;
                    break;
                case 162:
                    shift = 151;
                    break;
                case 163:
                    shift = 34;
                    break;
                case 164:
                    shift = 222;
                    break;
                case 165:
                    shift = 218;
                    break;
                case 166:
                    shift = 227;
                    break;
                case 167:
                    shift = 254;
                    break;
                case 168:
                    shift = 202;
                    break;
                case 169:
                    shift = 244;
                    break;
                case 170:
                    shift = 179;
                    break;
                case 171:
                    shift = 83;
                    break;
                case 172:
                    shift = 2;
                    break;
                case 173:
                    shift = 182;
                    break;
                case 174:
                    shift = 31;
                    break;
                case 175:
                    shift = 80;
                    break;
                case 176:
                    shift = 216;
                    break;
                case 177:
                    shift = 45;
                    break;
                case 178:
                    shift = 169;
                    break;
                case 179:
                    shift = 234;
                    break;
                case 180:
                    shift = 43;
                    break;
                case 181:
                    shift = 252;
                    break;
                case 182:
                    shift = 116;
                    break;
                case 183:
                    shift = 42;
                    break;
                case 184:
                    shift = 165;
                    break;
                case 185:
                    shift = 89;
                    break;
                case 186:
                    shift = 111;
                    break;
                case 187:
                    shift = 28;
                    break;
                case 188:
                    shift = 145;
                    break;
                case 189:
                    shift = 81;
                    break;
                case 190:
                    shift = 104;
                    break;
                case 191:
                    shift = 59;
                    break;
                case 192:
                    shift = 220;
                    break;
                case 193:
                    shift = 90;
                    break;
                case 194:
                    shift = 226;
                    break;
                case 195:
                    shift = 12;
                    break;
                case 196:
                    shift = 221;
                    break;
                case 197:
                    shift = 101;
                    break;
                case 198:
                    shift = 196;
                    break;
                case 199:
                    shift = 206;
                    break;
                case 200:
                    shift = 230;
                    break;
                case 201:
                    shift = 118;
                    break;
                case 202:
                    shift = 37;
                    break;
                case 203:
                    shift = 241;
                    break;
                case 204:
                    shift = 247;
                    break;
                case 205:
                    shift = 171;
                    break;
                case 206:
                    shift = 228;
                    break;
                case 207:
                    shift = 175;
                    break;
                case 208:
                    shift = 109;
                    break;
                case 209:
                    shift = 250;
                    break;
                case 210:
                    shift = 50;
                    break;
                case 211:
                    shift = 115;
                    break;
                case 212:
                    shift = 131;
                    break;
                case 213:
                    shift = 44;
                    break;
                case 214:
                    shift = 236;
                    break;
                case 215:
                    shift = 60;
                    break;
                case 216:
                    shift = 155;
                    break;
                case 217:
                    shift = 238;
                    break;
                case 218:
                    shift = 249;
                    break;
                case 219:
                    shift = 20;
                    break;
                case 220:
                    shift = 123;
                    break;
                case 221:
                    shift = 77;
                    break;
                case 222:
                    shift = 79;
                    break;
                case 223:
                    shift = 195;
                    break;
                case 224:
                    shift = 122;
                    break;
                case 225:
                    shift = 38;
                    break;
                case 226:
                    shift = 146;
                    break;
                case 227:
                    shift = 210;
                    break;
                case 228:
                    shift = 243;
                    break;
                case 229:
                    shift = 107;
                    break;
                case 230:
                    shift = 150;
                    break;
                case 231:
                    shift = 32;
                    break;
                case 232:
                    shift = 99;
                    break;
                case 233:
                    shift = 164;
                    break;
                case 234:
                    shift = 180;
                    break;
                case 235:
                    shift = 57;
                    break;
                case 236:
                    shift = 191;
                    break;
                case 237:
                    shift = 121;
                    break;
                case 238:
                    shift = 237;
                    break;
                case 239:
                    shift = 110;
                    break;
                case 240:
                    shift = 219;
                    break;
                case 241:
                    shift = 8;
                    break;
                case 242:
                    shift = 193;
                    break;
                case 243:
                    shift = 135;
                    break;
                case 244:
                    shift = 117;
                    break;
                case 245:
                    shift = 198;
                    break;
                case 246:
                    shift = 112;
                    break;
                case 247:
                    shift = 163;
                    break;
                case 248:
                    shift = 67;
                    break;
                case 249:
                    shift = 24;
                    break;
                case 250:
                    shift = 240;
                    break;
                case 251:
                    shift = 157;
                    break;
                case 252:
                    shift = 186;
                    break;
                case 253:
                    shift = 178;
                    break;
                case 254:
                    shift = 70;
                    break;
                default:
                    shift = 1;
                    break;
            }

            int mask = index ^ traceId;
            int partA = (mask & 0xff) - shift;
            if (partA < 0) {
                partA += 256;
            }
            int partB = ((mask & 0xffff) >>> 8) - shift;
            if (partB < 0) {
                partB += 256;
            }

            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ partA);
                    partA = ((partA >>> 3 | partA << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ partB);
                    partB = ((partB >>> 3 | partB << 5) ^ chars[position]) & 0xff;
                }
            }

            decodedStrings[key] = new String(chars).intern();
        }

        return decodedStrings[key];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
