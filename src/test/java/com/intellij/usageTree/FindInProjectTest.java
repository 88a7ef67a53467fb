package com.intellij.usageTree;

import static com.intellij.usageTree.FindDriver.button;
import static com.intellij.usageTree.FindDriver.click;
import static com.intellij.usageTree.FindDriver.document;
import static com.intellij.usageTree.FindDriver.edit;
import static com.intellij.usageTree.FindDriver.focusEditor;
import static com.intellij.usageTree.FindDriver.rows;
import static com.intellij.usageTree.FindDriver.runAction;
import static com.intellij.usageTree.FindDriver.type;
import static com.intellij.usageTree.FindDriver.waitForUsageTree;
import static com.intellij.usageTree.FindDriver.waitUntilClosed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;

import java.awt.Window;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Job 2: Search menu's Find in Project and Replace in Project, with the occurrences in a usage tree
 * of the message view.
 */
class FindInProjectTest {
  private static final String FOO = "package a;\n\npublic class Foo {\n  public void run() {\n  }\n}\n";
  private static final String BAR = "package a;\n\npublic class Bar {\n  void go(Foo foo) {\n    foo.run();\n  }\n}\n";

  @Test
  void findAndReplaceAStringInTheProject() throws Exception {
    Project project = IdeFixture.openNewProject("a/Foo.java", FOO, "a/Bar.java", BAR);
    edit(project, "a.Foo", 0);

    runAction("FindInProject");
    Window find = IdeFixture.waitForWindow("Find in Project");
    type(find, 0, "");
    assertFalse(button(find, "Find").isEnabled());
    type(find, 0, "run");
    click(find, "Find");
    waitUntilClosed(find);
    assertEquals(Arrays.asList("Found strings ( 2 occurences in 2 files )", "a", "Bar.java", "(5, 9) foo.run();", "Foo.java",
                               "(4, 15) public void run() {"), rows(waitForUsageTree()));

    focusEditor(project);
    runAction("ReplaceInProject");
    Window replace = IdeFixture.waitForWindow("Replace in Project");
    type(replace, 0, "run");
    type(replace, 1, "start");
    click(replace, "Replace");
    waitUntilClosed(replace);
    Window prompt = IdeFixture.waitForWindow("Replace");
    click(prompt, "All Files");
    waitUntilClosed(prompt);
    assertEquals(FOO.replace("run", "start"), document(project, "a.Foo"));
    assertEquals(BAR.replace("run", "start"), document(project, "a.Bar"));
  }
}
