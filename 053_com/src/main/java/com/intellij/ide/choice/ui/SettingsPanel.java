/*
 * Builds a Swing settings panel for a Provider: an HTML description, a consent row, a card area,
 * and a details card panel holding buttons and a loading label, stacked in a GridBagLayout. Most
 * helper calls and field reads go through ReflectionHelper lookups keyed by long constants plus
 * the caller's key, and are run by invokeUnwrapped; UI text comes from decodeString, which
 * decrypts entries that the static initializer unpacks. Each builder XORs its key with per-call
 * constants to make sub-keys for the calls it makes. Every catch block rethrows unchecked through
 * sneakyThrow, and failWithMessage builds and throws the argument-check exceptions.
 */
package com.intellij.ide.choice.ui;

import com.intellij.ide.ai.PanelFactory;
import com.intellij.ide.dialogs.SettingsComponent;
import com.intellij.ide.ai.license.CardEvent;
import com.intellij.ide.ai.license.CardModel;
import com.intellij.ide.ai.license.ConsentSource;
import com.intellij.ide.ai.license.Provider;
import com.intellij.ide.P.security.ReflectionHelper;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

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
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Base class is BannerPanel over Provider; the constructor hands it the checked provider, a
 * factory-made object and three numbers cut from a key, and createPanel supplies the panel
 * content.
 */
class SettingsPanel extends BannerPanel<Provider> {
    // Base values for decodeString, selected by the first character of an encrypted entry.
    private static final int[] DECODE_TABLE = {
            68, 188, 10, 176, 111, 27, 244, 207, 224, 119, 99, 98, 214, 200, 133, 193,
            115, 212, 135, 211, 202, 150, 70, 21, 91, 50, 34, 17, 141, 37, 36, 56,
            105, 69, 149, 81, 229, 93, 90, 25, 254, 82, 148, 67, 175, 55, 156, 173,
            190, 232, 165, 157, 58, 218, 136, 124, 60, 219, 95, 120, 29, 130, 0, 88,
            79, 9, 15, 197, 189, 64, 225, 253, 96, 116, 163, 31, 206, 151, 61, 40,
            104, 113, 239, 183, 92, 73, 247, 52, 101, 76, 203, 62, 45, 241, 5, 103,
            3, 84, 137, 143, 138, 205, 236, 53, 118, 191, 71, 166, 129, 182, 139, 180,
            122, 132, 168, 159, 2, 158, 16, 220, 145, 80, 49, 216, 23, 117, 140, 152,
            213, 57, 85, 181, 142, 112, 161, 196, 235, 108, 75, 227, 169, 47, 167, 171,
            146, 178, 234, 246, 66, 243, 86, 160, 8, 134, 13, 42, 126, 187, 127, 110,
            43, 7, 215, 201, 87, 97, 44, 252, 14, 12, 177, 6, 186, 39, 125, 233,
            249, 238, 22, 184, 19, 199, 185, 38, 24, 248, 217, 255, 100, 223, 77, 11,
            230, 106, 208, 109, 240, 89, 131, 35, 51, 155, 164, 4, 209, 32, 20, 194,
            231, 83, 48, 46, 18, 237, 222, 250, 74, 78, 154, 72, 192, 65, 41, 204,
            228, 251, 198, 94, 162, 144, 30, 174, 114, 195, 121, 28, 1, 179, 128, 210,
            147, 63, 54, 33, 172, 153, 123, 102, 26, 242, 59, 107, 221, 226, 170, 245
    };
    /**
     * Filled by the static initializer with up to 32 entries, indexed by the slot that
     * decodeString computes.
     */
    private static final String[] ENCRYPTED_STRINGS;
    /**
     * Per-slot cache for decodeString; a slot stays null until its first decode and is then
     * reused, so each entry is decrypted at most once.
     */
    private static final String[] STRING_CACHE;

