package com.intellij.ide;

import com.intellij.application.ComponentRegistry;
import com.intellij.application.ComponentSetup;
import com.intellij.jd.actions.ActionBase;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * The keys of the main menu's actions. They work anywhere in the window unless the focused
 * component takes the key itself, and the menu shows them next to the items.
 */
public class MainKeymap implements ComponentSetup {
  private static final int CTRL = InputEvent.CTRL_MASK;
  private static final int SHIFT = InputEvent.SHIFT_MASK;
  private static final int ALT = InputEvent.ALT_MASK;

  private static final Object[][] KEYS = {
    {"Save", KeyStroke.getKeyStroke(KeyEvent.VK_S, CTRL)},
    {"Synchronize", KeyStroke.getKeyStroke(KeyEvent.VK_Y, CTRL | ALT)},
    {"Undo", KeyStroke.getKeyStroke(KeyEvent.VK_Z, CTRL)},
    {"Redo", KeyStroke.getKeyStroke(KeyEvent.VK_Z, CTRL | SHIFT)},
    {"Cut", KeyStroke.getKeyStroke(KeyEvent.VK_X, CTRL)},
    {"Copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, CTRL)},
    {"Paste", KeyStroke.getKeyStroke(KeyEvent.VK_V, CTRL)},
    {"Find", KeyStroke.getKeyStroke(KeyEvent.VK_F, CTRL)},
    {"Replace", KeyStroke.getKeyStroke(KeyEvent.VK_R, CTRL)},
    {"SearchAgain", KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0)},
    {"SearchBack", KeyStroke.getKeyStroke(KeyEvent.VK_F3, SHIFT)},
    {"FindInProject", KeyStroke.getKeyStroke(KeyEvent.VK_F, CTRL | SHIFT)},
    {"ReplaceInProject", KeyStroke.getKeyStroke(KeyEvent.VK_R, CTRL | SHIFT)},
    {"FindUsages", KeyStroke.getKeyStroke(KeyEvent.VK_F7, ALT)},
    {"FindUsagesInFile", KeyStroke.getKeyStroke(KeyEvent.VK_F7, CTRL)},
    {"GotoLine", KeyStroke.getKeyStroke(KeyEvent.VK_G, CTRL)},
    {"EditSource", KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0)},
    {"RenameElement", KeyStroke.getKeyStroke(KeyEvent.VK_F6, SHIFT)},
    {"MoveElement", KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0)},
    {"CopyElement", KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0)},
    {"Compile", KeyStroke.getKeyStroke(KeyEvent.VK_F9, CTRL | SHIFT)},
    {"CompileDirty", KeyStroke.getKeyStroke(KeyEvent.VK_F9, CTRL)},
    {"Run", KeyStroke.getKeyStroke(KeyEvent.VK_F10, SHIFT)},
    {"Debug", KeyStroke.getKeyStroke(KeyEvent.VK_F9, SHIFT)},
    {"StepOver", KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0)},
    {"TraceInto", KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0)},
    {"StepOut", KeyStroke.getKeyStroke(KeyEvent.VK_F8, SHIFT)},
    {"Resume", KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0)},
    {"Reset", KeyStroke.getKeyStroke(KeyEvent.VK_F2, CTRL)},
    {"ToggleBreakpoint", KeyStroke.getKeyStroke(KeyEvent.VK_F8, CTRL)},
  };

  public Class getComponentClass() {
    return MainKeymap.class;
  }

  /**
   * Gives the main menu's actions their keys.
   */
  public Object createComponent() {
    MainMenu mainMenu = (MainMenu)ComponentRegistry.getInstance().getComponent(MainMenu.class);
    for (int i = 0; i < KEYS.length; i++) {
      ActionBase action = mainMenu.getAction((String)KEYS[i][0]);
      if (action != null) action.putValue("Accelerator", KEYS[i][1]);
    }
    return this;
  }

  /**
   * Binds the keys in the window of the component; the actions get the context as their target.
   */
  public void install(JComponent component, final Object context) {
    MainMenu mainMenu = (MainMenu)ComponentRegistry.getInstance().getComponent(MainMenu.class);
    // A split pane's own F6 (focus to its other side) and F8 (resize) come before the window's
    // keys, so the keymap's keys leave the map that every split pane shares, kept over a later
    // look and feel (UiSettings.apply).
    InputMap splitPaneKeys = (InputMap)UIManager.get("SplitPane.ancestorInputMap");
    UIManager.put("SplitPane.ancestorInputMap", splitPaneKeys);
    for (int i = 0; i < KEYS.length; i++) {
      final String id = (String)KEYS[i][0];
      final ActionBase action = mainMenu.getAction(id);
      if (action == null) continue;
      splitPaneKeys.remove((KeyStroke)KEYS[i][1]);
      component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put((KeyStroke)KEYS[i][1], id);
      component.getActionMap().put(id, new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          action.update(context);
          if (action.isEnabled()) action.actionPerformed(new ActionEvent(context, ActionEvent.ACTION_PERFORMED, id));
        }
      });
    }
  }
}
