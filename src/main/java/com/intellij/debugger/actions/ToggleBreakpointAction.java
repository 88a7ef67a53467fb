/*
 * Toggles a breakpoint at the caret line of the project's current editor view. actionPerformed
 * passes that view's document and caret line to the project's Debugger component. update enables
 * the action only when four things are all present: a project, a current editor view, a PSI file
 * of type JAVA for the view's document, and a Debugger component. Any missing step disables the
 * action and returns early.
 */
package com.intellij.debugger.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.debugger.Debugger;
import com.intellij.editor.EditorView;
import com.intellij.fileTypes.FileTypeManager;
import com.intellij.ide.IJCodeEditor;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;

import java.awt.event.ActionEvent;

public class ToggleBreakpointAction extends ActionBase{
  public ToggleBreakpointAction(){
    super("Toggle Breakpoint");
  }
  public void actionPerformed(ActionEvent e) {
    Project project = ((Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class));
    if(project == null) return;
    IJCodeEditor editor = (IJCodeEditor)project.getComponent(IJCodeEditor.class);
    EditorView ijEditorView = editor.getCurrentEditorView();
    if(ijEditorView == null) return;
    Debugger debugger = (Debugger)project.getComponent(Debugger.class);
    if(debugger == null) return;
    // The document and caret line go to the Debugger exactly as the view reports them, with no
    // conversion here.
    debugger.toggleBreakpoint(ijEditorView.getDocument(), ijEditorView.getCaretLine());
  }

  public void update(Object data) {
    Project project = ((Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class));
    if(project == null)
    {
      setEnabled(false);
      return;
    }
    IJCodeEditor editor = (IJCodeEditor)project.getComponent(IJCodeEditor.class);
    EditorView ijEditorView = editor.getCurrentEditorView();

    if(ijEditorView == null)
    {
      setEnabled(false);
      return;
    }

    CodeEditorManager codeEditorManager = ((CodeEditorManager) project.getComponent(CodeEditorManager.class));
    PsiFile file = codeEditorManager.getPsiFile(ijEditorView.getDocument());
    FileTypeManager fileTypeManager = FileTypeManager.getInstance();

    // The type is looked up from the virtual file's name and compared with the string "JAVA". A
    // document with no PSI file fails the null test first, so getVirtualFile is never called on
    // null.
    if (file != null && "JAVA"
                           .equals(fileTypeManager.getFileTypeByFileName(file.getVirtualFile().getName()))) {
      Debugger debugger = (Debugger)project.getComponent(Debugger.class);
      if(debugger == null)
      {
        setEnabled(false);
        return;
      }
      // Reached only after every check above has passed. actionPerformed itself does not repeat
      // the JAVA file-type check.
      setEnabled(true);
    } else {
      setEnabled(false);
    }
  }
}
