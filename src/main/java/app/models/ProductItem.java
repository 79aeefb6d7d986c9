package app.models;

/**
 * One product of the catalogue, as the local product table keeps it.
 */
public class ProductItem {

    public int id;
    public String name;
    public int cost;
    public int category;
    public String info;
    public String useHow;
    /** The product's tags (e.g. #گرم), which the exam result searches. */
    public String mezaj;
    public String imageUrl;
    public long lastUpdate;
    public boolean isExist;

    public ProductItem() {
    }
}
