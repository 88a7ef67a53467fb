package app.realizer;

//
// simple class whose string representation is the given text.

final class DisplayName
{
	private final String text;

	DisplayName( final String text )
	{
		this.text = text;
	}

	/**
	 * Lets the text stand in wherever an object is shown via toString.
	 */
	public String toString()
	{
		return text;
	}
}

//
//-----------------------------------------------------------------------------
