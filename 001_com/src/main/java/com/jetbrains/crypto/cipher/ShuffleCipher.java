package com.jetbrains.crypto.cipher;

import com.intellij.ide.guard.ActionItem;
import com.intellij.ide.guard.reflect.ReflectionHelper;
import com.jetbrains.crypto.core.impl.engine.spec.CipherException;
import com.jetbrains.crypto.core.impl.engine.spec.CipherStage;
import com.jetbrains.crypto.core.impl.engine.spec.CipherContext;
import com.jetbrains.crypto.core.impl.engine.spec.params.Invocable;
import com.jetbrains.crypto.core.impl.engine.spec.params.ShuffleState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

// Fields and methods of this class and of its collaborators are reached through
// ReflectionHelper by numeric ids that depend on the key passed to each call.
public class ShuffleCipher implements CipherStage {

    private SecureRandom random;

    private CipherStage delegate;
    private boolean seeded;
    private boolean active;
    private boolean reversed;
    private int rounds;
    private byte[] keyBytes;
    private byte[] maskBytes;

    private static String passphrase;
    private static final String[] encodedStrings;
    private static final String[] decodedCache;


    public ShuffleCipher(final byte keyHigh, final int keyMid, final int keyLow, final CipherStage delegate) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long resolveKey = key ^ 0x1df33f5c97a3L;
            ReflectionHelper.field(8808349634072114482L, key).setInt(this, -1);
            ReflectionHelper.field(8808442973464976642L, key).set(this, null);
            ReflectionHelper.field(8807427415635719652L, key).set(this, delegate);
            Object[] resolveArgs = ReflectionHelper.args(resolveKey);
            Method resolve = ReflectionHelper.method(8805025469499957658L, key);
            boolean resolved;
            try {
                resolved = (Boolean) resolve.invoke(this, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionHelper.field(8807916559642790484L, key).setBoolean(this, resolved);
            if (keyHigh >= 0 && ActionItem.getCurrent() == null) {
                setPassphrase("");
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Reads two boolean settings; a set first one turns the flag off, otherwise the second one decides.
    private boolean resolveActive(final long key) {
        try {
            long settingKey = key ^ 0x1424584db5e1L;
            Object[] firstArgs = ReflectionHelper.args(
                    decodeString(1834193580 + 6819, -1834193580 - 16482, (int) key), true, settingKey);
            Method lookup = ReflectionHelper.method(-1327760782030401080L, key);
            boolean result;
            try {
                result = (Boolean) lookup.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (result) {
                return false;
            }
            Object[] secondArgs = ReflectionHelper.args(
                    decodeString(1834193580 + 6818, 1834193580 + 2903, (int) key), false, settingKey);
            lookup = ReflectionHelper.method(-1327760782030401080L, key);
            try {
                result = (Boolean) lookup.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return !result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void initialize(final boolean forEncryption, final long key, final CipherContext params) {
        try {
            long randomKey = key ^ 0x1020ddfcda81L;
            long innerKey = key ^ 0x4124cd0041c9L;
            int innerKeyHigh = (int) (innerKey >>> 56);
            int innerKeyMid = (int) (innerKey << 8 >>> 32);
            int innerKeyLow = (int) (innerKey << 40 >>> 40);
            long privateKey = key ^ 0x6ab443f07eeeL;
            long defaultRandomKey = key ^ 0x69dd95684b07L;
            long engineKey = key ^ 0L;
            long blockSizeKey = key ^ 0x2598c8f70bf6L;
            ShuffleState state;
            if (params instanceof Invocable) {
                Invocable invocable = (Invocable) params;
                Object[] randomArgs = ReflectionHelper.args(randomKey);
                Method getRandom = ReflectionHelper.method(6076746721260489698L, key);
                Object suppliedRandom;
                try {
                    suppliedRandom = getRandom.invoke(invocable, randomArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ReflectionHelper.field(6075629056420377151L, key).set(this, suppliedRandom);
                Object[] innerArgs = ReflectionHelper.args((byte) innerKeyHigh, innerKeyMid, innerKeyLow);
                Method getInner = ReflectionHelper.method(6076676049858853120L, key);
                Object inner;
                try {
                    inner = getInner.invoke(invocable, innerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                state = (ShuffleState) inner;
            } else {
                state = (ShuffleState) params;
                Object[] privateArgs = ReflectionHelper.args(privateKey);
                Method isPrivate = ReflectionHelper.method(6078566350852471865L, key);
                boolean privateState;
                try {
                    privateState = (Boolean) isPrivate.invoke(state, privateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!privateState && forEncryption) {
                    Object[] defaultArgs = ReflectionHelper.args(defaultRandomKey);
                    Method defaultRandom = ReflectionHelper.method(6076497276400466153L, key);
                    Object created;
                    try {
                        created = defaultRandom.invoke(null, defaultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ReflectionHelper.field(6075629056420377151L, key).set(this, created);
                }
            }

            Object engine = ReflectionHelper.field(6075381546949729166L, key).get(this);
            Object[] initArgs = ReflectionHelper.args(forEncryption, engineKey, params);
            Method engineInit = ReflectionHelper.method(6073364243170362124L, key);
            try {
                engineInit.invoke(engine, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] privateArgs = ReflectionHelper.args(privateKey);
            Method isPrivate = ReflectionHelper.method(6078566350852471865L, key);
            boolean privateState;
            try {
                privateState = (Boolean) isPrivate.invoke(state, privateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionHelper.field(6075520640137525199L, key).setBoolean(this, privateState);
            ReflectionHelper.field(6078454136388419870L, key).setBoolean(this, forEncryption);
            engine = ReflectionHelper.field(6075381546949729166L, key).get(this);
            Object[] sizeArgs = ReflectionHelper.args(blockSizeKey);
            Method getSize = ReflectionHelper.method(6077057027795275785L, key);
            int size;
            try {
                size = (Integer) getSize.invoke(engine, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionHelper.field(6077300052032637865L, key).set(this, new byte[size]);

            if (ReflectionHelper.field(6077564355793738584L, key).getInt(this) > 0
                    && (byte[]) ReflectionHelper.field(6077524069883605864L, key).get(this) == null
                    && (SecureRandom) ReflectionHelper.field(6075629056420377151L, key).get(this) == null) {
                throw new IllegalArgumentException(
                        decodeString(1223276310 - (char) -23918, -1223276310 - -30275, (int) key));
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public int getOffset(final long key) {
        try {
            long sizeKey = key ^ 0L;
            Object engine = ReflectionHelper.field(5725224513077297322L, key).get(this);
            Object[] sizeArgs = ReflectionHelper.args(sizeKey);
            Method getSize = ReflectionHelper.method(5725032579991392383L, key);
            int size;
            try {
                size = (Integer) getSize.invoke(engine, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!ReflectionHelper.field(5728301496804416058L, key).getBoolean(this)) {
                return size;
            }
            return size - 10;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public int getLimit(final long key) {
        try {
            long sizeKey = key ^ 0L;
            Object engine = ReflectionHelper.field(6892252134915559544L, key).get(this);
            Object[] sizeArgs = ReflectionHelper.args(sizeKey);
            Method getSize = ReflectionHelper.method(6890558778449615871L, key);
            int size;
            try {
                size = (Integer) getSize.invoke(engine, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!ReflectionHelper.field(6894206514317789928L, key).getBoolean(this)) {
                return size - 10;
            }
            return size;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public byte[] transform(final byte[] in, final int inOff, final int inLen, final long key) throws CipherException {
        try {
            long padKey = key ^ 0x45310eb561dcL;
            long recoverKey = key ^ 0x118df23de38eL;
            int recoverKeyHigh = (int) (recoverKey >>> 56);
            int recoverKeyMid = (int) (recoverKey << 8 >>> 32);
            int recoverKeyLow = (int) (recoverKey << 40 >>> 40);
            if (ReflectionHelper.field(4176596457020058803L, key).getBoolean(this)) {
                Object[] padArgs = ReflectionHelper.args(in, padKey, inOff, inLen);
                Method padMethod = ReflectionHelper.method(4176812255426981034L, key);
                try {
                    return (byte[]) padMethod.invoke(this, padArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] recoverArgs = ReflectionHelper.args(in, (byte) recoverKeyHigh, inOff, inLen, recoverKeyMid,
                    recoverKeyLow);
            Method recoverMethod = ReflectionHelper.method(4176885295560712384L, key);
            try {
                return (byte[]) recoverMethod.invoke(this, recoverArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Builds a block of type byte, filler, a zero separator and the input, then runs it through the delegate.
    private byte[] pad(final byte[] in, final long key, final int inOff, final int inLen) throws CipherException {
        try {
            long limitKey = key ^ 0x6b4db3d1755L;
            long sizeKey = key ^ 0x6b4db3d1755L;
            long processKey = key ^ 0x45310eb561dcL;
            Object[] limitArgs = ReflectionHelper.args(limitKey);
            Method getLimit = ReflectionHelper.method(6351800759145195881L, key);
            int limit;
            try {
                limit = (Integer) getLimit.invoke(this, limitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (inLen > limit) {
                throw new IllegalArgumentException(decodeString(-429516390 - 166, 429516390 - 3266, (int) key));
            }
            Object engine = ReflectionHelper.field(6350378839581513727L, key).get(this);
            Object[] sizeArgs = ReflectionHelper.args(sizeKey);
            Method getSize = ReflectionHelper.method(6351870394354485034L, key);
            int size;
            try {
                size = (Integer) getSize.invoke(engine, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final byte[] array = new byte[size];
            if (ReflectionHelper.field(6350516831915899838L, key).getBoolean(this)) {
                array[0] = 1;
                for (int i = 1; i != array.length - inLen - 1; ++i) {
                    array[i] = -1;
                }
            } else {
                Object randomSource = ReflectionHelper.field(6350634934355721806L, key).get(this);
                Object[] fillArgs = ReflectionHelper.args(array);
                Method nextBytes = ReflectionHelper.method(6401091116926004728L, key);
                try {
                    nextBytes.invoke(randomSource, fillArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                array[0] = 2;
                for (int i = 1; i != array.length - inLen - 1; ++i) {
                    while (array[i] == 0) {
                        array[i] = (byte) ((SecureRandom) ReflectionHelper.field(6350634934355721806L, key)
                                .get(this)).nextInt();
                    }
                }
            }
            array[array.length - inLen - 1] = 0;
            Object[] copyArgs = ReflectionHelper.args(in, inOff, array, array.length - inLen, inLen);
            Method copy = ReflectionHelper.method(6350496300590598913L, key);
            try {
                copy.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            engine = ReflectionHelper.field(6350378839581513727L, key).get(this);
            Object[] processArgs = ReflectionHelper.args(array, 0, array.length, processKey);
            Method process = ReflectionHelper.method(6358576092889089107L, key);
            try {
                return (byte[]) process.invoke(engine, processArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Decodes a block of known length; a malformed block yields replacement bytes, chosen without branching.
    private byte[] unshuffle(final byte[] in, final long key, final int inOff, final int inLen) throws CipherException {
        try {
            long sizeKey = key ^ 0x74b615ad9d18L;
            long processKey = key ^ 0x10a37d60fb43L;
            long checkKey = key ^ 0x1f3d25a14ab6L;
            if (!ReflectionHelper.field(-4413873998406229727L, key).getBoolean(this)) {
                throw new CipherException(
                        decodeString(-1783338420 + -(char) -6176, 1783338420 + (char) -15370, (int) key));
            }
            final int expectedLength = ReflectionHelper.field(-4415346527368393290L, key).getInt(this);
            byte[] replacement = (byte[]) ReflectionHelper.field(-4415248508528433786L, key).get(this);
            if (replacement == null) {
                replacement = new byte[expectedLength];
                Object randomSource = ReflectionHelper.field(-4413904487809227567L, key).get(this);
                Object[] fillArgs = ReflectionHelper.args(replacement);
                Method nextBytes = ReflectionHelper.method(-4446623043726477465L, key);
                try {
                    nextBytes.invoke(randomSource, fillArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int badMask = 0;
            Object engine = ReflectionHelper.field(-4414013091323556512L, key).get(this);
            Object[] sizeArgs = ReflectionHelper.args(sizeKey);
            Method getSize = ReflectionHelper.method(-4415680454684981529L, key);
            int blockSize;
            try {
                blockSize = (Integer) getSize.invoke(engine, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            engine = ReflectionHelper.field(-4414013091323556512L, key).get(this);
            Object[] processArgs = ReflectionHelper.args(in, inOff, inLen, processKey);
            Method process = ReflectionHelper.method(-4422140289286168884L, key);
            byte[] transform;
            try {
                transform = (byte[]) process.invoke(engine, processArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            byte[] array = transform;
            if (transform.length != blockSize
                    && (ReflectionHelper.field(-4415775478645345584L, key).getBoolean(this)
                    || transform.length < blockSize)) {
                array = (byte[]) ReflectionHelper.field(-4415575904331965113L, key).get(this);
            }
            Object[] checkArgs = ReflectionHelper.args(array, expectedLength, checkKey);
            Method check = ReflectionHelper.method(-4415542803422816464L, key);
            int checked;
            try {
                checked = (Integer) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            badMask = badMask | checked;
            final int dataOffset = array.length - expectedLength;
            final byte[] array2 = new byte[expectedLength];
            for (int i = 0; i < expectedLength; ++i) {
                array2[i] = (byte) (array[dataOffset + i] & ~badMask | replacement[i] & badMask);
            }
            Object[] clearArgs = ReflectionHelper.args(transform, (byte) 0);
            Method clear = ReflectionHelper.method(-4414884516652186814L, key);
            try {
                clear.invoke(null, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] clearRangeArgs = ReflectionHelper.args(
                    (byte[]) ReflectionHelper.field(-4415575904331965113L, key).get(this), 0,
                    Math.max(0, ((byte[]) ReflectionHelper.field(-4415575904331965113L, key).get(this)).length
                            - transform.length), (byte) 0);
            Method clearRange = ReflectionHelper.method(-4414856989285758054L, key);
            try {
                clearRange.invoke(null, clearRangeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return array2;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private byte[] recover(final byte[] in, final byte keyHigh, final int inOff, final int inLen, final int keyMid,
            final int keyLow) throws CipherException {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long unshuffleKey = key ^ 0x12e8f5d18cdL;
            long sizeKey = key ^ 0x75989af085d5L;
            long processKey = key ^ 0x118df23de38eL;
            long markerKey = key ^ 0x7599744c4344L;
            long indexKey = key ^ 0x283d841ac5e4L;
            int indexKeyHigh = (int) (indexKey >>> 56);
            int indexKeyMid = (int) (indexKey << 8 >>> 32);
            int indexKeyLow = (int) (indexKey << 40 >>> 40);
            if (ReflectionHelper.field(-2705601430370846228L, key).getBoolean(this)
                    && ReflectionHelper.field(-2705387304277584517L, key).getInt(this) != -1) {
                Object[] unshuffleArgs = ReflectionHelper.args(in, unshuffleKey, inOff, inLen);
                Method unshuffleMethod = ReflectionHelper.method(-2704785474006795513L, key);
                try {
                    return (byte[]) unshuffleMethod.invoke(this, unshuffleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object engine = ReflectionHelper.field(-2705740523559103059L, key).get(this);
            Object[] sizeArgs = ReflectionHelper.args(sizeKey);
            Method getSize = ReflectionHelper.method(-2705155760395854294L, key);
            int expectedLength;
            try {
                expectedLength = (Integer) getSize.invoke(engine, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            engine = ReflectionHelper.field(-2705740523559103059L, key).get(this);
            Object[] processArgs = ReflectionHelper.args(in, inOff, inLen, processKey);
            Method process = ReflectionHelper.method(-2707674958666234367L, key);
            byte[] block;
            try {
                block = (byte[]) process.invoke(engine, processArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int incorrectLength = (ReflectionHelper.field(-2705253013543736803L, key).getBoolean(this) ? 1 : 0)
                    & (block.length != expectedLength ? 1 : 0);
            byte[] data = block;
            if (block.length < expectedLength) {
                data = (byte[]) ReflectionHelper.field(-2705053473713830518L, key).get(this);
            }
            int dataLength;
            if (ReflectionHelper.field(-2705601430370846228L, key).getBoolean(this)) {
                Object[] markerArgs = ReflectionHelper.args(data, markerKey);
                Method marker = ReflectionHelper.method(-2704735148981979982L, key);
                try {
                    dataLength = (Integer) marker.invoke(null, markerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] indexArgs = ReflectionHelper.args((byte) indexKeyHigh, indexKeyMid, indexKeyLow, data);
                Method index = ReflectionHelper.method(-2704623346580055936L, key);
                try {
                    dataLength = (Integer) index.invoke(null, indexArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            byte[] array3;
            try {
                if (dataLength < 0) {
                    throw new CipherException(
                            decodeString(451798290 + (char) -19058, 451798290 + (char) -6063, (int) key));
                }
                if (incorrectLength != 0) {
                    throw new CipherException(
                            decodeString(451798290 + (char) -19055, 451798290 + (char) -12012, (int) key));
                }
                array3 = new byte[dataLength];
                Object[] copyArgs = ReflectionHelper.args(data, data.length - dataLength, array3, 0, dataLength);
                Method copy = ReflectionHelper.method(-2705772763902506669L, key);
                try {
                    copy.invoke(null, copyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                Object[] clearArgs = ReflectionHelper.args(block, (byte) 0);
                Method clear = ReflectionHelper.method(-2704925310766408817L, key);
                try {
                    clear.invoke(null, clearArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] clearRangeArgs = ReflectionHelper.args(
                        (byte[]) ReflectionHelper.field(-2705053473713830518L, key).get(this), 0,
                        Math.max(0, ((byte[]) ReflectionHelper.field(-2705053473713830518L, key).get(this)).length
                                - block.length), (byte) 0);
                Method clearRange = ReflectionHelper.method(-2704895520196406441L, key);
                try {
                    clearRange.invoke(null, clearRangeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return array3;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static Exception unwrap(final Exception ex) {
        return ex;
    }

    public static void setPassphrase(final String passphrase) {
        ShuffleCipher.passphrase = passphrase;
    }

    public static String getPassphrase() {
        return ShuffleCipher.passphrase;
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }

    private static String decodeString(int seed, int shift, int custom) {
        int key = (int)((seed ^ custom ^ 0x4445) & 0xFFFF);
        if (decodedCache[key] == null) {
            char[] chars = encodedStrings[key].toCharArray();
            int offset;
            switch (chars[0] & 0xFF) {
                case 0: offset = 7; break;
                case 1: offset = 242; break;
                case 2: offset = 124; break;
                case 3: offset = 249; break;
                case 4: offset = 125; break;
                case 5: offset = 236; break;
                case 6: offset = 167; break;
                case 7: offset = 171; break;
                case 8: offset = 173; break;
                case 9: offset = 253; break;
                case 10: offset = 118; break;
                case 11: offset = 238; break;
                case 12: offset = 122; break;
                case 13: offset = 136; break;
                case 14: offset = 185; break;
                case 15: offset = 255; break;
                case 16: offset = 208; break;
                case 17: offset = 8; break;
                case 18: offset = 210; break;
                case 19: offset = 197; break;
                case 20: offset = 99; break;
                case 21: offset = 0; break;
                case 22: offset = 150; break;
                case 23: offset = 126; break;
                case 24: offset = 18; break;
                case 25: offset = 39; break;
                case 26: offset = 57; break;
                case 27: offset = 119; break;
                case 28: offset = 211; break;
                case 29: offset = 170; break;
                case 30: offset = 79; break;
                case 31: offset = 50; break;
                case 32: offset = 176; break;
                case 33: offset = 179; break;
                case 34: offset = 54; break;
                case 35: offset = 23; break;
                case 36: offset = 46; break;
                case 37: offset = 130; break;
                case 38: offset = 66; break;
                case 39: offset = 104; break;
                case 40: offset = 149; break;
                case 41: offset = 234; break;
                case 42: offset = 74; break;
                case 43: offset = 82; break;
                case 44: offset = 209; break;
                case 45: offset = 4; break;
                case 46: offset = 96; break;
                case 47: offset = 92; break;
                case 48: offset = 121; break;
                case 49: offset = 9; break;
                case 50: offset = 12; break;
                case 51: offset = 16; break;
                case 52: offset = 21; break;
                case 53: offset = 49; break;
                case 54: offset = 246; break;
                case 55: offset = 33; break;
                case 56: offset = 228; break;
                case 57: offset = 215; break;
                case 58: offset = 199; break;
                case 59: offset = 65; break;
                case 60: offset = 98; break;
                case 61: offset = 152; break;
                case 62: offset = 186; break;
                case 63: offset = 22; break;
                case 64: offset = 81; break;
                case 65: offset = 202; break;
                case 66: offset = 109; break;
                case 67: offset = 68; break;
                case 68: offset = 62; break;
                case 69: offset = 157; break;
                case 70: offset = 135; break;
                case 71: offset = 162; break;
                case 72: offset = 163; break;
                case 73: offset = 235; break;
                case 74: offset = 73; break;
                case 75: offset = 237; break;
                case 76: offset = 229; break;
                case 77: offset = 198; break;
                case 78: offset = 80; break;
                case 79: offset = 32; break;
                case 80: offset = 217; break;
                case 81: offset = 86; break;
                case 82: offset = 224; break;
                case 83: offset = 3; break;
                case 84: offset = 78; break;
                case 85: offset = 194; break;
                case 86: offset = 251; break;
                case 87: offset = 204; break;
                case 88: offset = 15; break;
                case 89: offset = 213; break;
                case 90: offset = 189; break;
                case 91: offset = 45; break;
                case 92: offset = 53; break;
                case 93: offset = 200; break;
                case 94: offset = 5; break;
                case 95: offset = 227; break;
                case 96: offset = 85; break;
                case 97: offset = 137; break;
                case 98: offset = 67; break;
                case 99: offset = 11; break;
                case 100: offset = 36; break;
                case 101: offset = 91; break;
                case 102: offset = 30; break;
                case 103: offset = 115; break;
                case 104: offset = 105; break;
                case 105: offset = 193; break;
                case 106: offset = 20; break;
                case 107: offset = 56; break;
                case 108: offset = 161; break;
                case 109: offset = 140; break;
                case 110: offset = 146; break;
                case 111: offset = 132; break;
                case 112: offset = 181; break;
                case 113: offset = 168; break;
                case 114: offset = 164; break;
                case 115: offset = 19; break;
                case 116: offset = 24; break;
                case 117: offset = 1; break;
                case 118: offset = 77; break;
                case 119: offset = 41; break;
                case 120: offset = 61; break;
                case 121: offset = 158; break;
                case 122: offset = 13; break;
                case 123: offset = 190; break;
                case 124: offset = 203; break;
                case 125: offset = 83; break;
                case 126: offset = 127; break;
                case 127: offset = 101; break;
                case 128: offset = 29; break;
                case 129: offset = 144; break;
                case 130: offset = 90; break;
                case 131: offset = 232; break;
                case 132: offset = 174; break;
                case 133: offset = 142; break;
                case 134: offset = 76; break;
                case 135: offset = 102; break;
                case 136: offset = 26; break;
                case 137: offset = 70; break;
                case 138: offset = 38; break;
                case 139: offset = 42; break;
                case 140: offset = 153; break;
                case 141: offset = 195; break;
                case 142: offset = 223; break;
                case 143: offset = 43; break;
                case 144: offset = 64; break;
                case 145: offset = 27; break;
                case 146: offset = 226; break;
                case 147: offset = 107; break;
                case 148: offset = 35; break;
                case 149: offset = 103; break;
                case 150: offset = 40; break;
                case 151: offset = 247; break;
                case 152: offset = 143; break;
                case 153: offset = 93; break;
                case 154: offset = 148; break;
                case 155: offset = 165; break;
                case 156: offset = 72; break;
                case 157: offset = 241; break;
                case 158: offset = 159; break;
                case 159: offset = 63; break;
                case 160: offset = 166; break;
                case 161: offset = 58; break;
                case 162: offset = 2; break;
                case 163: offset = 160; break;
                case 164: offset = 94; break;
                case 165: offset = 116; break;
                case 166: offset = 180; break;
                case 167: offset = 214; break;
                case 168: offset = 201; break;
                case 169: offset = 133; break;
                case 170: offset = 248; break;
                case 171: offset = 113; break;
                case 172: offset = 114; break;
                case 173: offset = 191; break;
                case 174: offset = 120; break;
                case 175: offset = 87; break;
                case 176: offset = 25; break;
                case 177: offset = 69; break;
                case 178: offset = 222; break;
                case 179: offset = 169; break;
                case 180: offset = 240; break;
                case 181: offset = 75; break;
                case 182: offset = 254; break;
                case 183: offset = 131; break;
                case 184: offset = 155; break;
                case 185: offset = 172; break;
                case 186: offset = 6; break;
                case 187: offset = 89; break;
                case 188: offset = 192; break;
                case 189: offset = 207; break;
                case 190: offset = 47; break;
                case 191: offset = 100; break;
                case 192: offset = 154; break;
                case 193: offset = 212; break;
                case 194: offset = 117; break;
                case 195: offset = 111; break;
                case 196: offset = 34; break;
                case 197: offset = 128; break;
                case 198: offset = 250; break;
                case 199: offset = 245; break;
                case 200: offset = 138; break;
                case 201: offset = 14; break;
                case 202: offset = 48; break;
                case 203: offset = 175; break;
                case 204: offset = 231; break;
                case 205: offset = 112; break;
                case 206: offset = 71; break;
                case 207: offset = 156; break;
                case 208: offset = 110; break;
                case 209: offset = 244; break;
                case 210: offset = 220; break;
                case 211: offset = 52; break;
                case 212: offset = 51; break;
                case 213: offset = 84; break;
                case 214: offset = 151; break;
                case 215: offset = 139; break;
                case 216: offset = 218; break;
                case 217: offset = 129; break;
                case 218: offset = 123; break;
                case 219: offset = 219; break;
                case 220: offset = 225; break;
                case 221: offset = 145; break;
                case 222: offset = 216; break;
                case 223: offset = 17; break;
                case 224: offset = 10; break;
                case 225: offset = 178; break;
                case 226: offset = 55; break;
                case 227: offset = 60; break;
                case 228: offset = 205; break;
                case 229: offset = 252; break;
                case 230: offset = 188; break;
                case 231: offset = 206; break;
                case 232: offset = 28; break;
                case 233: offset = 177; break;
                case 234: offset = 230; break;
                case 235: offset = 147; break;
                case 236: offset = 182; break;
                case 237: offset = 187; break;
                case 238: offset = 141; break;
                case 239: offset = 134; break;
                case 240: offset = 221; break;
                case 241: offset = 108; break;
                case 242: offset = 95; break;
                case 243: offset = 88; break;
                case 244: offset = 183; break;
                case 245: offset = 59; break;
                case 246: offset = 97; break;
                case 247: offset = 184; break;
                case 248: offset = 233; break;
                case 249: offset = 243; break;
                case 250: offset = 37; break;
                case 251: offset = 44; break;
                case 252: offset = 106; break;
                case 253: offset = 239; break;
                case 254: offset = 31; break;
                default: offset = 196; break;
            }
            int seed0 = (int) ((shift ^ custom) & 0xFF);
            seed0 -= offset;
            if (seed0 < 0) seed0 += 256;
            int seed1 = (((int)((shift ^ custom) & 0xFFFF) >>> 8) - offset);
            if (seed1 < 0) seed1 += 256;
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ seed0);
                    seed0 = ((seed0 >>> 3 | seed0 << 5) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ seed1);
                    seed1 = ((seed1 >>> 3 | seed1 << 5) ^ chars[i]) & 0xFF;
                }
            }
            decodedCache[key] = new String(chars).intern();
        }
        return decodedCache[key];
    }

    // Unpacks the encoded string table: a first part read with key 47, then a second part read with key 27.
    static {
        String[] strings = new String[7];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        setPassphrase(null);
        char chunkLength = '<';
        int start = -1;
        int xorKey = 47;
        boolean lastPart = false;
        while (true) {
            start++;
            char[] chars = packed.substring(start, start + chunkLength).toCharArray();
            int i = 0;
            do {
                int salt;
                switch (i % 7) {
                    case 0:
                        salt = 7;
                        break;
                    case 1:
                        salt = 53;
                        break;
                    case 2:
                        salt = 9;
                        break;
                    case 3:
                        salt = 37;
                        break;
                    case 4:
                        salt = 112;
                        break;
                    case 5:
                        salt = 46;
                        break;
                    default:
                        salt = 119;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (xorKey ^ salt));
                i++;
            } while (i < chars.length);
            strings[index++] = new String(chars).intern();
            if ((start += chunkLength) < packedLength) {
                chunkLength = packed.charAt(start);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u000f';
            start = -1;
            xorKey = 27;
            lastPart = true;
        }
        encodedStrings = strings;
        decodedCache = new String[7];
    }

    // Constant-time scan of a type 1 block; returns the data length, or a negative value when malformed.
    private static int findIndex(final byte keyHigh, final int keyMid, final int keyLow, final byte[] bytes) {
        int foundZero = 0;
        int separator = 0;
        int mask = -(bytes[0] & 0xff ^ 1);
        for (int i = 1; i < bytes.length; i++) {
            final int value = bytes[i] & 0xff;
            final int isZero = (value ^ 0) - 1 >> 31;
            final int isFiller = (value ^ 0xff) - 1 >> 31;
            separator ^= i & ~foundZero & isZero;
            foundZero |= isZero;
            mask |= ~(foundZero | isFiller);
        }
        mask |= separator - 9;
        final int dataLength = bytes.length - 1 - separator;
        return dataLength | mask >> 31;
    }

    // Constant-time scan of a type 2 block; returns the data length, or a negative value when malformed.
    private static int findMarker(final byte[] array, final long key) {
        int foundZero = 0;
        int separator = 0;
        int mask = -(array[0] & 0xff ^ 2);
        for (int i = 1; i < array.length; ++i) {
            final int isZero = (array[i] & 0xff ^ 0) - 1 >> 31;
            separator ^= i & ~foundZero & isZero;
            foundZero |= isZero;
        }
        mask |= separator - 9;
        final int dataLength = array.length - 1 - separator;
        return dataLength | mask >> 31;
    }

    // Checks a type 2 block whose data length is known; returns -1 when malformed, 0 otherwise.
    private static int findEnd(final byte[] array, final int n, final long key) {
        int a = -(array[0] & 0xff ^ 2);
        final int separator = array.length - 1 - n;
        a = a | separator - 9;
        for (int i = 1; i < separator; ++i) {
            a |= (array[i] & 0xff) - 1;
        }
        a |= -(array[separator] & 0xff);
        return a >> 31;
    }

}
