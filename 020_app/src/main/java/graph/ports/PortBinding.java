/*
 * Holds the mutable state of one port binding: its flags, data source, input and output edges, the
 * links on either side, and the owning and peer ports.
 */
package graph.ports;

class PortBinding {
    boolean enabled;
    byte mode;
    byte flags;
    graph.data.Source source;
    graph.base.Edge inPort;
    graph.base.Edge outPort;

    graph.link.Link leftLink;
    graph.link.Link rightLink;
    
    NodePort ownerPort;
    NodePort peerPort;
    
    /**
     * Sets only the flag, source and edge fields, so both links and both ports start null.
     */
    PortBinding(boolean enabled, byte mode, byte flags, graph.data.Source source, graph.base.Edge inPort, graph.base.Edge outPort) {
        this.enabled = enabled;
        this.mode = mode;
        this.flags = flags;
        this.inPort = inPort;
        this.outPort = outPort;
        this.source = source;
    }   
}
