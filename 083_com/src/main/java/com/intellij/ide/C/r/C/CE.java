/*
 * Builds a CE from a list of entries: the constructor resets a boolean field, checks the list,
 * groups chosen entries into the pages map, takes the y entry as handler, runs setUp, and then
 * wires listener consumers between this object, each entry and the action group. Almost every call
 * goes through Method.invoke, so each call site unwraps InvocationTargetException to surface the
 * callee's own exception, and every method body rethrows any Throwable unchecked through
 * sneakyThrow. Keys for the static helpers travel as an int, a short and an int, which the helper
 * packs back into one long. onAdded tests a boolean field first and sets it to true only after
 * activating a Q item. Exception messages come from decode, which deciphers entries of a static
 * string table on first use.
 */
package com.intellij.ide.C.r.C;

import com.intellij.ide.C.K.oy;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through reflective handles from oy, selected by the long keys passed around.
public class CE extends CG implements C7 {
    /**
     * Assigned once in the constructor from the Map returned by the static call whose argument
     * shape (int, short, List, int) matches groupByType; each key is a j and each value a Cw.
     */
    private final Map<com.intellij.ide.C.r.j, Cw> pages;
    @NotNull
    private final y handler;
    private boolean finished;

    /**
     * The steps run in a fixed order: the flag reset and the list checks come before pages and
     * handler are assigned, and setUp runs only after both final fields hold their values, so code
     * reached from setUp can read them. Every derived key is license XORed with a constant, so the
     * same license always yields the same keys. entries is not copied here; the group consumer
     * keeps the reference and iterates the list each time it runs.
     */
    public CE(@NotNull com.intellij.ide.C.Y context, @NotNull com.intellij.ide.C.q node, @NotNull com.intellij.ide.C.r.k c, @NotNull long license, @NotNull List entries) throws IllegalAccessException {
        // Java requires the CG constructor call before any other statement, so it sits outside the
        // try block; it receives a key derived from license, the node, c, and a static Cn read
        // through a field handle, where get(null) marks a static field.
        super(context, license ^ 0x3d314dbe53fbL, node, c, (com.intellij.ide.C.r.Cn) oy.c(-4235027838035085563L, license).get(null));
        try {
            // Passed with entries to the instance call at method_5, whose (List, long) argument
            // shape matches validate.
            long validateKey = license ^ 0x56499b41bc94L;
            // Keys for static helpers are split into their int, short and int parts.
            long groupKey = license ^ 0x666d2c34b3dcL;
            // Example: groupKey 0x123456789ABC gives high 0x1234 (bits 32 to 63), mid 0x5678 (the
            // left shift by 32 drops the top word before the right shift by 48) and low 0x9ABC;
            // groupByType rebuilds 0x123456789ABC from these even when the short cast makes mid
            // negative, because its left shift by 48 discards the sign bits.
            int groupKeyHigh = (int) (groupKey >>> 32);
            int groupKeyMid = (int) (groupKey << 32 >>> 48);
            int groupKeyLow = (int) (groupKey << 48 >>> 48);
            long findKey = license ^ 0x23fbe4824a0cL;
            int findKeyHigh = (int) (findKey >>> 32);
            int findKeyMid = (int) (findKey << 32 >>> 48);
            int findKeyLow = (int) (findKey << 48 >>> 48);
            long setUpKey = license ^ 0x64e6fbdf2c6dL;
            long listenerKey = license ^ 0x7bf999859ec5L;
            int listenerKeyHigh = (int) (listenerKey >>> 32);
            int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
            int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
            // Read once and reused below: when true, the entry loop stops after the first item, by
            // returning when license is non-negative and by breaking when license is negative.
            boolean isLicenseValid = O.Q();

            // Writes false to a boolean instance field through a field handle before validation
            // runs and before any listener below is registered.
            oy.c(-4189925156107286137L, license).setBoolean(this, false);

            // oy.a packs the arguments into the Object[] that Method.invoke expects; the order
            // must match the target's parameter list exactly or the call fails.
            Object[] array_6 = oy.a(entries, validateKey);
            Method method_5 = oy.d(-4189858230519585255L, license);
            try {
                method_5.invoke(this, array_6);
            } catch (InvocationTargetException method_5_exception) {
                // Method.invoke wraps whatever the target throws in InvocationTargetException;
                // rethrowing getTargetException surfaces the original, and the outer catch passes
                // it on unchanged through sneakyThrow. Each Method.invoke in this class is wrapped
                // the same way.
                throw method_5_exception.getTargetException();
            }
            // Argument order (int, short, List, int) matches groupByType's parameters; the mid
            // part is cast to short to fit its slot.
            Object[] array_7 = oy.a(groupKeyHigh, (short) groupKeyMid, entries, groupKeyLow);
            Method method_6 = oy.d(-4189821689626191768L, license);
            Map pages;
            try {
                // A null receiver means the target is a static method.
                pages = (Map) method_6.invoke(null, array_7);
            } catch (InvocationTargetException method_6_exception) {
                throw method_6_exception.getTargetException();
            }
            this.pages = pages;

            // Arguments (int, List, Class, short, int) have the shape of findFirst, asking for the
            // first entry whose class is y or a subtype; the findKey parts are passed in
            // findFirst's order, with the list and class placed between them.
            Object[] array_8 = oy.a(findKeyHigh, entries, y.class, (short) findKeyMid, findKeyLow);
            Method method_7 = oy.d(-4191429128619351202L, license);
            Object actionTarget;
            try {
                actionTarget = method_7.invoke(null, array_8);
            } catch (InvocationTargetException method_7_exception) {
                throw method_7_exception.getTargetException();
            }
            // The Supplier runs only if the receiving call asks for it, so the message, which
            // embeds node's string form between two decoded fragments, is built only in that case.
            Object[] array_9 = oy.a((Supplier<IllegalStateException>) () -> {
                // The long is narrowed to its low 32 bits for decode's index; both decode calls
                // share that index and differ only in their seeds. (char) -29921 evaluates to
                // 35615, so the first seed is 212333400 minus 35615, and the second call's seed is
                // 2 higher.
                long instance = 90894605173385L;
                String str = String.valueOf(node);
                return new IllegalStateException(decode(212333400 - (char) -29921, 212333400 - (char) -21477, (int) instance) + str
                        + decode(212333400 - (char) -29923, 212333400 - (char) -10901, (int) instance));
            });
            Method method_8 = oy.d(-4191345138439802291L, license);
            Object action_target;
            try {
                // Called on the lookup's result with the Supplier; the returned object becomes
                // handler and must be a y.
                action_target = method_8.invoke(actionTarget, array_9);
            } catch (InvocationTargetException method_8_exception) {
                throw method_8_exception.getTargetException();
            }
            this.handler = (y) action_target;
            // Arguments (long, q, k) match setUp's parameter list; it runs only after pages and
            // handler are assigned.
            Object[] array_10 = oy.a(setUpKey, node, c);
            Method method_9 = oy.d(-4191268522295914365L, license);
            try {
                method_9.invoke(this, array_10);
            } catch (InvocationTargetException method_9_exception) {
                throw method_9_exception.getTargetException();
            }
            // Registers a Consumer of Cw on this object together with a static value read through
            // a field handle; each accepted item is forwarded to the instance call at addedMethod,
            // whose (long, Cw) argument shape matches onAdded.
            Object[] array_11 = oy.a(listenerKeyHigh, oy.c(-4191230743235245478L, license).get(null), (short) listenerKeyMid, listenerKeyLow, (Consumer<Cw>) (item) -> {
                try {
                    // anchor is a fixed constant rather than the constructor's license, so every
                    // call of this consumer derives the same key whichever license built the
                    // object.
                    long anchor = 132149494029343L;
                    Object[] addedArgs = oy.a(anchor ^ 0x3da98c715c9bL, item);
                    Method addedMethod = oy.d(2216712221681663425L, anchor);
                    try {
                        addedMethod.invoke(this, addedArgs);
                    } catch (InvocationTargetException addedError) {
                        throw addedError.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    // Consumer.accept cannot declare checked exceptions, so sneakyThrow rethrows
                    // anything from the forwarded call without wrapping it.
                    throw sneakyThrow(undeclared);
                }
            });
            // The same handle key appears again at method_15, so both consumer registrations go
            // through one method.
            Method method_10 = oy.d(-4214887554695885551L, license);
            try {
                method_10.invoke(this, array_11);
            } catch (InvocationTargetException method_10_exception) {
                throw method_10_exception.getTargetException();
            }
            Iterator iterator;
            // oy.d() with no arguments gives the empty argument array used for no-argument calls;
            // here it obtains an Iterator over entries.
            Object[] array_1 = oy.d();
            Method method_11 = oy.d(-4144798362374911975L, license);
            try {
                iterator = (Iterator) method_11.invoke(entries, array_1);
            } catch (InvocationTargetException method_11_exception) {
                throw method_11_exception.getTargetException();
            }
            // Drives the iterator by hand: the first call each round returns a Boolean that ends
            // the loop when false, the second returns the next element.
            while (true) {
                Object[] array_2 = oy.d();
                Method method_12 = oy.d(-4150621176430270367L, license);
                boolean parameters;
                try {
                    parameters = (Boolean) method_12.invoke(iterator, array_2);
                } catch (InvocationTargetException method_12_exception) {
                    throw method_12_exception.getTargetException();
                }
                if (!parameters) {
                    break;
                }
                Object[] array_3 = oy.d();
                Method method_13 = oy.d(-4150528805546902280L, license);
                Object next;
                try {
                    next = method_13.invoke(iterator, array_3);
                } catch (InvocationTargetException method_13_exception) {
                    throw method_13_exception.getTargetException();
                }
                // Each element must be a Cw; any other type ends construction with a
                // ClassCastException.
                Cw item = (Cw) next;
                try {
                    // Gives the current item a Consumer of B.k that forwards each command, with a
                    // static value and a key from a fixed anchor, to an instance method of this
                    // object; the key parts are the same listenerKey split used for the listener
                    // above.
                    Object[] array_4 = oy.a(listenerKeyHigh, oy.c(-4204201383241471222L, license).get(null), (short) listenerKeyMid, listenerKeyLow, (Consumer<com.intellij.ide.C.B.k>) (command) -> {
                        try {
                            long anchor = 5467169743443L;
                            Object[] commandArgs = oy.a(oy.c(-2235570916164530604L, anchor).get(null), command, anchor ^ 0x5428d831e208L);
                            Method commandMethod = oy.d(-2277382684227577022L, anchor);
                            try {
                                commandMethod.invoke(this, commandArgs);
                            } catch (InvocationTargetException commandError) {
                                throw commandError.getTargetException();
                            }
                        } catch (Throwable undeclared) {
                            throw sneakyThrow(undeclared);
                        }
                    });
                    Method method_14 = oy.d(-4205969261774988878L, license);
                    try {
                        method_14.invoke(item, array_4);
                    } catch (InvocationTargetException method_14_exception) {
                        throw method_14_exception.getTargetException();
                    }
                    // Worked cases with the O.Q() flag true: license 5 returns from the
                    // constructor after the first item, so later items get no command consumer and
                    // the group consumer in array_12 is never registered; license -5 breaks
                    // instead, skipping later items but still registering the group consumer. With
                    // the flag false neither branch fires and every item is visited.
                    if (license >= 0L && isLicenseValid) {
                        return;
                    }
                    if (isLicenseValid) {
                        break;
                    }
                } catch (IllegalStateException e) {
                    // passThrough returns e itself, so the exception from the item call is
                    // rethrown with its original stack trace.
                    throw passThrough(e);
                }
            }
            // The group consumer calls into every element of entries as the list stands when the
            // consumer runs, since the lambda captures the list reference; each element receives
            // the group, a static value and a key derived from a fixed anchor.
            Object[] array_12 = oy.a(listenerKeyHigh, oy.c(-4204605862251758862L, license).get(null), (short) listenerKeyMid, listenerKeyLow, (Consumer<com.intellij.ide.C.r.CR>) (action_group) -> entries.forEach((Consumer<Cw>) (entry) -> {
                try {
                    long anchor = 102230643906738L;
                    Object[] groupArgs = oy.a(oy.c(1880640117367481677L, anchor).get(null), action_group, anchor ^ 0xc2a59b318e9L);
                    Method groupMethod = oy.d(1882400387262793906L, anchor);
                    try {
                        groupMethod.invoke(entry, groupArgs);
                    } catch (InvocationTargetException groupError) {
                        throw groupError.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }));
            // Same handle key as method_10, so this registers through the same method that took
            // the item consumer.
            Method method_15 = oy.d(-4214887554695885551L, license);
            try {
                method_15.invoke(this, array_12);
            } catch (InvocationTargetException method_15_exception) {
                throw method_15_exception.getTargetException();
            }
        } catch (Throwable undeclared) {
            // Rethrows any Throwable, checked ones included, as itself; the constructor's throws
            // clause only names IllegalAccessException, which the Field read in the super call,
            // outside the try, can raise.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * With the O.Q() flag false and license non-negative, three checks run in order, each throwing
     * IllegalStateException that carries node's string form: the first Boolean from parameters
     * must be false, parameters must hold a y, then a Q. Example: a list holding only a y passes
     * two checks, then ContainerUtil.exists finds no Q and the third throw fires. With license
     * negative the first check is skipped and that Boolean must be true to pass the y check; with
     * the flag true only the final check runs, on that Boolean.
     */
    private void validate(@NotNull List parameters, long license) {
        try {
            // Key for the node lookup below, which runs only when the O.Q() flag is false.
            long nodeKey = license ^ 0x28630b965742L;
            boolean isLicenseValid = O.Q();
            Object field;
            if (isLicenseValid) {
                field = parameters;
            } else {
                // Reads the node through an instance call given a static value and nodeKey; the
                // node only feeds the error messages through String.valueOf, which prints null as
                // the text null.
                Object[] array_3 = oy.a(oy.c(8729743957696171324L, license).get(null), nodeKey);
                Method method_9 = oy.d(8722018065170523453L, license);
                try {
                    field = method_9.invoke(this, array_3);
                } catch (InvocationTargetException method_9_exception) {
                    throw method_9_exception.getTargetException();
                }
            }
            com.intellij.ide.C.q node = (com.intellij.ide.C.q) field;
            Object[] array_4 = oy.d();
            Method method_10 = oy.d(8808428315926393555L, license);
            boolean method;
            try {
                // A no-argument Boolean query on parameters, taken before any check; which checks
                // read it depends on the flag and license, as traced above.
                method = (Boolean) method_10.invoke(parameters, array_4);
            } catch (InvocationTargetException method_10_exception) {
                throw method_10_exception.getTargetException();
            }
            try {
                if (license >= 0L && !isLicenseValid) {
                    // the list must not be empty
                    if (method) {
                        String task = String.valueOf(node);
                        throw new IllegalStateException(decode(864668790 + (char) -31561, 864668790 + 24746, (int) license) + task
                                + decode(864668790 + (char) -31562, 864668790 + 13850, (int) license));
                    }
                    // ContainerUtil.exists is true when at least one element satisfies the
                    // predicate; instanceof is false for null, so null elements never count as a
                    // y.
                    method = ContainerUtil.exists(parameters, (it) -> it instanceof y);
                }
                if (!isLicenseValid) {
                    if (!method) {
                        String task_1 = String.valueOf(node);
                        throw new IllegalStateException(decode(864668790 + (char) -31559, -864668790 - 18554, (int) license) + task_1
                                + decode(864668790 + (char) -31560, 864668790 + (char) -25200, (int) license));
                    }
                    // Same test for Q; its result is what the final check reads.
                    method = ContainerUtil.exists(parameters, (it) -> it instanceof Q);
                }
                if (!method) {
                    String task_2 = String.valueOf(node);
                    throw new IllegalStateException(decode(864668790 + (char) -31565, 864668790 + (char) -20041, (int) license) + task_2
                            + decode(864668790 + (char) -31566, -864668790 + -(char) -30637, (int) license));
                }
            } catch (IllegalStateException illegal_state) {
                throw passThrough(illegal_state);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Wires this object to its pages and to c: with a positive license it first registers a page
     * resolver, then makes two calls through one handle key, the first with a list copied from a
     * Set read from an instance field and the second with two static values. Only when c reports
     * this very node does it go on to walk the entries and link each one to this object in both
     * directions.
     */
    private void setUp(@NotNull long license, @NotNull com.intellij.ide.C.q node, @NotNull com.intellij.ide.C.r.k c) {
        try {
            long factoryKey = license ^ 0x508598675adeL;
            long registerKey = license ^ 0x35cb6790eb3bL;
            long currentNodeKey = license ^ 0x4b4f705fe96eL;
            long nameKey = license ^ 0x264637c4b882L;
            long nameHandlerKey = license ^ 0x515574f8c207L;
            long entriesKey = license ^ 0x51f1cca48000L;
            long listenerKey = license ^ 0x1f1f625ab2a8L;
            int listenerKeyHigh = (int) (listenerKey >>> 32);
            int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
            int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
            boolean is_license_valid = O.Q();
            // The resolver is registered only for a positive license; zero and negative values
            // skip straight to the two calls below.
            if (license > 0L) {
                // Resolves a Cw for a source A and a key j. It first queries source; with the
                // O.C() flag false that result is returned as is, possibly null. With the flag
                // true, a non-null result returns a y read from an instance field, while a null
                // one looks the key up in a second instance field, then tries a fallback chain on
                // that field, and returns the same y field when both give null.
                BiFunction<A, com.intellij.ide.C.r.j, Cw> handle_pages = (source, key) -> {
                    try {
                        // A fixed constant, not setUp's license, so the resolver's keys are the
                        // same on every call.
                        long value = 109514882396093L;
                        long queryKey = value ^ 0xc6265fd15fL;
                        int queryKeyHigh = (int) (queryKey >>> 32);
                        int queryKeyMid = (int) (queryKey << 32 >>> 48);
                        int queryKeyLow = (int) (queryKey << 48 >>> 48);
                        boolean lookupEnabled = O.C();
                        Object[] array_2 = oy.a(queryKeyHigh, (short) queryKeyMid, queryKeyLow);
                        Method method_2 = oy.d(-5978414826455817718L, value);
                        Object action;
                        try {
                            action = method_2.invoke(source, array_2);
                        } catch (InvocationTargetException method_2_exception) {
                            throw method_2_exception.getTargetException();
                        }
                        if (lookupEnabled) {
                            if (action != null) {
                                // The same field handle key is read at the final return, so every
                                // path that ends without a page returns this one y value.
                                return (y) oy.c(-5951607105182933672L, value).get(this);
                            }
                            // Same field handle key as tabs_2 below, so the key lookup and the
                            // fallback chain read the same object.
                            Object delegate = oy.c(-5951690305079898238L, value).get(this);
                            Object[] array_3 = oy.a(key);
                            Method method_3 = oy.d(-5880159864169755277L, value);
                            try {
                                action = method_3.invoke(delegate, array_3);
                            } catch (InvocationTargetException method_3_exception) {
                                throw method_3_exception.getTargetException();
                            }
                        }
                        Cw page = (Cw) action;
                        if (!lookupEnabled) {
                            return page;
                        }
                        if (page == null) {
                            // fall back to the first registered page
                            Object tabs_2 = oy.c(-5951690305079898238L, value).get(this);
                            Object[] array_4 = oy.d();
                            Method method_1 = oy.d(-5882650203862754121L, value);
                            Object document;
                            try {
                                document = method_1.invoke(tabs_2, array_4);
                            } catch (InvocationTargetException method_1_exception) {
                                throw method_1_exception.getTargetException();
                            }
                            Object[] array_6 = oy.d();
                            Method method_5 = oy.d(-5912665349057034619L, value);
                            Object stream;
                            try {
                                stream = method_5.invoke(document, array_6);
                            } catch (InvocationTargetException method_5_exception) {
                                throw method_5_exception.getTargetException();
                            }
                            Object[] array_7 = oy.d();
                            Method method_6 = oy.d(-5951935357192905791L, value);
                            Object first;
                            try {
                                first = method_6.invoke(stream, array_7);
                            } catch (InvocationTargetException method_6_exception) {
                                throw method_6_exception.getTargetException();
                            }
                            Object[] array_8 = oy.a(null);
                            Method method_7 = oy.d(-5951534786601591298L, value);
                            Object found;
                            try {
                                found = method_7.invoke(first, array_8);
                            } catch (InvocationTargetException method_7_exception) {
                                throw method_7_exception.getTargetException();
                            }
                            page = (Cw) found;
                        }
                        // Returns the page when either the key lookup or the fallback produced
                        // one.
                        if (page != null) {
                            return page;
                        }
                        return (y) oy.c(-5951607105182933672L, value).get(this);
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                };
                // Registers the resolver on this object with three static values and factoryKey;
                // the argument order must match the target's parameters exactly.
                Object[] array_9 = oy.a(oy.c(-1605351578731321801L, license).get(null), oy.c(-1597464847985239532L, license).get(null),
                        factoryKey, oy.c(-1605018088881287884L, license).get(null), handle_pages);
                Method method_12 = oy.d(-1605158283281651519L, license);
                try {
                    method_12.invoke(this, array_9);
                } catch (InvocationTargetException method_12_exception) {
                    throw method_12_exception.getTargetException();
                }
            }
            // A static value, since get is called with null; pagesMap below is read from this
            // instance instead.
            Object context = oy.c(-1605090061086209905L, license).get(null);
            Object pagesMap = oy.c(-1604865097884316833L, license).get(this);
            Object[] array_10 = oy.d();
            Method method_4 = oy.d(-1532815553483311881L, license);
            Set context_2;
            try {
                context_2 = (Set) method_4.invoke(pagesMap, array_10);
            } catch (InvocationTargetException method_4_exception) {
                throw method_4_exception.getTargetException();
            }
            // new ArrayList copies the Set, so the receiver gets its own list and later changes to
            // the Set do not show through it.
            Object[] array_4 = oy.a(context, new ArrayList(context_2), registerKey);
            Method method_8 = oy.d(-1632979961602354575L, license);
            try {
                method_8.invoke(this, array_4);
            } catch (InvocationTargetException method_8_exception) {
                throw method_8_exception.getTargetException();
            }
            // Same method handle key as method_8: a second call with two static values in place of
            // the context and the copied list.
            Object[] array_11 = oy.a(oy.c(-1605018088881287884L, license).get(null), oy.c(-1515791338826057542L, license).get(null), registerKey);
            Method method_14 = oy.d(-1632979961602354575L, license);
            try {
                method_14.invoke(this, array_11);
            } catch (InvocationTargetException method_14_exception) {
                throw method_14_exception.getTargetException();
            }
            Object[] context_3 = oy.a(currentNodeKey);
            Method action_1 = oy.d(-1654307503082761406L, license);
            com.intellij.ide.C.q currentNode;
            try {
                // Asks c for its current node with currentNodeKey; the result decides whether the
                // entry wiring below runs.
                currentNode = (com.intellij.ide.C.q) action_1.invoke(c, context_3);
            } catch (InvocationTargetException action_1_exception) {
                throw action_1_exception.getTargetException();
            }
            // Reference comparison: an equal but distinct node object does not count, so the
            // wiring runs only for the node object passed to setUp.
            if (node == currentNode) {
                Object[] option_pages = oy.a(nameKey);
                Method active_option_pages = oy.d(-1654010225408029162L, license);
                String enabled_option_pages;
                try {
                    // A String from c; when it is non-null and license is positive it goes to an
                    // instance call together with a static value, nameHandlerKey and an empty k
                    // array.
                    enabled_option_pages = (String) active_option_pages.invoke(c, option_pages);
                } catch (InvocationTargetException active_option_pages_exception) {
                    throw active_option_pages_exception.getTargetException();
                }
                Object source = enabled_option_pages;
                if (license > 0L) {
                    if (source != null) {
                        Object[] autodetect_option_pages_1 = oy.a(oy.c(-1608015197117101050L, license).get(null), nameHandlerKey, enabled_option_pages, new k[0]);
                        Method autodetect_option_pages = oy.d(-1595214470420393233L, license);
                        try {
                            autodetect_option_pages.invoke(this, autodetect_option_pages_1);
                        } catch (InvocationTargetException autodetect_option_pages_exception) {
                            throw autodetect_option_pages_exception.getTargetException();
                        }
                    }
                    // With a positive license source is replaced by the list from this call, whose
                    // single long argument matches the shape of copyEntries.
                    Object[] active_pages = oy.a(entriesKey);
                    Method option_pages_2 = oy.d(-1604969929114847703L, license);
                    try {
                        source = option_pages_2.invoke(this, active_pages);
                    } catch (InvocationTargetException option_pages_2_exception) {
                        throw option_pages_2_exception.getTargetException();
                    }
                }
                Object[] keyboard_shortcut = oy.d();
                Method keyboard_change_context = oy.d(-1578560874638285708L, license);
                Iterator entry_0;
                try {
                    entry_0 = (Iterator) keyboard_change_context.invoke(source, keyboard_shortcut);
                } catch (InvocationTargetException keyboard_change_context_exception) {
                    throw keyboard_change_context_exception.getTargetException();
                }
                // The loop ends by returning when the first Boolean query is false, so an empty
                // source returns before any wiring; the condition repeats only while the O.Q()
                // flag is false, so with the flag true at most one entry is wired.
                do {
                    Object[] new_settings = oy.d();
                    Method settings_handler = oy.d(-1582051130090208244L, license);
                    boolean file_result;
                    try {
                        file_result = (Boolean) settings_handler.invoke(entry_0, new_settings);
                    } catch (InvocationTargetException settings_handler_exception) {
                        throw settings_handler_exception.getTargetException();
                    }
                    if (!file_result) {
                        return;
                    }
                    Object[] file_edit_created = oy.d();
                    Method entry_2 = oy.d(-1582108256610381675L, license);
                    Object next;
                    try {
                        next = entry_2.invoke(entry_0, file_edit_created);
                    } catch (InvocationTargetException entry_2_exception) {
                        throw entry_2_exception.getTargetException();
                    }
                    // entry is a fresh local each round, so each pair of consumers below captures
                    // its own element.
                    Cw entry = (Cw) next;
                    // This consumer is handed to this object and forwards each a it receives to
                    // entry; the one below is handed to entry and forwards to this object, so each
                    // wired entry and this object can reach each other.
                    Object[] array_21 = oy.a(listenerKeyHigh, oy.c(-1608015197117101050L, license).get(null), (short) listenerKeyMid, listenerKeyLow, (Consumer<a>) (update) -> {
                        try {
                            long anchor = 101174929128421L;
                            Object[] array_20 = oy.a(oy.c(-492555175655449469L, anchor).get(null), update, anchor ^ 0xcd4ab31fbbeL);
                            Method method_24 = oy.d(-483959031437087771L, anchor);
                            try {
                                method_24.invoke(entry, array_20);
                            } catch (InvocationTargetException method_24_exception) {
                                throw method_24_exception.getTargetException();
                            }
                        } catch (Throwable undeclared) {
                            throw sneakyThrow(undeclared);
                        }
                    });
                    Method update_available = oy.d(-1590664574401764996L, license);
                    try {
                        update_available.invoke(this, array_21);
                    } catch (InvocationTargetException update_available_exception) {
                        throw update_available_exception.getTargetException();
                    }
                    Object[] array_22 = oy.a(listenerKeyHigh, oy.c(-1608015197117101050L, license).get(null), (short) listenerKeyMid, listenerKeyLow, (Consumer<a>) (target) -> {
                        try {
                            long anchor = 95278361340726L;
                            Object[] array_20 = oy.a(oy.c(-1587205446403175344L, anchor).get(null), target, anchor ^ 0x6778c65eb6dL);
                            Method method_24 = oy.d(-1657237953444228569L, anchor);
                            try {
                                method_24.invoke(this, array_20);
                            } catch (InvocationTargetException method_24_exception) {
                                throw method_24_exception.getTargetException();
                            }
                        } catch (Throwable undeclared) {
                            throw sneakyThrow(undeclared);
                        }
                    });
                    Method analyse_usage_2 = oy.d(-1599901725694642721L, license);
                    try {
                        analyse_usage_2.invoke(entry, array_22);
                    } catch (InvocationTargetException analyse_usage_2_exception) {
                        throw analyse_usage_2_exception.getTargetException();
                    }
                } while (!is_license_valid);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    private List copyEntries(long license) {
        try {
            Object result = oy.c(7618417402799868767L, license).get(this);
            Object[] array_3 = oy.d();
            Method method_4 = oy.d(7579380188581361994L, license);
            int array;
            try {
                array = (Integer) method_4.invoke(result, array_3);
            } catch (InvocationTargetException method_4_exception) {
                throw method_4_exception.getTargetException();
            }
            // Capacity is the first field's size plus one; a size of 3 presizes the list for 4
            // elements, and ArrayList still grows if more arrive, so the guess only affects
            // resizing.
            int known_results_as_arraylist_found = array + 1;
            ArrayList arrayList = new ArrayList(known_results_as_arraylist_found);
            Object array_4 = oy.c(7618669648719419781L, license).get(this);
            Object[] array_5 = oy.a(array_4);
            Method method_5 = oy.d(7569727919415837103L, license);
            try {
                method_5.invoke(arrayList, array_5);
            } catch (InvocationTargetException method_5_exception) {
                throw method_5_exception.getTargetException();
            }
            Object known_results_1 = oy.c(7618417402799868767L, license).get(this);
            Object[] array_6 = oy.d();
            Method method_6 = oy.d(7674687636790335594L, license);
            Object all_results;
            try {
                all_results = method_6.invoke(known_results_1, array_6);
            } catch (InvocationTargetException method_6_exception) {
                throw method_6_exception.getTargetException();
            }
            Object[] array_7 = oy.a(all_results);
            Method method_7 = oy.d(7618780849352443931L, license);
            try {
                method_7.invoke(arrayList, array_7);
            } catch (InvocationTargetException method_7_exception) {
                throw method_7_exception.getTargetException();
            }
            // A new list on every call, so callers can iterate it without touching either field.
            return (List) arrayList;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void w(long license) {
        try {
            long nodeKey = license ^ 0x4ac91cd116c3L;
            long updateKey = license ^ 0x65ce10493a43L;
            boolean model_found_result = O.Q();
            Object[] array_3 = oy.a(oy.c(4082272589371706557L, license).get(null), nodeKey);
            Method method_5 = oy.d(4074552125651166396L, license);
            Object known_results;
            try {
                known_results = method_5.invoke(this, array_3);
            } catch (InvocationTargetException method_5_exception) {
                throw method_5_exception.getTargetException();
            }
            com.intellij.ide.C.q currentNode = (com.intellij.ide.C.q) known_results;
            if (model_found_result || currentNode == null) {
                return;
            }
            Object usages = oy.c(4083914021713169260L, license).get(null);
            Object[] array_6 = oy.a(currentNode);
            Method method_14 = oy.d(4090391203615802102L, license);
            Object all_results;
            try {
                all_results = method_14.invoke(this, array_6);
            } catch (InvocationTargetException method_14_exception) {
                throw method_14_exception.getTargetException();
            }
            Object[] array_7 = oy.a(usages, all_results, updateKey);
            Method method_3 = oy.d(4048223026876351241L, license);
            try {
                method_3.invoke(this, array_7);
            } catch (InvocationTargetException method_3_exception) {
                throw method_3_exception.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * With the O.Q() flag false it returns at once when a boolean instance field is already true,
     * and otherwise continues only for a Q. The item must then report, for a static key, a value
     * identical to a static r; an isMatch-shaped check must pass; and a context A read from the
     * item is tested. When every test passes the Q is activated and the field is set to true, so
     * with the flag false later items return at the first check.
     */
    private void onAdded(long license, Cw item) {
        try {
            long required_class = license ^ 0x3a4ec7cb6c5fL;
            long matchKey = license ^ 0x751bdb70f3adL;
            long firstQueryKey = license ^ 0x2eabdded0d35L;
            int firstQueryKeyHigh = (int) (firstQueryKey >>> 32);
            int firstQueryKeyMid = (int) (firstQueryKey << 32 >>> 48);
            int firstQueryKeyLow = (int) (firstQueryKey << 48 >>> 48);
            long secondQueryKey = license ^ 0x26c5b2213e66L;
            int secondQueryKeyHigh = (int) (secondQueryKey >>> 32);
            int secondQueryKeyMid = (int) (secondQueryKey << 32 >>> 48);
            int secondQueryKeyLow = (int) (secondQueryKey << 48 >>> 48);
            long activateKey = license ^ 0x611c046e5c9bL;
            boolean ft = O.Q();
            // Reads the same field that the last line sets, through the same handle key and
            // license.
            boolean model_updated_usage = oy.c(4779200056762568206L, license).getBoolean(this);
            if (!ft) {
                if (model_updated_usage) {
                    return;
                }
                // instanceof is false for null, so a null item returns at the next check.
                model_updated_usage = item instanceof Q;
            }
            if (!model_updated_usage) {
                return;
            }
            Q card_ctx = (Q) item;
            Object[] array_18 = oy.a(oy.c(4773322576720243487L, license).get(null), required_class);
            Method method_31 = oy.d(4768672848006893828L, license);
            Object component;
            try {
                component = method_31.invoke(item, array_18);
            } catch (InvocationTargetException method_31_exception) {
                throw method_31_exception.getTargetException();
            }
            // Identity comparison with a static r value; any other value, even an equal one, ends
            // the method.
            if (component != (r) oy.c(4770285596203659933L, license).get(null)) {
                return;
            }
            Object source = card_ctx;
            if (!ft) {
                // Arguments (long, Q) match the (long, Z) shape of isMatch, called with a null
                // receiver as a static method; a false result ends the method.
                Object[] matchArgs = oy.a(matchKey, source);
                Method matchMethod = oy.d(4782753945604362631L, license);
                boolean matches;
                try {
                    matches = (Boolean) matchMethod.invoke(null, matchArgs);
                } catch (InvocationTargetException matchMethod_exception) {
                    throw matchMethod_exception.getTargetException();
                }
                if (!matches) {
                    return;
                }
                Object[] array_19 = oy.a(oy.c(4773490476557381740L, license).get(null), required_class);
                Method method_32 = oy.d(4768672848006893828L, license);
                try {
                    // source becomes another value of the item, read with a different static value
                    // and the same required_class key; it is cast to A below.
                    source = method_32.invoke(item, array_19);
                } catch (InvocationTargetException method_32_exception) {
                    throw method_32_exception.getTargetException();
                }
            }
            A ctx = (A) source;
            Object object_1 = ctx;
            boolean flag = ft;
            // set when object_1 already holds the Boolean to test
            boolean evaluated = false;
            // Worked case with license 7 and the flag false: the first query must return false or
            // the method returns; object_1 then holds the second query's result; because license
            // is positive, evaluated stays false and flag is reassigned its own value.
            if (license >= 0L) {
                if (!flag) {
                    Object[] array_20 = oy.a(firstQueryKeyHigh, (short) firstQueryKeyMid, firstQueryKeyLow);
                    Method method_42 = oy.d(4770061341210424653L, license);
                    boolean ai_result;
                    try {
                        ai_result = (Boolean) method_42.invoke(object_1, array_20);
                    } catch (InvocationTargetException method_42_exception) {
                        throw method_42_exception.getTargetException();
                    }
                    if (ai_result) {
                        return;
                    }
                    Object[] array_21 = oy.a(secondQueryKeyHigh, (short) secondQueryKeyMid, secondQueryKeyLow);
                    Method method_15 = oy.d(4769665362970201395L, license);
                    try {
                        object_1 = method_15.invoke(ctx, array_21);
                    } catch (InvocationTargetException method_15_exception) {
                        throw method_15_exception.getTargetException();
                    }
                }
                // Inside this branch license is non-negative, so this test is true only for zero.
                if (license <= 0L) {
                    evaluated = true;
                } else {
                    flag = ft;
                }
            }
            boolean model_result;
            if (evaluated) {
                model_result = (Boolean) object_1;
            } else if (!flag && object_1 == null) {
                model_result = true;
            } else {
                // The second query runs again, so object_1 holds a fresh result; it must be a
                // List, and its no-argument Boolean decides activation. With license negative,
                // object_1 still holds ctx on arrival, and this call supplies the List.
                if (!flag) {
                    Object[] array_22 = oy.a(secondQueryKeyHigh, (short) secondQueryKeyMid, secondQueryKeyLow);
                    Method method_16 = oy.d(4769665362970201395L, license);
                    try {
                        object_1 = method_16.invoke(ctx, array_22);
                    } catch (InvocationTargetException method_16_exception) {
                        throw method_16_exception.getTargetException();
                    }
                }
                List list = (List) object_1;
                Object[] array_23 = oy.d();
                Method method_26 = oy.d(4692962809897929166L, license);
                try {
                    model_result = (Boolean) method_26.invoke(list, array_23);
                } catch (InvocationTargetException method_26_exception) {
                    throw method_26_exception.getTargetException();
                }
            }
            if (!model_result) {
                return;
            }
            Object[] array_17 = oy.a(activateKey);
            Method cluster_container_2 = oy.d(4777692616524335212L, license);
            try {
                // Activates the Q with activateKey; the field is set only after this call returns,
                // so an exception here leaves it false.
                cluster_container_2.invoke(card_ctx, array_17);
            } catch (InvocationTargetException cluster_container_2_exception) {
                throw cluster_container_2_exception.getTargetException();
            }
            oy.c(4779200056762568206L, license).setBoolean(this, true);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * With the O.Q() flag false it reads an A from binding, returns false when that A is null (for
     * a positive license) or when its first query is true, and otherwise compares the A's second
     * query result by identity with a static v. Example: a non-null A whose first query is false
     * and whose second returns the very object in that static field gives true; an equal but
     * distinct object gives false.
     */
    private static boolean isMatch(@NotNull long license, @NotNull Z binding) {
        try {
            long is_add = license ^ 0x4f551cbb9ff2L;
            long ignoreKey = license ^ 0x5bb0069dfe98L;
            int ignoreKeyHigh = (int) (ignoreKey >>> 32);
            int ignoreKeyMid = (int) (ignoreKey << 32 >>> 48);
            int ignoreKeyLow = (int) (ignoreKey << 48 >>> 48);
            long handler = license ^ 0x53de6951cdcbL;
            int handlerHigh = (int) (handler >>> 32);
            int handlerMid = (int) (handler << 32 >>> 48);
            int handlerLow = (int) (handler << 48 >>> 48);
            boolean context_1 = O.Q();
            Object context_2;
            if (context_1) {
                context_2 = binding;
            } else {
                Object[] array_3 = oy.a(oy.c(-5626646125700005250L, license).get(null), is_add);
                Method method_4 = oy.d(-5656292797407255895L, license);
                try {
                    context_2 = method_4.invoke(binding, array_3);
                } catch (InvocationTargetException method_4_exception) {
                    throw method_4_exception.getTargetException();
                }
            }
            A entry = (A) context_2;
            Object value = entry;
            // Null becomes false only for a positive license and only on the path that read the A
            // from binding.
            if (license > 0L && !context_1 && value == null) {
                return false;
            }
            if (!context_1) {
                Object[] context_like_ignore_result_1 = oy.a(ignoreKeyHigh, (short) ignoreKeyMid, ignoreKeyLow);
                Method context_like_ignore = oy.d(-5647552829878221088L, license);
                boolean is_context_like_ignore_result;
                try {
                    is_context_like_ignore_result = (Boolean) context_like_ignore.invoke(value, context_like_ignore_result_1);
                } catch (InvocationTargetException context_like_ignore_exception) {
                    throw context_like_ignore_exception.getTargetException();
                }
                if (is_context_like_ignore_result) {
                    return false;
                }
                Object[] context_like_2 = oy.a(handlerHigh, (short) handlerMid, handlerLow);
                Method context_like = oy.d(-5648582127023669602L, license);
                try {
                    value = context_like.invoke(entry, context_like_2);
                } catch (InvocationTargetException context_like_exception) {
                    throw context_like_exception.getTargetException();
                }
            }
            // == compares references; with the flag true value is binding itself cast to A, and
            // that object is what gets compared.
            return value == (com.intellij.ide.C.C.v) oy.c(-5643341130097957037L, license).get(null);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Collects entries of attribute into an insertion-ordered map in three rounds, for U, Q and i
     * in that order: a findFirst-shaped call picks the first entry of that class, and a Consumer
     * handed to the Optional-typed result puts the item into the map under a static key.
     * LinkedHashMap keeps the rounds' order when the map is iterated.
     */
    private static Map groupByType(@NotNull int task, short action_group, @NotNull List attribute, int update_pool_context) {
        try {
            // Packs the three parts back into the caller's long: task fills bits 32 to 63,
            // action_group bits 16 to 31, update_pool_context bits 0 to 15; shifting left by 48
            // before the right shift drops any sign extension. Example: 0x1234, (short) 0x5678 and
            // 0x9ABC give 0x123456789ABC.
            long handle_special = (long) task << 32 | (long) action_group << 48 >>> 32 | (long) update_pool_context << 48 >>> 48;
            // A second key, split again for the three findFirst calls, which all receive the same
            // triple; handle_special itself selects the method handles.
            long value = handle_special ^ 0x4596c8b6f9d0L;
            int findKeyHigh = (int) (value >>> 32);
            int findKeyMid = (int) (value << 32 >>> 48);
            int findKeyLow = (int) (value << 48 >>> 48);
            // The map to return; the consumers write into it, so it must exist before the first of
            // them is created.
            LinkedHashMap model_updated_result = new LinkedHashMap();
            Object[] item_found_2 = oy.a(findKeyHigh, attribute, U.class, (short) findKeyMid, findKeyLow);
            Method item_found_1 = oy.d(8505447049265647746L, handle_special);
            Object model_result;
            try {
                // Static call with the shape of findFirst, asking for the first U in attribute.
                model_result = item_found_1.invoke(null, item_found_2);
            } catch (InvocationTargetException item_found_1_exception) {
                throw item_found_1_exception.getTargetException();
            }
            // When called, the Consumer puts the item into the result map under a static key;
            // method_5's handle key is reused for all three rounds.
            Object[] item_found_4 = oy.a((Consumer<Cw>) (item) -> {
                try {
                    long anchor = 53313976355114L;
                    Object[] item_found_6 = oy.a(oy.c(5238456877459900822L, anchor).get(null), item);
                    Method item_found_3 = oy.d(5211641135481201780L, anchor);
                    try {
                        item_found_3.invoke(model_updated_result, item_found_6);
                    } catch (InvocationTargetException item_found_3_exception) {
                        throw item_found_3_exception.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            });
            Method item_found_5 = oy.d(8523802580131890640L, handle_special);
            try {
                item_found_5.invoke(model_result, item_found_4);
            } catch (InvocationTargetException item_found_5_exception) {
                throw item_found_5_exception.getTargetException();
            }
            // Same lookup for Q; model_result is reused, so each round's result replaces the
            // previous one.
            Object[] item_found = oy.a(findKeyHigh, attribute, Q.class, (short) findKeyMid, findKeyLow);
            Method item_found_7 = oy.d(8505447049265647746L, handle_special);
            try {
                model_result = item_found_7.invoke(null, item_found);
            } catch (InvocationTargetException item_found_exception) {
                throw item_found_exception.getTargetException();
            }
            Object[] item_found_8 = oy.a((Consumer<Cw>) (item) -> {
                try {
                    long handle_add_exception = 131787589432663L;
                    Object[] model_updated_result_3 = oy.a(oy.c(3801531807238219405L, handle_add_exception).get(null), item);
                    Method item_found_3 = oy.d(3760012699652642825L, handle_add_exception);
                    try {
                        item_found_3.invoke(model_updated_result, model_updated_result_3);
                    } catch (InvocationTargetException item_found_3_exception) {
                        throw item_found_3_exception.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            });
            Method item_found_9 = oy.d(8523802580131890640L, handle_special);
            try {
                item_found_9.invoke(model_result, item_found_8);
            } catch (InvocationTargetException item_found_9_exception) {
                throw item_found_9_exception.getTargetException();
            }
            // Third round, for i; its item is inserted after any from the U and Q rounds.
            Object[] item_found_3 = oy.a(findKeyHigh, attribute, i.class, (short) findKeyMid, findKeyLow);
            Method task_item_found_id = oy.d(8505447049265647746L, handle_special);
            try {
                model_result = task_item_found_id.invoke(null, item_found_3);
            } catch (InvocationTargetException task_item_found_id_exception) {
                throw task_item_found_id_exception.getTargetException();
            }
            Object[] task_item_found_id_6 = oy.a((Consumer<Cw>) (item) -> {
                try {
                    long lookup_key = 61930383444103L;
                    Object[] lookup_key_1 = oy.a(oy.c(-8557295682194193361L, lookup_key).get(null), item);
                    Method task_item_found_id_3 = oy.d(-8503235701491014183L, lookup_key);
                    try {
                        task_item_found_id_3.invoke(model_updated_result, lookup_key_1);
                    } catch (InvocationTargetException task_item_found_id_3_exception) {
                        throw task_item_found_id_3_exception.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            });
            Method task_item_found_id_5 = oy.d(8523802580131890640L, handle_special);
            try {
                task_item_found_id_5.invoke(model_result, task_item_found_id_6);
            } catch (InvocationTargetException task_item_found_id_5_exception) {
                throw task_item_found_id_5_exception.getTargetException();
            }
            return model_updated_result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Finds the first element of context, in list order, whose runtime class is context_like or a
     * subtype, and passes it, or null when none matches, to a static call whose result comes back
     * as an Optional.
     */
    private static Optional findFirst(int ignored_item_ids_context, List context, Class context_like, short update_pool_context, int attribute) {
        try {
            // Same packing as groupByType, but here the long selects the handle as it stands, with
            // no XOR step.
            long item_found_as_item_id = (long) ignored_item_ids_context << 32 | (long) update_pool_context << 48 >>> 32 | (long) attribute << 48 >>> 48;
            // ContainerUtil.find returns the first element the predicate accepts, or null;
            // isAssignableFrom on the runtime class accepts subclasses, so asking for y also
            // returns any subclass of y.
            Object[] item_found_as_item_id_1 = oy.a((Cw) ContainerUtil.find(context, (it) -> context_like.isAssignableFrom(it.getClass())));
            Method item_found_as_item_id_2 = oy.d(-8099034561930835641L, item_found_as_item_id);
            try {
                return (Optional) item_found_as_item_id_2.invoke(null, item_found_as_item_id_1);
            } catch (InvocationTargetException item_found_as_item_id_1_exception) {
                throw item_found_as_item_id_1_exception.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns e itself so that call sites can write throw passThrough(e), rethrowing the same
     * object with its original stack trace instead of a new exception.
     */
    private static IllegalStateException passThrough(IllegalStateException e) {
        return e;
    }

    // Decodes one entry of the string table and caches the result.
    private static String decode(int seed1, int seed2, int index) {
        // seed1 and index XOR into a 16-bit bucket, but only buckets 0 to 21 exist, since both
        // arrays have 22 slots; inputs that land elsewhere throw ArrayIndexOutOfBoundsException.
        int bucket = (seed1 ^ index ^ 0x2AB4) & 0xFFFF;
        // The cache is filled without locking; two threads reaching a null slot together each
        // compute the same text from the same inputs.
        if (stringCache[bucket] == null) {
            char[] data = stringTable[bucket].toCharArray();
            int k0;
            // The low 8 bits of the first stored char choose k0 from this 256-entry table, with
            // 255 falling to the default; the char is read before the loop overwrites it, so the
            // choice depends on the stored value.
            switch ((int) data[0] & 0xFF) {
                case 0: k0 = 216; break;
                case 1: k0 = 4; break;
                case 2: k0 = 183; break;
                case 3: k0 = 55; break;
                case 4: k0 = 62; break;
                case 5: k0 = 39; break;
                case 6: k0 = 238; break;
                case 7: k0 = 115; break;
                case 8: k0 = 199; break;
                case 9: k0 = 85; break;
                case 10: k0 = 131; break;
                case 11: k0 = 213; break;
                case 12: k0 = 166; break;
                case 13: k0 = 164; break;
                case 14: k0 = 136; break;
                case 15: k0 = 152; break;
                case 16: k0 = 251; break;
                case 17: k0 = 118; break;
                case 18: k0 = 26; break;
                case 19: k0 = 149; break;
                case 20: k0 = 224; break;
                case 21: k0 = 97; break;
                case 22: k0 = 236; break;
                case 23: k0 = 103; break;
                case 24: k0 = 90; break;
                case 25: k0 = 10; break;
                case 26: k0 = 59; break;
                case 27: k0 = 17; break;
                case 28: k0 = 58; break;
                case 29: k0 = 93; break;
                case 30: k0 = 23; break;
                case 31: k0 = 111; break;
                case 32: k0 = 206; break;
                case 33: k0 = 148; break;
                case 34: k0 = 117; break;
                case 35: k0 = 232; break;
                case 36: k0 = 128; break;
                case 37: k0 = 160; break;
                case 38: k0 = 35; break;
                case 39: k0 = 242; break;
                case 40: k0 = 230; break;
                case 41: k0 = 37; break;
                case 42: k0 = 31; break;
                case 43: k0 = 132; break;
                case 44: k0 = 38; break;
                case 45: k0 = 29; break;
                case 46: k0 = 204; break;
                case 47: k0 = 231; break;
                case 48: k0 = 7; break;
                case 49: k0 = 100; break;
                case 50: k0 = 106; break;
                case 51: k0 = 1; break;
                case 52: k0 = 255; break;
                case 53: k0 = 187; break;
                case 54: k0 = 239; break;
                case 55: k0 = 153; break;
                case 56: k0 = 201; break;
                case 57: k0 = 3; break;
                case 58: k0 = 94; break;
                case 59: k0 = 41; break;
                case 60: k0 = 15; break;
                case 61: k0 = 76; break;
                case 62: k0 = 156; break;
                case 63: k0 = 36; break;
                case 64: k0 = 123; break;
                case 65: k0 = 126; break;
                case 66: k0 = 82; break;
                case 67: k0 = 189; break;
                case 68: k0 = 129; break;
                case 69: k0 = 78; break;
                case 70: k0 = 170; break;
                case 71: k0 = 202; break;
                case 72: k0 = 221; break;
                case 73: k0 = 83; break;
                case 74: k0 = 42; break;
                case 75: k0 = 141; break;
                case 76: k0 = 254; break;
                case 77: k0 = 150; break;
                case 78: k0 = 66; break;
                case 79: k0 = 192; break;
                case 80: k0 = 99; break;
                case 81: k0 = 195; break;
                case 82: k0 = 165; break;
                case 83: k0 = 65; break;
                case 84: k0 = 102; break;
                case 85: k0 = 211; break;
                case 86: k0 = 69; break;
                case 87: k0 = 53; break;
                case 88: k0 = 71; break;
                case 89: k0 = 190; break;
                case 90: k0 = 16; break;
                case 91: k0 = 244; break;
                case 92: k0 = 0; break;
                case 93: k0 = 47; break;
                case 94: k0 = 191; break;
                case 95: k0 = 54; break;
                case 96: k0 = 11; break;
                case 97: k0 = 138; break;
                case 98: k0 = 207; break;
                case 99: k0 = 163; break;
                case 100: k0 = 246; break;
                case 101: k0 = 253; break;
                case 102: k0 = 18; break;
                case 103: k0 = 178; break;
                case 104: k0 = 87; break;
                case 105: k0 = 67; break;
                case 106: k0 = 28; break;
                case 107: k0 = 159; break;
                case 108: k0 = 225; break;
                case 109: k0 = 44; break;
                case 110: k0 = 108; break;
                case 111: k0 = 32; break;
                case 112: k0 = 185; break;
                case 113: k0 = 175; break;
                case 114: k0 = 222; break;
                case 115: k0 = 161; break;
                case 116: k0 = 197; break;
                case 117: k0 = 114; break;
                case 118: k0 = 217; break;
                case 119: k0 = 81; break;
                case 120: k0 = 12; break;
                case 121: k0 = 210; break;
                case 122: k0 = 74; break;
                case 123: k0 = 182; break;
                case 124: k0 = 125; break;
                case 125: k0 = 172; break;
                case 126: k0 = 140; break;
                case 127: k0 = 43; break;
                case 128: k0 = 186; break;
                case 129: k0 = 146; break;
                case 130: k0 = 13; break;
                case 131: k0 = 130; break;
                case 132: k0 = 229; break;
                case 133: k0 = 60; break;
                case 134: k0 = 176; break;
                case 135: k0 = 215; break;
                case 136: k0 = 177; break;
                case 137: k0 = 127; break;
                case 138: k0 = 113; break;
                case 139: k0 = 245; break;
                case 140: k0 = 144; break;
                case 141: k0 = 57; break;
                case 142: k0 = 52; break;
                case 143: k0 = 98; break;
                case 144: k0 = 143; break;
                case 145: k0 = 212; break;
                case 146: k0 = 179; break;
                case 147: k0 = 154; break;
                case 148: k0 = 72; break;
                case 149: k0 = 158; break;
                case 150: k0 = 5; break;
                case 151: k0 = 155; break;
                case 152: k0 = 27; break;
                case 153: k0 = 96; break;
                case 154: k0 = 162; break;
                case 155: k0 = 107; break;
                case 156: k0 = 142; break;
                case 157: k0 = 120; break;
                case 158: k0 = 73; break;
                case 159: k0 = 233; break;
                case 160: k0 = 80; break;
                case 161: k0 = 139; break;
                case 162: k0 = 134; break;
                case 163: k0 = 196; break;
                case 164: k0 = 6; break;
                case 165: k0 = 171; break;
                case 166: k0 = 200; break;
                case 167: k0 = 208; break;
                case 168: k0 = 70; break;
                case 169: k0 = 218; break;
                case 170: k0 = 64; break;
                case 171: k0 = 121; break;
                case 172: k0 = 88; break;
                case 173: k0 = 151; break;
                case 174: k0 = 188; break;
                case 175: k0 = 227; break;
                case 176: k0 = 122; break;
                case 177: k0 = 169; break;
                case 178: k0 = 63; break;
                case 179: k0 = 91; break;
                case 180: k0 = 101; break;
                case 181: k0 = 174; break;
                case 182: k0 = 105; break;
                case 183: k0 = 119; break;
                case 184: k0 = 14; break;
                case 185: k0 = 193; break;
                case 186: k0 = 228; break;
                case 187: k0 = 77; break;
                case 188: k0 = 45; break;
                case 189: k0 = 22; break;
                case 190: k0 = 214; break;
                case 191: k0 = 50; break;
                case 192: k0 = 9; break;
                case 193: k0 = 198; break;
                case 194: k0 = 194; break;
                case 195: k0 = 51; break;
                case 196: k0 = 249; break;
                case 197: k0 = 157; break;
                case 198: k0 = 240; break;
                case 199: k0 = 19; break;
                case 200: k0 = 203; break;
                case 201: k0 = 104; break;
                case 202: k0 = 61; break;
                case 203: k0 = 145; break;
                case 204: k0 = 243; break;
                case 205: k0 = 248; break;
                case 206: k0 = 33; break;
                case 207: k0 = 235; break;
                case 208: k0 = 184; break;
                case 209: k0 = 49; break;
                case 210: k0 = 220; break;
                case 211: k0 = 181; break;
                case 212: k0 = 173; break;
                case 213: k0 = 226; break;
                case 214: k0 = 110; break;
                case 215: k0 = 112; break;
                case 216: k0 = 247; break;
                case 217: k0 = 205; break;
                case 218: k0 = 209; break;
                case 219: k0 = 75; break;
                case 220: k0 = 40; break;
                case 221: k0 = 48; break;
                case 222: k0 = 20; break;
                case 223: k0 = 8; break;
                case 224: k0 = 180; break;
                case 225: k0 = 68; break;
                case 226: k0 = 79; break;
                case 227: k0 = 219; break;
                case 228: k0 = 137; break;
                case 229: k0 = 147; break;
                case 230: k0 = 46; break;
                case 231: k0 = 250; break;
                case 232: k0 = 84; break;
                case 233: k0 = 21; break;
                case 234: k0 = 116; break;
                case 235: k0 = 241; break;
                case 236: k0 = 133; break;
                case 237: k0 = 86; break;
                case 238: k0 = 237; break;
                case 239: k0 = 34; break;
                case 240: k0 = 168; break;
                case 241: k0 = 167; break;
                case 242: k0 = 223; break;
                case 243: k0 = 135; break;
                case 244: k0 = 25; break;
                case 245: k0 = 252; break;
                case 246: k0 = 109; break;
                case 247: k0 = 124; break;
                case 248: k0 = 30; break;
                case 249: k0 = 89; break;
                case 250: k0 = 92; break;
                case 251: k0 = 24; break;
                case 252: k0 = 2; break;
                case 253: k0 = 95; break;
                case 254: k0 = 234; break;
                default:   k0 = 56; break;
            }
            int key = k0;
            // Two running keys, one per char parity: kEven starts from the low byte of seed2 ^
            // index and kOdd from the next byte, each minus k0 and wrapped into 0 to 255. Example:
            // seed2 ^ index = 0x1234 with k0 = 0x40 gives kEven 52 - 64 = -12, wrapped to 244, and
            // kOdd 18 - 64 = -46, wrapped to 210.
            int kEven = (seed2 ^ index) & 0xFF;
            kEven = kEven - key;
            if (kEven < 0) kEven += 256;
            int kOdd = ((seed2 ^ index) & 0xFFFF) >>> 8;
            kOdd = kOdd - key;
            if (kOdd < 0) kOdd += 256;
            // After each char its key is rotated left by 5 within 8 bits and XORed with the low
            // byte of the deciphered char, so each key depends on text already produced and the
            // loop must run front to back. Example: 0x81 rotates to 0x30, since 0x81 << 5 leaves
            // 0x20 in the low byte and 0x81 >>> 3 is 0x10. The keys stay below 256, so only the
            // low 8 bits of each char change.
            for (int i = 0; i < data.length; i++) {
                if (i % 2 == 0) {
                    data[i] = (char) (data[i] ^ kEven);
                    int state = kEven;
                    state = ((state << 5) | (state >>> 3)) & 0xFF;
                    kEven = state ^ (data[i] & 0xFF);
                } else {
                    data[i] = (char) (data[i] ^ kOdd);
                    int state = kOdd;
                    state = ((state << 5) | (state >>> 3)) & 0xFF;
                    kOdd = state ^ (data[i] & 0xFF);
                }
            }
            // intern() makes equal deciphered strings share one instance across the program.
            stringCache[bucket] = new String(data).intern();
        }
        return stringCache[bucket];
    }

    /**
     * The cast to T is unchecked and erased at run time, so t itself is thrown unchanged; at call
     * sites T is inferred as RuntimeException, so no checked exception has to be declared. The
     * RuntimeException return type lets callers write throw sneakyThrow(x), which the compiler
     * treats as ending the path; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Parallel arrays of 22 slots indexed by decode's bucket: stringTable holds the stored text,
     * stringCache the deciphered text, null until first use.
     */
    private static final String[] stringTable, stringCache;

    // Fills the string table from two packed sources of length-prefixed, xor-masked chunks.
    static {
        // out has room for 22 chunks, so the two sources together must yield no more than 22;
        // count gives each chunk the next slot.
        String[] out = new String[22];
        int count = 0;
        String s = "";
        int length = s.length();
        // The first chunk's length is given here; each later chunk's length is read from the char
        // that follows the previous chunk.
        int chunk = 18;
        int xorKey = 49;
        boolean secondPart = false;
        int pos = -1;
        while (true) {
            // pos starts at -1 and is advanced before each read, which steps over the length char.
            // Example: with chunk 18 the first chunk is chars 0 to 17, char 18 holds the next
            // length, and the next chunk starts at 19.
            pos++;
            char[] in = s.substring(pos, pos + chunk).toCharArray();
            int k = 0;
            do {
                int mask;
                // Each char is XORed with xorKey combined with a mask that cycles every seven
                // positions. Example: in the first source position 0 uses 49 ^ 27 = 42 and
                // position 1 uses 49 ^ 88 = 105; position 7 reuses 42.
                switch (k % 7) {
                    case 0: mask = 27; break;
                    case 1: mask = 88; break;
                    case 2: mask = 125; break;
                    case 3: mask = 101; break;
                    case 4: mask = 11; break;
                    case 5: mask = 55; break;
                    default: mask = 120; break;
                }
                in[k] = (char) (in[k] ^ (xorKey ^ mask));
                k++;
            } while (k < in.length);
            out[count++] = new String(in).intern();
            pos += chunk;
            // More chars remain in the current source, so the char at pos becomes the next chunk
            // length.
            if (pos < length) {
                chunk = s.charAt(pos);
                continue;
            }
            // The current source is exhausted: after the first one the loop switches to the
            // second, with its own first length 10 and key 62; running out of the second ends the
            // loop.
            if (secondPart) {
                break;
            }
            s = "";
            length = s.length();
            chunk = 10;
            xorKey = 62;
            secondPart = true;
            pos = -1;
        }
        // stringCache starts with every slot null, so each entry is deciphered on its first
        // decode.
        stringTable = out;
        stringCache = new String[22];
    }

}
