/*
 * Ties a reflection Model to a graph Node. The constructor attaches it to the node, createChild
 * builds new nodes in a GraphEditor from the node's realizer, and toString shows the node's name
 * when it has labels.
 */
package app.diagram.link;

import app.reflect.Model;
import app.reflect.ModelItem;

class ElementNode extends Model
{
	Node owner;

	protected ElementNode(GraphEditor owner, Node node) {
		super(owner);

		if (node != null) {
			this.owner = node;
			node.attach(this);
		}
	}

	public GraphEditor getGraph() {
		return (GraphEditor) getModel();
	}

	public Model createChild(ModelItem type) {
		if (type instanceof GraphEditor) {
			return ((GraphEditor) type).createNode(owner.getRealizer());
		} else {
			return super.createChild(type);
		}
	}

	public String toString() {
		if (owner != null) {
			if (owner.getLabelCount() > 0) {
				String name = owner.getName();

				if ((name != null) && (name.length() > 0)) {
					return name;
				}
			}
		}

		return super.toString();
	}
}
