/*
 * Plain holder of one medication record, with an integer id and string fields for name, dosage,
 * schedule and image.
 */
package obvovia.com.bangkokaging.database;

public class DrugData {
    public String date;
    public String endDate;
    public String frequency;
    public String how_to_use;
    public String volum;
    public int id;
    public String name_drug;
    public String size;
    public String start_date;
    public String time;
    public String img;
}
