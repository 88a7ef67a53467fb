/*
 * Builds the Swing panel for one license entry: a title row (a radio button in selected state,
 * otherwise a plain label) with an optional tag chip, then hint-styled description, status,
 * license id and note lines, and, when active with a model set, a separator and an HTML details
 * pane. The setters only store fields, so they must run before createPanel, which reads them
 * during the build. createPanel makes a GroupLayout panel and passes its horizontal and vertical
 * groups to createRadioButton, which fills them. The details pane's style rules, a div attribute
 * name and a client property key come from a static string table that decryptString decodes
 * lazily, using a key derived from the one given to createPanel.
 */
package com.intellij.ide.cards;

import com.intellij.ide.ui.laf.darcula.ui.DarculaRadioButtonUI;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.TextIcon;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.dsl.builder.components.DslLabel;
import com.intellij.ui.dsl.builder.components.DslLabelType;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.ide.about.Owner;
import com.intellij.ide.licensing.AboutContext;
import com.intellij.account.model.Asset;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.text.html.HTMLEditorKit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.util.ui.JBUI.scale;
import static javax.swing.GroupLayout.Alignment.BASELINE;
import static javax.swing.GroupLayout.Alignment.CENTER;
import static javax.swing.GroupLayout.Alignment.LEADING;

/**
 * Every setter returns this so calls can chain. Nothing is copied out of the builder until
 * createRadioButton runs, so changing a setting afterwards does not affect components already
 * built.
 */
class LicenseItemBuilder {

    /**
     * Supplies every text shown for an asset: title, tag, description, status, license id, note
     * and details.
     */
    private final @NotNull Owner owner;
    /**
     * When null, the title component keeps its default font.
     */
    private @Nullable Font font;
    /**
     * Vertical gap in unscaled pixels between the title row and the text rows. It is 4 by default
     * and 16 after setPadding, and is passed through scale when used.
     */
    private int gap = 4;
    /**
     * When null, the title is empty and the details section is skipped, because both
     * owner.getTitle and owner.getDetails need it.
     */
    private @Nullable AboutContext model;
    /**
     * When true, the title becomes a radio button, and createRadioButton returns that button
     * instead of null.
     */
    private boolean selected;
    /**
     * Gates the details section. owner.getDetails is called only when this is true and model is
     * non-null.
     */
    private boolean enabled;

    /**
     * Filled once by the static initializer with 26 entries, and read by decryptString at the
     * index it derives.
     */
    private static final String[] ENCRYPTED_STRINGS;
    /**
     * Cache parallel to ENCRYPTED_STRINGS. A null slot means that entry has not been decoded yet.
     */
    private static final String[] DECRYPTED_STRINGS;

    // Decodes the encoded string table in two blocks with different seeds
    static {
        // Both blocks write into this one 26-slot array, and count keeps rising across them, so
        // the second block's entries follow the first block's.
        String[] strings = new String[26];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first segment's length is implicit. Every later length is read from the character
        // that follows the previous segment.
        char segmentLength = '\u0015';
        int offset = -1;
        int seed = 16;
        boolean lastBlock = false;
        // offset starts at -1, so the first offset++ lands on 0. After a segment, offset points at
        // its length character, and the next offset++ steps past it to the segment's first
        // character.
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the segment, and each
                // character is XORed with seed ^ mask. For example, position 0 uses 16 ^ 30 = 14
                // in the first block and 48 ^ 30 = 46 in the second.
                switch (index % 7) {
                    case 0: mask = 30; break;
                    case 1: mask = 29; break;
                    case 2: mask = 59; break;
                    case 3: mask = 40; break;
                    case 4: mask = 92; break;
                    case 5: mask = 106; break;
                    default: mask = 12; break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes identical decoded entries share one String instance.
            strings[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset < dataLength) {
                segmentLength = data.charAt(offset);
                continue;
            }
            // Once the first block runs out, the loop restarts on the second block with seed 48
            // and a first segment length of 19. lastBlock makes the loop exit when that second
            // block runs out.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            segmentLength = '\u0013';
            offset = -1;
            seed = 48;
            lastBlock = true;
        }
        // The cache starts empty, with the same 26 slots, and decryptString fills it on demand.
        ENCRYPTED_STRINGS = strings;
        DECRYPTED_STRINGS = new String[26];
    }

