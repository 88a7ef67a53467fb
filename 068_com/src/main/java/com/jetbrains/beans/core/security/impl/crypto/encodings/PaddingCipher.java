package com.jetbrains.beans.core.security.impl.crypto.encodings;

import com.intellij.ide.license.CheckUtils;
import com.intellij.ide.license.reflect.ReflectHelper;
import com.jetbrains.beans.core.security.impl.crypto.Cipher;
import com.jetbrains.beans.core.security.impl.crypto.CipherException;
import com.jetbrains.beans.core.security.impl.crypto.CipherParams;
import com.jetbrains.beans.core.security.impl.crypto.params.BlockState;
import com.jetbrains.beans.core.security.impl.crypto.params.SpecParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

public class PaddingCipher implements Cipher {
    private SecureRandom random;
    private Cipher delegate;
    private boolean encryption;
    private boolean ready;
    private boolean finished;
    private int offset;
    private byte[] block;
    private byte[] buffer;
    private static CheckUtils[] checkUtils;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the encoded string table read by decodeString
    static {
        String[] strings = new String[7];
        CheckUtils[] initialContext = new CheckUtils[1];
        int count = 0;
        setContext(initialContext);
        String data = "";
        int dataLength = data.length();
        int chunkLength = '<';
        int position = -1;
        int salt = 124;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 17;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 78;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (salt ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u000f';
            position = -1;
            salt = 14;
            lastPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[7];
    }

    public PaddingCipher(long key, Cipher cipher) {
        try {
            long stateKey = key ^ 0x35e831131960L;
            ReflectHelper.field(2039784449368566439L, key).setInt(this, -1);
            ReflectHelper.field(2039774798676326259L, key).set(this, null);
            ReflectHelper.field(2038173183803107903L, key).set(this, cipher);
            Object[] args = ReflectHelper.args(stateKey);
            Method method = ReflectHelper.method(2036419849277273624L, key);
            boolean state;
            try {
                state = (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectHelper.field(2039941547543144586L, key).setBoolean(this, state);
            if (key >= 0L && CheckUtils.current() != null) {
                setContext(new CheckUtils[2]);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private boolean checkState(long params) {
        try {
            try {
                long p = params ^ 0x103753a37fa4L;
                CheckUtils[] context = getContext();
                Object[] args = ReflectHelper.args(p,
                        decodeString(-1896320760 - -(char) -8291, -1896320760 - -(char) -772, (int) params), true);
                Method method = ReflectHelper.method(370049429787083411L, params);
                boolean enc;
                try {
                    enc = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (params >= 0L && context != null) {
                    if (enc) {
                        return false;
                    }
                    args = ReflectHelper.args(p,
                            decodeString(-1896320760 - -(char) -8292, -1896320760 - -(char) -6603, (int) params), false);
                    method = ReflectHelper.method(370049429787083411L, params);
                    try {
                        enc = (Boolean) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (context != null) {
                    enc = !enc;
                }
                return enc;
            } catch (IllegalArgumentException exc) {
                throw passThrough(exc);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void init(boolean forEncryption, CipherParams params, long key) {
        try {
            try {
                long randomKey = key ^ 0x1da6c88d78dbL;
                long parametersKey = key ^ 0x15d5ea48b423L;
                long privateKey = key ^ 0x6a2c566d3800L;
                long defaultRandomKey = key ^ 0x62ae5e4caeedL;
                int defaultRandomHigh = (int) (defaultRandomKey >>> 56);
                defaultRandomKey = (defaultRandomKey << 8) >>> 8;
                long engineKey = key ^ 0L;
                long blockSizeKey = key ^ 0x4af5ede6bb23L;
                int blockSizeHigh = (int) (blockSizeKey >>> 56);
                blockSizeKey = (blockSizeKey << 8) >>> 8;
                CheckUtils[] context = getContext();
                Object target = this;
                randomCheck:
                {
                    fallbackCheck:
                    {
                        keyCheck:
                        {
                            int required;
                            lengthCheck:
                            {
                                BlockState keyParams;
                                setup:
                                {
                                    engineInit:
                                    {
                                        if (context != null && params instanceof SpecParams) {
                                            SpecParams withRandom = (SpecParams) params;
                                            Object[] args = ReflectHelper.args(randomKey);
                                            Method method = ReflectHelper.method(3658280915411691222L, key);
                                            Object randomValue;
                                            try {
                                                randomValue = method.invoke(withRandom, args);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            ReflectHelper.field(3657203911346158516L, key).set(this, randomValue);
                                            args = ReflectHelper.args(parametersKey);
                                            method = ReflectHelper.method(3658235998524681177L, key);
                                            Object inner;
                                            try {
                                                inner = method.invoke(withRandom, args);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            keyParams = (BlockState) inner;
                                            if (key < 0L) {
                                                break setup;
                                            }
                                            break engineInit;
                                        }
                                        keyParams = (BlockState) params;
                                        Object[] args = ReflectHelper.args(privateKey);
                                        Method method = ReflectHelper.method(3660152874676882380L, key);
                                        try {
                                            required = ((Boolean) method.invoke(keyParams, args)).booleanValue() ? 1 : 0;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (context == null) {
                                            break lengthCheck;
                                        }
                                        // public key encryption needs a random source
                                        if (required == 0 && forEncryption) {
                                            args = ReflectHelper.args((byte) defaultRandomHigh, defaultRandomKey);
                                            method = ReflectHelper.method(3658098605742240714L, key);
                                            Object randomValue;
                                            try {
                                                randomValue = method.invoke(null, args);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            ReflectHelper.field(3657203911346158516L, key).set(this, randomValue);
                                        }
                                    }
                                    Object engine = ReflectHelper.field(3656981135074821302L, key).get(this);
                                    Object[] args = ReflectHelper.args(forEncryption, params, engineKey);
                                    Method method = ReflectHelper.method(3663926935549810493L, key);
                                    try {
                                        method.invoke(engine, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                Object[] args = ReflectHelper.args(privateKey);
                                Method method = ReflectHelper.method(3660152874676882380L, key);
                                boolean isPrivate;
                                try {
                                    isPrivate = (Boolean) method.invoke(keyParams, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                ReflectHelper.field(3657065683013797308L, key).setBoolean(this, isPrivate);
                                ReflectHelper.field(3660037839814825234L, key).setBoolean(this, forEncryption);
                                Object engine = ReflectHelper.field(3656981135074821302L, key).get(this);
                                args = ReflectHelper.args((byte) blockSizeHigh, blockSizeKey);
                                method = ReflectHelper.method(3658616758757975785L, key);
                                int blockSize;
                                try {
                                    blockSize = (Integer) method.invoke(engine, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                ReflectHelper.field(3658870942881933828L, key).set(this, new byte[blockSize]);
                                if (key < 0L) {
                                    break fallbackCheck;
                                }
                                if (context == null) {
                                    break keyCheck;
                                }
                                required = ReflectHelper.field(3659168544761152558L, key).getInt(this);
                            }
                            if (required <= 0) {
                                return;
                            }
                        }
                        if (key < 0L) {
                            break randomCheck;
                        }
                    }
                    if (context != null
                            && (byte[]) ReflectHelper.field(3659037389446863354L, key).get(target) != null) {
                        return;
                    }
                    target = ReflectHelper.field(3657203911346158516L, key).get(target);
                }
                if ((SecureRandom) target == null) {
                    throw new IllegalArgumentException(decodeString(2127921450 - 6620, 2127921450 - 21026, (int) key));
                }
            } catch (IllegalArgumentException exc) {
                throw passThrough(exc);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int getOutputSize(byte high, long key) {
        try {
            long fullKey = ((long) high << 56) | ((key << 8) >>> 8);
            long sizeKey = 0L ^ fullKey;
            int sizeHigh = (int) (sizeKey >>> 56);
            sizeKey = (sizeKey << 8) >>> 8;
            CheckUtils[] context = getContext();
            Object engine = ReflectHelper.field(-5556551892610906987L, fullKey).get(this);
            Object[] args = ReflectHelper.args((byte) sizeHigh, sizeKey);
            Method method = ReflectHelper.method(-5556205745566142130L, fullKey);
            int baseSize;
            try {
                baseSize = (Integer) method.invoke(engine, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int encrypting = ReflectHelper.field(-5555176328548772559L, fullKey).getBoolean(this) ? 1 : 0;
            if (context == null) {
                return encrypting;
            }
            return encrypting == 0 ? baseSize : baseSize - 10;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int getMinSize(byte high, long key) {
        try {
            long fullKey = ((long) high << 56) | ((key << 8) >>> 8);
            long sizeKey = 0L ^ fullKey;
            int sizeHigh = (int) (sizeKey >>> 56);
            sizeKey = (sizeKey << 8) >>> 8;
            CheckUtils[] context = getContext();
            Object engine = ReflectHelper.field(-8510820321872953451L, fullKey).get(this);
            Object[] args = ReflectHelper.args((byte) sizeHigh, sizeKey);
            Method method = ReflectHelper.method(-8510309629603226166L, fullKey);
            int baseSize;
            try {
                baseSize = (Integer) method.invoke(engine, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int encrypting = ReflectHelper.field(-8509450392801628623L, fullKey).getBoolean(this) ? 1 : 0;
            if (context == null) {
                return encrypting;
            }
            return encrypting == 0 ? baseSize - 10 : baseSize;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public byte[] process(byte[] in, int inOff, byte high, int inLen, long key) throws CipherException {
        try {
            long fullKey = ((long) high << 56) | ((key << 8) >>> 8);
            long paddingKey = fullKey ^ 0x6521df889e24L;
            int paddingHigh = (int) (paddingKey >>> 56);
            paddingKey = (paddingKey << 8) >>> 8;
            long unpaddingKey = fullKey ^ 0x26f71070f478L;
            CheckUtils[] context = getContext();
            if (context != null && ReflectHelper.field(-7282237273777226455L, fullKey).getBoolean(this)) {
                Object[] args = ReflectHelper.args((byte) paddingHigh, in, inOff, paddingKey, inLen);
                Method method = ReflectHelper.method(-7281987244402776890L, fullKey);
                try {
                    return (byte[]) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = ReflectHelper.args(in, unpaddingKey, inOff, inLen);
            Method method = ReflectHelper.method(-7281960630058024385L, fullKey);
            try {
                return (byte[]) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private byte[] addPadding(byte high, byte[] in, int inOff, long key, int inLen) throws CipherException {
        try {
            long fullKey = ((long) high << 56) | ((key << 8) >>> 8);
            long inputSizeKey = fullKey ^ 0x226641dfb63cL;
            int inputSizeHigh = (int) (inputSizeKey >>> 56);
            inputSizeKey = (inputSizeKey << 8) >>> 8;
            long engineSizeKey = fullKey ^ 0x226641dfb63cL;
            int engineSizeHigh = (int) (engineSizeKey >>> 56);
            engineSizeKey = (engineSizeKey << 8) >>> 8;
            long processKey = fullKey ^ 0x6521df889e24L;
            int processHigh = (int) (processKey >>> 56);
            processKey = (processKey << 8) >>> 8;
            CheckUtils[] context = getContext();
            int blockLength = inLen;
            if (context != null) {
                Object[] args = ReflectHelper.args((byte) inputSizeHigh, inputSizeKey);
                Method method = ReflectHelper.method(349038180045093701L, fullKey);
                int inputBlockSize;
                try {
                    inputBlockSize = (Integer) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (inLen > inputBlockSize) {
                    throw new IllegalArgumentException(decodeString(-442623390 + -(char) -14062,
                            -442754460 - -(char) -301, (int) fullKey));
                }
                Object engine = ReflectHelper.field(351011494088454825L, fullKey).get(this);
                args = ReflectHelper.args((byte) engineSizeHigh, engineSizeKey);
                method = ReflectHelper.method(349106116205217650L, fullKey);
                try {
                    blockLength = (Integer) method.invoke(engine, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            byte[] padded = new byte[blockLength];
            int padEnd = padded.length - inLen - 1;
            int position;
            int state;
            int forPrivateKey = ReflectHelper.field(351208423402451875L, fullKey).getBoolean(this) ? 1 : 0;
            if (context == null) {
                position = forPrivateKey;
                state = 0;
            } else if (forPrivateKey != 0) {
                // block type 1: filled with 0xff up to the separator
                padded[0] = 1;
                position = 1;
                while (position != padEnd) {
                    padded[position] = -1;
                    position++;
                    Object result = context;
                    if (high < 0) {
                        return (byte[]) result;
                    }
                }
                state = key >= 0L ? 1 : 2;
            } else {
                // block type 2: random bytes, zeros replaced below
                Object randomSource = ReflectHelper.field(351210931507482027L, fullKey).get(this);
                Object[] args = ReflectHelper.args(padded);
                Method method = ReflectHelper.method(300372608775497339L, fullKey);
                try {
                    method.invoke(randomSource, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                padded[0] = 2;
                position = 1;
                state = 0;
            }

            // state 0 replaces zero padding bytes, state 1 writes the separator, state 2 copies the data
            byte[] copySource;
            int copyOffset;
            fill:
            while (true) {
                if (state == 0 && position == padEnd) {
                    state = 1;
                    continue;
                }
                if (state == 1) {
                    padded[padEnd] = 0;
                    state = 2;
                    continue;
                }
                byte[] source = null;
                boolean scan = false;
                if (state != 0) {
                    source = in;
                    if (high >= 0) {
                        copySource = in;
                        copyOffset = inOff;
                        break fill;
                    }
                    scan = true;
                }
                while (true) {
                    if (!scan) {
                        source = padded;
                        scan = true;
                    }
                    if (context == null) {
                        copySource = source;
                        copyOffset = position;
                        break fill;
                    }
                    if (source[position] == 0) {
                        padded[position] = (byte) ((SecureRandom) ReflectHelper.field(351210931507482027L, fullKey)
                                .get(this)).nextInt();
                        if (key >= 0L) {
                            scan = false;
                            continue;
                        }
                    } else {
                        position++;
                    }
                    state = 0;
                    continue fill;
                }
            }
            Object[] copyArgs = ReflectHelper.args(copySource, copyOffset, padded, padded.length - inLen, inLen);
            Method copyMethod = ReflectHelper.method(351086065148333076L, fullKey);
            try {
                copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object engine = ReflectHelper.field(351011494088454825L, fullKey).get(this);
            Object[] args = ReflectHelper.args(padded, 0, (byte) processHigh, padded.length, processKey);
            Method method = ReflectHelper.method(342297288548695117L, fullKey);
            Object result;
            try {
                result = method.invoke(engine, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (byte[]) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Checks a type 1 block without branching on the data
    private static int findPaddingLength(long key, byte[] block) {
        int foundZero = 0;
        CheckUtils[] context = getContext();
        int zeroIndex = 0;
        int bad = -((block[0] & 0xff) ^ 1);
        int index = 1;
        while (index < block.length) {
            int value = block[index] & 0xff;
            int isZero = ((value ^ 0) - 1) >> 31;
            int isFull = ((value ^ 0xff) - 1) >> 31;
            zeroIndex ^= index & ~foundZero & isZero;
            foundZero |= isZero;
            int result = bad | ~(foundZero | isFull);
            if (key < 0L) {
                return result;
            }
            bad = result;
            index++;
            if (context == null) {
                return index | bad >> 31;
            }
        }
        bad |= zeroIndex - 9;
        index = block.length - 1 - zeroIndex;
        return index | bad >> 31;
    }

    // Checks a type 2 block without branching on the data
    private static int findPadEnd(byte high, byte[] block, long key) {
        int foundZero = 0;
        CheckUtils[] context = getContext();
        int zeroIndex = 0;
        int bad = -((block[0] & 0xff) ^ 2);
        int index = 1;
        while (index < block.length) {
            int isZero = (((block[index] & 0xff) ^ 0) - 1) >> 31;
            zeroIndex ^= index & ~foundZero & isZero;
            int result = foundZero | isZero;
            if (high < 0) {
                return result;
            }
            foundZero = result;
            index++;
            if (context == null) {
                return index | bad >> 31;
            }
        }
        bad |= zeroIndex - 9;
        index = block.length - 1 - zeroIndex;
        return index | bad >> 31;
    }

    // Returns -1 when the type 2 block does not carry dataLength bytes of data
    private static int findPadStart(byte[] block, long key, int dataLength) {
        int bad = -((block[0] & 0xff) ^ 2);
        CheckUtils[] context = getContext();
        int end = block.length - 1 - dataLength;
        bad = bad | end - 9;
        int index = 1;
        while (index < end) {
            int result = bad | (block[index] & 0xff) - 1;
            if (key <= 0L) {
                return result;
            }
            bad = result;
            index++;
            if (context == null) {
                return bad >> 31;
            }
        }
        bad |= -(block[end] & 0xff);
        return bad >> 31;
    }

    private byte[] decrypt(byte[] in, int inOff, long key, int inLen) throws CipherException {
        try {
            long sizeKey = key ^ 0x15347e12cbdcL;
            int sizeHigh = (int) (sizeKey >>> 56);
            sizeKey = (sizeKey << 8) >>> 8;
            long processKey = key ^ 0x50fd734d8c4L;
            int processHigh = (int) (processKey >>> 56);
            processKey = (processKey << 8) >>> 8;
            long padStartKey = key ^ 0x276065c1eaefL;
            CheckUtils[] context = getContext();
            int len = ReflectHelper.field(4773778347509118275L, key).getBoolean(this) ? 1 : 0;
            if (context != null) {
                if (len == 0) {
                    throw new CipherException(decodeString(-316534050 + -(char) -1241, 316534050 + (char) -18487,
                            (int) key));
                }
                len = ReflectHelper.field(4771745937853904081L, key).getInt(this);
            }
            byte[] fallback = (byte[]) ReflectHelper.field(4771806655974091013L, key).get(this);
            fillRandom:
            {
                Object target = (byte[]) ReflectHelper.field(4771806655974091013L, key).get(this);
                Object[] args = context;
                if (key >= 0L) {
                    if (context != null) {
                        if (target != null) {
                            break fillRandom;
                        }
                        target = new byte[len];
                    }
                    fallback = (byte[]) target;
                    target = ReflectHelper.field(4773710417857907531L, key).get(this);
                    args = ReflectHelper.args(fallback);
                }
                Method method = ReflectHelper.method(4813014731586429083L, key);
                try {
                    method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            int badMask = 0;
            Object engine = ReflectHelper.field(4773652010002347081L, key).get(this);
            Object[] args = ReflectHelper.args((byte) sizeHigh, sizeKey);
            Method method = ReflectHelper.method(4771945676126492182L, key);
            int outputSize;
            try {
                outputSize = (Integer) method.invoke(engine, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            engine = ReflectHelper.field(4773652010002347081L, key).get(this);
            args = ReflectHelper.args(in, inOff, (byte) processHigh, inLen, processKey);
            method = ReflectHelper.method(4764937856260668077L, key);
            byte[] decoded;
            try {
                decoded = (byte[]) method.invoke(engine, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            byte[] checked = decoded;

            int length;
            startLookup:
            {
                int offset;
                subtract:
                {
                    padCheck:
                    {
                        length = decoded.length;
                        offset = outputSize;
                        if (context == null) {
                            break subtract;
                        }
                        if (length == offset) {
                            break padCheck;
                        }
                        Object source = this;
                        if (key >= 0L) {
                            if (!ReflectHelper.field(4771903038175966972L, key).getBoolean(source)) {
                                length = decoded.length;
                                if (key <= 0L) {
                                    break startLookup;
                                }
                                offset = outputSize;
                                if (length >= offset) {
                                    break padCheck;
                                }
                            }
                            source = ReflectHelper.field(4772043730189130491L, key).get(source);
                        }
                        checked = (byte[]) source;
                    }
                    Object[] padArgs = ReflectHelper.args(checked, padStartKey, len);
                    Method padMethod = ReflectHelper.method(4772103884911961597L, key);
                    int padResult;
                    try {
                        padResult = (Integer) padMethod.invoke(null, padArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    badMask = badMask | padResult;
                    length = checked.length;
                    offset = len;
                }
                length -= offset;
            }
            int start = length;

            // picks the decoded data or the fallback bytes depending on badMask
            byte[] result = new byte[len];
            int index = 0;
            while (index < len) {
                if (key < 0L) {
                    return result;
                }
                result[index] = (byte) (checked[start + index] & ~badMask | fallback[index] & badMask);
                index++;
                if (context == null) {
                    return result;
                }
            }
            Object[] clearArgs = ReflectHelper.args(decoded, (byte) 0);
            Method clearMethod = ReflectHelper.method(4772129861562552809L, key);
            try {
                clearMethod.invoke(null, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] bufferArgs = ReflectHelper.args((byte[]) ReflectHelper.field(4772043730189130491L, key).get(this), 0,
                    Math.max(0, ((byte[]) ReflectHelper.field(4772043730189130491L, key).get(this)).length - decoded.length),
                    (byte) 0);
            Method bufferMethod = ReflectHelper.method(4772222204777828036L, key);
            try {
                bufferMethod.invoke(null, bufferArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private byte[] encrypt(byte[] in, long key, int inOff, int inLen) throws CipherException {
        try {
            long decryptKey = key ^ 0x23f8c7442cbcL;
            long sizeKey = key ^ 0x36ccb956e760L;
            int sizeHigh = (int) (sizeKey >>> 56);
            sizeKey = (sizeKey << 8) >>> 8;
            long processKey = key ^ 0x26f71070f478L;
            int processHigh = (int) (processKey >>> 56);
            processKey = (processKey << 8) >>> 8;
            long padEndKey = key ^ 0x64581543676fL;
            int padEndHigh = (int) (padEndKey >>> 56);
            padEndKey = (padEndKey << 8) >>> 8;
            long padLengthKey = key ^ 0x3e81bee55e9eL;
            CheckUtils[] context = getContext();
            int expectedLength;
            sizeLookup:
            {
                expectedLength = ReflectHelper.field(7963487728408943103L, key).getBoolean(this) ? 1 : 0;
                if (context == null) {
                    break sizeLookup;
                }
                if (expectedLength != 0) {
                    expectedLength = ReflectHelper.field(7963637782997751917L, key).getInt(this);
                    if (key <= 0L) {
                        break sizeLookup;
                    }
                    if (expectedLength != -1) {
                        Object[] args = ReflectHelper.args(in, inOff, decryptKey, inLen);
                        Method method = ReflectHelper.method(7964230478862504856L, key);
                        try {
                            return (byte[]) method.invoke(this, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                Object engine = ReflectHelper.field(7963288619324594421L, key).get(this);
                Object[] args = ReflectHelper.args((byte) sizeHigh, sizeKey);
                Method method = ReflectHelper.method(7963904245726395050L, key);
                try {
                    expectedLength = (Integer) method.invoke(engine, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object engine = ReflectHelper.field(7963288619324594421L, key).get(this);
            Object[] args = ReflectHelper.args(in, inOff, (byte) processHigh, inLen, processKey);
            Method method = ReflectHelper.method(7970340294027531793L, key);
            byte[] decoded;
            try {
                decoded = (byte[]) method.invoke(engine, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            int strict = ReflectHelper.field(7963797350610229824L, key).getBoolean(this) ? 1 : 0;
            int lengthMismatch = decoded.length;
            if (context != null) {
                lengthMismatch = lengthMismatch != expectedLength ? 1 : 0;
            }
            int incorrectLength = strict & lengthMismatch;

            byte[] checked = decoded;
            int check = decoded.length;
            if (key > 0L && context != null) {
                if (check < expectedLength) {
                    checked = (byte[]) ReflectHelper.field(7963938117751780935L, key).get(this);
                }
                check = ReflectHelper.field(7963487728408943103L, key).getBoolean(this) ? 1 : 0;
            }
            int dataLength = check;
            if (context != null) {
                if (check != 0) {
                    args = ReflectHelper.args((byte) padEndHigh, checked, padEndKey);
                    method = ReflectHelper.method(7964306222286814094L, key);
                    try {
                        dataLength = (Integer) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    args = ReflectHelper.args(padLengthKey, checked);
                    method = ReflectHelper.method(7964399356038202637L, key);
                    try {
                        dataLength = (Integer) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            byte[] output;
            try {
                int size = dataLength;
                if (key >= 0L && context != null) {
                    if (size < 0) {
                        throw new CipherException(decodeString(711316890 - (char) -25968, 711316890 - (char) -30789,
                                (int) key));
                    }
                    size = incorrectLength;
                }
                if (context != null) {
                    if (size != 0) {
                        throw new CipherException(decodeString(711316890 - (char) -25967, -711316890 - -30104,
                                (int) key));
                    }
                    size = dataLength;
                }
                byte[] data = new byte[size];
                Object[] copyArgs = ReflectHelper.args(checked, checked.length - dataLength, data, 0, dataLength);
                Method copyMethod = ReflectHelper.method(7963223118698899016L, key);
                try {
                    copyMethod.invoke(null, copyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                output = data;
            } catch (Throwable e) {
                // the decoded block and the buffer are cleared on failure too
                Object[] clearArgs = ReflectHelper.args(decoded, (byte) 0);
                Method clearMethod = ReflectHelper.method(7964089461820390741L, key);
                try {
                    clearMethod.invoke(null, clearArgs);
                } catch (InvocationTargetException inner) {
                    throw inner.getTargetException();
                }
                Object[] bufferArgs = ReflectHelper.args((byte[]) ReflectHelper.field(7963938117751780935L, key).get(this), 0,
                        Math.max(0, ((byte[]) ReflectHelper.field(7963938117751780935L, key).get(this)).length - decoded.length),
                        (byte) 0);
                Method bufferMethod = ReflectHelper.method(7964181871716704888L, key);
                try {
                    bufferMethod.invoke(null, bufferArgs);
                } catch (InvocationTargetException inner) {
                    throw inner.getTargetException();
                }
                throw e;
            }
            Object[] clearArgs = ReflectHelper.args(decoded, (byte) 0);
            Method clearMethod = ReflectHelper.method(7964089461820390741L, key);
            try {
                clearMethod.invoke(null, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] bufferArgs = ReflectHelper.args((byte[]) ReflectHelper.field(7963938117751780935L, key).get(this), 0,
                    Math.max(0, ((byte[]) ReflectHelper.field(7963938117751780935L, key).get(this)).length - decoded.length),
                    (byte) 0);
            Method bufferMethod = ReflectHelper.method(7964181871716704888L, key);
            try {
                bufferMethod.invoke(null, bufferArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return output;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void setContext(CheckUtils[] exceptions) {
        PaddingCipher.checkUtils = exceptions;
    }

    public static CheckUtils[] getContext() {
        return checkUtils;
    }

    private static Exception passThrough(Exception exc) {
        return exc;
    }

    // Decodes an entry of the string table once and caches it
    private static String decodeString(int indexBits, int keyBits, int salt) {
        int index = (indexBits ^ salt ^ 0x511f) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 226;
                    break;
                case 1:
                    shift = 147;
                    break;
                case 2:
                    shift = 20;
                    break;
                case 3:
                    shift = 161;
                    break;
                case 4:
                    shift = 2;
                    break;
                case 5:
                    shift = 146;
                    break;
                case 6:
                    shift = 189;
                    break;
                case 7:
                    shift = 33;
                    break;
                case 8:
                    shift = 47;
                    break;
                case 9:
                    shift = 115;
                    break;
                case 10:
                    shift = 176;
                    break;
                case 11:
                    shift = 227;
                    break;
                case 12:
                    shift = 35;
                    break;
                case 13:
                    shift = 237;
                    break;
                case 14:
                    shift = 80;
                    break;
                case 15:
                    shift = 173;
                    break;
                case 16:
                    shift = 192;
                    break;
                case 17:
                    shift = 0;
                    break;
                case 18:
                    shift = 239;
                    break;
                case 19:
                    shift = 75;
                    break;
                case 20:
                    shift = 60;
                    break;
                case 21:
                    shift = 44;
                    break;
                case 22:
                    shift = 241;
                    break;
                case 23:
                    shift = 140;
                    break;
                case 24:
                    shift = 72;
                    break;
                case 25:
                    shift = 251;
                    break;
                case 26:
                    shift = 52;
                    break;
                case 27:
                    shift = 19;
                    break;
                case 28:
                    shift = 184;
                    break;
                case 29:
                    shift = 41;
                    break;
                case 30:
                    shift = 210;
                    break;
                case 31:
                    shift = 234;
                    break;
                case 32:
                    shift = 129;
                    break;
                case 33:
                    shift = 4;
                    break;
                case 34:
                    shift = 244;
                    break;
                case 35:
                    shift = 102;
                    break;
                case 36:
                    shift = 126;
                    break;
                case 37:
                    shift = 255;
                    break;
                case 38:
                    shift = 112;
                    break;
                case 39:
                    shift = 144;
                    break;
                case 40:
                    shift = 143;
                    break;
                case 41:
                    shift = 68;
                    break;
                case 42:
                    shift = 202;
                    break;
                case 43:
                    shift = 118;
                    break;
                case 44:
                    shift = 17;
                    break;
                case 45:
                    shift = 45;
                    break;
                case 46:
                    shift = 91;
                    break;
                case 47:
                    shift = 242;
                    break;
                case 48:
                    shift = 174;
                    break;
                case 49:
                    shift = 96;
                    break;
                case 50:
                    shift = 231;
                    break;
                case 51:
                    shift = 48;
                    break;
                case 52:
                    shift = 148;
                    break;
                case 53:
                    shift = 113;
                    break;
                case 54:
                    shift = 171;
                    break;
                case 55:
                    shift = 153;
                    break;
                case 56:
                    shift = 228;
                    break;
                case 57:
                    shift = 36;
                    break;
                case 58:
                    shift = 219;
                    break;
                case 59:
                    shift = 209;
                    break;
                case 60:
                    shift = 224;
                    break;
                case 61:
                    shift = 74;
                    break;
                case 62:
                    shift = 127;
                    break;
                case 63:
                    shift = 230;
                    break;
                case 64:
                    shift = 109;
                    break;
                case 65:
                    shift = 200;
                    break;
                case 66:
                    shift = 23;
                    break;
                case 67:
                    shift = 58;
                    break;
                case 68:
                    shift = 107;
                    break;
                case 69:
                    shift = 167;
                    break;
                case 70:
                    shift = 15;
                    break;
                case 71:
                    shift = 37;
                    break;
                case 72:
                    shift = 249;
                    break;
                case 73:
                    shift = 158;
                    break;
                case 74:
                    shift = 250;
                    break;
                case 75:
                    shift = 248;
                    break;
                case 76:
                    shift = 131;
                    break;
                case 77:
                    shift = 43;
                    break;
                case 78:
                    shift = 6;
                    break;
                case 79:
                    shift = 83;
                    break;
                case 80:
                    shift = 221;
                    break;
                case 81:
                    shift = 94;
                    break;
                case 82:
                    shift = 145;
                    break;
                case 83:
                    shift = 65;
                    break;
                case 84:
                    shift = 38;
                    break;
                case 85:
                    shift = 203;
                    break;
                case 86:
                    shift = 5;
                    break;
                case 87:
                    shift = 12;
                    break;
                case 88:
                    shift = 198;
                    break;
                case 89:
                    shift = 84;
                    break;
                case 90:
                    shift = 104;
                    break;
                case 91:
                    shift = 93;
                    break;
                case 92:
                    shift = 24;
                    break;
                case 93:
                    shift = 245;
                    break;
                case 94:
                    shift = 159;
                    break;
                case 95:
                    shift = 27;
                    break;
                case 96:
                    shift = 71;
                    break;
                case 97:
                    shift = 119;
                    break;
                case 98:
                    shift = 92;
                    break;
                case 99:
                    shift = 187;
                    break;
                case 100:
                    shift = 110;
                    break;
                case 101:
                    shift = 177;
                    break;
                case 102:
                    shift = 246;
                    break;
                case 103:
                    shift = 77;
                    break;
                case 104:
                    shift = 172;
                    break;
                case 105:
                    shift = 193;
                    break;
                case 106:
                    shift = 181;
                    break;
                case 107:
                    shift = 197;
                    break;
                case 108:
                    shift = 117;
                    break;
                case 109:
                    shift = 222;
                    break;
                case 110:
                    shift = 51;
                    break;
                case 111:
                    shift = 21;
                    break;
                case 112:
                    shift = 160;
                    break;
                case 113:
                    shift = 132;
                    break;
                case 114:
                    shift = 95;
                    break;
                case 115:
                    shift = 157;
                    break;
                case 116:
                    shift = 105;
                    break;
                case 117:
                    shift = 149;
                    break;
                case 118:
                    shift = 182;
                    break;
                case 119:
                    shift = 194;
                    break;
                case 120:
                    shift = 236;
                    break;
                case 121:
                    shift = 169;
                    break;
                case 122:
                    shift = 29;
                    break;
                case 123:
                    shift = 97;
                    break;
                case 124:
                    shift = 61;
                    break;
                case 125:
                    shift = 99;
                    break;
                case 126:
                    shift = 49;
                    break;
                case 127:
                    shift = 59;
                    break;
                case 128:
                    shift = 28;
                    break;
                case 129:
                    shift = 111;
                    break;
                case 130:
                    shift = 183;
                    break;
                case 131:
                    shift = 165;
                    break;
                case 132:
                    shift = 164;
                    break;
                case 133:
                    shift = 11;
                    break;
                case 134:
                    shift = 88;
                    break;
                case 135:
                    shift = 243;
                    break;
                case 136:
                    shift = 32;
                    break;
                case 137:
                    shift = 116;
                    break;
                case 138:
                    shift = 233;
                    break;
                case 139:
                    shift = 57;
                    break;
                case 140:
                    shift = 204;
                    break;
                case 141:
                    shift = 85;
                    break;
                case 142:
                    shift = 98;
                    break;
                case 143:
                    shift = 155;
                    break;
                case 144:
                    shift = 170;
                    break;
                case 145:
                    shift = 151;
                    break;
                case 146:
                    shift = 253;
                    break;
                case 147:
                    shift = 154;
                    break;
                case 148:
                    shift = 191;
                    break;
                case 149:
                    shift = 240;
                    break;
                case 150:
                    shift = 87;
                    break;
                case 151:
                    shift = 22;
                    break;
                case 152:
                    shift = 156;
                    break;
                case 153:
                    shift = 40;
                    break;
                case 154:
                    shift = 220;
                    break;
                case 155:
                    shift = 185;
                    break;
                case 156:
                    shift = 141;
                    break;
                case 157:
                    shift = 175;
                    break;
                case 158:
                    shift = 69;
                    break;
                case 159:
                    shift = 90;
                    break;
                case 160:
                    shift = 150;
                    break;
                case 161:
                    shift = 252;
                    break;
                case 162:
                    shift = 199;
                    break;
                case 163:
                    shift = 9;
                    break;
                case 164:
                    shift = 56;
                    break;
                case 165:
                    shift = 232;
                    break;
                case 166:
                    shift = 152;
                    break;
                case 167:
                    shift = 81;
                    break;
                case 168:
                    shift = 31;
                    break;
                case 169:
                    shift = 89;
                    break;
                case 170:
                    shift = 214;
                    break;
                case 171:
                    shift = 3;
                    break;
                case 172:
                    shift = 190;
                    break;
                case 173:
                    shift = 201;
                    break;
                case 174:
                    shift = 254;
                    break;
                case 175:
                    shift = 70;
                    break;
                case 176:
                    shift = 134;
                    break;
                case 177:
                    shift = 215;
                    break;
                case 178:
                    shift = 8;
                    break;
                case 179:
                    shift = 162;
                    break;
                case 180:
                    shift = 208;
                    break;
                case 181:
                    shift = 79;
                    break;
                case 182:
                    shift = 196;
                    break;
                case 183:
                    shift = 67;
                    break;
                case 184:
                    shift = 135;
                    break;
                case 185:
                    shift = 179;
                    break;
                case 186:
                    shift = 223;
                    break;
                case 187:
                    shift = 123;
                    break;
                case 188:
                    shift = 114;
                    break;
                case 189:
                    shift = 206;
                    break;
                case 190:
                    shift = 238;
                    break;
                case 191:
                    shift = 73;
                    break;
                case 192:
                    shift = 62;
                    break;
                case 193:
                    shift = 100;
                    break;
                case 194:
                    shift = 63;
                    break;
                case 195:
                    shift = 137;
                    break;
                case 196:
                    shift = 212;
                    break;
                case 197:
                    shift = 180;
                    break;
                case 198:
                    shift = 120;
                    break;
                case 199:
                    shift = 125;
                    break;
                case 200:
                    shift = 82;
                    break;
                case 201:
                    shift = 205;
                    break;
                case 202:
                    shift = 130;
                    break;
                case 203:
                    shift = 25;
                    break;
                case 204:
                    shift = 101;
                    break;
                case 205:
                    shift = 26;
                    break;
                case 206:
                    shift = 122;
                    break;
                case 207:
                    shift = 186;
                    break;
                case 208:
                    shift = 195;
                    break;
                case 209:
                    shift = 121;
                    break;
                case 210:
                    shift = 7;
                    break;
                case 211:
                    shift = 66;
                    break;
                case 212:
                    shift = 13;
                    break;
                case 213:
                    shift = 18;
                    break;
                case 214:
                    shift = 14;
                    break;
                case 215:
                    shift = 53;
                    break;
                case 216:
                    shift = 86;
                    break;
                case 217:
                    shift = 1;
                    break;
                case 218:
                    shift = 106;
                    break;
                case 219:
                    shift = 124;
                    break;
                case 220:
                    shift = 54;
                    break;
                case 221:
                    shift = 216;
                    break;
                case 222:
                    shift = 168;
                    break;
                case 223:
                    shift = 50;
                    break;
                case 224:
                    shift = 139;
                    break;
                case 225:
                    shift = 133;
                    break;
                case 226:
                    shift = 225;
                    break;
                case 227:
                    shift = 207;
                    break;
                case 228:
                    shift = 211;
                    break;
                case 229:
                    shift = 142;
                    break;
                case 230:
                    shift = 16;
                    break;
                case 231:
                    shift = 34;
                    break;
                case 232:
                    shift = 218;
                    break;
                case 233:
                    shift = 42;
                    break;
                case 234:
                    shift = 78;
                    break;
                case 235:
                    shift = 108;
                    break;
                case 236:
                    shift = 55;
                    break;
                case 237:
                    shift = 64;
                    break;
                case 238:
                    shift = 217;
                    break;
                case 239:
                    shift = 103;
                    break;
                case 240:
                    shift = 76;
                    break;
                case 241:
                    shift = 136;
                    break;
                case 242:
                    shift = 235;
                    break;
                case 243:
                    shift = 213;
                    break;
                case 244:
                    shift = 30;
                    break;
                case 245:
                    shift = 128;
                    break;
                case 246:
                    shift = 163;
                    break;
                case 247:
                    shift = 229;
                    break;
                case 248:
                    shift = 166;
                    break;
                case 249:
                    shift = 138;
                    break;
                case 250:
                    shift = 178;
                    break;
                case 251:
                    shift = 188;
                    break;
                case 252:
                    shift = 46;
                    break;
                case 253:
                    shift = 39;
                    break;
                case 254:
                    shift = 10;
                    break;
                default:
                    shift = 247;
                    break;
            }

            int mixed = keyBits ^ salt;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }

            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
