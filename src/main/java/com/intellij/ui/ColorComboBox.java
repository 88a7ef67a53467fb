package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

import com.intellij.util.ImageLoader;

/**
 * Combo box that shows the selected color as a swatch and picks from a grid popup. The selection
 * is kept in selectedColor, not in the combo box model.
 */
public class ColorComboBox extends JComboBox {
    public static final int ALIGN_RIGHT = 2;

    public static final int ALIGN_CENTER = 2;

    public static final int ALIGN_LEFT = 1;


    /**
     * Texture painted over the swatch when the combo box is disabled.
     */
    private Image disabledTexture;

    /**
     * How many columns of colors to use.
     */
    private int columns;

    /**
     * Alignment of the popup menu.
     */
    private int alignment;

    /**
     * The list of colors to choose from.
     */
    private Color[] colors;

    /**
     * The selected color.
     */
    private Color selectedColor = Color.black;

    /**
     * Parse some colors.
     *
     * @param str     The string to parse.
     *
     * @return The colors or null if there was a parsing error.
     */
    public static Color[] parseColors(String str) {
        // Colors are separated by ':'; "255,0,0:0,0,255" gives red and blue. The trailing ':'
        // written by formatColors adds no entry, and an empty string gives an empty array.
        StringTokenizer st = new StringTokenizer(str, ":", false);
        Vector<Color> colors = new Vector<Color>();

        try {
            while (st.hasMoreTokens()) {
                // parseColor returns black for an unreadable entry, so one bad entry does not fail
                // the whole list.
                colors.add(parseColor(st.nextToken()));
            }

            return colors.toArray(new Color[colors.size()]);
        } catch (Throwable ex) {
        }

        return null;
    }

    /**
     * Parse a color.
     *
     * @param str Text to parse.
     *
     * @return The color or black if there was a parsing error.
     */
    public static Color parseColor(String str) {
        // Components may be separated by commas, whitespace, ':' or '-', so "255-128-0" and "255,
        // 128, 0" both parse. Because '-' is a separator, "-5" is read as 5.
        StringTokenizer st = new StringTokenizer(str, ", \t\n\r:-", false);

        try {
            // Too few numbers, a non-number or a value outside 0 to 255 all end in black; numbers
            // after the third are ignored.
            int red = Integer.valueOf(st.nextToken()).intValue();
            int green = Integer.valueOf(st.nextToken()).intValue();
            int blue = Integer.valueOf(st.nextToken()).intValue();

            return new Color(red, green, blue);
        } catch (Exception ex) {
        }

        return Color.black;
    }

    /**
     * Format an array of colors.
     *
     * @param colors The colors to format.
     *
     * @return The string of colors.
     */
    public static String formatColors(Color[] colors) {
        // Every color is followed by ':', including the last: red and blue give
        // "255,0,0:0,0,255:". A null or empty array gives "".
        StringBuffer buf = new StringBuffer("");

        if (colors != null) {
            for (int i = 0; i < colors.length; i++) {
              String color = formatColor(colors[i]);
              buf.append(String.valueOf(String.valueOf(color)).concat(":"));
            }
        }

        return buf.toString();
    }

    /**
     * Returns a string of comma separated color components.
     */
    public static String formatColor(Color color) {
        // Alpha is dropped; only red, green and blue are written, e.g. "255,128,0".
        int red = color.getRed();
        int green = color.getGreen();
        int blue = color.getBlue();

        return String.valueOf(String.valueOf(
                (new StringBuffer(String.valueOf(String.valueOf(red)))).append(",").append(green).append(",").append(blue))
        );
    }

    /**
     * Create a new combo box.
     */
    public ColorComboBox() {
        this(null, 2, 2);
    }

    /**
     * Create a new combo box.
     *
     * @param colors The colors to choose from.
     */
    public ColorComboBox(Color[] colors) {
        this(colors, 2, 2);
    }

    /**
     * Create a new combo box.
     *
     * @param colors  The colors to choose from.
     * @param columns The number of columns to fill.
     */
    public ColorComboBox(Color[] colors, int columns) {
        this(colors, columns, 2);
    }

    /**
     * Create a new combo box.
     *
     * @param colors  The colors to choose from.
     * @param columns The number of columns to fill.
     * @param align   The alignment.
     */
    public ColorComboBox(Color[] colors, int columns, int align) {
        this.colors = colors;
        this.columns = columns;
        alignment = align;
        // Starts with black selected, which already fires action and item events during
        // construction.
        setSelectedItem(Color.black);
    }

    /**
     * Return my UI.
     */
    public BasicComboBoxUI createComboUI() {
        return new ColorComboBoxUI(this);
    }

