package com.intellij.ide.w.L;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class wN extends com.intellij.H.w.T implements wg {
    @NotNull
    private final String L;
    @NotNull
    private final String T;
    @NotNull
    private final Date y;
    @NotNull
    private final Date s;
    private final O w;
    private static final String[] b;
    private static final String[] c;

    // Builds the encoded string table that a(int, int, int) decodes on demand.
    static {
        String[] table = new String[14];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0006';
        int offset = -1;
        decode: while (true) {
            int xorKey = 38;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int savedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = xorKey;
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
                        int keyCopy = key;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String decoded = new String(buffer).intern();
                            int remaining = limit;
                            switch (currentMode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    b = table;
                                    c = new String[14];
                                    break decode;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue decode;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            xorKey = 3;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int keyIndex = key;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] current = target;
                        int currentIndex = index;
                        int currentKey = keyIndex;
                        char ch = target[index];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 68;
                                break;
                            case 1:
                                mask = 26;
                                break;
                            case 2:
                                mask = 10;
                                break;
                            case 3:
                                mask = 20;
                                break;
                            case 4:
                                mask = 100;
                                break;
                            case 5:
                                mask = 86;
                                break;
                            default:
                                mask = 6;
                                break;
                        }
                        current[currentIndex] = (char) (ch ^ (currentKey ^ mask));
                        position++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        keyIndex = key;
                        target = buffer;
                        index = key;
                    }
                }
            }
        }
    }

    public wN(@NotNull String owner, @NotNull String product, @NotNull Date issued, Date expires, long PSD) throws com.intellij.ide.w.Y {
        super();
        long holderSeed = PSD ^ 0x415a88d6580fL;
        long holderKey = holderSeed >>> 8;
        int holderKeyByte = (int) (holderSeed << 56 >>> 56);
        long visitKey = PSD ^ 0x7ae2e274ec69L;
        long errorKey = PSD ^ 0x13902e0efa43L;
        long parseKey = PSD ^ 0x69e47c59febcL;
        long charKey = PSD ^ 0xb4c0e696ebL;
        long signatureKey = PSD ^ 0x73010d11f14eL;
        long verifyKey = PSD ^ 0x1b998fc598a1L;
        String[] flags = Hw.H_18();
        if (owner == null) {
            H(0);
        }
        if (product == null) {
            H(1);
        }
        if (issued == null) {
            H(2);
        }
        try {
            L = owner;
            T = product;
            this.s = issued;
            this.y = expires;
            Object[] seedArgs = cq.d();
            Method seedMethod = cq.d(5511553882202009676L, PSD);
            long seed;
            try {
                seed = (Long) seedMethod.invoke(null, seedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Random random = new Random(seed);
            Object[] randomArgs = cq.d();
            Method randomMethod = cq.d(5681425520031214661L, PSD);
            int randomFlag;
            try {
                randomFlag = ((Boolean) randomMethod.invoke(random, randomArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mappedCheck: {
                int rejected;
                mappedResult: {
                    com.intellij.ide.w.Y failure;
                    try {
                        if (false) {
                            throw (com.intellij.ide.w.Y) null;
                        }
                        rejected = randomFlag;
                        if (PSD <= 0L || flags != null) {
                            break mappedResult;
                        }
                        if (rejected == 0) {
                            break mappedCheck;
                        }
                    } catch (com.intellij.ide.w.Y caught) {
                        try {
                            throw a(caught);
                        } catch (com.intellij.ide.w.Y rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Boolean expected = Boolean.TRUE;
                        Class functionType = Function.class;
                        Object[] lookupArgs = cq.a(null, new Class[]{Function.class}, cq.c(5681458633733364502L, PSD).get(null));
                        Method lookupMethod = cq.d(5681358724239026939L, PSD);
                        Object mapperObject;
                        try {
                            mapperObject = lookupMethod.invoke(null, lookupArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Function function = (Function) functionType.cast(mapperObject);
                        Object[] mapArgs = cq.a(owner);
                        Method mapMethod = cq.d(5542509636857718045L, PSD);
                        Object mapped;
                        try {
                            mapped = mapMethod.invoke(function, mapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        O mappedHolder = new O(holderKey, (byte) holderKeyByte, mapped);
                        Object[] visitArgs = cq.a(visitKey, new wR());
                        Method visitMethod = cq.d(5491454855231306497L, PSD);
                        Object visitResult;
                        try {
                            visitResult = visitMethod.invoke(mappedHolder, visitArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        rejected = expected.equals(visitResult) ? 1 : 0;
                        break mappedResult;
                    } catch (com.intellij.ide.w.Y caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                try {
                    if (rejected != 0) {
                        throw new com.intellij.ide.w.Y("", errorKey);
                    }
                } catch (com.intellij.ide.w.Y caught) {
                    throw a(caught);
                }
            }
            O holder = new O(holderKey, (byte) holderKeyByte, owner);
            Object content;
            contentRead: {
                validated: {
                    com.intellij.ide.w.Y failure;
                    try {
                        Object[] readArgs = cq.a(visitKey, new wR());
                        Method readMethod = cq.d(5491454855231306497L, PSD);
                        try {
                            content = (Object) readMethod.invoke(holder, readArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flags != null) {
                            break contentRead;
                        }
                        if (content == Boolean.TRUE) {
                            break validated;
                        }
                    } catch (com.intellij.ide.w.Y caught) {
                        try {
                            throw a(caught);
                        } catch (com.intellij.ide.w.Y rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        throw new com.intellij.ide.w.Y("", errorKey);
                    } catch (com.intellij.ide.w.Y caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                Object[] readArgs = cq.a(visitKey, new wO());
                Method readMethod = cq.d(5491454855231306497L, PSD);
                try {
                    content = (Object) readMethod.invoke(holder, readArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] parseArgs = cq.a(String.valueOf(content), parseKey);
            Method parseMethod = cq.d(5681549905807092481L, PSD);
            Object parsed;
            try {
                parsed = parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = cq.a(charKey, parsed);
            Method charMethod = cq.d(5676517559740987730L, PSD);
            char typeChar;
            try {
                typeChar = (Character) charMethod.invoke(null, charArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            typeCheck: {
                int state;
                typeResult: {
                    com.intellij.ide.w.Y checkFailure;
                    com.intellij.ide.w.Y finalFailure;
                    typeFailed: {
                        String[] flagsCopy;
                        flagsRead: {
                            skipCompare: {
                                verified: {
                                    com.intellij.ide.w.Y visitFailure;
                                    com.intellij.ide.w.Y visitError;
                                    visitFailed: {
                                        com.intellij.ide.w.Y compareFailure;
                                        compareFailed: {
                                            com.intellij.ide.w.Y readFailure;
                                            readFailed: {
                                                try {
                                                    if (false) {
                                                        throw (com.intellij.ide.w.Y) null;
                                                    }
                                                    state = "".charAt(0);
                                                    flagsCopy = flags;
                                                    if (PSD < 0L) {
                                                        break flagsRead;
                                                    }
                                                    if (flagsCopy != null) {
                                                        break skipCompare;
                                                    }
                                                    if (state == typeChar) {
                                                        break verified;
                                                    }
                                                } catch (com.intellij.ide.w.Y caught) {
                                                    try {
                                                        throw a(caught);
                                                    } catch (com.intellij.ide.w.Y rethrown) {
                                                        readFailure = rethrown;
                                                        break readFailed;
                                                    }
                                                }
                                                com.intellij.ide.w.Y prefixFailure;
                                                rejectedContent: {
                                                    Object contentValue;
                                                    contentReady: {
                                                        int contentState;
                                                        compared: {
                                                            try {
                                                                if (false) {
                                                                    throw (com.intellij.ide.w.Y) null;
                                                                }
                                                                try {
                                                                    if (false) {
                                                                        throw (com.intellij.ide.w.Y) null;
                                                                    }
                                                                    contentState = "".charAt(0);
                                                                    if (PSD < 0L || flags != null) {
                                                                        break compared;
                                                                    }
                                                                } catch (com.intellij.ide.w.Y caught) {
                                                                    readFailure = caught;
                                                                    break readFailed;
                                                                }
                                                                if (contentState != typeChar) {
                                                                    break rejectedContent;
                                                                }
                                                            } catch (com.intellij.ide.w.Y caught) {
                                                                compareFailure = caught;
                                                                break compareFailed;
                                                            }
                                                            try {
                                                                try {
                                                                    if (false) {
                                                                        throw (com.intellij.ide.w.Y) null;
                                                                    }
                                                                    contentValue = Boolean.TRUE;
                                                                    if (flags != null) {
                                                                        break contentReady;
                                                                    }
                                                                } catch (com.intellij.ide.w.Y caught) {
                                                                    visitFailure = caught;
                                                                    break visitFailed;
                                                                }
                                                                Object[] visitArgs = cq.a(visitKey, new HY());
                                                                Method visitMethod = cq.d(5491454855231306497L, PSD);
                                                                Object visitResult;
                                                                try {
                                                                    visitResult = visitMethod.invoke(holder, visitArgs);
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                contentState = ((Boolean) contentValue).equals(visitResult) ? 1 : 0;
                                                            } catch (com.intellij.ide.w.Y caught) {
                                                                visitError = caught;
                                                                throw a(visitError);
                                                            }
                                                        }
                                                        try {
                                                            if (contentState == 0) {
                                                                break rejectedContent;
                                                            }
                                                            Object[] visitArgs = cq.a(visitKey, new q());
                                                            Method visitMethod = cq.d(5491454855231306497L, PSD);
                                                            try {
                                                                contentValue = (Object) visitMethod.invoke(holder, visitArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (com.intellij.ide.w.Y caught) {
                                                            throw a(caught);
                                                        }
                                                    }
                                                    String text = String.valueOf(contentValue);
                                                    int separator;
                                                    prefixChecked: {
                                                        prefixFound: {
                                                            com.intellij.ide.w.Y failure;
                                                            try {
                                                                if (false) {
                                                                    throw (com.intellij.ide.w.Y) null;
                                                                }
                                                                separator = text.startsWith(a(-1213446060
                                                                        - -(char) -19164, 1213446060 - (char) -28282,
                                                                        (int) PSD)) ? 1 : 0;
                                                                if (flags != null) {
                                                                    break prefixChecked;
                                                                }
                                                                if (separator != 0) {
                                                                    break prefixFound;
                                                                }
                                                            } catch (com.intellij.ide.w.Y caught) {
                                                                try {
                                                                    throw a(caught);
                                                                } catch (com.intellij.ide.w.Y rethrown) {
                                                                    failure = rethrown;
                                                                    throw a(failure);
                                                                }
                                                            }
                                                            try {
                                                                throw new com.intellij.ide.w.Y("", errorKey);
                                                            } catch (com.intellij.ide.w.Y caught) {
                                                                failure = caught;
                                                            }
                                                            throw a(failure);
                                                        }
                                                        separator = text.indexOf(58,
                                                                a(-1213446060 - -(char) -19163,
                                                                -1213446060 - -(char) -31921, (int) PSD).length());
                                                    }
                                                    int separatorIndex = separator;
                                                    try {
                                                        if (separatorIndex <= a(-1213446060 - -(char) -19163,
                                                                -1213446060 - -(char) -31921, (int) PSD).length()) {
                                                            throw new com.intellij.ide.w.Y("", errorKey);
                                                        }
                                                    } catch (com.intellij.ide.w.Y caught) {
                                                        throw a(caught);
                                                    }
                                                    Object[] decoderArgs = cq.d();
                                                    Method decoderMethod = cq.d(5676637432575885667L, PSD);
                                                    Object decoder;
                                                    try {
                                                        decoder = decoderMethod.invoke(null, decoderArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Object[] decodeArgs = cq.a(text.substring(a(-1213446060 - -(char) -19163,
                                                            -1213446060 - -(char) -31921, (int) PSD).length(), separatorIndex)
                                                            .getBytes(StandardCharsets.UTF_8));
                                                    Method decodeMethod = cq.d(5546957358176685838L, PSD);
                                                    byte[] decoded;
                                                    try {
                                                        decoded = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    wy signed = new wy(this, signatureKey, decoded);
                                                    Object[] keyTextArgs = cq.d();
                                                    Method keyTextMethod = cq.d(5676678022115971140L, PSD);
                                                    String keyText;
                                                    try {
                                                        keyText = (String) keyTextMethod.invoke(null, keyTextArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Object[] verifyArgs = cq.a(verifyKey, signed, keyText.getBytes(StandardCharsets.UTF_8));
                                                    Method verifyMethod = cq.d(5676761691322004442L, PSD);
                                                    boolean valid;
                                                    try {
                                                        valid = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    try {
                                                        if (PSD >= 0L && !valid) {
                                                            throw new com.intellij.ide.w.Y("", errorKey);
                                                        }
                                                    } catch (com.intellij.ide.w.Y caught) {
                                                        throw a(caught);
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (com.intellij.ide.w.Y) null;
                                                        }
                                                        if (flags == null) {
                                                            break verified;
                                                        }
                                                    } catch (com.intellij.ide.w.Y caught) {
                                                        prefixFailure = caught;
                                                        throw a(prefixFailure);
                                                    }
                                                }
                                                try {
                                                    throw new com.intellij.ide.w.Y("", errorKey);
                                                } catch (com.intellij.ide.w.Y caught) {
                                                    prefixFailure = caught;
                                                }
                                                throw a(prefixFailure);
                                            }
                                            try {
                                                throw a(readFailure);
                                            } catch (com.intellij.ide.w.Y caught) {
                                                compareFailure = caught;
                                            }
                                        }
                                        try {
                                            throw a(compareFailure);
                                        } catch (com.intellij.ide.w.Y caught) {
                                            visitFailure = caught;
                                        }
                                    }
                                    try {
                                        throw a(visitFailure);
                                    } catch (com.intellij.ide.w.Y caught) {
                                        visitError = caught;
                                    }
                                    throw a(visitError);
                                }
                                state = randomFlag;
                            }
                            try {
                                if (false) {
                                    throw (com.intellij.ide.w.Y) null;
                                }
                                if (PSD <= 0L) {
                                    break typeResult;
                                }
                                flagsCopy = flags;
                            } catch (com.intellij.ide.w.Y caught) {
                                checkFailure = caught;
                                break typeFailed;
                            }
                        }
                        try {
                            if (false) {
                                throw (com.intellij.ide.w.Y) null;
                            }
                            if (flagsCopy != null) {
                                break typeResult;
                            }
                            if (state != 0) {
                                break typeCheck;
                            }
                        } catch (com.intellij.ide.w.Y caught) {
                            checkFailure = caught;
                            break typeFailed;
                        }
                        try {
                            Boolean expected = Boolean.TRUE;
                            Class functionType = Function.class;
                            Object[] lookupArgs = cq.a(null, new Class[]{Function.class},
                                    cq.c(5681458633733364502L, PSD).get(null));
                            Method lookupMethod = cq.d(5681358724239026939L, PSD);
                            Object mapperObject;
                            try {
                                mapperObject = lookupMethod.invoke(null, lookupArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Function function = (Function) functionType.cast(mapperObject);
                            Object[] mapArgs = cq.a(owner);
                            Method mapMethod = cq.d(5542509636857718045L, PSD);
                            Object mapped;
                            try {
                                mapped = mapMethod.invoke(function, mapArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            O mappedHolder = new O(holderKey, (byte) holderKeyByte, mapped);
                            Object[] visitArgs = cq.a(visitKey, new wR());
                            Method visitMethod = cq.d(5491454855231306497L, PSD);
                            Object visitResult;
                            try {
                                visitResult = visitMethod.invoke(mappedHolder, visitArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            state = expected.equals(visitResult) ? 1 : 0;
                            break typeResult;
                        } catch (com.intellij.ide.w.Y caught) {
                            finalFailure = caught;
                            throw a(finalFailure);
                        }
                    }
                    try {
                        throw a(checkFailure);
                    } catch (com.intellij.ide.w.Y caught) {
                        finalFailure = caught;
                    }
                    throw a(finalFailure);
                }
                try {
                    if (state != 0) {
                        throw new com.intellij.ide.w.Y("", errorKey);
                    }
                } catch (com.intellij.ide.w.Y caught) {
                    throw a(caught);
                }
            }
            w = holder;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public String y_3(long PSD) {
        try {
            try {
                String value = (String) cq.c(-1570637069703664479L, PSD).get(this);
                if (PSD >= 0L && value == null) {
                    Object[] args = cq.a(3);
                    Method method = cq.d(-1570753200950993469L, PSD);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public O H_4(long PSD, byte PSD1) {
        try {
            long key = PSD << 8 | (long) PSD1 << 56 >>> 56;
            try {
                O holder = (O) cq.c(-1593397413412123284L, key).get(this);
                if (holder == null) {
                    Object[] args = cq.a(4);
                    Method method = cq.d(-1594035321167077872L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return holder;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public String H_5(long PSD, byte PSD1) {
        try {
            long key = PSD << 8 | (long) PSD1 << 56 >>> 56;
            try {
                String value = (String) cq.c(6431440673250294140L, key).get(this);
                if (value == null) {
                    Object[] args = cq.a(5);
                    Method method = cq.d(6431353747862695600L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public Date H(long PSD, byte PSD1) {
        try {
            long key = PSD << 8 | (long) PSD1 << 56 >>> 56;
            try {
                Date date = (Date) cq.c(-30880337512116757L, key).get(this);
                if (date == null) {
                    Object[] args = cq.a(6);
                    Method method = cq.d(-31013212159014815L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return date;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean H_3(long PSD) {
        try {
            Object[] args = cq.a(true, PSD ^ 0x6fb6cb55edfdL);
            Method method = cq.d(-8219618698798653445L, PSD);
            try {
                return (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean H(boolean badHash, long PSD) {
        try {
            long nameSeed = PSD ^ 0x2a827f8a3952L;
            long nameKey = nameSeed >>> 8;
            int nameKeyByte = (int) (nameSeed << 56 >>> 56);
            long recordSeed = PSD ^ 0x1547064882f1L;
            long recordKey = recordSeed >>> 8;
            int recordKeyByte = (int) (recordSeed << 56 >>> 56);
            long visitKey = PSD ^ 0x42a6c48bc2beL;
            String[] flags = Hw.H_18();
            try {
                Boolean expected = Boolean.TRUE;
                Object holder = cq.c(6922363057764287646L, PSD).get(this);
                Object[] nameArgs = cq.a(nameKey, (byte) nameKeyByte);
                Method nameMethod = cq.d(6922489496517922261L, PSD);
                String name;
                try {
                    name = (String) nameMethod.invoke(this, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] visitArgs = cq.a(visitKey,
                        new HJ(recordKey, name, (Date) cq.c(6922441027862221416L, PSD).get(this), (byte) recordKeyByte,
                        (Date) cq.c(6922568824936392029L, PSD).get(this), badHash));
                Method visitMethod = cq.d(7125443775955523030L, PSD);
                Object result;
                try {
                    result = visitMethod.invoke(holder, visitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean matches = expected.equals(result);
                if (flags == null) {
                    matches = !matches;
                }
                return matches;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public Date w_3(long badHash, byte PSD) {
        try {
            long key = badHash << 8 | (long) PSD << 56 >>> 56;
            long nameSeed = key ^ 0x55ad7f80bd09L;
            long nameKey = nameSeed >>> 8;
            int nameKeyByte = (int) (nameSeed << 56 >>> 56);
            long requestKey = key ^ 0x9665b7097ddL;
            long visitKey = key ^ 0x3d89c48146e5L;
            Object holder = cq.c(-1996691497988570939L, key).get(this);
            Object[] nameArgs = cq.a(nameKey, (byte) nameKeyByte);
            Method nameMethod = cq.d(-1996536463342679666L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] visitArgs = cq.a(visitKey, new HS(requestKey, name));
            Method visitMethod = cq.d(-1821188781985607283L, key);
            Object result;
            try {
                result = visitMethod.invoke(holder, visitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Date) result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public String T_3(long PSD) {
        try {
            Object[] args = cq.a(PSD ^ 0x48d8afeff5a0L);
            Method method = cq.d(3206512310476410190L, PSD);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private char H_6(long PSD) {
        try {
            long holderSeed = PSD ^ 0x2d682abdeef0L;
            long holderKey = holderSeed >>> 8;
            int holderKeyByte = (int) (holderSeed << 56 >>> 56);
            long visitKey = PSD ^ 0x5e3615eea5bcL;
            long parseKey = PSD ^ 0x4d308bc3b769L;
            long charKey = PSD ^ 0x58bd5fc2247cL;
            Object[] holderArgs = cq.a(holderKey, (byte) holderKeyByte);
            Method holderMethod = cq.d(451752523718744281L, PSD);
            Object holder;
            try {
                holder = holderMethod.invoke(this, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] visitArgs = cq.a(visitKey, new wO());
            Method visitMethod = cq.d(423538254860366548L, PSD);
            Object content;
            try {
                content = visitMethod.invoke(holder, visitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = cq.a(String.valueOf(content), parseKey);
            Method parseMethod = cq.d(508290333228098260L, PSD);
            Object parsed;
            try {
                parsed = parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = cq.a(charKey, parsed);
            Method charMethod = cq.d(508934569832207916L, PSD);
            try {
                return (Character) charMethod.invoke(null, charArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean s(long bitHash, byte PSD) {
        try {
            long key = bitHash << 8 | (long) PSD << 56 >>> 56;
            long charKey = key ^ 0x6b786548362bL;
            String[] flags = Hw.H_18();
            try {
                Object[] args = cq.a(charKey);
                Method method = cq.d(3547309457159902769L, key);
                char typeChar;
                try {
                    typeChar = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null) {
                    typeChar = typeChar == 'E' ? '\u0001' : '\0';
                }
                return (typeChar & 1) != 0;
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean B(long PSD) {
        try {
            long charKey = PSD ^ 0x2f1941a25ff1L;
            String[] flags = Hw.H_18();
            try {
                Object[] args = cq.a(charKey);
                Method method = cq.d(6404355378696175595L, PSD);
                char typeChar;
                try {
                    typeChar = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null) {
                    typeChar = typeChar == 'F' ? '\u0001' : '\0';
                }
                return (typeChar & 1) != 0;
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean y(long PSD) {
        try {
            long visitKey = PSD ^ 0x30b0df97e2bL;
            Boolean expected = Boolean.TRUE;
            Object holder = cq.c(-2556798654553688053L, PSD).get(this);
            Object[] args = cq.a(visitKey, new HA());
            Method method = cq.d(-2416206551570552509L, PSD);
            Object result;
            try {
                result = method.invoke(holder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(result);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean L(long PSD) {
        try {
            long charKey = PSD ^ 0x4a4a0c3df3beL;
            String[] flags = Hw.H_18();
            try {
                Object[] args = cq.a(charKey);
                Method method = cq.d(-815237181465193564L, PSD);
                char typeChar;
                try {
                    typeChar = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null) {
                    typeChar = typeChar == 'P' ? '\u0001' : '\0';
                }
                return (typeChar & 1) != 0;
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean w(long badHash, byte PSD) {
        try {
            long key = badHash << 8 | (long) PSD << 56 >>> 56;
            long charKey = key ^ 0x7ff6ec4bfbcaL;
            String[] flags = Hw.H_18();
            try {
                Object[] args = cq.a(charKey);
                Method method = cq.d(-226438206275085360L, key);
                char typeChar;
                try {
                    typeChar = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null) {
                    typeChar = typeChar == 'L' ? '\u0001' : '\0';
                }
                return (typeChar & 1) != 0;
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean T(long PSD) {
        try {
            long charKey = PSD ^ 0x7dcd9814d77fL;
            String[] flags = Hw.H_18();
            try {
                Object[] args = cq.a(charKey);
                Method method = cq.d(-3427655353347950747L, PSD);
                char typeChar;
                try {
                    typeChar = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null) {
                    typeChar = typeChar == 'O' ? '\u0001' : '\0';
                }
                return (typeChar & 1) != 0;
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public int H(long PSD) {
        return 0;
    }

    @Override
    public Date y(long PSD, byte PSD1) {
        try {
            long key = PSD << 8 | (long) PSD1 << 56 >>> 56;
            long visitKey = key ^ 0x2ae0a21c814dL;
            long parseKey = key ^ 0x6b8433413c50L;
            String[] flags = Hw.H_18();
            Object holder = cq.c(2585704728541562733L, key).get(this);
            Object[] visitArgs = cq.a(visitKey, new wO());
            Method visitMethod = cq.d(2382897998663226917L, key);
            Object content;
            try {
                content = visitMethod.invoke(holder, visitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = cq.a(parseKey, String.valueOf(content));
            Method parseMethod = cq.d(2585406750888856256L, key);
            Date parsed;
            String[] flagsCopy;
            try {
                parsed = (Date) parseMethod.invoke(null, parseArgs);
                flagsCopy = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date result;
            try {
                result = parsed;
                if (flagsCopy != null) {
                    return result;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            result = result != null ? parsed : new Date();
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Reports a null argument (codes 0-2) or a null @NotNull result (codes 3-6).
    private static void H(int code) {
        try {
            long key = 23981642130459L;
            String[] flags = Hw.H_18();
            String format;
            formatChosen: {
                try {
                    switch (code) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            break;
                        default:
                            format = a(1455270210 - (char) -27572, 1455270210 - 28358, (int) key);
                            break formatChosen;
                    }
                } catch (IllegalArgumentException caught) {
                    throw a(caught);
                }
                format = a(1455270210 - (char) -27573, 1455270210 - 26028, (int) key);
            }
            int argumentCount;
            countChosen: {
                IllegalArgumentException failure;
                try {
                    argumentCount = code;
                    if (flags != null) {
                        break countChosen;
                    }
                    switch (argumentCount) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            argumentCount = 2;
                            break countChosen;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    argumentCount = 3;
                    break countChosen;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            Object[] formatArgs;
            firstArgument: {
                IllegalArgumentException failure;
                caseGetter: {
                    IllegalArgumentException caseFailure;
                    caseTwoFailed: {
                        caseTwo: {
                            IllegalArgumentException stepFailure;
                            caseOneFailed: {
                                caseOne: {
                                    IllegalArgumentException firstFailure;
                                    defaultFailed: {
                                        try {
                                            formatArgs = new Object[argumentCount];
                                            if (flags != null) {
                                                break firstArgument;
                                            }
                                            switch (code) {
                                                case 1:
                                                    break caseOne;
                                                case 2:
                                                    break caseTwo;
                                                case 3:
                                                case 4:
                                                case 5:
                                                case 6:
                                                    break caseGetter;
                                                default:
                                                    break;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            try {
                                                throw a(caught);
                                            } catch (IllegalArgumentException rethrown) {
                                                firstFailure = rethrown;
                                                break defaultFailed;
                                            }
                                        }
                                        try {
                                            try {
                                                formatArgs[0] = a(1455270210 - (char) -27566, 1455270210 - (char) -32170,
                                                        (int) key);
                                                if (flags != null) {
                                                    break caseOne;
                                                }
                                                break firstArgument;
                                            } catch (IllegalArgumentException caught) {
                                                firstFailure = caught;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            stepFailure = caught;
                                            break caseOneFailed;
                                        }
                                    }
                                    try {
                                        throw a(firstFailure);
                                    } catch (IllegalArgumentException caught) {
                                        stepFailure = caught;
                                        break caseOneFailed;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[0] = a(1455270210 - (char) -27567, -1455270210 - -23057, (int) key);
                                        if (flags != null) {
                                            break caseTwo;
                                        }
                                        break firstArgument;
                                    } catch (IllegalArgumentException caught) {
                                        stepFailure = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    caseFailure = caught;
                                    break caseTwoFailed;
                                }
                            }
                            try {
                                throw a(stepFailure);
                            } catch (IllegalArgumentException caught) {
                                caseFailure = caught;
                                break caseTwoFailed;
                            }
                        }
                        try {
                            try {
                                formatArgs[0] = a(1455270210 - (char) -27568, 1455270210 - (char) -24105, (int) key);
                                if (flags != null) {
                                    break caseGetter;
                                }
                                break firstArgument;
                            } catch (IllegalArgumentException caught) {
                                caseFailure = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                            throw a(failure);
                        }
                    }
                    try {
                        throw a(caseFailure);
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw a(failure);
                    }
                }
                try {
                    formatArgs[0] = a(1455270210 - (char) -27569, -1455270210 - -12785, (int) key);
                    break firstArgument;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            secondArgument: {
                IllegalArgumentException failure;
                caseSix: {
                    IllegalArgumentException caseFailure;
                    caseFiveFailed: {
                        caseFive: {
                            IllegalArgumentException stepFailure;
                            caseFourFailed: {
                                caseFour: {
                                    IllegalArgumentException firstFailure;
                                    caseThreeFailed: {
                                        try {
                                            switch (code) {
                                                case 3:
                                                    break;
                                                case 4:
                                                    break caseFour;
                                                case 5:
                                                    break caseFive;
                                                case 6:
                                                    break caseSix;
                                                default:
                                                    formatArgs[1] = a(1455270210 - (char) -27578, -1455270210 - -22379, (int) key);
                                                    if (flags != null) {
                                                        break;
                                                    }
                                                    break secondArgument;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            try {
                                                throw a(caught);
                                            } catch (IllegalArgumentException rethrown) {
                                                firstFailure = rethrown;
                                                break caseThreeFailed;
                                            }
                                        }
                                        try {
                                            try {
                                                formatArgs[1] = a(1455270210 - (char) -27579, -1455270210 - -(char) -25497,
                                                        (int) key);
                                                if (flags != null) {
                                                    break caseFour;
                                                }
                                                break secondArgument;
                                            } catch (IllegalArgumentException caught) {
                                                firstFailure = caught;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            stepFailure = caught;
                                            break caseFourFailed;
                                        }
                                    }
                                    try {
                                        throw a(firstFailure);
                                    } catch (IllegalArgumentException caught) {
                                        stepFailure = caught;
                                        break caseFourFailed;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[1] = a(1455270210 - (char) -27580, -1455270210 - -23715, (int) key);
                                        if (flags != null) {
                                            break caseFive;
                                        }
                                        break secondArgument;
                                    } catch (IllegalArgumentException caught) {
                                        stepFailure = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    caseFailure = caught;
                                    break caseFiveFailed;
                                }
                            }
                            try {
                                throw a(stepFailure);
                            } catch (IllegalArgumentException caught) {
                                caseFailure = caught;
                                break caseFiveFailed;
                            }
                        }
                        try {
                            try {
                                formatArgs[1] = a(1455270210 - (char) -27581, -1455270210 - -13960, (int) key);
                                if (flags != null) {
                                    break caseSix;
                                }
                                break secondArgument;
                            } catch (IllegalArgumentException caught) {
                                caseFailure = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                            throw a(failure);
                        }
                    }
                    try {
                        throw a(caseFailure);
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw a(failure);
                    }
                }
                try {
                    formatArgs[1] = a(1455270210 - (char) -27574, 1455270210 - 21664, (int) key);
                    break secondArgument;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            try {
                switch (code) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        break;
                    default:
                        formatArgs[2] = a(1455270210 - (char) -27575, -1455270210 - -21096, (int) key);
                        break;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw a(caught);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
            RuntimeException exception;
            exceptionChosen: {
                String message;
                try {
                    message = String.format(format, formatArgs);
                    switch (code) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break exceptionChosen;
                    }
                } catch (IllegalArgumentException caught) {
                    throw a(caught);
                }
                exception = new IllegalStateException(message);
            }
            throw exception;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static Exception a(Exception e) {
        return e;
    }

    // Decodes and caches the string table entry selected by the given keys.
    private static String a(int index, int seed, int salt) {
        int slot = (index ^ salt ^ 0xffffb0ef) & 0xffff;
        if (wN.c[slot] == null) {
            char[] chars = b[slot].toCharArray();
            int tableKey;
            switch (chars[0] & 0xff) {
                case 0:
                    tableKey = 214;
                    break;
                case 1:
                    tableKey = 3;
                    break;
                case 2:
                    tableKey = 174;
                    break;
                case 3:
                    tableKey = 221;
                    break;
                case 4:
                    tableKey = 194;
                    break;
                case 5:
                    tableKey = 108;
                    break;
                case 6:
                    tableKey = 43;
                    break;
                case 7:
                    tableKey = 8;
                    break;
                case 8:
                    tableKey = 30;
                    break;
                case 9:
                    tableKey = 133;
                    break;
                case 10:
                    tableKey = 153;
                    break;
                case 11:
                    tableKey = 27;
                    break;
                case 12:
                    tableKey = 225;
                    break;
                case 13:
                    tableKey = 244;
                    break;
                case 14:
                    tableKey = 219;
                    break;
                case 15:
                    tableKey = 41;
                    break;
                case 16:
                    tableKey = 200;
                    break;
                case 17:
                    tableKey = 223;
                    break;
                case 18:
                    tableKey = 245;
                    break;
                case 19:
                    tableKey = 26;
                    break;
                case 20:
                    tableKey = 197;
                    break;
                case 21:
                    tableKey = 56;
                    break;
                case 22:
                    tableKey = 240;
                    break;
                case 23:
                    tableKey = 249;
                    break;
                case 24:
                    tableKey = 208;
                    break;
                case 25:
                    tableKey = 155;
                    break;
                case 26:
                    tableKey = 144;
                    break;
                case 27:
                    tableKey = 60;
                    break;
                case 28:
                    tableKey = 29;
                    break;
                case 29:
                    tableKey = 207;
                    break;
                case 30:
                    tableKey = 67;
                    break;
                case 31:
                    tableKey = 234;
                    break;
                case 32:
                    tableKey = 24;
                    break;
                case 33:
                    tableKey = 206;
                    break;
                case 34:
                    tableKey = 100;
                    break;
                case 35:
                    tableKey = 188;
                    break;
                case 36:
                    tableKey = 175;
                    break;
                case 37:
                    tableKey = 76;
                    break;
                case 38:
                    tableKey = 90;
                    break;
                case 39:
                    tableKey = 58;
                    break;
                case 40:
                    tableKey = 74;
                    break;
                case 41:
                    tableKey = 69;
                    break;
                case 42:
                    tableKey = 224;
                    break;
                case 43:
                    tableKey = 183;
                    break;
                case 44:
                    tableKey = 42;
                    break;
                case 45:
                    tableKey = 18;
                    break;
                case 46:
                    tableKey = 54;
                    break;
                case 47:
                    tableKey = 45;
                    break;
                case 48:
                    tableKey = 61;
                    break;
                case 49:
                    tableKey = 228;
                    break;
                case 50:
                    tableKey = 189;
                    break;
                case 51:
                    tableKey = 105;
                    break;
                case 52:
                    tableKey = 65;
                    break;
                case 53:
                    tableKey = 205;
                    break;
                case 54:
                    tableKey = 14;
                    break;
                case 55:
                    tableKey = 49;
                    break;
                case 56:
                    tableKey = 148;
                    break;
                case 57:
                    tableKey = 72;
                    break;
                case 58:
                    tableKey = 92;
                    break;
                case 59:
                    tableKey = 121;
                    break;
                case 60:
                    tableKey = 246;
                    break;
                case 61:
                    tableKey = 213;
                    break;
                case 62:
                    tableKey = 25;
                    break;
                case 63:
                    tableKey = 238;
                    break;
                case 64:
                    tableKey = 101;
                    break;
                case 65:
                    tableKey = 127;
                    break;
                case 66:
                    tableKey = 165;
                    break;
                case 67:
                    tableKey = 23;
                    break;
                case 68:
                    tableKey = 81;
                    break;
                case 69:
                    tableKey = 116;
                    break;
                case 70:
                    tableKey = 167;
                    break;
                case 71:
                    tableKey = 35;
                    break;
                case 72:
                    tableKey = 193;
                    break;
                case 73:
                    tableKey = 169;
                    break;
                case 74:
                    tableKey = 237;
                    break;
                case 75:
                    tableKey = 231;
                    break;
                case 76:
                    tableKey = 186;
                    break;
                case 77:
                    tableKey = 204;
                    break;
                case 78:
                    tableKey = 252;
                    break;
                case 79:
                    tableKey = 51;
                    break;
                case 80:
                    tableKey = 145;
                    break;
                case 81:
                    tableKey = 118;
                    break;
                case 82:
                    tableKey = 36;
                    break;
                case 83:
                    tableKey = 182;
                    break;
                case 84:
                    tableKey = 211;
                    break;
                case 85:
                    tableKey = 141;
                    break;
                case 86:
                    tableKey = 4;
                    break;
                case 87:
                    tableKey = 40;
                    break;
                case 88:
                    tableKey = 210;
                    break;
                case 89:
                    tableKey = 38;
                    break;
                case 90:
                    tableKey = 220;
                    break;
                case 91:
                    tableKey = 177;
                    break;
                case 92:
                    tableKey = 233;
                    break;
                case 93:
                    tableKey = 150;
                    break;
                case 94:
                    tableKey = 158;
                    break;
                case 95:
                    tableKey = 37;
                    break;
                case 96:
                    tableKey = 196;
                    break;
                case 97:
                    tableKey = 139;
                    break;
                case 98:
                    tableKey = 13;
                    break;
                case 99:
                    tableKey = 215;
                    break;
                case 100:
                    tableKey = 168;
                    break;
                case 101:
                    tableKey = 31;
                    break;
                case 102:
                    tableKey = 50;
                    break;
                case 103:
                    tableKey = 250;
                    break;
                case 104:
                    tableKey = 191;
                    break;
                case 105:
                    tableKey = 80;
                    break;
                case 106:
                    tableKey = 88;
                    break;
                case 107:
                    tableKey = 125;
                    break;
                case 108:
                    tableKey = 171;
                    break;
                case 109:
                    tableKey = 19;
                    break;
                case 110:
                    tableKey = 115;
                    break;
                case 111:
                    tableKey = 96;
                    break;
                case 112:
                    tableKey = 160;
                    break;
                case 113:
                    tableKey = 192;
                    break;
                case 114:
                    tableKey = 181;
                    break;
                case 115:
                    tableKey = 68;
                    break;
                case 116:
                    tableKey = 64;
                    break;
                case 117:
                    tableKey = 251;
                    break;
                case 118:
                    tableKey = 70;
                    break;
                case 119:
                    tableKey = 229;
                    break;
                case 120:
                    tableKey = 55;
                    break;
                case 121:
                    tableKey = 143;
                    break;
                case 122:
                    tableKey = 227;
                    break;
                case 123:
                    tableKey = 28;
                    break;
                case 124:
                    tableKey = 151;
                    break;
                case 125:
                    tableKey = 95;
                    break;
                case 126:
                    tableKey = 122;
                    break;
                case 127:
                    tableKey = 209;
                    break;
                case 128:
                    tableKey = 156;
                    break;
                case 129:
                    tableKey = 7;
                    break;
                case 130:
                    tableKey = 226;
                    break;
                case 131:
                    tableKey = 218;
                    break;
                case 132:
                    tableKey = 140;
                    break;
                case 133:
                    tableKey = 123;
                    break;
                case 134:
                    tableKey = 104;
                    break;
                case 135:
                    tableKey = 2;
                    break;
                case 136:
                    tableKey = 53;
                    break;
                case 137:
                    tableKey = 117;
                    break;
                case 138:
                    tableKey = 254;
                    break;
                case 139:
                    tableKey = 78;
                    break;
                case 140:
                    tableKey = 77;
                    break;
                case 141:
                    tableKey = 120;
                    break;
                case 142:
                    tableKey = 59;
                    break;
                case 143:
                    tableKey = 48;
                    break;
                case 144:
                    tableKey = 239;
                    break;
                case 145:
                    tableKey = 253;
                    break;
                case 146:
                    tableKey = 166;
                    break;
                case 147:
                    tableKey = 179;
                    break;
                case 148:
                    tableKey = 131;
                    break;
                case 149:
                    tableKey = 129;
                    break;
                case 150:
                    tableKey = 172;
                    break;
                case 151:
                    tableKey = 199;
                    break;
                case 152:
                    tableKey = 241;
                    break;
                case 153:
                    tableKey = 62;
                    break;
                case 154:
                    tableKey = 190;
                    break;
                case 155:
                    tableKey = 107;
                    break;
                case 156:
                    tableKey = 1;
                    break;
                case 157:
                    tableKey = 87;
                    break;
                case 158:
                    tableKey = 73;
                    break;
                case 159:
                    tableKey = 163;
                    break;
                case 160:
                    tableKey = 159;
                    break;
                case 161:
                    tableKey = 243;
                    break;
                case 162:
                    tableKey = 102;
                    break;
                case 163:
                    tableKey = 146;
                    break;
                case 164:
                    tableKey = 134;
                    break;
                case 165:
                    tableKey = 97;
                    break;
                case 166:
                    tableKey = 201;
                    break;
                case 167:
                    tableKey = 154;
                    break;
                case 168:
                    tableKey = 222;
                    break;
                case 169:
                    tableKey = 113;
                    break;
                case 170:
                    tableKey = 195;
                    break;
                case 171:
                    tableKey = 34;
                    break;
                case 172:
                    tableKey = 93;
                    break;
                case 173:
                    tableKey = 232;
                    break;
                case 174:
                    tableKey = 136;
                    break;
                case 175:
                    tableKey = 217;
                    break;
                case 176:
                    tableKey = 63;
                    break;
                case 177:
                    tableKey = 170;
                    break;
                case 178:
                    tableKey = 178;
                    break;
                case 179:
                    tableKey = 16;
                    break;
                case 180:
                    tableKey = 75;
                    break;
                case 181:
                    tableKey = 44;
                    break;
                case 182:
                    tableKey = 203;
                    break;
                case 183:
                    tableKey = 21;
                    break;
                case 184:
                    tableKey = 15;
                    break;
                case 185:
                    tableKey = 235;
                    break;
                case 186:
                    tableKey = 89;
                    break;
                case 187:
                    tableKey = 111;
                    break;
                case 188:
                    tableKey = 248;
                    break;
                case 189:
                    tableKey = 152;
                    break;
                case 190:
                    tableKey = 85;
                    break;
                case 191:
                    tableKey = 162;
                    break;
                case 192:
                    tableKey = 124;
                    break;
                case 193:
                    tableKey = 137;
                    break;
                case 194:
                    tableKey = 17;
                    break;
                case 195:
                    tableKey = 0;
                    break;
                case 196:
                    tableKey = 11;
                    break;
                case 197:
                    tableKey = 242;
                    break;
                case 198:
                    tableKey = 33;
                    break;
                case 199:
                    tableKey = 114;
                    break;
                case 200:
                    tableKey = 180;
                    break;
                case 201:
                    tableKey = 46;
                    break;
                case 202:
                    tableKey = 57;
                    break;
                case 203:
                    tableKey = 84;
                    break;
                case 204:
                    tableKey = 198;
                    break;
                case 205:
                    tableKey = 5;
                    break;
                case 206:
                    tableKey = 9;
                    break;
                case 207:
                    tableKey = 12;
                    break;
                case 208:
                    tableKey = 184;
                    break;
                case 209:
                    tableKey = 187;
                    break;
                case 210:
                    tableKey = 147;
                    break;
                case 211:
                    tableKey = 22;
                    break;
                case 212:
                    tableKey = 149;
                    break;
                case 213:
                    tableKey = 247;
                    break;
                case 214:
                    tableKey = 161;
                    break;
                case 215:
                    tableKey = 110;
                    break;
                case 216:
                    tableKey = 10;
                    break;
                case 217:
                    tableKey = 128;
                    break;
                case 218:
                    tableKey = 185;
                    break;
                case 219:
                    tableKey = 94;
                    break;
                case 220:
                    tableKey = 212;
                    break;
                case 221:
                    tableKey = 119;
                    break;
                case 222:
                    tableKey = 135;
                    break;
                case 223:
                    tableKey = 230;
                    break;
                case 224:
                    tableKey = 109;
                    break;
                case 225:
                    tableKey = 112;
                    break;
                case 226:
                    tableKey = 255;
                    break;
                case 227:
                    tableKey = 52;
                    break;
                case 228:
                    tableKey = 236;
                    break;
                case 229:
                    tableKey = 66;
                    break;
                case 230:
                    tableKey = 83;
                    break;
                case 231:
                    tableKey = 71;
                    break;
                case 232:
                    tableKey = 164;
                    break;
                case 233:
                    tableKey = 20;
                    break;
                case 234:
                    tableKey = 103;
                    break;
                case 235:
                    tableKey = 32;
                    break;
                case 236:
                    tableKey = 39;
                    break;
                case 237:
                    tableKey = 126;
                    break;
                case 238:
                    tableKey = 82;
                    break;
                case 239:
                    tableKey = 79;
                    break;
                case 240:
                    tableKey = 98;
                    break;
                case 241:
                    tableKey = 132;
                    break;
                case 242:
                    tableKey = 130;
                    break;
                case 243:
                    tableKey = 216;
                    break;
                case 244:
                    tableKey = 176;
                    break;
                case 245:
                    tableKey = 6;
                    break;
                case 246:
                    tableKey = 99;
                    break;
                case 247:
                    tableKey = 202;
                    break;
                case 248:
                    tableKey = 47;
                    break;
                case 249:
                    tableKey = 142;
                    break;
                case 250:
                    tableKey = 173;
                    break;
                case 251:
                    tableKey = 138;
                    break;
                case 252:
                    tableKey = 91;
                    break;
                case 253:
                    tableKey = 157;
                    break;
                case 254:
                    tableKey = 106;
                    break;
                default:
                    tableKey = 86;
                    break;
            }
            int shift = tableKey;
            int mixed;
            int evenKey = ((mixed = seed ^ salt) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int current = position;
                char ch = chars[current];
                if (parity == 0) {
                    chars[current] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[current] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            wN.c[slot] = new String(chars).intern();
        }
        return wN.c[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
