/*
 * Builds a toolbar panel from an ActionGroup: rebuild clears the inner ToolBarContainer and
 * addActions walks the group recursively, turning each plain action or popup group into an
 * ActionButton and each non-empty inline subgroup into a separator followed by its members. The
 * container's own doLayout places children along one axis starting at scrollOffset, so scrollLeft
 * and scrollRight only change that offset and lay the container out again. Most display setters
 * call rebuild when their flag changes, and a property listener on the group rebuilds on a "List"
 * change. Context menus come from popupGroup and are shown by mouse listeners on the toolbar
 * itself and on each button.
 */
package com.intellij.jd.actions;

import com.intellij.ui.ImageBackedIcon;
import com.intellij.util.ImageLoader;
import com.intellij.util.WeakPropertyListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A toolbar that supports overflow, auto-scrolling and popup menus
 *
 * @see ActionBase
 * @see ActionGroup
 */
public class ActionToolBar extends JPanel implements ActionHolder {
  /**
   * Created in the constructor; its layout places scrollLeftButton and scrollRightButton after a
   * grip.
   */
  protected ScrollPanel scrollPanel;
  protected ToolBarContainer actionContainer;
  /**
   * Built from popupGroup by setPopupGroup and null when there is no group, in which case both
   * popup listeners do nothing.
   */
  protected ActionPopupMenu popupMenu;
  protected ActionGroup popupGroup;

  /**
   * Length in pixels of each scroll button along the main axis, 14 after construction; ScrollPanel
   * reserves twice this plus the grip.
   */
  protected int scrollButtonSize;
  protected boolean autoScroll;
  /**
   * Index of the first container child that is shown; scrollLeft and scrollRight keep it between 0
   * and the child count minus one.
   */
  protected int scrollOffset;
  protected boolean showText;
  protected boolean showIcons;
  protected boolean showSeparators;
  /**
   * Handed to each button when it is created, so a change only takes effect through rebuild.
   */
  protected boolean overflow;
  protected boolean showLabels;
  protected static Icon blankIcon;
  /**
   * A single 16x16 SizedIcon shared by every toolbar.
   */
  protected static Icon emptyIcon;

  static {
    emptyIcon = new SizedIcon(16, 16);
  }

  protected boolean horizontal;
  protected boolean wrapActions;
  /**
   * Null means no explicit size, and getButtonSize then reports 23x23; setters and the constructor
   * store a copy.
   */
  protected Dimension buttonSize;
  protected ActionGroup actionGroup;
  /**
   * Passed to every ActionButton and to the popup menu.
   */
  protected Object context;

  protected ActionButton scrollRightButton;
  protected ActionButton scrollLeftButton;
  protected ActionBase scrollRightAction;
  protected Image rightIconImage;
  protected ActionBase scrollLeftAction;
  protected Image leftIconImage;

  /**
   * When true, paint adds a highlight line along the top edge and a shadow line along the bottom
   * edge.
   */
  protected boolean drawBorder;
  /**
   * Rebuilds on a "List" property change of the group; the group is given it wrapped in a
   * WeakPropertyListener, and this field keeps the toolbar's own reference to it.
   */
  private PropertyChangeListener listListener;


 /**
  * Constructs a horizontal ActionToolBar that wraps buttons
  */
  public ActionToolBar(Object context, ActionGroup actionGroup) {
    // Passes a null buttonSize, so getButtonSize falls back to 23x23, with wrapping and horizontal
    // layout on.
    this(context, actionGroup, null, true, true);
  }

 /**
  * Constructs a horizontal ActionToolBar that wraps buttons
  *
  * @param context the context for this toolbar
  * @param actionGroup the group to create this toolbar from
  * @param buttonSize the preferred size for the buttons
  */
  public ActionToolBar(Object context, ActionGroup actionGroup, Dimension buttonSize) {
    this(context, actionGroup, buttonSize, true, true);
  }

 /**
  * Constructs a horizontal ActionToolBar that wraps buttons if specified
  *
  * @param context the context for this toolbar
  * @param actionGroup the group to create this toolbar from
  * @param buttonSize the preferred size for the buttons
  * @param wrapActions indicates if buttons should wrap
  */
  public ActionToolBar(Object context, ActionGroup actionGroup, Dimension buttonSize, boolean wrapActions) {
    this(context, actionGroup, buttonSize, wrapActions, true);
  }

