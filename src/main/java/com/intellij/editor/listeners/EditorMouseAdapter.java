/*
 * Abstract MouseListener2 with empty bodies for all four callbacks, so subclasses override only
 * the mouse events they handle.
 */
package com.intellij.editor.listeners;

public abstract class EditorMouseAdapter implements MouseListener2 {
	public void mousePressed(MouseEventSource mouseEventSource) {};

	public void mouseDragged(MouseEventSource mouseEventSource) {}

	public void mouseMoved(MouseEventSource mouseEventSource) {}

	public void mouseReleased(MouseEventSource mouseEventSource) {};
}
