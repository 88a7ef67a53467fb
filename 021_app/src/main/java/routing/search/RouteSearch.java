/*
 * Searches a cell graph for a connection between two sets of request cells and, when the search
 * fails, groups the reachable cells into labelled clusters and writes per-cluster levels into
 * candidateRoute. updatePath is the entry point. It drops the cached obstacle sets and labels when
 * any of the three weights changes, then runs searchPath. Only if that fails does it build the
 * cluster graph through reachableFrom, expandLayer and groupIntoClusters, and then walk up to ten
 * cluster paths. searchPath takes its targets from collectCandidates, which falls back to a
 * cheapest-path search over buildTree's graph, and grows a priority queue from enqueueNeighbours
 * until it reaches a target. computeWeights fills reachableSets, which isWeighted, haveSameSets
 * and isDominatedBy read, so this.weights must be set before any of them runs.
 */
package routing.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance keeps its caches across updatePath calls: reachableSets and labels persist until
 * the three weights change, and the cluster graph is rebuilt only after such a change.
 */
class RouteSearch
{
	private final Ep planner;
	private final r graph;
	private G request;

	/**
	 * Filled only by computeWeights; a cell with no obstacle targets maps to an empty set, so
	 * containsKey separates cells already computed from cells not yet computed.
	 */
	private HashMap reachableSets; // Br -> Set of obstacle objects

	/**
	 * Cells grown into one group by expandLayer share one Integer label; a cell that was never
	 * reached has no entry.
	 */
	private HashMap labels; // Br -> group label
	private Bq weights;

	private B.l.U clusterGraph; // nodes are B.l.q, edges are B.l.v
	private B.l.C edgeWeights; // 0 or 1 per edge
	private B.l.e keyToNode;
	private B.l.n members; // B.l.l of the Br's in each group

	/**
	 * True until the cluster graph has been built for the current weights; set again whenever the
	 * weights change.
	 */
	private boolean needsReset = true;
	/**
	 * Counts non-excluded neighbours examined by searchPath over all calls; it is never reset and
	 * is passed to request.B().B.
	 */
	private int visitCount;

	RouteSearch( Ep planner )
	{
		this.planner = planner;
		this.graph = planner.B_5().B_28();
		this.reachableSets = new HashMap();
		this.labels = new HashMap();
	}

	void updatePath( G request )
	{
		this.request = request;
		final l6 candidateRoute = request.B_18();

		final Bq newWeights = request.B_7().B_6().B_6();

		// The comparison must run before this.weights is overwritten. Cached sets and labels were
		// computed with the old values, so they are dropped and the clusters are marked for
		// rebuilding. On the first call weights is null and nothing is cleared, but needsReset
		// already starts true.
		if ( this.weightsChanged( newWeights ) )
		{
			this.reachableSets = new HashMap();
			this.resetLabels();
			this.needsReset = true;
		}

		// Must be set before searchPath, because computeWeights reads its values from this field.
		this.weights = newWeights;
		// searchPath also returns true on its early exits, so feasible covers those cases too.
		final boolean feasible = this.searchPath( true ); // search for a complete path

		candidateRoute.B( feasible );
		if ( feasible )
			return;

		// Labels and clusters are built once per weight setting; later failed searches reuse them
		// even when the request differs.
		if ( this.needsReset )
		{
			this.groupIntoClusters( this.reachableFrom() );
			this.needsReset = false;
		}
		final B.l.q start = (B.l.q) this.keyToNode.get(
			this.labelOf( candidateRoute.E() ) );
		final B.l.q end = (B.l.q) this.keyToNode.get(
			this.labelOf( candidateRoute.B() ) );
		final ArrayList pathList = new ArrayList();
		{
			final int pathCount = 10; // 10 = number of paths looked for
			final B.l.c paths = B.z.Ey.B_7(
				this.clusterGraph, this.edgeWeights, start, end, pathCount );
			// Paths are kept while each one is no heavier than the one before, and the loop stops
			// at the first heavier path. With path weights 2, 2, 3 the first two are kept.
			// Integer.MAX_VALUE lets the first path always pass.
			int currentWeight = Integer.MAX_VALUE;
			while ( paths.B_4() )
			{
				final B.l.s path = (B.l.s) paths.B_6();
				int weight = 0;
				for ( B.l.P it = path.B_12(); it.B_4(); it.s() )
					weight += this.edgeWeights.getInt( it.B_8() );
				if ( weight > currentWeight )
					break;
				currentWeight = weight;
				pathList.add( path );
				paths.s();
			}
		}

		Iterator it1 = pathList.iterator();
		while ( it1.hasNext() )
		{
			final B.l.s path = (B.l.s) it1.next();
			// Half the path size is the starting level: the label of the route's E() cell gets
			// that level and the label of its B() cell gets 0.
			final int len = ( path.size() / 2 );
			candidateRoute.B(
				this.labelOf( candidateRoute.E() ), len );
			candidateRoute.B(
				this.labelOf( candidateRoute.B() ), 0 );
			// The walk takes each edge's B_6() node. For every node except end, all member cells
			// go into the route with their edge targets and are given the current level. The level
			// drops after every second edge, so with len 2 the levels read 1, 1, 0, 0.
			int label = len - 1;
			boolean maybeJoinEnd = false;
			B.l.P jt = path.B_12();
			while ( jt.B_4() )
			{
				final B.l.q node = jt.B_8().B_6();
				if ( node != end )
				{
					Br barrier;
					for ( Iterator barrierIT = ((B.l.l) this.members.get( node )).iterator();
							barrierIT.hasNext(); )
					{
						barrier = (Br) barrierIT.next();
						candidateRoute.s( barrier );
						this.collectEdgeTargets( candidateRoute, barrier, true );
						candidateRoute.B( this.labelOf( barrier ), label );
					}
					// the label decreases on every second edge of the path
					if ( maybeJoinEnd )
						label--;
				}

				// The toggle flips on every edge, including an edge whose node is end.
				maybeJoinEnd = !maybeJoinEnd;
				jt.s();
			}
		}
	}

