package com.intellij.tools.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.application.ComponentRegistry;
import com.intellij.execution.ConsolePanel;
import com.intellij.ide.ActionManager;
import com.intellij.idea.IdeFixture;
import com.intellij.jd.actions.ActionGroup;
import com.intellij.project.Project;
import com.intellij.tools.ToolManager;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Job 4: a tool added on the settings page "External tools" is saved with the settings, listed in
 * the Tools menu and runs with its $macros$ expanded, its output in a tab named after it; an
 * undefined macro stops it with a message. BMJ, with no binary, reports that it didn't start.
 */
class ExternalToolsTest {
  @Test
  void aToolAddedOnItsPageRunsWithItsMacrosExpanded() throws Exception {
    Project project = IdeFixture.openNewProject("a/A.java", "package a;\nclass A {}\n");
    String dir = IdeFixture.getProjectDir(project).getPath();
    editTools(new String[]{"Echo", "echo roots=$ProjectRoots$", "Other", "echo other"}, "OK");
    assertNotNull(findToolAction("Other"));

    run("Echo");
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return IdeFixture.findTab("Echo") != null && ((ConsolePanel)IdeFixture.findTab("Echo").getComponent()).getText().endsWith("\n");
      }
    });
    assertEquals("roots=" + dir + ";" + dir + ";", ((ConsolePanel)IdeFixture.findTab("Echo").getComponent()).getText().trim());
    File settings = File.createTempFile("idea", ".xml");
    ComponentRegistry.getInstance().saveTo(settings.getPath());
    assertTrue(new String(Files.readAllBytes(settings.toPath())).contains("<tool command=\"echo roots=$ProjectRoots$\" name=\"Echo\"/>"));

    editTools(new String[]{"Dropped", "echo"}, "Cancel");
    assertNull(findToolAction("Dropped"));
    assertNotNull(findToolAction("Echo"));
    editTools(new String[0], "OK");
    assertNull(findToolAction("Echo"));
  }

  @Test
  void anUndefinedMacroStopsTheToolWithAMessage() throws Exception {
    IdeFixture.openNewProject("a/A.java", "package a;\nclass A {}\n");
    assertNull(((ToolManager)ComponentRegistry.getInstance().getComponent(ToolManager.class)).expandMacros("echo $Nothing$"));
    editTools(new String[]{"Bad", "echo $Nothing$"}, "OK");
    run("Bad");
    final Window message = IdeFixture.waitForWindow("Bad");
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        IdeFixture.findButton(message, "OK").doClick();
      }
    });
  }

  @Test
  void bmjWithoutItsBinaryReportsThatItDidNotStart() throws Exception {
    IdeFixture.openNewProject("a/A.java", "package a;\nclass A {}\n");
    PrintStream out = System.out;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      IdeFixture.perform("BmjMake");
      IdeFixture.waitFor(new IdeFixture.Condition() {
        public boolean holds() {
          return printed.toString().contains("Process is not started : ");
        }
      });
      assertTrue(printed.toString().contains("Process is not started : null null null null null "), printed.toString());
      IdeFixture.waitFor(new IdeFixture.Condition() {
        public boolean holds() {
          return IdeFixture.findWindow("Compile") == null;
        }
      });
    }
    finally {
      System.setOut(out);
    }
  }

  /**
   * On the settings page "External tools", which lists the registered tools: removes them and adds
   * one for each name and command line given; shows another page and this one again, where the
   * added tools are still listed; then the button.
   */
  private static void editTools(final String[] namesAndCommands, final String button) throws Exception {
    IdeFixture.perform("Settings");
    final Window dialog = IdeFixture.waitForWindow("Settings");
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        JList pages = (JList)IdeFixture.findComponent(dialog, JList.class);
        for (int i = 0; i < pages.getModel().getSize(); i++) {
          if (pages.getModel().getElementAt(i) instanceof ToolManagerImpl) pages.setSelectedIndex(i);
        }
        int page = pages.getSelectedIndex();
        JList tools = (JList)IdeFixture.findComponent(dialog, JList.class, 1);
        assertEquals(((ToolManagerImpl)pages.getSelectedValue()).getTools().length, tools.getModel().getSize());
        while (tools.getModel().getSize() > 0) {
          tools.setSelectedIndex(0);
          IdeFixture.findButton(dialog, "Remove").doClick();
        }
        for (int i = 0; i < namesAndCommands.length; i += 2) {
          IdeFixture.findButton(dialog, "Add").doClick();
          ((JTextField)IdeFixture.findComponent(dialog, JTextField.class, 0)).setText(namesAndCommands[i]);
          ((JTextField)IdeFixture.findComponent(dialog, JTextField.class, 1)).setText(namesAndCommands[i + 1]);
        }
        pages.setSelectedIndex(page == 0 ? 1 : 0);
        pages.setSelectedIndex(page);
        assertEquals(namesAndCommands.length / 2, ((JList)IdeFixture.findComponent(dialog, JList.class, 1)).getModel().getSize());
        IdeFixture.findButton(dialog, button).doClick();
      }
    });
  }

  /**
   * Runs the tool's entry of the Tools menu.
   */
  private static void run(String name) throws Exception {
    final Action action = findToolAction(name);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        action.actionPerformed(null);
      }
    });
  }

  private static Action findToolAction(String name) {
    Action[] actions = ActionManager.getInstance().findGroup("GROUP_ExternalTools", "MainMenu").getActions();
    for (int i = 0; i < actions.length; i++) {
      if (name.equals(actions[i].getValue(Action.SHORT_DESCRIPTION)) || name.equals(actions[i].getValue(Action.NAME))) return actions[i];
    }
    return null;
  }
}
