package com.intellij.usageTree;

import static com.intellij.usageTree.FindDriver.click;
import static com.intellij.usageTree.FindDriver.doRefactoring;
import static com.intellij.usageTree.FindDriver.document;
import static com.intellij.usageTree.FindDriver.edit;
import static com.intellij.usageTree.FindDriver.file;
import static com.intellij.usageTree.FindDriver.focus;
import static com.intellij.usageTree.FindDriver.focusEditor;
import static com.intellij.usageTree.FindDriver.psi;
import static com.intellij.usageTree.FindDriver.rows;
import static com.intellij.usageTree.FindDriver.runAction;
import static com.intellij.usageTree.FindDriver.runActionAndWait;
import static com.intellij.usageTree.FindDriver.type;
import static com.intellij.usageTree.FindDriver.waitForUsageTree;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.intellij.editor.EditorView;
import com.intellij.fcTracker.FileChangeEntry;
import com.intellij.fcTracker.FileChangeHistory;
import com.intellij.ide.EditorFixture;
import com.intellij.ide.IJCommander;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;
import com.intellij.usageTree.impl.UsageTreeView;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Jobs 4 to 7 of the Refactor menu: rename, move, migrate and copy, each through its preview in
 * the usage tree where it has one.
 */
class RefactoringTest {
  private static final String FOO = "package a;\n\npublic class Foo {\n  public void run() {\n  }\n}\n";
  private static final String BAR = "package a;\n\nimport b.Baz;\n\npublic class Bar {\n  void go(Foo foo) {\n    foo.run();\n    foo.run();\n    new Baz();\n  }\n  Baz baz;\n}\n";
  private static final String BAZ = "package b;\n\npublic class Baz {\n}\n";

  @Test
  void renameAMethodAndEveryCallThenSave() throws Exception {
    Project project = open();
    edit(project, "a.Foo", FOO.indexOf("run"));
    rename("start");
    doRefactoring("Do Rename");
    assertEquals(FOO.replace("run", "start"), document(project, "a.Foo"));
    assertEquals(BAR.replace("run", "start"), document(project, "a.Bar"));

    focusEditor(project);
    runActionAndWait("Save");
    edit(project, "a.Bar", 0);
    runActionAndWait("Save");
    assertEquals(FOO.replace("run", "start"), onDisk(project, "a/Foo.java"));
    assertEquals(BAR.replace("run", "start"), onDisk(project, "a/Bar.java"));
  }

  @Test
  void renameAClassWithItsFile() throws Exception {
    Project project = open();
    JList left = ((IJCommander)project.getComponent(IJCommander.class)).getLeftPanel().getListPanel().getList();
    enter(left, 0);
    enter(left, 2);
    IdeFixture.waitOnEdt(() -> findItem(left, "Baz") != null);
    JList right = listBarMembers(project);
    // a name that a file has on disk, not yet listed, is refused and the file kept
    File taken = new File(IdeFixture.getProjectDir(project), "b/Taken.java");
    IdeFixture.write(taken, "class Taken {}\n");
    edit(project, "b.Baz", BAZ.indexOf("Baz"));
    rename("Taken");
    click(IdeFixture.waitForWindow("Error"), "OK");
    assertEquals("class Taken {}\n", new String(Files.readAllBytes(taken.toPath())));
    taken.delete();
    rename("Qux");
    doRefactoring("Do Rename");
    assertEquals("Qux.java", file(project, "b.Qux").getFileName());
    assertEquals(BAR.replace("Baz", "Qux"), document(project, "a.Bar"));
    IdeFixture.waitOnEdt(() -> findItem(left, "Qux") != null);
    IdeFixture.waitOnEdt(() -> findItem(right, "baz : Qux") != null);
    // after Synchronize the class is listed once (its node comes later on the event thread) and
    // its history row stays "Renamed"
    IdeFixture.perform("Synchronize");
    IdeFixture.onEdt(() -> {});
    IdeFixture.onEdt(() -> assertEquals(2, left.getModel().getSize()));
    int type = 0;
    for (FileChangeEntry change : ((FileChangeHistory)project.getComponent(FileChangeHistory.class)).getChanges()) {
      if (change.getName().equals(file(project, "b.Qux").getVirtualFile().getUrl())) type = change.getType();
    }
    assertEquals(FileChangeEntry.RENAMED, type);
  }