	Object labelOf( Br barrier )
	{
		return this.labels.get( barrier );
	}

	private void setLabel( Br barrier, Object label )
	{
		this.labels.put( barrier, label );
	}

	private void resetLabels()
	{
		this.labels = new HashMap();
	}

	/**
	 * False on the first call, when there are no previous weights; otherwise true if any of the
	 * values read through c(), j() or x() differs.
	 */
	private boolean weightsChanged( Bq newWeights )
	{
		return this.weights != null &&
			( newWeights.c() != this.weights.c() ||
			newWeights.j() != this.weights.j() ||
			newWeights.x() != this.weights.x() );
	}

	/**
	 * Builds the cluster graph from the cells reachableFrom returned. Each distinct label becomes
	 * one node holding its member cells, and that node is joined in both directions to every node
	 * whose label appears among its members' neighbours.
	 */
	private void groupIntoClusters( B.l.l reachable )
	{
		this.edgeWeights = B.k.BA.B_9();
		this.keyToNode = B.k.BA.B_11();
		this.members = B.k.BA.B();
		this.clusterGraph = new B.l.U();
		final B.l.n flags = B.k.BA.B();
		for ( Iterator it = reachable.iterator(); it.hasNext(); )
		{
			final Br barrier = (Br) it.next();
			final Object key = this.labelOf( barrier );

			B.l.q node = (B.l.q) this.keyToNode.get( key );
			if ( node == null )
			{
				node = this.clusterGraph.l_4();
				this.keyToNode.B( key, node );

				final B.l.l list = new B.l.l();
				this.members.B( node, list );

				list.add( barrier );

				// The weighted flag of a node comes only from the first member seen with this
				// label.
				flags.B( node, this.isWeighted( barrier ) );
				continue;
			}

			((B.l.l) this.members.get( node )).add( barrier );
		}

		// join clusters with edges
		{
			for (	B.l.Z it1 = this.clusterGraph.B_20();
					it1.B_4(); it1.s() )
			{
				final B.l.q node = it1.B();
				final B.l.l members_ = (B.l.l) this.members.get( node );
				// Holds the labels already handled for this node, so each neighbouring cluster is
				// checked once however many members touch it.
				final HashSet endPointGroups = new HashSet();
				for ( Iterator it2 = members_.iterator(); it2.hasNext(); )
				{
					final Br barrier = (Br) it2.next();
					for ( Iterator it3 = this.graph.E_4( barrier ).iterator(); it3.hasNext(); )
					{
						final Br endPoint = (Br) it3.next();
						final Object key = this.labelOf( endPoint );
						if ( !endPointGroups.add( key ) )
							continue;
						if ( !this.labelOf( barrier ).equals( key ) )
						{
							final B.l.q other = (B.l.q) this.keyToNode.get( key );
							// Edges are always added in both directions together, so testing one
							// direction is enough to avoid duplicates.
							if ( other.B( node ) == null )
							{
								this.clusterGraph.B_22( node, other );
								this.clusterGraph.B_22( other, node );
							}
						}
					}
				}
			}
		}

		// edges leaving a cluster whose members have obstacles cost 1, all others 0
		for ( B.l.P it = this.clusterGraph.B_21();
				it.B_4(); it.s() )
		{
			final B.l.v edge = it.B_8();
			if ( flags.getBool( edge.B_6() ) )
				this.edgeWeights.B( edge, 1 );
			else
				this.edgeWeights.B( edge, 0 );
		}
	}

