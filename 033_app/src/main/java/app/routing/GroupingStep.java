/*
 * Feeds the children of the hierarchy root into the owning iterator's shared step list. Each child
 * is marked visited and gets a node step and an expansion step. Runs of children that end at a
 * group node are bundled into a group step. Each step is run once as soon as it is added, and
 * removed if it finishes then. The rest stay in the list for the owner to drive.
 */
package app.routing;

import java.util.ArrayList;
import java.util.Iterator;

final class GroupingStep implements Step {
	private final Iterator iterator;
	private java.util.ArrayList group;
	private final TreeIterator this$0;

	GroupingStep(TreeIterator owner) {
		this.this$0 = owner;
		this.iterator = owner.hierarchy.getChildren(owner.hierarchy.getRoot(owner.graph));
		this.group = new java.util.ArrayList();
	}

	public boolean advance() {
		boolean debug = Realizer.debug;
		// Counts the steps added during this call that are still in the list; it is local, so
		// every call starts again from zero.
		int count = 0;
		boolean state = false;

		while(true) {
			if(this.iterator.hasNext()) {
				// A child is taken only while the owner's queue is empty, so once a step queues
				// something, the loop stops and the owner can drain the queue.
				state = this.this$0.queue.isEmpty();
				if(debug) {
					break;
				}

				if(state) {
					q.graph.TreeNode node = (q.graph.TreeNode)this.iterator.next();
					this.this$0.visited.set(node.index());
					this.group.add(node);
					// The group node is added before this test, so each bundled group ends with
					// its group node, and the isEmpty test always passes here.
					if(this.this$0.hierarchy.isGroupNode(node) && !this.group.isEmpty()) {
						GroupRealizer groupStep = new GroupRealizer(this.this$0, this.group);
						this.this$0.steps.add(groupStep);
						++count;
						this.group = new java.util.ArrayList();
					}

					NodeRealizer realizer = new NodeRealizer(this.this$0, node);
					int realizerIndex = this.this$0.steps.size();
					this.this$0.steps.add(realizer);
					++count;
					ExpansionStep expansion = new ExpansionStep(this.this$0, node);
					int expansionIndex = this.this$0.steps.size();
					this.this$0.steps.add(expansion);
					++count;
					// steps that are finished at once are taken out again
					if(!expansion.advance()) {
						continue;
					}

					this.this$0.steps.remove(expansionIndex);
					--count;
					if(!this.this$0.queue.isEmpty()) {
						continue;
					}

					if(!realizer.advance()) {
						continue;
					}

					this.this$0.steps.remove(realizerIndex);
					--count;
					if(count <= 0 || !this.this$0.queue.isEmpty()) {
						continue;
					}

					// With both of this child's steps removed, the last step in the list is run
					// once more and is removed if it finishes.
					int lastIndex = this.this$0.steps.size() - 1;
					if(!((Step)this.this$0.steps.get(lastIndex)).advance()) {
						continue;
					}

					this.this$0.steps.remove(lastIndex);
					--count;
					if(!debug) {
						continue;
					}
				}
			}

			state = this.iterator.hasNext();
			break;
		}

		// When the children run out, any trailing children not closed off by a group node form a
		// final group step.
		if(!state && !this.group.isEmpty()) {
			GroupRealizer groupStep = new GroupRealizer(this.this$0, this.group);
			int groupIndex = this.this$0.steps.size();
			this.this$0.steps.add(groupStep);
			++count;
			if(groupStep.advance()) {
				this.this$0.steps.remove(groupIndex);
				--count;
			}

			this.group = new java.util.ArrayList();
		}

		state = this.iterator.hasNext();
		// Reports completion only when no children remain and every step added during this call
		// has finished.
		return !state && count == 0;
	}
}
