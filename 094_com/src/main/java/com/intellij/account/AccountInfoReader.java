package com.intellij.account;

import com.intellij.ide.account.ActionContext;
import com.intellij.ide.cache.AbstractLicensedAsset;
import com.intellij.ide.account.cache.EmptyRequest;
import com.intellij.ide.cache.Item;
import com.intellij.ide.account.cache.LicenseSource;
import com.intellij.ide.account.cache.ReflectionHelper;
import com.intellij.ide.dialog.FeedbackData;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.account.oauth.OAuthSource;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountInfoReader {
    private static int[] state;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table.
    static {
        String[] strings = new String[23];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        setState((int[]) null);
        char chunkLength = '\u0006';
        int offset = -1;
        outer:
        while (true) {
            int seed = 97;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int key = seed;
                boolean checkDone = charCount > 1;
                while (true) {
                    if (checkDone) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentPass) {
                                case 0:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[23];
                                    break outer;
                                default:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001e';
                                    offset = -1;
                                    break;
                            }
                            seed = 1;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int xorKey = key;
                    int position = index;
                    while (true) {
                        char current = chars[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 50;
                                break;
                            case 1:
                                mask = 44;
                                break;
                            case 2:
                                mask = 50;
                                break;
                            case 3:
                                mask = 83;
                                break;
                            case 4:
                                mask = 33;
                                break;
                            case 5:
                                mask = 23;
                                break;
                            default:
                                mask = 4;
                                break;
                        }
                        chars[position] = (char) (current ^ (xorKey ^ mask));
                        index++;
                        if (key != 0) {
                            checkDone = true;
                            break;
                        }
                        xorKey = key;
                        position = key;
                    }
                }
            }
        }
    }

    @Nullable
    public static JBAccountInfoService.JBAData readAccountData(@Nullable FeedbackData fb, int keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long secondKey = key ^ 0x18611a9bb965L;
            int secondKeyHigh = (int) (secondKey >>> 32);
            int secondKeyMid = (int) (secondKey << 32 >>> 48);
            int secondKeyLow = (int) (secondKey << 48 >>> 48);
            long thirdKey = key ^ 0x7e4f70894834L;
            long fourthKey = key ^ 0x7e8819cbb307L;
            int[] flags = getState();
            try {
                if (flags == null) {
                    if (fb == null) {
                        return null;
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrapState(e);
            }

            Object[] firstArgs = ReflectionHelper.noArgs();
            Method firstGetter = ReflectionHelper.findMethod(-6041628353745296947L, key);
            String firstValue;
            try {
                firstValue = (String) firstGetter.invoke(fb, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (firstValue == null) {
                return null;
            }

            Object[] secondArgs = ReflectionHelper.args(secondKeyHigh, (char) secondKeyMid, secondKeyLow);
            Method secondGetter = ReflectionHelper.findMethod(-5791543985462061545L, key);
            String secondValue;
            try {
                secondValue = (String) secondGetter.invoke(fb, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] thirdArgs = ReflectionHelper.args(thirdKey);
            Method thirdGetter = ReflectionHelper.findMethod(-5791319314026900051L, key);
            String thirdValue;
            try {
                thirdValue = (String) thirdGetter.invoke(fb, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] fourthArgs = ReflectionHelper.args(fourthKey);
            Method fourthGetter = ReflectionHelper.findMethod(-6047896392269686587L, key);
            String fourthValue;
            try {
                fourthValue = (String) fourthGetter.invoke(fb, fourthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return new JBAccountInfoService.JBAData(firstValue, secondValue, thirdValue, fourthValue);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @NotNull
    public static JBAccountInfoService.LicenseListResult.LicenseList readLicenseList(@NotNull long key, @NotNull LicenseSource source) {
        try {
            int[] flags = getState();
            Object result = source;
            if (key > 0L) {
                if (flags == null && source == null) {
                    Object[] reportArgs = ReflectionHelper.args(0);
                    Method reporter = ReflectionHelper.findMethod(-1696930258623297526L, key);
                    try {
                        reporter.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] getterArgs = ReflectionHelper.noArgs();
                Method getter = ReflectionHelper.findMethod(-1635483430271368652L, key);
                try {
                    result = getter.invoke(source, getterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            List assets = (List) result;
            List licenses = ContainerUtil.map(assets, asset -> toLicense((AbstractLicensedAsset) asset));
            return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @NotNull
    public static JBAccountInfoService.JbaLicense readLicense(@NotNull AbstractLicensedAsset asset, long key) {
        try {
            long firstKey = key ^ 0x24cb2578f567L;
            long secondKey = key ^ 0x2642ee705201L;
            long kindKey = key ^ 0x3e8911865a33L;
            long licenseeTypeKey = key ^ 0x3983fdee05feL;
            long packKey = key ^ 0xb031d37cdefL;
            long thirdKey = key ^ 0x419318fa5759L;
            long dateKey = key ^ 0x7c7c1222aacdL;
            int dateKeyHigh = (int) (dateKey >>> 32);
            int dateKeyMid = (int) (dateKey << 32 >>> 48);
            int dateKeyLow = (int) (dateKey << 48 >>> 48);
            int[] flags = getState();
            if (flags == null && asset == null) {
                Object[] reportArgs = ReflectionHelper.args(1);
                Method reporter = ReflectionHelper.findMethod(-8743114060583541037L, key);
                try {
                    reporter.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] firstArgs = ReflectionHelper.args(firstKey);
            Method firstGetter = ReflectionHelper.findMethod(-8708190105217765126L, key);
            String firstValue;
            try {
                firstValue = (String) firstGetter.invoke(asset, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] secondArgs = ReflectionHelper.args(secondKey);
            Method secondGetter = ReflectionHelper.findMethod(-8933515031795038979L, key);
            String secondValue;
            try {
                secondValue = (String) secondGetter.invoke(asset, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] kindArgs = ReflectionHelper.args(kindKey, asset);
            Method kindReader = ReflectionHelper.findMethod(-8742954457724283053L, key);
            JBAccountInfoService.LicenseKind kind;
            try {
                kind = (JBAccountInfoService.LicenseKind) kindReader.invoke(null, kindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] licenseeTypeArgs = ReflectionHelper.args(asset, licenseeTypeKey);
            Method licenseeTypeReader = ReflectionHelper.findMethod(-8742974891359686988L, key);
            JBAccountInfoService.LicenseeType licenseeType;
            try {
                licenseeType = (JBAccountInfoService.LicenseeType) licenseeTypeReader.invoke(null, licenseeTypeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] packArgs = ReflectionHelper.args(asset, packKey);
            Method packReader = ReflectionHelper.findMethod(-8743367378643288598L, key);
            JBAccountInfoService.LicensePack pack;
            try {
                pack = (JBAccountInfoService.LicensePack) packReader.invoke(null, packArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] thirdArgs = ReflectionHelper.args(thirdKey);
            Method thirdGetter = ReflectionHelper.findMethod(-8925522743284306771L, key);
            String thirdValue;
            try {
                thirdValue = (String) thirdGetter.invoke(asset, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] dateArgs = ReflectionHelper.args(dateKeyHigh, (char) dateKeyMid, dateKeyLow);
            Method dateGetter = ReflectionHelper.findMethod(-8653748220618007867L, key);
            Date date;
            try {
                date = (Date) dateGetter.invoke(asset, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Instant instant;
            if (flags == null && date == null) {
                instant = null;
            } else {
                instant = date.toInstant();
            }

            JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(
                    firstValue, secondValue, kind, licenseeType, pack, thirdValue, instant
            );
            if (flags == null) {
                return license;
            }
            boolean active = !ActionContext.isActive();
            ActionContext.setActive(active);
            return license;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicensePack readLicensePack(@NotNull AbstractLicensedAsset asset, long key) {
        try {
            long firstKey = key ^ 0x2e9bbc222f8bL;
            int firstKeyHigh = (int) (firstKey >>> 32);
            int firstKeyMid = (int) (firstKey << 32 >>> 48);
            int firstKeyLow = (int) (firstKey << 48 >>> 48);
            long secondKey = key ^ 0x692235a8f162L;
            int secondKeyHigh = (int) (secondKey >>> 32);
            int secondKeyMid = (int) (secondKey << 32 >>> 48);
            int secondKeyLow = (int) (secondKey << 48 >>> 48);
            long thirdKey = key ^ 0x2019e99ed138L;
            int thirdKeyHigh = (int) (thirdKey >>> 32);
            int thirdKeyMid = (int) (thirdKey << 32 >>> 48);
            int thirdKeyLow = (int) (thirdKey << 48 >>> 48);
            int[] flags = getState();
            if (flags == null && asset == null) {
                Object[] reportArgs = ReflectionHelper.args(2);
                Method reporter = ReflectionHelper.findMethod(5423797498521463612L, key);
                try {
                    reporter.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] firstArgs = ReflectionHelper.args(firstKeyHigh, (char) firstKeyMid, firstKeyLow);
            Method firstCheck = ReflectionHelper.findMethod(5424678233946719815L, key);
            boolean matches;
            try {
                matches = (Boolean) firstCheck.invoke(asset, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            JBAccountInfoService.LicensePack pack;
            choice:
            {
                if (key >= 0L && flags == null) {
                    if (matches) {
                        pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
                        break choice;
                    }
                    Object[] secondArgs = ReflectionHelper.args(secondKeyHigh, (char) secondKeyMid, secondKeyLow);
                    Method secondCheck = ReflectionHelper.findMethod(5424645203307666329L, key);
                    try {
                        matches = (Boolean) secondCheck.invoke(asset, secondArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (flags == null) {
                    if (matches) {
                        pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
                        break choice;
                    }
                    Object[] thirdArgs = ReflectionHelper.args(thirdKeyHigh, (char) thirdKeyMid, thirdKeyLow);
                    Method thirdCheck = ReflectionHelper.findMethod(5424846511245842555L, key);
                    try {
                        matches = (Boolean) thirdCheck.invoke(asset, thirdArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (matches) {
                    pack = JBAccountInfoService.LicensePack.STUDENT;
                    if (key <= 0L || flags == null) {
                        break choice;
                    }
                }
                pack = JBAccountInfoService.LicensePack.NONE;
            }

            if (key >= 0L && pack == null) {
                Object[] reportArgs = ReflectionHelper.args(3);
                Method reporter = ReflectionHelper.findMethod(5423797498521463612L, key);
                try {
                    reporter.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return pack;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicenseeType readLicenseeType(@NotNull AbstractLicensedAsset h1, long key) {
        try {
            long firstKey = key ^ 0x1026f0422e3aL;
            long secondKey = key ^ 0x14da17137a2dL;
            long thirdKey = key ^ 0x16f680de12afL;
            long fourthKey = key ^ 0x326c1db3d2f3L;
            long fifthKey = key ^ 0x6b7c168288e8L;
            int[] flags = getState();
            if (flags == null && h1 == null) {
                Object[] reportArgs = ReflectionHelper.args(4);
                Method reporter = ReflectionHelper.findMethod(-8983553611835382995L, key);
                try {
                    reporter.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] firstArgs = ReflectionHelper.args(firstKey);
            Method firstCheck = ReflectionHelper.findMethod(-8981984780434629712L, key);
            boolean matches;
            try {
                matches = (Boolean) firstCheck.invoke(h1, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            JBAccountInfoService.LicenseeType type;
            choice:
            {
                if (key > 0L && flags == null) {
                    if (matches) {
                        type = JBAccountInfoService.LicenseeType.COMPANY;
                        break choice;
                    }
                    Object[] secondArgs = ReflectionHelper.args(secondKey);
                    Method secondCheck = ReflectionHelper.findMethod(-8982346597869690776L, key);
                    try {
                        matches = (Boolean) secondCheck.invoke(h1, secondArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!matches) {
                        Object[] thirdArgs = ReflectionHelper.args(thirdKey);
                        Method thirdCheck = ReflectionHelper.findMethod(-8982392128141784674L, key);
                        try {
                            matches = (Boolean) thirdCheck.invoke(h1, thirdArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (matches) {
                        type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
                        break choice;
                    }
                    Object[] fourthArgs = ReflectionHelper.args(fourthKey);
                    Method fourthCheck = ReflectionHelper.findMethod(-8982203472644891837L, key);
                    try {
                        matches = (Boolean) fourthCheck.invoke(h1, fourthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (flags == null) {
                    if (matches) {
                        type = JBAccountInfoService.LicenseeType.STUDENT;
                        break choice;
                    }
                    Object[] fifthArgs = ReflectionHelper.args(fifthKey);
                    Method fifthCheck = ReflectionHelper.findMethod(-8982260425859332498L, key);
                    try {
                        matches = (Boolean) fifthCheck.invoke(h1, fifthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (matches) {
                    type = JBAccountInfoService.LicenseeType.CLASSROOM;
                    if (key < 0L || flags == null) {
                        break choice;
                    }
                }
                type = JBAccountInfoService.LicenseeType.UNKNOWN;
            }

            if (key > 0L && type == null) {
                Object[] reportArgs = ReflectionHelper.args(5);
                Method reporter = ReflectionHelper.findMethod(-8983553611835382995L, key);
                try {
                    reporter.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return type;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicenseKind readLicenseKind(@NotNull long key, @NotNull AbstractLicensedAsset asset) {
        try {
            long detailKey = key ^ 0x7cbd2f006780L;
            long renderKey = key ^ 0x681303a3d027L;
            int[] flags = getState();
            if (flags == null && asset == null) {
                Object[] reportArgs = ReflectionHelper.args(6);
                Method reporter = ReflectionHelper.findMethod(-2551000443929510688L, key);
                try {
                    reporter.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            String text;
            if (flags == null && !(asset instanceof Item)) {
                text = "";
            } else {
                Item item = (Item) asset;
                Object[] detailArgs = ReflectionHelper.args(detailKey);
                Method detailGetter = ReflectionHelper.findMethod(-2437007704328540281L, key);
                Object detail;
                try {
                    detail = detailGetter.invoke(item, detailArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] renderArgs = ReflectionHelper.args(new EmptyRequest(), renderKey);
                Method renderer = ReflectionHelper.findMethod(-2436758973982485088L, key);
                Object rendered;
                try {
                    rendered = renderer.invoke(detail, renderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                text = String.valueOf(rendered);
            }

            boolean matches = text.startsWith(decodeString(1979681280 + (char) -25669, -1979681280 - 30287, (int) key));
            if (key > 0L && flags == null) {
                if (matches) {
                    JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.TRIAL;
                    if (kind != null) {
                        return kind;
                    }
                    Object[] reportArgs = ReflectionHelper.args(7);
                    Method reporter = ReflectionHelper.findMethod(-2551000443929510688L, key);
                    try {
                        reporter.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return kind;
                }
                matches = text.startsWith(decodeString(1979681280 + (char) -25670, -1979681280 + -(char) -10123, (int) key));
            }

            if (matches) {
                JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.FREE;
                if (kind != null) {
                    return kind;
                }
                Object[] reportArgs = ReflectionHelper.args(8);
                Method reporter = ReflectionHelper.findMethod(-2551000443929510688L, key);
                try {
                    reporter.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return kind;
            }

            JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.STANDARD;
            if (key >= 0L && kind == null) {
                Object[] reportArgs = ReflectionHelper.args(9);
                Method reporter = ReflectionHelper.findMethod(-2551000443929510688L, key);
                try {
                    reporter.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return kind;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @NotNull
    public static JBAccountInfoService.JbaServiceConfiguration readServiceConfiguration(long transId) throws IOException {
        try {
            long firstKey = transId ^ 0x3ba6ef8d3ecdL;
            long secondKey = transId ^ 0x541cd5175c3cL;
            long thirdKey = transId ^ 0x59150751a012L;
            long sourceKey = transId ^ 0x5640d85806d4L;
            long providersKey = transId ^ 0x3eca4d2b266fL;

            Object[] firstArgs = ReflectionHelper.args(firstKey);
            Method firstGetter = ReflectionHelper.findMethod(-6706431554873904200L, transId);
            String firstValue;
            try {
                firstValue = (String) firstGetter.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] secondArgs = ReflectionHelper.args(secondKey);
            Method secondGetter = ReflectionHelper.findMethod(-6673878075166021046L, transId);
            String secondValue;
            try {
                secondValue = (String) secondGetter.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] thirdArgs = ReflectionHelper.args(thirdKey);
            Method thirdGetter = ReflectionHelper.findMethod(-6706546399110431629L, transId);
            String thirdValue;
            try {
                thirdValue = (String) thirdGetter.invoke(null, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] sourceArgs = ReflectionHelper.args(sourceKey);
            Method sourceGetter = ReflectionHelper.findMethod(-6634325853097119507L, transId);
            Object providerSource;
            try {
                providerSource = sourceGetter.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] providersArgs = ReflectionHelper.args(providersKey);
            Method providersGetter = ReflectionHelper.findMethod(-6706669557424734758L, transId);
            List sources;
            try {
                sources = (List) providersGetter.invoke(providerSource, providersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            List providers = ContainerUtil.map(sources, source -> readOAuthProvider((OAuthSource) source));
            return new JBAccountInfoService.JbaServiceConfiguration(firstValue, secondValue, thirdValue, providers);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @NotNull
    private static JBAccountInfoService.JbaOAuthProvider readOAuthProvider(@NotNull OAuthSource source) {
        try {
            long key = 80737510707139L;
            long firstKey = key ^ 0x6f1de74b6a1L;
            long secondKey = key ^ 0x7d2bb7fbc14aL;
            long thirdKey = key ^ 0x3be77be00e47L;
            long fourthKey = key ^ 0x7e19deacd438L;
            int[] flags = getState();
            if (flags == null && source == null) {
                Object[] reportArgs = ReflectionHelper.args(10);
                Method reporter = ReflectionHelper.findMethod(5536643780338068655L, key);
                try {
                    reporter.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] firstArgs = ReflectionHelper.args(firstKey);
            Method firstGetter = ReflectionHelper.findMethod(5531095978060226341L, key);
            String firstValue;
            try {
                firstValue = (String) firstGetter.invoke(source, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] secondArgs = ReflectionHelper.args(secondKey);
            Method secondGetter = ReflectionHelper.findMethod(5536083257425108771L, key);
            String secondValue;
            try {
                secondValue = (String) secondGetter.invoke(source, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] thirdArgs = ReflectionHelper.args(thirdKey);
            Method thirdGetter = ReflectionHelper.findMethod(5536259950882778771L, key);
            String thirdValue;
            try {
                thirdValue = (String) thirdGetter.invoke(source, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] fourthArgs = ReflectionHelper.args(fourthKey);
            Method fourthGetter = ReflectionHelper.findMethod(5536300265365392563L, key);
            String fourthValue;
            try {
                fourthValue = (String) fourthGetter.invoke(source, fourthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return new JBAccountInfoService.JbaOAuthProvider(firstValue, secondValue, thirdValue, fourthValue);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Nullable
    private static String readOptionalString(long transId) {
        try {
            long argKey = transId ^ 0x8d874f87996L;

            try {
                Object[] args = ReflectionHelper.args(argKey);
                Method getter = ReflectionHelper.findMethod(212563881777795267L, transId);
                try {
                    return (String) getter.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                return null;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static void notifyAuthStateChanged(@Nullable JBAccountInfoService.JBAData data, int keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            int[] flags = getState();
            Application application = ApplicationManager.getApplication();
            Object listener = application;
            if (flags == null) {
                if (application == null) {
                    return;
                }
                Object[] busArgs = ReflectionHelper.noArgs();
                Method busGetter = ReflectionHelper.findMethod(-8054382391351114520L, key);
                MessageBus bus;
                try {
                    bus = (MessageBus) busGetter.invoke(application, busArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
            }

            ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @NotNull
    public static ActionContext getAccountSettings(int keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long checkKey = key ^ 0x183272728ebcL;
            long contextKey = key ^ 0x7cc1599f65L;
            int[] flags = getState();

            try {
                Object[] checkArgs = ReflectionHelper.args(checkKey);
                Method check = ReflectionHelper.findMethod(8622871293927615709L, key);
                boolean allowed;
                try {
                    allowed = (Boolean) check.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null && !allowed) {
                    Application application = ApplicationManager.getApplication();
                    Object[] applicationArgs = ReflectionHelper.noArgs();
                    Method applicationCheck = ReflectionHelper.findMethod(8569611365120764300L, key);
                    try {
                        allowed = (Boolean) applicationCheck.invoke(application, applicationArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (!allowed) {
                    throw new IllegalStateException(decodeString(1355657010 + (char) -8037, 1355788080 - (char) -7161, (int) key));
                }
            } catch (IllegalStateException e) {
                throw unwrapState(e);
            }

            Object[] contextArgs = ReflectionHelper.args(contextKey);
            Method contextGetter = ReflectionHelper.findMethod(8359497315384563356L, key);
            ActionContext context;
            try {
                context = (ActionContext) contextGetter.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (keyHigh > 0 && context == null) {
                Object[] reportArgs = ReflectionHelper.args(11);
                Method reporter = ReflectionHelper.findMethod(8569549897869104788L, key);
                try {
                    reporter.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return context;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static void checkIdentifier(@NotNull String s, long key) {
        try {
            int[] flags = getState();
            if (flags == null && s == null) {
                Object[] reportArgs = ReflectionHelper.args(12);
                Method reporter = ReflectionHelper.findMethod(-5588089516341472758L, key);
                try {
                    reporter.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            char[] chars = s.toCharArray();
            int length = chars.length;
            int index = 0;
            while (index < length) {
                char c = chars[index];
                if (key >= 0L && flags == null) {
                    if (c == '_' || Character.isLetterOrDigit(c)) {
                        index++;
                    } else {
                        throw new IllegalArgumentException(decodeString(-959039190 - -4648, 959039190 - 635, (int) key) + s);
                    }
                }
                if (flags != null) {
                    break;
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static JBAccountInfoService.JbaLicense toLicense(AbstractLicensedAsset asset) {
        try {
            long key = 50639885942554L;
            Object[] args = ReflectionHelper.args(asset, key ^ 0x435a1c103aa5L);
            Method reader = ReflectionHelper.findMethod(-4899798722902417933L, key);
            try {
                return (JBAccountInfoService.JbaLicense) reader.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static void throwFormattedError(int index) {
        long key = 47389481652721L;
        int[] flags = getState();
        String format;
        switch (index) {
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                format = decodeString(1187494200 - 3445, -1187494200 - -9624, (int) key);
                break;
            default:
                format = decodeString(1187494200 - 3446, 1187494200 + 2126, (int) key);
                break;
        }

        int size = index;
        if (flags == null) {
            switch (index) {
                case 3:
                case 5:
                case 7:
                case 8:
                case 9:
                case 11:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }

        Object[] formatArgs = new Object[size];
        if (flags == null) {
            switch (index) {
                case 1:
                case 2:
                case 4:
                case 6:
                    formatArgs[0] = decodeString(1187494200 - 3447, -1187494200 - -5915, (int) key);
                    break;
                case 3:
                case 5:
                case 7:
                case 8:
                case 9:
                case 11:
                    formatArgs[0] = decodeString(1187494200 - 3434, -1187494200 - -13656, (int) key);
                    break;
                case 10:
                    formatArgs[0] = decodeString(1187494200 - 3433, 1187494200 + 14327, (int) key);
                    break;
                case 12:
                    formatArgs[0] = decodeString(1187494200 - 3436, -1187494200 - -7313, (int) key);
                    break;
                default:
                    formatArgs[0] = decodeString(1187494200 - 3448, 1187494200 + 8469, (int) key);
                    break;
            }
        }

        // With the state set, each case falls through to the following ones.
        switch (index) {
            default:
                formatArgs[1] = decodeString(1187494200 - 3435, -1187494200 - -9875, (int) key);
                if (flags == null) {
                    break;
                }
            case 3:
                formatArgs[1] = decodeString(1187494200 - 3438, 1187494200 - 14351, (int) key);
                if (flags == null) {
                    break;
                }
            case 5:
                formatArgs[1] = decodeString(1187494200 - 3437, 1187494200 + 10345, (int) key);
                if (flags == null) {
                    break;
                }
            case 7:
            case 8:
            case 9:
                formatArgs[1] = decodeString(1187494200 - 3440, 1187494200 + 508, (int) key);
                if (flags == null) {
                    break;
                }
            case 11:
                formatArgs[1] = decodeString(1187494200 - 3439, 1187494200 - 13092, (int) key);
        }

        switch (index) {
            default:
                formatArgs[2] = decodeString(1187494200 - 3426, 1187494200 - 14623, (int) key);
                if (flags == null) {
                    break;
                }
            case 1:
                formatArgs[2] = decodeString(1187494200 - 3425, -1187494200 - 14050, (int) key);
                if (flags == null) {
                    break;
                }
            case 2:
                formatArgs[2] = decodeString(1187494200 - 3428, 1187494200 + 11761, (int) key);
                if (flags == null) {
                    break;
                }
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                if (flags == null) {
                    break;
                }
            case 4:
                formatArgs[2] = decodeString(1187494200 - 3427, -1187494200 - -196, (int) key);
                if (flags == null) {
                    break;
                }
            case 6:
                formatArgs[2] = decodeString(1187494200 - 3430, 1187494200 + 881, (int) key);
                if (flags == null) {
                    break;
                }
            case 10:
                formatArgs[2] = decodeString(1187494200 - 3429, 1187494200 + 3478, (int) key);
                if (flags == null) {
                    break;
                }
            case 12:
                formatArgs[2] = decodeString(1187494200 - 3432, 1187494200 + 13055, (int) key);
        }

        String message = String.format(format, formatArgs);
        RuntimeException error;
        switch (index) {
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

    public static void setState(int[] flags) {
        state = flags;
    }

    public static int[] getState() {
        return state;
    }

    private static IllegalStateException unwrapState(IllegalStateException e) {
        return e;
    }

    // Decodes one entry of the string table and caches the result.
    private static String decodeString(int index, int key, int salt) {
        int slot = (index ^ salt ^ 0xfffffa37) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 224;
                    break;
                case 1:
                    shift = 82;
                    break;
                case 2:
                    shift = 36;
                    break;
                case 3:
                    shift = 165;
                    break;
                case 4:
                    shift = 245;
                    break;
                case 5:
                    shift = 46;
                    break;
                case 6:
                    shift = 183;
                    break;
                case 7:
                    shift = 227;
                    break;
                case 8:
                    shift = 94;
                    break;
                case 9:
                    shift = 84;
                    break;
                case 10:
                    shift = 28;
                    break;
                case 11:
                    shift = 169;
                    break;
                case 12:
                    shift = 56;
                    break;
                case 13:
                    shift = 168;
                    break;
                case 14:
                    shift = 111;
                    break;
                case 15:
                    shift = 2;
                    break;
                case 16:
                    shift = 63;
                    break;
                case 17:
                    shift = 213;
                    break;
                case 18:
                    shift = 80;
                    break;
                case 19:
                    shift = 138;
                    break;
                case 20:
                    shift = 132;
                    break;
                case 21:
                    shift = 108;
                    break;
                case 22:
                    shift = 120;
                    break;
                case 23:
                    shift = 198;
                    break;
                case 24:
                    shift = 31;
                    break;
                case 25:
                    shift = 123;
                    break;
                case 26:
                    shift = 113;
                    break;
                case 27:
                    shift = 152;
                    break;
                case 28:
                    shift = 203;
                    break;
                case 29:
                    shift = 252;
                    break;
                case 30:
                    shift = 117;
                    break;
                case 31:
                    shift = 135;
                    break;
                case 32:
                    shift = 248;
                    break;
                case 33:
                    shift = 88;
                    break;
                case 34:
                    shift = 79;
                    break;
                case 35:
                    shift = 129;
                    break;
                case 36:
                    shift = 99;
                    break;
                case 37:
                    shift = 167;
                    break;
                case 38:
                    shift = 6;
                    break;
                case 39:
                    shift = 109;
                    break;
                case 40:
                    shift = 223;
                    break;
                case 41:
                    shift = 214;
                    break;
                case 42:
                    shift = 100;
                    break;
                case 43:
                    shift = 44;
                    break;
                case 44:
                    shift = 133;
                    break;
                case 45:
                    shift = 13;
                    break;
                case 46:
                    shift = 5;
                    break;
                case 47:
                    shift = 209;
                    break;
                case 48:
                    shift = 61;
                    break;
                case 49:
                    shift = 151;
                    break;
                case 50:
                    shift = 4;
                    break;
                case 51:
                    shift = 128;
                    break;
                case 52:
                    shift = 142;
                    break;
                case 53:
                    shift = 83;
                    break;
                case 54:
                    shift = 98;
                    break;
                case 55:
                    shift = 177;
                    break;
                case 56:
                    shift = 249;
                    break;
                case 57:
                    shift = 229;
                    break;
                case 58:
                    shift = 19;
                    break;
                case 59:
                    shift = 105;
                    break;
                case 60:
                    shift = 235;
                    break;
                case 61:
                    shift = 87;
                    break;
                case 62:
                    shift = 35;
                    break;
                case 63:
                    shift = 228;
                    break;
                case 64:
                    shift = 81;
                    break;
                case 65:
                    shift = 20;
                    break;
                case 66:
                    shift = 59;
                    break;
                case 67:
                    shift = 237;
                    break;
                case 68:
                    shift = 172;
                    break;
                case 69:
                    shift = 157;
                    break;
                case 70:
                    shift = 240;
                    break;
                case 71:
                    shift = 205;
                    break;
                case 72:
                    shift = 72;
                    break;
                case 73:
                    shift = 147;
                    break;
                case 74:
                    shift = 25;
                    break;
                case 75:
                    shift = 219;
                    break;
                case 76:
                    shift = 226;
                    break;
                case 77:
                    shift = 139;
                    break;
                case 78:
                    shift = 8;
                    break;
                case 79:
                    shift = 146;
                    break;
                case 80:
                    shift = 29;
                    break;
                case 81:
                    shift = 37;
                    break;
                case 82:
                    shift = 187;
                    break;
                case 83:
                    shift = 0;
                    break;
                case 84:
                    shift = 215;
                    break;
                case 85:
                    shift = 162;
                    break;
                case 86:
                    shift = 255;
                    break;
                case 87:
                    shift = 58;
                    break;
                case 88:
                    shift = 166;
                    break;
                case 89:
                    shift = 231;
                    break;
                case 90:
                    shift = 21;
                    break;
                case 91:
                    shift = 104;
                    break;
                case 92:
                    shift = 238;
                    break;
                case 93:
                    shift = 159;
                    break;
                case 94:
                    shift = 182;
                    break;
                case 95:
                    shift = 18;
                    break;
                case 96:
                    shift = 137;
                    break;
                case 97:
                    shift = 200;
                    break;
                case 98:
                    shift = 9;
                    break;
                case 99:
                    shift = 3;
                    break;
                case 100:
                    shift = 247;
                    break;
                case 101:
                    shift = 192;
                    break;
                case 102:
                    shift = 124;
                    break;
                case 103:
                    shift = 68;
                    break;
                case 104:
                    shift = 119;
                    break;
                case 105:
                    shift = 154;
                    break;
                case 106:
                    shift = 208;
                    break;
                case 107:
                    shift = 145;
                    break;
                case 108:
                    shift = 103;
                    break;
                case 109:
                    shift = 234;
                    break;
                case 110:
                    shift = 156;
                    break;
                case 111:
                    shift = 97;
                    break;
                case 112:
                    shift = 236;
                    break;
                case 113:
                    shift = 57;
                    break;
                case 114:
                    shift = 60;
                    break;
                case 115:
                    shift = 115;
                    break;
                case 116:
                    shift = 207;
                    break;
                case 117:
                    shift = 141;
                    break;
                case 118:
                    shift = 15;
                    break;
                case 119:
                    shift = 251;
                    break;
                case 120:
                    shift = 143;
                    break;
                case 121:
                    shift = 173;
                    break;
                case 122:
                    shift = 122;
                    break;
                case 123:
                    shift = 85;
                    break;
                case 124:
                    shift = 188;
                    break;
                case 125:
                    shift = 23;
                    break;
                case 126:
                    shift = 191;
                    break;
                case 127:
                    shift = 30;
                    break;
                case 128:
                    shift = 67;
                    break;
                case 129:
                    shift = 10;
                    break;
                case 130:
                    shift = 1;
                    break;
                case 131:
                    shift = 221;
                    break;
                case 132:
                    shift = 95;
                    break;
                case 133:
                    shift = 11;
                    break;
                case 134:
                    shift = 107;
                    break;
                case 135:
                    shift = 171;
                    break;
                case 136:
                    shift = 38;
                    break;
                case 137:
                    shift = 163;
                    break;
                case 138:
                    shift = 26;
                    break;
                case 139:
                    shift = 116;
                    break;
                case 140:
                    shift = 136;
                    break;
                case 141:
                    shift = 160;
                    break;
                case 142:
                    shift = 16;
                    break;
                case 143:
                    shift = 52;
                    break;
                case 144:
                    shift = 210;
                    break;
                case 145:
                    shift = 164;
                    break;
                case 146:
                    shift = 91;
                    break;
                case 147:
                    shift = 189;
                    break;
                case 148:
                    shift = 144;
                    break;
                case 149:
                    shift = 75;
                    break;
                case 150:
                    shift = 90;
                    break;
                case 151:
                    shift = 216;
                    break;
                case 152:
                    shift = 185;
                    break;
                case 153:
                    shift = 175;
                    break;
                case 154:
                    shift = 33;
                    break;
                case 155:
                    shift = 77;
                    break;
                case 156:
                    shift = 24;
                    break;
                case 157:
                    shift = 202;
                    break;
                case 158:
                    shift = 65;
                    break;
                case 159:
                    shift = 194;
                    break;
                case 160:
                    shift = 254;
                    break;
                case 161:
                    shift = 27;
                    break;
                case 162:
                    shift = 118;
                    break;
                case 163:
                    shift = 155;
                    break;
                case 164:
                    shift = 244;
                    break;
                case 165:
                    shift = 22;
                    break;
                case 166:
                    shift = 32;
                    break;
                case 167:
                    shift = 230;
                    break;
                case 168:
                    shift = 62;
                    break;
                case 169:
                    shift = 101;
                    break;
                case 170:
                    shift = 55;
                    break;
                case 171:
                    shift = 181;
                    break;
                case 172:
                    shift = 66;
                    break;
                case 173:
                    shift = 48;
                    break;
                case 174:
                    shift = 39;
                    break;
                case 175:
                    shift = 199;
                    break;
                case 176:
                    shift = 180;
                    break;
                case 177:
                    shift = 110;
                    break;
                case 178:
                    shift = 190;
                    break;
                case 179:
                    shift = 184;
                    break;
                case 180:
                    shift = 12;
                    break;
                case 181:
                    shift = 17;
                    break;
                case 182:
                    shift = 73;
                    break;
                case 183:
                    shift = 41;
                    break;
                case 184:
                    shift = 102;
                    break;
                case 185:
                    shift = 126;
                    break;
                case 186:
                    shift = 134;
                    break;
                case 187:
                    shift = 212;
                    break;
                case 188:
                    shift = 241;
                    break;
                case 189:
                    shift = 148;
                    break;
                case 190:
                    shift = 253;
                    break;
                case 191:
                    shift = 34;
                    break;
                case 192:
                    shift = 114;
                    break;
                case 193:
                    shift = 71;
                    break;
                case 194:
                    shift = 93;
                    break;
                case 195:
                    shift = 179;
                    break;
                case 196:
                    shift = 218;
                    break;
                case 197:
                    shift = 206;
                    break;
                case 198:
                    shift = 201;
                    break;
                case 199:
                    shift = 176;
                    break;
                case 200:
                    shift = 76;
                    break;
                case 201:
                    shift = 170;
                    break;
                case 202:
                    shift = 233;
                    break;
                case 203:
                    shift = 47;
                    break;
                case 204:
                    shift = 106;
                    break;
                case 205:
                    shift = 196;
                    break;
                case 206:
                    shift = 74;
                    break;
                case 207:
                    shift = 51;
                    break;
                case 208:
                    shift = 222;
                    break;
                case 209:
                    shift = 92;
                    break;
                case 210:
                    shift = 225;
                    break;
                case 211:
                    shift = 54;
                    break;
                case 212:
                    shift = 220;
                    break;
                case 213:
                    shift = 204;
                    break;
                case 214:
                    shift = 140;
                    break;
                case 215:
                    shift = 125;
                    break;
                case 216:
                    shift = 127;
                    break;
                case 217:
                    shift = 14;
                    break;
                case 218:
                    shift = 153;
                    break;
                case 219:
                    shift = 45;
                    break;
                case 220:
                    shift = 53;
                    break;
                case 221:
                    shift = 43;
                    break;
                case 222:
                    shift = 7;
                    break;
                case 223:
                    shift = 174;
                    break;
                case 224:
                    shift = 246;
                    break;
                case 225:
                    shift = 130;
                    break;
                case 226:
                    shift = 211;
                    break;
                case 227:
                    shift = 250;
                    break;
                case 228:
                    shift = 86;
                    break;
                case 229:
                    shift = 131;
                    break;
                case 230:
                    shift = 78;
                    break;
                case 231:
                    shift = 42;
                    break;
                case 232:
                    shift = 89;
                    break;
                case 233:
                    shift = 96;
                    break;
                case 234:
                    shift = 64;
                    break;
                case 235:
                    shift = 112;
                    break;
                case 236:
                    shift = 121;
                    break;
                case 237:
                    shift = 195;
                    break;
                case 238:
                    shift = 243;
                    break;
                case 239:
                    shift = 69;
                    break;
                case 240:
                    shift = 158;
                    break;
                case 241:
                    shift = 150;
                    break;
                case 242:
                    shift = 50;
                    break;
                case 243:
                    shift = 242;
                    break;
                case 244:
                    shift = 239;
                    break;
                case 245:
                    shift = 149;
                    break;
                case 246:
                    shift = 193;
                    break;
                case 247:
                    shift = 217;
                    break;
                case 248:
                    shift = 40;
                    break;
                case 249:
                    shift = 49;
                    break;
                case 250:
                    shift = 197;
                    break;
                case 251:
                    shift = 186;
                    break;
                case 252:
                    shift = 178;
                    break;
                case 253:
                    shift = 70;
                    break;
                case 254:
                    shift = 232;
                    break;
                default:
                    shift = 161;
                    break;
            }
            int base = shift;
            int mixed;
            int evenKey = ((mixed = key ^ salt) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
