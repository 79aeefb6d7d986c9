package app.models;

/**
 * One service, as the local service table keeps it; type is the id of its service category.
 */
public class ServiceItem {

    public int id;
    public String name;
    public String info;
    public String picUrl;
    public long lastUpdate;
    public int type;

    public ServiceItem() {
    }
}
