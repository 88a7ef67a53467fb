/*
 * Builds the centered body of an invite banner from two columns: a message column and a button
 * column. Each column is filled later by a Consumer handed to the RemoteSerializer read from this
 * object. createContentPanel creates the outer panel, gets both columns from createMessagePanel
 * and createButtonPanel, and centers them with a GroupLayout. Each column method returns an empty
 * panel that its callback clears and rebuilds whenever it runs. Panels, fields and helper calls
 * are reached through ReflectionBridge with long keys, each derived by XOR from the caller's key.
 * The panel-building methods pass any throwable on through rethrow.
 */
package com.intellij.ide.remote.ui;

import com.intellij.ide.remote.ProjectContext;
import com.intellij.ide.remote.invite.model.InviteOption;
import com.intellij.ide.codeWithMe.action.RemoteSerializer;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Extends NotificationBanner typed on RemoteSerializer. The superclass gets a transformed key and
 * the invite, and this class supplies the content panel and a horizontal gap of zero.
 */
class InvitePanel extends NotificationBanner<RemoteSerializer> {
    /**
     * Ten-entry table filled once by the static initializer. decodeString reads entries from it by
     * index and never writes to it.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings: a null slot means that entry has not been decoded yet.
     * decodeString fills a slot on its first request and returns the cached value after that.
     */
    private static final String[] decodedStrings;

