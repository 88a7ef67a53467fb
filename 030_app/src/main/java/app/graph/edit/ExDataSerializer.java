package app.graph.edit;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Specifies how to read and write custom data for serialization which is
 * attached to a model object.
 * 
 */
public interface ExDataSerializer
{
	
	/**
	 * Writes the given custom data to the stream.
	 * @param ctx the context of the data
	 * @param data the data object
	 * @param oos the object output stream
	 * @throws IOException if writing fails
	 */
	void writeData( final Context ctx, final Object data, final ObjectOutputStream oos )throws IOException;
	
	
	/**
	 * Reads the associated data.
	 * @param ctx the context of the data
	 * @param ois the object input stream of deserialzation
	 * @return the object data
	 * @throws IOException if reading fails
	 */
	Object readData( final Context ctx, final ObjectInputStream ois )throws IOException;
	
	
	/**
	 * Merges the data for a copying operation
	 * @param ctx the context of the old object
	 * @param oldData the old object data
	 * @param ctx2 the context of the new object
	 * @return Object the merged object
	 */
	Object mergeData( final Context ctx, final Object oldData, final Context ctx2 );
		
}
