/*
 * Drives a UI component of type w around a context U, a caller-supplied map from T to X, a model l
 * and a state V, and reaches almost every collaborator through members and methods that y7
 * resolves by numeric id. The constructor rejects nulls through J(int), stores the fields and then
 * runs two reflective initializers. k registers queried values, a T-to-X mapping, panel listeners,
 * an item list and a selection, in that order. N, C, Q, a and K each forward one action, and a and
 * K lead to BrowserUtil opening a URL. Every method derives XOR sub-keys from a long key, and many
 * branches test whether J3.J() returns null.
 */
package com.intellij.ide.J.w.J;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.J.f.y7;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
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

/**
 * P extends w and implements Jh, so N, C, Q, a and K override members of those types. Each takes a
 * long key from its caller and XORs it with fixed constants to get the sub-keys it passes on.
 * Reflective calls follow one pattern: y7.c(id, key).get(owner) reads a value from this or, with
 * null, a static value; y7.a(...) packs the arguments; y7.d(id, key) yields the Method; and an
 * InvocationTargetException is unwrapped before it is rethrown.
 */
public class P extends w implements Jh {
    /**
     * Assigned last in the static initializer, after both string arrays, and obtained for this
     * class through Logger.getInstance.
     */
    private static final Logger W;
    /**
     * Context passed to the constructor. It is assigned only after the null checks, and J(0)
     * always ends in a throw, so a constructor that returns normally has stored a non-null value
     * here.
     */
    @NotNull
    private final com.intellij.ide.J.U U;
    /**
     * Map from T to X supplied by the caller. The constructor stores the reference as given, so
     * the caller and this instance share the same map object.
     */
    private final Map<com.intellij.ide.J.T, X> T;
    /**
     * Model passed to the constructor. It is stored only after the null check that routes to J(2).
     */
    private final com.intellij.ide.J.w.O l;
    /**
     * State passed to the constructor. It is stored only after the null check that routes to J(1).
     */
    private final com.intellij.ide.J.J.w V;
    /**
     * Executor taken from AppExecutorUtil's shared application pool. It is fetched once per
     * instance, when the instance is created.
     */
    private final Executor r = AppExecutorUtil.getAppExecutorService();
    /**
     * Encoded string table written once by the static initializer. Its entries stay encoded until
     * a(int, int, int) decodes a slot on request.
     */
    private static final String[] a;
    /**
     * Cache parallel to a, created with the same twelve slots. Slot i stays null until a(int, int,
     * int) first decodes a[i], and afterwards holds the interned result.
     */
    private static final String[] b;

