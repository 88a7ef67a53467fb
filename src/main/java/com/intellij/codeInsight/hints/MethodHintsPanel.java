/*
 * Swing panel that shows candidate methods one per row, with each method's parameters split over
 * three labels: those before the current position, the current one in bold, and those after it.
 * Callers set the per-row enabled flags, the current parameter index and the selected method
 * through plain setters, which do not repaint. They then call refreshLabels, which reads the PSI
 * under a read action and rewrites the text and colors of every row. Invalid methods are grayed,
 * and disabled rows show the whole parameter list in gray.
 */
package com.intellij.codeInsight.hints;

import com.intellij.popup.PopupLabels;
import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.ui.PartialLineBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

class MethodHintsPanel extends JPanel {
  private PsiManager psiManager;
  private PsiMethod[] methods;
  /**
   * Per-row flags parallel to methods, all set to true by the constructor.
   */
  private boolean[] enabled;
  /**
   * Zero-based index into each method's parameter list of the parameter shown in bold; it starts
   * at 0.
   */
  private int currentParameter;
  /**
   * Compared with equals in refreshLabels; null leaves every row unselected.
   */
  private PsiMethod selectedMethod = null;
  /**
   * The three label arrays and rowPanels run parallel to methods, one entry per row, so they share
   * its indices.
   */
  private JLabel[] beforeLabels;
  private JLabel[] currentLabels;
  private JLabel[] afterLabels;
  private JPanel[] rowPanels;

  private static final Color labelBackground = PopupLabels.noteColor;
  private static final Color textColor = new Color(0, 0, 0);
  private static final Color disabledBackground = PopupLabels.noteColor;
  private static final Color disabledTextColor = new Color(0x80, 0x80, 0x80);
  private static final Color selectedBackground = new Color(0xE7, 0xFE, 0xEA);
  private static final Font plainFont = new Font("Courier", Font.PLAIN, 12);
  private static final Font boldFont = new Font("Courier", Font.BOLD, 12);
  private static final String noParametersText = "<no parameters>";
  private static final Border parameterBorder = new PartialLineBorder(Color.lightGray, 8);
  private static final Border lastParameterBorder = BorderFactory.createLineBorder(labelBackground);

