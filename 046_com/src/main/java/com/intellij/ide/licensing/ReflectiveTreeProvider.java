package com.intellij.ide.licensing;

import com.intellij.account.events.ConsentEvent;
import com.intellij.ide.licensing.Descriptor;
import com.intellij.ide.licensing.EventSink;
import com.intellij.ide.licensing.ExitModel;
import com.intellij.ide.licensing.NodeValue;
import com.intellij.ide.licensing.ui.ConsentContext;
import com.intellij.ide.licensing.ui.ExitState;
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

// Fields and methods are reached through ReflectionHelper; each long constant selects one member.
final class ReflectiveTreeProvider extends AbstractProvider implements ConsentContext {
    private final EventSink rootNode;
    @NotNull
    private final ExitState factory;
    private final Descriptor settings;
    private final Map<EventSink, TreeItem> itemsByNode = new HashMap<>();
    final FeatureFlags owner;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the encrypted string table that decodeString reads from.
    static {
        String[] strings = new String[8];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char segmentLength = '>';
        int index = -1;
        int seed = 91;
        boolean lastPart = false;
        while (true) {
            index++;
            char[] chars = source.substring(index, index + segmentLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 124;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 69;
                        break;
                    case 4:
                        mask = 78;
                        break;
                    case 5:
                        mask = 35;
                        break;
                    default:
                        mask = 83;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (seed ^ mask));
                position++;
            } while (position < chars.length);
            strings[count++] = new String(chars).intern();
            if ((index += segmentLength) < sourceLength) {
                segmentLength = source.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            source = "";
            sourceLength = "".length();
            segmentLength = '\u001a';
            index = -1;
            seed = 40;
            lastPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[8];
    }

    ReflectiveTreeProvider(FeatureFlags owner, EventSink rootNode, @NotNull ExitState factory, long key,
            Descriptor settings, @NlsContexts.DetailedDescription String name) {
        super(owner, name);
        this.owner = owner;
        long entryKey = key ^ 0x96becacc633L;
        boolean debug = FeatureFlags.isDebugOn();
        if (factory == null) {
            fail(0);
        }
        try {
            this.rootNode = rootNode;
            this.factory = factory;
            this.settings = settings;
            Object source = ReflectionHelper.fieldOf(-3016085538969797821L, key).get(owner);
            Iterator iterator;
            try {
                iterator = (Iterator) ReflectionHelper.methodOf(-2966709499025687269L, key).invoke(source, ReflectionHelper.noArgs());
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            do {
                boolean hasNext;
                try {
                    hasNext = (Boolean) ReflectionHelper.methodOf(-2969695776091080063L, key).invoke(iterator, ReflectionHelper.noArgs());
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return;
                }
                TreeItem item;
                try {
                    item = (TreeItem) ReflectionHelper.methodOf(-2970006096371229795L, key).invoke(iterator, ReflectionHelper.noArgs());
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object items = ReflectionHelper.fieldOf(-3032248995648068152L, key).get(this);
                Object itemKey;
                try {
                    itemKey = ReflectionHelper.methodOf(-3015206394800757090L, key).invoke(item, ReflectionHelper.argsOf(entryKey));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    ReflectionHelper.methodOf(-2964979657197439786L, key).invoke(items, ReflectionHelper.argsOf(itemKey, item));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (!debug);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public EventSink getRoot(long key) {
        try {
            long methodKey = key ^ 0x3fdbc1bd18baL;
            int high = (int) (methodKey >>> 32);
            int middle = (int) (methodKey << 32 >>> 48);
            int low = (int) (methodKey << 48 >>> 48);
            boolean debug = FeatureFlags.isDebugOn();
            EventSink root = (EventSink) ReflectionHelper.fieldOf(-411568285870527598L, key).get(this);
            if (debug) {
                return root;
            }
            if (root != null) {
                return root;
            }
            try {
                return (EventSink) ReflectionHelper.methodOf(-411487414201821312L, key).invoke(this, ReflectionHelper.argsOf(high, middle, low));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public ExitState getNodeFactory(long key) {
        try {
            try {
                ExitState nodeFactory = (ExitState) ReflectionHelper.fieldOf(7579564276926053074L, key).get(this);
                if (key >= 0L && nodeFactory == null) {
                    try {
                        ReflectionHelper.methodOf(7580510085761711770L, key).invoke(null, ReflectionHelper.argsOf(1));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return nodeFactory;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public EventSink emptyNode(int keyHigh, int keyMiddle, int keyLow) {
        return null;
    }

    @Override
    public Collection collectChildNodes(long key) {
        try {
            Object source = ReflectionHelper.fieldOf(8337344683950801815L, key).get(this);
            Object children;
            try {
                children = ReflectionHelper.methodOf(8081016302088400663L, key).invoke(source, ReflectionHelper.noArgs());
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                return (Collection) ReflectionHelper.methodOf(8104850359732038317L, key).invoke(null, ReflectionHelper.argsOf(children));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public ExitModel createEntry(long key, EventSink node) {
        try {
            long valueKey = key ^ 0x6b88dbbc2a31L;
            long stateKey = key ^ 0x778b04f49648L;
            long flagKey = key ^ 0x5e0ef68852b3L;
            long modelKey = key ^ 0x2421abd0a62aL;
            int high = (int) (modelKey >>> 32);
            int middle = (int) (modelKey << 32 >>> 48);
            int low = (int) (modelKey << 48 >>> 48);
            Object items = ReflectionHelper.fieldOf(-8738094025289369953L, key).get(this);
            TreeItem item;
            try {
                item = (TreeItem) ReflectionHelper.methodOf(-8853047143302580317L, key).invoke(items, ReflectionHelper.argsOf(node));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                if (item != null) {
                    NodeValue value;
                    try {
                        value = (NodeValue) ReflectionHelper.methodOf(-8838922343910378384L, key).invoke(item, ReflectionHelper.argsOf(valueKey));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object state;
                    try {
                        state = ReflectionHelper.methodOf(-8837695453885785778L, key).invoke(item, ReflectionHelper.argsOf(stateKey));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    boolean flag;
                    try {
                        flag = (Boolean) ReflectionHelper.methodOf(-8843915323899108079L, key).invoke(state, ReflectionHelper.argsOf(flagKey));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new ExitModel(high, node, middle, low, value, true, flag);
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean isAccepted(EventSink node, long key) {
        try {
            long checkKey = key ^ 0x2ec3aa90fb9cL;
            boolean strict = FeatureFlags.isStrict();
            Object items = ReflectionHelper.fieldOf(-1138524945460461552L, key).get(this);
            TreeItem item;
            try {
                item = (TreeItem) ReflectionHelper.methodOf(-888193358161723092L, key).invoke(items, ReflectionHelper.argsOf(node));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = item;
            if (key > 0L) {
                if (strict && item == null) {
                    return false;
                }
                try {
                    result = ReflectionHelper.methodOf(-880677711645340174L, key).invoke(item, ReflectionHelper.argsOf(checkKey));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (Boolean) result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public Collection listItems(EventSink node, long key) {
        try {
            long itemsKey = key ^ 0x7a1dda999877L;
            boolean strict = FeatureFlags.isStrict();
            Object groups = ReflectionHelper.fieldOf(-2556284363170599771L, key).get(this);
            NodeGroup group;
            try {
                group = (NodeGroup) ReflectionHelper.methodOf(-2370611207182422631L, key).invoke(groups, ReflectionHelper.argsOf(node));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Collection collection;
            if (key >= 0L && strict && group == null) {
                try {
                    collection = (List) ReflectionHelper.methodOf(-2347160252125221523L, key).invoke(null, ReflectionHelper.noArgs());
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object result = group;
                if (key >= 0L) {
                    try {
                        result = ReflectionHelper.methodOf(-2351391860086752016L, key).invoke(group, ReflectionHelper.argsOf(itemsKey));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                collection = (Collection) result;
            }
            try {
                if (key > 0L && collection == null) {
                    try {
                        ReflectionHelper.methodOf(-2555942308438471890L, key).invoke(null, ReflectionHelper.argsOf(2));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return collection;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public String nameOf(EventSink node) {
        try {
            long key = 21793425192716L;
            long stateKey = key ^ 0x7da5ee30e5b0L;
            long nameKey = key ^ 0x2b6a78794f4aL;
            long fallbackKey = key ^ 0x31742a26f586L;
            int high = (int) (fallbackKey >>> 32);
            int middle = (int) (fallbackKey << 32 >>> 48);
            int low = (int) (fallbackKey << 48 >>> 48);
            String name = null;
            boolean debug = FeatureFlags.isDebugOn();
            Object items = ReflectionHelper.fieldOf(-773484538114505369L, key).get(this);
            TreeItem item;
            try {
                item = (TreeItem) ReflectionHelper.methodOf(-658754070635494309L, key).invoke(items, ReflectionHelper.argsOf(node));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (debug || item != null) {
                Object state;
                try {
                    state = ReflectionHelper.methodOf(-674914451294917962L, key).invoke(item, ReflectionHelper.argsOf(stateKey));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    name = (String) ReflectionHelper.methodOf(-668514822114662381L, key).invoke(state, ReflectionHelper.argsOf(nameKey));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (debug || name != null) {
                return name;
            }
            // no name stored for the node, ask the node itself
            try {
                return (String) ReflectionHelper.methodOf(-681865355951614078L, key).invoke(node, ReflectionHelper.argsOf(high, middle, low));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public ExitModel addChild(EventSink node, long key, NodeValue value) {
        try {
            long matchKey = key ^ 0x424559b9866aL;
            long checkKey = key ^ 0xdabc2a27496L;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMiddle = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long selectKey = key ^ 0x4edd64f27fc9L;
            long notifyKey = key ^ 0x48c7dc1893feL;
            int notifyHigh = (int) (notifyKey >>> 32);
            int notifyMiddle = (int) (notifyKey << 32 >>> 48);
            int notifyLow = (int) (notifyKey << 48 >>> 48);
            long updateKey = key ^ 0x5e25efbcf2f7L;
            long resultKey = key ^ 0x1ff2863f80b2L;
            boolean debug = FeatureFlags.isDebugOn();
            Object items = ReflectionHelper.fieldOf(436306234062566957L, key).get(this);
            TreeItem item;
            try {
                item = (TreeItem) ReflectionHelper.methodOf(401303558535132945L, key).invoke(items, ReflectionHelper.argsOf(node));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result;
            if (item != null) {
                result = this;
                if (key < 0L) {
                    return (ExitModel) result;
                }
                if (!debug) {
                    Object matcher = ReflectionHelper.fieldOf(436424221734436030L, key).get(this);
                    MatchResult match;
                    try {
                        match = (MatchResult) ReflectionHelper.methodOf(429703284533458243L, key).invoke(matcher, ReflectionHelper.argsOf(matchKey, item, value, null));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    boolean matched;
                    try {
                        matched = (Boolean) ReflectionHelper.methodOf(418271101517138625L, key).invoke(match, ReflectionHelper.argsOf(checkHigh, checkMiddle, checkLow));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (matched) {
                        try {
                            ReflectionHelper.methodOf(425815399229051523L, key).invoke(item, ReflectionHelper.argsOf(value, selectKey, true));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object notifier = ReflectionHelper.fieldOf(436424221734436030L, key).get(this);
                        try {
                            ReflectionHelper.methodOf(415752464501254406L, key).invoke(notifier, ReflectionHelper.argsOf(true, null, notifyHigh, notifyMiddle, notifyLow));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object updater = ReflectionHelper.fieldOf(436424221734436030L, key).get(this);
                        try {
                            ReflectionHelper.methodOf(429862111436098018L, key).invoke(updater, ReflectionHelper.argsOf(updateKey));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            }
            try {
                result = ReflectionHelper.methodOf(436654640823676779L, key).invoke(this, ReflectionHelper.argsOf(resultKey, node));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ExitModel) result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void populate(EventSink node, int keyHigh, int keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long listKey = key ^ 0x34a77042de20L;
            long resetKey = key ^ 0x72b43d8cedbbL;
            int resetHigh = (int) (resetKey >>> 32);
            int resetMiddle = (int) (resetKey << 32 >>> 48);
            int resetLow = (int) (resetKey << 48 >>> 48);
            long prepareKey = key ^ 0x2eec3627d106L;
            long acceptKey = key ^ 0x5fe444d1ebc0L;
            int acceptHigh = (int) (acceptKey >>> 32);
            int acceptMiddle = (int) (acceptKey << 32 >>> 48);
            int acceptLow = (int) (acceptKey << 48 >>> 48);
            long rejectKey = key ^ 0x6678628004a8L;
            long releaseKey = key ^ 0x385d8d3cf65fL;
            int strict = FeatureFlags.isStrict() ? 1 : 0;
            Collection values;
            try {
                values = (Collection) ReflectionHelper.methodOf(191112611718101607L, key).invoke(this, ReflectionHelper.argsOf(node, listKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object iterator;
                try {
                    iterator = (Iterator) ReflectionHelper.methodOf(102586051567908596L, key).invoke(values, ReflectionHelper.noArgs());
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // first pass resets every value, second pass stops at the first rejected event
                scan:
                while (true) {
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) ReflectionHelper.methodOf(109415405551234508L, key).invoke(iterator, ReflectionHelper.noArgs());
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object current = null;
                    boolean exhausted;
                    if (hasNext) {
                        try {
                            current = ReflectionHelper.methodOf(109589317667949776L, key).invoke(iterator, ReflectionHelper.noArgs());
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        exhausted = false;
                    } else {
                        exhausted = true;
                    }
                    while (true) {
                        boolean more = false;
                        boolean ready;
                        check:
                        {
                            if (!exhausted) {
                                NodeValue value = (NodeValue) current;
                                resetFailed:
                                {
                                    try {
                                        ReflectionHelper.methodOf(88889863495504180L, key).invoke(value, ReflectionHelper.argsOf(resetHigh, resetMiddle, resetLow));
                                    } catch (Throwable e) {
                                        break resetFailed;
                                    }
                                    more = strict != 0;
                                    if (keyLow <= 0) {
                                        ready = true;
                                        break check;
                                    }
                                    if (!more) {
                                        ready = false;
                                        break check;
                                    }
                                }
                                if (strict == 0) {
                                    exhausted = true;
                                    continue;
                                }
                                continue scan;
                            }
                            try {
                                current = (Iterator) ReflectionHelper.methodOf(102586051567908596L, key).invoke(values, ReflectionHelper.noArgs());
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (keyMiddle < 0) {
                                exhausted = false;
                                continue;
                            }
                            iterator = current;
                            ready = false;
                        }
                        while (true) {
                            if (ready) {
                                if (!more) {
                                    break;
                                }
                                Object next;
                                try {
                                    next = ReflectionHelper.methodOf(109589317667949776L, key).invoke(iterator, ReflectionHelper.noArgs());
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                NodeValue value = (NodeValue) next;
                                try {
                                    ReflectionHelper.methodOf(107785897353177672L, key).invoke(value, ReflectionHelper.argsOf(prepareKey));
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                ConsentEvent event;
                                try {
                                    event = (ConsentEvent) ReflectionHelper.methodOf(99927975670571462L, key).invoke(value, ReflectionHelper.noArgs());
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (strict == 0) {
                                    return;
                                }
                                int first;
                                if (keyHigh >= 0) {
                                    if (event == null) {
                                        ready = false;
                                        continue;
                                    }
                                    first = acceptHigh;
                                } else {
                                    first = strict;
                                }
                                boolean accepted;
                                try {
                                    accepted = (Boolean) ReflectionHelper.methodOf(98525817364064272L, key).invoke(event, ReflectionHelper.argsOf(first, acceptMiddle, acceptLow));
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!accepted) {
                                    try {
                                        ReflectionHelper.methodOf(191034966834425560L, key).invoke(this, ReflectionHelper.argsOf(node, rejectKey, value));
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    break;
                                }
                                ready = false;
                                continue;
                            }
                            try {
                                more = (Boolean) ReflectionHelper.methodOf(109415405551234508L, key).invoke(iterator, ReflectionHelper.noArgs());
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            ready = true;
                        }
                        break scan;
                    }
                }
            } catch (Throwable e) {
                Object guard = ReflectionHelper.fieldOf(190870803646740502L, key).get(this);
                try {
                    ReflectionHelper.methodOf(98880353943178570L, key).invoke(guard, ReflectionHelper.argsOf(releaseKey));
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                throw e;
            }
            Object guard = ReflectionHelper.fieldOf(190870803646740502L, key).get(this);
            try {
                ReflectionHelper.methodOf(98880353943178570L, key).invoke(guard, ReflectionHelper.argsOf(releaseKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void scheduleRefresh(long key, boolean force) {
        try {
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            Object[] args = ReflectionHelper.argsOf((Runnable) () -> refresh(force));
            try {
                ReflectionHelper.methodOf(-518238035827894487L, key).invoke(appExecutorService, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void refresh(boolean force) {
        try {
            long key = 17065149864001L;
            long lockKey = key ^ 0x118272a2d416L;
            int lockHigh = (int) (lockKey >>> 32);
            int lockMiddle = (int) (lockKey << 32 >>> 48);
            int lockLow = (int) (lockKey << 48 >>> 48);
            long acquireKey = key ^ 0x2d4f43966deL;
            long rebuildKey = key ^ 0xd431eda6655L;
            int rebuildHigh = (int) (rebuildKey >>> 32);
            int rebuildMiddle = (int) (rebuildKey << 32 >>> 48);
            int rebuildLow = (int) (rebuildKey << 48 >>> 48);
            long filterKey = key ^ 0x414cd78c8ff9L;
            int filterHigh = (int) (filterKey >>> 32);
            int filterMiddle = (int) (filterKey << 32 >>> 48);
            int filterLow = (int) (filterKey << 48 >>> 48);
            long queryKey = key ^ 0x13b9c40bc9ebL;
            long updateKey = key ^ 0x3fb33bac2d64L;
            long releaseKey = key ^ 0x266a7f37e391L;
            boolean debug = FeatureFlags.isDebugOn();
            Object outer = ReflectionHelper.fieldOf(1876158329568321721L, key).get(this);
            Object lock;
            try {
                lock = ReflectionHelper.methodOf(1872444030638893169L, key).invoke(outer, ReflectionHelper.argsOf(lockHigh, lockMiddle, lockLow));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                ReflectionHelper.methodOf(1872566819315988237L, key).invoke(lock, ReflectionHelper.argsOf(acquireKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean upToDate = force;
            if (!debug && force) {
                Object target = ReflectionHelper.fieldOf(1876158329568321721L, key).get(this);
                try {
                    ReflectionHelper.methodOf(1863574066651700414L, key).invoke(target, ReflectionHelper.argsOf(rebuildHigh, rebuildMiddle, rebuildLow));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            try {
                if (!debug) {
                    FeatureFlags flags = (FeatureFlags) ReflectionHelper.fieldOf(1876158329568321721L, key).get(this);
                    Object target = ReflectionHelper.fieldOf(1876158329568321721L, key).get(this);
                    Object filtered;
                    try {
                        filtered = ReflectionHelper.methodOf(1856051643817342209L, key).invoke(target, ReflectionHelper.argsOf(false, (Predicate<ConsentEvent>) ReflectiveTreeProvider::isSpecialItem, filterHigh, filterMiddle, filterLow));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object query;
                    try {
                        query = ReflectionHelper.methodOf(1864800825910960893L, key).invoke(flags, ReflectionHelper.argsOf(queryKey, filtered));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        upToDate = (Boolean) ReflectionHelper.methodOf(1841259844685689845L, key).invoke(query, ReflectionHelper.noArgs());
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (!upToDate) {
                    Object target = ReflectionHelper.fieldOf(1876158329568321721L, key).get(this);
                    try {
                        ReflectionHelper.methodOf(1841281477729230929L, key).invoke(target, ReflectionHelper.argsOf(updateKey));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (Throwable e) {
                Object target = ReflectionHelper.fieldOf(1876158329568321721L, key).get(this);
                Object[] args = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(1875933291764657216L, key).get(this), releaseKey);
                try {
                    ReflectionHelper.methodOf(1856247386502012890L, key).invoke(target, args);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                throw e;
            }
            FeatureFlags flags = (FeatureFlags) ReflectionHelper.fieldOf(1876158329568321721L, key).get(this);
            Object[] args = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(1875933291764657216L, key).get(this), releaseKey);
            try {
                ReflectionHelper.methodOf(1856247386502012890L, key).invoke(flags, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static boolean isSpecialItem(ConsentEvent event) {
        try {
            long key = 120080552385663L;
            long checkKey = key ^ 0x7816a76c0ad7L;
            boolean strict = FeatureFlags.isStrict();
            boolean ticket = event instanceof TicketTreeItem;
            if (!strict) {
                return ticket;
            }
            if (!ticket) {
                return true;
            }
            TicketTreeItem item = (TicketTreeItem) event;
            try {
                return (Boolean) ReflectionHelper.methodOf(6767488124686534757L, key).invoke(item, ReflectionHelper.argsOf(checkKey));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Throws the error for a null value; the index selects the message.
    private static void fail(int index) {
        try {
            long key = 4660741183412L;
            boolean strict = FeatureFlags.isStrict();
            String format;
            switch (index) {
                case 1:
                case 2:
                    format = decodeString(701617710 + (char) -20645, -701617710 + -(char) -921, (int) key);
                    break;
                default:
                    format = decodeString(701617710 + (char) -20646, 701617710 + (char) -22003, (int) key);
                    break;
            }
            int size = index;
            if (strict) {
                switch (index) {
                    case 1:
                    case 2:
                        size = 2;
                        break;
                    default:
                        size = 3;
                        break;
                }
            }
            Object[] args = new Object[size];
            if (strict) {
                switch (index) {
                    case 1:
                    case 2:
                        args[0] = decodeString(701617710 + (char) -20643, -701617710 + -(char) -13973, (int) key);
                        break;
                    default:
                        args[0] = decodeString(701617710 + (char) -20644, 701748780 - (char) -1225, (int) key);
                        break;
                }
            }
            switch (index) {
                case 1:
                    args[1] = decodeString(701617710 + (char) -20641, -701617710 + -(char) -19938, (int) key);
                    if (!strict) {
                        args[1] = decodeString(701617710 + (char) -20640, -701617710 + -(char) -20845, (int) key);
                    }
                    break;
                case 2:
                    args[1] = decodeString(701617710 + (char) -20640, -701617710 + -(char) -20845, (int) key);
                    break;
                default:
                    args[1] = decodeString(701617710 + (char) -20642, -701617710 + -(char) -4945, (int) key);
                    if (!strict) {
                        args[1] = decodeString(701617710 + (char) -20641, -701617710 + -(char) -19938, (int) key);
                        args[1] = decodeString(701617710 + (char) -20640, -701617710 + -(char) -20845, (int) key);
                    }
                    break;
            }
            switch (index) {
                case 1:
                case 2:
                    break;
                default:
                    args[2] = decodeString(701617710 + (char) -20639, 701748780 - (char) -1795, (int) key);
                    break;
            }
            String message = String.format(format, args);
            RuntimeException exception;
            switch (index) {
                case 1:
                case 2:
                    exception = new IllegalStateException(message);
                    break;
                default:
                    exception = new IllegalArgumentException(message);
                    break;
            }
            throw exception;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static Throwable wrap(Throwable e) {
        return e;
    }

    private static String decodeString(int id, int seed, int salt) {
        int index = (id ^ salt ^ 0x123c) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 14;
                    break;
                case 1:
                    shift = 247;
                    break;
                case 2:
                    shift = 132;
                    break;
                case 3:
                    shift = 174;
                    break;
                case 4:
                    shift = 4;
                    break;
                case 5:
                    shift = 16;
                    break;
                case 6:
                    shift = 77;
                    break;
                case 7:
                    shift = 19;
                    break;
                case 8:
                    shift = 111;
                    break;
                case 9:
                    shift = 63;
                    break;
                case 10:
                    shift = 35;
                    break;
                case 11:
                    shift = 101;
                    break;
                case 12:
                    shift = 71;
                    break;
                case 13:
                    shift = 234;
                    break;
                case 14:
                    shift = 3;
                    break;
                case 15:
                    shift = 29;
                    break;
                case 16:
                    shift = 116;
                    break;
                case 17:
                    shift = 9;
                    break;
                case 18:
                    shift = 229;
                    break;
                case 19:
                    shift = 26;
                    break;
                case 20:
                    shift = 115;
                    break;
                case 21:
                    shift = 238;
                    break;
                case 22:
                    shift = 68;
                    break;
                case 23:
                    shift = 146;
                    break;
                case 24:
                    shift = 178;
                    break;
                case 25:
                    shift = 55;
                    break;
                case 26:
                    shift = 139;
                    break;
                case 27:
                    shift = 166;
                    break;
                case 28:
                    shift = 201;
                    break;
                case 29:
                    shift = 75;
                    break;
                case 30:
                    shift = 141;
                    break;
                case 31:
                    shift = 135;
                    break;
                case 32:
                    shift = 89;
                    break;
                case 33:
                    shift = 94;
                    break;
                case 34:
                    shift = 145;
                    break;
                case 35:
                    shift = 218;
                    break;
                case 36:
                    shift = 140;
                    break;
                case 37:
                    shift = 78;
                    break;
                case 38:
                    shift = 74;
                    break;
                case 39:
                    shift = 1;
                    break;
                case 40:
                    shift = 96;
                    break;
                case 41:
                    shift = 91;
                    break;
                case 42:
                    shift = 48;
                    break;
                case 43:
                    shift = 106;
                    break;
                case 44:
                    shift = 193;
                    break;
                case 45:
                    shift = 41;
                    break;
                case 46:
                    shift = 104;
                    break;
                case 47:
                    shift = 84;
                    break;
                case 48:
                    shift = 147;
                    break;
                case 49:
                    shift = 200;
                    break;
                case 50:
                    shift = 34;
                    break;
                case 51:
                    shift = 231;
                    break;
                case 52:
                    shift = 90;
                    break;
                case 53:
                    shift = 185;
                    break;
                case 54:
                    shift = 150;
                    break;
                case 55:
                    shift = 18;
                    break;
                case 56:
                    shift = 105;
                    break;
                case 57:
                    shift = 204;
                    break;
                case 58:
                    shift = 120;
                    break;
                case 59:
                    shift = 122;
                    break;
                case 60:
                    shift = 125;
                    break;
                case 61:
                    shift = 226;
                    break;
                case 62:
                    shift = 15;
                    break;
                case 63:
                    shift = 39;
                    break;
                case 64:
                    shift = 5;
                    break;
                case 65:
                    shift = 214;
                    break;
                case 66:
                    shift = 20;
                    break;
                case 67:
                    shift = 151;
                    break;
                case 68:
                    shift = 112;
                    break;
                case 69:
                    shift = 142;
                    break;
                case 70:
                    shift = 86;
                    break;
                case 71:
                    shift = 154;
                    break;
                case 72:
                    shift = 242;
                    break;
                case 73:
                    shift = 144;
                    break;
                case 74:
                    shift = 42;
                    break;
                case 75:
                    shift = 207;
                    break;
                case 76:
                    shift = 143;
                    break;
                case 77:
                    shift = 158;
                    break;
                case 78:
                    shift = 134;
                    break;
                case 79:
                    shift = 168;
                    break;
                case 80:
                    shift = 2;
                    break;
                case 81:
                    shift = 211;
                    break;
                case 82:
                    shift = 87;
                    break;
                case 83:
                    shift = 249;
                    break;
                case 84:
                    shift = 76;
                    break;
                case 85:
                    shift = 194;
                    break;
                case 86:
                    shift = 11;
                    break;
                case 87:
                    shift = 160;
                    break;
                case 88:
                    shift = 28;
                    break;
                case 89:
                    shift = 103;
                    break;
                case 90:
                    shift = 161;
                    break;
                case 91:
                    shift = 44;
                    break;
                case 92:
                    shift = 58;
                    break;
                case 93:
                    shift = 184;
                    break;
                case 94:
                    shift = 30;
                    break;
                case 95:
                    shift = 217;
                    break;
                case 96:
                    shift = 245;
                    break;
                case 97:
                    shift = 250;
                    break;
                case 98:
                    shift = 33;
                    break;
                case 99:
                    shift = 182;
                    break;
                case 100:
                    shift = 183;
                    break;
                case 101:
                    shift = 227;
                    break;
                case 102:
                    shift = 124;
                    break;
                case 103:
                    shift = 100;
                    break;
                case 104:
                    shift = 165;
                    break;
                case 105:
                    shift = 167;
                    break;
                case 106:
                    shift = 59;
                    break;
                case 107:
                    shift = 156;
                    break;
                case 108:
                    shift = 128;
                    break;
                case 109:
                    shift = 244;
                    break;
                case 110:
                    shift = 40;
                    break;
                case 111:
                    shift = 163;
                    break;
                case 112:
                    shift = 36;
                    break;
                case 113:
                    shift = 109;
                    break;
                case 114:
                    shift = 137;
                    break;
                case 115:
                    shift = 32;
                    break;
                case 116:
                    shift = 73;
                    break;
                case 117:
                    shift = 236;
                    break;
                case 118:
                    shift = 237;
                    break;
                case 119:
                    shift = 6;
                    break;
                case 120:
                    shift = 251;
                    break;
                case 121:
                    shift = 162;
                    break;
                case 122:
                    shift = 212;
                    break;
                case 123:
                    shift = 228;
                    break;
                case 124:
                    shift = 118;
                    break;
                case 125:
                    shift = 23;
                    break;
                case 126:
                    shift = 129;
                    break;
                case 127:
                    shift = 222;
                    break;
                case 128:
                    shift = 224;
                    break;
                case 129:
                    shift = 159;
                    break;
                case 130:
                    shift = 152;
                    break;
                case 131:
                    shift = 21;
                    break;
                case 132:
                    shift = 8;
                    break;
                case 133:
                    shift = 203;
                    break;
                case 134:
                    shift = 93;
                    break;
                case 135:
                    shift = 13;
                    break;
                case 136:
                    shift = 79;
                    break;
                case 137:
                    shift = 209;
                    break;
                case 138:
                    shift = 170;
                    break;
                case 139:
                    shift = 27;
                    break;
                case 140:
                    shift = 114;
                    break;
                case 141:
                    shift = 53;
                    break;
                case 142:
                    shift = 208;
                    break;
                case 143:
                    shift = 191;
                    break;
                case 144:
                    shift = 61;
                    break;
                case 145:
                    shift = 108;
                    break;
                case 146:
                    shift = 31;
                    break;
                case 147:
                    shift = 52;
                    break;
                case 148:
                    shift = 113;
                    break;
                case 149:
                    shift = 230;
                    break;
                case 150:
                    shift = 107;
                    break;
                case 151:
                    shift = 92;
                    break;
                case 152:
                    shift = 195;
                    break;
                case 153:
                    shift = 240;
                    break;
                case 154:
                    shift = 205;
                    break;
                case 155:
                    shift = 51;
                    break;
                case 156:
                    shift = 25;
                    break;
                case 157:
                    shift = 196;
                    break;
                case 158:
                    shift = 216;
                    break;
                case 159:
                    shift = 180;
                    break;
                case 160:
                    shift = 246;
                    break;
                case 161:
                    shift = 220;
                    break;
                case 162:
                    shift = 117;
                    break;
                case 163:
                    shift = 66;
                    break;
                case 164:
                    shift = 253;
                    break;
                case 165:
                    shift = 123;
                    break;
                case 166:
                    shift = 239;
                    break;
                case 167:
                    shift = 233;
                    break;
                case 168:
                    shift = 102;
                    break;
                case 169:
                    shift = 189;
                    break;
                case 170:
                    shift = 232;
                    break;
                case 171:
                    shift = 0;
                    break;
                case 172:
                    shift = 7;
                    break;
                case 173:
                    shift = 179;
                    break;
                case 174:
                    shift = 110;
                    break;
                case 175:
                    shift = 157;
                    break;
                case 176:
                    shift = 177;
                    break;
                case 177:
                    shift = 50;
                    break;
                case 178:
                    shift = 198;
                    break;
                case 179:
                    shift = 187;
                    break;
                case 180:
                    shift = 22;
                    break;
                case 181:
                    shift = 121;
                    break;
                case 182:
                    shift = 164;
                    break;
                case 183:
                    shift = 225;
                    break;
                case 184:
                    shift = 46;
                    break;
                case 185:
                    shift = 153;
                    break;
                case 186:
                    shift = 255;
                    break;
                case 187:
                    shift = 138;
                    break;
                case 188:
                    shift = 254;
                    break;
                case 189:
                    shift = 83;
                    break;
                case 190:
                    shift = 126;
                    break;
                case 191:
                    shift = 136;
                    break;
                case 192:
                    shift = 37;
                    break;
                case 193:
                    shift = 215;
                    break;
                case 194:
                    shift = 131;
                    break;
                case 195:
                    shift = 119;
                    break;
                case 196:
                    shift = 17;
                    break;
                case 197:
                    shift = 235;
                    break;
                case 198:
                    shift = 169;
                    break;
                case 199:
                    shift = 99;
                    break;
                case 200:
                    shift = 148;
                    break;
                case 201:
                    shift = 241;
                    break;
                case 202:
                    shift = 49;
                    break;
                case 203:
                    shift = 210;
                    break;
                case 204:
                    shift = 223;
                    break;
                case 205:
                    shift = 60;
                    break;
                case 206:
                    shift = 81;
                    break;
                case 207:
                    shift = 175;
                    break;
                case 208:
                    shift = 12;
                    break;
                case 209:
                    shift = 181;
                    break;
                case 210:
                    shift = 64;
                    break;
                case 211:
                    shift = 45;
                    break;
                case 212:
                    shift = 72;
                    break;
                case 213:
                    shift = 97;
                    break;
                case 214:
                    shift = 10;
                    break;
                case 215:
                    shift = 62;
                    break;
                case 216:
                    shift = 85;
                    break;
                case 217:
                    shift = 88;
                    break;
                case 218:
                    shift = 43;
                    break;
                case 219:
                    shift = 186;
                    break;
                case 220:
                    shift = 190;
                    break;
                case 221:
                    shift = 95;
                    break;
                case 222:
                    shift = 221;
                    break;
                case 223:
                    shift = 172;
                    break;
                case 224:
                    shift = 213;
                    break;
                case 225:
                    shift = 243;
                    break;
                case 226:
                    shift = 155;
                    break;
                case 227:
                    shift = 80;
                    break;
                case 228:
                    shift = 197;
                    break;
                case 229:
                    shift = 133;
                    break;
                case 230:
                    shift = 47;
                    break;
                case 231:
                    shift = 176;
                    break;
                case 232:
                    shift = 252;
                    break;
                case 233:
                    shift = 248;
                    break;
                case 234:
                    shift = 82;
                    break;
                case 235:
                    shift = 206;
                    break;
                case 236:
                    shift = 171;
                    break;
                case 237:
                    shift = 202;
                    break;
                case 238:
                    shift = 54;
                    break;
                case 239:
                    shift = 57;
                    break;
                case 240:
                    shift = 173;
                    break;
                case 241:
                    shift = 188;
                    break;
                case 242:
                    shift = 219;
                    break;
                case 243:
                    shift = 69;
                    break;
                case 244:
                    shift = 24;
                    break;
                case 245:
                    shift = 192;
                    break;
                case 246:
                    shift = 130;
                    break;
                case 247:
                    shift = 98;
                    break;
                case 248:
                    shift = 67;
                    break;
                case 249:
                    shift = 38;
                    break;
                case 250:
                    shift = 127;
                    break;
                case 251:
                    shift = 70;
                    break;
                case 252:
                    shift = 199;
                    break;
                case 253:
                    shift = 56;
                    break;
                case 254:
                    shift = 65;
                    break;
                default:
                    shift = 149;
                    break;
            }
            int mixed = seed ^ salt;
            int evenMask = (mixed & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
