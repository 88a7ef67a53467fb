/*
 * Edits a table cell's library enabled state with a three-state checkbox: the replaced delegate
 * maps ON, PARTLY and OFF onto the box's states and turns the edited state back into a Boolean.
 */
package com.intellij.webcore.libraries.ui;

import com.intellij.util.ui.ThreeStateCheckBox;

import javax.swing.DefaultCellEditor;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

public class PartlySelectedCheckBoxEditor extends DefaultCellEditor {

  private final ScriptingLibrariesPanel myPanel;

  public PartlySelectedCheckBoxEditor(@NotNull final ScriptingLibrariesPanel panel) {
    super(new PartlySelectedCheckBoxRenderer());
    myPanel = panel;
    // The cast holds because getComponent returns the checkbox handed to the superclass
    // constructor above.
    final PartlySelectedCheckBoxRenderer threeStateCB = (PartlySelectedCheckBoxRenderer)getComponent();
    delegate = new EditorDelegate() {
      @Override
      public void setValue(final Object value) {
        // Values that are not an EnabledState leave the checkbox in its current state.
        if (value instanceof ScriptingLibraryTableModel.EnabledState enabledState) {
          threeStateCB.setState(switch (enabledState) {
            case ON -> ThreeStateCheckBox.State.SELECTED;
            case PARTLY -> ThreeStateCheckBox.State.DONT_CARE;
            case OFF -> ThreeStateCheckBox.State.NOT_SELECTED;
          });
        }
      }

      @Override
      public Object getCellEditorValue() {
        // A partly selected box (DONT_CARE) gives false, the same as an unchecked one.
        final boolean result = threeStateCB.getState() == ThreeStateCheckBox.State.SELECTED;
        // Selecting asks for the modules to configure; a result of 0 keeps the box unchecked
        if (result && myPanel.configureModules() == 0) {
          return Boolean.FALSE;
        }
        return result;
      }
    };
    threeStateCB.setHorizontalAlignment(SwingConstants.CENTER);
  }
}
