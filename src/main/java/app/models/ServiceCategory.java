package app.models;

/**
 * One service category, as the local service category table keeps it.
 */
public class ServiceCategory {

    public int id;
    public String name;

    public ServiceCategory() {
    }
}