  public MethodHintsPanel(PsiManager psiManager, PsiMethod[] methods) {
    this.psiManager = psiManager;
    this.methods = methods;
    this.enabled = new boolean[this.methods.length];
    // One grid row per method, in a single column.
    setLayout(new GridLayout(this.methods.length, 1));
    setBorder(BorderFactory.createCompoundBorder(LineBorder.createGrayLineBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 5)));
    setBackground(labelBackground);
    beforeLabels = new JLabel[this.methods.length];
    currentLabels = new JLabel[this.methods.length];
    afterLabels = new JLabel[this.methods.length];
    rowPanels = new JPanel[this.methods.length];
    for (int i = 0; i < this.methods.length; i++) {
      JLabel beforeLabel = new JLabel("", JLabel.LEFT);
      beforeLabel.setOpaque(true);
      beforeLabel.setFont(plainFont);
      beforeLabels[i] = beforeLabel;
      JLabel currentLabel = new JLabel("", JLabel.LEFT);
      currentLabel.setOpaque(true);
      currentLabel.setFont(boldFont);
      currentLabels[i] = currentLabel;
      JLabel afterLabel = new JLabel("", JLabel.LEFT);
      afterLabel.setOpaque(true);
      afterLabel.setFont(plainFont);
      afterLabels[i] = afterLabel;
      // The before and current labels share a panel packed to the left of the row, so the bold
      // parameter follows the earlier ones directly and the after label takes the remaining width.
      JPanel centerPanel = new JPanel(new BorderLayout());
      centerPanel.add(beforeLabel, BorderLayout.WEST);
      centerPanel.add(currentLabel, BorderLayout.CENTER);
      JPanel rowPanel = new JPanel(new BorderLayout());
      rowPanel.add(centerPanel, BorderLayout.WEST);
      rowPanel.add(afterLabel, BorderLayout.CENTER);
      add(rowPanel);
      rowPanels[i] = rowPanel;
      this.enabled[i] = true;
    }
    currentParameter = 0;
  }

  public void refreshLabels() {
    psiManager.runReadAction(new Runnable() {
      public void run() {
        for (int i = 0; i < methods.length; i++) {
          PsiMethod method = methods[i];
          JLabel beforeLabel = beforeLabels[i];
          JLabel currentLabel = currentLabels[i];
          JLabel afterLabel = afterLabels[i];
          // An invalid method is grayed and skipped. Its text, selection background and border
          // are left as they were.
          if (!method.isValid()) {
            beforeLabel.setBackground(disabledBackground);
            beforeLabel.setForeground(disabledTextColor);
            currentLabel.setBackground(disabledBackground);
            currentLabel.setForeground(disabledTextColor);
            afterLabel.setBackground(disabledBackground);
            afterLabel.setForeground(disabledTextColor);
            continue;
          }
          PsiAnnotatedElement[] parameters = method.getParameterList().getParameters();
          if (isEnabled(i)) {
            if (parameters.length > 0) {
              StringBuffer buffer = new StringBuffer();
              // Worked example with currentParameter 1 and parameters (int a, String b, long c):
              // this loop gives "int a, ", the current label gets "String b" and the tail loop
              // gives ", long c". The j != parameters.length test stops at the list end when
              // currentParameter is larger, so every parameter then lands in the before label and
              // the other two stay empty.
              for (int j = 0; j < currentParameter && j != parameters.length; j++) {
                PsiAnnotatedElement parameter = parameters[j];
                appendParameter(buffer, parameter);
                if (j < parameters.length - 1) buffer.append(", ");
              }
              beforeLabel.setText(buffer.toString());
              buffer.setLength(0);
              // Only the upper bound is checked before indexing, so currentParameter must not be
              // negative whenever an enabled valid method has parameters.
              if (currentParameter < parameters.length) {
                appendParameter(buffer, parameters[currentParameter]);
              }
              currentLabel.setText(buffer.toString());
              buffer.setLength(0);
              for (int j = currentParameter + 1; j < parameters.length; j++) {
                PsiAnnotatedElement parameter = parameters[j];
                buffer.append(", ");
                appendParameter(buffer, parameter);
              }
              afterLabel.setText(buffer.toString());
            }
            else {
              beforeLabel.setText(noParametersText);
              currentLabel.setText("");
              afterLabel.setText("");
            }
            beforeLabel.setBackground(labelBackground);
            currentLabel.setBackground(labelBackground);
            afterLabel.setBackground(labelBackground);
            beforeLabel.setForeground(textColor);
            currentLabel.setForeground(textColor);
            afterLabel.setForeground(textColor);
          }
          else {
            // A disabled row shows its full list in the before label alone, and only that label is
            // recolored gray here.
            if (parameters.length > 0) {
              StringBuffer buffer = new StringBuffer();
              for (int j = 0; j < parameters.length; j++) {
                PsiAnnotatedElement parameter = parameters[j];
                if (j > 0) buffer.append(", ");
                appendParameter(buffer, parameter);
              }
              beforeLabel.setText(buffer.toString());
            }
            else beforeLabel.setText(noParametersText);
            currentLabel.setText("");
            afterLabel.setText("");
            beforeLabel.setBackground(disabledBackground);
            beforeLabel.setForeground(disabledTextColor);
          }
          // This step runs for every valid row and sets all three label backgrounds and the row
          // panel, so it replaces the backgrounds chosen above; only the foreground colors from
          // the earlier branches stay.
          if (method.equals(selectedMethod)) {
            beforeLabel.setBackground(selectedBackground);
            currentLabel.setBackground(selectedBackground);
            afterLabel.setBackground(selectedBackground);
            rowPanels[i].setBackground(selectedBackground);
          }
          else {
            beforeLabel.setBackground(labelBackground);
            currentLabel.setBackground(labelBackground);
            afterLabel.setBackground(labelBackground);
            rowPanels[i].setBackground(labelBackground);
          }
          // Every row but the last gets the light gray partial border; the last row gets a line in
          // the label background color.
          rowPanels[i].setBorder(i == methods.length - 1 ? lastParameterBorder : parameterBorder);
        }
      }
    });
  }

  private void appendParameter(StringBuffer buffer, PsiAnnotatedElement parameter) {
    // An invalid parameter adds no text, though the caller's ", " separator is still appended
    // around it.
    if (!parameter.isValid()) return;
    // Writes the name from getThrowsType, then a single space and the name from getTypeName when
    // that is non-null.
    buffer.append(parameter.getThrowsType().getName());
    if (parameter.getTypeName() != null) {
      buffer.append(" ");
      buffer.append(parameter.getTypeName().getName());
    }
  }

  public PsiMethod[] getMethods() {
    return methods;
  }

  /**
   * i must be a valid index into methods; the change shows only after the next refreshLabels.
   */
  public void setEnabled(int i, boolean enabled) {
    this.enabled[i] = enabled;
  }

  public boolean isEnabled(int i) {
    return enabled[i];
  }

  public int getCurrentParameter() {
    return currentParameter;
  }

  /**
   * No range check is made here; refreshLabels handles values at or past a method's parameter
   * count, but not negative ones.
   */
  public void setCurrentParameter(int parameter) {
    currentParameter = parameter;
  }

  public PsiMethod getSelectedMethod() {
    return selectedMethod;
  }

  public void setSelectedMethod(PsiMethod method) {
    selectedMethod = method;
  }
}
