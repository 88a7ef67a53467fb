/*
 * Builds a dialog panel that shows a set of link items and, on reload, sends a request and records
 * how it ends. The constructor creates a RemoteCallProxy from the settings, handle and action
 * context, stores it through ReflectionBridge, then runs one more reflective call. addLinks reads
 * that proxy back to get the link text and URL, and sets sections on the panel through one
 * repeated reflective method call. reload picks a request list, reports state, schedules a value,
 * then, while holding a lock on the context handle, starts a request and attaches a callback that
 * writes success or error state. Every member call goes through ReflectionBridge lookups keyed by
 * a numeric id and a long key, and most failures are rethrown unchecked by sneakyThrow.
 */
package com.intellij.ide.codeWithMe.action;

import com.intellij.icons.AllIcons;
import com.intellij.ide.codeWithMe.ActionContext;
import com.intellij.ide.codeWithMe.ProjectContext;
import com.intellij.ide.dialogs.ActionHandler;
import com.intellij.ide.codeWithMe.dialogs.ContextHandle;
import com.intellij.ide.codeWithMe.dialogs.LinkTarget;
import com.intellij.ide.dialogs.RemoteCallProxy;
import com.intellij.ide.feedback.LinkSettings;
import com.intellij.jba.session.ActionHandle;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class ExternalLinkPanel extends BaseDialog implements RemoteRequest {
    @NotNull
    private final Executor executor;

    @NotNull
    private RemoteCallProxy model;

    /**
     * String table with one slot per entry, filled once by the static block below; decodeString
     * reads a slot by index to decode it.
     */
    private static final String[] encodedStrings;
    /**
     * Cache of decoded entries, the same length as encodedStrings. A slot stays null until
     * decodeString first fills it, and after that the stored string is returned as is.
     */
    private static final String[] decodedStrings;

    // Unpacks the two string blocks into the encoded string table.
    static {
        // Room for 13 entries; count is the next free slot and grows by one for each chunk
        // unpacked across both blocks.
        String[] strings = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length is given here; each later chunk's length is read from the
        // character that follows the previous chunk.
        char chunkLength = '\u0019';
        // Starts at -1 because the loop adds one before each substring, which skips the length
        // character that sits in front of every later chunk.
        int position = -1;
        int blockKey = 58;
        boolean lastBlock = false;
        // Runs over the first block, then resets its state once for the second block; lastBlock
        // stops the loop after the second pass.
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int tableKey;
                // The per-character key repeats every 7 positions. For example, index 8 gives 8 %
                // 7 = 1 and uses the second key, the same as index 1.
                switch (index % 7) {
                    case 0:
                        tableKey = 97;
                        break;
                    case 1:
                        tableKey = 116;
                        break;
                    case 2:
                        tableKey = 42;
                        break;
                    case 3:
                        tableKey = 96;
                        break;
                    case 4:
                        tableKey = 28;
                        break;
                    case 5:
                        tableKey = 89;
                        break;
                    default:
                        tableKey = 55;
                        break;
                }
                // Each character is XORed with the block key combined with the position key, so
                // the same position key gives different output in the two blocks.
                chars[index] = (char) (chars[index] ^ (blockKey ^ tableKey));
                index++;
            } while (index < chars.length);
            // Interned so equal entries share one instance; the slot index is simply the order in
            // which chunks are unpacked.
            strings[count++] = new String(chars).intern();
            // Moves past the chunk just read. If data remains, the character there is the next
            // chunk's length, and the next pass adds one to step over it.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Reached when a block is used up: the first time the second block is loaded, the
            // second time the loop ends.
            if (lastBlock) {
                break;
            }
            // The second block uses its own starting chunk length and block key, with position
            // reset to -1 as before.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0018';
            position = -1;
            blockKey = 22;
            lastBlock = true;
        }
        encodedStrings = strings;
        // Only allocated here; decodeString fills slots on demand.
        decodedStrings = new String[13];
    }

    /**
     * The sha argument seeds every key used below. Each key is sha XORed with a fixed constant, so
     * the same sha always gives the same keys.
     */
    public ExternalLinkPanel(@NotNull ProjectContext projectContext, @NotNull ActionContext actionContext, @NotNull ContextHandle contextHandle, @NotNull LinkSettings linkSettings, @NotNull Executor executor, @NotNull ActionHandler handler, long sha) {
        // The superclass gets its own key derived from sha, plus the shared contexts and the
        // handler; this panel keeps only the executor itself.
        super(sha ^ 0x4d6adcf8368L, projectContext, actionContext, contextHandle, linkSettings, handler);
        long modelKey = sha ^ 0x27b9530f4a93L;
        long linksKey = sha ^ 0x7be976ca4435L;
        this.executor = executor;
        try {
            // The proxy is built from the same settings, handle and action context that were
            // passed to the superclass.
            RemoteCallProxy proxy = new RemoteCallProxy(modelKey, linkSettings, contextHandle, actionContext);
            // Stores the proxy into a field found by id and sha; addLinks later reads a field back
            // to reach it.
            ReflectionBridge.field(8430770844740400501L, sha).set(this, proxy);
            Object[] linksArgs = ReflectionBridge.args(linksKey);
            // Invoked on this with arguments built from linksKey, so it runs only after the proxy
            // field above is set.
            ReflectionBridge.method(8430902693895301772L, sha).invoke(this, linksArgs);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sets up the panel's sections in a fixed order: a header value, two links sharing one
     * title-based link, two more section values, an optional enable step, and a final link built
     * from the target's URL.
     */
    private void addLinks(long sha) {
        try {
            // All keys come from sha by XOR. linkKey goes with every section call, and itemKey
            // with every LinkItem.
            long linkKey = sha ^ 0x7ba29ead61aL;
            long modelKey = sha ^ 0x633da3f2d2a2L;
            long messageKey = sha ^ 0x5401e698eb5fL;
            long itemKey = sha ^ 0x11ebb607e144L;
            long checkKey = sha ^ 0x2801318690aL;

            // The header section is set with false; every section update here calls the same
            // method on this with section, value and linkKey.
            Object[] headerArgs = ReflectionBridge.args(ReflectionBridge.field(3545470789794895774L, sha).get(null), Boolean.valueOf(false), linkKey);
            ReflectionBridge.method(3525919087664855570L, sha).invoke(this, headerArgs);

            // Reads back the proxy stored by the constructor and asks it, with modelKey, for the
            // current target.
            Object proxy = ReflectionBridge.field(3507917977992259872L, sha).get(this);
            Object[] proxyArgs = ReflectionBridge.args(modelKey);
            Object target = ReflectionBridge.method(3547124985100644245L, sha).invoke(proxy, proxyArgs);
            Object[] wrapArgs = ReflectionBridge.args(target);
            Object wrappedTarget = ReflectionBridge.method(3497387395453011350L, sha).invoke(null, wrapArgs);
            // The target is wrapped, mapped to its title and given an empty-string fallback, so
            // link is "" rather than null when no title is there.
            Object[] mapArgs = ReflectionBridge.args((Function<LinkTarget, String>) LinkTarget::getTitle);
            Object mappedTarget = ReflectionBridge.method(3497429435167576242L, sha).invoke(wrappedTarget, mapArgs);
            Object[] fallbackArgs = ReflectionBridge.args("");
            Object resolvedTarget = ReflectionBridge.method(3588784968684050695L, sha).invoke(mappedTarget, fallbackArgs);
            String link = (String) resolvedTarget;

            // The title comes from decodeString, then goes through a static lookup with messageKey
            // and no extra arguments before being used as the item label.
            Object firstSection = ReflectionBridge.field(3545551134719817253L, sha).get(null);
            Object[] firstTitleArgs = ReflectionBridge.args(decodeString(-1896845040 + -(char) -7110,
                    -1896845040 + -(char) -3916, (int) sha), messageKey, new Object[0]);
            String firstTitle = (String) ReflectionBridge.method(3727422009291266222L, sha).invoke(null, firstTitleArgs);
            // Both link items made here carry the same link string and arrow icon and differ only
            // in their labels and sections.
            Object[] firstLinkArgs = ReflectionBridge.args(firstSection, new LinkItem(itemKey, firstTitle, AllIcons.Ide.External_link_arrow, link), linkKey);
            ReflectionBridge.method(3525919087664855570L, sha).invoke(this, firstLinkArgs);

            // Read once and used later in the check block; a null result counts as absent.
            String flag = Handler.resolveKey();
            Object secondSection = ReflectionBridge.field(3545616495826408871L, sha).get(null);
            Object[] secondTitleArgs = ReflectionBridge.args(decodeString(-1896845040 + -(char) -7111, 1896845040 + (char) -18144,
                    (int) sha), messageKey, new Object[0]);
            String secondTitle = (String) ReflectionBridge.method(3727422009291266222L, sha).invoke(null, secondTitleArgs);
            Object[] secondLinkArgs = ReflectionBridge.args(secondSection, new LinkItem(itemKey, secondTitle, AllIcons.Ide.External_link_arrow, link), linkKey);
            ReflectionBridge.method(3525919087664855570L, sha).invoke(this, secondLinkArgs);

            // This section is set to false here; the check block below may set it back to true.
            Object[] disableArgs = ReflectionBridge.args(ReflectionBridge.field(3545718194302066227L, sha).get(null), Boolean.valueOf(false), linkKey);
            ReflectionBridge.method(3525919087664855570L, sha).invoke(this, disableArgs);

            // This section is first set to null, then refilled with the final link at the end of
            // the method.
            Object[] clearArgs = ReflectionBridge.args(ReflectionBridge.field(3545766672274405637L, sha).get(null), null, linkKey);
            ReflectionBridge.method(3525919087664855570L, sha).invoke(this, clearArgs);

            // The labelled block lets a null flag skip only the enable step. The method still goes
            // on to add the final link after the block.
            checkBlock:
            {
                try {
                    Object enabled = flag;
                    // When sha is not negative, a null flag breaks out of the block, and otherwise
                    // a static check with checkKey gives the boolean.
                    if (sha >= 0L) {
                        if (enabled == null) {
                            break checkBlock;
                        }
                        Object[] enabledArgs = ReflectionBridge.args(checkKey);
                        enabled = ReflectionBridge.method(3501451984759201401L, sha).invoke(null, enabledArgs);
                    }
                    // A false result ends the method early, so the enable step and the final link
                    // are both skipped and the section cleared above stays null.
                    if (!(Boolean) enabled) {
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                // Sets to true the same section that was set to false before the check.
                Object[] enableArgs = ReflectionBridge.args(ReflectionBridge.field(3545718194302066227L, sha).get(null), Boolean.valueOf(true), linkKey);
                ReflectionBridge.method(3525919087664855570L, sha).invoke(this, enableArgs);
            }

            // Fills the section that was cleared above with a link item built from a fresh read of
            // the proxy.
            Object lastSection = ReflectionBridge.field(3545766672274405637L, sha).get(null);
            Object[] lastTitleArgs = ReflectionBridge.args(decodeString(-1896845040 + -(char) -7108,
                    -1896845040 + -(char) -23146, (int) sha), messageKey, new Object[0]);
            String lastTitle = (String) ReflectionBridge.method(3727422009291266222L, sha).invoke(null, lastTitleArgs);
            Icon icon = AllIcons.Ide.External_link_arrow;
            Object lastProxy = ReflectionBridge.field(3507917977992259872L, sha).get(this);
            Object[] lastProxyArgs = ReflectionBridge.args(modelKey);
            Object lastTarget = ReflectionBridge.method(3547124985100644245L, sha).invoke(lastProxy, lastProxyArgs);
            Object[] lastWrapArgs = ReflectionBridge.args(lastTarget);
            Object lastWrapped = ReflectionBridge.method(3497387395453011350L, sha).invoke(null, lastWrapArgs);
            // Same wrap, map and empty-fallback chain as before, but mapped to the URL, so this
            // item points at the target's URL while the earlier two use its title.
            Object[] lastMapArgs = ReflectionBridge.args((Function<LinkTarget, String>) LinkTarget::getUrl);
            Object lastMapped = ReflectionBridge.method(3497429435167576242L, sha).invoke(lastWrapped, lastMapArgs);
            Object[] lastFallbackArgs = ReflectionBridge.args("");
            Object lastLink = ReflectionBridge.method(3588784968684050695L, sha).invoke(lastMapped, lastFallbackArgs);
            Object[] lastLinkArgs = ReflectionBridge.args(lastSection, new LinkItem(itemKey, lastTitle, icon, (String) lastLink), linkKey);
            ReflectionBridge.method(3525919087664855570L, sha).invoke(this, lastLinkArgs);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void reload() {
        try {
            long key = 72928984723801L;
            long checkKey = key ^ 0x2c6ad211a7eaL;
            long packedKey = key ^ 0x3e0210dce1bdL;
            // Splits one 64-bit key into three report arguments: the top 16 bits become a char,
            // bits 47 to 16 become an int, and the low 16 bits become a short.
            int packedChar = (int) (packedKey >>> 48);
            // Shifting left 16 drops the top 16 bits, and the unsigned shift right 32 then leaves
            // the middle 32 bits in the int.
            int packedInt = (int) (packedKey << 16 >>> 32);
            int packedShort = (int) (packedKey << 48 >>> 48);
            long scheduleKey = key ^ 0x7dce42c0959dL;
            long requestKey = key ^ 0x1bcb556080a1L;
            List list;
            try {
                // A boolean check on this for a static section value decides where the request
                // list comes from.
                Object[] enabledArgs = ReflectionBridge.args(ReflectionBridge.field(8265073515134571545L, key).get(null), checkKey);
                Object enabled = ReflectionBridge.method(8292903893420876317L, key).invoke(this, enabledArgs);
                if ((Boolean) enabled) {
                    // When the check passes, a static lookup with a decoded string supplies the
                    // list; otherwise a static call with no arguments does.
                    Object[] listArgs = ReflectionBridge.args(decodeString(-440001990 - 19176, 440001990 + 24245, (int) key));
                    list = (List) ReflectionBridge.method(8294651665085604558L, key).invoke(null, listArgs);
                } else {
                    Object[] noArgs = ReflectionBridge.emptyArgs();
                    list = (List) ReflectionBridge.method(8141044058938416352L, key).invoke(null, noArgs);
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            List requests = list;
            // A second check, on a different static value, gives the boolean passed to the report
            // call together with the three parts of packedKey.
            Object[] flagArgs = ReflectionBridge.args(ReflectionBridge.field(8265109844888509876L, key).get(null), checkKey);
            Object flagState = ReflectionBridge.method(8292903893420876317L, key).invoke(this, flagArgs);
            Object[] reportArgs = ReflectionBridge.args((char) packedChar, (Boolean) flagState, packedInt, (short) packedShort);
            ReflectionBridge.method(8287441928931825862L, key).invoke(null, reportArgs);
            // Schedules a value from a no-argument static call under a static target, using
            // scheduleKey.
            Object scheduleTarget = ReflectionBridge.field(8302094596351838188L, key).get(null);
            Object[] timeArgs = ReflectionBridge.emptyArgs();
            Object scheduleValue = ReflectionBridge.method(8295958701410505951L, key).invoke(null, timeArgs);
            Object[] scheduleArgs = ReflectionBridge.args(scheduleTarget, scheduleValue, scheduleKey);
            ReflectionBridge.method(8316440758871800213L, key).invoke(this, scheduleArgs);
            // Locks on the context handle field so that starting the request and attaching its
            // callback happen together with respect to other code locking the same handle.
            synchronized ((ContextHandle) ReflectionBridge.field(8298404189944752807L, key).get(this)) {
                Object service = ReflectionBridge.field(8264700114880737991L, key).get(this);
                Object[] requestArgs = ReflectionBridge.args(requestKey, requests);
                // The service read from this gets requestKey and the list chosen above; the
                // returned object is the one the callback is attached to.
                Object future = ReflectionBridge.method(8264136118931635619L, key).invoke(service, requestArgs);
                // Takes an ActionHandle or a Throwable. Its branches depend on both the flag read
                // inside it and whether error is null.
                Object[] callbackArgs = ReflectionBridge.args((BiConsumer<ActionHandle, Throwable>) (handle, error) -> {
                    try {
                        long lambdaKey = 78714813128032L;
                        long startKey = lambdaKey ^ 0x4378134d39acL;
                        long stateKey = lambdaKey ^ 0x780d608379a4L;
                        long finishKey = lambdaKey ^ 0x12f9ab461abaL;
                        long errorKey = lambdaKey ^ 0x293c1b60e02bL;
                        // Read each time the callback runs, not once for the reload, so it
                        // reflects the state at completion.
                        String flag = Handler.resolveKey();
                        try {
                            if (flag != null) {
                                // Success with a flag present makes three calls on this: a start
                                // call, a result state holding the wrapped handle, and a finish
                                // call with a null third argument.
                                if (error == null) {
                                    Object[] startArgs = ReflectionBridge.args(startKey,
                                            ReflectionBridge.field(-6981613052185183487L, lambdaKey).get(null));
                                    ReflectionBridge.method(-6982259134735526798L, lambdaKey).invoke(this, startArgs);
                                    Object resultState = ReflectionBridge.field(-6985097523312579627L, lambdaKey).get(null);
                                    Object[] wrapArgs = ReflectionBridge.args(handle);
                                    Object wrapped = ReflectionBridge.method(-6984914734059073280L, lambdaKey).invoke(null, wrapArgs);
                                    Object[] stateArgs = ReflectionBridge.args(resultState, wrapped, stateKey);
                                    ReflectionBridge.method(-6966810178475666004L, lambdaKey).invoke(this, stateArgs);
                                    Object[] finishArgs = ReflectionBridge.args(ReflectionBridge.field(-6983209855270163321L,
                                            lambdaKey).get(null), finishKey, null);
                                    ReflectionBridge.method(-6982059264072914663L, lambdaKey).invoke(this, finishArgs);
                                    // The flag is already known to be non-null here, so the
                                    // success path always returns after the finish call.
                                    if (flag != null) {
                                        return;
                                    }
                                }
                                // Reached when the flag is present but an error came in: the
                                // result state is set from a wrapped null before the error state
                                // below is written.
                                Object resultState = ReflectionBridge.field(-6985097523312579627L, lambdaKey).get(null);
                                Object[] emptyResultArgs = ReflectionBridge.args(null);
                                Object emptyResult = ReflectionBridge.method(-6984914734059073280L, lambdaKey).invoke(null, emptyResultArgs);
                                Object[] stateArgs = ReflectionBridge.args(resultState, emptyResult, stateKey);
                                ReflectionBridge.method(-6966810178475666004L, lambdaKey).invoke(this, stateArgs);
                            }
                        } catch (IllegalArgumentException e) {
                            throw unwrap(e);
                        }
                        // Reached on the error path or when the flag is null. The error, which may
                        // be null when the flag is absent, is wrapped with errorKey and stored
                        // under the error state with stateKey.
                        Object errorState = ReflectionBridge.field(-6983209855270163321L, lambdaKey).get(null);
                        Object[] errorArgs = ReflectionBridge.args(error, errorKey);
                        Object wrappedError = ReflectionBridge.method(-6982030866856100862L, lambdaKey).invoke(null, errorArgs);
                        Object[] errorStateArgs = ReflectionBridge.args(errorState, wrappedError, stateKey);
                        ReflectionBridge.method(-6966810178475666004L, lambdaKey).invoke(this, errorStateArgs);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }, ReflectionBridge.field(8264945486666998551L, key).get(this));
                ReflectionBridge.method(8296114687715856502L, key).invoke(future, callbackArgs);
            }
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns its argument unchanged, so the catch blocks that use it rethrow the original
     * exception.
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException exc) {
        return exc;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(int methodRef, int classRef, int fieldRef) {
        // The first and third arguments pick the slot; the second and third form the key. The
        // index must fall within the 13-slot table or the array access throws.
        int idx = (methodRef ^ fieldRef ^ 0xffffbe08) & 0xffff;
        // Decoding runs only on the first request for a slot; later calls return the cached
        // string.
        if (decodedStrings[idx] == null) {
            char[] chars = encodedStrings[idx].toCharArray();
            int seed;
            // The low byte of the first encoded character picks a seed from a fixed 256-entry
            // table, so the key depends on the data as well as the arguments.
            switch (chars[0] & 0xff) {
                case 0: seed = 75; break;
                case 1: seed = 163; break;
                case 2: seed = 235; break;
                case 3: seed = 198; break;
                case 4: seed = 24; break;
                case 5: seed = 186; break;
                case 6: seed = 143; break;
                case 7: seed = 203; break;
                case 8: seed = 150; break;
                case 9: seed = 59; break;
                case 10: seed = 188; break;
                case 11: seed = 142; break;
                case 12: seed = 159; break;
                case 13: seed = 209; break;
                case 14: seed = 190; break;
                case 15: seed = 18; break;
                case 16: seed = 20; break;
                case 17: seed = 124; break;
                case 18: seed = 28; break;
                case 19: seed = 3; break;
                case 20: seed = 35; break;
                case 21: seed = 185; break;
                case 22: seed = 94; break;
                case 23: seed = 246; break;
                case 24: seed = 173; break;
                case 25: seed = 155; break;
                case 26: seed = 86; break;
                case 27: seed = 254; break;
                case 28: seed = 81; break;
                case 29: seed = 96; break;
                case 30: seed = 29; break;
                case 31: seed = 13; break;
                case 32: seed = 65; break;
                case 33: seed = 21; break;
                case 34: seed = 51; break;
                case 35: seed = 237; break;
                case 36: seed = 107; break;
                case 37: seed = 220; break;
                case 38: seed = 174; break;
                case 39: seed = 234; break;
                case 40: seed = 187; break;
                case 41: seed = 151; break;
                case 42: seed = 249; break;
                case 43: seed = 104; break;
                case 44: seed = 15; break;
                case 45: seed = 99; break;
                case 46: seed = 207; break;
                case 47: seed = 63; break;
                case 48: seed = 227; break;
                case 49: seed = 248; break;
                case 50: seed = 5; break;
                case 51: seed = 154; break;
                case 52: seed = 36; break;
                case 53: seed = 138; break;
                case 54: seed = 83; break;
                case 55: seed = 17; break;
                case 56: seed = 171; break;
                case 57: seed = 152; break;
                case 58: seed = 41; break;
                case 59: seed = 238; break;
                case 60: seed = 228; break;
                case 61: seed = 211; break;
                case 62: seed = 218; break;
                case 63: seed = 226; break;
                case 64: seed = 69; break;
                case 65: seed = 40; break;
                case 66: seed = 169; break;
                case 67: seed = 47; break;
                case 68: seed = 31; break;
                case 69: seed = 182; break;
                case 70: seed = 34; break;
                case 71: seed = 244; break;
                case 72: seed = 181; break;
                case 73: seed = 4; break;
                case 74: seed = 253; break;
                case 75: seed = 103; break;
                case 76: seed = 131; break;
                case 77: seed = 206; break;
                case 78: seed = 53; break;
                case 79: seed = 252; break;
                case 80: seed = 158; break;
                case 81: seed = 120; break;
                case 82: seed = 157; break;
                case 83: seed = 66; break;
                case 84: seed = 114; break;
                case 85: seed = 105; break;
                case 86: seed = 12; break;
                case 87: seed = 148; break;
                case 88: seed = 10; break;
                case 89: seed = 136; break;
                case 90: seed = 92; break;
                case 91: seed = 98; break;
                case 92: seed = 70; break;
                case 93: seed = 62; break;
                case 94: seed = 88; break;
                case 95: seed = 129; break;
                case 96: seed = 49; break;
                case 97: seed = 117; break;
                case 98: seed = 45; break;
                case 99: seed = 102; break;
                case 100: seed = 133; break;
                case 101: seed = 232; break;
                case 102: seed = 166; break;
                case 103: seed = 214; break;
                case 104: seed = 195; break;
                case 105: seed = 122; break;
                case 106: seed = 93; break;
                case 107: seed = 58; break;
                case 108: seed = 193; break;
                case 109: seed = 199; break;
                case 110: seed = 8; break;
                case 111: seed = 22; break;
                case 112: seed = 123; break;
                case 113: seed = 30; break;
                case 114: seed = 176; break;
                case 115: seed = 224; break;
                case 116: seed = 1; break;
                case 117: seed = 113; break;
                case 118: seed = 23; break;
                case 119: seed = 118; break;
                case 120: seed = 196; break;
                case 121: seed = 126; break;
                case 122: seed = 121; break;
                case 123: seed = 97; break;
                case 124: seed = 231; break;
                case 125: seed = 32; break;
                case 126: seed = 54; break;
                case 127: seed = 201; break;
                case 128: seed = 192; break;
                case 129: seed = 116; break;
                case 130: seed = 205; break;
                case 131: seed = 128; break;
                case 132: seed = 170; break;
                case 133: seed = 208; break;
                case 134: seed = 191; break;
                case 135: seed = 38; break;
                case 136: seed = 233; break;
                case 137: seed = 60; break;
                case 138: seed = 147; break;
                case 139: seed = 100; break;
                case 140: seed = 217; break;
                case 141: seed = 127; break;
                case 142: seed = 241; break;
                case 143: seed = 156; break;
                case 144: seed = 216; break;
                case 145: seed = 149; break;
                case 146: seed = 153; break;
                case 147: seed = 111; break;
                case 148: seed = 0; break;
                case 149: seed = 204; break;
                case 150: seed = 134; break;
                case 151: seed = 240; break;
                case 152: seed = 245; break;
                case 153: seed = 144; break;
                case 154: seed = 11; break;
                case 155: seed = 243; break;
                case 156: seed = 229; break;
                case 157: seed = 84; break;
                case 158: seed = 71; break;
                case 159: seed = 146; break;
                case 160: seed = 236; break;
                case 161: seed = 42; break;
                case 162: seed = 7; break;
                case 163: seed = 61; break;
                case 164: seed = 25; break;
                case 165: seed = 73; break;
                case 166: seed = 139; break;
                case 167: seed = 161; break;
                case 168: seed = 19; break;
                case 169: seed = 172; break;
                case 170: seed = 197; break;
                case 171: seed = 55; break;
                case 172: seed = 48; break;
                case 173: seed = 52; break;
                case 174: seed = 108; break;
                case 175: seed = 184; break;
                case 176: seed = 251; break;
                case 177: seed = 115; break;
                case 178: seed = 215; break;
                case 179: seed = 210; break;
                case 180: seed = 165; break;
                case 181: seed = 130; break;
                case 182: seed = 26; break;
                case 183: seed = 39; break;
                case 184: seed = 247; break;
                case 185: seed = 80; break;
                case 186: seed = 125; break;
                case 187: seed = 78; break;
                case 188: seed = 250; break;
                case 189: seed = 164; break;
                case 190: seed = 46; break;
                case 191: seed = 68; break;
                case 192: seed = 145; break;
                case 193: seed = 194; break;
                case 194: seed = 90; break;
                case 195: seed = 183; break;
                case 196: seed = 87; break;
                case 197: seed = 222; break;
                case 198: seed = 255; break;
                case 199: seed = 168; break;
                case 200: seed = 167; break;
                case 201: seed = 56; break;
                case 202: seed = 77; break;
                case 203: seed = 213; break;
                case 204: seed = 106; break;
                case 205: seed = 223; break;
                case 206: seed = 72; break;
                case 207: seed = 221; break;
                case 208: seed = 160; break;
                case 209: seed = 89; break;
                case 210: seed = 178; break;
                case 211: seed = 27; break;
                case 212: seed = 239; break;
                case 213: seed = 79; break;
                case 214: seed = 230; break;
                case 215: seed = 44; break;
                case 216: seed = 101; break;
                case 217: seed = 64; break;
                case 218: seed = 179; break;
                case 219: seed = 242; break;
                case 220: seed = 74; break;
                case 221: seed = 189; break;
                case 222: seed = 212; break;
                case 223: seed = 67; break;
                case 224: seed = 33; break;
                case 225: seed = 162; break;
                case 226: seed = 119; break;
                case 227: seed = 91; break;
                case 228: seed = 140; break;
                case 229: seed = 85; break;
                case 230: seed = 82; break;
                case 231: seed = 141; break;
                case 232: seed = 177; break;
                case 233: seed = 50; break;
                case 234: seed = 225; break;
                case 235: seed = 76; break;
                case 236: seed = 57; break;
                case 237: seed = 16; break;
                case 238: seed = 109; break;
                case 239: seed = 175; break;
                case 240: seed = 132; break;
                case 241: seed = 112; break;
                case 242: seed = 95; break;
                case 243: seed = 137; break;
                case 244: seed = 219; break;
                case 245: seed = 200; break;
                case 246: seed = 2; break;
                case 247: seed = 14; break;
                case 248: seed = 43; break;
                case 249: seed = 9; break;
                case 250: seed = 37; break;
                case 251: seed = 110; break;
                case 252: seed = 6; break;
                case 253: seed = 180; break;
                case 254: seed = 135; break;
                default: seed = 202; break;
            }
            // The two key bytes come from classRef XOR fieldRef: its low byte feeds even positions
            // and its second byte feeds odd ones.
            int mask = classRef ^ fieldRef;
            // Subtracting the seed can go negative, so 256 is added to keep the key in 0..255. For
            // example, byte 10 with seed 30 gives -20, then 236.
            int evenKey = (mask & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mask & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each have their own running key, so the two halves of the
            // string are decoded separately.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // After each character the key is rotated right by 3 within 8 bits and XORed
                    // with the decoded character, so every later character depends on the ones
                    // before it.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned so repeated lookups of the same entry share one instance.
            decodedStrings[idx] = new String(chars).intern();
        }
        return decodedStrings[idx];
    }

    /**
     * The unchecked cast to T lets a checked throwable be thrown without being declared. The
     * RuntimeException return type lets callers write throw sneakyThrow(...), though the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
