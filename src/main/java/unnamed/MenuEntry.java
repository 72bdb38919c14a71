package unnamed;

/**
 * Plain holder for one menu item; the position argument is accepted but not stored.
 */
final class MenuEntry
{
    //member variables ************************************************
    int slot=0;
    String label="";
    int width,height;
    boolean enabled=false;
    //constructors    *****************************************************
    public MenuEntry(int slot,String string,int width,int height,int position,boolean bool)
    {
        this.slot=slot;
        this.label=string;
        this.width=width;
        this.height=height;
        this.enabled=bool;
    }    
}
