/*
 * Indexes PluginNode objects by their keys and answers per-source questions for an action handler:
 * key lookup, state, names, child collections, validity results and updates. Nearly every field
 * read and call goes through ReflectionTable, which picks a member from a long key and a seed.
 * Most public methods take a 64-bit seed, either whole or split into short/int/short parts. They
 * rebuild it and XOR it with fixed constants to make the extra argument each call receives. The
 * methods that take a source first look up its node or group and then query it. Every reflective
 * failure is unwrapped to its target exception and rethrown unchecked through sneakyThrow, and
 * many branches also depend on whether LicenseTaskBase.markers() returns null.
 */
package com.intellij.ide.cache;

import com.intellij.ide.core.ActionEventSource;
import com.intellij.ide.core.CacheResult;
import com.intellij.ide.core.Description;
import com.intellij.ide.core.Entry;
import com.intellij.ide.core.Marker;
import com.intellij.ide.dialogs.ActionHandler;
import com.intellij.ide.dialogs.Key2;
import com.intellij.nodes.model.ModelNode;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through ReflectionTable; each long key selects one member.
final class SettingsCache extends AbstractPluginHandler implements ActionHandler {
    private final ActionEventSource key;
    /**
     * Non-null once construction succeeds, because the constructor rejects a null state through
     * throwFormatted(0) before any field is assigned.
     */
    @NotNull
    private final Key2 state;
    /**
     * Stored as given; the NlsContexts.DetailedDescription annotation on the constructor parameter
     * marks it as user-visible detailed text.
     */
    private final Description description;
    /**
     * Created empty as a field initializer, so it already exists when the constructor body runs
     * its node loop after super().
     */
    private final Map<ActionEventSource, PluginNode> entries = new HashMap<>();
    /**
     * The same LicenseTaskBase handed to the superclass constructor; it has package access, so
     * code in this package can read it directly.
     */
    final LicenseTaskBase owner;

