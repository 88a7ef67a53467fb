/*
 * Binary layout tree for docked components: a node holding a component is a leaf, and any other
 * node has two children and divides its rectangle between them side by side or stacked, leaving a
 * gap of twice the divider width. setBounds walks the tree top-down, using layoutChildren to cut
 * each area and passing the pieces on until each leaf's component gets its bounds. split,
 * addComponent and removeComponent reshape the tree, while findNodeNear and setDividerLocation let
 * a drag on a divider change a node's share. findNodeNear and getDividerRect read bounds,
 * firstWidth and firstHeight, so they reflect only the latest setBounds.
 */
package com.intellij.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

class SplitNode implements Serializable {
	/**
	 * Non-null marks a leaf; being transient, it is written separately by writeObject, and only
	 * when serializable.
	 */
	transient  Component component;
	String name;
	SplitNode first, second;
	Rectangle bounds = new Rectangle();
	/**
	 * A verticalProportion of exactly 1 marks a side-by-side split and makes horizontalProportion
	 * the first child's share; otherwise the node is stacked and verticalProportion is that share.
	 */
	float horizontalProportion, verticalProportion;
	/**
	 * Width or height of the left or top region from the latest layoutChildren, measured before
	 * the swap, so it may belong to either child.
	 */
	int firstWidth, firstHeight;
	/**
	 * Records the stacked orientation for split's default direction; layout itself tests
	 * verticalProportion == 1 instead.
	 */
	boolean vertical;
	/**
	 * When true, layoutChildren places the first child in the right or bottom region and the
	 * second in the left or top one.
	 */
	boolean firstOnLeftOrTop = false;

	/**
	 * dir must not be null; "Top" or "Bottom" marks the leaf stacked, "Top" or "Left" sets
	 * firstOnLeftOrTop, and any other value such as "Root" clears both.
	 */
	public SplitNode(String n, Component c, String dir) {
		component = c;
		name = n;
		horizontalProportion = 1f;
		verticalProportion = 0.5f;
		vertical = dir.equals("Top") || dir.equals("Bottom");
		firstOnLeftOrTop = dir.equals("Top") || dir.equals("Left");
	}

	/**
	 * prop becomes the first child's share along the split axis and the other proportion is set to
	 * 1; dir must not be null.
	 */
	public SplitNode(SplitNode c1, SplitNode c2, String dir, float prop) {
		first = c1;
		second = c2;
		if (dir.equals("Top") || dir.equals("Bottom")) {
			horizontalProportion = 1f;
			verticalProportion = prop;
			vertical = true;
		} else {
			horizontalProportion = prop;
			verticalProportion = 1f;
			vertical = false;
		}
		if (dir.equals("Top") || dir.equals("Left"))
			firstOnLeftOrTop = true;
		else
			firstOnLeftOrTop = false;

	}

    void onRemove() {
    }

	/**
	 * Only internal nodes change. The first child's share becomes 1 minus info.proportion, so side
	 * "Left" with 0.3 gives horizontalProportion 0.7. A side other than the four names clears
	 * firstOnLeftOrTop and leaves the proportions unchanged.
	 */
	public void applyConstraint(Component comp, DockLayoutInfo info) {
		if (component != null) return;

		if (info.side.equals("Top") || info.side.equals("Left"))
			firstOnLeftOrTop = true;
		else
			firstOnLeftOrTop = false;


		if (info.side.equals("Bottom")) {
			verticalProportion = 1f - info.proportion;
			horizontalProportion = 1f;
			vertical = true;
		} else if (info.side.equals("Top")) {
			verticalProportion = 1f - info.proportion;
			horizontalProportion = 1f;
			vertical = true;
		} else if (info.side.equals("Right")) {
			horizontalProportion = 1f - info.proportion;
			verticalProportion = 1f;
			vertical = false;
		} else if (info.side.equals("Left")) {
			horizontalProportion = 1f - info.proportion;
			verticalProportion = 1f;
			vertical = false;
		}
	}

