/*
 * Builds a Swing panel in which the user enters a code in a text field and hands it, after
 * conversion, to a model method. The field, several buttons and two content sections below a
 * separator are laid out with GroupLayout inside a LoadingDecorator. The constructor creates the
 * components and subscribes consumers to the model. Those consumers write boolean flags on the
 * panel and then call refresh methods: setLoading toggles the decorator's loading layer from three
 * flags, and updateButtons enables or disables every control from two others. joinSession and
 * setCodeText each hold a guard flag while they work and clear it on success or failure, so a call
 * made during that work returns early. Nearly every step is a reflectively invoked Method whose
 * InvocationTargetException is unwrapped to its cause, and any Throwable leaves through
 * sneakyThrow.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.ProjectContext;
import com.intellij.ide.connection.ActionHandlerBase;
import com.intellij.ide.connection.LoadingState2;
import com.intellij.ide.links.ActionHandler;
import com.intellij.ide.links.LicenseDialogModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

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

import com.jetbrains.codeWithMe.model.j;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends ItemRegistry parameterised with the dialog model. The superclass receives a derived key
 * and the model before any field of this class is assigned. Its static getContexts is read at the
 * start of nearly every method, and whether it returned null picks which of two control paths each
 * of those methods follows.
 */
class JoinSessionPanel extends ItemRegistry<LicenseDialogModel> {
    @NotNull
    private final LoadingState2 loadingState = new LoadingState2();
    /**
     * The button's factory is an instance method that receives the label text, a Runnable that
     * calls model.submit() and a derived key. A button read through a handle is disabled right
     * after this field is assigned, and updateButtons changes its enabled state later.
     */
    @NotNull
    private final JButton submitButton;
    /**
     * May hold null, as the annotation says. The constructor stores whatever its factory returns
     * without a check, and updateButtons tests a button handle for null before enabling it.
     */
    @Nullable
    private final JButton optionalButton;
    @NotNull
    private final JButton secondaryButton;
    /**
     * Created by the same instance factory as secondaryButton, with the same derived key and a
     * different label taken from the string table.
     */
    @NotNull
    private final JButton requestButton;
    /**
     * Thirty columns wide. After creation it is passed to a setup method and a bind method, gets a
     * placeholder text and a document listener, and is the component its label points to.
     */
    @NotNull
    private final JBTextField find;
    @NotNull
    private final JButton clear;
    /**
     * Wraps the inner content panel with a 300 millisecond start delay and is tied to the
     * Disposable passed to the constructor. Its component is the one child the constructor adds to
     * this panel, and setLoading starts or stops its loading layer.
     */
    @NotNull
    private final LoadingDecorator loadingDecorator;
    /**
     * None of these seven flags is referenced by name in this class; every read and write goes
     * through a reflective handle. updateButtons, setLoading, joinSession, setCodeText and the
     * subscription consumers read and write them.
     */
    private boolean busy;
    private boolean firstBusy;
    private boolean secondBusy;
    private boolean loading;
    private boolean codeValid;
    private boolean joining;
    private boolean updatingText;
    /**
     * Filled once by the static initializer with interned entries. decryptString reads an entry
     * only when the matching cache slot is still empty, and it decodes a copy, so this table stays
     * as stored.
     */
    private static final String[] decodedStrings;
    /**
     * Sixteen slots, the same count as the table. decryptString fills a slot the first time it is
     * asked for it and returns the stored string on every later call.
     */
    private static final String[] decodedCache;

