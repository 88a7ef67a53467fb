/*
 * Gives each thread its own Workspace, created on that thread's first get.
 */
package app.diagram;

class BufferThreadLocal extends ThreadLocal {
	@Override
	public Object initialValue() {
		return new Workspace();
	}
}
