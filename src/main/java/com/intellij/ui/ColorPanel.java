package com.intellij.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A colour swatch. Built without colours, it shows one colour that a click lets the user change
 * in a colour chooser; built with colours, it shows them as a grid of which a click picks one.
 * Either way the action listeners hear of the new colour.
 */
public class ColorPanel extends JComponent {
  private static final int CELL = 16;

  private Color[] colors;
  private int columns = 1;
  private Color color = Color.white;

  public ColorPanel() {
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (!isEnabled()) return;
        if (colors == null) {
          Color chosen = JColorChooser.showDialog(ColorPanel.this, "Choose Color", color);
          if (chosen == null) return;
          setColor(chosen);
        }
        else {
          int index = (e.getY() / CELL) * columns + e.getX() / CELL;
          if (e.getX() / CELL >= columns || index >= colors.length) return;
          setColor(colors[index]);
        }
        fireActionPerformed();
      }
    });
  }

  public ColorPanel(Color[] colors, int columns) {
    this();
    this.colors = colors;
    this.columns = columns;
  }

  public void setColors(Color[] colors) {
    this.colors = colors;
    revalidate();
    repaint();
  }

  public void setColumns(int columns) {
    this.columns = columns;
    revalidate();
    repaint();
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
    repaint();
  }

  public Color getSelectedColor() {
    return color;
  }

  public void addActionListener(ActionListener listener) {
    listenerList.add(ActionListener.class, listener);
  }

  private void fireActionPerformed() {
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "color");
    ActionListener[] listeners = listenerList.getListeners(ActionListener.class);
    for (int i = 0; i < listeners.length; i++) {
      listeners[i].actionPerformed(event);
    }
  }

  public Dimension getPreferredSize() {
    if (colors == null) return new Dimension(2 * CELL, CELL);
    int rows = (colors.length + columns - 1) / columns;
    return new Dimension(columns * CELL, rows * CELL);
  }

  protected void paintComponent(Graphics g) {
    if (colors == null) {
      paintCell(g, isEnabled() ? color : getBackground(), 0, 0, getWidth(), getHeight());
    }
    else {
      for (int i = 0; i < colors.length; i++) {
        paintCell(g, colors[i], (i % columns) * CELL, (i / columns) * CELL, CELL, CELL);
      }
    }
  }

  private void paintCell(Graphics g, Color fill, int x, int y, int width, int height) {
    if (fill != null) {
      g.setColor(fill);
      g.fillRect(x + 1, y + 1, width - 2, height - 2);
    }
    g.setColor(isEnabled() ? Color.black : UIManager.getColor("Label.disabledForeground"));
    g.drawRect(x + 1, y + 1, width - 3, height - 3);
  }
}
