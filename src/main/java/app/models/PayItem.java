package app.models;

/**
 * One membership plan offered on the pay screen: its number, its length as shown, and its price
 * in toman.
 */
public class PayItem {

    public int id;
    public String time;
    public int cost;

    public PayItem(int id, String time, int cost) {
        this.id = id;
        this.time = time;
        this.cost = cost;
    }
}
