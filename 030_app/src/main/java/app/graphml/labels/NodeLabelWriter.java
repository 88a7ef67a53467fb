/*
 * Writes a node label as a GraphML NodeLabel element, with the base class filling in the generic
 * label content. The overridden writeLabelModel emits two sibling elements: a LabelModel naming
 * the column or row label model with its offset, then a ModelParameter with the id, inside flag
 * and position. The id comes from a CullingPainter looked up in the write context. The column flag
 * chosen at construction picks column or row output, and in column mode Switches.alternateFlow
 * adds the row model and parameter after the column ones.
 */
package app.graphml.labels;

import app.graph.edit.Label2;
import app.graph.edit.table.ColumnNodeLabelModel;
import app.graph.edit.table.RowNodeLabelModel;
import app.graphml.output.GraphMLWriteException;
import app.graphml.output.WriteContext;
import app.graphml.output.XmlWriter;

final class NodeLabelWriter extends LabelWriterBase {

  /**
   * True writes column label models and parameters, false writes row ones. The label's model is
   * cast to match, so a label whose model is the other kind fails with a ClassCastException.
   */
  private final boolean column;

  NodeLabelWriter( final boolean column ) {
    this.column = column;
  }

  void writeNodeLabel(final Label2 label, final XmlWriter writer, final WriteContext context)
          throws GraphMLWriteException {
    writer.writeStartElement("NodeLabel", "http://www.yworks.com/xml/graphml");
    writeLabel(label, writer, context);
    writer.writeEndElement();
  }

  protected void writeLabelModel(final Label2 label, final XmlWriter writer, final WriteContext context )  {
    writer.writeStartElement("LabelModel", "http://www.yworks.com/xml/graphml");

    // write label models:

    if ( column ) {
      writer.writeStartElement("ColumnNodeLabelModel", "http://www.yworks.com/xml/graphml");
      final ColumnNodeLabelModel modelDesciptor = (ColumnNodeLabelModel) label.getModel();
      writer.writeValueAttribute("offset", modelDesciptor.getOffset());
      writer.writeEndElement();

      // With alternateFlow on, the same model is also cast to RowNodeLabelModel and written as a
      // second entry inside LabelModel.
      if ( Switches.alternateFlow ) {
        writer.writeStartElement("RowNodeLabelModel", "http://www.yworks.com/xml/graphml");
        final RowNodeLabelModel modelDesciptor2 = (RowNodeLabelModel) label.getModel();
        writer.writeValueAttribute("offset", modelDesciptor2.getOffset());
        writer.writeEndElement();
      }
    }
    else {
      writer.writeStartElement("RowNodeLabelModel", "http://www.yworks.com/xml/graphml");
      final RowNodeLabelModel modelDesciptor2 = (RowNodeLabelModel) label.getModel();
      writer.writeValueAttribute("offset", modelDesciptor2.getOffset());
      writer.writeEndElement();
    }

    // Closes LabelModel before ModelParameter starts, keeping the two elements siblings.
    writer.writeEndElement();

    // Taken from the write context rather than passed in; its getId turns the label's column or
    // row into the id attribute written below.
    final CullingPainter painter = (CullingPainter) context.lookup(CullingPainter.class);

    // write ModelParameters:

    final Object value = label.getModelParameter();
    // The inside and position values come from the parameter object, while the id is derived from
    // the label itself.
    writer.writeStartElement("ModelParameter", "http://www.yworks.com/xml/graphml");

    if ( column ) {
      writer.writeStartElement("ColumnNodeLabelModelParameter", "http://www.yworks.com/xml/graphml");
      writer.writeAttribute("id", painter.getId( ColumnNodeLabelModel.getColumn(label) ));
      writer.writeValueAttribute("inside", ColumnNodeLabelModel.isInside(value));
      writer.writeValueAttribute("verticalPosition", ColumnNodeLabelModel.getVerticalPosition(value));
      writer.writeEndElement();

      if ( Switches.alternateFlow ) {
        writer.writeStartElement("RowNodeLabelModelParameter", "http://www.yworks.com/xml/graphml");
        writer.writeAttribute("id", painter.getId( RowNodeLabelModel.getRow(label) ));
        writer.writeValueAttribute("inside", RowNodeLabelModel.isInside(value));
        writer.writeValueAttribute("horizontalPosition", RowNodeLabelModel.getHorizontalPosition(value));
        writer.writeEndElement();
      }
    }
    else {
      writer.writeStartElement("RowNodeLabelModelParameter", "http://www.yworks.com/xml/graphml");
      writer.writeAttribute("id", painter.getId( RowNodeLabelModel.getRow(label) ));
      writer.writeValueAttribute("inside", RowNodeLabelModel.isInside(value));
      writer.writeValueAttribute("horizontalPosition", RowNodeLabelModel.getHorizontalPosition(value));
      writer.writeEndElement();
    }

    writer.writeEndElement();

  }
}
