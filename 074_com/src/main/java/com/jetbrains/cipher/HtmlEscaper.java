/*
 * Converts text to and from character entity references. escape writes each character of a string
 * in one of three forms: as a named reference when a lookup finds a name for it, as a numeric
 * reference when it is above 0x7F, or unchanged. unescape starts at the first '&' and replaces
 * each name, #decimal or #x hex reference up to the next ';' with the character it resolves to.
 * Name and code pairs are handed to a backend object held in an instance field, and the static
 * initializer runs two registration calls shaped like registerEntities once INSTANCE exists. Most
 * internal field and method accesses go through MemberAccess, which resolves them from a numeric
 * id plus a long key, so each public method packs or mixes that key before passing it on. Literal
 * strings come from decryptString, which decodes entries of a string pool built at class load.
 */
package com.jetbrains.cipher;

import com.jetbrains.codeWithMe.model.MemberAccess;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Escapes characters to entity references and resolves references back to characters.
 */
class HtmlEscaper {

    /**
     * Four rows of two pooled strings, built in the static initializer and fixed once class
     * initialization completes.
     */
    private static final String[][] ENTITY_TABLE;

    /**
     * A single row of two pooled strings, built right after ENTITY_TABLE.
     */
    private static final String[][] ESCAPE_TABLE;

    /**
     * Shared instance.
     */
    public static final HtmlEscaper INSTANCE;

    /**
     * Backend for name and code lookups. The constructor stores a DefaultEscapeBackend into an
     * instance field through MemberAccess, and this is the only instance field declared in the
     * class. registerEntity, entityName and entityCode each read a backend object from an instance
     * field reflectively and call into it.
     */
    EscapeBackend entities;

    /**
     * Pool of strings produced by the initializer loop, one slot per decoded part. decryptString
     * reads a slot here and decodes it further before use.
     */
    private static final String[] strings;

    /**
     * Per-slot cache for decryptString, with the same 11 slots as strings. A slot stays null until
     * its first lookup and is then reused by every later call that maps to it.
     */
    private static final String[] decodedCache;

