/*
 * Answers queries about nodes (frames, visibility, children, titles) from a table of feedback
 * records that the constructor builds from the holder's records. Nearly every step is reflective:
 * ReflectionAccessor resolves a field or method from a numeric id plus the caller's mask, and the
 * shared invoke helper calls it and unwraps the target's own exception. Each public method derives
 * its per-call keys by XOR-ing the mask with constants, and the char/int/int overloads first pack
 * their three arguments into one 64-bit mask. Lookups return null, false or a fallback when a node
 * has no record, while attachFrame, syncChildren and the refresh path change state. Every method
 * routes any throwable through rethrow, so checked exceptions pass out unchanged and undeclared.
 */
package com.intellij.ide.remote;

import com.intellij.ide.remote.Descriptor;
import com.intellij.ide.remote.ComponentModel;
import com.intellij.ide.remote.FeedbackTaskSink;
import com.intellij.ide.remote.Node;
import com.intellij.ide.remote.RemoteFrame;
import com.intellij.ide.dialogs.BindingSpec;
import com.intellij.ide.dialogs.EntityKey;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

final class ReflectiveNodeProxy extends RemoteObjectBase implements BindingSpec {
    private final Node key;

    @NotNull
    private final EntityKey context;

    private final FeedbackTaskSink settings;

    /**
     * Field initializers run before the constructor body, so this map already exists, empty, when
     * the constructor loop starts.
     */
    private final Map<Node, FeedbackRecord> nodeCache = new HashMap<>();

    /**
     * The same holder object that the constructor also passes to the superclass.
     */
    final AgreementHolder owner;

    ReflectiveNodeProxy(AgreementHolder holder, @NotNull Node root, EntityKey context,
            @NlsContexts.DetailedDescription long mask, @NlsContexts.DetailedDescription FeedbackTaskSink settings,
            String statusDetail) {
        super(holder, statusDetail);
        this.owner = holder;
        this.key = root;
        this.context = context;
        this.settings = settings;
        try {
            // Derived once outside the loop, so every record below is queried with the same key.
            long recordKey = mask ^ 0x2912140fe072L;
            // Reads the record collection from the holder and walks it iterator-style: a no-arg
            // call yields the iterator, then a boolean call and an element call repeat until the
            // boolean is false; an empty collection stores nothing.
            Object records = ReflectionAccessor.field(2807124102844662898L, mask).get(holder);
            Iterator iterator = (Iterator) invoke(ReflectionAccessor.method(2798934952877698244L, mask), records,
                    ReflectionAccessor.noArgs());
            while ((Boolean) invoke(ReflectionAccessor.method(2797408410769239903L, mask), iterator,
                    ReflectionAccessor.noArgs())) {
                FeedbackRecord record = (FeedbackRecord) invoke(ReflectionAccessor.method(2797324066086146673L, mask),
                        iterator, ReflectionAccessor.noArgs());
                // The cache field is read again on each pass, and each record is stored in it
                // under the value the record computes from recordKey, which is what the node
                // lookups in the other methods search by.
                Object cache = ReflectionAccessor.field(2749884373354366662L, mask).get(this);
                Object recordNode = invoke(ReflectionAccessor.method(2808854517404892778L, mask), record,
                        ReflectionAccessor.args(recordKey));
                invoke(ReflectionAccessor.method(2798850392991356368L, mask), cache,
                        ReflectionAccessor.args(recordNode, record));
            }
        } catch (Throwable t) {
            // rethrow never returns normally; writing throw lets the compiler treat the catch as
            // ending here, and the original throwable, checked or not, reaches the caller
            // unchanged.
            throw rethrow(t);
        }
    }

