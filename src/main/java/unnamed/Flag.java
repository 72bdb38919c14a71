/*
 * Holds one enabled state; the index and name passed to the constructor are not stored.
 */
package unnamed;

final class Flag
{
    //member variables ************************************************
    boolean enabled=false;    
    //constructors    *****************************************************
    public Flag(int index,String name,boolean enabled)
    {
        this.enabled=enabled;
    }    
}
