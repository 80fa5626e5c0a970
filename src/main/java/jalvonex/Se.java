/*
 * Groups a name with growing lists of domaine and Region objects. adddomaine and addregion build
 * each element from their arguments and append it in call order.
 */
package jalvonex;

import java.util.ArrayList;

public class Se {
    String name;
    ArrayList<domaine> domaines;
    ArrayList<Region> regions;
    public Se(String name)
    {
        this.name=name;
        this.domaines=new ArrayList();
        this.regions=new ArrayList();
        
    }
    void adddomaine(String name,int debut,int fin,boolean similaire)
    {
        domaine d=new domaine(name,debut,fin,similaire);
        this.domaines.add(d);
        
    }
    void addregion(int debut,int fin,boolean contientdomaine)
    {
        Region r=new Region(debut,fin,contientdomaine);
        this.regions.add(r);
    }
}
