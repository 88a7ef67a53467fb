/*
 * Builds a Swing Keymap of editor key bindings in which each keystroke maps to a wrapper that
 * resolves an action name through ActionNames only when fired, so the map holds names rather than
 * action objects. The constructor creates the keymap, stores the name registry, installs the
 * fallback action and then registers every binding through bindAction. getKeymap hands the
 * finished map to callers.
 */
package com.intellij.editor.actions;

import com.intellij.editor.ActionNames;
import com.intellij.editor.EditorAction;
import com.intellij.editor.KeymapImpl;
import com.intellij.editor.KeymapProvider;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

public class EditorKeymap implements KeymapProvider {
	/**
	 * Created once in the constructor and handed out as is by getKeymap, so every caller works on
	 * this same instance.
	 */
	private Keymap keymap;
	/**
	 * Package-private and read by every binding at the moment it fires, so replacing it after
	 * construction changes what all bindings resolve to.
	 */
	ActionNames actions;

	public EditorKeymap(ActionNames actions) {
		// Has to exist before the bindAction calls below, each of which adds an entry to it.
		keymap = new KeymapImpl("", null);
		this.actions = actions;
		// Resolved once here, unlike the keystroke bindings, so this fallback keeps the action
		// object found now even if the registry later changes.
		keymap.setDefaultAction(actions.findAction("Default"));

		bindAction(KeyEvent.VK_DELETE, 0, "Delete");

		bindAction(KeyEvent.VK_PAGE_UP, 0, "MovePageUp");
		bindAction(KeyEvent.VK_PAGE_DOWN, 0, "MovePageDown");
		bindAction(KeyEvent.VK_PAGE_UP, KeyEvent.SHIFT_MASK, "SelectionPageUp");
		bindAction(KeyEvent.VK_PAGE_DOWN, KeyEvent.SHIFT_MASK, "SelectionPageDown");
		bindAction(KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_MASK, "MovePageTop");
		bindAction(KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_MASK, "MovePageBottom");
		// Modifier masks are combined with bitwise OR, so Ctrl+Shift forms one KeyStroke distinct
		// from Ctrl alone or Shift alone.
		bindAction(KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, "SelectionPageTop");
		bindAction(KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, "SelectionPageBottom");

		bindAction(KeyEvent.VK_ENTER, 0, "Enter");
		bindAction(KeyEvent.VK_TAB, 0, "Tab");
		// Ctrl+Backspace and Shift+Backspace both map to the same name, while plain Backspace two
		// lines down is a separate KeyStroke with its own action.
		bindAction(KeyEvent.VK_BACK_SPACE, KeyEvent.CTRL_MASK, "DeleteToWordStart");
		bindAction(KeyEvent.VK_BACK_SPACE, KeyEvent.SHIFT_MASK, "DeleteToWordStart");
		bindAction(KeyEvent.VK_BACK_SPACE, 0, "Backspace");
		bindAction(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK, "UnindentSelection");

		bindAction(KeyEvent.VK_LEFT, 0, "MoveLeft");
		bindAction(KeyEvent.VK_RIGHT, 0, "MoveRight");
		bindAction(KeyEvent.VK_UP, 0, "MoveUp");
		bindAction(KeyEvent.VK_DOWN, 0, "MoveDown");
		bindAction(KeyEvent.VK_UP, KeyEvent.CTRL_MASK, "MoveUpAndScroll");
		bindAction(KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK, "MoveDownAndScroll");

		bindAction(KeyEvent.VK_LEFT, KeyEvent.SHIFT_MASK, "SelectionLeft");
		bindAction(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK, "SelectionRight");
		bindAction(KeyEvent.VK_UP, KeyEvent.SHIFT_MASK, "SelectionUp");
		bindAction(KeyEvent.VK_DOWN, KeyEvent.SHIFT_MASK, "SelectionDown");
		bindAction(KeyEvent.VK_UP, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, "SelectionUpAndScroll");
		bindAction(KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, "SelectionDownAndScroll");

		bindAction(KeyEvent.VK_HOME, 0, "MoveLineStart");
		bindAction(KeyEvent.VK_END, 0, "MoveLineEnd");
		bindAction(KeyEvent.VK_HOME, KeyEvent.CTRL_MASK, "MoveTextStart");
		bindAction(KeyEvent.VK_END, KeyEvent.CTRL_MASK, "MoveTextEnd");
		bindAction(KeyEvent.VK_HOME, KeyEvent.SHIFT_MASK, "SelectionLineStart");
		bindAction(KeyEvent.VK_END, KeyEvent.SHIFT_MASK, "SelectionLineEnd");
		bindAction(KeyEvent.VK_HOME, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, "SelectionTextStart");
		bindAction(KeyEvent.VK_END, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, "SelectionTextEnd");

		bindAction(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK, "MovePreviousWord");
		bindAction(KeyEvent.VK_RIGHT, KeyEvent.CTRL_MASK, "MoveNextWord");
		bindAction(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, "SelectionPreviousWord");
		bindAction(KeyEvent.VK_RIGHT, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, "SelectionNextWord");

		bindAction(KeyEvent.VK_OPEN_BRACKET, KeyEvent.CTRL_MASK, "MoveCodeBlockStart");
		bindAction(KeyEvent.VK_CLOSE_BRACKET, KeyEvent.CTRL_MASK, "MoveCodeBlockEnd");
		bindAction(KeyEvent.VK_OPEN_BRACKET, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, "SelectionCodeBlockStart");
		bindAction(KeyEvent.VK_CLOSE_BRACKET, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, "SelectionCodeBlockEnd");

		bindAction(KeyEvent.VK_Y, KeyEvent.CTRL_MASK, "DeleteLineAtCaret");
		bindAction(KeyEvent.VK_W, KeyEvent.CTRL_MASK, "SelectWordAtCaret");
		bindAction(KeyEvent.VK_D, KeyEvent.CTRL_MASK, "DuplicateLineAtCaret");
	}

	/**
	 * Returns the keymap object itself, not a copy.
	 */
	public Keymap getKeymap() {
		return keymap;
	}

	// The named action is looked up each time the key is pressed.
	private void bindAction(int keyCode, int modifiers, final String actionName) {
		// KeyStroke.getKeyStroke(keyCode, modifiers) describes a key press, so these bindings fire
		// on presses, not on typed characters.
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(keyCode, modifiers), new EditorAction() {
			public void actionPerformed(ActionEvent event) {
				// A name with no registered action turns the key into a no-op instead of throwing.
				AbstractAction action = actions.findAction(actionName);
				if (action != null) {
					action.actionPerformed(event);
				}
			}

			// Forwards the payload of whatever action is registered under the name now, or null
			// when the name is unknown.
			public Object getPayload() {
				EditorAction action = actions.findAction(actionName);
				if (action != null) {
					return action.getPayload();
				}
				return null;
			}
		});
	}
}
