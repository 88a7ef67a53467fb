/*
 * Base dialog for creating a new PHP class file from a template. A subclass builds the Swing panel
 * and must pass its fields to init before anything reads them, because the component fields stay
 * null until then. Edits to the name or namespace schedule debounced updates through one shared
 * Alarm: the file name field follows the class name, and the directory suggestions follow the
 * namespace. Validation checks the class name, the namespace, the chosen directory and the
 * resulting path, in that order. The template engine reads its data back through getFilePath,
 * getBaseDirectory and getProperties.
 */
package com.jetbrains.php.actions;

import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.Alarm;
import com.intellij.util.PathUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.refactoring.PhpNameUtil;
import com.jetbrains.php.roots.PhpNamespaceCompositeProvider;
import com.jetbrains.php.roots.ui.PhpNamespaceComboBox;
import com.jetbrains.php.roots.ui.PhpPsrDirectoryComboBox;
import com.jetbrains.php.templates.PhpCreateFileFromTemplateDataProvider;
import com.jetbrains.php.ui.PhpUiUtil;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PhpBaseNewClassDialog extends DialogWrapper implements PhpCreateFileFromTemplateDataProvider {
  private JPanel myMainPanel;
  private EditorTextField myNameTextField;
  private @Nullable PhpNamespaceComboBox myNamespaceCombobox;
  private @Nullable EditorTextField myFileNameTextField;
  private PhpPsrDirectoryComboBox myDirectoryCombobox;

  /**
   * Shared by every update request; addUpdateRequest cancels whatever is pending before adding, so
   * only the latest scheduled runnable runs.
   */
  private final Alarm myAlarm = new Alarm();
  /**
   * Set on dispose so runnables already queued through invokeLater stop scheduling work after the
   * dialog closes.
   */
  private boolean myDisposed;

  protected final @NotNull Project myProject;
  @ApiStatus.Internal protected final @Nullable PsiDirectory myDirectory;

  @ApiStatus.Internal protected @Nullable DocumentListener myNameFieldListener;
  /**
   * These flags are set only when the edit happens while the field owns focus, so text set
   * programmatically, such as by the file name auto-update, leaves them false.
   */
  @ApiStatus.Internal public boolean myFileNameTextChangedUnderFocus;
  @ApiStatus.Internal public boolean myNamespaceTextChangedUnderFocus;
  @ApiStatus.Internal public boolean myDirectoryTextChangedUnderFocus;

  @ApiStatus.Internal
  protected PhpBaseNewClassDialog(@NotNull Project project, @Nullable PsiDirectory directory) {
    super(project);

    myProject = project;
    myDirectory = directory;

    // Tied to the dialog's disposable so pending alarm requests are dropped and the disposed flag
    // is raised when the dialog goes away.
    Disposer.register(getDisposable(), new Disposable() {
      @Override
      public void dispose() {
        myAlarm.cancelAllRequests();
        myDisposed = true;
      }
    });
  }

  /**
   * The optional combobox and file name field may be null; every later use of them is guarded by a
   * null check.
   */
  @ApiStatus.Internal
  protected final void init(@NotNull JPanel mainPanel,
                            @NotNull EditorTextField nameTextField,
                            @Nullable PhpNamespaceComboBox namespaceCombobox,
                            @NotNull JBLabel namespaceCompletionHintLabel,
                            @Nullable EditorTextField fileNameTextField,
                            @NotNull PhpPsrDirectoryComboBox directoryCombobox,
                            @NotNull JBLabel directoryCompletionHintLabel) {
    myMainPanel = mainPanel;
    myNameTextField = nameTextField;
    myNamespaceCombobox = namespaceCombobox;
    if (myNamespaceCombobox != null) {
      myNamespaceCombobox.setEditable(true);
    }
    myFileNameTextField = fileNameTextField;
    myDirectoryCombobox = directoryCombobox;

    if (myDirectory != null) {
      // Order matters here: the namespace suggestions are filled first, so getNamespace already
      // returns the main suggestion when the directory combobox is initialized with it.
      updateNamespacesSuggestions(PhpNamespaceCompositeProvider.INSTANCE.suggestNamespaces(myDirectory));
      myDirectoryCombobox.init(myDirectory.getVirtualFile(), getNamespace());
    }
    else {
      // Without a starting directory, the combobox starts at the project base directory with an
      // empty namespace.
      myDirectoryCombobox.init(myProject.getBaseDir(), "");
    }

    myDirectoryCombobox.getComboBox().addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent e) {
        // make the directory combobox editable once it gains focus
        myDirectoryCombobox.getComboBox().setEditable(true);
      }
    });

    directoryCompletionHintLabel.setText(PhpBundle.message("0.completion.shortcut", "path", PhpUiUtil.getShortcutTextByActionName("CodeCompletion")));

    String shortcutText = PhpUiUtil.getShortcutTextByActionName("CodeCompletion");
    namespaceCompletionHintLabel.setText(PhpBundle.message("0.completion.shortcut", "namespace", shortcutText));

    // Auto-sync is wired only when the subclass allows it and both optional fields exist.
    if (isFileNameAutoUpdate() && myFileNameTextField != null && myNamespaceCombobox != null) {
      myNameFieldListener = new DocumentListener() {
        @Override
        public void documentChanged(@NotNull DocumentEvent e) {
          // Because both listeners share one alarm, a request from either one cancels a
          // still-pending request from the other.
          addUpdateRequest(() -> myFileNameTextField.setText(getName()), 10);
        }
      };
      myNameTextField.getDocument().addDocumentListener(myNameFieldListener);

      myNamespaceCombobox.getEditorTextField().addDocumentListener(new DocumentListener() {
        @Override
        public void documentChanged(@NotNull DocumentEvent event) {
          addUpdateRequest(() -> {
            myDirectoryCombobox.updateDirectories(getNamespace());
          }, 10);
        }
      });
    }
  }

  @ApiStatus.Internal
  protected void initChangeDetectors() {
    if (myFileNameTextField != null) {
      myFileNameTextField.addDocumentListener(new DocumentListener() {
        @Override
        public void documentChanged(@NotNull DocumentEvent event) {
          if (!myFileNameTextField.isFocusOwner()) return;

          myFileNameTextChangedUnderFocus = true;
        }
      });
    }

    if (myNamespaceCombobox != null) {
      EditorTextField namespaceEditorTextField = myNamespaceCombobox.getEditorTextField();
      namespaceEditorTextField.addDocumentListener(new DocumentListener() {
        @Override
        public void documentChanged(@NotNull DocumentEvent event) {
          if (!namespaceEditorTextField.isFocusOwner()) return;

          myNamespaceTextChangedUnderFocus = true;
        }
      });
    }

    // The combobox editor is not guaranteed to be a JTextField; when it is some other component,
    // directory edits are not tracked.
    final Component directoryEditorTextField = myDirectoryCombobox.getComboBox().getEditor().getEditorComponent();
    if (directoryEditorTextField instanceof JTextField) {
      ((JTextField)directoryEditorTextField).getDocument().addDocumentListener(new DocumentAdapter() {
        @Override
        protected void textChanged(@NotNull javax.swing.event.DocumentEvent e) {
          if (!directoryEditorTextField.isFocusOwner()) return;

          myDirectoryTextChangedUnderFocus = true;
        }
      });
    }
  }

  /**
   * The first entry becomes the main suggestion and the rest the alternatives. For example,
   * ["A\\B", "A", "C"] gives "A\\B" with ["A", "C"]; a single entry gives null alternatives; an
   * empty list gives "".
   */
  protected void updateNamespacesSuggestions(@NotNull List<String> namespaces) {
    if (myNamespaceCombobox == null) return;

    String mainSuggestion = namespaces.isEmpty() ? "" : namespaces.get(0);
    List<String> suggestions = namespaces.size() > 1 ? namespaces.subList(1, namespaces.size()) : null;
    myNamespaceCombobox.updateItems(mainSuggestion, suggestions);
  }

  protected @NotNull Project getProject() {
    return myProject;
  }

  @Override
  @ApiStatus.Internal
  protected @Nullable JComponent createCenterPanel() {
    return myMainPanel;
  }

  @Override
  @ApiStatus.Internal
  public @Nullable JComponent getPreferredFocusedComponent() {
    return myNameTextField;
  }

  @ApiStatus.Internal
  public @NotNull String getFileName() {
    return getFileNameText().trim();
  }

  @ApiStatus.Internal
  public String getFileNameText() {
    return myFileNameTextField != null ? myFileNameTextField.getText() : "";
  }

  @ApiStatus.Internal
  protected @NotNull String getName() {
    return myNameTextField.getText().trim();
  }

  @ApiStatus.Internal
  protected @NotNull String getNamespace() {
    // The selected namespace is trimmed before conversion; without a namespace combobox the
    // namespace is always empty.
    return myNamespaceCombobox != null ? PhpLangUtil.toName(myNamespaceCombobox.getSelectedNamespace().trim()) : "";
  }

  @ApiStatus.Internal
  public @NotNull String getExtension() {
    return "php";
  }

  @ApiStatus.Internal
  protected boolean isFileNameAutoUpdate() {
    return true;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull PsiDirectory getBaseDirectory() {
    return getDirectory();
  }

  @Override
  @ApiStatus.Internal
  public final @NotNull String getFilePath() {
    String chosenExtension = getExtension();
    // Backslashes become forward slashes before the extension is inspected.
    String filename = PathUtil.toSystemIndependentName(getFileName());
    String extension = PhpNameUtil.getExtension(filename);
    // For example, with the extension "php", "Foo.php" is kept as is, while "Foo" is passed to
    // getFullFileName with "php".
    final String fileName = chosenExtension.equals(extension) ? filename : PhpNameUtil.getFullFileName(filename, chosenExtension);

    String relativePath = myDirectoryCombobox.getRelativePath();
    // A relative path "src/App" and the name "Foo.php" give "src/App/Foo.php"; an empty relative
    // path leaves just the file name.
    return StringUtil.isEmpty(relativePath) ? fileName : relativePath + "/" + StringUtil.trimEnd(fileName, "/");
  }

  @ApiStatus.Internal
  protected @Nullable PsiDirectory getDirectory() {
    // Null is returned when the combobox has no existing parent or the PSI manager finds no
    // directory for it.
    VirtualFile directory = myDirectoryCombobox.getExistingParent();
    if (directory != null) {
      PsiDirectory psiDirectory = PsiManager.getInstance(myProject).findDirectory(directory);
      if (psiDirectory != null) {
        return psiDirectory;
      }
    }

    return null;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull Properties getProperties(@NotNull PsiDirectory directory) {
    // NAME is always set, but NAMESPACE is added only when it is non-empty, so a template sees no
    // namespace property for the global namespace.
    Properties properties = FileTemplateManager.getInstance(myProject).getDefaultProperties();
    properties.setProperty("NAME", getName());
    String namespace = getNamespace();
    if (StringUtil.isNotEmpty(namespace)) {
      properties.setProperty("NAMESPACE", namespace);
    }

    return properties;
  }

  @Override
  @ApiStatus.Internal
  protected ValidationInfo doValidate() {
    // Checks run in order and the first failure is returned; null means the dialog input is valid.
    ValidationInfo classValidation = validateClass(myProject, getName(), getNamespace(), myNameTextField, myNamespaceCombobox);
    if (classValidation != null) {
      return classValidation;
    }

    PsiDirectory directory = getDirectory();
    if (directory == null) {
      return new ValidationInfo(PhpBundle.message("validation.value.is.not.specified.or.invalid", "directory"));
    }

    // Evaluated only after a directory is known to exist.
    String errorMessage = PhpNewBaseAction.isValidFilePath(getFilePath(), directory);
    if (errorMessage != null) {
      // The error is anchored to the file name field, which is null in dialogs without one.
      return new ValidationInfo(errorMessage, myFileNameTextField);
    }
    return null;
  }

  @ApiStatus.Internal
  protected static @Nullable ValidationInfo validateClass(@NotNull Project project,
                                                          @NotNull String name,
                                                          @Nullable String namespace,
                                                          @Nullable JComponent nameField,
                                                          @Nullable JComponent namespaceField) {
    if (!PhpNameUtil.isValidClassName(name)) {
      return new ValidationInfo(PhpBundle.message("validation.class.not.valid.name", name), nameField);
    }

    // An empty or null namespace skips this check, so only the class name is validated in that
    // case.
    if (StringUtil.isNotEmpty(namespace) && !PhpNameUtil.isValidNamespaceFullName(namespace, PhpLanguageLevel.current(project))) {
      return new ValidationInfo(PhpBundle.message("validation.namespace.not.valid.name", namespace), namespaceField);
    }

    return null;
  }

  @ApiStatus.Internal
  public void addUpdateRequest(@NotNull Runnable runnable) {
    // Default debounce of 100 ms, longer than the 10 ms the field listeners use.
    addUpdateRequest(runnable, 100);
  }

  @ApiStatus.Internal
  protected void addUpdateRequest(@NotNull Runnable runnable, int delay) {
    // Posted with any modality so it runs while this modal dialog is open. The disposed check sits
    // inside because the dialog may close between posting and running.
    ApplicationManager.getApplication().invokeLater(() -> {
      if (myDisposed) return;
      myAlarm.cancelAllRequests();
      myAlarm.addRequest(runnable, delay);
    }, ModalityState.any());
  }

  @Override
  @ApiStatus.Internal
  protected void dispose() {
    // The name listener is removed explicitly from the name field's document before the base class
    // disposes the dialog.
    if (isFileNameAutoUpdate() && myNameFieldListener != null) {
      myNameTextField.getDocument().removeDocumentListener(myNameFieldListener);
    }

    super.dispose();
  }
}
