/*
 * Loads a multiple alignment from a FASTA or MSF file into Sequence objects, one String per
 * column, and later collects cluster and core-block data for them. The constructor runs
 * fastaormsf, which picks fastaToSequence or msfToSequence by looking at the first lines, and then
 * codeterminalgaps rewrites the end gaps. readcluspack then calls AddClusterToSequence, and
 * coreblocktoxml reads sequenceArray to write XML. A file that cannot be opened is reported on
 * standard output, and sequenceArray stays empty.
 */
package jalvonex;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReadAlignment {
    
    String file;
    ArrayList<Sequence> sequenceArray;
    boolean bname;
    String name;
    String sequenceQuery;
    ArrayList<groupcoreblock> coreblocks;
    
    public ReadAlignment(String file,String name)
    {
        this.file=file;
        this.sequenceArray= new ArrayList();
        this.name=name;
        this.sequenceQuery="";
        this.coreblocks=new ArrayList();
        // Parsing has to come first: codeterminalgaps only rewrites sequences that are already in
        // sequenceArray.
        this.fastaormsf();
        
        this.codeterminalgaps();
    }
    
    /**
     * Turns the leading and trailing runs of '-' or '.' in each sequence into '.', while inner
     * gaps keep their mark. For example, --AB-C.- becomes ..AB-C.., and a row of gaps only becomes
     * all '.'. It returns null.
     */
    String codeterminalgaps()
    {
        
        Iterator<Sequence> it =this.sequenceArray.iterator();
        
        while (it.hasNext())
        {
           // de gauche a droite
           Sequence seq = it.next();
            
           int sizesequence=seq.Seq.size();
            for (int i = 0; i < sizesequence; i++) {
                String c=seq.Seq.get(i);
                if ("-".equals(c)|| ".".equals(c)) {
                    seq.Seq.set(i, ".");
                }
                else
                    break;
            }
            
            // de droite a gauche
            for (int i = sizesequence-1; i >= 0; i--) {
                String c=seq.Seq.get(i);
                if ("-".equals(c)|| ".".equals(c)) {
                    seq.Seq.set(i, ".");
                }
                else
                    break;
                
            }
    
        }
        
        return null;
        
        
            
    }
    /**
     * Chooses the format from at most five lines. A line starting with '>' among them selects
     * FASTA, and reaching a sixth line selects MSF. A file of five lines or fewer with no '>'
     * start is parsed by neither. The reader is closed before the chosen parser reopens the file
     * from the start.
     */
    String fastaormsf()
    {
        boolean endOfFile = false;
        try {
        int count=0;    
        FileReader fileAlignment = new FileReader(this.file); 
        BufferedReader fileBuffer = new BufferedReader(fileAlignment);

        while (!endOfFile) 
        {
            String fileLine = fileBuffer.readLine();
            if (fileLine == null)
            {
                endOfFile = true;
            }
            else 
            {
                // split("") gives one string per character, so element 0 is the first character,
                // or the empty string for a blank line.
                String[] fileLineArray = fileLine.split("");
                try {
                    // Counted before the marker check, so blank lines also use up the five lines.
                    count++;
                    if (count>5)
                    {
                        // means no lines begins with > 
                        fileBuffer.close();
                        this.msfToSequence();
                        return null;
                    }
                    if (">".equals(fileLineArray[0]))
                        {
                            fileBuffer.close();
                            this.fastaToSequence();
                            return null;
                        }
                } catch (Exception e) {}
                
            }   
        }
        fileBuffer.close();   
       
       
       
        } catch (IOException e) {
            System.out.println("ERREUR lecture fichier alignment");
        }
          return null;
    }
    
    /**
     * Each '>' line starts a new Sequence. Later non-empty lines that don't start with a space add
     * their characters, upper-cased, one per column to the newest sequence. A residue line before
     * any header fails on get(-1), and the catch drops the rest of that line.
     */
    void fastaToSequence()
    {
       
        boolean endOfFile = false;
        
        try {
            
        FileReader fileAlignment = new FileReader(this.file); 
        BufferedReader fileBuffer = new BufferedReader(fileAlignment);

        while (!endOfFile) 
        {
            String fileLine = fileBuffer.readLine();
            if (fileLine == null)
            {
                endOfFile = true;
            }
            else 
            {
                String[] fileLineArray = fileLine.split("");
                
                try {
                    
                    // A blank line gives one empty string, which matches neither test below.
                    if (">".equals(fileLineArray[0]))
                        {
                            //une nouvelle sequence
                            String nomSequence = "";
                            // Joins every character after '>', so '>seq1 desc' gives the name
                            // 'seq1 desc', space included.
                            for (int i=1; i < fileLineArray.length; i++)
                            {
                                nomSequence += fileLineArray[i] ;
                            }
                             this.sequenceArray.add(new Sequence(nomSequence));
                        }
                    else
                        if (!" ".equals(fileLineArray[0]) && !fileLine.isEmpty())
                        {
                        // on ajoute residu par residu la sequence
                    for (int i = 0; i < fileLineArray.length; i++) 
                        {
                            Sequence lastSequence=this.sequenceArray.get(this.sequenceArray.size()-1);
                            lastSequence.AddResidu(fileLineArray[i].toUpperCase());
                         }
                        }

                } catch (Exception e) {}
                
            }   
            
        }
        fileBuffer.close();
        
        
        } catch (IOException e) {
            System.out.println("ERROR reading file Fasta");
            
        }
    }
    
    
    
    /**
     * A line whose second space-separated token is 'Name:' declares a sequence named by the third
     * token, so ' Name: abc Len: 10' makes abc. Any line whose first token equals a declared name
     * adds the characters of its other tokens, case unchanged, to every sequence of that name.
     * Lines with fewer than two tokens throw on index 1 and are skipped.
     */
    void msfToSequence()
    {
        
        boolean endOfFile = false;
         try {
        FileReader fileAlignment = new FileReader(this.file); 
        BufferedReader fileBuffer = new BufferedReader(fileAlignment);

        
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
                      if ("Name:".equals(fileLineArray[1]))
                        {
                            //une nouvelle sequence
                           this.sequenceArray.add(new Sequence(fileLineArray[2]));
                        }

                      
                      for (int i=0; i<this.sequenceArray.size() ; i++)
                      {
                          //a traiter
                          if (this.sequenceArray.get(i).Name.equals(fileLineArray[0]))
                          {
                              for (int x=1; x<fileLineArray.length;x++)
                              {
                                String[] residu =fileLineArray[x].split("");
                                for (int z=0;z<residu.length;z++)
                                {
                                    // Runs of spaces give empty tokens, and splitting one of them
                                    // yields a single empty string, which this length check keeps
                                    // out.
                                    if (residu[z].length()==1)
                                        this.sequenceArray.get(i).AddResidu(residu[z]);
                                }
                              }
               
                          }
                      }
                } catch (Exception e) {}
            }   
        }
        
        fileBuffer.close();
        
        
        } catch (IOException e) {
            System.out.println("ERROR reading file MSF");
            
        }
        
        
    }
    void setsequencequery(String namequerry )
    {
        this.sequenceQuery=namequerry;
    }
    
    String nameofalignment()
    {
        
        String name=this.file;
        Pattern p=Pattern.compile(".*/(.*)(#|$)");
        Matcher m=p.matcher(name);
        if (m.find())
        {
            name=m.group(1);
        }
        if(name.indexOf(".")>0)
            name=name.substring(0,name.lastIndexOf("."));
        // The result is the constructor's path in double quotes, e.g. a/b.fa gives "a/b.fa".
        return "\""+this.file+"\"";
        
        
    }
    String nameofallignement()
    {
        return this.name;
    }
    /**
     * Only the first exact name match is updated; an unknown name changes nothing.
     */
    void AddClusterToSequence(String nomsequence, int numCluster)
    {
        for (int i=0; i<this.sequenceArray.size();i++)
        {
            if (this.sequenceArray.get(i).Name.equals(nomsequence))
            {
             // add cluster   
             this.sequenceArray.get(i).AddCluster(numCluster);
            break;
            }
        }
    }
    /**
     * The list is stored as passed, not copied.
     */
    void addgroupcoreblock(ArrayList<int[]> coreblock,int cluster){
        groupcoreblock gb=new groupcoreblock(cluster,coreblock);
        this.coreblocks.add(gb);
    }
    
}
