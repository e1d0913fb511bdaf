/*
 * One row of MakeHotelCatMenu: a category name and the sentence saying whether that category is on
 * the menu.
 */
package anthropic.trueguide.smartcity.businessman;

public class DataNew {
    public String category_name, category_status;

    public DataNew(String category_name, String category_status) {
        this.category_name = category_name;
        this.category_status = category_status;
    }
}