    /**
     * Paint the swatch.
     *
     * @param ui         My UI.
     * @param g          The graphics context.
     * @param rect       The bounding rect.
     * @param hasFocus   Whether the combo box has the focus.
     */
    private void paintColorSwatch(BasicComboBoxUI ui, Graphics g, Rectangle rect, boolean hasFocus) {
        // A filled swatch in the background color would be invisible, so only an outline is drawn
        // then: white when that color is black, otherwise black.
        if (!(getSelectedColor()).equals(getBackground())) {
            g.setColor(getSelectedColor());
            g.fillRect(rect.x + 2, rect.y + 2, rect.width - 4, rect.height - 4);
        } else {
            if ((getSelectedColor()).equals(Color.black)) {
                g.setColor(Color.white);
            } else {
                g.setColor(Color.black);
            }

            g.drawRect(rect.x + 2, rect.y + 2, rect.width - 4, rect.height - 4);
        }

        if (!isEnabled()) {
            paintDisabledTexture(g, rect.x + 2, rect.y + 2, rect.width - 4, rect.height - 4);
        }
    }

    /**
     * Tiles the disabled texture over the given area, loading it on first use.
     */
    private void paintDisabledTexture(Graphics g, int x, int y, int width, int height) {
        // Loaded on first disabled paint. If loading gives null, it is tried again on each paint
        // and no texture is drawn.
        if (disabledTexture == null) {
            disabledTexture = ImageLoader.loadImage("/general/disabledcolortexture.gif", getClass());
        }

        if (disabledTexture != null) {
            TiledImages.drawTiled(disabledTexture, g, x, y, width, height);
        }
    }

    /**
     * Update my UI.
     */
    public void updateUI() {
        // Reinstalls the custom renderer and UI on each look-and-feel change so the swatch
        // painting is kept.
        setRenderer(new ColorCellRenderer(this));
        setUI(createComboUI());
    }

    /**
     * Get the alignment of the popup menu.
     *
     * @return The alignment of the popup menu.
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * Set the alignment of the popup menu.
     *
     * @param align The new alignment.
     */
    public void setAlignment(int align) {
        alignment = align;
    }

    /**
     * Get the number of columns to use when displaying the popup.
     *
     * @return The number of columns.
     */
    public int getColumns() {
        return columns;
    }

    /**
     * Set the number of columns to use when displaying the popup.
     *
     * @param i The number of columns.
     */
    public void setColumns(int i) {
        // The grid receives the column count each time the popup opens, so a change applies on the
        // next opening; setColors behaves the same.
        columns = i;
    }

    /**
     * Get the available colors.
     *
     * @return The available colors.
     */
    public Color[] getColors() {
        return colors;
    }

    /**
     * Set the available colors.
     *
     * @param c The available colors.
     */
    public void setColors(Color[] c) {
        colors = c;
    }

    /**
     * Get the selected item.
     *
     * @return The selected item.
     */
    public Object getSelectedItem() {
        // Always a Color, never null.
        return selectedColor;
    }

    /**
     * Set the selected item.
     *
     * @param item The selected item.
     */
    public void setSelectedItem(Object item) {
        // Any non-Color item, null included, selects black. Events fire on every call, even when
        // the color does not change.
        if (item instanceof Color) {
            selectedColor = (Color) item;
        } else {
            selectedColor = Color.black;
        }

        fireActionEvent();
        // The event carries the item as passed, not the color stored.
        fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    /**
     * Get the selected color.
     *
     * @return The selected color.
     */
    public Color getSelectedColor() {
        return (Color) getSelectedItem();
    }

    /**
     * Set the selected color.
     *
     * @param color The selected color.
     */
    public void setSelectedColor(Color color) {
        setSelectedItem(color);
    }

    /**
     * Width is fixed at 50 for the minimum, maximum and preferred sizes; only the height comes
     * from the UI.
     */
    public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize();

        return new Dimension(50, size.height);
    }

    /**
     * Return our maximum size.
     *
     * @return Returns our maximum size.
     *
     * @see javax.swing.JComponent#getMaximumSize()
     */
    public Dimension getMaximumSize() {
        Dimension size = super.getMaximumSize();

        return new Dimension(50, size.height);
    }

    /**
     * Return our preferred size.
     *
     * @return Returns our preferred size.
     *
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();

        return new Dimension(50, size.height);
    }

    /**
     * Renders the selected color.
     */
    private static class ColorCellRenderer extends DefaultListCellRenderer {

        private final ColorComboBox colorComboBox;

        private ColorCellRenderer(ColorComboBox colorComboBox) {
            this.colorComboBox = colorComboBox;
        }

        /**
         * Update my UI.
         */
        public void updateUI() {
            setUI(new ColorLabelUI(this));
        }

