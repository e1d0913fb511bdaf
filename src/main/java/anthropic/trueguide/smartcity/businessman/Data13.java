/*
 * Holds eight public strings, Block, TableNO, Token, Cheff, Waiter, HotelManager, Bill and Status,
 * assigned in the constructor's argument order.
 */
package anthropic.trueguide.smartcity.businessman;

public class Data13 {
    public String Block, TableNO, Token, Cheff, Waiter, HotelManager, Bill, Status;

    public Data13(String Block, String TableNO, String Token, String Cheff, String Waiter,
                  String HotelManager, String Bill, String Status) {
        this.Block = Block;
        this.TableNO = TableNO;
        this.Token = Token;
        this.Cheff = Cheff;
        this.Waiter = Waiter;
        this.HotelManager = HotelManager;
        this.Bill = Bill;
        this.Status = Status;
    }
}
