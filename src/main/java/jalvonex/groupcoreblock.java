/*
 * Pairs a cluster number with a list of int[] ranges, kept by reference.
 */
package jalvonex;

import java.util.ArrayList;

public class groupcoreblock {
   ArrayList<int[]> coreblock;
   int cluster;
   public groupcoreblock(int cluster,ArrayList<int[]> coreblocks)
   {
       this.coreblock=coreblocks;
       this.cluster=cluster;
   }
}
