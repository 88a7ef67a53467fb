/*
 * Panel that gives each child added through its add overloads arrow-key focus movement among its
 * siblings. Each add call runs registerArrowKeys first, which binds Down and Right to a forward
 * action and Up and Left to a backward one, active while that child has focus. Each action asks
 * findFocusableSibling for the next usable child in the parent's child array, wrapping at both
 * ends. Editable text components get only Up and Down.
 */
package com.intellij.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class ArrowKeyPanel extends JPanel {
  public Component add(Component comp, int index) {
   // Bindings live on the child itself, so registering before super.add works.
   registerArrowKeys(comp);
   return super.add(comp,index);
  }

  public void add(Component comp, Object constraints) {
    registerArrowKeys(comp);
   super.add(comp,constraints);
  }

  public void add(Component comp, Object constraints, int index) {
    registerArrowKeys(comp);
   super.add(comp,constraints,index);
  }

  public Component add(Component comp) {
    registerArrowKeys(comp);
   return super.add(comp);
  }

  private void registerArrowKeys(final Component component) {
    if (!(component instanceof JComponent)) return;
    // Focus traversability is checked once, at add time; a child that becomes traversable later
    // gets no bindings.
    if (!component.isFocusTraversable()) return;

    final JComponent jComponent = (JComponent)component;

    final AbstractAction nextAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          // The sibling is looked up on each key press, so it reflects the parent's current
          // children.
          findFocusableSibling(jComponent,1).requestFocus();
        }
      };
      final AbstractAction previousAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          findFocusableSibling(jComponent,-1).requestFocus();
        }
      };

      jComponent.registerKeyboardAction(
        nextAction,
        KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
        JComponent.WHEN_FOCUSED);
      jComponent.registerKeyboardAction(
        previousAction,
        KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
        JComponent.WHEN_FOCUSED);

      // Editable text components keep Left and Right for caret movement, so only Up and Down are
      // bound for them.
      if (jComponent instanceof JTextComponent) {
        JTextComponent jtc = (JTextComponent)jComponent;
        if (jtc.isEditable()) {
          return;
        }
      }

      jComponent.registerKeyboardAction(
        nextAction,
        KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0),
        JComponent.WHEN_FOCUSED);
      jComponent.registerKeyboardAction(
        previousAction,
        KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0),
        JComponent.WHEN_FOCUSED);

    }

    /**
     * Returns the component itself when it has no parent or is not among the parent's children.
     */
    static Component findFocusableSibling(Component jComponent, int direction) {
      Container parent = jComponent.getParent();
      if (parent == null) return jComponent;
      Component[] components = parent.getComponents();
      int index = -1;
      for (int i = 0; i < components.length; i++) {
        if (components[i] == jComponent) {
          index = i;
          break;
        }
      }

      if (index == -1) return jComponent;

      int next = index + direction;
      // Wraps around at both ends: with 3 children, moving forward from index 2 gives 3, which
      // becomes 0, and moving back from 0 gives 2.
      if (next >= components.length) next = 0;
      if (next < 0) next = components.length - 1;

      // Skips children that are hidden, not focus traversable or disabled.
      while (
        !components[next].isVisible() ||
        !components[next].isFocusTraversable() ||
        !components[next].isEnabled()
      ) {
        next = next + direction;
        if (next >= components.length) next = 0;
        if (next < 0) next = components.length - 1;
        // Stops after a full lap; the result is then the starting component, even if it fails the
        // checks.
        if (next == index) break;
      }

      return components[next];

  }
}
