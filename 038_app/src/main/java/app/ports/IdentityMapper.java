/*
 * Maps every key to itself: get returns its argument unchanged, whatever owner was given.
 */
package app.ports;

class IdentityMapper extends T.G.K {
    private final MapperOwner owner;
    
    
    IdentityMapper(MapperOwner owner)  {
        this.owner = owner;
    }
    
    
    public Object get(Object key)  {
        return key;
    }
    
}
