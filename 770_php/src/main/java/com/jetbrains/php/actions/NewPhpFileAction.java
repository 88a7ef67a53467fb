/*
 * Offers an action that asks for a PHP file name and extension in a modal dialog, then hands the
 * confirmed dialog back as the data provider for creating a file from a template. The dialog
 * preselects the extension remembered in the project's template settings. It schedules
 * revalidation of the combined path whenever the name text or the selected extension changes. Up
 * and Down pressed in the name field step through the extension list. On OK the chosen extension
 * is saved back to the settings. getFilePath joins name and extension, and the template is always
 * "PHP File" with no extra properties.
 */
package com.jetbrains.php.actions;

import com.intellij.ide.ui.UISettings;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.ui.ComboboxSpeedSearch;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Icons;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.refactoring.PhpNameUtil;
import com.jetbrains.php.templates.CreateFromTemplateDataProvider;
import com.jetbrains.php.templates.PhpBaseTemplatesUtil;
import com.jetbrains.php.templates.PhpTemplatesSettings;
import com.jetbrains.php.ui.DialogWrapperWithValidation;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewPhpFileAction extends NewPhpBaseAction {
    public NewPhpFileAction() {
        super(
                PhpBundle.message("actions.new.php.file.action.name"),
                PhpBundle.message("actions.new.php.file.action.description")
        );
    }

    /**
     * Shows the dialog modally and returns null when it is closed without OK; otherwise it returns
     * the dialog itself, which then supplies the file path, template name and properties.
     */
    @Override
    protected CreateFromTemplateDataProvider getDataProvider(@NotNull final Project project, @NotNull PsiDirectory dir) {
        final NewPhpFileDialog dialog = new NewPhpFileDialog(project, dir);
        dialog.show();
        if (!dialog.isOK()) {
            return null;
        }
        return dialog;
    }

    @NotNull
    @Override
    protected String getActionName() {
        return PhpBundle.message("actions.new.php.file.action.name");
    }

    /**
     * The dialog is also the CreateFromTemplateDataProvider, so the values the caller reads after
     * OK come straight from its name field and extension combo.
     */
    protected static class NewPhpFileDialog extends DialogWrapperWithValidation implements CreateFromTemplateDataProvider {
        protected final JTextField myNameField;
        /**
         * The listeners are kept in fields so that dispose can detach exactly the instances that
         * init attached.
         */
        protected final DocumentListener myNameFieldListener;
        protected final JComboBox myExtensionComboBox;
        protected final ItemListener myExtensionComboBoxListener;
        protected final PsiDirectory myDirectory;

        /**
         * All fields are assigned before the final init() call, because init registers the
         * listeners and builds panels that use these components.
         */
        private NewPhpFileDialog(@NotNull Project project, @NotNull PsiDirectory dir) {
            super(project);

            myDirectory = dir;

            myNameField = new JTextField();
            myNameField.setColumns(15);

            String[] phpFileExtensions = PhpBaseTemplatesUtil.getRegisteredPhpFileExtensions();
            myExtensionComboBox = new JComboBox(phpFileExtensions);
            // Restores the extension used last time; if the remembered value is not among the
            // registered extensions, indexOf gives -1 and the first entry is selected.
            int lastIndex = ArrayUtil.indexOf(
                    phpFileExtensions, PhpTemplatesSettings.getInstance(project).NEW_PHP_FILE_LAST_EXTENSION
            );
            if (lastIndex > -1) {
                myExtensionComboBox.setSelectedIndex(lastIndex);
            } else {
                myExtensionComboBox.setSelectedIndex(0);
            }

            // Both listeners only schedule a validation, so the path check runs after the
            // validation delay rather than on every keystroke.
            myNameFieldListener = new DocumentAdapter() {
                @Override
                protected void textChanged(DocumentEvent e) {
                    scheduleValidation();
                }
            };

            myExtensionComboBoxListener = new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    scheduleValidation();
                }
            };

            init();
        }

        @Override
        protected void init() {
            super.init();

            setTitle(PhpBundle.message("actions.new.php.file.dialog.title"));

            myNameField.getDocument().addDocumentListener(myNameFieldListener);
            myExtensionComboBox.addItemListener(myExtensionComboBoxListener);

            // The combo holds plain extension strings, so speed search can match on the element
            // cast to String.
            new ComboboxSpeedSearch(myExtensionComboBox) {
                @Override
                protected String getElementText(Object element) {
                    return (String) element;
                }
            };

            // Arrow keys without modifiers, registered on the name field below, let the user
            // change the extension while focus stays in the text field.
            KeyboardShortcut extensionUpKeyboardShortcut = new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), null);
            KeyboardShortcut extensionDownKeyboardShortcut = new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), null);
            AnAction extensionUpDownAnAction = new AnAction() {
                @Override
                public void actionPerformed(AnActionEvent e) {
                    if (e.getInputEvent() instanceof KeyEvent) {
                        int keyCode = ((KeyEvent) e.getInputEvent()).getKeyCode();

                        int keyCodeIncrement = 0;
                        if (keyCode == KeyEvent.VK_DOWN) {
                            keyCodeIncrement = 1;
                        } else if (keyCode == KeyEvent.VK_UP) {
                            keyCodeIncrement = -1;
                        }

                        int comboboxSize = myExtensionComboBox.getModel().getSize();

                        int prevSelectedIndex = myExtensionComboBox.getSelectedIndex();

                        // Other keys leave the increment at 0, so the selection is unchanged. With
                        // 3 extensions and index 2, Down gives 3, which is out of range. With
                        // cycle scrolling, (3 + 3) % 3 = 0 wraps to the first entry, and Up from 0
                        // gives (-1 + 3) % 3 = 2. Without it, the selection stays put.
                        int nextSelectedIndex = prevSelectedIndex + keyCodeIncrement;
                        if (nextSelectedIndex < 0 || nextSelectedIndex >= comboboxSize) {
                            if (!UISettings.getInstance().CYCLE_SCROLLING) {
                                return;
                            }
                            nextSelectedIndex = (nextSelectedIndex + comboboxSize) % comboboxSize;
                        }

                        myExtensionComboBox.setSelectedIndex(nextSelectedIndex);
                    }
                }
            };
            extensionUpDownAnAction.registerCustomShortcutSet(
                    new CustomShortcutSet(new Shortcut[]{extensionUpKeyboardShortcut, extensionDownKeyboardShortcut}),
                    myNameField
            );
        }

        /**
         * Detaches the listeners added in init before the base dialog is disposed.
         */
        @Override
        protected void dispose() {
            myNameField.getDocument().removeDocumentListener(myNameFieldListener);
            myExtensionComboBox.removeItemListener(myExtensionComboBoxListener);
            super.dispose();
        }

        /**
         * Key under which the dialog's size and position are remembered between openings.
         */
        @Override
        protected String getDimensionServiceKey() {
            return "NewPhpFileAction";
        }

        /**
         * Saves the extension so that the next dialog opened for this project preselects it.
         */
        @Override
        protected void doBeforeOKAction() {
            PhpTemplatesSettings.getInstance(myProject).NEW_PHP_FILE_LAST_EXTENSION = getExtension();
        }

        @NotNull
        @Override
        protected ValidationResult doValidateForm() {
            // Validates the full path, name plus chosen extension, against the target directory,
            // so a change to either field affects the result.
            return isValidFilePath(getFilePath(), myDirectory);
        }

        /**
         * OK is enabled as soon as the dialog opens, before the first delayed validation has run.
         */
        @Override
        protected boolean isOKActionEnabledOnInit() {
            return true;
        }

        /**
         * Builds a two-row grid. Row 1 holds the name label, the name field and an arrow icon
         * hinting at the Up/Down keys; row 2 holds the extension label and the combo. Label
         * columns get weightx 0, so spare width goes to the columns with weight 1.
         */
        protected JComponent createNorthPanel() {
            JPanel panel = new JPanel(new GridBagLayout());
            final GridBagConstraints gbConstraints = new GridBagConstraints();

            gbConstraints.insets = new Insets(4, 4, 4, 4);
            gbConstraints.anchor = GridBagConstraints.WEST;
            gbConstraints.fill = GridBagConstraints.BOTH;
            gbConstraints.gridwidth = 1;
            gbConstraints.gridheight = 1;

            // name
            gbConstraints.weightx = 0;
            gbConstraints.weighty = 0;
            gbConstraints.gridx = 0;
            gbConstraints.gridy = 1;
            JLabel nameLabel = new JLabel(PhpBundle.message("actions.new.php.base.dialog.label.file.name"));
            nameLabel.setLabelFor(myNameField);
            panel.add(nameLabel, gbConstraints);
            gbConstraints.weightx = 1;
            gbConstraints.gridx = 1;
            gbConstraints.gridy = 1;
            panel.add(myNameField, gbConstraints);
            gbConstraints.weightx = 1;
            gbConstraints.gridx = 2;
            gbConstraints.gridy = 1;
            JLabel ExtensionUpDownHint = new JLabel();
            ExtensionUpDownHint.setIcon(Icons.UP_DOWN_ARROWS);
            panel.add(ExtensionUpDownHint, gbConstraints);

            // extension
            gbConstraints.weightx = 0;
            gbConstraints.weighty = 0;
            gbConstraints.gridx = 0;
            gbConstraints.gridy = 2;
            JLabel extensionPromt = new JLabel(PhpBundle.message("actions.new.php.base.dialog.label.extension"));
            extensionPromt.setLabelFor(myExtensionComboBox);
            panel.add(extensionPromt, gbConstraints);
            gbConstraints.weightx = 1;
            gbConstraints.gridx = 1;
            gbConstraints.gridy = 2;
            panel.add(myExtensionComboBox, gbConstraints);

            return panel;
        }

        @Override
        protected JComponent createCenterPanel() {
            // All inputs live in the north panel, so there is no center panel.
            return null;
        }

        @Override
        public JComponent getPreferredFocusedComponent() {
            return myNameField;
        }

        @NotNull
        @Override
        public String getFilePath() {
            // If the typed name already ends in the chosen extension, it is returned as typed, so
            // "index.php" with "php" stays "index.php". Otherwise PhpNameUtil.getFullFileName
            // combines name and extension. A null from that call ends in IllegalStateException,
            // which keeps the @NotNull contract.
            String chosenExtension = getExtension();

            String fileName = getFileName();
            String fileNameExtension = PhpNameUtil.getExtension(fileName);

            if (chosenExtension.equals(fileNameExtension)) {
                if (fileName != null) {
                    return fileName;
                }
            } else {
                String fullFileName = PhpNameUtil.getFullFileName(fileName, chosenExtension);
                if (fullFileName != null) {
                    return fullFileName;
                }
            }

            throw new IllegalStateException("File path must not be null");
        }

        @NotNull
        @Override
        public String getTemplateName() {
            // Every file created here uses the same fixed template name.
            return "PHP File";
        }

        @Nullable
        @Override
        public Properties getProperties(PsiDirectory directory) {
            // No extra template properties are supplied for any directory.
            return null;
        }

        @NotNull
        private String getFileName() {
            // Trimmed so that leading or trailing spaces do not become part of the file name or
            // affect extension detection.
            String name = myNameField.getText().trim();
            return name;
        }

        @NotNull
        private String getExtension() {
            String extension = (String) myExtensionComboBox.getSelectedItem();
            return extension;
        }

        @Override
        protected int getValidationDelay() {
            // A 200 ms delay batches rapid typing into one validation.
            return 200;
        }
    }

}
