/*
 * Plain holder for one image record; -1 and empty strings mark unset fields, and isDownloaded
 * starts at 0.
 */
package anthropic.trueguide.smartcity.businessman;

public class imgObj {

    public int vtype = -1;

    public int categoryid = -1;
    public String itemid = "";
    public String path = "";
    public String spath = "";
    public String localP = "";

    public   int isDownloaded=0;

     public imgObj(){

    }

}
