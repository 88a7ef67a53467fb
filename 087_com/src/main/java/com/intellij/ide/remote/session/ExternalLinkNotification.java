/*
 * Builds a session object that fills a model with titled link entries and reloads data through a
 * request with a completion callback. The constructor rejects null arguments, runs the superclass
 * constructor, creates a ClientSession and then reflectively calls a method with show's int,
 * short, int parameter shape, passing key parts derived from its own long argument. show resolves
 * three titles and two links, hands them with static field values and boolean flags to one
 * reflectively resolved method, and writes the third link only when a marker is present or a
 * Boolean check passes. refresh picks a list, updates values, then issues the request under the
 * settings lock. Methods are looked up by numeric id plus a long key, and text comes from a table
 * that decodeString decodes on demand.
 */
package com.intellij.ide.remote.session;

import com.intellij.fetch.result.FetchResult;
import com.intellij.icons.AllIcons;
import com.intellij.ide.remote.Channel;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.actions.ConsentController;
import com.intellij.ide.consent.ClientSession;
import com.intellij.ide.consent.ItemSettings;
import com.intellij.ide.remote.session.LinkSource;
import com.intellij.ide.consent.Model;
import com.jetbrains.codeWithMe.model.ReflectiveAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Final session type that reaches its collaborators mostly through ReflectiveAccess handles looked
 * up by numeric id and a per-call long key, not by direct calls. Almost every reflective call is
 * wrapped so an InvocationTargetException is replaced by its target exception, and each public
 * path ends in a catch of Throwable that passes the failure to rethrow, so callers see the
 * original exception type even when it is checked.
 */
public final class ExternalLinkNotification extends AbstractSession implements ConfigurableModel {

    /**
     * Assigned once in the constructor after the null check on the executor argument; nothing in
     * this class reads it by name, so any use of it goes through the superclass or the reflective
     * field handles.
     */
    @NotNull
    private final Executor executor;
    /**
     * Not final and never assigned here by name; the ClientSession the constructor builds is
     * stored through a reflective field handle instead, so changing this declaration can affect
     * that lookup.
     */
    @NotNull
    private ClientSession session;
    /**
     * Holds the fourteen encoded entries produced by the static initializer, in the order their
     * chunks appear; decodeString indexes into it and never writes to it.
     */
    private static final String[] strings;
    /**
     * Same length as strings, starting all null; decodeString fills slot i the first time entry i
     * is requested, so each entry is decoded at most once per slot and later calls return the
     * stored instance.
     */
    private static final String[] stringCache;

