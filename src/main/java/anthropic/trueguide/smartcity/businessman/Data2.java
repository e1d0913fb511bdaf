/*
 * Holds an order's orderno, name, city, area, street, landmark, mobile and bill as public strings,
 * assigned in the constructor's argument order.
 */
package anthropic.trueguide.smartcity.businessman;

public class Data2 {
    public String orderno, name, city, area, street, landmark, mobile, bill;

    public Data2(String orderno, String name, String city, String area, String street, String landmark, String mobile, String bill) {
        this.orderno = orderno;
        this.name = name;
        this.city = city;
        this.area = area;
        this.street = street;
        this.landmark = landmark;
        this.mobile = mobile;
        this.bill = bill;
    }
}