	/**
	 * Flood-fills labels outward from request.E(0) and returns every cell reached, in visit order.
	 * expandLayer grows each labelled group, and the cells it could not join are queued in
	 * inputEqual0 to start groups of their own later.
	 */
	private B.l.l reachableFrom()
	{
		final B.l.l output = new B.l.l();

		{
			final Br start = this.request.E( 0 );
			// computes and caches the obstacle set of the start cell
			this.isWeighted( start );

			this.setLabel( start, new Integer( start.B_7() ) );

			B.l.l inputEqual0 = new B.l.l();

			inputEqual0.add( start );

			while ( !inputEqual0.isEmpty() )
			{
				final Br s = (Br) inputEqual0.s();

				// The start cell is labelled before the loop, so it is exempted here. Any other
				// cell labelled after it was queued already belongs to a group and is skipped.
				if ( this.labelOf( s ) != null && !start.equals( s ) )
				{
					continue;
				}

				this.expandLayer( output, inputEqual0, s );
			}

		}
		return output;
	}

	/**
	 * Grows one group from s_. Neighbours that already carry the same label are walked through. An
	 * unlabelled neighbour joins when it and the current cell both have no obstacles, or both have
	 * obstacles with equal sets. Any other unlabelled neighbour is pushed to input, and neighbours
	 * with a different label are ignored.
	 */
	private void expandLayer(	B.l.l output,
								B.l.l input,
								Br s_ )
	{
		final B.l.l inputEqual = new B.l.l();

		// visited is local to one call, so a cell rejected here can still be reached by a later
		// group.
		final HashSet visited = new HashSet();
		inputEqual.add( s_ );
		visited.add( s_ );

		Object label = this.labelOf( s_ );
		if ( label == null )
		{
			label = new Integer( s_.B_7() );
			this.setLabel( s_, label );
		}

		while ( !inputEqual.isEmpty() )
		{
			final Br s = (Br) inputEqual.s();

			output.add( s );

			final boolean hasReachableSets = this.isWeighted( s );

			for ( Iterator it2 = this.graph.E_4( s ).iterator(); it2.hasNext(); )
			{
				final Br linkedBarrier = (Br) it2.next();
				if ( !visited.add( linkedBarrier ) )
					continue;

				final Object label2 = this.labelOf( linkedBarrier );
				if ( label.equals( label2 ) )
				{
					inputEqual.add( linkedBarrier );
					continue;
				}

				if ( label2 == null )
				{
					// Example: with the current cell's set {a}, a neighbour with {a} joins, while
					// a neighbour with {a, b} or with no obstacles goes to input.
					boolean calcLabel = true;
					if ( this.isWeighted( linkedBarrier ) )
					{
						if ( !hasReachableSets || !this.haveSameSets( s, linkedBarrier ) )
							calcLabel = false;
					}
					else if ( hasReachableSets )
					{
						calcLabel = false;
					}

					if ( calcLabel )
					{
						setLabel( linkedBarrier, label );
						inputEqual.add( linkedBarrier );
						continue;
					}

					input.add( linkedBarrier );
				}
			}
		}
	}

	/**
	 * True when either end of the edge holds a BR object, or when an object from info.B(true)
	 * matches the source end, or one from info.B(false) matches the target end, under E0.B.
	 * searchPath treats true as immediate success.
	 */
	private static boolean hasConflict( K edge )
	{
		Bz source = edge.E();
		Bz target = edge.B_4();

		if ( isBarrier( source.B_4() ) ||
			isBarrier( target.B_4() ) )
			return true;

		B1 info = edge.B_8();

		for ( Iterator it = info.B( true ).iterator(); it.hasNext(); )
		{
			if ( E0.B( source.B(), (B.B.B0) it.next() ) )
				return true;
		}

		for ( Iterator it = info.B( false ).iterator(); it.hasNext(); )
		{
			if ( E0.B( target.B(), (B.B.B0) it.next() ) )
				return true;
		}

		return false;
	}

	private static boolean isBarrier( Object object )
	{
		return object instanceof BR;
	}

