package com.intellij.ide.license;

import com.intellij.account.model.Context;
import com.intellij.ide.license.ComponentHost;
import com.intellij.ide.license.Editor;
import com.intellij.ide.license.ElementHandle;
import com.intellij.ide.license.LicenseStore;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HandlerDispatcher {

    @NotNull
    private final Collection<ElementHandle<?>> handlers;
    @NotNull
    private final LicenseStore context;

    final Flags flags;

    @Nullable
    private volatile ElementHandle<?> current;

    HandlerDispatcher(final @NotNull Flags flags, final LicenseStore context, long _seed) {
        this(
            (char) ((_seed ^ 0x4612da1480b2L) >>> 48),
            flags,
            (short) ((_seed ^ 0x4612da1480b2L) << 16 >>> 48),
            checkContext(context),
            (int) ((_seed ^ 0x4612da1480b2L) << 32 >>> 32),
            List.of(
                new TicketClient(context, flags, _seed ^ 0x663716644544L),
                new LeafHandler(
                    (char) ((_seed ^ 0x1aadbf12d39L) >>> 48),
                    (short) ((_seed ^ 0x1aadbf12d39L) << 16 >>> 48),
                    (int) ((_seed ^ 0x1aadbf12d39L) << 32 >>> 32),
                    flags,
                    context),
                new HeaderHandler(
                    context,
                    flags,
                    (char) ((_seed ^ 0x56423ada8358L) >>> 48),
                    (short) ((_seed ^ 0x56423ada8358L) << 16 >>> 48),
                    (int) ((_seed ^ 0x56423ada8358L) << 32 >>> 32)),
                new Identifiable(
                    (char) ((_seed ^ 0x2071efc0f9a4L) >>> 48),
                    (short) ((_seed ^ 0x2071efc0f9a4L) << 16 >>> 48),
                    (int) ((_seed ^ 0x2071efc0f9a4L) << 32 >>> 32),
                    context)));
    }

    private static LicenseStore checkContext(final LicenseStore context) {
        if (context == null) {
            validateArgument(0);
        }
        return context;
    }

    protected HandlerDispatcher(final @NotNull char _char, final @NotNull Flags flags, short _short, final @NotNull LicenseStore context, int _int, Collection handlers) {
        try {
            long _seed = (long) _char << 48 | (long) _short << 48 >>> 16 | (long) _int << 32 >>> 32;
            long licenseKey = _seed ^ 0x59bb5aa77715L;
            long linkKey = _seed ^ 0x21741cee7050L;
            long stateKey = _seed ^ 0x72ca5f982e7aL;
            long inactiveKey = _seed ^ 0x2108ceed0345L;
            boolean firstFlag = Flags.firstFlag();

            if (context == null) {
                validateArgument(1);
            }

            if (handlers == null) {
                validateArgument(2);
            }

            this.flags = flags;
            this.context = context;

            // Members are resolved by id through MemberLookup and called reflectively.
            Object[] arguments = MemberLookup.args(licenseKey);
            Method method = MemberLookup.method(535091904959319058L, _seed);
            Object license;
            try {
                license = method.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = MemberLookup.args(linkKey);
            method = MemberLookup.method(337616579684084309L, _seed);
            boolean link;
            try {
                link = (Boolean) method.invoke(license, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (firstFlag) {
                if (!link) {
                    arguments = MemberLookup.noArgs();
                    method = MemberLookup.method(337680439619466432L, _seed);
                    Object stream;
                    try {
                        stream = method.invoke(handlers, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    arguments = MemberLookup.args((Predicate<ElementHandle>) HandlerDispatcher::isPrimary);
                    method = MemberLookup.method(337743293093385640L, _seed);
                    Object filtered;
                    try {
                        filtered = method.invoke(stream, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    arguments = MemberLookup.noArgs();
                    method = MemberLookup.method(337227709987740302L, _seed);
                    try {
                        handlers = (List) method.invoke(filtered, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                arguments = MemberLookup.args(licenseKey);
                method = MemberLookup.method(535091904959319058L, _seed);
                Object reloaded;
                try {
                    reloaded = method.invoke(context, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                arguments = MemberLookup.args((char) (stateKey >>> 48), (short) (stateKey << 16 >>> 48), (int) (stateKey << 32 >>> 32));
                method = MemberLookup.method(337335010950987436L, _seed);
                try {
                    link = (Boolean) method.invoke(reloaded, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            if (!link) {
                arguments = MemberLookup.noArgs();
                method = MemberLookup.method(337680439619466432L, _seed);
                Object stream;
                try {
                    stream = method.invoke(handlers, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                arguments = MemberLookup.args((Predicate<ElementHandle>) HandlerDispatcher::isLeaf);
                method = MemberLookup.method(337743293093385640L, _seed);
                Object filtered;
                try {
                    filtered = method.invoke(stream, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                arguments = MemberLookup.noArgs();
                method = MemberLookup.method(337227709987740302L, _seed);
                try {
                    handlers = (List) method.invoke(filtered, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Collection effective;
            try {
                arguments = MemberLookup.args(licenseKey);
                method = MemberLookup.method(535091904959319058L, _seed);
                Object loaded;
                try {
                    loaded = method.invoke(context, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                arguments = MemberLookup.args((char) (inactiveKey >>> 48), loaded, (short) (inactiveKey << 16 >>> 48), (int) (inactiveKey << 32 >>> 32));
                method = MemberLookup.method(337410801598127677L, _seed);
                boolean replace;
                try {
                    replace = (Boolean) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (replace) {
                    arguments = MemberLookup.noArgs();
                    method = MemberLookup.method(522612544897905076L, _seed);
                    try {
                        effective = (List) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    effective = handlers;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            this.handlers = effective;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public ComponentHost getRenderer(char _char, short _short, int _int) {
        try {
            long _seed = (long) _char << 48 | (long) _short << 48 >>> 16 | (long) _int << 32 >>> 32;
            long rendererKey = _seed ^ 0x12c5d6c34a28L;
            try {
                Object owner = MemberLookup.field(4148804432350118360L, _seed).get(this);
                Object[] arguments = MemberLookup.args(rendererKey);
                Method method = MemberLookup.method(4201942282199216431L, _seed);
                ComponentHost renderer;
                try {
                    renderer = (ComponentHost) method.invoke(owner, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (_int >= 0 && renderer == null) {
                    arguments = MemberLookup.args(3);
                    method = MemberLookup.method(4149334590162788549L, _seed);
                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return renderer;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public String getName(long _seed) {
        try {
            long rendererKey = _seed ^ 0x1ce32fe7bd13L;
            long nameKey = _seed ^ 0x33dde83a32beL;
            try {
                Object[] arguments = MemberLookup.args((char) (rendererKey >>> 48), (short) (rendererKey << 16 >>> 48), (int) (rendererKey << 32 >>> 32));
                Method method = MemberLookup.method(-8698238338777282567L, _seed);
                Object renderer;
                try {
                    renderer = method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                arguments = MemberLookup.args((char) (nameKey >>> 48), (short) (nameKey << 16 >>> 48), (int) (nameKey << 32 >>> 32));
                method = MemberLookup.method(-8698519104024585653L, _seed);
                String name;
                try {
                    name = (String) method.invoke(renderer, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (_seed >= 0L && name == null) {
                    arguments = MemberLookup.args(4);
                    method = MemberLookup.method(-8897290764828844586L, _seed);
                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return name;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public String getDescription() {
        try {
            long _seed = 47367598549075L;
            long rendererKey = _seed ^ 0x54efebdb938dL;
            long descriptionKey = _seed ^ 0x5b98882e0e1fL;
            try {
                Object[] arguments = MemberLookup.args((char) (rendererKey >>> 48), (short) (rendererKey << 16 >>> 48), (int) (rendererKey << 32 >>> 32));
                Method method = MemberLookup.method(-6208231481710270105L, _seed);
                Object renderer;
                try {
                    renderer = method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                arguments = MemberLookup.args(descriptionKey);
                method = MemberLookup.method(-6206258539785645341L, _seed);
                String desc;
                try {
                    desc = (String) method.invoke(renderer, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (desc == null) {
                    arguments = MemberLookup.args(5);
                    method = MemberLookup.method(-6190143550978559160L, _seed);
                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return desc;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public Date getTimestamp(long _seed) {
        try {
            long sourceKey = _seed ^ 0x5638122a4454L;
            long timestampKey = _seed ^ 0x44fe761a511dL;
            try {
                Object[] arguments = MemberLookup.args(sourceKey);
                Method method = MemberLookup.method(-5037251686256357408L, _seed);
                Object source;
                try {
                    source = method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                arguments = MemberLookup.args(timestampKey);
                method = MemberLookup.method(-5064565084465559685L, _seed);
                Date timestamp;
                try {
                    timestamp = (Date) method.invoke(source, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (_seed > 0L && timestamp == null) {
                    arguments = MemberLookup.args(6);
                    method = MemberLookup.method(-5045384011187789653L, _seed);
                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return timestamp;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public LicenseStore getContext(long _seed) {
        try {
            try {
                LicenseStore context = (LicenseStore) MemberLookup.field(-168460900423809566L, _seed).get(this);
                if (_seed > 0L && context == null) {
                    Object[] arguments = MemberLookup.args(7);
                    Method method = MemberLookup.method(-166800581965568769L, _seed);
                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return context;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Nullable
    public Context findParent(long _seed) {
        try {
            long currentKey = _seed ^ 0x6eb5a8ffd8b4L;
            boolean q = Flags.firstFlag();
            Object[] arguments = MemberLookup.args(currentKey);
            Method method = MemberLookup.method(5330983368500376339L, _seed);
            ElementHandle handle;
            try {
                handle = (ElementHandle) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object parent = handle;
            if (_seed >= 0L) {
                if (q && parent == null) {
                    return null;
                }
                arguments = MemberLookup.noArgs();
                method = MemberLookup.method(5320133807390747406L, _seed);
                try {
                    parent = method.invoke(parent, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (Context) parent;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Nullable
    public ElementHandle getCurrent(long _seed) {
        try {
            return (ElementHandle) MemberLookup.field(-7879515812515222029L, _seed).get(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void setCurrent(@Nullable ElementHandle current, boolean _boolean, char _char, short _short, int _int) {
        try {
            long _seed = (long) _char << 48 | (long) _short << 48 >>> 16 | (long) _int << 32 >>> 32;
            long checkKey = _seed ^ 0x6f90129d850aL;
            long reporterKey = _seed ^ 0x2680988924ccL;
            long rendererKey = _seed ^ 0x676c3bc6afc9L;
            long reportKey = _seed ^ 0x768b559ed251L;
            long activationKey = _seed ^ 0x5e3ad1415a83L;
            long headerKey = _seed ^ 0x4e6102e6863cL;
            long leafKey = _seed ^ 0x4e6102e6863cL;

            ElementHandle previous = (ElementHandle) MemberLookup.field(-7612072097200543479L, _seed).get(this);
            boolean d = Flags.secondFlag();
            MemberLookup.field(-7612072097200543479L, _seed).set(this, current);

            boolean validate = _boolean;
            if (!d && _boolean) {
                if (_int <= 0) {
                    return;
                }
                validate = current instanceof Editor;
            }

            if (validate) {
                Object[] arguments = MemberLookup.noArgs();
                Method method = MemberLookup.method(-7666624200569014464L, _seed);
                Context c;
                try {
                    c = (Context) method.invoke(current, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    Editor editor = (Editor) current;
                    arguments = MemberLookup.args(c, checkKey);
                    method = MemberLookup.method(-7612045724037775903L, _seed);
                    try {
                        method.invoke(editor, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (ActivationException failure) {
                    Logger logger = (Logger) MemberLookup.field(-7673049205019263358L, _seed).get(null);
                    String message = failure.getMessage();
                    if (!d) {
                        if (message != null) {
                            message = failure.getMessage();
                        } else {
                            message = decodeString(1895796480 + 574, -1895796480 - 12202, (int) _seed);
                        }
                    }
                    logger.error(decodeString(1895796480 + 575, 1895796480 + 26171, (int) _seed) + message, failure);

                    Object reporterOwner = MemberLookup.field(-7611938423291765619L, _seed).get(this);
                    arguments = MemberLookup.args(reporterKey);
                    method = MemberLookup.method(-7670543740038076325L, _seed);
                    Object reporter;
                    try {
                        reporter = method.invoke(reporterOwner, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    arguments = MemberLookup.args((char) (rendererKey >>> 48), (short) (rendererKey << 16 >>> 48), (int) (rendererKey << 32 >>> 32));
                    method = MemberLookup.method(-7668541786450684637L, _seed);
                    Object renderer;
                    try {
                        renderer = method.invoke(this, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    arguments = MemberLookup.args(reportKey, renderer, failure);
                    method = MemberLookup.method(-7612469904985093696L, _seed);
                    try {
                        method.invoke(reporter, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            if (_int >= 0 && !d && previous == current) {
                return;
            }

            // The previous handler is released according to its type.
            boolean matches = previous instanceof ActivationHost;
            boolean skip = d;
            if (_short >= 0) {
                if (!skip) {
                    if (matches) {
                        ActivationHost host = (ActivationHost) previous;
                        Object[] arguments = MemberLookup.args(activationKey);
                        Method method = MemberLookup.method(-7623393235683830032L, _seed);
                        try {
                            method.invoke(host, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!d) {
                            return;
                        }
                    }
                    matches = previous instanceof HeaderHandler;
                }
                skip = d;
            }

            if (_char >= '\0') {
                if (!skip) {
                    if (matches) {
                        HeaderHandler header = (HeaderHandler) previous;
                        Object[] arguments = MemberLookup.args(headerKey, null);
                        Method method = MemberLookup.method(-7661302306116741785L, _seed);
                        try {
                            method.invoke(header, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!d) {
                            return;
                        }
                    }
                    matches = previous instanceof LeafHandler;
                }
                skip = d;
            }

            if (skip) {
                if (!matches) {
                    return;
                }
            } else {
                if (matches) {
                    LeafHandler leaf = (LeafHandler) previous;
                    Object[] arguments = MemberLookup.args(leafKey, null);
                    Method method = MemberLookup.method(-7660097100041134943L, _seed);
                    try {
                        method.invoke(leaf, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!d) {
                        return;
                    }
                }
                if (_short <= 0) {
                    return;
                }
                if (!d && !(previous instanceof Identifiable)) {
                    return;
                }
            }

            Identifiable identifiable = (Identifiable) previous;
            Object[] arguments = MemberLookup.args(leafKey, null);
            Method method = MemberLookup.method(-7660097100041134943L, _seed);
            try {
                method.invoke(identifiable, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }


    @NotNull
    public Collection getHandlers(long _seed) {
        try {
            try {
                Collection handlers = (Collection) MemberLookup.field(4031069654403066595L, _seed).get(this);
                if (_seed > 0L && handlers == null) {
                    Object[] arguments = MemberLookup.args(8);
                    Method method = MemberLookup.method(4031864895801781924L, _seed);
                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return handlers;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public ElementHandle findHandler(final Class elementType, long _seed) {
        try {
            long handlersKey = _seed ^ 0x21bd05657afaL;
            boolean q = Flags.firstFlag();
            Object[] arguments = MemberLookup.args(handlersKey);
            Method method = MemberLookup.method(5680626490107184129L, _seed);
            Object all;
            try {
                all = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = MemberLookup.noArgs();
            method = MemberLookup.method(5676603729901619175L, _seed);
            Iterator itr;
            try {
                itr = (Iterator) method.invoke(all, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result;
            while (true) {
                arguments = MemberLookup.noArgs();
                method = MemberLookup.method(5633447854238245492L, _seed);
                boolean hasNext;
                try {
                    hasNext = (Boolean) method.invoke(itr, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return null;
                }
                arguments = MemberLookup.noArgs();
                method = MemberLookup.method(5633514194979981863L, _seed);
                Object next;
                try {
                    next = method.invoke(itr, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ElementHandle handle = (ElementHandle) next;

                result = elementType;
                if (_seed < 0L) {
                    break;
                }
                if (q) {
                    boolean assignable = elementType.isAssignableFrom(handle.getClass());
                    if (_seed < 0L || !assignable) {
                        if (_seed >= 0L) {
                            assignable = q;
                        }
                        if (!assignable) {
                            return null;
                        }
                        continue;
                    }
                }
                result = elementType.cast(handle);
                break;
            }
            return (ElementHandle) result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static boolean isLeaf(final ElementHandle handle) {
        long _seed = 135173819953206L;
        boolean d = Flags.firstFlag();

        boolean t = handle instanceof LeafHandler;
        if (d)
            t = !t;
        return t;
    }

    private static boolean isPrimary(final ElementHandle handle) {
        long _seed = 55337452582756L;
        boolean d = Flags.secondFlag();

        boolean t = handle instanceof TicketClient;
        if (!d)
            t = !t;
        return t;
    }

    private static void validateArgument(final int code) {
        long _seed = 76198050498694L;
        boolean d = Flags.secondFlag();

        String message;
        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                message = decodeString(1035715140 - 13464, -1035715140 - 8924, (int) _seed);
                break;
            default:
                message = decodeString(1035715140 - 13463, -1035715140 - -8175, (int) _seed);
                break;
        }

        int size;
        if (d) {
            size = code;
        } else {
            switch (code) {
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
        if (!d) {
            switch (code) {
                case 2:
                    arguments[0] = decodeString(1035715140 - 13466, 1035715140 - 7205, (int) _seed);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    arguments[0] = decodeString(1035715140 - 13467, -1035715140 - 14323, (int) _seed);
                    break;
                default:
                    arguments[0] = decodeString(1035715140 - 13465, 1035715140 + 14034, (int) _seed);
                    break;
            }
        }

        // Falls through to the following cases when the flag is set.
        switch (code) {
            default:
                arguments[1] = decodeString(1035715140 - 13468, 1035715140 + 4142, (int) _seed);
                if (!d)
                    break;
            case 3:
                arguments[1] = decodeString(1035715140 - 13469, 1035715140 - 864, (int) _seed);
                if (!d)
                    break;
            case 4:
                arguments[1] = decodeString(1035715140 - 13470, -1035715140 - 11522, (int) _seed);
                if (!d)
                    break;
            case 5:
                arguments[1] = decodeString(1035715140 - 13471, 1035715140 + 12892, (int) _seed);
                if (!d)
                    break;
            case 6:
                arguments[1] = decodeString(1035715140 - 13472, 1035715140 + 5288, (int) _seed);
                if (!d)
                    break;
            case 7:
                arguments[1] = decodeString(1035715140 - 13473, -1035715140 - -4268, (int) _seed);
                if (!d)
                    break;
            case 8:
                arguments[1] = decodeString(1035715140 - 13474, -1035715140 - 5375, (int) _seed);
                break;
        }

        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                arguments[2] = decodeString(1035715140 - 13475, -1035715140 - -10851, (int) _seed);
                break;
        }

        String formatted = String.format(message, arguments);

        RuntimeException exception;
        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                exception = new IllegalStateException(formatted);
                break;
            default:
                exception = new IllegalArgumentException(formatted);
                break;
        }
        throw exception;
    }

    private static String decodeString(int index, int key, int seed) {
        final int lookupIndex = (index ^ seed ^ 0x529) & 0xffff;
        if (decodedStrings[lookupIndex] == null) {
            char[] chars = encodedStrings[lookupIndex].toCharArray();
            int shift0;
            switch (chars[0] & 0xff) {
                case 0:
                    shift0 = 181;
                    break;
                case 1:
                    shift0 = 90;
                    break;
                case 2:
                    shift0 = 105;
                    break;
                case 3:
                    shift0 = 169;
                    break;
                case 4:
                    shift0 = 57;
                    break;
                case 5:
                    shift0 = 207;
                    break;
                case 6:
                    shift0 = 44;
                    break;
                case 7:
                    shift0 = 191;
                    break;
                case 8:
                    shift0 = 7;
                    break;
                case 9:
                    shift0 = 185;
                    break;
                case 10:
                    shift0 = 13;
                    break;
                case 11:
                    shift0 = 117;
                    break;
                case 12:
                    shift0 = 255;
                    break;
                case 13:
                    shift0 = 1;
                    break;
                case 14:
                    shift0 = 2;
                    break;
                case 15:
                    shift0 = 113;
                    break;
                case 16:
                    shift0 = 153;
                    break;
                case 17:
                    shift0 = 72;
                    break;
                case 18:
                    shift0 = 217;
                    break;
                case 19:
                    shift0 = 23;
                    break;
                case 20:
                    shift0 = 148;
                    break;
                case 21:
                    shift0 = 136;
                    break;
                case 22:
                    shift0 = 205;
                    break;
                case 23:
                    shift0 = 142;
                    break;
                case 24:
                    shift0 = 100;
                    break;
                case 25:
                    shift0 = 35;
                    break;
                case 26:
                    shift0 = 102;
                    break;
                case 27:
                    shift0 = 95;
                    break;
                case 28:
                    shift0 = 67;
                    break;
                case 29:
                    shift0 = 162;
                    break;
                case 30:
                    shift0 = 173;
                    break;
                case 31:
                    shift0 = 48;
                    break;
                case 32:
                    shift0 = 216;
                    break;
                case 33:
                    shift0 = 36;
                    break;
                case 34:
                    shift0 = 45;
                    break;
                case 35:
                    shift0 = 193;
                    break;
                case 36:
                    shift0 = 78;
                    break;
                case 37:
                    shift0 = 33;
                    break;
                case 38:
                    shift0 = 174;
                    break;
                case 39:
                    shift0 = 77;
                    break;
                case 40:
                    shift0 = 11;
                    break;
                case 41:
                    shift0 = 170;
                    break;
                case 42:
                    shift0 = 126;
                    break;
                case 43:
                    shift0 = 245;
                    break;
                case 44:
                    shift0 = 64;
                    break;
                case 45:
                    shift0 = 227;
                    break;
                case 46:
                    shift0 = 171;
                    break;
                case 47:
                    shift0 = 137;
                    break;
                case 48:
                    shift0 = 242;
                    break;
                case 49:
                    shift0 = 163;
                    break;
                case 50:
                    shift0 = 127;
                    break;
                case 51:
                    shift0 = 14;
                    break;
                case 52:
                    shift0 = 37;
                    break;
                case 53:
                    shift0 = 132;
                    break;
                case 54:
                    shift0 = 180;
                    break;
                case 55:
                    shift0 = 10;
                    break;
                case 56:
                    shift0 = 111;
                    break;
                case 57:
                    shift0 = 192;
                    break;
                case 58:
                    shift0 = 12;
                    break;
                case 59:
                    shift0 = 32;
                    break;
                case 60:
                    shift0 = 165;
                    break;
                case 61:
                    shift0 = 212;
                    break;
                case 62:
                    shift0 = 250;
                    break;
                case 63:
                    shift0 = 223;
                    break;
                case 64:
                    shift0 = 42;
                    break;
                case 65:
                    shift0 = 183;
                    break;
                case 66:
                    shift0 = 5;
                    break;
                case 67:
                    shift0 = 103;
                    break;
                case 68:
                    shift0 = 221;
                    break;
                case 69:
                    shift0 = 31;
                    break;
                case 70:
                    shift0 = 46;
                    break;
                case 71:
                    shift0 = 188;
                    break;
                case 72:
                    shift0 = 239;
                    break;
                case 73:
                    shift0 = 200;
                    break;
                case 74:
                    shift0 = 68;
                    break;
                case 75:
                    shift0 = 236;
                    break;
                case 76:
                    shift0 = 22;
                    break;
                case 77:
                    shift0 = 143;
                    break;
                case 78:
                    shift0 = 115;
                    break;
                case 79:
                    shift0 = 24;
                    break;
                case 80:
                    shift0 = 144;
                    break;
                case 81:
                    shift0 = 238;
                    break;
                case 82:
                    shift0 = 25;
                    break;
                case 83:
                    shift0 = 130;
                    break;
                case 84:
                    shift0 = 50;
                    break;
                case 85:
                    shift0 = 0;
                    break;
                case 86:
                    shift0 = 6;
                    break;
                case 87:
                    shift0 = 19;
                    break;
                case 88:
                    shift0 = 16;
                    break;
                case 89:
                    shift0 = 186;
                    break;
                case 90:
                    shift0 = 119;
                    break;
                case 91:
                    shift0 = 97;
                    break;
                case 92:
                    shift0 = 140;
                    break;
                case 93:
                    shift0 = 206;
                    break;
                case 94:
                    shift0 = 87;
                    break;
                case 95:
                    shift0 = 9;
                    break;
                case 96:
                    shift0 = 61;
                    break;
                case 97:
                    shift0 = 65;
                    break;
                case 98:
                    shift0 = 234;
                    break;
                case 99:
                    shift0 = 15;
                    break;
                case 100:
                    shift0 = 246;
                    break;
                case 101:
                    shift0 = 154;
                    break;
                case 102:
                    shift0 = 182;
                    break;
                case 103:
                    shift0 = 54;
                    break;
                case 104:
                    shift0 = 172;
                    break;
                case 105:
                    shift0 = 145;
                    break;
                case 106:
                    shift0 = 79;
                    break;
                case 107:
                    shift0 = 177;
                    break;
                case 108:
                    shift0 = 62;
                    break;
                case 109:
                    shift0 = 164;
                    break;
                case 110:
                    shift0 = 69;
                    break;
                case 111:
                    shift0 = 138;
                    break;
                case 112:
                    shift0 = 240;
                    break;
                case 113:
                    shift0 = 128;
                    break;
                case 114:
                    shift0 = 41;
                    break;
                case 115:
                    shift0 = 244;
                    break;
                case 116:
                    shift0 = 189;
                    break;
                case 117:
                    shift0 = 84;
                    break;
                case 118:
                    shift0 = 91;
                    break;
                case 119:
                    shift0 = 252;
                    break;
                case 120:
                    shift0 = 63;
                    break;
                case 121:
                    shift0 = 26;
                    break;
                case 122:
                    shift0 = 247;
                    break;
                case 123:
                    shift0 = 228;
                    break;
                case 124:
                    shift0 = 110;
                    break;
                case 125:
                    shift0 = 49;
                    break;
                case 126:
                    shift0 = 81;
                    break;
                case 127:
                    shift0 = 104;
                    break;
                case 128:
                    shift0 = 39;
                    break;
                case 129:
                    shift0 = 231;
                    break;
                case 130:
                    shift0 = 225;
                    break;
                case 131:
                    shift0 = 218;
                    break;
                case 132:
                    shift0 = 89;
                    break;
                case 133:
                    shift0 = 159;
                    break;
                case 134:
                    shift0 = 230;
                    break;
                case 135:
                    shift0 = 51;
                    break;
                case 136:
                    shift0 = 194;
                    break;
                case 137:
                    shift0 = 222;
                    break;
                case 138:
                    shift0 = 151;
                    break;
                case 139:
                    shift0 = 155;
                    break;
                case 140:
                    shift0 = 58;
                    break;
                case 141:
                    shift0 = 184;
                    break;
                case 142:
                    shift0 = 208;
                    break;
                case 143:
                    shift0 = 201;
                    break;
                case 144:
                    shift0 = 55;
                    break;
                case 145:
                    shift0 = 107;
                    break;
                case 146:
                    shift0 = 161;
                    break;
                case 147:
                    shift0 = 196;
                    break;
                case 148:
                    shift0 = 114;
                    break;
                case 149:
                    shift0 = 56;
                    break;
                case 150:
                    shift0 = 17;
                    break;
                case 151:
                    shift0 = 27;
                    break;
                case 152:
                    shift0 = 60;
                    break;
                case 153:
                    shift0 = 204;
                    break;
                case 154:
                    shift0 = 28;
                    break;
                case 155:
                    shift0 = 86;
                    break;
                case 156:
                    shift0 = 166;
                    break;
                case 157:
                    shift0 = 116;
                    break;
                case 158:
                    shift0 = 59;
                    break;
                case 159:
                    shift0 = 232;
                    break;
                case 160:
                    shift0 = 229;
                    break;
                case 161:
                    shift0 = 53;
                    break;
                case 162:
                    shift0 = 3;
                    break;
                case 163:
                    shift0 = 96;
                    break;
                case 164:
                    shift0 = 213;
                    break;
                case 165:
                    shift0 = 34;
                    break;
                case 166:
                    shift0 = 235;
                    break;
                case 167:
                    shift0 = 123;
                    break;
                case 168:
                    shift0 = 198;
                    break;
                case 169:
                    shift0 = 93;
                    break;
                case 170:
                    shift0 = 190;
                    break;
                case 171:
                    shift0 = 80;
                    break;
                case 172:
                    shift0 = 122;
                    break;
                case 173:
                    shift0 = 243;
                    break;
                case 174:
                    shift0 = 18;
                    break;
                case 175:
                    shift0 = 253;
                    break;
                case 176:
                    shift0 = 66;
                    break;
                case 177:
                    shift0 = 83;
                    break;
                case 178:
                    shift0 = 20;
                    break;
                case 179:
                    shift0 = 152;
                    break;
                case 180:
                    shift0 = 168;
                    break;
                case 181:
                    shift0 = 29;
                    break;
                case 182:
                    shift0 = 211;
                    break;
                case 183:
                    shift0 = 40;
                    break;
                case 184:
                    shift0 = 92;
                    break;
                case 185:
                    shift0 = 214;
                    break;
                case 186:
                    shift0 = 147;
                    break;
                case 187:
                    shift0 = 121;
                    break;
                case 188:
                    shift0 = 134;
                    break;
                case 189:
                    shift0 = 254;
                    break;
                case 190:
                    shift0 = 47;
                    break;
                case 191:
                    shift0 = 199;
                    break;
                case 192:
                    shift0 = 146;
                    break;
                case 193:
                    shift0 = 179;
                    break;
                case 194:
                    shift0 = 233;
                    break;
                case 195:
                    shift0 = 220;
                    break;
                case 196:
                    shift0 = 4;
                    break;
                case 197:
                    shift0 = 167;
                    break;
                case 198:
                    shift0 = 120;
                    break;
                case 199:
                    shift0 = 52;
                    break;
                case 200:
                    shift0 = 133;
                    break;
                case 201:
                    shift0 = 249;
                    break;
                case 202:
                    shift0 = 224;
                    break;
                case 203:
                    shift0 = 131;
                    break;
                case 204:
                    shift0 = 248;
                    break;
                case 205:
                    shift0 = 70;
                    break;
                case 206:
                    shift0 = 38;
                    break;
                case 207:
                    shift0 = 129;
                    break;
                case 208:
                    shift0 = 187;
                    break;
                case 209:
                    shift0 = 157;
                    break;
                case 210:
                    shift0 = 106;
                    break;
                case 211:
                    shift0 = 241;
                    break;
                case 212:
                    shift0 = 125;
                    break;
                case 213:
                    shift0 = 176;
                    break;
                case 214:
                    shift0 = 99;
                    break;
                case 215:
                    shift0 = 76;
                    break;
                case 216:
                    shift0 = 88;
                    break;
                case 217:
                    shift0 = 209;
                    break;
                case 218:
                    shift0 = 73;
                    break;
                case 219:
                    shift0 = 150;
                    break;
                case 220:
                    shift0 = 112;
                    break;
                case 221:
                    shift0 = 43;
                    break;
                case 222:
                    shift0 = 210;
                    break;
                case 223:
                    shift0 = 8;
                    break;
                case 224:
                    shift0 = 141;
                    break;
                case 225:
                    shift0 = 124;
                    break;
                case 226:
                    shift0 = 175;
                    break;
                case 227:
                    shift0 = 109;
                    break;
                case 228:
                    shift0 = 85;
                    break;
                case 229:
                    shift0 = 101;
                    break;
                case 230:
                    shift0 = 94;
                    break;
                case 231:
                    shift0 = 82;
                    break;
                case 232:
                    shift0 = 21;
                    break;
                case 233:
                    shift0 = 30;
                    break;
                case 234:
                    shift0 = 135;
                    break;
                case 235:
                    shift0 = 98;
                    break;
                case 236:
                    shift0 = 197;
                    break;
                case 237:
                    shift0 = 158;
                    break;
                case 238:
                    shift0 = 108;
                    break;
                case 239:
                    shift0 = 74;
                    break;
                case 240:
                    shift0 = 215;
                    break;
                case 241:
                    shift0 = 195;
                    break;
                case 242:
                    shift0 = 203;
                    break;
                case 243:
                    shift0 = 237;
                    break;
                case 244:
                    shift0 = 75;
                    break;
                case 245:
                    shift0 = 139;
                    break;
                case 246:
                    shift0 = 118;
                    break;
                case 247:
                    shift0 = 178;
                    break;
                case 248:
                    shift0 = 219;
                    break;
                case 249:
                    shift0 = 202;
                    break;
                case 250:
                    shift0 = 71;
                    break;
                case 251:
                    shift0 = 149;
                    break;
                case 252:
                    shift0 = 251;
                    break;
                case 253:
                    shift0 = 156;
                    break;
                case 254:
                    shift0 = 226;
                    break;
                default:
                    shift0 = 160;
                    break;
            }
            int mixed = key ^ seed;
            int evenKey = (mixed & 0xff) - shift0;
            if (evenKey < 0) evenKey += 256;
            int oddKey = ((mixed & 0xffff) >>> 8) - shift0;
            if (oddKey < 0) oddKey += 256;
            // Even and odd positions use separate rolling keys.
            for (int position = 0; position < chars.length; position++) {
                char encoded = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (encoded ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (encoded ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[lookupIndex] = new String(chars).intern();
        }
        return decodedStrings[lookupIndex];
    }


    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[15];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = 3;
        int position = -1;

        outer:
        while (true) {
            int key = 125;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int part = -1;

            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 90;
                            break;
                        case 1:
                            mask = 126;
                            break;
                        case 2:
                            mask = 18;
                            break;
                        case 3:
                            mask = 96;
                            break;
                        case 4:
                            mask = 101;
                            break;
                        case 5:
                            mask = 110;
                            break;
                        default:
                            mask = 109;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);

                String decoded = new String(chars).intern();
                switch (part) {
                    case 0:
                        strings[count++] = decoded;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        strings[count++] = decoded;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\n';
                        position = -1;
                        break;
                }
                key = 81;
                position++;
                chunk = data.substring(position, position + chunkLength);
                part = 0;
            }
        }
        encodedStrings = strings;
        decodedStrings = new String[15];
    }


    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t; // rely on vacuous cast
    }

    private static Exception passThrough(Exception e) {
        return e;
    }
}
