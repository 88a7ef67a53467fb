/*
 * Sorts Figure objects by their events' values, handing comparison to the first value's own
 * compareTo.
 */
package app.events;

import java.util.Comparator;

class ValueComparator implements Comparator
{

	ValueComparator(Figures owner)
	{
		this.owner = owner;
	}

	public int compare(Object o1, Object o2)
	{
		Figure fig1 = (Figure)o1;
		Figure fig2 = (Figure)o2;

		// Fails with ClassCastException if the first value is not Comparable or rejects the second
		// value's type.
		return ((Comparable)fig1.getEvent().getValue()).compareTo(fig2.getEvent().getValue());
	}

	private final Figures owner;
}
