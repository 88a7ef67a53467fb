/*
 * Builds a table of plugin nodes from a PluginOwner, then answers questions about them: their
 * names, their dependents, whether each is disabled, and the consent result for each. It also asks
 * the user before disabling, disables a plugin together with the plugins collected for it, and
 * runs a startup pass that either refreshes plugins or schedules a background disable. Almost
 * every step goes through call(), which looks up a reflective Method from a numeric id and a
 * 64-bit key through Dispatch, or through Dispatch.field for field reads and writes. Every public
 * entry point receives that key, either whole or split into three parts, and passes it on
 * unchanged. Lookups treat the root item apart from all other items, and otherwise consult a node
 * table that only the constructor fills.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ConsentResult;
import com.intellij.ide.licensing.FeedbackAttachment;
import com.intellij.ide.licensing.Item;
import com.intellij.ide.licensing.PluginEntry;
import com.intellij.ide.browser.ActionSource;
import com.intellij.ide.browser.FeedbackPolicy;
import com.intellij.ide.plugins.DynamicPaidPluginsService;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.licensing.api.ComponentItem;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

/**
 * Handler for one owner. The final fields are fixed in the constructor, and the code later reads
 * them through Dispatch ids rather than by name.
 */
public class PluginDisableHandler extends AbstractTreeStore implements ActionSource {
    private boolean confirmed;

    private final PluginOwner owner;
    @NotNull
    private final FeedbackPolicy listener;
    @NlsSafe
    private final String description;
    private final FeedbackAttachment context;

    private final Item pluginId;
    private final Item rootPluginId;
    /**
     * Assigned once in the constructor from a static check of the cause string.
     */
    private final boolean disabledAtStartup;
    /**
     * Assigned once in the constructor from a second static check of the cause string. That check
     * takes the key split into three parts.
     */
    private final boolean requiresRestart;

    /**
     * Keyed by Item, so lookups depend on Item's equals and hashCode. A repeated key replaces the
     * earlier node, as with any HashMap.
     */
    private final Map<Item, ParentNode> pluginDescriptors = new HashMap<>();

