/*
 * Turns a loaded ReadAlignment into a macsim XML document and writes it to the file given at
 * construction. generatexml builds the whole text as one String, with one sequence element per
 * entry of sequenceArray and one BLOCK item per core block. It then passes the text to tofile.
 */
package jalvonex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class coreblocktoxml {
    
    ReadAlignment  alignment;
    String fichier;
    
    public coreblocktoxml (ReadAlignment alignment,String fichier)
    {
    this.alignment=alignment;
    this.fichier=fichier;
    }
    void generatexml()
    {
        // The aln-name built next takes nameofalignment, so it holds the quoted input path
        // followed by .int3.
        String debut="<?xml version=\"1.0\"?>\n <!DOCTYPE macsim SYSTEM \"http://www-bio3d-igbmc.u-strasbg.fr/macsim.dtd\">\n<macsim>\n<alignment>";
        // nom alignment
        debut +="<aln-name>"+this.alignment.nameofalignment()+".int3</aln-name>\n";
        // pour chaque sequence
        for (Sequence seq:this.alignment.sequenceArray)
        {
        
         debut +="<sequence seq-type=\"Protein\">\n";
         debut +="<seq-name>"+seq.Name+"</seq-name>\n";
         debut +="<seq-info>\n";
         debut +="<accession>"+seq.Name+"</accession>\n";
         debut +="<nid>"+seq.Name+"</nid>\n";
         debut +="<ec>0.0.0.0</ec>\n";
         // -1 for sequences never matched in the cluster file.
         debut +="<group>"+seq.Cluster+"</group>\n";
         debut +="<ftable>\n";
         
         // ANNOTATION
         for (coreblock cb:seq.Coreblock)
         {
         // fstart and fstop are the 1-based residue positions from AddCoreBlock, not alignment
         // columns.
         debut +="<fitem><ftype>BLOCK</ftype><fstart>"+cb.debut+"</fstart><fstop>"+cb.fin+"</fstop><fcolor>"+cb.color+"</fcolor><fscore>"+cb.score+"</fscore><fnote>SBLOCK</fnote></fitem>\n";
         }
         
         debut +="</ftable>\n";
         // Counts alignment columns, gaps included.
         debut +="<length>"+seq.Seq.size()+"</length>\n";
         debut +="<weight>100</weight>\n";
         debut +="<group>"+seq.Cluster+"</group>\n";
          
         
         debut +="</seq-info>\n";
         debut +="<seq-data>"+seq.sequencetostring()+"\n";     
        
         debut +="</seq-data></sequence>\n";     
      
        }
        
        
        
        
        debut +="</alignment>\n";
        
        
        
        
        
        debut +="</macsim>\n";
        
        tofile(debut);
        
        
        
        
    }
    /**
     * Replaces the file. An I/O error is reported instead of the "created" message.
     */
    void tofile(String text)
    {
        
    try {
                       
            System.out.println(this.fichier+" "+this.alignment.nameofalignment());
            File file = new  File(this.fichier );

            if (!file.exists()) {
                file.createNewFile();
            }

            FileWriter fw = new FileWriter(file.getAbsoluteFile(),false);
            BufferedWriter bw = new BufferedWriter(fw);

            try
            {
            bw.write(text);
            } 
            finally
            {
                // Closing bw flushes its buffer into fw first; the following fw.close() has no
                // further effect.
                bw.close();
                fw.close();
            }   
            System.out.println(" xml file created:"+this.fichier);

        } catch (IOException e) {
            System.out.println("ERROR writing xml file "+this.fichier);
        }
    }
}
