/*
 * Interpreter combobox for run configurations that rebuilds its list when reset and each time its
 * popup opens. When the run manager's selected configuration is shared, only project-level
 * interpreters are listed, and a global interpreter that is already chosen is shown in error
 * style. setModel puts the current selection first, then the empty entry if allowed, then the
 * remaining names.
 */
package com.jetbrains.php.run;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.PopupMenuListenerAdapter;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpInterpreterComboBox;
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;

import java.util.LinkedList;
import java.util.List;

import javax.swing.event.PopupMenuEvent;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpRunConfigurationInterpreterCombobox extends PhpInterpreterComboBox {
  public PhpRunConfigurationInterpreterCombobox(@Nullable Project project,
                                                @Nullable Condition<? super PhpSdkAdditionalData> filter) {
    super(project, filter);
    // Label for the empty choice, which stands for the project's default interpreter.
    setNoItemText(PhpBundle.message("framework.composer.interpreters.combo.default.project.interpreter"));
    getComboBox().addPopupMenuListener(new PopupMenuListenerAdapter() {
      @Override
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Refreshing on each opening lists interpreters added since the last build while keeping
        // the current selection.
        updateItems(getSelectedItemName());
      }
    });
  }

  @Override
  public void reset(@Nullable String selectedItemName) {
    updateItems(selectedItemName);
  }

  protected void updateItems(@Nullable String selectedItemName) {
    List<PhpInterpreter> items = getItems();
    // Uses the RunManager's currently selected configuration to decide whether the
    // shared-configuration rule applies.
    RunnerAndConfigurationSettings runnerAndConfigurationSettings = RunManager.getInstance(myProject).getSelectedConfiguration();
    // filter global interpreters for shared configurations
    if (runnerAndConfigurationSettings != null && runnerAndConfigurationSettings.isShared()) {
      items = ContainerUtil.filter(items, PhpInterpreter::isProjectLevel);
    }
    // Only names reach the model; decorators are looked up again in setModel.
    setModel(ContainerUtil.map(items, PhpInterpreter::getName), selectedItemName, runnerAndConfigurationSettings);
  }

  public void setModel(@NotNull List<String> items,
                       @Nullable String selectedName,
                       @Nullable RunnerAndConfigurationSettings runnerAndConfigurationSettings) {
    final List<String> names = items;
    final String initialName = selectedName;
    // Null when no name is given or the name does not resolve to a known interpreter.
    final PhpInterpreter selected = PhpInterpretersManagerImpl.getInstance(myProject).findInterpreter(selectedName);

    // When an empty choice is not allowed, the empty entry is drawn in error style.
    final MyNamedItem noItem = isNoItemAllowed() ? new MyRegularNamedItem(null, null)
                                                 : new MyRegularNamedItem(null, SimpleTextAttributes.ERROR_ATTRIBUTES, null);
    MyNamedItem selection;
    LinkedList<MyNamedItem> myItems = new LinkedList<>();
    if (selectedName != null) {
      // A chosen global interpreter in a shared configuration stays selected but is shown as an
      // error instead of being dropped.
      if (selected != null && runnerAndConfigurationSettings != null && runnerAndConfigurationSettings.isShared() && !selected.isProjectLevel()) {
        //do not allow global interpreters for shared configurations
        selection = new MyRegularNamedItem(selectedName, SimpleTextAttributes.ERROR_ATTRIBUTES, null);
      }
      else
      //noinspection ConstantConditions
      if (selected != null) {
        selection = new MyRegularNamedItem(selectedName, selected.getPhpSdkAdditionalData().getDecorator());
      }
      else {
        // An unknown name is kept as the selection in error style, so the stored value does not
        // change silently.
        selection = new MyRegularNamedItem(selectedName, SimpleTextAttributes.ERROR_ATTRIBUTES, null);
      }
      // Added before the selection is pushed to the front; for example, selection "a", names
      // ["b","a"] and an allowed empty choice give [a, empty, b].
      if (isNoItemAllowed()) {
        myItems.add(noItem);
      }
    }
    else {
      // With no name, the empty entry itself is the selection and is not added a second time.
      selection = noItem;
    }

    myItems.addFirst(selection);

    for (String name : names) {
      // Skips the selected name, which is already first, so it does not appear twice.
      if (!name.equals(initialName)) {
        myItems.add(new MyRegularNamedItem(name, null));
      }
    }

    // The selection is passed to the model and also set on the combobox explicitly.
    final CollectionComboBoxModel<MyNamedItem> model = new CollectionComboBoxModel<>(myItems, selection);
    getComboBox().setModel(model);
    getComboBox().setSelectedItem(selection);
  }
}
