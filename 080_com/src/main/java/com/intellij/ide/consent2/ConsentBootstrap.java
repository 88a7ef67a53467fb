package com.intellij.ide.consent2;

import com.intellij.shared.build.BuildContext;
import com.intellij.ide.core.Context;
import com.intellij.ide.core.CatalogHost;
import com.intellij.ide.core.ContextEntry;
import com.intellij.ide.core.eventlog.EventLogEntry;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.InitialConfigImportState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class ConsentBootstrap {

    @NotNull
    public static final Context instance;

    private static final String[] decodedStrings;
    private static final String[] stringCache;

    static {
        try {
            long x = 44453547004481L;
            int s0_0_x = (int) ((x ^ 0x3B09CA730D61L) >>> 32),
                s0_1_x = (int) ((x ^ 0x3B09CA730D61L) << 32 >>> 48),
                s0_2_x = (int) ((x ^ 0x3B09CA730D61L) << 48 >>> 48);
            String[] strings = new String[26];
            int count = 0;
            // two packed tables of length-prefixed entries, each masked with its own key
            String[] packedTables = {"", ""};
            char[] firstLengths = {'\u0004', '\u0018'};
            int[] tableKeys = {81, 42};
            for (int t = 0; t < packedTables.length; t++) {
                String packed = packedTables[t];
                int length = packed.length();
                char size = firstLengths[t];
                int pos = -1;
                while (true) {
                    pos++;
                    char[] chars = packed.substring(pos, pos + size).toCharArray();
                    int i = 0;
                    do {
                        int salt = switch (i % 7) {
                            case 0 -> 7;
                            case 1 -> 56;
                            case 2 -> 2;
                            case 3 -> 62;
                            case 4 -> 24;
                            case 5 -> 71;
                            default -> 112;
                        };
                        chars[i] ^= tableKeys[t] ^ salt;
                        i++;
                    } while (i < chars.length);
                    strings[count++] = new String(chars).intern();
                    pos += size;
                    if (pos >= length) {
                        break;
                    }
                    size = packed.charAt(pos);
                }
            }
            decodedStrings = strings;
            stringCache = new String[26];
            instance = (Context) call(ReflectionHelper.method(-3320983483924383813L, x), null,
                    ReflectionHelper.args(decodeString(635427360 + (char) -22123, -635558430 - -(char) -8679, (int) x),
                            s0_0_x, (short) s0_1_x, (short) s0_2_x,
                            decodeString(635427360 + (char) -22118, 635427360 + (char) -7445, (int) x)));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void initConsent(long x, Tag tag) {
        try {
            int s0_0_x = (int) ((x ^ 0x3C4A7E7A0002L) >>> 32),
                s0_1_x = (int) ((x ^ 0x3C4A7E7A0002L) << 32 >>> 48),
                s0_2_x = (int) ((x ^ 0x3C4A7E7A0002L) << 48 >>> 48);
            long s1_x = x ^ 0x463E4D2D73F1L;
            long s2_x = x ^ 0x136BC2302833L;

            call(ReflectionHelper.method(4102341632971803988L, x), null, ReflectionHelper.args(s0_0_x, (short) s0_1_x, (short) s0_2_x));
            try {
                String expected = decodeString(1050657120 - 22700, 1050657120 - (char) -18912, (int) x);
                String actual = (String) call(ReflectionHelper.method(4050640371741135583L, x), null,
                        ReflectionHelper.args(decodeString(1050657120 - 22699, -1050657120 - -(char) -21562, (int) x)));
                Object handler = expected.equalsIgnoreCase(actual) ? new FallbackHandler() : new ExitDialogs();
                call(ReflectionHelper.method(4242974555624234610L, x), handler, ReflectionHelper.args(tag, s1_x));
            } finally {
                Object current = call(ReflectionHelper.method(4102341632971803988L, x), null,
                        ReflectionHelper.args(s0_0_x, (short) s0_1_x, (short) s0_2_x));
                call(ReflectionHelper.method(4102357989816883203L, x), current, ReflectionHelper.args(s2_x));
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean hasVisibleFrame(int x_hi, short y, short z) {
        long x = (long) x_hi << 32 | (long) y << 48 >>> 32 | (long) z << 48 >>> 48;
        Window[] windows = Window.getWindows();
        String[] flags = ControlFlags.flags();
        int i = 0;
        while (i < windows.length) {
            Window f = windows[i];
            if (y <= 0 && flags != null) {
                if (f instanceof Frame && f.isVisible()) {
                    return true;
                }
            }
            i++;
            if (flags == null) {
                break;
            }
        }
        return false;
    }

    public static boolean isNewUser() {
        return InitialConfigImportState.isNewUser();
    }

    public static boolean isSameInstance(@NotNull Context instance_, long x0) {
        try {
            String[] flags = ControlFlags.flags();
            Object other = flags;
            if (x0 >= 0L) {
                if (flags != null && instance_ == null) {
                    call(ReflectionHelper.method(-8809727445298192353L, x0), null, ReflectionHelper.args(0));
                }
                other = ReflectionHelper.field(-8813291007063890229L, x0).get(null);
            }
            return instance_ == (Context) other;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean checkConsent(@NotNull Context instance_, @NotNull Tag tag, long x) {
        try {
            long s0_x = x ^ 0x730C8AAF8FF5L;
            String[] flags = ControlFlags.flags();
            if (instance_ == null) {
                call(ReflectionHelper.method(-3770652278541930999L, x), null, ReflectionHelper.args(1));
            }
            if (x >= 0L && tag == null) {
                call(ReflectionHelper.method(-3770652278541930999L, x), null, ReflectionHelper.args(2));
            }
            String expected = decodeString(689559270 + (char) -15591, 689690340 - (char) -8706, (int) x);
            String actual = (String) call(ReflectionHelper.method(-3927204979412474986L, x), null,
                    ReflectionHelper.args(decodeString(689559270 + (char) -15592, -689559270 + -(char) -984, (int) x)));
            boolean matches = expected.equalsIgnoreCase(actual);
            if (flags == null || matches) {
                return matches;
            }
            return (Boolean) call(ReflectionHelper.method(-3847406744177102639L, x), null,
                    ReflectionHelper.args(instance_, s0_x, tag));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean isConsentGranted(@NotNull Context instance_, @NotNull long x1, @NotNull Tag tag) {
        try {
            int s1_0_x = (int) ((x1 ^ 0x2D1D7B33C471L) >>> 32),
                s1_1_x = (int) ((x1 ^ 0x2D1D7B33C471L) << 32 >>> 48),
                s1_2_x = (int) ((x1 ^ 0x2D1D7B33C471L) << 48 >>> 48);
            long r1_x = x1 ^ 0x7E269D5F9E34L;
            String[] flags = ControlFlags.flags();
            if (instance_ == null) {
                call(ReflectionHelper.method(4926516563564175868L, x1), null, ReflectionHelper.args(3));
            }
            if (x1 > 0L && tag == null) {
                call(ReflectionHelper.method(4926516563564175868L, x1), null, ReflectionHelper.args(4));
            }
            Context current = (Context) call(ReflectionHelper.method(5015032368964419009L, x1), tag,
                    ReflectionHelper.args(s1_0_x, (short) s1_1_x, (short) s1_2_x));
            boolean same = instance_.equals(current);
            if (x1 >= 0L && flags != null) {
                if (same) {
                    return false;
                }
                same = (Boolean) call(ReflectionHelper.method(4961040467880971563L, x1), tag,
                        ReflectionHelper.args(r1_x, instance_));
            }
            if (flags == null) {
                return same;
            }
            return !same;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean applyConsent(@NotNull long x1, @NotNull Context instance_, @NotNull Tag tag) {
        try {
            long s1_x = x1 ^ 0x5D3F295805E1L;
            long s2_x = x1 ^ 0x7B949D173ACL;
            String[] flags = ControlFlags.flags();
            if (instance_ == null) {
                call(ReflectionHelper.method(3895601861814408109L, x1), null, ReflectionHelper.args(5));
            }
            Object[] entryArgs = flags;
            if (x1 > 0L) {
                if (flags != null && tag == null) {
                    call(ReflectionHelper.method(3895601861814408109L, x1), null, ReflectionHelper.args(6));
                }
                entryArgs = ReflectionHelper.args(instance_, s1_x);
            }
            ContextEntry entry = (ContextEntry) call(ReflectionHelper.method(4021540030409051353L, x1), tag, entryArgs);
            Object[] applyArgs = flags;
            if (x1 > 0L) {
                if (flags != null && entry == null) {
                    return false;
                }
                applyArgs = ReflectionHelper.args(s2_x);
            }
            return (Boolean) call(ReflectionHelper.method(4011407649371838574L, x1), entry, applyArgs);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    static @NotNull EventLogEntry resolveSettings(@NotNull long x, @NotNull Tag tag) {
        try {
            int s0_0_x = (int) ((x ^ 0x48233F6F134FL) >>> 32),
                s0_1_x = (int) ((x ^ 0x48233F6F134FL) << 32 >>> 48),
                s0_2_x = (int) ((x ^ 0x48233F6F134FL) << 48 >>> 48);
            long r0_x = x ^ 0x4DF7FD9AA08EL,
                 r1_x = x ^ 0x976AA7BA048L,
                 r2_x = x ^ 0x2711006DC555L,
                 r3_x = x ^ 0x34F94B50AAA7L,
                 r4_x = x ^ 0x6C10F99A769DL,
                 r5_x = x ^ 0x299609FBD84CL,
                 r6_x = x ^ 0x17084E452BAFL,
                 r7_x = x ^ 0x549BA589FC37L;
            String[] flags = ControlFlags.flags();
            if (flags != null && tag == null) {
                call(ReflectionHelper.method(-7827003779234990398L, x), null, ReflectionHelper.args(7));
            }
            Context context = (Context) call(ReflectionHelper.method(-7879438561145427201L, x), tag,
                    ReflectionHelper.args(s0_0_x, (short) s0_1_x, (short) s0_2_x));
            Object found = context;
            if (x > 0L) {
                if (context == null) {
                    EventLogEntry e = (EventLogEntry) ReflectionHelper.field(-7826283767267416556L, x).get(null);
                    if (e == null) {
                        call(ReflectionHelper.method(-7827003779234990398L, x), null, ReflectionHelper.args(8));
                    }
                    return e;
                }
                found = call(ReflectionHelper.method(-7881174479940277834L, x), tag, ReflectionHelper.args(context, r0_x));
            }
            ContextEntry entry = (ContextEntry) found;

            Object[] buildArgs = flags;
            if (x >= 0L) {
                if (flags != null) {
                    if (entry == null) {
                        EventLogEntry e = (EventLogEntry) ReflectionHelper.field(-7826283767267416556L, x).get(null);
                        if (e == null) {
                            call(ReflectionHelper.method(-7827003779234990398L, x), null, ReflectionHelper.args(9));
                        }
                        return e;
                    }
                    boolean flagged = (Boolean) call(ReflectionHelper.method(-7872025269686028255L, x), entry,
                            ReflectionHelper.args(r1_x));
                    if (flagged) {
                        EventLogEntry e = (EventLogEntry) ReflectionHelper.field(-7826345547013954132L, x).get(null);
                        if (e == null) {
                            call(ReflectionHelper.method(-7827003779234990398L, x), null, ReflectionHelper.args(10));
                        }
                        return e;
                    }
                }
                buildArgs = ReflectionHelper.args(r2_x);
            }
            BuildContext build = (BuildContext) call(ReflectionHelper.method(-7968402622763363412L, x), entry, buildArgs);

            Object[] checkArgs = flags;
            if (x >= 0L) {
                if (flags != null && build == null) {
                    EventLogEntry e = (EventLogEntry) ReflectionHelper.field(-7826283767267416556L, x).get(null);
                    if (e == null) {
                        call(ReflectionHelper.method(-7827003779234990398L, x), null, ReflectionHelper.args(11));
                    }
                    return e;
                }
                checkArgs = ReflectionHelper.args(r3_x);
            }
            boolean value = (Boolean) call(ReflectionHelper.method(-7989668729756192614L, x), build, checkArgs);

            if (x > 0L && flags != null) {
                if (value) {
                    EventLogEntry e = (EventLogEntry) ReflectionHelper.field(-7826132457388106216L, x).get(null);
                    if (e == null) {
                        call(ReflectionHelper.method(-7827003779234990398L, x), null, ReflectionHelper.args(12));
                    }
                    return e;
                }
                value = (Boolean) call(ReflectionHelper.method(-7882666261478495826L, x), build, ReflectionHelper.args(r4_x));
            }
            if (x >= 0L && flags != null) {
                if (value) {
                    EventLogEntry e = (EventLogEntry) ReflectionHelper.field(-7826669227856671402L, x).get(null);
                    if (e == null) {
                        call(ReflectionHelper.method(-7827003779234990398L, x), null, ReflectionHelper.args(13));
                    }
                    return e;
                }
                value = (Boolean) call(ReflectionHelper.method(-7882462054776666777L, x), build, ReflectionHelper.args(r5_x));
            }
            if (x > 0L && flags != null) {
                if (value) {
                    EventLogEntry e = (EventLogEntry) ReflectionHelper.field(-7826595058155461533L, x).get(null);
                    if (e == null) {
                        call(ReflectionHelper.method(-7827003779234990398L, x), null, ReflectionHelper.args(14));
                    }
                    return e;
                }
                value = (Boolean) call(ReflectionHelper.method(-7883025623351159995L, x), build, ReflectionHelper.args(r6_x));
            }
            if (flags != null) {
                if (value) {
                    EventLogEntry e = (EventLogEntry) ReflectionHelper.field(-7826474221185007525L, x).get(null);
                    if (e == null) {
                        call(ReflectionHelper.method(-7827003779234990398L, x), null, ReflectionHelper.args(15));
                    }
                    return e;
                }
                value = (Boolean) call(ReflectionHelper.method(-7882529872551121454L, x), build, ReflectionHelper.args(r7_x));
            }
            if (value) {
                EventLogEntry e = (EventLogEntry) ReflectionHelper.field(-7826499100858800708L, x).get(null);
                if (e == null) {
                    call(ReflectionHelper.method(-7827003779234990398L, x), null, ReflectionHelper.args(16));
                }
                return e;
            }
            EventLogEntry e = (EventLogEntry) ReflectionHelper.field(-7826243029070953081L, x).get(null);
            if (x > 0L && e == null) {
                call(ReflectionHelper.method(-7827003779234990398L, x), null, ReflectionHelper.args(17));
            }
            return e;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean isTraceDisabled(int x_hi, short y, short z) {
        try {
            long x = (long) x_hi << 32 | (long) y << 48 >>> 32 | (long) z << 48 >>> 48;
            int s0_0_x = (int) ((x ^ 0x486E1BCB6AACL) >>> 32),
                s0_1_x = (int) ((x ^ 0x486E1BCB6AACL) << 32 >>> 48),
                s0_2_x = (int) ((x ^ 0x486E1BCB6AACL) << 48 >>> 48);
            String[] flags = ControlFlags.flags();
            Application application = ApplicationManager.getApplication();
            boolean active = ((Boolean) call(ReflectionHelper.method(5019848842976337258L, x), application,
                    ReflectionHelper.noArgs())).booleanValue();
            if (flags == null) {
                return active;
            }
            if (!active) {
                return true;
            }
            int count = (Integer) call(ReflectionHelper.method(5162880499715463871L, x), null,
                    ReflectionHelper.args(s0_0_x, (short) s0_1_x, (short) s0_2_x));
            return count != 0;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean hasConsent(@NotNull long x, @NotNull Context instance_) {
        try {
            int s0_0_x = (int) ((x ^ 0x28D0450CA0DAL) >>> 32),
                s0_1_x = (int) ((x ^ 0x28D0450CA0DAL) << 32 >>> 48),
                s0_2_x = (int) ((x ^ 0x28D0450CA0DAL) << 48 >>> 48),
                s1_0_x = (int) ((x ^ 0x7E1C0A26F0FCL) >>> 32),
                s1_1_x = (int) ((x ^ 0x7E1C0A26F0FCL) << 32 >>> 48),
                s1_2_x = (int) ((x ^ 0x7E1C0A26F0FCL) << 48 >>> 48);
            if (instance_ == null) {
                call(ReflectionHelper.method(2076153601605794157L, x), null, ReflectionHelper.args(18));
            }
            Object source = call(ReflectionHelper.method(2202495146380606120L, x), null,
                    ReflectionHelper.args(s0_0_x, (short) s0_1_x, (short) s0_2_x));
            return (Boolean) call(ReflectionHelper.method(2136349864813132652L, x), null,
                    ReflectionHelper.args(source, s1_0_x, (short) s1_1_x, instance_, (short) s1_2_x));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean checkFeatureEnabled(@Nullable CatalogHost catalogHost, @NotNull int x_hi, short y, @NotNull Context instance_, short z) {
        try {
            long x = (long) x_hi << 32 | (long) y << 48 >>> 32 | (long) z << 48 >>> 48;
            int s0_0_x = (int) ((x ^ 0x61420B252497L) >>> 32),
                s0_1_x = (int) ((x ^ 0x61420B252497L) << 32 >>> 48),
                s0_2_x = (int) ((x ^ 0x61420B252497L) << 48 >>> 48),
                s1_0_x = (int) ((x ^ 0x4A292FF448E4L) >>> 32),
                s1_1_x = (int) ((x ^ 0x4A292FF448E4L) << 32 >>> 48),
                s1_2_x = (int) ((x ^ 0x4A292FF448E4L) << 48 >>> 48);
            String[] flags = ControlFlags.flags();
            if (flags != null && instance_ == null) {
                call(ReflectionHelper.method(-1426650768030922351L, x), null, ReflectionHelper.args(19));
            }
            boolean granted = (Boolean) call(ReflectionHelper.method(-1423522264843739963L, x), instance_,
                    ReflectionHelper.args(s0_0_x, (short) s0_1_x, (short) s0_2_x));
            if (flags == null) {
                return granted;
            }
            if (!granted) {
                return false;
            }
            Object[] hostArgs = flags;
            if (x_hi >= 0) {
                if (catalogHost == null) {
                    return false;
                }
                hostArgs = ReflectionHelper.args(s1_0_x, (short) s1_1_x, (short) s1_2_x);
            }
            boolean hostResult = (Boolean) call(ReflectionHelper.method(-1288870660021458716L, x), catalogHost, hostArgs);
            return !hostResult;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    static @Nls @NotNull String getTruncatedVersion(@NotNull Tag tag, long x) {
        try {
            int s0_0_x = (int) ((x ^ 0x672535048BE2L) >>> 32),
                s0_1_x = (int) ((x ^ 0x672535048BE2L) << 32 >>> 48),
                s0_2_x = (int) ((x ^ 0x672535048BE2L) << 48 >>> 48);
            long r0_x = x ^ 0x17E97E741140L;
            String[] flags = ControlFlags.flags();
            Object found = tag;
            if (flags != null) {
                if (tag == null) {
                    call(ReflectionHelper.method(850558616840007279L, x), null, ReflectionHelper.args(20));
                }
                Object value = call(ReflectionHelper.method(723869416445637202L, x), tag,
                        ReflectionHelper.args(s0_0_x, (short) s0_1_x, (short) s0_2_x));
                Object wrapped = call(ReflectionHelper.method(788888843399554013L, x), null, ReflectionHelper.args(value));
                Object mapped = call(ReflectionHelper.method(789046667424876345L, x), wrapped,
                        ReflectionHelper.args((Function<Context, String>) context -> {
                            try {
                                long key = 67352267498183L;
                                return (String) call(ReflectionHelper.method(-6867769771227314085L, key), tag,
                                        ReflectionHelper.args(context));
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        }));
                found = call(ReflectionHelper.method(850523966813065365L, x), mapped,
                        ReflectionHelper.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName()));
            }
            String v = (String) found;
            int length = StringUtil.isEmptyOrSpaces(v) ? 1 : 0;
            if (flags != null) {
                if (length != 0) {
                    String s = decodeString(-310242690 - -18209, -310242690 - -6775, (int) x);
                    if (x < 0L) {
                        return s;
                    }
                    s = (String) call(ReflectionHelper.method(715293413674754647L, x), null,
                            ReflectionHelper.args(r0_x, s, new Object[0]));
                    if (s == null) {
                        call(ReflectionHelper.method(850558616840007279L, x), null, ReflectionHelper.args(21));
                    }
                    return s;
                }
                if (x <= 0L) {
                    return v;
                }
                length = v.length();
            }
            // long versions are cut to 24 characters plus a suffix
            int idx = length, key = 25;
            if (x >= 0L) {
                if (length > 25) {
                    v = v.substring(0, 24) + decodeString(-310242690 - -18208, -310242690 - 4536, (int) x);
                }
                idx = -310242690 - -18207;
                key = 310242690 - 2286;
            }
            String s = decodeString(idx, key, (int) x);
            if (x < 0L) {
                return s;
            }
            if (flags == null) {
                call(ReflectionHelper.method(850558616840007279L, x), null, ReflectionHelper.args(1));
                return s;
            }
            s = (String) call(ReflectionHelper.method(715293413674754647L, x), null,
                    ReflectionHelper.args(r0_x, s, new Object[]{v}));
            if (s == null) {
                call(ReflectionHelper.method(850558616840007279L, x), null, ReflectionHelper.args(22));
            }
            return s;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public static @Unmodifiable List getProductPlugins(long x__) {
        try {
            List list = ContainerUtil.filter(PluginManager.getPlugins(), ConsentBootstrap::isDisabledProductPlugin);
            if (x__ > 0L && list == null) {
                call(ReflectionHelper.method(-6537861619829980954L, x__), null, ReflectionHelper.args(23));
            }
            return list;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void allowTraceDataCollection(long x_) {
        String[] flags = ControlFlags.flags();
        TraceConsentManager traceMgr = TraceConsentManager.getInstance();
        if (x_ >= 0L && flags != null && traceMgr == null) {
            return;
        }
        if (traceMgr.canCollectTraceConsent()) {
            LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
        }
    }

    private static boolean isDisabledProductPlugin(IdeaPluginDescriptor plugin) {
        long adx_ = 115842957129558L;
        String[] flags = ControlFlags.flags();
        if (flags != null && plugin.isEnabled()) {
            return false;
        }
        return plugin.getProductCode() != null;
    }

    private static void throwConsentError(int idx) {
        long x__ = 54527564868285L;
        String[] flags = ControlFlags.flags();
        boolean stateError = switch (idx) {
            case 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23 -> true;
            default -> false;
        };
        String message_ = stateError
                ? decodeString(-1339928610 - 5274, -1339928610 - 15015, (int) x__)
                : decodeString(-1339928610 - 5271, -1339928610 - 16421, (int) x__);
        Object[] args_;
        if (flags == null) {
            // without flags the array is sized by the code and only the trailing arguments are set
            args_ = new Object[idx];
            args_[1] = decodeString(-1339928610 - 5250, 1339928610 + 6874, (int) x__);
            args_[2] = decodeString(-1339928610 - 5255, 1339928610 + 12305, (int) x__);
        } else {
            args_ = new Object[stateError ? 2 : 3];
            switch (idx) {
                case 2, 4, 6, 7, 20 -> args_[0] = decodeString(-1339928610 - 5276, -1339928610 - 15073, (int) x__);
                case 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23 -> args_[0] = decodeString(-1339928610 - 5275, -1339928610 - 12088, (int) x__);
                case 18, 19 -> args_[0] = decodeString(-1339928610 - 5278, 1339928610 - 8453, (int) x__);
                default -> args_[0] = decodeString(-1339928610 - 5273, 1339928610 + 19257, (int) x__);
            }
            switch (idx) {
                case 8, 9, 10, 11, 12, 13, 14, 15, 16, 17 -> args_[1] = decodeString(-1339928610 - 5248, 1339928610 + 15341, (int) x__);
                case 21, 22 -> args_[1] = decodeString(-1339928610 - 5247, -1339928610 - 12619, (int) x__);
                case 23 -> args_[1] = decodeString(-1339928610 - 5250, 1339928610 + 6874, (int) x__);
                default -> args_[1] = decodeString(-1339928610 - 5277, 1339928610 + 11461, (int) x__);
            }
            switch (idx) {
                case 1, 2 -> args_[2] = decodeString(-1339928610 - 5252, 1339928610 - 6609, (int) x__);
                case 3, 4 -> args_[2] = decodeString(-1339928610 - 5251, 1339928610 - 1897, (int) x__);
                case 5, 6 -> args_[2] = decodeString(-1339928610 - 5254, 1339928610 + 18543, (int) x__);
                case 7 -> args_[2] = decodeString(-1339928610 - 5253, 1339928610 + 18786, (int) x__);
                case 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23 -> { }
                case 18, 19 -> args_[2] = decodeString(-1339928610 - 5256, -1339928610 - -6371, (int) x__);
                case 20 -> args_[2] = decodeString(-1339928610 - 5255, 1339928610 + 12305, (int) x__);
                default -> args_[2] = decodeString(-1339928610 - 5249, -1339928610 - -2769, (int) x__);
            }
        }
        String text = String.format(message_, args_);
        RuntimeException e = stateError ? new IllegalStateException(text) : new IllegalArgumentException(text);
        throw e;
    }

    private static String decodeString(int idx, int key, int iv) {
        int slot = (idx ^ iv ^ 0x51F3) & 0xFFFF;
        if (stringCache[slot] == null) {
            char[] buf = decodedStrings[slot].toCharArray();
            int ht;
            switch (buf[0] & 0xff) {
    case 0: ht = 118; break;
    case 1: ht = 196; break;
    case 2: ht = 203; break;
    case 3: ht = 233; break;
    case 4: ht = 214; break;
    case 5: ht = 58; break;
    case 6: ht = 226; break;
    case 7: ht = 175; break;
    case 8: ht = 158; break;
    case 9: ht = 181; break;
    case 10: ht = 102; break;
    case 11: ht = 116; break;
    case 12: ht = 210; break;
    case 13: ht = 159; break;
    case 14: ht = 138; break;
    case 15: ht = 60; break;
    case 16: ht = 136; break;
    case 17: ht = 162; break;
    case 18: ht = 242; break;
    case 19: ht = 55; break;
    case 20: ht = 241; break;
    case 21: ht = 16; break;
    case 22: ht = 192; break;
    case 23: ht = 21; break;
    case 24: ht = 127; break;
    case 25: ht = 115; break;
    case 26: ht = 121; break;
    case 27: ht = 89; break;
    case 28: ht = 135; break;
    case 29: ht = 204; break;
    case 30: ht = 154; break;
    case 31: ht = 220; break;
    case 32: ht = 46; break;
    case 33: ht = 107; break;
    case 34: ht = 8; break;
    case 35: ht = 34; break;
    case 36: ht = 108; break;
    case 37: ht = 177; break;
    case 38: ht = 148; break;
    case 39: ht = 140; break;
    case 40: ht = 182; break;
    case 41: ht = 65; break;
    case 42: ht = 92; break;
    case 43: ht = 191; break;
    case 44: ht = 142; break;
    case 45: ht = 82; break;
    case 46: ht = 110; break;
    case 47: ht = 75; break;
    case 48: ht = 106; break;
    case 49: ht = 176; break;
    case 50: ht = 105; break;
    case 51: ht = 147; break;
    case 52: ht = 172; break;
    case 53: ht = 139; break;
    case 54: ht = 104; break;
    case 55: ht = 238; break;
    case 56: ht = 167; break;
    case 57: ht = 144; break;
    case 58: ht = 81; break;
    case 59: ht = 197; break;
    case 60: ht = 86; break;
    case 61: ht = 11; break;
    case 62: ht = 126; break;
    case 63: ht = 30; break;
    case 64: ht = 7; break;
    case 65: ht = 84; break;
    case 66: ht = 24; break;
    case 67: ht = 14; break;
    case 68: ht = 179; break;
    case 69: ht = 132; break;
    case 70: ht = 199; break;
    case 71: ht = 150; break;
    case 72: ht = 125; break;
    case 73: ht = 71; break;
    case 74: ht = 49; break;
    case 75: ht = 10; break;
    case 76: ht = 113; break;
    case 77: ht = 168; break;
    case 78: ht = 67; break;
    case 79: ht = 99; break;
    case 80: ht = 209; break;
    case 81: ht = 0; break;
    case 82: ht = 111; break;
    case 83: ht = 38; break;
    case 84: ht = 194; break;
    case 85: ht = 134; break;
    case 86: ht = 25; break;
    case 87: ht = 163; break;
    case 88: ht = 178; break;
    case 89: ht = 32; break;
    case 90: ht = 112; break;
    case 91: ht = 207; break;
    case 92: ht = 88; break;
    case 93: ht = 56; break;
    case 94: ht = 53; break;
    case 95: ht = 133; break;
    case 96: ht = 73; break;
    case 97: ht = 253; break;
    case 98: ht = 213; break;
    case 99: ht = 206; break;
    case 100: ht = 247; break;
    case 101: ht = 131; break;
    case 102: ht = 23; break;
    case 103: ht = 252; break;
    case 104: ht = 37; break;
    case 105: ht = 250; break;
    case 106: ht = 78; break;
    case 107: ht = 231; break;
    case 108: ht = 190; break;
    case 109: ht = 188; break;
    case 110: ht = 227; break;
    case 111: ht = 15; break;
    case 112: ht = 4; break;
    case 113: ht = 208; break;
    case 114: ht = 13; break;
    case 115: ht = 3; break;
    case 116: ht = 201; break;
    case 117: ht = 240; break;
    case 118: ht = 200; break;
    case 119: ht = 152; break;
    case 120: ht = 33; break;
    case 121: ht = 83; break;
    case 122: ht = 228; break;
    case 123: ht = 151; break;
    case 124: ht = 145; break;
    case 125: ht = 157; break;
    case 126: ht = 20; break;
    case 127: ht = 221; break;
    case 128: ht = 87; break;
    case 129: ht = 223; break;
    case 130: ht = 237; break;
    case 131: ht = 186; break;
    case 132: ht = 28; break;
    case 133: ht = 114; break;
    case 134: ht = 239; break;
    case 135: ht = 165; break;
    case 136: ht = 40; break;
    case 137: ht = 93; break;
    case 138: ht = 42; break;
    case 139: ht = 236; break;
    case 140: ht = 128; break;
    case 141: ht = 184; break;
    case 142: ht = 62; break;
    case 143: ht = 29; break;
    case 144: ht = 109; break;
    case 145: ht = 149; break;
    case 146: ht = 156; break;
    case 147: ht = 187; break;
    case 148: ht = 245; break;
    case 149: ht = 202; break;
    case 150: ht = 216; break;
    case 151: ht = 234; break;
    case 152: ht = 224; break;
    case 153: ht = 19; break;
    case 154: ht = 164; break;
    case 155: ht = 141; break;
    case 156: ht = 80; break;
    case 157: ht = 183; break;
    case 158: ht = 64; break;
    case 159: ht = 52; break;
    case 160: ht = 6; break;
    case 161: ht = 101; break;
    case 162: ht = 36; break;
    case 163: ht = 222; break;
    case 164: ht = 17; break;
    case 165: ht = 59; break;
    case 166: ht = 94; break;
    case 167: ht = 47; break;
    case 168: ht = 217; break;
    case 169: ht = 155; break;
    case 170: ht = 193; break;
    case 171: ht = 117; break;
    case 172: ht = 76; break;
    case 173: ht = 161; break;
    case 174: ht = 180; break;
    case 175: ht = 2; break;
    case 176: ht = 130; break;
    case 177: ht = 61; break;
    case 178: ht = 205; break;
    case 179: ht = 68; break;
    case 180: ht = 44; break;
    case 181: ht = 96; break;
    case 182: ht = 97; break;
    case 183: ht = 31; break;
    case 184: ht = 79; break;
    case 185: ht = 185; break;
    case 186: ht = 63; break;
    case 187: ht = 173; break;
    case 188: ht = 160; break;
    case 189: ht = 45; break;
    case 190: ht = 103; break;
    case 191: ht = 225; break;
    case 192: ht = 249; break;
    case 193: ht = 254; break;
    case 194: ht = 9; break;
    case 195: ht = 235; break;
    case 196: ht = 12; break;
    case 197: ht = 244; break;
    case 198: ht = 215; break;
    case 199: ht = 18; break;
    case 200: ht = 95; break;
    case 201: ht = 120; break;
    case 202: ht = 43; break;
    case 203: ht = 91; break;
    case 204: ht = 198; break;
    case 205: ht = 26; break;
    case 206: ht = 211; break;
    case 207: ht = 232; break;
    case 208: ht = 230; break;
    case 209: ht = 122; break;
    case 210: ht = 90; break;
    case 211: ht = 143; break;
    case 212: ht = 166; break;
    case 213: ht = 219; break;
    case 214: ht = 195; break;
    case 215: ht = 39; break;
    case 216: ht = 54; break;
    case 217: ht = 153; break;
    case 218: ht = 100; break;
    case 219: ht = 169; break;
    case 220: ht = 137; break;
    case 221: ht = 1; break;
    case 222: ht = 174; break;
    case 223: ht = 48; break;
    case 224: ht = 171; break;
    case 225: ht = 77; break;
    case 226: ht = 251; break;
    case 227: ht = 246; break;
    case 228: ht = 74; break;
    case 229: ht = 255; break;
    case 230: ht = 218; break;
    case 231: ht = 50; break;
    case 232: ht = 123; break;
    case 233: ht = 66; break;
    case 234: ht = 5; break;
    case 235: ht = 119; break;
    case 236: ht = 129; break;
    case 237: ht = 146; break;
    case 238: ht = 189; break;
    case 239: ht = 35; break;
    case 240: ht = 51; break;
    case 241: ht = 27; break;
    case 242: ht = 124; break;
    case 243: ht = 212; break;
    case 244: ht = 229; break;
    case 245: ht = 248; break;
    case 246: ht = 170; break;
    case 247: ht = 98; break;
    case 248: ht = 69; break;
    case 249: ht = 243; break;
    case 250: ht = 22; break;
    case 251: ht = 72; break;
    case 252: ht = 85; break;
    case 253: ht = 70; break;
    case 254: ht = 41; break;
    default: ht = 57; break;
            }
            int mix = key ^ iv;
            int v0 = (mix & 0xff) - ht;
            if (v0 < 0) {
                v0 += 256;
            }
            int v1 = ((mix & 0xffff) >>> 8) - ht;
            if (v1 < 0) {
                v1 += 256;
            }
            for (int j = 0; j < buf.length; j++) {
                if (j % 2 == 0) {
                    buf[j] ^= v0;
                    v0 = ((v0 >>> 3 | v0 << 5) ^ buf[j]) & 0xff;
                } else {
                    buf[j] ^= v1;
                    v1 = ((v1 >>> 3 | v1 << 5) ^ buf[j]) & 0xff;
                }
            }
            stringCache[slot] = new String(buf).intern();
        }
        return stringCache[slot];
    }

    // invokes reflectively and passes on the exception thrown by the target itself
    private static Object call(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