	/**
	 * True when barrier has a cached set containing an element missing from node's set, or when
	 * only barrier has a cached set. Equal sets, or no set for barrier, give false. Example: node
	 * {a} and barrier {a, b} give true; node {a, b} and barrier {a} give false.
	 */
	private boolean isDominatedBy( Br node, Br barrier )
	{
		if ( this.haveSameSets( node, barrier ) )
			return false;

		if ( this.reachableSets.containsKey( barrier ) )
		{
			if ( this.reachableSets.containsKey( node ) )
			{
				final Set nodeSet = (Set) this.reachableSets.get( node );
				final Set barrierSet = (Set) this.reachableSets.get( barrier );

				Iterator it = barrierSet.iterator();
				while ( it.hasNext() )
				{
					if ( nodeSet.contains( it.next() ) )
						continue;
					return true;
				}
			}
			else return true;
		}

		return false;
	}

	/**
	 * Both cells need cached sets; a cell whose set was never computed never matches, not even
	 * itself.
	 */
	private boolean haveSameSets( Br node1, Br node2 )
	{
		return ( this.reachableSets.containsKey( node1 ) &&
				 this.reachableSets.containsKey( node2 ) &&
				RouteSearch.sameElements(
					(Set) this.reachableSets.get( node1 ),
					(Set) this.reachableSets.get( node2 ) ) );
	}

	/**
	 * Equal sizes plus every element of a found in b mean the two sets hold the same elements.
	 */
	private static boolean sameElements( Set a, Set b )
	{
		if ( a.size() != b.size() )
			return false;

		Iterator it = a.iterator();
		while ( it.hasNext() )
		{
			if ( b.contains( it.next() ) )
				continue;

			return false;
		}

		return true;
	}

	/**
	 * Returns true on every early exit and when the search reaches a target; it returns false only
	 * when the queue empties. The targets come from collectCandidates, and the search grows from
	 * the other set of request cells, seeded by enqueueNeighbours.
	 */
	private boolean searchPath( boolean mayUseSquash )
	{
		final l6 candidateRoute = this.request.B_18();

		if ( this.request.B_7().s() )
			return true;

		if ( RouteSearch.hasConflict( this.request.B_7() ) )
			return true;

		// A one-element array used as an out parameter; collectCandidates leaves it true only when
		// it found direct neighbour candidates.
		final boolean[] isStart = new boolean[ 1 ];
		final ArrayList candidateList =
			this.collectCandidates( mayUseSquash, isStart );
		if ( candidateList.isEmpty() )
			return true;

		candidateRoute.E( (Br) candidateList.get( 0 ) );

		if ( this.request.B_6().B_7() )
			return true;

		final Br endPoint = Br.B( candidateList );

		final B.l.e nodeD = B.k.BA.B_11();

		final B.k.B.v queue = new B.k.B.v( 100, nodeD, nodeD );

		// Target labels are used only for direct candidates. After the fallback in
		// collectCandidates, labels stays null and the label checks below are skipped.
		final HashSet labels = ( isStart[0]
			? new HashSet() : null );
		if ( labels != null )
		{
			for ( Iterator it = candidateList.iterator(); it.hasNext(); )
			{
				Br obj = (Br) it.next();
				Object label = this.labelOf( obj );
				if ( label != null )
					labels.add( label );
			}
		}

		final ArrayList candidates = new ArrayList();
		final HashSet candidateLookUp = new HashSet(); // cells of candidateList
		final HashSet candidateLookUp0 = new HashSet(); // cells reached so far

		Iterator it = candidateList.iterator();
		while ( it.hasNext() )
		{
			Br candidate = (Br) it.next();
			candidateLookUp.add( candidate );
		}

		// Seeds are marked in candidateLookUp0 here, so the main loop never queues a seed a second
		// time.
		this.enqueueNeighbours( queue, endPoint, candidateLookUp0,
			candidates, mayUseSquash );

		if ( candidates.isEmpty() )
			return true;

		candidateRoute.B( (Br) candidates.get( 0 ) );

		boolean checkWEIGHTZEROISUSED = false;

		while ( !queue.B_5() )
		{
			final F candidate = (F) queue.E();

			// Latches true once any popped cell has no obstacles; from then on, neighbours with
			// obstacles are not queued.
			if ( !checkWEIGHTZEROISUSED )
				checkWEIGHTZEROISUSED = !this.isWeighted( candidate.B() );

			final List links;

			if ( mayUseSquash && this.request.B().B( this.request, true ) )
			{
				candidate.B( Eu.B(
					candidate.B_4(), candidate.B() ) );

				ArrayList queue_ = new ArrayList( candidates.size() );

				for ( Iterator it1 = candidates.iterator(); it1.hasNext(); )
				{
					queue_.add( new F( (Br) it1.next() ) );
				}

				this.request.B().B(
					candidate,
					null,
					queue_,
					null,
					this.request,
					null,
					new int[ 1],
					this.visitCount,
					true
				);
			}
			links = this.graph.E_4( candidate.B() );

			final Iterator it2 = links.iterator();

			while ( it2.hasNext() )
			{
				final Br endPoint_ = (Br) it2.next();

				// The two exclusion tests swap with mayUseSquash, matching the set the seeds came
				// from.
				if ( mayUseSquash ? this.request.E( endPoint_ )
					   : this.request.B_13( endPoint_ ) )
				{
					continue;
				}

				// Counted before the duplicate check, so a neighbour reached more than once is
				// counted each time.
				this.visitCount++;

				if ( !candidateLookUp0.add( endPoint_ ) )
					continue;

				// Every newly reached cell is recorded in candidates, even one that the checks
				// below skip.
				candidates.add( endPoint_ );

				// Reaching any target cell ends the search with success.
				if ( candidateLookUp.contains( endPoint_ ) )
				{
					if ( mayUseSquash
						   && this.request.B().B( this.request, true ) )
					{
						final F candidate_ = new F( endPoint_ );
						candidate_.B( candidate );
						candidate_.B(
							Eu.B( candidate, candidate_.B() ) );

						this.request.B().B(
							candidate_,
							null,
							null,
							null,
							this.request,
							null,
							new int[ 1],
							this.visitCount,
							true
						);
					}
					return true;
				}

				if ( labels != null )
				{
					final Object label = this.labelOf( endPoint_ );
					// A neighbour passes only when its labelled state matches labels. With target
					// labels present, unlabelled cells are skipped, and a labelled cell ends the
					// search if its label is a target label or is skipped otherwise. With an empty
					// label set, labelled cells are skipped and unlabelled ones continue.
					if ( label == null && !labels.isEmpty() ||
						label != null && labels.isEmpty() )
					{
						continue;
					}

					if ( label != null )
					{
						if ( labels.contains( label ) )
							return true;
						continue;
					}
				}

				if ( checkWEIGHTZEROISUSED && this.isWeighted( endPoint_ ) )
				{
					continue;
				}

				final F candidate_ = new F( endPoint_ );
				candidate_.B( candidate );
				// Priority is measured from the cell picked by Br.B over the candidates, not from
				// the popped cell.
				final double priority = RouteSearch.edgeWeight( endPoint, endPoint_ );

				queue.B( candidate_, priority );
			}
		}

		return false;
	}

