/*
 * An abstract dialog with one name field. Every text change schedules validation after a 100 ms
 * delay, and getName returns the trimmed text. The constructor assigns every field before calling
 * init, because the overridden init sets the title and attaches the listener. Dispose detaches
 * that listener again.
 */
package com.jetbrains.php.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public abstract class SimpleRenameDialog extends DialogWrapperWithValidation {

  protected final JTextField myNameField;
  protected final DocumentListener myNameFieldListener;
  @NlsContexts.DialogTitle
  protected final String myTitle;

  protected SimpleRenameDialog(@NotNull Project project, @NlsContexts.DialogTitle @NotNull String title,
                               @Nullable @Nls String initialName) {
    super(project);
    // A null initial name leaves the field empty.
    myNameField = new JTextField(initialName);

    myNameFieldListener = new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        scheduleValidation();
      }
    };
    myTitle = title;

    // Must run last, because the overridden init reads myTitle and myNameFieldListener; calling it
    // earlier would pass a null title and a null listener.
    init();
  }

  @Override
  protected void init() {
    super.init();
    setTitle(myTitle);

    // The listener added here is removed in dispose, so attaching and detaching stay paired.
    myNameField.getDocument().addDocumentListener(myNameFieldListener);
  }

  @Override
  protected void dispose() {
    myNameField.getDocument().removeDocumentListener(myNameFieldListener);
    super.dispose();
  }

  protected JComponent createNorthPanel() {
    // A single-cell grid: weightx 1 with fill BOTH lets the field stretch across the dialog width,
    // inset by 4 on each side.
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gbConstraints = new GridBagConstraints();

    gbConstraints.insets = JBUI.insets(4);
    gbConstraints.anchor = GridBagConstraints.WEST;
    gbConstraints.fill = GridBagConstraints.BOTH;
    gbConstraints.gridwidth = 1;
    gbConstraints.gridheight = 1;
    gbConstraints.weightx = 0;
    gbConstraints.weighty = 0;
    gbConstraints.weightx = 1;
    gbConstraints.gridx = 1;
    gbConstraints.gridy = 1;
    panel.add(myNameField, gbConstraints);
    return panel;
  }

  @Override
  protected JComponent createCenterPanel() {
    // With no center panel, the north panel holding the name field is the dialog's only content.
    return null;
  }

  /**
   * Puts focus in the name field when the dialog opens.
   */
  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @Override
  protected int getValidationDelay() {
    // Delay in milliseconds between a text change and the scheduled validation.
    return 100;
  }

  public @NotNull String getName() {
    // Surrounding whitespace is dropped, so "  foo " yields "foo" and a whitespace-only entry
    // yields "".
    return myNameField.getText().trim();
  }
}
