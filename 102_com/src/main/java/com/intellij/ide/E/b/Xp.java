/*
 * Keeps a table of entries, keyed by descriptor, that the constructor copies from the enclosing H,
 * and answers lookups, handler attachment and handler removal against it. The descriptor returned
 * by a call on this object (called owner below) is handled apart, from separate state fields.
 * Nearly every step runs through a java.lang.reflect Method or field accessor obtained from n with
 * a constant and a long key. Each invoke unwraps InvocationTargetException, and sneakyThrow
 * rethrows the result unchecked, so callers see the target's own exception. Every public method
 * except E(B) takes a key, either as a long or as an int high half plus a long whose low 32 bits
 * are used, and XORs it with fixed constants to derive the keys passed on. Background work starts
 * in z(int, boolean, long), which either hands E() to the application or gives E(boolean) to the
 * application executor, where plugins may be disabled, a restart call made or paid plugins loaded.
 */
package com.intellij.ide.E.b;

import com.intellij.ide.plugins.DynamicPaidPluginsService;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.n;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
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

/**
 * Passes the enclosing H and the text (possibly replaced by null) up to EN and implements z8.
 * Every field except Z is final, so the instance's references are fixed once the constructor ends.
 */
public class Xp extends EN implements com.intellij.ide.E.z.z8 {
    /**
     * Display string stored exactly as the constructor receives it. The NlsSafe mark tells
     * localization inspections that it is not user-facing text that needs translating.
     */
    @NlsSafe
    private final String t;
    private final com.intellij.ide.E.B p;
    /**
     * Required value: the constructor throws IllegalArgumentException through E(0) when it is
     * null, before any field is assigned or EN is initialized.
     */
    @NotNull
    private final com.intellij.ide.E.z.zZ b;
    /**
     * Detail value from the constructor's detail argument, which is annotated there as a detailed
     * description.
     */
    private final com.intellij.ide.E.a R;
    /**
     * Descriptor computed once in the constructor by a call on outer followed by a call on its
     * result. Both calls use keys derived from the constructor key, and both run before the entry
     * loop, so J does not depend on the entries.
     */
    private final com.intellij.ide.E.B J;
    /**
     * Map from descriptor to zs entry, created empty with the instance. The reference is final,
     * but the contents can change.
     */
    private final Map<com.intellij.ide.E.B, zs> o = new HashMap<>();
    /**
     * Result of the static boolean check that the constructor runs on the text argument with
     * textKey.
     */
    private final boolean X;
    /**
     * The only non-final field, so it is the only field whose value can be reassigned after
     * construction.
     */
    private boolean Z;
    /**
     * Enclosing H instance. It is assigned before the super call, so it is already set while EN's
     * constructor runs.
     */
    final H this$0;
    /**
     * Encoded strings filled once by the static initializer. b reads a slot here only while the
     * matching slot in e is still empty.
     */
    private static final String[] d;
    /**
     * Cache of decoded strings, the same length as d (13), indexed by the slot that b computes and
     * filled lazily.
     */
    private static final String[] e;