    // Builds the encoded string table used by decryptString.
    static {
        // Each finished chunk is stored at count and count grows by one, so the data can yield at
        // most sixteen chunks.
        String[] table = new String[16];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk length is set here. Each later length is the character that follows the
        // previous chunk, so the data alternates a length character with that many payload
        // characters. If a chunk of 24 characters starts at offset 0, the next length is read at
        // offset 24; if that value is 5, the next chunk spans offsets 25 to 29.
        char chunkLength = '\u0018';
        int offset = -1;
        decoding: while (true) {
            // Seed 39 applies to the first data block. When that block runs out, the loop switches
            // to a second block with seed 117 and mode 0.
            int seed = 39;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            // Mode -1 marks the first block. Its last chunk sends control to the default branch,
            // which loads the second block instead of publishing. Mode 0 publishes the table and
            // leaves the outer loop.
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedValue = seed;
                int ready;
                // The ready flag alternates between the end-of-chunk check and the XOR of a single
                // character. A chunk of one character starts with the flag cleared, so its
                // character goes straight to the XOR step. A longer chunk first passes the end
                // check, which fails while index is zero, and then goes there too.
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int bound = limit;
                        char[] bufferRef = buffer;
                        int cursor = seedValue;
                        limit = bound;
                        // Once index reaches the chunk length, every character has been
                        // transformed. The buffer becomes an interned String, and the switch on
                        // the mode decides what happens next.
                        if (bound <= index) {
                            String decoded = new String(buffer).intern();
                            int spot = limit;
                            switch (currentMode) {
                                // Mode 0 is the second block. If characters remain, the next
                                // length is read and the loop continues; otherwise the table is
                                // published and the labelled outer loop ends.
                                case 0:
                                    table[count++] = decoded;
                                    // Moves past the stored chunk. If characters remain, the
                                    // character at the new offset is the following chunk's length.
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    // Publishes the filled table together with a cache of the same
                                    // size only after the last chunk of the second block.
                                    decodedStrings = table;
                                    decodedCache = new String[16];
                                    break decoding;
                                // The default branch handles the first block. It keeps reading
                                // chunks while data remains, and only after the last one falls
                                // through to load the second block.
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue decoding;
                                    }
                                    // Resets the source text, its length, the first chunk length
                                    // and the offset, so the next pass starts at the beginning of
                                    // the second block.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0018';
                                    offset = -1;
                                    break;
                            }
                            // The plain break below leaves only the innermost loop. The middle
                            // loop then restarts on the chunk cut here, with seed 117 and mode 0.
                            seed = 117;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int bound = seedValue;
                    char[] bufferRef = buffer;
                    int cursor = index;
                    while (true) {
                        char[] target = bufferRef;
                        int spot = cursor;
                        int mixSeed = bound;
                        char ch = bufferRef[cursor];
                        int salt;
                        // The salt cycles with period seven over character positions, so positions
                        // 0 and 7 share a salt, as do positions 1 and 8.
                        switch (index % 7) {
                            case 0:
                                salt = 31;
                                break;
                            case 1:
                                salt = 64;
                                break;
                            case 2:
                                salt = 64;
                                break;
                            case 3:
                                salt = 101;
                                break;
                            case 4:
                                salt = 38;
                                break;
                            case 5:
                                salt = 84;
                                break;
                            default:
                                salt = 85;
                                break;
                        }
                        // Each character is XORed with the seed combined with the position's salt.
                        // With seed 39 and salt 31 the mask is 56, because 100111 XOR 011111 is
                        // 111000. XOR is its own inverse, so applying the same mask again restores
                        // the input.
                        target[spot] = (char) (ch ^ (mixSeed ^ salt));
                        index++;
                        // This block only ever sets the seed to 39 or 117, so the seed is nonzero.
                        // Each pass therefore transforms one character and hands control back to
                        // the end-of-chunk check.
                        if (seedValue != 0) {
                            ready = 1;
                            break;
                        }
                        bound = seedValue;
                        bufferRef = buffer;
                        cursor = seedValue;
                    }
                }
            }
        }
    }

    /**
     * Requires a handler base, the model and a Disposable. The long key is never used directly: it
     * is XORed with per-call constants, and the results are passed to the reflective calls as keys
     * or split key parts.
     */
    JoinSessionPanel(@NotNull ActionHandlerBase actionHandlerBase, @NotNull long key, @NotNull LicenseDialogModel model,
                     @NotNull Disposable disposable) {
        // Each helper key is the incoming key XORed with its own constant, so one key value fixes
        // all of them.
        long superKey = key ^ 0x6083ce5ffd76L;
        long panelKey = key ^ 0x7d719f9184f6L;
        // Splits a derived key into its upper 32 bits, the byte at bits 24 to 31 and the low 24
        // bits. setCodeText and requestCancel rebuild a long from such a triple. For
        // 0x123456789ABC the parts are 0x1234, 0x56 and 0x789ABC.
        int panelHi = (int) (panelKey >>> 32);
        int panelMid = (int) (panelKey << 32 >>> 56);
        int panelLo = (int) (panelKey << 40 >>> 40);
        long messageKey = key ^ 0x1e210365cd9L;
        int messageHi = (int) (messageKey >>> 32);
        int messageMid = (int) (messageKey << 32 >>> 56);
        int messageLo = (int) (messageKey << 40 >>> 40);
        long fieldKey = key ^ 0x607cbab821ccL;
        long submitKey = key ^ 0x1bc6113760b3L;
        long optionalKey = key ^ 0x42482c2dc76dL;
        int optionalHi = (int) (optionalKey >>> 32);
        int optionalMid = (int) (optionalKey << 32 >>> 56);
        int optionalLo = (int) (optionalKey << 40 >>> 40);
        long buttonKey = key ^ 0x5edd1cd76cb1L;
        long clearKey = key ^ 0x7ae20fe3ac89L;
        int clearHi = (int) (clearKey >>> 32);
        int clearMid = (int) (clearKey << 32 >>> 56);
        int clearLo = (int) (clearKey << 40 >>> 40);
        long sectionKey = key ^ 0x8167ac2e6bL;
        int sectionHi = (int) (sectionKey >>> 32);
        int sectionMid = (int) (sectionKey << 32 >>> 56);
        int sectionLo = (int) (sectionKey << 40 >>> 40);
        long bindKey = key ^ 0x3562ad3f7749L;
        long handlerKey = key ^ 0x522fde698cbaL;
        int handlerHi = (int) (handlerKey >>> 32);
        int handlerMid = (int) (handlerKey << 32 >>> 56);
        int handlerLo = (int) (handlerKey << 40 >>> 40);
        long pairKey = key ^ 0x52226c6d0090L;
        // Read once here. Its value is checked again only at the end, where a non-null array
        // together with a non-negative key leads to a ProjectContext.report call.
        ProjectContext[] contexts = ItemRegistry.getContexts();
        // Each argument is checked before the superclass constructor runs. A null argument raises
        // IllegalArgumentException whose message is chosen by index: 0 for the handler base, 1 for
        // the model and 2 for the disposable.
        if (actionHandlerBase == null) {
            throwInvalidArgument(0);
        }
        if (model == null) {
            throwInvalidArgument(1);
        }
        if (disposable == null) {
            throwInvalidArgument(2);
        }
        // The superclass gets its own derived key and the model, so its state exists before any
        // component of this panel is built.
        super(superKey, model);
        try {
            // The content panel comes from a static factory that is given a GridBagLayout.
            // GroupLayout replaces that layout further down, so only the panel instance matters
            // here.
            Object[] panelArgs = j.a(panelHi, (byte) panelMid, new GridBagLayout(), panelLo);
            Method panelFactory = j.d(6040428438071868278L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                // InvocationTargetException only wraps what the target threw, so the cause is
                // rethrown to keep the original exception type. The same unwrap follows every
                // reflective invoke in this class.
                throw e.getTargetException();
            }
            JBPanel panel = createdPanel;
            // A one-by-one grid makes the decorator's single component fill this panel.
            setLayout(new GridLayout(1, 1));
            // Wraps the content panel rather than adding it directly. The loading layer can then
            // cover the whole content, and the decorator's lifetime ends with the given
            // Disposable.
            loadingDecorator = new LoadingDecorator(panel, disposable, 300);
            // The decorator is read back through a reflective handle, not through the local just
            // passed to the field, and then receives its loading text.
            LoadingDecorator decorator = (LoadingDecorator) j.c(5959928614623931092L, key)
                    .get(this);
            // The loading text comes from a static method. It receives the message key parts, a
            // string picked from the table by decryptString, and an empty argument array. The same
            // Method constant also produces the label, placeholder and button texts below.
            Object[] loadingTextArgs = j.a(messageHi, (byte) messageMid, messageLo,
                    decryptString(739496940 - (char) -29728, 739496940 - (char) -27136, (int) key), new Object[0]);
            Method loadingTextMethod = j.d(5777972675554290992L, key);
            String loadingText;
            try {
                loadingText = (String) loadingTextMethod.invoke(null, loadingTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            decorator.setLoadingText(loadingText);
            // Only the decorator's component is added, so the content panel appears inside it and
            // nowhere else.
            add(((LoadingDecorator) j.c(5959928614623931092L, key).get(this))
                    .getComponent());
            // Both axis groups are attached while still empty. Components are added to them once
            // every component exists, which is why the layout code comes after all the factories.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            Object[] labelTextArgs = j.a(messageHi, (byte) messageMid, messageLo,
                    decryptString(739496940 - (char) -29729, 739496940 - 27820, (int) key), new Object[0]);
            Method labelTextMethod = j.d(5777972675554290992L, key);
            String labelText;
            try {
                labelText = (String) labelTextMethod.invoke(null, labelTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The label's text comes from the same static text method with a different table
            // string.
            JLabel label = new JLabel(labelText);
            // Thirty columns fix the field's preferred width. The horizontal group stacks the
            // sections under the field and aligns them on their leading edge.
            find = new JBTextField(30);
            // A static method receives a derived key and the text field, read back through a
            // handle, before the placeholder is set.
            Object[] fieldSetupArgs = j.a(fieldKey,
                    j.c(5959876198976305651L, key).get(this));
            Method fieldSetup = j.d(6039537546504047827L, key);
            try {
                fieldSetup.invoke(null, fieldSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // StatusText is what a JBTextField paints while it is empty, so this text shows only
            // until the user types.
            StatusText emptyText = ((JBTextField) j.c(5959876198976305651L, key).get(this))
                    .getEmptyText();
            Object[] emptyTextArgs = j.a(messageHi, (byte) messageMid, messageLo,
                    decryptString(739496940 - (char) -29730, -739496940 - -(char) -19703, (int) key), new Object[0]);
            Method emptyTextMethod = j.d(5777972675554290992L, key);
            String emptyTextValue;
            try {
                emptyTextValue = (String) emptyTextMethod.invoke(null, emptyTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            emptyText.setText(emptyTextValue);
            // Pointing the label at the field lets the label's mnemonic move focus into the field,
            // and ties the label to the field for accessibility.
            label.setLabelFor((JBTextField) j.c(5959876198976305651L, key).get(this));
            Object[] submitTextArgs = j.a(messageHi, (byte) messageMid, messageLo,
                    decryptString(739496940 - (char) -29731, 739496940 - 30612, (int) key), new Object[0]);
            Method submitTextMethod = j.d(5777972675554290992L, key);
            Object submitText;
            try {
                submitText = submitTextMethod.invoke(null, submitTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A static method is handed the model before any button is created. It runs after the
            // submit text has been fetched.
            Object[] modelArgs = j.a(model);
            Method modelMethod = j.d(6038142772827112045L, key);
            try {
                modelMethod.invoke(null, modelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The submit action is a Runnable that calls model.submit() when the button is used.
            // The factory is an instance method invoked on this panel and receives a derived key.
            Object[] submitArgs = j.a(submitText, (Runnable) () -> model.submit(), submitKey);
            Method createSubmit = j.d(6031637651200838767L, key);
            JButton submit;
            try {
                submit = (JButton) createSubmit.invoke(this, submitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            submitButton = submit;
            ((JButton) j.c(5959464088420590511L, key).get(this)).setEnabled(false);
            // This factory receives only the split key parts. Its result goes into the nullable
            // field without a check.
            Object[] optionalArgs = j.a(optionalHi, (byte) optionalMid, optionalLo);
            Method createOptional = j.d(6030379219419762349L, key);
            JButton optional;
            try {
                optional = (JButton) createOptional.invoke(this, optionalArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            optionalButton = optional;
            // The secondary and request buttons come from one instance factory with the same
            // derived key. Only their texts, fetched here and below, differ.
            Object[] secondaryTextArgs = j.a(messageHi, (byte) messageMid, messageLo,
                    decryptString(739496940 - (char) -29724, -739496940 - -(char) -21322, (int) key), new Object[0]);
            Method secondaryTextMethod = j.d(5777972675554290992L, key);
            Object secondaryText;
            try {
                secondaryText = secondaryTextMethod.invoke(null, secondaryTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondaryArgs = j.a(buttonKey, secondaryText);
            Method createSecondary = j.d(5942149750030010935L, key);
            JButton secondary;
            try {
                secondary = (JButton) createSecondary.invoke(this, secondaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            secondaryButton = secondary;
            Object[] requestTextArgs = j.a(messageHi, (byte) messageMid, messageLo,
                    decryptString(739496940 - (char) -29725, 739496940 - (char) -32759, (int) key), new Object[0]);
            Method requestTextMethod = j.d(5777972675554290992L, key);
            Object requestText;
            try {
                requestText = requestTextMethod.invoke(null, requestTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] requestArgs = j.a(buttonKey, requestText);
            Method createRequest = j.d(5942149750030010935L, key);
            JButton request;
            try {
                request = (JButton) createRequest.invoke(this, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.requestButton = request;
            ((JButton) j.c(5959431754468633661L, key).get(this)).setEnabled(false);
            // The clear button comes from a static factory that receives only key parts. Unlike
            // two of the buttons above, nothing disables it here.
            Object[] clearArgs = j.a(clearHi, (byte) clearMid, clearLo);
            Method createClear = j.d(5959645216418304648L, key);
            JButton clearCreated;
            try {
                clearCreated = (JButton) createClear.invoke(null, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            clear = clearCreated;
            // The top and bottom sections come from two calls to the same static factory, each
            // with key parts and an empty component array.
            Object[] topSectionArgs = j.a(sectionHi, (byte) sectionMid, sectionLo,
                    new JComponent[]{});
            Method createTopSection = j.d(6047445200474191046L, key);
            JComponent createdSection;
            try {
                createdSection = (JComponent) createTopSection.invoke(null, topSectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent topSection = createdSection;
            // Orientation 0 is SwingConstants.HORIZONTAL. The separator's colour comes from the
            // current theme's license-server separator colour.
            JSeparator separator = new JSeparator(0);
            separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
            Object[] bottomSectionArgs = j.a(sectionHi, (byte) sectionMid, sectionLo,
                    new JComponent[]{});
            Method createBottomSection = j.d(6047445200474191046L, key);
            JComponent bottomSection;
            try {
                bottomSection = (JComponent) createBottomSection.invoke(null, bottomSectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // Horizontally, the label comes first, four scaled pixels before a column that
                // stacks the field, the top section, the separator and the bottom section on their
                // leading edge.
                horizontalGroup.addComponent(label).addGap(JBUI.scale(4))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent((JBTextField) j.c(5959876198976305651L, key)
                        .get(this)).addComponent(topSection).addComponent(separator).addComponent(bottomSection));
                // Vertically, the label and field share a baseline row, followed by the top
                // section, the separator and the bottom section with eight scaled pixels between
                // each. The size arguments -1, -1 and -2 mean default minimum, default preferred
                // and preferred as maximum, so these rows do not grow taller when the panel does.
                verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(label, -1, -1, -2)
                        .addComponent((JBTextField) j.c(5959876198976305651L, key)
                        .get(this), -1, -1, -2)).addGap(JBUI.scale(8)).addComponent(topSection, -1, -1, -2)
                        .addGap(JBUI.scale(8)).addComponent(separator, -1, -1, -2).addGap(JBUI.scale(8))
                        .addComponent(bottomSection, -1, -1, -2);
                // Axis 0 is horizontal, so the two sections and the separator take the widest of
                // their preferred widths and line up.
                layout.linkSize(0, new Component[]{topSection, separator, bottomSection});
                // An instance method receives the text field and a derived key. After it, a
                // FieldDocumentListener built on this panel is attached to the field's document,
                // and two buttons get action listeners.
                Object[] bindArgs = j.a(j.c(5959876198976305651L,
                        key).get(this), bindKey);
                Method bindMethod = j.d(6031721379502784963L, key);
                try {
                    bindMethod.invoke(this, bindArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ((JBTextField) j.c(5959876198976305651L, key).get(this)).getDocument()
                        .addDocumentListener(new FieldDocumentListener(this));
                ((JButton) j.c(6146131727131076766L, key).get(this))
                        .addActionListener(event -> {
                    // Each listener uses a fixed constant of its own instead of the constructor's
                    // key and XORs it with a second constant to build the argument. This one
                    // invokes a method on the model.
                    try {
                        long lambdaKey = 135710313141666L;
                        Object[] actionArgs = j.a(lambdaKey ^ 0x2482e027d5c7L);
                        Method actionMethod = j.d(-3341343387284732031L, lambdaKey);
                        try {
                            actionMethod.invoke(model, actionArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        // An ActionListener method declares no checked exceptions, so any
                        // Throwable from the reflective call leaves through sneakyThrow unchanged.
                        throw sneakyThrow(thrown);
                    }
                });
                ((JButton) j.c(5959431754468633661L, key).get(this))
                        .addActionListener(event -> {
                    // The second listener invokes a method on this panel, with an argument derived
                    // from its own fixed constant.
                    try {
                        long lambdaKey = 5501266375360L;
                        Object[] actionArgs = j.a(lambdaKey ^ 0x1c1e55c324a1L);
                        Method actionMethod = j.d(3946426933217696917L, lambdaKey);
                        try {
                            actionMethod.invoke(this, actionArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                // Subscribes a Consumer of ActionHandler through a model method. The arguments are
                // the upper key part, the middle byte, a static value read through a handle, the
                // consumer and the low key part.
                Object[] handlerArgs = j.a(handlerHi, (byte) handlerMid,
                        j.c(5998458522324494708L, key).get(null),
                        (Consumer<ActionHandler>) handler -> {
                    try {
                        // For each handler received, the consumer reads a code from it and asks a
                        // state object whether that code passes a check. It stores the Boolean
                        // result in a panel flag, runs a refresh method, and finally copies the
                        // code into the field through setCodeText.
                        @NotNull long lambdaKey = 46409766579869L;
                        long codeKey = lambdaKey ^ 0x15b65f170aadL;
                        long checkKey = lambdaKey ^ 0x5486b94b055cL;
                        long updateKey = lambdaKey ^ 0x49a69595e200L;
                        long textKey = lambdaKey ^ 0x7a00fe33f13fL;
                        int textHi = (int) (textKey >>> 32);
                        int textMid = (int) (textKey << 32 >>> 56);
                        int textLo = (int) (textKey << 40 >>> 40);
                        ProjectContext[] found = ItemRegistry.getContexts();
                        String code = "";
                        ProjectContext[] active = found;
                        readCode: {
                            try {
                                // When getContexts returns a non-null array, the consumer returns
                                // without reading the handler or touching the panel.
                                if (active != null) {
                                    return;
                                }
                                // A null handler skips the read, so the code keeps its initial
                                // value and goes on to the check.
                                if (handler == null) {
                                    break readCode;
                                }
                            } catch (IllegalArgumentException ex) {
                                throw unwrapIllegalArgument(ex);
                            }
                            Object[] codeArgs = j.a(codeKey);
                            Method codeGetter = j.d(-5984463522120195875L, lambdaKey);
                            Object rawCode;
                            try {
                                rawCode = codeGetter.invoke(handler, codeArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            String value = (String) rawCode;
                            try {
                                if (active != null) {
                                    return;
                                }
                                // A null result from the handler is not stored, so the code passed
                                // to the check and to setCodeText is never null.
                                if (value != null) {
                                    code = value;
                                }
                            } catch (IllegalArgumentException ex) {
                                throw unwrapIllegalArgument(ex);
                            }
                        }
                        // The object that performs the check is read from this panel through a
                        // handle, and its Boolean result is unboxed straight into valid.
                        Object state = j.c(-6152772867702110907L, lambdaKey).get(this);
                        Object[] checkArgs = j.a(code, checkKey);
                        Method checkMethod = j.d(-6152150486600505408L, lambdaKey);
                        boolean valid;
                        try {
                            valid = (Boolean) checkMethod.invoke(state, checkArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // The flag is written before the refresh method runs, so that refresh
                        // already sees the result of this check. The field text is set last.
                        j.c(-6152866315688865509L, lambdaKey).setBoolean(this, valid);
                        Object[] updateArgs = j.a(updateKey);
                        Method updateMethod = j.d(-6152915999952509740L, lambdaKey);
                        try {
                            updateMethod.invoke(this, updateArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // setCodeText rebuilds the key from these three parts. It returns without
                        // writing if its guard flag is already set or if the middle byte is
                        // negative.
                        Object[] textArgs = j.a(textHi, (byte) textMid, textLo, code);
                        Method setTextMethod = j.d(-6152103741112470302L, lambdaKey);
                        try {
                            setTextMethod.invoke(this, textArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, handlerLo);
                Method subscribeHandler = j.d(5993292081328317741L, key);
                try {
                    subscribeHandler.invoke(model, handlerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A second subscription delivers a Pair of ActionHandlers. Its arguments include
                // two static values read through handles and a derived key.
                Object[] pairArgs = j.a(j.c(5991190135081593237L,
                        key).get(null), pairKey, j.c(5998458522324494708L, key).get(null),
                        (Consumer<Pair>) pair -> {
                    try {
                        long lambdaKey = 41418019615397L;
                        long flagKey = lambdaKey ^ 0x5b436b60595cL;
                        int flagHi = (int) (flagKey >>> 32);
                        int flagMid = (int) (flagKey << 32 >>> 56);
                        int flagLo = (int) (flagKey << 40 >>> 40);
                        long updateKey = lambdaKey ^ 0x2ad93e92b6cL;
                        ProjectContext[] found = ItemRegistry.getContexts();
                        // Both members of the pair are cast to ActionHandler before either is
                        // checked.
                        ActionHandler first = (ActionHandler) pair.first;
                        ProjectContext[] active = found;
                        ActionHandler second = (ActionHandler) pair.second;
                        boolean firstReady;
                        // When getContexts returns null, a null first member yields false.
                        // Otherwise a Boolean method called on the member decides: true is kept,
                        // and false falls through to the false assignment after the inner block.
                        firstDone: {
                            firstMissing: {
                                ActionHandler candidate;
                                try {
                                    candidate = first;
                                    if (active == null) {
                                        if (candidate == null) {
                                            break firstMissing;
                                        }
                                        candidate = first;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw unwrapIllegalArgument(ex);
                                }
                                try {
                                    Object[] flagArgs = j.a(flagHi, (byte) flagMid, flagLo);
                                    Method flagMethod = j.d(-5704776061130572645L, lambdaKey);
                                    ActionHandler target = candidate;
                                    try {
                                        firstReady = (Boolean) flagMethod.invoke(target, flagArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    if (active != null) {
                                        break firstDone;
                                    }
                                    if (firstReady) {
                                        firstReady = true;
                                        break firstDone;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw unwrapIllegalArgument(ex);
                                }
                            }
                            // Reached when the first member is null or its method returned false
                            // on the null-contexts path.
                            firstReady = false;
                        }
                        boolean secondReady;
                        secondDone: {
                            secondMissing: {
                                ActionHandler candidate;
                                try {
                                    // The first result is stored in a panel flag before the second
                                    // member is examined, so an exception from the second member
                                    // still leaves the first result stored.
                                    j.c(-5285032584929031657L, lambdaKey)
                                            .setBoolean(this, firstReady);
                                    candidate = second;
                                    if (active == null) {
                                        if (candidate == null) {
                                            break secondMissing;
                                        }
                                        candidate = second;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw unwrapIllegalArgument(ex);
                                }
                                try {
                                    Object[] flagArgs = j.a(flagHi, (byte) flagMid, flagLo);
                                    Method flagMethod = j.d(-5704776061130572645L, lambdaKey);
                                    ActionHandler target = candidate;
                                    try {
                                        secondReady = (Boolean) flagMethod.invoke(target, flagArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    if (active != null) {
                                        break secondDone;
                                    }
                                    if (secondReady) {
                                        secondReady = true;
                                        break secondDone;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw unwrapIllegalArgument(ex);
                                }
                            }
                            // Same rule as for the first member: a null second member or a false
                            // result ends here as false.
                            secondReady = false;
                        }
                        // The second result goes to another flag. One refresh call then updates
                        // the controls for both results.
                        j.c(-5285507290416565509L, lambdaKey).setBoolean(this, secondReady);
                        Object[] updateArgs = j.a(updateKey);
                        Method updateMethod = j.d(-5285083423612582251L, lambdaKey);
                        try {
                            updateMethod.invoke(this, updateArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method subscribePair = j.d(6040054623836743039L, key);
                try {
                    subscribePair.invoke(model, pairArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A non-null contexts array together with a non-negative key leads to a
                // ProjectContext.report call before the constructor returns.
                if (key >= 0L && contexts != null) {
                    ProjectContext.report("");
                }
                return;
            } catch (IllegalArgumentException e) {
                throw unwrapIllegalArgument(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets a panel flag and invokes a refresh method on this panel. It then starts a model request
     * and registers a callback on the object the request returns; the callback clears the flag and
     * refreshes again.
     */
    private void sendRequest(long key) {
        try {
            long stateKey = key ^ 0x3e1879758fa8L;
            long requestKey = key ^ 0x99ca9b706f1L;
            // The flag is set before the request starts, so the refresh that follows already
            // reflects it while the request runs.
            j.c(1324852532724272394L, key).setBoolean(this, true);
            Object[] loadingArgs = j.a(stateKey);
            Method loadingMethod = j.d(1325078729006309969L, key);
            try {
                loadingMethod.invoke(this, loadingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicenseDialogModel model = (LicenseDialogModel) j.c(1511336434399313915L,
                    key).get(this);
            Object[] requestArgs = j.a(requestKey);
            Method requestMethod = j.d(1324782110690960260L, key);
            Object future;
            try {
                // The model call returns an object that accepts the completion callback below
                // through another reflective method.
                future = requestMethod.invoke(model, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The callback ignores both the result and the error. It clears the flag and refreshes
            // whichever outcome it is called with.
            Object[] callbackArgs = j.a((BiConsumer<Void, Throwable>) (result, error) -> {
                try {
                    long lambdaKey = 51255503046034L;
                    long refreshKey = lambdaKey ^ 0x99b2bbcdc5bL;
                    j.c(4724810202682482425L, lambdaKey).setBoolean(this, false);
                    Object[] refreshArgs = j.a(refreshKey);
                    Method refreshMethod = j.d(4724442679865356706L, lambdaKey);
                    try {
                        refreshMethod.invoke(this, refreshArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method callbackMethod = j.d(1542606281168778402L, key);
            try {
                callbackMethod.invoke(future, callbackArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Derives a busy state from three panel flags. If that state differs from the stored loading
     * flag, the method stores it, runs a refresh method, and then starts or stops the decorator's
     * loading layer.
     */
    private void setLoading(long key) {
        try {
            long updateKey = key ^ 0x4495f982d554L;
            ProjectContext[] contexts = ItemRegistry.getContexts();
            boolean busyNow;
            computed: {
                busyFound: {
                    IllegalArgumentException failure;
                    IllegalArgumentException cause;
                    thirdFailed: {
                        IllegalArgumentException caught;
                        secondFailed: {
                            IllegalArgumentException nested;
                            firstFailed: {
                                try {
                                    // With a null contexts array, the three flags are read in turn
                                    // and the first one found set ends the scan with true; when
                                    // none is set the result is false. For flags false, true and
                                    // false, the second read breaks out with true and the third is
                                    // never read.
                                    busyNow = j.c(-7076342005733138053L, key).getBoolean(this);
                                    // With a non-null contexts array, the value just read becomes
                                    // the result and the remaining flags are skipped.
                                    if (contexts != null) {
                                        break computed;
                                    }
                                    if (busyNow) {
                                        break busyFound;
                                    }
                                } catch (IllegalArgumentException inner) {
                                    try {
                                        throw unwrapIllegalArgument(inner);
                                    } catch (IllegalArgumentException rethrown) {
                                        nested = rethrown;
                                        break firstFailed;
                                    }
                                }
                                try {
                                    try {
                                        busyNow = j.c(-7076815611710236265L, key)
                                                .getBoolean(this);
                                        if (contexts != null) {
                                            break computed;
                                        }
                                    } catch (IllegalArgumentException inner) {
                                        nested = inner;
                                        break firstFailed;
                                    }
                                    if (busyNow) {
                                        break busyFound;
                                    }
                                } catch (IllegalArgumentException inner) {
                                    caught = inner;
                                    break secondFailed;
                                }
                                try {
                                    try {
                                        busyNow = j.c(-7076584089641614686L, key)
                                                .getBoolean(this);
                                        if (contexts != null) {
                                            break computed;
                                        }
                                    } catch (IllegalArgumentException inner) {
                                        failure = inner;
                                        break thirdFailed;
                                    }
                                    if (busyNow) {
                                        break busyFound;
                                    }
                                } catch (IllegalArgumentException inner) {
                                    cause = inner;
                                    throw unwrapIllegalArgument(cause);
                                }
                                busyNow = false;
                                break computed;
                            }
                            try {
                                throw unwrapIllegalArgument(nested);
                            } catch (IllegalArgumentException inner) {
                                caught = inner;
                            }
                        }
                        try {
                            throw unwrapIllegalArgument(caught);
                        } catch (IllegalArgumentException nested) {
                            failure = nested;
                        }
                    }
                    try {
                        throw unwrapIllegalArgument(failure);
                    } catch (IllegalArgumentException caught) {
                        cause = caught;
                    }
                    throw unwrapIllegalArgument(cause);
                }
                busyNow = true;
            }
            boolean newState = busyNow;
            Object target;
            stopping: {
                fromField: {
                    boolean current;
                    applied: {
                        IllegalArgumentException failure;
                        IllegalArgumentException cause;
                        failed: {
                            try {
                                // With a positive key and a null contexts array, an unchanged
                                // state returns at once. Repeated calls with the same flags
                                // therefore neither refresh nor touch the decorator.
                                current = j.c(-7075905219834206004L, key).getBoolean(this);
                                if (key <= 0L || contexts != null) {
                                    break applied;
                                }
                                if (current == newState) {
                                    return;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw unwrapIllegalArgument(caught);
                                } catch (IllegalArgumentException nested) {
                                    failure = nested;
                                    break failed;
                                }
                            }
                            try {
                                try {
                                    // The new state is stored before the refresh call, so the
                                    // refresh reads the updated value.
                                    j.c(-7075905219834206004L, key).setBoolean(this, newState);
                                    target = this;
                                    if (key <= 0L) {
                                        break stopping;
                                    }
                                    if (contexts != null) {
                                        break fromField;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    failure = caught;
                                    break failed;
                                }
                                Object[] updateArgs = j.a(updateKey);
                                Method updateMethod = j.d(-7077267949293907072L, key);
                                Object receiver = target;
                                try {
                                    updateMethod.invoke(receiver, updateArgs);
                                    current = newState;
                                    break applied;
                                } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                }
                            } catch (IllegalArgumentException caught) {
                                cause = caught;
                                throw unwrapIllegalArgument(cause);
                            }
                        }
                        try {
                            throw unwrapIllegalArgument(failure);
                        } catch (IllegalArgumentException caught) {
                            cause = caught;
                        }
                        throw unwrapIllegalArgument(cause);
                    }
                    IllegalArgumentException failure;
                    try {
                        // A true state starts the loading layer without taking a snapshot of the
                        // content, and then returns on the null-contexts path. A false state goes
                        // on to stopLoading below.
                        if (current) {
                            ((LoadingDecorator) j.c(-7334184747150957994L, key).get(this))
                                    .startLoading(false);
                            if (contexts == null) {
                                return;
                            }
                        }
                    } catch (IllegalArgumentException cause) {
                        try {
                            throw unwrapIllegalArgument(cause);
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                            throw unwrapIllegalArgument(failure);
                        }
                    }
                    try {
                        target = this;
                        break fromField;
                    } catch (IllegalArgumentException cause) {
                        failure = cause;
                    }
                    throw unwrapIllegalArgument(failure);
                }
                // Reads the decorator from the panel through a handle and then stops its loading
                // layer.
                target = j.c(-7334184747150957994L, key).get(target);
            }
            ((LoadingDecorator) target).stopLoading();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the enabled state of several buttons and the text field from two panel flags. Call A
     * the flag read together with the first button and B the flag read after it. The first and
     * third buttons follow A and not B; every other control follows not B. For A true and B false,
     * everything is enabled; for A false and B false, only those two buttons are disabled; when B
     * is true, everything is disabled.
     */
    private void updateButtons(long key) {
        try {
            ProjectContext[] contexts = ItemRegistry.getContexts();
            JButton first;
            boolean firstEnabled;
            firstDone: {
                firstOff: {
                    ProjectContext[] active;
                    IllegalArgumentException failure;
                    firstCheck: {
                        firstRead: {
                            IllegalArgumentException cause;
                            try {
                                // Reads the first button and flag A. With a null contexts array
                                // and a positive key, a clear A disables the button without
                                // reading B.
                                first = (JButton) j.c(5720230399140019833L, key).get(this);
                                firstEnabled = j.c(5232313096046113563L, key).getBoolean(this);
                                active = contexts;
                                if (key <= 0L) {
                                    break firstCheck;
                                }
                                if (active != null) {
                                    break firstRead;
                                }
                                if (!firstEnabled) {
                                    break firstOff;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw unwrapIllegalArgument(caught);
                                } catch (IllegalArgumentException nested) {
                                    cause = nested;
                                    throw unwrapIllegalArgument(cause);
                                }
                            }
                            try {
                                // With A set, flag B is read next. The check below enables the
                                // button only when B is clear.
                                firstEnabled = j.c(5231231291754675608L, key).getBoolean(this);
                                break firstRead;
                            } catch (IllegalArgumentException caught) {
                                cause = caught;
                            }
                            throw unwrapIllegalArgument(cause);
                        }
                        try {
                            active = contexts;
                        } catch (IllegalArgumentException cause) {
                            failure = cause;
                            throw unwrapIllegalArgument(failure);
                        }
                    }
                    try {
                        if (active != null) {
                            break firstDone;
                        }
                        if (firstEnabled) {
                            break firstOff;
                        }
                        firstEnabled = true;
                        break firstDone;
                    } catch (IllegalArgumentException cause) {
                        failure = cause;
                    }
                    throw unwrapIllegalArgument(failure);
                }
                // Reached when A is clear or B is set, so the button ends disabled.
                firstEnabled = false;
            }
            JButton second;
            boolean secondEnabled;
            try {
                first.setEnabled(firstEnabled);
                second = (JButton) j.c(5232443895832900936L, key).get(this);
                // The second button reads B and, on the null-contexts path, negates it, so it is
                // enabled exactly when B is clear.
                secondEnabled = j.c(5231231291754675608L, key).getBoolean(this);
                if (contexts == null) {
                    secondEnabled = !secondEnabled;
                }
            } catch (IllegalArgumentException failure) {
                throw unwrapIllegalArgument(failure);
            }
            Object target;
            IllegalArgumentException failure;
            fieldRead: {
                fieldTarget: {
                    optionalDone: {
                        IllegalArgumentException cause;
                        IllegalArgumentException caught;
                        optionalFailed: {
                            try {
                                second.setEnabled(secondEnabled);
                                target = this;
                                if (key <= 0L) {
                                    break fieldRead;
                                }
                                if (contexts != null) {
                                    break fieldTarget;
                                }
                                // A button handle may hold null. In that case the enabling step is
                                // skipped and the method goes on to the text field.
                                if ((JButton) j.c(5720344861226312311L, key).get(target)
                                        == null) {
                                    break optionalDone;
                                }
                            } catch (IllegalArgumentException nested) {
                                try {
                                    throw unwrapIllegalArgument(nested);
                                } catch (IllegalArgumentException inner) {
                                    cause = inner;
                                    break optionalFailed;
                                }
                            }
                            JButton optional;
                            boolean optionalEnabled;
                            try {
                                try {
                                    optional = (JButton) j.c(5720344861226312311L, key)
                                            .get(this);
                                    // The optional button gets the same not-B state as the second
                                    // button.
                                    optionalEnabled = j.c(5231231291754675608L, key).getBoolean(this);
                                    if (contexts == null) {
                                        optionalEnabled = !optionalEnabled;
                                    }
                                } catch (IllegalArgumentException nested) {
                                    cause = nested;
                                    break optionalFailed;
                                }
                            } catch (IllegalArgumentException nested) {
                                caught = nested;
                                throw unwrapIllegalArgument(caught);
                            }
                            optional.setEnabled(optionalEnabled);
                            break optionalDone;
                        }
                        try {
                            throw unwrapIllegalArgument(cause);
                        } catch (IllegalArgumentException nested) {
                            caught = nested;
                        }
                        throw unwrapIllegalArgument(caught);
                    }
                    target = this;
                }
                try {
                    // The text field is read through its handle and receives the same not-B state
                    // as the buttons above.
                    target = j.c(5720602789838169125L, key).get(target);
                } catch (IllegalArgumentException cause) {
                    failure = cause;
                    throw unwrapIllegalArgument(failure);
                }
            }
            JBTextField field;
            boolean fieldEnabled;
            try {
                field = (JBTextField) target;
                fieldEnabled = j.c(5231231291754675608L, key).getBoolean(this);
                if (contexts == null) {
                    fieldEnabled = !fieldEnabled;
                }
            } catch (IllegalArgumentException cause) {
                failure = cause;
                throw unwrapIllegalArgument(failure);
            }
            JButton third;
            boolean thirdEnabled;
            thirdDone: {
                thirdOff: {
                    ProjectContext[] active;
                    IllegalArgumentException cause;
                    thirdCheck: {
                        thirdRead: {
                            IllegalArgumentException caught;
                            try {
                                field.setEnabled(fieldEnabled);
                                // The third button reads flag A again and follows the same
                                // A-and-not-B rule as the first.
                                third = (JButton) j.c(5720193459775156715L, key)
                                        .get(this);
                                thirdEnabled = j.c(5232313096046113563L, key).getBoolean(this);
                                active = contexts;
                                if (key <= 0L) {
                                    break thirdCheck;
                                }
                                if (active != null) {
                                    break thirdRead;
                                }
                                if (!thirdEnabled) {
                                    break thirdOff;
                                }
                            } catch (IllegalArgumentException nested) {
                                try {
                                    throw unwrapIllegalArgument(nested);
                                } catch (IllegalArgumentException inner) {
                                    caught = inner;
                                    throw unwrapIllegalArgument(caught);
                                }
                            }
                            try {
                                thirdEnabled = j.c(5231231291754675608L, key).getBoolean(this);
                                break thirdRead;
                            } catch (IllegalArgumentException nested) {
                                caught = nested;
                            }
                            throw unwrapIllegalArgument(caught);
                        }
                        try {
                            active = contexts;
                        } catch (IllegalArgumentException caught) {
                            cause = caught;
                            throw unwrapIllegalArgument(cause);
                        }
                    }
                    try {
                        if (active != null) {
                            break thirdDone;
                        }
                        if (thirdEnabled) {
                            break thirdOff;
                        }
                        thirdEnabled = true;
                        break thirdDone;
                    } catch (IllegalArgumentException caught) {
                        cause = caught;
                    }
                    throw unwrapIllegalArgument(cause);
                }
                thirdEnabled = false;
            }
            JButton last;
            boolean lastEnabled;
            try {
                third.setEnabled(thirdEnabled);
                // The last button reads B like the others.
                last = (JButton) j.c(5232342289273685887L, key).get(this);
                lastEnabled = j.c(5231231291754675608L, key).getBoolean(this);
                if (contexts == null) {
                    lastEnabled = !lastEnabled;
                }
            } catch (IllegalArgumentException cause) {
                throw unwrapIllegalArgument(cause);
            }
            // The last button gets not B and is also made visible on every call, whatever the
            // flags hold.
            last.setEnabled(lastEnabled);
            ((JButton) j.c(5232342289273685887L, key).get(this)).setVisible(true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Hands a code to the model under a guard flag. It returns early if the guard or a second flag
     * is set. Otherwise it sets the guard, converts the code with a static method, invokes a model
     * method, and clears the guard again whether that call succeeds or throws.
     */
    private void joinSession(@NotNull String code, long key) {
        try {
            long joinKey = key ^ 0x57de88ea5e00L;
            int joinHi = (int) (joinKey >>> 32);
            int joinMid = (int) (joinKey << 32 >>> 56);
            int joinLo = (int) (joinKey << 40 >>> 40);
            ProjectContext[] contexts = ItemRegistry.getContexts();
            try {
                // A null code is passed, as index 3, to a static reporting method before the guard
                // is checked.
                if (code == null) {
                    Object[] reportArgs = j.a(3);
                    Method reportMethod = j.d(8556764220020738157L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                }
            } catch (IllegalArgumentException failure) {
                throw unwrapIllegalArgument(failure);
            }
            JoinSessionPanel owner;
            finish: {
                boolean blocked;
                checked: {
                    IllegalArgumentException failure;
                    failed: {
                        IllegalArgumentException cause;
                        try {
                            // Reading the guard first makes any call that arrives while a join is
                            // still running return at once.
                            blocked = j.c(8556830061962165059L, key).getBoolean(this);
                            if (contexts != null) {
                                break checked;
                            }
                            try {
                                if (!blocked) {
                                    try {
                                        // A negative key returns without joining. With a null
                                        // contexts array, a second flag is read, and if it is set
                                        // the method also returns before doing any work.
                                        if (key >= 0L) {
                                            owner = this;
                                            if (contexts == null) {
                                                blocked = j.c(8556293970529111272L, key)
                                                        .getBoolean(owner);
                                                break checked;
                                            }
                                            break finish;
                                        }
                                        return;
                                    } catch (IllegalArgumentException caught) {
                                        failure = caught;
                                        break failed;
                                    }
                                }
                                return;
                            } catch (IllegalArgumentException caught) {
                                cause = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw unwrapIllegalArgument(caught);
                            } catch (IllegalArgumentException nested) {
                                cause = nested;
                            }
                        }
                        try {
                            throw unwrapIllegalArgument(cause);
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                    }
                    throw unwrapIllegalArgument(failure);
                }
                if (blocked) {
                    return;
                }
                // The guard is set before the model is touched, so a reentrant call during the
                // join returns early.
                j.c(8556830061962165059L, key).setBoolean(this, true);
                try {
                    LicenseDialogModel model = (LicenseDialogModel) j.c(8081564063031139109L,
                            key).get(this);
                    // A static value read through a handle is passed to the model alongside the
                    // converted code.
                    Object context = j.c(8127455010036828800L, key).get(null);
                    Object[] convertArgs = j.a(code);
                    Method convertMethod = j.d(8128966083399940586L, key);
                    Object converted;
                    try {
                        converted = convertMethod.invoke(null, convertArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    // The model method receives the upper key part, the static value, the
                    // converted code, the middle byte and the low key part.
                    Object[] joinArgs = j.a(joinHi, context, converted, (byte) joinMid, joinLo);
                    Method joinMethod = j.d(8131152173566639020L, key);
                    try {
                        joinMethod.invoke(model, joinArgs);
                        owner = this;
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                } catch (Throwable failure) {
                    // On any Throwable the guard is cleared before rethrowing, so a failed join
                    // does not block later calls.
                    j.c(8556830061962165059L, key).setBoolean(this, false);
                    throw failure;
                }
            }
            // On success the guard is cleared through owner. Every path that reaches this line has
            // set owner to this panel.
            j.c(8556830061962165059L, key).setBoolean(owner, false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes text into the field under its own guard flag. It follows the same early-return and
     * clear-on-exit pattern as joinSession, after first rebuilding the key from its parts.
     */
    private void setCodeText(@NotNull int keyHi, byte keyMid, int keyLo, @NotNull String text) {
        try {
            // Rebuilds the long from its parts: the upper part shifted up 32 bits, the middle byte
            // placed at bits 24 to 31, and the low 24 bits. So 0x1234, 0x56 and 0x789ABC give
            // 0x123456789ABC. Shifting the byte left 56 and then right 32 without sign discards
            // its sign extension, so a negative byte still lands as exactly eight bits.
            long key = (long) keyHi << 32 | (long) keyMid << 56 >>> 32 | (long) keyLo << 40 >>> 40;
            ProjectContext[] contexts = ItemRegistry.getContexts();
            try {
                // A null text is passed, as index 4, to a static reporting method before the guard
                // is checked.
                if (text == null) {
                    Object[] reportArgs = j.a(4);
                    Method reportMethod = j.d(6603070193805288816L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                }
            } catch (IllegalArgumentException failure) {
                throw unwrapIllegalArgument(failure);
            }
            JoinSessionPanel owner;
            finish: {
                boolean blocked;
                checked: {
                    IllegalArgumentException failure;
                    failed: {
                        IllegalArgumentException cause;
                        try {
                            // If the guard is already set, a write is in progress and this call
                            // returns without changing the field.
                            blocked = j.c(6603256631924122101L, key).getBoolean(this);
                            if (contexts != null) {
                                break checked;
                            }
                            try {
                                if (!blocked) {
                                    try {
                                        // A negative middle byte returns without writing. With a
                                        // null contexts array, a second flag is read and blocks
                                        // the write when set.
                                        if (keyMid >= 0) {
                                            owner = this;
                                            if (contexts == null) {
                                                blocked = j.c(6603013148155008606L, key)
                                                        .getBoolean(owner);
                                                break checked;
                                            }
                                            break finish;
                                        }
                                        return;
                                    } catch (IllegalArgumentException caught) {
                                        failure = caught;
                                        break failed;
                                    }
                                }
                                return;
                            } catch (IllegalArgumentException caught) {
                                cause = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw unwrapIllegalArgument(caught);
                            } catch (IllegalArgumentException nested) {
                                cause = nested;
                            }
                        }
                        try {
                            throw unwrapIllegalArgument(cause);
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                    }
                    throw unwrapIllegalArgument(failure);
                }
                if (blocked) {
                    return;
                }
                // The guard stays set while setText runs, so any setCodeText call made during it,
                // including one from the document events that setText fires, returns early.
                j.c(6603256631924122101L, key).setBoolean(this, true);
                try {
                    ((JBTextField) j.c(6655363999729694490L, key).get(this)).setText(text);
                    owner = this;
                } catch (Throwable failure) {
                    // Cleared before rethrowing, so a failing setText does not leave later writes
                    // blocked.
                    j.c(6603256631924122101L, key).setBoolean(this, false);
                    throw failure;
                }
            }
            // On success the guard is cleared through owner, which every path reaching this line
            // has set to this panel.
            j.c(6603256631924122101L, key).setBoolean(owner, false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Overrides the superclass callback with an empty body, so state-change notifications leave
     * this panel unchanged.
     */
    @Override
    void onStateChanged(int keyHi, byte keyMid, int keyLo) {}

    /**
     * Rebuilds the key from its three parts, reads the model through a handle, and invokes a model
     * method with a derived key. No panel flag or control changes here.
     */
    void requestCancel(int keyHi, byte keyMid, int keyLo) {
        try {
            long key = (long) keyHi << 32 | (long) keyMid << 56 >>> 32 | (long) keyLo << 40 >>> 40;
            long cancelKey = key ^ 0x37480e6cda8eL;
            LicenseDialogModel model = (LicenseDialogModel) j.c(-1222069435654601720L,
                    key).get(this);
            Object[] cancelArgs = j.a(cancelKey);
            Method cancelMethod = j.d(-1615099448489656404L, key);
            try {
                cancelMethod.invoke(model, cancelArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reports a null argument at the given parameter index.
    private static void throwInvalidArgument(int index) {
        // Builds the message from a format string and three arguments, all taken from
        // decryptString with this fixed key, so the text does not depend on any caller's key. The
        // first argument is one of five strings: indices 1, 2, 3 and 4 each have their own, and
        // every other index shares one. The second argument is fixed. The third is one of three:
        // indices 3 and 4 have their own, and the rest share one.
        long key = 66355776244180L;
        ProjectContext[] contexts = ItemRegistry.getContexts();
        String format;
        Object[] args;
        firstArgSet: {
            IllegalArgumentException failure;
            fourth: {
                IllegalArgumentException cause;
                fourthFailed: {
                    third: {
                        IllegalArgumentException caught;
                        thirdFailed: {
                            second: {
                                IllegalArgumentException nested;
                                secondFailed: {
                                    first: {
                                        IllegalArgumentException inner;
                                        firstFailed: {
                                            try {
                                                format = decryptString(-1468508280 - -30989, -1468508280 - -31600, (int) key);
                                                args = new Object[3];
                                                // With a non-null contexts array, all three argument
                                                // slots stay null when the format is applied.
                                                if (contexts != null) {
                                                    break firstArgSet;
                                                }
                                                // Index 0, which the constructor uses for its first
                                                // parameter, goes through the default case and takes
                                                // the shared first argument.
                                                switch (index) {
                                                    case 1:
                                                        break first;
                                                    case 2:
                                                        break second;
                                                    case 3:
                                                        break third;
                                                    case 4:
                                                        break fourth;
                                                    default:
                                                        break;
                                                }
                                            } catch (IllegalArgumentException rethrown) {
                                                try {
                                                    throw unwrapIllegalArgument(rethrown);
                                                } catch (IllegalArgumentException wrapped) {
                                                    inner = wrapped;
                                                    break firstFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    // The shared first argument, used for index 0 and
                                                    // any index above 4.
                                                    args[0] = decryptString(-1468508280 - -30988, 1468508280 - 29504, (int) key);
                                                    if (contexts != null) {
                                                        break first;
                                                    }
                                                    break firstArgSet;
                                                } catch (IllegalArgumentException rethrown) {
                                                    inner = rethrown;
                                                }
                                            } catch (IllegalArgumentException rethrown) {
                                                nested = rethrown;
                                                break secondFailed;
                                            }
                                        }
                                        try {
                                            throw unwrapIllegalArgument(inner);
                                        } catch (IllegalArgumentException rethrown) {
                                            nested = rethrown;
                                            break secondFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            // First argument for index 1, the constructor's model
                                            // parameter.
                                            args[0] = decryptString(-1468508280 - -30995, -1468508280 - -30952, (int) key);
                                            if (contexts != null) {
                                                break second;
                                            }
                                            break firstArgSet;
                                        } catch (IllegalArgumentException inner) {
                                            nested = inner;
                                        }
                                    } catch (IllegalArgumentException inner) {
                                        caught = inner;
                                        break thirdFailed;
                                    }
                                }
                                try {
                                    throw unwrapIllegalArgument(nested);
                                } catch (IllegalArgumentException inner) {
                                    caught = inner;
                                    break thirdFailed;
                                }
                            }
                            try {
                                try {
                                    // First argument for index 2, the constructor's disposable
                                    // parameter.
                                    args[0] = decryptString(-1468508280 - -30994, -1468508280 - -(char) -22906, (int) key);
                                    if (contexts != null) {
                                        break third;
                                    }
                                    break firstArgSet;
                                } catch (IllegalArgumentException nested) {
                                    caught = nested;
                                }
                            } catch (IllegalArgumentException nested) {
                                cause = nested;
                                break fourthFailed;
                            }
                        }
                        try {
                            throw unwrapIllegalArgument(caught);
                        } catch (IllegalArgumentException nested) {
                            cause = nested;
                            break fourthFailed;
                        }
                    }
                    try {
                        try {
                            // First argument for index 3, the index joinSession reports for a null
                            // code.
                            args[0] = decryptString(-1468508280 - -30993, 1468508280 - 12314, (int) key);
                            if (contexts != null) {
                                break fourth;
                            }
                            break firstArgSet;
                        } catch (IllegalArgumentException caught) {
                            cause = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw unwrapIllegalArgument(failure);
                    }
                }
                try {
                    throw unwrapIllegalArgument(cause);
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw unwrapIllegalArgument(failure);
                }
            }
            try {
                // First argument for index 4, the index setCodeText reports for a null text.
                args[0] = decryptString(-1468508280 - -30992, 1468508280 - 23529, (int) key);
                break firstArgSet;
            } catch (IllegalArgumentException cause) {
                failure = cause;
            }
            throw unwrapIllegalArgument(failure);
        }
        thirdArgSet: {
            IllegalArgumentException failure;
            lastOption: {
                IllegalArgumentException cause;
                lastFailed: {
                    middleOption: {
                        IllegalArgumentException caught;
                        middleFailed: {
                            try {
                                // The second argument is the same for every index.
                                args[1] = decryptString(-1468508280 - -30999, -1468508280 - -30694, (int) key);
                                if (contexts != null) {
                                    break thirdArgSet;
                                }
                                // Only indices 3 and 4 have a third argument of their own; indices
                                // 0, 1 and 2 share the one set just below.
                                switch (index) {
                                    case 3:
                                        break middleOption;
                                    case 4:
                                        break lastOption;
                                    default:
                                        break;
                                }
                            } catch (IllegalArgumentException nested) {
                                try {
                                    throw unwrapIllegalArgument(nested);
                                } catch (IllegalArgumentException inner) {
                                    caught = inner;
                                    break middleFailed;
                                }
                            }
                            try {
                                try {
                                    args[2] = decryptString(-1468508280 - -30998, 1468508280 - 31809, (int) key);
                                    if (contexts != null) {
                                        break middleOption;
                                    }
                                    break thirdArgSet;
                                } catch (IllegalArgumentException nested) {
                                    caught = nested;
                                }
                            } catch (IllegalArgumentException nested) {
                                cause = nested;
                                break lastFailed;
                            }
                        }
                        try {
                            throw unwrapIllegalArgument(caught);
                        } catch (IllegalArgumentException nested) {
                            cause = nested;
                            break lastFailed;
                        }
                    }
                    try {
                        try {
                            // Third argument for index 3.
                            args[2] = decryptString(-1468508280 - -30997, -1468508280 - -24567, (int) key);
                            if (contexts != null) {
                                break lastOption;
                            }
                            break thirdArgSet;
                        } catch (IllegalArgumentException caught) {
                            cause = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw unwrapIllegalArgument(failure);
                    }
                }
                try {
                    throw unwrapIllegalArgument(cause);
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw unwrapIllegalArgument(failure);
                }
            }
            try {
                // Third argument for index 4.
                args[2] = decryptString(-1468508280 - -30996, 1468508280 - 26223, (int) key);
                break thirdArgSet;
            } catch (IllegalArgumentException cause) {
                failure = cause;
            }
            throw unwrapIllegalArgument(failure);
        }
        // The message is formatted before the exception is built, and every path through this
        // method ends in a throw, so it never returns normally.
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns the same exception object. A statement such as throw unwrapIllegalArgument(e)
     * therefore rethrows e unchanged, and the chains of catch blocks that call it end with the
     * original exception.
     */
    private static IllegalArgumentException unwrapIllegalArgument(IllegalArgumentException e) {
        return e;
    }

    // Decodes and caches an entry of the string table.
    private static String decryptString(int id, int mask, int key) {
        // The slot comes from id, key and a constant, cut to 16 bits, and must fall within the
        // sixteen table entries. The cache is keyed by slot alone, so once a slot is decoded,
        // later calls return that string whatever mask they pass.
        int slot = (id ^ key ^ 0x1947) & 0xffff;
        if (decodedCache[slot] == null) {
            // toCharArray returns a new array, so decoding works on a copy and the stored table
            // entry stays as it was.
            char[] chars = decodedStrings[slot].toCharArray();
            int shift;
            // The low eight bits of the first character pick a shift from a 256-entry table; the
            // value 255 takes the default case.
            switch (chars[0] & 0xff) {
                case 0: shift = 227; break;
                case 1: shift = 156; break;
                case 2: shift = 33; break;
                case 3: shift = 162; break;
                case 4: shift = 190; break;
                case 5: shift = 226; break;
                case 6: shift = 83; break;
                case 7: shift = 126; break;
                case 8: shift = 53; break;
                case 9: shift = 207; break;
                case 10: shift = 94; break;
                case 11: shift = 228; break;
                case 12: shift = 42; break;
                case 13: shift = 48; break;
                case 14: shift = 169; break;
                case 15: shift = 184; break;
                case 16: shift = 116; break;
                case 17: shift = 135; break;
                case 18: shift = 100; break;
                case 19: shift = 197; break;
                case 20: shift = 242; break;
                case 21: shift = 29; break;
                case 22: shift = 76; break;
                case 23: shift = 101; break;
                case 24: shift = 125; break;
                case 25: shift = 30; break;
                case 26: shift = 97; break;
                case 27: shift = 88; break;
                case 28: shift = 201; break;
                case 29: shift = 44; break;
                case 30: shift = 2; break;
                case 31: shift = 63; break;
                case 32: shift = 235; break;
                case 33: shift = 193; break;
                case 34: shift = 47; break;
                case 35: shift = 122; break;
                case 36: shift = 205; break;
                case 37: shift = 41; break;
                case 38: shift = 40; break;
                case 39: shift = 19; break;
                case 40: shift = 166; break;
                case 41: shift = 45; break;
                case 42: shift = 50; break;
                case 43: shift = 158; break;
                case 44: shift = 18; break;
                case 45: shift = 22; break;
                case 46: shift = 137; break;
                case 47: shift = 28; break;
                case 48: shift = 68; break;
                case 49: shift = 67; break;
                case 50: shift = 247; break;
                case 51: shift = 107; break;
                case 52: shift = 12; break;
                case 53: shift = 186; break;
                case 54: shift = 187; break;
                case 55: shift = 4; break;
                case 56: shift = 165; break;
                case 57: shift = 105; break;
                case 58: shift = 251; break;
                case 59: shift = 70; break;
                case 60: shift = 224; break;
                case 61: shift = 177; break;
                case 62: shift = 7; break;
                case 63: shift = 127; break;
                case 64: shift = 154; break;
                case 65: shift = 152; break;
                case 66: shift = 82; break;
                case 67: shift = 124; break;
                case 68: shift = 191; break;
                case 69: shift = 43; break;
                case 70: shift = 223; break;
                case 71: shift = 25; break;
                case 72: shift = 87; break;
                case 73: shift = 168; break;
                case 74: shift = 196; break;
                case 75: shift = 139; break;
                case 76: shift = 131; break;
                case 77: shift = 155; break;
                case 78: shift = 80; break;
                case 79: shift = 120; break;
                case 80: shift = 96; break;
                case 81: shift = 106; break;
                case 82: shift = 253; break;
                case 83: shift = 132; break;
                case 84: shift = 216; break;
                case 85: shift = 181; break;
                case 86: shift = 51; break;
                case 87: shift = 71; break;
                case 88: shift = 35; break;
                case 89: shift = 254; break;
                case 90: shift = 85; break;
                case 91: shift = 61; break;
                case 92: shift = 108; break;
                case 93: shift = 26; break;
                case 94: shift = 176; break;
                case 95: shift = 93; break;
                case 96: shift = 69; break;
                case 97: shift = 89; break;
                case 98: shift = 148; break;
                case 99: shift = 212; break;
                case 100: shift = 173; break;
                case 101: shift = 113; break;
                case 102: shift = 202; break;
                case 103: shift = 140; break;
                case 104: shift = 141; break;
                case 105: shift = 15; break;
                case 106: shift = 130; break;
                case 107: shift = 241; break;
                case 108: shift = 220; break;
                case 109: shift = 189; break;
                case 110: shift = 229; break;
                case 111: shift = 129; break;
                case 112: shift = 102; break;
                case 113: shift = 52; break;
                case 114: shift = 149; break;
                case 115: shift = 55; break;
                case 116: shift = 38; break;
                case 117: shift = 136; break;
                case 118: shift = 180; break;
                case 119: shift = 72; break;
                case 120: shift = 128; break;
                case 121: shift = 183; break;
                case 122: shift = 153; break;
                case 123: shift = 213; break;
                case 124: shift = 20; break;
                case 125: shift = 175; break;
                case 126: shift = 145; break;
                case 127: shift = 163; break;
                case 128: shift = 65; break;
                case 129: shift = 142; break;
                case 130: shift = 252; break;
                case 131: shift = 92; break;
                case 132: shift = 84; break;
                case 133: shift = 95; break;
                case 134: shift = 246; break;
                case 135: shift = 188; break;
                case 136: shift = 56; break;
                case 137: shift = 204; break;
                case 138: shift = 123; break;
                case 139: shift = 233; break;
                case 140: shift = 209; break;
                case 141: shift = 255; break;
                case 142: shift = 78; break;
                case 143: shift = 171; break;
                case 144: shift = 248; break;
                case 145: shift = 75; break;
                case 146: shift = 77; break;
                case 147: shift = 13; break;
                case 148: shift = 31; break;
                case 149: shift = 138; break;
                case 150: shift = 160; break;
                case 151: shift = 117; break;
                case 152: shift = 198; break;
                case 153: shift = 179; break;
                case 154: shift = 23; break;
                case 155: shift = 236; break;
                case 156: shift = 194; break;
                case 157: shift = 211; break;
                case 158: shift = 157; break;
                case 159: shift = 54; break;
                case 160: shift = 249; break;
                case 161: shift = 57; break;
                case 162: shift = 17; break;
                case 163: shift = 199; break;
                case 164: shift = 222; break;
                case 165: shift = 200; break;
                case 166: shift = 203; break;
                case 167: shift = 8; break;
                case 168: shift = 90; break;
                case 169: shift = 3; break;
                case 170: shift = 39; break;
                case 171: shift = 143; break;
                case 172: shift = 215; break;
                case 173: shift = 119; break;
                case 174: shift = 150; break;
                case 175: shift = 178; break;
                case 176: shift = 10; break;
                case 177: shift = 174; break;
                case 178: shift = 1; break;
                case 179: shift = 170; break;
                case 180: shift = 86; break;
                case 181: shift = 240; break;
                case 182: shift = 219; break;
                case 183: shift = 237; break;
                case 184: shift = 112; break;
                case 185: shift = 99; break;
                case 186: shift = 121; break;
                case 187: shift = 182; break;
                case 188: shift = 91; break;
                case 189: shift = 151; break;
                case 190: shift = 73; break;
                case 191: shift = 74; break;
                case 192: shift = 210; break;
                case 193: shift = 110; break;
                case 194: shift = 111; break;
                case 195: shift = 214; break;
                case 196: shift = 192; break;
                case 197: shift = 81; break;
                case 198: shift = 46; break;
                case 199: shift = 146; break;
                case 200: shift = 115; break;
                case 201: shift = 167; break;
                case 202: shift = 195; break;
                case 203: shift = 234; break;
                case 204: shift = 231; break;
                case 205: shift = 16; break;
                case 206: shift = 118; break;
                case 207: shift = 206; break;
                case 208: shift = 225; break;
                case 209: shift = 221; break;
                case 210: shift = 27; break;
                case 211: shift = 159; break;
                case 212: shift = 144; break;
                case 213: shift = 9; break;
                case 214: shift = 114; break;
                case 215: shift = 243; break;
                case 216: shift = 147; break;
                case 217: shift = 66; break;
                case 218: shift = 34; break;
                case 219: shift = 62; break;
                case 220: shift = 230; break;
                case 221: shift = 172; break;
                case 222: shift = 14; break;
                case 223: shift = 104; break;
                case 224: shift = 238; break;
                case 225: shift = 245; break;
                case 226: shift = 250; break;
                case 227: shift = 103; break;
                case 228: shift = 79; break;
                case 229: shift = 109; break;
                case 230: shift = 185; break;
                case 231: shift = 21; break;
                case 232: shift = 208; break;
                case 233: shift = 24; break;
                case 234: shift = 6; break;
                case 235: shift = 218; break;
                case 236: shift = 60; break;
                case 237: shift = 161; break;
                case 238: shift = 59; break;
                case 239: shift = 164; break;
                case 240: shift = 0; break;
                case 241: shift = 239; break;
                case 242: shift = 64; break;
                case 243: shift = 232; break;
                case 244: shift = 217; break;
                case 245: shift = 32; break;
                case 246: shift = 244; break;
                case 247: shift = 37; break;
                case 248: shift = 133; break;
                case 249: shift = 49; break;
                case 250: shift = 36; break;
                case 251: shift = 5; break;
                case 252: shift = 98; break;
                case 253: shift = 11; break;
                case 254: shift = 58; break;
                default: shift = 134; break;
            }
            int offset = shift;
            int mixed;
            // Both running keys come from mask XOR key: the even key from its low byte and the odd
            // key from its second byte. Each is reduced by the shift and wrapped into 0 to 255.
            // For a low byte of 10 and a shift of 30, 10 minus 30 is -20, which wraps to 236.
            int evenKey = ((mixed = mask ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After a character is decoded, its
            // key is rotated right by three within eight bits and XORed with the decoded
            // character, so each output depends on the earlier ones of the same parity. A key of 1
            // rotates to 32 before that XOR.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interning lets equal decoded strings share one instance. The cached value is what
            // this call and every later call for the slot return.
            decodedCache[slot] = new String(chars).intern();
        }
        return decodedCache[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked and erased, so the original Throwable is
        // thrown unchanged. The RuntimeException return type lets call sites be written as throw
        // statements, though no value is ever returned.
        throw (T) thrown;
    }
}
