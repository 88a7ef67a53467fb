/*
 * Single-method contract for passes run on a layout graph's blocks; EdgeGroupPass implements it
 * and forwards run to a wrapped instance.
 */
package app.layout;

public interface GroupPass
{
    void run(diagram.layout.LayoutGraph g, BlockList blocks, NodeLookup labels, LayerSequence layers);
}
