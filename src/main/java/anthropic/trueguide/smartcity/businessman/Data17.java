/*
 * Holds ItemName, UnitItemCost, Quantity, TotalCost and pkg as public strings; all amounts are
 * kept as text, not numbers.
 */
package anthropic.trueguide.smartcity.businessman;

public class Data17 {
    public String ItemName, UnitItemCost, Quantity, TotalCost, pkg;

    public Data17(String ItemName, String UnitItemCost, String Quantity, String TotalCost, String pkg) {
        this.ItemName = ItemName;
        this.UnitItemCost = UnitItemCost;
        this.Quantity = Quantity;
        this.TotalCost = TotalCost;
        this.pkg = pkg;
    }
}
