/*
 * Immutable event that carries a key, its associated value and the originating source.
 */
package app.events;

import java.util.EventObject;

public class ValueEvent extends EventObject
{

	public ValueEvent(Object source, ValueKey key, Object value)
	{
		// EventObject throws IllegalArgumentException when the source is null.
		super(source);
		this.key = key;
		this.value = value;
	}

	public ValueKey getKey()
	{ return key; }

	public Object getValue()
	{
		return value;
	}

	private final ValueKey key;
	private final Object value;
}
