package com.intellij.ide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.editor.EditorView;
import com.intellij.ide.structureView.StructureView;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;
import com.intellij.projectRoots.ProjectRootContainer;
import com.intellij.psi.PsiManager;
import com.intellij.vfs.local.LocalFileSystem;

import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

/**
 * Job 4: the commander lists the project's directories, packages, classes and members one level
 * at a time; Enter goes into an item or, on a member, opens its file in the code editor at the
 * member; Backspace goes up. The file in the code editor is shown in the commander as the BMJ
 * messages do it. The Structure tab beside it shows the classes of the file in the code editor.
 */
class CommanderTest {
  private JList list;

  @Test
  void theCommanderWalksDownToAMemberAndOpensIt() throws Exception {
    Project project = IdeFixture.openNewProject(
      "src/a/Foo.java", "package a;\n\npublic class Foo {\n  int x;\n  void run() {}\n}\n",
      "src/a/Bar.java", "package a;\npublic class Bar {}\n");
    list = ((IJCommander)project.getComponent(IJCommander.class)).getLeftPanel().getListPanel().getList();

    assertItems(ProjectRootContainer.getInstance(project).getOwnRoots()[0].getFile().getPath());
    enter(0);
    assertItems("[ .. ]", "src");
    enter(1);
    assertItems("[ .. ]", "a");
    enter(1);
    assertItems("[ .. ]", "Bar", "Foo");
    enter(2);
    assertItems("[ .. ]", "run() : void", "x : int");
    key(KeyEvent.VK_BACK_SPACE, 0);
    assertItems("[ .. ]", "Bar", "Foo");
    enter(2);
    enter(2);

    IJCodeEditor editor = (IJCodeEditor)project.getComponent(IJCodeEditor.class);
    assertTrue(editor.getCurrentUrl().endsWith("/src/a/Foo.java"), editor.getCurrentUrl());
    assertEquals("package a;\n\npublic class Foo {\n  int ".length(), editor.getCurrentLocation().getOffset());
  }

