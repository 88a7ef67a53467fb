/*
 * Static helpers that answer yes/no questions, build a display string and pick status values,
 * mostly by invoking methods that vi resolves at run time; each call site passes a long key, and
 * per-call keys are derived from it by XOR with fixed constants. Text is kept in a masked table
 * that the static initializer fills once, and decode turns entries into plain strings on first use
 * and caches them, so the initializer must finish before any method that calls decode. Every
 * reflective invocation goes through call, which unwraps InvocationTargetException, and every
 * caught throwable leaves through sneakyThrow, so callers see the underlying exception itself. A
 * few methods use platform APIs directly: visible-frame detection, the initial-start state,
 * disabled plugins that carry a product code, and trace consent.
 */
package com.intellij.ide.p.x;

import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.model.vi;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Every member is static, so callers use the class without creating instances.
 */
public final class W {
    /**
     * Assigned once in the static initializer from a method invoked with a null target; being
     * final, it keeps that value for the life of the class.
     */
    @NotNull
    public static final com.intellij.ide.p.M f;
    /**
     * Twenty-six slots filled in chunk order by the static initializer; decode reads an entry by
     * index and never writes here.
     */
    private static final String[] encrypted;
    /**
     * Cache parallel to encrypted: a null slot means the entry has not been decoded yet, and a
     * filled slot is returned as is without another XOR pass.
     */
    private static final String[] decrypted;

