/*
 * Builds the license server page of a license dialog: a label and a URL text field, a row of two
 * buttons, a separator and a row of three buttons, all inside a LoadingDecorator whose component
 * fills the panel. The constructor creates the controls through factory and message calls, lays
 * them out with GroupLayout, and subscribes two consumers on the ContainerNode. One consumer
 * checks a group's URL; the other records a check on each of two groups into boolean fields, and
 * both then call refresh methods on the panel. Most member access goes through ReflectionHelper,
 * which resolves a field or method from a numeric id plus a key, and each derived key is the
 * incoming key XOR a constant. The working methods share one shape: the body is wrapped,
 * InvocationTargetException is unwrapped to the callee's own exception, and any Throwable is
 * rethrown unchecked through sneakyThrow. Button and message strings come from a table the static
 * initializer builds and decrypt decodes on first use.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.licensing.AccountSettings;
import com.intellij.ide.async.AiTermsPolicy;
import com.intellij.ide.async.LicenseStateModel;
import com.intellij.ide.survey.ContainerNode;
import com.intellij.ide.survey.LicenseGroup;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The panel itself holds only the LoadingDecorator's component, in a one-cell GridLayout. The
 * visible controls sit in a separate content panel that uses GroupLayout, so the loading overlay
 * can sit over all of them at once.
 */
class LicenseServerPanel extends LicensePanel<ContainerNode> {

    /**
     * Created with the panel and final, so it lives exactly as long as the panel. No caller passes
     * one in.
     */
    @NotNull
    private final LicenseStateModel licenseState = new LicenseStateModel();

    /**
     * Built in the constructor from a factory call that gets the connect text and a Runnable
     * calling node.connect().
     */
    @NotNull
    private final JButton connectButton;

    /**
     * Declared nullable, and the constructor stores whatever the cancel factory returns without a
     * check. Code that reads this field has to allow for null.
     */
    @Nullable
    private final JButton cancelButton;

    /**
     * Made by the same factory method id and key parts as closeButton; only the text argument
     * differs.
     */
    @NotNull
    private final JButton retryButton;

    /**
     * Shares its factory with retryButton, and a button read back from the panel is disabled right
     * after this field is assigned.
     */
    @NotNull
    private final JButton closeButton;

    /**
     * Thirty columns wide. It gets placeholder text through its StatusText, a linked label and a
     * UrlDocumentListener on its document, and is passed to a setup call and a register call in
     * the constructor.
     */
    @NotNull
    private final JBTextField serverUrlField;

    /**
     * Unlike the other buttons, it comes from a static factory call that takes only one derived
     * key and no text.
     */
    @NotNull
    private final JButton helpButton;

    /**
     * Wraps the content panel. Its component, not the content panel, is added to this panel, so
     * starting and stopping it shows or hides an overlay across every control.
     */
    @NotNull
    private final LoadingDecorator loadingDecorator;

    /**
     * No code in this class names these flags directly; all reads and writes here go through
     * ReflectionHelper lookups. Their role therefore follows from those lookups, not from these
     * names.
     */
    private boolean urlValid;
    private boolean busy;
    private boolean connected;
    private boolean checking;
    private boolean active;
    private boolean pendingUpdate;
    private boolean hidden;
    /**
     * Filled once by the static initializer with chunks after their first XOR pass. decrypt reads
     * the slot it computes and applies a second, key-dependent decode.
     */
    private static final String[] encryptedStrings;
    /**
     * Same length as the encoded table (16) and null per slot until decrypt first fills it. Later
     * calls for that slot return the cached string.
     */
    private static final String[] decryptedStrings;

