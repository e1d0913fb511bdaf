/*
 * Holds a name, a city and an area as public strings set by its constructor.
 */
package anthropic.trueguide.smartcity.businessman;

public class Data12 {
    public String Name, fcity, farea;

    public Data12(String Name, String fcity, String farea) {
        this.Name = Name;
        this.fcity = fcity;
        this.farea = farea;
    }
}
