package com.intellij.ide.dialogs;

import com.intellij.base.model.StatusRecord;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.licensing.AccessState;
import com.intellij.ide.licensing.AiTermsSettings;
import com.intellij.ide.licensing.TermsRecord;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.licensing.result.CheckResult;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Utility methods for startup checks
 */
public final class StartupChecks {
    // Per-position masks used when unpacking the string table
    private static final int[] STRING_MASKS = {66, 102, 110, 53, 99, 109, 127};

    // Substitution table indexed by the first char of an encrypted string
    private static final int[] DECRYPT_SHIFTS = {
            140, 251, 182, 118, 97, 2, 110, 47, 109, 104,
            244, 18, 89, 126, 196, 114, 119, 180, 107, 13,
            212, 29, 124, 174, 156, 183, 100, 77, 243, 48,
            35, 6, 227, 170, 122, 0, 115, 11, 30, 189,
            7, 31, 249, 53, 210, 176, 136, 217, 66, 219,
            236, 147, 9, 82, 16, 81, 33, 116, 58, 225,
            123, 199, 21, 75, 93, 17, 24, 146, 22, 25,
            10, 87, 108, 169, 197, 150, 57, 184, 117, 73,
            1, 15, 229, 39, 246, 188, 91, 253, 40, 206,
            164, 155, 195, 137, 112, 252, 52, 34, 245, 157,
            3, 224, 85, 248, 148, 27, 154, 190, 32, 76,
            113, 177, 171, 132, 213, 139, 247, 71, 158, 153,
            181, 223, 221, 69, 220, 226, 207, 238, 192, 204,
            102, 98, 198, 131, 168, 88, 51, 193, 63, 215,
            216, 173, 250, 214, 142, 208, 50, 72, 234, 44,
            179, 228, 106, 92, 232, 203, 5, 152, 201, 60,
            78, 12, 240, 218, 254, 64, 144, 28, 55, 70,
            111, 237, 187, 205, 86, 95, 167, 125, 94, 159,
            99, 42, 67, 235, 178, 65, 26, 19, 129, 90,
            149, 46, 103, 172, 166, 14, 134, 175, 74, 20,
            255, 194, 37, 4, 130, 61, 211, 62, 68, 41,
            83, 185, 202, 191, 127, 120, 141, 233, 209, 239,
            8, 161, 38, 133, 45, 165, 96, 145, 230, 241,
            135, 138, 49, 105, 101, 200, 151, 222, 242, 56,
            163, 186, 128, 160, 43, 59, 162, 79, 84, 80,
            54, 36, 143, 121, 231, 23
    };

