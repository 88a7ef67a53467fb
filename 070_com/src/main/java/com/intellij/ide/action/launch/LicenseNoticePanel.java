/*
 * Builds a dialog panel that shows notice links and loads an asset in the background. Nearly every
 * member access goes through a Method or Field that ReflectionHelper looks up from a numeric
 * constant and a long key. Strings come from a 16-slot table filled by the static initializer and
 * decoded on demand by decodeString, which caches each slot. The constructor creates the
 * AsyncTaskService and then runs an init step. buildLinks writes link and flag properties, and
 * refresh picks a list, updates a toggle and status, and starts a load whose callback writes an
 * asset description or an error text.
 */
package com.intellij.ide.action.launch;

import com.intellij.common.data.Asset;
import com.intellij.icons.AllIcons;
import com.intellij.ide.notices.ActionContext;
import com.intellij.ide.notices.AppContainer;
import com.intellij.ide.async.ConsentOwner;
import com.intellij.ide.dialogs.ActionCommon;
import com.intellij.ide.dialogs.AsyncTaskService;
import com.intellij.ide.dialogs.DialogController;
import com.intellij.ide.notices.dialogs.DialogFactory;
import com.intellij.ide.dialogs.ErrorContext;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

final class LicenseNoticePanel extends AbstractSurveyController implements Observer {
    /**
     * Assigned once in the constructor, before any reflective call runs.
     */
    private final @NotNull Executor executor;
    /**
     * The AsyncTaskService returned by the factory method in the constructor; the cast there
     * throws ClassCastException if that method returns another type.
     */
    private final @NotNull AsyncTaskService noticeHolder;
    /**
     * Stored from a raw Consumer parameter, so the Boolean element type is not checked when it is
     * assigned.
     */
    private final @NotNull Consumer<Boolean> stateListener;
    /**
     * Sixteen encoded strings produced by the static initializer; decodeString reads a slot only
     * the first time that slot is requested.
     */
    private static final String[] $encoded;
    /**
     * Decoded cache of the same length as $encoded; a null slot means the string has not been
     * decoded yet.
     */
    private static final String[] $decoded;