  @Test
  void renameAPackageWithItsFilesFromTheCommander() throws Exception {
    String bar = BAR.replace("Baz baz;", "b.Baz baz;");
    Project project = IdeFixture.openNewProject("a/Foo.java", FOO, "a/Bar.java", bar, "b/Baz.java", BAZ);
    JList left = ((IJCommander)project.getComponent(IJCommander.class)).getLeftPanel().getListPanel().getList();
    enter(left, 0);
    enter(left, 2);
    IdeFixture.waitOnEdt(() -> findItem(left, "Baz") != null);
    // a file written on disk after the package was listed moves with it and is listed once
    IdeFixture.write(new File(IdeFixture.getProjectDir(project), "b/Late.java"), "package b;\n\nclass Late {\n}\n");
    enter(left, 0);
    IdeFixture.onEdt(() -> left.setSelectedValue(findItem(left, "b"), false));
    focus(left, () -> left.requestFocus());
    rename("c");
    doRefactoring("Do Rename");
    assertEquals(bar.replace("b.", "c."), document(project, "a.Bar"));
    edit(project, "a.Bar", 0);
    runActionAndWait("Save");
    assertEquals(BAZ.replace("package b;", "package c;"), onDisk(project, "c/Baz.java"));
    assertEquals("package c;\n\nclass Late {\n}\n", onDisk(project, "c/Late.java"));
    // after Synchronize the package is listed once
    IdeFixture.perform("Synchronize");
    IdeFixture.onEdt(() -> {});
    IdeFixture.onEdt(() -> assertEquals(3, left.getModel().getSize()));
    enter(left, 2);
    IdeFixture.waitOnEdt(() -> findItem(left, "Late") != null);
    IdeFixture.onEdt(() -> assertEquals(3, left.getModel().getSize()));
  }

  @Test
  void renameAClassFromTheNameAfterNew() throws Exception {
    Project project = open();
    edit(project, "a.Bar", BAR.indexOf("Baz();"));
    rename("Qux");
    doRefactoring("Do Rename");
    assertEquals("Qux.java", file(project, "b.Qux").getFileName());
    assertEquals(BAR.replace("Baz", "Qux"), document(project, "a.Bar"));
  }

  @Test
  void renameAFieldFromTheCommanderAndUndoItAndAnOpenFileIsMarkedAnew() throws Exception {
    Project project = IdeFixture.openNewProject("a/Broken.java", "package a;\n\npublic class Broken {\n  int get() {\n    return Other.undefinedThing;\n  }\n}\n",
      "a/Other.java", "package a;\n\npublic class Other {\n  static int value = 1;\n}\n");
    EditorView view = edit(project, "a.Broken", 0);
    EditorFixture.waitForWrongReferences(view, "Other.undefinedThing ");
    JList left = ((IJCommander)project.getComponent(IJCommander.class)).getLeftPanel().getListPanel().getList();
    enter(left, 0);
    enter(left, 1);
    IdeFixture.waitOnEdt(() -> findItem(left, "Other") != null);
    // a file made on disk, listed by Synchronize, deleted there and Synchronize run again
    File ghost = new File(IdeFixture.getProjectDir(project), "a/Ghost.java");
    IdeFixture.write(ghost, "package a;\n\npublic class Ghost {\n}\n");
    IdeFixture.perform("Synchronize");
    IdeFixture.waitOnEdt(() -> findItem(left, "Ghost") != null);
    ghost.delete();
    IdeFixture.perform("Synchronize");
    IdeFixture.waitOnEdt(() -> findItem(left, "Ghost") == null);
    // Other renamed from the commander, not saved: its document, not open, differs from the disk
    IdeFixture.onEdt(() -> left.setSelectedValue(findItem(left, "Other"), false));
    focus(left, () -> left.requestFocus());
    rename("Another");
    doRefactoring("Do Rename");
    // the source root removed (OK) and added back (OK): package a lists each class once, and the
    // members listed stay those of the class
    IdeFixture.editPaths("Sources", null);
    IdeFixture.editPaths("Sources", IdeFixture.getProjectDir(project));
    IdeFixture.waitOnEdt(() -> left.getModel().getSize() == 3 && findItem(left, "Another") != null);
    IdeFixture.onEdt(() -> left.setSelectedValue(findItem(left, "Another"), false));
    enter(left, left.getSelectedIndex());
    IdeFixture.waitOnEdt(() -> findItem(left, "value : int = 1") != null);
    IdeFixture.onEdt(() -> left.setSelectedIndex(1));
    focus(left, () -> left.requestFocus());
    rename("undefinedThing");
    // no usage to preview
    click(waitForUsageTree(), "Do Rename");
    // Another is not open: its change, and its Undo, reach Broken's marks with no key typed
    EditorFixture.waitForWrongReferences(view, "");
    focusEditor(project);
    runActionAndWait("Save");
    assertEquals("package a;\n\npublic class Another {\n  static int undefinedThing = 1;\n}\n",
      new String(Files.readAllBytes(new File(file(project, "a.Another").getVirtualFile().getSystemDependentPath()).toPath())));
    runAction("Undo");
    EditorFixture.waitForWrongReferences(view, "Another.undefinedThing ");
    // the documents committed since (Do Rename) brought no deleted file back
    enter(left, 0);
    IdeFixture.waitOnEdt(() -> findItem(left, "Broken") != null);
    IdeFixture.onEdt(() -> assertNull(findItem(left, "Ghost")));
    // the project opened again shows Broken, opened before its commander is made; Another renamed
    // from the commander, not saved, and the source root removed and added back: package a lists
    // each class once, by its name once the commit that follows has made it anew, and Broken lists
    // its members
    IdeFixture.onEdt(() -> IdeFixture.getProjectHandler().closeProject());
    IdeFixture.onEdt(() -> IdeFixture.getProjectHandler().openProject(new File(IdeFixture.getProjectDir(project), "test.ipr").getPath()));
    JList list = ((IJCommander)IdeFixture.getProjectHandler().getProject().getComponent(IJCommander.class)).getLeftPanel().getListPanel().getList();
    enter(list, 0);
    enter(list, 1);
    IdeFixture.waitOnEdt(() -> findItem(list, "Another") != null);
    IdeFixture.onEdt(() -> list.setSelectedValue(findItem(list, "Another"), false));
    focus(list, () -> list.requestFocus());
    rename("Other");
    doRefactoring("Do Rename");
    IdeFixture.editPaths("Sources", null);
    IdeFixture.editPaths("Sources", IdeFixture.getProjectDir(project));
    IdeFixture.waitOnEdt(() -> findItem(list, "Other") != null);
    IdeFixture.onEdt(() -> {});
    IdeFixture.onEdt(() -> assertEquals("[[ .. ], Broken, Other]", String.valueOf(list.getModel())));
    enter(list, 1);
    IdeFixture.waitOnEdt(() -> findItem(list, "get() : int") != null);
  }

