/*
 * Builds the Swing content of a notification panel for an ObserverParticipant: a description, a
 * proxy host label, a card holding the action button and check box rows, and a waiting card with a
 * spinner label. The constructor checks the participant and passes a derived key and a title to
 * AbstractNotificationPanel, and createContentPanel then assembles the rows. Most helpers are
 * reached through CodeWithMeReflection.findMethod and invoked reflectively, with long values split
 * into char, int and short parts that the callee joins back together. User-visible text comes from
 * Bundle.message or from decode, which reads a string table filled by the static initializer.
 */
package com.intellij.ide.codewithme.dialogs.cardpanels;

import com.intellij.ide.codewithme.Bundle;
import com.intellij.ide.codewithme.dialogs.ProxyHostLabel;
import com.intellij.ide.codewithme.session.ObserverParticipant;
import com.intellij.ide.codewithme.dialogs.session.Participant;
import com.intellij.ide.codewithme.session.ProxyHost;
import com.intellij.ide.codewithme.dialogs.session.SessionState;
import com.intellij.ide.ui.laf.darcula.ui.DarculaCheckBoxUI;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

class ActionNotificationPanel extends AbstractNotificationPanel<ObserverParticipant> {
    /**
     * Table of still-encoded strings, filled once by the static initializer in the order its parts
     * are read; decode reads entries from here by slot and never writes to it.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings, with the same 33 slots, holding each string after decode
     * has decoded it; a null slot means it has not been decoded yet, so decode does the work at
     * most once per slot unless two threads race on the same slot.
     */
    private static final String[] decodedStrings;