    // Decodes the packed string table used by a(int, int, int).
    static {
        // The loop fills these twelve slots in order through count, one slot per decoded chunk, so
        // the packed data of both stages together may hold at most twelve chunks.
        String[] decoded = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The length of the first chunk is written directly here. Each later length is read from
        // the packed data at the char that follows the previous chunk.
        char chunkLength = '+';
        // offset starts one before the data because it is incremented before every substring. For
        // the first chunk this lands it on index 0; for later chunks it steps past the length
        // char.
        int offset = -1;
        nextChunk:
        while (true) {
            // Chunks from the first packed source are unmasked with salt 41. After the switch to
            // the second source, the salt becomes 48.
            int salt = 41;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int currentSalt = salt;
                int ready;
                // The ready flag only decides whether the end-of-chunk test runs before the first
                // XOR. For a chunk of two or more chars it first tests index against the length,
                // clears ready, and then XORs char 0. Either way, each char is XORed exactly once
                // before the chunk is stored.
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        if (charCount <= index) {
                            String entry = new String(chars).intern();
                            // Stage -1 marks the first packed source and stage 0 the second. Both
                            // store the chunk the same way; they differ in what happens when their
                            // source runs out.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = entry;
                                    // After a chunk is stored, offset jumps past it onto the
                                    // length char of the next chunk. That char becomes the next
                                    // chunk length, and the offset++ before the next substring
                                    // skips it. For example, a 5-char chunk that starts at 1 is
                                    // followed by its successor's length at 6, and that chunk
                                    // starts at 7.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // When the second source is exhausted, decoding ends and
                                    // control leaves the outer loop.
                                    break nextChunk;
                                default:
                                    decoded[count++] = entry;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue nextChunk;
                                    }
                                    // When the first source is exhausted, decoding moves on to the
                                    // second source: offset goes back to -1 and the first chunk
                                    // length becomes 16. The statements after the switch then set
                                    // the salt to 48 and the stage to 0.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            // The salt, offset step, next substring and stage are set here both
                            // for the switch to the second source and for each further chunk of
                            // that source. The inner loop then restarts on the new chunk.
                            salt = 48;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int mask = currentSalt;
                    char[] target = chars;
                    int position = index;
                    while (true) {
                        char ch = target[position];
                        int step;
                        // Each char's mask combines the salt with one of seven step values chosen
                        // by its position modulo 7. For example, index 8 gives 8 % 7 = 1, so step
                        // 109; with salt 41 the mask is 41 ^ 109 = 68, and that char is XORed with
                        // 68.
                        switch (index % 7) {
                            case 0:
                                step = 19;
                                break;
                            case 1:
                                step = 109;
                                break;
                            case 2:
                                step = 80;
                                break;
                            case 3:
                                step = 12;
                                break;
                            case 4:
                                step = 61;
                                break;
                            case 5:
                                step = 37;
                                break;
                            default:
                                step = 87;
                                break;
                        }
                        // The char is unmasked in place inside the chunk's char array. The String
                        // built from that array at the end of the chunk is what gets stored.
                        target[position] = (char) (ch ^ (mask ^ step));
                        index++;
                        if (currentSalt != 0) {
                            ready = 1;
                            break;
                        }
                        mask = currentSalt;
                        target = chars;
                        position = currentSalt;
                    }
                }
            }
        }
        // a keeps the decoded chunks, which are still encoded for a(int, int, int). b starts empty
        // with the same length, so every slot index valid in a is also valid in b.
        a = decoded;
        b = new String[12];
        W = Logger.getInstance(P.class);
    }

    P(@NotNull long key, @NotNull com.intellij.ide.J.U context, @NotNull com.intellij.ide.J.J.w state,
            @NotNull com.intellij.ide.J.w.O model, @NotNull Map descriptors) throws IllegalAccessException {
        // The superclass receives an M value read from a static member via y7, plus its own key
        // derived by XOR with a fixed constant.
        super((com.intellij.ide.J.w.M) y7.c(-5810289409337062616L, key).get(null), key ^ 0x6b57dbd5f614L);
        // Each of the two initializers gets an argument array built from its own XOR-derived key.
        // Both method lookups, however, use the unmodified key.
        long firstInitKey = key ^ 0x4f9104e12eb5L;
        long secondInitKey = key ^ 0x6f6d15d0bcb3L;
        // The nulls are checked in parameter order after key: context, state, model, descriptors,
        // mapped to J(0) through J(3). J(int) always throws IllegalArgumentException, so the first
        // null stops construction before any field is assigned.
        if (context == null) {
            J(0);
        }
        if (state == null) {
            J(1);
        }
        if (model == null) {
            J(2);
        }
        if (descriptors == null) {
            J(3);
        }
        // All four fields are assigned before either reflective initializer is invoked on this, so
        // anything those initializers read from the fields is already set.
        try {
            U = context;
            T = descriptors;
            this.l = model;
            V = state;
            Object[] firstArgs = y7.a(firstInitKey);
            Method firstInit = y7.d(-5884285716238400687L, key);
            try {
                // The first initializer must finish before the second starts. Failures are
                // unwrapped from InvocationTargetException so the caller sees the initializer's
                // own exception rather than the reflection wrapper.
                firstInit.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = y7.a(secondInitKey);
            Method secondInit = y7.d(-5884332611072107238L, key);
            try {
                secondInit.invoke(this, secondArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, leaves the constructor unchanged through
            // sneakyThrow. A checked exception raised inside an initializer therefore propagates
            // without being declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * N reads one value from this through y7 and invokes a method on it with a null first argument
     * and a key derived by XOR. Any exception from that call propagates unchecked.
     */
    @Override
    public void N(long key) {
        try {
            long callKey = key ^ 0x8b6b7a639abL;
            Object target = y7.c(-2748464268981278757L, key).get(this);
            Object[] args = y7.a(null, callKey);
            Method method = y7.d(-2848955746079978628L, key);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * C calls a static method, with null as the invocation target. Its arguments are a value read
     * from this, a key derived by XOR, the literal true and null, in that order.
     */
    @Override
    public void C(long key) {
        try {
            Object[] args = y7.a(y7.c(617389106663175825L, key).get(this), key ^ 0x3acdbfc45e22L, true, null);
            Method method = y7.d(663075464771925749L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Q has three steps: a guard on the model, a reload, and an apply on whichever model the field
     * holds after the reload. When J3.J() returns null, the guard and the reload are skipped and
     * the apply runs on the model as first read.
     */
    @Override
    public void Q(long key) {
        try {
            long checkKey = key ^ 0x1727fc3cc156L;
            // The derived key is split into three parts: its top 16 bits, its middle 32 bits and
            // its low 16 bits. For example, 0x0001000000020003 gives checkHigh 1, checkMiddle 2
            // and checkLow 3. The high and low parts are passed as chars.
            int checkHigh = (int) (checkKey >>> 48);
            int checkMiddle = (int) (checkKey << 16 >>> 32);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long reloadKey = key ^ 0x220bceddecc2L;
            long applyKey = key ^ 0x792faa919a0bL;
            // J3.J() is read once and then only tested for null. That one test picks the short
            // path, which goes straight to the apply.
            int[] flags = J3.J();
            com.intellij.ide.J.w.O model;
            modelReady: {
                IllegalStateException failure;
                try {
                    model = (com.intellij.ide.J.w.O) y7.c(841093850734352819L, key).get(this);
                    if (flags == null) {
                        break modelReady;
                    }
                    Object[] checkArgs = y7.a((char) checkHigh, checkMiddle, (char) checkLow);
                    Method check = y7.d(840054048889733225L, key);
                    boolean proceed;
                    try {
                        proceed = (Boolean) check.invoke(model, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A false guard ends Q at once, so neither the reload nor the apply happens.
                    if (!proceed) {
                        return;
                    }
                } catch (IllegalStateException caught) {
                    // a(IllegalStateException) returns its argument unchanged, so this pair of
                    // catches rethrows the original exception object as it is.
                    try {
                        throw a(caught);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    // The reload call is made on another value read from this, with its own
                    // XOR-derived key.
                    Object reloader = y7.c(841123210345362860L, key).get(this);
                    Object[] reloadArgs = y7.a(reloadKey);
                    Method reload = y7.d(720678054346200429L, key);
                    try {
                        reload.invoke(reloader, reloadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The model is read again after the reload, so the apply works on the value
                    // the field holds now and not on the reference read before the reload.
                    model = (com.intellij.ide.J.w.O) y7.c(841093850734352819L, key).get(this);
                    break modelReady;
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            // The apply gets a separate derived key. The same step is reached both from the short
            // path and after a successful reload.
            Object[] applyArgs = y7.a(applyKey);
            Method apply = y7.d(839950338679104761L, key);
            try {
                apply.invoke(model, applyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * a(long) passes a Runnable to a method of a value read from this, and returns once that call
     * returns. Nothing in a itself runs the Runnable, so when the URL is opened depends on the
     * callee.
     */
    @Override
    public void a(long key) {
        try {
            Object target = y7.c(-3235659805703934767L, key).get(this);
            Object[] args = y7.a((Runnable) () -> {
                try {
                    // The lambda derives its keys from a fixed constant instead of the key given
                    // to a, so every run makes the same URL query no matter which key a received.
                    long lambdaKey = 59225774962684L;
                    long urlKey = lambdaKey ^ 0x6b4a0d2e5f8eL;
                    int urlHigh = (int) (urlKey >>> 48);
                    int urlMiddle = (int) (urlKey << 16 >>> 32);
                    int urlLow = (int) (urlKey << 48 >>> 48);
                    try {
                        Object[] urlArgs = y7.a((char) urlHigh, urlMiddle, (char) urlLow);
                        Method urlQuery = y7.d(3848033504161077819L, lambdaKey);
                        String url;
                        try {
                            // The URL comes from a static method that takes the split key parts:
                            // the high and low parts as chars and the middle part as an int.
                            url = (String) urlQuery.invoke(null, urlArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // BrowserUtil.browse opens the URL in the system browser. Any Exception
                        // from the URL query or from browse is caught by the enclosing handler and
                        // logged as an error, through a logger read from a static member, so the
                        // Runnable does not raise it. Other Throwables still go through
                        // sneakyThrow.
                        BrowserUtil.browse(url);
                    } catch (Exception e) {
                        ((Logger) y7.c(3801389077710418679L, lambdaKey).get(null)).error(e);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method method = y7.d(-3249997378918310625L, key);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * H(long) looks up a T from a value read from this and asks a second value whether it accepts
     * that T. When key is positive, a null T makes the method return quietly and an accepted T
     * returns normally. A rejected T ends in an IllegalStateException whose message comes from the
     * string table.
     */
    private void H(long key) {
        try {
            long lookupKey = key ^ 0x8da8901601aL;
            Object source = y7.c(-9159090733415935237L, key).get(this);
            Object[] args = y7.a(lookupKey);
            Method method = y7.d(-9098918154739162818L, key);
            com.intellij.ide.J.T type;
            try {
                type = (com.intellij.ide.J.T) method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalStateException failure;
            try {
                Object result = type;
                // The null and acceptance checks only run on this branch. Both the value read here
                // and the check method are resolved with the same key.
                if (key > 0L) {
                    if (result == null) {
                        return;
                    }
                    Object registry = y7.c(-9159047542292836429L, key).get(this);
                    Object[] checkArgs = y7.a(type);
                    Method check = y7.d(-9089675276251408680L, key);
                    try {
                        result = check.invoke(registry, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // A true result means the T is accepted, and H returns without throwing.
                boolean accepted = (Boolean) result;
                if (accepted) {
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
                // The message arguments are constant expressions. a(int, int, int) combines them
                // with the low 32 bits of key to pick and unmask a slot of the string table.
                throw new IllegalStateException(a(-831901290 + -(char) -26102, 831901290 + 22605, (int) key));
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw a(failure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * k sets up the instance in a fixed order. It registers two queried values, registers the
     * T-to-X mapping, wires listeners to the panel of the current T, registers the item list and
     * then the chosen selection, attaches the layout, contributes groups and makes a final static
     * call. Later steps use entries made by earlier ones: the lookup near the end reads the same
     * static entry that the mapping registration received first.
     */
    private void k(long key) {
        try {
            // All sub-keys are derived up front. registerKey and attachKey use the same XOR
            // constant and are therefore equal, as are listenKey and groupKey. Every registration
            // in k calls the same register method with registerKey.
            long firstQueryKey = key ^ 0x3282274daf7bL;
            long registerKey = key ^ 0x71f4b22963ccL;
            long secondQueryKey = key ^ 0xeb65d26159eL;
            int secondQueryHigh = (int) (secondQueryKey >>> 48);
            int secondQueryMiddle = (int) (secondQueryKey << 16 >>> 32);
            int secondQueryLow = (int) (secondQueryKey << 48 >>> 48);
            long mappingKey = key ^ 0xba77146fb18L;
            long currentKey = key ^ 0x28269830f21cL;
            long subscribeKey = key ^ 0x1301a7a969dbL;
            long listenKey = key ^ 0x385697cbdf4L;
            int listenHigh = (int) (listenKey >>> 48);
            int listenMiddle = (int) (listenKey << 16 >>> 32);
            int listenLow = (int) (listenKey << 48 >>> 48);
            long selectedKey = key ^ 0x7e93d7931a43L;
            int selectedHigh = (int) (selectedKey >>> 48);
            int selectedMiddle = (int) (selectedKey << 16 >>> 32);
            int selectedLow = (int) (selectedKey << 48 >>> 48);
            long productKey = key ^ 0x10ddc26b4e8fL;
            long panelKey = key ^ 0x48de59594068L;
            int panelHigh = (int) (panelKey >>> 48);
            int panelMiddle = (int) (panelKey << 16 >>> 32);
            int panelLow = (int) (panelKey << 48 >>> 48);
            long lookupKey = key ^ 0x7d391b59593fL;
            long attachKey = key ^ 0x71f4b22963ccL;
            long groupKey = key ^ 0x385697cbdf4L;
            int groupHigh = (int) (groupKey >>> 48);
            int groupMiddle = (int) (groupKey << 16 >>> 32);
            int groupLow = (int) (groupKey << 48 >>> 48);
            long finishKey = key ^ 0xab55f9e2e7cL;
            // Each of the first two registrations works the same way: query a value from a member
            // of this, pass it through a static wrapping method, and register the result on this
            // under a static entry.
            Object firstEntry = y7.c(1376671945698885149L, key).get(null);
            Object source = y7.c(1360667636168109282L, key).get(this);
            Object[] firstQueryArgs = y7.a(firstQueryKey);
            Method firstQuery = y7.d(1390473296628058297L, key);
            Object firstValue;
            try {
                firstValue = firstQuery.invoke(source, firstQueryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstWrapArgs = y7.a(firstValue);
            Method firstWrap = y7.d(1400000235934410073L, key);
            Object firstWrapped;
            try {
                firstWrapped = firstWrap.invoke(null, firstWrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstRegisterArgs = y7.a(firstEntry, registerKey, firstWrapped);
            Method firstRegister = y7.d(1436033807253500053L, key);
            try {
                firstRegister.invoke(this, firstRegisterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // flags is read once here and tested in many later branches. In those branches, null
            // often means a shorter path that skips checks.
            int[] flags = J3.J();
            Object secondEntry = y7.c(1399795699860077333L, key).get(null);
            Object secondSource = y7.c(1360667636168109282L, key).get(this);
            Object[] secondQueryArgs = y7.a((char) secondQueryHigh, secondQueryMiddle, (char) secondQueryLow);
            Method secondQuery = y7.d(1418127364550848317L, key);
            Object secondValue;
            try {
                secondValue = secondQuery.invoke(secondSource, secondQueryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondWrapArgs = y7.a(secondValue);
            Method secondWrap = y7.d(1400000235934410073L, key);
            Object secondWrapped;
            try {
                secondWrapped = secondWrap.invoke(null, secondWrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondRegisterArgs = y7.a(secondEntry, registerKey, secondWrapped);
            Method secondRegister = y7.d(1436033807253500053L, key);
            try {
                secondRegister.invoke(this, secondRegisterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The mapping registration passes two static entries, a derived key, and a Function
            // that builds an X for each T. The second static entry is the same one under which the
            // selection is registered later.
            Object[] mappingArgs = y7.a(y7.c(1360920706727698886L, key).get(null), mappingKey,
                    y7.c(1360985878298451552L, key).get(null),
                    (Function<com.intellij.ide.J.T, X>) type -> {
                try {
                    long lambdaKey = 113487366968358L;
                    long enableKey = lambdaKey ^ 0x2f30bd825715L;
                    int enableHigh = (int) (enableKey >>> 48);
                    int enableMiddle = (int) (enableKey << 16 >>> 32);
                    int enableLow = (int) (enableKey << 48 >>> 48);
                    int[] lambdaFlags = J3.J();
                    // Each X comes from a factory read from this and is built from the given T.
                    // The Function creates a fresh X from the factory on every call.
                    Object factory = y7.c(-2946232585008654261L, lambdaKey).get(this);
                    Object[] createArgs = y7.a(type);
                    Method create = y7.d(-3030467754900377309L, lambdaKey);
                    Object created;
                    try {
                        created = create.invoke(factory, createArgs);
                    } catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
                    }
                    X item = (X) created;
                    X result;
                    configured: {
                        try {
                            result = item;
                            // When J3.J() returns null inside the Function, the new X is returned
                            // without the enabling call.
                            if (lambdaFlags == null) {
                                return result;
                            }
                            // Only an X that is also a J0 receives the enabling call, which takes
                            // the split key parts. Any other X is returned unchanged.
                            if (!(result instanceof J0)) {
                                break configured;
                            }
                        } catch (IllegalStateException caught) {
                            throw a(caught);
                        }
                        J0 panelView = (J0) item;
                        Object[] enableArgs = y7.a((char) enableHigh, enableMiddle, (char) enableLow);
                        Method enable = y7.d(-2947003427317052732L, lambdaKey);
                        try {
                            enable.invoke(panelView, enableArgs);
                        } catch (InvocationTargetException invocationFailure) {
                            throw invocationFailure.getTargetException();
                        }
                    }
                    result = item;
                    return result;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method mapping = y7.d(1373253763182926545L, key);
            try {
                mapping.invoke(this, mappingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // current is the T that a value of this reports for the current state. It decides both
            // which panel gets the listeners and, later, the fallback for the selection.
            Object selection = y7.c(1360790213610848509L, key).get(this);
            Object[] currentArgs = y7.a(currentKey);
            Method currentQuery = y7.d(1422019113221026616L, key);
            com.intellij.ide.J.T current;
            try {
                current = (com.intellij.ide.J.T) currentQuery.invoke(selection, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object items;
            itemsResolved: {
                collectItems: {
                    IllegalStateException failure;
                    registerDefault: {
                        Object panelCandidate;
                        panelResolved: {
                            IllegalStateException panelFailure;
                            try {
                                // When flags is non-null and current is null, no panel is looked
                                // up and no listener is attached. Control goes straight to
                                // registering the default entry with true.
                                panelCandidate = current;
                                if (flags == null) {
                                    break panelResolved;
                                }
                                if (panelCandidate == null) {
                                    break registerDefault;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw a(caught);
                                } catch (IllegalStateException rethrown) {
                                    panelFailure = rethrown;
                                    throw a(panelFailure);
                                }
                            }
                            try {
                                // The panel for current is looked up from another value of this
                                // and cast to J0, so the lookup must return a J0.
                                Object panels = y7.c(1360832785753382325L, key).get(this);
                                Object[] panelArgs = y7.a(current);
                                Method panelFor = y7.d(1157383896246711517L, key);
                                try {
                                    panelCandidate = panelFor.invoke(panels, panelArgs);
                                    break panelResolved;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalStateException caught) {
                                panelFailure = caught;
                            }
                            throw a(panelFailure);
                        }
                        J0 panel = (J0) panelCandidate;
                        try {
                            // The subscription receives a Consumer of pairs, a J5 and a w from
                            // com.intellij.J.k. For each pair it computes an enabled flag and
                            // passes it, with a state read from a static member, to an update
                            // method on this.
                            Object[] subscribeArgs = y7.a(subscribeKey, y7.c(1399659834755564501L, key).get(null),
                                    y7.c(1398129599294829071L, key).get(null), (Consumer<Pair>) pair -> {
                                try {
                                    long lambdaKey = 108350337111850L;
                                    long visibleKey = lambdaKey ^ 0x2f793ba2fcbbL;
                                    int visibleHigh = (int) (visibleKey >>> 48);
                                    int visibleMiddle = (int) (visibleKey << 16 >>> 32);
                                    int visibleLow = (int) (visibleKey << 48 >>> 48);
                                    long fallbackKey = lambdaKey ^ 0x114374fa4c05L;
                                    long stateKey = lambdaKey ^ 0x336f2a2ba53eL;
                                    int[] pairFlags = J3.J();
                                    J5 first = (J5) pair.first;
                                    com.intellij.J.k.w second = (com.intellij.J.k.w) pair.second;
                                    J3 state;
                                    boolean enabled;
                                    decided: {
                                        IllegalStateException decisionFailure;
                                        present: {
                                            IllegalStateException pendingFailure;
                                            failed: {
                                                checkSecond: {
                                                    Object target;
                                                    targetResolved: {
                                                        IllegalStateException innerFailure;
                                                        try {
                                                            state = (J3) y7.c(-3062325523303492687L, lambdaKey).get(null);
                                                            target = first;
                                                            // When pair flags are null, the first element itself
                                                            // is tested. In that case enabled is true if the
                                                            // first or the second element is non-null.
                                                            if (pairFlags == null) {
                                                                break targetResolved;
                                                            }
                                                            Object[] visibleArgs = y7.a((char) visibleHigh, visibleMiddle,
                                                                    (char) visibleLow);
                                                            Method visible = y7.d(-3054313563479829372L, lambdaKey);
                                                            boolean isVisible;
                                                            try {
                                                                isVisible = (Boolean) visible.invoke(target, visibleArgs);
                                                            } catch (InvocationTargetException invocationFailure) {
                                                                throw invocationFailure.getTargetException();
                                                            }
                                                            // If the first element reports itself visible, only
                                                            // the second element matters: enabled is true
                                                            // exactly when the second element is non-null.
                                                            if (isVisible) {
                                                                break checkSecond;
                                                            }
                                                        } catch (IllegalStateException caughtFailure) {
                                                            try {
                                                                throw a(caughtFailure);
                                                            } catch (IllegalStateException rethrownFailure) {
                                                                innerFailure = rethrownFailure;
                                                                throw a(innerFailure);
                                                            }
                                                        }
                                                        try {
                                                            Object[] fallbackArgs = y7.a(fallbackKey);
                                                            Method fallback = y7.d(-3053802571029106185L, lambdaKey);
                                                            try {
                                                                // If the first element is not visible, a fallback
                                                                // value is taken from it. enabled is then true when
                                                                // that fallback or the second element is non-null.
                                                                // For example, an invisible first element with a
                                                                // null fallback and a null second gives false.
                                                                target = fallback.invoke(first, fallbackArgs);
                                                                break targetResolved;
                                                            } catch (InvocationTargetException invocationFailure) {
                                                                throw invocationFailure.getTargetException();
                                                            }
                                                        } catch (IllegalStateException caughtFailure) {
                                                            innerFailure = caughtFailure;
                                                        }
                                                        throw a(innerFailure);
                                                    }
                                                    try {
                                                        if (target != null) {
                                                            break present;
                                                        }
                                                    } catch (IllegalStateException innerFailure) {
                                                        pendingFailure = innerFailure;
                                                        break failed;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        if (second != null) {
                                                            break present;
                                                        }
                                                        enabled = false;
                                                        break decided;
                                                    } catch (IllegalStateException innerFailure) {
                                                        pendingFailure = innerFailure;
                                                    }
                                                } catch (IllegalStateException innerFailure) {
                                                    decisionFailure = innerFailure;
                                                    throw a(decisionFailure);
                                                }
                                            }
                                            try {
                                                throw a(pendingFailure);
                                            } catch (IllegalStateException innerFailure) {
                                                decisionFailure = innerFailure;
                                                throw a(decisionFailure);
                                            }
                                        }
                                        try {
                                            enabled = true;
                                            break decided;
                                        } catch (IllegalStateException innerFailure) {
                                            decisionFailure = innerFailure;
                                        }
                                        throw a(decisionFailure);
                                    }
                                    // The decision is boxed and passed together with a state value
                                    // read from a static member and a key derived from the
                                    // lambda's fixed constant.
                                    Object[] updateArgs = y7.a(state, stateKey, Boolean.valueOf(enabled));
                                    Method update = y7.d(-3089588399816231321L, lambdaKey);
                                    try {
                                        update.invoke(this, updateArgs);
                                        return;
                                    } catch (InvocationTargetException invocationFailure) {
                                        throw invocationFailure.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            });
                            Method subscribe = y7.d(1370320455058865352L, key);
                            try {
                                subscribe.invoke(panel, subscribeArgs);
                            } catch (InvocationTargetException invocationFailure) {
                                throw invocationFailure.getTargetException();
                            }
                            // A second listener gets a Consumer of d values. Each one is forwarded
                            // to a handler on this together with a static entry and a key derived
                            // from the lambda's fixed constant; the split listen key is passed
                            // after the Consumer.
                            Object[] listenArgs = y7.a(y7.c(1401260552797862050L, key).get(null),
                                    (Consumer<com.intellij.ide.J.H.d>) data -> {
                                try {
                                    long lambdaKey = 35841763566064L;
                                    Object[] handleArgs = y7.a(y7.c(-2064258839426545526L, lambdaKey).get(null),
                                            lambdaKey ^ 0x717d62e493e4L, data);
                                    Method handle = y7.d(-2033989126633160515L, lambdaKey);
                                    try {
                                        handle.invoke(this, handleArgs);
                                        return;
                                    } catch (InvocationTargetException invocationFailure) {
                                        throw invocationFailure.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            }, (char) listenHigh, listenMiddle, (char) listenLow);
                            Method listen = y7.d(1401768281751052776L, key);
                            try {
                                listen.invoke(panel, listenArgs);
                            } catch (InvocationTargetException invocationFailure) {
                                throw invocationFailure.getTargetException();
                            }
                            // With flags non-null, the default registration is skipped and the
                            // items are queried from the panel source. With flags null and key
                            // non-negative, control falls through to register the default entry
                            // first.
                            items = flags;
                            if (key < 0L) {
                                break itemsResolved;
                            }
                            if (items != null) {
                                break collectItems;
                            }
                        } catch (IllegalStateException caught) {
                            failure = caught;
                            throw a(failure);
                        }
                    }
                    try {
                        // The default entry is registered with Boolean true. This happens when
                        // there is no current T, and also on the path where J3.J() returned null.
                        Object[] defaultArgs = y7.a(y7.c(1401232680030360899L, key).get(null), registerKey,
                                Boolean.valueOf(true));
                        Method defaultRegister = y7.d(1436033807253500053L, key);
                        try {
                            defaultRegister.invoke(this, defaultArgs);
                            break collectItems;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                // The items come from the same value of this that supplied the panel. The query
                // method is called with the arguments that y7.d() supplies.
                Object itemSource = y7.c(1360832785753382325L, key).get(this);
                Object[] itemArgs = y7.d();
                Method itemQuery = y7.d(1153480930717271184L, key);
                try {
                    items = itemQuery.invoke(itemSource, itemArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A static method turns the queried items into a List. That list is registered and
            // then used to validate or pick the selection.
            Object[] unfoldArgs = y7.a(items);
            Method unfold = y7.d(1361053116055614128L, key);
            List itemList;
            try {
                itemList = (List) unfold.invoke(null, unfoldArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The item list is registered before the selection is chosen, under its own static
            // entry, using registerKey like every other registration in k.
            Object[] itemsRegisterArgs = y7.a(y7.c(1361120948243025056L, key).get(null), registerKey, itemList);
            Method itemsRegister = y7.d(1436033807253500053L, key);
            try {
                itemsRegister.invoke(this, itemsRegisterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // selected is the previously stored selection, queried with the split key. The chain
            // of labeled blocks below decides which T finally gets registered.
            Object selectedSource = y7.c(1360790213610848509L, key).get(this);
            Object[] selectedArgs = y7.a((char) selectedHigh, selectedMiddle, (char) selectedLow);
            Method selectedQuery = y7.d(1419400265373718433L, key);
            com.intellij.ide.J.T selected;
            try {
                selected = (com.intellij.ide.J.T) selectedQuery.invoke(selectedSource, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            selectionDone: {
                registerSelection: {
                    IllegalStateException rootFailure;
                    IllegalStateException finalFailure;
                    rethrowRoot: {
                        IllegalStateException checkFailure;
                        rethrowCheck: {
                            IllegalStateException matchFailure;
                            rethrowMatch: {
                                matchCandidate: {
                                    com.intellij.ide.J.T candidate;
                                    int[] candidateFlags;
                                    IllegalStateException candidateFailure;
                                    flagsChecked: {
                                        // On the usual path (key positive, flags non-null) the
                                        // rules are these. A stored selection that is in the item
                                        // list is kept. A stored selection not in the list is kept
                                        // unless the static product check passes, in which case a
                                        // static default replaces it. With no stored selection,
                                        // current is used, then the first list item, and null when
                                        // the list is empty.
                                        try {
                                            candidate = selected;
                                            candidateFlags = flags;
                                            if (key <= 0L) {
                                                break flagsChecked;
                                            }
                                            if (candidateFlags != null) {
                                                if (candidate != null) {
                                                    break matchCandidate;
                                                }
                                                candidate = current;
                                            }
                                        } catch (IllegalStateException caught) {
                                            throw a(caught);
                                        }
                                        try {
                                            candidateFlags = flags;
                                        } catch (IllegalStateException caught) {
                                            candidateFailure = caught;
                                            throw a(candidateFailure);
                                        }
                                    }
                                    IllegalStateException emptyFailure;
                                    IllegalStateException firstItemFailure;
                                    rethrowEmpty: {
                                        IllegalStateException branchFailure;
                                        rethrowBranch: {
                                            pickFirst: {
                                                try {
                                                    if (candidateFlags != null) {
                                                        // Reaching the first-item step means both the stored
                                                        // selection and current were null. Otherwise current
                                                        // becomes the selection and is registered without a
                                                        // membership check.
                                                        if (candidate == null) {
                                                            break pickFirst;
                                                        }
                                                        candidate = current;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    candidateFailure = caught;
                                                    throw a(candidateFailure);
                                                }
                                                selected = candidate;
                                                try {
                                                    if (key <= 0L) {
                                                        break selectionDone;
                                                    }
                                                    if (flags != null) {
                                                        break registerSelection;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    branchFailure = caught;
                                                    break rethrowBranch;
                                                }
                                            }
                                            firstPicked: {
                                                Object firstItem;
                                                firstResolved: {
                                                    try {
                                                        try {
                                                            if (key <= 0L) {
                                                                break firstPicked;
                                                            }
                                                            firstItem = itemList;
                                                            if (flags == null) {
                                                                break firstResolved;
                                                            }
                                                        } catch (IllegalStateException caught) {
                                                            branchFailure = caught;
                                                            break rethrowBranch;
                                                        }
                                                        // An empty item list leaves the selection null, and
                                                        // null is what gets registered.
                                                        Object[] emptyArgs = y7.d();
                                                        Method isEmpty = y7.d(1187928232565835967L, key);
                                                        boolean empty;
                                                        try {
                                                            empty = (Boolean) isEmpty.invoke(firstItem, emptyArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        if (empty) {
                                                            break registerSelection;
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        emptyFailure = caught;
                                                        break rethrowEmpty;
                                                    }
                                                    try {
                                                        // The first element, at index 0, becomes the
                                                        // selection. This is reached only when the list is
                                                        // non-empty, so that index exists.
                                                        Object[] getArgs = y7.a(0);
                                                        Method get = y7.d(1204065210283055646L, key);
                                                        try {
                                                            firstItem = get.invoke(itemList, getArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        firstItemFailure = caught;
                                                        throw a(firstItemFailure);
                                                    }
                                                }
                                                selected = (com.intellij.ide.J.T) firstItem;
                                            }
                                            try {
                                                if (key > 0L) {
                                                    if (flags == null) {
                                                        break matchCandidate;
                                                    }
                                                    break registerSelection;
                                                }
                                                break selectionDone;
                                            } catch (IllegalStateException caught) {
                                                matchFailure = caught;
                                                break rethrowMatch;
                                            }
                                        }
                                        try {
                                            throw a(branchFailure);
                                        } catch (IllegalStateException caught) {
                                            emptyFailure = caught;
                                        }
                                    }
                                    try {
                                        throw a(emptyFailure);
                                    } catch (IllegalStateException caught) {
                                        firstItemFailure = caught;
                                    }
                                    throw a(firstItemFailure);
                                }
                                com.intellij.ide.J.T fallback;
                                fallbackChosen: {
                                    boolean matched;
                                    matchChecked: {
                                        try {
                                            try {
                                                // The membership check asks the item list itself
                                                // whether it contains the stored selection. An item
                                                // found in the list is registered unchanged.
                                                Object[] containsArgs = y7.a(selected);
                                                Method contains = y7.d(1153170613136923609L, key);
                                                try {
                                                    matched = (Boolean) contains.invoke(itemList, containsArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                if (flags == null) {
                                                    break matchChecked;
                                                }
                                            } catch (IllegalStateException caught) {
                                                matchFailure = caught;
                                                break rethrowMatch;
                                            }
                                            if (matched) {
                                                break registerSelection;
                                            }
                                        } catch (IllegalStateException caught) {
                                            checkFailure = caught;
                                            break rethrowCheck;
                                        }
                                        try {
                                            try {
                                                fallback = selected;
                                                if (flags == null) {
                                                    break fallbackChosen;
                                                }
                                            } catch (IllegalStateException caught) {
                                                rootFailure = caught;
                                                break rethrowRoot;
                                            }
                                            // A T missing from the list goes to a static check
                                            // together with a derived product key. When the check
                                            // is false, the stored T is registered anyway.
                                            Object[] productArgs = y7.a(productKey, fallback);
                                            Method productCheck = y7.d(1361180160312197898L, key);
                                            try {
                                                matched = (Boolean) productCheck.invoke(null, productArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (IllegalStateException caught) {
                                            finalFailure = caught;
                                            throw a(finalFailure);
                                        }
                                    }
                                    if (!matched) {
                                        break registerSelection;
                                    }
                                    // When the check passes, the selection is replaced by a T read
                                    // from a static member.
                                    fallback = (com.intellij.ide.J.T) y7.c(1418923967705741403L, key).get(null);
                                }
                                selected = fallback;
                                break registerSelection;
                            }
                            try {
                                throw a(matchFailure);
                            } catch (IllegalStateException caught) {
                                checkFailure = caught;
                            }
                        }
                        try {
                            throw a(checkFailure);
                        } catch (IllegalStateException caught) {
                            rootFailure = caught;
                        }
                    }
                    try {
                        throw a(rootFailure);
                    } catch (IllegalStateException caught) {
                        finalFailure = caught;
                    }
                    throw a(finalFailure);
                }
                // The chosen T, which may be null, is registered under the same static entry that
                // the mapping registration received second.
                Object[] selectionArgs = y7.a(y7.c(1360985878298451552L, key).get(null), registerKey, selected);
                Method selectionRegister = y7.d(1436033807253500053L, key);
                try {
                    selectionRegister.invoke(this, selectionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The layout comes from the selection source, queried with the split panel key, and is
            // attached to the view below.
            Object layoutSource = y7.c(1360790213610848509L, key).get(this);
            Object[] layoutArgs = y7.a((char) panelHigh, panelMiddle, (char) panelLow);
            Method layoutQuery = y7.d(1361271828238569620L, key);
            com.intellij.ide.J.w.Jj layout;
            try {
                layout = (com.intellij.ide.J.w.Jj) layoutQuery.invoke(layoutSource, layoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The view is fetched from this using the static entry that the mapping registration
            // received first, which ties this lookup to the Function registered earlier in k.
            Object[] lookupArgs = y7.a(y7.c(1360920706727698886L, key).get(null), lookupKey);
            Method lookup = y7.d(1390342873761638316L, key);
            Object found;
            try {
                found = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X view = (X) found;
            groupsAdded: {
                layoutAttached: {
                    try {
                        // A null J3.J() ends k here: it skips the layout attachment, the group
                        // contributions and the final static call.
                        if (flags == null) {
                            return;
                        }
                        // A non-positive key skips the attachment and the groups but still makes
                        // the final static call.
                        if (key <= 0L) {
                            break groupsAdded;
                        }
                        // The layout is attached only when the view is also a J0. Group
                        // contribution runs in either case.
                        if (!(view instanceof J0)) {
                            break layoutAttached;
                        }
                    } catch (IllegalStateException caught) {
                        throw a(caught);
                    }
                    J0 target = (J0) view;
                    Object[] attachArgs = y7.a(y7.c(1369515438292939859L, key).get(null), attachKey, layout);
                    Method attach = y7.d(1402171606138661494L, key);
                    try {
                        attach.invoke(target, attachArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The group callback receives a JA group. It first adds one entry built from the
                // split key, a static value and a Supplier of M, and then lets every X in a
                // collection read from this contribute to the same group.
                Object[] groupArgs = y7.a(y7.c(1401432630308589521L, key).get(null),
                        (Consumer<com.intellij.ide.J.w.JA>) group -> {
                    try {
                        long lambdaKey = 19615700580326L;
                        long addKey = lambdaKey ^ 0x6e1860cb4503L;
                        Object[] addArgs = y7.a((char) (int) (addKey >>> 48), (int) (addKey << 16 >>> 32),
                                (char) (int) (addKey << 48 >>> 48), y7.c(8443458928651408812L, lambdaKey).get(null),
                                (Supplier<com.intellij.ide.J.w.M>) () -> {
                            try {
                                // The Supplier reads a static M again on every call, so it
                                // reflects that member's value at call time.
                                return (com.intellij.ide.J.w.M) y7.c(-896563472975570949L, 69996331659704L).get(null);
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                        Method add = y7.d(8452530426024084292L, lambdaKey);
                        try {
                            add.invoke(group, addArgs);
                        } catch (InvocationTargetException invocationFailure) {
                            throw invocationFailure.getTargetException();
                        }
                        // Every X in the collection is handed the same group, along with a static
                        // entry and a key derived from a fixed constant. An X that throws stops
                        // the loop.
                        Object owners = y7.c(8420772471397710731L, lambdaKey).get(this);
                        Object[] valuesArgs = y7.d();
                        Method values = y7.d(8504918509697373136L, lambdaKey);
                        Collection collection;
                        try {
                            collection = (Collection) values.invoke(owners, valuesArgs);
                        } catch (InvocationTargetException invocationFailure) {
                            throw invocationFailure.getTargetException();
                        }
                        collection.forEach((Consumer<X>) item -> {
                            try {
                                long itemKey = 55424649433788L;
                                Object[] contributeArgs = y7.a(y7.c(-8063992047989830475L, itemKey).get(null),
                                        itemKey ^ 0x638ce3fbe0a8L, group);
                                Method contribute = y7.d(-8065505075984193262L, itemKey);
                                try {
                                    contribute.invoke(item, contributeArgs);
                                    return;
                                } catch (InvocationTargetException nestedFailure) {
                                    throw nestedFailure.getTargetException();
                                }
                            } catch (Throwable nestedThrown) {
                                throw sneakyThrow(nestedThrown);
                            }
                        });
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, (char) groupHigh, groupMiddle, (char) groupLow);
                Method addGroups = y7.d(1392850962155523002L, key);
                try {
                    addGroups.invoke(this, groupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The last step passes this, a derived key, and the same source value used for the
            // first queries to a static method.
            Object[] finishArgs = y7.a(this, finishKey, y7.c(1360667636168109282L, key).get(this));
            Method finish = y7.d(1360635134629856310L, key);
            try {
                finish.invoke(null, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * J(long, T) returns true when at least one plugin descriptor in a queried list has a product
     * code that a static comparison matches against a code derived from the given T.
     */
    private static boolean J(@NotNull long key, @NotNull com.intellij.ide.J.T actionContext) {
        try {
            long listKey = key ^ 0x57aad29ba4efL;
            int listHigh = (int) (listKey >>> 48);
            int listMiddle = (int) (listKey << 16 >>> 32);
            int listLow = (int) (listKey << 48 >>> 48);
            try {
                // A null T is reported through a static call. The method does not return at that
                // point and carries on to the plugin query.
                if (actionContext == null) {
                    Object[] reportArgs = y7.a(4);
                    Method report = y7.d(6659265517361286074L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            // The plugin list comes from a static query using the split list key and is cast to
            // List.
            Object[] listArgs = y7.a((char) listHigh, listMiddle, (char) listLow);
            Method listQuery = y7.d(6715138334114245634L, key);
            List plugins;
            try {
                plugins = (List) listQuery.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.exists stops at the first matching descriptor and returns false for an
            // empty list.
            return ContainerUtil.exists(plugins, given -> {
                IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) given;
                try {
                    long lambdaKey = 31450162329407L;
                    long codeKey = lambdaKey ^ 0x54fa7e30e5ffL;
                    // getProductCode comes from the IntelliJ plugin descriptor API. The codes are
                    // matched through a static comparison method, not through equals on the code
                    // values.
                    String productCode = descriptor.getProductCode();
                    Object[] codeArgs = y7.a(codeKey);
                    Method codeQuery = y7.d(-670309415410181006L, lambdaKey);
                    Object code;
                    try {
                        code = codeQuery.invoke(actionContext, codeArgs);
                    } catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
                    }
                    Object[] compareArgs = y7.a(productCode, code);
                    Method compare = y7.d(-679478909046444184L, lambdaKey);
                    try {
                        return (Boolean) compare.invoke(null, compareArgs);
                    } catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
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
     * K builds a URL from a link source read from this, the T found under a static entry, and a
     * flag from a comparison on this. It then opens the URL through BrowserUtil.browse.
     */
    @Override
    public void K(long key) {
        try {
            long linksKey = key ^ 0x29a75e3df4b1L;
            long lookupKey = key ^ 0x43782ba57678L;
            long matchKey = key ^ 0x22d46745fe22L;
            long urlKey = key ^ 0x4f81deb2a76L;
            int urlHigh = (int) (urlKey >>> 48);
            int urlMiddle = (int) (urlKey << 16 >>> 32);
            int urlLow = (int) (urlKey << 48 >>> 48);
            int[] flags = J3.J();
            Object linkSource = y7.c(4441559443526844775L, key).get(this);
            Object[] linksArgs = y7.a(linksKey);
            Method linksQuery = y7.d(4540942569838868778L, key);
            com.intellij.ide.J.V links;
            try {
                links = (com.intellij.ide.J.V) linksQuery.invoke(linkSource, linksArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lookupArgs = y7.a(y7.c(4441691845230162215L, key).get(null), lookupKey);
            Method lookup = y7.d(4326907262719412459L, key);
            Object found;
            try {
                found = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.J.T current = (com.intellij.ide.J.T) found;
            boolean differs;
            try {
                Object[] matchArgs = y7.a(current, matchKey);
                Method match = y7.d(4441622573980557833L, key);
                try {
                    differs = (Boolean) match.invoke(this, matchArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A non-null J3.J() inverts the comparison result before it is passed into the URL
                // query as its last argument.
                if (flags != null) {
                    differs = !differs;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            // The URL query receives, in order: the high part as a char, the T, the middle part,
            // the low part as a char, and the flag.
            Object[] urlArgs = y7.a((char) urlHigh, current, urlMiddle, (char) urlLow, differs);
            Method urlQuery = y7.d(4366592585851225573L, key);
            String url;
            try {
                url = (String) urlQuery.invoke(links, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * H(T, long) reports whether the given T equals the T that a value of this currently reports.
     * A null T is reported through a static call first; that check is skipped when J3.J() returns
     * null.
     */
    private boolean H(@NotNull com.intellij.ide.J.T actionContext, long key) {
        try {
            long currentKey = key ^ 0x34b3cf892379L;
            int[] flags = J3.J();
            com.intellij.ide.J.T checked;
            validated: {
                notNull: {
                    IllegalStateException failure;
                    try {
                        checked = actionContext;
                        if (flags == null) {
                            break validated;
                        }
                        if (checked != null) {
                            break notNull;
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
                        Object[] reportArgs = y7.a(5);
                        Method report = y7.d(-4359349215495629744L, key);
                        try {
                            report.invoke(null, reportArgs);
                            break notNull;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                checked = actionContext;
            }
            Object source = y7.c(-4357404266245942888L, key).get(this);
            Object[] args = y7.a(currentKey);
            Method query = y7.d(-4406461845663964579L, key);
            com.intellij.ide.J.T current;
            try {
                current = (com.intellij.ide.J.T) query.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // equals is called on the given T, so the value reported from this may be null; in
            // that case the result is false.
            return checked.equals(current);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Throws an IllegalArgumentException describing the null argument at the given position.
    private static void J(int i) {
        // The key is fixed. Every message lookup in J(int) takes its low 32 bits as the salt for
        // a(int, int, int).
        long key = 108240880471921L;
        int[] flags = J3.J();
        String template;
        Object[] arguments;
        parameterChosen: {
            IllegalStateException failure;
            parameterFive: {
                IllegalStateException pending;
                rethrowFour: {
                    parameterFour: {
                        IllegalStateException earlier;
                        rethrowThree: {
                            parameterThree: {
                                IllegalStateException previous;
                                rethrowTwo: {
                                    parameterTwo: {
                                        IllegalStateException prior;
                                        rethrowOne: {
                                            parameterOne: {
                                                IllegalStateException first;
                                                rethrowZero: {
                                                    try {
                                                        // The template is one fixed table entry, and it is
                                                        // formatted with three arguments. The first depends
                                                        // on i and the last on whether i is 4, 5 or
                                                        // something else.
                                                        template = a(-885377850 - -(char) -6564, 885377850 - (char) -11317,
                                                                (int) key);
                                                        arguments = new Object[3];
                                                        if (flags == null) {
                                                            break parameterChosen;
                                                        }
                                                        // Each case jumps past the blocks that handle lower
                                                        // indexes, so i from 1 to 5 selects the matching
                                                        // entry for the first argument. Index 0 and any
                                                        // unlisted value fall through to the entry used for
                                                        // i = 0. For example, J(2) sets the first argument
                                                        // from the entry for index two.
                                                        switch (i) {
                                                            case 1:
                                                                break parameterOne;
                                                            case 2:
                                                                break parameterTwo;
                                                            case 3:
                                                                break parameterThree;
                                                            case 4:
                                                                break parameterFour;
                                                            case 5:
                                                                break parameterFive;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        try {
                                                            throw a(caught);
                                                        } catch (IllegalStateException rethrown) {
                                                            first = rethrown;
                                                            break rethrowZero;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            arguments[0] = a(-885377850 - -(char) -6565,
                                                                    885246780 + (char) -7305, (int) key);
                                                            if (flags == null) {
                                                                break parameterOne;
                                                            }
                                                            break parameterChosen;
                                                        } catch (IllegalStateException caught) {
                                                            first = caught;
                                                        }
                                                    } catch (IllegalStateException caught) {
                                                        prior = caught;
                                                        break rethrowOne;
                                                    }
                                                }
                                                try {
                                                    throw a(first);
                                                } catch (IllegalStateException caught) {
                                                    prior = caught;
                                                    break rethrowOne;
                                                }
                                            }
                                            try {
                                                try {
                                                    arguments[0] = a(-885377850 - -(char) -6566, -885246780 + -(char) -15933,
                                                            (int) key);
                                                    if (flags == null) {
                                                        break parameterTwo;
                                                    }
                                                    break parameterChosen;
                                                } catch (IllegalStateException caught) {
                                                    prior = caught;
                                                }
                                            } catch (IllegalStateException caught) {
                                                previous = caught;
                                                break rethrowTwo;
                                            }
                                        }
                                        try {
                                            throw a(prior);
                                        } catch (IllegalStateException caught) {
                                            previous = caught;
                                            break rethrowTwo;
                                        }
                                    }
                                    try {
                                        try {
                                            arguments[0] = a(-885377850 - -(char) -6559, -885246780 + -(char) -5659, (int) key);
                                            if (flags == null) {
                                                break parameterThree;
                                            }
                                            break parameterChosen;
                                        } catch (IllegalStateException caught) {
                                            previous = caught;
                                        }
                                    } catch (IllegalStateException caught) {
                                        earlier = caught;
                                        break rethrowThree;
                                    }
                                }
                                try {
                                    throw a(previous);
                                } catch (IllegalStateException caught) {
                                    earlier = caught;
                                    break rethrowThree;
                                }
                            }
                            try {
                                try {
                                    arguments[0] = a(-885377850 - -(char) -6560, -885377850 - -(char) -8920, (int) key);
                                    if (flags == null) {
                                        break parameterFour;
                                    }
                                    break parameterChosen;
                                } catch (IllegalStateException caught) {
                                    earlier = caught;
                                }
                            } catch (IllegalStateException caught) {
                                pending = caught;
                                break rethrowFour;
                            }
                        }
                        try {
                            throw a(earlier);
                        } catch (IllegalStateException caught) {
                            pending = caught;
                            break rethrowFour;
                        }
                    }
                    try {
                        try {
                            arguments[0] = a(-885377850 - -(char) -6561, 885377850 - (char) -10519, (int) key);
                            if (flags == null) {
                                break parameterFive;
                            }
                            break parameterChosen;
                        } catch (IllegalStateException caught) {
                            pending = caught;
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                        throw a(failure);
                    }
                }
                try {
                    throw a(pending);
                } catch (IllegalStateException caught) {
                    failure = caught;
                    throw a(failure);
                }
            }
            try {
                arguments[0] = a(-885377850 - -(char) -6562, -885377850 - -(char) -6671, (int) key);
                break parameterChosen;
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw a(failure);
        }
        methodChosen: {
            IllegalStateException methodFailure;
            methodFive: {
                IllegalStateException methodPending;
                rethrowMethodFour: {
                    methodFour: {
                        IllegalStateException methodEarlier;
                        rethrowMethodOther: {
                            try {
                                // The second argument is the same for every i. The switch after it
                                // picks the third from three entries: one for 4, one for 5, and a
                                // shared one for every other index, including the 0 to 3 used by
                                // the constructor.
                                arguments[1] = a(-885377850 - -(char) -6555, -885377850 - -(char) -8154, (int) key);
                                if (flags == null) {
                                    break methodChosen;
                                }
                                switch (i) {
                                    case 4:
                                        break methodFour;
                                    case 5:
                                        break methodFive;
                                    default:
                                        break;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw a(caught);
                                } catch (IllegalStateException rethrown) {
                                    methodEarlier = rethrown;
                                    break rethrowMethodOther;
                                }
                            }
                            try {
                                try {
                                    arguments[2] = a(-885377850 - -(char) -6556, 885377850 - (char) -6362, (int) key);
                                    if (flags == null) {
                                        break methodFour;
                                    }
                                    break methodChosen;
                                } catch (IllegalStateException caught) {
                                    methodEarlier = caught;
                                }
                            } catch (IllegalStateException caught) {
                                methodPending = caught;
                                break rethrowMethodFour;
                            }
                        }
                        try {
                            throw a(methodEarlier);
                        } catch (IllegalStateException caught) {
                            methodPending = caught;
                            break rethrowMethodFour;
                        }
                    }
                    try {
                        try {
                            arguments[2] = a(-885377850 - -(char) -6557, 885246780 + (char) -372, (int) key);
                            if (flags == null) {
                                break methodFive;
                            }
                            break methodChosen;
                        } catch (IllegalStateException caught) {
                            methodPending = caught;
                        }
                    } catch (IllegalStateException caught) {
                        methodFailure = caught;
                        throw a(methodFailure);
                    }
                }
                try {
                    throw a(methodPending);
                } catch (IllegalStateException caught) {
                    methodFailure = caught;
                    throw a(methodFailure);
                }
            }
            try {
                arguments[2] = a(-885377850 - -(char) -6558, -885377850 - -(char) -9282, (int) key);
                break methodChosen;
            } catch (IllegalStateException caught) {
                methodFailure = caught;
            }
            throw a(methodFailure);
        }
        // String.format fills the template. The method always ends by throwing
        // IllegalArgumentException, so callers treat a call to it as the end of construction.
        String message = String.format(template, arguments);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns the exception unchanged, so throw a(e) rethrows the same object that throw e would.
     */
    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decodes and caches an entry of the string table.
    private static String a(int code, int mix, int salt) {
        // The slot is code ^ salt ^ 0x1452, kept to its low 16 bits, and it must fall between 0
        // and 11 or the array access throws. For example, if the XOR gives 0x10003, masking leaves
        // slot 3.
        int slot = (code ^ salt ^ 0x1452) & 0xffff;
        // The cache is keyed only by slot. mix and salt affect the result only on the first decode
        // of a slot, and later calls get the cached string whatever values they pass.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The low byte of the first encoded char picks the shift through this table, so the
            // same encoded entry always uses the same shift.
            switch (chars[0] & 0xff) {
                case 0: shift = 51; break;
                case 1: shift = 82; break;
                case 2: shift = 0; break;
                case 3: shift = 199; break;
                case 4: shift = 36; break;
                case 5: shift = 135; break;
                case 6: shift = 153; break;
                case 7: shift = 19; break;
                case 8: shift = 103; break;
                case 9: shift = 138; break;
                case 10: shift = 120; break;
                case 11: shift = 31; break;
                case 12: shift = 124; break;
                case 13: shift = 85; break;
                case 14: shift = 237; break;
                case 15: shift = 26; break;
                case 16: shift = 207; break;
                case 17: shift = 240; break;
                case 18: shift = 106; break;
                case 19: shift = 123; break;
                case 20: shift = 2; break;
                case 21: shift = 9; break;
                case 22: shift = 216; break;
                case 23: shift = 193; break;
                case 24: shift = 140; break;
                case 25: shift = 132; break;
                case 26: shift = 102; break;
                case 27: shift = 204; break;
                case 28: shift = 182; break;
                case 29: shift = 28; break;
                case 30: shift = 44; break;
                case 31: shift = 183; break;
                case 32: shift = 223; break;
                case 33: shift = 38; break;
                case 34: shift = 252; break;
                case 35: shift = 16; break;
                case 36: shift = 139; break;
                case 37: shift = 111; break;
                case 38: shift = 25; break;
                case 39: shift = 235; break;
                case 40: shift = 93; break;
                case 41: shift = 158; break;
                case 42: shift = 220; break;
                case 43: shift = 83; break;
                case 44: shift = 172; break;
                case 45: shift = 228; break;
                case 46: shift = 155; break;
                case 47: shift = 159; break;
                case 48: shift = 127; break;
                case 49: shift = 1; break;
                case 50: shift = 81; break;
                case 51: shift = 233; break;
                case 52: shift = 55; break;
                case 53: shift = 143; break;
                case 54: shift = 154; break;
                case 55: shift = 56; break;
                case 56: shift = 109; break;
                case 57: shift = 68; break;
                case 58: shift = 178; break;
                case 59: shift = 133; break;
                case 60: shift = 229; break;
                case 61: shift = 18; break;
                case 62: shift = 152; break;
                case 63: shift = 45; break;
                case 64: shift = 39; break;
                case 65: shift = 212; break;
                case 66: shift = 57; break;
                case 67: shift = 69; break;
                case 68: shift = 64; break;
                case 69: shift = 246; break;
                case 70: shift = 151; break;
                case 71: shift = 164; break;
                case 72: shift = 129; break;
                case 73: shift = 196; break;
                case 74: shift = 239; break;
                case 75: shift = 147; break;
                case 76: shift = 244; break;
                case 77: shift = 203; break;
                case 78: shift = 213; break;
                case 79: shift = 30; break;
                case 80: shift = 54; break;
                case 81: shift = 156; break;
                case 82: shift = 48; break;
                case 83: shift = 248; break;
                case 84: shift = 238; break;
                case 85: shift = 205; break;
                case 86: shift = 162; break;
                case 87: shift = 171; break;
                case 88: shift = 75; break;
                case 89: shift = 47; break;
                case 90: shift = 197; break;
                case 91: shift = 77; break;
                case 92: shift = 150; break;
                case 93: shift = 234; break;
                case 94: shift = 3; break;
                case 95: shift = 200; break;
                case 96: shift = 61; break;
                case 97: shift = 174; break;
                case 98: shift = 33; break;
                case 99: shift = 189; break;
                case 100: shift = 134; break;
                case 101: shift = 66; break;
                case 102: shift = 176; break;
                case 103: shift = 245; break;
                case 104: shift = 5; break;
                case 105: shift = 142; break;
                case 106: shift = 63; break;
                case 107: shift = 149; break;
                case 108: shift = 46; break;
                case 109: shift = 206; break;
                case 110: shift = 71; break;
                case 111: shift = 208; break;
                case 112: shift = 144; break;
                case 113: shift = 141; break;
                case 114: shift = 170; break;
                case 115: shift = 20; break;
                case 116: shift = 146; break;
                case 117: shift = 112; break;
                case 118: shift = 227; break;
                case 119: shift = 67; break;
                case 120: shift = 84; break;
                case 121: shift = 243; break;
                case 122: shift = 114; break;
                case 123: shift = 60; break;
                case 124: shift = 113; break;
                case 125: shift = 230; break;
                case 126: shift = 24; break;
                case 127: shift = 236; break;
                case 128: shift = 29; break;
                case 129: shift = 169; break;
                case 130: shift = 91; break;
                case 131: shift = 137; break;
                case 132: shift = 198; break;
                case 133: shift = 99; break;
                case 134: shift = 191; break;
                case 135: shift = 181; break;
                case 136: shift = 15; break;
                case 137: shift = 43; break;
                case 138: shift = 110; break;
                case 139: shift = 6; break;
                case 140: shift = 7; break;
                case 141: shift = 224; break;
                case 142: shift = 96; break;
                case 143: shift = 79; break;
                case 144: shift = 97; break;
                case 145: shift = 119; break;
                case 146: shift = 125; break;
                case 147: shift = 241; break;
                case 148: shift = 128; break;
                case 149: shift = 210; break;
                case 150: shift = 194; break;
                case 151: shift = 88; break;
                case 152: shift = 70; break;
                case 153: shift = 214; break;
                case 154: shift = 130; break;
                case 155: shift = 247; break;
                case 156: shift = 105; break;
                case 157: shift = 217; break;
                case 158: shift = 121; break;
                case 159: shift = 145; break;
                case 160: shift = 192; break;
                case 161: shift = 167; break;
                case 162: shift = 184; break;
                case 163: shift = 201; break;
                case 164: shift = 117; break;
                case 165: shift = 95; break;
                case 166: shift = 92; break;
                case 167: shift = 98; break;
                case 168: shift = 90; break;
                case 169: shift = 89; break;
                case 170: shift = 168; break;
                case 171: shift = 242; break;
                case 172: shift = 115; break;
                case 173: shift = 126; break;
                case 174: shift = 58; break;
                case 175: shift = 65; break;
                case 176: shift = 42; break;
                case 177: shift = 131; break;
                case 178: shift = 76; break;
                case 179: shift = 211; break;
                case 180: shift = 160; break;
                case 181: shift = 180; break;
                case 182: shift = 148; break;
                case 183: shift = 186; break;
                case 184: shift = 107; break;
                case 185: shift = 22; break;
                case 186: shift = 232; break;
                case 187: shift = 190; break;
                case 188: shift = 40; break;
                case 189: shift = 215; break;
                case 190: shift = 35; break;
                case 191: shift = 101; break;
                case 192: shift = 34; break;
                case 193: shift = 185; break;
                case 194: shift = 52; break;
                case 195: shift = 10; break;
                case 196: shift = 4; break;
                case 197: shift = 202; break;
                case 198: shift = 161; break;
                case 199: shift = 231; break;
                case 200: shift = 8; break;
                case 201: shift = 187; break;
                case 202: shift = 255; break;
                case 203: shift = 225; break;
                case 204: shift = 254; break;
                case 205: shift = 21; break;
                case 206: shift = 251; break;
                case 207: shift = 37; break;
                case 208: shift = 219; break;
                case 209: shift = 100; break;
                case 210: shift = 80; break;
                case 211: shift = 175; break;
                case 212: shift = 72; break;
                case 213: shift = 165; break;
                case 214: shift = 122; break;
                case 215: shift = 74; break;
                case 216: shift = 177; break;
                case 217: shift = 14; break;
                case 218: shift = 108; break;
                case 219: shift = 179; break;
                case 220: shift = 12; break;
                case 221: shift = 250; break;
                case 222: shift = 221; break;
                case 223: shift = 136; break;
                case 224: shift = 209; break;
                case 225: shift = 218; break;
                case 226: shift = 188; break;
                case 227: shift = 163; break;
                case 228: shift = 27; break;
                case 229: shift = 62; break;
                case 230: shift = 94; break;
                case 231: shift = 116; break;
                case 232: shift = 73; break;
                case 233: shift = 173; break;
                case 234: shift = 13; break;
                case 235: shift = 195; break;
                case 236: shift = 118; break;
                case 237: shift = 49; break;
                case 238: shift = 87; break;
                case 239: shift = 166; break;
                case 240: shift = 157; break;
                case 241: shift = 11; break;
                case 242: shift = 253; break;
                case 243: shift = 17; break;
                case 244: shift = 59; break;
                case 245: shift = 41; break;
                case 246: shift = 23; break;
                case 247: shift = 32; break;
                case 248: shift = 249; break;
                case 249: shift = 104; break;
                case 250: shift = 53; break;
                case 251: shift = 86; break;
                case 252: shift = 50; break;
                case 253: shift = 78; break;
                case 254: shift = 222; break;
                default: shift = 226; break;
            }
            int mixed;
            // Both starting keys come from mix ^ salt: the low byte gives evenKey and bits 8 to 15
            // give oddKey. Each has the shift subtracted and is wrapped into 0 to 255. For
            // example, a low byte of 10 with a shift of 30 gives -20, corrected to 236.
            int evenKey = ((mixed = mix ^ salt) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions use oddKey, so the two halves of the
            // string are unmasked by separate key streams.
            for (int index = 0; index < chars.length; index++) {
                char ch = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (ch ^ evenKey);
                    // After each char, its key is rotated right by 3 bits within 8 bits and XORed
                    // with the char just produced. Each key therefore depends on every earlier
                    // char of its own parity. For example, a key of 1 rotates to 32.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // The decoded string is interned and cached, so later calls for this slot return the
            // same String instance.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler does not require
        // the thrown exception to be declared, and the unchecked cast does not change the object
        // at run time. The RuntimeException return type lets callers write throw sneakyThrow(t),
        // which marks the path as ending.
        throw (T) thrown;
    }
}
