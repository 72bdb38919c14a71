/*
 * Holds a menu slot number, a label, start and target scores and an enabled state; the position
 * argument is not stored.
 */
package unnamed;

final class MenuEntry
{
    //member variables ************************************************
    int slot=0;
    String label="";
    int startScore,targetScore;
    boolean enabled=false;
    //constructors    *****************************************************
    public MenuEntry(int slot,String label,int startScore,int targetScore,int position,boolean enabled)
    {
        this.slot=slot;
        this.label=label;
        this.startScore=startScore;
        this.targetScore=targetScore;
        this.enabled=enabled;
    }    
}