    // Unpacks the encoded string table; decoded entries are cached in e.
    static {
        // Holds up to 13 decoded chunks. count is the next free slot and rises by one per stored
        // chunk.
        String[] table = new String[13];
        int count = 0;
        String packed = "";
        // packedLength bounds the walk: another chunk is read only while position stays below it
        // after skipping the previous chunk.
        int packedLength = ""
                .length();
        // The first chunk length is given here. Each later length is the char stored right after
        // the previous chunk, so the layout is chunk, length char, chunk, and so on.
        char chunkLength = ')';
        // Starts at -1 because the loop increments position before reading, so the first chunk
        // begins at index 0 and each later one begins just past its length char.
        int position = -1;
        chunks: while (true) {
            // salt seeds the XOR mask for the first packed string. The second packed string is
            // read with salt 101, which is set at the bottom of the loop.
            int salt = 60;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            // pass tells which packed string is being read: -1 for the first and 0 for the second.
            // The switch below uses it to choose between moving on to the second string and
            // finishing.
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int mask = salt;
                // For chunks longer than one char, the first turn only clears this flag. mask
                // comes from salt (60 or 101, never 0), so each later inner turn transforms
                // exactly one char and then re-runs the completion check.
                boolean checkDone = charCount > 1;
                while (true) {
                    if (checkDone) {
                        if (charCount <= index) {
                            // Once every char of the chunk is transformed, the chunk is interned
                            // and stored in the next free slot.
                            String decoded = new String(chars).intern();
                            switch (currentPass) {
                                // Case 0 handles the second packed string. After its last chunk,
                                // the table is published to d and a fresh 13-slot cache is created
                                // for e, which ends the initializer.
                                case 0:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    d = table;
                                    e = new String[13];
                                    break chunks;
                                // The default case handles the first packed string. While chunks
                                // remain, the outer loop continues. After the last one, the state
                                // is reset to read the second packed string, starting at position
                                // -1 with a first length of 26.
                                default:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001a';
                                    position = -1;
                                    break;
                            }
                            // The second string's first chunk is read here with salt 101 and pass
                            // 0, so all of its chunks end in case 0.
                            salt = 101;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int at = index;
                    while (true) {
                        char current = chars[at];
                        int xor;
                        // The XOR term cycles through seven values by index, so chars 0 and 7 of a
                        // chunk share a term. Each char becomes c ^ (mask ^ xor). Example: index 9
                        // gives 9 % 7 = 2, so the term is 85, and with salt 60 the char is XORed
                        // with 60 ^ 85 = 105.
                        switch (index % 7) {
                            case 0:
                                xor = 14;
                                break;
                            case 1:
                                xor = 47;
                                break;
                            case 2:
                                xor = 85;
                                break;
                            case 3:
                                xor = 108;
                                break;
                            case 4:
                                xor = 18;
                                break;
                            case 5:
                                xor = 12;
                                break;
                            default:
                                xor = 6;
                                break;
                        }
                        chars[at] = (char) (current ^ (mask ^ xor));
                        index++;
                        if (mask != 0) {
                            checkDone = true;
                            break;
                        }
                        at = mask;
                    }
                }
            }
        }
    }

    /**
     * Checks b, sets this$0, and passes the text up to EN unless z reports true for it, in which
     * case EN gets null. It then stores X and the plain constructor values, derives J from outer
     * in two steps, and finally walks outer's entry collection. For each entry it passes the entry
     * and the descriptor the entry reports to a call on a field of this object. Each key it uses
     * is the given key XORed with its own constant.
     */
    public Xp(H outer, String t, @NotNull com.intellij.ide.E.B p, com.intellij.ide.E.z.zZ b,
            @NlsContexts.DetailedDescription com.intellij.ide.E.a detail, String text, long key) {
        // Each derived key is key XOR a fixed constant. Two of them are split into an int high
        // half and a zero-extended low half for callees that take the pair. Example:
        // 0x0000123489ABCDEFL splits into 0x1234 and 0x89ABCDEFL; the low half stays positive
        // because << 32 >>> 32 fills with zeros.
        long textKey = key ^ 0x397fcee9d746L;
        long registryKey = key ^ 0x1bb46f17a767L;
        int registryKeyHigh = (int) (registryKey >>> 32);
        long registryKeyLow = registryKey << 32 >>> 32;
        long currentKey = key ^ 0x1ed5216b2710L;
        long descriptorKey = key ^ 0xcc7d56c9a8L;
        int descriptorKeyHigh = (int) (descriptorKey >>> 32);
        long descriptorKeyLow = descriptorKey << 32 >>> 32;
        // In the constructor, guard matters only as the condition at the end of the entry loop.
        com.intellij.ide.E.h[] guard = A.z();
        // b is checked first, so a null b fails with IllegalArgumentException (three format
        // arguments, built in E) before any field is written.
        if (b == null) {
            E(0);
        }
        this$0 = outer;
        // When z reports true for the text, EN receives null instead of the text.
        super(outer, z(text, textKey) ? null : text);
        try {
            // The check is static (null receiver) and gets the text with textKey. Its boolean
            // result becomes X before any other field is assigned.
            Object[] checkArgs = n.a(text, textKey);
            Method checkCall = n.d(-7146738380135658696L, key);
            boolean checked;
            try {
                checked = (Boolean) checkCall.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X = checked;
            this.t = t;
            this.p = p;
            this.b = b;
            R = detail;
            // registry comes from a call on outer with the split registry key. J is then read from
            // registry with currentKey.
            Object[] registryArgs = n.a(registryKeyHigh, registryKeyLow);
            Method registryCall = n.d(-7146664484847302083L, key);
            Object registry;
            try {
                registry = registryCall.invoke(outer, registryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // currentKey is passed whole, not split, unlike registryKey.
            Object[] currentArgs = n.a(currentKey);
            Method currentCall = n.d(-6963864006430617510L, key);
            com.intellij.ide.E.B current;
            try {
                current = (com.intellij.ide.E.B) currentCall.invoke(registry, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            J = current;
            // entries is a field of outer read through a field accessor. Its iterator, obtained
            // with no arguments, drives the loop below.
            Object entries = n.c(-6974495186663691754L, key).get(outer);
            Object[] iteratorArgs = n.d();
            Method iteratorCall = n.d(-6939596451254567818L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorCall.invoke(entries, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The loop ends through the return when hasNext reports false. When guard is null, it
            // also stops after a single pass, because the while condition tests guard.
            do {
                Object[] hasNextArgs = n.d();
                Method hasNextCall = n.d(-6938877200694615509L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextCall.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = n.d();
                Method nextCall = n.d(-6938839151746485582L, key);
                Object next;
                try {
                    next = nextCall.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each element is cast to zs, so any other element type stops construction with
                // ClassCastException.
                zs entry = (zs) next;
                Object[] descriptorArgs = n.a(descriptorKeyHigh, descriptorKeyLow);
                Method descriptorCall = n.d(-6977782450424876922L, key);
                com.intellij.ide.E.B descriptor;
                try {
                    descriptor = (com.intellij.ide.E.B) descriptorCall.invoke(entry, descriptorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The field holder and Method are fetched again for every entry. Each call gets
                // the descriptor the entry reports as its first argument and the entry as its
                // second.
                Object map = n.c(-7143203214345169096L, key).get(this);
                Object[] putArgs = n.a(descriptor, entry);
                Method putCall = n.d(-6955394104389967890L, key);
                try {
                    putCall.invoke(map, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (guard != null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static boolean test on text. b supplies the first argument from a table slot chosen partly
     * by the key's low 32 bits, and the text is the second. The constructor uses a true result to
     * pass null up to EN.
     */
    private static boolean z(String text, long key) {
        try {
            // (int) key keeps only the key's low 32 bits. b mixes them into both the slot it reads
            // and the seed it decodes with.
            Object[] args = n.a(b(-2067236040 + -(char) -227, -2067367110 - -(char) -17333,
                    (int) key), text);
            Method call = n.d(5198720729990599760L, key);
            try {
                return (Boolean) call.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reports whether the entry found through a registry field is active. It resolves the entry,
     * then its handler, then a state object, and asks the state. With a positive key and non-null
     * guard, it also requires the handler to be an EA, and it returns false early when no entry is
     * found or the state reports inactive.
     */
    private boolean X(long key) {
        try {
            // Five keys are derived up front. Only entryKey and stateKey are split into int and
            // low-long halves for their callees.
            long entryKey = key ^ 0x43657c71f63eL;
            int entryKeyHigh = (int) (entryKey >>> 32);
            long entryKeyLow = entryKey << 32 >>> 32;
            long handlerKey = key ^ 0x54f393fd2161L;
            long descriptorKey = key ^ 0x58debb577abcL;
            long stateKey = key ^ 0x3e9f9d02bae9L;
            int stateKeyHigh = (int) (stateKey >>> 32);
            long stateKeyLow = stateKey << 32 >>> 32;
            long activeKey = key ^ 0xd4c714067a7L;
            com.intellij.ide.E.h[] guard = A.z();
            // registry is read from a field of this and is read again later as the state host, so
            // both reads use the same field accessor constant.
            Object registry = n.c(-7636852972332317285L, key).get(this);
            Object[] entryArgs = n.a(entryKeyHigh, entryKeyLow);
            Method entryCall = n.d(-7655936617088376426L, key);
            zs entry;
            try {
                entry = (zs) entryCall.invoke(registry, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] handlerArgs = guard;
            // When key > 0, the handler call gets handlerKey. When key <= 0, guard itself serves
            // as the argument array.
            if (key > 0L) {
                if (guard != null && entry == null) {
                    return false;
                }
                handlerArgs = n.a(handlerKey);
            }
            Method handlerCall = n.d(-7647076059753103315L, key);
            com.intellij.ide.E.H handler;
            try {
                handler = (com.intellij.ide.E.H) handlerCall.invoke(entry, handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            E2 state;
            resolve: {
                // A state is built from the entry's descriptor and the handler only when the
                // handler reports a non-null channel. Every other case uses the static state
                // field, including a null handler under a positive key and non-null guard.
                if (key <= 0L || guard == null || handler != null) {
                    Object[] channelArgs = guard;
                    if (key > 0L) {
                        channelArgs = n.d();
                    }
                    Method channelCall = n.d(-7678894052626034633L, key);
                    com.intellij.z.Z.X channel;
                    try {
                        channel = (com.intellij.z.Z.X) channelCall.invoke(handler, channelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The descriptor is taken from the entry, not from a parameter. The state call
                    // receives the split state key, that descriptor and the handler.
                    if (channel != null) {
                        Object stateRegistry = n.c(-7636852972332317285L, key).get(this);
                        Object[] descriptorArgs = n.a(descriptorKey);
                        Method descriptorCall = n.d(-7646420197801142955L, key);
                        Object descriptor;
                        try {
                            descriptor = descriptorCall.invoke(entry, descriptorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] stateArgs = n.a(stateKeyHigh, stateKeyLow, descriptor, handler);
                        Method stateCall = n.d(-7634342958780937233L, key);
                        try {
                            state = (E2) stateCall.invoke(stateRegistry, stateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        break resolve;
                    }
                }
                // The static field is read with a null receiver, so it is shared by every
                // instance.
                state = (E2) n.c(-7640607225191503872L, key).get(null);
            }
            Object[] activeArgs = n.a(activeKey);
            Method activeCall = n.d(-7641376556877211766L, key);
            boolean active;
            try {
                active = (Boolean) activeCall.invoke(state, activeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Example: key 5 with guard set and an active state returns whether handler is an EA,
            // while key -5 returns the state's answer unchanged.
            if (key > 0L && guard != null) {
                if (!active) {
                    return false;
                }
                active = handler instanceof EA;
            }
            return active;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decides whether the user agrees to go on. A boolean call on this tells whether asking is
     * needed. If not, a boolean field is set to false and true is returned. If so, a yes/no dialog
     * is shown, and its answer is both stored in that field and returned. With guard null, the
     * check result is returned without touching the field or showing anything.
     */
    @Override
    public boolean z_10(long key) {
        try {
            long checkKey = key ^ 0x1f374f91820eL;
            long textKey = key ^ 0x7cf87a8508c4L;
            com.intellij.ide.E.h[] guard = A.z();
            Object[] checkArgs = n.a(checkKey);
            // checkKey is passed whole to a call on this, whose boolean answer decides whether a
            // dialog is needed.
            Method checkCall = n.d(1445108392056491084L, key);
            boolean needed;
            try {
                needed = (Boolean) checkCall.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With guard null, the method returns before either write to the field below.
            if (guard == null) {
                return needed;
            }
            // When no question is needed, the field is set to false, yet the method reports true
            // to its caller.
            if (!needed) {
                n.c(1445198701565164388L, key).setBoolean(this, false);
                return true;
            }
            // Title, message and both button labels come from the same static Method. Each call
            // gets a b-decoded string, textKey and an empty argument array, and only the b slot
            // differs between the four calls.
            Object[] titleArgs = n.a(b(-1403235420 - -(char) -12316,
                    -1403235420 - -(char) -21388, (int) key), textKey, new Object[0]);
            Method titleCall = n.d(1687491790776337447L, key);
            String title;
            try {
                title = (String) titleCall.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] messageArgs = n.a(b(-1403235420 - -(char) -12313,
                    -1403104350 + -(char) -1172, (int) key), textKey, new Object[0]);
            Method messageCall = n.d(1687491790776337447L, key);
            String message;
            try {
                message = (String) messageCall.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The builder is immutable in use here: yesText and noText each return the builder
            // that the next step continues with.
            MessageDialogBuilder.YesNo builder = MessageDialogBuilder.yesNo(title, message);
            Object[] yesArgs = n.a(b(-1403235420 - -(char) -12314,
                    -1403235420 - -(char) -7754, (int) key), textKey, new Object[0]);
            Method yesCall = n.d(1687491790776337447L, key);
            String yesText;
            try {
                yesText = (String) yesCall.invoke(null, yesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            MessageDialogBuilder.YesNo labeled = builder.yesText(yesText);
            Object[] noArgs = n.a(b(-1403235420 - -(char) -12311,
                    1403104350 + (char) -11283, (int) key), textKey, new Object[0]);
            Method noCall = n.d(1687491790776337447L, key);
            String noText;
            try {
                noText = (String) noCall.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // guessWindowAndAsk shows the dialog modally over a guessed parent window and returns
            // true only when the yes button is chosen.
            boolean confirmed = labeled.noText(noText)
                    .guessWindowAndAsk();
            // The answer is written before returning, so a later reader of the field sees the same
            // choice this call returned.
            n.c(1445198701565164388L, key).setBoolean(this, confirmed);
            return confirmed;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs a static action with the split key only when a boolean field of this is true. Otherwise
     * it does nothing and returns normally.
     */
    @Override
    public void z(long key) {
        try {
            long actionKey = key ^ 0x3b1da648d792L;
            int actionKeyHigh = (int) (actionKey >>> 32);
            long actionKeyLow = actionKey << 32 >>> 32;
            // The field is read at call time, so the result depends on whichever value was last
            // written to it.
            if (n.c(-3194637382003557184L, key).getBoolean(this)) {
                Object[] actionArgs = n.a(actionKeyHigh, actionKeyLow);
                Method actionCall = n.d(-3193470327800854348L, key);
                try {
                    actionCall.invoke(null, actionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a static boolean call made with key XOR a constant. No field of this object is read.
     */
    @Override
    public boolean E(long key) {
        try {
            Object[] args = n.a(key ^ 0x11ed1fcfe9d1L);
            Method call = n.d(279518944212277483L, key);
            try {
                return (Boolean) call.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a descriptor field of this when it is non-null, or whenever guard is null. Otherwise
     * it falls back to a call on this with fallbackKey, whose result is returned as is, null
     * included.
     */
    @Override
    public com.intellij.ide.E.B E_3(long key) {
        try {
            long fallbackKey = key ^ 0x4d1b6333a81eL;
            com.intellij.ide.E.h[] guard = A.z();
            // The field is read through the accessor for each call, so a later change to the field
            // is visible here.
            com.intellij.ide.E.B owner = (com.intellij.ide.E.B) n.c(7854766776957138301L, key)
                    .get(this);
            if (guard == null || owner != null) {
                return owner;
            }
            Object[] fallbackArgs = n.a(fallbackKey);
            Method fallbackCall = n.d(7855909022299724257L, key);
            try {
                return (com.intellij.ide.E.B) fallbackCall.invoke(this, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.E.z.zZ z(int keyHigh, long keyLow) {
        try {
            // Rebuilds the 64-bit key: keyHigh supplies the upper 32 bits, and only the low 32
            // bits of keyLow are kept. Example: keyHigh 1 and keyLow 0xFFFFFFFF00000002L give
            // 0x0000000100000002L. A negative keyHigh is safe because its sign extension is
            // shifted out.
            long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
            com.intellij.ide.E.z.zZ state = (com.intellij.ide.E.z.zZ) n.c(-7292023318271101475L,
                    key).get(this);
            if (state == null) {
                Object[] failArgs = n.a(1);
                Method failCall = n.d(-7292646064264687885L, key);
                try {
                    failCall.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return state;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a descriptor field of this and returns it unchanged, null included.
     */
    @Override
    public com.intellij.ide.E.B z_7(long key) {
        try {
            return (com.intellij.ide.E.B) n.c(-4242863493089517252L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes the values of a field of this with a no-argument call and returns the Collection that
     * a static call produces from them.
     */
    @Override
    public Collection z_8(long key) {
        try {
            Object entries = n.c(4149237860760924787L, key).get(this);
            Object[] valuesArgs = n.d();
            Method valuesCall = n.d(4200038792575836990L, key);
            Object values;
            try {
                values = valuesCall.invoke(entries, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] copyArgs = n.a(values);
            Method copyCall = n.d(4200115440919950768L, key);
            try {
                return (Collection) copyCall.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the L record for a descriptor. The owner is answered from a separate state field,
     * other descriptors are looked up among the entries, and an unknown descriptor gives null. A
     * found entry yields new L(descriptor, handler, true, flag, resultKey), where handler comes
     * from the entry and flag from the entry's plugin object.
     */
    @Override
    public com.intellij.ide.E.L z_9(long key, com.intellij.ide.E.B descriptor) {
        try {
            long ownerKey = key ^ 0x2678131937c7L;
            long ownerEntryKey = key ^ 0x411bbf0ec965L;
            int ownerEntryKeyHigh = (int) (ownerEntryKey >>> 32);
            long ownerEntryKeyLow = ownerEntryKey << 32 >>> 32;
            long handlerKey = key ^ 0xbdbea0645b9L;
            long pluginKey = key ^ 0x113ad4f30affL;
            long flagKey = key ^ 0x1a85a9b387bcL;
            long resultKey = key ^ 0x45ee278f470L;
            com.intellij.ide.E.h[] guard = A.z();
            Object found = descriptor;
            // The owner comparison and the lookup happen only when guard is non-null. With guard
            // null, found keeps the descriptor argument.
            if (guard != null) {
                Object[] ownerArgs = n.a(ownerKey);
                Method ownerCall = n.d(-946705069424998856L, key);
                com.intellij.ide.E.B owner;
                try {
                    owner = (com.intellij.ide.E.B) ownerCall.invoke(this, ownerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // equals is called on the argument, so a null descriptor throws
                // NullPointerException here when guard is non-null.
                if (found.equals(owner)) {
                    Object ownerState = n.c(-946831765693767357L, key).get(this);
                    Object[] ownerEntryArgs = n.a(ownerEntryKeyHigh, ownerEntryKeyLow);
                    Method ownerEntryCall = n.d(-949230190253333441L, key);
                    try {
                        return (com.intellij.ide.E.L) ownerEntryCall.invoke(ownerState, ownerEntryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // For other descriptors, found becomes the lookup result, which is null for a
                // descriptor with no entry.
                Object entries = n.c(-946771689925084870L, key).get(this);
                Object[] lookupArgs = n.a(descriptor);
                Method lookupCall = n.d(-1061860587203726581L, key);
                try {
                    found = lookupCall.invoke(entries, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A null entry leads straight to the null return, with no handler or plugin call.
            zs entry = (zs) found;
            if (entry != null) {
                Object[] handlerArgs = n.a(handlerKey);
                Method handlerCall = n.d(-1064960580659534603L, key);
                com.intellij.ide.E.H handler;
                try {
                    handler = (com.intellij.ide.E.H) handlerCall.invoke(entry, handlerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The plugin object comes from the entry with pluginKey, and flag is read from
                // that object, not from the entry.
                Object[] pluginArgs = n.a(pluginKey);
                Method pluginCall = n.d(-1079017479316483625L, key);
                Object plugin;
                try {
                    plugin = pluginCall.invoke(entry, pluginArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] flagArgs = n.a(flagKey);
                Method flagCall = n.d(-1079149405774021667L, key);
                boolean flag;
                try {
                    flag = (Boolean) flagCall.invoke(plugin, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The third L argument is always true on this path, and resultKey is the last
                // argument.
                return new com.intellij.ide.E.L(descriptor, handler, true, flag, resultKey);
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reports whether a descriptor's entry answers true to a key-derived check. The owner always
     * gives false. With key >= 0 and guard non-null, an unknown descriptor also gives false.
     */
    @Override
    public boolean z(long key, com.intellij.ide.E.B descriptor) {
        try {
            long ownerKey = key ^ 0x1297192ce5c7L;
            long activeKey = key ^ 0xd7be32fa99cL;
            com.intellij.ide.E.h[] guard = A.z();
            Object found = descriptor;
            if (guard != null) {
                Object[] ownerArgs = n.a(ownerKey);
                Method ownerCall = n.d(2367930430988571704L, key);
                com.intellij.ide.E.B owner;
                try {
                    owner = (com.intellij.ide.E.B) ownerCall.invoke(this, ownerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The owner answer is fixed at false, without consulting any entry.
                if (found.equals(owner)) {
                    return false;
                }
                Object entries = n.c(2367856311140068154L, key).get(this);
                Object[] lookupArgs = n.a(descriptor);
                Method lookupCall = n.d(2541076388179222795L, key);
                try {
                    found = lookupCall.invoke(entries, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            zs entry = (zs) found;
            Object[] activeArgs = guard;
            // The test here is key >= 0, so a zero key takes the same path as positive ones,
            // unlike X(long), which uses key > 0. With a negative key, guard is the argument
            // array.
            if (key >= 0L) {
                if (guard != null && entry == null) {
                    return false;
                }
                activeArgs = n.a(activeKey);
            }
            // The entry's own boolean answer to activeKey becomes the result.
            Method activeCall = n.d(2524062763085194168L, key);
            try {
                return (Boolean) activeCall.invoke(entry, activeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the handler collection for a descriptor. The owner's holder is read from a field of
     * the owner state, and other descriptors use the entry lookup. An unknown descriptor, with
     * keyLow >= 0 and guard set, gets a no-argument static call's result instead of a holder's
     * collection. A null result with keyHigh >= 0 first triggers a static call with 2.
     */
    @Override
    @NotNull
    public Collection z(com.intellij.ide.E.B descriptor, int keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
            long ownerKey = key ^ 0x6877da26b739L;
            long handlersKey = key ^ 0x5bbdc17c73b6L;
            com.intellij.ide.E.h[] guard = A.z();
            zW holder;
            resolve: {
                Object found = descriptor;
                if (guard != null) {
                    Object[] ownerArgs = n.a(ownerKey);
                    Method ownerCall = n.d(8224398440694744774L, key);
                    com.intellij.ide.E.B owner;
                    try {
                        owner = (com.intellij.ide.E.B) ownerCall.invoke(this, ownerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The owner's holder is two field reads deep: a state object of this, then a
                    // zW field of that state.
                    if (found.equals(owner)) {
                        Object ownerState = n.c(8224245310784528829L, key).get(this);
                        holder = (zW) n.c(8226649210201407423L, key).get(ownerState);
                        break resolve;
                    }
                    Object entries = n.c(8224182211216275908L, key).get(this);
                    Object[] lookupArgs = n.a(descriptor);
                    Method lookupCall = n.d(8195932725384082421L, key);
                    try {
                        found = lookupCall.invoke(entries, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                holder = (zW) found;
            }
            Collection handlers;
            // keyLow is tested as a whole long, so 0xFFFFFFFF00000005L counts as negative even
            // though the rebuilt key has 5 in its low half.
            if (keyLow >= 0L && guard != null && holder == null) {
                Object[] emptyArgs = n.d();
                Method emptyCall = n.d(8186288010793373738L, key);
                try {
                    handlers = (List) emptyCall.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                // With a negative keyLow, guard itself is the argument array for the handlers
                // call.
                Object[] handlersArgs = guard;
                if (keyLow >= 0L) {
                    handlersArgs = n.a(handlersKey);
                }
                Method handlersCall = n.d(8201493385497378832L, key);
                try {
                    handlers = (Collection) handlersCall.invoke(holder, handlersArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A negative keyHigh skips this check, and whatever the handlers call produced is
            // returned, null included.
            if (keyHigh >= 0 && handlers == null) {
                Object[] failArgs = n.a(2);
                Method failCall = n.d(8223581591356810776L, key);
                try {
                    failCall.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return handlers;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Attaches handler to the holder of a descriptor and returns the L produced afterwards by a
     * call on this. The holder is the looked-up entry, or, for an owner without an entry, a field
     * of a host object. An EW handler under keyLow > 0, keyHigh >= 0 and non-null guard is only
     * checked three times, then followed by a refresh call, and is never attached. Other handlers
     * get a state and, if it reports active, are attached and announced.
     */
    @Override
    public com.intellij.ide.E.L z(int keyHigh, com.intellij.ide.E.B descriptor, com.intellij.ide.E.H handler,
            long keyLow) {
        try {
            long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
            long ownerKey = key ^ 0x49466bb973e9L;
            long sandboxKey = key ^ 0x620772d2a4d2L;
            long idKey = key ^ 0x71a298aa0601L;
            int idKeyHigh = (int) (idKey >>> 32);
            long idKeyLow = idKey << 32 >>> 32;
            long buildKey = key ^ 0xfb2a153b235L;
            long refreshKey = key ^ 0xa124b906b4fL;
            long pluginKey = key ^ 0x68c8ba0c5a4aL;
            long stateKey = key ^ 0xe899c599a1fL;
            int stateKeyHigh = (int) (stateKey >>> 32);
            long stateKeyLow = stateKey << 32 >>> 32;
            long fallbackStateKey = key ^ 0x3c1f9683ba8dL;
            long activeKey = key ^ 0x3d5a701b4751L;
            long recordKey = key ^ 0x5d9d61b40159L;
            int recordKeyHigh = (int) (recordKey >>> 32);
            long recordKeyLow = recordKey << 32 >>> 32;
            long attachKey = key ^ 0x428712a0db20L;
            int attachKeyHigh = (int) (attachKey >>> 32);
            long attachKeyLow = attachKey << 32 >>> 32;
            long notifyKey = key ^ 0x7df04ad91ac0L;
            long resultKey = key ^ 0x6f3e78a0442eL;
            // The owner is fetched before guard is read, and isOwner is fixed from it before the
            // lookup.
            Object[] ownerArgs = n.a(ownerKey);
            Method ownerCall = n.d(-5263916319555927530L, key);
            com.intellij.ide.E.B owner;
            try {
                owner = (com.intellij.ide.E.B) ownerCall.invoke(this, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean isOwner = descriptor.equals(owner);
            com.intellij.ide.E.h[] guard = A.z();
            // The entry lookup runs for every descriptor, including the owner, unlike z_9 and
            // z(long, B).
            Object entries = n.c(-5264132831998755564L, key).get(this);
            Object[] lookupArgs = n.a(descriptor);
            Method lookupCall = n.d(-5373378941403023579L, key);
            Object found;
            try {
                found = lookupCall.invoke(entries, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            zs entry = (zs) found;
            zW holder;
            // The owner gets the host-field holder only when it has no entry of its own. Any other
            // descriptor keeps the entry, even when it is null.
            if (entry == null && isOwner) {
                Object ownerHost = n.c(-5264071652250737299L, key).get(this);
                holder = (zW) n.c(-5261667887620113553L, key).get(ownerHost);
            } else {
                holder = entry;
            }
            create: {
                // With keyLow > 0 and no holder, nothing is attached and the method goes straight
                // to the result call.
                if (keyLow > 0L && holder == null) {
                    break create;
                }
                // sandboxed starts as whether handler is an EW. On the usual path (keyLow > 0,
                // non-null guard, keyHigh >= 0), a non-EW handler then reuses this flag for
                // isOwner, which picks the state call below.
                boolean sandboxed = handler instanceof EW;
                if (keyLow > 0L && guard != null && keyHigh >= 0) {
                    if (sandboxed) {
                        Object sandboxHost = n.c(-5264071652250737299L, key).get(this);
                        Object[] sandboxArgs = n.a(sandboxKey);
                        Method sandboxCall = n.d(-5383444673589648334L, key);
                        boolean allowed;
                        try {
                            allowed = (Boolean) sandboxCall.invoke(sandboxHost, sandboxArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // A rejected first check ends the attempt, so the later checks and the
                        // refresh never run.
                        if (!allowed) {
                            break create;
                        }
                        // The plugin id comes from the descriptor with the split id key, and the
                        // host must also accept that id.
                        Object pluginHost = n.c(-5264071652250737299L, key).get(this);
                        Object[] idArgs = n.a(idKeyHigh, idKeyLow);
                        Method idCall = n.d(-5382176033422015550L, key);
                        Object id;
                        try {
                            id = idCall.invoke(descriptor, idArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] pluginAllowedArgs = n.a(id);
                        Method pluginAllowedCall = n.d(-5267194780946339461L, key);
                        try {
                            allowed = (Boolean) pluginAllowedCall.invoke(pluginHost, pluginAllowedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!allowed) {
                            break create;
                        }
                        // The third check passes the holder, buildKey and the IDE build time as a
                        // Date. getBuildTime() returns a Calendar, which is converted through its
                        // Instant to epoch milliseconds.
                        Object buildHost = n.c(-5264071652250737299L, key).get(this);
                        Object[] buildArgs = n.a(holder, buildKey,
                                new Date(ApplicationInfoImpl.getShadowInstance()
                                        .getBuildTime().toInstant()
                                        .toEpochMilli()));
                        Method buildCall = n.d(-5268057544148987991L, key);
                        try {
                            allowed = (Boolean) buildCall.invoke(buildHost, buildArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!allowed) {
                            break create;
                        }
                        // When all three checks pass, the host is refreshed, and the method
                        // returns the result without building a state or attaching the handler.
                        Object refreshHost = n.c(-5264071652250737299L, key).get(this);
                        Object[] refreshArgs = n.a(refreshKey);
                        Method refreshCall = n.d(-5392195845701845103L, key);
                        try {
                            refreshCall.invoke(refreshHost, refreshArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        break create;
                    }
                    sandboxed = isOwner;
                }
                E2 state;
                if (sandboxed) {
                    Object stateHost = n.c(-5264071652250737299L, key).get(this);
                    // The owner path builds the state from the holder's plugin object and the
                    // handler, using the split state key.
                    Object[] pluginArgs = n.a(pluginKey);
                    Method pluginCall = n.d(-5398613904816605789L, key);
                    Object plugin;
                    try {
                        plugin = pluginCall.invoke(holder, pluginArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] stateArgs = n.a(stateKeyHigh, stateKeyLow, plugin, handler);
                    Method stateCall = n.d(-5261491269963568359L, key);
                    try {
                        state = (E2) stateCall.invoke(stateHost, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object stateHost = n.c(-5264071652250737299L, key).get(this);
                    // The non-owner path passes the entry, the handler and null to a different
                    // host call, with one unsplit key.
                    Object[] stateArgs = n.a(fallbackStateKey, entry, handler, null);
                    Method stateCall = n.d(-5392585013651957950L, key);
                    try {
                        state = (E2) stateCall.invoke(stateHost, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // An inactive state skips channel reading, recording, attachment and refresh, so
                // the result call is the only effect left.
                Object[] activeArgs = n.a(activeKey);
                Method activeCall = n.d(-5403667989712259204L, key);
                boolean active;
                try {
                    active = (Boolean) activeCall.invoke(state, activeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (active) {
                    Object[] channelArgs = n.d();
                    Method channelCall = n.d(-5361211424917507903L, key);
                    com.intellij.z.Z.X channel;
                    try {
                        channel = (com.intellij.z.Z.X) channelCall.invoke(handler, channelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // keyLow <= 0 ends the attempt here, after the channel is read but before any
                    // recording or attachment.
                    if (keyLow <= 0L) {
                        break create;
                    }
                    if (guard != null) {
                        // Only the owner is recorded, and only when its state is the same object
                        // as a static field (a reference comparison) and the handler's channel is
                        // non-null.
                        if (isOwner && state == (E2) n.c(-5396159018557892488L, key).get(null)
                                && channel != null) {
                            // The record goes to a history field of the host and gets the
                            // descriptor id, the channel, the current time and the split record
                            // key.
                            Object recordHost = n.c(-5264071652250737299L, key).get(this);
                            Object history = n.c(-5395626071112351813L, key).get(recordHost);
                            Object[] idArgs = n.a(idKeyHigh, idKeyLow);
                            Method idCall = n.d(-5382176033422015550L, key);
                            Object id;
                            try {
                                id = idCall.invoke(descriptor, idArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] recordArgs = n.a(recordKeyHigh, id, channel, new Date(), recordKeyLow);
                            Method recordCall = n.d(-5400303108203197169L, key);
                            try {
                                recordCall.invoke(history, recordArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Every active non-EW handler that gets here is attached, owner or not,
                        // with true as the second argument. A host call with true and null
                        // follows.
                        Object[] attachArgs = n.a(handler, true, attachKeyHigh, attachKeyLow);
                        Method attachCall = n.d(-5402500681768259887L, key);
                        try {
                            attachCall.invoke(holder, attachArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object notifyHost = n.c(-5264071652250737299L, key).get(this);
                        Object[] notifyArgs = n.a(true, null, notifyKey);
                        Method notifyCall = n.d(-5395728590579533160L, key);
                        try {
                            notifyCall.invoke(notifyHost, notifyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // The refresh runs for every active handler with keyLow > 0, including when
                    // guard is null and attachment was skipped.
                    Object refreshHost = n.c(-5264071652250737299L, key).get(this);
                    Object[] refreshArgs = n.a(refreshKey);
                    Method refreshCall = n.d(-5392195845701845103L, key);
                    try {
                        refreshCall.invoke(refreshHost, refreshArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // Whichever branch was taken, the result comes from this call on this with the
            // descriptor, so even an early exit returns a fresh answer for the descriptor.
            Object[] resultArgs = n.a(resultKey, descriptor);
            Method resultCall = n.d(-5264626676947430461L, key);
            try {
                return (com.intellij.ide.E.L) resultCall.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finds a display name for a descriptor. The owner gets a String field of this, and others get
     * the name from their entry's plugin object. When the name is null and guard is set, a String
     * read from the descriptor itself is used. The key is fixed inside the method, so callers pass
     * none.
     */
    @Override
    public String E(com.intellij.ide.E.B descriptor) {
        try {
            long key = 3653374895085L;
            long ownerKey = key ^ 0x4ee5173224ceL;
            long pluginKey = key ^ 0x79a7d0d819f6L;
            long nameKey = key ^ 0x4ea24e8ce276L;
            int nameKeyHigh = (int) (nameKey >>> 32);
            long nameKeyLow = nameKey << 32 >>> 32;
            long fallbackKey = key ^ 0x627dd2a152d2L;
            com.intellij.ide.E.h[] guard = A.z();
            String name = null;
            resolve: {
                Object found = descriptor;
                // With guard null, found stays the descriptor argument and is then cast to zs.
                if (guard != null) {
                    Object[] ownerArgs = n.a(ownerKey);
                    Method ownerCall = n.d(-2173610946298669775L, key);
                    com.intellij.ide.E.B owner;
                    try {
                        owner = (com.intellij.ide.E.B) ownerCall.invoke(this, ownerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (found.equals(owner)) {
                        // The owner's name is a field read, and a null value there still reaches
                        // the descriptor fallback below.
                        name = (String) n.c(-2173093117233686128L, key).get(this);
                        break resolve;
                    }
                    Object entries = n.c(-2173817264771077581L, key).get(this);
                    Object[] lookupArgs = n.a(descriptor);
                    Method lookupCall = n.d(-2140639252431446014L, key);
                    try {
                        found = lookupCall.invoke(entries, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                zs entry = (zs) found;
                // An unknown descriptor leaves name null, which sends it to the descriptor
                // fallback.
                if (guard != null && entry == null) {
                    break resolve;
                }
                Object[] pluginArgs = n.a(pluginKey);
                Method pluginCall = n.d(-2157250829859667234L, key);
                Object plugin;
                try {
                    plugin = pluginCall.invoke(entry, pluginArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nameArgs = n.a(nameKeyHigh, nameKeyLow);
                Method nameCall = n.d(-2159192239145525395L, key);
                try {
                    name = (String) nameCall.invoke(plugin, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A non-null name is returned at once. With guard null, even a null name is returned
            // without the fallback.
            if (guard == null || name != null) {
                return name;
            }
            Object[] fallbackArgs = n.a(fallbackKey);
            Method fallbackCall = n.d(-2120896767130462817L, key);
            try {
                return (String) fallbackCall.invoke(descriptor, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Removes a descriptor's handlers in two passes over the same collection. The first pass makes
     * one call on each handler and ignores failures. The second makes a stop call on each handler,
     * reads its channel and checks it, reporting the first rejection through a call on this. A
     * cleanup call on a session field runs after normal exit and after failure, and for the owner
     * a static reload call with the split reload key comes last.
     */
    @Override
    public void z(int keyHigh, com.intellij.ide.E.B descriptor, long keyLow) {
        try {
            long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
            long ownerKey = key ^ 0x31295e6718e7L;
            long handlersKey = key ^ 0x595e8441afdeL;
            int handlersKeyHigh = (int) (handlersKey >>> 32);
            long handlersKeyLow = handlersKey << 32 >>> 32;
            long disposeKey = key ^ 0x143c626e8978L;
            int disposeKeyHigh = (int) (disposeKey >>> 32);
            long disposeKeyLow = disposeKey << 32 >>> 32;
            long stopKey = key ^ 0x5192479529bdL;
            int stopKeyHigh = (int) (stopKey >>> 32);
            int stopKeyLow = (int) (stopKey << 32 >>> 32);
            long checkKey = key ^ 0xd687522f61bL;
            long rejectKey = key ^ 0x786f35de6b0eL;
            int rejectKeyHigh = (int) (rejectKey >>> 32);
            long rejectKeyLow = rejectKey << 32 >>> 32;
            long cleanupKey = key ^ 0x727d7e4e0041L;
            long reloadKey = key ^ 0x52e62287d9c0L;
            int reloadKeyHigh = (int) (reloadKey >>> 32);
            long reloadKeyLow = reloadKey << 32 >>> 32;
            com.intellij.ide.E.h[] guard = A.z();
            Object[] ownerArgs = n.a(ownerKey);
            Method ownerCall = n.d(-2450882267679905512L, key);
            com.intellij.ide.E.B owner;
            try {
                owner = (com.intellij.ide.E.B) ownerCall.invoke(this, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // isOwner is kept as 0 or 1 because, on the failure path with a negative keyHigh, it
            // is passed as the int argument of the reload call.
            int isOwner = descriptor.equals(owner) ? 1 : 0;
            com.intellij.ide.E.h[] reloadGuard;
            skipReload: {
                skipCleanup: {
                    completed: {
                        try {
                            // handlers is the collection that a call on this returns for the
                            // descriptor with the split handlers key.
                            Object[] handlersArgs = n.a(descriptor, handlersKeyHigh, handlersKeyLow);
                            Method handlersCall = n.d(-2450714787536106207L, key);
                            Collection handlers;
                            try {
                                handlers = (Collection) handlersCall.invoke(this, handlersArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] iteratorArgs = n.d();
                            Method iteratorCall = n.d(-2407565791258836500L, key);
                            Object cursor;
                            try {
                                cursor = (Iterator) iteratorCall.invoke(handlers, iteratorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // First pass: each turn takes the next handler. When the iterator is
                            // exhausted, restart is set and the second pass begins.
                            while (true) {
                                Object[] hasNextArgs = n.d();
                                Method hasNextCall = n.d(-2407620343529397495L, key);
                                boolean hasNext;
                                try {
                                    hasNext = (Boolean) hasNextCall.invoke(cursor, hasNextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object element = null;
                                boolean restart;
                                // element stays null when nothing is left, and the restart branch
                                // replaces it with a fresh iterator.
                                if (hasNext) {
                                    Object[] nextArgs = n.d();
                                    Method nextCall = n.d(-2407728770817150064L, key);
                                    try {
                                        element = nextCall.invoke(cursor, nextArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    restart = false;
                                } else {
                                    restart = true;
                                }
                                while (true) {
                                    Object pending = null;
                                    boolean evaluate;
                                    start: {
                                        if (!restart) {
                                            com.intellij.ide.E.H handler = (com.intellij.ide.E.H) element;
                                            disposed: {
                                                // With keyHigh > 0 and guard set, control leaves the
                                                // inner loop after this call, and the outer loop
                                                // fetches the next handler.
                                                try {
                                                    Object[] disposeArgs = n.a(disposeKeyHigh, disposeKeyLow);
                                                    Method disposeCall = n.d(-2439399882103927048L, key);
                                                    try {
                                                        disposeCall.invoke(handler, disposeArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                } catch (Throwable ignored) {
                                                    // Failures of a single handler are ignored here.
                                                    break disposed;
                                                }
                                                pending = guard;
                                                if (keyHigh <= 0) {
                                                    evaluate = true;
                                                    break start;
                                                }
                                                if (pending == null) {
                                                    evaluate = false;
                                                    break start;
                                                }
                                            }
                                            if (guard == null) {
                                                restart = true;
                                                continue;
                                            }
                                            break;
                                        }
                                        // The second pass starts from a fresh iterator, so every
                                        // handler is visited again, not only those after the first
                                        // pass's position.
                                        Object[] restartArgs = n.d();
                                        Method restartCall = n.d(-2407565791258836500L, key);
                                        try {
                                            element = (Iterator) restartCall.invoke(handlers, restartArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (keyLow <= 0L) {
                                            restart = false;
                                            continue;
                                        }
                                        cursor = element;
                                        evaluate = false;
                                    }
                                    // Second-pass loop. With evaluate false, it asks hasNext and
                                    // stores the answer in pending. With evaluate true, it either
                                    // processes the next handler or, when pending is false, leaves
                                    // the pass.
                                    while (true) {
                                        if (evaluate) {
                                            boolean more = (Boolean) pending;
                                            if (more) {
                                                Object[] nextArgs = n.d();
                                                Method nextCall = n.d(-2407728770817150064L, key);
                                                Object next;
                                                try {
                                                    next = nextCall.invoke(cursor, nextArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                com.intellij.ide.E.H handler = (com.intellij.ide.E.H) next;
                                                // For each handler, the stop call comes before the
                                                // channel is read.
                                                Object[] stopArgs = n.a(stopKeyHigh, stopKeyLow);
                                                Method stopCall = n.d(-2445588739942480645L, key);
                                                try {
                                                    stopCall.invoke(handler, stopArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                Object[] channelArgs = n.d();
                                                Method channelCall = n.d(-2407351081897501745L, key);
                                                com.intellij.z.Z.X channel;
                                                try {
                                                    channel = (com.intellij.z.Z.X) channelCall.invoke(handler,
                                                            channelArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // reloadGuard is set before either exit, so the
                                                // final owner check sees guard whichever label is
                                                // taken.
                                                reloadGuard = guard;
                                                // A negative keyHigh ends the pass after the first
                                                // handler is stopped and skips the cleanup call.
                                                if (keyHigh < 0) {
                                                    break skipReload;
                                                }
                                                // With guard null, the pass ends after the first
                                                // stopped handler, also without cleanup.
                                                if (reloadGuard == null) {
                                                    break skipCleanup;
                                                }
                                                Object[] checkArgs = guard;
                                                // With keyLow > 0, a handler with no channel is
                                                // skipped, and the pass moves on to the next one.
                                                if (keyLow > 0L) {
                                                    if (channel == null) {
                                                        evaluate = false;
                                                        continue;
                                                    }
                                                    checkArgs = n.a(checkKey);
                                                }
                                                Method checkCall = n.d(-2398097706059694129L, key);
                                                boolean accepted;
                                                try {
                                                    accepted = (Boolean) checkCall.invoke(channel, checkArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // A rejected channel is reported with the descriptor
                                                // and handler through a call on this. With keyHigh >
                                                // 0, the pass then ends and the cleanup call still
                                                // runs. With keyHigh 0, cleanup is skipped.
                                                if (!accepted) {
                                                    Object[] rejectArgs = n.a(rejectKeyHigh, descriptor, handler,
                                                            rejectKeyLow);
                                                    Method rejectCall = n.d(-2450748855648605490L, key);
                                                    try {
                                                        rejectCall.invoke(this, rejectArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    if (keyHigh > 0) {
                                                        break;
                                                    }
                                                    break skipCleanup;
                                                }
                                                // An accepted channel sends the loop back to ask
                                                // hasNext for the next handler.
                                                evaluate = false;
                                                continue;
                                            }
                                            break;
                                        }
                                        Object[] moreArgs = n.d();
                                        Method moreCall = n.d(-2407620343529397495L, key);
                                        try {
                                            pending = moreCall.invoke(cursor, moreArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        evaluate = true;
                                    }
                                    break completed;
                                }
                            }
                        } catch (Throwable failure) {
                            Object session = n.c(-2451019398837023133L, key).get(this);
                            Object[] cleanupArgs = n.a(cleanupKey);
                            Method cleanupCall = n.d(-2439426947206032225L, key);
                            try {
                                cleanupCall.invoke(session, cleanupArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            reload: {
                                int reloadArg = isOwner;
                                // With keyHigh >= 0, the reload call is made only for the owner
                                // and gets reloadKeyHigh. With a negative keyHigh, it is always
                                // made and gets isOwner (0 or 1) as its first argument.
                                if (keyHigh >= 0) {
                                    if (reloadArg == 0) {
                                        break reload;
                                    }
                                    reloadArg = reloadKeyHigh;
                                }
                                Object[] reloadArgs = n.a(reloadArg, reloadKeyLow);
                                Method reloadCall = n.d(-2450826452537375002L, key);
                                try {
                                    reloadCall.invoke(null, reloadArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            throw failure;
                        }
                    }
                    // Normal completion of the second pass reaches this cleanup, so it runs once
                    // per removal on that path.
                    Object session = n.c(-2451019398837023133L, key).get(this);
                    Object[] cleanupArgs = n.a(cleanupKey);
                    Method cleanupCall = n.d(-2439426947206032225L, key);
                    try {
                        cleanupCall.invoke(session, cleanupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                reloadGuard = guard;
            }
            // The final reload call runs only for the owner and only when guard was non-null.
            if (reloadGuard != null && isOwner != 0) {
                Object[] reloadArgs = n.a(reloadKeyHigh, reloadKeyLow);
                Method reloadCall = n.d(-2450826452537375002L, key);
                try {
                    reloadCall.invoke(null, reloadArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Disables the plugin whose id is held in a static field. It then passes a Runnable that calls
     * z(application), together with ModalityState.any(), to a call on the application, so the
     * follow-up is not held back by open modal dialogs.
     */
    private static void X(int keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
            // The PluginId is read from a static field (null receiver), so it does not depend on
            // any instance.
            PluginManagerCore.disablePlugin((PluginId) n.c(576416676415443582L, key)
                    .get(null));
            Application application = ApplicationManager.getApplication();
            Object[] invokeArgs = n.a((Runnable) () -> z(application), ModalityState.any());
            Method invokeCall = n.d(563860222096416660L, key);
            try {
                invokeCall.invoke(application, invokeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts the background work. While a boolean field is set, it re-evaluates the current
     * entry's state, and if a save is due and keyHigh > 0, it hands E() to the application and
     * stops. Otherwise, with guard non-null, it may complete StartupUtil.isInitialStart with false
     * and hands E(verify) to the application executor service.
     */
    @Override
    public void z(int keyHigh, boolean verify, long keyLow) {
        try {
            long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
            long entryKey = key ^ 0x6d5191011fd0L;
            int entryKeyHigh = (int) (entryKey >>> 32);
            long entryKeyLow = entryKey << 32 >>> 32;
            long handlerKey = key ^ 0x7ac77e8dc88fL;
            long descriptorKey = key ^ 0x76ea56279352L;
            long stateKey = key ^ 0x10ab70725307L;
            int stateKeyHigh = (int) (stateKey >>> 32);
            long stateKeyLow = stateKey << 32 >>> 32;
            long activeKey = key ^ 0x23789c308e49L;
            com.intellij.ide.E.h[] guard = A.z();
            save: {
                // The field is read once here, and its value seeds saveLater.
                boolean flag = n.c(9217736210588123789L, key).getBoolean(this);
                // A cleared field with guard set skips the state evaluation entirely and goes to
                // the executor step.
                if (guard != null && !flag) {
                    break save;
                }
                boolean saveLater = flag;
                Object registry = n.c(9217281404320083061L, key).get(this);
                Object[] entryArgs = n.a(entryKeyHigh, entryKeyLow);
                Method entryCall = n.d(8948239048698906744L, key);
                zs entry;
                try {
                    entry = (zs) entryCall.invoke(registry, entryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Resolves the entry, handler and state as X(long) does, but the sign tests use
                // keyLow instead of the full key.
                resolve: {
                    Object[] handlerArgs = guard;
                    if (keyLow >= 0L) {
                        // With no entry, saveLater keeps the field value, which is true on this
                        // path, so a save is still scheduled.
                        if (guard != null && entry == null) {
                            break resolve;
                        }
                        handlerArgs = n.a(handlerKey);
                    }
                    Method handlerCall = n.d(8939098674696628675L, key);
                    com.intellij.ide.E.H handler;
                    try {
                        handler = (com.intellij.ide.E.H) handlerCall.invoke(entry, handlerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    E2 state;
                    stateResolve: {
                        // Any case other than a non-null channel falls back to the static state
                        // field, read with a null receiver.
                        if (keyLow < 0L || guard == null || handler != null) {
                            Object[] channelArgs = guard;
                            if (keyLow >= 0L) {
                                channelArgs = n.d();
                            }
                            Method channelCall = n.d(8971514328912853465L, key);
                            com.intellij.z.Z.X channel;
                            try {
                                channel = (com.intellij.z.Z.X) channelCall.invoke(handler, channelArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (channel != null) {
                                Object stateRegistry = n.c(9217281404320083061L, key).get(this);
                                Object[] descriptorArgs = n.a(descriptorKey);
                                Method descriptorCall = n.d(8938619842789915835L, key);
                                Object descriptor;
                                try {
                                    descriptor = descriptorCall.invoke(entry, descriptorArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] stateArgs = n.a(stateKeyHigh, stateKeyLow, descriptor, handler);
                                Method stateCall = n.d(9215336479011332609L, key);
                                try {
                                    state = (E2) stateCall.invoke(stateRegistry, stateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                break stateResolve;
                            }
                        }
                        state = (E2) n.c(8942233515926061550L, key).get(null);
                    }
                    Object[] activeArgs = n.a(activeKey);
                    Method activeCall = n.d(8942546550218227300L, key);
                    boolean active;
                    try {
                        active = (Boolean) activeCall.invoke(state, activeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // With guard set, the answer is inverted: a save is scheduled only when the
                    // state reports false.
                    if (guard != null) {
                        active = !active;
                    }
                    saveLater = active;
                }
                // A non-positive keyHigh returns here, after evaluation, with nothing scheduled or
                // submitted.
                if (keyHigh <= 0) {
                    return;
                }
                if (saveLater) {
                    Application application = ApplicationManager.getApplication();
                    // this::E refers to the no-argument E. Once it is handed over, the method
                    // returns, and the executor path below does not run.
                    Object[] laterArgs = n.a((Runnable) this::E);
                    Method laterCall = n.d(9217643613991707269L, key);
                    try {
                        laterCall.invoke(application, laterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
            }
            // isInitialStart is read even when guard is null, but is used only after the guard
            // check.
            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            if (guard == null) {
                return;
            }
            complete: {
                // When verify is true and the deferred has not completed, it is completed with
                // false before the work is submitted.
                if (!verify) {
                    break complete;
                }
                CompletableDeferred deferred = isInitialStart;
                // With a positive keyHigh, a null deferred skips completion instead of failing.
                if (keyHigh > 0) {
                    if (deferred == null) {
                        break complete;
                    }
                    deferred = isInitialStart;
                }
                if (!deferred.isCompleted()) {
                    isInitialStart.complete(false);
                }
            }
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // The lambda captures verify, and the executor runs E(verify) apart from the caller,
            // so this method can return before the check ends.
            Object[] taskArgs = n.a((Runnable) () -> E(verify));
            Method taskCall = n.d(8978003521109306014L, key);
            try {
                taskCall.invoke(appExecutorService, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the check away from the caller. It starts progress on the enclosing H and optionally
     * verifies first. It then collects the filtered plugin entries, may disable the current
     * entry's plugin after confirmation, and either makes the restart call on H or loads paid
     * plugins when the current handler has a channel. A finishing call on H follows both normal
     * completion and failure, and a failure is rethrown after it.
     */
    private void E(boolean verify) {
        try {
            long key = 133356003649771L;
            long progressKey = key ^ 0x79def3f8e21L;
            long startKey = key ^ 0x6ee1cf8e2cb4L;
            long checkKey = key ^ 0x7cd5c2700e0L;
            long abortKey = key ^ 0x722779a2ea65L;
            int abortKeyHigh = (int) (abortKey >>> 32);
            long abortKeyLow = abortKey << 32 >>> 32;
            long entryKey = key ^ 0xecbc2848ae9L;
            int entryKeyHigh = (int) (entryKey >>> 32);
            long entryKeyLow = entryKey << 32 >>> 32;
            long pluginsKey = key ^ 0x48f57746e1L;
            long pluginKey = key ^ 0x3bc13fd12f0L;
            long enabledKey = key ^ 0x12206fac65c7L;
            long confirmKey = key ^ 0x662105414917L;
            long idKey = key ^ 0xc6d43dd7921L;
            long syncKey = key ^ 0x674ab69e94dfL;
            long restartKey = key ^ 0x3fa85f53885fL;
            int restartKeyHigh = (int) (restartKey >>> 32);
            long restartKeyLow = restartKey << 32 >>> 32;
            long currentKey = key ^ 0x195d2d085db6L;
            long loadKey = key ^ 0x264bf8281ce8L;
            long finishKey = key ^ 0x66d605521801L;
            com.intellij.ide.E.h[] guard = A.z();
            // outer is the enclosing H, read through a field accessor, and the same field is read
            // again for each host call below.
            H outer = (H) n.c(-1525806578294687412L, key).get(this);
            Throwable failure;
            run: {
                failed: {
                    if (guard != null) {
                        // Progress is obtained and started only when guard is non-null, before any
                        // verification.
                        Object[] progressArgs = n.a(progressKey);
                        Method progressCall = n.d(-1653329727953817688L, key);
                        Object progress;
                        try {
                            progress = progressCall.invoke(outer, progressArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] startArgs = n.a(startKey);
                        Method startCall = n.d(-1653105771133154991L, key);
                        try {
                            startCall.invoke(progress, startArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        try {
                            // A failed verification calls H with the split abort key and jumps to
                            // the finishing call, skipping everything else.
                            if (verify) {
                                Object[] checkArgs = n.a(checkKey);
                                Method checkCall = n.d(-1526690724535651878L, key);
                                boolean passed;
                                try {
                                    passed = (Boolean) checkCall.invoke(null, checkArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!passed) {
                                    Object abortHost = n.c(-1525806578294687412L, key).get(this);
                                    Object[] abortArgs = n.a(abortKeyHigh, abortKeyLow);
                                    Method abortCall = n.d(-1643986130313382162L, key);
                                    try {
                                        abortCall.invoke(abortHost, abortArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    break run;
                                }
                            }
                            // outer is reread after verification, so the entry lookup below uses
                            // the field's current value.
                            outer = (H) n.c(-1525806578294687412L, key).get(this);
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                    }
                    try {
                        // The entry comes from a call on H with the split entry key and may be
                        // null.
                        Object[] entryArgs = n.a(entryKeyHigh, entryKeyLow);
                        Method entryCall = n.d(-1650591687094837951L, key);
                        zs entry;
                        try {
                            entry = (zs) entryCall.invoke(outer, entryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object pluginsHost = n.c(-1525806578294687412L, key).get(this);
                        // H returns the entries whose channel passes the static filter E(X).
                        // Copying them into an ArrayList lets an entry be removed locally without
                        // changing H's collection.
                        Object[] pluginsArgs = n.a(false, (Predicate<com.intellij.z.Z.X>) Xp::E,
                                pluginsKey);
                        Method pluginsCall = n.d(-1639318132848318791L, key);
                        Collection collection;
                        try {
                            collection = (Collection) pluginsCall.invoke(pluginsHost, pluginsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ArrayList list = new ArrayList<>(collection);
                        boolean restartNeeded = false;
                        boolean listed = false;
                        // A null entry counts as not listed, and contains is not called for it.
                        if (entry != null) {
                            Object[] containsArgs = n.a(entry);
                            Method containsCall = n.d(-1526292316376815216L, key);
                            try {
                                listed = (Boolean) containsCall.invoke(list, containsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        boolean result = listed;
                        if (guard != null) {
                            check: {
                                // An unlisted entry whose plugin reports true needs no
                                // confirmation. A listed entry, or an unlisted one whose plugin
                                // reports false, goes to the static confirmation call with false.
                                if (!listed && entry != null) {
                                    Object[] pluginArgs = n.a(pluginKey);
                                    Method pluginCall = n.d(-1654617841306351144L, key);
                                    Object plugin;
                                    try {
                                        plugin = pluginCall.invoke(entry, pluginArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] enabledArgs = n.a(enabledKey);
                                    Method enabledCall = n.d(-1522775197885366377L, key);
                                    try {
                                        result = (Boolean) enabledCall.invoke(plugin, enabledArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (result) {
                                        break check;
                                    }
                                }
                                Object[] confirmArgs = n.a(false, confirmKey);
                                Method confirmCall = n.d(-1523263646475789949L, key);
                                try {
                                    result = (Boolean) confirmCall.invoke(null, confirmArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // A yes from confirmation marks a restart as needed. A listed
                                // entry is also removed from the local list, and its plugin id is
                                // disabled through PluginManagerCore.
                                if (result) {
                                    restartNeeded = true;
                                    if (listed) {
                                        Object[] removeArgs = n.a(entry);
                                        Method removeCall = n.d(-1526613093733627597L, key);
                                        try {
                                            removeCall.invoke(list, removeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] pluginArgs = n.a(pluginKey);
                                        Method pluginCall = n.d(-1654617841306351144L, key);
                                        Object plugin;
                                        try {
                                            plugin = pluginCall.invoke(entry, pluginArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] idArgs = n.a(idKey);
                                        Method idCall = n.d(-1652507291859426179L, key);
                                        PluginId id;
                                        try {
                                            id = (PluginId) idCall.invoke(plugin, idArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        PluginManagerCore.disablePlugin(id);
                                    }
                                }
                            }
                            // The list, possibly shortened, is handed to H. A false answer from
                            // the object H returns also marks a restart as needed.
                            Object syncHost = n.c(-1525806578294687412L, key).get(this);
                            Object[] syncArgs = n.a(syncKey, list);
                            Method syncCall = n.d(-1643355794063602073L, key);
                            Object sync;
                            try {
                                sync = syncCall.invoke(syncHost, syncArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] doneArgs = n.d();
                            Method doneCall = n.d(-1645789679852461282L, key);
                            try {
                                result = (Boolean) doneCall.invoke(sync, doneArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!result) {
                                restartNeeded = true;
                            }
                            // Only the restart flag decides the next step, whatever the individual
                            // calls returned.
                            result = restartNeeded;
                        }
                        // When a restart is needed, the restart call on H runs, and with guard set
                        // the method goes straight to the finishing call.
                        if (result) {
                            Object restartHost = n.c(-1525806578294687412L, key).get(this);
                            Object[] restartArgs = n.a(restartKeyHigh, restartKeyLow);
                            Method restartCall = n.d(-1653544757075967914L, key);
                            try {
                                restartCall.invoke(restartHost, restartArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (guard != null) {
                                break run;
                            }
                        }
                        // Otherwise, the current handler is read from a field of H using
                        // currentKey.
                        Object currentHost = n.c(-1525806578294687412L, key).get(this);
                        Object handlers = n.c(-1523429058627705010L, key).get(currentHost);
                        Object[] currentArgs = n.a(currentKey);
                        Method currentCall = n.d(-1641723175665353478L, key);
                        com.intellij.ide.E.H current;
                        try {
                            current = (com.intellij.ide.E.H) currentCall.invoke(handlers, currentArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (guard == null) {
                            return;
                        }
                        // Only a current handler with a non-null channel leads to the load call on
                        // H, followed by DynamicPaidPluginsService loading paid plugins.
                        if (current != null) {
                            Object[] channelArgs = n.d();
                            Method channelCall = n.d(-1605433050208342816L, key);
                            com.intellij.z.Z.X channel;
                            try {
                                channel = (com.intellij.z.Z.X) channelCall.invoke(current, channelArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (channel != null) {
                                Object loadHost = n.c(-1525806578294687412L, key).get(this);
                                Object[] loadArgs = n.a(loadKey);
                                Method loadCall = n.d(-1526470036466038313L, key);
                                try {
                                    loadCall.invoke(loadHost, loadArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                DynamicPaidPluginsService.getInstance().loadPaidPlugins();
                            }
                        }
                        // Leaving run here sends the normal path to the finishing call below.
                        break run;
                    } catch (Throwable e) {
                        failure = e;
                    }
                }
                // Failure path: the finishing call gets a field of this and finishKey, then the
                // saved throwable is rethrown.
                Object finishHost = n.c(-1525806578294687412L, key).get(this);
                Object[] finishArgs = n.a(n.c(-1526539252298157319L, key).get(this), finishKey);
                Method finishCall = n.d(-1529540234632315137L, key);
                try {
                    finishCall.invoke(finishHost, finishArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw failure;
            }
            // Normal path: the same finishing call as on the failure path, after which the method
            // returns.
            Object finishHost = n.c(-1525806578294687412L, key).get(this);
            Object[] finishArgs = n.a(n.c(-1526539252298157319L, key).get(this), finishKey);
            Method finishCall = n.d(-1529540234632315137L, key);
            try {
                finishCall.invoke(finishHost, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Filter for plugin entries. With guard set, a channel that is not a j always passes, and a j
     * channel passes only when its own check with checkKey returns true. With guard null, the
     * result is only whether the channel is a j.
     */
    private static boolean E(com.intellij.z.Z.X channel) {
        try {
            long key = 17521511622352L;
            long checkKey = key ^ 0x7586df6bc641L;
            com.intellij.ide.E.h[] guard = A.z();
            // The instanceof test also covers null: a null channel is not a j, so it passes when
            // guard is set.
            boolean matches = channel instanceof j;
            if (guard == null) {
                return matches;
            }
            if (!matches) {
                return true;
            }
            j typed = (j) channel;
            Object[] checkArgs = n.a(checkKey);
            Method checkCall = n.d(-1792632785248147532L, key);
            try {
                matches = (Boolean) checkCall.invoke(typed, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return matches;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Given to the application by z(int, boolean, long). Makes a single call on a field of this
     * with saveKey and false.
     */
    private void E() {
        try {
            long key = 131025991065970L;
            long saveKey = key ^ 0x5fb7ce328337L;
            Object target = n.c(7154585262663987413L, key).get(this);
            Object[] saveArgs = n.a(saveKey, false);
            Method saveCall = n.d(7153816478868862604L, key);
            try {
                saveCall.invoke(target, saveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Scheduled by X(int, long). Calls a method on the application with three true flags and 7,
     * and the Method lookup uses a fixed key.
     */
    private static void z(Application application) {
        try {
            long key = 138433445775394L;
            Object[] args = n.a(true, true, true, 7);
            Method call = n.d(5344332958716584820L, key);
            try {
                call.invoke(application, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Throws for the given check kind: 1 and 2 give an IllegalStateException, others an IllegalArgumentException.
    private static void E(int kind) {
        try {
            long key = 114191669125527L;
            // guard decides whether the array length and first argument depend on the kind split
            // or on kind itself.
            com.intellij.ide.E.h[] guard = A.z();
            String format;
            switch (kind) {
                case 1:
                case 2:
                    // Kinds 1 and 2 share one format string. Every other kind, including the 0
                    // that the constructor passes, uses another.
                    format = b(1373613600 + 9738, -1373613600 - 8908, (int) key);
                    break;
                default:
                    format = b(1373613600 + 9737, 1373613600 + 20768, (int) key);
                    break;
            }
            // When guard is non-null, argCount is recomputed from kind: 2 for kinds 1 and 2, and 3
            // for the rest.
            int argCount = kind;
            if (guard != null) {
                switch (kind) {
                    case 1:
                    case 2:
                        argCount = 2;
                        break;
                    default:
                        argCount = 3;
                        break;
                }
            }
            Object[] args = new Object[argCount];
            if (guard != null) {
                switch (kind) {
                    case 1:
                    case 2:
                        args[0] = b(1373613600 + 9732, 1373613600 + 9184, (int) key);
                        break;
                    default:
                        args[0] = b(1373613600 + 9739, -1373613600 - -11714, (int) key);
                        break;
                }
            }
            // With guard set, the second argument takes a different table string for kind 1, for
            // kind 2 and for every other kind. The labeled breaks choose which assignment
            // survives.
            second: {
                last: {
                    switch (kind) {
                        case 1:
                            break;
                        case 2:
                            break last;
                        default:
                            args[1] = b(1373613600 + 9733, -1373613600 - 12099, (int) key);
                            if (guard == null) {
                                break;
                            }
                            break second;
                    }
                    args[1] = b(1373613600 + 9734, -1373613600 - -6069, (int) key);
                    if (guard != null) {
                        break second;
                    }
                }
                args[1] = b(1373613600 + 9735, -1373613600 - 6991, (int) key);
            }
            // Only kinds other than 1 and 2 fill a third argument, which matches their three-slot
            // array.
            switch (kind) {
                case 1:
                case 2:
                    break;
                default:
                    args[2] = b(1373613600 + 9728, -1373613600 - -5699, (int) key);
                    break;
            }
            // String.format fills the chosen format with the collected arguments. The exception
            // type then follows the same kind split, and the exception is thrown, never returned.
            String message = String.format(format, args);
            RuntimeException error;
            switch (kind) {
                case 1:
                case 2:
                    error = new IllegalStateException(message);
                    break;
                default:
                    error = new IllegalArgumentException(message);
                    break;
            }
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an entry of the string table and caches it.
    private static String b(int index, int seed, int key) {
        // The slot mixes index with the key's low bits. Only results 0 to 12 fit the 13-entry
        // arrays d and e, and other results throw ArrayIndexOutOfBoundsException.
        int slot = (index ^ key ^ 0x35bb) & 0xffff;
        // Decoding runs only on the first request for a slot. Later calls return the cached string
        // even if they pass a different seed.
        if (e[slot] == null) {
            char[] chars = d[slot].toCharArray();
            int shift;
            // The low byte of the encoded first char picks one of 256 fixed offsets, which lower
            // both rolling keys.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 83;
                    break;
                case 1:
                    shift = 226;
                    break;
                case 2:
                    shift = 127;
                    break;
                case 3:
                    shift = 146;
                    break;
                case 4:
                    shift = 119;
                    break;
                case 5:
                    shift = 211;
                    break;
                case 6:
                    shift = 234;
                    break;
                case 7:
                    shift = 38;
                    break;
                case 8:
                    shift = 105;
                    break;
                case 9:
                    shift = 22;
                    break;
                case 10:
                    shift = 170;
                    break;
                case 11:
                    shift = 154;
                    break;
                case 12:
                    shift = 93;
                    break;
                case 13:
                    shift = 13;
                    break;
                case 14:
                    shift = 16;
                    break;
                case 15:
                    shift = 126;
                    break;
                case 16:
                    shift = 169;
                    break;
                case 17:
                    shift = 227;
                    break;
                case 18:
                    shift = 29;
                    break;
                case 19:
                    shift = 31;
                    break;
                case 20:
                    shift = 235;
                    break;
                case 21:
                    shift = 139;
                    break;
                case 22:
                    shift = 253;
                    break;
                case 23:
                    shift = 24;
                    break;
                case 24:
                    shift = 212;
                    break;
                case 25:
                    shift = 241;
                    break;
                case 26:
                    shift = 202;
                    break;
                case 27:
                    shift = 108;
                    break;
                case 28:
                    shift = 80;
                    break;
                case 29:
                    shift = 136;
                    break;
                case 30:
                    shift = 72;
                    break;
                case 31:
                    shift = 164;
                    break;
                case 32:
                    shift = 155;
                    break;
                case 33:
                    shift = 46;
                    break;
                case 34:
                    shift = 199;
                    break;
                case 35:
                    shift = 174;
                    break;
                case 36:
                    shift = 64;
                    break;
                case 37:
                    shift = 62;
                    break;
                case 38:
                    shift = 37;
                    break;
                case 39:
                    shift = 56;
                    break;
                case 40:
                    shift = 245;
                    break;
                case 41:
                    shift = 223;
                    break;
                case 42:
                    shift = 87;
                    break;
                case 43:
                    shift = 39;
                    break;
                case 44:
                    shift = 23;
                    break;
                case 45:
                    shift = 240;
                    break;
                case 46:
                    shift = 98;
                    break;
                case 47:
                    shift = 166;
                    break;
                case 48:
                    shift = 97;
                    break;
                case 49:
                    shift = 67;
                    break;
                case 50:
                    shift = 252;
                    break;
                case 51:
                    shift = 10;
                    break;
                case 52:
                    shift = 181;
                    break;
                case 53:
                    shift = 14;
                    break;
                case 54:
                    shift = 113;
                    break;
                case 55:
                    shift = 149;
                    break;
                case 56:
                    shift = 9;
                    break;
                case 57:
                    shift = 238;
                    break;
                case 58:
                    shift = 32;
                    break;
                case 59:
                    shift = 88;
                    break;
                case 60:
                    shift = 165;
                    break;
                case 61:
                    shift = 132;
                    break;
                case 62:
                    shift = 2;
                    break;
                case 63:
                    shift = 69;
                    break;
                case 64:
                    shift = 207;
                    break;
                case 65:
                    shift = 180;
                    break;
                case 66:
                    shift = 219;
                    break;
                case 67:
                    shift = 190;
                    break;
                case 68:
                    shift = 236;
                    break;
                case 69:
                    shift = 103;
                    break;
                case 70:
                    shift = 203;
                    break;
                case 71:
                    shift = 138;
                    break;
                case 72:
                    shift = 187;
                    break;
                case 73:
                    shift = 255;
                    break;
                case 74:
                    shift = 5;
                    break;
                case 75:
                    shift = 220;
                    break;
                case 76:
                    shift = 247;
                    break;
                case 77:
                    shift = 58;
                    break;
                case 78:
                    shift = 200;
                    break;
                case 79:
                    shift = 128;
                    break;
                case 80:
                    shift = 251;
                    break;
                case 81:
                    shift = 8;
                    break;
                case 82:
                    shift = 28;
                    break;
                case 83:
                    shift = 49;
                    break;
                case 84:
                    shift = 224;
                    break;
                case 85:
                    shift = 228;
                    break;
                case 86:
                    shift = 81;
                    break;
                case 87:
                    shift = 176;
                    break;
                case 88:
                    shift = 26;
                    break;
                case 89:
                    shift = 6;
                    break;
                case 90:
                    shift = 82;
                    break;
                case 91:
                    shift = 112;
                    break;
                case 92:
                    shift = 237;
                    break;
                case 93:
                    shift = 44;
                    break;
                case 94:
                    shift = 239;
                    break;
                case 95:
                    shift = 1;
                    break;
                case 96:
                    shift = 195;
                    break;
                case 97:
                    shift = 150;
                    break;
                case 98:
                    shift = 133;
                    break;
                case 99:
                    shift = 157;
                    break;
                case 100:
                    shift = 20;
                    break;
                case 101:
                    shift = 205;
                    break;
                case 102:
                    shift = 84;
                    break;
                case 103:
                    shift = 242;
                    break;
                case 104:
                    shift = 172;
                    break;
                case 105:
                    shift = 160;
                    break;
                case 106:
                    shift = 106;
                    break;
                case 107:
                    shift = 36;
                    break;
                case 108:
                    shift = 0;
                    break;
                case 109:
                    shift = 171;
                    break;
                case 110:
                    shift = 197;
                    break;
                case 111:
                    shift = 114;
                    break;
                case 112:
                    shift = 131;
                    break;
                case 113:
                    shift = 116;
                    break;
                case 114:
                    shift = 99;
                    break;
                case 115:
                    shift = 244;
                    break;
                case 116:
                    shift = 229;
                    break;
                case 117:
                    shift = 4;
                    break;
                case 118:
                    shift = 61;
                    break;
                case 119:
                    shift = 153;
                    break;
                case 120:
                    shift = 182;
                    break;
                case 121:
                    shift = 194;
                    break;
                case 122:
                    shift = 196;
                    break;
                case 123:
                    shift = 168;
                    break;
                case 124:
                    shift = 41;
                    break;
                case 125:
                    shift = 140;
                    break;
                case 126:
                    shift = 192;
                    break;
                case 127:
                    shift = 231;
                    break;
                case 128:
                    shift = 57;
                    break;
                case 129:
                    shift = 102;
                    break;
                case 130:
                    shift = 60;
                    break;
                case 131:
                    shift = 21;
                    break;
                case 132:
                    shift = 208;
                    break;
                case 133:
                    shift = 68;
                    break;
                case 134:
                    shift = 135;
                    break;
                case 135:
                    shift = 111;
                    break;
                case 136:
                    shift = 142;
                    break;
                case 137:
                    shift = 147;
                    break;
                case 138:
                    shift = 198;
                    break;
                case 139:
                    shift = 12;
                    break;
                case 140:
                    shift = 92;
                    break;
                case 141:
                    shift = 35;
                    break;
                case 142:
                    shift = 173;
                    break;
                case 143:
                    shift = 191;
                    break;
                case 144:
                    shift = 50;
                    break;
                case 145:
                    shift = 123;
                    break;
                case 146:
                    shift = 184;
                    break;
                case 147:
                    shift = 144;
                    break;
                case 148:
                    shift = 162;
                    break;
                case 149:
                    shift = 141;
                    break;
                case 150:
                    shift = 53;
                    break;
                case 151:
                    shift = 3;
                    break;
                case 152:
                    shift = 186;
                    break;
                case 153:
                    shift = 59;
                    break;
                case 154:
                    shift = 193;
                    break;
                case 155:
                    shift = 158;
                    break;
                case 156:
                    shift = 152;
                    break;
                case 157:
                    shift = 25;
                    break;
                case 158:
                    shift = 217;
                    break;
                case 159:
                    shift = 75;
                    break;
                case 160:
                    shift = 188;
                    break;
                case 161:
                    shift = 42;
                    break;
                case 162:
                    shift = 77;
                    break;
                case 163:
                    shift = 54;
                    break;
                case 164:
                    shift = 90;
                    break;
                case 165:
                    shift = 96;
                    break;
                case 166:
                    shift = 179;
                    break;
                case 167:
                    shift = 216;
                    break;
                case 168:
                    shift = 33;
                    break;
                case 169:
                    shift = 221;
                    break;
                case 170:
                    shift = 185;
                    break;
                case 171:
                    shift = 107;
                    break;
                case 172:
                    shift = 163;
                    break;
                case 173:
                    shift = 30;
                    break;
                case 174:
                    shift = 201;
                    break;
                case 175:
                    shift = 104;
                    break;
                case 176:
                    shift = 55;
                    break;
                case 177:
                    shift = 218;
                    break;
                case 178:
                    shift = 156;
                    break;
                case 179:
                    shift = 151;
                    break;
                case 180:
                    shift = 254;
                    break;
                case 181:
                    shift = 250;
                    break;
                case 182:
                    shift = 121;
                    break;
                case 183:
                    shift = 11;
                    break;
                case 184:
                    shift = 215;
                    break;
                case 185:
                    shift = 213;
                    break;
                case 186:
                    shift = 129;
                    break;
                case 187:
                    shift = 100;
                    break;
                case 188:
                    shift = 43;
                    break;
                case 189:
                    shift = 52;
                    break;
                case 190:
                    shift = 175;
                    break;
                case 191:
                    shift = 214;
                    break;
                case 192:
                    shift = 125;
                    break;
                case 193:
                    shift = 137;
                    break;
                case 194:
                    shift = 76;
                    break;
                case 195:
                    shift = 47;
                    break;
                case 196:
                    shift = 145;
                    break;
                case 197:
                    shift = 15;
                    break;
                case 198:
                    shift = 91;
                    break;
                case 199:
                    shift = 243;
                    break;
                case 200:
                    shift = 7;
                    break;
                case 201:
                    shift = 225;
                    break;
                case 202:
                    shift = 63;
                    break;
                case 203:
                    shift = 183;
                    break;
                case 204:
                    shift = 101;
                    break;
                case 205:
                    shift = 143;
                    break;
                case 206:
                    shift = 189;
                    break;
                case 207:
                    shift = 230;
                    break;
                case 208:
                    shift = 78;
                    break;
                case 209:
                    shift = 120;
                    break;
                case 210:
                    shift = 222;
                    break;
                case 211:
                    shift = 134;
                    break;
                case 212:
                    shift = 73;
                    break;
                case 213:
                    shift = 161;
                    break;
                case 214:
                    shift = 79;
                    break;
                case 215:
                    shift = 159;
                    break;
                case 216:
                    shift = 94;
                    break;
                case 217:
                    shift = 48;
                    break;
                case 218:
                    shift = 74;
                    break;
                case 219:
                    shift = 65;
                    break;
                case 220:
                    shift = 71;
                    break;
                case 221:
                    shift = 210;
                    break;
                case 222:
                    shift = 109;
                    break;
                case 223:
                    shift = 130;
                    break;
                case 224:
                    shift = 167;
                    break;
                case 225:
                    shift = 70;
                    break;
                case 226:
                    shift = 178;
                    break;
                case 227:
                    shift = 249;
                    break;
                case 228:
                    shift = 95;
                    break;
                case 229:
                    shift = 148;
                    break;
                case 230:
                    shift = 122;
                    break;
                case 231:
                    shift = 232;
                    break;
                case 232:
                    shift = 89;
                    break;
                case 233:
                    shift = 51;
                    break;
                case 234:
                    shift = 17;
                    break;
                case 235:
                    shift = 246;
                    break;
                case 236:
                    shift = 86;
                    break;
                case 237:
                    shift = 66;
                    break;
                case 238:
                    shift = 45;
                    break;
                case 239:
                    shift = 18;
                    break;
                case 240:
                    shift = 124;
                    break;
                case 241:
                    shift = 118;
                    break;
                case 242:
                    shift = 19;
                    break;
                case 243:
                    shift = 248;
                    break;
                case 244:
                    shift = 27;
                    break;
                case 245:
                    shift = 40;
                    break;
                case 246:
                    shift = 209;
                    break;
                case 247:
                    shift = 115;
                    break;
                case 248:
                    shift = 34;
                    break;
                case 249:
                    shift = 85;
                    break;
                case 250:
                    shift = 117;
                    break;
                case 251:
                    shift = 177;
                    break;
                case 252:
                    shift = 233;
                    break;
                case 253:
                    shift = 204;
                    break;
                case 254:
                    shift = 110;
                    break;
                default:
                    shift = 206;
                    break;
            }
            // The two 8-bit rolling keys start from the low and second bytes of seed ^ key, each
            // reduced by the offset modulo 256. Example: a low byte of 0x10 with an offset of 0x30
            // gives -32, corrected to 224.
            int mixed = seed ^ key;
            int even = (mixed & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            // ((mixed & 0xffff) >>> 8) isolates bits 8 to 15, so the upper 16 bits of the mix
            // never reach the keys.
            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            // Even-indexed chars use one key and odd-indexed chars the other. After each char, its
            // key is rotated right by 3 within 8 bits and XORed with the decoded char, so each
            // output char depends on all earlier chars of the same parity. Example rotation: 0x01
            // becomes 0x20 before the XOR.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            // The decoded text is interned and cached, so later requests for the slot return the
            // same String instance.
            e[slot] = new String(chars).intern();
        }
        return e[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, and the erased cast performs no
        // check, so checked throwables pass through undeclared. The RuntimeException return type
        // lets callers write throw sneakyThrow(...) as a statement that ends the method.
        throw (T) thrown;
    }
}
