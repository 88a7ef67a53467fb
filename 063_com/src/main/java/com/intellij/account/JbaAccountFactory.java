package com.intellij.account;

import com.intellij.ide.account.ConsentFilter;
import com.intellij.ide.account.auth.AuthData;
import com.intellij.ide.reflect.AbstractAssetLicense;
import com.intellij.ide.account.license.AccountLicenses;
import com.intellij.ide.reflect.KeyVisitor;
import com.intellij.ide.account.license.ProductLicense;
import com.intellij.ide.account.license.ReflectionHelper;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.account.oauth.OAuthProviderData;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountFactory {
    // Flag array read by most methods to pick their code path.
    private static String[] flagArray;
    private static final String[] strings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table that decodeString reads from.
    static {
        String[] values = new String[23];
        int count = 0;
        setFlags(new String[3]);
        String packed = "";
        int length = ""
                .length();
        char chunk = '\u0006';
        int pos = -1;
        outer:
        while (true) {
            int key = 23;
            pos++;
            String part = packed.substring(pos, pos + chunk);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 33;
                            break;
                        case 1:
                            mask = 85;
                            break;
                        case 2:
                            mask = 111;
                            break;
                        case 3:
                            mask = 30;
                            break;
                        case 4:
                            mask = 93;
                            break;
                        case 5:
                            mask = 69;
                            break;
                        default:
                            mask = 42;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                if (stage == 0) {
                    values[count++] = value;
                    if ((pos += chunk) < length) {
                        chunk = packed.charAt(pos);
                    } else {
                        strings = values;
                        decodedStrings = new String[23];
                        break outer;
                    }
                } else {
                    values[count++] = value;
                    if ((pos += chunk) < length) {
                        chunk = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    length = ""
                            .length();
                    chunk = '\u001e';
                    pos = -1;
                }
                key = 103;
                pos++;
                part = packed.substring(pos, pos + chunk);
                stage = 0;
            }
        }
    }

    @Nullable
    public static JBAccountInfoService.JBAData toJbaData(@Nullable AuthData data, char keyHigh, int keyMid, char keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long key1 = key ^ 0x42cb98969499L;
            int key1High = (int) (key1 >>> 48);
            int key1Mid = (int) (key1 << 16 >>> 32);
            int key1Low = (int) (key1 << 48 >>> 48);
            long key2 = key ^ 0x16b655b9ddd3L;
            int key2High = (int) (key2 >>> 48);
            int key2Mid = (int) (key2 << 16 >>> 32);
            int key2Low = (int) (key2 << 48 >>> 48);
            long key3 = key ^ 0x7783f00a502dL;
            String[] flags = getFlags();
            if (flags != null && data == null) {
                return null;
            }
            Object[] args = ReflectionHelper.emptyArgs();
            Method method = ReflectionHelper.method(-7003144069415779642L, key);
            String userId;
            try {
                userId = (String) method.invoke(data, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (userId == null) {
                return null;
            }
            args = ReflectionHelper.args((char) key1High, key1Mid, (char) key1Low);
            method = ReflectionHelper.method(-7113344864003198437L, key);
            String login;
            try {
                login = (String) method.invoke(data, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args((char) key2High, key2Mid, (char) key2Low);
            method = ReflectionHelper.method(-7113141983562649994L, key);
            String email;
            try {
                email = (String) method.invoke(data, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(key3);
            method = ReflectionHelper.method(-6991361462825130975L, key);
            String displayName;
            try {
                displayName = (String) method.invoke(data, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBAccountInfoService.JBAData(userId, login, email, displayName);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(@NotNull AccountLicenses licenses, long key) {
        try {
            String[] flags = getFlags();
            // A non-positive key passes the flag array as the call arguments.
            Object[] args = flags;
            if (key > 0L) {
                args = ReflectionHelper.emptyArgs();
            }
            Method method = ReflectionHelper.method(-6075652946886189668L, key);
            List<?> list;
            try {
                list = (List<?>) method.invoke(licenses, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List<JBAccountInfoService.JbaLicense> mapped =
                    ContainerUtil.map(list, item -> toJbaLicense((AbstractAssetLicense) item));
            return new JBAccountInfoService.LicenseListResult.LicenseList(mapped);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public static JBAccountInfoService.JbaLicense loadLicense(@NotNull char keyHigh, @NotNull AbstractAssetLicense license, int keyMid, char keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long key1 = key ^ 0x5b7956827fa3L;
            long key2 = key ^ 0xd33b7c95e97L;
            long key3 = key ^ 0x4e068c94a1e3L;
            long key4 = key ^ 0x7ec0aba985c9L;
            long key5 = key ^ 0x1844c2345da0L;
            int key5High = (int) (key5 >>> 48);
            int key5Mid = (int) (key5 << 16 >>> 32);
            int key5Low = (int) (key5 << 48 >>> 48);
            long key6 = key ^ 0x6bb5a95da12dL;
            long key7 = key ^ 0x2822ad4d92f8L;
            int key7High = (int) (key7 >>> 48);
            int key7Mid = (int) (key7 << 16 >>> 32);
            int key7Low = (int) (key7 << 48 >>> 48);
            String[] flags = getFlags();
            Object[] args = ReflectionHelper.args(key1);
            Method method = ReflectionHelper.method(-9071268920170712786L, key);
            String licenseKey;
            try {
                licenseKey = (String) method.invoke(license, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(key2);
            method = ReflectionHelper.method(-9133312529380228748L, key);
            String productName;
            try {
                productName = (String) method.invoke(license, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(key3, license);
            method = ReflectionHelper.method(-8966416882979920421L, key);
            JBAccountInfoService.LicenseKind kind;
            try {
                kind = (JBAccountInfoService.LicenseKind) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(license, key4);
            method = ReflectionHelper.method(-8966525303746444984L, key);
            JBAccountInfoService.LicenseeType type;
            try {
                type = (JBAccountInfoService.LicenseeType) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args((char) key5High, key5Mid, license, (char) key5Low);
            method = ReflectionHelper.method(-8965685733528136982L, key);
            JBAccountInfoService.LicensePack pack;
            try {
                pack = (JBAccountInfoService.LicensePack) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(key6);
            method = ReflectionHelper.method(-9144510698608231112L, key);
            String licensedTo;
            try {
                licensedTo = (String) method.invoke(license, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args((char) key7High, key7Mid, (char) key7Low);
            method = ReflectionHelper.method(-9016865404195659814L, key);
            Date date;
            try {
                date = (Date) method.invoke(license, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Instant instant;
            if (flags != null && date == null) {
                instant = null;
            } else {
                instant = date.toInstant();
            }
            JBAccountInfoService.JbaLicense result = new JBAccountInfoService.JbaLicense(licenseKey, productName, kind, type,
                    pack, licensedTo, instant);
            if (keyHigh >= '\0' && flags == null) {
                ConsentFilter.setFlag("");
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicensePack loadLicensePack(@NotNull char keyHigh, int keyMid, @NotNull AbstractAssetLicense license, char keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long key1 = key ^ 0x42c0afaf5db0L;
            long key2 = key ^ 0x19593ffb6b09L;
            long key3 = key ^ 0x2a411af1119bL;
            String[] flags = getFlags();
            Object[] args = ReflectionHelper.args(key1);
            Method method = ReflectionHelper.method(-2432656012029452060L, key);
            boolean matches;
            try {
                matches = (Boolean) method.invoke(license, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                return JBAccountInfoService.LicensePack.NONE;
            }
            if (matches) {
                return JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            }
            args = ReflectionHelper.args(key2);
            method = ReflectionHelper.method(-2432723686971457708L, key);
            try {
                matches = (Boolean) method.invoke(license, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (matches) {
                return JBAccountInfoService.LicensePack.DOTULTIMATE;
            }
            args = ReflectionHelper.args(key3);
            method = ReflectionHelper.method(-2432518604952624547L, key);
            try {
                matches = (Boolean) method.invoke(license, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (matches) {
                return JBAccountInfoService.LicensePack.STUDENT;
            }
            return JBAccountInfoService.LicensePack.NONE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicenseeType loadLicenseeType(@NotNull AbstractAssetLicense license, long key) {
        try {
            long key1 = key ^ 0x7e385b081560L;
            long key2 = key ^ 0x2721cb959b33L;
            int key2High = (int) (key2 >>> 48);
            int key2Mid = (int) (key2 << 16 >>> 32);
            int key2Low = (int) (key2 << 48 >>> 48);
            long key3 = key ^ 0x25de558c7b26L;
            long key4 = key ^ 0x5d309d7c42d1L;
            int key4High = (int) (key4 >>> 48);
            int key4Mid = (int) (key4 << 16 >>> 32);
            int key4Low = (int) (key4 << 48 >>> 48);
            long key5 = key ^ 0x6847fc921f85L;
            int key5High = (int) (key5 >>> 48);
            int key5Mid = (int) (key5 << 16 >>> 32);
            int key5Low = (int) (key5 << 48 >>> 48);
            String[] flags = getFlags();
            Object[] args = ReflectionHelper.args(key1);
            Method method = ReflectionHelper.method(456207392560388449L, key);
            boolean matches;
            try {
                matches = (Boolean) method.invoke(license, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                return matches && key <= 0L
                        ? JBAccountInfoService.LicenseeType.CLASSROOM
                        : JBAccountInfoService.LicenseeType.UNKNOWN;
            }
            if (key > 0L) {
                if (matches) {
                    return JBAccountInfoService.LicenseeType.COMPANY;
                }
                args = ReflectionHelper.args((char) key2High, key2Mid, (char) key2Low);
                method = ReflectionHelper.method(456325485383674283L, key);
                try {
                    matches = (Boolean) method.invoke(license, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!matches) {
                    args = ReflectionHelper.args(key3);
                    method = ReflectionHelper.method(456377464996798861L, key);
                    try {
                        matches = (Boolean) method.invoke(license, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (key >= 0L) {
                if (matches) {
                    return JBAccountInfoService.LicenseeType.INDIVIDUAL;
                }
                args = ReflectionHelper.args((char) key4High, key4Mid, (char) key4Low);
                method = ReflectionHelper.method(456441571527099658L, key);
                try {
                    matches = (Boolean) method.invoke(license, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (matches) {
                return JBAccountInfoService.LicenseeType.STUDENT;
            }
            args = ReflectionHelper.args((char) key5High, key5Mid, (char) key5Low);
            method = ReflectionHelper.method(456516620823945980L, key);
            try {
                matches = (Boolean) method.invoke(license, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (matches) {
                return JBAccountInfoService.LicenseeType.CLASSROOM;
            }
            return JBAccountInfoService.LicenseeType.UNKNOWN;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicenseKind loadLicenseKind(@NotNull long key, @NotNull AbstractAssetLicense license) {
        try {
            long key1 = key ^ 0x1dfe671ede08L;
            long key2 = key ^ 0x2a80a7e01cefL;
            int key2High = (int) (key2 >>> 48);
            int key2Mid = (int) (key2 << 16 >>> 32);
            int key2Low = (int) (key2 << 48 >>> 48);
            String[] flags = getFlags();
            String text;
            if (flags != null && !(license instanceof ProductLicense)) {
                text = "";
            } else {
                ProductLicense productLicense = (ProductLicense) license;
                Object[] args = ReflectionHelper.args(key1);
                Method method = ReflectionHelper.method(2361138264686288080L, key);
                Object value;
                try {
                    value = method.invoke(productLicense, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = ReflectionHelper.args((char) key2High, new KeyVisitor(), key2Mid, (char) key2Low);
                method = ReflectionHelper.method(2361174721307464498L, key);
                Object result;
                try {
                    result = method.invoke(value, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                text = String.valueOf(result);
            }
            boolean matches = text.startsWith(decodeString(68418540 + 31153, 68418540 + 7683, (int) key));
            if (key > 0L && flags != null) {
                if (matches) {
                    return JBAccountInfoService.LicenseKind.TRIAL;
                }
                matches = text.startsWith(decodeString(68418540 + 31152, -68418540 - 30273, (int) key));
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
    public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(long key) throws IOException {
        try {
            long key1 = key ^ 0x5b158310af5dL;
            long key2 = key ^ 0x1044a89d431bL;
            int key2High = (int) (key2 >>> 48);
            int key2Mid = (int) (key2 << 16 >>> 32);
            int key2Low = (int) (key2 << 48 >>> 48);
            long key3 = key ^ 0x2df9caf7aa9cL;
            long key4 = key ^ 0x562d15b1036aL;
            long key5 = key ^ 0x4a3da3662a52L;
            Object[] args = ReflectionHelper.args(key1);
            Method method = ReflectionHelper.method(2918268631908880742L, key);
            String first;
            try {
                first = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args((char) key2High, key2Mid, (char) key2Low);
            method = ReflectionHelper.method(3022914922920117934L, key);
            String second;
            try {
                second = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(key3);
            method = ReflectionHelper.method(2918255522737577712L, key);
            String third;
            try {
                third = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(key4);
            method = ReflectionHelper.method(2989306633587539922L, key);
            Object config;
            try {
                config = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(key5);
            method = ReflectionHelper.method(2918082216442119106L, key);
            List<?> list;
            try {
                list = (List<?>) method.invoke(config, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List<JBAccountInfoService.JbaOAuthProvider> providers =
                    ContainerUtil.map(list, item -> loadOAuthProvider((OAuthProviderData) item));
            return new JBAccountInfoService.JbaServiceConfiguration(first, second, third, providers);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JBAccountInfoService.JbaOAuthProvider loadOAuthProvider(@NotNull OAuthProviderData provider) {
        try {
            long key = 115655447158183L;
            long key1 = key ^ 0x4c2ee3f9427L;
            int key1High = (int) (key1 >>> 48);
            int key1Mid = (int) (key1 << 16 >>> 32);
            int key1Low = (int) (key1 << 48 >>> 48);
            long key2 = key ^ 0x5a4f38c38084L;
            int key2High = (int) (key2 >>> 48);
            int key2Mid = (int) (key2 << 16 >>> 32);
            int key2Low = (int) (key2 << 48 >>> 48);
            long key3 = key ^ 0x1633a4b30681L;
            int key3High = (int) (key3 >>> 48);
            int key3Mid = (int) (key3 << 16 >>> 32);
            int key3Low = (int) (key3 << 48 >>> 48);
            long key4 = key ^ 0x4d72383806bbL;
            Object[] args = ReflectionHelper.args((char) key1High, key1Mid, (char) key1Low);
            Method method = ReflectionHelper.method(2208538240605625193L, key);
            String first;
            try {
                first = (String) method.invoke(provider, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args((char) key2High, key2Mid, (char) key2Low);
            method = ReflectionHelper.method(2211278436110382009L, key);
            String second;
            try {
                second = (String) method.invoke(provider, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args((char) key3High, key3Mid, (char) key3Low);
            method = ReflectionHelper.method(2211470745506719971L, key);
            String third;
            try {
                third = (String) method.invoke(provider, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(key4);
            method = ReflectionHelper.method(2211501698326592438L, key);
            String fourth;
            try {
                fourth = (String) method.invoke(provider, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBAccountInfoService.JbaOAuthProvider(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private static String fetchString(long key) {
        try {
            long key1 = key ^ 0x2f0fff3de59L;
            int key1High = (int) (key1 >>> 48);
            int key1Mid = (int) (key1 << 16 >>> 32);
            int key1Low = (int) (key1 << 48 >>> 48);
            try {
                Object[] args = ReflectionHelper.args((char) key1High, key1Mid, (char) key1Low);
                Method method = ReflectionHelper.method(-9011850112321452844L, key);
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

    public static void notifyAuthStateChanged(@Nullable char keyHigh, int keyMid, char keyLow, @Nullable JBAccountInfoService.JBAData data) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            String[] flags = getFlags();
            Application application = ApplicationManager.getApplication();
            Object listener = application;
            if (flags != null) {
                if (application == null) {
                    return;
                }
                Object[] args = ReflectionHelper.emptyArgs();
                Method method = ReflectionHelper.method(-4329077532104750108L, key);
                MessageBus bus;
                try {
                    bus = (MessageBus) method.invoke(application, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
            }
            ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public static ConsentFilter loadLicenseInfo(long key) {
        try {
            long key1 = key ^ 0x53437dedba9fL;
            long key2 = key ^ 0x3016165164b8L;
            String[] flags = getFlags();
            Object[] args = ReflectionHelper.args(key1);
            Method method = ReflectionHelper.method(-7881339008741414451L, key);
            boolean allowed;
            try {
                allowed = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null && !allowed) {
                Application application = ApplicationManager.getApplication();
                args = ReflectionHelper.emptyArgs();
                method = ReflectionHelper.method(-7793462375422914601L, key);
                try {
                    allowed = (Boolean) method.invoke(application, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!allowed) {
                throw new IllegalStateException(decodeString(1551082380 - (char) -8360, -1550951310 + -(char) -1953,
                        (int) key));
            }
            args = ReflectionHelper.args(key2);
            method = ReflectionHelper.method(-7982710250260194730L, key);
            try {
                return (ConsentFilter) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void validateIdentifier(@NotNull char keyHigh, int keyMid, @NotNull String identifier, char keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            String[] flags = getFlags();
            char[] chars = identifier.toCharArray();
            int length = chars.length;
            int index = 0;
            while (index < length) {
                char ch = chars[index];
                if (keyMid > 0 && flags != null) {
                    if (ch != '_' && !Character.isLetterOrDigit(ch)) {
                        throw new IllegalArgumentException(decodeString(740938710 + (char) -19417,
                                -741069780 - -(char) -7083, (int) key) + identifier);
                    }
                    index++;
                }
                if (flags == null) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static JBAccountInfoService.JbaLicense toJbaLicense(AbstractAssetLicense license) {
        try {
            long key = 92118538805639L;
            long key1 = key ^ 0x17d08c48e102L;
            Object[] args = ReflectionHelper.args((char) (int) (key1 >>> 48), license, (int) (key1 << 16 >>> 32),
                    (char) (int) (key1 << 48 >>> 48));
            Method method = ReflectionHelper.method(7105902472117832996L, key);
            try {
                return (JBAccountInfoService.JbaLicense) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void setFlags(String[] values) {
        flagArray = values;
    }

    public static String[] getFlags() {
        return flagArray;
    }

    private static String decodeString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x54fb) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 247; break;
                case 1: shift = 204; break;
                case 2: shift = 218; break;
                case 3: shift = 16; break;
                case 4: shift = 146; break;
                case 5: shift = 8; break;
                case 6: shift = 3; break;
                case 7: shift = 179; break;
                case 8: shift = 229; break;
                case 9: shift = 61; break;
                case 10: shift = 49; break;
                case 11: shift = 168; break;
                case 12: shift = 30; break;
                case 13: shift = 132; break;
                case 14: shift = 127; break;
                case 15: shift = 171; break;
                case 16: shift = 193; break;
                case 17: shift = 11; break;
                case 18: shift = 199; break;
                case 19: shift = 203; break;
                case 20: shift = 93; break;
                case 21: shift = 96; break;
                case 22: shift = 214; break;
                case 23: shift = 194; break;
                case 24: shift = 41; break;
                case 25: shift = 34; break;
                case 26: shift = 177; break;
                case 27: shift = 31; break;
                case 28: shift = 138; break;
                case 29: shift = 251; break;
                case 30: shift = 45; break;
                case 31: shift = 59; break;
                case 32: shift = 158; break;
                case 33: shift = 145; break;
                case 34: shift = 113; break;
                case 35: shift = 42; break;
                case 36: shift = 99; break;
                case 37: shift = 108; break;
                case 38: shift = 186; break;
                case 39: shift = 161; break;
                case 40: shift = 43; break;
                case 41: shift = 246; break;
                case 42: shift = 159; break;
                case 43: shift = 169; break;
                case 44: shift = 13; break;
                case 45: shift = 60; break;
                case 46: shift = 140; break;
                case 47: shift = 73; break;
                case 48: shift = 187; break;
                case 49: shift = 189; break;
                case 50: shift = 195; break;
                case 51: shift = 153; break;
                case 52: shift = 65; break;
                case 53: shift = 117; break;
                case 54: shift = 21; break;
                case 55: shift = 133; break;
                case 56: shift = 166; break;
                case 57: shift = 156; break;
                case 58: shift = 165; break;
                case 59: shift = 23; break;
                case 60: shift = 213; break;
                case 61: shift = 38; break;
                case 62: shift = 143; break;
                case 63: shift = 240; break;
                case 64: shift = 106; break;
                case 65: shift = 250; break;
                case 66: shift = 221; break;
                case 67: shift = 137; break;
                case 68: shift = 88; break;
                case 69: shift = 35; break;
                case 70: shift = 18; break;
                case 71: shift = 150; break;
                case 72: shift = 98; break;
                case 73: shift = 17; break;
                case 74: shift = 2; break;
                case 75: shift = 95; break;
                case 76: shift = 122; break;
                case 77: shift = 91; break;
                case 78: shift = 101; break;
                case 79: shift = 226; break;
                case 80: shift = 32; break;
                case 81: shift = 191; break;
                case 82: shift = 135; break;
                case 83: shift = 176; break;
                case 84: shift = 255; break;
                case 85: shift = 68; break;
                case 86: shift = 46; break;
                case 87: shift = 216; break;
                case 88: shift = 4; break;
                case 89: shift = 71; break;
                case 90: shift = 248; break;
                case 91: shift = 90; break;
                case 92: shift = 215; break;
                case 93: shift = 128; break;
                case 94: shift = 92; break;
                case 95: shift = 208; break;
                case 96: shift = 52; break;
                case 97: shift = 53; break;
                case 98: shift = 80; break;
                case 99: shift = 170; break;
                case 100: shift = 83; break;
                case 101: shift = 72; break;
                case 102: shift = 24; break;
                case 103: shift = 86; break;
                case 104: shift = 85; break;
                case 105: shift = 51; break;
                case 106: shift = 183; break;
                case 107: shift = 87; break;
                case 108: shift = 190; break;
                case 109: shift = 104; break;
                case 110: shift = 244; break;
                case 111: shift = 36; break;
                case 112: shift = 56; break;
                case 113: shift = 111; break;
                case 114: shift = 172; break;
                case 115: shift = 254; break;
                case 116: shift = 237; break;
                case 117: shift = 184; break;
                case 118: shift = 228; break;
                case 119: shift = 205; break;
                case 120: shift = 64; break;
                case 121: shift = 81; break;
                case 122: shift = 154; break;
                case 123: shift = 253; break;
                case 124: shift = 222; break;
                case 125: shift = 75; break;
                case 126: shift = 182; break;
                case 127: shift = 54; break;
                case 128: shift = 174; break;
                case 129: shift = 109; break;
                case 130: shift = 197; break;
                case 131: shift = 234; break;
                case 132: shift = 69; break;
                case 133: shift = 139; break;
                case 134: shift = 123; break;
                case 135: shift = 144; break;
                case 136: shift = 245; break;
                case 137: shift = 157; break;
                case 138: shift = 225; break;
                case 139: shift = 29; break;
                case 140: shift = 217; break;
                case 141: shift = 9; break;
                case 142: shift = 239; break;
                case 143: shift = 14; break;
                case 144: shift = 112; break;
                case 145: shift = 181; break;
                case 146: shift = 115; break;
                case 147: shift = 224; break;
                case 148: shift = 100; break;
                case 149: shift = 219; break;
                case 150: shift = 28; break;
                case 151: shift = 66; break;
                case 152: shift = 141; break;
                case 153: shift = 152; break;
                case 154: shift = 151; break;
                case 155: shift = 249; break;
                case 156: shift = 121; break;
                case 157: shift = 22; break;
                case 158: shift = 107; break;
                case 159: shift = 40; break;
                case 160: shift = 223; break;
                case 161: shift = 0; break;
                case 162: shift = 126; break;
                case 163: shift = 252; break;
                case 164: shift = 164; break;
                case 165: shift = 94; break;
                case 166: shift = 70; break;
                case 167: shift = 63; break;
                case 168: shift = 175; break;
                case 169: shift = 242; break;
                case 170: shift = 131; break;
                case 171: shift = 130; break;
                case 172: shift = 89; break;
                case 173: shift = 160; break;
                case 174: shift = 105; break;
                case 175: shift = 119; break;
                case 176: shift = 39; break;
                case 177: shift = 230; break;
                case 178: shift = 231; break;
                case 179: shift = 211; break;
                case 180: shift = 200; break;
                case 181: shift = 227; break;
                case 182: shift = 129; break;
                case 183: shift = 196; break;
                case 184: shift = 163; break;
                case 185: shift = 167; break;
                case 186: shift = 74; break;
                case 187: shift = 7; break;
                case 188: shift = 233; break;
                case 189: shift = 134; break;
                case 190: shift = 232; break;
                case 191: shift = 185; break;
                case 192: shift = 62; break;
                case 193: shift = 148; break;
                case 194: shift = 84; break;
                case 195: shift = 76; break;
                case 196: shift = 125; break;
                case 197: shift = 25; break;
                case 198: shift = 155; break;
                case 199: shift = 120; break;
                case 200: shift = 114; break;
                case 201: shift = 210; break;
                case 202: shift = 67; break;
                case 203: shift = 209; break;
                case 204: shift = 136; break;
                case 205: shift = 235; break;
                case 206: shift = 55; break;
                case 207: shift = 124; break;
                case 208: shift = 26; break;
                case 209: shift = 82; break;
                case 210: shift = 103; break;
                case 211: shift = 198; break;
                case 212: shift = 178; break;
                case 213: shift = 180; break;
                case 214: shift = 236; break;
                case 215: shift = 102; break;
                case 216: shift = 220; break;
                case 217: shift = 212; break;
                case 218: shift = 79; break;
                case 219: shift = 48; break;
                case 220: shift = 27; break;
                case 221: shift = 241; break;
                case 222: shift = 118; break;
                case 223: shift = 238; break;
                case 224: shift = 77; break;
                case 225: shift = 6; break;
                case 226: shift = 47; break;
                case 227: shift = 202; break;
                case 228: shift = 162; break;
                case 229: shift = 12; break;
                case 230: shift = 5; break;
                case 231: shift = 37; break;
                case 232: shift = 20; break;
                case 233: shift = 188; break;
                case 234: shift = 78; break;
                case 235: shift = 19; break;
                case 236: shift = 207; break;
                case 237: shift = 1; break;
                case 238: shift = 173; break;
                case 239: shift = 57; break;
                case 240: shift = 142; break;
                case 241: shift = 201; break;
                case 242: shift = 44; break;
                case 243: shift = 206; break;
                case 244: shift = 15; break;
                case 245: shift = 97; break;
                case 246: shift = 149; break;
                case 247: shift = 50; break;
                case 248: shift = 110; break;
                case 249: shift = 192; break;
                case 250: shift = 116; break;
                case 251: shift = 58; break;
                case 252: shift = 33; break;
                case 253: shift = 10; break;
                case 254: shift = 147; break;
                default: shift = 243; break;
            }
            int base = shift;
            int mix = seed ^ key;
            int even = (mix & 0xff) - base;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mix & 0xffff) >>> 8) - base;
            if (odd < 0) {
                odd += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char ch = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (ch ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (ch ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
