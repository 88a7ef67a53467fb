/*
 * Resolves a target action on each call by walking from the focused component under a given target
 * up through its parents to the first ActionProvider that returns an action for this instance,
 * then forwards to it. update mirrors the delegate's enabled state, actionPerformed runs the
 * delegate only if it is enabled, and getValue prefers the delegate's values. The delegate field
 * is replaced at every resolution.
 */
package com.intellij.jd.actions;

import com.intellij.ide.EditorPopupMenu;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.PopupMenu;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * Forwards to the action that the focused component or one of its parents provides.
 */
public class DelegateAction extends ActionBase
{
	protected Action delegate;

	public DelegateAction()
	{
	}

	public DelegateAction(String text)
	{
		super(text);
	}

	public DelegateAction(String text, char mnemonic)
	{
		super(text, mnemonic);
	}

	public DelegateAction(String text, char mnemonic, String tip)
	{
		super(text, mnemonic, tip);
	}

	public DelegateAction(String description, char mnemonic, String tip, Icon icon)
	{
		super(description, mnemonic, tip, icon);
	}

	public void actionPerformed(ActionEvent event)
	{
		event.getSource();
		// Resolves against the component that fired the event.
		resolveDelegate(event.getSource());
		if(delegate instanceof ActionBase)
			((ActionBase)delegate).update(event.getSource());
		if((delegate instanceof Action) && delegate.isEnabled())
			delegate.actionPerformed(event);
	}

	public void update(Object target)
	{
		resolveDelegate(target);
		if(delegate instanceof ActionBase)
			((ActionBase)delegate).update(target);
		if(delegate instanceof Action)
			setEnabled(delegate.isEnabled());
		else
			setEnabled(false);
	}

	public boolean isEnabled()
	{
		// Re-resolves against IJBrowser.getCurrent() on every call, so the result follows the
		// current focus rather than the last update.
		update(IJBrowser.getCurrent());
		return delegate != null ? delegate.isEnabled() : false;
	}

	public Object getValue(String key)
	{
		// A null value from the delegate falls back to this action's own value for that key.
		Object value = null;
		if(delegate != null)
		{
			value = delegate.getValue(key);
			if(value != null)
				return value;
		}
		return super.getValue(key);
	}

	protected Component findFocusedComponent(Object target)
	{
		// A non-component target yields null, which leaves the delegate null and the action
		// disabled.
		if(target instanceof Component)
			return SwingUtilities.findFocusOwner((Component)target);
		else
			return null;
	}

	protected void resolveDelegate(Object target)
	{
		// Cleared first so a failed lookup leaves no stale delegate from an earlier call.
		delegate = null;
		// Popup menus are not searched themselves; the current browser is searched instead.
		if((target instanceof PopupMenu) || (target instanceof EditorPopupMenu))
			target = IJBrowser.getCurrent();
		Component component = findFocusedComponent(target);
		while(component != null) 
		{
			// A provider that returns null does not end the search; the walk goes on to its
			// parent.
			if((component instanceof ActionProvider))
			{
				Action action = ((ActionProvider)component).findAction(this);
				if(action != null)
				{
					delegate = action;
					break;
				}
			}
			component = component.getParent();
		}
	}
}
