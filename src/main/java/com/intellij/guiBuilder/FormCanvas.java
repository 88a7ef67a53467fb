/*
 * Swing surface that paints through FormView.paintForm and, on a double click, previews the same
 * form in a fresh FormView.
 */
package com.intellij.guiBuilder;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

class FormCanvas extends JComponent {
  private FormView view;

  /**
   * A double click previews the form in a view of its own.
   */
  public FormCanvas(final FormView view) {
    this.view = view;
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Only a click count of exactly 2 opens a preview, and nothing opens before a form is set.
        if (e.getClickCount() != 2 || view.getForm() == null) return;
        FormView preview = new FormView();
        preview.setForm(view.getForm());
        new FormPreviewDialog(preview).setVisible(true);
      }
    });
  }

  public void paintComponent(Graphics g) {
    view.paintForm(g);
  }
}