    // Unpacks the two length-prefixed string blobs into the table read by decodeString.
    static {
        // Shared by both unpacking loops; count keeps running, so entries from the second blob
        // land after those from the first.
        String[] decoded = new String[32];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // Length of the first segment; each later length is read from the char that follows the
        // previous segment.
        char segmentLength = '\u001f';
        // Starts at -1 because each pass first steps past the length char, which for the first
        // segment is implicit.
        int position = -1;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 through 62, 17, 47, 6, 112, 11, 64; each char is
                // XORed with 48 XOR that mask, so position 0 uses 48 ^ 62 = 14 and position 7 uses
                // it again.
                switch (index % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 47;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 112;
                        break;
                    case 5:
                        mask = 11;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (48 ^ mask));
                index++;
            } while (index < chars.length);
            // Interned, so equal texts share one instance.
            decoded[count++] = new String(chars).intern();
            // Moves past the segment; the loop ends once the end of the blob is reached, otherwise
            // the char there is the next segment length.
            if ((position += segmentLength) >= blobLength) {
                break;
            }
            segmentLength = blob.charAt(position);
        }
        // Second blob, same scheme but with a first length of 26 and 59 in place of 48 in the XOR.
        blob = "";
        blobLength = blob.length();
        segmentLength = '\u001a';
        position = -1;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 47;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 112;
                        break;
                    case 5:
                        mask = 11;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                // Here position 0 uses 59 ^ 62 = 5 instead of 14.
                chars[index] = (char) (chars[index] ^ (59 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) >= blobLength) {
                break;
            }
            segmentLength = blob.charAt(position);
        }
        ENCRYPTED_STRINGS = decoded;
        // Cache starts empty and has the same 32 slots as the table.
        STRING_CACHE = new String[32];
    }

    /**
     * checkProvider runs as an argument expression, so a null provider fails before the superclass
     * constructor starts. The key XOR a constant is split into three parts: with a result of
     * 0x123456789ABC, >>> 32 gives 0x1234, << 32 >>> 48 gives 0x5678, and << 48 >>> 48 gives
     * 0x9ABC. A second XOR of the key goes to PanelFactory.create with a decoded string.
     */
    SettingsPanel(@NotNull long key, @NotNull Provider provider) {
        super(checkProvider(provider),
                PanelFactory.create(decodeString(-1584243090 - -1388, -1584243090 - 2921, (int) key),
                        key ^ 0x1355c10d3f79L),
                (int) ((key ^ 0x198cc2f4d38dL) >>> 32),
                (short) ((key ^ 0x198cc2f4d38dL) << 32 >>> 48),
                (int) ((key ^ 0x198cc2f4d38dL) << 48 >>> 48));
    }

    /**
     * Returns the provider unchanged; on null, failWithMessage(0) never returns normally, and code
     * 0 is not a return-value code, so the exception it builds is IllegalArgumentException.
     */
    private static Provider checkProvider(Provider provider) {
        if (provider == null) {
            failWithMessage(0);
        }
        return provider;
    }

    /**
     * Assembles the whole panel top to bottom: description, consent row, card area, then the
     * details panel, which takes all spare height.
     */
    @Override
    @NotNull
    JPanel createPanel(long key) {
        try {
            // Each sub-key is the incoming key XORed with its own constant and passed to the
            // matching call below; messageKey is reused by every text lookup through method
            // 5683570472904968326L.
            long panelKey = key ^ 0x3174f66abb5cL;
            long messageKey = key ^ 0x544323bc658eL;
            long buttonKey = key ^ 0x478e4f748f34L;
            long rowKey = key ^ 0x2c37ae4cbfbaL;
            long listenerKey = key ^ 0xf2468aa384aL;
            long secondButtonKey = key ^ 0x5502916e4314L;
            long buttonsKey = key ^ 0x37acb23f4428L;
            long statusKey = key ^ 0x543560eb9a5L;
            long controlsKey = key ^ 0x1ed103f9ca52L;
            long cardKey = key ^ 0x4816404b20fL;
            long detailsKey = key ^ 0x65499e5bbf7dL;
            // detailsKey is split the same way as in the constructor, into a 32-bit high part and
            // two 16-bit parts, for the details card call near the end.
            int detailsHigh = (int) (detailsKey >>> 32);
            int detailsMiddle = (int) (detailsKey << 32 >>> 48);
            int detailsLow = (int) (detailsKey << 48 >>> 48);
            // The outer panel comes from a static method (null target) that is given a
            // GridBagLayout.
            JBPanel panel = (JBPanel) invokeUnwrapped(ReflectionHelper.args(panelKey, new GridBagLayout()),
                    ReflectionHelper.method(5600701847467338307L, key), null);
            // Fill 1 is GridBagConstraints.BOTH, anchor 18 is NORTHWEST, and weightx 1.0 lets each
            // cell take spare width.
            GridBag bag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
            // Passes a decoded string, messageKey and an empty Object array to a static method;
            // the result becomes the first argument of the button built next.
            Object refreshText = invokeUnwrapped(
                    ReflectionHelper.args(decodeString(1126415580 - (char) -31824, 1126415580 - (char) -28017,
                            (int) key), messageKey, new Object[0]),
                    ReflectionHelper.method(5683570472904968326L, key), null);
            // Field 5600513931339636570L of this is read several times below, cast here to
            // Provider and later to CardModel, so the object stored there must be both types or a
            // cast throws ClassCastException.
            Provider provider = (Provider) ReflectionHelper.field(5600513931339636570L, key).get(this);
            invokeUnwrapped(ReflectionHelper.args(provider), ReflectionHelper.method(5569695644733275104L, key), null);
            // The button's action calls refresh on the provider captured above, not on a fresh
            // read of the field.
            JButton refreshButton = (JButton) invokeUnwrapped(
                    ReflectionHelper.args(refreshText, buttonKey, (Runnable) () -> provider.refresh()),
                    ReflectionHelper.method(5489100135052551139L, key), this);
            // The style sheet is the default one plus two sheets loaded from decoded strings.
            JEditorPane description = new SwingHelper.HtmlViewerBuilder().create();
            StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
            styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString(1126415580 - (char) -31827,
                    -1126415580 - -18317, (int) key)));
            styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString(1126415580 - (char) -31826,
                    -1126415580 - -16731, (int) key)));
            // The editor kit is set before setText because JEditorPane.setEditorKit replaces the
            // document, which would drop text set earlier.
            description.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
            String descriptionText = (String) invokeUnwrapped(
                    ReflectionHelper.args(decodeString(1126415580 - (char) -31821, 1126415580 - 16258, (int) key),
                            messageKey, new Object[0]),
                    ReflectionHelper.method(5683570472904968326L, key), null);
            description.setText(descriptionText);
            // Lets hyperlinks in the description open through BrowserHyperlinkListener.
            description.addHyperlinkListener(new BrowserHyperlinkListener());
            // The second row is built by an instance method invoked on this with rowKey.
            JPanel consentRow = (JPanel) invokeUnwrapped(ReflectionHelper.args(rowKey),
                    ReflectionHelper.method(5438524134353721787L, key), this);
            String loadingText = (String) invokeUnwrapped(
                    ReflectionHelper.args(decodeString(1126415580 - (char) -31820, -1126415580 - -25840, (int) key),
                            messageKey, new Object[0]),
                    ReflectionHelper.method(5683570472904968326L, key), null);
            // 10 is SwingConstants.LEADING; the label shows the platform's animated icon and
            // starts hidden.
            JLabel loadingLabel = new JLabel(loadingText, AnimatedIcon.Default.INSTANCE, 10);
            // JBUI scales the 14-pixel top gap for the current screen.
            loadingLabel.setBorder(JBUI.Borders.emptyTop(14));
            loadingLabel.setVisible(false);
            // Registers a Consumer<CardEvent> through a method invoked on the provider, with a
            // static field value and listenerKey; each event updates the loading label's
            // visibility.
            Provider listenedProvider = (Provider) ReflectionHelper.field(5600513931339636570L, key).get(this);
            invokeUnwrapped(ReflectionHelper.args(listenerKey, ReflectionHelper.field(5607325974674530934L, key).get(null),
                    (Consumer<CardEvent>) event -> {
                        try {
                            long eventKey = 96825826394607L;
                            long stateKey = eventKey ^ 0x7ac9954b2076L;
                            String[] flags = ControlFlags.get();
                            boolean visible = false;
                            // visible stays false only if both ControlFlags.get() and the event
                            // are null; otherwise a method invoked on the event supplies the
                            // Boolean.
                            if (flags != null || event != null) {
                                visible = (Boolean) invokeUnwrapped(ReflectionHelper.args(stateKey),
                                        ReflectionHelper.method(-4370407257419177890L, eventKey), event);
                            }
                            loadingLabel.setVisible(visible);
                        } catch (Throwable thrown) {
                            // The Consumer cannot declare checked exceptions, so anything thrown
                            // is passed on unchecked.
                            throw sneakyThrow(thrown);
                        }
                    }),
                    ReflectionHelper.method(5606585834570576233L, key), listenedProvider);
            // Two buttons, refresh first and then one built by an instance method on this, are
            // combined into one bar by a static method.
            JComponent[] buttons = new JComponent[2];
            buttons[0] = refreshButton;
            buttons[1] = (JButton) invokeUnwrapped(ReflectionHelper.args(secondButtonKey),
                    ReflectionHelper.method(5485775396756058380L, key), this);
            Object buttonBar = invokeUnwrapped(ReflectionHelper.args(buttonsKey, buttons),
                    ReflectionHelper.method(5588506121920804073L, key), null);
            // The status panel pairs the button bar with the loading label; it is placed later
            // inside the details card panel, not directly in the outer panel.
            JPanel statusPanel = (JPanel) invokeUnwrapped(ReflectionHelper.args(buttonBar, statusKey, loadingLabel),
                    ReflectionHelper.method(5438168429313608501L, key), null);
            Object selector = ReflectionHelper.field(5600229052023006339L, key).get(this);
            CardModel cardModel = (CardModel) ReflectionHelper.field(5600513931339636570L, key).get(this);
            // An empty JBPanel is passed to the card builder alongside the selector, model and
            // controls.
            JBPanel placeholder = new JBPanel();
            // Controls are built on this from the provider, controlsKey and the refresh button.
            Object controls = invokeUnwrapped(
                    ReflectionHelper.args((Provider) ReflectionHelper.field(5600513931339636570L, key).get(this),
                            controlsKey, refreshButton),
                    ReflectionHelper.method(5438163369447249919L, key), this);
            // Beyond selector, model, placeholder and controls, the remaining card-builder
            // parameters are cardKey, two nulls and false.
            CardPanel cards = (CardPanel) invokeUnwrapped(
                    ReflectionHelper.args(selector, cardModel, placeholder, controls, cardKey, null, null, false),
                    ReflectionHelper.method(5437010196273673047L, key), null);
            // Each nextLine().next() starts a new row; coverLine makes the description and consent
            // row span the full width, while the cards cell covers only its own column.
            panel.add(description, bag.nextLine().next().coverLine());
            panel.add(consentRow, bag.nextLine().next().coverLine());
            panel.add(cards, bag.nextLine().next());
            CardModel detailsModel = (CardModel) ReflectionHelper.field(5600513931339636570L, key).get(this);
            Object detailsTitle = invokeUnwrapped(
                    ReflectionHelper.args(decodeString(1126415580 - (char) -31823, -1126415580 - -31436, (int) key),
                            messageKey, new Object[0]),
                    ReflectionHelper.method(5683570472904968326L, key), null);
            Object detailsHint = invokeUnwrapped(
                    ReflectionHelper.args(decodeString(1126415580 - (char) -31822, 1126415580 - 22416, (int) key),
                            messageKey, new Object[0]),
                    ReflectionHelper.method(5683570472904968326L, key), null);
            // The details card panel gets the model, the status panel, two decoded texts and the
            // three detailsKey parts, with the short cast matching the split.
            CardPanel details = (CardPanel) invokeUnwrapped(
                    ReflectionHelper.args(detailsModel, statusPanel, detailsTitle, detailsHigh, true,
                            (short) detailsMiddle, detailsHint, true, null, false, detailsLow),
                    ReflectionHelper.method(5601164994801455843L, key), this);
            // weighty 1.0 gives this row all extra height, and insetTop(16) separates it from the
            // cards above.
            panel.add(details, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
            if (key > 0L && panel == null) {
                invokeUnwrapped(ReflectionHelper.args(1), ReflectionHelper.method(5438323055927661268L, key), null);
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds one row with a label and a SettingsComponent side by side on a shared baseline,
     * pushed to the left.
     */
    @NotNull
    private JPanel createLabeledRow(long key) {
        try {
            // Split as in the constructor: 32 high bits, then two 16-bit parts, passed to the
            // static panel factory.
            long panelKey = key ^ 0x5d3ba42bb6deL;
            int panelHigh = (int) (panelKey >>> 32);
            int panelMiddle = (int) (panelKey << 32 >>> 48);
            int panelLow = (int) (panelKey << 48 >>> 48);
            long messageKey = key ^ 0x78748df0da34L;
            long consentKey = key ^ 0x17f60b1bdaedL;
            long componentKey = key ^ 0x1fa5adacaf3eL;
            JBPanel panel = (JBPanel) invokeUnwrapped(ReflectionHelper.args(panelHigh, (short) panelMiddle, panelLow),
                    ReflectionHelper.method(-1007724054680272958L, key), null);
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
            // The label text comes from a static method given a decoded string, messageKey and an
            // empty argument array.
            String labelText = (String) invokeUnwrapped(
                    ReflectionHelper.args(decodeString(-311422320 + -(char) -29711, 311422320 + 15046, (int) key),
                            messageKey, new Object[0]),
                    ReflectionHelper.method(-1055472833332054212L, key), null);
            // The trailing space keeps the label text from touching the component.
            JLabel label = new JLabel(labelText + " ");
            Provider provider = (Provider) ReflectionHelper.field(-1007916224229891872L, key).get(this);
            // A ConsentSource is obtained by a method invoked on the provider with a static field
            // value and consentKey; it drives the SettingsComponent.
            Object consent = invokeUnwrapped(
                    ReflectionHelper.args(ReflectionHelper.field(-927716208722476598L, key).get(null), consentKey),
                    ReflectionHelper.method(-975584522670429320L, key), provider);
            SettingsComponent component = new SettingsComponent(componentKey, (ConsentSource) consent);
            // addGap(0, 0, 32767) has zero minimum and preferred size and a maximum of
            // Short.MAX_VALUE, so leftover width collects after the component and the pair stays
            // left.
            horizontal.addComponent(label).addComponent(component).addGap(0, 0, 32767);
            // One BASELINE parallel group makes the label and component texts line up vertically.
            vertical.addComponent(label).addComponent(component);
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            // Both groups are complete before the layout is installed on the panel.
            panel.setLayout(layout);
            if (key >= 0L && panel == null) {
                invokeUnwrapped(ReflectionHelper.args(2), ReflectionHelper.method(-809836260675932818L, key), null);
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stacks top above bottom in a GroupLayout, both left-aligned, with a growing gap underneath
     * so they stay at the top of the panel.
     */
    @NotNull
    private static JPanel createPairPanel(@NotNull JComponent top, @NotNull long key, @NotNull JComponent bottom) {
        try {
            long panelKey = key ^ 0x744f5c69b0c1L;
            int panelHigh = (int) (panelKey >>> 32);
            int panelMiddle = (int) (panelKey << 32 >>> 48);
            int panelLow = (int) (panelKey << 48 >>> 48);
            // When ControlFlags.get() is null, top is null-checked with code 3 and current
            // switches to bottom; with a positive key, current is null-checked with code 4 and
            // then replaced by the panel from the static factory.
            String[] flags = ControlFlags.get();
            Object current = top;
            if (flags == null) {
                if (current == null) {
                    invokeUnwrapped(ReflectionHelper.args(3), ReflectionHelper.method(-946376858785797263L, key), null);
                }
                current = bottom;
            }
            if (key > 0L) {
                if (current == null) {
                    invokeUnwrapped(ReflectionHelper.args(4), ReflectionHelper.method(-946376858785797263L, key), null);
                }
                current = invokeUnwrapped(ReflectionHelper.args(panelHigh, (short) panelMiddle, panelLow),
                        ReflectionHelper.method(-856544592304506403L, key), null);
            }
            JBPanel panel = (JBPanel) current;
            GroupLayout layout = new GroupLayout(panel);
            // GroupLayout keeps references to the group objects, so components added to them after
            // setHorizontalGroup and setVerticalGroup still take part.
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            // The LEADING parallel group left-aligns both; in the vertical sequence the trailing
            // gap of up to 32767 absorbs extra height.
            horizontal.addComponent(top).addComponent(bottom);
            vertical.addComponent(top).addComponent(bottom).addGap(0, 0, 32767);
            if (key >= 0L && panel == null) {
                invokeUnwrapped(ReflectionHelper.args(5), ReflectionHelper.method(-946376858785797263L, key), null);
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the controls column: the provider's enabled state drives the given button, then one
     * or two checkbox rows are added to a shared GroupLayout.
     */
    @NotNull
    private JComponent createButtonRow(@NotNull Provider provider, @NotNull long key, @NotNull JButton button) {
        try {
            long panelKey = key ^ 0x6fdd099ec336L;
            int panelHigh = (int) (panelKey >>> 32);
            int panelMiddle = (int) (panelKey << 32 >>> 48);
            int panelLow = (int) (panelKey << 48 >>> 48);
            long enabledKey = key ^ 0x11f56b53f218L;
            long checkBoxKey = key ^ 0x17c74f1e9fd4L;
            long consentKey = key ^ 0x2510a6aeaf05L;
            long modelRowKey = key ^ 0x6c28ba2bb92L;
            // Null checks pass codes 6 and 7 to a reflectively found static method; with a
            // non-negative key the panel then comes from a static factory given the three key
            // parts.
            if (provider == null) {
                invokeUnwrapped(ReflectionHelper.args(6), ReflectionHelper.method(-9139262899848783738L, key), null);
            }
            Object current = button;
            if (key >= 0L) {
                if (current == null) {
                    invokeUnwrapped(ReflectionHelper.args(7), ReflectionHelper.method(-9139262899848783738L, key), null);
                }
                current = invokeUnwrapped(ReflectionHelper.args(panelHigh, (short) panelMiddle, panelLow),
                        ReflectionHelper.method(-8652564247145936342L, key), null);
            }
            JBPanel panel = (JBPanel) current;
            GroupLayout layout = new GroupLayout(panel);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            panel.setLayout(layout);
            // Each Boolean the registered Consumer receives is applied to button.setEnabled, so
            // the refresh button follows the provider's reported state.
            invokeUnwrapped(ReflectionHelper.args(enabledKey, ReflectionHelper.field(-8734481524028715987L, key).get(null),
                    (Consumer<Boolean>) enabled -> button.setEnabled(enabled)),
                    ReflectionHelper.method(-8674910564718658757L, key), provider);
            // The checkbox row is added by an instance method on this, given the same layout and
            // groups, so its row lines up in the same column.
            invokeUnwrapped(ReflectionHelper.args(provider, layout, horizontal, vertical, checkBoxKey),
                    ReflectionHelper.method(-9139291606795513587L, key), this);
            Object consent = invokeUnwrapped(
                    ReflectionHelper.args(ReflectionHelper.field(-9135568226036101953L, key).get(null), consentKey),
                    ReflectionHelper.method(-8674436540104352112L, key), provider);
            ConsentSource source = (ConsentSource) consent;
            // The second, model-specific row is added only when the key is positive and the
            // provider returned a ConsentSource.
            if (key > 0L && source != null) {
                invokeUnwrapped(ReflectionHelper.args(modelRowKey, provider, layout, horizontal, vertical, source),
                        ReflectionHelper.method(-9139697357064148509L, key), null);
            }
            if (key > 0L && panel == null) {
                invokeUnwrapped(ReflectionHelper.args(8), ReflectionHelper.method(-9139262899848783738L, key), null);
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Adds a checkbox row, kept in sync both ways with a provider setting, plus a
     * SettingsComponent to the caller's groups.
     */
    private void addCheckBoxRow(@NotNull Provider provider, @NotNull GroupLayout layout,
            @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical, long key) {
        try {
            long messageKey = key ^ 0x5d556f5b3008L;
            long checkBoxKey = key ^ 0xc0e2b31338dL;
            long listenerKey = key ^ 0x632244d6dccL;
            long registerKey = key ^ 0x328b97df3be4L;
            long consentKey = key ^ 0x32d7e9b030d1L;
            long componentKey = key ^ 0x3a844f074502L;
            // Codes 9 to 12 identify which argument failed the null check.
            if (provider == null) {
                invokeUnwrapped(ReflectionHelper.args(9), ReflectionHelper.method(2233441370285393746L, key), null);
            }
            if (key > 0L && layout == null) {
                invokeUnwrapped(ReflectionHelper.args(10), ReflectionHelper.method(2233441370285393746L, key), null);
            }
            if (key > 0L && horizontal == null) {
                invokeUnwrapped(ReflectionHelper.args(11), ReflectionHelper.method(2233441370285393746L, key), null);
            }
            Object current = vertical;
            if (key > 0L) {
                if (current == null) {
                    invokeUnwrapped(ReflectionHelper.args(12), ReflectionHelper.method(2233441370285393746L, key), null);
                }
                // Only with a positive key is current replaced by the decoded label text; the cast
                // below expects a String.
                current = invokeUnwrapped(
                        ReflectionHelper.args(decodeString(264499260 + 31846, 264499260 + 6201, (int) key), messageKey,
                                new Object[0]),
                        ReflectionHelper.method(1974283273072876800L, key), null);
            }
            String text = (String) current;
            // The checkbox comes from a static factory given checkBoxKey and the text with a
            // trailing space.
            JCheckBox checkBox = (JCheckBox) invokeUnwrapped(ReflectionHelper.args(checkBoxKey, text + " "),
                    ReflectionHelper.method(1732341848832016142L, key), null);
            // Direction one: the provider's Boolean updates are applied to the checkbox.
            // AbstractButton.setSelected does not fire ActionListeners, so these updates do not
            // echo back through the listener below.
            invokeUnwrapped(ReflectionHelper.args(listenerKey, ReflectionHelper.field(1809590064776270841L, key).get(null),
                    (Consumer<Boolean>) selected -> checkBox.setSelected(selected)),
                    ReflectionHelper.method(1749807931072161007L, key), provider);
            // Direction two: each user toggle sends the new state, boxed, with a static field
            // value to a method invoked on the provider; the lambda does its lookups with its own
            // fixed eventKey, because the method's key is not captured.
            checkBox.addActionListener(event -> {
                try {
                    long eventKey = 22579944918416L;
                    invokeUnwrapped(ReflectionHelper.args(eventKey ^ 0x597653b1546eL,
                            ReflectionHelper.field(-8183169128038906742L, eventKey).get(null),
                            Boolean.valueOf(checkBox.isSelected())),
                            ReflectionHelper.method(-8125243106338817745L, eventKey), provider);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // Hands the checkbox to an instance method on this with registerKey.
            invokeUnwrapped(ReflectionHelper.args(checkBox, registerKey),
                    ReflectionHelper.method(1863861700564132016L, key), this);
            Object consent = invokeUnwrapped(
                    ReflectionHelper.args(ReflectionHelper.field(2225735096067093058L, key).get(null), consentKey),
                    ReflectionHelper.method(1750248970169860420L, key), provider);
            SettingsComponent component = new SettingsComponent(componentKey, (ConsentSource) consent);
            horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(component));
            // A scaled gap of 14 pixels separates this row from what is above it, and the BASELINE
            // group aligns the checkbox text with the component.
            vertical.addGap(JBUI.scale(14))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(component));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same row shape as addCheckBoxRow, but static, using the ConsentSource the caller already
     * has, with a 3-pixel gap and null-check codes 13 to 17.
     */
    private static void addCheckBoxRowForModel(@NotNull long key, @NotNull Provider provider,
            @NotNull GroupLayout layout, @NotNull GroupLayout.ParallelGroup horizontal,
            @NotNull GroupLayout.SequentialGroup vertical, @NotNull ConsentSource source) {
        try {
            long messageKey = key ^ 0x4c50abe7144eL;
            long checkBoxKey = key ^ 0x1d0bef8d17cbL;
            long listenerKey = key ^ 0x1737e0f1498aL;
            long componentKey = key ^ 0x2b818bbb6144L;
            if (provider == null) {
                invokeUnwrapped(ReflectionHelper.args(13), ReflectionHelper.method(4231367222883902228L, key), null);
            }
            if (key >= 0L && layout == null) {
                invokeUnwrapped(ReflectionHelper.args(14), ReflectionHelper.method(4231367222883902228L, key), null);
            }
            if (key >= 0L && horizontal == null) {
                invokeUnwrapped(ReflectionHelper.args(15), ReflectionHelper.method(4231367222883902228L, key), null);
            }
            if (key > 0L && vertical == null) {
                invokeUnwrapped(ReflectionHelper.args(16), ReflectionHelper.method(4231367222883902228L, key), null);
            }
            // Only with a non-negative key is current replaced by the decoded label text; the
            // source is null-checked first with code 17.
            Object current = source;
            if (key >= 0L) {
                if (current == null) {
                    invokeUnwrapped(ReflectionHelper.args(17), ReflectionHelper.method(4231367222883902228L, key), null);
                }
                current = invokeUnwrapped(
                        ReflectionHelper.args(decodeString(-881314680 - -5215, 881314680 + 7004, (int) key), messageKey,
                                new Object[0]),
                        ReflectionHelper.method(4548636899203168582L, key), null);
            }
            String text = (String) current;
            JCheckBox checkBox = (JCheckBox) invokeUnwrapped(ReflectionHelper.args(checkBoxKey, text + " "),
                    ReflectionHelper.method(4345009087219555144L, key), null);
            // Provider updates set the checkbox, and the action listener below sends user toggles
            // back, mirroring addCheckBoxRow.
            invokeUnwrapped(ReflectionHelper.args(listenerKey, ReflectionHelper.field(4225819110634167890L, key).get(null),
                    (Consumer<Boolean>) selected -> checkBox.setSelected(selected)),
                    ReflectionHelper.method(4327537094265897129L, key), provider);
            checkBox.addActionListener(event -> {
                try {
                    long eventKey = 8967415234892L;
                    invokeUnwrapped(ReflectionHelper.args(eventKey ^ 0x45d8fdb058b2L,
                            ReflectionHelper.field(-8841601639526063685L, eventKey).get(null),
                            Boolean.valueOf(checkBox.isSelected())),
                            ReflectionHelper.method(-8943785062890293773L, eventKey), provider);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            SettingsComponent component = new SettingsComponent(componentKey, source);
            horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(component));
            // The smaller 3-pixel gap places this row close beneath the checkbox row above it.
            vertical.addGap(JBUI.scale(3))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(component));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds the message for a failed null check and throws it; codes 1, 2, 5 and 8 are return values.
    private static void failWithMessage(int code) {
        long key = 122654810501260L;
        String[] flags = ControlFlags.get();
        // Codes 1, 2, 5 and 8 select the return-value format and IllegalStateException; every
        // other code selects the parameter format and IllegalArgumentException.
        boolean returnCheck = code == 1 || code == 2 || code == 5 || code == 8;
        String format = returnCheck
                ? decodeString(-865586280 - -21296, -865586280 - -(char) -22857, (int) key)
                : decodeString(-865586280 - -21303, 865586280 - (char) -18088, (int) key);
        // When ControlFlags.get() is null, the array has 2 slots for return-value codes and 3
        // otherwise; for example, code 4 gets 3 slots, all filled below.
        int size;
        if (flags != null) {
            size = code;
        } else {
            size = returnCheck ? 2 : 3;
        }
        Object[] arguments = new Object[size];
        if (flags == null) {
            // Slot 0 text depends on the code; 10 and 14, 11 and 15, and 12 and 16 share texts,
            // and codes without a case, such as 0, 6, 9 and 13, use the default.
            switch (code) {
                case 1:
                case 2:
                case 5:
                case 8:
                    arguments[0] = decodeString(-865586280 - -21298, 865586280 - 20494, (int) key);
                    break;
                case 3:
                    arguments[0] = decodeString(-865586280 - -21299, -865586280 - -23466, (int) key);
                    break;
                case 4:
                    arguments[0] = decodeString(-865586280 - -21308, -865586280 - -(char) -23818, (int) key);
                    break;
                case 7:
                    arguments[0] = decodeString(-865586280 - -21309, -865586280 - -(char) -13339, (int) key);
                    break;
                case 10:
                case 14:
                    arguments[0] = decodeString(-865586280 - -21310, 865586280 - (char) -21556, (int) key);
                    break;
                case 11:
                case 15:
                    arguments[0] = decodeString(-865586280 - -21311, -865586280 - -(char) -24096, (int) key);
                    break;
                case 12:
                case 16:
                    arguments[0] = decodeString(-865586280 - -21304, 865586280 - (char) -23116, (int) key);
                    break;
                case 17:
                    arguments[0] = decodeString(-865586280 - -21305, -865586280 - -(char) -13901, (int) key);
                    break;
                default:
                    arguments[0] = decodeString(-865586280 - -21297, -865586280 - -(char) -25089, (int) key);
                    break;
            }
        }
        // With flags null, each case breaks after one write, so codes 1, 2, 5 and 8 each get their
        // own slot-1 text and every other code gets the default one.
        switch (code) {
            default:
                arguments[1] = decodeString(-865586280 - -21306, -865586280 - -(char) -21134, (int) key);
                if (flags == null) {
                    break;
                }
            case 1:
                arguments[1] = decodeString(-865586280 - -21307, -865586280 - -(char) -13358, (int) key);
                if (flags == null) {
                    break;
                }
            case 2:
                arguments[1] = decodeString(-865586280 - -21316, -865586280 - -(char) -30072, (int) key);
                if (flags == null) {
                    break;
                }
            case 5:
                arguments[1] = decodeString(-865586280 - -21317, -865586280 - -(char) -20366, (int) key);
                if (flags == null) {
                    break;
                }
            case 8:
                arguments[1] = decodeString(-865586280 - -21318, 865586280 - (char) -28906, (int) key);
                break;
        }
        // With flags null, return-value codes write nothing here, matching their 2-slot array; for
        // other codes the group decides the text: 3–4, 6–7, 9–12, 13–17, and the default for the
        // rest, such as 0.
        switch (code) {
            default:
                arguments[2] = decodeString(-865586280 - -21319, -865586280 - -(char) -28033, (int) key);
                if (flags == null) {
                    break;
                }
            case 1:
            case 2:
            case 5:
            case 8:
                if (flags == null) {
                    break;
                }
            case 3:
            case 4:
                arguments[2] = decodeString(-865586280 - -21312, -865586280 - -26205, (int) key);
                if (flags == null) {
                    break;
                }
            case 6:
            case 7:
                arguments[2] = decodeString(-865586280 - -21313, -865586280 - -32051, (int) key);
                if (flags == null) {
                    break;
                }
            case 9:
            case 10:
            case 11:
            case 12:
                arguments[2] = decodeString(-865586280 - -21314, 865586280 - 31862, (int) key);
                if (flags == null) {
                    break;
                }
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                arguments[2] = decodeString(-865586280 - -21315, 865586280 - 22453, (int) key);
                break;
        }
        // The message is formatted from the chosen format and arguments, then thrown as one of two
        // exception types.
        String message = String.format(format, arguments);
        RuntimeException exception;
        if (returnCheck) {
            exception = new IllegalStateException(message);
        } else {
            exception = new IllegalArgumentException(message);
        }
        throw exception;
    }

    // Decrypts a table entry once and caches it.
    private static String decodeString(int index, int salt, int seed) {
        // Only the low 16 bits count; each caller passes (int) key as seed, and the result must
        // fall within the 32 slots or the array access throws.
        int slot = (index ^ seed ^ 0x7648) & 0xffff;
        if (STRING_CACHE[slot] == null) {
            char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
            // The first char's low byte picks the base from DECODE_TABLE; that char is also XORed
            // at position 0 below, after the base is taken.
            int base = DECODE_TABLE[chars[0] & 0xff];
            int mixed = salt ^ seed;
            // Key bytes are the low and second bytes of salt ^ seed, each minus base and wrapped
            // into 0..255; for instance, a byte of 16 with a base of 40 gives 16 - 40 = -24, which
            // becomes 232.
            int evenKey = (mixed & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys. After each XOR, the key is rotated right
            // by 3 within 8 bits and mixed with the decoded char; for example, 232 (0xE8) rotates
            // to 29 (0x1D) before the mix, so every key depends on earlier output of the same
            // parity.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // The decoded text is cached per slot and interned, so later calls return the same
            // instance.
            STRING_CACHE[slot] = new String(chars).intern();
        }
        return STRING_CACHE[slot];
    }

    // Invokes a reflective target and rethrows whatever the target itself threw.
    private static Object invokeUnwrapped(Object[] arguments, Method method, Object target) throws Throwable {
        try {
            // Static targets are called with a null target. Only InvocationTargetException is
            // unwrapped, so callers see the target's own exception, while IllegalAccessException
            // and similar errors pass through unchanged.
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the same Throwable is thrown without wrapping; the
        // RuntimeException return type lets callers write throw sneakyThrow(e) so each catch block
        // ends in a throw.
        throw (T) thrown;
    }
}
