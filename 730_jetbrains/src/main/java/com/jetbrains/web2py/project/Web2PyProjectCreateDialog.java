package com.jetbrains.web2py.project;

import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

public class Web2PyProjectCreateDialog extends JPanel {
    private JTextField myProjectNameField;
    private TextFieldWithBrowseButton myWebFolderField;
    private JTextField myApplicationNameField;
    private JPanel myRootPanel;
    private JLabel myWebFolderLabel;
    private JBCheckBox localWeb2PyCheckBox;
    private JLabel downloadLabel;

    public Web2PyProjectCreateDialog() {
        super(new BorderLayout());
        $$$setupUI$$$();
        add(myRootPanel, BorderLayout.CENTER);
        myWebFolderLabel.setLabelFor(myWebFolderField);
        myWebFolderField.setTextFieldPreferredWidth(50);
        final FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor();
        descriptor.setIsTreeRootVisible(true);
        descriptor.setShowFileSystemRoots(true);
        myWebFolderField.addBrowseFolderListener("Select Web2Py source folder", "Select Web2Py source folder", null, descriptor);
        localWeb2PyCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                myWebFolderField.setEnabled(localWeb2PyCheckBox.isSelected());
                downloadLabel.setVisible(!localWeb2PyCheckBox.isSelected());
            }
        });
    }

    public void registerValidators(final FacetValidatorsManager validatorsManager) {
        myApplicationNameField.getDocument().addDocumentListener(new DocumentAdapter() {
            protected void textChanged(DocumentEvent e) {
                validatorsManager.validate();
            }
        });
        myWebFolderField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
            protected void textChanged(DocumentEvent e) {
                validatorsManager.validate();
            }
        });
        myWebFolderField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                validatorsManager.validate();
            }
        });
        localWeb2PyCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                validatorsManager.validate();
            }
        });
    }

    public ValidationResult getValidationResult(@NotNull String projectPath) {
        if (localWeb2PyCheckBox.isSelected()) {
            final String web2PyFolderPath = myWebFolderField.getText();
            if (StringUtil.isEmptyOrSpaces(web2PyFolderPath)) {
                return new ValidationResult("Web2Py source folder is empty");
            }
            final VirtualFile web2PyVF = LocalFileSystem.getInstance().findFileByPath(web2PyFolderPath);
            if (web2PyVF == null || web2PyVF.findChild("gluon") == null) {
                return new ValidationResult("Select valid Web2Py source folder");
            }
            if (FileUtil.isAncestor(new File(web2PyFolderPath), new File(projectPath), false)) {
                return new ValidationResult("Can't copy directory to itself");
            }
        }
        return validateNames(myApplicationNameField.getText());
    }

    public static ValidationResult validateNames(String applicationName) {
        if (applicationName.length() > 0 && !StringUtil.isJavaIdentifier(applicationName)) {
            return new ValidationResult("App name should only contain letters, numbers and underscores");
        }
        return ValidationResult.OK;
    }

    public String getProjectName() {
        return myProjectNameField.getText();
    }

    public void setProjectName(String name) {
        myProjectNameField.setText(name);
    }

    public void saveSettings(Web2PyNewProjectSettings settings) {
        settings.setProjectName(myProjectNameField.getText());
        if (localWeb2PyCheckBox.isSelected())
            settings.setWeb2PyFolder(myWebFolderField.getText());
        settings.setApplicationName(myApplicationNameField.getText());
    }

    public JComponent getPreferredFocusComponent() {
        return myApplicationNameField;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        myRootPanel = new JPanel();
        myRootPanel.setLayout(new GridLayoutManager(6, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JLabel label1 = new JLabel();
        label1.setText("Project name:");
        myRootPanel.add(label1, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        myRootPanel.add(spacer1, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        myProjectNameField = new JTextField();
        myProjectNameField.setEnabled(false);
        myRootPanel.add(myProjectNameField, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        myWebFolderLabel = new JLabel();
        myWebFolderLabel.setText("Web2Py source folder:");
        myRootPanel.add(myWebFolderLabel, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myWebFolderField = new TextFieldWithBrowseButton();
        myWebFolderField.setEnabled(false);
        myRootPanel.add(myWebFolderField, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(450, -1), null));
        final JLabel label2 = new JLabel();
        label2.setText("Application name:");
        myRootPanel.add(label2, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myApplicationNameField = new JTextField();
        myRootPanel.add(myApplicationNameField, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        localWeb2PyCheckBox = new JBCheckBox();
        localWeb2PyCheckBox.setText("Use local Web2Py");
        myRootPanel.add(localWeb2PyCheckBox, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        downloadLabel = new JLabel();
        downloadLabel.setForeground(new Color(-6710887));
        downloadLabel.setText("Web2Py will be downloaded from http://web2py.com/");
        myRootPanel.add(downloadLabel, new GridConstraints(4, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        label1.setLabelFor(myProjectNameField);
        label2.setLabelFor(myApplicationNameField);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return myRootPanel;
    }


}
