/*
 * Builds and shows a modal IDE dialog whose centre is a ContentPanel, whose OK button and hint
 * label get their text through calls made at run time, and whose Cancel button is hidden. Fields
 * and methods are reached through ReflectionHelper lookups that take a numeric id together with a
 * long key; each method derives its keys from that value by XOR. A long key is also split into an
 * int, a char and a short to be passed on, and setHintText joins those three parts back together.
 * Many branches depend on whether CallGuard.flags() returns null. The constructor must finish its
 * setup before init(), showDialog hides the splash screen before show(), and doOKAction hands a
 * boolean to the stored Account in a finally block.
 */
package com.intellij.ide.about;

import com.intellij.ide.core.Descriptor;
import com.intellij.ide.statistics.EventLogger;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ProxySetupDialog extends DialogWrapper implements ActionHandler
{
    /**
     * Built in the constructor before init(), because DialogWrapper.init() calls
     * createCenterPanel, which returns the ContentPanel field. It is also registered with Disposer
     * so that it is disposed together with the dialog.
     */
    private final ContentPanel contentPanel;
    /**
     * The Account passed to the constructor, which is also handed to ContentPanel. The finally
     * block of doOKAction reads an Account field and passes it a boolean.
     */
    private final Account listener;
    /**
     * Grey label placed next to the link in the south panel when CallGuard.flags() is non-null.
     * Its text comes from setHintText.
     */
    private final JLabel hintLabel;
    private boolean checked;
    private boolean pending;
    /**
     * Eight encoded entries filled by the two unpackStrings calls below. decodeString indexes this
     * table.
     */
    private static final String[] ENCODED_STRINGS;
    /**
     * Cache parallel to ENCODED_STRINGS: slot k stays null until decodeString first decodes entry
     * k, and is then reused.
     */
    private static final String[] DECODED_STRINGS;
    
    // Encoded string tables; entries are decoded lazily by decodeString
    static {
        final String[] strings = new String[8];
        // unpackStrings returns the next free slot, so the second call continues filling the same
        // array where the first one stopped.
        final int count = unpackStrings("", 12, 18, strings, 0);
        unpackStrings("", 18, 29, strings, count);
        ENCODED_STRINGS = strings;
        DECODED_STRINGS = new String[8];
    }
    
    ProxySetupDialog(final Account listener, final long l) {
        // Three keys come from the constructor's key by XOR with fixed masks: one for
        // ContentPanel, one for the text call, and one that is split below.
        final long n = l ^ 0x494301BD2204L;
        final long n2 = l ^ 0x4230C6B00624L;
        final long n3 = l ^ 0x430616A26852L;
        // The split keeps the high 32 bits as an int, bits 16–31 as a char-sized value and the low
        // 16 bits as a short. For 0x0000_1234_ABCD_5678 that gives 0x1234, 0xABCD and 0x5678.
        final int n4 = (int)(n3 >>> 32);
        final int n5 = (int)(n3 << 32 >>> 48);
        final int n6 = (int)(n3 << 48 >>> 48);
        // No parent project, canBeParent true, and IDE-wide modality, so the dialog blocks the
        // whole IDE while it is open.
        super(null, true, DialogWrapper.IdeModalityType.IDE);
        try {
            // Read once and reused: a null result selects the second text path below.
            final int[] c = CallGuard.flags();
            // Two boolean fields are set to fixed values through reflection before anything reads
            // them. The branch just below reads the first of them.
            ReflectionHelper.field(471248267781850959L, l).setBoolean(this, true);
            ReflectionHelper.field(471306894465555228L, l).setBoolean(this, false);
            this.hintLabel = new JLabel();
            ((JLabel)ReflectionHelper.field(471362778774619264L, l).get(this)).setForeground(JBColor.GRAY);
            this.listener = listener;
            this.contentPanel = new ContentPanel(listener, this, n);
            ((ContentPanel)ReflectionHelper.field(471433622295285434L, l).get(this)).setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
            String s;
            // Both branches produce the OK button text. The first calls a static method with a
            // decoded key and an empty varargs array. The second passes the split key parts and a
            // field value.
            if (c != null && ReflectionHelper.field(471248267781850959L, l).getBoolean(this)) {
                final Object[] a = ReflectionHelper.args(n2, decodeString(-203813850 + -(char)-29553, 203813850 + (char)-6417, (int)l), new Object[0]);
                final Method d = ReflectionHelper.method(362507668020170067L, l);
                try {
                    s = (String)d.invoke(null, a);
                }
                catch (InvocationTargetException ex3) {
                    // Unwraps the reflective wrapper so that callers see the exception the target
                    // method threw, not InvocationTargetException.
                    throw ex3.getTargetException();
                }
            }
            else {
                final Object[] a = ReflectionHelper.args(n4, (char)n5, ReflectionHelper.field(471506450275389214L, l).get(this), (short)n6);
                final Method d = ReflectionHelper.method(471580478942716603L, l);
                try {
                    s = (String)d.invoke(null, a);
                }
                catch (InvocationTargetException ex4) {
                    throw ex4.getTargetException();
                }
            }
            // Set before init() so that the OK button is built with this text.
            this.setOKButtonText(s);
            // The cancel action is turned off and its button is hidden after init(). getButton
            // only returns a button once init() has created the south panel, so hiding it earlier
            // would find nothing.
            this.getCancelAction().setEnabled(false);
            this.init();
            this.getButton(this.getCancelAction()).setVisible(false);
            // The dialog's disposable owns the panel from here on. Disposing the dialog therefore
            // disposes the ContentPanel as well.
            Disposer.register(this.getDisposable(), (ContentPanel)ReflectionHelper.field(471433622295285434L, l).get(this));
        }
        catch (Throwable t) {
            // rethrow passes any Throwable, checked or not, through unchanged. The throw statement
            // only satisfies the compiler.
            throw rethrow(t);
        }
    }
    
    /**
     * Makes the south-panel link. Its text comes from a static call with a decoded key, and
     * clicking it runs openProxySettings.
     */
    private JComponent createLinkComponent(final long n) {
        try {
            // The key is XORed with a fixed mask before being passed on. The low 32 bits of the
            // key also take part in decoding the string.
            final Object[] a = ReflectionHelper.args(n ^ 0x624D2515773L, decodeString(-415754040 - -5625, -415754040 - -3507, (int)n), new Object[0]);
            final Method d = ReflectionHelper.method(6075539351353416708L, n);
            String s;
            try {
                s = (String)d.invoke(null, a);
            }
            catch (InvocationTargetException ex2) {
                throw ex2.getTargetException();
            }
            return new ActionLink(s, this::openProxySettings);
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    /**
     * Forwards the descriptor to a method on an object stored in a field of this dialog and
     * returns the result as a CallGuard. A wrong return type fails with ClassCastException.
     */
    CallGuard resolveSettings(final Descriptor descriptor, final long n) {
        try {
            final long n2 = n ^ 0x2906D9665135L;
            final Object obj = ReflectionHelper.field(-7329362396346936712L, n).get(this);
            final Object[] a = ReflectionHelper.args(n2, descriptor);
            final Method d = ReflectionHelper.method(-7328592295867268046L, n);
            final Object invoke;
            try {
                invoke = d.invoke(obj, a);
            }
            catch (InvocationTargetException ex2) {
                throw ex2.getTargetException();
            }
            return (CallGuard)invoke;
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        try {
            // A fixed key, since this override cannot take one as a parameter. The same holds for
            // the other overrides that start with a constant.
            final long n = 121350798734109L;
            final long n2 = n ^ 0x6D98CF3FB6DFL;
            final int[] c = CallGuard.flags();
            final Object obj = ReflectionHelper.field(8182344254586059197L, n).get(this);
            final Object[] a = ReflectionHelper.args(n2);
            final Method d = ReflectionHelper.method(8182628522355169532L, n);
            final Object invoke;
            try {
                invoke = d.invoke(obj, a);
            }
            catch (InvocationTargetException ex2) {
                throw ex2.getTargetException();
            }
            JComponent obj2 = (JComponent)invoke;
            try {
                // With no flags, the delegate's answer is returned as it is, even when it is null.
                if (c == null) {
                    return (JComponent)invoke;
                }
            }
            catch (IllegalStateException ex3) {
                throw unwrap(ex3);
            }
            // With flags present, a null answer from the delegate falls back to DialogWrapper's
            // default focus choice.
            if (invoke == null) {
                obj2 = super.getPreferredFocusedComponent();
            }
            return obj2;
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Override
    protected JComponent createCenterPanel() {
        try {
            // Reached from init(), so the ContentPanel field must already be assigned, which the
            // constructor does before calling init().
            return (ContentPanel)ReflectionHelper.field(-765374525762962096L, 69328490526704L).get(this);
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Nullable
    @Override
    protected Border createContentPaneBorder() {
        // No border around the content pane. ContentPanel's bottom line and the south panel's
        // default border give the spacing instead.
        return null;
    }
    
    @Override
    protected JComponent createSouthPanel() {
        final JComponent component = super.createSouthPanel();
        // Puts back the standard dialog border on the button row only, since the content pane
        // border was removed.
        component.setBorder(this.createDefaultBorder());
        return component;
    }
    
    @Override
    protected void createDefaultActions() {
        super.createDefaultActions();
        // Runs after super so that the default actions already exist when auto-adjusting is turned
        // off.
        this.setAutoAdjustable(false);
    }
    
    @NotNull
    @Override
    protected ActionListener createCancelAction() {
        // The cancel action is replaced by onLinkClicked, so anything that fires it runs that
        // handler instead of closing the dialog.
        return this::onLinkClicked;
    }
    
    @Override
    public void doCancelAction(final AWTEvent obj) {
        try {
            final long b = 24280182768548L;
            final int[] c = CallGuard.flags();
            // When CallGuard.flags() returns null, every cancel request is ignored and the dialog
            // stays open.
            if (c == null) {
                return;
            }
            // ID 201 is WindowEvent.WINDOW_CLOSING. Closing the window runs a method looked up on
            // this dialog and returns without cancelling. Other events cancel as usual.
            if (obj instanceof WindowEvent && obj.getID() == 201) {
                final Object[] c2 = ReflectionHelper.noArgs();
                final Method d = ReflectionHelper.method(4697380813844351605L, b);
                try {
                    d.invoke(this, c2);
                }
                catch (InvocationTargetException ex2) {
                    throw ex2.getTargetException();
                }
                return;
            }
            super.doCancelAction(obj);
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Override
    public void doCancelAction() {
        try {
            final long b = 8717094856349L;
            // The no-argument overload does not call super, so it never cancels by itself. It
            // forwards to a method looked up on this dialog.
            final Object[] c = ReflectionHelper.noArgs();
            final Method d = ReflectionHelper.method(-6626656460907385012L, b);
            try {
                d.invoke(this, c);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Override
    protected void doOKAction() {
        try {
            final long n = 68427688809086L;
            // Seven keys come from one constant by XOR. Two of them, n4 and n10, are split into
            // int, char and short parts for the logging calls.
            final long n2 = n ^ 0x7FE1F149F2CDL;
            final long n3 = n ^ 0x386E1589DF1AL;
            final long n4 = n ^ 0x4BFFD0E53556L;
            final int n5 = (int)(n4 >>> 32);
            final int n6 = (int)(n4 << 32 >>> 48);
            final int n7 = (int)(n4 << 48 >>> 48);
            final long n8 = n ^ 0x283DFFE595B4L;
            final long n9 = n ^ 0x1DF9B19A36C5L;
            final long n10 = n ^ 0x7662E91FB417L;
            final int n11 = (int)(n10 >>> 32);
            final int n12 = (int)(n10 << 32 >>> 48);
            final int n13 = (int)(n10 << 48 >>> 48);
            final long n14 = n ^ 0x73F634DD9FDCL;
            final int[] c = CallGuard.flags();
            // A boolean field decides whether OK goes ahead. When flags are present and it is
            // false, a static check over the content pane provides the answer instead.
            boolean b = ReflectionHelper.field(-8003391930607382229L, n).getBoolean(this);
            if (c != null && !b) {
                final Object[] a = ReflectionHelper.args(n2, this.getContentPane());
                final Method d = ReflectionHelper.method(-8003006368101540987L, n);
                try {
                    b = (Boolean)d.invoke(null, a);
                }
                catch (InvocationTargetException ex5) {
                    throw ex5.getTargetException();
                }
            }
            // Returning here happens before the try, so the finally block that notifies the
            // Account does not run when the check fails.
            if (!b) {
                return;
            }
            try {
                final Object[] a = ReflectionHelper.args(n3);
                final Method d = ReflectionHelper.method(-7787309977071783125L, n);
                final Object invoke;
                try {
                    invoke = d.invoke(null, a);
                }
                catch (InvocationTargetException ex7) {
                    throw ex7.getTargetException();
                }
                // The logger comes back from a static call. One of two events is logged, depending
                // on the same boolean field read again after the check.
                final EventLogger eventLogger = (EventLogger)invoke;
                if (c != null && ReflectionHelper.field(-8003391930607382229L, n).getBoolean(this)) {
                    final Object[] a2 = ReflectionHelper.args(n5, (char)n6, (short)n7);
                    final Method d2 = ReflectionHelper.method(-8002940333704670329L, n);
                    try {
                        d2.invoke(eventLogger, a2);
                    }
                    catch (InvocationTargetException ex10) {
                        throw ex10.getTargetException();
                    }
                }
                else {
                    final Object[] a2 = ReflectionHelper.args(n8);
                    final Method d2 = ReflectionHelper.method(-8003978470400901994L, n);
                    try {
                        d2.invoke(eventLogger, a2);
                    }
                    catch (InvocationTargetException ex8) {
                        throw ex8.getTargetException();
                    }
                }
                // A static method receives the stored Account field before the closing event is
                // logged.
                final Object[] a2 = ReflectionHelper.args(n9, ReflectionHelper.field(-8003133883397383814L, n).get(this));
                final Method d2 = ReflectionHelper.method(-8003935929244549861L, n);
                try {
                    d2.invoke(null, a2);
                }
                catch (InvocationTargetException ex13) {
                    throw ex13.getTargetException();
                }
                final Object[] a3 = ReflectionHelper.args(n11, (char)n12, (short)n13);
                final Method d3 = ReflectionHelper.method(-7810396232700869752L, n);
                try {
                    d3.invoke(eventLogger, a3);
                }
                catch (InvocationTargetException ex14) {
                    throw ex14.getTargetException();
                }
                // Closes the dialog with the OK exit code, and only after all the calls above have
                // succeeded. If any of them throws, the dialog stays open.
                super.doOKAction();
            }
            finally {
                // Runs on success and on any exception after the check. It passes a boolean to a
                // method on the stored Account.
                final Account account = (Account)ReflectionHelper.field(-8003133883397383814L, n).get(this);
                boolean b2 = ReflectionHelper.field(-8003391930607382229L, n).getBoolean(this);
                if (c != null) {
                    // With flags present the value is inverted. A stored true becomes false before
                    // it reaches the Account.
                    b2 = !b2;
                }
                final Object[] a4 = ReflectionHelper.args(n14, b2);
                final Method d4 = ReflectionHelper.method(-7794901805761576341L, n);
                try {
                    d4.invoke(account, a4);
                }
                catch (InvocationTargetException ex15) {
                    throw ex15.getTargetException();
                }
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Override
    public void showDialog(final long n) {
        try {
            final long n2 = n ^ 0x74DDF41C4205L;
            // Hides the startup splash screen first, so that it does not cover the modal window.
            SplashManagerKt.hideSplashBeforeShow(this.getWindow());
            // A static method receives a field of this dialog before display.
            final Object[] a = ReflectionHelper.args(n2, ReflectionHelper.field(-4545425754111571586L, n).get(this));
            final Method d = ReflectionHelper.method(-4544600971617985149L, n);
            try {
                d.invoke(null, a);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // With IDE modality this call blocks until the dialog is closed.
            this.show();
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Override
    public void setConfirmed(final boolean b, final long l) {
        try {
            final long b2 = l ^ 0x59060E15977DL;
            final int[] c = CallGuard.flags();
            // The new value is always stored first. With no flags the method returns right after
            // that.
            ReflectionHelper.field(-7888332048301337790L, l).setBoolean(this, b);
            Label_0091: {
                try {
                    if (c == null) {
                        return;
                    }
                    // A true value skips the block. A false value also sets a second boolean field
                    // to true before the shared call below.
                    if (b) {
                        break Label_0091;
                    }
                }
                catch (IllegalStateException ex2) {
                    throw unwrap(ex2);
                }
                try {
                    ReflectionHelper.field(-7888233856933605615L, l).setBoolean(this, true);
                }
                catch (IllegalStateException ex3) {
                    throw unwrap(ex3);
                }
            }
            final Object[] a = ReflectionHelper.args(b2);
            final Method d = ReflectionHelper.method(-7888621554038126673L, l);
            try {
                // Every path that gets this far ends by calling a method on this dialog with a key
                // derived from the parameter.
                d.invoke(this, a);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    private void updateOkButtonText(final long n) {
        try {
            final long n2 = n ^ 0x2D309C290554L;
            final long n3 = n ^ 0x2C064C3B6B22L;
            final int n4 = (int)(n3 >>> 32);
            final int n5 = (int)(n3 << 32 >>> 48);
            final int n6 = (int)(n3 << 48 >>> 48);
            final int[] c = CallGuard.flags();
            String text;
            // The text depends on a boolean field. When it is true, one of two decoded keys is
            // chosen by a second boolean field and passed with an empty varargs array to a static
            // call. When it is false, the split key is used.
            if (c != null && ReflectionHelper.field(430756554518479935L, n).getBoolean(this)) {
                if (n < 0L) {
                    // A negative key ends in a ClassCastException
                    final Object self = this;
                    text = (String)self;
                }
                else {
                    final String key;
                    if (ReflectionHelper.field(430661248818272364L, n).getBoolean(this)) {
                        key = decodeString(-1455401280 - -9765, -1455401280 - -9246, (int)n);
                    }
                    else {
                        key = decodeString(-1455401280 - -9764, -1455401280 - -5831, (int)n);
                    }
                    final Object[] a = ReflectionHelper.args(n2, key, new Object[0]);
                    final Method method = ReflectionHelper.method(465997002193997347L, n);
                    try {
                        text = (String)method.invoke(null, a);
                    }
                    catch (InvocationTargetException ex3) {
                        throw ex3.getTargetException();
                    }
                }
            }
            else {
                final Object[] a = ReflectionHelper.args(n4, (char)n5, ReflectionHelper.field(431025729759693934L, n).get(this), (short)n6);
                final Method method = ReflectionHelper.method(430952423553147339L, n);
                try {
                    text = (String)method.invoke(null, a);
                }
                catch (InvocationTargetException ex6) {
                    throw ex6.getTargetException();
                }
            }
            this.setOKButtonText(text);
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Override
    public void setHintText(final int i, final char c, @Nullable final String s, final short n) {
        try {
            // Joins the three parts into one 64-bit key. The shifts drop the sign extension of
            // char and short. For example, i = 0x1234, c = 0xABCD and n = 0x5678 give
            // 0x00001234ABCD5678.
            final long n2 = (long)i << 32 | (long)c << 48 >>> 32 | (long)n << 48 >>> 48;
            final int[] c2 = CallGuard.flags();
            final JLabel label = (JLabel)ReflectionHelper.field(-6106042930648684216L, n2).get(this);
            String text;
            // With flags present, a null text becomes an empty string. Without flags, null is
            // passed to JLabel.setText as it is.
            if (c2 != null) {
                if (s != null) {
                    text = s;
                }
                else {
                    text = "";
                }
            }
            else {
                text = s;
            }
            label.setText(text);
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Override
    public JButton getOkButton() {
        // Looked up from the OK action each time. It returns nothing useful before init() has
        // built the buttons.
        return this.getButton(this.getOKAction());
    }
    
    @NotNull
    protected JPanel createSouthAdditionalPanel() {
        try {
            final long n = 50652216117134L;
            final long n2 = n ^ 0x5C85846112C3L;
            final int[] c = CallGuard.flags();
            // FlowLayout keeps the link and the hint label on one row, separated by a 20-pixel
            // strut.
            final JPanel p = new JPanel(new FlowLayout());
            final Object[] a = ReflectionHelper.args(n2);
            final Method method = ReflectionHelper.method(4980258732153136265L, n);
            JComponent component;
            try {
                // The link component comes from a method on this dialog that is reached by
                // reflection.
                component = (JComponent)method.invoke(this, a);
            }
            catch (InvocationTargetException ex3) {
                throw ex3.getTargetException();
            }
            p.add(component);
            // With no flags, the hint label is not added. A static call is made with 20 instead,
            // and the panel holds only the link.
            if (c != null) {
                p.add(Box.createHorizontalStrut(20));
                p.add((JLabel)ReflectionHelper.field(4980564897054295828L, n).get(this));
                return p;
            }
            final Object[] a2 = ReflectionHelper.args(20);
            final Method method2 = ReflectionHelper.method(4980144948787161787L, n);
            try {
                method2.invoke(null, a2);
            }
            catch (InvocationTargetException ex4) {
                throw ex4.getTargetException();
            }
            return p;
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    private void onLinkClicked(final ActionEvent actionEvent) {
        try {
            final long n = 128298395718986L;
            // Bound as the cancel action in createCancelAction. It forwards to a no-argument
            // method looked up on this dialog.
            final Object[] a = ReflectionHelper.noArgs();
            final Method d = ReflectionHelper.method(6331516047820823707L, n);
            try {
                d.invoke(this, a);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    private void openProxySettings(final ActionEvent actionEvent) {
        try {
            final long n = 130306114298440L;
            // Two keys are derived. The first gets an object from a static call, and the second
            // calls a method on that object with the value of a static field.
            final long n2 = n ^ 0x70D1443BEF2CL;
            final long n3 = n ^ 0x1C9CB93B1B0EL;
            final Object[] a = ReflectionHelper.args(n2);
            final Method d = ReflectionHelper.method(-6639534645627731171L, n);
            Object invoke;
            try {
                invoke = d.invoke(null, a);
            }
            catch (InvocationTargetException ex2) {
                throw ex2.getTargetException();
            }
            final Object[] a2 = ReflectionHelper.args(n3, ReflectionHelper.field(-6855944814910631658L, n).get(null));
            final Method d2 = ReflectionHelper.method(-6630886887660222695L, n);
            try {
                d2.invoke(invoke, a2);
            }
            catch (InvocationTargetException ex3) {
                throw ex3.getTargetException();
            }
            // Opens the HTTP proxy settings editor with the dialog's content panel as its parent,
            // after the two reflective calls have run.
            HttpConfigurable.editConfigurable(this.getContentPanel());
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    /**
     * Always throws IllegalStateException. The message is built with String.format from a decoded
     * format and two arguments.
     */
    private static void fail(final int i) {
        final long n = 86608592982059L;
        final int[] c = CallGuard.flags();
        final String format = decodeString(577494420 - (char)-19982, -577494420 - -(char)-25210, (int)n);
        final Object[] array = new Object[2];
        array[0] = decodeString(577494420 - (char)-19983, -577494420 - -30226, (int)n);
        // The second argument is filled only when flags are present. A value of 1 picks one
        // decoded string, and any other value picks another.
        if (c != null) {
            switch (i) {
                case 1: {
                    array[1] = decodeString(577494420 - (char)-19981, 577494420 - (char)-9583, (int)n);
                    break;
                }
                default: {
                    array[1] = decodeString(577494420 - (char)-19980, -577494420 - -29640, (int)n);
                    break;
                }
            }
        }
        throw new IllegalStateException(String.format(format, array));
    }
    
    /**
     * Returns the same exception object, so the catch blocks rethrow it without change.
     */
    private static IllegalStateException unwrap(final IllegalStateException ex) {
        return ex;
    }
    
    /**
     * The first segment's length comes from the parameter. Each later segment's length is the
     * single char in front of it, so segments are laid out back to back.
     */
    private static int unpackStrings(final String packed, int length, final int key, final String[] target, int index) {
        int position = 0;
        while (true) {
            final char[] chars = packed.substring(position, position + length).toCharArray();
            int i = 0;
            // The do-while handles at least one char, so each segment length has to be 1 or more.
            do {
                // Each char is XORed with key ^ unpackMask(i). For i = 8, 8 % 7 = 1 gives mask 14,
                // and with key 18 the char is XORed with 18 ^ 14 = 28.
                chars[i] = (char)(chars[i] ^ (key ^ unpackMask(i)));
                i++;
            } while (i < chars.length);
            // Results are interned and stored from the given index upward. The returned index is
            // the next free slot.
            target[index++] = new String(chars).intern();
            position += length;
            // Stops when the next position reaches the end of the packed string. Otherwise the
            // next char gives the following segment's length.
            if (position >= packed.length()) {
                return index;
            }
            length = packed.charAt(position);
            position++;
        }
    }
    
    private static int unpackMask(final int index) {
        // The mask repeats every 7 characters, based on the position inside the segment only.
        switch (index % 7) {
            case 0: return 93;
            case 1: return 14;
            case 2: return 90;
            case 3: return 10;
            case 4: return 36;
            case 5: return 37;
            default: return 29;
        }
    }
    
    private static String decodeString(final int i, final int i1, final int i2) {
        // The table index comes from the first argument and the caller's key. The result has to
        // fall within 0..7, the size of both tables, or the array access throws.
        final int index = (i ^ i2 ^ 0x7B8D) & 0xFFFF;
        if (DECODED_STRINGS[index] == null) {
            final char[] chars = ENCODED_STRINGS[index].toCharArray();
            // The low byte of the first encoded char, mapped through substitute, gives an offset
            // that is subtracted from both starting keys.
            final int offset = substitute(chars[0] & 0xFF);
            final int seed = i1 ^ i2;
            // Starting keys are taken modulo 256. With a seed low byte of 0x40 and an offset of
            // 0x50, 0x40 − 0x50 = −16 becomes 240.
            int evenKey = (seed & 0xFF) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xFFFF) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char)(chars[j] ^ evenKey);
                    // After each char, the key is rotated right by 3 within 8 bits and XORed with
                    // the decoded char. For example, key 0x01 rotates to 0x20. Even and odd
                    // positions each keep their own key.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xFF;
                }
                else {
                    chars[j] = (char)(chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xFF;
                }
            }
            // Interned and cached, so later calls with the same index skip decoding.
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }
    
    /**
     * Maps the byte 0..254 through a fixed table, and any other value takes the default.
     * decodeString passes values 0..255, so only 255 reaches the default.
     */
    private static int substitute(final int value) {
        switch (value) {
            case 0: return 189;
            case 1: return 243;
            case 2: return 216;
            case 3: return 57;
            case 4: return 75;
            case 5: return 157;
            case 6: return 100;
            case 7: return 43;
            case 8: return 222;
            case 9: return 197;
            case 10: return 158;
            case 11: return 253;
            case 12: return 195;
            case 13: return 35;
            case 14: return 72;
            case 15: return 226;
            case 16: return 27;
            case 17: return 215;
            case 18: return 37;
            case 19: return 129;
            case 20: return 64;
            case 21: return 171;
            case 22: return 95;
            case 23: return 187;
            case 24: return 148;
            case 25: return 42;
            case 26: return 104;
            case 27: return 236;
            case 28: return 31;
            case 29: return 162;
            case 30: return 65;
            case 31: return 118;
            case 32: return 151;
            case 33: return 166;
            case 34: return 2;
            case 35: return 46;
            case 36: return 9;
            case 37: return 160;
            case 38: return 45;
            case 39: return 227;
            case 40: return 102;
            case 41: return 114;
            case 42: return 208;
            case 43: return 149;
            case 44: return 172;
            case 45: return 164;
            case 46: return 39;
            case 47: return 47;
            case 48: return 224;
            case 49: return 73;
            case 50: return 249;
            case 51: return 134;
            case 52: return 4;
            case 53: return 51;
            case 54: return 86;
            case 55: return 77;
            case 56: return 78;
            case 57: return 120;
            case 58: return 207;
            case 59: return 133;
            case 60: return 192;
            case 61: return 184;
            case 62: return 169;
            case 63: return 89;
            case 64: return 1;
            case 65: return 7;
            case 66: return 54;
            case 67: return 112;
            case 68: return 225;
            case 69: return 93;
            case 70: return 38;
            case 71: return 136;
            case 72: return 138;
            case 73: return 190;
            case 74: return 10;
            case 75: return 23;
            case 76: return 234;
            case 77: return 210;
            case 78: return 94;
            case 79: return 168;
            case 80: return 240;
            case 81: return 217;
            case 82: return 194;
            case 83: return 123;
            case 84: return 252;
            case 85: return 179;
            case 86: return 19;
            case 87: return 159;
            case 88: return 5;
            case 89: return 79;
            case 90: return 21;
            case 91: return 232;
            case 92: return 254;
            case 93: return 53;
            case 94: return 241;
            case 95: return 115;
            case 96: return 90;
            case 97: return 220;
            case 98: return 212;
            case 99: return 40;
            case 100: return 63;
            case 101: return 116;
            case 102: return 88;
            case 103: return 111;
            case 104: return 200;
            case 105: return 173;
            case 106: return 163;
            case 107: return 238;
            case 108: return 193;
            case 109: return 128;
            case 110: return 255;
            case 111: return 122;
            case 112: return 85;
            case 113: return 170;
            case 114: return 74;
            case 115: return 29;
            case 116: return 34;
            case 117: return 141;
            case 118: return 198;
            case 119: return 147;
            case 120: return 62;
            case 121: return 223;
            case 122: return 22;
            case 123: return 146;
            case 124: return 103;
            case 125: return 229;
            case 126: return 205;
            case 127: return 244;
            case 128: return 58;
            case 129: return 3;
            case 130: return 59;
            case 131: return 177;
            case 132: return 248;
            case 133: return 125;
            case 134: return 213;
            case 135: return 239;
            case 136: return 202;
            case 137: return 201;
            case 138: return 237;
            case 139: return 84;
            case 140: return 142;
            case 141: return 214;
            case 142: return 41;
            case 143: return 13;
            case 144: return 30;
            case 145: return 68;
            case 146: return 143;
            case 147: return 97;
            case 148: return 25;
            case 149: return 99;
            case 150: return 52;
            case 151: return 247;
            case 152: return 154;
            case 153: return 87;
            case 154: return 83;
            case 155: return 124;
            case 156: return 251;
            case 157: return 56;
            case 158: return 145;
            case 159: return 196;
            case 160: return 180;
            case 161: return 71;
            case 162: return 150;
            case 163: return 119;
            case 164: return 69;
            case 165: return 182;
            case 166: return 26;
            case 167: return 113;
            case 168: return 204;
            case 169: return 165;
            case 170: return 121;
            case 171: return 203;
            case 172: return 176;
            case 173: return 152;
            case 174: return 8;
            case 175: return 48;
            case 176: return 135;
            case 177: return 186;
            case 178: return 80;
            case 179: return 117;
            case 180: return 16;
            case 181: return 139;
            case 182: return 246;
            case 183: return 211;
            case 184: return 18;
            case 185: return 209;
            case 186: return 126;
            case 187: return 230;
            case 188: return 105;
            case 189: return 250;
            case 190: return 156;
            case 191: return 17;
            case 192: return 110;
            case 193: return 60;
            case 194: return 106;
            case 195: return 178;
            case 196: return 137;
            case 197: return 70;
            case 198: return 233;
            case 199: return 183;
            case 200: return 231;
            case 201: return 11;
            case 202: return 199;
            case 203: return 67;
            case 204: return 92;
            case 205: return 221;
            case 206: return 181;
            case 207: return 28;
            case 208: return 98;
            case 209: return 55;
            case 210: return 132;
            case 211: return 49;
            case 212: return 33;
            case 213: return 14;
            case 214: return 36;
            case 215: return 155;
            case 216: return 144;
            case 217: return 107;
            case 218: return 191;
            case 219: return 82;
            case 220: return 61;
            case 221: return 0;
            case 222: return 167;
            case 223: return 96;
            case 224: return 188;
            case 225: return 218;
            case 226: return 76;
            case 227: return 219;
            case 228: return 50;
            case 229: return 127;
            case 230: return 185;
            case 231: return 140;
            case 232: return 101;
            case 233: return 44;
            case 234: return 66;
            case 235: return 32;
            case 236: return 81;
            case 237: return 108;
            case 238: return 161;
            case 239: return 109;
            case 240: return 228;
            case 241: return 24;
            case 242: return 175;
            case 243: return 174;
            case 244: return 91;
            case 245: return 206;
            case 246: return 15;
            case 247: return 153;
            case 248: return 245;
            case 249: return 235;
            case 250: return 6;
            case 251: return 130;
            case 252: return 242;
            case 253: return 12;
            case 254: return 131;
            default: return 20;
        }
    }
    
    /**
     * Rethrows any Throwable without declaring it, because the unchecked cast to T is erased. The
     * RuntimeException return type lets callers write "throw rethrow(t)", and the method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }
}
