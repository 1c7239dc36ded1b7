/*
 * One grammar topic row: its title and database _id, fixed when built.
 */
package codepro;

public class GrammarItem {
    public final String title;
    public final int id;

    public GrammarItem(String title, int id) {
        this.title = title;
        this.id = id;
    }
}
