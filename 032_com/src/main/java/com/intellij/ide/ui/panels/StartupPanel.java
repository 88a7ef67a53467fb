/*
 * Builds a centred banner with an information area (application icon, title and description) above
 * a column of action buttons. Each area is rebuilt whenever a panel updater hands it new data.
 * createContentPanel stacks the two areas in a GroupLayout. createInfoPanel and createButtonList
 * each create an empty panel, register a consumer with the updater held by this object, and return
 * that panel so later callbacks can refill it in place. Most method and field access goes through
 * ReflectionHelper lookups keyed by long constants and a long key passed down the call chain. call
 * unwraps reflective failures, and rethrow passes any Throwable on unchecked.
 */
package com.intellij.ide.ui.panels;

import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.aiconsent.ItemInfo;
import com.intellij.ide.aiconsent.PanelUpdater;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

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
 * Banner panel whose content is driven by a PanelUpdater. It reports that the banner should show
 * and uses height mode 0 for any key.
 */
class StartupPanel extends AbstractBannerPanel<PanelUpdater> {
    /**
     * Table of up to ten entries filled by the static initializer. decode reads it by slot and
     * never writes to it.
     */
    private static final String[] encodedStrings5;
    /**
     * Per-slot cache for decode. A slot stays null until its first decode and then holds the
     * interned result.
     */
    private static final String[] decodedStrings5;

