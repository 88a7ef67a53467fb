/*
 * Runs one product session on top of Jo. The constructor stores the product, date, attempt,
 * specification, message, entries, a project future and two callbacks, and the overrides use them.
 * S(v, long) creates and stores an SN session, derives an SG state from the entries and may record
 * a status snapshot. It then either launches a feedback task, or schedules the recorder and
 * launches a task that picks a product, scope and optional title for a show call. S(C, boolean,
 * long), i and S_9 decide per request whether to defer to Jo, and s(long) releases the session
 * before Jo's cleanup. Project callbacks are posted through the Application with a modality state,
 * and most keys are the caller's id XORed with a constant.
 */
package com.intellij.ide.c.U;

import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each method takes a long id, or that id split into three parts, and derives every key it passes
 * on by XORing id with a per-call constant. An XOR with 0, as in each superKey, hands the caller's
 * own key to Jo unchanged. Members and helpers are reached by key through as.c and as.d. Most
 * bodies are wrapped so that any Throwable, checked or not, leaves through rethrow$ as the same
 * instance.
 */
public class Je extends Jo {
    /**
     * Set once, in the last step of the static initializer. It is a decoded table entry followed
     * by the String returned from a reflective call, and it is never reassigned.
     */
    private static final String k;
    /**
     * Holds the result of the call the constructor makes on this with a com.intellij.ide.c.c.w
     * wrapping the product's name. That call runs after y, X, v, I, x, V, R and F are assigned,
     * but before H, T and the file member.
     */
    private final com.intellij.ide.c.f z;
    /**
     * Callback taking a Project and a Boolean. The constructor stores its consumer argument here
     * as given.
     */
    private final BiConsumer<? super Project, Boolean> H;
    /**
     * Callback taking a Project and a LicensingFacade. It is stored from the licenseConsumer
     * argument.
     */
    private final BiConsumer<? super Project, ? super LicensingFacade> T;
    /**
     * Future that yields the Project to which callbacks are delivered. It is stored from
     * projectFuture.
     */
    private final Future<? extends Project> F;
    /**
     * The product passed to the constructor; the same object also goes into the Se handed to Jo.
     */
    private final com.intellij.ide.c.O y;
    /**
     * The constructor's date. When that argument was null and JY.c_4() returned 0, it is the time
     * of construction instead.
     */
    private final Date X;
    /**
     * The attempt count passed to the constructor, stored unchanged.
     */
    private final int v;
    /**
     * The specification string. It is kept here and also passed, with the product, into the Se
     * given to Jo.
     */
    private final String I;
    /**
     * The collection returned by a static call made on the constructor's list argument.
     */
    private final Collection<com.intellij.ide.descriptor.U> R;
    /**
     * The message argument, stored unchanged.
     */
    private final String V;
    /**
     * The pluginInfo argument, stored unchanged.
     */
    private final String x;
    private volatile boolean a;
    @NotNull
    private File l;
    /**
     * Encoded string table filled by the static initializer. d(int, int, int) reads an entry from
     * here the first time that slot is requested.
     */
    private static final String[] p;
    /**
     * Lazy cache with the same 14 slots as p. A slot holds the decoded form once d has filled it,
     * and stays null until then.
     */
    private static final String[] q;

