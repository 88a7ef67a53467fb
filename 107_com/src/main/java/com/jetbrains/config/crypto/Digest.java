package com.jetbrains.config.crypto;

import com.intellij.ide.cache.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.function.Predicate;

final class Digest {
    private HashState state;
    private final ScratchPad scratch = new ScratchPad();
    private static final byte[] block = new byte[128];
    static final boolean assertionsOff;
    private static final String[] strings;
    private static final String[] stringCache = new String[2];

    static {
        // Decodes the string table chunk by chunk; each chunk is XOR-masked by its position.
        final String[] tmp = new String[2];
        int i = 0;
        final String src = "";
        final int srcLen = src.length();
        char chunkLength = 29;
        int offset = -1;
        while (true) {
            offset++;
            final char[] chars = src.substring(offset, offset + chunkLength).toCharArray();
            int j = 0;
            do {
                char mask;
                switch (j % 7) {
                    case 0: mask = '<';
                        break;
                    case 1: mask = '\u0001';
                        break;
                    case 2: mask = 't';
                        break;
                    case 3: mask = '3';
                        break;
                    case 4: mask = '\u0015';
                        break;
                    case 5: mask = 'I';
                        break;
                    default: mask = '\u001D';
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask ^ 24);
                j++;
            } while (j < chars.length);
            tmp[i++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < srcLen) {
                chunkLength = src.charAt(offset);
                continue;
            }
            break;
        }
        strings = tmp;
        assertionsOff = !ConstantTable.class.desiredAssertionStatus();
    }

