/*
 * Builds a centered content page with an information block stacked above a column of action
 * buttons, on panels obtained through reflective calls resolved by key. createContentPanel derives
 * sub-keys from its key by XOR and creates the outer panel. It then invokes two key-resolved
 * builders whose argument shapes match buildInfoPanel and buildButtonsPanel, and centers their
 * results with stretchable gaps in a GroupLayout. Each section builder creates its own panel and
 * passes a consumer, with an extra key, to a key-resolved method of the owner held by this page;
 * every call of that consumer clears the panel and rebuilds it from a title string or a list of
 * ActionItem. Throwables from all these steps are rethrown unchanged through sneakyThrow, and
 * columnTitle decodes entries of a string table on demand and caches them.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.ActionItem;
import com.intellij.ide.license.PageOwner;
import com.intellij.ide.license.reflect.ReflectiveCalls;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.ParallelGroup;
import javax.swing.GroupLayout.SequentialGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

import static com.intellij.ui.AppUIUtil.loadApplicationIcon;
import static com.intellij.util.ui.JBUI.scale;
import static javax.swing.GroupLayout.Alignment.CENTER;

// Members are resolved by key through ReflectiveCalls and invoked reflectively.
class SettingsPanelPage extends BannerPanel<PageOwner> {

    /**
     * Hands BannerPanel the key XORed with a fixed nonzero constant, so the superclass always
     * receives a value different from the caller's; the callback is passed on unchanged.
     */
    SettingsPanelPage(long key, @NotNull PageOwner callback) {
        super(key ^ 0x56fcac9cace6L, callback);
    }

    /**
     * Answers true for every instance and every state; this subclass never varies the BannerPanel
     * hook.
     */
    @Override
    protected boolean isContentPage() {
        return true;
    }

    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        // Any Throwable raised below, including the target of a failed reflective call, is
        // rethrown as it is through sneakyThrow, so this method needs no throws clause.
        try {
            // Each sub-key is the incoming key XOR its own constant, so the three derived keys
            // differ from each other and from key; changing one constant affects only the call
            // that uses it.
            long panelKey = key ^ 0x1a39f07ff95fL;
            long infoKey = key ^ 0x14bf074ee3d7L;
            // The info key is split into three fields: bits 63..48 as a char, bits 47..32 as a
            // short, bits 31..0 as an int. For example 0x0001000200000003L gives high 1, mid 2,
            // low 3; the left shift before >>> 48 drops the bits above the wanted 16.
            int infoKeyHigh = (int) (infoKey >>> 48);
            int infoKeyMid = (int) (infoKey << 16 >>> 48);
            int infoKeyLow = (int) (infoKey << 32 >>> 32);
            long buttonsKey = key ^ 0x8b63c8b7368L;

            // The factory is called with a null receiver, so it must be static, and its result
            // must be a JBPanel or the cast throws ClassCastException.
            Object[] panelArgs = ReflectiveCalls.args(panelKey);
            Method panelFactory = ReflectiveCalls.method(-5921537535853955602L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                // Unwraps InvocationTargetException so the outer catch rethrows the exception the
                // reflective target itself raised, not the reflection wrapper; the same pattern
                // follows every reflective invoke in this class.
                throw e.getTargetException();
            }
            // GroupLayout is bound to this panel and adds components to it as they join its
            // groups, so no explicit panel.add calls are needed.
            final GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            // Both axes use sequential groups; GroupLayout requires every component placed here to
            // appear in both the horizontal and the vertical group.
            SequentialGroup hor = layout.createSequentialGroup();
            SequentialGroup vert = layout.createSequentialGroup();
            layout.setHorizontalGroup(hor);
            layout.setVerticalGroup(vert);

            // The char, short and int arguments have the same types as buildInfoPanel's
            // parameters, which rejoin them into one long; the receiver is this page, so the
            // resolved method runs as an instance method.
            Object[] infoArgs = ReflectiveCalls.args((char) infoKeyHigh, (short) infoKeyMid, infoKeyLow);
            Method infoBuilder = ReflectiveCalls.method(-6031250560544551668L, key);
            JComponent info;
            try {
                info = (JComponent) infoBuilder.invoke(this, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The buttons section is built after the info section, and both components must exist
            // before the groups below refer to them.
            Object[] buttonsArgs = ReflectiveCalls.args(buttonsKey);
            Method buttonsBuilder = ReflectiveCalls.method(-6031607404544971865L, key);
            JComponent buttons;
            try {
                buttons = (JComponent) buttonsBuilder.invoke(this, buttonsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Horizontally, a gap with zero minimum that can stretch to Short.MAX_VALUE on each
            // side pushes the parallel group to the middle, and CENTER alignment lines up info and
            // buttons on a common center when their widths differ.
            hor.addGap(0, 0, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(CENTER)
                            .addComponent(info).addComponent(buttons)
                    )
                    .addGap(0, 0, Short.MAX_VALUE);

            // Vertically the same stretchable gaps above and below center the stack; between them
            // sit info, a 40-unit gap, buttons and a 14-unit gap. Fixed sizes pass through JBUI
            // scale, so at a scale factor of 2 the 40 becomes 80 and the 14 becomes 28.
            vert.addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(info)
                    .addGap(scale(40))
                    .addComponent(buttons)
                    .addGap(scale(14))
                    .addGap(0, 0, Short.MAX_VALUE);

            return panel;
        } catch (Throwable t) {
            // sneakyThrow never returns normally; its RuntimeException return type lets this be
            // written as a throw, so the compiler accepts that every path ends in return or throw.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns 0 for any key; the argument is not read.
     */
    @Override
    int getHeight(long key) {
        return 0;
    }

    /**
     * Creates the info panel and hands the owner a consumer that refills it; nothing is added to
     * the panel here, so what it shows comes only from later calls of that consumer.
     */
    @NotNull
    private JComponent buildInfoPanel(char keyHigh, short keyMid, int keyLow) {
        try {
            // Rejoins the three parts: keyHigh fills bits 63..48; keyMid, sign-extended as a
            // short, is shifted up 48 to drop the extension and back down 16 into bits 47..32;
            // keyLow is shifted up and back 32 to clear its sign extension. For example high 1,
            // mid -1, low -1 gives 0x0001FFFFFFFFFFFFL, the inverse of the split in
            // createContentPanel.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long panelKey = key ^ 0xe86f7311a88L;
            // updaterKey takes no part in building the panel; it travels with the consumer to the
            // owner call below.
            long updaterKey = key ^ 0x567f690ead74L;

            Object[] panelArgs = ReflectiveCalls.args(panelKey);
            Method panelFactory = ReflectiveCalls.method(5622018745330734649L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The consumer captures panel and rebuilds it from scratch on each call, so repeated
            // calls replace its content instead of appending. Its keys come from a fixed constant,
            // since the lambda's only input is the title.
            Consumer<String> consumer = title -> {
                try {
                    long lambdaKey = 23339104055213L;
                    // messageKey is split into char, short and int with the same bit layout used
                    // in createContentPanel.
                    long messageKey = lambdaKey ^ 0x60999e57570cL;
                    int messageKeyHigh = (int) (messageKey >>> 48);
                    int messageKeyMid = (int) (messageKey << 16 >>> 48);
                    int messageKeyLow = (int) (messageKey << 32 >>> 32);
                    // The flow flag is read before the panel is cleared; when it is false the
                    // panel is still emptied and given a fresh layout, but the lambda returns
                    // without adding labels or calling revalidate and repaint.
                    boolean proceed = FlowState.proceed();
                    panel.removeAll();

                    // A fresh GroupLayout with empty groups is installed on each call, so no group
                    // from an earlier call still refers to a component that removeAll took out.
                    GroupLayout layout = new GroupLayout(panel);
                    panel.setLayout(layout);
                    // Horizontally a single CENTER parallel group puts the labels on one center
                    // line; vertically a sequential group orders them top to bottom.
                    ParallelGroup hor = layout.createParallelGroup(CENTER);
                    SequentialGroup vert = layout.createSequentialGroup();
                    layout.setHorizontalGroup(hor);
                    layout.setVerticalGroup(vert);

                    if (!proceed) {
                        return;
                    }

                    // A null title leaves the panel empty, yet it is still revalidated and
                    // repainted below, which clears whatever an earlier call had shown.
                    if (title != null) {
                        // The application icon is requested at size 48 with a ScaleContext created
                        // for this panel, so the icon is produced for that panel's scale.
                        JLabel iconLabel = new JLabel(loadApplicationIcon(ScaleContext.create(panel), 48));
                        JLabel titleLabel = new JLabel(title);
                        // The message comes from a static key-resolved method; its arguments are
                        // the split message key, one entry of the decoded table from columnTitle,
                        // the low key part and an empty Object array.
                        Object[] messageArgs = ReflectiveCalls.args((char) messageKeyHigh, (short) messageKeyMid,
                                columnTitle(251785470 - 8567, -251785470 - -4796, (int) lambdaKey), messageKeyLow, new Object[0]);
                        Method messageMethod = ReflectiveCalls.method(-5897330484854985859L, lambdaKey);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        JLabel invalidLabel = new JLabel(message);

                        // Only the title label is restyled, with the regular font enlarged by
                        // biggerOn(17.0f) and made bold; the icon and message labels keep their
                        // default fonts.
                        titleLabel.setFont(JBFont.regular().biggerOn(17.0f).asBold());

                        // Each label joins the horizontal group here and the vertical group below,
                        // as GroupLayout requires.
                        hor.addComponent(iconLabel)
                                .addComponent(titleLabel)
                                .addComponent(invalidLabel);

                        // Top to bottom: an 8-unit gap, the icon, a 14-unit gap, the title, a
                        // 6-unit gap, the message, with every gap scaled; there is no stretchable
                        // gap inside this panel.
                        vert.addGap(scale(8))
                                .addComponent(iconLabel)
                                .addGap(scale(14))
                                .addComponent(titleLabel)
                                .addGap(scale(6))
                                .addComponent(invalidLabel);
                    }

                    // Components were removed and added after the panel may already be on screen,
                    // so revalidate recomputes the layout and repaint redraws it; without these
                    // the old content could remain visible.
                    panel.revalidate();
                    panel.repaint();
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
            // The owner is read from an instance field resolved by key, and the consumer goes to a
            // key-resolved method on it together with the value of a static field and updaterKey;
            // the panel shows nothing until that consumer is called.
            PageOwner owner = (PageOwner) ReflectiveCalls.field(5621822211027794301L, key).get(this);
            Object[] registerArgs = ReflectiveCalls.args(ReflectiveCalls.field(5621663648053892414L, key).get(null), consumer, updaterKey);
            Method register = ReflectiveCalls.method(5653151123044971165L, key);
            try {
                register.invoke(owner, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Creates the button panel and hands the owner a consumer that refills it from a list of
     * ActionItem, giving one fixed-size button per item followed by a footer button.
     */
    @NotNull
    private JComponent buildButtonsPanel(long key) {
        try {
            // panelKey feeds the static panel factory and updaterKey goes with the consumer to the
            // owner, as in buildInfoPanel.
            long panelKey = key ^ 0x128fccf48a37L;
            long updaterKey = key ^ 0x4a7652cb3dcbL;

            Object[] panelArgs = ReflectiveCalls.args(panelKey);
            Method panelFactory = ReflectiveCalls.method(-2397480387824384378L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Rebuilt from scratch on each call like the info consumer; its keys also come from a
            // fixed constant, since the lambda's only input is the list.
            final Consumer<List<ActionItem>> consumer = items -> {
                try {
                    long lambdaKey = 94220326260886L;
                    long codeKey = lambdaKey ^ 0x46ecb0100841L;
                    // codeKey is split into char, short and int with the same bit layout as the
                    // other split keys.
                    int codeKeyHigh = (int) (codeKey >>> 48);
                    int codeKeyMid = (int) (codeKey << 16 >>> 48);
                    int codeKeyLow = (int) (codeKey << 32 >>> 32);
                    long titleKey = lambdaKey ^ 0x7005b546da7aL;
                    long buttonKey = lambdaKey ^ 0x73b5da45f404L;
                    long markKey = lambdaKey ^ 0x2236a0e9f0c2L;
                    long decorateKey = lambdaKey ^ 0x72ff78399179L;
                    long footerKey = lambdaKey ^ 0x547b18f6d397L;
                    // The skip flag is read before clearing; when true the panel is emptied and
                    // the lambda returns from inside the labeled block, so button linking,
                    // revalidate and repaint are all skipped.
                    boolean skip = FlowState.skip();
                    panel.removeAll();

                    GroupLayout layout = new GroupLayout(panel);
                    panel.setLayout(layout);
                    ParallelGroup hor = layout.createParallelGroup(CENTER);
                    SequentialGroup vert = layout.createSequentialGroup();
                    layout.setHorizontalGroup(hor);
                    layout.setVerticalGroup(vert);

                    // Collects every item button so their widths can be linked after the loop; the
                    // footer button is never added here, so its width stays independent.
                    ArrayList<JButton> linked = new ArrayList<>();

                    // The labeled block lets a null list jump past the loop and the footer with
                    // break forEach while still reaching the width linking and revalidation after
                    // the block.
                    forEach:
                    {
                        if (skip) {
                            return;
                        }
                        // A null list gives an empty panel with no item buttons and no footer;
                        // only the linking of an empty array and the revalidate and repaint
                        // follow.
                        if (items == null) {
                            break forEach;
                        }

                        // The list is walked by index with a size method and a get method, both
                        // resolved by key; size is re-read on every pass and the loop stops as
                        // soon as i reaches it.
                        int i = 0;
                        while (true) {
                            Object[] sizeArgs = ReflectiveCalls.noArgs();
                            Method sizeMethod = ReflectiveCalls.method(-3316834888906033978L, lambdaKey);
                            int size;
                            try {
                                size = (Integer) sizeMethod.invoke(items, sizeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (i >= size) {
                                break;
                            }

                            Object[] getArgs = ReflectiveCalls.args(i);
                            Method getMethod = ReflectiveCalls.method(-3315905123161089432L, lambdaKey);
                            Object element;
                            try {
                                element = getMethod.invoke(items, getArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Each element must be an ActionItem or this cast throws
                            // ClassCastException, which then leaves the consumer through
                            // sneakyThrow.
                            ActionItem item = (ActionItem) element;

                            // code and title are both read from the item through key-resolved
                            // instance methods before its button is created.
                            Object[] codeArgs = ReflectiveCalls.args((char) codeKeyHigh, (short) codeKeyMid, codeKeyLow);
                            Method codeMethod = ReflectiveCalls.method(-3182561581006740346L, lambdaKey);
                            String code;
                            try {
                                code = (String) codeMethod.invoke(item, codeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            Object[] titleArgs = ReflectiveCalls.args(titleKey);
                            Method titleMethod = ReflectiveCalls.method(-3182617617714594676L, lambdaKey);
                            String title;
                            try {
                                title = (String) titleMethod.invoke(item, titleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            // Each item is passed to a static key-resolved method before its
                            // button is built; the value that call returns is discarded.
                            Object[] itemArgs = ReflectiveCalls.args(item);
                            Method itemMethod = ReflectiveCalls.method(-3262481668818944920L, lambdaKey);
                            try {
                                itemMethod.invoke(null, itemArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            // The Supplier defers item.perform() until its holder calls get, so
                            // building the button does not run the action; each pass captures its
                            // own item because the variable is effectively final.
                            Object[] buttonArgs = ReflectiveCalls.args(code, title, buttonKey,
                                    (Supplier<CompletionStage>) () -> item.perform());
                            Method buttonFactory = ReflectiveCalls.method(-3181830994760068964L, lambdaKey);
                            JButton actionButton;
                            try {
                                actionButton = (JButton) buttonFactory.invoke(this, buttonArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            // the first button gets extra treatment
                            if (i == 0) {
                                // Two key-resolved instance methods run on the first button in
                                // fixed order, the first taking markKey before the button, the
                                // second taking the button before decorateKey.
                                Object[] markArgs = ReflectiveCalls.args(markKey, actionButton);
                                Method markMethod = ReflectiveCalls.method(-3279416806226345820L, lambdaKey);
                                try {
                                    markMethod.invoke(this, markArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] decorateArgs = ReflectiveCalls.args(actionButton, decorateKey);
                                Method decorateMethod = ReflectiveCalls.method(-3194917296091199426L, lambdaKey);
                                try {
                                    decorateMethod.invoke(this, decorateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }

                            // The button joins linked through a key-resolved method invoked on the
                            // ArrayList itself.
                            Object[] addArgs = ReflectiveCalls.args(actionButton);
                            Method addMethod = ReflectiveCalls.method(-3243903033861411393L, lambdaKey);
                            try {
                                addMethod.invoke(linked, addArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            // Each button's horizontal minimum is its default size while preferred
                            // and maximum are both 286 scaled, so it never stretches wider; height
                            // is capped the same way at 46 scaled. At a scale factor of 1.5 these
                            // become 429 and 69.
                            final int width = scale(286);
                            int heightWithText = scale(46);
                            hor.addComponent(actionButton, GroupLayout.DEFAULT_SIZE, width, width);
                            vert.addComponent(actionButton, GroupLayout.DEFAULT_SIZE, heightWithText, heightWithText);

                            // The list size is read again to decide spacing, using the same key as
                            // the size call at the top of the loop.
                            Object[] countArgs = ReflectiveCalls.noArgs();
                            Method countMethod = ReflectiveCalls.method(-3316834888906033978L, lambdaKey);
                            int count;
                            try {
                                count = (Integer) countMethod.invoke(items, countArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // A 6-unit gap follows every item button but the last: with three
                            // items gaps come after i = 0 and i = 1 only, since at i = 2 the test
                            // 2 < 2 fails; with one item no gap is added.
                            if (i < count - 1) {
                                vert.addGap(scale(6));
                            }
                            i++;
                        }
                        // After the item buttons come a 24-unit gap, the footer button and an
                        // 8-unit bottom gap; an empty but non-null list still gets this gap and
                        // the footer.
                        vert.addGap(scale(24));

                        // The footer comes from a static key-resolved factory and joins both axes,
                        // as GroupLayout requires, but not linked.
                        Object[] footerArgs = ReflectiveCalls.args(footerKey);
                        Method footerFactory = ReflectiveCalls.method(-3194753592395266640L, lambdaKey);
                        JButton footerButton;
                        try {
                            footerButton = (JButton) footerFactory.invoke(null, footerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        hor.addComponent(footerButton);
                        vert.addComponent(footerButton);
                        vert.addGap(scale(8));
                    }

                    // The list becomes a JButton array through a key-resolved method; linkSize
                    // then gives every item button one width, the largest preferred width among
                    // them, which here is 286 scaled for each.
                    Object[] toArrayArgs = ReflectiveCalls.args(new JButton[0]);
                    Method toArrayMethod = ReflectiveCalls.method(-3194864372508580366L, lambdaKey);
                    Object linkedButtons;
                    try {
                        linkedButtons = toArrayMethod.invoke(linked, toArrayArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) linkedButtons);

                    // Buttons were replaced after the panel may already be on screen, so the
                    // layout is recomputed and the panel redrawn.
                    panel.revalidate();
                    panel.repaint();
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
            // The owner comes from an instance field resolved by key, and the consumer goes to a
            // key-resolved method on it with a static field's value and updaterKey; the panel
            // stays empty until that consumer is called.
            PageOwner owner = (PageOwner) ReflectiveCalls.field(-2397140360805226046L, key).get(this);
            Object[] registerArgs = ReflectiveCalls.args(ReflectiveCalls.field(-2399515689851407018L, key).get(null), consumer, updaterKey);
            Method register = ReflectiveCalls.method(-2392789126216179166L, key);
            try {
                register.invoke(owner, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the table string at an index computed from key and level, decoding it on the first
     * request and caching it; later calls for an index already decoded return the cached interned
     * string without recomputing.
     */
    private static String columnTitle(int key, int data, int level) {
        // The index is key XOR level XOR 0x602a kept to its low 16 bits; it must fall inside the
        // 10-entry tables or an ArrayIndexOutOfBoundsException follows.
        int code = (key ^ level ^ 0x602a) & 65535;
        // A null slot means the entry is not decoded yet; toCharArray works on a copy, so the
        // encoded table entry itself is never altered.
        if (SettingsPanelPage.decodedStrings6[code] == null) {
            char[] buf = encodedStrings6[code].toCharArray();

            // The low byte of the first encoded char selects a replacement byte from the switch;
            // every value 0 to 255 has a case, so num always ends between 0 and 255.
            int num = (buf[0] & 0xFF);
            switch (num) {
                case 0:
                    num = 183;
                    break;
                case 1:
                    num = 198;
                    break;
                case 2:
                    num = 159;
                    break;
                case 3:
                    num = 87;
                    break;
                case 4:
                    num = 252;
                    break;
                case 5:
                    num = 13;
                    break;
                case 6:
                    num = 24;
                    break;
                case 7:
                    num = 202;
                    break;
                case 8:
                    num = 250;
                    break;
                case 9:
                    num = 72;
                    break;
                case 10:
                    num = 206;
                    break;
                case 11:
                    num = 184;
                    break;
                case 12:
                    num = 222;
                    break;
                case 13:
                    num = 208;
                    break;
                case 14:
                    num = 93;
                    break;
                case 15:
                    num = 111;
                    break;
                case 16:
                    num = 96;
                    break;
                case 17:
                    num = 237;
                    break;
                case 18:
                    num = 165;
                    break;
                case 19:
                    num = 104;
                    break;
                case 20:
                    num = 167;
                    break;
                case 21:
                    num = 212;
                    break;
                case 22:
                    num = 253;
                    break;
                case 23:
                    num = 117;
                    break;
                case 24:
                    num = 78;
                    break;
                case 25:
                    num = 251;
                    break;
                case 26:
                    num = 7;
                    break;
                case 27:
                    num = 47;
                    break;
                case 28:
                    num = 162;
                    break;
                case 29:
                    num = 63;
                    break;
                case 30:
                    num = 226;
                    break;
                case 31:
                    num = 108;
                    break;
                case 32:
                    num = 163;
                    break;
                case 33:
                    num = 138;
                    break;
                case 34:
                    num = 224;
                    break;
                case 35:
                    num = 58;
                    break;
                case 36:
                    num = 217;
                    break;
                case 37:
                    num = 26;
                    break;
                case 38:
                    num = 75;
                    break;
                case 39:
                    num = 160;
                    break;
                case 40:
                    num = 100;
                    break;
                case 41:
                    num = 175;
                    break;
                case 42:
                    num = 118;
                    break;
                case 43:
                    num = 50;
                    break;
                case 44:
                    num = 230;
                    break;
                case 45:
                    num = 170;
                    break;
                case 46:
                    num = 174;
                    break;
                case 47:
                    num = 173;
                    break;
                case 48:
                    num = 69;
                    break;
                case 49:
                    num = 103;
                    break;
                case 50:
                    num = 46;
                    break;
                case 51:
                    num = 112;
                    break;
                case 52:
                    num = 33;
                    break;
                case 53:
                    num = 137;
                    break;
                case 54:
                    num = 148;
                    break;
                case 55:
                    num = 67;
                    break;
                case 56:
                    num = 178;
                    break;
                case 57:
                    num = 231;
                    break;
                case 58:
                    num = 64;
                    break;
                case 59:
                    num = 241;
                    break;
                case 60:
                    num = 142;
                    break;
                case 61:
                    num = 116;
                    break;
                case 62:
                    num = 99;
                    break;
                case 63:
                    num = 210;
                    break;
                case 64:
                    num = 199;
                    break;
                case 65:
                    num = 66;
                    break;
                case 66:
                    num = 55;
                    break;
                case 67:
                    num = 238;
                    break;
                case 68:
                    num = 239;
                    break;
                case 69:
                    num = 4;
                    break;
                case 70:
                    num = 152;
                    break;
                case 71:
                    num = 62;
                    break;
                case 72:
                    num = 220;
                    break;
                case 73:
                    num = 168;
                    break;
                case 74:
                    num = 228;
                    break;
                case 75:
                    num = 221;
                    break;
                case 76:
                    num = 42;
                    break;
                case 77:
                    num = 92;
                    break;
                case 78:
                    num = 132;
                    break;
                case 79:
                    num = 3;
                    break;
                case 80:
                    num = 11;
                    break;
                case 81:
                    num = 53;
                    break;
                case 82:
                    num = 204;
                    break;
                case 83:
                    num = 186;
                    break;
                case 84:
                    num = 79;
                    break;
                case 85:
                    num = 215;
                    break;
                case 86:
                    num = 244;
                    break;
                case 87:
                    num = 234;
                    break;
                case 88:
                    num = 86;
                    break;
                case 89:
                    num = 124;
                    break;
                case 90:
                    num = 94;
                    break;
                case 91:
                    num = 105;
                    break;
                case 92:
                    num = 109;
                    break;
                case 93:
                    num = 134;
                    break;
                case 94:
                    num = 147;
                    break;
                case 95:
                    num = 44;
                    break;
                case 96:
                    num = 129;
                    break;
                case 97:
                    num = 38;
                    break;
                case 98:
                    num = 19;
                    break;
                case 99:
                    num = 61;
                    break;
                case 100:
                    num = 155;
                    break;
                case 101:
                    num = 45;
                    break;
                case 102:
                    num = 151;
                    break;
                case 103:
                    num = 107;
                    break;
                case 104:
                    num = 182;
                    break;
                case 105:
                    num = 59;
                    break;
                case 106:
                    num = 150;
                    break;
                case 107:
                    num = 133;
                    break;
                case 108:
                    num = 114;
                    break;
                case 109:
                    num = 91;
                    break;
                case 110:
                    num = 15;
                    break;
                case 111:
                    num = 16;
                    break;
                case 112:
                    num = 136;
                    break;
                case 113:
                    num = 232;
                    break;
                case 114:
                    num = 171;
                    break;
                case 115:
                    num = 200;
                    break;
                case 116:
                    num = 131;
                    break;
                case 117:
                    num = 166;
                    break;
                case 118:
                    num = 120;
                    break;
                case 119:
                    num = 73;
                    break;
                case 120:
                    num = 2;
                    break;
                case 121:
                    num = 113;
                    break;
                case 122:
                    num = 145;
                    break;
                case 123:
                    num = 156;
                    break;
                case 124:
                    num = 65;
                    break;
                case 125:
                    num = 8;
                    break;
                case 126:
                    num = 81;
                    break;
                case 127:
                    num = 214;
                    break;
                case 128:
                    num = 98;
                    break;
                case 129:
                    num = 154;
                    break;
                case 130:
                    num = 1;
                    break;
                case 131:
                    num = 181;
                    break;
                case 132:
                    num = 128;
                    break;
                case 133:
                    num = 29;
                    break;
                case 134:
                    num = 176;
                    break;
                case 135:
                    num = 236;
                    break;
                case 136:
                    num = 23;
                    break;
                case 137:
                    num = 187;
                    break;
                case 138:
                    num = 97;
                    break;
                case 139:
                    num = 21;
                    break;
                case 140:
                    num = 85;
                    break;
                case 141:
                    num = 195;
                    break;
                case 142:
                    num = 125;
                    break;
                case 143:
                    num = 143;
                    break;
                case 144:
                    num = 161;
                    break;
                case 145:
                    num = 121;
                    break;
                case 146:
                    num = 235;
                    break;
                case 147:
                    num = 102;
                    break;
                case 148:
                    num = 158;
                    break;
                case 149:
                    num = 197;
                    break;
                case 150:
                    num = 144;
                    break;
                case 151:
                    num = 18;
                    break;
                case 152:
                    num = 5;
                    break;
                case 153:
                    num = 10;
                    break;
                case 154:
                    num = 190;
                    break;
                case 155:
                    num = 180;
                    break;
                case 156:
                    num = 34;
                    break;
                case 157:
                    num = 179;
                    break;
                case 158:
                    num = 225;
                    break;
                case 159:
                    num = 52;
                    break;
                case 160:
                    num = 106;
                    break;
                case 161:
                    num = 164;
                    break;
                case 162:
                    num = 115;
                    break;
                case 163:
                    num = 191;
                    break;
                case 164:
                    num = 185;
                    break;
                case 165:
                    num = 157;
                    break;
                case 166:
                    num = 126;
                    break;
                case 167:
                    num = 123;
                    break;
                case 168:
                    num = 14;
                    break;
                case 169:
                    num = 213;
                    break;
                case 170:
                    num = 139;
                    break;
                case 171:
                    num = 254;
                    break;
                case 172:
                    num = 88;
                    break;
                case 173:
                    num = 12;
                    break;
                case 174:
                    num = 127;
                    break;
                case 175:
                    num = 122;
                    break;
                case 176:
                    num = 192;
                    break;
                case 177:
                    num = 209;
                    break;
                case 178:
                    num = 216;
                    break;
                case 179:
                    num = 74;
                    break;
                case 180:
                    num = 119;
                    break;
                case 181:
                    num = 141;
                    break;
                case 182:
                    num = 188;
                    break;
                case 183:
                    num = 20;
                    break;
                case 184:
                    num = 247;
                    break;
                case 185:
                    num = 54;
                    break;
                case 186:
                    num = 71;
                    break;
                case 187:
                    num = 6;
                    break;
                case 188:
                    num = 205;
                    break;
                case 189:
                    num = 172;
                    break;
                case 190:
                    num = 31;
                    break;
                case 191:
                    num = 135;
                    break;
                case 192:
                    num = 153;
                    break;
                case 193:
                    num = 189;
                    break;
                case 194:
                    num = 240;
                    break;
                case 195:
                    num = 227;
                    break;
                case 196:
                    num = 37;
                    break;
                case 197:
                    num = 56;
                    break;
                case 198:
                    num = 32;
                    break;
                case 199:
                    num = 194;
                    break;
                case 200:
                    num = 255;
                    break;
                case 201:
                    num = 35;
                    break;
                case 202:
                    num = 80;
                    break;
                case 203:
                    num = 25;
                    break;
                case 204:
                    num = 249;
                    break;
                case 205:
                    num = 201;
                    break;
                case 206:
                    num = 83;
                    break;
                case 207:
                    num = 248;
                    break;
                case 208:
                    num = 218;
                    break;
                case 209:
                    num = 51;
                    break;
                case 210:
                    num = 207;
                    break;
                case 211:
                    num = 9;
                    break;
                case 212:
                    num = 40;
                    break;
                case 213:
                    num = 101;
                    break;
                case 214:
                    num = 48;
                    break;
                case 215:
                    num = 43;
                    break;
                case 216:
                    num = 39;
                    break;
                case 217:
                    num = 203;
                    break;
                case 218:
                    num = 68;
                    break;
                case 219:
                    num = 30;
                    break;
                case 220:
                    num = 77;
                    break;
                case 221:
                    num = 223;
                    break;
                case 222:
                    num = 22;
                    break;
                case 223:
                    num = 169;
                    break;
                case 224:
                    num = 193;
                    break;
                case 225:
                    num = 17;
                    break;
                case 226:
                    num = 70;
                    break;
                case 227:
                    num = 27;
                    break;
                case 228:
                    num = 76;
                    break;
                case 229:
                    num = 28;
                    break;
                case 230:
                    num = 82;
                    break;
                case 231:
                    num = 246;
                    break;
                case 232:
                    num = 110;
                    break;
                case 233:
                    num = 84;
                    break;
                case 234:
                    num = 36;
                    break;
                case 235:
                    num = 229;
                    break;
                case 236:
                    num = 177;
                    break;
                case 237:
                    num = 0;
                    break;
                case 238:
                    num = 149;
                    break;
                case 239:
                    num = 90;
                    break;
                case 240:
                    num = 242;
                    break;
                case 241:
                    num = 233;
                    break;
                case 242:
                    num = 146;
                    break;
                case 243:
                    num = 95;
                    break;
                case 244:
                    num = 130;
                    break;
                case 245:
                    num = 245;
                    break;
                case 246:
                    num = 219;
                    break;
                case 247:
                    num = 89;
                    break;
                case 248:
                    num = 243;
                    break;
                case 249:
                    num = 60;
                    break;
                case 250:
                    num = 57;
                    break;
                case 251:
                    num = 49;
                    break;
                case 252:
                    num = 41;
                    break;
                case 253:
                    num = 140;
                    break;
                case 254:
                    num = 211;
                    break;
                case 255:
                    num = 196;
            }

            // prev is data XOR level; its low byte and its second byte, each minus num and wrapped
            // into 0..255, seed the two running keys. For example a low byte of 10 with num 20
            // gives -10, wrapped to 246.
            final int prev = data ^ level;

            int i = (prev & 255) - num;
            if (i < 0) {
                i += 256;
            }
            // xor takes bits 15..8 of prev; masking with 65535 before the shift keeps only those
            // eight bits after it.
            int xor = ((prev & 65535) >>> 8) - num;
            if (xor < 0) {
                xor += 256;
            }

            // Even positions use i and odd positions use xor, so the two running keys advance
            // independently of each other.
            for (int k = 0; k < buf.length; k++) {
                int tmp = buf[k];

                if ((k % 2) == 0) {
                    // After un-masking, the key is rotated left by 5 within 8 bits and XORed with
                    // the decoded char, so each later char in the same stream depends on all
                    // earlier ones. For example i = 1 rotates to 32 before the XOR.
                    tmp = (tmp ^ i);
                    i = ((i << 5 | i >>> 3) ^ tmp) & 255;
                } else {
                    tmp = (tmp ^ xor);
                    xor = ((xor << 5 | xor >>> 3) ^ tmp) & 255;
                }
                // Both running keys stay below 256, so only the low byte of each char changes; any
                // high byte passes through as it is.
                buf[k] = (char) tmp;
            }
            // The decoded string is interned and stored in its slot, so the next call for this
            // index is a plain array read.
            SettingsPanelPage.decodedStrings6[code] = new String(buf).intern();
        }

        return SettingsPanelPage.decodedStrings6[code];
    }

    /**
     * Throws its argument as it is while the compiler infers T as an unchecked type at each call
     * site, so checked exceptions pass without a throws clause. The cast is erased, so it never
     * throws ClassCastException; the RuntimeException return type exists only so callers can write
     * throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Encoded source strings, set once by the static initializer and read by index in columnTitle.
     */
    private static final String[] encodedStrings6;
    /**
     * Decode cache of the same length as the encoded table; a null entry marks an index not yet
     * decoded.
     */
    private static final String[] decodedStrings6;

    // Unpacks the masked string table: each chunk is preceded by its length,
    // the first part is unmasked with key 23, the second with key 108.
    static {
        // Holds up to 10 unpacked strings, the same size as the decode cache created at the end.
        String[] strings = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 21;
        // pos starts at -1 because each pass increments it first; after a chunk, pos points at the
        // length char of the next chunk, and that increment steps past it.
        int pos = -1;
        int key = 23;
        boolean lastPart = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                int mask;
                // The mask cycles through seven values by position k % 7, and each char is XORed
                // with the part's key XOR the mask for its position.
                switch (k % 7) {
                    case 0:
                        mask = 124;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 76;
                        break;
                    case 4:
                        mask = 3;
                        break;
                    case 5:
                        mask = 62;
                        break;
                    default:
                        mask = 103;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            // Each unmasked chunk is interned and stored at the next slot; count advances once per
            // chunk.
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            // While unread characters remain, the char at pos gives the length of the following
            // chunk.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // Reaching the end of the first part resets pos, the packed text and the first chunk
            // length to 18 before reading the second part; reaching the end of the second part
            // exits the loop.
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = 18;
            pos = -1;
            key = 108;
        }
        // The unpacked strings become the encoded table, and an empty cache of equal size is
        // created for columnTitle.
        encodedStrings6 = strings;
        decodedStrings6 = new String[10];
    }
}
