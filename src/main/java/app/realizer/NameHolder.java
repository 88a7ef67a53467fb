package app.realizer;

import java.io.Serializable;

//
// serializable holder of a single string

final class NameHolder implements Serializable
{
	/**
	 * May be null when never assigned.
	 */
	String name;
}

//
//-----------------------------------------------------------------------------