  @Test
  void anExcludedUsageKeepsItsName() throws Exception {
    Project project = open();
    edit(project, "a.Foo", FOO.indexOf("run"));
    rename("start");
    Window preview = IdeFixture.waitForWindow("Refactoring Preview");
    click(preview, "OK");
    UsageTreeView view = waitForUsageTree();
    assertEquals("(8, 9) foo.run();", rows(view).get(6));
    IdeFixture.onEdt(() -> view.getTreeView().getTree().setSelectionRow(6));
    IdeFixture.onEdt(() -> view.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0))
      .actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, null)));
    click(view, "Do Rename");
    assertEquals(FOO.replace("run", "start"), document(project, "a.Foo"));
    assertEquals(BAR.replaceFirst("run", "start"), document(project, "a.Bar"));
  }

  @Test
  void moveAClassToAnotherPackageAndTheImportsFollow() throws Exception {
    Project project = open();
    selectInCommander(project, "Foo");
    // a file written on disk before the move, which deletes a/Foo.java, is listed by Synchronize
    IdeFixture.write(new File(IdeFixture.getProjectDir(project), "a/Lost.java"), "package a;\n\npublic class Lost {\n}\n");
    // F6 where the focus is (the commander's list), as the key reaches the main menu's Move
    SwingUtilities.invokeLater(() -> {
      Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
      owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F6, KeyEvent.CHAR_UNDEFINED));
    });
    doRefactoring("Do Move");
    assertNull(psi(project).findClass("a.Foo"));
    assertEquals(FOO.replace("package a;", "package b;"), onDisk(project, "b/Foo.java"));
    assertEquals(FOO.replace("package a;", "package b;"), document(project, "b.Foo"));
    assertEquals(BAR.replace("import b.Baz;\n", "import b.Baz;\nimport b.Foo;\n"), document(project, "a.Bar"));
    JList right = ((IJCommander)project.getComponent(IJCommander.class)).getRightPanel().getListPanel().getList();
    IdeFixture.perform("Synchronize");
    IdeFixture.waitOnEdt(() -> findItem(right, "Lost") != null);
    IdeFixture.onEdt(() -> {});
    IdeFixture.onEdt(() -> assertEquals("[[ .. ], Bar, Lost]", String.valueOf(right.getModel())));
  }

  @Test
  void migrateAPackageAndAClassToANewOne() throws Exception {
    Project project = open();
    edit(project, "a.Bar", 0);
    migrate(false, "b", "c");
    assertNotNull(psi(project).findPackage("c"));
    assertEquals(BAR.replace("b.Baz", "c.Baz"), document(project, "a.Bar"));

    project = open();
    JList right = listBarMembers(project);
    edit(project, "a.Bar", 0);
    migrate(true, "b.Baz", "b.Qux");
    assertNotNull(psi(project).findClass("b.Qux"));
    assertEquals(document(project, "b.Qux"), onDisk(project, "b/Qux.java"));
    assertEquals(BAR.replace("Baz", "Qux"), document(project, "a.Bar"));
    IdeFixture.waitOnEdt(() -> findItem(right, "baz : Qux") != null);
  }

  @Test
  void aSearchForAClassThatDoesNotExistLeavesNothingBehind() throws Exception {
    Project project = open();
    edit(project, "a.Bar", 0);
    runAction("Migrate");
    Window dialog = IdeFixture.waitForWindow("Migrate");
    click(dialog, "Class");
    type(dialog, 0, "com.acme.Nope");
    type(dialog, 1, "b.Baz");
    click(dialog, "Find usages");
    click(IdeFixture.waitForWindow("Refactoring Preview"), "OK");
    UsageTreeView view = waitForUsageTree();
    assertEquals("References to class com.acme.Nope ( Not found )", rows(view).get(0));
    click(view, "Cancel");
    IdeFixture.waitFor(() -> !view.isShowing());
    assertNull(psi(project).findClass("com.acme.Nope"));
    assertFalse(new File(IdeFixture.getProjectDir(project), "com").exists());
  }

  @Test
  void copyAClassToAnotherPackage() throws Exception {
    Project project = open();
    selectInCommander(project, "Foo");
    runAction("CopyElement");
    Window ask = IdeFixture.waitForWindow("Copy to");
    type(ask, 0, "Copy");
    click(ask, "OK");
    IdeFixture.waitFor(() -> psi(project).findClass("b.Copy") != null);
    assertEquals(FOO.replace("package a;", "package b;").replace("Foo", "Copy"), document(project, "b.Copy"));
    assertNotNull(psi(project).findClass("a.Foo"));
  }

  private static Project open() throws Exception {
    return IdeFixture.openNewProject("a/Foo.java", FOO, "a/Bar.java", BAR, "b/Baz.java", BAZ);
  }

  private static void rename(String newName) throws Exception {
    runAction("RenameElement");
    Window dialog = IdeFixture.waitForWindow("Rename");
    type(dialog, 0, newName);
    click(dialog, "Find usages");
  }

  private static void migrate(boolean aClass, String from, String to) throws Exception {
    runAction("Migrate");
    Window dialog = IdeFixture.waitForWindow("Migrate");
    if (aClass) click(dialog, "Class");
    type(dialog, 0, from);
    type(dialog, 1, to);
    click(dialog, "Find usages");
    doRefactoring("Do Migrate");
  }

  /**
   * The commander's left side lists package b (the target), its right side package a with the
   * item selected and the focus.
   */
  private static void selectInCommander(Project project, String item) throws Exception {
    IJCommander commander = (IJCommander)project.getComponent(IJCommander.class);
    final JList left = commander.getLeftPanel().getListPanel().getList();
    final JList right = commander.getRightPanel().getListPanel().getList();
    enter(left, 0);
    enter(left, 2);
    enter(right, 0);
    enter(right, 1);
    IdeFixture.onEdt(() -> right.setSelectedValue(findItem(right, item), false));
    focus(right, () -> right.requestFocus());
  }

  /**
   * The commander's right side lists the members of class a.Bar.
   */
  private static JList listBarMembers(Project project) throws Exception {
    JList right = ((IJCommander)project.getComponent(IJCommander.class)).getRightPanel().getListPanel().getList();
    enter(right, 0);
    enter(right, 1);
    IdeFixture.waitOnEdt(() -> findItem(right, "Bar") != null);
    enter(right, 1);
    IdeFixture.waitOnEdt(() -> findItem(right, "baz : Baz") != null);
    return right;
  }

  private static Object findItem(JList list, String text) {
    for (int i = 0; i < list.getModel().getSize(); i++) {
      if (text.equals(String.valueOf(list.getModel().getElementAt(i)))) return list.getModel().getElementAt(i);
    }
    return null;
  }

  private static void enter(final JList list, final int index) throws Exception {
    IdeFixture.onEdt(() -> {
      list.setSelectedIndex(index);
      list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
    });
  }

  private static String onDisk(Project project, String path) throws Exception {
    File root = new File(file(project, "a.Bar").getVirtualFile().getSystemDependentPath()).getParentFile().getParentFile();
    return new String(Files.readAllBytes(new File(root, path).toPath()));
  }
}
