/*
 * Builds a Swing panel with a label and text field for a code, two rows of buttons split by a
 * separator, and a loading overlay, then keeps it in step with a LeafNode model. Nearly every call
 * and field access goes through Dispatch, which resolves a Method or Field from a numeric id plus
 * a long key; each method derives its own sub-keys by XORing its key argument with constants. The
 * constructor builds the controls and then registers two listeners on the node. Those listeners
 * write boolean flags that updateButtons and updateLoadingState read back. submitCode and
 * setCodeText use a flag so that a nested call returns at once.
 */
package com.intellij.ide.appearance.options;

import com.intellij.ide.licensing.FlowGuard;
import com.intellij.ide.licensing.options.Context;
import com.intellij.ide.consent.trace.LicenseServerState;
import com.intellij.ide.about.ItemState;
import com.intellij.ide.about.LeafNode;
import com.intellij.ide.licensing.reflect.Dispatch;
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
 * A panel for one LeafNode. The node and a transformed key go to ActionPanelBase, and the
 * constructor then fills the panel with its controls.
 */
class LicenseServerPanel extends ActionPanelBase<LeafNode> {

    /**
     * Created fresh for each panel and never replaced, since the field is final.
     */
    @NotNull
    private final LicenseServerState state = new LicenseServerState();

    @NotNull
    private final JButton activateButton;

    /**
     * Declared nullable, unlike the other buttons. The only null check on a button is in
     * updateButtons, before one optional button is enabled.
     */
    @Nullable
    private final JButton cancelButton;

    @NotNull
    private final JButton primaryButton;

    @NotNull
    private final JButton secondaryButton;

    @NotNull
    private final JBTextField codeField;

    @NotNull
    private final JButton helpButton;

    /**
     * Wraps the content panel so a loading indicator can cover it. updateLoadingState starts and
     * stops it.
     */
    @NotNull
    private final LoadingDecorator loadingDecorator;
    /**
     * The boolean fields below are not read by name in this class. Flags are read and written
     * through Dispatch field lookups, so a change to these declarations must stay in step with
     * what Dispatch resolves.
     */
    private boolean codeValid;
    private boolean busy;
    private boolean ready;
    private boolean submitting;
    private boolean loadingActive;
    private boolean codeEdited;
    private boolean fieldsLocked;
    /**
     * Filled once by the static initializer with interned strings. lookupString turns an entry
     * into a usable string.
     */
    private static final String[] stringTable;
    /**
     * Same size as stringTable. Slot i stays null until lookupString first decodes entry i, and
     * the decoded string is kept there for later calls.
     */
    private static final String[] stringCache;

