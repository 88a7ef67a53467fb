/*
 * Computes a BLAKE2b-style hash, using 128-byte blocks, twelve mixing rounds and 64-bit chaining
 * words. The constructor builds a parameter block and a state, copies eight parameter words into
 * the chaining value, and may set an exposed flag that later fills the second final flag word.
 * Bytes pass through update, which buffers them and compresses full blocks via loadBlock. Then
 * finish pads and compresses the last block, after which digest writes the chaining words out
 * little-endian, or matchesPredicate tests each output byte against a caller's predicate. Most
 * private methods take extra key values, split or XORed with constants, which derive the keys they
 * pass on and steer several branches by sign.
 */
package com.jetbrains.codewithme.cipher;

import java.util.function.Predicate;

/**
 * One instance holds one hash computation whose state is changed in place by update, finish and
 * loadBlock, so the output depends on the sequence of calls made on that instance.
 */
final class Blake2b {
    // per-string shift, selected by the first character of the packed string
    private static final int[] STRING_SHIFTS = {
            175, 217, 118, 196, 222, 33, 159, 58, 167, 168, 204, 163, 131, 28, 43, 114,
            142, 21, 234, 215, 244, 78, 60, 42, 172, 176, 72, 96, 56, 77, 228, 7,
            47, 75, 79, 76, 195, 31, 13, 99, 100, 51, 90, 238, 97, 178, 214, 38,
            240, 119, 34, 153, 245, 158, 12, 236, 5, 202, 187, 213, 88, 70, 209, 197,
            246, 170, 67, 1, 102, 216, 223, 61, 103, 149, 230, 199, 95, 152, 45, 91,
            224, 110, 208, 57, 179, 68, 74, 169, 171, 19, 0, 229, 136, 3, 17, 80,
            122, 121, 145, 111, 155, 147, 164, 120, 232, 188, 135, 98, 138, 184, 6, 62,
            69, 9, 8, 165, 40, 93, 198, 30, 235, 59, 49, 4, 73, 242, 161, 177,
            201, 211, 203, 247, 109, 39, 112, 186, 255, 101, 200, 181, 87, 243, 241, 194,
            83, 251, 220, 82, 48, 210, 113, 26, 18, 189, 46, 151, 105, 52, 116, 248,
            252, 207, 10, 89, 156, 183, 143, 85, 65, 115, 50, 53, 130, 146, 32, 162,
            218, 71, 92, 140, 137, 128, 185, 192, 250, 226, 15, 55, 253, 63, 206, 239,
            24, 157, 205, 254, 148, 16, 126, 106, 237, 23, 35, 127, 249, 134, 180, 94,
            173, 41, 166, 107, 104, 129, 117, 108, 84, 191, 219, 231, 123, 86, 193, 22,
            66, 54, 150, 160, 225, 44, 182, 125, 14, 29, 174, 212, 37, 81, 221, 36,
            124, 64, 154, 2, 141, 133, 233, 11, 144, 132, 190, 25, 27, 139, 227, 20
    };
    /**
     * Encoded strings filled by the static block, one entry per chunk of the packed text;
     * decryptString picks an entry by slot.
     */
    private static final String[] STRING_TABLE;
    /**
     * Decoded strings, filled lazily by decryptString so each slot is decoded at most once and
     * then served from here.
     */
    private static final String[] STRING_CACHE;
    // zero bytes used to pad the last block
    private static final byte[] PADDING;

    /**
     * Mutable hash state: chaining words h, counter t, flags f, the block buffer data with its
     * fill level size, the work arrays v and m, the digest length and the exposed flag.
     */
    private Blake2bState state;
    /**
     * Parameter block, fixed after construction; it supplies the digest length, the values
     * compared in the constructor and the eight words copied into h.
     */
    private final Blake2bParam param;

