/*
 * Builds a Swing settings form and keeps its loading overlay and button states in step with events
 * from a Publisher. The form has a labelled server text field, start, stop, invite, revoke and
 * help buttons, two component rows and a separator, all inside a LoadingDecorator. The constructor
 * creates the widgets and lays them out, then subscribes two consumers to the publisher. One
 * consumer reads text from a CardEvent, stores an availability flag and applies the text; the
 * other stores one flag per card of a Pair and refreshes. Most member calls and field accesses go
 * through ReflectionAccess lookups that take a long key, passed either as one long or as three
 * parts (an int, a byte and an int), and each reflective call unwraps InvocationTargetException so
 * the callee's own exception escapes. Two guarded setters return at once when re-entered, and
 * user-visible strings come from message lookups whose keys are decoded on demand from a static
 * table.
 */
package com.intellij.ide.sharing.ui;

import com.intellij.ide.sharing.ClientContext;
import com.intellij.ide.codewithme.ActionContext;
import com.intellij.ide.codewithme.StateHolder;
import com.intellij.ide.clientsession.actions.CardEvent;
import com.intellij.ide.clientsession.actions.Publisher;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

import com.jetbrains.codeWithMe.model.ReflectionAccess;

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
 * Extends LayoutHelper, which receives the publisher and a long in its constructor and provides
 * flowState(), the overridden onStateChanged and the container methods setLayout and add used
 * below.
 */
