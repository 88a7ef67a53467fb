/*
 * Provides a combo box with a browse button whose editor is backed by an ECMAScript L4 expression
 * code fragment, so typed references can be highlighted and resolved within a given search scope.
 * Construction builds the fragment's document, wraps it in an EditorComboBox and fills the
 * drop-down from RecentsManager under the recents key, with the initial text placed first. The
 * browse button gets no listener here: callers add one, for example DefaultActionListener, which
 * opens a class chooser. The current text is stored as a recent entry only when a caller invokes
 * updateRecents.
 */
package com.intellij.lang.javascript.refactoring.ui;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.parsing.Parsing;
import com.intellij.lang.javascript.psi.JSElementFactory;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.ui.JSClassChooserDialog;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.highlighter.EditorHighlighterFactory;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.ComboboxEditorTextField;
import com.intellij.ui.EditorComboBox;
import com.intellij.ui.RecentsManager;
import com.intellij.ui.TextAccessor;
import com.intellij.util.ArrayUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSReferenceEditorComboWithBrowseButton extends ComponentWithBrowseButton<EditorComboBox> implements TextAccessor {
  private final Project myProject;
  private final String myRecentsKey;

  public JSReferenceEditorComboWithBrowseButton(final String text, @NotNull PsiManager manager, final String recentsKey,
                                                final GlobalSearchScope scope,
                                                @Nullable Parsing.ForceContext typeContext) {
    this(text, manager, recentsKey, scope, typeContext, null);
  }

  public JSReferenceEditorComboWithBrowseButton(final String text, @NotNull PsiManager manager, final String recentsKey,
                                                final GlobalSearchScope scope,
                                                @Nullable Parsing.ForceContext typeContext, @Nullable final Computable<Integer> heightProvider) {
    // The browse listener is null here, so browsing does nothing until a caller adds a listener. A
    // null text becomes an empty fragment.
    super(createEditorCombo(manager.getProject(), createDocument(StringUtil.notNullize(text), manager, scope, typeContext), heightProvider), null);
    myRecentsKey = recentsKey;
    myProject = manager.getProject();

    // A null list means nothing has been recorded under this key, so the history stays empty.
    final List<String> recents = RecentsManager.getInstance(myProject).getRecentEntries(recentsKey);
    if (recents != null) {
      setHistory(ArrayUtil.toStringArray(recents));
    }

    // Runs after setHistory, so the initial text sits above the recent entries. Null text adds no
    // item.
    if (text != null) {
      prependItem(text);
    }
  }
  
  private static EditorComboBox createEditorCombo(final Project project, final Document document, final Computable<Integer> heightProvider) {
    return new EditorComboBox(document, project, JavaScriptSupportLoader.JAVASCRIPT) {
      @Override
      public Dimension getPreferredSize() {
        // Copies the superclass dimension so it is not mutated, then overrides only the height and
        // keeps the width.
        final Dimension result = new Dimension(super.getPreferredSize());
        if (heightProvider != null) {
          result.height = heightProvider.compute();
        }
        return result;
      }

      protected ComboboxEditorTextField createEditorTextField(Document document, Project project, FileType fileType, boolean isViewer) {
        return new ComboboxEditorTextField(document, project, fileType, isViewer) {
          @Override
          protected EditorEx createEditor() {
            EditorEx e = super.createEditor();
            final PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document);
            // The highlighter is chosen from the fragment file's name. This relies on the document
            // having a PSI file, as every document made by createDocument has.
            e.setHighlighter(EditorHighlighterFactory.getInstance().createEditorHighlighter(project, psiFile.getName()));
            return e;
          }
        };
      }
    };
  }

  private static Document createDocument(String text,
                                         PsiManager manager,
                                         GlobalSearchScope scope,
                                         @Nullable Parsing.ForceContext typeContext) {
    JSFile file = JSElementFactory.createExpressionCodeFragment(
      manager.getProject(),
      text,
      null,
      true,
      JavaScriptSupportLoader.ECMA_SCRIPT_L4,
      scope,
      JSElementFactory.TopLevelCompletion.NO,
      typeContext
    );

    // Returns the fragment's own document, so getPsiFile on it maps back to this fragment later
    // on.
    return PsiDocumentManager.getInstance(manager.getProject()).getDocument(file);
  }

  public String getText() {
    // Whitespace is trimmed, so "  a.B " reads as "a.B" for resolution and for recents.
    return getChildComponent().getText().trim();
  }

  public void setText(String s) {
    getChildComponent().setText(s);
  }

  public boolean isEditable() {
    // A viewer-mode editor counts as not editable.
    return !getChildComponent().getEditorEx().isViewer();
  }

  public void setHistory(String[] history) {
    getChildComponent().setHistory(history);
  }

  public void prependItem(String qualifiedName) {
    getChildComponent().prependItem(qualifiedName);
  }

  public void updateRecents() {
    // Records the trimmed current text under the key given at construction, which makes it appear
    // in the history of later combos built with the same key.
    RecentsManager.getInstance(myProject).registerRecentEntry(myRecentsKey, getText());
  }

  /**
   * A ready-made browse handler that opens a class chooser over the given scope and filter and
   * writes the chosen class's qualified name back into the host combo.
   */
  public static class DefaultActionListener implements ActionListener {
    private final JSReferenceEditorComboWithBrowseButton myHostComponent;
    private final String myTitle;

    @Nullable
    private final JSClassChooserDialog.ClassFilter myFilter;
    protected final GlobalSearchScope myScope;

    public DefaultActionListener(final JSReferenceEditorComboWithBrowseButton hostComponent,
                                 final String title, final GlobalSearchScope scope,
                                 @Nullable final JSClassChooserDialog.ClassFilter filter) {
      myHostComponent = hostComponent;
      myTitle = title;
      myScope = scope;
      myFilter = filter;
    }

    public void actionPerformed(ActionEvent e) {
      // Resolves the current text as a qualified class name to preselect it in the chooser. If the
      // result is not a JSClass, the chooser opens with no initial class.
      final PsiElement initial = myHostComponent.getText() != null ? JSResolveUtil.findClassByQName(myHostComponent.getText(), myScope) : null;

      final JSClassChooserDialog dialog =
        new JSClassChooserDialog(myHostComponent.myProject, myTitle, myScope, initial instanceof JSClass ? (JSClass)initial : null, myFilter);

      // The text changes only when the dialog is confirmed and a class is selected.
      if (dialog.showDialog()) {
        final JSClass clazz = dialog.getSelectedClass();
        if (clazz != null) {
          myHostComponent.setText(clazz.getQualifiedName());
        }
      }
    }
  }
}