    // Builds the encoded string table read by decrypt.
    static {
        // Holds at most 16 entries. count moves up by one as each chunk finishes, and decrypt
        // later indexes the same 16 slots.
        String[] decoded = new String[16];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        // The first chunk of each source is 24 chars long. Every later chunk length is the value
        // of the char found right after the previous chunk.
        char chunkLength = '\u0018';
        // Starts at -1 because the loop increments it before the first substring, which makes the
        // first read begin at offset 0.
        int offset = -1;
        outer: while (true) {
            // Chunks of the first source are XORed with seed 67. The second source uses seed 103,
            // set further down.
            int seed = 67;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            // A pass of -1 sends finished chunks to the default branch, which keeps reading the
            // current source. Pass 0 is set for the second source, and its branch publishes the
            // tables when that source runs out.
            int pass = -1;
            while (true) {
                int passSelector = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int currentSeed = seed;
                int decodeFlag;
                // A chunk of one char or less starts by decoding; a longer chunk starts at the
                // completion check. From then on, both alternate between checking and decoding one
                // char per round.
                if (charCount <= 1) {
                    decodeFlag = 0;
                } else {
                    decodeFlag = 1;
                }
                while (true) {
                    if (decodeFlag != 0) {
                        int limit = remaining;
                        char[] bufferCopy = buffer;
                        int seedCopy = currentSeed;
                        remaining = limit;
                        // index counts the chars decoded so far. Once it reaches the chunk length,
                        // the chunk is interned and stored as the next entry.
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            int remainingCopy = remaining;
                            switch (passSelector) {
                                case 0:
                                    decoded[count++] = value;
                                    // Steps past the chunk. If more data follows, the char at the
                                    // new offset gives the next chunk length, so a char of value
                                    // 10 makes the next chunk 10 chars long. The offset++ that
                                    // follows then steps over that length char.
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    // Once the second source runs out, the decoded entries become
                                    // encryptedStrings and an empty cache of the same size is
                                    // created. Breaking out of outer ends the initializer.
                                    encryptedStrings = decoded;
                                    decryptedStrings = new String[16];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    // Same advance as the case above, but for the first source.
                                    // continue outer restarts with seed 67 and the next chunk.
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue outer;
                                    }
                                    // When the first source runs out, the state resets for the
                                    // second source: new text and length, a first chunk of 24
                                    // chars, and offset -1 again.
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0018';
                                    offset = -1;
                                    break;
                            }
                            // Shared tail for the start of the second source and for each further
                            // chunk of it. Seed becomes 103 and pass 0, so the chunk is routed to
                            // case 0 when it finishes.
                            seed = 103;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        decodeFlag = 0;
                        continue;
                    }
                    int seedValue = currentSeed;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetCopy = target;
                        int positionCopy = position;
                        int activeSeed = seedValue;
                        char current = target[position];
                        int mask;
                        // The mask cycles through seven values by position, so chars 0 and 7 share
                        // a mask. With seed 67 and index 8, index % 7 is 1, the mask is 81, and
                        // the char is XORed with 67 ^ 81 = 18. With seed 103 and index 0 the XOR
                        // value is 103 ^ 76 = 43.
                        switch (index % 7) {
                            case 0:
                                mask = 76;
                                break;
                            case 1:
                                mask = 81;
                                break;
                            case 2:
                                mask = 23;
                                break;
                            case 3:
                                mask = 104;
                                break;
                            case 4:
                                mask = 67;
                                break;
                            case 5:
                                mask = 31;
                                break;
                            default:
                                mask = 120;
                                break;
                        }
                        // XOR undoes itself, so applying the same seed and mask to an encoded char
                        // restores it in place inside the chunk's char array.
                        targetCopy[positionCopy] = (char) (current ^ (activeSeed ^ mask));
                        index++;
                        // The seed is only ever 67 or 103, so this branch runs after each char.
                        // Each round decodes exactly one char and then returns to the completion
                        // check.
                        if (currentSeed != 0) {
                            decodeFlag = 1;
                            break;
                        }
                        seedValue = currentSeed;
                        target = buffer;
                        position = currentSeed;
                    }
                }
            }
        }
    }

    /**
     * Builds the controls, lays them out and subscribes to the node. It needs a parent Disposable
     * because the LoadingDecorator is tied to that Disposable's lifetime.
     */
    LicenseServerPanel(@NotNull AiTermsPolicy aiTermsPolicy, @NotNull long key, @NotNull ContainerNode node,
            @NotNull Disposable parentDisposable) {
        // The superclass receives its own derived key along with the node.
        super(key ^ 0xcc92ffb0e5L, node);
        // Each derived key is key XOR a constant, so one incoming key gives a separate value for
        // each call site.
        long panelKey = key ^ 0x55c7e29706c6L;
        long messageKey = key ^ 0x3c874df23bedL;
        long fieldSetupKey = key ^ 0x14f91bf2189aL;
        long connectKey = key ^ 0x44061794c7fL;
        // Splits the 64-bit key into its top 16 bits, the next 16 bits and the low 32 bits. For
        // the value 0x0001000200000003 that gives 1, 2 and 3, passed later as char, short and int.
        int connectKeyHigh = (int) (connectKey >>> 48);
        int connectKeyMid = (int) (connectKey << 16 >>> 48);
        int connectKeyLow = (int) (connectKey << 32 >>> 32);
        long cancelKey = key ^ 0x7eff28fdad42L;
        int cancelKeyHigh = (int) (cancelKey >>> 48);
        int cancelKeyMid = (int) (cancelKey << 16 >>> 48);
        int cancelKeyLow = (int) (cancelKey << 32 >>> 32);
        long textButtonKey = key ^ 0x72012a85b7e4L;
        int textButtonKeyHigh = (int) (textButtonKey >>> 48);
        int textButtonKeyMid = (int) (textButtonKey << 16 >>> 48);
        int textButtonKeyLow = (int) (textButtonKey << 32 >>> 32);
        long helpKey = key ^ 0x44362307e405L;
        long rowKey = key ^ 0x247d50e61ac0L;
        int rowKeyHigh = (int) (rowKey >>> 48);
        int rowKeyMid = (int) (rowKey << 16 >>> 48);
        int rowKeyLow = (int) (rowKey << 32 >>> 32);
        long fieldKey = key ^ 0x5d79c5b6ca8fL;
        int fieldKeyHigh = (int) (fieldKey >>> 48);
        int fieldKeyMid = (int) (fieldKey << 16 >>> 48);
        int fieldKeyLow = (int) (fieldKey << 32 >>> 32);
        long statusListenerKey = key ^ 0x50aa60e1fc2fL;
        long pairListenerKey = key ^ 0x7ee88055c2efL;
        // Sampled once, before any work. It decides the branch taken at the end of the
        // constructor.
        boolean initFlag = LicensePanel.isInitFlagSet();
        try {
            // ReflectionHelper.args packs the call arguments and ReflectionHelper.method resolves
            // the target from an id plus key. Invoking with a null receiver means the resolved
            // method is static.
            Object[] panelArgs = ReflectionHelper.args(new GridBagLayout(), panelKey);
            Method panelFactory = ReflectionHelper.method(1830563182684289843L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException lets the callee's own exception reach the
                // outer catch, which rethrows it unchanged through sneakyThrow.
                throw e.getTargetException();
            }
            JBPanel content = panel;
            // One cell, so the decorator's component fills this whole panel.
            setLayout(new GridLayout(1, 1));
            // 300 is the start delay in milliseconds, so the overlay waits that long after loading
            // starts before it shows.
            this.loadingDecorator = new LoadingDecorator(content, parentDisposable, 300);
            // The decorator is read back from this panel through ReflectionHelper before its
            // loading text is set.
            LoadingDecorator decorator = (LoadingDecorator) ReflectionHelper.field(2282481193123539993L, key).get(this);
            // The message text comes from a static method given messageKey, a decoded string and
            // an empty argument array. Each later text in this constructor comes from the same
            // method id, with a different decoded string.
            Object[] loadingTextArgs = ReflectionHelper.args(messageKey,
                    decrypt(-1948224480 + -(char) -18411, -1948224480 + -(char) -4908, (int) key), new Object[0]);
            Method loadingTextMethod = ReflectionHelper.method(1891315736286059260L, key);
            String loadingText;
            try {
                loadingText = (String) loadingTextMethod.invoke(null, loadingTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            decorator.setLoadingText(loadingText);
            // Only the decorator's component is added; the content panel reaches the screen
            // through it.
            add(((LoadingDecorator) ReflectionHelper.field(2282481193123539993L, key).get(this)).getComponent());
            // GroupLayout needs both a horizontal and a vertical group, and each below holds the
            // same components, so every control gets a place on both axes.
            GroupLayout layout = new GroupLayout(content);
            content.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            Object[] labelTextArgs = ReflectionHelper.args(messageKey,
                    decrypt(-1948224480 + -(char) -18410, 1948224480 + (char) -16837, (int) key), new Object[0]);
            Method labelTextMethod = ReflectionHelper.method(1891315736286059260L, key);
            String labelText;
            try {
                labelText = (String) labelTextMethod.invoke(null, labelTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(labelText);
            // 30 sets the preferred width in columns, not a limit on the text length.
            serverUrlField = new JBTextField(30);
            // Passes a value read from this panel to a static setup call. It runs before the
            // field's empty text and label link are set.
            Object[] fieldSetupArgs = ReflectionHelper.args(fieldSetupKey,
                    ReflectionHelper.field(2282618591403350534L, key).get(this));
            Method fieldSetupMethod = ReflectionHelper.method(1829916817533973059L, key);
            try {
                fieldSetupMethod.invoke(null, fieldSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The empty text is the placeholder the field shows while it holds no text.
            StatusText emptyText = ((JBTextField) ReflectionHelper.field(2282618591403350534L, key).get(this))
                    .getEmptyText();
            Object[] emptyTextArgs = ReflectionHelper.args(messageKey,
                    decrypt(-1948224480 + -(char) -18409, -1948224480 + -(char) -21941, (int) key), new Object[0]);
            Method emptyTextMethod = ReflectionHelper.method(1891315736286059260L, key);
            String placeholderText;
            try {
                placeholderText = (String) emptyTextMethod.invoke(null, emptyTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            emptyText.setText(placeholderText);
            // Linking the label to the field lets the label's mnemonic move focus into the field.
            label.setLabelFor((JBTextField) ReflectionHelper.field(2282618591403350534L, key).get(this));
            Object[] connectTextArgs = ReflectionHelper.args(messageKey,
                    decrypt(-1948224480 + -(char) -18408, 1948224480 + 31675, (int) key), new Object[0]);
            Method connectTextMethod = ReflectionHelper.method(1891315736286059260L, key);
            Object connectText;
            try {
                connectText = connectTextMethod.invoke(null, connectTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The three parts of connectKey go out as char, short and int, in that order, together
            // with the text and the Runnable.
            char connectChar = (char) connectKeyHigh;
            short connectShort = (short) connectKeyMid;
            // A static call on the node runs before the connect button is built.
            Object[] nodeArgs = ReflectionHelper.args(node);
            Method nodeMethod = ReflectionHelper.method(1843398528218434656L, key);
            try {
                nodeMethod.invoke(null, nodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Runnable defers node.connect() until the button fires, so building the button
            // does not connect.
            Object[] connectArgs = ReflectionHelper.args(connectChar, connectShort, connectKeyLow, connectText,
                    (Runnable) () -> node.connect());
            Method createConnectMethod = ReflectionHelper.method(1797719940874191605L, key);
            JButton connect;
            try {
                connect = (JButton) createConnectMethod.invoke(this, connectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Stores the button. The next statement reads a button back from this panel and
            // disables it, so it starts out disabled.
            connectButton = connect;
            ((JButton) ReflectionHelper.field(2282685928177009356L, key).get(this)).setEnabled(false);
            // The cancel factory gets only the split key and no text. Its result may be null,
            // which matches the nullable field.
            Object[] cancelArgs = ReflectionHelper.args((char) cancelKeyHigh, (short) cancelKeyMid, cancelKeyLow);
            Method createCancelMethod = ReflectionHelper.method(1801064643154052490L, key);
            JButton cancel;
            try {
                cancel = (JButton) createCancelMethod.invoke(this, cancelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            cancelButton = cancel;
            Object[] retryTextArgs = ReflectionHelper.args(messageKey,
                    decrypt(-1948224480 + -(char) -18415, 1948224480 + (char) -18076, (int) key), new Object[0]);
            Method retryTextMethod = ReflectionHelper.method(1891315736286059260L, key);
            Object retryText;
            try {
                retryText = retryTextMethod.invoke(null, retryTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Retry and close use the same factory id and key parts; only the text argument
            // differs.
            Object[] retryArgs = ReflectionHelper.args((char) textButtonKeyHigh, (short) textButtonKeyMid,
                    textButtonKeyLow, retryText);
            Method createRetryMethod = ReflectionHelper.method(1799903310457399599L, key);
            JButton retry;
            try {
                retry = (JButton) createRetryMethod.invoke(this, retryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            retryButton = retry;
            Object[] closeTextArgs = ReflectionHelper.args(messageKey,
                    decrypt(-1948224480 + -(char) -18414, -1948224480 + -(char) -15391, (int) key), new Object[0]);
            Method closeTextMethod = ReflectionHelper.method(1891315736286059260L, key);
            Object closeText;
            try {
                closeText = closeTextMethod.invoke(null, closeTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] closeArgs = ReflectionHelper.args((char) textButtonKeyHigh, (short) textButtonKeyMid,
                    textButtonKeyLow, closeText);
            Method createCloseMethod = ReflectionHelper.method(1799903310457399599L, key);
            JButton close;
            try {
                close = (JButton) createCloseMethod.invoke(this, closeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Like the connect button, a button read back right after this assignment is disabled
            // at once.
            this.closeButton = close;
            ((JButton) ReflectionHelper.field(2282697432808932090L, key).get(this)).setEnabled(false);
            // The help button comes from a static factory with a single derived key.
            Object[] helpArgs = ReflectionHelper.args(helpKey);
            Method createHelpMethod = ReflectionHelper.method(2279406181812091286L, key);
            JButton help;
            try {
                help = (JButton) createHelpMethod.invoke(null, helpArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            helpButton = help;
            // The row factory takes a JComponent array and returns one component holding them. The
            // first row gets two buttons and the second row, built below, gets three.
            Object[] firstRowArgs = ReflectionHelper.args((char) rowKeyHigh, (short) rowKeyMid, rowKeyLow,
                    new JComponent[]{(JButton) ReflectionHelper.field(2282685928177009356L, key).get(this),
                    (JButton) ReflectionHelper.field(2279509851898568918L, key).get(this)});
            Method firstRowMethod = ReflectionHelper.method(1824428608668343842L, key);
            JComponent row;
            try {
                row = (JComponent) firstRowMethod.invoke(null, firstRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent buttonsPanel = row;
            // 0 is SwingConstants.HORIZONTAL, giving a horizontal rule between the two button
            // rows, coloured from the license server theme.
            JSeparator separator = new JSeparator(0);
            separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
            Object[] secondRowArgs = ReflectionHelper.args((char) rowKeyHigh, (short) rowKeyMid, rowKeyLow,
                    new JComponent[]{(JButton) ReflectionHelper.field(2282697432808932090L, key).get(this),
                    (JButton) ReflectionHelper.field(2279560356815441989L, key).get(this),
                    (JButton) ReflectionHelper.field(2279649684799496385L, key).get(this)});
            Method secondRowMethod = ReflectionHelper.method(1824428608668343842L, key);
            JComponent headers;
            try {
                headers = (JComponent) secondRowMethod.invoke(null, secondRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean flag;
            try {
                // Horizontally, the label sits at the left, 4 scaled pixels from a leading-aligned
                // column of field, first row, separator and second row.
                horizontalGroup.addComponent(label).addGap(JBUI.scale(4))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent((JBTextField) ReflectionHelper.field(2282618591403350534L, key).get(this))
                        .addComponent(buttonsPanel)
                        .addComponent(separator).addComponent(headers));
                // Vertically, label and field share a baseline, then the rows and the separator
                // follow with 8 scaled pixels before each. The arguments -1, -1, -2 are
                // DEFAULT_SIZE, DEFAULT_SIZE and PREFERRED_SIZE for minimum, preferred and
                // maximum, so these items never grow taller than their preferred height.
                verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(label, -1, -1, -2)
                        .addComponent((JBTextField) ReflectionHelper.field(2282618591403350534L, key).get(this), -1,
                                -1, -2))
                        .addGap(JBUI.scale(8)).addComponent(buttonsPanel, -1, -1, -2).addGap(JBUI.scale(8))
                        .addComponent(separator, -1, -1, -2).addGap(JBUI.scale(8)).addComponent(headers, -1, -1, -2);
                // linkSize with 0 (SwingConstants.HORIZONTAL) gives the two rows and the separator
                // one shared width, the largest of their preferred widths.
                layout.linkSize(0, new Component[]{buttonsPanel, separator, headers});
                // The arguments go out as char, a field value read from this panel, short and int,
                // so the field value sits between the key's char and short parts.
                Object[] registerArgs = ReflectionHelper.args((char) fieldKeyHigh,
                        ReflectionHelper.field(2282618591403350534L, key).get(this), (short) fieldKeyMid, fieldKeyLow);
                Method registerMethod = ReflectionHelper.method(1766865058556317983L, key);
                try {
                    registerMethod.invoke(this, registerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ((JBTextField) ReflectionHelper.field(2282618591403350534L, key).get(this)).getDocument()
                        .addDocumentListener(new UrlDocumentListener(this));
                ((JButton) ReflectionHelper.field(2279560356815441989L, key).get(this)).addActionListener(event -> {
                    // The handler ignores the event. Its key is a constant inside the lambda
                    // rather than the constructor key, and the looked-up method is invoked on
                    // node.
                    try {
                        long lambdaKey = 43502994041976L;
                        Object[] actionArgs = ReflectionHelper.args(lambdaKey ^ 0x31f167bcb713L);
                        Method action = ReflectionHelper.method(-6312940572271114596L, lambdaKey);
                        try {
                            action.invoke(node, actionArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        // A failure inside the handler leaves the listener as the original
                        // throwable, not wrapped.
                        throw sneakyThrow(thrown);
                    }
                });
                ((JButton) ReflectionHelper.field(2282697432808932090L, key).get(this)).addActionListener(event -> {
                    // Same shape as the handler above, but the looked-up method is invoked on this
                    // panel rather than on node.
                    try {
                        long lambdaKey = 91656312225190L;
                        Object[] actionArgs = ReflectionHelper.args(lambdaKey ^ 0x7b704092bba8L);
                        Method action = ReflectionHelper.method(8771710436291614889L, lambdaKey);
                        try {
                            action.invoke(this, actionArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                // Registers a consumer of LicenseGroup on the node, together with a static value
                // read through ReflectionHelper.
                Object[] statusListenerArgs = ReflectionHelper.args(statusListenerKey,
                        ReflectionHelper.field(1801697652414202362L, key).get(null),
                        (Consumer<LicenseGroup>) licenseGroup -> {
                    try {
                        // Keys inside the lambda derive from this constant, not from the
                        // constructor key.
                        @NotNull long lambdaKey = 101151183756379L;
                        long urlKey = lambdaKey ^ 0x4d7551817fc4L;
                        long validateKey = lambdaKey ^ 0x19bfcfcfa13cL;
                        int validateKeyHigh = (int) (validateKey >>> 48);
                        int validateKeyMid = (int) (validateKey << 16 >>> 48);
                        int validateKeyLow = (int) (validateKey << 32 >>> 32);
                        long refreshKey = lambdaKey ^ 0x1ca1ba2e1757L;
                        long textKey = lambdaKey ^ 0x126eeb2505efL;
                        boolean flowFlag = LicensePanel.isFlowFlagSet();
                        // Stays empty until a group supplies a URL. A null group and a group whose
                        // URL is null both end up checking and showing the empty text.
                        String url = "";
                        boolean skip = flowFlag;
                        resolve: {
                            try {
                                // When the flow flag is set, the listener returns before it
                                // touches any state.
                                if (skip) {
                                    return;
                                }
                                if (licenseGroup == null) {
                                    break resolve;
                                }
                            } catch (IllegalArgumentException ex) {
                                throw passThrough(ex);
                            }
                            // Reads the URL from the group through a method looked up with the
                            // lambda's own key.
                            Object[] urlArgs = ReflectionHelper.args(urlKey);
                            Method urlMethod = ReflectionHelper.method(6840490616050432340L, lambdaKey);
                            Object result;
                            try {
                                result = urlMethod.invoke(licenseGroup, urlArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            String groupUrl = (String) result;
                            try {
                                if (skip) {
                                    return;
                                }
                                // A null URL from the group keeps the empty default rather than
                                // passing null on.
                                if (groupUrl != null) {
                                    url = groupUrl;
                                }
                            } catch (IllegalArgumentException ex) {
                                throw passThrough(ex);
                            }
                        }
                        // The check runs on an object read from this panel, with the URL placed
                        // between the short and int parts of the split key. The returned Boolean
                        // is unboxed into valid.
                        Object stateModel = ReflectionHelper.field(6359367113957524377L, lambdaKey).get(this);
                        Object[] validateArgs = ReflectionHelper.args((char) validateKeyHigh, (short) validateKeyMid,
                                url, validateKeyLow);
                        Method validateMethod = ReflectionHelper.method(6359596578353473807L, lambdaKey);
                        boolean valid;
                        try {
                            valid = (Boolean) validateMethod.invoke(stateModel, validateArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // The check result is written to a boolean field of this panel first; then
                        // a refresh method runs.
                        ReflectionHelper.field(6359498378659629773L, lambdaKey).setBoolean(this, valid);
                        Object[] refreshArgs = ReflectionHelper.args(refreshKey);
                        Method refreshMethod = ReflectionHelper.method(6359856001829049523L, lambdaKey);
                        try {
                            refreshMethod.invoke(this, refreshArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // Finally the resolved URL, or the empty text, is passed with textKey to
                        // another method on this panel.
                        Object[] textArgs = ReflectionHelper.args(textKey, url);
                        Method textMethod = ReflectionHelper.method(6359568516636439428L, lambdaKey);
                        try {
                            textMethod.invoke(this, textArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                // The consumer is handed to the node through a looked-up instance method, so it
                // fires whenever the node calls it, not only once.
                Method statusListenerMethod = ReflectionHelper.method(1807733647323924951L, key);
                try {
                    statusListenerMethod.invoke(node, statusListenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Registered with two static values. The consumer receives a Pair, and its first
                // and second are cast to LicenseGroup.
                Object[] pairListenerArgs = ReflectionHelper.args(pairListenerKey,
                        ReflectionHelper.field(1805653405756315415L, key).get(null),
                        ReflectionHelper.field(1801697652414202362L, key).get(null), (Consumer<Pair>) pair -> {
                    try {
                        long lambdaKey = 65281610591795L;
                        long checkKey = lambdaKey ^ 0x49d3ac821295L;
                        long refreshKey = lambdaKey ^ 0x65c1c1c936c4L;
                        // Both sides may be null; each is checked for null on its own.
                        LicenseGroup first = (LicenseGroup) pair.first;
                        boolean flowFlag = LicensePanel.isFlowFlagSet();
                        LicenseGroup second = (LicenseGroup) pair.second;
                        boolean skip = flowFlag;
                        boolean firstActive;
                        // Works out first != null && check(first). A null first or a false check
                        // both reach the false assignment after firstMissing.
                        firstResolved: {
                            firstMissing: {
                                LicenseGroup candidate;
                                try {
                                    candidate = first;
                                    if (!skip) {
                                        if (candidate == null) {
                                            break firstMissing;
                                        }
                                        candidate = first;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw passThrough(ex);
                                }
                                try {
                                    Object[] checkArgs = ReflectionHelper.args(checkKey);
                                    Method checkMethod = ReflectionHelper.method(-6015167899627206987L, lambdaKey);
                                    LicenseGroup target = candidate;
                                    try {
                                        firstActive = (Boolean) checkMethod.invoke(target, checkArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    // With the flow flag set, null is not filtered out and the
                                    // check result is kept as it is.
                                    if (skip) {
                                        break firstResolved;
                                    }
                                    if (firstActive) {
                                        firstActive = true;
                                        break firstResolved;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw passThrough(ex);
                                }
                            }
                            firstActive = false;
                        }
                        boolean secondActive;
                        secondResolved: {
                            secondMissing: {
                                LicenseGroup candidate;
                                try {
                                    // The first result is stored before the second group is looked
                                    // at.
                                    ReflectionHelper.field(-6185585640779626566L, lambdaKey).setBoolean(this, firstActive);
                                    candidate = second;
                                    if (!skip) {
                                        if (candidate == null) {
                                            break secondMissing;
                                        }
                                        candidate = second;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw passThrough(ex);
                                }
                                try {
                                    Object[] checkArgs = ReflectionHelper.args(checkKey);
                                    Method checkMethod = ReflectionHelper.method(-6015167899627206987L, lambdaKey);
                                    LicenseGroup target = candidate;
                                    try {
                                        // The second group goes through the same check method and
                                        // the same rules as the first: null or a false result
                                        // gives false.
                                        secondActive = (Boolean) checkMethod.invoke(target, checkArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    if (skip) {
                                        break secondResolved;
                                    }
                                    if (secondActive) {
                                        secondActive = true;
                                        break secondResolved;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw passThrough(ex);
                                }
                            }
                            secondActive = false;
                        }
                        // With both results stored, a refresh method on this panel runs.
                        ReflectionHelper.field(-6185511308289798559L, lambdaKey).setBoolean(this, secondActive);
                        Object[] refreshArgs = ReflectionHelper.args(refreshKey);
                        Method refreshMethod = ReflectionHelper.method(-6185663622970916210L, lambdaKey);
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
                Method pairListenerMethod = ReflectionHelper.method(1830358693366400460L, key);
                try {
                    pairListenerMethod.invoke(node, pairListenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With a non-negative key and the init flag set, the constructor returns here.
                // Otherwise flag keeps initFlag for a negative key, or takes
                // AccountSettings.isFlagSet() for a non-negative one, and its negation is written
                // back through AccountSettings.setFlag.
                flag = initFlag;
                if (key >= 0L) {
                    if (flag) {
                        return;
                    }
                    flag = AccountSettings.isFlagSet();
                }
            } catch (IllegalArgumentException e) {
                // Both throws pass the same exception on; the nested try does not change what is
                // thrown.
                try {
                    throw passThrough(e);
                } catch (IllegalArgumentException inner) {
                    throw passThrough(inner);
                }
            }
            AccountSettings.setFlag(!flag);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets a boolean on this panel to true, runs a method on this panel, starts a request on the
     * node model and attaches a handler that clears the flag and refreshes again.
     */
    private void connectServer(long key) {
        try {
            long indicatorKey = key ^ 0x76b26b805ef9L;
            long requestKey = key ^ 0xd52f11d8c55L;
            // Set before the request starts, so the method called next already sees it.
            ReflectionHelper.field(-4462384653629442005L, key).setBoolean(this, true);
            Object[] indicatorArgs = ReflectionHelper.args(indicatorKey);
            Method indicatorMethod = ReflectionHelper.method(-4461650206818424141L, key);
            try {
                indicatorMethod.invoke(this, indicatorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The model is read from this panel as a ContainerNode. The request's return value is
            // kept only so the completion handler can be attached to it.
            ContainerNode model = (ContainerNode) ReflectionHelper.field(-4264106889422594668L, key).get(this);
            Object[] requestArgs = ReflectionHelper.args(requestKey);
            Method requestMethod = ReflectionHelper.method(-4462435135083757818L, key);
            Object future;
            try {
                future = requestMethod.invoke(model, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The handler ignores both result and error, so the flag is cleared and the refresh
            // runs after success and failure alike.
            Object[] completionArgs = ReflectionHelper.args((BiConsumer<Void, Throwable>) (result, error) -> {
                try {
                    long lambdaKey = 120013854557704L;
                    long refreshKey = lambdaKey ^ 0x33b8a9d7deffL;
                    ReflectionHelper.field(4761476636939171885L, lambdaKey).setBoolean(this, false);
                    Object[] refreshArgs = ReflectionHelper.args(refreshKey);
                    Method refreshMethod = ReflectionHelper.method(4761234771053226677L, lambdaKey);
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
            // The handler is attached through a method looked up with the outer key and invoked on
            // the returned object.
            Method completionMethod = ReflectionHelper.method(-4312713723322656688L, key);
            try {
                completionMethod.invoke(future, completionArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Computes whether any of three booleans on this panel is set, stores that as the loading
     * state if it changed, runs a refresh and then starts or stops the decorator.
     */
    private void updateLoadingIndicator(long key) {
        try {
            long refreshKey = key ^ 0x19c0ecb2d3fbL;
            boolean flowFlag = LicensePanel.isFlowFlagSet();
            boolean anyActive;
            // The labelled blocks act as if-else. break computed keeps the value just read, break
            // anySet jumps to anyActive = true, and passing all three reads gives false.
            computed: {
                anySet: {
                    IllegalArgumentException thirdError;
                    IllegalArgumentException finalError;
                    thirdFailed: {
                        IllegalArgumentException secondError;
                        secondFailed: {
                            IllegalArgumentException firstError;
                            firstFailed: {
                                try {
                                    // The reads happen in order and stop at the first true one, so
                                    // with values false, true, false the third is never read.
                                    anyActive = ReflectionHelper.field(-7139323199847927426L, key).getBoolean(this);
                                    // With the flow flag set, the first read decides the result
                                    // and the other two are skipped.
                                    if (flowFlag) {
                                        break computed;
                                    }
                                    if (anyActive) {
                                        break anySet;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw passThrough(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        firstError = rethrown;
                                        break firstFailed;
                                    }
                                }
                                try {
                                    try {
                                        anyActive = ReflectionHelper.field(-7139115817845606235L, key).getBoolean(this);
                                        if (flowFlag) {
                                            break computed;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        firstError = caught;
                                        break firstFailed;
                                    }
                                    if (anyActive) {
                                        break anySet;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    secondError = caught;
                                    break secondFailed;
                                }
                                try {
                                    try {
                                        anyActive = ReflectionHelper.field(-7139583652731328814L, key).getBoolean(this);
                                        if (flowFlag) {
                                            break computed;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        thirdError = caught;
                                        break thirdFailed;
                                    }
                                    if (anyActive) {
                                        break anySet;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    finalError = caught;
                                    throw passThrough(finalError);
                                }
                                // None of the three flags was set.
                                anyActive = false;
                                break computed;
                            }
                            // The failure labels only route a caught IllegalArgumentException
                            // through passThrough calls until it is rethrown; the exception object
                            // stays the same throughout.
                            try {
                                throw passThrough(firstError);
                            } catch (IllegalArgumentException caught) {
                                secondError = caught;
                            }
                        }
                        try {
                            throw passThrough(secondError);
                        } catch (IllegalArgumentException caught) {
                            thirdError = caught;
                        }
                    }
                    try {
                        throw passThrough(thirdError);
                    } catch (IllegalArgumentException caught) {
                        finalError = caught;
                    }
                    throw passThrough(finalError);
                }
                anyActive = true;
            }
            boolean shouldLoad = anyActive;
            Object target;
            stop: {
                fetchDecorator: {
                    boolean loading;
                    changed: {
                        IllegalArgumentException error;
                        IllegalArgumentException finalError;
                        failed: {
                            try {
                                // Compares the wanted state with the stored loading state. An
                                // unchanged value returns at once, so repeated calls do not
                                // restart or stop the decorator again.
                                loading = ReflectionHelper.field(-7139435075103249007L, key).getBoolean(this);
                                if (key < 0L || flowFlag) {
                                    break changed;
                                }
                                if (loading == shouldLoad) {
                                    return;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    error = rethrown;
                                    break failed;
                                }
                            }
                            try {
                                try {
                                    // The new state is stored before the refresh call below runs.
                                    ReflectionHelper.field(-7139435075103249007L, key).setBoolean(this, shouldLoad);
                                    target = this;
                                    if (key < 0L) {
                                        break stop;
                                    }
                                    if (flowFlag) {
                                        break fetchDecorator;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    error = caught;
                                    break failed;
                                }
                                // The refresh method on this panel runs only when the state
                                // changed.
                                Object[] refreshArgs = ReflectionHelper.args(refreshKey);
                                Method refreshMethod = ReflectionHelper.method(-7138563613325471713L, key);
                                Object receiver = target;
                                try {
                                    refreshMethod.invoke(receiver, refreshArgs);
                                    loading = shouldLoad;
                                    break changed;
                                } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                }
                            } catch (IllegalArgumentException caught) {
                                finalError = caught;
                                throw passThrough(finalError);
                            }
                        }
                        try {
                            throw passThrough(error);
                        } catch (IllegalArgumentException caught) {
                            finalError = caught;
                        }
                        throw passThrough(finalError);
                    }
                    IllegalArgumentException error;
                    startSkipped: {
                        try {
                            // For a positive key, true starts the decorator and then returns,
                            // because loading becomes the flow flag, which is false when that flag
                            // is clear. False skips the start and falls through to stopLoading.
                            if (key > 0L) {
                                if (!loading) {
                                    break startSkipped;
                                }
                                ((LoadingDecorator) ReflectionHelper.field(-7142599949446811820L, key).get(this))
                                        .startLoading(false);
                                loading = flowFlag;
                            }
                            if (!loading) {
                                return;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException rethrown) {
                                error = rethrown;
                                throw passThrough(error);
                            }
                        }
                    }
                    try {
                        target = this;
                        break fetchDecorator;
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                    }
                    throw passThrough(error);
                }
                // Reads the LoadingDecorator from this panel; stopLoading runs on it at the end of
                // the method.
                target = ReflectionHelper.field(-7142599949446811820L, key).get(target);
            }
            ((LoadingDecorator) target).stopLoading();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets enabled states from two booleans on this panel, called here the first flag (field id
     * 5698855307862613402L) and the second flag (5697256254556307050L). For a positive key with
     * the flow flag clear, two buttons follow first && !second, and the other controls follow
     * !second. So first true and second false enables everything, and second true disables
     * everything.
     */
    private void updateButtonStates(long key) {
        try {
            boolean flowFlag = LicensePanel.isFlowFlagSet();
            JButton button;
            boolean enabled;
            firstDone: {
                firstDisabled: {
                    boolean skip;
                    IllegalArgumentException error;
                    firstCheck: {
                        firstFallback: {
                            IllegalArgumentException inner;
                            try {
                                // The labels route control like nested ifs: firstDisabled ends in
                                // false, firstDone keeps the computed value, and the fallback
                                // branches read the second flag.
                                button = (JButton) ReflectionHelper.field(5700361668071543418L, key).get(this);
                                enabled = ReflectionHelper.field(5698855307862613402L, key).getBoolean(this);
                                skip = flowFlag;
                                if (key < 0L) {
                                    break firstCheck;
                                }
                                if (skip) {
                                    break firstFallback;
                                }
                                // A false first flag ends in enabled = false. Otherwise the second
                                // flag is read and inverted below.
                                if (!enabled) {
                                    break firstDisabled;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    inner = rethrown;
                                    throw passThrough(inner);
                                }
                            }
                            try {
                                enabled = ReflectionHelper.field(5697256254556307050L, key).getBoolean(this);
                                break firstFallback;
                            } catch (IllegalArgumentException caught) {
                                inner = caught;
                            }
                            throw passThrough(inner);
                        }
                        try {
                            skip = flowFlag;
                        } catch (IllegalArgumentException caught) {
                            error = caught;
                            throw passThrough(error);
                        }
                    }
                    try {
                        if (skip) {
                            break firstDone;
                        }
                        // Here enabled holds the second flag, and true becomes false while false
                        // becomes true, so the result is first && !second.
                        if (enabled) {
                            break firstDisabled;
                        }
                        enabled = true;
                        break firstDone;
                    } catch (IllegalArgumentException caught) {
                        error = caught;
                    }
                    throw passThrough(error);
                }
                enabled = false;
            }
            JButton secondButton;
            boolean secondEnabled;
            try {
                // The first button's state is applied before the second button is read.
                button.setEnabled(enabled);
                secondButton = (JButton) ReflectionHelper.field(5698419590055477491L, key).get(this);
                // Only the second flag counts for this button, and it is inverted unless the flow
                // flag is set.
                secondEnabled = ReflectionHelper.field(5697256254556307050L, key).getBoolean(this);
                if (!flowFlag) {
                    secondEnabled = !secondEnabled;
                }
            } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
            }
            Object target;
            IllegalArgumentException error;
            fieldFetched: {
                fetchField: {
                    thirdDone: {
                        IllegalArgumentException inner;
                        IllegalArgumentException outer;
                        thirdFailed: {
                            try {
                                secondButton.setEnabled(secondEnabled);
                                target = this;
                                if (key < 0L) {
                                    break fieldFetched;
                                }
                                if (flowFlag) {
                                    break fetchField;
                                }
                                // This button field may be null. Then it is skipped, and the text
                                // field step still runs.
                                if ((JButton) ReflectionHelper.field(5698188636370284640L, key).get(target) == null) {
                                    break thirdDone;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    inner = rethrown;
                                    break thirdFailed;
                                }
                            }
                            JButton thirdButton;
                            boolean thirdEnabled;
                            try {
                                try {
                                    thirdButton = (JButton) ReflectionHelper.field(5698188636370284640L, key).get(this);
                                    thirdEnabled = ReflectionHelper.field(5697256254556307050L, key).getBoolean(this);
                                    if (!flowFlag) {
                                        thirdEnabled = !thirdEnabled;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    inner = caught;
                                    break thirdFailed;
                                }
                            } catch (IllegalArgumentException caught) {
                                outer = caught;
                                throw passThrough(outer);
                            }
                            thirdButton.setEnabled(thirdEnabled);
                            break thirdDone;
                        }
                        try {
                            throw passThrough(inner);
                        } catch (IllegalArgumentException caught) {
                            outer = caught;
                        }
                        throw passThrough(outer);
                    }
                    target = this;
                }
                try {
                    // Reads a JBTextField from this panel, which gets the same inverted second
                    // flag as the buttons.
                    target = ReflectionHelper.field(5700158541074188976L, key).get(target);
                } catch (IllegalArgumentException caught) {
                    error = caught;
                    throw passThrough(error);
                }
            }
            JBTextField urlField;
            boolean fieldEnabled;
            try {
                urlField = (JBTextField) target;
                fieldEnabled = ReflectionHelper.field(5697256254556307050L, key).getBoolean(this);
                if (!flowFlag) {
                    fieldEnabled = !fieldEnabled;
                }
            } catch (IllegalArgumentException caught) {
                error = caught;
                throw passThrough(error);
            }
            JButton fourthButton;
            boolean fourthEnabled;
            fourthDone: {
                fourthDisabled: {
                    boolean skip;
                    IllegalArgumentException fourthError;
                    fourthCheck: {
                        fourthFallback: {
                            IllegalArgumentException inner;
                            try {
                                // The text field is updated first; then the fourth button takes
                                // the same first && !second result as the first button.
                                urlField.setEnabled(fieldEnabled);
                                fourthButton = (JButton) ReflectionHelper.field(5700360057953948236L, key).get(this);
                                fourthEnabled = ReflectionHelper.field(5698855307862613402L, key).getBoolean(this);
                                skip = flowFlag;
                                if (key <= 0L) {
                                    break fourthCheck;
                                }
                                if (skip) {
                                    break fourthFallback;
                                }
                                if (!fourthEnabled) {
                                    break fourthDisabled;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    inner = rethrown;
                                    throw passThrough(inner);
                                }
                            }
                            try {
                                fourthEnabled = ReflectionHelper.field(5697256254556307050L, key).getBoolean(this);
                                break fourthFallback;
                            } catch (IllegalArgumentException caught) {
                                inner = caught;
                            }
                            throw passThrough(inner);
                        }
                        try {
                            skip = flowFlag;
                        } catch (IllegalArgumentException caught) {
                            fourthError = caught;
                            throw passThrough(fourthError);
                        }
                    }
                    try {
                        if (skip) {
                            break fourthDone;
                        }
                        if (fourthEnabled) {
                            break fourthDisabled;
                        }
                        fourthEnabled = true;
                        break fourthDone;
                    } catch (IllegalArgumentException caught) {
                        fourthError = caught;
                    }
                    throw passThrough(fourthError);
                }
                fourthEnabled = false;
            }
            JButton lastButton;
            boolean lastEnabled;
            try {
                fourthButton.setEnabled(fourthEnabled);
                lastButton = (JButton) ReflectionHelper.field(5698332478559776887L, key).get(this);
                lastEnabled = ReflectionHelper.field(5697256254556307050L, key).getBoolean(this);
                if (!flowFlag) {
                    lastEnabled = !lastEnabled;
                }
            } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
            }
            // The last button follows the inverted second flag, and the next statement also makes
            // it visible each time this runs.
            lastButton.setEnabled(lastEnabled);
            ((JButton) ReflectionHelper.field(5698332478559776887L, key).get(this)).setVisible(true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends url to the node model under a boolean guard on this panel. A call that arrives while
     * the guard is set returns without sending.
     */
    private void pushServerUrl(@NotNull long key, @NotNull String url) {
        try {
            long updateKey = key ^ 0x3824d55e57b8L;
            int updateKeyHigh = (int) (updateKey >>> 48);
            int updateKeyMid = (int) (updateKey << 16 >>> 48);
            int updateKeyLow = (int) (updateKey << 32 >>> 32);
            boolean initFlag = LicensePanel.isInitFlagSet();
            LicenseServerPanel owner;
            boolean guardValue;
            release: {
                applied: {
                    boolean guarded;
                    checked: {
                        IllegalArgumentException error;
                        failed: {
                            IllegalArgumentException inner;
                            try {
                                // The guard is read first, whatever the flags, and the rest of the
                                // method depends on it.
                                guarded = ReflectionHelper.field(-4457682003030057611L, key).getBoolean(this);
                                // With the init flag clear, only the guard decides: set means
                                // return, clear means proceed.
                                if (!initFlag) {
                                    break checked;
                                }
                                try {
                                    if (!guarded) {
                                        try {
                                            owner = this;
                                            guardValue = initFlag;
                                            // With the init flag set and the guard clear, a
                                            // non-negative key reads a second boolean that then
                                            // decides on its own. A negative key skips the update
                                            // and writes the init flag into the guard.
                                            if (key >= 0L) {
                                                if (guardValue) {
                                                    guarded = ReflectionHelper.field(-4457457496900639875L, key)
                                                            .getBoolean(owner);
                                                    break checked;
                                                }
                                                break applied;
                                            }
                                            break release;
                                        } catch (IllegalArgumentException caught) {
                                            error = caught;
                                            break failed;
                                        }
                                    }
                                    // The guard was set, so nothing is sent.
                                    return;
                                } catch (IllegalArgumentException caught) {
                                    inner = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    inner = rethrown;
                                }
                            }
                            try {
                                throw passThrough(inner);
                            } catch (IllegalArgumentException caught) {
                                error = caught;
                            }
                        }
                        throw passThrough(error);
                    }
                    if (guarded) {
                        return;
                    }
                    // Set before the model call, so a call coming back in during the update sees
                    // it and returns.
                    ReflectionHelper.field(-4457682003030057611L, key).setBoolean(this, true);
                    try {
                        ContainerNode model = (ContainerNode) ReflectionHelper.field(-4258549935361581664L, key)
                                .get(this);
                        char keyChar = (char) updateKeyHigh;
                        short keyShort = (short) updateKeyMid;
                        // A static value read through ReflectionHelper goes to the model along
                        // with the url, and the url is first passed through a static conversion
                        // call.
                        Object property = ReflectionHelper.field(-4287231739610784646L, key).get(null);
                        Object[] convertArgs = ReflectionHelper.args(url);
                        Method convertMethod = ReflectionHelper.method(-4283943857626669149L, key);
                        Object converted;
                        try {
                            converted = convertMethod.invoke(null, convertArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The model update takes char, short, the static value, the converted url
                        // and int, in that order.
                        Object[] updateArgs = ReflectionHelper.args(keyChar, keyShort, property, converted, updateKeyLow);
                        Method updateMethod = ReflectionHelper.method(-4280780774647142791L, key);
                        try {
                            updateMethod.invoke(model, updateArgs);
                            owner = this;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        // On any failure the guard is cleared before rethrowing, so one failed
                        // send does not block later ones.
                        ReflectionHelper.field(-4457682003030057611L, key).setBoolean(this, false);
                        throw failure;
                    }
                }
                // On normal completion the final write clears the guard.
                guardValue = false;
            }
            ReflectionHelper.field(-4457682003030057611L, key).setBoolean(owner, guardValue);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes url into a text field of this panel under its own guard flag. It follows
     * pushServerUrl, but branches on the flow flag, where pushServerUrl branches on the init flag.
     */
    private void setServerUrl(@NotNull long key, @NotNull String url) {
        try {
            boolean flowFlag = LicensePanel.isFlowFlagSet();
            LicenseServerPanel owner;
            boolean guardValue;
            release: {
                applied: {
                    boolean guarded;
                    checked: {
                        IllegalArgumentException error;
                        failed: {
                            IllegalArgumentException inner;
                            try {
                                guarded = ReflectionHelper.field(6750264437997141235L, key).getBoolean(this);
                                // With the flow flag set, only the guard decides.
                                if (flowFlag) {
                                    break checked;
                                }
                                try {
                                    if (!guarded) {
                                        try {
                                            owner = this;
                                            guardValue = flowFlag;
                                            // With the flow flag clear and the guard clear, a
                                            // non-negative key reads a second boolean that then
                                            // decides on its own. A negative key writes false into
                                            // the guard and returns without setting text.
                                            if (key >= 0L) {
                                                if (!guardValue) {
                                                    guarded = ReflectionHelper.field(6750067282219451131L, key)
                                                            .getBoolean(owner);
                                                    break checked;
                                                }
                                                break applied;
                                            }
                                            break release;
                                        } catch (IllegalArgumentException caught) {
                                            error = caught;
                                            break failed;
                                        }
                                    }
                                    return;
                                } catch (IllegalArgumentException caught) {
                                    inner = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    inner = rethrown;
                                }
                            }
                            try {
                                throw passThrough(inner);
                            } catch (IllegalArgumentException caught) {
                                error = caught;
                            }
                        }
                        throw passThrough(error);
                    }
                    if (guarded) {
                        return;
                    }
                    // Set before setText, because setText fires document events on the field. A
                    // call back into this method during those events sees the flag and returns.
                    ReflectionHelper.field(6750264437997141235L, key).setBoolean(this, true);
                    try {
                        ((JBTextField) ReflectionHelper.field(6747246774352205832L, key).get(this)).setText(url);
                        owner = this;
                    } catch (Throwable failure) {
                        // A failing setText clears the guard before rethrowing, so later calls are
                        // not locked out.
                        ReflectionHelper.field(6750264437997141235L, key).setBoolean(this, false);
                        throw failure;
                    }
                }
                guardValue = false;
            }
            ReflectionHelper.field(6750264437997141235L, key).setBoolean(owner, guardValue);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Has an empty body here; this panel's updates come through the node consumers the constructor
     * registers.
     */
    @Override
    void onStateChanged(char c, short s, int i) {}

    /**
     * Reads the ContainerNode from this panel and invokes a looked-up method on it with a derived
     * key, returning right after the call.
     */
    void resetLicense(long key) {
        try {
            long resetKey = key ^ 0x16dffdbdeae6L;
            ContainerNode model = (ContainerNode) ReflectionHelper.field(3785998795959201228L, key).get(this);
            Object[] resetArgs = ReflectionHelper.args(resetKey);
            Method resetMethod = ReflectionHelper.method(3623972958330692206L, key);
            try {
                resetMethod.invoke(model, resetArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged, so callers can write throw passThrough(e) and rethrow the
     * very same exception.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
        return exception;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decrypt(int index, int key, int salt) {
        // The slot is index ^ salt ^ 0xffffa7b1 cut to its low 16 bits, so one index only gives
        // the same slot when the salt is the same.
        int slot = (index ^ salt ^ 0xffffa7b1) & 0xffff;
        // Decoding happens only once per slot. Later calls return the cached string, whatever key
        // they pass.
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            // The low byte of the still-encoded first char picks a base value from a 256-way
            // table. Values 0 to 254 have their own case and 255 falls to default.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 136;
                    break;
                case 1:
                    shift = 11;
                    break;
                case 2:
                    shift = 183;
                    break;
                case 3:
                    shift = 203;
                    break;
                case 4:
                    shift = 76;
                    break;
                case 5:
                    shift = 197;
                    break;
                case 6:
                    shift = 107;
                    break;
                case 7:
                    shift = 58;
                    break;
                case 8:
                    shift = 179;
                    break;
                case 9:
                    shift = 232;
                    break;
                case 10:
                    shift = 13;
                    break;
                case 11:
                    shift = 210;
                    break;
                case 12:
                    shift = 54;
                    break;
                case 13:
                    shift = 248;
                    break;
                case 14:
                    shift = 233;
                    break;
                case 15:
                    shift = 118;
                    break;
                case 16:
                    shift = 73;
                    break;
                case 17:
                    shift = 63;
                    break;
                case 18:
                    shift = 5;
                    break;
                case 19:
                    shift = 178;
                    break;
                case 20:
                    shift = 41;
                    break;
                case 21:
                    shift = 43;
                    break;
                case 22:
                    shift = 81;
                    break;
                case 23:
                    shift = 194;
                    break;
                case 24:
                    shift = 40;
                    break;
                case 25:
                    shift = 57;
                    break;
                case 26:
                    shift = 115;
                    break;
                case 27:
                    shift = 225;
                    break;
                case 28:
                    shift = 65;
                    break;
                case 29:
                    shift = 212;
                    break;
                case 30:
                    shift = 70;
                    break;
                case 31:
                    shift = 122;
                    break;
                case 32:
                    shift = 134;
                    break;
                case 33:
                    shift = 137;
                    break;
                case 34:
                    shift = 214;
                    break;
                case 35:
                    shift = 110;
                    break;
                case 36:
                    shift = 170;
                    break;
                case 37:
                    shift = 108;
                    break;
                case 38:
                    shift = 221;
                    break;
                case 39:
                    shift = 72;
                    break;
                case 40:
                    shift = 157;
                    break;
                case 41:
                    shift = 101;
                    break;
                case 42:
                    shift = 244;
                    break;
                case 43:
                    shift = 131;
                    break;
                case 44:
                    shift = 91;
                    break;
                case 45:
                    shift = 151;
                    break;
                case 46:
                    shift = 66;
                    break;
                case 47:
                    shift = 161;
                    break;
                case 48:
                    shift = 49;
                    break;
                case 49:
                    shift = 202;
                    break;
                case 50:
                    shift = 240;
                    break;
                case 51:
                    shift = 126;
                    break;
                case 52:
                    shift = 44;
                    break;
                case 53:
                    shift = 160;
                    break;
                case 54:
                    shift = 83;
                    break;
                case 55:
                    shift = 171;
                    break;
                case 56:
                    shift = 27;
                    break;
                case 57:
                    shift = 246;
                    break;
                case 58:
                    shift = 201;
                    break;
                case 59:
                    shift = 125;
                    break;
                case 60:
                    shift = 99;
                    break;
                case 61:
                    shift = 7;
                    break;
                case 62:
                    shift = 155;
                    break;
                case 63:
                    shift = 226;
                    break;
                case 64:
                    shift = 97;
                    break;
                case 65:
                    shift = 46;
                    break;
                case 66:
                    shift = 182;
                    break;
                case 67:
                    shift = 25;
                    break;
                case 68:
                    shift = 169;
                    break;
                case 69:
                    shift = 96;
                    break;
                case 70:
                    shift = 224;
                    break;
                case 71:
                    shift = 162;
                    break;
                case 72:
                    shift = 239;
                    break;
                case 73:
                    shift = 165;
                    break;
                case 74:
                    shift = 89;
                    break;
                case 75:
                    shift = 229;
                    break;
                case 76:
                    shift = 158;
                    break;
                case 77:
                    shift = 10;
                    break;
                case 78:
                    shift = 120;
                    break;
                case 79:
                    shift = 32;
                    break;
                case 80:
                    shift = 64;
                    break;
                case 81:
                    shift = 176;
                    break;
                case 82:
                    shift = 33;
                    break;
                case 83:
                    shift = 209;
                    break;
                case 84:
                    shift = 79;
                    break;
                case 85:
                    shift = 245;
                    break;
                case 86:
                    shift = 9;
                    break;
                case 87:
                    shift = 198;
                    break;
                case 88:
                    shift = 235;
                    break;
                case 89:
                    shift = 127;
                    break;
                case 90:
                    shift = 247;
                    break;
                case 91:
                    shift = 95;
                    break;
                case 92:
                    shift = 174;
                    break;
                case 93:
                    shift = 236;
                    break;
                case 94:
                    shift = 172;
                    break;
                case 95:
                    shift = 12;
                    break;
                case 96:
                    shift = 220;
                    break;
                case 97:
                    shift = 130;
                    break;
                case 98:
                    shift = 219;
                    break;
                case 99:
                    shift = 149;
                    break;
                case 100:
                    shift = 204;
                    break;
                case 101:
                    shift = 208;
                    break;
                case 102:
                    shift = 113;
                    break;
                case 103:
                    shift = 67;
                    break;
                case 104:
                    shift = 48;
                    break;
                case 105:
                    shift = 92;
                    break;
                case 106:
                    shift = 252;
                    break;
                case 107:
                    shift = 86;
                    break;
                case 108:
                    shift = 111;
                    break;
                case 109:
                    shift = 227;
                    break;
                case 110:
                    shift = 24;
                    break;
                case 111:
                    shift = 93;
                    break;
                case 112:
                    shift = 124;
                    break;
                case 113:
                    shift = 117;
                    break;
                case 114:
                    shift = 255;
                    break;
                case 115:
                    shift = 241;
                    break;
                case 116:
                    shift = 141;
                    break;
                case 117:
                    shift = 114;
                    break;
                case 118:
                    shift = 19;
                    break;
                case 119:
                    shift = 38;
                    break;
                case 120:
                    shift = 200;
                    break;
                case 121:
                    shift = 60;
                    break;
                case 122:
                    shift = 4;
                    break;
                case 123:
                    shift = 181;
                    break;
                case 124:
                    shift = 175;
                    break;
                case 125:
                    shift = 186;
                    break;
                case 126:
                    shift = 36;
                    break;
                case 127:
                    shift = 166;
                    break;
                case 128:
                    shift = 47;
                    break;
                case 129:
                    shift = 231;
                    break;
                case 130:
                    shift = 195;
                    break;
                case 131:
                    shift = 128;
                    break;
                case 132:
                    shift = 20;
                    break;
                case 133:
                    shift = 191;
                    break;
                case 134:
                    shift = 85;
                    break;
                case 135:
                    shift = 148;
                    break;
                case 136:
                    shift = 104;
                    break;
                case 137:
                    shift = 98;
                    break;
                case 138:
                    shift = 80;
                    break;
                case 139:
                    shift = 62;
                    break;
                case 140:
                    shift = 112;
                    break;
                case 141:
                    shift = 123;
                    break;
                case 142:
                    shift = 206;
                    break;
                case 143:
                    shift = 31;
                    break;
                case 144:
                    shift = 243;
                    break;
                case 145:
                    shift = 164;
                    break;
                case 146:
                    shift = 84;
                    break;
                case 147:
                    shift = 147;
                    break;
                case 148:
                    shift = 22;
                    break;
                case 149:
                    shift = 55;
                    break;
                case 150:
                    shift = 100;
                    break;
                case 151:
                    shift = 18;
                    break;
                case 152:
                    shift = 29;
                    break;
                case 153:
                    shift = 3;
                    break;
                case 154:
                    shift = 82;
                    break;
                case 155:
                    shift = 103;
                    break;
                case 156:
                    shift = 135;
                    break;
                case 157:
                    shift = 56;
                    break;
                case 158:
                    shift = 102;
                    break;
                case 159:
                    shift = 94;
                    break;
                case 160:
                    shift = 190;
                    break;
                case 161:
                    shift = 167;
                    break;
                case 162:
                    shift = 228;
                    break;
                case 163:
                    shift = 34;
                    break;
                case 164:
                    shift = 238;
                    break;
                case 165:
                    shift = 242;
                    break;
                case 166:
                    shift = 251;
                    break;
                case 167:
                    shift = 90;
                    break;
                case 168:
                    shift = 17;
                    break;
                case 169:
                    shift = 168;
                    break;
                case 170:
                    shift = 223;
                    break;
                case 171:
                    shift = 222;
                    break;
                case 172:
                    shift = 37;
                    break;
                case 173:
                    shift = 211;
                    break;
                case 174:
                    shift = 234;
                    break;
                case 175:
                    shift = 230;
                    break;
                case 176:
                    shift = 106;
                    break;
                case 177:
                    shift = 88;
                    break;
                case 178:
                    shift = 145;
                    break;
                case 179:
                    shift = 23;
                    break;
                case 180:
                    shift = 78;
                    break;
                case 181:
                    shift = 217;
                    break;
                case 182:
                    shift = 119;
                    break;
                case 183:
                    shift = 21;
                    break;
                case 184:
                    shift = 2;
                    break;
                case 185:
                    shift = 144;
                    break;
                case 186:
                    shift = 15;
                    break;
                case 187:
                    shift = 1;
                    break;
                case 188:
                    shift = 16;
                    break;
                case 189:
                    shift = 253;
                    break;
                case 190:
                    shift = 39;
                    break;
                case 191:
                    shift = 142;
                    break;
                case 192:
                    shift = 87;
                    break;
                case 193:
                    shift = 50;
                    break;
                case 194:
                    shift = 156;
                    break;
                case 195:
                    shift = 26;
                    break;
                case 196:
                    shift = 177;
                    break;
                case 197:
                    shift = 69;
                    break;
                case 198:
                    shift = 180;
                    break;
                case 199:
                    shift = 139;
                    break;
                case 200:
                    shift = 196;
                    break;
                case 201:
                    shift = 143;
                    break;
                case 202:
                    shift = 28;
                    break;
                case 203:
                    shift = 216;
                    break;
                case 204:
                    shift = 199;
                    break;
                case 205:
                    shift = 133;
                    break;
                case 206:
                    shift = 254;
                    break;
                case 207:
                    shift = 159;
                    break;
                case 208:
                    shift = 218;
                    break;
                case 209:
                    shift = 0;
                    break;
                case 210:
                    shift = 153;
                    break;
                case 211:
                    shift = 146;
                    break;
                case 212:
                    shift = 193;
                    break;
                case 213:
                    shift = 45;
                    break;
                case 214:
                    shift = 8;
                    break;
                case 215:
                    shift = 52;
                    break;
                case 216:
                    shift = 61;
                    break;
                case 217:
                    shift = 140;
                    break;
                case 218:
                    shift = 71;
                    break;
                case 219:
                    shift = 6;
                    break;
                case 220:
                    shift = 154;
                    break;
                case 221:
                    shift = 205;
                    break;
                case 222:
                    shift = 192;
                    break;
                case 223:
                    shift = 105;
                    break;
                case 224:
                    shift = 68;
                    break;
                case 225:
                    shift = 132;
                    break;
                case 226:
                    shift = 249;
                    break;
                case 227:
                    shift = 59;
                    break;
                case 228:
                    shift = 150;
                    break;
                case 229:
                    shift = 109;
                    break;
                case 230:
                    shift = 129;
                    break;
                case 231:
                    shift = 30;
                    break;
                case 232:
                    shift = 74;
                    break;
                case 233:
                    shift = 185;
                    break;
                case 234:
                    shift = 207;
                    break;
                case 235:
                    shift = 215;
                    break;
                case 236:
                    shift = 250;
                    break;
                case 237:
                    shift = 237;
                    break;
                case 238:
                    shift = 42;
                    break;
                case 239:
                    shift = 213;
                    break;
                case 240:
                    shift = 75;
                    break;
                case 241:
                    shift = 138;
                    break;
                case 242:
                    shift = 35;
                    break;
                case 243:
                    shift = 53;
                    break;
                case 244:
                    shift = 51;
                    break;
                case 245:
                    shift = 116;
                    break;
                case 246:
                    shift = 173;
                    break;
                case 247:
                    shift = 121;
                    break;
                case 248:
                    shift = 184;
                    break;
                case 249:
                    shift = 187;
                    break;
                case 250:
                    shift = 189;
                    break;
                case 251:
                    shift = 77;
                    break;
                case 252:
                    shift = 14;
                    break;
                case 253:
                    shift = 152;
                    break;
                case 254:
                    shift = 188;
                    break;
                default:
                    shift = 163;
                    break;
            }
            int base = shift;
            int mixed;
            // Even positions start from the low byte of key ^ salt minus base, and odd positions
            // from the next byte minus base, both wrapped into 0 to 255. For example, a low byte
            // of 16 with base 136 gives 16 - 136 = -120, plus 256 = 136.
            int evenKey = ((mixed = key ^ salt) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions keep separate running keys, and each char is decoded in
            // place.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int at = position;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    // After each char, the key is rotated right by 3 within 8 bits and XORed with
                    // the decoded char. For example, key 1 rotates to 32 (0b00000001 to
                    // 0b00100000), so each later char depends on the ones before it.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // The decoded text is interned and cached in the slot computed above.
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so that the
        // statement ends the path.
        throw (T) thrown;
    }
}
