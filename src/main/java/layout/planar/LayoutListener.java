/*
 * Receives a layout's progress as a long value and a call when it finishes.
 */
package layout.planar;

public interface LayoutListener {

    public abstract void progress(long value);

    public abstract void done();
}
