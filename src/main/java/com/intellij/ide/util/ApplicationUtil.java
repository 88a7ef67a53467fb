package com.intellij.ide.util;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.editor.EditorModel;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 * The program's name (it names its cache directory), its configuration directory, and saving the
 * open project's documents.
 */
public class ApplicationUtil {
  private static String applicationName;

  public static ComponentRegistry getApplication() {
    return ComponentRegistry.getInstance();
  }

  public static void createDirectory(String path) {
    new File(path).mkdirs();
  }

  public static void setConfigDir(String path) {
    createDirectory(path);
  }

  public static void setApplicationName(String name) {
    applicationName = name;
  }

  public static void setName(String name) {
    setApplicationName(name);
  }

  public static String getApplicationName() {
    return applicationName;
  }

  /**
   * Commits the open project's documents to their PSI files and writes those whose text differs
   * from the file on disk. A document whose file was deleted on disk is not written back.
   */
  public static void saveAllDocuments() {
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    if (project == null) return;
    CodeEditorManager codeEditorManager = (CodeEditorManager)project.getComponent(CodeEditorManager.class);
    codeEditorManager.commitAllDocuments();
    EditorModel[] documents = codeEditorManager.getDocuments();
    for (int i = 0; i < documents.length; i++) {
      PsiFile psiFile = codeEditorManager.getPsiFile(documents[i]);
      VirtualFile file = psiFile != null ? psiFile.getVirtualFile() : null;
      if (file == null || !file.isValid()) continue;
      try {
        writeIfChanged(file, documents[i].getText(), psiFile.getManager());
      }
      catch (IOException e) {
        com.intellij.diagnostic.Diagnostic.logException("application", e);
      }
    }
  }

  /**
   * Writes the text to the file when it differs from the file's.
   */
  public static void writeIfChanged(VirtualFile file, String text, Object requestor) throws IOException {
    if (text.equals(new String(file.contentsToCharArray(requestor)))) return;
    Writer writer = file.getWriter(requestor);
    try {
      writer.write(text);
    }
    finally {
      writer.close();
    }
  }
}
