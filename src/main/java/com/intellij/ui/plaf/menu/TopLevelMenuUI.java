/*
 * A look-and-feel delegate for menus that paints top-level menu-bar menus in a flat style and
 * hands submenus to BasicMenuUI. A mouse listener created in the constructor sets a hover flag and
 * repaints, and paintMenu reads that flag to draw a raised border. An open (selected) menu gets a
 * sunken border instead. Layout works through static scratch rectangles that every instance
 * shares, so resetRects clears them at the start of each paint.
 */
package com.intellij.ui.plaf.menu;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicMenuUI;

public class TopLevelMenuUI extends BasicMenuUI {
  protected MouseListener mouseListener;
  /**
   * The static rectangles are scratch space shared by all instances, and each paint resets them
   * before use.
   */
  protected static Rectangle selectedIconRect = new Rectangle();
  protected static Rectangle clipRect = new Rectangle();
  protected boolean hovered;
  protected static Rectangle emptyRect = new Rectangle(0, 0, 0, 0);
  private int padding = 0;
  protected static Rectangle textRect = new Rectangle();
  protected static Rectangle iconRect = new Rectangle();
  protected static Rectangle checkRect = new Rectangle();
  protected static Rectangle arrowRect = new Rectangle();
  /**
   * 32767 wide and high acts as an effectively unbounded view until paintMenu narrows it to the
   * menu's size.
   */
  protected static Rectangle viewRect = new Rectangle(32767, 32767);

  public TopLevelMenuUI() {
    mouseListener = new TopLevelMenuUI.HoverListener(this);
  }

  /**
   * Detaches the hover listener that installListeners added and drops the reference to it.
   */
  protected void uninstallListeners() {
    super.uninstallListeners();
    this.menuItem.removeMouseListener(this.mouseListener);
    this.mouseListener = null;
  }

  public static ComponentUI createUI(JComponent component) {
    return new TopLevelMenuUI();
  }

  /**
   * Shrinks the view to the area inside the insets, then lets layoutCompoundLabel fill iconRect
   * and textRect. It paints the background, a border based on state, the icon and then the
   * mnemonic-underlined text at baseline textRect.y plus the font ascent.
   */
  protected void paintMenu(Graphics graphics, JMenu menu) {
    ButtonModel model = menu.getModel();
    this.resetRects();
    int width = menu.getWidth();
    int height = menu.getHeight();
    Insets insets = menu.getInsets();
    viewRect.setBounds(0, 0, width, height);
    TopLevelMenuUI.viewRect.x += insets.left;
    TopLevelMenuUI.viewRect.y += insets.top;
    TopLevelMenuUI.viewRect.width -= insets.right + insets.left;
    TopLevelMenuUI.viewRect.height -= insets.bottom + insets.top;
    Font font = menu.getFont();
    graphics.setFont(font);
    FontMetrics fontMetrics = graphics.getFontMetrics(font);
    String text = menu.getText();
    Icon icon = this.getMenuIcon();
    SwingUtilities.layoutCompoundLabel(menu, fontMetrics, text, icon, menu.getVerticalAlignment(), menu.getHorizontalAlignment(), menu.getVerticalTextPosition(), menu.getHorizontalTextPosition(), viewRect, iconRect, textRect, text != null ? this.defaultTextIconGap : 0);
    // Both rectangles are shifted right by the text-icon gap, adding left padding.
    TopLevelMenuUI.textRect.x += this.defaultTextIconGap;
    TopLevelMenuUI.iconRect.x += this.defaultTextIconGap;
    boolean selected = menu.isSelected();
    Color background = menu.getBackground();
    graphics.setColor(background);
    graphics.fillRect(0, 0, width, height);
    // For a 40 by 20 menu, the shadow lines run along y=2 from x=0 to 38 and down x=0 to y=17, and
    // the highlight runs down x=39 and along y=18. Hovering swaps the two colours.
    if (selected) {
      // sunken border for an open menu
      graphics.setColor(MenuColors.shadowColor);
      graphics.drawLine(0, 2, width - 2, 2);
      graphics.drawLine(0, 2, 0, height - 3);
      graphics.setColor(MenuColors.highlightColor);
      graphics.drawLine(width - 1, 2, width - 1, height - 2);
      graphics.drawLine(0, height - 2, width - 1, height - 2);
    } else if (this.hovered && menu.isEnabled()) {
      // raised border while the mouse is over the menu
      graphics.setColor(MenuColors.highlightColor);
      graphics.drawLine(0, 2, 0, height - 3);
      graphics.drawLine(0, 2, width - 2, 2);
      graphics.setColor(MenuColors.shadowColor);
      graphics.drawLine(0, height - 2, width - 1, height - 2);
      graphics.drawLine(width - 1, 2, width - 1, height - 2);
    }

    // Disabled state uses the disabled icon, and pressed-and-armed uses the pressed icon, falling
    // back to the normal one. A missing disabled icon means nothing is drawn.
    if (icon != null) {
      if (!model.isEnabled()) {
        icon = menu.getDisabledIcon();
      } else if (model.isPressed() && model.isArmed()) {
        icon = menu.getPressedIcon();
        if (icon == null) {
          icon = menu.getIcon();
        }
      }

      if (icon != null) {
        icon.paintIcon(menu, graphics, iconRect.x, iconRect.y);
      }
    }

    if (text != null && text.length() > 0) {
      if (model.isEnabled()) {
        graphics.setColor(menu.getForeground());
        BasicGraphicsUtils.drawString(graphics, text, model.getMnemonic(), textRect.x, textRect.y + fontMetrics.getAscent());
      } else if (UIManager.get("MenuItem.disabledForeground") instanceof Color) {
        graphics.setColor(UIManager.getColor("MenuItem.disabledForeground"));
        BasicGraphicsUtils.drawString(graphics, text, model.getMnemonic(), textRect.x, textRect.y + fontMetrics.getAscent());
      } else {
        graphics.setColor(menu.getBackground().brighter());
        BasicGraphicsUtils.drawString(graphics, text, model.getMnemonic(), textRect.x, textRect.y + fontMetrics.getAscent());
        graphics.setColor(menu.getBackground().darker());
        BasicGraphicsUtils.drawString(graphics, text, model.getMnemonic(), textRect.x - 1, textRect.y + fontMetrics.getAscent() - 1);
      }
    }

  }

