/*
 * Holds one block's debut, fin, score and color, as stored by Sequence.AddCoreBlock.
 */
package jalvonex;

public class coreblock {
    int debut;
    int fin;
    double score;
    int color;
    
    public coreblock(int debut,int fin,double score, int color)
    {
        this.debut=debut;
        this.fin=fin;
        this.score=score;
        this.color=color;
    }
}