    /**
     * Only owner is required. The other fields start as no font, gap 4, no model, not selected and
     * not enabled.
     */
    LicenseItemBuilder(@NotNull Owner owner) {
        this.owner = owner;
    }

    /**
     * Passing null is allowed. It blanks the title and suppresses the details section.
     */
    LicenseItemBuilder setModel(@Nullable AboutContext model) {
        this.model = model;
        return this;
    }

    LicenseItemBuilder setFont(@NotNull Font font) {
        this.font = font;
        return this;
    }

    /**
     * Takes no argument and always sets the 16-pixel gap. There is no way back to 4 except a new
     * builder.
     */
    LicenseItemBuilder setPadding() {
        this.gap = 16;
        return this;
    }

    /**
     * Makes createRadioButton build a radio button for the title and return it.
     */
    @NotNull LicenseItemBuilder setSelectedState() {
        this.selected = true;
        return this;
    }

    /**
     * Allows the details section, which also needs a non-null model.
     */
    @NotNull LicenseItemBuilder setActive() {
        this.enabled = true;
        return this;
    }

    // key selects the encoded strings used by the description pane
    @NotNull JComponent createPanel(@NotNull Asset asset, long key) {
        // The panel uses one GroupLayout. Its LEADING parallel horizontal group and sequential
        // vertical group start empty and are filled only by createRadioButton.
        JBPanel panel = AboutLicenseDialogUtil.createPanel();
        var layout = new GroupLayout(panel);
        panel.setLayout(layout);

        GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(LEADING);
        GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
        layout.setHorizontalGroup(hGroup);
        layout.setVerticalGroup(vGroup);

        // The key is XORed with one constant here and with another inside createRadioButton, so
        // the description pane gets key ^ 0x32be692299fdL ^ 0x308999934e86L. The returned radio
        // button is discarded, and the caller receives only the panel.
        createRadioButton(key ^ 0x32be692299fdL, asset, layout, hGroup, vGroup);

        return panel;
    }

    /**
     * Adds one entry to the given groups and returns the radio button, or null when not in
     * selected state. hGroup is parallel and vGroup sequential, so repeated calls on the same
     * groups stack entries vertically in one LEADING column.
     */
    @Nullable JRadioButton createRadioButton(long key, @NotNull Asset asset, @NotNull GroupLayout layout,
                                             @NotNull GroupLayout.ParallelGroup hGroup,
                                             @NotNull GroupLayout.SequentialGroup vGroup) {
        // With no model the title is the empty string, never null.
        String title = model == null ? "" : owner.getTitle(model);

        JRadioButton radioButton = null;
        if (selected) {
            radioButton = AboutLicenseDialogUtil.createRadioButton(title);
        }

        // The radio button and the plain label take the same slot in the layout, so the rest of
        // the layout is the same for both.
        JComponent label = radioButton != null ? radioButton : new JLabel(title);
        if (font != null) label.setFont(font);

        // The chip is always added to the layout, even with no tag; it is then an empty label with
        // no icon. This keeps the title row's structure fixed.
        JLabel licenseChip = new JLabel();

        String tag = owner.getTag(asset);
        if (tag != null) {
            TextIcon icon = AboutLicenseDialogUtil.createTagIcon(tag);
            licenseChip.setIcon(icon);
        }

        // The description line is always present. createHintLabel declares its text @NotNull, so
        // owner.getDescription is expected to return non-null.
        JComponent descriptionLabel = createHintLabel(owner.getDescription(asset));

        String status = owner.getStatus(asset);
        // The status, license id and note lines each exist only when the owner returns a non-null
        // text for them. Otherwise they stay null and are skipped when the groups are built.
        JComponent statusLabel = status != null ? createHintLabel(status) : null;

        String licenseId = owner.getLicenseId(asset);
        JComponent licenseIdLabel = null;
        if (licenseId != null) {
            licenseIdLabel = createHintLabel(licenseId);
            // This overrides the details color that createHintLabel has just set. The license id
            // keeps the medium font but gets its own color.
            licenseIdLabel.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseIdColor());
        }

        String note = owner.getNote(asset);
        JComponent noteLabel = note != null ? createHintLabel(note) : null;

