/*
 * Holds an immutable record of a timeout, a string-to-string property map, four optional strings
 * and a lifetime, and turns delimited or parsed text into such records or into Channel instances.
 * Nearly every field read, method call and string literal goes through ReflectionBridge, which
 * resolves a member from a numeric id together with a long key. Most public methods take that key
 * either as one long or as a byte and two ints packed into a long. The static factories parse text
 * into a ReflectedObject, read named values from it and pass them to the constructors, which clamp
 * the timeout and build the property map. Failures are rethrown unchecked through rethrow, except
 * in parse, which turns any failure into null. The static initializer must fill the string table
 * before decryptString or the handles can be used.
 */
package com.intellij.ide.remote;

import com.intellij.ide.dialogs.Channel;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CachedEntry {
    /**
     * Never negative: the private constructor clamps any negative value passed in to zero.
     */
    private final long timeout;
    /**
     * Empty when the 8-arg constructor gets a null host, a single entry otherwise, and an
     * unmodifiable copy when built through the map constructor; both Map.of and Map.copyOf results
     * reject modification.
     */
    private final @NotNull Map<String, String> properties;
    private final String label;
    private final String description;
    private final String owner;
    private final String kind;
    /**
     * Despite its name, this receives the last constructor argument, the lifetime, which create
     * fills with 3600 when the parsed value is absent.
     */
    private final long createdAt;

    /**
     * Builds a Channel from a three-part delimited text. Returns null for a null input, a wrong
     * part count, a missing url when c is non-negative, or any Throwable raised on the way,
     * including failures inside the reflected calls. The byte and two ints are packed into one key
     * that selects every reflected member used here.
     */
    public static @Nullable Channel parse(byte c, int i, int e, String value) {
        // The byte fills bits 56..63, i fills bits 24..55 and the low 24 bits of e fill bits
        // 0..23, so the parts never overlap; for example c = 1, i = 2, e = 3 gives
        // 0x0100000002000003.
        long key = (long) c << 56 | (long) i << 32 >>> 8 | (long) e << 40 >>> 40;
        // The two derived keys travel as arguments to the parse call and to each value lookup,
        // while the base key selects the member being called.
        long parseKey = key ^ 0xc39c02b5b47L;
        long lookupKey = key ^ 0x3b45aaa4e5dcL;
        try {
            // Checked before split so a null input returns null directly instead of relying on the
            // catch below.
            if (value == null) {
                return null;
            }

            // The delimiter is a decoded table string. Exactly three pieces are required;
            // String.split drops trailing empty pieces, so a value that ends in the delimiter also
            // fails this check.
            String[] parts = value.split(decryptString(-1792775460 + -(char) -1606, -1792906530 - -(char) -5323, (int) key));
            if (parts.length != 3) {
                return null;
            }

            // A decoder comes from a reflected static no-argument call and is applied to the UTF-8
            // bytes of the middle piece only; the first and third pieces are not read.
            Object decoder = ReflectionBridge.methodOf(6932663667605039871L, key).invoke(null, ReflectionBridge.noArguments());
            byte[] decoded = (byte[]) ReflectionBridge.methodOf(6932609269463194490L, key).invoke(
                decoder,
                ReflectionBridge.arguments(parts[1].getBytes(StandardCharsets.UTF_8))
            );
            String decodedJson = new String(decoded, StandardCharsets.UTF_8);
            // The decoded text is parsed into a ReflectedObject with parseKey; if the text is not
            // parseable the exception lands in the catch and yields null.
            ReflectedObject json = (ReflectedObject) ReflectionBridge.methodOf(6932235894197196892L, key).invoke(
                null,
                ReflectionBridge.arguments(decodedJson, parseKey)
            );

            // Each value is read by passing a static field value as the name, plus lookupKey, to
            // the same reflected accessor; a String cast on a value of another type throws
            // ClassCastException, which the catch turns into null.
            String url = (String) ReflectionBridge.methodOf(6932338240983578314L, key).invoke(
                json, ReflectionBridge.arguments(ReflectionBridge.fieldOf(7166930985509347991L, key).get(null), lookupKey)
            );
            String projectId = url;
            // A negative first key byte skips both the null check on url and the second lookup, so
            // projectId then equals url; for example c = -1 gives projectId == url, while c = 1
            // requires url to be non-null and reads projectId separately.
            if (c >= 0) {
                if (projectId == null) {
                    return null;
                }
                projectId = (String) ReflectionBridge.methodOf(6932338240983578314L, key).invoke(
                    json, ReflectionBridge.arguments(ReflectionBridge.fieldOf(7166998799709796322L, key).get(null), lookupKey)
                );
            }
            // projectPath, username and sessionId are read without null checks, so each may reach
            // ChannelImpl as null.
            String projectPath = (String) ReflectionBridge.methodOf(6932338240983578314L, key).invoke(
                json, ReflectionBridge.arguments(ReflectionBridge.fieldOf(7167061006155906980L, key).get(null), lookupKey)
            );
            String username = (String) ReflectionBridge.methodOf(6932338240983578314L, key).invoke(
                json, ReflectionBridge.arguments(ReflectionBridge.fieldOf(7167151888697749080L, key).get(null), lookupKey)
            );
            String sessionId = (String) ReflectionBridge.methodOf(6932338240983578314L, key).invoke(
                json, ReflectionBridge.arguments(ReflectionBridge.fieldOf(7165530734405481085L, key).get(null), lookupKey)
            );

            // The original undivided text is passed along with the extracted values.
            return new ChannelImpl(url, value, projectPath, username, projectId, sessionId);
        } catch (Throwable e1) {
            return null;
        }
    }

    /**
     * Parses url, reads three named values and hands them to a reflected instance method on
     * cached, returning that call's result; the argument order (String, long, String, Number)
     * matches copyWith's parameter list. The byte and two ints are packed as in parse.
     */
    public static CachedEntry derive(CachedEntry cached, byte i, int e, String url, int l) {
        try {
            long j;
            j = (long) i << 56 | (long) e << 32 >>> 8 | (long) l << 40 >>> 40;
            long k;
            k = j ^ 0x5baaf35cf426L;
            long m;
            m = j ^ 0x6cd699d34abdL;
            long o;
            // Three keys derived from j: k goes to the parse call, m to every value lookup, and o
            // is forwarded as the long argument of the final call.
            o = j ^ 0x47675bf5627aL;

            var json = (ReflectedObject) ReflectionBridge.methodOf(-3506782102032894147L, j).invoke(
                null,
                ReflectionBridge.arguments(url, k)
            );

            // host and projectPath are cast to String; a value of another type throws
            // ClassCastException, rethrown unchecked.
            var host = (String) ReflectionBridge.methodOf(-3506673028784645717L, j).invoke(
                json, ReflectionBridge.arguments(ReflectionBridge.fieldOf(-3741948910662354604L, j).get(null), m)
            );
            var projectPath = (String) ReflectionBridge.methodOf(-3506673028784645717L, j).invoke(
                json, ReflectionBridge.arguments(ReflectionBridge.fieldOf(-3742021342771220319L, j).get(null), m)
            );
            // Read without a cast; the cast to Number happens at the call below and throws
            // ClassCastException if the parsed value is some other non-null type.
            var expires = ReflectionBridge.methodOf(-3506673028784645717L, j).invoke(
                json, ReflectionBridge.arguments(ReflectionBridge.fieldOf(-3741842374722063994L, j).get(null), m)
            );

            return (CachedEntry) ReflectionBridge.methodOf(-3741897318896710496L, j).invoke(
                cached, ReflectionBridge.arguments(host, o, projectPath, (Number) expires)
            );
        } catch (InvocationTargetException exception) {
            // The reflected target's own exception is unwrapped so callers see it rather than
            // InvocationTargetException.
            throw rethrow(exception.getTargetException());
        } catch (Throwable throwable) {
            // rethrow lets checked exceptions escape without a throws clause.
            throw rethrow(throwable);
        }
    }

    /**
     * Parses projectId into a ReflectedObject and builds an entry from it; url1 serves both as the
     * reflection key and as the seed for the three derived keys. The values are shifted on the way
     * into the constructor: host becomes the single property, path becomes the label field, the
     * parsed label becomes description, projectPath becomes owner and url becomes kind.
     */
    public static CachedEntry create(String projectId, String projectPath, long url1, String url) {
        try {
            long parseKey = url1 ^ 0x44fb93e95bf4L;
            long lookupKey = url1 ^ 0x7387f966e56fL;
            long constructorKey = url1 ^ 0x4970dcfeab60L;

            boolean enabled;
            // Read once so both gated blocks below see the same value.
            enabled = RuntimeFlags.isEnabled();

            long timeout;
            // Unboxing throws NullPointerException if the reflected call returns null; that is
            // rethrown unchecked.
            timeout = (Long) ReflectionBridge.methodOf(6958211695618183046L, url1).invoke(null, ReflectionBridge.noArguments());

            var json = (ReflectedObject) ReflectionBridge.methodOf(6955659074714474735L, url1).invoke(
                null,
                ReflectionBridge.arguments(projectId, parseKey)
            );

            String host;
            host = (String) ReflectionBridge.methodOf(6955761404866246265L, url1).invoke(
                json, ReflectionBridge.arguments(ReflectionBridge.fieldOf(7188855632235779718L, url1).get(null), lookupKey)
            );

            String label = host;
            // With the flag on, host must be non-null or the method returns null, and the label is
            // then read by its own lookup; with it off, label simply holds host.
            if (enabled) {
                if (label == null) {
                    return null;
                }
                label = (String) ReflectionBridge.methodOf(6955761404866246265L, url1).invoke(
                    json, ReflectionBridge.arguments(ReflectionBridge.fieldOf(7188787597093986163L, url1).get(null), lookupKey)
                );
            }

            Object lifetimeValue = label;
            // Same gate for the next value: with the flag on, a null label ends the method with
            // null before the lifetime is read.
            if (enabled) {
                if (lifetimeValue == null) {
                    return null;
                }
                lifetimeValue = ReflectionBridge.methodOf(6955761404866246265L, url1).invoke(
                    json, ReflectionBridge.arguments(ReflectionBridge.fieldOf(7187834607186370132L, url1).get(null), lookupKey)
                );
            }

            Number lifetime;
            // The cast accepts null, which the constructor call below replaces with the default.
            lifetime = (Number) lifetimeValue;

            String path;
            path = (String) ReflectionBridge.methodOf(6955761404866246265L, url1).invoke(
                json, ReflectionBridge.arguments(ReflectionBridge.fieldOf(7188008903493526634L, url1).get(null), lookupKey)
            );

            // A missing lifetime falls back to 3600; for example a parsed 1800 yields 1800L and
            // null yields 3600L. The constructor clamps a negative timeout to 0 and wraps a
            // non-null host in a one-entry map.
            return new CachedEntry(timeout, constructorKey, host, path, label, projectPath, url, lifetime != null ? lifetime.longValue() : 3600L);
        } catch (InvocationTargetException exception) {
            throw rethrow(exception.getTargetException());
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The second argument is not stored as a value: it is XORed with a constant and split into a
     * byte (top 8 bits), an int (bits 24..55) and a 24-bit int (low bits), the inverse of the
     * packing used elsewhere. A null host gives an empty map, since Map.of rejects null values;
     * otherwise the map has one entry keyed by a decoded table string.
     */
    CachedEntry(long timeoutMs, long createdAt, @Nullable String host, @Nullable String path, String label, String owner, String kind, long defaultTimeout) {
        this(timeoutMs, host == null ? Collections.emptyMap() : Map.of(decryptString(438298080 - 2797, -438298080 - -14179, (int) createdAt), host), path, label, (byte) (int) ((createdAt ^ 0x1863a2c8002bL) >>> 56), (int) ((createdAt ^ 0x1863a2c8002bL) << 8 >>> 32), owner, kind, (int) ((createdAt ^ 0x1863a2c8002bL) << 40 >>> 40), defaultTimeout);
    }

    /**
     * Builds an entry holding only properties: timeout 0, the four strings null and lifetime 3600.
     * Map.copyOf takes an unmodifiable snapshot, so later changes to the caller's map are not
     * seen, and it throws NullPointerException on a null map, key or value.
     */
    CachedEntry(@NotNull Map<String, String> properties, byte keyHigh, int keyMiddle, int keyLow) {
        this(0L, Map.copyOf(properties), null, null,
                (byte) (int) ((((long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40) ^ 0x5b3e4417f304L) >>> 56),
                (int) ((((long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40) ^ 0x5b3e4417f304L) << 8 >>> 32),
                null, null,
                (int) ((((long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40) ^ 0x5b3e4417f304L) << 40 >>> 40),
                3600L);
    }

    /**
     * Every constructor ends here. Parameter names differ from the fields they fill: the third
     * goes to label, the fourth to description, ownerValue to owner, kindValue to kind and
     * lifetime to createdAt.
     */
    private CachedEntry(long timeout, @NotNull Map<String, String> properties, @Nullable String kind, String expiresAt, byte keyHigh, int keyMiddle, String ownerValue, String kindValue, int keyLow, long lifetime) {
        long key;
        key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;

        // Math.max clamps at zero: -5 becomes 0, while 250 stays 250.
        this.timeout = Math.max(timeout, 0L);
        this.properties = properties;
        this.label = kind;
        this.description = expiresAt;
        this.owner = ownerValue;
        this.kind = kindValue;
        this.createdAt = lifetime;
    }

    /**
     * Reports whether the entry carries none of its optional values. With a positive key and the
     * flag on, a reflected boolean test on one field returns false early when it yields true; a
     * positive key then replaces the value under test with a field read. With the flag on, the
     * first non-null among that value and three more fields gives false, so true means all four
     * are null; with it off, only the first value is checked.
     */
    public boolean isEmpty(long o) {
        try {
            boolean enabled = RuntimeFlags.isEnabled();
            Object value = this;
            if (o > 0L) {
                if (enabled) {
                    Object r = ReflectionBridge.fieldOf(-7714974410257673615L, o).get(value);

                    boolean ok = (Boolean) ReflectionBridge.methodOf(-7529604479196659958L, o).invoke(r, ReflectionBridge.noArguments());
                    if (ok) {
                        return false;
                    }
                }
                value = ReflectionBridge.fieldOf(-7716852026871521043L, o).get(value);
            }

            String str = (String) value;
            if (enabled) {
                if (str != null) {
                    return false;
                }
                // These three reads go through this rather than value, so they always inspect the
                // entry itself.
                str = (String) ReflectionBridge.fieldOf(-7716672255377196281L, o).get(this);
                if (str != null) {
                    return false;
                }
                str = (String) ReflectionBridge.fieldOf(-7716753050468909560L, o).get(this);
                if (str != null) {
                    return false;
                }
                str = (String) ReflectionBridge.fieldOf(-7716534965003478931L, o).get(this);
            }
            return str == null;
        } catch (InvocationTargetException exception) {
            throw rethrow(exception.getTargetException());
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Packs the byte and two ints as in parse and reads the properties map through the bridge; the
     * unchecked cast assumes the field holds a Map<String, String>.
     */
    public @NotNull Map<String, String> getProperties(byte i, int j, int k) {
        try {
            long key;
            key = (long) i << 56 | (long) j << 32 >>> 8 | (long) k << 40 >>> 40;

            // The stored map is returned, not a copy; maps from either package-private constructor
            // are unmodifiable, so callers cannot alter the entry through it.
            return (Map<String, String>) ReflectionBridge.fieldOf(7245340931922666003L, key).get(this);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reads one field and calls a reflected method on it with a decoded table string as the only
     * argument; the same k selects the field, the method and, through the seed, the table entry.
     */
    public String getLabel(long k) {
        try {
            Object s;
            s = ReflectionBridge.fieldOf(-8961960853941074625L, k).get(this);

            return (String) ReflectionBridge.methodOf(-9154162609379654331L, k).invoke(
                s, ReflectionBridge.arguments(decryptString(1777702410 + (char) -1044, 1777833480 - (char) -7583, (int) k))
            );
        } catch (InvocationTargetException exception) {
            throw rethrow(exception.getTargetException());
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Uses the same three-part key packing as parse and getProperties, then returns a single
     * field, which may be null.
     */
    public @Nullable String getOwner(byte i, int j, int k) {
        try {
            long key;
            key = (long) i << 56 | (long) j << 32 >>> 8 | (long) k << 40 >>> 40;

            return (String) ReflectionBridge.fieldOf(-6480620183064751595L, key).get(this);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reads a single field chosen by the id together with k; any failure, including an unmatched
     * key, surfaces as an unchecked exception.
     */
    public String getKind(long k) {
        try {
            return (String) ReflectionBridge.fieldOf(8618752200440797300L, k).get(this);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Same single-field read as getKind, with its own member id.
     */
    public String getVersion(long k) {
        try {
            return (String) ReflectionBridge.fieldOf(-4097231156665963069L, k).get(this);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Same single-field read as getKind; the field read may be null.
     */
    public String getDescription(long k) {
        try {
            return (String) ReflectionBridge.fieldOf(-290116994449901699L, k).get(this);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reads a primitive long, so no null can come back from this getter.
     */
    public long getDuration(long k) {
        try {
            return ReflectionBridge.fieldOf(3042011321589399388L, k).getLong(this);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Subtracts a stored long from a current reading taken by a reflected static call and passes
     * the difference to a reflected method on TimeUnit.NANOSECONDS; for now = 5000 and a stored
     * 2000, that method receives 3000.
     */
    public long getRemainingNanos(long k) {
        try {
            TimeUnit unit = TimeUnit.NANOSECONDS;
            long now = (Long) ReflectionBridge.methodOf(5505613621508858737L, k).invoke(null, ReflectionBridge.noArguments());

            long elapsed;
            elapsed = now - ReflectionBridge.fieldOf(5707141146738895525L, k).getLong(this);

            return (Long) ReflectionBridge.methodOf(5504776785372159064L, k).invoke(unit, ReflectionBridge.arguments(elapsed));
        } catch (InvocationTargetException exception) {
            throw rethrow(exception.getTargetException());
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reads a stored field and hands it, together with j unpacked into a byte, an int and a 24-bit
     * int, to a reflected static method whose argument shape (byte, int, int, value) matches
     * parse; a null result is passed through.
     */
    public @Nullable Channel getEntry(long k) {
        try {
            long j;
            // j becomes the key for the callee, while k itself selects the field and the method
            // here.
            j = k ^ 0x18ea1a9371aeL;

            Object result = ReflectionBridge.fieldOf(1359904344340260570L, k).get(this);

            return (Channel) ReflectionBridge.methodOf(1359502327598555005L, k).invoke(
                null, ReflectionBridge.arguments((byte) (int) (j >>> 56), (int) (j << 8 >>> 32), (int) (j << 40 >>> 40), result)
            );
        } catch (InvocationTargetException exception) {
            throw rethrow(exception.getTargetException());
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Returns a new entry and leaves this one unchanged, since every field is final. A non-null
     * host also refreshes the timeout from a reflected static call; a null host keeps the current
     * timeout and takes the host from a reflected instance method called with labelKey. A non-null
     * path goes into the constructor's label position, which ends in the description field, and a
     * non-null expires replaces the lifetime; for example copyWith(null, k, "p", null) keeps
     * timeout and lifetime and stores "p" in description.
     */
    public CachedEntry copyWith(String host, long k, String path, Number expires) {
        try {
            long labelKey = k ^ 0x359194572dccL;
            long constructorKey = k ^ 0x1146e7be66c8L;

            long timeoutValue;
            if (host != null) {
                timeoutValue = (Long) ReflectionBridge.methodOf(-5964788329461677522L, k).invoke(null, ReflectionBridge.noArguments());
            } else {
                timeoutValue = ReflectionBridge.fieldOf(-5878085556910437382L, k).getLong(this);
            }

            String hostValue;
            if (host != null) {
                hostValue = host;
            } else {
                hostValue = (String) ReflectionBridge.methodOf(-5970532538360465769L, k).invoke(this, ReflectionBridge.arguments(labelKey));
            }
            String pathValue = (String) ReflectionBridge.fieldOf(-5878796385104897425L, k).get(this);
            String labelValue = path != null ? path : (String) ReflectionBridge.fieldOf(-5878686983432699515L, k).get(this);
            String ownerValue = (String) ReflectionBridge.fieldOf(-5878605032692497270L, k).get(this);
            String kindValue = (String) ReflectionBridge.fieldOf(-5878545001876610321L, k).get(this);
            // longValue truncates fractional Numbers, so an expires of 90.7 becomes a lifetime of
            // 90.
            long lifetime = expires != null ? expires.longValue() : ReflectionBridge.fieldOf(-5878514260720747776L, k).getLong(this);

            // Goes through the 8-arg constructor, so the timeout is clamped again and the new
            // property map holds only hostValue, or nothing when it is null; other entries of the
            // current map are not carried over.
            return new CachedEntry(timeoutValue, constructorKey, hostValue, pathValue, labelValue, ownerValue, kindValue, lifetime);
        } catch (InvocationTargetException exception) {
            throw rethrow(exception.getTargetException());
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Concatenates a reflected method result with five fields and no separators, since each join
     * is the empty string; a null field appears as "null" and the last value is a long. The key is
     * fixed, so no caller-supplied key is needed.
     */
    @Override
    public String toString() {
        try {
            long key;
            key = 12542363799472L;

            return (String) ReflectionBridge.methodOf(-8211644125164939847L, key).invoke(this, ReflectionBridge.arguments(key ^ 0x3cf756d50ee2L)) + "" +
                    (String) ReflectionBridge.fieldOf(-8267385488034563775L, key).get(this) + "" +
                    (String) ReflectionBridge.fieldOf(-8267276088509848917L, key).get(this) + "" +
                    (String) ReflectionBridge.fieldOf(-8267211742840854620L, key).get(this) + "" +
                    (String) ReflectionBridge.fieldOf(-8267132195693592127L, key).get(this) + "" +
                    ReflectionBridge.fieldOf(-8267101441652828114L, key).getLong(this);
        } catch (InvocationTargetException exception) {
            throw rethrow(exception.getTargetException());
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * With the strict flag off, this follows the usual contract: identity returns true, and null
     * or any other exact class returns false. It then compares a long field with ==, a map field
     * with Map.equals and four more fields through a reflected static two-argument boolean method;
     * the first mismatch returns false.
     */
    @Override
    public boolean equals(Object o) {
        try {
            long key;
            key = 115085327346474L;
            // Read once so both gated blocks see the same value.
            boolean strict = RuntimeFlags.isStrict();

            Object other = this;
            if (!strict) {
                if (this == o) {
                    return true;
                }
                other = o;
            }
            if (other == null) {
                return false;
            }
            Object candidate = getClass();
            if (!strict) {
                if (candidate != o.getClass()) {
                    return false;
                }
                candidate = o;
            }
            CachedEntry that = (CachedEntry) candidate;

            // Cheapest comparison first, so entries with different long values are rejected before
            // any map or reflected comparison runs.
            if (ReflectionBridge.fieldOf(3017192713096559796L, key).getLong(this) != ReflectionBridge.fieldOf(3017192713096559796L, key).getLong(that)) {
                return false;
            }
            if (!((Map) ReflectionBridge.fieldOf(3015414083539857223L, key).get(this)).equals((Map) ReflectionBridge.fieldOf(3015414083539857223L, key).get(that))) {
                return false;
            }
            // The same reflected comparator is used for all four remaining fields, each read from
            // this and from that with one shared id.
            if (!((Boolean) ReflectionBridge.methodOf(3075928019762052787L, key).invoke(null, ReflectionBridge.arguments(
                    ReflectionBridge.fieldOf(3016914153267224027L, key).get(this), ReflectionBridge.fieldOf(3016914153267224027L, key).get(that))))) {
                return false;
            }
            if (!((Boolean) ReflectionBridge.methodOf(3075928019762052787L, key).invoke(null, ReflectionBridge.arguments(
                    ReflectionBridge.fieldOf(3017095023736358449L, key).get(this), ReflectionBridge.fieldOf(3017095023736358449L, key).get(that))))) {
                return false;
            }
            if (!((Boolean) ReflectionBridge.methodOf(3075928019762052787L, key).invoke(null, ReflectionBridge.arguments(
                    ReflectionBridge.fieldOf(3017013159826670398L, key).get(this), ReflectionBridge.fieldOf(3017013159826670398L, key).get(that))))) {
                return false;
            }
            if (!((Boolean) ReflectionBridge.methodOf(3075928019762052787L, key).invoke(null, ReflectionBridge.arguments(
                    ReflectionBridge.fieldOf(3017232336389449051L, key).get(this), ReflectionBridge.fieldOf(3017232336389449051L, key).get(that))))) {
                return false;
            }
            return true;
        } catch (InvocationTargetException exception) {
            throw rethrow(exception.getTargetException());
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Invokes a reflected static method with an empty argument array, so no field value of this
     * entry is passed to it.
     */
    @Override
    public int hashCode() {
        try {
            long key;
            key = 13366249209263L;

            return (Integer) ReflectionBridge.methodOf(4564490565610208816L, key).invoke(null, ReflectionBridge.arguments(new Object[]{}));
        } catch (InvocationTargetException exception) {
            throw rethrow(exception.getTargetException());
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * stringTable holds the 19 block strings decoded by the static initializer; internCache stores
     * decryptString results under the same indexes.
     */
    private static final String[] stringTable;
    private static final String[] internCache;

    /**
     * Nine handles, each created once in the static initializer from a decoded name and a value
     * type; only timeoutHandle uses Number.
     */
    private static final ReflectiveHandle<String> sessionHandle;
    private static final ReflectiveHandle<String> nameHandle;
    private static final ReflectiveHandle<String> pathHandle;
    private static final ReflectiveHandle<Number> timeoutHandle;
    private static final ReflectiveHandle<String> ownerHandle;
    private static final ReflectiveHandle<String> kindHandle;
    private static final ReflectiveHandle<String> valueHandle;
    private static final ReflectiveHandle<String> labelHandle;
    private static final ReflectiveHandle<String> versionHandle;

    // Decodes the table entry selected by the keys and caches the result.
    private static String decryptString(int key1, int key2, int seed) {
        // The index must fall within the 19 table entries; other key combinations throw
        // ArrayIndexOutOfBoundsException.
        int index = (key1 ^ seed ^ 0x10A5) & 0xFFFF;
        // The cache is keyed by index only, so the first call's key2 and seed fix the stored text,
        // and later calls with the same index get that text back whatever key2 they pass.
        if (internCache[index] != null) return internCache[index];
        char[] buffer = stringTable[index].toCharArray();
        final int baseKey;
        // The low byte of the first char picks a base value from a fixed 256-way table; the first
        // char is then decoded along with the rest.
        switch (buffer[0] & 0xFF) {
            case 0: baseKey = 74; break;
            case 1: baseKey = 47; break;
            case 2: baseKey = 68; break;
            case 3: baseKey = 93; break;
            case 4: baseKey = 0; break;
            case 5: baseKey = 28; break;
            case 6: baseKey = 163; break;
            case 7: baseKey = 178; break;
            case 8: baseKey = 154; break;
            case 9: baseKey = 127; break;
            case 10: baseKey = 41; break;
            case 11: baseKey = 109; break;
            case 12: baseKey = 8; break;
            case 13: baseKey = 87; break;
            case 14: baseKey = 218; break;
            case 15: baseKey = 177; break;
            case 16: baseKey = 181; break;
            case 17: baseKey = 212; break;
            case 18: baseKey = 26; break;
            case 19: baseKey = 43; break;
            case 20: baseKey = 13; break;
            case 21: baseKey = 77; break;
            case 22: baseKey = 79; break;
            case 23: baseKey = 137; break;
            case 24: baseKey = 126; break;
            case 25: baseKey = 1; break;
            case 26: baseKey = 253; break;
            case 27: baseKey = 158; break;
            case 28: baseKey = 48; break;
            case 29: baseKey = 131; break;
            case 30: baseKey = 92; break;
            case 31: baseKey = 159; break;
            case 32: baseKey = 164; break;
            case 33: baseKey = 12; break;
            case 34: baseKey = 66; break;
            case 35: baseKey = 76; break;
            case 36: baseKey = 103; break;
            case 37: baseKey = 113; break;
            case 38: baseKey = 247; break;
            case 39: baseKey = 230; break;
            case 40: baseKey = 37; break;
            case 41: baseKey = 157; break;
            case 42: baseKey = 39; break;
            case 43: baseKey = 215; break;
            case 44: baseKey = 162; break;
            case 45: baseKey = 172; break;
            case 46: baseKey = 60; break;
            case 47: baseKey = 170; break;
            case 48: baseKey = 108; break;
            case 49: baseKey = 18; break;
            case 50: baseKey = 81; break;
            case 51: baseKey = 73; break;
            case 52: baseKey = 189; break;
            case 53: baseKey = 33; break;
            case 54: baseKey = 202; break;
            case 55: baseKey = 110; break;
            case 56: baseKey = 231; break;
            case 57: baseKey = 71; break;
            case 58: baseKey = 216; break;
            case 59: baseKey = 125; break;
            case 60: baseKey = 219; break;
            case 61: baseKey = 29; break;
            case 62: baseKey = 23; break;
            case 63: baseKey = 70; break;
            case 64: baseKey = 214; break;
            case 65: baseKey = 91; break;
            case 66: baseKey = 14; break;
            case 67: baseKey = 34; break;
            case 68: baseKey = 45; break;
            case 69: baseKey = 24; break;
            case 70: baseKey = 145; break;
            case 71: baseKey = 123; break;
            case 72: baseKey = 223; break;
            case 73: baseKey = 120; break;
            case 74: baseKey = 245; break;
            case 75: baseKey = 56; break;
            case 76: baseKey = 97; break;
            case 77: baseKey = 128; break;
            case 78: baseKey = 62; break;
            case 79: baseKey = 234; break;
            case 80: baseKey = 130; break;
            case 81: baseKey = 67; break;
            case 82: baseKey = 50; break;
            case 83: baseKey = 16; break;
            case 84: baseKey = 88; break;
            case 85: baseKey = 225; break;
            case 86: baseKey = 17; break;
            case 87: baseKey = 106; break;
            case 88: baseKey = 255; break;
            case 89: baseKey = 233; break;
            case 90: baseKey = 155; break;
            case 91: baseKey = 213; break;
            case 92: baseKey = 226; break;
            case 93: baseKey = 141; break;
            case 94: baseKey = 149; break;
            case 95: baseKey = 102; break;
            case 96: baseKey = 27; break;
            case 97: baseKey = 21; break;
            case 98: baseKey = 75; break;
            case 99: baseKey = 238; break;
            case 100: baseKey = 208; break;
            case 101: baseKey = 184; break;
            case 102: baseKey = 132; break;
            case 103: baseKey = 78; break;
            case 104: baseKey = 65; break;
            case 105: baseKey = 64; break;
            case 106: baseKey = 195; break;
            case 107: baseKey = 236; break;
            case 108: baseKey = 101; break;
            case 109: baseKey = 150; break;
            case 110: baseKey = 166; break;
            case 111: baseKey = 221; break;
            case 112: baseKey = 227; break;
            case 113: baseKey = 85; break;
            case 114: baseKey = 179; break;
            case 115: baseKey = 176; break;
            case 116: baseKey = 111; break;
            case 117: baseKey = 250; break;
            case 118: baseKey = 152; break;
            case 119: baseKey = 72; break;
            case 120: baseKey = 200; break;
            case 121: baseKey = 192; break;
            case 122: baseKey = 9; break;
            case 123: baseKey = 15; break;
            case 124: baseKey = 183; break;
            case 125: baseKey = 239; break;
            case 126: baseKey = 207; break;
            case 127: baseKey = 151; break;
            case 128: baseKey = 161; break;
            case 129: baseKey = 140; break;
            case 130: baseKey = 42; break;
            case 131: baseKey = 136; break;
            case 132: baseKey = 119; break;
            case 133: baseKey = 32; break;
            case 134: baseKey = 82; break;
            case 135: baseKey = 187; break;
            case 136: baseKey = 4; break;
            case 137: baseKey = 30; break;
            case 138: baseKey = 116; break;
            case 139: baseKey = 173; break;
            case 140: baseKey = 241; break;
            case 141: baseKey = 199; break;
            case 142: baseKey = 114; break;
            case 143: baseKey = 89; break;
            case 144: baseKey = 224; break;
            case 145: baseKey = 44; break;
            case 146: baseKey = 229; break;
            case 147: baseKey = 135; break;
            case 148: baseKey = 171; break;
            case 149: baseKey = 51; break;
            case 150: baseKey = 57; break;
            case 151: baseKey = 38; break;
            case 152: baseKey = 197; break;
            case 153: baseKey = 235; break;
            case 154: baseKey = 153; break;
            case 155: baseKey = 61; break;
            case 156: baseKey = 124; break;
            case 157: baseKey = 232; break;
            case 158: baseKey = 94; break;
            case 159: baseKey = 180; break;
            case 160: baseKey = 134; break;
            case 161: baseKey = 211; break;
            case 162: baseKey = 237; break;
            case 163: baseKey = 243; break;
            case 164: baseKey = 203; break;
            case 165: baseKey = 186; break;
            case 166: baseKey = 205; break;
            case 167: baseKey = 144; break;
            case 168: baseKey = 6; break;
            case 169: baseKey = 143; break;
            case 170: baseKey = 249; break;
            case 171: baseKey = 99; break;
            case 172: baseKey = 117; break;
            case 173: baseKey = 95; break;
            case 174: baseKey = 160; break;
            case 175: baseKey = 129; break;
            case 176: baseKey = 104; break;
            case 177: baseKey = 86; break;
            case 178: baseKey = 251; break;
            case 179: baseKey = 146; break;
            case 180: baseKey = 69; break;
            case 181: baseKey = 174; break;
            case 182: baseKey = 156; break;
            case 183: baseKey = 90; break;
            case 184: baseKey = 112; break;
            case 185: baseKey = 98; break;
            case 186: baseKey = 217; break;
            case 187: baseKey = 107; break;
            case 188: baseKey = 3; break;
            case 189: baseKey = 204; break;
            case 190: baseKey = 115; break;
            case 191: baseKey = 19; break;
            case 192: baseKey = 165; break;
            case 193: baseKey = 31; break;
            case 194: baseKey = 133; break;
            case 195: baseKey = 121; break;
            case 196: baseKey = 40; break;
            case 197: baseKey = 25; break;
            case 198: baseKey = 100; break;
            case 199: baseKey = 147; break;
            case 200: baseKey = 222; break;
            case 201: baseKey = 35; break;
            case 202: baseKey = 7; break;
            case 203: baseKey = 242; break;
            case 204: baseKey = 53; break;
            case 205: baseKey = 201; break;
            case 206: baseKey = 2; break;
            case 207: baseKey = 228; break;
            case 208: baseKey = 196; break;
            case 209: baseKey = 54; break;
            case 210: baseKey = 194; break;
            case 211: baseKey = 209; break;
            case 212: baseKey = 52; break;
            case 213: baseKey = 55; break;
            case 214: baseKey = 84; break;
            case 215: baseKey = 58; break;
            case 216: baseKey = 22; break;
            case 217: baseKey = 46; break;
            case 218: baseKey = 138; break;
            case 219: baseKey = 59; break;
            case 220: baseKey = 198; break;
            case 221: baseKey = 206; break;
            case 222: baseKey = 105; break;
            case 223: baseKey = 220; break;
            case 224: baseKey = 10; break;
            case 225: baseKey = 191; break;
            case 226: baseKey = 252; break;
            case 227: baseKey = 122; break;
            case 228: baseKey = 36; break;
            case 229: baseKey = 254; break;
            case 230: baseKey = 49; break;
            case 231: baseKey = 167; break;
            case 232: baseKey = 246; break;
            case 233: baseKey = 248; break;
            case 234: baseKey = 83; break;
            case 235: baseKey = 118; break;
            case 236: baseKey = 139; break;
            case 237: baseKey = 182; break;
            case 238: baseKey = 96; break;
            case 239: baseKey = 80; break;
            case 240: baseKey = 185; break;
            case 241: baseKey = 20; break;
            case 242: baseKey = 168; break;
            case 243: baseKey = 175; break;
            case 244: baseKey = 193; break;
            case 245: baseKey = 11; break;
            case 246: baseKey = 240; break;
            case 247: baseKey = 210; break;
            case 248: baseKey = 169; break;
            case 249: baseKey = 5; break;
            case 250: baseKey = 244; break;
            case 251: baseKey = 142; break;
            case 252: baseKey = 188; break;
            case 253: baseKey = 190; break;
            case 254: baseKey = 148; break;
            default: baseKey = 63; break;
        }
        final int xorKey = key2 ^ seed;
        // Each starting key is one byte of key2 ^ seed minus the base, wrapped into 0..255; for
        // example a low byte of 10 and a base of 20 give -10, which becomes 246.
        int k1 = (xorKey & 0xFF) - baseKey, k2 = ((xorKey & 0xFFFF) >>> 8) - baseKey;
        if (k1 < 0) k1 += 256;
        if (k2 < 0) k2 += 256;
        // Even positions use k1 and odd positions k2; after each char is XORed, its key becomes
        // the decoded char XOR the old key rotated left by 5 within a byte, so each key depends on
        // all earlier chars of the same parity.
        for (int i = 0; i < buffer.length; i++)
            if (i % 2 == 0) {
                buffer[i] ^= k1;
                k1 = ((buffer[i] ^ ((k1 << 5) | (k1 >>> 3))) & 0xFF);
            } else {
                buffer[i] ^= k2;
                k2 = ((buffer[i] ^ ((k2 << 5) | (k2 >>> 3))) & 0xFF);
            }
        // Interning makes equal decoded strings share one instance, and the cache write means
        // later calls skip decoding.
        return internCache[index] = new String(buffer).intern();
    }

    // Decodes the two length-prefixed string blocks into the string table, then creates the handles.
    static {
        try {
            long key;
            key = 51321267357801L;
            String[] strings;
            strings = new String[19];
            int stringIndex;
            stringIndex = 0;
            String stringData;
            stringData = "";
            int stringLength;
            stringLength = "".length();
            char blockLength;
            blockLength = 13;
            int blockIndex;
            blockIndex = -1;
            int blockKey = 53;
            boolean lastBlock = false;
            // Each pass decodes one block: chars are XORed with blockKey ^ a mask that cycles
            // through seven values by position, and the result is interned into the next slot; the
            // char after a block gives the next block's length.
            while (true) {
                ++blockIndex;
                char[] chars = stringData.substring(blockIndex, blockIndex + blockLength).toCharArray();
                int position = 0;
                do {
                    int mask;
                    switch (position % 7) {
                        case 0: mask = 44; break;
                        case 1: mask = 22; break;
                        case 2: mask = 123; break;
                        case 3: mask = 21; break;
                        case 4: mask = 100; break;
                        case 5: mask = 47; break;
                        default: mask = 10; break;
                    }
                    chars[position] = (char) (chars[position] ^ (blockKey ^ mask));
                    position++;
                } while (position < chars.length);
                strings[stringIndex++] = new String(chars).intern();
                // When the current stream runs out, the loop switches once to the second stream
                // with its own first length and block key, and stops after that stream ends.
                if ((blockIndex += blockLength) < stringLength) {
                    blockLength = stringData.charAt(blockIndex);
                    continue;
                }
                if (lastBlock) {
                    break;
                }
                stringData = "";
                stringLength = "".length();
                blockLength = 14;
                blockIndex = -1;
                blockKey = 109;
                lastBlock = true;
            }
            stringTable = strings;
            // Sized to match the table so decryptString's cache shares its indexes.
            internCache = new String[19];

            // Each handle comes from the same reflected static factory given a decoded name and a
            // Class; all must succeed, or class initialization fails.
            sessionHandle = (ReflectiveHandle<String>) ReflectionBridge.methodOf(708560664928143330L, key).invoke(null,
                    ReflectionBridge.arguments(decryptString(703190550 - (char) -17081, -703190550 - -(char) -23372, (int) key), String.class));
            nameHandle = (ReflectiveHandle<String>) ReflectionBridge.methodOf(708560664928143330L, key).invoke(null,
                    ReflectionBridge.arguments(decryptString(703190550 - (char) -17074, -703190550 - -(char) -31517, (int) key), String.class));
            pathHandle = (ReflectiveHandle<String>) ReflectionBridge.methodOf(708560664928143330L, key).invoke(null,
                    ReflectionBridge.arguments(decryptString(703190550 - (char) -17075, -703190550 - -30745, (int) key), String.class));
            timeoutHandle = (ReflectiveHandle<Number>) ReflectionBridge.methodOf(708560664928143330L, key).invoke(null,
                    ReflectionBridge.arguments(decryptString(703190550 - (char) -17076, -703190550 - -(char) -16937, (int) key), Number.class));
            ownerHandle = (ReflectiveHandle<String>) ReflectionBridge.methodOf(708560664928143330L, key).invoke(null,
                    ReflectionBridge.arguments(decryptString(703190550 - (char) -17077, 703190550 - (char) -16991, (int) key), String.class));
            kindHandle = (ReflectiveHandle<String>) ReflectionBridge.methodOf(708560664928143330L, key).invoke(null,
                    ReflectionBridge.arguments(decryptString(703190550 - (char) -17070, 703190550 - (char) -11435, (int) key), String.class));
            valueHandle = (ReflectiveHandle<String>) ReflectionBridge.methodOf(708560664928143330L, key).invoke(null,
                    ReflectionBridge.arguments(decryptString(703190550 - (char) -17071, -703190550 - -(char) -22521, (int) key), String.class));
            labelHandle = (ReflectiveHandle<String>) ReflectionBridge.methodOf(708560664928143330L, key).invoke(null,
                    ReflectionBridge.arguments(decryptString(703190550 - (char) -17072, -703190550 - -(char) -19915, (int) key), String.class));
            versionHandle = (ReflectiveHandle<String>) ReflectionBridge.methodOf(708560664928143330L, key).invoke(null,
                    ReflectionBridge.arguments(decryptString(703190550 - (char) -17073, 703190550 - 32100, (int) key), String.class));
        } catch (RuntimeException e) {
            throw e;
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Throws its argument unchanged while each call site infers T as unchecked, so checked
     * exceptions propagate without a throws clause. It never returns; the RuntimeException return
     * type only lets callers write throw rethrow(...) so the compiler treats the branch as ended.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