    /**
     * seed selects the ReflectionTable members used during construction. nodeSeed, which is seed
     * XOR a constant, is the argument each node receives when it is asked for its key. A null
     * state aborts with an exception before anything is stored.
     */
    SettingsCache(LicenseTaskBase owner, @NotNull ActionEventSource key, Key2 state,
            @NlsContexts.DetailedDescription Description description, String name, long seed) {
        // Java runs the superclass constructor first, so owner and name reach
        // AbstractPluginHandler even when the state check below then throws.
        super(owner, name);
        long nodeSeed = seed ^ 0x780eb2d41df6L;
        Marker[] markers = LicenseTaskBase.markers();
        // throwFormatted's default case builds an IllegalArgumentException, so a null state ends
        // construction here with that exception.
        if (state == null) {
            throwFormatted(0);
        }
        this.owner = owner;
        this.key = key;
        this.state = state;
        this.description = description;
        // Everything from here to the end of the body sits in one try. Checked exceptions from
        // Field.get, such as IllegalAccessException, and from any invoked member therefore leave
        // the constructor undeclared through sneakyThrow.
        try {
            // Reads an object from owner and asks it for an iterator; the cast requires the keyed
            // call to return an Iterator, and otherwise a ClassCastException is raised and
            // rethrown unchecked.
            Object models = ReflectionTable.field(1480308561098427501L, seed).get(owner);
            Iterator iterator;
            try {
                iterator = (Iterator) ReflectionTable.method(1474001401699939008L, seed).invoke(models, ReflectionTable.noArgs());
            } catch (InvocationTargetException e) {
                // Reflection wraps whatever the invoked member throws, and unwrapping it here lets
                // the caller see the member's own exception rather than InvocationTargetException;
                // every reflective call below repeats this pattern.
                throw e.getTargetException();
            }
            // Each pass asks the iterator whether more remain and ends the constructor when none
            // do. Otherwise it takes the next PluginNode, asks it for a key and stores key and
            // node into a container read from this. The loop repeats only while markers is null,
            // so a non-null markers array limits it to at most one node.
            do {
                boolean hasNext;
                try {
                    hasNext = (Boolean) ReflectionTable.method(1470445089369586774L, seed).invoke(iterator, ReflectionTable.noArgs());
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return;
                }
                PluginNode node;
                try {
                    node = (PluginNode) ReflectionTable.method(1470564307564430873L, seed).invoke(iterator, ReflectionTable.noArgs());
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The container is fetched from this again on every pass rather than held in a
                // local.
                Object nodeMap = ReflectionTable.field(1678603896944357009L, seed).get(this);
                Object nodeKey;
                try {
                    // The key is computed by the node itself from nodeSeed, not taken from the
                    // source passed to this constructor.
                    nodeKey = ReflectionTable.method(1479365661427943450L, seed).invoke(node, ReflectionTable.args(nodeSeed));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    // The store call receives the key first and the node second.
                    ReflectionTable.method(1475628629776145508L, seed).invoke(nodeMap, ReflectionTable.args(nodeKey, node));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (markers == null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * With markers null, this returns the stored source when it is present and otherwise one
     * computed by a keyed member of this with fallbackSeed. The computed value is returned without
     * being stored back, so every call on an empty field computes it again.
     */
    @Override
    public ActionEventSource resolveKey(short keyHigh, int keyMid, short keyLow) {
        try {
            // Rebuilds one 64-bit seed from three parts. keyHigh fills bits 48-63, keyMid bits
            // 16-47 and keyLow bits 0-15, and the shifts mask each part so that a negative part
            // does not spill into the others. For keyHigh 1, keyMid 2 and keyLow 3 the seed is
            // 0x0001000000020003; keyLow -1 contributes only 0xFFFF. The sign of the seed
            // therefore follows keyHigh.
            long seed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long fallbackSeed = seed ^ 0x390ad1e3612aL;
            Marker[] markers = LicenseTaskBase.markers();
            ActionEventSource resolved = (ActionEventSource) ReflectionTable.field(1427117214159312090L, seed).get(this);
            // A non-null markers array returns the field value as it stands, even when it is null,
            // and skips the computed route.
            if (markers != null || resolved != null) {
                return resolved;
            }
            try {
                return (ActionEventSource) ReflectionTable.method(1427293824411562261L, seed).invoke(this, ReflectionTable.args(fallbackSeed));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Nothing is created here: the state field is read and returned. For a non-negative seed, a
     * null value first triggers a static keyed member called with the int 1, and the value read is
     * then returned unchanged unless that call throws.
     */
    @Override
    @NotNull
    public Key2 getOrCreateState(long seed) {
        try {
            Key2 state = (Key2) ReflectionTable.field(-3178502998623423513L, seed).get(this);
            // A negative seed skips the null check and returns whatever the field holds.
            if (seed >= 0L && state == null) {
                try {
                    ReflectionTable.method(-3179276299387727925L, seed).invoke(null, ReflectionTable.args(1));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return state;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Always answers null regardless of seed, so callers get no fallback source from this handler.
     */
    @Override
    public ActionEventSource getFallbackKey(long seed) {
        return null;
    }

    /**
     * Reads a source object from this, takes a value from it with a no-argument call and passes
     * that value to a static member whose result must be a Collection. This method filters and
     * checks nothing itself.
     */
    @Override
    public Collection collectValues(short keyHigh, int keyMid, short keyLow) {
        try {
            long seed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            Object source = ReflectionTable.field(9096018495275468769L, seed).get(this);
            Object values;
            try {
                values = ReflectionTable.method(9054821101071672351L, seed).invoke(source, ReflectionTable.noArgs());
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // Method.invoke with a null receiver only succeeds for a static member, so the
                // member chosen by this key must be static.
                return (Collection) ReflectionTable.method(9076299677732420053L, seed).invoke(null, ReflectionTable.args(values));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Looks up the node for the source. When it exists, the method builds a CacheResult from the
     * node's entry and a validity flag taken from the node's tree. When it does not, the method
     * returns null and makes no entry, tree or validation call.
     */
    @Override
    public CacheResult createResult(ActionEventSource source, short keyHigh, int keyMid, short keyLow) {
        try {
            long seed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // entrySeed is split back into high, mid and low parts for the entry call, the reverse
            // of the packing above: high is bits 48-63, mid is bits 16-47 and low is bits 0-15, so
            // 0x0001000000020003 gives 1, 2 and 3. treeSeed, validateSeed and resultSeed are
            // passed whole.
            long entrySeed = seed ^ 0x7d9e358cc15dL;
            int entryHigh = (int) (entrySeed >>> 48);
            int entryMid = (int) (entrySeed << 16 >>> 32);
            int entryLow = (int) (entrySeed << 48 >>> 48);
            long treeSeed = seed ^ 0x6edf8e9114c0L;
            long validateSeed = seed ^ 0x1aadb7333773L;
            long resultSeed = seed ^ 0x54c2311e6fa9L;
            Object nodes = ReflectionTable.field(4770069740955057128L, seed).get(this);
            PluginNode node;
            try {
                node = (PluginNode) ReflectionTable.method(4729385464345004241L, seed).invoke(nodes, ReflectionTable.args(source));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (node != null) {
                Entry entry;
                try {
                    entry = (Entry) ReflectionTable.method(4744595168532827033L, seed).invoke(node, ReflectionTable.args((short) entryHigh, entryMid, (short) entryLow));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object tree;
                try {
                    tree = ReflectionTable.method(4743492741939651819L, seed).invoke(node, ReflectionTable.args(treeSeed));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean valid;
                try {
                    // Validity comes from the tree object the node returns, not from the node
                    // itself. The tree is used without a null check, and the Boolean is unboxed,
                    // so a null from either call surfaces as a NullPointerException.
                    valid = (Boolean) ReflectionTable.method(4740678250567008264L, seed).invoke(tree, ReflectionTable.args(validateSeed));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // On this route the third constructor argument is always true, and resultSeed is
                // passed on as the last argument.
                return new CacheResult(source, entry, true, valid, resultSeed);
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * For non-negative seeds, answers false when the source has no node and otherwise returns the
     * node's keyed boolean check, which receives childSeed, the seed XOR a constant.
     */
    @Override
    public boolean hasNode(long seed, ActionEventSource source) {
        try {
            long childSeed = seed ^ 0x6d735749d491L;
            Marker[] markers = LicenseTaskBase.markers();
            Object nodes = ReflectionTable.field(-3451523215972652605L, seed).get(this);
            PluginNode node;
            try {
                node = (PluginNode) ReflectionTable.method(-3203977150588347654L, seed).invoke(nodes, ReflectionTable.args(source));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = markers;
            // Only a non-negative seed with markers null short-circuits a missing node to false.
            // For a negative seed the markers array itself becomes the argument list. That array
            // is null when markers is null, and a null argument list makes Method.invoke call the
            // check with no arguments.
            if (seed >= 0L) {
                if (checkArgs == null && node == null) {
                    return false;
                }
                checkArgs = ReflectionTable.args(childSeed);
            }
            try {
                // The Boolean is unboxed, so a null result from the check raises
                // NullPointerException, which is rethrown unchecked.
                return (Boolean) ReflectionTable.method(-3175796723785589733L, seed).invoke(node, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the children of the source's NodeGroup. For a positive seed with markers null, a
     * missing group yields the List from a static no-argument member instead, and a null child
     * collection is first reported to a static member called with the int 2.
     */
    @Override
    @NotNull
    public Collection getChildren(ActionEventSource source, long seed) {
        try {
            long childSeed = seed ^ 0x5003a2f59205L;
            Marker[] markers = LicenseTaskBase.markers();
            Object groups = ReflectionTable.field(7732384797013316244L, seed).get(this);
            NodeGroup group;
            try {
                group = (NodeGroup) ReflectionTable.method(7556588466772189613L, seed).invoke(groups, ReflectionTable.args(source));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Collection children;
            Object[] childArgs = markers;
            // The test here is seed > 0, unlike hasNode's seed >= 0. A seed of exactly 0 therefore
            // takes the second branch and calls the group member with the markers array as its
            // argument list.
            if (seed > 0L && childArgs == null && group == null) {
                try {
                    // The static fallback must return a List, and its result is used unchanged as
                    // the children.
                    children = (List) ReflectionTable.method(7540647792754882089L, seed).invoke(null, ReflectionTable.noArgs());
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                if (seed > 0L) {
                    childArgs = ReflectionTable.args(childSeed);
                }
                try {
                    children = (Collection) ReflectionTable.method(7536438772034067057L, seed).invoke(group, childArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // After the report call returns normally, children is still returned as it is, so only
            // an exception from that member keeps a null from leaving; seeds of 0 or below skip
            // the check entirely.
            if (seed > 0L && children == null) {
                try {
                    ReflectionTable.method(7732615033188104036L, seed).invoke(null, ReflectionTable.args(2));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return children;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Produces a name for the source. With markers null, it uses the name from the node's tree
     * when the source has a node and that name is non-null, and otherwise asks the source itself
     * with sourceSeed.
     */
    @Override
    public String getName(ActionEventSource source) {
        try {
            // The method takes no caller seed and uses a fixed one, so the keyed members and the
            // three derived arguments are the same on every call.
            long seed = 51304502225196L;
            long treeSeed = seed ^ 0x43a809593d96L;
            long nameSeed = seed ^ 0x4796fa80c704L;
            long sourceSeed = seed ^ 0xe1cd4793f7bL;
            String name = null;
            Marker[] markers = LicenseTaskBase.markers();
            Object nodes = ReflectionTable.field(7738481993859404478L, seed).get(this);
            PluginNode node;
            try {
                node = (PluginNode) ReflectionTable.method(7562681160210719111L, seed).invoke(nodes, ReflectionTable.args(source));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With markers non-null the tree call is made even when the node lookup returned null.
            // With markers null, a missing node leaves name null and the method falls through to
            // the source.
            if (markers != null || node != null) {
                Object tree;
                try {
                    tree = ReflectionTable.method(7530696923061996989L, seed).invoke(node, ReflectionTable.args(treeSeed));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    name = (String) ReflectionTable.method(7537119055901084526L, seed).invoke(tree, ReflectionTable.args(nameSeed));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Returning only a non-null name when markers is null makes the source fallback fire
            // both for a missing node and for a node whose tree gives no name.
            if (markers != null || name != null) {
                return name;
            }
            try {
                return (String) ReflectionTable.method(7541826151696612742L, seed).invoke(source, ReflectionTable.args(sourceSeed));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Writes entry into the source's node inside a transaction from the owner and then returns a
     * result from a keyed member of this. That member is called with the source and the split
     * resultSeed, which has the same shape as createResult's parameters. A missing node skips the
     * write but still asks for the result.
     */
    @Override
    public CacheResult updateResult(long seed, ActionEventSource source, Entry entry) {
        try {
            // Five values are derived from seed by XOR with fixed constants. refreshSeed and
            // resultSeed are split further into short, int and short parts for three-part calls,
            // as in createResult.
            long transactionSeed = seed ^ 0x1babda9f3273L;
            long commitSeed = seed ^ 0x18fbb15db79aL;
            long valueSeed = seed ^ 0xfde7f208b98L;
            long notifySeed = seed ^ 0x4c09a270dd13L;
            long refreshSeed = seed ^ 0x22d8c53ab949L;
            int refreshHigh = (int) (refreshSeed >>> 48);
            int refreshMid = (int) (refreshSeed << 16 >>> 32);
            int refreshLow = (int) (refreshSeed << 48 >>> 48);
            long resultSeed = seed ^ 0x3ecf1f086f2dL;
            int resultHigh = (int) (resultSeed >>> 48);
            int resultMid = (int) (resultSeed << 16 >>> 32);
            int resultLow = (int) (resultSeed << 48 >>> 48);
            Marker[] markers = LicenseTaskBase.markers();
            Object nodes = ReflectionTable.field(3251475678561785029L, seed).get(this);
            PluginNode node;
            try {
                node = (PluginNode) ReflectionTable.method(3354928606532233212L, seed).invoke(nodes, ReflectionTable.args(source));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resultArgs;
            // With a node and a seed of 0 or below, the write is skipped and the markers array
            // becomes the argument list of the final call; that array is null when markers is
            // null, so the call is made with no arguments.
            if (node != null && seed <= 0L) {
                resultArgs = markers;
            } else {
                // The transaction is requested from the same owner field that later receives the
                // notify and refresh calls. It is given the node, the entry, transactionSeed and a
                // null fourth argument.
                if (node != null && markers == null) {
                    Object taskOwner = ReflectionTable.field(3251588320923291548L, seed).get(this);
                    PluginTransaction transaction;
                    try {
                        transaction = (PluginTransaction) ReflectionTable.method(3379919014157191175L, seed).invoke(taskOwner, ReflectionTable.args(node, entry, transactionSeed, null));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    boolean committed;
                    try {
                        committed = (Boolean) ReflectionTable.method(3376303533351698257L, seed).invoke(transaction, ReflectionTable.args(commitSeed));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Only a committed transaction stores the entry into the node with the flag
                    // true and then notifies and refreshes the owner, in that order. An
                    // uncommitted one changes nothing here, and the method goes straight to
                    // building the result.
                    if (committed) {
                        try {
                            ReflectionTable.method(3384459501914502866L, seed).invoke(node, ReflectionTable.args(valueSeed, entry, true));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The owner field is read again before each of the notify and refresh
                        // calls instead of reusing the earlier read; all three reads use the same
                        // key.
                        Object notifyTarget = ReflectionTable.field(3251588320923291548L, seed).get(this);
                        try {
                            ReflectionTable.method(3374402936270696498L, seed).invoke(notifyTarget, ReflectionTable.args(notifySeed, true, null));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object refreshTarget = ReflectionTable.field(3251588320923291548L, seed).get(this);
                        try {
                            ReflectionTable.method(3379518188683534315L, seed).invoke(refreshTarget, ReflectionTable.args((short) refreshHigh, refreshMid, (short) refreshLow));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                // Reached on every route except the non-positive-seed one, whether or not a node
                // was found or the transaction committed.
                resultArgs = ReflectionTable.args(source, (short) resultHigh, resultMid, (short) resultLow);
            }
            try {
                return (CacheResult) ReflectionTable.method(3251269765272186427L, seed).invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The entries come from a keyed member of this, called with the source and listSeed. The
     * tracker field is finished with the split finishSeed after the scan, whether the scan ends
     * normally or by an exception, which is then rethrown. The walk described below holds for
     * markers null and a keyHigh that is not negative; other values select other branches of the
     * same loops.
     */
    @Override
    public void refreshEntries(short keyHigh, int keyMid, short keyLow, ActionEventSource source) {
        try {
            long seed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // Every derived value is the seed XOR a fixed constant. The prepare, refresh and
            // finish values are split into short, int and short parts for three-part calls, while
            // listSeed, nodeSeed and applySeed stay whole.
            long listSeed = seed ^ 0x5a60373bcd21L;
            long prepareSeed = seed ^ 0x43fa5c8095caL;
            int prepareHigh = (int) (prepareSeed >>> 48);
            int prepareMid = (int) (prepareSeed << 16 >>> 32);
            int prepareLow = (int) (prepareSeed << 48 >>> 48);
            long refreshSeed = seed ^ 0x3050c995dad0L;
            int refreshHigh = (int) (refreshSeed >>> 48);
            int refreshMid = (int) (refreshSeed << 16 >>> 32);
            int refreshLow = (int) (refreshSeed << 48 >>> 48);
            long nodeSeed = seed ^ 0x58280bf3189fL;
            long applySeed = seed ^ 0x268663d88b70L;
            long finishSeed = seed ^ 0x45ea6e23239L;
            int finishHigh = (int) (finishSeed >>> 48);
            int finishMid = (int) (finishSeed << 16 >>> 32);
            int finishLow = (int) (finishSeed << 48 >>> 48);
            Marker[] markers = LicenseTaskBase.markers();
            Collection entryList;
            try {
                // This call sits outside the try below, so if it throws, the tracker finish is not
                // run.
                entryList = (Collection) ReflectionTable.method(-6454193315972962171L, seed).invoke(this, ReflectionTable.args(source, listSeed));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object iterator;
                try {
                    // This iterator serves only the first pass; once it is exhausted, a second
                    // iterator is requested from the same collection with the same key.
                    iterator = (Iterator) ReflectionTable.method(-6510724071945292512L, seed).invoke(entryList, ReflectionTable.noArgs());
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // First pass prepares every entry; the second pass applies the first entry whose node is rejected.
                scan:
                while (true) {
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) ReflectionTable.method(-6535811317360177806L, seed).invoke(iterator, ReflectionTable.noArgs());
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object current = null;
                    boolean restart;
                    // While entries remain, the next one becomes current; when none do, restart
                    // switches the inner loop from preparing entries to setting up the second
                    // pass.
                    if (hasNext) {
                        try {
                            current = ReflectionTable.method(-6535762875394508995L, seed).invoke(iterator, ReflectionTable.noArgs());
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        restart = false;
                    } else {
                        restart = true;
                    }
                    while (true) {
                        Object pending = null;
                        boolean checkPending;
                        prepare:
                        {
                            if (!restart) {
                                Entry entry = (Entry) current;
                                prepared:
                                {
                                    // The catch covers every Throwable from the prepare call, and
                                    // no record is kept of which entries failed, so the second
                                    // pass still visits and refreshes them.
                                    try {
                                        try {
                                            ReflectionTable.method(-6489342895329485417L, seed).invoke(entry, ReflectionTable.args((short) prepareHigh, prepareMid, (short) prepareLow));
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable ignored) {
                                        // an entry that fails to prepare is skipped
                                        break prepared;
                                    }
                                    pending = markers;
                                    if (keyHigh < 0) {
                                        checkPending = true;
                                        break prepare;
                                    }
                                    if (pending != null) {
                                        checkPending = false;
                                        break prepare;
                                    }
                                }
                                if (markers != null) {
                                    restart = true;
                                    continue;
                                }
                                // With markers null, both a prepared entry and a failed one end
                                // here and return to the outer loop for the next entry.
                                continue scan;
                            }
                            try {
                                // The fresh iterator replaces the exhausted one, and checkPending
                                // false makes the loop below ask it whether it has an element
                                // before doing anything else.
                                current = (Iterator) ReflectionTable.method(-6510724071945292512L, seed).invoke(entryList, ReflectionTable.noArgs());
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (keyHigh < 0) {
                                restart = false;
                                continue;
                            }
                            iterator = current;
                            checkPending = false;
                        }
                        // Alternates two steps. With checkPending false, it stores the iterator's
                        // has-more answer in pending. With checkPending true, it handles one entry
                        // when pending is true and leaves both loops when it is false.
                        while (true) {
                            if (checkPending) {
                                if ((Boolean) pending) {
                                    Entry entry;
                                    try {
                                        // The entry is taken only after pending was true, so the
                                        // iterator is never asked for an element it reported it
                                        // does not have.
                                        entry = (Entry) ReflectionTable.method(-6535762875394508995L, seed).invoke(iterator, ReflectionTable.noArgs());
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    try {
                                        // Each visited entry is refreshed before its node is
                                        // fetched. Entries after the first rejected one are never
                                        // reached, so they are neither refreshed nor checked.
                                        ReflectionTable.method(-6505477758049577226L, seed).invoke(entry, ReflectionTable.args((short) refreshHigh, refreshMid, (short) refreshLow));
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    ModelNode node;
                                    try {
                                        node = (ModelNode) ReflectionTable.method(-6509182067675179597L, seed).invoke(entry, ReflectionTable.noArgs());
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (markers != null) {
                                        return;
                                    }
                                    Object[] nodeArgs = markers;
                                    boolean skip = false;
                                    // For keyLow at or below zero, a null node is skipped and the
                                    // loop moves on, while a present node is checked with
                                    // nodeSeed. For a positive keyLow the markers array, which is
                                    // null on this route, is the argument list, so the check is
                                    // called with no arguments.
                                    if (keyLow <= 0) {
                                        if (nodeArgs == null && node == null) {
                                            skip = true;
                                        } else {
                                            nodeArgs = ReflectionTable.args(nodeSeed);
                                        }
                                    }
                                    if (!skip) {
                                        boolean accepted;
                                        try {
                                            accepted = (Boolean) ReflectionTable.method(-6514555994434714409L, seed).invoke(node, nodeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // A node that does not accept is handed to the apply
                                        // member of this, together with applySeed, the source and
                                        // the entry. With markers null the scan then stops, so at
                                        // most one entry is applied per call.
                                        if (!accepted) {
                                            try {
                                                ReflectionTable.method(-6454122880058787276L, seed).invoke(this, ReflectionTable.args(applySeed, source, entry));
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (keyHigh < 0) {
                                                return;
                                            }
                                            if (markers == null) {
                                                break;
                                            }
                                        }
                                    }
                                    if (markers != null) {
                                        break;
                                    }
                                    // An accepted or skipped entry sends the loop back to asking
                                    // the iterator whether more remain.
                                    checkPending = false;
                                    continue;
                                }
                                break;
                            }
                            try {
                                pending = ReflectionTable.method(-6535811317360177806L, seed).invoke(iterator, ReflectionTable.noArgs());
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            checkPending = true;
                        }
                        // Reached only after the second pass ends, either because the iterator is
                        // exhausted or after an apply.
                        break scan;
                    }
                }
            } catch (Throwable t) {
                // Runs the same finish call as the normal path before rethrowing, so the tracker
                // is finished even when a refresh, node or apply call fails. An exception from the
                // finish call itself replaces the one being rethrown.
                Object tracker = ReflectionTable.field(-6453710081385462548L, seed).get(this);
                try {
                    ReflectionTable.method(-6514928115546024805L, seed).invoke(tracker, ReflectionTable.args((short) finishHigh, finishMid, (short) finishLow));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw t;
            }
            Object tracker = ReflectionTable.field(-6453710081385462548L, seed).get(this);
            try {
                ReflectionTable.method(-6514928115546024805L, seed).invoke(tracker, ReflectionTable.args((short) finishHigh, finishMid, (short) finishLow));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Packs the key parts into the seed that selects the executor member. It then hands that
     * member a Runnable that calls applyChanges with the given force flag. The member chosen on
     * AppExecutorUtil's application executor service decides when the Runnable runs, and this
     * method returns as soon as that call returns.
     */
    @Override
    public void scheduleRefresh(short keyHigh, int keyMid, short keyLow, boolean force) {
        try {
            long seed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            ExecutorService executorService = AppExecutorUtil.getAppExecutorService();
            // The lambda captures this and force, so the handler stays reachable until the task
            // runs; applyChanges uses its own fixed seed, not this one.
            Object[] taskArgs = ReflectionTable.args((Runnable) () -> this.applyChanges(force));
            try {
                ReflectionTable.method(-2512079598264291599L, seed).invoke(executorService, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Opens a session on the owner and begins it. It then either takes the forced route and
     * returns, or runs a filtered update and calls a fallback member when the update reports no
     * change. Outside the forced route, the owner's finish member is called with the split
     * finishSeed and a second field of this, even when an exception is thrown. Failures while
     * opening or beginning the session skip the finish.
     */
    private void applyChanges(boolean force) {
        try {
            // A fixed seed is used because this private method is reached only from the lambda in
            // scheduleRefresh, which carries no key parts.
            long seed = 28529757825383L;
            long sessionSeed = seed ^ 0x543730defe63L;
            int sessionHigh = (int) (sessionSeed >>> 48);
            int sessionMid = (int) (sessionSeed << 16 >>> 32);
            int sessionLow = (int) (sessionSeed << 48 >>> 48);
            long beginSeed = seed ^ 0x69156abe2a8dL;
            long forceSeed = seed ^ 0x7b379390888dL;
            long filterSeed = seed ^ 0x68eae2055b23L;
            long updateSeed = seed ^ 0x13e70bdc874aL;
            long fallbackSeed = seed ^ 0x4664c8e49929L;
            long finishSeed = seed ^ 0x3cf7432d3425L;
            int finishHigh = (int) (finishSeed >>> 48);
            int finishMid = (int) (finishSeed << 16 >>> 32);
            int finishLow = (int) (finishSeed << 48 >>> 48);
            Marker[] markers = LicenseTaskBase.markers();
            Object ownerRef = ReflectionTable.field(-6111434469120112212L, seed).get(this);
            Object session;
            try {
                session = ReflectionTable.method(-6279549592621130675L, seed).invoke(ownerRef, ReflectionTable.args((short) sessionHigh, sessionMid, (short) sessionLow));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                ReflectionTable.method(-6279445116685178105L, seed).invoke(session, ReflectionTable.args(beginSeed));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // updated starts as force. With markers null and force true, the forced member runs
            // and the method returns. With markers null and force false, the flag is overwritten
            // by the update result. With markers non-null it stays as force.
            boolean updated = force;
            if (markers == null && updated) {
                Object target = ReflectionTable.field(-6111434469120112212L, seed).get(this);
                try {
                    ReflectionTable.method(-6270463081847119791L, seed).invoke(target, ReflectionTable.args(forceSeed));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // This return comes before the try block, so a forced run makes no finish call.
                return;
            }
            try {
                if (markers == null) {
                    LicenseTaskBase taskOwner = (LicenseTaskBase) ReflectionTable.field(-6111434469120112212L, seed).get(this);
                    Object target = ReflectionTable.field(-6111434469120112212L, seed).get(this);
                    Object filtered;
                    try {
                        // The filter member receives filterSeed, false and isSpecialNode as a
                        // Predicate over ModelNode, and its result is passed whole to the update
                        // member of the same owner.
                        filtered = ReflectionTable.method(-6276771632022899198L, seed).invoke(target, ReflectionTable.args(filterSeed, false, (Predicate<ModelNode>) SettingsCache::isSpecialNode));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object result;
                    try {
                        result = ReflectionTable.method(-6284930599525500594L, seed).invoke(taskOwner, ReflectionTable.args(updateSeed, filtered));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        // The update result is asked for a Boolean. A false answer, or a
                        // non-forced run when markers is non-null, sends control to the fallback
                        // member with fallbackSeed.
                        updated = (Boolean) ReflectionTable.method(-6292660495912689650L, seed).invoke(result, ReflectionTable.noArgs());
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (!updated) {
                    Object target = ReflectionTable.field(-6111434469120112212L, seed).get(this);
                    try {
                        ReflectionTable.method(-6293157014279809335L, seed).invoke(target, ReflectionTable.args(fallbackSeed));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (Throwable t) {
                // Finishes the owner before rethrowing, so a failed update or fallback still runs
                // the finish call; its last argument is read from a second keyed field of this on
                // each call.
                Object target = ReflectionTable.field(-6111434469120112212L, seed).get(this);
                try {
                    ReflectionTable.method(-6276613964096787571L, seed).invoke(target, ReflectionTable.args((short) finishHigh, finishMid, (short) finishLow, ReflectionTable.field(-6112180808057537837L, seed).get(this)));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw t;
            }
            LicenseTaskBase taskOwner = (LicenseTaskBase) ReflectionTable.field(-6111434469120112212L, seed).get(this);
            try {
                ReflectionTable.method(-6276613964096787571L, seed).invoke(taskOwner, ReflectionTable.args((short) finishHigh, finishMid, (short) finishLow, ReflectionTable.field(-6112180808057537837L, seed).get(this)));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Serves as the predicate passed to the owner's filter in applyChanges. With markers null, a
     * node that is not an ActionResult passes, and an ActionResult passes only when its keyed
     * check with the split checkSeed returns true. A null node fails instanceof and therefore
     * passes.
     */
    private static boolean isSpecialNode(ModelNode node) {
        try {
            long seed = 140218527075652L;
            long checkSeed = seed ^ 0x318372605630L;
            int checkHigh = (int) (checkSeed >>> 48);
            int checkMid = (int) (checkSeed << 16 >>> 32);
            int checkLow = (int) (checkSeed << 48 >>> 48);
            Marker[] markers = LicenseTaskBase.markers();
            boolean isResult = node instanceof ActionResult;
            // With markers non-null, the answer is simply whether the node is an ActionResult,
            // with no further check.
            if (markers != null) {
                return isResult;
            }
            if (!isResult) {
                return true;
            }
            try {
                return (Boolean) ReflectionTable.method(5535356683077846677L, seed).invoke((ActionResult) node, ReflectionTable.args((short) checkHigh, checkMid, (short) checkLow));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Always ends by throwing. Kinds 1 and 2 build an IllegalStateException from a message with
     * two arguments, and any other kind, such as the 0 used by the constructor, builds an
     * IllegalArgumentException with three. The format and every argument are fetched from
     * decodeString.
     */
    private static void throwFormatted(int kind) {
        try {
            long seed = 7860579529694L;
            Marker[] markers = LicenseTaskBase.markers();
            String format;
            // The format depends on kind alone; kinds 1 and 2 share one format and differ only in
            // the second argument.
            switch (kind) {
                case 1:
                case 2:
                    format = decodeString(-789303540 + -(char) -5417, 789303540 + (char) -15934, (int) seed);
                    break;
                default:
                    format = decodeString(-789303540 + -(char) -5416, 789303540 + (char) -6353, (int) seed);
                    break;
            }
            int size;
            // With markers null, the array has 2 slots for kinds 1 and 2 and 3 otherwise, matching
            // the slots filled below; with markers non-null its size is kind itself.
            if (markers != null) {
                size = kind;
            } else {
                switch (kind) {
                    case 1:
                    case 2:
                        size = 2;
                        break;
                    default:
                        size = 3;
                        break;
                }
            }
            Object[] formatArgs = new Object[size];
            if (markers == null) {
                switch (kind) {
                    case 1:
                    case 2:
                        formatArgs[0] = decodeString(-789303540 + -(char) -5419, -789434610 - -(char) -9608, (int) seed);
                        break;
                    default:
                        formatArgs[0] = decodeString(-789303540 + -(char) -5418, -789434610 - -(char) -10655, (int) seed);
                        break;
                }
            }
            // Slot 1 differs per kind. For kind 1 and the default kind, a non-null markers array
            // overwrites the first choice, and in the default kind the last of two overwrites
            // wins.
            switch (kind) {
                case 1:
                    formatArgs[1] = decodeString(-789303540 + -(char) -5413, -789434610 - -(char) -9203, (int) seed);
                    if (markers != null) {
                        formatArgs[1] = decodeString(-789303540 + -(char) -5414, 789434610 - (char) -11745, (int) seed);
                    }
                    break;
                case 2:
                    formatArgs[1] = decodeString(-789303540 + -(char) -5414, 789434610 - (char) -11745, (int) seed);
                    break;
                default:
                    formatArgs[1] = decodeString(-789303540 + -(char) -5412, 789303540 + (char) -18710, (int) seed);
                    if (markers != null) {
                        formatArgs[1] = decodeString(-789303540 + -(char) -5413, -789434610 - -(char) -9203, (int) seed);
                        formatArgs[1] = decodeString(-789303540 + -(char) -5414, 789434610 - (char) -11745, (int) seed);
                    }
                    break;
            }
            // Only the default kind fills a third slot, which is why its array has three entries.
            switch (kind) {
                case 1:
                case 2:
                    break;
                default:
                    formatArgs[2] = decodeString(-789303540 + -(char) -5415, -789434610 - -(char) -150, (int) seed);
                    break;
            }
            // String.format ignores surplus arguments and throws MissingFormatArgumentException
            // when the format refers to more arguments than the array holds.
            String formattedMsg = String.format(format, formatArgs);
            RuntimeException error;
            switch (kind) {
                case 1:
                case 2:
                    error = new IllegalStateException(formattedMsg);
                    break;
                default:
                    error = new IllegalArgumentException(formattedMsg);
                    break;
            }
            // This throw is caught by the method's own catch and passed through sneakyThrow
            // unchanged, so the caller receives exactly this exception.
            throw error;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the table string chosen by slotKey and seed. It decodes the string on first use and
     * caches the interned result, so later calls that land on the same index return the same
     * String without decoding again.
     */
    private static String decodeString(int slotKey, int charKey, int seed) {
        // The index is the low 16 bits of slotKey XOR seed XOR a fixed mask. Both tables have 8
        // entries, so callers must supply keys whose index lies in 0-7; any other index raises
        // ArrayIndexOutOfBoundsException.
        int index = (slotKey ^ seed ^ 0xffffb7ea) & 0xffff;
        // The cache check is not synchronized, so two threads can both decode the same slot; both
        // compute the same characters and store the same interned String, so the race only repeats
        // the work.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int base;
            // The low byte of the first encoded character selects a base value from a fixed
            // 256-way table; after the mask only 255 reaches the default branch.
            switch (chars[0] & 0xff) {
                case 0:
                    base = 250;
                    break;
                case 1:
                    base = 41;
                    break;
                case 2:
                    base = 17;
                    break;
                case 3:
                    base = 89;
                    break;
                case 4:
                    base = 233;
                    break;
                case 5:
                    base = 83;
                    break;
                case 6:
                    base = 154;
                    break;
                case 7:
                    base = 105;
                    break;
                case 8:
                    base = 126;
                    break;
                case 9:
                    base = 104;
                    break;
                case 10:
                    base = 186;
                    break;
                case 11:
                    base = 235;
                    break;
                case 12:
                    base = 171;
                    break;
                case 13:
                    base = 49;
                    break;
                case 14:
                    base = 201;
                    break;
                case 15:
                    base = 118;
                    break;
                case 16:
                    base = 139;
                    break;
                case 17:
                    base = 247;
                    break;
                case 18:
                    base = 97;
                    break;
                case 19:
                    base = 167;
                    break;
                case 20:
                    base = 221;
                    break;
                case 21:
                    base = 239;
                    break;
                case 22:
                    base = 125;
                    break;
                case 23:
                    base = 111;
                    break;
                case 24:
                    base = 25;
                    break;
                case 25:
                    base = 76;
                    break;
                case 26:
                    base = 40;
                    break;
                case 27:
                    base = 245;
                    break;
                case 28:
                    base = 207;
                    break;
                case 29:
                    base = 10;
                    break;
                case 30:
                    base = 119;
                    break;
                case 31:
                    base = 168;
                    break;
                case 32:
                    base = 109;
                    break;
                case 33:
                    base = 175;
                    break;
                case 34:
                    base = 86;
                    break;
                case 35:
                    base = 187;
                    break;
                case 36:
                    base = 122;
                    break;
                case 37:
                    base = 94;
                    break;
                case 38:
                    base = 202;
                    break;
                case 39:
                    base = 81;
                    break;
                case 40:
                    base = 77;
                    break;
                case 41:
                    base = 182;
                    break;
                case 42:
                    base = 131;
                    break;
                case 43:
                    base = 27;
                    break;
                case 44:
                    base = 18;
                    break;
                case 45:
                    base = 158;
                    break;
                case 46:
                    base = 75;
                    break;
                case 47:
                    base = 55;
                    break;
                case 48:
                    base = 37;
                    break;
                case 49:
                    base = 244;
                    break;
                case 50:
                    base = 113;
                    break;
                case 51:
                    base = 98;
                    break;
                case 52:
                    base = 80;
                    break;
                case 53:
                    base = 71;
                    break;
                case 54:
                    base = 52;
                    break;
                case 55:
                    base = 212;
                    break;
                case 56:
                    base = 59;
                    break;
                case 57:
                    base = 106;
                    break;
                case 58:
                    base = 91;
                    break;
                case 59:
                    base = 192;
                    break;
                case 60:
                    base = 13;
                    break;
                case 61:
                    base = 82;
                    break;
                case 62:
                    base = 242;
                    break;
                case 63:
                    base = 214;
                    break;
                case 64:
                    base = 189;
                    break;
                case 65:
                    base = 3;
                    break;
                case 66:
                    base = 225;
                    break;
                case 67:
                    base = 108;
                    break;
                case 68:
                    base = 249;
                    break;
                case 69:
                    base = 88;
                    break;
                case 70:
                    base = 95;
                    break;
                case 71:
                    base = 156;
                    break;
                case 72:
                    base = 194;
                    break;
                case 73:
                    base = 38;
                    break;
                case 74:
                    base = 170;
                    break;
                case 75:
                    base = 228;
                    break;
                case 76:
                    base = 215;
                    break;
                case 77:
                    base = 68;
                    break;
                case 78:
                    base = 28;
                    break;
                case 79:
                    base = 137;
                    break;
                case 80:
                    base = 9;
                    break;
                case 81:
                    base = 248;
                    break;
                case 82:
                    base = 157;
                    break;
                case 83:
                    base = 224;
                    break;
                case 84:
                    base = 243;
                    break;
                case 85:
                    base = 61;
                    break;
                case 86:
                    base = 144;
                    break;
                case 87:
                    base = 231;
                    break;
                case 88:
                    base = 146;
                    break;
                case 89:
                    base = 19;
                    break;
                case 90:
                    base = 29;
                    break;
                case 91:
                    base = 129;
                    break;
                case 92:
                    base = 16;
                    break;
                case 93:
                    base = 20;
                    break;
                case 94:
                    base = 30;
                    break;
                case 95:
                    base = 34;
                    break;
                case 96:
                    base = 153;
                    break;
                case 97:
                    base = 240;
                    break;
                case 98:
                    base = 174;
                    break;
                case 99:
                    base = 84;
                    break;
                case 100:
                    base = 50;
                    break;
                case 101:
                    base = 219;
                    break;
                case 102:
                    base = 147;
                    break;
                case 103:
                    base = 166;
                    break;
                case 104:
                    base = 117;
                    break;
                case 105:
                    base = 64;
                    break;
                case 106:
                    base = 6;
                    break;
                case 107:
                    base = 130;
                    break;
                case 108:
                    base = 100;
                    break;
                case 109:
                    base = 58;
                    break;
                case 110:
                    base = 66;
                    break;
                case 111:
                    base = 208;
                    break;
                case 112:
                    base = 120;
                    break;
                case 113:
                    base = 196;
                    break;
                case 114:
                    base = 23;
                    break;
                case 115:
                    base = 116;
                    break;
                case 116:
                    base = 15;
                    break;
                case 117:
                    base = 138;
                    break;
                case 118:
                    base = 43;
                    break;
                case 119:
                    base = 209;
                    break;
                case 120:
                    base = 216;
                    break;
                case 121:
                    base = 165;
                    break;
                case 122:
                    base = 177;
                    break;
                case 123:
                    base = 251;
                    break;
                case 124:
                    base = 26;
                    break;
                case 125:
                    base = 47;
                    break;
                case 126:
                    base = 101;
                    break;
                case 127:
                    base = 136;
                    break;
                case 128:
                    base = 14;
                    break;
                case 129:
                    base = 226;
                    break;
                case 130:
                    base = 72;
                    break;
                case 131:
                    base = 188;
                    break;
                case 132:
                    base = 62;
                    break;
                case 133:
                    base = 45;
                    break;
                case 134:
                    base = 57;
                    break;
                case 135:
                    base = 33;
                    break;
                case 136:
                    base = 185;
                    break;
                case 137:
                    base = 149;
                    break;
                case 138:
                    base = 4;
                    break;
                case 139:
                    base = 222;
                    break;
                case 140:
                    base = 39;
                    break;
                case 141:
                    base = 184;
                    break;
                case 142:
                    base = 172;
                    break;
                case 143:
                    base = 223;
                    break;
                case 144:
                    base = 203;
                    break;
                case 145:
                    base = 253;
                    break;
                case 146:
                    base = 74;
                    break;
                case 147:
                    base = 211;
                    break;
                case 148:
                    base = 53;
                    break;
                case 149:
                    base = 142;
                    break;
                case 150:
                    base = 132;
                    break;
                case 151:
                    base = 179;
                    break;
                case 152:
                    base = 164;
                    break;
                case 153:
                    base = 199;
                    break;
                case 154:
                    base = 32;
                    break;
                case 155:
                    base = 36;
                    break;
                case 156:
                    base = 205;
                    break;
                case 157:
                    base = 255;
                    break;
                case 158:
                    base = 127;
                    break;
                case 159:
                    base = 252;
                    break;
                case 160:
                    base = 191;
                    break;
                case 161:
                    base = 99;
                    break;
                case 162:
                    base = 51;
                    break;
                case 163:
                    base = 7;
                    break;
                case 164:
                    base = 96;
                    break;
                case 165:
                    base = 67;
                    break;
                case 166:
                    base = 237;
                    break;
                case 167:
                    base = 151;
                    break;
                case 168:
                    base = 197;
                    break;
                case 169:
                    base = 134;
                    break;
                case 170:
                    base = 8;
                    break;
                case 171:
                    base = 217;
                    break;
                case 172:
                    base = 124;
                    break;
                case 173:
                    base = 140;
                    break;
                case 174:
                    base = 48;
                    break;
                case 175:
                    base = 159;
                    break;
                case 176:
                    base = 60;
                    break;
                case 177:
                    base = 198;
                    break;
                case 178:
                    base = 234;
                    break;
                case 179:
                    base = 178;
                    break;
                case 180:
                    base = 133;
                    break;
                case 181:
                    base = 128;
                    break;
                case 182:
                    base = 246;
                    break;
                case 183:
                    base = 93;
                    break;
                case 184:
                    base = 135;
                    break;
                case 185:
                    base = 238;
                    break;
                case 186:
                    base = 31;
                    break;
                case 187:
                    base = 232;
                    break;
                case 188:
                    base = 161;
                    break;
                case 189:
                    base = 56;
                    break;
                case 190:
                    base = 173;
                    break;
                case 191:
                    base = 227;
                    break;
                case 192:
                    base = 78;
                    break;
                case 193:
                    base = 241;
                    break;
                case 194:
                    base = 22;
                    break;
                case 195:
                    base = 123;
                    break;
                case 196:
                    base = 150;
                    break;
                case 197:
                    base = 44;
                    break;
                case 198:
                    base = 254;
                    break;
                case 199:
                    base = 103;
                    break;
                case 200:
                    base = 79;
                    break;
                case 201:
                    base = 12;
                    break;
                case 202:
                    base = 114;
                    break;
                case 203:
                    base = 195;
                    break;
                case 204:
                    base = 92;
                    break;
                case 205:
                    base = 102;
                    break;
                case 206:
                    base = 69;
                    break;
                case 207:
                    base = 85;
                    break;
                case 208:
                    base = 180;
                    break;
                case 209:
                    base = 213;
                    break;
                case 210:
                    base = 21;
                    break;
                case 211:
                    base = 121;
                    break;
                case 212:
                    base = 160;
                    break;
                case 213:
                    base = 54;
                    break;
                case 214:
                    base = 190;
                    break;
                case 215:
                    base = 229;
                    break;
                case 216:
                    base = 145;
                    break;
                case 217:
                    base = 152;
                    break;
                case 218:
                    base = 65;
                    break;
                case 219:
                    base = 169;
                    break;
                case 220:
                    base = 24;
                    break;
                case 221:
                    base = 163;
                    break;
                case 222:
                    base = 155;
                    break;
                case 223:
                    base = 5;
                    break;
                case 224:
                    base = 176;
                    break;
                case 225:
                    base = 193;
                    break;
                case 226:
                    base = 73;
                    break;
                case 227:
                    base = 230;
                    break;
                case 228:
                    base = 107;
                    break;
                case 229:
                    base = 63;
                    break;
                case 230:
                    base = 204;
                    break;
                case 231:
                    base = 141;
                    break;
                case 232:
                    base = 90;
                    break;
                case 233:
                    base = 87;
                    break;
                case 234:
                    base = 35;
                    break;
                case 235:
                    base = 46;
                    break;
                case 236:
                    base = 1;
                    break;
                case 237:
                    base = 236;
                    break;
                case 238:
                    base = 115;
                    break;
                case 239:
                    base = 181;
                    break;
                case 240:
                    base = 11;
                    break;
                case 241:
                    base = 110;
                    break;
                case 242:
                    base = 0;
                    break;
                case 243:
                    base = 210;
                    break;
                case 244:
                    base = 148;
                    break;
                case 245:
                    base = 143;
                    break;
                case 246:
                    base = 218;
                    break;
                case 247:
                    base = 220;
                    break;
                case 248:
                    base = 183;
                    break;
                case 249:
                    base = 70;
                    break;
                case 250:
                    base = 200;
                    break;
                case 251:
                    base = 162;
                    break;
                case 252:
                    base = 206;
                    break;
                case 253:
                    base = 2;
                    break;
                case 254:
                    base = 112;
                    break;
                default:
                    base = 42;
                    break;
            }
            // charKey XOR seed supplies two key bytes: bits 0-7 start the even-position key and
            // bits 8-15 the odd-position key, each reduced by base modulo 256. For a low byte of
            // 10 and a base of 17, 10 - 17 = -7 becomes 249.
            int mixed = charKey ^ seed;
            int evenKey = (mixed & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions are decoded by separate running keys. After a character is
            // XORed, its key is rotated right by 3 within 8 bits and XORed with the decoded
            // character, so each character depends on all earlier ones of the same parity. A key
            // of 0x01 rotates to 0x20 before that XOR.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interning makes the cached value the canonical String instance for its content.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Raw table read by decodeString, filled once by the static initializer with the unpacked
     * chunks.
     */
    private static final String[] encodedStrings;

    /**
     * Per-slot cache of decoded strings, the same length as the raw table; a null slot means the
     * string has not been decoded yet.
     */
    private static final String[] decodedStrings;

    // Unpacks the encoded string table read by decodeString.
    static {
        // Holds at most 8 chunks across both blocks; a ninth chunk would overflow this array.
        String[] strings = new String[8];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Each chunk's length is a character. The first length of each block is set directly, and
        // every later length is the character that follows the previous chunk, which the position
        // increment then skips.
        char chunkLength = '>';
        int position = -1;
        int key = 57;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Characters are unmasked by XOR with the block key XOR one of seven fixed values
                // that cycle by position within the chunk; with key 57 the first position uses 57
                // XOR 96 = 89.
                switch (index % 7) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 42;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 4;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            // When the current block is used up, the loop either stops after the second block or
            // switches to the second block, which has its own first length, key 123, a reset
            // position and lastBlock set. Chunks from both blocks go into the same array.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u001a';
            position = -1;
            key = 123;
            lastBlock = true;
        }
        encodedStrings = strings;
        // The cache starts empty, with one slot per raw entry.
        decodedStrings = new String[8];
    }

    /**
     * Returns its argument unchanged and follows no cause chain.
     */
    private static Throwable unwrap(Throwable error) {
        return error;
    }

    /**
     * Rethrows any Throwable without declaring it: the cast to T is erased at run time, so checked
     * exceptions pass the compiler's checks. The RuntimeException return type is never produced;
     * it lets callers write throw sneakyThrow(t) so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