        JSeparator separator = null;
        JComponent detailsPane = null;
        // The short-circuit means owner.getDetails is never called without a model, and never
        // called when the builder is not enabled.
        String details = enabled && model != null ? owner.getDetails(asset, model) : null;
        if (details != null) {
            separator = AboutLicenseDialogUtil.createSeparator(true);
            // The separator and the details pane are created together, so both are non-null
            // exactly when details is non-null. The layout relies on this.
            detailsPane = createDescriptionPane(details, key ^ 0x308999934e86L);
        }

        // indent is the x offset of the radio button's text, so the text column lines up under the
        // title text rather than under the radio circle. A plain label gives 0.
        int indent = radioButton == null ? 0 : getRadioTextX(radioButton);

        // Horizontal layout of the text column: description; then a row of status, a 12-pixel gap
        // and the license id; then the note; then, when details exist, 16-pixel gaps around the
        // separator and the details pane.
        GroupLayout.ParallelGroup textColumn = layout.createParallelGroup(LEADING);
        textColumn.addComponent(descriptionLabel);
        GroupLayout.SequentialGroup statusRow = layout.createSequentialGroup();
        // The 12-pixel gap is added only after a status label, so a lone license id sits flush
        // left.
        if (statusLabel != null) statusRow.addComponent(statusLabel).addGap(scale(12));
        if (licenseIdLabel != null) statusRow.addComponent(licenseIdLabel);
        textColumn.addGroup(statusRow);
        if (noteLabel != null) textColumn.addComponent(noteLabel);
        if (details != null) {
            textColumn.addGap(scale(16));
            // A minimum and preferred width of 0 with a maximum of Integer.MAX_VALUE lets the
            // separator stretch to the column's full width.
            textColumn.addComponent(separator, 0, 0, Integer.MAX_VALUE);
            textColumn.addGap(scale(16));
            textColumn.addComponent(detailsPane);
        }

        // Horizontally, the title and chip sit side by side with an 8-pixel gap, as one sequential
        // group in the leading column.
        var firstRowGroup = layout.createSequentialGroup()
                .addComponent(label)
                .addGap(scale(8))
                .addComponent(licenseChip);
        hGroup.addGroup(firstRowGroup);
        // With no indent, the text column is added directly. Otherwise it is wrapped in a
        // sequential group that starts with a gap of scale(indent).
        if (indent == 0) {
            hGroup.addGroup(textColumn);
        }
        else {
            hGroup.addGroup(layout.createSequentialGroup().addGap(scale(indent)).addGroup(textColumn));
        }

        // The vertical layout must contain the same components as the horizontal one, or
        // GroupLayout rejects the layout. Status and license id share a BASELINE group, so they
        // stand as one line.
        GroupLayout.SequentialGroup textRows = layout.createSequentialGroup();
        textRows.addComponent(descriptionLabel);
        GroupLayout.ParallelGroup baseline = layout.createParallelGroup(BASELINE);
        if (statusLabel != null) baseline.addComponent(statusLabel);
        if (licenseIdLabel != null) baseline.addComponent(licenseIdLabel);
        textRows.addGroup(baseline);
        if (noteLabel != null) textRows.addComponent(noteLabel);
        if (details != null) {
            textRows.addGap(scale(16));
            // Vertically the separator is capped at scale(1), which keeps it a single thin line
            // even though it stretches horizontally.
            textRows.addComponent(separator, 0, 0, scale(1));
            textRows.addGap(scale(16));
            textRows.addComponent(detailsPane);
        }

        // The title and chip are centered against each other, then come the scale(gap) spacing and
        // the text rows. All of this is appended after anything already in vGroup.
        vGroup.addGroup(layout.createParallelGroup(CENTER)
                        .addComponent(label)
                        .addComponent(licenseChip))
                .addGap(scale(gap))
                .addGroup(textRows);

