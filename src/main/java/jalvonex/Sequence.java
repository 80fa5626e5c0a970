/*
 * Stores one aligned row as single-character Strings, one per column, with its cluster number and
 * core blocks. AddCoreBlock maps column bounds to 1-based residue positions by counting non-gap
 * entries, with both '-' and '.' treated as gaps. sequencetostring renders the row for the XML
 * output.
 */
package jalvonex;

import java.util.ArrayList;

public class Sequence {
    String Name;
    int Cluster;
    ArrayList<String>  Seq;
    ArrayList<coreblock> Coreblock;
    public Sequence(String Name)
    {
        this.Name=Name;
        this.Seq=new ArrayList();
        // -1 until AddCluster sets a cluster.
        this.Cluster=-1;
        this.Coreblock=new ArrayList();

    }
    
    void AddResidu(String SeqToAdd)
    {
        
        this.Seq.add(SeqToAdd);
        
    }
    void AddCluster(int cluster)
    {
        this.Cluster=cluster;
    }
    
    void AddCoreBlock(int debut, int fin,double score, int color)
    {
       // on enleve les gaps avant et apres !
        
        
        int fi=positionsansgapfin(fin);
        // For the row A-BC, columns 1 to 2 give fi 2 and db 2, which is residue B alone. Both
        // bounds must be valid indices of Seq, or get throws.
        int db=positionsansgapdeb(debut);
        
        // A block covering only gap columns gives db one greater than fi, and is not stored.
        if (db<=fi)
        {
        coreblock cb=new coreblock(db,fi,score,color);
        
        this.Coreblock.add(cb);
        }

    }
    int positionsansgapfin(int position)
    {
        int count=position+1;
        
               
        for (int i=0; i<=position;i++)
        {
            
           
            if ("-".equals(this.Seq.get(i)) || ".".equals(this.Seq.get(i)))
            {
                
                count--;
            }
           
        }
        return count;
       
    }
     int positionsansgapdeb(int position)
    {
        int count=0;
        
               
        for (int i=0; i<position;i++)
        {
            
           
            if ("-".equals(this.Seq.get(i)) || ".".equals(this.Seq.get(i)))
            {
                
            }
            else
                count++;
           
        }
        return count+1 ;
       
    }
    
    
    String sequencetostring()
    {
        String seq="";
 
        for(String s:this.Seq)
        {
            // Both gap marks come out as '-', and residues are lower-cased.
            if (".".equals(s))
                seq +="-";
            else
            seq+=s.toLowerCase() ;
        }
        
        return seq;
    }

    
}
