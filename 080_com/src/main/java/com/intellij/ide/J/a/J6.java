/*
 * Holds the state for one named plugin and answers the JN interface's queries about the
 * com.intellij.ide.J.y values kept in its map: which u record, name, collection or boolean belongs
 * to a given y. The constructor stores its arguments, computes two flags from the suggestion
 * string, and files each Jr taken from the outer X under a y that the Jr returns. Most steps get a
 * Method from rd.d or a Field from rd.c, call it, unwrap InvocationTargetException and pass
 * failures on through sneakyThrow. J(long, boolean) chooses between scheduling h() on the
 * Application and handing h(boolean) to the application executor. h(boolean) may disable a plugin
 * and may ask DynamicPaidPluginsService to load paid plugins, while b() and the static initializer
 * supply the strings used in dialogs and exception messages.
 */
package com.intellij.ide.J.a;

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
 * Extends Jz and implements JN, keeping the outer X both in this$0 and in the superclass; many
 * members read their state through fields fetched with rd.c rather than through the declared
 * names.
 */
public class J6 extends Jz implements com.intellij.ide.J.m.JN {

    @NlsSafe
    private final String D;
    private final com.intellij.ide.J.y m;
    @NotNull
    private final com.intellij.ide.J.m.g p;
    /**
     * The description passed in, annotated as a detailed description for display.
     */
    private final com.intellij.ide.J.S L;
    /**
     * The y obtained in the constructor from two chained reflective calls, the first on outer and
     * the second on that call's result.
     */
    private final com.intellij.ide.J.y z;
    /**
     * Created empty with each instance; as a HashMap it keeps one value per key, compared with
     * equals and hashCode of y.
     */
    private final Map<com.intellij.ide.J.y, Jr> b = new HashMap<>();
    /**
     * Result of the first static check on confirmSuggestion, fixed at construction.
     */
    private final boolean a;
    /**
     * Result of the second static check on confirmSuggestion, also fixed at construction.
     */
    private final boolean x;
    /**
     * The only non-final field; it starts false and is not assigned by name anywhere in the class.
     */
    private boolean e;
    /**
     * The enclosing X instance, set in the constructor after the null check on context.
     */
    final X this$0;