	/**
	 * On a leaf, this node becomes internal, with a first child keeping the old component and name
	 * and a second child holding the new leaf, so the node object stays in its place in the tree.
	 * On an internal node the call goes to the second child with a direction across this node's
	 * orientation, and dir is ignored.
	 */
	public void split(String newName, Component comp, String dir, float prop) {
		// has component
		if (component != null) {
			first = new SplitNode(name, component, "Root");
			component = null;
			name = null;
			second = new SplitNode(newName, comp, "Root");
			// use prop
			prop = 1 - prop;
			// prop now holds the old component's share, the complement of the requested one, and
			// falls back to 0.5 outside 0..1. Example: "Right" with 0.3 gives horizontalProportion
			// 0.7, the old component on the left at 70% and the new one on the right at 30%.
			if (prop > 1 || prop < 0) prop = 0.5f;
			//--- default direction
			if (dir == null) {
				// A null dir picks the orientation across the leaf's own vertical flag and keeps
				// firstOnLeftOrTop as it was.
				if (vertical)
					dir="Right";
				else
					dir="Bottom";
			} else if (dir.equals("Right") || dir.equals("Bottom"))
			{
				// The old component stays left or top and the new one goes right or bottom.
				firstOnLeftOrTop = false;
			}
			else if (dir.equals("Left") || dir.equals("Top")|| dir.equals("Root"))
			{
				// The flag moves the old component to the right or bottom, leaving the new one
				// left or top.
				firstOnLeftOrTop = true;
			}
			else
			{
				// Unknown direction: use the default proportion.
				firstOnLeftOrTop = true;
				prop = 0.5f;
			}

			// Only Left and Right give a side-by-side split; every other direction, Root and
			// unknown ones included, ends up stacked.
			if (dir.equals("Left") || dir.equals("Right"))
			{
				horizontalProportion = prop;
				verticalProportion = 1f;
				vertical = false;
			}
			else
			{
				horizontalProportion = 1f;
				verticalProportion = prop;
				vertical = true;
			}


		} else {
			// make children deal with it, in the default direction
			if(vertical)
				dir = "Right";
			else
				dir = "Bottom";
			// New components therefore always go down the second branch, each new split lying
			// across its parent's orientation.
			second.split(newName, comp, dir, prop);
		}
	}


	/**
	 * Depth-first search, first before second, for the leaf named targetName; only the first match is
	 * split.
	 */
	public boolean addComponent(
		String newName,
		String targetName,
		String dir,
		Component comp,
		float prop) {
		if (component != null) {
			// A leaf with a null name can never be the target.
			if (name == null)
				return false;
			else {
				if (name.equals(targetName)) {
					split(newName, comp, dir, prop);
					return true;
				} else {
					return false;
				}
			}
		} else {
			if (first.addComponent(newName, targetName, dir, comp, prop)) return true;
			return second.addComponent(newName, targetName, dir, comp, prop);
		}
	}

	/**
	 * A leaf reports its component's preferred size. An internal node scales each child's size by
	 * its share so both fit: side by side with widths 100 and 150 and share 0.25 gives max(400,
	 * 200) = 400, plus 2 * divider + 1 for the gap. A share of 0.999 or more uses only the first
	 * child's size, and exactly 0 only the second's.
	 */
	public Dimension computePreferredSize(int divider) {
		Dimension tot = null;
		try {
			if (component != null) {
					tot = component.getPreferredSize();
					return tot;
			} else {
				Dimension p1 = first.computePreferredSize(divider);
				Dimension p2 = second.computePreferredSize(divider);
				float prop = horizontalProportion;
				if (!vertical) {
					if (prop >= 0.999)
						tot = p1;
					else if (prop == 0) {
						tot = p2;
					}	else {
						tot =
							new Dimension(
								(int) Math.max(p1.width / prop, p2.width / (1.0 - prop)),
								Math.max(p1.height, p2.height));
					}
				tot.width += divider + divider+1;
				} else {
					prop = verticalProportion;
					if (prop >= 0.999)
						tot = p1;
					else
						if(prop == 0)
							tot=p2;
					else {
						tot =
							new Dimension(
								Math.max(p1.width, p2.width),
								(int) Math.max(p1.height / prop, p2.height / (1.0 - prop)));
					}
					tot.height += divider + divider+1;
				}
			}
		} catch (Exception e) {
		}
		// If a step throws, the result is whatever tot held by then, possibly null.
		return tot;
	}
	/**
	 * For an internal node this is the name of the leaf reached by following first links.
	 */
	public String getName() {
		if (component != null) {
			return name;
		} else {
			return first.getName();
		}
	}
	/**
	 * Returns the internal node that has the leaf holding c as a direct child, or this leaf if it
	 * holds c itself, and null when c is not in the subtree; its result is the node
	 * removeComponent must be called on.
	 */
	public SplitNode findParent(Component c) {
		if (component != null) {
			if (component == c)
				return this;
			else
				return null;
		} else {
			if (first.component == c) return this;
			if (second.component == c) return this;
			SplitNode n = first.findParent(c);
			if (n != null)
				return n;
			return second.findParent(c);
		}
	}
	