class ServerSettingsPanel extends LayoutHelper<Publisher> {
    @NotNull
    private final StateHolder state = new StateHolder();
    @NotNull
    private final JButton startButton;
    /**
     * Declared nullable even though the constructor assigns it from a reflective creation call;
     * code that touches it must allow null.
     */
    @Nullable
    private final JButton stopButton;
    @NotNull
    private final JButton inviteButton;
    @NotNull
    private final JButton revokeButton;
    @NotNull
    private final JBTextField serverField;
    @NotNull
    private final JButton helpButton;
    /**
     * Wraps the inner panel; the decorator's component, not the inner panel, is what gets added to
     * this container, so the overlay sits over the whole form.
     */
    @NotNull
    private final LoadingDecorator loadingPanel;
    /**
     * These start false and are never assigned by name in the code here; the event consumers,
     * connect and the guarded setters change boolean state of this panel through reflective
     * setBoolean calls.
     */
    private boolean loading;
    private boolean connected;
    private boolean busy;
    private boolean enabled;
    private boolean started;
    private boolean stopping;
    private boolean visible;
    /**
     * Both tables have 16 slots: the raw entries filled once by the static block, and their
     * decoded forms, which stay null until first requested.
     */
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Fills the encoded string table; entries are decoded lazily by decodeString.
    static {
        // Collects up to 16 chunks across both data strings; more chunks than that would overrun
        // the array.
        String[] table = new String[16];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk of each data string is 24 chars long and has no length prefix; every
        // later chunk's length is the single char just before it.
        char chunkLength = '\u0018';
        int offset = -1;
        // Each outer pass handles one chunk: chunks of the first data string are XORed with salt
        // 71, and chunks of the second with salt 27 once the first string runs out.
        outer: while (true) {
            int salt = 71;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            // pass is -1 while the first string is read and 0 for the second; the switch below
            // reads it as mode to decide whether to move to the second string or finish.
            int pass = -1;
            while (true) {
                int mode = pass;
                int modeCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int saltCopy = salt;
                int decoding;
                // decoding 1 means check for the end of the chunk, then XOR the next char; a chunk
                // of one char or fewer starts directly at the XOR step.
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int saltAlias = saltCopy;
                        limit = limitCopy;
                        // Every char of the chunk has been processed, so the interned result is
                        // stored.
                        if (limitCopy <= pos) {
                            String decoded = new String(buffer).intern();
                            int limitAlias = limit;
                            // Mode 0 (second string) publishes the table and a fresh 16-slot cache
                            // after its last chunk; the default mode (first string) instead either
                            // continues with its next chunk or switches to the second string.
                            switch (mode) {
                                case 0:
                                    table[count++] = decoded;
                                    // Moves past the chunk just read; the char at the new offset
                                    // gives the next chunk's length, and the chunk itself starts
                                    // one char later.
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = table;
                                    decodedStrings = new String[16];
                                    break outer;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    // First string exhausted: restart with the second string,
                                    // length 24 and offset -1, so the increment below lands on its
                                    // first char.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0018';
                                    offset = -1;
                                    break;
                            }
                            // From here on chunks are decoded with salt 27, and pass 0 routes them
                            // through case 0 above.
                            salt = 27;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    // Single XOR step on the char at pos, followed by a return to the end check
                    // above.
                    int currentSalt = saltCopy;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] targetAlias = target;
                        int indexAlias = index;
                        int saltValue = currentSalt;
                        char ch = target[index];
                        int mask;
                        // The mask repeats every 7 positions; each char is XORed with salt ^ mask,
                        // so under salt 71 position 0 uses 71 ^ 67 = 4, position 1 uses 71 ^ 20 =
                        // 83, and position 7 uses 4 again.
                        switch (pos % 7) {
                            case 0:
                                mask = 67;
                                break;
                            case 1:
                                mask = 20;
                                break;
                            case 2:
                                mask = 125;
                                break;
                            case 3:
                                mask = 90;
                                break;
                            case 4:
                                mask = 10;
                                break;
                            case 5:
                                mask = 107;
                                break;
                            default:
                                mask = 31;
                                break;
                        }
                        targetAlias[indexAlias] = (char) (ch ^ (saltValue ^ mask));
                        pos++;
                        // The salt here is only ever 71 or 27, never zero, so exactly one char is
                        // processed before control goes back to the end check.
                        if (saltCopy != 0) {
                            decoding = 1;
                            break;
                        }
                        currentSalt = saltCopy;
                        target = buffer;
                        index = saltCopy;
                    }
                }
            }
        }
    }

    /**
     * The three key parts are recombined into one long, and every derived key below is that long
     * XOR a fixed constant, handed to the call it belongs to; disposable is passed to the
     * LoadingDecorator as its parent.
     */
    ServerSettingsPanel(@NotNull int keyHigh, @NotNull byte keyMid, @NotNull ActionContext context, int keyLow,
            @NotNull Publisher publisher, @NotNull Disposable disposable) {
        // The superclass gets the same packed bits as key below, XORed with its own constant.
        super(publisher, ((long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40)
                ^ 0x60e95752acc4L);
        // Packs the key parts into the long key used for the reflective lookups below.
        long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
        // panelKey, messageKey and the others each go with one reflective call; messageKey is
        // shared by every text lookup.
        long panelKey = key ^ 0x2650492cb955L;
        long messageKey = key ^ 0x7bb2a17296aL;
        long fieldSetupKey = key ^ 0x7b7176c7ec6aL;
        long startButtonKey = key ^ 0x1f28b4f595d2L;
        long stopButtonKey = key ^ 0x3ac2a54b1e21L;
        // Splits the key back into three parts: bits 32 to 63, bits 24 to 31 and bits 0 to 23; for
        // 0x1AB123456 that gives 1, 0xAB and 0x123456, and repacking them restores the same long.
        int stopKeyHigh = (int) (stopButtonKey >>> 32);
        int stopKeyMid = (int) (stopButtonKey << 32 >>> 56);
        int stopKeyLow = (int) (stopButtonKey << 40 >>> 40);
        long actionButtonKey = key ^ 0x344a919a37efL;
        long helpButtonKey = key ^ 0x178210c350bL;
        long rowKey = key ^ 0x2580bf9401cfL;
        int rowKeyHigh = (int) (rowKey >>> 32);
        int rowKeyMid = (int) (rowKey << 32 >>> 56);
        int rowKeyLow = (int) (rowKey << 40 >>> 40);
        long bindKey = key ^ 0x75b9c3ce0e2aL;
        long subscribeKey = key ^ 0x5912883dd386L;
        int subscribeKeyHigh = (int) (subscribeKey >>> 32);
        int subscribeKeyMid = (int) (subscribeKey << 32 >>> 56);
        int subscribeKeyLow = (int) (subscribeKey << 40 >>> 40);
        long pairSubscribeKey = key ^ 0x753d5fee486fL;
        // Later branches test this value: when it is null the constructor returns right after the
        // two subscriptions; otherwise it goes on to the ClientContext call at the end.
        int[] flowState = LayoutHelper.flowState();
        try {
            // The inner panel is created with a GridBagLayout that the GroupLayout set further
            // down replaces.
            Object[] panelArgs = ReflectionAccess.args(new GridBagLayout(), panelKey);
            Method createPanel = ReflectionAccess.method(4606710412315251653L, key);
            JBPanel createdPanel;
            try {
                // Static call with a null receiver; an InvocationTargetException is unwrapped and
                // its cause rethrown, and every reflective call below follows this pattern.
                createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JBPanel panel = createdPanel;
            // A one-cell grid makes the decorator's component fill this whole container.
            setLayout(new GridLayout(1, 1));
            // 300 is passed as the decorator's delay argument, and disposable becomes its parent.
            loadingPanel = new LoadingDecorator(panel, disposable, 300);
            // The decorator is read back through a reflective field handle on this panel instead
            // of the local.
            LoadingDecorator decorator = (LoadingDecorator) ReflectionAccess.field(4506854658002631557L, key)
                    .get(this);
            // A message lookup takes messageKey, a decoded key string and an empty argument array,
            // and yields the loading text.
            Object[] loadingTextArgs = ReflectionAccess.args(messageKey,
                    decodeString(-1501275780 + -(char) -25546, 1501275780 + 23048, (int) key), new Object[0]);
            Method loadingTextMessage = ReflectionAccess.method(4328635117576480463L, key);
            String loadingText;
            try {
                loadingText = (String) loadingTextMessage.invoke(null, loadingTextArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            decorator.setLoadingText(loadingText);
            add(((LoadingDecorator) ReflectionAccess.field(4506854658002631557L, key).get(this))
                    .getComponent());
            // The two sequential groups are installed first and filled only after all components
            // exist.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            // Same message lookup, this time for the label text.
            Object[] labelTextArgs = ReflectionAccess.args(messageKey,
                    decodeString(-1501275780 + -(char) -25547, 1501275780 + 31255, (int) key), new Object[0]);
            Method labelTextMessage = ReflectionAccess.method(4328635117576480463L, key);
            String labelText;
            try {
                labelText = (String) labelTextMessage.invoke(null, labelTextArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JLabel label = new JLabel(labelText);
            // 30 columns sets the field's preferred width.
            serverField = new JBTextField(30);
            // Runs a static setup call on the field fetched reflectively, with fieldSetupKey as
            // the last argument.
            Object[] fieldSetupArgs = ReflectionAccess.args(ReflectionAccess.field(4505983302142255036L,
                    key).get(this), fieldSetupKey);
            Method setupField = ReflectionAccess.method(4606386342740420217L, key);
            try {
                setupField.invoke(null, fieldSetupArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            // The empty text is the placeholder the field shows while it holds no text.
            StatusText emptyText = ((JBTextField) ReflectionAccess.field(4505983302142255036L, key).get(this))
                    .getEmptyText();
            Object[] emptyTextArgs = ReflectionAccess.args(messageKey,
                    decodeString(-1501275780 + -(char) -25544, 1501275780 + (char) -28224, (int) key), new Object[0]);
            Method emptyTextMessage = ReflectionAccess.method(4328635117576480463L, key);
            String emptyTextValue;
            try {
                emptyTextValue = (String) emptyTextMessage.invoke(null, emptyTextArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            emptyText.setText(emptyTextValue);
            // Links the label to the field so the label's mnemonic and accessibility information
            // point at it.
            label.setLabelFor((JBTextField) ReflectionAccess.field(4505983302142255036L, key).get(this));
            // The start button's text is kept as a plain Object and handed straight to the
            // creation call.
            Object[] startTextArgs = ReflectionAccess.args(messageKey,
                    decodeString(-1501275780 + -(char) -25545, 1501275780 + (char) -13308, (int) key), new Object[0]);
            Method startTextMessage = ReflectionAccess.method(4328635117576480463L, key);
            Object startText;
            try {
                startText = startTextMessage.invoke(null, startTextArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            // A static call receives the publisher before the start button is created.
            Object[] publisherArgs = ReflectionAccess.args(publisher);
            Method preparePublisher = ReflectionAccess.method(4608987759642434448L, key);
            try {
                preparePublisher.invoke(null, publisherArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            // The start button's action is publisher.cancel(); the button is disabled right after
            // it is created.
            Object[] startButtonArgs = ReflectionAccess.args(startButtonKey, startText,
                    (Runnable) () -> publisher.cancel());
            Method createStartButton = ReflectionAccess.method(4578209648460398622L, key);
            JButton createdStartButton;
            try {
                // Instance call on this panel, returning the new button.
                createdStartButton = (JButton) createStartButton.invoke(this, startButtonArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            startButton = createdStartButton;
            ((JButton) ReflectionAccess.field(4505856772693328848L, key).get(this)).setEnabled(false);
            // The stop button's creation call takes its key in three-part form, like connect.
            Object[] stopButtonArgs = ReflectionAccess.args(stopKeyHigh, (byte) stopKeyMid, stopKeyLow);
            Method createStopButton = ReflectionAccess.method(4579226926880904577L, key);
            JButton createdStopButton;
            try {
                createdStopButton = (JButton) createStopButton.invoke(this, stopButtonArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            stopButton = createdStopButton;
            // Message lookup for the invite text.
            Object[] inviteTextArgs = ReflectionAccess.args(messageKey,
                    decodeString(-1501275780 + -(char) -25542, -1501275780 + -(char) -11142, (int) key), new Object[0]);
            Method inviteTextMessage = ReflectionAccess.method(4328635117576480463L, key);
            Object inviteText;
            try {
                inviteText = inviteTextMessage.invoke(null, inviteTextArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            // The invite and revoke buttons use the same creation call with the same
            // actionButtonKey and differ only in their text.
            Object[] inviteButtonArgs = ReflectionAccess.args(inviteText, actionButtonKey);
            Method createInviteButton = ReflectionAccess.method(4488814909061665312L, key);
            JButton createdInviteButton;
            try {
                createdInviteButton = (JButton) createInviteButton.invoke(this, inviteButtonArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            inviteButton = createdInviteButton;
            // Message lookup for the revoke text.
            Object[] revokeTextArgs = ReflectionAccess.args(messageKey,
                    decodeString(-1501275780 + -(char) -25543, 1501275780 + 25184, (int) key), new Object[0]);
            Method revokeTextMessage = ReflectionAccess.method(4328635117576480463L, key);
            Object revokeText;
            try {
                revokeText = revokeTextMessage.invoke(null, revokeTextArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] revokeButtonArgs = ReflectionAccess.args(revokeText, actionButtonKey);
            Method createRevokeButton = ReflectionAccess.method(4488814909061665312L, key);
            JButton createdRevokeButton;
            try {
                createdRevokeButton = (JButton) createRevokeButton.invoke(this, revokeButtonArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            // The button behind the following field id is then disabled; the same id later
            // receives the listener that calls back into this panel with a three-part key.
            revokeButton = createdRevokeButton;
            ((JButton) ReflectionAccess.field(4506074651758787150L, key).get(this)).setEnabled(false);
            // The help button comes from a static call that takes only helpButtonKey.
            Object[] helpButtonArgs = ReflectionAccess.args(helpButtonKey);
            Method createHelpButton = ReflectionAccess.method(4506042247181191236L, key);
            JButton createdHelpButton;
            try {
                createdHelpButton = (JButton) createHelpButton.invoke(null, helpButtonArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            helpButton = createdHelpButton;
            // Both rows come from the same static factory with the same split key and an empty
            // component array.
            Object[] firstRowArgs = ReflectionAccess.args(rowKeyHigh, (byte) rowKeyMid, rowKeyLow,
                    new JComponent[]{});
            Method createFirstRow = ReflectionAccess.method(4598534276574026700L, key);
            JComponent createdFirstRow;
            try {
                createdFirstRow = (JComponent) createFirstRow.invoke(null, firstRowArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JComponent firstRow = createdFirstRow;
            // 0 is SwingConstants.HORIZONTAL; the line color comes from the current theme.
            JSeparator separator = new JSeparator(0);
            separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
            Object[] secondRowArgs = ReflectionAccess.args(rowKeyHigh, (byte) rowKeyMid, rowKeyLow,
                    new JComponent[]{});
            Method createSecondRow = ReflectionAccess.method(4598534276574026700L, key);
            JComponent secondRow;
            try {
                secondRow = (JComponent) createSecondRow.invoke(null, secondRowArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            // Set only on the path that reaches the ClientContext read near the end of the block.
            boolean active;
            try {
                // Horizontal layout: the label, a 4-pixel scaled gap, then one leading-aligned
                // column holding the field, the first row, the separator and the second row.
                horizontalGroup.addComponent(label).addGap(JBUI.scale(4))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent((JBTextField) ReflectionAccess.field(4505983302142255036L, key)
                        .get(this)).addComponent(firstRow).addComponent(separator).addComponent(secondRow));
                // Vertical layout: label and field share a baseline, followed by the first row,
                // the separator and the second row with 8-pixel scaled gaps; -1, -1, -2 means
                // default minimum and preferred size with the preferred size as maximum, so none
                // of them grows taller.
                verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(label, -1, -1, -2)
                        .addComponent((JBTextField) ReflectionAccess.field(4505983302142255036L, key)
                        .get(this), -1, -1, -2)).addGap(JBUI.scale(8)).addComponent(firstRow, -1, -1, -2)
                        .addGap(JBUI.scale(8)).addComponent(separator, -1, -1, -2).addGap(JBUI.scale(8))
                        .addComponent(secondRow, -1, -1, -2);
                // 0 is SwingConstants.HORIZONTAL, so the two rows and the separator are given one
                // common width.
                layout.linkSize(0, new Component[]{firstRow, separator, secondRow});
                // Instance call with bindKey first and the field second.
                Object[] bindArgs = ReflectionAccess.args(bindKey,
                        ReflectionAccess.field(4505983302142255036L, key).get(this));
                Method bindField = ReflectionAccess.method(4578279195375866351L, key);
                try {
                    bindField.invoke(this, bindArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                ((JBTextField) ReflectionAccess.field(4505983302142255036L, key).get(this)).getDocument()
                        .addDocumentListener(new DocumentChangeListener(this));
                ((JButton) ReflectionAccess.field(4506185933625455206L, key).get(this))
                        .addActionListener(event -> {
                    try {
                        // The key is a fixed constant inside the lambda, and the argument is that
                        // constant XOR another one.
                        long helpKey = 110007586909034L;
                        Object[] helpArgs = ReflectionAccess.args(helpKey ^ 0x5950325f859fL);
                        Method showHelp = ReflectionAccess.method(-1195472932756215292L, helpKey);
                        try {
                            // Invoked on the publisher captured from the constructor parameter.
                            showHelp.invoke(publisher, helpArgs);
                            return;
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                ((JButton) ReflectionAccess.field(4506074651758787150L, key).get(this))
                        .addActionListener(event -> {
                    try {
                        // A fixed key, and a second value derived from it that is split into three
                        // parts as arguments.
                        long connectKey = 136965602164430L;
                        long connectKeyParts = connectKey ^ 0x1ad2c4e756beL;
                        Object[] connectArgs = ReflectionAccess.args((int) (connectKeyParts >>> 32),
                                (byte) (int) (connectKeyParts << 32 >>> 56), (int) (connectKeyParts << 40 >>> 40));
                        Method connectMethod = ReflectionAccess.method(4237226384838819648L, connectKey);
                        try {
                            // Here this is the panel, so the call runs on the panel with a
                            // three-part key, the shape connect takes.
                            connectMethod.invoke(this, connectArgs);
                            return;
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                // First subscription: a static field value, the subscribe key split around a
                // CardEvent consumer, with the low part last.
                Object[] subscribeArgs = ReflectionAccess.args(ReflectionAccess.field(4540547439125474811L,
                        key).get(null), subscribeKeyHigh, (byte) subscribeKeyMid, (Consumer<CardEvent>) card -> {
                    try {
                        // Fixed key for the consumer; all of its derived keys are XORs of it.
                        @NotNull long cardKey = 113912939869905L;
                        long textKey = cardKey ^ 0x7faaa34fc039L;
                        int textKeyHigh = (int) (textKey >>> 32);
                        int textKeyMid = (int) (textKey << 32 >>> 56);
                        int textKeyLow = (int) (textKey << 40 >>> 40);
                        long availabilityKey = cardKey ^ 0x54af54b4634L;
                        long cardRefreshKey = cardKey ^ 0x367dbe2e1048L;
                        long applyKey = cardKey ^ 0x414baec035e4L;
                        int[] cardFlowState = LayoutHelper.flowState();
                        // Starts empty, so a null card or a null card text still reaches the
                        // availability check and the text update with an empty string.
                        String text = "";
                        int[] cardFlow = cardFlowState;
                        readText: {
                            try {
                                // A non-null flow state makes the consumer return without doing
                                // anything.
                                if (cardFlow != null) {
                                    return;
                                }
                                if (card == null) {
                                    break readText;
                                }
                            } catch (IllegalArgumentException e3) {
                                throw propagate(e3);
                            }
                            // The card's text comes from an instance call on the card with a
                            // three-part key.
                            Object[] textArgs = ReflectionAccess.args(textKeyHigh, (byte) textKeyMid, textKeyLow);
                            Method readCardText = ReflectionAccess.method(-811193226911207343L, cardKey);
                            Object rawText;
                            try {
                                rawText = readCardText.invoke(card, textArgs);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            String cardText = (String) rawText;
                            try {
                                if (cardFlow != null) {
                                    return;
                                }
                                if (cardText != null) {
                                    text = cardText;
                                }
                            } catch (IllegalArgumentException e3) {
                                throw propagate(e3);
                            }
                        }
                        // Availability is computed by an object read from a field of this panel;
                        // the result goes into a boolean field before the refresh runs, so the
                        // refresh sees the new value.
                        Object holder = ReflectionAccess.field(-950172306111719434L, cardKey).get(this);
                        Object[] availabilityArgs = ReflectionAccess.args(availabilityKey, text);
                        Method checkAvailability = ReflectionAccess.method(-950249028801575726L, cardKey);
                        boolean available;
                        try {
                            available = (Boolean) checkAvailability.invoke(holder, availabilityArgs);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        ReflectionAccess.field(-949775332722121651L, cardKey).setBoolean(this, available);
                        Object[] cardRefreshArgs = ReflectionAccess.args(cardRefreshKey);
                        Method cardRefresh = ReflectionAccess.method(-949749850858298594L, cardKey);
                        try {
                            cardRefresh.invoke(this, cardRefreshArgs);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        // Text first, key second: the same argument order setServerText takes.
                        Object[] applyArgs = ReflectionAccess.args(text, applyKey);
                        Method applyText = ReflectionAccess.method(-950005587538069627L, cardKey);
                        try {
                            applyText.invoke(this, applyArgs);
                            return;
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }, subscribeKeyLow);
                Method subscribe = ReflectionAccess.method(4544390643375602906L, key);
                try {
                    // Registers the consumer on the publisher; it only runs when events arrive.
                    subscribe.invoke(publisher, subscribeArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                // Second subscription: two static field values, pairSubscribeKey and a consumer of
                // Pair.
                Object[] pairSubscribeArgs = ReflectionAccess.args(ReflectionAccess.field(4546769798275431205L,
                        key).get(null), ReflectionAccess.field(4540547439125474811L, key).get(null), pairSubscribeKey,
                        (Consumer<Pair>) pair -> {
                    try {
                        long pairKey = 38073840441242L;
                        long flagKey = pairKey ^ 0x294727a08d54L;
                        long pairRefreshKey = pairKey ^ 0x20ffc8e702faL;
                        int[] pairFlowState = LayoutHelper.flowState();
                        // Both members of the pair are cast to CardEvent, so a member of another
                        // type throws ClassCastException.
                        CardEvent firstCard = (CardEvent) pair.first;
                        int[] pairFlow = pairFlowState;
                        CardEvent secondCard = (CardEvent) pair.second;
                        boolean firstActive;
                        // A missing first card counts as inactive; otherwise its flag comes from
                        // an instance call on the card.
                        firstDone: {
                            firstMissing: {
                                CardEvent checked;
                                try {
                                    checked = firstCard;
                                    if (pairFlow == null) {
                                        if (checked == null) {
                                            break firstMissing;
                                        }
                                        checked = firstCard;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    throw propagate(e3);
                                }
                                try {
                                    Object[] activeArgs = ReflectionAccess.args(flagKey);
                                    Method isCardActive = ReflectionAccess.method(1579418461942923949L, pairKey);
                                    CardEvent candidate = checked;
                                    try {
                                        firstActive = (Boolean) isCardActive.invoke(candidate, activeArgs);
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                    if (pairFlow != null) {
                                        break firstDone;
                                    }
                                    if (firstActive) {
                                        firstActive = true;
                                        break firstDone;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    throw propagate(e3);
                                }
                            }
                            firstActive = false;
                        }
                        boolean secondActive;
                        secondDone: {
                            secondMissing: {
                                CardEvent checked;
                                try {
                                    // The first card's result is stored before the second card is
                                    // looked at.
                                    ReflectionAccess.field(1411947231893800952L, pairKey)
                                            .setBoolean(this, firstActive);
                                    checked = secondCard;
                                    if (pairFlow == null) {
                                        if (checked == null) {
                                            break secondMissing;
                                        }
                                        checked = secondCard;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    throw propagate(e3);
                                }
                                try {
                                    Object[] activeArgs = ReflectionAccess.args(flagKey);
                                    Method isCardActive = ReflectionAccess.method(1579418461942923949L, pairKey);
                                    CardEvent candidate = checked;
                                    try {
                                        secondActive = (Boolean) isCardActive.invoke(candidate, activeArgs);
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                    if (pairFlow != null) {
                                        break secondDone;
                                    }
                                    if (secondActive) {
                                        secondActive = true;
                                        break secondDone;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    throw propagate(e3);
                                }
                            }
                            // A null second card, or an inactive one, stores false.
                            secondActive = false;
                        }
                        // After the second flag is stored, one refresh covers both.
                        ReflectionAccess.field(1411956992663555651L, pairKey).setBoolean(this, secondActive);
                        Object[] pairRefreshArgs = ReflectionAccess.args(pairRefreshKey);
                        Method pairRefresh = ReflectionAccess.method(1412992295771343397L, pairKey);
                        try {
                            pairRefresh.invoke(this, pairRefreshArgs);
                            return;
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                // Registers the pair consumer on the publisher.
                Method subscribePair = ReflectionAccess.method(4606911167363883364L, key);
                try {
                    subscribePair.invoke(publisher, pairSubscribeArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                // With a null flow state construction ends here, after both subscriptions.
                if (flowState == null) {
                    return;
                }
                // On the other path, ClientContext's active flag is read here and written back
                // after the try block.
                active = ClientContext.isActive();
            } catch (IllegalArgumentException e1) {
                try {
                    throw propagate(e1);
                } catch (IllegalArgumentException e2) {
                    throw propagate(e2);
                }
            }
            ClientContext.setActive(active);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Starts a publisher operation: sets a boolean field of this panel and refreshes, asks the
     * publisher for a future-like result, and registers a callback that clears a boolean field and
     * refreshes again once that result completes.
     */
    private void connect(int keyHigh, byte keyMid, int keyLow) {
        try {
            // Packs keyHigh into bits 32 to 63, the byte keyMid into bits 24 to 31 and the low 24
            // bits of keyLow into bits 0 to 23; higher bits of keyLow are dropped.
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long refreshKey = key ^ 0x641c07ac7d10L;
            long requestKey = key ^ 0x5edb5558f9fdL;
            // The flag is set and refreshed before the request, so the panel already reflects the
            // pending operation when the request starts.
            ReflectionAccess.field(7814728101089560955L, key).setBoolean(this, true);
            Object[] refreshArgs = ReflectionAccess.args(refreshKey);
            Method refresh = ReflectionAccess.method(7814222414775842255L, key);
            try {
                refresh.invoke(this, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Publisher publisher = (Publisher) ReflectionAccess.field(7703274372760638380L,
                    key).get(this);
            Object[] requestArgs = ReflectionAccess.args(requestKey);
            Method request = ReflectionAccess.method(7814472092197599551L, key);
            Object future;
            try {
                // Instance call on the publisher read from a field of this panel; its result is
                // kept as a plain Object.
                future = request.invoke(publisher, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The result and the error are both ignored, so success and failure alike clear the
            // flag and refresh.
            Object[] callbackArgs = ReflectionAccess.args((BiConsumer<Void, Throwable>) (result, error) -> {
                try {
                    long doneKey = 15280268455638L;
                    long doneRefreshKey = doneKey ^ 0xfbabfa23bb6L;
                    ReflectionAccess.field(3086397770491924445L, doneKey).setBoolean(this, false);
                    Object[] doneRefreshArgs = ReflectionAccess.args(doneRefreshKey);
                    Method doneRefresh = ReflectionAccess.method(3087176058476540777L, doneKey);
                    try {
                        doneRefresh.invoke(this, doneRefreshArgs);
                        return;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            Method whenComplete = ReflectionAccess.method(7744090587508119738L, key);
            try {
                // The callback is registered by an instance call on the returned object; connect
                // returns without waiting for completion.
                whenComplete.invoke(future, callbackArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Shows the loading overlay while one of three state flags is set.
    private void updateLoading(long key) {
        // Once the wanted state is known, it is stored in a field, a refresh runs, and only then
        // is the decorator started or stopped.
        try {
            long refreshKey = key ^ 0x53b8db25f3f9L;
            int[] flowState = LayoutHelper.flowState();
            boolean shouldLoad;
            decided: {
                flagSet: {
                    IllegalArgumentException e;
                    IllegalArgumentException e1;
                    thirdFailed: {
                        IllegalArgumentException e2;
                        secondFailed: {
                            IllegalArgumentException e3;
                            firstFailed: {
                                try {
                                    // The three flags are read in order and the first one found
                                    // set ends the search; for false, true, false the loop stops
                                    // after the second read with shouldLoad true.
                                    shouldLoad = ReflectionAccess.field(1252597151507629314L, key).getBoolean(this);
                                    if (flowState != null) {
                                        break decided;
                                    }
                                    if (shouldLoad) {
                                        break flagSet;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    try {
                                        throw propagate(e4);
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break firstFailed;
                                    }
                                }
                                try {
                                    try {
                                        shouldLoad = ReflectionAccess.field(1252677551599389881L, key).getBoolean(this);
                                        if (flowState != null) {
                                            break decided;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e3 = e4;
                                        break firstFailed;
                                    }
                                    if (shouldLoad) {
                                        break flagSet;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break secondFailed;
                                }
                                try {
                                    try {
                                        shouldLoad = ReflectionAccess.field(1252873510101496939L, key).getBoolean(this);
                                        if (flowState != null) {
                                            break decided;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e = e4;
                                        break thirdFailed;
                                    }
                                    if (shouldLoad) {
                                        break flagSet;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    e1 = e4;
                                    throw propagate(e1);
                                }
                                // No flag set, so the overlay is not wanted.
                                shouldLoad = false;
                                break decided;
                            }
                            // These handlers pass an IllegalArgumentException along unchanged,
                            // since propagate returns its argument.
                            try {
                                throw propagate(e3);
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                            }
                        }
                        try {
                            throw propagate(e2);
                        } catch (IllegalArgumentException e3) {
                            e = e3;
                        }
                    }
                    try {
                        throw propagate(e);
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw propagate(e1);
                }
                shouldLoad = true;
            }
            boolean loadingWanted = shouldLoad;
            Object target;
            stop: {
                readDecorator: {
                    boolean current;
                    apply: {
                        IllegalArgumentException e;
                        IllegalArgumentException e1;
                        updateFailed: {
                            try {
                                // When the stored state already equals the wanted one the method
                                // returns without touching the decorator, so an unchanged state
                                // never restarts or stops loading.
                                current = ReflectionAccess.field(1253041893416271906L, key).getBoolean(this);
                                // A negative key skips the comparison, the store and the refresh,
                                // and re-applies the stored state as it is.
                                if (key < 0L || flowState != null) {
                                    break apply;
                                }
                                if (current == loadingWanted) {
                                    return;
                                }
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw propagate(e2);
                                } catch (IllegalArgumentException e3) {
                                    e = e3;
                                    break updateFailed;
                                }
                            }
                            try {
                                try {
                                    // The new state is stored before the refresh so the refresh
                                    // reads it.
                                    ReflectionAccess.field(1253041893416271906L, key).setBoolean(this, loadingWanted);
                                    target = this;
                                    if (key < 0L) {
                                        break stop;
                                    }
                                    if (flowState != null) {
                                        break readDecorator;
                                    }
                                } catch (IllegalArgumentException e2) {
                                    e = e2;
                                    break updateFailed;
                                }
                                Object[] refreshArgs = ReflectionAccess.args(refreshKey);
                                Method refresh = ReflectionAccess.method(1252187955088818351L, key);
                                Object receiver = target;
                                try {
                                    refresh.invoke(receiver, refreshArgs);
                                    // After the refresh, the wanted state decides which decorator
                                    // call follows.
                                    current = loadingWanted;
                                    break apply;
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                                throw propagate(e1);
                            }
                        }
                        try {
                            throw propagate(e);
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw propagate(e1);
                    }
                    IllegalArgumentException e;
                    try {
                        // true calls startLoading(false) on the decorator; false falls through to
                        // stopLoading.
                        if (current) {
                            ((LoadingDecorator) ReflectionAccess.field(1629673357146887059L, key).get(this))
                                    .startLoading(false);
                            if (flowState == null) {
                                return;
                            }
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw propagate(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw propagate(e);
                        }
                    }
                    try {
                        target = this;
                        break readDecorator;
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw propagate(e);
                }
                // Fetches the decorator from the panel for the stopLoading call below.
                target = ReflectionAccess.field(1629673357146887059L, key).get(target);
            }
            ((LoadingDecorator) target).stopLoading();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * For a positive key and a null flow state, with A the first flag read and B the second: the
     * first and third buttons get A and not B, while the second button, the nullable button, the
     * text field and the last button get not B, and the last button is also made visible. For
     * example, A true and B false enables everything, B true disables everything, and A false with
     * B false disables only the first and third buttons.
     */
    private void updateButtons(long key) {
        try {
            int[] flowState = LayoutHelper.flowState();
            JButton toggleButton;
            boolean enable;
            resolved: {
                disable: {
                    int[] flow;
                    IllegalArgumentException e;
                    check: {
                        readFlow: {
                            IllegalArgumentException e1;
                            try {
                                toggleButton = (JButton) ReflectionAccess.field(-1916558434603476929L, key)
                                        .get(this);
                                // A false gives the first button false without reading B.
                                enable = ReflectionAccess.field(-2118505880360750075L, key).getBoolean(this);
                                flow = flowState;
                                if (key < 0L) {
                                    break check;
                                }
                                if (flow != null) {
                                    break readFlow;
                                }
                                if (!enable) {
                                    break disable;
                                }
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw propagate(e2);
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    throw propagate(e1);
                                }
                            }
                            try {
                                // A is set, so the result is decided by B: set means disabled,
                                // clear means enabled.
                                enable = ReflectionAccess.field(-2118132948344015909L, key).getBoolean(this);
                                break readFlow;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                            throw propagate(e1);
                        }
                        try {
                            flow = flowState;
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                            throw propagate(e);
                        }
                    }
                    try {
                        if (flow != null) {
                            break resolved;
                        }
                        if (enable) {
                            break disable;
                        }
                        enable = true;
                        break resolved;
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw propagate(e);
                }
                enable = false;
            }
            JButton secondButton;
            boolean enableSecond;
            try {
                toggleButton.setEnabled(enable);
                secondButton = (JButton) ReflectionAccess.field(-1916791102638544503L, key).get(this);
                // The same B flag, inverted: these controls are enabled while it is clear.
                enableSecond = ReflectionAccess.field(-2118132948344015909L, key).getBoolean(this);
                if (flowState == null) {
                    enableSecond = !enableSecond;
                }
            } catch (IllegalArgumentException e) {
                throw propagate(e);
            }
            Object target;
            IllegalArgumentException e;
            fieldResolved: {
                readField: {
                    optionalDone: {
                        IllegalArgumentException e1;
                        IllegalArgumentException e2;
                        optionalFailed: {
                            try {
                                secondButton.setEnabled(enableSecond);
                                target = this;
                                if (key <= 0L) {
                                    break fieldResolved;
                                }
                                if (flowState != null) {
                                    break readField;
                                }
                                // This button is skipped when its field holds null.
                                if ((JButton) ReflectionAccess.field(-1916729611442696661L, key).get(target)
                                        == null) {
                                    break optionalDone;
                                }
                            } catch (IllegalArgumentException e3) {
                                try {
                                    throw propagate(e3);
                                } catch (IllegalArgumentException e4) {
                                    e1 = e4;
                                    break optionalFailed;
                                }
                            }
                            JButton optionalButton;
                            boolean enableOptional;
                            try {
                                try {
                                    // Same rule as the second button: enabled while B is clear.
                                    optionalButton = (JButton) ReflectionAccess.field(-1916729611442696661L, key)
                                            .get(this);
                                    enableOptional = ReflectionAccess.field(-2118132948344015909L, key)
                                            .getBoolean(this);
                                    if (flowState == null) {
                                        enableOptional = !enableOptional;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    break optionalFailed;
                                }
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                                throw propagate(e2);
                            }
                            optionalButton.setEnabled(enableOptional);
                            break optionalDone;
                        }
                        try {
                            throw propagate(e1);
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                        throw propagate(e2);
                    }
                    target = this;
                }
                try {
                    // Next target is the text field read from this panel.
                    target = ReflectionAccess.field(-1916431802042088365L, key).get(target);
                } catch (IllegalArgumentException e1) {
                    e = e1;
                    throw propagate(e);
                }
            }
            JBTextField textField;
            boolean enableField;
            try {
                textField = (JBTextField) target;
                // The text field follows the same not-B rule.
                enableField = ReflectionAccess.field(-2118132948344015909L, key).getBoolean(this);
                if (flowState == null) {
                    enableField = !enableField;
                }
            } catch (IllegalArgumentException e1) {
                e = e1;
                throw propagate(e);
            }
            JButton thirdButton;
            boolean enableThird;
            thirdResolved: {
                disableThird: {
                    int[] flow;
                    IllegalArgumentException e1;
                    checkThird: {
                        readThirdFlow: {
                            IllegalArgumentException e2;
                            try {
                                textField.setEnabled(enableField);
                                thirdButton = (JButton) ReflectionAccess.field(-1916339249599503967L, key)
                                        .get(this);
                                // The third button repeats the first button's A and not B rule.
                                enableThird = ReflectionAccess.field(-2118505880360750075L, key).getBoolean(this);
                                flow = flowState;
                                if (key < 0L) {
                                    break checkThird;
                                }
                                if (flow != null) {
                                    break readThirdFlow;
                                }
                                if (!enableThird) {
                                    break disableThird;
                                }
                            } catch (IllegalArgumentException e3) {
                                try {
                                    throw propagate(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    throw propagate(e2);
                                }
                            }
                            try {
                                enableThird = ReflectionAccess.field(-2118132948344015909L, key).getBoolean(this);
                                break readThirdFlow;
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                            throw propagate(e2);
                        }
                        try {
                            flow = flowState;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                            throw propagate(e1);
                        }
                    }
                    try {
                        if (flow != null) {
                            break thirdResolved;
                        }
                        if (enableThird) {
                            break disableThird;
                        }
                        enableThird = true;
                        break thirdResolved;
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw propagate(e1);
                }
                enableThird = false;
            }
            JButton lastButton;
            boolean enableLast;
            try {
                thirdButton.setEnabled(enableThird);
                // The last button takes the not-B rule and is then made visible regardless of the
                // flags.
                lastButton = (JButton) ReflectionAccess.field(-1916632821469050478L, key).get(this);
                enableLast = ReflectionAccess.field(-2118132948344015909L, key).getBoolean(this);
                if (flowState == null) {
                    enableLast = !enableLast;
                }
            } catch (IllegalArgumentException e1) {
                throw propagate(e1);
            }
            lastButton.setEnabled(enableLast);
            ((JButton) ReflectionAccess.field(-1916632821469050478L, key).get(this)).setVisible(true);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends the publisher an event built from a normalized form of address, with a guard flag that
     * makes a nested call return while one is under way.
     */
    private void applyServerAddress(@NotNull int keyHigh, @NotNull String address, byte keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            // Key passed with the event itself.
            long eventKey = key ^ 0x30a638929449L;
            int[] flowState = LayoutHelper.flowState();
            ServerSettingsPanel owner;
            applied: {
                boolean guard;
                checked: {
                    IllegalArgumentException e;
                    failed: {
                        IllegalArgumentException e1;
                        try {
                            // If the guard flag is already set, the call returns at once.
                            guard = ReflectionAccess.field(-2596882525926287831L, key).getBoolean(this);
                            if (flowState != null) {
                                break checked;
                            }
                            try {
                                if (!guard) {
                                    try {
                                        // The call only goes on when keyMid is negative; a
                                        // non-negative middle byte returns without sending
                                        // anything.
                                        if (keyMid < 0) {
                                            owner = this;
                                            if (flowState == null) {
                                                // A second flag is read as well; when it is set, the
                                                // call returns without sending.
                                                guard = ReflectionAccess.field(-2596759395509084272L, key)
                                                        .getBoolean(owner);
                                                break checked;
                                            }
                                            break applied;
                                        }
                                        return;
                                    } catch (IllegalArgumentException e2) {
                                        e = e2;
                                        break failed;
                                    }
                                }
                                return;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw propagate(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                            }
                        }
                        try {
                            throw propagate(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                        }
                    }
                    throw propagate(e);
                }
                if (guard) {
                    return;
                }
                // The guard is set before sending, so a call that reaches this method during the
                // send returns at once.
                ReflectionAccess.field(-2596882525926287831L, key).setBoolean(this, true);
                try {
                    Publisher publisher = (Publisher) ReflectionAccess.field(-2494465264477068246L,
                            key).get(this);
                    // The event is sent with a static source object, the normalized address and
                    // eventKey.
                    Object source = ReflectionAccess.field(-2485121850306801797L, key).get(null);
                    Object[] normalizeArgs = ReflectionAccess.args(address);
                    Method normalize = ReflectionAccess.method(-2484207740034156483L, key);
                    Object normalized;
                    try {
                        // Static normalization of the raw address; its result is kept as a plain
                        // Object.
                        normalized = normalize.invoke(null, normalizeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] eventArgs = ReflectionAccess.args(source, normalized, eventKey);
                    Method send = ReflectionAccess.method(-2477519541415498375L, key);
                    try {
                        send.invoke(publisher, eventArgs);
                        owner = this;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    // On failure the guard is cleared before the error is rethrown, so one failed
                    // send does not block later calls.
                    ReflectionAccess.field(-2596882525926287831L, key).setBoolean(this, false);
                    throw e;
                }
            }
            // Clears the guard after a successful send.
            ReflectionAccess.field(-2596882525926287831L, key).setBoolean(owner, false);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Puts text into the server field under a guard flag, so a nested call made while the text is
     * being set returns at once.
     */
    private void setServerText(@NotNull String text, long key) {
        try {
            int[] flowState = LayoutHelper.flowState();
            ServerSettingsPanel owner;
            applied: {
                boolean guard;
                checked: {
                    IllegalArgumentException e;
                    failed: {
                        IllegalArgumentException e1;
                        try {
                            // If the guard flag is already set, the call returns at once.
                            guard = ReflectionAccess.field(-4092272667285142701L, key).getBoolean(this);
                            if (flowState != null) {
                                break checked;
                            }
                            try {
                                if (!guard) {
                                    try {
                                        // The call only goes on for a non-negative key; a negative
                                        // key returns without changing the field.
                                        if (key >= 0L) {
                                            owner = this;
                                            if (flowState == null) {
                                                // A second flag is read as well; when it is set, the
                                                // field is left unchanged.
                                                guard = ReflectionAccess.field(-4092325380343035158L, key)
                                                        .getBoolean(owner);
                                                break checked;
                                            }
                                            break applied;
                                        }
                                        return;
                                    } catch (IllegalArgumentException e2) {
                                        e = e2;
                                        break failed;
                                    }
                                }
                                return;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw propagate(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                            }
                        }
                        try {
                            throw propagate(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                        }
                    }
                    throw propagate(e);
                }
                if (guard) {
                    return;
                }
                // The guard is set before the text changes, so a call that reaches this method
                // during the change returns at once.
                ReflectionAccess.field(-4092272667285142701L, key).setBoolean(this, true);
                try {
                    ((JBTextField) ReflectionAccess.field(-4554546219863825921L, key).get(this)).setText(text);
                    owner = this;
                } catch (Throwable e) {
                    // On failure the guard is cleared before the error is rethrown.
                    ReflectionAccess.field(-4092272667285142701L, key).setBoolean(this, false);
                    throw e;
                }
            }
            // Clears the guard after the text is set.
            ReflectionAccess.field(-4092272667285142701L, key).setBoolean(owner, false);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Does nothing for this panel.
     */
    @Override
    void onStateChanged(long key) {}

    /**
     * Forwards to an instance call on the publisher read from a field of this panel, passing the
     * derived key in three-part form.
     */
    void notifyProvider(long key) {
        try {
            long requestKey = key ^ 0x2e38dcf517d3L;
            int requestKeyHigh = (int) (requestKey >>> 32);
            int requestKeyMid = (int) (requestKey << 32 >>> 56);
            int requestKeyLow = (int) (requestKey << 40 >>> 40);
            Publisher publisher = (Publisher) ReflectionAccess.field(2399734193649987L,
                    key).get(this);
            Object[] requestArgs = ReflectionAccess.args(requestKeyHigh, (byte) requestKeyMid, requestKeyLow);
            Method notify = ReflectionAccess.method(476284994024679709L, key);
            try {
                notify.invoke(publisher, requestArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns its argument unchanged, so callers can write throw propagate(e) without wrapping the
     * exception.
     */
    private static IllegalArgumentException propagate(IllegalArgumentException e) {
        return e;
    }

    // Decodes and caches an entry of the string table.
    private static String decodeString(int id, int keyBits, int seed) {
        // The slot is the low 16 bits of id ^ seed ^ 0xffff8030 and must fall within the 16 table
        // entries, or the array access throws.
        int slot = (id ^ seed ^ 0xffff8030) & 0xffff;
        // Each slot is decoded once; later calls return the cached interned string.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int base;
            // The low byte of the entry's first char picks a base from a fixed 256-way table.
            switch (chars[0] & 0xff) {
                case 0: base = 20; break;
                case 1: base = 179; break;
                case 2: base = 169; break;
                case 3: base = 83; break;
                case 4: base = 203; break;
                case 5: base = 124; break;
                case 6: base = 44; break;
                case 7: base = 234; break;
                case 8: base = 35; break;
                case 9: base = 15; break;
                case 10: base = 56; break;
                case 11: base = 89; break;
                case 12: base = 122; break;
                case 13: base = 150; break;
                case 14: base = 182; break;
                case 15: base = 73; break;
                case 16: base = 59; break;
                case 17: base = 29; break;
                case 18: base = 205; break;
                case 19: base = 53; break;
                case 20: base = 152; break;
                case 21: base = 136; break;
                case 22: base = 130; break;
                case 23: base = 217; break;
                case 24: base = 238; break;
                case 25: base = 22; break;
                case 26: base = 120; break;
                case 27: base = 131; break;
                case 28: base = 248; break;
                case 29: base = 60; break;
                case 30: base = 222; break;
                case 31: base = 180; break;
                case 32: base = 218; break;
                case 33: base = 172; break;
                case 34: base = 9; break;
                case 35: base = 87; break;
                case 36: base = 224; break;
                case 37: base = 54; break;
                case 38: base = 119; break;
                case 39: base = 121; break;
                case 40: base = 104; break;
                case 41: base = 250; break;
                case 42: base = 164; break;
                case 43: base = 84; break;
                case 44: base = 116; break;
                case 45: base = 198; break;
                case 46: base = 253; break;
                case 47: base = 146; break;
                case 48: base = 71; break;
                case 49: base = 63; break;
                case 50: base = 214; break;
                case 51: base = 144; break;
                case 52: base = 74; break;
                case 53: base = 115; break;
                case 54: base = 106; break;
                case 55: base = 41; break;
                case 56: base = 46; break;
                case 57: base = 64; break;
                case 58: base = 185; break;
                case 59: base = 141; break;
                case 60: base = 85; break;
                case 61: base = 245; break;
                case 62: base = 57; break;
                case 63: base = 67; break;
                case 64: base = 75; break;
                case 65: base = 0; break;
                case 66: base = 109; break;
                case 67: base = 178; break;
                case 68: base = 12; break;
                case 69: base = 65; break;
                case 70: base = 14; break;
                case 71: base = 102; break;
                case 72: base = 125; break;
                case 73: base = 28; break;
                case 74: base = 151; break;
                case 75: base = 187; break;
                case 76: base = 231; break;
                case 77: base = 176; break;
                case 78: base = 24; break;
                case 79: base = 171; break;
                case 80: base = 221; break;
                case 81: base = 32; break;
                case 82: base = 19; break;
                case 83: base = 143; break;
                case 84: base = 45; break;
                case 85: base = 16; break;
                case 86: base = 37; break;
                case 87: base = 220; break;
                case 88: base = 173; break;
                case 89: base = 186; break;
                case 90: base = 81; break;
                case 91: base = 33; break;
                case 92: base = 161; break;
                case 93: base = 219; break;
                case 94: base = 42; break;
                case 95: base = 191; break;
                case 96: base = 5; break;
                case 97: base = 240; break;
                case 98: base = 69; break;
                case 99: base = 51; break;
                case 100: base = 72; break;
                case 101: base = 7; break;
                case 102: base = 118; break;
                case 103: base = 149; break;
                case 104: base = 98; break;
                case 105: base = 235; break;
                case 106: base = 36; break;
                case 107: base = 10; break;
                case 108: base = 1; break;
                case 109: base = 123; break;
                case 110: base = 145; break;
                case 111: base = 230; break;
                case 112: base = 140; break;
                case 113: base = 211; break;
                case 114: base = 127; break;
                case 115: base = 233; break;
                case 116: base = 232; break;
                case 117: base = 101; break;
                case 118: base = 39; break;
                case 119: base = 236; break;
                case 120: base = 47; break;
                case 121: base = 94; break;
                case 122: base = 244; break;
                case 123: base = 79; break;
                case 124: base = 107; break;
                case 125: base = 40; break;
                case 126: base = 175; break;
                case 127: base = 154; break;
                case 128: base = 132; break;
                case 129: base = 212; break;
                case 130: base = 100; break;
                case 131: base = 126; break;
                case 132: base = 96; break;
                case 133: base = 52; break;
                case 134: base = 142; break;
                case 135: base = 155; break;
                case 136: base = 168; break;
                case 137: base = 200; break;
                case 138: base = 163; break;
                case 139: base = 139; break;
                case 140: base = 17; break;
                case 141: base = 237; break;
                case 142: base = 128; break;
                case 143: base = 228; break;
                case 144: base = 80; break;
                case 145: base = 227; break;
                case 146: base = 255; break;
                case 147: base = 251; break;
                case 148: base = 194; break;
                case 149: base = 110; break;
                case 150: base = 226; break;
                case 151: base = 208; break;
                case 152: base = 215; break;
                case 153: base = 61; break;
                case 154: base = 153; break;
                case 155: base = 70; break;
                case 156: base = 247; break;
                case 157: base = 252; break;
                case 158: base = 254; break;
                case 159: base = 242; break;
                case 160: base = 209; break;
                case 161: base = 239; break;
                case 162: base = 177; break;
                case 163: base = 167; break;
                case 164: base = 68; break;
                case 165: base = 190; break;
                case 166: base = 95; break;
                case 167: base = 138; break;
                case 168: base = 25; break;
                case 169: base = 111; break;
                case 170: base = 62; break;
                case 171: base = 184; break;
                case 172: base = 97; break;
                case 173: base = 34; break;
                case 174: base = 174; break;
                case 175: base = 76; break;
                case 176: base = 129; break;
                case 177: base = 91; break;
                case 178: base = 225; break;
                case 179: base = 8; break;
                case 180: base = 50; break;
                case 181: base = 204; break;
                case 182: base = 117; break;
                case 183: base = 77; break;
                case 184: base = 92; break;
                case 185: base = 188; break;
                case 186: base = 13; break;
                case 187: base = 48; break;
                case 188: base = 4; break;
                case 189: base = 216; break;
                case 190: base = 159; break;
                case 191: base = 112; break;
                case 192: base = 165; break;
                case 193: base = 223; break;
                case 194: base = 78; break;
                case 195: base = 158; break;
                case 196: base = 241; break;
                case 197: base = 55; break;
                case 198: base = 133; break;
                case 199: base = 197; break;
                case 200: base = 82; break;
                case 201: base = 201; break;
                case 202: base = 196; break;
                case 203: base = 93; break;
                case 204: base = 199; break;
                case 205: base = 246; break;
                case 206: base = 189; break;
                case 207: base = 108; break;
                case 208: base = 210; break;
                case 209: base = 88; break;
                case 210: base = 113; break;
                case 211: base = 207; break;
                case 212: base = 202; break;
                case 213: base = 3; break;
                case 214: base = 58; break;
                case 215: base = 31; break;
                case 216: base = 30; break;
                case 217: base = 21; break;
                case 218: base = 105; break;
                case 219: base = 195; break;
                case 220: base = 27; break;
                case 221: base = 38; break;
                case 222: base = 6; break;
                case 223: base = 26; break;
                case 224: base = 249; break;
                case 225: base = 114; break;
                case 226: base = 162; break;
                case 227: base = 166; break;
                case 228: base = 147; break;
                case 229: base = 160; break;
                case 230: base = 157; break;
                case 231: base = 181; break;
                case 232: base = 11; break;
                case 233: base = 170; break;
                case 234: base = 86; break;
                case 235: base = 137; break;
                case 236: base = 23; break;
                case 237: base = 90; break;
                case 238: base = 2; break;
                case 239: base = 135; break;
                case 240: base = 49; break;
                case 241: base = 206; break;
                case 242: base = 213; break;
                case 243: base = 156; break;
                case 244: base = 103; break;
                case 245: base = 148; break;
                case 246: base = 66; break;
                case 247: base = 243; break;
                case 248: base = 229; break;
                case 249: base = 18; break;
                case 250: base = 134; break;
                case 251: base = 43; break;
                case 252: base = 183; break;
                case 253: base = 192; break;
                case 254: base = 99; break;
                default: base = 193; break;
            }
            int shift = base;
            int mixed;
            // Even key: the low byte of keyBits ^ seed minus the base, wrapped into 0 to 255; for
            // a low byte of 10 and a base of 20 that gives 10 - 20 + 256 = 246.
            int evenKey = ((mixed = keyBits ^ seed) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Odd key: bits 8 to 15 of the same mix, minus the same base and wrapped the same way.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys, the first char included. After each char
            // its key is rotated right by 3 within 8 bits and XORed with the decoded char, so 246
            // becomes 222 before that XOR, and each output depends on the earlier chars of the
            // same parity.
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int at = index;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // The decoded string is interned and cached in the slot.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * Throws any Throwable without declaring it: the cast to T is unchecked, so checked exceptions
     * from reflective calls leave methods that declare none; the RuntimeException return type only
     * lets callers write throw rethrow$(e).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
