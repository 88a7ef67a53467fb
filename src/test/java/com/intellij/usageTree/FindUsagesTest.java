package com.intellij.usageTree;

import static com.intellij.usageTree.FindDriver.caret;
import static com.intellij.usageTree.FindDriver.click;
import static com.intellij.usageTree.FindDriver.codeEditor;
import static com.intellij.usageTree.FindDriver.edit;
import static com.intellij.usageTree.FindDriver.focusEditor;
import static com.intellij.usageTree.FindDriver.rows;
import static com.intellij.usageTree.FindDriver.runAction;
import static com.intellij.usageTree.FindDriver.runActionAndWait;
import static com.intellij.usageTree.FindDriver.type;
import static com.intellij.usageTree.FindDriver.waitForUsageTree;
import static com.intellij.usageTree.FindDriver.waitUntilClosed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.editor.EditorView;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;
import com.intellij.usageTree.impl.UsageTreeView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Job 3: Find Usages of a method in the project, walked in the usage tree with its toolbar and keys,
 * and Find Usages in File, walked with Search Again and Search Back; the usage view's Help.
 */
class FindUsagesTest {
  private static final String FOO = "package a;\n\npublic class Foo {\n  public void run() {\n  }\n}\n";
  // The calls of run() start at 60, 71 and 86.
  private static final String BAR = "package a;\n\npublic class Bar {\n  void go(Foo foo) {\n    foo.run(); foo.run();\n    foo.run();\n  }\n}\n";

  @Test
  void findUsagesInTheProjectAndWalkThem() throws Exception {
    Project project = IdeFixture.openNewProject("a/Foo.java", FOO, "a/Bar.java", BAR);
    edit(project, "a.Foo", FOO.indexOf("run"));

    runAction("FindUsages");
    Window options = IdeFixture.waitForWindow("Find Usages");
    click(options, "Find");
    waitUntilClosed(options);
    UsageTreeView view = waitForUsageTree();
    String header = "Usages of method a.Foo.run() ( 3 usages in 1 file )";
    assertEquals(Arrays.asList("Method a.Foo.run()", "a.Foo.run()", header, "a", "Bar.java", "(5, 9) foo.run(); foo.run();",
                               "(5, 20) foo.run(); foo.run();", "(6, 9) foo.run();"), rows(view));

    assertTrue(toolbarButton(view, "Show packages").isSelected());
    assertFalse(press(view, "Show packages").isSelected());
    press(view, "Expand all");
    assertEquals(Arrays.asList("Method a.Foo.run()", "a.Foo.run()", header, "Bar.java", "(5, 9) foo.run(); foo.run();",
                               "(5, 20) foo.run(); foo.run();", "(6, 9) foo.run();"), rows(view));
    press(view, "Filter duplicated lines");
    press(view, "Expand all");
    assertEquals(Arrays.asList("Method a.Foo.run()", "a.Foo.run()", header, "Bar.java", "(5, 9) foo.run(); foo.run();",
                               "(6, 9) foo.run();"), rows(view));

    select(view, 5);
    File exported = new File(Files.createTempDirectory("export").toFile(), "usages.txt");
    press(view, "Export to text file");
    Window export = IdeFixture.waitForWindow("Export to Text File");
    type(export, 0, exported.getPath());
    click(export, "OK");
    waitUntilClosed(export);
    String nl = System.getProperty("line.separator");
    assertEquals("Method a.Foo.run()" + nl + "  a.Foo.run()" + nl + header + nl + "  Bar.java" + nl + "    (5, 9) foo.run(); foo.run();" +
                 nl + "    (6, 9) foo.run();" + nl, new String(Files.readAllBytes(exported.toPath())));

    key(view, KeyEvent.VK_F4);
    assertTrue(codeEditor(project).getCurrentUrl().endsWith("/a/Bar.java"));
    assertEquals(86, caret(codeEditor(project).getEditorView()));
  }

