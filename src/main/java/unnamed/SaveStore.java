/*
 * Keeps up to 24 strings in an RMS record store, one UTF string per record. The constructor opens
 * or creates the store and, when it holds no records, writes 24 default strings. readAll,
 * writeRecord, getStore and getRecordCount then all work on that same store. readAll, writeRecord
 * and close swallow their exceptions.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SaveStore{
    //member variables    ***************************************
    private RecordStore recordStore=null;
    private RecordEnumeration re=null;
    
    //constructors
    public SaveStore(){
        try{
            // The second argument creates the store if it does not exist; if opening fails,
            // recordStore stays null and later calls find it null.
            recordStore=RecordStore.openRecordStore("Big2RMS2",true);                  
            re=recordStore.enumerateRecords(null,null,true);
            if(re.hasNextElement()){  
            }
            else{                 
                //empty store: write the default records
                addRecord("0");
                addRecord("1000");
                addRecord("0");
                addRecord("0");
                addRecord("1");
                addRecord("0");
                addRecord("0");
                addRecord("1");
                addRecord("2");
                addRecord("0");
                addRecord("0");
                addRecord("0000000"); 
                addRecord("000000000000"); 
                addRecord("0");                
                addRecord("0");
                addRecord("0");
                addRecord("0");
                addRecord("0");
                addRecord("0");
                addRecord("0");
                addRecord("0");
                addRecord("0");
                addRecord("0");
                addRecord("0");
            }
        }                
        catch(Exception e){
        }
    }        
    //functions
    public final String[] readAll(){
        String[] record=new String[24];
        int index=0;
        try{                        
            // The enumeration only counts records; each pass reads record ID index + 1 directly,
            // so IDs must run 1, 2, 3 without gaps. A missing ID or more than 24 records ends the
            // loop through the swallowed exception, leaving the later entries null.
            RecordEnumeration enumeration=recordStore.enumerateRecords(null,null,false); 
            while(enumeration.hasNextElement()){
                enumeration.nextRecord();   
                ByteArrayInputStream bais=new ByteArrayInputStream(recordStore.getRecord(index+1));                    
                DataInputStream dis=new DataInputStream(bais);                                     
                record[index]=dis.readUTF();                
                index++;                   
            }    
                       
        }
        catch(Exception e){            
        }
        return record;
    }    
    /**
     * id is the RMS record ID, starting at 1; for example id 2 replaces the default "1000".
     * writeUTF stores a two-byte length followed by modified UTF-8, which readUTF in readAll reads
     * back.
     */
    public final void writeRecord(String data,int id){
        try{
            ByteArrayOutputStream baos=new ByteArrayOutputStream();            
            DataOutputStream dos=new DataOutputStream(baos);
            dos.writeUTF(data);
            byte[] bdata=baos.toByteArray();
            recordStore.setRecord(id,bdata,0,bdata.length);
            baos.close();            
            dos.flush();
        }
        catch(Exception e){
        }                        
    }    
    private void addRecord(String data){
        try{
            ByteArrayOutputStream baos=new ByteArrayOutputStream();            
            DataOutputStream dos=new DataOutputStream(baos);
            dos.writeUTF(data);
            byte[] bdata=baos.toByteArray();
            recordStore.addRecord(bdata,0,bdata.length);
            baos.close();            
            dos.flush();
        }
        catch(Exception e){
        }                        
    }    
    public final void close(){
        try{
            recordStore.closeRecordStore();
        }
        catch(Exception e){ 
        }
    }     
    public final RecordStore getStore(){
        return recordStore;
    }
    
    /**
     * Throws if the store was never opened or has been closed.
     */
    public final int getRecordCount() throws Exception{
        return recordStore.getNumRecords();
    }
}
