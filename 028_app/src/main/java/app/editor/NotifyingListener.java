/*
 * Wraps a handler over the owner's target. Each first or second value is passed on to that
 * handler, and then the owner's listener, if there is one, is told of the change.
 */
package app.editor;

// Forwards values to a delegate handler and notifies the owner's listener.
class NotifyingListener implements H.util.PairValueHandler
{

	NotifyingListener(ValueController owner)
	{
		this.owner = owner;
		delegate = new DelegateValueHandler(this.owner.target);
	}

	public void setFirstValue(double value)
	{
		delegate.setFirstValue(value);
		// The listener is read on every call, so replacing it on the owner takes effect at once.
		if(owner.listener != null)
			owner.listener.valueChanged();
	}

	public void setSecondValue(double value)
	{
		delegate.setSecondValue(value);
		if(owner.listener != null)
			owner.listener.valueChanged();
	}

	private final H.util.PairValueHandler delegate;
	private final ValueController owner;
}
