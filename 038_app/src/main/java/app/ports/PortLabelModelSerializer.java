/*
 * Reads and writes two graphml elements in the namespace checked below. PortLabelModel carries a
 * PortLabelPlacementModel's offset and local-candidates flag; PortLabelModelParameter carries a
 * PortLabelPlacement's port reference and position. Reading turns the attributes into a new model
 * or placement and hands it to the reader, and writing uses the same element and attribute names,
 * so the output reads back. Positions travel as the names north, south, east, west and center for
 * 0 to 4, and as decimal text otherwise.
 */
package app.ports;

import T.s.R.T.T_2;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class PortLabelModelSerializer implements T.s.R.w.o, T.s.R.T.r {
    private static final String PORT_LABEL_MODEL_ELEMENT = "PortLabelModel";
    private static final String PORT_LABEL_MODEL_PARAMETER_ELEMENT = "PortLabelModelParameter";
    
    
    public void T(T.s.R.T.z reader)
     throws T.s.R.T.l  {
        Node node = reader.T_7();
        // Only element nodes (node type 1) in that namespace are handled; text, comments and
        // elements from other namespaces are ignored.
        if(node.getNodeType() == 1 && "http://www.yworks.com/xml/graphml".equals(node.getNamespaceURI()))  {
            String type = node.getLocalName();
            double offset;
            boolean enabled;
            // Missing attributes keep the defaults: offset 0.0 and local candidates enabled.
            if("PortLabelModel".equals(type))  {
                offset = 0.0D;
                enabled = true;
                NamedNodeMap parameterId = node.getAttributes();
                Node north = parameterId.getNamedItem("offset");
                if(north != null)  {
                    // Offset text that is not a number makes Double.parseDouble throw
                    // NumberFormatException.
                    offset = Double.parseDouble(north.getNodeValue());
                }
                
                Node south = parameterId.getNamedItem("localCandidatesEnabled");
                if(south != null)  {
                    // Boolean.valueOf yields true only for "true" in any letter case; any other
                    // value, such as "yes", turns local candidates off.
                    enabled = Boolean.valueOf(south.getNodeValue()).booleanValue();
                }
                
                reader.T(new PortLabelPlacementModel(offset, enabled));
                if(!Diagnostics.fallThrough)  {
                    return;
                }
            }
            if("PortLabelModelParameter".equals(type))  {
                NamedNodeMap attributes = node.getAttributes();
                Node idNode = attributes.getNamedItem("id");
                // Stays null when there is no id, when the id resolves to something other than a
                // NodePort, or when that port has no owner.
                Object port = null;
                if(idNode != null)  {
                    T_2 p = reader.T_6();
                    T.s.R.T.Z cpk = (T.s.R.T.Z)p.T((PortLabelPlacementModel.propertyKeysClass == null ? (PortLabelPlacementModel.propertyKeysClass = PortLabelPlacementModel.classForName("T.s.R.T.Z")) : PortLabelPlacementModel.propertyKeysClass));
                    T.s.R.U u = ((T.s.R.T.A)p.T((PortLabelPlacementModel.elementResolverClass == null ? (PortLabelPlacementModel.elementResolverClass = PortLabelPlacementModel.classForName("T.s.R.T.A")) : PortLabelPlacementModel.elementResolverClass))).T(p, (String)cpk.get("y.io.graphml.input.CreationPropertyKeys.NODE_ID"), idNode.getNodeValue());
                    if(u instanceof NodePort)  {
                        NodePort diagram = (NodePort)u;
                        Diagnostics diagram1 = diagram.getOwner();
                        if(diagram1 != null)  {
                            // The placement stores the key the owner reports for this NodePort,
                            // not the port object itself.
                            port = diagram1.getPortKey(diagram);
                        }
                    }
                }
                
                // Position defaults to 0, which formatPosition writes as north.
                byte position = 0;
                Node positionNode = attributes.getNamedItem("position");
                if(positionNode != null)  {
                    position = this.parsePosition(positionNode.getNodeValue());
                }
                
                reader.T(new PortLabelPlacement(port, position));
            }
            
        }
    }
    
    
    public void T(T.s.R.w.b writer)
     throws T.s.R.w.G  {
        Object value = writer.T();
        if(value instanceof PortLabelPlacementModel)  {
            PortLabelPlacementModel model = (PortLabelPlacementModel)value;
            T.s.R.w.d out = writer.T_7();
            out.n("PortLabelModel", "http://www.yworks.com/xml/graphml");
            out.T("offset", model.getOffset());
            out.T("localCandidatesEnabled", model.isLocalCandidatesEnabled());
            out.R();
            writer.T(true);
            if(!Diagnostics.fallThrough)  {
                return;
            }
        }
        if(PortLabelPlacementModel.isPlacement(value))  {
            PortLabelPlacement placement = PortLabelPlacementModel.asPlacement(value);
            T.s.R.w.d out = writer.T_7();
            out.n("PortLabelModelParameter", "http://www.yworks.com/xml/graphml");
            this.writeParameter(placement, out, writer.T_6());
            out.T("position", this.formatPosition(placement.position));
            out.R();
            writer.T(true);
        }
        
    }
    
    
    /**
     * Writes an id only when the current node realizer property is a Diagnostics and findPort
     * locates the placement's port on it; otherwise the element gets no id and reads back with a
     * null port.
     */
    private void writeParameter(PortLabelPlacement parameter, T.s.R.w.d out, T.s.R.w.H sp)  {
        Object realizer = sp.R("y.io.graphml.output.SerializationProperties.CURRENT_NODE_REALIZER");
        if(realizer instanceof Diagnostics)  {
            T.p.x event = (T.p.x)sp.R_5();
            NodePort port = PortLabelPlacementModel.findPort((Diagnostics)realizer, parameter);
            if(port == null)  {
                return;
            }
            
            T.s.R.w.T_2 idProvider = (T.s.R.w.T_2)sp.T((PortLabelPlacementModel.idProviderClass == null ? (PortLabelPlacementModel.idProviderClass = PortLabelPlacementModel.classForName("T.s.R.w.T")) : PortLabelPlacementModel.idProviderClass));
            out.T("id", idProvider.T(port, event, sp));
        }
        
    }
    
    
    /**
     * Names match in any letter case; other text is parsed as a byte, and anything that cannot be
     * parsed falls back to 0. Examples: "WEST" gives 3 and "7" gives 7, while "300" is outside the
     * byte range, throws NumberFormatException and gives 0.
     */
    private byte parsePosition(String pos)  {
        String lower = pos.toLowerCase();
        if("north".equals(lower))  {
            return 0;
        } else if("south".equals(lower))  {
            return 1;
        } else if("east".equals(lower))  {
            return 2;
        } else if("west".equals(lower))  {
            return 3;
        } else if("center".equals(lower))  {
            return 4;
        } else  {
            try  {
                return Byte.parseByte(pos);
            } catch (NumberFormatException e)  {
                return 0;
            }
        }
    }
    
    
    /**
     * Inverse of parsePosition: 0 to 4 become names and any other byte becomes its decimal text,
     * so 7 gives "7" and -1 gives "-1", both of which parse back to the same value.
     */
    private String formatPosition(byte value)  {
        switch(value) {
        case 0:
            return "north";
        case 1:
            return "south";
        case 2:
            return "east";
        case 3:
            return "west";
        case 4:
            return "center";
        default:
            return Byte.toString(value);
        }
    }
    
}
