/*
 * Adds an IDE action that asks for a PHP class or interface name, a file name and an extension in
 * a modal dialog, then hands the dialog itself to the base action as the source of template data.
 * While the name is typed, the file field follows it, and the up and down keys step through the
 * kind list from the name field and through the extension list from the file field. Each edit
 * schedules a delayed validation that checks the class name and then the resulting file path. On
 * OK the chosen extension is saved in the project's template settings and preselected the next
 * time the dialog opens.
 */
package com.jetbrains.php.actions;

import com.intellij.ide.ui.UISettings;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.ui.ComboboxSpeedSearch;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Icons;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.refactoring.PhpNameUtil;
import com.jetbrains.php.templates.CreateFromTemplateDataProvider;
import com.jetbrains.php.templates.PhpBaseTemplatesUtil;
import com.jetbrains.php.templates.PhpTemplatesSettings;
import com.jetbrains.php.ui.DialogWrapperWithValidation;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewPhpClassAction extends NewPhpBaseAction {
  public NewPhpClassAction() {
    super(PhpBundle.message("actions.new.php.class.action.name"), PhpBundle.message("actions.new.php.class.action.description"));
  }

  /**
   * Returns null when the user cancels, so nothing is created; on OK the dialog returns itself,
   * since it also supplies the file path, template name and properties.
   */
  protected CreateFromTemplateDataProvider getDataProvider(@NotNull Project project, @NotNull PsiDirectory dir) {
    NewPhpClassDialog dialog = new NewPhpClassDialog(project, dir);
    dialog.show();
    if (!dialog.isOK()) {
      return null;
    }
    return dialog;
  }

  @NotNull
  protected String getActionName() {
    return PhpBundle.message("actions.new.php.class.action.name");
  }

  /**
   * Holds the form state that the base action reads after OK: getFilePath, getTemplateName and
   * getProperties all read the current field and combo values.
   */
  protected static class NewPhpClassDialog extends DialogWrapperWithValidation implements CreateFromTemplateDataProvider {
    protected final JTextField myNameField;
    protected final DocumentListener myNameFieldListener;

    protected final JTextField myFileField;
    /**
     * Listener for the file name field; it only triggers revalidation.
     */
    protected final DocumentListener myFielFieldListener;

    protected final JComboBox myKindComboBox;

    protected final JComboBox myExtensionComboBox;
    protected final ItemListener myExtensionComboBoxListener;

    protected final PsiDirectory myDirectory;

    /**
     * The trimmed class name as it was before the latest edit. The name listener uses it to find
     * and replace the old name inside the file name.
     */
    private String prevName;

    private NewPhpClassDialog(@NotNull final Project project, @NotNull final PsiDirectory directory) {
      super(project);
      myDirectory = directory;

      myNameField = new JTextField();
      myNameField.setColumns(15);

      myFileField = new JTextField();

      myKindComboBox = new JComboBox();

      final String[] registeredExtensions = PhpBaseTemplatesUtil.getRegisteredPhpFileExtensions();
      myExtensionComboBox = new JComboBox(registeredExtensions);

      // Preselects the extension chosen when the dialog was last confirmed; doBeforeOKAction
      // stores it. If the stored value is not among the registered extensions, indexOf gives -1
      // and the first extension is selected instead.
      int indexOfLast = ArrayUtil.indexOf(registeredExtensions,
                                          PhpTemplatesSettings.getInstance(project).NEW_PHP_CLASS_LAST_EXTENSION);
      if (indexOfLast > -1) {
        myExtensionComboBox.setSelectedIndex(indexOfLast);
      } else {
        myExtensionComboBox.setSelectedIndex(0);
      }
      prevName = "";

      // Keeps the file name in step with the class name. With an empty prevName, the file field is
      // set to the whole name. Otherwise each occurrence of the old name in the file field is
      // replaced by the new one. For example, going from "Foo" to "Bar" turns a file field of
      // "Foo_test" into "Bar_test", so the user's own suffix survives.
      myNameFieldListener = new DocumentAdapter() {
        protected void textChanged(DocumentEvent e) {
          final String curFilename = getFileName();
          final String curName = getName();          
          if (prevName.length() == 0) {
            myFileField.setText(curName);
          }
          else {
            myFileField.setText(StringUtil.replace(curFilename, prevName, curName));
          }
          prevName = myNameField.getText().trim();
          // validate only after the file field has been updated
          scheduleValidation();
        }
      };

      myFielFieldListener = new DocumentAdapter() {
        protected void textChanged(DocumentEvent e) {
          scheduleValidation();
        }
      };

      myExtensionComboBoxListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          scheduleValidation();
        }
      };
      // Must run after the listeners are created, because init registers them on the fields and
      // the combo box.
      init();
    }

    protected void init() {
      super.init();
      setTitle(PhpBundle.message("actions.new.php.class.dialog.title"));

      myNameField.getDocument().addDocumentListener(myNameFieldListener);
      myFileField.getDocument().addDocumentListener(myFielFieldListener);
      // Each kind item is a Trinity: the first element is the visible label, the second the icon,
      // and the third the template name returned by getTemplateName.
      myKindComboBox.setRenderer(new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
          super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
          //noinspection unchecked
          Trinity<String, Icon, String> item = (Trinity<String, Icon, String>)value;
          setText(item.first);
          setIcon(item.second);
          return this;
        }
      });
      myExtensionComboBox.addItemListener(myExtensionComboBoxListener);
      // Type-to-search in the kind combo matches on the same label text the renderer shows.
      new ComboboxSpeedSearch(myKindComboBox) {
        protected String getElementText(Object element) {
          //noinspection unchecked
          return ((Trinity<String, Icon, String>)element).first;
        }
      };

      KeyboardShortcut up = new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), null);
      KeyboardShortcut down = new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), null);
      // Lets the up and down keys change the kind while the name field has focus. Down adds one to
      // the selected index and up subtracts one. Past either end, the index wraps only when the
      // IDE's cycle scrolling setting is on; otherwise the key does nothing. With two kinds, down
      // from index 1 gives 2, and (2+2)%2 = 0, so it wraps to "Class".
      AnAction kindArrow = new AnAction() {
        public void actionPerformed(AnActionEvent e) {
          if (e.getInputEvent() instanceof KeyEvent) {
            int code = ((KeyEvent)e.getInputEvent()).getKeyCode();
            int delta = code == KeyEvent.VK_DOWN ? +1 : code == KeyEvent.VK_UP ? -1 : 0;
            int size = myKindComboBox.getModel().getSize();
            int next = myKindComboBox.getSelectedIndex() + delta;
            if (next <0 || next >= size) {
              if (UISettings.getInstance().CYCLE_SCROLLING){
                next = (next+size) %size;
              } else {
                return;
              }
            }
            myKindComboBox.setSelectedIndex(next);
          }
        }
      };
      // The shortcut is bound to the name field only, so the arrows move the kind selection while
      // the user keeps typing the name.
      kindArrow.registerCustomShortcutSet(new CustomShortcutSet(new Shortcut[]{up, down}), myNameField);
      myKindComboBox.addItem(new Trinity<String, Icon, String>("Class", PhpIcons.CLASS, "PHP Class"));
      myKindComboBox.addItem(new Trinity<String, Icon, String>("Interface", PhpIcons.INTERFACE, "PHP Interface"));

      // Same stepping and wrapping rules as the kind arrows, applied to the extension list.
      AnAction extensionArrow = new AnAction() {
        public void actionPerformed(AnActionEvent e) {
          if (e.getInputEvent() instanceof KeyEvent) {
            int code = ((KeyEvent)e.getInputEvent()).getKeyCode();
            int delta = code == KeyEvent.VK_DOWN ? +1 : code == KeyEvent.VK_UP ? -1 : 0;
            int size = myExtensionComboBox.getModel().getSize();
            int next = myExtensionComboBox.getSelectedIndex() + delta;
            if (next <0 || next >= size) {
              if (UISettings.getInstance().CYCLE_SCROLLING){
                next = (next+size) %size;
              } else {
                return;
              }
            }
            myExtensionComboBox.setSelectedIndex(next);
          }
        }
      };
      // Bound to the file field, so the arrows there change the extension instead.
      extensionArrow.registerCustomShortcutSet(new CustomShortcutSet(new Shortcut[]{up, down}), myFileField);

    }

    /**
     * Removes the three listeners that init added before the base class disposes the dialog.
     */
    protected void dispose() {
      myNameField.getDocument().removeDocumentListener(myNameFieldListener);
      myFileField.getDocument().removeDocumentListener(myFielFieldListener);
      myExtensionComboBox.removeItemListener(myExtensionComboBoxListener);
      super.dispose();
    }

    /**
     * Key under which the dialog's size and position are remembered between openings.
     */
    protected String getDimensionServiceKey() {
      return "NewPhpClassAction";
    }

    /**
     * Saves the extension before the dialog closes with OK, so the constructor can preselect it
     * next time.
     */
    protected void doBeforeOKAction() {
      PhpTemplatesSettings.getInstance(myProject).NEW_PHP_CLASS_LAST_EXTENSION = getExtension();
    }

    @NotNull
    protected ValidationResult doValidateForm() {
      final String name = getName();
      ValidationResult result;
      if (!PhpNameUtil.isValidClassName(name)) {
        result = new ValidationResult(false, PhpBundle.message("validation.class.not.valid.name", name));
        if (result != null) return result;
      } else {
        result = isValidFilePath(getFilePath(), myDirectory);
        if (result != null) return result;
      }
      throw new IllegalStateException("@NotNull method com/jetbrains/php/actions/NewPhpClassAction$NewPhpClassDialog.doValidateForm must not return null");
    }

    /**
     * The OK button starts out enabled and does not wait for the first validation pass.
     */
    protected boolean isOKActionEnabledOnInit() {
      return true;
    }

    /**
     * Lays out four rows: name, file name, kind and extension. Labels sit in column 0 and take no
     * extra width; the inputs sit in column 1 and stretch. The first two rows also carry an
     * up/down arrow icon in column 2, a hint that the arrow keys change the kind or the extension.
     */
    protected JComponent createNorthPanel() {
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gbConstraints = new GridBagConstraints();
      gbConstraints.insets = new Insets(4, 4, 4, 4);
      gbConstraints.anchor = GridBagConstraints.WEST;
      gbConstraints.fill = GridBagConstraints.BOTH;
      gbConstraints.gridwidth = 1;
      gbConstraints.gridheight = 1;

      gbConstraints.weightx = 0;
      gbConstraints.weighty = 0;
      gbConstraints.gridx = 0;
      gbConstraints.gridy = 1;
      final JLabel classNamePrompt = new JLabel(PhpBundle.message("actions.new.php.class.dialog.label.name"));
      classNamePrompt.setLabelFor(myNameField);
      panel.add(classNamePrompt, gbConstraints);

      gbConstraints.weightx = 1;
      gbConstraints.gridx = 1;
      gbConstraints.gridy = 1;
      panel.add(myNameField, gbConstraints);

      gbConstraints.weightx = 1;
      gbConstraints.gridx = 2;
      gbConstraints.gridy = 1;
      final JLabel KindUpDownHint = new JLabel();
      KindUpDownHint.setIcon(Icons.UP_DOWN_ARROWS);
      panel.add(KindUpDownHint, gbConstraints);

      gbConstraints.weightx = 0;
      gbConstraints.weighty = 0;
      gbConstraints.gridx = 0;
      gbConstraints.gridy = 2;
      final JLabel fieldNamePromt = new JLabel(PhpBundle.message("actions.new.php.base.dialog.label.file.name"));
      fieldNamePromt.setLabelFor(myFileField);
      panel.add(fieldNamePromt, gbConstraints);

      gbConstraints.weightx = 1;
      gbConstraints.gridx = 1;
      gbConstraints.gridy = 2;
      panel.add(myFileField, gbConstraints);

      gbConstraints.weightx = 1;
      gbConstraints.gridx = 2;
      gbConstraints.gridy = 2;
      final JLabel ExtensionUpDownHint = new JLabel();
      ExtensionUpDownHint.setIcon(Icons.UP_DOWN_ARROWS);
      panel.add(ExtensionUpDownHint, gbConstraints);

      gbConstraints.weightx = 0;
      gbConstraints.weighty = 0;
      gbConstraints.gridx = 0;
      gbConstraints.gridy = 3;
      final JLabel kindPromt = new JLabel(PhpBundle.message("actions.new.php.class.dialog.label.kind"));
      kindPromt.setLabelFor(myKindComboBox);
      panel.add(kindPromt, gbConstraints);

      gbConstraints.weightx = 1;
      gbConstraints.gridx = 1;
      gbConstraints.gridy = 3;
      panel.add(myKindComboBox, gbConstraints);

      gbConstraints.weightx = 0;
      gbConstraints.weighty = 0;
      gbConstraints.gridx = 0;
      gbConstraints.gridy = 4;
      final JLabel extensionPromt = new JLabel(PhpBundle.message("actions.new.php.base.dialog.label.extension"));
      extensionPromt.setLabelFor(myExtensionComboBox);
      panel.add(extensionPromt, gbConstraints);

      gbConstraints.weightx = 1;
      gbConstraints.gridx = 1;
      gbConstraints.gridy = 4;
      panel.add(myExtensionComboBox, gbConstraints);

      return panel;
    }

    /**
     * Every input lives in the north panel, so there is no center content.
     */
    protected JComponent createCenterPanel() {
      return null;
    }

    /**
     * Focus starts in the name field, where typing also fills the file name and the arrow keys
     * pick the kind.
     */
    public JComponent getPreferredFocusedComponent() {
      return myNameField;
    }

    @NotNull
    public String getFilePath() {
      final String chosenExtension = getExtension();
      final String filename = getFileName();
      final String extension = PhpNameUtil.getExtension(filename);
      if (chosenExtension.equals(extension)) {
        if (filename != null) {
          return filename;
        }
      } else {
        String fullFileName = PhpNameUtil.getFullFileName(filename, chosenExtension);
        if (fullFileName != null) {
          return fullFileName;
        }
      }
      throw new IllegalStateException("@NotNull method com/jetbrains/php/actions/NewPhpClassAction$NewPhpClassDialog.getFilePath must not return null");
    }

    @Nullable
    public Properties getProperties(PsiDirectory directory) {
      Properties properties = new Properties();
      properties.setProperty("NAME", getName());
      return properties;
    }

    @NotNull
    public String getTemplateName() {
      //noinspection unchecked
      final String third = ((Trinity<String, Icon, String>)myKindComboBox.getSelectedItem()).getThird();
      if (third == null) {
        throw new IllegalStateException("@NotNull method com/jetbrains/php/actions/NewPhpClassAction$NewPhpClassDialog.getTemplateName must not return null");
      }
      return third;
    }

    @NotNull
    private String getFileName() {
      final String fileName = myFileField.getText().trim();
      if (fileName == null) {
        throw new IllegalStateException("@NotNull method com/jetbrains/php/actions/NewPhpClassAction$NewPhpClassDialog.getFileName must not return null");
      }
      return fileName;
    }

    @NotNull
    private String getName() {
      final String name = myNameField.getText().trim();
      if (name == null) {
        throw new IllegalStateException("@NotNull method com/jetbrains/php/actions/NewPhpClassAction$NewPhpClassDialog.getName must not return null");
      }
      return name;
    }

    @NotNull
    private String getExtension() {
      final String selectedItem = (String)myExtensionComboBox.getSelectedItem();
      if (selectedItem == null) {
        throw new IllegalStateException("@NotNull method com/jetbrains/php/actions/NewPhpClassAction$NewPhpClassDialog.getExtension must not return null");
      }
      return selectedItem;
    }

    /**
     * Delay handed to the base class before a scheduled validation runs, so quick typing leads to
     * one check rather than one check per key.
     */
    protected int getValidationDelay() {
      return 200;
    }
  }
}