	/**
	 * Seeds the queue with the unvisited, non-excluded neighbours of each request cell on the side
	 * chosen by mayUseSquash, each linked back to its request cell. It marks them in visited and
	 * candidates so that each neighbour is queued once.
	 */
	private void enqueueNeighbours( B.k.B.v queue, Br end,
		Set visited, List candidates, boolean mayUseSquash )
	{
		int ex = 0;
		while ( mayUseSquash
			? ex < this.request.B_11()
			: ex < this.request.E() )
		{
			final Br candidate = ( mayUseSquash
				? this.request.E( ex )
				: this.request.B( ex ) );

			for ( Iterator it = this.graph.E_4(
				candidate ).iterator(); it.hasNext(); )
			{
				final Br endPoint = (Br) it.next();

				final boolean excluded = ( mayUseSquash ? this.request.E( endPoint )
					: this.request.B_13( endPoint ) );

				if ( visited.contains( endPoint ) || excluded )
					continue;

				final F candidate_ = new F( endPoint );
				candidate_.B( new F( candidate ) );

				final double priority =
					RouteSearch.edgeWeight( end, endPoint );

				queue.B( candidate_, priority );

				visited.add( endPoint );
				candidates.add( endPoint );
			}
			ex++;
		}
	}

	/** Sum of the cost weights of the given cell, cached in nodeD. */
	private double nodeCost( Br node, Map nodeD )
	{
		// computeWeights may return null. The lookup tests the stored value, so such a cell is
		// evaluated again on the next call. Example: weights {2, 0, 5} give a cost of 7, and null
		// gives 0.
		final double[] nodeCostWeights;

		if ( nodeD.get( node ) != null )
		{
			nodeCostWeights = (double[]) nodeD.get( node );
		}
		else
		{
			nodeCostWeights = this.computeWeights( node );
			nodeD.put( node, nodeCostWeights );
		}

		double cost = 0.0;

		if ( nodeCostWeights != null )
		{
			for ( int i = 0; i < nodeCostWeights.length; ++i )
			{
				cost += nodeCostWeights[ i ];
			}
		}

		return cost;
	}