	/**
	 * Fills names from index.x, which serves as a shared cursor and ends one past the last entry.
	 * Each internal node adds the name its second subtree reports, and the top call with
	 * checkFirst true also adds the first subtree's, so every leaf's name appears once and names
	 * needs a slot per leaf; on a leaf nothing is added.
	 */
	void collectNames(Point index, String[] names, boolean checkFirst) {
		if (component == null) {
			if (checkFirst) {
				names[index.x] = first.getName();
				index.x++;
			}
			names[index.x] = second.getName();
			index.x++;
			first.collectNames(index, names, false);
			second.collectNames(index, names, false);
		}
	}
   /**
    * Searches for the leaf holding c, with parent tracking the last node whose second branch was
    * followed. When c sits in a first child that node is returned, or the leaf itself if there is
    * none; when c sits in a second child its direct parent is returned; a leaf holding c returns
    * itself.
    */
   public SplitNode findNodeFrom(Component c,SplitNode parent) {
    if (component != null) {
      if (component == c) return this;
      else return null;
    }
    else {
      if (first.component == c) {
        if(parent != null)
          return parent;
        else
          return first;
      }
      if(second.component == c)
        return this;
      // search both children
      SplitNode n=first.findNodeFrom(c,parent);
      if(n != null)
        return n;
      return second.findNodeFrom(c,this);
    }
  }

	/**
	 * Must be called on the direct parent of c's leaf. This node takes over the sibling's
	 * contents, so the sibling moves up a level while this object keeps its place in the tree. The
	 * detached leaf, still holding c, is returned with this node's split settings, this node
	 * linked in the slot c occupied and the other slot cleared; null if neither child holds c.
	 */
	public SplitNode removeComponent(Component c) {
		SplitNode node = null;
		if (first.component == c) {
			node = first;
			node.horizontalProportion = horizontalProportion;
			node.verticalProportion = verticalProportion;
			node.firstOnLeftOrTop = firstOnLeftOrTop;
			node.vertical = vertical;
			// The settings went to the leaf first because copyFrom overwrites them on this node
			// when the sibling is internal.
			copyFrom(second);
			node.first = this;
			node.second = null;
		} else if (second.component == c) {
			node = second;
			node.horizontalProportion = horizontalProportion;
			node.verticalProportion = verticalProportion;
			node.firstOnLeftOrTop = firstOnLeftOrTop;
			node.vertical = vertical;
			copyFrom(first);
			node.first = null;
			node.second = this;
		}
		return node;
	}
	/**
	 * For an internal node, returns a strip one divider wide starting at the outer edge of
	 * whichever child occupies the left or top region and spanning that child's height or width,
	 * using the bounds from the latest setBounds.
	 */
	Rectangle getDividerRect(int divider) {
		if (component == null) {
			if (verticalProportion == 1) {
				if (firstOnLeftOrTop) {
					return new Rectangle(
						second.bounds.x + second.bounds.width,
						second.bounds.y,
						divider,
						second.bounds.height);
				} else {
					return new Rectangle(
						first.bounds.x + first.bounds.width,
						first.bounds.y,
						divider,
						first.bounds.height);
				}
			} else {
				if (firstOnLeftOrTop) {
					return new Rectangle(
						second.bounds.x,
						second.bounds.y + second.bounds.height,
						second.bounds.width,
						divider);
				} else {
					return new Rectangle(
						first.bounds.x,
						first.bounds.y + first.bounds.height,
						first.bounds.width,
						divider);
				}
			}
		} else {
            return new Rectangle(
                bounds.x - divider,
                firstHeight + bounds.y - divider,
                bounds.width + divider,
                divider);
		}
	}

