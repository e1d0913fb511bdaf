/*
 * One row of ManageMenu's item list: the name, the cost text already prefixed with Cost:, and
 * daystat.
 */
package anthropic.trueguide.smartcity.businessman;

public class Data6 {
    public String itemname, itemcost, daystat;

    public Data6(String itemname, String itemcost, String daystat) {
        this.itemname = itemname;
        this.itemcost = itemcost;
        this.daystat = daystat;
    }
}
