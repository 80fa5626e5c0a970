/*
 * Reads a cluster listing and assigns cluster numbers to sequences of an already loaded
 * ReadAlignment. AddGroup splits each line on spaces and checks the first token. 'Cluster'
 * advances numCluster, 'unclustered' ends the reading, and any other token is passed as a sequence
 * name to AddClusterToSequence with the current number.
 */
package jalvonex;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class readcluspack {
    String file;
    int numCluster;
    ReadAlignment readalignment;
    
    public readcluspack(String file,ReadAlignment readalignment)
    {
        this.file=file;
        // Starting at -1 makes the first Cluster line give 0. Names before any Cluster line get
        // -1, like unassigned sequences. The counter is never reset, so a second AddGroup
        // continues the numbering.
        this.numCluster=-1;
        this.readalignment=readalignment;
    }
    void AddGroup()
    {
        
        boolean endOfFile = false;
       
        try {
        FileReader fileCluspack = new FileReader(this.file); 
        BufferedReader fileBuffer = new BufferedReader(fileCluspack);
 
        while (!endOfFile) 
        {
            String fileLine = fileBuffer.readLine();
            if (fileLine == null)
            {
                endOfFile = true;
            }
            else 
            {
                String[] fileLineArray = fileLine.split(" ");
		
                try {

                   if ("unclustered".equals(fileLineArray[0]))
                       {
                        break ;
                       }
                    else
                        if ("Cluster".equals(fileLineArray[0]))
                            {
                           
                            this.numCluster++;
                            }
                          else
                              {
                        
                            this.readalignment.AddClusterToSequence(fileLineArray[0], this.numCluster);
                        }
                } catch (Exception e) {}
            }   
        }
        
        fileBuffer.close();
        
        
        } catch (IOException e) {
            System.out.println("ERROR reading cluster file");
        }
        
    }
    
}
