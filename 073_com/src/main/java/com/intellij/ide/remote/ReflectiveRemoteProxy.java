/*
 * Implements ClientContext by forwarding each call through reflection to a handler picked for the
 * given Session. Most public methods take two steps: they first invoke a resolving method on this
 * object, passing a key changed by XOR, and then invoke the real method on the object that comes
 * back. A few methods read the target from a field instead. Handler choice runs through
 * resolveHandler and lookupHandler, which walk registrations reached from this object's fields and
 * fall back to a default handler. Null results of @NotNull methods go to a static report call, and
 * the strings for those messages come from a static table decoded lazily by decrypt.
 */
package com.intellij.ide.remote;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.consent.model.ConsentHandle;
import com.intellij.ide.client.Channel;
import com.intellij.ide.client.ClientContext;
import com.intellij.ide.client.Session;
import com.intellij.ide.client.SessionBinding;
import com.intellij.ide.connection.FeedbackHandler;
import com.intellij.ide.connection.ItemDescriptor;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Its instance state is the two final fields set in the constructor. The only mutable state is the
 * static cache array, which decrypt fills on demand. Each public method wraps its whole body so
 * that any Throwable, checked or not, leaves through rethrow as the same object.
 */
class ReflectiveRemoteProxy implements ClientContext {
    /**
     * Set from the constructor's messages argument and never read by name in this class. Instance
     * fields are read only through ReflectionBridge.field lookups, so treat this field's name and
     * type as something those lookups may depend on.
     */
    final FeedbackHandler defaultMessages;
    /**
     * Set once by the constructor. Like defaultMessages, it is never read by name here, only
     * through reflective field lookups.
     */
    final RemotePluginService remoteService;

    /**
     * Encoded strings produced by the static initializer, one per slot. decrypt indexes this array
     * and cache with the same slot number.
     */
    private static final String[] encrypted;
    /**
     * Decoded strings, with the same length as encrypted. A null slot means that entry has not
     * been decoded yet.
     */
    private static final String[] cache;

