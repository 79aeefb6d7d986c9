package app.models;

/**
 * One job (skill) a member can name, as the local jobs table keeps it.
 */
public class JobItem {

    public int id;
    public String title;

    public JobItem() {
    }
}