	/**
	 * In the first pass, neighbours of the request cells that have zero node cost and an allowed
	 * edge become direct candidates, and isStart stays true; all others are held in
	 * additionalEndPoints. Only when no direct candidate exists does the second pass run: isStart
	 * becomes false, buildTree links the held cells, and the cells along the cheapest paths become
	 * the candidates.
	 */
	private ArrayList collectCandidates( boolean mayUseSquash, boolean[] isStart )
	{
		final ArrayList candidateList = new ArrayList();

		final HashSet visited = new HashSet();
		isStart[0] = true;
		final B.l.l additionalEndPoints = new B.l.l();

		final HashSet additionalEndPoint_Look = new HashSet();

		final HashMap nodeD = new HashMap();

		final HashSet ex0Only = new HashSet();

		int ex = 0;
		while ( mayUseSquash
			? ex < this.request.E()
			: ex < this.request.B_11() )
		{
			final Br candidate = mayUseSquash
				? this.request.B( ex )
				: this.request.E( ex );
			for ( Iterator it1 = this.graph.E_4( candidate ).iterator(); it1.hasNext(); )
			{
				final Br endPoint = (Br) it1.next();

				final boolean excluded = ( mayUseSquash
					? this.request.B_13( endPoint )
					: this.request.E( endPoint ) );

				// Only accepted candidates enter visited, so a held cell may be examined again
				// from another request cell, but additionalEndPoint_Look stores it once.
				if ( visited.contains( endPoint ) || excluded )
					continue;

				final boolean hasNodecost = this.nodeCost( endPoint, nodeD ) > 0.0;

				// edgeAllowed receives the negated flag. A cell reached over an allowed edge goes
				// into ex0Only even when its node cost sends it to additionalEndPoints, which
				// later spares it the extra W() charge.
				final boolean noEdgeCost = this.edgeAllowed( candidate, endPoint, !mayUseSquash );

				if ( noEdgeCost )
					ex0Only.add( endPoint );

				if ( hasNodecost || !noEdgeCost )
				{
					if ( additionalEndPoint_Look.contains( endPoint ) )
						continue;

					additionalEndPoints.add( endPoint );
					additionalEndPoint_Look.add( endPoint );
					continue;
				}

				visited.add( endPoint );
				candidateList.add( endPoint );
			}

			++ex;
		}

		if ( !candidateList.isEmpty() )
			return candidateList;

		isStart[0] = false;

		final l6 candidateRoute = this.request.B_18();

		final B.l.e barrierToNode = B.k.BA.B_11();

		final B.l.n nodeToBarrier = B.k.BA.B();

		final B.l.C ex0CostFit = B.k.BA.B_9();

		B.l.U tree = new B.l.U();

		final B.l.q sink = this.buildTree(
			tree,
			additionalEndPoints,
			barrierToNode,
			nodeToBarrier,
			ex0CostFit,
			nodeD,
			mayUseSquash
			);

		final B.l.l finalPaths = new B.l.l();
		{
			// minCost is shared by all held cells, so finalPaths ends with every path of the
			// lowest overall cost. Example: paths costing 3, 3, 5 for one cell keep two paths at
			// 3, and a later cell with a path costing 2 replaces them.
			double minCost = Double.MAX_VALUE;
			final B.k.K ti =
				new B.k.K( tree );
			for ( Iterator it = additionalEndPoints.iterator(); it.hasNext(); )
			{
				final Br barrier = (Br) it.next();
				final B.l.q source = (B.l.q) barrierToNode.get( barrier );
				int count = 0;
				B.l.l pathList = B.z.Ey.B( tree, sink, source, true, (B.l.Y) ex0CostFit );
				// At most 16 paths are tried per held cell, and trying stops at the first path
				// costing more than the current minimum.
				while ( count < 16 && !((B.l.s) pathList).isEmpty() )
				{
					++count;
					double cost = this.pathCost( (B.l.s) pathList, ex0CostFit );
					// Cells not reached over an allowed edge pay the extra amount from
					// this.weights.W().
					if ( !ex0Only.contains( barrier ) )
						cost += this.weights.W();
					if ( cost < minCost )
					{
						minCost = cost;
						finalPaths.clear();
						finalPaths.add( pathList );
					}
					else if ( cost == minCost )
					{
						finalPaths.add( pathList );
					}
					else
					{
						break;
					}
					// hide this path before searching for the next one
					ti.l( ((B.l.s) pathList).l_3() );

					pathList = B.z.Ey.B( tree, sink, source, true, (B.l.Y) ex0CostFit );
				}
				ti.Z();
			}
		}

		for (	Iterator it = finalPaths.iterator();
			it.hasNext(); )
		{
			for (	B.l.P it_ =
				((B.l.s) it.next()).B_12();
				it_.B_4(); it_.s() )
			{
				// Each path edge is mapped back to its cell through nodeToBarrier; visited drops
				// cells shared by several paths.
				final Br candidate = (Br) nodeToBarrier.get( it_.B_8().B_6() );
				if ( !visited.add( candidate ) )
					continue;
				candidateList.add( candidate );
				final double[] nodeWeights = (double[]) nodeD.get( candidate );
				if ( nodeWeights != null )
				{
					// Each of the cell's three weights is combined by Math.max with a value read
					// from the route and then written back.
					candidateRoute.l( Math.max( candidateRoute.B_5(), nodeWeights[ 0] ) );
					candidateRoute.E( Math.max( candidateRoute.l(), nodeWeights[ 1] ) );
					candidateRoute.B( Math.max( candidateRoute.E_4(), nodeWeights[ 2] ) );
				}
				candidateRoute.l( candidate );
				this.collectEdgeTargets( candidateRoute, candidate, false );
			}
		}

		return candidateList;
	}