    Digest() {
        try {
            final long lKey = 75904826425956L;
            final long k1 = lKey ^ 0x2d62a06d132dL;
            final long k2 = lKey ^ 0x6548cbc10974L;
            ReflectionHelper.field(5083186399696234365L, lKey).set(this,
                    new HashState(
                            (short) (k2 >>> 48),
                            (int) ((k2 << 16) >>> 32),
                            (short) ((k2 << 48) >>> 48),
                            (int) ReflectionHelper.method(5086376013083705375L, lKey).invoke(
                                    ReflectionHelper.field(5083273099220980489L, lKey).get(this),
                                    ReflectionHelper.args(k1))));
            final long k3 = lKey ^ 0x37f235c1703aL;
            if ((int) ReflectionHelper.method(5086261412134623828L, lKey).invoke(ReflectionHelper.field(5083273099220980489L, lKey).get(this), ReflectionHelper.args(k3)) > 1) {
                final long k4 = lKey ^ 0xaf67e66d699L;
                final int frameCount = (int) ReflectionHelper.method(5086495467816604408L, lKey).invoke(ReflectionHelper.field(5083273099220980489L, lKey).get(this), ReflectionHelper.args(k4));
                final long k5 = lKey ^ 0x58fed5fd7b3L;
                final long frameSize = (long) ReflectionHelper.method(5086439048840809323L, lKey).invoke(ReflectionHelper.field(5083273099220980489L, lKey).get(this), ReflectionHelper.args(k5));
                try {
                    if (frameCount == (int) ReflectionHelper.method(5086261412134623828L, lKey).invoke(ReflectionHelper.field(5083273099220980489L, lKey).get(this), ReflectionHelper.args(k3)) - 1) {
                        ReflectionHelper.field(5086097627820787812L, lKey).setBoolean(ReflectionHelper.field(5083186399696234365L, lKey).get(this), true);
                        if (!ReflectionHelper.field(5086608485601309517L, lKey).getBoolean(null) && frameSize != 0L) {
                            throw new AssertionError(decodeString(-130545720 + -(char) -11838, 130545720 + (char) -28310, (int) lKey));
                        }
                    } else {
                        final long k6 = lKey ^ 0x5a4460fc0a79L;
                        if (frameSize == (int) ReflectionHelper.method(5086592202723935506L, lKey).invoke(ReflectionHelper.field(5083273099220980489L, lKey).get(this), ReflectionHelper.args(k6)) - 1) {
                            ReflectionHelper.field(5086097627820787812L, lKey).setBoolean(ReflectionHelper.field(5083186399696234365L, lKey).get(this), true);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
            }
            final long k7 = lKey ^ 0x36021677e17L;
            ReflectionHelper.method(5086756717726791775L, lKey).invoke(this, ReflectionHelper.args(k7));
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private void copyState(long lKey) {
        try {
            final long stateKey = lKey ^ 0x2a32e63bf9faL;
            final long[] source = (long[]) ReflectionHelper.method(4079353250693337238L, lKey).invoke(ReflectionHelper.field(4079252545006660894L, lKey).get(this), ReflectionHelper.args(stateKey));
            ReflectionHelper.method(4098450916668364391L, lKey).invoke(null, ReflectionHelper.args(source, 0, (long[]) ReflectionHelper.field(4079278785417945978L, lKey).get(ReflectionHelper.field(4079162272098474346L, lKey).get(this)), 0, 8));
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private void update(byte[] input, int index, long lKey, int length) {
        try {
            final long compressKey = lKey ^ 0x200d60de899aL;
            try {
                if (input == null) throw new IllegalArgumentException (decodeString(-1068744780 - 16904, 1068744780 + (char) -31731, (int) lKey));
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            final long[] counter = (long[]) ReflectionHelper.field(-8268761432513154000L, lKey).get(ReflectionHelper.field(-8277588513625379626L, lKey).get(this));
            final byte[] buffer = (byte[]) ReflectionHelper.field(-8268832505091686292L, lKey).get(ReflectionHelper.field(-8277588513625379626L, lKey).get(this));
            while (length > 0) {
                final int position = ReflectionHelper.field(-8268633455687297638L, lKey).getInt(ReflectionHelper.field(-8277588513625379626L, lKey).get(this));
                final int chunk;
                if (lKey > 0L) {
                    if (position == 0) {
                        // Whole blocks are compressed straight from the input.
                        while (length > 128) {
                            counter[0] += 128L;
                            counter[1] += ((counter[0] < 0L) && (ReflectionHelper.field(-8268633455687297638L, lKey).getInt(ReflectionHelper.field(-8277588513625379626L, lKey).get(this)) > -counter[0])) ? 1L : 0L;
                            ReflectionHelper.method(-8268743097575360191L, lKey).invoke(this, ReflectionHelper.args(input, compressKey, index));
                            length -= 128;
                            index += 128;
                        }
                    } else if (ReflectionHelper.field(-8268633455687297638L, lKey).getInt(ReflectionHelper.field(-8277588513625379626L, lKey).get(this)) == 128) {
                        counter[0] += 128L;
                        counter[1] += (counter[0] == 0L) ? 1L : 0L;
                        ReflectionHelper.method(-8268743097575360191L, lKey).invoke(this, ReflectionHelper.args(buffer, compressKey, 0));
                        ReflectionHelper.field(-8268633455687297638L, lKey).setInt(ReflectionHelper.field(-8277588513625379626L, lKey).get(this), 0);
                        continue;
                    }
                    if (length == 0) return;
                    final int room = 128 - ReflectionHelper.field(-8268633455687297638L, lKey).getInt(ReflectionHelper.field(-8277588513625379626L, lKey).get(this));
                    chunk = length > room ? room : length;
                } else {
                    // A non-positive key copies all remaining input into the buffer at once.
                    if (lKey == 0L && position == 0) return;
                    chunk = length;
                }
                ReflectionHelper.method(-8260553859567459365L, lKey).invoke(null, ReflectionHelper.args(input, index, buffer, ReflectionHelper.field(-8268633455687297638L, lKey).getInt(ReflectionHelper.field(-8277588513625379626L, lKey).get(this)), chunk));
                final HashState hashState = (HashState) ReflectionHelper.field(-8277588513625379626L, lKey).get(this);
                ReflectionHelper.field(-8268633455687297638L, lKey).setInt(hashState, ReflectionHelper.field(-8268633455687297638L, lKey).getInt(hashState) + chunk);
                length -= chunk;
                index += chunk;
                if (lKey <= 0L) return;
            }
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private byte[] finish(long lKey, byte[] input) {
        try {
            final long finalKey = lKey ^ 0x45e7941f635dL;
            final long outputKey = lKey ^ 0x31b93ee1a6c3L;
            ReflectionHelper.method(-9092525673622500778L, lKey).invoke(this, ReflectionHelper.args(finalKey, input));
            final byte[] output = new byte[ReflectionHelper.field(-9090781602839312679L, lKey).getInt(ReflectionHelper.field(-9093815374401085382L, lKey).get(this))];
            ReflectionHelper.method(-9090696299374776990L, lKey).invoke(this, ReflectionHelper.args(output, 0, ReflectionHelper.field(-9090781602839312679L, lKey).getInt(ReflectionHelper.field(-9093815374401085382L, lKey).get(this)), outputKey));
            return output;
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private boolean checkBytes(byte[] input, long lKey, Predicate predicate) {
        try {
            final long finalKey = lKey ^ 0x72ffb13a1988L;
            final long checkKey = lKey ^ 0x5dd892c670c7L;
            ReflectionHelper.method(-358622163403935613L, lKey).invoke(this, ReflectionHelper.args(finalKey, input));
            return (boolean) ReflectionHelper.method(-359536265807112756L, lKey).invoke(this, ReflectionHelper.args(checkKey, predicate, ReflectionHelper.field(-359661986268693492L, lKey).getInt(ReflectionHelper.field(-353127945118475537L, lKey).get(this))));
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private void finalizeBlock(long lKey, byte[] input) {
        try {
            final long updateKey = lKey ^ 0x1be4f7486fb1L;
            final long compressKey = lKey ^ 0x3be99796e62bL;
            ReflectionHelper.method(-2121454077705882410L, lKey).invoke(this, ReflectionHelper.args(input, 0, updateKey, input.length));
            // Pads the rest of the buffer.
            ReflectionHelper.method(-2094871041532261270L, lKey).invoke(null, ReflectionHelper.args((byte[]) ReflectionHelper.field(-2121247240244343385L, lKey).get(null), 0, (byte[]) ReflectionHelper.field(-2121706416522203171L, lKey).get(ReflectionHelper.field(-2120910657157528729L, lKey).get(this)), ReflectionHelper.field(-2121491971975316949L, lKey).getInt(ReflectionHelper.field(-2120910657157528729L, lKey).get(this)), 128 - ReflectionHelper.field(-2121491971975316949L, lKey).getInt(ReflectionHelper.field(-2120910657157528729L, lKey).get(this))));
            try {
                if (lKey < 0L) {
                    ((long[]) ReflectionHelper.field(-2121491971975316949L, lKey).get(ReflectionHelper.field(-2120910657157528729L, lKey).get(this)))[1] = ReflectionHelper.field(-2121358978724942722L, lKey).getBoolean(ReflectionHelper.field(-2120910657157528729L, lKey).get(this)) ? -1L : 0L;
                } else {
                    if (ReflectionHelper.field(-2121491971975316949L, lKey).getInt(ReflectionHelper.field(-2120910657157528729L, lKey).get(this)) > 0) {
                        ((long[]) ReflectionHelper.field(-2121636682891388031L, lKey).get(ReflectionHelper.field(-2120910657157528729L, lKey).get(this)))[0] += ReflectionHelper.field(-2121491971975316949L, lKey).getInt(ReflectionHelper.field(-2120910657157528729L, lKey).get(this));
                        ((long[]) ReflectionHelper.field(-2121636682891388031L, lKey).get(ReflectionHelper.field(-2120910657157528729L, lKey).get(this)))[1] += (((long[]) ReflectionHelper.field(-2121636682891388031L, lKey).get(ReflectionHelper.field(-2120910657157528729L, lKey).get(this)))[0] == 0L) ? 1L : 0L;
                    }
                    ((long[]) ReflectionHelper.field(-2121315267564705110L, lKey).get(ReflectionHelper.field(-2120910657157528729L, lKey).get(this)))[0] = -1L;
                    if (lKey > 0L) {
                        ((long[]) ReflectionHelper.field(-2121315267564705110L, lKey).get(ReflectionHelper.field(-2120910657157528729L, lKey).get(this)))[1] = ReflectionHelper.field(-2121358978724942722L, lKey).getBoolean(ReflectionHelper.field(-2120910657157528729L, lKey).get(this)) ? -1L : 0L;
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            ReflectionHelper.method(-2121584571793877264L, lKey).invoke(this, ReflectionHelper.args((byte[]) ReflectionHelper.field(-2121706416522203171L, lKey).get(ReflectionHelper.field(-2120910657157528729L, lKey).get(this)), compressKey, 0));
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private void writeWords(byte[] dest, int offset, int length, long lKey) {
        try {
            final int words = length >>> 3;
            int t = offset;
            final long[] hash = (long[]) ReflectionHelper.field(2814728498498944233L, lKey).get(ReflectionHelper.field(2814598722321106681L, lKey).get(this));
            // Full words are written little-endian.
            for (int w = 0; w < words; ++w) {
                long word = hash[w];
                dest[t] = (byte) word;
                word >>>= 8;
                dest[t + 1] = (byte) word;
                word >>>= 8;
                dest[t + 2] = (byte) word;
                word >>>= 8;
                dest[t + 3] = (byte) word;
                word >>>= 8;
                dest[t + 4] = (byte) word;
                word >>>= 8;
                dest[t + 5] = (byte) word;
                word >>>= 8;
                dest[t + 6] = (byte) word;
                word >>>= 8;
                dest[t + 7] = (byte) word;
                t += 8;
                if (lKey < 0) break;
            }
            if (lKey < 0) return;
            if (length == 64) return;
            long word = hash[words];
            for (int j = words << 3; j < length; ++j) {
                dest[offset + j] = (byte) word;
                word >>>= 8;
                if (lKey <= 0) break;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private boolean testRange(long lKey, Predicate predicate, int aLength) {
        try {
            // The flag and the key's sign select which bytes get tested.
            final int flag = AgreementException.flag();
            final int i = aLength >>> 3;
            final long[] keys = (long[]) ReflectionHelper.field(-8368048946963017672L, lKey).get(ReflectionHelper.field(-8368200644687467992L, lKey).get(this));
            int checked = 0;
            if (lKey >= 0L && (flag != 0 || i == 0)) {
                for (int w = 0; w < i; ++w) {
                    long value = keys[w];
                    for (int k = 0; k < 8; ++k) {
                        if (!predicate.test((byte) value)) return false;
                        value >>>= 8;
                    }
                }
                checked = aLength;
            }
            final int expected;
            if (lKey > 0L) {
                if (flag == 0) return (checked & 1) != 0;
                expected = 64;
            } else {
                expected = flag;
            }
            if (checked == expected) return true;
            long value = keys[i];
            int j = i << 3;
            while (true) {
                if (j >= aLength && lKey > 0L) return true;
                final boolean passed = predicate.test((byte) value);
                if (flag == 0) return passed;
                if (!passed) return false;
                value >>>= 8;
                ++j;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private void compress(byte[] input, long lKey, int index) {
        try {
            final long[] message = (long[]) ReflectionHelper.field(333714023591954222L, lKey).get(ReflectionHelper.field(340647493175862604L, lKey).get(this));
            message[0] = (long) ReflectionHelper.method(333391174065165910L, lKey).invoke(null, ReflectionHelper.args(input, index));
            message[1] = (long) ReflectionHelper.method(333391174065165910L, lKey).invoke(null, ReflectionHelper.args(input, index + 8));
            message[2] = (long) ReflectionHelper.method(333391174065165910L, lKey).invoke(null, ReflectionHelper.args(input, index + 16));
            message[3] = (long) ReflectionHelper.method(333391174065165910L, lKey).invoke(null, ReflectionHelper.args(input, index + 24));
            message[4] = (long) ReflectionHelper.method(333391174065165910L, lKey).invoke(null, ReflectionHelper.args(input, index + 32));
            message[5] = (long) ReflectionHelper.method(333391174065165910L, lKey).invoke(null, ReflectionHelper.args(input, index + 40));
            message[6] = (long) ReflectionHelper.method(333391174065165910L, lKey).invoke(null, ReflectionHelper.args(input, index + 48));
            message[7] = (long) ReflectionHelper.method(333391174065165910L, lKey).invoke(null, ReflectionHelper.args(input, index + 56));
            message[8] = (long) ReflectionHelper.method(333391174065165910L, lKey).invoke(null, ReflectionHelper.args(input, index + 64));
            message[9] = (long) ReflectionHelper.method(333391174065165910L, lKey).invoke(null, ReflectionHelper.args(input, index + 72));
            message[10] = (long) ReflectionHelper.method(333391174065165910L, lKey).invoke(null, ReflectionHelper.args(input, index + 80));
            message[11] = (long) ReflectionHelper.method(333391174065165910L, lKey).invoke(null, ReflectionHelper.args(input, index + 88));
            message[12] = (long) ReflectionHelper.method(333391174065165910L, lKey).invoke(null, ReflectionHelper.args(input, index + 96));
            message[13] = (long) ReflectionHelper.method(333391174065165910L, lKey).invoke(null, ReflectionHelper.args(input, index + 104));
            message[14] = (long) ReflectionHelper.method(333391174065165910L, lKey).invoke(null, ReflectionHelper.args(input, index + 112));
            message[15] = (long) ReflectionHelper.method(333391174065165910L, lKey).invoke(null, ReflectionHelper.args(input, index + 120));
            final long[] work = (long[]) ReflectionHelper.field(333299560893304526L, lKey).get(ReflectionHelper.field(340647493175862604L, lKey).get(this));
            final long[] hash = (long[]) ReflectionHelper.field(340764076321447772L, lKey).get(ReflectionHelper.field(340647493175862604L, lKey).get(this));
            final long[] counter = (long[]) ReflectionHelper.field(334767498161618346L, lKey).get(ReflectionHelper.field(340647493175862604L, lKey).get(this));
            final long[] flags = (long[]) ReflectionHelper.field(334577992282377345L, lKey).get(ReflectionHelper.field(340647493175862604L, lKey).get(this));
            work[0] = hash[0];
            work[1] = hash[1];
            work[2] = hash[2];
            work[3] = hash[3];
            work[4] = hash[4];
            work[5] = hash[5];
            work[6] = hash[6];
            work[7] = hash[7];
            work[8] = 7640891576956012808L;
            work[9] = -4942790177534073029L;
            work[10] = 4354685564936845355L;
            work[11] = -6534734903238641935L;
            work[12] = counter[0] ^ 0x510e527fade682d1L;
            work[13] = counter[1] ^ 0x9b05688c2b3e6c1fL;
            work[14] = flags[0] ^ 0x1f83d9abfb41bd6bL;
            work[15] = flags[1] ^ 0x5be0cd19137e2179L;
            ReflectionHelper.method(333512254560420810L, lKey).invoke(this, ReflectionHelper.args(work, message));
            ReflectionHelper.method(333411570684109374L, lKey).invoke(this, ReflectionHelper.args(work, message));
            ReflectionHelper.method(334241130531197893L, lKey).invoke(this, ReflectionHelper.args(work, message));
            ReflectionHelper.method(334136364988190467L, lKey).invoke(this, ReflectionHelper.args(work, message));
            ReflectionHelper.method(334367961557732843L, lKey).invoke(this, ReflectionHelper.args(work, message));
            ReflectionHelper.method(334259360957019846L, lKey).invoke(this, ReflectionHelper.args(work, message));
            ReflectionHelper.method(333953945993525432L, lKey).invoke(this, ReflectionHelper.args(work, message));
            ReflectionHelper.method(333863626604893468L, lKey).invoke(this, ReflectionHelper.args(work, message));
            ReflectionHelper.method(334092372168219197L, lKey).invoke(this, ReflectionHelper.args(work, message));
            ReflectionHelper.method(333981247467418948L, lKey).invoke(this, ReflectionHelper.args(work, message));
            ReflectionHelper.method(333512254560420810L, lKey).invoke(this, ReflectionHelper.args(work, message));
            ReflectionHelper.method(333411570684109374L, lKey).invoke(this, ReflectionHelper.args(work, message));
            hash[0] ^= work[0] ^ work[8];
            hash[1] ^= work[1] ^ work[9];
            hash[2] ^= work[2] ^ work[10];
            hash[3] ^= work[3] ^ work[11];
            hash[4] ^= work[4] ^ work[12];
            hash[5] ^= work[5] ^ work[13];
            hash[6] ^= work[6] ^ work[14];
            hash[7] ^= work[7] ^ work[15];
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private void mixRound0(final long[] in, final long[] key) {
        in[0] += in[4] + key[0];
        in[12] ^= in[0];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[0] += in[4] + key[1];
        in[12] ^= in[0];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
        in[1] += in[5] + key[2];
        in[13] ^= in[1];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[1] += in[5] + key[3];
        in[13] ^= in[1];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[2] += in[6] + key[4];
        in[14] ^= in[2];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[2] += in[6] + key[5];
        in[14] ^= in[2];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[3] += in[7] + key[6];
        in[15] ^= in[3];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[3] += in[7] + key[7];
        in[15] ^= in[3];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[0] += in[5] + key[8];
        in[15] ^= in[0];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[0] += in[5] + key[9];
        in[15] ^= in[0];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[1] += in[6] + key[10];
        in[12] ^= in[1];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[1] += in[6] + key[11];
        in[12] ^= in[1];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[2] += in[7] + key[12];
        in[13] ^= in[2];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[2] += in[7] + key[13];
        in[13] ^= in[2];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[3] += in[4] + key[14];
        in[14] ^= in[3];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[3] += in[4] + key[15];
        in[14] ^= in[3];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
    }

    private void mixRound1(final long[] in, final long[] key) {
        in[0] += in[4] + key[14];
        in[12] ^= in[0];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[0] += in[4] + key[10];
        in[12] ^= in[0];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
        in[1] += in[5] + key[4];
        in[13] ^= in[1];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[1] += in[5] + key[8];
        in[13] ^= in[1];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[2] += in[6] + key[9];
        in[14] ^= in[2];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[2] += in[6] + key[15];
        in[14] ^= in[2];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[3] += in[7] + key[13];
        in[15] ^= in[3];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[3] += in[7] + key[6];
        in[15] ^= in[3];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[0] += in[5] + key[1];
        in[15] ^= in[0];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[0] += in[5] + key[12];
        in[15] ^= in[0];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[1] += in[6] + key[0];
        in[12] ^= in[1];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[1] += in[6] + key[2];
        in[12] ^= in[1];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[2] += in[7] + key[11];
        in[13] ^= in[2];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[2] += in[7] + key[7];
        in[13] ^= in[2];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[3] += in[4] + key[5];
        in[14] ^= in[3];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[3] += in[4] + key[3];
        in[14] ^= in[3];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
    }

    private void mixRound2(final long[] in, final long[] key) {
        in[0] += in[4] + key[11];
        in[12] ^= in[0];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[0] += in[4] + key[8];
        in[12] ^= in[0];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
        in[1] += in[5] + key[12];
        in[13] ^= in[1];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[1] += in[5] + key[0];
        in[13] ^= in[1];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[2] += in[6] + key[5];
        in[14] ^= in[2];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[2] += in[6] + key[2];
        in[14] ^= in[2];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[3] += in[7] + key[15];
        in[15] ^= in[3];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[3] += in[7] + key[13];
        in[15] ^= in[3];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[0] += in[5] + key[10];
        in[15] ^= in[0];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[0] += in[5] + key[14];
        in[15] ^= in[0];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[1] += in[6] + key[3];
        in[12] ^= in[1];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[1] += in[6] + key[6];
        in[12] ^= in[1];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[2] += in[7] + key[7];
        in[13] ^= in[2];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[2] += in[7] + key[1];
        in[13] ^= in[2];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[3] += in[4] + key[9];
        in[14] ^= in[3];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[3] += in[4] + key[4];
        in[14] ^= in[3];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
    }

    private void mixRound3(final long[] in, final long[] key) {
        in[0] += in[4] + key[7];
        in[12] ^= in[0];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[0] += in[4] + key[9];
        in[12] ^= in[0];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
        in[1] += in[5] + key[3];
        in[13] ^= in[1];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[1] += in[5] + key[1];
        in[13] ^= in[1];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[2] += in[6] + key[13];
        in[14] ^= in[2];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[2] += in[6] + key[12];
        in[14] ^= in[2];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[3] += in[7] + key[11];
        in[15] ^= in[3];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[3] += in[7] + key[14];
        in[15] ^= in[3];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[0] += in[5] + key[2];
        in[15] ^= in[0];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[0] += in[5] + key[6];
        in[15] ^= in[0];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[1] += in[6] + key[5];
        in[12] ^= in[1];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[1] += in[6] + key[10];
        in[12] ^= in[1];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[2] += in[7] + key[4];
        in[13] ^= in[2];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[2] += in[7] + key[0];
        in[13] ^= in[2];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[3] += in[4] + key[15];
        in[14] ^= in[3];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[3] += in[4] + key[8];
        in[14] ^= in[3];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
    }

    private void mixRound4(final long[] in, final long[] key) {
        in[0] += in[4] + key[9];
        in[12] ^= in[0];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[0] += in[4] + key[0];
        in[12] ^= in[0];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
        in[1] += in[5] + key[5];
        in[13] ^= in[1];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[1] += in[5] + key[7];
        in[13] ^= in[1];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[2] += in[6] + key[2];
        in[14] ^= in[2];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[2] += in[6] + key[4];
        in[14] ^= in[2];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[3] += in[7] + key[10];
        in[15] ^= in[3];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[3] += in[7] + key[15];
        in[15] ^= in[3];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[0] += in[5] + key[14];
        in[15] ^= in[0];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[0] += in[5] + key[1];
        in[15] ^= in[0];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[1] += in[6] + key[11];
        in[12] ^= in[1];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[1] += in[6] + key[12];
        in[12] ^= in[1];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[2] += in[7] + key[6];
        in[13] ^= in[2];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[2] += in[7] + key[8];
        in[13] ^= in[2];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[3] += in[4] + key[3];
        in[14] ^= in[3];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[3] += in[4] + key[13];
        in[14] ^= in[3];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
    }

    private void mixRound5(final long[] in, final long[] key) {
        in[0] += in[4] + key[2];
        in[12] ^= in[0];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[0] += in[4] + key[12];
        in[12] ^= in[0];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
        in[1] += in[5] + key[6];
        in[13] ^= in[1];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[1] += in[5] + key[10];
        in[13] ^= in[1];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[2] += in[6] + key[0];
        in[14] ^= in[2];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[2] += in[6] + key[11];
        in[14] ^= in[2];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[3] += in[7] + key[8];
        in[15] ^= in[3];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[3] += in[7] + key[3];
        in[15] ^= in[3];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[0] += in[5] + key[4];
        in[15] ^= in[0];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[0] += in[5] + key[13];
        in[15] ^= in[0];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[1] += in[6] + key[7];
        in[12] ^= in[1];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[1] += in[6] + key[5];
        in[12] ^= in[1];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[2] += in[7] + key[15];
        in[13] ^= in[2];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[2] += in[7] + key[14];
        in[13] ^= in[2];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[3] += in[4] + key[1];
        in[14] ^= in[3];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[3] += in[4] + key[9];
        in[14] ^= in[3];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
    }

    private void mixRound6(final long[] in, final long[] key) {
        in[0] += in[4] + key[12];
        in[12] ^= in[0];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[0] += in[4] + key[5];
        in[12] ^= in[0];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
        in[1] += in[5] + key[1];
        in[13] ^= in[1];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[1] += in[5] + key[15];
        in[13] ^= in[1];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[2] += in[6] + key[14];
        in[14] ^= in[2];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[2] += in[6] + key[13];
        in[14] ^= in[2];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[3] += in[7] + key[4];
        in[15] ^= in[3];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[3] += in[7] + key[10];
        in[15] ^= in[3];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[0] += in[5] + key[0];
        in[15] ^= in[0];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[0] += in[5] + key[7];
        in[15] ^= in[0];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[1] += in[6] + key[6];
        in[12] ^= in[1];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[1] += in[6] + key[3];
        in[12] ^= in[1];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[2] += in[7] + key[9];
        in[13] ^= in[2];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[2] += in[7] + key[2];
        in[13] ^= in[2];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[3] += in[4] + key[8];
        in[14] ^= in[3];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[3] += in[4] + key[11];
        in[14] ^= in[3];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
    }

    private void mixRound7(final long[] in, final long[] key) {
        in[0] += in[4] + key[13];
        in[12] ^= in[0];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[0] += in[4] + key[11];
        in[12] ^= in[0];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
        in[1] += in[5] + key[7];
        in[13] ^= in[1];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[1] += in[5] + key[14];
        in[13] ^= in[1];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[2] += in[6] + key[12];
        in[14] ^= in[2];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[2] += in[6] + key[1];
        in[14] ^= in[2];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[3] += in[7] + key[3];
        in[15] ^= in[3];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[3] += in[7] + key[9];
        in[15] ^= in[3];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[0] += in[5] + key[5];
        in[15] ^= in[0];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[0] += in[5] + key[0];
        in[15] ^= in[0];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[1] += in[6] + key[15];
        in[12] ^= in[1];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[1] += in[6] + key[4];
        in[12] ^= in[1];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[2] += in[7] + key[8];
        in[13] ^= in[2];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[2] += in[7] + key[6];
        in[13] ^= in[2];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[3] += in[4] + key[2];
        in[14] ^= in[3];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[3] += in[4] + key[10];
        in[14] ^= in[3];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
    }

    private void mixRound8(final long[] in, final long[] keyA) {
        in[0] += in[4] + keyA[6];
        in[12] ^= in[0];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[0] += in[4] + keyA[15];
        in[12] ^= in[0];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
        in[1] += in[5] + keyA[14];
        in[13] ^= in[1];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[1] += in[5] + keyA[9];
        in[13] ^= in[1];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[2] += in[6] + keyA[11];
        in[14] ^= in[2];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[2] += in[6] + keyA[3];
        in[14] ^= in[2];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[3] += in[7] + keyA[0];
        in[15] ^= in[3];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[3] += in[7] + keyA[8];
        in[15] ^= in[3];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[0] += in[5] + keyA[12];
        in[15] ^= in[0];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[0] += in[5] + keyA[2];
        in[15] ^= in[0];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[1] += in[6] + keyA[13];
        in[12] ^= in[1];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[1] += in[6] + keyA[7];
        in[12] ^= in[1];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[2] += in[7] + keyA[1];
        in[13] ^= in[2];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[2] += in[7] + keyA[4];
        in[13] ^= in[2];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[3] += in[4] + keyA[10];
        in[14] ^= in[3];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[3] += in[4] + keyA[5];
        in[14] ^= in[3];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
    }

    private void mixRound9(final long[] in, final long[] key) {
        in[0] += in[4] + key[10];
        in[12] ^= in[0];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[0] += in[4] + key[2];
        in[12] ^= in[0];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[8] += in[12];
        in[4] ^= in[8];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
        in[1] += in[5] + key[8];
        in[13] ^= in[1];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[1] += in[5] + key[4];
        in[13] ^= in[1];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[9] += in[13];
        in[5] ^= in[9];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[2] += in[6] + key[7];
        in[14] ^= in[2];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[2] += in[6] + key[6];
        in[14] ^= in[2];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[10] += in[14];
        in[6] ^= in[10];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[3] += in[7] + key[1];
        in[15] ^= in[3];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[3] += in[7] + key[5];
        in[15] ^= in[3];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[11] += in[15];
        in[7] ^= in[11];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[0] += in[5] + key[15];
        in[15] ^= in[0];
        in[15] = (in[15] << 32) | (in[15] >>> 32);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] >>> 24) | (in[5] << 40);
        in[0] += in[5] + key[11];
        in[15] ^= in[0];
        in[15] = (in[15] >>> 16) | (in[15] << 48);
        in[10] += in[15];
        in[5] ^= in[10];
        in[5] = (in[5] << 1) | (in[5] >>> 63);
        in[1] += in[6] + key[9];
        in[12] ^= in[1];
        in[12] = (in[12] << 32) | (in[12] >>> 32);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] >>> 24) | (in[6] << 40);
        in[1] += in[6] + key[14];
        in[12] ^= in[1];
        in[12] = (in[12] >>> 16) | (in[12] << 48);
        in[11] += in[12];
        in[6] ^= in[11];
        in[6] = (in[6] << 1) | (in[6] >>> 63);
        in[2] += in[7] + key[3];
        in[13] ^= in[2];
        in[13] = (in[13] << 32) | (in[13] >>> 32);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] >>> 24) | (in[7] << 40);
        in[2] += in[7] + key[12];
        in[13] ^= in[2];
        in[13] = (in[13] >>> 16) | (in[13] << 48);
        in[8] += in[13];
        in[7] ^= in[8];
        in[7] = (in[7] << 1) | (in[7] >>> 63);
        in[3] += in[4] + key[13];
        in[14] ^= in[3];
        in[14] = (in[14] << 32) | (in[14] >>> 32);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] >>> 24) | (in[4] << 40);
        in[3] += in[4] + key[0];
        in[14] ^= in[3];
        in[14] = (in[14] >>> 16) | (in[14] << 48);
        in[9] += in[14];
        in[4] ^= in[9];
        in[4] = (in[4] << 1) | (in[4] >>> 63);
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }

    private static String decodeString(int index, int mask, int key) {
        int slot = ((index ^ key ^ 0x7462) & 65535);
        if (stringCache[slot] == null) {
            final char[] chars = strings[slot].toCharArray();
            char seed;
            switch (chars[0] & 255) {
                case 0: seed = '\u00e6';
                    break;
                case 1: seed = 'L';
                    break;
                case 2: seed = '\u00fd';
                    break;
                case 3: seed = 'F';
                    break;
                case 4: seed = '\u00d4';
                    break;
                case 5: seed = 'z';
                    break;
                case 6: seed = '\u0001';
                    break;
                case 7: seed = '\u00ce';
                    break;
                case 8: seed = '\u0004';
                    break;
                case 9: seed = '2';
                    break;
                case 10: seed = ',';
                    break;
                case 11: seed = '\u00c2';
                    break;
                case 12: seed = ' ';
                    break;
                case 13: seed = '\u00b4';
                    break;
                case 14: seed = 'T';
                    break;
                case 15: seed = '\'';
                    break;
                case 16: seed = '\u008c';
                    break;
                case 17: seed = 'c';
                    break;
                case 18: seed = '\u00ff';
                    break;
                case 19: seed = '\t';
                    break;
                case 20: seed = 'i';
                    break;
                case 21: seed = '\u00cb';
                    break;
                case 22: seed = '\u00ec';
                    break;
                case 23: seed = '\u0086';
                    break;
                case 24: seed = '|';
                    break;
                case 25: seed = '\u00f8';
                    break;
                case 26: seed = 'J';
                    break;
                case 27: seed = '&';
                    break;
                case 28: seed = 't';
                    break;
                case 29: seed = 'x';
                    break;
                case 30: seed = '1';
                    break;
                case 31: seed = '\u0087';
                    break;
                case 32: seed = '\u0092';
                    break;
                case 33: seed = 's';
                    break;
                case 34: seed = 'N';
                    break;
                case 35: seed = '\u00ad';
                    break;
                case 36: seed = '\u001f';
                    break;
                case 37: seed = 'h';
                    break;
                case 38: seed = '%';
                    break;
                case 39: seed = 'Z';
                    break;
                case 40: seed = '\u00a4';
                    break;
                case 41: seed = 'P';
                    break;
                case 42: seed = '\u001a';
                    break;
                case 43: seed = 'g';
                    break;
                case 44: seed = '\u00fe';
                    break;
                case 45: seed = '/';
                    break;
                case 46: seed = '5';
                    break;
                case 47: seed = '\u00a0';
                    break;
                case 48: seed = '\u00a1';
                    break;
                case 49: seed = '\u00e1';
                    break;
                case 50: seed = '\u008e';
                    break;
                case 51: seed = 'C';
                    break;
                case 52: seed = '8';
                    break;
                case 53: seed = '6';
                    break;
                case 54: seed = '\u008b';
                    break;
                case 55: seed = '\u0095';
                    break;
                case 56: seed = '#';
                    break;
                case 57: seed = '\u00d0';
                    break;
                case 58: seed = '\u0010';
                    break;
                case 59: seed = '\u00c9';
                    break;
                case 60: seed = '_';
                    break;
                case 61: seed = '\u00b3';
                    break;
                case 62: seed = '\u00d8';
                    break;
                case 63: seed = '\u00ae';
                    break;
                case 64: seed = '<';
                    break;
                case 65: seed = '\\';
                    break;
                case 66: seed = '7';
                    break;
                case 67: seed = 'H';
                    break;
                case 68: seed = '(';
                    break;
                case 69: seed = '\u009a';
                    break;
                case 70: seed = 'd';
                    break;
                case 71: seed = 'f';
                    break;
                case 72: seed = '+';
                    break;
                case 73: seed = '\u0099';
                    break;
                case 74: seed = '\u000e';
                    break;
                case 75: seed = 'Y';
                    break;
                case 76: seed = '\u00e4';
                    break;
                case 77: seed = '\u0016';
                    break;
                case 78: seed = '\u00c6';
                    break;
                case 79: seed = '\u00f3';
                    break;
                case 80: seed = '0';
                    break;
                case 81: seed = '\u0019';
                    break;
                case 82: seed = ']';
                    break;
                case 83: seed = '\u00e5';
                    break;
                case 84: seed = '\u00bd';
                    break;
                case 85: seed = 'R';
                    break;
                case 86: seed = '\u00b0';
                    break;
                case 87: seed = '\u00f4';
                    break;
                case 88: seed = '\u00b2';
                    break;
                case 89: seed = '\u00de';
                    break;
                case 90: seed = '\u0011';
                    break;
                case 91: seed = '\u0015';
                    break;
                case 92: seed = '\f';
                    break;
                case 93: seed = 'b';
                    break;
                case 94: seed = '\u0097';
                    break;
                case 95: seed = 'G';
                    break;
                case 96: seed = '\u00b5';
                    break;
                case 97: seed = 'X';
                    break;
                case 98: seed = '\u00b9';
                    break;
                case 99: seed = '\u00c7';
                    break;
                case 100: seed = '@';
                    break;
                case 101: seed = '\u00e3';
                    break;
                case 102: seed = '\u001d';
                    break;
                case 103: seed = 'U';
                    break;
                case 104: seed = '\u00be';
                    break;
                case 105: seed = '\u0005';
                    break;
                case 106: seed = '\u00af';
                    break;
                case 107: seed = '\u00bf';
                    break;
                case 108: seed = '\u001c';
                    break;
                case 109: seed = '\u00e8';
                    break;
                case 110: seed = '\u0091';
                    break;
                case 111: seed = 'l';
                    break;
                case 112: seed = '\u00bb';
                    break;
                case 113: seed = ':';
                    break;
                case 114: seed = '!';
                    break;
                case 115: seed = '\u00d7';
                    break;
                case 116: seed = '\b';
                    break;
                case 117: seed = '\u00db';
                    break;
                case 118: seed = 'o';
                    break;
                case 119: seed = '\u0082';
                    break;
                case 120: seed = '-';
                    break;
                case 121: seed = '\u00fa';
                    break;
                case 122: seed = 'I';
                    break;
                case 123: seed = '\u008d';
                    break;
                case 124: seed = '\u00f9';
                    break;
                case 125: seed = 'B';
                    break;
                case 126: seed = '\u00a9';
                    break;
                case 127: seed = '\u00ea';
                    break;
                case 128: seed = '}';
                    break;
                case 129: seed = '\u00bc';
                    break;
                case 130: seed = '>';
                    break;
                case 131: seed = '\u0094';
                    break;
                case 132: seed = '\u001b';
                    break;
                case 133: seed = '\u00ab';
                    break;
                case 134: seed = '$';
                    break;
                case 135: seed = '3';
                    break;
                case 136: seed = '\u00ac';
                    break;
                case 137: seed = '\u00ee';
                    break;
                case 138: seed = '\n';
                    break;
                case 139: seed = 'k';
                    break;
                case 140: seed = 'm';
                    break;
                case 141: seed = '\u00fc';
                    break;
                case 142: seed = '\u0014';
                    break;
                case 143: seed = '\u0093';
                    break;
                case 144: seed = '\u0085';
                    break;
                case 145: seed = '\u0096';
                    break;
                case 146: seed = 'M';
                    break;
                case 147: seed = '\u0080';
                    break;
                case 148: seed = '\u00f6';
                    break;
                case 149: seed = '\u00cc';
                    break;
                case 150: seed = '\u009b';
                    break;
                case 151: seed = '\u0003';
                    break;
                case 152: seed = '\u00d6';
                    break;
                case 153: seed = '\u00d5';
                    break;
                case 154: seed = 'u';
                    break;
                case 155: seed = '\u0007';
                    break;
                case 156: seed = '\u0002';
                    break;
                case 157: seed = '\u00b7';
                    break;
                case 158: seed = '\u00da';
                    break;
                case 159: seed = '~';
                    break;
                case 160: seed = '\u0013';
                    break;
                case 161: seed = 'D';
                    break;
                case 162: seed = 'E';
                    break;
                case 163: seed = '9';
                    break;
                case 164: seed = '^';
                    break;
                case 165: seed = '\u0089';
                    break;
                case 166: seed = '\u0083';
                    break;
                case 167: seed = '\u00ed';
                    break;
                case 168: seed = '\u0000';
                    break;
                case 169: seed = '\u00e9';
                    break;
                case 170: seed = '\u00f2';
                    break;
                case 171: seed = 'K';
                    break;
                case 172: seed = '\u00c0';
                    break;
                case 173: seed = '\u00f5';
                    break;
                case 174: seed = '\u00c3';
                    break;
                case 175: seed = '\u000f';
                    break;
                case 176: seed = ')';
                    break;
                case 177: seed = '\u00a2';
                    break;
                case 178: seed = 'y';
                    break;
                case 179: seed = 'r';
                    break;
                case 180: seed = '\u00f1';
                    break;
                case 181: seed = '\u00f0';
                    break;
                case 182: seed = '\u001e';
                    break;
                case 183: seed = '\u00b8';
                    break;
                case 184: seed = '\u0012';
                    break;
                case 185: seed = 'n';
                    break;
                case 186: seed = '\u00d1';
                    break;
                case 187: seed = 'q';
                    break;
                case 188: seed = '\u00ef';
                    break;
                case 189: seed = '\r';
                    break;
                case 190: seed = '*';
                    break;
                case 191: seed = '\u0098';
                    break;
                case 192: seed = '=';
                    break;
                case 193: seed = '\u00cf';
                    break;
                case 194: seed = '\u0018';
                    break;
                case 195: seed = 'O';
                    break;
                case 196: seed = '\u0084';
                    break;
                case 197: seed = 'a';
                    break;
                case 198: seed = '\u009f';
                    break;
                case 199: seed = '\u008f';
                    break;
                case 200: seed = '\u0090';
                    break;
                case 201: seed = 'V';
                    break;
                case 202: seed = '\u00e7';
                    break;
                case 203: seed = '.';
                    break;
                case 204: seed = '\u00a7';
                    break;
                case 205: seed = '\u00d9';
                    break;
                case 206: seed = 'A';
                    break;
                case 207: seed = 'S';
                    break;
                case 208: seed = '\u00dd';
                    break;
                case 209: seed = '\u00f7';
                    break;
                case 210: seed = '\u00a6';
                    break;
                case 211: seed = '\u00b1';
                    break;
                case 212: seed = 'v';
                    break;
                case 213: seed = '\u00c8';
                    break;
                case 214: seed = '\u00df';
                    break;
                case 215: seed = '\u00e0';
                    break;
                case 216: seed = 'p';
                    break;
                case 217: seed = 'Q';
                    break;
                case 218: seed = '\u00d3';
                    break;
                case 219: seed = '\u00a8';
                    break;
                case 220: seed = 'j';
                    break;
                case 221: seed = '\u00b6';
                    break;
                case 222: seed = '`';
                    break;
                case 223: seed = 'w';
                    break;
                case 224: seed = '\u00c5';
                    break;
                case 225: seed = '\u0081';
                    break;
                case 226: seed = '\u00aa';
                    break;
                case 227: seed = '\"';
                    break;
                case 228: seed = '\u00cd';
                    break;
                case 229: seed = '\u0017';
                    break;
                case 230: seed = '\u008a';
                    break;
                case 231: seed = '\u00eb';
                    break;
                case 232: seed = '[';
                    break;
                case 233: seed = '\u00fb';
                    break;
                case 234: seed = '{';
                    break;
                case 235: seed = '\u00c4';
                    break;
                case 236: seed = '\u00dc';
                    break;
                case 237: seed = '\u009e';
                    break;
                case 238: seed = '\u009c';
                    break;
                case 239: seed = '\u00ca';
                    break;
                case 240: seed = '?';
                    break;
                case 241: seed = '\u00ba';
                    break;
                case 242: seed = '4';
                    break;
                case 243: seed = '\u0006';
                    break;
                case 244: seed = 'W';
                    break;
                case 245: seed = '\u00c1';
                    break;
                case 246: seed = '\u009d';
                    break;
                case 247: seed = '\u00e2';
                    break;
                case 248: seed = ';';
                    break;
                case 249: seed = '\u00a5';
                    break;
                case 250: seed = '\u000b';
                    break;
                case 251: seed = '\u00a3';
                    break;
                case 252: seed = 'e';
                    break;
                case 253: seed = '\u00d2';
                    break;
                case 254: seed = '\u0088';
                    break;
                default: seed = '\u007f';
                    break;
            }
            final int mixed = mask ^ key;
            int evenKey = ((mixed & 255) - seed);
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = (((mixed & 65535) >>> 8) - seed);
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] ^= evenKey;
                    evenKey = (chars[i] ^ ((evenKey << 5) | (evenKey >>> 3))) & 255;
                } else {
                    chars[i] ^= oddKey;
                    oddKey = (chars[i] ^ ((oddKey << 5) | (oddKey >>> 3))) & 255;
                }
            }
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
}