  @Test
  void theEditorsFileIsSelectedInTheCommander() throws Exception {
    Project project = IdeFixture.openNewProject("a/Foo.java", "package a;\npublic class Foo {}\n",
                                                "a/Bar.java", "package a;\npublic class Bar {}\n");
    list = ((IJCommander)project.getComponent(IJCommander.class)).getLeftPanel().getListPanel().getList();
    final IJCodeEditor editor = (IJCodeEditor)project.getComponent(IJCodeEditor.class);
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        CommanderPanel.openInEditor(project, ((PsiManager)project.getComponent(PsiManager.class)).findClass("a.Foo"));
        IJBrowser.getInstance().getProjectView().select(editor.getContent());
      }
    });
    assertItems("[ .. ]", "Bar", "Foo");
    IdeFixture.waitOnEdt(() -> "Foo".equals(String.valueOf(list.getSelectedValue())));
  }

  @Test
  void afterFileSynchronizeTheCommanderListsTheReparsedClass() throws Exception {
    Project project = IdeFixture.openNewProject("a/Foo.java", "package a;\npublic class Foo {\n  void run() {}\n}\n");
    list = ((IJCommander)project.getComponent(IJCommander.class)).getLeftPanel().getListPanel().getList();
    enter(0);
    enter(1);
    enter(1);
    assertItems("[ .. ]", "run() : void");
    File file = new File(IdeFixture.getProjectDir(project), "a/Foo.java");
    IdeFixture.write(file, "package a;\npublic class Foo {\n  void go() {}\n  void run() {}\n}\n");
    file.setLastModified(file.lastModified() + 2000);
    String err = IdeFixture.stderrOf(new IdeFixture.Step() {
      public void run() throws Exception {
        IdeFixture.perform("Synchronize");
        // the class's node was replaced: the level that holds the new one is listed, with icons
        assertItems("[ .. ]", "Foo");
      }
    });
    // the change on disk reached the tree inside a command
    assertFalse(err.contains("only in commands"), err);
    IdeFixture.onEdt(() -> assertNotNull(((JLabel)list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(1), 1, false, false)).getIcon()));
    enter(1);
    assertItems("[ .. ]", "go() : void", "run() : void");
    enter(1);
    IJCodeEditor editor = (IJCodeEditor)project.getComponent(IJCodeEditor.class);
    assertEquals("package a;\npublic class Foo {\n  void ".length(), editor.getCurrentLocation().getOffset());
    enter(0);
    enter(0);
    assertItems("[ .. ]", "a");
    // a package deleted on disk leaves, a folder and a file made there come, with one Synchronize
    assertTrue(file.delete() && file.getParentFile().delete());
    File b = new File(IdeFixture.getProjectDir(project), "b/B.java");
    IdeFixture.write(b, "package b;\npublic class B {\n  int n;\n}\n");
    IdeFixture.write(new File(IdeFixture.getProjectDir(project), "C.java"), "public class C {}\n");
    IdeFixture.perform("Synchronize");
    assertItems("[ .. ]", "b", "C");
    // a package deleted on disk while the commander lists a class in it: the level above is listed
    enter(1);
    enter(1);
    assertItems("[ .. ]", "n : int");
    assertTrue(b.delete() && b.getParentFile().delete());
    err = IdeFixture.stderrOf(new IdeFixture.Step() {
      public void run() throws Exception {
        IdeFixture.perform("Synchronize");
        assertItems("[ .. ]", "C");
      }
    });
    assertEquals("", err);
    enter(1);
    assertItems("[ .. ]");
    // a file made on disk comes with Synchronize also when its folder was read first, as Make does
    key(KeyEvent.VK_BACK_SPACE, 0);
    IdeFixture.write(new File(IdeFixture.getProjectDir(project), "D.java"), "public class D {}\n");
    LocalFileSystem.getInstance().findFileByPath(IdeFixture.getProjectDir(project).getPath()).getChildren();
    IdeFixture.perform("Synchronize");
    assertItems("[ .. ]", "C", "D");
    // and once when the commander first lists its folder after another read and before Synchronize
    File e = new File(IdeFixture.getProjectDir(project), "e/E.java");
    IdeFixture.write(e, "package e;\npublic class E {}\n");
    IdeFixture.perform("Synchronize");
    assertItems("[ .. ]", "C", "D", "e");
    LocalFileSystem.getInstance().findFileByPath(e.getParent()).getChildren();
    IdeFixture.write(new File(e.getParentFile(), "F.java"), "package e;\npublic class F {}\n");
    enter(3);
    IdeFixture.perform("Synchronize");
    key(KeyEvent.VK_BACK_SPACE, 0);
    enter(3);
    assertItems("[ .. ]", "E", "F");
  }

  @Test
  void theStructureTabShowsTheClassesOfTheEditorsFile() throws Exception {
    final Project project = IdeFixture.openNewProject("a/Foo.java", "package a;\npublic class Foo {\n  int get() {\n    return 1;\n  }\n}\n");
    final StructureView view = (StructureView)project.getComponent(StructureView.class);
    EditorView editor = EditorFixture.open(project, "a/Foo.java");
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        ((JTabbedPane)view.getParent()).setSelectedComponent(view);
      }
    });
    assertRows(view, "Foo", "get() : int");
    // deleting the method line by line replaces the class, and so does undoing it
    EditorFixture.moveTo(editor, "  int get");
    for (int i = 0; i < 3; i++) EditorFixture.press(EditorFixture.CTRL, KeyEvent.VK_Y);
    assertRows(view, "Foo");
    for (int i = 0; i < 3; i++) EditorFixture.press(EditorFixture.CTRL, KeyEvent.VK_Z);
    assertRows(view, "Foo", "get() : int");
  }

  // the rows of the Structure tab, its first row expanded
  private void assertRows(final StructureView view, final String... texts) throws Exception {
    final StringBuffer rows = new StringBuffer();
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() throws Exception {
        rows.setLength(0);
        IdeFixture.onEdt(new Runnable() {
          public void run() {
            JTree tree = (JTree)EditorFixture.find(view, JTree.class);
            tree.expandRow(0);
            for (int i = 0; i < tree.getRowCount(); i++) rows.append(tree.getPathForRow(i).getLastPathComponent()).append('|');
          }
        });
        return rows.toString().equals(String.join("|", texts) + "|");
      }
    });
  }

  private void enter(int index) throws Exception {
    key(KeyEvent.VK_ENTER, index);
  }

  private void key(final int keyCode, final int index) throws Exception {
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        if (keyCode == KeyEvent.VK_ENTER) list.setSelectedIndex(index);
        list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
      }
    });
  }

  private void assertItems(final String... texts) throws Exception {
    IdeFixture.waitOnEdt(() -> {
      if (list.getModel().getSize() != texts.length) return false;
      for (int i = 0; i < texts.length; i++) {
        if (!texts[i].equals(String.valueOf(list.getModel().getElementAt(i)))) return false;
      }
      return true;
    });
  }
}
