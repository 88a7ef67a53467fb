package com.intellij.ide.reflect;

import com.intellij.action.callback.ActionCallback2;
import com.intellij.ide.product.ComponentHandle;
import com.intellij.ide.product.Context;
import com.intellij.ide.product.Handler;
import com.intellij.ide.product.ProductInfo;
import com.intellij.ide.consent2.ActionHandler2;
import com.intellij.ide.consent2.Descriptor;
import com.intellij.ide.consent2.Settings;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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

public class NodeTreeLoader extends AbstractProvider implements ActionHandler2 {
    @NlsSafe
    private final String displayName;
    private final ProductInfo owner;
    @NotNull
    private final Settings settings;
    @NotNull
    private final Descriptor descriptor;
    private final Context context;
    private final ProductInfo rootKey;
    private final Map<ProductInfo, Element2> cache = new HashMap<>();
    final Owner parent;
    private static final String[] encoded;
    private static final String[] decoded;

    // builds the table of encoded strings
    static {
        String[] table = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '>';
        int offset = -1;
        unpack:
        while (true) {
            int seed = 26;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int currentSeed = seed;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentPass) {
                                case 0:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encoded = table;
                                    decoded = new String[10];
                                    break unpack;
                                default:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue unpack;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001a';
                                    offset = -1;
                                    break;
                            }
                            seed = 111;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int mask = currentSeed;
                    int position = index;
                    while (true) {
                        int key;
                        switch (index % 7) {
                            case 0:
                                key = 51;
                                break;
                            case 1:
                                key = 6;
                                break;
                            case 2:
                                key = 94;
                                break;
                            case 3:
                                key = 29;
                                break;
                            case 4:
                                key = 112;
                                break;
                            case 5:
                                key = 98;
                                break;
                            default:
                                key = 19;
                                break;
                        }
                        chars[position] = (char) (chars[position] ^ (mask ^ key));
                        index++;
                        if (currentSeed != 0) {
                            checkEnd = true;
                            break;
                        }
                        mask = currentSeed;
                        position = currentSeed;
                    }
                }
            }
        }
    }

    NodeTreeLoader(Owner parent, String displayName, @NotNull long key, @NotNull ProductInfo owner,
            @NotNull Settings settings, @NlsContexts.DetailedDescription Descriptor descriptor,
            @NlsContexts.DetailedDescription Context context, String name) {
        long stateArgKey = key ^ 0x4db88a6bd455L;
        long rootArgKey = key ^ 0x12cc92ac3ed7L;
        long elementArgKey = key ^ 0x527fb9520bd8L;
        boolean enabled = Flags.enabled();
        if (settings == null) {
            fail(0);
        }
        if (descriptor == null) {
            fail(1);
        }
        this.parent = parent;
        super(parent, name);
        try {
            this.displayName = displayName;
            this.owner = owner;
            this.settings = settings;
            this.descriptor = descriptor;
            this.context = context;
            Object[] stateArguments = ReflectionHelper.args(stateArgKey);
            Method stateMethod = ReflectionHelper.method(-8686189509027661248L, key);
            Object state;
            try {
                state = stateMethod.invoke(parent, stateArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] rootArguments = ReflectionHelper.args(rootArgKey);
            Method rootMethod = ReflectionHelper.method(-8685883883759483790L, key);
            ProductInfo root;
            try {
                root = (ProductInfo) rootMethod.invoke(state, rootArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            rootKey = root;
            Object elements = ReflectionHelper.field(-8695674128724895957L, key).get(parent);
            Object[] iteratorArguments = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(-8673235943808539908L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(elements, iteratorArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            do {
                Object[] hasNextArguments = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(-8664981020838980589L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return;
                }
                Object[] nextArguments = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.method(-8665418583553773967L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Element2 element = (Element2) next;
                Object map = ReflectionHelper.field(-8871485237218270863L, key).get(this);
                Object[] elementKeyArguments = ReflectionHelper.args(elementArgKey);
                Method elementKeyMethod = ReflectionHelper.method(-8695969877466234310L, key);
                Object elementKey;
                try {
                    elementKey = elementKeyMethod.invoke(element, elementKeyArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] putArguments = ReflectionHelper.args(elementKey, element);
                Method putMethod = ReflectionHelper.method(-8670489750771179966L, key);
                try {
                    putMethod.invoke(map, putArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (enabled);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public ProductInfo findNode(char type, int values, char vm) {
        try {
            long key = (long) type << 48 | (long) values << 32 >>> 16 | (long) vm << 48 >>> 48;
            long lookupArgKey = key ^ 0x28d181249a6fL;
            boolean enabled = Flags.enabled();
            ProductInfo node = (ProductInfo) ReflectionHelper.field(-3401848336181078828L, key).get(this);
            if (!enabled) {
                return node;
            }
            if (node != null) {
                return node;
            }
            Object[] arguments = ReflectionHelper.args(lookupArgKey);
            Method method = ReflectionHelper.method(-3401535417666207832L, key);
            try {
                return (ProductInfo) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    @NotNull
    public Settings getSettings(long key) {
        try {
            Settings value = (Settings) ReflectionHelper.field(1842978917219132874L, key).get(this);
            if (key >= 0L && value == null) {
                Object[] arguments = ReflectionHelper.args(2);
                Method method = ReflectionHelper.method(1842638324498048750L, key);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    @NotNull
    public Descriptor getDescriptor(long key) {
        try {
            Descriptor value = (Descriptor) ReflectionHelper.field(-6526322076327490562L, key).get(this);
            if (key > 0L && value == null) {
                Object[] arguments = ReflectionHelper.args(3);
                Method method = ReflectionHelper.method(-6526758391607223792L, key);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public ProductInfo getRoot(long key) {
        try {
            return (ProductInfo) ReflectionHelper.field(5379125833740385197L, key).get(this);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public Collection getItems(long key) {
        try {
            Object map = ReflectionHelper.field(9019427049874020536L, key).get(this);
            Object[] keysArguments = ReflectionHelper.noArgs();
            Method keysMethod = ReflectionHelper.method(9134972479951382717L, key);
            Object keys;
            try {
                keys = keysMethod.invoke(map, keysArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectArguments = ReflectionHelper.args(keys);
            Method collectMethod = ReflectionHelper.method(9122708874521964173L, key);
            try {
                return (Collection) collectMethod.invoke(null, collectArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public ComponentHandle createItemKey(long key, ProductInfo value) {
        try {
            long rootArgKey = key ^ 0x1289869f1d15L;
            long rootHandleArgKey = key ^ 0x131369ae0709L;
            long handlerKey = key ^ 0x3b0cc6af6f2fL;
            int handlerHigh = (int) (handlerKey >>> 48);
            int handlerMiddle = (int) (handlerKey << 16 >>> 32);
            int handlerLow = (int) (handlerKey << 48 >>> 48);
            long infoArgKey = key ^ 0x55f65ade6a5bL;
            long flagArgKey = key ^ 0x13c8d0e4f164L;
            long handleKey = key ^ 0x63b5d6f2d1d2L;
            int handleHigh = (int) (handleKey >>> 48);
            int handleMiddle = (int) (handleKey << 16 >>> 32);
            int handleLow = (int) (handleKey << 48 >>> 48);
            boolean bypassed = Flags.bypassed();
            Object source;
            lookup:
            {
                search:
                {
                    source = value;
                    if (bypassed) {
                        break lookup;
                    }
                    Object[] rootArguments = ReflectionHelper.args(rootArgKey);
                    Method rootMethod = ReflectionHelper.method(6318950324625471698L, key);
                    ProductInfo root;
                    try {
                        root = (ProductInfo) rootMethod.invoke(this, rootArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!source.equals(root)) {
                        break search;
                    }
                    Object state = ReflectionHelper.field(6322535252022245495L, key).get(this);
                    Object[] rootHandleArguments = ReflectionHelper.args(rootHandleArgKey);
                    Method rootHandleMethod = ReflectionHelper.method(6064143087765793052L, key);
                    try {
                        return (ComponentHandle) rootHandleMethod.invoke(state, rootHandleArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object elements = ReflectionHelper.field(6322624543017824813L, key).get(this);
                Object[] lookupArguments = ReflectionHelper.args(value);
                Method lookupMethod = ReflectionHelper.method(6079527931755090833L, key);
                try {
                    source = lookupMethod.invoke(elements, lookupArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Element2 element = (Element2) source;
            if (element != null) {
                char handleType = (char) handleHigh;
                Object[] handlerArguments = ReflectionHelper.args((char) handlerHigh, handlerMiddle, (char) handlerLow);
                Method handlerMethod = ReflectionHelper.method(6064287406681226810L, key);
                Handler handler;
                try {
                    handler = (Handler) handlerMethod.invoke(element, handlerArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                char handleFlag = (char) handleLow;
                Object[] infoArguments = ReflectionHelper.args(infoArgKey);
                Method infoMethod = ReflectionHelper.method(6063933636896864485L, key);
                Object info;
                try {
                    info = infoMethod.invoke(element, infoArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] flagArguments = ReflectionHelper.args(flagArgKey);
                Method flagMethod = ReflectionHelper.method(6069019113597303501L, key);
                boolean flag;
                try {
                    flag = (Boolean) flagMethod.invoke(info, flagArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return new ComponentHandle(handleType, value, handleMiddle, handler, handleFlag, true, flag);
            }
            return null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean isVisible(long key, ProductInfo node) {
        try {
            long visibilityKey = key ^ 0x53ed3e943335L;
            int visibilityHigh = (int) (visibilityKey >>> 48);
            int visibilityMiddle = (int) (visibilityKey << 16 >>> 32);
            int visibilityLow = (int) (visibilityKey << 48 >>> 48);
            int bypassFlag = Flags.bypassed() ? 1 : 0;
            Object elements = ReflectionHelper.field(-7343105885696376949L, key).get(this);
            Object[] lookupArguments = ReflectionHelper.args(node);
            Method lookupMethod = ReflectionHelper.method(-7351941748117922249L, key);
            Object found;
            try {
                found = lookupMethod.invoke(elements, lookupArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Element2 element = (Element2) found;
            int high = bypassFlag;
            if (key >= 0L) {
                if (bypassFlag == 0) {
                    if (element == null) {
                        return false;
                    }
                }
                high = (char) visibilityHigh;
            }
            Object[] visibleArguments = ReflectionHelper.args((char) high, visibilityMiddle, (char) visibilityLow);
            Method visibleMethod = ReflectionHelper.method(-7380507707958772482L, key);
            boolean visible;
            try {
                visible = (Boolean) visibleMethod.invoke(element, visibleArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return visible;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    @NotNull
    public Collection listNodes(char serviceId0, ProductInfo node, int serviceId1, char ownerServiceId) {
        try {
            long key = (long) serviceId0 << 48 | (long) serviceId1 << 32 >>> 16 | (long) ownerServiceId << 48 >>> 48;
            long rootArgKey = key ^ 0x4feba68cb6f4L;
            long childrenArgKey = key ^ 0x20bbfedb03f3L;
            boolean bypassed = Flags.bypassed();
            HandlerDispatcher dispatcher;
            resolved:
            {
                Object source;
                lookup:
                {
                    search:
                    {
                        source = node;
                        if (bypassed) {
                            break lookup;
                        }
                        Object[] rootArguments = ReflectionHelper.args(rootArgKey);
                        Method rootMethod = ReflectionHelper.method(-265652225174383821L, key);
                        ProductInfo root;
                        try {
                            root = (ProductInfo) rootMethod.invoke(this, rootArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!source.equals(root)) {
                            break search;
                        }
                        Object state = ReflectionHelper.field(-261361394132708458L, key).get(this);
                        dispatcher = (HandlerDispatcher) ReflectionHelper.field(-8121395481093078L, key).get(state);
                        break resolved;
                    }
                    Object elements = ReflectionHelper.field(-261449675340654132L, key).get(this);
                    Object[] lookupArguments = ReflectionHelper.args(node);
                    Method lookupMethod = ReflectionHelper.method(-18138560271976336L, key);
                    try {
                        source = lookupMethod.invoke(elements, lookupArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                dispatcher = (HandlerDispatcher) source;
            }
            Collection nodes;
            collected:
            {
                Object source = dispatcher;
                fetched:
                {
                    query:
                    {
                        if (serviceId1 <= 0) {
                            break fetched;
                        }
                        if (bypassed) {
                            break query;
                        }
                        if (source != null) {
                            source = dispatcher;
                            break query;
                        }
                        Object[] emptyArguments = ReflectionHelper.noArgs();
                        Method emptyMethod = ReflectionHelper.method(-14842515668831769L, key);
                        try {
                            nodes = (List) emptyMethod.invoke(null, emptyArguments);
                            break collected;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] childrenArguments = ReflectionHelper.args(childrenArgKey);
                    Method childrenMethod = ReflectionHelper.method(-2133874093262475L, key);
                    Object target = source;
                    try {
                        source = childrenMethod.invoke(target, childrenArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                nodes = (Collection) source;
            }
            if (ownerServiceId > '\0' && nodes == null) {
                Object[] failArguments = ReflectionHelper.args(4);
                Method failMethod = ReflectionHelper.method(-265601483443485908L, key);
                try {
                    failMethod.invoke(null, failArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return nodes;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public ComponentHandle createItem(ProductInfo node, long itemId, Handler typeHandler) {
        try {
            long rootArgKey = itemId ^ 0x2238d953cfefL;
            long scheduledArgKey = itemId ^ 0x4bb5b9432f1dL;
            long codeKey = itemId ^ 0x2c478d96af28L;
            int codeHigh = (int) (codeKey >>> 48);
            int codeMiddle = (int) (codeKey << 16 >>> 32);
            int codeLow = (int) (codeKey << 48 >>> 48);
            long buildArgKey = itemId ^ 0x1c1ea6fc2240L;
            long resetArgKey = itemId ^ 0x34a6dc58b2bcL;
            long elementArgKey = itemId ^ 0x3412b4a1f91dL;
            long sourceArgKey = itemId ^ 0x6a7cfed8b3d2L;
            long dispatchArgKey = itemId ^ 0x75551b967d6cL;
            long readyKey = itemId ^ 0x77f515720932L;
            int readyHigh = (int) (readyKey >>> 48);
            int readyMiddle = (int) (readyKey << 16 >>> 32);
            int readyLow = (int) (readyKey << 48 >>> 48);
            long recordKey = itemId ^ 0x4e6e6308f787L;
            int recordHigh = (int) (recordKey >>> 48);
            int recordMiddle = (int) (recordKey << 16 >>> 32);
            int recordLow = (int) (recordKey << 48 >>> 48);
            long handlerArgKey = itemId ^ 0x7cdd22730c15L;
            long stateArgKey = itemId ^ 0x5ee1c57d8b5cL;
            long resultArgKey = itemId ^ 0x30b15fccd2faL;
            boolean enabled = Flags.enabled();
            Object[] rootArguments = ReflectionHelper.args(rootArgKey);
            Method rootMethod = ReflectionHelper.method(-8841872949440992728L, itemId);
            ProductInfo root;
            try {
                root = (ProductInfo) rootMethod.invoke(this, rootArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean isRoot = node.equals(root);
            HandlerDispatcher dispatcher;
            if (isRoot) {
                Object state = ReflectionHelper.field(-8843916413075232115L, itemId).get(this);
                dispatcher = (HandlerDispatcher) ReflectionHelper.field(-8721141027217627855L, itemId).get(state);
            } else {
                Object elements = ReflectionHelper.field(-8843863277584604969L, itemId).get(this);
                Object[] lookupArguments = ReflectionHelper.args(node);
                Method lookupMethod = ReflectionHelper.method(-8744615261486775957L, itemId);
                Object found;
                try {
                    found = lookupMethod.invoke(elements, lookupArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                dispatcher = (HandlerDispatcher) found;
            }
            finish:
            {
                boolean forElement;
                select:
                {
                    if (itemId >= 0L && dispatcher == null) {
                        break finish;
                    }
                    forElement = typeHandler instanceof Marker;
                    if (itemId < 0L || !enabled || itemId <= 0L) {
                        break select;
                    }
                    check:
                    {
                        if (!forElement) {
                            break check;
                        }
                        if (!enabled) {
                            break finish;
                        }
                        boolean passed;
                        verify:
                        {
                            Object state = ReflectionHelper.field(-8843916413075232115L, itemId).get(this);
                            Object[] scheduledArguments = ReflectionHelper.args(scheduledArgKey);
                            Method scheduledMethod = ReflectionHelper.method(-8720766836765849053L, itemId);
                            boolean scheduled;
                            try {
                                scheduled = (Boolean) scheduledMethod.invoke(state, scheduledArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!scheduled) {
                                break finish;
                            }
                            passed = isRoot;
                            if (itemId < 0L || !enabled) {
                                break verify;
                            }
                            if (!passed) {
                                if (!enabled) {
                                    break finish;
                                }
                                Object knownState = ReflectionHelper.field(-8843916413075232115L, itemId).get(this);
                                Object[] codeArguments = ReflectionHelper.args((char) codeHigh, codeMiddle, (char) codeLow);
                                Method codeMethod = ReflectionHelper.method(-8719316042732072821L, itemId);
                                Object code;
                                try {
                                    code = codeMethod.invoke(node, codeArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] knownArguments = ReflectionHelper.args(code);
                                Method knownMethod = ReflectionHelper.method(-8719001443920284114L, itemId);
                                boolean known;
                                try {
                                    known = (Boolean) knownMethod.invoke(knownState, knownArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!known) {
                                    break finish;
                                }
                            }
                            if (itemId <= 0L) {
                                return (ComponentHandle) (Object) this;
                            }
                            if (!enabled) {
                                break finish;
                            }
                            Object buildState = ReflectionHelper.field(-8843916413075232115L, itemId).get(this);
                            Object[] buildArguments = ReflectionHelper.args(dispatcher,
                                    new Date(ApplicationInfoImpl.getShadowInstance()
                                    .getBuildTime().toInstant()
                                    .toEpochMilli()), buildArgKey);
                            Method buildMethod = ReflectionHelper.method(-8726171134563796944L, itemId);
                            try {
                                passed = (Boolean) buildMethod.invoke(buildState, buildArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (!passed) {
                            break finish;
                        }
                        Object resetState = ReflectionHelper.field(-8843916413075232115L, itemId).get(this);
                        Object[] resetArguments = ReflectionHelper.args(resetArgKey);
                        Method resetMethod = ReflectionHelper.method(-8736347361618081106L, itemId);
                        try {
                            resetMethod.invoke(resetState, resetArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (enabled) {
                            break finish;
                        }
                    }
                    forElement = dispatcher instanceof Element2;
                }
                Handle2 handle;
                if (forElement) {
                    Object state = ReflectionHelper.field(-8843916413075232115L, itemId).get(this);
                    Object[] elementArguments = ReflectionHelper.args((Element2) dispatcher, typeHandler, elementArgKey, null);
                    Method elementMethod = ReflectionHelper.method(-8735859806584356730L, itemId);
                    try {
                        handle = (Handle2) elementMethod.invoke(state, elementArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object state = ReflectionHelper.field(-8843916413075232115L, itemId).get(this);
                    Object[] sourceArguments = ReflectionHelper.args(sourceArgKey);
                    Method sourceMethod = ReflectionHelper.method(-8731168583706928165L, itemId);
                    Object source;
                    try {
                        source = sourceMethod.invoke(dispatcher, sourceArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] dispatchArguments = ReflectionHelper.args(source, typeHandler, dispatchArgKey);
                    Method dispatchMethod = ReflectionHelper.method(-8726967611252131300L, itemId);
                    try {
                        handle = (Handle2) dispatchMethod.invoke(state, dispatchArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] readyArguments = ReflectionHelper.args((char) readyHigh, readyMiddle, (char) readyLow);
                Method readyMethod = ReflectionHelper.method(-8721051954896883005L, itemId);
                boolean ready;
                try {
                    ready = (Boolean) readyMethod.invoke(handle, readyArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (ready) {
                    Object[] callbackArguments = ReflectionHelper.noArgs();
                    Method callbackMethod = ReflectionHelper.method(-8719500729750265326L, itemId);
                    ActionCallback2 callback;
                    try {
                        callback = (ActionCallback2) callbackMethod.invoke(typeHandler, callbackArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    resetStep:
                    {
                        stateStep:
                        {
                            dispatcherStep:
                            {
                                boolean proceed = enabled;
                                if (itemId >= 0L) {
                                    if (!proceed) {
                                        break resetStep;
                                    }
                                    proceed = isRoot;
                                }
                                if (!proceed) {
                                    break dispatcherStep;
                                }
                                if (itemId <= 0L) {
                                    break stateStep;
                                }
                                if (handle != (Handle2) ReflectionHelper.field(-8725208395187393954L, itemId).get(null)) {
                                    break dispatcherStep;
                                }
                                if (itemId < 0L) {
                                    break stateStep;
                                }
                                if (callback == null) {
                                    break dispatcherStep;
                                }
                                Object state = ReflectionHelper.field(-8843916413075232115L, itemId).get(this);
                                Object recorder = ReflectionHelper.field(-8723274287377856890L, itemId).get(state);
                                Object[] codeArguments = ReflectionHelper.args((char) codeHigh, codeMiddle, (char) codeLow);
                                Method codeMethod = ReflectionHelper.method(-8719316042732072821L, itemId);
                                String code;
                                try {
                                    code = (String) codeMethod.invoke(node, codeArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] recordArguments = ReflectionHelper.args((char) recordHigh, code, recordMiddle, callback,
                                        (char) recordLow, new Date());
                                Method recordMethod = ReflectionHelper.method(-8724700558379503053L, itemId);
                                try {
                                    recordMethod.invoke(recorder, recordArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            Object[] handlerArguments = ReflectionHelper.args(typeHandler, handlerArgKey, true);
                            Method handlerMethod = ReflectionHelper.method(-8727342137916113985L, itemId);
                            try {
                                handlerMethod.invoke(dispatcher, handlerArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object state = ReflectionHelper.field(-8843916413075232115L, itemId).get(this);
                        Object[] stateArguments = ReflectionHelper.args(stateArgKey, true, null);
                        Method stateMethod = ReflectionHelper.method(-8723362095497326103L, itemId);
                        try {
                            stateMethod.invoke(state, stateArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object state = ReflectionHelper.field(-8843916413075232115L, itemId).get(this);
                    Object[] resetArguments = ReflectionHelper.args(resetArgKey);
                    Method resetMethod = ReflectionHelper.method(-8736347361618081106L, itemId);
                    try {
                        resetMethod.invoke(state, resetArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            Object[] resultArguments = ReflectionHelper.args(resultArgKey, node);
            Method resultMethod = ReflectionHelper.method(-8841732469049212155L, itemId);
            Object result;
            try {
                result = resultMethod.invoke(this, resultArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ComponentHandle) result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public String getLabel(ProductInfo node) {
        try {
            long key = 36555470429486L;
            long rootArgKey = key ^ 0x6d99f96915b2L;
            long infoArgKey = key ^ 0x2ae6252862fcL;
            long labelArgKey = key ^ 0x32852fdc0fb7L;
            long codeKey = key ^ 0x73187cde2ca4L;
            int codeHigh = (int) (codeKey >>> 48);
            int codeMiddle = (int) (codeKey << 16 >>> 32);
            int codeLow = (int) (codeKey << 48 >>> 48);
            boolean enabled = Flags.enabled();
            String label = null;
            resolved:
            {
                Object source;
                lookup:
                {
                    search:
                    {
                        source = node;
                        if (!enabled) {
                            break lookup;
                        }
                        Object[] rootArguments = ReflectionHelper.args(rootArgKey);
                        Method rootMethod = ReflectionHelper.method(6851686728883105909L, key);
                        ProductInfo root;
                        try {
                            root = (ProductInfo) rootMethod.invoke(this, rootArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!source.equals(root)) {
                            break search;
                        }
                        label = (String) ReflectionHelper.field(6851917802967484971L, key).get(this);
                        break resolved;
                    }
                    Object elements = ReflectionHelper.field(6852515547478260362L, key).get(this);
                    Object[] lookupArguments = ReflectionHelper.args(node);
                    Method lookupMethod = ReflectionHelper.method(6699576552975620918L, key);
                    try {
                        source = lookupMethod.invoke(elements, lookupArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Element2 element = (Element2) source;
                if (enabled && element == null) {
                    break resolved;
                }
                Object[] infoArguments = ReflectionHelper.args(infoArgKey);
                Method infoMethod = ReflectionHelper.method(6665350073308786754L, key);
                Object info;
                try {
                    info = infoMethod.invoke(element, infoArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] labelArguments = ReflectionHelper.args(labelArgKey);
                Method labelMethod = ReflectionHelper.method(6672918082773806921L, key);
                try {
                    label = (String) labelMethod.invoke(info, labelArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!enabled) {
                return label;
            }
            if (label != null) {
                return label;
            }
            Object[] codeArguments = ReflectionHelper.args((char) codeHigh, codeMiddle, (char) codeLow);
            Method codeMethod = ReflectionHelper.method(6677580772717850387L, key);
            try {
                return (String) codeMethod.invoke(node, codeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void refresh(ProductInfo node, long key) {
        try {
            long listKey = key ^ 0x2a9b3c306dcaL;
            int listHigh = (int) (listKey >>> 48);
            int listMiddle = (int) (listKey << 16 >>> 32);
            int listLow = (int) (listKey << 48 >>> 48);
            long prepareKey = key ^ 0x4533c749befL;
            int prepareHigh = (int) (prepareKey >>> 48);
            int prepareMiddle = (int) (prepareKey << 16 >>> 32);
            int prepareLow = (int) (prepareKey << 48 >>> 48);
            long resetArgKey = key ^ 0x2bc0ecfa2785L;
            long doneArgKey = key ^ 0x3cb3aa870f35L;
            long handleArgKey = key ^ 0x474843ef14d1L;
            long releaseArgKey = key ^ 0x73ee9fb7a66dL;
            boolean bypassed = Flags.bypassed();
            try {
                Object[] listArguments = ReflectionHelper.args((char) listHigh, node, listMiddle, (char) listLow);
                Method listMethod = ReflectionHelper.method(-7956296713494138984L, key);
                Collection items;
                try {
                    items = (Collection) listMethod.invoke(this, listArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] iteratorArguments = ReflectionHelper.noArgs();
                Method iteratorMethod = ReflectionHelper.method(-7917325537048439982L, key);
                Object iterator;
                try {
                    iterator = (Iterator) iteratorMethod.invoke(items, iteratorArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // first every handler is prepared, then the handlers are walked again until one is handled
                scan:
                while (true) {
                    Object[] hasNextArguments = ReflectionHelper.noArgs();
                    Method hasNextMethod = ReflectionHelper.method(-7869788589314145948L, key);
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object current = null;
                    boolean exhausted;
                    if (hasNext) {
                        Object[] nextArguments = ReflectionHelper.noArgs();
                        Method nextMethod = ReflectionHelper.method(-7869733691003274490L, key);
                        try {
                            current = nextMethod.invoke(iterator, nextArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        exhausted = false;
                    } else {
                        exhausted = true;
                    }
                    while (true) {
                        boolean more = false;
                        boolean check;
                        select:
                        {
                            if (!exhausted) {
                                Handler handler = (Handler) current;
                                prepared:
                                {
                                    try {
                                        Object[] prepareArguments = ReflectionHelper.args((char) prepareHigh, prepareMiddle,
                                                (char) prepareLow);
                                        Method prepareMethod = ReflectionHelper.method(-7892695651809930096L, key);
                                        try {
                                            prepareMethod.invoke(handler, prepareArguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable e) {
                                        // a handler that fails to prepare is skipped
                                        break prepared;
                                    }
                                    more = bypassed;
                                    if (key < 0L) {
                                        check = true;
                                        break select;
                                    }
                                    if (more) {
                                        check = false;
                                        break select;
                                    }
                                }
                                if (bypassed) {
                                    exhausted = true;
                                    continue;
                                }
                                break;
                            }
                            Object[] restartArguments = ReflectionHelper.noArgs();
                            Method restartMethod = ReflectionHelper.method(-7917325537048439982L, key);
                            try {
                                current = (Iterator) restartMethod.invoke(items, restartArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (key <= 0L) {
                                exhausted = false;
                                continue;
                            }
                            iterator = current;
                            check = false;
                        }
                        while (true) {
                            if (check) {
                                if (more) {
                                    Object[] nextArguments = ReflectionHelper.noArgs();
                                    Method nextMethod = ReflectionHelper.method(-7869733691003274490L, key);
                                    Object next;
                                    try {
                                        next = nextMethod.invoke(iterator, nextArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Handler handler = (Handler) next;
                                    Object[] resetArguments = ReflectionHelper.args(resetArgKey);
                                    Method resetMethod = ReflectionHelper.method(-7912089484794327380L, key);
                                    try {
                                        resetMethod.invoke(handler, resetArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] callbackArguments = ReflectionHelper.noArgs();
                                    Method callbackMethod = ReflectionHelper.method(-7913005962500835645L, key);
                                    ActionCallback2 callback;
                                    try {
                                        callback = (ActionCallback2) callbackMethod.invoke(handler, callbackArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (bypassed) {
                                        return;
                                    }
                                    evaluated:
                                    {
                                        Object condition = callback;
                                        if (key >= 0L) {
                                            if (!bypassed) {
                                                if (condition == null) {
                                                    break evaluated;
                                                }
                                                condition = callback;
                                            }
                                            Object[] doneArguments = ReflectionHelper.args(doneArgKey);
                                            Method doneMethod = ReflectionHelper.method(-7921165678058733961L, key);
                                            Object target = condition;
                                            try {
                                                condition = doneMethod.invoke(target, doneArguments);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                        boolean done = (Boolean) condition;
                                        if (!done) {
                                            Object[] handleArguments = ReflectionHelper.args(node, handleArgKey, handler);
                                            Method handleMethod = ReflectionHelper.method(-7956212066069691858L, key);
                                            try {
                                                handleMethod.invoke(this, handleArguments);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (!bypassed) {
                                                break;
                                            }
                                        }
                                    }
                                    if (bypassed) {
                                        break;
                                    }
                                    check = false;
                                    continue;
                                }
                                break;
                            }
                            Object[] hasMoreArguments = ReflectionHelper.noArgs();
                            Method hasMoreMethod = ReflectionHelper.method(-7869788589314145948L, key);
                            try {
                                more = (Boolean) hasMoreMethod.invoke(iterator, hasMoreArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            check = true;
                        }
                        break scan;
                    }
                }
            } catch (Throwable failure) {
                Object lock = ReflectionHelper.field(-7956347985673552292L, key).get(this);
                Object[] releaseArguments = ReflectionHelper.args(releaseArgKey);
                Method releaseMethod = ReflectionHelper.method(-7920981732403552641L, key);
                try {
                    releaseMethod.invoke(lock, releaseArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw failure;
            }
            Object lock = ReflectionHelper.field(-7956347985673552292L, key).get(this);
            Object[] releaseArguments = ReflectionHelper.args(releaseArgKey);
            Method releaseMethod = ReflectionHelper.method(-7920981732403552641L, key);
            try {
                releaseMethod.invoke(lock, releaseArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void scheduleStart(char serviceId0, int values, boolean n, char vm) {
        try {
            long key = (long) serviceId0 << 48 | (long) values << 32 >>> 16 | (long) vm << 48 >>> 48;
            boolean enabled = Flags.enabled();
            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            if (!enabled) {
                return;
            }
            if (n) {
                completion:
                {
                    CompletableDeferred deferred;
                    check:
                    {
                        deferred = isInitialStart;
                        if (vm < '\0' || !enabled) {
                            break check;
                        }
                        if (deferred == null) {
                            break completion;
                        }
                        deferred = isInitialStart;
                    }
                    boolean completed = deferred.isCompleted();
                    if (!enabled || completed) {
                        break completion;
                    }
                    isInitialStart.complete(false);
                }
            }
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            Object[] arguments = ReflectionHelper.args((Runnable) () -> updateState(n));
            Method submitMethod = ReflectionHelper.method(-3252100739239343969L, key);
            try {
                submitMethod.invoke(executor, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private void updateState(boolean n) {
        try {
            long key = 4910496146350L;
            long pendingArgKey = key ^ 0x37178c02d13L;
            long markKey = key ^ 0x640fc412379dL;
            int markHigh = (int) (markKey >>> 48);
            int markMiddle = (int) (markKey << 16 >>> 32);
            int markLow = (int) (markKey << 48 >>> 48);
            long refreshArgKey = key ^ 0x6acef0e2ffd7L;
            long handleArgKey = key ^ 0x494b7decb12eL;
            long callbackArgKey = key ^ 0x46e52a1b8d16L;
            long validArgKey = key ^ 0x1112a2e67f39L;
            long infoArgKey = key ^ 0x163f652b5bacL;
            long codeKey = key ^ 0x46aec618cbf5L;
            int codeHigh = (int) (codeKey >>> 48);
            int codeMiddle = (int) (codeKey << 16 >>> 32);
            int codeLow = (int) (codeKey << 48 >>> 48);
            long storeArgKey = key ^ 0x10a1a38d6b9aL;
            long selectArgKey = key ^ 0x34088ef3ef81L;
            long resultArgKey = key ^ 0x49cb1cda8cdaL;
            long notifyArgKey = key ^ 0x6ab52fde786aL;
            long releaseArgKey = key ^ 0x47b588185089L;
            boolean enabled = Flags.enabled();
            Object outer = ReflectionHelper.field(-2190594363629171120L, key).get(this);
            Object[] pendingArguments = ReflectionHelper.args(pendingArgKey);
            Method pendingMethod = ReflectionHelper.method(-2156250692667385953L, key);
            Object pending;
            try {
                pending = pendingMethod.invoke(outer, pendingArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] markArguments = ReflectionHelper.args((char) markHigh, markMiddle, (char) markLow);
            Method markMethod = ReflectionHelper.method(-2156214158596465644L, key);
            try {
                markMethod.invoke(pending, markArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            started:
            {
                if (enabled) {
                    if (!n) {
                        break started;
                    }
                    Object refreshOuter = ReflectionHelper.field(-2190594363629171120L, key).get(this);
                    Object[] refreshArguments = ReflectionHelper.args(refreshArgKey);
                    Method refreshMethod = ReflectionHelper.method(-2147184191755922910L, key);
                    try {
                        refreshMethod.invoke(refreshOuter, refreshArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (enabled) {
                    return;
                }
            }
            Predicate predicate = (Predicate<ActionCallback2>) NodeTreeLoader::isEligible;
            Object handleOuter = ReflectionHelper.field(-2190594363629171120L, key).get(this);
            Object[] handleArguments = ReflectionHelper.args(handleArgKey);
            Method handleMethod = ReflectionHelper.method(-2157382163544596677L, key);
            ComponentHandle handle;
            try {
                handle = (ComponentHandle) handleMethod.invoke(handleOuter, handleArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callbackArguments = ReflectionHelper.args(callbackArgKey);
            Method callbackMethod = ReflectionHelper.method(-2161254987586287653L, key);
            ActionCallback2 callback;
            try {
                callback = (ActionCallback2) callbackMethod.invoke(handle, callbackArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Owner target;
            NodeTreeLoader loader;
            released:
            {
                Throwable failure;
                failed:
                {
                    boolean accepted;
                    toConfirm:
                    {
                        toApply:
                        {
                            toReturn:
                            {
                                toReset:
                                {
                                    evaluated:
                                    {
                                        if (!enabled) {
                                            break toReturn;
                                        }
                                        if (callback == null) {
                                            break toReset;
                                        }
                                        Object[] testArguments = ReflectionHelper.args(callback);
                                        Method testMethod = ReflectionHelper.method(-2155163206016440934L, key);
                                        try {
                                            accepted = (Boolean) testMethod.invoke(predicate, testArguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (enabled) {
                                            if (!accepted) {
                                                break toReset;
                                            }
                                            Object[] validArguments = ReflectionHelper.args(validArgKey);
                                            Method validMethod = ReflectionHelper.method(-2153159972472779141L, key);
                                            try {
                                                accepted = (Boolean) validMethod.invoke(callback, validArguments);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                    }
                                    if (!enabled) {
                                        break toConfirm;
                                    }
                                    if (accepted) {
                                        Object storeOuter = ReflectionHelper.field(-2190594363629171120L, key).get(this);
                                        Object store = ReflectionHelper.field(-2148816626852224421L, key).get(storeOuter);
                                        Object[] infoArguments = ReflectionHelper.args(infoArgKey);
                                        Method infoMethod = ReflectionHelper.method(-2157630682925457143L, key);
                                        Object info;
                                        try {
                                            info = infoMethod.invoke(handle, infoArguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] codeArguments = ReflectionHelper.args((char) codeHigh, codeMiddle, (char) codeLow);
                                        Method codeMethod = ReflectionHelper.method(-2151684157034892202L, key);
                                        Object code;
                                        try {
                                            code = codeMethod.invoke(info, codeArguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] storeArguments = ReflectionHelper.args(code, storeArgKey, callback);
                                        Method storeMethod = ReflectionHelper.method(-2155067327477698630L, key);
                                        try {
                                            accepted = (Boolean) storeMethod.invoke(store, storeArguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (enabled) {
                                            if (!accepted) {
                                                break toReset;
                                            }
                                            break toApply;
                                        }
                                        break toConfirm;
                                    }
                                    break toApply;
                                }
                                Object refreshOuter = ReflectionHelper.field(-2190594363629171120L, key).get(this);
                                Object[] refreshArguments = ReflectionHelper.args(refreshArgKey);
                                Method refreshMethod = ReflectionHelper.method(-2147184191755922910L, key);
                                try {
                                    refreshMethod.invoke(refreshOuter, refreshArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            if (enabled) {
                                return;
                            }
                        }
                        try {
                            target = (Owner) ReflectionHelper.field(-2190594363629171120L, key).get(this);
                            loader = this;
                            if (!enabled) {
                                break released;
                            }
                            Object selectOuter = ReflectionHelper.field(-2190594363629171120L, key).get(loader);
                            Object[] selectArguments = ReflectionHelper.args(selectArgKey, false, predicate);
                            Method selectMethod = ReflectionHelper.method(-2149045447605865164L, key);
                            Object selection;
                            try {
                                selection = selectMethod.invoke(selectOuter, selectArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] resultArguments = ReflectionHelper.args(selection, resultArgKey);
                            Method resultMethod = ReflectionHelper.method(-2157753565113077597L, key);
                            Object result;
                            try {
                                result = resultMethod.invoke(target, resultArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] successArguments = ReflectionHelper.noArgs();
                            Method successMethod = ReflectionHelper.method(-2134032115492167480L, key);
                            try {
                                accepted = (Boolean) successMethod.invoke(result, successArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                    }
                    try {
                        if (!accepted) {
                            Object notifyOuter = ReflectionHelper.field(-2190594363629171120L, key).get(this);
                            Object[] notifyArguments = ReflectionHelper.args(notifyArgKey);
                            Method notifyMethod = ReflectionHelper.method(-2133937598860384294L, key);
                            try {
                                notifyMethod.invoke(notifyOuter, notifyArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    target = (Owner) ReflectionHelper.field(-2190594363629171120L, key).get(this);
                    loader = this;
                    break released;
                }
                Object releaseOuter = ReflectionHelper.field(-2190594363629171120L, key).get(this);
                Object[] releaseArguments = ReflectionHelper.args(ReflectionHelper.field(-2191213316459867120L, key).get(this),
                        releaseArgKey);
                Method releaseMethod = ReflectionHelper.method(-2145821588181895756L, key);
                try {
                    releaseMethod.invoke(releaseOuter, releaseArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw failure;
            }
            Object[] releaseArguments = ReflectionHelper.args(ReflectionHelper.field(-2191213316459867120L, key).get(loader),
                    releaseArgKey);
            Method releaseMethod = ReflectionHelper.method(-2145821588181895756L, key);
            try {
                releaseMethod.invoke(target, releaseArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static boolean isEligible(ActionCallback2 callback) {
        try {
            long key = 37218932595440L;
            long filterKey = key ^ 0x6a9784dcfaf2L;
            int filterHigh = (int) (filterKey >>> 48);
            int filterMiddle = (int) (filterKey << 16 >>> 32);
            int filterLow = (int) (filterKey << 48 >>> 48);
            boolean enabled = Flags.enabled();
            boolean filtered = callback instanceof Filter;
            if (!enabled) {
                return filtered;
            }
            if (!filtered) {
                return true;
            }
            Filter filter = (Filter) callback;
            Object[] arguments = ReflectionHelper.args((char) filterHigh, filterMiddle, (char) filterLow);
            Method method = ReflectionHelper.method(-7249221328909579952L, key);
            boolean accepted;
            try {
                accepted = (Boolean) method.invoke(filter, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return accepted;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // throws for a null argument (0, 1) or a null result (2 to 4)
    private static void fail(int index) {
        try {
            long key = 29309261099378L;
            boolean enabled = Flags.enabled();
            String format;
            switch (index) {
                case 2:
                case 3:
                case 4:
                    format = decrypt(404219880 + (char) -24645, -404219880 + -(char) -5251, (int) key);
                    break;
                default:
                    format = decrypt(404219880 + (char) -24646, -404219880 + -(char) -8297, (int) key);
                    break;
            }
            int size;
            sized:
            {
                size = index;
                if (!enabled) {
                    break sized;
                }
                switch (size) {
                    case 2:
                    case 3:
                    case 4:
                        size = 2;
                        break sized;
                    default:
                        break;
                }
                size = 3;
            }
            Object[] arguments;
            firstArgument:
            {
                thirdCase:
                {
                    secondCase:
                    {
                        arguments = new Object[size];
                        if (!enabled) {
                            break firstArgument;
                        }
                        switch (index) {
                            case 1:
                                break secondCase;
                            case 2:
                            case 3:
                            case 4:
                                break thirdCase;
                            default:
                                break;
                        }
                        arguments[0] = decrypt(404219880 + (char) -24648, -404350950 - -(char) -586, (int) key);
                        if (!enabled) {
                            break secondCase;
                        }
                        break firstArgument;
                    }
                    arguments[0] = decrypt(404219880 + (char) -24647, 404219880 + (char) -24034, (int) key);
                    if (!enabled) {
                        break thirdCase;
                    }
                    break firstArgument;
                }
                arguments[0] = decrypt(404219880 + (char) -24642, 404219880 + (char) -5466, (int) key);
            }
            secondArgument:
            {
                caseFour:
                {
                    caseThree:
                    {
                        switch (index) {
                            case 2:
                                break;
                            case 3:
                                break caseThree;
                            case 4:
                                break caseFour;
                            default:
                                arguments[1] = decrypt(404219880 + (char) -24641, 404219880 + (char) -26557, (int) key);
                                if (!enabled) {
                                    break;
                                }
                                break secondArgument;
                        }
                        arguments[1] = decrypt(404219880 + (char) -24644, -404219880 + -(char) -24, (int) key);
                        if (!enabled) {
                            break caseThree;
                        }
                        break secondArgument;
                    }
                    arguments[1] = decrypt(404219880 + (char) -24643, 404219880 + (char) -7276, (int) key);
                    if (!enabled) {
                        break caseFour;
                    }
                    break secondArgument;
                }
                arguments[1] = decrypt(404219880 + (char) -24638, 404219880 + (char) -5531, (int) key);
            }
            switch (index) {
                case 2:
                case 3:
                case 4:
                    break;
                default:
                    arguments[2] = decrypt(404219880 + (char) -24637, -404219880 + -(char) -18950, (int) key);
                    break;
            }
            String message = String.format(format, arguments);
            RuntimeException exception;
            switch (index) {
                case 2:
                case 3:
                case 4:
                    exception = new IllegalStateException(message);
                    break;
                default:
                    exception = new IllegalArgumentException(message);
                    break;
            }
            throw exception;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // decodes an entry of the string table once and caches it
    private static String decrypt(int index, int seed, int salt) {
        int slot = (index ^ salt ^ 0x36d0) & 0xffff;
        if (decoded[slot] == null) {
            char[] chars = encoded[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0: offset = 175; break;
                case 1: offset = 9; break;
                case 2: offset = 44; break;
                case 3: offset = 186; break;
                case 4: offset = 184; break;
                case 5: offset = 204; break;
                case 6: offset = 212; break;
                case 7: offset = 197; break;
                case 8: offset = 154; break;
                case 9: offset = 158; break;
                case 10: offset = 149; break;
                case 11: offset = 233; break;
                case 12: offset = 38; break;
                case 13: offset = 150; break;
                case 14: offset = 91; break;
                case 15: offset = 138; break;
                case 16: offset = 12; break;
                case 17: offset = 135; break;
                case 18: offset = 166; break;
                case 19: offset = 68; break;
                case 20: offset = 131; break;
                case 21: offset = 159; break;
                case 22: offset = 46; break;
                case 23: offset = 7; break;
                case 24: offset = 247; break;
                case 25: offset = 49; break;
                case 26: offset = 177; break;
                case 27: offset = 88; break;
                case 28: offset = 180; break;
                case 29: offset = 121; break;
                case 30: offset = 66; break;
                case 31: offset = 248; break;
                case 32: offset = 238; break;
                case 33: offset = 78; break;
                case 34: offset = 144; break;
                case 35: offset = 182; break;
                case 36: offset = 34; break;
                case 37: offset = 32; break;
                case 38: offset = 196; break;
                case 39: offset = 205; break;
                case 40: offset = 141; break;
                case 41: offset = 24; break;
                case 42: offset = 230; break;
                case 43: offset = 111; break;
                case 44: offset = 79; break;
                case 45: offset = 90; break;
                case 46: offset = 170; break;
                case 47: offset = 63; break;
                case 48: offset = 48; break;
                case 49: offset = 107; break;
                case 50: offset = 11; break;
                case 51: offset = 98; break;
                case 52: offset = 115; break;
                case 53: offset = 75; break;
                case 54: offset = 140; break;
                case 55: offset = 152; break;
                case 56: offset = 161; break;
                case 57: offset = 41; break;
                case 58: offset = 42; break;
                case 59: offset = 194; break;
                case 60: offset = 253; break;
                case 61: offset = 108; break;
                case 62: offset = 82; break;
                case 63: offset = 130; break;
                case 64: offset = 133; break;
                case 65: offset = 50; break;
                case 66: offset = 162; break;
                case 67: offset = 54; break;
                case 68: offset = 16; break;
                case 69: offset = 236; break;
                case 70: offset = 58; break;
                case 71: offset = 92; break;
                case 72: offset = 95; break;
                case 73: offset = 106; break;
                case 74: offset = 163; break;
                case 75: offset = 227; break;
                case 76: offset = 165; break;
                case 77: offset = 3; break;
                case 78: offset = 214; break;
                case 79: offset = 109; break;
                case 80: offset = 57; break;
                case 81: offset = 6; break;
                case 82: offset = 19; break;
                case 83: offset = 74; break;
                case 84: offset = 89; break;
                case 85: offset = 81; break;
                case 86: offset = 43; break;
                case 87: offset = 203; break;
                case 88: offset = 83; break;
                case 89: offset = 239; break;
                case 90: offset = 126; break;
                case 91: offset = 181; break;
                case 92: offset = 145; break;
                case 93: offset = 71; break;
                case 94: offset = 199; break;
                case 95: offset = 104; break;
                case 96: offset = 103; break;
                case 97: offset = 125; break;
                case 98: offset = 242; break;
                case 99: offset = 23; break;
                case 100: offset = 76; break;
                case 101: offset = 77; break;
                case 102: offset = 195; break;
                case 103: offset = 10; break;
                case 104: offset = 218; break;
                case 105: offset = 213; break;
                case 106: offset = 4; break;
                case 107: offset = 14; break;
                case 108: offset = 55; break;
                case 109: offset = 110; break;
                case 110: offset = 146; break;
                case 111: offset = 52; break;
                case 112: offset = 59; break;
                case 113: offset = 97; break;
                case 114: offset = 243; break;
                case 115: offset = 171; break;
                case 116: offset = 128; break;
                case 117: offset = 96; break;
                case 118: offset = 127; break;
                case 119: offset = 93; break;
                case 120: offset = 117; break;
                case 121: offset = 200; break;
                case 122: offset = 185; break;
                case 123: offset = 211; break;
                case 124: offset = 193; break;
                case 125: offset = 124; break;
                case 126: offset = 84; break;
                case 127: offset = 129; break;
                case 128: offset = 143; break;
                case 129: offset = 8; break;
                case 130: offset = 223; break;
                case 131: offset = 87; break;
                case 132: offset = 142; break;
                case 133: offset = 102; break;
                case 134: offset = 201; break;
                case 135: offset = 29; break;
                case 136: offset = 100; break;
                case 137: offset = 234; break;
                case 138: offset = 202; break;
                case 139: offset = 94; break;
                case 140: offset = 208; break;
                case 141: offset = 179; break;
                case 142: offset = 157; break;
                case 143: offset = 244; break;
                case 144: offset = 206; break;
                case 145: offset = 80; break;
                case 146: offset = 190; break;
                case 147: offset = 105; break;
                case 148: offset = 168; break;
                case 149: offset = 231; break;
                case 150: offset = 241; break;
                case 151: offset = 228; break;
                case 152: offset = 36; break;
                case 153: offset = 216; break;
                case 154: offset = 99; break;
                case 155: offset = 70; break;
                case 156: offset = 222; break;
                case 157: offset = 134; break;
                case 158: offset = 173; break;
                case 159: offset = 176; break;
                case 160: offset = 153; break;
                case 161: offset = 119; break;
                case 162: offset = 229; break;
                case 163: offset = 155; break;
                case 164: offset = 113; break;
                case 165: offset = 73; break;
                case 166: offset = 148; break;
                case 167: offset = 72; break;
                case 168: offset = 207; break;
                case 169: offset = 192; break;
                case 170: offset = 114; break;
                case 171: offset = 39; break;
                case 172: offset = 240; break;
                case 173: offset = 47; break;
                case 174: offset = 56; break;
                case 175: offset = 169; break;
                case 176: offset = 235; break;
                case 177: offset = 137; break;
                case 178: offset = 67; break;
                case 179: offset = 250; break;
                case 180: offset = 160; break;
                case 181: offset = 1; break;
                case 182: offset = 255; break;
                case 183: offset = 65; break;
                case 184: offset = 122; break;
                case 185: offset = 147; break;
                case 186: offset = 183; break;
                case 187: offset = 20; break;
                case 188: offset = 245; break;
                case 189: offset = 21; break;
                case 190: offset = 120; break;
                case 191: offset = 116; break;
                case 192: offset = 51; break;
                case 193: offset = 189; break;
                case 194: offset = 25; break;
                case 195: offset = 252; break;
                case 196: offset = 132; break;
                case 197: offset = 221; break;
                case 198: offset = 28; break;
                case 199: offset = 61; break;
                case 200: offset = 85; break;
                case 201: offset = 64; break;
                case 202: offset = 13; break;
                case 203: offset = 27; break;
                case 204: offset = 136; break;
                case 205: offset = 191; break;
                case 206: offset = 26; break;
                case 207: offset = 188; break;
                case 208: offset = 174; break;
                case 209: offset = 62; break;
                case 210: offset = 123; break;
                case 211: offset = 219; break;
                case 212: offset = 112; break;
                case 213: offset = 198; break;
                case 214: offset = 33; break;
                case 215: offset = 18; break;
                case 216: offset = 225; break;
                case 217: offset = 0; break;
                case 218: offset = 172; break;
                case 219: offset = 37; break;
                case 220: offset = 246; break;
                case 221: offset = 187; break;
                case 222: offset = 251; break;
                case 223: offset = 210; break;
                case 224: offset = 217; break;
                case 225: offset = 22; break;
                case 226: offset = 35; break;
                case 227: offset = 139; break;
                case 228: offset = 220; break;
                case 229: offset = 226; break;
                case 230: offset = 118; break;
                case 231: offset = 209; break;
                case 232: offset = 40; break;
                case 233: offset = 167; break;
                case 234: offset = 156; break;
                case 235: offset = 45; break;
                case 236: offset = 164; break;
                case 237: offset = 2; break;
                case 238: offset = 53; break;
                case 239: offset = 5; break;
                case 240: offset = 249; break;
                case 241: offset = 60; break;
                case 242: offset = 30; break;
                case 243: offset = 254; break;
                case 244: offset = 31; break;
                case 245: offset = 15; break;
                case 246: offset = 17; break;
                case 247: offset = 232; break;
                case 248: offset = 237; break;
                case 249: offset = 86; break;
                case 250: offset = 224; break;
                case 251: offset = 151; break;
                case 252: offset = 101; break;
                case 253: offset = 178; break;
                case 254: offset = 215; break;
                default: offset = 69; break;
            }
            int mixed = seed ^ salt;
            int evenMask = (mixed & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char value = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (value ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (value ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }
            decoded[slot] = new String(chars).intern();
        }
        return decoded[slot];
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