    // Builds the encoded string table that lookupString decodes on demand.
    static {
        // Holds up to 16 entries, and count is the next free slot. More segments than that would
        // throw ArrayIndexOutOfBoundsException.
        String[] table = new String[16];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        char segmentLength = '\u0018';
        // position starts at -1 because the loop increments it before each read. The first segment
        // then starts at index 0, and later segments start just past their length character.
        int position = -1;
        int xorKey = 93;
        boolean secondBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mix;
                // The mask for each character is xorKey ^ mix, and mix cycles through seven fixed
                // values by index % 7. So characters 0 and 7 of a segment use the same mask, 1 and
                // 8 the next, and so on.
                switch (index % 7) {
                    case 0:
                        mix = 59;
                        break;
                    case 1:
                        mix = 29;
                        break;
                    case 2:
                        mix = 115;
                        break;
                    case 3:
                        mix = 88;
                        break;
                    case 4:
                        mix = 26;
                        break;
                    case 5:
                        mix = 125;
                        break;
                    default:
                        mix = 91;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mix));
            } while (++index < chars.length);
            // Interning means equal strings produced here share one instance with any equal
            // literal in the JVM.
            table[count++] = new String(chars).intern();
            // The character right after a segment gives the length of the next one. When the blob
            // is used up, control falls through to the blob switch below.
            if ((position += segmentLength) < blobLength) {
                segmentLength = blob.charAt(position);
                continue;
            }
            // The loop runs over exactly two blobs. After the second one, the break ends the loop
            // and the table is published.
            if (secondBlob) {
                break;
            }
            // Resets the cursor state for the second blob and uses a different xorKey. The segment
            // length and the -1 start position are the same as for the first blob.
            blob = "";
            blobLength = blob.length();
            segmentLength = '\u0018';
            position = -1;
            xorKey = 104;
            secondBlob = true;
        }
        stringTable = table;
        stringCache = new String[16];
    }

    /**
     * Each local below is the caller's key XOR a fixed constant, so every Dispatch lookup gets its
     * own key from the one argument. Keys passed to methods taking (int, int) are split into high
     * and low 32-bit halves, and the callee rebuilds the long.
     */
    LicenseServerPanel(@NotNull Context context, @NotNull LeafNode node, long key, @NotNull Disposable lifetime) {
        super(node, key ^ 0x11035f37c75bL);
        long panelKey = key ^ 0x65411eb92400L;
        long messageKey = key ^ 0x625f1b1cb6e9L;
        long textFieldKey = key ^ 0x769ef13a7006L;
        long activateKey = key ^ 0x6ec70f3cf403L;
        long cancelKey = key ^ 0x3d880e2cb0d5L;
        // Splitting a long key: cancelKey >>> 32 keeps the top half. cancelKey << 32 >>> 32 clears
        // the top half and leaves the low 32 bits, which the cast then keeps unchanged.
        int cancelKeyHigh = (int) (cancelKey >>> 32);
        int cancelKeyLow = (int) (cancelKey << 32 >>> 32);
        long buttonKey = key ^ 0x64143c50cbc2L;
        long helpKey = key ^ 0x5ecdfeb39550L;
        int helpKeyHigh = (int) (helpKey >>> 32);
        int helpKeyLow = (int) (helpKey << 32 >>> 32);
        long rowKey = key ^ 0x6091f1cd914L;
        long documentKey = key ^ 0x44ff6370e6a0L;
        long stateListenerKey = key ^ 0x432e6e7ae2b2L;
        long pairListenerKey = key ^ 0x4d58cc2f05f8L;
        // Captured once here and checked again only at the end of the constructor, where it
        // decides whether FlowGuard.record runs.
        FlowGuard[] guards = ActionPanelBase.guards();
        try {
            // The content panel is created through Dispatch with a GridBagLayout argument. The
            // GroupLayout installed further down replaces that layout before any component is
            // added.
            Object[] panelArgs = Dispatch.args(panelKey, new GridBagLayout());
            Method createPanel = Dispatch.method(8766642039590212395L, key);
            JBPanel contentPanel;
            try {
                // Each reflective call in this class has this shape. InvocationTargetException is
                // unwrapped so the exception the target threw is the one that propagates, and the
                // outer catch rethrows it unchecked through sneakyThrow.
                contentPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A 1x1 GridLayout makes the decorator's component, added below, fill the whole panel.
            setLayout(new GridLayout(1, 1));
            // The lifetime Disposable is the decorator's parent, so it is disposed along with the
            // panel's owner. The 300 is the LoadingDecorator start delay in milliseconds, so short
            // loads may never show the indicator.
            this.loadingDecorator = new LoadingDecorator(contentPanel, lifetime, 300);
            // The decorator is read back through Dispatch rather than from the local just
            // assigned. The loading text is set on whatever object that lookup returns.
            LoadingDecorator decorator = (LoadingDecorator) Dispatch.field(9179052461625241014L, key).get(this);
            // Message texts are fetched through one Dispatch method, with messageKey, a string
            // from lookupString and an empty parameter array. The same pattern repeats for the
            // label, empty text and button captions below.
            Object[] loadingTextArgs = Dispatch.args(messageKey, lookupString(-1187100990 - -23467, -1187100990 - -(char) -20412, (int) key), new Object[0]);
            Method loadingTextMessage = Dispatch.method(8858955133646251537L, key);
            String loadingText;
            try {
                loadingText = (String) loadingTextMessage.invoke(null, loadingTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            decorator.setLoadingText(loadingText);
            add(((LoadingDecorator) Dispatch.field(9179052461625241014L, key).get(this)).getComponent());
            // GroupLayout needs both a horizontal and a vertical group. Setting them now as empty
            // sequential groups lets the chained addComponent calls further down fill them in
            // place.
            GroupLayout groupLayout = new GroupLayout(contentPanel);
            contentPanel.setLayout(groupLayout);
            GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
            groupLayout.setHorizontalGroup(horizontalGroup);
            groupLayout.setVerticalGroup(verticalGroup);
            Object[] labelTextArgs = Dispatch.args(messageKey, lookupString(-1187100990 - -23466, 1187100990 - 26900, (int) key), new Object[0]);
            Method labelTextMessage = Dispatch.method(8858955133646251537L, key);
            String labelText;
            try {
                labelText = (String) labelTextMessage.invoke(null, labelTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel codeLabel = new JLabel(labelText);
            // Sized for 30 columns. It is then passed to a Dispatch setup method and read back
            // through Dispatch for every later use in this constructor.
            this.codeField = new JBTextField(30);
            Object[] codeFieldArgs = Dispatch.args(textFieldKey, Dispatch.field(9179301446065232293L, key).get(this));
            Method setupCodeField = Dispatch.method(8767013524812200783L, key);
            try {
                setupCodeField.invoke(null, codeFieldArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The empty text is the placeholder the JBTextField paints while its document is
            // empty.
            StatusText emptyText = ((JBTextField) Dispatch.field(9179301446065232293L, key).get(this)).getEmptyText();
            Object[] emptyTextArgs = Dispatch.args(messageKey, lookupString(-1187100990 - -23469, -1187100990 - -24224, (int) key), new Object[0]);
            Method emptyTextMessage = Dispatch.method(8858955133646251537L, key);
            String emptyTextValue;
            try {
                emptyTextValue = (String) emptyTextMessage.invoke(null, emptyTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            emptyText.setText(emptyTextValue);
            // Links the label to the field, so the label's mnemonic focuses the field and
            // assistive tools read the label as its name.
            codeLabel.setLabelFor((JBTextField) Dispatch.field(9179301446065232293L, key).get(this));
            Object[] activateTextArgs = Dispatch.args(messageKey, lookupString(-1187100990 - -23468, 1187100990 - (char) -28152, (int) key), new Object[0]);
            Method activateTextMessage = Dispatch.method(8858955133646251537L, key);
            Object activateText;
            try {
                activateText = activateTextMessage.invoke(null, activateTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The activate button runs node::activate when pressed. The method reference is bound
            // to this node when the constructor runs.
            Object[] activateArgs = Dispatch.args(activateKey, activateText, (Runnable) node::activate);
            Method createActivateButton = Dispatch.method(8664026754363908760L, key);
            JButton createdActivateButton;
            try {
                createdActivateButton = (JButton) createActivateButton.invoke(this, activateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.activateButton = createdActivateButton;
            ((JButton) Dispatch.field(9179195393990433958L, key).get(this)).setEnabled(false);
            // The cancel button's factory takes the key as two ints. It runs on this instance, and
            // what it returns may be null, matching the field's declaration.
            Object[] cancelArgs = Dispatch.args(cancelKeyHigh, cancelKeyLow);
            Method createCancelButton = Dispatch.method(8660492036897150579L, key);
            JButton createdCancelButton;
            try {
                createdCancelButton = (JButton) createCancelButton.invoke(this, cancelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.cancelButton = createdCancelButton;
            Object[] primaryTextArgs = Dispatch.args(messageKey, lookupString(-1187100990 - -23463, -1187100990 - -(char) -32468, (int) key), new Object[0]);
            Method primaryTextMessage = Dispatch.method(8858955133646251537L, key);
            Object primaryText;
            try {
                primaryText = primaryTextMessage.invoke(null, primaryTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Primary and secondary buttons come from the same factory method with the same
            // buttonKey, and differ only in their caption.
            Object[] primaryArgs = Dispatch.args(buttonKey, primaryText);
            Method createPrimaryButton = Dispatch.method(8661548665919698131L, key);
            JButton createdPrimaryButton;
            try {
                createdPrimaryButton = (JButton) createPrimaryButton.invoke(this, primaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.primaryButton = createdPrimaryButton;
            Object[] secondaryTextArgs = Dispatch.args(messageKey, lookupString(-1187100990 - -23462, 1187100990 - (char) -31515, (int) key), new Object[0]);
            Method secondaryTextMessage = Dispatch.method(8858955133646251537L, key);
            Object secondaryText;
            try {
                secondaryText = secondaryTextMessage.invoke(null, secondaryTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondaryArgs = Dispatch.args(buttonKey, secondaryText);
            Method createSecondaryButton = Dispatch.method(8661548665919698131L, key);
            JButton createdSecondaryButton;
            try {
                createdSecondaryButton = (JButton) createSecondaryButton.invoke(this, secondaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.secondaryButton = createdSecondaryButton;
            ((JButton) Dispatch.field(9179456075968324586L, key).get(this)).setEnabled(false);
            Object[] helpArgs = Dispatch.args(helpKeyHigh, helpKeyLow);
            // Unlike the other button factories, the help button factory is invoked with a null
            // target, so it resolves to a static method.
            Method createHelpButton = Dispatch.method(9179350782000563427L, key);
            JButton createdHelpButton;
            try {
                createdHelpButton = (JButton) createHelpButton.invoke(null, helpArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.helpButton = createdHelpButton;
            // The first row holds two buttons, taken from the same Dispatch fields the buttons
            // were written to above. The row factory is static and returns the composed
            // JComponent.
            Object[] firstRowArgs = Dispatch.args(rowKey,
                    new JComponent[]{(JButton) Dispatch.field(9179195393990433958L, key).get(this),
                    (JButton) Dispatch.field(9181784620047402275L, key).get(this)});
            Method createFirstRow = Dispatch.method(8763733290432372335L, key);
            JComponent firstRow;
            try {
                firstRow = (JComponent) createFirstRow.invoke(null, firstRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The 0 passed to JSeparator is SwingConstants.HORIZONTAL, so the line runs across the
            // panel between the two button rows.
            JSeparator separator = new JSeparator(0);
            separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
            // The second row is built by the same static factory as the first, with three buttons
            // this time.
            Object[] secondRowArgs = Dispatch.args(rowKey,
                    new JComponent[]{(JButton) Dispatch.field(9179456075968324586L, key).get(this),
                    (JButton) Dispatch.field(9181782268967437306L, key).get(this),
                    (JButton) Dispatch.field(9181930807533136232L, key).get(this)});
            Method createSecondRow = Dispatch.method(8763733290432372335L, key);
            JComponent secondRow;
            try {
                secondRow = (JComponent) createSecondRow.invoke(null, secondRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Horizontally, the label sits on the left and, 4 scaled pixels to its right, a single
            // leading-aligned column stacks the field, the first row, the separator and the second
            // row.
            horizontalGroup.addComponent(codeLabel).addGap(JBUI.scale(4))
                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JBTextField) Dispatch.field(9179301446065232293L, key).get(this)).addComponent(firstRow)
                    .addComponent(separator).addComponent(secondRow));
            // Vertically, the label and field share one baseline, followed by the first row,
            // separator and second row with 8 scaled pixels between them. The -1, -1, -2 sizes are
            // DEFAULT_SIZE, DEFAULT_SIZE and PREFERRED_SIZE, so none of these components grows
            // taller than its preferred height.
            verticalGroup.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(codeLabel, -1, -1, -2)
                    .addComponent((JBTextField) Dispatch.field(9179301446065232293L, key).get(this), -1, -1, -2))
                    .addGap(JBUI.scale(8)).addComponent(firstRow, -1, -1, -2).addGap(JBUI.scale(8))
                    .addComponent(separator, -1, -1, -2).addGap(JBUI.scale(8)).addComponent(secondRow, -1, -1, -2);
            // The 0 axis is SwingConstants.HORIZONTAL, so the two rows and the separator are
            // forced to one common width, the widest of the three.
            groupLayout.linkSize(0, new Component[]{firstRow, separator, secondRow});
            // Runs a setup step on the text field's document before the CodeDocumentListener is
            // attached, so the listener only sees edits made after setup.
            Object[] documentArgs = Dispatch.args(documentKey, Dispatch.field(9179301446065232293L, key).get(this));
            Method installDocument = Dispatch.method(8667933319643406513L, key);
            try {
                installDocument.invoke(this, documentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((JBTextField) Dispatch.field(9179301446065232293L, key).get(this)).getDocument().addDocumentListener(new CodeDocumentListener(this));
            ((JButton) Dispatch.field(9181782268967437306L, key).get(this)).addActionListener(event -> {
                try {
                    // The lambdas cannot see the constructor's key, so each one starts from its
                    // own fixed literal key. It derives argument keys from that literal the same
                    // way the methods do.
                    long actionKey = 126079916339688L;
                    Object[] actionArgs = Dispatch.args(actionKey ^ 0xec92dc10ac8L);
                    Method action = Dispatch.method(8499410241247328695L, actionKey);
                    try {
                        action.invoke(node, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    // ActionListener cannot throw checked exceptions. sneakyThrow lets any failure
                    // from the reflective call propagate unchecked to the Swing event dispatch.
                    throw sneakyThrow(t);
                }
            });
            ((JButton) Dispatch.field(9179456075968324586L, key).get(this)).addActionListener(event -> {
                try {
                    long handlerKey = 64725603756250L;
                    Object[] handlerArgs = Dispatch.args(handlerKey ^ 0x1cd0f93629afL);
                    Method handler = Dispatch.method(-5996859597030420597L, handlerKey);
                    try {
                        handler.invoke(this, handlerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            // The state listener gets a value from a static field, read with get(null), plus the
            // consumer. It runs on each ItemState the node reports and refreshes validity, buttons
            // and text, in that order.
            Object[] stateListenerArgs = Dispatch.args(stateListenerKey, Dispatch.field(8777222423314972137L, key).get(null),
                    (Consumer<ItemState>) itemState -> {
                try {
                    long lambdaKey = 71564979540953L;
                    long codeKey = lambdaKey ^ 0x25edacb07c4dL;
                    int codeKeyHigh = (int) (codeKey >>> 32);
                    int codeKeyLow = (int) (codeKey << 32 >>> 32);
                    long validateKey = lambdaKey ^ 0x45a91ce89859L;
                    int validateKeyHigh = (int) (validateKey >>> 32);
                    int validateKeyLow = (int) (validateKey << 32 >>> 32);
                    long buttonsKey = lambdaKey ^ 0x60b844fd54d0L;
                    long textKey = lambdaKey ^ 0x6dffd6b0f1b4L;
                    int textKeyHigh = (int) (textKey >>> 32);
                    int textKeyLow = (int) (textKey << 32 >>> 32);
                    FlowGuard[] currentGuards = ActionPanelBase.guards();
                    // Defaults to the empty string, so the validator and setCodeText get ""
                    // whenever the state is null or carries no code.
                    String code = "";
                    // When ActionPanelBase.guards() returns a non-null array, the listener returns
                    // before reading the state, so no flags or controls change.
                    if (currentGuards != null) {
                        return;
                    }
                    if (itemState != null) {
                        Object[] codeArgs = Dispatch.args(codeKeyHigh, codeKeyLow);
                        Method readCode = Dispatch.method(1255823797210314682L, lambdaKey);
                        String stateCode;
                        try {
                            stateCode = (String) readCode.invoke(itemState, codeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (stateCode != null) {
                            code = stateCode;
                        }
                    }
                    // The validator is an instance read from a field. Its boolean result is stored
                    // before refreshButtons runs, so the refresh sees the new validity.
                    Object validator = Dispatch.field(1712296812121966243L, lambdaKey).get(this);
                    Object[] validateArgs = Dispatch.args(validateKeyHigh, validateKeyLow, code);
                    Method validate = Dispatch.method(1712267498948588540L, lambdaKey);
                    boolean valid;
                    try {
                        valid = (Boolean) validate.invoke(validator, validateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Dispatch.field(1711560358680929235L, lambdaKey).setBoolean(this, valid);
                    Object[] buttonsArgs = Dispatch.args(buttonsKey);
                    Method refreshButtons = Dispatch.method(1711609413043333026L, lambdaKey);
                    try {
                        refreshButtons.invoke(this, buttonsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The code goes to a method taking (String, int, int). That matches
                    // setCodeText's signature, which rebuilds the long key from the two halves.
                    Object[] textArgs = Dispatch.args(code, textKeyHigh, textKeyLow);
                    Method applyText = Dispatch.method(1712459241372050952L, lambdaKey);
                    try {
                        applyText.invoke(this, textArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method addStateListener = Dispatch.method(8779870467030325533L, key);
            try {
                addStateListener.invoke(node, stateListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The pair listener gets two static field values and a consumer over a Pair of
            // ItemState values. Each half sets one flag, and then the loading indicator is
            // refreshed.
            Object[] pairListenerArgs = Dispatch.args(pairListenerKey, Dispatch.field(8773273149183524555L, key).get(null),
                    Dispatch.field(8777222423314972137L, key).get(null), (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 54711563353472L;
                    long flagKey = lambdaKey ^ 0x56de0f39af83L;
                    long loadingKey = lambdaKey ^ 0x40c292e9e4d5L;
                    int loadingKeyHigh = (int) (loadingKey >>> 32);
                    int loadingKeyLow = (int) (loadingKey << 32 >>> 32);
                    ItemState first = (ItemState) pair.first;
                    FlowGuard[] currentGuards = ActionPanelBase.guards();
                    ItemState second = (ItemState) pair.second;
                    // The flag stays false when the first half is null and guards() returned null.
                    // A state that is missing or cleared therefore resets its flag rather than
                    // keeping an old value.
                    boolean firstFlag = false;
                    if (currentGuards != null || first != null) {
                        Object[] firstArgs = Dispatch.args(flagKey);
                        Method readFirst = Dispatch.method(9166704135834360972L, lambdaKey);
                        try {
                            firstFlag = (Boolean) readFirst.invoke(first, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // Both flags are written before refreshLoading runs, so updateLoadingState
                    // sees the two new values together.
                    Dispatch.field(8762599913924006524L, lambdaKey).setBoolean(this, firstFlag);
                    boolean secondFlag = false;
                    if (currentGuards != null || second != null) {
                        Object[] secondArgs = Dispatch.args(flagKey);
                        Method readSecond = Dispatch.method(9166704135834360972L, lambdaKey);
                        try {
                            secondFlag = (Boolean) readSecond.invoke(second, secondArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Dispatch.field(8762700429159432508L, lambdaKey).setBoolean(this, secondFlag);
                    Object[] loadingArgs = Dispatch.args(loadingKeyHigh, loadingKeyLow);
                    Method refreshLoading = Dispatch.method(8762549105082138817L, lambdaKey);
                    try {
                        refreshLoading.invoke(this, loadingArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            // The listeners are registered last, after every control exists, so a callback fired
            // during registration finds all the fields it reads already set.
            Method addPairListener = Dispatch.method(8766316485418695117L, key);
            try {
                addPairListener.invoke(node, pairListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Records a single-slot array with FlowGuard only when the key is non-negative and
            // guards() returned a non-null array at the start of the constructor.
            if (key >= 0L && guards != null) {
                FlowGuard.record(new int[1]);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Raises a flag and refreshes the loading indicator. It then asks the model for a pending
     * request and attaches a callback that lowers the flag and refreshes again when the request
     * ends.
     */
    private void resetLoadingState(long key) {
        try {
            long loadingKey = key ^ 0x570ef60d1820L;
            int loadingKeyHigh = (int) (loadingKey >>> 32);
            int loadingKeyLow = (int) (loadingKey << 32 >>> 32);
            long requestKey = key ^ 0x4b499c3207f7L;
            // The flag is set and the indicator refreshed before the request is made. If the
            // request completes right away, the completion callback's reset still runs after the
            // raise and is not undone by it.
            Dispatch.field(-8833473111944692361L, key).setBoolean(this, true);
            Object[] loadingArgs = Dispatch.args(loadingKeyHigh, loadingKeyLow);
            Method refreshLoading = Dispatch.method(-8831624632542790604L, key);
            try {
                refreshLoading.invoke(this, loadingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LeafNode model = (LeafNode) Dispatch.field(-8959424371325964304L, key).get(this);
            Object[] requestArgs = Dispatch.args(requestKey);
            Method request = Dispatch.method(-8831895791738363566L, key);
            Object pending;
            try {
                pending = request.invoke(model, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The callback ignores both the result and the error. The flag is cleared and the
            // indicator refreshed whether the request succeeds or fails, so a failed request does
            // not leave the panel marked as loading.
            Object[] completionArgs = Dispatch.args((BiConsumer<Void, Throwable>) (result, error) -> {
                try {
                    long completionKey = 1546613725843L;
                    long refreshKey = completionKey ^ 0x70680cf903c6L;
                    int refreshKeyHigh = (int) (refreshKey >>> 32);
                    int refreshKeyLow = (int) (refreshKey << 32 >>> 32);
                    Dispatch.field(-7021370859832580463L, completionKey).setBoolean(this, false);
                    Object[] refreshArgs = Dispatch.args(refreshKeyHigh, refreshKeyLow);
                    Method refresh = Dispatch.method(-7022832182426703918L, completionKey);
                    try {
                        refresh.invoke(this, refreshArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method attachCallback = Dispatch.method(-8983859450212181844L, key);
            try {
                attachCallback.invoke(pending, completionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Computes whether the panel should show loading from three flags, stores the result in a
     * shown flag and drives the LoadingDecorator to match.
     */
    private void updateLoadingState(int keyHigh, int keyLow) {
        try {
            // Rebuilds the long key. keyLow << 32 >>> 32 zero-extends the low half so its sign bit
            // does not fill the top 32 bits. Example: keyHigh 1 and keyLow -1 give 0x1_0000_0000 |
            // 0xFFFF_FFFF = 0x1_FFFF_FFFF.
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long changeKey = key ^ 0x50aed477de5cL;
            FlowGuard[] guards = ActionPanelBase.guards();
            boolean loading = Dispatch.field(-7111673160450771287L, key).getBoolean(this);
            // With guards() null, loading is true if any of the three flags is true. Example: the
            // first flag false and the second true gives true, and the third is not read, because
            // || stops at the first true operand.
            if (guards == null && !loading) {
                loading = Dispatch.field(-7111714465499847191L, key).getBoolean(this)
                        || Dispatch.field(-7113044119464745641L, key).getBoolean(this);
            }
            boolean shown = Dispatch.field(-7112913498896474288L, key).getBoolean(this);
            if (keyLow >= 0 && guards == null) {
                // Returns when the stored state already equals the computed one, so repeated calls
                // with unchanged flags do not restart or stop the decorator.
                if (shown == loading) {
                    return;
                }
                Dispatch.field(-7112913498896474288L, key).setBoolean(this, loading);
                if (keyHigh < 0) {
                    ((LoadingDecorator) (Object) this).stopLoading();
                    return;
                }
                // The change hook runs after the new value is stored. A nested updateLoadingState
                // call made from inside it finds shown equal to loading and returns early.
                Object[] changeArgs = Dispatch.args(changeKey);
                Method onLoadingChanged = Dispatch.method(-7112050605775704786L, key);
                try {
                    onLoadingChanged.invoke(this, changeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                shown = loading;
            }
            // startLoading(false) takes no snapshot of the content. When guards() returned null,
            // the method returns here so stopLoading below runs only on the not-shown path or when
            // guards() returned non-null.
            if (shown) {
                ((LoadingDecorator) Dispatch.field(-7114677240998391913L, key).get(this)).startLoading(false);
                if (guards == null) {
                    return;
                }
            }
            ((LoadingDecorator) Dispatch.field(-7114677240998391913L, key).get(this)).stopLoading();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Enables the panel's controls according to its state flags.
    private void updateButtons(long key) {
        // One flag acts as a lock for every control. While it is true, the field and the buttons
        // driven by it are disabled, and the two buttons driven by a second flag need that flag
        // true and the lock false. Example: second flag true and lock false with a positive key
        // enables everything, and lock true disables the first and third buttons too.
        try {
            FlowGuard[] guards = ActionPanelBase.guards();
            JButton firstButton = (JButton) Dispatch.field(4836373518606180571L, key).get(this);
            boolean firstEnabled = Dispatch.field(4832590736504157955L, key).getBoolean(this);
            // The sign of the key picks the rule: a positive key uses flag && !lock, and zero or
            // negative uses the inverted flag. The third button below has the same structure but
            // tests key < 0, so a zero key takes the && branch there.
            if (key <= 0L) {
                if (guards == null) {
                    firstEnabled = !firstEnabled;
                }
            } else if (guards == null) {
                firstEnabled = firstEnabled && !Dispatch.field(4833922010575143180L, key).getBoolean(this);
            }
            firstButton.setEnabled(firstEnabled);
            JButton secondButton = (JButton) Dispatch.field(4832771242767155079L, key).get(this);
            boolean secondEnabled = Dispatch.field(4833922010575143180L, key).getBoolean(this);
            if (guards == null) {
                secondEnabled = !secondEnabled;
            }
            secondButton.setEnabled(secondEnabled);
            Object textFieldHolder = this;
            if (key > 0L) {
                // The optional button is enabled only when it exists, since its field may hold
                // null, and then only while the lock flag is false.
                if (guards == null && (JButton) Dispatch.field(4832659210275731806L, key).get(this) != null) {
                    JButton optionalButton = (JButton) Dispatch.field(4832659210275731806L, key).get(this);
                    optionalButton.setEnabled(!Dispatch.field(4833922010575143180L, key).getBoolean(this));
                }
                textFieldHolder = Dispatch.field(4836342097502119384L, key).get(this);
            }
            JBTextField textField = (JBTextField) textFieldHolder;
            boolean textFieldEnabled = Dispatch.field(4833922010575143180L, key).getBoolean(this);
            if (guards == null) {
                textFieldEnabled = !textFieldEnabled;
            }
            textField.setEnabled(textFieldEnabled);
            JButton thirdButton = (JButton) Dispatch.field(4836504458180927383L, key).get(this);
            boolean thirdEnabled = Dispatch.field(4832590736504157955L, key).getBoolean(this);
            if (key < 0L) {
                if (guards == null) {
                    thirdEnabled = !thirdEnabled;
                }
            } else if (guards == null) {
                thirdEnabled = thirdEnabled && !Dispatch.field(4833922010575143180L, key).getBoolean(this);
            }
            thirdButton.setEnabled(thirdEnabled);
            JButton lastButton = (JButton) Dispatch.field(4832794436837135637L, key).get(this);
            boolean lastEnabled = Dispatch.field(4833922010575143180L, key).getBoolean(this);
            if (guards == null) {
                lastEnabled = !lastEnabled;
            }
            lastButton.setEnabled(lastEnabled);
            ((JButton) Dispatch.field(4832794436837135637L, key).get(this)).setVisible(true);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Submits a code to the model. The code is first converted by a static method and sent
     * together with a value from a static field and a derived key.
     */
    private void submitCode(@NotNull String code, long key) {
        try {
            long submitKey = key ^ 0x12df3abd4dc6L;
            FlowGuard[] guards = ActionPanelBase.guards();
            // Reentrancy flag. It is true only while a submission runs, so a nested submitCode
            // call made during the submit returns without doing anything.
            boolean blocked = Dispatch.field(4445053535827559389L, key).getBoolean(this);
            if (guards == null) {
                // With guards() null, the call also returns when the key is zero or negative. A
                // second flag can block the call as well.
                if (blocked || key <= 0L) {
                    return;
                }
                blocked = Dispatch.field(4445187927609373123L, key).getBoolean(this);
            }
            if (blocked) {
                return;
            }
            Dispatch.field(4445053535827559389L, key).setBoolean(this, true);
            try {
                LeafNode model = (LeafNode) Dispatch.field(4284518333020624684L, key).get(this);
                Object target = Dispatch.field(4256938311627931444L, key).get(null);
                Object[] codeArgs = Dispatch.args(code);
                Method convertCode = Dispatch.method(4259552565835337588L, key);
                Object converted;
                try {
                    converted = convertCode.invoke(null, codeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] submitArgs = Dispatch.args(target, converted, submitKey);
                Method submit = Dispatch.method(4252676900821999578L, key);
                try {
                    submit.invoke(model, submitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable failure) {
                // The flag is cleared on failure before rethrowing, so one failed submission does
                // not block every later one.
                Dispatch.field(4445053535827559389L, key).setBoolean(this, false);
                throw failure;
            }
            Dispatch.field(4445053535827559389L, key).setBoolean(this, false);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sets the text field's content under the same kind of reentrancy flag as submitCode. setText
     * fires document events, and any nested setCodeText they cause returns at once instead of
     * setting the text again.
     */
    private void setCodeText(@NotNull String text, int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            FlowGuard[] guards = ActionPanelBase.guards();
            boolean blocked = Dispatch.field(-1840739145115162105L, key).getBoolean(this);
            if (guards == null) {
                // With guards() null, a keyHigh of zero or less makes the call return without
                // touching the field, as does the flag being raised already.
                if (blocked || keyHigh <= 0) {
                    return;
                }
                blocked = Dispatch.field(-1840815572085155815L, key).getBoolean(this);
            }
            if (blocked) {
                return;
            }
            Dispatch.field(-1840739145115162105L, key).setBoolean(this, true);
            try {
                ((JBTextField) Dispatch.field(-1839106074457931588L, key).get(this)).setText(text);
            } catch (Throwable failure) {
                // The flag is lowered on failure as well as on success, so a throwing setText does
                // not leave every later call blocked.
                Dispatch.field(-1840739145115162105L, key).setBoolean(this, false);
                throw failure;
            }
            Dispatch.field(-1840739145115162105L, key).setBoolean(this, false);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * This panel does nothing on a layout refresh. Its GroupLayout is fixed when the panel is
     * built.
     */
    @Override
    void refreshLayout(long key) {
    }

    /**
     * Rebuilds the long key from its two halves, in the same way as updateLoadingState. It then
     * runs one model action, with a key derived from that long, on the node read through Dispatch.
     */
    void invokeModelAction(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long actionKey = key ^ 0x2a461ed139c2L;
            LeafNode model = (LeafNode) Dispatch.field(-3152636658466867098L, key).get(this);
            Object[] actionArgs = Dispatch.args(actionKey);
            Method action = Dispatch.method(-3242733708661063228L, key);
            try {
                action.invoke(model, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Decodes an entry of the string table once and caches it.
    private static String lookupString(int id, int seed, int key) {
        // Only the low 16 bits of id ^ key ^ -9959 form the index. The arrays hold 16 entries, so
        // callers must pass values that land in 0 to 15, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        int index = 65535 & (id ^ key ^ (-9959));
        if (stringCache[index] == null) {
            // The first character's low byte is read before the loop below rewrites it. That byte
            // selects an offset from a fixed 256-entry table, and the default branch covers 255.
            char[] charArray = stringTable[index].toCharArray();
            int offset;
            switch (charArray[0] & 255) {
                case 0:
                    offset = 131;
                    break;
                case 1:
                    offset = 101;
                    break;
                case 2:
                    offset = 99;
                    break;
                case 3:
                    offset = 236;
                    break;
                case 4:
                    offset = 245;
                    break;
                case 5:
                    offset = 47;
                    break;
                case 6:
                    offset = 128;
                    break;
                case 7:
                    offset = 151;
                    break;
                case 8:
                    offset = 167;
                    break;
                case 9:
                    offset = 77;
                    break;
                case 10:
                    offset = 218;
                    break;
                case 11:
                    offset = 61;
                    break;
                case 12:
                    offset = 206;
                    break;
                case 13:
                    offset = 3;
                    break;
                case 14:
                    offset = 84;
                    break;
                case 15:
                    offset = 186;
                    break;
                case 16:
                    offset = 197;
                    break;
                case 17:
                    offset = 70;
                    break;
                case 18:
                    offset = 204;
                    break;
                case 19:
                    offset = 26;
                    break;
                case 20:
                    offset = 211;
                    break;
                case 21:
                    offset = 0;
                    break;
                case 22:
                    offset = 220;
                    break;
                case 23:
                    offset = 105;
                    break;
                case 24:
                    offset = 34;
                    break;
                case 25:
                    offset = 170;
                    break;
                case 26:
                    offset = 5;
                    break;
                case 27:
                    offset = 74;
                    break;
                case 28:
                    offset = 172;
                    break;
                case 29:
                    offset = 212;
                    break;
                case 30:
                    offset = 9;
                    break;
                case 31:
                    offset = 41;
                    break;
                case 32:
                    offset = 83;
                    break;
                case 33:
                    offset = 96;
                    break;
                case 34:
                    offset = 252;
                    break;
                case 35:
                    offset = 97;
                    break;
                case 36:
                    offset = 62;
                    break;
                case 37:
                    offset = 147;
                    break;
                case 38:
                    offset = 178;
                    break;
                case 39:
                    offset = 208;
                    break;
                case 40:
                    offset = 51;
                    break;
                case 41:
                    offset = 254;
                    break;
                case 42:
                    offset = 71;
                    break;
                case 43:
                    offset = 235;
                    break;
                case 44:
                    offset = 238;
                    break;
                case 45:
                    offset = 190;
                    break;
                case 46:
                    offset = 142;
                    break;
                case 47:
                    offset = 140;
                    break;
                case 48:
                    offset = 225;
                    break;
                case 49:
                    offset = 149;
                    break;
                case 50:
                    offset = 113;
                    break;
                case 51:
                    offset = 154;
                    break;
                case 52:
                    offset = 216;
                    break;
                case 53:
                    offset = 60;
                    break;
                case 54:
                    offset = 67;
                    break;
                case 55:
                    offset = 152;
                    break;
                case 56:
                    offset = 69;
                    break;
                case 57:
                    offset = 16;
                    break;
                case 58:
                    offset = 174;
                    break;
                case 59:
                    offset = 107;
                    break;
                case 60:
                    offset = 180;
                    break;
                case 61:
                    offset = 234;
                    break;
                case 62:
                    offset = 82;
                    break;
                case 63:
                    offset = 192;
                    break;
                case 64:
                    offset = 198;
                    break;
                case 65:
                    offset = 248;
                    break;
                case 66:
                    offset = 181;
                    break;
                case 67:
                    offset = 213;
                    break;
                case 68:
                    offset = 157;
                    break;
                case 69:
                    offset = 144;
                    break;
                case 70:
                    offset = 102;
                    break;
                case 71:
                    offset = 201;
                    break;
                case 72:
                    offset = 118;
                    break;
                case 73:
                    offset = 169;
                    break;
                case 74:
                    offset = 242;
                    break;
                case 75:
                    offset = 32;
                    break;
                case 76:
                    offset = 55;
                    break;
                case 77:
                    offset = 98;
                    break;
                case 78:
                    offset = 40;
                    break;
                case 79:
                    offset = 117;
                    break;
                case 80:
                    offset = 200;
                    break;
                case 81:
                    offset = 76;
                    break;
                case 82:
                    offset = 241;
                    break;
                case 83:
                    offset = 22;
                    break;
                case 84:
                    offset = 14;
                    break;
                case 85:
                    offset = 38;
                    break;
                case 86:
                    offset = 35;
                    break;
                case 87:
                    offset = 11;
                    break;
                case 88:
                    offset = 137;
                    break;
                case 89:
                    offset = 124;
                    break;
                case 90:
                    offset = 207;
                    break;
                case 91:
                    offset = 58;
                    break;
                case 92:
                    offset = 121;
                    break;
                case 93:
                    offset = 195;
                    break;
                case 94:
                    offset = 63;
                    break;
                case 95:
                    offset = 221;
                    break;
                case 96:
                    offset = 93;
                    break;
                case 97:
                    offset = 233;
                    break;
                case 98:
                    offset = 54;
                    break;
                case 99:
                    offset = 205;
                    break;
                case 100:
                    offset = 116;
                    break;
                case 101:
                    offset = 88;
                    break;
                case 102:
                    offset = 85;
                    break;
                case 103:
                    offset = 145;
                    break;
                case 104:
                    offset = 87;
                    break;
                case 105:
                    offset = 73;
                    break;
                case 106:
                    offset = 179;
                    break;
                case 107:
                    offset = 8;
                    break;
                case 108:
                    offset = 15;
                    break;
                case 109:
                    offset = 199;
                    break;
                case 110:
                    offset = 29;
                    break;
                case 111:
                    offset = 28;
                    break;
                case 112:
                    offset = 86;
                    break;
                case 113:
                    offset = 217;
                    break;
                case 114:
                    offset = 168;
                    break;
                case 115:
                    offset = 209;
                    break;
                case 116:
                    offset = 23;
                    break;
                case 117:
                    offset = 239;
                    break;
                case 118:
                    offset = 165;
                    break;
                case 119:
                    offset = 250;
                    break;
                case 120:
                    offset = 159;
                    break;
                case 121:
                    offset = 193;
                    break;
                case 122:
                    offset = 57;
                    break;
                case 123:
                    offset = 247;
                    break;
                case 124:
                    offset = 228;
                    break;
                case 125:
                    offset = 21;
                    break;
                case 126:
                    offset = 187;
                    break;
                case 127:
                    offset = 119;
                    break;
                case 128:
                    offset = 230;
                    break;
                case 129:
                    offset = 191;
                    break;
                case 130:
                    offset = 153;
                    break;
                case 131:
                    offset = 53;
                    break;
                case 132:
                    offset = 173;
                    break;
                case 133:
                    offset = 89;
                    break;
                case 134:
                    offset = 223;
                    break;
                case 135:
                    offset = 139;
                    break;
                case 136:
                    offset = 130;
                    break;
                case 137:
                    offset = 46;
                    break;
                case 138:
                    offset = 17;
                    break;
                case 139:
                    offset = 134;
                    break;
                case 140:
                    offset = 44;
                    break;
                case 141:
                    offset = 182;
                    break;
                case 142:
                    offset = 246;
                    break;
                case 143:
                    offset = 162;
                    break;
                case 144:
                    offset = 33;
                    break;
                case 145:
                    offset = 150;
                    break;
                case 146:
                    offset = 146;
                    break;
                case 147:
                    offset = 36;
                    break;
                case 148:
                    offset = 251;
                    break;
                case 149:
                    offset = 72;
                    break;
                case 150:
                    offset = 122;
                    break;
                case 151:
                    offset = 43;
                    break;
                case 152:
                    offset = 79;
                    break;
                case 153:
                    offset = 244;
                    break;
                case 154:
                    offset = 13;
                    break;
                case 155:
                    offset = 109;
                    break;
                case 156:
                    offset = 253;
                    break;
                case 157:
                    offset = 155;
                    break;
                case 158:
                    offset = 2;
                    break;
                case 159:
                    offset = 115;
                    break;
                case 160:
                    offset = 111;
                    break;
                case 161:
                    offset = 188;
                    break;
                case 162:
                    offset = 161;
                    break;
                case 163:
                    offset = 237;
                    break;
                case 164:
                    offset = 171;
                    break;
                case 165:
                    offset = 202;
                    break;
                case 166:
                    offset = 80;
                    break;
                case 167:
                    offset = 132;
                    break;
                case 168:
                    offset = 50;
                    break;
                case 169:
                    offset = 42;
                    break;
                case 170:
                    offset = 104;
                    break;
                case 171:
                    offset = 12;
                    break;
                case 172:
                    offset = 1;
                    break;
                case 173:
                    offset = 210;
                    break;
                case 174:
                    offset = 133;
                    break;
                case 175:
                    offset = 224;
                    break;
                case 176:
                    offset = 163;
                    break;
                case 177:
                    offset = 240;
                    break;
                case 178:
                    offset = 189;
                    break;
                case 179:
                    offset = 255;
                    break;
                case 180:
                    offset = 148;
                    break;
                case 181:
                    offset = 196;
                    break;
                case 182:
                    offset = 4;
                    break;
                case 183:
                    offset = 25;
                    break;
                case 184:
                    offset = 37;
                    break;
                case 185:
                    offset = 10;
                    break;
                case 186:
                    offset = 183;
                    break;
                case 187:
                    offset = 65;
                    break;
                case 188:
                    offset = 78;
                    break;
                case 189:
                    offset = 27;
                    break;
                case 190:
                    offset = 175;
                    break;
                case 191:
                    offset = 52;
                    break;
                case 192:
                    offset = 176;
                    break;
                case 193:
                    offset = 249;
                    break;
                case 194:
                    offset = 110;
                    break;
                case 195:
                    offset = 31;
                    break;
                case 196:
                    offset = 156;
                    break;
                case 197:
                    offset = 75;
                    break;
                case 198:
                    offset = 108;
                    break;
                case 199:
                    offset = 81;
                    break;
                case 200:
                    offset = 129;
                    break;
                case 201:
                    offset = 185;
                    break;
                case 202:
                    offset = 24;
                    break;
                case 203:
                    offset = 68;
                    break;
                case 204:
                    offset = 227;
                    break;
                case 205:
                    offset = 19;
                    break;
                case 206:
                    offset = 229;
                    break;
                case 207:
                    offset = 95;
                    break;
                case 208:
                    offset = 194;
                    break;
                case 209:
                    offset = 59;
                    break;
                case 210:
                    offset = 125;
                    break;
                case 211:
                    offset = 214;
                    break;
                case 212:
                    offset = 94;
                    break;
                case 213:
                    offset = 141;
                    break;
                case 214:
                    offset = 100;
                    break;
                case 215:
                    offset = 91;
                    break;
                case 216:
                    offset = 56;
                    break;
                case 217:
                    offset = 90;
                    break;
                case 218:
                    offset = 106;
                    break;
                case 219:
                    offset = 184;
                    break;
                case 220:
                    offset = 120;
                    break;
                case 221:
                    offset = 138;
                    break;
                case 222:
                    offset = 45;
                    break;
                case 223:
                    offset = 48;
                    break;
                case 224:
                    offset = 160;
                    break;
                case 225:
                    offset = 231;
                    break;
                case 226:
                    offset = 114;
                    break;
                case 227:
                    offset = 123;
                    break;
                case 228:
                    offset = 92;
                    break;
                case 229:
                    offset = 177;
                    break;
                case 230:
                    offset = 203;
                    break;
                case 231:
                    offset = 6;
                    break;
                case 232:
                    offset = 219;
                    break;
                case 233:
                    offset = 112;
                    break;
                case 234:
                    offset = 126;
                    break;
                case 235:
                    offset = 166;
                    break;
                case 236:
                    offset = 39;
                    break;
                case 237:
                    offset = 243;
                    break;
                case 238:
                    offset = 226;
                    break;
                case 239:
                    offset = 135;
                    break;
                case 240:
                    offset = 103;
                    break;
                case 241:
                    offset = 49;
                    break;
                case 242:
                    offset = 143;
                    break;
                case 243:
                    offset = 222;
                    break;
                case 244:
                    offset = 158;
                    break;
                case 245:
                    offset = 64;
                    break;
                case 246:
                    offset = 136;
                    break;
                case 247:
                    offset = 164;
                    break;
                case 248:
                    offset = 7;
                    break;
                case 249:
                    offset = 215;
                    break;
                case 250:
                    offset = 232;
                    break;
                case 251:
                    offset = 66;
                    break;
                case 252:
                    offset = 127;
                    break;
                case 253:
                    offset = 20;
                    break;
                case 254:
                    offset = 18;
                    break;
                default:
                    offset = 30;
                    break;
            }
            // The low byte and the second byte of seed ^ key, each minus the offset, become the
            // two running keys, wrapped into 0 to 255. Example: a low byte of 16 with an offset of
            // 200 gives -184, which becomes 72.
            int mixed = seed ^ key;
            int evenKey = (mixed & 255) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 65535) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use one running key and odd positions the other. After each character
            // is decoded, its key becomes decoded char ^ (key rotated right by 3 within 8 bits).
            // For example, key 1 rotates to 32. Each output character therefore depends on every
            // earlier character at the same parity.
            for (int position = 0; position < charArray.length; position++) {
                if (position % 2 == 0) {
                    charArray[position] = (char) (charArray[position] ^ evenKey);
                    evenKey = (charArray[position] ^ ((evenKey >>> 3) | (evenKey << 5))) & 255;
                } else {
                    charArray[position] = (char) (charArray[position] ^ oddKey);
                    oddKey = (charArray[position] ^ ((oddKey >>> 3) | (oddKey << 5))) & 255;
                }
            }
            // The decoded string is interned and cached, so each entry is decoded once and later
            // calls return the same instance.
            stringCache[index] = new String(charArray).intern();
        }
        return stringCache[index];
    }

    /**
     * The type parameter T is inferred as RuntimeException at each call site, so checked
     * exceptions pass through without a throws clause. The RuntimeException return type lets
     * callers write throw sneakyThrow(t) so the compiler sees the branch end. The method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
