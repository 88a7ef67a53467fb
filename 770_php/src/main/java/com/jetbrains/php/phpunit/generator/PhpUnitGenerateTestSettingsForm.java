package com.jetbrains.php.phpunit.generator;

import com.intellij.execution.configuration.BrowseModuleValueActionListener;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.fileChooser.FileChooserDialog;
import com.intellij.openapi.fileChooser.impl.FileChooserFactoryImpl;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.EventDispatcher;
import com.intellij.util.Icons;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.PhpProjectConfigurable;
import com.jetbrains.php.config.PhpProjectConfiguration;
import com.jetbrains.php.config.PhpSdkConfig;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.phpunit.PhpUnitUtil;
import com.jetbrains.php.run.PhpRunUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.EventListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpUnitGenerateTestSettingsForm {
  private TextFieldWithBrowseButton myOutputDirectoryBrowseField;
  private JCheckBox myIfCreateRunConfiguration;
  private JPanel myCenterPanel;
  private JComboBox myClassComboBox;
  private JTextField myOutputFileTextField;
  private JLabel myErrorLabel;
  private HyperlinkLabel myFixLabel;
  private TextFieldWithBrowseButton myBootstrapFileBrowseField;
  private boolean myWasOutputClassTextFieldEdited = false;

  private Project myProject;
  private DirectoryChooserActionListener myDirectoryBrowser;
  private FileChooserActionListener myFileBrowser;

  {
    // builds the form components before the constructor uses them
    $$$setupUI$$$();
  }

  public interface Listener extends EventListener {

    void inputStatusChanged(boolean correct);
  }

  protected final EventDispatcher<Listener> myDispatcher = EventDispatcher.create(Listener.class);


  public PhpUnitGenerateTestSettingsForm(@NotNull PsiFile psiFile, Project project, @Nullable PhpClass clazz, String bootStrap) {
    myProject = project;

    final VirtualFile virtualFile = psiFile.getVirtualFile();
    if (virtualFile == null) {
      Messages.showInfoMessage(myProject, PhpBundle.message("file.invalid", ""), PhpBundle.message("generate.test.class.dialog"));
      return;
    }

    if (!(psiFile instanceof PhpFile)) {
      Messages.showInfoMessage(myProject, PhpBundle.message("wrong.file.type", virtualFile.getPresentableUrl()), PhpBundle.message("generate.test.class.dialog"));
      return;
    }

    PhpFile phpFile = (PhpFile)psiFile;


    String selectedClass;
    if (clazz != null && clazz.getName() != null) {
      selectedClass = clazz.getName();
      myClassComboBox.addItem(selectedClass);
      myClassComboBox.setEnabled(false);
    }
    else {
      Collection<PhpClass> phpClasses = PhpUnitUtil.getAllPhpClassesInFile(phpFile);
      if (phpClasses.size() == 0) {
        Messages.showInfoMessage(myProject, PhpBundle.message("no.class.found", virtualFile.getPresentableUrl()), PhpBundle.message("generate.test.class.dialog"));
        return;
      }

      List<String> classNames = new LinkedList<String>();
      for (PhpClass c : phpClasses) {
        if (!PhpUnitUtil.isTestClass(c, false, false)) {
          classNames.add(c.getName());
        }
      }

      if (classNames.size() == 0) {
        Messages.showInfoMessage(myProject, PhpBundle.message("php.unit.classes.only", virtualFile.getPresentableUrl()), PhpBundle.message("generate.test.class.dialog"));
        return;
      }

      Collections.sort(classNames);
      for (String className : classNames) {
        myClassComboBox.addItem(className);
      }

      selectedClass = classNames.iterator().next();

      if (classNames.size() == 1) {
        myClassComboBox.setEnabled(false);
      }
    }

    myOutputFileTextField.setText(selectedClass + "Test.php");

    VirtualFile directory = virtualFile.getParent();
    if (directory.isDirectory() && directory.isValid()) {
      myOutputDirectoryBrowseField.setText(directory.getPresentableUrl());
    }

    myDirectoryBrowser = new DirectoryChooserActionListener(myProject);
    myDirectoryBrowser.setField(myOutputDirectoryBrowseField);

    VirtualFile bootstrapFile = LocalFileSystem.getInstance().findFileByPath(bootStrap);
    if (bootstrapFile != null && bootstrapFile.isValid() && bootstrapFile.getFileType() == PhpFileType.INSTANCE) {
      myBootstrapFileBrowseField.setText(bootStrap);
    }

    myFileBrowser = new FileChooserActionListener(myProject);
    myFileBrowser.setField(myBootstrapFileBrowseField);


    myIfCreateRunConfiguration.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        checkInput();
      }
    });

    myBootstrapFileBrowseField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        checkInput();
      }
    });

    myOutputDirectoryBrowseField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        checkInput();
      }
    });

    myClassComboBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        checkInput();
        if (!myWasOutputClassTextFieldEdited) {
          myOutputFileTextField.setText(myClassComboBox.getSelectedItem() + "Test.php");
          myWasOutputClassTextFieldEdited = false;
        }
      }
    });

    myOutputFileTextField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        checkInput();
        myWasOutputClassTextFieldEdited = true;
      }
    });

    myFixLabel.addHyperlinkListener(new HyperlinkListener() {
      @Override
      public void hyperlinkUpdate(HyperlinkEvent e) {
        ShowSettingsUtil.getInstance().editConfigurable(myProject, new PhpProjectConfigurable(myProject));
        checkInput();
      }
    });

    checkInput();
  }

  private void checkInput() {
    String error = null;
    PhpSdkConfig sdk = PhpProjectConfiguration.getInstance(myProject).getSdk();
    if (sdk == null) {
      error = PhpBundle.message("php.sdk.not.specified");
    }
    else {
      error = PhpProjectConfiguration.validatePhpHome(sdk.home);
      if (error == null) {
        if (myIfCreateRunConfiguration.isSelected()) {
          final String versionExpected = "5.0.0";
          if (!PhpRunUtil.isSdkVersionExpectedOrLater(sdk, versionExpected)) {
            error = PhpBundle.message("php.sdk.old.version", versionExpected);
          }
        }
      }
    }

    if (error != null) {
      myFixLabel.setVisible(true);
      myFixLabel.setHyperlinkText("Fix");
    }

    if (error == null) {
      myFixLabel.setVisible(false);

      if (StringUtil.isEmpty(getClassName())) {
        error = PhpBundle.message("php.unit.generate.no.class.name.empty");
      }
      else if (StringUtil.isEmpty(getOutputDirectory())) {
        error = PhpBundle.message("php.unit.generate.no.directory.name.empty");
      }
      else {
        String path = getOutputDirectory();
        VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(path);
        if (virtualFile == null || !virtualFile.isValid()) {
          error = PhpBundle.message("php.directory.not.found", path);
        }
        else if (!virtualFile.isDirectory()) {
          error = PhpBundle.message("php.not.directory", path);
        }
        else if (!PhpUnitUtil.isVirtualFileUnderSourceRoot(virtualFile, myProject)) {
          error = PhpBundle.message("directory.not.in.project", path);
        }

        final String bootStrap = getBootstrapFilePath();
        if (!StringUtil.isEmpty(bootStrap)) {
          virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(bootStrap);
          if (virtualFile == null || !virtualFile.isValid()) {
            error = PhpBundle.message("php.file.not.found", bootStrap);
          }
          else if (virtualFile.getFileType() != PhpFileType.INSTANCE) {
            error = PhpBundle.message("wrong.file.type", bootStrap);
          }
        }
      }
    }

    if (error != null) {
      myErrorLabel.setIcon(Icons.ERROR_INTRODUCTION_ICON);
      myErrorLabel.setText(error);
      myErrorLabel.setVisible(true);
    } else {
      VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(getOutputFileName());
      if (virtualFile != null && virtualFile.isValid()) {
        myErrorLabel.setText(PhpBundle.message("php.unit.generate.test.overwrite.file", getOutputFileName()));
        myErrorLabel.setVisible(true);
        myErrorLabel.setIcon(UIUtil.getBalloonWarningIcon());
      } else {
        myErrorLabel.setVisible(false);
      }
    }

    boolean correctInput = !myErrorLabel.isVisible() || myErrorLabel.getIcon() != Icons.ERROR_INTRODUCTION_ICON;

    myDispatcher.getMulticaster().inputStatusChanged(correctInput);
 }

  public boolean doCreateRunConfiguration() {
    return myIfCreateRunConfiguration.isSelected();
  }

  public String getClassName() {
    return (String) myClassComboBox.getSelectedItem();
  }

  public String getOutputFileName() {
    String relativePath = myOutputDirectoryBrowseField.getText() + File.separator + myOutputFileTextField.getText();
    if (!relativePath.endsWith(".php")) {
      return relativePath + ".php";
    }
    return relativePath;
  }

  public String getBootstrapFilePath() {
    return myFileBrowser.getText();
  }

  public String getOutputDirectory() {
    return myDirectoryBrowser.getText();
  }

  public JPanel getContentPanel() {
    return myCenterPanel;
  }

  private class DirectoryChooserActionListener extends BrowseModuleValueActionListener {
    protected DirectoryChooserActionListener(Project project) {
      super(project);
    }

    protected String showDialog() {
      FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor();
      descriptor.setTitle(PhpBundle.message("php.choose.dir"));
      FileChooserDialog fileChooser = FileChooserFactoryImpl.getInstance().createFileChooser(descriptor, myProject);

      VirtualFile initialDir = LocalFileSystem.getInstance().refreshAndFindFileByPath(myOutputDirectoryBrowseField.getText());
      VirtualFile[] files = fileChooser.choose(initialDir, myProject);
      if (files.length == 1) {
        return FileUtil.toSystemDependentName(files[0].getPath());
      }
      return null;
    }
  }

  private class FileChooserActionListener extends BrowseModuleValueActionListener {
    protected FileChooserActionListener(Project project) {
      super(project);
    }

    protected String showDialog() {
      FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFileDescriptor(PhpFileType.INSTANCE);
      descriptor.setTitle(PhpBundle.message("php.choose.bootstrap"));
      FileChooserDialog fileChooser = FileChooserFactoryImpl.getInstance().createFileChooser(descriptor, myProject);

      VirtualFile initialDir = LocalFileSystem.getInstance().refreshAndFindFileByPath(myOutputDirectoryBrowseField.getText());
      VirtualFile[] files = fileChooser.choose(initialDir, myProject);
      if (files.length == 1) {
        return FileUtil.toSystemDependentName(files[0].getPath());
      }
      return null;
    }
  }

  public void addActionListener(Listener listener) {
    myDispatcher.addListener(listener);
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myCenterPanel = new JPanel();
    myCenterPanel.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myCenterPanel.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                 GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                 GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null,
                                                 null));
    panel1.setBorder(
      BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Test", TitledBorder.DEFAULT_JUSTIFICATION,
                                       TitledBorder.DEFAULT_POSITION, null, null));
    myClassComboBox = new JComboBox();
    panel1.add(myClassComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                                    GridConstraints.SIZEPOLICY_CAN_GROW,
                                                    GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                    null));
    final JLabel label1 = new JLabel();
    label1.setText("Class:");
    label1.setDisplayedMnemonic('C');
    label1.setDisplayedMnemonicIndex(0);
    panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(90, 14),
                                           null));
    final JLabel label2 = new JLabel();
    label2.setText("Output directory:");
    label2.setDisplayedMnemonic('D');
    label2.setDisplayedMnemonicIndex(7);
    panel1.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(90, 14),
                                           null));
    final JLabel label3 = new JLabel();
    label3.setText("Output file name:");
    label3.setDisplayedMnemonic('F');
    label3.setDisplayedMnemonicIndex(7);
    panel1.add(label3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(90, 14),
                                           null));
    myOutputFileTextField = new JTextField();
    panel1.add(myOutputFileTextField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                                          GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                          GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    final JLabel label4 = new JLabel();
    label4.setText("Bootstrap file:");
    label4.setDisplayedMnemonic('B');
    label4.setDisplayedMnemonicIndex(0);
    panel1.add(label4, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(90, 14),
                                           null));
    myBootstrapFileBrowseField = new TextFieldWithBrowseButton();
    panel1.add(myBootstrapFileBrowseField, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                               GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                               GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(346, 22), null));
    myOutputDirectoryBrowseField = new TextFieldWithBrowseButton();
    panel1.add(myOutputDirectoryBrowseField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                                 GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                                 GridConstraints.SIZEPOLICY_FIXED,
                                                                 null, new Dimension(346, 22), null));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myCenterPanel.add(panel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null,
                                                  null));
    panel2.setBorder(
      BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Run Configuration",
                                       TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    myIfCreateRunConfiguration = new JCheckBox();
    myIfCreateRunConfiguration.setText("Create run configuration");
    myIfCreateRunConfiguration.setMnemonic('R');
    myIfCreateRunConfiguration.setDisplayedMnemonicIndex(7);
    myIfCreateRunConfiguration.setEnabled(true);
    panel2.add(myIfCreateRunConfiguration, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                               GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                               GridConstraints.SIZEPOLICY_FIXED,
                                                               null, null, null));
    final com.intellij.uiDesigner.core.Spacer spacer1 = new com.intellij.uiDesigner.core.Spacer();
    panel2.add(spacer1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                            GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW,
                                            GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    final com.intellij.uiDesigner.core.Spacer spacer2 = new com.intellij.uiDesigner.core.Spacer();
    myCenterPanel.add(spacer2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                                   GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                   GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JPanel panel3 = new JPanel();
    panel3.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myCenterPanel.add(panel3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null,
                                                  null));
    myErrorLabel = new JLabel();
    myErrorLabel.setText("");
    panel3.add(myErrorLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                 GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myFixLabel = new HyperlinkLabel();
    panel3.add(myFixLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                                               GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                               GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null,
                                               null));
    final com.intellij.uiDesigner.core.Spacer spacer3 = new com.intellij.uiDesigner.core.Spacer();
    panel3.add(spacer3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                            GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW,
                                            GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    label1.setLabelFor(myClassComboBox);
    label3.setLabelFor(myOutputFileTextField);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myCenterPanel;
  }
}
