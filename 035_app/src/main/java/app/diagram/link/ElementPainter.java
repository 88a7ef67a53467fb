/*
 * Exposes a painter, sets one from a PainterSource, and gives a label model.
 */
package app.diagram.link;

public interface ElementPainter
{
	Painter getPainter();

	void setPainter(PainterSource source);

	LabelModel getLabelModel();

}