    // Builds the encrypted string table.
    static {
        // Fourteen slots must match the size of stringCache created at the end of the second pass,
        // because decodeString uses one index for both arrays.
        String[] decoded = new String[14];
        // Running write position into decoded; it is not reset between the two passes, so entries
        // from the second segment follow those from the first.
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The length of the very first chunk comes from this literal; every later length is read
        // as a char from the data itself, right after the previous chunk ends.
        char chunkLength = '%';
        // Starts at -1 because each chunk read first increments position past the length
        // character; for the first chunk that increment lands on offset 0.
        int position = -1;
        chunks: while (true) {
            // The XOR seed for the first segment; continue chunks re-enters here, so every chunk
            // of the first segment uses this seed, while the second segment uses the seed set
            // further down.
            int seed = 114;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            // Minus one selects the default branch of the switch below, which handles the first
            // segment; it becomes 0 once the first segment is exhausted, switching to the branch
            // that finishes the table.
            int stage = -1;
            while (true) {
                int selector = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int decoding;
                // The decoding flag alternates between two jobs: when set, the loop checks whether
                // every character has been transformed; when clear, it transforms the character at
                // index. A chunk of one character starts clear so its single character is
                // transformed before the first check.
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = mask;
                        limit = limitCopy;
                        // Once index reaches the chunk length, every character has been XORed and
                        // the chunk becomes a finished entry.
                        if (limitCopy <= index) {
                            // Interning makes equal decoded entries share one String instance.
                            String value = new String(buffer).intern();
                            int limitValue = limit;
                            // selector is the stage captured for this chunk: -1 for chunks of the
                            // first segment, 0 for chunks of the second.
                            switch (selector) {
                                case 0:
                                    decoded[count++] = value;
                                    // Advances past the chunk just read onto the next length
                                    // character; if that offset is still inside the data, the next
                                    // chunk length is read and this segment goes on.
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    // Only this branch publishes the arrays, after the second
                                    // segment is exhausted; both static finals are assigned
                                    // exactly once here before the loop ends.
                                    strings = decoded;
                                    stringCache = new String[14];
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        // Restarting the outer loop resets the seed to the
                                        // first-segment value and skips the length character
                                        // before cutting the next chunk.
                                        continue chunks;
                                    }
                                    // First segment exhausted: the data and length are replaced
                                    // with the second segment, whose first chunk length is given
                                    // by the next char literal, and position restarts at -1 so the
                                    // increment below lands on offset 0.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0018';
                                    position = -1;
                                    break;
                            }
                            // Reached both after the first segment ends and after each
                            // second-segment chunk; the seed for the second segment is set here,
                            // and stage 0 makes the next chunk use the finishing branch.
                            seed = 55;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        // Not done yet, so clear the flag and fall through to transform the
                        // character at index.
                        decoding = 0;
                        continue;
                    }
                    int maskValue = mask;
                    char[] target = buffer;
                    int slot = index;
                    while (true) {
                        char[] targetRef = target;
                        int slotRef = slot;
                        int maskRef = maskValue;
                        char current = target[slot];
                        int salt;
                        // The salt cycles through seven fixed values by character position.
                        // Example: index 9 gives 9 % 7 = 2, salt 10, and with seed 114 the
                        // character is XORed with 114 ^ 10 = 120; with seed 55, index 3 gives salt
                        // 38 and a mask of 55 ^ 38 = 17.
                        switch (index % 7) {
                            case 0:
                                salt = 84;
                                break;
                            case 1:
                                salt = 78;
                                break;
                            case 2:
                                salt = 10;
                                break;
                            case 3:
                                salt = 38;
                                break;
                            case 4:
                                salt = 98;
                                break;
                            case 5:
                                salt = 119;
                                break;
                            default:
                                salt = 54;
                                break;
                        }
                        // XOR is its own inverse, so the same mask per position both encodes and
                        // decodes the character in place in the chunk's char array.
                        targetRef[slotRef] = (char) (current ^ (maskRef ^ salt));
                        index++;
                        // Both seeds are non-zero, so after each character the flag is set and
                        // control returns to the completion check before the next character.
                        if (mask != 0) {
                            decoding = 1;
                            break;
                        }
                        maskValue = mask;
                        target = buffer;
                        slot = mask;
                    }
                }
            }
        }
    }

    /**
     * The argument k is the call key from which every other key here is derived by XOR with a
     * fixed constant; the six object arguments are all checked for null before the superclass
     * runs.
     */
    public ExternalLinkNotification(
            @NotNull ClientContext context,
            @NotNull Channel channel,
            @NotNull ItemSettings settings,
            @NotNull ConsentController consentController,
            @NotNull Executor executor,
            @NotNull Model model,
            long k
    ) {
        // Each derived key is k XOR a constant, so the superclass, the ClientSession and the later
        // reflective call each get a distinct value, and the same k always yields the same three
        // values.
        long superKey = k ^ 0x6a0b42b7e232L;
        long sessionKey = k ^ 0x66c41e0b070dL;
        long packed = k ^ 0x4f250e41cdb0L;
        // The packed key is split into three parts: bits 32 to 63 as an int, bits 16 to 31 and
        // bits 0 to 15 each as values from 0 to 65535. Example: packed 0x123456789ABC gives high
        // 0x1234, middle 0x5678 and low 0x9ABC.
        int packedHigh = (int) (packed >>> 32);
        int packedMiddle = (int) (packed << 32 >>> 48);
        int packedLow = (int) (packed << 48 >>> 48);
        // The checks run before super(...), so a null argument fails through failArgument before
        // the superclass constructor sees it; the number passed is the argument's position, 0 for
        // context through 5 for model.
        if (context == null) {
            failArgument(0);
        }
        if (channel == null) {
            failArgument(1);
        }
        if (settings == null) {
            failArgument(2);
        }
        if (consentController == null) {
            failArgument(3);
        }
        if (executor == null) {
            failArgument(4);
        }
        if (model == null) {
            failArgument(5);
        }
        // The superclass receives superKey, not k, in the fourth position, between settings and
        // the consent controller.
        super(context, channel, settings, superKey, consentController, model);
        // Everything after the superclass call is wrapped so any failure, including a checked
        // exception from the reflective call, leaves through rethrow with its original type.
        try {
            this.executor = executor;
            // The new ClientSession shares this session's consent controller, settings and channel
            // and gets its own key derived from k.
            ClientSession newSession = new ClientSession(consentController, settings, channel, sessionKey);
            // Stores the new ClientSession on this object through a reflective field handle
            // resolved from a fixed id and k; a different k resolves a different handle.
            ReflectiveAccess.field(-7635091420684886792L, k).set(this, newSession);
            // The three packed parts are passed in the same int, short, int order that show
            // declares, with the middle part narrowed to short; show widens it back with a shift
            // that discards the sign.
            Object[] initArgs = ReflectiveAccess.pack(packedHigh, (short) packedMiddle, packedLow);
            Method initMethod = ReflectiveAccess.method(-7634394360613963451L, k);
            try {
                // Invoked on this after the session is stored, so the called method can rely on
                // the stored ClientSession; a normal return ends the constructor here.
                initMethod.invoke(this, initArgs);
                return;
            } catch (InvocationTargetException e) {
                // Replaces the reflection wrapper with the exception the invoked method actually
                // threw, so the outer catch rethrows that exception instead of
                // InvocationTargetException.
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Takes the call key as three parts, rebuilds it, and fills the model with three titled link
     * entries and two boolean flags. Order matters: the second flag is first set to false and the
     * third entry to null, so if the check below fails and the method returns early, neither keeps
     * a value from an earlier call. Each write goes through the same reflectively resolved
     * five-argument method, which gets a static field value, the packed key parts and the value.
     */
    private void show(int keyHigh, short keyMiddle, int keyLow) {
        // Inside the try the key is rebuilt from its parts: keyHigh shifted up 32, keyMiddle
        // shifted up 48 then down 32 so its sign bits drop off, and keyLow shifted up 48 then down
        // 48. Example: 0x1234, (short) 0x5678 and 0x9ABC give 0x123456789ABC, the inverse of the
        // split in the constructor.
        try {
            // Rebuilds the call key from its three packed parts.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Each derived key is the call key XOR a fixed constant; messageKey goes to the title
            // lookups, itemKey to each LinkItem, sourceKey to the link-source call and checkKey to
            // the Boolean check.
            long messageKey = key ^ 0x43b4ee4993a5L;
            long itemKey = key ^ 0x20b463bc1670L;
            long packed = key ^ 0x56b645bc205aL;
            // Split the same way as in the constructor; these three parts are passed to every
            // write below in int, short, then a value, then int order.
            int packedHigh = (int) (packed >>> 32);
            int packedMiddle = (int) (packed << 32 >>> 48);
            int packedLow = (int) (packed << 48 >>> 48);
            long sourceKey = key ^ 0x92e50a275dcL;
            long checkKey = key ^ 0x4537c95936deL;
            // Read once before any writes; only whether it is null matters later, where it decides
            // whether the Boolean check runs.
            String marker = RemoteEnvironment.marker();
            // A static field, read with a null receiver, identifies which entry the first title is
            // written to.
            Object firstProperty = ReflectiveAccess.field(6610035578973361667L, key).get(null);
            // Title lookup arguments are a decoded table entry, messageKey and an empty Object
            // array, so no extra arguments are supplied; the result is cast to String.
            Object[] firstTitleArgs = ReflectiveAccess.pack(decodeString(-753914640 + -(char) -9556, 754045710 - (char) -666,
                    (int) key), messageKey, new Object[0]);
            Method firstTitleMethod = ReflectiveAccess.method(6428178028579702227L, key);
            String firstTitle;
            try {
                // A null receiver calls the resolved method as a static method.
                firstTitle = (String) firstTitleMethod.invoke(null, firstTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first entry pairs the first title with the external-link arrow icon, itemKey and
            // a second decoded entry as its link text.
            Object[] firstItemArgs = ReflectiveAccess.pack(firstProperty, packedHigh, (short) packedMiddle,
                    new LinkItem(firstTitle, AllIcons.Ide.External_link_arrow, itemKey,
                    decodeString(-753914640 + -(char) -9557, -753914640 + -(char) -19107, (int) key)), packedLow);
            Method firstItemMethod = ReflectiveAccess.method(6512671095206107638L, key);
            try {
                firstItemMethod.invoke(this, firstItemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Writes false for a second static field with the same five-argument method; the value
            // is a boxed Boolean.
            Object[] firstFlagArgs = ReflectiveAccess.pack(ReflectiveAccess.field(6610108555589195084L,
                    key).get(null), packedHigh, (short) packedMiddle, Boolean.valueOf(false), packedLow);
            Method firstFlagMethod = ReflectiveAccess.method(6512671095206107638L, key);
            try {
                firstFlagMethod.invoke(this, firstFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String markerCopy = marker;
            // Reads an instance field of this to act as the receiver of the link-source call;
            // sourceKey is its only argument.
            Object sourceHolder = ReflectiveAccess.field(6494695622251340306L, key).get(this);
            Object[] sourceArgs = ReflectiveAccess.pack(sourceKey);
            Method sourceMethod = ReflectiveAccess.method(6609375991273668075L, key);
            Object source;
            try {
                source = sourceMethod.invoke(sourceHolder, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The source is passed to a static method, the result is given the getPrimaryLink
            // mapper, and that result is given an empty string for a further call; the final value
            // is cast to String. The same chain with getSecondaryLink supplies the third entry's
            // link.
            Object[] wrapArgs = ReflectiveAccess.pack(source);
            Method wrapMethod = ReflectiveAccess.method(6486976450110527902L, key);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectiveAccess.pack((Function<LinkSource, String>) LinkSource::getPrimaryLink);
            Method mapMethod = ReflectiveAccess.method(6487070071994777164L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fallbackArgs = ReflectiveAccess.pack("");
            Method fallbackMethod = ReflectiveAccess.method(6576730914481454559L, key);
            Object resolved;
            try {
                resolved = fallbackMethod.invoke(mapped, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String primaryLink = (String) resolved;
            // The second entry uses a different static field, a third decoded title and the
            // primary link resolved above.
            Object secondProperty = ReflectiveAccess.field(6609621747102327667L, key).get(null);
            Object[] secondTitleArgs = ReflectiveAccess.pack(decodeString(-753914640 + -(char) -9558, -753914640 + -(char) -6542,
                    (int) key), messageKey, new Object[0]);
            Method secondTitleMethod = ReflectiveAccess.method(6428178028579702227L, key);
            String secondTitle;
            try {
                secondTitle = (String) secondTitleMethod.invoke(null, secondTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LinkItem secondItem = new LinkItem(secondTitle, AllIcons.Ide.External_link_arrow, itemKey, primaryLink);
            // The labeled block lets two outcomes skip ahead to the third entry: a non-null marker
            // breaks out before the flag is enabled, and a successful enable breaks out after it.
            // A false check returns from show instead, and an IllegalArgumentException leaves
            // through the catch handlers.
            checked: {
                IllegalArgumentException failure;
                try {
                    Object[] secondItemArgs = ReflectiveAccess.pack(secondProperty, packedHigh, (short) packedMiddle, secondItem, packedLow);
                    Method secondItemMethod = ReflectiveAccess.method(6512671095206107638L, key);
                    try {
                        secondItemMethod.invoke(this, secondItemArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The flag written here is the same static field later set to true, so it is
                    // false unless the enable step below runs.
                    Object[] secondFlagArgs = ReflectiveAccess.pack(ReflectiveAccess.field(6609718808728744517L,
                            key).get(null), packedHigh, (short) packedMiddle, Boolean.valueOf(false), packedLow);
                    Method secondFlagMethod = ReflectiveAccess.method(6512671095206107638L, key);
                    try {
                        secondFlagMethod.invoke(this, secondFlagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Clears the third entry by writing null to the same static field that
                    // receives the third LinkItem at the end; an early return leaves it cleared.
                    Object[] thirdResetArgs = ReflectiveAccess.pack(ReflectiveAccess.field(6609794330758145014L,
                            key).get(null), packedHigh, (short) packedMiddle, null, packedLow);
                    Method thirdResetMethod = ReflectiveAccess.method(6512671095206107638L, key);
                    try {
                        thirdResetMethod.invoke(this, thirdResetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Starts from the marker read at the top, so when the marker is non-null and
                    // keyLow is positive the block exits and the Boolean check is skipped.
                    Object enabled = markerCopy;
                    InvocationTargetException invocationFailure;
                    // keyLow is the low 16 bits of the key, from 0 to 65535; only a positive value
                    // runs the marker test and the static check call with checkKey.
                    if (keyLow > 0) {
                        if (enabled != null) {
                            break checked;
                        }
                        Object[] checkArgs = ReflectiveAccess.pack(checkKey);
                        Method checkMethod = ReflectiveAccess.method(6492147169689297915L, key);
                        try {
                            enabled = checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException caught) {
                            invocationFailure = caught;
                            throw invocationFailure.getTargetException();
                        }
                    }
                    boolean isEnabled;
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        // Unboxing the check result: a Boolean true continues to the enable step,
                        // false returns early, and a null result throws NullPointerException,
                        // which the outer catch passes to rethrow.
                        isEnabled = (Boolean) enabled;
                    } catch (InvocationTargetException caught) {
                        invocationFailure = caught;
                        throw invocationFailure.getTargetException();
                    }
                    // An early return here leaves the second flag false and the third entry null
                    // from the resets above.
                    if (!isEnabled) {
                        return;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw unwrap(caught);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw unwrap(failure);
                    }
                }
                try {
                    // Sets the flag that was reset to false above to true; this runs only when the
                    // check returned true.
                    Object[] enableArgs = ReflectiveAccess.pack(ReflectiveAccess.field(6609718808728744517L,
                            key).get(null), packedHigh, (short) packedMiddle, Boolean.valueOf(true), packedLow);
                    Method enableMethod = ReflectiveAccess.method(6512671095206107638L, key);
                    try {
                        enableMethod.invoke(this, enableArgs);
                        break checked;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                // Reached only if the enable step threw IllegalArgumentException; the same
                // exception is thrown again.
                throw unwrap(failure);
            }
            // Same static field that was set to null above, now given the third entry; reached
            // when the marker was present or the check passed.
            Object thirdProperty = ReflectiveAccess.field(6609794330758145014L, key).get(null);
            Object[] thirdTitleArgs = ReflectiveAccess.pack(decodeString(-753914640 + -(char) -9559, 753914640 + (char) -16881,
                    (int) key), messageKey, new Object[0]);
            Method thirdTitleMethod = ReflectiveAccess.method(6428178028579702227L, key);
            String thirdTitle;
            try {
                thirdTitle = (String) thirdTitleMethod.invoke(null, thirdTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Icon linkIcon = AllIcons.Ide.External_link_arrow;
            // The source chain runs again from the start instead of reusing the primary-link
            // result, so the secondary link is taken from a fresh source call with the same
            // sourceKey.
            Object secondSourceHolder = ReflectiveAccess.field(6494695622251340306L, key).get(this);
            Object[] secondSourceArgs = ReflectiveAccess.pack(sourceKey);
            Method secondSourceMethod = ReflectiveAccess.method(6609375991273668075L, key);
            Object secondSource;
            try {
                secondSource = secondSourceMethod.invoke(secondSourceHolder, secondSourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondWrapArgs = ReflectiveAccess.pack(secondSource);
            Method secondWrapMethod = ReflectiveAccess.method(6486976450110527902L, key);
            Object secondWrapped;
            try {
                secondWrapped = secondWrapMethod.invoke(null, secondWrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondMapArgs = ReflectiveAccess.pack((Function<LinkSource, String>) LinkSource::getSecondaryLink);
            Method secondMapMethod = ReflectiveAccess.method(6487070071994777164L, key);
            Object secondMapped;
            try {
                secondMapped = secondMapMethod.invoke(secondWrapped, secondMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondFallbackArgs = ReflectiveAccess.pack("");
            Method secondFallbackMethod = ReflectiveAccess.method(6576730914481454559L, key);
            Object secondResolved;
            try {
                secondResolved = secondFallbackMethod.invoke(secondMapped, secondFallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The third entry pairs the third title with the shared icon, itemKey and the
            // secondary link; returning after this write ends show normally.
            Object[] thirdItemArgs = ReflectiveAccess.pack(thirdProperty, packedHigh, (short) packedMiddle,
                    new LinkItem(thirdTitle, linkIcon, itemKey, (String) secondResolved), packedLow);
            Method thirdItemMethod = ReflectiveAccess.method(6512671095206107638L, key);
            try {
                thirdItemMethod.invoke(this, thirdItemArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves show through rethrow with its original type.
            throw rethrow(thrown);
        }
    }

    /**
     * Reloads data in five steps: pick a list by a flag, pass a second flag to a static method,
     * write a freshly computed value, then, while holding the settings object's lock, make a
     * request from the list and register a callback on it. Its key is a fixed constant, so each
     * derived key and packed part is the same on every call.
     */
    @Override
    public void refresh() {
        try {
            long key = 54821764456133L;
            // Derived as in show, by XOR with fixed constants; flagKey goes to both flag reads,
            // the two packed values feed the static call and the value write, and requestKey goes
            // to the request.
            long flagKey = key ^ 0x5c962b9978fbL;
            long firstPacked = key ^ 0x6147ac49f94aL;
            int firstHigh = (int) (firstPacked >>> 32);
            int firstMiddle = (int) (firstPacked << 32 >>> 48);
            int firstLow = (int) (firstPacked << 48 >>> 48);
            long secondPacked = key ^ 0x5dd0b978a6ceL;
            int secondHigh = (int) (secondPacked >>> 32);
            int secondMiddle = (int) (secondPacked << 32 >>> 48);
            int secondLow = (int) (secondPacked << 48 >>> 48);
            long requestKey = key ^ 0xc80d0191ec0L;
            List list;
            // The labeled block ends with list assigned either from the decoded-entry call when
            // the first flag is true or from the no-argument static call otherwise.
            resolved: {
                try {
                    // The flag query is invoked on this with a static field value and flagKey; the
                    // second query below uses the same method with a different static field.
                    Object[] flagArgs = ReflectiveAccess.pack(ReflectiveAccess.field(-2508546965509336104L,
                            key).get(null), flagKey);
                    Method flagMethod = ReflectiveAccess.method(-2555104391817040623L, key);
                    Object flag;
                    try {
                        flag = flagMethod.invoke(this, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The result is unboxed; a null flag would throw NullPointerException and
                    // leave through rethrow.
                    if ((Boolean) flag) {
                        // Only one decoded table entry is passed; the static call's result is cast
                        // to a raw List.
                        Object[] listArgs = ReflectiveAccess.pack(decodeString(801886260 + 1184, 801886260 - 17517,
                                (int) key));
                        Method listMethod = ReflectiveAccess.method(-2557785479973061856L, key);
                        try {
                            list = (List) listMethod.invoke(null, listArgs);
                            // Skips the fallback below so the list from the decoded entry is kept.
                            break resolved;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                // noArgs supplies the argument array for a call with no parameters; this branch
                // runs when the first flag is false.
                Object[] emptyArgs = ReflectiveAccess.noArgs();
                Method emptyListMethod = ReflectiveAccess.method(-2349000728798720299L, key);
                try {
                    list = (List) emptyListMethod.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List requestList = list;
            Object[] secondFlagArgs = ReflectiveAccess.pack(ReflectiveAccess.field(-2508932314181258031L,
                    key).get(null), flagKey);
            Method secondFlagMethod = ReflectiveAccess.method(-2555104391817040623L, key);
            Object secondFlag;
            try {
                secondFlag = secondFlagMethod.invoke(this, secondFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Unlike the five-argument writes, this static call takes the first packed parts in
            // int, Boolean, short, int order, with the second flag unboxed as the second argument.
            Object[] applyArgs = ReflectiveAccess.pack(firstHigh, (Boolean) secondFlag, (short) firstMiddle, firstLow);
            Method applyMethod = ReflectiveAccess.method(-2549345132515048546L, key);
            try {
                applyMethod.invoke(null, applyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object property = ReflectiveAccess.field(-2545948131580291036L, key).get(null);
            Object[] valueArgs = ReflectiveAccess.noArgs();
            // The value is computed by a no-argument static call each time refresh runs, then
            // written on this with the second packed parts.
            Method valueMethod = ReflectiveAccess.method(-2540722219577393492L, key);
            Object value;
            try {
                value = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setArgs = ReflectiveAccess.pack(property, secondHigh, (short) secondMiddle, value, secondLow);
            Method setMethod = ReflectiveAccess.method(-2524922084087144606L, key);
            try {
                setMethod.invoke(this, setArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The lock is the object in a reflectively read field, cast to ItemSettings, so a
            // value of another type would throw ClassCastException. It covers making the request
            // and registering the callback; whether the callback body also runs inside it depends
            // on when the request invokes it.
            synchronized ((ItemSettings) ReflectiveAccess.field(-2542915149764238202L, key).get(this)) {
                // The receiver of the request call is read from an instance field under the lock.
                Object requester = ReflectiveAccess.field(-2508803450377824292L, key).get(this);
                // The request is built from requestKey and the list chosen at the start of
                // refresh.
                Object[] requestArgs = ReflectiveAccess.pack(requestKey, requestList);
                Method requestMethod = ReflectiveAccess.method(-2509446553916683843L, key);
                Object request;
                try {
                    request = requestMethod.invoke(requester, requestArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The callback gets a FetchResult and a Throwable and records either the converted
                // result or an error value. It uses its own fixed key, separate from refresh's
                // key, for its lookups and packed parts.
                Object[] callbackArgs = ReflectiveAccess.pack((BiConsumer<FetchResult, Throwable>) (result, error) -> {
                    try {
                        long callbackKey = 135187706743746L;
                        // resetKey goes to the static reset call; statePacked, valuePacked and
                        // errorPacked each split into int, 16-bit and 16-bit parts for the calls
                        // that take packed arguments; updateKey leads the clearing call.
                        long resetKey = callbackKey ^ 0x4c690ee49589L;
                        long statePacked = callbackKey ^ 0x1a80043abebdL;
                        int stateHigh = (int) (statePacked >>> 32);
                        int stateMiddle = (int) (statePacked << 32 >>> 48);
                        int stateLow = (int) (statePacked << 48 >>> 48);
                        long valuePacked = callbackKey ^ 0x16ff418e73c9L;
                        int valueHigh = (int) (valuePacked >>> 32);
                        int valueMiddle = (int) (valuePacked << 32 >>> 48);
                        int valueLow = (int) (valuePacked << 48 >>> 48);
                        long updateKey = callbackKey ^ 0x1c811630350aL;
                        long errorPacked = callbackKey ^ 0x8c963bf8000L;
                        int errorHigh = (int) (errorPacked >>> 32);
                        int errorMiddle = (int) (errorPacked << 32 >>> 48);
                        int errorLow = (int) (errorPacked << 48 >>> 48);
                        // The marker is read when the callback runs, not reused from refresh, so
                        // its value at completion time chooses the path.
                        String marker = RemoteEnvironment.marker();
                        // Three nested labels pick the path: breaking errorPart goes straight to
                        // recording the error value; breaking clearPart first writes a converted
                        // null as the result and then records the error; falling through runs the
                        // success path.
                        errorPart: {
                            IllegalArgumentException outerFailure;
                            clearPart: {
                                IllegalArgumentException innerFailure;
                                rethrowPart: {
                                    try {
                                        // A non-null marker skips both the success and clearing
                                        // paths, recording an error value even when error is null.
                                        if (marker != null) {
                                            break errorPart;
                                        }
                                        // With the marker null, any reported error takes the
                                        // clearing path; only a null error reaches the success
                                        // path below.
                                        if (error != null) {
                                            break clearPart;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        try {
                                            throw unwrap(caught);
                                        } catch (IllegalArgumentException rethrown) {
                                            innerFailure = rethrown;
                                            break rethrowPart;
                                        }
                                    }
                                    // Success path, reached when both the marker and error are
                                    // null: reset, state update, result write, then a clearing
                                    // call.
                                    try {
                                        try {
                                            Object[] resetArgs = ReflectiveAccess.pack(resetKey);
                                            Method resetMethod = ReflectiveAccess.method(587800223036376477L, callbackKey);
                                            try {
                                                // Runs with resetKey before the result is written,
                                                // so the reset happens before any of this callback's
                                                // writes.
                                                resetMethod.invoke(null, resetArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] stateArgs = ReflectiveAccess.pack(ReflectiveAccess.field(702023752990572886L,
                                                    callbackKey).get(null), stateHigh, (short) stateMiddle, stateLow);
                                            Method stateMethod = ReflectiveAccess.method(700584909206679121L, callbackKey);
                                            try {
                                                // Invoked on this with a static field value and only
                                                // the state parts, no value argument.
                                                stateMethod.invoke(this, stateArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object resultProperty = ReflectiveAccess.field(697409806585072931L, callbackKey)
                                                    .get(null);
                                            Object[] convertArgs = ReflectiveAccess.pack(result);
                                            Method convertMethod = ReflectiveAccess.method(699039982554405348L, callbackKey);
                                            Object converted;
                                            try {
                                                // The raw FetchResult is passed through a static
                                                // conversion before being written; the clearing path
                                                // passes null to the same conversion.
                                                converted = convertMethod.invoke(null, convertArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] resultArgs = ReflectiveAccess.pack(resultProperty, valueHigh, (short) valueMiddle, converted,
                                                    valueLow);
                                            Method resultMethod = ReflectiveAccess.method(716889905032366693L, callbackKey);
                                            try {
                                                // Writes the converted result with the value parts
                                                // for the static field also used by the clearing
                                                // path.
                                                resultMethod.invoke(this, resultArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // Passes updateKey, the static field the error path
                                            // later writes to, and null, so a success also calls
                                            // this method with a null value for that field.
                                            Object[] clearArgs = ReflectiveAccess.pack(updateKey,
                                                    ReflectiveAccess.field(699570901731905507L, callbackKey)
                                                    .get(null), null);
                                            Method clearMethod = ReflectiveAccess.method(700694238653597300L,
                                                    callbackKey);
                                            try {
                                                clearMethod.invoke(this, clearArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (marker != null) {
                                                break clearPart;
                                            }
                                            // A successful completion ends here without reaching
                                            // the error recording below.
                                            return;
                                        } catch (IllegalArgumentException caught) {
                                            // IllegalArgumentException from the success path is
                                            // kept and thrown again from the outer handler after
                                            // unwrap.
                                            innerFailure = caught;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        outerFailure = caught;
                                        throw unwrap(outerFailure);
                                    }
                                }
                                try {
                                    throw unwrap(innerFailure);
                                } catch (IllegalArgumentException caught) {
                                    outerFailure = caught;
                                    throw unwrap(outerFailure);
                                }
                            }
                            // Clearing path for a non-null error: the result field gets the
                            // conversion of null, so a stale result is replaced before the error
                            // is recorded.
                            try {
                                Object clearedProperty = ReflectiveAccess.field(697409806585072931L, callbackKey).get(null);
                                Object[] emptyConvertArgs = ReflectiveAccess.pack(null);
                                Method emptyConvertMethod = ReflectiveAccess.method(699039982554405348L, callbackKey);
                                Object emptyConverted;
                                try {
                                    emptyConverted = emptyConvertMethod.invoke(null, emptyConvertArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] emptyResultArgs = ReflectiveAccess.pack(clearedProperty, valueHigh, (short) valueMiddle, emptyConverted, valueLow);
                                Method emptyResultMethod = ReflectiveAccess.method(716889905032366693L, callbackKey);
                                try {
                                    emptyResultMethod.invoke(this, emptyResultArgs);
                                    // Breaking errorPart falls through to the error recording, so
                                    // this path writes both the cleared result and the error
                                    // value.
                                    break errorPart;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException caught) {
                                outerFailure = caught;
                            }
                            throw unwrap(outerFailure);
                        }
                        // Error recording, reached when the marker is non-null or after the
                        // clearing path; the static field read here is the one the success path
                        // hands to the clearing call.
                        Object errorProperty = ReflectiveAccess.field(699570901731905507L, callbackKey).get(null);
                        // The error value is produced by a static call taking the error parts in
                        // int, Throwable, short, int order; error may be null when the marker path
                        // leads here.
                        Object[] errorArgs = ReflectiveAccess.pack(errorHigh, error, (short) errorMiddle, errorLow);
                        Method errorMethod = ReflectiveAccess.method(700458458309444637L, callbackKey);
                        Object errorValue;
                        try {
                            errorValue = errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Writes the error value with the value parts, the same ones the result
                        // writes use.
                        Object[] errorResultArgs = ReflectiveAccess.pack(errorProperty, valueHigh, (short) valueMiddle, errorValue, valueLow);
                        Method errorResultMethod = ReflectiveAccess.method(716889905032366693L, callbackKey);
                        try {
                            errorResultMethod.invoke(this, errorResultArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        // BiConsumer.accept declares no checked exceptions; rethrow lets a checked
                        // target exception from any reflective call leave the callback anyway.
                        throw rethrow(thrown);
                    }
                }, ReflectiveAccess.field(-2510459969406923771L, key).get(this));
                Method callbackMethod = ReflectiveAccess.method(-2541121653829589024L, key);
                try {
                    // The callback is registered on the request object under the lock; refresh
                    // returns without waiting for it.
                    callbackMethod.invoke(request, callbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Always throws IllegalArgumentException, whose message is built with String.format from a
     * decoded format entry and three decoded arguments. The index selects only the first argument:
     * 1 to 5 each pick their own entry, and 0 or any other value picks the same entry as 0. The
     * constructor passes the position of its null argument.
     */
    private static void failArgument(int i) {
        long key = 81076428477644L;
        // If the marker is non-null, the index is ignored and the first format argument stays
        // null, which String.format renders as the text null.
        String marker = RemoteEnvironment.marker();
        String format;
        Object[] formatArgs;
        // Each label marks where one index case resumes: breaking caseOne through caseFive jumps
        // to the block that fills the first argument for that index, and breaking formatted jumps
        // to the shared tail that fills the last two arguments and throws.
        formatted: {
            IllegalArgumentException fiveFailure;
            caseFive: {
                IllegalArgumentException fourFailure;
                rethrowFour: {
                    caseFour: {
                        IllegalArgumentException threeFailure;
                        rethrowThree: {
                            caseThree: {
                                IllegalArgumentException twoFailure;
                                rethrowTwo: {
                                    caseTwo: {
                                        IllegalArgumentException oneFailure;
                                        rethrowOne: {
                                            caseOne: {
                                                IllegalArgumentException zeroFailure;
                                                rethrowZero: {
                                                    try {
                                                        format = decodeString(330820680 + 12948, -330820680 - 15841, (int) key);
                                                        // Three slots, all null until filled; the last two
                                                        // are filled for every index.
                                                        formatArgs = new Object[3];
                                                        if (marker != null) {
                                                            break formatted;
                                                        }
                                                        // Values 1 to 5 each jump to their own block; 0 and
                                                        // every other value fall out of the switch into the
                                                        // block just after the try.
                                                        switch (i) {
                                                            case 1:
                                                                break caseOne;
                                                            case 2:
                                                                break caseTwo;
                                                            case 3:
                                                                break caseThree;
                                                            case 4:
                                                                break caseFour;
                                                            case 5:
                                                                break caseFive;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        try {
                                                            throw unwrap(caught);
                                                        } catch (IllegalArgumentException rethrown) {
                                                            zeroFailure = rethrown;
                                                            break rethrowZero;
                                                        }
                                                    }
                                                    // Block for index 0 and for any value outside 1 to
                                                    // 5.
                                                    try {
                                                        try {
                                                            formatArgs[0] = decodeString(330820680 + 12951, -330820680 - 11972, (int) key);
                                                            if (marker != null) {
                                                                break caseOne;
                                                            }
                                                            break formatted;
                                                        } catch (IllegalArgumentException caught) {
                                                            zeroFailure = caught;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        oneFailure = caught;
                                                        break rethrowOne;
                                                    }
                                                }
                                                try {
                                                    throw unwrap(zeroFailure);
                                                } catch (IllegalArgumentException caught) {
                                                    oneFailure = caught;
                                                    break rethrowOne;
                                                }
                                            }
                                            // Block for index 1.
                                            try {
                                                try {
                                                    formatArgs[0] = decodeString(330820680 + 12950, 330820680 + 16600, (int) key);
                                                    if (marker != null) {
                                                        break caseTwo;
                                                    }
                                                    break formatted;
                                                } catch (IllegalArgumentException caught) {
                                                    oneFailure = caught;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                twoFailure = caught;
                                                break rethrowTwo;
                                            }
                                        }
                                        try {
                                            throw unwrap(oneFailure);
                                        } catch (IllegalArgumentException caught) {
                                            twoFailure = caught;
                                            break rethrowTwo;
                                        }
                                    }
                                    // Block for index 2.
                                    try {
                                        try {
                                            formatArgs[0] = decodeString(330820680 + 12937, 330820680 + 23280, (int) key);
                                            if (marker != null) {
                                                break caseThree;
                                            }
                                            break formatted;
                                        } catch (IllegalArgumentException caught) {
                                            twoFailure = caught;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        threeFailure = caught;
                                        break rethrowThree;
                                    }
                                }
                                try {
                                    throw unwrap(twoFailure);
                                } catch (IllegalArgumentException caught) {
                                    threeFailure = caught;
                                    break rethrowThree;
                                }
                            }
                            // Block for index 3.
                            try {
                                try {
                                    formatArgs[0] = decodeString(330820680 + 12936, 330820680 + 11364, (int) key);
                                    if (marker != null) {
                                        break caseFour;
                                    }
                                    break formatted;
                                } catch (IllegalArgumentException caught) {
                                    threeFailure = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                fourFailure = caught;
                                break rethrowFour;
                            }
                        }
                        try {
                            throw unwrap(threeFailure);
                        } catch (IllegalArgumentException caught) {
                            fourFailure = caught;
                            break rethrowFour;
                        }
                    }
                    // Block for index 4.
                    try {
                        try {
                            formatArgs[0] = decodeString(330820680 + 12939, 330820680 + 12905, (int) key);
                            if (marker != null) {
                                break caseFive;
                            }
                            break formatted;
                        } catch (IllegalArgumentException caught) {
                            fourFailure = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        fiveFailure = caught;
                        throw unwrap(fiveFailure);
                    }
                }
                try {
                    throw unwrap(fourFailure);
                } catch (IllegalArgumentException caught) {
                    fiveFailure = caught;
                    throw unwrap(fiveFailure);
                }
            }
            // Block for index 5.
            try {
                formatArgs[0] = decodeString(330820680 + 12938, -330820680 - 7436, (int) key);
                break formatted;
            } catch (IllegalArgumentException caught) {
                fiveFailure = caught;
            }
            throw unwrap(fiveFailure);
        }
        // The same two decoded entries fill the second and third arguments whatever the index.
        formatArgs[1] = decodeString(330820680 + 12941, 330820680 + 29383, (int) key);
        formatArgs[2] = decodeString(330820680 + 12940, 330820680 + 6479, (int) key);
        String message = String.format(format, formatArgs);
        // The formatted message becomes the exception's only content; no cause is attached.
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns its argument unchanged, so each throw unwrap(e) in this class throws the same
     * exception object it caught.
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }

    // Decodes and caches an entry of the encrypted string table.
    private static String decodeString(int seedA, int seedB, int seedC) {
        // The table index is the low 16 bits of seedA XOR seedC XOR 0xa15, and must fall between 0
        // and 13 to fit both fourteen-slot arrays; any larger value throws
        // ArrayIndexOutOfBoundsException.
        int index = (seedA ^ seedC ^ 0xa15) & 0xffff;
        // Decodes only on the first request for a slot; later calls skip straight to the cached
        // value.
        if (stringCache[index] == null) {
            char[] chars = strings[index].toCharArray();
            int mapped;
            // The low byte of the encoded entry's first character picks the per-entry value from
            // this 256-case switch; the default case covers 255.
            switch (chars[0] & 0xff) {
                case 0:
                    mapped = 37;
                    break;
                case 1:
                    mapped = 53;
                    break;
                case 2:
                    mapped = 30;
                    break;
                case 3:
                    mapped = 181;
                    break;
                case 4:
                    mapped = 47;
                    break;
                case 5:
                    mapped = 48;
                    break;
                case 6:
                    mapped = 40;
                    break;
                case 7:
                    mapped = 208;
                    break;
                case 8:
                    mapped = 15;
                    break;
                case 9:
                    mapped = 4;
                    break;
                case 10:
                    mapped = 206;
                    break;
                case 11:
                    mapped = 111;
                    break;
                case 12:
                    mapped = 142;
                    break;
                case 13:
                    mapped = 255;
                    break;
                case 14:
                    mapped = 39;
                    break;
                case 15:
                    mapped = 155;
                    break;
                case 16:
                    mapped = 143;
                    break;
                case 17:
                    mapped = 230;
                    break;
                case 18:
                    mapped = 162;
                    break;
                case 19:
                    mapped = 103;
                    break;
                case 20:
                    mapped = 92;
                    break;
                case 21:
                    mapped = 19;
                    break;
                case 22:
                    mapped = 91;
                    break;
                case 23:
                    mapped = 147;
                    break;
                case 24:
                    mapped = 98;
                    break;
                case 25:
                    mapped = 252;
                    break;
                case 26:
                    mapped = 18;
                    break;
                case 27:
                    mapped = 160;
                    break;
                case 28:
                    mapped = 232;
                    break;
                case 29:
                    mapped = 93;
                    break;
                case 30:
                    mapped = 13;
                    break;
                case 31:
                    mapped = 166;
                    break;
                case 32:
                    mapped = 245;
                    break;
                case 33:
                    mapped = 156;
                    break;
                case 34:
                    mapped = 179;
                    break;
                case 35:
                    mapped = 67;
                    break;
                case 36:
                    mapped = 94;
                    break;
                case 37:
                    mapped = 223;
                    break;
                case 38:
                    mapped = 152;
                    break;
                case 39:
                    mapped = 10;
                    break;
                case 40:
                    mapped = 60;
                    break;
                case 41:
                    mapped = 21;
                    break;
                case 42:
                    mapped = 2;
                    break;
                case 43:
                    mapped = 126;
                    break;
                case 44:
                    mapped = 213;
                    break;
                case 45:
                    mapped = 228;
                    break;
                case 46:
                    mapped = 146;
                    break;
                case 47:
                    mapped = 22;
                    break;
                case 48:
                    mapped = 6;
                    break;
                case 49:
                    mapped = 150;
                    break;
                case 50:
                    mapped = 61;
                    break;
                case 51:
                    mapped = 132;
                    break;
                case 52:
                    mapped = 178;
                    break;
                case 53:
                    mapped = 79;
                    break;
                case 54:
                    mapped = 23;
                    break;
                case 55:
                    mapped = 204;
                    break;
                case 56:
                    mapped = 125;
                    break;
                case 57:
                    mapped = 170;
                    break;
                case 58:
                    mapped = 16;
                    break;
                case 59:
                    mapped = 201;
                    break;
                case 60:
                    mapped = 243;
                    break;
                case 61:
                    mapped = 9;
                    break;
                case 62:
                    mapped = 131;
                    break;
                case 63:
                    mapped = 127;
                    break;
                case 64:
                    mapped = 172;
                    break;
                case 65:
                    mapped = 117;
                    break;
                case 66:
                    mapped = 17;
                    break;
                case 67:
                    mapped = 222;
                    break;
                case 68:
                    mapped = 193;
                    break;
                case 69:
                    mapped = 237;
                    break;
                case 70:
                    mapped = 57;
                    break;
                case 71:
                    mapped = 96;
                    break;
                case 72:
                    mapped = 59;
                    break;
                case 73:
                    mapped = 84;
                    break;
                case 74:
                    mapped = 128;
                    break;
                case 75:
                    mapped = 62;
                    break;
                case 76:
                    mapped = 197;
                    break;
                case 77:
                    mapped = 233;
                    break;
                case 78:
                    mapped = 234;
                    break;
                case 79:
                    mapped = 5;
                    break;
                case 80:
                    mapped = 136;
                    break;
                case 81:
                    mapped = 89;
                    break;
                case 82:
                    mapped = 251;
                    break;
                case 83:
                    mapped = 185;
                    break;
                case 84:
                    mapped = 124;
                    break;
                case 85:
                    mapped = 51;
                    break;
                case 86:
                    mapped = 163;
                    break;
                case 87:
                    mapped = 210;
                    break;
                case 88:
                    mapped = 167;
                    break;
                case 89:
                    mapped = 250;
                    break;
                case 90:
                    mapped = 169;
                    break;
                case 91:
                    mapped = 157;
                    break;
                case 92:
                    mapped = 8;
                    break;
                case 93:
                    mapped = 85;
                    break;
                case 94:
                    mapped = 77;
                    break;
                case 95:
                    mapped = 216;
                    break;
                case 96:
                    mapped = 81;
                    break;
                case 97:
                    mapped = 1;
                    break;
                case 98:
                    mapped = 137;
                    break;
                case 99:
                    mapped = 80;
                    break;
                case 100:
                    mapped = 236;
                    break;
                case 101:
                    mapped = 227;
                    break;
                case 102:
                    mapped = 214;
                    break;
                case 103:
                    mapped = 34;
                    break;
                case 104:
                    mapped = 240;
                    break;
                case 105:
                    mapped = 158;
                    break;
                case 106:
                    mapped = 202;
                    break;
                case 107:
                    mapped = 12;
                    break;
                case 108:
                    mapped = 159;
                    break;
                case 109:
                    mapped = 171;
                    break;
                case 110:
                    mapped = 196;
                    break;
                case 111:
                    mapped = 229;
                    break;
                case 112:
                    mapped = 0;
                    break;
                case 113:
                    mapped = 72;
                    break;
                case 114:
                    mapped = 235;
                    break;
                case 115:
                    mapped = 66;
                    break;
                case 116:
                    mapped = 226;
                    break;
                case 117:
                    mapped = 231;
                    break;
                case 118:
                    mapped = 199;
                    break;
                case 119:
                    mapped = 242;
                    break;
                case 120:
                    mapped = 82;
                    break;
                case 121:
                    mapped = 180;
                    break;
                case 122:
                    mapped = 83;
                    break;
                case 123:
                    mapped = 248;
                    break;
                case 124:
                    mapped = 90;
                    break;
                case 125:
                    mapped = 189;
                    break;
                case 126:
                    mapped = 99;
                    break;
                case 127:
                    mapped = 217;
                    break;
                case 128:
                    mapped = 107;
                    break;
                case 129:
                    mapped = 221;
                    break;
                case 130:
                    mapped = 176;
                    break;
                case 131:
                    mapped = 95;
                    break;
                case 132:
                    mapped = 138;
                    break;
                case 133:
                    mapped = 113;
                    break;
                case 134:
                    mapped = 73;
                    break;
                case 135:
                    mapped = 151;
                    break;
                case 136:
                    mapped = 68;
                    break;
                case 137:
                    mapped = 168;
                    break;
                case 138:
                    mapped = 209;
                    break;
                case 139:
                    mapped = 218;
                    break;
                case 140:
                    mapped = 254;
                    break;
                case 141:
                    mapped = 183;
                    break;
                case 142:
                    mapped = 105;
                    break;
                case 143:
                    mapped = 78;
                    break;
                case 144:
                    mapped = 43;
                    break;
                case 145:
                    mapped = 161;
                    break;
                case 146:
                    mapped = 58;
                    break;
                case 147:
                    mapped = 102;
                    break;
                case 148:
                    mapped = 110;
                    break;
                case 149:
                    mapped = 129;
                    break;
                case 150:
                    mapped = 130;
                    break;
                case 151:
                    mapped = 195;
                    break;
                case 152:
                    mapped = 121;
                    break;
                case 153:
                    mapped = 75;
                    break;
                case 154:
                    mapped = 123;
                    break;
                case 155:
                    mapped = 205;
                    break;
                case 156:
                    mapped = 88;
                    break;
                case 157:
                    mapped = 141;
                    break;
                case 158:
                    mapped = 46;
                    break;
                case 159:
                    mapped = 198;
                    break;
                case 160:
                    mapped = 139;
                    break;
                case 161:
                    mapped = 38;
                    break;
                case 162:
                    mapped = 42;
                    break;
                case 163:
                    mapped = 44;
                    break;
                case 164:
                    mapped = 194;
                    break;
                case 165:
                    mapped = 144;
                    break;
                case 166:
                    mapped = 109;
                    break;
                case 167:
                    mapped = 140;
                    break;
                case 168:
                    mapped = 97;
                    break;
                case 169:
                    mapped = 45;
                    break;
                case 170:
                    mapped = 32;
                    break;
                case 171:
                    mapped = 86;
                    break;
                case 172:
                    mapped = 203;
                    break;
                case 173:
                    mapped = 29;
                    break;
                case 174:
                    mapped = 186;
                    break;
                case 175:
                    mapped = 112;
                    break;
                case 176:
                    mapped = 244;
                    break;
                case 177:
                    mapped = 24;
                    break;
                case 178:
                    mapped = 207;
                    break;
                case 179:
                    mapped = 247;
                    break;
                case 180:
                    mapped = 148;
                    break;
                case 181:
                    mapped = 173;
                    break;
                case 182:
                    mapped = 54;
                    break;
                case 183:
                    mapped = 239;
                    break;
                case 184:
                    mapped = 36;
                    break;
                case 185:
                    mapped = 69;
                    break;
                case 186:
                    mapped = 31;
                    break;
                case 187:
                    mapped = 212;
                    break;
                case 188:
                    mapped = 28;
                    break;
                case 189:
                    mapped = 49;
                    break;
                case 190:
                    mapped = 64;
                    break;
                case 191:
                    mapped = 100;
                    break;
                case 192:
                    mapped = 14;
                    break;
                case 193:
                    mapped = 7;
                    break;
                case 194:
                    mapped = 11;
                    break;
                case 195:
                    mapped = 145;
                    break;
                case 196:
                    mapped = 65;
                    break;
                case 197:
                    mapped = 134;
                    break;
                case 198:
                    mapped = 20;
                    break;
                case 199:
                    mapped = 133;
                    break;
                case 200:
                    mapped = 182;
                    break;
                case 201:
                    mapped = 200;
                    break;
                case 202:
                    mapped = 187;
                    break;
                case 203:
                    mapped = 188;
                    break;
                case 204:
                    mapped = 253;
                    break;
                case 205:
                    mapped = 70;
                    break;
                case 206:
                    mapped = 192;
                    break;
                case 207:
                    mapped = 149;
                    break;
                case 208:
                    mapped = 190;
                    break;
                case 209:
                    mapped = 114;
                    break;
                case 210:
                    mapped = 33;
                    break;
                case 211:
                    mapped = 71;
                    break;
                case 212:
                    mapped = 35;
                    break;
                case 213:
                    mapped = 87;
                    break;
                case 214:
                    mapped = 174;
                    break;
                case 215:
                    mapped = 76;
                    break;
                case 216:
                    mapped = 25;
                    break;
                case 217:
                    mapped = 116;
                    break;
                case 218:
                    mapped = 153;
                    break;
                case 219:
                    mapped = 122;
                    break;
                case 220:
                    mapped = 184;
                    break;
                case 221:
                    mapped = 177;
                    break;
                case 222:
                    mapped = 26;
                    break;
                case 223:
                    mapped = 165;
                    break;
                case 224:
                    mapped = 56;
                    break;
                case 225:
                    mapped = 175;
                    break;
                case 226:
                    mapped = 211;
                    break;
                case 227:
                    mapped = 215;
                    break;
                case 228:
                    mapped = 108;
                    break;
                case 229:
                    mapped = 52;
                    break;
                case 230:
                    mapped = 249;
                    break;
                case 231:
                    mapped = 224;
                    break;
                case 232:
                    mapped = 246;
                    break;
                case 233:
                    mapped = 106;
                    break;
                case 234:
                    mapped = 74;
                    break;
                case 235:
                    mapped = 27;
                    break;
                case 236:
                    mapped = 119;
                    break;
                case 237:
                    mapped = 164;
                    break;
                case 238:
                    mapped = 104;
                    break;
                case 239:
                    mapped = 41;
                    break;
                case 240:
                    mapped = 219;
                    break;
                case 241:
                    mapped = 191;
                    break;
                case 242:
                    mapped = 225;
                    break;
                case 243:
                    mapped = 220;
                    break;
                case 244:
                    mapped = 63;
                    break;
                case 245:
                    mapped = 238;
                    break;
                case 246:
                    mapped = 120;
                    break;
                case 247:
                    mapped = 101;
                    break;
                case 248:
                    mapped = 50;
                    break;
                case 249:
                    mapped = 241;
                    break;
                case 250:
                    mapped = 154;
                    break;
                case 251:
                    mapped = 135;
                    break;
                case 252:
                    mapped = 55;
                    break;
                case 253:
                    mapped = 115;
                    break;
                case 254:
                    mapped = 3;
                    break;
                default:
                    mapped = 118;
                    break;
            }
            int xorKey = mapped;
            // Even and odd positions use separate running keys built from the low and high bytes
            // of seedB XOR seedC, each minus the per-entry value, kept to 8 bits. Example: 0x1234
            // with a value of 0x20 gives an even key of 0x34 - 0x20 = 0x14 and an odd key of (0x12
            // - 0x20) & 0xff = 0xF2.
            int evenKey = ((seedB ^ seedC) & 0xff) - xorKey & 0xff;
            int oddKey = (((seedB ^ seedC) & 0xffff) >>> 8) - xorKey & 0xff;
            // Characters alternate between the two keys, so even positions form one key chain and
            // odd positions another.
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // The next key is the decoded character XOR the old key rotated left 5 bits
                    // within a byte, so each output depends on every earlier character on the same
                    // side. Example: a key of 0x14 rotates to (0x280 | 0x02) & 0xff = 0x82.
                    evenKey = (chars[i] ^ (evenKey << 5 | evenKey >>> 3)) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = (chars[i] ^ (oddKey << 5 | oddKey >>> 3)) & 0xff;
                }
            }
            // The decoded text is interned before caching, so equal entries share one instance.
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    /**
     * Throws any Throwable without declaring it: the cast to the type parameter has no runtime
     * check, so checked exceptions pass through unchanged. It never returns normally; the
     * RuntimeException return type lets callers write throw rethrow(x) so the compiler treats the
     * path as ended.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