    @Override
    public Node lookup(long mask) {
        try {
            // Splits the key into the three pieces the fallback call takes: top 16 bits, middle 32
            // bits, low 16 bits; for example 0x0001_0002_0003_0004 gives high 1, mid 0x00020003
            // and low 4.
            long nodeKey = mask ^ 0x1ab5a173545eL;
            int high = (int) (nodeKey >>> 48);
            int mid = (int) (nodeKey << 16 >>> 32);
            int low = (int) (nodeKey << 48 >>> 48);
            // A non-null value in this field is returned directly, and only a null value leads to
            // the call on this object with the split key.
            Node root = (Node) ReflectionAccessor.field(-5890802802282623605L, mask).get(this);
            if (root != null) {
                return root;
            }
            return (Node) invoke(ReflectionAccessor.method(-5890738921833020061L, mask), this,
                    ReflectionAccessor.args((char) high, mid, low));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    @NotNull
    public EntityKey getContext(long flags) {
        try {
            // Returns the field resolved from the id and flags as is, with no further call.
            return (EntityKey) ReflectionAccessor.field(-751419212965933575L, flags).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public Node findNode(char id, int number, int cach) {
        return null;
    }

    @Override
    public Collection listNodes(long mask) {
        try {
            // Makes a no-arg call on the cache field, then passes its result to a static method
            // (hence the null target), whose result is returned.
            Object cache = ReflectionAccessor.field(4311549041781332794L, mask).get(this);
            Object entries = invoke(ReflectionAccessor.method(4320803278293927879L, mask), cache,
                    ReflectionAccessor.noArgs());
            return (Collection) invoke(ReflectionAccessor.method(4253058586504861615L, mask), null,
                    ReflectionAccessor.args(entries));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public RemoteFrame getFrame(Node node, long mask) {
        try {
            // All four keys are derived up front from the one mask; frameKey is passed into the
            // new frame rather than used in a call.
            long modelKey = mask ^ 0x1e968b216874L;
            long stateKey = mask ^ 0x451484f7fe00L;
            long flagKey = mask ^ 0xc8219c4c60eL;
            long frameKey = mask ^ 0x488845e9f377L;
            Object cache = ReflectionAccessor.field(-8441752710019225033L, mask).get(this);
            FeedbackRecord record = (FeedbackRecord) invoke(ReflectionAccessor.method(-8489967567767223286L, mask),
                    cache, ReflectionAccessor.args(node));
            // A node with no record yields null rather than a frame.
            if (record == null) {
                return null;
            }
            // The model comes straight from the record, while the flag takes two hops: a state
            // object from the record, then a boolean from that state.
            ComponentModel model = (ComponentModel) invoke(ReflectionAccessor.method(-8435995390877394394L, mask),
                    record, ReflectionAccessor.args(modelKey));
            Object state = invoke(ReflectionAccessor.method(-8434093388233269665L, mask), record,
                    ReflectionAccessor.args(stateKey));
            boolean flag = (Boolean) invoke(ReflectionAccessor.method(-8433636270751874865L, mask), state,
                    ReflectionAccessor.args(flagKey));
            // The fourth constructor argument is always true here; only the flag varies with the
            // record.
            return new RemoteFrame(node, model, frameKey, true, flag);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean isVisible(char contextProject, Node descriptor, int widgetId, int prefix) {
        try {
            // Packs the arguments into one mask: the char fills the top 16 bits, all 32 bits of
            // widgetId fill bits 16 to 47, and only the low 16 bits of prefix are kept. For
            // example char 1, widgetId 0x00020003 and prefix 4 give 0x0001_0002_0003_0004, while a
            // prefix of -1 contributes just 0xFFFF.
            long mask = (long) contextProject << 48 | (long) widgetId << 32 >>> 16 | (long) prefix << 48 >>> 48;
            long stateKey = mask ^ 0x33ffc981f07aL;
            Object cache = ReflectionAccessor.field(-4765788164058587853L, mask).get(this);
            FeedbackRecord record = (FeedbackRecord) invoke(ReflectionAccessor.method(-4816097108505398514L, mask),
                    cache, ReflectionAccessor.args(descriptor));
            // No record for the descriptor means not visible.
            if (record == null) {
                return false;
            }
            return (Boolean) invoke(ReflectionAccessor.method(-4760248794069655348L, mask), record,
                    ReflectionAccessor.args(stateKey));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    @NotNull
    public Collection collectChildren(Node node, char widgetId, int suggestedCount, int prefix) {
        try {
            // Same packing as in isVisible, with widgetId in the top 16 bits and suggestedCount in
            // the middle 32.
            long mask = (long) widgetId << 48 | (long) suggestedCount << 32 >>> 16 | (long) prefix << 48 >>> 48;
            long childrenKey = mask ^ 0x6d84bbe0d298L;
            Object cache = ReflectionAccessor.field(5829546757436878857L, mask).get(this);
            ChildSource source = (ChildSource) invoke(ReflectionAccessor.method(5770228483430489652L, mask), cache,
                    ReflectionAccessor.args(node));
            // Without a child source the method does not return null itself but the result of a
            // static no-arg call.
            if (source == null) {
                return (List) invoke(ReflectionAccessor.method(5780533226094774277L, mask), null,
                        ReflectionAccessor.noArgs());
            }
            return (Collection) invoke(ReflectionAccessor.method(5826950713039405157L, mask), source,
                    ReflectionAccessor.args(childrenKey));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public String getTitle(char keyHigh, Node node, int keyMid, int keyLow) {
        try {
            // Same three-part packing as isVisible: keyHigh on top, all of keyMid in the middle,
            // the low 16 bits of keyLow at the bottom.
            long mask = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long stateKey = mask ^ 0x4c58d96a24c2L;
            long titleKey = mask ^ 0x1e8d847f327dL;
            long fallbackKey = mask ^ 0x695c93469893L;
            // Stays null both when there is no record and when the record's state yields no title,
            // and either case falls through to the node's own value below.
            String title = null;
            Object cache = ReflectionAccessor.field(5772163292449550581L, mask).get(this);
            FeedbackRecord record = (FeedbackRecord) invoke(ReflectionAccessor.method(5832049602495782600L, mask),
                    cache, ReflectionAccessor.args(node));
            if (record != null) {
                Object state = invoke(ReflectionAccessor.method(5779840103882900637L, mask), record,
                        ReflectionAccessor.args(stateKey));
                title = (String) invoke(ReflectionAccessor.method(5780788102562264607L, mask), state,
                        ReflectionAccessor.args(titleKey));
            }
            if (title != null) {
                return title;
            }
            // Fallback computed from the node itself with fallbackKey.
            return (String) invoke(ReflectionAccessor.method(5821506386631287474L, mask), node,
                    ReflectionAccessor.args(fallbackKey));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public RemoteFrame attachFrame(Node n, ComponentModel frame, long mask) {
        try {
            // Six keys come from the mask; notifyKey is further split into top 16, middle 32 and
            // low 16 bits, the char/int/int form the notify call takes.
            long attachKey = mask ^ 0x35a32ac74bf8L;
            long resultKey = mask ^ 0x481efe6cfbc9L;
            long recordKey = mask ^ 0x1d27a157620bL;
            long updateKey = mask ^ 0x1d4e36aba65aL;
            long notifyKey = mask ^ 0x78f4f0846fd1L;
            int notifyHigh = (int) (notifyKey >>> 48);
            int notifyMid = (int) (notifyKey << 16 >>> 32);
            int notifyLow = (int) (notifyKey << 48 >>> 48);
            long frameKey = mask ^ 0x5b4b11e24c77L;
            Object cache = ReflectionAccessor.field(-4129935093668075968L, mask).get(this);
            FeedbackRecord record = (FeedbackRecord) invoke(ReflectionAccessor.method(-4153787591213741955L, mask),
                    cache, ReflectionAccessor.args(n));
            // A node without a record gets no attach, but the method still returns the frame from
            // the final call.
            if (record != null) {
                Object holder = ReflectionAccessor.field(-4131919973407655657L, mask).get(this);
                // The holder field receives the record, attachKey, the new frame and a null fourth
                // argument, and the returned result object decides acceptance.
                AttachResult result = (AttachResult) invoke(ReflectionAccessor.method(-4142272521176120641L, mask),
                        holder, ReflectionAccessor.args(record, attachKey, frame, null));
                boolean accepted = (Boolean) invoke(ReflectionAccessor.method(-4149810939828626884L, mask), result,
                        ReflectionAccessor.args(resultKey));
                // Only an accepted attach writes the frame and true into the record and then makes
                // two calls on the holder field, an update followed by a notify; a refused attach
                // skips all three.
                if (accepted) {
                    invoke(ReflectionAccessor.method(-4132478794987260538L, mask), record,
                            ReflectionAccessor.args(recordKey, frame, true));
                    // The holder field is read again before each call instead of reusing the
                    // earlier value.
                    Object updateTarget = ReflectionAccessor.field(-4131919973407655657L, mask).get(this);
                    invoke(ReflectionAccessor.method(-4146800196476579621L, mask), updateTarget,
                            ReflectionAccessor.args(updateKey, true, null));
                    Object notifyTarget = ReflectionAccessor.field(-4131919973407655657L, mask).get(this);
                    invoke(ReflectionAccessor.method(-4142966942557417607L, mask), notifyTarget,
                            ReflectionAccessor.args((char) notifyHigh, notifyMid, notifyLow));
                }
            }
            // The frame is fetched only after any update, by a call on this object with the node
            // and frameKey, and is returned whether or not an attach took place.
            return (RemoteFrame) invoke(ReflectionAccessor.method(-4131675280010192417L, mask), this,
                    ReflectionAccessor.args(n, frameKey));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void syncChildren(Node node, char keyHigh, int keyMid, int keyLow) {
        try {
            // Packs the three key parts into one mask as in isVisible, then derives six keys from
            // it.
            long mask = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long childrenKey = mask ^ 0x5dd558d7bb72L;
            int childrenHigh = (int) (childrenKey >>> 48);
            int childrenMid = (int) (childrenKey << 16 >>> 32);
            int childrenLow = (int) (childrenKey << 48 >>> 48);
            long resetKey = mask ^ 0x62301ede9655L;
            long childKey = mask ^ 0x7d3ac4db054dL;
            // Unlike the other splits, childKey is cut into two 32-bit halves, upper and lower,
            // for the two-int call on each child.
            int childHigh = (int) (childKey >>> 32);
            int childLow = (int) (childKey << 32 >>> 32);
            long descriptorKey = mask ^ 0x460479fdd3faL;
            long attachKey = mask ^ 0x6ddf02272d3bL;
            long releaseKey = mask ^ 0x152bf2a342eaL;
            int releaseHigh = (int) (releaseKey >>> 48);
            int releaseMid = (int) (releaseKey << 16 >>> 32);
            int releaseLow = (int) (releaseKey << 48 >>> 48);
            // Children come from a call on this object with the node and the char/int/int split of
            // childrenKey; both passes below walk this same collection.
            Collection children = (Collection) invoke(ReflectionAccessor.method(-1471731960374231683L, mask), this,
                    ReflectionAccessor.args(node, (char) childrenHigh, childrenMid, childrenLow));
            // The try makes the release call in finally run whether the passes finish, stop at the
            // break, or throw.
            try {
                Iterator iterator = (Iterator) invoke(ReflectionAccessor.method(-1481820583134923475L, mask),
                        children, ReflectionAccessor.noArgs());
                // First pass: every child is reset before any child is examined in the second
                // pass.
                while ((Boolean) invoke(ReflectionAccessor.method(-1481964297748618526L, mask), iterator,
                        ReflectionAccessor.noArgs())) {
                    ComponentModel child = (ComponentModel) invoke(
                            ReflectionAccessor.method(-1481840302128783412L, mask), iterator,
                            ReflectionAccessor.noArgs());
                    try {
                        invoke(ReflectionAccessor.method(-1461109573524128101L, mask), child,
                                ReflectionAccessor.args(resetKey));
                    } catch (Throwable ignored) {
                        // a child that fails to reset is skipped
                    }
                }
                // A fresh iterator is needed for the second pass because the first one is used up.
                iterator = (Iterator) invoke(ReflectionAccessor.method(-1481820583134923475L, mask), children,
                        ReflectionAccessor.noArgs());
                while ((Boolean) invoke(ReflectionAccessor.method(-1481964297748618526L, mask), iterator,
                        ReflectionAccessor.noArgs())) {
                    ComponentModel child = (ComponentModel) invoke(
                            ReflectionAccessor.method(-1481840302128783412L, mask), iterator,
                            ReflectionAccessor.noArgs());
                    // Each child receives the two halves of childKey before its descriptor is
                    // checked, so even a child with a null descriptor gets this call.
                    invoke(ReflectionAccessor.method(-1463812831631204075L, mask), child,
                            ReflectionAccessor.args(childHigh, childLow));
                    Descriptor descriptor = (Descriptor) invoke(ReflectionAccessor.method(-1490330603413642571L, mask),
                            child, ReflectionAccessor.noArgs());
                    // Children without a descriptor are passed over and the scan goes on.
                    if (descriptor == null) {
                        continue;
                    }
                    boolean matches = (Boolean) invoke(ReflectionAccessor.method(-1487302608140897185L, mask),
                            descriptor, ReflectionAccessor.args(descriptorKey));
                    if (!matches) {
                        // the first child whose descriptor does not match gets attached, then the scan stops
                        invoke(ReflectionAccessor.method(-1471634143949582815L, mask), this,
                                ReflectionAccessor.args(node, child, attachKey));
                        break;
                    }
                }
            } finally {
                // Runs on every exit from the passes, an exception included, passing the
                // char/int/int split of releaseKey to the object in this field.
                Object releaseTarget = ReflectionAccessor.field(-1471809073537690580L, mask).get(this);
                invoke(ReflectionAccessor.method(-1460762378730020286L, mask), releaseTarget,
                        ReflectionAccessor.args((char) releaseHigh, releaseMid, releaseLow));
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void scheduleRefresh(boolean state, long mask) {
        try {
            // A Runnable calling doRefresh with the given state is handed to a method of the
            // shared application executor resolved by id, so when and where it runs depends on
            // that call.
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            invoke(ReflectionAccessor.method(-2218468768329762102L, mask), executor,
                    ReflectionAccessor.args((Runnable) () -> doRefresh(state)));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Uses a fixed mask rather than a caller's, so its keys are the same on every run; it takes a
     * lock-like object from the holder field and makes the acquire call on it before branching on
     * p.
     */
    private void doRefresh(boolean p) {
        try {
            long mask = 117156469684664L;
            long lockKey = mask ^ 0x776c58da15e6L;
            long acquireKey = mask ^ 0x68cf04462863L;
            long scheduleKey = mask ^ 0x7b46dae75654L;
            int scheduleHigh = (int) (scheduleKey >>> 48);
            int scheduleMid = (int) (scheduleKey << 16 >>> 32);
            int scheduleLow = (int) (scheduleKey << 48 >>> 48);
            long collectKey = mask ^ 0x6c637a58f6L;
            long mergeKey = mask ^ 0x277ce39f7f60L;
            long resetKey = mask ^ 0x6cca43f9044dL;
            long releaseKey = mask ^ 0x17ed7cd91287L;
            Object holder = ReflectionAccessor.field(4036462832049457083L, mask).get(this);
            Object lock = invoke(ReflectionAccessor.method(4044551155179789566L, mask), holder,
                    ReflectionAccessor.args(lockKey));
            invoke(ReflectionAccessor.method(4044752211488200632L, mask), lock, ReflectionAccessor.args(acquireKey));
            // When p is true only the scheduling call, with scheduleKey split into char/int/int,
            // is made, and the method returns at once.
            if (p) {
                Object scheduleTarget = ReflectionAccessor.field(4036462832049457083L, mask).get(this);
                invoke(ReflectionAccessor.method(4092941001844306543L, mask), scheduleTarget,
                        ReflectionAccessor.args((char) scheduleHigh, scheduleMid, scheduleLow));
                return;
            }
            try {
                // The same holder field is read under two types: cast to AgreementHolder for the
                // merge call, and as a plain target for collecting entries.
                AgreementHolder agreementHolder = (AgreementHolder) ReflectionAccessor.field(4036462832049457083L, mask)
                        .get(this);
                Object collectTarget = ReflectionAccessor.field(4036462832049457083L, mask).get(this);
                // Entries are collected with collectKey, false and isRemoteEntry passed as the
                // Predicate.
                Object entries = invoke(ReflectionAccessor.method(4098141604033834615L, mask), collectTarget,
                        ReflectionAccessor.args(collectKey, false,
                                (Predicate<Descriptor>) ReflectiveNodeProxy::isRemoteEntry));
                boolean merged = (Boolean) invoke(ReflectionAccessor.method(4050281306225481107L, mask),
                        agreementHolder, ReflectionAccessor.args(mergeKey, entries));
                // A merge reporting false leads to a reset call on the holder field with resetKey;
                // a true result skips it.
                if (!merged) {
                    Object resetTarget = ReflectionAccessor.field(4036462832049457083L, mask).get(this);
                    invoke(ReflectionAccessor.method(4093068250875004828L, mask), resetTarget,
                            ReflectionAccessor.args(resetKey));
                }
            } finally {
                // The release runs whether merging succeeds, fails or throws, and passes a second
                // field's value together with releaseKey.
                Object releaseTarget = ReflectionAccessor.field(4036462832049457083L, mask).get(this);
                invoke(ReflectionAccessor.method(4093789184835348501L, mask), releaseTarget,
                        ReflectionAccessor.args(ReflectionAccessor.field(4036688532528288091L, mask).get(this),
                                releaseKey));
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Serves as the Predicate for the refresh with a fixed mask: anything that is not a
     * TokenDescriptor, null included, yields true, and a token's answer comes from a call on it
     * with tokenKey.
     */
    private static boolean isRemoteEntry(Descriptor mark) {
        try {
            long mask = 2483058374846L;
            long tokenKey = mask ^ 0x354818263f54L;
            if (!(mark instanceof TokenDescriptor)) {
                return true;
            }
            TokenDescriptor token = (TokenDescriptor) mark;
            return (Boolean) invoke(ReflectionAccessor.method(-486446620337866511L, mask), token,
                    ReflectionAccessor.args(tokenKey));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Invokes reflectively and rethrows what the target itself threw.
    private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Callers, and rethrow after them, see the exception the target method threw rather
            // than the reflection wrapper; access and argument errors from Method.invoke pass
            // through as they are.
            throw e.getTargetException();
        }
    }

    /**
     * Throws cause through an unchecked cast to the type variable, which erasure turns into no
     * check, so a checked exception leaves without being declared; it never returns, and the
     * RuntimeException return type only lets callers write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
    }
}