    // Every key below is packed from three parts: high 32 bits, a 16-bit middle and a 16-bit low part.
    public PluginDisableHandler(int keyHigh, short keyMiddle, @NotNull int keyLow, PluginOwner owner,
            @NlsContexts.DetailedDescription String description, @NotNull Item pluginId, FeedbackPolicy listener,
            @NlsContexts.DetailedDescription FeedbackAttachment context, String cause) {
        // The packed key is rebuilt inline here because the superclass call must be the first
        // statement. When checkPluginFlag reports true, the superclass gets null in place of the
        // cause string.
        super(owner, checkPluginFlag(cause,
                ((long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x6b8c243aa134L)
                ? null
                : cause);
        this.owner = owner;
        // Packing: for keyHigh=1, keyMiddle=2, keyLow=3 the key is 0x0000000100020003. A negative
        // keyMiddle such as -1 still fills only bits 16 to 31, because the shift left by 48
        // discards the sign extension before the unsigned shift right by 32.
        long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long staticFlagKey = key ^ 0x9f24aee5a73L;
        long rootKey = key ^ 0x78fe45ccb5fdL;
        // A null state means the normal branches throughout this method, and the loop below
        // repeats only while it stays null.
        String[] flags = FlowGuard.state();
        try {
            this.disabledAtStartup = (Boolean) call(null, Dispatch.args(key ^ 0x4dfc98796736L, cause),
                    -8785232356775101677L, key);
            this.requiresRestart = (Boolean) call(null, Dispatch.args((int) (staticFlagKey >>> 32),
                    (short) (staticFlagKey << 32 >>> 48), cause, (int) (staticFlagKey << 48 >>> 48)),
                    -8784988055566071532L, key);

            this.description = description;
            this.pluginId = pluginId;
            this.listener = listener;
            this.context = context;

            // The root source comes from the owner, and the root plugin id is read from that
            // source. The lookup methods below compare items against this id.
            Object rootSource = call(owner, Dispatch.args((int) (rootKey >>> 32), (short) (rootKey << 32 >>> 48),
                    (int) (rootKey << 48 >>> 48)), -8785066901260416137L, key);
            this.rootPluginId = (Item) call(rootSource, Dispatch.args(key ^ 0x5af9095427f4L), -8763796354978023463L, key);
            Object nodes = Dispatch.field(-8770683346957900670L, key).get(owner);
            // Walks a collection read from the owner. The loop asks hasNext-style and next-style
            // methods through call() and stores each node under its own id.
            Iterator iterator = (Iterator) call(nodes, Dispatch.noArgs(), -8739235110041514553L, key);
            do {
                // The constructor returns from inside the loop once the iterator is exhausted. By
                // then all final fields have already been assigned.
                if (!(Boolean) call(iterator, Dispatch.noArgs(), -8742807319946421482L, key)) {
                    return;
                }
                ParentNode node = (ParentNode) call(iterator, Dispatch.noArgs(), -8742855428277127451L, key);
                Item nodeId = (Item) call(node, Dispatch.args(key ^ 0x72b17cdb7335L), -8771738932790812663L, key);
                Object descriptors = Dispatch.field(-8784848658228878687L, key).get(this);
                // Passes each node's id and the node itself to a method on a field of this object.
                // Duplicate ids follow the behaviour of that method.
                call(descriptors, Dispatch.args(nodeId, node), -8738939378255496763L, key);
            } while (flags == null);
        } catch (Throwable thrown) {
            // Rethrows the original throwable as it is, including checked exceptions, so callers
            // see the real failure and not a wrapper.
            throw rethrow(thrown);
        }
    }

    /**
     * Combines two static checks of the cause string. The second check runs only when the first
     * returns false and the state is null, so the result is in effect an OR of the two.
     */
    private static boolean checkPluginFlag(String cause, long key) {
        try {
            long staticFlagKey = key ^ 0x627e6ed4fb47L;
            String[] flags = FlowGuard.state();
            boolean flag = (Boolean) call(null, Dispatch.args(key ^ 0x2670bc43c602L, cause), 2819532898726337063L, key);
            if (flags != null || flag) {
                return flag;
            }
            return (Boolean) call(null, Dispatch.args((int) (staticFlagKey >>> 32), (short) (staticFlagKey << 32 >>> 48),
                    cause, (int) (staticFlagKey << 48 >>> 48)), 2819561662235142176L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Forwards a decoded string and the cause to a static check. Only the low 32 bits of the key
     * reach decodeString.
     */
    private static boolean readFlag(long key, String cause) {
        try {
            return (Boolean) call(null, Dispatch.args(decodeString(-374729130 - 21898, -374729130 - 15889, (int) key), cause),
                    -2208059772384834878L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rebuilds the packed key from its parts in the same way as the constructor. It then forwards
     * a decoded string and the cause to a static check.
     */
    private static boolean readStaticFlag(int keyHigh, short keyMiddle, String cause, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            return (Boolean) call(null, Dispatch.args(decodeString(994034880 - (char) -14536, 993903810 + (char) -1871, (int) key),
                    cause), -2585592460621432953L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reports whether the node under a derived key is marked. When the key is positive, it returns
     * false if there is no node. Otherwise it picks a handler for the node's entry and returns
     * true only if that handler reports true and the entry is a MarkedPluginEntry.
     */
    private boolean shouldSkipPlugin(long key) {
        try {
            long nodeKey = key ^ 0x1179fe83a18fL;
            long handlerKey = key ^ 0xa69ccabc5c0L;
            long stateKey = key ^ 0x42d6272f77d2L;
            String[] flags = FlowGuard.state();
            Object descriptors = Dispatch.field(4090205142082432710L, key).get(this);
            ParentNode node = (ParentNode) call(descriptors, Dispatch.args((int) (nodeKey >>> 32),
                    (short) (nodeKey << 32 >>> 48), (int) (nodeKey << 48 >>> 48)), 4082080988626572170L, key);
            Object[] entryArgs = flags;
            // The guards that return early run only when the key is positive. With a key of zero
            // or less, the lookups proceed even when the node is null, and they use the state
            // array as the argument list.
            if (key > 0L) {
                if (flags == null && node == null) {
                    return false;
                }
                entryArgs = Dispatch.args(key ^ 0x17a6a3f0f5c1L);
            }
            PluginEntry entry = (PluginEntry) call(node, entryArgs, 4086855439810872970L, key);

            NodeHandler handler;
            if (key > 0L && flags == null && entry == null) {
                handler = (NodeHandler) Dispatch.field(4072739706582608402L, key).get(null);
            } else {
                ComponentItem record = (ComponentItem) call(entry, key > 0L ? Dispatch.noArgs() : flags,
                        4078271724325086785L, key);
                if (record != null) {
                    Object handlers = Dispatch.field(4090205142082432710L, key).get(this);
                    Object nodeData = call(node, Dispatch.args(key ^ 0x7e3679fcb22dL), 4088537358842281696L, key);
                    handler = (NodeHandler) call(handlers, Dispatch.args((int) (handlerKey >>> 32),
                            (short) (handlerKey << 32 >>> 48), nodeData, entry, (int) (handlerKey << 48 >>> 48)),
                            4097980977452059549L, key);
                } else {
                    handler = (NodeHandler) Dispatch.field(4072739706582608402L, key).get(null);
                }
            }

            // Asks the chosen handler for its state, passing a derived key split into three parts.
            boolean result = (Boolean) call(handler, Dispatch.args((int) (stateKey >>> 32), (short) (stateKey << 32 >>> 48),
                    (int) (stateKey << 48 >>> 48)), 4078384294020761723L, key);
            if (key > 0L && flags == null) {
                if (!result) {
                    return false;
                }
                // A true handler state alone is not enough: the entry must also be a
                // MarkedPluginEntry.
                result = entry instanceof MarkedPluginEntry;
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean confirmDisable(long key) {
        try {
            long textKey = key ^ 0x70492321915dL;
            String[] flags = FlowGuard.state();
            boolean ask = (Boolean) call(this, Dispatch.args(key ^ 0x11b3ea6f3ea6L), 462037372049842704L, key);
            if (flags != null) {
                return ask;
            }
            if (ask) {
                // The title, message and both button labels come from the same static text lookup.
                // Each call passes the same derived key, a different decoded string id, and an
                // empty argument array.
                String title = (String) call(null, Dispatch.args(textKey,
                        decodeString(-678680460 - 233, -678680460 - -22208, (int) key), new Object[0]), 447611767462056070L, key);
                String message = (String) call(null, Dispatch.args(textKey,
                        decodeString(-678680460 - 234, 678680460 + 5017, (int) key), new Object[0]), 447611767462056070L, key);
                final MessageDialogBuilder.YesNo at = MessageDialogBuilder.yesNo(title, message);
                // guessWindowAndAsk shows the dialog over a parent window that the platform
                // guesses. It returns true only when the yes button is chosen.
                boolean guessWindowAndAsk = at
                        .yesText((String) call(null, Dispatch.args(textKey,
                                decodeString(-678680460 - 231, 678680460 + 1056, (int) key), new Object[0]), 447611767462056070L, key))
                        .noText((String) call(null, Dispatch.args(textKey,
                                decodeString(-678680460 - 232, 678680460 + 9267, (int) key), new Object[0]), 447611767462056070L, key))
                        .guessWindowAndAsk();
                // Stores the user's answer in a field, so later steps can read it without asking
                // again.
                Dispatch.field(461942385290904496L, key).setBoolean(this, guessWindowAndAsk);
                return guessWindowAndAsk;
            }
            // When no question was needed, the stored answer is false while the method itself
            // reports true. Callers must not read the field as "allowed".
            Dispatch.field(461942385290904496L, key).setBoolean(this, false);
            return true;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void clearPendingNotice(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            if (Dispatch.field(3486398512331175355L, key).getBoolean(this)) {
                call(null, Dispatch.args(key ^ 0x178f3d4866f6L), 3489755547536546085L, key);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isEnabledFor(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            return (Boolean) call(null, Dispatch.args(key ^ 0x4e7bf791c10aL), 4509641208357984019L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Item getPluginId(long key) {
        try {
            String[] flags = FlowGuard.state();
            Item feedback = (Item) Dispatch.field(-7248914783125699754L, key).get(this);
            if (flags != null || feedback != null) {
                return feedback;
            }
            return (Item) call(this, Dispatch.args(key ^ 0x68491ee2c02eL), -7247811769093063315L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public FeedbackPolicy getListener(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            return (FeedbackPolicy) Dispatch.field(4276622208275731358L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Item getRootPluginId(long key) {
        try {
            // Reads a field through Dispatch with no further logic.
            return (Item) Dispatch.field(6577876570066310726L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Collection getPluginDescriptors(long key) {
        try {
            Object descriptors = Dispatch.field(-2996354734191267106L, key).get(this);
            Object values = call(descriptors, Dispatch.noArgs(), -2997523816015479447L, key);
            return (Collection) call(null, Dispatch.args(values), -3010316109271075513L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public ConsentResult createPluginInfo(int keyHigh, short keyMiddle, Item item, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long rootInfoKey = key ^ 0x4ee67b2ea9b6L;
            long dataKey = key ^ 0x67ff03bdd9bdL;
            String[] flags = FlowGuard.state();
            Object found = item;
            if (flags == null) {
                Item root = (Item) call(this, Dispatch.args(key ^ 0x5317106c119L), -7323428172506334118L, key);
                // The root id comes from a method on this object. It is not read here from the
                // rootPluginId field directly.
                if (item.equals(root)) {
                    Object store = Dispatch.field(-7323609902186951592L, key).get(this);
                    return (ConsentResult) call(store, Dispatch.args((int) (rootInfoKey >>> 32),
                            (short) (rootInfoKey << 32 >>> 48), (int) (rootInfoKey << 48 >>> 48)), -7323387172462602436L, key);
                }
                Object descriptors = Dispatch.field(-7323199715031286038L, key).get(this);
                found = call(descriptors, Dispatch.args(item), -7323770397276164339L, key);
            }
            ParentNode node = (ParentNode) found;
            if (node != null) {
                PluginEntry entry = (PluginEntry) call(node, Dispatch.args(key ^ 0xbd9d121575fL), -7338209727507241964L, key);
                Object nodeData = call(node, Dispatch.args((int) (dataKey >>> 32), (short) (dataKey << 32 >>> 48),
                        (int) (dataKey << 48 >>> 48)), -7339426516350116684L, key);
                boolean flag = (Boolean) call(nodeData, Dispatch.args(key ^ 0x6085fb359874L), -7333265685039401915L, key);
                // A result for a non-root item is built from the node's entry and from a boolean
                // read from the node's data. The fourth argument is always true.
                return new ConsentResult(item, key ^ 0xb0933beb32aL, entry, true, flag);
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isPluginDisabled(Item item, int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long checkKey = key ^ 0x6c905c1112e1L;
            String[] flags = FlowGuard.state();
            Object found = item;
            if (flags == null) {
                Item root = (Item) call(this, Dispatch.args(key ^ 0x43b0f6882519L), 9105630152639191130L, key);
                if (item.equals(root)) {
                    return false;
                }
                Object descriptors = Dispatch.field(9105858610165947114L, key).get(this);
                found = call(descriptors, Dispatch.args(item), 9105428669720677133L, key);
            }
            ParentNode node = (ParentNode) found;
            Object[] checkArgs = flags;
            // This branch tests keyHigh alone, not the packed key. A positive keyHigh with no node
            // returns false before the node is queried.
            if (keyHigh > 0) {
                if (flags == null && node == null) {
                    return false;
                }
                checkArgs = Dispatch.args((int) (checkKey >>> 32), (short) (checkKey << 32 >>> 48), (int) (checkKey << 48 >>> 48));
            }
            return (Boolean) call(node, checkArgs, 9094823997519824151L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public Collection getDependentPlugins(int keyHigh, short keyMiddle, int keyLow, Item item) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            String[] flags = FlowGuard.state();
            Object found = item;
            NodeContainer container;
            if (flags != null) {
                container = (NodeContainer) found;
            } else {
                Item root = (Item) call(this, Dispatch.args(key ^ 0x37d55f2bca82L), -7942443168152750143L, key);
                if (item.equals(root)) {
                    Object store = Dispatch.field(-7942522918260439101L, key).get(this);
                    container = (NodeContainer) Dispatch.field(-7936861556621779255L, key).get(store);
                } else {
                    Object descriptors = Dispatch.field(-7942671559095978639L, key).get(this);
                    container = (NodeContainer) call(descriptors, Dispatch.args(item), -7942221894483696490L, key);
                }
            }
            Collection dependents;
            // The branch depends on keyLow alone. When keyLow is positive and no container was
            // found, the answer comes from a static no-argument method, so the result is a List
            // rather than null.
            if (keyLow <= 0) {
                dependents = (Collection) call(container, flags, -7962123826694922842L, key);
            } else if (flags == null && container == null) {
                dependents = (List) call(null, Dispatch.noArgs(), -7947737963434013743L, key);
            } else {
                dependents = (Collection) call(container, Dispatch.args(key ^ 0x33d8c3b5219cL), -7962123826694922842L, key);
            }
            return dependents;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public ConsentResult resolvePluginDescriptor(int keyHigh, Item item, PluginEntry entry, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long handlerKey = key ^ 0x6eb3d2072d8fL;
            long stateKey = key ^ 0x260c39839f9dL;
            long notifyKey = key ^ 0x6947c56cb87fL;
            long resultKey = key ^ 0x78a56c7d4ad1L;
            Item root = (Item) call(this, Dispatch.args(key ^ 0x7d941d7b8bc8L), -3419203785949006197L, key);
            boolean isRoot = item.equals(root);
            String[] flags = FlowGuard.state();
            Object descriptors = Dispatch.field(-3418306824604208069L, key).get(this);
            ParentNode node = (ParentNode) call(descriptors, Dispatch.args(item), -3418859916811016740L, key);

            NodeContainer container;
            // Any item other than the root uses its node, possibly null, as the container. Only a
            // root item with no node of its own takes its container from a field of the helper
            // object.
            if (node != null || !isRoot) {
                container = node;
            } else {
                Object helper = Dispatch.field(-3419297277806623095L, key).get(this);
                container = (NodeContainer) Dispatch.field(-3418003185010565245L, key).get(helper);
            }

            // A negative keyMiddle lets processing continue even when there is no container.
            if (keyMiddle < 0 || container != null) {
                boolean fromContainer = entry instanceof PluginNode;
                boolean finished = false;
                // When keyLow and keyHigh are both positive and the state is null, a PluginNode
                // entry takes a separate path. That path runs three checks on the helper in turn
                // and then makes one closing helper call. It marks the work as finished, so the
                // handler steps below are skipped.
                if (keyLow > 0 && flags == null && keyHigh > 0) {
                    if (fromContainer) {
                        finished = true;
                        Object helper = Dispatch.field(-3419297277806623095L, key).get(this);
                        if ((Boolean) call(helper, Dispatch.args(key ^ 0x2f9b9ccd893aL), -3399895687107857361L, key)) {
                            helper = Dispatch.field(-3419297277806623095L, key).get(this);
                            Object itemData = call(item, Dispatch.args(key ^ 0x1706c8b5a457L), -3398008833913028894L, key);
                            if ((Boolean) call(helper, Dispatch.args(itemData), -3414296378685492208L, key)) {
                                helper = Dispatch.field(-3419297277806623095L, key).get(this);
                                // The IDE build time is converted from the Calendar returned by
                                // ApplicationInfoImpl into a Date. The third helper check compares
                                // it against the container.
                                Date buildDate = new Date(ApplicationInfoImpl.getShadowInstance()
                                        .getBuildTime().toInstant()
                                        .toEpochMilli());
                                if ((Boolean) call(helper, Dispatch.args(container, buildDate, key ^ 0x12209382819L),
                                        -3417399902475303092L, key)) {
                                    call(Dispatch.field(-3419297277806623095L, key).get(this),
                                            Dispatch.args(key ^ 0xd749a607eeeL), -3392518150664299255L, key);
                                }
                            }
                        }
                    } else {
                        // For entries that are not PluginNode, the handler source depends on
                        // whether the item is the root.
                        fromContainer = isRoot;
                    }
                }

                if (!finished) {
                    NodeHandler h;
                    if (fromContainer) {
                        Object handlers = Dispatch.field(-3419297277806623095L, key).get(this);
                        Object containerData = call(container, Dispatch.args(key ^ 0x1aec67505a62L), -3390643400081811793L, key);
                        // Container-based handler: it is built from the container's data and the
                        // entry, with the derived key split around them.
                        h = (NodeHandler) call(handlers, Dispatch.args((int) (handlerKey >>> 32),
                                (short) (handlerKey << 32 >>> 48), containerData, entry, (int) (handlerKey << 48 >>> 48)),
                                -3417784449646304302L, key);
                    } else {
                        Object handlers = Dispatch.field(-3419297277806623095L, key).get(this);
                        // Node-based handler: it is built from the node, a key, the entry and a
                        // null fourth argument.
                        h = (NodeHandler) call(handlers, Dispatch.args(node, key ^ 0x58e75205702cL, entry, null),
                                -3392634663717117461L, key);
                    }

                    boolean disabled = (Boolean) call(h, Dispatch.args((int) (stateKey >>> 32), (short) (stateKey << 32 >>> 48),
                            (int) (stateKey << 48 >>> 48)), -3398475876960100300L, key);
                    // The remaining steps run only when the handler reports true.
                    if (disabled) {
                        ComponentItem build = (ComponentItem) call(entry, Dispatch.noArgs(), -3398095263682376178L, key);
                        if (keyHigh >= 0) {
                            if (flags == null) {
                                // The container is notified for every item except the root when
                                // keyMiddle is negative. Before that notice, a root item whose
                                // handler is the static fallback and whose entry has a build
                                // record gets the item data, the record and the current date
                                // saved.
                                if (!isRoot || keyMiddle >= 0) {
                                    if (isRoot
                                            && h == (NodeHandler) Dispatch.field(-3404502664082698697L, key).get(null)
                                            && build != null) {
                                        Object helper = Dispatch.field(-3419297277806623095L, key).get(this);
                                        Object saver = Dispatch.field(-3396257200092055947L, key).get(helper);
                                        Object itemData = call(item, Dispatch.args(key ^ 0x1706c8b5a457L), -3398008833913028894L, key);
                                        call(saver, Dispatch.args(itemData, build, new Date(), key ^ 0x5941e5d9d073L),
                                                -3403822581214230992L, key);
                                    }
                                    call(container, Dispatch.args((int) (notifyKey >>> 32), entry, true,
                                            (short) (notifyKey << 32 >>> 48), (int) (notifyKey << 48 >>> 48)),
                                            -3401495641463174806L, key);
                                }
                                // After the notice, the helper receives true and null. This call,
                                // like the one after it, needs a null state.
                                call(Dispatch.field(-3419297277806623095L, key).get(this),
                                        Dispatch.args(true, key ^ 0x5a55c6a3583eL, null), -3397579382986637609L, key);
                            }
                            // The helper is notified whenever the handler reports true and keyHigh
                            // is not negative. It is the same closing call used by the PluginNode
                            // path.
                            call(Dispatch.field(-3419297277806623095L, key).get(this),
                                    Dispatch.args(key ^ 0xd749a607eeeL), -3392518150664299255L, key);
                        }
                    }
                }
            }

            // The result is computed again through a method on this object with the (int, short,
            // Item, int) layout. It therefore reflects any changes made above.
            return (ConsentResult) call(this, Dispatch.args((int) (resultKey >>> 32), (short) (resultKey << 32 >>> 48),
                    item, (int) (resultKey << 48 >>> 48)), -3422069309152202316L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String getPluginName(Item item) {
        try {
            long key = 17895640673827L;
            long dataKey = key ^ 0x3970ebc16c15L;
            String[] flags = FlowGuard.state();
            String name = null;
            // The resolved flag stops a root item from going through the node lookup after its
            // name field was read, even when that field is null.
            boolean resolved = false;
            Object found = item;
            if (flags == null) {
                Item root = (Item) call(this, Dispatch.args(key ^ 0x5bbe997a74b1L), 3455855683865889266L, key);
                if (item.equals(root)) {
                    name = (String) Dispatch.field(3457556825699380630L, key).get(this);
                    resolved = true;
                } else {
                    Object descriptors = Dispatch.field(3456119257793678146L, key).get(this);
                    found = call(descriptors, Dispatch.args(item), 3455636607345466021L, key);
                }
            }
            if (!resolved) {
                ParentNode old = (ParentNode) found;
                if (flags != null || old != null) {
                    Object nodeData = call(old, Dispatch.args((int) (dataKey >>> 32), (short) (dataKey << 32 >>> 48),
                            (int) (dataKey << 48 >>> 48)), 3426466324549921052L, key);
                    name = (String) call(nodeData, Dispatch.args(key ^ 0x31bd820411e7L), 3428934344731513213L, key);
                }
            }
            if (flags != null || name != null) {
                return name;
            }
            return (String) call(item, Dispatch.args(key ^ 0x1c38dd060ff4L), 3433701049212656713L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void disablePluginAndDependents(Item item, long key) {
        try {
            long collectKey = key ^ 0x2b8c051df79cL;
            long disableKey = key ^ 0x61cd474db6d6L;
            String[] flags = FlowGuard.state();
            Item root = (Item) call(this, Dispatch.args(key ^ 0x1c595a363d1eL), 7375468512381960285L, key);
            boolean isRoot = item.equals(root);
            finish:
            {
                try {
                    Collection plugins = (Collection) call(this, Dispatch.args((int) (collectKey >>> 32),
                            (short) (collectKey << 32 >>> 48), (int) (collectKey << 48 >>> 48), item), 7375413034505501666L, key);
                    Object iterator = (Iterator) call(plugins, Dispatch.noArgs(), 7353882739696345885L, key);
                    scan:
                    while (true) {
                        // With a null state and a non-negative key, each element returns to this
                        // loop after it is prepared, so the first pass visits every collected
                        // plugin once.
                        boolean hasMore = (Boolean) call(iterator, Dispatch.noArgs(), 7415001278251170650L, key);
                        Object element = null;
                        boolean restart;
                        if (hasMore) {
                            element = call(iterator, Dispatch.noArgs(), 7414908777673053865L, key);
                            restart = false;
                        } else {
                            restart = true;
                        }
                        while (true) {
                            Object pending = null;
                            boolean pendingReady;
                            if (!restart) {
                                // First pass: prepare every plugin, ignoring failures
                                PluginEntry desc = (PluginEntry) element;
                                boolean failed = false;
                                try {
                                    call(desc, Dispatch.args(key ^ 0x767fcc227c27L), 7375125703536615546L, key);
                                } catch (Throwable ignored) {
                                    failed = true;
                                }
                                // A failure in the preparation call is only recorded. With a null
                                // state it has the same effect as success: control breaks back to
                                // fetch the next element.
                                if (!failed && key < 0L) {
                                    pending = flags;
                                    pendingReady = true;
                                } else if (!failed && flags != null) {
                                    pendingReady = false;
                                } else if (flags != null) {
                                    restart = true;
                                    continue;
                                } else {
                                    break;
                                }
                            } else {
                                // Once the first iterator is exhausted, a fresh iterator over the
                                // same collection starts the second pass. That happens only for a
                                // positive key.
                                element = (Iterator) call(plugins, Dispatch.noArgs(), 7353882739696345885L, key);
                                if (key <= 0L) {
                                    restart = false;
                                    continue;
                                }
                                iterator = element;
                                pendingReady = false;
                            }
                            // Second pass: disable plugins whose record does not pass the check
                            while (true) {
                                if (!pendingReady) {
                                    pending = call(iterator, Dispatch.noArgs(), 7415001278251170650L, key);
                                    pendingReady = true;
                                    continue;
                                }
                                // The stored value is the iterator's has-next answer. A false
                                // value ends the second pass, and with it the whole scan.
                                if (!(Boolean) pending) {
                                    break;
                                }
                                PluginEntry desc = (PluginEntry) call(iterator, Dispatch.noArgs(), 7414908777673053865L, key);
                                call(desc, Dispatch.args(key ^ 0xcbbf24e56a3L), 7357955362683899519L, key);
                                ComponentItem build = (ComponentItem) call(desc, Dispatch.noArgs(), 7350415078204373208L, key);
                                if (key < 0L || flags != null) {
                                    break finish;
                                }
                                // Entries without a build record are passed over while the key is
                                // positive. Example: with key 5, a plugin whose record is null
                                // moves on to the next plugin.
                                if (key == 0L || build != null) {
                                    boolean valid = (Boolean) call(build,
                                            key > 0L ? Dispatch.args(key ^ 0x108804230533L) : flags, 7366996580494787970L, key);
                                    if (!valid) {
                                        // Resolves the failing entry through a method on this
                                        // object with the layout (int, Item, PluginEntry, short,
                                        // int). The break that follows stops the second pass after
                                        // the first failing entry.
                                        call(this, Dispatch.args((int) (disableKey >>> 32), item, desc,
                                                (short) (disableKey << 32 >>> 48), (int) (disableKey << 48 >>> 48)),
                                                7375622045196580736L, key);
                                        break;
                                    }
                                }
                                pendingReady = false;
                            }
                            break scan;
                        }
                    }
                } catch (Throwable failure) {
                    // Cleanup on failure mirrors the normal path. The root call is still made for
                    // a non-negative key, and the original throwable is then rethrown.
                    call(Dispatch.field(7375302931545714783L, key).get(this), Dispatch.args(key ^ 0x6cb9dd2dc838L),
                            7367109961037081567L, key);
                    if (key >= 0L && isRoot) {
                        call(null, Dispatch.args(key ^ 0x9f4c3c330c2L), 7375212105799438097L, key);
                    }
                    throw failure;
                }
                call(Dispatch.field(7375302931545714783L, key).get(this), Dispatch.args(key ^ 0x6cb9dd2dc838L),
                        7367109961037081567L, key);
            }
            if (flags == null && isRoot) {
                call(null, Dispatch.args(key ^ 0x9f4c3c330c2L), 7375212105799438097L, key);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs a static call, then disables the plugin whose id is held in a static field through
     * PluginManagerCore. It then hands a settings-save runnable, together with
     * ModalityState.any(), to a method on the Application.
     */
    private static void disableCurrentPlugin(long key) {
        try {
            call(null, Dispatch.args(key ^ 0x22703c0c142eL), 6240536069985380181L, key);
            PluginManagerCore.disablePlugin((PluginId) Dispatch.field(6268935196950979804L, key).get(null));
            final Application application = ApplicationManager.getApplication();
            call(application, Dispatch.args((Runnable) () -> saveAllSettings(application), ModalityState.any()),
                    6208086284913748761L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void runStartupDisable(long key, boolean sync) {
        try {
            long nodeKey = key ^ 0x3a62446cf951L;
            long handlerKey = key ^ 0x217276449d1eL;
            long stateKey = key ^ 0x69cd9dc02f0cL;
            String[] flags = FlowGuard.state();
            boolean pending = Dispatch.field(6925477541430493545L, key).getBoolean(this);
            if (flags == null && !pending) {
                // The second field is read only when the first is false, so pending is an OR of
                // the two.
                pending = Dispatch.field(6925651004989646364L, key).getBoolean(this);
            }
            if (flags != null || pending) {
                boolean restart = pending;
                Object descriptors = Dispatch.field(6925824827079259672L, key).get(this);
                ParentNode node = (ParentNode) call(descriptors, Dispatch.args((int) (nodeKey >>> 32),
                        (short) (nodeKey << 32 >>> 48), (int) (nodeKey << 48 >>> 48)), 6951407264701418324L, key);
                // The node check below repeats the handler choice used by shouldSkipPlugin, with
                // its own ids. With a null state the answer is negated, so a refresh is chosen
                // when the handler reports false.
                if (key < 0L || flags != null || node != null) {
                    Object[] entryArgs = key < 0L ? flags : Dispatch.args(key ^ 0x3cbd191fad1fL);
                    PluginEntry entry = (PluginEntry) call(node, entryArgs, 6947161163044200020L, key);
                    NodeHandler handler;
                    if (key > 0L && flags == null && entry == null) {
                        handler = (NodeHandler) Dispatch.field(6943262225068159692L, key).get(null);
                    } else {
                        ComponentItem record = (ComponentItem) call(entry, key > 0L ? Dispatch.noArgs() : flags,
                                6937449554833178271L, key);
                        if (record != null) {
                            Object handlers = Dispatch.field(6925824827079259672L, key).get(this);
                            Object nodeData = call(node, Dispatch.args(key ^ 0x552dc313eaf3L), 6945478662180988478L, key);
                            handler = (NodeHandler) call(handlers, Dispatch.args((int) (handlerKey >>> 32),
                                    (short) (handlerKey << 32 >>> 48), nodeData, entry, (int) (handlerKey << 48 >>> 48)),
                                    6917767514621072195L, key);
                        } else {
                            handler = (NodeHandler) Dispatch.field(6943262225068159692L, key).get(null);
                        }
                    }
                    boolean active = (Boolean) call(handler, Dispatch.args((int) (stateKey >>> 32),
                            (short) (stateKey << 32 >>> 48), (int) (stateKey << 48 >>> 48)), 6937654434860929189L, key);
                    if (flags == null) {
                        active = !active;
                    }
                    // When a node exists, the handler's answer replaces the pending value. When no
                    // node exists, pending is already true and a refresh follows.
                    restart = active;
                }
                if (key < 0L) {
                    return;
                }
                if (restart) {
                    Application application = ApplicationManager.getApplication();
                    // The refresh is handed to the application as a Runnable, and nothing further
                    // is scheduled from this call.
                    call(application, Dispatch.args((Runnable) this::refreshPlugins), 6921150110720389403L, key);
                    return;
                }
            }

            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            if (flags != null) {
                return;
            }
            // Completes the initial-start deferred with false only in sync mode and only if it is
            // not yet completed, so a second call does not complete it twice.
            if (sync && (key <= 0L || isInitialStart != null) && !isInitialStart.isCompleted()) {
                isInitialStart.complete(false);
            }
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // The disable work runs on the shared application executor, not on the calling thread.
            call(appExecutorService, Dispatch.args((Runnable) () -> scheduleDisable(sync)), 6969395993708704109L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Background part of the startup disable, run with a fixed key. It opens an owner session and
     * may stop early in sync mode. It then copies the applicable candidates and chooses one of
     * three outcomes: disable with a restart notice, a plain owner call, or loading paid plugins.
     * A final owner call runs on every exit, including failures.
     */
    private void scheduleDisable(boolean sync) {
        try {
            long key = 93978486401764L;
            long sessionKey = key ^ 0x2cc11231f13bL;
            long nodeKey = key ^ 0x16b6d12cf27eL;
            long dataKey = key ^ 0x7c4f5ec328d2L;
            long allowKey = key ^ 0x78a3e90e97f1L;
            long loadKey = key ^ 0x5cd27c6f0035L;
            String[] flags = FlowGuard.state();
            PluginOwner pluginOwner = (PluginOwner) Dispatch.field(7724328845022854455L, key).get(this);
            Throwable failure;
            finish:
            {
                failed:
                {
                    if (flags == null) {
                        Object session = call(pluginOwner, Dispatch.args((int) (sessionKey >>> 32),
                                (short) (sessionKey << 32 >>> 48), (int) (sessionKey << 48 >>> 48)), 7735425619883299456L, key);
                        call(session, Dispatch.args(key ^ 0x83d268ee9acL), 7735382633905633536L, key);
                        try {
                            // In sync mode, a false static check makes one owner call and goes
                            // straight to the final owner call.
                            if (sync && !(Boolean) call(null, Dispatch.args(key ^ 0x79636f4294a2L), 7727404904367997627L, key)) {
                                call(Dispatch.field(7724328845022854455L, key).get(this), Dispatch.args(key ^ 0x1744d47aa5cbL),
                                        7744369189251076364L, key);
                                break finish;
                            }
                            pluginOwner = (PluginOwner) Dispatch.field(7724328845022854455L, key).get(this);
                        } catch (Throwable error) {
                            failure = error;
                            break failed;
                        }
                    }
                    try {
                        ParentNode node = (ParentNode) call(pluginOwner, Dispatch.args((int) (nodeKey >>> 32),
                                (short) (nodeKey << 32 >>> 48), (int) (nodeKey << 48 >>> 48)), 7734774885718229115L, key);
                        Object ownerRef = Dispatch.field(7724328845022854455L, key).get(this);
                        // The candidates come from the owner filtered by isApplicable. They are
                        // copied into an ArrayList so that the node can be handled on this local
                        // copy.
                        Collection candidates = (Collection) call(ownerRef, Dispatch.args(false, key ^ 0x3940f7a0e380L,
                                (Predicate<ComponentItem>) PluginDisableHandler::isApplicable), 7739221109632943465L, key);
                        ArrayList list = new ArrayList<>(candidates);
                        boolean disabled = false;
                        // Removed is false whenever the node is null, so the later disable and
                        // restart steps never touch a missing node.
                        boolean removed = node != null
                                && (Boolean) call(list, Dispatch.args(node), 7727232100062281203L, key);
                        boolean proceed;
                        if (flags != null) {
                            proceed = removed;
                        } else {
                            boolean known = false;
                            if (!removed && node != null) {
                                Object nodeData = call(node, Dispatch.args((int) (dataKey >>> 32),
                                        (short) (dataKey << 32 >>> 48), (int) (dataKey << 48 >>> 48)), 7730998068910271963L, key);
                                known = (Boolean) call(nodeData, Dispatch.args(key ^ 0x10963ca0bfe8L), 7724834843170371916L, key);
                            }
                            // A node that is not removed but whose data reports true counts as
                            // known, and the static allow check is then skipped. Otherwise a true
                            // allow check marks the run as disabled. A removed node is then also
                            // disabled by id through PluginManagerCore.
                            if (!known && (Boolean) call(null, Dispatch.args((int) (allowKey >>> 32),
                                    (short) (allowKey << 32 >>> 48), (int) (allowKey << 48 >>> 48), false), 7723747474248172931L, key)) {
                                disabled = true;
                                if (removed) {
                                    call(list, Dispatch.args(node), 7727378533053832334L, key);
                                    Object nodeData = call(node, Dispatch.args((int) (dataKey >>> 32),
                                            (short) (dataKey << 32 >>> 48), (int) (dataKey << 48 >>> 48)), 7730998068910271963L, key);
                                    PluginId id = (PluginId) call(nodeData, Dispatch.args(key ^ 0x108277e6075aL),
                                            7731273064641606061L, key);
                                    PluginManagerCore.disablePlugin(id);
                                }
                            }
                            Object ownerTarget = Dispatch.field(7724328845022854455L, key).get(this);
                            // The owner processes the remaining list, and a false answer from the
                            // result also marks the run as disabled.
                            Object result = call(ownerTarget, Dispatch.args(key ^ 0x63d0ed2dd0c8L, list), 7729303544563501824L, key);
                            proceed = (Boolean) call(result, Dispatch.noArgs(), 7721635201688674530L, key);
                            if (!proceed) {
                                disabled = true;
                            }
                            proceed = disabled;
                        }

                        if (flags == null) {
                            // Disabled together with removed leads to the restart path: a static
                            // call, then an owner call given notifyRestart as the Runnable.
                            if (proceed && removed) {
                                call(null, Dispatch.args(key ^ 0x295c89812984L), 7723916702495316735L, key);
                                call(Dispatch.field(7724328845022854455L, key).get(this),
                                        Dispatch.args((Runnable) PluginDisableHandler::notifyRestart, key ^ 0x163ea7b8b530L),
                                        7735650686396549255L, key);
                                break finish;
                            }
                            proceed = disabled;
                        }
                        // Disabled without removed leads to a single owner call, and then to the
                        // end.
                        if (proceed) {
                            call(Dispatch.field(7724328845022854455L, key).get(this), Dispatch.args(key ^ 0x252c801acf9dL),
                                    7721620630297129373L, key);
                            if (flags == null) {
                                break finish;
                            }
                        }

                        Object ownerState = Dispatch.field(7724328845022854455L, key).get(this);
                        Object ownerData = Dispatch.field(7723307375457281085L, key).get(ownerState);
                        PluginEntry entry = (PluginEntry) call(ownerData, Dispatch.args(key ^ 0x10698c5fa630L),
                                7729982984616646011L, key);
                        if (flags != null) {
                            return;
                        }
                        // When nothing was disabled, an entry from the owner's data that carries a
                        // component record triggers an owner call, DynamicPaidPluginsService
                        // loading paid plugins, and a static call.
                        if (entry != null) {
                            ComponentItem record = (ComponentItem) call(entry, Dispatch.noArgs(), 7739973937547048368L, key);
                            if (record != null) {
                                call(Dispatch.field(7724328845022854455L, key).get(this), Dispatch.args((int) (loadKey >>> 32),
                                        (short) (loadKey << 32 >>> 48), (int) (loadKey << 48 >>> 48)), 7722447899965145184L, key);
                                DynamicPaidPluginsService.getInstance().loadPaidPlugins();
                                call(null, Dispatch.args(key ^ 0x45b0ed1e47a8L), 7725072419468835268L, key);
                            }
                        }
                        break finish;
                    } catch (Throwable error) {
                        failure = error;
                    }
                }
                call(Dispatch.field(7724328845022854455L, key).get(this),
                        Dispatch.args(key ^ 0x392c4e38730bL, Dispatch.field(7727560732975370474L, key).get(this)),
                        7722883709960337543L, key);
                throw failure;
            }
            call(Dispatch.field(7724328845022854455L, key).get(this),
                    Dispatch.args(key ^ 0x392c4e38730bL, Dispatch.field(7727560732975370474L, key).get(this)),
                    7722883709960337543L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Makes one static call with a fixed key. It is passed to the owner as a Runnable on the
     * restart path.
     */
    private static void notifyRestart() {
        try {
            long key = 57991405524876L;
            call(null, Dispatch.args(key ^ 0x2477d2727ac0L), 6223017734334530732L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Filter for candidates: anything that is not a BuildRecord passes. A BuildRecord passes only
     * if its own check returns true.
     */
    private static boolean isApplicable(ComponentItem p) {
        try {
            long key = 113439031985080L;
            String[] flags = FlowGuard.state();
            boolean isBuildRecord = p instanceof BuildRecord;
            if (flags != null) {
                return isBuildRecord;
            }
            if (!isBuildRecord) {
                return true;
            }
            BuildRecord cr = (BuildRecord) p;
            return (Boolean) call(cr, Dispatch.args(key ^ 0x28850f9b2a71L), -9066420196559042743L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Passes a key and a boolean field of this object to a method on another field. It is the
     * Runnable that runStartupDisable sends to the application.
     */
    private void refreshPlugins() {
        try {
            long key = 4156438668602L;
            Object target = Dispatch.field(-1951181693500820759L, key).get(this);
            call(target, Dispatch.args(key ^ 0x7e33d034e292L, Dispatch.field(-1950726527293545747L, key).getBoolean(this)),
                    -1951243604397979732L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Calls a method on the application with three true flags and the number 7.
     */
    private static void saveAllSettings(Application app) {
        try {
            long key = 110984523567160L;
            call(app, Dispatch.args(true, true, true, 7), 5874777703720307073L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Resolves the method behind an id through Dispatch and unwraps the exception thrown by the call.
    private static Object call(Object target, Object[] args, long methodId, long key) throws Throwable {
        // A null target works for static methods, because Method.invoke ignores the target in that
        // case.
        Method method = Dispatch.method(methodId, key);
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping InvocationTargetException lets the catch blocks of the calling methods
            // see the exception that the invoked method actually threw.
            throw e.getTargetException();
        }
    }

    /**
     * Seven masks used in turn by decodeChunk: position i uses entry i % 7.
     */
    private static final int[] CHUNK_MASKS = {93, 3, 80, 15, 122, 17, 11};

    // Per-string start mask, selected by the low byte of the first encoded character.
    private static final int[] DECODE_MASKS = {
            214, 252, 225, 144, 95, 96, 198, 200, 93, 116,
            31, 23, 108, 239, 124, 65, 5, 110, 127, 51,
            170, 90, 63, 177, 171, 163, 216, 204, 143, 175,
            130, 68, 230, 74, 16, 232, 1, 41, 176, 47,
            35, 117, 72, 132, 243, 158, 213, 86, 105, 235,
            49, 188, 38, 174, 10, 172, 244, 28, 193, 98,
            7, 151, 178, 237, 207, 129, 102, 60, 111, 219,
            103, 150, 141, 67, 221, 218, 85, 71, 20, 59,
            26, 2, 126, 186, 149, 248, 145, 173, 161, 11,
            69, 91, 4, 240, 123, 76, 162, 33, 17, 55,
            169, 43, 34, 75, 217, 179, 227, 14, 70, 36,
            229, 242, 52, 135, 48, 107, 182, 115, 206, 62,
            57, 18, 196, 209, 233, 83, 187, 42, 114, 153,
            113, 247, 245, 184, 228, 210, 199, 73, 250, 97,
            54, 82, 94, 157, 134, 100, 222, 44, 140, 112,
            101, 109, 29, 192, 8, 191, 89, 165, 212, 6,
            168, 203, 160, 99, 64, 84, 138, 21, 0, 81,
            30, 253, 27, 215, 39, 125, 231, 139, 164, 131,
            236, 202, 166, 197, 80, 22, 234, 159, 183, 24,
            205, 32, 238, 106, 122, 25, 12, 121, 226, 120,
            146, 133, 50, 66, 181, 180, 88, 195, 58, 254,
            45, 194, 154, 148, 223, 190, 9, 13, 3, 128,
            92, 61, 142, 189, 104, 15, 78, 136, 56, 19,
            118, 255, 87, 249, 152, 53, 185, 79, 167, 246,
            201, 137, 77, 251, 220, 40, 211, 119, 155, 224,
            37, 147, 208, 156, 46, 241
    };

    /**
     * Filled once during class initialisation, from the two encoded blocks in
     * prepareEncodedStrings.
     */
    private static final String[] encodedStrings = prepareEncodedStrings();

    /**
     * Decoded strings are filled lazily by decodeString and then reused. Each slot is written at
     * most once per successful decode.
     */
    private static final String[] decodedStrings = new String[14];

    // Splits the two encoded blocks into length-prefixed chunks and unmasks each chunk.
    private static String[] prepareEncodedStrings() {
        // Both blocks together must yield exactly as many chunks as this array has slots (14).
        // More chunks would overrun the array.
        String[] strings = new String[14];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        char chunkLength = ')';
        int position = -1;
        int chunkKey = 4;
        boolean secondBlock = false;
        while (true) {
            // The position starts at -1 and is advanced once before each chunk, which steps over
            // the length character that comes before every chunk after the first.
            position++;
            strings[count++] = decodeChunk(data.substring(position, position + chunkLength), chunkKey);
            if ((position += chunkLength) < length) {
                // The character right after a chunk gives the next chunk's length, so a length can
                // be any char value up to 65535.
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                return strings;
            }
            data = "";
            length = ""
                    .length();
            // The second block begins with its own first chunk length and chunk key. The flag
            // makes it the last block processed.
            chunkLength = '\u001a';
            position = -1;
            chunkKey = 95;
            secondBlock = true;
        }
    }

    private static String decodeChunk(String chunk, int chunkKey) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        // Do-while: the chunk must hold at least one character, otherwise indexing chars[0] fails.
        do {
            // Each char is XORed with the chunk key combined with the cycling mask. Example: with
            // chunk key 4 and index 7, the mask is CHUNK_MASKS[0]=93, giving an XOR value of
            // 4^93=89.
            chars[index] = (char) (chars[index] ^ (chunkKey ^ CHUNK_MASKS[index % 7]));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Returns a cached string. On the first request it decodes the slot chosen by the index and
     * key, and the seed and key then set two 8-bit running keys. The computed slot must fall in 0
     * to 13, or the array access throws.
     */
    private static String decodeString(int index, int seed, int key) {
        int base = (index ^ key ^ 0x203a) & 0xffff;
        if (decodedStrings[base] == null) {
            char[] chars = encodedStrings[base].toCharArray();
            // The start mask is chosen by the low byte of the still-encoded first character, so it
            // is read before any character is changed.
            int mask = DECODE_MASKS[chars[0] & 0xff];
            int mixed = seed ^ key;
            // Subtraction wraps into 0 to 255. Example: a low byte of 10 with mask 20 gives -10,
            // which becomes 246.
            int keyInit = (mixed & 0xff) - mask;
            if (keyInit < 0) {
                keyInit += 256;
            }
            // The second running key uses bits 8 to 15 of the mixed value, with the same wrap.
            int keyIncr = ((mixed & 0xffff) >>> 8) - mask;
            if (keyIncr < 0) {
                keyIncr += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ keyInit);
                    // Even positions use the first key and odd positions use the second. After
                    // each character, that key is rotated right by 3 within 8 bits and XORed with
                    // the decoded character. Example: a key of 1 rotates to 32 before the XOR.
                    keyInit = ((keyInit >>> 3 | keyInit << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ keyIncr);
                    keyIncr = ((keyIncr >>> 3 | keyIncr << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[base] = new String(chars).intern();
        }
        return decodedStrings[base];
    }

    /**
     * Unchecked cast lets any Throwable, checked ones included, leave methods that do not declare
     * it. The RuntimeException return type only lets callers write "throw rethrow(x)". The method
     * never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
