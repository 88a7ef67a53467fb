/*
 * Measures elements for layout: a padded element gets the standard measured size, which its size
 * policy may widen or heighten to cover its padding node, and hit testing checks the point against
 * the element's frame.
 */
package app.overview;

import java.awt.font.FontRenderContext;

final class NodeSizeUpdater implements ElementMeasurer {

    // The size policy decides whether the padding node widens (1), heightens (2) or does both (3).
    public void updateSize(Element element, FontRenderContext frc) {
        boolean bl = Node.debugMode;
        // Elements of other types are left unchanged.
        if (element instanceof PaddedElement) {
            double height, width;

            PaddedElement node = (PaddedElement) element;

            // The standard measurement runs first, and its baseWidth and baseHeight are the
            // starting size.
            Measurers.standard.updateSize(element, frc);
            node.sizeStale = false;
            height = node.baseHeight;
            width = node.baseWidth;

            Node paddingNode;

            // With debug mode off each case stops after its own step, and policy 4 or an unlisted
            // value keeps the base size. With debug mode on, each case falls through to the next.
            // Example: policy 3 with base 40×20 and padding 60×10 gives 60×20.
            switch (node.sizePolicy) {
                case 4:

                    if (!bl) break;

                case 2:
                    paddingNode = node.getPaddingNode();
                    if (paddingNode == null) break;
                    height = Math.max(height, paddingNode.getHeight());

                    if (!bl) break;

                case 3:
                    paddingNode = node.getPaddingNode();
                    if (paddingNode == null) break;
                    width = Math.max(width, paddingNode.getWidth());
                    height = Math.max(height, paddingNode.getHeight());

                    if (!bl) break;

                case 1:
                    paddingNode = node.getPaddingNode();
                    if (paddingNode != null) {
                        width = Math.max(width, paddingNode.getWidth());
                    }

            }

            node.setSize(width, height);
        }
    }


    public boolean containsPoint(Element element, double x, double y) {
        return element.getFrame().contains(x, y, true);
    }
}
