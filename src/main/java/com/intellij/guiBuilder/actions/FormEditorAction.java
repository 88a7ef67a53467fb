/*
 * Opens the form editor for the current PSI element. It commits all documents in one command and
 * reads the editor, file and element from DataManager. In a second command it reuses or creates
 * the Form Editor tab of the message view, checks the element with FormElementChecker, fills that
 * tab's FormView, then selects and shows the tab. The tab is recognised by the FormView stored on
 * it under GUI_BUILDER_KEY.
 */
package com.intellij.guiBuilder.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorView;
import com.intellij.guiBuilder.FormElementChecker;
import com.intellij.guiBuilder.FormView;
import com.intellij.ide.DataManager;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.MessageViewContent;
import com.intellij.ide.MessageViewPanel;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;

import java.awt.event.ActionEvent;

public class FormEditorAction extends ActionBase {
  /**
   * Client property key that marks the message view tab owning the FormView; the search takes the
   * first tab that carries it.
   */
  private static final String GUI_BUILDER_KEY = "GuiBuilder";

  public void actionPerformed(ActionEvent e) {
    // Commit all changes before opening form editor
    final Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);

    Runnable runnable =
        new Runnable() {
          public void run() {
            CodeEditorManager codeEditorManager = (CodeEditorManager)project.getComponent(CodeEditorManager.class);
            codeEditorManager.commitAllDocuments();
          }
        };
    CommandProcessor commandProcessor = CommandProcessor.getInstance();
    commandProcessor.executeCommand(runnable, "", null);

    final EditorView editor = (EditorView) DataManager.getInstance().getData("editor.View");
    // A missing editor, file or element ends the action quietly, after the commit has already run.
    if (editor == null) return;
    PsiFile file = (PsiFile) DataManager.getInstance().getData("psi.File");
    if (file == null) return;
    final PsiNode psiElement = (PsiNode) DataManager.getInstance().getData("psi.Element");
    if (psiElement == null) return;

    commandProcessor.executeCommand(new Runnable() {
      public void run() {
        MessageViewPanel panel = IJBrowser.getInstance().getMessageViewPanel();
        MessageViewContent[] contents = panel.getContents();
        MessageViewContent formContent = null;
        FormView formView = null;
        for (int i = 0; i < contents.length; i++) {
          MessageViewContent content = contents[i];
          formView = (FormView)content.getClientProperty(GUI_BUILDER_KEY);
          if (formView != null) {
            formContent = content;
            break;
          }
        }
        if (formContent == null) {
          formView = new FormView();
          formContent = new MessageViewContent(formView.getPanel(), "Form Editor");
          formContent.putClientProperty(GUI_BUILDER_KEY, formView);
          panel.addContent(formContent);
        }

        // Any new tab is added before this check; a rejected element returns without filling,
        // selecting or showing the tab.
        if (!FormElementChecker.isComponentElementSafely(formView, editor, psiElement, project)) return;
        formView.setForm(psiElement);

        panel.setSelectedContent(formContent);
        panel.show();
      }
    }, "", null);
  }

  /**
   * Leaves the action's state untouched for any context.
   */
  public void update(Object context) {}

}