 /**
  * Constructs a horizontal or vertical ActionToolBar that wraps buttons if specified
  *
  * @param context the context for this toolbar
  * @param actionGroup the group to create this toolbar from
  * @param buttonSize the preferred size for the buttons
  * @param wrapActions indicates if buttons should wrap
  * @param horizontal indicates if the toolbar should be laid out horizontally
  */
  public ActionToolBar(Object context, ActionGroup actionGroup, Dimension buttonSize, boolean wrapActions, boolean horizontal) {
    // The scroll actions and their buttons are built first, each with an icon from its loaded
    // toolbar image.
    setBorder(BorderFactory.createEmptyBorder(2, 1, 2, 2));
    leftIconImage = ImageLoader.loadImage("/toolbar/left.gif", this, getClass());
    scrollLeftAction = new ScrollLeftAction(this, ActionStrings.describe(0), '\0', ActionStrings.describe(1), new ImageBackedIcon(leftIconImage));
    rightIconImage = ImageLoader.loadImage("/toolbar/right.gif", this, getClass());
    scrollRightAction = new ScrollRightAction(this, ActionStrings.describe(3), '\0', ActionStrings.describe(4), new ImageBackedIcon(rightIconImage));
    scrollLeftButton = new ActionButton(this, scrollLeftAction);
    scrollRightButton = new ActionButton(this, scrollRightAction);

    // Every option is reset to its default before the arguments are applied; the container must
    // exist before setHorizontal and rebuild, which fill it.
    this.context = null;
    this.actionGroup = null;
    this.wrapActions = true;
    this.horizontal = true;
    this.showLabels = true;
    this.overflow = false;
    this.showSeparators = false;
    this.showIcons = false;
    this.drawBorder = false;
    this.showText = false;
    this.scrollOffset = 0;
    this.autoScroll = false;
    this.scrollButtonSize = 14;

    this.actionContainer = new ToolBarContainer(this);
    this.scrollPanel = new ScrollPanel(this);

    this.context = context;
    this.actionGroup = actionGroup;
    // A null size leaves the field null; otherwise the copy keeps later changes to the caller's
    // Dimension out of the toolbar.
    if(buttonSize != null)
      this.buttonSize = new Dimension(buttonSize);
    this.wrapActions = wrapActions;
    setLayout(new BorderLayout());
    add(actionContainer, BorderLayout.CENTER);
    // horizontal was set to true above, so this rebuilds only when a vertical toolbar is
    // requested.
    setHorizontal(horizontal);
    listListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        String propName = event.getPropertyName();
        if("List".equals(propName))
          rebuild();
      }
    };
    // actionGroup must be non-null; a null group throws NullPointerException here.
    this.actionGroup.addPropertyChangeListener(new WeakPropertyListener(listListener));
    // Fills the container whether or not setHorizontal already rebuilt it.
    rebuild();
    // Shows the popup menu when the toolbar background is right-clicked.
    addMouseListener(new ToolBarPopupListener(this, this));
  }

  /**
   * Stops at the last child so the offset never passes the end; with 5 children it stops at 4.
   */
  public void scrollRight() {
    if(scrollOffset < actionContainer.getComponentCount() - 1) {
      scrollOffset++;
      actionContainer.doLayout();
      actionContainer.repaint();
    }
  }

  /**
   * Stops at 0.
   */
  public void scrollLeft() {
    if(scrollOffset > 0) {
      scrollOffset--;
      actionContainer.doLayout();
      actionContainer.repaint();
    }
  }

  /**
   * Hook for subclasses, called on every container layout with true when the container's preferred
   * length along the main axis exceeds the toolbar's size; it is called even when the value has
   * not changed.
   */
  protected void onOverflowChanged(boolean flag) {
  }

  /**
   * The border lines are drawn after the children so they sit on top of them.
   */
  public void paint(Graphics g) {
    super.paint(g);
    if(drawBorder) {
      int w = getBounds().width;
      int h = getBounds().height;
      g.setColor(UIManager.getColor("Separator.highlight"));
      g.drawLine(0, 0, w - 1, 0);
      g.setColor(UIManager.getColor("Separator.shadow"));
      g.drawLine(0, h - 1, w - 1, h - 1);
    }
  }

 /**
  * Adds a separating component
  */
  void addSeparator() {
    // SeparatorPanel has a fixed 6x24 preferred size.
    actionContainer.add(new SeparatorPanel(this));
  }

  /**
   * A parent that honours minimum sizes will therefore not shrink the toolbar below its preferred
   * size.
   */
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

 /**
  * Adds actions in a recursive fashion
  */
  protected void addActions(ActionGroup group) {
    // Non-popup subgroups are inlined: a non-empty one is preceded by a separator unless it is the
    // group's first entry, then its actions are added recursively, while an empty one adds
    // nothing. Example: [A, {B, C}, D] yields A, separator, B, C, D.
    Action actions[] = group.getActions();
    boolean needSep = false;
    for(int i = 0; i < actions.length; i++){
      Action action = actions[i];
      if((action instanceof ActionGroup) && !((ActionGroup)action).isPopup()) {
        if(((ActionGroup)action).getActionCount() > 0) {
          if(i > 0 && !needSep)
            addSeparator();
          addActions((ActionGroup)action);
        }
      } else {
        // An ActionBase is updated with a null target before its button is created.
        if(action instanceof ActionBase)
          ((ActionBase)action).update(null);
        // Each button takes the current display flags at creation, which is why the flag setters
        // rebuild.
        ActionButton button = new ActionButton(context, action, buttonSize, wrapActions);
        button.setOverflow(overflow);
        button.setShowLabels(showLabels);
        button.setShowText(showText);
        button.setShowIcons(showIcons);
        button.addMouseListener(new ButtonPopupListener(this));
        actionContainer.add(button);
        needSep = false;
      }
    }
  }

 /**
  * Rebuilds the toolbar, removing all children and re-adding them
  */
  protected void rebuild() {
    // Discards every old button and separator before the group is walked again.
    actionContainer.removeAll();
    addActions(actionGroup);
    // invalidate lets the parent lay the toolbar out again for its new preferred size.
    invalidate();
    repaint();
  }

  public ActionGroup getPopupGroup() {
    return popupGroup;
  }

  /**
   * Each non-null group gets a new ActionPopupMenu built with the current context; null clears the
   * menu.
   */
  public void setPopupGroup(ActionGroup group) {
    if((popupGroup = group) != null)
      popupMenu = new ActionPopupMenu(context, group);
    else
      popupMenu = null;
  }

  public boolean isShowText() {
    return showText;
  }

  public void setShowText(boolean flag) {
    if(showText != flag) {
      showText = flag;
      rebuild();
    }
  }

  public boolean isOverflow() {
    return overflow;
  }

  public void setOverflow(boolean flag) {
    if(overflow != flag) {
      overflow = flag;
      rebuild();
    }
  }

  public boolean isShowLabels() {
    return showLabels;
  }

  public void setShowLabels(boolean flag) {
    if(flag != showLabels) {
      showLabels = flag;
      rebuild();
    }
  }

  public void setDrawBorder(boolean flag) {
    if(drawBorder != flag) {
      // Only a repaint is needed, because paint reads the flag directly.
      drawBorder = flag;
      repaint();
    }
  }

 /**
  * Scrolls so that the component associated with the given action is visible
  */
  public synchronized void ensureVisible(Action action) {
    // Does nothing unless autoScroll is set. For the child whose ActionHolder action is the given
    // one (compared by identity), it scrolls one step at a time, re-reading the child's bounds
    // after each step, until it starts inside the container and ends within it; a child already
    // wholly inside returns at once.
    if(!autoScroll)
      return;
    Dimension size = actionContainer.getSize();
    Component components[] = actionContainer.getComponents();
    for(int i = 0; i < components.length; i++) {
      Component component = components[i];
      if(component instanceof ActionHolder && ((ActionHolder)component).getAction() == action) {
        Rectangle rectangle = component.getBounds();
        if(horizontal) {
          if(rectangle.x > 0 && rectangle.x + rectangle.width < size.width)
            return;
          if(rectangle.x < 0) {
            // In vertical mode the same scroll methods move along y.
            for(; rectangle.x < 0; rectangle = component.getBounds())
              scrollLeft();

            continue;
          }
          if(rectangle.x + rectangle.width > size.width) {
            for(; rectangle.x + rectangle.width > size.width; rectangle = component.getBounds())
              scrollRight();

          }
        } else {
          if(rectangle.y > 0 && rectangle.y + rectangle.height < size.height)
            return;
          if(rectangle.y < 0) {
            for(; rectangle.y < 0; rectangle = component.getBounds())
              scrollLeft();

            continue;
          }
          if(rectangle.y + rectangle.height > size.height) {
            for(; rectangle.y + rectangle.height > size.height; rectangle = component.getBounds())
              scrollRight();

          }
        }
      }
    }

  }


  public boolean isShowIcons() {
    return showIcons;
  }

  public void setShowIcons(boolean flag) {
    if(showIcons != flag) {
      showIcons = flag;
      rebuild();
    }
  }

  public boolean isShowSeparators() {
    return showSeparators;
  }

  /**
   * Only a repaint is needed, because separators are drawn by the container's paintComponent
   * rather than being children.
   */
  public void setShowSeparators(boolean flag) {
    if(showSeparators != flag) {
      showSeparators = flag;
      actionContainer.repaint();
    }
  }

  public boolean isHorizontal() {
    return horizontal;
  }

  public void setHorizontal(boolean flag) {
    if(horizontal != flag) {
      horizontal = flag;
      rebuild();
    }
  }

  public boolean isWrapActions() {
    return wrapActions;
  }

  public void setWrapActions(boolean flag) {
    if(wrapActions != flag) {
      wrapActions = flag;
      rebuild();
    }
  }

  public Dimension getButtonSize() {
    // Returns a copy, so callers cannot change the stored size.
    return buttonSize != null ? new Dimension(buttonSize) : new Dimension(23, 23);
  }

  public void setButtonSize(Dimension dimension) {
    // Null and an equal size are ignored, so no rebuild happens for them.
    if(dimension != null && !dimension.equals(buttonSize)) {
      buttonSize = new Dimension(dimension);
      rebuild();
    }
  }

  public ActionGroup getActionGroup() {
    return actionGroup;
  }

  /**
   * Reports the toolbar's whole group as its action for ActionHolder.
   */
  public Action getAction() {
    return getActionGroup();
  }

  public Object getContext() {
    return context;
  }

  /**
   * Holds the buttons and separators and reads the toolbar's scrollOffset, horizontal and
   * showSeparators fields directly.
   */
  static class ToolBarContainer extends JPanel {
    private final ActionToolBar toolBar;

    ToolBarContainer(ActionToolBar toolbar) {
      toolBar = toolbar;
    }

    public void updateUI() {
      super.updateUI();
      // Resets the empty border after each look-and-feel update, so the zero border survives a
      // change of look and feel.
      setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }

    /**
     * Places children one after another from scrollOffset along the main axis, each clipped to the
     * container's size. The first child whose end passes the edge becomes the last one shown.
     * Example: width 100, 40-pixel buttons, offset 0: x = 0, 40, 80; after the third the running x
     * is 120 > 100, so lastShown = 2 and the fourth is hidden.
     */
    public void doLayout() {
      Dimension toolBarSize = toolBar.getSize();
      Dimension preferredSize = getPreferredSize();
      // Compares this container's full preferred length with the size of the whole toolbar.
      toolBar.onOverflowChanged((toolBar.horizontal && preferredSize.width > toolBarSize.width) || (!toolBar.horizontal && preferredSize.height > toolBarSize.height));
      Component components[] = getComponents();
      Dimension containerSize = getSize();
      int x = 0;
      int y = 0;
      // Starts at the last index, so every child from the offset on is a candidate until one
      // crosses the edge.
      int lastShown = components.length - 1;
      for(int index = 0; index < components.length; index++) {
        Component component = components[index];
        // Children before the offset or after lastShown are hidden; the cross-axis coordinate
        // stays 0.
        if(toolBar.scrollOffset <= index && lastShown >= index) {
          component.setVisible(true);
          Dimension childSize = component.getPreferredSize();
          int width = Math.min(childSize.width, containerSize.width);
          int height = Math.min(childSize.height, containerSize.height);
          component.setBounds(x, y, width, height);
          if(toolBar.horizontal) {
            x += width;
            if(x > containerSize.width)
              lastShown = index;
          } else {
            y += height;
            if(y > containerSize.height)
              lastShown = index;
          }
        } else {
          component.setVisible(false);
        }
      }

    }

    /**
     * Draws a two-tone divider at the trailing edge of each child from scrollOffset on, except the
     * last child, stopping at the first child that reaches past the container edge.
     */
    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      if(toolBar.showSeparators) {
        Dimension size = getSize();
        Component components[] = getComponents();
        for(int i = toolBar.scrollOffset; i < components.length - 1; i++) {
          Rectangle rectangle = components[i].getBounds();
          if(toolBar.horizontal) {
            if(rectangle.x + rectangle.width > size.width)
              break;
            g.setColor(UIManager.getColor("Separator.shadow"));
            g.drawLine(rectangle.x + rectangle.width - 1, 0, rectangle.x + rectangle.width - 1, size.height - 1);
            g.setColor(UIManager.getColor("Separator.highlight"));
            g.drawLine(rectangle.x + rectangle.width, 0, rectangle.x + rectangle.width, size.height - 1);
          } else {
            if(rectangle.y + rectangle.height > size.height)
              break;
            g.setColor(UIManager.getColor("Separator.shadow"));
            g.drawLine(0, rectangle.y + rectangle.height - 1, size.width - 1, rectangle.y + rectangle.height - 1);
            g.setColor(UIManager.getColor("Separator.highlight"));
            g.drawLine(0, rectangle.y + rectangle.height, size.width - 1, rectangle.y + rectangle.height);
          }
        }

      }
    }

    /**
     * Sums the children along the main axis and takes the largest across it, hidden ones included;
     * e.g. horizontally, two 23x23 buttons and a 6x24 separator give 52x24.
     */
    public Dimension getPreferredSize() {
      Dimension size = new Dimension();
      Component components[] = getComponents();
      for(int i = 0; i < components.length; i++) {
        Dimension childSize = components[i].getPreferredSize();
        if(toolBar.horizontal) {
          size.width += childSize.width;
          size.height = Math.max(size.height, childSize.height);
          continue;
        }
        size.height += childSize.height;
        size.width = Math.max(size.width, childSize.width);
      }

      return size;
    }
  }

  /**
   * Listens on both press and release because platforms differ on which one is the popup trigger.
   */
  static class ButtonPopupListener extends MouseAdapter {
    private final ActionToolBar toolBar;

    ButtonPopupListener(ActionToolBar toolbar) {
      toolBar = toolbar;
    }

    public void mouseReleased(MouseEvent event) {
      showPopup(event);
    }

    public void mousePressed(MouseEvent event) {
      showPopup(event);
    }

    private void showPopup(MouseEvent event) {
      // The menu is placed at the mouse position relative to the clicked button.
      if(toolBar.popupMenu != null && event.isPopupTrigger())
        toolBar.popupMenu.show((Component)event.getSource(), event.getX(), event.getY());
    }
  }

  /**
   * Paints only a single shadow line at x = 3, from y = 2 to the parent's height minus 2, without
   * calling super, so no background is filled.
   */
  static class SeparatorPanel extends JPanel {
    private Dimension separatorSize;
    private final ActionToolBar toolBar;

    SeparatorPanel(ActionToolBar toolbar) {
      toolBar = toolbar;
      separatorSize = new Dimension(6, 24);
    }

    public Dimension getPreferredSize() {
      return separatorSize;
    }

    protected void paintComponent(Graphics g) {
      g.setColor(UIManager.getColor("Separator.shadow"));
      if(getParent() != null)
        g.drawLine(3, 2, 3, getParent().getSize().height - 2);
    }
  }

  /**
   * Places the grip and the two scroll buttons in a row along the toolbar's axis; horizontally,
   * the grip sits at 0 with width 2, the left button at 2 and the right at 16, each 14 wide,
   * giving a preferred width of 2*14+2 = 30.
   */
  static class ScrollPanel extends JPanel {
    private Dimension gripSize;
    private GripPanel grip;
    private final ActionToolBar toolBar;

    public ScrollPanel(ActionToolBar toolbar) {
      toolBar = toolbar;
      grip = new GripPanel(this);
      gripSize = grip.getPreferredSize();
      add(grip);
    }

    public void updateUI() {
      super.updateUI();
      setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }

    public void doLayout() {
      Dimension dimension = getSize();
      if(toolBar.horizontal) {
        // Children span the panel's height minus one pixel across the axis.
        grip.setBounds(0, 0, gripSize.width, dimension.height - 1);
        toolBar.scrollLeftButton.setBounds(gripSize.width, 0, toolBar.scrollButtonSize, dimension.height - 1);
        toolBar.scrollRightButton.setBounds(gripSize.width + toolBar.scrollButtonSize, 0, toolBar.scrollButtonSize, dimension.height - 1);
      } else {
        grip.setBounds(0, 0, dimension.width - 1, gripSize.height);
        toolBar.scrollLeftButton.setBounds(0, gripSize.height, dimension.width - 1, toolBar.scrollButtonSize);
        toolBar.scrollRightButton.setBounds(0, gripSize.height + toolBar.scrollButtonSize, dimension.width - 1, toolBar.scrollButtonSize);
      }
    }

    public Dimension getPreferredSize() {
      Dimension dimension = new Dimension(0, 0);
      // The size across the axis is left at 0.
      if(toolBar.horizontal)
        dimension.width = 2 * toolBar.scrollButtonSize + gripSize.width;
      else
        dimension.height = 2 * toolBar.scrollButtonSize + gripSize.height;
      return dimension;
    }

    /**
     * Has a fixed 2x2 preferred size and draws a two-tone line only when the toolbar is
     * horizontal; in vertical mode it paints nothing.
     */
    static class GripPanel extends JPanel {
      private Dimension fixedSize;
      private final ScrollPanel scrollPanel;

      GripPanel(ScrollPanel panel) {
        scrollPanel = panel;
        fixedSize = new Dimension(2, 2);
      }

      public void paint(Graphics g) {
        Dimension dimension = getSize();
        if(scrollPanel.toolBar.horizontal) {
          g.setColor(UIManager.getColor("Separator.shadow"));
          g.drawLine(0, 0, 0, dimension.height - 1);
          g.setColor(UIManager.getColor("Separator.highlight"));
          g.drawLine(1, 0, 1, dimension.height - 1);
        }
      }

      public Dimension getPreferredSize() {
        return fixedSize;
      }
    }
  }

  static class ScrollRightAction extends ActionBase {
    private final ActionToolBar toolBar;

    ScrollRightAction(ActionToolBar toolbar, String name, char mnemonic, String description, Icon smallIcon) {
      super(name, mnemonic, description, smallIcon);
      toolBar = toolbar;
    }

    public void actionPerformed(ActionEvent event) {
      toolBar.scrollRight();
    }

    public void update(Object target) {
      // Enabled only with autoScroll on and room to move right, the same bound scrollRight checks;
      // actionPerformed itself scrolls regardless of autoScroll.
      setEnabled(toolBar.autoScroll && toolBar.scrollOffset < toolBar.actionContainer.getComponentCount() - 1);
    }
  }

  static class ScrollLeftAction extends ActionBase {
    private final ActionToolBar toolBar;

    ScrollLeftAction(ActionToolBar toolbar, String name, char mnemonic, String description, Icon smallIcon) {
      super(name, mnemonic, description, smallIcon);
      toolBar = toolbar;
    }

    public void actionPerformed(ActionEvent event) {
      toolBar.scrollLeft();
    }

    public void update(Object target) {
      // Enabled only with autoScroll on and an offset above 0.
      setEnabled(toolBar.autoScroll && toolBar.scrollOffset > 0);
    }
  }

  /**
   * Shows the owner toolbar's popupMenu at the mouse position relative to the owner, on press or
   * release, whichever the platform treats as the popup trigger.
   */
  static class ToolBarPopupListener extends MouseAdapter {
    final ActionToolBar owner;
    private final ActionToolBar toolBar;

    ToolBarPopupListener(ActionToolBar toolbar, ActionToolBar ownerToolbar) {
      toolBar = toolbar;
      owner = ownerToolbar;
    }

    public void mouseReleased(MouseEvent event) {
      if(owner.popupMenu != null && event.isPopupTrigger())
        owner.popupMenu.show(owner, event.getX(), event.getY());
    }

    public void mousePressed(MouseEvent event) {
      if(owner.popupMenu != null && event.isPopupTrigger())
        owner.popupMenu.show(owner, event.getX(), event.getY());
    }
  }
}
