package com.intellij.license;

import com.intellij.ide.licensing.ProjectContext;
import com.intellij.ide.codewithme.ActionProvider;
import com.intellij.ide.licensing.AbstractLicensedAsset;
import com.intellij.ide.licensing.model.AssetSnapshot;
import com.intellij.ide.licensing.CheckedValue;
import com.intellij.ide.licensing.model.ValueFormatter;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.jetbrains.crypto.ConfigItem;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converts licensing model objects into {@link JBAccountInfoService} data.
 * Most calls go through methods resolved by id via {@link CodeWithMeReflection}.
 */
public final class JbaAccountDataReader {
    private static int controlFlag;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] decoded = new String[23];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        char chunkLength = '\u0006';
        setControlFlag(41);
        int position = -1;
        int xorKey = 77;
        boolean secondBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 122;
                        break;
                    case 1:
                        mask = 27;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 84;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 75;
                        break;
                    default:
                        mask = 102;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = ""
                    .length();
            chunkLength = '\u001e';
            position = -1;
            xorKey = 89;
            secondBlob = true;
        }
        encodedStrings = decoded;
        decodedStrings = new String[23];
    }

    @Nullable
    public static JBAccountInfoService.JBAData readJbaData(@Nullable ActionProvider provider, long key) {
        try {
            long secondValueKey = key ^ 0xd0a2969a60aL;
            long thirdValueKey = key ^ 0x25a9895e25bcL;
            long fourthValueKey = key ^ 0x59113485659aL;
            int flag = getControlFlag();
            if (flag != 0 && provider == null) {
                return null;
            }
            Object[] firstArgs = CodeWithMeReflection.noArgs();
            Method firstMethod = CodeWithMeReflection.findMethod(-581475861054480730L, key);
            String firstValue;
            try {
                firstValue = (String) firstMethod.invoke(provider, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (firstValue == null) {
                return null;
            }
            Object[] secondArgs = CodeWithMeReflection.packArgs(secondValueKey);
            Method secondMethod = CodeWithMeReflection.findMethod(-591382030383968974L, key);
            String secondValue;
            try {
                secondValue = (String) secondMethod.invoke(provider, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = CodeWithMeReflection.packArgs(thirdValueKey);
            Method thirdMethod = CodeWithMeReflection.findMethod(-832079021338949987L, key);
            String thirdValue;
            try {
                thirdValue = (String) thirdMethod.invoke(provider, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fourthArgs = CodeWithMeReflection.packArgs(fourthValueKey);
            Method fourthMethod = CodeWithMeReflection.findMethod(-586773635790544015L, key);
            String fourthValue;
            try {
                fourthValue = (String) fourthMethod.invoke(provider, fourthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBAccountInfoService.JBAData(firstValue, secondValue, thirdValue, fourthValue);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public static JBAccountInfoService.LicenseListResult.LicenseList readLicenseList(@NotNull AssetSnapshot snapshot, long key) {
        try {
            int complement = controlFlagComplement();
            Object result = snapshot;
            if (key > 0L) {
                if (complement == 0 && snapshot == null) {
                    Object[] reportArgs = CodeWithMeReflection.packArgs(0);
                    Method reportMethod = CodeWithMeReflection.findMethod(8230072762742886964L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] args = CodeWithMeReflection.noArgs();
                Method method = CodeWithMeReflection.findMethod(8297875235780676039L, key);
                try {
                    result = method.invoke(snapshot, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List<?> assets = (List<?>) result;
            List<JBAccountInfoService.JbaLicense> licenses =
                    ContainerUtil.map(assets, asset -> toLicense((AbstractLicensedAsset) asset));
            return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public static JBAccountInfoService.JbaLicense readLicense(@NotNull AbstractLicensedAsset asset, int keyHigh, int keyMiddle, char keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long firstValueKey = key ^ 0x7a242a263592L;
            long secondValueKey = key ^ 0x596ff15fc4fbL;
            long kindKey = key ^ 0x3f1b86db64ceL;
            long typeKey = key ^ 0x393d669390d0L;
            int typeKeyHigh = (int) (typeKey >>> 32);
            int typeKeyMiddle = (int) (typeKey << 32 >>> 48);
            int typeKeyLow = (int) (typeKey << 48 >>> 48);
            long packKey = key ^ 0x24982bcc461cL;
            long lastValueKey = key ^ 0x46f385f294d1L;
            long dateKey = key ^ 0x1d601a2c0282L;
            int complement = controlFlagComplement();
            if (complement == 0 && asset == null) {
                Object[] reportArgs = CodeWithMeReflection.packArgs(1);
                Method reportMethod = CodeWithMeReflection.findMethod(3935083568506476191L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] firstArgs = CodeWithMeReflection.packArgs(firstValueKey);
            Method firstMethod = CodeWithMeReflection.findMethod(3994524380779172999L, key);
            String firstValue;
            try {
                firstValue = (String) firstMethod.invoke(asset, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = CodeWithMeReflection.packArgs(secondValueKey);
            Method secondMethod = CodeWithMeReflection.findMethod(3816042907620688447L, key);
            String secondValue;
            try {
                secondValue = (String) secondMethod.invoke(asset, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] kindArgs = CodeWithMeReflection.packArgs(asset, kindKey);
            Method kindMethod = CodeWithMeReflection.findMethod(3935158954471100531L, key);
            JBAccountInfoService.LicenseKind kind;
            try {
                kind = (JBAccountInfoService.LicenseKind) kindMethod.invoke(null, kindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] typeArgs = CodeWithMeReflection.packArgs(asset, typeKeyHigh, typeKeyMiddle, (char) typeKeyLow);
            Method typeMethod = CodeWithMeReflection.findMethod(3935204103926776666L, key);
            JBAccountInfoService.LicenseeType type;
            try {
                type = (JBAccountInfoService.LicenseeType) typeMethod.invoke(null, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] packArgs = CodeWithMeReflection.packArgs(asset, packKey);
            Method packMethod = CodeWithMeReflection.findMethod(3935299528939022940L, key);
            JBAccountInfoService.LicensePack pack;
            try {
                pack = (JBAccountInfoService.LicensePack) packMethod.invoke(null, packArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lastArgs = CodeWithMeReflection.packArgs(lastValueKey);
            Method lastMethod = CodeWithMeReflection.findMethod(3793547183863761020L, key);
            String lastValue;
            try {
                lastValue = (String) lastMethod.invoke(asset, lastArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dateArgs = CodeWithMeReflection.packArgs(dateKey);
            Method dateMethod = CodeWithMeReflection.findMethod(3978622822925810525L, key);
            Date date;
            try {
                date = (Date) dateMethod.invoke(asset, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Instant instant;
            if (complement == 0 && date == null) {
                instant = null;
            } else {
                instant = date.toInstant();
            }
            JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(firstValue, secondValue, kind, type, pack,
                    lastValue, instant);
            int state = complement;
            if (keyLow > '\0') {
                if (state == 0) {
                    return license;
                }
                state = ProjectContext.getState();
            }
            state++;
            ProjectContext.setState(state);
            return license;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicensePack readLicensePack(@NotNull AbstractLicensedAsset asset, long key) {
        try {
            long firstCheckKey = key ^ 0x5c9f7f97ab38L;
            long secondCheckKey = key ^ 0x6c19cc6f063fL;
            int secondCheckHigh = (int) (secondCheckKey >>> 32);
            int secondCheckMiddle = (int) (secondCheckKey << 32 >>> 48);
            int secondCheckLow = (int) (secondCheckKey << 48 >>> 48);
            long thirdCheckKey = key ^ 0x4f0b508dccdeL;
            int flag = getControlFlag();
            if (flag != 0 && asset == null) {
                Object[] reportArgs = CodeWithMeReflection.packArgs(2);
                Method reportMethod = CodeWithMeReflection.findMethod(8106511422294478979L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] firstArgs = CodeWithMeReflection.packArgs(firstCheckKey);
            Method firstMethod = CodeWithMeReflection.findMethod(8106863056018351558L, key);
            boolean matches;
            try {
                matches = (Boolean) firstMethod.invoke(asset, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBAccountInfoService.LicensePack pack;
            if (key >= 0L && flag != 0 && matches) {
                pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            } else {
                if (key >= 0L && flag != 0) {
                    Object[] secondArgs = CodeWithMeReflection.packArgs(secondCheckHigh, secondCheckMiddle, (char) secondCheckLow);
                    Method secondMethod = CodeWithMeReflection.findMethod(8106937340130803067L, key);
                    try {
                        matches = (Boolean) secondMethod.invoke(asset, secondArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (flag != 0 && matches) {
                    pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
                } else {
                    if (flag != 0) {
                        Object[] thirdArgs = CodeWithMeReflection.packArgs(thirdCheckKey);
                        Method thirdMethod = CodeWithMeReflection.findMethod(8106997056935202109L, key);
                        try {
                            matches = (Boolean) thirdMethod.invoke(asset, thirdArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (matches && (key <= 0L || flag != 0)) {
                        pack = JBAccountInfoService.LicensePack.STUDENT;
                    } else {
                        pack = JBAccountInfoService.LicensePack.NONE;
                    }
                }
            }
            if (key > 0L && pack == null) {
                Object[] reportArgs = CodeWithMeReflection.packArgs(3);
                Method reportMethod = CodeWithMeReflection.findMethod(8106511422294478979L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return pack;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicenseeType readLicenseeType(@NotNull AbstractLicensedAsset asset, int keyHigh, int keyMiddle, char keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long firstCheckKey = key ^ 0x3043a4b3783eL;
            long secondCheckKey = key ^ 0x4d34a48b6a38L;
            int secondCheckHigh = (int) (secondCheckKey >>> 32);
            int secondCheckMiddle = (int) (secondCheckKey << 32 >>> 48);
            int secondCheckLow = (int) (secondCheckKey << 48 >>> 48);
            long thirdCheckKey = key ^ 0x43777317e533L;
            long fourthCheckKey = key ^ 0x28b5b5c4f9a5L;
            long fifthCheckKey = key ^ 0x478c257f492L;
            int complement = controlFlagComplement();
            if (complement == 0 && asset == null) {
                Object[] reportArgs = CodeWithMeReflection.packArgs(4);
                Method reportMethod = CodeWithMeReflection.findMethod(-6463790723339811249L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBAccountInfoService.LicenseeType type;
            decide:
            {
                Object[] firstArgs = CodeWithMeReflection.packArgs(firstCheckKey);
                Method firstMethod = CodeWithMeReflection.findMethod(-6466592734342665609L, key);
                boolean matches;
                try {
                    matches = (Boolean) firstMethod.invoke(asset, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (keyLow > '\0' && complement == 0) {
                    if (matches) {
                        type = JBAccountInfoService.LicenseeType.COMPANY;
                        break decide;
                    }
                    Object[] secondArgs = CodeWithMeReflection.packArgs(secondCheckHigh, secondCheckMiddle, (char) secondCheckLow);
                    Method secondMethod = CodeWithMeReflection.findMethod(-6466497638651300697L, key);
                    try {
                        matches = (Boolean) secondMethod.invoke(asset, secondArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (keyLow > '\0' && complement == 0 && !matches) {
                    Object[] thirdArgs = CodeWithMeReflection.packArgs(thirdCheckKey);
                    Method thirdMethod = CodeWithMeReflection.findMethod(-6466430925569957306L, key);
                    try {
                        matches = (Boolean) thirdMethod.invoke(asset, thirdArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (keyLow >= '\0' && complement == 0) {
                    if (matches) {
                        type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
                        break decide;
                    }
                    Object[] fourthArgs = CodeWithMeReflection.packArgs(fourthCheckKey);
                    Method fourthMethod = CodeWithMeReflection.findMethod(-6466331544476968122L, key);
                    try {
                        matches = (Boolean) fourthMethod.invoke(asset, fourthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (complement == 0) {
                    if (matches) {
                        type = JBAccountInfoService.LicenseeType.STUDENT;
                        break decide;
                    }
                    Object[] fifthArgs = CodeWithMeReflection.packArgs(fifthCheckKey);
                    Method fifthMethod = CodeWithMeReflection.findMethod(-6466322304775370405L, key);
                    try {
                        matches = (Boolean) fifthMethod.invoke(asset, fifthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (matches) {
                    type = JBAccountInfoService.LicenseeType.CLASSROOM;
                    if (keyMiddle <= 0 || complement == 0) {
                        break decide;
                    }
                }
                type = JBAccountInfoService.LicenseeType.UNKNOWN;
            }
            if (keyHigh >= 0 && type == null) {
                Object[] reportArgs = CodeWithMeReflection.packArgs(5);
                Method reportMethod = CodeWithMeReflection.findMethod(-6463790723339811249L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return type;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicenseKind readLicenseKind(@NotNull AbstractLicensedAsset asset, long key) {
        try {
            long valueKey = key ^ 0x3a15b52b23caL;
            int valueKeyHigh = (int) (valueKey >>> 32);
            int valueKeyMiddle = (int) (valueKey << 32 >>> 48);
            int valueKeyLow = (int) (valueKey << 48 >>> 48);
            long textKey = key ^ 0x85d45a1ae8L;
            int complement = controlFlagComplement();
            if (complement == 0 && asset == null) {
                Object[] reportArgs = CodeWithMeReflection.packArgs(6);
                Method reportMethod = CodeWithMeReflection.findMethod(5931811027494990417L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text;
            if (complement == 0 && !(asset instanceof CheckedValue)) {
                text = "";
            } else {
                CheckedValue checkedValue = (CheckedValue) asset;
                Object[] valueArgs = CodeWithMeReflection.packArgs(valueKeyHigh, valueKeyMiddle, (char) valueKeyLow);
                Method valueMethod = CodeWithMeReflection.findMethod(5804587221252287088L, key);
                Object value;
                try {
                    value = valueMethod.invoke(checkedValue, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] textArgs = CodeWithMeReflection.packArgs(textKey, new ValueFormatter());
                Method textMethod = CodeWithMeReflection.findMethod(5804717129213804394L, key);
                Object formatted;
                try {
                    formatted = textMethod.invoke(value, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                text = String.valueOf(formatted);
            }
            boolean startsWith = text.startsWith(decodeString(-1850708400 - -(char) -25176, 1850708400 - (char) -21750,
                    (int) key));
            if (key > 0L && complement == 0) {
                if (startsWith) {
                    JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.TRIAL;
                    if (kind == null) {
                        Object[] reportArgs = CodeWithMeReflection.packArgs(7);
                        Method reportMethod = CodeWithMeReflection.findMethod(5931811027494990417L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return kind;
                }
                startsWith = text.startsWith(decodeString(-1850708400 - -(char) -25175, -1850708400 - -(char) -25620, (int) key));
            }
            if (startsWith) {
                JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.FREE;
                if (kind == null) {
                    Object[] reportArgs = CodeWithMeReflection.packArgs(8);
                    Method reportMethod = CodeWithMeReflection.findMethod(5931811027494990417L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return kind;
            }
            JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.STANDARD;
            if (key >= 0L && kind == null) {
                Object[] reportArgs = CodeWithMeReflection.packArgs(9);
                Method reportMethod = CodeWithMeReflection.findMethod(5931811027494990417L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return kind;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public static JBAccountInfoService.JbaServiceConfiguration readServiceConfiguration(long key) throws IOException {
        try {
            long firstValueKey = key ^ 0x5e02a647194dL;
            int firstValueHigh = (int) (firstValueKey >>> 32);
            int firstValueMiddle = (int) (firstValueKey << 32 >>> 48);
            int firstValueLow = (int) (firstValueKey << 48 >>> 48);
            long secondValueKey = key ^ 0x32ac3405814L;
            long thirdValueKey = key ^ 0x58dc4b599127L;
            long sourceKey = key ^ 0x179362c5987L;
            int sourceKeyHigh = (int) (sourceKey >>> 32);
            int sourceKeyMiddle = (int) (sourceKey << 32 >>> 48);
            int sourceKeyLow = (int) (sourceKey << 48 >>> 48);
            long providersKey = key ^ 0x7b99989ee67aL;
            Object[] firstArgs = CodeWithMeReflection.packArgs(firstValueHigh, firstValueMiddle, (char) firstValueLow);
            Method firstMethod = CodeWithMeReflection.findMethod(-4505352380509934377L, key);
            String firstValue;
            try {
                firstValue = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = CodeWithMeReflection.packArgs(secondValueKey);
            Method secondMethod = CodeWithMeReflection.findMethod(-4560856667983778569L, key);
            String secondValue;
            try {
                secondValue = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = CodeWithMeReflection.packArgs(thirdValueKey);
            Method thirdMethod = CodeWithMeReflection.findMethod(-4520091825758206814L, key);
            String thirdValue;
            try {
                thirdValue = (String) thirdMethod.invoke(null, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = CodeWithMeReflection.packArgs(sourceKeyHigh, sourceKeyMiddle, (char) sourceKeyLow);
            Method sourceMethod = CodeWithMeReflection.findMethod(-4589268373825963466L, key);
            Object source;
            try {
                source = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] providersArgs = CodeWithMeReflection.packArgs(providersKey);
            Method providersMethod = CodeWithMeReflection.findMethod(-4483499629914652748L, key);
            List<?> providerItems;
            try {
                providerItems = (List<?>) providersMethod.invoke(source, providersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List<JBAccountInfoService.JbaOAuthProvider> providers =
                    ContainerUtil.map(providerItems, item -> readOAuthProvider((ConfigItem) item));
            return new JBAccountInfoService.JbaServiceConfiguration(firstValue, secondValue, thirdValue, providers);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    private static JBAccountInfoService.JbaOAuthProvider readOAuthProvider(@NotNull ConfigItem configItem) {
        try {
            long key = 136514251134299L;
            long firstValueKey = key ^ 0x509f0d46c06cL;
            long secondValueKey = key ^ 0x73ccfe29239fL;
            long thirdValueKey = key ^ 0xd5b39126ca0L;
            long fourthValueKey = key ^ 0x26c1847d6ebaL;
            int complement = controlFlagComplement();
            if (complement == 0 && configItem == null) {
                Object[] reportArgs = CodeWithMeReflection.packArgs(10);
                Method reportMethod = CodeWithMeReflection.findMethod(1656608935334262526L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] firstArgs = CodeWithMeReflection.packArgs(firstValueKey);
            Method firstMethod = CodeWithMeReflection.findMethod(1609659047353232980L, key);
            String firstValue;
            try {
                firstValue = (String) firstMethod.invoke(configItem, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = CodeWithMeReflection.packArgs(secondValueKey);
            Method secondMethod = CodeWithMeReflection.findMethod(1639886829731724668L, key);
            String secondValue;
            try {
                secondValue = (String) secondMethod.invoke(configItem, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = CodeWithMeReflection.packArgs(thirdValueKey);
            Method thirdMethod = CodeWithMeReflection.findMethod(1640061903227914645L, key);
            String thirdValue;
            try {
                thirdValue = (String) thirdMethod.invoke(configItem, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fourthArgs = CodeWithMeReflection.packArgs(fourthValueKey);
            Method fourthMethod = CodeWithMeReflection.findMethod(1640087552379765199L, key);
            String fourthValue;
            try {
                fourthValue = (String) fourthMethod.invoke(configItem, fourthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBAccountInfoService.JbaOAuthProvider(firstValue, secondValue, thirdValue, fourthValue);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Nullable
    private static String readStringProperty(long key) {
        try {
            long propertyKey = key ^ 0x7ad2ce9e7605L;
            try {
                Object[] args = CodeWithMeReflection.packArgs(propertyKey);
                Method method = CodeWithMeReflection.findMethod(5795088132843297557L, key);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                return null;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void notifyAuthStateChanged(@Nullable JBAccountInfoService.JBAData data, long key) {
        try {
            int flag = getControlFlag();
            Application application = ApplicationManager.getApplication();
            Object listener = application;
            if (flag != 0) {
                if (application == null) {
                    return;
                }
                Object[] args = CodeWithMeReflection.noArgs();
                Method method = CodeWithMeReflection.findMethod(-3167226269323444803L, key);
                MessageBus bus;
                try {
                    bus = (MessageBus) method.invoke(application, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
            }
            ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public static ProjectContext getPlatformService(long key) {
        try {
            long checkKey = key ^ 0x6a692c5e66bfL;
            long serviceKey = key ^ 0x446545e15a37L;
            Object[] checkArgs = CodeWithMeReflection.packArgs(checkKey);
            Method checkMethod = CodeWithMeReflection.findMethod(3461927790058280072L, key);
            boolean available;
            try {
                available = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!available) {
                throw new IllegalStateException(decodeString(2076279870 + (char) -6243, 2076279870 + (char) -29001, (int) key));
            }
            Object[] serviceArgs = CodeWithMeReflection.packArgs(serviceKey);
            Method serviceMethod = CodeWithMeReflection.findMethod(3504276417156247653L, key);
            ProjectContext context;
            try {
                context = (ProjectContext) serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key >= 0L && context == null) {
                Object[] reportArgs = CodeWithMeReflection.packArgs(11);
                Method reportMethod = CodeWithMeReflection.findMethod(3635376410067341936L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return context;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void validateName(@NotNull long key, @NotNull String name) {
        try {
            int complement = controlFlagComplement();
            if (complement == 0 && name == null) {
                Object[] reportArgs = CodeWithMeReflection.packArgs(12);
                Method reportMethod = CodeWithMeReflection.findMethod(-1363698986604704496L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            char[] chars = name.toCharArray();
            int length = chars.length;
            int index = 0;
            while (index < length) {
                char ch = chars[index];
                if (key >= 0L && complement == 0) {
                    if (ch != '_' && !Character.isLetterOrDigit(ch)) {
                        throw new IllegalArgumentException(decodeString(872008710 - 5964, 872008710 + 1824, (int) key) + name);
                    }
                    index++;
                }
                if (complement != 0) {
                    break;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static JBAccountInfoService.JbaLicense toLicense(AbstractLicensedAsset asset) {
        try {
            long key = 83087224476910L;
            long licenseKey = key ^ 0x7b1d57ea21d4L;
            Object[] args = CodeWithMeReflection.packArgs(asset, (int) (licenseKey >>> 32), (int) (licenseKey << 32 >>> 48),
                    (char) (int) (licenseKey << 48 >>> 48));
            Method method = CodeWithMeReflection.findMethod(1677573668234273404L, key);
            try {
                return (JBAccountInfoService.JbaLicense) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void throwForCode(int code) {
        long key = 33654464645230L;
        int flag = getControlFlag();
        String format;
        switch (code) {
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                format = decodeString(-899009130 + -(char) -7377, 899140200 - (char) -3900, (int) key);
                break;
            default:
                format = decodeString(-899009130 + -(char) -7376, 899009130 + (char) -17092, (int) key);
                break;
        }
        int size;
        if (flag == 0) {
            size = code;
        } else {
            switch (code) {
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
        Object[] args = new Object[size];
        if (flag != 0) {
            switch (code) {
                case 1:
                case 2:
                case 4:
                case 6:
                    args[0] = decodeString(-899009130 + -(char) -7375, -899140200 - -(char) -13607, (int) key);
                    break;
                case 3:
                case 5:
                case 7:
                case 8:
                case 9:
                case 11:
                    args[0] = decodeString(-899009130 + -(char) -7380, -899009130 + -(char) -12511, (int) key);
                    break;
                case 10:
                    args[0] = decodeString(-899009130 + -(char) -7381, -899140200 - -(char) -11232, (int) key);
                    break;
                case 12:
                    args[0] = decodeString(-899009130 + -(char) -7378, 899009130 + (char) -18996, (int) key);
                    break;
                default:
                    args[0] = decodeString(-899009130 + -(char) -7374, 899009130 + (char) -13121, (int) key);
                    break;
            }
        }
        // Without the flag every case falls through to the next one.
        switch (code) {
            default:
                args[1] = decodeString(-899009130 + -(char) -7379, 899009130 + (char) -15771, (int) key);
                if (flag != 0) {
                    break;
                }
            case 3:
                args[1] = decodeString(-899009130 + -(char) -7384, 899009130 + (char) -16473, (int) key);
                if (flag != 0) {
                    break;
                }
            case 5:
                args[1] = decodeString(-899009130 + -(char) -7385, -899009130 + -(char) -18097, (int) key);
                if (flag != 0) {
                    break;
                }
            case 7:
            case 8:
            case 9:
                args[1] = decodeString(-899009130 + -(char) -7382, -899140200 - -(char) -10731, (int) key);
                if (flag != 0) {
                    break;
                }
            case 11:
                args[1] = decodeString(-899009130 + -(char) -7383, -899140200 - -(char) -7409, (int) key);
        }
        switch (code) {
            default:
                args[2] = decodeString(-899009130 + -(char) -7388, -899140200 - -(char) -5545, (int) key);
                if (flag != 0) {
                    break;
                }
            case 1:
                args[2] = decodeString(-899009130 + -(char) -7389, 899009130 + (char) -17547, (int) key);
                if (flag != 0) {
                    break;
                }
            case 2:
                args[2] = decodeString(-899009130 + -(char) -7386, -899140200 - -(char) -1677, (int) key);
                if (flag != 0) {
                    break;
                }
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                if (flag != 0) {
                    break;
                }
            case 4:
                args[2] = decodeString(-899009130 + -(char) -7387, 899009130 + (char) -18941, (int) key);
                if (flag != 0) {
                    break;
                }
            case 6:
                args[2] = decodeString(-899009130 + -(char) -7392, 899009130 + (char) -2963, (int) key);
                if (flag != 0) {
                    break;
                }
            case 10:
                args[2] = decodeString(-899009130 + -(char) -7393, -899009130 + -(char) -16451, (int) key);
                if (flag != 0) {
                    break;
                }
            case 12:
                args[2] = decodeString(-899009130 + -(char) -7390, 899009130 + (char) -4924, (int) key);
        }
        String message = String.format(format, args);
        RuntimeException exception;
        switch (code) {
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    public static void setControlFlag(int controlFlag) {
        JbaAccountDataReader.controlFlag = controlFlag;
    }

    public static int getControlFlag() {
        return controlFlag;
    }

    public static int controlFlagComplement() {
        int flag = getControlFlag();
        if (flag == 0) {
            return 122;
        }
        return 0;
    }

    private static String decodeString(int id, int seed, int key) {
        int index = (id ^ key ^ 0x5a0c) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 239; break;
                case 1: shift = 249; break;
                case 2: shift = 38; break;
                case 3: shift = 112; break;
                case 4: shift = 81; break;
                case 5: shift = 151; break;
                case 6: shift = 214; break;
                case 7: shift = 23; break;
                case 8: shift = 71; break;
                case 9: shift = 29; break;
                case 10: shift = 62; break;
                case 11: shift = 77; break;
                case 12: shift = 74; break;
                case 13: shift = 197; break;
                case 14: shift = 76; break;
                case 15: shift = 185; break;
                case 16: shift = 231; break;
                case 17: shift = 190; break;
                case 18: shift = 163; break;
                case 19: shift = 235; break;
                case 20: shift = 42; break;
                case 21: shift = 40; break;
                case 22: shift = 184; break;
                case 23: shift = 24; break;
                case 24: shift = 202; break;
                case 25: shift = 64; break;
                case 26: shift = 99; break;
                case 27: shift = 119; break;
                case 28: shift = 158; break;
                case 29: shift = 178; break;
                case 30: shift = 57; break;
                case 31: shift = 223; break;
                case 32: shift = 172; break;
                case 33: shift = 222; break;
                case 34: shift = 200; break;
                case 35: shift = 166; break;
                case 36: shift = 11; break;
                case 37: shift = 125; break;
                case 38: shift = 111; break;
                case 39: shift = 199; break;
                case 40: shift = 22; break;
                case 41: shift = 210; break;
                case 42: shift = 83; break;
                case 43: shift = 217; break;
                case 44: shift = 175; break;
                case 45: shift = 218; break;
                case 46: shift = 174; break;
                case 47: shift = 242; break;
                case 48: shift = 195; break;
                case 49: shift = 183; break;
                case 50: shift = 132; break;
                case 51: shift = 106; break;
                case 52: shift = 1; break;
                case 53: shift = 146; break;
                case 54: shift = 108; break;
                case 55: shift = 92; break;
                case 56: shift = 129; break;
                case 57: shift = 107; break;
                case 58: shift = 127; break;
                case 59: shift = 30; break;
                case 60: shift = 134; break;
                case 61: shift = 169; break;
                case 62: shift = 164; break;
                case 63: shift = 145; break;
                case 64: shift = 209; break;
                case 65: shift = 138; break;
                case 66: shift = 162; break;
                case 67: shift = 51; break;
                case 68: shift = 160; break;
                case 69: shift = 182; break;
                case 70: shift = 90; break;
                case 71: shift = 86; break;
                case 72: shift = 28; break;
                case 73: shift = 207; break;
                case 74: shift = 59; break;
                case 75: shift = 110; break;
                case 76: shift = 105; break;
                case 77: shift = 168; break;
                case 78: shift = 50; break;
                case 79: shift = 32; break;
                case 80: shift = 89; break;
                case 81: shift = 7; break;
                case 82: shift = 88; break;
                case 83: shift = 252; break;
                case 84: shift = 246; break;
                case 85: shift = 159; break;
                case 86: shift = 67; break;
                case 87: shift = 247; break;
                case 88: shift = 98; break;
                case 89: shift = 215; break;
                case 90: shift = 216; break;
                case 91: shift = 79; break;
                case 92: shift = 130; break;
                case 93: shift = 141; break;
                case 94: shift = 156; break;
                case 95: shift = 165; break;
                case 96: shift = 75; break;
                case 97: shift = 102; break;
                case 98: shift = 63; break;
                case 99: shift = 244; break;
                case 100: shift = 189; break;
                case 101: shift = 193; break;
                case 102: shift = 35; break;
                case 103: shift = 34; break;
                case 104: shift = 55; break;
                case 105: shift = 123; break;
                case 106: shift = 176; break;
                case 107: shift = 101; break;
                case 108: shift = 48; break;
                case 109: shift = 114; break;
                case 110: shift = 31; break;
                case 111: shift = 109; break;
                case 112: shift = 53; break;
                case 113: shift = 131; break;
                case 114: shift = 213; break;
                case 115: shift = 161; break;
                case 116: shift = 254; break;
                case 117: shift = 118; break;
                case 118: shift = 14; break;
                case 119: shift = 41; break;
                case 120: shift = 203; break;
                case 121: shift = 155; break;
                case 122: shift = 25; break;
                case 123: shift = 65; break;
                case 124: shift = 36; break;
                case 125: shift = 188; break;
                case 126: shift = 6; break;
                case 127: shift = 229; break;
                case 128: shift = 27; break;
                case 129: shift = 196; break;
                case 130: shift = 72; break;
                case 131: shift = 19; break;
                case 132: shift = 234; break;
                case 133: shift = 181; break;
                case 134: shift = 220; break;
                case 135: shift = 85; break;
                case 136: shift = 212; break;
                case 137: shift = 113; break;
                case 138: shift = 219; break;
                case 139: shift = 103; break;
                case 140: shift = 70; break;
                case 141: shift = 54; break;
                case 142: shift = 46; break;
                case 143: shift = 237; break;
                case 144: shift = 26; break;
                case 145: shift = 97; break;
                case 146: shift = 94; break;
                case 147: shift = 2; break;
                case 148: shift = 49; break;
                case 149: shift = 15; break;
                case 150: shift = 230; break;
                case 151: shift = 149; break;
                case 152: shift = 245; break;
                case 153: shift = 122; break;
                case 154: shift = 52; break;
                case 155: shift = 201; break;
                case 156: shift = 208; break;
                case 157: shift = 248; break;
                case 158: shift = 144; break;
                case 159: shift = 95; break;
                case 160: shift = 43; break;
                case 161: shift = 148; break;
                case 162: shift = 78; break;
                case 163: shift = 187; break;
                case 164: shift = 194; break;
                case 165: shift = 139; break;
                case 166: shift = 33; break;
                case 167: shift = 120; break;
                case 168: shift = 224; break;
                case 169: shift = 128; break;
                case 170: shift = 21; break;
                case 171: shift = 80; break;
                case 172: shift = 154; break;
                case 173: shift = 17; break;
                case 174: shift = 211; break;
                case 175: shift = 170; break;
                case 176: shift = 117; break;
                case 177: shift = 206; break;
                case 178: shift = 137; break;
                case 179: shift = 73; break;
                case 180: shift = 84; break;
                case 181: shift = 96; break;
                case 182: shift = 167; break;
                case 183: shift = 142; break;
                case 184: shift = 198; break;
                case 185: shift = 179; break;
                case 186: shift = 45; break;
                case 187: shift = 225; break;
                case 188: shift = 0; break;
                case 189: shift = 18; break;
                case 190: shift = 104; break;
                case 191: shift = 171; break;
                case 192: shift = 4; break;
                case 193: shift = 153; break;
                case 194: shift = 126; break;
                case 195: shift = 5; break;
                case 196: shift = 140; break;
                case 197: shift = 124; break;
                case 198: shift = 253; break;
                case 199: shift = 150; break;
                case 200: shift = 56; break;
                case 201: shift = 173; break;
                case 202: shift = 61; break;
                case 203: shift = 251; break;
                case 204: shift = 191; break;
                case 205: shift = 238; break;
                case 206: shift = 152; break;
                case 207: shift = 147; break;
                case 208: shift = 232; break;
                case 209: shift = 233; break;
                case 210: shift = 116; break;
                case 211: shift = 135; break;
                case 212: shift = 192; break;
                case 213: shift = 69; break;
                case 214: shift = 60; break;
                case 215: shift = 9; break;
                case 216: shift = 204; break;
                case 217: shift = 243; break;
                case 218: shift = 82; break;
                case 219: shift = 205; break;
                case 220: shift = 121; break;
                case 221: shift = 133; break;
                case 222: shift = 39; break;
                case 223: shift = 16; break;
                case 224: shift = 87; break;
                case 225: shift = 66; break;
                case 226: shift = 68; break;
                case 227: shift = 100; break;
                case 228: shift = 250; break;
                case 229: shift = 37; break;
                case 230: shift = 186; break;
                case 231: shift = 236; break;
                case 232: shift = 241; break;
                case 233: shift = 93; break;
                case 234: shift = 228; break;
                case 235: shift = 180; break;
                case 236: shift = 157; break;
                case 237: shift = 44; break;
                case 238: shift = 3; break;
                case 239: shift = 115; break;
                case 240: shift = 255; break;
                case 241: shift = 143; break;
                case 242: shift = 10; break;
                case 243: shift = 91; break;
                case 244: shift = 13; break;
                case 245: shift = 240; break;
                case 246: shift = 136; break;
                case 247: shift = 177; break;
                case 248: shift = 20; break;
                case 249: shift = 58; break;
                case 250: shift = 226; break;
                case 251: shift = 12; break;
                case 252: shift = 221; break;
                case 253: shift = 227; break;
                case 254: shift = 47; break;
                default: shift = 8; break;
            }
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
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
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Lets checked exceptions from reflective calls pass through undeclared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
