package diagram.style;

import diagram.graph.Command;

public interface CommandAddedListener {
	/**
	* Is called whenever a new command was added.
	*/
	void commandAdded( Command command );
}