    static {
        // Splits the packed text into chunks, unmasks each chunk with a seven-step XOR cycle and
        // interns it into the table; the first chunk length is given here, and each later length
        // is the character that follows the previous chunk.
        String[] table = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk only; later chunk lengths are read from the packed text
        // itself.
        char chunkLength = '\u001d';
        // Starts at -1 so the increment at the loop top lands on index 0; for a first chunk of 29
        // characters the next length is read at index 29, and the increment then moves the next
        // chunk to start at 30.
        int position = -1;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // Because this is a do-while, the body touches chars[0] even for a zero-length chunk,
            // so every chunk must be at least one character long.
            do {
                int mask;
                // The mask repeats every seven characters: indexes 0, 7 and 14 use 70, indexes 1,
                // 8 and 15 use 46, and so on up to index 6 using 80.
                switch (index % 7) {
                    case 0:
                        mask = 70;
                        break;
                    case 1:
                        mask = 46;
                        break;
                    case 2:
                        mask = 100;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    case 4:
                        mask = 109;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 80;
                        break;
                }
                // The value applied is 121 combined with the cycle mask, so at index 0 each
                // character is XORed with 121 ^ 70 = 63.
                chars[index] = (char) (chars[index] ^ (121 ^ mask));
                index++;
            } while (index < chars.length);
            // count has no bound check here, so the packed text must hold no more chunks than the
            // two table slots.
            table[count++] = new String(chars).intern();
            // Skips past the chunk just read; at the end of the packed text the loop stops,
            // otherwise the character at the new position becomes the next chunk length.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            break;
        }
        STRING_TABLE = table;
        // Sized to match the table so every encoded entry has one cache slot.
        STRING_CACHE = new String[2];
        // One full block of zero bytes; finish copies only the part from the buffer's fill level
        // to the block end.
        PADDING = new byte[128];
    }

    Blake2b() {
        // Every key below is this base XORed with a constant; the keys passed in three parts are
        // split so the callee can rebuild the same 48-bit value.
        long key = 67488160676086L;
        long digestLengthKey = key ^ 0x61b4f6aa7715L;
        long stateKey = key ^ 0x1b9a5c0add5L;
        long keyLengthKey = key ^ 0x44929145196fL;
        // The high part keeps bits 32 and up, the mid part bits 16 to 31 (shifted up 32, then down
        // 48) and the low part bits 0 to 15.
        int keyLengthKeyHigh = (int) (keyLengthKey >>> 32);
        int keyLengthKeyMid = (int) (keyLengthKey << 32 >>> 48);
        int keyLengthKeyLow = (int) (keyLengthKey << 48 >>> 48);
        long nodeDepthKey = key ^ 0x74698b31dfcbL;
        int nodeDepthKeyHigh = (int) (nodeDepthKey >>> 32);
        int nodeDepthKeyMid = (int) (nodeDepthKey << 32 >>> 48);
        int nodeDepthKeyLow = (int) (nodeDepthKey << 48 >>> 48);
        long nodeOffsetKey = key ^ 0x36275f785d4cL;
        long fanoutKey = key ^ 0x40fc2afda278L;
        int fanoutKeyHigh = (int) (fanoutKey >>> 32);
        int fanoutKeyMid = (int) (fanoutKey << 32 >>> 48);
        int fanoutKeyLow = (int) (fanoutKey << 48 >>> 48);
        long resetKey = key ^ 0x4b18719d2e0cL;

        // The parameter block is created first because the state reads its digest length from it.
        this.param = new Blake2bParam();
        this.state = new Blake2bState(stateKey, this.param.getDigestLength(digestLengthKey));

        // The exposed flag can be set only when the key-length value exceeds 1: it is set when the
        // node depth equals that value minus 1, or else when the node offset equals the fanout
        // minus 1.
        if (this.param.getKeyLength(keyLengthKeyHigh, keyLengthKeyMid, (char) keyLengthKeyLow) > 1) {
            int nodeDepth = this.param.getNodeDepth(nodeDepthKeyHigh, nodeDepthKeyMid, (char) nodeDepthKeyLow);
            long nodeOffset = this.param.getNodeOffset(nodeOffsetKey);
            if (nodeDepth == this.param.getKeyLength(keyLengthKeyHigh, keyLengthKeyMid, (char) keyLengthKeyLow) - 1) {
                this.state.exposed = true;
                // The assertion runs only with assertions enabled, and its message is built by
                // decryptString only if the offset check fails.
                assert nodeOffset == 0L : decryptString(1339535400 + 2382, 1339535400 + 7853, (int) key);
            } else if (nodeOffset == this.param.getFanout(fanoutKeyHigh, fanoutKeyMid, (char) fanoutKeyLow) - 1) {
                this.state.exposed = true;
            }
        }

        // Runs last because it writes into state.h, which exists only after the state has been
        // created.
        this.resetState(resetKey);
    }

    /**
     * Sets the chaining value by copying the first eight words from the parameter block into
     * state.h; the counter, flags and buffer are left as they are.
     */
    private void resetState(long param) {
        long[] values = this.state.h;
        int valuesIndex = 0;
        long[] paramValues = this.param.getValues(param ^ 0x6eb8d2871884L);
        int paramValuesIndex = 0;
        // The fixed count of 8 requires at least eight words in the parameter array and room for
        // eight in h, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(paramValues, paramValuesIndex, values, valuesIndex, 8);
    }

    /**
     * Adds bytes to the 128-byte buffer and compresses a block each time the buffer fills. The key
     * parts also steer the loop: a negative key skips the direct path and the free-space limit, a
     * negative key1 uses the fill level as the chunk, and a zero key2 stops after one block or one
     * copy.
     */
    private void update(int key, int key1, char key2, byte[] input, int inputOff, int inputLen) {
        // Rebuilds the 48-bit key: key fills bits 32 and up, the low 16 bits of key1 fill bits 16
        // to 31 and key2 fills bits 0 to 15.
        long combinedKey = 0L | (long) key << 32 | (long) key1 << 48 >>> 32 | (long) key2 << 48 >>> 48;
        long blockKey = combinedKey ^ 0x4b4909e88d87L;
        // A null input is rejected before any state changes, using a message that decryptString
        // builds from the combined key.
        if (input == null) {
            throw new IllegalArgumentException(decryptString(363326040 - (char) -103, 363326040 - (char) -3381, (int) combinedKey));
        }
        long[] counter = this.state.t;
        byte[] buffer = this.state.data;

        while (true) {
            // A zero or negative length ends the call without touching the buffer or counter.
            if (inputLen <= 0) {
                return;
            }

            boolean takeInput = false;
            // The direct path is tried only with an empty buffer, so bytes already buffered are
            // compressed before any new block.
            if (this.state.size == 0) {
                // compress full blocks straight from the input while more than one block is left
                while (true) {
                    // Stops at 128 bytes or fewer so the last block, which may be the final one,
                    // stays buffered for finish; with 300 bytes and a non-zero key2, two blocks go
                    // direct and 44 bytes are left.
                    if (inputLen <= 128 || key < 0) {
                        takeInput = true;
                        break;
                    }
                    counter[0] += 128L;
                    counter[1] += counter[0] < 0L && this.state.size > -counter[0] ? 1L : 0L;
                    // Compresses straight from the caller's array at inputOff, with no copy into
                    // the buffer.
                    this.loadBlock(input, blockKey, inputOff);
                    inputLen -= 128;
                    inputOff += 128;
                    if (key2 <= '\0') {
                        break;
                    }
                }
            }

            int chunk;
            if (takeInput) {
                chunk = inputLen;
            } else {
                // With the direct path not taken, the current fill level decides what happens
                // next.
                chunk = this.state.size;
                if (key1 >= 0) {
                    // A full buffer is compressed before any more input is taken, so the buffer
                    // never exceeds 128 bytes.
                    if (chunk == 128) {
                        // the buffer is full: compress it before taking more input
                        counter[0] += 128L;
                        // The high counter word grows when the low word wraps to exactly zero, so
                        // the two words act as one 128-bit byte count.
                        counter[1] += counter[0] == 0L ? 1L : 0L;
                        this.loadBlock(buffer, blockKey, 0);
                        // Emptying the buffer and looping again lets the direct path handle the
                        // rest of the input.
                        this.state.size = 0;
                        continue;
                    }
                    chunk = inputLen;
                }
            }

            if (key >= 0) {
                // With a non-negative key1 the chunk here is the remaining length, which is
                // positive; it can be zero only when key1 is negative and the buffer is empty.
                if (chunk == 0) {
                    return;
                }
                // The copy is limited to free buffer space: with 100 bytes buffered and 60
                // arriving, 28 are copied, the next pass compresses the full buffer and the last
                // 32 are buffered.
                chunk = 128 - this.state.size;
            }

            // Takes the smaller of the remaining input and the chunk, so with a non-negative key
            // the write stays within the 128-byte buffer.
            int length = inputLen > chunk ? chunk : inputLen;
            System.arraycopy(input, inputOff, buffer, this.state.size, length);
            this.state.size += length;
            inputLen -= length;
            inputOff += length;
            // key2 is a char, so it is never negative; a zero key2 returns after a single copy.
            if (key2 <= '\0') {
                return;
            }
        }
    }

    /**
     * Finishes the hash and returns a new array of state.digestLength bytes filled from the
     * chaining words; both derived keys come from the rebuilt 48-bit key.
     */
    private byte[] digest(int key, int key1, char key2, byte[] paramsData) {
        long key3 = 0L | (long) key << 32 | (long) key1 << 48 >>> 32 | (long) key2 << 48 >>> 48;
        long finishKey = key3 ^ 0x605c2570b7d9L;
        int finishKeyHigh = (int) (finishKey >>> 32);
        int finishKeyMid = (int) (finishKey << 32 >>> 48);
        int finishKeyLow = (int) (finishKey << 48 >>> 48);
        long encodeKey = key3 ^ 0x7a8573105fa2L;

        // paramsData goes through update before padding, so its bytes become the tail of the
        // hashed message.
        this.finish(finishKeyHigh, finishKeyMid, (char) finishKeyLow, paramsData);
        byte[] out = new byte[this.state.digestLength];
        // Writes from offset 0 for the full digest length, so the whole new array is filled.
        this.encodeState(out, 0, encodeKey, this.state.digestLength);
        return out;
    }

    /**
     * Runs the same finishing step as digest but tests the output bytes with the predicate instead
     * of returning them; the predicate sits between the data and the second key part.
     */
    private boolean matchesPredicate(int key, byte[] paramsData, Predicate<Byte> predicate, int key1, char key2) {
        long key3 = 0L | (long) key << 32 | (long) key1 << 48 >>> 32 | (long) key2 << 48 >>> 48;
        long finishKey = key3 ^ 0x4e0c79378769L;
        int finishKeyHigh = (int) (finishKey >>> 32);
        int finishKeyMid = (int) (finishKey << 32 >>> 48);
        int finishKeyLow = (int) (finishKey << 48 >>> 48);
        long matchKey = key3 ^ 0x1bbaafdda87dL;

        this.finish(finishKeyHigh, finishKeyMid, (char) finishKeyLow, paramsData);
        // The result is true only if hashBytesMatch accepts the bytes for the digest length.
        return this.hashBytesMatch(predicate, this.state.digestLength, matchKey);
    }

    /**
     * Absorbs paramsData, zero-fills the buffer past its fill level, and on the positive key6 path
     * adds the buffered count to the counter and sets both flag words before compressing the
     * buffer one last time.
     */
    private void finish(int key, int key6, char key12, byte[] paramsData) {
        long key15 = 0L | (long) key << 32 | (long) key6 << 48 >>> 32 | (long) key12 << 48 >>> 48;
        long updateKey = key15 ^ 0x49ef4eab87f6L;
        int updateKeyHigh = (int) (updateKey >>> 32);
        int updateKeyMid = (int) (updateKey << 32 >>> 48);
        int updateKeyLow = (int) (updateKey << 48 >>> 48);
        long blockKey = key15 ^ 0x2a647430a71L;

        // paramsData must not be null, because its length is read here before update can check it.
        this.update(updateKeyHigh, updateKeyMid, (char) updateKeyLow, paramsData, 0, paramsData.length);
        // Pads from the fill level to the block end: with 44 bytes buffered, 84 zero bytes are
        // written, so bytes left from earlier blocks are not compressed again.
        System.arraycopy(PADDING, 0, this.state.data, this.state.size, 128 - this.state.size);

        if (key6 > 0) {
            // The counter grows by the bytes actually buffered, not by 128, so a 300-byte message
            // ends with a count of 256 + 44 = 300.
            if (this.state.size > 0) {
                long[] key1 = this.state.t;
                key1[0] += this.state.size;
                key1[1] += key1[0] == 0L ? 1L : 0L;
            }
            long[] key4 = this.state.f;
            // An all-ones first flag word marks this block as the final one.
            key4[0] = -1L;
            // The second flag word mirrors the exposed flag set in the constructor.
            key4[1] = this.state.exposed ? -1L : 0L;
        } else {
            // reads the buffer position as the flag array, which fails with a ClassCastException
            long[] key4 = (long[]) (Object) this.state.size;
            key4[1] = this.state.exposed ? -1L : 0L;
        }

        // After this compression state.h holds the result that encodeState and hashBytesMatch
        // read.
        this.loadBlock(this.state.data, blockKey, 0);
    }

    /**
     * Writes the first paramsValueLen output bytes into paramsOut from paramsOutOff, lowest byte
     * of each chaining word first.
     */
    private void encodeState(byte[] paramsOut, int paramsOutOff, long paramsConfigMode, int paramsValueLen) {
        // The number of whole 8-byte words; a 20-byte output gives 2 words and a 4-byte tail.
        int fullWords = paramsValueLen >>> 3;
        int offset = paramsOutOff;
        long[] hash = this.state.h;

        // whole words, little-endian; a non-positive key stops after the first one
        for (int i = 0; i < fullWords; i++) {
            long word = hash[i];
            for (int j = 0; j < 8; j++) {
                // The cast keeps the low byte, and the shift brings the next byte down, giving
                // little-endian order.
                paramsOut[offset + j] = (byte) word;
                word >>>= 8;
            }
            offset += 8;
            if (paramsConfigMode <= 0L) {
                break;
            }
        }

        // A 64-byte output uses all eight words with no tail, and returning here avoids reading
        // hash[8], which h does not have.
        if (paramsConfigMode <= 0L || paramsValueLen == 64) {
            return;
        }

        // The partial word supplies the remaining bytes; for a 20-byte output hash[2] gives bytes
        // 16 to 19.
        long last = hash[fullWords];
        for (int i = fullWords << 3; i < paramsValueLen; i++) {
            // Tail indexes are counted from paramsOutOff, so they continue where the word loop
            // stopped.
            paramsOut[paramsOutOff + i] = (byte) last;
            last >>>= 8;
        }
    }

    /**
     * Tests output bytes in the same little-endian order encodeState writes them, returning false
     * at the first byte the predicate rejects.
     */
    private boolean hashBytesMatch(Predicate<Byte> predicate, int length, long key) {
        int fullWords = length >>> 3;
        // Only whether the returned marker is null matters here; its contents are not read.
        String[] marker = FlowMarker.get();
        long[] hash = this.state.h;

        // a non-null marker skips the byte checks
        if (marker != null) {
            // Here the result depends only on the arguments: true only for a positive key and an
            // odd length below 8, such as 5.
            return key > 0L && fullWords == 0 && (length & 1) != 0;
        }

        // Whole words are tested only for a positive key; with a zero or negative key the tests
        // start at the tail word.
        if (key > 0L) {
            for (int wordIndex = 0; wordIndex < fullWords; wordIndex++) {
                long word = hash[wordIndex];
                for (int byteIndex = 0; byteIndex < 8; byteIndex++) {
                    if (!predicate.test((byte) word)) {
                        return false;
                    }
                    word >>>= 8;
                }
            }
            // A 64-byte output has no tail word left to test.
            if (length == 64) {
                return true;
            }
        }

        // The tail bytes come from the word after the last whole one: for length 20, hash[2]
        // supplies bytes 16 to 19.
        long tail = hash[fullWords];
        int position = fullWords << 3;
        while (position < length) {
            if (!predicate.test((byte) tail)) {
                return false;
            }
            tail >>>= 8;
            position++;
        }

        // A non-negative key accepts once every requested byte has passed.
        if (key >= 0L) {
            return true;
        }

        // a negative key keeps testing the following bytes until one fails
        while (true) {
            // This loop ends only through a rejected byte; after eight shifts tail is zero, so
            // every later test sees a zero byte.
            if (!predicate.test((byte) tail)) {
                return false;
            }
            tail >>>= 8;
        }
    }

    /**
     * Compresses one 128-byte block: reads sixteen little-endian words from the array at the given
     * offset, builds the work vector from h, constant words, the counter and the flags, runs
     * twelve rounds and folds the result back into h.
     */
    private void loadBlock(byte[] placeholderInput, long paramsValueLen, int paramsValueLen8) {
        // v and m are shared by every block; each call writes all sixteen entries of both before
        // reading any of them.
        long[] data = this.state.v;

        // message words, little-endian
        long[] paramsData = this.state.m;
        // The array must have 128 readable bytes from the offset; callers pass either the full
        // buffer or an input position with more than 128 bytes left.
        paramsData[0] = LittleEndian.toLong(placeholderInput, paramsValueLen8);
        paramsData[1] = LittleEndian.toLong(placeholderInput, paramsValueLen8 + 8);
        paramsData[2] = LittleEndian.toLong(placeholderInput, paramsValueLen8 + 16);
        paramsData[3] = LittleEndian.toLong(placeholderInput, paramsValueLen8 + 24);
        paramsData[4] = LittleEndian.toLong(placeholderInput, paramsValueLen8 + 32);
        paramsData[5] = LittleEndian.toLong(placeholderInput, paramsValueLen8 + 40);
        paramsData[6] = LittleEndian.toLong(placeholderInput, paramsValueLen8 + 48);
        paramsData[7] = LittleEndian.toLong(placeholderInput, paramsValueLen8 + 56);
        paramsData[8] = LittleEndian.toLong(placeholderInput, paramsValueLen8 + 64);
        paramsData[9] = LittleEndian.toLong(placeholderInput, paramsValueLen8 + 72);
        paramsData[10] = LittleEndian.toLong(placeholderInput, paramsValueLen8 + 80);
        paramsData[11] = LittleEndian.toLong(placeholderInput, paramsValueLen8 + 88);
        paramsData[12] = LittleEndian.toLong(placeholderInput, paramsValueLen8 + 96);
        paramsData[13] = LittleEndian.toLong(placeholderInput, paramsValueLen8 + 104);
        paramsData[14] = LittleEndian.toLong(placeholderInput, paramsValueLen8 + 112);
        paramsData[15] = LittleEndian.toLong(placeholderInput, paramsValueLen8 + 120);

        long[] hash = this.state.h;
        long[] counter = this.state.t;
        long[] flags = this.state.f;
        // The first half of the work vector starts as the current chaining value.
        data[0] = hash[0];
        data[1] = hash[1];
        data[2] = hash[2];
        data[3] = hash[3];
        data[4] = hash[4];
        data[5] = hash[5];
        data[6] = hash[6];
        data[7] = hash[7];
        // initialisation vector, with the counter and flags folded into its last four words
        data[8] = 7640891576956012808L;
        data[9] = -4942790177534073029L;
        data[10] = 4354685564936845355L;
        data[11] = -6534734903238641935L;
        // The counter goes into words 12 and 13 and the flags into 14 and 15, so the same bytes
        // compress differently at another position or as the final block.
        data[12] = counter[0] ^ 0x510e527fade682d1L;
        data[13] = counter[1] ^ 0x9b05688c2b3e6c1fL;
        data[14] = flags[0] ^ 0x1f83d9abfb41bd6bL;
        data[15] = flags[1] ^ 0x5be0cd19137e2179L;

        // Rounds 0 to 9 each use a different message word order, and the last two calls repeat
        // orders 0 and 1, giving twelve rounds in all.
        this.mixRound0(data, paramsData);
        this.mixRound1(data, paramsData);
        this.mixRound2(data, paramsData);
        this.mixRound3(data, paramsData);
        this.mixRound4(data, paramsData);
        this.mixRound5(data, paramsData);
        this.mixRound6(data, paramsData);
        this.mixRound7(data, paramsData);
        this.mixRound8(data, paramsData);
        this.mixRound9(data, paramsData);
        this.mixRound0(data, paramsData);
        this.mixRound1(data, paramsData);

        // Feed-forward: each chaining word absorbs both halves of the work vector, for example
        // h[0] ^= v[0] ^ v[8].
        for (int index = 0; index < 8; index++) {
            hash[index] ^= data[index] ^ data[index + 8];
        }
    }

    /**
     * Applies the mixing step to the four columns (0,4,8,12) to (3,7,11,15), then to the diagonals
     * (0,5,10,15), (1,6,11,12), (2,7,8,13) and (3,4,9,14); each step adds message words and
     * rotates right by 32, 24, 16 and 63 bits. This round takes the message words in order 0 to
     * 15.
     */
    private void mixRound0(long[] v, long[] m) {
        // First half-step: add b and a message word into a, XOR into d and rotate d, then add d
        // into c, XOR into b and rotate b.
        v[0] += v[4] + m[0];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        // Second half-step on the same four words, with the next message word and the smaller
        // rotations 16 and 63.
        v[0] += v[4] + m[1] ;
        v[12] ^= v[0];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[8] += v[12];
        v[4] ^= v[8];
        // Shifting left by 1 and right by 63 is the same as rotating right by 63 bits.
        v[4] = v[4] << 1 | v[4] >>> 63;
        v[1] += v[5] + m[2];
        v[13] ^= v[1];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[1] += v[5] + m[3] ;
        v[13] ^= v[1];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[2] += v[6] + m[4];
        v[14] ^= v[2];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[2] += v[6] + m[5] ;
        v[14] ^= v[2];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[3] += v[7] + m[6];
        v[15] ^= v[3];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[3] += v[7] + m[7] ;
        v[15] ^= v[3];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] << 1 | v[7] >>> 63;
        // The diagonal half starts here; it reads the column results above, so the two halves must
        // stay in this order.
        v[0] += v[5] + m[8];
        v[15] ^= v[0];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[0] += v[5] + m[9] ;
        v[15] ^= v[0];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[1] += v[6] + m[10];
        v[12] ^= v[1];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[1] += v[6] + m[11] ;
        v[12] ^= v[1];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[2] += v[7] + m[12];
        v[13] ^= v[2];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[2] += v[7] + m[13] ;
        v[13] ^= v[2];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] << 1 | v[7] >>> 63;
        v[3] += v[4] + m[14];
        v[14] ^= v[3];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[3] += v[4] + m[15] ;
        v[14] ^= v[3];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] << 1 | v[4] >>> 63;
    }

    /**
     * Same column-then-diagonal pattern as round 0, with message words taken in order 14, 10, 4,
     * 8, 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5, 3; loadBlock runs it as the second and the twelfth
     * round.
     */
    private void mixRound1(long[] v, long[] m) {
        v[0] += v[4] + m[14];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0] += v[4] + m[10] ;
        v[12] ^= v[0];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] << 1 | v[4] >>> 63;
        v[1] += v[5] + m[4];
        v[13] ^= v[1];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[1] += v[5] + m[8] ;
        v[13] ^= v[1];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[2] += v[6] + m[9];
        v[14] ^= v[2];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[2] += v[6] + m[15] ;
        v[14] ^= v[2];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[3] += v[7] + m[13];
        v[15] ^= v[3];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[3] += v[7] + m[6] ;
        v[15] ^= v[3];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] << 1 | v[7] >>> 63;
        // Diagonal half of this round; it uses words 1 and 12 first, and each of the sixteen
        // message words appears once in the round.
        v[0] += v[5] + m[1];
        v[15] ^= v[0];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[0] += v[5] + m[12] ;
        v[15] ^= v[0];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[1] += v[6] + m[0];
        v[12] ^= v[1];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[1] += v[6] + m[2] ;
        v[12] ^= v[1];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[2] += v[7] + m[11];
        v[13] ^= v[2];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[2] += v[7] + m[7] ;
        v[13] ^= v[2];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] << 1 | v[7] >>> 63;
        v[3] += v[4] + m[5];
        v[14] ^= v[3];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[3] += v[4] + m[3] ;
        v[14] ^= v[3];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] << 1 | v[4] >>> 63;
    }

    /**
     * Third round, with message words taken in order 11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6, 7,
     * 1, 9, 4.
     */
    private void mixRound2(long[] v, long[] m) {
        v[0] += v[4] + m[11];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0] += v[4] + m[8] ;
        v[12] ^= v[0];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] << 1 | v[4] >>> 63;
        v[1] += v[5] + m[12];
        v[13] ^= v[1];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[1] += v[5] + m[0] ;
        v[13] ^= v[1];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[2] += v[6] + m[5];
        v[14] ^= v[2];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[2] += v[6] + m[2] ;
        v[14] ^= v[2];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[3] += v[7] + m[15];
        v[15] ^= v[3];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[3] += v[7] + m[13] ;
        v[15] ^= v[3];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] << 1 | v[7] >>> 63;
        // The diagonal half starts with v[0], v[5], v[10], v[15] and message words 10 and 14.
        v[0] += v[5] + m[10];
        v[15] ^= v[0];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[0] += v[5] + m[14] ;
        v[15] ^= v[0];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[1] += v[6] + m[3];
        v[12] ^= v[1];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[1] += v[6] + m[6] ;
        v[12] ^= v[1];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[2] += v[7] + m[7];
        v[13] ^= v[2];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[2] += v[7] + m[1] ;
        v[13] ^= v[2];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] << 1 | v[7] >>> 63;
        v[3] += v[4] + m[9];
        v[14] ^= v[3];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[3] += v[4] + m[4] ;
        v[14] ^= v[3];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] << 1 | v[4] >>> 63;
    }

    /**
     * Fourth round, with message words taken in order 7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4,
     * 0, 15, 8.
     */
    private void mixRound3(long[] v, long[] m) {
        v[0] += v[4] + m[7];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0] += v[4] + m[9] ;
        v[12] ^= v[0];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] << 1 | v[4] >>> 63;
        v[1] += v[5] + m[3];
        v[13] ^= v[1];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[1] += v[5] + m[1] ;
        v[13] ^= v[1];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[2] += v[6] + m[13];
        v[14] ^= v[2];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[2] += v[6] + m[12] ;
        v[14] ^= v[2];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[3] += v[7] + m[11];
        v[15] ^= v[3];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[3] += v[7] + m[14] ;
        v[15] ^= v[3];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] << 1 | v[7] >>> 63;
        // The diagonal half starts with message words 2 and 6, on the results of the four column
        // steps above.
        v[0] += v[5] + m[2];
        v[15] ^= v[0];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[0] += v[5] + m[6] ;
        v[15] ^= v[0];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[1] += v[6] + m[5];
        v[12] ^= v[1];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[1] += v[6] + m[10] ;
        v[12] ^= v[1];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[2] += v[7] + m[4];
        v[13] ^= v[2];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[2] += v[7] + m[0] ;
        v[13] ^= v[2];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] << 1 | v[7] >>> 63;
        v[3] += v[4] + m[15];
        v[14] ^= v[3];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[3] += v[4] + m[8] ;
        v[14] ^= v[3];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] << 1 | v[4] >>> 63;
    }

    /**
     * Fifth round, with message words taken in order 9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6,
     * 8, 3, 13.
     */
    private void mixRound4(long[] v, long[] m) {
        v[0] += v[4] + m[9];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0] += v[4] + m[0] ;
        v[12] ^= v[0];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] << 1 | v[4] >>> 63;
        v[1] += v[5] + m[5];
        v[13] ^= v[1];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[1] += v[5] + m[7] ;
        v[13] ^= v[1];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[2] += v[6] + m[2];
        v[14] ^= v[2];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[2] += v[6] + m[4] ;
        v[14] ^= v[2];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[3] += v[7] + m[10];
        v[15] ^= v[3];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[3] += v[7] + m[15] ;
        v[15] ^= v[3];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] << 1 | v[7] >>> 63;
        // The diagonal half starts with message words 14 and 1.
        v[0] += v[5] + m[14];
        v[15] ^= v[0];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[0] += v[5] + m[1] ;
        v[15] ^= v[0];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[1] += v[6] + m[11];
        v[12] ^= v[1];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[1] += v[6] + m[12] ;
        v[12] ^= v[1];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[2] += v[7] + m[6];
        v[13] ^= v[2];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[2] += v[7] + m[8] ;
        v[13] ^= v[2];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] << 1 | v[7] >>> 63;
        v[3] += v[4] + m[3];
        v[14] ^= v[3];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[3] += v[4] + m[13] ;
        v[14] ^= v[3];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] << 1 | v[4] >>> 63;
    }

    /**
     * Sixth round, with message words taken in order 2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15,
     * 14, 1, 9.
     */
    private void mixRound5(long[] v, long[] m) {
        v[0] += v[4] + m[2];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0] += v[4] + m[12] ;
        v[12] ^= v[0];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] << 1 | v[4] >>> 63;
        v[1] += v[5] + m[6];
        v[13] ^= v[1];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[1] += v[5] + m[10] ;
        v[13] ^= v[1];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[2] += v[6] + m[0];
        v[14] ^= v[2];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[2] += v[6] + m[11] ;
        v[14] ^= v[2];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[3] += v[7] + m[8];
        v[15] ^= v[3];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[3] += v[7] + m[3] ;
        v[15] ^= v[3];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] << 1 | v[7] >>> 63;
        // The diagonal half starts with message words 4 and 13.
        v[0] += v[5] + m[4];
        v[15] ^= v[0];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[0] += v[5] + m[13] ;
        v[15] ^= v[0];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[1] += v[6] + m[7];
        v[12] ^= v[1];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[1] += v[6] + m[5] ;
        v[12] ^= v[1];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[2] += v[7] + m[15];
        v[13] ^= v[2];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[2] += v[7] + m[14] ;
        v[13] ^= v[2];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] << 1 | v[7] >>> 63;
        v[3] += v[4] + m[1];
        v[14] ^= v[3];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[3] += v[4] + m[9] ;
        v[14] ^= v[3];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] << 1 | v[4] >>> 63;
    }

    /**
     * Seventh round, with message words taken in order 12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9,
     * 2, 8, 11.
     */
    private void mixRound6(long[] v, long[] m) {
        v[0] += v[4] + m[12];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0] += v[4] + m[5] ;
        v[12] ^= v[0];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] << 1 | v[4] >>> 63;
        v[1] += v[5] + m[1];
        v[13] ^= v[1];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[1] += v[5] + m[15] ;
        v[13] ^= v[1];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[2] += v[6] + m[14];
        v[14] ^= v[2];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[2] += v[6] + m[13] ;
        v[14] ^= v[2];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[3] += v[7] + m[4];
        v[15] ^= v[3];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[3] += v[7] + m[10] ;
        v[15] ^= v[3];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] << 1 | v[7] >>> 63;
        // The diagonal half starts with message words 0 and 7.
        v[0] += v[5] + m[0];
        v[15] ^= v[0];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[0] += v[5] + m[7] ;
        v[15] ^= v[0];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[1] += v[6] + m[6];
        v[12] ^= v[1];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[1] += v[6] + m[3] ;
        v[12] ^= v[1];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[2] += v[7] + m[9];
        v[13] ^= v[2];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[2] += v[7] + m[2] ;
        v[13] ^= v[2];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] << 1 | v[7] >>> 63;
        v[3] += v[4] + m[8];
        v[14] ^= v[3];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[3] += v[4] + m[11] ;
        v[14] ^= v[3];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] << 1 | v[4] >>> 63;
    }

    /**
     * Eighth round, with message words taken in order 13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8,
     * 6, 2, 10.
     */
    private void mixRound7(long[] v, long[] m) {
        v[0] += v[4] + m[13];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0] += v[4] + m[11] ;
        v[12] ^= v[0];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] << 1 | v[4] >>> 63;
        v[1] += v[5] + m[7];
        v[13] ^= v[1];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[1] += v[5] + m[14] ;
        v[13] ^= v[1];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[2] += v[6] + m[12];
        v[14] ^= v[2];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[2] += v[6] + m[1] ;
        v[14] ^= v[2];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[3] += v[7] + m[3];
        v[15] ^= v[3];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[3] += v[7] + m[9] ;
        v[15] ^= v[3];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] << 1 | v[7] >>> 63;
        // The diagonal half starts with message words 5 and 0.
        v[0] += v[5] + m[5];
        v[15] ^= v[0];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[0] += v[5] + m[0] ;
        v[15] ^= v[0];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[1] += v[6] + m[15];
        v[12] ^= v[1];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[1] += v[6] + m[4] ;
        v[12] ^= v[1];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[2] += v[7] + m[8];
        v[13] ^= v[2];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[2] += v[7] + m[6] ;
        v[13] ^= v[2];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] << 1 | v[7] >>> 63;
        v[3] += v[4] + m[2];
        v[14] ^= v[3];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[3] += v[4] + m[10] ;
        v[14] ^= v[3];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] << 1 | v[4] >>> 63;
    }

    /**
     * Ninth round, with message words taken in order 6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1,
     * 4, 10, 5.
     */
    private void mixRound8(long[] v, long[] m) {
        v[0] += v[4] + m[6];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0] += v[4] + m[15] ;
        v[12] ^= v[0];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] << 1 | v[4] >>> 63;
        v[1] += v[5] + m[14];
        v[13] ^= v[1];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[1] += v[5] + m[9] ;
        v[13] ^= v[1];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[2] += v[6] + m[11];
        v[14] ^= v[2];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[2] += v[6] + m[3] ;
        v[14] ^= v[2];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[3] += v[7] + m[0];
        v[15] ^= v[3];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[3] += v[7] + m[8] ;
        v[15] ^= v[3];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] << 1 | v[7] >>> 63;
        // The diagonal half starts with message words 12 and 2.
        v[0] += v[5] + m[12];
        v[15] ^= v[0];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[0] += v[5] + m[2] ;
        v[15] ^= v[0];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[1] += v[6] + m[13];
        v[12] ^= v[1];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[1] += v[6] + m[7] ;
        v[12] ^= v[1];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[2] += v[7] + m[1];
        v[13] ^= v[2];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[2] += v[7] + m[4] ;
        v[13] ^= v[2];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] << 1 | v[7] >>> 63;
        v[3] += v[4] + m[10];
        v[14] ^= v[3];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[3] += v[4] + m[5] ;
        v[14] ^= v[3];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] << 1 | v[4] >>> 63;
    }

    /**
     * Tenth round, with message words taken in order 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3,
     * 12, 13, 0; after it loadBlock repeats rounds 0 and 1.
     */
    private void mixRound9(long[] v, long[] m) {
        v[0] += v[4] + m[10];
        v[12] ^= v[0];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[0] += v[4] + m[2] ;
        v[12] ^= v[0];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[8] += v[12];
        v[4] ^= v[8];
        v[4] = v[4] << 1 | v[4] >>> 63;
        v[1] += v[5] + m[8];
        v[13] ^= v[1];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[1] += v[5] + m[4] ;
        v[13] ^= v[1];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[9] += v[13];
        v[5] ^= v[9];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[2] += v[6] + m[7];
        v[14] ^= v[2];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[2] += v[6] + m[6] ;
        v[14] ^= v[2];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[10] += v[14];
        v[6] ^= v[10];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[3] += v[7] + m[1];
        v[15] ^= v[3];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[3] += v[7] + m[5] ;
        v[15] ^= v[3];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[11] += v[15];
        v[7] ^= v[11];
        v[7] = v[7] << 1 | v[7] >>> 63;
        // The diagonal half starts with message words 15 and 11, and the round ends with word 0.
        v[0] += v[5] + m[15];
        v[15] ^= v[0];
        v[15] = v[15] << 32 | v[15] >>> 32;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] >>> 24 | v[5] << 40;
        v[0] += v[5] + m[11] ;
        v[15] ^= v[0];
        v[15] = v[15] >>> 16 | v[15] << 48;
        v[10] += v[15];
        v[5] ^= v[10];
        v[5] = v[5] << 1 | v[5] >>> 63;
        v[1] += v[6] + m[9];
        v[12] ^= v[1];
        v[12] = v[12] << 32 | v[12] >>> 32;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] >>> 24 | v[6] << 40;
        v[1] += v[6] + m[14] ;
        v[12] ^= v[1];
        v[12] = v[12] >>> 16 | v[12] << 48;
        v[11] += v[12];
        v[6] ^= v[11];
        v[6] = v[6] << 1 | v[6] >>> 63;
        v[2] += v[7] + m[3];
        v[13] ^= v[2];
        v[13] = v[13] << 32 | v[13] >>> 32;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] >>> 24 | v[7] << 40;
        v[2] += v[7] + m[12] ;
        v[13] ^= v[2];
        v[13] = v[13] >>> 16 | v[13] << 48;
        v[8] += v[13];
        v[7] ^= v[8];
        v[7] = v[7] << 1 | v[7] >>> 63;
        v[3] += v[4] + m[13];
        v[14] ^= v[3];
        v[14] = v[14] << 32 | v[14] >>> 32;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] >>> 24 | v[4] << 40;
        v[3] += v[4] + m[0] ;
        v[14] ^= v[3];
        v[14] = v[14] >>> 16 | v[14] << 48;
        v[9] += v[14];
        v[4] ^= v[9];
        v[4] = v[4] << 1 | v[4] >>> 63;
    }

    /**
     * Returns the string for the slot chosen by index, key and a constant, decoding it from the
     * table on first use and caching the interned result.
     */
    private static String decryptString(int index, int seed, int key) {
        // Only the low 16 bits of the mix choose the slot, and the slot must fall inside the
        // two-entry table or the lookup throws.
        int slot = (index ^ key ^ 0x4180) & 0xffff;
        if (STRING_CACHE[slot] == null) {
            char[] chars = STRING_TABLE[slot].toCharArray();
            // The shift is chosen by the low byte of the first encoded character, before that
            // character is itself decoded.
            int shift = STRING_SHIFTS[chars[0] & 0xff];
            int mixed = seed ^ key;
            // Two running keys start from the low byte and the next byte of seed ^ key, minus the
            // shift, wrapped into 0 to 255: a low byte of 10 with a shift of 30 gives -20, which
            // becomes 236.
            int even = (mixed & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                // Even and odd positions use separate keys; after each character its key is
                // rotated right by 3 within 8 bits and mixed with the decoded character, so each
                // character depends on the ones before it at the same parity.
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            STRING_CACHE[slot] = new String(chars).intern();
        }
        // Every later call for the same slot returns the cached string without decoding again.
        return STRING_CACHE[slot];
    }
}