    // Decrypts the string table, then resolves f reflectively.
    static {
        try {
            // The low 32 bits of this value go to every decode call below, so they take part in
            // choosing table slots; argsKey is also derived from it.
            long key = 63089378371001L;
            // Derived by XOR with a fixed constant and handed to vi.a as part of the argument
            // array for the call that produces f.
            long argsKey = key ^ 0x16817688ba0fL;
            // Receives the unmasked chunks; count is the next free slot and grows by one per chunk
            // across both blocks.
            String[] strings = new String[26];
            int count = 0;
            String data = "";
            int dataLength = data.length();
            // The first chunk of a block has a fixed length; every later chunk's length is read
            // from the single character that sits right after the previous chunk.
            int chunkLength = 4;
            // Starts at -1 so the increment at the top of the loop lands on index 0; on later
            // passes the same increment steps over the length character.
            int position = -1;
            // Combined with the positional mask for every character of the current block; the
            // second block switches to a different value.
            int chunkKey = 5;
            // The loop walks two data blocks in turn and stops only when the second one runs out.
            boolean secondBlock = false;
            while (true) {
                // Trace of the layout: with a first length of 4, the chunk is read from index 0 to
                // 3, the length character sits at 4, position becomes 4 and then 5 here, and the
                // next chunk starts at 5.
                position++;
                // A new char array per chunk, so unmasking never changes the source string.
                char[] chars = data.substring(position, position + chunkLength).toCharArray();
                // Index restarts at 0 for each chunk, so the positional mask pattern restarts with
                // it.
                int index = 0;
                do {
                    int mask;
                    // The mask repeats every seven characters, so character 7 of a chunk uses the
                    // same mask as character 0, and character 8 the same as character 1.
                    switch (index % 7) {
                        case 0:
                            mask = 108;
                            break;
                        case 1:
                            mask = 82;
                            break;
                        case 2:
                            mask = 41;
                            break;
                        case 3:
                            mask = 104;
                            break;
                        case 4:
                            mask = 108;
                            break;
                        case 5:
                            mask = 124;
                            break;
                        default:
                            mask = 69;
                            break;
                    }
                    // Each character is XORed with chunkKey and the positional mask together; XOR
                    // undoes itself, so applying the same step again restores the input.
                    chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                } while (++index < chars.length);
                // Interning makes equal strings share one instance with any other interned copy of
                // the same text.
                strings[count++] = new String(chars).intern();
                // Advances past the chunk; when more data remains, the character found there
                // becomes the next chunk length and the loop continues.
                if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue;
                }
                // Reached only when a block is exhausted: after the second block the loop ends,
                // after the first it falls through to set up the second.
                if (secondBlock) {
                    break;
                }
                // The second block gets its own data, chunk length and key, and position is reset
                // to -1 for the same pre-increment reason as at the start.
                data = "";
                dataLength = data.length();
                chunkLength = 24;
                position = -1;
                chunkKey = 62;
                secondBlock = true;
            }
            // Both tables must be assigned before f is resolved, because the decode calls inside
            // the next statement read encrypted and write decrypted.
            encrypted = strings;
            decrypted = new String[26];
            // The method from vi.d is invoked with a null target, which Method.invoke allows only
            // for static methods; its arguments include argsKey and two decoded strings, and each
            // decode id is built by arithmetic that, together with the int part of key, selects
            // the table slot.
            f = (com.intellij.ide.p.M) call(null,
                    vi.a(argsKey,
                            decode(-603708420 + -(char) -317, 603708420 + (char) -9170, (int) key),
                            decode(-603708420 + -(char) -314, -603839490 - -(char) -8374, (int) key)),
                    vi.d(-6480285604597477208L, key));
        } catch (Throwable t) {
            // Any failure here, including an index outside the table, escapes the initializer; the
            // JVM then reports it as an initialization error and later uses of the class fail with
            // NoClassDefFoundError.
            throw sneakyThrow(t);
        }
    }

    /**
     * Picks one of two handler objects based on a case-insensitive string comparison, runs it on
     * context, and always follows up with a closing call on an instance fetched from a static
     * method.
     */
    public static void f(char keyHigh, a context, int keyMid, short keyLow) {
        try {
            // Reassembles a 64-bit key from three parts: keyHigh fills bits 48 to 63, the low 32
            // bits of keyMid fill bits 16 to 47, and the low 16 bits of keyLow fill bits 0 to 15;
            // for example, parts 0x0001, 0x00020003 and 0x0004 give 0x0001000200030004.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // Each derived key is the assembled key XORed with its own constant, so all three
            // change together when the caller's key changes.
            long instanceKey = key ^ 0x4c745d3c557dL;
            long handlerKey = key ^ 0x7352e0cf9c3dL;
            long finishKey = key ^ 0x2465432572e2L;

            // Calls the same static method with the same arguments that the finally block uses
            // below; the result is not kept here.
            call(null, vi.a(instanceKey), vi.d(-6446051862607188089L, key));

            try {
                // Both strings come from the table, each selected by its id and the low 32 bits of
                // key.
                String expected = decode(28180050 + 10579, -28180050 - 30538, (int) key);
                String actual = (String) call(null, vi.a(decode(28180050 + 10578, 28180050 + 22633, (int) key)),
                        vi.d(-6461676568784840217L, key));
                // equalsIgnoreCase returns false for a null argument, so a null actual selects fC
                // just like any non-matching string; only a case-insensitive match selects f3.
                Object handler = expected.equalsIgnoreCase(actual) ? new f3() : new fC();
                // The chosen handler is the target of the call and context goes into its argument
                // array.
                call(handler, vi.a(context, handlerKey), vi.d(-6591228543074466648L, key));
            } finally {
                // Runs whether the handler call returns or throws, so the closing call always
                // happens; the instance is fetched again here rather than reused from the first
                // call.
                Object instance = call(null, vi.a(instanceKey), vi.d(-6446051862607188089L, key));
                call(instance, vi.a(finishKey), vi.d(-6445843224081571221L, key));
            }
        } catch (Throwable t) {
            // Also reached when the finally block itself throws, in which case that exception
            // replaces any earlier one.
            throw sneakyThrow(t);
        }
    }

    /**
     * Scans every window of this process and returns true at the first Frame that is visible;
     * dialogs and other non-Frame windows never count, and an empty array gives false.
     */
    public static boolean p(long key) {
        var windows = Window.getWindows();

        for (var window : windows) {
            // Checking instanceof before isVisible means hidden frames are skipped too, so only a
            // frame currently shown makes the result true.
            if (window instanceof Frame && window.isVisible()) return true;
        }

        return false;
    }

    /**
     * True only while the startup deferred exists and has not completed; when
     * StartupUtil.isInitialStart is null the answer is false.
     */
    public static boolean x(char keyHigh, int keyMid, short keyLow) {
        // Read once into a local so the null check and the completion check see the same object
        // even if the static field changes.
        CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
        return isInitialStart != null && !isInitialStart.isCompleted();
    }

    /**
     * Uses identity (==), not equals, against the value obtained from vi.c by its id, so a
     * different but equal instance yields false.
     */
    public static boolean p(@NotNull com.intellij.ide.p.M product, long key) {
        try {
            return product == (com.intellij.ide.p.M) vi.c(315209180434386943L, key).get(null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns true early when the two table-selected strings match ignoring case, without
     * consulting product or context; only otherwise does the static check run.
     */
    public static boolean x(@NotNull com.intellij.ide.p.M product, @NotNull a context, long key) {
        try {
            // Used only in the fallback call, so it matters just when the strings differ.
            long checkKey = key ^ 0x3cfab883188fL;
            String expected = decode(-764793450 - -8922, 764793450 - 6704, (int) key);
            String actual = (String) call(null, vi.a(decode(-764793450 - -8923, -764793450 - -7241, (int) key)),
                    vi.d(-3349344910223790544L, key));
            // A null actual never matches, since equalsIgnoreCase treats null as unequal.
            if (expected.equalsIgnoreCase(actual)) return true;

            // The static method receives product, checkKey and context in its argument array; its
            // Boolean result is unboxed, so a null result would throw a NullPointerException.
            return (Boolean) call(null, vi.a(product, checkKey, context), vi.d(-3287602555628582307L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * False when product equals the one context reports; otherwise the negation of context's own
     * check for product, so a passing check also gives false.
     */
    public static boolean p(@NotNull com.intellij.ide.p.M product, @NotNull long key, @NotNull a context) {
        try {
            long currentKey = key ^ 0xaaad52b8a20L;
            long checkKey = key ^ 0x4aaa8eb402faL;
            com.intellij.ide.p.M current = (com.intellij.ide.p.M) call(context, vi.a(currentKey),
                    vi.d(-3883837755871481743L, key));

            // Uses equals here, unlike the identity test in p(M, long), so an equal but separate
            // instance also counts as current; a null current gives false from equals and moves on
            // to the check.
            if (product.equals(current)) return false;

            // The check runs on context with checkKey and product as arguments, and its result is
            // inverted before returning.
            return !(Boolean) call(context, vi.a(checkKey, product), vi.d(-3794244872186928561L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Asks context for the component that belongs to product; without one the answer is false,
     * otherwise the component's own boolean check decides.
     */
    public static boolean f(@NotNull long key, @NotNull com.intellij.ide.p.M product, @NotNull a context) {
        try {
            long componentKey = key ^ 0x7622f1122978L;
            long checkKey = key ^ 0x64500909b7e1L;

            com.intellij.ide.p.k component = (com.intellij.ide.p.k) call(context, vi.a(product, componentKey),
                    vi.d(-1314990885431035899L, key));

            // A missing component is treated as a negative answer rather than an error.
            if (component == null) return false;

            return (Boolean) call(component, vi.a(checkKey), vi.d(-1322872128254135195L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Maps the state of context to one of several status values read through vi.c, walking
     * product, then component, then node, and returning at the first decisive step.
     */
    @NotNull
    static com.intellij.ide.p.B.x f(@NotNull char keyHigh, int keyMid, @NotNull a context, short keyLow) {
        try {
            // Same three-part key assembly as in the other f overload: high 16 bits from keyHigh,
            // middle 32 from keyMid, low 16 from keyLow.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long productKey = key ^ 0x768006f02967L;
            long componentKey = key ^ 0x1701d406ade0L;
            long componentCheckKey = key ^ 0x60133e3fffb0L;
            long nodeKey = key ^ 0x34a28c412a9cL;
            // Splits nodeKey back into the char, int and short parts that the vi.a overload takes;
            // for 0x0001000200030004 this gives a high part of 1, a middle part of 0x00020003 and
            // a low part of 4.
            int nodeKeyHigh = (int) (nodeKey >>> 48);
            int nodeKeyMid = (int) (nodeKey << 16 >>> 32);
            int nodeKeyLow = (int) (nodeKey << 48 >>> 48);
            long firstCheckKey = key ^ 0x233e60df339fL;
            // Same split for the first node check, which uses the three-part overload, while the
            // other four checks pass their keys whole.
            int firstCheckKeyHigh = (int) (firstCheckKey >>> 48);
            int firstCheckKeyMid = (int) (firstCheckKey << 16 >>> 32);
            int firstCheckKeyLow = (int) (firstCheckKey << 48 >>> 48);
            long secondCheckKey = key ^ 0x731285532483L;
            long thirdCheckKey = key ^ 0x1e8438172f99L;
            long fourthCheckKey = key ^ 0x443593ee0f1dL;
            long fifthCheckKey = key ^ 0x5b9dc900a1c8L;

            com.intellij.ide.p.M product = (com.intellij.ide.p.M) call(context, vi.a(productKey),
                    vi.d(7592692980240880438L, key));
            // A missing product, component or node all return the value with the same vi.c id, so
            // callers cannot tell these three cases apart.
            if (product == null) {
                return (com.intellij.ide.p.B.x) vi.c(7537730208940102645L, key).get(null);
            }

            com.intellij.ide.p.k component = (com.intellij.ide.p.k) call(context, vi.a(product, componentKey),
                    vi.d(7590913802692279453L, key));
            if (component == null) {
                return (com.intellij.ide.p.B.x) vi.c(7537730208940102645L, key).get(null);
            }

            // A passing component check ends the walk before any node is fetched, so the node
            // checks below never run in that case.
            if ((Boolean) call(component, vi.a(componentCheckKey), vi.d(7582071084692064254L, key))) {
                return (com.intellij.ide.p.B.x) vi.c(7537658755250050269L, key).get(null);
            }

            // The node comes from the component, not from context, and its lookup uses the split
            // nodeKey.
            com.intellij.f.x.q node = (com.intellij.f.x.q) call(component,
                    vi.a((char) nodeKeyHigh, nodeKeyMid, (short) nodeKeyLow), vi.d(7679402163161660942L, key));
            if (node == null) {
                return (com.intellij.ide.p.B.x) vi.c(7537730208940102645L, key).get(null);
            }

            // Each check on the node maps to its own result; the first that holds wins.
            if ((Boolean) call(node, vi.a((char) firstCheckKeyHigh, firstCheckKeyMid, (short) firstCheckKeyLow),
                    vi.d(7703078774569048714L, key))) {
                // Each branch reads a different vi.c id, so reordering the checks changes which
                // status wins when more than one holds.
                return (com.intellij.ide.p.B.x) vi.c(7537853711217181633L, key).get(null);
            }
            if ((Boolean) call(node, vi.a(secondCheckKey), vi.d(7593915638685517508L, key))) {
                return (com.intellij.ide.p.B.x) vi.c(7537359277317847962L, key).get(null);
            }
            if ((Boolean) call(node, vi.a(thirdCheckKey), vi.d(7594150888947185638L, key))) {
                return (com.intellij.ide.p.B.x) vi.c(7537444743805602812L, key).get(null);
            }
            if ((Boolean) call(node, vi.a(fourthCheckKey), vi.d(7593623722730154954L, key))) {
                return (com.intellij.ide.p.B.x) vi.c(7537596525931637486L, key).get(null);
            }
            if ((Boolean) call(node, vi.a(fifthCheckKey), vi.d(7594081457780367313L, key))) {
                return (com.intellij.ide.p.B.x) vi.c(7537510295690321745L, key).get(null);
            }

            // Reached only when the node exists and none of the five checks holds.
            return (com.intellij.ide.p.B.x) vi.c(7537810007645002647L, key).get(null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * True when the application's boolean check fails; otherwise true only when the static
     * counting call returns a non-zero value, so zero gives false.
     */
    public static boolean f(long key) {
        try {
            long countKey = key ^ 0x1fa14a2a251eL;
            // getApplication is read directly and passed as the target, so the reflective check
            // runs on that instance.
            Application application = ApplicationManager.getApplication();

            if (!(Boolean) call(application, vi.d(), vi.d(3615035692948990379L, key))) return true;

            // The Integer result is unboxed before the comparison, so a null result would throw
            // rather than give false.
            return (Integer) call(null, vi.a(countKey), vi.d(3469744711240330035L, key)) != 0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Obtains a source object from one static call and passes it, with product and checkKey, to a
     * second static call whose Boolean is the answer.
     */
    public static boolean f(@NotNull com.intellij.ide.p.M product, long key) {
        try {
            long sourceKey = key ^ 0x60494ad0fb88L;
            // Split into char, int and short parts for the three-part vi.a overload, the same
            // layout as the key assembly elsewhere.
            int sourceKeyHigh = (int) (sourceKey >>> 48);
            int sourceKeyMid = (int) (sourceKey << 16 >>> 32);
            int sourceKeyLow = (int) (sourceKey << 48 >>> 48);
            long checkKey = key ^ 0xad816e2f6a8L;

            Object source = call(null, vi.a((char) sourceKeyHigh, sourceKeyMid, (short) sourceKeyLow),
                    vi.d(-7307746374931190180L, key));

            return (Boolean) call(null, vi.a(source, product, checkKey), vi.d(-7376687532857449157L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Product's own check comes first: if it fails the answer is false even when marker is null;
     * with a passing check, a null marker gives false and a present one gives the negation of its
     * check.
     */
    public static boolean f(@Nullable com.intellij.ide.p.e marker, @NotNull com.intellij.ide.p.M product, long key) {
        try {
            long productCheckKey = key ^ 0x5912becc3e4fL;
            long markerCheckKey = key ^ 0x2a15f56b9ad1L;

            if (!(Boolean) call(product, vi.a(productCheckKey), vi.d(7957787904946844316L, key))) return false;

            // Checked after the product call, so the product call still runs when marker is null.
            if (marker == null) return false;

            // Example: product check true and marker check false gives true; product check true
            // and marker check true gives false.
            return !(Boolean) call(marker, vi.a(markerCheckKey), vi.d(7803634447857415279L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a localized text from the name of the product that context reports, falling back to
     * the application's version name and to a no-argument message when no usable name remains.
     */
    @Nls
    @NotNull
    static String f(@NotNull long key, @NotNull a context) {
        try {
            long sourceKey = key ^ 0x6d844e7044fbL;
            long messageKey = key ^ 0x5493b70d0805L;

            // The source value comes from context and is wrapped by a static call before the
            // mapping step.
            Object source = call(context, vi.a(sourceKey), vi.d(343031195042086570L, key));
            Object wrapped = call(null, vi.a(source), vi.d(305030022770306858L, key));
            // The function asks context for the text of each product; it is passed as an argument,
            // so whether and when it runs depends on the called method.
            Object mapped = call(wrapped, vi.a((Function<com.intellij.ide.p.M, String>) product -> {
                try {
                    // A fixed key rather than the outer key, so the lookup inside the lambda does
                    // not depend on the caller's key.
                    long lambdaKey = 120362761204057L;
                    return (String) call(context, vi.a(product), vi.d(3688066838244493984L, lambdaKey));
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }), vi.d(304683220431216620L, key));
            // The supplier is handed over as the fallback source of the name; it reads the version
            // name from ApplicationInfoImpl.getShadowInstance only if the called method invokes
            // it.
            String name = (String) call(mapped,
                    vi.a((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName()),
                    vi.d(361582522179860731L, key));

            // StringUtil.isEmptyOrSpaces is true for null, empty or whitespace-only text, and in
            // all three cases the message is built with no arguments.
            if (StringUtil.isEmptyOrSpaces(name)) {
                return (String) call(null,
                        vi.a(decode(-239989170 - -30676, 239989170 - 31908, (int) key), messageKey, new Object[0]),
                        vi.d(514559429404078887L, key));
            }

            // Names longer than 25 characters keep their first 24 and get a table suffix; a
            // 30-character name becomes 24 characters plus the suffix, while a 25-character name
            // is kept whole.
            if (name.length() > 25) {
                name = name.substring(0, 24) + decode(-239989170 - -30677, -239989170 - -(char) -15274, (int) key);
            }

            // Same message method (same vi.d id) as the blank case, but with a different table key
            // and the name as the only format argument.
            return (String) call(null,
                    vi.a(decode(-239989170 - -30674, -239989170 - -(char) -26815, (int) key), messageKey,
                            new Object[]{name}),
                    vi.d(514559429404078887L, key));
        } catch (Throwable t) {
            // Exceptions from the lambda also end up here when the mapping call runs it, since
            // call rethrows the target's exception.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns plugins that are disabled and carry a non-null product code; the result is a new
     * list from ContainerUtil.filter, empty when none match.
     */
    @NotNull
    public static @Unmodifiable List getDisabledProductPlugins(long key) {
        var plugins = PluginManager.getPlugins();

        // Both conditions must hold: an enabled plugin or one without a product code is left out.
        return ContainerUtil.filter(plugins, plugin -> !plugin.isEnabled() && plugin.getProductCode() != null);
    }

    /**
     * Turns on the trace data permission only when a consent manager exists and reports that
     * consent can be collected; it never sets the permission to false.
     */
    public static void enableTraceDataCollection(long key) {

        TraceConsentManager extension = TraceConsentManager.getInstance();

        // getInstance may return null, and that case leaves the option unchanged.
        if (extension != null && extension.canCollectTraceConsent())
            LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);

    }

    // Invokes a reflectively resolved method, rethrowing the target's own exception.
    private static Object call(Object target, Object[] args, Method method) throws Throwable {
        try {
            // A null target is used for static methods; args must match the method's parameters,
            // or invoke throws IllegalArgumentException, which passes through untouched.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping lets every caller's catch block and sneakyThrow see the exception the
            // invoked method threw, not the reflection wrapper.
            throw e.getTargetException();
        }
    }

    // Lazily decrypts and caches the string table entry selected by id and key.
    private static String decode(int id, int seed, int key) {
        // Keeps the low 16 bits of id XOR key XOR a fixed constant; the result must fall in 0 to
        // 25, or the array access below throws. For example, if those three XOR to a low half of
        // 0x0003, idx is 3.
        int idx = (id ^ key ^ 0xffff8087) & 0xffff;

        // The first call for a slot fixes its text; later calls that reach the same idx get the
        // cached value whatever seed they pass.
        if (decrypted[idx] == null) {
            char[] chars = encrypted[idx].toCharArray();

            int offset;

            // The low 8 bits of the first character select an offset; masking with 0xff keeps the
            // selector in 0 to 255, the cases cover 0 to 254 and only 255 reaches default.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 233;
                    break;
                case 1:
                    offset = 187;
                    break;
                case 2:
                    offset = 167;
                    break;
                case 3:
                    offset = 162;
                    break;
                case 4:
                    offset = 43;
                    break;
                case 5:
                    offset = 203;
                    break;
                case 6:
                    offset = 13;
                    break;
                case 7:
                    offset = 109;
                    break;
                case 8:
                    offset = 223;
                    break;
                case 9:
                    offset = 115;
                    break;
                case 10:
                    offset = 194;
                    break;
                case 11:
                    offset = 218;
                    break;
                case 12:
                    offset = 176;
                    break;
                case 13:
                    offset = 253;
                    break;
                case 14:
                    offset = 67;
                    break;
                case 15:
                    offset = 18;
                    break;
                case 16:
                    offset = 139;
                    break;
                case 17:
                    offset = 128;
                    break;
                case 18:
                    offset = 214;
                    break;
                case 19:
                    offset = 97;
                    break;
                case 20:
                    offset = 25;
                    break;
                case 21:
                    offset = 156;
                    break;
                case 22:
                    offset = 165;
                    break;
                case 23:
                    offset = 30;
                    break;
                case 24:
                    offset = 54;
                    break;
                case 25:
                    offset = 106;
                    break;
                case 26:
                    offset = 20;
                    break;
                case 27:
                    offset = 215;
                    break;
                case 28:
                    offset = 227;
                    break;
                case 29:
                    offset = 108;
                    break;
                case 30:
                    offset = 126;
                    break;
                case 31:
                    offset = 150;
                    break;
                case 32:
                    offset = 164;
                    break;
                case 33:
                    offset = 15;
                    break;
                case 34:
                    offset = 73;
                    break;
                case 35:
                    offset = 244;
                    break;
                case 36:
                    offset = 207;
                    break;
                case 37:
                    offset = 82;
                    break;
                case 38:
                    offset = 0;
                    break;
                case 39:
                    offset = 52;
                    break;
                case 40:
                    offset = 149;
                    break;
                case 41:
                    offset = 35;
                    break;
                case 42:
                    offset = 224;
                    break;
                case 43:
                    offset = 136;
                    break;
                case 44:
                    offset = 81;
                    break;
                case 45:
                    offset = 231;
                    break;
                case 46:
                    offset = 174;
                    break;
                case 47:
                    offset = 211;
                    break;
                case 48:
                    offset = 104;
                    break;
                case 49:
                    offset = 101;
                    break;
                case 50:
                    offset = 107;
                    break;
                case 51:
                    offset = 221;
                    break;
                case 52:
                    offset = 59;
                    break;
                case 53:
                    offset = 161;
                    break;
                case 54:
                    offset = 228;
                    break;
                case 55:
                    offset = 60;
                    break;
                case 56:
                    offset = 168;
                    break;
                case 57:
                    offset = 130;
                    break;
                case 58:
                    offset = 121;
                    break;
                case 59:
                    offset = 237;
                    break;
                case 60:
                    offset = 143;
                    break;
                case 61:
                    offset = 152;
                    break;
                case 62:
                    offset = 146;
                    break;
                case 63:
                    offset = 147;
                    break;
                case 64:
                    offset = 135;
                    break;
                case 65:
                    offset = 111;
                    break;
                case 66:
                    offset = 158;
                    break;
                case 67:
                    offset = 89;
                    break;
                case 68:
                    offset = 188;
                    break;
                case 69:
                    offset = 154;
                    break;
                case 70:
                    offset = 100;
                    break;
                case 71:
                    offset = 113;
                    break;
                case 72:
                    offset = 95;
                    break;
                case 73:
                    offset = 242;
                    break;
                case 74:
                    offset = 110;
                    break;
                case 75:
                    offset = 61;
                    break;
                case 76:
                    offset = 38;
                    break;
                case 77:
                    offset = 201;
                    break;
                case 78:
                    offset = 64;
                    break;
                case 79:
                    offset = 180;
                    break;
                case 80:
                    offset = 8;
                    break;
                case 81:
                    offset = 62;
                    break;
                case 82:
                    offset = 181;
                    break;
                case 83:
                    offset = 79;
                    break;
                case 84:
                    offset = 171;
                    break;
                case 85:
                    offset = 40;
                    break;
                case 86:
                    offset = 212;
                    break;
                case 87:
                    offset = 41;
                    break;
                case 88:
                    offset = 210;
                    break;
                case 89:
                    offset = 77;
                    break;
                case 90:
                    offset = 141;
                    break;
                case 91:
                    offset = 243;
                    break;
                case 92:
                    offset = 151;
                    break;
                case 93:
                    offset = 94;
                    break;
                case 94:
                    offset = 133;
                    break;
                case 95:
                    offset = 204;
                    break;
                case 96:
                    offset = 183;
                    break;
                case 97:
                    offset = 157;
                    break;
                case 98:
                    offset = 200;
                    break;
                case 99:
                    offset = 189;
                    break;
                case 100:
                    offset = 86;
                    break;
                case 101:
                    offset = 39;
                    break;
                case 102:
                    offset = 175;
                    break;
                case 103:
                    offset = 91;
                    break;
                case 104:
                    offset = 166;
                    break;
                case 105:
                    offset = 124;
                    break;
                case 106:
                    offset = 241;
                    break;
                case 107:
                    offset = 51;
                    break;
                case 108:
                    offset = 5;
                    break;
                case 109:
                    offset = 53;
                    break;
                case 110:
                    offset = 14;
                    break;
                case 111:
                    offset = 11;
                    break;
                case 112:
                    offset = 56;
                    break;
                case 113:
                    offset = 209;
                    break;
                case 114:
                    offset = 4;
                    break;
                case 115:
                    offset = 55;
                    break;
                case 116:
                    offset = 120;
                    break;
                case 117:
                    offset = 9;
                    break;
                case 118:
                    offset = 193;
                    break;
                case 119:
                    offset = 225;
                    break;
                case 120:
                    offset = 252;
                    break;
                case 121:
                    offset = 199;
                    break;
                case 122:
                    offset = 34;
                    break;
                case 123:
                    offset = 47;
                    break;
                case 124:
                    offset = 254;
                    break;
                case 125:
                    offset = 134;
                    break;
                case 126:
                    offset = 222;
                    break;
                case 127:
                    offset = 205;
                    break;
                case 128:
                    offset = 83;
                    break;
                case 129:
                    offset = 33;
                    break;
                case 130:
                    offset = 99;
                    break;
                case 131:
                    offset = 19;
                    break;
                case 132:
                    offset = 93;
                    break;
                case 133:
                    offset = 90;
                    break;
                case 134:
                    offset = 116;
                    break;
                case 135:
                    offset = 66;
                    break;
                case 136:
                    offset = 49;
                    break;
                case 137:
                    offset = 217;
                    break;
                case 138:
                    offset = 117;
                    break;
                case 139:
                    offset = 46;
                    break;
                case 140:
                    offset = 1;
                    break;
                case 141:
                    offset = 131;
                    break;
                case 142:
                    offset = 42;
                    break;
                case 143:
                    offset = 63;
                    break;
                case 144:
                    offset = 29;
                    break;
                case 145:
                    offset = 68;
                    break;
                case 146:
                    offset = 198;
                    break;
                case 147:
                    offset = 102;
                    break;
                case 148:
                    offset = 21;
                    break;
                case 149:
                    offset = 238;
                    break;
                case 150:
                    offset = 155;
                    break;
                case 151:
                    offset = 123;
                    break;
                case 152:
                    offset = 235;
                    break;
                case 153:
                    offset = 112;
                    break;
                case 154:
                    offset = 229;
                    break;
                case 155:
                    offset = 12;
                    break;
                case 156:
                    offset = 50;
                    break;
                case 157:
                    offset = 26;
                    break;
                case 158:
                    offset = 105;
                    break;
                case 159:
                    offset = 118;
                    break;
                case 160:
                    offset = 208;
                    break;
                case 161:
                    offset = 184;
                    break;
                case 162:
                    offset = 70;
                    break;
                case 163:
                    offset = 74;
                    break;
                case 164:
                    offset = 230;
                    break;
                case 165:
                    offset = 119;
                    break;
                case 166:
                    offset = 169;
                    break;
                case 167:
                    offset = 92;
                    break;
                case 168:
                    offset = 247;
                    break;
                case 169:
                    offset = 96;
                    break;
                case 170:
                    offset = 202;
                    break;
                case 171:
                    offset = 173;
                    break;
                case 172:
                    offset = 197;
                    break;
                case 173:
                    offset = 28;
                    break;
                case 174:
                    offset = 234;
                    break;
                case 175:
                    offset = 114;
                    break;
                case 176:
                    offset = 140;
                    break;
                case 177:
                    offset = 7;
                    break;
                case 178:
                    offset = 75;
                    break;
                case 179:
                    offset = 206;
                    break;
                case 180:
                    offset = 177;
                    break;
                case 181:
                    offset = 3;
                    break;
                case 182:
                    offset = 137;
                    break;
                case 183:
                    offset = 71;
                    break;
                case 184:
                    offset = 178;
                    break;
                case 185:
                    offset = 246;
                    break;
                case 186:
                    offset = 129;
                    break;
                case 187:
                    offset = 36;
                    break;
                case 188:
                    offset = 192;
                    break;
                case 189:
                    offset = 65;
                    break;
                case 190:
                    offset = 127;
                    break;
                case 191:
                    offset = 220;
                    break;
                case 192:
                    offset = 249;
                    break;
                case 193:
                    offset = 132;
                    break;
                case 194:
                    offset = 182;
                    break;
                case 195:
                    offset = 31;
                    break;
                case 196:
                    offset = 44;
                    break;
                case 197:
                    offset = 125;
                    break;
                case 198:
                    offset = 87;
                    break;
                case 199:
                    offset = 37;
                    break;
                case 200:
                    offset = 69;
                    break;
                case 201:
                    offset = 85;
                    break;
                case 202:
                    offset = 22;
                    break;
                case 203:
                    offset = 159;
                    break;
                case 204:
                    offset = 163;
                    break;
                case 205:
                    offset = 196;
                    break;
                case 206:
                    offset = 236;
                    break;
                case 207:
                    offset = 190;
                    break;
                case 208:
                    offset = 88;
                    break;
                case 209:
                    offset = 58;
                    break;
                case 210:
                    offset = 240;
                    break;
                case 211:
                    offset = 142;
                    break;
                case 212:
                    offset = 23;
                    break;
                case 213:
                    offset = 45;
                    break;
                case 214:
                    offset = 250;
                    break;
                case 215:
                    offset = 103;
                    break;
                case 216:
                    offset = 170;
                    break;
                case 217:
                    offset = 122;
                    break;
                case 218:
                    offset = 239;
                    break;
                case 219:
                    offset = 57;
                    break;
                case 220:
                    offset = 148;
                    break;
                case 221:
                    offset = 255;
                    break;
                case 222:
                    offset = 248;
                    break;
                case 223:
                    offset = 17;
                    break;
                case 224:
                    offset = 32;
                    break;
                case 225:
                    offset = 232;
                    break;
                case 226:
                    offset = 145;
                    break;
                case 227:
                    offset = 185;
                    break;
                case 228:
                    offset = 27;
                    break;
                case 229:
                    offset = 216;
                    break;
                case 230:
                    offset = 6;
                    break;
                case 231:
                    offset = 80;
                    break;
                case 232:
                    offset = 153;
                    break;
                case 233:
                    offset = 186;
                    break;
                case 234:
                    offset = 78;
                    break;
                case 235:
                    offset = 138;
                    break;
                case 236:
                    offset = 219;
                    break;
                case 237:
                    offset = 160;
                    break;
                case 238:
                    offset = 76;
                    break;
                case 239:
                    offset = 144;
                    break;
                case 240:
                    offset = 172;
                    break;
                case 241:
                    offset = 98;
                    break;
                case 242:
                    offset = 48;
                    break;
                case 243:
                    offset = 191;
                    break;
                case 244:
                    offset = 24;
                    break;
                case 245:
                    offset = 72;
                    break;
                case 246:
                    offset = 213;
                    break;
                case 247:
                    offset = 251;
                    break;
                case 248:
                    offset = 179;
                    break;
                case 249:
                    offset = 84;
                    break;
                case 250:
                    offset = 2;
                    break;
                case 251:
                    offset = 16;
                    break;
                case 252:
                    offset = 226;
                    break;
                case 253:
                    offset = 195;
                    break;
                case 254:
                    offset = 10;
                    break;
                default:
                    offset = 245;
                    break;
            }

            // Both per-parity keys come from seed XOR key minus the offset, wrapped into 0 to 255;
            // with a low byte of 16 and an offset of 233, 16 minus 233 is -217, and adding 256
            // gives 39.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Uses the second byte of the low half: for a low half of 0x3410 that byte is 0x34,
            // which is 52, and with an offset of 13 the key is 39.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use separate keys; after each character is unmasked, its key
            // is rotated right by 3 within 8 bits and XORed with that unmasked character, so every
            // character depends on all earlier ones of the same parity and decoding must run from
            // the start.
            for (int k = 0; k < chars.length; k++) {
                if (k % 2 == 0) {
                    chars[k] = (char) (chars[k] ^ evenKey);
                    // Example: a key of 39 rotates to 228, and XOR with an unmasked 'A' (65) gives
                    // 165 for the next even position.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
                } else {
                    chars[k] = (char) (chars[k] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
                }
            }

            // Interned so the cached text shares one instance with equal interned strings.
            decrypted[idx] = new String(chars).intern();
        }

        return decrypted[idx];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable, checked or not, is thrown
        // unchanged; the RuntimeException return type lets callers write throw sneakyThrow(t) so
        // that branch visibly ends.
        throw (T) thrown;
    }
}
