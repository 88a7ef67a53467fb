/*
 * Node realizer whose constructor passes its spec and false to NodeRealizerBase.
 */
package app.history;

public class DefaultNodeRealizer extends NodeRealizerBase {

    public DefaultNodeRealizer(NodeRealizerSpec spec) {
        super(spec, false);
    }
}
