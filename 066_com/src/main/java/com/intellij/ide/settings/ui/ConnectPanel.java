/*
 * Builds a panel with a labelled text field above two stacked components and a separator, wrapped
 * in a LoadingDecorator that can show a loading overlay over all of it. The constructor creates
 * each widget through CallHelper-resolved factory methods, lays them out with GroupLayout, and
 * registers listeners on the text field's document, on two buttons and on the SessionAware
 * session. Listener callbacks, runRequest and submitInput write boolean state fields, then call
 * keyed methods shaped like updateControls, which reads those fields to enable or disable the
 * widgets. Almost every field read, field write and method call goes through CallHelper handles
 * chosen by a numeric id and a long key. Display texts come from a static string table that is
 * decoded once at class load and decoded again, per entry and lazily, by decryptString.
 */
package com.intellij.ide.settings.ui;

import com.intellij.ide.services.ClientSession;
import com.intellij.ide.proxy.ActionHost;
import com.intellij.ide.proxy.ConnectionState2;
import com.intellij.ide.session.Candidate;
import com.intellij.ide.session.SessionAware;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

import com.jetbrains.codeWithMe.model.CallHelper;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends FeatureFlags parameterized with SessionAware. The super constructor receives the session
 * and the three parts of k ^ 0x1669b60ed74fL. The static checks FeatureFlags.isActive() and
 * FeatureFlags.isStrict() pick branches in almost every method here. Mutable state is held in the
 * seven boolean fields below. The widget fields are final and each is assigned exactly once in the
 * constructor, so any code reached through a listener sees them already set.
 */
class ConnectPanel extends FeatureFlags<SessionAware> {

    /**
     * Created during field initialization, before the constructor body runs. The constructor never
     * assigns it, so it exists even if a later construction step throws.
     */
    @NotNull
    private final ConnectionState2 joinModel = new ConnectionState2();

    /**
     * Holds what the keyed primary factory returns. That factory gets the looked-up label and a
     * Runnable that calls session.runPrimaryAction() each time it fires.
     */
    @NotNull
    private final JButton primaryButton;

    @Nullable
    private final JButton secondaryButton;

    /**
     * Built by the same keyed factory and buttonKey as cancelButton. Only the label text looked up
     * before each call differs.
     */
    @NotNull
    private final JButton copyButton;

    /**
     * Assigned from the shared button factory with the cancel label. A JButton field read through
     * CallHelper is disabled right after this assignment, so the panel starts with that button
     * off.
     */
    @NotNull
    private final JButton cancelButton;

    /**
     * A text field 30 columns wide. Its document gets a LinkDocumentListener, its empty-state hint
     * comes from the string table, and it is configured by a static keyed method before it is laid
     * out.
     */
    @NotNull
    private final JBTextField linkField;

    /**
     * Comes from a static keyed factory invoked with a null receiver, so unlike the other buttons
     * it is built without this panel as the receiver.
     */
    @NotNull
    private final JButton helpButton;

    /**
     * Wraps the GroupLayout content panel. This panel's 1x1 GridLayout holds the decorator's
     * component, not the content panel, so the overlay can cover every widget. updateLoadingState
     * switches it with startLoading and stopLoading.
     */
    @NotNull
    private final LoadingDecorator loadingDecorator;
    /**
     * All seven state flags start false. In the shown code they are read and written only through
     * CallHelper field handles and never by name, so searching for a name finds no use of it.
     */
    private boolean connecting;
    private boolean canJoin;
    private boolean hasLink;
    private boolean busy;
    private boolean updating;
    private boolean closing;
    private boolean ready;
    /**
     * Filled once by the static initializer with the decoded chunks. decryptString copies an entry
     * with toCharArray before its second decoding, so this array never changes after class load.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazy cache indexed like encryptedStrings. A slot stays null until decryptString first
     * decodes it and then always returns that interned string. There is no locking: two first
     * calls for the same slot each decode it and store equal interned strings, so the result is
     * the same either way.
     */
    private static final String[] decryptedStrings;

    // Decodes the encrypted string table read by decryptString.
    static {
        // The table has 16 slots, and index advances once for each chunk across both passes, so
        // the two passes together can place at most 16 entries.
        String[] table = new String[16];
        int index = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk's length is the literal 24. offset starts at -1, so the offset++ at the
        // top of the chunk loop lands on the chunk's first char. Each later chunk is preceded by
        // one char that holds its length: that char is read where offset passes the previous
        // chunk, and the next offset++ steps over it.
        char chunkLength = '\u0018';
        int offset = -1;
        nextChunk: while (true) {
            // Every chunk of the first pass is decoded with seed 78. The second pass switches to
            // seed 80 and mode 0.
            int seed = 78;
            offset++;
            // substring takes exactly chunkLength chars starting at offset, so the length char
            // read for the next chunk must lie inside data.
            String chunk = data.substring(offset, offset + chunkLength);
            // mode -1 marks the first pass. The switch below uses it to decide whether running out
            // of data starts the second source or finishes the initializer.
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int unusedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkSeed = seed;
                int pending;
                // pending chooses the first step. With more than one char the loop first checks
                // whether decoding is done. With one char it decodes char 0 straight away. After
                // that it alternates between decoding one char and checking the end, until
                // position reaches the chunk length.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    // pending set means the end check runs now. pending is cleared afterwards so
                    // that the next pass through the loop decodes a char.
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferAlias = buffer;
                        int seedCopy = chunkSeed;
                        limit = limitCopy;
                        // position has reached the chunk length, so every char of buffer has been
                        // XORed in place. The chunk is turned into an interned string and stored
                        // in the next table slot.
                        if (limitCopy <= position) {
                            String decoded = new String(buffer).intern();
                            int decodedLength = limit;
                            // In the first pass (default branch), more data continues with the
                            // next chunk through the outer label. When the data runs out, the code
                            // loads the second source, resets offset and chunk length, and falls
                            // through to start it with seed 80. In the second pass (case 0),
                            // running out of data publishes the table, allocates an empty cache of
                            // the same length and leaves the initializer.
                            switch (currentMode) {
                                case 0:
                                    table[index++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    // The table is published only after the last chunk of the
                                    // second pass, so encryptedStrings is assigned exactly once,
                                    // already complete.
                                    encryptedStrings = table;
                                    decryptedStrings = new String[16];
                                    break nextChunk;
                                default:
                                    table[index++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue nextChunk;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0018';
                                    offset = -1;
                                    break;
                            }
                            // Shared start for each chunk of the second pass. Both the fallthrough
                            // from the first pass and every further second-pass chunk arrive here,
                            // and breaking the inner loop makes the middle loop take the new chunk
                            // and mode.
                            seed = 80;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    // Each char is XORed with the seed and one of seven masks chosen by position %
                    // 7, so the masks repeat every seven chars. Example with seed 78 at position
                    // 8: 8 % 7 is 1, which gives mask 27, so the char is XORed with 78 ^ 27 = 85.
                    int xorSeed = chunkSeed;
                    char[] source = buffer;
                    int cursor = position;
                    while (true) {
                        char[] target = source;
                        int slot = cursor;
                        int seedValue = xorSeed;
                        char ch = source[cursor];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 76;
                                break;
                            case 1:
                                mask = 27;
                                break;
                            case 2:
                                mask = 82;
                                break;
                            case 3:
                                mask = 22;
                                break;
                            case 4:
                                mask = 26;
                                break;
                            case 5:
                                mask = 11;
                                break;
                            default:
                                mask = 93;
                                break;
                        }
                        // The result goes back into the same array that buffer refers to, so new
                        // String(buffer) later reads the decoded chunk.
                        target[slot] = (char) (ch ^ (seedValue ^ mask));
                        position++;
                        // The seed is 78 or 80 here and never zero, so after every char control
                        // returns to the end check with pending set.
                        if (chunkSeed != 0) {
                            pending = 1;
                            break;
                        }
                        xorSeed = chunkSeed;
                        source = buffer;
                        cursor = chunkSeed;
                    }
                }
            }
        }
    }