    // Decrypts the packed string table; entries are length-prefixed chunks.
    static {
        // Ten slots, so the two segments together must yield at most ten chunks. An eleventh chunk
        // would fail at strings[count++] with ArrayIndexOutOfBoundsException.
        String[] strings = new String[10];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk's length is the literal 0x15 (21). Each later chunk length is read from
        // the data itself, from the char that follows the chunk before it.
        char chunkLength = '\u0015';
        // Starts at -1 because the loop increments position before cutting each chunk. Trace: the
        // first chunk is [0, 21) and position then becomes 21, where the char gives the next
        // length. The next pass moves to 22, so each length char is skipped and never XORed.
        int position = -1;
        // XOR key for the current segment; the second segment switches it to 11.
        int key = 27;
        boolean lastPart = false;
        while (true) {
            position++;
            String chunk = data.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats with period 7 over the index within the chunk and restarts at 0
                // for every chunk. Each char is XORed with key ^ mask. In the first segment, index
                // 0 uses 27 ^ 113 = 106, and index 7 uses that same value again.
                switch (index % 7) {
                    case 0:
                        mask = 113;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 116;
                        break;
                    case 3:
                        mask = 96;
                        break;
                    case 4:
                        mask = 61;
                        break;
                    case 5:
                        mask = 118;
                        break;
                    default:
                        mask = 8;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes each table entry the canonical String instance. count advances by
            // one per chunk.
            strings[count++] = new String(chars).intern();
            // Moves past the chunk just processed. If data remains, the char at the new position
            // is the next chunk's length and the loop continues in the same segment.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // Reached only when the current segment is used up. After the second segment the loop
            // ends; after the first it falls through to load the second.
            if (lastPart) {
                break;
            }
            // Second segment setup: new data, a first chunk length of 0x12 (18) and key 11.
            // lastPart is set so this segment is the final one.
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0012';
            position = -1;
            key = 11;
            lastPart = true;
        }
        // decodedStrings gets the same ten slots, all null, so any index valid for one array is
        // valid for the other.
        encryptedStrings = strings;
        decodedStrings = new String[10];
    }

    /**
     * The superclass receives the incoming key XORed with a fixed constant, never the raw key.
     */
    InvitePanel(@NotNull long key, @NotNull RemoteSerializer invite) {
        super(key ^ 0x74dcc75658edL, requireInvite(invite));
    }

    // Runs the @NotNull check before the superclass constructor sees the argument.
    private static RemoteSerializer requireInvite(RemoteSerializer invite) {
        // failWithMessage never returns normally, so the return below is reached only with a
        // non-null invite.
        if (invite == null) {
            failWithMessage(0);
        }
        return invite;
    }

    @Override
    protected boolean isBannerEnabled() {
        return true;
    }

    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            // Three child keys come from XORing the incoming key with fixed constants: one for the
            // outer panel, one for the message column and one for the button column. messageKey is
            // cut into its top 16, middle 32 and low 16 bits. For example, 0x0001_0000_0002_0003
            // splits into char 1, int 2 and short 3.
            long panelKey = key ^ 0x1c57f5f48a13L;
            long messageKey = key ^ 0x49aacc45cd52L;
            int messageChar = (int) (messageKey >>> 48);
            int messageInt = (int) (messageKey << 16 >>> 32);
            int messageShort = (int) (messageKey << 48 >>> 48);
            long buttonsKey = key ^ 0x11b42b24f582L;
            // The outer panel comes from a static method resolved from a numeric id plus the
            // incoming key, called with panelKey. InvocationTargetException is unwrapped, so the
            // callee's own exception propagates instead of the reflection wrapper.
            Object[] panelArgs = ReflectionBridge.args(panelKey);
            Method createPanel = ReflectionBridge.method(6282655587429458424L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Both axis groups are attached before any component goes in. Components added to them
            // later still count because the layout keeps the group objects themselves.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            Object[] messageArgs = ReflectionBridge.args((char) messageChar, messageInt, (short) messageShort);
            // Invoked on this, not null, with a char, an int and a short: the same parameter shape
            // as createMessagePanel.
            Method createMessagePanel = ReflectionBridge.method(6263024222960051140L, key);
            JComponent firstColumn;
            try {
                firstColumn = (JComponent) createMessagePanel.invoke(this, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonsArgs = ReflectionBridge.args(buttonsKey);
            // Same pattern for the second column, passing buttonsKey as a single long, the shape
            // createButtonPanel takes.
            Method createButtonPanel = ReflectionBridge.method(6263231574012041769L, key);
            JComponent secondColumn;
            try {
                secondColumn = (JComponent) createButtonPanel.invoke(this, buttonsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // Flexible gaps with minimum 0, preferred 0 and maximum 32767 on both sides absorb
                // the spare width. The CENTER parallel group centers the two columns on each
                // other, and the gaps center that group across the panel.
                horizontal.addGap(0, 0, 32767)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(firstColumn)
                        .addComponent(secondColumn)).addGap(0, 0, 32767);
                // Vertically the message column sits above the buttons with a 40-pixel gap scaled
                // for the display, then a 14-pixel gap before the trailing flexible gap. The two
                // outer flexible gaps share the leftover height, so the stack stays vertically
                // centered.
                vertical.addGap(0, 0, 32767).addComponent(firstColumn).addGap(JBUI.scale(40)).addComponent(secondColumn)
                        .addGap(JBUI.scale(14)).addGap(0, 0, 32767);
                // Guards the @NotNull return. With a positive key and a null panel, a static
                // method is invoked with id 1, the id failWithMessage maps to
                // IllegalStateException. A key of zero or below skips this check.
                if (key > 0L && panel == null) {
                    Object[] failArgs = ReflectionBridge.args(1);
                    Method reportNull = ReflectionBridge.method(6263091216341444188L, key);
                    try {
                        reportNull.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                // unwrap returns its argument unchanged, so this rethrows the same
                // IllegalArgumentException and the outer catch passes it through rethrow.
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, leaves unchanged even though the method
            // declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    @Override
    int getHorizontalGap(char keyChar, int keyInt, short keyShort) {
        return 0;
    }

    @NotNull
    private JComponent createMessagePanel(char keyHigh, int keyMiddle, short keyLow) {
        try {
            // Rejoins the key split in createContentPanel: the char goes to bits 48 to 63, the int
            // to bits 16 to 47, and the short is masked to its low 16 bits so sign extension
            // cannot spill upward. For example, char 1, int 2, short 3 give 0x0001_0000_0002_0003,
            // and a short of -1 contributes only 0xFFFF.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long panelKey = key ^ 0x55fd39b14741L;
            long subscribeKey = key ^ 0x64b0786cf620L;
            Object[] panelArgs = ReflectionBridge.args(panelKey);
            // The panel is created empty and returned before any callback fills it. All of its
            // content comes from the Consumer passed below.
            Method createPanel = ReflectionBridge.method(-7322236913079882582L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // The invite is read reflectively from a field of this object. The call below
                // passes it a static field's value, subscribeKey and the Consumer.
                RemoteSerializer invite = (RemoteSerializer) ReflectionBridge.field(-7322739588101847133L, key).get(this);
                Object[] subscribeArgs = ReflectionBridge.args(ReflectionBridge.field(-7322422293997940217L,
                        key).get(null), subscribeKey, (Consumer<String>) title -> {
                    try {
                        // Uses a fixed key of its own, independent of the key createMessagePanel
                        // received, and derives descriptionKey from it by XOR.
                        long lambdaKey = 106230186441623L;
                        long descriptionKey = lambdaKey ^ 0xcbc330e2216L;
                        ProjectContext[] contexts = ContextRegistry.projectContexts();
                        panel.removeAll();
                        GroupLayout layout = new GroupLayout(panel);
                        panel.setLayout(layout);
                        GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
                        try {
                            layout.setHorizontalGroup(horizontal);
                            layout.setVerticalGroup(vertical);
                            // When projectContexts() returns non-null, the callback returns right
                            // after installing the empty layout. The panel is left cleared, and
                            // the revalidate and repaint at the end are skipped.
                            if (contexts != null) {
                                return;
                            }
                        } catch (IllegalArgumentException e) {
                            throw unwrap(e);
                        }
                        // A null title leaves the new layout with no components, but the panel is
                        // still revalidated and repainted, so it shows empty.
                        if (title != null) {
                            // The application icon is loaded at size 48 with a ScaleContext taken
                            // from the panel, so it follows that panel's display scaling.
                            JLabel logo = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
                            JLabel heading = new JLabel(title);
                            // The description comes from a static method called with a string from
                            // the table, descriptionKey and an empty varargs array. decodeString
                            // caches that string, so later callbacks reuse it without decoding it
                            // again.
                            Object[] descriptionArgs = ReflectionBridge.args(decodeString(1534698630 - 22336, 1534698630 - 10704,
                                    (int) lambdaKey), descriptionKey, new Object[0]);
                            Method readMessage = ReflectionBridge.method(-363896377260797465L, lambdaKey);
                            String descriptionText;
                            try {
                                descriptionText = (String) readMessage.invoke(null, descriptionArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            JLabel description = new JLabel(descriptionText);
                            // Only the heading gets a bold, larger font; the logo and description
                            // keep their defaults.
                            heading.setFont(JBFont.regular().biggerOn(17.0F).asBold());
                            // All three components share one centered parallel group, so each is
                            // centered over the widest. Vertically they stack with scaled gaps of
                            // 8 above the logo, 14 before the heading and 6 before the
                            // description.
                            horizontal.addComponent(logo).addComponent(heading).addComponent(description);
                            vertical.addGap(JBUI.scale(8)).addComponent(logo).addGap(JBUI.scale(14)).addComponent(heading)
                                    .addGap(JBUI.scale(6)).addComponent(description);
                        }
                        // Needed because components change after the panel may already be on
                        // screen. Without revalidate the layout would not recompute, and without
                        // repaint stale content could stay visible.
                        panel.revalidate();
                        panel.repaint();
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method subscribe = ReflectionBridge.method(-7305079508870705112L, key);
                try {
                    // The Consumer is handed to a method invoked on the invite, which decides
                    // whether and when the callback runs. Until it runs, the returned panel is
                    // empty.
                    subscribe.invoke(invite, subscribeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Null-return check for this method, keyed on the middle part: it runs only when
                // keyMiddle is not negative and passes id 2.
                if (keyMiddle >= 0 && panel == null) {
                    Object[] failArgs = ReflectionBridge.args(2);
                    Method reportNull = ReflectionBridge.method(-7225829966797903090L, key);
                    try {
                        reportNull.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent createButtonPanel(long key) {
        try {
            // Same structure as createMessagePanel but with a single long key. panelKey creates
            // the empty column panel, and subscribeKey goes along with a Consumer of the options
            // list.
            long panelKey = key ^ 0xde3ded07f91L;
            long subscribeKey = key ^ 0x3cae9f0dcef0L;
            Object[] panelArgs = ReflectionBridge.args(panelKey);
            Method createPanel = ReflectionBridge.method(-6723196616238443398L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                RemoteSerializer invite = (RemoteSerializer) ReflectionBridge.field(-6723804723123650701L, key).get(this);
                Object[] subscribeArgs = ReflectionBridge.args(ReflectionBridge.field(-6721417139459791202L,
                        key).get(null), subscribeKey, (Consumer<List>) options -> {
                    try {
                        long lambdaKey = 122237672768464L;
                        long titleKey = lambdaKey ^ 0x3ee145f26f90L;
                        long descriptionKey = lambdaKey ^ 0x22000562e329L;
                        long buttonKey = lambdaKey ^ 0x5b93c99f87e5L;
                        int buttonChar = (int) (buttonKey >>> 48);
                        int buttonInt = (int) (buttonKey << 16 >>> 32);
                        int buttonShort = (int) (buttonKey << 48 >>> 48);
                        long primaryKey = lambdaKey ^ 0x20f025e17080L;
                        long focusKey = lambdaKey ^ 0x3ab228b0a2a7L;
                        long closeKey = lambdaKey ^ 0x110860ffc049L;
                        panel.removeAll();
                        GroupLayout layout = new GroupLayout(panel);
                        panel.setLayout(layout);
                        GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                        ProjectContext[] contexts = ContextRegistry.projectContexts();
                        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
                        layout.setHorizontalGroup(horizontal);
                        layout.setVerticalGroup(vertical);
                        // Collects only the option buttons, never the close button, so only they
                        // are later linked to one width.
                        List<JButton> buttons = new ArrayList<>();
                        try {
                            // As in the message callback, a non-null projectContexts() result ends
                            // this callback with the panel cleared and not revalidated.
                            if (contexts != null) {
                                return;
                            }
                        } catch (IllegalArgumentException e) {
                            throw unwrap(e);
                        }
                        // A null list adds neither option buttons nor the close button. Only the
                        // final linking step, which finds no buttons, and the revalidate and
                        // repaint run.
                        if (options != null) {
                            int index = 0;
                            // The loop bound comes from a no-argument method invoked on options
                            // and is re-read on every pass. Items are fetched by index through
                            // another reflective call, so the list's count and order must stay
                            // consistent while this loop runs.
                            while (true) {
                                Object[] sizeArgs = ReflectionBridge.noArgs();
                                Method sizeMethod = ReflectionBridge.method(4752991998205293049L, lambdaKey);
                                int size;
                                try {
                                    size = (Integer) sizeMethod.invoke(options, sizeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (index < size) {
                                    Object[] getArgs = ReflectionBridge.args(index);
                                    Method getMethod = ReflectionBridge.method(4753098326601162351L, lambdaKey);
                                    Object item;
                                    try {
                                        item = getMethod.invoke(options, getArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // Each item is cast to InviteOption; any other element type
                                    // fails here with ClassCastException, which the outer catch
                                    // rethrows.
                                    InviteOption option = (InviteOption) item;
                                    Object[] titleArgs = ReflectionBridge.args(titleKey);
                                    Method readTitle = ReflectionBridge.method(4652300090042154054L, lambdaKey);
                                    String title;
                                    try {
                                        title = (String) readTitle.invoke(option, titleArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] descriptionArgs = ReflectionBridge.args(descriptionKey);
                                    Method readDescription = ReflectionBridge.method(4652222615898361976L, lambdaKey);
                                    String description;
                                    try {
                                        description = (String) readDescription.invoke(option, descriptionArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    char keyChar = (char) buttonChar;
                                    short keyShort = (short) buttonShort;
                                    // A static method receives the option once per option on every
                                    // callback, before that option's button is created.
                                    Object[] prepareArgs = ReflectionBridge.args(option);
                                    Method prepare = ReflectionBridge.method(4706508593754198990L, lambdaKey);
                                    try {
                                        prepare.invoke(null, prepareArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // The button factory gets the title, the description and the
                                    // split key parts. It also gets a Supplier that calls
                                    // option.perform() only when the Supplier itself is invoked,
                                    // so building the button does not perform the option.
                                    Object[] buttonArgs = ReflectionBridge.args(keyChar, title, buttonInt, keyShort, description,
                                            (Supplier<CompletionStage>) () -> option.perform());
                                    Method createButton = ReflectionBridge.method(4678930677702365759L, lambdaKey);
                                    JButton button;
                                    try {
                                        button = (JButton) createButton.invoke(this, buttonArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (contexts != null) {
                                        break;
                                    }
                                    int width = index;
                                    if (contexts == null) {
                                        // Only the first option becomes the primary, focused button.
                                        if (index == 0) {
                                            Object[] primaryArgs = ReflectionBridge.args(primaryKey, button);
                                            Method makePrimary = ReflectionBridge.method(4717244694369703252L, lambdaKey);
                                            try {
                                                makePrimary.invoke(this, primaryArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] focusArgs = ReflectionBridge.args(button, focusKey);
                                            Method focus = ReflectionBridge.method(4697213710560247587L, lambdaKey);
                                            try {
                                                focus.invoke(this, focusArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                        // Every option button, the first one included, is appended
                                        // to buttons so it takes part in the width linking.
                                        Object[] addArgs = ReflectionBridge.args(button);
                                        Method addMethod = ReflectionBridge.method(4751782497530498033L, lambdaKey);
                                        try {
                                            addMethod.invoke(buttons, addArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        width = JBUI.scale(286);
                                    }
                                    // On the normal path width is a fixed 286 scaled pixels.
                                    // Passing a size as both preferred and maximum, with -1 (the
                                    // default) as minimum, pins every option button to 286 by 46
                                    // scaled pixels.
                                    int height = JBUI.scale(46);
                                    horizontal.addComponent(button, -1, width, width);
                                    vertical.addComponent(button, -1, height, height);
                                    if (contexts == null) {
                                        Object[] currentSizeArgs = ReflectionBridge.noArgs();
                                        Method currentSizeMethod = ReflectionBridge.method(4752991998205293049L,
                                                lambdaKey);
                                        int currentSize;
                                        try {
                                            currentSize = (Integer) currentSizeMethod.invoke(options, currentSizeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // Adds the 6-pixel spacer only between buttons. With 3
                                        // options, gaps follow index 0 and index 1 but not index
                                        // 2, so the last button is followed directly by the
                                        // 24-pixel gap.
                                        if (index < currentSize - 1) {
                                            vertical.addGap(JBUI.scale(6));
                                        }
                                        // index advances only here, so the continue below always
                                        // starts the next pass with the next option.
                                        index++;
                                    }
                                    if (contexts == null) {
                                        continue;
                                    }
                                }
                                // Reached once index equals the current count. The 24-pixel gap
                                // separates the option buttons from the close button. With an
                                // empty list the first pass lands here, so only this gap and the
                                // close button are added.
                                vertical.addGap(JBUI.scale(24));
                                break;
                            }
                            Object[] closeArgs = ReflectionBridge.args(closeKey);
                            Method createClose = ReflectionBridge.method(4678336933838547706L, lambdaKey);
                            JButton closeButton;
                            try {
                                // The close button comes from a static factory called with
                                // closeKey. It goes into both axis groups but not into buttons, so
                                // it keeps its own width, and an 8-pixel gap ends the column.
                                closeButton = (JButton) createClose.invoke(null, closeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            horizontal.addComponent(closeButton);
                            vertical.addComponent(closeButton);
                            vertical.addGap(JBUI.scale(8));
                        }
                        // Copies buttons into a JButton array through a method invoked on the list
                        // with an empty typed array. linkSize on axis 0
                        // (SwingConstants.HORIZONTAL) then gives all option buttons the same
                        // width, and it is skipped when no option button was added.
                        Object[] toArrayArgs = ReflectionBridge.args(new JButton[0]);
                        Method toArray = ReflectionBridge.method(4678289799602828653L, lambdaKey);
                        Object buttonArray;
                        try {
                            buttonArray = toArray.invoke(buttons, toArrayArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (((Component[]) buttonArray).length > 0) {
                            layout.linkSize(0, (Component[]) buttonArray);
                        }
                        panel.revalidate();
                        panel.repaint();
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method subscribe = ReflectionBridge.method(-6751039899351652104L, key);
                try {
                    subscribe.invoke(invite, subscribeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Null-return check with id 3, run only for positive keys.
                if (key > 0L && panel == null) {
                    Object[] failArgs = ReflectionBridge.args(3);
                    Method reportNull = ReflectionBridge.method(-6671825618016775202L, key);
                    try {
                        reportNull.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws the exception for a violated @NotNull contract; typeId 0 is an argument, 1 to 3 are return values.
    private static void failWithMessage(int typeId) {
        // A fixed local key makes the strings chosen here independent of any caller's key. With
        // projectContexts() null, ids 1 to 3 get a format plus two arguments, and any other id
        // gets a format plus three.
        long key = 120420469248039L;
        ProjectContext[] contexts = ContextRegistry.projectContexts();
        String format;
        switch (typeId) {
            case 1:
            case 2:
            case 3:
                // Ids 1, 2 and 3 share one format string, and every other id uses a second one.
                format = decodeString(1823839050 - (char) -5034, 1823839050 - (char) -10724, (int) key);
                break;
            default:
                format = decodeString(1823839050 - (char) -5037, 1823839050 - (char) -21685, (int) key);
                break;
        }
        int size = typeId;
        if (contexts == null) {
            switch (typeId) {
                case 1:
                case 2:
                case 3:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        // The array holds 2 slots for ids 1 to 3 and 3 for any other id. Only the latter fill
        // args[2] below.
        Object[] args = new Object[size];
        if (contexts == null) {
            switch (typeId) {
                default:
                    // args[0] depends only on the group: one string for ids 1 to 3 and another for
                    // all other ids. With projectContexts() null, each branch breaks before
                    // falling through.
                    args[0] = decodeString(1823839050 - (char) -5035, 1823839050 - (char) -7062, (int) key);
                    if (contexts == null) {
                        break;
                    }
                case 1:
                case 2:
                case 3:
                    args[0] = decodeString(1823839050 - (char) -5032, -1823707980 + -(char) -48, (int) key);
                    break;
            }
        }
        switch (typeId) {
            default:
                // args[1] is chosen per id: one string each for 1, 2 and 3 and one for any other
                // id. The break after each assignment keeps the next case from overwriting it.
                args[1] = decodeString(1823839050 - (char) -5033, -1823839050 - -(char) -19322, (int) key);
                if (contexts == null) {
                    break;
                }
            case 1:
                args[1] = decodeString(1823839050 - (char) -5030, -1823839050 - -(char) -13926, (int) key);
                if (contexts == null) {
                    break;
                }
            case 2:
                args[1] = decodeString(1823839050 - (char) -5031, 1823839050 - (char) -27056, (int) key);
                if (contexts == null) {
                    break;
                }
            case 3:
                args[1] = decodeString(1823839050 - (char) -5044, -1823839050 - -(char) -8555, (int) key);
                break;
        }
        switch (typeId) {
            case 1:
            case 2:
            case 3:
                break;
            default:
                // Only ids outside 1 to 3 fill the third slot, which matches the three-slot array
                // made for them.
                args[2] = decodeString(1823839050 - (char) -5045, 1823839050 - (char) -13110, (int) key);
                break;
        }
        // String.format fills the chosen format with args. The thrown type then separates the
        // cases: IllegalStateException for ids 1 to 3 and IllegalArgumentException otherwise. The
        // method never returns normally.
        String message = String.format(format, args);
        switch (typeId) {
            case 1:
            case 2:
            case 3:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException iae) {
        // Returns its argument as is, so throw unwrap(e) rethrows the same exception object with
        // its stack trace intact.
        return iae;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(int indexKey, int cipherKey, int seed) {
        // The table index is the low 16 bits of indexKey ^ seed ^ 0xffffb6d1 and must land in 0 to
        // 9, the table size. Any other result throws ArrayIndexOutOfBoundsException.
        int index = (indexKey ^ seed ^ 0xffffb6d1) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int offset;
            // A fixed 256-way lookup on the low byte of the entry's first char picks an offset
            // from 0 to 255, which enters both starting keys. The loop below XORs that first char
            // as well.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 160;
                    break;
                case 1:
                    offset = 4;
                    break;
                case 2:
                    offset = 148;
                    break;
                case 3:
                    offset = 88;
                    break;
                case 4:
                    offset = 149;
                    break;
                case 5:
                    offset = 76;
                    break;
                case 6:
                    offset = 237;
                    break;
                case 7:
                    offset = 251;
                    break;
                case 8:
                    offset = 77;
                    break;
                case 9:
                    offset = 63;
                    break;
                case 10:
                    offset = 18;
                    break;
                case 11:
                    offset = 216;
                    break;
                case 12:
                    offset = 91;
                    break;
                case 13:
                    offset = 11;
                    break;
                case 14:
                    offset = 80;
                    break;
                case 15:
                    offset = 75;
                    break;
                case 16:
                    offset = 157;
                    break;
                case 17:
                    offset = 183;
                    break;
                case 18:
                    offset = 185;
                    break;
                case 19:
                    offset = 93;
                    break;
                case 20:
                    offset = 52;
                    break;
                case 21:
                    offset = 159;
                    break;
                case 22:
                    offset = 188;
                    break;
                case 23:
                    offset = 13;
                    break;
                case 24:
                    offset = 8;
                    break;
                case 25:
                    offset = 189;
                    break;
                case 26:
                    offset = 7;
                    break;
                case 27:
                    offset = 228;
                    break;
                case 28:
                    offset = 87;
                    break;
                case 29:
                    offset = 56;
                    break;
                case 30:
                    offset = 30;
                    break;
                case 31:
                    offset = 190;
                    break;
                case 32:
                    offset = 212;
                    break;
                case 33:
                    offset = 174;
                    break;
                case 34:
                    offset = 238;
                    break;
                case 35:
                    offset = 234;
                    break;
                case 36:
                    offset = 150;
                    break;
                case 37:
                    offset = 247;
                    break;
                case 38:
                    offset = 132;
                    break;
                case 39:
                    offset = 25;
                    break;
                case 40:
                    offset = 61;
                    break;
                case 41:
                    offset = 72;
                    break;
                case 42:
                    offset = 142;
                    break;
                case 43:
                    offset = 134;
                    break;
                case 44:
                    offset = 5;
                    break;
                case 45:
                    offset = 252;
                    break;
                case 46:
                    offset = 69;
                    break;
                case 47:
                    offset = 248;
                    break;
                case 48:
                    offset = 59;
                    break;
                case 49:
                    offset = 255;
                    break;
                case 50:
                    offset = 139;
                    break;
                case 51:
                    offset = 89;
                    break;
                case 52:
                    offset = 95;
                    break;
                case 53:
                    offset = 215;
                    break;
                case 54:
                    offset = 103;
                    break;
                case 55:
                    offset = 86;
                    break;
                case 56:
                    offset = 156;
                    break;
                case 57:
                    offset = 45;
                    break;
                case 58:
                    offset = 54;
                    break;
                case 59:
                    offset = 102;
                    break;
                case 60:
                    offset = 26;
                    break;
                case 61:
                    offset = 151;
                    break;
                case 62:
                    offset = 232;
                    break;
                case 63:
                    offset = 82;
                    break;
                case 64:
                    offset = 154;
                    break;
                case 65:
                    offset = 244;
                    break;
                case 66:
                    offset = 201;
                    break;
                case 67:
                    offset = 37;
                    break;
                case 68:
                    offset = 167;
                    break;
                case 69:
                    offset = 24;
                    break;
                case 70:
                    offset = 10;
                    break;
                case 71:
                    offset = 50;
                    break;
                case 72:
                    offset = 51;
                    break;
                case 73:
                    offset = 221;
                    break;
                case 74:
                    offset = 85;
                    break;
                case 75:
                    offset = 196;
                    break;
                case 76:
                    offset = 233;
                    break;
                case 77:
                    offset = 39;
                    break;
                case 78:
                    offset = 200;
                    break;
                case 79:
                    offset = 197;
                    break;
                case 80:
                    offset = 3;
                    break;
                case 81:
                    offset = 198;
                    break;
                case 82:
                    offset = 48;
                    break;
                case 83:
                    offset = 116;
                    break;
                case 84:
                    offset = 128;
                    break;
                case 85:
                    offset = 99;
                    break;
                case 86:
                    offset = 141;
                    break;
                case 87:
                    offset = 74;
                    break;
                case 88:
                    offset = 241;
                    break;
                case 89:
                    offset = 113;
                    break;
                case 90:
                    offset = 239;
                    break;
                case 91:
                    offset = 104;
                    break;
                case 92:
                    offset = 14;
                    break;
                case 93:
                    offset = 117;
                    break;
                case 94:
                    offset = 240;
                    break;
                case 95:
                    offset = 123;
                    break;
                case 96:
                    offset = 164;
                    break;
                case 97:
                    offset = 236;
                    break;
                case 98:
                    offset = 179;
                    break;
                case 99:
                    offset = 204;
                    break;
                case 100:
                    offset = 219;
                    break;
                case 101:
                    offset = 253;
                    break;
                case 102:
                    offset = 211;
                    break;
                case 103:
                    offset = 143;
                    break;
                case 104:
                    offset = 97;
                    break;
                case 105:
                    offset = 58;
                    break;
                case 106:
                    offset = 187;
                    break;
                case 107:
                    offset = 249;
                    break;
                case 108:
                    offset = 133;
                    break;
                case 109:
                    offset = 130;
                    break;
                case 110:
                    offset = 0;
                    break;
                case 111:
                    offset = 207;
                    break;
                case 112:
                    offset = 55;
                    break;
                case 113:
                    offset = 177;
                    break;
                case 114:
                    offset = 36;
                    break;
                case 115:
                    offset = 110;
                    break;
                case 116:
                    offset = 192;
                    break;
                case 117:
                    offset = 118;
                    break;
                case 118:
                    offset = 15;
                    break;
                case 119:
                    offset = 90;
                    break;
                case 120:
                    offset = 214;
                    break;
                case 121:
                    offset = 136;
                    break;
                case 122:
                    offset = 70;
                    break;
                case 123:
                    offset = 101;
                    break;
                case 124:
                    offset = 161;
                    break;
                case 125:
                    offset = 152;
                    break;
                case 126:
                    offset = 181;
                    break;
                case 127:
                    offset = 250;
                    break;
                case 128:
                    offset = 32;
                    break;
                case 129:
                    offset = 170;
                    break;
                case 130:
                    offset = 28;
                    break;
                case 131:
                    offset = 46;
                    break;
                case 132:
                    offset = 17;
                    break;
                case 133:
                    offset = 246;
                    break;
                case 134:
                    offset = 166;
                    break;
                case 135:
                    offset = 92;
                    break;
                case 136:
                    offset = 81;
                    break;
                case 137:
                    offset = 254;
                    break;
                case 138:
                    offset = 209;
                    break;
                case 139:
                    offset = 137;
                    break;
                case 140:
                    offset = 64;
                    break;
                case 141:
                    offset = 231;
                    break;
                case 142:
                    offset = 73;
                    break;
                case 143:
                    offset = 84;
                    break;
                case 144:
                    offset = 193;
                    break;
                case 145:
                    offset = 34;
                    break;
                case 146:
                    offset = 226;
                    break;
                case 147:
                    offset = 199;
                    break;
                case 148:
                    offset = 105;
                    break;
                case 149:
                    offset = 135;
                    break;
                case 150:
                    offset = 22;
                    break;
                case 151:
                    offset = 227;
                    break;
                case 152:
                    offset = 60;
                    break;
                case 153:
                    offset = 119;
                    break;
                case 154:
                    offset = 217;
                    break;
                case 155:
                    offset = 210;
                    break;
                case 156:
                    offset = 126;
                    break;
                case 157:
                    offset = 106;
                    break;
                case 158:
                    offset = 122;
                    break;
                case 159:
                    offset = 182;
                    break;
                case 160:
                    offset = 49;
                    break;
                case 161:
                    offset = 180;
                    break;
                case 162:
                    offset = 223;
                    break;
                case 163:
                    offset = 243;
                    break;
                case 164:
                    offset = 162;
                    break;
                case 165:
                    offset = 57;
                    break;
                case 166:
                    offset = 62;
                    break;
                case 167:
                    offset = 140;
                    break;
                case 168:
                    offset = 114;
                    break;
                case 169:
                    offset = 191;
                    break;
                case 170:
                    offset = 53;
                    break;
                case 171:
                    offset = 68;
                    break;
                case 172:
                    offset = 107;
                    break;
                case 173:
                    offset = 195;
                    break;
                case 174:
                    offset = 225;
                    break;
                case 175:
                    offset = 178;
                    break;
                case 176:
                    offset = 33;
                    break;
                case 177:
                    offset = 175;
                    break;
                case 178:
                    offset = 155;
                    break;
                case 179:
                    offset = 168;
                    break;
                case 180:
                    offset = 83;
                    break;
                case 181:
                    offset = 41;
                    break;
                case 182:
                    offset = 127;
                    break;
                case 183:
                    offset = 78;
                    break;
                case 184:
                    offset = 38;
                    break;
                case 185:
                    offset = 2;
                    break;
                case 186:
                    offset = 43;
                    break;
                case 187:
                    offset = 173;
                    break;
                case 188:
                    offset = 147;
                    break;
                case 189:
                    offset = 218;
                    break;
                case 190:
                    offset = 235;
                    break;
                case 191:
                    offset = 144;
                    break;
                case 192:
                    offset = 194;
                    break;
                case 193:
                    offset = 19;
                    break;
                case 194:
                    offset = 27;
                    break;
                case 195:
                    offset = 29;
                    break;
                case 196:
                    offset = 44;
                    break;
                case 197:
                    offset = 202;
                    break;
                case 198:
                    offset = 125;
                    break;
                case 199:
                    offset = 138;
                    break;
                case 200:
                    offset = 98;
                    break;
                case 201:
                    offset = 176;
                    break;
                case 202:
                    offset = 79;
                    break;
                case 203:
                    offset = 169;
                    break;
                case 204:
                    offset = 131;
                    break;
                case 205:
                    offset = 145;
                    break;
                case 206:
                    offset = 31;
                    break;
                case 207:
                    offset = 42;
                    break;
                case 208:
                    offset = 203;
                    break;
                case 209:
                    offset = 67;
                    break;
                case 210:
                    offset = 111;
                    break;
                case 211:
                    offset = 20;
                    break;
                case 212:
                    offset = 229;
                    break;
                case 213:
                    offset = 94;
                    break;
                case 214:
                    offset = 222;
                    break;
                case 215:
                    offset = 66;
                    break;
                case 216:
                    offset = 172;
                    break;
                case 217:
                    offset = 186;
                    break;
                case 218:
                    offset = 224;
                    break;
                case 219:
                    offset = 184;
                    break;
                case 220:
                    offset = 208;
                    break;
                case 221:
                    offset = 1;
                    break;
                case 222:
                    offset = 21;
                    break;
                case 223:
                    offset = 112;
                    break;
                case 224:
                    offset = 213;
                    break;
                case 225:
                    offset = 129;
                    break;
                case 226:
                    offset = 245;
                    break;
                case 227:
                    offset = 108;
                    break;
                case 228:
                    offset = 47;
                    break;
                case 229:
                    offset = 230;
                    break;
                case 230:
                    offset = 12;
                    break;
                case 231:
                    offset = 121;
                    break;
                case 232:
                    offset = 146;
                    break;
                case 233:
                    offset = 35;
                    break;
                case 234:
                    offset = 100;
                    break;
                case 235:
                    offset = 165;
                    break;
                case 236:
                    offset = 16;
                    break;
                case 237:
                    offset = 65;
                    break;
                case 238:
                    offset = 242;
                    break;
                case 239:
                    offset = 205;
                    break;
                case 240:
                    offset = 115;
                    break;
                case 241:
                    offset = 120;
                    break;
                case 242:
                    offset = 171;
                    break;
                case 243:
                    offset = 153;
                    break;
                case 244:
                    offset = 109;
                    break;
                case 245:
                    offset = 6;
                    break;
                case 246:
                    offset = 220;
                    break;
                case 247:
                    offset = 158;
                    break;
                case 248:
                    offset = 9;
                    break;
                case 249:
                    offset = 163;
                    break;
                case 250:
                    offset = 23;
                    break;
                case 251:
                    offset = 40;
                    break;
                case 252:
                    offset = 124;
                    break;
                case 253:
                    offset = 96;
                    break;
                case 254:
                    offset = 206;
                    break;
                default:
                    offset = 71;
                    break;
            }
            // Both starting keys are cipherKey ^ seed minus the offset, taken mod 256. The low
            // byte feeds even positions and the next byte feeds odd ones. For example, a low byte
            // of 10 with offset 76 gives -66, and adding 256 yields 190.
            int mixed = cipherKey ^ seed;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After a char is XORed, its key is
            // rotated right by 3 within 8 bits and XORed with the result; for example, key 0x81
            // rotates to 0x30. Each key depends on every earlier char of the same parity, so
            // changing one stored char alters all later chars of that parity.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned and cached, so later calls with the same index return this instance without
            // decoding again.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked and erased, so thrown leaves unchanged even
        // when it is a checked exception. The RuntimeException return type is never produced; it
        // lets callers write throw rethrow(t) so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