    /* Decrypts the string table in two passes with different keys. */
    static {
        // One entry per chunk; the two passes together must yield at most 16 chunks, or the array
        // overflows.
        String[] parts = new String[16];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk length is the char '2', code 50; each later length is read from the
        // character that follows the previous chunk.
        int chunkLength = '2';
        // Starts at -1 because the loop increments pos before reading, so the first chunk begins
        // at 0 and each later chunk starts just past its length character.
        int pos = -1;
        // Combined with a per-position mask below: 5 in the first pass and 33 in the second.
        int xorKey = 5;
        boolean second = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                // The mask cycles with period 7 over positions in a chunk. In the first pass,
                // position 0 is XORed with 5 ^ 59 = 62 and position 1 with 5 ^ 117 = 112.
                switch (charIndex % 7) {
                    case 0:
                        mask = 59;
                        break;
                    case 1:
                        mask = 117;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 31;
                        break;
                    case 5:
                        mask = 19;
                        break;
                    default:
                        mask = 73;
                        break;
                }
                // XOR is its own inverse, so the same key at the same position both encodes and
                // restores a character.
                chars[charIndex] = (char) (chars[charIndex] ^ (xorKey ^ mask));
                charIndex++;
            } while (charIndex < chars.length);
            // Interning makes equal decoded strings share one instance.
            parts[count++] = new String(chars).intern();
            // Moves past the chunk; if data remains, the char at the new position sets the next
            // chunk length, and the pos++ at the loop top then skips that char.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // The loop ends once the second pass runs out of data; the first pass instead switches
            // to the second data set.
            if (second) {
                break;
            }
            data = "";
            dataLength = "".length();
            // The second pass starts with chunk length 25 and key 33, so position 0 is XORed with
            // 33 ^ 59 = 26.
            chunkLength = '\u0019';
            pos = -1;
            xorKey = 33;
            second = true;
        }
        $encoded = parts;
        $decoded = new String[16];
    }

    /**
     * Splits key ^ 0x44cc2ba2a73d into its top 16 bits, the next 16 bits and the low 32 bits for
     * the superclass. Separate keys for the factory and init calls are then derived from the same
     * input key.
     */
    LicenseNoticePanel(
            @NotNull AppContainer container,
            @NotNull ActionContext context,
            @NotNull DialogController controller,
            @NotNull ConsentOwner owner,
            @NotNull Executor executor,
            @NotNull DialogFactory factory,
            @NotNull Consumer listener,
            @NotNull ActionCommon common,
            long key
    ) {
        // Worked split: if key ^ constant were 0x0001000200000003, the superclass would get
        // (short) 1, (short) 2 and 3. The unsigned shift >>> keeps the top bits from
        // sign-extending.
        super((short) ((key ^ 0x44cc2ba2a73dL) >>> 48), container, (short) ((key ^ 0x44cc2ba2a73dL) << 16 >>> 48),
                (int) ((key ^ 0x44cc2ba2a73dL) << 32 >>> 32), context, controller, owner, common);
        // Each call gets its own key by XOR with a distinct constant, so changing one constant
        // affects only that call.
        long factoryKey = key ^ 0x55077ffc0ee2L;
        long initKey = key ^ 0x5b01cacb5de5L;
        // Any Throwable from the reflective steps is rethrown through sneakyThrow, which also lets
        // checked exceptions leave without a throws clause.
        try {
            // On every normal path each final field is set exactly once; on failure the catch
            // rethrows, so no path leaves them unset.
            this.executor = executor;
            // Arguments for the factory method are owner, factoryKey, controller and context,
            // packed by ReflectionHelper.args in that order.
            Object[] factoryArgs = ReflectionHelper.args(owner, factoryKey, controller, context);
            Method createMethod = ReflectionHelper.method(-1109336986534466957L, key);
            AsyncTaskService holder;
            try {
                // Invoked on the DialogFactory instance; its result becomes noticeHolder.
                holder = (AsyncTaskService) createMethod.invoke(factory, factoryArgs);
            } catch (InvocationTargetException e) {
                // Rethrowing the target exception lets callers see what the factory threw rather
                // than the reflection wrapper.
                throw e.getTargetException();
            }
            this.noticeHolder = holder;
            this.stateListener = listener;
            // The init method receives only the derived initKey.
            Object[] initArgs = ReflectionHelper.args(initKey);
            Method initMethod = ReflectionHelper.method(-707156102668860416L, key);
            try {
                // Runs on this after all three final fields are assigned, so anything the init
                // step reads from them is already set.
                initMethod.invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw keyword only tells the compiler the constructor
            // cannot fall through here.
            throw sneakyThrow(t);
        }
    }

    /**
     * Writes flag values and up to three NoticeLink entries on this through one setter. Each write
     * takes propertyKey, a property object read from a static field, and the value. Whether the
     * second flag ends true, and whether the last link is written at all, depends on
     * LaunchState.current() and the non-commercial AI license check.
     */
    private void buildLinks(long key) {
        try {
            long messageKey = key ^ 0x5a503fa32c66L;
            long linkKey = key ^ 0x4be0c63cb9cdL;
            // The link key is split like the constructor key (top 16 bits, next 16 bits, low 32
            // bits), and every NoticeLink built here gets the same three parts.
            int linkHigh = (int) (linkKey >>> 48);
            int linkMiddle = (int) (linkKey << 16 >>> 48);
            int linkLow = (int) (linkKey << 32 >>> 32);
            long propertyKey = key ^ 0x3c5dbf7e0b91L;
            long partsKey = key ^ 0x20e3f3d8e1e3L;
            // Read once at the start, so a state change during the call does not change which
            // branch runs.
            String state = LaunchState.current();
            // A static field, read with a null receiver.
            Object firstLinkProperty = ReflectionHelper.field(-6037207960199896817L, key).get(null);
            // The message lookup is invoked statically with a decoded string, messageKey and an
            // empty Object array; its result must be a String or the cast fails.
            Object[] firstMessageArgs = ReflectionHelper.args(
                    decodeString(-1430891190 - -22736, 1430891190 - 13361, (int) key), messageKey, new Object[0]);
            Method firstMessageMethod = ReflectionHelper.method(-5887008341143541603L, key);
            String firstMessage;
            try {
                firstMessage = (String) firstMessageMethod.invoke(null, firstMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first link carries the looked-up message, the key parts, the external-link icon
            // and a second decoded string.
            Object[] firstLinkArgs = ReflectionHelper.args(propertyKey, firstLinkProperty,
                    new NoticeLink(firstMessage, (short) linkHigh, (short) linkMiddle, AllIcons.Ide.External_link_arrow, linkLow,
                            decodeString(-1430891190 - -22737, -1430891190 - -(char) -27153, (int) key)));
            // The same setter constant is used for every property write in this method.
            Method firstLinkSetter = ReflectionHelper.method(-5909160412233321776L, key);
            try {
                firstLinkSetter.invoke(this, firstLinkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Sets the first flag property to false right after the first link is stored.
            Object[] firstFlagArgs = ReflectionHelper.args(propertyKey,
                    ReflectionHelper.field(-6068483648283465756L, key).get(null), Boolean.valueOf(false));
            Method firstFlagSetter = ReflectionHelper.method(-5909160412233321776L, key);
            try {
                firstFlagSetter.invoke(this, firstFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Title text and detail text both start from this same instance field and the same
            // parts method called with partsKey.
            Object titleSource = ReflectionHelper.field(-5945385488328001485L, key).get(this);
            Object[] titlePartsArgs = ReflectionHelper.args(partsKey);
            Method titlePartsMethod = ReflectionHelper.method(-6068544466884428882L, key);
            Object titleParts;
            try {
                titleParts = titlePartsMethod.invoke(titleSource, titlePartsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] titleStreamArgs = ReflectionHelper.args(titleParts);
            // The parts object goes to a static method, whose result is mapped with
            // ErrorContext::getTitle and then joined by one more call; the final cast requires a
            // String.
            Method titleStreamMethod = ReflectionHelper.method(-5957397169903684929L, key);
            Object titleStream;
            try {
                titleStream = titleStreamMethod.invoke(null, titleStreamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] titleMapArgs = ReflectionHelper.args((Function<ErrorContext, String>) ErrorContext::getTitle);
            Method titleMapMethod = ReflectionHelper.method(-5957181367736426740L, key);
            Object titles;
            try {
                titles = titleMapMethod.invoke(titleStream, titleMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] titleJoinArgs = ReflectionHelper.args("");
            Method titleJoinMethod = ReflectionHelper.method(-5975463448687175985L, key);
            Object joinedTitles;
            try {
                joinedTitles = titleJoinMethod.invoke(titles, titleJoinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String titleText = (String) joinedTitles;
            // An IllegalArgumentException in this block is rethrown unchanged through passThrough;
            // other throwables reach the outer catch.
            try {
                Object secondLinkProperty = ReflectionHelper.field(-6068381337528985986L, key).get(null);
                Object[] secondMessageArgs = ReflectionHelper.args(
                        decodeString(-1430891190 - -22734, 1430891190 - 24247, (int) key), messageKey, new Object[0]);
                Method secondMessageMethod = ReflectionHelper.method(-5887008341143541603L, key);
                String secondMessage;
                try {
                    secondMessage = (String) secondMessageMethod.invoke(null, secondMessageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The second link uses the joined titles as its last argument instead of a decoded
                // string.
                Object[] secondLinkArgs = ReflectionHelper.args(propertyKey, secondLinkProperty,
                        new NoticeLink(secondMessage, (short) linkHigh, (short) linkMiddle, AllIcons.Ide.External_link_arrow,
                                linkLow, titleText));
                Method secondLinkSetter = ReflectionHelper.method(-5909160412233321776L, key);
                try {
                    secondLinkSetter.invoke(this, secondLinkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The second flag starts false; it is the same static field as the flag that may
                // be set true below.
                Object[] secondFlagArgs = ReflectionHelper.args(propertyKey,
                        ReflectionHelper.field(-6068438929434158769L, key).get(null), Boolean.valueOf(false));
                Method secondFlagSetter = ReflectionHelper.method(-5909160412233321776L, key);
                try {
                    secondFlagSetter.invoke(this, secondFlagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Writes null to the property that the last link fills later, so on the
                // early-return path below that property stays null.
                Object[] clearLinkArgs = ReflectionHelper.args(propertyKey,
                        ReflectionHelper.field(-6068232682864491257L, key).get(null), null);
                Method clearLinkSetter = ReflectionHelper.method(-5909160412233321776L, key);
                try {
                    clearLinkSetter.invoke(this, clearLinkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With no launch state and no non-commercial AI license, the method returns here
                // and skips the last link. With the license, the second flag is set true first.
                // With a non-null state, neither step runs and execution continues.
                if (state == null) {
                    if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
                        return;
                    }
                    Object[] enableFlagArgs = ReflectionHelper.args(propertyKey,
                            ReflectionHelper.field(-6068438929434158769L, key).get(null), Boolean.valueOf(true));
                    Method enableFlagSetter = ReflectionHelper.method(-5909160412233321776L, key);
                    try {
                        enableFlagSetter.invoke(this, enableFlagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            // The same static field as the property cleared to null above; this write replaces
            // that null.
            Object lastLinkProperty = ReflectionHelper.field(-6068232682864491257L, key).get(null);
            Object[] lastMessageArgs = ReflectionHelper.args(
                    decodeString(-1430891190 - -22735, -1430891190 - -20916, (int) key), messageKey, new Object[0]);
            Method lastMessageMethod = ReflectionHelper.method(-5887008341143541603L, key);
            String lastMessage;
            try {
                lastMessage = (String) lastMessageMethod.invoke(null, lastMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            short lastHigh = (short) linkHigh;
            short lastMiddle = (short) linkMiddle;
            Icon icon = AllIcons.Ide.External_link_arrow;
            // The detail text repeats the title steps but maps each element with
            // ErrorContext::getDetails.
            Object detailSource = ReflectionHelper.field(-5945385488328001485L, key).get(this);
            Object[] detailPartsArgs = ReflectionHelper.args(partsKey);
            Method detailPartsMethod = ReflectionHelper.method(-6068544466884428882L, key);
            Object detailParts;
            try {
                detailParts = detailPartsMethod.invoke(detailSource, detailPartsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] detailStreamArgs = ReflectionHelper.args(detailParts);
            Method detailStreamMethod = ReflectionHelper.method(-5957397169903684929L, key);
            Object detailStream;
            try {
                detailStream = detailStreamMethod.invoke(null, detailStreamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] detailMapArgs = ReflectionHelper.args((Function<ErrorContext, String>) ErrorContext::getDetails);
            Method detailMapMethod = ReflectionHelper.method(-5957181367736426740L, key);
            Object details;
            try {
                details = detailMapMethod.invoke(detailStream, detailMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] detailJoinArgs = ReflectionHelper.args("");
            Method detailJoinMethod = ReflectionHelper.method(-5975463448687175985L, key);
            Object joinedDetails;
            try {
                joinedDetails = detailJoinMethod.invoke(details, detailJoinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The last link holds the joined details as its final argument, with the same icon and
            // key parts as the others.
            Object[] lastLinkArgs = ReflectionHelper.args(propertyKey, lastLinkProperty,
                    new NoticeLink(lastMessage, lastHigh, lastMiddle, icon, linkLow, (String) joinedDetails));
            Method lastLinkSetter = ReflectionHelper.method(-5909160412233321776L, key);
            try {
                lastLinkSetter.invoke(this, lastLinkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Chooses a link list, syncs a toggle and a status property, then starts a load under the
     * controller lock and attaches a completion callback. The key is a fixed constant, so every
     * derived key and member lookup is the same on each call.
     */
    @Override
    public void refresh() {
        try {
            long key = 95706044234289L;
            long checkKey = key ^ 0x2528b6495b12L;
            long statusKey = key ^ 0xecf590c5e68L;
            long loadKey = key ^ 0x22bb647ff969L;
            List links;
            // In this labeled block, the enabled branch assigns links and breaks out; every other
            // path falls through to the default lookup, so links is always set before use.
            loaded:
            {
                try {
                    // The check method on this takes checkKey and a static property; its result is
                    // unboxed, so a null return throws NullPointerException.
                    Object[] checkArgs = ReflectionHelper.args(checkKey,
                            ReflectionHelper.field(-130225243225689571L, key).get(null));
                    Method checkMethod = ReflectionHelper.method(-530642976281719949L, key);
                    Object enabled;
                    try {
                        enabled = checkMethod.invoke(this, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if ((Boolean) enabled) {
                        // When the check passes, the list comes from a static method given one
                        // decoded string.
                        Object[] namedArgs = ReflectionHelper.args(
                                decodeString(1288024890 - (char) -18605, -1288024890 - -(char) -955, (int) key));
                        Method namedMethod = ReflectionHelper.method(-524134257708893000L, key);
                        try {
                            links = (List) namedMethod.invoke(null, namedArgs);
                            break loaded;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                // The default list comes from a static no-argument method, used when the check
                // returns false.
                Object[] defaultArgs = ReflectionHelper.noArgs();
                Method defaultMethod = ReflectionHelper.method(-318912166875482673L, key);
                try {
                    links = (List) defaultMethod.invoke(null, defaultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The toggle is read from an instance field and set to the same check method's result
            // for a second static property.
            Object toggle = ReflectionHelper.field(-130552094136429602L, key).get(this);
            Object[] visibleArgs = ReflectionHelper.args(checkKey,
                    ReflectionHelper.field(-130146575952474954L, key).get(null));
            Method visibleMethod = ReflectionHelper.method(-530642976281719949L, key);
            Object visible;
            try {
                visible = visibleMethod.invoke(this, visibleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] toggleArgs = ReflectionHelper.args((Boolean) visible);
            Method toggleMethod = ReflectionHelper.method(-303083725122022573L, key);
            try {
                toggleMethod.invoke(toggle, toggleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The status property gets its value from a static no-argument method and is written
            // through a method separate from the check, keyed with statusKey.
            Object statusProperty = ReflectionHelper.field(-538823369069712993L, key).get(null);
            Object[] statusValueArgs = ReflectionHelper.noArgs();
            Method statusValueMethod = ReflectionHelper.method(-536813719142382611L, key);
            Object statusValue;
            try {
                statusValue = statusValueMethod.invoke(null, statusValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] statusArgs = ReflectionHelper.args(statusKey, statusProperty, statusValue);
            Method statusMethod = ReflectionHelper.method(-574416231327963351L, key);
            try {
                statusMethod.invoke(this, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Locks on the DialogController held in an instance field, so starting the load and
            // attaching its callback happen under one lock shared with other code that locks the
            // same controller.
            synchronized ((DialogController) ReflectionHelper.field(-539149962894627382L, key).get(this)) {
                Object loader = ReflectionHelper.field(-130374080383294484L, key).get(this);
                // The load method receives the chosen list and loadKey; its return value is the
                // object the callback is attached to.
                Object[] loadArgs = ReflectionHelper.args(links, loadKey);
                Method loadMethod = ReflectionHelper.method(-130400416511117441L, key);
                Object pending;
                try {
                    pending = loadMethod.invoke(loader, loadArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Inside this lambda, this is the panel itself, so the reflective calls on this
                // target the panel; the second callback argument is an instance field of the
                // panel.
                Object[] callbackArgs = ReflectionHelper.args((BiConsumer<Asset, Throwable>) (asset, error) -> {
                    try {
                        // The callback uses its own fixed key, independent of the key used by
                        // refresh.
                        long lambdaKey = 92186172143943L;
                        long startKey = lambdaKey ^ 0x13f36fb867adL;
                        long flagKey = lambdaKey ^ 0x3ca50ad4f8d3L;
                        long propertyKey = lambdaKey ^ 0xa13d1c39d1eL;
                        long buttonKey = lambdaKey ^ 0x286e44e5d23fL;
                        // The button key is split into 16, 16 and 32 bits, the same way as the
                        // constructor key.
                        int buttonHigh = (int) (buttonKey >>> 48);
                        int buttonMiddle = (int) (buttonKey << 16 >>> 48);
                        int buttonLow = (int) (buttonKey << 32 >>> 32);
                        long errorKey = lambdaKey ^ 0xe24948ad567L;
                        // State is read when the callback runs, not when refresh ran, so a change
                        // in between is seen here.
                        String state = LaunchState.current();
                        if (state == null) {
                            // Success path: a static start call, a flag call on this, the asset
                            // description written to a property, a button set up, and a done flag
                            // set true; the return skips the error path.
                            if (error == null) {
                                try {
                                    Object[] startArgs = ReflectionHelper.args(startKey);
                                    Method startMethod = ReflectionHelper.method(4414935705734259688L, lambdaKey);
                                    try {
                                        startMethod.invoke(null, startArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] flagArgs = ReflectionHelper.args(
                                            ReflectionHelper.field(4289156065778006013L, lambdaKey).get(null), flagKey);
                                    Method flagMethod = ReflectionHelper.method(4321475832607977245L, lambdaKey);
                                    try {
                                        flagMethod.invoke(this, flagArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object assetProperty = ReflectionHelper.field(4319994227756133097L, lambdaKey).get(null);
                                    // The describe method is called statically with the asset; the
                                    // failure path below calls it with null to clear the same
                                    // property.
                                    Object[] describeArgs = ReflectionHelper.args(asset);
                                    Method describeMethod = ReflectionHelper.method(4319353999040715974L, lambdaKey);
                                    Object description;
                                    try {
                                        description = describeMethod.invoke(null, describeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] assetArgs = ReflectionHelper.args(propertyKey, assetProperty, description);
                                    Method assetSetter = ReflectionHelper.method(4283283506055193695L, lambdaKey);
                                    try {
                                        assetSetter.invoke(this, assetArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // Argument order is short, property object, short, null, int;
                                    // the property is the same static field that the error path
                                    // writes.
                                    Object[] buttonArgs = ReflectionHelper.args((short) buttonHigh,
                                            ReflectionHelper.field(4322176107977204772L, lambdaKey).get(null),
                                            (short) buttonMiddle, null, buttonLow);
                                    Method buttonMethod = ReflectionHelper.method(4289470473675915407L, lambdaKey);
                                    try {
                                        buttonMethod.invoke(this, buttonArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] doneArgs = ReflectionHelper.args(propertyKey,
                                            ReflectionHelper.field(4288531246925288836L, lambdaKey).get(null),
                                            Boolean.valueOf(true));
                                    Method doneSetter = ReflectionHelper.method(4283283506055193695L, lambdaKey);
                                    try {
                                        doneSetter.invoke(this, doneArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    return;
                                } catch (IllegalArgumentException e) {
                                    throw passThrough(e);
                                }
                            }
                            // Failure with no launch state: the asset property is cleared first,
                            // then execution continues to write the error text.
                            try {
                                Object clearedProperty = ReflectionHelper.field(4319994227756133097L, lambdaKey).get(null);
                                Object[] emptyDescribeArgs = ReflectionHelper.args((Object) null);
                                Method emptyDescribeMethod = ReflectionHelper.method(4319353999040715974L, lambdaKey);
                                Object emptyDescription;
                                try {
                                    emptyDescription = emptyDescribeMethod.invoke(null, emptyDescribeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] clearArgs = ReflectionHelper.args(propertyKey, clearedProperty, emptyDescription);
                                Method clearSetter = ReflectionHelper.method(4283283506055193695L, lambdaKey);
                                try {
                                    clearSetter.invoke(this, clearArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                throw passThrough(e);
                            }
                        }
                        // Reached on failure, and also whenever state is non-null; in that case
                        // error may be null and is passed on as is.
                        Object errorProperty = ReflectionHelper.field(4322176107977204772L, lambdaKey).get(null);
                        // The error text comes from a static method given the Throwable and
                        // errorKey.
                        Object[] errorTextArgs = ReflectionHelper.args(error, errorKey);
                        Method errorTextMethod = ReflectionHelper.method(4321401488949040135L, lambdaKey);
                        Object errorText;
                        try {
                            errorText = errorTextMethod.invoke(null, errorTextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] errorArgs = ReflectionHelper.args(propertyKey, errorProperty, errorText);
                        Method errorSetter = ReflectionHelper.method(4283283506055193695L, lambdaKey);
                        try {
                            errorSetter.invoke(this, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }, ReflectionHelper.field(-129634091859989207L, key).get(this));
                // Attaches the callback and the panel field value to the pending object returned
                // by the load.
                Method callbackMethod = ReflectionHelper.method(-536095124681277238L, key);
                try {
                    callbackMethod.invoke(pending, callbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            // Checked exceptions from Field.get or the callback attachment leave refresh
            // undeclared through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns its argument unchanged, so catch blocks can write throw passThrough(e) and rethrow
     * the same exception.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    /* Decrypts the string at the slot selected by index and key, caching the result. */
    private static String decodeString(int index, int seed, int key) {
        // The slot is the low 16 bits of index ^ key ^ 0x1d2. Only 0 to 15 are valid; any higher
        // value throws ArrayIndexOutOfBoundsException, so each index must be paired with a
        // matching key.
        int slot = (index ^ key ^ 0x1d2) & 0xffff;
        // Each slot is decoded once; later calls return the cached interned string.
        if ($decoded[slot] == null) {
            char[] chars = $encoded[slot].toCharArray();
            int offset;
            // The low byte of the first encoded char selects an offset from a 256-entry table, and
            // that offset adjusts both starting keys.
            switch (chars[0] & 0xff) {
                case 0: offset = 105; break;
                case 1: offset = 245; break;
                case 2: offset = 29; break;
                case 3: offset = 99; break;
                case 4: offset = 251; break;
                case 5: offset = 55; break;
                case 6: offset = 211; break;
                case 7: offset = 73; break;
                case 8: offset = 155; break;
                case 9: offset = 58; break;
                case 10: offset = 236; break;
                case 11: offset = 148; break;
                case 12: offset = 209; break;
                case 13: offset = 140; break;
                case 14: offset = 222; break;
                case 15: offset = 14; break;
                case 16: offset = 121; break;
                case 17: offset = 189; break;
                case 18: offset = 218; break;
                case 19: offset = 101; break;
                case 20: offset = 139; break;
                case 21: offset = 63; break;
                case 22: offset = 186; break;
                case 23: offset = 96; break;
                case 24: offset = 170; break;
                case 25: offset = 112; break;
                case 26: offset = 145; break;
                case 27: offset = 142; break;
                case 28: offset = 183; break;
                case 29: offset = 198; break;
                case 30: offset = 52; break;
                case 31: offset = 5; break;
                case 32: offset = 98; break;
                case 33: offset = 253; break;
                case 34: offset = 74; break;
                case 35: offset = 216; break;
                case 36: offset = 30; break;
                case 37: offset = 88; break;
                case 38: offset = 68; break;
                case 39: offset = 22; break;
                case 40: offset = 210; break;
                case 41: offset = 132; break;
                case 42: offset = 27; break;
                case 43: offset = 202; break;
                case 44: offset = 116; break;
                case 45: offset = 87; break;
                case 46: offset = 97; break;
                case 47: offset = 106; break;
                case 48: offset = 180; break;
                case 49: offset = 62; break;
                case 50: offset = 233; break;
                case 51: offset = 18; break;
                case 52: offset = 85; break;
                case 53: offset = 160; break;
                case 54: offset = 247; break;
                case 55: offset = 235; break;
                case 56: offset = 8; break;
                case 57: offset = 175; break;
                case 58: offset = 100; break;
                case 59: offset = 11; break;
                case 60: offset = 51; break;
                case 61: offset = 217; break;
                case 62: offset = 107; break;
                case 63: offset = 219; break;
                case 64: offset = 171; break;
                case 65: offset = 126; break;
                case 66: offset = 196; break;
                case 67: offset = 252; break;
                case 68: offset = 45; break;
                case 69: offset = 25; break;
                case 70: offset = 93; break;
                case 71: offset = 115; break;
                case 72: offset = 240; break;
                case 73: offset = 232; break;
                case 74: offset = 13; break;
                case 75: offset = 4; break;
                case 76: offset = 95; break;
                case 77: offset = 113; break;
                case 78: offset = 122; break;
                case 79: offset = 228; break;
                case 80: offset = 238; break;
                case 81: offset = 67; break;
                case 82: offset = 134; break;
                case 83: offset = 54; break;
                case 84: offset = 161; break;
                case 85: offset = 102; break;
                case 86: offset = 110; break;
                case 87: offset = 138; break;
                case 88: offset = 153; break;
                case 89: offset = 109; break;
                case 90: offset = 48; break;
                case 91: offset = 111; break;
                case 92: offset = 21; break;
                case 93: offset = 118; break;
                case 94: offset = 192; break;
                case 95: offset = 200; break;
                case 96: offset = 221; break;
                case 97: offset = 133; break;
                case 98: offset = 172; break;
                case 99: offset = 166; break;
                case 100: offset = 164; break;
                case 101: offset = 77; break;
                case 102: offset = 36; break;
                case 103: offset = 158; break;
                case 104: offset = 179; break;
                case 105: offset = 33; break;
                case 106: offset = 64; break;
                case 107: offset = 168; break;
                case 108: offset = 249; break;
                case 109: offset = 244; break;
                case 110: offset = 124; break;
                case 111: offset = 163; break;
                case 112: offset = 136; break;
                case 113: offset = 215; break;
                case 114: offset = 226; break;
                case 115: offset = 224; break;
                case 116: offset = 214; break;
                case 117: offset = 37; break;
                case 118: offset = 3; break;
                case 119: offset = 194; break;
                case 120: offset = 190; break;
                case 121: offset = 80; break;
                case 122: offset = 117; break;
                case 123: offset = 203; break;
                case 124: offset = 50; break;
                case 125: offset = 72; break;
                case 126: offset = 61; break;
                case 127: offset = 43; break;
                case 128: offset = 16; break;
                case 129: offset = 84; break;
                case 130: offset = 31; break;
                case 131: offset = 79; break;
                case 132: offset = 242; break;
                case 133: offset = 70; break;
                case 134: offset = 137; break;
                case 135: offset = 71; break;
                case 136: offset = 23; break;
                case 137: offset = 9; break;
                case 138: offset = 20; break;
                case 139: offset = 81; break;
                case 140: offset = 144; break;
                case 141: offset = 188; break;
                case 142: offset = 241; break;
                case 143: offset = 243; break;
                case 144: offset = 104; break;
                case 145: offset = 239; break;
                case 146: offset = 108; break;
                case 147: offset = 204; break;
                case 148: offset = 89; break;
                case 149: offset = 120; break;
                case 150: offset = 127; break;
                case 151: offset = 212; break;
                case 152: offset = 146; break;
                case 153: offset = 19; break;
                case 154: offset = 225; break;
                case 155: offset = 17; break;
                case 156: offset = 82; break;
                case 157: offset = 34; break;
                case 158: offset = 193; break;
                case 159: offset = 154; break;
                case 160: offset = 78; break;
                case 161: offset = 152; break;
                case 162: offset = 173; break;
                case 163: offset = 167; break;
                case 164: offset = 119; break;
                case 165: offset = 223; break;
                case 166: offset = 10; break;
                case 167: offset = 185; break;
                case 168: offset = 90; break;
                case 169: offset = 131; break;
                case 170: offset = 57; break;
                case 171: offset = 227; break;
                case 172: offset = 69; break;
                case 173: offset = 94; break;
                case 174: offset = 2; break;
                case 175: offset = 150; break;
                case 176: offset = 41; break;
                case 177: offset = 60; break;
                case 178: offset = 1; break;
                case 179: offset = 83; break;
                case 180: offset = 208; break;
                case 181: offset = 76; break;
                case 182: offset = 174; break;
                case 183: offset = 205; break;
                case 184: offset = 130; break;
                case 185: offset = 12; break;
                case 186: offset = 157; break;
                case 187: offset = 125; break;
                case 188: offset = 123; break;
                case 189: offset = 187; break;
                case 190: offset = 250; break;
                case 191: offset = 26; break;
                case 192: offset = 53; break;
                case 193: offset = 206; break;
                case 194: offset = 229; break;
                case 195: offset = 59; break;
                case 196: offset = 220; break;
                case 197: offset = 156; break;
                case 198: offset = 86; break;
                case 199: offset = 176; break;
                case 200: offset = 35; break;
                case 201: offset = 231; break;
                case 202: offset = 178; break;
                case 203: offset = 32; break;
                case 204: offset = 46; break;
                case 205: offset = 7; break;
                case 206: offset = 44; break;
                case 207: offset = 39; break;
                case 208: offset = 230; break;
                case 209: offset = 49; break;
                case 210: offset = 0; break;
                case 211: offset = 246; break;
                case 212: offset = 28; break;
                case 213: offset = 201; break;
                case 214: offset = 177; break;
                case 215: offset = 199; break;
                case 216: offset = 149; break;
                case 217: offset = 15; break;
                case 218: offset = 184; break;
                case 219: offset = 42; break;
                case 220: offset = 6; break;
                case 221: offset = 213; break;
                case 222: offset = 195; break;
                case 223: offset = 65; break;
                case 224: offset = 24; break;
                case 225: offset = 165; break;
                case 226: offset = 181; break;
                case 227: offset = 40; break;
                case 228: offset = 248; break;
                case 229: offset = 255; break;
                case 230: offset = 92; break;
                case 231: offset = 207; break;
                case 232: offset = 162; break;
                case 233: offset = 237; break;
                case 234: offset = 66; break;
                case 235: offset = 47; break;
                case 236: offset = 129; break;
                case 237: offset = 135; break;
                case 238: offset = 91; break;
                case 239: offset = 103; break;
                case 240: offset = 169; break;
                case 241: offset = 143; break;
                case 242: offset = 182; break;
                case 243: offset = 38; break;
                case 244: offset = 254; break;
                case 245: offset = 159; break;
                case 246: offset = 151; break;
                case 247: offset = 128; break;
                case 248: offset = 75; break;
                case 249: offset = 141; break;
                case 250: offset = 56; break;
                case 251: offset = 114; break;
                case 252: offset = 191; break;
                case 253: offset = 197; break;
                case 254: offset = 147; break;
                default: offset = 234; break;
            }
            // Even positions use the low byte of seed ^ key and odd positions the next byte, each
            // minus the offset and wrapped into 0..255. For a low byte of 10 and an offset of 105,
            // 10 - 105 = -95 becomes 161.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Each key advances by an 8-bit right rotation by 3, XORed with the char just decoded,
            // so every char depends on all earlier chars at the same parity.
            for (int pos = 0; pos < chars.length; pos++) {
                char c = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (c ^ evenKey);
                    // Example: evenKey 161 rotates to 52, since 161 >>> 3 = 20 and the low 8 bits
                    // of 161 << 5 are 32, giving 20 | 32 = 52. With a decoded char of 65, the next
                    // key is 52 ^ 65 = 117.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned and cached, so repeated lookups of a slot return the same instance.
            $decoded[slot] = new String(chars).intern();
        }
        return $decoded[slot];
    }

    /**
     * The unchecked cast to T is erased, so the throw needs no throws clause for checked types and
     * the given Throwable leaves unchanged. The RuntimeException return type lets callers write
     * throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
