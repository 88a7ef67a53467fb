/*
 * Implements a ticket client that obtains, prolongs, releases and pings tickets through a
 * connection exchange, and turns response codes into booleans, static TicketHolder constants or
 * license exceptions. Nearly every step is a reflective call. A long constant plus the call's key
 * selects a Method or Field from InstantiationService, arguments are packed with
 * InstantiationService.args, and the target's InvocationTargetException is unwrapped so that
 * callers see the real exception. Most methods derive sub-keys by XORing their key with constants,
 * and often split a sub-key into high and low 32-bit halves passed as two arguments. Branches
 * depend on whether Operation.primaryFlag() or Operation.secondaryFlag() returns zero and on the
 * sign of the key. Text comes from a string table that the static initializer fills and
 * decodeString decodes on demand, and throwables leave through rethrow without being declared.
 */
package com.intellij.ide.asset;

import com.intellij.ide.agreement.ApplicationInfo2;
import com.intellij.ide.license.ActionException;
import com.intellij.ide.license.BuildInfoSource;
import com.intellij.ide.license.ChildHandler;
import com.intellij.ide.license.ErrorReporter;
import com.intellij.ide.license.Marker;
import com.intellij.ide.ui.IdeUiService;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remote.proxy.DateService;
import com.jetbrains.crypto.ApiException;
import com.jetbrains.crypto.FeedbackMessage;
import com.jetbrains.crypto.client.MessageOption;
import com.jetbrains.crypto.NetworkException;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Extends AbstractTicketClient and serves as a ChildHandler. The constructor must complete its
 * four reflective setup steps before either final field holds a value. The methods shown reach
 * other shared state through reflected fields of this, not by naming the fields directly.
 */
public final class TicketManager extends AbstractTicketClient implements ChildHandler {
    /**
     * Holds the Integer returned by the constructor's second reflective call, which consumes the
     * object produced by the first call on the incubator. It is assigned once and never
     * reassigned.
     */
    private final int retryCount;
    /**
     * Holds the AssetSource that the constructor's third reflective call obtains from the
     * incubator. Being final, it is set exactly once per instance, and only if construction
     * succeeds.
     */
    private final AssetSource connection;
    /**
     * Holds the 24 packed strings produced by the static initializer. decodeString reads an entry
     * only the first time its slot is requested.
     */
    private static final String[] encodedStrings;
    /**
     * Acts as a cache parallel to encodedStrings. A null entry means that slot has not been
     * decoded yet, and decodeString fills it with an interned string on first use.
     */
    private static final String[] decodedStrings;

