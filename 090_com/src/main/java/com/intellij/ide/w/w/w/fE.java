/*
 * Builds and maintains a controller that extends K and implements w. The constructor stores a kit,
 * a manager, an object of type com.intellij.ide.w.w.h and a Map from t to fU, then runs two setup
 * calls on itself. Nearly every step reaches its collaborators through a Method from k5.d, paired
 * with a call key that is derived from the incoming long by XOR; each call unwraps
 * InvocationTargetException so that callers see the original error. rebuild publishes option
 * values and the list of types, attaches listeners to the current component, settles the selected
 * type and registers actions. The other entry points open a URL in the browser, re-check and
 * reapply a com.intellij.ide.w.w.h object, or fail when the current type is not known.
 */
package com.intellij.ide.w.w.w;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.licensing.k5;
import com.intellij.ide.consent.dialog.f;
import com.intellij.ide.auth.f0;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class fE extends K implements w {
    /**
     * Assigned in the static initializer only after the string table is complete, so any code that
     * reads Y after class initialization sees a non-null logger.
     */
    private static final Logger Y;
    @NotNull
    private final com.intellij.ide.w.H H;
    /**
     * Holds the very Map instance passed to the constructor, not a copy, so entries the caller
     * adds or removes later are visible through this field.
     */
    private final Map<com.intellij.ide.w.t, fU> J;
    private final com.intellij.ide.w.w.h h;
    private final f x;
    /**
     * Field initializers run after super() returns and before the constructor body, so every
     * instance refers to the application-wide executor from AppExecutorUtil by the time its own
     * setup calls run.
     */
    private final Executor S = AppExecutorUtil.getAppExecutorService();
    /**
     * a receives the twelve encoded entries from the static initializer; b has the same length and
     * starts full of nulls, and each slot is filled the first time a(int, int, int) asks for it.
     */
    private static final String[] a;
    private static final String[] b;

    // Decodes the encrypted string table and sets up the logger.
    static {
        // Sized for exactly twelve chunks; count grows by one for each chunk, so a thirteenth
        // chunk would throw ArrayIndexOutOfBoundsException.
        String[] decoded = new String[12];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        // The char is used as an int length. The first chunk length is fixed here; every later
        // length is read from the single char that sits just before the next chunk in source.
        char chunkLength = '+';
        // Starts at -1 because each chunk is taken right after position++, which moves past the
        // length char; for the very first chunk this lands on index 0.
        int position = -1;
        outer:
        while (true) {
            // Seed for the first source; the second source switches to 17 further down, so the
            // same characters would give different output in the two passes.
            int seed = 25;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            // -1 marks the first pass and sends each finished chunk to the default branch of the
            // switch below; 0 marks the second pass and sends it to case 0.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int limit = chars.length;
                int index = 0;
                int key = seed;
                int checkEnd;
                // The flag only decides whether the end test runs before the first character. For
                // a chunk of one or more characters, each character is transformed exactly once
                // before the chunk is stored.
                if (limit <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (limit <= index) {
                            // Reached once index has passed the last character, so the whole chunk
                            // has been transformed before it is turned into an interned String.
                            String value = new String(chars).intern();
                            // Both branches store the value and step position past the chunk. They
                            // differ only in what happens when their source runs out: the first
                            // pass moves on to the second source, and the second pass publishes
                            // the results.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    // position first moves to the end of the chunk just stored. If
                                    // that is still inside source, the char found there becomes
                                    // the length of the next chunk.
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    // The static final fields a, b and Y are assigned only here,
                                    // after every chunk of both sources has been stored, and then
                                    // the outer loop ends.
                                    a = decoded;
                                    b = new String[12];
                                    Y = Logger.getInstance(fE.class);
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue outer;
                                    }
                                    // The first source is done, so position and chunkLength are
                                    // reset in the same way as at the start, this time for the
                                    // second source with a fixed first length of 16.
                                    source = "";
                                    sourceLength = "".length();
                                    chunkLength = '\u0010';
                                    position = -1;
                                    break;
                            }
                            // After the switch falls through, the next chunk is cut at once and
                            // stage becomes 0, so every later chunk is handled by case 0 with seed
                            // 17.
                            seed = 17;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int target = index;
                    while (true) {
                        char original = chars[target];
                        int mask;
                        // The mask cycles over seven values by character index, and it is XORed
                        // with the key before it is applied. For example, with key 25 at index 9,
                        // 9 % 7 is 2, so the mask is 112 and the character is XORed with 25 ^ 112
                        // = 105.
                        switch (index % 7) {
                            case 0: mask = 118; break;
                            case 1: mask = 97; break;
                            case 2: mask = 112; break;
                            case 3: mask = 34; break;
                            case 4: mask = 126; break;
                            case 5: mask = 98; break;
                            default: mask = 100; break;
                        }
                        // XOR with the same value undoes itself, so running this step twice with
                        // the same key and index gives back the original character.
                        chars[target] = (char) (original ^ (key ^ mask));
                        index++;
                        // key starts as the seed, 25 or 17, and never changes, so this branch is
                        // always taken and each pass of the inner loop transforms exactly one
                        // character.
                        if (key != 0) {
                            checkEnd = 1;
                            break;
                        }
                        target = key;
                    }
                }
            }
        }
    }

    /**
     * Java requires super to run first, so its arguments come only from a static value and from
     * identity; the instance fields are set afterwards. All four fields are assigned before either
     * reflective setup call, so those calls can read them. A Throwable thrown by either call
     * reaches the caller unchanged through sneakyThrow.
     */
    fE(
            @NotNull com.intellij.ide.w.H kit,
            @NotNull f manager,
            @NotNull com.intellij.ide.w.w.h strategy,
            @NotNull long identity,
            @NotNull Map views
    ) throws IllegalAccessException {
        // The first argument comes from k5.c(...).get(null) and needs no instance. The second is
        // identity XORed with a constant, so the superclass gets a key that differs from the ones
        // used below.
        super((com.intellij.ide.auth.O) k5.c(-5816091751636016610L, identity).get(null), identity ^ 0x43ad0668f467L);
        // Both call keys are derived before the try block, and each differs from identity in its
        // own bit pattern. Changing a constant here changes the key handed to that call.
        long firstCallKey = identity ^ 0x7c947e554ba4L;
        long secondCallKey = identity ^ 0x599d82ec29eaL;
        try {
            // These final fields must be definitely assigned on every normal path out of the
            // constructor. Assigning them first inside the try keeps that true, because the only
            // other path ends in a throw.
            this.H = kit;
            this.J = views;
            this.h = strategy;
            this.x = manager;
            Object[] firstArgs = k5.a(firstCallKey);
            Method firstMethod = k5.d(-5889640006514576800L, identity);
            try {
                // Runs on this, so the Method from k5.d must accept an fE receiver. The second
                // setup call runs only after this one returns normally.
                firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                // Rethrows the exception thrown inside the invoked method rather than the
                // reflection wrapper, so the catch below and the caller see the real cause.
                throw e.getTargetException();
            }
            Object[] secondArgs = k5.a(secondCallKey);
            Method secondMethod = k5.d(-5890651759538623145L, identity);
            try {
                secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; writing throw before it tells the compiler that this path
            // ends, which keeps the final field assignments and the method's return legal.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Joins the three arguments into one long key, reads a value through k5.c with that key, and
     * calls a Method from k5.d on it with a null first argument and a derived key.
     */
    @Override
    public void A(int i, char c, short s) {
        try {
            // i fills bits 32 to 63, c fills bits 16 to 31 and s fills bits 0 to 15. Shifting s
            // left by 48 and then logically right by 48 drops its sign, so s = -1 becomes 0xFFFF.
            // For example, i = 1, c = 2 and s = 3 give 0x0000000100020003.
            long l = (long) i << 32 | (long) c << 48 >>> 32 | (long) s << 48 >>> 48;
            long callKey = l ^ 0x126c2ccf7898L;
            // get(this) reads from this instance, so the target of the call below depends on the
            // state of this object and not on a static value.
            Object target = k5.c(5049206745703439061L, l).get(this);
            Object[] args = k5.a(null, callKey);
            Method method = k5.d(5169951466437254992L, l);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Calls a static Method, since the receiver is null, passing a value read from this instance,
     * a key derived from l, the flag true and null, in that order.
     */
    @Override
    public void u(long l) {
        try {
            // The order of the four arguments must match the parameters of the Method that k5.d
            // returns for the same l.
            Object[] args = k5.a(k5.c(6485226957791413959L, l).get(this), l ^ 0x4bcf4811cfc0L, true, null);
            Method method = k5.d(6603194836224801064L, l);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * When n.f() returns null, the value read through k5.c is applied at once. Otherwise a boolean
     * check runs first: false ends the method with nothing applied, while true causes a reset on a
     * second object, a fresh read and then the apply. An IllegalStateException from the check or
     * the reset leaves the method unchanged through a(...).
     */
    @Override
    public void F(long l) {
        try {
            // checkKey is split into the same three parts that A(int, char, short) joins. For
            // example, 0x0000000100020003 gives high 1, middle 2 and low 3, and these travel as
            // int, char and short.
            long checkKey = l ^ 0x532206509e12L;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMiddle = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long resetKey = l ^ 0x66a1ce31cf53L;
            long applyKey = l ^ 0x77edd65d7beaL;
            // Read once and tested several times below; a null result takes shorter paths that
            // skip the check and the reset.
            com.intellij.ide.w.H[] guard = n.f();
            com.intellij.ide.w.w.h strategy;
            ready:
            {
                IllegalStateException failure;
                try {
                    // Read before the guard test, so the skip path below still has a value to
                    // apply.
                    strategy = (com.intellij.ide.w.w.h) k5.c(-6221787501853389012L, l).get(this);
                    // With no guard, the labeled block is left at once and the value just read is
                    // applied without the check.
                    if (guard == null) {
                        break ready;
                    }
                    Object[] checkArgs = k5.a(checkHigh, (char) checkMiddle, (short) checkLow);
                    Method checkMethod = k5.d(-6223099387246820250L, l);
                    boolean changed;
                    try {
                        // The invoke result is unboxed, so a null return would raise
                        // NullPointerException, which the outer catch passes on unchanged.
                        changed = (Boolean) checkMethod.invoke(strategy, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A false result means there is nothing to do, so the method returns before
                    // any reset or apply.
                    if (!changed) {
                        return;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        // a(IllegalStateException) returns its argument, so the inner catch
                        // receives the same instance and throws it again. The net effect is that
                        // the original exception propagates.
                        throw a(caught);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    // The reset runs on a different object from the one that is checked and
                    // applied, and that object is also read from this instance.
                    Object target = k5.c(-6222002818512964256L, l).get(this);
                    Object[] resetArgs = k5.a(resetKey);
                    Method resetMethod = k5.d(-6337920772026621352L, l);
                    try {
                        resetMethod.invoke(target, resetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The value is read again after the reset, so the apply below uses whatever
                    // the field holds now instead of the value fetched before the reset.
                    strategy = (com.intellij.ide.w.w.h) k5.c(-6221787501853389012L, l).get(this);
                    break ready;
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                // Reached only when the reset block caught an IllegalStateException; it throws
                // that same exception on.
                throw a(failure);
            }
            // Both the skip path and the reset path arrive here, and in each case strategy holds
            // the most recent value read through k5.c.
            Object[] applyArgs = k5.a(applyKey);
            Method applyMethod = k5.d(-6222883719805922397L, l);
            try {
                applyMethod.invoke(strategy, applyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Hands a Runnable to an object read from this instance, and the Runnable looks up a URL and
     * opens it in the browser. The Method from k5.d decides when and on which thread the Runnable
     * runs; this method only submits it.
     */
    @Override
    public void d(long l) {
        try {
            Object executor = k5.c(7136202715315704168L, l).get(this);
            Object[] args = k5.a((Runnable) () -> {
                try {
                    // A fixed key is used instead of l, so the URL lookup and the logger lookup
                    // inside the Runnable do not depend on the argument of d.
                    long browseKey = 95802087591347L;
                    long urlKey = browseKey ^ 0x67b5d71c88c8L;
                    try {
                        Object[] urlArgs = k5.a(urlKey);
                        Method urlMethod = k5.d(5703917106442349472L, browseKey);
                        String url;
                        try {
                            url = (String) urlMethod.invoke(null, urlArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Any Exception from the URL lookup or from BrowserUtil.browse is logged
                        // through the Logger obtained by k5.c and is not rethrown. Errors and
                        // other throwables reach the outer catch and are rethrown.
                        BrowserUtil.browse(url);
                    } catch (Exception e) {
                        ((Logger) k5.c(5660519802993127872L, browseKey).get(null)).error(e);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method method = k5.d(7130853091528735335L, l);
            try {
                // The Runnable is built before this call, and nothing runs inside it until the
                // receiver executes it.
                method.invoke(executor, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns quietly when the current type is null or, for a positive l, when the registry lookup
     * returns true. Otherwise it throws an IllegalStateException whose message comes from the
     * string table.
     */
    private void w(long l) {
        try {
            long currentKey = l ^ 0x2892d211d1ddL;
            // The current type comes from a Method on an object read from this instance; it can be
            // null, and that case is handled below.
            Object selector = k5.c(-1882226485905128597L, l).get(this);
            Object[] currentArgs = k5.a(currentKey);
            Method currentMethod = k5.d(-1964125187291542048L, l);
            com.intellij.ide.w.t current;
            try {
                current = (com.intellij.ide.w.t) currentMethod.invoke(selector, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalStateException failure;
            try {
                Object result = current;
                // Only a positive l leads to the null check and the registry lookup. For zero or
                // negative l, result keeps the type itself and is then cast straight to Boolean.
                if (l > 0L) {
                    // No current type means there is nothing to verify, so the method returns
                    // without throwing.
                    if (result == null) {
                        return;
                    }
                    Object registry = k5.c(-1882342221518387542L, l).get(this);
                    Object[] lookupArgs = k5.a(current);
                    Method lookupMethod = k5.d(-1954759694270480375L, l);
                    try {
                        // The registry is read from this instance and is asked about the current
                        // type; its answer replaces result.
                        result = lookupMethod.invoke(registry, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Unboxing a null answer would throw NullPointerException, which the outer catch
                // passes on.
                boolean known = (Boolean) result;
                // A known type ends the method normally; falling through means the check failed.
                if (known) {
                    return;
                }
            } catch (IllegalStateException caught) {
                try {
                    throw a(caught);
                } catch (IllegalStateException rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                // (int) l keeps only the low 32 bits of l, and a(int, int, int) uses them as key,
                // so the message slot depends on those bits together with the two constant
                // arguments.
                throw new IllegalStateException(a(920635680 + 25448, -920635680 + -(char) -30837, (int) l));
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            // The exception was thrown and caught only to be thrown again here; the caller
            // receives that same IllegalStateException.
            throw a(failure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The order of the stages matters. First two option values are published and a factory
     * Function is bound. Then the current component gets its listeners, or a hidden flag is set,
     * and the type list is published. After that the selected type is settled and published, the
     * account is pushed to the component and actions are registered. Last comes a static
     * registration call that gets this. A later stage reads properties and fields that an earlier
     * stage has set.
     */
    private void rebuild(long l) {
        try {
            // Every key is l XORed with its own constant; where a callee needs an int, a char and
            // a short, the long is split with the same bit layout that A(int, char, short) joins.
            long firstOptionsKey = l ^ 0x652ce5996d36L;
            long propertyKey = l ^ 0x3364b27afc2bL;
            int propertyHigh = (int) (propertyKey >>> 32);
            int propertyMiddle = (int) (propertyKey << 32 >>> 48);
            int propertyLow = (int) (propertyKey << 48 >>> 48);
            long secondOptionsKey = l ^ 0x291837aac7c2L;
            long bindKey = l ^ 0x17a8826c3ceaL;
            int bindHigh = (int) (bindKey >>> 32);
            int bindMiddle = (int) (bindKey << 32 >>> 48);
            int bindLow = (int) (bindKey << 48 >>> 48);
            long currentKey = l ^ 0xd9b2ea8b393L;
            long selectionKey = l ^ 0x5e3993d77504L;
            long eventKey = l ^ 0x253cf5579697L;
            long selectedKey = l ^ 0x4d4816c5f3b5L;
            long pluginKey = l ^ 0x4d7f1ae8bab0L;
            long accountKey = l ^ 0x53ebebc87ea6L;
            long componentKey = l ^ 0x4bb032db29d2L;
            // Uses the same constant as propertyKey, so the update call gets exactly the same
            // three parts as the property setter calls.
            long updateKey = l ^ 0x3364b27afc2bL;
            int updateHigh = (int) (updateKey >>> 32);
            int updateMiddle = (int) (updateKey << 32 >>> 48);
            int updateLow = (int) (updateKey << 48 >>> 48);
            // Equal to eventKey, because both use the same constant, so the action registration
            // and the event listener get the same key.
            long actionKey = l ^ 0x253cf5579697L;
            long registerKey = l ^ 0x36007a1fffbbL;
            int registerHigh = (int) (registerKey >>> 32);
            int registerMiddle = (int) (registerKey << 32 >>> 48);
            int registerLow = (int) (registerKey << 48 >>> 48);
            // Tested at many branch points below; a null result skips the listener setup, the list
            // fallback and the account update.
            com.intellij.ide.w.H[] guard = n.f();
            // The first of two identical sequences: read options from an object held by this
            // instance, wrap them with a static Method, and store the result under a static
            // property key through the same setter.
            Object firstProperty = k5.c(-8766430266105340230L, l).get(null);
            Object firstSource = k5.c(-8669959592980243607L, l).get(this);
            Object[] firstOptionsArgs = k5.a(firstOptionsKey);
            Method firstOptionsMethod = k5.d(-8790921806412872343L, l);
            Object firstOptions;
            try {
                firstOptions = firstOptionsMethod.invoke(firstSource, firstOptionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstWrapArgs = k5.a(firstOptions);
            Method firstWrapMethod = k5.d(-8781334309584535769L, l);
            Object firstValue;
            try {
                firstValue = firstWrapMethod.invoke(null, firstWrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstSetArgs = k5.a(propertyHigh, firstProperty, (char) propertyMiddle, (short) propertyLow, firstValue);
            Method firstSetMethod = k5.d(-8745289909708449697L, l);
            try {
                firstSetMethod.invoke(this, firstSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Reads from the same field and uses the same wrap and setter Methods as the first
            // sequence; only the options Method and the property key differ.
            Object secondProperty = k5.c(-8781711118516596404L, l).get(null);
            Object secondSource = k5.c(-8669959592980243607L, l).get(this);
            Object[] secondOptionsArgs = k5.a(secondOptionsKey);
            Method secondOptionsMethod = k5.d(-8727410458456422720L, l);
            Object secondOptions;
            try {
                secondOptions = secondOptionsMethod.invoke(secondSource, secondOptionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondWrapArgs = k5.a(secondOptions);
            Method secondWrapMethod = k5.d(-8781334309584535769L, l);
            Object secondValue;
            try {
                secondValue = secondWrapMethod.invoke(null, secondWrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondSetArgs = k5.a(propertyHigh, secondProperty, (char) propertyMiddle, (short) propertyLow, secondValue);
            Method secondSetMethod = k5.d(-8745289909708449697L, l);
            try {
                secondSetMethod.invoke(this, secondSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Binds a Function from t to fU on this, together with two static values and the split
            // bindKey. The Function builds a component for each type it is asked about.
            Object[] bindArgs = k5.a(k5.c(-8669571981438574429L, l).get(null), k5.c(-8669705387597279159L, l).get(null), bindHigh,
                    (Function<com.intellij.ide.w.t, fU>) type -> {
                try {
                    // A fixed key, so the factory and init lookups inside the Function do not
                    // depend on the l given to rebuild.
                    long factoryKey = 68116384316662L;
                    long initKey = factoryKey ^ 0x17ee1e100480L;
                    // When n.f() returns null here, the Function returns the new component without
                    // running its init step.
                    com.intellij.ide.w.H[] lambdaGuard = n.f();
                    Object factory = k5.c(-14362578384757626L, factoryKey).get(this);
                    Object[] createArgs = k5.a(type);
                    Method createMethod = k5.d(-203176836998971853L, factoryKey);
                    Object created;
                    try {
                        // The factory is read from this instance and called with the requested
                        // type; its result is cast to fU, so any other type would throw
                        // ClassCastException.
                        created = createMethod.invoke(factory, createArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    fU createdComponent = (fU) created;
                    fU result;
                    init:
                    {
                        try {
                            result = createdComponent;
                            if (lambdaGuard == null) {
                                return result;
                            }
                            // Only components that are also fp receive the init call; every other
                            // fU is returned as it came from the factory.
                            if (!(result instanceof fp)) {
                                break init;
                            }
                        } catch (IllegalStateException caught) {
                            throw a(caught);
                        }
                        fp resolvable = (fp) createdComponent;
                        // The init call runs on the new component before the Function returns, so
                        // whoever receives the component gets it after init has run.
                        Object[] initArgs = k5.a(initKey);
                        Method initMethod = k5.d(-14996937658665799L, factoryKey);
                        try {
                            initMethod.invoke(resolvable, initArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    result = createdComponent;
                    return result;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, (char) bindMiddle, (short) bindLow);
            Method bindMethod = k5.d(-8772065055421207634L, l);
            try {
                bindMethod.invoke(this, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The current type is read once here and used twice: to find the component that gets
            // the listeners and, later, as a fallback when nothing is selected.
            Object selector = k5.c(-8669752598356401883L, l).get(this);
            Object[] currentArgs = k5.a(currentKey);
            Method currentMethod = k5.d(-8723433421634900050L, l);
            com.intellij.ide.w.t current;
            try {
                current = (com.intellij.ide.w.t) currentMethod.invoke(selector, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object typeSource;
            collected:
            {
                registry:
                {
                    IllegalStateException hideError;
                    missing:
                    {
                        Object currentComponent;
                        resolved:
                        {
                            IllegalStateException resolveError;
                            try {
                                currentComponent = current;
                                if (guard == null) {
                                    break resolved;
                                }
                                // A null current type skips the listeners and goes straight to
                                // setting the hidden property to true.
                                if (currentComponent == null) {
                                    break missing;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw a(caught);
                                } catch (IllegalStateException rethrown) {
                                    resolveError = rethrown;
                                    throw a(resolveError);
                                }
                            }
                            try {
                                // The component for the current type is looked up in an object
                                // read from this instance, and the result is then cast to fp, so
                                // it must implement fp.
                                Object components = k5.c(-8669791361314839324L, l).get(this);
                                Object[] currentComponentArgs = k5.a(current);
                                Method currentComponentMethod = k5.d(-8841581738546969007L, l);
                                try {
                                    currentComponent = currentComponentMethod.invoke(components, currentComponentArgs);
                                    break resolved;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalStateException caught) {
                                resolveError = caught;
                            }
                            throw a(resolveError);
                        }
                        fp currentView = (fp) currentComponent;
                        try {
                            // Installs a Consumer of Pair on the current component. Each Pair it
                            // receives decides a true or false visibility, which is stored under a
                            // static property through a Method on this.
                            Object[] selectionArgs = k5.a(selectionKey, k5.c(-8781873212324848119L, l).get(null),
                                    k5.c(-8778891873148341171L, l).get(null), (Consumer<Pair>) pair -> {
                                try {
                                    // A fixed key, so these lookups do not depend on rebuild's l;
                                    // the three parts of visibleKey are split with the usual bit
                                    // layout.
                                    long pairKey = 65730884259202L;
                                    long enabledKey = pairKey ^ 0x444602400d13L;
                                    long valueKey = pairKey ^ 0x12c1060d7458L;
                                    long visibleKey = pairKey ^ 0x7aa1adddb53dL;
                                    int visibleHigh = (int) (visibleKey >>> 32);
                                    int visibleMiddle = (int) (visibleKey << 32 >>> 48);
                                    int visibleLow = (int) (visibleKey << 48 >>> 48);
                                    com.intellij.ide.w.H[] pairGuard = n.f();
                                    // pair.first is cast to V and pair.second to
                                    // com.intellij.f.f.V; a Pair holding other types would throw
                                    // ClassCastException here.
                                    V first = (V) pair.first;
                                    com.intellij.f.f.V second = (com.intellij.f.f.V) pair.second;
                                    n visibilityProperty;
                                    boolean visible;
                                    decided:
                                    {
                                        IllegalStateException stateError;
                                        shown:
                                        {
                                            IllegalStateException valueError;
                                            failed:
                                            {
                                                enabled:
                                                {
                                                    Object value;
                                                    valueRead:
                                                    {
                                                        IllegalStateException readError;
                                                        try {
                                                            // The property that will receive the visibility is
                                                            // read first, before any branch, so every path that
                                                            // reaches the setter has it.
                                                            visibilityProperty = (n) k5.c(-3519424380552363773L, pairKey).get(null);
                                                            value = first;
                                                            // With no guard, value stays as first itself, so
                                                            // visibility then depends only on whether first or
                                                            // second is non-null.
                                                            if (pairGuard == null) {
                                                                break valueRead;
                                                            }
                                                            Object[] enabledArgs = k5.a(enabledKey);
                                                            Method enabledMethod = k5.d(-3515907835047163391L, pairKey);
                                                            boolean isEnabled;
                                                            try {
                                                                // The enabled test is unboxed from the invoke
                                                                // result; if it is true, the value read is skipped
                                                                // and only second decides.
                                                                isEnabled = (Boolean) enabledMethod.invoke(value, enabledArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            // The rule that follows works out to: visible is
                                                            // true when second is non-null, or when first is not
                                                            // enabled and its value is non-null. For example, a
                                                            // disabled first with a non-null value and a null
                                                            // second gives true.
                                                            if (isEnabled) {
                                                                break enabled;
                                                            }
                                                        } catch (IllegalStateException caught) {
                                                            try {
                                                                throw a(caught);
                                                            } catch (IllegalStateException rethrown) {
                                                                readError = rethrown;
                                                                throw a(readError);
                                                            }
                                                        }
                                                        try {
                                                            Object[] valueArgs = k5.a(valueKey);
                                                            Method valueMethod = k5.d(-3515305197317666394L, pairKey);
                                                            try {
                                                                // Reached only when first is not enabled; its value
                                                                // replaces first, and a non-null value makes the
                                                                // pair visible.
                                                                value = valueMethod.invoke(first, valueArgs);
                                                                break valueRead;
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (IllegalStateException caught) {
                                                            readError = caught;
                                                        }
                                                        throw a(readError);
                                                    }
                                                    try {
                                                        // Any non-null value jumps straight to visible =
                                                        // true, whatever second holds.
                                                        if (value != null) {
                                                            break shown;
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        valueError = caught;
                                                        break failed;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        // Both the enabled case and the null-value case come
                                                        // here, and only second can still make the pair
                                                        // visible.
                                                        if (second != null) {
                                                            break shown;
                                                        }
                                                        // Visible is false only when first neither gave a
                                                        // value nor counted through the enabled path, and
                                                        // second is null.
                                                        visible = false;
                                                        break decided;
                                                    } catch (IllegalStateException caught) {
                                                        valueError = caught;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    stateError = caught;
                                                    throw a(stateError);
                                                }
                                            }
                                            try {
                                                throw a(valueError);
                                            } catch (IllegalStateException caught) {
                                                stateError = caught;
                                                throw a(stateError);
                                            }
                                        }
                                        try {
                                            visible = true;
                                            break decided;
                                        } catch (IllegalStateException caught) {
                                            stateError = caught;
                                        }
                                        throw a(stateError);
                                    }
                                    // The boolean is boxed with Boolean.valueOf so that it fits
                                    // the Object[] argument list, and it is passed between the
                                    // property key and the middle part of visibleKey.
                                    Object[] visibleArgs = k5.a(visibleHigh, visibilityProperty, (char) visibleMiddle, (short) visibleLow,
                                            Boolean.valueOf(visible));
                                    Method visibleMethod = k5.d(-3480098421725834935L, pairKey);
                                    try {
                                        visibleMethod.invoke(this, visibleArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            });
                            Method selectionMethod = k5.d(-8770519538431443539L, l);
                            try {
                                selectionMethod.invoke(currentView, selectionArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Installs a second Consumer on the same component. It forwards each
                            // com.intellij.ide.w.v.h event to a Method on this, with a static
                            // value and the split parts of a fixed key.
                            Object[] eventArgs = k5.a(eventKey, k5.c(-8773320997342902031L, l).get(null),
                                    (Consumer<com.intellij.ide.w.v.h>) event -> {
                                try {
                                    long handlerKey = 101956583975878L;
                                    long handleKey = handlerKey ^ 0x1dd31a241379L;
                                    // The handler key is split inline with the usual bit layout,
                                    // high part first, so the argument order of the handler Method
                                    // must be int, static value, char, short and event.
                                    Object[] handleArgs = k5.a((int) (handleKey >>> 32), k5.c(7596668491977484195L, handlerKey).get(null),
                                            (char) (int) (handleKey << 32 >>> 48), (short) (int) (handleKey << 48 >>> 48), event);
                                    Method handleMethod = k5.d(7633693309857953549L, handlerKey);
                                    try {
                                        handleMethod.invoke(this, handleArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            });
                            Method eventMethod = k5.d(-8775198201878768115L, l);
                            try {
                                eventMethod.invoke(currentView, eventArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // typeSource starts as the guard array. For zero or negative l that
                            // array is what becomes the type list, and the component keys are
                            // never read.
                            typeSource = guard;
                            // The block labeled collected is left with typeSource still holding
                            // guard, and the keys lookup below is skipped.
                            if (l <= 0L) {
                                break collected;
                            }
                            // With a non-null guard the hidden-flag step is skipped, and the type
                            // list is built from the component keys.
                            if (typeSource != null) {
                                break registry;
                            }
                        } catch (IllegalStateException caught) {
                            hideError = caught;
                            throw a(hideError);
                        }
                    }
                    try {
                        // Reached when there is no current type; the hidden flag is stored as true
                        // through the shared property setter before the type list is built.
                        Object[] hiddenArgs = k5.a(propertyHigh, k5.c(-8773513549382907883L, l).get(null), (char) propertyMiddle,
                                (short) propertyLow, Boolean.valueOf(true));
                        Method hiddenMethod = k5.d(-8745289909708449697L, l);
                        try {
                            hiddenMethod.invoke(this, hiddenArgs);
                            break registry;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        hideError = caught;
                    }
                    throw a(hideError);
                }
                // Reads the keys of the component holder, and that result becomes the source of
                // the type list; k5.d() supplies the arguments for a call that takes none.
                Object allComponents = k5.c(-8669791361314839324L, l).get(this);
                Object[] keysArgs = k5.d();
                Method keysMethod = k5.d(-8841019653677226641L, l);
                try {
                    typeSource = keysMethod.invoke(allComponents, keysArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A static Method turns typeSource into a List, and that List is then both published
            // and used to settle the selection.
            Object[] typesArgs = k5.a(typeSource);
            Method typesMethod = k5.d(-8669488510868751980L, l);
            List types;
            try {
                types = (List) typesMethod.invoke(null, typesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The type list is published under its own static property through the same setter
            // used for the option values.
            Object[] typesSetArgs = k5.a(propertyHigh, k5.c(-8669533643657770714L, l).get(null), (char) propertyMiddle, (short) propertyLow, types);
            Method typesSetMethod = k5.d(-8745289909708449697L, l);
            try {
                typesSetMethod.invoke(this, typesSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The previously selected type is read from the same object that supplied the current
            // type, and it may be null.
            Object selectionSource = k5.c(-8669752598356401883L, l).get(this);
            Object[] selectedArgs = k5.a(selectedKey);
            Method selectedMethod = k5.d(-8719354505081589522L, l);
            com.intellij.ide.w.t selected;
            try {
                selected = (com.intellij.ide.w.t) selectedMethod.invoke(selectionSource, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            applied:
            {
                chosen:
                {
                    IllegalStateException pluginError;
                    IllegalStateException pluginFailure;
                    pluginFailed:
                    {
                        IllegalStateException checkError;
                        checkFailed:
                        {
                            IllegalStateException lookupError;
                            lookupFailed:
                            {
                                searching:
                                {
                                    com.intellij.ide.w.t candidate;
                                    com.intellij.ide.w.H[] candidateGuard;
                                    IllegalStateException guardError;
                                    prepared:
                                    {
                                        // With a guard and a positive l, a non-null selection goes
                                        // straight to the membership check, while a null selection
                                        // falls back to the current type.
                                        try {
                                            candidate = selected;
                                            candidateGuard = guard;
                                            if (l <= 0L) {
                                                break prepared;
                                            }
                                            if (candidateGuard != null) {
                                                if (candidate != null) {
                                                    break searching;
                                                }
                                                candidate = current;
                                            }
                                        } catch (IllegalStateException caught) {
                                            throw a(caught);
                                        }
                                        try {
                                            candidateGuard = guard;
                                        } catch (IllegalStateException caught) {
                                            guardError = caught;
                                            throw a(guardError);
                                        }
                                    }
                                    IllegalStateException firstError;
                                    IllegalStateException fallbackError;
                                    firstFailed:
                                    {
                                        IllegalStateException candidateError;
                                        candidateFailed:
                                        {
                                            fallback:
                                            {
                                                try {
                                                    // Here candidate already holds the current type; if
                                                    // that is null too, control moves on to the first
                                                    // element of the type list.
                                                    if (candidateGuard != null) {
                                                        if (candidate == null) {
                                                            break fallback;
                                                        }
                                                        candidate = current;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    guardError = caught;
                                                    throw a(guardError);
                                                }
                                                // A non-null current type becomes the selection and
                                                // is published directly, without the membership
                                                // check below.
                                                selected = candidate;
                                                try {
                                                    if (l <= 0L) {
                                                        break applied;
                                                    }
                                                    if (guard != null) {
                                                        break chosen;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    candidateError = caught;
                                                    break candidateFailed;
                                                }
                                            }
                                            picked:
                                            {
                                                Object pick;
                                                listed:
                                                {
                                                    try {
                                                        try {
                                                            // Only a positive l leads to the list fallback;
                                                            // otherwise the selection is published as it stands.
                                                            if (l <= 0L) {
                                                                break picked;
                                                            }
                                                            pick = types;
                                                            if (guard == null) {
                                                                break listed;
                                                            }
                                                        } catch (IllegalStateException caught) {
                                                            candidateError = caught;
                                                            break candidateFailed;
                                                        }
                                                        // An empty type list leaves the selection null and
                                                        // publishes that.
                                                        Object[] emptyArgs = k5.d();
                                                        Method emptyMethod = k5.d(-8849293125553415904L, l);
                                                        boolean empty;
                                                        try {
                                                            empty = (Boolean) emptyMethod.invoke(pick, emptyArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        if (empty) {
                                                            break chosen;
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        firstError = caught;
                                                        break firstFailed;
                                                    }
                                                    try {
                                                        // With at least one type available, the element at
                                                        // index 0 becomes the selection. For example, for
                                                        // the list [A, B] with no current type, A is
                                                        // selected.
                                                        Object[] firstTypeArgs = k5.a(0);
                                                        Method firstTypeMethod = k5.d(-8792804333711489831L, l);
                                                        try {
                                                            pick = firstTypeMethod.invoke(types, firstTypeArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        fallbackError = caught;
                                                        throw a(fallbackError);
                                                    }
                                                }
                                                // The pick is cast to t, so the type list must
                                                // contain only t values.
                                                selected = (com.intellij.ide.w.t) pick;
                                            }
                                            try {
                                                // The outcome depends on the sign of l and on the
                                                // guard: a non-negative l with a guard publishes the
                                                // pick, a non-negative l without a guard goes to the
                                                // membership check, and a negative l leaves the
                                                // block labeled applied without publishing.
                                                if (l >= 0L) {
                                                    if (guard == null) {
                                                        break searching;
                                                    }
                                                    break chosen;
                                                }
                                                break applied;
                                            } catch (IllegalStateException caught) {
                                                lookupError = caught;
                                                break lookupFailed;
                                            }
                                        }
                                        try {
                                            throw a(candidateError);
                                        } catch (IllegalStateException caught) {
                                            firstError = caught;
                                        }
                                    }
                                    try {
                                        throw a(firstError);
                                    } catch (IllegalStateException caught) {
                                        fallbackError = caught;
                                    }
                                    throw a(fallbackError);
                                }
                                com.intellij.ide.w.t replacement;
                                replaced:
                                {
                                    boolean matches;
                                    checked:
                                    {
                                        try {
                                            try {
                                                // The membership check asks whether the type list
                                                // contains the selection; a selection found in the
                                                // list is kept and published.
                                                Object[] containsArgs = k5.a(selected);
                                                Method containsMethod = k5.d(-8841301152357830353L, l);
                                                try {
                                                    matches = (Boolean) containsMethod.invoke(types, containsArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // Without a guard, the unboxed membership result is
                                                // used as matches at once, and no static lookup
                                                // runs.
                                                if (guard == null) {
                                                    break checked;
                                                }
                                            } catch (IllegalStateException caught) {
                                                lookupError = caught;
                                                break lookupFailed;
                                            }
                                            // A selection that is still in the list needs no
                                            // replacement.
                                            if (matches) {
                                                break chosen;
                                            }
                                        } catch (IllegalStateException caught) {
                                            checkError = caught;
                                            break checkFailed;
                                        }
                                        try {
                                            try {
                                                // The selection is no longer in the list, so it is
                                                // first copied as a candidate for replacement.
                                                replacement = selected;
                                                if (guard == null) {
                                                    break replaced;
                                                }
                                            } catch (IllegalStateException caught) {
                                                pluginError = caught;
                                                break pluginFailed;
                                            }
                                            // A static boolean Method is asked about the dropped
                                            // selection; its answer alone decides whether a fixed
                                            // replacement is used.
                                            Object[] pluginArgs = k5.a(pluginKey, replacement);
                                            Method pluginMethod = k5.d(-8671558003637443385L, l);
                                            try {
                                                matches = (Boolean) pluginMethod.invoke(null, pluginArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (IllegalStateException caught) {
                                            pluginFailure = caught;
                                            throw a(pluginFailure);
                                        }
                                    }
                                    // On false the old selection is published as it is, even
                                    // though it is not in the type list.
                                    if (!matches) {
                                        break chosen;
                                    }
                                    // On true the selection becomes a static t value read through
                                    // k5.c, which is independent of the list contents.
                                    replacement = (com.intellij.ide.w.t) k5.c(-8719744012192585063L, l).get(null);
                                }
                                // Both the replacement path and the guardless path end here; the
                                // selection is overwritten and then published.
                                selected = replacement;
                                break chosen;
                            }
                            try {
                                throw a(lookupError);
                            } catch (IllegalStateException caught) {
                                checkError = caught;
                            }
                        }
                        try {
                            throw a(checkError);
                        } catch (IllegalStateException caught) {
                            pluginError = caught;
                        }
                    }
                    try {
                        throw a(pluginError);
                    } catch (IllegalStateException caught) {
                        pluginFailure = caught;
                    }
                    throw a(pluginFailure);
                }
                // Every path that reaches the block labeled chosen publishes the selection here,
                // including null when the type list was empty.
                Object[] selectedSetArgs = k5.a(propertyHigh, k5.c(-8669705387597279159L, l).get(null), (char) propertyMiddle,
                        (short) propertyLow, selected);
                Method selectedSetMethod = k5.d(-8745289909708449697L, l);
                try {
                    selectedSetMethod.invoke(this, selectedSetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The account comes from the same object that holds the current and selected types,
            // read after the selection was published.
            Object accountSource = k5.c(-8669752598356401883L, l).get(this);
            Object[] accountArgs = k5.a(accountKey);
            Method accountMethod = k5.d(-8671617625906218202L, l);
            f0 account;
            try {
                account = (f0) accountMethod.invoke(accountSource, accountArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The component is looked up through a Method on this using the same static value that
            // was passed to bind, and it is cast to fU.
            Object[] componentArgs = k5.a(componentKey, k5.c(-8669571981438574429L, l).get(null));
            Method componentMethod = k5.d(-8788787920639402882L, l);
            Object componentResult;
            try {
                componentResult = componentMethod.invoke(this, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            fU component = (fU) componentResult;
            actions:
            {
                update:
                {
                    try {
                        // With no guard the method returns here, so neither the account update,
                        // the action registration nor the final registration runs.
                        if (guard == null) {
                            return;
                        }
                        if (l <= 0L) {
                            break actions;
                        }
                        // Only an fp component gets the account; for zero or negative l the update
                        // and the action registration are both skipped.
                        if (!(component instanceof fp)) {
                            break update;
                        }
                    } catch (IllegalStateException caught) {
                        throw a(caught);
                    }
                    fp view = (fp) component;
                    // The account is passed through the update Method together with the split
                    // updateKey, which matches the parts used for the property setter.
                    Object[] updateArgs = k5.a(updateHigh, k5.c(-8769099217547022464L, l).get(null), (char) updateMiddle, (short) updateLow, account);
                    Method updateMethod = k5.d(-8774839207467222378L, l);
                    try {
                        updateMethod.invoke(view, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Registers a Consumer of com.intellij.ide.auth.C on this. For each target it
                // configures the target with a supplier, then passes the target to every
                // registered component.
                Object[] actionArgs = k5.a(actionKey, k5.c(-8773167025266319679L, l).get(null),
                        (Consumer<com.intellij.ide.auth.C>) actionTarget -> {
                    try {
                        long targetKey = 70963770686899L;
                        // The Supplier reads its value through k5.c each time it is called, so it
                        // returns whatever that static value holds at that moment rather than a
                        // copy taken now.
                        Object[] bannerArgs = k5.a(k5.c(-38240549747876419L, targetKey).get(null), targetKey ^ 0x37bfdc301319L,
                                (Supplier<com.intellij.ide.auth.O>) () -> {
                            try {
                                return (com.intellij.ide.auth.O) k5.c(-3145644567441794801L, 88115449681519L).get(null);
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                        Method bannerMethod = k5.d(-65064554148252888L, targetKey);
                        try {
                            bannerMethod.invoke(actionTarget, bannerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The collection is read when the action runs, so components added by bind
                        // after this registration are included too.
                        Object componentsHolder = k5.c(-105407745583915581L, targetKey).get(this);
                        Object[] valuesArgs = k5.d();
                        Method valuesMethod = k5.d(-265002173449858248L, targetKey);
                        Collection collection;
                        try {
                            collection = (Collection) valuesMethod.invoke(componentsHolder, valuesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Each value must be an fU; one that is not throws ClassCastException and
                        // stops the loop for the rest.
                        collection.forEach((Consumer<fU>) registered -> {
                            try {
                                long notifyBaseKey = 29574867742832L;
                                long notifyKey = notifyBaseKey ^ 0x5b8c68a008cfL;
                                // The notify key is fixed and split inline with the usual bit
                                // layout; the same target is passed to every component.
                                Object[] notifyArgs = k5.a((int) (notifyKey >>> 32), k5.c(8276239501937764901L, notifyBaseKey).get(null),
                                        (char) (int) (notifyKey << 32 >>> 48), (short) (int) (notifyKey << 48 >>> 48), actionTarget);
                                Method notifyMethod = k5.d(8277029884407320178L, notifyBaseKey);
                                try {
                                    notifyMethod.invoke(registered, notifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method actionMethod = k5.d(-8784015321545048741L, l);
                try {
                    actionMethod.invoke(this, actionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The final static call gets this and the object that supplied the option values; it
            // runs only after the steps above have finished without throwing.
            Object[] registerArgs = k5.a(registerHigh, this, (char) registerMiddle, k5.c(-8669959592980243607L, l).get(this), (short) registerLow);
            Method registerMethod = k5.d(-8669873153285798484L, l);
            try {
                registerMethod.invoke(null, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns true when any entry of a plugin list, obtained through a static Method, has a
     * product code that a static comparison Method judges equal to the code taken from type. An
     * empty list gives false, and the search stops at the first match.
     */
    private static boolean f(@NotNull long l, @NotNull com.intellij.ide.w.t type) {
        try {
            long pluginsKey = l ^ 0x36e27d638342L;
            Object[] pluginsArgs = k5.a(pluginsKey);
            Method pluginsMethod = k5.d(4344870721287424680L, l);
            List plugins;
            try {
                // Every entry is later cast to IdeaPluginDescriptor, so an entry of any other type
                // would throw ClassCastException.
                plugins = (List) pluginsMethod.invoke(null, pluginsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return ContainerUtil.exists(plugins, plugin -> {
                IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) plugin;
                try {
                    long matchKey = 44782271986582L;
                    long codeKey = matchKey ^ 0x2338adacf310L;
                    // getProductCode may return null; that value is passed to the comparison
                    // Method as it is.
                    String productCode = descriptor.getProductCode();
                    Object[] codeArgs = k5.a(codeKey);
                    Method codeMethod = k5.d(-424477495697163542L, matchKey);
                    Object code;
                    try {
                        // The code is read from type once for each plugin entry, using a fixed key
                        // that does not depend on l.
                        code = codeMethod.invoke(type, codeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] compareArgs = k5.a(productCode, code);
                    Method compareMethod = k5.d(-415644353817394303L, matchKey);
                    try {
                        // The comparison result is unboxed, so a null from the comparison Method
                        // would throw NullPointerException.
                        return (Boolean) compareMethod.invoke(null, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a URL from a mode object, the default type and a flag, then opens it in the browser;
     * nothing is stored on this instance.
     */
    @Override
    public void a(long l) {
        try {
            long modeKey = l ^ 0x76079dcb0ca9L;
            long defaultKey = l ^ 0xef308f42123L;
            long currentKey = l ^ 0x24519414966bL;
            int currentHigh = (int) (currentKey >>> 32);
            int currentMiddle = (int) (currentKey << 32 >>> 48);
            int currentLow = (int) (currentKey << 48 >>> 48);
            long urlKey = l ^ 0x34534b6fbfb6L;
            int urlHigh = (int) (urlKey >>> 32);
            int urlMiddle = (int) (urlKey << 32 >>> 48);
            int urlLow = (int) (urlKey << 48 >>> 48);
            // mode is read from an object held by this instance and cast to com.intellij.ide.w.O;
            // it is the receiver of the URL call below.
            Object holder = k5.c(-8117212739289750320L, l).get(this);
            Object[] modeArgs = k5.a(modeKey);
            Method modeMethod = k5.d(-8214856478748953861L, l);
            com.intellij.ide.w.O mode;
            try {
                mode = (com.intellij.ide.w.O) modeMethod.invoke(holder, modeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.w.H[] guard = n.f();
            // The type is resolved through a Method on this using a static default value and a key
            // derived from l.
            Object[] typeArgs = k5.a(defaultKey, k5.c(-8115977316937082696L, l).get(null));
            Method typeMethod = k5.d(-8145122005899520881L, l);
            Object typeResult;
            try {
                typeResult = typeMethod.invoke(this, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.w.t type = (com.intellij.ide.w.t) typeResult;
            boolean other;
            try {
                // The boolean answer is unboxed and, when n.f() returned non-null, inverted, so
                // with a guard z is the opposite of what that Method reported.
                Object[] currentArgs = k5.a(currentHigh, (char) currentMiddle, type, (short) currentLow);
                Method currentMethod = k5.d(-8117699235510618923L, l);
                try {
                    other = (Boolean) currentMethod.invoke(this, currentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (guard != null) {
                    other = !other;
                }
            } catch (IllegalStateException caught) {
                throw a(caught);
            }
            boolean z = other;
            // The type and the flag travel together with the split parts of urlKey to the URL
            // Method on mode.
            Object[] urlArgs = k5.a(urlHigh, type, (char) urlMiddle, (short) urlLow, z);
            Method urlMethod = k5.d(-8186510632974751799L, l);
            String url;
            try {
                url = (String) urlMethod.invoke(mode, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // BrowserUtil.browse receives the returned string as it is; an Exception from either
            // call goes to the outer catch and is rethrown.
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The three key parts are joined with the same layout as in A(int, char, short); the resulting
     * long selects the field and Method that give the current type.
     */
    private boolean w(@NotNull int i, char c, @NotNull com.intellij.ide.w.t type, short s) {
        try {
            long l = (long) i << 32 | (long) c << 48 >>> 32 | (long) s << 48 >>> 48;
            long currentKey = l ^ 0x6c8980932d09L;
            Object selector = k5.c(1816279824537878463L, l).get(this);
            Object[] currentArgs = k5.a(currentKey);
            Method currentMethod = k5.d(1759291821815886132L, l);
            com.intellij.ide.w.t current;
            try {
                current = (com.intellij.ide.w.t) currentMethod.invoke(selector, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Uses type.equals, so a null current type gives false and does not throw; the
            // argument order matters only when an equals implementation is not symmetric.
            return type.equals(current);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged, so throw a(e) throws the same instance with its original
     * stack trace.
     */
    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decrypts an entry of the string table once and caches it.
    private static String a(int id, int salt, int key) {
        // The mask keeps 16 bits, so the slot can never be negative, but only slots 0 to 11 exist;
        // any other result throws ArrayIndexOutOfBoundsException.
        int slot = (id ^ key ^ 0xffffca52) & 0xffff;
        // A non-null slot is returned as it is, so each entry is decoded at most once per slot.
        // Two threads can both find null and both decode, and both write the same interned string.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // Only the low eight bits of the first character pick the start offset; the default
            // case covers 255, so every value from 0 to 255 yields an offset.
            switch (chars[0] & 0xff) {
                case 0: shift = 50; break;
                case 1: shift = 252; break;
                case 2: shift = 209; break;
                case 3: shift = 247; break;
                case 4: shift = 196; break;
                case 5: shift = 223; break;
                case 6: shift = 91; break;
                case 7: shift = 249; break;
                case 8: shift = 104; break;
                case 9: shift = 57; break;
                case 10: shift = 124; break;
                case 11: shift = 112; break;
                case 12: shift = 241; break;
                case 13: shift = 203; break;
                case 14: shift = 140; break;
                case 15: shift = 130; break;
                case 16: shift = 67; break;
                case 17: shift = 95; break;
                case 18: shift = 1; break;
                case 19: shift = 54; break;
                case 20: shift = 100; break;
                case 21: shift = 80; break;
                case 22: shift = 186; break;
                case 23: shift = 70; break;
                case 24: shift = 171; break;
                case 25: shift = 180; break;
                case 26: shift = 235; break;
                case 27: shift = 147; break;
                case 28: shift = 39; break;
                case 29: shift = 225; break;
                case 30: shift = 181; break;
                case 31: shift = 143; break;
                case 32: shift = 101; break;
                case 33: shift = 136; break;
                case 34: shift = 6; break;
                case 35: shift = 85; break;
                case 36: shift = 35; break;
                case 37: shift = 43; break;
                case 38: shift = 240; break;
                case 39: shift = 161; break;
                case 40: shift = 148; break;
                case 41: shift = 62; break;
                case 42: shift = 32; break;
                case 43: shift = 22; break;
                case 44: shift = 200; break;
                case 45: shift = 154; break;
                case 46: shift = 71; break;
                case 47: shift = 166; break;
                case 48: shift = 98; break;
                case 49: shift = 224; break;
                case 50: shift = 167; break;
                case 51: shift = 10; break;
                case 52: shift = 245; break;
                case 53: shift = 28; break;
                case 54: shift = 23; break;
                case 55: shift = 178; break;
                case 56: shift = 90; break;
                case 57: shift = 12; break;
                case 58: shift = 194; break;
                case 59: shift = 238; break;
                case 60: shift = 25; break;
                case 61: shift = 58; break;
                case 62: shift = 87; break;
                case 63: shift = 93; break;
                case 64: shift = 239; break;
                case 65: shift = 221; break;
                case 66: shift = 9; break;
                case 67: shift = 73; break;
                case 68: shift = 137; break;
                case 69: shift = 37; break;
                case 70: shift = 255; break;
                case 71: shift = 103; break;
                case 72: shift = 198; break;
                case 73: shift = 65; break;
                case 74: shift = 244; break;
                case 75: shift = 74; break;
                case 76: shift = 229; break;
                case 77: shift = 94; break;
                case 78: shift = 163; break;
                case 79: shift = 176; break;
                case 80: shift = 208; break;
                case 81: shift = 119; break;
                case 82: shift = 118; break;
                case 83: shift = 246; break;
                case 84: shift = 92; break;
                case 85: shift = 72; break;
                case 86: shift = 115; break;
                case 87: shift = 213; break;
                case 88: shift = 195; break;
                case 89: shift = 75; break;
                case 90: shift = 2; break;
                case 91: shift = 185; break;
                case 92: shift = 184; break;
                case 93: shift = 242; break;
                case 94: shift = 160; break;
                case 95: shift = 47; break;
                case 96: shift = 20; break;
                case 97: shift = 202; break;
                case 98: shift = 61; break;
                case 99: shift = 64; break;
                case 100: shift = 84; break;
                case 101: shift = 8; break;
                case 102: shift = 231; break;
                case 103: shift = 199; break;
                case 104: shift = 17; break;
                case 105: shift = 107; break;
                case 106: shift = 56; break;
                case 107: shift = 218; break;
                case 108: shift = 129; break;
                case 109: shift = 108; break;
                case 110: shift = 21; break;
                case 111: shift = 68; break;
                case 112: shift = 86; break;
                case 113: shift = 99; break;
                case 114: shift = 128; break;
                case 115: shift = 210; break;
                case 116: shift = 5; break;
                case 117: shift = 190; break;
                case 118: shift = 236; break;
                case 119: shift = 133; break;
                case 120: shift = 228; break;
                case 121: shift = 77; break;
                case 122: shift = 16; break;
                case 123: shift = 52; break;
                case 124: shift = 169; break;
                case 125: shift = 157; break;
                case 126: shift = 253; break;
                case 127: shift = 126; break;
                case 128: shift = 88; break;
                case 129: shift = 38; break;
                case 130: shift = 33; break;
                case 131: shift = 177; break;
                case 132: shift = 159; break;
                case 133: shift = 83; break;
                case 134: shift = 31; break;
                case 135: shift = 212; break;
                case 136: shift = 109; break;
                case 137: shift = 3; break;
                case 138: shift = 36; break;
                case 139: shift = 179; break;
                case 140: shift = 0; break;
                case 141: shift = 237; break;
                case 142: shift = 46; break;
                case 143: shift = 96; break;
                case 144: shift = 248; break;
                case 145: shift = 79; break;
                case 146: shift = 48; break;
                case 147: shift = 250; break;
                case 148: shift = 207; break;
                case 149: shift = 18; break;
                case 150: shift = 102; break;
                case 151: shift = 53; break;
                case 152: shift = 89; break;
                case 153: shift = 222; break;
                case 154: shift = 110; break;
                case 155: shift = 172; break;
                case 156: shift = 211; break;
                case 157: shift = 63; break;
                case 158: shift = 173; break;
                case 159: shift = 215; break;
                case 160: shift = 162; break;
                case 161: shift = 141; break;
                case 162: shift = 234; break;
                case 163: shift = 29; break;
                case 164: shift = 15; break;
                case 165: shift = 232; break;
                case 166: shift = 7; break;
                case 167: shift = 144; break;
                case 168: shift = 122; break;
                case 169: shift = 106; break;
                case 170: shift = 138; break;
                case 171: shift = 201; break;
                case 172: shift = 34; break;
                case 173: shift = 145; break;
                case 174: shift = 60; break;
                case 175: shift = 188; break;
                case 176: shift = 116; break;
                case 177: shift = 105; break;
                case 178: shift = 82; break;
                case 179: shift = 164; break;
                case 180: shift = 97; break;
                case 181: shift = 114; break;
                case 182: shift = 149; break;
                case 183: shift = 40; break;
                case 184: shift = 19; break;
                case 185: shift = 251; break;
                case 186: shift = 170; break;
                case 187: shift = 187; break;
                case 188: shift = 69; break;
                case 189: shift = 189; break;
                case 190: shift = 155; break;
                case 191: shift = 13; break;
                case 192: shift = 227; break;
                case 193: shift = 217; break;
                case 194: shift = 206; break;
                case 195: shift = 182; break;
                case 196: shift = 153; break;
                case 197: shift = 121; break;
                case 198: shift = 59; break;
                case 199: shift = 76; break;
                case 200: shift = 55; break;
                case 201: shift = 51; break;
                case 202: shift = 42; break;
                case 203: shift = 165; break;
                case 204: shift = 243; break;
                case 205: shift = 14; break;
                case 206: shift = 233; break;
                case 207: shift = 142; break;
                case 208: shift = 205; break;
                case 209: shift = 131; break;
                case 210: shift = 254; break;
                case 211: shift = 146; break;
                case 212: shift = 49; break;
                case 213: shift = 174; break;
                case 214: shift = 156; break;
                case 215: shift = 230; break;
                case 216: shift = 123; break;
                case 217: shift = 117; break;
                case 218: shift = 216; break;
                case 219: shift = 192; break;
                case 220: shift = 150; break;
                case 221: shift = 135; break;
                case 222: shift = 81; break;
                case 223: shift = 226; break;
                case 224: shift = 220; break;
                case 225: shift = 193; break;
                case 226: shift = 183; break;
                case 227: shift = 214; break;
                case 228: shift = 45; break;
                case 229: shift = 78; break;
                case 230: shift = 134; break;
                case 231: shift = 27; break;
                case 232: shift = 44; break;
                case 233: shift = 219; break;
                case 234: shift = 151; break;
                case 235: shift = 24; break;
                case 236: shift = 120; break;
                case 237: shift = 132; break;
                case 238: shift = 191; break;
                case 239: shift = 168; break;
                case 240: shift = 175; break;
                case 241: shift = 158; break;
                case 242: shift = 111; break;
                case 243: shift = 139; break;
                case 244: shift = 113; break;
                case 245: shift = 66; break;
                case 246: shift = 26; break;
                case 247: shift = 11; break;
                case 248: shift = 204; break;
                case 249: shift = 197; break;
                case 250: shift = 127; break;
                case 251: shift = 152; break;
                case 252: shift = 4; break;
                case 253: shift = 41; break;
                case 254: shift = 125; break;
                default: shift = 30; break;
            }
            // salt and key are combined first, and only the low 16 bits of the result take part:
            // the low byte seeds the even positions and the next byte seeds the odd positions.
            int mixed = salt ^ key;
            // Subtracting the offset can go below zero, and adding 256 keeps the result a byte.
            // For example, a low byte of 10 with an offset of 50 gives -40, which becomes 216.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each keep their own running key, so position 0 starts from
            // evenKey and position 1 from oddKey.
            for (int pos = 0; pos < chars.length; pos++) {
                char ch = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (ch ^ evenKey);
                    // The key rotates right by three bits within a byte and then mixes in the
                    // character just decoded. For example, 216 rotated gives 27, which is then
                    // XORed with the new character and masked to eight bits.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned and cached, so later calls with the same slot return the same String
            // instance.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked at runtime, so any Throwable, checked
        // or not, leaves through this method without a throws clause. The RuntimeException return
        // type is never produced; it lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
