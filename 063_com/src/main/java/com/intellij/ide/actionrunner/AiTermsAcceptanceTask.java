/*
 * Sets up to three external links and a pair of Boolean flags on a panel, records whether
 * non-commercial AI terms were accepted through LicenseAiNonCommercialUtil, and starts an asset
 * load whose result is reported back through setter calls on the same task. Almost every call to
 * other code goes through Method and Field objects that ReflectionHelper resolves from a numeric
 * id plus a seed. Each invocation unwraps InvocationTargetException so that the target's own
 * exception propagates, and that exception is then rethrown unchecked by rethrow. Text constants
 * come from decodeString, which decodes entries of the table built by the static initializer the
 * first time each is needed and caches them in decodedStrings. The constructor stores a helper and
 * runs an init call; notifyTerms and run then work against fields that ReflectionHelper reads from
 * this instance.
 */
package com.intellij.ide.actionrunner;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dialogs.AsyncBrowserHelper;
import com.intellij.ide.dialogs.ActionKeyHolder;
import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.dialogs.DialogOwner;
import com.intellij.ide.consent.ConsentFilter;
import com.intellij.ide.consent.ActionContext;
import com.intellij.ide.asyncactions.BrowserContext;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.shared.model.Asset;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Final task class that takes its base state from BaseTask and is marked as a PanelMarker. Its own
 * behaviour is in the constructor, notifyTerms and run, while decodeString and rethrow are static
 * helpers that all three use.
 */
public final class AiTermsAcceptanceTask extends BaseTask implements PanelMarker {

    /**
     * Executor handed to the constructor and assigned once; because the field is final, every
     * later use sees the instance supplied at construction.
     */
    private final @NotNull Executor executor;
    // assigned reflectively in the constructor
    private @NotNull AsyncBrowserHelper termsState;
    /**
     * Raw table entries produced by the static initializer, one per slot. decodeString indexes
     * this array by a slot derived from its arguments and only reads from it after class
     * initialisation.
     */
    private static final String[] encodedStrings;
    /**
     * Cache kept parallel to encodedStrings with the same length of 14. A null entry means that
     * slot has not been decoded yet; once set, the entry is an interned String returned unchanged
     * on later requests.
     */
    private static final String[] decodedStrings;

    // unpacks the string table; members themselves are decoded lazily by decodeString
    static {
        // Fourteen slots, matching the length given to decodedStrings below. count is the next
        // free slot, so together the two blocks can fill at most fourteen entries before the store
        // goes out of bounds.
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk's length is this char's code, 37. Each later chunk's length is read from
        // the character that directly follows the previous chunk in the packed text.
        char chunkLength = '%';
        // Starts at -1 because the loop pre-increments it, so the first chunk is read from index
        // 0. After each chunk, offset points at the next chunk's length character, and the next
        // pre-increment steps past it.
        int offset = -1;
        // Per-block XOR key. The second block switches it to 49, so the same positional masks
        // produce different effective keys in each block.
        int key = 63;
        boolean secondBlock = false;
        // Each pass decodes one chunk. The loop ends only through the break below, after the
        // second block has been consumed.
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The effective key for a character is key XOR a mask chosen by its position
                // modulo seven. For example, with key 63, position 8 gives 8 % 7 = 1, so the mask
                // is 67, and 63 ^ 67 = 124 is XORed into that char.
                switch (pos % 7) {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 67;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 58;
                        break;
                    case 4:
                        mask = 50;
                        break;
                    case 5:
                        mask = 92;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                // XOR is its own inverse, so the same key and mask sequence would map the result
                // back to the packed chars. Because this is a do-while, chars[0] is touched before
                // any length check, so a chunk length must be at least one.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interning lets equal table strings share one instance. count advances, so each chunk
            // fills the next slot in order across both blocks.
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk just decoded. If packed text remains, the char now at offset
            // gives the next chunk's length and the loop continues with it.
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The end of the first block reloads the loop state for the second block, and the end
            // of the second block leaves the loop, so exactly two blocks are read.
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            // The second block's first chunk has a fixed length of 24. offset goes back to -1 for
            // the same pre-increment reason as in the first block.
            chunkLength = '\u0018';
            offset = -1;
            key = 49;
            secondBlock = true;
        }
        // Publishes the filled table. decodedStrings starts with all entries null, so each slot is
        // decoded only on its first use.
        encodedStrings = decoded;
        decodedStrings = new String[14];
    }

