package com.intellij.ide.Y.x;

import com.intellij.ide.Y.C.C_;
import com.intellij.ide.Y.C.Y2;
import com.intellij.ide.Y.C.YK;
import com.intellij.ide.Y.C.YP;
import com.intellij.ide.Y.C.YR;
import com.intellij.ide.Y.C.YZ;
import com.intellij.ide.Y.C.Yg;
import com.intellij.ide.Y.C.Yr;
import com.intellij.ide.Y.C.c;
import com.intellij.ide.Y.C.s4;
import com.intellij.ide.Y.C.s7;
import com.intellij.ide.Y.C.sW;
import com.intellij.ide.Y.C.w;
import com.intellij.ide.Y.H;
import com.intellij.ide.Y.U;
import com.intellij.ide.Y.q;
import com.intellij.ide.plugins.PluginManagerCore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class J implements U {
    private final q S;
    private final Date a;
    private int Y_2;
    private final s4 T;
    private final String x;
    private final boolean C;
    private final boolean s_2;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // decodes the obfuscated string table
    static {
        String[] table = new String[14];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\b';
        int offset = -1;
        outer: while (true) {
            int seed = 106;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int mode = stage;
                int modeCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedValue = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = seedValue;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int remaining = limit;
                            switch (mode) {
                                case 0:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = table;
                                    decodedStrings = new String[14];
                                    break outer;
                                default:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            seed = 6;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int currentSeed = seedValue;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetCopy = target;
                        int slot = position;
                        int appliedSeed = currentSeed;
                        char current = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 100;
                                break;
                            case 1:
                                mask = 76;
                                break;
                            case 2:
                                mask = 54;
                                break;
                            case 3:
                                mask = 24;
                                break;
                            case 4:
                                mask = 60;
                                break;
                            case 5:
                                mask = 96;
                                break;
                            default:
                                mask = 32;
                                break;
                        }
                        targetCopy[slot] = (char) (current ^ (appliedSeed ^ mask));
                        index++;
                        if (seedValue != 0) {
                            pending = 1;
                            break;
                        }
                        currentSeed = seedValue;
                        target = buffer;
                        position = seedValue;
                    }
                }
            }
        }
    }

    public J(@NotNull long key, @NotNull @Nullable T source, @Nullable @NotNull String identifier, @NotNull File directory) {
        try {
            long firstPartKey = key ^ 0x70d024e8c60L;
            long secondPartKey = key ^ 0x77974e4a059cL;
            long descriptorKey = key ^ 0x4733fa0ec71bL;
            int descriptorHigh = (int) (descriptorKey >>> 32);
            int descriptorMiddle = (int) (descriptorKey << 32 >>> 48);
            int descriptorLow = (int) (descriptorKey << 48 >>> 48);
            long dateKey = key ^ 0x5a9e6e26e1e5L;
            int dateHigh = (int) (dateKey >>> 32);
            int dateMiddle = (int) (dateKey << 32 >>> 48);
            int dateLow = (int) (dateKey << 48 >>> 48);
            long flagKey = key ^ 0x776cbbca39f4L;
            long vendorKey = key ^ 0x4a3233013ae0L;
            int vendorHigh = (int) (vendorKey >>> 32);
            int vendorMiddle = (int) (vendorKey << 32 >>> 48);
            int vendorLow = (int) (vendorKey << 48 >>> 48);
            long revisionKey = key ^ 0x636c85593d5aL;
            long fallbackRevisionKey = key ^ 0x28181971c512L;
            long nameKey = key ^ 0x268a089eee11L;
            int nameHigh = (int) (nameKey >>> 32);
            int nameMiddle = (int) (nameKey << 32 >>> 48);
            int nameLow = (int) (nameKey << 48 >>> 48);
            long storeKey = key ^ 0x51c10acdc3beL;
            int debug = Y.s_3() ? 1 : 0;
            if (source == null) {
                s(0);
            }
            if (directory == null) {
                s(1);
            }
            Object[] firstPartArgs = com.jetbrains.codeWithMe.model.s.a(firstPartKey);
            Method firstPartMethod = com.jetbrains.codeWithMe.model.s.d(3751443296382662152L, key);
            Object firstPart;
            try {
                firstPart = firstPartMethod.invoke(source, firstPartArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            char descriptorChar = (char) descriptorLow;
            Object[] secondPartArgs = com.jetbrains.codeWithMe.model.s.a(secondPartKey);
            Method secondPartMethod = com.jetbrains.codeWithMe.model.s.d(3573045259942677713L, key);
            Object secondPart;
            try {
                secondPart = secondPartMethod.invoke(source, secondPartArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] descriptorArgs = com.jetbrains.codeWithMe.model.s.a(descriptorHigh, descriptorMiddle, descriptorChar, firstPart, secondPart);
            Method descriptorMethod = com.jetbrains.codeWithMe.model.s.d(3995730627274996380L, key);
            q descriptor;
            try {
                descriptor = (q) descriptorMethod.invoke(null, descriptorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            S = descriptor;
            Object[] dateArgs = com.jetbrains.codeWithMe.model.s.a(dateHigh, dateMiddle, (char) dateLow);
            Method dateMethod = com.jetbrains.codeWithMe.model.s.d(3573299791958308252L, key);
            Date date;
            try {
                date = (Date) dateMethod.invoke(source, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date effectiveDate;
            dateChosen: {
                try {
                    effectiveDate = date;
                    if (debug != 0) {
                        break dateChosen;
                    }
                } catch (Throwable e) {
                    throw passThrough(e);
                }
                effectiveDate = effectiveDate != null ? date : new Date();
            }
            String formattedDate;
            try {
                a = effectiveDate;
                formattedDate = date != null
                        ? new SimpleDateFormat(decodeString(-554163960 - -(char) -15615, -554163960 - -31364, (int) key), Locale.US)
                        .format(date) : "";
            } catch (Throwable e) {
                throw passThrough(e);
            }
            x = formattedDate;
            Object[] flagArgs = com.jetbrains.codeWithMe.model.s.a(flagKey);
            Method flagMethod = com.jetbrains.codeWithMe.model.s.d(3750813089709024129L, key);
            boolean flag;
            try {
                flag = (Boolean) flagMethod.invoke(source, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            C = flag;
            Object[] vendorArgs = com.jetbrains.codeWithMe.model.s.a(vendorHigh, vendorMiddle, (char) vendorLow);
            Method vendorMethod = com.jetbrains.codeWithMe.model.s.d(3570915081073289060L, key);
            String vendor;
            try {
                vendor = (String) vendorMethod.invoke(source, vendorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            s_2 = PluginManagerCore.isDevelopedByJetBrains(vendor);
            Object[] revisionArgs = com.jetbrains.codeWithMe.model.s.a(revisionKey);
            Method revisionMethod = com.jetbrains.codeWithMe.model.s.d(3573189848534709056L, key);
            int revision;
            try {
                revision = (Integer) revisionMethod.invoke(source, revisionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            revisionAssigned: {
                revisionLookup: {
                    try {
                        int check = debug;
                        if (key >= 0L) {
                            if (check != 0) {
                                break revisionAssigned;
                            }
                            check = revision;
                        }
                        if (check != 0) {
                            break revisionLookup;
                        }
                    } catch (Throwable e) {
                        throw passThrough(e);
                    }
                    try {
                        Object[] fallbackArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(3573436716335184108L,
                                key).get(this), fallbackRevisionKey);
                        Method fallbackMethod = com.jetbrains.codeWithMe.model.s.d(3755253737241387545L, key);
                        try {
                            revision = (Integer) fallbackMethod.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable e) {
                        // keeps the previously read revision when the lookup fails
                    }
                }
                Y_2 = revision;
            }
            Object descriptorValue = com.jetbrains.codeWithMe.model.s.c(3572949506280775259L, key).get(this);
            Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(nameHigh, nameMiddle, (char) nameLow);
            Method nameMethod = com.jetbrains.codeWithMe.model.s.d(3805602442177549540L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(descriptorValue, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String absolutePath = new File(directory,
                    decodeString(-554163960 - -(char) -15616, 554163960 - (char) -30655, (int) key) + name
                    + decodeString(-554163960 - -(char) -15613, 554163960 - (char) -25315, (int) key)).getAbsolutePath();
            T = new s7((q) com.jetbrains.codeWithMe.model.s.c(3572949506280775259L, key).get(this),
                    (Date) com.jetbrains.codeWithMe.model.s.c(3573436716335184108L, key).get(this),
                    (Date) com.jetbrains.codeWithMe.model.s.c(3573436716335184108L, key).get(this), identifier, storeKey, absolutePath,
                    absolutePath);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean Y_3(long key) {
        try {
            return com.jetbrains.codeWithMe.model.s.c(2978264187957983516L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean s_5(long key) {
        try {
            return com.jetbrains.codeWithMe.model.s.c(7810532015754011230L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public com.intellij.license.T.C s(long key, String name) {
        long textKey = key ^ 0x50d4527025b0L;
        int textHigh = (int) (textKey >>> 32);
        int textMiddle = (int) (textKey << 32 >>> 48);
        int textLow = (int) (textKey << 48 >>> 48);
        long recordKey = key ^ 0x2a20dc3021a0L;
        try {
            Object holder = com.jetbrains.codeWithMe.model.s.c(-417465894564063750L, key).get(this);
            Object[] textArgs = com.jetbrains.codeWithMe.model.s.a(textHigh, textMiddle, (char) textLow);
            Method textMethod = com.jetbrains.codeWithMe.model.s.d(-40179332069138619L, key);
            String text;
            try {
                text = (String) textMethod.invoke(holder, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new Yr(name, text, (Date) com.jetbrains.codeWithMe.model.s.c(-417124350948150451L, key).get(this),
                    (Date) com.jetbrains.codeWithMe.model.s.c(-417124350948150451L, key).get(this), recordKey);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public C_ s(String text, long value, String code, String label, int count, String detail, String note, long key, String tag) {
        return new C_(key ^ 0x3e490ae5bb18L, text, value, code, label, count, detail, note, tag);
    }

    @Override
    public H s() {
        return value -> {
            try {
                long key = 106251031801256L;
                long stateKey = key ^ 0x4c70764515feL;
                long holderKey = key ^ 0x55205b9b9f96L;
                int holderHigh = (int) (holderKey >>> 32);
                int holderMiddle = (int) (holderKey << 32 >>> 48);
                int holderLow = (int) (holderKey << 48 >>> 48);
                long nameKey = key ^ 0x8b95698361dL;
                int nameHigh = (int) (nameKey >>> 32);
                int nameMiddle = (int) (nameKey << 32 >>> 48);
                int nameLow = (int) (nameKey << 48 >>> 48);
                long matchKey = key ^ 0x6fb03aeaa6b4L;
                long dateKey = key ^ 0x4d4e7247da10L;
                long errorKey = key ^ 0x2d2efc6572dfL;
                int errorHigh = (int) (errorKey >>> 32);
                int errorMiddle = (int) (errorKey << 32 >>> 48);
                int errorLow = (int) (errorKey << 48 >>> 48);
                long flagKey = key ^ 0x67f124374df0L;
                int flagHigh = (int) (flagKey >>> 32);
                int flagMiddle = (int) (flagKey << 32 >>> 48);
                int flagLow = (int) (flagKey << 48 >>> 48);
                long textKey = key ^ 0x5222907005ddL;
                long parsedKey = key ^ 0x2c5a73071198L;
                long ownKey = key ^ 0x7b9b36d71f78L;
                long formatKey = key ^ 0x3b1916a73daeL;
                int formatHigh = (int) (formatKey >>> 32);
                int formatMiddle = (int) (formatKey << 32 >>> 48);
                int formatLow = (int) (formatKey << 48 >>> 48);
                boolean debug = Y.s_3();
                boolean result;
                typeResolved: {
                    notFirstType: {
                        Yg failure;
                        Yg rethrown;
                        firstRethrow: {
                            Yg caught;
                            firstFailure: {
                                try {
                                    if (false) {
                                        throw (Yg) null;
                                    }
                                    result = value instanceof YR;
                                    if (debug) {
                                        break typeResolved;
                                    }
                                    if (!result) {
                                        break notFirstType;
                                    }
                                } catch (Yg error) {
                                    try {
                                        throw passThrough(error);
                                    } catch (Yg again) {
                                        caught = again;
                                        break firstFailure;
                                    }
                                }
                                try {
                                    boolean state;
                                    try {
                                        Object[] stateArgs = com.jetbrains.codeWithMe.model.s.a(stateKey);
                                        Method stateMethod = com.jetbrains.codeWithMe.model.s.d(-1381847190462854239L, key);
                                        try {
                                            state = (Boolean) stateMethod.invoke(value, stateArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (debug) {
                                            return state;
                                        }
                                    } catch (Yg error) {
                                        caught = error;
                                        break firstFailure;
                                    }
                                    if (!state) {
                                        state = true;
                                        return state;
                                    }
                                } catch (Yg error) {
                                    failure = error;
                                    break firstRethrow;
                                }
                                try {
                                    throw new YP();
                                } catch (Yg error) {
                                    rethrown = error;
                                    throw passThrough(rethrown);
                                }
                            }
                            try {
                                throw passThrough(caught);
                            } catch (Yg error) {
                                failure = error;
                            }
                        }
                        try {
                            throw passThrough(failure);
                        } catch (Yg error) {
                            rethrown = error;
                        }
                        throw passThrough(rethrown);
                    }
                    result = value instanceof sW;
                }
                secondTypeResolved: {
                    notSecondType: {
                        try {
                            if (false) {
                                throw (Yg) null;
                            }
                            if (debug) {
                                break secondTypeResolved;
                            }
                            if (!result) {
                                break notSecondType;
                            }
                        } catch (Yg error) {
                            throw passThrough(error);
                        }
                        sW checked = (sW) value;
                        boolean accepted;
                        acceptedResolved: {
                            matchConfirmed: {
                                Yg failure;
                                try {
                                    Boolean expected = Boolean.TRUE;
                                    Object[] holderArgs = com.jetbrains.codeWithMe.model.s.a(holderHigh, holderMiddle, (char) holderLow);
                                    Method holderMethod = com.jetbrains.codeWithMe.model.s.d(-1381929542273001940L, key);
                                    Object holder;
                                    try {
                                        holder = holderMethod.invoke(checked, holderArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object descriptor = com.jetbrains.codeWithMe.model.s.c(-1614113211315714473L, key).get(this);
                                    Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(nameHigh, nameMiddle, (char) nameLow);
                                    Method nameMethod = com.jetbrains.codeWithMe.model.s.d(-1379199411613283096L, key);
                                    String descriptorName;
                                    try {
                                        descriptorName = (String) nameMethod.invoke(descriptor, nameArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] matchArgs = com.jetbrains.codeWithMe.model.s.a(matchKey, new w(descriptorName));
                                    Method matchMethod = com.jetbrains.codeWithMe.model.s.d(-1382024214850485450L, key);
                                    Object matched;
                                    try {
                                        matched = matchMethod.invoke(holder, matchArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    accepted = expected.equals(matched);
                                    if (debug) {
                                        break acceptedResolved;
                                    }
                                    if (accepted) {
                                        break matchConfirmed;
                                    }
                                } catch (Yg error) {
                                    try {
                                        throw passThrough(error);
                                    } catch (Yg again) {
                                        failure = again;
                                        throw passThrough(failure);
                                    }
                                }
                                try {
                                    throw new YK(decodeString(-2130804990 - 17148, -2130804990 - 1340, (int) key));
                                } catch (Yg error) {
                                    failure = error;
                                }
                                throw passThrough(failure);
                            }
                            Object[] stateArgs = com.jetbrains.codeWithMe.model.s.a(stateKey);
                            Method stateMethod = com.jetbrains.codeWithMe.model.s.d(-1381847190462854239L, key);
                            try {
                                accepted = (Boolean) stateMethod.invoke(value, stateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Yg failure;
                        Yg rethrown;
                        stateChecked: {
                            try {
                                if (false) {
                                    throw (Yg) null;
                                }
                                if (debug) {
                                    return accepted;
                                }
                                if (!accepted) {
                                    accepted = true;
                                    return accepted;
                                }
                            } catch (Yg error) {
                                try {
                                    throw passThrough(error);
                                } catch (Yg again) {
                                    failure = again;
                                    break stateChecked;
                                }
                            }
                            fallbackMissed: {
                                try {
                                    try {
                                        Boolean expected = Boolean.TRUE;
                                        Object[] holderArgs = com.jetbrains.codeWithMe.model.s.a(holderHigh, holderMiddle, (char) holderLow);
                                        Method holderMethod = com.jetbrains.codeWithMe.model.s.d(-1381929542273001940L, key);
                                        Object holder;
                                        try {
                                            holder = holderMethod.invoke(checked, holderArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] fallbackArgs = com.jetbrains.codeWithMe.model.s.a(matchKey, new c());
                                        Method fallbackMethod = com.jetbrains.codeWithMe.model.s.d(-1382024214850485450L, key);
                                        Object fallbackMatched;
                                        try {
                                            fallbackMatched = fallbackMethod.invoke(holder, fallbackArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (!expected.equals(fallbackMatched)) {
                                            break fallbackMissed;
                                        }
                                    } catch (Yg error) {
                                        failure = error;
                                        break stateChecked;
                                    }
                                    throw new YP();
                                } catch (Yg error) {
                                    rethrown = error;
                                    throw passThrough(rethrown);
                                }
                            }
                            Object[] dateArgs = com.jetbrains.codeWithMe.model.s.a(dateKey);
                            Method dateMethod = com.jetbrains.codeWithMe.model.s.d(-1178614553564748849L, key);
                            Date date;
                            try {
                                date = (Date) dateMethod.invoke(value, dateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new Y2(date, errorHigh, errorMiddle, (char) errorLow);
                        }
                        try {
                            throw passThrough(failure);
                        } catch (Yg error) {
                            rethrown = error;
                        }
                        throw passThrough(rethrown);
                    }
                    result = value instanceof C_;
                }
                try {
                    if (false) {
                        throw (Yg) null;
                    }
                    if (debug) {
                        return result;
                    }
                    if (!result) {
                        result = false;
                        return result;
                    }
                } catch (Yg error) {
                    throw passThrough(error);
                }
                C_ context = (C_) value;
                try {
                    Object[] flagArgs = com.jetbrains.codeWithMe.model.s.a(flagHigh, flagMiddle, (char) flagLow);
                    Method flagMethod = com.jetbrains.codeWithMe.model.s.d(-1424360015318411413L, key);
                    try {
                        result = (Boolean) flagMethod.invoke(context, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (debug) {
                        return result;
                    }
                    if (!result) {
                        result = false;
                        return result;
                    }
                } catch (Yg error) {
                    throw passThrough(error);
                }
                Object[] textArgs = com.jetbrains.codeWithMe.model.s.a(textKey);
                Method textMethod = com.jetbrains.codeWithMe.model.s.d(-1415403327215862572L, key);
                String text;
                try {
                    text = (String) textMethod.invoke(context, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                YZ parsed = new YZ(text);
                Object[] parsedArgs = com.jetbrains.codeWithMe.model.s.a(parsedKey);
                Method parsedMethod = com.jetbrains.codeWithMe.model.s.d(-1262068169180705060L, key);
                String parsedText;
                try {
                    parsedText = (String) parsedMethod.invoke(parsed, parsedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Yg failure;
                textMissing: {
                    String candidate;
                    try {
                        if (false) {
                            throw (Yg) null;
                        }
                        candidate = parsedText;
                        if (!debug) {
                            if (candidate == null) {
                                break textMissing;
                            }
                            candidate = parsedText;
                        }
                    } catch (Yg error) {
                        throw passThrough(error);
                    }
                    try {
                        Object[] ownArgs = com.jetbrains.codeWithMe.model.s.a(ownKey);
                        Method ownMethod = com.jetbrains.codeWithMe.model.s.d(-1613877270180289821L, key);
                        Object own;
                        try {
                            own = ownMethod.invoke(this, ownArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(nameHigh, nameMiddle, (char) nameLow);
                        Method nameMethod = com.jetbrains.codeWithMe.model.s.d(-1379199411613283096L, key);
                        Object ownName;
                        try {
                            ownName = nameMethod.invoke(own, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] formatArgs = com.jetbrains.codeWithMe.model.s.a(formatHigh, formatMiddle, (char) formatLow, ownName);
                        Method formatMethod = com.jetbrains.codeWithMe.model.s.d(-1172891432748676979L, key);
                        String expectedText;
                        try {
                            expectedText = (String) formatMethod.invoke(null, formatArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        result = candidate.equals(expectedText);
                        if (debug) {
                            return result;
                        }
                        if (result) {
                            result = false;
                            return result;
                        }
                    } catch (Yg error) {
                        try {
                            throw passThrough(error);
                        } catch (Yg again) {
                            failure = again;
                            throw passThrough(failure);
                        }
                    }
                }
                try {
                    throw new YK(decodeString(-2130804990 - 17153, -2130804990 - 4551, (int) key));
                } catch (Yg error) {
                    failure = error;
                }
                throw passThrough(failure);
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        };
    }

    @Override
    public s4 s(int high, int middle, char low) {
        try {
            return (s4) com.jetbrains.codeWithMe.model.s.c(-1312394687875119707L,
                    (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public int s_3(int high, int middle, char low) {
        try {
            return com.jetbrains.codeWithMe.model.s.c(-489389134527343369L,
                    (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48).getInt(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public q s_4(long key) {
        try {
            try {
                q descriptor = (q) com.jetbrains.codeWithMe.model.s.c(-656963638739592913L, key).get(this);
                if (key > 0L && descriptor == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.s.a(2);
                    Method reportMethod = com.jetbrains.codeWithMe.model.s.d(-656550820333822906L, key);
                    try {
                        reportMethod.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return descriptor;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public Date s(long key) {
        try {
            try {
                Date date = (Date) com.jetbrains.codeWithMe.model.s.c(-5933393631272065837L, key).get(this);
                if (key > 0L && date == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.s.a(3);
                    Method reportMethod = com.jetbrains.codeWithMe.model.s.d(-5933458394154629363L, key);
                    try {
                        reportMethod.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return date;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // throws IllegalStateException for indexes 2 and 3 and IllegalArgumentException otherwise
    private static void s(int index) {
        try {
            long key = 48539009508743L;
            boolean debug = Y.s_3();
            String format;
            formatChosen: {
                try {
                    switch (index) {
                        case 2:
                        case 3:
                            break;
                        default:
                            format = decodeString(-1584112020 - -21955, 1584112020 - 25512, (int) key);
                            break formatChosen;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                format = decodeString(-1584112020 - -21952, 1584112020 - (char) -27985, (int) key);
            }
            int argCount;
            countChosen: {
                IllegalArgumentException failure;
                try {
                    argCount = index;
                    if (debug) {
                        break countChosen;
                    }
                    switch (argCount) {
                        case 2:
                        case 3:
                            argCount = 2;
                            break countChosen;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException error) {
                    try {
                        throw passThrough(error);
                    } catch (IllegalArgumentException again) {
                        failure = again;
                        throw passThrough(failure);
                    }
                }
                try {
                    argCount = 3;
                    break countChosen;
                } catch (IllegalArgumentException error) {
                    failure = error;
                }
                throw passThrough(failure);
            }
            Object[] args;
            argsFilled: {
                IllegalArgumentException failure;
                stateRestored: {
                    IllegalArgumentException rethrown;
                    secondFailure: {
                        secondEntry: {
                            IllegalArgumentException caught;
                            firstFailure: {
                                try {
                                    args = new Object[argCount];
                                    if (debug) {
                                        break argsFilled;
                                    }
                                    switch (index) {
                                        case 1:
                                            break secondEntry;
                                        case 2:
                                        case 3:
                                            break stateRestored;
                                        default:
                                            break;
                                    }
                                } catch (IllegalArgumentException error) {
                                    try {
                                        throw passThrough(error);
                                    } catch (IllegalArgumentException again) {
                                        caught = again;
                                        break firstFailure;
                                    }
                                }
                                try {
                                    try {
                                        args[0] = decodeString(-1584112020 - -21953, -1584112020 - -(char) -27918, (int) key);
                                        if (debug) {
                                            break secondEntry;
                                        }
                                        break argsFilled;
                                    } catch (IllegalArgumentException error) {
                                        caught = error;
                                    }
                                } catch (IllegalArgumentException error) {
                                    rethrown = error;
                                    break secondFailure;
                                }
                            }
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException error) {
                                rethrown = error;
                                break secondFailure;
                            }
                        }
                        try {
                            try {
                                args[0] = decodeString(-1584112020 - -21942, -1584112020 - -27137, (int) key);
                                if (debug) {
                                    break stateRestored;
                                }
                                break argsFilled;
                            } catch (IllegalArgumentException error) {
                                rethrown = error;
                            }
                        } catch (IllegalArgumentException error) {
                            failure = error;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        throw passThrough(rethrown);
                    } catch (IllegalArgumentException error) {
                        failure = error;
                        throw passThrough(failure);
                    }
                }
                try {
                    args[0] = decodeString(-1584112020 - -21943, 1584112020 - 28032, (int) key);
                    break argsFilled;
                } catch (IllegalArgumentException error) {
                    failure = error;
                }
                throw passThrough(failure);
            }
            secondArgFilled: {
                IllegalArgumentException failure;
                thirdEntry: {
                    IllegalArgumentException rethrown;
                    secondArgFailure: {
                        try {
                            switch (index) {
                                case 2:
                                    break;
                                case 3:
                                    break thirdEntry;
                                default:
                                    args[1] = decodeString(-1584112020 - -21940, -1584112020 - -(char) -28010, (int) key);
                                    if (debug) {
                                        break;
                                    }
                                    break secondArgFilled;
                            }
                        } catch (IllegalArgumentException error) {
                            try {
                                throw passThrough(error);
                            } catch (IllegalArgumentException again) {
                                rethrown = again;
                                break secondArgFailure;
                            }
                        }
                        try {
                            try {
                                args[1] = decodeString(-1584112020 - -21941, 1584112020 - 19144, (int) key);
                                if (debug) {
                                    break thirdEntry;
                                }
                                break secondArgFilled;
                            } catch (IllegalArgumentException error) {
                                rethrown = error;
                            }
                        } catch (IllegalArgumentException error) {
                            failure = error;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        throw passThrough(rethrown);
                    } catch (IllegalArgumentException error) {
                        failure = error;
                        throw passThrough(failure);
                    }
                }
                try {
                    args[1] = decodeString(-1584112020 - -21946, 1584112020 - 13611, (int) key);
                    break secondArgFilled;
                } catch (IllegalArgumentException error) {
                    failure = error;
                }
                throw passThrough(failure);
            }
            try {
                switch (index) {
                    case 2:
                    case 3:
                        break;
                    default:
                        args[2] = decodeString(-1584112020 - -21947, -1584112020 - -18398, (int) key);
                        break;
                }
            } catch (IllegalArgumentException error) {
                try {
                    throw passThrough(error);
                } catch (IllegalArgumentException again) {
                    throw passThrough(again);
                }
            }
            RuntimeException exception;
            exceptionChosen: {
                String message;
                try {
                    message = String.format(format, args);
                    switch (index) {
                        case 2:
                        case 3:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break exceptionChosen;
                    }
                } catch (IllegalArgumentException error) {
                    throw passThrough(error);
                }
                exception = new IllegalStateException(message);
            }
            throw exception;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static Throwable passThrough(Throwable e) {
        return e;
    }

    // decrypts an entry of the string table on first use and caches it
    private static String decodeString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffffd1ad) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 99;
                    break;
                case 1:
                    shift = 117;
                    break;
                case 2:
                    shift = 49;
                    break;
                case 3:
                    shift = 53;
                    break;
                case 4:
                    shift = 89;
                    break;
                case 5:
                    shift = 255;
                    break;
                case 6:
                    shift = 34;
                    break;
                case 7:
                    shift = 76;
                    break;
                case 8:
                    shift = 238;
                    break;
                case 9:
                    shift = 104;
                    break;
                case 10:
                    shift = 236;
                    break;
                case 11:
                    shift = 15;
                    break;
                case 12:
                    shift = 241;
                    break;
                case 13:
                    shift = 197;
                    break;
                case 14:
                    shift = 205;
                    break;
                case 15:
                    shift = 201;
                    break;
                case 16:
                    shift = 58;
                    break;
                case 17:
                    shift = 73;
                    break;
                case 18:
                    shift = 213;
                    break;
                case 19:
                    shift = 20;
                    break;
                case 20:
                    shift = 202;
                    break;
                case 21:
                    shift = 178;
                    break;
                case 22:
                    shift = 180;
                    break;
                case 23:
                    shift = 95;
                    break;
                case 24:
                    shift = 139;
                    break;
                case 25:
                    shift = 80;
                    break;
                case 26:
                    shift = 210;
                    break;
                case 27:
                    shift = 196;
                    break;
                case 28:
                    shift = 87;
                    break;
                case 29:
                    shift = 48;
                    break;
                case 30:
                    shift = 174;
                    break;
                case 31:
                    shift = 211;
                    break;
                case 32:
                    shift = 130;
                    break;
                case 33:
                    shift = 170;
                    break;
                case 34:
                    shift = 4;
                    break;
                case 35:
                    shift = 66;
                    break;
                case 36:
                    shift = 143;
                    break;
                case 37:
                    shift = 153;
                    break;
                case 38:
                    shift = 31;
                    break;
                case 39:
                    shift = 249;
                    break;
                case 40:
                    shift = 2;
                    break;
                case 41:
                    shift = 146;
                    break;
                case 42:
                    shift = 91;
                    break;
                case 43:
                    shift = 54;
                    break;
                case 44:
                    shift = 82;
                    break;
                case 45:
                    shift = 74;
                    break;
                case 46:
                    shift = 105;
                    break;
                case 47:
                    shift = 228;
                    break;
                case 48:
                    shift = 162;
                    break;
                case 49:
                    shift = 24;
                    break;
                case 50:
                    shift = 72;
                    break;
                case 51:
                    shift = 57;
                    break;
                case 52:
                    shift = 112;
                    break;
                case 53:
                    shift = 17;
                    break;
                case 54:
                    shift = 75;
                    break;
                case 55:
                    shift = 135;
                    break;
                case 56:
                    shift = 3;
                    break;
                case 57:
                    shift = 183;
                    break;
                case 58:
                    shift = 121;
                    break;
                case 59:
                    shift = 144;
                    break;
                case 60:
                    shift = 230;
                    break;
                case 61:
                    shift = 240;
                    break;
                case 62:
                    shift = 207;
                    break;
                case 63:
                    shift = 179;
                    break;
                case 64:
                    shift = 190;
                    break;
                case 65:
                    shift = 152;
                    break;
                case 66:
                    shift = 101;
                    break;
                case 67:
                    shift = 8;
                    break;
                case 68:
                    shift = 22;
                    break;
                case 69:
                    shift = 0;
                    break;
                case 70:
                    shift = 132;
                    break;
                case 71:
                    shift = 63;
                    break;
                case 72:
                    shift = 122;
                    break;
                case 73:
                    shift = 148;
                    break;
                case 74:
                    shift = 88;
                    break;
                case 75:
                    shift = 214;
                    break;
                case 76:
                    shift = 244;
                    break;
                case 77:
                    shift = 222;
                    break;
                case 78:
                    shift = 140;
                    break;
                case 79:
                    shift = 208;
                    break;
                case 80:
                    shift = 161;
                    break;
                case 81:
                    shift = 96;
                    break;
                case 82:
                    shift = 243;
                    break;
                case 83:
                    shift = 235;
                    break;
                case 84:
                    shift = 9;
                    break;
                case 85:
                    shift = 109;
                    break;
                case 86:
                    shift = 169;
                    break;
                case 87:
                    shift = 84;
                    break;
                case 88:
                    shift = 225;
                    break;
                case 89:
                    shift = 42;
                    break;
                case 90:
                    shift = 192;
                    break;
                case 91:
                    shift = 198;
                    break;
                case 92:
                    shift = 16;
                    break;
                case 93:
                    shift = 61;
                    break;
                case 94:
                    shift = 185;
                    break;
                case 95:
                    shift = 50;
                    break;
                case 96:
                    shift = 90;
                    break;
                case 97:
                    shift = 114;
                    break;
                case 98:
                    shift = 220;
                    break;
                case 99:
                    shift = 166;
                    break;
                case 100:
                    shift = 203;
                    break;
                case 101:
                    shift = 39;
                    break;
                case 102:
                    shift = 69;
                    break;
                case 103:
                    shift = 40;
                    break;
                case 104:
                    shift = 65;
                    break;
                case 105:
                    shift = 193;
                    break;
                case 106:
                    shift = 212;
                    break;
                case 107:
                    shift = 215;
                    break;
                case 108:
                    shift = 136;
                    break;
                case 109:
                    shift = 229;
                    break;
                case 110:
                    shift = 156;
                    break;
                case 111:
                    shift = 159;
                    break;
                case 112:
                    shift = 252;
                    break;
                case 113:
                    shift = 160;
                    break;
                case 114:
                    shift = 175;
                    break;
                case 115:
                    shift = 187;
                    break;
                case 116:
                    shift = 124;
                    break;
                case 117:
                    shift = 134;
                    break;
                case 118:
                    shift = 137;
                    break;
                case 119:
                    shift = 41;
                    break;
                case 120:
                    shift = 13;
                    break;
                case 121:
                    shift = 71;
                    break;
                case 122:
                    shift = 120;
                    break;
                case 123:
                    shift = 37;
                    break;
                case 124:
                    shift = 171;
                    break;
                case 125:
                    shift = 83;
                    break;
                case 126:
                    shift = 129;
                    break;
                case 127:
                    shift = 133;
                    break;
                case 128:
                    shift = 128;
                    break;
                case 129:
                    shift = 195;
                    break;
                case 130:
                    shift = 165;
                    break;
                case 131:
                    shift = 78;
                    break;
                case 132:
                    shift = 38;
                    break;
                case 133:
                    shift = 167;
                    break;
                case 134:
                    shift = 86;
                    break;
                case 135:
                    shift = 209;
                    break;
                case 136:
                    shift = 154;
                    break;
                case 137:
                    shift = 77;
                    break;
                case 138:
                    shift = 81;
                    break;
                case 139:
                    shift = 119;
                    break;
                case 140:
                    shift = 107;
                    break;
                case 141:
                    shift = 45;
                    break;
                case 142:
                    shift = 223;
                    break;
                case 143:
                    shift = 224;
                    break;
                case 144:
                    shift = 118;
                    break;
                case 145:
                    shift = 248;
                    break;
                case 146:
                    shift = 98;
                    break;
                case 147:
                    shift = 106;
                    break;
                case 148:
                    shift = 142;
                    break;
                case 149:
                    shift = 33;
                    break;
                case 150:
                    shift = 204;
                    break;
                case 151:
                    shift = 70;
                    break;
                case 152:
                    shift = 157;
                    break;
                case 153:
                    shift = 176;
                    break;
                case 154:
                    shift = 155;
                    break;
                case 155:
                    shift = 102;
                    break;
                case 156:
                    shift = 147;
                    break;
                case 157:
                    shift = 21;
                    break;
                case 158:
                    shift = 158;
                    break;
                case 159:
                    shift = 219;
                    break;
                case 160:
                    shift = 250;
                    break;
                case 161:
                    shift = 92;
                    break;
                case 162:
                    shift = 233;
                    break;
                case 163:
                    shift = 5;
                    break;
                case 164:
                    shift = 11;
                    break;
                case 165:
                    shift = 149;
                    break;
                case 166:
                    shift = 194;
                    break;
                case 167:
                    shift = 221;
                    break;
                case 168:
                    shift = 1;
                    break;
                case 169:
                    shift = 150;
                    break;
                case 170:
                    shift = 97;
                    break;
                case 171:
                    shift = 111;
                    break;
                case 172:
                    shift = 145;
                    break;
                case 173:
                    shift = 79;
                    break;
                case 174:
                    shift = 56;
                    break;
                case 175:
                    shift = 59;
                    break;
                case 176:
                    shift = 126;
                    break;
                case 177:
                    shift = 55;
                    break;
                case 178:
                    shift = 32;
                    break;
                case 179:
                    shift = 186;
                    break;
                case 180:
                    shift = 218;
                    break;
                case 181:
                    shift = 151;
                    break;
                case 182:
                    shift = 184;
                    break;
                case 183:
                    shift = 113;
                    break;
                case 184:
                    shift = 227;
                    break;
                case 185:
                    shift = 51;
                    break;
                case 186:
                    shift = 25;
                    break;
                case 187:
                    shift = 23;
                    break;
                case 188:
                    shift = 100;
                    break;
                case 189:
                    shift = 103;
                    break;
                case 190:
                    shift = 232;
                    break;
                case 191:
                    shift = 246;
                    break;
                case 192:
                    shift = 188;
                    break;
                case 193:
                    shift = 19;
                    break;
                case 194:
                    shift = 242;
                    break;
                case 195:
                    shift = 217;
                    break;
                case 196:
                    shift = 28;
                    break;
                case 197:
                    shift = 47;
                    break;
                case 198:
                    shift = 199;
                    break;
                case 199:
                    shift = 172;
                    break;
                case 200:
                    shift = 67;
                    break;
                case 201:
                    shift = 14;
                    break;
                case 202:
                    shift = 18;
                    break;
                case 203:
                    shift = 43;
                    break;
                case 204:
                    shift = 206;
                    break;
                case 205:
                    shift = 231;
                    break;
                case 206:
                    shift = 6;
                    break;
                case 207:
                    shift = 168;
                    break;
                case 208:
                    shift = 115;
                    break;
                case 209:
                    shift = 36;
                    break;
                case 210:
                    shift = 52;
                    break;
                case 211:
                    shift = 191;
                    break;
                case 212:
                    shift = 35;
                    break;
                case 213:
                    shift = 110;
                    break;
                case 214:
                    shift = 46;
                    break;
                case 215:
                    shift = 234;
                    break;
                case 216:
                    shift = 123;
                    break;
                case 217:
                    shift = 62;
                    break;
                case 218:
                    shift = 10;
                    break;
                case 219:
                    shift = 189;
                    break;
                case 220:
                    shift = 131;
                    break;
                case 221:
                    shift = 94;
                    break;
                case 222:
                    shift = 12;
                    break;
                case 223:
                    shift = 125;
                    break;
                case 224:
                    shift = 116;
                    break;
                case 225:
                    shift = 64;
                    break;
                case 226:
                    shift = 239;
                    break;
                case 227:
                    shift = 60;
                    break;
                case 228:
                    shift = 26;
                    break;
                case 229:
                    shift = 226;
                    break;
                case 230:
                    shift = 173;
                    break;
                case 231:
                    shift = 216;
                    break;
                case 232:
                    shift = 245;
                    break;
                case 233:
                    shift = 27;
                    break;
                case 234:
                    shift = 68;
                    break;
                case 235:
                    shift = 127;
                    break;
                case 236:
                    shift = 247;
                    break;
                case 237:
                    shift = 85;
                    break;
                case 238:
                    shift = 251;
                    break;
                case 239:
                    shift = 253;
                    break;
                case 240:
                    shift = 177;
                    break;
                case 241:
                    shift = 163;
                    break;
                case 242:
                    shift = 182;
                    break;
                case 243:
                    shift = 254;
                    break;
                case 244:
                    shift = 237;
                    break;
                case 245:
                    shift = 30;
                    break;
                case 246:
                    shift = 108;
                    break;
                case 247:
                    shift = 181;
                    break;
                case 248:
                    shift = 93;
                    break;
                case 249:
                    shift = 29;
                    break;
                case 250:
                    shift = 164;
                    break;
                case 251:
                    shift = 138;
                    break;
                case 252:
                    shift = 141;
                    break;
                case 253:
                    shift = 7;
                    break;
                case 254:
                    shift = 200;
                    break;
                default:
                    shift = 44;
                    break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int at = position;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
