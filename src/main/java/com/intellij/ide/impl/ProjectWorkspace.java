package com.intellij.ide.impl;

import com.intellij.ide.IJCodeEditor;
import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.DomFieldSerializer;
import com.intellij.util.UtilException;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileManager;

import org.w3c.dom.Node;

/**
 * What a project keeps in its file about its window: the file shown in the code editor, which
 * restore shows again. The instance that is registered only provides the others.
 */
public class ProjectWorkspace extends DomFieldSerializer implements ComponentProvider {
  public String CURRENT_FILE = "";

  private final Project project;

  public ProjectWorkspace() {
    this(null);
  }

  private ProjectWorkspace(Project project) {
    this.project = project;
    setTarget(this);
  }

  public Class getComponentClass() {
    return ProjectWorkspace.class;
  }

  public Object createComponent(Project project) {
    return new ProjectWorkspace(project);
  }

  /**
   * Shows the file that was shown when the project was saved, if it is still there.
   */
  public void restore() {
    if (CURRENT_FILE.length() == 0) return;
    VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(CURRENT_FILE);
    if (file == null) return;
    PsiFile psiFile = ((PsiManager)project.getComponent(PsiManager.class)).findFile(file);
    if (psiFile != null) ((IJCodeEditor)project.getComponent(IJCodeEditor.class)).openFile(psiFile);
  }

  /**
   * Takes the file that the code editor shows now.
   */
  public void writeExternal(Node node) throws UtilException {
    IJCodeEditor editor = (IJCodeEditor)project.findComponent(IJCodeEditor.class);
    if (editor != null) CURRENT_FILE = editor.getCurrentUrl();
    super.writeExternal(node);
  }
}
