/*
 * Object filter whose accept answers false for every object, so nothing ever passes it.
 */
package app.realizer;

import app.util.ObjectFilter;

class RejectAllFilter implements ObjectFilter
{
	private final DataProvider owner;

	RejectAllFilter( final DataProvider provider )
	{
		owner = provider;
	}

	public boolean accept( final Object o )
	{
		return false;
	}
}

//
//-----------------------------------------------------------------------------
