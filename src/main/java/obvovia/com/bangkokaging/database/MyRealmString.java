/*
 * Realm-persisted wrapper that stores a single destination string as its own Realm object,
 * settable through either constructor or the setter.
 */
package obvovia.com.bangkokaging.database;

import io.realm.RealmObject;

public class MyRealmString extends RealmObject {
    private String destination;

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * Realm needs this public no-argument constructor to build instances when reading stored
     * objects.
     */
    public MyRealmString() {
    }

    public MyRealmString(String destination) {
        this.destination = destination;
    }
}
