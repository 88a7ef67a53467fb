/*
 * Implements a dialog context whose actions (show a panel, open a plugin page, reload plugins,
 * open a browser, open a product site) and whose tab refresh reach their collaborators through
 * readField and invoke, which resolve a field or method from a numeric id and a long key using
 * ReflectionHelper. Public entry points take a long key and XOR it with constants to derive the
 * key for each call; several calls instead split a key into two shorts and an int, and openBrowser
 * packs them back. A static initializer fills a string table that decryptString decodes on demand
 * and caches. Checked reflection exceptions and exceptions thrown by callees are rethrown
 * unchecked through sneakyThrow.
 */
package com.intellij.ide.action.launch;

import com.intellij.common.data.Asset;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.support.ActionContext;
import com.intellij.ide.support.AppContainer;
import com.intellij.ide.support.ErrorReportSubmitter;
import com.intellij.ide.async.ConsentOwner;
import com.intellij.ide.dialogs.ActionCommon;
import com.intellij.ide.dialogs.ActionEvent2;
import com.intellij.ide.dialogs.DialogController;
import com.intellij.ide.dialogs.Settings;
import com.intellij.ide.eventlog.ButtonAction;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class PluginListController extends MessageBusImpl implements DialogContext {
    /**
     * Assigned as the last step of the static initializer, after the string table is built.
     */
    private static final Logger LOG;
    @NotNull
    private final AppContainer owner;
    /**
     * Map from tab context to its ActionItem3, stored by reference as passed to the constructor,
     * so later changes the caller makes to the map are visible here.
     */
    private final Map<ActionContext, ActionItem3> tabsByKey;
    private final DialogController model;
    private final ConsentOwner settings;
    /**
     * Executor is obtained once per instance, at construction, from the application-wide executor
     * service.
     */
    private final Executor executor = AppExecutorUtil.getAppExecutorService();
    /**
     * Twelve masked strings produced by the static initializer; slots are read only by
     * decryptString.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings: a slot stays null until decryptString decodes the
     * matching entry for the first time.
     */
    private static final String[] decodedStrings;

    // Unpacks the string table: each chunk is prefixed by its length and xor-masked by position.
    static {
        // Twelve slots; count advances by one per decoded chunk, across both blobs.
        String[] strings = new String[12];
        int count = 0;
        String blob = "";
        int length = blob.length();
        // Only the first chunk's length is fixed here; each later length is read from the char
        // that follows the previous chunk.
        char chunkLength = '+';
        // Starts at -1 because the loop increments position before taking the substring, so the
        // first chunk begins at 0 and each later pre-increment steps over that chunk's length
        // char.
        int position = -1;
        int chunkKey = 68;
        boolean secondBlob = false;
        // Runs over the first blob, then resets its state for a second blob, and leaves through
        // the break once the second blob is used up.
        while (true) {
            position++;
            String chunk = blob.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats with period 7 over the char index; the char is XORed with
                // chunkKey ^ mask, so with chunkKey 68 the char at index 0 gets 68 ^ 112 = 52 and
                // the char at index 7 gets the same value again.
                switch (index % 7) {
                    case 0:
                        mask = 112;
                        break;
                    case 1:
                        mask = 78;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    case 4:
                        mask = 38;
                        break;
                    case 5:
                        mask = 3;
                        break;
                    default:
                        mask = 127;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interned, so equal entries share a single String instance.
            strings[count++] = new String(chars).intern();
            // position now points at the char after the chunk; while that char is inside the blob
            // it gives the next chunk's length and the loop goes on.
            if ((position += chunkLength) < length) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // Reached at the end of a blob: after the second blob decoding stops, otherwise the
            // state switches to the second blob with its own chunk length and key.
            if (secondBlob) {
                break;
            }
            blob = "";
            length = blob.length();
            chunkLength = '\u0010';
            position = -1;
            chunkKey = 2;
            secondBlob = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[12];
        // Logger for this class; the catch block inside openBrowser's runnable logs through a
        // logger obtained with readField, not through this field.
        LOG = Logger.getInstance(PluginListController.class);
    }

    /**
     * The key parameter is consumed by XOR: the superclass, each reflective lookup and each call
     * get keys derived from it. IllegalAccessException is declared because the super call uses
     * Field.get directly instead of readField.
     */
    PluginListController(@NotNull long key, @NotNull AppContainer owner, @NotNull ConsentOwner settings,
                         @NotNull DialogController model, @NotNull Map<ActionContext, ActionItem3> tabsByKey) throws IllegalAccessException {
        // The ActionCommon passed to the superclass comes from a static field (get with a null
        // target), together with a key derived from the caller's key.
        super((ActionCommon) ReflectionHelper.field(-6070497811674926261L, key).get(null), key ^ 0xa4d315f6c07L);
        // All four fields are assigned before the reflective calls below, so any method of this
        // object that those calls reach sees them set.
        this.owner = owner;
        this.tabsByKey = tabsByKey;
        this.model = model;
        this.settings = settings;

        // Two calls on this in a fixed order, each with its own derived key; swapping them changes
        // the order in which they take effect.
        invoke(this, ReflectionHelper.args(key ^ 0x3c6a2849b98aL), -6139606737677124979L, key);

        invoke(this, ReflectionHelper.args(key ^ 0x192afbb3e6baL), -6140562759270603336L, key);
    }

    @Override
    public void showPanel(long key) {
        // Derived key passed as the second argument, with null before it, to a method of an object
        // read from a field of this.
        final long key1 = key ^ 0x486a6e229fb8L;

        invoke(readField(1618302303073981934L, key, this), ReflectionHelper.args(null, key1), 1718225023414781777L, key);
    }

    @Override
    public void openPluginPage(long key) {
        // Static call (null target) with a derived key, a value read from this, true and null, in
        // that order.
        invoke(null, ReflectionHelper.args(key ^ 0x4506f118ff55L, readField(-2005725561890068559L, key, this), true, null),
                -1906916978558846276L, key);
    }

    @Override
    public void reloadPlugins(long key) {
        // Each derived key is the caller's key XORed with its own constant, so one key input
        // yields all three.
        final long key1 = key ^ 0x4f5fdb4c649bL;
        final long key2 = key ^ 0x224652f5efbL;
        final long key3 = key ^ 0x13e85ccea281L;

        // Splits key3 into the top 16 bits, the next 16 bits and the low 32 bits; key3 =
        // 0x0001000200000003 gives 1, 2 and 3.
        final short reloadAnim = (short) (key3 >>> 48);
        final short animLength = (short) (key3 << 16 >>> 48);
        final int failedNotificationLifeTime = (int) (key3 << 32 >>> 32);

        // When no id is returned, the method runs an extra check and a setup step before the final
        // call.
        final String serverId = ActionIdProvider.getId();

        DialogController errorHandler = (DialogController) readField(3535805925991669504L, key, this);

        // Null id: a false answer from errorHandler ends the method early and the final call is
        // skipped.
        if (serverId == null) {
            if (!(Boolean) invoke(errorHandler, ReflectionHelper.args(key1), 3536821625764290392L, key)) {
                return;
            }

            // errorHandler is read again after this call, so the final call uses whatever the
            // field holds afterwards, not the earlier reference.
            invoke(readField(3535684822000988810L, key, this), ReflectionHelper.args(key2), 3512096750253045406L, key);
            errorHandler = (DialogController) readField(3535805925991669504L, key, this);
        }

        // Hands the three split parts of key3 to errorHandler as separate arguments.
        invoke(errorHandler, ReflectionHelper.args(reloadAnim, animLength, failedNotificationLifeTime), 3536932937041377174L, key);
    }

    @Override
    public void openBrowser(short uploadFailedNotificationLifeTime, short noSelectionWarningLifeTime, int reportSentNotificationLifeTime) {
        // the three parts pack back into one call key
        final long key = (long) uploadFailedNotificationLifeTime << 48
                | (long) noSelectionWarningLifeTime << 48 >>> 16
                | (long) reportSentNotificationLifeTime << 32 >>> 32;

        // The Runnable is passed to a method of an object read from a field of this; the body uses
        // its own fixed key rather than the packed one.
        invoke(readField(8327430402821458338L, key, this), ReflectionHelper.args((Runnable) () -> {
            final long browserKey = 52377334532076L;

            try {
                // The URL comes from a static reflective call; any exception raised while fetching
                // it or browsing is logged through a logger read from a static field and does not
                // leave the Runnable.
                String url = (String) invoke(null, ReflectionHelper.args(browserKey ^ 0x52c2c43dfd81L), 5005531080165217297L, browserKey);
                BrowserUtil.browse(url);
            }
            catch (Exception e) {
                ((Logger) readField(4958866211078397786L, browserKey, null)).error(e);
            }
        }), 8245495493053417443L, key);
    }

    /**
     * Asks an object held by this for the current selection, then checks that selection through a
     * second object.
     */
    private void updateSelection(long key) {
        final long key1 = key ^ 0x2e6e79a5ff3cL;

        ActionContext selection = (ActionContext) invoke(readField(1389022503999602007L, key, this),
                ReflectionHelper.args(key1), 1303800172405169505L, key);

        Object enabled = selection;
        // With a positive key, a null selection ends the method quietly; otherwise the answer of
        // the check on the selection decides the outcome.
        if (key > 0L) {
            if (selection == null) {
                return;
            }
            enabled = invoke(readField(1388973859897875770L, key, this), ReflectionHelper.args(selection), 1331199757554149665L, key);
        }

        // Returns normally only when the check yields true.
        if ((Boolean) enabled) {
            return;
        }

        // Message text comes from the string table; its slot depends on two constant expressions
        // and on the low 32 bits of key.
        throw new IllegalStateException(decryptString(893110980 + (char) -6296, -893242050 - -(char) -12659, (int) key));
    }

    /**
     * Rebuilds the tab state through a fixed sequence of reflective calls; the keys below are all
     * derived from the caller's key, and later steps read values stored by earlier ones.
     */
    private void refreshTabs(long key) {
        final long key1 = key ^ 0x5efa994918b5L;
        final long key2 = key ^ 0x27200cf1eb15L;
        final long key3 = key ^ 0x305af1f5077fL;
        final long key4 = key ^ 0x6541c44e2e1fL;
        final long key5 = key ^ 0xb2eaa5fa00cL;
        final long key6 = key ^ 0x2b4c3e027406L;

        // key7 and key13 use the same constant, so allButtonWidth equals reloadAnim,
        // allButtonHeight equals animLength, and the two lifetime ints match; key12 likewise
        // equals key2.
        final long key7 = key ^ 0x2bbea43e37b9L;

        // Same split as in reloadPlugins: top 16 bits, next 16 bits, low 32 bits of key7.
        final short allButtonWidth = (short) (key7 >>> 48);
        final short allButtonHeight = (short) (key7 << 16 >>> 48);
        final int failedNotificationLifeTime = (int) (key7 << 32 >>> 32);

        final long key8 = key ^ 0x44e59d2143caL;

        final short reportButtonWidth = (short) (key8 >>> 48);
        final short reportButtonHeight = (short) (key8 << 16 >>> 48);
        final int reportSentNotificationLifeTime = (int) (key8 << 32 >>> 32);

        final long key9 = key ^ 0xb9bfcc8de18L;
        final long key10 = key ^ 0x692ca3df1ce5L;
        final long key11 = key ^ 0xcc7e3b4ee6fL;
        final long key12 = key ^ 0x27200cf1eb15L;

        final long key13 = key ^ 0x2bbea43e37b9L;

        final short reloadAnim = (short) (key13 >>> 48);
        final short animLength = (short) (key13 << 16 >>> 48);
        final int failedNotificationLifeTime1 = (int) (key13 << 32 >>> 32);

        final long key14 = key ^ 0x4de0517e061aL;

        // A non-null id changes selection handling, the fallback choice of tab source, and ends
        // the method before the event wiring.
        final String id = ActionIdProvider.getId();

        // Every store step in this method calls the same method of this, resolved by one id, with
        // key2 first and a static value second.
        Object holder = readField(5588770651808839788L, key, null);

        // Reads a value from an object held by this, converts it through a static call, and stores
        // it under the static holder.
        Object savedSelection = invoke(readField(5509621457488875501L, key, this), ReflectionHelper.args(key1), 5609334430738319496L, key);

        invoke(this, ReflectionHelper.args(key2, holder,
                invoke(null, ReflectionHelper.args(savedSelection), 5618874541553904333L, key)), 5582891873972245076L, key);

        Object holder1 = readField(5618553023183827394L, key, null);

        // Same pattern as above, with key3 and a second static holder.
        Object selectedValue = invoke(readField(5509621457488875501L, key, this), ReflectionHelper.args(key3), 5564818817359332330L, key);

        invoke(this, ReflectionHelper.args(key2, holder1,
                invoke(null, ReflectionHelper.args(selectedValue), 5618874541553904333L, key)), 5582891873972245076L, key);

        Object seederOfPlugins = readField(5509986578857895996L, key, null);
        Object resolversMap = readField(5509939500660445422L, key, null);

        // Resolves a tab's ActionItem3 through a field of this with a fixed key; when getId
        // returns null and the result is a Resolver, one extra call is made on it first. The
        // result is returned unchanged, including null or a non-Resolver.
        Function<ActionContext, ActionItem3> objectSupplier = tab -> {
            final long key15 = 75862097199884L;
            final long key16 = key15 ^ 0x458a97f5857aL;

            final String id1 = ActionIdProvider.getId();

            ActionItem3 resolver = (ActionItem3) invoke(readField(15409681738239562L, key15, this),
                    ReflectionHelper.args(tab), 203907563114655835L, key15);

            if (id1 == null && resolver instanceof Resolver) {
                invoke((Resolver) resolver, ReflectionHelper.args(key16), 13740560604274265L, key15);
            }

            return resolver;
        };

        // Passes the resolving function, two static values and key4 to a method of this.
        invoke(this, ReflectionHelper.args(seederOfPlugins, resolversMap, objectSupplier, key4), 5592156231171670235L, key);

        String id2 = id;

        ActionContext selection = (ActionContext) invoke(readField(5509848322888770151L, key, this),
                ReflectionHelper.args(key5), 5559731233001816657L, key);

        // True when an id exists or something is selected.
        boolean hasSelection = id2 != null || selection != null;
        if (hasSelection) {
            Object tab = selection;
            // Without an id, the tab is looked up from the selection; with an id, the selection
            // itself is used as the Resolver.
            if (id2 == null) {
                tab = invoke(readField(5509737553776755210L, key, this), ReflectionHelper.args(selection), 5662246023642528795L, key);
            }
            Resolver resolver = (Resolver) tab;

            // Registers a Consumer over pairs that computes whether a value is present and reports
            // it together with a provider read from a static field.
            invoke(resolver, ReflectionHelper.args(readField(5618415286560890082L, key, null),
                    readField(5616899910228490526L, key, null), key6, (Consumer<Pair>) pair -> {
                final long key15 = 139220134419900L;
                final long key16 = key15 ^ 0x74c8da40f6d8L;
                final long key17 = key15 ^ 0x59ca8c51e8caL;
                final long key18 = key15 ^ 0x275aa360f9e5L;

                final String id3 = ActionIdProvider.getId();

                SelectionValue first = (SelectionValue) pair.first;
                Asset second = (Asset) pair.second;

                ActionIdProvider provider = (ActionIdProvider) readField(6851696126847587032L, key15, null);

                boolean present;
                // With an id, either half of the pair counts. Without one, the boolean check on
                // first decides: if it is true only second counts; otherwise a non-null value from
                // first or a non-null second sets present.
                if (id3 != null) {
                    present = first != null || second != null;
                } else if ((Boolean) invoke(first, ReflectionHelper.args(key16), 6848460611899893263L, key15)) {
                    present = second != null;
                } else {
                    present = invoke(first, ReflectionHelper.args(key17), 6848129515803447470L, key15) != null || second != null;
                }

                invoke(this, ReflectionHelper.args(key18, provider, Boolean.valueOf(present)), 6884432554449354916L, key15);
            }), 5589206882828151974L, key);

            // Second registration on the resolver: two shorts from key7, a static value, a
            // consumer that forwards each ButtonAction to a method of this, and the low 32 bits of
            // key7.
            invoke(resolver, ReflectionHelper.args(allButtonWidth, allButtonHeight, readField(5613426058253368405L, key, null),
                    (Consumer<ButtonAction>) action -> {
                final long key15 = 37849302045804L;

                invoke(this, ReflectionHelper.args(key15 ^ 0x7ba86ffcb035L, readField(1641203393002317685L, key15, null), action),
                        1610659310969981300L, key15);
            }, failedNotificationLifeTime), 5611520098661626241L, key);
        }

        // With a selection and a non-positive key the id string is the source; otherwise the
        // source comes from a no-argument call on a field of this. For example, with a selection,
        // key 5 and no id, the store step is skipped and the source is queried.
        Object tabSource;
        if (hasSelection && key <= 0L) {
            tabSource = id2;
        } else {
            // The store with true happens only when nothing is selected or an id exists.
            if (!hasSelection || id2 != null) {
                invoke(this, ReflectionHelper.args(key2, readField(5613206051692904488L, key, null), Boolean.valueOf(true)),
                        5582891873972245076L, key);
            }
            tabSource = invoke(readField(5509737553776755210L, key, this), ReflectionHelper.noArgs(), 5662843047249581879L, key);
        }

        // The tab source is turned into a list by a static call; that list is then stored and
        // consulted below.
        List vacantTabs = (List) invoke(null, ReflectionHelper.args(tabSource), 5510150449695978806L, key);

        invoke(this, ReflectionHelper.args(key2, readField(5510068058779051773L, key, null), vacantTabs), 5582891873972245076L, key);

        // Candidate comes from the three split parts of key8.
        ActionContext candidate = (ActionContext) invoke(readField(5509848322888770151L, key, this),
                ReflectionHelper.args(reportButtonWidth, reportButtonHeight, reportSentNotificationLifeTime), 5559330835916614398L, key);

        // Candidate adjustment and its store run only for non-negative keys.
        if (key >= 0L) {
            if (id2 != null) {
                if (key > 0L) {
                    candidate = (ActionContext) (Object) vacantTabs;
                }
                // With an id, a true answer from the list check replaces the candidate with a
                // static default.
                if ((Boolean) invoke(vacantTabs, ReflectionHelper.args(candidate), 5662566594622962202L, key)) {
                    candidate = (ActionContext) readField(5558875045214221168L, key, null);
                }
            } else if (candidate != null) {
                // Without an id and with a stored candidate: key 0 takes the current selection;
                // other keys fall back to the static default only when the list check is false and
                // the static check with key9 is true.
                if (key == 0L) {
                    candidate = selection;
                } else if (!(Boolean) invoke(vacantTabs, ReflectionHelper.args(candidate), 5662566594622962202L, key)
                        && (Boolean) invoke(null, ReflectionHelper.args(key9, candidate), 5508011204996869629L, key)) {
                    candidate = (ActionContext) readField(5558875045214221168L, key, null);
                }
            } else if (key > 0L) {
                // no stored tab: fall back to the current selection, then to the first vacant tab
                if (selection != null) {
                    candidate = selection;
                } else if (!(Boolean) invoke(vacantTabs, ReflectionHelper.noArgs(), 5686024691656248686L, key)) {
                    candidate = (ActionContext) invoke(vacantTabs, ReflectionHelper.args(0), 5629976095427719012L, key);
                }
            }

            // Stores the chosen candidate, which may still be null, under the static value also
            // used as resolversMap.
            invoke(this, ReflectionHelper.args(key2, readField(5509939500660445422L, key, null), candidate), 5582891873972245076L, key);
        }

        Settings settings = (Settings) invoke(readField(5509848322888770151L, key, this), ReflectionHelper.args(key10),
                5507922308323840871L, key);

        // Obtains an ActionItem3 from this using key11 and the same static value used as
        // seederOfPlugins.
        ActionItem3 resolver1 = (ActionItem3) invoke(this, ReflectionHelper.args(key11, readField(5509986578857895996L, key, null)),
                5611466345722002958L, key);

        // With an id, the settings hand-off, event wiring and the final static call are all
        // skipped.
        if (id2 != null) {
            return;
        }

        if (key >= 0L) {
            // Only a Resolver receives the settings; other ActionItem3 types are left as they are.
            if (resolver1 instanceof Resolver) {
                invoke((Resolver) resolver1, ReflectionHelper.args(key12, readField(5590596238442768959L, key, null), settings),
                        5611912698570402146L, key);
            }

            // For each event, first prepares it with a supplier that reads an ActionCommon from a
            // static field on every call, then forwards the event to every ActionItem3 in the
            // collection returned by a field of this.
            Consumer<ActionEvent2> eventConsumer = event -> {
                final long key15 = 108323867087710L;

                invoke(event, ReflectionHelper.args(key15 ^ 0x5b366cffcbf0L, readField(5878637219476724237L, key15, null),
                        (Supplier<ActionCommon>) () -> (ActionCommon) readField(-3942853149938282046L, 15782188206975L, null)),
                        5905899146470696165L, key15);

                Collection tabs = (Collection) invoke(readField(5792923778675203608L, key15, this), ReflectionHelper.noArgs(),
                        5962625960043700325L, key15);

                tabs.forEach((Consumer<ActionItem3>) tab -> {
                    final long key16 = 18765659465705L;

                    invoke(tab, ReflectionHelper.args(key16 ^ 0x48d52dbfc3b0L, readField(7296435683898248739L, key16, null), event),
                            7297215855920988615L, key16);
                });
            };

            // Registers the event consumer with the split parts of key13.
            invoke(this, ReflectionHelper.args(reloadAnim, animLength, readField(5613537294841767558L, key, null), eventConsumer,
                    failedNotificationLifeTime1), 5602738561504215093L, key);
        }

        // Final static call with this, key14 and a value read from this; reached for any key once
        // the id is null.
        invoke(null, ReflectionHelper.args(this, key14, readField(5509621457488875501L, key, this)), 5509699343491064031L, key);
    }

    /**
     * Returns true if any plugin descriptor matches the tab; an empty list yields false, as
     * ContainerUtil.exists finds no element.
     */
    private static boolean isEnabledFor(@NotNull long key, @NotNull ActionContext tabSelectedByUser) {
        final long key1 = key ^ 0x1217fedcd688L;

        // Descriptor list comes from a static call given the three split parts of key1.
        List<IdeaPluginDescriptor> plugins = (List<IdeaPluginDescriptor>) invoke(null,
                ReflectionHelper.args((short) (key1 >>> 48), (short) (key1 << 16 >>> 48), (int) (key1 << 32 >>> 32)),
                -7837316365897146063L, key);

        return ContainerUtil.exists(plugins, plugin -> {
            final long pluginKey = 73819568399015L;

            String productCode = plugin.getProductCode();
            // The tab's code is fetched again for each plugin, with a fixed key independent of the
            // method's key.
            Object tabCode = invoke(tabSelectedByUser, ReflectionHelper.args(pluginKey ^ 0x764596df88a9L), -2077651180745457835L, pluginKey);

            // A static call compares the plugin's product code with the tab's code and decides the
            // match.
            return (Boolean) invoke(null, ReflectionHelper.args(productCode, tabCode), -2086816412405580795L, pluginKey);
        });
    }

    @Override
    public void openProductSite(long key) {
        final long key1 = key ^ 0x5f9b7318ad79L;
        final long key2 = key ^ 0x7b341b2149c8L;
        final long key3 = key ^ 0x4c4a6f0ddf86L;
        final long key4 = key ^ 0x77f802092169L;

        // A null id inverts the sameEntry flag below.
        final String serverId = ActionIdProvider.getId();

        // The submitter and the current tab each come from reflective calls with their own derived
        // keys.
        ErrorReportSubmitter submitter = (ErrorReportSubmitter) invoke(readField(-1452450661796451407L, key, this),
                ReflectionHelper.args(key1), -1625530191697841185L, key);

        ActionContext currentTab = (ActionContext) invoke(this,
                ReflectionHelper.args(key2, readField(-1454579960343169207L, key, null)), -1551321730834490967L, key);

        // sameEntry is computed from the current tab, then passed along with that tab to the
        // submitter, which returns the URL to open.
        boolean sameEntry = (Boolean) invoke(this, ReflectionHelper.args(key3, currentTab), -1452954304720852912L, key);
        if (serverId == null) {
            sameEntry = !sameEntry;
        }

        String productSiteUrl = (String) invoke(submitter, ReflectionHelper.args(key4, currentTab, sameEntry),
                -1518410091983712152L, key);

        // The URL goes straight to BrowserUtil.browse.
        BrowserUtil.browse(productSiteUrl);
    }

    /**
     * True when tab equals the saved tab read through a field of this; a null saved tab gives
     * false, and a null tab throws NullPointerException at the equals call.
     */
    private boolean isSameEntry(@NotNull long key, @NotNull ActionContext tab) {
        ActionContext savedTab = (ActionContext) invoke(readField(3771714535112137286L, key, this),
                ReflectionHelper.args(key ^ 0x30973dc7d82dL), 3821613934091156080L, key);

        return tab.equals(savedTab);
    }

    // Decodes one entry of the string table and caches the result.
    private static String decryptString(int index, int seed, int key) {
        // Slot is the low 16 bits of index ^ key ^ constant and must fall in 0 to 11, or the array
        // access throws ArrayIndexOutOfBoundsException.
        int slot = (index ^ key ^ 0xffffa250) & 0xffff;
        // Decodes a slot only once; later calls return the cached string.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int mask;
            // The mask is picked by the low byte of the entry's first char, from a 256-entry
            // table.
            switch (chars[0] & 0xff) {
                case 0: mask = 189; break;
                case 1: mask = 62; break;
                case 2: mask = 207; break;
                case 3: mask = 90; break;
                case 4: mask = 54; break;
                case 5: mask = 52; break;
                case 6: mask = 118; break;
                case 7: mask = 66; break;
                case 8: mask = 124; break;
                case 9: mask = 184; break;
                case 10: mask = 12; break;
                case 11: mask = 185; break;
                case 12: mask = 126; break;
                case 13: mask = 244; break;
                case 14: mask = 121; break;
                case 15: mask = 49; break;
                case 16: mask = 144; break;
                case 17: mask = 44; break;
                case 18: mask = 29; break;
                case 19: mask = 192; break;
                case 20: mask = 155; break;
                case 21: mask = 195; break;
                case 22: mask = 241; break;
                case 23: mask = 41; break;
                case 24: mask = 16; break;
                case 25: mask = 112; break;
                case 26: mask = 48; break;
                case 27: mask = 160; break;
                case 28: mask = 3; break;
                case 29: mask = 187; break;
                case 30: mask = 198; break;
                case 31: mask = 180; break;
                case 32: mask = 225; break;
                case 33: mask = 42; break;
                case 34: mask = 240; break;
                case 35: mask = 173; break;
                case 36: mask = 147; break;
                case 37: mask = 32; break;
                case 38: mask = 247; break;
                case 39: mask = 193; break;
                case 40: mask = 4; break;
                case 41: mask = 176; break;
                case 42: mask = 165; break;
                case 43: mask = 254; break;
                case 44: mask = 34; break;
                case 45: mask = 202; break;
                case 46: mask = 145; break;
                case 47: mask = 191; break;
                case 48: mask = 95; break;
                case 49: mask = 26; break;
                case 50: mask = 172; break;
                case 51: mask = 141; break;
                case 52: mask = 25; break;
                case 53: mask = 108; break;
                case 54: mask = 23; break;
                case 55: mask = 242; break;
                case 56: mask = 97; break;
                case 57: mask = 229; break;
                case 58: mask = 188; break;
                case 59: mask = 100; break;
                case 60: mask = 39; break;
                case 61: mask = 138; break;
                case 62: mask = 101; break;
                case 63: mask = 129; break;
                case 64: mask = 190; break;
                case 65: mask = 75; break;
                case 66: mask = 157; break;
                case 67: mask = 80; break;
                case 68: mask = 196; break;
                case 69: mask = 220; break;
                case 70: mask = 246; break;
                case 71: mask = 255; break;
                case 72: mask = 164; break;
                case 73: mask = 245; break;
                case 74: mask = 170; break;
                case 75: mask = 127; break;
                case 76: mask = 36; break;
                case 77: mask = 107; break;
                case 78: mask = 7; break;
                case 79: mask = 178; break;
                case 80: mask = 239; break;
                case 81: mask = 30; break;
                case 82: mask = 74; break;
                case 83: mask = 10; break;
                case 84: mask = 221; break;
                case 85: mask = 166; break;
                case 86: mask = 114; break;
                case 87: mask = 201; break;
                case 88: mask = 204; break;
                case 89: mask = 50; break;
                case 90: mask = 31; break;
                case 91: mask = 13; break;
                case 92: mask = 5; break;
                case 93: mask = 163; break;
                case 94: mask = 148; break;
                case 95: mask = 215; break;
                case 96: mask = 213; break;
                case 97: mask = 250; break;
                case 98: mask = 183; break;
                case 99: mask = 142; break;
                case 100: mask = 156; break;
                case 101: mask = 122; break;
                case 102: mask = 212; break;
                case 103: mask = 133; break;
                case 104: mask = 235; break;
                case 105: mask = 150; break;
                case 106: mask = 78; break;
                case 107: mask = 197; break;
                case 108: mask = 161; break;
                case 109: mask = 35; break;
                case 110: mask = 17; break;
                case 111: mask = 228; break;
                case 112: mask = 171; break;
                case 113: mask = 1; break;
                case 114: mask = 120; break;
                case 115: mask = 205; break;
                case 116: mask = 210; break;
                case 117: mask = 0; break;
                case 118: mask = 135; break;
                case 119: mask = 11; break;
                case 120: mask = 137; break;
                case 121: mask = 77; break;
                case 122: mask = 115; break;
                case 123: mask = 85; break;
                case 124: mask = 43; break;
                case 125: mask = 243; break;
                case 126: mask = 159; break;
                case 127: mask = 87; break;
                case 128: mask = 248; break;
                case 129: mask = 37; break;
                case 130: mask = 109; break;
                case 131: mask = 128; break;
                case 132: mask = 76; break;
                case 133: mask = 98; break;
                case 134: mask = 57; break;
                case 135: mask = 60; break;
                case 136: mask = 224; break;
                case 137: mask = 21; break;
                case 138: mask = 20; break;
                case 139: mask = 227; break;
                case 140: mask = 15; break;
                case 141: mask = 14; break;
                case 142: mask = 27; break;
                case 143: mask = 69; break;
                case 144: mask = 158; break;
                case 145: mask = 53; break;
                case 146: mask = 63; break;
                case 147: mask = 86; break;
                case 148: mask = 51; break;
                case 149: mask = 94; break;
                case 150: mask = 186; break;
                case 151: mask = 223; break;
                case 152: mask = 237; break;
                case 153: mask = 252; break;
                case 154: mask = 179; break;
                case 155: mask = 251; break;
                case 156: mask = 116; break;
                case 157: mask = 9; break;
                case 158: mask = 71; break;
                case 159: mask = 82; break;
                case 160: mask = 177; break;
                case 161: mask = 234; break;
                case 162: mask = 103; break;
                case 163: mask = 58; break;
                case 164: mask = 117; break;
                case 165: mask = 61; break;
                case 166: mask = 70; break;
                case 167: mask = 136; break;
                case 168: mask = 6; break;
                case 169: mask = 199; break;
                case 170: mask = 59; break;
                case 171: mask = 91; break;
                case 172: mask = 194; break;
                case 173: mask = 206; break;
                case 174: mask = 2; break;
                case 175: mask = 169; break;
                case 176: mask = 152; break;
                case 177: mask = 139; break;
                case 178: mask = 119; break;
                case 179: mask = 22; break;
                case 180: mask = 99; break;
                case 181: mask = 106; break;
                case 182: mask = 89; break;
                case 183: mask = 151; break;
                case 184: mask = 236; break;
                case 185: mask = 56; break;
                case 186: mask = 175; break;
                case 187: mask = 231; break;
                case 188: mask = 218; break;
                case 189: mask = 181; break;
                case 190: mask = 238; break;
                case 191: mask = 46; break;
                case 192: mask = 83; break;
                case 193: mask = 102; break;
                case 194: mask = 104; break;
                case 195: mask = 154; break;
                case 196: mask = 92; break;
                case 197: mask = 153; break;
                case 198: mask = 232; break;
                case 199: mask = 253; break;
                case 200: mask = 167; break;
                case 201: mask = 130; break;
                case 202: mask = 19; break;
                case 203: mask = 226; break;
                case 204: mask = 68; break;
                case 205: mask = 38; break;
                case 206: mask = 131; break;
                case 207: mask = 88; break;
                case 208: mask = 55; break;
                case 209: mask = 123; break;
                case 210: mask = 111; break;
                case 211: mask = 81; break;
                case 212: mask = 84; break;
                case 213: mask = 217; break;
                case 214: mask = 140; break;
                case 215: mask = 28; break;
                case 216: mask = 230; break;
                case 217: mask = 249; break;
                case 218: mask = 33; break;
                case 219: mask = 73; break;
                case 220: mask = 222; break;
                case 221: mask = 174; break;
                case 222: mask = 125; break;
                case 223: mask = 219; break;
                case 224: mask = 8; break;
                case 225: mask = 214; break;
                case 226: mask = 168; break;
                case 227: mask = 96; break;
                case 228: mask = 79; break;
                case 229: mask = 64; break;
                case 230: mask = 113; break;
                case 231: mask = 203; break;
                case 232: mask = 162; break;
                case 233: mask = 146; break;
                case 234: mask = 93; break;
                case 235: mask = 209; break;
                case 236: mask = 216; break;
                case 237: mask = 40; break;
                case 238: mask = 200; break;
                case 239: mask = 45; break;
                case 240: mask = 211; break;
                case 241: mask = 72; break;
                case 242: mask = 67; break;
                case 243: mask = 233; break;
                case 244: mask = 182; break;
                case 245: mask = 110; break;
                case 246: mask = 208; break;
                case 247: mask = 105; break;
                case 248: mask = 24; break;
                case 249: mask = 47; break;
                case 250: mask = 18; break;
                case 251: mask = 65; break;
                case 252: mask = 143; break;
                case 253: mask = 132; break;
                case 254: mask = 149; break;
                default: mask = 134; break;
            }
            // Starting keys are the low byte and the second byte of seed ^ key minus the mask,
            // wrapped into 0 to 255; a low byte of 10 with mask 189 gives 10 - 189 + 256 = 77.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After each char is XORed, its key
            // is rotated right by 3 within 8 bits and XORed with the decoded char, so every char
            // depends on the ones before it and decoding must run in order; key 77 rotates to 169
            // before the XOR.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Stored interned so repeat calls return the same instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * A null target reads a static field; IllegalAccessException is rethrown unchecked, so callers
     * declare nothing.
     */
    private static Object readField(long id, long key, Object target) {
        try {
            return ReflectionHelper.field(id, key).get(target);
        }
        catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    // Calls the resolved method and rethrows whatever the callee threw.
    private static Object invoke(Object target, Object[] args, long id, long key) {
        try {
            // A null target invokes a static method; args is passed as the full argument array.
            return ReflectionHelper.method(id, key).invoke(target, args);
        }
        catch (InvocationTargetException e) {
            // Unwraps InvocationTargetException, so callers see the callee's own exception rather
            // than the reflection wrapper.
            throw sneakyThrow(e.getTargetException());
        }
        catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast to T is erased, so any Throwable is thrown without a checked declaration; the
     * RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler treats
     * that branch as ending, though the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
