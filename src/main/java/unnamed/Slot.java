package unnamed;

/**
 * One general: its index, name, the uses it brings of each skill (换日, 乾坤, 强夺, 洞察) and
 * whether it is unlocked and chosen. The group and the skills text are accepted but not stored.
 */
final class Slot
{
    //member variables ************************************************
    // The index also picks the general's head frame, chat phrases and achievement flag.
    final int index,id,achievementIndex,value;
    String name="";
    // Skill uses, as the game adds them (bonus1..4) and shows them in the 2x2 stat panel.
    final int bonus3,bonus1,bonus2,bonus4;
    final int topLeftValue,topRightValue,bottomLeftValue,bottomRightValue;
    boolean unlocked=false;
    boolean selected=false;
    //constructors    *****************************************************
    public Slot(int index,int group,String name,int dayCount,int turnCount,int takeCount,int peekCount,String skills,boolean unlocked,boolean selected)
    {
        // All four fields hold the same index.
        this.index=this.id=this.achievementIndex=this.value=index;
        this.name=name;
        // Each count is stored twice: once as the bonus the game adds, and once as the panel
        // value.
        this.bonus3=this.topLeftValue=dayCount;
        this.bonus1=this.topRightValue=turnCount;
        this.bonus2=this.bottomLeftValue=takeCount;
        this.bonus4=this.bottomRightValue=peekCount;
        this.unlocked=unlocked;
        this.selected=selected;
    }    
}
