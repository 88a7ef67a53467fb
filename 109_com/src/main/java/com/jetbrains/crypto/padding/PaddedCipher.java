package com.jetbrains.crypto.padding;

import com.intellij.ide.X.G;
import com.intellij.ide.X.x.yt;
import com.jetbrains.agent.core.lib.bundled.crypto.Cipher;
import com.jetbrains.agent.core.lib.bundled.crypto.DecodingException;
import com.jetbrains.agent.core.lib.bundled.crypto.InitParameters;
import com.jetbrains.agent.core.lib.bundled.crypto.params.KeyHolder;
import com.jetbrains.agent.core.lib.bundled.crypto.params.KeyState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

// Wraps another cipher and adds or strips block padding.
public class PaddedCipher implements Cipher {
    private SecureRandom random;
    private Cipher delegate;
    private boolean ready;
    private boolean closed;
    private boolean useSecure;
    private int blockSize;
    private byte[] keyBytes;
    private byte[] paddingBuffer;
    private static int counter;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the string table.
    static {
        String[] strings = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '<';
        int position = -1;
        setCounter(104);
        chunks: while (true) {
            int seed = 111;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int chunkSeed = seed;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int limit = remaining;
                        remaining = limit;
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentPass) {
                                case 0:
                                    strings[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[7];
                                    break chunks;
                                default:
                                    strings[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    position = -1;
                                    break;
                            }
                            seed = 57;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int mask = chunkSeed;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char[] output = target;
                        int slot = at;
                        int current = mask;
                        char original = target[at];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 89;
                                break;
                            case 1:
                                salt = 105;
                                break;
                            case 2:
                                salt = 28;
                                break;
                            case 3:
                                salt = 95;
                                break;
                            case 4:
                                salt = 94;
                                break;
                            case 5:
                                salt = 9;
                                break;
                            default:
                                salt = 73;
                                break;
                        }
                        output[slot] = (char) (original ^ (current ^ salt));
                        index++;
                        if (chunkSeed != 0) {
                            checkEnd = 1;
                            break;
                        }
                        mask = chunkSeed;
                        target = buffer;
                        at = chunkSeed;
                    }
                }
            }
        }
    }

    public PaddedCipher(int keyHigh, Cipher cipher, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long strictKey = key ^ 0x2145039591ceL;
            yt.c(3625988399604593976L, key).setInt(this, -1);
            yt.c(3626034694657227321L, key).set(this, null);
            int counterValue = getCounter();
            yt.c(3626787686708528613L, key).set(this, cipher);
            int nextCounter = counterValue;
            try {
                Object[] args = yt.a(strictKey);
                Method method = yt.d(3629357674876484131L, key);
                boolean enabled;
                try {
                    enabled = (Boolean) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                yt.c(3626133201593576301L, key).setBoolean(this, enabled);
                if (keyLow <= 0 && G.m() != null) {
                    nextCounter++;
                    setCounter(nextCounter);
                }
                return;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private boolean isEnabled(long key) {
        try {
            long flagKey = key ^ 0x38d2a693170cL;
            int counterValue = getCounter();
            boolean enabled;
            int current;
            IllegalArgumentException failure;
            decided: {
                lookedUp: {
                    secondLookup: {
                        IllegalArgumentException pending;
                        try {
                            Object[] args = yt.a(decryptString(-657709260 - -(char) -12017, 657709260 - 23358, (int) key), flagKey, true);
                            Method method = yt.d(-6660687089551294802L, key);
                            try {
                                enabled = (Boolean) method.invoke(null, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            current = counterValue;
                            if (key <= 0L) {
                                break decided;
                            }
                            if (current == 0) {
                                break lookedUp;
                            }
                            if (!enabled) {
                                break secondLookup;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw unwrap(e);
                            } catch (IllegalArgumentException again) {
                                pending = again;
                                throw unwrap(pending);
                            }
                        }
                        try {
                            return false;
                        } catch (IllegalArgumentException e) {
                            pending = e;
                        }
                        throw unwrap(pending);
                    }
                    Object[] args = yt.a(decryptString(-657709260 - -(char) -12018, 657709260 - (char) -11402, (int) key), flagKey, false);
                    Method method = yt.d(-6660687089551294802L, key);
                    try {
                        enabled = (Boolean) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                try {
                    current = counterValue;
                } catch (IllegalArgumentException e) {
                    failure = e;
                    throw unwrap(failure);
                }
            }
            try {
                if (current != 0) {
                    enabled = !enabled;
                }
                return enabled;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw unwrap(failure);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void setup(boolean forward, long key, InitParameters params) {
        try {
            long randomKey = key ^ 0x6a83bccf07b6L;
            int randomKeyHigh = (int) (randomKey >>> 32);
            int randomKeyLow = (int) (randomKey << 32 >>> 32);
            long paramsKey = key ^ 0x7306d1b9cd47L;
            long stateKey = key ^ 0x477a22ed0e58L;
            long defaultRandomKey = key ^ 0x348b6b8f5c6fL;
            long initKey = key ^ 0L;
            long sizeKey = key ^ 0x48722cf36532L;
            int sizeKeyHigh = (int) (sizeKey >>> 32);
            int sizeKeyLow = (int) (sizeKey << 32 >>> 32);
            int flag = getFlag();
            Object target;
            IllegalArgumentException failure;
            checkRandom: {
                IllegalArgumentException pending;
                IllegalArgumentException rethrown;
                failed: {
                    int current;
                    loadRandom: {
                        afterBuffer: {
                            int state;
                            checkFallback: {
                                KeyState keyState;
                                IllegalArgumentException problem;
                                configure: {
                                    initDelegate: {
                                        InitParameters given;
                                        plainParams: {
                                            noRandom: {
                                                try {
                                                    given = params;
                                                    if (flag != 0) {
                                                        break plainParams;
                                                    }
                                                    if (!(given instanceof KeyHolder)) {
                                                        break noRandom;
                                                    }
                                                } catch (IllegalArgumentException e) {
                                                    throw unwrap(e);
                                                }
                                                KeyHolder holder = (KeyHolder) params;
                                                Object[] args = yt.a(randomKeyHigh, randomKeyLow);
                                                Method method = yt.d(-6626374046195519626L, key);
                                                Object value;
                                                try {
                                                    value = method.invoke(holder, args);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                yt.c(-6627499041004107815L, key).set(this, value);
                                                Object[] paramsArgs = yt.a(paramsKey);
                                                Method paramsMethod = yt.d(-6626433304671376986L, key);
                                                Object inner;
                                                try {
                                                    inner = paramsMethod.invoke(holder, paramsArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                keyState = (KeyState) inner;
                                                try {
                                                    if (key < 0L) {
                                                        break configure;
                                                    }
                                                    if (flag == 0) {
                                                        break initDelegate;
                                                    }
                                                    G.m(new int[1]);
                                                } catch (IllegalArgumentException e) {
                                                    throw unwrap(e);
                                                }
                                            }
                                            given = params;
                                        }
                                        keyState = (KeyState) given;
                                        IllegalArgumentException outerFailure;
                                        IllegalArgumentException innerFailure;
                                        rethrowOuter: {
                                            IllegalArgumentException caught;
                                            rethrowInner: {
                                                try {
                                                    KeyState keyToCheck = keyState;
                                                    Object[] args = yt.a(stateKey);
                                                    Method method = yt.d(-6626236984918360035L, key);
                                                    try {
                                                        state = ((Boolean) method.invoke(keyToCheck, args)).booleanValue()
                                                                ? 1 : 0;
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    if (flag != 0) {
                                                        break checkFallback;
                                                    }
                                                    if (state != 0) {
                                                        break initDelegate;
                                                    }
                                                } catch (IllegalArgumentException e) {
                                                    try {
                                                        throw unwrap(e);
                                                    } catch (IllegalArgumentException again) {
                                                        caught = again;
                                                        break rethrowInner;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        state = forward ? 1 : 0;
                                                        if (flag != 0) {
                                                            break checkFallback;
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        caught = e;
                                                        break rethrowInner;
                                                    }
                                                    if (state == 0) {
                                                        break initDelegate;
                                                    }
                                                } catch (IllegalArgumentException e) {
                                                    outerFailure = e;
                                                    break rethrowOuter;
                                                }
                                                try {
                                                    Object[] args = yt.a(defaultRandomKey);
                                                    Method method = yt.d(-6627681514599249646L, key);
                                                    Object value;
                                                    try {
                                                        value = method.invoke(null, args);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    yt.c(-6627499041004107815L, key).set(this, value);
                                                    break initDelegate;
                                                } catch (IllegalArgumentException e) {
                                                    innerFailure = e;
                                                    throw unwrap(innerFailure);
                                                }
                                            }
                                            try {
                                                throw unwrap(caught);
                                            } catch (IllegalArgumentException e) {
                                                outerFailure = e;
                                            }
                                        }
                                        try {
                                            throw unwrap(outerFailure);
                                        } catch (IllegalArgumentException e) {
                                            innerFailure = e;
                                        }
                                        throw unwrap(innerFailure);
                                    }
                                    try {
                                        Object delegateValue = yt.c(-6628831209112382544L, key).get(this);
                                        Object[] args = yt.a(forward, initKey, params);
                                        Method method = yt.d(-6620741557865350736L, key);
                                        try {
                                            method.invoke(delegateValue, args);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (IllegalArgumentException e) {
                                        problem = e;
                                        throw unwrap(problem);
                                    }
                                }
                                try {
                                    KeyState keyToCheck = keyState;
                                    Object[] args = yt.a(stateKey);
                                    Method method = yt.d(-6626236984918360035L, key);
                                    boolean isSet;
                                    try {
                                        isSet = (Boolean) method.invoke(keyToCheck, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    yt.c(-6627594911427587067L, key).setBoolean(this, isSet);
                                    yt.c(-6626335901800035410L, key).setBoolean(this, forward);
                                    Object delegateValue = yt.c(-6628831209112382544L, key).get(this);
                                    Object[] sizeArgs = yt.a(sizeKeyHigh, sizeKeyLow);
                                    Method sizeMethod = yt.d(-6627155794699181839L, key);
                                    int size;
                                    try {
                                        size = (Integer) sizeMethod.invoke(delegateValue, sizeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    byte[] buffer = new byte[size];
                                    yt.c(-6628069981502311535L, key).set(this, buffer);
                                    target = this;
                                    current = flag;
                                    if (key >= 0L) {
                                        if (current == 0) {
                                            state = yt.c(-6627257745830648979L, key).getInt(target);
                                            break checkFallback;
                                        }
                                        break afterBuffer;
                                    }
                                    break loadRandom;
                                } catch (IllegalArgumentException e) {
                                    problem = e;
                                }
                                throw unwrap(problem);
                            }
                            if (state <= 0) {
                                return;
                            }
                            target = this;
                        }
                        try {
                            if (key < 0L) {
                                break checkRandom;
                            }
                            current = flag;
                        } catch (IllegalArgumentException e) {
                            pending = e;
                            break failed;
                        }
                    }
                    useField: {
                        try {
                            if (current != 0) {
                                break useField;
                            }
                            if ((byte[]) yt.c(-6627299351584986004L, key).get(target) != null) {
                                return;
                            }
                        } catch (IllegalArgumentException e) {
                            pending = e;
                            break failed;
                        }
                        try {
                            target = this;
                        } catch (IllegalArgumentException e) {
                            rethrown = e;
                            throw unwrap(rethrown);
                        }
                    }
                    try {
                        target = yt.c(-6627499041004107815L, key).get(target);
                        break checkRandom;
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw unwrap(failure);
                    }
                }
                try {
                    throw unwrap(pending);
                } catch (IllegalArgumentException e) {
                    rethrown = e;
                }
                throw unwrap(rethrown);
            }
            try {
                if ((SecureRandom) target == null) {
                    throw new IllegalArgumentException(decryptString(1300869750 + 19812, 1300869750 + 19379, (int) key));
                }
                return;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw unwrap(failure);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public int nextValue(long key) {
        try {
            long sizeKey = key ^ 0L;
            int counterValue = getCounter();
            Object delegateValue = yt.c(-4411011002126486151L, key).get(this);
            Object[] args = yt.a(sizeKey);
            Method method = yt.d(-4409109357560369355L, key);
            int size;
            try {
                size = (Integer) method.invoke(delegateValue, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalArgumentException failure;
            try {
                int result = yt.c(-4412437584069333657L, key).getBoolean(this) ? 1 : 0;
                if (counterValue == 0) {
                    return result;
                }
                if (result == 0) {
                    result = size;
                    return result;
                }
            } catch (IllegalArgumentException e) {
                try {
                    throw unwrap(e);
                } catch (IllegalArgumentException again) {
                    failure = again;
                    throw unwrap(failure);
                }
            }
            try {
                return size - 10;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw unwrap(failure);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public int getOffset(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long sizeKey = key ^ 0L;
            int sizeKeyHigh = (int) (sizeKey >>> 32);
            int sizeKeyLow = (int) (sizeKey << 32 >>> 32);
            int flag = getFlag();
            Object delegateValue = yt.c(-4525025463572744574L, key).get(this);
            Object[] args = yt.a(sizeKeyHigh, sizeKeyLow);
            Method method = yt.d(-4524476498819955261L, key);
            int size;
            try {
                size = (Integer) method.invoke(delegateValue, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalArgumentException failure;
            try {
                int result = yt.c(-4523638326540243300L, key).getBoolean(this) ? 1 : 0;
                if (flag != 0) {
                    return result;
                }
                if (result == 0) {
                    result = size - 10;
                    return result;
                }
            } catch (IllegalArgumentException e) {
                try {
                    throw unwrap(e);
                } catch (IllegalArgumentException again) {
                    failure = again;
                    throw unwrap(failure);
                }
            }
            try {
                return size;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw unwrap(failure);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public byte[] encrypt(byte[] input, long key, int offset, int length) throws DecodingException {
        try {
            long encodeKey = key ^ 0x1a46ee7f7298L;
            long decodeKey = key ^ 0x65aaacd5da66L;
            int counterValue = getCounter();
            PaddedCipher self;
            toDecode: {
                notForward: {
                    DecodingException failure;
                    try {
                        if (false) {
                            throw (DecodingException) null;
                        }
                        self = this;
                        if (counterValue == 0) {
                            break toDecode;
                        }
                        if (!yt.c(-1089630441253773500L, key).getBoolean(self)) {
                            break notForward;
                        }
                    } catch (DecodingException e) {
                        try {
                            throw unwrap(e);
                        } catch (DecodingException again) {
                            failure = again;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        Object[] args = yt.a(input, offset, length, encodeKey);
                        Method method = yt.d(-1089384880746165454L, key);
                        try {
                            return (byte[]) method.invoke(this, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (DecodingException e) {
                        failure = e;
                    }
                    throw unwrap(failure);
                }
                self = this;
            }
            Object[] args = yt.a(input, decodeKey, offset, length);
            Method method = yt.d(-1089365439965740781L, key);
            PaddedCipher receiver = self;
            try {
                return (byte[]) method.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private byte[] pad(byte[] input, int offset, int length, long key) throws DecodingException {
        try {
            long sizeKey = key ^ 0x1fc0dd1440bbL;
            long blockSizeKey = key ^ 0x1fc0dd1440bbL;
            long encodeKey = key ^ 0x1a46ee7f7298L;
            int counterValue = getCounter();
            int blockLength;
            sized: {
                checked: {
                    DecodingException failure;
                    try {
                        blockLength = length;
                        if (counterValue == 0) {
                            break sized;
                        }
                        Object[] args = yt.a(sizeKey);
                        Method method = yt.d(-9046378259702449696L, key);
                        int maxLength;
                        try {
                            maxLength = (Integer) method.invoke(this, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (blockLength <= maxLength) {
                            break checked;
                        }
                    } catch (DecodingException e) {
                        try {
                            throw unwrap(e);
                        } catch (DecodingException again) {
                            failure = again;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        if (false) {
                            throw (DecodingException) null;
                        }
                        throw new IllegalArgumentException(decryptString(1302442590 + 10059, 1302442590 + 5253, (int) key));
                    } catch (DecodingException e) {
                        failure = e;
                    }
                    throw unwrap(failure);
                }
                Object delegateValue = yt.c(-9046624314715179582L, key).get(this);
                Object[] args = yt.a(blockSizeKey);
                Method method = yt.d(-9046414820658172018L, key);
                try {
                    blockLength = (Integer) method.invoke(delegateValue, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            byte[] block = new byte[blockLength];
            byte[] result;
            encoded: {
                int index;
                int step;
                stepChosen: {
                    int start;
                    started: {
                        DecodingException failure;
                        randomFill: {
                            try {
                                if (false) {
                                    throw (DecodingException) null;
                                }
                                start = yt.c(-9046522506877062537L, key).getBoolean(this) ? 1 : 0;
                                if (counterValue == 0) {
                                    break started;
                                }
                                if (start == 0) {
                                    break randomFill;
                                }
                            } catch (DecodingException e) {
                                throw unwrap(e);
                            }
                            block[0] = 1;
                            index = 1;
                            fill: while (true) {
                                separator: {
                                    if (index != block.length - length - 1) {
                                        DecodingException problem;
                                        try {
                                            if (false) {
                                                throw (DecodingException) null;
                                            }
                                            result = block;
                                            if (key <= 0L) {
                                                return result;
                                            }
                                            result[index] = -1;
                                            index++;
                                        } catch (DecodingException e) {
                                            problem = e;
                                            throw unwrap(problem);
                                        }
                                        while (true) {
                                            try {
                                                if (false) {
                                                    throw (DecodingException) null;
                                                }
                                                if (counterValue == 0) {
                                                    break encoded;
                                                }
                                                if (counterValue != 0) {
                                                    continue fill;
                                                }
                                            } catch (DecodingException e) {
                                                problem = e;
                                                break;
                                            }
                                            if (key > 0L) {
                                                break separator;
                                            }
                                        }
                                        throw unwrap(problem);
                                    }
                                }
                                try {
                                    if (false) {
                                        throw (DecodingException) null;
                                    }
                                    if (key >= 0L) {
                                        if (counterValue == 0) {
                                            break;
                                        }
                                        step = 1;
                                        break stepChosen;
                                    }
                                } catch (DecodingException e) {
                                    failure = e;
                                    throw unwrap(failure);
                                }
                                step = 2;
                                break stepChosen;
                            }
                        }
                        try {
                            Object randomValue = yt.c(-9046567803437620821L, key).get(this);
                            Object[] args = yt.a(block);
                            Method method = yt.d(-9041018606893029520L, key);
                            try {
                                method.invoke(randomValue, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            block[0] = 2;
                            start = 1;
                            break started;
                        } catch (DecodingException e) {
                            failure = e;
                        }
                        throw unwrap(failure);
                    }
                    index = start;
                    step = 0;
                }
                steps: while (true) {
                    byte[] source = null;
                    int sourceOffset;
                    copy: {
                        int scanning;
                        switch (step) {
                            case 0:
                                if (index != block.length - length - 1) {
                                    scanning = 0;
                                    break;
                                }
                                step = 1;
                                continue;
                            case 1:
                                block[block.length - length - 1] = 0;
                                step = 2;
                                continue;
                            default:
                                source = input;
                                if (key > 0L) {
                                    sourceOffset = offset;
                                    break copy;
                                }
                                scanning = 1;
                                break;
                        }
                        while (true) {
                            if (scanning != 0) {
                                sourceOffset = index;
                                if (counterValue != 0) {
                                    int value;
                                    nextStep: {
                                        advance: {
                                            nonZero: {
                                                DecodingException failure;
                                                try {
                                                    if (false) {
                                                        throw (DecodingException) null;
                                                    }
                                                    value = source[sourceOffset];
                                                    if (key > 0L) {
                                                        if (value != 0) {
                                                            break nonZero;
                                                        }
                                                        block[index] = (byte) ((SecureRandom) yt.c(-9046567803437620821L, key)
                                                                .get(this)).nextInt();
                                                        value = counterValue;
                                                    }
                                                    if (key <= 0L) {
                                                        break nextStep;
                                                    }
                                                    if (value == 0) {
                                                        break advance;
                                                    }
                                                } catch (DecodingException e) {
                                                    try {
                                                        throw unwrap(e);
                                                    } catch (DecodingException again) {
                                                        failure = again;
                                                        throw unwrap(failure);
                                                    }
                                                }
                                                try {
                                                    if (false) {
                                                        throw (DecodingException) null;
                                                    }
                                                    if (counterValue == 0) {
                                                        break nonZero;
                                                    }
                                                    scanning = 0;
                                                    continue;
                                                } catch (DecodingException e) {
                                                    failure = e;
                                                }
                                                throw unwrap(failure);
                                            }
                                            index++;
                                        }
                                        value = counterValue;
                                    }
                                    if (value == 0) {
                                        step = 1;
                                        continue steps;
                                    }
                                    step = 0;
                                    continue steps;
                                }
                                break;
                            }
                            source = block;
                            scanning = 1;
                        }
                    }
                    Object[] args = yt.a(source, sourceOffset, block, block.length - length, length);
                    Method method = yt.d(-9046743268980464669L, key);
                    try {
                        method.invoke(null, args);
                        break;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            Object delegateValue = yt.c(-9046624314715179582L, key).get(this);
            Object[] args = yt.a(block, encodeKey, 0, block.length);
            Method method = yt.d(-9048576686764301747L, key);
            try {
                result = (byte[]) method.invoke(delegateValue, args);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Scans the padding without branching on its bytes; negative when the block is malformed.
    private static int checkPadding(int keyHigh, byte[] block, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            int found = 0;
            int flag = getFlag();
            int position = 0;
            int bad = -(block[0] & 0xff ^ 1);
            int flagCopy = flag;
            int index = 1;
            int result;
            scan: while (true) {
                next: {
                    if (index < block.length) {
                        int value = block[index] & 0xff;
                        int isZero = (value ^ 0) - 1 >> 31;
                        int isFull = (value ^ 0xff) - 1 >> 31;
                        position ^= index & ~found & isZero;
                        found |= isZero;
                        bad |= ~(found | isFull);
                        IllegalArgumentException failure;
                        try {
                            index++;
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            throw unwrap(failure);
                        }
                        while (true) {
                            try {
                                result = flagCopy;
                                if (keyHigh <= 0) {
                                    return result;
                                }
                                if (result != 0) {
                                    break scan;
                                }
                                if (flagCopy == 0) {
                                    continue scan;
                                }
                            } catch (IllegalArgumentException e) {
                                failure = e;
                                break;
                            }
                            if (keyHigh >= 0) {
                                break next;
                            }
                        }
                        throw unwrap(failure);
                    }
                }
                bad |= position - 9;
                index = block.length - 1 - position;
                break;
            }
            result = index | bad >> 31;
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Scans the padding without branching on its bytes; negative when the block is malformed.
    private static int checkTail(byte[] block, long key) {
        try {
            int found = 0;
            int flag = getFlag();
            int position = 0;
            int bad = -(block[0] & 0xff ^ 2);
            int flagCopy = flag;
            int index = 1;
            int result;
            scan: while (true) {
                next: {
                    if (index < block.length) {
                        int isZero = (block[index] & 0xff ^ 0) - 1 >> 31;
                        position ^= index & ~found & isZero;
                        found |= isZero;
                        IllegalArgumentException failure;
                        try {
                            index++;
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            throw unwrap(failure);
                        }
                        while (true) {
                            try {
                                result = flagCopy;
                                if (key <= 0L) {
                                    return result;
                                }
                                if (result != 0) {
                                    break scan;
                                }
                                if (flagCopy == 0) {
                                    continue scan;
                                }
                            } catch (IllegalArgumentException e) {
                                failure = e;
                                break;
                            }
                            if (key > 0L) {
                                break next;
                            }
                        }
                        throw unwrap(failure);
                    }
                }
                bad |= position - 9;
                index = block.length - 1 - position;
                break;
            }
            result = index | bad >> 31;
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Branch-free check of a block with a fixed data length; negative when the block is malformed.
    private static int checkSum(byte[] block, long key, int length) {
        try {
            int bad = -(block[0] & 0xff ^ 2);
            int counterValue = getCounter();
            int end = block.length - 1 - length;
            int counterCopy = counterValue;
            int flags = bad | end - 9;
            int index = 1;
            int result;
            scan: while (true) {
                next: {
                    if (index < end) {
                        flags |= (block[index] & 0xff) - 1;
                        IllegalArgumentException failure;
                        try {
                            index++;
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            throw unwrap(failure);
                        }
                        while (true) {
                            try {
                                result = counterCopy;
                                if (key <= 0L) {
                                    return result;
                                }
                                if (result == 0) {
                                    break scan;
                                }
                                if (counterCopy != 0) {
                                    continue scan;
                                }
                            } catch (IllegalArgumentException e) {
                                failure = e;
                                break;
                            }
                            if (key > 0L) {
                                break next;
                            }
                        }
                        throw unwrap(failure);
                    }
                }
                flags |= -(block[end] & 0xff);
                break;
            }
            result = flags >> 31;
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private byte[] decrypt(byte[] input, int offset, int length, long key) throws DecodingException {
        try {
            long sizeKey = key ^ 0x35aec1bf4999L;
            int sizeKeyHigh = (int) (sizeKey >>> 32);
            int sizeKeyLow = (int) (sizeKey << 32 >>> 32);
            long decodeKey = key ^ 0x21a5031b7841L;
            long checkKey = key ^ 0x7ac582d9bc27L;
            int flag = getFlag();
            int expected;
            lengthKnown: {
                enabled: {
                    DecodingException failure;
                    try {
                        if (false) {
                            throw (DecodingException) null;
                        }
                        expected = yt.c(-8598092598770386770L, key).getBoolean(this) ? 1 : 0;
                        if (flag != 0) {
                            break lengthKnown;
                        }
                        if (expected != 0) {
                            break enabled;
                        }
                    } catch (DecodingException e) {
                        try {
                            throw unwrap(e);
                        } catch (DecodingException again) {
                            failure = again;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        throw new DecodingException(decryptString(-1597612230 + -(char) -29757, 1597612230 + (char) -16757, (int) key));
                    } catch (DecodingException e) {
                        failure = e;
                    }
                    throw unwrap(failure);
                }
                expected = yt.c(-8598429498066415674L, key).getInt(this);
            }
            int expectedLength = expected;
            byte[] fallback = (byte[]) yt.c(-8598383760551608121L, key).get(this);
            randomReady: {
                byte[] candidate;
                fill: {
                    DecodingException failure;
                    try {
                        if (false) {
                            throw (DecodingException) null;
                        }
                        candidate = (byte[]) yt.c(-8598383760551608121L, key).get(this);
                        if (key <= 0L) {
                            break randomReady;
                        }
                        if (flag != 0) {
                            break fill;
                        }
                        if (candidate != null) {
                            break randomReady;
                        }
                    } catch (DecodingException e) {
                        try {
                            throw unwrap(e);
                        } catch (DecodingException again) {
                            failure = again;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        if (false) {
                            throw (DecodingException) null;
                        }
                        candidate = new byte[expectedLength];
                        break fill;
                    } catch (DecodingException e) {
                        failure = e;
                    }
                    throw unwrap(failure);
                }
                fallback = candidate;
                Object randomValue = yt.c(-8598188210872816782L, key).get(this);
                Object[] args = yt.a(fallback);
                Method method = yt.d(-8620203487481451095L, key);
                try {
                    method.invoke(randomValue, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int bad = 0;
            Object delegateValue = yt.c(-8598826351029813477L, key).get(this);
            Object[] args = yt.a(sizeKeyHigh, sizeKeyLow);
            Method method = yt.d(-8598249965094663078L, key);
            int size;
            try {
                size = (Integer) method.invoke(delegateValue, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int outputSize = size;
            Object decoder = yt.c(-8598826351029813477L, key).get(this);
            Object[] decodeArgs = yt.a(input, decodeKey, offset, length);
            Method decodeMethod = yt.d(-8595748181551322988L, key);
            byte[] decoded;
            byte[] block;
            try {
                decoded = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                block = decoded;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int blockLength;
            lengthReady: {
                int compareTo;
                subtract: {
                    checkBlock: {
                        DecodingException failure;
                        DecodingException rethrown;
                        rethrowLast: {
                            DecodingException second;
                            rethrowSecond: {
                                DecodingException first;
                                rethrowFirst: {
                                    try {
                                        if (false) {
                                            throw (DecodingException) null;
                                        }
                                        blockLength = decoded.length;
                                        compareTo = outputSize;
                                        if (flag != 0) {
                                            break subtract;
                                        }
                                        if (blockLength == compareTo) {
                                            break checkBlock;
                                        }
                                    } catch (DecodingException e) {
                                        try {
                                            throw unwrap(e);
                                        } catch (DecodingException again) {
                                            first = again;
                                            break rethrowFirst;
                                        }
                                    }
                                    Object source;
                                    chosen: {
                                        loadFallback: {
                                            strictCheck: {
                                                try {
                                                    if (false) {
                                                        throw (DecodingException) null;
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (DecodingException) null;
                                                        }
                                                        source = this;
                                                        if (key <= 0L) {
                                                            break chosen;
                                                        }
                                                        if (flag != 0) {
                                                            break loadFallback;
                                                        }
                                                    } catch (DecodingException e) {
                                                        first = e;
                                                        break rethrowFirst;
                                                    }
                                                    if (yt.c(-8598295011213143661L, key).getBoolean(source)) {
                                                        break strictCheck;
                                                    }
                                                } catch (DecodingException e) {
                                                    second = e;
                                                    break rethrowSecond;
                                                }
                                                try {
                                                    if (false) {
                                                        throw (DecodingException) null;
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (DecodingException) null;
                                                        }
                                                        blockLength = decoded.length;
                                                        if (key <= 0L) {
                                                            break lengthReady;
                                                        }
                                                        compareTo = outputSize;
                                                        if (flag != 0) {
                                                            break subtract;
                                                        }
                                                    } catch (DecodingException e) {
                                                        failure = e;
                                                        break rethrowLast;
                                                    }
                                                    if (blockLength >= compareTo) {
                                                        break checkBlock;
                                                    }
                                                } catch (DecodingException e) {
                                                    rethrown = e;
                                                    throw unwrap(rethrown);
                                                }
                                            }
                                            source = this;
                                        }
                                        source = yt.c(-8597617270932119750L, key).get(source);
                                    }
                                    block = (byte[]) source;
                                    break checkBlock;
                                }
                                try {
                                    throw unwrap(first);
                                } catch (DecodingException e) {
                                    second = e;
                                }
                            }
                            try {
                                throw unwrap(second);
                            } catch (DecodingException e) {
                                failure = e;
                            }
                        }
                        try {
                            throw unwrap(failure);
                        } catch (DecodingException e) {
                            rethrown = e;
                        }
                        throw unwrap(rethrown);
                    }
                    int badSoFar = bad;
                    Object[] checkArgs = yt.a(block, checkKey, expectedLength);
                    Method checkMethod = yt.d(-8597553438405175726L, key);
                    int check;
                    try {
                        check = (Integer) checkMethod.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    bad = badSoFar | check;
                    blockLength = block.length;
                    compareTo = expectedLength;
                }
                blockLength -= compareTo;
            }
            int start = blockLength;
            byte[] output = new byte[expectedLength];
            int index = 0;
            byte[] result;
            copy: while (true) {
                next: {
                    if (index < expectedLength) {
                        DecodingException failure;
                        try {
                            if (false) {
                                throw (DecodingException) null;
                            }
                            result = output;
                            if (key < 0L) {
                                return result;
                            }
                            result[index] = (byte) (block[start + index] & ~bad | fallback[index] & bad);
                            index++;
                        } catch (DecodingException e) {
                            failure = e;
                            throw unwrap(failure);
                        }
                        while (true) {
                            try {
                                if (false) {
                                    throw (DecodingException) null;
                                }
                                if (flag != 0) {
                                    break copy;
                                }
                                if (flag == 0) {
                                    continue copy;
                                }
                            } catch (DecodingException e) {
                                failure = e;
                                break;
                            }
                            if (key >= 0L) {
                                break next;
                            }
                        }
                        throw unwrap(failure);
                    }
                }
                Object[] clearArgs = yt.a(decoded, (byte) 0);
                Method clearMethod = yt.d(-8597449240877922793L, key);
                try {
                    clearMethod.invoke(null, clearArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] clearFallbackArgs = yt.a((byte[]) yt.c(-8597617270932119750L, key).get(this), 0,
                        Math.max(0, ((byte[]) yt.c(-8597617270932119750L, key).get(this)).length - decoded.length), (byte) 0);
                Method clearFallbackMethod = yt.d(-8597390269065207767L, key);
                try {
                    clearFallbackMethod.invoke(null, clearFallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                break;
            }
            result = output;
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private byte[] decode(byte[] input, long key, int offset, int length) throws DecodingException {
        try {
            long fallbackKey = key ^ 0x440fafcea227L;
            long sizeKey = key ^ 0x71a16e71ebbeL;
            int sizeKeyHigh = (int) (sizeKey >>> 32);
            int sizeKeyLow = (int) (sizeKey << 32 >>> 32);
            long decodeKey = key ^ 0x65aaacd5da66L;
            long tailKey = key ^ 0x6a5107eac709L;
            long paddingKey = key ^ 0x32f8c4e7695aL;
            int paddingKeyHigh = (int) (paddingKey >>> 32);
            int paddingKeyLow = (int) (paddingKey << 32 >>> 32);
            int counterValue = getCounter();
            int size;
            sized: {
                querySize: {
                    DecodingException last;
                    rethrowLast: {
                        DecodingException middle;
                        rethrowMiddle: {
                            DecodingException first;
                            try {
                                size = yt.c(3065320056049015433L, key).getBoolean(this) ? 1 : 0;
                                if (counterValue == 0) {
                                    break sized;
                                }
                                try {
                                    if (size != 0) {
                                        try {
                                            size = yt.c(3065677983500758497L, key).getInt(this);
                                            if (counterValue != 0 && key > 0L) {
                                                try {
                                                    if (size != -1) {
                                                        Object[] args = yt.a(input, offset, length, fallbackKey);
                                                        Method method = yt.d(3065121499769719709L, key);
                                                        try {
                                                            return (byte[]) method.invoke(this, args);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                    break querySize;
                                                } catch (DecodingException e) {
                                                    last = e;
                                                    break rethrowLast;
                                                }
                                            }
                                            break sized;
                                        } catch (DecodingException e) {
                                            middle = e;
                                            break rethrowMiddle;
                                        }
                                    }
                                    break querySize;
                                } catch (DecodingException e) {
                                    first = e;
                                }
                            } catch (DecodingException e) {
                                try {
                                    throw unwrap(e);
                                } catch (DecodingException again) {
                                    first = again;
                                }
                            }
                            try {
                                throw unwrap(first);
                            } catch (DecodingException e) {
                                middle = e;
                            }
                        }
                        try {
                            throw unwrap(middle);
                        } catch (DecodingException e) {
                            last = e;
                        }
                    }
                    throw unwrap(last);
                }
                Object delegateValue = yt.c(3066266288928578876L, key).get(this);
                Object[] args = yt.a(sizeKeyHigh, sizeKeyLow);
                Method method = yt.d(3065725639803416189L, key);
                try {
                    size = (Integer) method.invoke(delegateValue, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int outputLength = size;
            Object delegateValue = yt.c(3066266288928578876L, key).get(this);
            Object[] args = yt.a(input, decodeKey, offset, length);
            Method method = yt.d(3067655710610475699L, key);
            byte[] decoded;
            try {
                decoded = (byte[]) method.invoke(delegateValue, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int strict;
            int wrongLength;
            lengthCompared: {
                DecodingException failure;
                lengthFailed: {
                    try {
                        if (false) {
                            throw (DecodingException) null;
                        }
                        strict = yt.c(3065821261313487796L, key).getBoolean(this) ? 1 : 0;
                        wrongLength = decoded.length;
                        int expected = counterValue;
                        if (key > 0L) {
                            if (expected == 0) {
                                break lengthCompared;
                            }
                            try {
                                if (false) {
                                    throw (DecodingException) null;
                                }
                                expected = outputLength;
                            } catch (DecodingException e) {
                                failure = e;
                                break lengthFailed;
                            }
                        }
                        try {
                            if (false) {
                                throw (DecodingException) null;
                            }
                            wrongLength = wrongLength != expected ? 1 : 0;
                            break lengthCompared;
                        } catch (DecodingException e) {
                            failure = e;
                        }
                    } catch (DecodingException e) {
                        try {
                            throw unwrap(e);
                        } catch (DecodingException again) {
                            failure = again;
                        }
                    }
                }
                throw unwrap(failure);
            }
            int badLength = strict & wrongLength;
            byte[] block = decoded;
            DecodingException last;
            failedOuter: {
                DecodingException middle;
                failedInner: {
                    int checked;
                    int current;
                    counterRead: {
                        strictRead: {
                            blockChosen: {
                                try {
                                    if (false) {
                                        throw (DecodingException) null;
                                    }
                                    checked = decoded.length;
                                    current = counterValue;
                                    if (key < 0L) {
                                        break counterRead;
                                    }
                                    if (current == 0) {
                                        break strictRead;
                                    }
                                    if (checked >= outputLength) {
                                        break blockChosen;
                                    }
                                } catch (DecodingException e) {
                                    throw unwrap(e);
                                }
                                block = (byte[]) yt.c(3064810233178979613L, key).get(this);
                            }
                            checked = yt.c(3065320056049015433L, key).getBoolean(this) ? 1 : 0;
                        }
                        try {
                            if (false) {
                                throw (DecodingException) null;
                            }
                            current = counterValue;
                        } catch (DecodingException e) {
                            middle = e;
                            break failedInner;
                        }
                    }
                    checkDone: {
                        try {
                            if (current == 0) {
                                break checkDone;
                            }
                            try {
                                if (checked != 0) {
                                    Object[] tailArgs = yt.a(block, tailKey);
                                    Method tailMethod = yt.d(3065030431575610310L, key);
                                    try {
                                        checked = (Integer) tailMethod.invoke(null, tailArgs);
                                        break checkDone;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            } catch (DecodingException e) {
                                last = e;
                                break failedOuter;
                            }
                        } catch (DecodingException e) {
                            middle = e;
                            break failedInner;
                        }
                        Object[] paddingArgs = yt.a(paddingKeyHigh, block, paddingKeyLow);
                        Method paddingMethod = yt.d(3065245615452777610L, key);
                        try {
                            checked = (Integer) paddingMethod.invoke(null, paddingArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    int dataLength = checked;
                    byte[] result;
                    copied: {
                        try {
                            DecodingException rejected;
                            rejectTwo: {
                                DecodingException pending;
                                rejectOne: {
                                    int allocation;
                                    int flagNow;
                                    sizeChosen: {
                                        invalidRead: {
                                            lengthOk: {
                                                DecodingException problem;
                                                try {
                                                    if (false) {
                                                        throw (DecodingException) null;
                                                    }
                                                    allocation = dataLength;
                                                    flagNow = counterValue;
                                                    if (key <= 0L) {
                                                        break sizeChosen;
                                                    }
                                                    if (flagNow == 0) {
                                                        break invalidRead;
                                                    }
                                                    try {
                                                        if (allocation < 0) {
                                                            throw new DecodingException(decryptString(252440820 - 32675, 252440820 - (char) -12101,
                                                                    (int) key));
                                                        }
                                                        break lengthOk;
                                                    } catch (DecodingException e) {
                                                        problem = e;
                                                    }
                                                } catch (DecodingException e) {
                                                    try {
                                                        throw unwrap(e);
                                                    } catch (DecodingException again) {
                                                        problem = again;
                                                    }
                                                }
                                                throw unwrap(problem);
                                            }
                                            allocation = badLength;
                                        }
                                        try {
                                            if (false) {
                                                throw (DecodingException) null;
                                            }
                                            flagNow = counterValue;
                                        } catch (DecodingException e) {
                                            pending = e;
                                            break rejectOne;
                                        }
                                    }
                                    try {
                                        if (false) {
                                            throw (DecodingException) null;
                                        }
                                        if (flagNow != 0) {
                                            try {
                                                if (allocation != 0) {
                                                    throw new DecodingException(decryptString(252440820 - 32674, 252440820 - (char) -6872, (int) key));
                                                }
                                            } catch (DecodingException e) {
                                                rejected = e;
                                                break rejectTwo;
                                            }
                                            allocation = dataLength;
                                        }
                                    } catch (DecodingException e) {
                                        pending = e;
                                        break rejectOne;
                                    }
                                    byte[] data = new byte[allocation];
                                    Object[] copyArgs = yt.a(block, block.length - dataLength, data, 0, dataLength);
                                    Method copyMethod = yt.d(3066385106154933021L, key);
                                    try {
                                        copyMethod.invoke(null, copyArgs);
                                        result = data;
                                        break copied;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                try {
                                    throw unwrap(pending);
                                } catch (DecodingException e) {
                                    rejected = e;
                                }
                            }
                            throw unwrap(rejected);
                        } catch (Throwable thrown) {
                            Object[] clearArgs = yt.a(decoded, (byte) 0);
                            Method clearMethod = yt.d(3064978241900749872L, key);
                            try {
                                clearMethod.invoke(null, clearArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] clearFallbackArgs = yt.a((byte[]) yt.c(3064810233178979613L, key).get(this), 0,
                                    Math.max(0, ((byte[]) yt.c(3064810233178979613L, key).get(this)).length - decoded.length),
                                    (byte) 0);
                            Method clearFallbackMethod = yt.d(3064887658598187534L, key);
                            try {
                                clearFallbackMethod.invoke(null, clearFallbackArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw thrown;
                        }
                    }
                    Object[] clearArgs = yt.a(decoded, (byte) 0);
                    Method clearMethod = yt.d(3064978241900749872L, key);
                    try {
                        clearMethod.invoke(null, clearArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] clearFallbackArgs = yt.a((byte[]) yt.c(3064810233178979613L, key).get(this), 0,
                            Math.max(0, ((byte[]) yt.c(3064810233178979613L, key).get(this)).length - decoded.length),
                            (byte) 0);
                    Method clearFallbackMethod = yt.d(3064887658598187534L, key);
                    try {
                        clearFallbackMethod.invoke(null, clearFallbackArgs);
                        return result;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                try {
                    throw unwrap(middle);
                } catch (DecodingException e) {
                    last = e;
                }
            }
            throw unwrap(last);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void setCounter(int value) {
        counter = value;
    }

    public static int getCounter() {
        return counter;
    }

    public static int getFlag() {
        try {
            int counterValue = getCounter();
            try {
                if (counterValue == 0) {
                    return 69;
                }
                return 0;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static Exception unwrap(Exception e) {
        return e;
    }

    // Decodes one entry of the string table and caches it.
    private static String decryptString(int id, int mix, int key) {
        int slot = (id ^ key ^ 0x5f4a) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 52;
                    break;
                case 1:
                    base = 174;
                    break;
                case 2:
                    base = 72;
                    break;
                case 3:
                    base = 53;
                    break;
                case 4:
                    base = 123;
                    break;
                case 5:
                    base = 51;
                    break;
                case 6:
                    base = 237;
                    break;
                case 7:
                    base = 21;
                    break;
                case 8:
                    base = 155;
                    break;
                case 9:
                    base = 194;
                    break;
                case 10:
                    base = 131;
                    break;
                case 11:
                    base = 246;
                    break;
                case 12:
                    base = 162;
                    break;
                case 13:
                    base = 205;
                    break;
                case 14:
                    base = 202;
                    break;
                case 15:
                    base = 157;
                    break;
                case 16:
                    base = 112;
                    break;
                case 17:
                    base = 126;
                    break;
                case 18:
                    base = 34;
                    break;
                case 19:
                    base = 217;
                    break;
                case 20:
                    base = 54;
                    break;
                case 21:
                    base = 75;
                    break;
                case 22:
                    base = 9;
                    break;
                case 23:
                    base = 44;
                    break;
                case 24:
                    base = 212;
                    break;
                case 25:
                    base = 47;
                    break;
                case 26:
                    base = 77;
                    break;
                case 27:
                    base = 199;
                    break;
                case 28:
                    base = 248;
                    break;
                case 29:
                    base = 106;
                    break;
                case 30:
                    base = 94;
                    break;
                case 31:
                    base = 30;
                    break;
                case 32:
                    base = 56;
                    break;
                case 33:
                    base = 24;
                    break;
                case 34:
                    base = 233;
                    break;
                case 35:
                    base = 117;
                    break;
                case 36:
                    base = 103;
                    break;
                case 37:
                    base = 8;
                    break;
                case 38:
                    base = 146;
                    break;
                case 39:
                    base = 187;
                    break;
                case 40:
                    base = 192;
                    break;
                case 41:
                    base = 245;
                    break;
                case 42:
                    base = 4;
                    break;
                case 43:
                    base = 95;
                    break;
                case 44:
                    base = 133;
                    break;
                case 45:
                    base = 48;
                    break;
                case 46:
                    base = 71;
                    break;
                case 47:
                    base = 144;
                    break;
                case 48:
                    base = 15;
                    break;
                case 49:
                    base = 7;
                    break;
                case 50:
                    base = 135;
                    break;
                case 51:
                    base = 89;
                    break;
                case 52:
                    base = 140;
                    break;
                case 53:
                    base = 87;
                    break;
                case 54:
                    base = 23;
                    break;
                case 55:
                    base = 148;
                    break;
                case 56:
                    base = 59;
                    break;
                case 57:
                    base = 40;
                    break;
                case 58:
                    base = 92;
                    break;
                case 59:
                    base = 97;
                    break;
                case 60:
                    base = 73;
                    break;
                case 61:
                    base = 64;
                    break;
                case 62:
                    base = 58;
                    break;
                case 63:
                    base = 209;
                    break;
                case 64:
                    base = 88;
                    break;
                case 65:
                    base = 125;
                    break;
                case 66:
                    base = 31;
                    break;
                case 67:
                    base = 166;
                    break;
                case 68:
                    base = 181;
                    break;
                case 69:
                    base = 196;
                    break;
                case 70:
                    base = 32;
                    break;
                case 71:
                    base = 216;
                    break;
                case 72:
                    base = 149;
                    break;
                case 73:
                    base = 36;
                    break;
                case 74:
                    base = 116;
                    break;
                case 75:
                    base = 26;
                    break;
                case 76:
                    base = 18;
                    break;
                case 77:
                    base = 35;
                    break;
                case 78:
                    base = 154;
                    break;
                case 79:
                    base = 25;
                    break;
                case 80:
                    base = 159;
                    break;
                case 81:
                    base = 219;
                    break;
                case 82:
                    base = 241;
                    break;
                case 83:
                    base = 221;
                    break;
                case 84:
                    base = 84;
                    break;
                case 85:
                    base = 161;
                    break;
                case 86:
                    base = 121;
                    break;
                case 87:
                    base = 236;
                    break;
                case 88:
                    base = 175;
                    break;
                case 89:
                    base = 0;
                    break;
                case 90:
                    base = 214;
                    break;
                case 91:
                    base = 79;
                    break;
                case 92:
                    base = 127;
                    break;
                case 93:
                    base = 232;
                    break;
                case 94:
                    base = 138;
                    break;
                case 95:
                    base = 211;
                    break;
                case 96:
                    base = 193;
                    break;
                case 97:
                    base = 42;
                    break;
                case 98:
                    base = 107;
                    break;
                case 99:
                    base = 150;
                    break;
                case 100:
                    base = 203;
                    break;
                case 101:
                    base = 224;
                    break;
                case 102:
                    base = 197;
                    break;
                case 103:
                    base = 114;
                    break;
                case 104:
                    base = 182;
                    break;
                case 105:
                    base = 234;
                    break;
                case 106:
                    base = 132;
                    break;
                case 107:
                    base = 225;
                    break;
                case 108:
                    base = 240;
                    break;
                case 109:
                    base = 39;
                    break;
                case 110:
                    base = 2;
                    break;
                case 111:
                    base = 164;
                    break;
                case 112:
                    base = 239;
                    break;
                case 113:
                    base = 254;
                    break;
                case 114:
                    base = 49;
                    break;
                case 115:
                    base = 128;
                    break;
                case 116:
                    base = 60;
                    break;
                case 117:
                    base = 101;
                    break;
                case 118:
                    base = 80;
                    break;
                case 119:
                    base = 177;
                    break;
                case 120:
                    base = 147;
                    break;
                case 121:
                    base = 172;
                    break;
                case 122:
                    base = 188;
                    break;
                case 123:
                    base = 99;
                    break;
                case 124:
                    base = 27;
                    break;
                case 125:
                    base = 200;
                    break;
                case 126:
                    base = 118;
                    break;
                case 127:
                    base = 37;
                    break;
                case 128:
                    base = 69;
                    break;
                case 129:
                    base = 120;
                    break;
                case 130:
                    base = 170;
                    break;
                case 131:
                    base = 191;
                    break;
                case 132:
                    base = 119;
                    break;
                case 133:
                    base = 247;
                    break;
                case 134:
                    base = 185;
                    break;
                case 135:
                    base = 122;
                    break;
                case 136:
                    base = 218;
                    break;
                case 137:
                    base = 43;
                    break;
                case 138:
                    base = 65;
                    break;
                case 139:
                    base = 136;
                    break;
                case 140:
                    base = 222;
                    break;
                case 141:
                    base = 227;
                    break;
                case 142:
                    base = 13;
                    break;
                case 143:
                    base = 11;
                    break;
                case 144:
                    base = 223;
                    break;
                case 145:
                    base = 16;
                    break;
                case 146:
                    base = 250;
                    break;
                case 147:
                    base = 111;
                    break;
                case 148:
                    base = 81;
                    break;
                case 149:
                    base = 152;
                    break;
                case 150:
                    base = 115;
                    break;
                case 151:
                    base = 137;
                    break;
                case 152:
                    base = 243;
                    break;
                case 153:
                    base = 253;
                    break;
                case 154:
                    base = 45;
                    break;
                case 155:
                    base = 129;
                    break;
                case 156:
                    base = 63;
                    break;
                case 157:
                    base = 180;
                    break;
                case 158:
                    base = 168;
                    break;
                case 159:
                    base = 108;
                    break;
                case 160:
                    base = 156;
                    break;
                case 161:
                    base = 160;
                    break;
                case 162:
                    base = 22;
                    break;
                case 163:
                    base = 206;
                    break;
                case 164:
                    base = 244;
                    break;
                case 165:
                    base = 173;
                    break;
                case 166:
                    base = 76;
                    break;
                case 167:
                    base = 183;
                    break;
                case 168:
                    base = 171;
                    break;
                case 169:
                    base = 195;
                    break;
                case 170:
                    base = 255;
                    break;
                case 171:
                    base = 134;
                    break;
                case 172:
                    base = 231;
                    break;
                case 173:
                    base = 190;
                    break;
                case 174:
                    base = 57;
                    break;
                case 175:
                    base = 61;
                    break;
                case 176:
                    base = 176;
                    break;
                case 177:
                    base = 85;
                    break;
                case 178:
                    base = 83;
                    break;
                case 179:
                    base = 165;
                    break;
                case 180:
                    base = 143;
                    break;
                case 181:
                    base = 142;
                    break;
                case 182:
                    base = 10;
                    break;
                case 183:
                    base = 249;
                    break;
                case 184:
                    base = 208;
                    break;
                case 185:
                    base = 139;
                    break;
                case 186:
                    base = 98;
                    break;
                case 187:
                    base = 14;
                    break;
                case 188:
                    base = 226;
                    break;
                case 189:
                    base = 201;
                    break;
                case 190:
                    base = 67;
                    break;
                case 191:
                    base = 6;
                    break;
                case 192:
                    base = 82;
                    break;
                case 193:
                    base = 213;
                    break;
                case 194:
                    base = 230;
                    break;
                case 195:
                    base = 229;
                    break;
                case 196:
                    base = 62;
                    break;
                case 197:
                    base = 19;
                    break;
                case 198:
                    base = 110;
                    break;
                case 199:
                    base = 251;
                    break;
                case 200:
                    base = 28;
                    break;
                case 201:
                    base = 17;
                    break;
                case 202:
                    base = 12;
                    break;
                case 203:
                    base = 215;
                    break;
                case 204:
                    base = 178;
                    break;
                case 205:
                    base = 102;
                    break;
                case 206:
                    base = 169;
                    break;
                case 207:
                    base = 78;
                    break;
                case 208:
                    base = 167;
                    break;
                case 209:
                    base = 228;
                    break;
                case 210:
                    base = 5;
                    break;
                case 211:
                    base = 198;
                    break;
                case 212:
                    base = 20;
                    break;
                case 213:
                    base = 50;
                    break;
                case 214:
                    base = 90;
                    break;
                case 215:
                    base = 252;
                    break;
                case 216:
                    base = 189;
                    break;
                case 217:
                    base = 163;
                    break;
                case 218:
                    base = 70;
                    break;
                case 219:
                    base = 186;
                    break;
                case 220:
                    base = 93;
                    break;
                case 221:
                    base = 151;
                    break;
                case 222:
                    base = 210;
                    break;
                case 223:
                    base = 158;
                    break;
                case 224:
                    base = 29;
                    break;
                case 225:
                    base = 86;
                    break;
                case 226:
                    base = 204;
                    break;
                case 227:
                    base = 74;
                    break;
                case 228:
                    base = 184;
                    break;
                case 229:
                    base = 96;
                    break;
                case 230:
                    base = 55;
                    break;
                case 231:
                    base = 207;
                    break;
                case 232:
                    base = 153;
                    break;
                case 233:
                    base = 238;
                    break;
                case 234:
                    base = 124;
                    break;
                case 235:
                    base = 145;
                    break;
                case 236:
                    base = 91;
                    break;
                case 237:
                    base = 104;
                    break;
                case 238:
                    base = 38;
                    break;
                case 239:
                    base = 141;
                    break;
                case 240:
                    base = 235;
                    break;
                case 241:
                    base = 66;
                    break;
                case 242:
                    base = 220;
                    break;
                case 243:
                    base = 68;
                    break;
                case 244:
                    base = 46;
                    break;
                case 245:
                    base = 41;
                    break;
                case 246:
                    base = 100;
                    break;
                case 247:
                    base = 179;
                    break;
                case 248:
                    base = 109;
                    break;
                case 249:
                    base = 1;
                    break;
                case 250:
                    base = 3;
                    break;
                case 251:
                    base = 113;
                    break;
                case 252:
                    base = 105;
                    break;
                case 253:
                    base = 242;
                    break;
                case 254:
                    base = 130;
                    break;
                default:
                    base = 33;
                    break;
            }
            int offset = base;
            int combined;
            int evenKey = ((combined = mix ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int index = i;
                char original = chars[index];
                if (parity == 0) {
                    chars[index] = (char) (original ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[index] = (char) (original ^ oddKey);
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
