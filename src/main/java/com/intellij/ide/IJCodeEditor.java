package com.intellij.ide;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorAction;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorManager;
import com.intellij.editor.EditorModel;
import com.intellij.editor.EditorView;
import com.intellij.fileTypes.FileTypeManager;
import com.intellij.ide.util.ApplicationUtil;
import com.intellij.jd.actions.ActionProvider;
import com.intellij.jd.actions.DelegateAction;
import com.intellij.jd.actions.DelegateSupport;
import com.intellij.jd.actions.common.DeleteAction;
import com.intellij.jd.actions.common.SaveAction;
import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.util.FileLocation;
import com.intellij.util.ObjectLookup;
import com.intellij.vfs.VirtualFile;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

/**
 * The code editor of a project: one editor view per opened file, the current one shown in the
 * editor panel. It answers the "editor.View", "psi.File", "psi.Element" and "psi.ElementExpensive"
 * lookups of the actions, and Save and Delete for the focused editor.
 */
public class IJCodeEditor {
  private Project project;
  private EditorPanel panel = new EditorPanel();
  /**
   * The view of each opened file.
   */
  private Hashtable views = new Hashtable();
  private PsiFile file;
  private EditorView view;

  public IJCodeEditor(Project project) {
    this.project = project;
  }

  /**
   * Shows the file, opening a view on its document the first time.
   */
  public void openFile(PsiFile file) {
    EditorView fileView = (EditorView)views.get(file);
    if (fileView == null) {
      EditorModel document = ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).getDocument(file);
      fileView = ((EditorManager)project.getComponent(EditorManager.class)).getEditorFor(document);
      VirtualFile virtualFile = file.getVirtualFile();
      String fileType = virtualFile != null ? FileTypeManager.getInstance().getFileTypeByFileName(virtualFile.getName()) : null;
      HighlighterSettings settings = (HighlighterSettings)ComponentRegistry.getInstance().getComponent(HighlighterSettings.class);
      fileView.setHighlighter(HighlighterUtil.createHighlighter(fileView, fileType, settings));
      views.put(file, fileView);
    }
    if (view == fileView) return;
    if (view != null) panel.remove(view.getComponent());
    this.file = file;
    view = fileView;
    panel.add(view.getComponent(), BorderLayout.CENTER);
    panel.revalidate();
    panel.repaint();
  }

  public void open(PsiFile file) {
    openFile(file);
  }

  public void setFile(PsiFile file) {
    openFile(file);
  }

  public EditorView getEditorView() {
    return view;
  }

  public EditorView getCurrentEditorView() {
    return view;
  }

  public EditorView getSelectedView() {
    return view;
  }

  public EditorPanel getEditorPanel() {
    return panel;
  }

  public EditorPanel getPanel() {
    return panel;
  }

  public EditorPanel getContent() {
    return panel;
  }

  public EditorPanel getEditorComponent() {
    return panel;
  }

  public void requestDefaultFocus() {
    if (view != null) view.getScrollPane().requestFocus();
  }

  /**
   * The URL of the shown file, or "" when none is shown.
   */
  public String getCurrentUrl() {
    if (file == null || file.getVirtualFile() == null) return "";
    return file.getVirtualFile().getUrl();
  }

  public FileLocation getCurrentLocation() {
    if (view == null) return null;
    return new FileLocation(file, EditorLineActions.getCaretOffset(view));
  }

  /**
   * Writes the shown file to disk.
   */
  public void save() {
    if (file != null) save(file, view);
  }

  public void saveAll() {
    for (Enumeration e = views.keys(); e.hasMoreElements();) {
      PsiFile openFile = (PsiFile)e.nextElement();
      save(openFile, (EditorView)views.get(openFile));
    }
  }

  /**
   * Commits the document to its PSI file, then writes the text when it differs from the file's.
   */
  private void save(PsiFile file, EditorView view) {
    EditorModel document = view.getDocument();
    ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).commitDocument(document);
    VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile == null) return;
    try {
      ApplicationUtil.writeIfChanged(virtualFile, document.getText(), file.getManager());
    }
    catch (IOException e) {
      IJBrowser.getInstance().setStatusText("Cannot save " + virtualFile.getSystemDependentPath() + ": " + e.getMessage());
    }
  }

  private Object lookup(String role) {
    if (view == null) return null;
    if ("editor.View".equals(role)) return view;
    if ("psi.File".equals(role)) return file;
    if ("psi.ElementExpensive".equals(role)) return Boolean.TRUE;
    if ("psi.Element".equals(role)) return findElementAtCaret();
    return null;
  }

  /**
   * The declaration named at the caret, or the one that the reference at the caret resolves to.
   */
  private PsiNode findElementAtCaret() {
    ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).commitDocument(view.getDocument());
    PsiNode leaf = file.findElementAt(EditorLineActions.getCaretOffset(view));
    if (leaf == null) return null;
    PsiNode parent = leaf.getParent();
    if (parent instanceof PsiNameHolder) return ((PsiNameHolder)parent).getNameIdentifier();
    if (parent instanceof PsiClassLike || parent instanceof PsiMethod || parent instanceof PsiField || parent instanceof PsiTypeHolder) {
      return parent;
    }
    return null;
  }

  /**
   * Runs the named action of the editor on the shown view, as one command.
   */
  private void runEditorAction(String name) {
    if (view == null) return;
    final EditorAction action = ((EditorManager)project.getComponent(EditorManager.class)).getActionNames().findAction(name);
    if (action == null) return;
    CommandProcessor.getInstance().executeCommand(new Runnable() {
      public void run() {
        action.actionPerformed(new ActionEvent(view, 0, null));
      }
    }, "", action.getPayload());
  }

  /**
   * The panel that shows the current view. While it holds the focus, the actions' lookups and the
   * main menu's Save and Delete reach this editor through it.
   */
  public class EditorPanel extends JPanel implements ActionProvider, ObjectLookup {
    private DelegateSupport actions = new DelegateSupport();
    private Action saveAction = new AbstractAction("Save") {
      public void actionPerformed(ActionEvent e) {
        CommandProcessor.getInstance().executeCommand(new Runnable() {
          public void run() {
            save();
            // the other files that changed, such as a declaration renamed from the commander, open or not
            ApplicationUtil.saveAllDocuments();
          }
        }, "Save", null);
      }
    };
    private Action deleteAction = new AbstractAction("Delete") {
      public void actionPerformed(ActionEvent e) {
        runEditorAction("Delete");
      }
    };

    EditorPanel() {
      super(new BorderLayout());
    }

    /**
     * Selected makes the shown view take the focus.
     */
    public void setActive(boolean active) {
      if (active) requestDefaultFocus();
    }

    public Action findAction(DelegateAction action) {
      if (action instanceof SaveAction) return saveAction;
      if (action instanceof DeleteAction) return deleteAction;
      return actions.findAction(action);
    }

    public void putAction(String key, Action action) {
      actions.putAction(key, action);
    }

    public Object lookup(String role) {
      return IJCodeEditor.this.lookup(role);
    }
  }

  /**
   * Gives each project its code editor.
   */
  public static class IJCodeEditorProvider implements ComponentProvider {
    public Class getComponentClass() {
      return IJCodeEditor.class;
    }

    public Object createComponent(Project project) {
      return new IJCodeEditor(project);
    }
  }
}
