package graph.view;

import java.util.Iterator;

/**
 * Element iterator that takes its nodes and edges from a given iterator,
 * either with or without their nested elements.
 */
final class FilteredElementIterator extends ElementIterator {
  private final boolean visitNested;
  private final Iterator iterator;

  FilteredElementIterator( final GraphView view, final Iterator iterator, final int type, final boolean visitNested ) {
    super( view, type );
    this.iterator = iterator;
    this.visitNested = visitNested;
  }

  /**
   * Pulls from the source until something is pending or the source is exhausted. Objects that are
   * neither RowRef nor Row are skipped.
   */
  void iterate() {
	while( pending.isEmpty() && iterator.hasNext() ) {
      final Object items = iterator.next();
      // The RowRef case is tested before the Row case.
      if( items instanceof app.reflect.RowRef ) {
        if( visitNested ) {
		  addNested( (app.reflect.RowRef)items  );
        } else {
          add( (app.reflect.RowRef)items  );
        }
      } else if( items instanceof app.reflect.Row ) {
		if( visitNested ) {
		  addNested( (app.reflect.Row)items  );
		} else {
          add( (app.reflect.Row)items  );
		}
      }
    }
  }
}
