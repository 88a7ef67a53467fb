/*
 * Implements Controller by handing each operation to another controller chosen for that call,
 * reaching every collaborator through reflective calls made by a helper from numeric ids and the
 * caller's key. Most public methods first call a resolving method on this instance with a key
 * derived from the caller's key and the cache key, then invoke the matching operation on the
 * returned delegate; getPrefix, getText, getDefaults and getMessageText instead read their
 * delegate from a field. Resolution walks the entries reached through this instance's fields and
 * returns the controller of the first entry whose descriptor yields a CacheKey equal to the
 * requested one, and otherwise a fallback read from a field and cast to ErrorDialogs. Methods
 * marked @NotNull make a reflective static call with a small code when an argument or result is
 * null. The format strings used by validateArguments come from a table that the static initializer
 * unpacks and decodeString decodes lazily into a per-slot cache.
 */
package com.intellij.ide.context.license;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.ide.context.CacheKey;
import com.intellij.ide.context.Controller;
import com.intellij.ide.context.Descriptor;
import com.intellij.ide.context.ErrorResult;
import com.intellij.ide.errors.ErrorDialogs;
import com.intellij.ide.errors.ErrorSettings;
import com.intellij.remote.call.ButtonState;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps no mutable instance state: the two final fields set by the constructor are its only
 * instance fields, and every Controller operation is carried out by delegation rather than here.
 */
class View implements Controller {

    /**
     * Final and assigned only by the constructor; it is the only field declared in this class with
     * type ErrorDialogs, the type resolveProvider casts its fallback to before returning it as a
     * Controller.
     */
    final ErrorDialogs defaultMessages;

    /**
     * Final and assigned only by the constructor, and never read by name in this class; apart from
     * the constructor, instance state is reached here only through reflective field lookups made
     * by id.
     */
    final ServiceLocator serviceLocator;

    // Encrypted string table, filled by the static initializer
    private static final String[] STRINGS;

    // Cache of already decoded strings
    private static final String[] EXPRESSION_INITIALIZERS;