    // Unpacks the encrypted string table; each chunk is followed by the length of the next one.
    static {
        // Exactly 24 entries are allotted, so the two blobs together must yield at most 24 chunks,
        // or strings[count++] would run past the array.
        String[] strings = new String[24];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // The first chunk of the first blob is 24 chars long. The second blob starts with 22, as
        // set in the reset below.
        char chunkLength = '\u0018';
        // Starts at -1 because the loop increments before each substring. The first chunk
        // therefore begins at index 0, and each later chunk begins just past the char holding its
        // length.
        int position = -1;
        // This key feeds every XOR for the first blob. The second blob switches to 43, so
        // identical mask positions give different results.
        int key = 61;
        boolean secondBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period seven over the positions of one chunk. For index 8,
                // index % 7 is 1, so the char is XORed with key ^ 102, which is 91 when key is 61.
                switch (index % 7) {
                    case 0: mask = 57; break;
                    case 1: mask = 102; break;
                    case 2: mask = 77; break;
                    case 3: mask = 126; break;
                    case 4: mask = 72; break;
                    case 5: mask = 17; break;
                    default: mask = 46; break;
                }
                // XOR is its own inverse, so applying key ^ mask restores each char. The mask
                // depends only on the position within the chunk, not within the blob.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (chars.length > index);
            // Interning makes equal decoded strings share one instance, and count advances once
            // per chunk.
            strings[count++] = new String(chars).intern();
            // position now points at the char after the chunk. If that char is still inside the
            // blob, it becomes the next chunk length, and the next pass starts one char later.
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // When the first blob is exhausted, the loop resets to the second blob exactly once.
            // When the second blob is exhausted too, the flag is already set and the loop stops.
            if (secondBlob) {
                break;
            }
            secondBlob = true;
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0016';
            position = -1;
            // The second blob uses key 43, so the same mask cycle yields other values: for index
            // 8, 43 ^ 102 is 77.
            key = 43;
        }
        encodedStrings = strings;
        // Sized like encodedStrings so that a slot index means the same entry in the table and in
        // the cache.
        decodedStrings = new String[24];
    }

    /**
     * Passes the incubator, a derived key and the identifier the incubator reports for another
     * derived key to AbstractTicketClient. It then runs four reflective steps in a fixed order: it
     * fetches an object from the incubator, turns it into the retry count, fetches the
     * AssetSource, and finally hands the application version to a static method.
     */
    public TicketManager(@NotNull BuildInfoSource incubator, Operation operation, final long taskId) {
        super(incubator, taskId ^ 0x68f9585a8536L, incubator.getIdentifier(taskId ^ 0xcabfc1bdb76L), operation);
        long taskId_1 = taskId ^ 0x72da60245863L;
        long taskId_2 = taskId ^ 0x7f326b662400L;
        long taskId_3 = taskId ^ 0x3bc401684a92L;
        long taskId_4 = taskId ^ 0x4918d2782cecL;
        try {
            // Splits taskId_1 into two arguments. For taskId_1 = 0x123456789ABCL, >>> 32 gives
            // 0x1234, and << 32 >>> 32 keeps 0x56789ABC, which is then cast to int.
            Object[] arguments = InstantiationService.args(taskId_1 >>> 32, (int) (taskId_1 << 32 >>> 32));
            Method method = InstantiationService.method(7775916690728398594L, taskId);
            Object source;
            try {
                // Unwrapping InvocationTargetException matters. Without it, every failure of the
                // target would arrive wrapped, and catch clauses elsewhere that match specific
                // exception types would never fire.
                source = method.invoke(incubator, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            arguments = InstantiationService.args(source, taskId_2);
            method = InstantiationService.method(7781469121255188972L, taskId);
            int count;
            try {
                // This static call consumes the object from the first step, so the steps must run
                // in this order. The cast unboxes the result, so a null Integer throws
                // NullPointerException and aborts construction.
                count = (Integer) method.invoke(null, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            this.retryCount = count;
            arguments = InstantiationService.args(taskId_3 >>> 32, (int) (taskId_3 << 32 >>> 32));
            method = InstantiationService.method(7781400857753438068L, taskId);
            AssetSource assetSource;
            try {
                // The incubator is the target again, with the split halves of taskId_3. The result
                // is cast to AssetSource before it is stored.
                assetSource = (AssetSource) method.invoke(incubator, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            this.connection = assetSource;
            // Passes the version string from ApplicationInfo2 with a derived key. The result of
            // this last step is discarded, so it matters only for what the target does.
            arguments = InstantiationService.args((String) ApplicationInfo2.getInstance().getVersion(), taskId_4);
            method = InstantiationService.method(7914434404368641324L, taskId);
            try {
                method.invoke(null, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves the constructor unchanged. Because rethrow
            // always throws, the compiler accepts that the final fields stay unassigned on this
            // path.
            throw rethrow(thrown);
        }
    }

    @Override
    protected String getEndpoint(final long taskId) {
        try {
            Object[] arguments = InstantiationService.args(taskId ^ 0x74da17ca976fL);
            Method method = InstantiationService.method(249716169891930342L, taskId);
            try {
                return (String) method.invoke(null, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds one 64-bit key from both parameters, then tries up to three sources for a description
     * in turn. In most branches it returns the first non-null result; with a non-zero flag it
     * returns the first result even when that is null.
     */
    public String describeTicket(final long taskId, final int lexerState) {
        try {
            // taskId fills the high 32 bits, and lexerState fills the low 32 with its sign
            // extension cleared. For example, taskId 2 and lexerState -1 give 0x00000002FFFFFFFFL.
            long taskKey = taskId << 32 | (long) lexerState << 32 >>> 32;
            long taskId_1 = taskKey ^ 0x76a7eba96424L;
            long taskId_2 = taskKey ^ 0x5f27b4a70eaL;
            long taskId_3 = taskKey ^ 0x16d8cd2d661L;
            // The flag is read once and then steers every later branch of this call.
            int flag = Operation.primaryFlag();
            Object[] arguments = InstantiationService.noArgs();
            Method method = InstantiationService.method(-565099679213453767L, taskKey);
            Object source;
            try {
                source = method.invoke(this, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            arguments = InstantiationService.args(source, taskId_1);
            // This static conversion turns the first object into the candidate description. The
            // same method key is used again at the end, so both sources go through the same
            // conversion.
            method = InstantiationService.method(-123415970355849227L, taskKey);
            String description;
            try {
                description = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // With a non-negative taskId and a zero flag, a non-null first description is returned
            // at once. Otherwise a second, static lookup is tried.
            if (taskId >= 0L && flag == 0) {
                if (description != null) {
                    return description;
                }
                arguments = InstantiationService.args(taskId_2);
                method = InstantiationService.method(-467586071386793786L, taskKey);
                try {
                    description = (String) method.invoke(null, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            }
            // A non-zero flag returns whatever was found, even null. The owner path below runs
            // only when the flag is zero and nothing was found. Example: with flag 0, taskId -5
            // and a null first description, the fallback is skipped and the owner path supplies
            // the result.
            if (flag != 0 || description != null) {
                return description;
            }
            // The owner object is read reflectively from a field of this. It is then queried with
            // taskId_3, and the answer passes through the same conversion as the first source.
            Object owner = InstantiationService.field(-129055686181099564L, taskKey).get(this);
            arguments = InstantiationService.args(taskId_3);
            method = InstantiationService.method(-128949348446435766L, taskKey);
            Object value;
            try {
                value = method.invoke(owner, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            arguments = InstantiationService.args(value, taskId_1);
            method = InstantiationService.method(-123415970355849227L, taskKey);
            try {
                return (String) method.invoke(null, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void applyState(final int lexerState, final int indentLevel) {
        try {
            // Uses the same layout as describeTicket: lexerState goes in the high 32 bits and
            // indentLevel in the low 32 bits, with its sign extension cleared.
            long taskKey = (long) lexerState << 32 | (long) indentLevel << 32 >>> 32;
            long taskId_1 = taskKey ^ 0x5d5904a58b8dL;
            long taskId_2 = taskKey ^ 0x1957792a9bc6L;
            long taskId_3 = taskKey ^ 0x59c6f33d2d06L;
            long taskId_4 = taskKey ^ 0x73e1ddcd79f3L;
            long taskId_5 = taskKey ^ 0x28fdddb5b825L;
            long taskId_6 = taskKey ^ 0x30bff766c4cfL;
            long taskId_7 = taskKey ^ 0x7bc66e3901ecL;
            long taskId_8 = taskKey ^ 0xe4706a7e920L;
            int flag = Operation.primaryFlag();
            Object[] arguments = InstantiationService.args(taskId_1);
            Method method = InstantiationService.method(208736069711963041L, taskKey);
            Object source;
            try {
                source = method.invoke(null, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // The object from the first static call is handed to a second static call, which
            // yields the candidate ActionHandle.
            arguments = InstantiationService.args(source, taskId_2);
            method = InstantiationService.method(169770335102975960L, taskKey);
            ActionHandle handle;
            try {
                handle = (ActionHandle) method.invoke(null, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // The reflected owner is consulted only when the flag is zero and the static lookup
            // produced no handle.
            if (flag == 0 && handle == null) {
                Object owner = InstantiationService.field(383606563031588019L, taskKey).get(this);
                arguments = InstantiationService.args(taskId_3);
                method = InstantiationService.method(383573338527300909L, taskKey);
                try {
                    handle = (ActionHandle) method.invoke(owner, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            }
            // With no handle from either source, the method returns without applying anything.
            if (handle == null) {
                return;
            }
            arguments = InstantiationService.args(taskId_4);
            method = InstantiationService.method(69553500483669195L, taskKey);
            boolean enabled;
            try {
                // Unboxing means a null result throws NullPointerException, which leaves through
                // rethrow rather than counting as disabled.
                enabled = (Boolean) method.invoke(null, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // When the handle is disabled, control skips straight to the final application of the
            // original handle.
            if (enabled) {
                try {
                    ActionHandle next;
                    boolean keepCurrent;
                    // A positive indentLevel with a non-zero flag forces a new handle to be
                    // derived. With a positive indentLevel and a zero flag, the Boolean returned
                    // by the reflected owner decides.
                    if (indentLevel > 0 && flag != 0) {
                        keepCurrent = false;
                    } else {
                        Object state = this;
                        if (indentLevel > 0) {
                            Object owner = InstantiationService.field(249448207337484517L, taskKey).get(this);
                            arguments = InstantiationService.args(taskId_5);
                            method = InstantiationService.method(64383947459841359L, taskKey);
                            try {
                                state = method.invoke(owner, arguments);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        }
                        keepCurrent = (Boolean) state;
                    }
                    // Keeping the current handle skips derivation, and the original handle is
                    // applied unchanged.
                    if (keepCurrent) {
                        next = handle;
                    } else {
                        // Reads a value from the handle using the split halves of taskId_6, then
                        // passes it with a null second argument to a method on this that returns
                        // the handle to apply.
                        arguments = InstantiationService.args(taskId_6 >>> 32, (int) (taskId_6 << 32 >>> 32));
                        method = InstantiationService.method(247870287306599327L, taskKey);
                        Object value;
                        try {
                            value = method.invoke(handle, arguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        arguments = InstantiationService.args(value, null, taskId_7);
                        method = InstantiationService.method(237718214259776101L, taskKey);
                        try {
                            next = (ActionHandle) method.invoke(this, arguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                    // Applies the chosen handle and returns. An ActionException raised here or
                    // during derivation is caught by the handler below.
                    arguments = InstantiationService.args(next, taskId_8);
                    method = InstantiationService.method(56567401461964329L, taskKey);
                    try {
                        method.invoke(this, arguments);
                        return;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } catch (ActionException e) {
                    arguments = InstantiationService.args(handle, taskId_8);
                    method = InstantiationService.method(56567401461964329L, taskKey);
                    try {
                        method.invoke(this, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    // Returns unless lexerState is positive and the flag is non-zero, in which
                    // case the original handle is applied once more below. Example: lexerState 3
                    // with flag 1 gives two applications, and lexerState 0 gives one.
                    if (lexerState <= 0 || flag == 0) {
                        return;
                    }
                }
            }
            // Reached when the handle is disabled, or after an ActionException with a positive
            // lexerState and a non-zero flag.
            arguments = InstantiationService.args(handle, taskId_8);
            method = InstantiationService.method(56567401461964329L, taskKey);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void refreshTicket(final long taskId) {
        try {
            long taskId_1 = taskId ^ 0x7f19f40df591L;
            long taskId_2 = taskId ^ 0x6be38f880e78L;
            long taskId_3 = taskId ^ 0x39a248261144L;
            long taskId_4 = taskId ^ 0x77928880003aL;
            long taskId_5 = taskId ^ 0x41e105ccd87eL;
            long taskId_6 = taskId ^ 0x6a3cd6a9aba5L;
            long taskId_7 = taskId ^ 0x363901555fa9L;
            long taskId_8 = taskId ^ 0xb6e84ddbb77L;
            Object[] arguments = InstantiationService.noArgs();
            Method method = InstantiationService.method(3607748169889199104L, taskId);
            ActionHandle handle;
            try {
                handle = (ActionHandle) method.invoke(this, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // Uses the secondary flag, unlike describeTicket and applyState, which read the
            // primary one.
            int flag = Operation.secondaryFlag();
            String tt3Token = null;
            String tt2Token = null;
            // Tokens are read unless taskId is non-negative, the flag is non-zero and there is no
            // handle; in that case both stay null. Example: with taskId 7, flag 1 and no handle,
            // the three calls below receive nulls, and the method returns at the tt3Token check.
            if (taskId < 0L || flag == 0 || handle != null) {
                Object token = handle;
                // Only a non-negative taskId fetches tt3Token from the handle, using the split
                // halves of taskId_1.
                if (taskId >= 0L) {
                    arguments = InstantiationService.args(taskId_1 >>> 32, (int) (taskId_1 << 32 >>> 32));
                    method = InstantiationService.method(3616059618815613633L, taskId);
                    try {
                        token = method.invoke(handle, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                tt3Token = (String) token;
                arguments = InstantiationService.args(taskId_2);
                method = InstantiationService.method(3616136989162054650L, taskId);
                try {
                    tt2Token = (String) method.invoke(handle, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            }
            // Once reached, these three calls on this run in this order whatever the token values
            // are, null included. The third receives an explicit null first argument.
            arguments = InstantiationService.args(tt3Token, tt2Token, taskId_3);
            method = InstantiationService.method(3778542680918997604L, taskId);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            arguments = InstantiationService.args(taskId_4);
            method = InstantiationService.method(3614689909928817624L, taskId);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            arguments = InstantiationService.args(null, taskId_5);
            method = InstantiationService.method(3573246104695402359L, taskId);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // With a non-zero flag, a missing tt3Token ends the method; otherwise a reflected
            // target is called with taskId_6 before the final step. With a zero flag, both the
            // check and that call are skipped.
            if (flag != 0) {
                if (tt3Token == null) {
                    return;
                }
                Object target = InstantiationService.field(3750539187051998701L, taskId).get(this);
                arguments = InstantiationService.args(taskId_6);
                method = InstantiationService.method(3612889528536498853L, taskId);
                try {
                    method.invoke(target, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            }
            // The final step sends tt3Token, which may be null when the flag is zero, between the
            // two halves of taskId_8 to an object obtained from a field of this.
            Object owner = InstantiationService.field(3614271143518552507L, taskId).get(this);
            arguments = InstantiationService.args(taskId_7);
            method = InstantiationService.method(3570615252189284258L, taskId);
            Object value;
            try {
                value = method.invoke(owner, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            arguments = InstantiationService.args(taskId_8 >>> 32, tt3Token, (int) (taskId_8 << 32 >>> 32));
            method = InstantiationService.method(3778656792967654531L, taskId);
            try {
                method.invoke(value, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void dispatch(final DateService service, final long taskId) throws Listener {
        try {
            long taskId_1 = taskId ^ 0x58c788e7f775L;
            Object owner = InstantiationService.field(-279272967440734722L, taskId).get(this);
            Object[] arguments = InstantiationService.args(service, taskId_1 >>> 32, (int) (taskId_1 << 32 >>> 32));
            Method method = InstantiationService.method(-418650556972100001L, taskId);
            try {
                method.invoke(owner, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    @Override
    protected TicketHolder resolveTicket(final long taskId, final ActionHandle handle) {
        try {
            long taskId_1 = taskId ^ 0x3e55faa35bc8L;
            long taskId_2 = taskId ^ 0x337cdbd80fdL;
            long taskId_3 = taskId ^ 0x9395d99ea92L;
            long taskId_4 = taskId ^ 0x11eb0541a5e8L;
            long taskId_5 = taskId ^ 0x77750ffbf1f0L;
            long taskId_6 = taskId ^ 0x5139cafee42L;
            long taskId_7 = taskId ^ 0x2199fb3e04e3L;
            long taskId_8 = taskId ^ 0x820e412007eL;
            long taskId_9 = taskId ^ 0x44da185218cbL;
            long taskId_10 = taskId ^ 0x2aaf8126a021L;
            int flag = Operation.primaryFlag();
            Object[] arguments = InstantiationService.args(taskId_1 >>> 32, (int) (taskId_1 << 32 >>> 32));
            Method method = InstantiationService.method(-7172102955505732456L, taskId);
            String serverName;
            try {
                // serverName is read before the inner try. A failure here is therefore not mapped
                // to a holder; it leaves through rethrow.
                serverName = (String) method.invoke(handle, arguments);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            try {
                arguments = InstantiationService.args(taskId_2 >>> 32, serverName, (int) (taskId_2 << 32 >>> 32));
                method = InstantiationService.method(-7173271227745905335L, taskId);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                arguments = InstantiationService.args(taskId_3);
                method = InstantiationService.method(-6918405824250589857L, taskId);
                boolean valid;
                try {
                    valid = (Boolean) method.invoke(handle, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                // An invalid handle short-circuits to the same holder as the non-retry failure
                // path below, and no request is made.
                if (!valid) {
                    return (TicketHolder) InstantiationService.field(-7069111963311934346L, taskId).get(null);
                }
                arguments = InstantiationService.noArgs();
                method = InstantiationService.method(-7326789396266777674L, taskId);
                ResponseFilter filter;
                try {
                    filter = (ResponseFilter) method.invoke(null, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                // The callback captures this, the handle and serverName, and carries the split
                // halves of taskId_4. One of its boolean fields is read after the request to
                // decide whether to retry.
                final TicketCallback ticketCallback = new TicketCallback(this, taskId_4 >>> 32, serverName, handle,
                        (int) (taskId_4 << 32 >>> 32));
                Object owner = InstantiationService.field(-7173889816026615838L, taskId).get(this);
                arguments = InstantiationService.args(taskId_5);
                method = InstantiationService.method(-6929879930222466565L, taskId);
                Object exchange;
                try {
                    exchange = method.invoke(owner, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                arguments = InstantiationService.args(serverName, ticketCallback, filter, taskId_6);
                method = InstantiationService.method(-7326560123697031679L, taskId);
                Object result;
                try {
                    // The exchange receives serverName, the callback and the filter, and its
                    // result is treated as a ProlongTicketResponse.
                    result = method.invoke(exchange, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                final ProlongTicketResponse prolongTicketResponse = (ProlongTicketResponse) result;
                // This failure branch runs only when taskId is positive, the flag is zero and the
                // code differs from a reference code. Every other case falls through to the
                // success steps below.
                if (taskId > 0L && flag == 0 && prolongTicketResponse.getResponseCode()
                        != (ResponseCode) InstantiationService.field(-6949352795254570419L, taskId).get(null)) {
                    // A retry needs both the callback's flag and the filter's approval of the
                    // response, with a null error. If either is false, control skips to the code
                    // check.
                    boolean retry = InstantiationService.field(-7326651504562328126L, taskId).getBoolean(ticketCallback);
                    if (retry) {
                        arguments = InstantiationService.args(prolongTicketResponse, null);
                        method = InstantiationService.method(-6945438101884042287L, taskId);
                        try {
                            retry = (Boolean) method.invoke(filter, arguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                    if (retry) {
                        return (TicketHolder) InstantiationService.field(-7069213807420434099L, taskId).get(null);
                    }
                    ResponseCode responseCode = prolongTicketResponse.getResponseCode();
                    // A second reference code also maps to the retry holder. Any other code maps
                    // to the same holder as an invalid handle.
                    if (responseCode == (ResponseCode) InstantiationService.field(-7178316904406067951L, taskId).get(null)) {
                        return (TicketHolder) InstantiationService.field(-7069213807420434099L, taskId).get(null);
                    }
                    return (TicketHolder) InstantiationService.field(-7069111963311934346L, taskId).get(null);
                }
                Object messageSource = prolongTicketResponse;
                // Only a positive taskId reads the message from the response. For other keys the
                // response object itself stays as the message source.
                if (taskId > 0L) {
                    arguments = InstantiationService.noArgs();
                    method = InstantiationService.method(-7178621609206399235L, taskId);
                    try {
                        messageSource = method.invoke(prolongTicketResponse, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                String res = (String) messageSource;
                arguments = InstantiationService.args(taskId_7 >>> 32, prolongTicketResponse, (int) (taskId_7 << 32 >>> 32));
                method = InstantiationService.method(-7178679434365104017L, taskId);
                String errorMessage2;
                try {
                    errorMessage2 = (String) method.invoke(null, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                String text = res;
                // With a zero flag, a null message is replaced by an empty string before it is
                // passed on.
                if (flag == 0) {
                    text = text == null ? "" : res;
                }
                // Passes both texts, a key and a single-element MessageOption array to a static
                // method. Its result is discarded.
                arguments = InstantiationService.args(errorMessage2, text, taskId_8,
                        new MessageOption[]{(MessageOption) InstantiationService.field(-7072848370627946388L, taskId).get(null)});
                method = InstantiationService.method(-7176900830393318951L, taskId);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                arguments = InstantiationService.noArgs();
                method = InstantiationService.method(-7325849358645951665L, taskId);
                Object ticketValue;
                try {
                    ticketValue = method.invoke(prolongTicketResponse, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                // Hands the ticket value from the response to the handle, then notifies the
                // registry's listeners with that handle. Listeners are therefore called only after
                // the handle has received the value.
                arguments = InstantiationService.args(taskId_9, ticketValue);
                method = InstantiationService.method(-7325928966684881505L, taskId);
                try {
                    method.invoke(handle, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object registry = InstantiationService.field(-7174745191333694649L, taskId).get(this);
                arguments = InstantiationService.noArgs();
                method = InstantiationService.method(-7177028112290968112L, taskId);
                Object listeners;
                try {
                    listeners = method.invoke(registry, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                arguments = InstantiationService.args(handle);
                method = InstantiationService.method(-7176804052602554883L, taskId);
                try {
                    method.invoke(listeners, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                return (TicketHolder) InstantiationService.field(-7068979634844026390L, taskId).get(null);
            } catch (ApiException | ConnectionException2 e) {
                return (TicketHolder) InstantiationService.field(-7069074267560160781L, taskId).get(null);
            } catch (Throwable e) {
                // Any other throwable is logged and mapped to the retry holder. The logged text
                // holds decoded fragments, the handle name, serverName and the exception class
                // name, plus the message when taskId is positive and the message is non-null.
                StringBuilder builder = new StringBuilder();
                StringBuilder header = builder.append(decodeString(-1407167520 + -(char) -1385,
                        -1407298590 - -(char) -7987, (int) taskId));
                arguments = InstantiationService.args(taskId_10);
                method = InstantiationService.method(-7172448450459923037L, taskId);
                String handleName;
                try {
                    // The handle name is fetched inside the handler. If this call fails, that
                    // throwable escapes the handler and leaves through rethrow instead of
                    // returning a holder.
                    handleName = (String) method.invoke(handle, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                header.append(handleName)
                        .append(decodeString(-1407167520 + -(char) -1384, -1407298590 - -(char) -6616, (int) taskId))
                        .append(serverName)
                        .append(decodeString(-1407167520 + -(char) -1387, -1407167520 + -(char) -8513, (int) taskId));
                builder.append(e.getClass().getName());
                String errorMessage = e.getMessage();
                // Logging happens only for a non-negative taskId with a zero flag. With a positive
                // taskId, the Logger comes from a static field.
                if (taskId >= 0L && flag == 0) {
                    Object logger = errorMessage;
                    if (taskId > 0L) {
                        if (errorMessage != null) {
                            builder.append(decodeString(-1407167520 + -(char) -1386, 1407298590 - (char) -15619,
                                    (int) taskId)).append(errorMessage);
                        }
                        logger = InstantiationService.field(-7172576900391890421L, taskId).get(null);
                    }
                    ((Logger) logger).info(builder.toString());
                }
                return (TicketHolder) InstantiationService.field(-7069213807420434099L, taskId).get(null);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    protected boolean checkTicket(final String account, final String tt2Token, final long taskId) {
        try {
            long taskId_1 = taskId ^ 0xf9b49734eedL;
            long taskId_2 = taskId ^ 0x7dfdda27515fL;
            int flag = Operation.primaryFlag();
            Object result = account;
            // With a zero flag, the method returns false before any request for a null account, an
            // empty tt2Token, or a null tt2Token when taskId is positive.
            if (flag == 0) {
                if (account == null) {
                    return false;
                }
                if (taskId > 0L && tt2Token == null) {
                    return false;
                }
                if (tt2Token.isEmpty()) {
                    return false;
                }
            }
            try {
                if (flag == 0) {
                    Object owner = InstantiationService.field(2552487480074457343L, taskId).get(this);
                    Object[] arguments = InstantiationService.args(taskId_1);
                    Method method = InstantiationService.method(2362531651737851622L, taskId);
                    Object exchange;
                    try {
                        exchange = method.invoke(owner, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    // The exchange calls this factory with request parameters. The factory fetches
                    // a value from a method on this with its own fixed key, then builds the
                    // response with a static call from account, tt2Token, that value and the
                    // parameters. Because lambdaKey is fixed, these lookups do not depend on the
                    // caller's taskId.
                    ResponseFactory factory = (params, retry) -> {
                        long lambdaKey = 33063541510639L;
                        long lambdaKey_1 = lambdaKey ^ 0x6721edbcbfebL;
                        long lambdaKey_2 = lambdaKey ^ 0x4bbda46f05f5L;
                        Object[] lambdaArguments = InstantiationService.args(lambdaKey_1);
                        Method lambdaMethod = InstantiationService.method(-7797219780295406865L, lambdaKey);
                        Object endpoint;
                        try {
                            endpoint = lambdaMethod.invoke(this, lambdaArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        lambdaArguments = InstantiationService.args(account, tt2Token, endpoint, params, lambdaKey_2);
                        lambdaMethod = InstantiationService.method(-7660933900460586066L, lambdaKey);
                        try {
                            return (ReleaseTicketResponse) lambdaMethod.invoke(null, lambdaArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    };
                    // The literal 1000L is converted by a static method, and the result is passed
                    // to the exchange together with the account and the factory.
                    arguments = InstantiationService.args(1000L);
                    method = InstantiationService.method(2687474858411254773L, taskId);
                    Object timeout;
                    try {
                        timeout = method.invoke(null, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    arguments = InstantiationService.args(account, factory, timeout, taskId_2);
                    method = InstantiationService.method(2688557223750641948L, taskId);
                    try {
                        result = method.invoke(exchange, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                ReleaseTicketResponse response = (ReleaseTicketResponse) result;
                // Compares the response code by identity with a ResponseCode read from a static
                // field.
                return response.getResponseCode()
                        == (ResponseCode) InstantiationService.field(2347370042799390032L, taskId).get(null);
            } catch (Throwable e) {
                Logger logger = (Logger) InstantiationService.field(2551460308345466134L, taskId).get(null);
                String message = e.getMessage();
                logger.info(decodeString(-359131800 - 12056, -359131800 - 25999, (int) taskId) + tt2Token
                        + decodeString(-359131800 - 12055, 359131800 + 28909, (int) taskId) + account
                        + decodeString(-359131800 - 12049, 359131800 + 27556, (int) taskId) + message);
                return false;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sends a ping for tt3Token through the exchange and reports whether the response code matches
     * a reference code. Every throwable from the request yields false instead of propagating.
     */
    public boolean pingServer(final String tt3Token, final long taskId) {
        long taskId_1 = taskId ^ 0x3951e0ce900dL;
        long taskId_2 = taskId ^ 0x4d132288e100L;
        long taskId_3 = taskId ^ 0x3f75b1dcfeb2L;
        try {
            try {
                // A static call first receives tt3Token between the two halves of taskId_1, before
                // any exchange is obtained.
                Object[] arguments = InstantiationService.args(taskId_1 >>> 32, tt3Token, (int) (taskId_1 << 32 >>> 32));
                Method method = InstantiationService.method(-8321717849192151623L, taskId);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object owner = InstantiationService.field(-8322366931784696046L, taskId).get(this);
                arguments = InstantiationService.args(taskId_2);
                method = InstantiationService.method(-8132334837848065781L, taskId);
                Object exchange;
                try {
                    exchange = method.invoke(owner, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                // Works like the factory in checkTicket, but the static call takes its key first,
                // followed by tt3Token, the fetched value and the parameters.
                ResponseFactory factory = (params, retry) -> {
                    long lambdaKey = 131410440821064L;
                    long lambdaKey_1 = lambdaKey ^ 0xeb7b9bc374cL;
                    long lambdaKey_2 = lambdaKey ^ 0x4494fe036010L;
                    Object[] lambdaArguments = InstantiationService.args(lambdaKey_1);
                    Method lambdaMethod = InstantiationService.method(1976478243126461000L, lambdaKey);
                    Object endpoint;
                    try {
                        endpoint = lambdaMethod.invoke(this, lambdaArguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    lambdaArguments = InstantiationService.args(lambdaKey_2, tt3Token, endpoint, params);
                    lambdaMethod = InstantiationService.method(2092427288943912148L, lambdaKey);
                    try {
                        return (PingResponse) lambdaMethod.invoke(null, lambdaArguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                };
                arguments = InstantiationService.args(1000L);
                method = InstantiationService.method(-8455905578460460008L, taskId);
                Object timeout;
                try {
                    timeout = method.invoke(null, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                arguments = InstantiationService.args(tt3Token, factory, timeout, taskId_3);
                method = InstantiationService.method(-8456935446951491855L, taskId);
                Object result;
                try {
                    result = method.invoke(exchange, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                PingResponse pingResponse = (PingResponse) result;
                // Success means the code is identical to the ResponseCode held in a static field.
                // Any other code gives false.
                return pingResponse.getResponseCode()
                        == (ResponseCode) InstantiationService.field(-8106820085017423171L, taskId).get(null);
            } catch (Throwable e) {
                // unwrap returns its argument, so this rethrows the same throwable to the outer
                // catch, which turns it into false.
                throw unwrap(e);
            }
        } catch (Throwable e_1) {
            return false;
        }
    }

    @NotNull
    @Override
    protected ActionHandle obtainTicket(final String userName, final long taskId, final Consumer consumer) throws LicenseTrial, LicenseExpired, LicenseActivated, InvalidTicketException {
        try {
            long taskId_1 = taskId ^ 0x141252e2e259L;
            long taskId_2 = taskId ^ 0x605090a49354L;
            long taskId_3 = taskId ^ 0x123603f08ce6L;
            long taskId_4 = taskId ^ 0x36bc64616647L;
            long taskId_5 = taskId ^ 0x1f057b4d62daL;
            long taskId_6 = taskId ^ 0x7e12bf121126L;
            long taskId_7 = taskId ^ 0x371e06012753L;
            long taskId_8 = taskId ^ 0x13550c4c114bL;
            long taskId_9 = taskId ^ 0x9888719c4fcL;
            long taskId_10 = taskId ^ 0x73ae2bd08d76L;
            long taskId_11 = taskId ^ 0x7797085758b9L;
            long taskId_12 = taskId ^ 0x737231cf22c6L;
            long taskId_13 = taskId ^ 0x6df31d71c916L;
            long taskId_14 = taskId ^ 0x11103523ecb0L;
            long taskId_15 = taskId ^ 0xc5ef568e501L;
            long taskId_16 = taskId ^ 0x636ab286bb6bL;
            long taskId_17 = taskId ^ 0x3d94bc5dec42L;
            // Uses the secondary flag. Both the success path and the reason handling depend on it.
            int flag = Operation.secondaryFlag();
            try {
                // A static call first receives userName between the two halves of taskId_1.
                Object[] arguments = InstantiationService.args(taskId_1 >>> 32, userName, (int) (taskId_1 << 32 >>> 32));
                Method method = InstantiationService.method(-83460665906055187L, taskId);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object owner = InstantiationService.field(-84110314895864506L, taskId).get(this);
                arguments = InstantiationService.args(taskId_2);
                method = InstantiationService.method(-184636800165983393L, taskId);
                Object exchange;
                try {
                    exchange = method.invoke(owner, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                // Passes userName, a factory and a filter to the exchange. The casts give each
                // lambda its functional interface type.
                arguments = InstantiationService.args(userName, (ResponseFactory<FeedbackMessage>) (params, retry) -> {
                    long lambdaKey = 99517680679872L;
                    long lambdaKey_1 = lambdaKey ^ 0x23b11d1855c4L;
                    long lambdaKey_2 = lambdaKey ^ 0x2b1e28ce4b89L;
                    long lambdaKey_3 = lambdaKey ^ 0x1061d34a2e00L;
                    ObtainTicketResponse obtainTicketResponse;
                    boolean withParams;
                    try {
                        Object[] lambdaArguments = InstantiationService.args(lambdaKey_1);
                        Method lambdaMethod = InstantiationService.method(8783692159501148352L, lambdaKey);
                        Object endpoint;
                        try {
                            endpoint = lambdaMethod.invoke(this, lambdaArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        lambdaArguments = InstantiationService.args(lambdaKey_2);
                        lambdaMethod = InstantiationService.method(9187544509423570607L, lambdaKey);
                        int number;
                        try {
                            // Unboxes the Integer. A null would throw NullPointerException, which
                            // unwrap passes on.
                            number = (Integer) lambdaMethod.invoke(this, lambdaArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        // The static call receives userName, the fetched value, the integer, an
                        // int field of this, a key, false and the request parameters, in that
                        // order.
                        lambdaArguments = InstantiationService.args(userName, endpoint, number,
                                InstantiationService.field(9187738723630741399L, lambdaKey).getInt(this), lambdaKey_3,
                                false, params);
                        lambdaMethod = InstantiationService.method(9187660418639537782L, lambdaKey);
                        try {
                            obtainTicketResponse = (ObtainTicketResponse) lambdaMethod.invoke(null, lambdaArguments);
                            // withParams records whether the exchange supplied parameters. It
                            // travels with the response inside the FeedbackMessage.
                            withParams = params != null;
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (Throwable error) {
                        throw unwrap(error);
                    }
                    return new FeedbackMessage<>(obtainTicketResponse, withParams);
                }, (ResponseFilter<FeedbackMessage>) (received, error) -> {
                    try {
                        long lambdaKey = 36658638343459L;
                        int lambdaFlag = Operation.primaryFlag();
                        Object[] lambdaArguments = InstantiationService.noArgs();
                        Method lambdaMethod = InstantiationService.method(-3956295351260491524L, lambdaKey);
                        ResponseFilter filter;
                        try {
                            filter = (ResponseFilter) lambdaMethod.invoke(null, lambdaArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object candidate = received;
                        if (lambdaFlag == 0 && received != null) {
                            candidate = InstantiationService.field(-3708699312822519772L, lambdaKey).get(received);
                        }
                        AbstractFloatingResponse floatingResponse = (AbstractFloatingResponse) candidate;
                        lambdaArguments = InstantiationService.args(floatingResponse, error);
                        lambdaMethod = InstantiationService.method(-3686564277780459365L, lambdaKey);
                        try {
                            return (Boolean) lambdaMethod.invoke(filter, lambdaArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, taskId_3);
                method = InstantiationService.method(-507003197280193371L, taskId);
                Object result;
                try {
                    result = method.invoke(exchange, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                FeedbackMessage feedback = (FeedbackMessage) result;
                // Both the response and the Boolean are read from fields of the FeedbackMessage.
                // Boolean.TRUE.equals maps null, or any non-Boolean value, to false.
                ObtainTicketResponse response = (ObtainTicketResponse) InstantiationService.field(-187335682650781238L, taskId).get(feedback);
                final boolean isRememberMe = Boolean.TRUE.equals(InstantiationService.field(-187439316738116993L, taskId).get(feedback));
                ResponseCode responseCode = response.getResponseCode();
                ResponseCode expectedCode = (ResponseCode) InstantiationService.field(-204096475789745943L, taskId).get(null);
                // On the success path a ticket is built and returned. This happens only with a
                // non-zero flag and a response code identical to the reference code.
                if (flag != 0 && responseCode == expectedCode) {
                    arguments = InstantiationService.noArgs();
                    method = InstantiationService.method(-88806954204373927L, taskId);
                    String message;
                    try {
                        message = (String) method.invoke(response, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    arguments = InstantiationService.args(taskId_4 >>> 32, response, (int) (taskId_4 << 32 >>> 32));
                    method = InstantiationService.method(-88908489512226101L, taskId);
                    String prefix;
                    try {
                        prefix = (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    // A null message from the response is passed on as an empty string.
                    String text = message == null ? "" : message;
                    arguments = InstantiationService.args(prefix, text, taskId_5,
                            new MessageOption[]{(MessageOption) InstantiationService.field(-37112069478532408L, taskId).get(null)});
                    method = InstantiationService.method(-89348936289213571L, taskId);
                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    arguments = InstantiationService.noArgs();
                    method = InstantiationService.method(-508854962967769801L, taskId);
                    Object ticketId;
                    try {
                        ticketId = method.invoke(response, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    arguments = InstantiationService.noArgs();
                    method = InstantiationService.method(-508671316288730179L, taskId);
                    long ticketTime;
                    try {
                        // Unboxes the Long. A null would throw NullPointerException, which ends up
                        // in the Throwable handler below.
                        ticketTime = (Long) method.invoke(response, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    arguments = InstantiationService.noArgs();
                    method = InstantiationService.method(-508539559181688341L, taskId);
                    Object ticketInfo;
                    try {
                        ticketInfo = method.invoke(response, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    arguments = InstantiationService.noArgs();
                    method = InstantiationService.method(-508702483077855255L, taskId);
                    Object ticketText;
                    try {
                        ticketText = method.invoke(response, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    // Builds the ticket with a method on this from userName, the four values read
                    // from the response and a key.
                    arguments = InstantiationService.args(userName, ticketId, ticketTime, ticketInfo, ticketText, taskId_6);
                    method = InstantiationService.method(-83579573060334920L, taskId);
                    ActionHandle ticket;
                    try {
                        ticket = (ActionHandle) method.invoke(this, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    // The registry's listeners are notified with the new ticket before it is
                    // returned.
                    Object registry = InstantiationService.field(-87195229563416093L, taskId).get(this);
                    arguments = InstantiationService.noArgs();
                    method = InstantiationService.method(-89502649388830860L, taskId);
                    Object listeners;
                    try {
                        listeners = method.invoke(registry, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    arguments = InstantiationService.args(ticket);
                    method = InstantiationService.method(-89287385483503783L, taskId);
                    try {
                        method.invoke(listeners, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    return ticket;
                }
                // Every other case ends in an exception: either LicenseTrial, or a LicenseExpired
                // that the handler below turns into a further request.
                Object reasonSource = response;
                // With a zero flag, the comparison reuses the reference code from above. With a
                // non-zero flag and a positive taskId, the code is compared with a second
                // reference field. A mismatch throws LicenseTrial.
                if (flag == 0 || taskId > 0L) {
                    if (flag != 0) {
                        responseCode = response.getResponseCode();
                        expectedCode = (ResponseCode) InstantiationService.field(-104088492948386345L, taskId).get(null);
                    }
                    if (responseCode != expectedCode) {
                        throw new LicenseTrial(response.getMessage());
                    }
                    arguments = InstantiationService.noArgs();
                    method = InstantiationService.method(-507968775356436719L, taskId);
                    try {
                        reasonSource = method.invoke(response, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                String reasonCode = (String) reasonSource;
                arguments = InstantiationService.noArgs();
                method = InstantiationService.method(-507994821625121428L, taskId);
                String reasonDetails;
                try {
                    reasonDetails = (String) method.invoke(response, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                arguments = InstantiationService.noArgs();
                method = InstantiationService.method(-507847028638287054L, taskId);
                String reasonExtra;
                try {
                    reasonExtra = (String) method.invoke(response, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                String pending = reasonCode;
                // With a non-zero flag, a missing reason code or missing details throw
                // LicenseTrial, and the extra value decides. With a zero flag, the reason code
                // decides. Example: with flag 0, a non-null reasonCode and a null reasonExtra,
                // LicenseExpired is thrown.
                if (flag != 0) {
                    if (pending == null || reasonDetails == null) {
                        throw new LicenseTrial(response.getMessage());
                    }
                    pending = reasonExtra;
                }
                if (pending != null) {
                    // This LicenseExpired is thrown inside the inner try, so the sibling handler
                    // below catches it and issues the follow-up request.
                    throw new LicenseExpired(response.getMessage(), reasonCode, reasonExtra, reasonDetails, isRememberMe);
                }
                throw new LicenseTrial(response.getMessage());
            } catch (LicenseTrial tet) {
                throw new LicenseTrial(tet.getMessage());
            } catch (LicenseExpired expired) {
                Object owner = InstantiationService.field(-84110314895864506L, taskId).get(this);
                Object[] arguments = InstantiationService.args(taskId_2);
                Method method = InstantiationService.method(-184636800165983393L, taskId);
                Object exchange;
                try {
                    exchange = method.invoke(owner, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                arguments = InstantiationService.args(taskId_7);
                method = InstantiationService.method(-85120529270313222L, taskId);
                Object firstValue;
                try {
                    firstValue = method.invoke(expired, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                arguments = InstantiationService.args(taskId_8);
                method = InstantiationService.method(-507874373584620515L, taskId);
                Object secondValue;
                try {
                    secondValue = method.invoke(expired, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                arguments = InstantiationService.args(taskId_9);
                method = InstantiationService.method(-508215255258843902L, taskId);
                Object thirdValue;
                try {
                    thirdValue = method.invoke(expired, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object option = InstantiationService.field(-201147525223649393L, taskId).get(null);
                arguments = InstantiationService.noArgs();
                method = InstantiationService.method(-129574882386053929L, taskId);
                Object context;
                try {
                    context = method.invoke(null, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                arguments = InstantiationService.args(taskId_10, userName, firstValue, secondValue, thirdValue, true,
                        null, null, consumer, option, context);
                method = InstantiationService.method(-5854309354739442L, taskId);
                HolderCallback callback;
                try {
                    callback = (HolderCallback) method.invoke(exchange, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object textSource = callback;
                String errorText = null;
                boolean resolved = false;
                // Details are consulted only for a non-negative taskId with a non-zero flag. A
                // positive taskId with non-null detail text throws LicenseActivated at once, while
                // taskId 0 keeps that text and skips the lookup below.
                if (taskId >= 0L && flag != 0) {
                    arguments = InstantiationService.noArgs();
                    method = InstantiationService.method(-166598783876288890L, taskId);
                    boolean hasDetails;
                    try {
                        hasDetails = (Boolean) method.invoke(callback, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    if (hasDetails) {
                        arguments = InstantiationService.args(taskId_11);
                        method = InstantiationService.method(-165882419002252017L, taskId);
                        Object detail;
                        try {
                            detail = method.invoke(callback, arguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        arguments = InstantiationService.noArgs();
                        method = InstantiationService.method(-95350874845891165L, taskId);
                        try {
                            errorText = (String) method.invoke(detail, arguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        if (taskId <= 0L) {
                            resolved = true;
                        } else if (errorText != null) {
                            throw new LicenseActivated(errorText);
                        }
                    }
                }
                // When no detail text was kept, a non-negative taskId reads the text from the
                // callback with taskId_12.
                if (!resolved) {
                    if (taskId >= 0L) {
                        arguments = InstantiationService.args(taskId_12);
                        method = InstantiationService.method(-508301713259110248L, taskId);
                        try {
                            textSource = method.invoke(callback, arguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                    errorText = (String) textSource;
                }
                // A non-null text produces a new LicenseExpired built from the message, that text,
                // the values read with taskId_9 and taskId_8, and a Boolean read from the
                // exception. A null text produces LicenseActivated. Exceptions thrown inside a
                // catch clause are not caught by its siblings, so both reach the caller through
                // rethrow.
                if (errorText != null) {
                    String message = expired.getMessage();
                    String code = errorText;
                    arguments = InstantiationService.args(taskId_9);
                    method = InstantiationService.method(-508215255258843902L, taskId);
                    String thirdText;
                    try {
                        thirdText = (String) method.invoke(expired, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    arguments = InstantiationService.args(taskId_8);
                    method = InstantiationService.method(-507874373584620515L, taskId);
                    String secondText;
                    try {
                        secondText = (String) method.invoke(expired, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    arguments = InstantiationService.args(taskId_13);
                    method = InstantiationService.method(-85441362179567364L, taskId);
                    boolean expiredFlag;
                    try {
                        expiredFlag = (Boolean) method.invoke(expired, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    throw new LicenseExpired(message, code, thirdText, secondText, expiredFlag);
                }
                throw new LicenseActivated(expired.getMessage());
            } catch (BadTicketException e_1) {
                Object[] arguments = InstantiationService.noArgs();
                Method method = InstantiationService.method(-508120896276638214L, taskId);
                String message;
                try {
                    message = (String) method.invoke(e_1, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                // The message is taken from a reflective call on the BadTicketException rather
                // than from getMessage.
                throw new LicenseActivated(message);
            } catch (NetworkException e_2) {
                // The error reporter is obtained from the same owner field that supplied the
                // exchange, but with a different method key.
                Object owner = InstantiationService.field(-84110314895864506L, taskId).get(this);
                Object[] arguments = InstantiationService.args(taskId_14);
                Method method = InstantiationService.method(-191717391566917609L, taskId);
                ErrorReporter errorReporter;
                try {
                    errorReporter = (ErrorReporter) method.invoke(owner, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                // The decoded value is not used.
                decodeString(859819200 + 28459, 859819200 + 29210, (int) taskId);
                String code = null;
                // The reporter is consulted only when the flag is zero or a reporter exists. It
                // receives a registry value and whether the registry field holds a Marker.
                if (flag == 0 || errorReporter != null) {
                    Object registry = InstantiationService.field(-87195229563416093L, taskId).get(this);
                    arguments = InstantiationService.args(taskId_15);
                    method = InstantiationService.method(-197960808902024101L, taskId);
                    Object value;
                    try {
                        value = method.invoke(registry, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    arguments = InstantiationService.args(taskId_16, value,
                            InstantiationService.field(-87195229563416093L, taskId).get(this) instanceof Marker);
                    method = InstantiationService.method(-86974603756224005L, taskId);
                    try {
                        code = (String) method.invoke(errorReporter, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                String msg;
                // Without a code, the message is a single decoded text.
                if (code == null) {
                    msg = decodeString(859819200 + 28458, -859819200 + -(char) -25749, (int) taskId);
                } else {
                    // The code with a decoded suffix, and a second decoded text, go to a static
                    // method. Its result is then wrapped between two more decoded texts.
                    arguments = InstantiationService.args(code + decodeString(859819200 + 28453, 859819200 + 16389, (int) taskId),
                            decodeString(859819200 + 28452, -859819200 - 21910, (int) taskId), taskId_17);
                    method = InstantiationService.method(-508802493491859791L, taskId);
                    String escaped;
                    try {
                        escaped = (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    msg = decodeString(859819200 + 28455, 859819200 + (char) -31147, (int) taskId) + escaped
                            + decodeString(859819200 + 28454, -859819200 + -(char) -26728, (int) taskId);
                }
                throw new LicenseActivated(msg);
            } catch (ApiException c) {
                String invalidTicketMessage = c.getMessage();
                // The ApiException's message is kept when present. Otherwise
                // InvalidTicketException is built without one.
                if (invalidTicketMessage != null) {
                    throw new InvalidTicketException(invalidTicketMessage);
                }
                throw new InvalidTicketException();
            } catch (IOException d) {
                // The solution text from IdeUiService is passed as the second argument of
                // LicenseActivated.
                String solutionMessage = IdeUiService.getInstance().getMacOsNetworkSolutionMessage(d, false);
                // An UnknownHostException contributes only its message, after a decoded prefix.
                // Any other IOException contributes its toString, which includes the class name.
                String message = d instanceof UnknownHostException ? decodeString(859819200 + 28449, -859819200 - 14473, (int) taskId) + d.getMessage() : d.toString();
                // initCause keeps the IOException as the cause. Its Throwable result is cast back
                // so it can be thrown as LicenseActivated.
                throw (LicenseActivated) new LicenseActivated(decodeString(859819200 + 28448, -859819200 - 13567, (int) taskId) + userName + decodeString(859819200 + 28451, 859819200 + 14218, (int) taskId) + message, solutionMessage).initCause(d);
            } catch (Throwable e_3) {
                // Any remaining throwable becomes LicenseActivated carrying userName, the message
                // and the class name. This includes reflection failures such as
                // IllegalAccessException from field reads.
                throw new LicenseActivated(decodeString(859819200 + 28450, 859819200 + (char) -30056, (int) taskId) + userName + decodeString(859819200 + 28462, -859819200 + -(char) -22597, (int) taskId) + e_3.getMessage(), e_3.getClass().getName());
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a ResponseFilter over AbstractFloatingResponse. With a zero flag it returns true only
     * for a non-null response whose code differs from a reference code and whose three string
     * accessors all return non-null. With a non-zero flag, only the first accessor's value
     * decides.
     */
    private static <R extends AbstractFloatingResponse> ResponseFilter<R> successPredicate() {
        return (res, error) -> {
            try {
                // Uses a fixed key, so its lookups do not depend on any caller's taskId.
                long key = 118810230456241L;
                int flag = Operation.primaryFlag();
                if (flag == 0) {
                    if (res == null) {
                        return false;
                    }
                    if (res.getResponseCode() == (ResponseCode) InstantiationService.field(-119674555184733291L, key).get(null)) {
                        return false;
                    }
                }
                Object[] arguments = InstantiationService.noArgs();
                Method method = InstantiationService.method(-319923929973478291L, key);
                String value;
                try {
                    value = (String) method.invoke(res, arguments);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                if (flag == 0) {
                    if (value == null) {
                        return false;
                    }
                    arguments = InstantiationService.noArgs();
                    method = InstantiationService.method(-320021033385921008L, key);
                    try {
                        value = (String) method.invoke(res, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    if (value == null) {
                        return false;
                    }
                    arguments = InstantiationService.noArgs();
                    method = InstantiationService.method(-319772997874485170L, key);
                    try {
                        value = (String) method.invoke(res, arguments);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                // With a zero flag, value holds the third accessor's result at this point. With a
                // non-zero flag it holds the first accessor's result.
                return value != null;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        };
    }

    /**
     * Returns its argument unchanged. Callers write throw unwrap(e), so the same throwable
     * continues outward.
     */
    private static Throwable unwrap(Throwable e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int index, int seed, int key) {
        // Folds the arguments into a slot from the low 16 bits of index ^ key ^ 0xffffc720. For
        // example, if index ^ key is 0x0000c725, the XOR gives 0xffff0005 and the slot is 5.
        // Callers must choose values whose slot lies within the 24 table entries.
        int slot = (index ^ key ^ 0xffffc720) & 0xffff;
        // The decoded string is computed once per slot. Later calls return the cached instance,
        // whatever seed they pass.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first char selects a shift from a fixed 256-way table. That
            // first char is then decoded by the loop below like every other char.
            switch (chars[0] & 0xff) {
                case 0: shift = 15; break;
                case 1: shift = 204; break;
                case 2: shift = 65; break;
                case 3: shift = 176; break;
                case 4: shift = 6; break;
                case 5: shift = 108; break;
                case 6: shift = 84; break;
                case 7: shift = 230; break;
                case 8: shift = 74; break;
                case 9: shift = 236; break;
                case 10: shift = 62; break;
                case 11: shift = 191; break;
                case 12: shift = 35; break;
                case 13: shift = 225; break;
                case 14: shift = 71; break;
                case 15: shift = 255; break;
                case 16: shift = 61; break;
                case 17: shift = 89; break;
                case 18: shift = 56; break;
                case 19: shift = 55; break;
                case 20: shift = 75; break;
                case 21: shift = 219; break;
                case 22: shift = 140; break;
                case 23: shift = 109; break;
                case 24: shift = 234; break;
                case 25: shift = 193; break;
                case 26: shift = 124; break;
                case 27: shift = 185; break;
                case 28: shift = 50; break;
                case 29: shift = 8; break;
                case 30: shift = 179; break;
                case 31: shift = 160; break;
                case 32: shift = 254; break;
                case 33: shift = 165; break;
                case 34: shift = 214; break;
                case 35: shift = 138; break;
                case 36: shift = 53; break;
                case 37: shift = 25; break;
                case 38: shift = 69; break;
                case 39: shift = 100; break;
                case 40: shift = 229; break;
                case 41: shift = 10; break;
                case 42: shift = 51; break;
                case 43: shift = 27; break;
                case 44: shift = 163; break;
                case 45: shift = 182; break;
                case 46: shift = 95; break;
                case 47: shift = 199; break;
                case 48: shift = 130; break;
                case 49: shift = 72; break;
                case 50: shift = 142; break;
                case 51: shift = 23; break;
                case 52: shift = 122; break;
                case 53: shift = 156; break;
                case 54: shift = 181; break;
                case 55: shift = 207; break;
                case 56: shift = 64; break;
                case 57: shift = 106; break;
                case 58: shift = 13; break;
                case 59: shift = 137; break;
                case 60: shift = 183; break;
                case 61: shift = 63; break;
                case 62: shift = 45; break;
                case 63: shift = 28; break;
                case 64: shift = 201; break;
                case 65: shift = 9; break;
                case 66: shift = 245; break;
                case 67: shift = 189; break;
                case 68: shift = 98; break;
                case 69: shift = 114; break;
                case 70: shift = 110; break;
                case 71: shift = 77; break;
                case 72: shift = 253; break;
                case 73: shift = 120; break;
                case 74: shift = 24; break;
                case 75: shift = 34; break;
                case 76: shift = 149; break;
                case 77: shift = 70; break;
                case 78: shift = 238; break;
                case 79: shift = 202; break;
                case 80: shift = 192; break;
                case 81: shift = 145; break;
                case 82: shift = 115; break;
                case 83: shift = 121; break;
                case 84: shift = 168; break;
                case 85: shift = 12; break;
                case 86: shift = 167; break;
                case 87: shift = 82; break;
                case 88: shift = 226; break;
                case 89: shift = 4; break;
                case 90: shift = 170; break;
                case 91: shift = 252; break;
                case 92: shift = 243; break;
                case 93: shift = 97; break;
                case 94: shift = 42; break;
                case 95: shift = 162; break;
                case 96: shift = 119; break;
                case 97: shift = 248; break;
                case 98: shift = 59; break;
                case 99: shift = 47; break;
                case 100: shift = 1; break;
                case 101: shift = 153; break;
                case 102: shift = 166; break;
                case 103: shift = 19; break;
                case 104: shift = 40; break;
                case 105: shift = 36; break;
                case 106: shift = 139; break;
                case 107: shift = 129; break;
                case 108: shift = 237; break;
                case 109: shift = 52; break;
                case 110: shift = 148; break;
                case 111: shift = 198; break;
                case 112: shift = 103; break;
                case 113: shift = 127; break;
                case 114: shift = 31; break;
                case 115: shift = 151; break;
                case 116: shift = 136; break;
                case 117: shift = 150; break;
                case 118: shift = 216; break;
                case 119: shift = 29; break;
                case 120: shift = 78; break;
                case 121: shift = 212; break;
                case 122: shift = 91; break;
                case 123: shift = 46; break;
                case 124: shift = 220; break;
                case 125: shift = 57; break;
                case 126: shift = 224; break;
                case 127: shift = 96; break;
                case 128: shift = 93; break;
                case 129: shift = 178; break;
                case 130: shift = 54; break;
                case 131: shift = 80; break;
                case 132: shift = 141; break;
                case 133: shift = 116; break;
                case 134: shift = 44; break;
                case 135: shift = 131; break;
                case 136: shift = 155; break;
                case 137: shift = 111; break;
                case 138: shift = 43; break;
                case 139: shift = 208; break;
                case 140: shift = 227; break;
                case 141: shift = 58; break;
                case 142: shift = 102; break;
                case 143: shift = 247; break;
                case 144: shift = 158; break;
                case 145: shift = 86; break;
                case 146: shift = 81; break;
                case 147: shift = 240; break;
                case 148: shift = 211; break;
                case 149: shift = 87; break;
                case 150: shift = 49; break;
                case 151: shift = 231; break;
                case 152: shift = 221; break;
                case 153: shift = 134; break;
                case 154: shift = 215; break;
                case 155: shift = 239; break;
                case 156: shift = 60; break;
                case 157: shift = 48; break;
                case 158: shift = 85; break;
                case 159: shift = 38; break;
                case 160: shift = 187; break;
                case 161: shift = 20; break;
                case 162: shift = 175; break;
                case 163: shift = 196; break;
                case 164: shift = 16; break;
                case 165: shift = 242; break;
                case 166: shift = 132; break;
                case 167: shift = 11; break;
                case 168: shift = 177; break;
                case 169: shift = 143; break;
                case 170: shift = 99; break;
                case 171: shift = 94; break;
                case 172: shift = 128; break;
                case 173: shift = 190; break;
                case 174: shift = 213; break;
                case 175: shift = 218; break;
                case 176: shift = 21; break;
                case 177: shift = 244; break;
                case 178: shift = 0; break;
                case 179: shift = 92; break;
                case 180: shift = 107; break;
                case 181: shift = 194; break;
                case 182: shift = 171; break;
                case 183: shift = 186; break;
                case 184: shift = 68; break;
                case 185: shift = 17; break;
                case 186: shift = 147; break;
                case 187: shift = 113; break;
                case 188: shift = 133; break;
                case 189: shift = 33; break;
                case 190: shift = 172; break;
                case 191: shift = 32; break;
                case 192: shift = 157; break;
                case 193: shift = 67; break;
                case 194: shift = 250; break;
                case 195: shift = 104; break;
                case 196: shift = 206; break;
                case 197: shift = 146; break;
                case 198: shift = 154; break;
                case 199: shift = 174; break;
                case 200: shift = 125; break;
                case 201: shift = 205; break;
                case 202: shift = 161; break;
                case 203: shift = 169; break;
                case 204: shift = 184; break;
                case 205: shift = 173; break;
                case 206: shift = 22; break;
                case 207: shift = 79; break;
                case 208: shift = 101; break;
                case 209: shift = 26; break;
                case 210: shift = 5; break;
                case 211: shift = 66; break;
                case 212: shift = 210; break;
                case 213: shift = 152; break;
                case 214: shift = 73; break;
                case 215: shift = 233; break;
                case 216: shift = 123; break;
                case 217: shift = 39; break;
                case 218: shift = 105; break;
                case 219: shift = 88; break;
                case 220: shift = 246; break;
                case 221: shift = 164; break;
                case 222: shift = 200; break;
                case 223: shift = 228; break;
                case 224: shift = 223; break;
                case 225: shift = 83; break;
                case 226: shift = 76; break;
                case 227: shift = 30; break;
                case 228: shift = 90; break;
                case 229: shift = 188; break;
                case 230: shift = 195; break;
                case 231: shift = 232; break;
                case 232: shift = 41; break;
                case 233: shift = 217; break;
                case 234: shift = 2; break;
                case 235: shift = 3; break;
                case 236: shift = 18; break;
                case 237: shift = 118; break;
                case 238: shift = 112; break;
                case 239: shift = 180; break;
                case 240: shift = 249; break;
                case 241: shift = 235; break;
                case 242: shift = 14; break;
                case 243: shift = 126; break;
                case 244: shift = 197; break;
                case 245: shift = 222; break;
                case 246: shift = 117; break;
                case 247: shift = 251; break;
                case 248: shift = 209; break;
                case 249: shift = 135; break;
                case 250: shift = 241; break;
                case 251: shift = 144; break;
                case 252: shift = 159; break;
                case 253: shift = 37; break;
                case 254: shift = 7; break;
                default: shift = 203; break;
            }
            // seed ^ key supplies two starting bytes: the low byte for even positions and the next
            // byte for odd positions. Each is reduced by shift modulo 256. Example: a low byte of
            // 16 with shift 40 gives -24, which the correction turns into 232.
            int mixed = seed ^ key;
            int even = (mixed & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            // Each char is XORed with the stream byte for its parity. The stream is then rotated
            // right by three within eight bits and mixed with the decoded char, so every char
            // depends on all earlier chars of the same parity. Example: 232 rotated right by three
            // is 29, before the XOR.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    // The stream value stays below 256, so the XOR changes only the low eight bits
                    // of the char.
                    chars[i] = (char) (chars[i] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning and storing here makes later calls for this slot return the same instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any throwable, checked or not, be thrown without a throws
        // clause. Callers write throw rethrow(x) because the declared RuntimeException return lets
        // the compiler treat that statement as ending the path, although the method never returns.
        throw (T) thrown;
    }
}