    @NotNull
    public static final AiTermsSettings INITIAL_SETTINGS;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    static {
        try {
            long key = 66569473983233L;
            long argumentKey = key ^ 0x9541b07f546L;
            String[] table = new String[26];
            int count = unpack("", '\u0004', 73, table, 0);
            unpack("", '\u0018', 83, table, count);
            encryptedStrings = table;
            decryptedStrings = new String[26];
            INITIAL_SETTINGS = (AiTermsSettings) invoke(ReflectionHelper.method(-9175802584320008581L, key), null,
                    ReflectionHelper.args(decrypt(-1775867430 - 19960, 1775867430 + 12831, (int) key),
                            decrypt(-1775867430 - 19949, 1775867430 - 5639, (int) key), argumentKey));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void runStartupFlow(long key, ApplicationHandle handle) {
        try {
            long activityKey = key ^ 0x2fec9fbcff50L;
            long flowKey = key ^ 0x7e0f6fb21243L;
            long finishKey = key ^ 0x3eb7ea0e4d3L;
            invoke(ReflectionHelper.method(3555557917082491715L, key), null, ReflectionHelper.args(activityKey));
            try {
                String expected = decrypt(-90700440 - 23885, 90700440 + 14617, (int) key);
                String actual = (String) invoke(ReflectionHelper.method(3570924048465254639L, key), null,
                        ReflectionHelper.args(decrypt(-90700440 - 23886, -90700440 - 26777, (int) key)));
                Object flow = expected.equalsIgnoreCase(actual) ? new OverrideStartupFlow() : new StandardStartupFlow();
                invoke(ReflectionHelper.method(3700316211429857113L, key), flow, ReflectionHelper.args(flowKey, handle));
            } finally {
                Object activity = invoke(ReflectionHelper.method(3555557917082491715L, key), null,
                        ReflectionHelper.args(activityKey));
                invoke(ReflectionHelper.method(3555180668389387547L, key), activity, ReflectionHelper.args(finishKey));
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean hasVisibleFrame(long key) {
        String[] guard = FlowGuard.state();
        Window[] windows = Window.getWindows();
        int i = 0;
        while (i < windows.length) {
            Window window = windows[i];
            if (key >= 0L && guard == null) {
                if (window instanceof Frame && window.isVisible()) {
                    return true;
                }
            }
            i++;
            if (guard != null) {
                break;
            }
        }
        return false;
    }

    public static boolean isInitialStartPending(long key) {
        String[] guard = FlowGuard.state();
        CompletableDeferred deferred = StartupUtil.isInitialStart;
        if (key >= 0L && guard == null && deferred == null) {
            return false;
        }
        boolean completed = deferred.isCompleted();
        if (guard != null) {
            return completed;
        }
        return !completed;
    }

    public static boolean matchesStoredSettings(@NotNull char keyHigh, @NotNull AiTermsSettings settings, char keyMid,
            int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            return settings == (AiTermsSettings) ReflectionHelper.field(8311859766513672904L, key).get(null);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean isOverriddenOrAccepted(@NotNull AiTermsSettings settings, @NotNull long key,
            @NotNull ApplicationHandle handle) {
        try {
            long checkKey = key ^ 0x1395d09784b7L;
            String[] guard = FlowGuard.state();
            String expected = decrypt(-716690760 - 24666, 716690760 + 24132, (int) key);
            String actual = (String) invoke(ReflectionHelper.method(6037391326523931304L, key), null,
                    ReflectionHelper.args(decrypt(-716690760 - 24665, -716690760 + -(char) -27377, (int) key)));
            boolean overridden = expected.equalsIgnoreCase(actual);
            if (guard != null || overridden) {
                return overridden;
            }
            return (Boolean) invoke(ReflectionHelper.method(5777172375831002666L, key), null,
                    ReflectionHelper.args(checkKey, settings, handle));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean differsFromCurrent(@NotNull long key, @NotNull AiTermsSettings settings,
            @NotNull ApplicationHandle handle) {
        try {
            long currentKey = key ^ 0x341a7a71d58dL;
            long compareKey = key ^ 0x56c811d86203L;
            String[] guard = FlowGuard.state();
            AiTermsSettings current = (AiTermsSettings) invoke(ReflectionHelper.method(-3139885415902554934L, key),
                    handle, ReflectionHelper.args(currentKey));
            boolean result = settings.equals(current);
            if (key > 0L && guard == null) {
                if (result) {
                    return false;
                }
                result = (Boolean) invoke(ReflectionHelper.method(-3085346847222152386L, key), handle,
                        ReflectionHelper.args(compareKey, settings));
            }
            if (guard != null) {
                return result;
            }
            return !result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean hasRecordFlag(@NotNull AiTermsSettings settings, @NotNull ApplicationHandle handle, long key) {
        try {
            long recordKey = key ^ 0x6dc81ebe1ef2L;
            long flagKey = key ^ 0x3714d626feaL;
            String[] guard = FlowGuard.state();
            Object[] recordArgs = key <= 0L ? guard : ReflectionHelper.args(recordKey, settings);
            TermsRecord record = (TermsRecord) invoke(ReflectionHelper.method(906842309367830594L, key), handle,
                    recordArgs);
            Object[] flagArgs = guard;
            if (key >= 0L) {
                if (guard == null && record == null) {
                    return false;
                }
                flagArgs = ReflectionHelper.args(flagKey);
            }
            return (Boolean) invoke(ReflectionHelper.method(932761953609456316L, key), record, flagArgs);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    static CheckResult resolveHolder(@NotNull ApplicationHandle handle, long key) {
        try {
            long settingsKey = key ^ 0x459f4bf78095L;
            long recordKey = key ^ 0x7713cb909314L;
            long flagKey = key ^ 0x76e82de7842cL;
            int flagHigh = (int) (flagKey >>> 48);
            int flagMid = (int) (flagKey << 16 >>> 48);
            int flagLow = (int) (flagKey << 32 >>> 32);
            long statusKey = key ^ 0x9f058496a81L;
            long firstCheckKey = key ^ 0x4819459bcdc3L;
            int firstCheckHigh = (int) (firstCheckKey >>> 48);
            int firstCheckMid = (int) (firstCheckKey << 16 >>> 48);
            int firstCheckLow = (int) (firstCheckKey << 32 >>> 32);
            long secondCheckKey = key ^ 0xde7a3270416L;
            int secondCheckHigh = (int) (secondCheckKey >>> 48);
            int secondCheckMid = (int) (secondCheckKey << 16 >>> 48);
            int secondCheckLow = (int) (secondCheckKey << 32 >>> 32);
            long thirdCheckKey = key ^ 0x1d5f0c07e77aL;
            long fourthCheckKey = key ^ 0x69d70f89b669L;
            long fifthCheckKey = key ^ 0x133221dcb1cbL;
            String[] guard = FlowGuard.state();

            AiTermsSettings settings = (AiTermsSettings) invoke(ReflectionHelper.method(-9118501319283015214L, key),
                    handle, ReflectionHelper.args(settingsKey));
            Object value = settings;
            if (key > 0L) {
                if (settings == null) {
                    return (CheckResult) ReflectionHelper.field(-9173014311962729989L, key).get(null);
                }
                value = invoke(ReflectionHelper.method(-9118704451576359516L, key), handle,
                        ReflectionHelper.args(recordKey, settings));
            }
            TermsRecord record = (TermsRecord) value;

            Object[] recordArgs = guard;
            if (key > 0L && guard == null && record == null) {
                return (CheckResult) ReflectionHelper.field(-9173014311962729989L, key).get(null);
            }
            if (key >= 0L) {
                if (guard == null) {
                    boolean flagged = (Boolean) invoke(ReflectionHelper.method(-9146168091503776142L, key), record,
                            ReflectionHelper.args((char) flagHigh, (char) flagMid, flagLow));
                    if (flagged) {
                        return (CheckResult) ReflectionHelper.field(-9173543699792751740L, key).get(null);
                    }
                }
                recordArgs = ReflectionHelper.args(statusKey);
            }
            StatusRecord status = (StatusRecord) invoke(ReflectionHelper.method(-9027289638397286706L, key), record,
                    recordArgs);

            Object[] statusArgs = guard;
            if (key >= 0L) {
                if (guard == null && status == null) {
                    return (CheckResult) ReflectionHelper.field(-9173014311962729989L, key).get(null);
                }
                statusArgs = ReflectionHelper.args((char) firstCheckHigh, (char) firstCheckMid, firstCheckLow);
            }
            // Each status check is tried in turn; the first one that holds decides the result
            boolean matched = (Boolean) invoke(ReflectionHelper.method(-9021757871969056674L, key), status, statusArgs);
            if (key > 0L && guard == null) {
                if (matched) {
                    return (CheckResult) ReflectionHelper.field(-9173426737551875832L, key).get(null);
                }
                matched = (Boolean) invoke(ReflectionHelper.method(-9130732171485801016L, key), status,
                        ReflectionHelper.args((char) secondCheckHigh, (char) secondCheckMid, secondCheckLow));
            }
            if (key >= 0L && guard == null) {
                if (matched) {
                    return (CheckResult) ReflectionHelper.field(-9173808863797053963L, key).get(null);
                }
                matched = (Boolean) invoke(ReflectionHelper.method(-9130688978984995116L, key), status,
                        ReflectionHelper.args(thirdCheckKey));
            }
            if (key > 0L && guard == null) {
                if (matched) {
                    return (CheckResult) ReflectionHelper.field(-9173297449226075174L, key).get(null);
                }
                matched = (Boolean) invoke(ReflectionHelper.method(-9130082959646674553L, key), status,
                        ReflectionHelper.args(fourthCheckKey));
            }
            if (guard == null) {
                if (matched) {
                    return (CheckResult) ReflectionHelper.field(-9173725878268758836L, key).get(null);
                }
                matched = (Boolean) invoke(ReflectionHelper.method(-9130557192587603662L, key), status,
                        ReflectionHelper.args(fifthCheckKey));
            }
            if (matched) {
                return (CheckResult) ReflectionHelper.field(-9173630268976348867L, key).get(null);
            }
            return (CheckResult) ReflectionHelper.field(-9173371610075186091L, key).get(null);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean isCheckRequired(long key) {
        try {
            long countKey = key ^ 0x41faadef7001L;
            String[] guard = FlowGuard.state();
            Application application = ApplicationManager.getApplication();
            boolean state = (Boolean) invoke(ReflectionHelper.method(-5389475738695704702L, key), application,
                    ReflectionHelper.noArgs());
            if (guard != null) {
                return state;
            }
            if (!state) {
                return true;
            }
            int count = (Integer) invoke(ReflectionHelper.method(-5246494448854726312L, key), null,
                    ReflectionHelper.args(countKey));
            return count != 0;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean isAccepted(@NotNull AiTermsSettings settings, long key) {
        try {
            long sourceKey = key ^ 0x4bd17d43596aL;
            long checkKey = key ^ 0xfc05f264f16L;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMid = (int) (checkKey << 16 >>> 48);
            int checkLow = (int) (checkKey << 32 >>> 32);
            Object source = invoke(ReflectionHelper.method(-1446436766194788237L, key), null,
                    ReflectionHelper.args(sourceKey));
            return (Boolean) invoke(ReflectionHelper.method(-1668533903927091129L, key), null,
                    ReflectionHelper.args((char) checkHigh, (char) checkMid, checkLow, source, settings));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean isApplicable(@Nullable char keyHigh, @NotNull char keyMid, int keyLow,
            @Nullable AccessState state, @NotNull AiTermsSettings settings) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long settingsKey = key ^ 0x35a3f11b1d9fL;
            long stateKey = key ^ 0x79f3237b04d6L;
            String[] guard = FlowGuard.state();
            boolean enabled = (Boolean) invoke(ReflectionHelper.method(-6437574036163912880L, key), settings,
                    ReflectionHelper.args(settingsKey));
            if (guard != null) {
                return enabled;
            }
            if (!enabled) {
                return false;
            }
            Object[] stateArgs = null;
            if (keyMid > '\0') {
                if (state == null) {
                    return false;
                }
                stateArgs = ReflectionHelper.args(stateKey);
            }
            boolean flag = (Boolean) invoke(ReflectionHelper.method(-6589967178562706378L, key), state, stateArgs);
            return !flag;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nls
    @NotNull
    static String getVersionLabel(@NotNull ApplicationHandle handle, long key) {
        try {
            long nameKey = key ^ 0x790bc7abf386L;
            long messageKey = key ^ 0x6a26b476fee7L;
            String[] guard = FlowGuard.state();
            Object value = handle;
            if (guard == null) {
                Object name = invoke(ReflectionHelper.method(-979621119857724735L, key), handle,
                        ReflectionHelper.args(nameKey));
                Object holder = invoke(ReflectionHelper.method(-964144479539912301L, key), null,
                        ReflectionHelper.args(name));
                Object mapped = invoke(ReflectionHelper.method(-964104365107328596L, key), holder,
                        ReflectionHelper.args((Function<AiTermsSettings, String>) settings -> {
                            try {
                                long lambdaKey = 43511511262809L;
                                return (String) invoke(ReflectionHelper.method(2607194773018630624L, lambdaKey), handle,
                                        ReflectionHelper.args(settings));
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        }));
                // Falls back to the IDE version name
                value = invoke(ReflectionHelper.method(-891243289386098562L, key), mapped,
                        ReflectionHelper.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance()
                                .getVersionName()));
            }
            String source = (String) value;

            int selector;
            if (guard != null) {
                selector = StringUtil.isEmptyOrSpaces(source) ? 1 : 0;
            } else if (StringUtil.isEmptyOrSpaces(source)) {
                String fallback = decrypt(-1207285770 - -8430, -1207285770 - 8215, (int) key);
                if (key < 0L) {
                    return fallback;
                }
                return (String) invoke(ReflectionHelper.method(-1044511945675976375L, key), null,
                        ReflectionHelper.args(messageKey, fallback, new Object[0]));
            } else {
                if (key < 0L) {
                    return source;
                }
                selector = source.length();
            }

            int limit = 25;
            if (key > 0L) {
                // Long names are cut to 24 characters plus a suffix
                if (selector > limit) {
                    source = source.substring(0, 24) + decrypt(-1207285770 - -8431, 1207285770 + 5549, (int) key);
                }
                selector = -1207285770 - -8432;
                limit = -1207285770 - -1381;
            }
            String label = decrypt(selector, limit, (int) key);
            if (key >= 0L && guard == null) {
                label = (String) invoke(ReflectionHelper.method(-1044511945675976375L, key), null,
                        ReflectionHelper.args(messageKey, label, new Object[]{source}));
            }
            return label;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public static @Unmodifiable List getPluginsWithProductCode(char keyHigh, char keyMid, int keyLow) {
        // Disabled plugins that carry a product code
        return ContainerUtil.filter(PluginManager.getPlugins(), descriptor -> {
            String[] guard = FlowGuard.state();
            if (guard == null && descriptor.isEnabled()) {
                return false;
            }
            return descriptor.getProductCode() != null;
        });
    }

    public static void enableTraceCollection(char keyHigh, char keyMid, int keyLow) {
        String[] guard = FlowGuard.state();
        TraceConsentManager manager = TraceConsentManager.getInstance();
        if (guard == null && manager == null) {
            return;
        }
        if (manager.canCollectTraceConsent()) {
            LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
        }
    }

    // Splits the packed table into length-prefixed chunks and unmasks each one
    private static int unpack(String packed, int firstLength, int key, String[] table, int count) {
        int length = firstLength;
        int index = -1;
        while (true) {
            index++;
            char[] chars = packed.substring(index, index + length).toCharArray();
            int position = 0;
            do {
                chars[position] = (char) (chars[position] ^ (key ^ STRING_MASKS[position % 7]));
                position++;
            } while (position < chars.length);
            table[count++] = new String(chars).intern();
            index += length;
            if (index >= packed.length()) {
                return count;
            }
            length = packed.charAt(index);
        }
    }

    private static String decrypt(int high, int low, int key) {
        int index = (high ^ key ^ 0xffff98e4) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift = DECRYPT_SHIFTS[chars[0] & 0xff];
            int mixed = low ^ key;
            int even = (mixed & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