        return radioButton;
    }

    /**
     * Asks DarculaRadioButtonUI for the text rectangle's x. Any other UI falls back to a fixed 28.
     */
    private static int getRadioTextX(@NotNull JRadioButton radioButton) {
        var ui = radioButton.getUI();
        return ui instanceof DarculaRadioButtonUI ? ((DarculaRadioButtonUI)ui).getTextRect(radioButton).x : 28;
    }

    /**
     * Hint lines share the medium font and the license-details color. Callers may override the
     * color afterwards, as the license id does.
     */
    private static @NotNull JComponent createHintLabel(@NlsSafe @NotNull String active) {
        JLabel hintLabel = new JLabel(active);
        hintLabel.setFont(JBFont.medium());
        hintLabel.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseDetailsColor());
        return hintLabel;
    }

    /**
     * The text is raw HTML shown in a DslLabel, which is a JEditorPane. Links open through
     * BrowserHyperlinkListener. The style rules, the div attribute name and the client property
     * key all come from decryptString, with the low 32 bits of key.
     */
    private static @NotNull JComponent createDescriptionPane(@NlsSafe String text, long key) {
        HTMLEditorKit editorKit = new HTMLEditorKitBuilder().build();
        // The four ids used in this method are consecutive, the constant offset by 8158 to 8161.
        // Since decryptString keeps only the low 16 bits of id ^ key ^ 0x176b, the key must bring
        // each of them into 0 to 25, or the array access throws.
        editorKit.getStyleSheet().addRule(decryptString(-239464890 - -8160, 239464890 - 24855, (int) key));
        editorKit.getStyleSheet().addRule(decryptString(-239464890 - -8161, -239464890 - -27543, (int) key));

        JEditorPane editorPane = new DslLabel(DslLabelType.LABEL);
        editorPane.setFont(JBFont.medium());
        editorPane.setEditorKit(editorKit);
        editorPane.addHyperlinkListener(BrowserHyperlinkListener.INSTANCE);

        // The raw text is wrapped in a div. The attribute's value is the details color as hex, and
        // the empty-string prefix only forces a String.
        HtmlChunk content = HtmlChunk.raw(text).wrapWith(HtmlChunk.div())
            .attr(decryptString(-239464890 - -8158, 239464890 - 7130, (int) key),
                "" + ColorUtil.toHex(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseDetailsColor()));

        // HtmlBuilder wraps the div in the surrounding HTML before it is set as the pane's text.
        editorPane.setText(new HtmlBuilder().append(content).toString());
        // Reads the text back from the pane, which the editor kit may have normalized, and stores
        // it with tags replaced by spaces under a client property. This keeps a plain-text form
        // next to the rendered HTML.
        editorPane.putClientProperty(decryptString(-239464890 - -8159, 239464890 + 2032, (int) key),
            StringUtil.stripHtml(editorPane.getText(), " "));

        return editorPane;
    }

    // Decodes an entry of the string table and caches it
    private static String decryptString(int id, int seed, int key) {
        // The long key was cast to int by the caller, and masking with 0xffff leaves only its low
        // 16 bits in play. The result must index the 26-entry table.
        int index = (id ^ key ^ 0x176b) & 0xffff;
        // The cache is keyed only by index. A later call that reaches the same index with a
        // different seed or key gets the first decoded string back.
        if (DECRYPTED_STRINGS[index] == null) {
            char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
            int shift;
            // The starting shift comes from a fixed 256-entry table selected by the low 8 bits of
            // the entry's first character. Since the value is masked to 0 to 255, the default
            // branch covers exactly 255.
            switch (chars[0] & 0xff) {
                case 0: shift = 148; break;
                case 1: shift = 182; break;
                case 2: shift = 212; break;
                case 3: shift = 158; break;
                case 4: shift = 122; break;
                case 5: shift = 252; break;
                case 6: shift = 101; break;
                case 7: shift = 217; break;
                case 8: shift = 39; break;
                case 9: shift = 226; break;
                case 10: shift = 170; break;
                case 11: shift = 8; break;
                case 12: shift = 202; break;
                case 13: shift = 216; break;
                case 14: shift = 44; break;
                case 15: shift = 80; break;
                case 16: shift = 17; break;
                case 17: shift = 4; break;
                case 18: shift = 114; break;
                case 19: shift = 206; break;
                case 20: shift = 215; break;
                case 21: shift = 188; break;
                case 22: shift = 172; break;
                case 23: shift = 20; break;
                case 24: shift = 103; break;
                case 25: shift = 35; break;
                case 26: shift = 30; break;
                case 27: shift = 118; break;
                case 28: shift = 145; break;
                case 29: shift = 204; break;
                case 30: shift = 27; break;
                case 31: shift = 200; break;
                case 32: shift = 134; break;
                case 33: shift = 69; break;
                case 34: shift = 163; break;
                case 35: shift = 19; break;
                case 36: shift = 141; break;
                case 37: shift = 146; break;
                case 38: shift = 136; break;
                case 39: shift = 2; break;
                case 40: shift = 175; break;
                case 41: shift = 13; break;
                case 42: shift = 108; break;
                case 43: shift = 251; break;
                case 44: shift = 6; break;
                case 45: shift = 195; break;
                case 46: shift = 75; break;
                case 47: shift = 77; break;
                case 48: shift = 45; break;
                case 49: shift = 9; break;
                case 50: shift = 125; break;
                case 51: shift = 140; break;
                case 52: shift = 131; break;
                case 53: shift = 130; break;
                case 54: shift = 96; break;
                case 55: shift = 65; break;
                case 56: shift = 225; break;
                case 57: shift = 33; break;
                case 58: shift = 138; break;
                case 59: shift = 85; break;
                case 60: shift = 179; break;
                case 61: shift = 102; break;
                case 62: shift = 190; break;
                case 63: shift = 105; break;
                case 64: shift = 76; break;
                case 65: shift = 95; break;
                case 66: shift = 87; break;
                case 67: shift = 12; break;
                case 68: shift = 37; break;
                case 69: shift = 104; break;
                case 70: shift = 228; break;
                case 71: shift = 73; break;
                case 72: shift = 151; break;
                case 73: shift = 144; break;
                case 74: shift = 115; break;
                case 75: shift = 150; break;
                case 76: shift = 239; break;
                case 77: shift = 199; break;
                case 78: shift = 147; break;
                case 79: shift = 135; break;
                case 80: shift = 223; break;
                case 81: shift = 106; break;
                case 82: shift = 221; break;
                case 83: shift = 155; break;
                case 84: shift = 46; break;
                case 85: shift = 51; break;
                case 86: shift = 107; break;
                case 87: shift = 153; break;
                case 88: shift = 186; break;
                case 89: shift = 255; break;
                case 90: shift = 79; break;
                case 91: shift = 126; break;
                case 92: shift = 242; break;
                case 93: shift = 205; break;
                case 94: shift = 71; break;
                case 95: shift = 31; break;
                case 96: shift = 29; break;
                case 97: shift = 154; break;
                case 98: shift = 178; break;
                case 99: shift = 166; break;
                case 100: shift = 157; break;
                case 101: shift = 48; break;
                case 102: shift = 245; break;
                case 103: shift = 194; break;
                case 104: shift = 0; break;
                case 105: shift = 84; break;
                case 106: shift = 189; break;
                case 107: shift = 246; break;
                case 108: shift = 197; break;
                case 109: shift = 137; break;
                case 110: shift = 233; break;
                case 111: shift = 81; break;
                case 112: shift = 92; break;
                case 113: shift = 119; break;
                case 114: shift = 110; break;
                case 115: shift = 90; break;
                case 116: shift = 86; break;
                case 117: shift = 171; break;
                case 118: shift = 18; break;
                case 119: shift = 57; break;
                case 120: shift = 220; break;
                case 121: shift = 129; break;
                case 122: shift = 184; break;
                case 123: shift = 26; break;
                case 124: shift = 1; break;
                case 125: shift = 177; break;
                case 126: shift = 159; break;
                case 127: shift = 218; break;
                case 128: shift = 213; break;
                case 129: shift = 53; break;
                case 130: shift = 224; break;
                case 131: shift = 41; break;
                case 132: shift = 232; break;
                case 133: shift = 201; break;
                case 134: shift = 180; break;
                case 135: shift = 10; break;
                case 136: shift = 22; break;
                case 137: shift = 219; break;
                case 138: shift = 139; break;
                case 139: shift = 211; break;
                case 140: shift = 109; break;
                case 141: shift = 11; break;
                case 142: shift = 248; break;
                case 143: shift = 70; break;
                case 144: shift = 111; break;
                case 145: shift = 142; break;
                case 146: shift = 67; break;
                case 147: shift = 173; break;
                case 148: shift = 222; break;
                case 149: shift = 47; break;
                case 150: shift = 254; break;
                case 151: shift = 208; break;
                case 152: shift = 207; break;
                case 153: shift = 16; break;
                case 154: shift = 237; break;
                case 155: shift = 88; break;
                case 156: shift = 198; break;
                case 157: shift = 240; break;
                case 158: shift = 7; break;
                case 159: shift = 64; break;
                case 160: shift = 40; break;
                case 161: shift = 61; break;
                case 162: shift = 38; break;
                case 163: shift = 93; break;
                case 164: shift = 181; break;
                case 165: shift = 82; break;
                case 166: shift = 89; break;
                case 167: shift = 191; break;
                case 168: shift = 187; break;
                case 169: shift = 174; break;
                case 170: shift = 203; break;
                case 171: shift = 113; break;
                case 172: shift = 49; break;
                case 173: shift = 56; break;
                case 174: shift = 192; break;
                case 175: shift = 100; break;
                case 176: shift = 149; break;
                case 177: shift = 5; break;
                case 178: shift = 160; break;
                case 179: shift = 132; break;
                case 180: shift = 209; break;
                case 181: shift = 25; break;
                case 182: shift = 55; break;
                case 183: shift = 72; break;
                case 184: shift = 66; break;
                case 185: shift = 193; break;
                case 186: shift = 243; break;
                case 187: shift = 183; break;
                case 188: shift = 162; break;
                case 189: shift = 249; break;
                case 190: shift = 117; break;
                case 191: shift = 62; break;
                case 192: shift = 68; break;
                case 193: shift = 185; break;
                case 194: shift = 34; break;
                case 195: shift = 24; break;
                case 196: shift = 165; break;
                case 197: shift = 3; break;
                case 198: shift = 60; break;
                case 199: shift = 97; break;
                case 200: shift = 83; break;
                case 201: shift = 50; break;
                case 202: shift = 112; break;
                case 203: shift = 23; break;
                case 204: shift = 168; break;
                case 205: shift = 21; break;
                case 206: shift = 128; break;
                case 207: shift = 121; break;
                case 208: shift = 120; break;
                case 209: shift = 36; break;
                case 210: shift = 167; break;
                case 211: shift = 74; break;
                case 212: shift = 94; break;
                case 213: shift = 247; break;
                case 214: shift = 164; break;
                case 215: shift = 156; break;
                case 216: shift = 58; break;
                case 217: shift = 230; break;
                case 218: shift = 169; break;
                case 219: shift = 210; break;
                case 220: shift = 241; break;
                case 221: shift = 52; break;
                case 222: shift = 116; break;
                case 223: shift = 161; break;
                case 224: shift = 123; break;
                case 225: shift = 250; break;
                case 226: shift = 28; break;
                case 227: shift = 43; break;
                case 228: shift = 227; break;
                case 229: shift = 152; break;
                case 230: shift = 133; break;
                case 231: shift = 14; break;
                case 232: shift = 99; break;
                case 233: shift = 253; break;
                case 234: shift = 143; break;
                case 235: shift = 127; break;
                case 236: shift = 98; break;
                case 237: shift = 235; break;
                case 238: shift = 236; break;
                case 239: shift = 176; break;
                case 240: shift = 42; break;
                case 241: shift = 63; break;
                case 242: shift = 214; break;
                case 243: shift = 229; break;
                case 244: shift = 231; break;
                case 245: shift = 244; break;
                case 246: shift = 196; break;
                case 247: shift = 234; break;
                case 248: shift = 59; break;
                case 249: shift = 32; break;
                case 250: shift = 15; break;
                case 251: shift = 54; break;
                case 252: shift = 238; break;
                case 253: shift = 91; break;
                case 254: shift = 78; break;
                default: shift = 124; break;
            }
            // Two 8-bit keys come from the low and second bytes of seed ^ key, each reduced by
            // shift modulo 256. For example, a byte of 10 with a shift of 30 gives -20, which
            // wraps to 236.
            int mixed = seed ^ key;
            int low = (mixed & 0xff) - shift;
            if (low < 0) {
                low += 256;
            }
            int high = ((mixed & 0xffff) >>> 8) - shift;
            if (high < 0) {
                high += 256;
            }
            // Even positions use the low key and odd positions the high key. Each key then changes
            // based on the character just decoded, so every character depends on all earlier
            // characters of the same parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ low);
                    // (x >>> 3 | x << 5) & 0xff rotates the byte right by 3. For example, 0x01
                    // becomes 0x20, which is then XORed with the decoded character.
                    low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
                }
            }
            // Stored interned, so later requests for this index return the same instance without
            // decoding again.
            DECRYPTED_STRINGS[index] = new String(chars).intern();
        }
        return DECRYPTED_STRINGS[index];
    }

}