    static {
        // Every step runs inside one try, so any Throwable, checked or not, leaves through
        // rethrow. A Throwable escaping a static initializer is reported by the JVM as
        // ExceptionInInitializerError, and the class cannot be used afterwards.
        try {
            long key = 73668187050116L;
            long mixedKey = key ^ 0x7a1e9e3ec8c6L;
            // Bit slicing splits the mixed key into three parts. keyHigh gets bits 48..63. keyMid
            // gets bits 32..47, because the left shift by 16 drops the top part before the
            // unsigned shift right by 48. keyLow gets the low 32 bits. registerEntities packs
            // these parts back together, so this split and that packing must stay inverse to each
            // other.
            int keyHigh = (int) (mixedKey >>> 48);
            int keyMid = (int) (mixedKey << 16 >>> 48);
            int keyLow = (int) (mixedKey << 32 >>> 32);

            // Decode the string pool: each part is prefixed by the length of the next one.
            String[] decoded = new String[11];
            // count is the next free slot in decoded. The array has 11 entries, so a twelfth part
            // would overflow it.
            int count = 0;
            String data = "";
            int dataLength = data.length();
            // The first part is 2 characters long. Each later length is read from the character
            // just after the previous part. pos starts at -1 because every pass increments it
            // before taking the substring, and on later passes that increment also steps over the
            // length character.
            int partLength = 2;
            int pos = -1;
            // xorKey applies to every character of the current data string. The second pass
            // switches it, along with the starting part length.
            int xorKey = 126;
            boolean lastPart = false;
            while (true) {
                pos++;
                char[] chars = data.substring(pos, pos + partLength).toCharArray();
                int charIndex = 0;
                do {
                    int mask;
                    // The per-character mask cycles through seven fixed values by charIndex % 7
                    // and is combined with xorKey. Example: charIndex 8 uses the same mask as
                    // charIndex 1. The cycle restarts at 0 for each part.
                    switch (charIndex % 7) {
                        case 0:
                            mask = 122;
                            break;
                        case 1:
                            mask = 108;
                            break;
                        case 2:
                            mask = 1;
                            break;
                        case 3:
                            mask = 109;
                            break;
                        case 4:
                            mask = 7;
                            break;
                        case 5:
                            mask = 41;
                            break;
                        default:
                            mask = 111;
                            break;
                    }
                    chars[charIndex] = (char) (chars[charIndex] ^ (xorKey ^ mask));
                    charIndex++;
                } while (charIndex < chars.length);
                // Interning makes equal decoded strings share one instance.
                decoded[count++] = new String(chars).intern();
                // Moves pos past the part just decoded. If data remains, the character at pos is
                // the next part's length, and the next iteration's pos++ skips over it.
                if ((pos += partLength) < dataLength) {
                    partLength = data.charAt(pos);
                    continue;
                }
                // When the current data runs out the first time, the loop loads a second data
                // string with its own starting length and xorKey and sets lastPart. When it runs
                // out the second time, the loop stops.
                if (lastPart) {
                    break;
                }
                data = "";
                dataLength = data.length();
                partLength = 4;
                pos = -1;
                xorKey = 108;
                lastPart = true;
            }

            // The pool and its cache must be assigned before any decryptString call below, because
            // decryptString reads both arrays. If the table initializers ran first, those arrays
            // would still be null.
            strings = decoded;
            decodedCache = new String[11];
            // Each entry comes from decryptString(id, seed, key). The id, together with the low 32
            // bits of key, selects a pool slot, and the seed feeds the two running XOR masks.
            // Casting a negative int to char wraps it into 0..65535 before it is negated and
            // added, so every argument is a plain int fixed at load time.
            ENTITY_TABLE = new String[][]{
                    {decryptString(-908052960 - -(char) -13628, -907921890 + -(char) -4724, (int) key),
                            decryptString(-908052960 - -(char) -13625, -908052960 - -(char) -2100, (int) key)},
                    {decryptString(-908052960 - -(char) -13626, 908052960 - (char) -6237, (int) key),
                            decryptString(-908052960 - -(char) -13631, 907921890 + (char) -1149, (int) key)},
                    {decryptString(-908052960 - -(char) -13632, -908052960 - -(char) -1567, (int) key),
                            decryptString(-908052960 - -(char) -13629, 908052960 - (char) -11352, (int) key)},
                    {decryptString(-908052960 - -(char) -13630, 907921890 + (char) -4301, (int) key),
                            decryptString(-908052960 - -(char) -13619, 908052960 - (char) -12407, (int) key)}};
            // Built the same way as ENTITY_TABLE, but with a single row.
            ESCAPE_TABLE = new String[][]{
                    {decryptString(-908052960 - -(char) -13620, 907921890 + (char) -16267, (int) key),
                            decryptString(-908052960 - -(char) -13617, 908052960 - (char) -9374, (int) key)}};
            // INSTANCE is assigned before the two registration calls below, which take their
            // target object from a static field and invoke a method on it.
            INSTANCE = new HtmlEscaper();

            // get(null) means the field resolved by MemberAccess is static. The argument list has
            // the shape of registerEntities (short, short, String[][], int). It passes keyHigh,
            // keyMid and keyLow so the callee can rebuild the 64-bit key, plus a table read from
            // another static field.
            Object target = MemberAccess.field(-3300975679843527980L, key).get(null);
            Object[] args = MemberAccess.args((short) keyHigh, (short) keyMid,
                    (String[][]) MemberAccess.field(-3229373488071741964L, key).get(null), keyLow);
            Method register = MemberAccess.method(-3229446260473760554L, key);
            try {
                // invoke wraps anything the called method throws in InvocationTargetException.
                // Unwrapping it here lets the original exception reach the outer catch unchanged.
                register.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Second registration. It uses the same target field id, method id and key parts as
            // the first call, but reads its table from a different field id, so two tables are
            // registered in turn on the same target.
            Object secondTarget = MemberAccess.field(-3300975679843527980L, key).get(null);
            Object[] secondArgs = MemberAccess.args((short) keyHigh, (short) keyMid,
                    (String[][]) MemberAccess.field(-3229272314211986049L, key).get(null), keyLow);
            Method secondRegister = MemberAccess.method(-3229446260473760554L, key);
            try {
                secondRegister.invoke(secondTarget, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Each new HtmlEscaper gets its own DefaultEscapeBackend. It is stored into an instance field
     * that MemberAccess resolves from a fixed id and a constant key, so that later backend reads
     * find an object.
     */
    HtmlEscaper() {
        try {
            long key = 60343828993768L;
            DefaultEscapeBackend backend = new DefaultEscapeBackend();
            MemberAccess.field(-3080438825425099970L, key).set(this, backend);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Registers each row of table. row[0] is passed as the name, and row[1] is parsed with
     * Integer.parseInt as the code, so a non-numeric second column throws NumberFormatException,
     * which rethrow passes on. The arguments have the shape of registerEntity. The packed key
     * resolves the per-row method, and the mixed key is split again to form that call's key parts.
     */
    public void registerEntities(short keyHigh, short keyMid, String[][] table, int keyLow) {
        try {
            // keyHigh lands in bits 48..63, and its sign bits are shifted out. keyMid is shifted
            // up and then unsigned-shifted down, so its 16 bits land in bits 32..47 without sign
            // spill. keyLow is zero-extended into bits 0..31. Example: keyHigh 1, keyMid 2 and
            // keyLow 3 give 0x0001000200000003, and keyLow -1 contributes 0xFFFFFFFF, not all
            // ones.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long mixedKey = key ^ 0x23ebf74f58d2L;
            int high = (int) (mixedKey >>> 48);
            int mid = (int) (mixedKey << 16 >>> 48);
            int low = (int) (mixedKey << 32 >>> 32);

            // An empty table registers nothing, and a null one makes the enhanced for throw
            // NullPointerException.
            for (String[] entry : table) {
                Object[] args = MemberAccess.args(entry[0], (short) high, Integer.parseInt(entry[1]), (short) mid, low);
                Method register = MemberAccess.method(2011746029904945530L, key);
                try {
                    register.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A negative keyHigh ends the loop after the first row.
                if (keyHigh < 0) {
                    break;
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Adds one name and code pair. The backend object is read from an instance field, and a method
     * on it is called with the name, the code and the mixed key.
     */
    public void registerEntity(String name, short keyHigh, int value, short keyMid, int keyLow) {
        try {
            // Uses the same packing as registerEntities, so the three parts must come from a
            // matching split of the caller's key.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long mixedKey = key ^ 0x49e991f49540L;

            Object backend = MemberAccess.field(4843684213958227270L, key).get(this);
            // The arguments are in backend order: name, code, then the mixed key.
            Object[] args = MemberAccess.args(name, value, mixedKey);
            Method add = MemberAccess.method(4843693514505401683L, key);
            try {
                add.invoke(backend, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Returns the name the backend gives for value. The plain key resolves the field and the
     * method, and the mixed key is the first argument of the backend call. writeEscaped's
     * per-character lookup has this (int, long) shape and treats a null result as meaning there is
     * no named reference.
     */
    public String entityName(int value, long key) {
        try {
            long mixedKey = key ^ 0x485eb0dd423eL;

            Object backend = MemberAccess.field(-4257493006589021548L, key).get(this);
            Object[] args = MemberAccess.args(mixedKey, value);
            Method name = MemberAccess.method(-4257325400610415880L, key);
            try {
                return (String) name.invoke(backend, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Returns the backend's code for name, unboxed from Integer, so a null result throws
     * NullPointerException. unescapeInto's name lookup has the same (String, long) shape and
     * treats -1 as an unknown name.
     */
    public int entityCode(String name, long key) {
        try {
            long mixedKey = key ^ 0x12bedf124e7bL;

            Object backend = MemberAccess.field(-3787986986811114224L, key).get(this);
            Object[] args = MemberAccess.args(name, mixedKey);
            Method value = MemberAccess.method(-3787917689479168003L, key);
            try {
                return (Integer) value.invoke(backend, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Builds a StringWriter through a reflective call shaped like createWriter, then fills it
     * through one shaped like writeEscaped, passing the packed key mixed with a constant. Returns
     * the writer's contents.
     */
    public String escape(String str, short keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long mixedKey = key ^ 0x67f3990f5b37L;

            Object[] args = MemberAccess.args(str);
            Method create = MemberAccess.method(8592326391783270642L, key);
            StringWriter writer;
            try {
                writer = (StringWriter) create.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // This inner try catches only IOException, which a StringWriter target does not raise
            // on write. Any other Throwable goes on to the outer catch.
            try {
                Object[] escapeArgs = MemberAccess.args(mixedKey, writer, str);
                Method write = MemberAccess.method(8592536482744675035L, key);
                try {
                    write.invoke(this, escapeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException ignore) {
            }
            // Returns whatever text was gathered, even if the write call ended in an IOException.
            return writer.toString();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Writes the text, replacing characters that have a registered entity with a reference to it
     * and other characters above 0x7F with their decimal code.
     */
    public void writeEscaped(long key, Writer writer, String str) throws IOException {
        try {
            // lookupKey goes to the per-character lookup. key itself resolves the lookup method
            // and, through its sign, chooses branches below.
            long lookupKey = key ^ 0x515c8377e8e2L;
            // guard steers the labeled blocks. When CipherException.flags() returns null, the
            // escaping path described below runs. When it returns an array, the first character's
            // pass writes only ';' and the loop ends.
            String[] guard = CipherException.flags();

            // The length is read once, and str must not be null.
            int end = str.length();
            int index = 0;
            while (index < end) {
                char c = str.charAt(index);

                // Each character is looked up by its int code; for example, 'A' passes 65. A
                // non-null result is written as '&', the result, then ';'.
                Object[] args = MemberAccess.args((int) c, lookupKey);
                Method lookup = MemberAccess.method(3173387463298731092L, key);
                String entity;
                try {
                    entity = (String) lookup.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // state copies guard just before control leaves a block, and after done it decides
                // whether the loop goes on.
                String[] state;
                done:
                {
                    advance:
                    {
                        terminate:
                        {
                            reference:
                            {
                                // Exits: break reference writes '&', the entity and ';'. break
                                // terminate writes only ';'. break advance moves to the next
                                // character. break done skips the increment.
                                if (guard != null) {
                                    break terminate;
                                }
                                if (entity != null) {
                                    break reference;
                                }
                                written:
                                {
                                    plain:
                                    {
                                        if (key <= 0L) {
                                            break written;
                                        }
                                        // With key > 0 and no entity, characters up to 0x7F are
                                        // written as they are, and higher ones as a numeric
                                        // reference. Example: 'é' (233) becomes the pooled prefix,
                                        // then "233", then ';'.
                                        if (c <= 0x7f) {
                                            break plain;
                                        }
                                        // The prefix comes from decryptString, using the low 32
                                        // bits of key, so the pool slot it reads depends on the
                                        // key that escape derives.
                                        writer.write(decryptString(-28311120 - 495, -28311120 - 7250, (int) key));
                                        writer.write(Integer.toString(c, 10));
                                        writer.write(';');
                                        state = guard;
                                        // With key > 0 and a null guard, this step reaches break
                                        // advance; the checks only change the path for other key
                                        // or guard values.
                                        if (key < 0L) {
                                            break done;
                                        }
                                        if (state == null) {
                                            break advance;
                                        }
                                    }
                                    // Reached through break plain, so the character, at most 0x7F,
                                    // is copied unchanged.
                                    writer.write(c);
                                }
                                // After a plain write, a positive key with a null guard moves on
                                // to the next character.
                                state = guard;
                                if (key > 0L) {
                                    if (state != null) {
                                        break reference;
                                    }
                                    break advance;
                                }
                                break done;
                            }
                            // Named reference: '&' and the name returned by the lookup, followed
                            // by the ';' written just after the terminate block.
                            writer.write('&');
                            writer.write(entity);
                        }
                        writer.write(';');
                    }
                    // Only paths that pass through advance reach this increment.
                    index++;
                    state = guard;
                }
                // A non-null guard ends the loop after the current character.
                if (state != null) {
                    break;
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Replace known entity references with the characters they stand for.
     *
     * @param key call key.
     * @param text a text with entity references.
     * @return unescaped text.
     */
    public String unescape(long key, String text) {
        try {
            // The mixed key is split the same way as in the static initializer, into the three
            // parts unescapeInto takes and packs back together.
            long mixedKey = key ^ 0x61f4f944f275L;
            int high = (int) (mixedKey >>> 48);
            int mid = (int) (mixedKey << 16 >>> 48);
            int low = (int) (mixedKey << 32 >>> 32);

            // Text without '&' can contain no reference, so it is returned as the same String
            // instance and no writer is allocated.
            int firstAmp = text.indexOf('&');
            if (firstAmp < 0) {
                return text;
            }

            // The writer comes from a call shaped like createWriter. The following call is shaped
            // like unescapeInto and also receives firstAmp, so it can copy everything before the
            // first '&' in one write.
            Object[] args = MemberAccess.args(text);
            Method create = MemberAccess.method(5759110266146426912L, key);
            StringWriter writer;
            try {
                writer = (StringWriter) create.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] unescapeArgs = MemberAccess.args((short) high, (short) mid, writer, text, firstAmp, low);
                Method write = MemberAccess.method(5759241300283848464L, key);
                try {
                    write.invoke(this, unescapeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException ignore) {
            }
            // Returns the collected text, even if the write call ended in an IOException.
            return writer.toString();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The initial capacity is the text length plus 10%, truncated: 100 characters give 110, and 5
     * give 5. StringWriter grows as needed, so this only sets the starting size.
     */
    private StringWriter createWriter(String str) {
        return new StringWriter((int) (str.length() + str.length() * 0.1));
    }

    /**
     * Copies str[0, firstAmp) as it is, then walks from firstAmp. A character other than '&' is
     * copied. An '&' starts a candidate reference that runs to the next ';'. Its content is
     * resolved as #x or #X hex, as #decimal, or as a name looked up reflectively, and the resolved
     * char is written. If it cannot be resolved, the '&...;' text is copied back. firstAmp must
     * lie within 0..length.
     */
    private void unescapeInto(short keyHigh, short keyMid, Writer writer, String str, int firstAmp, int keyLow) throws IOException {
        try {
            // Rebuilds the key with the same packing as registerEntities, inverse to the split in
            // unescape.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long lookupKey = key ^ 0x3904d16176f6L;
            // With a null guard, the normal branches described below run; a non-null array sends
            // control through other exits and ends the loop after one character.
            String[] guard = CipherException.flags();
            writer.write(str, 0, firstAmp);
            int end = str.length();
            int index = firstAmp;
            while (index < end) {
                char c = str.charAt(index);
                String[] state;
                done:
                {
                    advance:
                    {
                        literal:
                        {
                            int start;
                            startFound:
                            {
                                int offset;
                                offsetFound:
                                {
                                    // start first holds the current char, and for an '&' it
                                    // becomes the index just after it: for "x&lt;" at index 1,
                                    // start becomes 2.
                                    start = c;
                                    if (keyLow < 0) {
                                        break startFound;
                                    }
                                    offset = '&';
                                    if (guard != null) {
                                        break offsetFound;
                                    }
                                    if (start == offset) {
                                        start = index;
                                        offset = 1;
                                        break offsetFound;
                                    }
                                    // A character other than '&' takes break literal, which copies
                                    // c and moves on.
                                    break literal;
                                }
                                start += offset;
                            }

                            // Find end of escape sequence.
                            int semicolon = str.indexOf(';', start);
                            int nextAmp;
                            nextAmpFound:
                            {
                                nextAmp = semicolon;
                                if (guard != null) {
                                    break nextAmpFound;
                                }
                                // When no ';' follows this '&', it can start no reference and is
                                // copied as a plain '&'. Example: "a & b" writes the '&' and
                                // continues.
                                if (nextAmp == -1) {
                                    writer.write(c);
                                    state = guard;
                                    if (keyMid > 0) {
                                        if (state == null) {
                                            break advance;
                                        }
                                    } else {
                                        break done;
                                    }
                                }
                                // The search starts at index + 1 so the current '&' is not found
                                // again.
                                nextAmp = str.indexOf('&', index + 1);
                            }

                            int ampersand = nextAmp;
                            skipCheck:
                            {
                                int left;
                                int right;
                                compare:
                                {
                                    // With no later '&', skipCheck goes straight to resolving.
                                    // Otherwise the later '&' is compared with the ';'.
                                    left = ampersand;
                                    right = -1;
                                    if (keyHigh < 0 || guard != null) {
                                        break compare;
                                    }
                                    if (left != right) {
                                        left = ampersand;
                                        right = semicolon;
                                        break compare;
                                    }
                                    break skipCheck;
                                }
                                // Another '&' before the ';' means this one starts no reference.
                                if (left < right) {
                                    // Example: in "&a&b;" the second '&' at 2 comes before the ';'
                                    // at 4, so the first '&' is copied and the second is handled
                                    // on its own pass.
                                    writer.write(c);
                                    state = guard;
                                    if (keyLow < 0) {
                                        break done;
                                    }
                                    if (state == null) {
                                        break advance;
                                    }
                                }
                            }

                            // The content excludes both '&' and ';': "&amp;" gives "amp", and
                            // "&#x41;" gives "#x41".
                            String entityContent = str.substring(start, semicolon);
                            int entityValue = -1;
                            int contentLength = entityContent.length();
                            int compared;
                            int invalid;
                            resolved:
                            {
                                valueReady:
                                {
                                    valueSet:
                                    {
                                        int firstChar;
                                        charSet:
                                        {
                                            Object result;
                                            castResult:
                                            {
                                                byName:
                                                {
                                                    numeric:
                                                    {
                                                        // Dispatch on the content. Empty content goes to
                                                        // valueSet with entityValue -1, so "&;" is written
                                                        // back. A leading '#' followed by more characters
                                                        // goes to numeric parsing, while a lone "#" also
                                                        // ends at -1. Anything else is looked up by name.
                                                        compared = contentLength;
                                                        if (guard != null) {
                                                            break valueReady;
                                                        }
                                                        if (compared > 0) {
                                                            firstChar = entityContent.charAt(0);
                                                            if (guard == null && keyMid >= 0) {
                                                                if (firstChar == '#') {
                                                                    compared = contentLength;
                                                                    invalid = 1;
                                                                    if (keyHigh >= 0 && guard == null) {
                                                                        if (compared > invalid) {
                                                                            break numeric;
                                                                        }
                                                                        break valueSet;
                                                                    }
                                                                    break resolved;
                                                                }
                                                                break byName;
                                                            }
                                                            break charSet;
                                                        }
                                                        break valueSet;
                                                    }

                                                    // charAt(1) cannot fail here, because numeric
                                                    // parsing is entered only when the content has more
                                                    // than one character.
                                                    char secondChar = entityContent.charAt(1);
                                                    parsed:
                                                    {
                                                        try {
                                                            decimalDone:
                                                            {
                                                                int number;
                                                                numberSet:
                                                                {
                                                                    decimal:
                                                                    {
                                                                        number = secondChar;
                                                                        if (guard != null) {
                                                                            break numberSet;
                                                                        }
                                                                        switch (number) {
                                                                            case 'X':
                                                                            case 'x':
                                                                                break;
                                                                            default:
                                                                                break decimal;
                                                                        }
                                                                        // Hex: the digits after "#x". "#x41" parses to 65
                                                                        // and is written as 'A'. Missing or bad digits throw
                                                                        // NumberFormatException, which the catch below turns
                                                                        // into -1.
                                                                        entityValue = Integer.parseInt(entityContent.substring(2), 16);
                                                                        if (keyLow <= 0 || guard == null) {
                                                                            break decimalDone;
                                                                        }
                                                                    }
                                                                    // Decimal: everything after '#', so "#169" gives
                                                                    // 169.
                                                                    number = Integer.parseInt(entityContent.substring(1), 10);
                                                                }
                                                                entityValue = number;
                                                            }
                                                            int checked;
                                                            rangeChecked:
                                                            {
                                                                checked = entityValue;
                                                                if (guard != null) {
                                                                    break rangeChecked;
                                                                }
                                                                // A value above 0xFFFF does not fit in one char, so
                                                                // it becomes -1 and the text is written back; for
                                                                // example, "#70000" stays as it is.
                                                                if (checked > 0xFFFF) {
                                                                    checked = -1;
                                                                    break rangeChecked;
                                                                }
                                                                break parsed;
                                                            }
                                                            entityValue = checked;
                                                        } catch (NumberFormatException numberformatexception) {
                                                            // Well, the code should be a number but it's not.
                                                            entityValue = -1;
                                                        }
                                                    }
                                                    // A parsed number skips the name lookup, and break
                                                    // valueSet carries entityValue on to compared.
                                                    result = guard;
                                                    if (keyHigh < 0) {
                                                        break castResult;
                                                    }
                                                    if (result == null) {
                                                        break valueSet;
                                                    }
                                                }

                                                // Name lookup: the reflective method takes the
                                                // content and lookupKey, and its Integer result
                                                // becomes the code.
                                                Object[] args = MemberAccess.args(entityContent, lookupKey);
                                                Method lookup = MemberAccess.method(-4784504373983211009L, key);
                                                try {
                                                    result = lookup.invoke(this, args);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            firstChar = (Integer) result;
                                        }
                                        entityValue = firstChar;
                                    }
                                    compared = entityValue;
                                }
                                // The normal branches all arrive here, so the check below compares
                                // the resolved value with -1.
                                invalid = -1;
                            }

                            written:
                            {
                                moveOn:
                                {
                                    // An unresolved reference is copied back exactly as '&', the
                                    // content and ';', so unknown names pass through unchanged.
                                    if (compared == invalid) {
                                        writer.write('&');
                                        writer.write(entityContent);
                                        writer.write(';');
                                        state = guard;
                                        if (keyLow < 0) {
                                            break written;
                                        }
                                        if (state == null) {
                                            break moveOn;
                                        }
                                    }
                                    // Writer.write(int) writes the low 16 bits as one char, so a
                                    // value of 65 writes 'A'.
                                    writer.write(entityValue);
                                }
                                // index is set to the ';' and then incremented, so scanning
                                // resumes right after the reference.
                                index = semicolon;
                                state = guard;
                            }
                            if (keyHigh < 0) {
                                break done;
                            }
                            if (state == null) {
                                break advance;
                            }
                        }
                        // Literal path: the character is copied as it is.
                        writer.write(c);
                    }
                    index++;
                    state = guard;
                }
                // A non-null guard ends the loop after the current character.
                if (state != null) {
                    break;
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown as it is,
     * with no wrapping and no throws clause. The declared RuntimeException is never returned; it
     * lets callers write throw rethrow(th) so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Returns the pool entry chosen by id and key, decoded with masks from seed and key, and
     * caches it by slot. The slot is the low 16 bits of id ^ key ^ a constant and must fall in
     * 0..10, the size of both arrays, or an ArrayIndexOutOfBoundsException follows. Once a slot is
     * filled it is returned as it is, whatever seed a later call passes.
     */
    private static String decryptString(final int id, final int seed, final int key) {
        final int index = (id ^ key ^ 0xFFFFD061) & 0xFFFF;
        if (HtmlEscaper.decodedCache[index] == null) {
            final char[] charArray = HtmlEscaper.strings[index].toCharArray();
            int shift;
            // The low byte of the first stored char picks a shift from a fixed mapping. Each value
            // from 0 to 254 has its own case, and 255 takes the default.
            switch (charArray[0] & 0xFF) {
                case 0: shift = 253; break;
                case 1: shift = 94; break;
                case 2: shift = 148; break;
                case 3: shift = 75; break;
                case 4: shift = 26; break;
                case 5: shift = 244; break;
                case 6: shift = 201; break;
                case 7: shift = 246; break;
                case 8: shift = 80; break;
                case 9: shift = 238; break;
                case 10: shift = 228; break;
                case 11: shift = 30; break;
                case 12: shift = 93; break;
                case 13: shift = 213; break;
                case 14: shift = 155; break;
                case 15: shift = 70; break;
                case 16: shift = 109; break;
                case 17: shift = 89; break;
                case 18: shift = 52; break;
                case 19: shift = 41; break;
                case 20: shift = 198; break;
                case 21: shift = 17; break;
                case 22: shift = 188; break;
                case 23: shift = 176; break;
                case 24: shift = 224; break;
                case 25: shift = 234; break;
                case 26: shift = 139; break;
                case 27: shift = 130; break;
                case 28: shift = 235; break;
                case 29: shift = 232; break;
                case 30: shift = 34; break;
                case 31: shift = 170; break;
                case 32: shift = 158; break;
                case 33: shift = 182; break;
                case 34: shift = 255; break;
                case 35: shift = 35; break;
                case 36: shift = 199; break;
                case 37: shift = 142; break;
                case 38: shift = 14; break;
                case 39: shift = 205; break;
                case 40: shift = 11; break;
                case 41: shift = 68; break;
                case 42: shift = 250; break;
                case 43: shift = 150; break;
                case 44: shift = 40; break;
                case 45: shift = 152; break;
                case 46: shift = 218; break;
                case 47: shift = 110; break;
                case 48: shift = 64; break;
                case 49: shift = 131; break;
                case 50: shift = 91; break;
                case 51: shift = 206; break;
                case 52: shift = 79; break;
                case 53: shift = 203; break;
                case 54: shift = 175; break;
                case 55: shift = 69; break;
                case 56: shift = 33; break;
                case 57: shift = 161; break;
                case 58: shift = 223; break;
                case 59: shift = 125; break;
                case 60: shift = 53; break;
                case 61: shift = 55; break;
                case 62: shift = 191; break;
                case 63: shift = 81; break;
                case 64: shift = 39; break;
                case 65: shift = 83; break;
                case 66: shift = 215; break;
                case 67: shift = 149; break;
                case 68: shift = 8; break;
                case 69: shift = 243; break;
                case 70: shift = 112; break;
                case 71: shift = 183; break;
                case 72: shift = 237; break;
                case 73: shift = 23; break;
                case 74: shift = 129; break;
                case 75: shift = 51; break;
                case 76: shift = 135; break;
                case 77: shift = 147; break;
                case 78: shift = 111; break;
                case 79: shift = 92; break;
                case 80: shift = 115; break;
                case 81: shift = 126; break;
                case 82: shift = 208; break;
                case 83: shift = 163; break;
                case 84: shift = 101; break;
                case 85: shift = 239; break;
                case 86: shift = 154; break;
                case 87: shift = 248; break;
                case 88: shift = 153; break;
                case 89: shift = 73; break;
                case 90: shift = 214; break;
                case 91: shift = 37; break;
                case 92: shift = 31; break;
                case 93: shift = 143; break;
                case 94: shift = 166; break;
                case 95: shift = 58; break;
                case 96: shift = 156; break;
                case 97: shift = 21; break;
                case 98: shift = 136; break;
                case 99: shift = 42; break;
                case 100: shift = 240; break;
                case 101: shift = 59; break;
                case 102: shift = 20; break;
                case 103: shift = 121; break;
                case 104: shift = 168; break;
                case 105: shift = 169; break;
                case 106: shift = 63; break;
                case 107: shift = 187; break;
                case 108: shift = 177; break;
                case 109: shift = 219; break;
                case 110: shift = 67; break;
                case 111: shift = 104; break;
                case 112: shift = 96; break;
                case 113: shift = 174; break;
                case 114: shift = 2; break;
                case 115: shift = 207; break;
                case 116: shift = 146; break;
                case 117: shift = 85; break;
                case 118: shift = 220; break;
                case 119: shift = 141; break;
                case 120: shift = 128; break;
                case 121: shift = 225; break;
                case 122: shift = 254; break;
                case 123: shift = 105; break;
                case 124: shift = 114; break;
                case 125: shift = 181; break;
                case 126: shift = 196; break;
                case 127: shift = 28; break;
                case 128: shift = 98; break;
                case 129: shift = 57; break;
                case 130: shift = 90; break;
                case 131: shift = 173; break;
                case 132: shift = 151; break;
                case 133: shift = 171; break;
                case 134: shift = 65; break;
                case 135: shift = 46; break;
                case 136: shift = 202; break;
                case 137: shift = 134; break;
                case 138: shift = 159; break;
                case 139: shift = 54; break;
                case 140: shift = 172; break;
                case 141: shift = 212; break;
                case 142: shift = 87; break;
                case 143: shift = 88; break;
                case 144: shift = 48; break;
                case 145: shift = 36; break;
                case 146: shift = 6; break;
                case 147: shift = 204; break;
                case 148: shift = 193; break;
                case 149: shift = 0; break;
                case 150: shift = 45; break;
                case 151: shift = 241; break;
                case 152: shift = 9; break;
                case 153: shift = 200; break;
                case 154: shift = 226; break;
                case 155: shift = 84; break;
                case 156: shift = 157; break;
                case 157: shift = 140; break;
                case 158: shift = 252; break;
                case 159: shift = 132; break;
                case 160: shift = 227; break;
                case 161: shift = 1; break;
                case 162: shift = 180; break;
                case 163: shift = 145; break;
                case 164: shift = 211; break;
                case 165: shift = 5; break;
                case 166: shift = 12; break;
                case 167: shift = 245; break;
                case 168: shift = 103; break;
                case 169: shift = 251; break;
                case 170: shift = 60; break;
                case 171: shift = 47; break;
                case 172: shift = 61; break;
                case 173: shift = 189; break;
                case 174: shift = 25; break;
                case 175: shift = 106; break;
                case 176: shift = 231; break;
                case 177: shift = 19; break;
                case 178: shift = 247; break;
                case 179: shift = 78; break;
                case 180: shift = 162; break;
                case 181: shift = 195; break;
                case 182: shift = 56; break;
                case 183: shift = 38; break;
                case 184: shift = 216; break;
                case 185: shift = 66; break;
                case 186: shift = 165; break;
                case 187: shift = 249; break;
                case 188: shift = 222; break;
                case 189: shift = 119; break;
                case 190: shift = 221; break;
                case 191: shift = 144; break;
                case 192: shift = 124; break;
                case 193: shift = 192; break;
                case 194: shift = 209; break;
                case 195: shift = 194; break;
                case 196: shift = 10; break;
                case 197: shift = 71; break;
                case 198: shift = 233; break;
                case 199: shift = 100; break;
                case 200: shift = 50; break;
                case 201: shift = 74; break;
                case 202: shift = 102; break;
                case 203: shift = 29; break;
                case 204: shift = 13; break;
                case 205: shift = 116; break;
                case 206: shift = 179; break;
                case 207: shift = 107; break;
                case 208: shift = 185; break;
                case 209: shift = 184; break;
                case 210: shift = 236; break;
                case 211: shift = 120; break;
                case 212: shift = 137; break;
                case 213: shift = 229; break;
                case 214: shift = 99; break;
                case 215: shift = 77; break;
                case 216: shift = 167; break;
                case 217: shift = 164; break;
                case 218: shift = 18; break;
                case 219: shift = 82; break;
                case 220: shift = 133; break;
                case 221: shift = 76; break;
                case 222: shift = 22; break;
                case 223: shift = 16; break;
                case 224: shift = 97; break;
                case 225: shift = 190; break;
                case 226: shift = 118; break;
                case 227: shift = 44; break;
                case 228: shift = 27; break;
                case 229: shift = 230; break;
                case 230: shift = 86; break;
                case 231: shift = 32; break;
                case 232: shift = 72; break;
                case 233: shift = 4; break;
                case 234: shift = 7; break;
                case 235: shift = 24; break;
                case 236: shift = 117; break;
                case 237: shift = 49; break;
                case 238: shift = 186; break;
                case 239: shift = 197; break;
                case 240: shift = 160; break;
                case 241: shift = 113; break;
                case 242: shift = 217; break;
                case 243: shift = 138; break;
                case 244: shift = 210; break;
                case 245: shift = 127; break;
                case 246: shift = 15; break;
                case 247: shift = 242; break;
                case 248: shift = 95; break;
                case 249: shift = 178; break;
                case 250: shift = 123; break;
                case 251: shift = 62; break;
                case 252: shift = 43; break;
                case 253: shift = 122; break;
                case 254: shift = 3; break;
                default: shift = 108; break;
            }
            // The two starting masks are the low byte and the next byte of seed ^ key, each minus
            // the shift and wrapped into 0..255. Example: a byte of 10 and a shift of 30 give 10 -
            // 30 + 256 = 236.
            final int mixed = seed ^ key;
            int evenMask = (mixed & 0xFF) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xFFFF) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }

            // Even and odd positions use separate masks. After each char is XORed, its mask is
            // rotated right by 3 within 8 bits and XORed with the decoded char's low byte, so each
            // char depends on all earlier chars of the same parity. Example: a mask of 1 rotates
            // to 32. Position 0 is decoded as well, even though it also chose the shift.
            for (int pos = 0; pos < charArray.length; pos++) {
                if (pos % 2 == 0) {
                    charArray[pos] ^= (char) evenMask;
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ (charArray[pos] & 0xFF)) & 0xFF;
                } else {
                    charArray[pos] ^= (char) oddMask;
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ (charArray[pos] & 0xFF)) & 0xFF;
                }
            }

            // Interning makes equal results share one instance, and the cache serves every later
            // call that maps to this slot.
            HtmlEscaper.decodedCache[index] = new String(charArray).intern();
        }
        return HtmlEscaper.decodedCache[index];
    }
}
