/*
 * Filter that rejects every object passed to accepts.
 */
package app.canvas;

import app.algo.Filter;

class RejectAllFilter implements Filter {

	private final FilterHost owner;


	RejectAllFilter( FilterHost owner ) {
		super();
		this.owner = owner;
	}


	public boolean accepts( Object obj ) {
		return false;
	}
}
