/*
 * Realm-persisted record of a physician appointment, keyed by an integer id and holding location,
 * name, an extra text field, date and time as strings. Reads and writes go through plain getters
 * and setters.
 */
package obvovia.com.bangkokaging.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PhysicianData extends RealmObject {
    /**
     * Realm treats id as unique, so two objects with the same id stand for one stored record, and
     * inserting a duplicate with a plain create fails.
     */
    @PrimaryKey
    private int id;
    private String location;
    private String name;
    private String edt_data;
    private String date;
    private String time;

    /**
     * Realm needs this empty public constructor to create instances when it loads records.
     */
    public PhysicianData() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEdt_data() {
        return edt_data;
    }

    public void setEdt_data(String edt_data) {
        this.edt_data = edt_data;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
