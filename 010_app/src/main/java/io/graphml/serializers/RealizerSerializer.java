/*
 * Defines how one kind of RoutingFlags value maps to and from GraphML XML. Implementations report
 * their names and value class, answer whether they can handle a given value or DOM node, and read
 * or write it, raising read, write or deserialization exceptions on failure.
 */
package io.graphml.serializers;

import app.view.RoutingFlags;
import b.w.b.input.DeserializationException;
import b.w.b.input.ReadContext;
import b.w.b.input.ReadException;
import b.w.b.o.WriteContext;
import b.w.b.o.WriteException;
import b.w.b.o.XmlOutput;

import org.w3c.dom.Node;

public interface RealizerSerializer {
    String getTypeName();

    String getSchemaName();

    String getDescription();

    Class getValueClass();

    void readFromXml(RoutingFlags value, Node node, ReadContext context) throws ReadException;

    void writeValue(RoutingFlags value, XmlOutput output, WriteContext context) throws WriteException;

    void writeBody(RoutingFlags value, XmlOutput output, WriteContext context);

    boolean canWrite(RoutingFlags value, WriteContext context);

    boolean canRead(Node node, ReadContext context);

    RoutingFlags readValue(Node node, ReadContext context) throws DeserializationException, ReadException;
}
