package com.intellij.ide.app.support;

import com.intellij.ide.app.Application2;
import com.intellij.ide.app.Element2;
import com.intellij.ide.app.ProductInfo;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.app.state.ProductState;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.shared.data.ElementDetails;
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

public final class ApplicationSupport {
    @NotNull
    public static final ProductInfo instance;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        try {
            long key = 13996906022308L;
            long instanceKey = key ^ 0x22b22f38491bL;
            String[] table = new String[26];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '\u0004';
            int position = -1;
            decoding:
            while (true) {
                int salt = 70;
                position++;
                String chunk = packed.substring(position, position + chunkLength);
                boolean continuing = false;
                while (true) {
                    char[] chars = chunk.toCharArray();
                    int index = 0;
                    do {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 45;
                                break;
                            case 1:
                                mask = 2;
                                break;
                            case 2:
                                mask = 102;
                                break;
                            case 3:
                                mask = 73;
                                break;
                            case 4:
                                mask = 61;
                                break;
                            case 5:
                                mask = 16;
                                break;
                            default:
                                mask = 64;
                                break;
                        }
                        chars[index] = (char) (chars[index] ^ (salt ^ mask));
                        index++;
                    } while (index < chars.length);
                    String decoded = new String(chars).intern();
                    if (continuing) {
                        table[count++] = decoded;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                        } else {
                            encodedStrings = table;
                            decodedStrings = new String[26];
                            Object[] arguments = ReflectionHelper.args(instanceKey,
                                    decodeString(-392423580 - -(char) -17560, -392423580 - -28863, (int) key),
                                    decodeString(-392423580 - -(char) -17569, -392423580 - -(char) -16848,
                                            (int) key));
                            Method factory = ReflectionHelper.method(-8787627940351634059L, key);
                            ProductInfo product;
                            try {
                                product = (ProductInfo) factory.invoke(null, arguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            instance = product;
                            break decoding;
                        }
                    } else {
                        table[count++] = decoded;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue decoding;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        chunkLength = '\u0018';
                        position = -1;
                    }
                    salt = 36;
                    position++;
                    chunk = packed.substring(position, position + chunkLength);
                    continuing = true;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void configure(long seed, Context context) {
        try {
            long accessorKey = seed ^ 0x57488fe7e536L;
            long applyKey = seed ^ 0x18a5e62df4a4L;
            long releaseKey = seed ^ 0x441fb4a108cdL;
            Object[] accessorArguments = ReflectionHelper.args(accessorKey);
            Method accessor = ReflectionHelper.method(6042848685034205133L, seed);
            try {
                accessor.invoke(null, accessorArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                String expected = decodeString(685627170 - (char) -11769, 685627170 - (char) -15504, (int) seed);
                Object[] lookupArguments = ReflectionHelper.args(
                        decodeString(685627170 - (char) -11768, 685627170 - 26349, (int) seed));
                Method lookup = ReflectionHelper.method(5982227183294559895L, seed);
                String actual;
                try {
                    actual = (String) lookup.invoke(null, lookupArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object controller = expected.equalsIgnoreCase(actual) ? new ExitDialogs() : new FallbackConsentController();
                Object[] applyArguments = ReflectionHelper.args(context, applyKey);
                Method apply = ReflectionHelper.method(5895598515910866596L, seed);
                try {
                    apply.invoke(controller, applyArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                Object[] releaseAccessorArguments = ReflectionHelper.args(accessorKey);
                Method releaseAccessor = ReflectionHelper.method(6042848685034205133L, seed);
                Object target;
                try {
                    target = releaseAccessor.invoke(null, releaseAccessorArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] releaseArguments = ReflectionHelper.args(releaseKey);
                Method release = ReflectionHelper.method(6043256137855362042L, seed);
                try {
                    release.invoke(target, releaseArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean hasVisibleFrame(long seed) {
        String token = FlowState.token();
        Window[] windows = Window.getWindows();
        int index = 0;
        while (index < windows.length) {
            Window window = windows[index];
            if (token == null) {
                break;
            }
            if (seed < 0L) {
                index++;
                continue;
            }
            if (window instanceof Frame && window.isVisible()) {
                return true;
            }
            index++;
        }
        return false;
    }

    public static boolean isStartupCompleted(long seed) {
        String token = FlowState.token();
        CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
        if (seed > 0L && token != null && isInitialStart == null) {
            return false;
        }
        boolean completed = isInitialStart.isCompleted();
        if (token == null) {
            return completed;
        }
        return !completed;
    }

    public static boolean isCurrentInstance(@NotNull ProductInfo product, long seed) {
        try {
            String token = FlowState.token();
            Object current;
            if (seed <= 0L) {
                current = token;
            } else {
                if (token != null && product == null) {
                    Object[] reportArguments = ReflectionHelper.args(0);
                    Method reportNull = ReflectionHelper.method(3766260145614386449L, seed);
                    try {
                        reportNull.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                current = ReflectionHelper.field(3767725989199222659L, seed).get(null);
            }
            return product == (ProductInfo) current;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean matchesName(@NotNull byte keyHigh, @NotNull ProductInfo product, int keyMid, int keyLow,
                                      @NotNull Context context) {
        try {
            // the three parts are packed back into the method's key
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long checkKey = key ^ 0x35e4e997bc83L;
            String token = FlowState.token();
            if (product == null) {
                Object[] reportArguments = ReflectionHelper.args(1);
                Method reportNull = ReflectionHelper.method(3891169366969907029L, key);
                try {
                    reportNull.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (keyLow > 0 && context == null) {
                Object[] reportArguments = ReflectionHelper.args(2);
                Method reportNull = ReflectionHelper.method(3891169366969907029L, key);
                try {
                    reportNull.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String expected = decodeString(1108983270 - 23326, -1108983270 - -(char) -20190, (int) key);
            Object[] lookupArguments = ReflectionHelper.args(
                    decodeString(1108983270 - 23325, -1108983270 - -27935, (int) key));
            Method lookup = ReflectionHelper.method(3806712415822893382L, key);
            String actual;
            try {
                actual = (String) lookup.invoke(null, lookupArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean matches = expected.equalsIgnoreCase(actual);
            if (token == null || matches) {
                return matches;
            }
            Object[] checkArguments = ReflectionHelper.args(product, checkKey, context);
            Method check = ReflectionHelper.method(3977149688626210739L, key);
            try {
                return (Boolean) check.invoke(null, checkArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean checkEquals(@NotNull ProductInfo product, @NotNull long seed, @NotNull Context context) {
        try {
            long productKey = seed ^ 0x2e0e0ca07789L;
            long compareKey = seed ^ 0x241a5012d46cL;
            String token = FlowState.token();
            if (product == null) {
                Object[] reportArguments = ReflectionHelper.args(3);
                Method reportNull = ReflectionHelper.method(-8465922837238461482L, seed);
                try {
                    reportNull.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (seed > 0L && context == null) {
                Object[] reportArguments = ReflectionHelper.args(4);
                Method reportNull = ReflectionHelper.method(-8465922837238461482L, seed);
                try {
                    reportNull.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] productArguments = ReflectionHelper.args(productKey);
            Method productGetter = ReflectionHelper.method(-8411045083560065740L, seed);
            ProductInfo current;
            try {
                current = (ProductInfo) productGetter.invoke(context, productArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean same = product.equals(current);
            if (seed > 0L && token != null) {
                if (same) {
                    return false;
                }
                Object[] compareArguments = ReflectionHelper.args(compareKey, product);
                Method compare = ReflectionHelper.method(-8500642139923155784L, seed);
                try {
                    same = (Boolean) compare.invoke(context, compareArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (token == null) {
                return same;
            }
            return !same;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean isAllowed(@NotNull ProductInfo product, @NotNull Context context, long seed) {
        try {
            long entryKey = seed ^ 0x7255bd60f1a2L;
            long allowedKey = seed ^ 0x7228032da873L;
            String token = FlowState.token();
            if (product == null) {
                Object[] reportArguments = ReflectionHelper.args(5);
                Method reportNull = ReflectionHelper.method(8856736630668868540L, seed);
                try {
                    reportNull.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object found = context;
            if (seed > 0L) {
                if (token != null && context == null) {
                    Object[] reportArguments = ReflectionHelper.args(6);
                    Method reportNull = ReflectionHelper.method(8856736630668868540L, seed);
                    try {
                        reportNull.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] entryArguments = ReflectionHelper.args(product, entryKey);
                Method entryGetter = ReflectionHelper.method(8874595957428932303L, seed);
                try {
                    found = entryGetter.invoke(context, entryArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Element2 entry = (Element2) found;
            Object allowed = entry;
            if (seed >= 0L) {
                if (token != null && entry == null) {
                    return false;
                }
                Object[] allowedArguments = ReflectionHelper.args(allowedKey);
                Method allowedCheck = ReflectionHelper.method(8884742986488440519L, seed);
                try {
                    allowed = allowedCheck.invoke(entry, allowedArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (Boolean) allowed;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    static ProductState resolveInstance(@NotNull long seed, @NotNull Context context) {
        try {
            long productKey = seed ^ 0x425a8e924e52L;
            long entryKey = seed ^ 0x6d03f5ef3813L;
            long flagKey = seed ^ 0x79602c88c875L;
            long detailsKey = seed ^ 0x73eb3c59c9e1L;
            long firstCheckKey = seed ^ 0xe0d6742cce0L;
            long secondCheckKey = seed ^ 0x444584e8d512L;
            long thirdCheckKey = seed ^ 0x7a225b91b49bL;
            long fourthCheckKey = seed ^ 0x5a16eb894011L;
            long packedKey = seed ^ 0x53486fee494fL;
            int packedHigh = (int) (packedKey >>> 56);
            int packedMid = (int) (packedKey << 8 >>> 32);
            int packedLow = (int) (packedKey << 40 >>> 40);
            String token = FlowState.token();
            if (token != null && context == null) {
                Object[] reportArguments = ReflectionHelper.args(7);
                Method reportNull = ReflectionHelper.method(-5523545799826673139L, seed);
                try {
                    reportNull.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] productArguments = ReflectionHelper.args(productKey);
            Method productGetter = ReflectionHelper.method(-5575848469623898897L, seed);
            ProductInfo product;
            try {
                product = (ProductInfo) productGetter.invoke(context, productArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object found = product;
            if (seed > 0L) {
                if (product == null) {
                    ProductState state = (ProductState) ReflectionHelper.field(-5523387820700963158L, seed).get(null);
                    if (state == null) {
                        Object[] reportArguments = ReflectionHelper.args(8);
                        Method reportNull = ReflectionHelper.method(-5523545799826673139L, seed);
                        try {
                            reportNull.invoke(null, reportArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return state;
                }
                Object[] entryArguments = ReflectionHelper.args(product, entryKey);
                Method entryGetter = ReflectionHelper.method(-5577152512954955906L, seed);
                try {
                    found = entryGetter.invoke(context, entryArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Element2 entry = (Element2) found;
            if (seed >= 0L && token != null && entry == null) {
                ProductState state = (ProductState) ReflectionHelper.field(-5523387820700963158L, seed).get(null);
                if (state == null) {
                    Object[] reportArguments = ReflectionHelper.args(9);
                    Method reportNull = ReflectionHelper.method(-5523545799826673139L, seed);
                    try {
                        reportNull.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return state;
            }
            Object detailsSource = entry;
            if (seed != 0L) {
                if (token != null) {
                    Object[] flagArguments = ReflectionHelper.args(flagKey);
                    Method flagCheck = ReflectionHelper.method(-5550566549819895584L, seed);
                    boolean flagged;
                    try {
                        flagged = (Boolean) flagCheck.invoke(entry, flagArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flagged) {
                        ProductState state = (ProductState) ReflectionHelper.field(-5522781886618102180L, seed).get(null);
                        if (state == null) {
                            Object[] reportArguments = ReflectionHelper.args(10);
                            Method reportNull = ReflectionHelper.method(-5523545799826673139L, seed);
                            try {
                                reportNull.invoke(null, reportArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return state;
                    }
                }
                Object[] detailsArguments = ReflectionHelper.args(detailsKey);
                Method detailsGetter = ReflectionHelper.method(-5669271439780584515L, seed);
                try {
                    detailsSource = detailsGetter.invoke(entry, detailsArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ElementDetails details = (ElementDetails) detailsSource;
            Object firstResult = details;
            if (seed >= 0L) {
                if (token != null && details == null) {
                    ProductState state = (ProductState) ReflectionHelper.field(-5523387820700963158L, seed).get(null);
                    if (state == null) {
                        Object[] reportArguments = ReflectionHelper.args(11);
                        Method reportNull = ReflectionHelper.method(-5523545799826673139L, seed);
                        try {
                            reportNull.invoke(null, reportArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return state;
                }
                Object[] firstArguments = ReflectionHelper.args(firstCheckKey);
                Method firstCheck = ReflectionHelper.method(-5681722531094405723L, seed);
                try {
                    firstResult = firstCheck.invoke(details, firstArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean matched = (Boolean) firstResult;
            if (seed > 0L && token != null) {
                if (matched) {
                    ProductState state = (ProductState) ReflectionHelper.field(-5522739987340933946L, seed).get(null);
                    if (state == null) {
                        Object[] reportArguments = ReflectionHelper.args(12);
                        Method reportNull = ReflectionHelper.method(-5523545799826673139L, seed);
                        try {
                            reportNull.invoke(null, reportArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return state;
                }
                Object[] secondArguments = ReflectionHelper.args(secondCheckKey);
                Method secondCheck = ReflectionHelper.method(-5574555213521330858L, seed);
                try {
                    matched = (Boolean) secondCheck.invoke(details, secondArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (seed >= 0L && token != null) {
                if (matched) {
                    ProductState state = (ProductState) ReflectionHelper.field(-5523038808251982598L, seed).get(null);
                    if (state == null) {
                        Object[] reportArguments = ReflectionHelper.args(13);
                        Method reportNull = ReflectionHelper.method(-5523545799826673139L, seed);
                        try {
                            reportNull.invoke(null, reportArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return state;
                }
                Object[] thirdArguments = ReflectionHelper.args(thirdCheckKey);
                Method thirdCheck = ReflectionHelper.method(-5574479597015900813L, seed);
                try {
                    matched = (Boolean) thirdCheck.invoke(details, thirdArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (seed > 0L && token != null) {
                if (matched) {
                    ProductState state = (ProductState) ReflectionHelper.field(-5522562420328731044L, seed).get(null);
                    if (state == null) {
                        Object[] reportArguments = ReflectionHelper.args(14);
                        Method reportNull = ReflectionHelper.method(-5523545799826673139L, seed);
                        try {
                            reportNull.invoke(null, reportArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return state;
                }
                Object[] fourthArguments = ReflectionHelper.args(fourthCheckKey);
                Method fourthCheck = ReflectionHelper.method(-5575074817306571931L, seed);
                try {
                    matched = (Boolean) fourthCheck.invoke(details, fourthArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (token != null) {
                if (matched) {
                    ProductState state = (ProductState) ReflectionHelper.field(-5522994572629521851L, seed).get(null);
                    if (state == null) {
                        Object[] reportArguments = ReflectionHelper.args(15);
                        Method reportNull = ReflectionHelper.method(-5523545799826673139L, seed);
                        try {
                            reportNull.invoke(null, reportArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return state;
                }
                Object[] packedArguments = ReflectionHelper.args((byte) packedHigh, packedMid, packedLow);
                Method packedCheck = ReflectionHelper.method(-5574461630891570775L, seed);
                try {
                    matched = (Boolean) packedCheck.invoke(details, packedArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (matched) {
                ProductState state = (ProductState) ReflectionHelper.field(-5522955646439916931L, seed).get(null);
                if (state == null) {
                    Object[] reportArguments = ReflectionHelper.args(16);
                    Method reportNull = ReflectionHelper.method(-5523545799826673139L, seed);
                    try {
                        reportNull.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return state;
            }
            ProductState state = (ProductState) ReflectionHelper.field(-5522657670537303090L, seed).get(null);
            if (seed >= 0L && state == null) {
                Object[] reportArguments = ReflectionHelper.args(17);
                Method reportNull = ReflectionHelper.method(-5523545799826673139L, seed);
                try {
                    reportNull.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return state;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean isApplicationReady(long seed) {
        try {
            long countKey = seed ^ 0xd107e4f646bL;
            String token = FlowState.token();
            Application application = ApplicationManager.getApplication();
            Object[] noArguments = ReflectionHelper.emptyArgs();
            Method stateCheck = ReflectionHelper.method(-6905002084596516605L, seed);
            boolean flag;
            try {
                flag = (Boolean) stateCheck.invoke(application, noArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (token == null) {
                return flag;
            }
            if (!flag) {
                return true;
            }
            Object[] countArguments = ReflectionHelper.args(countKey);
            Method counter = ReflectionHelper.method(-6761993774515846373L, seed);
            int count;
            try {
                count = (Integer) counter.invoke(null, countArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return count != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean verifyInstance(@NotNull byte keyHigh, int keyMid, int keyLow, @NotNull ProductInfo product) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long sourceKey = key ^ 0x294d3f43abd7L;
            long verifyKey = key ^ 0x455ab6b881b5L;
            if (product == null) {
                Object[] reportArguments = ReflectionHelper.args(18);
                Method reportNull = ReflectionHelper.method(8078081848410386766L, key);
                try {
                    reportNull.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] sourceArguments = ReflectionHelper.args(sourceKey);
            Method sourceGetter = ReflectionHelper.method(8233760391153214710L, key);
            Object source;
            try {
                source = sourceGetter.invoke(null, sourceArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] verifyArguments = ReflectionHelper.args(source, product, verifyKey);
            Method verifier = ReflectionHelper.method(8174360825303338663L, key);
            try {
                return (Boolean) verifier.invoke(null, verifyArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean checkPermission(@Nullable Application2 holder, @NotNull ProductInfo product, long seed) {
        try {
            long enabledKey = seed ^ 0x7e596d3a49b1L;
            int enabledHigh = (int) (enabledKey >>> 56);
            int enabledMid = (int) (enabledKey << 8 >>> 32);
            int enabledLow = (int) (enabledKey << 40 >>> 40);
            long holderKey = seed ^ 0x24dd4a6beef2L;
            String token = FlowState.token();
            if (token != null && product == null) {
                Object[] reportArguments = ReflectionHelper.args(19);
                Method reportNull = ReflectionHelper.method(-1031788313009147653L, seed);
                try {
                    reportNull.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] enabledArguments = ReflectionHelper.args((byte) enabledHigh, enabledMid, enabledLow);
            Method enabledCheck = ReflectionHelper.method(-1034887873065186868L, seed);
            boolean enabled;
            try {
                enabled = (Boolean) enabledCheck.invoke(product, enabledArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (token == null) {
                return enabled;
            }
            if (!enabled) {
                return false;
            }
            Object result = holder;
            if (seed >= 0L) {
                if (holder == null) {
                    return false;
                }
                Object[] holderArguments = ReflectionHelper.args(holderKey);
                Method holderCheck = ReflectionHelper.method(-900175931218730845L, seed);
                try {
                    result = holderCheck.invoke(holder, holderArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean blocked = (Boolean) result;
            return !blocked;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nls
    @NotNull
    static String getVersionLabel(@NotNull Context context, byte keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long productKey = key ^ 0x262c20d83019L;
            long formatKey = key ^ 0x435b9a1894dbL;
            int formatHigh = (int) (formatKey >>> 56);
            int formatMid = (int) (formatKey << 8 >>> 32);
            int formatLow = (int) (formatKey << 40 >>> 40);
            String token = FlowState.token();
            Object value = context;
            if (token != null) {
                if (context == null) {
                    Object[] reportArguments = ReflectionHelper.args(20);
                    Method reportNull = ReflectionHelper.method(-3669580292698371002L, key);
                    try {
                        reportNull.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] productArguments = ReflectionHelper.args(productKey);
                Method productGetter = ReflectionHelper.method(-3686760149971434844L, key);
                Object product;
                try {
                    product = productGetter.invoke(context, productArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] wrapArguments = ReflectionHelper.args(product);
                Method wrapper = ReflectionHelper.method(-3734397670945377544L, key);
                Object wrapped;
                try {
                    wrapped = wrapper.invoke(null, wrapArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] mapArguments = ReflectionHelper.args((Function<ProductInfo, String>) mappedProduct -> {
                    try {
                        long nameKey = 118703198625125L;
                        Object[] nameArguments = ReflectionHelper.args(mappedProduct);
                        Method nameGetter = ReflectionHelper.method(-2372564933801317981L, nameKey);
                        try {
                            return (String) nameGetter.invoke(context, nameArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method mapper = ReflectionHelper.method(-3734435775176982266L, key);
                Object mapped;
                try {
                    mapped = mapper.invoke(wrapped, mapArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] fallbackArguments = ReflectionHelper.args(
                        (Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName());
                Method fallback = ReflectionHelper.method(-3669358356867344003L, key);
                try {
                    value = fallback.invoke(mapped, fallbackArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String versionName = (String) value;
            int selector = StringUtil.isEmptyOrSpaces(versionName) ? 1 : 0;
            if (token != null) {
                if (selector != 0) {
                    String edition = decodeString(-2013890550 - -8659, -2013890550 - -24637, (int) key);
                    if (keyLow <= 0) {
                        return edition;
                    }
                    Object[] formatArguments = ReflectionHelper.args((byte) formatHigh, formatMid, edition, formatLow,
                            new Object[0]);
                    Method formatter = ReflectionHelper.method(-3516377922236463726L, key);
                    try {
                        edition = (String) formatter.invoke(null, formatArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (edition != null) {
                        return edition;
                    }
                    Object[] reportArguments = ReflectionHelper.args(21);
                    Method reportNull = ReflectionHelper.method(-3669580292698371002L, key);
                    try {
                        reportNull.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return edition;
                }
                if (keyMid < 0) {
                    return versionName;
                }
                selector = versionName.length();
            }
            int limit = 25;
            if (keyHigh >= 0) {
                // long names are cut to 24 characters plus a suffix
                if (selector > limit) {
                    versionName = versionName.substring(0, 24)
                            + decodeString(-2013890550 - -8658, -2013890550 - -17069, (int) key);
                }
                selector = -2013890550 - -8661;
                limit = -2013890550 - -6205;
            }
            String label = decodeString(selector, limit, (int) key);
            if (keyLow < 0) {
                return label;
            }
            if (token == null) {
                Object[] reportArguments = ReflectionHelper.args(1);
                Method reportNull = ReflectionHelper.method(-3669580292698371002L, key);
                try {
                    reportNull.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return label;
            }
            Object[] formatArguments = ReflectionHelper.args((byte) formatHigh, formatMid, label, formatLow,
                    new Object[]{versionName});
            Method formatter = ReflectionHelper.method(-3516377922236463726L, key);
            try {
                label = (String) formatter.invoke(null, formatArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (label == null) {
                Object[] reportArguments = ReflectionHelper.args(22);
                Method reportNull = ReflectionHelper.method(-3669580292698371002L, key);
                try {
                    reportNull.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return label;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public static @Unmodifiable List<IdeaPluginDescriptor> getEnabledPlugins(byte keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            List<IdeaPluginDescriptor> plugins = ContainerUtil.filter(PluginManager.getPlugins(), descriptor -> {
                long descriptorKey = 97968016271031L;
                String token = FlowState.token();
                if (token != null && descriptor.isEnabled()) {
                    return false;
                }
                return descriptor.getProductCode() != null;
            });
            if (plugins == null) {
                Object[] reportArguments = ReflectionHelper.args(23);
                Method reportNull = ReflectionHelper.method(4658777811194282482L, key);
                try {
                    reportNull.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return plugins;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void applyTraceConsent(byte keyHigh, int keyMid, int keyLow) {
        long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
        String token = FlowState.token();
        TraceConsentManager manager = TraceConsentManager.getInstance();
        if (token != null && manager == null) {
            return;
        }
        if (manager.canCollectTraceConsent()) {
            LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
        }
    }

    // Builds and throws the error for a null argument or a null result
    private static void reportFormattedError(int index) {
        long key = 63876612448067L;
        String token = FlowState.token();
        String format;
        switch (index) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 22:
            case 23:
                format = decodeString(1858834740 - (char) -30450, -1858834740 - -29126, (int) key);
                break;
            default:
                format = decodeString(1858834740 - (char) -30449, 1858834740 - 14397, (int) key);
                break;
        }
        int size;
        if (token == null) {
            size = index;
        } else {
            switch (index) {
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 21:
                case 22:
                case 23:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] arguments = new Object[size];
        if (token != null) {
            switch (index) {
                case 2:
                case 4:
                case 6:
                case 7:
                case 20:
                    arguments[0] = decodeString(1858834740 - (char) -30444, -1858834740 - -32364, (int) key);
                    break;
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 21:
                case 22:
                case 23:
                    arguments[0] = decodeString(1858834740 - (char) -30445, 1858834740 - 26221, (int) key);
                    break;
                case 18:
                case 19:
                    arguments[0] = decodeString(1858834740 - (char) -30446, -1858834740 - -31313, (int) key);
                    break;
                default:
                    arguments[0] = decodeString(1858834740 - (char) -30451, 1858834740 - (char) -29214, (int) key);
                    break;
            }
        }
        // Without a token each branch falls through into the next one
        switch (index) {
            default:
                arguments[1] = decodeString(1858834740 - (char) -30447, 1858834740 - 9115, (int) key);
                if (token != null) {
                    break;
                }
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                arguments[1] = decodeString(1858834740 - (char) -30472, -1858834740 - -10479, (int) key);
                if (token != null) {
                    break;
                }
            case 21:
            case 22:
                arguments[1] = decodeString(1858834740 - (char) -30473, 1858834740 - 23477, (int) key);
                if (token != null) {
                    break;
                }
            case 23:
                arguments[1] = decodeString(1858834740 - (char) -30474, 1858834740 - 28131, (int) key);
                break;
        }
        switch (index) {
            default:
                arguments[2] = decodeString(1858834740 - (char) -30475, 1858834740 - 15944, (int) key);
                if (token != null) {
                    break;
                }
            case 1:
            case 2:
                arguments[2] = decodeString(1858834740 - (char) -30468, -1858834740 - -(char) -30322, (int) key);
                if (token != null) {
                    break;
                }
            case 3:
            case 4:
                arguments[2] = decodeString(1858834740 - (char) -30469, 1858834740 - 28463, (int) key);
                if (token != null) {
                    break;
                }
            case 5:
            case 6:
                arguments[2] = decodeString(1858834740 - (char) -30470, -1858834740 - -6919, (int) key);
                if (token != null) {
                    break;
                }
            case 7:
                arguments[2] = decodeString(1858834740 - (char) -30471, 1858834740 - 18977, (int) key);
                if (token != null) {
                    break;
                }
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 22:
            case 23:
                if (token != null) {
                    break;
                }
            case 18:
            case 19:
                arguments[2] = decodeString(1858834740 - (char) -30464, -1858834740 - -30901, (int) key);
                if (token != null) {
                    break;
                }
            case 20:
                arguments[2] = decodeString(1858834740 - (char) -30465, -1858834740 - -6379, (int) key);
                break;
        }
        String message = String.format(format, arguments);
        RuntimeException error;
        switch (index) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 22:
            case 23:
                error = new IllegalStateException(message);
                break;
            default:
                error = new IllegalArgumentException(message);
                break;
        }
        throw error;
    }

    // Decodes an entry of the string table once and caches it
    private static String decodeString(int id, int mask, int key) {
        int index = (id ^ key ^ 0x576f) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 39; break;
                case 1: shift = 142; break;
                case 2: shift = 112; break;
                case 3: shift = 71; break;
                case 4: shift = 237; break;
                case 5: shift = 19; break;
                case 6: shift = 125; break;
                case 7: shift = 224; break;
                case 8: shift = 10; break;
                case 9: shift = 31; break;
                case 10: shift = 149; break;
                case 11: shift = 51; break;
                case 12: shift = 63; break;
                case 13: shift = 24; break;
                case 14: shift = 11; break;
                case 15: shift = 206; break;
                case 16: shift = 101; break;
                case 17: shift = 133; break;
                case 18: shift = 49; break;
                case 19: shift = 82; break;
                case 20: shift = 53; break;
                case 21: shift = 205; break;
                case 22: shift = 84; break;
                case 23: shift = 226; break;
                case 24: shift = 145; break;
                case 25: shift = 36; break;
                case 26: shift = 179; break;
                case 27: shift = 59; break;
                case 28: shift = 77; break;
                case 29: shift = 92; break;
                case 30: shift = 45; break;
                case 31: shift = 199; break;
                case 32: shift = 34; break;
                case 33: shift = 130; break;
                case 34: shift = 74; break;
                case 35: shift = 3; break;
                case 36: shift = 98; break;
                case 37: shift = 208; break;
                case 38: shift = 26; break;
                case 39: shift = 248; break;
                case 40: shift = 255; break;
                case 41: shift = 68; break;
                case 42: shift = 64; break;
                case 43: shift = 122; break;
                case 44: shift = 110; break;
                case 45: shift = 183; break;
                case 46: shift = 166; break;
                case 47: shift = 229; break;
                case 48: shift = 213; break;
                case 49: shift = 128; break;
                case 50: shift = 175; break;
                case 51: shift = 119; break;
                case 52: shift = 88; break;
                case 53: shift = 114; break;
                case 54: shift = 57; break;
                case 55: shift = 250; break;
                case 56: shift = 127; break;
                case 57: shift = 67; break;
                case 58: shift = 182; break;
                case 59: shift = 234; break;
                case 60: shift = 155; break;
                case 61: shift = 159; break;
                case 62: shift = 113; break;
                case 63: shift = 50; break;
                case 64: shift = 21; break;
                case 65: shift = 85; break;
                case 66: shift = 227; break;
                case 67: shift = 222; break;
                case 68: shift = 28; break;
                case 69: shift = 253; break;
                case 70: shift = 47; break;
                case 71: shift = 17; break;
                case 72: shift = 210; break;
                case 73: shift = 186; break;
                case 74: shift = 4; break;
                case 75: shift = 219; break;
                case 76: shift = 81; break;
                case 77: shift = 1; break;
                case 78: shift = 193; break;
                case 79: shift = 209; break;
                case 80: shift = 103; break;
                case 81: shift = 116; break;
                case 82: shift = 61; break;
                case 83: shift = 126; break;
                case 84: shift = 153; break;
                case 85: shift = 60; break;
                case 86: shift = 151; break;
                case 87: shift = 79; break;
                case 88: shift = 134; break;
                case 89: shift = 171; break;
                case 90: shift = 220; break;
                case 91: shift = 25; break;
                case 92: shift = 72; break;
                case 93: shift = 187; break;
                case 94: shift = 231; break;
                case 95: shift = 13; break;
                case 96: shift = 120; break;
                case 97: shift = 108; break;
                case 98: shift = 42; break;
                case 99: shift = 192; break;
                case 100: shift = 111; break;
                case 101: shift = 138; break;
                case 102: shift = 214; break;
                case 103: shift = 170; break;
                case 104: shift = 135; break;
                case 105: shift = 105; break;
                case 106: shift = 228; break;
                case 107: shift = 86; break;
                case 108: shift = 152; break;
                case 109: shift = 221; break;
                case 110: shift = 172; break;
                case 111: shift = 223; break;
                case 112: shift = 176; break;
                case 113: shift = 144; break;
                case 114: shift = 181; break;
                case 115: shift = 100; break;
                case 116: shift = 118; break;
                case 117: shift = 230; break;
                case 118: shift = 240; break;
                case 119: shift = 95; break;
                case 120: shift = 204; break;
                case 121: shift = 162; break;
                case 122: shift = 43; break;
                case 123: shift = 215; break;
                case 124: shift = 58; break;
                case 125: shift = 245; break;
                case 126: shift = 196; break;
                case 127: shift = 70; break;
                case 128: shift = 66; break;
                case 129: shift = 76; break;
                case 130: shift = 146; break;
                case 131: shift = 20; break;
                case 132: shift = 0; break;
                case 133: shift = 107; break;
                case 134: shift = 104; break;
                case 135: shift = 188; break;
                case 136: shift = 161; break;
                case 137: shift = 173; break;
                case 138: shift = 54; break;
                case 139: shift = 35; break;
                case 140: shift = 239; break;
                case 141: shift = 189; break;
                case 142: shift = 29; break;
                case 143: shift = 16; break;
                case 144: shift = 56; break;
                case 145: shift = 2; break;
                case 146: shift = 78; break;
                case 147: shift = 180; break;
                case 148: shift = 124; break;
                case 149: shift = 198; break;
                case 150: shift = 191; break;
                case 151: shift = 27; break;
                case 152: shift = 238; break;
                case 153: shift = 129; break;
                case 154: shift = 40; break;
                case 155: shift = 174; break;
                case 156: shift = 46; break;
                case 157: shift = 217; break;
                case 158: shift = 37; break;
                case 159: shift = 132; break;
                case 160: shift = 190; break;
                case 161: shift = 30; break;
                case 162: shift = 148; break;
                case 163: shift = 154; break;
                case 164: shift = 87; break;
                case 165: shift = 102; break;
                case 166: shift = 121; break;
                case 167: shift = 246; break;
                case 168: shift = 139; break;
                case 169: shift = 33; break;
                case 170: shift = 203; break;
                case 171: shift = 117; break;
                case 172: shift = 202; break;
                case 173: shift = 197; break;
                case 174: shift = 55; break;
                case 175: shift = 136; break;
                case 176: shift = 158; break;
                case 177: shift = 5; break;
                case 178: shift = 200; break;
                case 179: shift = 164; break;
                case 180: shift = 7; break;
                case 181: shift = 247; break;
                case 182: shift = 140; break;
                case 183: shift = 8; break;
                case 184: shift = 23; break;
                case 185: shift = 32; break;
                case 186: shift = 65; break;
                case 187: shift = 218; break;
                case 188: shift = 233; break;
                case 189: shift = 184; break;
                case 190: shift = 212; break;
                case 191: shift = 15; break;
                case 192: shift = 236; break;
                case 193: shift = 12; break;
                case 194: shift = 143; break;
                case 195: shift = 6; break;
                case 196: shift = 211; break;
                case 197: shift = 141; break;
                case 198: shift = 90; break;
                case 199: shift = 168; break;
                case 200: shift = 69; break;
                case 201: shift = 38; break;
                case 202: shift = 48; break;
                case 203: shift = 91; break;
                case 204: shift = 97; break;
                case 205: shift = 75; break;
                case 206: shift = 251; break;
                case 207: shift = 216; break;
                case 208: shift = 160; break;
                case 209: shift = 252; break;
                case 210: shift = 194; break;
                case 211: shift = 242; break;
                case 212: shift = 41; break;
                case 213: shift = 232; break;
                case 214: shift = 157; break;
                case 215: shift = 137; break;
                case 216: shift = 185; break;
                case 217: shift = 241; break;
                case 218: shift = 22; break;
                case 219: shift = 94; break;
                case 220: shift = 115; break;
                case 221: shift = 150; break;
                case 222: shift = 156; break;
                case 223: shift = 201; break;
                case 224: shift = 249; break;
                case 225: shift = 163; break;
                case 226: shift = 93; break;
                case 227: shift = 167; break;
                case 228: shift = 131; break;
                case 229: shift = 44; break;
                case 230: shift = 207; break;
                case 231: shift = 52; break;
                case 232: shift = 14; break;
                case 233: shift = 83; break;
                case 234: shift = 96; break;
                case 235: shift = 225; break;
                case 236: shift = 99; break;
                case 237: shift = 243; break;
                case 238: shift = 169; break;
                case 239: shift = 80; break;
                case 240: shift = 177; break;
                case 241: shift = 178; break;
                case 242: shift = 9; break;
                case 243: shift = 244; break;
                case 244: shift = 73; break;
                case 245: shift = 89; break;
                case 246: shift = 195; break;
                case 247: shift = 147; break;
                case 248: shift = 18; break;
                case 249: shift = 254; break;
                case 250: shift = 235; break;
                case 251: shift = 109; break;
                case 252: shift = 62; break;
                case 253: shift = 165; break;
                case 254: shift = 106; break;
                default: shift = 123; break;
            }
            int mixed = mask ^ key;
            int evenMask = (mixed & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
