/*
 * Builds the link entries of an AI-terms notice and sends the user's choice to a service. The
 * constructor passes its arguments to AbstractTermsPresenter, creates a BrowserServiceClient and
 * runs a setup call. setUpLinks passes titled NoticeLink objects, two of them carrying text
 * derived from TermsEntry values fetched through the client. refreshAiTermsState records the
 * accepted state, updates one property and sends the selected list through the client, with a
 * callback that writes either a status or an error message. Nearly every step goes through
 * ReflectionHelper and Method.invoke, and literal strings come from decode, which reads a table
 * the static initializer fills once.
 */
package com.intellij.ide.action.runner;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.terms.AiTermsSettings;
import com.intellij.ide.terms.ApplicationHandle;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.consent.ConnectorFactory;
import com.intellij.ide.dialogs.BrowserServiceClient;
import com.intellij.ide.terms.ui.DialogConfigExtractor;
import com.intellij.ide.terms.ui.TermsEntry;
import com.intellij.ide.terms.ui.TermsStore;
import com.intellij.service.api.ServiceResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Shared presenter behaviour comes from AbstractTermsPresenter, and TermsStep is fulfilled through
 * refreshAiTermsState. This class adds an executor, a service client and two parallel string
 * tables. The constructor creates the client and runs a setup call before returning, so a new
 * instance is only usable after construction has fully completed.
 */
