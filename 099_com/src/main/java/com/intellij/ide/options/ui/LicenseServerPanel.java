/*
 * Builds a Swing panel with a label and text field for a license server address, two rows of
 * buttons under a separator, and a LoadingDecorator that can cover the panel while it is busy. The
 * constructor creates the widgets, lays them out and registers a selection consumer and a pair
 * consumer on the EventNode it receives. Those consumers, the button callbacks and the update
 * methods change shared boolean fields and then ask the panel to recompute its state. Nearly every
 * call goes through ReflectionHelper, which resolves a Method or Field from a numeric id and a
 * long key. Each callee receives a key made from its caller's key by XOR with a constant, and
 * visible text comes from strings that decodeString rebuilds from the static table.
 */
package com.intellij.ide.options.ui;

import com.intellij.ide.license.RuntimeFlag;
import com.intellij.ide.dialog.ActionContext;
import com.intellij.ide.license.dialog.ServerForm;
import com.intellij.ide.license.ai.EventNode;
import com.intellij.ide.license.ai.NodeValue;
import com.intellij.ide.license.reflect.ReflectionHelper;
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
 * Generic over EventNode: the node passed to the constructor goes to the Environment super
 * constructor with a derived key. The static helpers flowFlag and flowGuard, and the refresh(long)
 * hook overridden below, are declared on Environment.
 */
class LicenseServerPanel extends Environment<EventNode> {
    /**
     * Initialised as soon as the super constructor returns, before the rest of the constructor
     * body runs.
     */
    @NotNull
    private final ServerForm sf = new ServerForm();
    /**
     * Created by a reflected factory invoked on this panel. It receives the looked-up connect
     * text, connectKey and a Runnable that calls node.connect() on the constructor's node.
     */
    @NotNull
    private final JButton connectButton;
    @Nullable
    private final JButton cancelButton;
    /**
     * Made by the same reflected factory as clearButton, with different text and the three-part
     * split of buttonKey.
     */
    @NotNull
    private final JButton testButton;
    /**
     * Built like testButton: same factory, same split key, only the looked-up text differs.
     */
    @NotNull
    private final JButton clearButton;
    /**
     * Thirty-column text field, created in the constructor before any reflected step that reads a
     * text field back from the panel.
     */
    @NotNull
    private final JBTextField serverField;
    /**
     * Comes from a reflected static factory that gets only helpKey, so that factory receives no
     * reference to this panel.
     */
    @NotNull
    private final JButton helpButton;
    /**
     * Wraps the inner GroupLayout panel. This container adds the decorator's component rather than
     * the inner panel, so the overlay can cover all of the content.
     */
    @NotNull
    private final LoadingDecorator loadingDecorator;
    /**
     * Boolean state of the panel. The methods below never use these names; they read and write
     * boolean state only through ReflectionHelper field handles chosen by numeric id and key.
     */
    private boolean connecting;
    private boolean fieldUpdating;
    private boolean testing;
    private boolean applying;
    private boolean connected;
    private boolean reconnecting;
    private boolean serverChanged;
    /**
     * Table of encoded entries filled once by the static initializer; decodeString reads a slot
     * from it and decodes it.
     */
    private static final String[] strings;
    /**
     * Cache of decoded strings with the same 16 slots as the table; an entry stays null until
     * decodeString fills it on first use.
     */
    private static final String[] decodedStrings;

