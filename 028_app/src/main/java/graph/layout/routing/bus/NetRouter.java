/*
 * Groups edges that meet at one node under a shared key into connectors (nets), routes each
 * connector through a hub node that a single bus edge joins to the shared node, and later folds
 * the hub back into that node. The static methods form a pipeline that passes data through
 * RoutingHints, the Diagram and the port bindings. buildNets and groupPorts find repeated keys per
 * node, assignPortNets turns port groups into stubs or connectors, routeConnector places hubs and
 * bus edges, and alignNets reconnects the hub's edges to the source with joined bends. Inside a
 * routing session, prepareRouting fixes stub choices for each active connector, updateSelection
 * and applyRoutes gather candidates for the current net into candidateEdges, appendRoutes hands
 * them out, and reset drops that state. Each method copies the inherited stopped flag into a local
 * named closure at entry, and the comments trace the paths taken while it is false.
 */
package graph.layout.routing.bus;

import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.EdgeList;
import graph.base.Node;
import graph.base.NodeIterator;
import graph.base.NodeMap;
import graph.base.PathList;
import graph.base.PathNode;
import graph.base.PortMap;
import graph.geom.Margin;
import graph.geom.Point;
import graph.geom.Rect;
import graph.layout.Diagram;
import graph.layout.Geometry;
import graph.layout.NodeKeys;
import graph.layout.Side;
import graph.layout.Stub;
import graph.layout.support.MarginKeys;
import graph.layout.support.ObstacleGraph;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class NetRouter extends RouterFlags {
  private static final double EPSILON = 1.0E-6;

  /**
   * Set by prepareRouting to whether the hints hold any connector; when false, updateSelection,
   * routeAll, applyRoutes and appendRoutes do nothing.
   */
  private boolean active;
  /**
   * True when the edge given to the last updateSelection call is not free; appendRoutes hands out
   * candidates only while it is set.
   */
  private boolean reversed;
  /**
   * Connector of the edge last passed to updateSelection, or null when that edge has no active
   * connector; a change of it resets the two collections below.
   */
  private Connector currentNet;
  /**
   * Candidates already placed in candidateEdges, so a candidate met again through another edge or
   * call is not added twice.
   */
  private Set visitedEdges;
  /**
   * Candidates gathered for currentNet in first-seen order and consumed by appendRoutes;
   * prepareRouting allocates it and reset sets it to null.
   */
  private List candidateEdges;

  /**
   * Runs the base preparation first, then records whether connectors exist and, if so, allocates
   * fresh candidate collections and calls routeNet for every active connector in hint order.
   */
  protected void prepareRouting(Preparation prep) {
    boolean closure = stopped;
    super.prepareRouting(prep);
    RoutingHints hints = prep.hints();
    active = hints.hasConnectors();
    if (active) {
      visitedEdges = new HashSet<>();
      candidateEdges = new ArrayList<>();
      for (Connector conn : (List<Connector>) hints.connectors()) {
        if (conn.isActive()) {
          routeNet(prep, hints, conn);
          // With the stopped flag set, only the first active connector is routed.
          if (closure) {
            return;
          }
        }
      }
    }
  }

  /**
   * Recomputes candidates only when the selected edge belongs to a different active connector than
   * before; selecting another edge of the same net keeps the collected list as it is.
   */
  protected void updateSelection(Session sesh) {
    boolean closure = stopped;
    if (!active) {
      return;
    }

    RoutingHints hints = context().hints();
    Connector conn = hints.connectorOf(sesh.edge());

    if (conn != null && conn.isActive()) {
      // Recorded even when the net is unchanged, so appendRoutes sees the state of the latest
      // selection.
      this.reversed = !sesh.edge().isFree();

      if (conn != currentNet) {
        currentNet = conn;
        candidateEdges.clear();
        visitedEdges.clear();

        if (currentNet != null) {
          // A locked net keeps currentNet set but collects nothing, leaving both collections
          // empty.
          if (currentNet.isLocked()) {
            return;
          }

          EdgeCursor it = conn.edges().cursor();
          outer:
          while (true) {
            boolean more = it.hasNext();
            inner:
            while (more) {
              Edge edge = it.edge();

              // Fixed edges and edges whose hint connector is another net are skipped.
              if (!hints.isFixed(edge) && hints.connectorOf(edge) == conn) {
                CandidateSet candidates = null;

                // A route stored on the connector takes precedence over the candidates in the
                // session entry.
                if (conn.routeOf(edge) != null) {
                  candidates = conn.routeOf(edge);
                } else {
                  EdgeEntry entry = sesh.entries().get(edge);

                  if (entry != null) {
                    candidates = entry.candidates;
                  }
                }
                // Only edges leaving the net's source contribute candidates.
                if (candidates != null && edge.from() == conn.source()) {
                  ArrayList items = candidates.items();
                  int i = 0;
                  do {
                    if (i >= items.size()) {
                      break;
                    }
                    Candidate candidate = (Candidate) items.get(i);
                    EdgeAttrs edgeAttrs = candidate.edge();

                    // Every candidate of such an edge is deactivated and its cost set to zero,
                    // whether or not it is kept.
                    candidate.setActive(false);
                    candidate.setCost(0.0);

                    // A candidate whose source or target link list already contains the edge's far
                    // end is not collected; more is reused for this test and is read again from
                    // the cursor once the edge is advanced.
                    more = containsPort(edgeAttrs, edge.to());
                    if (closure) {
                      continue inner;
                    }
                    if (!more && candidate.node() != null && candidate.port() != null
                        && visitedEdges.add(candidate)) {
                      candidateEdges.add(candidate);
                    }
                    i++;
                  } while (!closure);
                }
              }
              // continue outer reads hasNext again, so each pass of the inner loop handles exactly
              // one edge.
              it.advance();
              if (closure) {
                return;
              }
              continue outer;
            }
            return;
          }
        }
      }
      return;
    }
    // Reached when the edge has no connector or only an inactive one.
    currentNet = null;
  }

  /**
   * True when the node appears in the candidate's SOURCE link list or in its TARGET link list; a
   * missing list counts as not containing it.
   */
  private boolean containsPort(EdgeAttrs edgeAttrs, Node node)
  {
    List links = getSourceLinks(edgeAttrs);
    if ((links != null) && (links.contains(node)))
      return true;
    links = getTargetLinks(edgeAttrs);
    if ((links != null) && (links.contains(node))) {
      return true;
    }
    return false;
  }

  private List getTargetLinks(EdgeAttrs edgeAttrs) {
    return (List)edgeAttrs.get(EdgeKeys.TARGET);
  }

  private List getSourceLinks(EdgeAttrs edgeAttrs) {
    return (List)edgeAttrs.get(EdgeKeys.SOURCE);
  }

  /**
   * Resets the links and bundles of every member edge at its attached end, gives the head edge one
   * any-direction stub at its target end, and, when one can be chosen, a single stub at its source
   * end taken from the port routes of the members.
   */
  private static void routeNet(Preparation prep, RoutingHints hints, Connector conn) {
    boolean closure = stopped;
    Edge head = conn.head();
    hints.setLinks(head, defaultOffsets(), false);
    ArrayList stubs = new ArrayList<>();
    EdgeCursor it = conn.edges().cursor();
    while (it.hasNext()) {
      Edge edge = it.edge();
      PortRoutes routes = prep.portRoutesOf(edge);
      if (closure) {
        return;
      }
      // An edge counts as attached at its source end when it starts at the connector's to() node
      // or at its source; that end's routes are collected and its links and bundle cleared.
      boolean atSource = edge.from() == conn.to() || edge.from() == conn.source();
      stubs.addAll(routes.routes(atSource));
      hints.setLinks(edge, (Collection) null, atSource);
      hints.setBundle(edge, null, atSource);
      it.advance();
      if (closure) {
        break;
      }
    }
    if (!stubs.isEmpty()) {
      // A fixed stub with a given direction wins; otherwise fall back to one open to any direction.
      Stub chosen = null;
      Stub anyDirection = null;
      Iterator stubIt = stubs.iterator();
      Stub found;
      // The first fixed stub with a set direction ends the scan. Until then chosen keeps the last
      // unfixed directed stub, and anyDirection holds the last fixed any-direction stub or,
      // lacking one, the first unfixed one. Example: unfixed 8, then fixed 255, then fixed 2 picks
      // 2; unfixed 255 followed by unfixed 8 picks 8.
      while (true) {
        pick: {
          if (stubIt.hasNext()) {
            Stub stub = (Stub) stubIt.next();
            found = stub;
            if (closure) {
              break;
            }
            boolean isAny = found.direction() == 255;
            if (stub.isFixed() && !isAny) {
              chosen = stub;
              if (!closure) {
                break pick;
              }
            }
            if (isAny) {
              if (!stub.isFixed() && anyDirection != null) {
                continue;
              }
              anyDirection = stub;
              if (!closure) {
                continue;
              }
            }
            chosen = stub;
            if (!closure) {
              continue;
            }
          }
        }
        found = chosen;
        break;
      }
      // found equals chosen here, so the any-direction stub is used only when no directed stub was
      // seen.
      if (found == null) {
        chosen = anyDirection;
      }
      if (chosen != null) {
        ArrayList single = new ArrayList<>(1);
        single.add(chosen);
        // When no stub was collected at all, the head's source-end links are left untouched.
        hints.setLinks(head, single, true);
      }
    }
  }

  /**
   * Groups the connector's edges whose leading candidate describes the same segment and has
   * SegmentPartition split each group of two or more; groups are taken in edge order and removed
   * once handled.
   */
  private void routeSegments(Session sesh, Connector conn)
  {
    boolean closure = stopped;
    RoutingGrid grid = context().options().grid();
    ArrayList pending = new ArrayList<>();

    EdgeCursor it = conn.edges().cursor();

    while (it.hasNext()) {
      Edge edge = it.edge();
      // Session candidates are preferred, entries supply them when the session has none, and edges
      // with neither are left out.
      CandidateSet cSet = sesh.candidates().get(edge);
      if (closure) {
        return;
      }
      if (cSet == null) {
        cSet = sesh.entries().candidatesOf(edge);
      }
      if (cSet != null) {
        pending.add(new EdgeCandidates(edge, cSet));
      }
      it.advance();
      if (closure) {
        break;
      }
    }

    while (!pending.isEmpty()) {
      Candidate first = null;
      ArrayList entries = new ArrayList<>(pending.size());
      ArrayList matched = new ArrayList<>(pending.size());
      int i = 0;
      while (true) {
        int size;
        counted: {
          collected: {
            if (i < pending.size()) {
              EdgeCandidates group = (EdgeCandidates) pending.get(i);
              // Only the first candidate of each edge is compared.
              Candidate candidate = group.candidates.get(0);
              if (closure) {
                break collected;
              }
              match: {
                // The first remaining group is the reference and always joins its own round, so
                // each round removes at least one group and the outer loop ends.
                if (first == null) {
                  first = candidate;
                  matched.add(group);
                  entries.add(sesh.entries().get(group.edge));
                  if (!closure) {
                    break match;
                  }
                }
                // Another group joins when its first candidate equals the reference, or when it
                // shares the reference's edge attributes and side, with matching nodes required
                // only when that side is not null.
                if (first.equals(candidate) || first.edge().equals(candidate.edge()) && first.side() == candidate.side()
                    && (first.side() == null || first.node().matches(candidate.node()))) {
                  entries.add(sesh.entries().get(group.edge));
                  matched.add(group);
                }
              }
              i++;
              if (!closure) {
                continue;
              }
            }
            // A lone edge needs no partitioning; for shared segments, parts are processed
            // breadth-first until split returns nothing more.
            if (entries.size() > 1) {
              PathList queue = new PathList();
              queue.add(new SegmentPartition(entries, 0, grid));
              while (!queue.isEmpty()) {
                PathList parts = ((SegmentPartition) queue.remove(0)).split();
                size = parts.size();
                if (closure) {
                  break counted;
                }
                if (size > 0) {
                  queue.appendAll(parts);
                  if (closure) {
                    break;
                  }
                }
              }
            }
          }
          size = pending.size();
        }
        // When every pending group matched, the list is cleared outright; otherwise only the
        // matched groups are removed and the next round starts from the new first group.
        if (size == matched.size()) {
          pending.clear();
          if (!closure) {
            break;
          }
        }
        pending.removeAll(matched);
        if (closure) {
          return;
        }
        break;
      }
    }
  }

  /**
   * Runs routeSegments once for each active, unlocked connector met along the session's edges; the
   * done set keeps a net with many edges from being partitioned more than once.
   */
  protected void routeAll(Session sesh)
  {
    boolean closure = stopped;
    if (!active) {
      return;
    }

    RoutingHints hints = context().hints();
    Set done = new HashSet<>();

    EdgeCursor it = sesh.edges();
    while (it.hasNext()) {
      Connector conn = hints.connectorOf(it.edge());

      if (conn != null && conn.isActive() && !conn.isLocked() && done.add(conn)) {
        routeSegments(sesh, conn);
      }
      it.advance();
      if (closure) {
        break;
      }
    }
  }

  /**
   * Clears the per-net state after the base reset; the candidate collections stay null until
   * prepareRouting allocates them again.
   */
  protected void reset()
  {
    super.reset();

    currentNet = null;
    candidateEdges = null;
    visitedEdges = null;
  }

  /**
   * For the head edge of the current net, adds side-dependent stubs to the anchors of every member
   * edge; for any other selected edge, collects its acceptable candidates into candidateEdges.
   */
  protected void applyRoutes(Session sesh)
  {
    boolean closure = stopped;
    if (active && currentNet != null) {
      Edge edge = sesh.edge();
      CandidateSet cSet = sesh.candidates().get(edge);

      if (cSet == null) {
        return;
      }

      if (currentNet.head() == edge) {
        // The side of the last candidate decides which offset triple portOffsets builds.
        Side side = cSet.get(cSet.size() - 1).side();
        EdgeCursor valid = currentNet.edges().cursor();
        do {
          // Returning here ends the call once all members are anchored, so the candidate pass
          // below never runs for the head edge.
          if (!valid.hasNext()) {
            return;
          }
          Edge checkedEdge = valid.edge();

          // Edges starting at the connector's to() node get the stubs prepended, all others
          // appended.
          boolean prepend = checkedEdge.from() == currentNet.to();
          List inset = portOffsets(checkedEdge, side);
          NodeAnchors anchors = sesh.anchorsOf(checkedEdge);

          if (prepend) {
            anchors.prepend(inset);
            if (closure) {
              anchors.append(inset);
            }
          } else {
            anchors.append(inset);
          }
          valid.advance();
        } while (!closure);
      }

      boolean strict = sesh.options().isStrict();

      for (Candidate candidate : (ArrayList<Candidate>) cSet.items()) {
        EdgeAttrs edgeAttrs = candidate.edge();

        candidate.setActive(false);
        candidate.setCost(0.0);

        boolean isBlockedSource = sesh.isBlockedSource(edgeAttrs);
        boolean isBlockedTarget = sesh.isBlockedTarget(edgeAttrs);

        // Accepted when neither end is blocked, or in strict mode when at most one end is; the
        // candidate also needs a node and a port, and one already collected is skipped. Example: a
        // blocked source with a free target passes only when strict.
        if ((!isBlockedSource && !isBlockedTarget || strict && (!isBlockedSource || !isBlockedTarget))
            && candidate.node() != null && candidate.port() != null && visitedEdges.add(candidate)) {
          candidateEdges.add(candidate);
          if (closure) {
            break;
          }
        }
      }
    }
  }

  /**
   * Hands the collected candidates to the caller only while the selection is reversed and the
   * session's current cell sits on the net's to() node; in a strict session the net must also be
   * fixed.
   */
  protected void appendRoutes(List candidates)
  {
    boolean closure = stopped;
    if (!active) {
      return;
    }
    if (currentNet == null) {
      return;
    }

    if (!reversed) {
      return;
    }

    Session sesh = session();
    if (currentNet.to() != sesh.current().cell().node()) {
      return;
    }

    boolean strict = sesh.current().options().isStrict();

    if ((!currentNet.isFixed()) && (strict))
      return;
    for (Candidate candidate : (List<Candidate>) candidateEdges) {
      EdgeAttrs edgeAttrs = candidate.edge();

      boolean blockedSource = sesh.isBlockedSource(edgeAttrs);
      boolean blockedTarget = sesh.isBlockedTarget(edgeAttrs);

      // Same blocking rule as applyRoutes; each accepted candidate is deactivated, its cost set to
      // zero and appended to the caller's list, while candidateEdges itself keeps its contents.
      if (!blockedSource && !blockedTarget || strict && (!blockedSource || !blockedTarget)) {
        candidate.setActive(false);
        candidate.setCost(0.0);
        candidates.add(candidate);
        if (closure) {
          return;
        }
      }
    }
  }

  /**
   * Builds three stubs for the given side: one with zero offset along code 1, 4, 2 or 8 for NORTH,
   * EAST, SOUTH or WEST, and two along the crossing axis, offset by the radius of the edge's
   * style. Any other side, null included, gives an empty list.
   */
  private List portOffsets(Edge anchor, Side side)
  {
    boolean closure = stopped;
    List result = new ArrayList<>();

    double radius = context().hints().costOf(anchor).style().radius();

    if (side == Side.NORTH) {
      result.add(Stub.of(0.0, 0.0, 1, 0.0));
      result.add(Stub.of(0.0, 0.0, 4, radius));
      result.add(Stub.of(0.0, 0.0, 8, radius));
      if (!closure) {
        return result;
      }
    }

    if (side == Side.EAST) {
      result.add(Stub.of(0.0, 0.0, 4, 0.0));
      result.add(Stub.of(0.0, 0.0, 1, radius));
      result.add(Stub.of(0.0, 0.0, 2, radius));
      if (!closure) {
        return result;
      }
    }

    if (side == Side.SOUTH) {
      result.add(Stub.of(0.0, 0.0, 2, 0.0));
      result.add(Stub.of(0.0, 0.0, 4, radius));
      result.add(Stub.of(0.0, 0.0, 8, radius));
      if (!closure) {
        return result;
      }
    }

    if (side == Side.WEST) {
      result.add(Stub.of(0.0, 0.0, 8, 0.0));
      result.add(Stub.of(0.0, 0.0, 1, radius));
      result.add(Stub.of(0.0, 0.0, 2, radius));
    }

    return result;
  }

  /**
   * One stub at zero offset with direction 255, the any-direction value that routeNet tests for.
   */
  private static List defaultOffsets()
  {
    List result = new ArrayList<>();
    Stub stub = Stub.of(0.0, 0.0, 255, 0.0);
    result.add(stub);
    return result;
  }

  /**
   * Scans every node for keys at edge ends that occur more than once, splits each such edge group
   * by port binding, and turns groups holding a fixed edge into connectors, while short source
   * groups go to the port-group path instead. Connectors that fail hasValidRoute are left out, and
   * those whose anchor edge ends at the connector's source are also released. Returns the kept
   * connectors.
   */
  static ArrayList buildNets(Diagram diagram, RoutingHints hints, PortMap portBindings)
  {
    boolean closure = stopped;
    ArrayList result = new ArrayList<>();
    Node[] nodes = diagram.nodes();
    int i = 0;
    nodeLoop:
    while (true) {
      int index = i;
      ArrayList routed;
      scan:
      while (true) {
        done: {
          if (index < nodes.length) {
            Node node = nodes[i];
            routed = new ArrayList<>();
            if (!closure) {
              ArrayList valid = routed;
              // valid lists keys in first-seen order, byKey maps each key to its edges, and
              // invalid collects keys met a second time, which are the ones that form groups.
              HashMap byKey = new HashMap<>();
              Set invalid = new HashSet<>();
              EdgeCursor it = node.edges();
              edgeLoop:
              while (true) {
                Edge edge = null;
                Object key = null;
                Object found = null;
                int state;
                if (it.hasNext()) {
                  edge = it.edge();
                  // The first pass reads the key at each edge's source end.
                  key = hints.keyAt(edge, true);
                  found = key;
                  if (!closure) {
                    state = 0;
                  } else {
                    state = 2;
                  }
                } else {
                  state = 1;
                }
                // Outgoing edges first, then incoming ones; keys seen twice form a group.
                stateLoop:
                while (true) {
                  switch (state) {
                    case 0:
                      if (found != null) {
                        if (!byKey.containsKey(key)) {
                          byKey.put(key, new EdgeList());
                          valid.add(key);
                          if (closure) {
                            invalid.add(key);
                          }
                        } else {
                          invalid.add(key);
                        }
                        ((EdgeList) byKey.get(key)).add(edge);
                      }
                      it.advance();
                      if (closure) {
                        state = 1;
                        continue;
                      }
                      continue edgeLoop;
                    case 1:
                      it = node.reversedEdges();
                      break;
                    default:
                      if (!closure) {
                        if (found != null) {
                          // In the second pass, a free edge whose target key equals its own source
                          // key was already counted, so it only marks the key as shared instead of
                          // being added again.
                          if (!edge.isFree() || !key.equals(hints.keyAt(edge, true))) {
                            if (!byKey.containsKey(key)) {
                              byKey.put(key, new EdgeList());
                              valid.add(key);
                              if (closure) {
                                invalid.add(key);
                              }
                            } else {
                              invalid.add(key);
                            }
                            ((EdgeList) byKey.get(key)).add(edge);
                            if (closure) {
                              invalid.add(key);
                            }
                          } else {
                            invalid.add(key);
                          }
                        }
                        it.advance();
                        if (closure) {
                          break stateLoop;
                        }
                        break;
                      }
                      state = 0;
                      continue;
                  }
                  if (!it.hasNext()) {
                    break;
                  }
                  edge = it.edge();
                  // The second pass reads target-end keys.
                  key = hints.keyAt(edge, false);
                  found = key;
                  state = 2;
                }
                groupLoop:
                for (Object groupKey : valid) {
                  keyLoop:
                  while (true) {
                    Object current = groupKey;
                    // index is reused as a flag, 1 when the key is shared.
                    index = invalid.contains(current) ? 1 : 0;
                    if (closure) {
                      continue scan;
                    }
                    if (index == 0) {
                      continue groupLoop;
                    }
                    EdgeList group = (EdgeList) byKey.get(current);
                    EdgeList sourceGroup = new EdgeList();
                    EdgeList targetGroup = new EdgeList();
                    EdgeCursor groupEdges = group.cursor();
                    while (groupEdges.hasNext()) {
                      Edge groupEdge = groupEdges.edge();
                      // groupKey is overwritten with portBindings, so the test below is a null
                      // check on the binding map.
                      groupKey = portBindings;
                      if (closure) {
                        continue keyLoop;
                      }
                      PortBinding binding = groupKey != null ? (PortBinding) portBindings.get(groupEdge) : null;
                      // Edges bound to a port on this node form the target group; all others form
                      // the source group.
                      if (binding != null && binding.node() == node) {
                        targetGroup.add(groupEdge);
                        if (closure) {
                          sourceGroup.add(groupEdge);
                        }
                      } else {
                        sourceGroup.add(groupEdge);
                      }
                      groupEdges.advance();
                      if (closure) {
                        break;
                      }
                    }
                    int count;
                    counted: {
                      sourceDone: {
                        if (sourceGroup.size() > 1) {
                          // When every edge of the source group is short, each end carrying this
                          // key moves it from keyAt to keyOf, and break sourceDone skips creating
                          // a connector for the group.
                          if (fits(sourceGroup, diagram, hints)) {
                            // Short edges turn their group into a port group instead of a net.
                            EdgeCursor sourceEdges = sourceGroup.cursor();
                            do {
                              if (!sourceEdges.hasNext()) {
                                break sourceDone;
                              }
                              Edge sourceEdge = sourceEdges.edge();
                              Object sourceKey = hints.keyAt(sourceEdge, true);
                              count = current.equals(sourceKey) ? 1 : 0;
                              if (closure) {
                                break counted;
                              }
                              if (count != 0) {
                                hints.setKeyAt(sourceEdge, null, true);
                                hints.setKeyOf(sourceEdge, sourceKey, true);
                              }
                              Object targetKey = hints.keyAt(sourceEdge, false);
                              if (current.equals(targetKey)) {
                                hints.setKeyAt(sourceEdge, null, false);
                                hints.setKeyOf(sourceEdge, targetKey, false);
                              }
                              sourceEdges.advance();
                            } while (!closure);
                          }
                          Connector connector = newConnector(hints, node, sourceGroup, false, false, current);
                          if (connector != null) {
                            result.add(connector);
                          }
                        }
                      }
                      count = targetGroup.size();
                    }
                    // The target group becomes a candidate connector whenever it has two or more
                    // edges, without the length test.
                    if (count > 1) {
                      Connector connector = newConnector(hints, node, targetGroup, true, false, current);
                      if (connector != null) {
                        result.add(connector);
                        if (closure) {
                          break;
                        }
                      }
                    }
                    continue groupLoop;
                  }
                  break;
                }
                // After all keys of this node, the scan moves on to the next node.
                i++;
                if (closure) {
                  break done;
                }
                continue nodeLoop;
              }
            }
            break;
          }
        }
        routed = new ArrayList<>();
        break;
      }
      // kept is the fresh list made when the node scan ends; the key lists built per node are not
      // part of the result.
      ArrayList kept = routed;
      if (!result.isEmpty()) {
        // An obstacle graph over the diagram is built only when there are connectors to check, and
        // it is closed before returning.
        ObstacleGraph obstacles = new ObstacleGraph(diagram);
        for (Connector connector : (ArrayList<Connector>) result) {
          if (closure) {
            return kept;
          }
          if (hasValidRoute(connector, hints, obstacles, diagram, portBindings)) {
            kept.add(connector);
            if (!closure) {
              continue;
            }
          }
          // A rejected connector is released only when its anchor edge ends at the connector's
          // source; otherwise it is simply left out of the result.
          if (!isTargetSide(anchorOf(connector), connector.source())) {
            continue;
          }
          releaseNet(connector, hints);
          if (closure) {
            break;
          }
        }
        obstacles.close();
        return kept;
      }
      return kept;
    }
  }

  /**
   * Returns the first member edge that is not free, or the last member edge when all of them are
   * free.
   */
  private static Edge anchorOf(Connector connector)
  {
    boolean closure = stopped;

    EdgeCursor it = connector.edges().cursor();
    Edge edge;
    while (it.hasNext()) {
      Edge current = it.edge();
      edge = current;
      if (closure) {
        return edge;
      }
      if (!edge.isFree()) {
        return current;
      }

      it.advance();
      if (closure) {
        break;
      }
    }

    edge = connector.edges().last();
    return edge;
  }

  /**
   * True when each edge's center-to-center distance, less its start and end space when a cost
   * exists, is at most 150; an empty group fits. Example: centers 200 apart with spaces 30 and 25
   * give 145, which fits.
   */
  private static boolean fits(EdgeList group, Diagram diagram, RoutingHints hints)
  {
    boolean closure = stopped;

    EdgeCursor it = group.cursor();
    while (it.hasNext()) {
      Edge edge = it.edge();

      Node srcNode = edge.from();
      Node tgtNode = edge.to();

      Point srcPos = Geometry.centerOf(diagram, srcNode);
      Point tgtPos = Geometry.centerOf(diagram, tgtNode);

      double distance = srcPos.distance(tgtPos);

      EdgeCost cost = hints.costOf(edge);

      if (cost != null) {
        distance = distance - cost.startSpace() - cost.endSpace();
      }

      if (distance > 150.0) {
        return false;
      }

      it.advance();
      if (closure) {
        break;
      }
    }

    return true;
  }

  /**
   * Detaches every member edge from the connector and stores the adjusted copy of its cost back
   * into the hints.
   */
  private static void releaseNet(Connector connector, RoutingHints hints)
  {
    boolean closure = stopped;

    EdgeCursor targets = connector.edges().cursor();
    while (targets.hasNext()) {
      Edge edge = targets.edge();
      EdgeCost original = hints.costOf(edge);
      EdgeCost cost = original.copy();
      detachEdge(edge, connector, cost, hints);
      hints.setCost(edge, cost);
      targets.advance();
      if (closure) {
        break;
      }
    }
  }

  /**
   * Unlinks the edge, removes it from this connector and from any other connector the hints report
   * for it, and writes into cost the original start and end spaces swapped, plus a new list of the
   * original stops when there are any. Example: start 10 and end 20 become start 20 and end 10.
   */
  private static void detachEdge(Edge edge, Connector connector, EdgeCost cost, RoutingHints hints)
  {
    boolean closure = stopped;

    hints.unlink(edge);
    connector.removeEdge(edge);

    Connector neighbor = hints.otherConnector(edge);

    if (neighbor != null) {
      neighbor.removeEdge(edge);
    }
    EdgeCost original = hints.costOf(edge);
    cost.setEndSpace(original.startSpace());
    cost.setStartSpace(original.endSpace());
    List stops = original.stops();

    if ((stops != null) && (!stops.isEmpty())) {
      PathList copy = new PathList();
      for (Object stop : stops) {
        copy.append(stop);
        if (closure)
          return;
        if (closure) {
          break;
        }
      }
      cost.setStops(copy);
    }
  }

  /**
   * A fixed connector always passes. Otherwise it passes when a member has fixed stubs that all
   * fit the source's box (checked only if the obstacle graph contains the source), or when any
   * member is port-bound, unfixed, shares its far end with an earlier member, touches the source
   * at a different end than the anchor edge, or belongs to another connector. It fails only when
   * every member is a fixed, unbound edge to a distinct node at the anchor's end.
   */
  private static boolean hasValidRoute(Connector connector, RoutingHints hints, ObstacleGraph obstacleGraph, Diagram diagram, PortMap portBindings)
  {
    boolean closure = stopped;

    if (connector.isFixed()) {
      return true;
    }

    Node targetNode = connector.source();
    Edge checked;

    scan: {
      if (obstacleGraph.contains(targetNode)) {
        EdgeCursor it = connector.edges().cursor();
        do {
          if (!it.hasNext()) {
            break;
          }
          checked = it.edge();
          if (closure) {
            break scan;
          }

          if (hasRouteAt(checked, targetNode, diagram.bounds(targetNode), hints)) {
            return true;
          }
          it.advance();
        } while (!closure);
      }
      checked = anchorOf(connector);
    }

    Edge anchor = checked;
    boolean sourceSide = isSourceSide(anchor, targetNode);

    Set otherNodes = new HashSet<>();
    EdgeCursor edges = connector.edges().cursor();
    while (edges.hasNext()) {
      Edge edge = edges.edge();

      if (portBindings != null && portBindings.get(edge) != null) {
        return true;
      }

      if (!hints.isFixed(edge)) {
        return true;
      }

      Node otherEnd = edge.otherEnd(targetNode);
      if (!otherNodes.add(otherEnd)) {
        return true;
      }
      if ((sourceSide) && (!isSourceSide(edge, targetNode))
          || (!sourceSide) && (!isTargetSide(edge, targetNode))
          || hints.connectorOf(edge) != connector) {
        return true;
      }

      edges.advance();
      if (closure) {
        break;
      }
    }

    return false;
  }

  /**
   * True only when the edge has fixed stubs at the end touching the port node and Fitter accepts
   * every one of them inside box; no fixed stubs gives false.
   */
  private static boolean hasRouteAt(Edge edge, Node port, Rect box, RoutingHints hints)
  {
    boolean closure = stopped;

    PortRoutes portRoutes = hints.portsOf(edge);
    boolean isSource = isSourceSide(edge, port);
    List fixed = portRoutes.fixedRoutes(isSource);

    if ((fixed != null) && (!fixed.isEmpty())) {
      for (Stub stub : (List<Stub>) fixed) {
        boolean fits = Fitter.fits(box, portRoutes, stub, isSource);
        while (!fits) {
          fits = false;
          if (!closure) {
            return fits;
          }
        }
      }
      return true;
    }

    return false;
  }

  private static boolean isSourceSide(Edge edge, Node node) {
    return edge.from() == node;
  }

  private static boolean isTargetSide(Edge edge, Node node) {
    return edge.to() == node;
  }

  /**
   * Returns 4 or 8 when the points differ more in x, by whether b lies at the larger x, and
   * otherwise 2 or 1 by whether b lies at the larger y; equal spans count as vertical. Example:
   * (0,0) to (10,3) gives 4, (0,0) to (5,5) gives 2.
   */
  private static byte directionBetween(Point a, Point b) {
    if (Math.abs(a.y() - b.y()) < Math.abs(a.x() - b.x())) {
      return a.x() < b.x() ? (byte)4 : (byte)8;
    }

    return a.y() < b.y() ? (byte)2 : (byte)1;
  }

  /**
   * Finds, per node, the keyOf keys that occur more than once among its edge ends, using the same
   * two-pass scan as buildNets, and maps the node to its PortGroups; nodes without a shared key
   * get no entry. Keys that buildNets moved with setKeyOf are read here.
   */
  static HashMap groupPorts(Diagram diagram, RoutingHints hints)
  {
    boolean closure = stopped;
    Node[] nodes = diagram.nodes();
    HashMap result = new HashMap<>();
    int i = 0;

    while (i < nodes.length) {
      Node node = nodes[i];
      ArrayList valid = new ArrayList<>();
      HashMap byKey = new HashMap<>();
      if (closure) {
        return byKey;
      }
      Set invalid = new HashSet<>();

      EdgeCursor it = node.edges();
      edgeLoop:
      while (true) {
        Edge edge = null;
        Object key = null;
        Object found = null;
        int state;
        if (it.hasNext()) {
          edge = it.edge();
          key = hints.keyOf(edge, true);
          found = key;
          if (!closure) {
            state = 0;
          } else {
            state = 2;
          }
        } else {
          state = 1;
        }
        stateLoop:
        while (true) {
          switch (state) {
            case 0:
              if (found != null) {
                if (!byKey.containsKey(key)) {
                  PortGroup group = new PortGroup(key);
                  byKey.put(key, group);
                  valid.add(group);
                  if (closure) {
                    invalid.add(key);
                  }
                } else {
                  invalid.add(key);
                }
                ((PortGroup) byKey.get(key)).edges.add(edge);
              }
              it.advance();
              if (closure) {
                state = 1;
                continue;
              }
              continue edgeLoop;
            case 1:
              it = node.reversedEdges();
              break;
            default:
              if (!closure) {
                if (found != null) {
                  // As in buildNets, a free edge with the same key at both ends is not added
                  // twice.
                  if (!edge.isFree() || !key.equals(hints.keyOf(edge, true))) {
                    if (!byKey.containsKey(key)) {
                      PortGroup group = new PortGroup(key);
                      byKey.put(key, group);
                      valid.add(group);
                      if (closure) {
                        invalid.add(key);
                      }
                    } else {
                      invalid.add(key);
                    }
                    ((PortGroup) byKey.get(key)).edges.add(edge);
                    if (closure) {
                      invalid.add(key);
                    }
                  } else {
                    invalid.add(key);
                  }
                }
                it.advance();
                if (closure) {
                  break stateLoop;
                }
                break;
              }
              state = 0;
              continue;
          }
          if (!it.hasNext()) {
            break;
          }
          edge = it.edge();
          key = hints.keyOf(edge, false);
          found = key;
          state = 2;
        }

        // Only keys shared by more than one edge stay as groups.
        Iterator portIt = valid.iterator();
        boolean check;
        while (true) {
          if (portIt.hasNext()) {
            check = invalid.contains(((PortGroup) portIt.next()).key);
            if (closure) {
              break;
            }
            if (check) {
              continue;
            }
            portIt.remove();
            if (!closure) {
              continue;
            }
          }
          check = valid.isEmpty();
          break;
        }

        // check is true when no group survived, and then the node gets no entry.
        if (!check) {
          result.put(node, valid);
        }
        i++;
        if (closure) {
          return result;
        }
        break;
      }
    }

    return result;
  }

  /**
   * For each node with port groups, asks StubFactory for a stub per group. When it gives one,
   * every fixed member gets that stub as its links at the end carrying the group key, and the
   * group makes no connector. When it gives none, the group is split by port binding as in
   * buildNets, and each half with more than one edge that newConnector accepts is added to nets.
   */
  static void assignPortNets(Diagram diagram, RouterContext context, RoutingHints hints, PortMap portBindings, HashMap nodesPorts, ArrayList nets)
  {
    boolean closure = stopped;

    if (nodesPorts.isEmpty())
      return;
    NodeMap targets = diagram.nodeMap(NodeKeys.PORT);

    StubFactory factory = new StubFactory(context, targets);
    NodeIterator nodes = diagram.nodeIterator();
    while (nodes.hasNext()) {
      Node node = nodes.node();
      Object groupsValue = nodesPorts.get(node);
      groupLookup:
      while (true) {
        ArrayList groups = (ArrayList) groupsValue;
        if (groups == null) {
          break;
        }
        Iterator groupIt = groups.iterator();
        groupLoop:
        while (true) {
          boolean hasNext = groupIt.hasNext();
          groupBody:
          while (hasNext) {
            PortGroup group = (PortGroup) groupIt.next();
            Object key = group.key;
            EdgeList edges = group.edges;
            Stub stub = factory.make(edges, node, diagram, hints, key);

            if (stub != null) {
              Collection hashList = new PathList();
              hashList.add(stub);
              EdgeCursor edgeCur = edges.cursor();
              do {
                if (!edgeCur.hasNext()) {
                  // Finishing the edges jumps to the next group and skips the connector code
                  // below.
                  continue groupLoop;
                }
                Edge edge = edgeCur.edge();
                hasNext = hints.isFixed(edge);
                if (closure || closure) {
                  continue groupBody;
                }
                if (hasNext) {
                  // The source end is used only when the edge leaves this node with the group key
                  // there; otherwise the target end is set.
                  boolean edgeSource = (edge.from() == node) &&
                    (key.equals(hints.keyOf(edge, true)));

                  hints.setBundle(edge, null, edgeSource);
                  hints.setLinks(edge, hashList, edgeSource);

                  // An edge that both starts and ends at this node, with the key at both ends,
                  // also gets the stub at its target end.
                  if ((edgeSource) && (edge.to() == node) &&
                    (key.equals(hints.keyOf(edge, false)))) {
                    hints.setBundle(edge, null, false);
                    hints.setLinks(edge, hashList, false);
                  }
                }
                edgeCur.advance();
              } while (!closure);
            }
            EdgeList source = new EdgeList();
            EdgeList target = new EdgeList();

            EdgeCursor edges2 = edges.cursor();
            while (edges2.hasNext()) {
              Edge edge2 = edges2.edge();
              // groupsValue is overwritten with portBindings only to null-check the binding map.
              groupsValue = portBindings;
              if (closure) {
                continue groupLookup;
              }
              PortBinding binding = groupsValue != null ? (PortBinding) portBindings.get(edge2) : null;

              if ((binding != null) && (binding.node() == node)) {
                target.add(edge2);
                if (closure) {
                  source.add(edge2);
                }
              } else {
                source.add(edge2);
              }
              edges2.advance();
              if (closure) {
                break;
              }
            }
            Connector connector = newConnector(hints, node, source, false, true, key);

            if ((connector != null) && (source.size() > 1)) {
              nets.add(connector);
            }
            Connector targetConnector = newConnector(hints, node, target, true, true, key);
            if ((targetConnector != null) && (target.size() > 1)) {
              nets.add(targetConnector);
              if (closure) {
                break;
              }
            }
            continue groupLoop;
          }
          break;
        }
        break;
      }

      nodes.advance();
      if (closure) {
        return;
      }
    }
  }

  /**
   * Routes every connector with one shared EdgeRouter and applies its result to the diagram once,
   * after the last connector; an empty list does nothing.
   */
  static void routeConnector(Diagram diagram, ObstacleGraph obstacleGraph, RouterContext context, RoutingHints hints, PortMap portBindings, ArrayList nets)
  {
    boolean closure = stopped;

    if (nets.isEmpty()) {
      return;
    }
    EdgeRouter edgeRouter = new EdgeRouter(diagram, obstacleGraph, context);

    for (Connector connector : (ArrayList<Connector>) nets) {
      routeConnectorBody(diagram, context, hints, connector, edgeRouter, portBindings);
      if (closure) {
        return;
      }
      if (closure) {
        break;
      }
    }
    edgeRouter.apply(diagram);
  }

  /**
   * Builds and registers a connector only when the list holds at least one fixed edge; an empty
   * list, or one with no fixed edge, yields null. useTarget and valid are passed to the Connector
   * constructor as given.
   */
  private static Connector newConnector(RoutingHints hints, Node node, EdgeList edges, boolean useTarget, boolean valid, Object key)
  {
    boolean closure = stopped;
    if (edges.isEmpty()) {
      return null;
    }
    boolean hasFixed = false;
    EdgeCursor it = edges.cursor();
    boolean found;
    while (true) {
      scan: {
        if (it.hasNext()) {
          found = hints.isFixed(it.edge());
          if (closure) {
            break;
          }
          if (found) {
            hasFixed = true;
            if (!closure) {
              break scan;
            }
          }
          it.advance();
          if (!closure) {
            continue;
          }
        }
      }
      found = hasFixed;
      break;
    }

    if (found) {
      Connector connector = new Connector(node, edges, useTarget, valid, key, hints);
      hints.register(connector);
      return connector;
    }
    return null;
  }

  /**
   * Returns the member edges that are not fixed, in connector order.
   */
  private static EdgeList unfixedNodes(Connector connector, RoutingHints hints) {
    boolean closure = stopped;
    EdgeList list = new EdgeList();
    EdgeCursor it = connector.edges().cursor();
    while (it.hasNext()) {
      Edge edge = it.edge();
      boolean isFixed = hints.isFixed(edge);

      if (!isFixed) {
        list.add(edge);
      }

      it.advance();
      if (closure) {
        break;
      }
    }
    return list;
  }

  /**
   * Places a hub for the connector, reconnects each fixed member to it, adjusts their spaces and
   * stops, and creates the bus edge from the source to the hub along a route built from shared or
   * nearest bends. A connector with no fixed member is left alone.
   */
  private static void routeConnectorBody(Diagram diagram, RouterContext context, RoutingHints hints, Connector connector, EdgeRouter router, PortMap portBindings)
  {
    boolean closure = stopped;
    EdgeList unfixed = unfixedNodes(connector, hints);

    if (unfixed.size() == connector.edges().size()) {
      return;
    }
    Layouter layout = context.layoutRef().layout();
    GridLayout gridLayout = layout instanceof GridLayout ? (GridLayout) layout : null;
    Node source = connector.source();
    EdgeList edges = connector.edges();
    // bufferLen becomes the largest start space of fixed edges on the source side and the largest
    // end space of fixed edges on the target side.
    double bufferLen = 0.0;
    EdgeCursor it = edges.cursor();
    int flag;
    while (true) {
      if (it.hasNext()) {
        Edge edge = it.edge();
        flag = hints.isFixed(edge) ? 1 : 0;
        if (closure) {
          break;
        }
        if (flag != 0) {
          EdgeCost cost = hints.costOf(edge);

          if (connector.isOnSource(edge)) {
            bufferLen = Math.max(bufferLen, cost.startSpace());
          }
          if (connector.isOnTarget(edge)) {
            bufferLen = Math.max(bufferLen, cost.endSpace());
          }
        }
        it.advance();
        if (!closure) {
          continue;
        }
      }
      // direction starts as 255 and changes only when the nearest-free-edge branch below picks a
      // point.
      flag = 255;
      break;
    }
    int direction = flag;
    List path;
    int cmp;
    chosen: {
      placed: {
        if (!unfixed.isEmpty()) {
          path = new ArrayList<>();
          List aligned = alignedOffsets(connector, new LayoutSlots(diagram, hints));
          Rect shared = sharedBounds(connector, diagram, portBindings);
          // When the aligned prefix has at most two points, has a first leg shorter than
          // bufferLen, or port bindings give shared bounds, the path comes from the nearest free
          // edge and break placed skips the aligned points. Example: three aligned points whose
          // first two lie 5 apart, with a bufferLen of 20, take this branch.
          if (aligned.size() <= 2 || totalCost(aligned) < bufferLen || shared != null) {
            // Take the free edge whose first bend lies closest to its start.
            double best = Double.MAX_VALUE;
            EdgeCursor free = unfixed.cursor();
            do {
              if (!free.hasNext()) {
                break placed;
              }
              Edge edge = free.edge();
              Point[] points = spread(edge, connector, diagram.bends(edge));
              Point end = clampPoint(points[1], shared);
              double dist = Point.distanceBetween(points[0], end);
              cmp = dist < best ? -1 : dist == best ? 0 : 1;
              if (closure) {
                break chosen;
              }
              if (cmp < 0) {
                best = dist;
                path.clear();
                path.add(points[0]);
                // With three or more spread bends and no shared bounds, the path runs to the
                // clamped point; otherwise it ends at the midpoint.
                if (points.length > 2 && shared == null) {
                  path.add(end);
                  if (closure) {
                    path.add(Point.midpoint(points[0], end));
                  }
                } else {
                  path.add(Point.midpoint(points[0], end));
                }
                direction = directionBetween(points[0], end);
              }
              free.advance();
            } while (!closure);
          }
          // The path takes at most four aligned points and never the last one, and from the third
          // on a point must lie within 100 of the source's box. Example: six aligned points allow
          // four.
          int min = Math.min(4, aligned.size() - 1);
          Rect box = diagram.bounds(source);
          Rect grown = new Rect(box.x() - 100.0, box.y() - 100.0, box.width() + 200.0, box.height() + 200.0);
          Iterator alignedIt = aligned.iterator();
          do {
            if (!alignedIt.hasNext()) {
              break;
            }
            cmp = path.size();
            if (closure) {
              break chosen;
            }
            if (cmp >= min) {
              break;
            }
            Point point = (Point) alignedIt.next();
            if (path.size() >= 2 && !grown.contains(point)) {
              break;
            }
            path.add(point);
          } while (!closure);
        } else {
          // When every member is fixed, the path is the common slot prefix taken from the hints.
          path = alignedOffsets(connector, new HintSlots(hints));
        }
      }
      cmp = path.isEmpty() ? 1 : 0;
    }
    Point hub;
    // An empty path lets the router place the hub; otherwise the fixed members' stops are trimmed
    // by the path length and the hub is the path's last point, removed from the path. Example: a
    // path p0, p1, p2 drops three points from those stops and puts the hub at p2.
    if (cmp != 0) {
      hub = router.placeHub(connector, diagram, hints, bufferLen);
      if (closure) {
        setOffsets(hints, connector, path);
        hub = (Point) path.remove(path.size() - 1);
      }
    } else {
      setOffsets(hints, connector, path);
      hub = (Point) path.remove(path.size() - 1);
    }
    Node hubNode = hints.createNodeAt(hub);
    router.register(hubNode, diagram, gridLayout);
    connector.setTo(hubNode);
    // length is the first leg of the remaining path, 0 when it has fewer than two points.
    double length = totalCost(path);
    List stubs = new PathList();
    // Every trimmed end shares this one stub, pointing in the chosen direction.
    stubs.add(Stub.ofDirection(0.0, 0.0, direction));
    EdgeCursor all = edges.cursor();
    RoutingHints owner;
    while (true) {
      if (all.hasNext()) {
        Edge edge = all.edge();
        owner = hints;
        if (closure) {
          break;
        }
        if (owner.isFixed(edge)) {
          EdgeCost cost = hints.costOf(edge);
          EdgeCost copy = cost.copy();
          moved: {
            if (connector.isOnSource(edge)) {
              diagram.reconnect(edge, hubNode, edge.to());
              // A space left after subtracting length keeps a stub at that end, as 30 minus 12
              // leaves 18; a result of 0, or a net with no free edge, drops the space and adds no
              // links.
              double startSpace = unfixed.isEmpty() ? 0.0 : Math.max(0.0, cost.startSpace() - length);
              copy.setStartSpace(startSpace);
              if (startSpace > 0.0) {
                hints.setLinks(edge, stubs, true);
              }
              if (!connector.isOnTarget(edge)) {
                break moved;
              }
              diagram.reconnect(edge, edge.from(), hubNode);
              double endSpace = unfixed.isEmpty() ? 0.0 : Math.max(0.0, cost.endSpace() - length);
              copy.setEndSpace(endSpace);
              if (!(endSpace > 0.0)) {
                break moved;
              }
              hints.setLinks(edge, stubs, false);
              if (!closure) {
                break moved;
              }
            }
            // A member not on the source side is reconnected so it ends at the hub.
            diagram.reconnect(edge, edge.from(), hubNode);
            double space = unfixed.isEmpty() ? 0.0 : Math.max(0.0, cost.endSpace() - length);
            // If the hints give this connector for the edge, it is detached, which swaps its
            // spaces and copies its stops, and the remaining space then goes to its start end;
            // otherwise the space goes to its end.
            if (hints.connectorOf(edge) == connector) {
              detachEdge(edge, connector, copy, hints);
              copy.setStartSpace(space);
              if (!(space > 0.0)) {
                break moved;
              }
              hints.setLinks(edge, stubs, true);
              if (!closure) {
                break moved;
              }
            }
            copy.setEndSpace(space);
            if (space > 0.0) {
              hints.setLinks(edge, stubs, false);
            }
          }
          hints.setCost(edge, copy);
        }
        all.advance();
        if (!closure) {
          continue;
        }
      }
      owner = hints;
      break;
    }
    Edge busEdge = owner.createEdge(source, hubNode);
    bends: {
      // A net with no free edge gets a direct bus edge; otherwise the bus follows the path and
      // ends at the hub's center.
      if (unfixed.isEmpty()) {
        hints.setDirect(busEdge, true);
        if (!closure) {
          break bends;
        }
      }
      hints.setDirect(busEdge, false);
      PathList points = new PathList(path);
      points.add(diagram.centerOf(hubNode));
      diagram.setBends(busEdge, points);
    }
    connector.setHead(busEdge);
    hints.setConnector(busEdge, connector);
    // Only a net with no free edge gets a bus cost, copied from the last member's cost with
    // bufferLen as its start space; an empty path clears the stops and sets the port-side value
    // instead.
    if (unfixed.isEmpty()) {
      EdgeCost cost = context.costOf(edges.last()).copy();
      cost.setStartSpace(bufferLen);
      cost.setGrouped(connector.isFixed());
      cost.style().setSegmentSpacing(10.0);
      cost.style().setMinSegmentLength(5.0);
      if (path.isEmpty()) {
        cost.setStops((List) null);
        cost.setPortSides((byte) 3);
        if (closure) {
          cost.setStops(path);
        }
      } else {
        cost.setStops(path);
      }
      hints.setCost(busEdge, cost);
      // A fixed connector moves the port binding from its members to the bus edge, bound at the
      // source.
      if (connector.isFixed()) {
        portBindings.set(busEdge, new PortBinding(source));
        EdgeCursor members = connector.edges().cursor();
        do {
          if (!members.hasNext()) {
            return;
          }
          portBindings.set(members.edge(), null);
          members.advance();
        } while (!closure);
      }
    }
  }

  /**
   * Returns only the distance between the first two points and ignores the rest; fewer than two
   * points give 0. Example: (0,0), (3,4), (9,9) gives 5.
   */
  private static double totalCost(List points)
  {
    if (points.size() < 2) {
      return 0.0;
    }
    return Point.distanceBetween((Point)points.get(0), (Point)points.get(1));
  }

  /**
   * Returns the point unchanged when bounds is null or contains it, otherwise a new point with
   * each coordinate clamped into the box. Example: box (0,0,10,10) and point (15,-3) give (10,0).
   */
  private static Point clampPoint(Point point, Rect bounds) {
    boolean closure = stopped;
    if ((bounds == null) || (bounds.contains(point))) {
      return point;
    }

    double x = point.x();
    clampX: {
      if (x < bounds.x()) {
        x = bounds.x();
        if (!closure) {
          break clampX;
        }
      }
      if (x > bounds.x() + bounds.width()) {
        x = bounds.x() + bounds.width();
      }
    }

    double y = point.y();
    clampY: {
      if (y < bounds.y()) {
        y = bounds.y();
        if (!closure) {
          break clampY;
        }
      }
      if (y > bounds.y() + bounds.height()) {
        y = bounds.y() + bounds.height();
      }
    }

    return new Point(x, y);
  }

  /**
   * Reads the node's margin from the diagram's margin map, converting AWT Insets into a Margin; a
   * missing map gives null.
   */
  private static Margin marginOf(Node node, Diagram diagram)
  {
    NodeMap nodeMap = diagram.nodeMap(MarginKeys.MARGIN);

    if (nodeMap == null) {
      return null;
    }
    if ((nodeMap.get(node) instanceof Insets)) {
      return new Margin((Insets)nodeMap.get(node));
    }

    return (Margin)nodeMap.get(node);
  }

  /**
   * The node's box shrunk by its margin. Example: box (0,0,100,50) with margins of 10 left and
   * right and 5 top and bottom gives (10,5,80,40).
   */
  private static Rect portBounds(Node node, Diagram diagram) {
    Rect bounds = diagram.bounds(node);
    Margin margin = marginOf(node, diagram);

    if (margin == null) {
      return bounds;
    }
    return new Rect(bounds.x + margin.left, bounds.y + margin.top, bounds.width - margin.left - margin.right, bounds.height - margin.top - margin.bottom);
  }

  /**
   * For an unfixed connector, intersects the margin-shrunk boxes of the nodes its members are
   * port-bound to; a fixed connector, a null map or no bound member gives null. Example: boxes
   * (0,0,100,100) and (50,20,100,100) give (50,20,50,80).
   */
  private static Rect sharedBounds(Connector connector, Diagram diagram, NodeMap targets)
  {
    boolean closure = stopped;
    if (!connector.isFixed() && targets != null) {
      double left = -1.7976931348623157E308;
      double right = Double.MAX_VALUE;
      double top = -1.7976931348623157E308;
      double bottom = Double.MAX_VALUE;

      EdgeCursor it = connector.edges().cursor();
      while (it.hasNext()) {
        PortBinding binding = (PortBinding)targets.get(it.edge());

        if (closure) {
          return null;
        }
        if (binding != null) {
          Rect box = portBounds(binding.node(), diagram);
          left = Math.max(left, box.x());
          top = Math.max(top, box.y());
          right = Math.min(right, box.x() + box.width());
          bottom = Math.min(bottom, box.y() + box.height());
        }

        it.advance();
        if (closure) {
          break;
        }
      }

      // left still at the lowest double means no member was bound.
      if (left > -1.7976931348623157E308) {
        return new Rect(left, top, right - left, bottom - top);
      }
      return null;
    }
    return null;
  }

  /**
   * Replaces the stops of every fixed member that has stops with the points left after dropping as
   * many as inset holds, counted from the shared end.
   */
  private static void setOffsets(RoutingHints hints, Connector connector, List inset) {
    boolean closure = stopped;
    EdgeList route = connector.edges();
    int i = 0;
    EdgeCursor it = route.cursor();

    while (it.hasNext()) {
      Edge edge = it.edge();
      body: {
        if (hints.isFixed(edge)) {
          EdgeCost cost = hints.costOf(edge);
          List offsets = cost.stops();

          if ((offsets != null) && (!offsets.isEmpty())) {
            Point[] spread = spread(edge, connector, offsets);
            ArrayList stops = new ArrayList<>();

            // Keep the bends beyond the shared part, ordered from the hub outwards.
            fill: {
              if (edge.from() == connector.source()) {
                // Example: five spread points and an inset of three keep s3, s4 here, and s4, s3
                // in the reverse branch.
                int j = inset.size();
                do {
                  if (j >= spread.length) {
                    break fill;
                  }
                  stops.add(spread[j]);
                  j++;
                  if (closure) {
                    break body;
                  }
                } while (!closure);
              }
              int j = spread.length - 1;
              while (j >= inset.size()) {
                stops.add(spread[j]);
                j--;
                if (closure) {
                  break body;
                }
                if (closure) {
                  break;
                }
              }
            }
            EdgeCost cost2 = cost.copy();
            cost2.setStops(stops);
            hints.setCost(edge, cost2);
          }
        }
        it.advance();
        i++;
      }
      if (closure) {
        break;
      }
    }
  }

  /**
   * Returns the common prefix, within 1e-6, of the slot lists of all aligned members once spread
   * has ordered each list; unaligned members are ignored. The result is empty when an aligned
   * member has no slots or the first points already differ. Example: slots (0,0),(0,10),(5,10) and
   * (0,0),(0,10),(9,10) give (0,0),(0,10).
   */
  private static List alignedOffsets(Connector connector, SlotSource source)
  {
    boolean closure = stopped;

    ArrayList alignables = new ArrayList<>();
    EdgeCursor it = connector.edges().cursor();
    boolean flag;

    while (true) {
      stop: {
        if (it.hasNext()) {
          Edge edge = it.edge();
          flag = source.isAligned(edge);
          if (closure) {
            break;
          }
          next: {
            skip: {
              if (flag) {
                List stops = source.slotsOf(edge);
                cleared: {
                  if ((stops != null) && (!stops.isEmpty())) {
                    Point[] spread = spread(edge, connector, stops);
                    Object first;
                    checked: {
                      compared: {
                        // The first aligned member with slots seeds the prefix.
                        if (alignables.isEmpty()) {
                          int i = 0;
                          do {
                            if (i >= spread.length) {
                              break compared;
                            }
                            alignables.add(spread[i]);
                            i++;
                            if (closure) {
                              break next;
                            }
                          } while (!closure);
                        }
                        // Everything from the first point that differs on is cut off.
                        int i = 0;
                        prefix:
                        while (i < alignables.size()) {
                          Point offset = (Point)alignables.get(i);
                          first = offset;
                          if (closure) {
                            break checked;
                          }
                          // A point past the end of this member's list also counts as differing.
                          if (first != null && ((i > spread.length - 1) || (!nearlyEqual(offset, spread[i])))) {
                            int j = i;
                            do {
                              if (j >= alignables.size()) {
                                break prefix;
                              }
                              alignables.set(j, null);
                              j++;
                              if (closure) {
                                break next;
                              }
                            } while (!closure);
                          }
                          i++;
                          if (closure) {
                            break cleared;
                          }
                        }
                      }
                      if (alignables.isEmpty()) {
                        break skip;
                      }
                      first = alignables.get(0);
                    }
                    // A null first entry means no point is shared, so the prefix is emptied and
                    // the scan stops.
                    if (first == null) {
                      alignables.clear();
                      if (!closure) {
                        break stop;
                      }
                    }
                    break skip;
                  }
                }
                // An aligned member without slots empties the prefix and ends the scan.
                alignables.clear();
                break stop;
              }
            }
            it.advance();
          }
          if (!closure) {
            continue;
          }
        }
      }
      flag = alignables.isEmpty();
      break;
    }

    if (!flag) {
      // Cut-off entries were set to null and are removed here.
      Iterator iterator = alignables.iterator();
      while (iterator.hasNext()) {
        if (iterator.next() == null) {
          iterator.remove();
          if (closure) {
            return alignables;
          }
        }
      }
      return alignables;
    }
    return alignables;
  }

  /**
   * Copies stops into an array, in order when the edge is on the connector's source side and
   * reversed otherwise. Example: a, b, c on the other side give c, b, a.
   */
  private static Point[] spread(Edge edge, Connector connector, List stops) {
    boolean closure = stopped;
    Point[] padded = new Point[stops.size()];
    boolean isEndpoint = connector.isOnSource(edge);
    int pos = isEndpoint ? 0 : stops.size() - 1;

    Iterator it = stops.iterator();
    while (it.hasNext()) {
      if (closure) {
        return padded;
      }
      padded[pos] = ((Point)it.next());

      if (isEndpoint) {
        pos++;
        if (!closure) {
          continue;
        }
      }
      pos--;
      if (closure) {
        break;
      }
    }

    return padded;
  }

  /**
   * Both coordinates must differ by less than 1e-6.
   */
  private static boolean nearlyEqual(Point a, Point b) {
    return (Math.abs(a.x() - b.x()) < 1.0E-6) && (Math.abs(a.y() - b.y()) < 1.0E-6);
  }

  /**
   * For each active connector, reconnects every edge at the hub node except the head so that it
   * meets the net source instead, joins the head's bends onto its own so the drawn path still
   * follows the head's route, then lays out the hub node again.
   */
  static void alignNets(Diagram diagram, RoutingHints hints)
  {
    boolean closure = stopped;
    if (!hints.hasConnectors()) {
      return;
    }
    netLoop:
    for (Object entry : hints.connectors()) {
      while (true) {
        Connector net = (Connector) entry;
        if (!net.isActive()) {
          break;
        }

        Node source = net.source();
        Node target = net.to();
        Edge head = net.head();
        PathList headBends = diagram.bends(head);
        // Walks a copy of the hub's incident edges, so reconnecting edges away from the hub does
        // not alter the list being walked.
        EdgeCursor iterator = new EdgeList(target.incidentList()).cursor();
        while (true) {
          if (iterator.hasNext()) {
            Edge current = iterator.edge();
            entry = current;
            if (closure) {
              break;
            }
            // Move every other edge of the hub onto the shared node, extending its bends by the head's.
            moved: {
              if (entry != head) {
                PathList curBends = diagram.bends(current);
                if (current.from() == target) {
                  // Example: head bends h1, h2 and edge bends e1 give h1, h2, e1.
                  PathList updated = new PathList(headBends);
                  updated.appendAll(curBends);
                  diagram.reconnect(current, source, current.to());
                  diagram.setBends(current, updated);
                  if (!closure) {
                    break moved;
                  }
                }
                // An edge entering the hub keeps its own bends first, gets the head's points
                // appended in hub-to-source order, and then ends at the net source.
                ArrayList hubToSource = new ArrayList<>();
                PathNode path = headBends.first();
                while (true) {
                  if (path != null) {
                    // Example: edge bends e1 with head bends h1, h2 give e1, h2, h1.
                    hubToSource.add(0, path.point());
                    path = path.next();
                    if (closure) {
                      break;
                    }
                    if (!closure) {
                      continue;
                    }
                  }
                  curBends.addAll(hubToSource);
                  diagram.reconnect(current, current.from(), source);
                  break;
                }
                diagram.setBends(current, curBends);
              }
            }
            iterator.advance();
            if (!closure) {
              continue;
            }
          }
          diagram.layoutNode(target);
          if (closure) {
            return;
          }
          continue netLoop;
        }
      }
    }
  }
}
