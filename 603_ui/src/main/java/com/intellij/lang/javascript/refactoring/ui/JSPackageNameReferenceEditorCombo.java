/*
 * Provides an editable combo box for typing or picking a JavaScript package name, built on the
 * browse-button reference combo. The constructor tags the code-fragment file behind the combo's
 * editor with the JSResolveUtil.RESOLVE_PACKAGES user-data key, so resolution in that file can see
 * the marker. It then wires the browse button to a package chooser dialog that opens on the
 * current text and writes back whatever package the user selects.
 */
package com.intellij.lang.javascript.refactoring.ui;

import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.ui.PackageChooserDialog;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.EditorComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSPackageNameReferenceEditorCombo extends JSReferenceEditorComboWithBrowseButton {
  public JSPackageNameReferenceEditorCombo(final String text,
                                           @NotNull Project project,
                                           final String recentsKey,
                                           final String chooserTitle,
                                           final GlobalSearchScope scope) {
    // Delegates with a null height provider, so the combo keeps its own preferred height.
    this(text, project, recentsKey, chooserTitle, null, scope);
  }

  public JSPackageNameReferenceEditorCombo(final String text,
                                           @NotNull final Project project,
                                           final String recentsKey,
                                           final String chooserTitle,
                                           final @Nullable Computable<Integer> heightProvider,
                                           final GlobalSearchScope scope) {
    // Passes a null type context, so the fragment is created without a forced parsing context.
    super(text, PsiManager.getInstance(project), recentsKey, scope, null, heightProvider);
    // The document's PSI file is the expression code fragment the superclass created, so the
    // marker must be attached only after super() has run.
    PsiFile dummy = PsiDocumentManager.getInstance(project).getPsiFile(getChildComponent().getDocument());
    dummy.putUserData(JSResolveUtil.RESOLVE_PACKAGES, "");

    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final PackageChooserDialog dialog = new PackageChooserDialog(chooserTitle, project);
        // Preselects the current trimmed text so the dialog opens on the package already typed.
        dialog.selectPackage(getText());
        dialog.show();
        String aPackageName = dialog.getSelectedPackage();
        // A null selection leaves the typed text unchanged.
        if (aPackageName != null) {
          setText(aPackageName);
        }
      }
    });
  }
}
