/*
 * A plain holder of one PeoPle record: id, name, lastname and tel.
 */
package obvovia.com.bangkokaging.model;

public class PeoPle {
    public int id;
    public String name;
    public String lastname;
    public String tel;
}