	/**
	 * Converts a drag point into the first child's share, measured from the node's left or top
	 * edge and inverted when the first child sits right or bottom. Example: bounds x 100, width
	 * 200 and x 150 give 0.25, or 0.75 inverted. Clamping to [0, 0.999] keeps verticalProportion
	 * below 1, so a stacked node is never read as side by side. Leaves are ignored.
	 */
	void setDividerLocation(int x, int y) {
		if (component == null) {
			if (verticalProportion == 1) {
				horizontalProportion = (float) (x - bounds.x) / bounds.width;
				if (firstOnLeftOrTop) {
					horizontalProportion = 1 - horizontalProportion;
				}
				if (horizontalProportion < 0) {
					horizontalProportion = 0;
				} else if (horizontalProportion >= 1) {
					horizontalProportion = 0.999f;
				}
			} else {
				if (firstOnLeftOrTop) {
					verticalProportion = 1 - verticalProportion;
				}
				verticalProportion = (float) (y - bounds.y) / bounds.height;
				if (firstOnLeftOrTop) {
					verticalProportion = 1 - verticalProportion;
				}
				if (verticalProportion < 0) {
					verticalProportion = 0;
				} else if (verticalProportion >= 1) {
					verticalProportion = 0.999f;
				}
			}
		}
	}
	/**
	 * Returns the internal node whose divider start lies within accept pixels of the point along
	 * its split axis, using firstWidth or firstHeight from the latest layout. Otherwise it
	 * descends toward the point's side: (p < 0) ^ firstOnLeftOrTop picks first when the point is
	 * left or above and the first child holds that region. Leaves return null, so a miss yields
	 * null.
	 */
	SplitNode findNodeNear(int x, int y, int accept) {
		if (bounds != null && component == null) {
			int p;
			if (verticalProportion == 1) {
				p = x - (bounds.x + firstWidth);
			} else {
				p = y - (bounds.y + firstHeight);
			}
			if (Math.abs(p) <= accept) {
				return this;
			}
			if (p < 0 ^ firstOnLeftOrTop) {
				return first.findNodeNear(x, y, accept);
			} else {
				return second.findNodeNear(x, y, accept);
			}
		}
		return null;
	}
	/**
	 * Copies r's fields into this node's own bounds, so the caller may reuse r. A leaf moves its
	 * component only when the bounds changed, then lays out a Container so its contents follow; an
	 * internal node cuts the area with layoutChildren and recurses.
	 */
	void setBounds(Rectangle r, int divider) {
		bounds.x = r.x;
		bounds.y = r.y;
		bounds.width = r.width;
		bounds.height = r.height;
		if (component != null) {
			if (!component.getBounds().equals(bounds)) {
				component.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
				if (component instanceof Container) {
					((Container) component).doLayout();
				}
			}
		} else {
			Rectangle r1 = new Rectangle();
			Rectangle r2 = new Rectangle();
			layoutChildren(bounds, r1, r2, divider);
			first.setBounds(r1, divider);
			second.setBounds(r2, divider);
		}

	}
	/**
	 * Takes over p's role: a leaf p gives its component and name, an internal p its child
	 * references, shared and not copied, plus its split settings. Copying a leaf leaves this
	 * node's child links and split settings untouched.
	 */
	void copyFrom(SplitNode p) {
		if (p.component != null) {
			component = p.component;
			name = p.name;
		} else {
			component = null;
			first = p.first;
			second = p.second;
			horizontalProportion = p.horizontalProportion;
			verticalProportion = p.verticalProportion;
			firstOnLeftOrTop = p.firstOnLeftOrTop;
			vertical = p.vertical;
		}
	}
	/**
	 * Cuts bounds into r1 for the first child and r2 for the second, with a 2 * divider gap
	 * between, and records the left or top region's size. Example side by side: width 200, divider
	 * 2, share 0.25 leaves 196, so first gets 49 px on the left and second 147 px from x + 53.
	 * With firstOnLeftOrTop the share becomes 0.75, the 147-px left region goes to the second
	 * child after the swap, and the first gets 49 px on the right.
	 */
	void layoutChildren(
		Rectangle bounds,
		Rectangle r1,
		Rectangle r2,
		int divider) {
		int dl = divider + divider;
		if (verticalProportion == 1) {
			float prop = horizontalProportion;
			if (firstOnLeftOrTop) {
				prop = 1 - prop;
			}
			firstWidth = (int) ((bounds.width - dl) * prop);
			r1.x = bounds.x;
			r1.y = bounds.y;
			r1.width = firstWidth;
			r1.height = bounds.height;
			r2.x = bounds.x + firstWidth + dl;
			r2.y = bounds.y;
			r2.width = bounds.width - firstWidth - dl;
			r2.height = bounds.height;
		} else {
			float prop = verticalProportion;
			if (firstOnLeftOrTop) {
				prop = 1 - prop;
			}
			firstHeight = (int) ((bounds.height - dl) * prop);
			r1.x = bounds.x;
			r1.y = bounds.y;
			r1.width = bounds.width;
			r1.height = firstHeight;
			r2.x = bounds.x;
			r2.y = bounds.y + firstHeight + dl;
			r2.width = bounds.width;
			r2.height = bounds.height - firstHeight - dl;
		}
		if (firstOnLeftOrTop) {
			Rectangle tmp = new Rectangle(r1.x, r1.y, r1.width, r1.height);
			r1.x = r2.x;
			r1.y = r2.y;
			r1.width = r2.width;
			r1.height = r2.height;
			r2.x = tmp.x;
			r2.y = tmp.y;
			r2.width = tmp.width;
			r2.height = tmp.height;
		}
	}
	//  --- Serialization support -------------------
	private void writeObject(ObjectOutputStream padre) throws IOException {
		padre.defaultWriteObject();
        // The transient component follows the default fields, as null when it is not Serializable;
        // readObject reads it back in the same order.
        padre.writeObject((component instanceof Serializable) ? component : null);
	}

	private void readObject(ObjectInputStream padre)
		throws ClassNotFoundException, IOException {
		padre.defaultReadObject();
		Object obj = padre.readObject();
		// A null read back leaves component null.
		if (obj instanceof Component)
			component=(Component)obj;
	}

}