        /**
         * Return a component.
         *
         * @see javax.swing.JList#getCellRenderer()
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Non-empty text gives the label a line height. The background is always the selected
            // color, whatever value is rendered.
            setText("  ");
            setBackground(colorComboBox.getSelectedColor());

            return c;
        }

        private static class ColorLabelUI extends BasicLabelUI {

            private final ColorCellRenderer renderer;

            private ColorLabelUI(ColorCellRenderer renderer) {
                this.renderer = renderer;
            }

            /**
             * Paint the UI.
             *
             * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics, javax.swing.JComponent)
             */
            public void paint(Graphics g, JComponent c) {
                renderer.setOpaque(true);

                Rectangle r = new Rectangle();
                Insets insets = new Insets(0, 0, 0, 0);
                c.getInsets(insets);
                r.x = insets.left + 1;
                r.y = insets.top;
                // A 40 pixel wide label with 2 pixel side insets gives x 3 and width 34.
                r.width = (c.getWidth() - (insets.left + insets.right)) - 2;
                r.height = c.getHeight() - (insets.top + insets.bottom);

                g.setColor(renderer.colorComboBox.getSelectedColor());
                g.fillRect(r.x, r.y, r.width, r.height);

                if (!renderer.colorComboBox.isEnabled()) {
                    renderer.colorComboBox
                            .paintDisabledTexture(g, r.x, r.y, r.width, r.height);
                }
            }
        }
    }

    /**
     * Popup that shows a ColorPanel grid; getList returns a JList that is never added to the
     * popup.
     */
    static class ColorComboPopup extends BasicComboPopup implements ComboPopup {

        private JList list;

        ColorPanel colorGrid;

        final ColorComboBox colorComboBox;

        public void hide() {
            // Repaints the combo box so the swatch shows a color picked in the grid.
            super.hide();
            setVisible(false);
            comboBox.repaint();
        }

        public void show() {
            Component invoker = colorComboBox;

            // Copied on every show, so setColors and setColumns take effect the next time the
            // popup opens.
            colorGrid.setColors(colorComboBox.colors);
            colorGrid.setColumns(colorComboBox.columns);

            Dimension invokerSize = invoker.getSize();
            Dimension popupSize = getPreferredSize();
            Rectangle popupBounds = computePopupBounds(0, ((invoker.getBounds()).height), (invokerSize.width), (invokerSize.height));

            // ALIGN_RIGHT shifts the popup left by its extra width so the right edges line up: a
            // 120 wide popup on a 50 wide box moves by -70.
            if (colorComboBox.alignment == ALIGN_RIGHT) {
                popupBounds.x -= popupSize.width - invokerSize.width;
            }

            scroller.setMaximumSize(popupBounds.getSize());
            scroller.setPreferredSize(popupBounds.getSize());
            scroller.setMinimumSize(popupBounds.getSize());
            show(invoker, popupBounds.x, popupBounds.y);
        }

        public JList getList() {
            return list;
        }

        public boolean isVisible() {
            return super.isVisible();
        }

        public ColorComboPopup(ColorComboBox colorComboBox) {
            super(colorComboBox);
            this.colorComboBox = colorComboBox;
            colorGrid = new ColorPanel();
            list = new JList();

            try {
                setLayout(new BorderLayout());
                setMinimumSize(new Dimension(20, 20));

                // Replaces the grid created above. The 16 columns are overwritten by the combo
                // box's column count on each show.
                colorGrid = new ColorPanel(colorComboBox.colors, 16);

                add(colorGrid, "Center");
                colorGrid.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        // Picking a color selects it and closes the popup.
                        colorComboBox.setSelectedItem(colorGrid.getSelectedColor());
                        colorComboBox.hidePopup();
                    }
                });

                pack();
            } catch (Exception ex) {
              ex.printStackTrace();
            }
        }
    }

    /**
     * Custom UI for our combo box class.
     */
    private static class ColorComboBoxUI extends MetalComboBoxUI {

        private final ColorComboBox colorComboBox;

        private ColorComboBoxUI(ColorComboBox colorComboBox) {
            this.colorComboBox = colorComboBox;
        }

        public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus) {
            // The swatch is painted in place of the renderer's current value.
            colorComboBox.paintColorSwatch(this, g, bounds, hasFocus);
        }

        /**
         * Install our UI.
         *
         * @see javax.swing.plaf.basic.BasicComboBoxUI#installUI(javax.swing.JComponent)
         */
        public void installUI(JComponent c) {
            super.installUI(c);
        }

        protected ComboPopup createPopup() {
            return new ColorComboPopup(colorComboBox);
        }

    }
}
