package com.intellij.ide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.application.ComponentRegistry;
import com.intellij.editor.EditorView;
import com.intellij.filechooser.PathChooserDialog;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;
import com.intellij.project.ProjectManager;
import com.intellij.project.options.CompilerOptions;
import com.intellij.projectRoots.ProjectRoot;
import com.intellij.projectRoots.ProjectRootContainer;
import com.intellij.util.OptionFormatException;
import com.intellij.vfs.local.LocalFileSystem;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Job 3: the welcome screen's Open Project opens the .ipr file, chosen in the path chooser, that
 * names the project's roots, JDK and component settings; closing the project saves them back, and
 * the edits of its open files.
 */
class ProjectTest {
  @Test
  void openingAnIprGivesItsSettingsAndClosingSavesThemBack() throws Exception {
    IdeFixture.start();
    final File dir = Files.createTempDirectory("ide-test").toFile();
    File src = new File(dir, "src");
    IdeFixture.write(new File(src, "a/A.java"), "package a;\nclass A {}\n");
    IdeFixture.write(new File(src, "a/B.java"), "package a;\nclass B {}\n");
    final File ipr = new File(dir, "p.ipr");
    IdeFixture.write(ipr,
                     "<project>\n" +
                     "  <component class=\"com.intellij.projectRoots.ProjectRootContainer\">\n" +
                     "    <jdk name=\"jdk-test\"/>\n" +
                     "    <root file=\"file://" + src.getPath() + "\">\n" +
                     "      <property name=\"type\" value=\"sourcePathEntry\"/>\n" +
                     "    </root>\n" +
                     "  </component>\n" +
                     "  <component class=\"com.intellij.project.options.CompilerOptions\">\n" +
                     "    <option name=\"MAXIMUM_HEAP_SIZE\" value=\"256\"/>\n" +
                     "  </component>\n" +
                     "</project>\n");
    final ProjectHandler handler = IdeFixture.getProjectHandler();
    final Window welcome = IdeFixture.waitForWindow("Welcome");
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        IdeFixture.findButton(welcome, "Open Project...").doClick();
      }
    });
    final PathChooserDialog chooser = (PathChooserDialog)IdeFixture.waitForWindow("Select Path");
    chooser.selectFile(LocalFileSystem.getInstance().findFileByPath(ipr.getPath().replace(File.separatorChar, '/')));
    IdeFixture.onEdt(new Runnable() {
      public void run() {
      }
    });
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        IdeFixture.findButton(chooser, "OK").doClick();
      }
    });
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return handler.getProject() != null;
      }
    });
    assertNull(IdeFixture.findWindow("Welcome"));
    assertEquals("p.ipr - IntelliJ IDE", IJBrowser.getInstance().getTitle());

    Project project = handler.getProject();
    ProjectRootContainer roots = ProjectRootContainer.getInstance(project);
    assertEquals("jdk-test", roots.getJdkName());
    ProjectRoot[] ownRoots = roots.getOwnRoots();
    assertEquals(1, ownRoots.length);
    assertEquals(src.getPath(), ownRoots[0].getFile().getSystemDependentPath());
    assertEquals(ProjectRoot.SOURCE_PATH_KEY, ownRoots[0].getProperties().getProperty(ProjectRoot.TYPE_KEY));
    CompilerOptions options = (CompilerOptions)project.getComponent(CompilerOptions.class);
    assertEquals(256, options.MAXIMUM_HEAP_SIZE);

    options.MAXIMUM_HEAP_SIZE = 512;
    EditorFixture.open(project, "a/B.java");
    EditorView view = EditorFixture.open(project, "a/A.java");
    EditorFixture.type("\n");
    final String edited = view.getDocument().getText();
    // a file deleted on disk is neither written back nor reported
    assertTrue(new File(src, "a/B.java").delete());
    assertEquals("", IdeFixture.stderrOf(new IdeFixture.Step() {
      public void run() throws Exception {
        IdeFixture.onEdt(new Runnable() {
          public void run() {
            handler.closeProject();
          }
        });
      }
    }));
    assertFalse(new File(src, "a/B.java").exists());
    assertEquals("\npackage a;\nclass A {}\n", edited);
    assertEquals(edited, new String(Files.readAllBytes(new File(src, "a/A.java").toPath()), "UTF-8"));
    String saved = new String(Files.readAllBytes(ipr.toPath()), "UTF-8");
    assertTrue(saved.contains("<jdk name=\"jdk-test\"/>"), saved);
    assertTrue(saved.contains("<root file=\"file://" + src.getPath() + "\">"), saved);
    assertTrue(saved.contains("<option name=\"MAXIMUM_HEAP_SIZE\" value=\"512\"/>"), saved);
  }

  @Test
  void aFileThatHoldsNoProjectIsRefused() throws Exception {
    IdeFixture.start();
    File file = Files.createTempFile("ide-test", ".ipr").toFile();
    IdeFixture.write(file, "<application/>\n");
    final ProjectManager manager = (ProjectManager)ComponentRegistry.getInstance().getComponent(ProjectManager.class);
    assertEquals("The file holds no project element.",
                 assertThrows(OptionFormatException.class, () -> manager.openProject(file.getPath())).getMessage());
    IdeFixture.write(file, "<project>");
    // the parser's own words, in the machine's language
    assertNotNull(assertThrows(OptionFormatException.class, () -> manager.openProject(file.getPath())).getMessage());
  }
}
