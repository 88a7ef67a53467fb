package com.intellij.ide.consent2;

import com.intellij.BundleBase;
import com.intellij.account.config.ConfigProvider;
import com.intellij.ide.tips.ActionSession;
import com.intellij.ide.reflect.BlankNode;
import com.intellij.ide.reflect.BooleanTag;
import com.intellij.ide.reflect.CountNode;
import com.intellij.ide.reflect.DateNode;
import com.intellij.ide.reflect.KeyHolder;
import com.intellij.ide.reflect.LicenseDetails;
import com.intellij.ide.tips.reflect.ReflectionHelper;
import com.intellij.ide.reflect.ReflectiveTemplate;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReflectiveTextResolver implements TipsHandler {
    @NotNull
    private final TipsSource source;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    public ReflectiveTextResolver(@NotNull TipsSource tipsSource, long key) {
        this.source = tipsSource;
    }

    @Override
    @NlsSafe
    @NotNull
    public String invokeStringGetter(@NotNull ActionSession actionSession, long key) {
        try {
            Object result = actionSession;
            if (key >= 0L) {
                Object target = ReflectionHelper.resolveField(-5615622753349154909L, key).get(this);
                Object[] args = ReflectionHelper.packArgs(actionSession);
                Method method = ReflectionHelper.resolveMethod(-5492169439135286878L, key);
                try {
                    result = method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (String) result;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    @Nullable
    public String invokeNullableString(@NotNull long key, @NotNull ActionSession actionSession) {
        try {
            long argKey = key ^ 0x31c2c7b35db1L;
            Object target = ReflectionHelper.resolveField(3468108894177740179L, key).get(this);
            Object[] args = ReflectionHelper.packArgs(argKey, actionSession);
            Method method = ReflectionHelper.resolveMethod(3468160134928453160L, key);
            try {
                return (String) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    @NlsSafe
    @Nullable
    public String getDisplayText(@NotNull long key, @NotNull ConfigProvider configProvider) {
        try {
            long argKey = key ^ 0x4c5f3f10dc7eL;
            Object[] args = ReflectionHelper.packArgs(argKey);
            Method method = ReflectionHelper.resolveMethod(-6548824928929853902L, key);
            try {
                return (String) method.invoke(configProvider, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static boolean isEnabledFlag(@NotNull ConfigProvider configProvider, long key) {
        try {
            long argKey = key ^ 0x23d936bb0c73L;
            int high = (int) (argKey >>> 32);
            int mid = (int) (argKey << 32 >>> 56);
            int low = (int) (argKey << 40 >>> 40);
            Object[] args = ReflectionHelper.packArgs(high, (byte) mid, low);
            Method method = ReflectionHelper.resolveMethod(7436270389838959505L, key);
            try {
                return (Boolean) method.invoke(configProvider, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static boolean isSpecialFlag(@NotNull ConfigProvider configProvider, long key) {
        try {
            long argKey = key ^ 0x1bcb3564b503L;
            int high = (int) (argKey >>> 32);
            int mid = (int) (argKey << 32 >>> 56);
            int low = (int) (argKey << 40 >>> 40);
            Object[] args = ReflectionHelper.packArgs(high, (byte) mid, low);
            Method method = ReflectionHelper.resolveMethod(-12626573974148349L, key);
            try {
                return (Boolean) method.invoke(configProvider, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static boolean isTextItem(@NotNull ConfigProvider configProvider, long key) {
        try {
            long holderKey = key ^ 0x5c23c0902ff5L;
            long valueKey = key ^ 0x408b9c84bea6L;
            int high = (int) (valueKey >>> 32);
            int mid = (int) (valueKey << 32 >>> 56);
            int low = (int) (valueKey << 40 >>> 40);
            int state = ProductNotifications.getState();
            if (state == 0 && !(configProvider instanceof LicenseDetails)) {
                return false;
            }
            LicenseDetails details = (LicenseDetails) configProvider;
            Object[] holderArgs = ReflectionHelper.packArgs(holderKey);
            Method holderMethod = ReflectionHelper.resolveMethod(-7568524079354752780L, key);
            Object holder;
            try {
                holder = holderMethod.invoke(details, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionHelper.packArgs(new BooleanTag(), high, (byte) mid, low);
            Method valueMethod = ReflectionHelper.resolveMethod(-7568367461551707334L, key);
            Object value;
            try {
                value = valueMethod.invoke(holder, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Boolean.TRUE.equals(value);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    @Nullable
    public String getStatusMessage(@NotNull ConfigProvider configProvider, long key) {
        try {
            long firstKey = key ^ 0x6763b5dbd838L;
            long secondKey = key ^ 0x5b7765c0435cL;
            long messageKey = key ^ 0x1777c2015d38L;
            long thirdKey = key ^ 0x5654a889b165L;
            int phase = ProductNotifications.checkPhase();
            boolean matches;
            Object[] firstArgs = ReflectionHelper.packArgs(configProvider, firstKey);
            Method firstCheck = ReflectionHelper.resolveMethod(2706762908635960633L, key);
            try {
                matches = (Boolean) firstCheck.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean useFirstMessage = false;
            if (key > 0L && phase != 0) {
                if (matches) {
                    useFirstMessage = true;
                } else {
                    Object[] secondArgs = ReflectionHelper.packArgs(configProvider, secondKey);
                    Method secondCheck = ReflectionHelper.resolveMethod(2706834685830443884L, key);
                    try {
                        matches = (Boolean) secondCheck.invoke(null, secondArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (!useFirstMessage && phase != 0) {
                if (matches) {
                    useFirstMessage = true;
                } else {
                    Object[] thirdArgs = ReflectionHelper.packArgs(configProvider, thirdKey);
                    Method thirdCheck = ReflectionHelper.resolveMethod(2706925472983293605L, key);
                    try {
                        matches = (Boolean) thirdCheck.invoke(null, thirdArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (useFirstMessage) {
                Object[] args = ReflectionHelper.packArgs(messageKey,
                        decodeString(-1138211880 - 15146, -1138211880 - -6048, (int) key), new Object[0]);
                Method method = ReflectionHelper.resolveMethod(2861253959245028159L, key);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (matches) {
                Object[] args = ReflectionHelper.packArgs(messageKey,
                        decodeString(-1138211880 - 15145, -1138211880 - -12261, (int) key), new Object[0]);
                Method method = ReflectionHelper.resolveMethod(2861253959245028159L, key);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return null;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Nullable
    private static Date getDateValue(@NotNull ConfigProvider configProvider, long key) {
        try {
            long argKey = key ^ 0x930ad5ddc63L;
            Object[] args = ReflectionHelper.packArgs(argKey);
            Method method = ReflectionHelper.resolveMethod(4397684555331591715L, key);
            try {
                return (Date) method.invoke(configProvider, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Nullable
    private static Date findDate(@NotNull long key, @NotNull ConfigProvider configProvider) {
        try {
            long holderKey = key ^ 0x20b37bc2ba6fL;
            long nameKey = key ^ 0x2699d776c4fL;
            long dateKey = key ^ 0x2b045db1b5fL;
            long valueKey = key ^ 0x3c1b27d62b3cL;
            int high = (int) (valueKey >>> 32);
            int mid = (int) (valueKey << 32 >>> 56);
            int low = (int) (valueKey << 40 >>> 40);
            int state = ProductNotifications.getState();
            Date date = null;
            if (state == 0 && !(configProvider instanceof LicenseDetails)) {
                return date;
            }
            LicenseDetails licenseDetails = (LicenseDetails) configProvider;
            Object[] holderArgs = ReflectionHelper.packArgs(holderKey);
            Method holderMethod = ReflectionHelper.resolveMethod(246941393690510702L, key);
            KeyHolder keyHolder;
            try {
                keyHolder = (KeyHolder) holderMethod.invoke(licenseDetails, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArgs = ReflectionHelper.packArgs(nameKey);
            Method nameMethod = ReflectionHelper.resolveMethod(57676092553895833L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(licenseDetails, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionHelper.packArgs(new DateNode(name, dateKey), high, (byte) mid, low);
            Method valueMethod = ReflectionHelper.resolveMethod(247061861559140000L, key);
            Object value;
            try {
                value = valueMethod.invoke(keyHolder, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            date = (Date) value;
            return date;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    @NlsSafe
    @NotNull
    public String buildLabel(@NotNull int keyHigh, byte keyMid, @NotNull ConfigProvider configProvider, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long holderKey = key ^ 0x62b7b5914649L;
            long partKey = key ^ 0x7e1fe985d71aL;
            int partHigh = (int) (partKey >>> 32);
            int partMid = (int) (partKey << 32 >>> 56);
            int partLow = (int) (partKey << 40 >>> 40);
            long textKey = key ^ 0x68bb915119b3L;
            int textHigh = (int) (textKey >>> 32);
            int textMid = (int) (textKey << 32 >>> 56);
            int textLow = (int) (textKey << 40 >>> 40);
            long formatKey = key ^ 0x7fb71f8985e1L;
            int state = ProductNotifications.getState();
            String text;
            int labelId = 1637981790 - (char) -12822;
            if (keyMid >= 0 && state == 0 && configProvider instanceof LicenseDetails) {
                LicenseDetails details = (LicenseDetails) configProvider;
                Object[] holderArgs = ReflectionHelper.packArgs(holderKey);
                Method holderMethod = ReflectionHelper.resolveMethod(-50931683166209720L, key);
                KeyHolder keyHolder;
                try {
                    keyHolder = (KeyHolder) holderMethod.invoke(details, holderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] firstArgs = ReflectionHelper.packArgs(new ReflectiveTemplate(), partHigh, (byte) partMid, partLow);
                Method firstMethod = ReflectionHelper.resolveMethod(-50666110230166906L, key);
                Object first;
                try {
                    first = firstMethod.invoke(keyHolder, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                String firstText = String.valueOf(first);
                Object[] secondArgs = ReflectionHelper.packArgs(new BlankNode(), partHigh, (byte) partMid, partLow);
                Method secondMethod = ReflectionHelper.resolveMethod(-50666110230166906L, key);
                Object second;
                try {
                    second = secondMethod.invoke(keyHolder, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                String secondText = String.valueOf(second);
                String suffix;
                if (StringUtil.isEmpty(firstText)) {
                    suffix = "";
                } else {
                    suffix = decodeString(1637981790 - (char) -12823, 1637850720 + (char) -6766, (int) key)
                            + firstText;
                }
                text = secondText + suffix;
                if (keyHigh < 0) {
                    labelId = 0;
                }
            } else {
                int textFirst = keyMid < 0 ? state : textHigh;
                Object[] textArgs = ReflectionHelper.packArgs(textFirst, (byte) textMid, textLow);
                Method textMethod = ReflectionHelper.resolveMethod(-39398737986348605L, key);
                try {
                    text = (String) textMethod.invoke(configProvider, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String label = decodeString(labelId, -1637981790 - -(char) -13164, (int) key);
            if (keyLow < 0) {
                return label;
            }
            if (state != 0) {
                Object[] args = ReflectionHelper.packArgs(1);
                Method method = ReflectionHelper.resolveMethod(-182683592244617099L, key);
                try {
                    method.invoke(null, args);
                    return label;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = ReflectionHelper.packArgs(formatKey, label, new Object[]{text});
            Method method = ReflectionHelper.resolveMethod(-41553223912127514L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    @Nullable
    public String formatWithMnemonic(@NotNull ConfigProvider configProvider, @NotNull long key, @NotNull ActionSession actionSession) {
        try {
            long checkKey = key ^ 0x7ae2b0bf8c73L;
            long ownerKey = key ^ 0x1c619924640aL;
            long managerKey = key ^ 0x7b0cf151434L;
            long textKey = key ^ 0x13d63bf9ed0cL;
            long messageKey = key ^ 0x36e2177e9217L;
            Object checked = actionSession;
            if (key >= 0L) {
                Object[] args = ReflectionHelper.packArgs(configProvider, checkKey);
                Method method = ReflectionHelper.resolveMethod(-1531300443985085373L, key);
                try {
                    checked = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if ((Boolean) checked) {
                Object[] ownerArgs = ReflectionHelper.packArgs(ownerKey);
                Method ownerMethod = ReflectionHelper.resolveMethod(-1664840945258303060L, key);
                Object owner;
                try {
                    owner = ownerMethod.invoke(null, ownerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] managerArgs = ReflectionHelper.packArgs(managerKey);
                Method managerMethod = ReflectionHelper.resolveMethod(-1692081440037071174L, key);
                Object manager;
                try {
                    manager = managerMethod.invoke(owner, managerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] textArgs = ReflectionHelper.packArgs(actionSession, textKey, false);
                Method textMethod = ReflectionHelper.resolveMethod(-1506108329329816702L, key);
                String text;
                try {
                    text = (String) textMethod.invoke(manager, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] messageArgs = ReflectionHelper.packArgs(messageKey,
                        decodeString(1767347880 + 12510, 1767347880 + 63, (int) key),
                        new Object[]{BundleBase.replaceMnemonicAmpersand(text)});
                Method messageMethod = ReflectionHelper.resolveMethod(-1686010074435873776L, key);
                try {
                    return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return null;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    @NlsSafe
    @Nullable
    public String getDescription(@NotNull long key, @NotNull ConfigProvider configProvider) {
        try {
            long holderKey = key ^ 0x4a4881032e4fL;
            long countKey = key ^ 0x56e0dd17bf1cL;
            int high = (int) (countKey >>> 32);
            int mid = (int) (countKey << 32 >>> 56);
            int low = (int) (countKey << 40 >>> 40);
            long formatKey = key ^ 0x57482b1bede7L;
            int phase = ProductNotifications.checkPhase();
            String description;
            if (phase != 0 && !(configProvider instanceof LicenseDetails)) {
                description = null;
            } else {
                LicenseDetails details = (LicenseDetails) configProvider;
                Object[] holderArgs = ReflectionHelper.packArgs(holderKey);
                Method holderMethod = ReflectionHelper.resolveMethod(-7544333014264524466L, key);
                KeyHolder keyHolder;
                try {
                    keyHolder = (KeyHolder) holderMethod.invoke(details, holderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] countArgs = ReflectionHelper.packArgs(new CountNode(), high, (byte) mid, low);
                Method countMethod = ReflectionHelper.resolveMethod(-7544136788289852800L, key);
                Object count;
                try {
                    count = countMethod.invoke(keyHolder, countArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (phase != 0 && count == null) {
                    description = null;
                } else {
                    description = count.toString();
                }
                if (key > 0L && phase == 0) {
                    description = null;
                }
            }
            String format = description;
            int argCount = phase;
            if (key > 0L) {
                if (phase != 0) {
                    if (format == null) {
                        return null;
                    }
                    format = decodeString(1429449420 - (char) -3499, -1429449420 - -(char) -18053, (int) key);
                }
                argCount = 1;
            }
            Object[] formatArgs = new Object[argCount];
            formatArgs[0] = description;
            Object[] args = ReflectionHelper.packArgs(formatKey, format, formatArgs);
            Method method = ReflectionHelper.resolveMethod(-7536079707458999328L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    @NlsSafe
    @Nullable
    public String formatDateRange(@NotNull long key, @NotNull ConfigProvider configProvider) {
        try {
            long startKey = key ^ 0x5032bbc94bfeL;
            long endKey = key ^ 0x61172e20766eL;
            long messageKey = key ^ 0x5ca4fffa0fa9L;
            int state = ProductNotifications.getState();
            Object[] startArgs = ReflectionHelper.packArgs(configProvider, startKey);
            Method startMethod = ReflectionHelper.resolveMethod(8592490617602408727L, key);
            Date start;
            try {
                start = (Date) startMethod.invoke(null, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] endArgs = ReflectionHelper.packArgs(endKey, configProvider);
            Method endMethod = ReflectionHelper.resolveMethod(8575222452975670790L, key);
            Date end;
            try {
                end = (Date) endMethod.invoke(null, endArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current = start;
            if (key > 0L && state == 0) {
                if (current == null) {
                    return null;
                }
                current = end;
            }
            if (state == 0) {
                if (current == null) {
                    return null;
                }
                current = new Date();
            }
            Object[] compareArgs = ReflectionHelper.packArgs(end);
            Method compareMethod = ReflectionHelper.resolveMethod(8489373177295096560L, key);
            Object compared;
            try {
                compared = compareMethod.invoke(current, compareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if ((Boolean) compared) {
                Object[] args = ReflectionHelper.packArgs(messageKey,
                        decodeString(-2116911570 - -(char) -9203, 2116911570 - (char) -13848, (int) key),
                        new Object[]{DateFormatUtil.formatDate(start)});
                Method method = ReflectionHelper.resolveMethod(8441008506919815598L, key);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = ReflectionHelper.packArgs(messageKey,
                    decodeString(-2116911570 - -(char) -9204, -2116911570 - -(char) -22401, (int) key),
                    new Object[]{DateFormatUtil.formatDate(end)});
            Method method = ReflectionHelper.resolveMethod(8441008506919815598L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decodeString(int index, int mask, int key) {
        int slot = (index ^ key ^ 0x2e9e) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] charArray = encodedStrings[slot].toCharArray();
            int offset;
            switch (charArray[0] & 0xff) {
                case 0:
                    offset = 242;
                    break;
                case 1:
                    offset = 95;
                    break;
                case 2:
                    offset = 224;
                    break;
                case 3:
                    offset = 151;
                    break;
                case 4:
                    offset = 175;
                    break;
                case 5:
                    offset = 221;
                    break;
                case 6:
                    offset = 5;
                    break;
                case 7:
                    offset = 203;
                    break;
                case 8:
                    offset = 86;
                    break;
                case 9:
                    offset = 204;
                    break;
                case 10:
                    offset = 139;
                    break;
                case 11:
                    offset = 245;
                    break;
                case 12:
                    offset = 38;
                    break;
                case 13:
                    offset = 202;
                    break;
                case 14:
                    offset = 119;
                    break;
                case 15:
                    offset = 190;
                    break;
                case 16:
                    offset = 193;
                    break;
                case 17:
                    offset = 208;
                    break;
                case 18:
                    offset = 125;
                    break;
                case 19:
                    offset = 251;
                    break;
                case 20:
                    offset = 1;
                    break;
                case 21:
                    offset = 80;
                    break;
                case 22:
                    offset = 170;
                    break;
                case 23:
                    offset = 62;
                    break;
                case 24:
                    offset = 168;
                    break;
                case 25:
                    offset = 98;
                    break;
                case 26:
                    offset = 164;
                    break;
                case 27:
                    offset = 180;
                    break;
                case 28:
                    offset = 210;
                    break;
                case 29:
                    offset = 158;
                    break;
                case 30:
                    offset = 160;
                    break;
                case 31:
                    offset = 66;
                    break;
                case 32:
                    offset = 146;
                    break;
                case 33:
                    offset = 171;
                    break;
                case 34:
                    offset = 186;
                    break;
                case 35:
                    offset = 47;
                    break;
                case 36:
                    offset = 185;
                    break;
                case 37:
                    offset = 36;
                    break;
                case 38:
                    offset = 182;
                    break;
                case 39:
                    offset = 198;
                    break;
                case 40:
                    offset = 7;
                    break;
                case 41:
                    offset = 100;
                    break;
                case 42:
                    offset = 12;
                    break;
                case 43:
                    offset = 6;
                    break;
                case 44:
                    offset = 29;
                    break;
                case 45:
                    offset = 73;
                    break;
                case 46:
                    offset = 4;
                    break;
                case 47:
                    offset = 147;
                    break;
                case 48:
                    offset = 20;
                    break;
                case 49:
                    offset = 71;
                    break;
                case 50:
                    offset = 83;
                    break;
                case 51:
                    offset = 241;
                    break;
                case 52:
                    offset = 248;
                    break;
                case 53:
                    offset = 199;
                    break;
                case 54:
                    offset = 196;
                    break;
                case 55:
                    offset = 74;
                    break;
                case 56:
                    offset = 21;
                    break;
                case 57:
                    offset = 97;
                    break;
                case 58:
                    offset = 8;
                    break;
                case 59:
                    offset = 78;
                    break;
                case 60:
                    offset = 63;
                    break;
                case 61:
                    offset = 154;
                    break;
                case 62:
                    offset = 222;
                    break;
                case 63:
                    offset = 150;
                    break;
                case 64:
                    offset = 188;
                    break;
                case 65:
                    offset = 50;
                    break;
                case 66:
                    offset = 25;
                    break;
                case 67:
                    offset = 187;
                    break;
                case 68:
                    offset = 0;
                    break;
                case 69:
                    offset = 231;
                    break;
                case 70:
                    offset = 191;
                    break;
                case 71:
                    offset = 81;
                    break;
                case 72:
                    offset = 11;
                    break;
                case 73:
                    offset = 142;
                    break;
                case 74:
                    offset = 131;
                    break;
                case 75:
                    offset = 61;
                    break;
                case 76:
                    offset = 143;
                    break;
                case 77:
                    offset = 161;
                    break;
                case 78:
                    offset = 77;
                    break;
                case 79:
                    offset = 110;
                    break;
                case 80:
                    offset = 10;
                    break;
                case 81:
                    offset = 229;
                    break;
                case 82:
                    offset = 134;
                    break;
                case 83:
                    offset = 137;
                    break;
                case 84:
                    offset = 17;
                    break;
                case 85:
                    offset = 85;
                    break;
                case 86:
                    offset = 46;
                    break;
                case 87:
                    offset = 254;
                    break;
                case 88:
                    offset = 247;
                    break;
                case 89:
                    offset = 89;
                    break;
                case 90:
                    offset = 155;
                    break;
                case 91:
                    offset = 116;
                    break;
                case 92:
                    offset = 124;
                    break;
                case 93:
                    offset = 215;
                    break;
                case 94:
                    offset = 227;
                    break;
                case 95:
                    offset = 126;
                    break;
                case 96:
                    offset = 195;
                    break;
                case 97:
                    offset = 115;
                    break;
                case 98:
                    offset = 64;
                    break;
                case 99:
                    offset = 39;
                    break;
                case 100:
                    offset = 108;
                    break;
                case 101:
                    offset = 128;
                    break;
                case 102:
                    offset = 152;
                    break;
                case 103:
                    offset = 174;
                    break;
                case 104:
                    offset = 156;
                    break;
                case 105:
                    offset = 44;
                    break;
                case 106:
                    offset = 253;
                    break;
                case 107:
                    offset = 79;
                    break;
                case 108:
                    offset = 252;
                    break;
                case 109:
                    offset = 52;
                    break;
                case 110:
                    offset = 240;
                    break;
                case 111:
                    offset = 163;
                    break;
                case 112:
                    offset = 246;
                    break;
                case 113:
                    offset = 104;
                    break;
                case 114:
                    offset = 239;
                    break;
                case 115:
                    offset = 94;
                    break;
                case 116:
                    offset = 101;
                    break;
                case 117:
                    offset = 250;
                    break;
                case 118:
                    offset = 197;
                    break;
                case 119:
                    offset = 205;
                    break;
                case 120:
                    offset = 69;
                    break;
                case 121:
                    offset = 51;
                    break;
                case 122:
                    offset = 75;
                    break;
                case 123:
                    offset = 28;
                    break;
                case 124:
                    offset = 183;
                    break;
                case 125:
                    offset = 88;
                    break;
                case 126:
                    offset = 236;
                    break;
                case 127:
                    offset = 82;
                    break;
                case 128:
                    offset = 14;
                    break;
                case 129:
                    offset = 213;
                    break;
                case 130:
                    offset = 112;
                    break;
                case 131:
                    offset = 145;
                    break;
                case 132:
                    offset = 133;
                    break;
                case 133:
                    offset = 166;
                    break;
                case 134:
                    offset = 9;
                    break;
                case 135:
                    offset = 99;
                    break;
                case 136:
                    offset = 41;
                    break;
                case 137:
                    offset = 226;
                    break;
                case 138:
                    offset = 211;
                    break;
                case 139:
                    offset = 27;
                    break;
                case 140:
                    offset = 153;
                    break;
                case 141:
                    offset = 31;
                    break;
                case 142:
                    offset = 67;
                    break;
                case 143:
                    offset = 2;
                    break;
                case 144:
                    offset = 102;
                    break;
                case 145:
                    offset = 22;
                    break;
                case 146:
                    offset = 214;
                    break;
                case 147:
                    offset = 65;
                    break;
                case 148:
                    offset = 56;
                    break;
                case 149:
                    offset = 136;
                    break;
                case 150:
                    offset = 135;
                    break;
                case 151:
                    offset = 212;
                    break;
                case 152:
                    offset = 235;
                    break;
                case 153:
                    offset = 228;
                    break;
                case 154:
                    offset = 165;
                    break;
                case 155:
                    offset = 157;
                    break;
                case 156:
                    offset = 177;
                    break;
                case 157:
                    offset = 34;
                    break;
                case 158:
                    offset = 114;
                    break;
                case 159:
                    offset = 184;
                    break;
                case 160:
                    offset = 148;
                    break;
                case 161:
                    offset = 237;
                    break;
                case 162:
                    offset = 194;
                    break;
                case 163:
                    offset = 40;
                    break;
                case 164:
                    offset = 3;
                    break;
                case 165:
                    offset = 207;
                    break;
                case 166:
                    offset = 107;
                    break;
                case 167:
                    offset = 109;
                    break;
                case 168:
                    offset = 255;
                    break;
                case 169:
                    offset = 91;
                    break;
                case 170:
                    offset = 13;
                    break;
                case 171:
                    offset = 58;
                    break;
                case 172:
                    offset = 206;
                    break;
                case 173:
                    offset = 53;
                    break;
                case 174:
                    offset = 159;
                    break;
                case 175:
                    offset = 219;
                    break;
                case 176:
                    offset = 15;
                    break;
                case 177:
                    offset = 76;
                    break;
                case 178:
                    offset = 26;
                    break;
                case 179:
                    offset = 209;
                    break;
                case 180:
                    offset = 230;
                    break;
                case 181:
                    offset = 42;
                    break;
                case 182:
                    offset = 244;
                    break;
                case 183:
                    offset = 24;
                    break;
                case 184:
                    offset = 181;
                    break;
                case 185:
                    offset = 218;
                    break;
                case 186:
                    offset = 217;
                    break;
                case 187:
                    offset = 93;
                    break;
                case 188:
                    offset = 249;
                    break;
                case 189:
                    offset = 106;
                    break;
                case 190:
                    offset = 234;
                    break;
                case 191:
                    offset = 111;
                    break;
                case 192:
                    offset = 129;
                    break;
                case 193:
                    offset = 32;
                    break;
                case 194:
                    offset = 72;
                    break;
                case 195:
                    offset = 54;
                    break;
                case 196:
                    offset = 169;
                    break;
                case 197:
                    offset = 49;
                    break;
                case 198:
                    offset = 162;
                    break;
                case 199:
                    offset = 140;
                    break;
                case 200:
                    offset = 96;
                    break;
                case 201:
                    offset = 68;
                    break;
                case 202:
                    offset = 55;
                    break;
                case 203:
                    offset = 16;
                    break;
                case 204:
                    offset = 90;
                    break;
                case 205:
                    offset = 149;
                    break;
                case 206:
                    offset = 57;
                    break;
                case 207:
                    offset = 127;
                    break;
                case 208:
                    offset = 172;
                    break;
                case 209:
                    offset = 216;
                    break;
                case 210:
                    offset = 123;
                    break;
                case 211:
                    offset = 243;
                    break;
                case 212:
                    offset = 225;
                    break;
                case 213:
                    offset = 19;
                    break;
                case 214:
                    offset = 59;
                    break;
                case 215:
                    offset = 138;
                    break;
                case 216:
                    offset = 220;
                    break;
                case 217:
                    offset = 117;
                    break;
                case 218:
                    offset = 18;
                    break;
                case 219:
                    offset = 144;
                    break;
                case 220:
                    offset = 37;
                    break;
                case 221:
                    offset = 43;
                    break;
                case 222:
                    offset = 103;
                    break;
                case 223:
                    offset = 122;
                    break;
                case 224:
                    offset = 60;
                    break;
                case 225:
                    offset = 105;
                    break;
                case 226:
                    offset = 33;
                    break;
                case 227:
                    offset = 23;
                    break;
                case 228:
                    offset = 120;
                    break;
                case 229:
                    offset = 30;
                    break;
                case 230:
                    offset = 130;
                    break;
                case 231:
                    offset = 233;
                    break;
                case 232:
                    offset = 238;
                    break;
                case 233:
                    offset = 92;
                    break;
                case 234:
                    offset = 179;
                    break;
                case 235:
                    offset = 48;
                    break;
                case 236:
                    offset = 35;
                    break;
                case 237:
                    offset = 223;
                    break;
                case 238:
                    offset = 87;
                    break;
                case 239:
                    offset = 201;
                    break;
                case 240:
                    offset = 200;
                    break;
                case 241:
                    offset = 45;
                    break;
                case 242:
                    offset = 173;
                    break;
                case 243:
                    offset = 167;
                    break;
                case 244:
                    offset = 84;
                    break;
                case 245:
                    offset = 121;
                    break;
                case 246:
                    offset = 118;
                    break;
                case 247:
                    offset = 132;
                    break;
                case 248:
                    offset = 176;
                    break;
                case 249:
                    offset = 141;
                    break;
                case 250:
                    offset = 189;
                    break;
                case 251:
                    offset = 192;
                    break;
                case 252:
                    offset = 232;
                    break;
                case 253:
                    offset = 70;
                    break;
                case 254:
                    offset = 113;
                    break;
                default:
                    offset = 178;
                    break;
            }
            int mixed = mask ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < charArray.length; i++) {
                if (i % 2 == 0) {
                    charArray[i] = (char) (charArray[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xff;
                } else {
                    charArray[i] = (char) (charArray[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(charArray).intern();
        }
        return decodedStrings[slot];
    }

    // Unpacks the two masked string tables; every part is preceded by its length character.
    static {
        String[] strings = new String[33];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char partLength = '\u0018';
        int position = -1;
        int seed = 75;
        boolean lastTable = false;
        while (true) {
            position++;
            String part = data.substring(position, position + partLength);
            char[] charArray = part.toCharArray();
            int index = 0;
            do {
                int mix;
                switch (index % 7) {
                    case 0:
                        mix = 33;
                        break;
                    case 1:
                        mix = 107;
                        break;
                    case 2:
                        mix = 68;
                        break;
                    case 3:
                        mix = 57;
                        break;
                    case 4:
                        mix = 57;
                        break;
                    case 5:
                        mix = 122;
                        break;
                    default:
                        mix = 44;
                        break;
                }
                charArray[index] = (char) (charArray[index] ^ (seed ^ mix));
                index++;
            } while (index < charArray.length);
            strings[count++] = new String(charArray).intern();
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (lastTable) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            partLength = '\f';
            position = -1;
            seed = 17;
            lastTable = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[33];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
