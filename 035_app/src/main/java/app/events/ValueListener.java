/*
 * Callback that receives ValueChange notifications and may report failure through
 * ListenerException.
 */
package app.events;

import java.util.EventListener;

public interface ValueListener extends EventListener
{
	public void onEvent(ValueChange change)
			throws ListenerException;
}
