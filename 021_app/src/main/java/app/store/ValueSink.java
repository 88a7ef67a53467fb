/*
 * A listener that is handed values under a Key, with primitive overloads beside the Object one.
 */
package app.store;

import app.model.Listener;

public interface ValueSink extends Listener
{
    public void set (Key key, Object value);
    public void set (Key key, boolean value);
    public void set (Key key, double value);
    public void set (Key key, int value);
}
