/*
 * Dialog titled Form Preview, owned by JOptionPane's root frame, that shows a FormView's panel in
 * its center with no header.
 */
package com.intellij.guiBuilder;

import com.intellij.util.ButtonDialog;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class FormPreviewDialog extends ButtonDialog {
  private FormView formView;

  public FormPreviewDialog(FormView formView) {
    super(JOptionPane.getRootFrame());
    this.formView = formView;
    setTitle("Form Preview");
    buildLayout();
  }

  protected JComponent createHeader() {
    return null;
  }

  protected JComponent createCenterComponent() {
    return formView.getPanel();
  }

}
