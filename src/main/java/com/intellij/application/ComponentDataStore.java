package com.intellij.application;

import java.util.Hashtable;

/**
 * A data store class for ComponentRegistry
 */
public class ComponentDataStore {
  /**
   * Created on the first non-null put and null until then, which getData has to allow for.
   */
  private Hashtable dataMap;
  /**
   * Returns data associated to the specified class, or null if it is not exist.
   * @param dataClass specified class
   */
  public Object getData(Class dataClass) {
    if (dataMap == null)
      return null;

    if (dataClass == null)
      return null;

    return dataMap.get(dataClass);
  }

  /**
   * Put data and associate it to the specified class.
   * @param dataClass Data of this class can be retrieved later with getData() method.
   * @param data specified data
   * @throws IllegalArgumentException if class is null
   */
  public void putData(Class dataClass, Object data) {
    if (dataClass == null)
      throw new IllegalArgumentException("Class of data cannot be null");

     // Putting null removes the mapping, because Hashtable does not accept null values.
     if (data != null) {
       if (dataMap == null)
         dataMap = new Hashtable();
       dataMap.put(dataClass, data);
    } else if (dataMap != null) {
        dataMap.remove(dataClass);
    }
  }
}
