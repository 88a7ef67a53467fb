/*
 * Draws debugger tree nodes as an optional icon followed by the node text, with the node's key
 * part drawn in a separate color. For each cell the tree calls getTreeCellRendererComponent, which
 * stores the chosen icon, text, key and selection flags in fields and returns this same component;
 * getPreferredSize and paint then read those fields. Because one instance is reused for every row,
 * that call must come before sizing and painting. updateUI reloads the look-and-feel colors and
 * font.
 */
package com.intellij.debugger.ui.impl;

import com.intellij.debugger.ui.impl.nodes.ArrayNode;
import com.intellij.debugger.ui.impl.nodes.DebugNode;
import com.intellij.debugger.ui.impl.nodes.MessageNode;
import com.intellij.debugger.ui.impl.nodes.StackFrameNode;
import com.intellij.debugger.ui.impl.nodes.ThreadGroupNode;
import com.intellij.debugger.ui.impl.nodes.ThreadNode;
import com.intellij.debugger.ui.impl.nodes.ValueNode;
import com.intellij.util.IconLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class TreeNodeRenderer extends JComponent implements TreeCellRenderer {
  /**
   * Loaded once when the class initializes and shared by every renderer instance.
   */
  private static Icon threadGroupIcon = IconLoader.loadIcon("/debugger/threadGroup.gif");
  private static Icon threadGroupCurrentIcon = IconLoader.loadIcon("/debugger/threadGroupCurrent.gif");
  private static Icon threadRunningIcon = IconLoader.loadIcon("/debugger/threadRunning.gif");
  private static Icon threadCurrentIcon = IconLoader.loadIcon("/debugger/threadCurrent.gif");
  private static Icon threadSuspendedIcon = IconLoader.loadIcon("/debugger/threadSuspended.gif");
  private static Icon stackFrameIcon = IconLoader.loadIcon("/debugger/stackFrame.gif");
  private static Icon valueIcon = IconLoader.loadIcon("/debugger/value.gif");
  private static Icon arrayIcon = IconLoader.loadIcon("/debugger/db_array.gif");
  private static Icon primitiveIcon = IconLoader.loadIcon("/debugger/db_primitive.gif");
  private static Icon errorIcon = IconLoader.loadIcon("/debugger/db_error.gif");
  private static Icon informationIcon = IconLoader.loadIcon("/compiler/information.gif");

  private Color errorColor;
  private Color highlightColor;
  private Color selectionForeground;
  private Color textForeground;
  private Color selectionBackground;
  private Color textBackground;
  private Color selectionBorderColor;
  private Color activeBackground;

  private boolean focused;
  private boolean selected;

  private Icon icon;
  private String text;
  private String highlightedText;
  
  public TreeNodeRenderer() {
    // Fixed colors set before updateUI, which reads both; errorColor is also the color of the
    // highlighted key text.
    errorColor = new Color(128, 0, 0);
    highlightColor = new Color(255, 255, 150);
    updateUI();
  }

  public void updateUI() {
    super.updateUI();
    // Swing calls updateUI on a look-and-feel change, so these colors follow the current theme.
    selectionForeground = UIManager.getColor("Tree.selectionForeground");
    textForeground = UIManager.getColor("Tree.textForeground");
    selectionBackground = UIManager.getColor("Tree.selectionBackground");
    textBackground = UIManager.getColor("Tree.textBackground");
    selectionBorderColor = UIManager.getColor("Tree.selectionBorderColor");

    // Chooses by whether every RGB component of the selection background is below 130; e.g. (51,
    // 102, 153) fails on blue, so errorColor is chosen.
    if((selectionBackground.getRed() < 130)
       && (selectionBackground.getGreen() < 130)
       && (selectionBackground.getBlue() < 130)) {
      activeBackground = highlightColor;
    }
    else {
      activeBackground = errorColor;
    }

    setFont(UIManager.getFont("Tree.font"));
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
                                                int row, boolean hasFocus) {
    // Reset first so a value matching no branch below is drawn without the previous row's icon.
    icon = null;
    if (value instanceof ThreadGroupNode) {
      if (((ThreadGroupNode)value).isTopLevel() && threadGroupCurrentIcon != null) {
        icon = threadGroupCurrentIcon;
      }
      else if (threadGroupIcon != null) {
        icon = threadGroupIcon;
      }
    }
    else if (value instanceof ThreadNode) {
      // The current thread takes precedence over the status check; other threads fall back to the
      // running icon.
      if (((ThreadNode)value).isCurrent() && threadCurrentIcon != null) {
        icon = threadCurrentIcon;
      }
      else if (((ThreadNode)value).getStatus() == 4 &&
               threadSuspendedIcon != null) {
        icon = threadSuspendedIcon;
      }
      else if (threadRunningIcon != null) {
        icon = threadRunningIcon;
      }
    }
    else if (value instanceof StackFrameNode) {
      if (stackFrameIcon != null) {
        icon = stackFrameIcon;
      }
    }
    else if (value instanceof ValueNode) {
      // ArrayNode is tested before isPrimitive, so an array gets the array icon whenever that icon
      // loaded.
      if (value instanceof ArrayNode && arrayIcon != null) {
        icon = arrayIcon;
      }
      else if (((ValueNode)value).isPrimitive() && primitiveIcon != null) {
        icon = primitiveIcon;
      }
      else if (valueIcon != null) {
        icon = valueIcon;
      }
    }
    else if (value instanceof MessageNode) {
      if (((MessageNode)value).getLevel() == 0 && errorIcon != null) {
        icon = errorIcon;
      }
      if (((MessageNode)value).getLevel() == 2 && errorIcon != null) {
        icon = informationIcon;
      }
    }

    // Values that are not DebugNode render as empty text with no highlight, keeping text non-null
    // for paint and getPreferredSize.
    if (value instanceof DebugNode) {
      DebugNode debugNode = (DebugNode)value;

      text = debugNode.getText();
      highlightedText = debugNode.getKey();
    }
    else {
      text = "";
      highlightedText = null;
    }

    this.focused = hasFocus;
    this.selected = selected;

    return this;
  }

  public void paint(Graphics g) {
    Color backgroundColor;
    Color foregroundColor;
    
    // Selection colors are used only when the row is both selected and focused; a row with just
    // one of the two keeps normal colors but still gets the border below.
    if (selected && focused) {
      backgroundColor = selectionBackground;
      foregroundColor = selectionForeground;
    }
    else {
      backgroundColor = textBackground;
      foregroundColor = textForeground;
    }

    int startX = 0;

    if (icon != null) {
      icon.paintIcon(this, g, startX, 1);
      startX += icon.getIconWidth();
    }

    g.setFont(getFont());

    FontMetrics fontMetrics = getFontMetrics(getFont());
    int height = fontMetrics.getHeight();
    int textWidth = fontMetrics.charsWidth(text.toCharArray(), 0, text.length());
    int paintStatus = 0;

    g.setColor(backgroundColor);
    // The background box covers only the text, starting one pixel after the icon and two pixels
    // wider than the text.
    g.fillRect(startX + 1, 1, textWidth + 2, height);

    if (selected || focused) {
      g.setColor(selectionBorderColor);
      g.drawRect(startX + 1, 1, textWidth + 2, height);
    }

    // Text starts two pixels in, one pixel inside the box's left edge.
    startX += 2;
    g.setColor(foregroundColor);
    
    String beforeText = null;
    String afterText = null;

    // split the text around the highlighted part, which is drawn in its own color
    if (highlightedText != null) {
      // Example: text "count = 5" with key "count" gives index 0, no beforeText, endIndex 5 and
      // afterText " = 5"; when indexOf finds nothing, Math.max makes the index 0.
      int index = Math.max(text.indexOf(highlightedText), 0);
      if (index > 0) {
        beforeText = text.substring(0, index);
      }

      int endIndex = index + highlightedText.length();
      if (endIndex < text.length()) {
        afterText = text.substring(endIndex);
      }
    }
    else {
      beforeText = text;
    }

    if (beforeText != null) {
      g.setColor(foregroundColor);
      // Baseline is the font height minus descent, moved down one pixel to match the box drawn at
      // y = 1.
      g.drawString(beforeText, startX, height - fontMetrics.getDescent() + 1);
      startX += fontMetrics.charsWidth(beforeText.toCharArray(), 0, beforeText.length());
    }

    if (highlightedText != null) {
      // The key is drawn in errorColor whatever the selection state.
      g.setColor(errorColor);
      g.drawString(highlightedText, startX, height - fontMetrics.getDescent() + 1);
      startX += fontMetrics.charsWidth(highlightedText.toCharArray(), 0, highlightedText.length());
    }

    if (afterText != null) {
      g.setColor(foregroundColor);
      g.drawString(afterText, startX, height - fontMetrics.getDescent() + 1);
      startX += fontMetrics.charsWidth(afterText.toCharArray(), 0, afterText.length());
    }
  }

  /**
   * Width is text plus icon plus 4 and height the larger of font and icon height plus 2; e.g. a
   * 16x16 icon with 50-pixel text in a 15-pixel font gives 70x18.
   */
  public Dimension getPreferredSize() {
    FontMetrics fontMetrics = getFontMetrics(getFont());
    int height = fontMetrics.getHeight();
    int textWidth = fontMetrics.charsWidth(text.toCharArray(), 0, text.length());

    if (icon != null) {
      textWidth += icon.getIconWidth();
      height = Math.max(height, icon.getIconHeight());
    }

    return new Dimension(textWidth + 4, height + 2);
  }
}
