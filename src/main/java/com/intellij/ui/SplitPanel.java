/*
 * Lays out two child components on either side of a draggable divider panel, side by side or
 * stacked (vertical), in one of three modes: first component fixed, second component fixed, or a
 * proportional split. doLayout derives three rectangles from the panel size, the border insets,
 * dividerWidth and either fixedSize or proportion, then writes the result back into proportion and
 * fixedSize, so switching modes starts from the current split. The setters check their input,
 * change state, then call doLayout and repaint at once instead of waiting for validation.
 * setFirstFixedSize, setSecondFixedSize and setProportion switch resizeBehavior for one layout
 * only and then restore it. The nested divider turns mouse drags into proportion or fixedSize
 * changes on its owning panel.
 */
package com.intellij.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class SplitPanel extends JPanel {

  /**
   * Resize behavior where the divider sits at proportion of the panel's length along the split
   * axis; FIRST_FIXED and SECOND_FIXED instead keep that component at fixedSize and give the rest
   * to the other.
   */
  public static final int PROPORTIONAL = 3;

  public static final int SECOND_FIXED = 2;

  public static final int FIRST_FIXED = 1;

  /**
   * Divider that separates both components
   */
  private SplitDivider divider = new SplitDivider(this);

  /**
   * Second component on the vertical or horizontal form
   */
  private Component secondComponent;

  /**
   * First component on the vertical or horizontal form
   */
  private Component firstComponent;

  /**
   * Width of the divider in pixels between front and back components
   */
  private int dividerWidth;

  /**
   * Behavior when form is unconstrained
   */
  private int resizeBehavior;

  /**
   * Decimal proportion of area of this if PROPORTIONAL resize behavior
   */
  private float proportion;

  /**
   * true for a vertical form, false for an horizontal one
   */
  private boolean vertical;

  /**
   * Size of the fixed component on the vertical or horizontal form
   */
  private Dimension fixedSize;

  private Dimension spareSize;

  /**
   * Constructs a PROPORTIONAL horizontal divider panel.
   */
  public SplitPanel() {
    // Defaults are a 6-pixel divider, an even split and proportional resizing; vertical stays
    // false, so the form is horizontal.
    this.dividerWidth = 6;
    this.proportion = 0.5f;
    this.resizeBehavior = PROPORTIONAL;

    this.fixedSize = new Dimension();
    this.fixedSize = new Dimension();
    // The divider is a child from construction on; doLayout hides it whenever fewer than two
    // components are visible.
    super.add(divider);
  }

  /**
   * Constructs a PROPORTIONAL divider panel.
   *
   * @param vertical true for a vertical divider
   */
  public SplitPanel(boolean vertical) {
    // this() sets the defaults first, so only the orientation is overridden here.
    this();
    this.vertical = vertical;
  }

  /**
   * Constructs a divider panel with the given resize behavior.
   *
   * @param vertical true for a vertical divider
   * @param resizeBehavior Resize behavior of this divider panel:
   *                 PROPORTIONAL, SECOND_FIXED or FIRST_FIXED
   */
  public SplitPanel(boolean vertical, int resizeBehavior) {
    this(vertical);
    if (resizeBehavior != PROPORTIONAL && resizeBehavior != FIRST_FIXED && resizeBehavior != SECOND_FIXED)
      throw new IllegalArgumentException();
    this.resizeBehavior = resizeBehavior;
  }

  /**
   * Constructs a divider panel with the given resize behavior and
   * proportion.
   *
   * @param vertical   true for a vertical divider
   * @param resizeBehavior Resize behavior of this divider panel:
   *                   PROPORTIONAL, SECOND_FIXED or FIRST_FIXED
   * @param proportion Proportion of the first component to size of this
   *                   divider.
   */
  public SplitPanel(boolean vertical, int resizeBehavior, float proportion) {
    this(vertical, resizeBehavior);
    // Written in negated form so NaN is rejected too, since every comparison with NaN is false.
    if (!(proportion >= 0 && proportion <= 1))
      throw new IllegalArgumentException();
    this.proportion = proportion;
  }

  /**
   * Constructs a divider panel where the fixed component is set
   * a predetermined size.
   *
   * @param vertical  true for a vertical divider
   * @param fixedSize the size of the fixed component
   * @param resizeBehavior Resize behavior of this divider panel:
   *                  PROPORTIONAL, SECOND_FIXED or FIRST_FIXED
   */
  public SplitPanel(boolean vertical, int resizeBehavior, Dimension fixedSize) {
    this(vertical, resizeBehavior);
    if (fixedSize == null || fixedSize.width <= 0 || fixedSize.height <= 0)
      throw new IllegalArgumentException();
    // The caller's Dimension is stored by reference, and later layouts and drags call setSize on
    // it or assign its fields.
    this.fixedSize = fixedSize;
    this.fixedSize = fixedSize;
  }

  public boolean isVisible() {
    // The panel reports itself invisible when neither child exists or is visible, even after
    // setVisible(true), so parent layouts can give it no space.
    return super.isVisible()
            && ((firstComponent != null && firstComponent.isVisible()) || (secondComponent != null && secondComponent.isVisible()));
  }

  public void updateUI() {
    super.updateUI();
    // JPanel's constructor calls updateUI before this class's field initializers run, so divider
    // is still null on that first call.
    if (divider != null)
      divider.updateUI();
  }

  private void clampBounds(Dimension size, Insets insets, Rectangle bounds1,
                           Rectangle bounds2, Rectangle bounds3) {
    // Clamp bounds for one
    if (bounds1.x < insets.left)
      bounds1.x = insets.left;
    if (bounds1.x > size.width - insets.left - insets.right)
      bounds1.x = (size.width - insets.left - insets.right);
    if (bounds1.y < 0)
      bounds1.y = 0;
    if (bounds1.y > size.height - insets.top - insets.bottom)
      bounds1.y = size.height - insets.top - insets.bottom;
    if (bounds1.width > size.width - insets.left - insets.right)
      bounds1.width = size.width - insets.left - insets.right;
    if (bounds1.height > size.height - insets.top - insets.bottom)
      bounds1.height = size.height - insets.top - insets.bottom;
    // Clamp bounds for three
    if (bounds3.x < insets.left)
      bounds3.x = insets.left;
    if (bounds3.x > size.width - insets.left - insets.right)
      bounds3.x = (size.width - insets.left - insets.right);
    if (bounds3.y < 0)
      bounds3.y = 0;
    if (bounds3.y > size.height - insets.top - insets.bottom)
      bounds3.y = size.height - insets.top - insets.bottom;
    if (bounds3.width > size.width - insets.left - insets.right)
      bounds3.width = size.width - insets.left - insets.right;
    if (bounds3.height > size.height - insets.top - insets.bottom)
      bounds3.height = size.height - insets.top - insets.bottom;
  }

  /**
   * Lays out the two components and the divider according to the
   * resize behavior and the fixed size or proportion as set.
   */
  public void doLayout() {
    Dimension size = getSize();
    Border insetBorder = getBorder();
    // Insets come only from the border; with no border the layout uses the whole panel.
    Insets insets = insetBorder == null ? new Insets(0, 0, 0, 0)
            : insetBorder.getBorderInsets(this);

    if (firstComponent != null && firstComponent.isVisible()
            && secondComponent != null && secondComponent.isVisible()) {

      Rectangle firstRect = new Rectangle();
      Rectangle dividerRect = new Rectangle();
      Rectangle secondRect = new Rectangle();

      switch (resizeBehavior) {

        // The first component takes fixedSize along the split axis and the full cross size; the
        // divider starts one pixel inside the first's end. Example, horizontal, width 200, no
        // insets, fixed width 50, divider 6: first is x 0 width 50, divider x 49 width 6, second x
        // 55 width 144.
        case FIRST_FIXED:
          if (vertical) {
            firstRect.setBounds(insets.left, insets.top, size.width
                    - insets.left - insets.right, fixedSize.height);
            dividerRect.setBounds(insets.left, insets.top
                    + fixedSize.height - 1, firstRect.width, dividerWidth);
            secondRect.setBounds(insets.left, insets.top + fixedSize.height
                    + dividerWidth - 1, firstRect.width, size.height
                    - insets.top - fixedSize.height - dividerWidth - insets.bottom);
          }
          else {
            firstRect.setBounds(insets.left, insets.top, fixedSize.width, size.height
                    - insets.top - insets.bottom);
            dividerRect.setBounds(insets.left + firstRect.width - 1,
                    insets.top, dividerWidth, firstRect.height);
            secondRect.setBounds(insets.left + fixedSize.width
                    + dividerWidth - 1, insets.top, size.width
                    - insets.left - fixedSize.width - dividerWidth
                    - insets.right, firstRect.height);
          }
          // The proportion is recomputed from the actual first size (50 / 200 = 0.25 in the
          // example) so a later switch to PROPORTIONAL keeps the divider where it is.
          proportion = vertical ? (float) firstRect.height
                  / (size.height - insets.top - insets.bottom)
                  : (float) firstRect.width
                  / (size.width - insets.left - insets.right);
          // The whole first rectangle is stored, so the cross dimension of fixedSize follows the
          // panel size too.
          fixedSize.setSize(firstRect.width, firstRect.height);
          break;

        // The second component keeps fixedSize and the first gets what is left. Example, vertical,
        // height 300, no insets, fixed height 100, divider 6: first height 194, divider y 193,
        // second y 199 height 100.
        case SECOND_FIXED:
          if (vertical) {
            firstRect.setBounds(insets.left, insets.top, size.width
                    - insets.left - insets.right, size.height - insets.top
                    - fixedSize.height - dividerWidth - insets.bottom);
            dividerRect.setBounds(insets.left, size.height - fixedSize.height
                    - dividerWidth - insets.bottom - 1, firstRect.width,
                    dividerWidth);
            secondRect.setBounds(insets.left, insets.top + firstRect.height
                    + dividerWidth - 1, firstRect.width, fixedSize.height);
          }
          else {
            firstRect.setBounds(insets.left, insets.top, size.width - insets.left - insets.right
                    - fixedSize.width - dividerWidth, size.height
                    - insets.top - insets.bottom);
            dividerRect.setBounds(insets.left + firstRect.width - 1,
                    insets.top, dividerWidth, firstRect.height);
            secondRect.setBounds(insets.left + firstRect.width
                    + dividerWidth - 1, insets.top, fixedSize.width,
                    firstRect.height);
          }
          proportion = vertical ? (float) firstRect.height
                  / (size.height - insets.top - insets.bottom)
                  : (float) firstRect.width
                  / (size.width - insets.left - insets.right);
          fixedSize.setSize(secondRect.width, secondRect.height);
          break;

        // The divider is centred on proportion times the full size, insets included. Example,
        // width 200, proportion 0.5, divider 6: location 100 - 3 = 97, so the first is width 97,
        // the divider covers 97 to 103 and the second starts at 103 with width 97.
        case PROPORTIONAL: {
          int dividerLocation = (int) (proportion * (vertical ? (float) getSize().height
                  : getSize().width))
                  - dividerWidth / 2;
          if (vertical) {
            firstRect.setBounds(insets.left, insets.top, size.width
                    - insets.left - insets.right, dividerLocation
                    - insets.top);
            dividerRect.setBounds(insets.left, dividerLocation, firstRect.width,
                    dividerWidth);
            secondRect.setBounds(insets.left, dividerLocation
                    + dividerWidth, firstRect.width, size.height
                    - dividerLocation - dividerWidth - insets.bottom);
          }
          else {
            firstRect.setBounds(insets.left, insets.top, dividerLocation
                    - insets.left, size.height - insets.top
                    - insets.bottom);
            dividerRect.setBounds(dividerLocation, insets.top,
                    dividerWidth, firstRect.height);
            secondRect.setBounds(
                    dividerLocation + dividerWidth, insets.top, size.width
                    - dividerLocation - dividerWidth
                    - insets.right, firstRect.height);
          }
          fixedSize.setSize(firstRect.width, firstRect.height);
          fixedSize.setSize(secondRect.width, secondRect.height);
          break;
        }

        // Every assignment to resizeBehavior in this class is checked or uses one of the three
        // constants, so this branch is not reached from here.
        default:
          throw new RuntimeException("Invalid setting for ResizeBehavior: "
                  + resizeBehavior);
      }

      // Bounds are applied only after all three rectangles are known; validate then lets each
      // child lay out its own contents at the new size.
      divider.setVisible(true);
      firstComponent.setBounds(firstRect);
      divider.setBounds(dividerRect);
      secondComponent.setBounds(secondRect);
      firstComponent.validate();
      secondComponent.validate();
    }
    else if (firstComponent != null && firstComponent.isVisible()) {
      divider.setVisible(false);
      firstComponent.setBounds(insets.left, insets.top, size.width
              - insets.left - insets.right, size.height - insets.top
              - insets.bottom);
      firstComponent.validate();
    }
    else if (secondComponent != null && secondComponent.isVisible()) {
      divider.setVisible(false);
      secondComponent.setBounds(insets.left, insets.top, size.width
              - insets.left - insets.right, size.height - insets.top
              - insets.bottom);
      secondComponent.validate();
    }
    else {
      // With nothing visible, existing children are collapsed to zero bounds so they occupy no
      // area.
      divider.setVisible(false);
      if (firstComponent != null) {
        firstComponent.setBounds(0, 0, 0, 0);
        firstComponent.validate();
      }
      if (secondComponent != null) {
        secondComponent.setBounds(0, 0, 0, 0);
        secondComponent.validate();
      }
    }
  }

  public Dimension getFixedSize() {
    // A copy is returned, so callers cannot change the layout state through it.
    return new Dimension(fixedSize);
  }

  /**
   * Sets the size of the second component and forces a relayout.
   *
   * @param fixedSize a <code>Dimension</code> specifying the new fixedSize
   */
  public void setSecondFixedSize(Dimension fixedSize) {
    if (fixedSize == null || fixedSize.width <= 0 || fixedSize.height <= 0)
      throw new IllegalArgumentException();
    // The behavior is switched for this one doLayout only; that layout also rewrites proportion
    // from the resulting bounds, so a PROPORTIONAL panel keeps the new split after the old
    // behavior is restored.
    int oldResizeBehavior = resizeBehavior;
    resizeBehavior = SECOND_FIXED;
    this.fixedSize = fixedSize;
    doLayout();
    resizeBehavior = oldResizeBehavior;
    repaint();
  }

  /**
   * This returns the same fixedSize value as getFixedSize, whichever side is fixed.
   */
  public Dimension getSecondFixedSize() {
    return new Dimension(fixedSize);
  }

  /**
   * Sets the size of the first component and forces a relayout.
   *
   * @param fixedSize a <code>Dimension</code> specifying the new fixedSize
   */
  public void setFirstFixedSize(Dimension fixedSize) {
    if (fixedSize == null || fixedSize.width <= 0 || fixedSize.height <= 0)
      throw new IllegalArgumentException();
    // As in setSecondFixedSize, the switch lasts for one layout, and the proportion it writes back
    // keeps the new first size in proportional mode.
    int oldResizeBehavior = resizeBehavior;
    resizeBehavior = FIRST_FIXED;
    this.fixedSize = fixedSize;
    doLayout();
    resizeBehavior = oldResizeBehavior;
    repaint();
  }

  public Border getDividerBorder() {
    return divider.getBorder();
  }

  public void setDividerBorder(Border border) {
    divider.setBorder(border);
  }

  public int getDividerWidth() {
    return dividerWidth;
  }

  public void setDividerWidth(int dividerWidth) {
    // Zero or negative widths are rejected; the layout reruns only when the width really changes.
    if (dividerWidth <= 0)
      throw new IllegalArgumentException();
    if (this.dividerWidth != dividerWidth) {
      this.dividerWidth = dividerWidth;
      doLayout();
      repaint();
    }
  }

  public float getProportion() {
    return proportion;
  }

  public void setProportion(float newProportion) {
    if (!(newProportion >= 0 && newProportion <= 1))
      throw new IllegalArgumentException();
    // An equal value skips relayout, so a double-click on an already even split does nothing.
    if (proportion != newProportion) {
      proportion = newProportion;
      // Layout runs once in PROPORTIONAL mode, so the new ratio takes effect even when a fixed
      // mode is stored; that layout also rewrites fixedSize before the stored mode is put back.
      int stored = resizeBehavior;
      resizeBehavior = PROPORTIONAL;
      doLayout();
      resizeBehavior = stored;
      repaint();
    }
  }

  public int getResizeBehavior() {
    return resizeBehavior;
  }

  public void setResizeBehavior(int resizeBehavior) {
    // No relayout is triggered here; the new behavior applies at the next doLayout.
    if (this.resizeBehavior != resizeBehavior) {
      if (resizeBehavior != FIRST_FIXED && resizeBehavior != SECOND_FIXED
              && resizeBehavior != PROPORTIONAL)
        throw new IllegalArgumentException();
      this.resizeBehavior = resizeBehavior;
    }
  }

  /**
   * @return <code>true</code> for a vertical form, <code>false</code> for a horizontal one
   */
  public boolean isVertical() {
    return vertical;
  }

  public void setVertical(boolean vertical) {
    if (this.vertical != vertical) {
      // proportion and fixedSize keep their values, so after the switch the other dimension of
      // fixedSize is used for the fixed side.
      this.vertical = vertical;
      doLayout();
      repaint();
    }
  }

  public Component getSecondComponent() {
    return secondComponent;
  }

  public void setSecondComponent(Component component) {
    // Components are compared by identity, so setting the same one again does nothing; null just
    // removes the current component.
    if (secondComponent != component) {
      if (secondComponent != null) {
        // invalidate marks the container for a later validation, while the doLayout call below
        // places the children at once.
        invalidate();
        super.remove(secondComponent);
      }
      secondComponent = component;
      if (secondComponent != null) {
        invalidate();
        super.add(secondComponent);
      }
      doLayout();
      repaint();
    }
  }

  public Component getFirstComponent() {
    return firstComponent;
  }

  public void setFirstComponent(Component component) {
    // Same replacement steps as setSecondComponent, applied to the first component.
    if (firstComponent != component) {
      if (firstComponent != null) {
        invalidate();
        super.remove(firstComponent);
      }
      firstComponent = component;
      if (firstComponent != null) {
        invalidate();
        super.add(firstComponent);
      }
      doLayout();
      repaint();
    }
  }

  /**
   * Component used to hold the divider between the two components.
   */
  private static class SplitDivider extends JPanel {

    /**
     * The split panel that owns this divider.
     */
    private final SplitPanel splitPanel;

    /**
     * Darker variant of the background color.
     */
    private Color darkerBackground;

    /**
     * The normal background color set.
     */
    private Color background;

    /**
     * True while the divider is being dragged.
     */
    private boolean dragging;

    /**
     * Origin of the drag operation, converted into the split panel's
     * coordinates.
     */
    Point dragOrigin;

    /**
     * Creates a new instance of the divider
     *
     * @param splitPanel the split panel that owns this divider
     */
    public SplitDivider(SplitPanel splitPanel) {
      // The owning panel is read for orientation, size and insets, and its layout state is changed
      // directly during drags.
      this.splitPanel = splitPanel;
      darkerBackground = getBackground().darker();
      background = getBackground();
      dragging = false;

      // Enabling these masks routes mouse and motion events to the process methods below without
      // registering listeners.
      enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Handles mouse motion events
     *
     * @param mouseEvent event to process
     */
    protected void processMouseMotionEvent(MouseEvent mouseEvent) {
      super.processMouseMotionEvent(mouseEvent);

      // Only drag events change the layout; other motion is passed to the superclass and ignored.
      switch (mouseEvent.getID()) {
        case MouseEvent.MOUSE_DRAGGED:
          dragging = true;
          setCursor(splitPanel.isVertical() ? Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR) : Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
          // The pointer is converted to the split panel's coordinates, where the insets and fixed
          // sizes are measured.
          dragOrigin = SwingUtilities.convertPoint(this, mouseEvent.getPoint(), splitPanel);
          Dimension size = splitPanel.getSize();
          Border insetBorder = splitPanel.getBorder();
          Insets insets = insetBorder == null ? new Insets(0, 0, 0, 0) : insetBorder.getBorderInsets(splitPanel);
          /*
           * constrain drag origin point
           */
          if (splitPanel.isVertical()) {
            // The pointer is kept about one divider width from each inner edge. Example, vertical,
            // no insets, divider 6, height 300: y 2 becomes 5 and y 298 becomes 295.
            if (dragOrigin.y < insets.top + splitPanel.getDividerWidth())
              dragOrigin.y = (insets.top + splitPanel.getDividerWidth() - 1);
            if (dragOrigin.y > size.height - insets.bottom - splitPanel.getDividerWidth())
              dragOrigin.y = (size.height - insets.bottom - splitPanel.getDividerWidth() + 1);
          }
          else {
            if (dragOrigin.x < insets.left + splitPanel.getDividerWidth())
              dragOrigin.x = (insets.left + splitPanel.getDividerWidth() - 1);
            if (dragOrigin.x > size.width - insets.right - splitPanel.getDividerWidth())
              dragOrigin.x = (size.width - insets.right - splitPanel.getDividerWidth() + 1);
          }

          if (splitPanel.getResizeBehavior() == PROPORTIONAL) {
            // The ratio uses the full size, insets included, to match doLayout, which then centres
            // the divider on the pointer. Example, y 150 of 300 gives 0.5 and the divider covers
            // 147 to 153.
            float proportion = splitPanel.isVertical() ? (float) dragOrigin.y / (float) size.height
                    : (float) dragOrigin.x / (float) size.width;
            splitPanel.setProportion(proportion);
          }
          else {
            // Fixed modes assign the fixedSize fields directly: FIRST_FIXED measures from the
            // leading inset to the pointer, SECOND_FIXED from the pointer to the trailing inset.
            // Example, SECOND_FIXED, height 300, y 200: fixed height 100.
            if (splitPanel.isVertical()) {
              if (splitPanel.getResizeBehavior() == FIRST_FIXED)
                splitPanel.fixedSize.height = (dragOrigin.y - insets.top);
              else
                splitPanel.fixedSize.height = (size.height - dragOrigin.y - insets.bottom);
            }
            else {
              if (splitPanel.getResizeBehavior() == FIRST_FIXED)
                splitPanel.fixedSize.width = (dragOrigin.x - insets.left);
              else
                splitPanel.fixedSize.width = (size.width - dragOrigin.x - insets.right);
            }
            // setProportion is bypassed here, so layout and repaint are called explicitly.
            splitPanel.doLayout();
            splitPanel.repaint();
          }
          break;
      }
    }

    /**
     * Handles mouse events
     *
     * @param mouseEvent event to process
     */
    protected void processMouseEvent(MouseEvent mouseEvent) {
      super.processMouseEvent(mouseEvent);

      switch (mouseEvent.getID()) {

        case MouseEvent.MOUSE_CLICKED:
          // A double-click resets the split to half through setProportion, which lays out once in
          // proportional mode even when a fixed mode is stored.
          if (mouseEvent.getClickCount() == 2)
            splitPanel.setProportion(0.5f);
          break;

        case MouseEvent.MOUSE_PRESSED:
          setCursor(splitPanel.isVertical() ? Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR) : Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
          break;

        case MouseEvent.MOUSE_RELEASED:
          // Releasing the button ends the drag, so moving out afterwards restores the default
          // cursor.
          dragging = false;
          dragOrigin = null;
          break;

        case MouseEvent.MOUSE_ENTERED:
          setCursor(splitPanel.isVertical() ? Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR) : Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
          break;

        case MouseEvent.MOUSE_EXITED:
          // During a drag the resize cursor is kept even after the pointer leaves the thin
          // divider.
          if (!dragging)
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          break;

      }
    }
  }

}
