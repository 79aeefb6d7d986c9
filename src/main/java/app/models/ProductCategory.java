package app.models;

/**
 * One product category, as the local product category table keeps it.
 */
public class ProductCategory {

    public int id;
    public String name;

    public ProductCategory() {
    }
}
