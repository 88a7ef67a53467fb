/*
 * Holds a visibility flag and a changed flag, and notifies registered change listeners only when
 * the changed flag actually flips.
 */
package app.realizer;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ToggleModel implements ChangeSource
{
	private boolean visible = true;
	private boolean changed;
	private ArrayList listeners = new ArrayList();

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(final boolean b)
	{
		visible = b;
	}

	public boolean isEnabled()
	{
		return visible;
	}

	public boolean isChanged()
	{
		return changed;
	}

	public void markChanged()
	{
		// The guard means repeated calls fire once; calling markChanged twice in a row notifies
		// listeners one time.
		if(!changed)
		{
			changed = true;
			fireStateChanged();
		}
	}

	public void clearChanged()
	{
		if(changed)
		{
			changed = false;
			fireStateChanged();
		}
	}

	protected void fireStateChanged()
	{
		if(!listeners.isEmpty())
		{
			final ChangeEvent event = new ChangeEvent(this);
			// Listeners are copied into an array first so a listener may add or remove listeners
			// during notification, and they are called last-registered first.
			final ChangeListener[] list = new ChangeListener[listeners.size()];
			listeners.toArray(list);
			for(int i = list.length - 1; i >= 0; i--)
				list[i].stateChanged(event);
		}
	}

	public void addChangeListener(final ChangeListener listener)
	{
		listeners.add(listener);
	}

	public void removeChangeListener(final ChangeListener listener)
	{
		listeners.remove(listener);
	}
}
