/*
 * Implements ConfigStore by sending each call on to another object found at runtime. Most methods
 * first invoke a method on this instance, passing the product and the long argument XORed with a
 * constant, and then invoke the requested operation on whatever that call returned, with the
 * caller's own arguments. Method and field targets are looked up by numeric id through
 * ReflectionHelper. Wrapped exceptions are unwrapped and passed through rethrow, so checked
 * failures escape undeclared. findDelegate walks a collection of providers and builds a store from
 * the first provider whose handles or owner match the product, otherwise returning a value read
 * from a field. Several string methods call a static method with a small index when their result
 * is null, and throwFormatted turns such an index into an exception whose text comes from strings
 * decodeString decodes and caches.
 */
package com.intellij.ide.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.account.callback.ActionCallback2;
import com.intellij.ide.messages.ComponentHandle;
import com.intellij.ide.messages.ConfigStore;
import com.intellij.ide.messages.MessageNode;
import com.intellij.ide.messages.ProductInfo;
import com.intellij.ide.consent2.HelpDialogHandler;
import com.intellij.ide.consent2.LinkTextProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forwards message requests to the provider chosen for a product, falling back to the
 * default messages. All calls are resolved through reflection.
 */
class MessageProxy
implements ConfigStore {
    /**
     * Final and assigned only by the constructor; the shown code reads instance fields only
     * through ReflectionHelper ids, never by this name.
     */
    final HelpDialogHandler defaultMessages;
    final PluginBootstrap bootstrap;
    /**
     * Holds the eleven entries built by the static initializer; decodeString reads an entry at
     * most once per index and then serves the cached result from decodedStrings.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings, all null at first; a non-null slot means decodeString
     * has already produced that string and will return it without decoding again.
     */
    private static final String[] decodedStrings;

    /**
     * Stores both references exactly as given, with no null checks and no copying.
     */
    MessageProxy(PluginBootstrap bootstrap, HelpDialogHandler defaultMessages) {
        this.bootstrap = bootstrap;
        this.defaultMessages = defaultMessages;
    }

    /**
     * Gets a store for the product in up to two reflective calls on this instance, both to the
     * method with the same id. The first passes false as the middle argument. When
     * RuntimeFlags.isActive() is true and the result is the very object held in the field with the
     * given id, compared with == rather than equals, a second call passes true instead.
     */
    private ConfigStore resolveDelegate(ProductInfo info, long l) {
        try {
            // The derived long is shared by both calls, so the retry differs from the first
            // attempt only in its boolean argument.
            long l2 = l ^ 0x42680159903BL;
            // Read once before either call, so the decision to retry uses the flag's value at
            // entry, not its value after the first call.
            boolean bl = RuntimeFlags.isActive();
            Object[] args = ReflectionHelper.pack(info, false, l2);
            // Looked up again before the retry with the same id, so both attempts reach the same
            // target method.
            Method method = ReflectionHelper.method(-4720676996071860743L, l);
            ConfigStore configStore;
            try {
                configStore = (ConfigStore) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so callers see the exception the target itself
                // threw; the outer catch then hands it to rethrow unchanged.
                throw e.getTargetException();
            }
            // Falls back to a second lookup when the first one only yields the default messages
            if (bl && configStore == (HelpDialogHandler) ReflectionHelper.field(-4720778238063915331L, l).get(this)) {
                Object[] args2 = ReflectionHelper.pack(info, true, l2);
                Method method2 = ReflectionHelper.method(-4720676996071860743L, l);
                try {
                    configStore = (ConfigStore) method2.invoke(this, args2);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return configStore;
        } catch (Throwable throwable) {
            // rethrow never returns normally; the throw in front of it lets the compiler treat
            // this path as ending the method while checked exceptions still propagate undeclared.
            throw rethrow(throwable);
        }
    }

    /**
     * Walks the registered providers and returns the one matching the product,
     * or the default messages when none matches.
     */
    private ConfigStore findDelegate(ProductInfo info, boolean bl, long l) {
        // Main path when l is positive and RuntimeFlags.isActive() is true: a true bl matches the
        // product against each of a provider's handles, a false bl against the provider's owner,
        // and the first match makes that provider create the result. Providers with no match are
        // skipped, and when none remain the field value is returned.
        try {
            // Three values derived from l: l2 goes to each provider's handle query, l3 to every
            // product query, and l4 is split into the three create arguments.
            long l2 = l ^ 0x509C1F4212E6L;
            long l3 = l ^ 0x3C8CF4279410L;
            long l4 = l ^ 0x2A94601AC41BL;
            // Splits l4 into its top 16 bits, middle 32 bits and bottom 16 bits, the reverse of
            // the packing used in storeValue; for example l4 = 0x0001000000020003 gives n = 1, n2
            // = 2 and n3 = 3.
            int n = (int)(l4 >>> 48);
            int n2 = (int)(l4 << 16 >>> 32);
            int n3 = (int)(l4 << 48 >>> 48);
            // l5 is used only for the owner query further down.
            long l5 = l ^ 0x63F8ECE07E92L;
            // bl2 gates the handle scan and, after a failed match, decides whether the walk moves
            // to the next provider or stops at the fallback.
            boolean bl2 = RuntimeFlags.isActive();
            try {
                // A null product returns before any provider is touched, yielding the field with
                // this id; the same id is read again when the providers run out, so both cases
                // return the same field's value.
                if (info == null) {
                    return (HelpDialogHandler) ReflectionHelper.field(3334686122509328006L, l).get(this);
                }
            } catch (IllegalStateException e) {
                throw wrapState(e);
            }
            // Reads a field of this, then a field of that object, and on the result invokes two
            // no-argument methods in turn; the second result is the iterator the provider walk
            // runs over.
            Object obj = ReflectionHelper.field(3334772994403297826L, l).get(this);
            Object object = ReflectionHelper.field(3333318977195155918L, l).get(obj);
            Object[] valuesArgs = ReflectionHelper.emptyArgs();
            Method valuesMethod = ReflectionHelper.method(3333447355396380211L, l);
            Object object2;
            try {
                object2 = valuesMethod.invoke(object, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionHelper.emptyArgs();
            Method iteratorMethod = ReflectionHelper.method(3283129959449947362L, l);
            Iterator iterator;
            try {
                // The cast demands an Iterator from the second call; any other type fails with
                // ClassCastException, which the outer catch passes on through rethrow.
                iterator = (Iterator) iteratorMethod.invoke(object2, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Outer loop over providers; each pass asks the iterator whether more remain, through
            // the same method id later used to step the handle iterator.
            providers:
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.emptyArgs();
                Method hasNextMethod = ReflectionHelper.method(3276619330823896788L, l);
                boolean flag;
                try {
                    flag = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                select:
                while (true) {
                    // object3 ends up holding either the next provider or, once the iterator is
                    // exhausted, the fallback value read from a field.
                    Object object3 = null;
                    boolean exhausted;
                    if (flag) {
                        Object[] nextArgs = ReflectionHelper.emptyArgs();
                        Method nextMethod = ReflectionHelper.method(3276669951338792118L, l);
                        try {
                            object3 = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        exhausted = false;
                    } else {
                        exhausted = true;
                    }
                    entry:
                    while (true) {
                        // Exhausted iterator: reads the same field as the null-product case and
                        // returns it when l is non-negative, so an empty provider collection
                        // yields that fallback directly.
                        if (exhausted) {
                            object3 = (HelpDialogHandler) ReflectionHelper.field(3334686122509328006L, l).get(this);
                            if (l >= 0L) {
                                return (ConfigStore) object3;
                            }
                            exhausted = false;
                            continue;
                        }
                        // Every element must be a RuntimeFlags instance; any other element fails
                        // the cast and the exception propagates.
                        RuntimeFlags provider = (RuntimeFlags) object3;
                        // flag starts as the caller's bl and selects the matching strategy for
                        // this provider: true compares against handles, false against the owner.
                        flag = bl;
                        check:
                        while (true) {
                            done: {
                                noMatch: {
                                    compare: {
                                        single: {
                                            // The handle scan runs only when l is positive and bl2
                                            // is true; otherwise control leaves the compare block
                                            // and continues at the check on l that follows it.
                                            if (l <= 0L || !bl2) {
                                                break compare;
                                            }
                                            if (!flag) {
                                                break single;
                                            }
                                            // Asks the provider for its handles with l2; the
                                            // returned Iterable is stepped through the same
                                            // reflective ids used for the provider iterator.
                                            Object[] handlesArgs = ReflectionHelper.pack(l2);
                                            Method handlesMethod = ReflectionHelper.method(3296353252759913192L, l);
                                            Iterable iterable;
                                            try {
                                                iterable = (Iterable) handlesMethod.invoke(provider, handlesArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // iterator() is called directly on the Iterable, while
                                            // hasNext-style and next-style steps go through
                                            // ReflectionHelper.
                                            Iterator handleIterator = iterable.iterator();
                                            while (true) {
                                                Object[] moreArgs = ReflectionHelper.emptyArgs();
                                                Method moreMethod = ReflectionHelper.method(3276619330823896788L, l);
                                                boolean more;
                                                try {
                                                    more = (Boolean) moreMethod.invoke(handleIterator, moreArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                if (more) {
                                                    Object[] handleArgs = ReflectionHelper.emptyArgs();
                                                    Method handleMethod = ReflectionHelper.method(3276669951338792118L, l);
                                                    Object handleObject;
                                                    try {
                                                        handleObject = handleMethod.invoke(handleIterator, handleArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    // Each handle must be a ComponentHandle; its product
                                                    // is fetched with l3, the same value later used to
                                                    // fetch the owner's product.
                                                    ComponentHandle handle = (ComponentHandle) handleObject;
                                                    Object[] productArgs = ReflectionHelper.pack(l3);
                                                    Method productMethod = ReflectionHelper.method(3292875562807357109L, l);
                                                    ProductInfo handleInfo;
                                                    try {
                                                        handleInfo = (ProductInfo) productMethod.invoke(handle, productArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    // Matching relies on info.equals, so the product
                                                    // type's own equality decides; info cannot be null
                                                    // here because the null case returned earlier.
                                                    flag = info.equals(handleInfo);
                                                    if (!bl2) {
                                                        continue select;
                                                    }
                                                    if (l <= 0L) {
                                                        continue check;
                                                    }
                                                    // On a match the provider creates the store from the
                                                    // three parts of l4 and that result is returned at
                                                    // once, so later handles and later providers are
                                                    // never consulted.
                                                    if (flag) {
                                                        Object[] createArgs = ReflectionHelper.pack((char) n, n2, (char) n3);
                                                        Method createMethod = ReflectionHelper.method(3281297972330360832L, l);
                                                        try {
                                                            return (ConfigStore) createMethod.invoke(provider, createArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                    // With bl2 true, a non-matching handle moves the
                                                    // scan on to the next handle of the same provider.
                                                    if (bl2) {
                                                        continue;
                                                    }
                                                }
                                                // After the last handle, flag takes bl2; with it
                                                // true and l positive, control leaves through
                                                // noMatch to the next provider, so in this mode the
                                                // owner is never compared.
                                                flag = bl2;
                                                if (l > 0L) {
                                                    if (l >= 0L) {
                                                        if (!flag) {
                                                            break;
                                                        }
                                                        break noMatch;
                                                    }
                                                    break done;
                                                }
                                                continue select;
                                            }
                                        }
                                        // Owner path: the provider's owner is fetched with l5, its
                                        // product with l3, and the two products are compared with
                                        // info.equals.
                                        Object[] ownerArgs = ReflectionHelper.pack(l5);
                                        Method ownerMethod = ReflectionHelper.method(3296058788448742881L, l);
                                        Object owner;
                                        try {
                                            owner = ownerMethod.invoke(provider, ownerArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] ownerProductArgs = ReflectionHelper.pack(l3);
                                        Method ownerProductMethod = ReflectionHelper.method(3292875562807357109L, l);
                                        ProductInfo ownerInfo;
                                        try {
                                            ownerInfo = (ProductInfo) ownerProductMethod.invoke(owner, ownerProductArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        flag = info.equals(ownerInfo);
                                    }
                                    if (l <= 0L) {
                                        break done;
                                    }
                                    // A matching owner produces the store through the same create
                                    // call and arguments as a matching handle.
                                    if (flag) {
                                        Object[] createArgs = ReflectionHelper.pack((char) n, n2, (char) n3);
                                        Method createMethod = ReflectionHelper.method(3281297972330360832L, l);
                                        try {
                                            return (ConfigStore) createMethod.invoke(provider, createArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                }
                                // flag takes bl2 here, so with bl2 true a failed match continues
                                // with the next provider, and with it false the loop marks the
                                // walk exhausted and returns the fallback.
                                flag = bl2;
                            }
                            if (!flag) {
                                exhausted = true;
                                continue entry;
                            }
                            continue providers;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws a formatted IllegalStateException, or an IllegalArgumentException for index 3.
     */
    private static void throwFormatted(int n) {
        // Fixed value whose low 32 bits go to every decodeString call here, so the calls differ
        // only in their slot and seed arguments.
        long l = 92956825304138L;
        // bl decides how the argument array is sized and filled; with bl false the array has three
        // slots for index 3 and two for every other index.
        boolean bl = RuntimeFlags.isAlternate();
        // The format string is one of two table entries, the second used only for index 3.
        String string = n != 3
                ? decodeString(848153970 - 25859, 848153970 - (char) -14918, (int) l)
                : decodeString(848153970 - 25860, 848153970 - (char) -17308, (int) l);
        int size = n;
        if (!bl) {
            size = n == 3 ? 3 : 2;
        }
        Object[] arrobject = new Object[size];
        // With bl false, slot 0 gets one entry for index 3 and another for every other index; the
        // break after the default case keeps the two apart.
        if (!bl) {
            switch (n) {
                default:
                    arrobject[0] = decodeString(848153970 - 25861, -848153970 - -32749, (int) l);
                    if (!bl) {
                        break;
                    }
                case 3:
                    arrobject[0] = decodeString(848153970 - 25862, 848153970 - (char) -25590, (int) l);
            }
        }
        // Slot 1 is chosen by n: indices 1 to 5 each have their own entry and any other value, 0
        // included, takes the default; every case breaks when bl is false.
        switch (n) {
            default:
                arrobject[1] = decodeString(848153970 - 25863, 848153970 - (char) -28252, (int) l);
                if (!bl) {
                    break;
                }
            case 1:
                arrobject[1] = decodeString(848153970 - 25864, -848153970 - -21509, (int) l);
                if (!bl) {
                    break;
                }
            case 2:
                arrobject[1] = decodeString(848153970 - 25865, 848153970 - (char) -31607, (int) l);
                if (!bl) {
                    break;
                }
            case 3:
                arrobject[1] = decodeString(848153970 - 25866, 848153970 - 21971, (int) l);
                if (!bl) {
                    break;
                }
            case 4:
                arrobject[1] = decodeString(848153970 - 25867, -848153970 - -(char) -27898, (int) l);
                if (!bl) {
                    break;
                }
            case 5:
                arrobject[1] = decodeString(848153970 - 25868, -848153970 - -(char) -15200, (int) l);
        }
        // With bl false only index 3 receives a third argument, which fits the three-slot array
        // created for that index.
        if (n == 3 || bl) {
            arrobject[2] = decodeString(848153970 - 25869, -848153970 - -(char) -32685, (int) l);
        }
        // String.format fills the placeholders in the format from the array; arguments beyond
        // those the format uses are ignored.
        String string2 = String.format(string, arrobject);
        // Index 3 produces IllegalArgumentException and every other index IllegalStateException;
        // the exception is always thrown, so the method never completes normally.
        RuntimeException object = n != 3 ? new IllegalStateException(string2) : new IllegalArgumentException(string2);
        throw object;
    }

    /**
     * Two-step forward: the first call, on this, takes the product, bl and l XORed with a
     * constant, and its result becomes the receiver of the second call, which takes the product,
     * both booleans and l itself. The Boolean returned is unboxed, so a null result there would
     * throw NullPointerException.
     */
    @Override
    public boolean hasEntry(ProductInfo info, boolean bl, boolean bl2, long l) {
        try {
            long l2 = l ^ 0x4ADA9C8565D5L;
            // XOR with 0 leaves l unchanged, so the second call sees the caller's own value while
            // only the first call sees the altered one.
            long l3 = l ^ 0L;
            Object[] args = ReflectionHelper.pack(info, bl, l2);
            Method method = ReflectionHelper.method(5445628179334799383L, l);
            Object object;
            try {
                object = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = ReflectionHelper.pack(info, bl, bl2, l3);
            Method method2 = ReflectionHelper.method(5459161130395759793L, l);
            try {
                return (Boolean) method2.invoke(object, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Same two-step forward as hasEntry; the second call takes product, bl, l and bl2 in this
     * method's own order, and its result is discarded.
     */
    @Override
    public void applyEntry(ProductInfo info, boolean bl, long l, boolean bl2) {
        try {
            long l2 = l ^ 0x19D4200A8FDFL;
            long l3 = l ^ 0L;
            Object[] args = ReflectionHelper.pack(info, bl, l2);
            Method method = ReflectionHelper.method(-6802525657712276963L, l);
            Object object;
            try {
                object = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = ReflectionHelper.pack(info, bl, l3, bl2);
            Method method2 = ReflectionHelper.method(-6770896062777990840L, l);
            try {
                method2.invoke(object, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Forwards as hasEntry does; the second call takes product, l, bl and bl2, and its result must
     * be a MessageNode or the cast fails.
     */
    @Override
    public MessageNode createChildNode(ProductInfo info, long l, boolean bl, boolean bl2) {
        try {
            long l2 = l ^ 0x7A1467C113FFL;
            long l3 = l ^ 0L;
            Object[] args = ReflectionHelper.pack(info, bl, l2);
            Method method = ReflectionHelper.method(4447569841483667005L, l);
            Object object;
            try {
                object = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = ReflectionHelper.pack(info, l3, bl, bl2);
            Method method2 = ReflectionHelper.method(4499644096030254567L, l);
            try {
                return (MessageNode) method2.invoke(object, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The long that other methods take as one argument arrives here split across c, n and c2; it
     * is rebuilt, the first call gets the product and the rebuilt value XORed with a constant, and
     * the second call gets the unpacked parts.
     */
    @Override
    public void storeValue(char c, ProductInfo info, int n, char c2) {
        try {
            // Packs c into bits 48 to 63, n into bits 16 to 47 and c2 into bits 0 to 15; for c =
            // 1, n = 2, c2 = 3 this gives 0x0001000000020003. The shift pair on n drops its sign
            // extension, so n = -1 contributes 0x0000FFFFFFFF0000 rather than filling the top
            // bits.
            long l = (long)c << 48 | (long)n << 32 >>> 16 | (long)c2 << 48 >>> 48;
            long l2 = l ^ 0xBB9FE7F7965L;
            long l3 = l ^ 0L;
            // Unpacking exactly inverts the packing: the top 16 bits return to a char, the middle
            // 32 to the int with negative values intact, and the low 16 to a char, so the second
            // call receives the caller's c, n and c2 unchanged.
            int n2 = (int)(l3 >>> 48);
            int n3 = (int)(l3 << 16 >>> 32);
            int n4 = (int)(l3 << 48 >>> 48);
            Object[] args = ReflectionHelper.pack(info, l2);
            Method method = ReflectionHelper.method(-4100066848637055438L, l);
            Object object2;
            try {
                object2 = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = ReflectionHelper.pack((char) n2, info, n3, (char) n4);
            Method method2 = ReflectionHelper.method(-4264803666596622121L, l);
            try {
                method2.invoke(object2, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Forwards in two steps; unlike hasEntry no boolean is involved, and the second call takes the
     * product, l and the listener as given.
     */
    @Override
    public void registerListener(ProductInfo info, long l, MessageListener listener) {
        try {
            long l2 = l ^ 0x33B5C90BBC25L;
            long l3 = l ^ 0L;
            Object[] args = ReflectionHelper.pack(info, l2);
            Method method = ReflectionHelper.method(169336750766214002L, l);
            Object object;
            try {
                object = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = ReflectionHelper.pack(info, l3, listener);
            Method method2 = ReflectionHelper.method(164350789003652290L, l);
            try {
                method2.invoke(object, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Same two-step forward; the raw List from the second call is returned as it is, with no check
     * on the type of its elements.
     */
    @Override
    public List findAll(long l, ProductInfo info, ActionCallback2 callback) {
        try {
            long l2 = l ^ 0x526A2CC932E2L;
            long l3 = l ^ 0L;
            Object[] args = ReflectionHelper.pack(info, l2);
            Method method = ReflectionHelper.method(-8313931612851780171L, l);
            Object object;
            try {
                object = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = ReflectionHelper.pack(l3, info, callback);
            Method method2 = ReflectionHelper.method(-8113068729852335032L, l);
            try {
                return (List) method2.invoke(object, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Uses the packing from storeValue; the second call gets the unpacked char, product, bl, int
     * and char in that order.
     */
    @Override
    public String formatMessage(char c, ProductInfo info, boolean bl, int n, char c2) {
        try {
            long l = (long)c << 48 | (long)n << 32 >>> 16 | (long)c2 << 48 >>> 48;
            long l2 = l ^ 0x4E3B29E5927BL;
            long l3 = l ^ 0L;
            int n2 = (int)(l3 >>> 48);
            int n3 = (int)(l3 << 16 >>> 32);
            int n4 = (int)(l3 << 48 >>> 48);
            Object[] args = ReflectionHelper.pack(info, l2);
            Method method = ReflectionHelper.method(3172758923417019692L, l);
            Object object2;
            try {
                object2 = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = ReflectionHelper.pack((char) n2, info, bl, n3, (char) n4);
            Method method2 = ReflectionHelper.method(3444912078814425036L, l);
            try {
                return (String) method2.invoke(object2, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Both calls get the product and bl; they differ only in the long, which the first call
     * receives XORed with a constant and the second receives unchanged.
     */
    @Override
    public String getMessage(ProductInfo info, boolean bl, long l) {
        try {
            long l2 = l ^ 0x47A1F8016AC7L;
            long l3 = l ^ 0L;
            Object[] args = ReflectionHelper.pack(info, bl, l2);
            Method method = ReflectionHelper.method(4936170048111750917L, l);
            Object object;
            try {
                object = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = ReflectionHelper.pack(info, bl, l3);
            Method method2 = ReflectionHelper.method(4959436272220551600L, l);
            try {
                return (String) method2.invoke(object, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Packs and unpacks c, n and c2 as storeValue does; bl goes to both calls, and to the second
     * one after the unpacked parts.
     */
    @Override
    public String getTitle(char c, ProductInfo info, int n, char c2, boolean bl) {
        try {
            long l = (long)c << 48 | (long)n << 32 >>> 16 | (long)c2 << 48 >>> 48;
            long l2 = l ^ 0x1046630F757DL;
            long l3 = l ^ 0L;
            int n2 = (int)(l3 >>> 48);
            int n3 = (int)(l3 << 16 >>> 32);
            int n4 = (int)(l3 << 48 >>> 48);
            Object[] args = ReflectionHelper.pack(info, bl, l2);
            Method method = ReflectionHelper.method(6573737472374714559L, l);
            Object object2;
            try {
                object2 = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = ReflectionHelper.pack((char) n2, info, n3, (char) n4, bl);
            Method method2 = ReflectionHelper.method(6573306821437873088L, l);
            try {
                return (String) method2.invoke(object2, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * No resolving call: the receiver is read directly from a field of this. Because the rebuilt
     * long is XORed with 0, the unpacked parts equal the caller's c, n and c2, and n is
     * overwritten with its own value.
     */
    @Override
    public String getDescription(char c, int n, ProductInfo info, char c2, boolean bl) {
        try {
            long l = (long)c << 48 | (long)n << 32 >>> 16 | (long)c2 << 48 >>> 48;
            long l2 = l ^ 0L;
            int n2 = (int)(l2 >>> 48);
            n = (int)(l2 << 16 >>> 32);
            int n3 = (int)(l2 << 48 >>> 48);
            Object object = ReflectionHelper.field(7239895172290876600L, l).get(this);
            Object[] args = ReflectionHelper.pack((char) n2, n, info, (char) n3, bl);
            Method method = ReflectionHelper.method(7240614629634689282L, l);
            try {
                return (String) method.invoke(object, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Same shape as getDescription, differing only in the field and method ids.
     */
    @Override
    public String getHint(char c, int n, ProductInfo info, char c2, boolean bl) {
        try {
            long l = (long)c << 48 | (long)n << 32 >>> 16 | (long)c2 << 48 >>> 48;
            long l2 = l ^ 0L;
            int n2 = (int)(l2 >>> 48);
            n = (int)(l2 << 16 >>> 32);
            int n3 = (int)(l2 << 48 >>> 48);
            Object object = ReflectionHelper.field(3942066066959681140L, l).get(this);
            Object[] args = ReflectionHelper.pack((char) n2, n, info, (char) n3, bl);
            Method method = ReflectionHelper.method(3942853524904630886L, l);
            try {
                return (String) method.invoke(object, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reads a field of this and calls a method on it with l unchanged, returning the result cast
     * to LinkTextProvider; no product is involved.
     */
    @Override
    public LinkTextProvider getSettings(long l) {
        try {
            long l2 = l ^ 0L;
            Object obj = ReflectionHelper.field(1033940478993235608L, l).get(this);
            Object[] args = ReflectionHelper.pack(l2);
            Method method = ReflectionHelper.method(1032577389194283874L, l);
            try {
                return (LinkTextProvider) method.invoke(obj, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Two-step forward with only the product and a long, followed by a result check. When l is
     * positive and the string is null, a static method found by id is invoked with index 0, and
     * the value is returned only if that call completes normally.
     */
    @NotNull
    @Override
    public String lookupMessage(@Nullable long l, @Nullable ProductInfo info) {
        try {
            long l2 = l ^ 0x7AEAB9B20C84L;
            long l3 = l ^ 0L;
            try {
                Object[] args = ReflectionHelper.pack(info, l2);
                Method method = ReflectionHelper.method(-5550453719743628333L, l);
                Object object;
                try {
                    object = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] args2 = ReflectionHelper.pack(l3, info);
                Method method2 = ReflectionHelper.method(-5549763865851421666L, l);
                String string;
                try {
                    string = (String) method2.invoke(object, args2);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (l > 0L && string == null) {
                    // The null receiver is accepted because Method.invoke ignores the target
                    // object when the method is static.
                    Object[] args3 = ReflectionHelper.pack(0);
                    Method method3 = ReflectionHelper.method(-5549665802564115829L, l);
                    try {
                        method3.invoke(null, args3);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return string;
            } catch (IllegalStateException e) {
                throw wrapState(e);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Mirrors lookupMessage with its own method ids; a null result with positive l leads to the
     * static call with index 1.
     */
    @NotNull
    @Override
    public String lookupOrDefault(@Nullable long l, @Nullable ProductInfo info) {
        try {
            long l2 = l ^ 0x3147D819D98EL;
            long l3 = l ^ 0L;
            try {
                Object[] args = ReflectionHelper.pack(info, l2);
                Method method = ReflectionHelper.method(7490216336531173081L, l);
                Object object;
                try {
                    object = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] args2 = ReflectionHelper.pack(l3, info);
                Method method2 = ReflectionHelper.method(7489923576763043662L, l);
                String string;
                try {
                    string = (String) method2.invoke(object, args2);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (l > 0L && string == null) {
                    Object[] args3 = ReflectionHelper.pack(1);
                    Method method3 = ReflectionHelper.method(7490027098189576065L, l);
                    try {
                        method3.invoke(null, args3);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return string;
            } catch (IllegalStateException e) {
                throw wrapState(e);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Unpacks c, n and c2 as storeValue does. The null check here depends on n >= 0 rather than on
     * l, so with a negative n a null result is returned without the index-2 call.
     */
    @NotNull
    @Override
    public String getPrefix(@Nullable ProductInfo info, char c, int n, char c2) {
        try {
            long l = (long)c << 48 | (long)n << 32 >>> 16 | (long)c2 << 48 >>> 48;
            long l2 = l ^ 0x5DA8477E968CL;
            long l3 = l ^ 0L;
            int n2 = (int)(l3 >>> 48);
            int n3 = (int)(l3 << 16 >>> 32);
            int n4 = (int)(l3 << 48 >>> 48);
            try {
                Object[] args = ReflectionHelper.pack(info, l2);
                Method method = ReflectionHelper.method(2950127123972743643L, l);
                Object object2;
                try {
                    object2 = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] args2 = ReflectionHelper.pack(info, (char) n2, n3, (char) n4);
                Method method2 = ReflectionHelper.method(2950422852532492045L, l);
                String object;
                try {
                    object = (String) method2.invoke(object2, args2);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // For example n = -1 skips the check entirely, while n = 0 makes a null result
                // trigger the static call.
                if (n >= 0 && object == null) {
                    Object[] args3 = ReflectionHelper.pack(2);
                    Method method3 = ReflectionHelper.method(2950850726039189635L, l);
                    try {
                        method3.invoke(null, args3);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return object;
            } catch (IllegalStateException e) {
                throw wrapState(e);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The resolving and formatting run only when RuntimeFlags.isActive() is true; otherwise the
     * caller's string is returned as given, still subject to the n >= 0 null check with index 4.
     */
    @NotNull
    @Override
    public String getFormat(@Nullable char c, @Nullable @NotNull ProductInfo info, int n, @NotNull String string, char c2) {
        try {
            long l = (long)c << 48 | (long)n << 32 >>> 16 | (long)c2 << 48 >>> 48;
            long l2 = l ^ 0x4DE784E1EF47L;
            long l3 = l ^ 0L;
            int n2 = (int)(l3 >>> 48);
            int n3 = (int)(l3 << 16 >>> 32);
            int n4 = (int)(l3 << 48 >>> 48);
            boolean bl = RuntimeFlags.isActive();
            try {
                String string2 = string;
                // A null string triggers the static call with index 3 before any resolving, and
                // the work below continues only if that call returns normally.
                if (bl) {
                    if (string2 == null) {
                        Object[] args = ReflectionHelper.pack(3);
                        Method method = ReflectionHelper.method(5852594111883477320L, l);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] args2 = ReflectionHelper.pack(info, l2);
                    Method method2 = ReflectionHelper.method(5853523597632247824L, l);
                    Object object2;
                    try {
                        object2 = method2.invoke(this, args2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] args3 = ReflectionHelper.pack((char) n2, info, n3, string, (char) n4);
                    Method method3 = ReflectionHelper.method(5852833185189999177L, l);
                    try {
                        // The resolved object's result replaces string2, so the null check below
                        // tests the formatted value, not the input.
                        string2 = (String) method3.invoke(object2, args3);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (n >= 0 && string2 == null) {
                    Object[] args4 = ReflectionHelper.pack(4);
                    Method method4 = ReflectionHelper.method(5852594111883477320L, l);
                    try {
                        method4.invoke(null, args4);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return string2;
            } catch (IllegalStateException e) {
                throw wrapState(e);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @NotNull
    @Override
    public String getText(long l, String string) {
        try {
            long l2 = l ^ 0L;
            try {
                Object obj = ReflectionHelper.field(925881166795045912L, l).get(this);
                Object[] args = ReflectionHelper.pack(l2, string);
                Method method = ReflectionHelper.method(924398811829295399L, l);
                String object;
                try {
                    object = (String) method.invoke(obj, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (l > 0L && object == null) {
                    Object[] args2 = ReflectionHelper.pack(5);
                    Method method2 = ReflectionHelper.method(926285227913829546L, l);
                    try {
                        method2.invoke(null, args2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return object;
            } catch (IllegalStateException e) {
                throw wrapState(e);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Decodes the encrypted string at the given slot and caches the result.
     */
    private static String decodeString(int slot, int seed, int key) {
        // The slot is XORed with the key and a fixed constant and cut to 16 bits to give the
        // index; the same slot and key always give the same index, so repeat calls reach the
        // cache.
        int index = (slot ^ key ^ 21541) & '\uffff';
        // Decoding runs at most once per index; afterwards the cached interned string is returned,
        // so repeated results are the same instance.
        if (decodedStrings[index] == null) {
            // toCharArray returns a new array, so decoding in place leaves the table entry itself
            // unchanged.
            char[] keys = encryptedStrings[index].toCharArray();
            int word = key;
            int part = seed;
            int k = 0;
            // The low byte of the first char selects a starting value from a fixed 256-entry
            // table; the & 255 mask limits the selector to 0 to 255, and the default arm covers
            // only 255.
            int base = switch (keys[k] & 255) {
                case 0 -> 151;
                case 1 -> 19;
                case 2 -> 106;
                case 3 -> 172;
                case 4 -> 133;
                case 5 -> 43;
                case 6 -> 58;
                case 7 -> 210;
                case 8 -> 39;
                case 9 -> 111;
                case 10 -> 197;
                case 11 -> 150;
                case 12 -> 249;
                case 13 -> 15;
                case 14 -> 255;
                case 15 -> 104;
                case 16 -> 187;
                case 17 -> 135;
                case 18 -> 122;
                case 19 -> 10;
                case 20 -> 227;
                case 21 -> 183;
                case 22 -> 217;
                case 23 -> 182;
                case 24 -> 160;
                case 25 -> 126;
                case 26 -> 14;
                case 27 -> 93;
                case 28 -> 96;
                case 29 -> 143;
                case 30 -> 209;
                case 31 -> 23;
                case 32 -> 91;
                case 33 -> 245;
                case 34 -> 140;
                case 35 -> 116;
                case 36 -> 193;
                case 37 -> 24;
                case 38 -> 191;
                case 39 -> 148;
                case 40 -> 30;
                case 41 -> 134;
                case 42 -> 180;
                case 43 -> 194;
                case 44 -> 229;
                case 45 -> 76;
                case 46 -> 75;
                case 47 -> 18;
                case 48 -> 154;
                case 49 -> 129;
                case 50 -> 253;
                case 51 -> 247;
                case 52 -> 17;
                case 53 -> 131;
                case 54 -> 138;
                case 55 -> 62;
                case 56 -> 87;
                case 57 -> 237;
                case 58 -> 47;
                case 59 -> 83;
                case 60 -> 240;
                case 61 -> 21;
                case 62 -> 26;
                case 63 -> 198;
                case 64 -> 136;
                case 65 -> 78;
                case 66 -> 41;
                case 67 -> 169;
                case 68 -> 74;
                case 69 -> 214;
                case 70 -> 64;
                case 71 -> 121;
                case 72 -> 166;
                case 73 -> 233;
                case 74 -> 251;
                case 75 -> 170;
                case 76 -> 89;
                case 77 -> 127;
                case 78 -> 56;
                case 79 -> 97;
                case 80 -> 16;
                case 81 -> 67;
                case 82 -> 1;
                case 83 -> 179;
                case 84 -> 95;
                case 85 -> 231;
                case 86 -> 246;
                case 87 -> 162;
                case 88 -> 71;
                case 89 -> 70;
                case 90 -> 52;
                case 91 -> 155;
                case 92 -> 119;
                case 93 -> 115;
                case 94 -> 223;
                case 95 -> 84;
                case 96 -> 101;
                case 97 -> 20;
                case 98 -> 37;
                case 99 -> 49;
                case 100 -> 239;
                case 101 -> 79;
                case 102 -> 29;
                case 103 -> 164;
                case 104 -> 176;
                case 105 -> 103;
                case 106 -> 120;
                case 107 -> 2;
                case 108 -> 130;
                case 109 -> 4;
                case 110 -> 32;
                case 111 -> 5;
                case 112 -> 72;
                case 113 -> 158;
                case 114 -> 205;
                case 115 -> 99;
                case 116 -> 252;
                case 117 -> 202;
                case 118 -> 234;
                case 119 -> 159;
                case 120 -> 174;
                case 121 -> 31;
                case 122 -> 216;
                case 123 -> 204;
                case 124 -> 28;
                case 125 -> 40;
                case 126 -> 57;
                case 127 -> 59;
                case 128 -> 25;
                case 129 -> 145;
                case 130 -> 27;
                case 131 -> 22;
                case 132 -> 242;
                case 133 -> 34;
                case 134 -> 68;
                case 135 -> 220;
                case 136 -> 184;
                case 137 -> 206;
                case 138 -> 6;
                case 139 -> 54;
                case 140 -> 222;
                case 141 -> 213;
                case 142 -> 61;
                case 143 -> 114;
                case 144 -> 13;
                case 145 -> 118;
                case 146 -> 60;
                case 147 -> 157;
                case 148 -> 173;
                case 149 -> 73;
                case 150 -> 188;
                case 151 -> 218;
                case 152 -> 85;
                case 153 -> 208;
                case 154 -> 50;
                case 155 -> 225;
                case 156 -> 81;
                case 157 -> 102;
                case 158 -> 147;
                case 159 -> 144;
                case 160 -> 181;
                case 161 -> 189;
                case 162 -> 211;
                case 163 -> 69;
                case 164 -> 3;
                case 165 -> 112;
                case 166 -> 161;
                case 167 -> 250;
                case 168 -> 65;
                case 169 -> 185;
                case 170 -> 9;
                case 171 -> 244;
                case 172 -> 137;
                case 173 -> 45;
                case 174 -> 200;
                case 175 -> 38;
                case 176 -> 109;
                case 177 -> 7;
                case 178 -> 248;
                case 179 -> 215;
                case 180 -> 236;
                case 181 -> 146;
                case 182 -> 108;
                case 183 -> 35;
                case 184 -> 226;
                case 185 -> 110;
                case 186 -> 124;
                case 187 -> 33;
                case 188 -> 195;
                case 189 -> 201;
                case 190 -> 12;
                case 191 -> 165;
                case 192 -> 192;
                case 193 -> 82;
                case 194 -> 55;
                case 195 -> 168;
                case 196 -> 152;
                case 197 -> 142;
                case 198 -> 149;
                case 199 -> 254;
                case 200 -> 175;
                case 201 -> 117;
                case 202 -> 167;
                case 203 -> 11;
                case 204 -> 238;
                case 205 -> 80;
                case 206 -> 46;
                case 207 -> 63;
                case 208 -> 8;
                case 209 -> 224;
                case 210 -> 153;
                case 211 -> 139;
                case 212 -> 36;
                case 213 -> 51;
                case 214 -> 199;
                case 215 -> 42;
                case 216 -> 48;
                case 217 -> 0;
                case 218 -> 123;
                case 219 -> 235;
                case 220 -> 128;
                case 221 -> 44;
                case 222 -> 203;
                case 223 -> 132;
                case 224 -> 241;
                case 225 -> 98;
                case 226 -> 177;
                case 227 -> 90;
                case 228 -> 77;
                case 229 -> 228;
                case 230 -> 207;
                case 231 -> 66;
                case 232 -> 92;
                case 233 -> 221;
                case 234 -> 125;
                case 235 -> 156;
                case 236 -> 107;
                case 237 -> 163;
                case 238 -> 141;
                case 239 -> 86;
                case 240 -> 190;
                case 241 -> 186;
                case 242 -> 243;
                case 243 -> 53;
                case 244 -> 230;
                case 245 -> 88;
                case 246 -> 232;
                case 247 -> 196;
                case 248 -> 178;
                case 249 -> 219;
                case 250 -> 113;
                case 251 -> 100;
                case 252 -> 212;
                case 253 -> 105;
                case 254 -> 171;
                default -> 94;
            };
            int subkey_0 = base;
            // word becomes key XOR seed; its low byte less the table value, wrapped into 0 to 255,
            // seeds the even-position stream, so a low byte of 10 with a table value of 20 gives
            // -10 and then 246.
            int i = (word ^= part) & 255;
            i -= subkey_0;
            if (i < 0) {
                i += 256;
            }
            // The char cast keeps the low 16 bits, so >>> 8 takes bits 8 to 15 of word; the same
            // subtraction and wrap then seed the odd-position stream.
            int subkey_1 = ((char)word >>> 8) - subkey_0;
            if (subkey_1 < 0) {
                subkey_1 += 256;
            }
            // Even positions are XORed with one running byte and odd positions with the other.
            // After each step that byte is rotated left by 5 within 8 bits and mixed with the char
            // just produced, so each output depends on all earlier ones in its stream; a running
            // byte of 129, for example, rotates to 48 before the mix.
            for (int i2 = 0; i2 < keys.length; ++i2) {
                if (i2 % 2 == 0) {
                    keys[i2] = (char)(keys[i2] ^ i);
                    i = (i << 5 | i >>> 3) ^ keys[i2];
                } else {
                    keys[i2] = (char)(keys[i2] ^ subkey_1);
                    subkey_1 = (subkey_1 << 5 | subkey_1 >>> 3) ^ keys[i2];
                }
                // Masking both running values to 8 bits after every step keeps the shift-and-or a
                // true 8-bit rotation and stops the values from growing.
                i &= 255;
                subkey_1 &= 255;
            }
            // Interned before caching, so equal decoded strings share one instance.
            MessageProxy.decodedStrings[index] = new String(keys).intern();
        }
        return decodedStrings[index];
    }

    // Decrypts the string table: two blocks of length-prefixed chunks, XORed with a rotating mask
    static {
        // Fills the eleven entries chunk by chunk: c holds the current chunk's length, and each
        // chunk's chars are XORed with last combined with a mask that repeats every seven
        // positions.
        String[] stringArray = new String[11];
        int n = 0;
        String string = "";
        int srcLen = "".length();
        char c = '*';
        int n2 = -1;
        int last = 58;
        boolean secondBlock = false;
        while (true) {
            // n2 is stepped past the length char before the substring is taken, so each chunk
            // starts just after its length prefix.
            ++n2;
            char[] keys = string.substring(n2, n2 + c).toCharArray();
            int n4 = 0;
            do {
                // n4 % 7 picks the mask value for each position; position 8, for example, uses the
                // same value as position 1.
                keys[n4] = (char)(keys[n4] ^ (last ^ switch (n4 % 7) {
                    case 0 -> 63;
                    case 1 -> 99;
                    case 2 -> 33;
                    case 3 -> 123;
                    case 4 -> 109;
                    case 5 -> 57;
                    default -> 62;
                }));
                ++n4;
            } while (n4 < keys.length);
            String text = new String(keys).intern();
            stringArray[n++] = text;
            // n2 += c moves to the char just after the chunk; while that offset is still inside
            // the source, its char gives the next chunk's length.
            if ((n2 += c) < srcLen) {
                c = string.charAt(n2);
                continue;
            }
            // Finishing the second block ends the loop; finishing the first instead resets the
            // source, the first length, the offset and the mask byte, and sets secondBlock.
            if (secondBlock) {
                break;
            }
            string = "";
            srcLen = "".length();
            c = '\u0014';
            n2 = -1;
            last = 4;
            secondBlock = true;
        }
        // The table is assigned only after every chunk is processed, and decodedStrings starts
        // with all entries null so decodeString fills it on demand.
        encryptedStrings = stringArray;
        decodedStrings = new String[11];
    }

    /**
     * Returns the exception unchanged, so sites that catch and rethrow through it behave as if the
     * exception had not been caught.
     */
    private static IllegalStateException wrapState(IllegalStateException e) {
        return e;
    }

    /**
     * Throws the given Throwable through an unchecked generic cast that is erased at run time, so
     * no ClassCastException arises and checked exceptions escape callers that do not declare them.
     * The RuntimeException return type is never produced; it lets call sites write throw
     * rethrow(t), which the compiler accepts as ending the path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