    // Unpacks the string table: length-prefixed chunks of two blobs, each chunk xor-masked
    static {
        // Eleven slots, matching the size of cache. count is the next free slot and goes up by one
        // for each chunk across both blobs.
        String[] decoded = new String[11];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // Length of the first chunk of the first blob. Later chunk lengths are read from the blob
        // itself, one character in front of each chunk.
        int chunkLength = 42;
        // Starts at -1 because the loop increments before it reads. The first chunk therefore
        // begins at index 0 and has no length character in front of it.
        int position = -1;
        // XOR seed for the current blob. It is combined with the rotating per-character mask, and
        // the second blob uses a different seed.
        int seed = 73;
        boolean lastBlob = false;
        // Leaves only through the break below, after the last chunk of the second blob.
        while (true) {
            // Steps past the length character that sits in front of every chunk after the first.
            // For the first chunk it moves -1 to 0.
            position++;
            // Copies the range [position, position + chunkLength). For the first pass this is
            // indices 0 to 41.
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask repeats every seven characters. It restarts at case 0 for each chunk
                // because pos is reset to 0 per chunk.
                switch (pos % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 124;
                        break;
                    case 5:
                        mask = 77;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                // Each character is XORed with seed ^ mask. XOR undoes itself, so applying the
                // same two values again would give back the input.
                chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interning makes equal decoded strings share one instance, which is then stored in
            // the next free slot.
            decoded[count++] = new String(chars).intern();
            // Now points at the length character of the next chunk, if there is one. After a first
            // chunk of 42 this is index 42, and the next pass reads from 43.
            position += chunkLength;
            // While the current blob has more data, the char code at position is the length of the
            // next chunk.
            if (position < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // The second blob is done, so all chunks have been unpacked.
            if (lastBlob) {
                break;
            }
            // Switches to the second blob, with its own first-chunk length and seed. Setting
            // position back to -1 lets its first chunk start at 0, as before.
            blob = "";
            blobLength = blob.length();
            chunkLength = 20;
            position = -1;
            seed = 50;
            lastBlob = true;
        }
        // Assigned only after both blobs are unpacked. cache starts with every slot null.
        encrypted = decoded;
        cache = new String[11];
    }

    /**
     * Stores both collaborators with no null checks.
     */
    ReflectiveRemoteProxy(RemotePluginService remoteService, FeedbackHandler messages) {
        this.remoteService = remoteService;
        this.defaultMessages = messages;
    }

    /**
     * Packs the caller's three key parts into one long and resolves a handler on this object. It
     * then forwards all six arguments to that handler and returns its Channel.
     */
    @Override  // com.intellij.ide.client.ClientContext
    public Channel openChannel(Session session, int keyHigh, boolean searchAll, byte keyMid, int keyLow, boolean option) {
        try {
            // Puts keyHigh into bits 32 to 63, the low 8 bits of keyMid into bits 24 to 31, and
            // the low 24 bits of keyLow into bits 0 to 23. Shifting keyMid left by 56 first drops
            // its sign extension. For example, keyHigh 1, keyMid 2 and keyLow 3 give
            // 0x0000000102000003. The top 8 bits of keyLow are lost.
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            // Key for the resolving call, made by XOR with a constant specific to this method.
            long resolveKey = key ^ 0x610f2ce61008L;
            // XOR with zero leaves the value unchanged, so forwardKey equals key.
            long forwardKey = key ^ 0L;
            // Splits forwardKey back into the three shapes the caller used: the high 32 bits, the
            // byte at bits 24 to 31, and the low 24 bits. With the example above this gives 1, 2
            // and 3 again. A negative keyLow comes back as only its low 24 bits, so -1 becomes
            // 16777215.
            int forwardHigh = (int) (forwardKey >>> 32);
            int forwardMid = (int) (forwardKey << 32 >>> 56);
            int forwardLow = (int) (forwardKey << 40 >>> 40);
            // The resolve arguments are (long, Session, boolean), the same shape as the parameters
            // of lookupHandler. ReflectionBridge.method picks the method itself from an id and the
            // key.
            Object[] resolveArgs = ReflectionBridge.args(resolveKey, session, searchAll);
            Method resolve = ReflectionBridge.method(-2566933129039630992L, key);
            Object target;
            try {
                // Invoked on this object, so the resolver runs as an instance method of this
                // class. Its result becomes the receiver of the second call.
                target = resolve.invoke(this, resolveArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the caller sees the exception the handler
                // threw. The outer catch then rethrows it unchanged.
                throw e.getTargetException();
            }
            // The middle part is cast back to byte. Without the cast it would be boxed as Integer,
            // and Method.invoke does not narrow an Integer to a byte parameter.
            Object[] callArgs = ReflectionBridge.args(session, forwardHigh, searchAll, (byte) forwardMid, forwardLow, option);
            Method call = ReflectionBridge.method(-2585131231369504429L, key);
            try {
                // The cast fails with ClassCastException if the target returns another type. A
                // null result is returned as null.
                return (Channel) call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // rethrow never returns. Writing throw here tells the compiler the method ends, and it
            // lets checked exceptions leave without a throws clause.
            throw rethrow(t);
        }
    }

    /**
     * Uses the same two-step dispatch as openChannel, but the key arrives whole, so nothing is
     * packed or split. The resolver gets the XORed key, while the target gets the key unchanged.
     */
    @Override  // com.intellij.ide.client.ClientContext
    public boolean checkPermission(long key, Session session, boolean searchAll, boolean option) {
        try {
            long resolveKey = key ^ 0x5cd5c1880d2bL;
            long forwardKey = key ^ 0L;
            Object[] resolveArgs = ReflectionBridge.args(resolveKey, session, searchAll);
            Method resolve = ReflectionBridge.method(-4520674829476089773L, key);
            Object target;
            try {
                target = resolve.invoke(this, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(forwardKey, session, searchAll, option);
            Method call = ReflectionBridge.method(-4528558192468766003L, key);
            try {
                // Unboxing the Boolean throws NullPointerException if the target returns null.
                return (Boolean) call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Two-step dispatch that returns no result. The key is the last parameter and stays last when
     * forwarded.
     */
    @Override  // com.intellij.ide.client.ClientContext
    public void reportStatus(Session session, boolean searchAll, boolean option, long key) {
        try {
            long resolveKey = key ^ 0x6ff8cc54f41aL;
            long forwardKey = key ^ 0L;
            Object[] resolveArgs = ReflectionBridge.args(resolveKey, session, searchAll);
            Method resolve = ReflectionBridge.method(4067424587520657762L, key);
            Object target;
            try {
                target = resolve.invoke(this, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(session, searchAll, option, forwardKey);
            Method call = ReflectionBridge.method(4040964551293100675L, key);
            try {
                call.invoke(target, callArgs);
                // Returns right after the call, and any value the target method returns is
                // discarded.
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The resolve step passes only (long, Session), the shape of resolveHandler's parameters.
     * openChannel also passes searchAll to its resolver.
     */
    @Override  // com.intellij.ide.client.ClientContext
    public void closeSession(Session session, int keyHigh, byte keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long resolveKey = key ^ 0x6c365b82a574L;
            long forwardKey = key ^ 0L;
            int forwardHigh = (int) (forwardKey >>> 32);
            int forwardMid = (int) (forwardKey << 32 >>> 56);
            int forwardLow = (int) (forwardKey << 40 >>> 40);
            Object[] resolveArgs = ReflectionBridge.args(resolveKey, session);
            Method resolve = ReflectionBridge.method(5233371182413580964L, key);
            Object target;
            try {
                target = resolve.invoke(this, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Forwards the arguments in the order they were received, with the key split again
            // into int, byte and int.
            Object[] callArgs = ReflectionBridge.args(session, forwardHigh, (byte) forwardMid, forwardLow);
            Method call = ReflectionBridge.method(5251026313929444763L, key);
            try {
                call.invoke(target, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Same flow as closeSession. The asset argument is passed on unchanged as the last argument of
     * the target call; it is not thrown here.
     */
    @Override  // com.intellij.ide.client.ClientContext
    public void writeAsset(int keyHigh, Session session, byte keyMid, int keyLow, AssetWriteException asset) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long resolveKey = key ^ 0x22e079e6d8eaL;
            long forwardKey = key ^ 0L;
            int forwardHigh = (int) (forwardKey >>> 32);
            int forwardMid = (int) (forwardKey << 32 >>> 56);
            int forwardLow = (int) (forwardKey << 40 >>> 40);
            Object[] resolveArgs = ReflectionBridge.args(resolveKey, session);
            Method resolve = ReflectionBridge.method(3836756316720953146L, key);
            Object target;
            try {
                target = resolve.invoke(this, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(forwardHigh, session, (byte) forwardMid, forwardLow, asset);
            Method call = ReflectionBridge.method(3821287842845052019L, key);
            try {
                call.invoke(target, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Resolves with (long, Session) and returns the target's raw List as it is, so a null list
     * comes back as null. checkHandle is forwarded between session and key, in the order received.
     */
    @Override  // com.intellij.ide.client.ClientContext
    public List collectItems(Session session, ConsentHandle checkHandle, long key) {
        try {
            long resolveKey = key ^ 0x53c1a2352c57L;
            long forwardKey = key ^ 0L;
            Object[] resolveArgs = ReflectionBridge.args(resolveKey, session);
            Method resolve = ReflectionBridge.method(-4502591739874212985L, key);
            Object target;
            try {
                target = resolve.invoke(this, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(session, checkHandle, forwardKey);
            Method call = ReflectionBridge.method(-4485136127819645268L, key);
            try {
                return (List) call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The resolver gets only the XORed key and the session. option goes only to the target,
     * together with the key split back into three parts.
     */
    @Override  // com.intellij.ide.client.ClientContext
    public String getSupportUrl(Session session, boolean option, int keyHigh, byte keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long resolveKey = key ^ 0x7c5b622b90a3L;
            long forwardKey = key ^ 0L;
            int forwardHigh = (int) (forwardKey >>> 32);
            int forwardMid = (int) (forwardKey << 32 >>> 56);
            int forwardLow = (int) (forwardKey << 40 >>> 40);
            Object[] resolveArgs = ReflectionBridge.args(resolveKey, session);
            Method resolve = ReflectionBridge.method(9040900599724261235L, key);
            Object target;
            try {
                target = resolve.invoke(this, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(session, option, forwardHigh, (byte) forwardMid, forwardLow);
            Method call = ReflectionBridge.method(9009783575555763421L, key);
            try {
                return (String) call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * searchAll goes to both calls: once to the resolver and once, in its original position, to
     * the target.
     */
    @Override  // com.intellij.ide.client.ClientContext
    public String getDescription(Session session, int keyHigh, boolean searchAll, byte keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long resolveKey = key ^ 0x797c4364b318L;
            long forwardKey = key ^ 0L;
            int forwardHigh = (int) (forwardKey >>> 32);
            int forwardMid = (int) (forwardKey << 32 >>> 56);
            int forwardLow = (int) (forwardKey << 40 >>> 40);
            Object[] resolveArgs = ReflectionBridge.args(resolveKey, session, searchAll);
            Method resolve = ReflectionBridge.method(9182966737802071648L, key);
            Object target;
            try {
                target = resolve.invoke(this, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(session, forwardHigh, searchAll, (byte) forwardMid, forwardLow);
            Method call = ReflectionBridge.method(9158053783519276745L, key);
            try {
                return (String) call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The key is passed whole and kept in the middle position to match the target's parameter
     * order.
     */
    @Override  // com.intellij.ide.client.ClientContext
    public String getFeedbackTitle(Session session, long key, boolean searchAll) {
        try {
            long resolveKey = key ^ 0x2ebf62fc75cL;
            long forwardKey = key ^ 0L;
            Object[] resolveArgs = ReflectionBridge.args(resolveKey, session, searchAll);
            Method resolve = ReflectionBridge.method(807279095932058148L, key);
            Object target;
            try {
                target = resolve.invoke(this, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(session, forwardKey, searchAll);
            Method call = ReflectionBridge.method(807436298390153509L, key);
            try {
                return (String) call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Skips the resolve step. The target is read from a field of this object, so the handler does
     * not depend on session; session is only forwarded.
     */
    @Override  // com.intellij.ide.client.ClientContext
    public String getCancelText(Session session, long key, boolean option) {
        try {
            long forwardKey = key ^ 0L;
            // Field.get on this object, with the field chosen by id and key. If the value is null,
            // invoking an instance method on it throws NullPointerException, which is then
            // rethrown.
            Object target = ReflectionBridge.field(-8618229648673523646L, key).get(this);
            Object[] callArgs = ReflectionBridge.args(session, forwardKey, option);
            Method call = ReflectionBridge.method(-8618112884084455289L, key);
            try {
                return (String) call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Same field-based flow as getCancelText, with option placed before the key as in this
     * method's own parameters.
     */
    @Override  // com.intellij.ide.client.ClientContext
    public String getOkText(Session session, boolean option, long key) {
        try {
            long forwardKey = key ^ 0L;
            Object target = ReflectionBridge.field(2332760137718993016L, key).get(this);
            Object[] callArgs = ReflectionBridge.args(session, option, forwardKey);
            Method call = ReflectionBridge.method(2331967921615463163L, key);
            try {
                return (String) call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The target comes from a field and receives just the key, the only argument this method has.
     */
    @Override  // com.intellij.ide.client.ClientContext
    public ItemDescriptor getItem(long key) {
        try {
            long forwardKey = key ^ 0L;
            Object target = ReflectionBridge.field(-8362718939233174570L, key).get(this);
            Object[] callArgs = ReflectionBridge.args(forwardKey);
            Method call = ReflectionBridge.method(-8362414928578482191L, key);
            try {
                return (ItemDescriptor) call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Uses the usual resolve-and-call path and then checks the result, because the method is
     * declared to return a non-null String.
     */
    @Override  // com.intellij.ide.client.ClientContext
    @NotNull
    public String getDocumentationUrl(@Nullable long key, @Nullable Session session) {
        try {
            long resolveKey = key ^ 0x44ffb541454fL;
            long forwardKey = key ^ 0L;
            try {
                Object[] resolveArgs = ReflectionBridge.args(resolveKey, session);
                Method resolve = ReflectionBridge.method(-6297294977717966177L, key);
                Object target;
                try {
                    target = resolve.invoke(this, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] callArgs = ReflectionBridge.args(forwardKey, session);
                Method call = ReflectionBridge.method(-6298238229831910104L, key);
                String acc;
                try {
                    acc = (String) call.invoke(target, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A null result is reported only when key is non-negative. With a negative key the
                // null is returned to the caller.
                if (key >= 0L && acc == null) {
                    // Kind 0 marks this method's null result. getHelpText uses kind 1, getHintText
                    // 2, getTitleFor 3 and 4, and getHeaderText 5.
                    Object[] reportArgs = ReflectionBridge.args(0);
                    Method report = ReflectionBridge.method(-6298197530410471180L, key);
                    try {
                        // Static call with a null receiver and a single int, the same shape as
                        // throwFormatted, which throws instead of returning.
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return acc;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Same flow as getDocumentationUrl, with its own XOR constant and method ids. A null result is
     * reported with kind 1.
     */
    @Override  // com.intellij.ide.client.ClientContext
    @NotNull
    public String getHelpText(@Nullable long key, @Nullable Session session) {
        try {
            long resolveKey = key ^ 0x45b2402aa892L;
            long forwardKey = key ^ 0L;
            try {
                Object[] resolveArgs = ReflectionBridge.args(resolveKey, session);
                Method resolve = ReflectionBridge.method(4991821105408706370L, key);
                Object target;
                try {
                    target = resolve.invoke(this, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] callArgs = ReflectionBridge.args(forwardKey, session);
                Method call = ReflectionBridge.method(4991562958201502688L, key);
                String acc;
                try {
                    acc = (String) call.invoke(target, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && acc == null) {
                    Object[] reportArgs = ReflectionBridge.args(1);
                    Method report = ReflectionBridge.method(4991483700791205161L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return acc;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Same flow as getDocumentationUrl, with its own XOR constant and method ids. A null result is
     * reported with kind 2.
     */
    @Override  // com.intellij.ide.client.ClientContext
    @NotNull
    public String getHintText(@Nullable long key, @Nullable Session session) {
        try {
            long resolveKey = key ^ 0x484573445782L;
            long forwardKey = key ^ 0L;
            try {
                Object[] resolveArgs = ReflectionBridge.args(resolveKey, session);
                Method resolve = ReflectionBridge.method(-5019667299255060398L, key);
                Object target;
                try {
                    target = resolve.invoke(this, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] callArgs = ReflectionBridge.args(forwardKey, session);
                Method call = ReflectionBridge.method(-5019868826293739932L, key);
                String acc;
                try {
                    acc = (String) call.invoke(target, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && acc == null) {
                    Object[] reportArgs = ReflectionBridge.args(2);
                    Method report = ReflectionBridge.method(-5020033582196776391L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return acc;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads HandlerRegistration.controlFlags() before doing anything else. If that is null, it
     * checks text, resolves a handler and replaces text with the handler's result. If it is not
     * null, it returns the input text without calling any handler.
     */
    @Override  // com.intellij.ide.client.ClientContext
    @NotNull
    public String getTitleFor(@Nullable Session session, @NotNull String text, long key) {
        try {
            long resolveKey = key ^ 0x546a5421f67aL;
            long forwardKey = key ^ 0L;
            int[] flags = HandlerRegistration.controlFlags();
            String acc = text;
            // Only this null-flags path resolves a handler. With non-null flags, acc keeps the
            // input text.
            if (flags == null) {
                // A null text is reported as kind 3, which throwFormatted turns into
                // IllegalArgumentException because it concerns an argument rather than a result.
                if (acc == null) {
                    Object[] reportArgs = ReflectionBridge.args(3);
                    Method report = ReflectionBridge.method(1994353713401332673L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] resolveArgs = ReflectionBridge.args(resolveKey, session);
                Method resolve = ReflectionBridge.method(1994693317176351146L, key);
                Object target;
                try {
                    target = resolve.invoke(this, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] callArgs = ReflectionBridge.args(session, text, forwardKey);
                Method call = ReflectionBridge.method(1993998596621541760L, key);
                try {
                    acc = (String) call.invoke(target, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // This inner try covers only the final check, so an IllegalStateException from the
            // report passes through unchanged.
            try {
                // Uses key > 0, stricter than the key >= 0 used by the other methods, so a key of
                // 0 skips the report. Kind 4 marks a null final result.
                if (key > 0L && acc == null) {
                    Object[] reportArgs = ReflectionBridge.args(4);
                    Method report = ReflectionBridge.method(1994353713401332673L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return acc;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads its target from a field, as getCancelText does, but also checks the result against its
     * non-null contract.
     */
    @Override  // com.intellij.ide.client.ClientContext
    @NotNull
    public String getHeaderText(int keyHigh, byte keyMid, int keyLow, String text) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long forwardKey = key ^ 0L;
            int forwardHigh = (int) (forwardKey >>> 32);
            int forwardMid = (int) (forwardKey << 32 >>> 56);
            int forwardLow = (int) (forwardKey << 40 >>> 40);
            try {
                Object target = ReflectionBridge.field(-1017839710261001736L, key).get(this);
                Object[] callArgs = ReflectionBridge.args(forwardHigh, (byte) forwardMid, forwardLow, text);
                Method call = ReflectionBridge.method(-1019204367343665648L, key);
                String acc;
                try {
                    acc = (String) call.invoke(target, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Tests keyLow, the caller's raw int, not the packed key. A keyLow of -1 therefore
                // skips the report even though its low 24 bits are all set.
                if (keyLow >= 0 && acc == null) {
                    Object[] reportArgs = ReflectionBridge.args(5);
                    Method report = ReflectionBridge.method(-1018581318322722383L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return acc;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Finds the handler for a session in up to two lookups. The first uses searchAll false; if
     * that gives back the fallback object, a second lookup uses searchAll true.
     */
    private ClientContext resolveHandler(long key, Session session) {
        try {
            // Both lookups use the same lookupKey, so the only difference between them is the
            // boolean.
            long lookupKey = key ^ 0x34647bca21bcL;
            // With non-null flags and a non-negative key, the first lookup's result is returned as
            // it is.
            int[] flags = HandlerRegistration.controlFlags();
            Object[] lookupArgs = ReflectionBridge.args(lookupKey, session, false);
            Method lookup = ReflectionBridge.method(-1309352871941825340L, key);
            ClientContext handler;
            try {
                handler = (ClientContext) lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // fallback starts as the flags array. It is replaced by a field value of this object
            // only when key is non-negative and flags are null.
            Object fallback = flags;
            if (key >= 0L) {
                if (fallback != null) {
                    return handler;
                }
                fallback = ReflectionBridge.field(-1308955581214073358L, key).get(this);
            }
            // Compares references. Any handler other than that exact fallback object counts as
            // found, even if it is equal to it.
            if (handler != (FeedbackHandler) fallback) {
                return handler;
            }
            // The direct lookup only gave the default handler; search every binding instead
            Object[] retryArgs = ReflectionBridge.args(lookupKey, session, true);
            // Uses the same method id as the first lookup; only searchAll changes, to true.
            Method retry = ReflectionBridge.method(-1309352871941825340L, key);
            try {
                return (ClientContext) retry.invoke(this, retryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Walks the registrations reached from this object's fields and returns the handler of the
     * first whose session equals the given one. If none matches, it returns a handler held in a
     * field. With searchAll true it scans each registration's bindings; with false it checks one
     * entry per registration.
     */
    private ClientContext lookupHandler(long key, Session session, boolean searchAll) {
        try {
            // Keys derived for the reflective calls below. The session and handler keys are split
            // into int, byte and int because those targets take three such parameters.
            long bindingsKey = key ^ 0x6a8a8da654f6L;
            long sessionKey = key ^ 0x36cbd420ae8fL;
            int sessionHigh = (int) (sessionKey >>> 32);
            int sessionMid = (int) (sessionKey << 32 >>> 56);
            int sessionLow = (int) (sessionKey << 40 >>> 40);
            long handlerKey = key ^ 0x35b93da07e42L;
            int handlerHigh = (int) (handlerKey >>> 32);
            int handlerMid = (int) (handlerKey << 32 >>> 56);
            int handlerLow = (int) (handlerKey << 40 >>> 40);
            long entryKey = key ^ 0x284ff9ea06e0L;
            int[] flags = HandlerRegistration.controlFlags();
            // A null session returns the handler held in a field straight away, without reading
            // any registration.
            if (session == null) {
                return (FeedbackHandler) ReflectionBridge.field(-3717277624818303922L, key).get(this);
            }
            // Two field reads in a row: one on this object, then one on the object it holds. The
            // methods called next run on that second object.
            Object registry = ReflectionBridge.field(-3717598417318156603L, key).get(this);
            Object source = ReflectionBridge.field(-3722980747847772486L, key).get(registry);
            Object[] valuesArgs = ReflectionBridge.noArgs();
            Method valuesMethod = ReflectionBridge.method(-3722851779028118900L, key);
            Object registrations;
            try {
                // Its result is the collection whose iterator is taken next. hasNext and next are
                // also called reflectively, on each pass.
                registrations = valuesMethod.invoke(source, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.method(-3686736169586616753L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(registrations, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Outer loop with one pass per registration. The labels let the inner loops jump
            // straight to the next registration or back to the match step.
            nextRegistration:
            while (true) {
                Object[] hasNextArgs = ReflectionBridge.noArgs();
                Method hasNextMethod = ReflectionBridge.method(-3684853683774842266L, key);
                boolean hasMore;
                try {
                    hasMore = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object current = null;
                boolean exhausted;
                // When no registration is left, exhausted becomes true and the inspect loop
                // switches to the handler held in a field.
                if (hasMore) {
                    Object[] nextArgs = ReflectionBridge.noArgs();
                    Method nextMethod = ReflectionBridge.method(-3684891834995610708L, key);
                    try {
                        current = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    exhausted = false;
                } else {
                    exhausted = true;
                }
                inspect:
                while (true) {
                    if (exhausted) {
                        // No registration is bound to the session: fall back to the default handler
                        current = (FeedbackHandler) ReflectionBridge.field(-3717277624818303922L, key).get(this);
                        // For a non-negative key that field's handler is the answer. Otherwise the
                        // loop goes round inspect again with that handler as current.
                        if (key >= 0L) {
                            return (ClientContext) current;
                        }
                        exhausted = false;
                        continue;
                    }
                    HandlerRegistration registration = (HandlerRegistration) current;
                    // matched starts out as searchAll. True selects the scan over all bindings;
                    // false selects the single-entry check further down.
                    boolean matched = searchAll;
                    matchEntry:
                    while (true) {
                        // Sessions are compared only when key is non-negative and flags are null.
                        // Other cases skip ahead to the direct matched test after this block.
                        if (key >= 0L && flags == null) {
                            if (matched) {
                                Object[] bindingsArgs = ReflectionBridge.args(bindingsKey);
                                Method bindingsMethod = ReflectionBridge.method(-3744736810379352078L, key);
                                Iterable bindings;
                                try {
                                    bindings = (Iterable) bindingsMethod.invoke(registration, bindingsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Calls plain iterator() on the Iterable, but hasNext and next on
                                // it still go through reflection, with the same ids as for the
                                // outer iterator.
                                Iterator bindingIterator = bindings.iterator();
                                while (true) {
                                    Object[] bindingHasNextArgs = ReflectionBridge.noArgs();
                                    Method bindingHasNext = ReflectionBridge.method(-3684853683774842266L, key);
                                    boolean hasBinding;
                                    try {
                                        hasBinding = (Boolean) bindingHasNext.invoke(bindingIterator, bindingHasNextArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!hasBinding) {
                                        // No binding matched, so the search moves on to the next
                                        // registration without checking its single entry.
                                        continue nextRegistration;
                                    }
                                    Object[] bindingNextArgs = ReflectionBridge.noArgs();
                                    Method bindingNext = ReflectionBridge.method(-3684891834995610708L, key);
                                    Object next;
                                    try {
                                        next = bindingNext.invoke(bindingIterator, bindingNextArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    SessionBinding binding = (SessionBinding) next;
                                    Object[] sessionArgs = ReflectionBridge.args(sessionHigh, (byte) sessionMid, sessionLow);
                                    Method sessionMethod = ReflectionBridge.method(-3678342544852040946L, key);
                                    Session bound;
                                    try {
                                        bound = (Session) sessionMethod.invoke(binding, sessionArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // Matching uses the given session's equals, not identity, and
                                    // bound comes from the binding through a reflective call.
                                    matched = session.equals(bound);
                                    // With a key of 0 or below, the loop goes back to matchEntry
                                    // instead of returning here. For a negative key that leads to
                                    // the matched test after the block.
                                    if (key <= 0L) {
                                        continue matchEntry;
                                    }
                                    if (matched) {
                                        // The handler is taken from the registration, not from the
                                        // binding, so all bindings of one registration lead to the
                                        // same handler.
                                        Object[] handlerArgs = ReflectionBridge.args(handlerHigh, (byte) handlerMid, handlerLow);
                                        Method handlerMethod = ReflectionBridge.method(-3743245519441647549L, key);
                                        try {
                                            return (ClientContext) handlerMethod.invoke(registration, handlerArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                }
                            }
                            // Single-entry path, used when matched is false on entry. One entry
                            // object per registration supplies the session to compare.
                            Object[] entryArgs = ReflectionBridge.args(entryKey);
                            Method entryMethod = ReflectionBridge.method(-3744385759189778274L, key);
                            Object entry;
                            try {
                                entry = entryMethod.invoke(registration, entryArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] sessionArgs = ReflectionBridge.args(sessionHigh, (byte) sessionMid, sessionLow);
                            Method sessionMethod = ReflectionBridge.method(-3678342544852040946L, key);
                            Session bound;
                            try {
                                bound = (Session) sessionMethod.invoke(entry, sessionArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            matched = session.equals(bound);
                            if (matched) {
                                Object[] handlerArgs = ReflectionBridge.args(handlerHigh, (byte) handlerMid, handlerLow);
                                Method handlerMethod = ReflectionBridge.method(-3743245519441647549L, key);
                                try {
                                    return (ClientContext) handlerMethod.invoke(registration, handlerArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            continue nextRegistration;
                        }
                        // Reached when key is negative or flags are non-null. At that point
                        // matched holds either searchAll or the last session comparison, and if
                        // true the registration's handler is returned.
                        if (matched) {
                            Object[] handlerArgs = ReflectionBridge.args(handlerHigh, (byte) handlerMid, handlerLow);
                            Method handlerMethod = ReflectionBridge.method(-3743245519441647549L, key);
                            try {
                                return (ClientContext) handlerMethod.invoke(registration, handlerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Non-null flags end the search with the handler held in a field.
                        // Otherwise the next registration is tried.
                        if (flags != null) {
                            exhausted = true;
                            continue inspect;
                        }
                        continue nextRegistration;
                    }
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Reports a violated @NotNull contract: a null argument (kind 3) or a null result
    private static void throwFormatted(int kind) {
        long seed = 83022779609779L;
        // Non-null flags change the array length and let the switch fall through. The comments
        // below follow the path where flags are null.
        int[] flags = HandlerRegistration.controlFlags();
        String format;
        // Kind 3, the argument case, uses a different format string from the result kinds.
        if (kind == 3) {
            // The constant expressions choose a slot in the string table. (int) seed keeps the low
            // 32 bits of the long and is the offset that decrypt mixes into both the slot and the
            // key.
            format = decrypt(-1061798070 - -16942, 1061798070 - (char) -29563, (int) seed);
        } else {
            format = decrypt(-1061798070 - -16943, 1061798070 - 30546, (int) seed);
        }
        int length;
        if (flags != null) {
            length = kind;
        } else if (kind == 3) {
            // With null flags there are three format arguments for the argument case and two for a
            // null result.
            length = 3;
        } else {
            length = 2;
        }
        Object[] formatArgs = new Object[length];
        if (flags == null) {
            if (kind == 3) {
                formatArgs[0] = decrypt(-1061798070 - -16944, 1061798070 - (char) -32761, (int) seed);
            } else {
                formatArgs[0] = decrypt(-1061798070 - -16945, -1061798070 - -(char) -18404, (int) seed);
            }
        }
        // Each kind writes its own second argument and, with null flags, stops at its break. Kind
        // 0 has no case of its own and lands in default.
        switch (kind) {
            default:
                formatArgs[1] = decrypt(-1061798070 - -16947, -1061798070 - -26156, (int) seed);
                if (flags == null) {
                    break;
                }
            case 1:
                formatArgs[1] = decrypt(-1061798070 - -16946, -1061798070 - -25624, (int) seed);
                if (flags == null) {
                    break;
                }
            case 2:
                formatArgs[1] = decrypt(-1061798070 - -16949, 1061798070 - 21003, (int) seed);
                if (flags == null) {
                    break;
                }
            case 3:
                formatArgs[1] = decrypt(-1061798070 - -16948, 1061798070 - 28692, (int) seed);
                if (flags == null) {
                    break;
                }
            case 4:
                formatArgs[1] = decrypt(-1061798070 - -16935, 1061798070 - 24198, (int) seed);
                if (flags == null) {
                    break;
                }
            case 5:
                formatArgs[1] = decrypt(-1061798070 - -16934, -1061798070 - -(char) -17170, (int) seed);
                break;
        }
        // Only the argument case has a third format argument.
        if (kind == 3 || flags != null) {
            formatArgs[2] = decrypt(-1061798070 - -16937, 1061798070 - 20155, (int) seed);
        }
        // String.format throws MissingFormatArgumentException if the format needs more arguments
        // than supplied. Extra arguments are ignored.
        String message = String.format(format, formatArgs);
        RuntimeException error;
        // Kind 3 reports a bad argument; every other kind reports a bad state. The callers catch
        // IllegalStateException only to throw it again unchanged.
        if (kind == 3) {
            error = new IllegalArgumentException(message);
        } else {
            error = new IllegalStateException(message);
        }
        throw error;
    }

    /**
     * Returns its argument unchanged. Callers throw the result, so the exception keeps its
     * original stack trace.
     */
    private static IllegalStateException passThrough(IllegalStateException e) {
        return e;
    }

    /**
     * Decodes one table entry the first time it is asked for and then serves it from cache. The
     * slot comes from index and offset. The two XOR keys come from key and offset, adjusted by a
     * value looked up from the entry's first char.
     */
    private static String decrypt(int index, int key, int offset) {
        // Masking with 0xFFFF keeps the slot non-negative. It must still be below 11, the table
        // length, or the array access throws.
        int slot = (index ^ offset ^ 0xFFFFF3CA) & 0xFFFF;
        if (cache[slot] == null) {
            char[] chars = encrypted[slot].toCharArray();
            int first = chars[0];
            // The selector is the low 8 bits of the first char, which is still encoded at this
            // point. Value 255 has no case and keeps the starting value of 231.
            int selector = first & 0xFF;
            int shift = 231;
            switch (selector) {
                case   0:  shift = 149; break;
                case   1:  shift = 239; break;
                case   2:  shift = 76; break;
                case   3:  shift = 234; break;
                case   4:  shift = 123; break;
                case   5:  shift = 253; break;
                case   6:  shift = 29; break;
                case   7:  shift = 214; break;
                case   8:  shift = 181; break;
                case   9:  shift = 195; break;
                case   10:  shift = 81; break;
                case   11:  shift = 184; break;
                case   12:  shift = 199; break;
                case   13:  shift = 213; break;
                case   14:  shift = 198; break;
                case   15:  shift = 110; break;
                case   16:  shift = 203; break;
                case   17:  shift = 113; break;
                case   18:  shift = 140; break;
                case   19:  shift = 235; break;
                case  20:  shift = 147; break;
                case  21:  shift = 117; break;
                case  22:  shift = 233; break;
                case  23:  shift = 158; break;
                case  24:  shift = 52; break;
                case  25:  shift = 144; break;
                case  26:  shift = 98; break;
                case  27:  shift = 56; break;
                case  28:  shift = 9; break;
                case  29:  shift = 154; break;
                case  30:  shift = 18; break;
                case  31:  shift = 90; break;
                case  32:  shift = 163; break;
                case  33:  shift = 201; break;
                case  34:  shift = 143; break;
                case  35:  shift = 246; break;
                case  36:  shift = 46; break;
                case  37:  shift = 238; break;
                case  38:  shift = 211; break;
                case  39:  shift = 26; break;
                case  40:  shift = 105; break;
                case  41:  shift = 243; break;
                case  42:  shift = 166; break;
                case  43:  shift = 173; break;
                case  44:  shift = 71; break;
                case  45:  shift = 70; break;
                case  46:  shift = 43; break;
                case  47:  shift = 10; break;
                case  48:  shift = 230; break;
                case  49:  shift = 193; break;
                case  50:  shift = 75; break;
                case  51:  shift = 50; break;
                case  52:  shift = 34; break;
                case  53:  shift = 112; break;
                case  54:  shift = 42; break;
                case  55:  shift = 119; break;
                case  56:  shift = 207; break;
                case  57:  shift = 109; break;
                case  58:  shift = 101; break;
                case  59:  shift = 38; break;
                case  60:  shift = 78; break;
                case  61:  shift = 130; break;
                case  62:  shift = 55; break;
                case  63:  shift = 216; break;
                case  64:  shift = 57; break;
                case  65:  shift = 11; break;
                case  66:  shift = 27; break;
                case  67:  shift = 36; break;
                case  68:  shift = 215; break;
                case  69:  shift = 22; break;
                case  70:  shift = 31; break;
                case  71:  shift = 251; break;
                case  72:  shift = 132; break;
                case  73:  shift = 54; break;
                case  74:  shift = 59; break;
                case  75:  shift = 226; break;
                case  76:  shift = 0; break;
                case  77:  shift = 202; break;
                case  78:  shift = 8; break;
                case  79:  shift = 87; break;
                case  80:  shift = 152; break;
                case  81:  shift = 227; break;
                case  82:  shift = 124; break;
                case  83:  shift = 77; break;
                case  84:  shift = 80; break;
                case  85:  shift = 30; break;
                case  86:  shift = 247; break;
                case  87:  shift = 197; break;
                case  88:  shift = 92; break;
                case  89:  shift = 25; break;
                case  90:  shift = 183; break;
                case  91:  shift = 223; break;
                case  92:  shift = 196; break;
                case  93:  shift = 139; break;
                case  94:  shift = 48; break;
                case  95:  shift = 176; break;
                case  96:  shift = 159; break;
                case  97:  shift = 114; break;
                case  98:  shift = 68; break;
                case  99:  shift = 150; break;
                case  100:  shift = 99; break;
                case  101:  shift = 21; break;
                case  102:  shift = 208; break;
                case  103:  shift = 220; break;
                case  104:  shift = 83; break;
                case  105:  shift = 28; break;
                case  106:  shift = 2; break;
                case  107:  shift = 224; break;
                case  108:  shift = 63; break;
                case  109:  shift = 32; break;
                case  110:  shift = 221; break;
                case  111:  shift = 17; break;
                case  112:  shift = 33; break;
                case  113:  shift = 96; break;
                case  114:  shift = 236; break;
                case  115:  shift = 84; break;
                case  116:  shift = 53; break;
                case  117:  shift = 190; break;
                case  118:  shift = 161; break;
                case  119:  shift = 115; break;
                case  120:  shift = 182; break;
                case  121:  shift = 95; break;
                case  122:  shift = 148; break;
                case  123:  shift = 186; break;
                case  124:  shift = 116; break;
                case  125:  shift = 151; break;
                case  126:  shift = 89; break;
                case  127:  shift = 97; break;
                case  128:  shift = 222; break;
                case  129:  shift = 39; break;
                case  130:  shift = 170; break;
                case  131:  shift = 47; break;
                case  132:  shift = 137; break;
                case  133:  shift = 20; break;
                case  134:  shift = 174; break;
                case  135:  shift = 241; break;
                case  136:  shift = 189; break;
                case  137:  shift = 188; break;
                case  138:  shift = 41; break;
                case  139:  shift = 245; break;
                case  140:  shift = 45; break;
                case  141:  shift = 209; break;
                case  142:  shift = 108; break;
                case  143:  shift = 232; break;
                case  144:  shift = 169; break;
                case  145:  shift = 237; break;
                case  146:  shift = 107; break;
                case  147:  shift = 133; break;
                case  148:  shift = 164; break;
                case  149:  shift = 249; break;
                case  150:  shift = 23; break;
                case  151:  shift = 65; break;
                case  152:  shift = 180; break;
                case  153:  shift = 74; break;
                case  154:  shift = 19; break;
                case  155:  shift = 242; break;
                case  156:  shift = 44; break;
                case  157:  shift = 49; break;
                case  158:  shift = 192; break;
                case  159:  shift = 126; break;
                case  160:  shift = 136; break;
                case  161:  shift = 171; break;
                case  162:  shift = 120; break;
                case  163:  shift = 156; break;
                case  164:  shift = 118; break;
                case  165:  shift = 138; break;
                case  166:  shift = 37; break;
                case  167:  shift = 210; break;
                case  168:  shift = 104; break;
                case  169:  shift = 13; break;
                case  170:  shift = 72; break;
                case  171:  shift = 73; break;
                case  172:  shift = 167; break;
                case  173:  shift = 134; break;
                case  174:  shift = 168; break;
                case  175:  shift = 229; break;
                case  176:  shift = 6; break;
                case  177:  shift = 178; break;
                case  178:  shift = 129; break;
                case  179:  shift = 93; break;
                case  180:  shift = 240; break;
                case  181:  shift = 103; break;
                case  182:  shift = 218; break;
                case  183:  shift = 177; break;
                case  184:  shift = 15; break;
                case  185:  shift = 160; break;
                case  186:  shift = 67; break;
                case  187:  shift = 172; break;
                case  188:  shift = 88; break;
                case  189:  shift = 86; break;
                case  190:  shift = 24; break;
                case  191:  shift = 82; break;
                case  192:  shift = 79; break;
                case  193:  shift = 250; break;
                case  194:  shift = 64; break;
                case  195:  shift = 142; break;
                case  196:  shift = 145; break;
                case  197:  shift = 60; break;
                case  198:  shift = 61; break;
                case  199:  shift = 206; break;
                case  200:  shift = 1; break;
                case  201:  shift = 3; break;
                case  202:  shift = 102; break;
                case  203:  shift = 254; break;
                case  204:  shift = 228; break;
                case  205:  shift = 58; break;
                case  206:  shift = 205; break;
                case  207:  shift = 204; break;
                case  208:  shift = 212; break;
                case  209:  shift = 40; break;
                case  210:  shift = 14; break;
                case  211:  shift = 12; break;
                case  212:  shift = 200; break;
                case  213:  shift = 122; break;
                case  214:  shift = 62; break;
                case  215:  shift = 7; break;
                case  216:  shift = 128; break;
                case  217:  shift = 85; break;
                case  218:  shift = 66; break;
                case  219:  shift = 194; break;
                case  220:  shift = 4; break;
                case  221:  shift = 179; break;
                case  222:  shift = 153; break;
                case  223:  shift = 187; break;
                case  224:  shift = 135; break;
                case  225:  shift = 5; break;
                case  226:  shift = 94; break;
                case  227:  shift = 185; break;
                case  228:  shift = 155; break;
                case  229:  shift = 69; break;
                case  230:  shift = 125; break;
                case  231:  shift = 106; break;
                case  232:  shift = 217; break;
                case  233:  shift = 162; break;
                case  234:  shift = 248; break;
                case  235:  shift = 225; break;
                case  236:  shift = 91; break;
                case  237:  shift = 121; break;
                case  238:  shift = 141; break;
                case  239:  shift = 252; break;
                case  240:  shift = 100; break;
                case  241:  shift = 146; break;
                case  242:  shift = 35; break;
                case  243:  shift = 157; break;
                case  244:  shift = 255; break;
                case  245:  shift = 165; break;
                case  246:  shift = 111; break;
                case  247:  shift = 16; break;
                case  248:  shift = 219; break;
                case  249:  shift = 175; break;
                case  250:  shift = 131; break;
                case  251:  shift = 191; break;
                case  252:  shift = 244; break;
                case  253:  shift = 127; break;
                case  254:  shift = 51; break;
            }
            int base = shift;
            int evenKey = 255;
            // evenKey is the low byte of key ^ offset minus base, wrapped into 0 to 255. For
            // example, a low byte of 10 and a base of 231 give 10 - 231 + 256 = 35.
            evenKey &= key ^ offset;
            evenKey -= base;
            if (evenKey < 0) evenKey += 256;
            // oddKey does the same with the second byte of key ^ offset. For example, 0x1234 gives
            // 0x12, or 18, before base is subtracted.
            int oddKey = 0x0000FFFF & (key ^ offset);
            oddKey >>>= 8;
            oddKey -= base;
            if (oddKey < 0) oddKey += 256;
            int pos = 0;
            int count = chars.length;
            while (pos < count) {
                // Even positions use evenKey and odd positions use oddKey, so two separate key
                // streams alternate along the string.
                int parity = pos % 2;
                char ch = chars[pos];
                if (parity == 0) {
                    chars[pos] = (char) (ch ^ evenKey);
                    // After each char, the key is rotated right by 3 within 8 bits and XORed with
                    // the decoded char; 1 rotates to 32, for example. Each decoded char therefore
                    // depends on all earlier chars of the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 255;
                } else {
                    chars[pos] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 255;
                }
                pos++;
            }
            // Interned so that repeated calls, and equal strings elsewhere, share one instance.
            cache[slot] = (new String(chars).intern());
        }
        return cache[slot];
    }

    /**
     * Throws its argument as it is. The unchecked cast to T is erased at run time, and with T
     * inferred as RuntimeException the compiler accepts a checked exception with no throws clause.
     * The RuntimeException return type is never produced; it lets callers write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
