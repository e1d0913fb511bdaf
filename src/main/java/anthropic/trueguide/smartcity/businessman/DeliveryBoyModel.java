/*
 * Immutable holder for one delivery boy's name, phone, address, aadhar and status text. The fields
 * are final and are exposed only through getters.
 */
package anthropic.trueguide.smartcity.businessman;

public class DeliveryBoyModel {
    private final String name, phone, address, aadhar, status;

    public DeliveryBoyModel(String name, String phone, String address, String aadhar, String status) {
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.aadhar = aadhar;
        this.status = status;
    }

    public String getName() { return name; }
    public String getPhone() { return phone; }
    public String getAddress() { return address; }
    public String getAadhar() { return aadhar; }
    public String getStatus() { return status; }
}
