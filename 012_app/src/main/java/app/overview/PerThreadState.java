/*
 * Gives each thread its own ScratchBuffer, created on first get.
 */
package app.overview;

class PerThreadState extends ThreadLocal
{
	public Object initialValue()
	{
		return new ScratchBuffer();
	}
}