  @Test
  void findUsagesOfAClassFromATypeThatNamesIt() throws Exception {
    Project project = IdeFixture.openNewProject("a/Foo.java", FOO, "a/Bar.java", BAR);
    edit(project, "a.Bar", BAR.indexOf("Foo foo"));

    runAction("FindUsages");
    Window options = IdeFixture.waitForWindow("Find Usages");
    click(options, "Find");
    waitUntilClosed(options);
    assertEquals(Arrays.asList("Class a.Foo", "a.Foo", "Usages of class a.Foo ( 1 usage in 1 file )", "a", "Bar.java",
                               "(4, 11) void go(Foo foo) {"), rows(waitForUsageTree()));
  }

  @Test
  void theReadsOfAFieldLeaveOutItsWrites() throws Exception {
    String counter = "package a;\n\npublic class Counter {\n  int count;\n  void up() {\n    count = count + 1;\n  }\n}\n";
    Project project = IdeFixture.openNewProject("a/Counter.java", counter);
    edit(project, "a.Counter", counter.indexOf("count"));

    runAction("FindUsages");
    Window options = IdeFixture.waitForWindow("Find Usages");
    click(options, "Write access");
    click(options, "Find");
    waitUntilClosed(options);
    assertEquals(Arrays.asList("Field a.Counter.count", "a.Counter.count", "Usages of field a.Counter.count ( 1 usage in 1 file )", "a",
                               "Counter.java", "(6, 13) count = count + 1;"), rows(waitForUsageTree()));
  }

  @Test
  void findUsagesInAFileAndGoToTheNextAndPreviousOne() throws Exception {
    Project project = IdeFixture.openNewProject("a/Foo.java", FOO, "a/Bar.java", BAR);
    EditorView view = edit(project, "a.Bar", 61);

    runAction("FindUsagesInFile");
    Window options = IdeFixture.waitForWindow("Find Usages in File");
    click(options, "Find");
    waitUntilClosed(options);
    IdeFixture.waitFor(() -> caret(view) == 71);

    focusEditor(project);
    runActionAndWait("SearchAgain");
    assertEquals(86, caret(view));
    runActionAndWait("SearchAgain");
    assertEquals(60, caret(view));
    runActionAndWait("SearchBack");
    assertEquals(86, caret(view));
  }

  @Test
  void helpOpensTheUsageViewsPageInTheBrowser() throws Exception {
    Project project = IdeFixture.openNewProject("a/Foo.java", FOO, "a/Bar.java", BAR);
    edit(project, "a.Foo", FOO.indexOf("run"));
    runAction("FindUsages");
    Window options = IdeFixture.waitForWindow("Find Usages");
    click(options, "Find");
    waitUntilClosed(options);
    press(waitForUsageTree(), "Help");
    // A missing page, or a browser that does not start, is told in a message box titled Help.
    Window message = IdeFixture.findWindow("Help");
    // The browser stand-in (on the path that the pom gives the tests) stays open with the page.
    ProcessHandle.current().descendants().forEach(ProcessHandle::destroy);
    assertNull(message);
  }

  /**
   * Clicks the toolbar button that shows this word beside its placeholder icon; a modal dialog
   * that it opens is waited for.
   */
  private static AbstractButton press(UsageTreeView view, String word) throws Exception {
    final AbstractButton button = toolbarButton(view, word);
    SwingUtilities.invokeLater(() -> button.doClick());
    IdeFixture.onEdt(() -> {
    });
    return button;
  }

  private static AbstractButton toolbarButton(Container container, String word) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof AbstractButton) {
        String text = ((AbstractButton)components[i]).getText();
        if (text != null && text.startsWith(word)) return (AbstractButton)components[i];
      }
      if (components[i] instanceof Container) {
        AbstractButton button = toolbarButton((Container)components[i], word);
        if (button != null) return button;
      }
    }
    return null;
  }

  private static void select(final UsageTreeView view, final int row) throws Exception {
    IdeFixture.onEdt(() -> view.getTreeView().getTree().setSelectionRow(row));
  }

  /**
   * The key as the usage view's keyboard binding takes it.
   */
  private static void key(final UsageTreeView view, final int keyCode) throws Exception {
    IdeFixture.onEdt(() -> view.getActionForKeyStroke(KeyStroke.getKeyStroke(keyCode, 0))
      .actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, null)));
  }
}