    // Builds the encoded string table.
    static {
        // Sixteen entries, matching the size of decodedStrings, so every slot index decodeString
        // computes has to fall in 0..15.
        String[] table = new String[16];
        int tableIndex = 0;
        String source = "";
        int sourceLength = ""
                .length();
        // The first chunk is 24 chars long. Every later chunk length is read from the char just
        // after the previous chunk, so the source interleaves length chars with payload.
        char step = '\u0018';
        int pos = -1;
        // Each pass takes the chunk starting after the current position (pos++ steps over the
        // length char), decodes it in place and appends it to table. keyA is the base key for that
        // chunk.
        tableLoop: while (true) {
            int keyA = 113;
            pos++;
            String chunk = source.substring(pos, pos + step);
            // start also selects the source: it is -1 while the first source is read and 0 after
            // the second source has been switched in. Its value reaches mode on the next turn of
            // the loop below.
            int start = -1;
            while (true) {
                int mode = start;
                int modeCopy = start;
                char[] chars = chunk.toCharArray();
                int len = chars.length;
                int k = 0;
                int limit = len;
                char[] charsRef = chars;
                int keyB = keyA;
                int more;
                // Chunks of length 0 or 1 go straight to the XOR step; longer chunks first pass
                // the end-of-chunk test, which fails at k = 0 and falls into the XOR step too.
                if (len <= 1) {
                    more = 0;
                } else {
                    more = 1;
                }
                while (true) {
                    if (more != 0) {
                        int limitCopy = limit;
                        char[] charsCopy = charsRef;
                        int keyCopy = keyB;
                        limit = limitCopy;
                        // Once k reaches the chunk length, every char has been XORed, so the chars
                        // are turned into an interned string and stored.
                        if (limitCopy <= k) {
                            String str = new String(charsRef).intern();
                            int limitSnapshot = limit;
                            // mode 0 marks the second source. When that source runs out, the
                            // finished table is published to strings and the 16-slot decode cache
                            // is allocated, which ends the initializer.
                            switch (mode) {
                                case 0:
                                    table[tableIndex++] = str;
                                    if ((pos += step) < sourceLength) {
                                        step = source.charAt(pos);
                                        break;
                                    }
                                    strings = table;
                                    decodedStrings = new String[16];
                                    break tableLoop;
                                // First source: while data remain, the next chunk is read again
                                // with key 113. When the source runs out, the second source is put
                                // in place with step 24 and position -1, and control falls through
                                // to the key-35 read below.
                                default:
                                    table[tableIndex++] = str;
                                    if ((pos += step) < sourceLength) {
                                        step = source.charAt(pos);
                                        continue tableLoop;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    step = '\u0018';
                                    pos = -1;
                                    break;
                            }
                            // Chunks of the second source use key 35. Setting start to 0 makes the
                            // next turn of the loop take the mode 0 branch.
                            keyA = 35;
                            pos++;
                            chunk = source.substring(pos, pos + step);
                            start = 0;
                            break;
                        }
                        more = 0;
                        continue;
                    }
                    int keyC = keyB;
                    char[] target = charsRef;
                    int index = k;
                    while (true) {
                        char[] targetRef = target;
                        int indexRef = index;
                        int xorKey = keyC;
                        char ch = target[index];
                        int mask;
                        // The mask cycles with period 7 over the char index, so char i is XORed
                        // with key ^ mask[i % 7]. With key 113, char 0 gets 113 ^ 96 = 17 and char
                        // 1 gets 113 ^ 16 = 97.
                        switch (k % 7) {
                            case 0:
                                mask = 96;
                                break;
                            case 1:
                                mask = 16;
                                break;
                            case 2:
                                mask = 88;
                                break;
                            case 3:
                                mask = 40;
                                break;
                            case 4:
                                mask = 57;
                                break;
                            case 5:
                                mask = 109;
                                break;
                            default:
                                mask = 5;
                                break;
                        }
                        targetRef[indexRef] = (char) (ch ^ (xorKey ^ mask));
                        k++;
                        // keyB copies keyA, which is 113 or 35 and so never 0. The loop therefore
                        // always stops after one char and goes back to the end-of-chunk test
                        // above.
                        if (keyB != 0) {
                            more = 1;
                            break;
                        }
                        keyC = keyB;
                        target = charsRef;
                        index = keyB;
                    }
                }
            }
        }
    }

    /**
     * context, node and disposable must be non-null. disposable becomes the parent of the
     * LoadingDecorator, and key is the root of every derived key used below.
     */
    LicenseServerPanel(@NotNull ActionContext context, @NotNull EventNode node, @NotNull Disposable disposable, long key) {
        // Each XOR yields the key handed to one particular callee; changing a constant changes
        // what that callee receives.
        long superKey = key ^ 0x444eb76a4906L;
        long panelKey = key ^ 0x4f7ed185c676L;
        long messageKey = key ^ 0x32f9409589f6L;
        long fieldKey = key ^ 0x5c065423b837L;
        long connectKey = key ^ 0x27e5970db291L;
        long cancelKey = key ^ 0x71adfcc1e6f1L;
        long buttonKey = key ^ 0x6bd1b8f57250L;
        // buttonKey is split into bits 32 and up, bits 16..31 and bits 0..15, the int/short/int
        // form that applyLicenseServer puts back together. For example, 0x1234ABCD5678 splits into
        // 0x1234, 0xABCD and 0x5678.
        int buttonKeyHigh = (int) (buttonKey >>> 32);
        int buttonKeyMid = (int) (buttonKey << 32 >>> 48);
        int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
        long helpKey = key ^ 0x9681d7803beL;
        long rowKey = key ^ 0x334d61e98b37L;
        long installKey = key ^ 0x1b333eca4578L;
        long selectionKey = key ^ 0x450deb6da406L;
        long pairKey = key ^ 0x22fd0ce0c469L;
        // Captured before super() so that the end of the constructor can decide whether and how to
        // toggle RuntimeFlag.
        boolean flag = Environment.flowFlag();
        // A null argument ends construction with an IllegalArgumentException from
        // throwFormattedError. Indices 0, 1 and 2 each select a different first message part, for
        // context, node and disposable respectively.
        if (context == null) {
            throwFormattedError(0);
        }
        if (node == null) {
            throwFormattedError(1);
        }
        if (disposable == null) {
            throwFormattedError(2);
        }
        // super() follows the null checks, so a null node never reaches the Environment
        // constructor.
        super(node, superKey);
        try {
            // The inner content panel comes from a reflected static factory given a GridBagLayout
            // and panelKey; its layout is replaced by a GroupLayout further down.
            Object[] panelArgs = ReflectionHelper.args(new GridBagLayout(), panelKey);
            Method panelFactory = ReflectionHelper.method(-1389248044477492041L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException ex) {
                // Rethrowing the target exception makes a reflected call fail with the same
                // exception the callee threw. The outer catch passes it on through sneakyThrow, so
                // checked exceptions need no throws clause. Every reflected call in this class
                // follows the same pattern.
                throw ex.getTargetException();
            }
            JBPanel panel = createdPanel;
            // A 1x1 GridLayout makes the single decorator component, added below, fill this panel.
            setLayout(new GridLayout(1, 1));
            // LoadingDecorator waits 300 ms after startLoading before it shows its overlay, so a
            // short operation shows none. Its lifetime is tied to the disposable argument.
            loadingDecorator = new LoadingDecorator(panel, disposable, 300);
            LoadingDecorator decorator = (LoadingDecorator) ReflectionHelper.field(-1553156449469429918L, key).get(this);
            // decodeString gets an id, a second value and the low 32 bits of key. The id here is
            // 908052960 - 40276 = 908012684, since (char) -25260 is 40276. The decoded string,
            // messageKey and an empty argument array go to a reflected static lookup whose String
            // result becomes the loading text.
            Object[] loadingTextArgs = ReflectionHelper.args(decodeString(908052960 - (char) -25260, 908052960 - (char) -32453, (int) key), messageKey, new Object[0]);
            Method loadingTextLookup = ReflectionHelper.method(-1161817563930440872L, key);
            String loadingText;
            try {
                loadingText = (String) loadingTextLookup.invoke(null, loadingTextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            decorator.setLoadingText(loadingText);
            // The decorator is read back through its reflected field and its wrapper component is
            // added, not the inner panel.
            add(((LoadingDecorator) ReflectionHelper.field(-1553156449469429918L, key).get(this)).getComponent());
            // GroupLayout is installed on the inner panel; the horizontal and vertical sequential
            // groups are registered empty and filled once all components exist.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            // Label text is looked up the same way as the loading text: a decoded string plus
            // messageKey, with no format arguments.
            Object[] labelTextArgs = ReflectionHelper.args(decodeString(908052960 - (char) -25261, 908052960 - (char) -19828, (int) key), messageKey, new Object[0]);
            Method labelTextLookup = ReflectionHelper.method(-1161817563930440872L, key);
            String labelText;
            try {
                labelText = (String) labelTextLookup.invoke(null, labelTextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            JLabel serverLabel = new JLabel(labelText);
            this.serverField = new JBTextField(30);
            // A reflected static setup step gets fieldKey and the text field read back through a
            // reflected handle, so the field has to be assigned first, as it is just above.
            Object[] fieldSetupArgs = ReflectionHelper.args(fieldKey, ReflectionHelper.field(-1553062283677661396L, key).get(this));
            Method fieldSetup = ReflectionHelper.method(-1388771182085628331L, key);
            try {
                fieldSetup.invoke(null, fieldSetupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The text field's StatusText sets the placeholder shown while the field is empty; its
            // text comes from the same lookup pattern.
            StatusText emptyText = ((JBTextField) ReflectionHelper.field(-1553062283677661396L, key).get(this)).getEmptyText();
            Object[] emptyTextArgs = ReflectionHelper.args(decodeString(908052960 - (char) -25262, -908052960 - -32005, (int) key), messageKey, new Object[0]);
            Method emptyTextLookup = ReflectionHelper.method(-1161817563930440872L, key);
            String emptyTextValue;
            try {
                emptyTextValue = (String) emptyTextLookup.invoke(null, emptyTextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            emptyText.setText(emptyTextValue);
            // Linking the label to the field lets the label's mnemonic and accessibility
            // description point at the text field.
            serverLabel.setLabelFor((JBTextField) ReflectionHelper.field(-1553062283677661396L, key).get(this));
            Object[] connectTextArgs = ReflectionHelper.args(decodeString(908052960 - (char) -25263, -908052960 - -(char) -19197, (int) key), messageKey, new Object[0]);
            Method connectTextLookup = ReflectionHelper.method(-1161817563930440872L, key);
            Object connectText;
            try {
                connectText = connectTextLookup.invoke(null, connectTextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // A reflected static step runs on the node before the connect button and its callback
            // are created.
            Object[] nodeArgs = ReflectionHelper.args(node);
            Method nodeSetup = ReflectionHelper.method(-1420312501156804170L, key);
            try {
                nodeSetup.invoke(null, nodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The Runnable captures the constructor's node, so the button's action reaches the
            // node given here, whenever the factory chooses to run it.
            Object[] connectArgs = ReflectionHelper.args(connectText, connectKey, (Runnable) () -> node.connect());
            Method connectFactory = ReflectionHelper.method(-1356169943572077492L, key);
            JButton createdConnect;
            try {
                createdConnect = (JButton) connectFactory.invoke(this, connectArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Right after the connect button is stored, a button read through a reflected field
            // handle is disabled, so that button starts out inactive.
            connectButton = createdConnect;
            ((JButton) ReflectionHelper.field(-1553000260445404588L, key).get(this)).setEnabled(false);
            Object[] cancelArgs = ReflectionHelper.args(cancelKey);
            Method cancelFactory = ReflectionHelper.method(-1359619413145875507L, key);
            JButton createdCancel;
            try {
                createdCancel = (JButton) cancelFactory.invoke(this, cancelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            cancelButton = createdCancel;
            // Test text is looked up like the other captions; only the decoded id differs.
            Object[] testTextArgs = ReflectionHelper.args(decodeString(908052960 - (char) -25256, -908052960 - -(char) -29832, (int) key), messageKey, new Object[0]);
            Method testTextLookup = ReflectionHelper.method(-1161817563930440872L, key);
            Object testText;
            try {
                testText = testTextLookup.invoke(null, testTextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The test button and the clear button come from the same reflected factory on this
            // panel. Both get the same int, short and int parts of buttonKey.
            Object[] testArgs = ReflectionHelper.args(testText, buttonKeyHigh, (short) buttonKeyMid, buttonKeyLow);
            Method testFactory = ReflectionHelper.method(-1358538592276068955L, key);
            JButton createdTest;
            try {
                createdTest = (JButton) testFactory.invoke(this, testArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            testButton = createdTest;
            Object[] clearTextArgs = ReflectionHelper.args(decodeString(908052960 - (char) -25257, 908052960 - 29228, (int) key), messageKey, new Object[0]);
            Method clearTextLookup = ReflectionHelper.method(-1161817563930440872L, key);
            Object clearText;
            try {
                clearText = clearTextLookup.invoke(null, clearTextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] clearArgs = ReflectionHelper.args(clearText, buttonKeyHigh, (short) buttonKeyMid, buttonKeyLow);
            Method clearFactory = ReflectionHelper.method(-1358538592276068955L, key);
            JButton createdClear;
            try {
                createdClear = (JButton) clearFactory.invoke(this, clearArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            clearButton = createdClear;
            ((JButton) ReflectionHelper.field(-1552912928495287617L, key).get(this)).setEnabled(false);
            Object[] helpArgs = ReflectionHelper.args(helpKey);
            Method helpFactory = ReflectionHelper.method(-1550034537999495463L, key);
            JButton createdHelp;
            try {
                // The help factory is static and is invoked with a null receiver and helpKey only.
                createdHelp = (JButton) helpFactory.invoke(null, helpArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            helpButton = createdHelp;
            // The upper row is built by a reflected static row factory from rowKey and two buttons
            // read back through reflected field handles.
            Object[] upperRowArgs = ReflectionHelper.args(rowKey,
                    new JComponent[]{(JButton) ReflectionHelper.field(-1553000260445404588L, key).get(this),
                    (JButton) ReflectionHelper.field(-1549947166229458088L, key).get(this)});
            Method upperRowFactory = ReflectionHelper.method(-1400983834626522098L, key);
            JComponent createdUpperRow;
            try {
                createdUpperRow = (JComponent) upperRowFactory.invoke(null, upperRowArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            JComponent upperRow = createdUpperRow;
            // SwingConstants.HORIZONTAL (0) orientation, coloured by the license-server theme so
            // it matches the surrounding dialog.
            JSeparator separator = new JSeparator(0);
            separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
            // The lower row uses the same row factory and rowKey with three buttons; its first
            // button is the one disabled right after clearButton was stored.
            Object[] lowerRowArgs = ReflectionHelper.args(rowKey,
                    new JComponent[]{(JButton) ReflectionHelper.field(-1552912928495287617L, key).get(this),
                    (JButton) ReflectionHelper.field(-1549875702524358776L, key).get(this),
                    (JButton) ReflectionHelper.field(-1549851705337724058L, key).get(this)});
            Method lowerRowFactory = ReflectionHelper.method(-1400983834626522098L, key);
            JComponent lowerRow;
            try {
                lowerRow = (JComponent) lowerRowFactory.invoke(null, lowerRowArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            boolean flagValue;
            try {
                // Horizontal layout: the label, a 4 px gap scaled for the screen, then a
                // leading-aligned column of the text field, the upper row, the separator and the
                // lower row.
                horizontalGroup.addComponent(serverLabel).addGap(JBUI.scale(4))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent((JBTextField) ReflectionHelper.field(-1553062283677661396L, key).get(this)).addComponent(upperRow)
                        .addComponent(separator).addComponent(lowerRow));
                // Vertical layout: label and field share a baseline, then 8 px scaled gaps around
                // each of upper row, separator and lower row. The (-1, -1, -2) sizes mean
                // DEFAULT_SIZE minimum and preferred and PREFERRED_SIZE maximum, so none of them
                // stretches vertically.
                verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(serverLabel, -1, -1, -2)
                        .addComponent((JBTextField) ReflectionHelper.field(-1553062283677661396L, key).get(this), -1, -1, -2))
                        .addGap(JBUI.scale(8)).addComponent(upperRow, -1, -1, -2).addGap(JBUI.scale(8))
                        .addComponent(separator, -1, -1, -2).addGap(JBUI.scale(8)).addComponent(lowerRow, -1, -1, -2);
                // linkSize with 0, which is SwingConstants.HORIZONTAL, gives the upper row,
                // separator and lower row the same width.
                layout.linkSize(0, new Component[]{upperRow, separator, lowerRow});
                // A reflected step on this panel receives the text field and installKey. Right
                // after it, the field's document gets a ServerDocumentListener bound to this
                // panel, so typing in the field reaches the panel.
                Object[] installArgs = ReflectionHelper.args(ReflectionHelper.field(-1553062283677661396L, key).get(this), installKey);
                Method installMethod = ReflectionHelper.method(-1343712815918715783L, key);
                try {
                    installMethod.invoke(this, installArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                ((JBTextField) ReflectionHelper.field(-1553062283677661396L, key).get(this)).getDocument().addDocumentListener(new ServerDocumentListener(this));
                ((JButton) ReflectionHelper.field(-1549875702524358776L, key).get(this)).addActionListener(event -> {
                    // Action of one lower-row button. The key is fixed inside the lambda and split
                    // into int, short and int parts, like buttonKey, before a reflected method is
                    // called on the constructor's node.
                    try {
                        long innerKey = 38340464045193L;
                        long callKey = innerKey ^ 0x2a25eb037253L;
                        Object[] callArgs = ReflectionHelper.args((int) (callKey >>> 32), (short) (int) (callKey << 32 >>> 48),
                                (int) (callKey << 48 >>> 48));
                        Method call = ReflectionHelper.method(7535350765603803199L, innerKey);
                        try {
                            call.invoke(node, callArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                ((JButton) ReflectionHelper.field(-1552912928495287617L, key).get(this)).addActionListener(event -> {
                    // Action of the button disabled right after clearButton was stored: it calls a
                    // reflected method on this panel with a key fixed in the lambda.
                    try {
                        long innerKey = 40064275614640L;
                        Object[] resetArgs = ReflectionHelper.args(innerKey ^ 0x67abcb64c586L);
                        Method reset = ReflectionHelper.method(-8093746105948662629L, innerKey);
                        try {
                            reset.invoke(this, resetArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                // Registers a Consumer<NodeValue> on the node through a reflected call, together
                // with selectionKey and a static field value. The consumer turns the value into a
                // server address string and passes it on.
                Object[] selectionArgs = ReflectionHelper.args(selectionKey, ReflectionHelper.field(-1378146593362324869L, key).get(null), (Consumer<NodeValue>) value -> {
                    try {
                        @NotNull long innerKey = 119319280248680L;
                        long urlKey = innerKey ^ 0x5981b0c6c93fL;
                        int urlKeyHigh = (int) (urlKey >>> 32);
                        int urlKeyMid = (int) (urlKey << 32 >>> 48);
                        int urlKeyLow = (int) (urlKey << 48 >>> 48);
                        long compareKey = innerKey ^ 0x2fa659b074c6L;
                        long refreshKey = innerKey ^ 0x99035bb98b1L;
                        long textKey = innerKey ^ 0x15b9f9074252L;
                        // When flowGuard() is true, the consumer returns without doing anything.
                        boolean guard = Environment.flowGuard();
                        // serverUrl stays empty when value is null or its reflected getter returns
                        // null, so the comparison and the text step below always get a non-null
                        // string.
                        String serverUrl = "";
                        boolean skip = guard;
                        readUrl: {
                            try {
                                if (skip) {
                                    return;
                                }
                                if (value == null) {
                                    break readUrl;
                                }
                            } catch (IllegalArgumentException ex) {
                                throw sameException(ex);
                            }
                            Object[] urlArgs = ReflectionHelper.args(urlKeyHigh, (short) urlKeyMid, urlKeyLow);
                            Method urlGetter = ReflectionHelper.method(7340127248215928882L, innerKey);
                            Object urlValue;
                            try {
                                urlValue = urlGetter.invoke(value, urlArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            String url = (String) urlValue;
                            try {
                                if (skip) {
                                    return;
                                }
                                if (url != null) {
                                    serverUrl = url;
                                }
                            } catch (IllegalArgumentException ex) {
                                throw sameException(ex);
                            }
                        }
                        // A model object read by reflection compares itself against serverUrl. The
                        // Boolean result is stored in a boolean field, and then a reflected
                        // refresh runs on this panel.
                        Object model = ReflectionHelper.field(7165826960361784443L, innerKey).get(this);
                        Object[] compareArgs = ReflectionHelper.args(compareKey, serverUrl);
                        Method compareMethod = ReflectionHelper.method(7166030551601732988L, innerKey);
                        boolean changed;
                        try {
                            changed = (Boolean) compareMethod.invoke(model, compareArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        ReflectionHelper.field(7165869927992027532L, innerKey).setBoolean(this, changed);
                        Object[] refreshArgs = ReflectionHelper.args(refreshKey);
                        Method refreshMethod = ReflectionHelper.method(7165697470788771372L, innerKey);
                        try {
                            refreshMethod.invoke(this, refreshArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // The address reaches the text step last, after the comparison flag is
                        // stored and the refresh has run.
                        Object[] textArgs = ReflectionHelper.args(textKey, serverUrl);
                        Method textSetter = ReflectionHelper.method(7165966302816972056L, innerKey);
                        try {
                            textSetter.invoke(this, textArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method selectionListener = ReflectionHelper.method(-1384503866934937986L, key);
                try {
                    selectionListener.invoke(node, selectionArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // The second registration passes two static field values, pairKey and a
                // Consumer<Pair> to another reflected method on the node.
                Object[] pairArgs = ReflectionHelper.args(ReflectionHelper.field(-1382081529243568565L, key).get(null), pairKey,
                        ReflectionHelper.field(-1378146593362324869L, key).get(null), (Consumer<Pair>) pair -> {
                    try {
                        long innerKey = 88330343686560L;
                        long checkKey = innerKey ^ 0x3052143e16cbL;
                        long refreshKey = innerKey ^ 0x73113d2f43feL;
                        // Both halves of the pair are cast to NodeValue, so a pair holding any
                        // other type fails here with ClassCastException.
                        NodeValue first = (NodeValue) pair.first;
                        boolean guard = Environment.flowGuard();
                        NodeValue second = (NodeValue) pair.second;
                        boolean skip = guard;
                        // firstActive is false when first is null; otherwise it is the Boolean
                        // returned by a reflected check method on first. secondActive is computed
                        // the same way for second.
                        boolean firstActive;
                        firstDone: {
                            firstInactive: {
                                NodeValue candidate;
                                try {
                                    candidate = first;
                                    if (!skip) {
                                        if (candidate == null) {
                                            break firstInactive;
                                        }
                                        candidate = first;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw sameException(ex);
                                }
                                try {
                                    Object[] checkArgs = ReflectionHelper.args(checkKey);
                                    Method check = ReflectionHelper.method(2528369917391184252L, innerKey);
                                    NodeValue target = candidate;
                                    try {
                                        firstActive = (Boolean) check.invoke(target, checkArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    if (skip) {
                                        break firstDone;
                                    }
                                    if (firstActive) {
                                        firstActive = true;
                                        break firstDone;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw sameException(ex);
                                }
                            }
                            firstActive = false;
                        }
                        boolean secondActive;
                        secondDone: {
                            secondInactive: {
                                NodeValue candidate;
                                try {
                                    // The first result is written to its boolean field before the
                                    // second half is examined.
                                    ReflectionHelper.field(2718830649794409744L, innerKey).setBoolean(this, firstActive);
                                    candidate = second;
                                    if (!skip) {
                                        if (candidate == null) {
                                            break secondInactive;
                                        }
                                        candidate = second;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw sameException(ex);
                                }
                                try {
                                    Object[] checkArgs = ReflectionHelper.args(checkKey);
                                    Method check = ReflectionHelper.method(2528369917391184252L, innerKey);
                                    NodeValue target = candidate;
                                    try {
                                        secondActive = (Boolean) check.invoke(target, checkArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    if (skip) {
                                        break secondDone;
                                    }
                                    if (secondActive) {
                                        secondActive = true;
                                        break secondDone;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw sameException(ex);
                                }
                            }
                            secondActive = false;
                        }
                        // Both results are stored before the reflected refresh, so that refresh
                        // sees both new values.
                        ReflectionHelper.field(2719023078940080070L, innerKey).setBoolean(this, secondActive);
                        Object[] refreshArgs = ReflectionHelper.args(refreshKey);
                        Method refresh = ReflectionHelper.method(2718900477888690800L, innerKey);
                        try {
                            refresh.invoke(this, refreshArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method pairListener = ReflectionHelper.method(-1388878921454834129L, key);
                try {
                    pairListener.invoke(node, pairArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // With a non-negative key and a captured flag of true, the constructor returns
                // here without touching RuntimeFlag. Otherwise RuntimeFlag is set to the negation
                // of its current value (non-negative key) or of the captured flag (negative key).
                flagValue = flag;
                if (key >= 0L) {
                    if (flagValue) {
                        return;
                    }
                    flagValue = RuntimeFlag.isSet();
                }
            } catch (IllegalArgumentException ex) {
                try {
                    throw sameException(ex);
                } catch (IllegalArgumentException rethrown) {
                    throw sameException(rethrown);
                }
            }
            RuntimeFlag.set(!flagValue);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets a boolean field and runs a reflected update on this panel, then gets an object from the
     * node through a reflected call. A completion callback registered on that object later clears
     * the field and runs another update.
     */
    private void updateButtons(long key) {
        try {
            long loadingKey = key ^ 0x609cc4632c68L;
            long reloadKey = key ^ 0x2eb32138f78dL;
            // The flag is set before the reflected update below, so that update already runs with
            // the flag true.
            ReflectionHelper.field(5344104312411623435L, key).setBoolean(this, true);
            Object[] loadingArgs = ReflectionHelper.args(loadingKey);
            Method updateLoading = ReflectionHelper.method(5345044991410279910L, key);
            try {
                updateLoading.invoke(this, loadingArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The node is read back through a reflected field handle, not taken from a parameter.
            EventNode node = (EventNode) ReflectionHelper.field(5542420879957232048L, key).get(this);
            Object[] reloadArgs = ReflectionHelper.args(reloadKey);
            Method reload = ReflectionHelper.method(5344188334096100114L, key);
            Object future;
            try {
                future = reload.invoke(node, reloadArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The callback ignores both the result and the failure, so the flag is cleared and the
            // update runs whether the node's operation succeeded or failed.
            Object[] completionArgs = ReflectionHelper.args((BiConsumer<Void, Throwable>) (result, failure) -> {
                try {
                    long innerKey = 11640689399506L;
                    long updateKey = innerKey ^ 0x29d170c5748cL;
                    ReflectionHelper.field(1355121433030412527L, innerKey).setBoolean(this, false);
                    Object[] updateArgs = ReflectionHelper.args(updateKey);
                    Method update = ReflectionHelper.method(1353652006716951810L, innerKey);
                    try {
                        update.invoke(this, updateArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method onComplete = ReflectionHelper.method(5484919423533995564L, key);
            try {
                // The completion callback is registered on whatever object the node call returned.
                onComplete.invoke(future, completionArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shows or hides the decorator's overlay from the panel's busy state and skips the decorator
     * when that state has not changed. The comments below trace the case of a positive key with
     * flowGuard() false; other combinations take shortcut branches.
     */
    private void updateLoadingState(long key) {
        try {
            long refreshKey = key ^ 0x465225069d87L;
            boolean guard = Environment.flowGuard();
            boolean busy;
            busyResolved: {
                busyFound: {
                    IllegalArgumentException thirdFailure;
                    IllegalArgumentException lastFailure;
                    thirdFailed: {
                        IllegalArgumentException secondFailure;
                        secondFailed: {
                            IllegalArgumentException firstFailure;
                            firstFailed: {
                                try {
                                    // busy is the OR of three boolean fields read in turn, and the
                                    // first true one ends the scan. For example, the values false,
                                    // true, false give busy = true after the second read, and the
                                    // third field is not read.
                                    busy = ReflectionHelper.field(7369376642770138862L, key).getBoolean(this);
                                    if (guard) {
                                        break busyResolved;
                                    }
                                    if (busy) {
                                        break busyFound;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw sameException(ex);
                                    } catch (IllegalArgumentException rethrown) {
                                        firstFailure = rethrown;
                                        break firstFailed;
                                    }
                                }
                                try {
                                    try {
                                        busy = ReflectionHelper.field(7369465710073918520L, key).getBoolean(this);
                                        if (guard) {
                                            break busyResolved;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        firstFailure = ex;
                                        break firstFailed;
                                    }
                                    if (busy) {
                                        break busyFound;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    secondFailure = ex;
                                    break secondFailed;
                                }
                                try {
                                    try {
                                        busy = ReflectionHelper.field(7368577362160434275L, key).getBoolean(this);
                                        if (guard) {
                                            break busyResolved;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        thirdFailure = ex;
                                        break thirdFailed;
                                    }
                                    if (busy) {
                                        break busyFound;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    lastFailure = ex;
                                    throw sameException(lastFailure);
                                }
                                // All three fields were false, so busy stays false.
                                busy = false;
                                break busyResolved;
                            }
                            // Failure handling only passes one IllegalArgumentException object
                            // along the chain; every branch ends by throwing the same instance.
                            try {
                                throw sameException(firstFailure);
                            } catch (IllegalArgumentException ex) {
                                secondFailure = ex;
                            }
                        }
                        try {
                            throw sameException(secondFailure);
                        } catch (IllegalArgumentException ex) {
                            thirdFailure = ex;
                        }
                    }
                    try {
                        throw sameException(thirdFailure);
                    } catch (IllegalArgumentException ex) {
                        lastFailure = ex;
                    }
                    throw sameException(lastFailure);
                }
                busy = true;
            }
            boolean loading = busy;
            Object target;
            stop: {
                readDecorator: {
                    boolean shown;
                    toggle: {
                        IllegalArgumentException failure;
                        IllegalArgumentException finalFailure;
                        failed: {
                            try {
                                // The stored overlay state is read first. When it already equals
                                // busy the method returns, so repeated calls with unchanged state
                                // do not restart or stop the overlay.
                                shown = ReflectionHelper.field(7368665818675073702L, key).getBoolean(this);
                                if (key < 0L || guard) {
                                    break toggle;
                                }
                                if (shown == loading) {
                                    return;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw sameException(ex);
                                } catch (IllegalArgumentException rethrown) {
                                    failure = rethrown;
                                    break failed;
                                }
                            }
                            try {
                                try {
                                    // The new state is stored before the reflected update on this
                                    // panel runs, so that update sees the new value.
                                    ReflectionHelper.field(7368665818675073702L, key).setBoolean(this, loading);
                                    target = this;
                                    if (key < 0L) {
                                        break stop;
                                    }
                                    if (guard) {
                                        break readDecorator;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    failure = ex;
                                    break failed;
                                }
                                Object[] updateArgs = ReflectionHelper.args(refreshKey);
                                Method updateState = ReflectionHelper.method(7370110142563130138L, key);
                                Object receiver = target;
                                try {
                                    updateState.invoke(receiver, updateArgs);
                                    shown = loading;
                                    break toggle;
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (IllegalArgumentException ex) {
                                finalFailure = ex;
                                throw sameException(finalFailure);
                            }
                        }
                        try {
                            throw sameException(failure);
                        } catch (IllegalArgumentException ex) {
                            finalFailure = ex;
                        }
                        throw sameException(finalFailure);
                    }
                    IllegalArgumentException startFailure;
                    skipStart: {
                        try {
                            // For a positive key: if busy, startLoading(false) starts the overlay
                            // without a snapshot of the content, and the method then returns
                            // because shown takes the guard's value. If not busy, control falls
                            // through to stopLoading below.
                            if (key > 0L) {
                                if (!shown) {
                                    break skipStart;
                                }
                                ((LoadingDecorator) ReflectionHelper.field(7370452376559881049L, key).get(this)).startLoading(false);
                                shown = guard;
                            }
                            if (!shown) {
                                return;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw sameException(ex);
                            } catch (IllegalArgumentException rethrown) {
                                startFailure = rethrown;
                                throw sameException(startFailure);
                            }
                        }
                    }
                    try {
                        target = this;
                        break readDecorator;
                    } catch (IllegalArgumentException ex) {
                        startFailure = ex;
                    }
                    throw sameException(startFailure);
                }
                // The decorator is read from the panel through its reflected field, and
                // stopLoading is called on it.
                target = ReflectionHelper.field(7370452376559881049L, key).get(target);
            }
            ((LoadingDecorator) target).stopLoading();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Recomputes enabled state of four buttons, one nullable button and the text field from two
     * boolean fields, called A and B here. For a positive key with flowGuard() false, two buttons
     * get A && !B and the others, plus the text field, get !B.
     */
    private void updateBannerState(long key) {
        try {
            boolean guard = Environment.flowGuard();
            JButton firstButton;
            boolean enabled;
            enabledResolved: {
                disable: {
                    boolean skip;
                    IllegalArgumentException outerFailure;
                    checkSkip: {
                        afterSecondFlag: {
                            IllegalArgumentException innerFailure;
                            try {
                                // A is read into enabled first. If A is false the button is
                                // disabled at once; otherwise B is read, and the button ends up
                                // enabled only when B is false. So A true and B false enable it, A
                                // true and B true disable it, and A false disables it.
                                firstButton = (JButton) ReflectionHelper.field(-302045477374061592L, key).get(this);
                                enabled = ReflectionHelper.field(-305328694222261955L, key).getBoolean(this);
                                skip = guard;
                                if (key <= 0L) {
                                    break checkSkip;
                                }
                                if (skip) {
                                    break afterSecondFlag;
                                }
                                if (!enabled) {
                                    break disable;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw sameException(ex);
                                } catch (IllegalArgumentException rethrown) {
                                    innerFailure = rethrown;
                                    throw sameException(innerFailure);
                                }
                            }
                            try {
                                enabled = ReflectionHelper.field(-304691339554566367L, key).getBoolean(this);
                                break afterSecondFlag;
                            } catch (IllegalArgumentException ex) {
                                innerFailure = ex;
                            }
                            throw sameException(innerFailure);
                        }
                        try {
                            skip = guard;
                        } catch (IllegalArgumentException ex) {
                            outerFailure = ex;
                            throw sameException(outerFailure);
                        }
                    }
                    try {
                        if (skip) {
                            break enabledResolved;
                        }
                        if (enabled) {
                            break disable;
                        }
                        enabled = true;
                        break enabledResolved;
                    } catch (IllegalArgumentException ex) {
                        outerFailure = ex;
                    }
                    throw sameException(outerFailure);
                }
                enabled = false;
            }
            JButton secondButton;
            boolean secondEnabled;
            try {
                firstButton.setEnabled(enabled);
                secondButton = (JButton) ReflectionHelper.field(-305693909503320524L, key).get(this);
                secondEnabled = ReflectionHelper.field(-304691339554566367L, key).getBoolean(this);
                // The second button is enabled exactly when B is false.
                if (!guard) {
                    secondEnabled = !secondEnabled;
                }
            } catch (IllegalArgumentException ex) {
                throw sameException(ex);
            }
            Object target;
            IllegalArgumentException fieldFailure;
            targetResolved: {
                readTarget: {
                    afterOptional: {
                        IllegalArgumentException innerFailure;
                        IllegalArgumentException outerFailure;
                        optionalFailed: {
                            try {
                                secondButton.setEnabled(secondEnabled);
                                target = this;
                                if (key <= 0L) {
                                    break targetResolved;
                                }
                                if (guard) {
                                    break readTarget;
                                }
                                // The optional button is skipped when its reflected field holds
                                // null, so a null button never gets setEnabled.
                                if ((JButton) ReflectionHelper.field(-305908309149482268L, key).get(target) == null) {
                                    break afterOptional;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw sameException(ex);
                                } catch (IllegalArgumentException rethrown) {
                                    innerFailure = rethrown;
                                    break optionalFailed;
                                }
                            }
                            JButton optionalButton;
                            boolean optionalEnabled;
                            try {
                                try {
                                    optionalButton = (JButton) ReflectionHelper.field(-305908309149482268L, key).get(this);
                                    // The optional button follows the same rule, !B.
                                    optionalEnabled = ReflectionHelper.field(-304691339554566367L, key).getBoolean(this);
                                    if (!guard) {
                                        optionalEnabled = !optionalEnabled;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    innerFailure = ex;
                                    break optionalFailed;
                                }
                            } catch (IllegalArgumentException ex) {
                                outerFailure = ex;
                                throw sameException(outerFailure);
                            }
                            optionalButton.setEnabled(optionalEnabled);
                            break afterOptional;
                        }
                        try {
                            throw sameException(innerFailure);
                        } catch (IllegalArgumentException ex) {
                            outerFailure = ex;
                        }
                        throw sameException(outerFailure);
                    }
                    target = this;
                }
                try {
                    target = ReflectionHelper.field(-302265281162701168L, key).get(target);
                } catch (IllegalArgumentException ex) {
                    fieldFailure = ex;
                    throw sameException(fieldFailure);
                }
            }
            JBTextField textField;
            boolean fieldEnabled;
            try {
                textField = (JBTextField) target;
                // The text field is also enabled only while B is false, so the address cannot be
                // edited while B is set.
                fieldEnabled = ReflectionHelper.field(-304691339554566367L, key).getBoolean(this);
                if (!guard) {
                    fieldEnabled = !fieldEnabled;
                }
            } catch (IllegalArgumentException ex) {
                fieldFailure = ex;
                throw sameException(fieldFailure);
            }
            JButton thirdButton;
            boolean thirdEnabled;
            thirdResolved: {
                thirdDisable: {
                    boolean skip;
                    IllegalArgumentException outerFailure;
                    thirdCheckSkip: {
                        thirdAfterSecondFlag: {
                            IllegalArgumentException innerFailure;
                            try {
                                // The third button repeats the A && !B rule of the first; this
                                // branch tests key < 0 where the first tested key <= 0.
                                textField.setEnabled(fieldEnabled);
                                thirdButton = (JButton) ReflectionHelper.field(-302101078212193533L, key).get(this);
                                thirdEnabled = ReflectionHelper.field(-305328694222261955L, key).getBoolean(this);
                                skip = guard;
                                if (key < 0L) {
                                    break thirdCheckSkip;
                                }
                                if (skip) {
                                    break thirdAfterSecondFlag;
                                }
                                if (!thirdEnabled) {
                                    break thirdDisable;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw sameException(ex);
                                } catch (IllegalArgumentException rethrown) {
                                    innerFailure = rethrown;
                                    throw sameException(innerFailure);
                                }
                            }
                            try {
                                thirdEnabled = ReflectionHelper.field(-304691339554566367L, key).getBoolean(this);
                                break thirdAfterSecondFlag;
                            } catch (IllegalArgumentException ex) {
                                innerFailure = ex;
                            }
                            throw sameException(innerFailure);
                        }
                        try {
                            skip = guard;
                        } catch (IllegalArgumentException ex) {
                            outerFailure = ex;
                            throw sameException(outerFailure);
                        }
                    }
                    try {
                        if (skip) {
                            break thirdResolved;
                        }
                        if (thirdEnabled) {
                            break thirdDisable;
                        }
                        thirdEnabled = true;
                        break thirdResolved;
                    } catch (IllegalArgumentException ex) {
                        outerFailure = ex;
                    }
                    throw sameException(outerFailure);
                }
                thirdEnabled = false;
            }
            JButton fourthButton;
            boolean fourthEnabled;
            try {
                thirdButton.setEnabled(thirdEnabled);
                fourthButton = (JButton) ReflectionHelper.field(-305792509441420582L, key).get(this);
                fourthEnabled = ReflectionHelper.field(-304691339554566367L, key).getBoolean(this);
                if (!guard) {
                    fourthEnabled = !fourthEnabled;
                }
            } catch (IllegalArgumentException ex) {
                throw sameException(ex);
            }
            // The fourth button gets !B and is made visible on every call, whatever the flags say.
            fourthButton.setEnabled(fourthEnabled);
            ((JButton) ReflectionHelper.field(-305792509441420582L, key).get(this)).setVisible(true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Hands a typed address to the node. A reflected static method parses it, and a reflected
     * method on the node applies the result together with a static field value and applyKey. A
     * boolean field X marks the call as running, so a call that arrives while X is set returns at
     * once.
     */
    private void applyLicenseServer(@NotNull String address, int keyHigh, short keyMid, int keyLow) {
        try {
            // Rebuilds the long key from its parts, and the shifts drop any sign extension. For
            // example, 0x1234, (short) 0xABCD and 0x5678 give 0x1234ABCD5678: the short is widened
            // to a negative long, and << 48 >>> 32 leaves only its 16 bits at positions 16..31.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long applyKey = key ^ 0x64e98df0ae84L;
            boolean guard = Environment.flowGuard();
            try {
                // A null address leads to a reflected static error report with index 3.
                if (address == null) {
                    Object[] errorArgs = ReflectionHelper.args(3);
                    Method reportError = ReflectionHelper.method(5891650544783664799L, key);
                    try {
                        reportError.invoke(null, errorArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw sameException(ex);
            }
            LicenseServerPanel panel;
            boolean resetValue;
            finish: {
                clear: {
                    boolean busy;
                    checkBusy: {
                        IllegalArgumentException outerFailure;
                        failed: {
                            IllegalArgumentException innerFailure;
                            try {
                                // If X is already set (flowGuard() false), the call returns
                                // without doing anything.
                                busy = ReflectionHelper.field(5891595790443442420L, key).getBoolean(this);
                                if (guard) {
                                    break checkBusy;
                                }
                                try {
                                    if (!busy) {
                                        try {
                                            panel = this;
                                            resetValue = guard;
                                            // With keyHigh > 0, a second boolean field is also
                                            // checked and the call returns if it is set. With
                                            // keyHigh <= 0, nothing is parsed or applied; X is
                                            // just written with the guard value.
                                            if (keyHigh > 0) {
                                                if (!resetValue) {
                                                    busy = ReflectionHelper.field(5891781866622383603L, key).getBoolean(panel);
                                                    break checkBusy;
                                                }
                                                break clear;
                                            }
                                            break finish;
                                        } catch (IllegalArgumentException ex) {
                                            outerFailure = ex;
                                            break failed;
                                        }
                                    }
                                    return;
                                } catch (IllegalArgumentException ex) {
                                    innerFailure = ex;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw sameException(ex);
                                } catch (IllegalArgumentException rethrown) {
                                    innerFailure = rethrown;
                                }
                            }
                            try {
                                throw sameException(innerFailure);
                            } catch (IllegalArgumentException ex) {
                                outerFailure = ex;
                            }
                        }
                        throw sameException(outerFailure);
                    }
                    if (busy) {
                        return;
                    }
                    // X is set before parsing, so any call that reaches this method during parse
                    // or apply returns early.
                    ReflectionHelper.field(5891595790443442420L, key).setBoolean(this, true);
                    try {
                        EventNode node = (EventNode) ReflectionHelper.field(6270901218952352348L, key).get(this);
                        Object server = ReflectionHelper.field(6296221894704163268L, key).get(null);
                        Object[] parseArgs = ReflectionHelper.args(address);
                        Method parse = ReflectionHelper.method(6299495716982129220L, key);
                        Object parsed;
                        try {
                            parsed = parse.invoke(null, parseArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] applyArgs = ReflectionHelper.args(server, parsed, applyKey);
                        Method apply = ReflectionHelper.method(6302685851279386139L, key);
                        try {
                            apply.invoke(node, applyArgs);
                            panel = this;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable failure) {
                        ReflectionHelper.field(5891595790443442420L, key).setBoolean(this, false);
                        throw failure;
                    }
                }
                resetValue = false;
            }
            // After a successful apply, X is written back to false.
            ReflectionHelper.field(5891595790443442420L, key).setBoolean(panel, resetValue);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes text into a text field read by reflection while a boolean field U is set. Swing sends
     * document events during setText, so a call that reaches this method from such a listener sees
     * U and returns without writing.
     */
    private void setServerText(@NotNull long key, @NotNull String text) {
        try {
            boolean flag = Environment.flowFlag();
            try {
                // A null text with a non-negative key leads to a reflected static error report
                // with index 4.
                if (key >= 0L && text == null) {
                    Object[] errorArgs = ReflectionHelper.args(4);
                    Method reportError = ReflectionHelper.method(2387883139448919679L, key);
                    try {
                        reportError.invoke(null, errorArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw sameException(ex);
            }
            LicenseServerPanel panel;
            boolean resetValue;
            finish: {
                clear: {
                    boolean updating;
                    checkUpdating: {
                        IllegalArgumentException outerFailure;
                        failed: {
                            IllegalArgumentException innerFailure;
                            try {
                                updating = ReflectionHelper.field(2388033155131180307L, key).getBoolean(this);
                                // With flowFlag() false, only U is checked. With it true and a
                                // positive key, a second boolean field is also checked, and the
                                // call returns if either is set.
                                if (!flag) {
                                    break checkUpdating;
                                }
                                try {
                                    if (!updating) {
                                        try {
                                            panel = this;
                                            resetValue = flag;
                                            if (key > 0L) {
                                                if (resetValue) {
                                                    updating = ReflectionHelper.field(2387761903410544660L, key).getBoolean(panel);
                                                    break checkUpdating;
                                                }
                                                break clear;
                                            }
                                            break finish;
                                        } catch (IllegalArgumentException ex) {
                                            outerFailure = ex;
                                            break failed;
                                        }
                                    }
                                    return;
                                } catch (IllegalArgumentException ex) {
                                    innerFailure = ex;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw sameException(ex);
                                } catch (IllegalArgumentException rethrown) {
                                    innerFailure = rethrown;
                                }
                            }
                            try {
                                throw sameException(innerFailure);
                            } catch (IllegalArgumentException ex) {
                                outerFailure = ex;
                            }
                        }
                        throw sameException(outerFailure);
                    }
                    if (updating) {
                        return;
                    }
                    // U is set before setText so that re-entrant calls are turned away for the
                    // whole write.
                    ReflectionHelper.field(2388033155131180307L, key).setBoolean(this, true);
                    try {
                        ((JBTextField) ReflectionHelper.field(2390636786610195571L, key).get(this)).setText(text);
                        panel = this;
                    } catch (Throwable failure) {
                        ReflectionHelper.field(2388033155131180307L, key).setBoolean(this, false);
                        throw failure;
                    }
                }
                resetValue = false;
            }
            ReflectionHelper.field(2388033155131180307L, key).setBoolean(panel, resetValue);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * No-op: this panel does nothing when the base class calls refresh.
     */
    @Override
    void refresh(long key) {}

    /**
     * Reads the node from a reflected field and calls a reflected method on it with resetKey; the
     * panel's own state is left alone.
     */
    void resetServer(long key) {
        try {
            long resetKey = key ^ 0x5e2583cdf987L;
            EventNode node = (EventNode) ReflectionHelper.field(4989396658343379047L, key).get(this);
            Object[] resetArgs = ReflectionHelper.args(resetKey);
            Method reset = ReflectionHelper.method(4899282330901581976L, key);
            try {
                reset.invoke(node, resetArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Never returns normally: every path ends in a throw. The message comes from String.format
     * with a decoded format string and three decoded parts. index picks part 0 (values 1 to 4 each
     * differ, any other value uses the default) and part 2 (3 and 4 differ, other values share
     * one), while part 1 is the same for all.
     */
    private static void throwFormattedError(int index) {
        // The seed is fixed, so the decoded text does not depend on any caller's key.
        long seed = 128745210507207L;
        boolean guard = Environment.flowGuard();
        String format;
        Object[] formatArgs;
        firstArgDone: {
            IllegalArgumentException caseFourFailure;
            caseFour: {
                IllegalArgumentException caseThreeFailure;
                caseThreeFailed: {
                    caseThree: {
                        IllegalArgumentException caseTwoFailure;
                        caseTwoFailed: {
                            caseTwo: {
                                IllegalArgumentException caseOneFailure;
                                caseOneFailed: {
                                    caseOne: {
                                        IllegalArgumentException defaultFailure;
                                        defaultFailed: {
                                            try {
                                                format = decodeString(729142410 + 22686, -729142410 - 11342, (int) seed);
                                                formatArgs = new Object[3];
                                                // When flowGuard() is true, part 0 stays null and
                                                // only part 1 is filled; the exception is still
                                                // thrown.
                                                if (guard) {
                                                    break firstArgDone;
                                                }
                                                // Values 1 to 4 jump to their own blocks; 0 and any
                                                // other value take the default decode just below.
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
                                            } catch (IllegalArgumentException ex) {
                                                try {
                                                    throw sameException(ex);
                                                } catch (IllegalArgumentException rethrown) {
                                                    defaultFailure = rethrown;
                                                    break defaultFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    formatArgs[0] = decodeString(729142410 + 22687, -729142410 - 23201, (int) seed);
                                                    if (guard) {
                                                        break caseOne;
                                                    }
                                                    break firstArgDone;
                                                } catch (IllegalArgumentException ex) {
                                                    defaultFailure = ex;
                                                }
                                            } catch (IllegalArgumentException ex) {
                                                caseOneFailure = ex;
                                                break caseOneFailed;
                                            }
                                        }
                                        try {
                                            throw sameException(defaultFailure);
                                        } catch (IllegalArgumentException ex) {
                                            caseOneFailure = ex;
                                            break caseOneFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[0] = decodeString(729142410 + 22684, 729142410 + (char) -22657, (int) seed);
                                            if (guard) {
                                                break caseTwo;
                                            }
                                            break firstArgDone;
                                        } catch (IllegalArgumentException ex) {
                                            caseOneFailure = ex;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        caseTwoFailure = ex;
                                        break caseTwoFailed;
                                    }
                                }
                                try {
                                    throw sameException(caseOneFailure);
                                } catch (IllegalArgumentException ex) {
                                    caseTwoFailure = ex;
                                    break caseTwoFailed;
                                }
                            }
                            try {
                                try {
                                    formatArgs[0] = decodeString(729142410 + 22685, 729142410 + 11138, (int) seed);
                                    if (guard) {
                                        break caseThree;
                                    }
                                    break firstArgDone;
                                } catch (IllegalArgumentException ex) {
                                    caseTwoFailure = ex;
                                }
                            } catch (IllegalArgumentException ex) {
                                caseThreeFailure = ex;
                                break caseThreeFailed;
                            }
                        }
                        try {
                            throw sameException(caseTwoFailure);
                        } catch (IllegalArgumentException ex) {
                            caseThreeFailure = ex;
                            break caseThreeFailed;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = decodeString(729142410 + 22682, 729142410 + 29119, (int) seed);
                            if (guard) {
                                break caseFour;
                            }
                            break firstArgDone;
                        } catch (IllegalArgumentException ex) {
                            caseThreeFailure = ex;
                        }
                    } catch (IllegalArgumentException ex) {
                        caseFourFailure = ex;
                        throw sameException(caseFourFailure);
                    }
                }
                try {
                    throw sameException(caseThreeFailure);
                } catch (IllegalArgumentException ex) {
                    caseFourFailure = ex;
                    throw sameException(caseFourFailure);
                }
            }
            try {
                formatArgs[0] = decodeString(729142410 + 22683, -729142410 - 21183, (int) seed);
                break firstArgDone;
            } catch (IllegalArgumentException ex) {
                caseFourFailure = ex;
            }
            throw sameException(caseFourFailure);
        }
        thirdArgDone: {
            IllegalArgumentException thirdCaseFourFailure;
            thirdCaseFour: {
                IllegalArgumentException thirdCaseThreeFailure;
                thirdCaseThreeFailed: {
                    thirdCaseThree: {
                        IllegalArgumentException thirdDefaultFailure;
                        thirdDefaultFailed: {
                            try {
                                formatArgs[1] = decodeString(729142410 + 22680, -729142410 - 26705, (int) seed);
                                if (guard) {
                                    break thirdArgDone;
                                }
                                // Part 2 only separates 3 and 4; indices 0, 1 and 2 share the
                                // default decode.
                                switch (index) {
                                    case 3:
                                        break thirdCaseThree;
                                    case 4:
                                        break thirdCaseFour;
                                    default:
                                        break;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw sameException(ex);
                                } catch (IllegalArgumentException rethrown) {
                                    thirdDefaultFailure = rethrown;
                                    break thirdDefaultFailed;
                                }
                            }
                            try {
                                try {
                                    formatArgs[2] = decodeString(729142410 + 22681, -729142410 + -(char) -22525, (int) seed);
                                    if (guard) {
                                        break thirdCaseThree;
                                    }
                                    break thirdArgDone;
                                } catch (IllegalArgumentException ex) {
                                    thirdDefaultFailure = ex;
                                }
                            } catch (IllegalArgumentException ex) {
                                thirdCaseThreeFailure = ex;
                                break thirdCaseThreeFailed;
                            }
                        }
                        try {
                            throw sameException(thirdDefaultFailure);
                        } catch (IllegalArgumentException ex) {
                            thirdCaseThreeFailure = ex;
                            break thirdCaseThreeFailed;
                        }
                    }
                    try {
                        try {
                            formatArgs[2] = decodeString(729142410 + 22678, -729142410 + -(char) -32067, (int) seed);
                            if (guard) {
                                break thirdCaseFour;
                            }
                            break thirdArgDone;
                        } catch (IllegalArgumentException ex) {
                            thirdCaseThreeFailure = ex;
                        }
                    } catch (IllegalArgumentException ex) {
                        thirdCaseFourFailure = ex;
                        throw sameException(thirdCaseFourFailure);
                    }
                }
                try {
                    throw sameException(thirdCaseThreeFailure);
                } catch (IllegalArgumentException ex) {
                    thirdCaseFourFailure = ex;
                    throw sameException(thirdCaseFourFailure);
                }
            }
            try {
                formatArgs[2] = decodeString(729142410 + 22679, 729142410 + (char) -24132, (int) seed);
                break thirdArgDone;
            } catch (IllegalArgumentException ex) {
                thirdCaseFourFailure = ex;
            }
            throw sameException(thirdCaseFourFailure);
        }
        // The message is built only after all three parts are settled; a null part is formatted by
        // String.format as "null".
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns its argument unchanged, so "throw sameException(e)" rethrows the same object with
     * its original stack trace.
     */
    private static IllegalArgumentException sameException(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table and caches the result.
    private static String decodeString(int id, int seed, int keyLow) {
        // Only the low 16 bits of the XOR matter, and the slot must land in 0..15 because both
        // tables hold 16 entries. A different keyLow points at another slot or at one past the
        // end.
        int slot = (id ^ keyLow ^ 0xffffc2e9) & 0xffff;
        // Each slot is decoded once; later calls return the cached interned string.
        if (decodedStrings[slot] == null) {
            // Decoding works on a copy of the chars, so the encoded table entry is left intact.
            char[] chars = strings[slot].toCharArray();
            int shift;
            // The low byte of the first encoded char selects a base value from this 256-case
            // table.
            switch (chars[0] & 0xff) {
                case 0: shift = 235; break;
                case 1: shift = 101; break;
                case 2: shift = 14; break;
                case 3: shift = 232; break;
                case 4: shift = 225; break;
                case 5: shift = 234; break;
                case 6: shift = 73; break;
                case 7: shift = 76; break;
                case 8: shift = 34; break;
                case 9: shift = 82; break;
                case 10: shift = 86; break;
                case 11: shift = 187; break;
                case 12: shift = 168; break;
                case 13: shift = 143; break;
                case 14: shift = 197; break;
                case 15: shift = 15; break;
                case 16: shift = 216; break;
                case 17: shift = 32; break;
                case 18: shift = 54; break;
                case 19: shift = 195; break;
                case 20: shift = 122; break;
                case 21: shift = 69; break;
                case 22: shift = 51; break;
                case 23: shift = 28; break;
                case 24: shift = 145; break;
                case 25: shift = 104; break;
                case 26: shift = 23; break;
                case 27: shift = 25; break;
                case 28: shift = 200; break;
                case 29: shift = 5; break;
                case 30: shift = 218; break;
                case 31: shift = 230; break;
                case 32: shift = 84; break;
                case 33: shift = 57; break;
                case 34: shift = 63; break;
                case 35: shift = 47; break;
                case 36: shift = 156; break;
                case 37: shift = 7; break;
                case 38: shift = 182; break;
                case 39: shift = 219; break;
                case 40: shift = 144; break;
                case 41: shift = 152; break;
                case 42: shift = 62; break;
                case 43: shift = 95; break;
                case 44: shift = 26; break;
                case 45: shift = 124; break;
                case 46: shift = 8; break;
                case 47: shift = 106; break;
                case 48: shift = 12; break;
                case 49: shift = 239; break;
                case 50: shift = 110; break;
                case 51: shift = 148; break;
                case 52: shift = 135; break;
                case 53: shift = 249; break;
                case 54: shift = 9; break;
                case 55: shift = 161; break;
                case 56: shift = 188; break;
                case 57: shift = 227; break;
                case 58: shift = 59; break;
                case 59: shift = 45; break;
                case 60: shift = 157; break;
                case 61: shift = 220; break;
                case 62: shift = 48; break;
                case 63: shift = 175; break;
                case 64: shift = 247; break;
                case 65: shift = 22; break;
                case 66: shift = 81; break;
                case 67: shift = 30; break;
                case 68: shift = 27; break;
                case 69: shift = 202; break;
                case 70: shift = 75; break;
                case 71: shift = 38; break;
                case 72: shift = 241; break;
                case 73: shift = 61; break;
                case 74: shift = 163; break;
                case 75: shift = 228; break;
                case 76: shift = 71; break;
                case 77: shift = 221; break;
                case 78: shift = 77; break;
                case 79: shift = 17; break;
                case 80: shift = 141; break;
                case 81: shift = 238; break;
                case 82: shift = 130; break;
                case 83: shift = 174; break;
                case 84: shift = 171; break;
                case 85: shift = 98; break;
                case 86: shift = 213; break;
                case 87: shift = 79; break;
                case 88: shift = 70; break;
                case 89: shift = 166; break;
                case 90: shift = 155; break;
                case 91: shift = 83; break;
                case 92: shift = 6; break;
                case 93: shift = 138; break;
                case 94: shift = 132; break;
                case 95: shift = 146; break;
                case 96: shift = 158; break;
                case 97: shift = 112; break;
                case 98: shift = 2; break;
                case 99: shift = 0; break;
                case 100: shift = 105; break;
                case 101: shift = 109; break;
                case 102: shift = 111; break;
                case 103: shift = 201; break;
                case 104: shift = 67; break;
                case 105: shift = 108; break;
                case 106: shift = 91; break;
                case 107: shift = 176; break;
                case 108: shift = 178; break;
                case 109: shift = 173; break;
                case 110: shift = 50; break;
                case 111: shift = 125; break;
                case 112: shift = 72; break;
                case 113: shift = 121; break;
                case 114: shift = 192; break;
                case 115: shift = 85; break;
                case 116: shift = 244; break;
                case 117: shift = 11; break;
                case 118: shift = 140; break;
                case 119: shift = 123; break;
                case 120: shift = 183; break;
                case 121: shift = 224; break;
                case 122: shift = 251; break;
                case 123: shift = 206; break;
                case 124: shift = 164; break;
                case 125: shift = 205; break;
                case 126: shift = 89; break;
                case 127: shift = 194; break;
                case 128: shift = 153; break;
                case 129: shift = 97; break;
                case 130: shift = 199; break;
                case 131: shift = 16; break;
                case 132: shift = 65; break;
                case 133: shift = 78; break;
                case 134: shift = 154; break;
                case 135: shift = 204; break;
                case 136: shift = 223; break;
                case 137: shift = 212; break;
                case 138: shift = 170; break;
                case 139: shift = 236; break;
                case 140: shift = 129; break;
                case 141: shift = 39; break;
                case 142: shift = 127; break;
                case 143: shift = 53; break;
                case 144: shift = 186; break;
                case 145: shift = 217; break;
                case 146: shift = 150; break;
                case 147: shift = 33; break;
                case 148: shift = 56; break;
                case 149: shift = 24; break;
                case 150: shift = 87; break;
                case 151: shift = 52; break;
                case 152: shift = 36; break;
                case 153: shift = 46; break;
                case 154: shift = 151; break;
                case 155: shift = 18; break;
                case 156: shift = 142; break;
                case 157: shift = 42; break;
                case 158: shift = 19; break;
                case 159: shift = 165; break;
                case 160: shift = 117; break;
                case 161: shift = 100; break;
                case 162: shift = 126; break;
                case 163: shift = 3; break;
                case 164: shift = 74; break;
                case 165: shift = 58; break;
                case 166: shift = 64; break;
                case 167: shift = 1; break;
                case 168: shift = 37; break;
                case 169: shift = 114; break;
                case 170: shift = 162; break;
                case 171: shift = 94; break;
                case 172: shift = 250; break;
                case 173: shift = 254; break;
                case 174: shift = 68; break;
                case 175: shift = 10; break;
                case 176: shift = 43; break;
                case 177: shift = 184; break;
                case 178: shift = 103; break;
                case 179: shift = 115; break;
                case 180: shift = 120; break;
                case 181: shift = 99; break;
                case 182: shift = 49; break;
                case 183: shift = 90; break;
                case 184: shift = 231; break;
                case 185: shift = 229; break;
                case 186: shift = 92; break;
                case 187: shift = 207; break;
                case 188: shift = 214; break;
                case 189: shift = 246; break;
                case 190: shift = 222; break;
                case 191: shift = 255; break;
                case 192: shift = 149; break;
                case 193: shift = 237; break;
                case 194: shift = 159; break;
                case 195: shift = 147; break;
                case 196: shift = 31; break;
                case 197: shift = 131; break;
                case 198: shift = 29; break;
                case 199: shift = 133; break;
                case 200: shift = 203; break;
                case 201: shift = 41; break;
                case 202: shift = 55; break;
                case 203: shift = 253; break;
                case 204: shift = 102; break;
                case 205: shift = 209; break;
                case 206: shift = 66; break;
                case 207: shift = 44; break;
                case 208: shift = 137; break;
                case 209: shift = 191; break;
                case 210: shift = 215; break;
                case 211: shift = 40; break;
                case 212: shift = 248; break;
                case 213: shift = 134; break;
                case 214: shift = 198; break;
                case 215: shift = 96; break;
                case 216: shift = 136; break;
                case 217: shift = 190; break;
                case 218: shift = 233; break;
                case 219: shift = 107; break;
                case 220: shift = 177; break;
                case 221: shift = 211; break;
                case 222: shift = 189; break;
                case 223: shift = 185; break;
                case 224: shift = 180; break;
                case 225: shift = 179; break;
                case 226: shift = 240; break;
                case 227: shift = 4; break;
                case 228: shift = 242; break;
                case 229: shift = 208; break;
                case 230: shift = 167; break;
                case 231: shift = 88; break;
                case 232: shift = 193; break;
                case 233: shift = 35; break;
                case 234: shift = 60; break;
                case 235: shift = 160; break;
                case 236: shift = 113; break;
                case 237: shift = 169; break;
                case 238: shift = 13; break;
                case 239: shift = 243; break;
                case 240: shift = 80; break;
                case 241: shift = 252; break;
                case 242: shift = 181; break;
                case 243: shift = 119; break;
                case 244: shift = 245; break;
                case 245: shift = 116; break;
                case 246: shift = 118; break;
                case 247: shift = 210; break;
                case 248: shift = 172; break;
                case 249: shift = 21; break;
                case 250: shift = 128; break;
                case 251: shift = 20; break;
                case 252: shift = 93; break;
                case 253: shift = 139; break;
                case 254: shift = 196; break;
                default: shift = 226; break;
            }
            int base = shift;
            int mixed;
            // The even-index key is the low byte of seed ^ keyLow minus base, wrapped into 0..255.
            // For example, a low byte of 10 with base 20 gives -10, which becomes 246.
            int evenKey = ((mixed = seed ^ keyLow) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-index key is bits 8..15 of the same mix minus the same base, wrapped the
            // same way.
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After each char, its key is
            // rotated right by 3 within 8 bits and XORed with the decoded char. For example, 246
            // (11110110) rotates to 222 (11011110) before that XOR.
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int position = index;
                char ch = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[position] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interning makes repeated lookups of a slot return the identical String instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable, checked or not, is thrown as
     * it is. The RuntimeException return type lets callers write "throw sneakyThrow(t)" for flow
     * analysis; no value is ever returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