public final class AiTermsNotifier
extends AbstractTermsPresenter
implements TermsStep {
    /**
     * Executor handed to the constructor and assigned once there, after the null checks and the
     * superclass constructor have run.
     */
    @NotNull
    private final Executor executor;
    /**
     * Declared non-final, unlike executor. The constructor writes its BrowserServiceClient into a
     * field of this object through a ReflectionHelper field handle instead of a plain assignment.
     */
    @NotNull
    private BrowserServiceClient serviceClient;
    /**
     * Raw entries of the string table, stored in chunk order by the static initializer. decode
     * reads the entry at an index computed from its arguments and never changes this array.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings, created with the same length of 14. A null slot means that
     * entry has not been transformed yet. decode fills a slot on first use and returns the stored
     * String on every later call with the same index.
     */
    private static final String[] decodedStrings;

    // Decrypts the encoded string table.
    static {
        // Fourteen slots, matching the size of decodedStrings. count is the next free slot and
        // grows by one each time a chunk finishes, in either branch of the switch below.
        String[] table = new String[14];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk only. Each later length is the char stored just before its
        // chunk, so the data string alternates a length char with that many payload chars.
        char chunkLength = '%';
        // Starts at -1 so the offset++ at the top of the loop lands on position 0, the first
        // payload char. Later, offset += chunkLength moves it onto the next length char, and the
        // next pass's increment steps past that char to the payload.
        int offset = -1;
        decodeChunks: while (true) {
            // Seed for the first data string. The second data string uses 106, which is set in the
            // common restart code further down. The seed is mixed into the XOR of every char in
            // the chunk.
            int seed = 45;
            offset++;
            // The chunk is the chunkLength chars that start at offset. The same cut is repeated in
            // the restart code once the source switches to the second data string.
            String chunk = data.substring(offset, offset + chunkLength);
            // pass decides what happens when a chunk is finished. It is -1 while the first data
            // string is read and 0 for the second, where running out of data ends the whole
            // initializer.
            int pass = -1;
            while (true) {
                int mode = pass;
                int modeCopy = pass;
                // The chunk is transformed in place in this char array, and target refers to the
                // same array, so the String built at the end sees every change.
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] target = chars;
                int mask = seed;
                int done;
                // Chunks of one char or none start directly in the XOR step. Longer chunks first
                // meet the end-of-chunk test, which at index 0 only clears done. In both cases a
                // char is transformed before the length is compared again.
                if (charCount <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        int limitCopy = limit;
                        char[] targetCopy = target;
                        int maskCopy = mask;
                        limit = limitCopy;
                        // Once index reaches the chunk length, every char has been XORed and the
                        // buffer becomes the next table entry.
                        if (limitCopy <= index) {
                            // Interned, so equal strings share one instance with the JVM's other
                            // interned strings.
                            String decoded = new String(target).intern();
                            int limitAgain = limit;
                            switch (mode) {
                                // Second data string. After storing this entry, a remaining length
                                // char starts another chunk: break leaves only the switch, and the
                                // restart code follows. When no length char remains, both tables
                                // are published and the labelled outer loop ends.
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = table;
                                    decodedStrings = new String[14];
                                    break decodeChunks;
                                // First data string. If a length char remains, control jumps back
                                // to the outer loop, which resets the seed to 45 and pass to -1.
                                // When the string is used up, the fields switch to the second data
                                // string and its first chunk length, and execution falls into the
                                // restart code below.
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue decodeChunks;
                                    }
                                    // Once this switch happens, offset is -1 again, so the restart
                                    // code's increment points at the second string's first payload
                                    // char.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0018';
                                    offset = -1;
                                    break;
                            }
                            // Common restart for the second data string. It moves past the length
                            // char, cuts the next chunk and sets pass to 0 so that this chunk's
                            // completion takes the case 0 branch. The break leaves the inner loop,
                            // and the middle loop then starts again with the new chunk.
                            seed = 106;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        // Not finished yet: clearing done sends the next iteration into the XOR
                        // step for the char at index.
                        done = 0;
                        continue;
                    }
                    // Copies of mask, target and index. The step below writes through them, so out
                    // and target are the same array.
                    int xorMask = mask;
                    char[] buffer = target;
                    int position = index;
                    while (true) {
                        char[] out = buffer;
                        int at = position;
                        int mix = xorMask;
                        char current = buffer[position];
                        int salt;
                        // The salt repeats every seven positions. With seed 45, position 8 gives 8
                        // % 7 = 1, a salt of 33 and an effective XOR value of 45 ^ 33 = 12, while
                        // position 15 uses the same value again.
                        switch (index % 7) {
                            case 0:
                                salt = 44;
                                break;
                            case 1:
                                salt = 33;
                                break;
                            case 2:
                                salt = 3;
                                break;
                            case 3:
                                salt = 119;
                                break;
                            case 4:
                                salt = 114;
                                break;
                            case 5:
                                salt = 126;
                                break;
                            default:
                                salt = 124;
                                break;
                        }
                        // Each char is XORed with seed ^ salt. XOR with the same value is its own
                        // inverse, so applying this step twice to a char restores it.
                        out[at] = (char) (current ^ (mix ^ salt));
                        index++;
                        // mask holds the seed, which is 45 or 106 in this block, so this branch is
                        // always taken and control returns to the end-of-chunk test after a single
                        // char.
                        if (mask != 0) {
                            done = 1;
                            break;
                        }
                        xorMask = mask;
                        buffer = target;
                        position = mask;
                    }
                }
            }
        }
    }

    public AiTermsNotifier(@NotNull ApplicationHandle application, @NotNull AiTermsSettings settings,
            @NotNull TermsStore store, @NotNull ConnectorFactory connectorFactory, @NotNull Executor executor,
            @NotNull long key, @NotNull DialogConfigExtractor dialogConfigExtractor) {
        // One caller key is turned into three values by XOR with fixed constants: one for the
        // superclass constructor, one for the client and one for the setup call. Each receiver
        // therefore gets a different number derived from the same input.
        long superKey = key ^ 0x4914a2e5378bL;
        long clientKey = key ^ 0x73ea19f455dL;
        long setUpKey = key ^ 0x24239cecdac6L;
        // Each reference parameter is checked in declaration order, and reportNull receives its
        // position, from 0 to 5. The primitive key cannot be null, so it has no check and no
        // index. reportNull always throws, so no later line sees a null argument.
        if (application == null) {
            reportNull(0);
        }
        if (settings == null) {
            reportNull(1);
        }
        if (store == null) {
            reportNull(2);
        }
        if (connectorFactory == null) {
            reportNull(3);
        }
        if (executor == null) {
            reportNull(4);
        }
        if (dialogConfigExtractor == null) {
            reportNull(5);
        }
        // Runs only after every check has passed, so a null argument fails with reportNull's
        // IllegalArgumentException before the superclass receives anything.
        super(application, settings, store, connectorFactory, superKey, dialogConfigExtractor);
        try {
            this.executor = executor;
            // The client is given the same factory, store and settings as the superclass, plus its
            // own derived key.
            BrowserServiceClient client = new BrowserServiceClient(connectorFactory, clientKey, store, settings);
            // The new client is written into a field of this object through a Field handle that
            // ReflectionHelper returns for a constant and the key.
            ReflectionHelper.field(3440517723088935339L, key).set(this, client);
            Object[] setUpArgs = ReflectionHelper.args(setUpKey);
            // The setup method runs last, after executor and the client field are set, so anything
            // it reads through those fields is already in place. Its arguments come from
            // ReflectionHelper.args with setUpKey.
            Method setUpMethod = ReflectionHelper.method(3440619699010698519L, key);
            try {
                setUpMethod.invoke(this, setUpArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves through rethrow unwrapped, which is why the
            // constructor needs no throws clause.
            throw rethrow(thrown);
        }
    }

    // Sets up the link entries and their properties.
    private void setUpLinks(long key) {
        // Makes a series of put calls through one reflected instance method, in this order: the
        // first NoticeLink, false, the short-text link, false, null, sometimes true, and finally
        // the long-text link. The key parameter is XORed with fixed constants to give separate
        // keys for the title lookups, the link fields, the put calls and the entries fetch.
        try {
            long bundleKey = key ^ 0x31572e58ff99L;
            long linkKey = key ^ 0x6e7481c26bbbL;
            // Each derived key is passed as three parts: bits 63 to 48 as a char, bits 47 to 32 as
            // a char, and bits 31 to 0 as an int. For a derived key of 0x0001000200000003 the
            // parts are 1, 2 and 3.
            int linkHigh = (int) (linkKey >>> 48);
            int linkMid = (int) (linkKey << 16 >>> 48);
            int linkLow = (int) (linkKey << 32 >>> 32);
            // Split the same way as linkKey. Every put call below passes the high part first and
            // the middle and low parts after the value.
            long putKey = key ^ 0x73af6b5b8312L;
            int putHigh = (int) (putKey >>> 48);
            int putMid = (int) (putKey << 16 >>> 48);
            int putLow = (int) (putKey << 32 >>> 32);
            long storeKey = key ^ 0x5137e5c4295bL;
            // Read once and copied to enabled further down. There it decides, together with the
            // sign of key, whether the license utility is consulted.
            int flag = FlowState.current();
            char putPrefix = (char) putHigh;
            // Static value, read with a null receiver, that is passed as the property argument of
            // the first put call.
            Object firstProperty = ReflectionHelper.field(-758759033721877149L, key).get(null);
            // Each title comes from the same static method, called with bundleKey, a decoded
            // string and an empty Object array; the result is cast to String. The three titles
            // differ only in which decoded string is passed.
            Object[] titleArgs = ReflectionHelper.args(bundleKey,
                    decode(-572775900 - 15407, -572775900 + -(char) -30548, (int) key), new Object[0]);
            Method titleMethod = ReflectionHelper.method(-1081006181486768073L, key);
            String firstTitle;
            try {
                firstTitle = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Every NoticeLink here uses the same link key parts and the external-link arrow icon;
            // only the title and the text differ. This first link's text is a decoded constant,
            // while the second and last links use text built from the service entries.
            Object[] linkArgs = ReflectionHelper.args(putPrefix, firstProperty,
                    new NoticeLink(firstTitle, (char) linkHigh, (char) linkMid, linkLow, AllIcons.Ide.External_link_arrow,
                    decode(-572775900 - 15408, 572775900 + 22236, (int) key)), (char) putMid, putLow);
            // Every put call in this method uses the same Method constant, so a single instance
            // method receives each property and value pair together with the put key parts.
            Method linkMethod = ReflectionHelper.method(-914277062532737273L, key);
            try {
                linkMethod.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same put method, this time giving Boolean false to another static property.
            Object[] flagArgs = ReflectionHelper.args((char) putHigh,
                    ReflectionHelper.field(-758814417167888042L, key).get(null), Boolean.valueOf(false), (char) putMid,
                    putLow);
            Method flagMethod = ReflectionHelper.method(-914277062532737273L, key);
            try {
                flagMethod.invoke(this, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The client is read back from its field each time it is needed, not kept in a local
            // variable across the method. storeKey is the only argument of the entries call.
            Object client = ReflectionHelper.field(-878350267846164329L, key).get(this);
            Object[] storeArgs = ReflectionHelper.args(storeKey);
            Method entriesMethod = ReflectionHelper.method(-971150399132231074L, key);
            Object entries;
            try {
                entries = entriesMethod.invoke(client, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.args(entries);
            // Static call that takes the fetched entries and returns the object on which the
            // mapping step is invoked.
            Method streamMethod = ReflectionHelper.method(-873433595137449747L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The mapping step receives TermsEntry::shortText. The last link repeats the same
            // chain with TermsEntry::longText.
            Object[] mapArgs = ReflectionHelper.args((Function<TermsEntry, String>) TermsEntry::shortText);
            Method mapMethod = ReflectionHelper.method(-873545214181914414L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(stream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The final step receives an empty string and its result is cast to String. That
            // String becomes the text of the second NoticeLink.
            Object[] joinArgs = ReflectionHelper.args("");
            Method joinMethod = ReflectionHelper.method(-890708092631317135L, key);
            Object joined;
            try {
                joined = joinMethod.invoke(mapped, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String shortTexts = (String) joined;
            int enabled = flag;
            // Decides whether the flag property is set to true. Leaving with break links continues
            // to the last link. A return inside the block ends the method before the last link is
            // passed.
            links: {
                IllegalArgumentException failure;
                try {
                    char prefix = (char) putHigh;
                    // Static value that serves as the property argument for the short-text link.
                    Object secondProperty = ReflectionHelper.field(-758643317576439367L, key).get(null);
                    Object[] secondTitleArgs = ReflectionHelper.args(bundleKey,
                            decode(-572775900 - 15405, -572775900 - 23077, (int) key), new Object[0]);
                    Method secondTitleMethod = ReflectionHelper.method(-1081006181486768073L, key);
                    String secondTitle;
                    try {
                        secondTitle = (String) secondTitleMethod.invoke(null, secondTitleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondLinkArgs = ReflectionHelper.args(prefix, secondProperty,
                            new NoticeLink(secondTitle, (char) linkHigh, (char) linkMid, linkLow,
                            AllIcons.Ide.External_link_arrow, shortTexts), (char) putMid, putLow);
                    Method secondLinkMethod = ReflectionHelper.method(-914277062532737273L, key);
                    try {
                        secondLinkMethod.invoke(this, secondLinkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // This static property is first set to false. The enable step below may set it
                    // to true, and it uses the same field constant.
                    Object[] checkArgs = ReflectionHelper.args((char) putHigh,
                            ReflectionHelper.field(-758708622393123917L, key).get(null), Boolean.valueOf(false),
                            (char) putMid, putLow);
                    Method checkMethod = ReflectionHelper.method(-914277062532737273L, key);
                    try {
                        checkMethod.invoke(this, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // This property is set to null here. The long-text link at the end of the
                    // method is written to the property read with the same field constant.
                    Object[] clearArgs = ReflectionHelper.args((char) putHigh,
                            ReflectionHelper.field(-758479429571134023L, key).get(null), null, (char) putMid, putLow);
                    Method clearMethod = ReflectionHelper.method(-914277062532737273L, key);
                    try {
                        clearMethod.invoke(this, clearArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Cases: if key is positive and enabled is 0, the true flag is skipped and the
                    // last link still follows. If key is positive and enabled is non-zero, the
                    // license utility decides, and without a non-commercial AI license the method
                    // returns before the last link. If key is zero or negative, enabled alone
                    // decides between returning and setting the flag.
                    int available = enabled;
                    if (key > 0L) {
                        if (available == 0) {
                            break links;
                        }
                        available = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable() ? 1 : 0;
                    }
                    if (available == 0) {
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw passThrough(e);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw passThrough(failure);
                    }
                }
                try {
                    // Reached only when available is non-zero. It sets the flag property to true,
                    // and the break then leads to the last link.
                    Object[] enableArgs = ReflectionHelper.args((char) putHigh,
                            ReflectionHelper.field(-758708622393123917L, key).get(null), Boolean.valueOf(true),
                            (char) putMid, putLow);
                    Method enableMethod = ReflectionHelper.method(-914277062532737273L, key);
                    try {
                        enableMethod.invoke(this, enableArgs);
                        break links;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    failure = e;
                }
                throw passThrough(failure);
            }
            // Runs whenever the early return above was not taken. Its title uses another decoded
            // string, and its text comes from a fresh fetch of entries rather than from the list
            // used for the short texts.
            char lastPrefix = (char) putHigh;
            Object lastProperty = ReflectionHelper.field(-758479429571134023L, key).get(null);
            Object[] lastTitleArgs = ReflectionHelper.args(bundleKey,
                    decode(-572775900 - 15406, -572775900 - 9446, (int) key), new Object[0]);
            Method lastTitleMethod = ReflectionHelper.method(-1081006181486768073L, key);
            String lastTitle;
            try {
                lastTitle = (String) lastTitleMethod.invoke(null, lastTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            char lastLinkHigh = (char) linkHigh;
            char lastLinkMid = (char) linkMid;
            Icon icon = AllIcons.Ide.External_link_arrow;
            // The client is read again, so the fetch uses whatever the field holds at this point.
            Object currentClient = ReflectionHelper.field(-878350267846164329L, key).get(this);
            Object[] lastStoreArgs = ReflectionHelper.args(storeKey);
            Method lastEntriesMethod = ReflectionHelper.method(-971150399132231074L, key);
            Object lastEntries;
            try {
                lastEntries = lastEntriesMethod.invoke(currentClient, lastStoreArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lastStreamArgs = ReflectionHelper.args(lastEntries);
            Method lastStreamMethod = ReflectionHelper.method(-873433595137449747L, key);
            Object lastStream;
            try {
                lastStream = lastStreamMethod.invoke(null, lastStreamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same chain as for the short texts, but mapping each entry with TermsEntry::longText.
            // The result is cast to String when the NoticeLink is built.
            Object[] lastMapArgs = ReflectionHelper.args((Function<TermsEntry, String>) TermsEntry::longText);
            Method lastMapMethod = ReflectionHelper.method(-873545214181914414L, key);
            Object lastMapped;
            try {
                lastMapped = lastMapMethod.invoke(lastStream, lastMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lastJoinArgs = ReflectionHelper.args("");
            Method lastJoinMethod = ReflectionHelper.method(-890708092631317135L, key);
            Object longTexts;
            try {
                longTexts = lastJoinMethod.invoke(lastMapped, lastJoinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The property argument uses the same field constant as the earlier null put, so this
            // link replaces that null.
            Object[] lastLinkArgs = ReflectionHelper.args(lastPrefix, lastProperty,
                    new NoticeLink(lastTitle, lastLinkHigh, lastLinkMid, linkLow, icon, (String) longTexts),
                    (char) putMid, putLow);
            Method lastLinkMethod = ReflectionHelper.method(-914277062532737273L, key);
            try {
                lastLinkMethod.invoke(this, lastLinkArgs);
                // Returning inside the try keeps the success path clear of the handler. An
                // exception thrown by the put method is unwrapped and then leaves through rethrow.
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Stores the AI terms acceptance and submits the selection asynchronously.
    @Override
    public void refreshAiTermsState() {
        // Uses a fixed key instead of a parameter, so every call derives the same check, put and
        // request key parts. The method picks a list, stores the accepted flag, updates one
        // property and then, holding a lock on the TermsStore, sends the list through the client
        // and registers a callback for the reply.
        try {
            long key = 96501006244696L;
            // Split into three parts in the same way as in setUpLinks: high 16 bits, middle 16
            // bits and low 32 bits. Every call in this method passes them as char, char and int.
            long checkKey = key ^ 0x632d08eed170L;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMid = (int) (checkKey << 16 >>> 48);
            int checkLow = (int) (checkKey << 32 >>> 32);
            long putKey = key ^ 0x5990d2b2e930L;
            int putHigh = (int) (putKey >>> 48);
            int putMid = (int) (putKey << 16 >>> 48);
            int putLow = (int) (putKey << 32 >>> 32);
            long requestKey = key ^ 0x247155f65628L;
            int requestHigh = (int) (requestKey >>> 48);
            int requestMid = (int) (requestKey << 16 >>> 48);
            int requestLow = (int) (requestKey << 32 >>> 32);
            List list;
            // The block produces the list that is sent. If a check on a static property returns
            // true, a static method builds the list from a decoded string. Otherwise a static
            // method with no arguments supplies it.
            selection: {
                try {
                    Object[] checkArgs = ReflectionHelper.args((char) checkHigh,
                            ReflectionHelper.field(-6964240192430785676L, key).get(null), (char) checkMid, checkLow);
                    Method checkMethod = ReflectionHelper.method(-7364901068553249115L, key);
                    Object checked;
                    try {
                        checked = checkMethod.invoke(this, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The check's result is cast to Boolean and unboxed, so the branch follows its
                    // true or false value.
                    if ((Boolean) checked) {
                        Object[] listArgs = ReflectionHelper.args(
                                decode(1680972750 + (char) -3067, -1681103820 - -(char) -16293, (int) key));
                        Method listMethod = ReflectionHelper.method(-7359005490072204075L, key);
                        try {
                            list = (List) listMethod.invoke(null, listArgs);
                            break selection;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // passThrough hands back the same exception, so this catch only re-throws an
                    // IllegalArgumentException from the check or the list call, unchanged.
                    throw passThrough(e);
                }
                Object[] emptyArgs = ReflectionHelper.noArgs();
                Method emptyMethod = ReflectionHelper.method(-7279188584284499794L, key);
                try {
                    list = (List) emptyMethod.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List selected = list;
            // Same check method, applied to a different static property. Its Boolean result is the
            // accepted state that the license utility stores.
            Object[] acceptedArgs = ReflectionHelper.args((char) checkHigh,
                    ReflectionHelper.field(-6964063964752629359L, key).get(null), (char) checkMid, checkLow);
            Method acceptedMethod = ReflectionHelper.method(-7364901068553249115L, key);
            Object accepted;
            try {
                accepted = acceptedMethod.invoke(this, acceptedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The store happens before the property update and the request, so the accepted state
            // is already saved if a later step throws.
            LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) accepted);
            char putPrefix = (char) putHigh;
            // A value from a static method with no arguments is put into another static property,
            // with the put key parts around it as in setUpLinks.
            Object property = ReflectionHelper.field(-7355416006447816120L, key).get(null);
            Object[] valueArgs = ReflectionHelper.noArgs();
            Method valueMethod = ReflectionHelper.method(-7357553457399674644L, key);
            Object value;
            try {
                value = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] putArgs = ReflectionHelper.args(putPrefix, property, value, (char) putMid, putLow);
            Method putMethod = ReflectionHelper.method(-7390970055697384155L, key);
            try {
                putMethod.invoke(this, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The request and the callback registration run while holding the monitor of the
            // TermsStore read from this presenter. Another call that reaches this block with the
            // same store waits until both steps are done. The lambda's body is only defined here
            // and runs whenever the registration invokes it.
            synchronized ((TermsStore) ReflectionHelper.field(-7355131174672373067L, key).get(this)) {
                Object client = ReflectionHelper.field(-6963934191354156721L, key).get(this);
                // The selected list is placed between the request key's char parts and before its
                // int part. The returned object is the receiver on which the callback is
                // registered.
                Object[] requestArgs = ReflectionHelper.args((char) requestHigh, selected, (char) requestMid, requestLow);
                Method requestMethod = ReflectionHelper.method(-6964426175775331644L, key);
                Object future;
                try {
                    future = requestMethod.invoke(client, requestArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The callback receives a ServiceResult and a Throwable, and only error is checked
                // for null. It uses its own fixed key and its own FlowState reading, independent
                // of the enclosing method's values.
                Object[] callbackArgs = ReflectionHelper.args((BiConsumer<ServiceResult, Throwable>) (result, error) -> {
                    try {
                        long callbackKey = 71494959087358L;
                        // Four derived keys, each split into high, middle and low parts as
                        // elsewhere, except closeKey, which is passed whole to the close call.
                        long finishKey = callbackKey ^ 0x5e9c47a938cfL;
                        int finishHigh = (int) (finishKey >>> 48);
                        int finishMid = (int) (finishKey << 16 >>> 48);
                        int finishLow = (int) (finishKey << 32 >>> 32);
                        long closeKey = callbackKey ^ 0x5937629f1bf8L;
                        long statusKey = callbackKey ^ 0x4f528123cc96L;
                        int statusHigh = (int) (statusKey >>> 48);
                        int statusMid = (int) (statusKey << 16 >>> 48);
                        int statusLow = (int) (statusKey << 32 >>> 32);
                        long resetKey = callbackKey ^ 0x1a4eaab77a33L;
                        int resetHigh = (int) (resetKey >>> 48);
                        int resetMid = (int) (resetKey << 16 >>> 48);
                        int resetLow = (int) (resetKey << 32 >>> 32);
                        long errorKey = callbackKey ^ 0x267a1cff2b77L;
                        int errorHigh = (int) (errorKey >>> 48);
                        int errorMid = (int) (errorKey << 16 >>> 48);
                        int errorLow = (int) (errorKey << 32 >>> 32);
                        int state = FlowState.current();
                        showError: {
                            IllegalArgumentException failure;
                            clearStatus: {
                                IllegalArgumentException pending;
                                failed: {
                                    try {
                                        // Routing: when state is 0, control jumps straight to the
                                        // error-message step at the end. A non-null error first
                                        // sets the status from a conversion of null and then shows
                                        // the message. Otherwise the success steps run and the
                                        // callback returns.
                                        if (state == 0) {
                                            break showError;
                                        }
                                        if (error != null) {
                                            break clearStatus;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        try {
                                            throw passThrough(e);
                                        } catch (IllegalArgumentException rethrown) {
                                            pending = rethrown;
                                            break failed;
                                        }
                                    }
                                    try {
                                        // Success path, in order: a static finish call, a close
                                        // call on this presenter with a static value and closeKey,
                                        // the status property set from the converted result, and a
                                        // reset call whose value argument is null.
                                        try {
                                            Object[] finishArgs = ReflectionHelper.args((char) finishHigh,
                                                    (char) finishMid, finishLow);
                                            Method finishMethod = ReflectionHelper.method(-4972040516918836683L,
                                                    callbackKey);
                                            try {
                                                finishMethod.invoke(null, finishArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] closeArgs = ReflectionHelper.args(
                                                    ReflectionHelper.field(-4882237372837752533L, callbackKey).get(null),
                                                    closeKey);
                                            Method closeMethod = ReflectionHelper.method(-4881731199624756591L,
                                                    callbackKey);
                                            try {
                                                closeMethod.invoke(this, closeArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            char statusPrefix = (char) statusHigh;
                                            Object statusProperty = ReflectionHelper
                                                    .field(-4879009323987662866L, callbackKey).get(null);
                                            // The static conversion receives the service result
                                            // itself. On the error path the same conversion
                                            // receives null.
                                            Object[] convertArgs = ReflectionHelper.args(result);
                                            Method convertMethod = ReflectionHelper.method(-4878744885621254592L,
                                                    callbackKey);
                                            Object status;
                                            try {
                                                status = convertMethod.invoke(null, convertArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] statusArgs = ReflectionHelper.args(statusPrefix, statusProperty,
                                                    status, (char) statusMid, statusLow);
                                            Method statusMethod = ReflectionHelper.method(-4842520621012576125L,
                                                    callbackKey);
                                            try {
                                                statusMethod.invoke(this, statusArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // This reset writes null to the static property that
                                            // the error-message step also targets, using the same
                                            // field constant.
                                            Object[] resetArgs = ReflectionHelper.args((char) resetHigh,
                                                    ReflectionHelper.field(-4880437655756490497L, callbackKey).get(null),
                                                    (char) resetMid, null, resetLow);
                                            Method resetMethod = ReflectionHelper.method(-4881596473425727845L,
                                                    callbackKey);
                                            try {
                                                resetMethod.invoke(this, resetArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (state == 0) {
                                                break clearStatus;
                                            }
                                            return;
                                        } catch (IllegalArgumentException e) {
                                            pending = e;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        failure = e;
                                        throw passThrough(failure);
                                    }
                                }
                                // An IllegalArgumentException from the first checks or the success
                                // steps ends up here and is thrown again as the same object.
                                try {
                                    throw passThrough(pending);
                                } catch (IllegalArgumentException e) {
                                    failure = e;
                                    throw passThrough(failure);
                                }
                            }
                            // Error path, first part: the status property is set from the
                            // conversion applied to null, so its value does not depend on the
                            // missing result.
                            try {
                                char statusPrefix = (char) statusHigh;
                                Object statusProperty = ReflectionHelper.field(-4879009323987662866L, callbackKey)
                                        .get(null);
                                Object[] convertArgs = ReflectionHelper.args(null);
                                Method convertMethod = ReflectionHelper.method(-4878744885621254592L, callbackKey);
                                Object status;
                                try {
                                    status = convertMethod.invoke(null, convertArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] statusArgs = ReflectionHelper.args(statusPrefix, statusProperty, status,
                                        (char) statusMid, statusLow);
                                Method statusMethod = ReflectionHelper.method(-4842520621012576125L, callbackKey);
                                try {
                                    statusMethod.invoke(this, statusArgs);
                                    break showError;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                failure = e;
                            }
                            throw passThrough(failure);
                        }
                        // Writes a message built by a static method from error and the error key
                        // parts to the property the reset step clears. When state is 0, control
                        // reaches this line directly, whatever error holds.
                        char errorPrefix = (char) statusHigh;
                        Object errorProperty = ReflectionHelper.field(-4880437655756490497L, callbackKey).get(null);
                        Object[] messageArgs = ReflectionHelper.args((char) errorHigh, error, (char) errorMid, errorLow);
                        Method messageMethod = ReflectionHelper.method(-4881510261210455607L, callbackKey);
                        Object message;
                        try {
                            message = messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] errorArgs = ReflectionHelper.args(errorPrefix, errorProperty, message,
                                (char) statusMid, statusLow);
                        Method errorMethod = ReflectionHelper.method(-4842520621012576125L, callbackKey);
                        try {
                            errorMethod.invoke(this, errorArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, ReflectionHelper.field(-6963723949998510291L, key).get(this));
                Method callbackMethod = ReflectionHelper.method(-7357415472851653166L, key);
                try {
                    callbackMethod.invoke(future, callbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws for a null @NotNull argument.
    private static void reportNull(int index) {
        // Builds a message for a null argument and always throws IllegalArgumentException; it
        // never returns normally. formatArgs[0] receives one of six decoded strings chosen by
        // index, and formatArgs[1] and [2] receive two further decoded strings before
        // String.format applies the decoded format.
        long key = 121322325681221L;
        // When this value is 0, the index switch is skipped entirely.
        int flag = FlowState.current();
        String format;
        Object[] formatArgs;
        parameterNamed: {
            IllegalArgumentException sixthError;
            sixthParameter: {
                IllegalArgumentException fifthError;
                fifthFailed: {
                    fifthParameter: {
                        IllegalArgumentException fourthError;
                        fourthFailed: {
                            fourthParameter: {
                                IllegalArgumentException thirdError;
                                thirdFailed: {
                                    thirdParameter: {
                                        IllegalArgumentException secondError;
                                        secondFailed: {
                                            secondParameter: {
                                                IllegalArgumentException firstError;
                                                firstFailed: {
                                                    try {
                                                        format = decode(-1910476320 - 16657, 1910476320 + 17844, (int) key);
                                                        formatArgs = new Object[3];
                                                        // When flag is 0, control leaves at once, so
                                                        // formatArgs[0] stays null while slots 1 and 2 are
                                                        // still filled.
                                                        if (flag == 0) {
                                                            break parameterNamed;
                                                        }
                                                        // The labels are nested, so breaking secondParameter
                                                        // lands on the code for index 1, thirdParameter on
                                                        // index 2, and so on. Index 0 and any value outside
                                                        // 1 to 5 fall through to the first string. For
                                                        // example, index 3 breaks fourthParameter and stores
                                                        // the fourth decoded string.
                                                        switch (index) {
                                                            case 1:
                                                                break secondParameter;
                                                            case 2:
                                                                break thirdParameter;
                                                            case 3:
                                                                break fourthParameter;
                                                            case 4:
                                                                break fifthParameter;
                                                            case 5:
                                                                break sixthParameter;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        try {
                                                            throw passThrough(e);
                                                        } catch (IllegalArgumentException rethrown) {
                                                            firstError = rethrown;
                                                            break firstFailed;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            formatArgs[0] = decode(-1910476320 - 16660, -1910476320 - 28351,
                                                                    (int) key);
                                                            // flag is known to be non-zero on this path, so
                                                            // control always leaves through parameterNamed with
                                                            // this string in place.
                                                            if (flag == 0) {
                                                                break secondParameter;
                                                            }
                                                            break parameterNamed;
                                                        } catch (IllegalArgumentException e) {
                                                            firstError = e;
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        secondError = e;
                                                        break secondFailed;
                                                    }
                                                }
                                                // An IllegalArgumentException is passed outward
                                                // level by level through each level's error
                                                // variable, and is finally thrown unchanged.
                                                try {
                                                    throw passThrough(firstError);
                                                } catch (IllegalArgumentException e) {
                                                    secondError = e;
                                                    break secondFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    formatArgs[0] = decode(-1910476320 - 16659, -1910476320 - 1065, (int) key);
                                                    if (flag == 0) {
                                                        break thirdParameter;
                                                    }
                                                    break parameterNamed;
                                                } catch (IllegalArgumentException e) {
                                                    secondError = e;
                                                }
                                            } catch (IllegalArgumentException e) {
                                                thirdError = e;
                                                break thirdFailed;
                                            }
                                        }
                                        try {
                                            throw passThrough(secondError);
                                        } catch (IllegalArgumentException e) {
                                            thirdError = e;
                                            break thirdFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[0] = decode(-1910476320 - 16670, 1910476320 + 21121, (int) key);
                                            if (flag == 0) {
                                                break fourthParameter;
                                            }
                                            break parameterNamed;
                                        } catch (IllegalArgumentException e) {
                                            thirdError = e;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        fourthError = e;
                                        break fourthFailed;
                                    }
                                }
                                try {
                                    throw passThrough(thirdError);
                                } catch (IllegalArgumentException e) {
                                    fourthError = e;
                                    break fourthFailed;
                                }
                            }
                            try {
                                try {
                                    formatArgs[0] = decode(-1910476320 - 16669, 1910476320 + 21590, (int) key);
                                    if (flag == 0) {
                                        break fifthParameter;
                                    }
                                    break parameterNamed;
                                } catch (IllegalArgumentException e) {
                                    fourthError = e;
                                }
                            } catch (IllegalArgumentException e) {
                                fifthError = e;
                                break fifthFailed;
                            }
                        }
                        try {
                            throw passThrough(fourthError);
                        } catch (IllegalArgumentException e) {
                            fifthError = e;
                            break fifthFailed;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = decode(-1910476320 - 16672, 1910476320 - 3292, (int) key);
                            if (flag == 0) {
                                break sixthParameter;
                            }
                            break parameterNamed;
                        } catch (IllegalArgumentException e) {
                            fifthError = e;
                        }
                    } catch (IllegalArgumentException e) {
                        sixthError = e;
                        throw passThrough(sixthError);
                    }
                }
                try {
                    throw passThrough(fifthError);
                } catch (IllegalArgumentException e) {
                    sixthError = e;
                    throw passThrough(sixthError);
                }
            }
            try {
                // Reached for index 5, the last parameter, which is the dialog configuration
                // extractor in the constructor's order.
                formatArgs[0] = decode(-1910476320 - 16671, 1910476320 + 16181, (int) key);
                break parameterNamed;
            } catch (IllegalArgumentException e) {
                sixthError = e;
            }
            throw passThrough(sixthError);
        }
        // Slots 1 and 2 are filled the same way for every index.
        formatArgs[1] = decode(-1910476320 - 16666, -1910476320 - 24656, (int) key);
        formatArgs[2] = decode(-1910476320 - 16665, -1910476320 - 23317, (int) key);
        String message = String.format(format, formatArgs);
        // Thrown in every case, so code after a reportNull call never runs with a null argument.
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns the exception it is given, so throw passThrough(e) throws the same object as throw
     * e.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
        return exception;
    }

    // Decodes and caches an entry of the string table.
    private static String decode(int id, int mask, int key) {
        // Only the low 16 bits of the combined value matter. For example, if id ^ key is 0x148c,
        // the index is 0x148c ^ 0x148f = 3. The key is the caller's key cut to an int, so the
        // chosen entry depends on that key as well as on the constants.
        int index = (id ^ key ^ 0x148f) & 0xffff;
        // A non-null slot is returned directly, so calls after the first one with the same index
        // do no transformation work.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            // The low byte of the first char, 0 to 255, selects a base value from this fixed
            // table. Cases 0 to 254 are listed one by one, and 255 reaches default.
            switch (chars[0] & 0xff) {
                case 0: {
                    shift = 178;
                    break;
                }
                case 1: {
                    shift = 92;
                    break;
                }
                case 2: {
                    shift = 26;
                    break;
                }
                case 3: {
                    shift = 250;
                    break;
                }
                case 4: {
                    shift = 153;
                    break;
                }
                case 5: {
                    shift = 14;
                    break;
                }
                case 6: {
                    shift = 49;
                    break;
                }
                case 7: {
                    shift = 113;
                    break;
                }
                case 8: {
                    shift = 112;
                    break;
                }
                case 9: {
                    shift = 175;
                    break;
                }
                case 10: {
                    shift = 192;
                    break;
                }
                case 11: {
                    shift = 243;
                    break;
                }
                case 12: {
                    shift = 212;
                    break;
                }
                case 13: {
                    shift = 93;
                    break;
                }
                case 14: {
                    shift = 122;
                    break;
                }
                case 15: {
                    shift = 76;
                    break;
                }
                case 16: {
                    shift = 170;
                    break;
                }
                case 17: {
                    shift = 206;
                    break;
                }
                case 18: {
                    shift = 18;
                    break;
                }
                case 19: {
                    shift = 121;
                    break;
                }
                case 20: {
                    shift = 234;
                    break;
                }
                case 21: {
                    shift = 22;
                    break;
                }
                case 22: {
                    shift = 23;
                    break;
                }
                case 23: {
                    shift = 200;
                    break;
                }
                case 24: {
                    shift = 98;
                    break;
                }
                case 25: {
                    shift = 193;
                    break;
                }
                case 26: {
                    shift = 124;
                    break;
                }
                case 27: {
                    shift = 233;
                    break;
                }
                case 28: {
                    shift = 188;
                    break;
                }
                case 29: {
                    shift = 133;
                    break;
                }
                case 30: {
                    shift = 163;
                    break;
                }
                case 31: {
                    shift = 91;
                    break;
                }
                case 32: {
                    shift = 53;
                    break;
                }
                case 33: {
                    shift = 25;
                    break;
                }
                case 34: {
                    shift = 248;
                    break;
                }
                case 35: {
                    shift = 172;
                    break;
                }
                case 36: {
                    shift = 28;
                    break;
                }
                case 37: {
                    shift = 59;
                    break;
                }
                case 38: {
                    shift = 42;
                    break;
                }
                case 39: {
                    shift = 190;
                    break;
                }
                case 40: {
                    shift = 166;
                    break;
                }
                case 41: {
                    shift = 223;
                    break;
                }
                case 42: {
                    shift = 31;
                    break;
                }
                case 43: {
                    shift = 232;
                    break;
                }
                case 44: {
                    shift = 151;
                    break;
                }
                case 45: {
                    shift = 168;
                    break;
                }
                case 46: {
                    shift = 132;
                    break;
                }
                case 47: {
                    shift = 227;
                    break;
                }
                case 48: {
                    shift = 162;
                    break;
                }
                case 49: {
                    shift = 209;
                    break;
                }
                case 50: {
                    shift = 67;
                    break;
                }
                case 51: {
                    shift = 106;
                    break;
                }
                case 52: {
                    shift = 118;
                    break;
                }
                case 53: {
                    shift = 40;
                    break;
                }
                case 54: {
                    shift = 2;
                    break;
                }
                case 55: {
                    shift = 221;
                    break;
                }
                case 56: {
                    shift = 8;
                    break;
                }
                case 57: {
                    shift = 69;
                    break;
                }
                case 58: {
                    shift = 19;
                    break;
                }
                case 59: {
                    shift = 61;
                    break;
                }
                case 60: {
                    shift = 105;
                    break;
                }
                case 61: {
                    shift = 226;
                    break;
                }
                case 62: {
                    shift = 126;
                    break;
                }
                case 63: {
                    shift = 149;
                    break;
                }
                case 64: {
                    shift = 214;
                    break;
                }
                case 65: {
                    shift = 46;
                    break;
                }
                case 66: {
                    shift = 143;
                    break;
                }
                case 67: {
                    shift = 167;
                    break;
                }
                case 68: {
                    shift = 150;
                    break;
                }
                case 69: {
                    shift = 1;
                    break;
                }
                case 70: {
                    shift = 225;
                    break;
                }
                case 71: {
                    shift = 32;
                    break;
                }
                case 72: {
                    shift = 210;
                    break;
                }
                case 73: {
                    shift = 58;
                    break;
                }
                case 74: {
                    shift = 241;
                    break;
                }
                case 75: {
                    shift = 127;
                    break;
                }
                case 76: {
                    shift = 222;
                    break;
                }
                case 77: {
                    shift = 246;
                    break;
                }
                case 78: {
                    shift = 136;
                    break;
                }
                case 79: {
                    shift = 116;
                    break;
                }
                case 80: {
                    shift = 238;
                    break;
                }
                case 81: {
                    shift = 173;
                    break;
                }
                case 82: {
                    shift = 135;
                    break;
                }
                case 83: {
                    shift = 208;
                    break;
                }
                case 84: {
                    shift = 21;
                    break;
                }
                case 85: {
                    shift = 24;
                    break;
                }
                case 86: {
                    shift = 231;
                    break;
                }
                case 87: {
                    shift = 107;
                    break;
                }
                case 88: {
                    shift = 95;
                    break;
                }
                case 89: {
                    shift = 183;
                    break;
                }
                case 90: {
                    shift = 255;
                    break;
                }
                case 91: {
                    shift = 196;
                    break;
                }
                case 92: {
                    shift = 201;
                    break;
                }
                case 93: {
                    shift = 249;
                    break;
                }
                case 94: {
                    shift = 247;
                    break;
                }
                case 95: {
                    shift = 15;
                    break;
                }
                case 96: {
                    shift = 216;
                    break;
                }
                case 97: {
                    shift = 66;
                    break;
                }
                case 98: {
                    shift = 119;
                    break;
                }
                case 99: {
                    shift = 128;
                    break;
                }
                case 100: {
                    shift = 108;
                    break;
                }
                case 101: {
                    shift = 218;
                    break;
                }
                case 102: {
                    shift = 145;
                    break;
                }
                case 103: {
                    shift = 174;
                    break;
                }
                case 104: {
                    shift = 197;
                    break;
                }
                case 105: {
                    shift = 10;
                    break;
                }
                case 106: {
                    shift = 103;
                    break;
                }
                case 107: {
                    shift = 79;
                    break;
                }
                case 108: {
                    shift = 83;
                    break;
                }
                case 109: {
                    shift = 252;
                    break;
                }
                case 110: {
                    shift = 78;
                    break;
                }
                case 111: {
                    shift = 11;
                    break;
                }
                case 112: {
                    shift = 160;
                    break;
                }
                case 113: {
                    shift = 141;
                    break;
                }
                case 114: {
                    shift = 80;
                    break;
                }
                case 115: {
                    shift = 55;
                    break;
                }
                case 116: {
                    shift = 207;
                    break;
                }
                case 117: {
                    shift = 253;
                    break;
                }
                case 118: {
                    shift = 134;
                    break;
                }
                case 119: {
                    shift = 142;
                    break;
                }
                case 120: {
                    shift = 43;
                    break;
                }
                case 121: {
                    shift = 187;
                    break;
                }
                case 122: {
                    shift = 242;
                    break;
                }
                case 123: {
                    shift = 70;
                    break;
                }
                case 124: {
                    shift = 186;
                    break;
                }
                case 125: {
                    shift = 245;
                    break;
                }
                case 126: {
                    shift = 120;
                    break;
                }
                case 127: {
                    shift = 44;
                    break;
                }
                case 128: {
                    shift = 77;
                    break;
                }
                case 129: {
                    shift = 199;
                    break;
                }
                case 130: {
                    shift = 37;
                    break;
                }
                case 131: {
                    shift = 68;
                    break;
                }
                case 132: {
                    shift = 27;
                    break;
                }
                case 133: {
                    shift = 156;
                    break;
                }
                case 134: {
                    shift = 104;
                    break;
                }
                case 135: {
                    shift = 33;
                    break;
                }
                case 136: {
                    shift = 51;
                    break;
                }
                case 137: {
                    shift = 159;
                    break;
                }
                case 138: {
                    shift = 109;
                    break;
                }
                case 139: {
                    shift = 189;
                    break;
                }
                case 140: {
                    shift = 123;
                    break;
                }
                case 141: {
                    shift = 117;
                    break;
                }
                case 142: {
                    shift = 236;
                    break;
                }
                case 143: {
                    shift = 217;
                    break;
                }
                case 144: {
                    shift = 240;
                    break;
                }
                case 145: {
                    shift = 202;
                    break;
                }
                case 146: {
                    shift = 182;
                    break;
                }
                case 147: {
                    shift = 97;
                    break;
                }
                case 148: {
                    shift = 239;
                    break;
                }
                case 149: {
                    shift = 5;
                    break;
                }
                case 150: {
                    shift = 47;
                    break;
                }
                case 151: {
                    shift = 125;
                    break;
                }
                case 152: {
                    shift = 219;
                    break;
                }
                case 153: {
                    shift = 154;
                    break;
                }
                case 154: {
                    shift = 229;
                    break;
                }
                case 155: {
                    shift = 89;
                    break;
                }
                case 156: {
                    shift = 115;
                    break;
                }
                case 157: {
                    shift = 38;
                    break;
                }
                case 158: {
                    shift = 185;
                    break;
                }
                case 159: {
                    shift = 82;
                    break;
                }
                case 160: {
                    shift = 138;
                    break;
                }
                case 161: {
                    shift = 181;
                    break;
                }
                case 162: {
                    shift = 64;
                    break;
                }
                case 163: {
                    shift = 48;
                    break;
                }
                case 164: {
                    shift = 62;
                    break;
                }
                case 165: {
                    shift = 164;
                    break;
                }
                case 166: {
                    shift = 101;
                    break;
                }
                case 167: {
                    shift = 157;
                    break;
                }
                case 168: {
                    shift = 184;
                    break;
                }
                case 169: {
                    shift = 30;
                    break;
                }
                case 170: {
                    shift = 205;
                    break;
                }
                case 171: {
                    shift = 180;
                    break;
                }
                case 172: {
                    shift = 35;
                    break;
                }
                case 173: {
                    shift = 63;
                    break;
                }
                case 174: {
                    shift = 60;
                    break;
                }
                case 175: {
                    shift = 215;
                    break;
                }
                case 176: {
                    shift = 230;
                    break;
                }
                case 177: {
                    shift = 85;
                    break;
                }
                case 178: {
                    shift = 111;
                    break;
                }
                case 179: {
                    shift = 139;
                    break;
                }
                case 180: {
                    shift = 4;
                    break;
                }
                case 181: {
                    shift = 158;
                    break;
                }
                case 182: {
                    shift = 86;
                    break;
                }
                case 183: {
                    shift = 137;
                    break;
                }
                case 184: {
                    shift = 165;
                    break;
                }
                case 185: {
                    shift = 169;
                    break;
                }
                case 186: {
                    shift = 224;
                    break;
                }
                case 187: {
                    shift = 90;
                    break;
                }
                case 188: {
                    shift = 213;
                    break;
                }
                case 189: {
                    shift = 203;
                    break;
                }
                case 190: {
                    shift = 102;
                    break;
                }
                case 191: {
                    shift = 52;
                    break;
                }
                case 192: {
                    shift = 88;
                    break;
                }
                case 193: {
                    shift = 87;
                    break;
                }
                case 194: {
                    shift = 12;
                    break;
                }
                case 195: {
                    shift = 177;
                    break;
                }
                case 196: {
                    shift = 9;
                    break;
                }
                case 197: {
                    shift = 54;
                    break;
                }
                case 198: {
                    shift = 57;
                    break;
                }
                case 199: {
                    shift = 204;
                    break;
                }
                case 200: {
                    shift = 211;
                    break;
                }
                case 201: {
                    shift = 220;
                    break;
                }
                case 202: {
                    shift = 100;
                    break;
                }
                case 203: {
                    shift = 198;
                    break;
                }
                case 204: {
                    shift = 75;
                    break;
                }
                case 205: {
                    shift = 146;
                    break;
                }
                case 206: {
                    shift = 20;
                    break;
                }
                case 207: {
                    shift = 155;
                    break;
                }
                case 208: {
                    shift = 3;
                    break;
                }
                case 209: {
                    shift = 228;
                    break;
                }
                case 210: {
                    shift = 29;
                    break;
                }
                case 211: {
                    shift = 94;
                    break;
                }
                case 212: {
                    shift = 17;
                    break;
                }
                case 213: {
                    shift = 254;
                    break;
                }
                case 214: {
                    shift = 65;
                    break;
                }
                case 215: {
                    shift = 148;
                    break;
                }
                case 216: {
                    shift = 171;
                    break;
                }
                case 217: {
                    shift = 131;
                    break;
                }
                case 218: {
                    shift = 84;
                    break;
                }
                case 219: {
                    shift = 72;
                    break;
                }
                case 220: {
                    shift = 73;
                    break;
                }
                case 221: {
                    shift = 152;
                    break;
                }
                case 222: {
                    shift = 195;
                    break;
                }
                case 223: {
                    shift = 81;
                    break;
                }
                case 224: {
                    shift = 114;
                    break;
                }
                case 225: {
                    shift = 191;
                    break;
                }
                case 226: {
                    shift = 235;
                    break;
                }
                case 227: {
                    shift = 39;
                    break;
                }
                case 228: {
                    shift = 99;
                    break;
                }
                case 229: {
                    shift = 45;
                    break;
                }
                case 230: {
                    shift = 34;
                    break;
                }
                case 231: {
                    shift = 71;
                    break;
                }
                case 232: {
                    shift = 74;
                    break;
                }
                case 233: {
                    shift = 237;
                    break;
                }
                case 234: {
                    shift = 251;
                    break;
                }
                case 235: {
                    shift = 179;
                    break;
                }
                case 236: {
                    shift = 144;
                    break;
                }
                case 237: {
                    shift = 161;
                    break;
                }
                case 238: {
                    shift = 0;
                    break;
                }
                case 239: {
                    shift = 130;
                    break;
                }
                case 240: {
                    shift = 110;
                    break;
                }
                case 241: {
                    shift = 41;
                    break;
                }
                case 242: {
                    shift = 147;
                    break;
                }
                case 243: {
                    shift = 13;
                    break;
                }
                case 244: {
                    shift = 7;
                    break;
                }
                case 245: {
                    shift = 36;
                    break;
                }
                case 246: {
                    shift = 244;
                    break;
                }
                case 247: {
                    shift = 140;
                    break;
                }
                case 248: {
                    shift = 129;
                    break;
                }
                case 249: {
                    shift = 50;
                    break;
                }
                case 250: {
                    shift = 56;
                    break;
                }
                case 251: {
                    shift = 96;
                    break;
                }
                case 252: {
                    shift = 6;
                    break;
                }
                case 253: {
                    shift = 194;
                    break;
                }
                case 254: {
                    shift = 16;
                    break;
                }
                default: {
                    shift = 176;
                    break;
                }
            }
            int base = shift;
            int mixed;
            // mixed = mask ^ key provides two starting keys: its low byte for even positions and
            // its second byte for odd positions, each reduced by base modulo 256. For example, a
            // low byte of 16 with a base of 178 gives 16 - 178 = -162, and adding 256 yields 94.
            int evenKey = ((mixed = mask ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // (mixed & 0xffff) >>> 8 takes bits 8 to 15, and the same wrap below keeps the result
            // in the range 0 to 255.
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use two independent key streams, each updated only by chars
            // of its own parity.
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int position = i;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    // The next even key is the old key rotated right by 3 within 8 bits, XORed
                    // with the char just written and masked to a byte; for example, 94 rotates to
                    // 203 before the XOR. Because each output char feeds the key, each char
                    // depends on all earlier chars of the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    // Same update for the odd stream, which uses its own key.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and stored in the slot, so later calls receive the same String instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Never returns. The unchecked cast to T lets any Throwable, including a checked one, be
     * thrown from code that has no throws clause. Call sites write throw rethrow(x), so the
     * compiler sees that the statement cannot complete normally; no RuntimeException is ever
     * actually returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