  /**
   * Only menus sitting directly in a menu bar get the custom painting.
   */
  public void paint(Graphics graphics, JComponent component) {
    JMenu menu = (JMenu)component;
    if (menu.isTopLevelMenu()) {
      this.paintMenu(graphics, menu);
    } else {
      super.paint(graphics, component);
    }

  }

  /**
   * Prefers the selected icon while the menu is selected, otherwise the plain icon, which may be
   * null.
   */
  protected Icon getMenuIcon() {
    Icon icon = null;
    if (this.menuItem.isSelected()) {
      icon = this.menuItem.getSelectedIcon();
    }

    if (icon == null) {
      icon = this.menuItem.getIcon();
    }

    return icon;
  }

  protected void resetRects() {
    iconRect.setBounds(emptyRect);
    textRect.setBounds(emptyRect);
    selectedIconRect.setBounds(emptyRect);
    checkRect.setBounds(emptyRect);
    arrowRect.setBounds(emptyRect);
    viewRect.setBounds(0, 0, 32767, 32767);
    clipRect.setBounds(emptyRect);
  }

  /**
   * Returning null means no arrow icon is supplied.
   */
  protected Icon getArrowIcon() {
    return null;
  }

  protected JMenuItem getMenuItem() {
    return this.menuItem;
  }

  /**
   * Adds the hover listener on top of the base listeners so entering and leaving toggle the
   * border.
   */
  protected void installListeners() {
    super.installListeners();
    this.menuItem.addMouseListener(this.mouseListener);
  }

  /**
   * Keeps the hover flag in step with the mouse and repaints the menu so paintMenu redraws or
   * removes the raised border.
   */
  static final class HoverListener extends MouseAdapter {
    private final TopLevelMenuUI menuUI;

    HoverListener(TopLevelMenuUI menuUI) {
      this.menuUI = menuUI;
    }

    public void mouseExited(MouseEvent event) {
      this.menuUI.hovered = false;
      this.menuUI.getMenuItem().repaint();
    }

    public void mouseEntered(MouseEvent event) {
      this.menuUI.hovered = true;
      this.menuUI.getMenuItem().repaint();
    }
  }
}