    /**
     * Builds the widgets and wires the listeners in a fixed order. Every CallHelper lookup and
     * every derived sub-key in this body is computed from k. A null actionHost, session or
     * parentDisposable ends in the IllegalArgumentException that reportNullArgument throws, before
     * any widget exists or any listener is registered on the session.
     */
    ConnectPanel(@NotNull ActionHost actionHost, @NotNull SessionAware session, long k, @NotNull Disposable parentDisposable) {
        // The key is XORed with a constant and split into three parts for the superclass: bits
        // 63..32 as an int, bits 31..16 as a short and bits 15..0 as an int. Example: if the XOR
        // gives 0x0000000100020003, the parts are 1, 2 and 3.
        super((int) ((k ^ 0x1669b60ed74fL) >>> 32), session, (short) ((k ^ 0x1669b60ed74fL) << 32 >>> 48),
                (int) ((k ^ 0x1669b60ed74fL) << 48 >>> 48));
        // Each sub-key is k XORed with its own constant, so a change to k changes all of them
        // together. Each keyed callee below is handed the sub-key built for it.
        long panelKey = k ^ 0x4d2b3119eebfL;
        long messageKey = k ^ 0x691877225828L;
        long fieldSetupKey = k ^ 0x56d18288a120L;
        long primaryKey = k ^ 0x50f7b85568f7L;
        // primaryKey is split into three parts in the same way as the super call, because the
        // primary button factory takes its key as int, short and int.
        int primaryHigh = (int) (primaryKey >>> 32);
        int primaryMid = (int) (primaryKey << 32 >>> 48);
        int primaryLow = (int) (primaryKey << 48 >>> 48);
        long secondaryKey = k ^ 0x1261ac611acL;
        long buttonKey = k ^ 0x1168c2e6bbcbL;
        long helpKey = k ^ 0x462e5e34a0a3L;
        long componentKey = k ^ 0x6c08ebfa207fL;
        int componentHigh = (int) (componentKey >>> 32);
        int componentMid = (int) (componentKey << 32 >>> 48);
        int componentLow = (int) (componentKey << 48 >>> 48);
        long bindFieldKey = k ^ 0x2078330d6cf4L;
        long candidateKey = k ^ 0x532f806f1b7aL;
        long pairKey = k ^ 0x58940f2462cbL;
        int pairHigh = (int) (pairKey >>> 32);
        int pairMid = (int) (pairKey << 32 >>> 48);
        int pairLow = (int) (pairKey << 48 >>> 48);
        // Read once, before any work. It decides whether the constructor returns early at the end.
        int sessionFlag = FeatureFlags.isActive() ? 1 : 0;
        // Indices 0, 1 and 2 choose different string-table entries for args[0] of the error
        // message that reportNullArgument formats and throws.
        if (actionHost == null) {
            reportNullArgument(0);
        }
        if (session == null) {
            reportNullArgument(1);
        }
        if (parentDisposable == null) {
            reportNullArgument(2);
        }
        // The outer try passes every Throwable to rethrow, so checked exceptions from the
        // reflective calls leave the constructor without being declared.
        try {
            // CallHelper.pack bundles the call arguments into an Object[], and CallHelper.method
            // resolves a Method from an id and k. Every reflective call below has the same shape.
            // A failure inside the callee arrives as InvocationTargetException, which is unwrapped
            // so that the caller sees the callee's own exception.
            Object[] panelArgs = CallHelper.pack(new GridBagLayout(), panelKey);
            Method createPanel = CallHelper.method(5172844588176666285L, k);
            JBPanel createdPanel;
            try {
                // The null receiver means the resolved method is static. It builds the content
                // panel from the GridBagLayout passed in, and the GroupLayout installed a few
                // steps later replaces that layout.
                createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel contentPanel = createdPanel;
            // A 1x1 GridLayout makes its only child, the decorator's component, fill this whole
            // panel.
            setLayout(new GridLayout(1, 1));
            // The decorator receives the content panel it wraps, parentDisposable and 300, and is
            // stored in the final field before any CallHelper handle reads a LoadingDecorator
            // back.
            loadingDecorator = new LoadingDecorator(contentPanel, parentDisposable, 300);
            LoadingDecorator decorator = (LoadingDecorator) CallHelper.field(5092900589648860466L, k)
                    .get(this);
            // Texts come from a static lookup that takes a string-table entry, messageKey and an
            // empty argument array. The label, empty-state hint, primary, copy and cancel texts
            // all follow this pattern, each with its own table entry.
            Object[] loadingTextArgs = CallHelper.pack(decryptString(-2014152690 + -(char) -19385,
                    -2014152690 + -(char) -24501, (int) k), messageKey, new Object[0]);
            Method loadingTextLookup = CallHelper.method(4914843423964375980L, k);
            String loadingText;
            try {
                loadingText = (String) loadingTextLookup.invoke(null, loadingTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The loading text is set on the decorator read through the handle before its
            // component is added to the panel.
            decorator.setLoadingText(loadingText);
            // Adding the decorator's component, not contentPanel, makes whatever the decorator
            // paints over the content part of what this panel shows.
            add(((LoadingDecorator) CallHelper.field(5092900589648860466L, k).get(this))
                    .getComponent());
            // Both sequential groups are installed on the layout before they are filled. The
            // layout holds these group objects, so the components added to them later still take
            // part in the layout.
            GroupLayout layout = new GroupLayout(contentPanel);
            contentPanel.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            Object[] labelTextArgs = CallHelper.pack(decryptString(-2014152690 + -(char) -19384,
                    -2014152690 + -(char) -3156, (int) k), messageKey, new Object[0]);
            Method labelTextLookup = CallHelper.method(4914843423964375980L, k);
            String labelText;
            try {
                labelText = (String) labelTextLookup.invoke(null, labelTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(labelText);
            this.linkField = new JBTextField(30);
            // A static keyed method configures the text field, which is read back through a
            // JBTextField handle. This happens before the hint text, label link and layout steps.
            Object[] fieldSetupArgs = CallHelper.pack(CallHelper.field(5092531913017109701L,
                    k).get(this), fieldSetupKey);
            Method setupField = CallHelper.method(5173896241721063413L, k);
            try {
                setupField.invoke(null, fieldSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Sets the hint text that JBTextField paints while the field is empty, taken from the
            // string table.
            StatusText emptyText = ((JBTextField) CallHelper.field(5092531913017109701L, k).get(this))
                    .getEmptyText();
            Object[] emptyTextArgs = CallHelper.pack(decryptString(-2014152690 + -(char) -19383,
                    -2014152690 + -(char) -13944, (int) k), messageKey, new Object[0]);
            Method emptyTextLookup = CallHelper.method(4914843423964375980L, k);
            String emptyTextValue;
            try {
                emptyTextValue = (String) emptyTextLookup.invoke(null, emptyTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            emptyText.setText(emptyTextValue);
            // setLabelFor ties the label to the field, so the label's mnemonic and accessible
            // relation point to the field.
            label.setLabelFor((JBTextField) CallHelper.field(5092531913017109701L, k).get(this));
            Object[] primaryTextArgs = CallHelper.pack(decryptString(-2014152690 + -(char) -19382,
                    2014152690 + (char) -14903, (int) k), messageKey, new Object[0]);
            Method primaryTextLookup = CallHelper.method(4914843423964375980L, k);
            Object primaryText;
            try {
                primaryText = primaryTextLookup.invoke(null, primaryTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The session goes through a static keyed call before any button is built, so the
            // primary action created next starts from a session that has had that call.
            Object[] sessionArgs = CallHelper.pack(session);
            Method prepareSession = CallHelper.method(5175123733428264957L, k);
            try {
                prepareSession.invoke(null, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Runnable captures session and calls runPrimaryAction() on every click. The
            // factory is invoked on this, so it is an instance method. It gets the label looked up
            // above and the three parts of primaryKey.
            Object[] primaryButtonArgs = CallHelper.pack(primaryText, (Runnable) () -> session.runPrimaryAction(),
                    primaryHigh, (short) primaryMid, primaryLow);
            Method createPrimaryButton = CallHelper.method(5066950502567741745L, k);
            JButton primary;
            try {
                primary = (JButton) createPrimaryButton.invoke(this, primaryButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Right after the primary button is stored, a JButton field read through CallHelper is
            // disabled. The panel starts with that button off until a later updateControls-shaped
            // call enables it.
            primaryButton = primary;
            ((JButton) CallHelper.field(5092493255870085493L, k).get(this)).setEnabled(false);
            // The secondary factory takes only its sub-key and is invoked on this. Its result may
            // be null, which is why the field is marked @Nullable.
            Object[] secondaryArgs = CallHelper.pack(secondaryKey);
            Method createSecondaryButton = CallHelper.method(5164211382929571712L, k);
            JButton secondary;
            try {
                secondary = (JButton) createSecondaryButton.invoke(this, secondaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            secondaryButton = secondary;
            Object[] copyTextArgs = CallHelper.pack(decryptString(-2014152690 + -(char) -19381,
                    -2014152690 + -(char) -17592, (int) k), messageKey, new Object[0]);
            Method copyTextLookup = CallHelper.method(4914843423964375980L, k);
            Object copyText;
            try {
                copyText = copyTextLookup.invoke(null, copyTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The same factory id builds both the copy button and the cancel button, with the same
            // buttonKey. Only the label text that was looked up differs.
            Object[] copyButtonArgs = CallHelper.pack(buttonKey, copyText);
            Method createCopyButton = CallHelper.method(5074606865013099528L, k);
            JButton copy;
            try {
                copy = (JButton) createCopyButton.invoke(this, copyButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            copyButton = copy;
            Object[] cancelTextArgs = CallHelper.pack(decryptString(-2014152690 + -(char) -19380,
                    2014152690 + (char) -12098, (int) k), messageKey, new Object[0]);
            Method cancelTextLookup = CallHelper.method(4914843423964375980L, k);
            Object cancelText;
            try {
                cancelText = cancelTextLookup.invoke(null, cancelTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] cancelButtonArgs = CallHelper.pack(buttonKey, cancelText);
            Method createCancelButton = CallHelper.method(5074606865013099528L, k);
            JButton cancel;
            try {
                cancel = (JButton) createCancelButton.invoke(this, cancelButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            cancelButton = cancel;
            ((JButton) CallHelper.field(5092673053082509402L, k).get(this)).setEnabled(false);
            // Once the cancel button is stored, another JButton field is disabled through
            // CallHelper. The help button then comes from a static keyed factory with only
            // helpKey.
            Object[] helpArgs = CallHelper.pack(helpKey);
            Method createHelpButton = CallHelper.method(5092645992111276004L, k);
            JButton help;
            try {
                help = (JButton) createHelpButton.invoke(null, helpArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.helpButton = help;
            // The top and bottom components come from two separate calls to the same static
            // factory, each with the split componentKey and an empty JComponent array. They are
            // the widgets placed above and below the separator.
            Object[] topComponentArgs = CallHelper.pack(componentHigh, (short) componentMid, componentLow,
                    new JComponent[]{});
            Method createTopComponent = CallHelper.method(5185517023006467351L, k);
            JComponent createdTop;
            try {
                createdTop = (JComponent) createTopComponent.invoke(null, topComponentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent topComponent = createdTop;
            // JSeparator(0) is horizontal, because SwingConstants.HORIZONTAL is 0. Its colour is
            // the current theme's LicenseDialog license-server separator colour.
            JSeparator separator = new JSeparator(0);
            separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
            Object[] bottomComponentArgs = CallHelper.pack(componentHigh, (short) componentMid, componentLow,
                    new JComponent[]{});
            Method createBottomComponent = CallHelper.method(5185517023006467351L, k);
            JComponent bottomComponent;
            try {
                bottomComponent = (JComponent) createBottomComponent.invoke(null, bottomComponentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // This inner try sends an IllegalArgumentException through unwrapError, which returns
            // its argument unchanged, so the same exception propagates to the outer rethrow.
            try {
                // Horizontally, the label comes first, then a 4-pixel gap scaled by JBUI, then one
                // leading-aligned column that holds the text field, the top component, the
                // separator and the bottom component.
                horizontalGroup.addComponent(label).addGap(JBUI.scale(4))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent((JBTextField) CallHelper.field(5092531913017109701L, k)
                        .get(this)).addComponent(topComponent).addComponent(separator).addComponent(bottomComponent));
                // Vertically, the label and field share a baseline-aligned row, followed by the
                // top component, the separator and the bottom component, each 8 scaled pixels
                // apart. The sizes -1, -1, -2 are GroupLayout.DEFAULT_SIZE for minimum and
                // preferred and PREFERRED_SIZE for maximum, so none of these components grows
                // taller than its preferred height.
                verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(label, -1, -1, -2)
                        .addComponent((JBTextField) CallHelper.field(5092531913017109701L, k)
                        .get(this), -1, -1, -2)).addGap(JBUI.scale(8)).addComponent(topComponent, -1, -1, -2)
                        .addGap(JBUI.scale(8)).addComponent(separator, -1, -1, -2).addGap(JBUI.scale(8))
                        .addComponent(bottomComponent, -1, -1, -2);
                // linkSize with 0 (SwingConstants.HORIZONTAL) makes the top component, separator
                // and bottom component equally wide, using the largest preferred width among them.
                layout.linkSize(0, new Component[]{topComponent, separator, bottomComponent});
                // A keyed instance method receives the text field. The LinkDocumentListener is
                // attached only after that call returns, so edits made during the call do not
                // reach that listener.
                Object[] bindFieldArgs = CallHelper.pack(CallHelper.field(5092531913017109701L,
                        k).get(this), bindFieldKey);
                Method bindField = CallHelper.method(5165223810445402692L, k);
                try {
                    bindField.invoke(this, bindFieldArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ((JBTextField) CallHelper.field(5092531913017109701L, k).get(this)).getDocument()
                        .addDocumentListener(new LinkDocumentListener(this));
                ((JButton) CallHelper.field(5093319943652661812L, k).get(this))
                        .addActionListener(event -> {
                    // This click handler uses a fixed constant as its key instead of k. It XORs
                    // the constant into a sub-key and invokes the resolved method on the session.
                    // Any failure passes through rethrow unchanged.
                    try {
                        long actionKey = 1231642719341L;
                        Object[] actionArgs = CallHelper.pack(actionKey ^ 0x7df1e0149e4dL);
                        Method action = CallHelper.method(8101038169074004107L, actionKey);
                        try {
                            action.invoke(session, actionArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                ((JButton) CallHelper.field(5092673053082509402L, k).get(this))
                        .addActionListener(event -> {
                    // Same shape as the previous handler, but the resolved method is called on
                    // this panel instead of on the session.
                    try {
                        long actionKey = 89947069409392L;
                        Object[] actionArgs = CallHelper.pack(actionKey ^ 0x300c6712dd70L);
                        Method action = CallHelper.method(-1408875864251704705L, actionKey);
                        try {
                            action.invoke(this, actionArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                // The candidate listener is packed with candidateKey, a static field value and the
                // Consumer, and a keyed method invoked on the session registers it.
                Object[] candidateListenerArgs = CallHelper.pack(candidateKey,
                        CallHelper.field(5126431077080009450L, k).get(null),
                        (Consumer<Candidate>) candidate -> {
                    try {
                        // Each run derives its sub-keys from a fixed constant, not from the
                        // constructor's k.
                        @NotNull long lambdaKey = 54237760125806L;
                        long nameKey = lambdaKey ^ 0x544ad3ba7417L;
                        long matchKey = lambdaKey ^ 0x6484db910700L;
                        long updateKey = lambdaKey ^ 0x6ccad769c164L;
                        int updateHigh = (int) (updateKey >>> 32);
                        int updateMid = (int) (updateKey << 32 >>> 48);
                        int updateLow = (int) (updateKey << 48 >>> 48);
                        long textKey = lambdaKey ^ 0x2f9530958a59L;
                        int textHigh = (int) (textKey >>> 32);
                        int textMid = (int) (textKey << 32 >>> 48);
                        int textLow = (int) (textKey << 48 >>> 48);
                        // When FeatureFlags.isActive() returns false, the consumer returns before
                        // it reads or changes anything.
                        boolean active = FeatureFlags.isActive();
                        // text starts empty. A null candidate, or a candidate whose looked-up name
                        // is null, leaves it empty, so the steps below always receive a non-null
                        // string.
                        String text = "";
                        boolean proceed = active;
                        resolveName: {
                            try {
                                if (!proceed) {
                                    return;
                                }
                                if (candidate == null) {
                                    break resolveName;
                                }
                            } catch (IllegalArgumentException e) {
                                throw unwrapError(e);
                            }
                            Object[] nameArgs = CallHelper.pack(nameKey);
                            // The name comes from a keyed method invoked on the candidate itself.
                            // Its result is cast to String, so it must be a String or null.
                            Method nameLookup = CallHelper.method(-495901805189999459L, lambdaKey);
                            Object nameResult;
                            try {
                                nameResult = nameLookup.invoke(candidate, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            String name = (String) nameResult;
                            try {
                                if (!proceed) {
                                    return;
                                }
                                if (name != null) {
                                    text = name;
                                }
                            } catch (IllegalArgumentException e) {
                                throw unwrapError(e);
                            }
                        }
                        // An object read through a field handle is asked, by a keyed boolean
                        // method, about text. The answer is stored in a boolean field of this
                        // panel before the controls are refreshed, so the refresh already sees it.
                        Object model = CallHelper.field(-41061057955493658L, lambdaKey).get(this);
                        Object[] matchArgs = CallHelper.pack(text, matchKey);
                        Method matches = CallHelper.method(-40970376568523560L, lambdaKey);
                        boolean matched;
                        try {
                            matched = (Boolean) matches.invoke(model, matchArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        CallHelper.field(-535399924760024036L, lambdaKey).setBoolean(this, matched);
                        // The refresh call is packed as int, short and int, the same parameter
                        // shape as updateControls.
                        Object[] updateArgs = CallHelper.pack(updateHigh, (short) updateMid, updateLow);
                        Method update = CallHelper.method(-535446136338066237L, lambdaKey);
                        try {
                            update.invoke(this, updateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The last call is packed as int, String, short and int, the same
                        // parameter shape as setInputText, with text in second place. A candidate
                        // without a name therefore passes the empty string.
                        Object[] textArgs = CallHelper.pack(textHigh, text, (short) textMid, textLow);
                        Method applyText = CallHelper.method(-40945824065685707L, lambdaKey);
                        try {
                            applyText.invoke(this, textArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method addCandidateListener = CallHelper.method(5131312656405651104L, k);
                try {
                    addCandidateListener.invoke(session, candidateListenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The pair listener is packed with two static field values, the split pairKey and
                // the Consumer, and a keyed method invoked on the session registers it.
                Object[] pairListenerArgs = CallHelper.pack(CallHelper.field(5133710755121405006L,
                        k).get(null), pairHigh, (short) pairMid,
                        CallHelper.field(5126431077080009450L, k).get(null),
                        (Consumer<Pair>) pair -> {
                    try {
                        // Reads pair.first and pair.second as Candidate. On the path where
                        // FeatureFlags.isStrict() is false, a side counts as ready only if it is
                        // non-null and its keyed readiness method returns true, and a null side
                        // gives false without any call. Example: a ready first side and a null
                        // second side give true and false.
                        long lambdaKey = 49652231415023L;
                        long stateKey = lambdaKey ^ 0x63c69d654f11L;
                        int stateHigh = (int) (stateKey >>> 32);
                        int stateMid = (int) (stateKey << 32 >>> 48);
                        int stateLow = (int) (stateKey << 48 >>> 48);
                        long refreshKey = lambdaKey ^ 0x95b05f65d1eL;
                        boolean strict = FeatureFlags.isStrict();
                        Candidate first = (Candidate) pair.first;
                        boolean proceed = strict;
                        Candidate second = (Candidate) pair.second;
                        boolean firstReady;
                        checkFirst: {
                            firstMissing: {
                                Candidate current;
                                try {
                                    current = first;
                                    if (!proceed) {
                                        if (current == null) {
                                            break firstMissing;
                                        }
                                        current = first;
                                    }
                                } catch (IllegalArgumentException e) {
                                    throw unwrapError(e);
                                }
                                try {
                                    // The readiness method is called on the candidate with the
                                    // three parts of stateKey. The same call, with the same
                                    // arguments, is made for the second side.
                                    Object[] stateArgs = CallHelper.pack(stateHigh, (short) stateMid, stateLow);
                                    Method isReady = CallHelper.method(-6440490084188535770L, lambdaKey);
                                    Candidate target = current;
                                    try {
                                        firstReady = (Boolean) isReady.invoke(target, stateArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (proceed) {
                                        break checkFirst;
                                    }
                                    if (firstReady) {
                                        firstReady = true;
                                        break checkFirst;
                                    }
                                } catch (IllegalArgumentException e) {
                                    throw unwrapError(e);
                                }
                            }
                            firstReady = false;
                        }
                        boolean secondReady;
                        checkSecond: {
                            secondMissing: {
                                Candidate current;
                                try {
                                    // The first result is stored in a boolean field before the
                                    // second side is examined. The second result goes into another
                                    // field, and only then does the keyed refresh run, with both
                                    // values in place.
                                    CallHelper.field(-6850514312097137831L, lambdaKey)
                                            .setBoolean(this, firstReady);
                                    current = second;
                                    if (!proceed) {
                                        if (current == null) {
                                            break secondMissing;
                                        }
                                        current = second;
                                    }
                                } catch (IllegalArgumentException e) {
                                    throw unwrapError(e);
                                }
                                try {
                                    Object[] stateArgs = CallHelper.pack(stateHigh, (short) stateMid, stateLow);
                                    Method isReady = CallHelper.method(-6440490084188535770L, lambdaKey);
                                    Candidate target = current;
                                    try {
                                        secondReady = (Boolean) isReady.invoke(target, stateArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (proceed) {
                                        break checkSecond;
                                    }
                                    if (secondReady) {
                                        secondReady = true;
                                        break checkSecond;
                                    }
                                } catch (IllegalArgumentException e) {
                                    throw unwrapError(e);
                                }
                            }
                            secondReady = false;
                        }
                        CallHelper.field(-6850444594430381647L, lambdaKey).setBoolean(this, secondReady);
                        // refreshKey is one long, so this refresh call uses the single-long shape
                        // instead of the three-part form.
                        Object[] refreshArgs = CallHelper.pack(refreshKey);
                        Method refresh = CallHelper.method(-6850033802112799622L, lambdaKey);
                        try {
                            refresh.invoke(this, refreshArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, pairLow);
                // Registration happens after the candidate listener, so the session holds both
                // listeners in that order once construction ends.
                Method addPairListener = CallHelper.method(5173316379559691036L, k);
                try {
                    addPairListener.invoke(session, pairListenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // On the path where k is non-negative and FeatureFlags.isActive() was true at the
                // start, the constructor returns here. Otherwise ClientSession.validate receives a
                // new array filled with nulls: four long when k is non-negative and the flag was
                // false, and one or zero long, by the flag, when k is negative.
                int sessionCount = sessionFlag;
                if (k >= 0L) {
                    if (sessionCount != 0) {
                        return;
                    }
                    sessionCount = 4;
                }
                ClientSession.validate(new ClientSession[sessionCount]);
                return;
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets a boolean field true, runs a keyed update, starts a keyed request on the session, and
     * registers a callback on what the request returns. The callback sets a boolean field false
     * and refreshes again. The first field is written before the update call, so that update
     * already sees it.
     */
    private void runRequest(long k) {
        try {
            long updateKey = k ^ 0x45b18267ccf1L;
            long requestKey = k ^ 0x61bb417984a5L;
            CallHelper.field(3531509330424618595L, k).setBoolean(this, true);
            Object[] updateArgs = CallHelper.pack(updateKey);
            Method update = CallHelper.method(3530969881748209045L, k);
            try {
                update.invoke(this, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The session is read back through a field handle instead of being captured. The
            // request's return value is kept only to attach the completion callback to it.
            SessionAware session = (SessionAware) CallHelper.field(4006196223378307578L, k).get(this);
            Object[] requestArgs = CallHelper.pack(requestKey);
            Method request = CallHelper.method(3531259891499801423L, k);
            Object future;
            try {
                future = request.invoke(session, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The callback ignores both result and error, so it runs the same way after success
            // and after failure: it sets a boolean field false and invokes a keyed refresh. Its
            // key is a fixed constant, not k.
            Object[] callbackArgs = CallHelper.pack((BiConsumer<Void, Throwable>) (result, error) -> {
                try {
                    long callbackKey = 71311300390901L;
                    long refreshKey = callbackKey ^ 0x64a8fed19604L;
                    CallHelper.field(7779774975453004950L, callbackKey).setBoolean(this, false);
                    Object[] refreshArgs = CallHelper.pack(refreshKey);
                    Method refresh = CallHelper.method(7779308096169584480L, callbackKey);
                    try {
                        refresh.invoke(this, refreshArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            // The resolved method is invoked on the request's return value with the BiConsumer.
            // runRequest then returns without waiting for completion.
            Method whenDone = CallHelper.method(3893898408360846250L, k);
            try {
                whenDone.invoke(future, callbackArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Shows or hides the loading overlay when any of the three busy flags changes.
    private void updateLoadingState(long k) {
        // Splits its own sub-key into three parts for the keyed update call that runs when the
        // overlay state changes.
        try {
            long updateKey = k ^ 0x79ed6b6ec3fbL;
            int updateHigh = (int) (updateKey >>> 32);
            int updateMid = (int) (updateKey << 32 >>> 48);
            int updateLow = (int) (updateKey << 48 >>> 48);
            boolean active = FeatureFlags.isActive();
            // anyBusy is the OR of three boolean fields read in order, and the first true value
            // ends the reads. On the path where isActive() is false, the first field read decides
            // alone, because the break follows right after that read.
            boolean anyBusy;
            computeBusy: {
                busyFound: {
                    IllegalArgumentException failure;
                    IllegalArgumentException lastFailure;
                    thirdFailed: {
                        IllegalArgumentException middleFailure;
                        secondFailed: {
                            IllegalArgumentException firstFailure;
                            firstFailed: {
                                try {
                                    anyBusy = CallHelper.field(-148587054885886393L, k).getBoolean(this);
                                    if (!active) {
                                        break computeBusy;
                                    }
                                    if (anyBusy) {
                                        break busyFound;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw unwrapError(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        firstFailure = rethrown;
                                        break firstFailed;
                                    }
                                }
                                try {
                                    try {
                                        anyBusy = CallHelper.field(-148515756696589137L, k)
                                                .getBoolean(this);
                                        if (!active) {
                                            break computeBusy;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        firstFailure = caught;
                                        break firstFailed;
                                    }
                                    if (anyBusy) {
                                        break busyFound;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    middleFailure = caught;
                                    break secondFailed;
                                }
                                try {
                                    try {
                                        anyBusy = CallHelper.field(-147716397986213230L, k)
                                                .getBoolean(this);
                                        if (!active) {
                                            break computeBusy;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        failure = caught;
                                        break thirdFailed;
                                    }
                                    if (anyBusy) {
                                        break busyFound;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    lastFailure = caught;
                                    throw unwrapError(lastFailure);
                                }
                                anyBusy = false;
                                break computeBusy;
                            }
                            try {
                                throw unwrapError(firstFailure);
                            } catch (IllegalArgumentException caught) {
                                middleFailure = caught;
                            }
                        }
                        try {
                            throw unwrapError(middleFailure);
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                    }
                    try {
                        throw unwrapError(failure);
                    } catch (IllegalArgumentException caught) {
                        lastFailure = caught;
                    }
                    throw unwrapError(lastFailure);
                }
                anyBusy = true;
            }
            // loading is the state the overlay should have. It is compared with the stored state
            // before anything changes.
            boolean loading = anyBusy;
            Object target;
            resolveDecorator: {
                useThis: {
                    boolean current;
                    applyLoading: {
                        IllegalArgumentException failure;
                        IllegalArgumentException lastFailure;
                        stateFailed: {
                            try {
                                // The current overlay state comes from another boolean field. With
                                // k positive and isActive() true, an unchanged state returns at
                                // once, so repeated calls without a change do nothing.
                                current = CallHelper.field(-147603855286659937L, k).getBoolean(this);
                                if (k <= 0L || !active) {
                                    break applyLoading;
                                }
                                if (current == loading) {
                                    return;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw unwrapError(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    failure = rethrown;
                                    break stateFailed;
                                }
                            }
                            try {
                                try {
                                    // On a change, the stored state is written first, then a keyed
                                    // update runs on this panel with the split key, and only then
                                    // is the decorator itself switched.
                                    CallHelper.field(-147603855286659937L, k).setBoolean(this, loading);
                                    target = this;
                                    if (k <= 0L) {
                                        break resolveDecorator;
                                    }
                                    if (!active) {
                                        break useThis;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    failure = caught;
                                    break stateFailed;
                                }
                                Object[] updateArgs = CallHelper.pack(updateHigh, (short) updateMid, updateLow);
                                Method update = CallHelper.method(-428224917520918948L, k);
                                Object receiver = target;
                                try {
                                    update.invoke(receiver, updateArgs);
                                    current = loading;
                                    break applyLoading;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException caught) {
                                lastFailure = caught;
                                throw unwrapError(lastFailure);
                            }
                        }
                        try {
                            throw unwrapError(failure);
                        } catch (IllegalArgumentException caught) {
                            lastFailure = caught;
                        }
                        throw unwrapError(lastFailure);
                    }
                    IllegalArgumentException failure;
                    startCheck: {
                        try {
                            // If the new state is true and k is non-negative, startLoading(false)
                            // is called on the decorator read through a LoadingDecorator handle,
                            // and the method then returns while isActive() is true. If the new
                            // state is false, control falls through to the end, where the same
                            // handle supplies the decorator for stopLoading().
                            if (k >= 0L) {
                                if (!current) {
                                    break startCheck;
                                }
                                ((LoadingDecorator) CallHelper.field(-428427627817047662L, k)
                                        .get(this)).startLoading(false);
                                current = active;
                            }
                            if (current) {
                                return;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw unwrapError(caught);
                            } catch (IllegalArgumentException rethrown) {
                                failure = rethrown;
                                throw unwrapError(failure);
                            }
                        }
                    }
                    try {
                        target = this;
                        break useThis;
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw unwrapError(failure);
                }
                target = CallHelper.field(-428427627817047662L, k).get(target);
            }
            ((LoadingDecorator) target).stopLoading();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Recomputes the enabled state of up to five buttons and one text field from two boolean
     * fields. The fields are read again for each widget, so a caller changes them first and then
     * calls this to bring every widget in line.
     */
    private void updateControls(int keyHigh, short keyMid, int keyLow) {
        try {
            // Rebuilds k from its parts: keyHigh fills bits 63..32, keyMid bits 31..16 and keyLow
            // bits 15..0. Shifting keyMid left by 48 first removes the sign extension that the
            // short picks up on widening, so a negative keyMid still supplies only its own 16
            // bits. Example: keyHigh 1, keyMid 2 and keyLow 3 give 0x0000000100020003.
            long k = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            boolean strict = FeatureFlags.isStrict();
            JButton firstButton;
            boolean firstEnabled;
            // On the path where isStrict() is false, the first button is enabled only when the
            // field with id 4176398505495080312L is true and the field with id
            // 4470072211608688484L is false. Example: true and false enable it, true and true
            // disable it, and false with anything disables it. On the strict path the first
            // field's value is used by itself.
            decideFirst: {
                disableFirst: {
                    readFirst: {
                        IllegalArgumentException failure;
                        try {
                            firstButton = (JButton) CallHelper.field(4176850069091124782L, k).get(this);
                            firstEnabled = CallHelper.field(4176398505495080312L, k).getBoolean(this);
                            if (strict) {
                                break readFirst;
                            }
                            if (!firstEnabled) {
                                break disableFirst;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw unwrapError(caught);
                            } catch (IllegalArgumentException rethrown) {
                                failure = rethrown;
                                throw unwrapError(failure);
                            }
                        }
                        try {
                            firstEnabled = CallHelper.field(4470072211608688484L, k).getBoolean(this);
                            break readFirst;
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                        throw unwrapError(failure);
                    }
                    try {
                        if (strict) {
                            break decideFirst;
                        }
                        if (!firstEnabled) {
                            firstEnabled = true;
                            break decideFirst;
                        }
                    } catch (IllegalArgumentException caught) {
                        throw unwrapError(caught);
                    }
                }
                firstEnabled = false;
            }
            JButton secondButton;
            boolean secondEnabled;
            try {
                firstButton.setEnabled(firstEnabled);
                // On the non-strict path the second button gets the negation of the field with id
                // 4470072211608688484L. On the strict path it gets that field's value directly.
                secondButton = (JButton) CallHelper.field(4175988181925045615L, k).get(this);
                secondEnabled = CallHelper.field(4470072211608688484L, k).getBoolean(this);
                if (!strict) {
                    secondEnabled = !secondEnabled;
                }
            } catch (IllegalArgumentException caught) {
                throw unwrapError(caught);
            }
            Object target;
            IllegalArgumentException failure;
            resolveField: {
                useTarget: {
                    updateOptional: {
                        IllegalArgumentException optionalFailure;
                        IllegalArgumentException lastFailure;
                        optionalFailed: {
                            try {
                                secondButton.setEnabled(secondEnabled);
                                target = this;
                                // The usual route is keyHigh above zero with non-strict checks. On
                                // that route the optional button field is tested for null, and
                                // only a non-null button is enabled, with the same negated field.
                                if (keyHigh <= 0) {
                                    break resolveField;
                                }
                                if (strict) {
                                    break useTarget;
                                }
                                if ((JButton) CallHelper.field(4176042988969541229L, k).get(target) == null) {
                                    break updateOptional;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw unwrapError(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    optionalFailure = rethrown;
                                    break optionalFailed;
                                }
                            }
                            JButton optionalButton;
                            boolean optionalEnabled;
                            try {
                                try {
                                    optionalButton = (JButton) CallHelper.field(4176042988969541229L, k)
                                            .get(this);
                                    optionalEnabled = CallHelper.field(4470072211608688484L, k).getBoolean(this);
                                    if (!strict) {
                                        optionalEnabled = !optionalEnabled;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    optionalFailure = caught;
                                    break optionalFailed;
                                }
                            } catch (IllegalArgumentException caught) {
                                lastFailure = caught;
                                throw unwrapError(lastFailure);
                            }
                            optionalButton.setEnabled(optionalEnabled);
                            break updateOptional;
                        }
                        try {
                            throw unwrapError(optionalFailure);
                        } catch (IllegalArgumentException caught) {
                            lastFailure = caught;
                        }
                        throw unwrapError(lastFailure);
                    }
                    target = this;
                }
                try {
                    // The text field is read through its own handle and, like the buttons, gets
                    // the negated second field on the non-strict path.
                    target = CallHelper.field(4176880209887417246L, k).get(target);
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw unwrapError(failure);
                }
            }
            JBTextField inputField;
            boolean fieldEnabled;
            try {
                inputField = (JBTextField) target;
                fieldEnabled = CallHelper.field(4470072211608688484L, k).getBoolean(this);
                if (!strict) {
                    fieldEnabled = !fieldEnabled;
                }
            } catch (IllegalArgumentException caught) {
                failure = caught;
                throw unwrapError(failure);
            }
            JButton thirdButton;
            boolean thirdEnabled;
            // The third button follows the first button's rule: it is enabled only when the first
            // field is true and the second field is false.
            decideThird: {
                disableThird: {
                    boolean strictCopy;
                    IllegalArgumentException thirdFailure;
                    checkStrict: {
                        readThird: {
                            IllegalArgumentException readFailure;
                            try {
                                inputField.setEnabled(fieldEnabled);
                                thirdButton = (JButton) CallHelper.field(4177022169485975297L, k)
                                        .get(this);
                                thirdEnabled = CallHelper.field(4176398505495080312L, k).getBoolean(this);
                                strictCopy = strict;
                                if (keyHigh <= 0) {
                                    break checkStrict;
                                }
                                if (strictCopy) {
                                    break readThird;
                                }
                                if (!thirdEnabled) {
                                    break disableThird;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw unwrapError(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    readFailure = rethrown;
                                    throw unwrapError(readFailure);
                                }
                            }
                            try {
                                thirdEnabled = CallHelper.field(4470072211608688484L, k).getBoolean(this);
                                break readThird;
                            } catch (IllegalArgumentException caught) {
                                readFailure = caught;
                            }
                            throw unwrapError(readFailure);
                        }
                        try {
                            strictCopy = strict;
                        } catch (IllegalArgumentException caught) {
                            thirdFailure = caught;
                            throw unwrapError(thirdFailure);
                        }
                    }
                    try {
                        if (strictCopy) {
                            break decideThird;
                        }
                        if (thirdEnabled) {
                            break disableThird;
                        }
                        thirdEnabled = true;
                        break decideThird;
                    } catch (IllegalArgumentException caught) {
                        thirdFailure = caught;
                    }
                    throw unwrapError(thirdFailure);
                }
                thirdEnabled = false;
            }
            JButton lastButton;
            boolean lastEnabled;
            try {
                thirdButton.setEnabled(thirdEnabled);
                // The last button gets the negated second field and is made visible on every call
                // that reaches this point, so callers never need to show it separately.
                lastButton = (JButton) CallHelper.field(4176218744323438537L, k).get(this);
                lastEnabled = CallHelper.field(4470072211608688484L, k).getBoolean(this);
                if (!strict) {
                    lastEnabled = !lastEnabled;
                }
            } catch (IllegalArgumentException caught) {
                throw unwrapError(caught);
            }
            lastButton.setEnabled(lastEnabled);
            ((JButton) CallHelper.field(4176218744323438537L, k).get(this)).setVisible(true);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sends text to the session, one send at a time. A guard field blocks re-entry while a send is
     * under way and is cleared afterwards, including when the send throws.
     */
    private void submitInput(long k, @NotNull String text) {
        try {
            long requestKey = k ^ 0x5206e35e713dL;
            boolean active = FeatureFlags.isActive();
            try {
                // A null text is reported through a static keyed method with position 3 before
                // anything else runs.
                if (text == null) {
                    Object[] reportArgs = CallHelper.pack(3);
                    Method report = CallHelper.method(2013623699836481871L, k);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
            ConnectPanel owner;
            boolean value;
            resetFlag: {
                sendRequest: {
                    boolean pending;
                    checkPending: {
                        IllegalArgumentException failure;
                        rethrowFailure: {
                            IllegalArgumentException caughtFailure;
                            try {
                                // If the guard field (id 2013123702452502302L) is already true, a
                                // send is under way and the call returns without sending. With k
                                // non-negative and isActive() true, a second field (id
                                // 2013225999471066977L) that is true also skips the send.
                                pending = CallHelper.field(2013123702452502302L, k).getBoolean(this);
                                if (!active) {
                                    break checkPending;
                                }
                                try {
                                    if (!pending) {
                                        try {
                                            owner = this;
                                            value = active;
                                            if (k >= 0L) {
                                                if (value) {
                                                    pending = CallHelper.field(2013225999471066977L, k)
                                                            .getBoolean(owner);
                                                    break checkPending;
                                                }
                                                break sendRequest;
                                            }
                                            break resetFlag;
                                        } catch (IllegalArgumentException caught) {
                                            failure = caught;
                                            break rethrowFailure;
                                        }
                                    }
                                    return;
                                } catch (IllegalArgumentException caught) {
                                    caughtFailure = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw unwrapError(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    caughtFailure = rethrown;
                                }
                            }
                            try {
                                throw unwrapError(caughtFailure);
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                            }
                        }
                        throw unwrapError(failure);
                    }
                    if (pending) {
                        return;
                    }
                    // The guard is set before the send. Anything the send triggers on this thread
                    // then sees it and returns early instead of sending again.
                    CallHelper.field(2013123702452502302L, k).setBoolean(this, true);
                    try {
                        SessionAware session = (SessionAware) CallHelper.field(1916142676539118837L, k).get(this);
                        // The send takes a static field value, the text after a static keyed
                        // conversion, and requestKey. It is invoked on the session read through a
                        // field handle.
                        Object target = CallHelper.field(1908069092176156596L, k).get(null);
                        Object[] textArgs = CallHelper.pack(text);
                        Method convert = CallHelper.method(1909014904442975031L, k);
                        Object converted;
                        try {
                            converted = convert.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] submitArgs = CallHelper.pack(target, converted, requestKey);
                        Method send = CallHelper.method(1902763343385508196L, k);
                        try {
                            send.invoke(session, submitArgs);
                            owner = this;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable e) {
                        CallHelper.field(2013123702452502302L, k).setBoolean(this, false);
                        throw e;
                    }
                }
                // After a successful send, value is false, so the final store clears the guard on
                // this path too.
                value = false;
            }
            CallHelper.field(2013123702452502302L, k).setBoolean(owner, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes text into a JBTextField field while a guard field is true. Code reached from the
     * document events that setText fires on this thread sees the guard, and a nested call made in
     * that window returns without writing.
     */
    private void setInputText(int keyHigh, @NotNull String text, short keyMid, int keyLow) {
        try {
            // Same rebuild as in updateControls: parts 1, 2 and 3 give 0x0000000100020003.
            long k = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            boolean active = FeatureFlags.isActive();
            try {
                if (text == null) {
                    Object[] reportArgs = CallHelper.pack(4);
                    Method report = CallHelper.method(8271411248568457335L, k);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
            ConnectPanel owner;
            boolean value;
            resetFlag: {
                applyText: {
                    boolean pending;
                    checkPending: {
                        IllegalArgumentException failure;
                        rethrowFailure: {
                            IllegalArgumentException caughtFailure;
                            try {
                                pending = CallHelper.field(8270942920083101273L, k).getBoolean(this);
                                if (!active) {
                                    break checkPending;
                                }
                                try {
                                    if (!pending) {
                                        try {
                                            owner = this;
                                            value = active;
                                            // This branch tests whether keyLow is positive, not
                                            // the sign of the whole key. With keyLow positive and
                                            // isActive() true, a second field (id
                                            // 8270911248498021926L) that is true also skips the
                                            // write.
                                            if (keyLow > 0) {
                                                if (value) {
                                                    pending = CallHelper.field(8270911248498021926L, k)
                                                            .getBoolean(owner);
                                                    break checkPending;
                                                }
                                                break applyText;
                                            }
                                            break resetFlag;
                                        } catch (IllegalArgumentException caught) {
                                            failure = caught;
                                            break rethrowFailure;
                                        }
                                    }
                                    return;
                                } catch (IllegalArgumentException caught) {
                                    caughtFailure = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw unwrapError(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    caughtFailure = rethrown;
                                }
                            }
                            try {
                                throw unwrapError(caughtFailure);
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                            }
                        }
                        throw unwrapError(failure);
                    }
                    if (pending) {
                        return;
                    }
                    // The guard is set just before setText and cleared just after it: on success
                    // by the final store of false, and on failure in the catch. An exception
                    // thrown by setText therefore cannot leave it set.
                    CallHelper.field(8270942920083101273L, k).setBoolean(this, true);
                    try {
                        ((JBTextField) CallHelper.field(8271424990017919139L, k).get(this)).setText(text);
                        owner = this;
                    } catch (Throwable e) {
                        CallHelper.field(8270942920083101273L, k).setBoolean(this, false);
                        throw e;
                    }
                }
                value = false;
            }
            CallHelper.field(8270942920083101273L, k).setBoolean(owner, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Overrides the superclass hook with an empty body, so calling update on this panel has no
     * effect whatever key is passed.
     */
    @Override
    void update(long k) {}

    /**
     * Splits its sub-key into three parts and invokes a keyed method on the session read through a
     * field handle. It returns as soon as that call returns, and any failure passes through
     * rethrow.
     */
    void refreshSession(long k) {
        try {
            long refreshKey = k ^ 0x5716ec9d85b3L;
            int refreshHigh = (int) (refreshKey >>> 32);
            int refreshMid = (int) (refreshKey << 32 >>> 48);
            int refreshLow = (int) (refreshKey << 48 >>> 48);
            SessionAware session = (SessionAware) CallHelper.field(590785917681829456L, k).get(this);
            Object[] refreshArgs = CallHelper.pack(refreshHigh, (short) refreshMid, refreshLow);
            Method refresh = CallHelper.method(1056137492720749151L, k);
            try {
                refresh.invoke(session, refreshArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws the error for a null @NotNull argument at the given position.
    private static void reportNullArgument(int index) {
        // Uses a fixed key because the method is static and has no k. Which string-table slots it
        // reads depends on this key.
        long k = 60207852635974L;
        boolean active = FeatureFlags.isActive();
        String format;
        Object[] args;
        fillName: {
            IllegalArgumentException failure;
            caseFour: {
                IllegalArgumentException failureFour;
                failedFour: {
                    caseThree: {
                        IllegalArgumentException failureThree;
                        failedThree: {
                            caseTwo: {
                                IllegalArgumentException failureTwo;
                                failedTwo: {
                                    caseOne: {
                                        IllegalArgumentException failureOne;
                                        failedOne: {
                                            try {
                                                // The message format and a three-slot argument array
                                                // are prepared first. index then chooses which table
                                                // entry fills args[0].
                                                format = decryptString(-1001112660 - -(char) -31190, -1001112660 - -(char) -21202,
                                                        (int) k);
                                                args = new Object[3];
                                                // When isActive() is false, the jumps are skipped
                                                // and args keeps all three slots null when the
                                                // format is applied.
                                                if (!active) {
                                                    break fillName;
                                                }
                                                // Through the labeled blocks this switch works as a
                                                // set of jumps. Values 1, 2, 3 and 4 each skip to
                                                // their own assignment of args[0], and any other
                                                // value, 0 included, falls through to the first one.
                                                // The constructor's indices 0, 1 and 2 therefore use
                                                // three different entries.
                                                switch (index) {
                                                    case 1:
                                                        break caseOne;
                                                    case 2:
                                                        break caseTwo;
                                                    case 3:
                                                        break caseThree;
                                                    case 4:
                                                        break caseFour;
                                                    default:
                                                        break;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                try {
                                                    throw unwrapError(caught);
                                                } catch (IllegalArgumentException rethrown) {
                                                    failureOne = rethrown;
                                                    break failedOne;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[0] = decryptString(-1001112660 - -(char) -31189, 1001112660 - (char) -28060,
                                                            (int) k);
                                                    if (!active) {
                                                        break caseOne;
                                                    }
                                                    break fillName;
                                                } catch (IllegalArgumentException caught) {
                                                    failureOne = caught;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                failureTwo = caught;
                                                break failedTwo;
                                            }
                                        }
                                        try {
                                            throw unwrapError(failureOne);
                                        } catch (IllegalArgumentException caught) {
                                            failureTwo = caught;
                                            break failedTwo;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = decryptString(-1001112660 - -(char) -31188, -1001112660 - -(char) -19045,
                                                    (int) k);
                                            if (!active) {
                                                break caseTwo;
                                            }
                                            break fillName;
                                        } catch (IllegalArgumentException caught) {
                                            failureTwo = caught;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        failureThree = caught;
                                        break failedThree;
                                    }
                                }
                                try {
                                    throw unwrapError(failureTwo);
                                } catch (IllegalArgumentException caught) {
                                    failureThree = caught;
                                    break failedThree;
                                }
                            }
                            try {
                                try {
                                    args[0] = decryptString(-1001112660 - -(char) -31187, -1001112660 - -30678, (int) k);
                                    if (!active) {
                                        break caseThree;
                                    }
                                    break fillName;
                                } catch (IllegalArgumentException caught) {
                                    failureThree = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                failureFour = caught;
                                break failedFour;
                            }
                        }
                        try {
                            throw unwrapError(failureThree);
                        } catch (IllegalArgumentException caught) {
                            failureFour = caught;
                            break failedFour;
                        }
                    }
                    try {
                        try {
                            args[0] = decryptString(-1001112660 - -(char) -31186, -1001112660 - -32749, (int) k);
                            if (!active) {
                                break caseFour;
                            }
                            break fillName;
                        } catch (IllegalArgumentException caught) {
                            failureFour = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw unwrapError(failure);
                    }
                }
                try {
                    throw unwrapError(failureFour);
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw unwrapError(failure);
                }
            }
            try {
                args[0] = decryptString(-1001112660 - -(char) -31185, 1001112660 - (char) -23249, (int) k);
                break fillName;
            } catch (IllegalArgumentException caught) {
                failure = caught;
            }
            throw unwrapError(failure);
        }
        fillMethod: {
            IllegalArgumentException failure;
            methodCaseFour: {
                IllegalArgumentException failureFour;
                methodFailedFour: {
                    methodCaseThree: {
                        IllegalArgumentException failureThree;
                        methodFailedThree: {
                            try {
                                // args[1] always receives the same table entry. args[2] again
                                // depends on index: 3 and 4 have their own entries, and every
                                // other value shares a third.
                                args[1] = decryptString(-1001112660 - -(char) -31184, 1001112660 - (char) -25372, (int) k);
                                if (!active) {
                                    break fillMethod;
                                }
                                switch (index) {
                                    case 3:
                                        break methodCaseThree;
                                    case 4:
                                        break methodCaseFour;
                                    default:
                                        break;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw unwrapError(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    failureThree = rethrown;
                                    break methodFailedThree;
                                }
                            }
                            try {
                                try {
                                    args[2] = decryptString(-1001112660 - -(char) -31183, 1001112660 - 29364, (int) k);
                                    if (!active) {
                                        break methodCaseThree;
                                    }
                                    break fillMethod;
                                } catch (IllegalArgumentException caught) {
                                    failureThree = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                failureFour = caught;
                                break methodFailedFour;
                            }
                        }
                        try {
                            throw unwrapError(failureThree);
                        } catch (IllegalArgumentException caught) {
                            failureFour = caught;
                            break methodFailedFour;
                        }
                    }
                    try {
                        try {
                            args[2] = decryptString(-1001112660 - -(char) -31182, 1001112660 - 21992, (int) k);
                            if (!active) {
                                break methodCaseFour;
                            }
                            break fillMethod;
                        } catch (IllegalArgumentException caught) {
                            failureFour = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw unwrapError(failure);
                    }
                }
                try {
                    throw unwrapError(failureFour);
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw unwrapError(failure);
                }
            }
            try {
                args[2] = decryptString(-1001112660 - -(char) -31181, -1001112660 - -28834, (int) k);
                break fillMethod;
            } catch (IllegalArgumentException caught) {
                failure = caught;
            }
            throw unwrapError(failure);
        }
        // The format is filled with the three args and thrown as an IllegalArgumentException, so
        // this method never returns normally.
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns its argument unchanged. Every caller writes throw unwrapError(e), so each use throws
     * e as it is.
     */
    private static IllegalArgumentException unwrapError(IllegalArgumentException illegalArgumentException) {
        return illegalArgumentException;
    }

    // Decodes one entry of the string table and caches the result.
    private static String decryptString(int index, int salt, int seed) {
        // The slot is the low 16 bits of index XOR seed XOR a constant. seed is the caller's key
        // cut to an int, so the same index lands in different slots for different keys. The slot
        // must lie within the 16-entry arrays.
        int slot = (index ^ seed ^ 0xffff8696) & 0xffff;
        // Only the first request for a slot decodes it. Every later request returns the cached
        // interned string.
        if (decryptedStrings[slot] == null) {
            // toCharArray returns a copy, so decoding it in place leaves encryptedStrings
            // unchanged.
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first char selects a base value from a fixed mapping of 256
            // inputs. Values 0 to 254 have their own cases and 255 takes the default.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 51;
                    break;
                case 1:
                    shift = 4;
                    break;
                case 2:
                    shift = 197;
                    break;
                case 3:
                    shift = 50;
                    break;
                case 4:
                    shift = 174;
                    break;
                case 5:
                    shift = 157;
                    break;
                case 6:
                    shift = 116;
                    break;
                case 7:
                    shift = 22;
                    break;
                case 8:
                    shift = 121;
                    break;
                case 9:
                    shift = 139;
                    break;
                case 10:
                    shift = 10;
                    break;
                case 11:
                    shift = 203;
                    break;
                case 12:
                    shift = 40;
                    break;
                case 13:
                    shift = 41;
                    break;
                case 14:
                    shift = 158;
                    break;
                case 15:
                    shift = 112;
                    break;
                case 16:
                    shift = 80;
                    break;
                case 17:
                    shift = 129;
                    break;
                case 18:
                    shift = 60;
                    break;
                case 19:
                    shift = 74;
                    break;
                case 20:
                    shift = 232;
                    break;
                case 21:
                    shift = 212;
                    break;
                case 22:
                    shift = 222;
                    break;
                case 23:
                    shift = 114;
                    break;
                case 24:
                    shift = 81;
                    break;
                case 25:
                    shift = 193;
                    break;
                case 26:
                    shift = 160;
                    break;
                case 27:
                    shift = 78;
                    break;
                case 28:
                    shift = 86;
                    break;
                case 29:
                    shift = 28;
                    break;
                case 30:
                    shift = 92;
                    break;
                case 31:
                    shift = 145;
                    break;
                case 32:
                    shift = 190;
                    break;
                case 33:
                    shift = 195;
                    break;
                case 34:
                    shift = 143;
                    break;
                case 35:
                    shift = 109;
                    break;
                case 36:
                    shift = 72;
                    break;
                case 37:
                    shift = 224;
                    break;
                case 38:
                    shift = 66;
                    break;
                case 39:
                    shift = 39;
                    break;
                case 40:
                    shift = 225;
                    break;
                case 41:
                    shift = 16;
                    break;
                case 42:
                    shift = 75;
                    break;
                case 43:
                    shift = 248;
                    break;
                case 44:
                    shift = 166;
                    break;
                case 45:
                    shift = 6;
                    break;
                case 46:
                    shift = 164;
                    break;
                case 47:
                    shift = 11;
                    break;
                case 48:
                    shift = 181;
                    break;
                case 49:
                    shift = 227;
                    break;
                case 50:
                    shift = 64;
                    break;
                case 51:
                    shift = 27;
                    break;
                case 52:
                    shift = 221;
                    break;
                case 53:
                    shift = 228;
                    break;
                case 54:
                    shift = 52;
                    break;
                case 55:
                    shift = 53;
                    break;
                case 56:
                    shift = 20;
                    break;
                case 57:
                    shift = 87;
                    break;
                case 58:
                    shift = 38;
                    break;
                case 59:
                    shift = 54;
                    break;
                case 60:
                    shift = 226;
                    break;
                case 61:
                    shift = 3;
                    break;
                case 62:
                    shift = 100;
                    break;
                case 63:
                    shift = 246;
                    break;
                case 64:
                    shift = 180;
                    break;
                case 65:
                    shift = 30;
                    break;
                case 66:
                    shift = 245;
                    break;
                case 67:
                    shift = 0;
                    break;
                case 68:
                    shift = 175;
                    break;
                case 69:
                    shift = 200;
                    break;
                case 70:
                    shift = 58;
                    break;
                case 71:
                    shift = 110;
                    break;
                case 72:
                    shift = 62;
                    break;
                case 73:
                    shift = 26;
                    break;
                case 74:
                    shift = 156;
                    break;
                case 75:
                    shift = 36;
                    break;
                case 76:
                    shift = 146;
                    break;
                case 77:
                    shift = 135;
                    break;
                case 78:
                    shift = 24;
                    break;
                case 79:
                    shift = 84;
                    break;
                case 80:
                    shift = 119;
                    break;
                case 81:
                    shift = 205;
                    break;
                case 82:
                    shift = 2;
                    break;
                case 83:
                    shift = 241;
                    break;
                case 84:
                    shift = 251;
                    break;
                case 85:
                    shift = 67;
                    break;
                case 86:
                    shift = 82;
                    break;
                case 87:
                    shift = 141;
                    break;
                case 88:
                    shift = 113;
                    break;
                case 89:
                    shift = 46;
                    break;
                case 90:
                    shift = 132;
                    break;
                case 91:
                    shift = 70;
                    break;
                case 92:
                    shift = 243;
                    break;
                case 93:
                    shift = 90;
                    break;
                case 94:
                    shift = 126;
                    break;
                case 95:
                    shift = 117;
                    break;
                case 96:
                    shift = 21;
                    break;
                case 97:
                    shift = 189;
                    break;
                case 98:
                    shift = 91;
                    break;
                case 99:
                    shift = 192;
                    break;
                case 100:
                    shift = 71;
                    break;
                case 101:
                    shift = 32;
                    break;
                case 102:
                    shift = 48;
                    break;
                case 103:
                    shift = 247;
                    break;
                case 104:
                    shift = 208;
                    break;
                case 105:
                    shift = 234;
                    break;
                case 106:
                    shift = 150;
                    break;
                case 107:
                    shift = 168;
                    break;
                case 108:
                    shift = 69;
                    break;
                case 109:
                    shift = 89;
                    break;
                case 110:
                    shift = 165;
                    break;
                case 111:
                    shift = 206;
                    break;
                case 112:
                    shift = 229;
                    break;
                case 113:
                    shift = 236;
                    break;
                case 114:
                    shift = 88;
                    break;
                case 115:
                    shift = 238;
                    break;
                case 116:
                    shift = 219;
                    break;
                case 117:
                    shift = 95;
                    break;
                case 118:
                    shift = 239;
                    break;
                case 119:
                    shift = 254;
                    break;
                case 120:
                    shift = 142;
                    break;
                case 121:
                    shift = 98;
                    break;
                case 122:
                    shift = 253;
                    break;
                case 123:
                    shift = 83;
                    break;
                case 124:
                    shift = 73;
                    break;
                case 125:
                    shift = 171;
                    break;
                case 126:
                    shift = 155;
                    break;
                case 127:
                    shift = 194;
                    break;
                case 128:
                    shift = 96;
                    break;
                case 129:
                    shift = 191;
                    break;
                case 130:
                    shift = 85;
                    break;
                case 131:
                    shift = 198;
                    break;
                case 132:
                    shift = 216;
                    break;
                case 133:
                    shift = 137;
                    break;
                case 134:
                    shift = 173;
                    break;
                case 135:
                    shift = 252;
                    break;
                case 136:
                    shift = 23;
                    break;
                case 137:
                    shift = 18;
                    break;
                case 138:
                    shift = 182;
                    break;
                case 139:
                    shift = 101;
                    break;
                case 140:
                    shift = 47;
                    break;
                case 141:
                    shift = 140;
                    break;
                case 142:
                    shift = 255;
                    break;
                case 143:
                    shift = 144;
                    break;
                case 144:
                    shift = 147;
                    break;
                case 145:
                    shift = 33;
                    break;
                case 146:
                    shift = 136;
                    break;
                case 147:
                    shift = 31;
                    break;
                case 148:
                    shift = 103;
                    break;
                case 149:
                    shift = 128;
                    break;
                case 150:
                    shift = 233;
                    break;
                case 151:
                    shift = 131;
                    break;
                case 152:
                    shift = 201;
                    break;
                case 153:
                    shift = 202;
                    break;
                case 154:
                    shift = 93;
                    break;
                case 155:
                    shift = 97;
                    break;
                case 156:
                    shift = 12;
                    break;
                case 157:
                    shift = 133;
                    break;
                case 158:
                    shift = 154;
                    break;
                case 159:
                    shift = 102;
                    break;
                case 160:
                    shift = 19;
                    break;
                case 161:
                    shift = 213;
                    break;
                case 162:
                    shift = 63;
                    break;
                case 163:
                    shift = 105;
                    break;
                case 164:
                    shift = 244;
                    break;
                case 165:
                    shift = 204;
                    break;
                case 166:
                    shift = 230;
                    break;
                case 167:
                    shift = 59;
                    break;
                case 168:
                    shift = 231;
                    break;
                case 169:
                    shift = 108;
                    break;
                case 170:
                    shift = 148;
                    break;
                case 171:
                    shift = 242;
                    break;
                case 172:
                    shift = 167;
                    break;
                case 173:
                    shift = 94;
                    break;
                case 174:
                    shift = 29;
                    break;
                case 175:
                    shift = 183;
                    break;
                case 176:
                    shift = 130;
                    break;
                case 177:
                    shift = 56;
                    break;
                case 178:
                    shift = 162;
                    break;
                case 179:
                    shift = 151;
                    break;
                case 180:
                    shift = 161;
                    break;
                case 181:
                    shift = 138;
                    break;
                case 182:
                    shift = 184;
                    break;
                case 183:
                    shift = 211;
                    break;
                case 184:
                    shift = 210;
                    break;
                case 185:
                    shift = 134;
                    break;
                case 186:
                    shift = 178;
                    break;
                case 187:
                    shift = 8;
                    break;
                case 188:
                    shift = 115;
                    break;
                case 189:
                    shift = 170;
                    break;
                case 190:
                    shift = 163;
                    break;
                case 191:
                    shift = 13;
                    break;
                case 192:
                    shift = 57;
                    break;
                case 193:
                    shift = 199;
                    break;
                case 194:
                    shift = 125;
                    break;
                case 195:
                    shift = 127;
                    break;
                case 196:
                    shift = 215;
                    break;
                case 197:
                    shift = 104;
                    break;
                case 198:
                    shift = 179;
                    break;
                case 199:
                    shift = 37;
                    break;
                case 200:
                    shift = 65;
                    break;
                case 201:
                    shift = 152;
                    break;
                case 202:
                    shift = 185;
                    break;
                case 203:
                    shift = 159;
                    break;
                case 204:
                    shift = 34;
                    break;
                case 205:
                    shift = 77;
                    break;
                case 206:
                    shift = 196;
                    break;
                case 207:
                    shift = 43;
                    break;
                case 208:
                    shift = 249;
                    break;
                case 209:
                    shift = 61;
                    break;
                case 210:
                    shift = 188;
                    break;
                case 211:
                    shift = 118;
                    break;
                case 212:
                    shift = 45;
                    break;
                case 213:
                    shift = 55;
                    break;
                case 214:
                    shift = 187;
                    break;
                case 215:
                    shift = 207;
                    break;
                case 216:
                    shift = 123;
                    break;
                case 217:
                    shift = 177;
                    break;
                case 218:
                    shift = 1;
                    break;
                case 219:
                    shift = 5;
                    break;
                case 220:
                    shift = 42;
                    break;
                case 221:
                    shift = 250;
                    break;
                case 222:
                    shift = 172;
                    break;
                case 223:
                    shift = 176;
                    break;
                case 224:
                    shift = 7;
                    break;
                case 225:
                    shift = 120;
                    break;
                case 226:
                    shift = 214;
                    break;
                case 227:
                    shift = 17;
                    break;
                case 228:
                    shift = 169;
                    break;
                case 229:
                    shift = 153;
                    break;
                case 230:
                    shift = 99;
                    break;
                case 231:
                    shift = 240;
                    break;
                case 232:
                    shift = 107;
                    break;
                case 233:
                    shift = 9;
                    break;
                case 234:
                    shift = 209;
                    break;
                case 235:
                    shift = 14;
                    break;
                case 236:
                    shift = 186;
                    break;
                case 237:
                    shift = 218;
                    break;
                case 238:
                    shift = 124;
                    break;
                case 239:
                    shift = 76;
                    break;
                case 240:
                    shift = 35;
                    break;
                case 241:
                    shift = 149;
                    break;
                case 242:
                    shift = 122;
                    break;
                case 243:
                    shift = 15;
                    break;
                case 244:
                    shift = 44;
                    break;
                case 245:
                    shift = 223;
                    break;
                case 246:
                    shift = 111;
                    break;
                case 247:
                    shift = 25;
                    break;
                case 248:
                    shift = 237;
                    break;
                case 249:
                    shift = 106;
                    break;
                case 250:
                    shift = 79;
                    break;
                case 251:
                    shift = 235;
                    break;
                case 252:
                    shift = 217;
                    break;
                case 253:
                    shift = 49;
                    break;
                case 254:
                    shift = 220;
                    break;
                default:
                    shift = 68;
                    break;
            }
            int base = shift;
            int mixed;
            // Two 8-bit starting keys come from salt XOR seed: the low byte and the next byte,
            // each minus the base and wrapped into 0..255. Example: mixed 0x1234 with base 80
            // gives 0x34 - 80 = -28, wrapped to 228, and 0x12 - 80 = -62, wrapped to 194.
            int evenKey = ((mixed = salt ^ seed) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use one key and odd positions the other. After each char, the key
            // just used is rotated right by 3 within 8 bits and XORed with the char just decoded,
            // so each key depends on every earlier char of its parity. Example: key 228 (11100100)
            // rotates to 156 (10011100) before that XOR.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    // chars[pos] already holds the decoded char here, because the line above has
                    // just written it.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned, so equal decoded strings share one instance.
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the cast is unchecked and the
        // Throwable, checked or not, is thrown unchanged. The RuntimeException return type only
        // allows callers to write throw rethrow(e). The method itself never returns.
        throw (T) thrown;
    }
}
