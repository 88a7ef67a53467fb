/*
 * Base for lazy iterators over graph items. Subclasses implement advance, which refills the shared
 * buffer from their own node or edge source. hasNext creates the buffer on its first call and
 * calls advance whenever the cursor has passed the last buffered item. The mask bits map to items
 * as follows: 0x1 node, 0x2 edge, 0x4 the edge's source and target ports, 0x8 bends, 0x10 node
 * labels, 0x20 edge labels, 0x40 node ports. The reverse helpers add the same items as the forward
 * ones, in the opposite order.
 */
package app.graph.edit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import app.graph.Edge;
import app.graph.GraphNode;

/**
 * Collects graph items into a buffer; the mask bits choose which items are added.
 */
abstract class FlaggedIterator
  implements Iterator
{
  final GraphView source;
  final int mask;
  /**
   * Stays null until the first hasNext, then is reused for each batch.
   */
  ArrayList buffer;
  /**
   * Index of the next buffered item to return; it goes back to 0 for each new batch.
   */
  int cursor;
  
  protected FlaggedIterator(GraphView view, int mask)
  {
    source = view;
    this.mask = mask;
  }
  



  /**
   * For a fresh buffer the cursor is 0 and the size is 0, so the check 0 > -1 holds and advance
   * runs. The result is false only when advance added nothing, which means the source is used up.
   */
  public boolean hasNext()
  {
    try
    {
      if (buffer == null) {
        fill();
      }
      try {
        if (cursor > buffer.size() - 1) {
          cursor = 0;
          buffer.clear();
          advance();
        }
        try {
          return !buffer.isEmpty();
        }
        catch (NoSuchElementException e) { throw e;
        }
      }
      catch (NoSuchElementException e) { throw e; }
    } catch (NoSuchElementException e) { throw e;
    }
  }
  



  /**
   * Calls hasNext first so a new batch is loaded when needed. It throws NoSuchElementException
   * once nothing is left.
   */
  public Object next()
  {
    try
    {
      if (hasNext()) {
        return buffer.get(cursor++);
      }
      throw new NoSuchElementException();
    }
    catch (NoSuchElementException e) { throw e;
    }
  }
  
  /**
   * Items come from a buffered copy, so removal is not supported.
   */
  public void remove() {
    throw new UnsupportedOperationException();
  }
  



  void fill()
  {
    buffer = new ArrayList();
  }
  
  abstract void advance();
  
  /**
   * Adds an edge's items in this order: the edge, its source port, its target port, its bends from
   * first to last, then its labels by index.
   */
  void addNodeItems(Edge edge)
  {
    boolean check = Handle.CHECK;
    try
    {
      if ((mask & 0x2) != 0) {
        buffer.add(edge);
      }
      Context edgeRealizer = source.getEdgeRealizer(edge);
      try
      {
        if ((mask & 0x4) != 0) {
          buffer.add(edgeRealizer.getSourcePort());
          buffer.add(edgeRealizer.getTargetPort());
        }
        if ((mask & 0x8) != 0) {
          BendCursor bends = edgeRealizer.bends();
          while (bends.ok()) {
            buffer.add(bends.bend());
            bends.next();
            if (check) {
              return;
            }
          }
        }
        if ((mask & 0x20) != 0) {
          int count = edgeRealizer.labelCount();
          for (int i = 0; i < count; i++) {
            buffer.add(edgeRealizer.getLabel(i));
            if (check) {
              break;
            }
          }
        }
      }
      catch (NoSuchElementException e) {
        throw e;
      }
    }
    catch (NoSuchElementException e) {
      throw e;
    }
  }
  
  /**
   * Adds a node's items in this order: the node, its ports by index, then its labels by index.
   */
  void addEdgeItems(GraphNode node) {
    boolean check = Handle.CHECK;
    try
    {
      if ((mask & 0x1) != 0) {
        buffer.add(node);
      }
      Handle realizer = source.getNodeRealizer(node);
      try
      {
        if ((mask & 0x40) != 0) {
          int count = realizer.portCount();
          for (int i = 0; i < count; i++) {
            buffer.add(realizer.getPort(i));
            
            if (check) {
              return;
            }
          }
        }
        if ((mask & 0x10) != 0) {
          int count = realizer.labelCount();
          for (int i = 0; i < count; i++) {
            buffer.add(realizer.getLabel(i));
            if (check) {
              break;
            }
          }
        }
      }
      catch (NoSuchElementException e) {
        throw e;
      }
    }
    catch (NoSuchElementException e) {
      throw e;
    }
  }
  
  /**
   * Reverse of addNodeItems: labels from the last one down, bends from the last one, then the
   * target port, the source port, and finally the edge itself.
   */
  void addNodeItemsReverse(Edge edge) {
    boolean check = Handle.CHECK;
    Context edgeRealizer = source.getEdgeRealizer(edge);
    try
    {
      skipPorts:
      {
        skipBends:
        {
          if ((mask & 0x20) != 0)
          {
            for (int i = edgeRealizer.labelCount(); i-- > 0;) {
              buffer.add(edgeRealizer.getLabel(i));
              
              if (check)
              {
                break skipBends;
              }
            }
          }
          
          if ((mask & 0x8) != 0) {
            BendCursor bends = edgeRealizer.bends();
            bends.toLast();
            while (bends.ok()) {
              buffer.add(bends.bend());
              bends.prev();
              
              if (check) {
                break skipPorts;
              }
            }
          }
        }
        try {
          if ((mask & 0x4) != 0) {
            buffer.add(edgeRealizer.getTargetPort());
            buffer.add(edgeRealizer.getSourcePort());
          }
        }
        catch (NoSuchElementException e) {
          throw e;
        }
      }
    }
    catch (NoSuchElementException e)
    {
      throw e;
    }
    try {
      if ((mask & 0x2) != 0) {
        buffer.add(edge);
      }
    }
    catch (NoSuchElementException e) {
      throw e;
    }
  }
  


  /**
   * Reverse of addEdgeItems: labels from the last one down, ports from the last one down, then the
   * node.
   */
  void addEdgeItemsReverse(GraphNode node)
  {
    boolean check = Handle.CHECK;
    Handle realizer = source.getNodeRealizer(node);
    try
    {
      skipPorts:
      {
        if ((mask & 0x10) != 0)
        {
          for (int i = realizer.labelCount(); i-- > 0;) {
            buffer.add(realizer.getLabel(i));
            
            if (check)
            {
              break skipPorts;
            }
          }
        }
        
        if ((mask & 0x40) != 0) {
          for (int i = realizer.portCount(); i-- > 0;) {
            buffer.add(realizer.getPort(i));
            
            if (check) {
              return;
            }
          }
        }
      }
      try
      {
        if ((mask & 0x1) != 0) {
          buffer.add(node);
        }
      }
      catch (NoSuchElementException e) {
        throw e;
      }
    }
    catch (NoSuchElementException e) {
      throw e;
    }
  }
}