    // Unpacks the encoded string table and resolves the class tag.
    static {
        try {
            // Both keys come from this seed. argKey (seed XOR a constant) is handed to as.a for
            // the suffix call, and the seed's low 32 bits are the third argument to d when k is
            // built.
            long seed = 54707016069309L;
            long argKey = seed ^ 0x4acd8152ceeL;
            // Fourteen slots, matching q. count advances once per finished chunk across both
            // packed strings, so both strings fill this one table in order.
            String[] table = new String[14];
            int count = 0;
            // packed is read as length-prefixed chunks. The first chunk's length comes from
            // chunkLength below; each later length is the char right after the previous chunk.
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '\u001a';
            // pos starts at -1 because the loop increments it before slicing. On later passes,
            // that same increment steps over the length char that pos was left on.
            int pos = -1;
            l1: while (true) {
                // The first packed string is unmasked with 16. The second one, loaded further
                // down, uses 6.
                int mask = 16;
                pos++;
                String chunk = packed.substring(pos, pos + chunkLength);
                // state -1 makes mode select the default branch, which handles the first packed
                // string. It becomes 0 when the second string is loaded, which selects case 0.
                int state = -1;
                while (true) {
                    int mode = state;
                    int modeCopy = state;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int index = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int currentMask = mask;
                    int pending;
                    // pending = 1 means "check whether the chunk is finished" and pending = 0
                    // means "decode buffer[index]". A chunk of one char starts by decoding; a
                    // longer one starts with the check. Either way every char is unmasked exactly
                    // once.
                    if (charCount <= 1) {
                        pending = 0;
                    } else {
                        pending = 1;
                    }
                    while (true) {
                        // End-of-chunk check. If chars remain, pending is cleared and the loop
                        // continues into the decode step for buffer[index].
                        if (pending != 0) {
                            int limitCopy = limit;
                            char[] bufferCopy = buffer;
                            int maskCopy = currentMask;
                            limit = limitCopy;
                            // index has reached the chunk length, so every char of this chunk is
                            // unmasked.
                            if (limitCopy <= index) {
                                // Interning makes equal entries share one String instance.
                                String value = new String(buffer).intern();
                                int limitSaved = limit;
                                switch (mode) {
                                    // Second packed string: store the entry and keep going with
                                    // the next length. When the string runs out, the table is
                                    // complete and the final setup below runs.
                                    case 0:
                                        {
                                            table[count++] = value;
                                            if ((pos += chunkLength) < packedLength) {
                                                chunkLength = packed.charAt(pos);
                                                break;
                                            }
                                            // p is published only after the last chunk of the
                                            // second string is stored. q is created empty, so d
                                            // decodes each entry on first use instead of here.
                                            p = table;
                                            q = new String[14];
                                            // The suffix of k comes from a method invoked on an
                                            // object read from a static member. Its arguments are
                                            // built from argKey.
                                            Object holder = as.c(8176591192058223671L, seed).get(null);
                                            Object[] args = as.a(argKey);
                                            Method method = as.d(8156259078961746433L, seed);
                                            String suffix;
                                            try {
                                                suffix = (String) method.invoke(holder, args);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // This step has to come after p and q are assigned,
                                            // because d reads both. That is why k is built only in
                                            // this final branch and not earlier.
                                            k = d(2017560510 + (char) -30972, 2017560510 + (char) -20260, (int) seed) + suffix
                                                    + "";
                                            break l1;
                                        }
                                    // First packed string: store the entry. If chars remain, read
                                    // the next length and restart l1, which resets mask to 16 and
                                    // skips the length char.
                                    default:
                                        table[count++] = value;
                                        if ((pos += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(pos);
                                            continue l1;
                                        }
                                        // The first string is exhausted. Load the second packed
                                        // string with its own first length and reset pos. The
                                        // break then leads to the lines below, which re-slice with
                                        // mask 6 and state 0.
                                        packed = "";
                                        packedLength = ""
                                                .length();
                                        chunkLength = '\u0019';
                                        pos = -1;
                                        break;
                                }
                                mask = 6;
                                pos++;
                                chunk = packed.substring(pos, pos + chunkLength);
                                state = 0;
                                break;
                            }
                            pending = 0;
                            continue;
                        }
                        // Decode step: unmask buffer[index] in place, advance index, then go back
                        // to the end-of-chunk check.
                        int xorMask = currentMask;
                        char[] target = buffer;
                        int at = index;
                        while (true) {
                            char[] out = target;
                            int outIndex = at;
                            int outMask = xorMask;
                            char ch = target[at];
                            int salt;
                            // The salt cycles with period 7 by position, and the char is XORed
                            // with mask ^ salt. For mask 16 and index 9, index % 7 is 2, so the
                            // char is XORed with 16 ^ 32 = 48.
                            switch (index % 7) {
                                case 0:
                                    salt = 108;
                                    break;
                                case 1:
                                    salt = 46;
                                    break;
                                case 2:
                                    salt = 32;
                                    break;
                                case 3:
                                    salt = 101;
                                    break;
                                case 4:
                                    salt = 111;
                                    break;
                                case 5:
                                    salt = 2;
                                    break;
                                default:
                                    salt = 14;
                                    break;
                            }
                            out[outIndex] = (char) (ch ^ (outMask ^ salt));
                            index++;
                            // currentMask is 16 or 6 here, never 0, so after every single char
                            // control goes back to the end-of-chunk check instead of looping in
                            // place.
                            if (currentMask != 0) {
                                pending = 1;
                                break;
                            }
                            xorMask = currentMask;
                            target = buffer;
                            at = currentMask;
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Any failure while building the table leaves the initializer as the same Throwable,
            // through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    public Je(com.intellij.ide.c.O product, Date date, int attempt, String specification, String pluginInfo,
            Collection list, String message, Future projectFuture, BiConsumer consumer, long id,
            @NotNull BiConsumer licenseConsumer, @NotNull File file) {
        // Each key is id XOR its own constant. superKey goes to Jo's constructor, and the other
        // three go to the name, wrapper and bind calls below.
        long superKey = id ^ 0x1fc2ab3a8559L;
        long nameKey = id ^ 0x3ab55e09a94eL;
        long wrapperKey = id ^ 0x61d83feb04fL;
        long bindKey = id ^ 0x769affa49276L;
        // Read once. When it is 0, a null date is replaced with the current time; otherwise the
        // date is stored as given, even if null.
        int skipWeaving = JY.c_4();
        // A null file is rejected before Jo is constructed. s(0) always throws, and for code 0 the
        // exception is an IllegalArgumentException.
        if (file == null) {
            s(0);
        }
        super(new Se(specification, product), superKey);
        try {
            // A boolean member of this is set to true before any other member is assigned.
            as.c(-2683983261547559801L, id).setBoolean(this, true);
            this.y = product;
            Date effectiveDate = date;
            if (skipWeaving == 0) {
                effectiveDate = effectiveDate != null ? date : new Date();
            }
            X = effectiveDate;
            v = attempt;
            I = specification;
            this.x = pluginInfo;
            V = message;
            // The list argument goes through a static call, and R keeps whatever that call
            // returns.
            Object[] copyArgs = as.a(list);
            Method copyMethod = as.d(-2700745289817402515L, id);
            Collection entries;
            try {
                entries = (Collection) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            R = entries;
            F = projectFuture;
            // The product's name is read with nameKey and wrapped with wrapperKey into a
            // com.intellij.ide.c.c.w. That wrapper is then passed with bindKey to a method on
            // this, whose result becomes z.
            Object[] nameArgs = as.a(nameKey);
            Method nameMethod = as.d(-2700308058095373187L, id);
            String name;
            try {
                name = (String) nameMethod.invoke(product, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] bindArgs = as.a(new com.intellij.ide.c.c.w(name, wrapperKey), bindKey);
            Method bindMethod = as.d(-2682112709228944533L, id);
            com.intellij.ide.c.f bound;
            try {
                bound = (com.intellij.ide.c.f) bindMethod.invoke(this, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            z = bound;
            // The two callbacks are stored after z, so the bind call above runs while H and T are
            // still unset.
            H = consumer;
            T = licenseConsumer;
            // Last step: a member of this reached by key is set to the file argument, after every
            // final field is assigned.
            as.c(-2681896470505559843L, id).set(this, file);
        } catch (Throwable undeclared$) {
            // The constructor does not declare checked exceptions, so rethrow$ lets any unwrapped
            // target exception escape unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Answers Jo's h by reading a boolean member of this located with the caller's id.
     */
    @Override
    protected boolean h(long id) {
        try {
            return as.c(-6389897930962405099L, id).getBoolean(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * leaf, boo and sector are packed back into one long key. leaf fills the top 32 bits, boo the
     * next 16 and sector the low 16. For example, leaf 1, boo 2 and sector 3 give
     * 0x0000000100020003. Shifting boo and sector left by 48 and back keeps only their low 16
     * bits, so negative shorts do not spill into higher bits.
     */
    @Override
    public com.intellij.ide.c.f S_15(int leaf, short boo, int sector) {
        try {
            return (com.intellij.ide.c.f) as.c(3763158519174575176L,
                    (long) leaf << 32 | (long) boo << 48 >>> 32 | (long) sector << 48 >>> 48).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Wraps data in a new Sp bound to this. Its key is id XOR a constant.
     */
    private com.intellij.ide.c.f S(com.intellij.ide.c.S.Su data, long id) {
        return new Sp(this, data, id ^ 0x7d415152bdc5L);
    }

    /**
     * Builds a cm from members of this read by key. One int member is passed twice, as the int and
     * as its decimal String (7 and "7", for example). The product, a String member and the File
     * member are passed as well, and this is given both as owner and as a later argument.
     */
    @Override
    @NotNull
    protected com.intellij.ide.c.C c_5(long id) {
        try {
            return new cm(this, (com.intellij.ide.c.O) as.c(-773579265254394414L, id).get(this),
                    as.c(-774464045905640121L, id).getInt(this), id ^ 0x198731f5dd64L,
                    String.valueOf(as.c(-774464045905640121L, id).getInt(this)),
                    (String) as.c(-774234462138463901L, id).get(this), this,
                    (File) as.c(-773791303357151400L, id).get(this));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Builds a cg for this node and panel. panel is checked for null on every call, and holder2
     * only when id is positive.
     */
    @Override
    @NotNull
    protected com.intellij.ide.c.S.e S(long id, com.intellij.ide.c.@NotNull O node, @NotNull com.intellij.ide.c.S.X panel,
            com.intellij.ide.c.S.Sc holder2, com.intellij.ide.c.@Nullable v observableValue, @Nullable String description) {
        try {
            long sessionKey = id ^ 0x3ae31a848ce9L;
            try {
                // A null panel triggers a static call with code 1 before anything else is built.
                if (panel == null) {
                    Object[] failArgs = as.a(1);
                    Method failMethod = as.d(-2384357935321091619L, id);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw d(e);
            }
            try {
                // holder2 is checked only for a positive id. With a zero or negative id, a null
                // holder2 goes straight into the cg.
                if (id > 0L && holder2 == null) {
                    Object[] failArgs = as.a(2);
                    Method failMethod = as.d(-2384357935321091619L, id);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw d(e);
            }
            // The cg receives a String member of this plus every argument, with sessionKey (id XOR
            // a constant) in place of id.
            return new cg(this, (String) as.c(-2384234425371658200L, id).get(this), node, panel, sessionKey, holder2,
                    observableValue, description);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void S(@NotNull com.intellij.ide.c.v compositeDisposable, long id) {
        try {
            // All keys used below are computed up front. Keys for methods that take (int, short,
            // int) are split into their high 32, middle 16 and low 16 bits, the inverse of the
            // packing in S_15 and i. For example, 0x0000000100020003 splits into 1, 2 and 3.
            long contextKey = id ^ 0x5cb425b68c7eL;
            long proxyKey = id ^ 0x412ce702a2cfL;
            long startKey = id ^ 0x1dd678fdf7bdL;
            long stateKey = id ^ 0x6aa1b3a37b7L;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMid = (int) (stateKey << 32 >>> 48);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long collectKey = id ^ 0x6378ca38bd10L;
            long statusKey = id ^ 0x6241aaaa91b9L;
            long recordKey = id ^ 0x378483394d16L;
            long checkKey = id ^ 0x7881212ce121L;
            long notifyKey = id ^ 0x79887b61b74fL;
            long launchKey = id ^ 0x2fcad6eb183L;
            int launchHigh = (int) (launchKey >>> 32);
            int launchMid = (int) (launchKey << 32 >>> 48);
            int launchLow = (int) (launchKey << 48 >>> 48);
            long delayKey = id ^ 0x4bc0b7c884bdL;
            long scheduleKey = id ^ 0x58ace65417ecL;
            // Read once and reused by every branch below. A nonzero value skips the null check and
            // the session setup, and changes how the state and status results are handled.
            int skipWeaving = JY.c_4();
            com.intellij.ide.c.v source;
            // When JY.c_4() returns 0, the argument is checked for null (code 3). Then a new SN
            // around the C returned by a method on this is stored into a member of this. With a
            // nonzero value, all of this is skipped and source is the argument as given.
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        source = compositeDisposable;
                        if (skipWeaving != 0) {
                            break l1;
                        }
                        try {
                            if (source == null) {
                                Object[] failArgs = as.a(3);
                                Method failMethod = as.d(555074364219172992L, id);
                                try {
                                    failMethod.invoke(null, failArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            }
                            break l2;
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw d(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                        }
                    }
                    throw d(e);
                }
                // The C comes from a method on this. The SN wraps it, and the later status and
                // snapshot calls read that SN back from the same member.
                Object[] contextArgs = as.a(contextKey);
                Method contextMethod = as.d(574327463416684812L, id);
                com.intellij.ide.c.C context;
                try {
                    context = (com.intellij.ide.c.C) contextMethod.invoke(this, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                SN session = new SN(this, context, proxyKey);
                // The session is stored before source is started. Every later read of that member,
                // including the status call and the snapshot, therefore sees this SN and not an
                // older one.
                as.c(575404550642880085L, id).set(this, session);
                source = compositeDisposable;
            }
            // source is started with startKey. On success, control skips the catch and runs the
            // identical sequence after it, ending in a normal return.
            try {
                Object[] startArgs = as.a(startKey);
                Method startMethod = as.d(573561526252967718L, id);
                com.intellij.ide.c.v startTarget = source;
                try {
                    startMethod.invoke(startTarget, startArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable e) {
                // The remaining start-up work still runs before the failure is rethrown.
                Object[] stateArgs = as.a((Iterable<Object>) () -> {
                    try {
                        long iterSeed = 103171562523878L;
                        Object[] streamArgs = as.a(as.c(-3664816381051032286L, iterSeed).get(this), iterSeed ^ 0x4859c212c40eL);
                        Method streamMethod = as.d(-3644412305123856028L, iterSeed);
                        Object stream;
                        try {
                            stream = streamMethod.invoke(null, streamArgs);
                        } catch (InvocationTargetException e8) {
                            throw e8.getTargetException();
                        }
                        // Each element becomes an Ss holding the element and a descriptor.J. The J
                        // pairs the element with a String member and the File member of this, and
                        // entryKey is split into the int, short and int parts that J takes.
                        Object[] mapArgs = as.a(stream, (Function<com.intellij.ide.descriptor.U, Ss>) entry -> {
                            try {
                                long entrySeed = 75463810495152L;
                                long entryKey = entrySeed ^ 0xe51ddf940b9L;
                                return new Ss(this, entrySeed ^ 0x38dc65069e78L, entry,
                                        new com.intellij.ide.descriptor.J((int) (entryKey >>> 32), entry,
                                        (String) as.c(3708514020924968789L, entrySeed).get(this),
                                        (short) (int) (entryKey << 32 >>> 48), (int) (entryKey << 48 >>> 48),
                                        (File) as.c(3707840084281295214L, entrySeed).get(this)));
                            } catch (Throwable undeclared$) {
                                throw rethrow$(undeclared$);
                            }
                        });
                        Method mapMethod = as.d(-3644504477238642587L, iterSeed);
                        try {
                            return (Iterator) mapMethod.invoke(null, mapArgs);
                        } catch (InvocationTargetException e8) {
                            throw e8.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }, stateHigh, (short) stateMid, stateLow);
                // state is computed by a method on this from those entries and stateKey's three
                // parts. Every later branch compares it by identity against SG constants read from
                // static members.
                Method stateMethod = as.d(571339181575909339L, id);
                SG computed;
                try {
                    computed = (SG) stateMethod.invoke(this, stateArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                SG state = computed;
                // nodes comes from a method on this, called with true, collectKey and null. It is
                // tested when deciding whether to proceed, and iterated by the launch task.
                Object[] collectArgs = as.a(true, collectKey, null);
                Method collectMethod = as.d(573095106351477870L, id);
                Collection collected;
                try {
                    collected = (Collection) collectMethod.invoke(this, collectArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Collection nodes = collected;
                // A boolean member is set to true before the status is read from the session
                // member.
                as.c(573449684199319670L, id).setBoolean(this, true);
                Object proxy = as.c(575404550642880085L, id).get(this);
                Object[] statusArgs = as.a(statusKey);
                Method statusMethod = as.d(575615354989535683L, id);
                com.intellij.S.J.S status;
                try {
                    status = (com.intellij.S.J.S) statusMethod.invoke(proxy, statusArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                IllegalArgumentException e1;
                IllegalArgumentException e2;
                l3: {
                    InvocationTargetException e3;
                    l4: {
                        Object flag;
                        l5: {
                            l6: {
                                l7: {
                                    IllegalArgumentException e4;
                                    try {
                                        // A snapshot is recorded only when id is non-negative,
                                        // JY.c_4() returned 0, state is the SG constant read here,
                                        // and status is not null. Every other case goes straight
                                        // to the check on state.
                                        flag = state;
                                        if (id < 0L) {
                                            break l5;
                                        }
                                        if (skipWeaving != 0) {
                                            break l6;
                                        }
                                        if (flag != (SG) as.c(571285800807938328L, id).get(null) || status == null) {
                                            break l7;
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        try {
                                            throw d(e5);
                                        } catch (IllegalArgumentException e6) {
                                            try {
                                                throw d(e6);
                                            } catch (IllegalArgumentException e7) {
                                                e4 = e7;
                                                throw d(e4);
                                            }
                                        }
                                    }
                                    try {
                                        // The recorder member receives the session's snapshot
                                        // together with the status and the current time.
                                        Object recorder = as.c(572920900024887686L, id).get(this);
                                        Object proxyRef = as.c(575404550642880085L, id).get(this);
                                        Object[] snapshotArgs = as.d();
                                        Method snapshotMethod = as.d(575510697273861515L, id);
                                        Object snapshot;
                                        try {
                                            snapshot = snapshotMethod.invoke(proxyRef, snapshotArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                        Object[] recordArgs = as.a(snapshot, recordKey, status, new Date());
                                        Method recordMethod = as.d(571484839771226978L, id);
                                        try {
                                            recordMethod.invoke(recorder, recordArgs);
                                            break l7;
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        e4 = e5;
                                    }
                                    throw d(e4);
                                }
                                flag = state;
                            }
                            // The check method is called on state itself, so its Boolean result
                            // depends on which SG the entries produced.
                            try {
                                Object[] checkArgs = as.a(checkKey);
                                Method checkMethod = as.d(575174641142612666L, id);
                                Object stateRef = flag;
                                try {
                                    flag = checkMethod.invoke(stateRef, checkArgs);
                                } catch (InvocationTargetException e4) {
                                    e3 = e4;
                                    break l4;
                                }
                            } catch (IllegalArgumentException e4) {
                                e1 = e4;
                                break l3;
                            }
                        }
                        l8: {
                            IllegalArgumentException e4;
                            l9: {
                                boolean proceed;
                                l10: {
                                    try {
                                        try {
                                            if (false) {
                                                throw (InvocationTargetException) null;
                                            }
                                            // proceed starts as the check result. When JY.c_4()
                                            // returned 0 and it is true, a no-arg method on nodes
                                            // decides the final value.
                                            proceed = (Boolean) flag;
                                        } catch (InvocationTargetException e5) {
                                            e3 = e5;
                                            break l4;
                                        }
                                        if (skipWeaving != 0) {
                                            break l10;
                                        }
                                        if (!proceed) {
                                            break l9;
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        e1 = e5;
                                        break l3;
                                    }
                                    try {
                                        Object[] collectionArgs = as.d();
                                        Method collectionMethod = as.d(573808280548190991L, id);
                                        try {
                                            proceed = (Boolean) collectionMethod.invoke(nodes, collectionArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        e2 = e5;
                                        throw d(e2);
                                    }
                                }
                                try {
                                    // A true proceed takes the feedback branch. A false one goes
                                    // to the recorder scheduling and main launch below, before the
                                    // start failure is rethrown.
                                    if (proceed) {
                                        // A method on this is first called with a static constant
                                        // and notifyKey, then the feedback task is handed to a
                                        // static launcher with launchKey's parts.
                                        Object[] notifyArgs = as.a(as.c(573353755119293871L, id).get(null), notifyKey);
                                        Method notifyMethod = as.d(567937281826943470L, id);
                                        try {
                                            notifyMethod.invoke(this, notifyArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                        Object[] feedbackArgs = as.a(as.c(555578191809717530L, id).get(this), launchHigh,
                                                (short) launchMid, launchLow, (com.intellij.ide.c.S.S4) application -> {
                                            try {
                                                long feedbackSeed = 11127311109688L;
                                                long readyKey = feedbackSeed ^ 0x41be831db0cdL;
                                                int readyHigh = (int) (readyKey >>> 32);
                                                int readyMid = (int) (readyKey << 32 >>> 48);
                                                int readyLow = (int) (readyKey << 48 >>> 48);
                                                long holderKey = feedbackSeed ^ 0x2b0b78f486a8L;
                                                long enabledKey = feedbackSeed ^ 0x3d7b488113caL;
                                                long finishKey = feedbackSeed ^ 0x6439a26ec502L;
                                                // With JY.J() returning 0, the body is skipped and
                                                // only the finish call runs.
                                                int flowFlag = JY.J();
                                                Je self;
                                                l20: {
                                                    l21: {
                                                        try {
                                                            IllegalArgumentException e8;
                                                            l22: {
                                                                IllegalArgumentException e9;
                                                                l23: {
                                                                    IllegalArgumentException e10;
                                                                    l24: {
                                                                        IllegalArgumentException e11;
                                                                        try {
                                                                            self = this;
                                                                            if (flowFlag == 0) {
                                                                                break l20;
                                                                            }
                                                                            try {
                                                                                Object[] readyArgs = as.a(readyHigh, (short) readyMid, readyLow);
                                                                                Method readyMethod = as.d(1131293442267083251L, feedbackSeed);
                                                                                Je target = self;
                                                                                boolean ready;
                                                                                try {
                                                                                    // Nothing more happens unless a method on this
                                                                                    // reports ready. In either case the finish call
                                                                                    // still follows.
                                                                                    ready = (Boolean) readyMethod.invoke(target, readyArgs);
                                                                                } catch (InvocationTargetException e12) {
                                                                                    throw e12.getTargetException();
                                                                                }
                                                                                if (ready) {
                                                                                    try {
                                                                                        self = this;
                                                                                        if (flowFlag != 0) {
                                                                                            try {
                                                                                                Object[] holderArgs = as.a(holderKey);
                                                                                                Method holderMethod = as.d(1131651257332991461L, feedbackSeed);
                                                                                                Je owner = self;
                                                                                                Object holder;
                                                                                                try {
                                                                                                    holder = holderMethod.invoke(owner, holderArgs);
                                                                                                } catch (InvocationTargetException e12) {
                                                                                                    throw e12.getTargetException();
                                                                                                }
                                                                                                Object[] enabledArgs = as.a(enabledKey);
                                                                                                Method enabledMethod = as.d(1131739929493083248L, feedbackSeed);
                                                                                                boolean enabled;
                                                                                                try {
                                                                                                    enabled = (Boolean) enabledMethod.invoke(holder, enabledArgs);
                                                                                                } catch (InvocationTargetException e12) {
                                                                                                    throw e12.getTargetException();
                                                                                                }
                                                                                                try {
                                                                                                    // Posting happens only when the holder reports
                                                                                                    // enabled and the Boolean second element of the
                                                                                                    // consent lookup for the EAP feedback condition is
                                                                                                    // true.
                                                                                                    if (enabled
                                                                                                            && (Boolean) ConsentOptions.getInstance()
                                                                                                            .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                                                                            .getSecond()) {
                                                                                                        // The posted Runnable calls a method on this with a
                                                                                                        // fixed key and true. It runs with
                                                                                                        // ModalityState.nonModal, so it waits until no modal
                                                                                                        // dialog is showing.
                                                                                                        Object[] laterArgs = as.a((Runnable) () -> {
                                                                                                            try {
                                                                                                                long runSeed = 92172969008961L;
                                                                                                                Object[] runArgs = as.a(runSeed ^ 0x4004bd5be92bL, true);
                                                                                                                Method runMethod = as.d(6830958492904847313L, runSeed);
                                                                                                                try {
                                                                                                                    runMethod.invoke(this, runArgs);
                                                                                                                    return;
                                                                                                                } catch (InvocationTargetException e14) {
                                                                                                                    throw e14.getTargetException();
                                                                                                                }
                                                                                                            } catch (Throwable undeclared$) {
                                                                                                                throw rethrow$(undeclared$);
                                                                                                            }
                                                                                                        }, ModalityState.nonModal());
                                                                                                        Method laterMethod = as.d(1103924457035366538L, feedbackSeed);
                                                                                                        try {
                                                                                                            laterMethod.invoke(application, laterArgs);
                                                                                                        } catch (InvocationTargetException e12) {
                                                                                                            throw e12.getTargetException();
                                                                                                        }
                                                                                                    }
                                                                                                    break l21;
                                                                                                } catch (IllegalArgumentException e12) {
                                                                                                    e8 = e12;
                                                                                                    break l22;
                                                                                                }
                                                                                            } catch (IllegalArgumentException e12) {
                                                                                                e9 = e12;
                                                                                                break l23;
                                                                                            }
                                                                                        }
                                                                                        break l20;
                                                                                    } catch (IllegalArgumentException e12) {
                                                                                        e10 = e12;
                                                                                        break l24;
                                                                                    }
                                                                                }
                                                                                break l21;
                                                                            } catch (IllegalArgumentException e12) {
                                                                                e11 = e12;
                                                                            }
                                                                        } catch (IllegalArgumentException e12) {
                                                                            try {
                                                                                throw d(e12);
                                                                            } catch (IllegalArgumentException e13) {
                                                                                e11 = e13;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw d(e11);
                                                                        } catch (IllegalArgumentException e12) {
                                                                            e10 = e12;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw d(e10);
                                                                    } catch (IllegalArgumentException e11) {
                                                                        e9 = e11;
                                                                    }
                                                                }
                                                                try {
                                                                    throw d(e9);
                                                                } catch (IllegalArgumentException e10) {
                                                                    e8 = e10;
                                                                }
                                                            }
                                                            throw d(e8);
                                                        } catch (Throwable e8) {
                                                            Object[] finishArgs = as.a(finishKey);
                                                            Method finishMethod = as.d(1151499086584788189L, feedbackSeed);
                                                            try {
                                                                finishMethod.invoke(this, finishArgs);
                                                            } catch (InvocationTargetException e9) {
                                                                throw e9.getTargetException();
                                                            }
                                                            throw e8;
                                                        }
                                                    }
                                                    self = this;
                                                }
                                                // Normal exit of the feedback task. It reaches this
                                                // finish call whether the body was skipped, the
                                                // object was not ready, or the post was made.
                                                Object[] finishArgs = as.a(finishKey);
                                                Method finishMethod = as.d(1151499086584788189L, feedbackSeed);
                                                Je target = self;
                                                try {
                                                    finishMethod.invoke(target, finishArgs);
                                                    return;
                                                } catch (InvocationTargetException e8) {
                                                    throw e8.getTargetException();
                                                }
                                            } catch (Throwable undeclared$) {
                                                throw rethrow$(undeclared$);
                                            }
                                        });
                                        Method feedbackMethod = as.d(572601611621863318L, id);
                                        try {
                                            feedbackMethod.invoke(null, feedbackArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                        // When JY.c_4() returned 0, the feedback branch ends here
                                        // and the start failure is rethrown. Otherwise the
                                        // scheduling and main launch below also run.
                                        if (skipWeaving == 0) {
                                            break l8;
                                        }
                                    }
                                } catch (IllegalArgumentException e5) {
                                    try {
                                        throw d(e5);
                                    } catch (IllegalArgumentException e6) {
                                        e4 = e6;
                                        throw d(e4);
                                    }
                                }
                            }
                            try {
                                // The delay comes from a static call and is clamped to the range
                                // 5000 to 900000 before the recorder is scheduled with this. For
                                // example, 1200 becomes 5000, 60000 stays 60000, and 3600000
                                // becomes 900000.
                                Object recorder = as.c(572920900024887686L, id).get(this);
                                Object[] delayArgs = as.a(delayKey);
                                Method delayMethod = as.d(572807559858575551L, id);
                                long delay;
                                try {
                                    delay = (Long) delayMethod.invoke(null, delayArgs);
                                } catch (InvocationTargetException e5) {
                                    throw e5.getTargetException();
                                }
                                Object[] scheduleArgs = as.a(Math.min(Math.max(5000L, delay), 900000L), this, scheduleKey);
                                Method scheduleMethod = as.d(573039019777844015L, id);
                                try {
                                    scheduleMethod.invoke(recorder, scheduleArgs);
                                } catch (InvocationTargetException e5) {
                                    throw e5.getTargetException();
                                }
                                // The main task goes to the same static launcher as the feedback
                                // task, with the same launchKey parts, and receives the
                                // Application as its argument.
                                Object[] launchArgs = as.a(as.c(555578191809717530L, id).get(this), launchHigh,
                                        (short) launchMid, launchLow, (com.intellij.ide.c.S.S4) application -> {
                                    try {
                                        long launchSeed = 58246389989158L;
                                        long readyKey = launchSeed ^ 0x7f59cf12c1d3L;
                                        int readyHigh = (int) (readyKey >>> 32);
                                        int readyMid = (int) (readyKey << 32 >>> 48);
                                        int readyLow = (int) (readyKey << 48 >>> 48);
                                        long openKey = launchSeed ^ 0x178a5f67a82eL;
                                        int openHigh = (int) (openKey >>> 32);
                                        int openMid = (int) (openKey << 32 >>> 48);
                                        int openLow = (int) (openKey << 48 >>> 48);
                                        long acceptKey = launchSeed ^ 0x17e8f981c0c7L;
                                        long markKey = launchSeed ^ 0x3d48099fce1eL;
                                        long activeKey = launchSeed ^ 0x3c4153d29870L;
                                        long licenseKey = launchSeed ^ 0x776058996368L;
                                        int licenseHigh = (int) (licenseKey >>> 32);
                                        int licenseMid = (int) (licenseKey << 32 >>> 48);
                                        int licenseLow = (int) (licenseKey << 48 >>> 48);
                                        long entryStatusKey = launchSeed ^ 0x2681d854e8e8L;
                                        long productKey = launchSeed ^ 0x8155933d290L;
                                        int productHigh = (int) (productKey >>> 32);
                                        int productMid = (int) (productKey << 32 >>> 48);
                                        int productLow = (int) (productKey << 48 >>> 48);
                                        long formatKey = launchSeed ^ 0x2a55021718b5L;
                                        long showKey = launchSeed ^ 0x640e466217faL;
                                        int flowFlag = JY.J();
                                        IllegalArgumentException e8;
                                        IllegalArgumentException e9;
                                        l20: {
                                            IllegalArgumentException e10;
                                            l21: {
                                                l22: {
                                                    Je self;
                                                    l23: {
                                                        IllegalArgumentException e11;
                                                        IllegalArgumentException e12;
                                                        l24: {
                                                            try {
                                                                // The task captures state, status and nodes from the
                                                                // enclosing call. When state is the first SG
                                                                // constant, it only runs the open call, and only if
                                                                // this reports ready.
                                                                if (state != (SG) as.c(9129642917208071480L, launchSeed)
                                                                        .get(null)) {
                                                                    break l22;
                                                                }
                                                                self = this;
                                                                if (flowFlag == 0) {
                                                                    break l23;
                                                                }
                                                            } catch (IllegalArgumentException e13) {
                                                                try {
                                                                    throw d(e13);
                                                                } catch (IllegalArgumentException e14) {
                                                                    e11 = e14;
                                                                    break l24;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    Object[] readyArgs = as.a(readyHigh, (short) readyMid, readyLow);
                                                                    Method readyMethod = as.d(9127977871678210285L, launchSeed);
                                                                    Je target = self;
                                                                    boolean ready;
                                                                    try {
                                                                        ready = (Boolean) readyMethod.invoke(target, readyArgs);
                                                                    } catch (InvocationTargetException e13) {
                                                                        throw e13.getTargetException();
                                                                    }
                                                                    if (!ready) {
                                                                        return;
                                                                    }
                                                                    self = this;
                                                                    break l23;
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                }
                                                            } catch (IllegalArgumentException e13) {
                                                                e12 = e13;
                                                                throw d(e12);
                                                            }
                                                        }
                                                        try {
                                                            throw d(e11);
                                                        } catch (IllegalArgumentException e13) {
                                                            e12 = e13;
                                                        }
                                                        throw d(e12);
                                                    }
                                                    try {
                                                        Object[] openArgs = as.a(application, openHigh, (short) openMid, openLow);
                                                        Method openMethod = as.d(9129289658318497738L, launchSeed);
                                                        Je target = self;
                                                        try {
                                                            openMethod.invoke(target, openArgs);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        if (flowFlag != 0) {
                                                            return;
                                                        }
                                                    } catch (IllegalArgumentException e11) {
                                                        e10 = e11;
                                                        break l21;
                                                    }
                                                }
                                                l25: {
                                                    Je self;
                                                    l26: {
                                                        try {
                                                            try {
                                                                self = this;
                                                                if (flowFlag == 0) {
                                                                    break l26;
                                                                }
                                                            } catch (IllegalArgumentException e11) {
                                                                e10 = e11;
                                                                break l21;
                                                            }
                                                            // For other states, a method on this is asked
                                                            // whether it accepts state and nodes. If it does, a
                                                            // mark call with a static constant ends the task.
                                                            Object[] acceptArgs = as.a(state, acceptKey, nodes);
                                                            Method acceptMethod = as.d(9132789882245530081L, launchSeed);
                                                            Je target = self;
                                                            boolean accepted;
                                                            try {
                                                                accepted = (Boolean) acceptMethod.invoke(target, acceptArgs);
                                                            } catch (InvocationTargetException e11) {
                                                                throw e11.getTargetException();
                                                            }
                                                            if (!accepted) {
                                                                break l25;
                                                            }
                                                        } catch (IllegalArgumentException e11) {
                                                            e8 = e11;
                                                            break l20;
                                                        }
                                                        try {
                                                            self = this;
                                                        } catch (IllegalArgumentException e11) {
                                                            e9 = e11;
                                                            throw d(e9);
                                                        }
                                                    }
                                                    Object[] markArgs = as.a(as.c(9125896979543223550L, launchSeed).get(null), markKey);
                                                    Method markMethod = as.d(9129063843220195519L, launchSeed);
                                                    Je target = self;
                                                    try {
                                                        markMethod.invoke(target, markArgs);
                                                    } catch (InvocationTargetException e11) {
                                                        throw e11.getTargetException();
                                                    }
                                                    if (flowFlag != 0) {
                                                        return;
                                                    }
                                                }
                                                // product stays null unless the search below finds
                                                // an Ss whose status is null.
                                                com.intellij.ide.c.O product = null;
                                                l27: {
                                                    boolean matches;
                                                    l28: {
                                                        IllegalArgumentException e11;
                                                        try {
                                                            Object[] activeArgs = as.a(activeKey);
                                                            Method activeMethod = as.d(9127154365333781483L, launchSeed);
                                                            try {
                                                                // The search runs only when state's active check is
                                                                // true and either status is not an m or its m check
                                                                // passes.
                                                                matches = (Boolean) activeMethod.invoke(state, activeArgs);
                                                            } catch (InvocationTargetException e12) {
                                                                throw e12.getTargetException();
                                                            }
                                                            if (flowFlag == 0) {
                                                                break l28;
                                                            }
                                                            if (!matches) {
                                                                break l27;
                                                            }
                                                        } catch (IllegalArgumentException e12) {
                                                            try {
                                                                throw d(e12);
                                                            } catch (IllegalArgumentException e13) {
                                                                e11 = e13;
                                                                throw d(e11);
                                                            }
                                                        }
                                                        try {
                                                            matches = status instanceof m;
                                                            break l28;
                                                        } catch (IllegalArgumentException e12) {
                                                            e11 = e12;
                                                        }
                                                        throw d(e11);
                                                    }
                                                    l29: {
                                                        l30: {
                                                            IllegalArgumentException e11;
                                                            try {
                                                                if (flowFlag == 0) {
                                                                    break l30;
                                                                }
                                                                if (!matches) {
                                                                    break l29;
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                try {
                                                                    throw d(e12);
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                    throw d(e11);
                                                                }
                                                            }
                                                            try {
                                                                m license = (m) status;
                                                                Object[] licenseArgs = as.a(licenseHigh, (short) licenseMid, licenseLow);
                                                                Method licenseMethod = as.d(9129897114692639120L, launchSeed);
                                                                try {
                                                                    matches = (Boolean) licenseMethod.invoke(license, licenseArgs);
                                                                    break l30;
                                                                } catch (InvocationTargetException e12) {
                                                                    throw e12.getTargetException();
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                e11 = e12;
                                                            }
                                                            throw d(e11);
                                                        }
                                                        if (!matches) {
                                                            break l27;
                                                        }
                                                    }
                                                    Object[] iteratorArgs = as.d();
                                                    Method iteratorMethod = as.d(9125544499634748926L, launchSeed);
                                                    Iterator iterator;
                                                    try {
                                                        iterator = (Iterator) iteratorMethod.invoke(nodes, iteratorArgs);
                                                    } catch (InvocationTargetException e11) {
                                                        throw e11.getTargetException();
                                                    }
                                                    while (true) {
                                                        Object[] hasNextArgs = as.d();
                                                        Method hasNextMethod = as.d(9100990822945619662L, launchSeed);
                                                        boolean hasNext;
                                                        try {
                                                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        if (!hasNext) {
                                                            break;
                                                        }
                                                        Object[] nextArgs = as.d();
                                                        Method nextMethod = as.d(9101001175022904778L, launchSeed);
                                                        Object next;
                                                        try {
                                                            next = nextMethod.invoke(iterator, nextArgs);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        Ss entry = (Ss) next;
                                                        Ss candidate;
                                                        l32: {
                                                            IllegalArgumentException e11;
                                                            IllegalArgumentException e12;
                                                            l33: {
                                                                try {
                                                                    if (flowFlag == 0) {
                                                                        return;
                                                                    }
                                                                    candidate = entry;
                                                                    if (flowFlag == 0) {
                                                                        break l32;
                                                                    }
                                                                } catch (IllegalArgumentException e13) {
                                                                    try {
                                                                        throw d(e13);
                                                                    } catch (IllegalArgumentException e14) {
                                                                        e11 = e14;
                                                                        break l33;
                                                                    }
                                                                }
                                                                try {
                                                                    try {
                                                                        Object[] entryArgs = as.a(entryStatusKey);
                                                                        Method entryMethod = as.d(9128158581564577938L, launchSeed);
                                                                        Ss current = candidate;
                                                                        com.intellij.S.J.S entryStatus;
                                                                        try {
                                                                            entryStatus = (com.intellij.S.J.S) entryMethod.invoke(current,
                                                                                    entryArgs);
                                                                        } catch (InvocationTargetException e13) {
                                                                            throw e13.getTargetException();
                                                                        }
                                                                        // Entries with a non-null status are skipped. The
                                                                        // first entry whose status is null supplies the
                                                                        // product, and the loop stops there.
                                                                        if (entryStatus != null) {
                                                                            continue;
                                                                        }
                                                                        candidate = entry;
                                                                        break l32;
                                                                    } catch (IllegalArgumentException e13) {
                                                                        e11 = e13;
                                                                    }
                                                                } catch (IllegalArgumentException e13) {
                                                                    e12 = e13;
                                                                    throw d(e12);
                                                                }
                                                            }
                                                            try {
                                                                throw d(e11);
                                                            } catch (IllegalArgumentException e13) {
                                                                e12 = e13;
                                                            }
                                                            throw d(e12);
                                                        }
                                                        Object[] productArgs = as.a(productHigh, (short) productMid, productLow);
                                                        Method productMethod = as.d(9125073215610500916L, launchSeed);
                                                        Ss current = candidate;
                                                        try {
                                                            product = (com.intellij.ide.c.O) productMethod.invoke(current, productArgs);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        break;
                                                    }
                                                }
                                                com.intellij.ide.c.S.Sc scope;
                                                l34: {
                                                    SG actual;
                                                    SG expected;
                                                    l35: {
                                                        l36: {
                                                            IllegalArgumentException e11;
                                                            try {
                                                                // The scope is the first static Sc when state is the
                                                                // second SG constant, the second when state is the
                                                                // third constant, and the third otherwise.
                                                                actual = state;
                                                                expected = (SG) as.c(9129403047486432674L, launchSeed).get(null);
                                                                if (flowFlag == 0) {
                                                                    break l35;
                                                                }
                                                                if (actual != expected) {
                                                                    break l36;
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                try {
                                                                    throw d(e12);
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                    throw d(e11);
                                                                }
                                                            }
                                                            try {
                                                                scope = (com.intellij.ide.c.S.Sc) as.c(9132870948219077704L,
                                                                        launchSeed).get(null);
                                                                break l34;
                                                            } catch (IllegalArgumentException e12) {
                                                                e11 = e12;
                                                            }
                                                            throw d(e11);
                                                        }
                                                        actual = state;
                                                        expected = (SG) as.c(9129193567608595052L, launchSeed).get(null);
                                                    }
                                                    try {
                                                        if (actual == expected) {
                                                            scope = (com.intellij.ide.c.S.Sc) as.c(9128854837074070092L,
                                                                    launchSeed).get(null);
                                                            break l34;
                                                        }
                                                    } catch (IllegalArgumentException e11) {
                                                        throw d(e11);
                                                    }
                                                    scope = (com.intellij.ide.c.S.Sc) as.c(9128879735006916771L, launchSeed)
                                                            .get(null);
                                                }
                                                com.intellij.ide.c.S.Sc chosenScope = scope;
                                                com.intellij.ide.c.O chosenProduct;
                                                com.intellij.ide.c.S.X panel;
                                                com.jetbrains.S.S.A pair;
                                                l37: {
                                                    l38: {
                                                        boolean showTitle;
                                                        l39: {
                                                            IllegalArgumentException e11;
                                                            try {
                                                                chosenProduct = product;
                                                                // The panel comes from a static member. A title is
                                                                // built only when state's active check is false and
                                                                // this reports ready; otherwise pair stays null.
                                                                panel = (com.intellij.ide.c.S.X) as.c(9128978358004925968L,
                                                                        launchSeed).get(null);
                                                                Object[] activeArgs = as.a(activeKey);
                                                                Method activeMethod = as.d(9127154365333781483L, launchSeed);
                                                                try {
                                                                    showTitle = (Boolean) activeMethod.invoke(state, activeArgs);
                                                                } catch (InvocationTargetException e12) {
                                                                    throw e12.getTargetException();
                                                                }
                                                                if (flowFlag == 0) {
                                                                    break l39;
                                                                }
                                                                if (showTitle) {
                                                                    break l38;
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                try {
                                                                    throw d(e12);
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                    throw d(e11);
                                                                }
                                                            }
                                                            try {
                                                                Object[] readyArgs = as.a(readyHigh, (short) readyMid, readyLow);
                                                                Method readyMethod = as.d(9127977871678210285L, launchSeed);
                                                                try {
                                                                    showTitle = (Boolean) readyMethod.invoke(this, readyArgs);
                                                                    break l39;
                                                                } catch (InvocationTargetException e12) {
                                                                    throw e12.getTargetException();
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                e11 = e12;
                                                            }
                                                            throw d(e11);
                                                        }
                                                        try {
                                                            if (showTitle) {
                                                                // The title is formatted by a static call from a
                                                                // decoded format and a String member of this, then
                                                                // paired with a null first element.
                                                                Object[] titleArgs = as.a(d(-1956481890 - 29510,
                                                                        -1956481890 - 5162, (int) launchSeed), formatKey,
                                                                        new Object[]{(String) as.c(9143769087832250404L,
                                                                        launchSeed).get(this)});
                                                                Method titleMethod = as.d(9125275501535910427L, launchSeed);
                                                                String title;
                                                                try {
                                                                    title = (String) titleMethod.invoke(null, titleArgs);
                                                                } catch (InvocationTargetException e11) {
                                                                    throw e11.getTargetException();
                                                                }
                                                                pair = new com.jetbrains.S.S.A<>(null, title);
                                                                break l37;
                                                            }
                                                        } catch (IllegalArgumentException e11) {
                                                            throw d(e11);
                                                        }
                                                    }
                                                    pair = null;
                                                }
                                                // The show call on this receives the Application,
                                                // the product (possibly null), panel, scope, showKey
                                                // and the optional title pair.
                                                Object[] showArgs = as.a(application, chosenProduct, panel, chosenScope, showKey, pair);
                                                Method showMethod = as.d(9133017690284534724L, launchSeed);
                                                try {
                                                    showMethod.invoke(this, showArgs);
                                                    return;
                                                } catch (InvocationTargetException e11) {
                                                    throw e11.getTargetException();
                                                }
                                            }
                                            try {
                                                throw d(e10);
                                            } catch (IllegalArgumentException e11) {
                                                e8 = e11;
                                            }
                                        }
                                        try {
                                            throw d(e8);
                                        } catch (IllegalArgumentException e10) {
                                            e9 = e10;
                                        }
                                        throw d(e9);
                                    } catch (Throwable undeclared$) {
                                        throw rethrow$(undeclared$);
                                    }
                                });
                                Method launchMethod = as.d(572601611621863318L, id);
                                try {
                                    launchMethod.invoke(null, launchArgs);
                                    break l8;
                                } catch (InvocationTargetException e5) {
                                    throw e5.getTargetException();
                                }
                            } catch (IllegalArgumentException e5) {
                                e4 = e5;
                            }
                            throw d(e4);
                        }
                        // After the follow-up work has been launched, the original start failure
                        // is rethrown as the same instance.
                        throw e;
                    }
                    try {
                        // An InvocationTargetException from the check call is unwrapped here, so
                        // its target exception is what leaves the method.
                        throw e3.getTargetException();
                    } catch (IllegalArgumentException e4) {
                        e1 = e4;
                    }
                }
                try {
                    throw d(e1);
                } catch (IllegalArgumentException e3) {
                    e2 = e3;
                }
                throw d(e2);
            }
            // Normal path after a successful start. It rebuilds the same lazy entry view as the
            // failure path, so both see identical Ss objects for the same member contents.
            Object[] stateArgs = as.a((Iterable<Object>) () -> {
                try {
                    long iterSeed = 103171562523878L;
                    // The member read here is the entry source. Because the read happens inside
                    // iterator(), a later change to that member shows up on the next iteration.
                    Object[] streamArgs = as.a(as.c(-3664816381051032286L, iterSeed).get(this), iterSeed ^ 0x4859c212c40eL);
                    Method streamMethod = as.d(-3644412305123856028L, iterSeed);
                    Object stream;
                    try {
                        stream = streamMethod.invoke(null, streamArgs);
                    } catch (InvocationTargetException e8) {
                        throw e8.getTargetException();
                    }
                    Object[] mapArgs = as.a(stream, (Function<com.intellij.ide.descriptor.U, Ss>) entry -> {
                        try {
                            long entrySeed = 75463810495152L;
                            long entryKey = entrySeed ^ 0xe51ddf940b9L;
                            // entrySeed is a fixed constant, not derived from id. Every Ss and
                            // descriptor.J made here therefore gets the same keys, whoever called
                            // this method.
                            return new Ss(this, entrySeed ^ 0x38dc65069e78L, entry,
                                    new com.intellij.ide.descriptor.J((int) (entryKey >>> 32), entry,
                                    (String) as.c(3708514020924968789L, entrySeed).get(this),
                                    (short) (int) (entryKey << 32 >>> 48), (int) (entryKey << 48 >>> 48),
                                    (File) as.c(3707840084281295214L, entrySeed).get(this)));
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    });
                    Method mapMethod = as.d(-3644504477238642587L, iterSeed);
                    try {
                        return (Iterator) mapMethod.invoke(null, mapArgs);
                    } catch (InvocationTargetException e8) {
                        throw e8.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, stateHigh, (short) stateMid, stateLow);
            // The state method receives the lazy entries and stateKey split as high 32, middle 16
            // and low 16 bits. Its SG result steers every branch below.
            Method stateMethod = as.d(571339181575909339L, id);
            SG computed;
            try {
                computed = (SG) stateMethod.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SG state = computed;
            // nodes is fetched once, before the boolean member is set. The same collection is
            // captured by the launch task and iterated there later.
            Object[] collectArgs = as.a(true, collectKey, null);
            Method collectMethod = as.d(573095106351477870L, id);
            Collection collected;
            try {
                collected = (Collection) collectMethod.invoke(this, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Collection nodes = collected;
            // This boolean member is set before the session status is read, and it stays true
            // until s(long) resets it to false.
            as.c(573449684199319670L, id).setBoolean(this, true);
            // The status is read from the SN stored earlier in this call. On the path where
            // JY.c_4() is nonzero, that member holds whatever an earlier call stored.
            Object proxy = as.c(575404550642880085L, id).get(this);
            Object[] statusArgs = as.a(statusKey);
            Method statusMethod = as.d(575615354989535683L, id);
            com.intellij.S.J.S status;
            try {
                status = (com.intellij.S.J.S) statusMethod.invoke(proxy, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalArgumentException e;
            l11: {
                IllegalArgumentException e1;
                l12: {
                    InvocationTargetException e2;
                    l13: {
                        Object flag;
                        l14: {
                            l15: {
                                l16: {
                                    IllegalArgumentException e3;
                                    l17: {
                                        IllegalArgumentException e4;
                                        try {
                                            flag = state;
                                            // A negative id skips both the snapshot and the
                                            // JY.c_4() test and goes directly to the check on
                                            // state.
                                            if (id < 0L) {
                                                break l14;
                                            }
                                            if (skipWeaving != 0) {
                                                break l15;
                                            }
                                            try {
                                                // The snapshot needs both conditions: state must be
                                                // the SG constant read here, and there must be a
                                                // non-null status to record.
                                                if (flag == (SG) as.c(571285800807938328L, id).get(null) && status != null) {
                                                    break l17;
                                                }
                                                break l16;
                                            } catch (IllegalArgumentException e5) {
                                                e4 = e5;
                                            }
                                        } catch (IllegalArgumentException e5) {
                                            try {
                                                throw d(e5);
                                            } catch (IllegalArgumentException e6) {
                                                e4 = e6;
                                            }
                                        }
                                        try {
                                            throw d(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            throw d(e3);
                                        }
                                    }
                                    try {
                                        // The recorder member gets the session's snapshot from a
                                        // no-arg call, plus recordKey, the status and new Date(),
                                        // so the recorded time is when this method ran.
                                        Object recorder = as.c(572920900024887686L, id).get(this);
                                        Object proxyRef = as.c(575404550642880085L, id).get(this);
                                        Object[] snapshotArgs = as.d();
                                        Method snapshotMethod = as.d(575510697273861515L, id);
                                        Object snapshot;
                                        try {
                                            snapshot = snapshotMethod.invoke(proxyRef, snapshotArgs);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        Object[] recordArgs = as.a(snapshot, recordKey, status, new Date());
                                        Method recordMethod = as.d(571484839771226978L, id);
                                        try {
                                            recordMethod.invoke(recorder, recordArgs);
                                            break l16;
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e3 = e4;
                                    }
                                    throw d(e3);
                                }
                                flag = state;
                            }
                            try {
                                // checkKey is passed to a method on state. Its Boolean result is
                                // proceed's first value, and the cast below fails if that method
                                // returns something else.
                                Object[] checkArgs = as.a(checkKey);
                                Method checkMethod = as.d(575174641142612666L, id);
                                Object stateRef = flag;
                                try {
                                    flag = checkMethod.invoke(stateRef, checkArgs);
                                } catch (InvocationTargetException e3) {
                                    e2 = e3;
                                    break l13;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break l12;
                            }
                        }
                        IllegalArgumentException e3;
                        l18: {
                            l19: {
                                boolean proceed;
                                try {
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        proceed = (Boolean) flag;
                                    } catch (InvocationTargetException e4) {
                                        e2 = e4;
                                        break l13;
                                    }
                                    // When JY.c_4() returned 0, a false check goes straight to
                                    // scheduling. A true check is then replaced by a no-arg
                                    // Boolean call on nodes, so both must be true for the feedback
                                    // branch.
                                    if (skipWeaving == 0) {
                                        try {
                                            if (!proceed) {
                                                break l19;
                                            }
                                            Object[] collectionArgs = as.d();
                                            Method collectionMethod = as.d(573808280548190991L, id);
                                            try {
                                                proceed = (Boolean) collectionMethod.invoke(nodes, collectionArgs);
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                        } catch (IllegalArgumentException e4) {
                                            e = e4;
                                            break l11;
                                        }
                                    }
                                } catch (IllegalArgumentException e4) {
                                    e1 = e4;
                                    break l12;
                                }
                                try {
                                    // With proceed true, the notify call and the feedback launch
                                    // run. A false proceed skips both and only schedules and
                                    // launches the main task.
                                    if (proceed) {
                                        try {
                                            Object[] notifyArgs = as.a(as.c(573353755119293871L, id).get(null), notifyKey);
                                            Method notifyMethod = as.d(567937281826943470L, id);
                                            try {
                                                notifyMethod.invoke(this, notifyArgs);
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                            // The feedback task is handed to a static launcher
                                            // together with a member of this and launchKey's three
                                            // parts, and it receives the Application when it runs.
                                            Object[] feedbackArgs = as.a(as.c(555578191809717530L, id).get(this), launchHigh,
                                                    (short) launchMid, launchLow, (com.intellij.ide.c.S.S4) application -> {
                                                try {
                                                    long feedbackSeed = 11127311109688L;
                                                    long readyKey = feedbackSeed ^ 0x41be831db0cdL;
                                                    int readyHigh = (int) (readyKey >>> 32);
                                                    int readyMid = (int) (readyKey << 32 >>> 48);
                                                    int readyLow = (int) (readyKey << 48 >>> 48);
                                                    long holderKey = feedbackSeed ^ 0x2b0b78f486a8L;
                                                    long enabledKey = feedbackSeed ^ 0x3d7b488113caL;
                                                    long finishKey = feedbackSeed ^ 0x6439a26ec502L;
                                                    // Read when the task runs, not when it is created. A
                                                    // value of 0 skips straight to finish.
                                                    int flowFlag = JY.J();
                                                    Je self;
                                                    l20: {
                                                        l21: {
                                                            try {
                                                                IllegalArgumentException e8;
                                                                l22: {
                                                                    IllegalArgumentException e9;
                                                                    l23: {
                                                                        IllegalArgumentException e10;
                                                                        l24: {
                                                                            IllegalArgumentException e11;
                                                                            try {
                                                                                self = this;
                                                                                if (flowFlag == 0) {
                                                                                    break l20;
                                                                                }
                                                                                try {
                                                                                    // readyKey comes from a fixed seed, so this ready
                                                                                    // check uses the same key on every run, whatever id
                                                                                    // the launcher was given.
                                                                                    Object[] readyArgs = as.a(readyHigh, (short) readyMid, readyLow);
                                                                                    Method readyMethod = as.d(1131293442267083251L, feedbackSeed);
                                                                                    Je target = self;
                                                                                    boolean ready;
                                                                                    try {
                                                                                        ready = (Boolean) readyMethod.invoke(target, readyArgs);
                                                                                    } catch (InvocationTargetException e12) {
                                                                                        throw e12.getTargetException();
                                                                                    }
                                                                                    if (ready) {
                                                                                        try {
                                                                                            self = this;
                                                                                            if (flowFlag != 0) {
                                                                                                try {
                                                                                                    // The holder comes from a method on this, and the
                                                                                                    // enabled flag from a method on that holder. Both
                                                                                                    // are read only after the ready check passed.
                                                                                                    Object[] holderArgs = as.a(holderKey);
                                                                                                    Method holderMethod = as.d(1131651257332991461L, feedbackSeed);
                                                                                                    Je owner = self;
                                                                                                    Object holder;
                                                                                                    try {
                                                                                                        holder = holderMethod.invoke(owner, holderArgs);
                                                                                                    } catch (InvocationTargetException e12) {
                                                                                                        throw e12.getTargetException();
                                                                                                    }
                                                                                                    Object[] enabledArgs = as.a(enabledKey);
                                                                                                    Method enabledMethod = as.d(1131739929493083248L, feedbackSeed);
                                                                                                    boolean enabled;
                                                                                                    try {
                                                                                                        enabled = (Boolean) enabledMethod.invoke(holder, enabledArgs);
                                                                                                    } catch (InvocationTargetException e12) {
                                                                                                        throw e12.getTargetException();
                                                                                                    }
                                                                                                    try {
                                                                                                        // ConsentOptions is consulted only when enabled is
                                                                                                        // true, so a disabled holder never triggers the
                                                                                                        // consent lookup.
                                                                                                        if (enabled
                                                                                                                && (Boolean) ConsentOptions.getInstance()
                                                                                                                .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                                                                                .getSecond()) {
                                                                                                            // The Runnable is not run here. It is passed with
                                                                                                            // ModalityState.nonModal to a method on the
                                                                                                            // Application, and later calls a method on this with
                                                                                                            // a fixed key and true.
                                                                                                            Object[] laterArgs = as.a((Runnable) () -> {
                                                                                                                try {
                                                                                                                    long runSeed = 92172969008961L;
                                                                                                                    Object[] runArgs = as.a(runSeed ^ 0x4004bd5be92bL, true);
                                                                                                                    Method runMethod = as.d(6830958492904847313L, runSeed);
                                                                                                                    try {
                                                                                                                        runMethod.invoke(this, runArgs);
                                                                                                                        return;
                                                                                                                    } catch (InvocationTargetException e14) {
                                                                                                                        throw e14.getTargetException();
                                                                                                                    }
                                                                                                                } catch (Throwable undeclared$) {
                                                                                                                    throw rethrow$(undeclared$);
                                                                                                                }
                                                                                                            }, ModalityState.nonModal());
                                                                                                            Method laterMethod = as.d(1103924457035366538L, feedbackSeed);
                                                                                                            try {
                                                                                                                laterMethod.invoke(application, laterArgs);
                                                                                                            } catch (InvocationTargetException e12) {
                                                                                                                throw e12.getTargetException();
                                                                                                            }
                                                                                                        }
                                                                                                        break l21;
                                                                                                    } catch (IllegalArgumentException e12) {
                                                                                                        e8 = e12;
                                                                                                        break l22;
                                                                                                    }
                                                                                                } catch (IllegalArgumentException e12) {
                                                                                                    e9 = e12;
                                                                                                    break l23;
                                                                                                }
                                                                                            }
                                                                                            break l20;
                                                                                        } catch (IllegalArgumentException e12) {
                                                                                            e10 = e12;
                                                                                            break l24;
                                                                                        }
                                                                                    }
                                                                                    break l21;
                                                                                } catch (IllegalArgumentException e12) {
                                                                                    e11 = e12;
                                                                                }
                                                                            } catch (IllegalArgumentException e12) {
                                                                                try {
                                                                                    throw d(e12);
                                                                                } catch (IllegalArgumentException e13) {
                                                                                    e11 = e13;
                                                                                }
                                                                            }
                                                                            try {
                                                                                throw d(e11);
                                                                            } catch (IllegalArgumentException e12) {
                                                                                e10 = e12;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw d(e10);
                                                                        } catch (IllegalArgumentException e11) {
                                                                            e9 = e11;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw d(e9);
                                                                    } catch (IllegalArgumentException e10) {
                                                                        e8 = e10;
                                                                    }
                                                                }
                                                                throw d(e8);
                                                            } catch (Throwable e8) {
                                                                Object[] finishArgs = as.a(finishKey);
                                                                Method finishMethod = as.d(1151499086584788189L, feedbackSeed);
                                                                try {
                                                                    finishMethod.invoke(this, finishArgs);
                                                                } catch (InvocationTargetException e9) {
                                                                    throw e9.getTargetException();
                                                                }
                                                                throw e8;
                                                            }
                                                        }
                                                        self = this;
                                                    }
                                                    // Every normal exit of the feedback task reaches
                                                    // this single finish call, whether the body was
                                                    // skipped, the object was not ready, or the post was
                                                    // made.
                                                    Object[] finishArgs = as.a(finishKey);
                                                    Method finishMethod = as.d(1151499086584788189L, feedbackSeed);
                                                    Je target = self;
                                                    try {
                                                        finishMethod.invoke(target, finishArgs);
                                                        return;
                                                    } catch (InvocationTargetException e8) {
                                                        throw e8.getTargetException();
                                                    }
                                                } catch (Throwable undeclared$) {
                                                    throw rethrow$(undeclared$);
                                                }
                                            });
                                            Method feedbackMethod = as.d(572601611621863318L, id);
                                            try {
                                                feedbackMethod.invoke(null, feedbackArgs);
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                            // When JY.c_4() returned 0, the method ends after
                                            // launching feedback. With a nonzero value it goes on
                                            // to schedule the recorder and launch the main task as
                                            // well.
                                            if (skipWeaving == 0) {
                                                return;
                                            }
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                            break l18;
                                        }
                                    }
                                } catch (IllegalArgumentException e4) {
                                    try {
                                        throw d(e4);
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break l18;
                                    }
                                }
                            }
                            try {
                                // The recorder is read again here. It is the same member that
                                // received the snapshot above.
                                Object recorder = as.c(572920900024887686L, id).get(this);
                                Object[] delayArgs = as.a(delayKey);
                                Method delayMethod = as.d(572807559858575551L, id);
                                long delay;
                                try {
                                    delay = (Long) delayMethod.invoke(null, delayArgs);
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                                // The delay from the static call is clamped into the range 5000 to
                                // 900000 before the recorder schedules this. A result of 0 becomes
                                // 5000, and 2000000 becomes 900000.
                                Object[] scheduleArgs = as.a(Math.min(Math.max(5000L, delay), 900000L), this, scheduleKey);
                                Method scheduleMethod = as.d(573039019777844015L, id);
                                try {
                                    scheduleMethod.invoke(recorder, scheduleArgs);
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                                // The main task is handed to the same static launcher as the
                                // feedback task. It captures state, status and nodes from this
                                // call, and receives the Application when it runs.
                                Object[] launchArgs = as.a(as.c(555578191809717530L, id).get(this), launchHigh,
                                        (short) launchMid, launchLow, (com.intellij.ide.c.S.S4) application -> {
                                    try {
                                        long launchSeed = 58246389989158L;
                                        long readyKey = launchSeed ^ 0x7f59cf12c1d3L;
                                        int readyHigh = (int) (readyKey >>> 32);
                                        int readyMid = (int) (readyKey << 32 >>> 48);
                                        int readyLow = (int) (readyKey << 48 >>> 48);
                                        long openKey = launchSeed ^ 0x178a5f67a82eL;
                                        int openHigh = (int) (openKey >>> 32);
                                        int openMid = (int) (openKey << 32 >>> 48);
                                        int openLow = (int) (openKey << 48 >>> 48);
                                        long acceptKey = launchSeed ^ 0x17e8f981c0c7L;
                                        long markKey = launchSeed ^ 0x3d48099fce1eL;
                                        long activeKey = launchSeed ^ 0x3c4153d29870L;
                                        long licenseKey = launchSeed ^ 0x776058996368L;
                                        int licenseHigh = (int) (licenseKey >>> 32);
                                        int licenseMid = (int) (licenseKey << 32 >>> 48);
                                        int licenseLow = (int) (licenseKey << 48 >>> 48);
                                        long entryStatusKey = launchSeed ^ 0x2681d854e8e8L;
                                        long productKey = launchSeed ^ 0x8155933d290L;
                                        int productHigh = (int) (productKey >>> 32);
                                        int productMid = (int) (productKey << 32 >>> 48);
                                        int productLow = (int) (productKey << 48 >>> 48);
                                        long formatKey = launchSeed ^ 0x2a55021718b5L;
                                        long showKey = launchSeed ^ 0x640e466217faL;
                                        // Read when the task runs. Most branches below return
                                        // early only when it is nonzero, so a 0 lets control fall
                                        // through to later steps.
                                        int flowFlag = JY.J();
                                        IllegalArgumentException e8;
                                        IllegalArgumentException e9;
                                        l20: {
                                            IllegalArgumentException e10;
                                            l21: {
                                                l22: {
                                                    Je self;
                                                    l23: {
                                                        IllegalArgumentException e11;
                                                        IllegalArgumentException e12;
                                                        l24: {
                                                            try {
                                                                // Only the first SG constant takes the open path.
                                                                // For any other state, control jumps past the open
                                                                // block to the accept step.
                                                                if (state != (SG) as.c(9129642917208071480L, launchSeed)
                                                                        .get(null)) {
                                                                    break l22;
                                                                }
                                                                self = this;
                                                                if (flowFlag == 0) {
                                                                    break l23;
                                                                }
                                                            } catch (IllegalArgumentException e13) {
                                                                try {
                                                                    throw d(e13);
                                                                } catch (IllegalArgumentException e14) {
                                                                    e11 = e14;
                                                                    break l24;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    Object[] readyArgs = as.a(readyHigh, (short) readyMid, readyLow);
                                                                    Method readyMethod = as.d(9127977871678210285L, launchSeed);
                                                                    Je target = self;
                                                                    boolean ready;
                                                                    try {
                                                                        ready = (Boolean) readyMethod.invoke(target, readyArgs);
                                                                    } catch (InvocationTargetException e13) {
                                                                        throw e13.getTargetException();
                                                                    }
                                                                    // On the open path, if this is not ready, the task
                                                                    // ends without opening or showing anything.
                                                                    if (!ready) {
                                                                        return;
                                                                    }
                                                                    self = this;
                                                                    break l23;
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                }
                                                            } catch (IllegalArgumentException e13) {
                                                                e12 = e13;
                                                                throw d(e12);
                                                            }
                                                        }
                                                        try {
                                                            throw d(e11);
                                                        } catch (IllegalArgumentException e13) {
                                                            e12 = e13;
                                                        }
                                                        throw d(e12);
                                                    }
                                                    try {
                                                        // The open call on this receives the Application and
                                                        // openKey's three parts. With JY.J() nonzero, the
                                                        // task ends right after it.
                                                        Object[] openArgs = as.a(application, openHigh, (short) openMid, openLow);
                                                        Method openMethod = as.d(9129289658318497738L, launchSeed);
                                                        Je target = self;
                                                        try {
                                                            openMethod.invoke(target, openArgs);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        if (flowFlag != 0) {
                                                            return;
                                                        }
                                                    } catch (IllegalArgumentException e11) {
                                                        e10 = e11;
                                                        break l21;
                                                    }
                                                }
                                                l25: {
                                                    Je self;
                                                    l26: {
                                                        try {
                                                            try {
                                                                self = this;
                                                                if (flowFlag == 0) {
                                                                    break l26;
                                                                }
                                                            } catch (IllegalArgumentException e11) {
                                                                e10 = e11;
                                                                break l21;
                                                            }
                                                            // The accept method on this sees the SG state,
                                                            // acceptKey and the nodes collection. A false result
                                                            // skips the mark call and goes on to choose a
                                                            // product.
                                                            Object[] acceptArgs = as.a(state, acceptKey, nodes);
                                                            Method acceptMethod = as.d(9132789882245530081L, launchSeed);
                                                            Je target = self;
                                                            boolean accepted;
                                                            try {
                                                                accepted = (Boolean) acceptMethod.invoke(target, acceptArgs);
                                                            } catch (InvocationTargetException e11) {
                                                                throw e11.getTargetException();
                                                            }
                                                            if (!accepted) {
                                                                break l25;
                                                            }
                                                        } catch (IllegalArgumentException e11) {
                                                            e8 = e11;
                                                            break l20;
                                                        }
                                                        try {
                                                            self = this;
                                                        } catch (IllegalArgumentException e11) {
                                                            e9 = e11;
                                                            throw d(e9);
                                                        }
                                                    }
                                                    // When accepted, the mark call passes a static
                                                    // constant and markKey to this. With JY.J() nonzero,
                                                    // the task ends there without showing anything.
                                                    Object[] markArgs = as.a(as.c(9125896979543223550L, launchSeed).get(null), markKey);
                                                    Method markMethod = as.d(9129063843220195519L, launchSeed);
                                                    Je target = self;
                                                    try {
                                                        markMethod.invoke(target, markArgs);
                                                    } catch (InvocationTargetException e11) {
                                                        throw e11.getTargetException();
                                                    }
                                                    if (flowFlag != 0) {
                                                        return;
                                                    }
                                                }
                                                // Stays null unless the search finds an entry. A
                                                // null product is still passed to the show call
                                                // below.
                                                com.intellij.ide.c.O product = null;
                                                l27: {
                                                    boolean matches;
                                                    l28: {
                                                        IllegalArgumentException e11;
                                                        try {
                                                            // state's active check decides whether a product is
                                                            // searched for at all. When it is false, the search
                                                            // is skipped and product stays null.
                                                            Object[] activeArgs = as.a(activeKey);
                                                            Method activeMethod = as.d(9127154365333781483L, launchSeed);
                                                            try {
                                                                matches = (Boolean) activeMethod.invoke(state, activeArgs);
                                                            } catch (InvocationTargetException e12) {
                                                                throw e12.getTargetException();
                                                            }
                                                            if (flowFlag == 0) {
                                                                break l28;
                                                            }
                                                            if (!matches) {
                                                                break l27;
                                                            }
                                                        } catch (IllegalArgumentException e12) {
                                                            try {
                                                                throw d(e12);
                                                            } catch (IllegalArgumentException e13) {
                                                                e11 = e13;
                                                                throw d(e11);
                                                            }
                                                        }
                                                        try {
                                                            // A status that is an m is also asked its own check,
                                                            // and a false answer skips the search. A status that
                                                            // is not an m, including null, lets the search run.
                                                            matches = status instanceof m;
                                                            break l28;
                                                        } catch (IllegalArgumentException e12) {
                                                            e11 = e12;
                                                        }
                                                        throw d(e11);
                                                    }
                                                    l29: {
                                                        l30: {
                                                            IllegalArgumentException e11;
                                                            try {
                                                                if (flowFlag == 0) {
                                                                    break l30;
                                                                }
                                                                if (!matches) {
                                                                    break l29;
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                try {
                                                                    throw d(e12);
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                    throw d(e11);
                                                                }
                                                            }
                                                            try {
                                                                m license = (m) status;
                                                                Object[] licenseArgs = as.a(licenseHigh, (short) licenseMid, licenseLow);
                                                                Method licenseMethod = as.d(9129897114692639120L, launchSeed);
                                                                try {
                                                                    matches = (Boolean) licenseMethod.invoke(license, licenseArgs);
                                                                    break l30;
                                                                } catch (InvocationTargetException e12) {
                                                                    throw e12.getTargetException();
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                e11 = e12;
                                                            }
                                                            throw d(e11);
                                                        }
                                                        if (!matches) {
                                                            break l27;
                                                        }
                                                    }
                                                    // The nodes captured from the enclosing call are
                                                    // walked with the no-arg iterator, hasNext and next
                                                    // calls reached by key.
                                                    Object[] iteratorArgs = as.d();
                                                    Method iteratorMethod = as.d(9125544499634748926L, launchSeed);
                                                    Iterator iterator;
                                                    try {
                                                        iterator = (Iterator) iteratorMethod.invoke(nodes, iteratorArgs);
                                                    } catch (InvocationTargetException e11) {
                                                        throw e11.getTargetException();
                                                    }
                                                    while (true) {
                                                        Object[] hasNextArgs = as.d();
                                                        Method hasNextMethod = as.d(9100990822945619662L, launchSeed);
                                                        boolean hasNext;
                                                        try {
                                                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        if (!hasNext) {
                                                            break;
                                                        }
                                                        Object[] nextArgs = as.d();
                                                        Method nextMethod = as.d(9101001175022904778L, launchSeed);
                                                        Object next;
                                                        try {
                                                            next = nextMethod.invoke(iterator, nextArgs);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        // Each element is cast to Ss. An element of any
                                                        // other type fails here with ClassCastException,
                                                        // which leaves through rethrow$.
                                                        Ss entry = (Ss) next;
                                                        Ss candidate;
                                                        l32: {
                                                            IllegalArgumentException e11;
                                                            IllegalArgumentException e12;
                                                            l33: {
                                                                try {
                                                                    if (flowFlag == 0) {
                                                                        return;
                                                                    }
                                                                    candidate = entry;
                                                                    if (flowFlag == 0) {
                                                                        break l32;
                                                                    }
                                                                } catch (IllegalArgumentException e13) {
                                                                    try {
                                                                        throw d(e13);
                                                                    } catch (IllegalArgumentException e14) {
                                                                        e11 = e14;
                                                                        break l33;
                                                                    }
                                                                }
                                                                try {
                                                                    try {
                                                                        Object[] entryArgs = as.a(entryStatusKey);
                                                                        Method entryMethod = as.d(9128158581564577938L, launchSeed);
                                                                        Ss current = candidate;
                                                                        com.intellij.S.J.S entryStatus;
                                                                        try {
                                                                            entryStatus = (com.intellij.S.J.S) entryMethod.invoke(current,
                                                                                    entryArgs);
                                                                        } catch (InvocationTargetException e13) {
                                                                            throw e13.getTargetException();
                                                                        }
                                                                        // An entry whose status is non-null is passed over.
                                                                        // Only an entry with a null status can supply the
                                                                        // product.
                                                                        if (entryStatus != null) {
                                                                            continue;
                                                                        }
                                                                        candidate = entry;
                                                                        break l32;
                                                                    } catch (IllegalArgumentException e13) {
                                                                        e11 = e13;
                                                                    }
                                                                } catch (IllegalArgumentException e13) {
                                                                    e12 = e13;
                                                                    throw d(e12);
                                                                }
                                                            }
                                                            try {
                                                                throw d(e11);
                                                            } catch (IllegalArgumentException e13) {
                                                                e12 = e13;
                                                            }
                                                            throw d(e12);
                                                        }
                                                        // The product comes from the first qualifying entry,
                                                        // using productKey's three parts, and the loop ends
                                                        // there. If no entry qualifies, product stays null.
                                                        Object[] productArgs = as.a(productHigh, (short) productMid, productLow);
                                                        Method productMethod = as.d(9125073215610500916L, launchSeed);
                                                        Ss current = candidate;
                                                        try {
                                                            product = (com.intellij.ide.c.O) productMethod.invoke(current, productArgs);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        break;
                                                    }
                                                }
                                                com.intellij.ide.c.S.Sc scope;
                                                l34: {
                                                    SG actual;
                                                    SG expected;
                                                    l35: {
                                                        l36: {
                                                            IllegalArgumentException e11;
                                                            try {
                                                                // state is compared by identity with two SG
                                                                // constants to pick one of three static Sc scopes.
                                                                // The second constant is tested only when the first
                                                                // does not match.
                                                                actual = state;
                                                                expected = (SG) as.c(9129403047486432674L, launchSeed).get(null);
                                                                if (flowFlag == 0) {
                                                                    break l35;
                                                                }
                                                                if (actual != expected) {
                                                                    break l36;
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                try {
                                                                    throw d(e12);
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                    throw d(e11);
                                                                }
                                                            }
                                                            try {
                                                                // state matches the first constant tested here, so
                                                                // the first scope is used and the other comparisons
                                                                // are skipped.
                                                                scope = (com.intellij.ide.c.S.Sc) as.c(9132870948219077704L,
                                                                        launchSeed).get(null);
                                                                break l34;
                                                            } catch (IllegalArgumentException e12) {
                                                                e11 = e12;
                                                            }
                                                            throw d(e11);
                                                        }
                                                        actual = state;
                                                        expected = (SG) as.c(9129193567608595052L, launchSeed).get(null);
                                                    }
                                                    try {
                                                        // state matches the second constant, so the second
                                                        // scope is used.
                                                        if (actual == expected) {
                                                            scope = (com.intellij.ide.c.S.Sc) as.c(9128854837074070092L,
                                                                    launchSeed).get(null);
                                                            break l34;
                                                        }
                                                    } catch (IllegalArgumentException e11) {
                                                        throw d(e11);
                                                    }
                                                    // state matches neither constant, so the third scope
                                                    // is used.
                                                    scope = (com.intellij.ide.c.S.Sc) as.c(9128879735006916771L, launchSeed)
                                                            .get(null);
                                                }
                                                com.intellij.ide.c.S.Sc chosenScope = scope;
                                                com.intellij.ide.c.O chosenProduct;
                                                com.intellij.ide.c.S.X panel;
                                                com.jetbrains.S.S.A pair;
                                                l37: {
                                                    l38: {
                                                        boolean showTitle;
                                                        l39: {
                                                            IllegalArgumentException e11;
                                                            try {
                                                                chosenProduct = product;
                                                                // The panel always comes from the same static
                                                                // member. Only the scope and the title depend on
                                                                // state.
                                                                panel = (com.intellij.ide.c.S.X) as.c(9128978358004925968L,
                                                                        launchSeed).get(null);
                                                                Object[] activeArgs = as.a(activeKey);
                                                                Method activeMethod = as.d(9127154365333781483L, launchSeed);
                                                                try {
                                                                    // When state's active check is true, no title is
                                                                    // built and pair stays null.
                                                                    showTitle = (Boolean) activeMethod.invoke(state, activeArgs);
                                                                } catch (InvocationTargetException e12) {
                                                                    throw e12.getTargetException();
                                                                }
                                                                if (flowFlag == 0) {
                                                                    break l39;
                                                                }
                                                                if (showTitle) {
                                                                    break l38;
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                try {
                                                                    throw d(e12);
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                    throw d(e11);
                                                                }
                                                            }
                                                            try {
                                                                // With the active check false, the title is built
                                                                // only if this reports ready, using the same ready
                                                                // key as the open path.
                                                                Object[] readyArgs = as.a(readyHigh, (short) readyMid, readyLow);
                                                                Method readyMethod = as.d(9127977871678210285L, launchSeed);
                                                                try {
                                                                    showTitle = (Boolean) readyMethod.invoke(this, readyArgs);
                                                                    break l39;
                                                                } catch (InvocationTargetException e12) {
                                                                    throw e12.getTargetException();
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                e11 = e12;
                                                            }
                                                            throw d(e11);
                                                        }
                                                        try {
                                                            if (showTitle) {
                                                                // The format is a decoded table entry, and its
                                                                // single argument is a String member of this. The
                                                                // static formatter also receives formatKey.
                                                                Object[] titleArgs = as.a(d(-1956481890 - 29510,
                                                                        -1956481890 - 5162, (int) launchSeed), formatKey,
                                                                        new Object[]{(String) as.c(9143769087832250404L,
                                                                        launchSeed).get(this)});
                                                                Method titleMethod = as.d(9125275501535910427L, launchSeed);
                                                                String title;
                                                                try {
                                                                    title = (String) titleMethod.invoke(null, titleArgs);
                                                                } catch (InvocationTargetException e11) {
                                                                    throw e11.getTargetException();
                                                                }
                                                                // Only the second element of the pair is set; the
                                                                // first is null.
                                                                pair = new com.jetbrains.S.S.A<>(null, title);
                                                                break l37;
                                                            }
                                                        } catch (IllegalArgumentException e11) {
                                                            throw d(e11);
                                                        }
                                                    }
                                                    pair = null;
                                                }
                                                // The show call on this gets every choice made
                                                // above: the Application, the product or null, the
                                                // panel, the scope, showKey and the title pair or
                                                // null.
                                                Object[] showArgs = as.a(application, chosenProduct, panel, chosenScope, showKey, pair);
                                                Method showMethod = as.d(9133017690284534724L, launchSeed);
                                                try {
                                                    showMethod.invoke(this, showArgs);
                                                    return;
                                                } catch (InvocationTargetException e11) {
                                                    throw e11.getTargetException();
                                                }
                                            }
                                            try {
                                                throw d(e10);
                                            } catch (IllegalArgumentException e11) {
                                                e8 = e11;
                                            }
                                        }
                                        try {
                                            throw d(e8);
                                        } catch (IllegalArgumentException e10) {
                                            e9 = e10;
                                        }
                                        throw d(e9);
                                    } catch (Throwable undeclared$) {
                                        throw rethrow$(undeclared$);
                                    }
                                });
                                Method launchMethod = as.d(572601611621863318L, id);
                                try {
                                    launchMethod.invoke(null, launchArgs);
                                    return;
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                            } catch (IllegalArgumentException e4) {
                                e3 = e4;
                            }
                        }
                        throw d(e3);
                    }
                    try {
                        throw e2.getTargetException();
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                    }
                }
                try {
                    throw d(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                }
            }
            // Reached only through the catch-and-rethrow chains above. d returns its argument
            // unchanged, so the IllegalArgumentException that was caught is the one thrown here.
            throw d(e);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @Nullable
    protected SG S(com.intellij.ide.c.C context, boolean explicit, long id) {
        try {
            // productKey reads the product from context. activeKey, readyKey and laterKey are
            // split into three parts because the methods they go to take (int, short, int).
            long productKey = id ^ 0x1fe320fbaecL;
            long activeKey = id ^ 0x4240de1106aL;
            int activeHigh = (int) (activeKey >>> 32);
            int activeMid = (int) (activeKey << 32 >>> 48);
            int activeLow = (int) (activeKey << 48 >>> 48);
            long readyKey = id ^ 0x7488dab12ea0L;
            int readyHigh = (int) (readyKey >>> 32);
            int readyMid = (int) (readyKey << 32 >>> 48);
            int readyLow = (int) (readyKey << 48 >>> 48);
            long laterKey = id ^ 0x4dedca3327a1L;
            int laterHigh = (int) (laterKey >>> 32);
            int laterMid = (int) (laterKey << 32 >>> 48);
            int laterLow = (int) (laterKey << 48 >>> 48);
            long superKey = id ^ 0L;
            // When JY.c_4() returns 0, the local answer is given only if the product is active and
            // this is not ready. With a nonzero value, the product's active flag alone decides.
            int skipWeaving = JY.c_4();
            Object[] productArgs = as.a(productKey);
            Method productMethod = as.d(-7936698864506996036L, id);
            com.intellij.ide.c.O product;
            int flowCopy;
            try {
                product = (com.intellij.ide.c.O) productMethod.invoke(context, productArgs);
                flowCopy = skipWeaving;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Jo owner;
            l1: {
                l2: {
                    boolean active;
                    l3: {
                        IllegalArgumentException e;
                        IllegalArgumentException e1;
                        l4: {
                            try {
                                // The product's active check runs first. When it is false and
                                // JY.c_4() returned 0, control goes straight to Jo's
                                // implementation.
                                Object[] activeArgs = as.a(activeHigh, (short) activeMid, activeLow);
                                Method activeMethod = as.d(-7957304287168821468L, id);
                                try {
                                    active = (Boolean) activeMethod.invoke(product, activeArgs);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                if (flowCopy != 0) {
                                    break l3;
                                }
                                if (!active) {
                                    break l2;
                                }
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw d(e2);
                                } catch (IllegalArgumentException e3) {
                                    e = e3;
                                    break l4;
                                }
                            }
                            try {
                                try {
                                    owner = this;
                                    if (flowCopy != 0) {
                                        break l1;
                                    }
                                } catch (IllegalArgumentException e2) {
                                    e = e2;
                                    break l4;
                                }
                                // The product is active, so readiness of this decides. If this is
                                // ready, control falls through to Jo's implementation.
                                Object[] readyArgs = as.a(readyHigh, (short) readyMid, readyLow);
                                Method readyMethod = as.d(-7935874354688921698L, id);
                                Je self = (Je) owner;
                                try {
                                    active = (Boolean) readyMethod.invoke(self, readyArgs);
                                    break l3;
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                                throw d(e1);
                            }
                        }
                        try {
                            throw d(e);
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw d(e1);
                    }
                    try {
                        // Not active (or not ready): a view is shown later and a fixed SG constant
                        // from a static member is returned instead of calling Jo.
                        if (!active) {
                            // The outer task is handed to a static launcher with a member of this
                            // and laterKey's parts. It receives the Application and passes it a
                            // Runnable.
                            Object[] laterArgs = as.a(as.c(-7955748952692214984L, id).get(this), laterHigh,
                                    (short) laterMid, laterLow, (com.intellij.ide.c.S.S4) application -> {
                                try {
                                    long laterSeed = 101888157630306L;
                                    // The Runnable captures product and explicit. It fetches a
                                    // view from this and calls show on it with the product, false
                                    // and explicit, and nothing is shown until the Application
                                    // runs it.
                                    Object[] runArgs = as.a((Runnable) () -> {
                                        try {
                                            long runSeed = 87577592549995L;
                                            long viewKey = runSeed ^ 0x6ef13e286795L;
                                            int viewHigh = (int) (viewKey >>> 32);
                                            int viewMid = (int) (viewKey << 32 >>> 48);
                                            int viewLow = (int) (viewKey << 48 >>> 48);
                                            long showKey = runSeed ^ 0xf604340dea0L;
                                            Object[] viewArgs = as.a(viewHigh, (short) viewMid, viewLow);
                                            Method viewMethod = as.d(6029741518119582103L, runSeed);
                                            Object view;
                                            try {
                                                view = viewMethod.invoke(this, viewArgs);
                                            } catch (InvocationTargetException e5) {
                                                throw e5.getTargetException();
                                            }
                                            Object[] showArgs = as.a(showKey, product, false, explicit);
                                            Method showMethod = as.d(6029539983414661629L, runSeed);
                                            try {
                                                showMethod.invoke(view, showArgs);
                                                return;
                                            } catch (InvocationTargetException e5) {
                                                throw e5.getTargetException();
                                            }
                                        } catch (Throwable undeclared$) {
                                            throw rethrow$(undeclared$);
                                        }
                                    });
                                    Method runMethod = as.d(4514208358716415306L, laterSeed);
                                    try {
                                        runMethod.invoke(application, runArgs);
                                        return;
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                } catch (Throwable undeclared$) {
                                    throw rethrow$(undeclared$);
                                }
                            });
                            Method laterMethod = as.d(-7939840436421256780L, id);
                            try {
                                laterMethod.invoke(null, laterArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // This constant is returned right away, before the posted view has
                            // run.
                            return (SG) as.c(-7944338688845352373L, id).get(null);
                        }
                    } catch (IllegalArgumentException e) {
                        throw d(e);
                    }
                }
                owner = this;
            }
            // owner is typed as Jo, so calling S on it would dispatch back to this override and
            // recurse. super$S forces Jo's implementation with superKey, which here equals id.
            return ((Je) owner).super$S(context, explicit, superKey);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected final void c(long id) {
        try {
            // Calls a method on this with false and a key derived from id. S_16 makes the same
            // kind of call with true and its own constants.
            Object[] args = as.a(false, id ^ 0x70aed56c2370L);
            Method method = as.d(-4015633450593023132L, id);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected final void S_16(long id) {
        try {
            // Counterpart of c: the boolean argument is true, and both the key constant and the
            // target key differ.
            Object[] args = as.a(true, id ^ 0x2a16993fbadcL);
            Method method = as.d(5902460027253920456L, id);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void s(boolean result, long id) {
        // Every failure, including a timeout or error from the future or from posting, is
        // swallowed by the empty catch at the end, so this method never throws.
        int skipWeaving = JY.c_4();
        try {
            // The future member is asked for its value with a limit of 10 milliseconds, so a
            // project that is not yet available makes the method return silently.
            Object futureRef = as.c(-1499454986378720865L, id).get(this);
            Object[] getArgs = as.a(10L, TimeUnit.MILLISECONDS);
            Method getMethod = as.d(-1480769857467217339L, id);
            Object resolved;
            try {
                resolved = getMethod.invoke(futureRef, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Project project = (Project) resolved;
            Project checked;
            try {
                checked = project;
                // When JY.c_4() returned 0, a null project ends the method. With a nonzero value,
                // the null check is skipped and a null project fails in isDisposed, which the
                // outer catch swallows.
                if (skipWeaving == 0) {
                    if (checked == null) {
                        return;
                    }
                    checked = project;
                }
            } catch (Throwable e) {
                throw d(e);
            }
            // A disposed project gets no callback. A live one is posted to the Application instead
            // of being called here.
            if (!checked.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                Application app;
                try {
                    app = application;
                    // A negative id or a missing Application (when JY.c_4() returned 0) ends the
                    // method before anything is posted.
                    if (id < 0L) {
                        return;
                    }
                    if (skipWeaving == 0) {
                        if (app == null) {
                            return;
                        }
                        app = application;
                    }
                } catch (Throwable e) {
                    throw d(e);
                }
                // The Runnable is passed with ModalityState.nonModal to a method on the
                // Application, and the callback runs only when that Runnable executes.
                Object[] laterArgs = as.a((Runnable) () -> {
                    try {
                        long runSeed = 37120020955881L;
                        try {
                            // Disposal is checked again inside the Runnable, because the project
                            // may have been disposed between posting and running.
                            if (!project.isDisposed()) {
                                // The callback member receives the project and result boxed as a
                                // Boolean. Its key comes from a fixed seed, not from id.
                                Object callback = as.c(-4383034358938114879L, runSeed).get(this);
                                Object[] acceptArgs = as.a(project, Boolean.valueOf(result));
                                Method acceptMethod = as.d(-4364105475222521779L, runSeed);
                                try {
                                    acceptMethod.invoke(callback, acceptArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            }
                            return;
                        } catch (IllegalArgumentException e1) {
                            throw d(e1);
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }, ModalityState.nonModal());
                Method laterMethod = as.d(-1469433934294784960L, id);
                Application target = app;
                try {
                    laterMethod.invoke(target, laterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable e) {}
    }

    @Override
    @NotNull
    public Deferred S_9(long id) {
        try {
            // superKey is id unchanged, so Jo's S_9 receives the caller's own key. mapKey is
            // passed to the static mapping call.
            long superKey = id ^ 0L;
            long mapKey = id ^ 0x310b493b1a77L;
            int skipWeaving = JY.c_4();
            // Jo's Deferred is the default answer. It is returned as is unless the future checks
            // below lead to wrapping it.
            Deferred deferred = super.S_9(superKey);
            int flowCopy = skipWeaving;
            IllegalArgumentException e;
            IllegalArgumentException e1;
            l1: {
                l2: {
                    boolean finished;
                    l3: {
                        IllegalArgumentException e2;
                        try {
                            // A no-arg Boolean call on the future member comes first. When
                            // JY.c_4() returned 0 and that call is false, Jo's Deferred is
                            // returned unwrapped.
                            Object future = as.c(-3821073981715617705L, id).get(this);
                            Object[] doneArgs = as.d();
                            Method doneMethod = as.d(-3837877608623722266L, id);
                            try {
                                finished = (Boolean) doneMethod.invoke(future, doneArgs);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            if (flowCopy != 0) {
                                break l3;
                            }
                            if (!finished) {
                                break l2;
                            }
                        } catch (IllegalArgumentException e3) {
                            try {
                                throw d(e3);
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                throw d(e2);
                            }
                        }
                        try {
                            // When the first call is true, a second no-arg Boolean call on the
                            // same future decides. A true answer also returns Jo's Deferred
                            // unwrapped.
                            Object future = as.c(-3821073981715617705L, id).get(this);
                            Object[] stateArgs = as.d();
                            Method stateMethod = as.d(-3837664626406715746L, id);
                            try {
                                finished = (Boolean) stateMethod.invoke(future, stateArgs);
                                break l3;
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                        throw d(e2);
                    }
                    try {
                        // Only when the first call is true and the second is false is Jo's
                        // Deferred wrapped by the mapping call below.
                        if (finished) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break l1;
                    }
                    try {
                        // The static mapping call receives mapKey, GlobalScope.INSTANCE, Jo's
                        // Deferred and a function. The function returns every value unchanged, and
                        // only reacts to a LicensingFacade.
                        Object[] mapArgs = as.a(mapKey, GlobalScope.INSTANCE, deferred, (Function<Object, Object>) value -> {
                            try {
                                long mapSeed = 126954855687988L;
                                int innerSkip = JY.c_4();
                                Object result;
                                l4: {
                                    try {
                                        result = value;
                                        // When JY.c_4() is nonzero inside the function, the value
                                        // passes straight through and no callback is posted.
                                        if (innerSkip != 0) {
                                            return result;
                                        }
                                        // Anything that is not a LicensingFacade, including null,
                                        // is returned without any callback.
                                        if (!(result instanceof LicensingFacade)) {
                                            break l4;
                                        }
                                    } catch (Throwable e5) {
                                        throw d(e5);
                                    }
                                    // The project is read from the future member with a no-arg
                                    // call, and the facade is posted to the Application for the
                                    // callback. Any failure here is swallowed, so the value is
                                    // still returned.
                                    try {
                                        Object futureRef = as.c(7419341895379895385L, mapSeed).get(this);
                                        Object[] getArgs = as.d();
                                        Method getMethod = as.d(7401089203765472232L, mapSeed);
                                        Object resolved;
                                        try {
                                            resolved = getMethod.invoke(futureRef, getArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                        Project project = (Project) resolved;
                                        Application application = ApplicationManager.getApplication();
                                        // The Runnable is passed with ModalityState.any(), so it
                                        // may run even while a modal dialog is showing. It hands
                                        // the project and the facade to the callback member.
                                        Object[] laterArgs = as.a((Runnable) () -> {
                                            try {
                                                long runSeed = 94951661316452L;
                                                Object callback = as.c(2927732584783198490L, runSeed).get(this);
                                                Object[] acceptArgs = as.a(project, (LicensingFacade) value);
                                                Method acceptMethod = as.d(2946166318487098304L, runSeed);
                                                try {
                                                    acceptMethod.invoke(callback, acceptArgs);
                                                    return;
                                                } catch (InvocationTargetException e6) {
                                                    throw e6.getTargetException();
                                                }
                                            } catch (Throwable undeclared$) {
                                                throw rethrow$(undeclared$);
                                            }
                                        }, ModalityState.any());
                                        Method laterMethod = as.d(7376214603489601926L, mapSeed);
                                        try {
                                            laterMethod.invoke(application, laterArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                    } catch (Throwable e5) {}
                                }
                                result = value;
                                return result;
                            } catch (Throwable undeclared$) {
                                throw rethrow$(undeclared$);
                            }
                        });
                        Method mapMethod = as.d(-3837759438920654448L, id);
                        Deferred mapped;
                        try {
                            mapped = (Deferred) mapMethod.invoke(null, mapArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        // For a positive id, a null Deferred from the mapping call triggers a
                        // static call with code 5 before the result is returned.
                        if (id > 0L && mapped == null) {
                            Object[] failArgs = as.a(5);
                            Method failMethod = as.d(-3820992916350147123L, id);
                            try {
                                failMethod.invoke(null, failArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        }
                        return mapped;
                    } catch (IllegalArgumentException e2) {
                        throw d(e2);
                    }
                }
                try {
                    try {
                        // Jo's Deferred is returned when not null. For null, a static call with
                        // code 4 is made, and then the same null is returned unless that call
                        // throws.
                        if (deferred != null) {
                            return deferred;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break l1;
                    }
                    Object[] failArgs = as.a(4);
                    Method failMethod = as.d(-3820992916350147123L, id);
                    try {
                        failMethod.invoke(null, failArgs);
                        return deferred;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw d(e1);
                }
            }
            try {
                throw d(e);
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw d(e1);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected void s(long id) {
        try {
            // resetKey goes to the reset call, disposeKey to the static disposal call, and
            // superKey (id unchanged) to Jo's s.
            long resetKey = id ^ 0x214c707cead0L;
            long disposeKey = id ^ 0x3fd87f6e477fL;
            long superKey = id ^ 0L;
            int flowFlag = JY.J();
            try {
                // The boolean member is cleared before anything is disposed, undoing the true that
                // S(v, long) set.
                as.c(-3522476305811959462L, id).setBoolean(this, false);
                // A member of this is reset with resetKey and null before the disposal list is
                // built.
                Object stateRef = as.c(-3512763546875790515L, id).get(this);
                Object[] resetArgs = as.a(resetKey, null);
                Method resetMethod = as.d(-3512600312412061957L, id);
                try {
                    resetMethod.invoke(stateRef, resetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Collects what is handed to the static disposal call in one batch.
                SmartList list = new SmartList();
                // The SN stored by S(v, long) is read back here. It is null if that setup never
                // ran.
                SN session = (SN) as.c(-3506853543009155332L, id).get(this);
                l1: {
                    l2: {
                        IllegalArgumentException e;
                        try {
                            if (flowFlag == 0) {
                                return;
                            }
                            try {
                                // For a non-negative id, the session (if any) and another member
                                // of this are added before disposal. A negative id disposes an
                                // empty list.
                                if (id >= 0L) {
                                    if (session != null) {
                                        Object[] addArgs = as.a(session);
                                        Method addMethod = as.d(-3499103470763771008L, id);
                                        try {
                                            addMethod.invoke(list, addArgs);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                    }
                                    break l2;
                                }
                                break l1;
                            } catch (IllegalArgumentException e1) {
                                e = e1;
                            }
                        } catch (IllegalArgumentException e1) {
                            try {
                                throw d(e1);
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                            }
                        }
                        throw d(e);
                    }
                    // This second member is added with a different method from the session, and
                    // with no null check in this code.
                    Object[] fieldArgs = as.a(as.c(-3506505904730995560L, id).get(this));
                    Method fieldMethod = as.d(-3522446115111573355L, id);
                    try {
                        fieldMethod.invoke(list, fieldArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The static disposal call receives disposeKey and the collected list.
                Object[] disposeArgs = as.a(disposeKey, list);
                Method disposeMethod = as.d(-3506567360628688969L, id);
                try {
                    disposeMethod.invoke(null, disposeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable e) {
                super.s(superKey);
                throw e;
            }
            super.s(superKey);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected boolean i(int keyHigh, short keyMid, int keyLow) {
        try {
            // The three parts rebuild the caller's key. For example, keyHigh 0x1234, keyMid 5 and
            // keyLow 6 give 0x0000123400050006, and superKey splits back into the same three
            // values.
            long id = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long superKey = id ^ 0L;
            int superHigh = (int) (superKey >>> 32);
            int superMid = (int) (superKey << 32 >>> 48);
            int superLow = (int) (superKey << 48 >>> 48);
            // enabledKey is split for the enabled method on a member. checkKey goes whole to the
            // check method on this.
            long enabledKey = id ^ 0x26aad4ef838bL;
            int enabledHigh = (int) (enabledKey >>> 32);
            int enabledMid = (int) (enabledKey << 32 >>> 48);
            int enabledLow = (int) (enabledKey << 48 >>> 48);
            long checkKey = id ^ 0x18470ea932f6L;
            int skipWeaving = JY.c_4();
            IllegalArgumentException e;
            IllegalArgumentException e1;
            l1: {
                IllegalArgumentException e2;
                l2: {
                    boolean allowed;
                    try {
                        // Jo decides first. If Jo allows, or JY.c_4() is nonzero, its answer is
                        // returned as is.
                        allowed = super.i(superHigh, (short) superMid, superLow);
                        if (skipWeaving != 0) {
                            return allowed;
                        }
                        if (allowed) {
                            allowed = true;
                            return allowed;
                        }
                    } catch (IllegalArgumentException e3) {
                        try {
                            throw d(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            break l2;
                        }
                    }
                    int flowCopy;
                    IllegalArgumentException e3;
                    l3: {
                        l4: {
                            try {
                                try {
                                    // Jo refused, so a member of this is asked whether it is
                                    // enabled. For a non-negative keyHigh with JY.c_4() at 0, a
                                    // false answer returns false.
                                    Object stateRef = as.c(176199780867801824L, id).get(this);
                                    Object[] enabledArgs = as.a(enabledHigh, (short) enabledMid, enabledLow);
                                    Method enabledMethod = as.d(175881624260613317L, id);
                                    try {
                                        allowed = (Boolean) enabledMethod.invoke(stateRef, enabledArgs);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    flowCopy = skipWeaving;
                                    // A negative keyHigh skips both the early false and the check
                                    // on this, and goes on with the enabled result.
                                    if (keyHigh < 0) {
                                        break l3;
                                    }
                                    if (flowCopy != 0) {
                                        break l4;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break l2;
                                }
                                if (!allowed) {
                                    return false;
                                }
                            } catch (IllegalArgumentException e4) {
                                e = e4;
                                break l1;
                            }
                            try {
                                // The member is enabled, so a check method on this is asked next.
                                // Its answer replaces allowed.
                                Object[] checkArgs = as.a(checkKey);
                                Method checkMethod = as.d(144955106408013343L, id);
                                try {
                                    allowed = (Boolean) checkMethod.invoke(this, checkArgs);
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                            } catch (IllegalArgumentException e4) {
                                e1 = e4;
                                throw d(e1);
                            }
                        }
                        try {
                            flowCopy = skipWeaving;
                        } catch (IllegalArgumentException e4) {
                            e3 = e4;
                            throw d(e3);
                        }
                    }
                    IllegalArgumentException e4;
                    l5: {
                        l6: {
                            try {
                                // For keyMid 0 or below, allowed is returned as it stands. For a
                                // positive keyMid with JY.c_4() at 0, a true check result returns
                                // false.
                                if (keyMid <= 0) {
                                    break l5;
                                }
                                if (flowCopy != 0) {
                                    break l6;
                                }
                                if (allowed) {
                                    return false;
                                }
                            } catch (IllegalArgumentException e5) {
                                e3 = e5;
                                throw d(e3);
                            }
                            // The check on this was false, so the final answer comes from a no-arg
                            // static Boolean call.
                            Object[] staticArgs = as.d();
                            Method staticMethod = as.d(176243209223262406L, id);
                            try {
                                allowed = (Boolean) staticMethod.invoke(null, staticArgs);
                            } catch (InvocationTargetException e5) {
                                throw e5.getTargetException();
                            }
                        }
                        try {
                            flowCopy = skipWeaving;
                        } catch (IllegalArgumentException e5) {
                            e4 = e5;
                            throw d(e4);
                        }
                    }
                    try {
                        // With JY.c_4() at 0, the final value is returned as a plain true or
                        // false. For example, Jo refuses, the member is enabled, the check is
                        // false and the static call is true, so the result is true.
                        if (flowCopy == 0) {
                            if (allowed) {
                                allowed = true;
                                return allowed;
                            }
                            return false;
                        }
                        return allowed;
                    } catch (IllegalArgumentException e5) {
                        e4 = e5;
                    }
                    throw d(e4);
                }
                try {
                    throw d(e2);
                } catch (IllegalArgumentException e3) {
                    e = e3;
                }
            }
            try {
                throw d(e);
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw d(e1);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Reports a null argument (codes 0-3) or a null return value (codes 4 and 5).
    private static void s(int code) {
        try {
            // The seed's low 32 bits are the third argument of every d call here, so all of the
            // method's strings come from one key family.
            long seed = 50644963891718L;
            // With JY.J() nonzero, the array size and the entries follow the code. The description
            // below assumes that case.
            int flowFlag = JY.J();
            String format;
            l1: {
                try {
                    // Codes 4 and 5 share one format, and every other code uses the second one.
                    switch (code) {
                        case 4:
                        case 5:
                            break;
                        default:
                            format = d(-1290384150 + -(char) -6032, -1290515220 - -(char) -5986, (int) seed);
                            break l1;
                    }
                } catch (IllegalArgumentException e) {
                    throw d(e);
                }
                format = d(-1290384150 + -(char) -6033, 1290515220 - (char) -19389, (int) seed);
            }
            int size;
            l3: {
                IllegalArgumentException e;
                try {
                    // Codes 4 and 5 get two format arguments, and every other code gets three.
                    size = code;
                    if (flowFlag == 0) {
                        break l3;
                    }
                    switch (size) {
                        case 4:
                        case 5:
                            size = 2;
                            break l3;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException e1) {
                    try {
                        throw d(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw d(e);
                    }
                }
                try {
                    size = 3;
                    break l3;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw d(e);
            }
            Object[] args;
            l5: {
                IllegalArgumentException e;
                l6: {
                    IllegalArgumentException e1;
                    l7: {
                        l8: {
                            IllegalArgumentException e2;
                            l9: {
                                l10: {
                                    IllegalArgumentException e3;
                                    l11: {
                                        l12: {
                                            IllegalArgumentException e4;
                                            l13: {
                                                try {
                                                    // The first argument is chosen per code: codes 1, 2
                                                    // and 3 each jump to their own entry, codes 4 and 5
                                                    // share one, and code 0 takes the default entry just
                                                    // below.
                                                    args = new Object[size];
                                                    if (flowFlag == 0) {
                                                        break l5;
                                                    }
                                                    switch (code) {
                                                        case 1:
                                                            break l12;
                                                        case 2:
                                                            break l10;
                                                        case 3:
                                                            break l8;
                                                        case 4:
                                                        case 5:
                                                            break l6;
                                                        default:
                                                            break;
                                                    }
                                                } catch (IllegalArgumentException e5) {
                                                    try {
                                                        throw d(e5);
                                                    } catch (IllegalArgumentException e6) {
                                                        e4 = e6;
                                                        break l13;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        // Code 0 takes this entry. It shares the second
                                                        // argument and the third argument of the other
                                                        // argument codes that use the default branches
                                                        // below.
                                                        args[0] = d(-1290384150 + -(char) -6034,
                                                                1290384150 + (char) -9772, (int) seed);
                                                        if (flowFlag == 0) {
                                                            break l12;
                                                        }
                                                        break l5;
                                                    } catch (IllegalArgumentException e5) {
                                                        e4 = e5;
                                                    }
                                                } catch (IllegalArgumentException e5) {
                                                    e3 = e5;
                                                    break l11;
                                                }
                                            }
                                            try {
                                                throw d(e4);
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                break l11;
                                            }
                                        }
                                        try {
                                            try {
                                                // Code 1 takes this entry as the first format
                                                // argument.
                                                args[0] = d(-1290384150 + -(char) -6035, -1290515220 - -(char) -13524,
                                                        (int) seed);
                                                if (flowFlag == 0) {
                                                    break l10;
                                                }
                                                break l5;
                                            } catch (IllegalArgumentException e4) {
                                                e3 = e4;
                                            }
                                        } catch (IllegalArgumentException e4) {
                                            e2 = e4;
                                            break l9;
                                        }
                                    }
                                    try {
                                        throw d(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break l9;
                                    }
                                }
                                try {
                                    try {
                                        // Code 2 takes this entry as the first format argument.
                                        args[0] = d(-1290384150 + -(char) -6036, -1290384150 + -(char) -10787, (int) seed);
                                        if (flowFlag == 0) {
                                            break l8;
                                        }
                                        break l5;
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    break l7;
                                }
                            }
                            try {
                                throw d(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break l7;
                            }
                        }
                        try {
                            try {
                                // Code 3 takes this entry as the first format argument.
                                args[0] = d(-1290384150 + -(char) -6037, -1290384150 + -(char) -354, (int) seed);
                                if (flowFlag == 0) {
                                    break l6;
                                }
                                break l5;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw d(e);
                        }
                    }
                    try {
                        throw d(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw d(e);
                    }
                }
                try {
                    // Codes 4 and 5 share this first argument, and their array has only two slots.
                    args[0] = d(-1290384150 + -(char) -6022, -1290515220 - -(char) -8762, (int) seed);
                    break l5;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw d(e);
            }
            l15: {
                IllegalArgumentException e;
                try {
                    // The second argument is one shared entry for codes 0 to 3 and another for
                    // codes 4 and 5.
                    switch (code) {
                        case 4:
                        case 5:
                            break;
                        default:
                            args[1] = d(-1290384150 + -(char) -6023, 1290384150 + (char) -8020, (int) seed);
                            if (flowFlag == 0) {
                                break;
                            }
                            break l15;
                    }
                } catch (IllegalArgumentException e1) {
                    try {
                        throw d(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw d(e);
                    }
                }
                try {
                    args[1] = d(-1290384150 + -(char) -6024, -1290515220 - -(char) -12568, (int) seed);
                    break l15;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw d(e);
            }
            l17: {
                IllegalArgumentException e;
                IllegalArgumentException e1;
                l18: {
                    l19: {
                        IllegalArgumentException e2;
                        l20: {
                            try {
                                // Only codes 0 to 3 have a third slot. Codes 1 and 2 share one
                                // entry, code 3 has its own, and code 0 takes the default.
                                switch (code) {
                                    case 1:
                                    case 2:
                                        break;
                                    case 3:
                                        break l19;
                                    case 4:
                                    case 5:
                                        break l17;
                                    default:
                                        args[2] = d(-1290384150 + -(char) -6025, -1290515220 - -(char) -4969, (int) seed);
                                        if (flowFlag == 0) {
                                            break;
                                        }
                                        break l17;
                                }
                            } catch (IllegalArgumentException e3) {
                                try {
                                    throw d(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break l20;
                                }
                            }
                            try {
                                try {
                                    args[2] = d(-1290384150 + -(char) -6026, -1290384150 + -(char) -5883, (int) seed);
                                    if (flowFlag == 0) {
                                        break l19;
                                    }
                                    break l17;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e = e3;
                                break l18;
                            }
                        }
                        try {
                            throw d(e2);
                        } catch (IllegalArgumentException e3) {
                            e = e3;
                            break l18;
                        }
                    }
                    try {
                        try {
                            args[2] = d(-1290384150 + -(char) -6027, -1290515220 - -(char) -8048, (int) seed);
                            break l17;
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                        throw d(e1);
                    }
                }
                try {
                    throw d(e);
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw d(e1);
            }
            RuntimeException e;
            l22: {
                String message;
                try {
                    // For example, code 2 formats with the argument format and the entries chosen
                    // above, and throws an IllegalArgumentException. Code 5 formats two entries
                    // and throws an IllegalStateException.
                    message = String.format(format, args);
                    switch (code) {
                        case 4:
                        case 5:
                            break;
                        default:
                            e = new IllegalArgumentException(message);
                            break l22;
                    }
                } catch (IllegalArgumentException e1) {
                    throw d(e1);
                }
                e = new IllegalStateException(message);
            }
            // There is no normal return: every code ends in this throw, so callers can rely on
            // s(int) never returning.
            throw e;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns its argument unchanged. Every throw d(e) in this class therefore rethrows e itself,
     * and the nested catch-and-rethrow chains around IllegalArgumentException pass the same
     * instance outward.
     */
    private static Throwable d(Throwable e) {
        return e;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String d(int index, int mask, int seed) {
        // Only the low 16 bits of index ^ seed ^ 0x7e7e pick the slot, and they must fall in 0 to
        // 13 because p and q have 14 entries. For example, if index ^ seed is 0x7e79, the slot is
        // 7.
        int slot = (index ^ seed ^ 0x7e7e) & 0xffff;
        // Only the first call for a slot decodes and caches. Later calls return the cached String
        // whatever mask they pass.
        if (q[slot] == null) {
            // Decoding works on a copy of the chars, so the encoded entry in p is left untouched.
            char[] chars = p[slot].toCharArray();
            int base;
            // The low byte of the first char selects base from a fixed 256-entry permutation. That
            // first char is then decoded by the loop below like every other char.
            switch (chars[0] & 0xff) {
                case 0: base = 47; break;
                case 1: base = 38; break;
                case 2: base = 191; break;
                case 3: base = 179; break;
                case 4: base = 160; break;
                case 5: base = 188; break;
                case 6: base = 157; break;
                case 7: base = 211; break;
                case 8: base = 194; break;
                case 9: base = 154; break;
                case 10: base = 40; break;
                case 11: base = 15; break;
                case 12: base = 149; break;
                case 13: base = 35; break;
                case 14: base = 213; break;
                case 15: base = 53; break;
                case 16: base = 67; break;
                case 17: base = 159; break;
                case 18: base = 36; break;
                case 19: base = 250; break;
                case 20: base = 180; break;
                case 21: base = 20; break;
                case 22: base = 224; break;
                case 23: base = 227; break;
                case 24: base = 109; break;
                case 25: base = 88; break;
                case 26: base = 169; break;
                case 27: base = 232; break;
                case 28: base = 205; break;
                case 29: base = 215; break;
                case 30: base = 230; break;
                case 31: base = 195; break;
                case 32: base = 39; break;
                case 33: base = 151; break;
                case 34: base = 218; break;
                case 35: base = 25; break;
                case 36: base = 145; break;
                case 37: base = 120; break;
                case 38: base = 203; break;
                case 39: base = 21; break;
                case 40: base = 19; break;
                case 41: base = 59; break;
                case 42: base = 1; break;
                case 43: base = 138; break;
                case 44: base = 17; break;
                case 45: base = 61; break;
                case 46: base = 255; break;
                case 47: base = 122; break;
                case 48: base = 161; break;
                case 49: base = 217; break;
                case 50: base = 78; break;
                case 51: base = 249; break;
                case 52: base = 33; break;
                case 53: base = 242; break;
                case 54: base = 48; break;
                case 55: base = 190; break;
                case 56: base = 216; break;
                case 57: base = 112; break;
                case 58: base = 253; break;
                case 59: base = 197; break;
                case 60: base = 196; break;
                case 61: base = 198; break;
                case 62: base = 41; break;
                case 63: base = 101; break;
                case 64: base = 77; break;
                case 65: base = 123; break;
                case 66: base = 108; break;
                case 67: base = 126; break;
                case 68: base = 128; break;
                case 69: base = 103; break;
                case 70: base = 104; break;
                case 71: base = 219; break;
                case 72: base = 2; break;
                case 73: base = 51; break;
                case 74: base = 231; break;
                case 75: base = 96; break;
                case 76: base = 175; break;
                case 77: base = 163; break;
                case 78: base = 199; break;
                case 79: base = 164; break;
                case 80: base = 223; break;
                case 81: base = 114; break;
                case 82: base = 49; break;
                case 83: base = 254; break;
                case 84: base = 0; break;
                case 85: base = 82; break;
                case 86: base = 27; break;
                case 87: base = 172; break;
                case 88: base = 243; break;
                case 89: base = 7; break;
                case 90: base = 107; break;
                case 91: base = 65; break;
                case 92: base = 187; break;
                case 93: base = 83; break;
                case 94: base = 186; break;
                case 95: base = 134; break;
                case 96: base = 226; break;
                case 97: base = 11; break;
                case 98: base = 56; break;
                case 99: base = 158; break;
                case 100: base = 3; break;
                case 101: base = 178; break;
                case 102: base = 92; break;
                case 103: base = 97; break;
                case 104: base = 171; break;
                case 105: base = 23; break;
                case 106: base = 246; break;
                case 107: base = 87; break;
                case 108: base = 235; break;
                case 109: base = 32; break;
                case 110: base = 72; break;
                case 111: base = 184; break;
                case 112: base = 43; break;
                case 113: base = 10; break;
                case 114: base = 89; break;
                case 115: base = 170; break;
                case 116: base = 124; break;
                case 117: base = 60; break;
                case 118: base = 69; break;
                case 119: base = 143; break;
                case 120: base = 106; break;
                case 121: base = 208; break;
                case 122: base = 140; break;
                case 123: base = 73; break;
                case 124: base = 117; break;
                case 125: base = 84; break;
                case 126: base = 64; break;
                case 127: base = 93; break;
                case 128: base = 139; break;
                case 129: base = 147; break;
                case 130: base = 110; break;
                case 131: base = 238; break;
                case 132: base = 201; break;
                case 133: base = 228; break;
                case 134: base = 4; break;
                case 135: base = 247; break;
                case 136: base = 150; break;
                case 137: base = 8; break;
                case 138: base = 214; break;
                case 139: base = 68; break;
                case 140: base = 136; break;
                case 141: base = 245; break;
                case 142: base = 185; break;
                case 143: base = 193; break;
                case 144: base = 34; break;
                case 145: base = 181; break;
                case 146: base = 102; break;
                case 147: base = 63; break;
                case 148: base = 200; break;
                case 149: base = 236; break;
                case 150: base = 119; break;
                case 151: base = 66; break;
                case 152: base = 94; break;
                case 153: base = 58; break;
                case 154: base = 76; break;
                case 155: base = 212; break;
                case 156: base = 162; break;
                case 157: base = 80; break;
                case 158: base = 12; break;
                case 159: base = 99; break;
                case 160: base = 204; break;
                case 161: base = 9; break;
                case 162: base = 90; break;
                case 163: base = 105; break;
                case 164: base = 182; break;
                case 165: base = 233; break;
                case 166: base = 30; break;
                case 167: base = 121; break;
                case 168: base = 6; break;
                case 169: base = 113; break;
                case 170: base = 168; break;
                case 171: base = 85; break;
                case 172: base = 57; break;
                case 173: base = 244; break;
                case 174: base = 221; break;
                case 175: base = 146; break;
                case 176: base = 241; break;
                case 177: base = 24; break;
                case 178: base = 141; break;
                case 179: base = 237; break;
                case 180: base = 45; break;
                case 181: base = 115; break;
                case 182: base = 252; break;
                case 183: base = 189; break;
                case 184: base = 54; break;
                case 185: base = 192; break;
                case 186: base = 156; break;
                case 187: base = 127; break;
                case 188: base = 13; break;
                case 189: base = 240; break;
                case 190: base = 50; break;
                case 191: base = 16; break;
                case 192: base = 31; break;
                case 193: base = 26; break;
                case 194: base = 71; break;
                case 195: base = 130; break;
                case 196: base = 206; break;
                case 197: base = 153; break;
                case 198: base = 55; break;
                case 199: base = 37; break;
                case 200: base = 28; break;
                case 201: base = 210; break;
                case 202: base = 111; break;
                case 203: base = 22; break;
                case 204: base = 18; break;
                case 205: base = 46; break;
                case 206: base = 251; break;
                case 207: base = 74; break;
                case 208: base = 135; break;
                case 209: base = 42; break;
                case 210: base = 183; break;
                case 211: base = 131; break;
                case 212: base = 234; break;
                case 213: base = 202; break;
                case 214: base = 148; break;
                case 215: base = 152; break;
                case 216: base = 222; break;
                case 217: base = 176; break;
                case 218: base = 118; break;
                case 219: base = 207; break;
                case 220: base = 52; break;
                case 221: base = 177; break;
                case 222: base = 29; break;
                case 223: base = 75; break;
                case 224: base = 81; break;
                case 225: base = 229; break;
                case 226: base = 100; break;
                case 227: base = 116; break;
                case 228: base = 220; break;
                case 229: base = 86; break;
                case 230: base = 165; break;
                case 231: base = 5; break;
                case 232: base = 132; break;
                case 233: base = 70; break;
                case 234: base = 125; break;
                case 235: base = 44; break;
                case 236: base = 167; break;
                case 237: base = 95; break;
                case 238: base = 248; break;
                case 239: base = 14; break;
                case 240: base = 225; break;
                case 241: base = 91; break;
                case 242: base = 239; break;
                case 243: base = 79; break;
                case 244: base = 144; break;
                case 245: base = 174; break;
                case 246: base = 155; break;
                case 247: base = 142; break;
                case 248: base = 98; break;
                case 249: base = 173; break;
                case 250: base = 62; break;
                case 251: base = 166; break;
                case 252: base = 209; break;
                case 253: base = 129; break;
                case 254: base = 137; break;
                default: base = 133; break;
            }
            int offset = base;
            int mixed;
            // Two running keys are derived from mask ^ seed: its low byte minus base for even
            // positions, and its second byte minus base for odd positions, each wrapped into 0 to
            // 255. For example, 0x1234 with base 0x40 gives 244 and 210.
            int evenKey = ((mixed = mask ^ seed) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys. After each char is unmasked, that
            // position's key is rotated right by 3 within eight bits and XORed with the decoded
            // char, so every char depends on the ones before it at the same parity.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    // Rotation example: a key of 1 becomes (1 >>> 3 | 1 << 5) & 0xff = 32, before
                    // the XOR with the decoded char.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned and cached. Two threads racing on an empty slot both decode and store, and
            // with equal arguments they store the same interned String.
            q[slot] = new String(chars).intern();
        }
        return q[slot];
    }

    /**
     * T is erased, so the cast is unchecked and the throw needs no throws clause. Checked
     * exceptions pass through methods that do not declare them. The RuntimeException return type
     * is never produced; it only lets callers write throw rethrow$(e).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives S(C, boolean, long) a way to reach Jo's S directly. A call through a Jo-typed
     * reference would dispatch back to this class's override.
     */
    private SG super$S(com.intellij.ide.c.C context, boolean explicit, long key) {
        return super.S(context, explicit, key);
    }
}
