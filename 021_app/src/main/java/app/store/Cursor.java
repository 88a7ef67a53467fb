package app.store;

import app.model.Record;

/*
A cursor holds a store and a position, and hands records to a page reader
created over that store at the current position.
*/

public class Cursor
{
    private Store source;
    private long position = Long.MAX_VALUE;
    
    public Cursor (Store sourceFile)
    {
        source = sourceFile;
    }
    
    /*
    Position: Every page reader the Cursor creates starts at this position.
    It is Long.MAX_VALUE until set.
    */
    
    public long getPosition ()
    {
        return position;
    }
    
    public void setPosition (long newPosition)
    {
        // No range check is made here; any long reaches the next page reader as given.
        position = newPosition;
    }
    
    /*
    Apply: Let the page reader apply the record to all of its records.
    */
    
    public void apply (Record record)
    {
        // Each call builds a new page reader, so a position set between calls applies to the next
        // call and no reader state carries over.
        new PageReader(source,position).applyAll(record);
    }
    
    /*
    Find: Let the page reader search for the record and return its result.
    */
    
    public int find (Record lead)
    {
        return new PageReader(source,position).find(lead);
    }
    
    /*
    Apply by index: Let the page reader apply the record at the given index.
    */
    
    public void applyAt (int index, Record lead)
    {
        new PageReader(source,position).applyAt(index,lead);
    }
    
    /*
    Apply all: Same as applyAt with an index of -1.
    */
    
    public void applyAll (Record lead)
    {
        applyAt(-1,lead);
    }
}
