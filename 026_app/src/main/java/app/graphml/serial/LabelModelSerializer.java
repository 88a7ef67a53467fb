/*
 * Writes a node label for a table row or column layout. writeNodeLabel wraps the shared label
 * content in a NodeLabel element. writeLabelModel emits the row or column label model with its
 * offset, then a model parameter naming the row or column by id. The constructor flag fixes which
 * of the two shapes this object writes.
 */
package app.graphml.serial;

import app.editor.NodeLabel;
import l.g.table.ColumnNodeLabelModel;
import l.g.table.RowNodeLabelModel;
import l.k.l.u.GraphmlWriteException;
import l.k.l.u.WriteContext;
import l.k.l.u.XmlWriter;

final class LabelModelSerializer extends LabelModelSerializerBase {
  /**
   * True selects the column form of every element and cast below, false the row form.
   */
  private final boolean columnLayout;

  LabelModelSerializer(boolean column) {
    columnLayout = column;
  }

  void writeNodeLabel(NodeLabel nodeLabel, XmlWriter cWriter, WriteContext ctx)
					throws GraphmlWriteException {
    cWriter.writeStartElement("NodeLabel", "http://www.yworks.com/xml/graphml");
    writeLabelContent(nodeLabel, cWriter, ctx);
    cWriter.writeEndElement();
  }

  protected void writeLabelModel(NodeLabel nodeLabel, XmlWriter writer, WriteContext context) {
    Object mParam;
    uU idProvider;

    writer.writeStartElement("LabelModel", "http://www.yworks.com/xml/graphml");
    if (columnLayout) {
      writer.writeStartElement("ColumnNodeLabelModel",
              "http://www.yworks.com/xml/graphml");

      // The label's model must match the flag, since the cast to ColumnNodeLabelModel or
      // RowNodeLabelModel fails with ClassCastException otherwise.
      writer.writeAttribute("offset", ((ColumnNodeLabelModel) nodeLabel.getLabelModel()).getOffset());
      writer.writeEndElement();
    } else {
      writer.writeStartElement("RowNodeLabelModel",
              "http://www.yworks.com/xml/graphml");
      writer.writeAttribute("offset", ((RowNodeLabelModel) nodeLabel.getLabelModel()).getOffset());
      writer.writeEndElement();
    }
    writer.writeEndElement();

    // The lookup result is used at once, so the context must hold an object under uU.class for the
    // row or column id to be written.
    idProvider = (uU)context.lookup(uU.class);
    mParam = nodeLabel.getModelParameter();
    writer.writeStartElement("ModelParameter",
            "http://www.yworks.com/xml/graphml");
    if (columnLayout) {
      writer.writeStartElement("ColumnNodeLabelModelParameter",
              "http://www.yworks.com/xml/graphml");
      writer.writeStringAttribute("id", idProvider.getId(ColumnNodeLabelModel.getColumn(nodeLabel)));
      writer.writeAttribute("inside", ColumnNodeLabelModel.isInside(mParam));
      writer.writeAttribute("verticalPosition", ColumnNodeLabelModel.getVerticalPosition
              (mParam));
      writer.writeEndElement();
      // Closes the parameter element and then ModelParameter, then returns so the row elements
      // below are skipped; the row path closes the same pair at its end.
      writer.writeEndElement();
      return;
    }
    writer.writeStartElement("RowNodeLabelModelParameter",
            "http://www.yworks.com/xml/graphml");
    writer.writeStringAttribute("id", idProvider.getId(RowNodeLabelModel.getRow(nodeLabel)));
    writer.writeAttribute("inside", RowNodeLabelModel.isInside(mParam));
    writer.writeAttribute("horizontalPosition", RowNodeLabelModel.getHorizontalPosition
            (mParam));
    writer.writeEndElement();
    writer.writeEndElement();
  }
}