    /**
     * Passes a derived seed to BaseTask, stores the executor, then builds an AsyncBrowserHelper
     * from the browser context, registry and action context and writes it into a field resolved by
     * ReflectionHelper. It then invokes a reflectively resolved instance method with arguments
     * built from a second derived seed. Any failure, including a checked exception from that
     * method, escapes unchecked through rethrow, so construction either completes both steps or
     * throws.
     */
    public AiTermsAcceptanceTask(
            @NotNull long seed,
            @NotNull ConsentFilter consent,
            @NotNull ActionContext context,
            @NotNull ActionRegistry actionRegistry,
            @NotNull BrowserContext browserContext,
            @NotNull Executor executor,
            @NotNull ActionKeyHolder actionKeyHolder
    ) {
        // Each collaborator receives the incoming seed XORed with its own constant, so BaseTask,
        // the helper and the init arguments each get a different value. For example, a seed of 0
        // hands each of them exactly its constant.
        super(consent, context, seed ^ 0x2efcac6d362cL, actionRegistry, browserContext, actionKeyHolder);
        long helperSeed = seed ^ 0xe67f2189802L;
        long initSeed = seed ^ 0xae31d983eceL;
        this.executor = executor;
        try {
            // The helper is built from the same browserContext, actionRegistry and context that
            // were passed to super, together with its own derived seed.
            AsyncBrowserHelper helper = new AsyncBrowserHelper(browserContext, actionRegistry, context, helperSeed);
            // The field is looked up by id with the raw seed and set on this. It is written before
            // the init call below, so anything init reads from that field already sees the helper.
            ReflectionHelper.field(7826836018728939653L, seed).set(this, helper);
            Object[] initArgs = ReflectionHelper.args(initSeed);
            // Resolved with the raw seed, while its arguments come from initSeed; the two values
            // are independent inputs to ReflectionHelper.
            Method init = ReflectionHelper.method(7825337792344933893L, seed);
            try {
                // The init method is invoked on this task. InvocationTargetException only wraps
                // whatever the target threw, so unwrapping it rethrows the target's original
                // exception instead of the reflection wrapper.
                init.invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // rethrow throws rather than returning. Writing throw in front of it lets the compiler
            // treat this catch block as ending the constructor.
            throw rethrow(thrown);
        }
    }

    /**
     * Fills three link slots in turn. For each, it fetches a message string, wraps it with the
     * external-link icon and a target string in a Link, and passes a group, setKey and the value
     * to the same reflectively resolved setter on this. Between the links it writes false flags
     * and one null. The second link's target combines the helper items' primaryLabel values, and
     * the third link uses secondaryLabel instead. ArrayHelper.state() and the non-commercial AI
     * license check decide whether the second flag is switched on, or whether the method returns
     * before the third link is set.
     */
    private void notifyTerms(long seed) {
        try {
            // Four keys are derived from the seed: messageKey for message lookups, linkKey stored
            // inside each Link, setKey for every setter call, and textKey for the item lookups on
            // the helper.
            long messageKey = seed ^ 0x5A917B2A009FL;
            long linkKey = seed ^ 0x2F8388FE03B0L;
            long setKey = seed ^ 0x3B2879982447L;
            long textKey = seed ^ 0x34C35F6B9574L;
            // Captured once here and tested only inside the secondLink block. A null result skips
            // both the license check and the flag enabling.
            int[] state = ArrayHelper.state();
            // Static field read with a null receiver. Its value is the group under which the first
            // Link is stored.
            Object firstGroup = ReflectionHelper.field(5931743790681932084L, seed).get(null);
            // Arguments for the static message lookup: messageKey, one decoded table entry, and an
            // empty Object array in the last position.
            Object[] firstMessageArgs = ReflectionHelper.args(messageKey,
                    AiTermsAcceptanceTask.decodeString(350874390 - (char) -31067, -350874390 - -(char) -22060, (int) seed),
                    new Object[0]);
            Method firstMessage = ReflectionHelper.method(6329362679451960199L, seed);
            String firstText;
            try {
                // Invoked with a null receiver, so the resolved method is static. Its result is
                // cast to String and becomes the first Link's text.
                firstText = (String) firstMessage.invoke(null, firstMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Link carries the message text, the external-link arrow icon, a second decoded
            // entry and linkKey. It is the value in the group, key, value triple that the setter
            // receives.
            Object[] firstLinkArgs = ReflectionHelper.args(firstGroup, setKey,
                    new Link(firstText, AllIcons.Ide.External_link_arrow,
                            AiTermsAcceptanceTask.decodeString(350874390 - (char) -31066, -350874390 - -30482, (int) seed),
                            linkKey));
            // Every setter call in this method resolves the same id with the same seed. All link,
            // flag and null writes therefore go through one method on this and differ only in
            // group and value.
            Method setFirstLink = ReflectionHelper.method(6081719868166158110L, seed);
            try {
                setFirstLink.invoke(this, firstLinkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Right after the first link, a different static group is written with Boolean false
            // through the same setter.
            Object[] firstFlagArgs = ReflectionHelper.args(ReflectionHelper.field(5931682788855572305L, seed).get(null),
                    setKey, Boolean.valueOf(false));
            Method setFirstFlag = ReflectionHelper.method(6081719868166158110L, seed);
            try {
                setFirstFlag.invoke(this, firstFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Reads a helper object from an instance field of this. The items lookup below is an
            // instance call on it, so the field has to be set before notifyTerms runs, or invoke
            // fails on a null receiver.
            Object helper = ReflectionHelper.field(6117798482164536778L, seed).get(this);
            Object[] itemsArgs = ReflectionHelper.args(textKey);
            Method items = ReflectionHelper.method(5932161660194758049L, seed);
            Object itemList;
            try {
                // Called with textKey only. The result is passed on as an Object, and its shape is
                // known only to the static call that receives it next.
                itemList = items.invoke(helper, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The item list goes to a static method, and that method's result then receives the
            // mapping function. Together these steps, plus the combining call below, turn the
            // helper's items into one String of primaryLabel values.
            Object[] streamArgs = ReflectionHelper.args(itemList);
            Method stream = ReflectionHelper.method(6109206568215308385L, seed);
            Object itemStream;
            try {
                itemStream = stream.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast fixes the lambda's target type, so the method reference compiles to a
            // Function from DialogOwner to String even though it is passed only as an Object
            // argument.
            Object[] mapArgs = ReflectionHelper.args((Function<DialogOwner, String>) DialogOwner::primaryLabel);
            Method map = ReflectionHelper.method(6109179772464862207L, seed);
            Object labels;
            try {
                labels = map.invoke(itemStream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] joinArgs = ReflectionHelper.args("");
            // The combining call is made on the mapped result with a single String argument. Its
            // result is cast to String just below, so a result of any other type would fail with
            // ClassCastException there.
            Method join = ReflectionHelper.method(6091413741576080676L, seed);
            Object joined;
            try {
                joined = join.invoke(labels, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String primaryText = (String) joined;
            // Labelled block so that a null state can leave with break and go straight to the
            // third link, skipping the license check and the flag enabling.
            secondLink:
            {
                // The second link goes under another static group. Its message uses a different
                // decoded entry with the same messageKey, and its target is primaryText computed
                // above.
                Object secondGroup = ReflectionHelper.field(5931330260859828221L, seed).get(null);
                Object[] secondMessageArgs = ReflectionHelper.args(messageKey,
                        AiTermsAcceptanceTask.decodeString(350874390 - (char) -31069, -350874390 - -(char) -15466, (int) seed),
                        new Object[0]);
                Method secondMessage = ReflectionHelper.method(6329362679451960199L, seed);
                String secondText;
                try {
                    secondText = (String) secondMessage.invoke(null, secondMessageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondLinkArgs = ReflectionHelper.args(secondGroup, setKey,
                        new Link(secondText, AllIcons.Ide.External_link_arrow, primaryText, linkKey));
                Method setSecondLink = ReflectionHelper.method(6081719868166158110L, seed);
                try {
                    setSecondLink.invoke(this, secondLinkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The group written false here has the same field id as the group the enabling
                // step below writes true, so this flag ends false unless the license check passes.
                Object[] secondFlagArgs = ReflectionHelper.args(
                        ReflectionHelper.field(5931275161451422306L, seed).get(null), setKey, Boolean.valueOf(false));
                Method setSecondFlag = ReflectionHelper.method(6081719868166158110L, seed);
                try {
                    setSecondFlag.invoke(this, secondFlagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Stores null under the group that the third link later uses, clearing that slot
                // before it may be filled again. If the method returns early at the license check,
                // the null remains.
                Object[] clearThirdArgs = ReflectionHelper.args(
                        ReflectionHelper.field(5931496150324159273L, seed).get(null), setKey, null);
                Method clearThird = ReflectionHelper.method(6081719868166158110L, seed);
                try {
                    clearThird.invoke(this, clearThirdArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A null state jumps out of the labelled block: the license is not checked, the
                // second flag stays false, and the third link is still set.
                if (state == null) {
                    break secondLink;
                }
                // With state present and no non-commercial AI license available, the method ends
                // here. The second flag stays false and the third group keeps the null written
                // above.
                if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
                    return;
                }
                // The license is available, so the group set to false earlier is now set to true,
                // after which control continues to the third link.
                Object[] enableArgs = ReflectionHelper.args(
                        ReflectionHelper.field(5931275161451422306L, seed).get(null), setKey, Boolean.valueOf(true));
                Method enable = ReflectionHelper.method(6081719868166158110L, seed);
                try {
                    enable.invoke(this, enableArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The third link has the same shape as the second. It reads the group field whose slot
            // was cleared above and builds its target from secondaryLabel instead of primaryLabel.
            Object thirdGroup = ReflectionHelper.field(5931496150324159273L, seed).get(null);
            Object[] thirdMessageArgs = ReflectionHelper.args(messageKey,
                    AiTermsAcceptanceTask.decodeString(350874390 - (char) -31068, -350874390 - -(char) -28102, (int) seed),
                    new Object[0]);
            Method thirdMessage = ReflectionHelper.method(6329362679451960199L, seed);
            String thirdText;
            try {
                thirdText = (String) thirdMessage.invoke(null, thirdMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The icon is held in a local before the item lookups, but it is the same
            // external-link arrow used by the other two links.
            Icon icon = AllIcons.Ide.External_link_arrow;
            // The helper field is read again rather than reused, so the items are fetched a second
            // time with the same textKey, and the third link reflects whatever that second lookup
            // returns.
            Object secondHelper = ReflectionHelper.field(6117798482164536778L, seed).get(this);
            Object[] secondItemsArgs = ReflectionHelper.args(textKey);
            Method secondItems = ReflectionHelper.method(5932161660194758049L, seed);
            Object secondItemList;
            try {
                secondItemList = secondItems.invoke(secondHelper, secondItemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondStreamArgs = ReflectionHelper.args(secondItemList);
            Method secondStream = ReflectionHelper.method(6109206568215308385L, seed);
            Object secondItemStream;
            try {
                secondItemStream = secondStream.invoke(null, secondStreamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only this mapping differs from the second link's computation: each item contributes
            // its secondaryLabel.
            Object[] secondMapArgs = ReflectionHelper.args((Function<DialogOwner, String>) DialogOwner::secondaryLabel);
            Method secondMap = ReflectionHelper.method(6109179772464862207L, seed);
            Object secondLabels;
            try {
                secondLabels = secondMap.invoke(secondItemStream, secondMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondJoinArgs = ReflectionHelper.args("");
            Method secondJoin = ReflectionHelper.method(6091413741576080676L, seed);
            Object secondJoined;
            try {
                secondJoined = secondJoin.invoke(secondLabels, secondJoinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Link gets the third message, the icon, the combined secondary labels and
            // linkKey, and is stored through the shared setter under the third group.
            Object[] thirdLinkArgs = ReflectionHelper.args(thirdGroup, setKey,
                    new Link(thirdText, icon, (String) secondJoined, linkKey));
            Method setThirdLink = ReflectionHelper.method(6081719868166158110L, seed);
            try {
                setThirdLink.invoke(this, thirdLinkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any failure, including checked exceptions from reflective targets and
            // IllegalAccessException from field reads, is rethrown unchecked, so notifyTerms
            // declares no exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * Chooses which list to request, stores the terms-acceptance flag through
     * LicenseAiNonCommercialUtil, and pushes a status value through an update method. Then, while
     * holding the registry lock, it starts a load and attaches a completion callback. The loaded
     * Asset or the failure is handled only inside that callback.
     */
    @Override
    public void run() {
        try {
            // run takes no arguments, so it uses a fixed seed, and every key and id lookup in this
            // method is paired with it.
            long seed = 17953437922739L;
            long queryKey = seed ^ 0x4D7DD84B7D54L;
            long updateKey = seed ^ 0x41B0713B47A7L;
            long requestKey = seed ^ 0x1D025CC9A08CL;
            // Boolean query on this, given a static field value and queryKey. The same method id
            // is used again below for the acceptance check with a different field.
            Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(3580898856640677041L, seed).get(null), queryKey);
            Method check = ReflectionHelper.method(3972259804077671367L, seed);
            Object checked;
            try {
                checked = check.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List list;
            // A true answer builds the list with a static method from a single decoded entry. A
            // false answer takes the list from a no-argument static method. Either list is what
            // the load below receives.
            if ((Boolean) checked) {
                Object[] listArgs = ReflectionHelper.args(
                        AiTermsAcceptanceTask.decodeString(474604470 + 9183, -474604470 - 29094, (int) seed));
                Method listOf = ReflectionHelper.method(3979905109450720789L, seed);
                try {
                    list = (List) listOf.invoke(null, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] emptyArgs = ReflectionHelper.noArgs();
                Method emptyList = ReflectionHelper.method(3751618066454990885L, seed);
                try {
                    list = (List) emptyList.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A second query with a different static field. Its Boolean is stored as the
            // non-commercial AI terms acceptance state before any load starts.
            Object[] acceptedArgs = ReflectionHelper.args(ReflectionHelper.field(3580473637314724226L, seed).get(null), queryKey);
            Method accepted = ReflectionHelper.method(3972259804077671367L, seed);
            Object acceptedValue;
            try {
                acceptedValue = accepted.invoke(this, acceptedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Stored before the status update and the load request, so it is recorded whatever the
            // load's outcome turns out to be.
            LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) acceptedValue);
            // The status value comes from a static no-argument call and is written under a static
            // group through an update method on this, using updateKey.
            Object statusGroup = ReflectionHelper.field(3965322100627924926L, seed).get(null);
            Object[] statusArgs = ReflectionHelper.noArgs();
            Method status = ReflectionHelper.method(3967236559977326406L, seed);
            Object statusValue;
            try {
                statusValue = status.invoke(null, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] updateArgs = ReflectionHelper.args(statusGroup, updateKey, statusValue);
            // A different method id from the boolean query above; it receives the group, updateKey
            // and the status value as its three arguments.
            Method update = ReflectionHelper.method(4001133153171920126L, seed);
            try {
                update.invoke(this, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Locks on the registry object read from this task's field. The load request and the
            // callback registration therefore happen together with respect to other code that
            // synchronizes on the same registry.
            synchronized ((ActionRegistry) ReflectionHelper.field(3965054255000466986L, seed).get(this)) {
                Object loader = ReflectionHelper.field(3580627369341840811L, seed).get(this);
                // The load receives the list chosen above and requestKey. Its result is the
                // pending object the callback is registered on.
                Object[] loadArgs = ReflectionHelper.args(list, requestKey);
                Method load = ReflectionHelper.method(3581072790821926362L, seed);
                Object pending;
                try {
                    pending = load.invoke(loader, loadArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Callback that takes the loaded Asset and a Throwable. Its branches depend on
                // whether ArrayHelper.state() is null and whether throwable is null, as traced
                // below.
                Object[] callbackArgs = ReflectionHelper.args((BiConsumer<Asset, Throwable>) (asset, throwable) -> {
                    try {
                        long callbackSeed = 97392225023167L;
                        long resetKey = callbackSeed ^ 0x161B92A62294L;
                        long clearKey = callbackSeed ^ 0x1820B3C23F1FL;
                        long valueKey = callbackSeed ^ 0x977898886ABL;
                        long messageKey = callbackSeed ^ 0x21DFD50DD992L;
                        // Packs three values into one long: high takes the top 16 bits, middle
                        // takes bits 16 to 47, and low takes the bottom 16. They are later passed
                        // as char, int and char to the error-text call.
                        long packed = callbackSeed ^ 0x610F2CE24711L;
                        int high = (int) (packed >>> 48);
                        int middle = (int) (packed << 16 >>> 32);
                        int low = (int) (packed << 48 >>> 48);
                        // Fetched fresh on each callback rather than reusing anything from run. A
                        // null state skips straight to the error display.
                        int[] state = ArrayHelper.state();
                        if (state != null) {
                            // Success path with state present: reset, clear one group, show the
                            // asset's description, clear the message group, then return, so no
                            // error text is shown.
                            if (throwable == null) {
                                Object[] resetArgs = ReflectionHelper.args(resetKey);
                                Method reset = ReflectionHelper.method(-1099610090635716390L, callbackSeed);
                                try {
                                    // The static reset call with resetKey comes first, before any
                                    // of the display writes below.
                                    reset.invoke(null, resetArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] clearArgs = ReflectionHelper.args(
                                        ReflectionHelper.field(-684998196870566585L, callbackSeed).get(null), clearKey);
                                // The clear call on this receives a static group and clearKey, and
                                // runs before the asset's description is shown.
                                Method clear = ReflectionHelper.method(-720523124603230312L, callbackSeed);
                                try {
                                    clear.invoke(this, clearArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The asset is turned into a description by a static call, which
                                // is then written under the asset group with valueKey.
                                Object assetGroup = ReflectionHelper.field(-717216146320972110L, callbackSeed).get(null);
                                Object[] describeArgs = ReflectionHelper.args(asset);
                                Method describe = ReflectionHelper.method(-717562938277986242L, callbackSeed);
                                Object description;
                                try {
                                    description = describe.invoke(null, describeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] showArgs = ReflectionHelper.args(assetGroup, valueKey, description);
                                Method show = ReflectionHelper.method(-681545886292371982L, callbackSeed);
                                try {
                                    show.invoke(this, showArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The message group receives null, clearing any earlier error text
                                // after a successful load.
                                Object[] resetMessageArgs = ReflectionHelper.args(messageKey,
                                        ReflectionHelper.field(-719247705131271556L, callbackSeed).get(null), null);
                                Method resetMessage = ReflectionHelper.method(-720393484190031515L, callbackSeed);
                                try {
                                    resetMessage.invoke(this, resetMessageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // state was already non-null at the outer check and is not
                                // reassigned, so this always returns, and the success path never
                                // reaches the error display.
                                if (state != null) {
                                    return;
                                }
                            }
                            // Reached when throwable is non-null while state is present. The asset
                            // group is shown with the description produced for null, then control
                            // falls through to the error display.
                            Object emptyGroup = ReflectionHelper.field(-717216146320972110L, callbackSeed).get(null);
                            Object[] nullArgs = ReflectionHelper.args(null);
                            Method describeEmpty = ReflectionHelper.method(-717562938277986242L, callbackSeed);
                            Object emptyDescription;
                            try {
                                emptyDescription = describeEmpty.invoke(null, nullArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] showEmptyArgs = ReflectionHelper.args(emptyGroup, valueKey, emptyDescription);
                            Method showEmpty = ReflectionHelper.method(-681545886292371982L, callbackSeed);
                            try {
                                showEmpty.invoke(this, showEmptyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Error display, reached after the empty description when state is
                        // present, or directly when state is null, in which case throwable may
                        // also be null. The text is computed from the three packed numbers and
                        // throwable and written under the message group.
                        Object messageGroup = ReflectionHelper.field(-719247705131271556L, callbackSeed).get(null);
                        // Casting high and low to char keeps their 16-bit values, while middle
                        // stays a 32-bit int, matching how the long was split above.
                        Object[] errorArgs = ReflectionHelper.args((char) high, middle, (char) low, throwable);
                        Method errorText = ReflectionHelper.method(-720351412919659460L, callbackSeed);
                        Object error;
                        try {
                            error = errorText.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] showErrorArgs = ReflectionHelper.args(messageGroup, valueKey, error);
                        Method showError = ReflectionHelper.method(-681545886292371982L, callbackSeed);
                        try {
                            showError.invoke(this, showErrorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        // Failures inside the callback are rethrown unchecked to whatever invokes
                        // the BiConsumer.
                        throw rethrow(thrown);
                    }
                }, ReflectionHelper.field(3582371671528122899L, seed).get(this));
                // pending is the receiver, so the callback is attached to the result of the load
                // request while the registry lock is still held.
                Method whenComplete = ReflectionHelper.method(3967359764063423236L, seed);
                try {
                    whenComplete.invoke(pending, callbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // decodes and caches one entry of the string table
    private static String decodeString(int id, int salt, int key) {
        // The slot index is id, key and a fixed constant XORed together and cut to 16 bits.
        // Callers must pick id so the result falls in 0 to 13, because both arrays have only 14
        // slots.
        int slot = (id ^ key ^ 0x3222) & 0xFFFF;
        // Decoding happens only on the first request for a slot; later calls go straight to the
        // return.
        if (decodedStrings[slot] == null) {
            char[] chars = AiTermsAcceptanceTask.encodedStrings[slot].toCharArray();
            int shift;
            // The low 8 bits of the first packed char select a starting shift. Cases 0 to 254 are
            // listed, so only 255 falls to the default of 108.
            switch (chars[0] & 0xFF) {
                default: {
                    shift = 108;
                    break;
                }
                case 0: {
                    shift = 144;
                    break;
                }
                case 1: {
                    shift = 102;
                    break;
                }
                case 2: {
                    shift = 75;
                    break;
                }
                case 3: {
                    shift = 26;
                    break;
                }
                case 4: {
                    shift = 148;
                    break;
                }
                case 5: {
                    shift = 160;
                    break;
                }
                case 6: {
                    shift = 60;
                    break;
                }
                case 7: {
                    shift = 87;
                    break;
                }
                case 8: {
                    shift = 163;
                    break;
                }
                case 9: {
                    shift = 143;
                    break;
                }
                case 10: {
                    shift = 203;
                    break;
                }
                case 11: {
                    shift = 120;
                    break;
                }
                case 12: {
                    shift = 121;
                    break;
                }
                case 13: {
                    shift = 213;
                    break;
                }
                case 14: {
                    shift = 127;
                    break;
                }
                case 15: {
                    shift = 170;
                    break;
                }
                case 16: {
                    shift = 15;
                    break;
                }
                case 17: {
                    shift = 2;
                    break;
                }
                case 18: {
                    shift = 48;
                    break;
                }
                case 19: {
                    shift = 237;
                    break;
                }
                case 20: {
                    shift = 125;
                    break;
                }
                case 21: {
                    shift = 157;
                    break;
                }
                case 22: {
                    shift = 252;
                    break;
                }
                case 23: {
                    shift = 152;
                    break;
                }
                case 24: {
                    shift = 225;
                    break;
                }
                case 25: {
                    shift = 193;
                    break;
                }
                case 26: {
                    shift = 107;
                    break;
                }
                case 27: {
                    shift = 3;
                    break;
                }
                case 28: {
                    shift = 59;
                    break;
                }
                case 29: {
                    shift = 171;
                    break;
                }
                case 30: {
                    shift = 251;
                    break;
                }
                case 31: {
                    shift = 122;
                    break;
                }
                case 32: {
                    shift = 188;
                    break;
                }
                case 33: {
                    shift = 217;
                    break;
                }
                case 34: {
                    shift = 63;
                    break;
                }
                case 35: {
                    shift = 207;
                    break;
                }
                case 36: {
                    shift = 100;
                    break;
                }
                case 37: {
                    shift = 153;
                    break;
                }
                case 38: {
                    shift = 179;
                    break;
                }
                case 39: {
                    shift = 115;
                    break;
                }
                case 40: {
                    shift = 133;
                    break;
                }
                case 41: {
                    shift = 183;
                    break;
                }
                case 42: {
                    shift = 93;
                    break;
                }
                case 43: {
                    shift = 62;
                    break;
                }
                case 44: {
                    shift = 1;
                    break;
                }
                case 45: {
                    shift = 222;
                    break;
                }
                case 46: {
                    shift = 42;
                    break;
                }
                case 47: {
                    shift = 31;
                    break;
                }
                case 48: {
                    shift = 5;
                    break;
                }
                case 49: {
                    shift = 165;
                    break;
                }
                case 50: {
                    shift = 140;
                    break;
                }
                case 51: {
                    shift = 158;
                    break;
                }
                case 52: {
                    shift = 223;
                    break;
                }
                case 53: {
                    shift = 250;
                    break;
                }
                case 54: {
                    shift = 159;
                    break;
                }
                case 55: {
                    shift = 247;
                    break;
                }
                case 56: {
                    shift = 234;
                    break;
                }
                case 57: {
                    shift = 155;
                    break;
                }
                case 58: {
                    shift = 244;
                    break;
                }
                case 59: {
                    shift = 216;
                    break;
                }
                case 60: {
                    shift = 218;
                    break;
                }
                case 61: {
                    shift = 119;
                    break;
                }
                case 62: {
                    shift = 58;
                    break;
                }
                case 63: {
                    shift = 92;
                    break;
                }
                case 64: {
                    shift = 253;
                    break;
                }
                case 65: {
                    shift = 200;
                    break;
                }
                case 66: {
                    shift = 130;
                    break;
                }
                case 67: {
                    shift = 36;
                    break;
                }
                case 68: {
                    shift = 231;
                    break;
                }
                case 69: {
                    shift = 204;
                    break;
                }
                case 70: {
                    shift = 227;
                    break;
                }
                case 71: {
                    shift = 32;
                    break;
                }
                case 72: {
                    shift = 28;
                    break;
                }
                case 73: {
                    shift = 91;
                    break;
                }
                case 74: {
                    shift = 174;
                    break;
                }
                case 75: {
                    shift = 224;
                    break;
                }
                case 76: {
                    shift = 47;
                    break;
                }
                case 77: {
                    shift = 8;
                    break;
                }
                case 78: {
                    shift = 103;
                    break;
                }
                case 79: {
                    shift = 23;
                    break;
                }
                case 80: {
                    shift = 226;
                    break;
                }
                case 81: {
                    shift = 109;
                    break;
                }
                case 82: {
                    shift = 10;
                    break;
                }
                case 83: {
                    shift = 95;
                    break;
                }
                case 84: {
                    shift = 134;
                    break;
                }
                case 85: {
                    shift = 16;
                    break;
                }
                case 86: {
                    shift = 184;
                    break;
                }
                case 87: {
                    shift = 239;
                    break;
                }
                case 88: {
                    shift = 82;
                    break;
                }
                case 89: {
                    shift = 178;
                    break;
                }
                case 90: {
                    shift = 246;
                    break;
                }
                case 91: {
                    shift = 89;
                    break;
                }
                case 92: {
                    shift = 7;
                    break;
                }
                case 93: {
                    shift = 71;
                    break;
                }
                case 94: {
                    shift = 169;
                    break;
                }
                case 95: {
                    shift = 4;
                    break;
                }
                case 96: {
                    shift = 51;
                    break;
                }
                case 97: {
                    shift = 138;
                    break;
                }
                case 98: {
                    shift = 124;
                    break;
                }
                case 99: {
                    shift = 177;
                    break;
                }
                case 100: {
                    shift = 214;
                    break;
                }
                case 101: {
                    shift = 245;
                    break;
                }
                case 102: {
                    shift = 185;
                    break;
                }
                case 103: {
                    shift = 97;
                    break;
                }
                case 104: {
                    shift = 25;
                    break;
                }
                case 105: {
                    shift = 198;
                    break;
                }
                case 106: {
                    shift = 112;
                    break;
                }
                case 107: {
                    shift = 17;
                    break;
                }
                case 108: {
                    shift = 176;
                    break;
                }
                case 109: {
                    shift = 195;
                    break;
                }
                case 110: {
                    shift = 106;
                    break;
                }
                case 111: {
                    shift = 114;
                    break;
                }
                case 112: {
                    shift = 39;
                    break;
                }
                case 113: {
                    shift = 238;
                    break;
                }
                case 114: {
                    shift = 209;
                    break;
                }
                case 115: {
                    shift = 0;
                    break;
                }
                case 116: {
                    shift = 74;
                    break;
                }
                case 117: {
                    shift = 255;
                    break;
                }
                case 118: {
                    shift = 229;
                    break;
                }
                case 119: {
                    shift = 248;
                    break;
                }
                case 120: {
                    shift = 150;
                    break;
                }
                case 121: {
                    shift = 128;
                    break;
                }
                case 122: {
                    shift = 145;
                    break;
                }
                case 123: {
                    shift = 187;
                    break;
                }
                case 124: {
                    shift = 137;
                    break;
                }
                case 125: {
                    shift = 105;
                    break;
                }
                case 126: {
                    shift = 94;
                    break;
                }
                case 127: {
                    shift = 196;
                    break;
                }
                case 128: {
                    shift = 243;
                    break;
                }
                case 129: {
                    shift = 110;
                    break;
                }
                case 130: {
                    shift = 9;
                    break;
                }
                case 131: {
                    shift = 192;
                    break;
                }
                case 132: {
                    shift = 197;
                    break;
                }
                case 133: {
                    shift = 173;
                    break;
                }
                case 134: {
                    shift = 27;
                    break;
                }
                case 135: {
                    shift = 30;
                    break;
                }
                case 136: {
                    shift = 43;
                    break;
                }
                case 137: {
                    shift = 156;
                    break;
                }
                case 138: {
                    shift = 230;
                    break;
                }
                case 139: {
                    shift = 175;
                    break;
                }
                case 140: {
                    shift = 84;
                    break;
                }
                case 141: {
                    shift = 53;
                    break;
                }
                case 142: {
                    shift = 118;
                    break;
                }
                case 143: {
                    shift = 116;
                    break;
                }
                case 144: {
                    shift = 81;
                    break;
                }
                case 145: {
                    shift = 182;
                    break;
                }
                case 146: {
                    shift = 19;
                    break;
                }
                case 147: {
                    shift = 249;
                    break;
                }
                case 148: {
                    shift = 18;
                    break;
                }
                case 149: {
                    shift = 242;
                    break;
                }
                case 150: {
                    shift = 136;
                    break;
                }
                case 151: {
                    shift = 104;
                    break;
                }
                case 152: {
                    shift = 52;
                    break;
                }
                case 153: {
                    shift = 147;
                    break;
                }
                case 154: {
                    shift = 34;
                    break;
                }
                case 155: {
                    shift = 85;
                    break;
                }
                case 156: {
                    shift = 46;
                    break;
                }
                case 157: {
                    shift = 162;
                    break;
                }
                case 158: {
                    shift = 35;
                    break;
                }
                case 159: {
                    shift = 139;
                    break;
                }
                case 160: {
                    shift = 186;
                    break;
                }
                case 161: {
                    shift = 205;
                    break;
                }
                case 162: {
                    shift = 66;
                    break;
                }
                case 163: {
                    shift = 50;
                    break;
                }
                case 164: {
                    shift = 215;
                    break;
                }
                case 165: {
                    shift = 78;
                    break;
                }
                case 166: {
                    shift = 181;
                    break;
                }
                case 167: {
                    shift = 12;
                    break;
                }
                case 168: {
                    shift = 86;
                    break;
                }
                case 169: {
                    shift = 212;
                    break;
                }
                case 170: {
                    shift = 167;
                    break;
                }
                case 171: {
                    shift = 221;
                    break;
                }
                case 172: {
                    shift = 206;
                    break;
                }
                case 173: {
                    shift = 254;
                    break;
                }
                case 174: {
                    shift = 142;
                    break;
                }
                case 175: {
                    shift = 199;
                    break;
                }
                case 176: {
                    shift = 90;
                    break;
                }
                case 177: {
                    shift = 20;
                    break;
                }
                case 178: {
                    shift = 22;
                    break;
                }
                case 179: {
                    shift = 236;
                    break;
                }
                case 180: {
                    shift = 201;
                    break;
                }
                case 181: {
                    shift = 77;
                    break;
                }
                case 182: {
                    shift = 64;
                    break;
                }
                case 183: {
                    shift = 33;
                    break;
                }
                case 184: {
                    shift = 37;
                    break;
                }
                case 185: {
                    shift = 146;
                    break;
                }
                case 186: {
                    shift = 88;
                    break;
                }
                case 187: {
                    shift = 68;
                    break;
                }
                case 188: {
                    shift = 151;
                    break;
                }
                case 189: {
                    shift = 241;
                    break;
                }
                case 190: {
                    shift = 80;
                    break;
                }
                case 191: {
                    shift = 65;
                    break;
                }
                case 192: {
                    shift = 189;
                    break;
                }
                case 193: {
                    shift = 228;
                    break;
                }
                case 194: {
                    shift = 211;
                    break;
                }
                case 195: {
                    shift = 45;
                    break;
                }
                case 196: {
                    shift = 70;
                    break;
                }
                case 197: {
                    shift = 21;
                    break;
                }
                case 198: {
                    shift = 172;
                    break;
                }
                case 199: {
                    shift = 79;
                    break;
                }
                case 200: {
                    shift = 131;
                    break;
                }
                case 201: {
                    shift = 123;
                    break;
                }
                case 202: {
                    shift = 126;
                    break;
                }
                case 203: {
                    shift = 132;
                    break;
                }
                case 204: {
                    shift = 56;
                    break;
                }
                case 205: {
                    shift = 232;
                    break;
                }
                case 206: {
                    shift = 164;
                    break;
                }
                case 207: {
                    shift = 191;
                    break;
                }
                case 208: {
                    shift = 113;
                    break;
                }
                case 209: {
                    shift = 190;
                    break;
                }
                case 210: {
                    shift = 61;
                    break;
                }
                case 211: {
                    shift = 29;
                    break;
                }
                case 212: {
                    shift = 40;
                    break;
                }
                case 213: {
                    shift = 161;
                    break;
                }
                case 214: {
                    shift = 135;
                    break;
                }
                case 215: {
                    shift = 233;
                    break;
                }
                case 216: {
                    shift = 49;
                    break;
                }
                case 217: {
                    shift = 166;
                    break;
                }
                case 218: {
                    shift = 220;
                    break;
                }
                case 219: {
                    shift = 57;
                    break;
                }
                case 220: {
                    shift = 98;
                    break;
                }
                case 221: {
                    shift = 129;
                    break;
                }
                case 222: {
                    shift = 24;
                    break;
                }
                case 223: {
                    shift = 41;
                    break;
                }
                case 224: {
                    shift = 76;
                    break;
                }
                case 225: {
                    shift = 55;
                    break;
                }
                case 226: {
                    shift = 141;
                    break;
                }
                case 227: {
                    shift = 149;
                    break;
                }
                case 228: {
                    shift = 168;
                    break;
                }
                case 229: {
                    shift = 240;
                    break;
                }
                case 230: {
                    shift = 73;
                    break;
                }
                case 231: {
                    shift = 219;
                    break;
                }
                case 232: {
                    shift = 69;
                    break;
                }
                case 233: {
                    shift = 13;
                    break;
                }
                case 234: {
                    shift = 210;
                    break;
                }
                case 235: {
                    shift = 99;
                    break;
                }
                case 236: {
                    shift = 11;
                    break;
                }
                case 237: {
                    shift = 44;
                    break;
                }
                case 238: {
                    shift = 38;
                    break;
                }
                case 239: {
                    shift = 14;
                    break;
                }
                case 240: {
                    shift = 101;
                    break;
                }
                case 241: {
                    shift = 96;
                    break;
                }
                case 242: {
                    shift = 235;
                    break;
                }
                case 243: {
                    shift = 6;
                    break;
                }
                case 244: {
                    shift = 194;
                    break;
                }
                case 245: {
                    shift = 180;
                    break;
                }
                case 246: {
                    shift = 83;
                    break;
                }
                case 247: {
                    shift = 208;
                    break;
                }
                case 248: {
                    shift = 54;
                    break;
                }
                case 249: {
                    shift = 72;
                    break;
                }
                case 250: {
                    shift = 154;
                    break;
                }
                case 251: {
                    shift = 117;
                    break;
                }
                case 252: {
                    shift = 67;
                    break;
                }
                case 253: {
                    shift = 111;
                    break;
                }
                case 254: {
                    shift = 202;
                    break;
                }
            }
            // Both running keys start from salt XOR key: the even key from its low byte and the
            // odd key from its second byte, each reduced by the shift. For example, a low byte of
            // 10 with shift 108 gives 10 - 108 = -98, which wraps to 158.
            int mixed = salt ^ key;
            int even = (mixed & 0xFF) - shift;
            // Adding 256 once is enough, because both operands lie in 0 to 255, so the difference
            // is never below -255.
            if (even < 0) {
                even += 256;
            }
            // Masking with 0xFFFF before shifting by 8 leaves exactly bits 8 to 15, so the odd key
            // also starts in 0 to 255 before the shift is subtracted.
            int odd = ((mixed & 0xFFFF) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            // Even positions use one running key and odd positions the other, so two independent
            // byte streams are interleaved across the string.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ even);
                    // The key advances as an 8-bit rotate right by 3 of itself, XORed with the
                    // char just decoded. From 158 (10011110) the rotation gives 211 (11010011)
                    // before that XOR, and the & 0xFF keeps the key within a byte.
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xFF;
                } else {
                    // Same update as for even positions but on the odd key, so each stream depends
                    // only on the decoded chars at its own parity.
                    chars[i] = (char) (chars[i] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xFF;
                }
            }
            // Interned and stored in the slot, so later calls return this same instance without
            // decoding again.
            AiTermsAcceptanceTask.decodedStrings[slot] = new String(chars).intern();
        }
        // A slot that was already filled is returned as stored, whatever salt and key the current
        // call passed.
        return decodedStrings[slot];
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown unchanged.
        // Callers write throw rethrow(...) so the compiler sees a terminating statement; the
        // declared return value is never actually produced.
        throw (T) thrown;
    }
}
