/*
 * Holds a named domaine with debut and fin bounds and a similaire flag, created by Se.adddomaine.
 */
package jalvonex;

public class domaine {
     String name;
     int debut;
     int fin;
     boolean similaire;
     public domaine(String name,int debut,int fin,boolean similaire)
     {
         this.name=name;
         this.debut=debut;
         this.fin=fin;
         this.similaire=similaire;
     }
}
