package com.intellij.editor.listeners;

/**
 * Mouse callbacks over MouseEventSource; extend EditorMouseAdapter to skip the ones you don't need.
 */
public interface MouseListener2 {
	void mousePressed(MouseEventSource mouseEventSource);
	void mouseReleased(MouseEventSource mouseEventSource);
	void mouseDragged(MouseEventSource mouseEventSource);
	void mouseMoved(MouseEventSource mouseEventSource);
}
