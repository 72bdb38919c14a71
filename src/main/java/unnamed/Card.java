/*
 * Turns an integer card code into a suit and a rank: codes 53 and 54 get suits 5 and 6 and ranks
 * 18 and 19, and the other codes share each rank among four consecutive codes.
 */
package unnamed;

/**
 * Card
 *
 * This class wraps a card code and derives its
 * rank and suit from it.
 */
public final class Card
{
    //member variables    ******************************************************
    int code;    
    
    //Constructor   ******************************************************************
    public Card(int code){
        this.code=code;
    }
    
    //functions   ***********************************************************************
    public final int getSuit(){
        if(code==53)
          return 5;
        else if(code==54)
          return 6;  
        // For example code 7 gives (6 % 4) + 1 = 3.
        return (code-1)%4+1;        
    }
    
    public final int getRank(){                
        // Both branches give one rank per run of four codes: codes 1 to 4 give 3, and codes 49 to
        // 52 compute 15, which is reported as 16.
        if(code%4==0){
          if(code/4+2==15)
            return 16;
          else if(code/4+2==14)
            return 14;  
          return code/4+2;   
        }
        else{           
          if((code-code%4)/4+3==14)
            return 14;
          else if((code-code%4)/4+3==15)
            return 16;  
          else if(code==53)
          return 18;
          else if(code==54)
          return 19;                          
          return (code-code%4)/4+3;       
        }
    }
}