	/**
	 * Sums the per-edge double weights along the path; buildTree sets weights only on some edges.
	 */
	private double pathCost( B.l.s path, B.l.C weights )
	{
		double cost = 0.0;
		for ( B.l.P it = path.B_12(); it.B_4(); it.s() )
			cost += weights.getDouble( it.B_8() );
		return cost;
	}

	/**
	 * Builds the search graph for the held cells, with one node per cell, spreading through
	 * neighbours that have a positive node cost; these are added and processed in turn. A cell
	 * with a zero-cost neighbour gets one edge from sink, weighted with the cell's own cost, so a
	 * path from sink to a held cell starts at the border of the costed area.
	 */
	private B.l.q buildTree( B.l.U tree, List targetBarriers, B.l.e nodes,
		B.l.n barriers, B.l.C ex0CostFit, HashMap nodeD, boolean mayUseSquash )
	{
		final B.l.l list = new B.l.l();

		for ( Iterator it = targetBarriers.iterator(); it.hasNext(); )
		{
			Br barrier = (Br) it.next();
			// Duplicates in targetBarriers get a single node.
			if ( nodes.get( barrier ) != null )
				continue;

			final B.l.q node = tree.l_4();
			nodes.B( barrier, node );
			barriers.B( node, barrier );

			list.add( barrier );
		}

		final B.l.q sink = tree.l_4();
		while ( !list.isEmpty() )
		{
			final Br barrier = (Br) list.s();
			final B.l.q node = (B.l.q) nodes.get( barrier );
			boolean hasZeroEdge = false;
			for ( Iterator it = this.graph.E_4( barrier ).iterator(); it.hasNext(); )
			{
				final Br endPoint = (Br) it.next();

				if ( mayUseSquash ? this.request.B_13( endPoint )
					   : this.request.E( endPoint ) )
				{
					continue;
				}

				final double nodeCost = this.nodeCost( endPoint, nodeD );

				// Only one sink edge per cell, however many zero-cost neighbours it has.
				if ( nodeCost == 0.0 )
				{
					if ( hasZeroEdge )
						continue;

					final B.l.v edge = tree.B_22( sink, node );
					ex0CostFit.B( edge, this.nodeCost( barrier, nodeD ) );
					hasZeroEdge = true;
				}
				else
				{
					B.l.q endPointNode = (B.l.q) nodes.get( endPoint );
					if ( endPointNode == null )
					{
						endPointNode = tree.l_4();
						nodes.B( endPoint, endPointNode );
						barriers.B( endPointNode, endPoint );
						list.add( endPoint );
					}

					// Both directions are added once per pair. Each direction takes the
					// end cell's cost only when its starting cell is dominated by its end cell.
					if ( endPointNode.l( node ) == null )
					{
						final B.l.v edge = tree.B_22( node, endPointNode );
						// Example: with barrier's set {a} and endPoint's set {a, b}, the forward
						// edge takes endPoint's cost, and the reverse edge stays unset because
						// barrier adds no new obstacle.
						if ( this.isDominatedBy( barrier, endPoint ) )
							ex0CostFit.B( edge, nodeCost );
						final B.l.v edge2 = tree.B_22( endPointNode, node );
						if ( this.isDominatedBy( endPoint, barrier ) )
							ex0CostFit.B( edge2, this.nodeCost( barrier, nodeD ) );
					}
				}
			}
		}

		return sink;
	}

