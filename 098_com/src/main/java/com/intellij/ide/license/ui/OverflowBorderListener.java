/*
 * Toggles overflow decorations on a license list panel as a component is shown or hidden. Showing
 * makes both separators visible, sets a border on the list panel from a method resolved through
 * ReflectionAccessor, and passes the scroll pane and overflowViewBorder to a second resolved
 * static method. It then gives the scroll pane and the buttons panel a horizontal empty border.
 * Hiding hides the separators, passes null in place of overflowViewBorder and clears both borders.
 */
package com.intellij.ide.license.ui;

import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.Border;

/**
 * Shows the separators and the view borders while the observed component is visible and removes them when it is hidden.
 */
class OverflowBorderListener extends ComponentAdapter {
  final JSeparator upperSeparator;
  final JSeparator lowerSeparator;
  final JScrollPane scrollPane;
  /**
   * Reaches the resolved static call only on show; on hide that argument is null.
   */
  final JBEmptyBorder overflowViewBorder;
  final JComponent buttonsPanel;
  final LicenseListPanel listPanel;

  OverflowBorderListener(LicenseListPanel listPanel, JSeparator upperSeparator, JSeparator lowerSeparator, JScrollPane scrollPane, JBEmptyBorder overflowViewBorder, JComponent buttonsPanel) {
    this.listPanel = listPanel;
    this.upperSeparator = upperSeparator;
    this.lowerSeparator = lowerSeparator;
    this.scrollPane = scrollPane;
    this.overflowViewBorder = overflowViewBorder;
    this.buttonsPanel = buttonsPanel;
  }

  @Override
  public void componentShown(ComponentEvent e) {
    try {
      // Keys for methods that are resolved at runtime through ReflectionAccessor
      long seed = 19393563310511L;
      long borderSeed = seed ^ 0x37ce0de04442L;
      long packed = seed ^ 0x4fcd0ad90559L;
      // Splits packed into its high 16 bits, which are later narrowed to a char, its middle 32
      // bits and its low 16 bits; shifting left before the unsigned right shift drops the higher
      // bits from each field.
      int packedHigh = (int) (packed >>> 48);
      int packedMiddle = (int) (packed << 16 >>> 32);
      int packedLow = (int) (packed << 48 >>> 48);
      upperSeparator.setVisible(true);
      lowerSeparator.setVisible(true);
      Object[] borderArgs = ReflectionAccessor.packArgs(borderSeed);
      Method borderMethod = ReflectionAccessor.findMethod(-4912199363146245973L, seed);
      Border border;
      try {
        // listPanel is the receiver, and the result is cast to Border, so any other return type
        // throws ClassCastException.
        border = (Border) borderMethod.invoke(listPanel, borderArgs);
      } catch (InvocationTargetException ex) {
        // Unwrapping rethrows the exception the invoked method raised instead of the reflection
        // wrapper.
        throw ex.getTargetException();
      }
      listPanel.setBorder(border);
      Object[] paneArgs = ReflectionAccessor.packArgs(scrollPane, overflowViewBorder, (char) packedHigh, packedMiddle, packedLow);
      Method paneMethod = ReflectionAccessor.findMethod(-4912133563762429903L, seed);
      try {
        // A null receiver means the resolved method must be static.
        paneMethod.invoke(null, paneArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] insetArgs = ReflectionAccessor.noArgs();
      Method insetMethod = ReflectionAccessor.findMethod(-4912286825094058205L, seed);
      int horizontalInset;
      try {
        // The result is unboxed, so a null return would throw NullPointerException.
        horizontalInset = (Integer) insetMethod.invoke(null, insetArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Borders.empty(0, h) gives no top or bottom inset and h on the left and right.
      scrollPane.setBorder(JBUI.Borders.empty(0, horizontalInset));
      Object[] buttonsInsetArgs = ReflectionAccessor.noArgs();
      // Uses the same key as the scroll pane inset but invokes the method again, so both panels
      // get whatever it returns on that call.
      Method buttonsInsetMethod = ReflectionAccessor.findMethod(-4912286825094058205L, seed);
      int buttonsHorizontalInset;
      try {
        buttonsHorizontalInset = (Integer) buttonsInsetMethod.invoke(null, buttonsInsetArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      buttonsPanel.setBorder(JBUI.Borders.empty(0, buttonsHorizontalInset));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void componentHidden(ComponentEvent e) {
    try {
      // Keys for methods that are resolved at runtime through ReflectionAccessor
      long seed = 128849030056267L;
      long borderSeed = seed ^ 0x760c8c78a6b7L;
      long packed = seed ^ 0x2b5e600035bdL;
      int packedHigh = (int) (packed >>> 48);
      int packedMiddle = (int) (packed << 16 >>> 32);
      int packedLow = (int) (packed << 48 >>> 48);
      upperSeparator.setVisible(false);
      lowerSeparator.setVisible(false);
      Object[] borderArgs = ReflectionAccessor.packArgs(borderSeed);
      Method borderMethod = ReflectionAccessor.findMethod(-8416328856462700181L, seed);
      Border border;
      try {
        border = (Border) borderMethod.invoke(listPanel, borderArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      listPanel.setBorder(border);
      // Passing null instead of overflowViewBorder is the only argument difference from the show
      // path.
      Object[] paneArgs = ReflectionAccessor.packArgs(scrollPane, null, (char) packedHigh, packedMiddle, packedLow);
      Method paneMethod = ReflectionAccessor.findMethod(-8416950490118258475L, seed);
      try {
        paneMethod.invoke(null, paneArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Clearing both borders undoes the horizontal empty borders set when the component was
      // shown.
      scrollPane.setBorder(null);
      buttonsPanel.setBorder(null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The unchecked cast to T is erased, so the original Throwable, checked or not, propagates
   * without wrapping. The RuntimeException return type only lets callers write throw, and the
   * method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