    static {
        // Walks the packed data as parts, each starting with a character that gives the next
        // part's length, decodes each part with a position-cycling XOR, and appends the interned
        // result to strings; count moves up by one for every part read.
        String[] strings = new String[33];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u001b';
        int position = -1;
        outer:
        while (true) {
            // The first block uses 40 as its XOR base; the second block switches to 78 further
            // down, so parts from the two blocks are decoded with different bases even when the
            // masks line up.
            int key = 40;
            position++;
            String part = data.substring(position, position + partLength);
            int mode = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The mask repeats every seven characters: positions 0, 7, 14 use 93, position
                    // 1 uses 17, and so on, until position 6 and every seventh position after it
                    // take the default 11.
                    switch (index % 7) {
                        case 0:
                            mask = 93;
                            break;
                        case 1:
                            mask = 17;
                            break;
                        case 2:
                            mask = 33;
                            break;
                        case 3:
                            mask = 36;
                            break;
                        case 4:
                            mask = 126;
                            break;
                        case 5:
                            mask = 68;
                            break;
                        default:
                            mask = 11;
                            break;
                    }
                    // Each character is XORed with key ^ mask; for example, with key 40 at
                    // position 0 the factor is 40 ^ 93 = 117, and at position 1 it is 40 ^ 17 =
                    // 57.
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                strings[count++] = value;
                // mode is -1 while reading the first block and 0 after the switch, so this branch
                // ends the whole loop once the second block runs out, while the other branch
                // either keeps reading the first block or moves on to the second.
                if (mode == 0) {
                    if ((position += partLength) >= dataLength) {
                        break outer;
                    }
                    partLength = data.charAt(position);
                } else {
                    // When the first block still has data left, the length character at the new
                    // position is read and the outer loop restarts with the first block's base;
                    // only once it is used up does the code swap to the second block below.
                    if ((position += partLength) < dataLength) {
                        partLength = data.charAt(position);
                        continue outer;
                    }
                    // the first block is done, continue with the second one
                    data = "";
                    dataLength = "".length();
                    partLength = '\u0013';
                    position = -1;
                }
                // Sets up the inner loop to read the second block's first part with base 78; from
                // here on the inner loop repeats without going back through the outer loop header,
                // which would reset the base to 40.
                key = 78;
                position++;
                part = data.substring(position, position + partLength);
                mode = 0;
            }
        }
        // Publishes the filled table; decodedStrings starts with all 33 slots null, so decode
        // fills them lazily.
        encryptedStrings = strings;
        decodedStrings = new String[33];
    }

    /**
     * The participant is required; key is both mixed into the super call and used to build the
     * title.
     */
    ActionNotificationPanel(@NotNull long key, @NotNull ObserverParticipant participant) {
        // Java evaluates super arguments left to right, so checkParticipant throws on a null
        // participant before createTitle decodes or formats anything.
        super(checkParticipant(participant), key ^ 0x70463384957bL, createTitle(key));
    }

    /**
     * Returns the participant unchanged, or throws through throwArgumentError(0) when it is null;
     * that call always throws, so the return is only reached with a non-null value.
     */
    private static ObserverParticipant checkParticipant(ObserverParticipant participant) {
        if (participant == null) {
            throwArgumentError(0);
        }
        return participant;
    }

    /**
     * Derives a title key and splits it into three parts for Bundle.message: bits 48 to 63 go in a
     * char, bits 16 to 47 in an int and bits 0 to 15 in a short, along with a decoded string and
     * an empty argument array.
     */
    private static Object createTitle(long key) {
        long titleKey = key ^ 0x77e4d191f8efL;
        // For titleKey 0x0001000000020003, >>> 48 gives 1, << 16 >>> 32 drops the top 16 bits and
        // keeps the next 32 to give 2, and << 48 >>> 48 keeps the low 16 bits to give 3.
        int titleHigh = (int) (titleKey >>> 48);
        int titleMid = (int) (titleKey << 16 >>> 32);
        int titleLow = (int) (titleKey << 48 >>> 48);
        return Bundle.message((char) titleHigh, titleMid,
                decode(821808900 - (char) -25668, -821808900 - -29595, (int) key),
                (short) titleLow, new Object[0]);
    }

    /**
     * Assembles the content panel in a fixed order: it creates the action button, the description,
     * the hidden status label with its listener and the button and card panels first, then adds
     * them to the grid row by row. Each reflective call unwraps InvocationTargetException so the
     * callee's own exception travels up, and the outer catch rethrows everything through
     * sneakyThrow.
     */
    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            // Every sub-key is the method key XORed with its own constant; keys that go to methods
            // taking split parameters are broken into high, mid and low parts the same way as in
            // createTitle.
            long panelKey = key ^ 0x1721c797b4e5L;
            long messageKey = key ^ 0x3a40659aeec2L;
            int messageHigh = (int) (messageKey >>> 48);
            int messageMid = (int) (messageKey << 16 >>> 32);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long actionButtonKey = key ^ 0x4c05766c8753L;
            long stateListenerKey = key ^ 0x682ca9f199a0L;
            long secondButtonKey = key ^ 0x1c43d6229170L;
            long buttonsKey = key ^ 0x2de2a42288f4L;
            int buttonsHigh = (int) (buttonsKey >>> 48);
            int buttonsMid = (int) (buttonsKey << 16 >>> 32);
            int buttonsLow = (int) (buttonsKey << 48 >>> 48);
            long stackKey = key ^ 0x438cd9c1386aL;
            int stackHigh = (int) (stackKey >>> 48);
            int stackMid = (int) (stackKey << 16 >>> 32);
            int stackLow = (int) (stackKey << 48 >>> 48);
            long buttonRowKey = key ^ 0x1113b52fc8e7L;
            int buttonRowHigh = (int) (buttonRowKey >>> 48);
            int buttonRowMid = (int) (buttonRowKey << 16 >>> 32);
            int buttonRowLow = (int) (buttonRowKey << 48 >>> 48);
            long cardKey = key ^ 0x1b2148b6cc2fL;
            long hostLabelKey = key ^ 0x1e4a2c7152c2L;
            int hostLabelHigh = (int) (hostLabelKey >>> 48);
            int hostLabelMid = (int) (hostLabelKey << 16 >>> 32);
            int hostLabelLow = (int) (hostLabelKey << 48 >>> 48);
            long spinnerKey = key ^ 0x1be8ba5de54aL;
            Object[] panelArgs = CodeWithMeReflection.args(new GridBagLayout(), panelKey);
            // Each helper is looked up with CodeWithMeReflection.findMethod from a fixed id and
            // the current key, then invoked with an argument array built by
            // CodeWithMeReflection.args; the arguments must match that method's parameter order.
            Method createPanel = CodeWithMeReflection.findMethod(-2318243390611545675L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping makes the exception thrown inside the invoked method propagate,
                // rather than the reflection wrapper; the outer catch then rethrows it unchanged.
                throw e.getTargetException();
            }
            JBPanel contentPanel = createdPanel;
            // Every cell added later fills both directions, anchors at the top-left and takes
            // horizontal weight 1.0, so each row stretches to the panel's width.
            GridBag bag = new GridBag()
                    .setDefaultFill(GridBagConstraints.BOTH)
                    .setDefaultAnchor(GridBagConstraints.NORTHWEST)
                    .setDefaultWeightX(1.0);
            Object[] buttonTextArgs = CodeWithMeReflection.args((char) messageHigh, messageMid,
                    decode(-2064614640 - 21932, -2064614640 - 3368, (int) key), (short) messageLow, new Object[0]);
            Method buttonTextMessage = CodeWithMeReflection.findMethod(-2591494000919905827L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The participant is read back from a field of this panel through reflection each time
            // it is needed instead of being held in one local; every read uses the same field id,
            // so all of them see the value set by the constructor.
            ObserverParticipant participant = (ObserverParticipant) CodeWithMeReflection.findField(
                    -2318304558434674330L, key).get(this);
            Object[] participantArgs = CodeWithMeReflection.args(participant);
            Method prepareParticipant = CodeWithMeReflection.findMethod(-2365687111537368281L, key);
            try {
                prepareParticipant.invoke(null, participantArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] actionButtonArgs = CodeWithMeReflection.args(actionButtonKey, buttonText,
                    (Runnable) () -> participant.performAction());
            Method createActionButton = CodeWithMeReflection.findMethod(-2340269650884790903L, key);
            JButton createdButton;
            try {
                createdButton = (JButton) createActionButton.invoke(this, actionButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JButton actionButton = createdButton;
            JEditorPane descriptionPane = new SwingHelper.HtmlViewerBuilder().create();
            // Extra style sheets are layered onto the default one, and the editor kit is replaced
            // before setText, because setting a new editor kit on a JEditorPane installs a new
            // document and would drop text set before it.
            StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
            defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(-2064614640 - 21929, 2064614640 + 8116,
                    (int) key)));
            defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(-2064614640 - 21930, -2064614640 - 5897,
                    (int) key)));
            descriptionPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
            Object[] descriptionArgs = CodeWithMeReflection.args((char) messageHigh, messageMid,
                    decode(-2064614640 - 21935, -2064614640 - 21705, (int) key), (short) messageLow, new Object[0]);
            Method descriptionMessage = CodeWithMeReflection.findMethod(-2591494000919905827L, key);
            String description;
            try {
                description = (String) descriptionMessage.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The description is set after the HTML kit is installed, so its markup is rendered
            // with the merged style sheets.
            descriptionPane.setText(description);
            Object[] statusTextArgs = CodeWithMeReflection.args((char) messageHigh, messageMid,
                    decode(-2064614640 - 21936, -2064614640 - 10887, (int) key), (short) messageLow, new Object[0]);
            Method statusTextMessage = CodeWithMeReflection.findMethod(-2591494000919905827L, key);
            String statusText;
            try {
                statusText = (String) statusTextMessage.invoke(null, statusTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // 10 is SwingConstants.LEADING; the label shows the animated default spinner icon,
            // sits 14 pixels below what comes before it, and starts hidden until the state
            // listener shows it.
            JLabel statusLabel = new JLabel(statusText, AnimatedIcon.Default.INSTANCE, 10);
            statusLabel.setBorder(JBUI.Borders.emptyTop(14));
            statusLabel.setVisible(false);
            ObserverParticipant listenedParticipant = (ObserverParticipant) CodeWithMeReflection.findField(
                    -2318304558434674330L, key).get(this);
            // Registers a Consumer of SessionState on the participant, with a value read from a
            // static field as its first argument; each reported state decides whether the status
            // label is visible.
            Object[] listenerArgs = CodeWithMeReflection.args(CodeWithMeReflection.findField(-2363101950074202437L,
                    key).get(null), stateListenerKey, (Consumer<SessionState>) state -> {
                try {
                    // The lambda uses its own fixed key rather than the enclosing method's key
                    // when resolving the query method.
                    long lambdaKey = 100963101594714L;
                    long queryKey = lambdaKey ^ 0x78160611d6baL;
                    int mode = Flags.primaryMode();
                    boolean visible;
                    // When Flags.primaryMode() is nonzero a null state hides the label without a
                    // query; otherwise the Boolean returned by the reflective query on the state
                    // sets visibility.
                    if (mode != 0 && state == null) {
                        visible = false;
                    } else {
                        Object[] queryArgs = CodeWithMeReflection.args(queryKey);
                        Method query = CodeWithMeReflection.findMethod(6214067464246239010L, lambdaKey);
                        try {
                            visible = (Boolean) query.invoke(state, queryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    statusLabel.setVisible(visible);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method addListener = CodeWithMeReflection.findMethod(-2374452765308853470L, key);
            try {
                addListener.invoke(listenedParticipant, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The two buttons are passed as one JComponent array, the action button first and the
            // second button next.
            JComponent[] buttons = new JComponent[2];
            buttons[0] = actionButton;
            Object[] secondButtonArgs = CodeWithMeReflection.args(secondButtonKey);
            Method createSecondButton = CodeWithMeReflection.findMethod(-2341804979440110573L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons[1] = secondButton;
            Object[] buttonsArgs = CodeWithMeReflection.args((char) buttonsHigh, buttonsMid, (short) buttonsLow, buttons);
            Method createButtons = CodeWithMeReflection.findMethod(-2341679380061034507L, key);
            Object buttonsPanel;
            try {
                buttonsPanel = createButtons.invoke(null, buttonsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument order char, int, component, short, component matches createGroupPanel's
            // parameter list, with the buttons panel on top and the status label below it.
            Object[] stackArgs = CodeWithMeReflection.args((char) stackHigh, stackMid, buttonsPanel, (short) stackLow,
                    statusLabel);
            Method createStack = CodeWithMeReflection.findMethod(-2412451288663345539L, key);
            JPanel stackedPanel;
            try {
                stackedPanel = (JPanel) createStack.invoke(null, stackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JPanel statusPanel = stackedPanel;
            Object cardState = CodeWithMeReflection.findField(-2317679334943778626L, key).get(this);
            Participant cardParticipant = (Participant) CodeWithMeReflection.findField(-2318304558434674330L,
                    key).get(this);
            JBPanel emptyPanel = new JBPanel();
            // The argument order char, int, participant, button, short matches createButtonRow's
            // parameter list; the row is built around the same action button that sits in the
            // buttons array.
            Object[] buttonRowArgs = CodeWithMeReflection.args((char) buttonRowHigh, buttonRowMid,
                    (ObserverParticipant) CodeWithMeReflection.findField(-2318304558434674330L, key).get(this),
                    actionButton, (short) buttonRowLow);
            Method createRow = CodeWithMeReflection.findMethod(-2412512525169575785L, key);
            Object buttonRow;
            try {
                buttonRow = createRow.invoke(this, buttonRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The card takes the card state and participant read from this panel's fields, an
            // empty JBPanel, the button row and the card key, followed by two nulls and false.
            Object[] cardArgs = CodeWithMeReflection.args(cardState, cardParticipant, emptyPanel, buttonRow, cardKey,
                    null, null, false);
            Method createCard = CodeWithMeReflection.findMethod(-2407470157433570111L, key);
            CardPanel notificationCardPanel;
            try {
                notificationCardPanel = (CardPanel) createCard.invoke(null, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // Rows are added top to bottom: the description spanning the full line, then the
                // host label, then the notification card, then the waiting card.
                contentPanel.add(descriptionPane, bag.nextLine().next().coverLine());
                Object[] hostLabelArgs = CodeWithMeReflection.args((char) hostLabelHigh,
                        (ObserverParticipant) CodeWithMeReflection.findField(-2318304558434674330L, key)
                        .get(this), hostLabelMid, (short) hostLabelLow);
                Method createHostLabel = CodeWithMeReflection.findMethod(-2412303943239362734L, key);
                JComponent hostLabel;
                try {
                    hostLabel = (JComponent) createHostLabel.invoke(null, hostLabelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                contentPanel.add(hostLabel, bag.nextLine().next());
                contentPanel.add(notificationCardPanel, bag.nextLine().next());
                Participant spinnerParticipant = (Participant) CodeWithMeReflection.findField(-2318304558434674330L,
                        key).get(this);
                Object[] spinnerTextArgs = CodeWithMeReflection.args((char) messageHigh, messageMid,
                        decode(-2064614640 - 21933, 2064614640 + 11614, (int) key), (short) messageLow, new Object[0]);
                Method spinnerTextMessage = CodeWithMeReflection.findMethod(-2591494000919905827L, key);
                Object spinnerText;
                try {
                    spinnerText = spinnerTextMessage.invoke(null, spinnerTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] spinnerArgs = CodeWithMeReflection.args(spinnerParticipant, statusPanel, spinnerText, null,
                        false, spinnerKey);
                Method createSpinnerCard = CodeWithMeReflection.findMethod(-2317606638637511370L, key);
                CardPanel waitingCardPanel;
                try {
                    waitingCardPanel = (CardPanel) createSpinnerCard.invoke(this, spinnerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The waiting card spans the line, has a 16 pixel top inset and is the only row
                // with vertical weight, so it takes up any extra height.
                contentPanel.add(waitingCardPanel, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
                // Guard for the NotNull return: when key is non-negative and contentPanel is null,
                // an error method is invoked with index 1.
                if (key >= 0L && contentPanel == null) {
                    Object[] errorArgs = CodeWithMeReflection.args(1);
                    Method error = CodeWithMeReflection.findMethod(-2412317708071233938L, key);
                    try {
                        error.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return contentPanel;
            } catch (IllegalArgumentException e) {
                // passThrough returns its argument, so an IllegalArgumentException from the layout
                // calls is rethrown as it is.
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets any Throwable, checked ones included, leave a method that declares
            // none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stacks top above bottom in a new JBPanel using GroupLayout, with a stretchable gap
     * underneath so both stay pinned to the top; the three key parts are joined back into one long
     * as in createHostLabel.
     */
    @NotNull
    private static JPanel createGroupPanel(@NotNull char keyHigh, @NotNull int keyMid, @NotNull JComponent top,
            short keyLow, @NotNull JComponent bottom) {
        try {
            // the call key is split across the char, int and short parameters
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long panelKey = key ^ 0x24ff501570d0L;
            // With Flags.secondaryMode() equal to 0, top is null-checked with index 2 and checked
            // moves to bottom; otherwise checked still holds top, and only top is checked below.
            int mode = Flags.secondaryMode();
            Object checked = top;
            if (mode == 0) {
                if (checked == null) {
                    Object[] errorArgs = CodeWithMeReflection.args(2);
                    Method error = CodeWithMeReflection.findMethod(-1805949637261611516L, key);
                    try {
                        error.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                checked = bottom;
            }
            // A char is never negative, so this branch always runs: checked is tested for null
            // with index 3 and then replaced by the newly created panel.
            if (keyHigh >= '\0') {
                try {
                    if (checked == null) {
                        Object[] errorArgs = CodeWithMeReflection.args(3);
                        Method error = CodeWithMeReflection.findMethod(-1805949637261611516L, key);
                        try {
                            error.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                Object[] panelArgs = CodeWithMeReflection.args(panelKey);
                Method createPanel = CodeWithMeReflection.findMethod(-1748148250875196838L, key);
                try {
                    checked = createPanel.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            JBPanel panel = (JBPanel) checked;
            // The layout must be created for the same panel it is installed on, since GroupLayout
            // only lays out its own host container.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            try {
                // Both groups are installed first and filled afterwards; horizontally the two
                // components share a leading-aligned column, and vertically they follow one
                // another.
                layout.setHorizontalGroup(horizontal);
                layout.setVerticalGroup(vertical);
                horizontal.addComponent(top).addComponent(bottom);
                // The gap of 0 to Short.MAX_VALUE absorbs extra height, so top and bottom keep
                // their preferred heights instead of being stretched.
                vertical.addComponent(top).addComponent(bottom).addGap(0, 0, Short.MAX_VALUE);
                // Guard for the NotNull return, invoked with index 4 only when keyMid is positive
                // and the panel is null.
                if (keyMid > 0 && panel == null) {
                    Object[] errorArgs = CodeWithMeReflection.args(4);
                    Method error = CodeWithMeReflection.findMethod(-1805949637261611516L, key);
                    try {
                        error.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a ProxyHostLabel for the participant's proxy host, which is fetched reflectively
     * with a derived key and a value read from a static field.
     */
    @NotNull
    private static JComponent createHostLabel(@NotNull char keyHigh, @NotNull ObserverParticipant participant,
            int keyMid, short keyLow) {
        try {
            // Reverses the split done by the caller: for high 1, mid 2 and low 3, 1 << 48 gives
            // 0x0001000000000000, 2 << 32 >>> 16 gives 0x20000, and the low part masked to 16 bits
            // gives 3, so key is 0x0001000000020003; the casts and masks strip sign extension from
            // the int and short.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long hostKey = key ^ 0x79513e77474eL;
            long labelKey = key ^ 0x4b6e2d3caa09L;
            int labelHigh = (int) (labelKey >>> 48);
            int labelMid = (int) (labelKey << 16 >>> 32);
            int labelLow = (int) (labelKey << 48 >>> 48);
            try {
                // A null participant goes to the error method with index 5 before any host lookup.
                if (participant == null) {
                    Object[] errorArgs = CodeWithMeReflection.args(5);
                    Method error = CodeWithMeReflection.findMethod(-8338511907443522388L, key);
                    try {
                        error.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            // The host is fetched by invoking a method on the participant with the host key and a
            // static field's value; the result is cast to ProxyHost for the label.
            Object[] hostArgs = CodeWithMeReflection.args(hostKey,
                    CodeWithMeReflection.findField(-8345803356856018900L, key).get(null));
            Method getHost = CodeWithMeReflection.findMethod(-8230252602194874274L, key);
            Object host;
            try {
                host = getHost.invoke(participant, hostArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new ProxyHostLabel((char) labelHigh, labelMid, (short) labelLow, (ProxyHost) host);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the GroupLayout panel shown in the notification card: it binds the button's enabled
     * state to the participant, adds the check box row, and adds the link row only when the
     * participant reports a proxy host.
     */
    @NotNull
    private JComponent createButtonRow(@NotNull char keyHigh, @NotNull int keyMid,
            @NotNull ObserverParticipant participant, @NotNull JButton button, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long panelKey = key ^ 0x76603cfb805dL;
            long enabledListenerKey = key ^ 0x793f1cde5147L;
            long checkBoxRowKey = key ^ 0x3a2b5152f195L;
            long hostKey = key ^ 0x7608a729dd6bL;
            long linkRowKey = key ^ 0x623abe1ae86cL;
            try {
                if (participant == null) {
                    // Null checks use indices 6 to 8, and each goes through the same error method
                    // found with this method's key.
                    Object[] errorArgs = CodeWithMeReflection.args(6);
                    Method error = CodeWithMeReflection.findMethod(1613037162899988105L, key);
                    try {
                        error.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object checked = button;
            // With keyMid non-negative the button is null-checked with index 7 and a new panel is
            // created; the rows below are added to that panel.
            if (keyMid >= 0) {
                try {
                    if (checked == null) {
                        Object[] errorArgs = CodeWithMeReflection.args(7);
                        Method error = CodeWithMeReflection.findMethod(1613037162899988105L, key);
                        try {
                            error.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                Object[] panelArgs = CodeWithMeReflection.args(panelKey);
                Method createPanel = CodeWithMeReflection.findMethod(1670843102085249751L, key);
                try {
                    checked = createPanel.invoke(null, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Unlike createGroupPanel, both groups are set before the layout is installed on the
            // panel; either order works because the groups are still empty here.
            JBPanel panel = (JBPanel) checked;
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            panel.setLayout(layout);
            // Each Boolean the participant reports turns the action button on or off, so the
            // participant decides when it can be clicked.
            Object[] enabledArgs = CodeWithMeReflection.args(CodeWithMeReflection.findField(1587619425088319060L, key)
                    .get(null), enabledListenerKey, (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
            Method addEnabledListener = CodeWithMeReflection.findMethod(1723522795817511877L, key);
            try {
                addEnabledListener.invoke(participant, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument order long, participant, layout, horizontal, vertical matches
            // createCheckBoxRow, which is invoked on this and adds its rows to the same shared
            // groups.
            Object[] checkBoxRowArgs = CodeWithMeReflection.args(checkBoxRowKey, participant, layout, horizontal,
                    vertical);
            Method addCheckBoxRow = CodeWithMeReflection.findMethod(1612576127508786666L, key);
            try {
                addCheckBoxRow.invoke(this, checkBoxRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] hostArgs = CodeWithMeReflection.args(hostKey,
                    CodeWithMeReflection.findField(1618822705512566534L, key).get(null));
            Method getHost = CodeWithMeReflection.findMethod(1724117265532463739L, key);
            Object hostValue;
            try {
                hostValue = getHost.invoke(participant, hostArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ProxyHost host = (ProxyHost) hostValue;
            try {
                // As a char, keyHigh is never negative, so the link row depends only on the host
                // being non-null; its argument order matches addCheckBoxWithLink.
                if (keyHigh >= '\0' && host != null) {
                    Object[] linkRowArgs = CodeWithMeReflection.args(participant, layout, horizontal, linkRowKey,
                            vertical, host);
                    Method addLinkRow = CodeWithMeReflection.findMethod(1612783635109942166L, key);
                    try {
                        addLinkRow.invoke(null, linkRowArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            try {
                // Guard for the NotNull return, invoked with index 8 when keyMid is non-negative
                // and the panel is null.
                if (keyMid >= 0 && panel == null) {
                    Object[] errorArgs = CodeWithMeReflection.args(8);
                    Method error = CodeWithMeReflection.findMethod(1613037162899988105L, key);
                    try {
                        error.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Adds a check box bound both ways to the participant, a host label beside it, and a
     * medium-font description pane beneath whose left edge lines up with the check box text, all
     * into the layout groups passed in. The vertical group is shared, so rows appear in call
     * order.
     */
    private void createCheckBoxRow(@NotNull long key, @NotNull ObserverParticipant participant,
            @NotNull GroupLayout layout, @NotNull GroupLayout.ParallelGroup horizontal,
            @NotNull GroupLayout.SequentialGroup vertical) {
        try {
            long messageKey = key ^ 0x117881e7d7b0L;
            int messageHigh = (int) (messageKey >>> 48);
            int messageMid = (int) (messageKey << 16 >>> 32);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long checkBoxKey = key ^ 0x2389495cd8a8L;
            long selectionKey = key ^ 0x43144d8ca0d2L;
            long setupKey = key ^ 0x202009c7885fL;
            int setupHigh = (int) (setupKey >>> 48);
            int setupMid = (int) (setupKey << 16 >>> 32);
            int setupLow = (int) (setupKey << 48 >>> 48);
            long paneKey = key ^ 0x526324c2dbeeL;
            long hostKey = key ^ 0x4c23f67b2cfeL;
            long labelKey = key ^ 0x7e1ce530c1b9L;
            int labelHigh = (int) (labelKey >>> 48);
            int labelMid = (int) (labelKey << 16 >>> 32);
            int labelLow = (int) (labelKey << 48 >>> 48);
            long offsetKey = key ^ 0x29f7a8d2b256L;
            int offsetHigh = (int) (offsetKey >>> 48);
            int offsetMid = (int) (offsetKey << 16 >>> 32);
            int offsetLow = (int) (offsetKey << 48 >>> 48);
            try {
                if (participant == null) {
                    Object[] errorArgs = CodeWithMeReflection.args(9);
                    Method error = CodeWithMeReflection.findMethod(-1731753990708089060L, key);
                    try {
                        error.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            try {
                // Null checks use indices 9 to 12, and each runs only when the key test for its
                // line passes: layout needs a positive key, horizontal and vertical a non-negative
                // one.
                if (key > 0L && layout == null) {
                    Object[] errorArgs = CodeWithMeReflection.args(10);
                    Method error = CodeWithMeReflection.findMethod(-1731753990708089060L, key);
                    try {
                        error.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            try {
                if (key >= 0L && horizontal == null) {
                    Object[] errorArgs = CodeWithMeReflection.args(11);
                    Method error = CodeWithMeReflection.findMethod(-1731753990708089060L, key);
                    try {
                        error.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object checked = vertical;
            if (key >= 0L) {
                try {
                    if (checked == null) {
                        Object[] errorArgs = CodeWithMeReflection.args(12);
                        Method error = CodeWithMeReflection.findMethod(-1731753990708089060L, key);
                        try {
                            error.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                // The text is only fetched on the non-negative key branch; otherwise checked still
                // holds the vertical group, and the String cast below gets that value instead.
                Object[] textArgs = CodeWithMeReflection.args((char) messageHigh, messageMid,
                        decode(1619894130 - (char) -31902, 1619894130 - (char) -30470, (int) key), (short) messageLow,
                        new Object[0]);
                Method textMessage = CodeWithMeReflection.findMethod(-1910930492939452241L, key);
                try {
                    checked = textMessage.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) checked;
            // Concatenating with an empty literal turns a null text into the string "null" rather
            // than passing null on.
            Object[] checkBoxArgs = CodeWithMeReflection.args(text + "", checkBoxKey);
            Method createCheckBox = CodeWithMeReflection.findMethod(-1785180661373685175L, key);
            JCheckBox createdCheckBox;
            try {
                createdCheckBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JCheckBox checkBox = createdCheckBox;
            // The participant pushes each Boolean into the check box's selected state; together
            // with the action listener below this forms a two-way binding.
            Object[] selectionArgs = CodeWithMeReflection.args(CodeWithMeReflection.findField(-1757141215470100543L,
                    key).get(null), selectionKey, (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method addSelectionListener = CodeWithMeReflection.findMethod(-1838008565224220080L, key);
            try {
                addSelectionListener.invoke(participant, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A user click sends the new selected state to the participant through a reflective
            // update call that uses a fixed listener key and a static field's value.
            checkBox.addActionListener(event -> {
                try {
                    long listenerKey = 78154990616105L;
                    Object[] updateArgs = CodeWithMeReflection.args(CodeWithMeReflection.findField(-173829375182649910L,
                            listenerKey).get(null), listenerKey ^ 0x18739c46bf48L, Boolean.valueOf(checkBox.isSelected()));
                    Method update = CodeWithMeReflection.findMethod(-255408842904909997L, listenerKey);
                    try {
                        update.invoke(participant, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // Invoked on this with the check box between the split key parts; it runs after both
            // listeners are attached and before the row is laid out.
            Object[] setupArgs = CodeWithMeReflection.args((char) setupHigh, setupMid, checkBox, (short) setupLow);
            Method setupCheckBox = CodeWithMeReflection.findMethod(-1803873294591129168L, key);
            try {
                setupCheckBox.invoke(this, setupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] paneTextArgs = CodeWithMeReflection.args((char) messageHigh, messageMid,
                    decode(1619894130 - (char) -31917, 1619894130 - 13213, (int) key), (short) messageLow, new Object[0]);
            Method paneTextMessage = CodeWithMeReflection.findMethod(-1910930492939452241L, key);
            Object paneText;
            try {
                paneText = paneTextMessage.invoke(null, paneTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The pane is created with the decoded message and JBFont.medium(); its hyperlinks
            // open through BrowserHyperlinkListener.
            Object[] paneArgs = CodeWithMeReflection.args(paneKey, paneText, JBFont.medium());
            Method createPane = CodeWithMeReflection.findMethod(-1785186634454790554L, key);
            JEditorPane createdPane;
            try {
                createdPane = (JEditorPane) createPane.invoke(null, paneArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JEditorPane editorPane = createdPane;
            editorPane.addHyperlinkListener(new BrowserHyperlinkListener());
            Object[] hostArgs = CodeWithMeReflection.args(hostKey,
                    CodeWithMeReflection.findField(-1757042988939923238L, key).get(null));
            Method getHost = CodeWithMeReflection.findMethod(-1839595447145145362L, key);
            Object host;
            try {
                host = getHost.invoke(participant, hostArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ProxyHostLabel hostLabel = new ProxyHostLabel((char) labelHigh, labelMid, (short) labelLow, (ProxyHost) host);
            // ParallelGroup.addGroup returns the same parallel group, so rowGroup is horizontal
            // itself and the pane group becomes a sibling column, not nested in the check box row.
            GroupLayout.ParallelGroup rowGroup = horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox)
                    .addComponent(hostLabel));
            GroupLayout.SequentialGroup paneGroup = layout.createSequentialGroup();
            // The argument order char, check box, int, short matches checkBoxTextOffset.
            Object[] offsetArgs = CodeWithMeReflection.args((char) offsetHigh, checkBox, offsetMid, (short) offsetLow);
            Method textOffset = CodeWithMeReflection.findMethod(-1732669254880638214L, key);
            int offset;
            try {
                offset = (Integer) textOffset.invoke(null, offsetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // align the description with the check box text
            rowGroup.addGroup(paneGroup.addGap(JBUI.scale(offset) - editorPane.getInsets().left).addComponent(editorPane));
            // A 14 pixel gap, then the check box and host label aligned on their baseline, a 1
            // pixel gap, and the pane below.
            vertical.addGap(JBUI.scale(14))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(hostLabel)).addGap(JBUI.scale(1)).addComponent(editorPane);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Gives the x offset of the check box text used to indent the description. With
     * Flags.primaryMode() nonzero, a non-Darcula UI returns 28 and a DarculaCheckBoxUI returns the
     * x of its text rectangle; with mode 0 the result is 1 for a DarculaCheckBoxUI and 0
     * otherwise.
     */
    private static int checkBoxTextOffset(@NotNull char keyHigh, @NotNull JCheckBox checkBox, int keyMid,
            short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            int mode = Flags.primaryMode();
            // The null check with index 13 runs only when the mode is nonzero.
            if (mode != 0 && checkBox == null) {
                Object[] errorArgs = CodeWithMeReflection.args(13);
                Method error = CodeWithMeReflection.findMethod(6170418693838216522L, key);
                try {
                    error.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ButtonUI ui = checkBox.getUI();
            try {
                int darcula = ui instanceof DarculaCheckBoxUI ? 1 : 0;
                if (mode == 0) {
                    return darcula;
                }
                if (darcula == 0) {
                    return 28;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            // Reached only with a nonzero mode and a Darcula UI, so the cast cannot fail.
            return ((DarculaCheckBoxUI) ui).getTextRect(checkBox).x;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Adds a second check box row with a host label for the given proxy host, bound both ways to
     * the participant like the row in createCheckBoxRow but without a description pane, and placed
     * 3 pixels below what the shared vertical group already holds.
     */
    private static void addCheckBoxWithLink(@NotNull ObserverParticipant participant, @NotNull GroupLayout layout,
            @NotNull GroupLayout.ParallelGroup horizontal, @NotNull long key,
            @NotNull GroupLayout.SequentialGroup vertical, @NotNull ProxyHost host) {
        try {
            long messageKey = key ^ 0x49696eafce49L;
            int messageHigh = (int) (messageKey >>> 48);
            int messageMid = (int) (messageKey << 16 >>> 32);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long checkBoxKey = key ^ 0x7b98a614c151L;
            long selectionKey = key ^ 0x1b05a2c4b92bL;
            long labelKey = key ^ 0x260d0a78d840L;
            int labelHigh = (int) (labelKey >>> 48);
            int labelMid = (int) (labelKey << 16 >>> 32);
            int labelLow = (int) (labelKey << 48 >>> 48);
            try {
                // Null checks use indices 14 to 18; layout and host are checked for a non-negative
                // key, horizontal and vertical only for a positive one.
                if (participant == null) {
                    Object[] errorArgs = CodeWithMeReflection.args(14);
                    Method error = CodeWithMeReflection.findMethod(-139951361730890011L, key);
                    try {
                        error.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            try {
                if (key >= 0L && layout == null) {
                    Object[] errorArgs = CodeWithMeReflection.args(15);
                    Method error = CodeWithMeReflection.findMethod(-139951361730890011L, key);
                    try {
                        error.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            try {
                if (key > 0L && horizontal == null) {
                    Object[] errorArgs = CodeWithMeReflection.args(16);
                    Method error = CodeWithMeReflection.findMethod(-139951361730890011L, key);
                    try {
                        error.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            try {
                if (key > 0L && vertical == null) {
                    Object[] errorArgs = CodeWithMeReflection.args(17);
                    Method error = CodeWithMeReflection.findMethod(-139951361730890011L, key);
                    try {
                        error.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            // On the non-negative key branch host is null-checked and checked is replaced with the
            // row text; otherwise checked keeps the host and reaches the String cast as it is.
            Object checked = host;
            if (key >= 0L) {
                try {
                    if (checked == null) {
                        Object[] errorArgs = CodeWithMeReflection.args(18);
                        Method error = CodeWithMeReflection.findMethod(-139951361730890011L, key);
                        try {
                            error.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                Object[] textArgs = CodeWithMeReflection.args((char) messageHigh, messageMid,
                        decode(-1882951620 - -(char) -27221, 1882951620 - (char) -11714, (int) key), (short) messageLow,
                        new Object[0]);
                Method textMessage = CodeWithMeReflection.findMethod(-251538819664717482L, key);
                try {
                    checked = textMessage.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) checked;
            Object[] checkBoxArgs = CodeWithMeReflection.args(text + "", checkBoxKey);
            Method createCheckBox = CodeWithMeReflection.findMethod(-89900793043047504L, key);
            JCheckBox createdCheckBox;
            try {
                createdCheckBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JCheckBox checkBox = createdCheckBox;
            Object[] selectionArgs = CodeWithMeReflection.args(CodeWithMeReflection.findField(-136481762798899608L,
                    key).get(null), selectionKey, (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
            Method addSelectionListener = CodeWithMeReflection.findMethod(-33973932849151063L, key);
            try {
                addSelectionListener.invoke(participant, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            checkBox.addActionListener(event -> {
                try {
                    long listenerKey = 65016062124828L;
                    Object[] updateArgs = CodeWithMeReflection.args(CodeWithMeReflection.findField(-6855546333382692689L,
                            listenerKey).get(null), listenerKey ^ 0x6446c77ce27dL, Boolean.valueOf(checkBox.isSelected()));
                    Method update = CodeWithMeReflection.findMethod(-6826921332730324378L, listenerKey);
                    try {
                        update.invoke(participant, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // The host label is built from the host passed in, not from a new lookup on the
            // participant.
            ProxyHostLabel hostLabel = new ProxyHostLabel((char) labelHigh, labelMid, (short) labelLow, host);
            horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(hostLabel));
            vertical.addGap(JBUI.scale(3))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(hostLabel));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Always throws: it formats a message from decoded strings chosen by index and throws
     * IllegalStateException for indices 1, 4 and 8 and IllegalArgumentException for any other
     * index. The indices match the null checks across this class, with 0 used by checkParticipant.
     */
    private static void throwArgumentError(int index) {
        long key = 13970806290843L;
        int mode = Flags.primaryMode();
        String format;
        // Indices 1, 4 and 8 share one format, and every other index uses the default format.
        switch (index) {
            case 1:
            case 4:
            case 8:
                format = decode(722326770 - 4941, -722326770 - 8957, (int) key);
                break;
            default:
                format = decode(722326770 - 4942, 722326770 - 5476, (int) key);
                break;
        }
        int size;
        // With a nonzero mode, indices 1, 4 and 8 get two format arguments and all others get
        // three, which matches which of the switches below fill args[2].
        if (mode == 0) {
            size = index;
        } else {
            switch (index) {
                case 1:
                case 4:
                case 8:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        // args[0] depends on the index: some entries are shared, such as 10 with 15, 11 with 16
        // and 12 with 17, and unlisted indices use the default entry.
        if (mode != 0) {
            switch (index) {
                case 1:
                case 4:
                case 8:
                    args[0] = decode(722326770 - 4943, -722326770 - -15346, (int) key);
                    break;
                case 2:
                    args[0] = decode(722326770 - 4946, 722326770 - 16146, (int) key);
                    break;
                case 3:
                    args[0] = decode(722326770 - 4945, -722326770 - -10495, (int) key);
                    break;
                case 7:
                    args[0] = decode(722326770 - 4916, -722326770 - 7152, (int) key);
                    break;
                case 10:
                case 15:
                    args[0] = decode(722326770 - 4915, 722326770 + 187, (int) key);
                    break;
                case 11:
                case 16:
                    args[0] = decode(722326770 - 4918, 722326770 + 11001, (int) key);
                    break;
                case 12:
                case 17:
                    args[0] = decode(722326770 - 4917, -722326770 - -16044, (int) key);
                    break;
                case 13:
                    args[0] = decode(722326770 - 4920, -722326770 - -9751, (int) key);
                    break;
                case 18:
                    args[0] = decode(722326770 - 4919, 722326770 - 11419, (int) key);
                    break;
                default:
                    args[0] = decode(722326770 - 4944, -722326770 - 2448, (int) key);
                    break;
            }
        }
        // without the mode flag the assignments fall through to the following cases
        switch (index) {
            // Java matches case labels wherever they appear, so default runs only for indices
            // other than 1, 4 and 8; with a nonzero mode each branch sets args[1] once and breaks.
            default:
                args[1] = decode(722326770 - 4922, 722326770 - 1086, (int) key);
                if (mode != 0) {
                    break;
                }
            case 1:
                args[1] = decode(722326770 - 4921, 722326770 - 19368, (int) key);
                if (mode != 0) {
                    break;
                }
            case 4:
                args[1] = decode(722326770 - 4924, 722326770 - 15559, (int) key);
                if (mode != 0) {
                    break;
                }
            case 8:
                args[1] = decode(722326770 - 4923, 722326770 - 21384, (int) key);
                break;
        }
        // With a nonzero mode, indices 1, 4 and 8 break without setting args[2], which fits their
        // two-element array; for example index 5 takes the case 5 entry and index 0 the default
        // entry.
        switch (index) {
            default:
                args[2] = decode(722326770 - 4926, -722326770 - -19702, (int) key);
                if (mode != 0) {
                    break;
                }
            case 1:
            case 4:
            case 8:
                if (mode != 0) {
                    break;
                }
            case 2:
            case 3:
                args[2] = decode(722326770 - 4925, 722326770 + 2092, (int) key);
                if (mode != 0) {
                    break;
                }
            case 5:
                args[2] = decode(722326770 - 4928, -722326770 - -17338, (int) key);
                if (mode != 0) {
                    break;
                }
            case 6:
            case 7:
                args[2] = decode(722326770 - 4927, -722326770 - 20, (int) key);
                if (mode != 0) {
                    break;
                }
            case 9:
            case 10:
            case 11:
            case 12:
                args[2] = decode(722326770 - 4930, -722326770 - 5971, (int) key);
                if (mode != 0) {
                    break;
                }
            case 13:
                args[2] = decode(722326770 - 4929, 722326770 + 8124, (int) key);
                if (mode != 0) {
                    break;
                }
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                args[2] = decode(722326770 - 4964, 722326770 + 524, (int) key);
                break;
        }
        // Indices 1, 4 and 8 describe an invalid result rather than an invalid argument, which is
        // why they are the ones thrown as IllegalStateException.
        String message = String.format(format, args);
        RuntimeException error;
        switch (index) {
            case 1:
            case 4:
            case 8:
                error = new IllegalStateException(message);
                break;
            default:
                error = new IllegalArgumentException(message);
                break;
        }
        throw error;
    }

    /**
     * Returns its argument unchanged, so throw passThrough(e) rethrows the same exception object.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // decrypts the string table entry selected by the arguments and caches it
    private static String decode(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xfffff835) & 0xffff;
        // Decoding happens only on the first request for a slot; later calls return the cached
        // interned string.
        if (decodedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first encoded character picks a value from a fixed 256-entry
            // table, and that value is subtracted from both starting keys below.
            switch (chars[0] & 0xff) {
                case 0: shift = 182; break;
                case 1: shift = 111; break;
                case 2: shift = 242; break;
                case 3: shift = 165; break;
                case 4: shift = 202; break;
                case 5: shift = 16; break;
                case 6: shift = 146; break;
                case 7: shift = 253; break;
                case 8: shift = 194; break;
                case 9: shift = 169; break;
                case 10: shift = 235; break;
                case 11: shift = 197; break;
                case 12: shift = 206; break;
                case 13: shift = 110; break;
                case 14: shift = 100; break;
                case 15: shift = 147; break;
                case 16: shift = 120; break;
                case 17: shift = 38; break;
                case 18: shift = 97; break;
                case 19: shift = 12; break;
                case 20: shift = 8; break;
                case 21: shift = 37; break;
                case 22: shift = 167; break;
                case 23: shift = 161; break;
                case 24: shift = 18; break;
                case 25: shift = 114; break;
                case 26: shift = 228; break;
                case 27: shift = 208; break;
                case 28: shift = 0; break;
                case 29: shift = 119; break;
                case 30: shift = 80; break;
                case 31: shift = 103; break;
                case 32: shift = 73; break;
                case 33: shift = 124; break;
                case 34: shift = 196; break;
                case 35: shift = 203; break;
                case 36: shift = 46; break;
                case 37: shift = 36; break;
                case 38: shift = 226; break;
                case 39: shift = 212; break;
                case 40: shift = 136; break;
                case 41: shift = 140; break;
                case 42: shift = 174; break;
                case 43: shift = 105; break;
                case 44: shift = 181; break;
                case 45: shift = 159; break;
                case 46: shift = 195; break;
                case 47: shift = 40; break;
                case 48: shift = 129; break;
                case 49: shift = 158; break;
                case 50: shift = 244; break;
                case 51: shift = 214; break;
                case 52: shift = 58; break;
                case 53: shift = 144; break;
                case 54: shift = 173; break;
                case 55: shift = 188; break;
                case 56: shift = 101; break;
                case 57: shift = 67; break;
                case 58: shift = 189; break;
                case 59: shift = 148; break;
                case 60: shift = 142; break;
                case 61: shift = 152; break;
                case 62: shift = 68; break;
                case 63: shift = 49; break;
                case 64: shift = 199; break;
                case 65: shift = 90; break;
                case 66: shift = 198; break;
                case 67: shift = 132; break;
                case 68: shift = 51; break;
                case 69: shift = 64; break;
                case 70: shift = 122; break;
                case 71: shift = 201; break;
                case 72: shift = 25; break;
                case 73: shift = 61; break;
                case 74: shift = 163; break;
                case 75: shift = 190; break;
                case 76: shift = 250; break;
                case 77: shift = 213; break;
                case 78: shift = 7; break;
                case 79: shift = 3; break;
                case 80: shift = 35; break;
                case 81: shift = 139; break;
                case 82: shift = 42; break;
                case 83: shift = 220; break;
                case 84: shift = 211; break;
                case 85: shift = 70; break;
                case 86: shift = 52; break;
                case 87: shift = 135; break;
                case 88: shift = 113; break;
                case 89: shift = 193; break;
                case 90: shift = 229; break;
                case 91: shift = 56; break;
                case 92: shift = 93; break;
                case 93: shift = 95; break;
                case 94: shift = 137; break;
                case 95: shift = 94; break;
                case 96: shift = 221; break;
                case 97: shift = 149; break;
                case 98: shift = 230; break;
                case 99: shift = 55; break;
                case 100: shift = 89; break;
                case 101: shift = 50; break;
                case 102: shift = 187; break;
                case 103: shift = 29; break;
                case 104: shift = 102; break;
                case 105: shift = 219; break;
                case 106: shift = 20; break;
                case 107: shift = 128; break;
                case 108: shift = 240; break;
                case 109: shift = 233; break;
                case 110: shift = 22; break;
                case 111: shift = 82; break;
                case 112: shift = 176; break;
                case 113: shift = 150; break;
                case 114: shift = 75; break;
                case 115: shift = 191; break;
                case 116: shift = 71; break;
                case 117: shift = 43; break;
                case 118: shift = 28; break;
                case 119: shift = 245; break;
                case 120: shift = 231; break;
                case 121: shift = 133; break;
                case 122: shift = 78; break;
                case 123: shift = 79; break;
                case 124: shift = 156; break;
                case 125: shift = 63; break;
                case 126: shift = 247; break;
                case 127: shift = 215; break;
                case 128: shift = 151; break;
                case 129: shift = 224; break;
                case 130: shift = 126; break;
                case 131: shift = 234; break;
                case 132: shift = 54; break;
                case 133: shift = 123; break;
                case 134: shift = 130; break;
                case 135: shift = 238; break;
                case 136: shift = 91; break;
                case 137: shift = 30; break;
                case 138: shift = 248; break;
                case 139: shift = 180; break;
                case 140: shift = 164; break;
                case 141: shift = 168; break;
                case 142: shift = 106; break;
                case 143: shift = 162; break;
                case 144: shift = 205; break;
                case 145: shift = 178; break;
                case 146: shift = 116; break;
                case 147: shift = 81; break;
                case 148: shift = 117; break;
                case 149: shift = 157; break;
                case 150: shift = 87; break;
                case 151: shift = 225; break;
                case 152: shift = 246; break;
                case 153: shift = 5; break;
                case 154: shift = 44; break;
                case 155: shift = 222; break;
                case 156: shift = 175; break;
                case 157: shift = 57; break;
                case 158: shift = 171; break;
                case 159: shift = 255; break;
                case 160: shift = 239; break;
                case 161: shift = 83; break;
                case 162: shift = 15; break;
                case 163: shift = 107; break;
                case 164: shift = 6; break;
                case 165: shift = 45; break;
                case 166: shift = 218; break;
                case 167: shift = 177; break;
                case 168: shift = 118; break;
                case 169: shift = 76; break;
                case 170: shift = 232; break;
                case 171: shift = 112; break;
                case 172: shift = 31; break;
                case 173: shift = 210; break;
                case 174: shift = 74; break;
                case 175: shift = 223; break;
                case 176: shift = 121; break;
                case 177: shift = 241; break;
                case 178: shift = 27; break;
                case 179: shift = 192; break;
                case 180: shift = 72; break;
                case 181: shift = 11; break;
                case 182: shift = 96; break;
                case 183: shift = 34; break;
                case 184: shift = 186; break;
                case 185: shift = 26; break;
                case 186: shift = 4; break;
                case 187: shift = 1; break;
                case 188: shift = 2; break;
                case 189: shift = 217; break;
                case 190: shift = 252; break;
                case 191: shift = 134; break;
                case 192: shift = 227; break;
                case 193: shift = 60; break;
                case 194: shift = 249; break;
                case 195: shift = 154; break;
                case 196: shift = 131; break;
                case 197: shift = 143; break;
                case 198: shift = 62; break;
                case 199: shift = 204; break;
                case 200: shift = 65; break;
                case 201: shift = 21; break;
                case 202: shift = 104; break;
                case 203: shift = 183; break;
                case 204: shift = 39; break;
                case 205: shift = 69; break;
                case 206: shift = 48; break;
                case 207: shift = 236; break;
                case 208: shift = 86; break;
                case 209: shift = 53; break;
                case 210: shift = 125; break;
                case 211: shift = 10; break;
                case 212: shift = 17; break;
                case 213: shift = 254; break;
                case 214: shift = 14; break;
                case 215: shift = 41; break;
                case 216: shift = 207; break;
                case 217: shift = 141; break;
                case 218: shift = 88; break;
                case 219: shift = 145; break;
                case 220: shift = 47; break;
                case 221: shift = 99; break;
                case 222: shift = 115; break;
                case 223: shift = 24; break;
                case 224: shift = 179; break;
                case 225: shift = 32; break;
                case 226: shift = 243; break;
                case 227: shift = 170; break;
                case 228: shift = 166; break;
                case 229: shift = 153; break;
                case 230: shift = 23; break;
                case 231: shift = 160; break;
                case 232: shift = 184; break;
                case 233: shift = 200; break;
                case 234: shift = 209; break;
                case 235: shift = 251; break;
                case 236: shift = 9; break;
                case 237: shift = 185; break;
                case 238: shift = 109; break;
                case 239: shift = 108; break;
                case 240: shift = 155; break;
                case 241: shift = 66; break;
                case 242: shift = 13; break;
                case 243: shift = 237; break;
                case 244: shift = 84; break;
                case 245: shift = 127; break;
                case 246: shift = 92; break;
                case 247: shift = 19; break;
                case 248: shift = 33; break;
                case 249: shift = 138; break;
                case 250: shift = 172; break;
                case 251: shift = 59; break;
                case 252: shift = 77; break;
                case 253: shift = 85; break;
                case 254: shift = 98; break;
                default: shift = 216; break;
            }
            int mask = shift;
            int mixed;
            // Uses the low byte of seed ^ key minus the table value, wrapped into 0 to 255; a low
            // byte of 10 with value 20 gives 10 - 20 = -10, plus 256 = 246.
            int evenKey = ((mixed = seed ^ key) & 0xff) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Same as evenKey but from bits 8 to 15 of seed ^ key, used for the odd positions.
            int oddKey = ((mixed & 0xffff) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each keep their own key: after every character the key is
            // rotated right by 3 within 8 bits and XORed with the decoded character, so key 0x01
            // becomes 0x20 before that XOR, and each output depends on all earlier characters at
            // the same parity.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interning makes every caller of a slot get the same String instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * The generic T is inferred as an unchecked type at each call site and the cast is erased, so
     * a checked exception passes the compiler's checks; the RuntimeException return type lets
     * callers write throw sneakyThrow(e) so the compiler sees that the path ends.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
