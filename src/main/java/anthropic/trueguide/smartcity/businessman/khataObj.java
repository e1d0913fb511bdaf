/*
 * Holds paid, payable and remaining amounts, each starting at zero.
 */
package anthropic.trueguide.smartcity.businessman;

public class khataObj {

    public double paid_amt=0.0f;
    public double  payable_amt=0.0f ;
    public double  remaining_amt=0.0f ;

    public khataObj() { }

}
