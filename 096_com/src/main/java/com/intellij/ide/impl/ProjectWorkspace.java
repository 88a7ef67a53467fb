package com.intellij.ide.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.ide.IJCodeEditor;
import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;
import com.intellij.project.ProjectManager;
import com.intellij.project.ProjectManagerEvent;
import com.intellij.project.ProjectManagerListener;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.DomFieldSerializer;
import com.intellij.util.UtilException;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileManager;

import org.w3c.dom.Node;

/**
 * What a project keeps in its file about its window: the file shown in the code editor, which is
 * shown again when the project opens. The instance that is registered only provides the others.
 */
public class ProjectWorkspace extends DomFieldSerializer implements ComponentProvider, ProjectManagerListener {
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
    ProjectWorkspace workspace = new ProjectWorkspace(project);
    getProjectManager().addProjectManagerListener(workspace);
    return workspace;
  }

  /**
   * Takes the file that the code editor shows now.
   */
  public void writeExternal(Node node) throws UtilException {
    IJCodeEditor editor = (IJCodeEditor)project.findComponent(IJCodeEditor.class);
    if (editor != null) CURRENT_FILE = editor.getCurrentUrl();
    super.writeExternal(node);
  }

  public void projectOpened(ProjectManagerEvent event) {
    if (event.getProject() != project || CURRENT_FILE.length() == 0) return;
    VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(CURRENT_FILE);
    if (file == null) return;
    PsiFile psiFile = ((PsiManager)project.getComponent(PsiManager.class)).findFile(file);
    if (psiFile != null) ((IJCodeEditor)project.getComponent(IJCodeEditor.class)).openFile(psiFile);
  }

  public void projectClosed(ProjectManagerEvent event) {
    if (event.getProject() == project) getProjectManager().removeProjectManagerListener(this);
  }

  private static ProjectManager getProjectManager() {
    return (ProjectManager)ComponentRegistry.getInstance().getComponent(ProjectManager.class);
  }
}
