/*
 * Holds a title and a description as public strings from the constructor.
 */
package anthropic.trueguide.smartcity.businessman;

public class Data15 {
    public String title, description;

    public Data15(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
