package com.intellij.psi.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.command.CommandProcessor;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;
import com.intellij.projectRoots.Jdk;
import com.intellij.projectRoots.ProjectJdkTable;
import com.intellij.projectRoots.ProjectRoot;
import com.intellij.projectRoots.ProjectRootContainer;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.jar.JarFileSystem;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * The source model: the project's files parse into classes, and the class files of the JDK that
 * runs the tests load as library classes once that JDK is the project's.
 */
class SourceModelTest {
  @Test
  void projectAndJdkClassesAreFound() throws Exception {
    final Project project = IdeFixture.openNewProject("a/Foo.java", "package a;\n\npublic class Foo implements Comparable {\n" +
                                                                    "  public int compareTo(Object o) {\n    return 0;\n  }\n}\n");
    final PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
    assertEquals("compareTo", methodNames(psiManager.findClass("a.Foo")));

    IdeFixture.onEdt(new Runnable() {
      public void run() {
        CommandProcessor.getInstance().executeCommand(new Runnable() {
          public void run() {
            setJdk(project);
          }
        }, "", null);
      }
    });
    // lambdas give Comparator's constant pool method handles, method types and invokedynamic
    PsiClassLike comparator = psiManager.findClass("java.util.Comparator");
    assertNotNull(comparator);
    assertTrue(methodNames(comparator).indexOf(" thenComparing ") >= 0, methodNames(comparator));
    assertNotNull(psiManager.findClass("java.lang.Record"));
  }

  /**
   * As the JDK dialog sets up a JDK of today: the classes of its java.base module.
   */
  private static void setJdk(Project project) {
    Jdk jdk = new Jdk("running");
    ProjectRootContainer roots = jdk.getRootContainer();
    roots.startChange();
    String module = new File(System.getProperty("java.home"), "jmods/java.base.jmod").getPath().replace(File.separatorChar, '/');
    VirtualFile root = JarFileSystem.getInstance().findFileByPath(module + JarFileSystem.SEPARATOR + "classes");
    roots.addRoot(root).getProperties().setProperty(ProjectRoot.TYPE_KEY, ProjectRoot.CLASS_PATH_KEY);
    roots.finishChange();
    ProjectJdkTable.getInstance().addJdk(jdk);
    ProjectRootContainer projectRoots = ProjectRootContainer.getInstance(project);
    projectRoots.startChange();
    projectRoots.setJdk(jdk);
    projectRoots.finishChange();
  }

  private static String methodNames(PsiClassLike aClass) {
    PsiMethod[] methods = aClass.getMethodList();
    StringBuffer names = new StringBuffer();
    for (int i = 0; i < methods.length; i++) names.append(i == 0 ? "" : " ").append(methods[i].getNameIdentifier().getName());
    return names.toString();
  }
}
