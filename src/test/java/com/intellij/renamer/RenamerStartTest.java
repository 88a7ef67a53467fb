package com.intellij.renamer;

import static com.intellij.usageTree.FindDriver.click;
import static com.intellij.usageTree.FindDriver.codeEditor;
import static com.intellij.usageTree.FindDriver.doRefactoring;
import static com.intellij.usageTree.FindDriver.edit;
import static com.intellij.usageTree.FindDriver.focus;
import static com.intellij.usageTree.FindDriver.runAction;
import static com.intellij.usageTree.FindDriver.runActionAndWait;
import static com.intellij.usageTree.FindDriver.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.application.ComponentRegistry;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.IJCommander;
import com.intellij.ide.MainMenu;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

/**
 * Job 7: the renamer, from its own start behind its licence check, renames a method picked in
 * its commander together with its call; what it does not register is offered disabled or left
 * out of its dialogs.
 */
class RenamerStartTest {
  private static final String FOO = "package a;\n\npublic class Foo {\n  public void run() {\n  }\n}\n";
  private static final String BAR = "package a;\n\npublic class Bar {\n  void go(Foo foo) {\n    foo.run();\n  }\n}\n";

  @Test
  void theRenamerRenamesAMethodAndItsCallOnDisk() throws Exception {
    final File dir = Files.createTempDirectory("renamer").toFile();
    IdeFixture.write(new File(dir, "a/Foo.java"), FOO);
    IdeFixture.write(new File(dir, "a/Bar.java"), BAR);
    final String ipr = new File(dir, "test.ipr").getPath();
    Main.start(new String[0]);
    IdeFixture.waitForWindow("IntelliJ Renamer");
    IdeFixture.waitForWindow("Welcome");
    assertEquals("File", IJBrowser.getInstance().getJMenuBar().getMenu(0).getText());
    IdeFixture.onEdt(() -> IdeFixture.getProjectHandler().newProject(ipr));
    Project project = IdeFixture.getProjectHandler().getProject();

    final JList left = ((IJCommander)project.getComponent(IJCommander.class)).getLeftPanel().getListPanel().getList();
    enter(left, dir.getPath());
    enter(left, "a");
    enter(left, "Foo");
    IdeFixture.waitOnEdt(() -> indexOf(left, "run() : void") >= 0);
    IdeFixture.onEdt(() -> left.setSelectedIndex(indexOf(left, "run() : void")));
    focus(left, () -> left.requestFocus());
    runAction("RenameElement");
    Window dialog = IdeFixture.waitForWindow("Rename");
    type(dialog, 0, "start");
    click(dialog, "Find usages");
    doRefactoring("Do Rename");

    edit(project, "a.Foo", 0);
    runActionAndWait("Save");
    edit(project, "a.Bar", 0);
    runActionAndWait("Save");
    assertEquals(FOO.replace("run", "start"), new String(Files.readAllBytes(new File(dir, "a/Foo.java").toPath())));
    assertEquals(BAR.replace("run", "start"), new String(Files.readAllBytes(new File(dir, "a/Bar.java").toPath())));

    final MainMenu menu = (MainMenu)ComponentRegistry.getInstance().getComponent(MainMenu.class);
    for (final String id : new String[]{"Compile", "CompileDirty", "CompileProject", "JikesCompile", "JikesCompileProject", "BmjMake", "BmjMakeFile", "Run", "Debug", "FileChangeHistory"}) {
      IdeFixture.onEdt(() -> menu.getAction(id).update(IJBrowser.getInstance()));
      assertFalse(menu.getAction(id).isEnabled(), id);
    }
    IdeFixture.perform("ProjectProperties");
    click(IdeFixture.waitForWindow("Project Properties"), "OK");
    IdeFixture.perform("Settings");
    final Window settings = IdeFixture.waitForWindow("Settings");
    IdeFixture.onEdt(() -> {
      JList pages = (JList)IdeFixture.findComponent(settings, JList.class);
      for (int i = 0; i < pages.getModel().getSize(); i++) pages.setSelectedIndex(i);
      IdeFixture.findButton(settings, "OK").doClick();
    });

    // the project file names the file that was shown, which opens again with the project
    IdeFixture.onEdt(() -> IdeFixture.getProjectHandler().closeProject());
    IdeFixture.onEdt(() -> assertTrue(IdeFixture.getProjectHandler().openProject(ipr)));
    assertTrue(codeEditor(IdeFixture.getProjectHandler().getProject()).getCurrentUrl().endsWith("a/Bar.java"));
  }

  private static int indexOf(JList list, String text) {
    for (int i = 0; i < list.getModel().getSize(); i++) {
      if (text.equals(String.valueOf(list.getModel().getElementAt(i)))) return i;
    }
    return -1;
  }

  private static void enter(final JList list, final String item) throws Exception {
    IdeFixture.waitOnEdt(() -> indexOf(list, item) >= 0);
    IdeFixture.onEdt(() -> {
      list.setSelectedIndex(indexOf(list, item));
      list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
    });
  }
}
