/*
 * Plays MIDI resources from the jar through one MMAPI Player at a time. playTrack maps a track
 * number to a file and picks play or playOnce. play loops tracks whose id is 0 or less and
 * restarts the current track in place. playOnce is used for single sound effects. Both close the
 * previous player before loading a new one.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * MidiPlayer
 *
 * This class initializes, loads, plays, stops and sets the
 * volume for midi files.
 */
final class MidiPlayer
{
    //member variables    ******************************************************
    static boolean enabled=true;
    private Player player;
    private VolumeControl vc;   
    /**
     * -100 matches no id that playTrack passes, so the first play call skips the same-track test
     * and never calls getState on the still-null player.
     */
    private int currentTrack=-100;
    
    //functions   ******************************************************************
    private void load(String fileName,String type,int trackId){
        try{
            player=Manager.createPlayer(this.getClass().getResourceAsStream(fileName),type);
            player.realize();
            player.prefetch();
            // A loop count of -1 repeats without end; positive ids play once.
            if(trackId<=0)
            player.setLoopCount(-1);
        }
        catch(Exception e){
            // On failure player keeps its previous value, null or closed, so the caller's start
            // call throws and is caught there.
            System.out.println("NSound Load Exception");
        }      
    }
    
    private void play(String fileName,String type,int trackId){
        try{
            // Checked only when playback is requested; clearing it does not stop a track already
            // playing.
            if(!enabled)
            return;
            // Restarts the same looping track from the current player instead of reloading it.
            if(trackId == currentTrack && player.getState() != Player.CLOSED){                    
                player.stop();                
                vc=(VolumeControl)player.getControl("VolumeControl");
                vc.setLevel(100);
                player.start();
                return;
            } 
        System.out.println("play: "+trackId);
            // Releases the old player before a new one is created.
            stop();      
            load(fileName,type,trackId);
            vc=(VolumeControl)player.getControl("VolumeControl");
            vc.setLevel(100);
            player.start();
            currentTrack=trackId;
        }
        catch(Exception e){
            System.out.println("NSound Play Exception");
        }
    }
    
    /**
     * Unlike play, this neither reuses a running player nor sets the volume level.
     */
    private void playOnce(String fileName,String type,int trackId){
        try{  
            if(!enabled)
            return;
            stop();               
            load(fileName,type,trackId);      
            player.start();            
            currentTrack=trackId;
        }
        catch(Exception e){
            System.out.println("NSound Play Exception");
        }
    }    
    
    /**
     * After close the player stays referenced in the CLOSED state, which makes play reload even
     * for the same track id.
     */
    public final void stop(){
        try{
            if(player != null)
               player.close();
        }
        catch(Exception e){
            System.out.println("NSound Stop Exception");
        }
    }       
    
    public final void playTrack(int trackNo){  
        // Numbers 1 to 4 loop background music under ids 0 to -3; 5 and 9 to 14 play once under
        // their own number; any other number does nothing.
        switch(trackNo){
            case 1:
                //Logo&Menuinterface
                play("/sound/midi/Logo&Menuinterface.mid","audio/midi",0);
                break;
            case 2:
                //MachineViolence
                play("/sound/midi/Machineviolence.mid","audio/midi",-1);
                break;
            case 3:
                //Pointsinterface
                play("/sound/midi/Pointsinterface.mid","audio/midi",-2);
                break;
            case 4:
                //ShowingHurdle
                play("/sound/midi/Showinghurdle.mid","audio/midi",-3);
                break;
            case 5:
                //stunt
                playOnce("/sound/effect/Stunt.mid","audio/midi",5);
                break;
            case 9:
                //Acclaim
                playOnce("/sound/effect/Acclaim.mid","audio/midi",9);
                break;
            case 10:
                //Victory
                playOnce("/sound/effect/Victory.mid","audio/midi",10);
                break;
            case 11:
                //LocalOwners
                playOnce("/sound/effect/Localowners.mid","audio/midi",11);
                break;
            case 12:
                //Bomb
                playOnce("/sound/effect/Bomb.mid","audio/midi",12);
                break;
            case 13:
                //Failure
                playOnce("/sound/effect/Failure.mid","audio/midi",13);
                break;
            case 14:
                //access
                playOnce("/sound/effect/Access.mid","audio/midi",14);
                break;
        }
    }        
}
