package com.intellij.find;

import static com.intellij.usageTree.FindDriver.button;
import static com.intellij.usageTree.FindDriver.caret;
import static com.intellij.usageTree.FindDriver.click;
import static com.intellij.usageTree.FindDriver.document;
import static com.intellij.usageTree.FindDriver.edit;
import static com.intellij.usageTree.FindDriver.focusEditor;
import static com.intellij.usageTree.FindDriver.runAction;
import static com.intellij.usageTree.FindDriver.runActionAndWait;
import static com.intellij.usageTree.FindDriver.type;
import static com.intellij.usageTree.FindDriver.waitUntilClosed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.editor.EditorView;
import com.intellij.ide.EditorFixture;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * Job 1: Search menu's Find, Search Again, Search Back and Replace in the file of the editor.
 */
class FindInFileTest {
  private static final String FOO = "package a;\n\npublic class Foo {\n  public int count;\n  public void run() {\n    count = count + 1;\n  }\n\n" +
                                    "  int left() {\n    return total;\n  }\n}\n";
  // "count" is at 44..49, 77..82 and 85..90; a found match is highlighted with the caret at its end.
  // "total" is a wrong reference until Replace names the field so.

  @Test
  void findSearchAgainSearchBackAndReplace() throws Exception {
    Project project = IdeFixture.openNewProject("a/Foo.java", FOO);
    EditorView view = edit(project, "a.Foo", 0);
    // the marks follow the text with no key typed in the editor: as it opens, after Replace and Undo
    EditorFixture.waitForWrongReferences(view, "total ");

    runAction("Find");
    Window find = IdeFixture.waitForWindow("Find");
    type(find, 0, "count");
    click(find, "Find");
    waitUntilClosed(find);
    assertEquals(49, caret(view));

    focusEditor(project);
    runActionAndWait("SearchAgain");
    assertEquals(82, caret(view));
    runActionAndWait("SearchAgain");
    assertEquals(90, caret(view));
    runActionAndWait("SearchBack");
    assertEquals(82, caret(view));

    runAction("Replace");
    Window replace = IdeFixture.waitForWindow("Replace");
    type(replace, 0, "count");
    type(replace, 1, "total");
    click(replace, "Prompt on replace");
    click(replace, "Entire scope");
    click(replace, "Replace");
    waitUntilClosed(replace);
    assertEquals(FOO.replace("count", "total"), document(project, "a.Foo"));
    EditorFixture.waitForWrongReferences(view, "");
    runActionAndWait("Undo");
    assertEquals(FOO, document(project, "a.Foo"));
    EditorFixture.waitForWrongReferences(view, "total ");
  }

  @Test
  void anEmptyFieldABadPatternAndNoMatchFindNothing() throws Exception {
    Project project = IdeFixture.openNewProject("a/Foo.java", FOO);
    EditorView view = edit(project, "a.Foo", 0);

    runAction("Find");
    Window find = IdeFixture.waitForWindow("Find");
    type(find, 0, "");
    assertFalse(button(find, "Find").isEnabled());
    type(find, 0, "(");
    assertTrue(button(find, "Find").isEnabled());
    click(find, "Regular expressions");
    click(find, "Find");
    assertMessage("Bad pattern \"(\" !");

    focusEditor(project);
    runAction("Find");
    find = IdeFixture.waitForWindow("Find");
    type(find, 0, "missing");
    click(find, "Regular expressions");
    click(find, "Find");
    assertMessage("Search string \"missing\" not found");
    assertEquals(0, caret(view));
  }

  private static void assertMessage(String text) throws Exception {
    Window message = IdeFixture.waitForWindow("Information");
    assertTrue(hasLabel(message, text), text);
    click(message, "OK");
    waitUntilClosed(message);
  }

  private static boolean hasLabel(Container container, String text) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof JLabel && text.equals(((JLabel)components[i]).getText())) return true;
      if (components[i] instanceof Container && hasLabel((Container)components[i], text)) return true;
    }
    return false;
  }
}
