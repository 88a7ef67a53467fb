/*
 * Base Swing action whose payload is null unless a subclass overrides getPayload.
 */
package com.intellij.editor;

import javax.swing.AbstractAction;

public abstract class EditorAction extends AbstractAction
{
	public Object getPayload()
	{
		return null;
	}
}
