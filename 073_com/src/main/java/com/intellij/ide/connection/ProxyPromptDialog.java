/*
 * Builds and runs a modal IDE dialog that shows a ProxyPromptPanel above a button row with a
 * computed OK label, a hidden Cancel button, and a south area with an action link and a gray
 * message label. Most field reads, writes and calls go through ReflectionBridge. Each lookup takes
 * a numeric id and a long key l, and XOR-ed copies of l are passed on as extra arguments. Literal
 * strings come from a table that the static initializer decodes once and decryptString decrypts
 * lazily into a cache. ExecutionGuard.state() and ExecutionGuard.mode() return ints that choose
 * branches throughout. Every reflective call unwraps InvocationTargetException, and any Throwable
 * leaves unchecked through rethrow.
 */
package com.intellij.ide.connection;

import com.intellij.ide.startup.Session;
import com.intellij.ide.eventlog.ReflectiveEventLogger;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;

import java.awt.AWTEvent;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog that also implements SyncConsumerTarget, so outside code can show it, set its message and
 * toggle proxy use through showDialog, setMessage and setProxyEnabled, each taking a long key.
 */
final class ProxyPromptDialog
extends DialogWrapper
implements SyncConsumerTarget {
    /**
     * Dialog body, created in the constructor before init() runs and disposed together with the
     * dialog.
     */
    private final ProxyPromptPanel centerPanel;
    /**
     * Context given to the constructor; handed to the panel and used again when the dialog closes.
     */
    private final ActionContext actionContext;
    /**
     * Label for status text, filled by setMessage and shown gray in the south area.
     */
    private final JLabel messageLabel;
    private boolean useSystemProxy;
    private boolean autoDetect;
    /**
     * Eight slots filled by the static initializer, in the order the chunks are decoded; read only
     * by decryptString.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings; a slot stays null until decryptString first asks for
     * that index.
     */
    private static final String[] decryptedStrings;

    // Decodes the string table read by decryptString; each chunk is prefixed by its length.
    static {
        // Results go into eight slots; count advances once per decoded chunk across both blocks.
        String[] decoded = new String[8];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first chunk of the first block; later lengths come from the char that
        // follows each chunk.
        char chunkLength = '\f';
        // Starts at -1 so the offset++ at the top of the loop lands on 0 for the first chunk.
        int offset = -1;
        int seed = 97;
        boolean secondBlock = false;
        while (true) {
            offset++;
            // For a chunk of 12, chars 0..11 are taken, then offset moves to 12 to read the next
            // length, and the next pass starts at 13, past that length char.
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the position inside the chunk and restarts at
                // 0 for every chunk.
                switch (index % 7) {
                    case 0: mask = 47; break;
                    case 1: mask = 1; break;
                    case 2: mask = 76; break;
                    case 3: mask = 65; break;
                    case 4: mask = 75; break;
                    case 5: mask = 82; break;
                    default: mask = 51; break;
                }
                // Key per char is seed ^ mask; with seed 97 and mask 47 that is 0x61 ^ 0x2F =
                // 0x4E, so that char is XOR-ed with 78.
                chars[index] = (char)(chars[index] ^ (seed ^ mask));
            } while (++index < chars.length);
            // intern() makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // More data left means the char at offset gives the next chunk length and the loop
            // goes on.
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // The flag lets the second block run once and then ends the loop.
            if (secondBlock) {
                break;
            }
            // Switches to the second block, which has its own first chunk length of 18 and seed
            // 40; count keeps going, so its strings follow the first block's.
            secondBlock = true;
            data = "";
            dataLength = data.length();
            chunkLength = '\u0012';
            offset = -1;
            seed = 40;
        }
        encryptedStrings = decoded;
        // Stays empty here; decryptString fills it on demand.
        decryptedStrings = new String[8];
    }

    ProxyPromptDialog(long l, ActionContext actionContext) {
        // IDE modality with no parent and canBeParent true.
        super(null, true, DialogWrapper.IdeModalityType.IDE);
        try {
            // Each l ^ constant makes a per-callee key. l3 and l4 are split into a high int (bits
            // 32 and up), a byte (bits 24..31) and a 24-bit low int, the form the static callees
            // take.
            long l2 = l ^ 0x237C679D7148L;
            long l3 = l ^ 0x58FAD1836F6DL;
            int n = (int)(l3 >>> 32);
            int n2 = (int)(l3 << 32 >>> 56);
            int n3 = (int)(l3 << 40 >>> 40);
            long l4 = l ^ 0x75C90ABE681DL;
            int n4 = (int)(l4 >>> 32);
            int n5 = (int)(l4 << 32 >>> 56);
            int n6 = (int)(l4 << 40 >>> 40);
            // Read once; it decides whether the first branch below can run.
            int n7 = ExecutionGuard.state();
            // Initial values of two boolean flags set through reflection, before anything reads
            // them.
            ReflectionBridge.field(6999417018661051269L, l).setBoolean(this, true);
            ReflectionBridge.field(6998889679158185985L, l).setBoolean(this, false);
            // The JLabel read back by the next reflective field lookup gets a gray foreground.
            this.messageLabel = new JLabel();
            ((JLabel)ReflectionBridge.field(6998959978978000593L, l).get(this)).setForeground(JBColor.GRAY);
            this.actionContext = actionContext;
            // The panel must exist before init(), because init() calls createCenterPanel, which
            // returns this field; the panel also receives this dialog and key l2.
            this.centerPanel = new ProxyPromptPanel(actionContext, l2, this);
            ((ProxyPromptPanel)ReflectionBridge.field(6999019895585029109L, l).get(this)).setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
            Object[] objectArray;
            Method method;
            // Picks how the OK text is computed: the first path needs a nonzero state and a true
            // flag; otherwise the second path uses a field value with l4's parts.
            if (n7 != 0 && ReflectionBridge.field(6999417018661051269L, l).getBoolean(this)) {
                // The decrypted string plus an empty Object[] are passed as a format-style pair
                // with no extra arguments.
                objectArray = ReflectionBridge.args(n, (byte)n2, n3, ProxyPromptDialog.decryptString(-307883430 - -25278, -307883430 - -2705, (int)l), new Object[0]);
                method = ReflectionBridge.method(7177368440832171652L, l);
            } else {
                objectArray = ReflectionBridge.args(ReflectionBridge.field(6999149204084057283L, l).get(this), n4, (byte)n5, n6);
                method = ReflectionBridge.method(6998654841338672124L, l);
            }
            String string;
            try {
                // A null receiver means a static method.
                string = (String)method.invoke(null, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                // Unwrapping passes the callee's own exception to the outer catch instead of the
                // reflection wrapper.
                throw invocationTargetException.getTargetException();
            }
            // The OK text is set before init() so the button is built with it.
            this.setOKButtonText(string);
            // Disabled before init(); the Cancel button is hidden only after init(), since
            // getButton can find it only once the buttons exist.
            this.getCancelAction().setEnabled(false);
            this.init();
            this.getButton(this.getCancelAction()).setVisible(false);
            // Ties the panel's lifetime to the dialog's disposable, so disposing the dialog
            // disposes the panel.
            Disposer.register(this.getDisposable(), (ProxyPromptPanel)ReflectionBridge.field(6999019895585029109L, l).get(this));
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private JComponent createActionLink(long l) {
        try {
            // Splits l2 into the int, byte and 24-bit parts the text lookup takes.
            long l2 = l ^ 0x4EBB757CFB55L;
            Object[] objectArray = ReflectionBridge.args((int)(l2 >>> 32), (byte)(int)(l2 << 32 >>> 56), (int)(l2 << 40 >>> 40), ProxyPromptDialog.decryptString(1230616230 + 10875, 1230616230 + 6124, (int)l), new Object[0]);
            Method method = ReflectionBridge.method(-602579855215097156L, l);
            String string;
            try {
                string = (String)method.invoke(null, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // Clicking the link runs openProxySettings.
            return new ActionLink(string, this::openProxySettings);
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    SessionLink createHandler(Session session, long l) {
        try {
            // Delegates to a method on an object held in a field, passing the session and a
            // derived key, and returns its SessionLink unchanged.
            long l2 = l ^ 0x6486D35704AFL;
            Object object = ReflectionBridge.field(3587283809981229852L, l).get(this);
            Object[] objectArray = ReflectionBridge.args(session, l2);
            Method method = ReflectionBridge.method(3600213551116767815L, l);
            try {
                return (SessionLink)method.invoke(object, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    @Nullable
    public JComponent getPreferredFocusedComponent() {
        try {
            // Fixed key, since this override has no key parameter.
            long l = 135216803338518L;
            long l2 = l ^ 0x1B43F7F0F56CL;
            int n = ExecutionGuard.state();
            Object object = ReflectionBridge.field(-2681662902718627812L, l).get(this);
            Object[] objectArray = ReflectionBridge.args(l2);
            Method method = ReflectionBridge.method(-2668739730341734797L, l);
            JComponent jComponent;
            try {
                // Asks a component held in a field for its preferred focus target.
                jComponent = (JComponent)method.invoke(object, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // With state 0 the result is returned as is, even null; otherwise a null result falls
            // back to DialogWrapper's own choice.
            if (n == 0) return jComponent;
            if (jComponent == null) return super.getPreferredFocusedComponent();
            return jComponent;
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    protected JComponent createCenterPanel() {
        try {
            long l = 136656369598349L;
            // Called from init(); returns the body built in the constructor, read through
            // reflection.
            Object object = ReflectionBridge.field(-4876317030585244025L, l).get(this);
            return (ProxyPromptPanel)object;
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    @Nullable
    protected Border createContentPaneBorder() {
        // No border around the content pane, so the body's bottom line runs to the dialog edges.
        return null;
    }

    @Override
    protected JComponent createSouthPanel() {
        // Only the button row gets the default border, so it is padded while the body is not.
        JComponent jComponent = super.createSouthPanel();
        jComponent.setBorder(this.createDefaultBorder());
        return jComponent;
    }

    @Override
    protected void createDefaultActions() {
        super.createDefaultActions();
        // Runs right after the default actions are made, turning off DialogWrapper's automatic
        // window adjustment.
        this.setAutoAdjustable(false);
    }

    @Override
    @NotNull
    protected ActionListener createCancelAction() {
        try {
            long l = 68018446802910L;
            // The cancel action's listener is onDetailsClicked, so triggering Cancel runs that
            // handler rather than closing.
            ActionListener listener = this::onDetailsClicked;
            if (listener == null) {
                Object[] objectArray = ReflectionBridge.args(0);
                Method method = ReflectionBridge.method(2035131416587960390L, l);
                try {
                    method.invoke(null, objectArray);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
            return listener;
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void doCancelAction(AWTEvent aWTEvent) {
        try {
            long l = 128016225949171L;
            int n = ExecutionGuard.state();
            // With state 0 every cancel request through this overload is ignored and the dialog
            // stays open.
            if (n == 0) return;
            // 201 is WindowEvent.WINDOW_CLOSING; closing the window runs a no-arg method on this
            // and returns without calling super, so the dialog is not cancelled this way.
            if (aWTEvent instanceof WindowEvent && aWTEvent.getID() == 201) {
                Object[] objectArray = ReflectionBridge.noArgs();
                Method method = ReflectionBridge.method(6202086324131258734L, l);
                try {
                    method.invoke(this, objectArray);
                    return;
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
            // Other events, such as Escape, use the normal cancel handling.
            super.doCancelAction(aWTEvent);
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void doCancelAction() {
        try {
            long l = 75591637690226L;
            // Routes to a no-arg method on this and never calls super.doCancelAction(), so this
            // overload does not close the dialog by itself.
            Object[] objectArray = ReflectionBridge.noArgs();
            Method method = ReflectionBridge.method(7247149457311847407L, l);
            try {
                method.invoke(this, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    protected void doOKAction() {
        try {
            long l = 92455623315698L;
            // Derives the keys for every call below from one fixed l; l4 and l5 are split into
            // int, byte and 24-bit parts.
            long l2 = l ^ 0x571905F80AE9L;
            long l3 = l ^ 0x17F89EDFD0E9L;
            long l4 = l ^ 0x568152F63806L;
            int n = (int)(l4 >>> 32);
            int n2 = (int)(l4 << 32 >>> 56);
            int n3 = (int)(l4 << 40 >>> 40);
            long l5 = l ^ 0x2FBE9B02AD05L;
            int n4 = (int)(l5 >>> 32);
            int n5 = (int)(l5 << 32 >>> 56);
            int n6 = (int)(l5 << 40 >>> 40);
            long l6 = l ^ 0x10E44A399EACL;
            long l7 = l ^ 0x4739AA2DF124L;
            long l8 = l ^ 0x35DBD6DCEA03L;
            int n7 = ExecutionGuard.mode();
            // A boolean field decides whether validation is needed; when mode is 0 and it is
            // false, a static check over the content pane gives the answer.
            boolean bl = ReflectionBridge.field(-3229203997509408376L, l).getBoolean(this);
            if (n7 == 0 && !bl) {
                Object[] objectArray = ReflectionBridge.args(l2, this.getContentPane());
                Method method = ReflectionBridge.method(-3229869768919067358L, l);
                try {
                    bl = (Boolean)method.invoke(null, objectArray);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
            // A false result leaves the dialog open. The return is before the inner try, so the
            // finally block does not run in this case.
            if (!bl) return;
            try {
                Object[] objectArray = ReflectionBridge.args(l3);
                Method method = ReflectionBridge.method(-3362785377540996000L, l);
                ReflectiveEventLogger reflectiveEventLogger;
                try {
                    // Gets a logger object used near the end of the sequence.
                    reflectiveEventLogger = (ReflectiveEventLogger)method.invoke(null, objectArray);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                // Both branches pass the context field and a static field to a static method; they
                // differ in the callee and in which key parts go with them.
                if (n7 == 0 && ReflectionBridge.field(-3229203997509408376L, l).getBoolean(this)) {
                    Object[] objectArray2 = ReflectionBridge.args(n, ReflectionBridge.field(-3230059784420927794L, l).get(this), ReflectionBridge.field(-3269332573178436492L, l).get(null), null, (byte)n2, n3);
                    Method method2 = ReflectionBridge.method(-3272339136105755568L, l);
                    try {
                        method2.invoke(null, objectArray2);
                    }
                    catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                } else {
                    Object[] objectArray3 = ReflectionBridge.args(n4, (byte)n5, ReflectionBridge.field(-3230059784420927794L, l).get(this), ReflectionBridge.field(-3269332573178436492L, l).get(null), n6);
                    Method method3 = ReflectionBridge.method(-3272408310196928429L, l);
                    try {
                        method3.invoke(null, objectArray3);
                    }
                    catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }
                // Passes the context to another static call before the logger is invoked.
                Object[] objectArray4 = ReflectionBridge.args(l6, ReflectionBridge.field(-3230059784420927794L, l).get(this));
                Method method4 = ReflectionBridge.method(-3229697406930659798L, l);
                try {
                    method4.invoke(null, objectArray4);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                Object[] objectArray5 = ReflectionBridge.args(l7);
                Method method5 = ReflectionBridge.method(-3362715245224218919L, l);
                try {
                    // Calls a method on the logger, then super.doOKAction() closes the dialog with
                    // the OK exit code.
                    method5.invoke(reflectiveEventLogger, objectArray5);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                super.doOKAction();
            }
            finally {
                // Runs whenever validation passed, even if a step above threw. It reports a
                // boolean to the context: the field's value, negated when mode is 0. For example,
                // a field value of true with mode 0 sends false.
                ActionContext context = (ActionContext)ReflectionBridge.field(-3230059784420927794L, l).get(this);
                boolean bl2 = ReflectionBridge.field(-3229203997509408376L, l).getBoolean(this);
                if (n7 == 0) {
                    bl2 = !bl2;
                }
                Object[] objectArray6 = ReflectionBridge.args(l8, bl2);
                Method method6 = ReflectionBridge.method(-3211991253787883816L, l);
                try {
                    method6.invoke(context, objectArray6);
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void showDialog(long l) {
        try {
            long l2 = l ^ 0x3C544FAEE55BL;
            // The splash screen is hidden first so it does not cover the dialog.
            SplashManagerKt.hideSplashBeforeShow(this.getWindow());
            Object[] objectArray = ReflectionBridge.args(ReflectionBridge.field(-113839974320505975L, l).get(this), l2);
            Method method = ReflectionBridge.method(-120387503749419817L, l);
            try {
                method.invoke(null, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // show() comes last, since for a modal dialog it returns only after the dialog has
            // closed.
            this.show();
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void setProxyEnabled(boolean bl, long l) {
        try {
            long l2 = l ^ 0x3EC660D4D677L;
            int n = (int)(l2 >>> 32);
            int n2 = (int)(l2 << 32 >>> 56);
            int n3 = (int)(l2 << 40 >>> 40);
            int n4 = ExecutionGuard.state();
            // The flag is stored before the state check, so it is kept even when the rest is
            // skipped.
            ReflectionBridge.field(-7769675659628220789L, l).setBoolean(this, bl);
            if (n4 == 0) {
                return;
            }
            // Turning proxy use off forces a second flag to true; turning it on leaves that flag
            // unchanged.
            if (!bl) {
                ReflectionBridge.field(-7768867127005616881L, l).setBoolean(this, true);
            }
            // Passes l2 as int, byte and 24-bit parts to a method on this, matching the parameter
            // shape of updateOkText.
            Object[] objectArray = ReflectionBridge.args(n, (byte)n2, n3);
            Method method = ReflectionBridge.method(-7769111654164168205L, l);
            try {
                method.invoke(this, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void updateOkText(int n, byte by, int n2) {
        try {
            // Rebuilds the 48-bit key from its parts. For n=0x1234, by=0x56 and n2=0x789ABC, this
            // gives 0x1234_0000_0000 | 0x5600_0000 | 0x78_9ABC = 0x1234_5678_9ABC. The shifts drop
            // the sign bits of a negative byte or int.
            long l = (long)n << 32 | (long)by << 56 >>> 32 | (long)n2 << 40 >>> 40;
            long l2 = l ^ 0x1BAA36964C14L;
            int n3 = (int)(l2 >>> 32);
            int n4 = (int)(l2 << 32 >>> 56);
            int n5 = (int)(l2 << 40 >>> 40);
            long l3 = l ^ 0x3699EDAB4B64L;
            int n6 = (int)(l3 >>> 32);
            int n7 = (int)(l3 << 32 >>> 56);
            int n8 = (int)(l3 << 40 >>> 40);
            int n9 = ExecutionGuard.state();
            Object[] objectArray;
            Method method;
            // A nonzero state and a true flag choose the string path; a second flag and the sign
            // of by then choose between two decrypted strings.
            if (n9 != 0 && ReflectionBridge.field(4781608811612387580L, l).getBoolean(this)) {
                int n10 = ReflectionBridge.field(4780657059413242744L, l).getBoolean(this) ? 1 : 0;
                // by is signed, so byte values 0x80..0xFF count as not positive here.
                if (by > 0 && n10 != 0) {
                    objectArray = ReflectionBridge.args(n3, (byte)n4, n5, ProxyPromptDialog.decryptString(179565900 - (char)-24855, 179565900 - (char)-17591, (int)l), new Object[0]);
                } else {
                    // When by is positive but the second flag is false, the first argument becomes
                    // n3 instead of the flag's 0.
                    if (by > 0) {
                        n10 = n3;
                    }
                    objectArray = ReflectionBridge.args(n10, (byte)n4, n5, ProxyPromptDialog.decryptString(179565900 - (char)-24854, 179565900 - (char)-18154, (int)l), new Object[0]);
                }
                method = ReflectionBridge.method(4675406845642522109L, l);
            } else {
                // Otherwise the text comes from a field value plus l3's parts.
                objectArray = ReflectionBridge.args(ReflectionBridge.field(4780775852121409466L, l).get(this), n6, (byte)n7, n8);
                method = ReflectionBridge.method(4780980227001684101L, l);
            }
            String string;
            try {
                string = (String)method.invoke(null, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // Updates the existing OK button's text in place.
            this.setOKButtonText(string);
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void setMessage(@Nullable String string, long l) {
        try {
            int n = ExecutionGuard.state();
            JLabel jLabel = (JLabel)ReflectionBridge.field(-8186628029730500205L, l).get(this);
            String string2 = string;
            // A nonzero state turns a null message into an empty string; with state 0 the null
            // goes straight to setText.
            if (n != 0) {
                string2 = string2 == null ? "" : string;
            }
            jLabel.setText(string2);
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public JButton getOkButton() {
        // Looks up the button for the OK action.
        return this.getButton(this.getOKAction());
    }

    @NotNull
    protected JPanel createSouthAdditionalPanel() {
        try {
            long l = 126867445011066L;
            long l2 = l ^ 0x4D96E9A7A4BDL;
            int n = ExecutionGuard.mode();
            // FlowLayout keeps the link and label in one row.
            JPanel jPanel = new JPanel(new FlowLayout());
            Object[] objectArray = ReflectionBridge.args(l2);
            Method method = ReflectionBridge.method(5880014350738183081L, l);
            JComponent jComponent;
            try {
                // A no-arg-style method on this, given key l2, supplies the first component in the
                // row.
                jComponent = (JComponent)method.invoke(this, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            jPanel.add(jComponent);
            int n2 = 20;
            // With mode 0 the row gets a 20-pixel gap and the label held in a field, then returns.
            if (n == 0) {
                jPanel.add(Box.createHorizontalStrut(n2));
                jPanel.add((JLabel)ReflectionBridge.field(5882852111388020308L, l).get(this));
                if (jPanel != null) return jPanel;
                n2 = 1;
            }
            // With any other mode, the width 20 goes to a static call and the panel holds only the
            // first component.
            Object[] objectArray2 = ReflectionBridge.args(n2);
            Method method2 = ReflectionBridge.method(5880139273240628706L, l);
            try {
                method2.invoke(null, objectArray2);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            return jPanel;
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void onDetailsClicked(ActionEvent actionEvent) {
        try {
            long l = 55517707220257L;
            // Button handler that only forwards to a no-arg method on this.
            Object[] objectArray = ReflectionBridge.noArgs();
            Method method = ReflectionBridge.method(-5278083837002448452L, l);
            try {
                method.invoke(this, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void openProxySettings(ActionEvent actionEvent) {
        try {
            long l = 15351822662068L;
            long l2 = l ^ 0x4E1841A5B9AFL;
            long l3 = l ^ 0x6370F3262544L;
            Object[] objectArray = ReflectionBridge.args(l2);
            Method method = ReflectionBridge.method(-5182898368800559834L, l);
            Object object;
            try {
                // A static call with l2 yields an object; a method on it then gets a static field
                // value and l3.
                object = method.invoke(null, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            Object object2 = ReflectionBridge.field(-4907051432815915726L, l).get(null);
            Object[] objectArray2 = ReflectionBridge.args(object2, l3);
            Method method2 = ReflectionBridge.method(-5037858927628346033L, l);
            try {
                method2.invoke(object, objectArray2);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // Opens the HTTP proxy settings editor, parented to this dialog's content panel.
            HttpConfigurable.editConfigurable(this.getContentPanel());
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void throwFormattedError(int n) {
        long l = 86682838031568L;
        int n2 = ExecutionGuard.state();
        // Gets a format string and its first argument from the string table.
        String string = ProxyPromptDialog.decryptString(1808110650 - (char)-14073, 1808110650 - (char)-24929, (int)l);
        Object[] objectArray = new Object[2];
        objectArray[0] = ProxyPromptDialog.decryptString(1808110650 - (char)-14072, -1807979580 + -(char)-4677, (int)l);
        // With state 0 the second argument stays null, which String.format prints as "null";
        // otherwise n == 1 chooses one string and any other n a different one.
        if (n2 != 0) {
            switch (n) {
                case 1: {
                    objectArray[1] = ProxyPromptDialog.decryptString(1808110650 - (char)-14070, 1808110650 - (char)-5464, (int)l);
                    break;
                }
                default: {
                    objectArray[1] = ProxyPromptDialog.decryptString(1808110650 - (char)-14071, -1808110650 - -(char)-22807, (int)l);
                    break;
                }
            }
        }
        String string2 = String.format(string, objectArray);
        // Always ends by throwing IllegalStateException with the formatted text.
        throw new IllegalStateException(string2);
    }

    private static IllegalStateException rethrowState(IllegalStateException illegalStateException) {
        // Returns its argument unchanged.
        return illegalStateException;
    }

    // Decrypts an entry of the string table once and caches the result.
    private static String decryptString(int n, int n2, int n3) {
        // Index into the eight-entry table. It depends only on n and n3 and must come out between
        // 0 and 7.
        int n4 = (n ^ n3 ^ 0x17E7) & 0xFFFF;
        if (decryptedStrings[n4] == null) {
            char[] chars = encryptedStrings[n4].toCharArray();
            int n5;
            // The first char, before it is decrypted, selects a byte n5 through a 256-way
            // substitution; values above 254 take the default.
            switch (chars[0] & 0xFF) {
                case 0: n5 = 56; break;
                case 1: n5 = 242; break;
                case 2: n5 = 240; break;
                case 3: n5 = 50; break;
                case 4: n5 = 30; break;
                case 5: n5 = 143; break;
                case 6: n5 = 91; break;
                case 7: n5 = 48; break;
                case 8: n5 = 209; break;
                case 9: n5 = 69; break;
                case 10: n5 = 166; break;
                case 11: n5 = 194; break;
                case 12: n5 = 104; break;
                case 13: n5 = 237; break;
                case 14: n5 = 83; break;
                case 15: n5 = 144; break;
                case 16: n5 = 226; break;
                case 17: n5 = 235; break;
                case 18: n5 = 201; break;
                case 19: n5 = 74; break;
                case 20: n5 = 87; break;
                case 21: n5 = 81; break;
                case 22: n5 = 65; break;
                case 23: n5 = 63; break;
                case 24: n5 = 248; break;
                case 25: n5 = 53; break;
                case 26: n5 = 57; break;
                case 27: n5 = 75; break;
                case 28: n5 = 244; break;
                case 29: n5 = 80; break;
                case 30: n5 = 4; break;
                case 31: n5 = 147; break;
                case 32: n5 = 138; break;
                case 33: n5 = 155; break;
                case 34: n5 = 232; break;
                case 35: n5 = 120; break;
                case 36: n5 = 180; break;
                case 37: n5 = 68; break;
                case 38: n5 = 186; break;
                case 39: n5 = 127; break;
                case 40: n5 = 205; break;
                case 41: n5 = 46; break;
                case 42: n5 = 215; break;
                case 43: n5 = 203; break;
                case 44: n5 = 131; break;
                case 45: n5 = 134; break;
                case 46: n5 = 149; break;
                case 47: n5 = 249; break;
                case 48: n5 = 128; break;
                case 49: n5 = 2; break;
                case 50: n5 = 45; break;
                case 51: n5 = 79; break;
                case 52: n5 = 207; break;
                case 53: n5 = 39; break;
                case 54: n5 = 24; break;
                case 55: n5 = 250; break;
                case 56: n5 = 41; break;
                case 57: n5 = 93; break;
                case 58: n5 = 217; break;
                case 59: n5 = 168; break;
                case 60: n5 = 12; break;
                case 61: n5 = 14; break;
                case 62: n5 = 82; break;
                case 63: n5 = 251; break;
                case 64: n5 = 15; break;
                case 65: n5 = 86; break;
                case 66: n5 = 157; break;
                case 67: n5 = 31; break;
                case 68: n5 = 222; break;
                case 69: n5 = 243; break;
                case 70: n5 = 29; break;
                case 71: n5 = 44; break;
                case 72: n5 = 8; break;
                case 73: n5 = 92; break;
                case 74: n5 = 112; break;
                case 75: n5 = 116; break;
                case 76: n5 = 21; break;
                case 77: n5 = 171; break;
                case 78: n5 = 17; break;
                case 79: n5 = 173; break;
                case 80: n5 = 174; break;
                case 81: n5 = 98; break;
                case 82: n5 = 70; break;
                case 83: n5 = 121; break;
                case 84: n5 = 18; break;
                case 85: n5 = 54; break;
                case 86: n5 = 113; break;
                case 87: n5 = 124; break;
                case 88: n5 = 84; break;
                case 89: n5 = 241; break;
                case 90: n5 = 110; break;
                case 91: n5 = 71; break;
                case 92: n5 = 89; break;
                case 93: n5 = 61; break;
                case 94: n5 = 115; break;
                case 95: n5 = 67; break;
                case 96: n5 = 51; break;
                case 97: n5 = 252; break;
                case 98: n5 = 11; break;
                case 99: n5 = 170; break;
                case 100: n5 = 219; break;
                case 101: n5 = 145; break;
                case 102: n5 = 210; break;
                case 103: n5 = 126; break;
                case 104: n5 = 136; break;
                case 105: n5 = 137; break;
                case 106: n5 = 111; break;
                case 107: n5 = 233; break;
                case 108: n5 = 188; break;
                case 109: n5 = 19; break;
                case 110: n5 = 187; break;
                case 111: n5 = 184; break;
                case 112: n5 = 97; break;
                case 113: n5 = 196; break;
                case 114: n5 = 165; break;
                case 115: n5 = 37; break;
                case 116: n5 = 85; break;
                case 117: n5 = 5; break;
                case 118: n5 = 73; break;
                case 119: n5 = 88; break;
                case 120: n5 = 96; break;
                case 121: n5 = 178; break;
                case 122: n5 = 20; break;
                case 123: n5 = 94; break;
                case 124: n5 = 133; break;
                case 125: n5 = 107; break;
                case 126: n5 = 255; break;
                case 127: n5 = 221; break;
                case 128: n5 = 40; break;
                case 129: n5 = 38; break;
                case 130: n5 = 154; break;
                case 131: n5 = 119; break;
                case 132: n5 = 49; break;
                case 133: n5 = 172; break;
                case 134: n5 = 198; break;
                case 135: n5 = 190; break;
                case 136: n5 = 202; break;
                case 137: n5 = 220; break;
                case 138: n5 = 150; break;
                case 139: n5 = 140; break;
                case 140: n5 = 102; break;
                case 141: n5 = 164; break;
                case 142: n5 = 236; break;
                case 143: n5 = 161; break;
                case 144: n5 = 175; break;
                case 145: n5 = 182; break;
                case 146: n5 = 152; break;
                case 147: n5 = 100; break;
                case 148: n5 = 245; break;
                case 149: n5 = 25; break;
                case 150: n5 = 181; break;
                case 151: n5 = 156; break;
                case 152: n5 = 43; break;
                case 153: n5 = 218; break;
                case 154: n5 = 26; break;
                case 155: n5 = 99; break;
                case 156: n5 = 135; break;
                case 157: n5 = 247; break;
                case 158: n5 = 231; break;
                case 159: n5 = 213; break;
                case 160: n5 = 160; break;
                case 161: n5 = 118; break;
                case 162: n5 = 214; break;
                case 163: n5 = 90; break;
                case 164: n5 = 141; break;
                case 165: n5 = 191; break;
                case 166: n5 = 225; break;
                case 167: n5 = 66; break;
                case 168: n5 = 167; break;
                case 169: n5 = 76; break;
                case 170: n5 = 159; break;
                case 171: n5 = 1; break;
                case 172: n5 = 129; break;
                case 173: n5 = 55; break;
                case 174: n5 = 114; break;
                case 175: n5 = 13; break;
                case 176: n5 = 192; break;
                case 177: n5 = 199; break;
                case 178: n5 = 206; break;
                case 179: n5 = 230; break;
                case 180: n5 = 208; break;
                case 181: n5 = 23; break;
                case 182: n5 = 139; break;
                case 183: n5 = 183; break;
                case 184: n5 = 62; break;
                case 185: n5 = 125; break;
                case 186: n5 = 246; break;
                case 187: n5 = 6; break;
                case 188: n5 = 77; break;
                case 189: n5 = 52; break;
                case 190: n5 = 227; break;
                case 191: n5 = 105; break;
                case 192: n5 = 42; break;
                case 193: n5 = 195; break;
                case 194: n5 = 27; break;
                case 195: n5 = 47; break;
                case 196: n5 = 130; break;
                case 197: n5 = 35; break;
                case 198: n5 = 33; break;
                case 199: n5 = 103; break;
                case 200: n5 = 22; break;
                case 201: n5 = 153; break;
                case 202: n5 = 32; break;
                case 203: n5 = 28; break;
                case 204: n5 = 185; break;
                case 205: n5 = 101; break;
                case 206: n5 = 0; break;
                case 207: n5 = 109; break;
                case 208: n5 = 223; break;
                case 209: n5 = 163; break;
                case 210: n5 = 197; break;
                case 211: n5 = 176; break;
                case 212: n5 = 9; break;
                case 213: n5 = 151; break;
                case 214: n5 = 238; break;
                case 215: n5 = 211; break;
                case 216: n5 = 253; break;
                case 217: n5 = 95; break;
                case 218: n5 = 58; break;
                case 219: n5 = 64; break;
                case 220: n5 = 10; break;
                case 221: n5 = 239; break;
                case 222: n5 = 212; break;
                case 223: n5 = 122; break;
                case 224: n5 = 148; break;
                case 225: n5 = 72; break;
                case 226: n5 = 34; break;
                case 227: n5 = 216; break;
                case 228: n5 = 228; break;
                case 229: n5 = 78; break;
                case 230: n5 = 142; break;
                case 231: n5 = 158; break;
                case 232: n5 = 3; break;
                case 233: n5 = 224; break;
                case 234: n5 = 123; break;
                case 235: n5 = 59; break;
                case 236: n5 = 177; break;
                case 237: n5 = 169; break;
                case 238: n5 = 193; break;
                case 239: n5 = 179; break;
                case 240: n5 = 204; break;
                case 241: n5 = 162; break;
                case 242: n5 = 229; break;
                case 243: n5 = 117; break;
                case 244: n5 = 106; break;
                case 245: n5 = 36; break;
                case 246: n5 = 16; break;
                case 247: n5 = 200; break;
                case 248: n5 = 146; break;
                case 249: n5 = 234; break;
                case 250: n5 = 254; break;
                case 251: n5 = 7; break;
                case 252: n5 = 108; break;
                case 253: n5 = 60; break;
                case 254: n5 = 189; break;
                default: n5 = 132; break;
            }
            // Two start keys come from n2 ^ n3: its low byte and its second byte, each reduced by
            // n5 modulo 256. A low byte of 0x10 with n5 0x30 gives -0x20 + 256 = 224.
            int n6 = n2 ^ n3;
            int n7 = (n6 & 0xFF) - n5;
            if (n7 < 0) {
                n7 += 256;
            }
            int n8 = ((n6 & 0xFFFF) >>> 8) - n5;
            if (n8 < 0) {
                n8 += 256;
            }
            // Even positions use one running key and odd positions the other. After each char, its
            // key is rotated right by 3 within 8 bits and XOR-ed with the decrypted char. For key
            // 0x01 and char 0x41, the new key is 0x20 ^ 0x41 = 0x61.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char)(chars[i] ^ n7);
                    n7 = ((n7 >>> 3 | n7 << 5) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char)(chars[i] ^ n8);
                    n8 = ((n8 >>> 3 | n8 << 5) ^ chars[i]) & 0xFF;
                }
            }
            // Cached, so later calls with the same index skip the work, whatever n2 they pass.
            decryptedStrings[n4] = new String(chars).intern();
        }
        return decryptedStrings[n4];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so checked throwables pass without a throws clause.
        // The RuntimeException return type lets callers write throw rethrow(t), so the compiler
        // sees the path end.
        throw (T)thrown;
    }
}