    static {
        // Fills the table from two blocks of data in turn. Each block is a run of chunks, and the
        // char after each chunk gives the next chunk's length. Every char of a chunk is XORed with
        // the block key combined with a mask that cycles through seven values by position. For
        // example, with the first key 44, char index 9 uses mask 92 (9 % 7 == 2), so it is XORed
        // with 44 ^ 92 = 112.
        String[] strings = new String[10];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk of the first block is 0x15 = 21 chars long.
        char chunkLength = '\u0015';
        // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk.
        // On later passes the same increment steps over the length char.
        int position = -1;
        int key = 44;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 38;
                        break;
                    case 1:
                        mask = 119;
                        break;
                    case 2:
                        mask = 92;
                        break;
                    case 3:
                        mask = 55;
                        break;
                    case 4:
                        mask = 49;
                        break;
                    case 5:
                        mask = 123;
                        break;
                    default:
                        mask = 121;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning gives decode a canonical instance for each entry. count advances once per
            // chunk, so the total number of chunks across both blocks must fit the ten slots.
            strings[count++] = new String(chars).intern();
            // After this step, position points at the length char of the next chunk, or past the
            // end of the block.
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // Reaching the end of the second block ends the loop. Reaching the end of the first
            // block falls through to load the second one.
            if (secondPart) {
                break;
            }
            // switch over to the second block of encoded strings
            data = "";
            dataLength = "".length();
            // The second block restarts at position -1, with a first chunk length of 0x12 = 18 and
            // key 37, for the same reason as the first block.
            chunkLength = '\u0012';
            position = -1;
            key = 37;
            secondPart = true;
        }
        encodedStrings5 = strings;
        // The cache has the same ten slots as the table, so a slot number indexes both arrays.
        decodedStrings5 = new String[10];
    }

    /**
     * Hands the updater, and the caller's key XORed with a fixed constant, to the base-class
     * constructor.
     */
    StartupPanel(@NotNull PanelUpdater panelUpdater, long key) {
        super(key ^ 0xe685f08f39eL, panelUpdater);
    }

    /**
     * Returns true whatever the panel's state, so this panel never opts out of the banner.
     */
    @Override
    protected boolean shouldShowBanner() {
        return true;
    }

    // Members and fields used below are resolved at runtime from keys by ReflectionHelper.
    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        // Creates the outer panel, then the information area and the button area, and centres both
        // in one column. Any failure from the reflective calls leaves through rethrow unchanged.
        try {
            // Splits the derived key into a 16-bit high part, a 32-bit middle part (bits 16 to 47)
            // and a 16-bit low part. For example, 0x0001_00000002_0003 gives 1, 2 and 3.
            // createInfoPanel reverses the same split at its start.
            long panelKey = key ^ 0x20fbb866916aL;
            int panelKeyHigh = (int) (panelKey >>> 48);
            int panelKeyMid = (int) (panelKey << 16 >>> 32);
            int panelKeyLow = (int) (panelKey << 48 >>> 48);
            long infoKey = key ^ 0x25d8f1b52277L;
            int infoKeyHigh = (int) (infoKey >>> 48);
            int infoKeyMid = (int) (infoKey << 16 >>> 32);
            int infoKeyLow = (int) (infoKey << 48 >>> 48);
            long buttonsKey = key ^ 0x3fcfaf9632f9L;
            Object[] panelArgs = ReflectionHelper.pack((char) panelKeyHigh, panelKeyMid, panelKeyLow);
            Method newPanel = ReflectionHelper.method(132019264186465562L, key);
            // A null target means the looked-up method is invoked as a static method.
            JBPanel highLevelPanel = (JBPanel) call(newPanel, null, panelArgs);
            // The layout must be bound to the same panel it manages. Both axes use sequential
            // groups so gaps can be added before and after the content.
            GroupLayout layout = new GroupLayout(highLevelPanel);
            highLevelPanel.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            Object[] infoArgs = ReflectionHelper.pack((char) infoKeyHigh, infoKeyMid, infoKeyLow);
            Method newInfoPanel = ReflectionHelper.method(20961553383159055L, key);
            // These calls run on this instance, so the looked-up methods are instance methods of
            // this object's class.
            JComponent infoPanel = (JComponent) call(newInfoPanel, this, infoArgs);
            Object[] buttonsArgs = ReflectionHelper.pack(buttonsKey);
            Method newButtonList = ReflectionHelper.method(20886003971883995L, key);
            JComponent buttonPanel = (JComponent) call(newButtonList, this, buttonsArgs);
            // The flexible gaps on both sides (minimum 0, preferred 0, maximum 32767, which is
            // Short.MAX_VALUE) absorb spare width. The CENTER parallel group lines the two areas
            // up on one vertical axis.
            horizontalGroup.addGap(0, 0, 32767).addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(infoPanel).addComponent(buttonPanel)).addGap(0, 0, 32767);
            // Flexible gaps above and below centre the block vertically. Between them sit a fixed
            // 40-pixel gap between the areas and 14 pixels below the buttons, both scaled for the
            // screen density.
            verticalGroup.addGap(0, 0, 32767).addComponent(infoPanel).addGap(JBUI.scale(40)).addComponent(buttonPanel).addGap(JBUI.scale(14)).addGap(0, 0, 32767);
            return highLevelPanel;
        } catch (Throwable thrown) {
            // rethrow never returns normally. The throw only lets the compiler see that this
            // branch ends.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns 0 for every key.
     */
    @Override
    int getHeightMode(long key) {
        return 0;
    }

    /**
     * Returns an empty panel whose content is rebuilt each time the updater calls the registered
     * title consumer. The three parameters carry one 64-bit key split into parts.
     */
    @NotNull
    private JComponent createInfoPanel(char keyHigh, int keyMid, int keyLow) {
        try {
            // Reassembles the key. keyHigh fills bits 48 to 63. keyMid is shifted left 32 and then
            // right 16 unsigned, so it lands in bits 16 to 47 with any sign extension discarded.
            // keyLow is masked to its low 16 bits. For example, parts 1, 2 and 3 give
            // 0x0001_00000002_0003.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long panelKey = key ^ 0x52349d3b31dL;
            int panelKeyHigh = (int) (panelKey >>> 48);
            int panelKeyMid = (int) (panelKey << 16 >>> 32);
            int panelKeyLow = (int) (panelKey << 48 >>> 48);
            long updateKey = key ^ 0x528947ea1d8cL;
            Object[] panelArgs = ReflectionHelper.pack((char) panelKeyHigh, panelKeyMid, panelKeyLow);
            Method newPanel = ReflectionHelper.method(2567653266378891117L, key);
            JBPanel panel = (JBPanel) call(newPanel, null, panelArgs);
            // The updater is read reflectively from a field of this object, not passed in.
            PanelUpdater updater = (PanelUpdater) ReflectionHelper.field(2567737300801094372L, key).get(this);
            // The update call receives a static field's value, the consumer below and updateKey.
            // The consumer captures panel, so every callback rebuilds this same returned panel.
            Object[] updateArgs = ReflectionHelper.pack(ReflectionHelper.field(2568732293144964606L, key).get(null), (Consumer<String>) title -> {
                try {
                    // The consumer uses its own fixed key, not the key captured from the enclosing
                    // call, for its lookups.
                    long lambdaKey = 120147278468968L;
                    long messageKey = lambdaKey ^ 0x66ae7f46c6d6L;
                    // The flag is read on every callback, so a change shows up at the next update.
                    boolean isNewEditor = FeatureFlags.isEnabled();
                    // Clearing first and installing a fresh layout keeps repeated callbacks from
                    // stacking labels from earlier updates.
                    panel.removeAll();
                    GroupLayout layout = new GroupLayout(panel);
                    panel.setLayout(layout);
                    GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
                    layout.setHorizontalGroup(horizontalGroup);
                    layout.setVerticalGroup(verticalGroup);
                    // With the flag off, the panel is left with no children.
                    if (!isNewEditor) {
                        return;
                    }
                    // A null title leaves the panel empty, but the change is still laid out and
                    // repainted below.
                    if (title != null) {
                        // The icon is requested at 48 in the panel's own scale context, so it
                        // matches the display the panel is on.
                        JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
                        JLabel titleLabel = new JLabel(title);
                        // The description text comes from a static lookup method. It is given a
                        // string from decode, messageKey and an empty argument array.
                        Object[] messageArgs = ReflectionHelper.pack(decode(136706010 - (char) -29823, -136706010 - -(char) -18855, (int) lambdaKey), messageKey,
                                new Object[0]);
                        Method message = ReflectionHelper.method(-7571259926576171049L, lambdaKey);
                        JLabel descriptionLabel = new JLabel((String) call(message, null, messageArgs));
                        // The title uses the regular font, enlarged through biggerOn(17) and made
                        // bold.
                        titleLabel.setFont(JBFont.regular().biggerOn(17.0f).asBold());
                        horizontalGroup.addComponent(iconLabel).addComponent(titleLabel).addComponent(descriptionLabel);
                        // Top to bottom: 8 pixels, icon, 14, title, 6, description, all scaled.
                        // The horizontal group centres the three labels on each other.
                        verticalGroup.addGap(JBUI.scale(8)).addComponent(iconLabel).addGap(JBUI.scale(14)).addComponent(titleLabel).addGap(JBUI.scale(6)).addComponent(descriptionLabel);
                    }
                    // Swing does not lay out again by itself after children change. Without
                    // revalidate and repaint, the old content could stay on screen.
                    panel.revalidate();
                    panel.repaint();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, updateKey);
            Method update = ReflectionHelper.method(2582233649558306959L, key);
            call(update, updater, updateArgs);
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns an empty panel whose buttons are rebuilt each time the updater calls the registered
     * list consumer. It works like createInfoPanel but takes its key in one piece.
     */
    @NotNull
    private JComponent createButtonList(long key) {
        try {
            // Same high, middle and low split as in createContentPanel, here for the panel
            // factory's (char, int, int) arguments.
            long panelKey = key ^ 0x1f3417f0a393L;
            int panelKeyHigh = (int) (panelKey >>> 48);
            int panelKeyMid = (int) (panelKey << 16 >>> 32);
            int panelKeyLow = (int) (panelKey << 48 >>> 48);
            long updateKey = key ^ 0x489e19c90d02L;
            Object[] panelArgs = ReflectionHelper.pack((char) panelKeyHigh, panelKeyMid, panelKeyLow);
            Method newPanel = ReflectionHelper.method(3687384995632091107L, key);
            JBPanel panel = (JBPanel) call(newPanel, null, panelArgs);
            PanelUpdater updater = (PanelUpdater) ReflectionHelper.field(3687451315130471018L, key).get(this);
            // The consumer receives a raw List of items. Each entry is cast to ItemInfo when it is
            // read.
            Object[] updateArgs = ReflectionHelper.pack(ReflectionHelper.field(3685027012673059429L, key).get(null), (Consumer<List>) itemInfoList -> {
                try {
                    // As in the info panel, the consumer works from its own fixed key. Each
                    // derived key below feeds one kind of lookup.
                    long lambdaKey = 107018020055006L;
                    long titleKey = lambdaKey ^ 0x50dc91b1ef81L;
                    int titleKeyHigh = (int) (titleKey >>> 48);
                    int titleKeyMid = (int) (titleKey << 16 >>> 32);
                    int titleKeyLow = (int) (titleKey << 48 >>> 48);
                    long noteKey = lambdaKey ^ 0x22bbd0eff32aL;
                    long buttonKey = lambdaKey ^ 0x255f43277d94L;
                    long firstButtonKey = lambdaKey ^ 0x508ebebec84L;
                    int firstButtonKeyHigh = (int) (firstButtonKey >>> 48);
                    int firstButtonKeyMid = (int) (firstButtonKey << 16 >>> 32);
                    int firstButtonKeyLow = (int) (firstButtonKey << 48 >>> 48);
                    long firstButtonExtraKey = lambdaKey ^ 0x84533bba957L;
                    long showLogKey = lambdaKey ^ 0x39ca97d87e9fL;
                    boolean isNewEditor = FeatureFlags.isEnabled();
                    // Clearing and installing a fresh layout on every callback means the panel
                    // shows only the latest list.
                    panel.removeAll();
                    GroupLayout layout = new GroupLayout(panel);
                    panel.setLayout(layout);
                    GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
                    layout.setHorizontalGroup(horizontalGroup);
                    layout.setVerticalGroup(verticalGroup);
                    // Collects only the item buttons, so their widths can be linked at the end.
                    // The show-log button is never added here.
                    ArrayList buttons = new ArrayList<>();
                    // With the flag off, nothing is added and the method returns before the width
                    // link and revalidation.
                    if (!isNewEditor) {
                        return;
                    }
                    // A null list skips the items and the show-log button, and ends with an empty
                    // width link.
                    if (itemInfoList != null) {
                        int index = 0;
                        // The size is looked up again on each pass through a reflective method on
                        // the list, and the loop stops once index reaches it.
                        while (true) {
                            Object[] sizeArgs = ReflectionHelper.noArgs();
                            Method size = ReflectionHelper.method(-1823876952331536607L, lambdaKey);
                            int itemCount = (Integer) call(size, itemInfoList, sizeArgs);
                            if (index >= itemCount) {
                                break;
                            }
                            Object[] getArgs = ReflectionHelper.pack(index);
                            Method get = ReflectionHelper.method(-1822865331437339086L, lambdaKey);
                            ItemInfo info = (ItemInfo) call(get, itemInfoList, getArgs);
                            Object[] titleArgs = ReflectionHelper.pack((char) titleKeyHigh, titleKeyMid, titleKeyLow);
                            Method getTitle = ReflectionHelper.method(-1973655907818127183L, lambdaKey);
                            // Title and note are read from the item through looked-up methods,
                            // each with its own key arguments.
                            String title = (String) call(getTitle, info, titleArgs);
                            Object[] noteArgs = ReflectionHelper.pack(noteKey);
                            Method getNote = ReflectionHelper.method(-1973449501406620559L, lambdaKey);
                            String note = (String) call(getNote, info, noteArgs);
                            Object[] prepareArgs = ReflectionHelper.pack(info);
                            Method prepare = ReflectionHelper.method(-1877727174782530852L, lambdaKey);
                            // A static method receives the item before its button is built.
                            call(prepare, null, prepareArgs);
                            // The supplier defers info.execute() until the button factory or the
                            // button calls it. Building the button does not run the item.
                            Object[] buttonArgs = ReflectionHelper.pack(buttonKey, title, note, (Supplier<CompletionStage>) () -> info.execute());
                            Method createButton = ReflectionHelper.method(-1972984427518517296L, lambdaKey);
                            JButton button = (JButton) call(createButton, this, buttonArgs);
                            // the first button gets extra treatment
                            if (index == 0) {
                                // The setup method takes the first button between the char part
                                // and the two int parts of its key.
                                Object[] setupArgs = ReflectionHelper.pack((char) firstButtonKeyHigh, button, firstButtonKeyMid, firstButtonKeyLow);
                                Method setup = ReflectionHelper.method(-1930666031507503041L, lambdaKey);
                                call(setup, this, setupArgs);
                                Object[] extraArgs = ReflectionHelper.pack(firstButtonExtraKey, button);
                                Method extra = ReflectionHelper.method(-1954559296145490529L, lambdaKey);
                                call(extra, this, extraArgs);
                            }
                            // Adds the button to the list through a looked-up method invoked on
                            // the list.
                            Object[] addArgs = ReflectionHelper.pack(button);
                            Method add = ReflectionHelper.method(-1895395830359966092L, lambdaKey);
                            call(add, buttons, addArgs);
                            // Item buttons are pinned at 286 by 46 scaled pixels. A minimum of -1
                            // (GroupLayout.DEFAULT_SIZE) keeps each button's own minimum, while
                            // the preferred and maximum sizes are fixed.
                            int width = JBUI.scale(286);
                            int height = JBUI.scale(46);
                            horizontalGroup.addComponent(button, -1, width, width);
                            verticalGroup.addComponent(button, -1, height, height);
                            Object[] countArgs = ReflectionHelper.noArgs();
                            Method count = ReflectionHelper.method(-1823876952331536607L, lambdaKey);
                            // Gaps go only between consecutive buttons. For three items, lastIndex
                            // is 2, so 6-pixel gaps follow index 0 and index 1 and none follows
                            // the last.
                            int lastIndex = (Integer) call(count, itemInfoList, countArgs) - 1;
                            if (index < lastIndex) {
                                verticalGroup.addGap(JBUI.scale(6));
                            }
                            index++;
                        }
                        // A 24-pixel gap separates the item buttons from the show-log button,
                        // which a static method creates. The button is added even when the list is
                        // empty, and 8 pixels close the column.
                        verticalGroup.addGap(JBUI.scale(24));
                        Object[] showLogArgs = ReflectionHelper.pack(showLogKey);
                        Method createShowLogButton = ReflectionHelper.method(-1954394441901795451L, lambdaKey);
                        JButton showLogButton = (JButton) call(createShowLogButton, null, showLogArgs);
                        horizontalGroup.addComponent(showLogButton);
                        verticalGroup.addComponent(showLogButton);
                        verticalGroup.addGap(JBUI.scale(8));
                    }
                    // A zero-length JButton array makes the conversion return a JButton array.
                    // linkSize with axis 0 (SwingConstants.HORIZONTAL) gives all item buttons one
                    // shared width.
                    Object[] arrayArgs = ReflectionHelper.pack(new JButton[0]);
                    Method toArray = ReflectionHelper.method(-1954203608587685949L, lambdaKey);
                    layout.linkSize(0, (Component[]) call(toArray, buttons, arrayArgs));
                    // Re-runs layout and painting after the children were replaced, as in the info
                    // panel.
                    panel.revalidate();
                    panel.repaint();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, updateKey);
            Method update = ReflectionHelper.method(3700821749279543297L, key);
            call(update, updater, updateArgs);
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Invokes the method reflectively and unwraps InvocationTargetException, so callers see the
     * exception the target threw rather than the wrapper. Other reflective exceptions pass through
     * unchanged.
     */
    private static Object call(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Returns the cached string for a slot, building it on first use. The slot is index ^ key ^ a
     * fixed constant, masked to 16 bits, and it must fall within the ten-entry tables.
     */
    private static String decode(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xfffffb31) & 0xffff;
        if (decodedStrings5[slot] == null) {
            char[] chars = encodedStrings5[slot].toCharArray();
            // The shift comes from the low byte of the entry's first char as stored, read before
            // the loop below changes it.
            int shift = substitution(chars[0] & 0xff);
            int mixed = seed ^ key;
            // The even-position key is the low byte of seed ^ key minus the shift, wrapped into 0
            // to 255. For example, a low byte of 10 with a shift of 30 gives -20 + 256 = 236. The
            // odd-position key uses the second byte the same way.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions run two separate key streams. After each char is XORed, its
            // key is rotated right by 3 within 8 bits and mixed with the char just produced. So
            // each output char depends on every earlier char in the same stream.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning and caching mean later calls for the same slot skip the work and return
            // the same instance.
            decodedStrings5[slot] = new String(chars).intern();
        }
        return decodedStrings5[slot];
    }

    /**
     * Maps a byte value to a fixed byte value. decode passes only 0 to 255, so the default branch
     * serves just 255.
     */
    private static int substitution(int value) {
        switch (value) {
            case 0: return 59;
            case 1: return 40;
            case 2: return 245;
            case 3: return 186;
            case 4: return 24;
            case 5: return 125;
            case 6: return 177;
            case 7: return 6;
            case 8: return 17;
            case 9: return 8;
            case 10: return 122;
            case 11: return 54;
            case 12: return 9;
            case 13: return 178;
            case 14: return 124;
            case 15: return 254;
            case 16: return 180;
            case 17: return 224;
            case 18: return 31;
            case 19: return 187;
            case 20: return 1;
            case 21: return 244;
            case 22: return 76;
            case 23: return 83;
            case 24: return 197;
            case 25: return 120;
            case 26: return 165;
            case 27: return 251;
            case 28: return 181;
            case 29: return 12;
            case 30: return 167;
            case 31: return 33;
            case 32: return 236;
            case 33: return 7;
            case 34: return 144;
            case 35: return 111;
            case 36: return 74;
            case 37: return 146;
            case 38: return 212;
            case 39: return 158;
            case 40: return 208;
            case 41: return 21;
            case 42: return 57;
            case 43: return 175;
            case 44: return 213;
            case 45: return 152;
            case 46: return 239;
            case 47: return 94;
            case 48: return 69;
            case 49: return 25;
            case 50: return 232;
            case 51: return 27;
            case 52: return 15;
            case 53: return 135;
            case 54: return 168;
            case 55: return 164;
            case 56: return 16;
            case 57: return 136;
            case 58: return 172;
            case 59: return 106;
            case 60: return 95;
            case 61: return 209;
            case 62: return 218;
            case 63: return 183;
            case 64: return 163;
            case 65: return 29;
            case 66: return 75;
            case 67: return 104;
            case 68: return 42;
            case 69: return 243;
            case 70: return 89;
            case 71: return 145;
            case 72: return 247;
            case 73: return 18;
            case 74: return 252;
            case 75: return 211;
            case 76: return 112;
            case 77: return 56;
            case 78: return 217;
            case 79: return 220;
            case 80: return 84;
            case 81: return 210;
            case 82: return 234;
            case 83: return 225;
            case 84: return 206;
            case 85: return 47;
            case 86: return 190;
            case 87: return 79;
            case 88: return 248;
            case 89: return 148;
            case 90: return 188;
            case 91: return 223;
            case 92: return 19;
            case 93: return 82;
            case 94: return 99;
            case 95: return 116;
            case 96: return 85;
            case 97: return 38;
            case 98: return 246;
            case 99: return 87;
            case 100: return 198;
            case 101: return 11;
            case 102: return 50;
            case 103: return 233;
            case 104: return 173;
            case 105: return 63;
            case 106: return 176;
            case 107: return 34;
            case 108: return 49;
            case 109: return 60;
            case 110: return 159;
            case 111: return 81;
            case 112: return 103;
            case 113: return 55;
            case 114: return 65;
            case 115: return 28;
            case 116: return 174;
            case 117: return 134;
            case 118: return 151;
            case 119: return 253;
            case 120: return 193;
            case 121: return 80;
            case 122: return 46;
            case 123: return 140;
            case 124: return 242;
            case 125: return 155;
            case 126: return 98;
            case 127: return 26;
            case 128: return 90;
            case 129: return 204;
            case 130: return 97;
            case 131: return 101;
            case 132: return 96;
            case 133: return 123;
            case 134: return 184;
            case 135: return 192;
            case 136: return 45;
            case 137: return 130;
            case 138: return 3;
            case 139: return 185;
            case 140: return 182;
            case 141: return 133;
            case 142: return 147;
            case 143: return 238;
            case 144: return 52;
            case 145: return 86;
            case 146: return 170;
            case 147: return 73;
            case 148: return 121;
            case 149: return 231;
            case 150: return 240;
            case 151: return 20;
            case 152: return 92;
            case 153: return 157;
            case 154: return 107;
            case 155: return 160;
            case 156: return 105;
            case 157: return 203;
            case 158: return 48;
            case 159: return 150;
            case 160: return 41;
            case 161: return 171;
            case 162: return 129;
            case 163: return 128;
            case 164: return 179;
            case 165: return 0;
            case 166: return 5;
            case 167: return 10;
            case 168: return 4;
            case 169: return 207;
            case 170: return 228;
            case 171: return 113;
            case 172: return 100;
            case 173: return 201;
            case 174: return 67;
            case 175: return 222;
            case 176: return 196;
            case 177: return 117;
            case 178: return 230;
            case 179: return 169;
            case 180: return 153;
            case 181: return 241;
            case 182: return 109;
            case 183: return 235;
            case 184: return 214;
            case 185: return 127;
            case 186: return 205;
            case 187: return 23;
            case 188: return 102;
            case 189: return 70;
            case 190: return 195;
            case 191: return 149;
            case 192: return 58;
            case 193: return 71;
            case 194: return 138;
            case 195: return 32;
            case 196: return 141;
            case 197: return 91;
            case 198: return 53;
            case 199: return 229;
            case 200: return 202;
            case 201: return 142;
            case 202: return 30;
            case 203: return 114;
            case 204: return 118;
            case 205: return 88;
            case 206: return 166;
            case 207: return 161;
            case 208: return 189;
            case 209: return 77;
            case 210: return 64;
            case 211: return 143;
            case 212: return 93;
            case 213: return 194;
            case 214: return 119;
            case 215: return 131;
            case 216: return 72;
            case 217: return 221;
            case 218: return 14;
            case 219: return 78;
            case 220: return 51;
            case 221: return 62;
            case 222: return 227;
            case 223: return 126;
            case 224: return 108;
            case 225: return 199;
            case 226: return 35;
            case 227: return 68;
            case 228: return 219;
            case 229: return 110;
            case 230: return 61;
            case 231: return 226;
            case 232: return 13;
            case 233: return 43;
            case 234: return 200;
            case 235: return 215;
            case 236: return 249;
            case 237: return 44;
            case 238: return 115;
            case 239: return 36;
            case 240: return 2;
            case 241: return 250;
            case 242: return 22;
            case 243: return 37;
            case 244: return 66;
            case 245: return 216;
            case 246: return 191;
            case 247: return 154;
            case 248: return 39;
            case 249: return 139;
            case 250: return 255;
            case 251: return 156;
            case 252: return 132;
            case 253: return 237;
            case 254: return 137;
            default: return 162;
        }
    }

    /**
     * Throws any Throwable without declaring it. The cast to the type variable T is erased at
     * runtime, so checked exceptions get through unchecked. The RuntimeException return type lets
     * callers write throw rethrow(thrown) so the compiler sees the branch end, but the method
     * never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
