/*
 * Holds one dated height reading as an integer value.
 */
package obvovia.com.bangkokaging.database;

public class TallData {

    public String date;
    public int dataTall ;

}