    /**
     * Builds the instance for one plugin. confirmSuggestion goes to two static boolean checks
     * whose results become a and x, and through m(...) it also decides whether the superclass gets
     * null or the string itself. k is the per-call key: each rd lookup receives k, and each
     * argument list combines k with its own constant so that the callee rebuilds a key of its own.
     * Every failure, checked or not, leaves unchanged through sneakyThrow.
     */
    public J6(
            X outer,
            String pluginName,
            @NotNull com.intellij.ide.J.y descriptor,
            com.intellij.ide.J.m.g context,
            @NlsContexts.DetailedDescription
            com.intellij.ide.J.S description,
            String confirmSuggestion,
            long k) {
        // The super call has to come first, so the key for m(...) is split inline: the XORed value
        // gives an int from bits 32 to 63, a short from bits 16 to 31 and a short from bits 0 to
        // 15, which m puts back together. For an XORed value of 0x000100020003 the three parts are
        // 1, 2 and 3. When m answers true, the superclass receives null instead of
        // confirmSuggestion.
        super(outer, m((int) ((k ^ 0x710a1ccb208aL) >>> 32), (short) (int) ((k ^ 0x710a1ccb208aL) << 32 >>> 48), confirmSuggestion, (short) (int) ((k ^ 0x710a1ccb208aL) << 48 >>> 48)) ? null : confirmSuggestion);
        // arry is read once at the start; the loop condition at the end of the entry walk tests
        // it.
        String[] arry = G.J_19();
        // context is refused here because the field and J_6's result are both declared @NotNull;
        // h(0) builds an exception and does not return.
        if (context == null) {
            h(0);
        }
        this$0 = outer;
        try {
            // Each reflective step has the same shape: rd.a builds the argument array, rd.d yields
            // the Method, and invoke runs it with a null receiver when the target is static. An
            // InvocationTargetException is unwrapped, so the callee's own exception propagates
            // rather than the reflection wrapper.
            Object[] args = rd.a(confirmSuggestion, k ^ 0x6157c8f6aeddL);
            Method method = rd.d(6331428714926311972L, k);
            boolean unloadable;
            try {
                unloadable = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // a records the first check; as a final field it reflects confirmSuggestion only as it
            // was at construction.
            a = unloadable;
            // This check receives its key as an int and two shorts rather than as one long. The
            // split is the inverse of the composition in m(int, short, String, short), so all 64
            // bits of the XORed value reach the callee.
            args = rd.a(confirmSuggestion, (int) ((k ^ 0x4cebab7b95b5L) >>> 32), (short) (int) ((k ^ 0x4cebab7b95b5L) << 32 >>> 48), (short) (int) ((k ^ 0x4cebab7b95b5L) << 48 >>> 48));
            method = rd.d(6330972293394170118L, k);
            boolean loadable;
            try {
                loadable = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            x = loadable;
            D = pluginName;
            this.m = descriptor;
            this.p = context;
            L = description;
            // Two chained calls: a method on outer returns an intermediate object, and a method on
            // that object returns the y kept in z. The order is required because the second call's
            // receiver is the first call's result; a null there makes Method.invoke throw
            // NullPointerException for an instance method.
            args = rd.a(k ^ 0x213b6e276d2eL);
            method = rd.d(6331039983429344922L, k);
            Object holder;
            try {
                holder = method.invoke(outer, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(k ^ 0xf4d73a87c7cL);
            method = rd.d(6316838782071933066L, k);
            com.intellij.ide.J.y mainDescriptor;
            try {
                mainDescriptor = (com.intellij.ide.J.y) method.invoke(holder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            z = mainDescriptor;
            // The entries come from a field read on outer, and a no-argument call on that value is
            // cast to Iterator, so the field must hold something whose resolved method returns an
            // Iterator.
            Object entries = rd.c(6305337631566368587L, k).get(outer);
            args = rd.d();
            method = rd.d(6304657806978990240L, k);
            Iterator iterator;
            try {
                iterator = (Iterator) method.invoke(entries, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Walks the iterator with explicit hasNext and next calls; the return when hasNext
            // answers false is the normal end of the constructor.
            do {
                args = rd.d();
                method = rd.d(6296623065823777967L, k);
                boolean hasNext;
                try {
                    hasNext = (Boolean) method.invoke(iterator, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return;
                }
                args = rd.d();
                method = rd.d(6296675593792659552L, k);
                Object next;
                try {
                    next = method.invoke(iterator, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each element is cast to Jr, so an element of any other type stops construction
                // with ClassCastException.
                Jr binding = (Jr) next;
                args = rd.a((int) ((k ^ 0x7b799ef5f7abL) >>> 32), (short) (int) ((k ^ 0x7b799ef5f7abL) << 32 >>> 48), (short) (int) ((k ^ 0x7b799ef5f7abL) << 48 >>> 48));
                method = rd.d(6308973569710821746L, k);
                com.intellij.ide.J.y product;
                try {
                    product = (com.intellij.ide.J.y) method.invoke(binding, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The entry is filed in a field of this object under the y the entry itself
                // returns, by a call with (product, binding), so the entry's own method decides
                // its key.
                Object bindings = rd.c(6331078471397356767L, k).get(this);
                args = rd.a(product, binding);
                method = rd.d(6300617906257343399L, k);
                try {
                    method.invoke(bindings, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (arry != null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Answers whether either of two static checks on suggestion holds, asking the second only when
     * the first is false, as || would. The key comes in three parts and is rebuilt first. When
     * G.J_19() returns null, only the first check counts and its answer is returned directly.
     */
    private static boolean m(int keyHigh, short keyMid, String suggestion, short keyLow) {
        try {
            // Rebuilds the key: keyHigh fills bits 32 to 63, keyMid bits 16 to 31 and keyLow bits
            // 0 to 15. Shifting a short left by 48 and then unsigned right drops its sign
            // extension, so keyMid = -1 contributes 0xFFFF0000 rather than all ones; keyHigh = 1,
            // keyMid = -1 and keyLow = 2 give 0x1FFFF0002.
            long k = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            String[] arry = G.J_19();
            Object[] args = rd.a(suggestion, k ^ 0x105dd43d8e57L);
            Method method = rd.d(8599537541557725870L, k);
            boolean result;
            try {
                result = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (arry == null) {
                return result;
            }
            // A true first answer settles the result without running the second check.
            if (result) {
                return true;
            }
            // Reached only when the first check was false; its answer becomes the result, since
            // both remaining branches return it unchanged.
            args = rd.a(suggestion, (int) ((k ^ 0x3de1b7b0b53fL) >>> 32), (short) (int) ((k ^ 0x3de1b7b0b53fL) << 32 >>> 48), (short) (int) ((k ^ 0x3de1b7b0b53fL) << 48 >>> 48));
            method = rd.d(8599149358875845004L, k);
            try {
                result = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (arry == null) {
                return result;
            }
            if (result) {
                return true;
            }
            return false;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Tests value with a static boolean method whose first argument is a table string fetched
     * through b with the low 32 bits of k as the decode key; the answer is returned unchanged.
     */
    private static boolean h(String value, long k) {
        try {
            // Only the third argument to b changes with k; b picks its cached slot from the first
            // argument and that key, so the same k reaches the same entry each time.
            Object[] args = rd.a(b(-831901290 - -(char) -32590, -831901290 - -30856, (int) k), value);
            Method method = rd.d(-470305696039599824L, k);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same shape as h(String, long) with another table entry and another method, except that the
     * key comes in three parts and is rebuilt first; value is the second argument of the resolved
     * method.
     */
    private static boolean J(String value, int keyHigh, short keyMid, short keyLow) {
        try {
            long k = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object[] args = rd.a(b(-1377283560 + -(char) -14089, 1377283560 + 22737, (int) k), value);
            Method method = rd.d(-4462769493118371240L, k);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Answers a yes-or-no question about the Jr taken from a field of this object. The Jr yields a
     * B, the B yields an h, and from them an N status is chosen whose boolean method gives the
     * first answer. With a positive key and non-null arry, a missing Jr gives false; with k >= 0
     * and non-null arry, a true status still needs the B to be a J8.
     */
    private boolean m(long k) {
        try {
            String[] arry = G.J_19();
            Object bindings = rd.c(3280689884451279085L, k).get(this);
            Object[] args = rd.a(k ^ 0x583fd3df114fL);
            Method method = rd.d(3306285528103586826L, k);
            Jr binding;
            try {
                binding = (Jr) method.invoke(bindings, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = arry;
            // The sign of k picks the argument array: for k > 0 the key-bearing arguments are
            // built, otherwise arry itself is passed as the argument array.
            if (k > 0L) {
                if (arry != null && binding == null) {
                    return false;
                }
                args = rd.a(k ^ 0x45611fe57682L);
            }
            method = rd.d(3311129552761744668L, k);
            com.intellij.ide.J.B license;
            try {
                license = (com.intellij.ide.J.B) method.invoke(binding, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.J.J.h details = null;
            // details stays null when, with a positive key and non-null arry, the Jr has no B;
            // null details then select the N held in a static field instead of computing one.
            if (!(k > 0L && arry != null && license == null)) {
                args = arry;
                if (k > 0L) {
                    args = rd.d();
                }
                method = rd.d(3304753395865290300L, k);
                try {
                    details = (com.intellij.J.J.h) method.invoke(license, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            N status;
            // With details present, the status comes from a method on a field of this object,
            // called with the Jr's product and the B and with the key split into three parts
            // around them.
            if (details != null) {
                Object holder = rd.c(3280689884451279085L, k).get(this);
                args = rd.a(k ^ 0x12f2573682f4L);
                method = rd.d(3312776024400103386L, k);
                Object product;
                try {
                    product = method.invoke(binding, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = rd.a((int) ((k ^ 0x6dd187967690L) >>> 32), (short) (int) ((k ^ 0x6dd187967690L) << 32 >>> 48), (short) (int) ((k ^ 0x6dd187967690L) << 48 >>> 48), product, license);
                method = rd.d(3286199253178556381L, k);
                try {
                    status = (N) method.invoke(holder, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                status = (N) rd.c(3297052470367594592L, k).get(null);
            }
            args = rd.a(k ^ 0x5c4e0fcf7fe6L);
            method = rd.d(3304897582605049964L, k);
            boolean result;
            try {
                result = (Boolean) method.invoke(status, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // For k >= 0 with non-null arry, a true status is not enough: the B must also be an
            // instance of J8. For a negative key the status alone decides.
            if (k >= 0L && arry != null) {
                if (!result) {
                    return false;
                }
                result = license instanceof J8;
            }
            if (arry == null) {
                return result;
            }
            if (!result) {
                return false;
            }
            return true;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Shows a yes-or-no dialog when a check on this object asks for one, stores the answer in a
     * boolean field and returns it. When the check answers false, that field is cleared and true
     * is returned without any dialog, so a caller gets true both for no question and for a Yes.
     */
    @Override
    public boolean h_3(int keyHigh, short keyMid, short keyLow) {
        try {
            long k = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            String[] arry = G.J_19();
            Object[] args = rd.a(k ^ 0xa3ed7e6928eL);
            Method method = rd.d(-4682199657379087858L, k);
            boolean required;
            try {
                required = (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With null arry the check's answer is returned directly, and neither the field nor
            // the dialog is touched.
            if (arry == null) {
                return required;
            }
            if (!required) {
                rd.c(-4682327510280757241L, k).setBoolean(this, false);
                return true;
            }
            // Title, message and both button labels come from the same static method, each called
            // with its own table entry as the key and an empty varargs array, so no values are
            // substituted into these texts here.
            args = rd.a(k ^ 0x30b38eafa7f7L, b(492429990 + 4507, 492429990 - 15148, (int) k), new Object[0]);
            method = rd.d(-4658379205944732448L, k);
            String title;
            try {
                title = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(k ^ 0x30b38eafa7f7L, b(492429990 + 4506, -492429990 - -9894, (int) k), new Object[0]);
            method = rd.d(-4658379205944732448L, k);
            String message;
            try {
                message = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // MessageDialogBuilder.yesNo creates the two-button dialog; yesText and noText each
            // return a builder, which is why the calls chain.
            MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
            args = rd.a(k ^ 0x30b38eafa7f7L, b(492429990 + 4513, 492429990 - 13175, (int) k), new Object[0]);
            method = rd.d(-4658379205944732448L, k);
            String yesText;
            try {
                yesText = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            MessageDialogBuilder.YesNo withYes = dialog.yesText(yesText);
            args = rd.a(k ^ 0x30b38eafa7f7L, b(492429990 + 4512, 492429990 - 15615, (int) k), new Object[0]);
            method = rd.d(-4658379205944732448L, k);
            String noText;
            try {
                noText = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // guessWindowAndAsk finds a parent window itself and blocks until the user answers,
            // returning true for the Yes button; as a modal Swing dialog it has to be called on
            // the event dispatch thread. The answer is stored before it is returned, so a later
            // read of the field sees the same choice.
            boolean confirmed = withYes.noText(noText).guessWindowAndAsk();
            rd.c(-4682327510280757241L, k).setBoolean(this, confirmed);
            return confirmed;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs a static action only when a boolean field of this object is true; when that field is
     * false the call has no effect.
     */
    @Override
    public void J_3(long k) {
        try {
            if (rd.c(-680496152180332148L, k).getBoolean(this)) {
                Object[] args = rd.a(k ^ 0x41e857f53670L);
                Method method = rd.d(-683879749716036529L, k);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the answer of a static boolean method, passing the key split into an int and two
     * shorts.
     */
    @Override
    public boolean J_4(long k) {
        try {
            Object[] args = rd.a((int) ((k ^ 0x50e0fee256d3L) >>> 32), (short) (int) ((k ^ 0x50e0fee256d3L) << 32 >>> 48), (short) (int) ((k ^ 0x50e0fee256d3L) << 48 >>> 48));
            Method method = rd.d(1227357219627046931L, k);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the y held in a field, falling back to a method of this object when that field is
     * null; with null arry the field's value is returned even when it is null.
     */
    @Override
    public com.intellij.ide.J.y J_5(long k) {
        try {
            String[] arry = G.J_19();
            com.intellij.ide.J.y descriptor = (com.intellij.ide.J.y) rd.c(116173177908012783L, k).get(this);
            if (arry == null) {
                return descriptor;
            }
            if (descriptor != null) {
                return descriptor;
            }
            Object[] args = rd.a((int) ((k ^ 0x32e1345783ccL) >>> 32), (short) (int) ((k ^ 0x32e1345783ccL) << 32 >>> 48), (short) (int) ((k ^ 0x32e1345783ccL) << 48 >>> 48));
            Method method = rd.d(112755364140684460L, k);
            try {
                return (com.intellij.ide.J.y) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.J.m.g J_6(int keyHigh, short keyMid, short keyLow) {
        try {
            long k = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            com.intellij.ide.J.m.g context = (com.intellij.ide.J.m.g) rd.c(-9160950667948275429L, k).get(this);
            if (context == null) {
                Object[] args = rd.a(1);
                Method method = rd.d(-9160540633153066610L, k);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return context;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the y held in a field; the key is rebuilt only to select that field.
     */
    @Override
    public com.intellij.ide.J.y h(int keyHigh, short keyMid, short keyLow) {
        try {
            return (com.intellij.ide.J.y) rd.c(-9056415547949069998L,
                    (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Takes the values of a field of this object through a no-argument call and passes them to a
     * static method, whose Collection result is what the caller receives.
     */
    @Override
    public Collection J(int keyHigh, short keyMid, short keyLow) {
        try {
            long k = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object bindings = rd.c(-535430368549889134L, k).get(this);
            Object[] args = rd.d();
            Method method = rd.d(-532090934832284970L, k);
            Object values;
            try {
                values = method.invoke(bindings, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = rd.a(values);
            method = rd.d(-521815881855945337L, k);
            try {
                return (Collection) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds the u record for product. The y returned by a method of this object is handled apart:
     * its record comes from an object held in a field. Any other product is looked up through a
     * field of this object; a found Jr gives a new u made from product, the Jr's B, a derived key,
     * true and a flag from the Jr's descriptor, and no Jr gives null.
     */
    @Override
    public com.intellij.ide.J.u J_7(com.intellij.ide.J.y product, long k) {
        try {
            String[] arry = G.J_19();
            Object found = product;
            if (arry != null) {
                Object[] args = rd.a((int) ((k ^ 0x5d4c2f5b3c1L) >>> 32), (short) (int) ((k ^ 0x5d4c2f5b3c1L) << 32 >>> 48), (short) (int) ((k ^ 0x5d4c2f5b3c1L) << 48 >>> 48));
                Method method = rd.d(3575191104108242081L, k);
                com.intellij.ide.J.y mainDescriptor;
                try {
                    mainDescriptor = (com.intellij.ide.J.y) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // equals is called on product, so with non-null arry a null product fails here
                // with NullPointerException.
                if (found.equals(mainDescriptor)) {
                    Object holder = rd.c(3575037339038354679L, k).get(this);
                    args = rd.a(k ^ 0x2ab672c80b6cL);
                    method = rd.d(3575388472207653080L, k);
                    try {
                        return (com.intellij.ide.J.u) method.invoke(holder, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Any other product is passed to a method of a field of this object, and the
                // result, possibly null, is cast to Jr below.
                Object bindings = rd.c(3575446743307539101L, k).get(this);
                args = rd.a(product);
                method = rd.d(3574984657305421604L, k);
                try {
                    found = method.invoke(bindings, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Jr binding = (Jr) found;
            if (binding != null) {
                Object[] args = rd.a(k ^ 0xaf4cf296a98L);
                Method method = rd.d(3596460053695394054L, k);
                com.intellij.ide.J.B license;
                try {
                    license = (com.intellij.ide.J.B) method.invoke(binding, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = rd.a(k ^ 0xea776e8a6c4L);
                method = rd.d(3595354037518862443L, k);
                Object descriptor;
                try {
                    descriptor = method.invoke(binding, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = rd.a(k ^ 0x5b495b15428bL);
                method = rd.d(3601573443452091367L, k);
                boolean enabled;
                try {
                    enabled = (Boolean) method.invoke(descriptor, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A new u is built on every call that finds a Jr; nothing is cached, so two calls
                // for the same product return distinct objects.
                return new com.intellij.ide.J.u(product, license, k ^ 0x1d4cf0abf74eL, true, enabled);
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Tells whether the Jr for product answers true to one of its boolean methods. With non-null
     * arry, the y returned by this object's method is answered false before any lookup, and for k
     * > 0 an unknown product is false as well. Otherwise the Jr's answer is returned as is.
     */
    @Override
    public boolean J_8(long k, com.intellij.ide.J.y product) {
        try {
            String[] arry = G.J_19();
            Object found = product;
            if (arry != null) {
                Object[] args = rd.a((int) ((k ^ 0x533be66c5a45L) >>> 32), (short) (int) ((k ^ 0x533be66c5a45L) << 32 >>> 48), (short) (int) ((k ^ 0x533be66c5a45L) << 48 >>> 48));
                Method method = rd.d(-2874994539731628763L, k);
                com.intellij.ide.J.y mainDescriptor;
                try {
                    mainDescriptor = (com.intellij.ide.J.y) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (found.equals(mainDescriptor)) {
                    return false;
                }
                Object bindings = rd.c(-2874740007410222311L, k).get(this);
                args = rd.a(product);
                method = rd.d(-2875351042878296416L, k);
                try {
                    found = method.invoke(bindings, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Jr binding = (Jr) found;
            Object[] args = arry;
            if (k > 0L) {
                if (arry != null && binding == null) {
                    return false;
                }
                args = rd.a((int) ((k ^ 0x37dab2d50c1aL) >>> 32), (short) (int) ((k ^ 0x37dab2d50c1aL) << 32 >>> 48), (short) (int) ((k ^ 0x37dab2d50c1aL) << 48 >>> 48));
            }
            Method method = rd.d(-2849885345293090387L, k);
            boolean loadable;
            try {
                loadable = (Boolean) method.invoke(binding, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (arry == null) {
                return loadable;
            }
            if (!loadable) {
                return false;
            }
            return true;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    @NotNull
    public Collection J(com.intellij.ide.J.y product, long k) {
        try {
            String[] arry = G.J_19();
            JE binding;
            // The labeled block lets the special case leave with its JE already chosen, while the
            // lookup path falls through to the shared cast to JE.
            resolved: {
                Object found = product;
                if (arry != null) {
                    Object[] args = rd.a((int) ((k ^ 0x29f18659c3c1L) >>> 32), (short) (int) ((k ^ 0x29f18659c3c1L) << 32 >>> 48), (short) (int) ((k ^ 0x29f18659c3c1L) << 48 >>> 48));
                    Method method = rd.d(4728090733300307105L, k);
                    com.intellij.ide.J.y mainDescriptor;
                    try {
                        mainDescriptor = (com.intellij.ide.J.y) method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (found.equals(mainDescriptor)) {
                        Object holder = rd.c(4727998551631592695L, k).get(this);
                        binding = (JE) rd.c(4720292199627073479L, k).get(holder);
                        break resolved;
                    }
                    Object bindings = rd.c(4728399159940358813L, k).get(this);
                    args = rd.a(product);
                    method = rd.d(4727875533499873060L, k);
                    try {
                        found = method.invoke(bindings, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                binding = (JE) found;
            }
            Collection collection;
            // The empty-result branch needs all three conditions; a negative key goes to the JE's
            // method even when no JE was found.
            if (k >= 0L && arry != null && binding == null) {
                Object[] args = rd.d();
                Method method = rd.d(4749197069341574486L, k);
                try {
                    collection = (List) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] args = arry;
                if (k >= 0L) {
                    args = rd.a(k ^ 0x7034d3e7877L);
                }
                Method method = rd.d(4745575733925688779L, k);
                try {
                    collection = (Collection) method.invoke(binding, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A null result breaks the @NotNull contract, so for k > 0 it is reported through a
            // static call with code 2.
            if (k > 0L && collection == null) {
                Object[] args = rd.a(2);
                Method method = rd.d(4725146690469882050L, k);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return collection;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Resolves the u for product after deciding whether to record and apply license. It finds the
     * Jr for product, takes a JE from a field called registry here when product is the special y
     * without a Jr, then, after the key parts, the type of license and checks on that registry,
     * computes an N status. A true status leads to a history entry, a call on the JE and registry
     * updates. Every normal path ends in the same reflective call on this with product and a
     * derived key, whose u is returned.
     */
    @Override
    public com.intellij.ide.J.u J(int keyHigh, short keyMid, com.intellij.ide.J.y product, com.intellij.ide.J.B license, short keyLow) {
        try {
            long k = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object[] args = rd.a((int) ((k ^ 0x4d93f9596054L) >>> 32), (short) (int) ((k ^ 0x4d93f9596054L) << 32 >>> 48), (short) (int) ((k ^ 0x4d93f9596054L) << 48 >>> 48));
            Method method = rd.d(-2159219719969769676L, k);
            com.intellij.ide.J.y mainDescriptor;
            try {
                mainDescriptor = (com.intellij.ide.J.y) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean isMain = product.equals(mainDescriptor);
            String[] arry = G.J_19();
            Object bindings = rd.c(-2158418730776755960L, k).get(this);
            args = rd.a(product);
            method = rd.d(-2159003377696664399L, k);
            Object found;
            try {
                found = method.invoke(bindings, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Jr binding = (Jr) found;
            JE source;
            // source is the Jr whenever one exists, and null for a missing Jr of any product other
            // than the special one; only the special product without a Jr takes its JE from the
            // registry field.
            if (binding != null || !isMain) {
                source = binding;
            } else {
                Object registry = rd.c(-2159372926949826718L, k).get(this);
                source = (JE) rd.c(-2155890662387415982L, k).get(registry);
            }
            J6 target;
            Object[] delegateArgs;
            // The nested labels steer control without a goto: leaving delegate skips the status
            // work and sets both target and arguments, leaving prepare keeps target and sets the
            // arguments, and leaving call keeps both. Whichever label is left, the final invoke
            // runs.
            call: {
                prepare: {
                    delegate: {
                        boolean fromSource;
                        resolveStatus: {
                            // With keyHigh >= 0, a missing source goes straight to the final call,
                            // so nothing is recorded or applied.
                            if (keyHigh >= 0 && source == null) {
                                break delegate;
                            }
                            fromSource = license instanceof J_;
                            // The J_ branch runs only when keyLow is negative and arry is
                            // non-null. Otherwise fromSource keeps the instanceof result and the
                            // status step follows; inside the branch a license that is not a J_
                            // takes fromSource from isMain.
                            if (keyLow >= 0 || arry == null || keyLow >= 0) {
                                break resolveStatus;
                            }
                            // For a J_ license, three registry checks have to pass in order: an
                            // availability check, a check that the registry knows the product's
                            // code, and a compatibility check against the build date. The first
                            // failure goes to the final call; when all pass, the registry gets one
                            // more call and the path still ends at the final call without
                            // computing a status.
                            if (fromSource) {
                                target = this;
                                if (arry == null) {
                                    break prepare;
                                }
                                Object registry = rd.c(-2159372926949826718L, k).get(target);
                                args = rd.a((int) ((k ^ 0x2ebeb23644acL) >>> 32), (short) (int) ((k ^ 0x2ebeb23644acL) << 32 >>> 48), (short) (int) ((k ^ 0x2ebeb23644acL) << 48 >>> 48));
                                method = rd.d(-2137689880275360596L, k);
                                boolean available;
                                try {
                                    available = (Boolean) method.invoke(registry, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!available) {
                                    break delegate;
                                }
                                target = this;
                                if (arry == null) {
                                    break prepare;
                                }
                                registry = rd.c(-2159372926949826718L, k).get(target);
                                args = rd.a(k ^ 0x7cc64e4527bL);
                                method = rd.d(-2138199764274616867L, k);
                                Object code;
                                try {
                                    code = method.invoke(product, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                args = rd.a(code);
                                method = rd.d(-2154492821979358535L, k);
                                boolean known;
                                try {
                                    known = (Boolean) method.invoke(registry, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!known) {
                                    break delegate;
                                }
                                target = this;
                                delegateArgs = arry;
                                if (keyLow >= 0) {
                                    break call;
                                }
                                if (delegateArgs == null) {
                                    break prepare;
                                }
                                registry = rd.c(-2159372926949826718L, k).get(target);
                                // The build date comes from
                                // ApplicationInfoImpl.getShadowInstance(): getBuildTime() returns
                                // a Calendar whose instant is turned into epoch milliseconds, and
                                // a Date built from them goes to the compatibility check together
                                // with source.
                                Date buildDate = new Date(ApplicationInfoImpl.getShadowInstance()
                                        .getBuildTime().toInstant().toEpochMilli());
                                JE current = source;
                                args = rd.a((int) ((k ^ 0x7a40995965edL) >>> 32), (short) (int) ((k ^ 0x7a40995965edL) << 32 >>> 48), current, (short) (int) ((k ^ 0x7a40995965edL) << 48 >>> 48), buildDate);
                                method = rd.d(-2155331504781283319L, k);
                                boolean compatible;
                                try {
                                    compatible = (Boolean) method.invoke(registry, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!compatible) {
                                    break delegate;
                                }
                                // After a passing compatibility check the registry field is read
                                // again and called with a key; the same call closes the path for
                                // an active status further down.
                                Object refreshed = rd.c(-2159372926949826718L, k).get(this);
                                args = rd.a(k ^ 0x544d4ca5316dL);
                                method = rd.d(-2130475647741512239L, k);
                                try {
                                    method.invoke(refreshed, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (arry != null) {
                                    break delegate;
                                }
                            }
                            fromSource = isMain;
                        }
                        N status;
                        // fromSource picks how the status is computed: from the registry with
                        // source's product and license, or from the registry with the Jr, license
                        // and a null argument. When fromSource came from isMain, the special
                        // product takes the first form.
                        if (fromSource) {
                            Object registry = rd.c(-2159372926949826718L, k).get(this);
                            args = rd.a(k ^ 0x1520bc564d7bL);
                            method = rd.d(-2128408302882895787L, k);
                            Object sourceProduct;
                            try {
                                sourceProduct = method.invoke(source, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            args = rd.a((int) ((k ^ 0x6a036cf6b91fL) >>> 32), (short) (int) ((k ^ 0x6a036cf6b91fL) << 32 >>> 48), (short) (int) ((k ^ 0x6a036cf6b91fL) << 48 >>> 48), sourceProduct, license);
                            method = rd.d(-2155558334126862254L, k);
                            try {
                                status = (N) method.invoke(registry, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } else {
                            Object registry = rd.c(-2159372926949826718L, k).get(this);
                            args = rd.a(binding, license, (int) ((k ^ 0x6286c632c260L) >>> 32), (short) (int) ((k ^ 0x6286c632c260L) << 32 >>> 48), null, (short) (int) ((k ^ 0x6286c632c260L) << 48 >>> 48));
                            method = rd.d(-2130564260063124227L, k);
                            try {
                                status = (N) method.invoke(registry, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Only a true answer from the status leads to recording and applying; a
                        // false one goes to the final call.
                        args = rd.a(k ^ 0x5b9ce4afb069L);
                        method = rd.d(-2138544593948872733L, k);
                        boolean active;
                        try {
                            active = (Boolean) method.invoke(status, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (active) {
                            args = rd.d();
                            method = rd.d(-2138136258651502157L, k);
                            com.intellij.J.J.h details;
                            try {
                                details = (com.intellij.J.J.h) method.invoke(license, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            notify: {
                                store: {
                                    record: {
                                        /**
                                         * With keyHigh <= 0 an active status is still not applied.
                                         * Below, leaving record skips the history entry, leaving
                                         * store also skips the call on source, and leaving notify
                                         * also skips the first registry call; the refresh call
                                         * after notify runs in each of these three cases.
                                         */
                                        if (keyHigh <= 0) {
                                            break delegate;
                                        }
                                        if (arry == null) {
                                            break notify;
                                        }
                                        /**
                                         * A history entry is written only for the special product
                                         * whose status is the N held in a static field and whose
                                         * license has details; a positive keyLow skips both the
                                         * entry and the call on source, and other products go
                                         * straight to the call on source.
                                         */
                                        if (!isMain) {
                                            break record;
                                        }
                                        if (keyHigh < 0) {
                                            break store;
                                        }
                                        if (status != (N) rd.c(-2142383677389242455L, k).get(null)) {
                                            break record;
                                        }
                                        if (keyLow > 0) {
                                            break store;
                                        }
                                        if (details == null) {
                                            break record;
                                        }
                                        Object registry = rd.c(-2159372926949826718L, k).get(this);
                                        Object history = rd.c(-2136282128845586566L, k).get(registry);
                                        args = rd.a(k ^ 0x7cc64e4527bL);
                                        method = rd.d(-2138199764274616867L, k);
                                        Object code;
                                        try {
                                            code = method.invoke(product, args);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        /**
                                         * The history entry receives the product's code, the
                                         * details and the current time from new Date(), so it
                                         * records when this call ran, not the build date used
                                         * above.
                                         */
                                        args = rd.a((int) ((k ^ 0x1282893da624L) >>> 32), (short) (int) ((k ^ 0x1282893da624L) << 32 >>> 48), code, (short) (int) ((k ^ 0x1282893da624L) << 48 >>> 48), details,
                                                new Date());
                                        method = rd.d(-2141640922844535273L, k);
                                        try {
                                            method.invoke(history, args);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    // Passes license to source with true as its last argument.
                                    args = rd.a(k ^ 0x5d59b79e4a06L, license, true);
                                    method = rd.d(-2139426543932762999L, k);
                                    try {
                                        method.invoke(source, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                Object registry = rd.c(-2159372926949826718L, k).get(this);
                                // The registry call receives true, null and a derived key.
                                args = rd.a(true, null, k ^ 0x24cf46bc7bc8L);
                                method = rd.d(-2135481910201815237L, k);
                                try {
                                    method.invoke(registry, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // The registry is read again for the refresh call that closes every
                            // applied path.
                            Object registry = rd.c(-2159372926949826718L, k).get(this);
                            args = rd.a(k ^ 0x544d4ca5316dL);
                            method = rd.d(-2130475647741512239L, k);
                            try {
                                method.invoke(registry, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                    target = this;
                }
                // The final call receives product and a derived key; target is this whenever this
                // line runs, so the result comes from a method of this object.
                delegateArgs = rd.a(product, k ^ 0x48473bacd395L);
            }
            method = rd.d(-2159973972074481972L, k);
            try {
                return (com.intellij.ide.J.u) method.invoke(target, delegateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the display name for product. With non-null arry the special y gets a String read
     * from a field of this object; any other product gets the name from its Jr's descriptor, and
     * when there is no Jr or the name is null, a method on product itself supplies it. With null
     * arry the name found so far is returned even when it is null.
     */
    @Override
    public String J(com.intellij.ide.J.y product) {
        try {
            // The interface method has no key parameter, so a fixed key is used for every lookup
            // and derived argument below.
            long k = 57201648542413L;
            String[] arry = G.J_19();
            String name = null;
            resolved: {
                Object found = product;
                if (arry != null) {
                    Object[] args = rd.a((int) ((k ^ 0x397c9377a147L) >>> 32), (short) (int) ((k ^ 0x397c9377a147L) << 32 >>> 48), (short) (int) ((k ^ 0x397c9377a147L) << 48 >>> 48));
                    Method method = rd.d(2529789294059468327L, k);
                    com.intellij.ide.J.y mainDescriptor;
                    try {
                        mainDescriptor = (com.intellij.ide.J.y) method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (found.equals(mainDescriptor)) {
                        name = (String) rd.c(2528095670742033801L, k).get(this);
                        break resolved;
                    }
                    Object bindings = rd.c(2528970712562941979L, k).get(this);
                    args = rd.a(product);
                    method = rd.d(2529572951669036450L, k);
                    try {
                        found = method.invoke(bindings, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Jr binding = (Jr) found;
                // With non-null arry, a product without a Jr leaves the block with name still
                // null, which sends it to the fallback on product.
                if (arry != null && binding == null) {
                    break resolved;
                }
                Object[] args = rd.a(k ^ 0x320f276ab442L);
                Method method = rd.d(2550022392220359405L, k);
                Object descriptor;
                try {
                    descriptor = method.invoke(binding, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = rd.a((int) ((k ^ 0x7386f9508887L) >>> 32), (short) (int) ((k ^ 0x7386f9508887L) << 32 >>> 48), (short) (int) ((k ^ 0x7386f9508887L) << 48 >>> 48));
                method = rd.d(2555835000730596715L, k);
                try {
                    name = (String) method.invoke(descriptor, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (arry == null) {
                return name;
            }
            // A null name from the descriptor falls back in the same way as a missing Jr.
            if (name != null) {
                return name;
            }
            Object[] args = rd.a(k ^ 0x249d62b1a497L);
            Method method = rd.d(2542551925059943501L, k);
            try {
                return (String) method.invoke(product, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Walks the collection returned for product and checks each element: the first gets a call
     * whose failure is caught, later ones get a call with two ints, their details are fetched and,
     * when a boolean check on the details fails, a method of this object receives product and the
     * element. On failure, and on the normal end of the walk, a method on an object held in a
     * field runs, and for the special y a static method can follow; failures are rethrown
     * afterwards.
     */
    @Override
    public void J(long k, com.intellij.ide.J.y product) {
        try {
            String[] arry = G.J_19();
            Object[] args = rd.a((int) ((k ^ 0x42eaf4fcf8f9L) >>> 32), (short) (int) ((k ^ 0x42eaf4fcf8f9L) << 32 >>> 48), (short) (int) ((k ^ 0x42eaf4fcf8f9L) << 48 >>> 48));
            Method method = rd.d(8837723159924535193L, k);
            com.intellij.ide.J.y mainDescriptor;
            try {
                mainDescriptor = (com.intellij.ide.J.y) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // isMain is computed before the walk so that the cleanup code can use it both after a
            // normal walk and inside the catch.
            boolean isMain = product.equals(mainDescriptor);
            finish: {
                iterate: {
                    try {
                        args = rd.a(product, k ^ 0x6b1b72a53b38L);
                        method = rd.d(8837643160597315593L, k);
                        Collection licenses;
                        try {
                            licenses = (Collection) method.invoke(this, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        args = rd.d();
                        method = rd.d(8858874964995439364L, k);
                        Object iterator;
                        try {
                            iterator = (Iterator) method.invoke(licenses, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The nested loops drive one Iterator by hand. firstPassDone false means
                        // element holds the first entry for the call whose failure is caught;
                        // after that, hasNext and next are alternated through pending and
                        // checkNext, with pending carrying the Boolean from hasNext.
                        while (true) {
                            args = rd.d();
                            method = rd.d(8797876302965324245L, k);
                            boolean hasNext;
                            try {
                                hasNext = (Boolean) method.invoke(iterator, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object element = null;
                            boolean firstPassDone;
                            if (hasNext) {
                                args = rd.d();
                                method = rd.d(8797788075259596058L, k);
                                try {
                                    element = method.invoke(iterator, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                firstPassDone = false;
                            } else {
                                firstPassDone = true;
                            }
                            while (true) {
                                Object pending = null;
                                boolean checkNext;
                                secondPass: {
                                    if (!firstPassDone) {
                                        com.intellij.ide.J.B license = (com.intellij.ide.J.B) element;
                                        // failures of this call are ignored on purpose
                                        notified: {
                                            try {
                                                args = rd.a((int) ((k ^ 0x6db764808efeL) >>> 32), (short) (int) ((k ^ 0x6db764808efeL) << 32 >>> 48), (short) (int) ((k ^ 0x6db764808efeL) << 48 >>> 48));
                                                method = rd.d(8837937365957915167L, k);
                                                try {
                                                    method.invoke(license, args);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            } catch (Throwable ignored) {
                                                break notified;
                                            }
                                            pending = arry;
                                            if (k <= 0L) {
                                                checkNext = true;
                                                break secondPass;
                                            }
                                            if (pending == null) {
                                                checkNext = false;
                                                break secondPass;
                                            }
                                        }
                                        if (arry == null) {
                                            firstPassDone = true;
                                            continue;
                                        }
                                        break;
                                    }
                                    args = rd.d();
                                    method = rd.d(8858874964995439364L, k);
                                    try {
                                        element = (Iterator) method.invoke(licenses, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (k <= 0L) {
                                        firstPassDone = false;
                                        continue;
                                    }
                                    iterator = element;
                                    checkNext = false;
                                }
                                // Inner walk: when checkNext is true and pending is true, the next
                                // element is taken and checked; when checkNext is false, hasNext
                                // is asked and its Boolean stored in pending. A false hasNext ends
                                // the walk through break iterate.
                                while (true) {
                                    if (checkNext) {
                                        boolean more = (Boolean) pending;
                                        if (more) {
                                            args = rd.d();
                                            method = rd.d(8797788075259596058L, k);
                                            Object next;
                                            try {
                                                next = method.invoke(iterator, args);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            com.intellij.ide.J.B license = (com.intellij.ide.J.B) next;
                                            // Each element taken here gets a call with two ints:
                                            // the high and low 32 bits of the key after XOR with a
                                            // constant.
                                            args = rd.a((int) ((k ^ 0x60f8debc61d6L) >>> 32), (int) ((k ^ 0x60f8debc61d6L) << 32 >>> 32));
                                            method = rd.d(8855072568592675809L, k);
                                            try {
                                                method.invoke(license, args);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            args = rd.d();
                                            method = rd.d(8862766443634381086L, k);
                                            com.intellij.J.J.h details;
                                            try {
                                                details = (com.intellij.J.J.h) method.invoke(license, args);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // A negative key or null arry leaves through finish
                                            // right after the details are fetched, which skips the
                                            // cleanup call at the end of iterate.
                                            if (k < 0L) {
                                                break finish;
                                            }
                                            if (arry == null) {
                                                break finish;
                                            }
                                            // With k > 0 and non-null arry, an element without
                                            // details is skipped; otherwise the boolean check on
                                            // the details runs.
                                            if (!(k > 0L && arry != null && details == null)) {
                                                Object[] checkArgs = arry;
                                                if (k > 0L) {
                                                    checkArgs = rd.a(k ^ 0x6db9c963b32cL);
                                                }
                                                method = rd.d(8846173808316897713L, k);
                                                boolean valid;
                                                try {
                                                    valid = (Boolean) method.invoke(details, checkArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // A failed check calls a method of this object with
                                                // product and the element, the key split in three
                                                // around them; with non-null arry the walk then
                                                // stops, so at most one failing element is handled
                                                // per call.
                                                if (!valid) {
                                                    args = rd.a((int) ((k ^ 0xf790da598adL) >>> 32), (short) (int) ((k ^ 0xf790da598adL) << 32 >>> 48), product, license,
                                                            (short) (int) ((k ^ 0xf790da598adL) << 48 >>> 48));
                                                    method = rd.d(8837269824106913724L, k);
                                                    try {
                                                        method.invoke(this, args);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    if (k < 0L) {
                                                        break finish;
                                                    }
                                                    if (arry != null) {
                                                        break;
                                                    }
                                                }
                                            }
                                            if (arry == null) {
                                                break;
                                            }
                                            checkNext = false;
                                            continue;
                                        }
                                        break;
                                    }
                                    args = rd.d();
                                    method = rd.d(8797876302965324245L, k);
                                    try {
                                        pending = method.invoke(iterator, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    checkNext = true;
                                }
                                break iterate;
                            }
                        }
                    } catch (Throwable failure) {
                        Object owner = rd.c(8837560804919920591L, k).get(this);
                        args = rd.a(k ^ 0x5b344100a9c0L);
                        method = rd.d(8845642336145419644L, k);
                        try {
                            method.invoke(owner, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (k >= 0L && isMain) {
                            args = rd.a(k ^ 0x20c87f3eba57L);
                            method = rd.d(8837540064786135144L, k);
                            try {
                                method.invoke(null, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        throw failure;
                    }
                }
                // Normal end of the walk: the same cleanup call as in the catch.
                Object owner = rd.c(8837560804919920591L, k).get(this);
                args = rd.a(k ^ 0x5b344100a9c0L);
                method = rd.d(8845642336145419644L, k);
                try {
                    method.invoke(owner, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Here the static call for the special product needs non-null arry, while the catch
            // path uses k >= 0 as its condition.
            if (arry != null && isMain) {
                args = rd.a(k ^ 0x20c87f3eba57L);
                method = rd.d(8837540064786135144L, k);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs a static action, disables the plugin whose PluginId is held in a static field, and
     * passes a runnable that calls J(Application) to a method of the Application.
     */
    private static void D(long k) {
        try {
            Object[] args = rd.a(k ^ 0x54e1edb238b4L);
            Method method = rd.d(-4543870661618180934L, k);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // PluginManagerCore.disablePlugin adds the id to the platform's disabled plugins; the
            // id comes from a static field, so each call targets the same plugin.
            PluginManagerCore.disablePlugin((PluginId) rd.c(-4569567648376115344L, k).get(null));
            Application application = ApplicationManager.getApplication();
            // The runnable captures application, and ModalityState.any() is passed along with it
            // to the Application's method.
            args = rd.a((Runnable) () -> J(application), ModalityState.any());
            method = rd.d(-4589850606129379778L, k);
            try {
                method.invoke(application, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Decides, after two boolean fields of this object, whether to schedule h() on the Application
     * or hand h(force) to the application executor. When either field is true, the status of the
     * Jr found through another field is evaluated, and a true result schedules h(). When both are
     * false, or the evaluation gives false, a forced call completes StartupUtil.isInitialStart
     * with false if it is still open, and h(force) goes to
     * AppExecutorUtil.getAppExecutorService().
     */
    @Override
    public void J(long k, boolean force) {
        try {
            String[] arry = G.J_19();
            pending: {
                boolean required;
                decided: {
                    // The two fields are read in order; either one true makes required true, and
                    // both false leave through pending without any evaluation. With null arry the
                    // first field's value is used as read.
                    required = rd.c(-8462193504558465839L, k).getBoolean(this);
                    if (arry == null) {
                        break decided;
                    }
                    if (!required) {
                        required = rd.c(-8462004870512386099L, k).getBoolean(this);
                        if (arry == null) {
                            break decided;
                        }
                        if (!required) {
                            break pending;
                        }
                    }
                    required = true;
                }
                boolean restart = required;
                Object bindings = rd.c(-8461852213748942853L, k).get(this);
                Object[] args = rd.a(k ^ 0x74102e94b659L);
                Method method = rd.d(-8434005132661052644L, k);
                Jr binding;
                try {
                    binding = (Jr) method.invoke(bindings, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With k >= 0 and non-null arry, a missing Jr leaves evaluate and restart keeps
                // the true from required, so for k > 0 h() is scheduled without a status.
                evaluate: {
                    args = arry;
                    if (k >= 0L) {
                        if (arry != null && binding == null) {
                            break evaluate;
                        }
                        args = rd.a(k ^ 0x694ee2aed194L);
                    }
                    method = rd.d(-8438247174702970358L, k);
                    com.intellij.ide.J.B license;
                    try {
                        license = (com.intellij.ide.J.B) method.invoke(binding, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    com.intellij.J.J.h details = null;
                    if (!(k > 0L && arry != null && license == null)) {
                        args = arry;
                        if (k > 0L) {
                            args = rd.d();
                        }
                        method = rd.d(-8445661504893968086L, k);
                        try {
                            details = (com.intellij.J.J.h) method.invoke(license, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    N status;
                    if (details != null) {
                        Object holder = rd.c(-8461852213748942853L, k).get(this);
                        args = rd.a(k ^ 0x3eddaa7d25e2L);
                        method = rd.d(-8435395956525555508L, k);
                        Object product;
                        try {
                            product = method.invoke(binding, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        args = rd.a((int) ((k ^ 0x41fe7addd186L) >>> 32), (short) (int) ((k ^ 0x41fe7addd186L) << 32 >>> 48), (short) (int) ((k ^ 0x41fe7addd186L) << 48 >>> 48), product, license);
                        method = rd.d(-8463177528350656309L, k);
                        try {
                            status = (N) method.invoke(holder, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        status = (N) rd.c(-8442182291746320522L, k).get(null);
                    }
                    args = rd.a(k ^ 0x7061f284d8f0L);
                    method = rd.d(-8445525865937041542L, k);
                    boolean valid;
                    try {
                        valid = (Boolean) method.invoke(status, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // With non-null arry the status answer is inverted, so restart is true when
                    // the status answers false.
                    if (arry != null) {
                        valid = !valid;
                    }
                    restart = valid;
                }
                // A non-positive key ends the call here once a field was set, so neither h() nor
                // h(force) is scheduled.
                if (k <= 0L) {
                    return;
                }
                // h() is passed as a Runnable to a method of the Application, and the method
                // returns without reaching the executor path.
                if (restart) {
                    Application application = ApplicationManager.getApplication();
                    args = rd.a((Runnable) this::h);
                    method = rd.d(-8466511514144990799L, k);
                    try {
                        method.invoke(application, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
            }
            // StartupUtil.isInitialStart is a CompletableDeferred. It is completed with false only
            // for a forced call while it is still open, so a later forced call leaves the first
            // value in place; with k >= 0 and non-null arry a null deferred is skipped.
            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            initial: {
                if (arry == null) {
                    return;
                }
                if (!force) {
                    break initial;
                }
                CompletableDeferred deferred = isInitialStart;
                if (!(k < 0L || arry == null) && deferred == null) {
                    break initial;
                }
                boolean completed = deferred.isCompleted();
                if (arry == null || completed) {
                    break initial;
                }
                isInitialStart.complete(false);
            }
            // The lambda calls h(force), so the flag given here reaches the work that runs on the
            // executor.
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            Object[] args = rd.a((Runnable) () -> h(force));
            Method method = rd.d(-8488074829494147470L, k);
            try {
                method.invoke(appExecutorService, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Recomputes which plugins stay loaded. After a method runs on an object obtained from outer,
     * a forced run asks a static check and may stop early. The Jr from outer is then compared with
     * a list built from the collection returned for the J(h) predicate; the Jr may be passed to a
     * list method and its plugin disabled, the list is handed back, and a change leads to one of
     * two follow-up calls. With no change, a B that has details leads to DynamicPaidPluginsService
     * loading paid plugins. A closing call runs after completion and before a failure is rethrown.
     */
    private void h(boolean force) {
        try {
            long k = 5397478556276L;
            String[] arry = G.J_19();
            Object[] args;
            Method method;
            X outer = (X) rd.c(-4349885968726458680L, k).get(this);
            Throwable failure;
            completed: {
                failed: {
                    // With null arry the first phase is skipped and outer keeps the value read
                    // above.
                    if (arry != null) {
                        args = rd.a((int) ((k ^ 0x691af512654cL) >>> 32), (short) (int) ((k ^ 0x691af512654cL) << 32 >>> 48), (short) (int) ((k ^ 0x691af512654cL) << 48 >>> 48));
                        method = rd.d(-4338763837293243050L, k);
                        Object lock;
                        try {
                            lock = method.invoke(outer, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        args = rd.a(k ^ 0x14e698872f2bL);
                        method = rd.d(-4338706277008457744L, k);
                        try {
                            method.invoke(lock, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Failures in the first phase are caught and kept in failure so that the
                        // closing call still runs before they are rethrown.
                        try {
                            if (force) {
                                args = rd.a((int) ((k ^ 0x371ffbd58476L) >>> 32), (short) (int) ((k ^ 0x371ffbd58476L) << 32 >>> 48), (short) (int) ((k ^ 0x371ffbd58476L) << 48 >>> 48));
                                method = rd.d(-4346794853370803530L, k);
                                boolean allowed;
                                try {
                                    allowed = (Boolean) method.invoke(null, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // A forced run that the static check refuses makes one call on the
                                // outer field and jumps to completed, skipping all plugin work.
                                if (!allowed) {
                                    Object owner = rd.c(-4349885968726458680L, k).get(this);
                                    args = rd.a(k ^ 0x6daa952ba67dL);
                                    method = rd.d(-4329700781473680191L, k);
                                    try {
                                        method.invoke(owner, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (arry != null) {
                                        break completed;
                                    }
                                }
                            }
                            // outer is read again from the field after the first phase, and the
                            // later calls use this value.
                            outer = (X) rd.c(-4349885968726458680L, k).get(this);
                        } catch (Throwable t) {
                            failure = t;
                            break failed;
                        }
                    }
                    try {
                        args = rd.a(k ^ 0x1becabaaff6aL);
                        method = rd.d(-4339487651840859601L, k);
                        Jr binding;
                        try {
                            binding = (Jr) method.invoke(outer, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object owner = rd.c(-4349885968726458680L, k).get(this);
                        // The Predicate passed is J(h): an h that is not an hV passes, and an hV
                        // passes only when its own check answers true; false and a derived key are
                        // the other arguments.
                        args = rd.a(false, (Predicate<com.intellij.J.J.h>) J6::J, k ^ 0x60ced5a95a62L);
                        method = rd.d(-4325854202108522863L, k);
                        Collection licensed;
                        try {
                            licensed = (Collection) method.invoke(owner, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The collection is copied into a new ArrayList, so changes made through
                        // the list below do not touch the returned collection.
                        ArrayList list = new ArrayList<>(licensed);
                        boolean changed = false;
                        boolean containsBinding;
                        // A null Jr counts as absent from the list without any call.
                        if (binding == null) {
                            containsBinding = false;
                        } else {
                            args = rd.a(binding);
                            method = rd.d(-4346840310437176308L, k);
                            try {
                                containsBinding = (Boolean) method.invoke(list, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        boolean valid;
                        evaluated: {
                            refresh: {
                                decide: {
                                    fallback: {
                                        // Chooses between two checks: with non-null arry, a Jr
                                        // that the list does not hold gets its descriptor checked,
                                        // and a Jr in the list, or no Jr at all, goes to the
                                        // static check. With null arry the list's answer is taken
                                        // as the result.
                                        valid = containsBinding;
                                        if (arry == null) {
                                            break decide;
                                        }
                                        Jr current = binding;
                                        checkBinding: {
                                            if (!valid) {
                                                if (arry == null) {
                                                    break checkBinding;
                                                }
                                                if (current != null) {
                                                    break checkBinding;
                                                }
                                            }
                                            break fallback;
                                        }
                                        // A true answer from the descriptor check skips the static
                                        // check, and the list is handed back unchanged.
                                        args = rd.a(k ^ 0x2e1de5154fbL);
                                        method = rd.d(-4334064606353950124L, k);
                                        Object descriptor;
                                        try {
                                            descriptor = method.invoke(current, args);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        args = rd.a(k ^ 0x4fefa0017517L);
                                        method = rd.d(-4349245979332375632L, k);
                                        try {
                                            valid = (Boolean) method.invoke(descriptor, args);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (arry == null) {
                                            break evaluated;
                                        }
                                        if (valid) {
                                            break refresh;
                                        }
                                    }
                                    // Reached for a Jr in the list, for no Jr, or after the
                                    // descriptor check answers false; the static check with false
                                    // decides whether the list is to change.
                                    args = rd.a(k ^ 0x4d2373922ae4L, false);
                                    method = rd.d(-4350470148638742848L, k);
                                    try {
                                        valid = (Boolean) method.invoke(null, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                if (arry == null) {
                                    break evaluated;
                                }
                                if (!valid) {
                                    break refresh;
                                }
                                // A passing check marks the run as changed; when the list holds
                                // the Jr, the Jr is passed to a list method and the PluginId from
                                // its descriptor is disabled through PluginManagerCore.
                                changed = true;
                                valid = containsBinding;
                                if (arry == null) {
                                    break evaluated;
                                }
                                if (valid) {
                                    args = rd.a(binding);
                                    method = rd.d(-4346724829638225056L, k);
                                    try {
                                        method.invoke(list, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    args = rd.a(k ^ 0x2e1de5154fbL);
                                    method = rd.d(-4334064606353950124L, k);
                                    Object descriptor;
                                    try {
                                        descriptor = method.invoke(binding, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    args = rd.a(k ^ 0x135f5cf52b1dL);
                                    method = rd.d(-4334009840866662430L, k);
                                    PluginId id;
                                    try {
                                        id = (PluginId) method.invoke(descriptor, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    PluginManagerCore.disablePlugin(id);
                                }
                            }
                            // The list is handed to a method on the object in the outer field, and
                            // the result's boolean method gives the next answer.
                            Object holder = rd.c(-4349885968726458680L, k).get(this);
                            args = rd.a(k ^ 0x3a0fe315ea89L, list);
                            method = rd.d(-4335749880552399403L, k);
                            Object result;
                            try {
                                result = method.invoke(holder, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            args = rd.d();
                            method = rd.d(-4343539984594302777L, k);
                            try {
                                valid = (Boolean) method.invoke(result, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // With non-null arry, a false answer from the result also counts as a
                        // change.
                        if (arry != null) {
                            if (!valid) {
                                changed = true;
                            }
                            valid = changed;
                        }
                        restartCheck: {
                            if (arry == null) {
                                break restartCheck;
                            }
                            // A change with the Jr in the list runs a static action and passes
                            // J6::m, the static no-argument m(), as a Runnable to the outer
                            // field's object, then ends at completed.
                            if (valid) {
                                valid = containsBinding;
                                if (arry == null) {
                                    break restartCheck;
                                }
                                if (valid) {
                                    args = rd.a(k ^ 0x3f510c3c3be4L);
                                    method = rd.d(-4350329880561066006L, k);
                                    try {
                                        method.invoke(null, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object holder = rd.c(-4349885968726458680L, k).get(this);
                                    args = rd.a(k ^ 0x169ee6684b65L, (Runnable) J6::m);
                                    method = rd.d(-4338429802420896257L, k);
                                    try {
                                        method.invoke(holder, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (arry != null) {
                                        break completed;
                                    }
                                }
                            }
                            valid = changed;
                        }
                        // A change without the Jr in the list makes a single other call on the
                        // outer field's object and ends at completed.
                        if (valid) {
                            Object holder = rd.c(-4349885968726458680L, k).get(this);
                            args = rd.a((int) ((k ^ 0x71d2595876d6L) >>> 32), (short) (int) ((k ^ 0x71d2595876d6L) << 32 >>> 48), (short) (int) ((k ^ 0x71d2595876d6L) << 48 >>> 48));
                            method = rd.d(-4343480490738793448L, k);
                            try {
                                method.invoke(holder, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (arry != null) {
                                break completed;
                            }
                        }
                        // With no change, a B is taken from an object held by the outer field's
                        // object; only a B with non-null details leads to the target call,
                        // DynamicPaidPluginsService.getInstance().loadPaidPlugins() and a static
                        // action.
                        Object holder = rd.c(-4349885968726458680L, k).get(this);
                        Object source = rd.c(-4341759362687818248L, k).get(holder);
                        args = rd.a(k ^ 0x6b2679098a7L);
                        method = rd.d(-4335210402878291143L, k);
                        com.intellij.ide.J.B license;
                        try {
                            license = (com.intellij.ide.J.B) method.invoke(source, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (arry == null) {
                            return;
                        }
                        if (license != null) {
                            args = rd.d();
                            method = rd.d(-4325262795959113703L, k);
                            com.intellij.J.J.h details;
                            try {
                                details = (com.intellij.J.J.h) method.invoke(license, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (details != null) {
                                Object target = rd.c(-4349885968726458680L, k).get(this);
                                args = rd.a(k ^ 0x1ec965612c31L);
                                method = rd.d(-4342618359297960577L, k);
                                try {
                                    method.invoke(target, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                DynamicPaidPluginsService.getInstance().loadPaidPlugins();
                                args = rd.a(k ^ 0x4280ef114a01L);
                                method = rd.d(-4349169474522816875L, k);
                                try {
                                    method.invoke(null, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        break completed;
                    } catch (Throwable t) {
                        failure = t;
                    }
                }
                // Failure path: the closing call receives a field of this object between the key
                // parts, and failure is rethrown afterwards.
                Object owner = rd.c(-4349885968726458680L, k).get(this);
                args = rd.a((int) ((k ^ 0x1bbda5409e53L) >>> 32), (short) (int) ((k ^ 0x1bbda5409e53L) << 32 >>> 48), rd.c(-4346654972038593997L, k).get(this), (short) (int) ((k ^ 0x1bbda5409e53L) << 48 >>> 48));
                method = rd.d(-4342227708050469333L, k);
                try {
                    method.invoke(owner, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw failure;
            }
            // Every path that leaves through completed makes the same closing call as the failure
            // path.
            Object owner = rd.c(-4349885968726458680L, k).get(this);
            args = rd.a((int) ((k ^ 0x1bbda5409e53L) >>> 32), (short) (int) ((k ^ 0x1bbda5409e53L) << 32 >>> 48), rd.c(-4346654972038593997L, k).get(this), (short) (int) ((k ^ 0x1bbda5409e53L) << 48 >>> 48));
            method = rd.d(-4342227708050469333L, k);
            try {
                method.invoke(owner, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs one static action with a fixed key; h(boolean) passes this method as a Runnable through
     * J6::m.
     */
    private static void m() {
        try {
            long k = 68448719235747L;
            Object[] args = rd.a(k ^ 0x7828a843e2d6L);
            Method method = rd.d(7742707898543437378L, k);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The predicate h(boolean) passes through J6::J. With non-null arry, an h that is not an hV
     * passes, null included, and an hV passes only when its own boolean method answers true. With
     * null arry the instanceof result is returned, so then only hV values pass.
     */
    private static boolean J(com.intellij.J.J.h details) {
        try {
            long k = 12674979397548L;
            String[] arry = G.J_19();
            boolean result = details instanceof hV;
            if (arry == null) {
                return result;
            }
            if (result) {
                hV candidate = (hV) details;
                Object[] args = rd.a(k ^ 0x2b2e028d1e5fL);
                Method method = rd.d(-127802040346024067L, k);
                try {
                    result = (Boolean) method.invoke(candidate, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (arry == null) {
                    return result;
                }
                if (!result) {
                    return false;
                }
            }
            return true;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The Runnable that J(long, boolean) hands to the Application: it reads a boolean field and
     * passes it, with a derived key, to a method of an object held in another field.
     */
    private void h() {
        try {
            long k = 65215296480127L;
            Object target = rd.c(-6725802259973398589L, k).get(this);
            Object[] args = rd.a(rd.c(-6725920283202684939L, k).getBoolean(this), k ^ 0x5edf2304b072L);
            Method method = rd.d(-6724175850639356120L, k);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Called from the runnable built in D; invokes a method of the Application with three true
     * values and the int 7.
     */
    private static void J(Application application) {
        try {
            long k = 88148121991016L;
            Object[] args = rd.a(true, true, true, 7);
            Method method = rd.d(-5271637902314687931L, k);
            try {
                method.invoke(application, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds and throws an exception for a failure reported with a numeric code, with a message
     * formatted from table strings. Codes 1 and 2 give IllegalStateException and any other code
     * gives IllegalArgumentException; the method never returns normally, and the constructor
     * passes code 0.
     */
    private static void h(int code) {
        try {
            long k = 56759339486245L;
            String[] arry = G.J_19();
            String format;
            // The format string is chosen first: codes 1 and 2 share one table entry, and any
            // other code gets another.
            switch (code) {
                case 1:
                case 2:
                    format = b(1346744250 - (char) -5892, -1346744250 - -(char) -10785, (int) k);
                    break;
                default:
                    format = b(1346744250 - (char) -5893, 1346613180 + (char) -4617, (int) k);
                    break;
            }
            int size;
            // With non-null arry, codes 1 and 2 size the argument array at 2 and other codes at 3;
            // with null arry the code itself is used as the size.
            sized: {
                size = code;
                if (arry == null) {
                    break sized;
                }
                switch (size) {
                    case 1:
                    case 2:
                        size = 2;
                        break sized;
                    default:
                        break;
                }
                size = 3;
            }
            Object[] args = new Object[size];
            // First argument: with non-null arry, codes 1 and 2 take one table entry and other
            // codes another.
            firstSet: {
                firstAlternative: {
                    if (arry == null) {
                        break firstSet;
                    }
                    switch (code) {
                        case 1:
                        case 2:
                            break firstAlternative;
                        default:
                            break;
                    }
                    args[0] = b(1346744250 - (char) -5879, 1346613180 + (char) -9591, (int) k);
                    if (arry == null) {
                        break firstAlternative;
                    }
                    break firstSet;
                }
                args[0] = b(1346744250 - (char) -5878, 1346744250 - (char) -19703, (int) k);
            }
            // Second argument: with non-null arry, code 1, code 2 and other codes each take a
            // different table entry.
            secondSet: {
                secondAlternative: {
                    switch (code) {
                        case 1:
                            break;
                        case 2:
                            break secondAlternative;
                        default:
                            args[1] = b(1346744250 - (char) -5881, 1346613180 + (char) -4802, (int) k);
                            if (arry == null) {
                                break;
                            }
                            break secondSet;
                    }
                    args[1] = b(1346744250 - (char) -5880, 1346744250 - (char) -20508, (int) k);
                    if (arry == null) {
                        break secondAlternative;
                    }
                    break secondSet;
                }
                args[1] = b(1346744250 - (char) -5883, 1346744250 - (char) -20511, (int) k);
            }
            // Only codes other than 1 and 2 fill a third argument.
            switch (code) {
                case 1:
                case 2:
                    break;
                default:
                    args[2] = b(1346744250 - (char) -5882, -1346744250 - -(char) -5210, (int) k);
                    break;
            }
            // String.format ignores arguments beyond the format's specifiers and throws
            // MissingFormatArgumentException when the format asks for more than are given.
            String message = String.format(format, args);
            RuntimeException error;
            // The exception type follows the same split as the format, and the outer catch passes
            // the thrown exception on unchanged.
            switch (code) {
                case 1:
                case 2:
                    error = new IllegalStateException(message);
                    break;
                default:
                    error = new IllegalArgumentException(message);
                    break;
            }
            throw error;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Decodes an entry of the string table and caches it
    private static String b(int index, int mask, int key) {
        // The slot is index ^ key ^ 0x4a9c kept to 16 bits; it has to fall inside the 14 entries
        // of f and g, so callers choose index to match their key.
        int slot = (index ^ key ^ 0x4a9c) & 0xFFFF;
        // Decoding happens once per slot; later calls return the interned String from g whatever
        // mask they pass, since mask is read only while decoding.
        if (g[slot] == null) {
            char[] chars = f[slot].toCharArray();
            int shift;
            // The low byte of the first encoded character selects a shift from the 256-case table;
            // the default case covers 255.
            switch (chars[0] & 0xFF) {
                case 0:
                    shift = 63;
                    break;
                case 1:
                    shift = 189;
                    break;
                case 2:
                    shift = 188;
                    break;
                case 3:
                    shift = 127;
                    break;
                case 4:
                    shift = 93;
                    break;
                case 5:
                    shift = 248;
                    break;
                case 6:
                    shift = 68;
                    break;
                case 7:
                    shift = 39;
                    break;
                case 8:
                    shift = 220;
                    break;
                case 9:
                    shift = 24;
                    break;
                case 10:
                    shift = 70;
                    break;
                case 11:
                    shift = 96;
                    break;
                case 12:
                    shift = 210;
                    break;
                case 13:
                    shift = 14;
                    break;
                case 14:
                    shift = 238;
                    break;
                case 15:
                    shift = 48;
                    break;
                case 16:
                    shift = 37;
                    break;
                case 17:
                    shift = 139;
                    break;
                case 18:
                    shift = 158;
                    break;
                case 19:
                    shift = 154;
                    break;
                case 20:
                    shift = 80;
                    break;
                case 21:
                    shift = 223;
                    break;
                case 22:
                    shift = 209;
                    break;
                case 23:
                    shift = 42;
                    break;
                case 24:
                    shift = 230;
                    break;
                case 25:
                    shift = 10;
                    break;
                case 26:
                    shift = 243;
                    break;
                case 27:
                    shift = 216;
                    break;
                case 28:
                    shift = 146;
                    break;
                case 29:
                    shift = 168;
                    break;
                case 30:
                    shift = 254;
                    break;
                case 31:
                    shift = 190;
                    break;
                case 32:
                    shift = 90;
                    break;
                case 33:
                    shift = 214;
                    break;
                case 34:
                    shift = 161;
                    break;
                case 35:
                    shift = 101;
                    break;
                case 36:
                    shift = 51;
                    break;
                case 37:
                    shift = 193;
                    break;
                case 38:
                    shift = 121;
                    break;
                case 39:
                    shift = 141;
                    break;
                case 40:
                    shift = 229;
                    break;
                case 41:
                    shift = 118;
                    break;
                case 42:
                    shift = 241;
                    break;
                case 43:
                    shift = 126;
                    break;
                case 44:
                    shift = 204;
                    break;
                case 45:
                    shift = 56;
                    break;
                case 46:
                    shift = 133;
                    break;
                case 47:
                    shift = 185;
                    break;
                case 48:
                    shift = 73;
                    break;
                case 49:
                    shift = 110;
                    break;
                case 50:
                    shift = 50;
                    break;
                case 51:
                    shift = 172;
                    break;
                case 52:
                    shift = 20;
                    break;
                case 53:
                    shift = 84;
                    break;
                case 54:
                    shift = 33;
                    break;
                case 55:
                    shift = 6;
                    break;
                case 56:
                    shift = 87;
                    break;
                case 57:
                    shift = 178;
                    break;
                case 58:
                    shift = 169;
                    break;
                case 59:
                    shift = 122;
                    break;
                case 60:
                    shift = 21;
                    break;
                case 61:
                    shift = 129;
                    break;
                case 62:
                    shift = 83;
                    break;
                case 63:
                    shift = 26;
                    break;
                case 64:
                    shift = 9;
                    break;
                case 65:
                    shift = 217;
                    break;
                case 66:
                    shift = 75;
                    break;
                case 67:
                    shift = 11;
                    break;
                case 68:
                    shift = 108;
                    break;
                case 69:
                    shift = 29;
                    break;
                case 70:
                    shift = 182;
                    break;
                case 71:
                    shift = 49;
                    break;
                case 72:
                    shift = 112;
                    break;
                case 73:
                    shift = 211;
                    break;
                case 74:
                    shift = 17;
                    break;
                case 75:
                    shift = 58;
                    break;
                case 76:
                    shift = 186;
                    break;
                case 77:
                    shift = 148;
                    break;
                case 78:
                    shift = 177;
                    break;
                case 79:
                    shift = 215;
                    break;
                case 80:
                    shift = 174;
                    break;
                case 81:
                    shift = 106;
                    break;
                case 82:
                    shift = 18;
                    break;
                case 83:
                    shift = 156;
                    break;
                case 84:
                    shift = 130;
                    break;
                case 85:
                    shift = 19;
                    break;
                case 86:
                    shift = 228;
                    break;
                case 87:
                    shift = 187;
                    break;
                case 88:
                    shift = 137;
                    break;
                case 89:
                    shift = 44;
                    break;
                case 90:
                    shift = 82;
                    break;
                case 91:
                    shift = 35;
                    break;
                case 92:
                    shift = 199;
                    break;
                case 93:
                    shift = 0;
                    break;
                case 94:
                    shift = 135;
                    break;
                case 95:
                    shift = 153;
                    break;
                case 96:
                    shift = 176;
                    break;
                case 97:
                    shift = 165;
                    break;
                case 98:
                    shift = 27;
                    break;
                case 99:
                    shift = 191;
                    break;
                case 100:
                    shift = 69;
                    break;
                case 101:
                    shift = 64;
                    break;
                case 102:
                    shift = 233;
                    break;
                case 103:
                    shift = 104;
                    break;
                case 104:
                    shift = 232;
                    break;
                case 105:
                    shift = 208;
                    break;
                case 106:
                    shift = 61;
                    break;
                case 107:
                    shift = 173;
                    break;
                case 108:
                    shift = 200;
                    break;
                case 109:
                    shift = 221;
                    break;
                case 110:
                    shift = 218;
                    break;
                case 111:
                    shift = 74;
                    break;
                case 112:
                    shift = 78;
                    break;
                case 113:
                    shift = 175;
                    break;
                case 114:
                    shift = 107;
                    break;
                case 115:
                    shift = 170;
                    break;
                case 116:
                    shift = 92;
                    break;
                case 117:
                    shift = 2;
                    break;
                case 118:
                    shift = 79;
                    break;
                case 119:
                    shift = 240;
                    break;
                case 120:
                    shift = 160;
                    break;
                case 121:
                    shift = 60;
                    break;
                case 122:
                    shift = 5;
                    break;
                case 123:
                    shift = 201;
                    break;
                case 124:
                    shift = 131;
                    break;
                case 125:
                    shift = 166;
                    break;
                case 126:
                    shift = 62;
                    break;
                case 127:
                    shift = 98;
                    break;
                case 128:
                    shift = 71;
                    break;
                case 129:
                    shift = 147;
                    break;
                case 130:
                    shift = 55;
                    break;
                case 131:
                    shift = 3;
                    break;
                case 132:
                    shift = 194;
                    break;
                case 133:
                    shift = 119;
                    break;
                case 134:
                    shift = 237;
                    break;
                case 135:
                    shift = 85;
                    break;
                case 136:
                    shift = 255;
                    break;
                case 137:
                    shift = 45;
                    break;
                case 138:
                    shift = 253;
                    break;
                case 139:
                    shift = 207;
                    break;
                case 140:
                    shift = 72;
                    break;
                case 141:
                    shift = 94;
                    break;
                case 142:
                    shift = 100;
                    break;
                case 143:
                    shift = 224;
                    break;
                case 144:
                    shift = 226;
                    break;
                case 145:
                    shift = 159;
                    break;
                case 146:
                    shift = 242;
                    break;
                case 147:
                    shift = 7;
                    break;
                case 148:
                    shift = 234;
                    break;
                case 149:
                    shift = 43;
                    break;
                case 150:
                    shift = 124;
                    break;
                case 151:
                    shift = 47;
                    break;
                case 152:
                    shift = 66;
                    break;
                case 153:
                    shift = 179;
                    break;
                case 154:
                    shift = 251;
                    break;
                case 155:
                    shift = 30;
                    break;
                case 156:
                    shift = 36;
                    break;
                case 157:
                    shift = 86;
                    break;
                case 158:
                    shift = 116;
                    break;
                case 159:
                    shift = 97;
                    break;
                case 160:
                    shift = 231;
                    break;
                case 161:
                    shift = 225;
                    break;
                case 162:
                    shift = 151;
                    break;
                case 163:
                    shift = 227;
                    break;
                case 164:
                    shift = 184;
                    break;
                case 165:
                    shift = 180;
                    break;
                case 166:
                    shift = 4;
                    break;
                case 167:
                    shift = 163;
                    break;
                case 168:
                    shift = 143;
                    break;
                case 169:
                    shift = 202;
                    break;
                case 170:
                    shift = 181;
                    break;
                case 171:
                    shift = 142;
                    break;
                case 172:
                    shift = 81;
                    break;
                case 173:
                    shift = 252;
                    break;
                case 174:
                    shift = 203;
                    break;
                case 175:
                    shift = 8;
                    break;
                case 176:
                    shift = 134;
                    break;
                case 177:
                    shift = 38;
                    break;
                case 178:
                    shift = 88;
                    break;
                case 179:
                    shift = 125;
                    break;
                case 180:
                    shift = 113;
                    break;
                case 181:
                    shift = 162;
                    break;
                case 182:
                    shift = 31;
                    break;
                case 183:
                    shift = 46;
                    break;
                case 184:
                    shift = 236;
                    break;
                case 185:
                    shift = 171;
                    break;
                case 186:
                    shift = 245;
                    break;
                case 187:
                    shift = 195;
                    break;
                case 188:
                    shift = 140;
                    break;
                case 189:
                    shift = 115;
                    break;
                case 190:
                    shift = 239;
                    break;
                case 191:
                    shift = 77;
                    break;
                case 192:
                    shift = 157;
                    break;
                case 193:
                    shift = 53;
                    break;
                case 194:
                    shift = 65;
                    break;
                case 195:
                    shift = 247;
                    break;
                case 196:
                    shift = 128;
                    break;
                case 197:
                    shift = 117;
                    break;
                case 198:
                    shift = 197;
                    break;
                case 199:
                    shift = 102;
                    break;
                case 200:
                    shift = 25;
                    break;
                case 201:
                    shift = 54;
                    break;
                case 202:
                    shift = 213;
                    break;
                case 203:
                    shift = 205;
                    break;
                case 204:
                    shift = 150;
                    break;
                case 205:
                    shift = 167;
                    break;
                case 206:
                    shift = 111;
                    break;
                case 207:
                    shift = 149;
                    break;
                case 208:
                    shift = 132;
                    break;
                case 209:
                    shift = 105;
                    break;
                case 210:
                    shift = 244;
                    break;
                case 211:
                    shift = 22;
                    break;
                case 212:
                    shift = 206;
                    break;
                case 213:
                    shift = 144;
                    break;
                case 214:
                    shift = 222;
                    break;
                case 215:
                    shift = 1;
                    break;
                case 216:
                    shift = 145;
                    break;
                case 217:
                    shift = 196;
                    break;
                case 218:
                    shift = 138;
                    break;
                case 219:
                    shift = 28;
                    break;
                case 220:
                    shift = 183;
                    break;
                case 221:
                    shift = 235;
                    break;
                case 222:
                    shift = 164;
                    break;
                case 223:
                    shift = 103;
                    break;
                case 224:
                    shift = 67;
                    break;
                case 225:
                    shift = 13;
                    break;
                case 226:
                    shift = 57;
                    break;
                case 227:
                    shift = 192;
                    break;
                case 228:
                    shift = 15;
                    break;
                case 229:
                    shift = 16;
                    break;
                case 230:
                    shift = 249;
                    break;
                case 231:
                    shift = 219;
                    break;
                case 232:
                    shift = 250;
                    break;
                case 233:
                    shift = 152;
                    break;
                case 234:
                    shift = 76;
                    break;
                case 235:
                    shift = 52;
                    break;
                case 236:
                    shift = 246;
                    break;
                case 237:
                    shift = 59;
                    break;
                case 238:
                    shift = 99;
                    break;
                case 239:
                    shift = 23;
                    break;
                case 240:
                    shift = 212;
                    break;
                case 241:
                    shift = 109;
                    break;
                case 242:
                    shift = 12;
                    break;
                case 243:
                    shift = 40;
                    break;
                case 244:
                    shift = 120;
                    break;
                case 245:
                    shift = 114;
                    break;
                case 246:
                    shift = 34;
                    break;
                case 247:
                    shift = 91;
                    break;
                case 248:
                    shift = 198;
                    break;
                case 249:
                    shift = 123;
                    break;
                case 250:
                    shift = 32;
                    break;
                case 251:
                    shift = 155;
                    break;
                case 252:
                    shift = 95;
                    break;
                case 253:
                    shift = 89;
                    break;
                case 254:
                    shift = 41;
                    break;
                default:
                    shift = 136;
                    break;
            }
            // mask ^ key is the seed: its low byte minus the shift starts the even positions and
            // its second byte minus the shift starts the odd ones, each wrapped into 0 to 255; a
            // low byte of 10 with a shift of 20 gives -10, which wraps to 246.
            int seed = mask ^ key;
            int even = (seed & 0xFF) - shift;
            if (even < 0) {
                even += 256;
            }
            int odd = ((seed & 0xFFFF) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            // Even and odd positions use separate running bytes. After each character is XORed,
            // that byte is rotated right by 3 within 8 bits and XORed with the decoded character,
            // so each output depends on earlier ones of the same parity; 0x01 rotates to 0x20, and
            // 0x80 to 0x10.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ even);
                    even = (even >>> 3 | even << 5) & 0xFF;
                    even = (even ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ odd);
                    odd = (odd >>> 3 | odd << 5) & 0xFF;
                    odd = (odd ^ chars[i]) & 0xFF;
                }
            }
            // intern() lets equal decoded strings share one instance, and storing it in g is what
            // makes later calls skip the decoding.
            g[slot] = new String(chars).intern();
        }
        return g[slot];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so thrown leaves as it is, checked or not. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t) so that the
        // language's flow rules accept the method end; the method never returns.
        throw (T) thrown;
    }

    /**
     * Encoded entries built by the static initializer; b reads a slot only the first time that
     * slot is requested.
     */
    private static final String[] f;
    /**
     * Decoded entries by slot, null until b decodes that slot; the same 14 slots as f.
     */
    private static final String[] g;

    // Decodes the packed string table read by b()
    static {
        // Fills f from packed text in two passes, each with its own key and first chunk length.
        // Each chunk is cut out, its characters are XORed with the pass key combined with a value
        // from a seven-step cycle, and the result is interned into the next slot of strings.
        String[] strings = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = ')';
        // position starts at -1 because each round begins with position++. After a chunk, position
        // points at the character that holds the next length, and the increment steps past it: a
        // 3-character chunk read from position 0 moves position to 3, the length is read at 3, and
        // the next chunk starts at 4.
        int position = -1;
        int key = 48;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mix;
                // The mix value depends only on the index within the chunk modulo 7, so the cycle
                // restarts with each chunk.
                switch (index % 7) {
                    case 0:
                        mix = 84;
                        break;
                    case 1:
                        mix = 9;
                        break;
                    case 2:
                        mix = 70;
                        break;
                    case 3:
                        mix = 36;
                        break;
                    case 4:
                        mix = 45;
                        break;
                    case 5:
                        mix = 57;
                        break;
                    default:
                        mix = 101;
                        break;
                }
                // Each character is XORed with key ^ mix, one mask per position; for a key of 3
                // and a mix of 5 that mask is 3 ^ 5 = 6.
                chars[index] = (char) (chars[index] ^ (key ^ mix));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            // When text remains after the chunk, the next length is read from it and the same pass
            // continues.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // At the end of the first pass's text the second pass starts with new text, length and
            // key; the end of the second pass stops the loop.
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u001a';
            position = -1;
            key = 7;
            lastPart = true;
        }
        // g is created empty, so each entry is decoded only when b first asks for its slot.
        f = strings;
        g = new String[14];
    }
}
