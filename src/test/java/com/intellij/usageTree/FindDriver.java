package com.intellij.usageTree;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorView;
import com.intellij.ide.CommanderPanel;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.IJCodeEditor;
import com.intellij.ide.MainMenu;
import com.intellij.idea.IdeFixture;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.usageTree.impl.UsageTreeView;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Drives the find and refactoring jobs as a person does: the main menu's actions on the editor or
 * the commander that holds the focus, their dialogs, and the usage tree they open.
 */
public final class FindDriver {
  private FindDriver() {
  }

  public static PsiManager psi(Project project) {
    return (PsiManager)project.getComponent(PsiManager.class);
  }

  public static PsiFile file(Project project, String className) {
    return psi(project).findClass(className).getContainingFile();
  }

  public static IJCodeEditor codeEditor(Project project) {
    return (IJCodeEditor)project.getComponent(IJCodeEditor.class);
  }

  /**
   * Opens the class's file in the code editor with the caret at the offset and the focus in it.
   */
  public static EditorView edit(final Project project, final String className, final int caret) throws Exception {
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        CommanderPanel.openInEditor(project, file(project, className));
        CommandProcessor.getInstance().executeCommand(new Runnable() {
          public void run() {
            EditorLineActions.moveCaret(codeEditor(project).getEditorView(), caret, false, 1);
          }
        }, "", null);
      }
    });
    focusEditor(project);
    return codeEditor(project).getEditorView();
  }

  /**
   * Gives the focus back to the editor, as a click in it does (without a window manager a closed
   * dialog leaves no window focused).
   */
  public static void focusEditor(final Project project) throws Exception {
    focus(codeEditor(project).getEditorView().getComponent(), new Runnable() {
      public void run() {
        codeEditor(project).requestDefaultFocus();
      }
    });
  }

  private static Component focusTarget;
  private static Runnable focusRequest;

  public static void focus(final Component target, final Runnable request) throws Exception {
    focusTarget = target;
    focusRequest = request;
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() throws Exception {
        IdeFixture.onEdt(new Runnable() {
          public void run() {
            IJBrowser.getInstance().toFront();
            request.run();
          }
        });
        Thread.sleep(500);
        if (hasFocus(target)) return true;
        if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() == null) {
          // Without a window manager a closed dialog can leave the main window active but not
          // focused, and a focus request then does nothing; the window takes the focus again when
          // it is shown anew.
          IdeFixture.onEdt(new Runnable() {
            public void run() {
              IJBrowser.getInstance().setVisible(false);
              IJBrowser.getInstance().setVisible(true);
            }
          });
        }
        return false;
      }
    });
  }

  private static boolean hasFocus(Component target) {
    Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    return owner != null && SwingUtilities.isDescendingFrom(owner, target);
  }

  public static String document(final Project project, final String className) throws Exception {
    final String[] text = new String[1];
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        text[0] = ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).getDocument(file(project, className)).getText();
      }
    });
    return text[0];
  }

  public static int caret(final EditorView view) throws Exception {
    final int[] offset = new int[1];
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        offset[0] = EditorLineActions.getCaretOffset(view);
      }
    });
    return offset[0];
  }

  /**
   * Runs the main menu's action with this id as its menu item does: checked by update, then run on
   * the event thread with the main window as the event's source, where most open a modal dialog. While it is disabled for want of the focus
   * (a focus change that a closed dialog left queued may take it from the editor), the last
   * component given the focus gets it again.
   */
  public static void runAction(final String id) throws Exception {
    final ActionBase action = ((MainMenu)ComponentRegistry.getInstance().getComponent(MainMenu.class)).getAction(id);
    long end = System.currentTimeMillis() + 30000;
    while (true) {
      final int[] state = new int[1];
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          action.update(IJBrowser.getInstance());
          state[0] = action.isEnabled() ? 1 : 2;
          if (action.isEnabled()) action.actionPerformed(new ActionEvent(IJBrowser.getInstance(), ActionEvent.ACTION_PERFORMED, id));
        }
      });
      IdeFixture.waitFor(new IdeFixture.Condition() {
        public boolean holds() {
          return state[0] != 0;
        }
      });
      if (state[0] == 1) return;
      assertTrue(System.currentTimeMillis() < end && focusTarget != null, id + " is disabled");
      focus(focusTarget, focusRequest);
    }
  }

  /**
   * Runs the action and waits for the events it queued (the commands that need no dialog).
   */
  public static void runActionAndWait(String id) throws Exception {
    runAction(id);
    IdeFixture.onEdt(new Runnable() {
      public void run() {
      }
    });
  }

  public static List<JTextField> textFields(Container container) {
    List<JTextField> fields = new ArrayList<JTextField>();
    collectTextFields(container, fields);
    return fields;
  }

  private static void collectTextFields(Container container, List<JTextField> fields) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof JTextField) fields.add((JTextField)components[i]);
      else if (components[i] instanceof Container) collectTextFields((Container)components[i], fields);
    }
  }

  public static void type(final Window dialog, final int field, final String text) throws Exception {
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        textFields(dialog).get(field).setText(text);
      }
    });
  }

  public static AbstractButton button(Container container, String text) {
    AbstractButton button = IdeFixture.findButton(container, text);
    assertNotNull(button, "no button " + text);
    return button;
  }

  /**
   * Clicks the button; a modal dialog that it opens is waited for with IdeFixture.waitForWindow.
   */
  public static void click(final Container container, final String text) throws Exception {
    final AbstractButton button = button(container, text);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        button.doClick();
      }
    });
    IdeFixture.onEdt(new Runnable() {
      public void run() {
      }
    });
  }

  public static void waitUntilClosed(final Window window) throws Exception {
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return !window.isShowing();
      }
    });
  }

  /**
   * The usage tree that the message view shows.
   */
  public static UsageTreeView waitForUsageTree() throws Exception {
    final UsageTreeView[] view = new UsageTreeView[1];
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() throws Exception {
        IdeFixture.onEdt(new Runnable() {
          public void run() {
            view[0] = (UsageTreeView)IdeFixture.findComponent(IJBrowser.getInstance().getContentPane(), UsageTreeView.class);
          }
        });
        return view[0] != null;
      }
    });
    return view[0];
  }

  /**
   * The tree's shown rows, as the nodes print themselves.
   */
  public static List<String> rows(final UsageTreeView view) throws Exception {
    final List<String> rows = new ArrayList<String>();
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        JTree tree = view.getTreeView().getTree();
        for (int i = 0; i < tree.getRowCount(); i++) rows.add(String.valueOf(tree.getPathForRow(i).getLastPathComponent()));
      }
    });
    return rows;
  }

  /**
   * A refactoring's preview: confirms its message, then presses the usage tree's "Do ..." button.
   */
  public static void doRefactoring(String buttonText) throws Exception {
    Window preview = IdeFixture.waitForWindow("Refactoring Preview");
    click(preview, "OK");
    final UsageTreeView view = waitForUsageTree();
    click(view, buttonText);
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return !view.isShowing();
      }
    });
  }
}
