/*
 * For each realizer element that no other listener has handled, tests it with a fresh
 * RealizerElementParser and, on a match, stores that parser as the context's realizer.
 */
package graphml.realizer.serializer;

import org.w3c.dom.Element;

import app.io.graphml.input.ParseContext;
import app.io.graphml.input.ParseListener;

class RealizerParseListener implements ParseListener
{
  private final RealizerSerializers owner;

  RealizerParseListener(RealizerSerializers owner)
  {
    this.owner = owner;
  }
  
  public void handleRealizer(ParseContext context)
  {
    Element element = context.getElement();
    // A new parser is built on every call, even for already handled elements.
    RealizerElementParser realizerParser = new RealizerElementParser(null);
    // only claim elements that no other listener has handled yet
    if(!context.isHandled()) {
      if(realizerParser.matches(element)) {
        context.setRealizer(realizerParser);
      }
    }
  }
}