	/**
	 * Writes to the route each edge target of the cell that is a B.l.q, or the non-null label of
	 * an lB or l0 target. The flag picks between the route's E and B calls, and other target types
	 * are ignored.
	 */
	private void collectEdgeTargets( l6 candidateRoute, Br candidate, boolean mayUseSquash )
	{
		final List edges = this.graph.l_3( candidate );
		for ( Iterator it = edges.iterator(); it.hasNext(); )
		{
			Bz edge = (Bz) it.next();
			Object target = edge.B_4();
			if ( target instanceof B.l.q )
			{
				if ( mayUseSquash )
					candidateRoute.E( target );
				else
					candidateRoute.B( target );
				continue;
			}
			if ( target instanceof lB )
			{
				final B.B.Bo nodeLabel = ((lB) target).B();
				if ( nodeLabel == null ) continue;
				if ( mayUseSquash )
					candidateRoute.E( nodeLabel );
				else
					candidateRoute.B( nodeLabel );
				continue;
			}
			if ( target instanceof l0 )
			{
				final B.B.Et edgeLabel = ((l0) target).B_4();
				if ( edgeLabel == null ) continue;
				if ( mayUseSquash )
					candidateRoute.E( edgeLabel );
				else
					candidateRoute.B( edgeLabel );
			}
		}
	}

	private boolean edgeAllowed( Br start, Br end, boolean mayUseSquash )
	{
		return this.request.B_7().B_8().B( Eu.B( start, end ), mayUseSquash );
	}

	private static double edgeWeight( Br start, Br end )
	{
		return end.B_9().E( start.B_9() );
	}

	/**
	 * Answers from the cached set when one exists; otherwise it computes the weights, which also
	 * caches the set. When all three weights are zero nothing is cached and the answer is always
	 * false.
	 */
	private boolean isWeighted( Br barrier )
	{
		if ( this.reachableSets.containsKey( barrier ) )
			return !((Set) this.reachableSets.get( barrier )).isEmpty();
		return this.computeWeights( barrier ) != null;
	}

	// returns the three cost weights of the cell's obstacles, or null if it has none;
	// also caches the cell's obstacle set in reachableSets
	private double[] computeWeights( Br barrier )
	{
		final double channelOfferPrice = this.weights.c();
		final double ticketCheckerHandOverBarrierPrice = this.weights.j();
		final double GATEKEEPER_or_signallerPrice = this.weights.x();

		// With all three weights zero no set is cached, so every cell counts as having no
		// obstacles.
		if ( channelOfferPrice == 0.0 && ticketCheckerHandOverBarrierPrice == 0.0
			&& GATEKEEPER_or_signallerPrice == 0.0 )
		{
			return null;
		}

		Set reachables;
		// A set is created only on the first computation; later calls recompute the weights but
		// leave the cached set as it is.
		if ( !this.reachableSets.containsKey( barrier ) )
		{
			reachables = new HashSet();
			this.reachableSets.put( barrier, reachables );
		}
		else
			reachables = null;

		// Each slot holds its price once, not a sum: two l0 targets with price 5 still give
		// output[2] = 5.
		final double[] output = new double[ 3];

		final List barriers = this.graph.l_3( barrier );

		boolean hasWeight = false;
		final sx network = this.planner.B_7();

		Iterator it = barriers.iterator();
		while ( it.hasNext() )
		{
			final Bz edge = (Bz) it.next();
			// A B.l.q target that fails the network test falls through to the lB and l0 checks.
			final Object current = edge.B_4();

			// only when the cost is greater than zero
			if ( channelOfferPrice > 0.0 &&
				current instanceof B.l.q &&
				!network.B_17( (B.l.q) current ) )
			{
				final B.l.q node = (B.l.q) current;
				if ( this.planner.B_4().E_4( node ) ) continue;
				hasWeight = true;
				output[ 0] = channelOfferPrice;
				if ( reachables != null ) reachables.add( node );
				continue;
			}

			// only when the cost is greater than zero
			if ( ticketCheckerHandOverBarrierPrice > 0.0 &&
				current instanceof lB )
			{
				hasWeight = true;
				output[ 1] = ticketCheckerHandOverBarrierPrice;
				if ( reachables != null ) reachables.add( current );
				continue;
			}

			// only when the cost is greater than zero
			if ( GATEKEEPER_or_signallerPrice > 0.0 &&
				current instanceof l0 )
			{
				hasWeight = true;
				output[ 2] = GATEKEEPER_or_signallerPrice;
				if ( reachables != null ) reachables.add( current );
			}
		}

		// null for a cell with no obstacle targets, although its empty set stays cached.
		return hasWeight ? output : null;
	}
}