    static {
        // Unpacks two blocks of length-prefixed chunks, each XOR-encrypted with its own key
        String[] decoded = new String[11];
        // Next free slot in decoded, which has room for exactly 11 strings, one per chunk;
        // decodeString later indexes both tables with a slot it computes, so chunk order fixes
        // each string's slot.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first chunk of a block has its length set here; every later chunk's length is
        // read from the single character stored just before it in the packed data.
        int chunkLength = 42;
        // Per-block key; it is combined with a positional mask before touching any character, and
        // the second block switches to its own key and first-chunk length below.
        int key = 33;
        boolean lastBlock = false;
        // Starts one before the data because the loop increments position before slicing, and for
        // every later chunk that same increment steps over the length character.
        int position = -1;
        while (true) {
            position++;
            // With the first block, the first slice covers positions 0 to 41; position then
            // advances to 42, the character there becomes the next length n, and the increment at
            // the loop head makes the next slice run from 43 to 42 + n.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                // The mask cycles with period seven over the index within the current chunk and
                // restarts at 0 for each chunk, so a character's mask depends on its offset inside
                // its chunk, not inside the packed data.
                switch (index % 7) {
                    case 0:
                        mask = 108;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 122;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                // key ^ mask is one fixed value for each of the seven position classes, so each
                // character is restored by a single XOR, and applying the same step twice would
                // give back the input.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            // Interning makes equal decoded strings share one instance; count then points at the
            // slot for the next chunk.
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk just decoded; if data remains, the character at the new
            // position is the length of the next chunk.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Running out of data in the second block ends unpacking, while running out in the
            // first switches to the second block.
            if (lastBlock) {
                break;
            }
            // Reset for the second block: new data, first chunk length 20, key 20, and position
            // back to -1 so the next increment starts the slice at 0.
            lastBlock = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 20;
            key = 20;
            position = -1;
        }
        // Assigning both arrays in the static initializer makes them visible to every thread once
        // class initialisation completes; the cache starts with every slot null and has one slot
        // per table entry.
        STRINGS = decoded;
        EXPRESSION_INITIALIZERS = new String[11];
    }

    /**
     * Stores both collaborators as given, with no null checks.
     */
    View(final ServiceLocator serviceLocator, final ErrorDialogs defaultMessages) {
        this.serviceLocator = serviceLocator;
        this.defaultMessages = defaultMessages;
    }

    /**
     * Resolves the delegate using the caller's allow flag, then forwards all four arguments in the
     * order this method receives them; the delegate's ErrorResult is returned as received, null
     * included.
     */
    @Override
    public ErrorResult resolveHandler(final CacheKey cacheKey, final boolean allow, final long key, final boolean DEFAULT_MESSAGE) {
        try {
            // Each method XORs the incoming key with its own constant, so its resolving call gets
            // a key distinct for that operation; a caller key of 0, for example, yields the
            // constant itself as delegateKey.
            long delegateKey = key ^ 0x78d613c16e5L;
            // XOR with zero leaves the key unchanged, so the delegate receives exactly the key the
            // caller passed.
            long forwardKey = key ^ 0L;
            // Resolve the delegate controller, then forward the call to it
            Object[] arguments = CodeWithMeReflection.pack(delegateKey, cacheKey, allow);
            // The Method is looked up from a fixed id together with the caller's key on every
            // call; nothing in this class keeps the looked-up Method between calls.
            Method method = CodeWithMeReflection.method(2465184816955030859L, key);
            Object delegate;
            try {
                // Invoked with this as the receiver, so the looked-up method must belong to View
                // or a supertype, otherwise Method.invoke throws IllegalArgumentException; the
                // result is held untyped and becomes the receiver of the second call.
                delegate = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException rethrows the resolving method's own
                // exception, so callers see its original type rather than the reflection wrapper.
                throw e.getTargetException();
            }
            Object[] arguments1 = CodeWithMeReflection.pack(cacheKey, allow, forwardKey, DEFAULT_MESSAGE);
            // The second lookup uses a different id but the same caller key as the first.
            Method method1 = CodeWithMeReflection.method(2445616440711084838L, key);
            try {
                // A delegate result of any type other than ErrorResult makes this cast throw
                // ClassCastException, which then leaves through the outer catch unchanged.
                return (ErrorResult) method1.invoke(delegate, arguments1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Every Throwable, checked ones included, leaves through sneakyThrow as the same
            // object and without a throws clause; the throw keyword here only satisfies the
            // compiler's reachability rules.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes the key first and resolves the delegate with DEFAULT_MESSAGE instead of allow; both
     * flags are forwarded after the key and cacheKey, in the order this method receives them.
     */
    @Override
    public boolean isEnabled(long key, CacheKey cacheKey, boolean DEFAULT_MESSAGE, boolean allow) {
        try {
            long delegateKey = key ^ 0x165223636fcfL;
            long forwardKey = key ^ 0L;
            // Resolve the delegate controller, then forward the call to it
            Object[] arguments = CodeWithMeReflection.pack(delegateKey, cacheKey, DEFAULT_MESSAGE);
            Method method = CodeWithMeReflection.method(6565132634288358497L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] arguments1 = CodeWithMeReflection.pack(forwardKey, cacheKey, DEFAULT_MESSAGE, allow);
            Method method1 = CodeWithMeReflection.method(6408254485402261384L, key);
            try {
                // The Boolean is unboxed on return, so a null from the delegate turns into a
                // NullPointerException here, and any other result type into a ClassCastException.
                return (Boolean) method1.invoke(delegate, arguments1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same two-step routing with no result; the delegate is resolved with allow, and the key is
     * forwarded last, matching the parameter order of this method.
     */
    @Override
    public void apply(final CacheKey cacheKey, final boolean allow, final boolean DEFAULT_MESSAGE, final long key) {
        try {
            long delegateKey = key ^ 0x32b15631137aL;
            long forwardKey = key ^ 0L;
            // Resolve the delegate controller, then forward the call to it
            Object[] arguments = CodeWithMeReflection.pack(delegateKey, cacheKey, allow);
            Method method = CodeWithMeReflection.method(2857865722397685972L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] arguments1 = CodeWithMeReflection.pack(cacheKey, allow, DEFAULT_MESSAGE, forwardKey);
            Method method1 = CodeWithMeReflection.method(2619594549437149276L, key);
            try {
                method1.invoke(delegate, arguments1);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The resolving call gets only the derived key and cacheKey, which matches the parameter list
     * of findProvider, while the three-argument resolving calls elsewhere match resolveProvider's.
     */
    @Override
    public void dispose(final long key, final CacheKey cacheKey) {
        try {
            long delegateKey = key ^ 0x417d643facdcL;
            long forwardKey = key ^ 0L;
            // Resolve the delegate controller, then forward the call to it
            Object[] arguments = CodeWithMeReflection.pack(delegateKey, cacheKey);
            Method method = CodeWithMeReflection.method(-1107310488119997930L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] arguments1 = CodeWithMeReflection.pack(forwardKey, cacheKey);
            Method method1 = CodeWithMeReflection.method(-908552814175506917L, key);
            try {
                method1.invoke(delegate, arguments1);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The error takes no part in choosing the delegate; it is passed only to the forwarded call,
     * after the key and cacheKey.
     */
    @Override
    public void attach(final long key, final CacheKey cacheKey, final ErrorException error) {
        try {
            long delegateKey = key ^ 0x313f84f61d40L;
            long forwardKey = key ^ 0L;
            // Resolve the delegate controller, then forward the call to it
            Object[] arguments = CodeWithMeReflection.pack(delegateKey, cacheKey);
            Method method = CodeWithMeReflection.method(4701329994721442698L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] arguments1 = CodeWithMeReflection.pack(forwardKey, cacheKey, error);
            Method method1 = CodeWithMeReflection.method(4685420417789570331L, key);
            try {
                method1.invoke(delegate, arguments1);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * buttonState takes no part in choosing the delegate; the raw List from the delegate is cast
     * and returned as received, with no null check.
     */
    @Override
    public List listItems(final CacheKey cacheKey, final ButtonState buttonState, final long key) {
        try {
            long delegateKey = key ^ 0x4223e3975e8fL;
            long forwardKey = key ^ 0L;
            // Resolve the delegate controller, then forward the call to it
            Object[] arguments = CodeWithMeReflection.pack(delegateKey, cacheKey);
            Method method = CodeWithMeReflection.method(211961261001537605L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] arguments1 = CodeWithMeReflection.pack(cacheKey, buttonState, forwardKey);
            Method method1 = CodeWithMeReflection.method(88703973779462357L, key);
            try {
                return (List) method1.invoke(delegate, arguments1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * allow is forwarded but, unlike in getPath, not given to the resolving call, so the choice of
     * delegate depends only on cacheKey and the derived key.
     */
    @Override
    public String getLabel(final CacheKey cacheKey, final boolean allow, final long key) {
        try {
            long delegateKey = key ^ 0x2c35f4035882L;
            long forwardKey = key ^ 0L;
            // Resolve the delegate controller, then forward the call to it
            Object[] arguments = CodeWithMeReflection.pack(delegateKey, cacheKey);
            Method method = CodeWithMeReflection.method(359276087768251976L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] arguments1 = CodeWithMeReflection.pack(cacheKey, allow, forwardKey);
            Method method1 = CodeWithMeReflection.method(520970487233728347L, key);
            try {
                return (String) method1.invoke(delegate, arguments1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Receives its key as a char and two ints; they are packed into one long so the same XOR
     * derivation as in the other methods applies, then split again for the forwarded call.
     */
    @Override
    public String getTitle(final CacheKey cacheKey, final char count, final int unit, final int index, final boolean DEFAULT_MESSAGE) {
        try {
            // The call key is packed from the arguments and unpacked again for the delegate
            long key = (long) count << 48 | (long) unit << 32 >>> 16 | (long) index << 48 >>> 48;
            long delegateKey = key ^ 0x3d39c251807fL;
            long forwardKey = key ^ 0L;
            // Splits the long the same way it was built: the top 16 bits give count, the middle 32
            // bits give unit exactly, negative values included, and the low 16 bits give index as
            // a value from 0 to 65535, so an index of -1 comes back as 65535.
            int forwardCount = (int) (forwardKey >>> 48);
            int forwardUnit = (int) (forwardKey << 16 >>> 32);
            int forwardIndex = (int) (forwardKey << 48 >>> 48);
            Object[] arguments = CodeWithMeReflection.pack(delegateKey, cacheKey, DEFAULT_MESSAGE);
            Method method = CodeWithMeReflection.method(-5427925848262448175L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only the forwarded call sees the unpacked parts; the char cast returns count to its
            // original type.
            Object[] arguments1 = CodeWithMeReflection.pack(cacheKey, (char) forwardCount, forwardUnit, forwardIndex, DEFAULT_MESSAGE);
            Method method1 = CodeWithMeReflection.method(-5189481229408838289L, key);
            try {
                return (String) method1.invoke(delegate, arguments1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resolved with allow, as in resolveHandler; cacheKey, allow and the key are forwarded in the
     * order this method receives them.
     */
    @Override
    public String getPath(final CacheKey cacheKey, final boolean allow, final long key) {
        try {
            long delegateKey = key ^ 0x7c729a32832aL;
            long forwardKey = key ^ 0L;
            // Resolve the delegate controller, then forward the call to it
            Object[] arguments = CodeWithMeReflection.pack(delegateKey, cacheKey, allow);
            Method method = CodeWithMeReflection.method(-5190007727123535740L, key);
            Object delegate;
            try {
                delegate = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] arguments1 = CodeWithMeReflection.pack(cacheKey, allow, forwardKey);
            Method method1 = CodeWithMeReflection.method(-5189861291033956877L, key);
            try {
                return (String) method1.invoke(delegate, arguments1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Has no resolving step: the delegate is read from a field of this instance by id, so cacheKey
     * and allow play no part in choosing it.
     */
    @Override
    public String getPrefix(final CacheKey cacheKey, final boolean allow, final long key) {
        try {
            long forwardKey = key ^ 0L;
            // Forward the call to a controller held in a field of this instance
            Object delegate = CodeWithMeReflection.field(-2155948183724235125L, key).get(this);
            Object[] arguments = CodeWithMeReflection.pack(cacheKey, allow, forwardKey);
            Method method = CodeWithMeReflection.method(-2156916514267795408L, key);
            try {
                // Method.invoke throws NullPointerException for an instance method if the field
                // value read above is null.
                return (String) method.invoke(delegate, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same field-based routing as getPrefix, with the key placed between cacheKey and
     * DEFAULT_MESSAGE both in the signature and in the forwarded call.
     */
    @Override
    public String getText(final CacheKey cacheKey, final long key, final boolean DEFAULT_MESSAGE) {
        try {
            long forwardKey = key ^ 0L;
            // Forward the call to a controller held in a field of this instance
            Object delegate = CodeWithMeReflection.field(-9148795023571712617L, key).get(this);
            Object[] arguments = CodeWithMeReflection.pack(cacheKey, forwardKey, DEFAULT_MESSAGE);
            Method method = CodeWithMeReflection.method(-9147595030412599264L, key);
            try {
                return (String) method.invoke(delegate, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes only the key, so there is no cacheKey to route by; the delegate comes from a field and
     * receives the unchanged key as its only argument.
     */
    @Override
    public ErrorSettings getDefaults(final long key) {
        try {
            long forwardKey = key ^ 0L;
            // Forward the call to a controller held in a field of this instance
            Object delegate = CodeWithMeReflection.field(6622166138815930233L, key).get(this);
            Object[] arguments = CodeWithMeReflection.pack(forwardKey);
            Method method = CodeWithMeReflection.method(6621303620331344380L, key);
            try {
                return (ErrorSettings) method.invoke(delegate, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    @Override
    public String getDescription(@Nullable CacheKey cacheKey, long key) {
        try {
            long delegateKey = key ^ 0x682a2b41d094L;
            long forwardKey = key ^ 0L;
            try {
                Object[] arguments = CodeWithMeReflection.pack(delegateKey, cacheKey);
                Method method = CodeWithMeReflection.method(-8292776537427184034L, key);
                Object delegate;
                try {
                    delegate = method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] arguments1 = CodeWithMeReflection.pack(cacheKey, forwardKey);
                Method method1 = CodeWithMeReflection.method(-8292639603849782218L, key);
                String result;
                try {
                    result = (String) method1.invoke(delegate, arguments1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Report a null result of this @NotNull method
                if (key > 0L && result == null) {
                    Object[] arguments2 = CodeWithMeReflection.pack(0);
                    Method method2 = CodeWithMeReflection.method(-8292405469644077044L, key);
                    try {
                        // A null receiver is accepted by Method.invoke only for a static method;
                        // for an instance method it throws NullPointerException.
                        method2.invoke(null, arguments2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                // unwrap returns its argument, so the IllegalStateException is rethrown as is,
                // then caught by the outer handler and passed on unchanged by sneakyThrow.
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Follows the same steps as getDescription with its own constants and ids, and reports a null
     * result with code 1.
     */
    @NotNull
    @Override
    public String getSummary(@Nullable CacheKey cacheKey, long key) {
        try {
            long delegateKey = key ^ 0x66f70f34a9c2L;
            long forwardKey = key ^ 0L;
            try {
                Object[] arguments = CodeWithMeReflection.pack(delegateKey, cacheKey);
                Method method = CodeWithMeReflection.method(-739666278788100344L, key);
                Object delegate;
                try {
                    delegate = method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] arguments1 = CodeWithMeReflection.pack(cacheKey, forwardKey);
                Method method1 = CodeWithMeReflection.method(-739430862928191218L, key);
                String result;
                try {
                    result = (String) method1.invoke(delegate, arguments1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Report a null result of this @NotNull method
                if (key > 0L && result == null) {
                    Object[] arguments2 = CodeWithMeReflection.pack(1);
                    Method method2 = CodeWithMeReflection.method(-739298475041181350L, key);
                    try {
                        method2.invoke(null, arguments2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes its key as char and int parts like getTitle and checks its result like getDescription;
     * the resolving call gets only the derived key and cacheKey.
     */
    @NotNull
    @Override
    public String getKeyLabel(@Nullable char count, @Nullable CacheKey cacheKey, int unit, int index) {
        try {
            // The call key is packed from the arguments and unpacked again for the delegate
            long key = (long) count << 48 | (long) unit << 32 >>> 16 | (long) index << 48 >>> 48;
            long delegateKey = key ^ 0x7dcd3515ccfeL;
            long forwardKey = key ^ 0L;
            int forwardCount = (int) (forwardKey >>> 48);
            int forwardUnit = (int) (forwardKey << 16 >>> 32);
            int forwardIndex = (int) (forwardKey << 48 >>> 48);
            try {
                Object[] arguments = CodeWithMeReflection.pack(delegateKey, cacheKey);
                Method method = CodeWithMeReflection.method(-8034362043729352140L, key);
                Object delegate;
                try {
                    delegate = method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] arguments1 = CodeWithMeReflection.pack((char) forwardCount, cacheKey, forwardUnit, forwardIndex);
                Method method1 = CodeWithMeReflection.method(-8033861415839288251L, key);
                String result;
                try {
                    result = (String) method1.invoke(delegate, arguments1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Report a null result of this @NotNull method
                if (index > 0 && result == null) {
                    Object[] arguments2 = CodeWithMeReflection.pack(2);
                    Method method2 = CodeWithMeReflection.method(-8034033822136806298L, key);
                    try {
                        method2.invoke(null, arguments2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The path depends on Entry.getStrings(): when it returns non-null, error itself becomes the
     * result and no delegate is consulted; when it returns null, error is checked for null and the
     * delegate produces the result.
     */
    @NotNull
    @Override
    public String formatWith(@Nullable CacheKey cacheKey, @NotNull String error, long key) {
        try {
            long delegateKey = key ^ 0x255ef1058638L;
            long forwardKey = key ^ 0L;
            // Read once per call so every branch below sees the same value.
            final String[] strings = Entry.getStrings();
            // Starting from error lets the non-null branch return the caller's text directly.
            String result = error;
            if (strings == null) {
                try {
                    // Report a null argument for the @NotNull parameter
                    if (result == null) {
                        Object[] arguments = CodeWithMeReflection.pack(3);
                        Method method = CodeWithMeReflection.method(-2718141874620621152L, key);
                        try {
                            method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw unwrap(e);
                }
                Object[] arguments = CodeWithMeReflection.pack(delegateKey, cacheKey);
                Method method = CodeWithMeReflection.method(-2718363443451059982L, key);
                Object delegate;
                try {
                    delegate = method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The original error is forwarded; up to this point result and error are the same
                // reference.
                Object[] arguments1 = CodeWithMeReflection.pack(cacheKey, error, forwardKey);
                Method method1 = CodeWithMeReflection.method(-2717991869791172704L, key);
                try {
                    result = (String) method1.invoke(delegate, arguments1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                // Report a null result of this @NotNull method
                if (key > 0L && result == null) {
                    Object[] arguments = CodeWithMeReflection.pack(4);
                    Method method = CodeWithMeReflection.method(-2718141874620621152L, key);
                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Routes through a field like getPrefix but takes its key as parts like getTitle;
     * DEFAULT_MESSAGE is a String here and is forwarded between unit and index.
     */
    @NotNull
    @Override
    public String getMessageText(char count, int unit, String DEFAULT_MESSAGE, int index) {
        try {
            // The call key is packed from the arguments and unpacked again for the delegate
            long key = (long) count << 48 | (long) unit << 32 >>> 16 | (long) index << 48 >>> 48;
            long forwardKey = key ^ 0L;
            int forwardCount = (int) (forwardKey >>> 48);
            int forwardUnit = (int) (forwardKey << 16 >>> 32);
            int forwardIndex = (int) (forwardKey << 48 >>> 48);
            try {
                Object delegate = CodeWithMeReflection.field(-4345200356086266067L, key).get(this);
                Object[] arguments = CodeWithMeReflection.pack((char) forwardCount, forwardUnit, DEFAULT_MESSAGE, forwardIndex);
                Method method = CodeWithMeReflection.method(-4343731414829174945L, key);
                String result;
                try {
                    result = (String) method.invoke(delegate, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Report a null result of this @NotNull method
                if (count >= '\0' && result == null) {
                    Object[] arguments1 = CodeWithMeReflection.pack(5);
                    Method method1 = CodeWithMeReflection.method(-4345903791603939497L, key);
                    try {
                        method1.invoke(null, arguments1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Determines the controller responsible for the given key, looking first at each entry's own
     * descriptor and then, if only the default was found, at each entry's descriptor list.
     */
    private Controller findProvider(final long key, final CacheKey handler) {
        try {
            // One derived key serves both resolving calls below; they differ only in the boolean,
            // false first and true second.
            long delegateKey = key ^ 0x1ded9de468adL;
            final String[] strings = Entry.getStrings();
            Object[] arguments = CodeWithMeReflection.pack(delegateKey, handler, false);
            Method method = CodeWithMeReflection.method(6664767691134468867L, key);
            Controller plugin;
            try {
                plugin = (Controller) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object fallback = strings;
                // For a positive key a non-null table returns the first result at once; with no
                // table, the fallback read from a field decides whether the second lookup runs.
                if (key > 0L) {
                    if (fallback != null) {
                        return plugin;
                    }
                    fallback = CodeWithMeReflection.field(6664656512405035234L, key).get(this);
                }
                // A reference comparison: the first result is kept unless it is that very fallback
                // object, so a distinct controller that equals it still wins.
                if (plugin != (ErrorDialogs) fallback) {
                    return plugin;
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            // Reached only when the first lookup produced the fallback; this second result is
            // returned whatever it is, the fallback included.
            Object[] arguments1 = CodeWithMeReflection.pack(delegateKey, handler, true);
            Method method1 = CodeWithMeReflection.method(6664767691134468867L, key);
            try {
                return (Controller) method1.invoke(this, arguments1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Determines the controller of the first entry whose descriptor matches the given key,
     * falling back to the default messages.
     */
    private Controller resolveProvider(final long key, final CacheKey handler, final boolean enabled) {
        try {
            // Each use below gets its own key, derived from the caller's by XOR with a separate
            // constant.
            long listKey = key ^ 0x68150716aa99L;
            long idKey = key ^ 0x1bc8e938c5cL;
            // The id and single keys are split with the same layout getTitle builds: a char from
            // the top 16 bits, an int from the middle 32 and the low 16 bits as an int from 0 to
            // 65535.
            int idChar = (int) (idKey >>> 48);
            int idInt = (int) (idKey << 16 >>> 32);
            int idShort = (int) (idKey << 48 >>> 48);
            long controllerKey = key ^ 0x5cf7cc6dbc22L;
            long singleKey = key ^ 0x3f4735deda14L;
            int singleChar = (int) (singleKey >>> 48);
            int singleInt = (int) (singleKey << 16 >>> 32);
            int singleShort = (int) (singleKey << 48 >>> 48);
            // Read once so every iteration sees the same value; it decides whether descriptors are
            // compared at all and whether the loop stops after one entry.
            final String[] strings = Entry.getStrings();
            try {
                // A null handler never reaches the equals calls below; it gets the fallback from
                // the field at once.
                if (handler == null) {
                    return (ErrorDialogs) CodeWithMeReflection.field(3805682577738641487L, key).get(this);
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            // Two chained field reads reach the object whose no-argument method yields the
            // entries; only their iterator is used, stepped through reflective calls.
            Object owner = CodeWithMeReflection.field(3805766088186273280L, key).get(this);
            Object source = CodeWithMeReflection.field(3813452903795568507L, key).get(owner);
            Object[] arguments = CodeWithMeReflection.noArguments();
            Method method = CodeWithMeReflection.method(3813625423707040729L, key);
            Object entries;
            try {
                entries = method.invoke(source, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] arguments1 = CodeWithMeReflection.noArguments();
            Method method1 = CodeWithMeReflection.method(4011711652460837663L, key);
            Iterator iterator;
            try {
                // Entries are examined in iterator order, so when several match, the first one
                // wins.
                iterator = (Iterator) method1.invoke(entries, arguments1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] arguments2 = CodeWithMeReflection.noArguments();
                Method method2 = CodeWithMeReflection.method(4012044339529707188L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) method2.invoke(iterator, arguments2);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    break;
                }
                Object[] arguments3 = CodeWithMeReflection.noArguments();
                Method method3 = CodeWithMeReflection.method(4012130303211501509L, key);
                Entry next;
                try {
                    next = (Entry) method3.invoke(iterator, arguments3);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Starts as the flag: when descriptors are not compared, because the key is
                // negative or the table is non-null, enabled alone decides, so with enabled true
                // the first entry matches.
                boolean matched = enabled;
                // A key of zero still compares descriptors here, whereas findProvider handles a
                // zero key like a negative one.
                if (key >= 0L && strings == null) {
                    if (enabled) {
                        // Look for the key among the entry's descriptor list
                        Object[] arguments4 = CodeWithMeReflection.pack(listKey);
                        Method method4 = CodeWithMeReflection.method(3978939481232703786L, key);
                        Iterable descriptors;
                        try {
                            descriptors = (Iterable) method4.invoke(next, arguments4);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The list is stepped with the same two reflective ids that step the entry
                        // iterator; matched is cleared first, so an empty list means no match.
                        Iterator iterator1 = descriptors.iterator();
                        matched = false;
                        while (true) {
                            Object[] arguments5 = CodeWithMeReflection.noArguments();
                            Method method5 = CodeWithMeReflection.method(4012044339529707188L, key);
                            boolean hasNext1;
                            try {
                                hasNext1 = (Boolean) method5.invoke(iterator1, arguments5);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!hasNext1) {
                                break;
                            }
                            Object[] arguments6 = CodeWithMeReflection.noArguments();
                            Method method6 = CodeWithMeReflection.method(4012130303211501509L, key);
                            Descriptor other;
                            try {
                                other = (Descriptor) method6.invoke(iterator1, arguments6);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Each descriptor is asked for its CacheKey with the same id parts and
                            // the same method id as in the single-descriptor branch.
                            Object[] arguments7 = CodeWithMeReflection.pack((char) idChar, idInt, idShort);
                            Method method7 = CodeWithMeReflection.method(3978529794224817131L, key);
                            CacheKey otherKey;
                            try {
                                otherKey = (CacheKey) method7.invoke(other, arguments7);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // equals is called on handler, which is non-null here, so a descriptor
                            // that yields a null CacheKey simply does not match.
                            if (handler.equals(otherKey)) {
                                matched = true;
                                break;
                            }
                        }
                    } else {
                        // Compare the key with the entry's own descriptor
                        Object[] arguments4 = CodeWithMeReflection.pack((char) singleChar, singleInt, singleShort);
                        Method method4 = CodeWithMeReflection.method(3978441139037884504L, key);
                        Object descriptor;
                        try {
                            descriptor = method4.invoke(next, arguments4);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] arguments5 = CodeWithMeReflection.pack((char) idChar, idInt, idShort);
                        Method method5 = CodeWithMeReflection.method(3978529794224817131L, key);
                        CacheKey otherKey;
                        try {
                            otherKey = (CacheKey) method5.invoke(descriptor, arguments5);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // A single equality test against the entry's own descriptor; unlike the
                        // list branch there is no loop and no early exit.
                        matched = handler.equals(otherKey);
                    }
                }
                // A match returns the entry's controller at once, fetched with its own key derived
                // from the caller's.
                if (matched) {
                    Object[] arguments4 = CodeWithMeReflection.pack(controllerKey);
                    Method method4 = CodeWithMeReflection.method(4000352166612190298L, key);
                    try {
                        return (Controller) method4.invoke(next, arguments4);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // With a non-null table only the first entry is examined, matched or not.
                if (strings != null) {
                    break;
                }
            }
            // Fallback when no entry matched or there were no entries; it is the same field read
            // used for a null handler.
            return (ErrorDialogs) CodeWithMeReflection.field(3805682577738641487L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Throws the exception for a null argument (index 3) or a null result of a @NotNull method.
     */
    private static void validateArguments(final int index) {
        // A fixed seed, narrowed to int, shared by every decodeString call in this method.
        final long key = 10281161948502L;
        // Null selects the plain layout of the message arguments; non-null changes the array size
        // and lets the switch below fall through.
        final String[] strings = Entry.getStrings();

        // Index 3 gets its own format string; every other index shares the second one.
        final String message = (index == 3)
                ? decodeString(-989709570 + -(char)-12816, 989709570 + (char)-4418, (int)key)
                : decodeString(-989709570 + -(char)-12817, -989709570 + -(char)-6770, (int)key);
        // Sizes the argument array: with no table, 3 slots for index 3 and 2 for every other
        // index.
        final int cases = (strings != null) ? index : (index == 3 ? 3 : 2);

        // Set up the arguments
        final Object[] arguments = new Object[cases];
        // Slot 0 holds one of two decoded strings, chosen like the format string by whether index
        // is 3.
        if (strings == null) {
            if (index == 3) {
                arguments[0] = decodeString(-989709570 + -(char)-12814, 989840640 - (char)-1204, (int)key);
            } else {
                arguments[0] = decodeString(-989709570 + -(char)-12815, -989709570 + -(char)-10544, (int)key);
            }
        }
        // With no table, each case stores one string in slot 1 and breaks, so slot 1 depends on
        // index: 1 to 5 select their own case and 0, like any other value, the default. With a
        // table, each case falls through to the next.
        switch (index) {
            default:
                arguments[1] = decodeString(-989709570 + -(char)-12813, -989709570 + -(char)-1699, (int)key);
                if (strings == null)
                    break;
            case 1:
                arguments[1] = decodeString(-989709570 + -(char)-12812, -989840640 - -(char)-6304, (int)key);
                if (strings == null)
                    break;
            case 2:
                arguments[1] = decodeString(-989709570 + -(char)-12811, -989840640 - -(char)-2644, (int)key);
                if (strings == null)
                    break;
            case 3:
                arguments[1] = decodeString(-989709570 + -(char)-12810, -989709570 + -(char)-2535, (int)key);
                if (strings == null)
                    break;
            case 4:
                arguments[1] = decodeString(-989709570 + -(char)-12809, -989840640 - -(char)-11082, (int)key);
                if (strings == null)
                    break;
            case 5:
                arguments[1] = decodeString(-989709570 + -(char)-12808, -989840640 - -(char)-5470, (int)key);
        }
        // Slot 2 exists only in the 3-slot layout, so with no table it is filled only for index 3.
        if (index == 3 || strings != null)
            arguments[2] = decodeString(-989709570 + -(char)-12807, 989840640 - (char)-10156, (int)key);
        // For index 0 with no table: two slots, the default case fills slot 1, slot 2 is skipped,
        // and the shared format string receives two arguments.
        final String message1 = String.format(message, arguments);
        // Index 3, the null-argument code, produces IllegalArgumentException; every other code
        // produces IllegalStateException, which the public methods' IllegalStateException handlers
        // rethrow as is.
        throw (index == 3) ? new IllegalArgumentException(message1) : new IllegalStateException(message1);
    }

    /**
     * Returns its argument, so throw unwrap(e) keeps the original exception object, its type and
     * its stack trace.
     */
    private static IllegalStateException unwrap(IllegalStateException error) {
        return error;
    }

    /**
     * Decodes and caches the string at the index derived from the given values.
     */
    private static String decodeString(int valueC, int valueE, int seedA) {
        // Only the low 16 bits of the combined values form the slot, so the arguments must combine
        // to a slot below 11, the size of both tables.
        int hash = ((valueC ^ seedA ^ 4185) & 0xFFFF);
        // Each slot is decoded once; later calls return the cached interned string.
        if (EXPRESSION_INITIALIZERS[hash] == null) {
            // toCharArray returns a new array, so decoding in place leaves the table entry itself
            // encoded.
            char[] STRINGS_ITERATION = STRINGS[hash].toCharArray();
            int strings;
            // The low byte of the still-encoded first character picks a value from a fixed table
            // of 256 cases; the first character is then decoded along with the rest, so it serves
            // both as key material and as data.
            switch (STRINGS_ITERATION[0] & 255) {
                case 0:
                    strings = 87;
                    break;
                case 1:
                    strings = 53;
                    break;
                case 2:
                    strings = 204;
                    break;
                case 3:
                    strings = 30;
                    break;
                case 4:
                    strings = 246;
                    break;
                case 5:
                    strings = 39;
                    break;
                case 6:
                    strings = 251;
                    break;
                case 7:
                    strings = 253;
                    break;
                case 8:
                    strings = 129;
                    break;
                case 9:
                    strings = 180;
                    break;
                case 10:
                    strings = 72;
                    break;
                case 11:
                    strings = 179;
                    break;
                case 12:
                    strings = 81;
                    break;
                case 13:
                    strings = 135;
                    break;
                case 14:
                    strings = 162;
                    break;
                case 15:
                    strings = 58;
                    break;
                case 16:
                    strings = 170;
                    break;
                case 17:
                    strings = 35;
                    break;
                case 18:
                    strings = 212;
                    break;
                case 19:
                    strings = 194;
                    break;
                case 20:
                    strings = 152;
                    break;
                case 21:
                    strings = 153;
                    break;
                case 22:
                    strings = 130;
                    break;
                case 23:
                    strings = 201;
                    break;
                case 24:
                    strings = 80;
                    break;
                case 25:
                    strings = 98;
                    break;
                case 26:
                    strings = 73;
                    break;
                case 27:
                    strings = 65;
                    break;
                case 28:
                    strings = 149;
                    break;
                case 29:
                    strings = 74;
                    break;
                case 30:
                    strings = 54;
                    break;
                case 31:
                    strings = 68;
                    break;
                case 32:
                    strings = 90;
                    break;
                case 33:
                    strings = 171;
                    break;
                case 34:
                    strings = 99;
                    break;
                case 35:
                    strings = 15;
                    break;
                case 36:
                    strings = 45;
                    break;
                case 37:
                    strings = 124;
                    break;
                case 38:
                    strings = 122;
                    break;
                case 39:
                    strings = 230;
                    break;
                case 40:
                    strings = 2;
                    break;
                case 41:
                    strings = 14;
                    break;
                case 42:
                    strings = 213;
                    break;
                case 43:
                    strings = 33;
                    break;
                case 44:
                    strings = 100;
                    break;
                case 45:
                    strings = 71;
                    break;
                case 46:
                    strings = 83;
                    break;
                case 47:
                    strings = 182;
                    break;
                case 48:
                    strings = 136;
                    break;
                case 49:
                    strings = 245;
                    break;
                case 50:
                    strings = 150;
                    break;
                case 51:
                    strings = 141;
                    break;
                case 52:
                    strings = 19;
                    break;
                case 53:
                    strings = 5;
                    break;
                case 54:
                    strings = 169;
                    break;
                case 55:
                    strings = 164;
                    break;
                case 56:
                    strings = 215;
                    break;
                case 57:
                    strings = 242;
                    break;
                case 58:
                    strings = 139;
                    break;
                case 59:
                    strings = 107;
                    break;
                case 60:
                    strings = 10;
                    break;
                case 61:
                    strings = 3;
                    break;
                case 62:
                    strings = 237;
                    break;
                case 63:
                    strings = 6;
                    break;
                case 64:
                    strings = 131;
                    break;
                case 65:
                    strings = 93;
                    break;
                case 66:
                    strings = 185;
                    break;
                case 67:
                    strings = 104;
                    break;
                case 68:
                    strings = 147;
                    break;
                case 69:
                    strings = 26;
                    break;
                case 70:
                    strings = 75;
                    break;
                case 71:
                    strings = 217;
                    break;
                case 72:
                    strings = 110;
                    break;
                case 73:
                    strings = 23;
                    break;
                case 74:
                    strings = 145;
                    break;
                case 75:
                    strings = 96;
                    break;
                case 76:
                    strings = 142;
                    break;
                case 77:
                    strings = 196;
                    break;
                case 78:
                    strings = 109;
                    break;
                case 79:
                    strings = 151;
                    break;
                case 80:
                    strings = 249;
                    break;
                case 81:
                    strings = 49;
                    break;
                case 82:
                    strings = 128;
                    break;
                case 83:
                    strings = 16;
                    break;
                case 84:
                    strings = 134;
                    break;
                case 85:
                    strings = 200;
                    break;
                case 86:
                    strings = 160;
                    break;
                case 87:
                    strings = 144;
                    break;
                case 88:
                    strings = 239;
                    break;
                case 89:
                    strings = 236;
                    break;
                case 90:
                    strings = 241;
                    break;
                case 91:
                    strings = 7;
                    break;
                case 92:
                    strings = 167;
                    break;
                case 93:
                    strings = 114;
                    break;
                case 94:
                    strings = 102;
                    break;
                case 95:
                    strings = 226;
                    break;
                case 96:
                    strings = 55;
                    break;
                case 97:
                    strings = 156;
                    break;
                case 98:
                    strings = 205;
                    break;
                case 99:
                    strings = 46;
                    break;
                case 100:
                    strings = 186;
                    break;
                case 101:
                    strings = 27;
                    break;
                case 102:
                    strings = 234;
                    break;
                case 103:
                    strings = 157;
                    break;
                case 104:
                    strings = 202;
                    break;
                case 105:
                    strings = 228;
                    break;
                case 106:
                    strings = 116;
                    break;
                case 107:
                    strings = 106;
                    break;
                case 108:
                    strings = 1;
                    break;
                case 109:
                    strings = 62;
                    break;
                case 110:
                    strings = 155;
                    break;
                case 111:
                    strings = 190;
                    break;
                case 112:
                    strings = 64;
                    break;
                case 113:
                    strings = 86;
                    break;
                case 114:
                    strings = 70;
                    break;
                case 115:
                    strings = 32;
                    break;
                case 116:
                    strings = 126;
                    break;
                case 117:
                    strings = 103;
                    break;
                case 118:
                    strings = 101;
                    break;
                case 119:
                    strings = 207;
                    break;
                case 120:
                    strings = 60;
                    break;
                case 121:
                    strings = 94;
                    break;
                case 122:
                    strings = 172;
                    break;
                case 123:
                    strings = 66;
                    break;
                case 124:
                    strings = 166;
                    break;
                case 125:
                    strings = 113;
                    break;
                case 126:
                    strings = 56;
                    break;
                case 127:
                    strings = 12;
                    break;
                case 128:
                    strings = 78;
                    break;
                case 129:
                    strings = 29;
                    break;
                case 130:
                    strings = 44;
                    break;
                case 131:
                    strings = 183;
                    break;
                case 132:
                    strings = 154;
                    break;
                case 133:
                    strings = 21;
                    break;
                case 134:
                    strings = 17;
                    break;
                case 135:
                    strings = 111;
                    break;
                case 136:
                    strings = 118;
                    break;
                case 137:
                    strings = 117;
                    break;
                case 138:
                    strings = 36;
                    break;
                case 139:
                    strings = 59;
                    break;
                case 140:
                    strings = 188;
                    break;
                case 141:
                    strings = 132;
                    break;
                case 142:
                    strings = 159;
                    break;
                case 143:
                    strings = 97;
                    break;
                case 144:
                    strings = 174;
                    break;
                case 145:
                    strings = 227;
                    break;
                case 146:
                    strings = 127;
                    break;
                case 147:
                    strings = 233;
                    break;
                case 148:
                    strings = 34;
                    break;
                case 149:
                    strings = 165;
                    break;
                case 150:
                    strings = 198;
                    break;
                case 151:
                    strings = 8;
                    break;
                case 152:
                    strings = 28;
                    break;
                case 153:
                    strings = 197;
                    break;
                case 154:
                    strings = 224;
                    break;
                case 155:
                    strings = 161;
                    break;
                case 156:
                    strings = 254;
                    break;
                case 157:
                    strings = 84;
                    break;
                case 158:
                    strings = 79;
                    break;
                case 159:
                    strings = 193;
                    break;
                case 160:
                    strings = 20;
                    break;
                case 161:
                    strings = 206;
                    break;
                case 162:
                    strings = 203;
                    break;
                case 163:
                    strings = 238;
                    break;
                case 164:
                    strings = 250;
                    break;
                case 165:
                    strings = 82;
                    break;
                case 166:
                    strings = 108;
                    break;
                case 167:
                    strings = 89;
                    break;
                case 168:
                    strings = 216;
                    break;
                case 169:
                    strings = 9;
                    break;
                case 170:
                    strings = 92;
                    break;
                case 171:
                    strings = 88;
                    break;
                case 172:
                    strings = 235;
                    break;
                case 173:
                    strings = 221;
                    break;
                case 174:
                    strings = 195;
                    break;
                case 175:
                    strings = 178;
                    break;
                case 176:
                    strings = 232;
                    break;
                case 177:
                    strings = 76;
                    break;
                case 178:
                    strings = 143;
                    break;
                case 179:
                    strings = 247;
                    break;
                case 180:
                    strings = 123;
                    break;
                case 181:
                    strings = 18;
                    break;
                case 182:
                    strings = 22;
                    break;
                case 183:
                    strings = 67;
                    break;
                case 184:
                    strings = 119;
                    break;
                case 185:
                    strings = 61;
                    break;
                case 186:
                    strings = 211;
                    break;
                case 187:
                    strings = 4;
                    break;
                case 188:
                    strings = 121;
                    break;
                case 189:
                    strings = 189;
                    break;
                case 190:
                    strings = 13;
                    break;
                case 191:
                    strings = 225;
                    break;
                case 192:
                    strings = 163;
                    break;
                case 193:
                    strings = 173;
                    break;
                case 194:
                    strings = 240;
                    break;
                case 195:
                    strings = 40;
                    break;
                case 196:
                    strings = 42;
                    break;
                case 197:
                    strings = 133;
                    break;
                case 198:
                    strings = 85;
                    break;
                case 199:
                    strings = 229;
                    break;
                case 200:
                    strings = 50;
                    break;
                case 201:
                    strings = 25;
                    break;
                case 202:
                    strings = 43;
                    break;
                case 203:
                    strings = 220;
                    break;
                case 204:
                    strings = 177;
                    break;
                case 205:
                    strings = 209;
                    break;
                case 206:
                    strings = 199;
                    break;
                case 207:
                    strings = 51;
                    break;
                case 208:
                    strings = 181;
                    break;
                case 209:
                    strings = 214;
                    break;
                case 210:
                    strings = 48;
                    break;
                case 211:
                    strings = 146;
                    break;
                case 212:
                    strings = 137;
                    break;
                case 213:
                    strings = 41;
                    break;
                case 214:
                    strings = 219;
                    break;
                case 215:
                    strings = 252;
                    break;
                case 216:
                    strings = 184;
                    break;
                case 217:
                    strings = 244;
                    break;
                case 218:
                    strings = 69;
                    break;
                case 219:
                    strings = 248;
                    break;
                case 220:
                    strings = 95;
                    break;
                case 221:
                    strings = 158;
                    break;
                case 222:
                    strings = 120;
                    break;
                case 223:
                    strings = 138;
                    break;
                case 224:
                    strings = 0;
                    break;
                case 225:
                    strings = 37;
                    break;
                case 226:
                    strings = 52;
                    break;
                case 227:
                    strings = 115;
                    break;
                case 228:
                    strings = 210;
                    break;
                case 229:
                    strings = 175;
                    break;
                case 230:
                    strings = 47;
                    break;
                case 231:
                    strings = 77;
                    break;
                case 232:
                    strings = 112;
                    break;
                case 233:
                    strings = 231;
                    break;
                case 234:
                    strings = 148;
                    break;
                case 235:
                    strings = 91;
                    break;
                case 236:
                    strings = 105;
                    break;
                case 237:
                    strings = 222;
                    break;
                case 238:
                    strings = 38;
                    break;
                case 239:
                    strings = 187;
                    break;
                case 240:
                    strings = 223;
                    break;
                case 241:
                    strings = 208;
                    break;
                case 242:
                    strings = 24;
                    break;
                case 243:
                    strings = 63;
                    break;
                case 244:
                    strings = 218;
                    break;
                case 245:
                    strings = 31;
                    break;
                case 246:
                    strings = 191;
                    break;
                case 247:
                    strings = 57;
                    break;
                case 248:
                    strings = 255;
                    break;
                case 249:
                    strings = 140;
                    break;
                case 250:
                    strings = 176;
                    break;
                case 251:
                    strings = 11;
                    break;
                case 252:
                    strings = 243;
                    break;
                case 253:
                    strings = 168;
                    break;
                case 254:
                    strings = 125;
                    break;
                default:
                    strings = 192;
            }
            // Separate rolling keys for even and odd positions, both derived from the seed
            int seed = valueE ^ seedA;
            // The even-position key starts as the seed's low byte minus the table value, wrapped
            // into 0 to 255; for example a low byte of 16 and a table value of 48 give -32, which
            // becomes 224.
            int initializers = (seed & 0xFF) - strings;
            if (initializers < 0) {
                initializers += 256;
            }
            // The odd-position key takes the seed's second byte the same way; masking with 0xFFFF
            // before the shift keeps higher bits out of it.
            int init = ((seed & 0xFFFF) >>> 8) - strings;
            if (init < 0) {
                init += 256;
            }
            // After each step the key for that position class is rotated right by 3 within 8 bits
            // and XORed with the character just decoded; a key of 1, for example, rotates to 32.
            // Each key depends on earlier output, so decoding has to run from first character to
            // last.
            for (int n = 0; n < STRINGS_ITERATION.length; n++) {
                switch (n % 2) {
                    case 0:
                        // Only the low 8 bits of each character change, since both keys stay
                        // within 0 to 255.
                        STRINGS_ITERATION[n] = (char) (STRINGS_ITERATION[n] ^ initializers);
                        initializers = (((initializers >>> 3 | initializers << 5) ^ STRINGS_ITERATION[n]) & 255);
                        break;
                    case 1:
                    default:
                        STRINGS_ITERATION[n] = (char) (STRINGS_ITERATION[n] ^ init);
                        init = (((init >>> 3 | init << 5) ^ STRINGS_ITERATION[n]) & 255);
                        break;
                }
            }
            // Interning means equal decoded strings share one reference with other interned
            // strings.
            EXPRESSION_INITIALIZERS[hash] = new String(STRINGS_ITERATION).intern();
            return EXPRESSION_INITIALIZERS[hash];
        }
        return EXPRESSION_INITIALIZERS[hash];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler accepts checked
        // exceptions here; the cast is erased at runtime, so the original object is thrown
        // unchanged and no return value is ever produced.
        throw (T) thrown;
    }
}
