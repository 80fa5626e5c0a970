/*
 * Holds a debut and fin pair with a contientdomaine flag, all set once in the constructor.
 */
package jalvonex;

public class Region {
    int debut;
    int fin;
    boolean contientdomaine;
    public Region(int debut,int fin,boolean contientdomaine)
    {
        this.debut=debut;
        this.fin=fin;
        this.contientdomaine=contientdomaine;
    }
}
