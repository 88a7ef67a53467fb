package com.intellij.editor.template;

import static com.intellij.ide.EditorFixture.press;
import static com.intellij.ide.EditorFixture.type;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.intellij.editor.EditorView;
import com.intellij.ide.EditorFixture;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/**
 * Live templates from template/default.xml: an abbreviation and its key expand it, Tab moves from
 * field to field, and a field's text repeats where the field does.
 */
class TemplateTest {
  private static final String BAR = "package a;\n\nclass Bar {\n  void run() {\n  }\n}\n";

  @Test
  void abbreviationExpandsAndTabVisitsTheFields() throws Exception {
    Project project = IdeFixture.openNewProject("a/Bar.java", BAR);
    EditorView view = EditorFixture.open(project, "a/Bar.java");
    EditorFixture.moveTo(view, "  void run() {");
    press(0, KeyEvent.VK_END);
    type("\nloop");
    press(0, KeyEvent.VK_TAB);
    type("n");
    press(0, KeyEvent.VK_TAB);
    type("10");
    press(0, KeyEvent.VK_TAB);
    type("trace ");
    assertEquals("package a;\n\nclass Bar {\n  void run() {\n  for (int n = 0; n < 10; n++) {\n    System.out.println(\"Bar.run \");\n  }\n  }\n}\n",
                 view.getDocument().getText());

    // Space does not expand a template of the Tab key
    press(0, KeyEvent.VK_END);
    type("\nloop ");
    assertEquals("    loop ", view.getDocument().getText().split("\n")[6]);

    // a template left unfinished takes no Tab from out of its field
    press(0, KeyEvent.VK_BACK_SPACE);
    press(0, KeyEvent.VK_TAB);
    press(0, KeyEvent.VK_ESCAPE);
    EditorFixture.moveTo(view, "\nclass Bar");
    type("out");
    press(0, KeyEvent.VK_TAB);
    assertEquals("System.out.println();", view.getDocument().getText().split("\n")[1]);
  }
}
