package com.intellij.ide.bootstrap;

import com.intellij.jba.model.ActionOptions;
import com.intellij.ide.licensing.ActionEvent2;
import com.intellij.ide.licensing.ApplicationServices;
import com.intellij.ide.license.ComponentHandle;
import com.intellij.ide.license.ModelArgsI;
import com.intellij.ide.license.ModelTypeN;
import com.intellij.ide.license.ValueHolder;
import com.intellij.ide.license.StringSink;
import com.intellij.ide.license.AssetSource;
import com.intellij.ide.licensing.license.ModelTypeT;
import com.jetbrains.codeWithMe.model.CallDispatcher;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReflectiveSessionProxy implements RemoteNameAction {
    @NotNull
    private final Context session;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    public ReflectiveSessionProxy(@NotNull Context session, long key) {
        this.session = session;
    }

    @Override
    @NlsSafe
    @NotNull
    public String getSessionName(@NotNull long id, @NotNull ActionEvent2 param) {
        try {
            Object result = param;
            if (id > 0L) {
                Object target = CallDispatcher.resolveField(-7973350305439106285L, id).get(this);
                Object[] args = CallDispatcher.pack(param);
                Method method = CallDispatcher.resolveMethod(-7803064408216895953L, id);
                try {
                    result = method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String name = (String) result;
            return name;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    @Nullable
    public String getOwnerId(@NotNull long id, @NotNull ActionEvent2 event) {
        try {
            long callKey = id ^ 0x973202593b6L;
            Object target = CallDispatcher.resolveField(7472778791977111039L, id).get(this);
            Object[] args = CallDispatcher.pack(callKey, event);
            Method method = CallDispatcher.resolveMethod(7474581584943843638L, id);
            try {
                return (String) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    @Nullable
    public String findUserName(@NotNull long id, @NotNull ActionOptions context) {
        try {
            long enabledKey = id ^ 0x77c7d4ceb2f4L;
            long titleKey = id ^ 0xda5344b29fdL;
            long formatKey = id ^ 0x478c766ec08L;
            long filterKey = id ^ 0x2cf21d0671dcL;
            long filterHigh = filterKey >>> 32;
            int filterLow = (int) (filterKey << 32 >>> 32);
            ApplicationServices[] states = NotificationBridge.getLoaderState();
            boolean bool;
            decided: {
                firstMessage: {
                    ApplicationServices[] current;
                    filterCheck: {
                        afterSecond: {
                            Object[] args = CallDispatcher.pack(context, enabledKey);
                            Method method = CallDispatcher.resolveMethod(3965178841348274955L, id);
                            try {
                                bool = (Boolean) method.invoke(this, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            current = states;
                            if (id <= 0L) {
                                break filterCheck;
                            }
                            if (current != null) {
                                break afterSecond;
                            }
                            if (bool) {
                                break firstMessage;
                            }
                            args = CallDispatcher.pack(context, titleKey);
                            method = CallDispatcher.resolveMethod(3965255385839743946L, id);
                            try {
                                bool = (Boolean) method.invoke(this, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (id < 0L) {
                            break decided;
                        }
                        current = states;
                    }
                    if (current != null) {
                        break decided;
                    }
                    if (bool) {
                        break firstMessage;
                    }
                    Object[] args = CallDispatcher.pack(filterHigh, context, filterLow);
                    Method method = CallDispatcher.resolveMethod(3965347535134373413L, id);
                    try {
                        bool = (Boolean) method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    break decided;
                }
                Object[] args = CallDispatcher.pack(formatKey,
                        decode(-645388680 + -(char) -3348, -645388680 + -(char) -12861, (int) id), new Object[0]);
                Method method = CallDispatcher.resolveMethod(3883108586641305036L, id);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (bool) {
                Object[] args = CallDispatcher.pack(formatKey,
                        decode(-645388680 + -(char) -3349, 645388680 + (char) -15584, (int) id), new Object[0]);
                Method method = CallDispatcher.resolveMethod(3883108586641305036L, id);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return null;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    protected boolean isEnabled(@NotNull ActionOptions options, long key) {
        try {
            long callKey = key ^ 0x78d937833b6L;
            Object[] args = CallDispatcher.pack(callKey);
            Method method = CallDispatcher.resolveMethod(-8918484448325254744L, key);
            try {
                return (Boolean) method.invoke(options, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    protected boolean getTitle(@NotNull ActionOptions options, long key) {
        try {
            long callKey = key ^ 0x3c79a9ea3eecL;
            long callHigh = callKey >>> 32;
            int callLow = (int) (callKey << 32 >>> 32);
            Object[] args = CallDispatcher.pack(callHigh, callLow);
            Method method = CallDispatcher.resolveMethod(2248030463373018060L, key);
            try {
                return (Boolean) method.invoke(options, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    protected boolean matchesFilter(@NotNull long keyHigh, @NotNull ActionOptions options, int keyLow) {
        try {
            long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long handleKey = key ^ 0x20812140d540L;
            long handleHigh = handleKey >>> 32;
            int handleLow = (int) (handleKey << 32 >>> 32);
            long filterKey = key ^ 0x39a1806e481aL;
            long filterHigh = filterKey >>> 32;
            int filterLow = (int) (filterKey << 32 >>> 32);
            ApplicationServices[] states = NotificationBridge.getLoaderState();
            notMatched: {
                if (states == null && !(options instanceof AssetSource)) {
                    break notMatched;
                }
                AssetSource source = (AssetSource) options;
                Boolean expected = Boolean.TRUE;
                Object[] args = CallDispatcher.pack(handleHigh, handleLow);
                Method method = CallDispatcher.resolveMethod(4914981454112939951L, key);
                Object result;
                try {
                    result = method.invoke(source, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ModelTypeN modelTypeN = new ModelTypeN();
                Object[] filterArgs = CallDispatcher.pack(filterHigh, filterLow, modelTypeN);
                Method filterMethod = CallDispatcher.resolveMethod(4915067430186621305L, key);
                Object filterResult;
                try {
                    filterResult = filterMethod.invoke(result, filterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean equal = expected.equals(filterResult);
                if (states != null) {
                    return equal;
                }
                if (equal) {
                    return true;
                }
            }
            return false;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    @NlsSafe
    @NotNull
    public String resolveLabel(@NotNull ActionOptions options, long key) {
        try {
            long handleKey = key ^ 0x1068b9bf6c6fL;
            long handleHigh = handleKey >>> 32;
            int handleLow = (int) (handleKey << 32 >>> 32);
            long valueKey = key ^ 0x9481891f135L;
            long valueHigh = valueKey >>> 32;
            int valueLow = (int) (valueKey << 32 >>> 32);
            long nameKey = key ^ 0x7adece42d5d6L;
            long checkKey = key ^ 0x65046ee55dfeL;
            long formatKey = key ^ 0x1863429f24fbL;
            ApplicationServices[] states = NotificationBridge.getLoaderState();
            String label;
            Object checkResult;
            checked: {
                plainName: {
                    Object[] nameArgs;
                    invokeName: {
                        packName: {
                            notAsset: {
                                nameArgs = states;
                                if (key < 0L) {
                                    break invokeName;
                                }
                                if (nameArgs != null) {
                                    break packName;
                                }
                                if (!(options instanceof AssetSource)) {
                                    break notAsset;
                                }
                                AssetSource source = (AssetSource) options;
                                Object[] args = CallDispatcher.pack(handleHigh, handleLow);
                                Method method = CallDispatcher.resolveMethod(-208654879496378752L, key);
                                ComponentHandle componentHandle;
                                try {
                                    componentHandle = (ComponentHandle) method.invoke(source, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] idArgs = CallDispatcher.pack(valueHigh, valueLow, new ValueHolder());
                                Method idMethod = CallDispatcher.resolveMethod(-208604702791557034L, key);
                                Object idValue;
                                try {
                                    idValue = idMethod.invoke(componentHandle, idArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                String entityId = String.valueOf(idValue);
                                StringSink stringSink = new StringSink();
                                Object[] textArgs = CallDispatcher.pack(valueHigh, valueLow, stringSink);
                                Method textMethod = CallDispatcher.resolveMethod(-208604702791557034L, key);
                                Object textValue;
                                try {
                                    textValue = textMethod.invoke(componentHandle, textArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                String str = String.valueOf(textValue);
                                String descriptor = entityId;
                                if (states == null) {
                                    if (StringUtil.isEmpty(descriptor)) {
                                        descriptor = "";
                                    } else {
                                        descriptor = decode(1551868800 - (char) -22525, -1551737730 + -(char) -6278,
                                                (int) key) + entityId;
                                    }
                                }
                                label = str + descriptor;
                                checkResult = states;
                                if (key < 0L) {
                                    break checked;
                                }
                                if (checkResult == null) {
                                    break plainName;
                                }
                            }
                        }
                        nameArgs = CallDispatcher.pack(nameKey);
                    }
                    Method method = CallDispatcher.resolveMethod(-208930186191901296L, key);
                    try {
                        label = (String) method.invoke(options, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object target = CallDispatcher.resolveField(-3103838547814977L, key).get(this);
                Object[] args = CallDispatcher.pack(options, checkKey);
                Method method = CallDispatcher.resolveMethod(-1354769818557096L, key);
                try {
                    checkResult = method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if ((Boolean) checkResult) {
                String format = decode(1551868800 - (char) -22524, -1551868800 - -(char) -3679, (int) key);
                if (key < 0L) {
                    return format;
                }
                if (states != null) {
                    return format;
                }
                Object[] args = CallDispatcher.pack(formatKey, format, new Object[]{label});
                Method method = CallDispatcher.resolveMethod(-211512278221068993L, key);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String format = decode(1551868800 - (char) -22523, -1551737730 + -(char) -1034, (int) key);
            if (key <= 0L) {
                return format;
            }
            if (states != null) {
                return format;
            }
            Object[] args = CallDispatcher.pack(formatKey, format, new Object[]{label});
            Method method = CallDispatcher.resolveMethod(-211512278221068993L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    @NlsSafe
    @Nullable
    public String formatTimestamp(@NotNull long id, @NotNull ActionOptions context) {
        try {
            long firstDateKey = id ^ 0x60d840e7a600L;
            long secondDateKey = id ^ 0x4c1f84d2379bL;
            long messageKey = id ^ 0x187fb6e7a4ebL;
            ApplicationServices[] states = NotificationBridge.getLoaderState();
            Object[] args = CallDispatcher.pack(firstDateKey, context);
            Method method = CallDispatcher.resolveMethod(9215961186344026277L, id);
            Date firstDate;
            try {
                firstDate = (Date) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = CallDispatcher.pack(secondDateKey, context);
            Method secondMethod = CallDispatcher.resolveMethod(9216000164436336185L, id);
            Date date;
            try {
                date = (Date) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date lastAccess;
            Object[] compareArgs;
            afterFirst: {
                lastAccess = firstDate;
                compareArgs = states;
                if (id < 0L) {
                    break afterFirst;
                }
                if (compareArgs == null) {
                    if (lastAccess == null) {
                        return null;
                    }
                    lastAccess = date;
                }
                compareArgs = states;
            }
            packed: {
                useCurrent: {
                    if (id < 0L) {
                        break packed;
                    }
                    if (compareArgs != null) {
                        break useCurrent;
                    }
                    if (lastAccess == null) {
                        return null;
                    }
                    lastAccess = new Date();
                }
                compareArgs = CallDispatcher.pack(date);
            }
            Method compareMethod = CallDispatcher.resolveMethod(9010127772386555134L, id);
            boolean matches;
            try {
                matches = (Boolean) compareMethod.invoke(lastAccess, compareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (matches) {
                Object[] messageArgs = CallDispatcher.pack(messageKey,
                        decode(-1475979270 - -9072, 1475979270 - 2830, (int) id),
                        new Object[]{});
                Method messageMethod = CallDispatcher.resolveMethod(9007356110881383727L, id);
                try {
                    return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] messageArgs = CallDispatcher.pack(messageKey,
                    decode(-1475979270 - -9071, -1475979270 - 16834, (int) id),
                    new Object[]{});
            Method messageMethod = CallDispatcher.resolveMethod(9007356110881383727L, id);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Nullable
    protected Date lookupDate(@NotNull long lookupId, @NotNull ActionOptions filters) {
        try {
            long callKey = lookupId ^ 0x6d321ad1f676L;
            Object[] args = CallDispatcher.pack(callKey);
            Method method = CallDispatcher.resolveMethod(-2663473933518449982L, lookupId);
            try {
                return (Date) method.invoke(filters, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Nullable
    protected Date getLastAccessDate(@NotNull long id, @NotNull ActionOptions options) {
        try {
            long handleKey = id ^ 0x5c6bc915dbe4L;
            long handleHigh = handleKey >>> 32;
            int handleLow = (int) (handleKey << 32 >>> 32);
            long nameKey = id ^ 0x68bc7c5ecfdaL;
            long argsKey = id ^ 0x7b1af192d4a5L;
            long dateKey = id ^ 0x454b683b46beL;
            long dateHigh = dateKey >>> 32;
            int dateLow = (int) (dateKey << 32 >>> 32);
            ApplicationServices[] states = NotificationBridge.getLoaderState();
            Date date = null;
            if (states == null && !(options instanceof AssetSource)) {
                return date;
            }
            AssetSource source = (AssetSource) options;
            Object[] args = CallDispatcher.pack(handleHigh, handleLow);
            Method method = CallDispatcher.resolveMethod(5373350147480473867L, id);
            ComponentHandle componentHandle;
            try {
                componentHandle = (ComponentHandle) method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArgs = CallDispatcher.pack(nameKey);
            Method nameMethod = CallDispatcher.resolveMethod(5373400479045931293L, id);
            String str;
            try {
                str = (String) nameMethod.invoke(source, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dateArgs = CallDispatcher.pack(dateHigh, dateLow, new ModelArgsI(argsKey, str));
            Method dateMethod = CallDispatcher.resolveMethod(5373268398359222237L, id);
            Object value;
            try {
                value = dateMethod.invoke(componentHandle, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            date = (Date) value;
            return date;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    @NlsSafe
    @Nullable
    public String getStatusText(@NotNull long id, @NotNull ActionOptions options) {
        try {
            long callKey = id ^ 0x222bd274b157L;
            Object[] args = CallDispatcher.pack(callKey);
            Method method = CallDispatcher.resolveMethod(-6800094030655848176L, id);
            try {
                return (String) method.invoke(options, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    @NlsSafe
    @Nullable
    public String getDescription(@NotNull long id, @NotNull ActionOptions options) {
        try {
            long handleKey = id ^ 0x180b4bf25cbbL;
            long handleHigh = handleKey >>> 32;
            int handleLow = (int) (handleKey << 32 >>> 32);
            long typeKey = id ^ 0x12beadcc1e1L;
            long typeHigh = typeKey >>> 32;
            int typeLow = (int) (typeKey << 32 >>> 32);
            long formatKey = id ^ 0x1000b0d2142fL;
            ApplicationServices[] states = NotificationBridge.getLoaderState();
            String typeValue;
            resolved: {
                notAsset: {
                    if (states == null && !(options instanceof AssetSource)) {
                        break notAsset;
                    }
                    AssetSource source = (AssetSource) options;
                    Object[] args = CallDispatcher.pack(handleHigh, handleLow);
                    Method method = CallDispatcher.resolveMethod(-3616745514575702444L, id);
                    ComponentHandle componentHandle;
                    try {
                        componentHandle = (ComponentHandle) method.invoke(source, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] typeArgs = CallDispatcher.pack(typeHigh, typeLow, new ModelTypeT());
                    Method typeMethod = CallDispatcher.resolveMethod(-3616694776831733630L, id);
                    Object modelType;
                    try {
                        modelType = typeMethod.invoke(componentHandle, typeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (states == null && modelType == null) {
                        typeValue = null;
                    } else {
                        typeValue = modelType.toString();
                    }
                    if (id < 0L || states == null) {
                        break resolved;
                    }
                }
                typeValue = null;
            }
            String format;
            Object[] formatArgs;
            packed: {
                named: {
                    format = typeValue;
                    formatArgs = states;
                    if (id < 0L) {
                        break packed;
                    }
                    if (formatArgs != null) {
                        break named;
                    }
                    if (format == null) {
                        return null;
                    }
                    format = decode(-1372302900 + -(char) -31200, 1372302900 + 29241, (int) id);
                }
                formatArgs = new Object[]{typeValue};
            }
            Object[] args = CallDispatcher.pack(formatKey, format, formatArgs);
            Method method = CallDispatcher.resolveMethod(-3619619938551802389L, id);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    @Nullable
    public String getSessionMessage(@NotNull long id, @NotNull ActionOptions options, @NotNull ActionEvent2 context) {
        try {
            long enabledKey = id ^ 0x36384b32894L;
            long serviceKey = id ^ 0x734ea0a11932L;
            long serviceHigh = serviceKey >>> 32;
            int serviceLow = (int) (serviceKey << 32 >>> 32);
            long formatterKey = id ^ 0x7b10023921b4L;
            long textKey = id ^ 0x6ee088dce80bL;
            long textHigh = textKey >>> 32;
            int textLow = (int) (textKey << 32 >>> 32);
            long messageKey = id ^ 0xabe779eed61L;
            Object result = context;
            if (id > 0L) {
                Object[] args = CallDispatcher.pack(options, enabledKey);
                Method method = CallDispatcher.resolveMethod(3922182298330903203L, id);
                try {
                    result = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean bool = (Boolean) result;
            if (bool) {
                Object[] args = CallDispatcher.pack(serviceHigh, serviceLow);
                Method method = CallDispatcher.resolveMethod(3791402093032483116L, id);
                Object service;
                try {
                    service = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] formatterArgs = CallDispatcher.pack(formatterKey);
                Method formatterMethod = CallDispatcher.resolveMethod(3790915196806519564L, id);
                Object formatter;
                try {
                    formatter = formatterMethod.invoke(service, formatterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] textArgs = CallDispatcher.pack(context, textHigh, false, textLow);
                Method textMethod = CallDispatcher.resolveMethod(3791016130819158390L, id);
                String text;
                try {
                    text = (String) textMethod.invoke(formatter, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] messageArgs = CallDispatcher.pack(messageKey,
                        decode(1769969280 - 25491, 1769969280 - 5967, (int) id),
                        new Object[]{});
                Method messageMethod = CallDispatcher.resolveMethod(3786010412281900197L, id);
                try {
                    return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return null;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Decodes the table entry selected by the keys and caches the result.
    private static String decode(int blockId, int keyBits, int salt) {
        int blockIndex = (blockId ^ salt ^ 0x70c) & 0xffff;
        if (decodedStrings[blockIndex] == null) {
            char[] encodedBytes = encodedStrings[blockIndex].toCharArray();
            int seed;
            switch (encodedBytes[0] & 0xff) {
                case 0:
                    seed = 238;
                    break;
                case 1:
                    seed = 176;
                    break;
                case 2:
                    seed = 175;
                    break;
                case 3:
                    seed = 53;
                    break;
                case 4:
                    seed = 72;
                    break;
                case 5:
                    seed = 177;
                    break;
                case 6:
                    seed = 79;
                    break;
                case 7:
                    seed = 165;
                    break;
                case 8:
                    seed = 144;
                    break;
                case 9:
                    seed = 78;
                    break;
                case 10:
                    seed = 70;
                    break;
                case 11:
                    seed = 154;
                    break;
                case 12:
                    seed = 58;
                    break;
                case 13:
                    seed = 221;
                    break;
                case 14:
                    seed = 9;
                    break;
                case 15:
                    seed = 224;
                    break;
                case 16:
                    seed = 187;
                    break;
                case 17:
                    seed = 173;
                    break;
                case 18:
                    seed = 198;
                    break;
                case 19:
                    seed = 75;
                    break;
                case 20:
                    seed = 213;
                    break;
                case 21:
                    seed = 243;
                    break;
                case 22:
                    seed = 63;
                    break;
                case 23:
                    seed = 214;
                    break;
                case 24:
                    seed = 107;
                    break;
                case 25:
                    seed = 196;
                    break;
                case 26:
                    seed = 249;
                    break;
                case 27:
                    seed = 228;
                    break;
                case 28:
                    seed = 171;
                    break;
                case 29:
                    seed = 202;
                    break;
                case 30:
                    seed = 120;
                    break;
                case 31:
                    seed = 233;
                    break;
                case 32:
                    seed = 248;
                    break;
                case 33:
                    seed = 62;
                    break;
                case 34:
                    seed = 12;
                    break;
                case 35:
                    seed = 22;
                    break;
                case 36:
                    seed = 242;
                    break;
                case 37:
                    seed = 3;
                    break;
                case 38:
                    seed = 205;
                    break;
                case 39:
                    seed = 39;
                    break;
                case 40:
                    seed = 93;
                    break;
                case 41:
                    seed = 95;
                    break;
                case 42:
                    seed = 44;
                    break;
                case 43:
                    seed = 50;
                    break;
                case 44:
                    seed = 163;
                    break;
                case 45:
                    seed = 10;
                    break;
                case 46:
                    seed = 211;
                    break;
                case 47:
                    seed = 14;
                    break;
                case 48:
                    seed = 162;
                    break;
                case 49:
                    seed = 141;
                    break;
                case 50:
                    seed = 90;
                    break;
                case 51:
                    seed = 216;
                    break;
                case 52:
                    seed = 114;
                    break;
                case 53:
                    seed = 99;
                    break;
                case 54:
                    seed = 68;
                    break;
                case 55:
                    seed = 98;
                    break;
                case 56:
                    seed = 25;
                    break;
                case 57:
                    seed = 169;
                    break;
                case 58:
                    seed = 252;
                    break;
                case 59:
                    seed = 253;
                    break;
                case 60:
                    seed = 129;
                    break;
                case 61:
                    seed = 250;
                    break;
                case 62:
                    seed = 96;
                    break;
                case 63:
                    seed = 105;
                    break;
                case 64:
                    seed = 61;
                    break;
                case 65:
                    seed = 26;
                    break;
                case 66:
                    seed = 220;
                    break;
                case 67:
                    seed = 35;
                    break;
                case 68:
                    seed = 218;
                    break;
                case 69:
                    seed = 138;
                    break;
                case 70:
                    seed = 103;
                    break;
                case 71:
                    seed = 49;
                    break;
                case 72:
                    seed = 166;
                    break;
                case 73:
                    seed = 142;
                    break;
                case 74:
                    seed = 117;
                    break;
                case 75:
                    seed = 229;
                    break;
                case 76:
                    seed = 34;
                    break;
                case 77:
                    seed = 188;
                    break;
                case 78:
                    seed = 2;
                    break;
                case 79:
                    seed = 86;
                    break;
                case 80:
                    seed = 226;
                    break;
                case 81:
                    seed = 203;
                    break;
                case 82:
                    seed = 59;
                    break;
                case 83:
                    seed = 65;
                    break;
                case 84:
                    seed = 55;
                    break;
                case 85:
                    seed = 139;
                    break;
                case 86:
                    seed = 210;
                    break;
                case 87:
                    seed = 6;
                    break;
                case 88:
                    seed = 170;
                    break;
                case 89:
                    seed = 148;
                    break;
                case 90:
                    seed = 146;
                    break;
                case 91:
                    seed = 164;
                    break;
                case 92:
                    seed = 215;
                    break;
                case 93:
                    seed = 18;
                    break;
                case 94:
                    seed = 136;
                    break;
                case 95:
                    seed = 201;
                    break;
                case 96:
                    seed = 180;
                    break;
                case 97:
                    seed = 11;
                    break;
                case 98:
                    seed = 74;
                    break;
                case 99:
                    seed = 94;
                    break;
                case 100:
                    seed = 83;
                    break;
                case 101:
                    seed = 155;
                    break;
                case 102:
                    seed = 126;
                    break;
                case 103:
                    seed = 237;
                    break;
                case 104:
                    seed = 23;
                    break;
                case 105:
                    seed = 66;
                    break;
                case 106:
                    seed = 4;
                    break;
                case 107:
                    seed = 1;
                    break;
                case 108:
                    seed = 223;
                    break;
                case 109:
                    seed = 254;
                    break;
                case 110:
                    seed = 181;
                    break;
                case 111:
                    seed = 47;
                    break;
                case 112:
                    seed = 161;
                    break;
                case 113:
                    seed = 195;
                    break;
                case 114:
                    seed = 57;
                    break;
                case 115:
                    seed = 190;
                    break;
                case 116:
                    seed = 110;
                    break;
                case 117:
                    seed = 102;
                    break;
                case 118:
                    seed = 108;
                    break;
                case 119:
                    seed = 217;
                    break;
                case 120:
                    seed = 33;
                    break;
                case 121:
                    seed = 81;
                    break;
                case 122:
                    seed = 192;
                    break;
                case 123:
                    seed = 236;
                    break;
                case 124:
                    seed = 77;
                    break;
                case 125:
                    seed = 207;
                    break;
                case 126:
                    seed = 69;
                    break;
                case 127:
                    seed = 194;
                    break;
                case 128:
                    seed = 82;
                    break;
                case 129:
                    seed = 125;
                    break;
                case 130:
                    seed = 206;
                    break;
                case 131:
                    seed = 204;
                    break;
                case 132:
                    seed = 231;
                    break;
                case 133:
                    seed = 191;
                    break;
                case 134:
                    seed = 168;
                    break;
                case 135:
                    seed = 112;
                    break;
                case 136:
                    seed = 227;
                    break;
                case 137:
                    seed = 54;
                    break;
                case 138:
                    seed = 232;
                    break;
                case 139:
                    seed = 20;
                    break;
                case 140:
                    seed = 140;
                    break;
                case 141:
                    seed = 27;
                    break;
                case 142:
                    seed = 106;
                    break;
                case 143:
                    seed = 133;
                    break;
                case 144:
                    seed = 199;
                    break;
                case 145:
                    seed = 251;
                    break;
                case 146:
                    seed = 182;
                    break;
                case 147:
                    seed = 159;
                    break;
                case 148:
                    seed = 100;
                    break;
                case 149:
                    seed = 240;
                    break;
                case 150:
                    seed = 132;
                    break;
                case 151:
                    seed = 37;
                    break;
                case 152:
                    seed = 189;
                    break;
                case 153:
                    seed = 97;
                    break;
                case 154:
                    seed = 92;
                    break;
                case 155:
                    seed = 156;
                    break;
                case 156:
                    seed = 135;
                    break;
                case 157:
                    seed = 246;
                    break;
                case 158:
                    seed = 45;
                    break;
                case 159:
                    seed = 104;
                    break;
                case 160:
                    seed = 245;
                    break;
                case 161:
                    seed = 116;
                    break;
                case 162:
                    seed = 222;
                    break;
                case 163:
                    seed = 128;
                    break;
                case 164:
                    seed = 38;
                    break;
                case 165:
                    seed = 209;
                    break;
                case 166:
                    seed = 200;
                    break;
                case 167:
                    seed = 157;
                    break;
                case 168:
                    seed = 51;
                    break;
                case 169:
                    seed = 193;
                    break;
                case 170:
                    seed = 150;
                    break;
                case 171:
                    seed = 40;
                    break;
                case 172:
                    seed = 149;
                    break;
                case 173:
                    seed = 121;
                    break;
                case 174:
                    seed = 29;
                    break;
                case 175:
                    seed = 0;
                    break;
                case 176:
                    seed = 179;
                    break;
                case 177:
                    seed = 134;
                    break;
                case 178:
                    seed = 255;
                    break;
                case 179:
                    seed = 7;
                    break;
                case 180:
                    seed = 19;
                    break;
                case 181:
                    seed = 43;
                    break;
                case 182:
                    seed = 122;
                    break;
                case 183:
                    seed = 115;
                    break;
                case 184:
                    seed = 15;
                    break;
                case 185:
                    seed = 239;
                    break;
                case 186:
                    seed = 160;
                    break;
                case 187:
                    seed = 131;
                    break;
                case 188:
                    seed = 184;
                    break;
                case 189:
                    seed = 151;
                    break;
                case 190:
                    seed = 197;
                    break;
                case 191:
                    seed = 235;
                    break;
                case 192:
                    seed = 13;
                    break;
                case 193:
                    seed = 119;
                    break;
                case 194:
                    seed = 41;
                    break;
                case 195:
                    seed = 183;
                    break;
                case 196:
                    seed = 85;
                    break;
                case 197:
                    seed = 208;
                    break;
                case 198:
                    seed = 28;
                    break;
                case 199:
                    seed = 67;
                    break;
                case 200:
                    seed = 111;
                    break;
                case 201:
                    seed = 36;
                    break;
                case 202:
                    seed = 87;
                    break;
                case 203:
                    seed = 172;
                    break;
                case 204:
                    seed = 137;
                    break;
                case 205:
                    seed = 212;
                    break;
                case 206:
                    seed = 101;
                    break;
                case 207:
                    seed = 123;
                    break;
                case 208:
                    seed = 127;
                    break;
                case 209:
                    seed = 32;
                    break;
                case 210:
                    seed = 16;
                    break;
                case 211:
                    seed = 178;
                    break;
                case 212:
                    seed = 46;
                    break;
                case 213:
                    seed = 60;
                    break;
                case 214:
                    seed = 152;
                    break;
                case 215:
                    seed = 234;
                    break;
                case 216:
                    seed = 73;
                    break;
                case 217:
                    seed = 219;
                    break;
                case 218:
                    seed = 186;
                    break;
                case 219:
                    seed = 42;
                    break;
                case 220:
                    seed = 56;
                    break;
                case 221:
                    seed = 84;
                    break;
                case 222:
                    seed = 30;
                    break;
                case 223:
                    seed = 21;
                    break;
                case 224:
                    seed = 5;
                    break;
                case 225:
                    seed = 24;
                    break;
                case 226:
                    seed = 31;
                    break;
                case 227:
                    seed = 88;
                    break;
                case 228:
                    seed = 80;
                    break;
                case 229:
                    seed = 244;
                    break;
                case 230:
                    seed = 118;
                    break;
                case 231:
                    seed = 174;
                    break;
                case 232:
                    seed = 230;
                    break;
                case 233:
                    seed = 71;
                    break;
                case 234:
                    seed = 8;
                    break;
                case 235:
                    seed = 225;
                    break;
                case 236:
                    seed = 89;
                    break;
                case 237:
                    seed = 143;
                    break;
                case 238:
                    seed = 91;
                    break;
                case 239:
                    seed = 17;
                    break;
                case 240:
                    seed = 153;
                    break;
                case 241:
                    seed = 109;
                    break;
                case 242:
                    seed = 52;
                    break;
                case 243:
                    seed = 247;
                    break;
                case 244:
                    seed = 124;
                    break;
                case 245:
                    seed = 158;
                    break;
                case 246:
                    seed = 76;
                    break;
                case 247:
                    seed = 48;
                    break;
                case 248:
                    seed = 113;
                    break;
                case 249:
                    seed = 64;
                    break;
                case 250:
                    seed = 130;
                    break;
                case 251:
                    seed = 147;
                    break;
                case 252:
                    seed = 241;
                    break;
                case 253:
                    seed = 185;
                    break;
                case 254:
                    seed = 167;
                    break;
                default:
                    seed = 145;
                    break;
            }
            int firstIndex = seed;
            int mixedKey;
            int evenKey = ((mixedKey = keyBits ^ salt) & 0xff) - firstIndex;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixedKey & 0xffff) >>> 8) - firstIndex;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int charIndex = 0; charIndex < encodedBytes.length; charIndex++) {
                char c = encodedBytes[charIndex];
                if (charIndex % 2 == 0) {
                    encodedBytes[charIndex] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encodedBytes[charIndex]) & 0xff;
                } else {
                    encodedBytes[charIndex] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encodedBytes[charIndex]) & 0xff;
                }
            }
            decodedStrings[blockIndex] = new String(encodedBytes).intern();
        }
        return decodedStrings[blockIndex];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Unpacks the string table used by decode.
    static {
        String[] strings = new String[34];
        int count = 0;
        String string = "";
        int length = "".length();
        char key = '\u0018';
        int i = -1;
        outer:
        while (true) {
            int xorKey = 43;
            i++;
            String encodedBlock = string.substring(i, i + key);
            int nextMode = -1;
            while (true) {
                int subMode = nextMode;
                char[] bytes = encodedBlock.toCharArray();
                int byteCount = bytes.length;
                int subPos = 0;
                int blockKey = xorKey;
                boolean checkDone = byteCount > 1;
                while (true) {
                    if (checkDone) {
                        if (byteCount <= subPos) {
                            String decoded = new String(bytes).intern();
                            switch (subMode) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((i += key) < length) {
                                        key = string.charAt(i);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[34];
                                    break outer;
                                default:
                                    strings[count++] = decoded;
                                    if ((i += key) < length) {
                                        key = string.charAt(i);
                                        continue outer;
                                    }
                                    string = "";
                                    length = "".length();
                                    key = '\f';
                                    i = -1;
                                    break;
                            }
                            xorKey = 58;
                            i++;
                            encodedBlock = string.substring(i, i + key);
                            nextMode = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int mask = blockKey;
                    int target = subPos;
                    while (true) {
                        int salt;
                        switch (subPos % 7) {
                            case 0:
                                salt = 16;
                                break;
                            case 1:
                                salt = 18;
                                break;
                            case 2:
                                salt = 22;
                                break;
                            case 3:
                                salt = 80;
                                break;
                            case 4:
                                salt = 84;
                                break;
                            case 5:
                                salt = 62;
                                break;
                            default:
                                salt = 44;
                                break;
                        }
                        bytes[target] = (char) (bytes[target] ^ (mask ^ salt));
                        subPos++;
                        if (blockKey != 0) {
                            checkDone = true;
                            break;
                        }
                        mask = blockKey;
                        target = blockKey;
                    }
                }
            }
        }
    }
}
