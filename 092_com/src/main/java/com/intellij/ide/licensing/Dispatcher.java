package com.intellij.ide.licensing;

import com.intellij.openapi.diagnostic.Logger;

import com.intellij.ide.licensing.Adapter;
import com.intellij.ide.licensing.Application;
import com.intellij.ide.licensing.Host;
import com.intellij.ide.licensing.Node;
import com.intellij.ide.licensing.ProductInfo;
import com.intellij.jba.data.Element;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Dispatcher {

    @NotNull
    private final Host host;

    @NotNull
    private final Collection<Node<?>> items;

    @Nullable
    private volatile Node<?> current;

    final Context context;

    private static final String[] ENCODED_STRINGS;
    private static final String[] DECODED_STRINGS;

    // Unpacks the string table from its two length-prefixed chunk sequences.
    static {
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0003';
        int offset = -1;
        while (true) {
            offset++;
            decoded[count++] = decodeChunk(data.substring(offset, offset + chunkLength), 69);
            if ((offset += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(offset);
        }
        data = "";
        dataLength = data.length();
        chunkLength = '\n';
        offset = -1;
        while (true) {
            offset++;
            decoded[count++] = decodeChunk(data.substring(offset, offset + chunkLength), 9);
            if ((offset += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(offset);
        }
        ENCODED_STRINGS = decoded;
        DECODED_STRINGS = new String[15];
    }

    Dispatcher(@NotNull long key, @NotNull Context context, Host host) {
        this(context, requireHost(host),
            List.of(
                new Token(host, (byte) ((key ^ 0x7b1cfbde6a6eL) >>> 56), context,
                    (int) ((key ^ 0x7b1cfbde6a6eL) << 8 >>> 32), (int) ((key ^ 0x7b1cfbde6a6eL) << 40 >>> 40)),
                new Proxy(context, (byte) ((key ^ 0x682933c7df11L) >>> 56), host,
                    (int) ((key ^ 0x682933c7df11L) << 8 >>> 32), (int) ((key ^ 0x682933c7df11L) << 40 >>> 40)),
                new ResultCache(host, context, key ^ 0x3fbb614443daL),
                new Wrapper((byte) ((key ^ 0x34bfd2cd36e7L) >>> 56), (int) ((key ^ 0x34bfd2cd36e7L) << 8 >>> 32), host,
                    (int) ((key ^ 0x34bfd2cd36e7L) << 40 >>> 40))
            ), key ^ 0x5ca07e7910ceL
        );
    }

    protected Dispatcher(@NotNull Context context, @NotNull Host host, Collection nodes, long key) {
        try {
            long hostKey = key ^ 0x2fe5aeeee90bL;
            long firstCheckKey = key ^ 0x204fca8d9b12L;
            long secondCheckKey = key ^ 0x24251cdc9154L;
            long overrideKey = key ^ 0x40b673fbb55aL;
            Application[] flags = Context.applications();
            if (host == null) {
                checkArgument(1);
            }
            if (nodes == null) {
                checkArgument(2);
            }
            this.context = context;
            this.host = host;
            Object[] arguments = ReflectionHelper.args(hostKey);
            Method method = ReflectionHelper.method(-8991831034036644354L, key);
            Object info;
            try {
                info = method.invoke(host, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionHelper.args((byte) (firstCheckKey >>> 56), (int) (firstCheckKey << 8 >>> 32),
                (int) (firstCheckKey << 40 >>> 40));
            method = ReflectionHelper.method(-9155615300475964321L, key);
            boolean enabled;
            try {
                enabled = (Boolean) method.invoke(info, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                if (!enabled) {
                    Collection source = nodes;
                    arguments = ReflectionHelper.noArgs();
                    method = ReflectionHelper.method(-9153726365066741089L, key);
                    Object stream;
                    try {
                        stream = method.invoke(source, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    arguments = ReflectionHelper.args((Predicate<Node>) Dispatcher::isNotToken);
                    method = ReflectionHelper.method(-9153825249089742045L, key);
                    Object filtered;
                    try {
                        filtered = method.invoke(stream, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    arguments = ReflectionHelper.noArgs();
                    method = ReflectionHelper.method(-9153574544339454151L, key);
                    try {
                        nodes = (List) method.invoke(filtered, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                arguments = ReflectionHelper.args(hostKey);
                method = ReflectionHelper.method(-8991831034036644354L, key);
                Object secondInfo;
                try {
                    secondInfo = method.invoke(host, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                arguments = ReflectionHelper.args((byte) (secondCheckKey >>> 56), (int) (secondCheckKey << 8 >>> 32),
                    (int) (secondCheckKey << 40 >>> 40));
                method = ReflectionHelper.method(-9153689403320075614L, key);
                try {
                    enabled = (Boolean) method.invoke(secondInfo, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!enabled) {
                Collection source = nodes;
                arguments = ReflectionHelper.noArgs();
                method = ReflectionHelper.method(-9153726365066741089L, key);
                Object stream;
                try {
                    stream = method.invoke(source, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                arguments = ReflectionHelper.args((Predicate<Node>) Dispatcher::isNotProxy);
                method = ReflectionHelper.method(-9153825249089742045L, key);
                Object filtered;
                try {
                    filtered = method.invoke(stream, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                arguments = ReflectionHelper.noArgs();
                method = ReflectionHelper.method(-9153574544339454151L, key);
                try {
                    nodes = (List) method.invoke(filtered, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            arguments = ReflectionHelper.args(hostKey);
            method = ReflectionHelper.method(-8991831034036644354L, key);
            Object overrideInfo;
            try {
                overrideInfo = method.invoke(host, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionHelper.args(overrideInfo, overrideKey);
            method = ReflectionHelper.method(-9154027667553409110L, key);
            boolean overridden;
            try {
                overridden = (Boolean) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Collection result;
            if (overridden) {
                arguments = ReflectionHelper.noArgs();
                method = ReflectionHelper.method(-9000378432221443007L, key);
                try {
                    result = (List) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                result = nodes;
            }
            this.items = result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static Host requireHost(Host host) {
        if (host == null) {
            checkArgument(0);
        }
        return host;
    }

    @NotNull
    public ProductInfo getSession(long key) {
        try {
            long sessionKey = key ^ 0x2f7a864fdb4L;
            Object owner = ReflectionHelper.field(-7761608320687554136L, key).get(this);
            Object[] arguments = ReflectionHelper.args(sessionKey);
            Method method = ReflectionHelper.method(-7527287103636143807L, key);
            ProductInfo info;
            try {
                info = (ProductInfo) method.invoke(owner, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key >= 0L && info == null) {
                Object[] reportArguments = ReflectionHelper.args(3);
                Method reportMethod = ReflectionHelper.method(-7760004298920030516L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return info;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public String getName(byte keyHigh, int keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long sessionKey = key ^ 0x18467b29e5b2L;
            long nameKey = key ^ 0x308382f26258L;
            Object[] arguments = ReflectionHelper.args(sessionKey);
            Method method = ReflectionHelper.method(8228905189128866509L, key);
            Object session;
            try {
                session = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArguments = ReflectionHelper.args((byte) (nameKey >>> 56), (int) (nameKey << 8 >>> 32),
                (int) (nameKey << 40 >>> 40));
            Method nameMethod = ReflectionHelper.method(8229147822631104953L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(session, nameArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (keyHigh >= 0 && name == null) {
                Object[] reportArguments = ReflectionHelper.args(4);
                Method reportMethod = ReflectionHelper.method(8213709691070966654L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return name;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public String getLabel() {
        try {
            long key = 58666439060709L;
            long sessionKey = key ^ 0x60fef73b3ae1L;
            long labelKey = key ^ 0x6ad7695fe30aL;
            Object[] arguments = ReflectionHelper.args(sessionKey);
            Method method = ReflectionHelper.method(-5953326516426779234L, key);
            Object session;
            try {
                session = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] labelArguments = ReflectionHelper.args(labelKey);
            Method labelMethod = ReflectionHelper.method(-5951323027041251593L, key);
            String label;
            try {
                label = (String) labelMethod.invoke(session, labelArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (label == null) {
                Object[] reportArguments = ReflectionHelper.args(5);
                Method reportMethod = ReflectionHelper.method(-5859308688704719827L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return label;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public Date getDate(long key) {
        try {
            long sessionKey = key ^ 0x7a1a3e0c4af9L;
            long dateKey = key ^ 0x81f79a6f9f8L;
            Object[] arguments = ReflectionHelper.args(sessionKey);
            Method method = ReflectionHelper.method(-8118346912029391337L, key);
            Object session;
            try {
                session = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dateArguments = ReflectionHelper.args((byte) (dateKey >>> 56), (int) (dateKey << 8 >>> 32),
                (int) (dateKey << 40 >>> 40));
            Method dateMethod = ReflectionHelper.method(-8289797284630758335L, key);
            Date date;
            try {
                date = (Date) dateMethod.invoke(session, dateArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key > 0L && date == null) {
                Object[] reportArguments = ReflectionHelper.args(6);
                Method reportMethod = ReflectionHelper.method(-8306679313074940358L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return date;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public Host getHost(long key) {
        try {
            Host result = (Host) ReflectionHelper.field(-4159617034986679385L, key).get(this);
            if (key > 0L && result == null) {
                Object[] reportArguments = ReflectionHelper.args(7);
                Method reportMethod = ReflectionHelper.method(-4160827741385958205L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public Element resolveDescriptor(long key) {
        try {
            long currentKey = key ^ 0x1cc9d32b66aaL;
            Application[] flags = Context.applications();
            Object[] arguments = ReflectionHelper.args(currentKey);
            Method method = ReflectionHelper.method(-5620300206422897164L, key);
            Node node;
            try {
                node = (Node) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] descriptorArguments = flags;
            if (key > 0L) {
                if (flags != null && node == null) {
                    return null;
                }
                descriptorArguments = ReflectionHelper.noArgs();
            }
            Method descriptorMethod = ReflectionHelper.method(-5608037683518497293L, key);
            try {
                return (Element) descriptorMethod.invoke(node, descriptorArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public Node getCurrent(long key) {
        try {
            return (Node) ReflectionHelper.field(-2935863453746327160L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void updateCurrent(@Nullable Node node, boolean notify, long key) {
        try {
            long adapterKey = key ^ 0x715db53f31e2L;
            long ownerKey = key ^ 0x749a2efdc2ecL;
            long selfKey = key ^ 0x262703abd6b1L;
            long reportKey = key ^ 0x2d8bbcb841c2L;
            long bindingKey = key ^ 0x7a79e318e5a2L;
            long resultCacheKey = key ^ 0x58c9d9cbde5fL;
            long releaseKey = key ^ 0x58c9d9cbde5fL;
            Application[] flags = Context.applications();
            Node previous = (Node) ReflectionHelper.field(4827729852652880950L, key).get(this);
            ReflectionHelper.field(4827729852652880950L, key).set(this, node);
            boolean attach;
            if (flags == null) {
                attach = notify;
            } else {
                if (notify && key < 0L) {
                    return;
                }
                attach = notify && node instanceof Adapter;
            }
            if (attach) {
                Object[] arguments = ReflectionHelper.noArgs();
                Method method = ReflectionHelper.method(4699540020225240807L, key);
                Element descriptor;
                try {
                    descriptor = (Element) method.invoke(node, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    Adapter adapter = (Adapter) node;
                    Object[] adapterArguments = ReflectionHelper.args(descriptor, (byte) (adapterKey >>> 56),
                        (int) (adapterKey << 8 >>> 32), (int) (adapterKey << 40 >>> 40));
                    Method adapterMethod = ReflectionHelper.method(4827386459362191117L, key);
                    try {
                        adapterMethod.invoke(adapter, adapterArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (HandlerException failure) {
                    Logger logger = (Logger) ReflectionHelper.field(4693285267660870185L, key).get(null);
                    String message = failure.getMessage();
                    if (flags != null) {
                        if (message == null) {
                            message = decrypt(-1395502290 - 11213, 1395502290 + 17232, (int) key);
                        } else {
                            message = failure.getMessage();
                        }
                    }
                    logger.error(decrypt(-1395502290 - 11214, 1395502290 + 14999, (int) key) + message, failure);
                    Object owner = ReflectionHelper.field(4827310464086407012L, key).get(this);
                    Object[] ownerArguments = ReflectionHelper.args(ownerKey);
                    Method ownerMethod = ReflectionHelper.method(4696910064812299469L, key);
                    Object reporter;
                    try {
                        reporter = ownerMethod.invoke(owner, ownerArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] selfArguments = ReflectionHelper.args(selfKey);
                    Method selfMethod = ReflectionHelper.method(4697764355916642766L, key);
                    Object subject;
                    try {
                        subject = selfMethod.invoke(this, selfArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] reportArguments = ReflectionHelper.args(reportKey, subject, failure);
                    Method reportMethod = ReflectionHelper.method(4827562279102732503L, key);
                    try {
                        reportMethod.invoke(reporter, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (flags != null && key >= 0L && previous == node) {
                return;
            }

            // Lets the node that was replaced react according to its kind.
            boolean matches = previous instanceof Binding;
            if (key >= 0L && flags != null) {
                if (matches) {
                    Binding binding = (Binding) previous;
                    Object[] arguments = ReflectionHelper.args((byte) (bindingKey >>> 56), (int) (bindingKey << 8 >>> 32),
                        (int) (bindingKey << 40 >>> 40));
                    Method method = ReflectionHelper.method(4798484416304475402L, key);
                    try {
                        method.invoke(binding, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                matches = previous instanceof ResultCache;
            }
            if (key > 0L && flags != null) {
                if (matches) {
                    ResultCache cache = (ResultCache) previous;
                    Object[] arguments = ReflectionHelper.args(null, resultCacheKey);
                    Method method = ReflectionHelper.method(4687987547868774392L, key);
                    try {
                        method.invoke(cache, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                matches = previous instanceof Proxy;
            }
            if (flags != null) {
                if (matches) {
                    Proxy proxy = (Proxy) previous;
                    Object[] arguments = ReflectionHelper.args(null, releaseKey);
                    Method method = ReflectionHelper.method(4689308734033209528L, key);
                    try {
                        method.invoke(proxy, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                if (key <= 0L) {
                    return;
                }
                matches = previous instanceof Wrapper;
            }
            if (!matches) {
                return;
            }
            Wrapper wrapper = (Wrapper) previous;
            Object[] arguments = ReflectionHelper.args(null, releaseKey);
            Method method = ReflectionHelper.method(4689308734033209528L, key);
            try {
                method.invoke(wrapper, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public Collection getItems(long key) {
        try {
            Collection collection = (Collection) ReflectionHelper.field(-548977718370752593L, key).get(this);
            if (key > 0L && collection == null) {
                Object[] reportArguments = ReflectionHelper.args(8);
                Method reportMethod = ReflectionHelper.method(-547583638059130140L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return collection;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public Node findItem(byte keyHigh, int keyMiddle, int keyLow, Class type) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long itemsKey = key ^ 0x596a25e10472L;
            Application[] flags = Context.applications();
            Object[] arguments = ReflectionHelper.args(itemsKey);
            Method method = ReflectionHelper.method(-14068765811748823L, key);
            Object itemCollection;
            try {
                itemCollection = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArguments = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(-10059079016777316L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(itemCollection, iteratorArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object found;
            while (true) {
                Object[] hasNextArguments = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(-57263822268613172L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return null;
                }
                Object[] nextArguments = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.method(-57049346053239181L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Node node = (Node) next;
                found = type;
                if (keyHigh < 0) {
                    break;
                }
                if (flags != null && !type.isAssignableFrom(node.getClass())) {
                    continue;
                }
                found = type.cast(node);
                break;
            }
            return (Node) found;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static boolean isNotProxy(Node node) {
        Application[] flags = Context.applications();
        boolean matches = node instanceof Proxy;
        if (flags != null) {
            matches = !matches;
        }
        return matches;
    }

    private static boolean isNotToken(Node node) {
        Application[] flags = Context.applications();
        boolean matches = node instanceof Token;
        if (flags != null) {
            matches = !matches;
        }
        return matches;
    }

    // Throws the exception for a null argument (0-2) or a null result (3-8).
    private static void checkArgument(int index) {
        long key = 110604938156218L;
        Application[] flags = Context.applications();
        String format;
        switch (index) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                format = decrypt(940427250 - (char) -14203, -940427250 - -(char) -9694, (int) key);
                break;
            default:
                format = decrypt(940427250 - (char) -14202, 940296180 + (char) -4964, (int) key);
                break;
        }
        int size = index;
        if (flags != null) {
            switch (index) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] arguments = new Object[size];
        if (flags != null) {
            switch (index) {
                case 2:
                    arguments[0] = decrypt(940427250 - (char) -14201, -940296180 + -(char) -696, (int) key);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    arguments[0] = decrypt(940427250 - (char) -14198, -940296180 + -(char) -16350, (int) key);
                    break;
                default:
                    arguments[0] = decrypt(940427250 - (char) -14200, 940296180 + (char) -10690, (int) key);
                    break;
            }
        }
        switch (index) {
            default:
                arguments[1] = decrypt(940427250 - (char) -14199, -940427250 - -(char) -8916, (int) key);
                if (flags != null) {
                    break;
                }
            case 3:
                arguments[1] = decrypt(940427250 - (char) -14196, -940296180 + -(char) -16795, (int) key);
                if (flags != null) {
                    break;
                }
            case 4:
                arguments[1] = decrypt(940427250 - (char) -14197, 940427250 - (char) -4512, (int) key);
                if (flags != null) {
                    break;
                }
            case 5:
                arguments[1] = decrypt(940427250 - (char) -14194, -940296180 + -(char) -6859, (int) key);
                if (flags != null) {
                    break;
                }
            case 6:
                arguments[1] = decrypt(940427250 - (char) -14195, -940427250 - -(char) -11696, (int) key);
                if (flags != null) {
                    break;
                }
            case 7:
                arguments[1] = decrypt(940427250 - (char) -14192, -940427250 - -(char) -10707, (int) key);
                if (flags != null) {
                    break;
                }
            case 8:
                arguments[1] = decrypt(940427250 - (char) -14193, 940296180 + (char) -4594, (int) key);
        }
        switch (index) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                arguments[2] = decrypt(940427250 - (char) -14190, -940427250 - -(char) -8916, (int) key);
                break;
        }
        String message = String.format(format, arguments);
        RuntimeException exception;
        switch (index) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    // First stage of the string table: xors each char with the seed and a position-dependent mask.
    private static String decodeChunk(String chunk, int seed) {
        char[] chars = chunk.toCharArray();
        int position = 0;
        do {
            int mask;
            switch (position % 7) {
                case 0:
                    mask = 47;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 121;
                    break;
                case 4:
                    mask = 93;
                    break;
                case 5:
                    mask = 81;
                    break;
                default:
                    mask = 90;
                    break;
            }
            chars[position] = (char) (chars[position] ^ (seed ^ mask));
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decrypt(int selector, int seed, int key) {
        int index = (selector ^ key ^ 0x67d4) & 0xffff;
        if (DECODED_STRINGS[index] == null) {
            char[] chars = ENCODED_STRINGS[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 0; break;
                case 1: shift = 73; break;
                case 2: shift = 20; break;
                case 3: shift = 92; break;
                case 4: shift = 140; break;
                case 5: shift = 141; break;
                case 6: shift = 47; break;
                case 7: shift = 180; break;
                case 8: shift = 182; break;
                case 9: shift = 39; break;
                case 10: shift = 125; break;
                case 11: shift = 155; break;
                case 12: shift = 184; break;
                case 13: shift = 243; break;
                case 14: shift = 28; break;
                case 15: shift = 65; break;
                case 16: shift = 114; break;
                case 17: shift = 255; break;
                case 18: shift = 74; break;
                case 19: shift = 206; break;
                case 20: shift = 91; break;
                case 21: shift = 171; break;
                case 22: shift = 57; break;
                case 23: shift = 204; break;
                case 24: shift = 145; break;
                case 25: shift = 81; break;
                case 26: shift = 116; break;
                case 27: shift = 104; break;
                case 28: shift = 113; break;
                case 29: shift = 147; break;
                case 30: shift = 13; break;
                case 31: shift = 82; break;
                case 32: shift = 249; break;
                case 33: shift = 241; break;
                case 34: shift = 98; break;
                case 35: shift = 118; break;
                case 36: shift = 253; break;
                case 37: shift = 172; break;
                case 38: shift = 232; break;
                case 39: shift = 195; break;
                case 40: shift = 159; break;
                case 41: shift = 17; break;
                case 42: shift = 115; break;
                case 43: shift = 152; break;
                case 44: shift = 194; break;
                case 45: shift = 154; break;
                case 46: shift = 238; break;
                case 47: shift = 123; break;
                case 48: shift = 185; break;
                case 49: shift = 15; break;
                case 50: shift = 136; break;
                case 51: shift = 51; break;
                case 52: shift = 225; break;
                case 53: shift = 93; break;
                case 54: shift = 211; break;
                case 55: shift = 54; break;
                case 56: shift = 95; break;
                case 57: shift = 97; break;
                case 58: shift = 105; break;
                case 59: shift = 69; break;
                case 60: shift = 103; break;
                case 61: shift = 135; break;
                case 62: shift = 166; break;
                case 63: shift = 233; break;
                case 64: shift = 50; break;
                case 65: shift = 219; break;
                case 66: shift = 108; break;
                case 67: shift = 222; break;
                case 68: shift = 129; break;
                case 69: shift = 162; break;
                case 70: shift = 7; break;
                case 71: shift = 246; break;
                case 72: shift = 21; break;
                case 73: shift = 198; break;
                case 74: shift = 240; break;
                case 75: shift = 99; break;
                case 76: shift = 31; break;
                case 77: shift = 209; break;
                case 78: shift = 112; break;
                case 79: shift = 27; break;
                case 80: shift = 191; break;
                case 81: shift = 109; break;
                case 82: shift = 55; break;
                case 83: shift = 64; break;
                case 84: shift = 94; break;
                case 85: shift = 231; break;
                case 86: shift = 106; break;
                case 87: shift = 188; break;
                case 88: shift = 236; break;
                case 89: shift = 157; break;
                case 90: shift = 78; break;
                case 91: shift = 35; break;
                case 92: shift = 205; break;
                case 93: shift = 208; break;
                case 94: shift = 178; break;
                case 95: shift = 45; break;
                case 96: shift = 245; break;
                case 97: shift = 186; break;
                case 98: shift = 38; break;
                case 99: shift = 165; break;
                case 100: shift = 19; break;
                case 101: shift = 22; break;
                case 102: shift = 23; break;
                case 103: shift = 203; break;
                case 104: shift = 223; break;
                case 105: shift = 164; break;
                case 106: shift = 167; break;
                case 107: shift = 168; break;
                case 108: shift = 138; break;
                case 109: shift = 89; break;
                case 110: shift = 163; break;
                case 111: shift = 40; break;
                case 112: shift = 30; break;
                case 113: shift = 189; break;
                case 114: shift = 193; break;
                case 115: shift = 16; break;
                case 116: shift = 143; break;
                case 117: shift = 48; break;
                case 118: shift = 187; break;
                case 119: shift = 207; break;
                case 120: shift = 128; break;
                case 121: shift = 59; break;
                case 122: shift = 250; break;
                case 123: shift = 79; break;
                case 124: shift = 60; break;
                case 125: shift = 14; break;
                case 126: shift = 29; break;
                case 127: shift = 101; break;
                case 128: shift = 134; break;
                case 129: shift = 251; break;
                case 130: shift = 9; break;
                case 131: shift = 151; break;
                case 132: shift = 4; break;
                case 133: shift = 133; break;
                case 134: shift = 107; break;
                case 135: shift = 239; break;
                case 136: shift = 127; break;
                case 137: shift = 43; break;
                case 138: shift = 126; break;
                case 139: shift = 26; break;
                case 140: shift = 3; break;
                case 141: shift = 144; break;
                case 142: shift = 247; break;
                case 143: shift = 242; break;
                case 144: shift = 196; break;
                case 145: shift = 226; break;
                case 146: shift = 210; break;
                case 147: shift = 102; break;
                case 148: shift = 252; break;
                case 149: shift = 87; break;
                case 150: shift = 170; break;
                case 151: shift = 119; break;
                case 152: shift = 10; break;
                case 153: shift = 100; break;
                case 154: shift = 213; break;
                case 155: shift = 137; break;
                case 156: shift = 6; break;
                case 157: shift = 130; break;
                case 158: shift = 58; break;
                case 159: shift = 77; break;
                case 160: shift = 25; break;
                case 161: shift = 80; break;
                case 162: shift = 32; break;
                case 163: shift = 153; break;
                case 164: shift = 24; break;
                case 165: shift = 70; break;
                case 166: shift = 111; break;
                case 167: shift = 124; break;
                case 168: shift = 248; break;
                case 169: shift = 76; break;
                case 170: shift = 44; break;
                case 171: shift = 217; break;
                case 172: shift = 181; break;
                case 173: shift = 169; break;
                case 174: shift = 161; break;
                case 175: shift = 42; break;
                case 176: shift = 132; break;
                case 177: shift = 235; break;
                case 178: shift = 237; break;
                case 179: shift = 221; break;
                case 180: shift = 228; break;
                case 181: shift = 88; break;
                case 182: shift = 174; break;
                case 183: shift = 214; break;
                case 184: shift = 244; break;
                case 185: shift = 229; break;
                case 186: shift = 179; break;
                case 187: shift = 148; break;
                case 188: shift = 139; break;
                case 189: shift = 176; break;
                case 190: shift = 190; break;
                case 191: shift = 175; break;
                case 192: shift = 183; break;
                case 193: shift = 201; break;
                case 194: shift = 117; break;
                case 195: shift = 12; break;
                case 196: shift = 18; break;
                case 197: shift = 2; break;
                case 198: shift = 90; break;
                case 199: shift = 202; break;
                case 200: shift = 1; break;
                case 201: shift = 61; break;
                case 202: shift = 215; break;
                case 203: shift = 8; break;
                case 204: shift = 156; break;
                case 205: shift = 177; break;
                case 206: shift = 142; break;
                case 207: shift = 212; break;
                case 208: shift = 49; break;
                case 209: shift = 11; break;
                case 210: shift = 33; break;
                case 211: shift = 67; break;
                case 212: shift = 71; break;
                case 213: shift = 63; break;
                case 214: shift = 160; break;
                case 215: shift = 220; break;
                case 216: shift = 37; break;
                case 217: shift = 149; break;
                case 218: shift = 199; break;
                case 219: shift = 173; break;
                case 220: shift = 85; break;
                case 221: shift = 75; break;
                case 222: shift = 53; break;
                case 223: shift = 121; break;
                case 224: shift = 146; break;
                case 225: shift = 36; break;
                case 226: shift = 110; break;
                case 227: shift = 254; break;
                case 228: shift = 86; break;
                case 229: shift = 34; break;
                case 230: shift = 5; break;
                case 231: shift = 56; break;
                case 232: shift = 216; break;
                case 233: shift = 84; break;
                case 234: shift = 83; break;
                case 235: shift = 234; break;
                case 236: shift = 227; break;
                case 237: shift = 224; break;
                case 238: shift = 131; break;
                case 239: shift = 192; break;
                case 240: shift = 200; break;
                case 241: shift = 41; break;
                case 242: shift = 46; break;
                case 243: shift = 197; break;
                case 244: shift = 122; break;
                case 245: shift = 158; break;
                case 246: shift = 72; break;
                case 247: shift = 218; break;
                case 248: shift = 62; break;
                case 249: shift = 52; break;
                case 250: shift = 120; break;
                case 251: shift = 96; break;
                case 252: shift = 230; break;
                case 253: shift = 66; break;
                case 254: shift = 68; break;
                default: shift = 150; break;
            }
            int combined = seed ^ key;
            int evenMask = (combined & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((combined & 0xffff) >>> 8) - shift;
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
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
